/*
 * Fills a grid of mic-queue seats, each cell showing a circular avatar, a seat label and two
 * selection marks. A seat whose pos is "100" is labelled "主持", and every other seat shows its
 * 1-based list position. A selected user's iv_bg and iv_dg are shown and otherwise hidden.
 * getCount treats a null list as empty, and getView inflates a new cell on every call without
 * reusing convertView.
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

import java.util.List;

/**
 * 全麦列表适配类
 */
public class QuanMaiGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MicQueueModel> modelList;
    private ImageView iv_bg;
    private ImageView iv_head;
    private TextView tv_num;
    private Context context;
    private ImageView iv_dg;
    public QuanMaiGridAdapter(Context context, List<MicQueueModel> modelList) {
        this.modelList = modelList;
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for a position.
        return modelList == null ? 0 : modelList.size();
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

        View view = inflater.inflate(R.layout.item_quanmai_grid, parent, false);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_head = view.findViewById(R.id.iv_head);
        tv_num = view.findViewById(R.id.tv_num);
        iv_dg = view.findViewById(R.id.iv_dg);
        // The label comes from the list position, not from pos, so the third cell shows "3"
        // whatever its pos is. getPos() must not return null, because equals is called on it.
        if(modelList.get(position).getPos().equals("100")){
            tv_num.setText("主持");
        }else{
            tv_num.setText(position + 1 + "");
        }
        // getUser() must not return null for any entry, since both the selection state and the
        // avatar are read from it.
        if (modelList.get(position).getUser().isSelect()) {
            iv_bg.setVisibility(View.VISIBLE);
            iv_dg.setVisibility(View.VISIBLE);
        } else {
            iv_bg.setVisibility(View.GONE);
            iv_dg.setVisibility(View.GONE);
        }
        // Loads the avatar through GlideUtil.circleCrop into a circular crop.
        GlideUtil.circleCrop(context, modelList.get(position).getUser().getAvatar(), iv_head);
        return view;
    }
}
