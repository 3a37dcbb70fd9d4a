/*
 * Gives an AdapterView ranking rows built from a list of UserCharmBean entries through
 * BaseAdapter. getCount follows the list size, and getView inflates a new item_rank_s row on every
 * call. Positions 0, 1 and 2 each get their own round background, their own crown image, and the
 * entry's circle-cropped avatar.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.model.MainSpeechRoomModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class MainGaiRankAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Instance fields that every getView call overwrites, so after a call they point only at the
     * row built last.
     */
    private ImageView iv_bg, iv_head,iv_hg;
    private List<MainSpeechRoomModel.UserBannerRankBean.UserCharmBean> user_rank;

    public MainGaiRankAdapter(Context context, List<MainSpeechRoomModel.UserBannerRankBean.UserCharmBean> user_rank) {
        this.context = context;
        this.user_rank = user_rank;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is then never called.
        return user_rank==null?0:user_rank.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so no model can be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates and returns a fresh row.
        View view = layoutInflater.inflate(R.layout.item_rank_s, parent, false);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_head = view.findViewById(R.id.iv_head);
        iv_hg=view.findViewById(R.id.iv_hg);
        // Only the first three positions get a background, crown and avatar; from index 3 on, the
        // row keeps the layout's defaults and the list entry is not read.
        switch (position){
            case 0:
                iv_bg.setBackgroundResource(R.drawable.round_huang_s);
                iv_hg.setBackgroundResource(R.mipmap.rank_hg_1);
                GlideUtil.circleCrop(context,user_rank.get(position).getAvatar(),iv_head);
                break;
            case 1:
                iv_bg.setBackgroundResource(R.drawable.round_cheng_s);
                iv_hg.setBackgroundResource(R.mipmap.rank_hg_2);
                GlideUtil.circleCrop(context,user_rank.get(position).getAvatar(),iv_head);
                break;
            case 2:
                iv_bg.setBackgroundResource(R.drawable.round_lan_s);
                iv_hg.setBackgroundResource(R.mipmap.rank_hg_3);
                GlideUtil.circleCrop(context,user_rank.get(position).getAvatar(),iv_head);
                break;
        }
        return view;
    }

}
