/*
 * Shows the detail page for one service provider: it loads their profile by an id from the
 * launching intent, fills the header, the photo/video banner and a tabbed pager, and turns taps
 * into actions such as ordering, following, reporting, sharing, chatting, rewarding and joining
 * their voice room. onCreate must inflate and inject views before initView and initListener run,
 * and only then starts queryPlayDetailsData. The success callback stores the response in
 * playDetailsInfo, which every later click handler and dialog reads, and it builds the tabs from
 * getData and the returned services. The "version" preference picks between two layouts in many
 * places: "1" shows reward, order and a gift-wall tab, "0" hides them and keeps one tab. Follow
 * toggles and gift counts are refreshed later by smaller follow-up queries that rewrite only part
 * of the header.
 */
package com.example.mowan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.adpapter.PlayDetailsBanneVoicerAdapter;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.behavior.AppBarStateChangeListener;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.dialogs.ChooseRewardDialog2;
import com.example.mowan.dialogs.ChooseShareDialog;
import com.example.mowan.dialogs.PlayDetailRoomDialog;
import com.example.mowan.dialogs.ReportShielDialog;
import com.example.mowan.fragment.PlayDetailsFragment;
import com.example.mowan.fragment.PlayDetailsServiceFragment;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.BaseResultModel;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.BannerVoiceInfo;
import com.example.mowan.model.HasfocusInfo;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 大神详情
 */
