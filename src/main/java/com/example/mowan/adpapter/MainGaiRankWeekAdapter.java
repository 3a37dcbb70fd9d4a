/*
 * Gives an AdapterView ranking rows built from UserWealthBean entries, using BaseAdapter. getCount
 * mirrors the list size, and getView builds a new item_rank_s row on every call. The first three
 * positions each receive a distinct round background and crown image, and the entry's avatar is
 * loaded circle-cropped into the head view.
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

public class MainGaiRankWeekAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Reassigned inside every getView call, so these fields only track the most recently built
     * row.
     */
    private ImageView iv_bg, iv_head,iv_hg;
    private List<MainSpeechRoomModel.UserBannerRankBean.UserWealthBean> user_rank;


    public MainGaiRankWeekAdapter(Context context, List<MainSpeechRoomModel.UserBannerRankBean.UserWealthBean> user_rank) {
        this.context = context;
        this.user_rank = user_rank;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a null list the count is zero and no rows are requested.
        return user_rank==null?0: user_rank.size();
    }

    @Override
    public Object getItem(int position) {
        // No entry is returned through getItem; it yields null for all positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh each time; a passed-in convertView is ignored.
        View view = layoutInflater.inflate(R.layout.item_rank_s, parent, false);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_head = view.findViewById(R.id.iv_head);
        iv_hg=view.findViewById(R.id.iv_hg);
        // Styling and the avatar load happen only for indexes 0, 1 and 2; later rows stay as
        // inflated and never read their list entry.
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
