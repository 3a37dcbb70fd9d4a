/*
 * Shows a three-tab page whose tabs swap fragments inside R.id.content_fl and whose collapsing app
 * bar controls the title bar. onCreate inflates the layout, injects the views, then initView wires
 * the clicks, builds the fragments through initFragment and registers two app bar listeners. A tab
 * click reaches onClick, which restyles the labels and indicator views and passes the target
 * fragment to switchContent. mFragmentContent is the state these share: initFragment sets it to
 * the first fragment, and switchContent reads it as the fragment to hide, then replaces it with
 * the one it shows.
 */
package com.example.mowan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.mowan.R;
import com.example.mowan.behavior.AppBarStateChangeListener;
import com.example.mowan.fragment.DressedUpAllFragment;
import com.example.mowan.fragment.DressedUpHaveFragment;
import com.example.mowan.fragment.DressedUpNowFragment;
import com.example.mowan.fragment.LazyFragment;
import com.example.mowan.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 装扮切换页
 */
public class DressedUpActivity extends BaseActivity {

    @ViewInject(R.id.iv_Back)
    AppCompatImageView iv_Back;

    /**
     * The three tab areas; onClick tells them apart by view id.
     */
    @ViewInject(R.id.rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.rl2)
    RelativeLayout rl2;
    @ViewInject(R.id.rl3)
    RelativeLayout rl3;


    /**
     * Tab indicators: after each tab click only the selected tab's view is VISIBLE and the other
     * two are GONE.
     */
    @ViewInject(R.id.v1)
    View v1;
    @ViewInject(R.id.v2)
    View v2;
    @ViewInject(R.id.v3)
    View v3;
    /**
     * Tab labels: the selected one gets color tv1616 and the other two get tva6a6.
     */
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_gruad)
    TextView tv_gruad;
    @ViewInject(R.id.tv_now)
    TextView tv_now;
    /**
     * Shown only while the app bar is fully collapsed, together with v_line.
     */
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.v_line)
    View v_line;
    /**
     * Its background alpha follows how far the app bar has collapsed, from clear to opaque white.
     */
    @ViewInject(R.id.rlTitle)
    RelativeLayout rlTitle;


    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Created once in initFragment and reused, so switching tabs hides and shows them rather than
     * recreating them.
     */
    private DressedUpAllFragment dressedUpAllFragment;
    private DressedUpHaveFragment dressedUpHaveFragment;
    private DressedUpNowFragment dressedUpNowFragment;

    /**
     * The fragment on screen; switchContent hides it on the next switch and skips the switch when
     * the target is this same fragment.
     */
    private LazyFragment mFragmentContent;
    @ViewInject(R.id.app_barlayout)
    AppBarLayout appBarlayout;

    /**
     * setContentView must come before ViewUtils.inject, which looks the annotated ids up in the
     * inflated layout, and both must run before initView, which uses those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dressed_up);
        ViewUtils.inject(this);
        initView();
    }


    /**
     * The activity itself receives clicks for the three tabs and the back button, so onClick holds
     * all of the tab logic.
     */
    private void initView() {
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        iv_Back.setOnClickListener(this);
        initFragment();
        appBarlayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the COLLAPSED state shows the title and divider; EXPANDED and every
                // in-between state hide them.
                if (state == State.EXPANDED) {
                    //展开状态
                    tv_title.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    tv_title.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    tv_title.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                }
            }

        });



        // A second listener runs alongside the first on every offset change and handles only the
        // title bar background.
        appBarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("test","--->"+appBarLayout.getTotalScrollRange()+"--------->"+verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and reaches minus
                // getTotalScrollRange when it is fully collapsed.
                if (verticalOffset==0){
                    //设置背景颜色透明
                    rlTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
                }
                else if (Math.abs(verticalOffset)>=appBarLayout.getTotalScrollRange()){
                    // 设置白色背景
                    rlTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                else  {
                    // Float division keeps the fraction, where integer division would give 0 until
                    // full collapse. Example: range 300 and offset -150 give 150 / 300 * 255 =
                    // 127.5, cast to 127.
                    int alpha = (int)((float)Math.abs(verticalOffset) /(float)appBarLayout.getTotalScrollRange()*255);
                    LogUtils.e("-----alpha--->" + alpha);
                    if (alpha!=255){
                        rlTitle.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                    }

                }
            }



        });


    }

    /**
     * Clears the container and adds only the first tab's fragment; the other two are added by
     * switchContent the first time their tab is selected.
     */
    private void initFragment() {

        dressedUpAllFragment = new DressedUpAllFragment();
        dressedUpHaveFragment = new DressedUpHaveFragment();
        dressedUpNowFragment = new DressedUpNowFragment();
        // This must be the fragment committed below. Otherwise the first tab switch
        // would hide a fragment that was never added.
        mFragmentContent = dressedUpAllFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes any fragment the manager already holds in content_fl, such as ones it restored,
        // so the new first fragment is not stacked over an old one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.content_fl) {
                transaction.remove(fragment);
            }
        }
        // The removals and the add share one transaction, so they are applied together.
        transaction.add(R.id.content_fl, dressedUpAllFragment).commit();


    }


    /**
     * The first visit to a tab adds its fragment, and later visits only hide and show, which keeps
     * each fragment's state. mFragmentContent is updated before the commit.
     */
    private void switchContent(Fragment from, final LazyFragment to) {
        if (mFragmentContent != to) {
            mFragmentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.content_fl, to).commit();
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Back:
                finish();
                break;
            case R.id.rl1:
                tv_all.setTextColor(getResources().getColor(R.color.tv1616));
                tv_gruad.setTextColor(getResources().getColor(R.color.tva6a6));
                tv_now.setTextColor(getResources().getColor(R.color.tva6a6));
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                // mFragmentContent is passed as the fragment to hide; clicking the current tab
                // still changes the colors, but switchContent then does nothing.
                switchContent(mFragmentContent,dressedUpAllFragment);
                break;

            case R.id.rl2:
                tv_all.setTextColor(getResources().getColor(R.color.tva6a6));
                tv_gruad.setTextColor(getResources().getColor(R.color.tv1616));
                tv_now.setTextColor(getResources().getColor(R.color.tva6a6));
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                switchContent(mFragmentContent,dressedUpHaveFragment);

                break;
            case R.id.rl3:
                tv_all.setTextColor(getResources().getColor(R.color.tva6a6));
                tv_gruad.setTextColor(getResources().getColor(R.color.tva6a6));
                tv_now.setTextColor(getResources().getColor(R.color.tv1616));
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                switchContent(mFragmentContent,dressedUpNowFragment);

                break;
            default:
                break;
        }
    }
}
