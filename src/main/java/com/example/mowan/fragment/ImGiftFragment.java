/*
 * Lets the user pick one gift from a grid fetched from the server, set a count with plus and minus
 * buttons, and send it to the chat partner passed in the fragment arguments. initData reads that
 * partner and wires the listeners. Each onResume fetches the gift list again, along with the
 * user's diamond balance, and replaces both the list and the adapter. The index field holds the
 * selected grid position: the adapter reads it to highlight a cell and sendGift reads it to choose
 * the gift, while num holds the count. After a successful send, the optional DismissCallback runs
 * and a one-to-one NimUIKit session with the partner opens.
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
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.adpapter.ABaseAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CatChatInfo;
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

public class ImGiftFragment  extends LazyFragment implements View.OnClickListener {
    @ViewInject(R.id.im_subtract)
    ImageView im_subtract;
    @ViewInject(R.id.tvjiage)
    TextView tvjiage;
    @ViewInject(R.id.im_add)
    ImageView im_add;
    @ViewInject(R.id.bu_szengsong)
    Button bu_szengsong;
    @ViewInject(R.id.gvItem)
    NoGridView gvItem;
    @ViewInject(R.id.li_recharg)
    LinearLayout li_recharg;
    @ViewInject(R.id.tv_num)
    TextView tv_num;

    private DismissCallback mDismissCallback;
    private GvItemPlayGiftAdapter mAdapter;
    /**
     * Selected grid position. It starts at 0, so the first gift is highlighted and would be sent
     * before any tap. sendGift checks it against the current list size before using it.
     */
    private int index = 0;
    /**
     * Count sent with the request. It starts at 1, and the minus button never takes it below 1.
     */
    private int num = 1;
    private CatChatInfo catChatInfo;
    /**
     * Starts empty and is replaced as a whole by each successful getPlayGift. It is never edited
     * in place.
     */
    private List<PlayGiftInfo.ListBean> playGiftInfoList = new ArrayList<>();

    /**
     * Stores the partner under the "data" key. initData reads the same key back, so an instance
     * built without this factory has no arguments to read.
     */
    public static ImGiftFragment newInstance(CatChatInfo catChatInfo) {
        ImGiftFragment playGiftFragment = new ImGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", catChatInfo);
        playGiftFragment.setArguments(bundle);
        return playGiftFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paly_gift, container, false);
        return v;
    }

    @Override
    protected void initData() {
        catChatInfo = (CatChatInfo) getArguments().getSerializable("data");

        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored here. notifyDataSetChanged makes the adapter redraw,
                // which moves the highlighted background to the tapped cell.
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
        // Fetching in onResume means that coming back from RechargeActivity refreshes the balance
        // shown in tvjiage.
        getPlayGift();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.li_recharg :
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.im_add :
                // For example, num goes from 1 to 2, the label shows "2", and the minus icon
                // switches to its on state because a decrease is now possible.
                num ++;
                tv_num.setText(num+"");
                im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                break;
            case R.id.im_subtract :
                // At num 2, a tap gives 1 and the plain icon. At num 1, the count stays and only
                // the plain icon is set again.
                if(num>1){
                    num --;
                    tv_num.setText(num+"");
                    if(num==1){
                        im_subtract.setImageResource(R.mipmap.icon_order_jian);
                    }else {
                        im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                    }
                }else {
                    im_subtract.setImageResource(R.mipmap.icon_order_jian);
                }
                break;
            case  R.id.bu_szengsong:
                sendGift();
                break;
        }
    }


    /**
     * Reads the gift at index, and does nothing while the list does not hold it. Before
     * getPlayGift succeeds the list is empty.
     */
    private void sendGift() {
        if (playGiftInfoList == null || index < 0 || index >= playGiftInfoList.size()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("gift_id", playGiftInfoList.get(index).getId());
        // Sent as an int. ImRewardFragment sends the string "1" for the same key.
        params.put("count",  num);
        params.put("to_user_ids", catChatInfo.getUser().getId());
        params.put("price_diamond", playGiftInfoList.get(index).getPrice_diamond());
        // Gifts carry an empty remark, while ImRewardFragment puts the typed name here.
        params.put("remark", "");

        HttpRequestUtil.getHttpRequest(true, params).sendGift(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // A null body is treated as no success, so there is no toast, no dismiss and no
                // session.
                if (object!=null){
                    MobclickAgent.onEvent(getActivity(), "imsendGif");
                    ToastUtil.showToast(getActivity(), "发送成功");
                    // Optional. It is registered through setDismissCallback and runs before the
                    // chat session opens.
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

    private void getPlayGift() {
        Map<String, Object> params = new HashMap<>();
        // Type "1" selects gifts. ImRewardFragment asks for type "2".
        params.put("type", "1");
        HttpRequestUtil.getHttpRequest(true, params).getPlayGift(params).enqueue(new BaseCallback<PlayGiftInfo>() {
                      @Override
                      public void onSuccess(PlayGiftInfo playGiftInfo) {
                          if (playGiftInfo == null) {
                              return;
                          }
                          // The adapter below is built from a second getList() call. The index
                          // field is left as it was, so it can point past a shorter new list until
                          // the user taps again.
                          playGiftInfoList = playGiftInfo.getList();
                          tvjiage.setText(playGiftInfo.getUser_diamond());

                          mAdapter = new GvItemPlayGiftAdapter(getActivity(), playGiftInfo.getList());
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
     * Draws one gift cell per list entry. The background depends on the outer fragment's index
     * field, so any redraw after index changes shows the current selection.
     */
    public class GvItemPlayGiftAdapter extends ABaseAdapter<PlayGiftInfo.ListBean> {

        public GvItemPlayGiftAdapter(Context context, List<PlayGiftInfo.ListBean> data) {
            super(context, data);
        }

        @Override
        protected View getViewItemSingle(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell inflates the layout and caches its child views in a ViewHolder tag. A
            // recycled cell reuses that tag, so findViewById runs only once per cell view.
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
            // The selected position gets bg_play_gift. Every other position gets
            // bg_choose_play_gift, which resets recycled views that were highlighted before.
            if (position ==index) {
                holder.rlBg.setBackgroundResource(R.drawable.bg_play_gift);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_choose_play_gift);
            }

            holder.tvTitle.setText(data.get(position).getTitle());
            holder.tvjiage.setText(data.get(position).getPrice_diamond());
            // The icon is loaded from the entry's icon value through Glide, using the adapter's
            // context.
            Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);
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
     * The owner registers here to learn when a gift has been sent. Passing null turns the
     * notification off.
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

    public interface DismissCallback {
        void onDismiss();
    }
}
