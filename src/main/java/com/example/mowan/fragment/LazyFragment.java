/*
 * Base fragment that holds back its data loading until its view exists and the page is visible.
 * onCreate hands non-empty arguments to initVariables. onCreateView builds the view through
 * initViews, injects annotated views, fetches the shared managers, opens the "cb.db" database and
 * then tries lazyLoad. Visibility arrives through setUserVisibleHint or onHiddenChanged, and each
 * visible signal tries lazyLoad again. initData runs once per created view, or again after
 * setForceLoad(true).
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.mowan.manager.HttpManager;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.util.MyLogger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class LazyFragment extends Fragment implements FragmentCallback {

    public HttpManager mHttpManager;
    public PreferenceManager mPreferenceManager;
    public DbUtils dbUtils;

    // 变量
    private boolean   isPrepared; // 标识fragment视图已经初始化完毕
    /**
     * Reset in onCreateView so that a recreated view loads its data again.
     */
    private boolean   isFirstLoad = true; // 是否第一次加载
    /**
     * Starts false, so initData waits until a visibility callback reports the fragment as visible.
     */
    private boolean   isFragmentVisible; // 标识fragment是否可见
    private boolean   forceLoad = false; // 是否强制加载(需重新刷新界面)

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.e("basefragment", getClass().getName());
        Bundle args = getArguments();
        // A missing or empty bundle skips initVariables, so subclass fields read from arguments
        // keep their defaults.
        if (args != null && args.size() > 0) {
            initVariables(args);
        }
    }

    /**
     * 初始化变量
     */
    public void initVariables(Bundle arg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isFirstLoad = true;
        /** 初始化视图控件 */
        View view = initViews(inflater, container, savedInstanceState);
        // Set before lazyLoad below so that the readiness check can pass on this call.
        isPrepared = true;
        // Injection comes after initViews, which supplies the view, and before lazyLoad, because
        // subclass initData methods read the injected fields.
        ViewUtils.inject(this, view);
        mHttpManager = HttpManager.getInstance();
        mPreferenceManager = PreferenceManager.getInstance();
        dbUtils = DbUtils.create(getActivity(), "cb.db");
        // 懒加载
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            /** fragment可见 */
            onVisible();
        } else {
            /** fragment不可见 */
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 在最前端显示
            onVisible();
        } else {
            // 不在最前端显示
            onInvisible();
        }
    }

    /** 可见 */
    protected void onVisible() {
        isFragmentVisible = true;
        lazyLoad();
    }

    /** 不可见 */
    protected void onInvisible() {
        isFragmentVisible = false;
    }

    /**
     * 在onCreateView()和onVisible()里调用
     */
    protected void lazyLoad() {
        // Both checks are needed: visibility can be reported before the view exists, and the view
        // can exist while the page is off screen, so whichever happens second starts the load.
        if (!isPrepared() || !isFragmentVisible()) {
            return;
        }
        if (forceLoad || isFirstLoad()) {
            // Both flags are cleared before initData, so another visible signal does not load a
            // second time.
            forceLoad = false;
            isFirstLoad = false;
            initData();
        }
    }

    // =============getter and setter================================

    public boolean isPrepared() {
        return isPrepared;
    }

    /** 是否强制加载 */
    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    /** 是否第一次加载 */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /** 是否可见 */
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops lazyLoad from calling initData against a destroyed view until onCreateView runs
        // again.
        isPrepared = false;
        dbUtils = null;
    }

    @Override
    public void update(int type, Bundle bundle) {

    }

    // =======================实现类必须实现====================================

    /**
     * 初始化视图控件
     */
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

}
