/*
 * Shows the naming-gift choices for one player and lets the user buy one as a named gift. initData
 * wires up the grid, the buy button and the recharge link. onResume reloads the gifts through
 * getPlayGift, which fills playGiftInfoList and resets listBean. The fields index, listBean and
 * playGiftInfoList are shared by the grid click, the adapter highlight, lookGm, ChooseGMDialog and
 * sendGift, so the highlighted cell and the gift that is sent are read at the same index. A
 * purchase runs lookGm, then ChooseGMDialog for the name text, then sendGift.
 */
package com.example.mowan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.adpapter.ABaseAdapter;
import com.example.mowan.dialogs.BaseDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LookGmInfo;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.model.PlayGiftInfo;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.example.mowan.view.NoGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its arguments to come from newInstance and its host to be a PlayDetailsActivity, because
 * sendGift casts getActivity() to that type.
 */
public class RewardFragment extends LazyFragment {
    @ViewInject(R.id.bu_guanming)
    Button bu_guanming;
    @ViewInject(R.id.tvjiage)
    TextView tvjiage;
    @ViewInject(R.id.li_recharg)
    LinearLayout li_recharg;
    @ViewInject(R.id.gvItem)
    NoGridView gvItem;
    private GvItemPlayReeardAdapter mAdapter;
    private ChooseGMDialog chooseGMDialog;
    /**
     * Player read from the "data" argument; its id receives the gift and is what lookGm asks
     * about, and its name and im_accid are used by the dialog and by the chat that opens after a
     * purchase.
     */
    private PlayDetailsInfo playDetailsInfo;
    /**
     * index is the selected grid position and starts at the first gift; the adapter highlights
     * this position and sendGift sends the gift stored there.
     */
    private int index = 0, count = 1;
    /**
     * Gift at index, or null when nothing has loaded; lookGm does nothing while it is null, and
     * ChooseGMDialog reads its id to pick an icon.
     */
    private PlayGiftInfo.ListBean listBean;
    private List<PlayGiftInfo.ListBean> playGiftInfoList = new ArrayList<>();

