/*
 * Shows one service listing: the provider's profile, the service's picture, title, price and order
 * count, and a paged list of reviews inside a pull-to-refresh layout. onCreate reads the service
 * id from the launching Intent and then sends two separate requests, one for the service detail
 * that fills godServiceInfo and one for a page of comments. Pull-to-refresh resets the paging
 * state (mStart, id, isRefresh) and repeats both requests. Load-more raises mStart and fetches
 * only the next comments page, keyed by the id of the last comment received. The share, chat,
 * order and copy clicks all read godServiceInfo, so they do nothing until the detail request has
 * succeeded.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.adpapter.GodServiceCommentRecyclerAdapter;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.dialogs.ChooseShareDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.CommentListInfo;
import com.example.mowan.model.GodServiceCalculateEnum;
import com.example.mowan.model.GodServiceInfo;
import com.example.mowan.util.ColorConvertUtils;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.example.mowan.view.CommonItemDecoration;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodServiceActivity extends BaseActivity {

    /**
     * Intent extra key for the service id. start() writes it and getBundle() reads it back.
     */
    public static final String KEY_GOD_SERVICE_ID = "god_service_id";

    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //出单信息
    @ViewInject(R.id.godHeadIv)
    ImageView godHeadIv;
    @ViewInject(R.id.imLevel)
    ImageView imLevel;
    @ViewInject(R.id.tvNameLevel)
    TextView tvNameLevel;
    @ViewInject(R.id.godNameTv)
    TextView godNameTv;
    @ViewInject(R.id.godSexIv)
    ImageView godSexIv;
    @ViewInject(R.id.godAgeTv)
    TextView godAgeTv;
    @ViewInject(R.id.serviceTv)
    TextView serviceTv;
    @ViewInject(R.id.onlineStatusV)
    View onlineStatusV;
    @ViewInject(R.id.onlineStatusTV)
    TextView onlineStatusTV;
    @ViewInject(R.id.locationTv)
    TextView locationTv;
    @ViewInject(R.id.rl_im)
    RelativeLayout rl_im;

    @ViewInject(R.id.picShow)
    ImageView picShow;
    @ViewInject(R.id.titleTv)
    TextView titleTv;
    @ViewInject(R.id.priceInfoTv)
    TextView priceInfoTv;
    @ViewInject(R.id.introTv)
    TextView introTv;
    @ViewInject(R.id.tipsUnstart)
    TextView tipsUnstart;
    @ViewInject(R.id.tipsTimeout)
    TextView tipsTimeout;
    @ViewInject(R.id.tipsDissatisfied)
    TextView tipsDissatisfied;

    //评论信息
    @ViewInject(R.id.ratingTotalTv)
    TextView ratingTotalTv;
    @ViewInject(R.id.commentCountTv)
    TextView commentCountTv;

    //下单
    @ViewInject(R.id.bu_order)
    Button bu_order;
    @ViewInject(R.id.fuz)
    TextView fuz;
    /**
     * Created in initListener and shown when chat or order is tapped while logged out.
     * onActivityResult also hands its listener to the Tencent SDK.
     */
    private ChooseLongTypeDialog chooseLongTypeDialog;
    //评论信息
    @ViewInject(R.id.commentRv)
    RecyclerView commentRv;
    private GodServiceCommentRecyclerAdapter commentRecyclerAdapter;
    /**
     * Sent as god_service_id in both requests. getBundle overwrites it with the Intent extra,
     * which is null if that extra was never put.
     */
    private String godServiceId = "";
    /**
     * Assigned only in the detail request's success callback and null until then, which is why
     * every click case that reads it checks it first.
     */
    private GodServiceInfo godServiceInfo;
    @ViewInject(R.id.iv_Back)
    ImageView iv_Back;
    @ViewInject(R.id.ivShare)
    ImageView ivShare;
    /**
     * The RefreshLayout passed to the latest refresh or load-more callback. It stays null until
     * the user pulls once, so the comment load fired from onCreate finishes no indicator through
     * it.
     */
    private RefreshLayout mRefreshlayout;
    /**
     * 1-based page counter for comments. Only pages above 1 send the cursor id.
     */
    private int mStart = 1;
    /**
     * Paging cursor: the id of the last comment in the latest non-empty page. It is reset to "0"
     * on refresh.
     */
    private String id = "0";
    /**
     * true when the next comment result replaces the list (first load or refresh), false when it
     * is appended (load-more).
     */
    private boolean isRefresh = true;

    public static void start(Context context, String serviceId) {
        Intent intent = new Intent(context, GodServiceActivity.class);
        intent.putExtra(GodServiceActivity.KEY_GOD_SERVICE_ID, serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_god_service_info);
        // Injection has to run after setContentView and before initListener and the other init
        // calls, because they use the injected views.
        ViewUtils.inject(this);
        getBundle();
        initListener();// 点击监听
        initRefreshLayout();  //刷新
        initCommentRecycler();
        // The detail and comment requests run in parallel, so their callbacks can arrive in either
        // order.
        queryGodServiceInfo();
        //评论列表
        getcommentList();
    }

    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            godServiceId = intent.getStringExtra(KEY_GOD_SERVICE_ID);
        }
    }

    private void initListener() {
        chooseLongTypeDialog = new ChooseLongTypeDialog(this);
        iv_Back.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rl_im.setOnClickListener(this);
        bu_order.setOnClickListener(this);
        fuz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {   //创建点击
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_Back:
                onBackPressed();
                break;
            case R.id.ivShare:
                if (godServiceInfo == null) {
                    break;
                }
                // Only the god's name and avatar are passed to the share dialog.
                new ChooseShareDialog(this, godServiceInfo.getGod().getName(), godServiceInfo.getGod().getAvatar()).show();
                break;
            case R.id.rl_im:
                if (Utils.isLogin(GodServiceActivity.this)) {
                    if (godServiceInfo == null) {
                        break;
                    }
                    // Opens a one-to-one chat with the god's IM account id, which comes from the
                    // loaded detail.
                    NimUIKit.startP2PSession(GodServiceActivity.this, godServiceInfo.getGod().getIm_accid());
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.bu_order:
                if (Utils.isLogin(GodServiceActivity.this)) {
                    if (godServiceInfo == null) {
                        break;
                    }
                    Intent intent = new Intent(mContext, OrderActivity.class);
                    intent.putExtra("servicorder", godServiceInfo);
                    startActivity(intent);
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.fuz:
                if (godServiceInfo == null) {
                    break;
                }
                // Stores the god and service ids in preferences under god_id and service_id rather
                // than on the clipboard, then tells the user the info can be sent in chat.
                PreferenceManager.getInstance().putString("god_id", godServiceInfo.getGod().getGod_id());
                PreferenceManager.getInstance().putString("service_id", godServiceInfo.getGod_service().getService_id());
                ToastUtil.showToast(this, "复制大神信息可以在聊天中发送");
                break;
        }
    }

    private void showGodInfo(GodServiceInfo.GodBean bean) {
        GlideUtil.setPictureUrl(GodServiceActivity.this,
                godHeadIv,
                bean.getAvatar(),
                10,
                R.mipmap.img_default_head);
        // A name_level of "0" means no certification: the suffix and badge are hidden and the name
        // gets 12 ems. Any other value shows both and narrows the name to 4 ems. A value outside 1
        // to 4 leaves imLevel visible without loading a new image.
        if (!"0".equals(bean.getName_level())) {
            tvNameLevel.setVisibility(View.VISIBLE);
            imLevel.setVisibility(View.VISIBLE);
            godNameTv.setMaxEms(4);
            godNameTv.setText(bean.getName());
            tvNameLevel.setText(bean.getName_suffix());
            if ("1".equals(bean.getName_level())) {   //1=日认证 2=周认证 3=年认证 4=真大神
                // Badges load through the application context, so the Glide request is not bound
                // to this activity's lifecycle.
                Glide.with(BaseApp.getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_day)
                        .into(imLevel);


            } else if ("2".equals(bean.getName_level())) {
                Glide.with(BaseApp.getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_week)

                        .into(imLevel);

            } else if ("3".equals(bean.getName_level())) {
                Glide.with(BaseApp.getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_year)

                        .into(imLevel);

            } else if ("4".equals(bean.getName_level())) {
                Glide.with(BaseApp.getContext().getApplicationContext())
                        .asBitmap()
                        .load(R.mipmap.icon_gm_god)

                        .into(imLevel);
            }
        } else {
            tvNameLevel.setVisibility(View.GONE);
            imLevel.setVisibility(View.GONE);
            godNameTv.setMaxEms(12);
            godNameTv.setText(bean.getName());
        }


        godNameTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 1.0f));
        // A sex of "1" picks bg_nan and any other value picks bg_nv. Calling equals on getSex()
        // requires it to be non-null.
        godSexIv.setImageResource(bean.getSex().equals("1") ? R.mipmap.bg_nan : R.mipmap.bg_nv);
        godAgeTv.setText(bean.getAge());
        godAgeTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.white, 1.0f));
        // An is_online of "1" gives a green dot and 在线. Any other value, null included, gives gray
        // and 离线.
        onlineStatusV.setBackgroundResource("1".equals(bean.getIs_online())
                ? R.drawable.bg_online_green
                : R.drawable.bg_online_gray);
        onlineStatusTV.setText("1".equals(bean.getIs_online()) ? "在线" : "离线");
        onlineStatusTV.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));
        locationTv.setText(bean.getProvince() + bean.getCity());
        locationTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));
    }

    private void showServiceInfo(GodServiceInfo.GodServiceBean bean) {
        GlideUtil.setPictureUrl(GodServiceActivity.this,
                picShow,
                bean.getPic(),
                0,
                R.mipmap.icon_dasheng_sevice);
        titleTv.setText(bean.getTitle());
        titleTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 1.0f));
        serviceTv.setText(bean.getTitle());
        serviceTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 1.0f));
        // The "version" preference switches the layout. "1" shows the price, sex icon and order
        // button. "0" hides them and restyles the chat button. Any other value leaves visibility
        // as inflated.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {

            priceInfoTv.setVisibility(View.VISIBLE);
            godSexIv.setVisibility(View.VISIBLE);
            bu_order.setVisibility(View.VISIBLE);
            rl_im.setBackgroundResource(R.mipmap.icon_order_im);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {

            priceInfoTv.setVisibility(View.GONE);
            godSexIv.setVisibility(View.GONE);
            bu_order.setVisibility(View.GONE);
            rl_im.setBackgroundResource(R.drawable.bg_room_cz);
        }
        // Builds one styled line from price, unit and order count. For example, price "30" and
        // count "12" give "30 <unit text for calculate_id>        接单 12次", with each piece getting
        // its own size and color. The true flag makes the font sizes dp.
        SpanUtils.with(priceInfoTv)
                .append(bean.getPrice_diamond())
                .setBold()
                .setFontSize(19, true)
                .setForegroundColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_order, 1.0f))
                .append(" ")
                .append(GodServiceCalculateEnum.getCalculateTypeByValue(GodServiceActivity.this, bean.getCalculate_id()))
                .setFontSize(11, true)
                .setForegroundColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_order, 1.0f))
                .append("        ")

                .append("接单")
                .setFontSize(12, true)
                .setForegroundColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.g00D8B3, 1.0f))
                .append(" ")
                .append(bean.getCount())
                .setFontSize(12, true)
                .setForegroundColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.5f))
                .append("次")
                .setFontSize(12, true)
                .setForegroundColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.5f))
                .create();
        introTv.setText(bean.getIntro());
        introTv.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));
        tipsUnstart.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));
        tipsTimeout.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));
        tipsDissatisfied.setTextColor(ColorConvertUtils.getColor(GodServiceActivity.this, R.color.tab_tv, 0.7f));

        // For example, a rating of "4.9" is shown as 4.9分.
        ratingTotalTv.setText(bean.getRating() + "分");
    }

    private void showCommentInfo(GodServiceInfo.ReviewsBean bean) {
        // For example, a count of 7 is shown as 评价（7）.
        commentCountTv.setText("评价（" + bean.getCount() + "）");
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // Kept so the comment callbacks can finish this indicator.
                mRefreshlayout = refreshLayout1;
                isRefresh = true;
                mStart = 1;
                // Refresh restarts paging at page 1 with cursor "0", then reloads both the detail
                // and the first page of comments.
                id = "0";
                Log.e("服务详情", "服务详情" + mStart);
                queryGodServiceInfo();
                getcommentList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mRefreshlayout = refreshLayout;
                loadMore();
            }
        });
    }

    private void loadMore() {
        isRefresh = false;
        // The page number is raised before the request. A failed or empty result steps it back, so
        // the same page can be asked for again.
        mStart++;
        getcommentList();
    }

    /*评论列表*/
    private void initCommentRecycler() {
        // Starts empty. Rows arrive through setList or addData in requestNetDataList.
        commentRecyclerAdapter = new GodServiceCommentRecyclerAdapter(null);
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRv.setLayoutManager(commentLayoutManager);
        commentRv.addItemDecoration(new CommonItemDecoration(
                BannerUtils.dp2px(10), BannerUtils.dp2px(10)));
        commentRv.setAdapter(commentRecyclerAdapter);
    }

    private void queryGodServiceInfo() {
        // Both callbacks stop this dialog and finish the layout's refresh and load-more
        // indicators.
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("god_service_id", godServiceId);
        HttpRequestUtil.getHttpRequest(false, null)
                .queryGodServiceInfo(params)
                .enqueue(new BaseCallback<GodServiceInfo>() {
                    @Override
                    public void onSuccess(GodServiceInfo response) {
                        mDialogHelper.stopProgressDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        MyLogger.d("服务详情", "服务详情");
                        showGodInfo(response.getGod());
                        godServiceInfo = response;
                        showServiceInfo(response.getGod_service());


                        showCommentInfo(response.getReviews());
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        mDialogHelper.stopProgressDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtil.showToast(GodServiceActivity.this, message);
                    }
                });
    }

    private void getcommentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("god_service_id", godServiceId);
        // Page 1 sends no cursor. Later pages send the last comment id seen.
        if (mStart > 1) {
            params.put("id", id);
        }
        HttpRequestUtil.getHttpRequest(true, params)
                .getcommentList(params)
                .enqueue(new BaseCallback<List<CommentListInfo>>() {
                    @Override
                    public void onSuccess(List<CommentListInfo> result) {
                        if (result != null) {
                            Log.e("test", "---十大--->" + GsonUtils.toJson(result));
                            if (result != null && result.size() > 0) {
                                requestNetDataList(result);
                                // Saves the last item's id as the cursor for the next load-more.
                                id = result.get(result.size() - 1).getId();
                            } else {
                                requestNetDataList(null);
                            }
                        } else {
                            requestNetDataList(null);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        // A failed load-more rolls back the page counter and ends its indicator. A
                        // failed refresh or first load only shows the toast, and
                        // queryGodServiceInfo's callbacks finish the refresh indicator.
                        if (!isRefresh && mRefreshlayout != null) {
                            if (mStart > 1) {
                                mStart = mStart - 1;
                            }
                            mRefreshlayout.finishLoadMore();
                        }
                        ToastUtil.showToast(GodServiceActivity.this, message);
                    }
                });
    }

    /**
     * In refresh mode it passes the result, possibly null, to setList. In load-more mode it
     * appends a non-empty page, while a null or empty page undoes the page increment and marks no
     * more data. For example, mStart 3 with an empty page drops back to 2.
     */
    private void requestNetDataList(List<CommentListInfo> listInfo) {
        if (isRefresh) {
            commentRecyclerAdapter.setList(listInfo);
            if (mRefreshlayout != null) {
                mRefreshlayout.finishRefresh();
            }
        } else {
            if (listInfo != null && listInfo.size() > 0) {
                commentRecyclerAdapter.addData(listInfo);
            } else {
                if (mStart > 1) {
                    mStart = mStart - 1;
                }
                mRefreshlayout.setNoMoreData(true);
            }
            if (mRefreshlayout != null) {
                mRefreshlayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only Tencent login results (Constants.REQUEST_LOGIN) to the login dialog's
        // listener.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, chooseLongTypeDialog.listener);
        }
    }
}
