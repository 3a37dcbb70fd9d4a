/*
 * Renders user search results (UsersBean) into item_rv_hot_seatch rows. Each row shows the name,
 * age, city, title, pretty ID and avatar, along with indicators driven by the god_id, sex and
 * is_online strings. Every text field falls back to an empty string or a bare label when null, so
 * a recycled row never keeps old text. Each flag is compared as a literal string on its constant
 * side, which makes a null value choose the else branch.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.UsersBean;
import com.example.mowan.util.GlideUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotSearchAdapter extends BaseQuickAdapter<UsersBean, BaseViewHolder> {
    private Context mContext;

    public HotSearchAdapter(Context mContext, @Nullable List<UsersBean> data) {
        super(R.layout.item_rv_hot_seatch, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, UsersBean item) {
        // A null name becomes an empty string, so the previous user's name is not left in a reused
        // row.
        helper.setText(R.id.tvName, item.getName() == null ? "" : item.getName());
        ImageView ivStatus = helper.getView(R.id.ivStatus);
        String god_id = item.getGod_id();
        // Only a god_id of exactly "0" hides the status icon; a null or any other value shows it.
        if ("0".equals(god_id)) {
            ivStatus.setVisibility(View.GONE);
        } else {
            ivStatus.setVisibility(View.VISIBLE);
        }

        //1男 其余女
        String sex = item.getSex();
        LinearLayout llNanOrnvBg = helper.getView(R.id.llNanOrnvBg);
        // Sex "1" selects the bg_nan background, and any other value, null included, selects
        // bg_nv.
        if ("1".equals(sex)) {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
        } else {
            llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
        }
        helper.setText(R.id.tvAge, item.getAge() == null ? "" : item.getAge());
        //在线情况：1=在线 其余=离线
        View vOnline = helper.getView(R.id.vOnline);
        String is_online = item.getIs_online();
        // An is_online of "1" gives the text "在线" with the bg_online_hot dot; everything else
        // gives "离线" with the gray dot.
        if ("1".equals(is_online)) {
            helper.setText(R.id.tvOnline, "在线");
            vOnline.setBackgroundResource(R.drawable.bg_online_hot);
        } else {
            helper.setText(R.id.tvOnline, "离线");
            vOnline.setBackgroundResource(R.drawable.bg_online_gray);

        }

        // A null pretty UID gives the bare "ID：" label, and otherwise the pretty UID is appended after
        // it.
        helper.setText(R.id.tvId, item.getPretty_uid() == null ? "ID：" : "ID：" + item.getPretty_uid());
        helper.setText(R.id.tvAddress, item.getCity() == null ? "" : item.getCity());
        helper.setText(R.id.tvOnlineTime, item.getTitle() == null ? "" : item.getTitle());
        // The avatar is loaded through GlideUtil with 10 and img_default_head as its extra
        // arguments.
        GlideUtil.setPictureUrl(mContext, (ImageView) helper.getView(R.id.ivHead), item.getAvatar(),10, R.mipmap.img_default_head);

    }


}
