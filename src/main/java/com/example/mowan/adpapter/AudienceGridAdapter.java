/*
 * Fills a fixed eight-cell grid of seats from a map keyed by seat number as a string: grid
 * position p reads key p+1, so position 0 shows entry "1" and position 7 shows entry "8". getView
 * inflates a fresh cell each time and stores its child views in the shared fields. setBg and
 * setText then write into those fields, so they only affect the cell just inflated. A filled seat
 * shows the user's name, a circle-cropped avatar and a level background. An empty seat shows a
 * fixed label. The close icon follows the user's room_ban_mic value.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.MicQueueModel;
import com.example.mowan.util.GlideUtil;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class AudienceGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Keys are seat numbers "1" to "8" as strings; a missing key means an empty seat.
     */
    private Map<String, MicQueueModel> dataMap;
    private  Context context;
    /**
     * Hold the views of the cell most recently inflated by getView, which the helper methods write
     * to.
     */
    private  ImageView iv_lv,iv_head,iv_close_icon;
    private  TextView tv_name;
    private GifImageView iv_gif;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public AudienceGridAdapter(Context context, Map<String, MicQueueModel> dataMap) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataMap = dataMap;

    }


    /**
     * Called only for a seat present in the map. It maps room_level "1" through "10" to one of ten
     * background images; any other value leaves the layout's background as it is.
     */
    private void setBg(int position){
        switch (dataMap.get(position+1+"").getUser().getRoom_level()) {
            case "1":
                iv_lv.setBackgroundResource(R.mipmap.head_tong);
                break;
            case "2":
                iv_lv.setBackgroundResource(R.mipmap.head_yin);
                break;
            case "3":
                iv_lv.setBackgroundResource(R.mipmap.head_jin);
                break;
            case "4":
                iv_lv.setBackgroundResource(R.mipmap.head_bo);
                break;
            case "5":
                iv_lv.setBackgroundResource(R.mipmap.head_zi);
                break;
            case "6":
                iv_lv.setBackgroundResource(R.mipmap.head_zuan);
                break;
            case "7":
                iv_lv.setBackgroundResource(R.mipmap.head_zun);
                break;
            case "8":
                iv_lv.setBackgroundResource(R.mipmap.head_xing);
                break;
            case "9":
                iv_lv.setBackgroundResource(R.mipmap.head_huang);
                break;
            case "10":
                iv_lv.setBackgroundResource(R.mipmap.head_long);
                break;
        }
    }

    /**
     * Labels an empty seat by its position; position 7 also gets its own head image in place of an
     * avatar.
     */
    private void setText(int position){
        switch (position) {
            case 0:
                tv_name.setText("1号麦");
                break;
            case 1:
                tv_name.setText("2号麦");
                break;
            case 2:
                tv_name.setText("3号麦");
                break;
            case 3:
                tv_name.setText("4号麦");
                break;
            case 4:
                tv_name.setText("5号麦");
                break;
            case 5:
                tv_name.setText("6号麦");
                break;
            case 6:
                tv_name.setText("7号麦");
                break;
            case 7:
                tv_name.setText("老板位");
                iv_head.setImageResource(R.mipmap.icon_lbw);
                break;
        }

    }

    @Override
    public int getCount() {
        // Always eight seats, whatever the map holds.
        return 8;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call builds a new cell and the fields below are
        // rebound to it.
        View view = inflater.inflate(R.layout.item_sp_room_gz,parent,false);
        iv_lv = view.findViewById(R.id.iv_lv);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        iv_close_icon = view.findViewById(R.id.iv_close_icon);
        iv_gif = view.findViewById(R.id.iv_gif);
        if (dataMap.containsKey((position + 1) + "")) {
            tv_name.setText(dataMap.get((position + 1) + "").getUser().getName());
            GlideUtil.circleCrop(context,dataMap.get((position + 1) + "").getUser().getAvatar(),iv_head);
            setBg(position);
        } else {
            setText(position);
        }
        // Only a filled seat changes the icon: "1" shows it and any other value hides it. An empty
        // seat keeps the layout's default visibility.
        if (dataMap.size()>0&&dataMap.containsKey((position + 1) + "")) {
            if ("1".equals(dataMap.get((position + 1) + "").getUser().getRoom_ban_mic())) {
                iv_close_icon.setVisibility(View.VISIBLE);
            } else {
                iv_close_icon.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void updateItem(int position) {

    }

}
