/*
 * Lists music entries in an AdapterView, showing each row as a 1-based numbered name and colouring
 * it by a parallel selection flag. The row count comes from musicPathList, while the label and
 * colours come from musicNameList and selectList at the same index, so both of those lists must be
 * at least as long as the path list. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    private Context context;
    private List<String> musicPathList;
    private LayoutInflater inflater;
    private TextView tv_music_name;
    private RelativeLayout rl_root;
    private List<String> musicNameList;
    private List<Boolean> selectList;

    public MusicListAdapter(Context context, List<String> musicPathList, List<String> musicNameList, List<Boolean> selectList){
        this.context = context;
        this.musicPathList = musicPathList;
        this.inflater = LayoutInflater.from(context);
        this.musicNameList = musicNameList;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return musicPathList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers must read entries from the lists they passed in rather
        // than through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_music_list, parent, false);
        tv_music_name = view.findViewById(R.id.tv_music_name);
        // position+1 is added as an int before the string joins, so position 2 with name "Song"
        // shows "3.Song".
        tv_music_name.setText(position+1 + "." +musicNameList.get(position));

        rl_root = view.findViewById(R.id.rl_root);

        // The Boolean is unboxed here, so a null entry in selectList throws instead of counting as
        // unselected.
        if(selectList.get(position)){
            rl_root.setBackgroundColor(0xff3d3b6d);
            tv_music_name.setTextColor(0xff00d7b3);
        }else{
            rl_root.setBackgroundColor(0x50000000);
            tv_music_name.setTextColor(0xffffffff);
        }
        return view;
    }
}
