/*
 * Drives a tabbed browsing page, with one PalyItemFragment per category returned by queryPlayData.
 * Four text filters and a tier popup send their choices to the page under the selected tab through
 * clickTvChangeFragmentData. Each page reports back through the ChlidToParent callback, which
 * restyles the filters and the tier label. mDatas is the shared state: it feeds the tabs, the tier
 * popup lists and the title lookups in homeJump and onActivityResult. Its index lines up with the
 * tab, page and fragments index, so order matters. The data and tabs are ready only after the
 * async response calls showData; until then the popup, the filters and both title jumps do
 * nothing.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.activity.ChooseSkillsActivity;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.activity.SearchActivity;
import com.example.mowan.adpapter.PopRvAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.DuanWeiInfo;
import com.example.mowan.model.PalyTitleInfo;
import com.example.mowan.model.PlayHomeInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends LazyFragment implements View.OnClickListener {


    @ViewInject(R.id.tvOne)
    private TextView tvOne;
    @ViewInject(R.id.tvTwo)
    private TextView tvTwo;
    @ViewInject(R.id.tvThree)
    private TextView tvThree;
    @ViewInject(R.id.tvFour)
    private TextView tvFour;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.xTablayout)
    private XTabLayout xTablayout;
    @ViewInject(R.id.tvThird)
    private TextView tvThird;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.ivAdd)
    private ImageView ivAdd;  //添加技能
    @ViewInject(R.id.rlAdd)
    private RelativeLayout rlAdd;
    @ViewInject(R.id.ivShrach)
    private ImageView ivShrach;  // 搜索
    /**
     * Holds tvOne to tvFour in that order, so an index here is the position that chagneTextBg
     * highlights.
     */
    List<TextView> mTextView = new ArrayList<>();

    private MainActivity mainActivity;

    /**
     * One PalyItemFragment is appended per category, in the same order as mDatas and the tabs.
     */
    List<Fragment> fragments = new ArrayList<>();
    private CustomPopWindow mListPopWindow;
    /**
     * Set only when the home request returns a non-empty list, so a null value means the pages are
     * not built yet.
     */
    private List<PlayHomeInfo> mDatas;
    private List<PalyTitleInfo> mTitleDates;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paly, container, false);
    }

    @Override
    protected void initData() {
        //版本切换
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            tvTitle.setText("找陪玩");
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            tvTitle.setText("找代练");
        }

        // The cast assumes the host is MainActivity; homeJump depends on the same assumption.
        mainActivity = (MainActivity) getActivity();
        // mTextView must be filled before any click reaches chagneTextBg, which walks this list.
        mTextView.add(tvOne);
        mTextView.add(tvTwo);
        mTextView.add(tvThree);
        mTextView.add(tvFour);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        tvThird.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        ivShrach.setOnClickListener(this);

        // The request is asynchronous, so the pages appear later, when showData runs in onSuccess.
        queryHomeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the four filters highlights itself and then sends its position to the
            // current page, with no tier title and a tier value of -1.
            case R.id.tvOne:
                LogUtils.e("----tvOne-->");
                chagneTextBg(0, true);
                clickTvChangeFragmentData(0, false, "", -1);
                break;
            case R.id.tvTwo:
                LogUtils.e("----tvTwo-->");
                chagneTextBg(1, true);
                clickTvChangeFragmentData(1, false, "", -1);
                break;
            case R.id.tvThree:
                LogUtils.e("----tvThree-->+selectedTabPosition");
                chagneTextBg(2, true);
                clickTvChangeFragmentData(2, false, "", -1);
                break;
            case R.id.tvFour:
                LogUtils.e("----tvFour-->");
                chagneTextBg(3, true);
                clickTvChangeFragmentData(3, false, "", -1);
                break;
            case R.id.tvThird:
                LogUtils.e("----tvThird-->");
                // This does nothing until mDatas holds data, because showPopListView returns early
                // on a null or empty list.
                showPopListView();
                break;

            case R.id.ivAdd:  //技能
                // The "type" extra "2" and request code 0 go to ChooseSkillsActivity;
                // onActivityResult matches that same request code.
                Intent intent = new Intent(getActivity(), ChooseSkillsActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_stay);
                LogUtils.e("----ivAdd-->");
                break;
            case R.id.ivShrach:  //搜索
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * 添加技能返回后   切换到返回的title对应的tab
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is the value of Activity.RESULT_CANCELED, so the tab switch runs when the
        // chooser returns with that code.
        if (requestCode == 0 && resultCode == 0) {
            //跳转handle 查找title
            if (data == null) {
                return;
            }
            String title = data.getStringExtra("title");
            MyLogger.d("苦苦", title);
            if (TextUtils.isEmpty(title) || mDatas == null) {
                return;
            }
            // The loop does not break, so if two categories share a title, the last match sets the
            // page.
            for (int i = 0; i < mDatas.size(); i++) {
                if (title.equals(mDatas.get(i).getTitle())) {
                    viewPager.setCurrentItem(i);
                }
            }

        }
    }

    /**
     * 查询首页数据
     */
    private void queryHomeData() {
        // The callback context is set to the host activity, and a failure shows the server message
        // as a toast.
        HttpRequestUtil.getHttpRequest(false, null).queryPlayData().enqueue(new BaseCallback<List<PlayHomeInfo>>() {
            @Override
            public void onSuccess(List<PlayHomeInfo> playHomeInfos) {
                if (playHomeInfos != null) {
                    LogUtils.e("------>" + GsonUtils.toJson(playHomeInfos));

                    // An empty list leaves mDatas unchanged and builds no pages.
                    if (playHomeInfos != null && playHomeInfos.size() > 0) {
                        mDatas = playHomeInfos;
                        showData(playHomeInfos);
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        }.setContext(getActivity()));
    }

    /**
     * 从首页点击  进入不同界面  跳转tab并刷新相应的数据
     *
     * @param position
     * @param title
     */
    public void clickTvChangeFragmentData(int position, boolean setTitleDuanwei, String title, int duanwei) {
        // The call is ignored until pages exist. It is sent to the fragment under the selected
        // tab, which must be a PalyItemFragment. The popup uses position 4 together with the
        // picked tier's name and index. The filters use positions 0 to 3, setTitleDuanwei false,
        // an empty title and -1.
        if (fragments.size() > 0) {
            //获取当前显示的fragment
            int selectedTabPosition = xTablayout.getSelectedTabPosition();
            ((PalyItemFragment) fragments.get(selectedTabPosition)).updata(position, setTitleDuanwei, title, duanwei);

        }
    }

    /**
     * viewpager 切换   电竞陪玩  ——》 娱乐陪玩  电竞按钮响应
     *
     * @param position
     * @param showTvThird 是否重置段位文字
     */
    public void chagneTextBg(int position, boolean showTvThird) {
        // A position from 0 to 3 makes that filter 16sp, bold and gray3, and the other three 13sp,
        // normal and a6a6. With position 2, tvThree is bold and the rest are normal. A position of
        // 4 or more leaves all four normal.
        for (int i = 0; i < mTextView.size(); i++) {
            TextView textView = mTextView.get(i);
            if (i == position) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.gray3));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.a6a6));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // When this flag is set, the tier label goes back to the default string resource, so the
        // popup text from an earlier pick is cleared.
        if (showTvThird) {
            tvThird.setText(getResources().getText(R.string.paly_text_third));
        }

    }

    /**
     * 显示viewpager adapter
     */
    private void showData(List<PlayHomeInfo> titles) {
        // Each call prepends a new tier entry to each category's prices list and appends fresh
        // pages to fragments.
        if (titles != null && titles.size() > 0) {
            for (int i = 0; i < titles.size(); i++) {
                PlayHomeInfo homeDataInfoBean = titles.get(i);
                //不限段位添加
                homeDataInfoBean.getPrices_ad().add(0, new PlayHomeInfo.PricesAdBean("不限段位", null, true));
                Bundle data = new Bundle();//创建Bundel对象
                data.putSerializable("key", homeDataInfoBean);//装入数据
                PalyItemFragment palyItemFragment = new PalyItemFragment();//创建Fragment
                palyItemFragment.setArguments(data);//设置參數
                palyItemFragment.setChlidItemClick(new PalyItemFragment.ChlidToParent() {
                    @Override
                    public void click(int chlidPosition, boolean setTitleDuanwei, String text, int duanwei) {
                        // When a page reports a tier title, filter 0 is highlighted and the label
                        // is reset. Otherwise the filter at chlidPosition is highlighted. A tier
                        // value of -1 then shows the unrestricted label, and any other value shows
                        // the reported text.
                        if (setTitleDuanwei) {
                            chagneTextBg(0, setTitleDuanwei);
                        } else {
                            chagneTextBg(chlidPosition, setTitleDuanwei);
                        }
                        LogUtils.e("---onTabSelected--->duanwei  >" + text + "   position> " + duanwei);
                        if (duanwei == -1) {
                            tvThird.setText("不限段位");
                        } else {
                            tvThird.setText(text);
                        }
                    }
                });

                fragments.add(palyItemFragment);
            }
            // The adapter gets titles, which is the same list as mDatas, so page titles line up
            // with the tabs.
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            // Two pages on each side of the current one are kept alive, so switching to a nearby
            // page does not rebuild its fragment.
            viewPager.setOffscreenPageLimit(2); //要预加载的相邻页面数。
            // setupWithViewPager creates the tabs, so setupTabIcons must run after it.
            xTablayout.setupWithViewPager(viewPager);
            setupTabIcons();
            xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    LogUtils.e("---->" + tab.getPosition());
                    // The custom view is restyled first, and then the pager follows the tab.
                    changeTabSelect(tab);
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {
                    changeTabNormal(tab);
                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });

            //处理首页点击技能 跳转
            homeJump();

        }
    }

    /**
     * 处理首页点击技能   显示点击的title 技能
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        homeJump();
    }

    /**
     * 处理首页点击技能   显示点击的title 技能
     */
    private void homeJump() {
        //处理跳转
        if (getActivity() != null && mDatas != null && mDatas.size() > 0) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The jump target comes from MainActivity's stored flag and title. The title is
            // compared with each category title, and an empty title is skipped.
            boolean check = mainActivity.isCheck();
            String title = mainActivity.getCheckTitle();
            LogUtils.e("-title5555--->" + title + "----check--->" + check);
            if (check && !TextUtils.isEmpty(title)) {   //title 不能为空  为空报错
                //查找跳转的title 位置
                for (int i = 0; i < mDatas.size(); i++) {
                    if (title.equals(mDatas.get(i).getTitle())) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    }

    /**
     * 为每个tab设置自定义view，第一个tab显示为选中样式
     */
    private void setupTabIcons() {
        //自定义tab
        if (mDatas != null && mDatas.size() > 0) {
            // getTabAt(i) assumes a tab exists for each index of mDatas. That holds when the
            // adapter was built from the same list.
            for (int i = 0; i < mDatas.size(); i++) {
                xTablayout.getTabAt(i).setCustomView(getTabView(i));
            }
        }

    }

    /**
     * Builds the custom view for one tab. Index 0 gets the selected style, which matches the first
     * tab being selected after setup, and every other tab gets the normal style.
     */
    private View getTabView(int position) {
        if (mDatas == null || mDatas.size() == 0) {
            return null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rank_tab, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(mDatas.get(position).getTitle());
        if (position == 0) {
            title.setTextSize(17);
            title.setTextColor(getResources().getColor(R.color.white));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            title.setBackgroundResource(R.drawable.bg_qian_green_e_15db);
        } else {
            title.setTextSize(14);
            title.setTextColor(getResources().getColor(R.color.white));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setBackgroundResource(R.drawable.bg_transparent_5db);
        }

        return view;
    }

    /**
     * This relies on the custom view set in setupTabIcons; the sizes and backgrounds here must
     * match getTabView's selected style.
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView title = view.findViewById(R.id.title);
        title.setBackgroundResource(R.drawable.bg_qian_green_e_15db);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * This mirrors getTabView's normal style, so a tab looks the same after it is deselected as it
     * did when first built.
     */
    private void changeTabNormal(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title.setBackgroundResource(R.drawable.bg_transparent_5db);
        title.setTextSize(14);
        title.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 显示listview
     */
    private void showPopListView() {
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        if (mDatas == null && mDatas.size() <= 0) {
            return;
        }
        // The popup lists the tiers of the selected tab's category, including the entry inserted
        // in showData.
        List<PlayHomeInfo.PricesAdBean> prices_ad = mDatas.get(xTablayout.getSelectedTabPosition()).getPrices_ad();
        final View contentViewEducation = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        handleListView(contentViewEducation, prices_ad);
        // The size (-1, -2) is MATCH_PARENT by WRAP_CONTENT. The popup is anchored under the tier
        // label, 5 pixels lower.
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(contentViewEducation).size(-1, -2)
                .create()
                .showAsDropDown(tvThird, 0, 5);
    }

    /**
     * 处理listview
     *
     * @param contentViewEducation
     * @param duanWeiInfos
     */
    private void handleListView(View contentViewEducation, final List<PlayHomeInfo.PricesAdBean> duanWeiInfos) {
        //处理listview
        RecyclerView recyclerView = (RecyclerView) contentViewEducation.findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        PopRvAdapter adapter = new PopRvAdapter(getActivity(), duanWeiInfos);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Exactly one entry ends up checked. The flags live on the shared PricesAdBean
                // objects in mDatas, so the choice is still shown the next time the popup opens
                // for that category.
                for (int i = 0; i < duanWeiInfos.size(); i++) {
                    if (i == position) {
                        duanWeiInfos.get(i).setCheck(true);
                        tvThird.setText(duanWeiInfos.get(i).getName());
                        LogUtils.e("--onItemClick---->" + position);
                        // The tier index sent is the popup position. Picking row 2 sends (4, true,
                        // that row's name, 2), and the first row sends 0.
                        clickTvChangeFragmentData(4, true, duanWeiInfos.get(i).getName(), position);
                    } else {
                        duanWeiInfos.get(i).setCheck(false);
                    }
                }
                // mListPopWindow is assigned in showPopListView right after this listener is
                // attached, so it is set by the time a row can be tapped.
                mListPopWindow.dissmiss();
            }
        });
    }

    /**
     * 数据
     *
     * @return
     */
    private List<PalyTitleInfo> getTitleDate() {
        // Builds 15 categories with 5 tier entries each. Entry 0 is the unrestricted entry with
        // value -1 and checked. The others take values 1 to 4 and unchecked. For i = 3, the
        // category is type 2, titled "title3", with entries "t3-段位1" to "t3-段位4". Even i gives
        // type 1.
        List<PalyTitleInfo> palyTitleInfos = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            List<DuanWeiInfo> duanWeiInfos = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                if (j == 0) {
                    duanWeiInfos.add(new DuanWeiInfo("不限段位", -1, true));
                } else {
                    duanWeiInfos.add(new DuanWeiInfo("t" + i + "-段位" + j, j, false));
                }
            }
            if (i % 2 == 0) {
                palyTitleInfos.add(new PalyTitleInfo(1, "title" + i, "", duanWeiInfos, i));
            } else {
                palyTitleInfos.add(new PalyTitleInfo(2, "title" + i, "", duanWeiInfos, i));
            }
        }
        return palyTitleInfos;
    }

    /**
     * 本地生成的数据 viewpager
     */
    private void initViewPager() {
        // The pages come from these locally generated categories, but the adapter titles and the
        // tab views still read mDatas.
        mTitleDates = getTitleDate();
        for (int i = 0; i < mTitleDates.size(); i++) {
            PalyTitleInfo palyTitleInfo = mTitleDates.get(i);
            Bundle data = new Bundle();//创建Bundel对象
            data.putSerializable("key", palyTitleInfo);//装入数据
            PalyItemFragment palyItemFragment = new PalyItemFragment();//创建Fragment
            palyItemFragment.setArguments(data);//设置參數
            palyItemFragment.setChlidItemClick(new PalyItemFragment.ChlidToParent() {
                @Override
                public void click(int chlidPosition, boolean setTitleDuanwei, String text, int duanwei) {
                    if (setTitleDuanwei) {
                        chagneTextBg(0, setTitleDuanwei);
                    } else {
                        chagneTextBg(chlidPosition, setTitleDuanwei);
                    }
                    LogUtils.e("---onTabSelected--->duanwei  >" + text + "   position> " + duanwei);
                    if (duanwei == -1) {
                        tvThird.setText("不限段位");
                    } else {
                        tvThird.setText(text);
                    }
                }
            });

            fragments.add(palyItemFragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, mDatas);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2); //要预加载的相邻页面数。
        xTablayout.setupWithViewPager(viewPager);
        setupTabIcons();
        xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LogUtils.e("---->" + tab.getPosition());
                changeTabSelect(tab);
                viewPager.setCurrentItem(tab.getPosition());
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

}
