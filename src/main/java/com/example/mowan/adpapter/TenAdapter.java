/*
 * Fills a ten-cell grid with the gifts won from opening a box. The OpenBoxModel's trophy_ids
 * string is split on commas, and the id at each position is looked up in giftMap to show that
 * gift's icon, name and diamond price. The map and the result are both fixed at construction.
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
import com.example.mowan.model.LuckDrawBoxListModel;
import com.example.mowan.model.OpenBoxModel;
import com.example.mowan.util.GlideUtil;

import java.util.Map;

public class TenAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private TextView tv_name,tv_price;
    private ImageView iv_pic;
    private Context context;
    private Map<String, LuckDrawBoxListModel> giftMap ;
    private OpenBoxModel openBoxModel;
    public TenAdapter(Context context, Map<String, LuckDrawBoxListModel> giftMap, OpenBoxModel openBoxModel){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.giftMap = giftMap;
        this.openBoxModel = openBoxModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, so the view fields
        // only hold this call's views.
        View view = inflater.inflate(R.layout.item_ten, parent, false);
        tv_name = view.findViewById(R.id.tv_name);
        tv_price = view.findViewById(R.id.tv_price);
        iv_pic = view.findViewById(R.id.iv_pic);

        // trophy ids are comma-separated keys into giftMap
        String trophyIds = openBoxModel.getTrophy_ids();
        // Split again for every cell; cell n uses the nth id, e.g. "a,b,c" gives cell 1 the gift
        // keyed "b". There must be at least ten ids, and each one must be a key in giftMap.
        String[] odds_arr = trophyIds.split(",");

        GlideUtil.loadNet(context,giftMap.get(odds_arr[position]).getIcon(),iv_pic);
        tv_name.setText(giftMap.get(odds_arr[position]).getName());
        tv_price.setText(giftMap.get(odds_arr[position]).getPrice_diamond());
        return view;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
