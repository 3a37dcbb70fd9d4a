/*
 * Shows a grid of gifts fetched from the server and lets the user pick one and a quantity, then
 * send it to the player described by the PlayDetailsInfo passed in through newInstance. The
 * selected position (index) is shared by three parts: the grid click listener sets it, the adapter
 * uses it to highlight a cell, and sendGift uses it to pick the gift. The gift list and diamond
 * balance are reloaded on every onResume. After a successful send, the host activity, which must
 * be a PlayDetailsActivity, refreshes its details and closes its dialog, and then a one-to-one
 * chat with the player opens.
 */
package com.example.mowan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.adpapter.ABaseAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.model.PlayGiftInfo;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.NoGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGiftFragment extends LazyFragment implements View.OnClickListener {
    @ViewInject(R.id.gvItem)
    NoGridView gvItem;
    @ViewInject(R.id.bu_szengsong)
    Button bu_szengsong;
    @ViewInject(R.id.im_add)
    ImageView im_add;
    @ViewInject(R.id.im_subtract)
    ImageView im_subtract;
    @ViewInject(R.id.tvjiage)
    TextView tvjiage;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.li_recharg)
    LinearLayout li_recharg;
    private GvItemPlayGiftAdapter mAdapter;
    /**
     * Position of the selected gift. It starts at 0, so the first cell is highlighted on the first
     * load, and it is not reset when the list is reloaded.
     */
    private int index = 0;
    /**
     * Quantity to send. The subtract handler keeps it at 1 or more, and there is no upper bound.
     */
    private int num = 1;
    /**
     * Empty until the first successful load, so sendGift returns early before then.
     */
    private List<PlayGiftInfo.ListBean> playGiftInfoList = new ArrayList<>();
    private PlayDetailsInfo playDetailsInfo;

    /**
     * Stores the details under the "data" key, which initData reads back, so the fragment needs to
     * be created here for initData to find its arguments.
     */
    public static PlayGiftFragment newInstance(PlayDetailsInfo playDetailsInfo) {
        PlayGiftFragment taskMainFragment = new PlayGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", playDetailsInfo);
        taskMainFragment.setArguments(bundle);
        return taskMainFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paly_gift, container, false);
    }

    @Override
    protected void initData() {
        playDetailsInfo = (PlayDetailsInfo) getArguments().getSerializable("data");
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index changes here. Redrawing every cell lets the adapter move the
                // highlight to the new position.
                index = position;
                mAdapter.notifyDataSetChanged();

            }
        });
        bu_szengsong.setOnClickListener(this);
        im_subtract.setOnClickListener(this);
        im_add.setOnClickListener(this);
        li_recharg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the balance and list whenever the fragment comes
        // back, including after returning from the recharge screen opened below.
        getPlayGift();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_szengsong:
                sendGift();
                break;
            case R.id.im_add:
                // After any increment num is at least 2, so the minus icon switches to its active
                // image.
                num++;
                tv_num.setText(num + "");
                im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                break;
            case R.id.im_subtract:
                // Example: when num is 2, pressing minus makes it 1 and shows the inactive icon.
                // When num is already 1, it stays 1.
                if (num > 1) {
                    num--;
                    tv_num.setText(num + "");
                    if (num == 1) {
                        im_subtract.setImageResource(R.mipmap.icon_order_jian);
                    } else {
                        im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                    }
                } else {
                    im_subtract.setImageResource(R.mipmap.icon_order_jian);
                }
                break;
            case R.id.li_recharg:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
        }
    }

    private void sendGift() {
        // Covers an empty list, or a reload that returned fewer gifts than the old index. For
        // example, index 5 with only 3 gifts returns without sending a request.
        if (index >= playGiftInfoList.size()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("gift_id", playGiftInfoList.get(index).getId());
        map.put("count", num);
        // The recipient is the player's id from the arguments. The unit price is sent together
        // with the count.
        map.put("to_user_ids", playDetailsInfo.getId());
        map.put("price_diamond", playGiftInfoList.get(index).getPrice_diamond());
        map.put("remark", "");
        HttpRequestUtil.getHttpRequest(true, map).sendGift(map)
                .enqueue(new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result is treated as a no-op, so there is no toast and no
                        // navigation.
                        if (result != null) {
                            MobclickAgent.onEvent(getActivity(),"playsendGif");
                            ToastUtil.showToast(getActivity(), "发送成功");
                            ((PlayDetailsActivity) getActivity()).queryPlayDetailsDataRefrensh();
                            ((PlayDetailsActivity) getActivity()).dialog.dismiss();
                            NimUIKit.startP2PSession(getActivity(), playDetailsInfo.getIm_accid());
                        }
                    }

                    @Override
                    public void onFailed(String code, String errorMessage) {
                        ToastUtil.showToast(getActivity(), errorMessage);
                    }
                });
    }


    private void getPlayGift() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        HttpRequestUtil.getHttpRequest(true, map).getPlayGift(map)
                .enqueue(new BaseCallback<PlayGiftInfo>() {
                    @Override
                    public void onSuccess(PlayGiftInfo playGiftInfo) {
                        if (playGiftInfo == null) {
                            return;
                        } else {
                            // The same list is handed to the adapter, so grid positions and index
                            // refer to the same gift.
                            playGiftInfoList = playGiftInfo.getList();
                            tvjiage.setText(playGiftInfo.getUser_diamond());
                            // A new adapter is created on each load rather than updating the old
                            // one.
                            mAdapter = new GvItemPlayGiftAdapter(getActivity(),
                                    playGiftInfo.getList());
                            gvItem.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailed(String code, String errorMessage) {
                        ToastUtil.showToast(getActivity(), errorMessage);
                    }

                }.setContext(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    /**
     * This is an inner class so that it can read the fragment's index when binding cells.
     */
    public class GvItemPlayGiftAdapter extends ABaseAdapter<PlayGiftInfo.ListBean> {

        public GvItemPlayGiftAdapter(Context context, List<PlayGiftInfo.ListBean> data) {
            super(context, data);
        }

        @Override
        protected View getViewItemSingle(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell and its holder only when there is no recycled view to reuse.
            if (view == null) {
                view = lInflater.inflate(R.layout.item_gv_choose_play_gift, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = view.findViewById(R.id.ivIcon);
                holder.tvTitle = view.findViewById(R.id.tvTitle);
                holder.rlBg = view.findViewById(R.id.rlBg);
                holder.tvjiage = view.findViewById(R.id.tvjiage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            data.get(position).isCheck();
            // Only the cell at the selected index gets the highlighted background. All others get
            // the normal one.
            if (position == index) {
                holder.rlBg.setBackgroundResource(R.drawable.bg_play_gift);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_choose_play_gift);
            }
            holder.tvTitle.setText(data.get(position).getTitle());
            holder.tvjiage.setText(data.get(position).getPrice_diamond());
            // Glide loads the gift icon from its URL into the cell's image view.
            Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);

            return view;
        }

        class ViewHolder {
            TextView tvTitle, tvjiage;
            ImageView ivIcon;
            RelativeLayout rlBg;
        }
    }
}
