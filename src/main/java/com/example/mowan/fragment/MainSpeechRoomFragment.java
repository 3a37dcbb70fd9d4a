/*
 * Builds a voice-room home screen: three ranking entries showing top avatars, pull-to-refresh, and
 * a tab strip over a pager with one child fragment per tag. initViews inflates the layout, binds
 * the avatar views and toolbar, and sets click handlers. initData checks permissions, sets up
 * refresh, and starts two network requests. Each successful queryData response replaces mFragments
 * and installs a new adapter. That adapter reads mFragments and mainSpeechRoomModel at the same
 * positions, so both must describe the same tag list. A pull-to-refresh runs queryData again and
 * rebuilds everything from the new response.
 */
package com.example.mowan.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.activity.SearchActivity;
import com.example.mowan.activity.TalkWealthActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.MainSpeechRoomModel;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.WindowStatusBarColorUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MainSpeechRoomFragment extends LazyFragment {
    @ViewInject(R.id.ll_ml)
    LinearLayout ll_ml;
    @ViewInject(R.id.ll_cf)
    LinearLayout ll_cf;
    @ViewInject(R.id.ll_sq)
    LinearLayout ll_sq;

    /**
     * Set only by findViewById in initViews. Each holds the avatar of the first user in one
     * ranking list: charm, wealth and hot in that order.
     */
    ImageView iv_ml;
    ImageView iv_cf;
    ImageView iv_sq;


    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Cleared and refilled on every successful response. The adapter reads it live, so position i
     * here matches tag i in mainSpeechRoomModel.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Latest non-null response. The adapter's getItemId and getPageTitle index its tag list
     * directly.
     */
    private MainSpeechRoomModel mainSpeechRoomModel;
    private void queryData() {
        HttpRequestUtil.getHttpRequest(false, null).querySpHomeData().enqueue(new BaseCallback<MainSpeechRoomModel>() {
            @Override
            public void onSuccess(MainSpeechRoomModel model) {
                // A null body only stops both refresh indicators. Tabs, pages and avatars from the
                // previous response stay as they were.
                if (model == null){
                    srlSmart.finishRefresh();//刷新完成
                    srlSmart.finishLoadMore();//加载更多完成
                    return;
                }
                mainSpeechRoomModel = model;
                // Only index 0 of each ranking list is shown. An empty list skips the load, so the
                // image view keeps whatever it showed before.
                if (mainSpeechRoomModel.getUser_banner_rank().getUser_charm().size() > 0){
                    GlideUtil.circleCrop(getActivity(),mainSpeechRoomModel.getUser_banner_rank().getUser_charm().get(0).getAvatar(),iv_ml);
                }
                if (mainSpeechRoomModel.getUser_banner_rank().getUser_wealth().size() > 0){
                    GlideUtil.circleCrop(getActivity(),mainSpeechRoomModel.getUser_banner_rank().getUser_wealth().get(0).getAvatar(),iv_cf);
                }
                if (mainSpeechRoomModel.getUser_banner_rank().getUser_hot().size() > 0){
                    GlideUtil.circleCrop(getActivity(),mainSpeechRoomModel.getUser_banner_rank().getUser_hot().get(0).getAvatar(),iv_sq);
                }

                model.getBanners();
                srlSmart.finishRefresh();//刷新完成
                srlSmart.finishLoadMore();//加载更多完成
                mXTabLayout.setTabMode(0);
                // Clearing before the loop makes fragment positions start at 0 for this response's
                // tags instead of appending after the old ones.
                if (mFragments != null){
                    mFragments.clear();
                }
                // Adds one child fragment and one titled tab per tag, in tag order. With three
                // tags, mFragments, the tag list and the tabs each hold indices 0 to 2.
                for (int i=0;i<mainSpeechRoomModel.getTags().size();i++){
                    MainSpeechRoomBottomFragment mainSpeechRoomBottomFragment = MainSpeechRoomBottomFragment.newInstance(mainSpeechRoomModel.getTags().get(i).getId());
                    mFragments.add(mainSpeechRoomBottomFragment);
                    mXTabLayout.addTab(mXTabLayout.newTab().setText(mainSpeechRoomModel.getTags().get(i).getTitle()));
                }
                // A fresh adapter is created on each success. It uses the child fragment manager,
                // so the pages belong to this fragment rather than to the activity.
                FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return mFragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return mFragments.size();
                    }

                    // Each page is kept under its tag's id, so after a refresh with other tags the
                    // pager shows the new pages and not the ones kept for the old positions.
                    @Override
                    public long getItemId(int position) {
                        return mainSpeechRoomModel.getTags().get(position).getId().hashCode();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return mainSpeechRoomModel.getTags().get(position).getTitle();
                    }
                };
                mViewPager.setAdapter(fragmentPagerAdapter);
                // Links the tab strip to the pager, so selecting a tab and swiping pages stay in
                // step.
                mXTabLayout.setupWithViewPager(mViewPager);
                // Opens on the second tag's page (index 1), not the first.
                mViewPager.setCurrentItem(1);
                // Icons are picked by comparing each tab's text with four fixed titles. A tab
                // whose title matches none of them shows text only.
                for (int i=0;i<mainSpeechRoomModel.getTags().size();i++){
                    CharSequence tabTitle = mXTabLayout.getTabAt(i).getText();
                    if ("收藏".equals(tabTitle)){
                        mXTabLayout.getTabAt(i).setIcon(R.mipmap.tab_sc);
                    }else if ("热门".equals(tabTitle)){
                        mXTabLayout.getTabAt(i).setIcon(R.mipmap.tab_rm);
                    }else if ("派单".equals(tabTitle)){
                        mXTabLayout.getTabAt(i).setIcon(R.mipmap.tab_pd);
                    }else if ("交友".equals(tabTitle)){
                        mXTabLayout.getTabAt(i).setIcon(R.mipmap.tab_jy);
                    }
                }



            }

            @Override
            public void onFailed(String code, String message) {
                srlSmart.finishRefresh();//刷新完成
                srlSmart.finishLoadMore();//加载更多完成
                ToastUtil.showToast(getContext(), message);
            }
        }.setContext(getContext()));
    }
    Toolbar toolbar;
    /**
     * On success, stores the response's agroa_uid in PreferenceManager under the key "agroa_uid".
     * Nothing in this class reads it back; a failure only shows the server message.
     */
    private void getUserInfo() {

        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                MyLogger.d("语聊 个人信息", "获取语聊个人信息成功");
                PreferenceManager.getInstance().putString("agroa_uid", response.getAgroa_uid());
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(getActivity(), message);
            }
        }.setContext(getActivity()));
    }

    @ViewInject(R.id.srlSmart)
    SmartRefreshLayout srlSmart;
    //初始化刷新控件和刷新事件
    private void initRefreshLayout() {
        srlSmart.setEnableRefresh(true);//开启下拉刷新
        srlSmart.setEnableLoadMore(false);//关闭上拉加载
        srlSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every pull re-runs the full query. The success path then replaces all tabs,
                // pages and avatars.
                queryData();
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view is handed back to the
        // caller of initViews.
        View view = inflater.inflate(R.layout.fragment_speech_room, container, false);
        ll_ml = view.findViewById(R.id.ll_ml);
        ll_sq = view.findViewById(R.id.ll_sq);
        ll_cf = view.findViewById(R.id.ll_cf);
        iv_ml = view.findViewById(R.id.iv_ml);
        iv_cf = view.findViewById(R.id.iv_cf);
        iv_sq = view.findViewById(R.id.iv_sq);
        toolbar = view.findViewById(R.id.toolbar);
        // Tapping anywhere on the toolbar opens the search screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // The three ranking entries open the same activity with different "type" extras: charm
        // sends 1, wealth sends 0 and hot sends 2. Their avatars come from the charm, wealth and
        // hot lists respectively.
        ll_ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TalkWealthActivity.class).putExtra("type",1));
            }
        });
        ll_cf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TalkWealthActivity.class).putExtra("type",0));
            }
        });
        ll_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),TalkWealthActivity.class).putExtra("type",2));
            }
        });


        return view;
    }

    @Override
    protected void initData() {
        //申请录音和存储卡权限
        isPremiss();
        WindowStatusBarColorUtil.setTitleBarColor(getActivity(), true);
        initRefreshLayout();
        queryData();

        getUserInfo();
    }

    //未授权时申请权限
    private void isPremiss() {
        // hasPermission is true only when both permissions are held. If either is missing, both
        // are requested together.
        boolean hasPermission = PermissionsUtil.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            requestCameraExternalStoragePermission();
        }
    }

    protected void requestCameraExternalStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
            // Nothing is run on grant; features that need the recording permission are not started
            // from here.
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // Denial is reported with a toast; granting needs no further action.
                ToastUtil.showToast(getActivity(), "请开启录音权限");
            }
        }, permissions);
    }




}
