/*
 * Full-screen music panel for a speech room that shows the track list, the current title, and
 * play/pause, play-mode and volume controls. Playback state (track position, status, path, volume,
 * mode) is kept in the SpeechRoomActivity passed in, so a reopened dialog restores it, while the
 * sound itself goes through RtmHelpers. MusicDialogListener is told when a track starts fresh and
 * when the close button stops playback. A status of 1 means not playing and 2 means playing. The
 * path list and the name list share track positions as indexes, and selectList holds one highlight
 * flag per name.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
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
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.rtm.RtmHelpers;
import com.example.mowan.rtm.edit.MarqueTextView;
import com.example.mowan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicListDialog extends BaseDialog
{

    private MusicListAdapter adapter;
    private List<String> musicPathList;
    private List<String> musicNameList;
    private ImageView iv_play;
    private ImageView iv_model;
    private List<Boolean> selectList;
    private MarqueTextView tv_title;
    private AppCompatImageView iv_back;
    private AppCompatSeekBar seek_bar;
    private ImageView iv_close;
    /**
     * Set when the play button pauses, so the next play tap resumes rather than restarts; picking
     * a track clears it. It starts false for each new dialog, so the first play tap in a new
     * dialog calls playMusic.
     */
    private boolean isPause = false;
    private boolean isFirstShow = false;
    /**
     * Holds the mode that the next tap on iv_model will apply, not the mode currently in effect;
     * the cycle runs 1, 2, 3, 1. Example: with stored mode 2 the restore block sets this to 3, and
     * one tap then applies mode 3 and sets this to 1.
     */
    private int playModel = 2;
    private MusicDialogListener musicDialogListener;
    private RtmHelpers helpers;

    public MusicDialogListener getMusicDialogListener()
    {
        return musicDialogListener;
    }

    public void setMusicDialogListener(MusicDialogListener musicDialogListener)
    {
        this.musicDialogListener = musicDialogListener;
    }

    public List<Boolean> getSelectList()
    {
        return selectList;
    }

    public void setSelectList(List<Boolean> selectList)
    {
        this.selectList = selectList;
    }

    public MusicListAdapter getAdapter()
    {
        return adapter;
    }

    private ListView lv_music_list;
    private SpeechRoomActivity speechRoomActivity;

    /**
     * selectList starts with one false per track name; initView then rebuilds it with the current
     * track marked.
     */
    public MusicListDialog(@NonNull Context context, List<String> musicPathList, RtmHelpers helpers, List<String> musicNameList, SpeechRoomActivity speechRoomActivity)
    {
        super(context);
        this.speechRoomActivity = speechRoomActivity;
        this.musicPathList = musicPathList;
        this.helpers = helpers;
        this.musicNameList = musicNameList;
        selectList = new ArrayList<>();
        for (int i = 0; i < musicNameList.size(); i++)
        {
            selectList.add(false);
        }
    }

    @Override
    protected int getContextViewId()
    {
        return R.layout.dialog_music_list;
    }


    @Override
    protected void initView()
    {
        if (getWindow() != null)
        {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            // Needs a non-empty track list, because getMusic_pos() is used as an index into
            // musicPathList; with no tracks this line throws.
            speechRoomActivity.setPath(musicPathList.get(speechRoomActivity.getMusic_pos()));

            iv_model = findViewById(R.id.iv_model);
            iv_model.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Applies the pending mode to the activity and to the icon, then moves
                    // playModel one step along the cycle.
                    switch (playModel)
                    {
                        case 1:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_dqxh);
                            speechRoomActivity.setPlayModel(1);
                            playModel = 2;
                            break;
                        case 2:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_lbxh);
                            speechRoomActivity.setPlayModel(2);
                            playModel = 3;
                            break;
                        case 3:
                            iv_model.setBackgroundResource(R.mipmap.icon_music_sjbf);
                            speechRoomActivity.setPlayModel(3);
                            playModel = 1;
                            break;
                    }
                }
            });

            lv_music_list = findViewById(R.id.lv_music_list);
            adapter = new MusicListAdapter(getContext(), musicPathList, musicNameList, selectList);
            lv_music_list.setAdapter(adapter);

            tv_title = findViewById(R.id.tv_title);
            // Provisional title; the restore block below sets the same text. Numbering is 1-based,
            // so position 2 shows as "3.name".
            tv_title.setText("1." + musicNameList.get(speechRoomActivity.getMusic_pos()));
            iv_back = findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Only hides the panel, leaving playback and the stored state as they are.
                    dismiss();
                }
            });

            iv_play = findViewById(R.id.iv_play);
            iv_play.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    switch (speechRoomActivity.getMusic_status())
                    {
                        // Not playing: a paused track is resumed, otherwise playMusic starts the
                        // stored path with the stored progress value (the one the volume bar
                        // writes). Only a fresh start calls musicDialogListener.play(), which must
                        // be set by then.
                        case 1:
                            iv_play.setBackgroundResource(R.mipmap.icon_music_stop);
                            speechRoomActivity.setMusic_status(2);
                            if (isPause)
                            {
                                helpers.resumeMusic();
                            } else
                            {
                                helpers.playMusic(
                                    speechRoomActivity.getPath(), speechRoomActivity.getMusic_progress()
                                );
                                musicDialogListener.play();
                            }
                            break;
                        // Pausing rather than stopping means a later tap can resume the same
                        // track.
                        case 2:
                            iv_play.setBackgroundResource(R.mipmap.icon_music_play);
                            speechRoomActivity.setMusic_status(1);
                            helpers.pauseMusic();
                            isPause = true;
                            break;
                    }

                }
            });

            lv_music_list = findViewById(R.id.lv_music_list);

            // Picking a track stops any playback, highlights only the picked row and stores its
            // path, leaving it ready but not playing. Because isPause is cleared, the next play
            // tap calls playMusic with the new path.
            lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    speechRoomActivity.setMusic_status(1);
                    speechRoomActivity.setMusic_pos(position);
                    helpers.stopMusic();
                    isPause = false;
                    iv_play.setBackgroundResource(R.mipmap.icon_music_play);
                    speechRoomActivity.setPath(musicPathList.get(position));
                    selectList.set(position, true);
                    // Clears the flag of every other row so only the picked row is highlighted.
                    for (int i = 0; i < musicPathList.size(); i++)
                    {
                        if (i != position)
                        {
                            selectList.set(i, false);
                        }
                    }
                    // Positions are shown 1-based: position 0 appears as "1.".
                    tv_title.setText(position + 1 + "." + musicNameList.get(position));
                    speechRoomActivity.setMusic_pos(position);
                    adapter.notifyDataSetChanged();
                }
            });

            seek_bar = findViewById(R.id.seek_bar);
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Runs whenever the value changes, including the setProgress call in the
                    // restore block. The progress is used directly as the mixing volume and is
                    // stored in the activity, so playMusic later receives the same number.
                    ToastUtil.showCenter(getContext(), "当前音量:" + progress + "%");
                    helpers.setMixingVolume(progress);
                    speechRoomActivity.setMusic_progress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                }
            });

            iv_close = findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Stops playback and resets the stored state to the first track, not playing,
                    // before dismissing; iv_back, by contrast, leaves the music running.
                    // musicDialogListener must be set before this is tapped.
                    helpers.stopMusic();
                    musicDialogListener.close();
                    speechRoomActivity.setPath(musicPathList.get(0));
                    speechRoomActivity.setMusic_pos(0);
                    speechRoomActivity.setMusic_status(1);
                    dismiss();
                }
            });

            // Syncs the play icon, title, volume bar, highlighted row and mode icon from the
            // activity's stored state. Any exception thrown here is swallowed, and the steps after
            // it are skipped.
            try
            {
                if (speechRoomActivity.getMusic_status() == 2)
                {
                    iv_play.setBackgroundResource(R.mipmap.icon_music_stop);
                }
                tv_title.setText(
                    speechRoomActivity.getMusic_pos() + 1 + "." +
                        musicNameList.get(speechRoomActivity.getMusic_pos())
                );
                seek_bar.setProgress(speechRoomActivity.getMusic_progress());
                // Applies the stored volume again even if setProgress raised no change callback.
                helpers.setMixingVolume(speechRoomActivity.getMusic_progress());
                // The list is cleared and refilled rather than reassigned, so the reference passed
                // to the adapter stays the same list.
                selectList.clear();
                for (int i = 0; i < musicNameList.size(); i++)
                {
                    if (i == speechRoomActivity.getMusic_pos())
                    {
                        selectList.add(true);
                    } else
                    {
                        selectList.add(false);
                    }

                }
                adapter.notifyDataSetChanged();

                // The icon is synced here and playModel is set to the step after the stored mode,
                // so the next tap advances the cycle from it.
                switch (speechRoomActivity.getPlayModel())
                {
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


            } catch (Exception e)
            {

            }
        }
    }

    /**
     * Callbacks to the host: play() after a fresh playMusic start (not on resume), and close()
     * when the close button stops playback. Neither call is null-checked, so a listener must be
     * set before those buttons are used.
     */
    public interface MusicDialogListener
    {
        void play();

        void close();
    }
}
