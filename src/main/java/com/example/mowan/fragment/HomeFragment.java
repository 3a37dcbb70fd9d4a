/*
 * Builds the home screen: a promo banner, a vertical show banner, a five-cell service grid, room
 * shortcuts and a tabbed pager of HomeBottomFragment pages, all under one SmartRefreshLayout.
 * initData wires the click handlers, sets up the refresh layout, the service grid and an empty
 * pager, then fires the home and show requests. The home response is kept in homeAllInfo, which
 * the room shortcuts read later. It also refreshes the banner and grid, and on the first query it
 * rebuilds the pager tabs; later refreshes only reload the visible page. Room entries hand the
 * chosen room to SpeechRoomActivity through the preference keys room_id and agora_channelId.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.activity.ApplyBecomeGodActivity;
import com.example.mowan.activity.ChooseSkillsActivity;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.activity.SearchActivity;
import com.example.mowan.activity.TalkWealthActivity;
import com.example.mowan.activity.WebViewActivity;
import com.example.mowan.adpapter.home.HomeBannerAdapter;
import com.example.mowan.adpapter.home.HomeBannerRoomAdapter;
import com.example.mowan.adpapter.home.HomeServiceRecyclerAdapter;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.BannerDetailInfo;
import com.example.mowan.model.HomeAllInfo;
import com.example.mowan.model.HomeBanner;
import com.example.mowan.model.HomeBottomScrollInfo;
import com.example.mowan.model.HomeServiceInfo;
import com.example.mowan.model.HomeShowGifList;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.example.mowan.util.WindowStatusBarColorUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData uses the ViewInject fields directly, so they must be bound to the fragment_home views
 * before it runs.
 */
