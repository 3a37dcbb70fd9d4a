/*
 * Lets the user pick a naming tier from a grid fetched from the server with type "2", then buy it
 * for the chat partner under a name they type. A grid tap sets both index and listBean. The button
 * calls lookGm, which queries the partner and either opens ChooseGMDialog directly or first shows
 * a confirm popup with the returned start time. The dialog's button checks the typed name and
 * calls sendGift with it as the remark. getPlayGift runs on every onResume to refresh the balance
 * and list and to set listBean again, and the adapter, the dialog and sendGift all read the shared
 * index and listBean.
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
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.adpapter.ABaseAdapter;
import com.example.mowan.dialogs.BaseDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CatChatInfo;
import com.example.mowan.model.LookGmInfo;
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

public class ImRewardFragment  extends LazyFragment {

    @ViewInject(R.id.bu_guanming)
    Button bu_guanming;
    @ViewInject(R.id.tvjiage)
    TextView tvjiage;

    @ViewInject(R.id.gvItem)
    NoGridView gvItem;
    @ViewInject(R.id.li_recharg)
    LinearLayout li_recharg;

    /**
     * The selected tier, kept in step with index. It is null until getPlayGift succeeds, or when
     * the returned list is empty. lookGm shows nothing while it is null.
     */
    private PlayGiftInfo.ListBean listBean;
    private DismissCallback mDismissCallback;
    private GvItemPlayReeardAdapter mAdapter;
    /**
     * Grid position of the selected tier. It starts at 0 and is pulled back to 0 by getPlayGift
     * when the new list is too short for it.
     */
    private int index = 0;
    private int count = 1;
    private CatChatInfo catChatInfo;
    /**
     * Created once in initData and reused. lookGm and the confirm popup show this same instance,
     * and sendGift dismisses it on success.
     */
    private ChooseGMDialog chooseGMDialog;
    private List<PlayGiftInfo.ListBean> playGiftInfoList = new ArrayList<>();

    public static ImRewardFragment newInstance(CatChatInfo catChatInfo) {
        ImRewardFragment playRewardFragment = new ImRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", catChatInfo);
        playRewardFragment.setArguments(bundle);
        return playRewardFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paly_reward, container, false);
        return v;
    }

    @Override
    protected void initData() {
        catChatInfo = (CatChatInfo) getArguments().getSerializable("data");
        // Built here, after catChatInfo is set, because the dialog's initView reads the partner's
        // name from it.
        chooseGMDialog = new ChooseGMDialog(getActivity());
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                mAdapter.notifyDataSetChanged();
                // listBean is updated after index, so the dialog and sendGift use the tapped tier.
                // The lookup uses playGiftInfoList, which is the list the current adapter was
                // built from.
                listBean = playGiftInfoList.get(index);
            }
        });

        bu_guanming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase does not start here. lookGm checks the partner first, and the
                // dialog it opens does the sending.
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
        getPlayGift();
        MobclickAgent.onResume(getActivity());
    }

    /**
     * Sends one unit of the tier at index, with the typed name as the remark. The price is taken
     * from the same list entry, so the id and the price always describe one tier.
     */
    private void sendGift(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("gift_id", playGiftInfoList.get(index).getId());
        // Unlike ImGiftFragment's int num, the count here is the fixed string "1".
        params.put("count", "1");
        params.put("to_user_ids", catChatInfo.getUser().getId());
        params.put("price_diamond", playGiftInfoList.get(index).getPrice_diamond());
        params.put("remark", s);

        HttpRequestUtil.getHttpRequest(true, params).sendGift(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (object!=null){
                    MobclickAgent.onEvent(getActivity(), "imsendReward");
                    ToastUtil.showToast(getActivity(), "冠名成功");
                    // On success, the naming dialog closes first, then the owner is notified, then
                    // the one-to-one session opens.
                    chooseGMDialog.dismiss();
                    if (mDismissCallback != null) {
                        mDismissCallback.onDismiss();
                    }
                    /** 跳转单聊界面 */
                    NimUIKit.startP2PSession(getActivity(), catChatInfo.getUser().getIm_accid());
                }
            }

            @Override
            public void onFailed(String errCode, String errDesc) {
                ToastUtil.showToast(getActivity(), errDesc);
            }
        });
    }


    /**
     * A non-static inner class, so it can read the fragment's catChatInfo and listBean and call
     * its sendGift. The layout comes from getContextViewId and the views are wired in initView.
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
            // When there is no window, nothing is set up: no name, no image and no button
            // listener.
            if (getWindow() != null) {
                getWindow().setGravity(Gravity.CENTER);
                TextView tvName = (TextView) findViewById(R.id.tvName);
                Button bu_guardt = (Button) findViewById(R.id.bu_guard);
                final EditText edGmName = (EditText) findViewById(R.id.edGmName);
                ImageView imGmHead = (ImageView) findViewById(R.id.imGmHead);
                // Shows the partner's name as the naming target.
                tvName.setText(catChatInfo.getUser().getName());
                // The header image is chosen by tier id: "1" to "4" map to icon_gm_day,
                // icon_gm_week, icon_gm_year and icon_gm_god in that order. Any other id loads no
                // image.
                if ("1".equals(listBean.getId())){
                    Glide.with(mContext).load(R.mipmap.icon_gm_day).into(imGmHead);
                }else if("2".equals(listBean.getId())){
                    Glide.with(mContext).load(R.mipmap.icon_gm_week).into(imGmHead);
                }else if("3".equals(listBean.getId())){
                    Glide.with(mContext).load(R.mipmap.icon_gm_year).into(imGmHead);
                }else if("4".equals(listBean.getId())){
                    Glide.with(mContext).load(R.mipmap.icon_gm_god).into(imGmHead);
                }
                bu_guardt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before the check, so a name of only spaces gets a
                        // toast and no request is sent.
                        if(TextUtils.isEmpty(edGmName.getText().toString().trim())){
                            ToastUtil.showToast(getActivity(),"冠名不能为空");
                            return;
                        }
                        // Passes the same trimmed text, so leading and trailing spaces never reach
                        // the remark.
                        sendGift(edGmName.getText().toString().trim());
                    }
                });
            }
        }

        @Override
        public void onClick(View v ) {
            switch (v.getId()) {
            }
        }
    }

    /**
     * Same cell layout and highlight rule as the gift adapter. The icon here comes from local
     * images chosen by grid position, not from the entry's icon value.
     */
    public class GvItemPlayReeardAdapter extends ABaseAdapter<PlayGiftInfo.ListBean> {

        public GvItemPlayReeardAdapter(Context context, List<PlayGiftInfo.ListBean> data) {
            super(context, data);
        }

        @Override
        protected View getViewItemSingle(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.item_gv_choose_play_gift, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
                holder.tvjiage = (TextView) convertView.findViewById(R.id.tvjiage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            boolean ischeck = data.get(position).isCheck();
            // The selected cell gets bg_play_gift. All others get bg_choose_play_gift, so recycled
            // cells lose an old highlight.
            if (position == index) {
                holder.rlBg.setBackgroundResource(R.drawable.bg_play_gift);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_choose_play_gift);
            }

            holder.tvTitle.setText(data.get(position).getTitle());
            holder.tvjiage.setText(data.get(position).getPrice_diamond());
            // Positions 0 to 3 get the day, week, year and god images. The dialog chooses the same
            // images by tier id instead of position, and from position 4 on nothing is loaded.
            if (position==0){
                Glide.with(context).load(R.mipmap.icon_gm_day).into(holder.ivIcon);
            }else if(position==1){
                Glide.with(context).load(R.mipmap.icon_gm_week).into(holder.ivIcon);
            }else if(position==2){
                Glide.with(context).load(R.mipmap.icon_gm_year).into(holder.ivIcon);
            }else if(position==3){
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
    /**
     * Asks the server about the partner, identified by user id, before any naming. The reply
     * decides whether the dialog opens at once or after a confirmation.
     */
    private void lookGm() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", catChatInfo.getUser().getId());
        HttpRequestUtil.getHttpRequest(true, params).lookGm(params).enqueue(new BaseCallback<LookGmInfo>() {
            @Override
            public void onSuccess(LookGmInfo lookGmInfo) {
                // Needs both a reply and a selected tier. If either is null, no dialog appears and
                // there is no toast.
                if (lookGmInfo!=null && listBean != null){
                    // When the returned start time is the empty string, the naming dialog opens
                    // straight away. Any other value first shows a popup that names that time.
                    if ("".equals(lookGmInfo.getStart_time())){
                        chooseGMDialog.show();
                    }else {
                        String message ="冠名成功将在"+lookGmInfo.getStart_time()+"生效";

                        // The popup view comes from Utils with the message already set. Its
                        // bt_confirm and bt_cancel views are looked up below.
                        final View inflate = Utils.getDoneCancelPopupwindow(getActivity(), message);
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogTranslucent).create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                        // The content view is set after show() because AlertDialog installs its
                        // own layout when it is first shown, and that layout would replace a view
                        // set earlier.
                        dialog.getWindow().setContentView(inflate);
                        TextView bt_confirm = (TextView) inflate.findViewById(R.id.bt_confirm);
                        bt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming moves straight on to the naming dialog and closes
                                // this popup.
                                chooseGMDialog.show();
                                dialog.dismiss();
                            }
                        });
                        TextView  bt_cancel = (TextView) inflate.findViewById(R.id.bt_cancel);
                        bt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling only closes the popup, and no request is sent.
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailed(String errCode, String errDesc) {
                ToastUtil.showToast(getActivity(), errDesc);
            }
        });
    }

    private void getPlayGift() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        HttpRequestUtil.getHttpRequest(true, params).getPlayGift(params).enqueue(new BaseCallback<PlayGiftInfo>() {

                      @Override
                      public void onSuccess(PlayGiftInfo playGiftInfo) {
                          if (playGiftInfo == null) {
                              return;
                          }
                          // Shows the balance so the user can compare it with the tier prices in
                          // the grid.
                          tvjiage.setText(playGiftInfo.getUser_diamond());
                          playGiftInfoList = playGiftInfo.getList();
                          // Seeds listBean so the dialog has a tier even if the user never taps
                          // the grid. An index past the end of the returned list goes back to 0.
                          if (index >= playGiftInfoList.size()) {
                              index = 0;
                          }
                          listBean = playGiftInfoList.isEmpty() ? null : playGiftInfoList.get(index);
                          // A new adapter is built on every success, so the grid always reflects
                          // the latest list and the corrected index.
                          mAdapter = new GvItemPlayReeardAdapter(getActivity(), playGiftInfo.getList());
                          gvItem.setAdapter(mAdapter);
                      }

                      @Override
                      public void onFailed(String errCode, String errDesc) {
                          ToastUtil.showToast(getActivity(), errDesc);
                      }
                  }
                        .setContext(getActivity())

        );
    }

    /**
     * The owner registers here to learn when a naming purchase has succeeded. Passing null turns
     * the notification off.
     */
    public void setDismissCallback(DismissCallback callback) {
        mDismissCallback = callback;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Called once per successful sendGift, after the naming dialog has closed.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