    /**
     * Stores the player under the "data" key that initData reads back, so the fragment should be
     * created through this method.
     */
    public static RewardFragment newInstance(PlayDetailsInfo playDetailsInfo) {
        RewardFragment rf = new RewardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", playDetailsInfo);
        rf.setArguments(bundle);
        return rf;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paly_reward, container, false);
    }

    @Override
    protected void initData() {
        playDetailsInfo = (PlayDetailsInfo) getArguments().getSerializable("data");

        // The dialog is created once and reused for every purchase; sendGift dismisses it on
        // success.
        chooseGMDialog = new ChooseGMDialog(getActivity());
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // index is updated before notifyDataSetChanged so the adapter redraws with the new
                // highlight; for example, tapping the third cell sets index to 2, that cell gets
                // bg_play_gift and the others get bg_choose_play_gift.
                index = position;
                mAdapter.notifyDataSetChanged();

                // listBean is kept in step with index so lookGm and the dialog see the gift that
                // was tapped.
                listBean = playGiftInfoList.get(index);
            }
        });

        // Buying starts with a server check in lookGm rather than opening the dialog directly.
        bu_guanming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               lookGm();
            }
        });

        li_recharg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RechargeActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the gifts and the tvjiage text each time the fragment resumes, so both are
        // requested again on return from RechargeActivity or any other screen.
        getPlayGift();
        // Paired with MobclickAgent.onPause in onPause for Umeng page tracking.
        MobclickAgent.onResume(getActivity());
    }

    //赠送冠名礼物
    private void sendGift(String str){
        // Sends one unit of the gift at index to the player, with the price taken from that gift
        // and the entered name as the remark; str arrives trimmed and non-empty from the dialog's
        // check.
        Map<String, Object> map = new HashMap<>();
        map.put("gift_id",playGiftInfoList.get(index).getId());
        map.put("count","1");
        map.put("to_user_ids",playDetailsInfo.getId());
        map.put("price_diamond",playGiftInfoList.get(index).getPrice_diamond());
        map.put("remark",str);
        HttpRequestUtil.getHttpRequest(true,map)
                .sendGift(map)
                .enqueue(new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // A null body is not treated as success: nothing is closed and no chat
                        // opens.
                        if (o!=null){
                            MobclickAgent.onEvent(getActivity(), "playReward");
                            // On success it refreshes the host's play details, closes this dialog
                            // and the host's own dialog, then opens a direct chat with the
                            // player's im_accid; the two casts require the host to be
                            // PlayDetailsActivity.
                            ToastUtil.showToast(getActivity(),"冠名成功");
                            ((PlayDetailsActivity)getActivity()).queryPlayDetailsDataunm();
                            chooseGMDialog.dismiss();
                            ((PlayDetailsActivity)getActivity()).dialog.dismiss();
                             NimUIKit.startP2PSession(getActivity(), playDetailsInfo.getIm_accid());

                        }

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(getActivity(),msg);
                    }
                });
    }

    //查看冠名
    private void lookGm(){
        // Asks the server about this player's naming state; the choice dialog can open only when
        // the reply and a selected gift are both present.
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",playDetailsInfo.getId());
        HttpRequestUtil.getHttpRequest(true,map)
                .lookGm(map)
                .enqueue(new BaseCallback<LookGmInfo>() {
                    @Override
                    public void onSuccess(LookGmInfo lookGmInfo) {
                        if (lookGmInfo != null && listBean != null) {
                            // An empty start_time opens the dialog at once; otherwise the user
                            // first sees when a new naming would take effect and must confirm.
                            if ("".equals(lookGmInfo.getStart_time())){
                                chooseGMDialog.show();
                            }else {
                                String str = "冠名成功将在" + lookGmInfo.getStart_time() + "生效";
                                View mViewSign = Utils.getDoneCancelPopupwindow(getActivity(), str);
                                // show() comes before setContentView because AlertDialog installs
                                // its own layout when it is first shown, and that layout would
                                // replace content set earlier.
                                AlertDialog signDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTranslucent).create();

                                signDialog.setCanceledOnTouchOutside(true);
                                signDialog.setCancelable(true);
                                signDialog.show();
                                signDialog.getWindow().setContentView(mViewSign);
                                TextView tv_confirm = mViewSign.findViewById(R.id.bt_confirm);
                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirm opens the choice dialog and closes this one;
                                        // cancel only closes it.
                                        chooseGMDialog.show();
                                        signDialog.dismiss();
                                    }
                                });

                                TextView tv_cancel = mViewSign.findViewById(R.id.bt_cancel);
                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        signDialog.dismiss();
                                    }
                                });

                            }


                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
    }

    //获取冠名的信息
    private void getPlayGift() {
        // The request always sends type "2"; the reply carries both the gift list and the value
        // shown in tvjiage.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        HttpRequestUtil.getHttpRequest(true, map)
                .getPlayGift(map)
                .enqueue(new BaseCallback<PlayGiftInfo>() {
                    @Override
                    public void onSuccess(PlayGiftInfo playGiftInfo) {
                        // A null reply leaves the current list, selection and adapter in place.
                        if (playGiftInfo == null)
                            return;
                        tvjiage.setText(playGiftInfo.getUser_diamond());
                        // The list is replaced on each load and listBean is re-read at the current
                        // index. If the new list is shorter, index goes back to the first gift,
                        // and an empty list leaves no gift selected.
                        playGiftInfoList = playGiftInfo.getList();
                        if (index >= playGiftInfoList.size()) index = 0;
                        listBean = playGiftInfoList.isEmpty() ? null : playGiftInfoList.get(index);
                        // A new adapter over the same list is set on each load, so the grid shows
                        // the fresh data with the highlight at the clamped index.
                        mAdapter = new GvItemPlayReeardAdapter(getActivity(), playGiftInfo.getList());
                        gvItem.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(getActivity(), msg);

                    }
                }.setContext(getActivity()));


    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page session begun in onResume.
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Dialog that takes the name text for the gift and sends it; it reads the fragment's
     * playDetailsInfo and listBean, so both must be set by the time initView runs.
     */
    public class ChooseGMDialog extends BaseDialog {
        private Context mContext;

        public ChooseGMDialog(Context context) {
            super(context);
            mContext = context;

        }

        @Override
        protected int getContextViewId() {
            return R.layout.dlg_choose_gm;
        }

        @Override
        protected void initView() {
            // Without a window there is nothing to lay out, so the view setup and the button
            // handler are skipped.
            if (getWindow() == null) return;
            getWindow().setGravity(Gravity.CENTER);
            TextView tvName = findViewById(R.id.tvName);
            Button buGuard = findViewById(R.id.bu_guard);
            final EditText edGmName = findViewById(R.id.edGmName);
            ImageView imGmHead = findViewById(R.id.imGmHead);
            tvName.setText(playDetailsInfo.getName());

            // The header icon follows the gift id: "1" loads icon_gm_day, "2" icon_gm_week, "3"
            // icon_gm_year and "4" icon_gm_god, and any other id leaves the image unset.
            if ("1".equals(listBean.getId())) {
                Glide.with(mContext).load(R.mipmap.icon_gm_day).into(imGmHead);
            } else if ("2".equals(listBean.getId())) {
                Glide.with(mContext).load(R.mipmap.icon_gm_week).into(imGmHead);
            } else if ("3".equals(listBean.getId())) {
                Glide.with(mContext).load(R.mipmap.icon_gm_year).into(imGmHead);
            } else if ("4".equals(listBean.getId())) {
                Glide.with(mContext).load(R.mipmap.icon_gm_god).into(imGmHead);
            }


            buGuard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or all-space name shows a toast and sends nothing; the trimmed text
                    // becomes the gift remark.
                    if(TextUtils.isEmpty(edGmName.getText().toString().trim())){
                        ToastUtil.showToast(getActivity(),"冠名不能为空");
                        return;
                    }
                    sendGift(edGmName.getText().toString().trim());

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }


    /**
     * Grid adapter that marks the cell at the fragment's index and shows each gift's title and
     * price; it reads index directly, so callers must call notifyDataSetChanged after changing
     * index.
     */
    public class GvItemPlayReeardAdapter extends ABaseAdapter<PlayGiftInfo.ListBean> {

        public GvItemPlayReeardAdapter(Context context, List<PlayGiftInfo.ListBean> data) {
            super(context, data);
        }

        @Override
        protected View getViewItemSingle(final int position, View convertView, final ViewGroup parent) {
            // Usual holder reuse: a new cell is inflated and its views are cached in the tag only
            // when there is no recycled view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.item_gv_choose_play_gift, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = convertView.findViewById(R.id.ivIcon);

                holder.tvTitle = convertView.findViewById(R.id.tvTitle);
                holder.rlBg = convertView.findViewById(R.id.rlBg);
                holder.tvjiage = convertView.findViewById(R.id.tvjiage);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PlayGiftInfo.ListBean b = data.get(position);
            boolean isCheck = b.isCheck();
            if (position == index) {
                holder.rlBg.setBackgroundResource(R.drawable.bg_play_gift);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_choose_play_gift);
            }
            holder.tvTitle.setText(data.get(position).getTitle());
            holder.tvjiage.setText(data.get(position).getPrice_diamond());
            // Icons are chosen by position, not by gift id as in ChooseGMDialog, so the first four
            // cells get icon_gm_day, icon_gm_week, icon_gm_year and icon_gm_god in that order.
            if (position == 0) {
                Glide.with(context).load(R.mipmap.icon_gm_day).into(holder.ivIcon);
            } else if (position == 1) {
                Glide.with(context).load(R.mipmap.icon_gm_week).into(holder.ivIcon);
            } else if (position == 2) {
                Glide.with(context).load(R.mipmap.icon_gm_year).into(holder.ivIcon);
            } else if (position == 3) {
                Glide.with(context).load(R.mipmap.icon_gm_god).into(holder.ivIcon);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;
            TextView tvjiage;
            RelativeLayout rlBg;
        }
    }


}