public class HomeFragment extends LazyFragment {
    @ViewInject(R.id.bu_close)
    Button bu_close;
    @ViewInject(R.id.serviceRecyclerView)
    RecyclerView serviceRecyclerView;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.bannergif)
    Banner bannergif;
    @ViewInject(R.id.srlSmart)
    SmartRefreshLayout srlSmart;
    @ViewInject(R.id.re_order_down)
    RelativeLayout re_order_down;
    @ViewInject(R.id.li_room_jump)
    LinearLayout li_room_jump;
    @ViewInject(R.id.li_th)
    RelativeLayout li_th;
    @ViewInject(R.id.re_im_room)
    RelativeLayout re_im_room;
    @ViewInject(R.id.re_boss_gif)
    RelativeLayout re_boss_gif;
    @ViewInject(R.id.im_first_charge)
    ImageView im_first_charge;
    @ViewInject(R.id.tv_room_num)
    TextView tv_room_num;
    @ViewInject(R.id.li_banner)
    LinearLayout li_banner;
    /**
     * Starts empty, so the first initBottomScrollView call builds a pager with no pages. The first
     * successful home query replaces it with the server's bottom_scroll list.
     */
    private List<HomeBottomScrollInfo> bottomScrollInfoList = new ArrayList<>();
    private HomeServiceRecyclerAdapter homeServiceRecyclerAdapter;
    private HomeBannerAdapter bannerAdapter;
    private HomeBannerRoomAdapter bannerRoomAdapter;
    /**
     * Holds one page per bottom_scroll entry, in the same order as bottomScrollInfoList. Load-more
     * and refresh use mViewPager's current item as the index into both lists.
     */
    private List<HomeBottomFragment> mFragments = new ArrayList<>();
    /**
     * Set only by getUserInfoh, where "0" means the user may apply.
     */
    private String god_id;
    /**
     * Created once in initData. It also supplies the listener for the Tencent login result in
     * onActivityResult, so it must exist before that result arrives.
     */
    private ChooseLongTypeDialog chooseLongTypeDialog;
    /**
     * Null until the first successful queryHomeData; the three room shortcuts return without doing
     * anything while it is null.
     */
    private HomeAllInfo homeAllInfo;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initData() {

        // The result is only cached in preferences; nothing below waits for it.
        getUserInfo();
        WindowStatusBarColorUtil.setTitleBarColor(getActivity(), true);

        // Only the exact strings "1" and "0" change visibility; any other stored value leaves the
        // layout's defaults. re_boss_gif is hidden in both branches.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            li_room_jump.setVisibility(View.VISIBLE);
            li_banner.setVisibility(View.VISIBLE);
            re_boss_gif.setVisibility(View.GONE);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            li_room_jump.setVisibility(View.GONE);
            li_banner.setVisibility(View.GONE);
            re_boss_gif.setVisibility(View.GONE);
        }
        // Picks a random room from the left list: (int)(Math.random()*size) lands in 0..size-1,
        // e.g. size 3 and 0.7 give 2.1, truncated to 2. The intent carries no extras, so room_id
        // and agora_channelId are written to preferences before the activity starts. An empty list
        // does nothing.
        re_order_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "homeRoom");
                if (homeAllInfo == null) {
                    return;
                }
                if (homeAllInfo.getLeft().getChat_rooms().size() > 0) {
                    List<HomeAllInfo.LeftBean.ChatRoomsBean> roomInfo = homeAllInfo.getLeft().getChat_rooms();
                    HomeAllInfo.LeftBean.ChatRoomsBean chatRoomsBean = roomInfo.get((int) (Math.random() * homeAllInfo.getLeft().getChat_rooms().size()));
                    PreferenceManager.getInstance().putString("room_id", chatRoomsBean.getId());
                    PreferenceManager.getInstance().putString("agora_channelId", chatRoomsBean.getAgora_channelId());
                    Intent intent = new Intent(getActivity(), SpeechRoomActivity.class);
                    startActivity(intent);
                } else {
                    return;
                }
            }
        });

        // Same flow as the left shortcut, but it draws from the right list.
        re_im_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "homeRoom");
                if (homeAllInfo == null) {
                    return;
                }
                if (homeAllInfo.getRight().getChat_rooms().size() > 0) {
                    List<HomeAllInfo.RightBean.ChatRoomsBean> roomInfo = homeAllInfo.getRight().getChat_rooms();
                    HomeAllInfo.RightBean.ChatRoomsBean chatRoomsBean = roomInfo.get((int) (Math.random() * homeAllInfo.getRight().getChat_rooms().size()));
                    PreferenceManager.getInstance().putString("room_id", chatRoomsBean.getId());
                    PreferenceManager.getInstance().putString("agora_channelId", chatRoomsBean.getAgora_channelId());
                    Intent intent = new Intent(getActivity(), SpeechRoomActivity.class);
                    startActivity(intent);
                } else {
                    return;
                }
            }
        });


        // Only hides the bottom shortcut; it does not enter a room.
        bu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                re_boss_gif.setVisibility(View.GONE);
            }
        });

        // Same random pick and preference hand-off, drawn from the bottom list.
        re_boss_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "homeRoom");
                if (homeAllInfo == null) {
                    return;
                }
                if (homeAllInfo.getBottom().getChat_rooms().size() > 0) {
                    List<HomeAllInfo.BottomBean.ChatRoomsBean> roomInfo = homeAllInfo.getBottom().getChat_rooms();
                    HomeAllInfo.BottomBean.ChatRoomsBean chatRoomsBean = roomInfo.get((int) (Math.random() * homeAllInfo.getBottom().getChat_rooms().size()));
                    PreferenceManager.getInstance().putString("room_id", chatRoomsBean.getId());
                    PreferenceManager.getInstance().putString("agora_channelId", chatRoomsBean.getAgora_channelId());
                    Intent intent = new Intent(getActivity(), SpeechRoomActivity.class);
                    startActivity(intent);
                } else {
                    return;
                }
            }
        });

        li_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        im_first_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getActivity(), TalkWealthActivity.class));
            }
        });

        // Order matters: srlSmart's listeners and the service adapter must be set up before
        // queryHomeData's callback calls finishRefresh and setList on them. The dialog must also
        // exist before any banner click.
        initRefreshLayout();
        chooseLongTypeDialog = new ChooseLongTypeDialog(getActivity());
        initServiceMenu();
        initBottomScrollView(bottomScrollInfoList);
        // true makes the response rebuild the tabbed pager rather than reload the current page.
        queryHomeData(true);
        queryShowGift();
    }

    /**
     * Runs after every show-list response, so the 2000 ms loop time, vertical orientation, start
     * position and click listener are reapplied each time.
     */
    private void initBannerRoom() {
        bannergif.setLoopTime(2000);
        bannergif.setOrientation(Banner.VERTICAL);

        bannergif.setStartPosition(1);
        bannergif.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                HomeShowGifList homeBanner = (HomeShowGifList) data;
                // Items whose user_get_god_id is "0" ignore clicks. Others open
                // PlayDetailsActivity with pretty_uid passed as "uid".
                if (!"0".equals(homeBanner.getUser_get_god_id())) {
                    getActivity().startActivity(new Intent(getActivity(), PlayDetailsActivity.class)
                            .putExtra("uid", homeBanner.getPretty_uid()));
                }
            }
        });

    }

    /**
     * Called from setBannerData on each home response, so the indicator and click listener are
     * reconfigured on every refresh.
     */
    private void initBanner() {
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicator(new RectangleIndicator(getContext()));
        banner.setIndicatorNormalWidth(BannerUtils.dp2px(15));
        banner.setIndicatorSpace(BannerUtils.dp2px(7.5f));
        banner.setIndicatorRadius(8);
        banner.setIndicatorSelectedColor(Color.parseColor("#FF00CF9C"));
        banner.setIndicatorNormalColor(Color.parseColor("#88FFFFFF"));
        banner.setBannerRound(5f);
        banner.setStartPosition(1);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                HomeBanner homeBanner = (HomeBanner) data;
                // jump_url selects the action; values other than applyGod, agreement and chatRoom
                // do nothing.
                if ("applyGod".equals(homeBanner.getJump_url())) {
                    // A logged-out user gets the login-type dialog with BaseApp.qqjunp set to "3".
                    // A logged-in user goes through getUserInfoh, which checks god_id.
                    if (!Utils.isLogin(getActivity())) {
                        BaseApp.qqjunp = "3";
                        chooseLongTypeDialog.show();
                    } else {
                        getUserInfoh();
                    }
                } else if ("agreement".equals(homeBanner.getJump_url())) {
                    getBannerDetail(homeBanner.getId());
                } else if ("chatRoom".equals(homeBanner.getJump_url())) {
                    // Same preference hand-off as the room shortcuts, using the banner's own room
                    // id and channel id.
                    PreferenceManager.getInstance().putString("room_id", homeBanner.getChat_room_id());
                    PreferenceManager.getInstance().putString("agora_channelId", homeBanner.getChat_room_channelId());
                    Intent intent = new Intent(getActivity(), SpeechRoomActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    private void initServiceMenu() {
        // Starts with no data; queryHomeData fills it with up to four services plus the ID_MORE
        // entry.
        homeServiceRecyclerAdapter = new HomeServiceRecyclerAdapter(null);
        homeServiceRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<?> data = adapter.getData();
                // ID_MORE opens ChooseSkillsActivity with request code 3, which is answered in
                // onActivityResult. Any other entry sends its title to MainActivity directly.
                if (HomeServiceInfo.ID_MORE.equals(((HomeServiceInfo) data.get(position)).getId())) {
                    Intent intent = new Intent(getContext(), ChooseSkillsActivity.class);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 3);
                } else {
                    String id = ((HomeServiceInfo) data.get(position)).getId();
                    String typeName = ((HomeServiceInfo) data.get(position)).getTitle();
                    if (getActivity() != null) {
                        // The cast requires the host to be MainActivity; any other host would
                        // throw ClassCastException.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setCheck(true);
                        mainActivity.setCheckTitle(typeName);

                    }
                }
            }
        });
        // Five columns match the five cells queryHomeData builds when at least four services
        // exist.
        serviceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        serviceRecyclerView.setAdapter(homeServiceRecyclerAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must be 3. The chosen title comes back in the "title"
        // extra and is applied like a direct service click.
        if (requestCode == 3 && resultCode == 3) {
            if (data != null && getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setCheck(true);
                mainActivity.setCheckTitle(data.getStringExtra("title"));
            }
        } else if (requestCode == Constants.REQUEST_LOGIN) {
            // Login results are forwarded to Tencent with the dialog's listener, which relies on
            // chooseLongTypeDialog having been created in initData.
            Tencent.onActivityResultData(requestCode, resultCode, data, chooseLongTypeDialog.listener);
        }
    }

    private void initRefreshLayout() {
        srlSmart.setEnableRefresh(true);
        srlSmart.setEnableLoadMore(true);
        // Pull-to-refresh re-queries home data with isFristQuery false, plus the show list.
        // Loading more is delegated to the visible page.
        srlSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                queryHomeData(false);
                queryShowGift();
            }
        });
        srlSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mFragments == null || mViewPager == null || bottomScrollInfoList == null) return;
                int currentItem = mViewPager.getCurrentItem();
                // Keeps the current index inside both mFragments and bottomScrollInfoList; e.g.
                // with 3 pages and current item 3 it returns without loading.
                if (currentItem >= mFragments.size() || currentItem >= bottomScrollInfoList.size()) return;
                HomeBottomFragment bottomFragment = mFragments.get(currentItem);
                bottomFragment.queryGodData(false);
            }
        });
    }

    /**
     * The parameter shadows the field, and getPageTitle reads the list passed in here, so tab
     * titles come from the list given at construction.
     */
    private void initBottomScrollView(List<HomeBottomScrollInfo> bottomScrollInfoList) {
        if (bottomScrollInfoList == null) return;
        mXTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // Old pages are dropped before rebuilding, so repeated calls do not append duplicate
        // pages.
        if (mFragments != null) {
            mFragments.clear();
        }
        for (int i = 0; i < bottomScrollInfoList.size(); i++) {
            HomeBottomFragment bottomFragment = HomeBottomFragment.newInstance(bottomScrollInfoList.get(i));
            // Each page reports through this listener, so the shared SmartRefreshLayout's spinners
            // and no-more-data state follow whichever page loaded.
            bottomFragment.setLoadMoreListener(new HomeBottomFragment.RefreshAndLoadMoreListener() {
                @Override
                public void finishRefresh() {
                    srlSmart.finishRefresh();
                }

                @Override
                public void finishLoadMore() {
                    srlSmart.finishLoadMore();
                }

                @Override
                public void setNoMoreData(boolean b) {
                    srlSmart.setNoMoreData(b);
                }
            });
            mFragments.add(bottomFragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return bottomScrollInfoList.get(position).getTitle();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Called after setAdapter so the tab layout is built from the adapter's pages and titles.
        mXTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * On success the response is stored in homeAllInfo first, so the room shortcuts see fresh
     * data. Then the banner, hot count, service grid and pager are updated.
     */
    private void queryHomeData(boolean isFristQuery) {
        HttpRequestUtil.getHttpRequest(false, null).queryHomeData().enqueue(new BaseCallback<HomeAllInfo>() {
            @Override
            public void onSuccess(HomeAllInfo homeAllInfo) {
                HomeFragment.this.homeAllInfo = homeAllInfo;
                List<HomeBanner> banners = homeAllInfo.getBanners();
                setBannerData(banners);
                srlSmart.finishRefresh();
                srlSmart.finishLoadMore();
                // The hot count shown is taken from the left section only.
                tv_room_num.setText(homeAllInfo.getLeft().getHots());
                HomeServiceInfo moreService = new HomeServiceInfo();
                // ID_MORE marks the extra "更多" entry. The click handler checks this id to open
                // ChooseSkillsActivity instead of selecting a service.
                moreService.setId(HomeServiceInfo.ID_MORE);
                moreService.setTitle("更多");
                List<HomeServiceInfo> homeServices = new ArrayList<>();
                // Caps the list at four services: 6 from the server give 4 plus the ID_MORE entry,
                // for 5 cells; 2 give 3 cells.
                int len = Math.min(homeAllInfo.getServices().size(), 4);
                for (int i = 0; i < len; i++) {
                    homeServices.add(homeAllInfo.getServices().get(i));
                }
                homeServices.add(moreService);
                homeServiceRecyclerAdapter.setList(homeServices);
                // The field is replaced by the server list before branching, so the index guards
                // below and in load-more compare against the newest list.
                bottomScrollInfoList = homeAllInfo.getBottom_scroll();
                if (isFristQuery) {
                    initBottomScrollView(bottomScrollInfoList);
                } else {
                    // On refresh the tabs are not rebuilt; only the visible page reloads from its
                    // start, with the same index guards as load-more.
                    if (mFragments == null || mViewPager == null || bottomScrollInfoList == null) return;
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem >= mFragments.size() || currentItem >= bottomScrollInfoList.size()) return;
                    HomeBottomFragment bottomFragment = mFragments.get(currentItem);
                    bottomFragment.queryGodData(true);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Both spinners are stopped on failure so the layout does not stay in its
                // refreshing state.
                srlSmart.finishRefresh();
                srlSmart.finishLoadMore();
                ToastUtil.showToast(getContext(), msg);
            }
        }.setContext(getContext()));
    }

    /**
     * Fills the vertical banner. The adapter is created on the first response and updated in place
     * afterwards.
     */
    private void queryShowGift() {
        HttpRequestUtil.getHttpRequest(false, null).queryShowGift().enqueue(new BaseCallback<List<HomeShowGifList>>() {
            @Override
            public void onSuccess(List<HomeShowGifList> showGifList) {
                if (bannerRoomAdapter == null) {
                    bannerRoomAdapter = new HomeBannerRoomAdapter(getContext(), showGifList);
                    bannergif.setAdapter(bannerRoomAdapter);
                } else {
                    bannerRoomAdapter.updateData(showGifList);
                }

                initBannerRoom();
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed show request also stops both spinners, since pull-to-refresh triggers
                // it too.
                srlSmart.finishRefresh();
                srlSmart.finishLoadMore();
                ToastUtil.showToast(getContext(), msg);
            }
        }.setContext(getContext()));
    }


    /**
     * Creates the adapter on first data and updates it afterwards, then reapplies the banner
     * settings through initBanner.
     */
    public void setBannerData(List<HomeBanner> banners) {
        if (bannerAdapter == null) {
            bannerAdapter = new HomeBannerAdapter(getContext(), banners);
            banner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.updateData(banners);
        }
        initBanner();
    }

    private void getUserInfo() {

        // Caches profile fields in preferences; a failure only shows the message.
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                PreferenceManager.getInstance().putString("agroa_uid", bean.getAgroa_uid());
                // what the first sign-in's profile step (ChooseInterestsActivity) sends back with login/fill
                PreferenceManager.getInstance().putString("name", bean.getName());
                PreferenceManager.getInstance().putString("avatar", bean.getAvatar());
                PreferenceManager.getInstance().putString("sex", bean.getSex());
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        }.setContext(getActivity()));
    }

    private void getUserInfoh() {
        // Fetches the profile fresh at click time, so the god_id check reflects the current state.
        // "0" opens ApplyBecomeGodActivity; anything else shows a toast instead.
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                god_id = bean.getGod_id();
                if ("0".equals(god_id)) {
                    Utils.startActivity(getActivity(), ApplyBecomeGodActivity.class);
                } else {
                    ToastUtil.showToast(getActivity(), "您已是大神无需申请");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        }.setContext(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent is told when this screen resumes and pauses.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    private void getBannerDetail(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The id map is given both to getHttpRequest and to the endpoint. Unlike the other
        // requests, no context is attached to this callback.
        HttpRequestUtil.getHttpRequest(true, map).getBannerDetail(map).enqueue(new BaseCallback<BannerDetailInfo>() {
            @Override
            public void onSuccess(BannerDetailInfo bannerDetailInfo) {
                // A null body does nothing; otherwise the detail URL opens in WebViewActivity.
                if (bannerDetailInfo != null) {
                    WebViewActivity.startAction(getActivity(),bannerDetailInfo.getDetail_url());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(getActivity(),msg);
            }
        });

    }
}