public class UserShowActivity extends BaseActivity {
    @ViewInject(R.id.bn_zan)
    ImageView bn_zan;
    @ViewInject(R.id.toolbarMiddle)
    ConstraintLayout toolbarMiddle;
    @ViewInject(R.id.tvNameLevel)
    TextView tvNameLevel;
    @ViewInject(R.id.imLevel)
    ImageView imLevel;
    @ViewInject(R.id.bu_goRoom)
    Button bu_goRoom;
    @ViewInject(R.id.rl_reward)
    RelativeLayout rl_reward;
    @ViewInject(R.id.ivJB)
    ImageView ivJB;
    @ViewInject(R.id.iv_Back)
    ImageView iv_Back;
    @ViewInject(R.id.ivHeadInTitle)
    ImageView ivHeadInTitle;
    @ViewInject(R.id.tvNameInTitle)
    TextView tvNameInTitle;
    @ViewInject(R.id.tvOnlineInTitle)
    TextView tvOnlineInTitle;
    @ViewInject(R.id.vOnlineInTitle)
    View vOnlineInTitle;
    @ViewInject(R.id.ivHead)
    ImageView ivHead;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvAge)
    TextView tvAge;
    @ViewInject(R.id.tvOnline)
    TextView tvOnline;
    @ViewInject(R.id.vOnline)
    View vOnline;
    @ViewInject(R.id.tvFollow)
    TextView tvFollow;
    @ViewInject(R.id.ivFollow)
    ImageView ivFollow;
    @ViewInject(R.id.ivShare)
    ImageView ivShare;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.rlTitle)
    RelativeLayout rlTitle;
    @ViewInject(R.id.app_barlayout)
    AppBarLayout appBarlayout;
    @ViewInject(R.id.bu_order)
    Button bu_order;
    @ViewInject(R.id.rl_im)
    RelativeLayout rl_im;
    @ViewInject(R.id.tvLocation)
    TextView tvLocation;
    @ViewInject(R.id.im_loction)
    ImageView im_loction;
    @ViewInject(R.id.llNanOrnvBg)
    LinearLayout llNanOrnvBg;
    @ViewInject(R.id.li_chat)
    LinearLayout li_chat;
    @ViewInject(R.id.li_banner_room)
    LinearLayout li_banner_room;
    @ViewInject(R.id.tv_roomName)
    TextView tv_roomName;

    /**
     * Reward dialog from the most recent reward tap; a new instance replaces it on each tap.
     */
    public ChooseRewardDialog2 dialog;
    /**
     * Backing list for the pager adapter; initBottomScrollView appends one fragment per tab label,
     * in the same order as getData.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Login prompt shown by every action that needs a signed-in user; its listener also receives
     * the QQ login result in onActivityResult.
     */
    private ChooseLongTypeDialog chooseLongTypeDialog;
    private PlayDetailsBanneVoicerAdapter bannerAdapter;
    /**
     * Null until the first successful detail response; queryPlayDetailsDataunm later replaces it
     * with a fresh copy.
     */
    private PlayDetailsInfo playDetailsInfo;
    /**
     * Gift count shown in parentheses after the second tab label; starts as "0" until a response
     * supplies gift_count.
     */
    private String giftNum = "0";
    /**
     * Starts as the intent extra, then is overwritten with the server's god_id so the refresh
     * queries always send a real god id.
     */
    private String god_id;
    private List<PlayDetailsInfo.ServicesBean> services;
    /**
     * When this is "0", god_id holds an IM account id rather than a god id.
     */
    private String junpType = "";
    /**
     * Created two seconds after a successful load when the provider has a room; onDestroy
     * dismisses it.
     */
    private PlayDetailRoomDialog playDetailRoomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because ViewUtils.inject looks the annotated
        // ids up in it.
        setContentView(R.layout.activity_usershow);
        ViewUtils.inject(this);
        initView();
        initListener();
        queryPlayDetailsData();
    }

    /**
     * Reads the launch extras and applies the version-dependent visibility; a "version" value
     * other than "1" or "0" leaves the layout's own visibility and background untouched.
     */
    private void initView() {
        mViewPager.clearDisappearingChildren();
        god_id = getIntent().getStringExtra("god_id");
        junpType = getIntent().getStringExtra("junpType");

        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            rl_reward.setVisibility(View.VISIBLE);
            bu_order.setVisibility(View.VISIBLE);
            llNanOrnvBg.setVisibility(View.VISIBLE);
            rl_im.setBackgroundResource(R.mipmap.icon_order_im);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            rl_reward.setVisibility(View.GONE);
            bu_order.setVisibility(View.GONE);
            llNanOrnvBg.setVisibility(View.GONE);
            rl_im.setBackgroundResource(R.drawable.bg_room_cz);
        }

    }

    /**
     * The activity itself handles all clicks and onClick dispatches on the view id, so a new
     * clickable view needs both a registration here and a case there.
     */
    private void initListener() {
        //打开
        chooseLongTypeDialog = new ChooseLongTypeDialog(this);

        iv_Back.setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        ivJB.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        bu_order.setOnClickListener(this);
        rl_im.setOnClickListener(this);
        rl_reward.setOnClickListener(this);
        bu_goRoom.setOnClickListener(this);

        // The centred title bar appears only when the app bar is fully collapsed; both the
        // expanded and the in-between states hide it.
        appBarlayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {//展开状态
                    toolbarMiddle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {//折叠状态
                    toolbarMiddle.setVisibility(View.VISIBLE);
                } else {//中间状态
                    toolbarMiddle.setVisibility(View.GONE);
                }
            }
        });
    }

    private void queryPlayDetailsData() {
        // The progress dialog opened here is closed in both onSuccess and onFailed.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        // Openers of PlayDetailsActivity pass the pretty uid as "uid". Otherwise junpType "0"
        // means the god_id extra is an IM account id, so it goes out as im_accid. A missing extra
        // leaves junpType null, which falls to the god_id branch.
        if (getIntent().hasExtra("uid")) {
            map.put("uid", getIntent().getStringExtra("uid"));
        } else if ("0".equals(junpType)) {
            map.put("im_accid", god_id);
        } else {
            map.put("god_id", god_id);
        }
        // The same parameter map goes both to getHttpRequest and to the call itself.
        Call<BaseResultModel<PlayDetailsInfo>> call = HttpRequestUtil.getHttpRequest(false, map)
                .queryPalyDetailsData(map);
        call.enqueue(new BaseCallback<PlayDetailsInfo>() {
            @Override
            public void onSuccess(PlayDetailsInfo info) {
                mDialogHelper.stopProgressDialog();
                if (info != null) {
                    MyLogger.d("大神", GsonUtils.toJson(info));
                    playDetailsInfo = info;

                    // Replacing god_id here means a page opened by uid or IM account id still
                    // refreshes by god id later.
                    god_id = playDetailsInfo.getGod_id();
                    tv_roomName.setText(info.getChat_room_title());
                    if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
                        // A chat_room_id of exactly "0" hides the room strip; any other value
                        // shows it and schedules the room dialog.
                        if ("0".equals(info.getChat_room_id())){
                            li_banner_room.setVisibility(View.GONE);
                        }else {
                            li_banner_room.setVisibility(View.VISIBLE);
                            // The dialog appears 2000 ms later; the isFinishing check skips it if
                            // the user has already left the page.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()){
                                     playDetailRoomDialog = new PlayDetailRoomDialog(UserShowActivity.this,playDetailsInfo);
                                        playDetailRoomDialog.show();
                                    }
                                }
                            },2000);

                        }

                    } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
                        li_banner_room.setVisibility(View.GONE);
                    }

                    setBannerData(info.getPhotos(), info.getVideo_url());
                    // The title-bar avatar gets 10 px rounded corners through Glide, while the
                    // large header avatar goes through GlideUtil with the same radius.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                    GlideUtil.setPictureUrl(UserShowActivity.this, ivHead, info.getAvatar(), 10, R.mipmap.img_default_head);
                    Glide.with(UserShowActivity.this)
                            .load(info.getAvatar())
                            .apply(options)
                            .placeholder(R.mipmap.img_default_head)
                            .fallback(R.mipmap.img_default_head)
                            .error(R.mipmap.img_default_head)
                            .into(ivHeadInTitle);
                    //判断W大神称号
                    if (!"0".equals(info.getName_level())) {
                        tvNameLevel.setVisibility(View.VISIBLE);
                        imLevel.setVisibility(View.VISIBLE);
                        tvName.setMaxEms(4);
                        tvName.setText(info.getName());
                        tvNameLevel.setText(info.getName_suffix());
                        if ("1".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_day)
                                    .into(imLevel);
                        } else if ("2".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_week)
                                    .into(imLevel);
                        } else if ("3".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_year)
                                    .into(imLevel);
                        } else if ("4".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_god)
                                    .into(imLevel);
                        }

                    } else {
                        tvNameLevel.setVisibility(View.GONE);
                        imLevel.setVisibility(View.GONE);
                        tvName.setMaxEms(12);
                        tvName.setText(info.getName());
                    }
                    tvNameInTitle.setText(info.getName());
                    tvAge.setText(info.getAge());
                    //判断在线状态
                    if ("1".equals(info.getIs_online())) {
                        tvOnline.setText("在线");
                        tvOnlineInTitle.setText("在线");
                        vOnline.setBackgroundResource(R.drawable.bg_online_green);
                        vOnlineInTitle.setBackgroundResource(R.drawable.bg_online_green);
                    } else {
                        tvOnline.setText("离线");
                        tvOnlineInTitle.setText("离线");
                        vOnline.setBackgroundResource(R.drawable.bg_online_gray);
                        vOnlineInTitle.setBackgroundResource(R.drawable.bg_online_gray);
                    }

                    // The location pin is hidden only when both province and city are empty.
                    if (TextUtils.isEmpty(info.getProvince()) && TextUtils.isEmpty(info.getCity())) {
                        im_loction.setVisibility(View.GONE);
                    } else {
                        im_loction.setVisibility(View.VISIBLE);
                    }
                    tvLocation.setText(info.getProvince() + info.getCity());
                    // A fan count of "0" leaves the follower text as the layout defines it.
                    if (!"0".equals(info.getFans_count())) {
                        tvFollow.setText("粉丝数" + info.getFans_count());
                    }
                    // has_focus "1" and "0" pick the followed and not-followed icons; any other
                    // value keeps the layout's icon.
                    if ("1".equals(info.getHas_focus())) {
                        ivFollow.setImageResource(R.mipmap.icon_no_guanon);
                    } else if ("0".equals(info.getHas_focus())) {
                        ivFollow.setImageResource(R.mipmap.icon_no_guanzhu);
                    }
                    // Only sex "1" uses the first background; every other value uses the second.
                    if ("1".equals(info.getSex())) {
                        llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nan);
                    } else {
                        llNanOrnvBg.setBackgroundResource(R.mipmap.bg_nv);
                    }
                }
                // Tabs are built only once a profile exists, because initBottomScrollView reads
                // playDetailsInfo.getId() for the gift-wall fragment.
                if (playDetailsInfo != null) {
                    giftNum = playDetailsInfo.getGift_count();
                    services = playDetailsInfo.getServices();
                    //设置下方
                    initBottomScrollView(getData(), services);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(UserShowActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }

    /**
     * Re-fetches the profile only to update the gift count in the second tab's label. It writes
     * into title, the TextView saved by getTabView for position 1, and does so only when version
     * is "1". For example, gift_count "12" gives the second label in dark text followed by "(12)"
     * in green.
     */
    public void queryPlayDetailsDataRefrensh() {
        Map<String, Object> map = new HashMap<>();
        map.put("god_id", god_id);
        Call<BaseResultModel<PlayDetailsInfo>> call = HttpRequestUtil.getHttpRequest(false, map)
                .queryPalyDetailsData(map);
        call.enqueue(new BaseCallback<PlayDetailsInfo>() {
            @Override
            public void onSuccess(PlayDetailsInfo info) {
                if (info != null) {
                    giftNum = info.getGift_count();
                    //刷新数量
                    if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
                        String html = "<font color='#1c1c1c'>" + getData().get(1) + "</font>" + "<font color='#00D8B3'>" + "(" + giftNum + ")" + "</font>";
                        title.setText(Html.fromHtml(html));
                    } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(UserShowActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }

    /**
     * Styles the banner indicator and installs the click handler. Only entries flagged as voice,
     * which setBannerData builds from video_url, open PlayVoiceActivity with their url; photo taps
     * do nothing.
     */
    private void initBanner() {
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setIndicator(new RectangleIndicator(this));
        banner.setIndicatorNormalWidth(BannerUtils.dp2px(10));
        banner.setIndicatorSpace(BannerUtils.dp2px(7.5f));
        banner.setIndicatorRadius(8);
        banner.setIndicatorSelectedColor(Color.parseColor("#FF00CF9C"));
        banner.setIndicatorNormalColor(Color.parseColor("#88FFFFFF"));
        banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(20)));
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Banner data items are the BannerVoiceInfo objects that setBannerData passes to
                // the adapter, so this cast depends on that adapter.
                BannerVoiceInfo bannerVoiceInfo = (BannerVoiceInfo) data;
                Log.e("test", "----->" + bannerVoiceInfo.getUrl() + "----->" + bannerVoiceInfo.isVoice());
                //播放语音
                if (bannerVoiceInfo.isVoice()) {
                    Intent intent = new Intent(UserShowActivity.this, PlayVoiceActivity.class);
                    intent.putExtra("url", bannerVoiceInfo.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the banner list with the video first, then each non-empty photo. Blank photos are
     * removed from the caller's list in place, and i-- makes the loop re-check the element that
     * shifts into the freed slot. For example, video "v" and photos ["a", "", "b"] give [v
     * (voice), a, b] and leave photos as ["a", "b"].
     */
    private void setBannerData(List<String> photos, String video_url) {
        List<BannerVoiceInfo> mbList = new ArrayList<>();
        if (!TextUtils.isEmpty(video_url)) {
            mbList.add(new BannerVoiceInfo(video_url, true));
        }
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (TextUtils.isEmpty(photos.get(i))) {
                    photos.remove(i);
                    i--;
                } else {
                    mbList.add(new BannerVoiceInfo(photos.get(i), false));
                }
            }
        }
        banner.setStartPosition(1);
        // The adapter is created on the first call and only fed new data after that, so the banner
        // keeps one adapter for its lifetime.
        if (bannerAdapter == null) {
            bannerAdapter = new PlayDetailsBanneVoicerAdapter(this, mbList);
            banner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.updateData(mbList);
        }

        // With no video and no photos, the banner is hidden and the bn_zan image is shown in its
        // place.
        if (mbList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            bn_zan.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.GONE);
            bn_zan.setVisibility(View.VISIBLE);
        }
        initBanner();
    }

    /**
     * Builds a new label list on every call: two labels for version "1", one for "0", and an empty
     * list for any other value. The tab count, the fragment list and the tab views all follow this
     * list, so its order must match the fragments added in initBottomScrollView.
     */
    private List<String> getData() {
        List<String> bottomScrollInfos = new ArrayList<>();
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            bottomScrollInfos.add("陪玩服务");
            bottomScrollInfos.add("礼物墙");
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            bottomScrollInfos.add("代练服务");
        }
        return bottomScrollInfos;
    }

    /**
     * Creates one fragment per label: under version "1" a service list and a gift wall keyed by
     * the profile id, under "0" only the service list. Page titles come from the same labels, and
     * custom tab views are applied after setupWithViewPager, because the tabs exist only from then
     * on.
     */
    private void initBottomScrollView(List<String> bottomScrollInfos, List<PlayDetailsInfo.ServicesBean> services) {
        if (bottomScrollInfos == null) {
            return;
        }
        //设置可以滑动
        mXTabLayout.setTabMode(0);
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            PlayDetailsServiceFragment playDetailsFragment = PlayDetailsServiceFragment.newInstance(bottomScrollInfos.get(0), services);
            mFragments.add(playDetailsFragment);
            PlayDetailsFragment rewardFragment = PlayDetailsFragment.newInstance(playDetailsInfo.getId());
            mFragments.add(rewardFragment);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            PlayDetailsServiceFragment playDetailsFragment = PlayDetailsServiceFragment.newInstance(bottomScrollInfos.get(0), services);
            mFragments.add(playDetailsFragment);
        }
        // The adapter reads mFragments and bottomScrollInfos by position, so both lists must have
        // the same size.
        FragmentPagerAdapter mfragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return bottomScrollInfos.get(position);
            }
        };

        mViewPager.setAdapter(mfragmentPagerAdapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        setupTabIcons();
        //滑动变化状态栏
        appBarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.e("test", "--->" + appBarLayout.getTotalScrollRange() + "--------->" + i);
                if (i == 0) {
                    rlTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    rlTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    float scale = ((float) Math.abs(i) / (float) appBarLayout.getTotalScrollRange()) * 255f;
                    int alpha = (int) scale;
                    LogUtils.e("-----alpha--->" + alpha);
                    if (alpha != 255)
                        rlTitle.setBackgroundColor(Color.argb((int) scale, 255, 255, 255));
                }
            }
        });
        //监听滑动切换
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LogUtils.e("---->" + tab.getPosition());
                changeTabSelect(tab);
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }


    /**
     * Most actions need a login and show the login dialog otherwise. Most also read
     * playDetailsInfo, which exists only after the first successful load. Follow, report, chat and
     * reward compare the stored IM account id with the profile's im_accid to block acting on
     * oneself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_goRoom:
                MobclickAgent.onEvent(UserShowActivity.this, "PlayDetailsRoom");
                // The room screen is started without extras; the room id and channel id are
                // written to preferences just before it starts.
                PreferenceManager.getInstance().putString("room_id", playDetailsInfo.getChat_room_id());
                PreferenceManager.getInstance().putString("agora_channelId", playDetailsInfo.getChat_room_channelId());
                startActivity(new Intent(UserShowActivity.this, SpeechRoomActivity.class));
                break;
            case R.id.bu_order:
                boolean isLogin = Utils.isLogin(this);
                if (isLogin) {
                    // Ordering is allowed only when the profile has at least one service in the
                    // list from the last full load.
                    if (services != null && services.size() > 0) {
                        Intent intent = new Intent(UserShowActivity.this, OrderActivity.class);
                        intent.putExtra("god_id", playDetailsInfo.getGod_id());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(UserShowActivity.this, "大神没有技能");
                    }
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.ivFollow:  //关注
                boolean followLogin = Utils.isLogin(this);
                if (followLogin) {
                    if (SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID").equals(playDetailsInfo.getIm_accid())) {
                        ToastUtil.showToast(this, "自己不能关注自己哦~");
                    } else {
                        // Sends the profile id, not god_id, to the follow toggle request.
                        getfocusstore(playDetailsInfo.getId());
                    }
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.ivJB:  //拉黑举报  拉黑不能看对方的信息
                boolean ivjbLogin = Utils.isLogin(this);
                if (ivjbLogin) {
                    LogUtils.e("-----ivJB---");
                    if (SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID").equals(playDetailsInfo.getIm_accid())) {
                        ToastUtil.showToast(this, "自己不能拉黑举报自己哦~");
                    } else {
                        // 点击举报
                        new ReportShielDialog(this, playDetailsInfo).show();
                    }
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.ivShare:  //分享
                boolean sharelogin = Utils.isLogin(this);
                if (sharelogin) {
                    LogUtils.e("-----ivShare---");
                    new ChooseShareDialog(UserShowActivity.this, playDetailsInfo.getName(), playDetailsInfo.getAvatar()).show();
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.iv_Back:  //返回
                finish();
                break;
            case R.id.rl_im:  //IM
                boolean showlogin = Utils.isLogin(this);
                if (showlogin) {
                    if (SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID").equals(playDetailsInfo.getIm_accid())) {
                        ToastUtil.showToast(this, "自己不能与自己聊天哦~");
                        // Returns instead of breaking, so no chat session is opened for one's own
                        // account.
                        return;
                    }
                    LogUtils.e("--------->" + playDetailsInfo.getIm_accid());
                    // Opens a one-to-one chat with the provider's IM account id.
                    NimUIKit.startP2PSession(this, playDetailsInfo.getIm_accid());
                    MyLogger.e("对方", playDetailsInfo.getIm_accid());
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.rl_reward: //打赏
                boolean rewardlogin = Utils.isLogin(this);
                if (rewardlogin) {
                    if (SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID").equals(playDetailsInfo.getIm_accid())) {
                        ToastUtil.showToast(this, "自己不能给自己打赏哦~");
                    } else {
                        // A new reward dialog is built from the current profile on each tap and
                        // shown through the fragment manager.
                        dialog = new ChooseRewardDialog2(this, playDetailsInfo);
                        dialog.show(getSupportFragmentManager(), "tag");
                    }
                } else {
                    chooseLongTypeDialog.show();
                }
                break;
        }
    }

    ;


    /**
     * isFollow is used only by changeFollowStats; title is filled by getTabView for the second tab
     * and read by queryPlayDetailsDataRefrensh.
     */
    private boolean isFollow;
    private TextView title;

    /**
     * 关注取消关注
     */
    private void getfocusstore(String id) {
        // One request serves both follow and unfollow; the has_focus in the response says which
        // state resulted. "1" shows the followed icon and any other value the not-followed icon,
        // then queryPlayDetailsDataunm reloads the fan count and name.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        Call<BaseResultModel<HasfocusInfo>> call = HttpRequestUtil
                .getHttpRequest(true, params).getfocusstore(params);
        call.enqueue(new BaseCallback<HasfocusInfo>() {
            @Override
            public void onSuccess(HasfocusInfo data) {
                MyLogger.e("设置成功", data.getHas_focus());
                if ("1".equals(data.getHas_focus())) {
                    ToastUtil.showToast(UserShowActivity.this, "关注成功");
                    ivFollow.setImageResource(R.mipmap.icon_guanzhu);
                } else {
                    ToastUtil.showToast(UserShowActivity.this, "取消关注成功");
                    ivFollow.setImageResource(R.mipmap.icon_no_guanzhu);
                }

                queryPlayDetailsDataunm();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(UserShowActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }

    /**
     * Flips the follow icon and toast from the local isFollow flag without any request. For
     * example, with isFollow false it shows the followed toast and icon and then sets isFollow to
     * true.
     */
    public void changeFollowStats() {
        if (isFollow) {
            ToastUtil.showToast(this, "取消关注成功");
            ivFollow.setImageResource(R.mipmap.icon_no_guanzhu);
        } else {
            ToastUtil.showToast(this, "关注成功");
            ivFollow.setImageResource(R.mipmap.icon_guanzhu);
        }
        isFollow = !isFollow;
    }

    /**
     * From API 21 the status bar is made transparent and the layout is drawn behind it; older
     * versions fall back to the translucent status flag.
     */
    public void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A drag callback that always returns true lets the user drag the app bar directly instead of
     * only through the scrolling content.
     */
    private void initAppBarStatus() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarlayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * 设置tab
     */
    private void setupTabIcons() {
        // Relies on setupWithViewPager having already made one tab per label, so getTabAt(i)
        // exists for each index of getData.
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getData().size(); i++) {
                mXTabLayout.getTabAt(i).setCustomView(getTabView(i));
            }
        }
    }

    /**
     * 获取缓存tab
     */
    private View getTabView(int posion) {
        // Inflates a tab label: position 0 starts selected-sized at 16 sp, and position 1 starts
        // at 14 sp and, under version "1", appends the green gift count. The position-1 TextView
        // is stored in title so the gift count can be rewritten later; the method returns null
        // when there are no labels.
        if (getData() != null && getData().size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_liwu_tab, null);
            TextView tv = view.findViewById(R.id.title);
            if (posion == 0) {
                tv.setText(getData().get(0));
                tv.setTextSize(16);
            } else if (posion == 1) {
                if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
                    String html = "<font color='#1c1c1c'>" + getData().get(1) + "</font>" + "<font color='#00D8B3'>" + "(" + giftNum + ")" + "</font>";
                    tv.setText(Html.fromHtml(html));
                } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
                    tv.setText(Html.fromHtml(getData().get(1)));
                }

                tv.setTextSize(14);
                title = tv;
            }
            return view;
        } else {
            return null;
        }
    }

    /**
     * 选择tab
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        // Works only on tabs that received a custom view in setupTabIcons.
        TextView tv = tab.getCustomView().findViewById(R.id.title);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(16);
    }

    /**
     * 恢复tab
     */
    private void changeTabNormal(XTabLayout.Tab tab) {
        TextView tv = tab.getCustomView().findViewById(R.id.title);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextSize(14);
    }

    /**
     * Shares only the title text through the system chooser; photoPath only decides whether
     * anything is shared at all and is not attached.
     */
    private void share(File photoPath, String title) {
        if (photoPath == null) {
            return;
        }
        Intent it = new Intent();
        it.setType("text/plain");
        it.putExtra(android.content.Intent.EXTRA_TEXT, title);
        startActivity(Intent.createChooser(it, getString(R.string.app_name)));
    }

    /**
     * Inserts the image at imagePath into the media store and returns its content URI string, or
     * the initial empty string if the file cannot be found.
     */
    private String insertImageToSystem(Context context, String imagePath) {
        String url = "";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "shared.jpg", getString(R.string.app_name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取详情
     */
    public void queryPlayDetailsDataunm() {
        Map<String, Object> map = new HashMap<>();
        map.put("god_id", god_id);
        Call<BaseResultModel<PlayDetailsInfo>> call = HttpRequestUtil.getHttpRequest(false, null)
                .queryPalyDetailsData(map);
        call.enqueue(new BaseCallback<PlayDetailsInfo>() {
            @Override
            public void onSuccess(PlayDetailsInfo info) {
                if (info != null) {
                    MyLogger.d("大神", GsonUtils.toJson(info));
                    playDetailsInfo = info;
                    tvFollow.setText("粉丝数" + playDetailsInfo.getFans_count());
                    //判断大神称号
                    if (!"0".equals(info.getName_level())) {
                        tvNameLevel.setVisibility(View.VISIBLE);
                        imLevel.setVisibility(View.VISIBLE);
                        tvName.setMaxEms(4);
                        tvName.setText(info.getName());
                        tvNameLevel.setText(info.getName_suffix());
                        if ("1".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_day)
                                    .into(imLevel);
                        } else if ("2".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_week)
                                    .into(imLevel);
                        } else if ("3".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_year)
                                    .into(imLevel);
                        } else if ("4".equals(info.getName_level())) {
                            Glide.with(BaseApp.getContext().getApplicationContext()).asBitmap()
                                    .load(R.mipmap.icon_gm_god)
                                    .into(imLevel);
                        }

                    } else {
                        tvNameLevel.setVisibility(View.GONE);
                        imLevel.setVisibility(View.GONE);
                        tvName.setMaxEms(12);
                        tvName.setText(info.getName());
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(UserShowActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the QQ login request code are passed to the Tencent SDK, together with
        // the login dialog's listener; any other result goes only to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login result
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, chooseLongTypeDialog.listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the room dialog so it does not outlive the activity's window.
        if (playDetailRoomDialog!=null){
            playDetailRoomDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics onResume here and onPause below must stay paired for session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
