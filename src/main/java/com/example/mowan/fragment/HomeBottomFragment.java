/*
 * Shows a two-column, paged grid of GodInfo entries for one column category passed in through its
 * arguments. initData builds the grid and reads the arguments, then loads page 1. The host calls
 * queryGodData(true) to refresh or queryGodData(false) to load more. Both modes go through the
 * shared page and isRefresh fields to one request whose reply is either swapped in or appended.
 * The outcome is reported back through RefreshAndLoadMoreListener, and Umeng events and session
 * timing are recorded.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.adpapter.home.HomeBottomScrollRecyclerAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.GodInfo;
import com.example.mowan.model.HomeBottomScrollInfo;
import com.example.mowan.util.AntiShakeUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.CommonItemDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专栏 首页下面的各个fragment
 */
public class HomeBottomFragment extends LazyFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.ll_no_content)
    LinearLayout ll_no_content;

    /**
     * Argument key written by newInstance and read by getBundle.
     */
    private static final String KEY_DATA = "key_data";

    private HomeBottomScrollInfo bottomScrollInfo;
    private HomeBottomScrollRecyclerAdapter homeBottomScrollRecyclerAdapter;

    /**
     * One-based page number. It is rolled back after an empty or failed load-more, so the next
     * attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Mode of the latest request, read when the asynchronous reply arrives. A newer call made
     * before an older reply lands changes how that older reply is handled.
     */
    private boolean isRefresh;

    /**
     * Optional. Every use below checks it for null first.
     */
    private RefreshAndLoadMoreListener refreshAndLoadMoreListener;

    /**
     * Packs the info into the fragment arguments, which Android keeps if the fragment is
     * recreated.
     */
    public static HomeBottomFragment newInstance(HomeBottomScrollInfo infoInfo) {
        HomeBottomFragment homeBottomFragment = new HomeBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, infoInfo);
        homeBottomFragment.setArguments(bundle);
        return homeBottomFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_bottom_scroll, container, false);
    }

    @Override
    protected void initData() {
        // The adapter must exist and the arguments must be read before the first query. Otherwise
        // a null category would wrongly show the empty view.
        initRecyclerView();
        getBundle();
        queryGodData(true);
    }

    private void initRecyclerView() {
        homeBottomScrollRecyclerAdapter = new HomeBottomScrollRecyclerAdapter(null);

        homeBottomScrollRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }

                MobclickAgent.onEvent(getActivity(), "homePlayDetails");

                List<?> data = adapter.getData();

                // Adapter items are GodInfo. Their pretty_uid is passed to the details screen as
                // the "uid" extra.
                getActivity().startActivity(new Intent(getActivity(), PlayDetailsActivity.class).putExtra("uid", ((GodInfo) data.get(position)).getPretty_uid()));
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Every spacing is dp2px(10), which dp2px itself truncates to whole pixels.
        recyclerView.addItemDecoration(new CommonItemDecoration(BannerUtils.dp2px(10), BannerUtils.dp2px(10), BannerUtils.dp2px(10)));
        recyclerView.setAdapter(homeBottomScrollRecyclerAdapter);
    }

    /**
     * Without arguments, bottomScrollInfo stays null and every query falls into the no-category
     * branch.
     */
    private void getBundle() {
        if (getArguments() != null) {
            bottomScrollInfo = (HomeBottomScrollInfo) getArguments().getSerializable(KEY_DATA);
        }
    }

    /**
     * Example: with page at 3, a load-more call moves it to 4, while a refresh call resets it to
     * 1.
     */
    public void queryGodData(boolean isRefresh) {
        this.isRefresh = isRefresh;

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        queryGodData();
    }

    private void queryGodData() {

        // With no category there is nothing to request. A refresh shows the empty view, and a
        // load-more undoes its page increment and reports no more data.
        if (bottomScrollInfo == null) {

            if (isRefresh) {
                recyclerView.setVisibility(View.GONE);
                ll_no_content.setVisibility(View.VISIBLE);
                if (refreshAndLoadMoreListener != null) {
                    refreshAndLoadMoreListener.finishRefresh();
                }
            } else {
                // The greater-than-1 guard keeps page from ever dropping below 1.
                if (page > 1) {
                    page--;
                }
                if (refreshAndLoadMoreListener != null) {
                    refreshAndLoadMoreListener.setNoMoreData(true);
                    refreshAndLoadMoreListener.finishLoadMore();
                }
            }

        } else {

            Map<String, Object> map = new HashMap<>();
            // Only the category id and page vary. Type, sex and level filters are sent as fixed 0
            // or empty values.
            map.put("service_id", bottomScrollInfo.getId());
            map.put("service_type", 0);
            map.put("service_level", "");
            map.put("sex", 0);
            map.put("page", page);

            HttpRequestUtil.getHttpRequest(false, map).queryGodData(map).enqueue(new BaseCallback<List<GodInfo>>() {
                @Override
                public void onSuccess(List<GodInfo> data) {
                    // Null and empty replies are both passed on as null, so requestNetDataList
                    // handles a single "no data" case.
                    if (data != null && data.size() > 0) {
                        requestNetDataList(data);
                    } else {
                        requestNetDataList(null);
                    }
                }

                @Override
                public void onFailed(String code, String message) {
                    ToastUtil.showToast(getContext(), message);
                    // A failure is treated like an empty page after the message is shown.
                    requestNetDataList(null);
                }
            }.setContext(getContext()));
        }

    }

    /**
     * In refresh mode, data replaces the grid and no data shows the empty view. In load-more mode,
     * data is appended and no data marks the end of the list.
     */
    private void requestNetDataList(List<GodInfo> godInfoList) {
        if (isRefresh) {
            if (godInfoList != null && godInfoList.size() > 0) {
                //请求数据为刷新方式
                homeBottomScrollRecyclerAdapter.setList(godInfoList);
                recyclerView.setVisibility(View.VISIBLE);
                ll_no_content.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                ll_no_content.setVisibility(View.VISIBLE);
            }

            if (refreshAndLoadMoreListener != null) {
                refreshAndLoadMoreListener.finishRefresh();
            }

        } else {
            //请求数据为加载更多
            if (godInfoList != null && godInfoList.size() > 0) {
                homeBottomScrollRecyclerAdapter.addData(godInfoList);
            } else {

                // Example: page 1, load-more moves it to 2, the reply is empty, so it returns to 1
                // and the next load-more asks for page 2 again.
                if (page > 1) {
                    page--;
                }

                if (refreshAndLoadMoreListener != null) {
                    refreshAndLoadMoreListener.setNoMoreData(true);
                }
            }

            // Called whether or not data came back, so the host's loading state always ends.
            if (refreshAndLoadMoreListener != null) {
                refreshAndLoadMoreListener.finishLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so Umeng can measure time spent on this screen.
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Implemented by the host that owns the refresh and load-more controls.
     */
    public interface RefreshAndLoadMoreListener {

        void finishRefresh();//结束刷新

        void finishLoadMore();//结束加载更多

        void setNoMoreData(boolean noMoreData);//没有更多数据
    }

    public void setLoadMoreListener(RefreshAndLoadMoreListener refreshAndLoadMoreListener) {
        this.refreshAndLoadMoreListener = refreshAndLoadMoreListener;
    }

}
