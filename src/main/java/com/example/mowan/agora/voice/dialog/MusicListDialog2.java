/*
 * Full-screen music panel for DistributeOrderRoomActivity: it lists the tracks, shows the current
 * title and controls playback through RtmHelpers. The shared playback state (path, position,
 * status, volume and play mode) is kept on the activity, so reopening the dialog restores it.
 * Tapping a row selects a track and stops playback, the play button starts, pauses or resumes, the
 * slider sets the mixing volume, and the close button stops playback and resets to the first
 * track. The path and name lists are indexed in parallel by the saved position, and
 * setMusicDialogListener must be called before play or close is tapped.
 */
package com.example.mowan.agora.voice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.example.mowan.R;
import com.example.mowan.adpapter.MusicListAdapter;
import com.example.mowan.agora.voice.activity.DistributeOrderRoomActivity;
import com.example.mowan.dialogs.BaseDialog;
import com.example.mowan.rtm.RtmHelpers;
import com.example.mowan.rtm.edit.MarqueTextView;
import com.example.mowan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicListDialog2 extends BaseDialog {

    private ListView lv_music_list;
    private MusicListAdapter adapter;
    private AppCompatImageView iv_back;
    private MarqueTextView tv_title;
    private ImageView iv_play;
    private ImageView iv_model;
    private ImageView iv_close;
    private AppCompatSeekBar seek_bar;

    //当前歌曲是否暂停
    private boolean isPause = false;
    //当前界面是否是第一次展示
    private boolean isFirstShow = false;

    private RtmHelpers helpers;

    private List<String> musicPathList;

    private List<String> musicNameList;

    /**
     * Holds the mode that the next tap on iv_model will apply, not the current one; the values 1,
     * 2 and 3 cycle in that order.
     */
    private int playModel = 2;

    private MusicDialogListener musicDialogListener;

    /**
     * One flag per track that marks the highlighted row. The adapter receives this same list, so
     * changes show after notifyDataSetChanged.
     */
    private List<Boolean> selectList;

    private DistributeOrderRoomActivity distributeOrderRoomActivity;

    public MusicListDialog2(@NonNull Context context, List<String> musicPathList, RtmHelpers helpers,List<String> musicNameList,DistributeOrderRoomActivity distributeOrderRoomActivity) {
        super(context);
        this.distributeOrderRoomActivity = distributeOrderRoomActivity;
        this.musicPathList = musicPathList;
        this.helpers = helpers;
        this.musicNameList = musicNameList;
        selectList= new ArrayList<>();
        // Every row starts unselected; initView later rebuilds the flags from the activity's saved
        // position.
        for(int i = 0; i < musicNameList.size(); i++){
            selectList.add(false);
        }

    }

    public MusicDialogListener getMusicDialogListener() {
        return musicDialogListener;
    }

    public void setMusicDialogListener(MusicDialogListener musicDialogListener) {
        this.musicDialogListener = musicDialogListener;
    }

    public List<Boolean> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<Boolean> selectList) {
        this.selectList = selectList;
    }

    public MusicListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initView() {

        if (getWindow() != null){
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);


            // This call sits outside the try below, so a saved position outside the path list
            // throws here instead of being ignored.
            distributeOrderRoomActivity.setPath(musicPathList.get(distributeOrderRoomActivity.getMusic_pos()));

            iv_model = (ImageView) findViewById(R.id.iv_model);
            iv_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked example: with the activity in mode 2, playModel is 3, so a tap
                    // applies mode 3 with the sjbf icon and sets playModel to 1; the next tap
                    // applies mode 1, and the one after that mode 2.
                    switch (playModel){
                        case 1:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_dqxh);
                            distributeOrderRoomActivity.setPlayModel(1);
                            playModel = 2;
                            break;
                        case 2:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_lbxh);
                            distributeOrderRoomActivity.setPlayModel(2);
                            playModel = 3;
                            break;
                        case 3:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_sjbf);
                            distributeOrderRoomActivity.setPlayModel(3);
                            playModel = 1;
                            break;
                    }
                }
            });

            lv_music_list = (ListView) findViewById(R.id.lv_music_list);
            adapter = new MusicListAdapter(getContext(),musicPathList,musicNameList,selectList);
            lv_music_list.setAdapter(adapter);

            tv_title = (MarqueTextView) findViewById(R.id.tv_title);
            // Provisional title numbered 1; the restore block below rewrites it with the saved
            // position's number.
            tv_title.setText((1)+"."+musicNameList.get(distributeOrderRoomActivity.getMusic_pos()));

            iv_back = (AppCompatImageView) findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            iv_play = (ImageView) findViewById(R.id.iv_play);
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status values are stored on the activity; any value other than 1 or 2 makes
                    // the tap do nothing.
                    switch (distributeOrderRoomActivity.getMusic_status()){
                        case 1://此时当前是可播放状态
                            iv_play.setBackgroundResource(R.mipmap.icon_music_stop);
                            distributeOrderRoomActivity.setMusic_status(2);
                            // isPause separates a fresh start, which loads the current path with
                            // the saved music_progress and notifies the listener, from a resume
                            // after a pause. The flag belongs to this dialog instance, so in a
                            // newly created dialog the first play tap always takes the fresh-start
                            // branch.
                            if (!isPause){
                                helpers.playMusic(distributeOrderRoomActivity.getPath(),distributeOrderRoomActivity.getMusic_progress());
                                musicDialogListener.play();
                            }else{
                                helpers.resumeMusic();
                            }
                            break;
                        case 2://此时当前是播放状态
                            iv_play.setBackgroundResource(R.mipmap.icon_music_play);
                            distributeOrderRoomActivity.setMusic_status(1);
                            helpers.pauseMusic();
                            isPause = true;
                            break;
                    }
                }
            });

            // This is the same ListView fetched again; what is added here is the click listener.
            lv_music_list = (ListView) findViewById(R.id.lv_music_list);
            lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row always stops playback and leaves the panel in the playable
                    // state, so the user must tap play to hear the new track.
                    distributeOrderRoomActivity.setMusic_status(1);

                    distributeOrderRoomActivity.setMusic_pos(position);
                    helpers.stopMusic();
                    isPause = false;
                    iv_play.setBackgroundResource(R.mipmap.icon_music_play);

                    distributeOrderRoomActivity.setPath(musicPathList.get(position));

                    //设置被点击的那个item的下标的状态
                    selectList.set(position,true);
                    //将其他下标的状态全部改成未被点击过
                    for (int i = 0;i < musicPathList.size();i++){
                        // Example: clicking position 2 of four tracks leaves the flags as false,
                        // false, true, false. The loop is bounded by the path list, so the path
                        // and flag lists must have the same length.
                        if (i != position){
                            selectList.set(i,false);
                        }
                    }

                    tv_title.setText((position + 1)+"."+musicNameList.get(position));

                    distributeOrderRoomActivity.setMusic_pos(position);
                    // Redraws the rows so the new flags take effect.
                    adapter.notifyDataSetChanged();
                }
            });

            seek_bar = findViewById(R.id.seek_bar);
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so a setProgress call from the restore block also
                    // shows this toast and sets the volume whenever it moves the bar.
                    ToastUtil.showCenter(getContext(),"当前音量:"+progress+"%");
                    helpers.setMixingVolume(progress);
                    // The same stored value is later passed to playMusic as its second argument,
                    // and it is put back into the slider when the dialog opens again.
                    distributeOrderRoomActivity.setMusic_progress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            iv_close = (ImageView) findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing resets the shared state to track 0 in the playable status before
                    // dismissing, so the next opening shows the first track.
                    helpers.stopMusic();
                    musicDialogListener.close();
                    distributeOrderRoomActivity.setPath(musicPathList.get(0));
                    distributeOrderRoomActivity.setMusic_pos(0);
                    distributeOrderRoomActivity.setMusic_status(1);
                    dismiss();
                }
            });

            // Restores the UI from the activity each time initView runs. Any exception, such as a
            // saved position beyond the name list, is swallowed, and the remaining restore steps
            // are skipped.
            try {
                if (distributeOrderRoomActivity.getMusic_status() == 2){
                    iv_play.setBackgroundResource(R.mipmap.icon_music_stop);
                }

                tv_title.setText((distributeOrderRoomActivity.getMusic_pos() + 1)+"."+musicNameList.get(distributeOrderRoomActivity.getMusic_pos()));

                seek_bar.setProgress(distributeOrderRoomActivity.getMusic_progress());
                helpers.setMixingVolume(distributeOrderRoomActivity.getMusic_progress());
                //被点击的那个就会需要在该位置的下标状态改成true
                selectList.clear();
                for (int i = 0;i < musicNameList.size();i++){
                    if (i == distributeOrderRoomActivity.getMusic_pos()){
                        selectList.add(true);
                    }else{
                        selectList.add(false);
                    }
                }

                adapter.notifyDataSetChanged();

                // The icon shows the activity's current mode, and playModel is set to the step
                // after it, so the next tap advances the cycle from it.
                switch (distributeOrderRoomActivity.getPlayModel()){
                    case 1:
                        iv_model.setBackgroundResource(R.mipmap.icon_music_dqxh);
                        playModel = 2;
                        break;
                    case 2:
                        iv_model.setBackgroundResource(R.mipmap.icon_music_lbxh);
                        playModel = 3;
                        break;
                    case 3:
                        iv_model.setBackgroundResource(R.mipmap.icon_music_sjbf);
                        playModel = 1;
                        break;
                }
            }catch (Exception e){}

        }

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_music_list;
    }

    public interface MusicDialogListener{

        void play();

        void close();

    }

}
