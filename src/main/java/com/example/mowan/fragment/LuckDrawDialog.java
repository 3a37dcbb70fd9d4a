/*
 * Shows a bottom-sheet dialog for opening luck boxes. It fetches the diamond balance and the box
 * tag list from the server, builds one LuckBoxFragment page per tag in a ViewPager with scrollable
 * tabs, and preselects the tab given by selectId. Open-one and open-ten taps from every page go
 * through the shared pageClick listener to the OpenBoxClick set on the dialog. A local quantity
 * picker toggles under tv_num, and two buttons leave the dialog, one sending a broadcast and one
 * opening RechargeActivity. Both requests are asynchronous, so the views and lists their callbacks
 * touch are set up in onCreateView before the requests are made.
 */
package com.example.mowan.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.mowan.R;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.adpapter.GiftNumListAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.DiamondAmountModel;
import com.example.mowan.model.GiftListModel;
import com.example.mowan.model.GiftLocalNumModel;
import com.example.mowan.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LuckDrawDialog extends DialogFragment {

    /**
     * Window height in pixels, 60% of the screen height; computed in onCreateView and applied in
     * onStart.
     */
    private int height;
    /**
     * Preset quantity choices for lv_num; each item keeps its own selected flag alongside the
     * adapter's single flag.
     */
    private List<GiftLocalNumModel> giftLocalNumModelList=new ArrayList<>();
    private RelativeLayout rl_qm;
    private TextView tv_num,tv_send,tvjiage;
    /**
     * Tracks whether lv_num is visible; flipped on each tap of tv_num.
     */
    private boolean isShow=false;
    private ListView lv_num;
    private GridView gv_qm;
    private GiftNumListAdapter giftNumListAdapter;
    private LinearLayout li_recharg;
    private boolean isAllSelect=false;
    private RelativeLayout rl_records;
    private ViewPager gift_viewpager;
    private XTabLayout mXTabLayout;
    /**
     * Box tags from the server after reversal; index i holds the title for page i of fragmentList.
     */
    private List<GiftListModel> giftListModelList;
    private List<Fragment> fragmentList;
    private OpenBoxClick openBoxClick;
    /**
     * One-based tab index read from the arguments in onCreateView.
     */
    private String selectId;
    public void setOpenBoxClick(OpenBoxClick openBoxClick) {
        this.openBoxClick = openBoxClick;
    }

    public interface OpenBoxClick{
        void  openOne(String selectId,String id,String price);
        void  openTen(String selectId,String id,String price);
    }
    /**
     * selectId counts tabs from one. It travels in the arguments, so the no-argument constructor
     * lets the framework recreate the dialog with it.
     */
    public LuckDrawDialog(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("selectId", id);
        setArguments(bundle);
    }
    public LuckDrawDialog() {
    }
    /** What every page's open buttons do: pass the open on to openBoxClick. */
    private final LuckBoxFragment.OpenBoxClick pageClick = new LuckBoxFragment.OpenBoxClick() {
        @Override
        public void openOne(String id, String price, String count) {

            // The page's three strings go on unchanged and in the same order; openBoxClick must be
            // set through setOpenBoxClick before a page button is tapped.
            openBoxClick.openOne(id,price,count);
        }

        @Override
        public void openTen(String id, String price, String count) {
            openBoxClick.openTen(id,price,count);
        }
    };

    /** Pages that the framework restores with the dialog come without a listener, and get it here. */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        // Every child is cast to LuckBoxFragment, so the child fragment manager must host only
        // those pages.
        super.onAttachFragment(childFragment);
        ((LuckBoxFragment) childFragment).setOpenBoxClick(pageClick);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold selectId, which the one-argument constructor puts there.
        selectId = getArguments().getString("selectId");
        // Example: a 2000-pixel-tall screen gives a 1200-pixel dialog.
        height = (int) (ScreenUtils.getScreenHeight()*0.6);
        // Removes the dialog's title bar; this has to happen before the content view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.item_box_dialog, container, false);
        gift_viewpager = rootView.findViewById(R.id.gift_viewpager);
        rl_records = rootView.findViewById(R.id.rl_records);
        // The records button sends the SEND_GIFT_FROM_DIALOG broadcast with type 100, then closes
        // the dialog.
        rl_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction("SEND_GIFT_FROM_DIALOG");
                    intent.putExtra("type", "100");
                    getContext().sendBroadcast(intent);
                    dismiss();
            }
        });
        mXTabLayout = rootView.findViewById(R.id.xtab_layout);
        tvjiage = rootView.findViewById(R.id.tvjiage);
        // tvjiage is bound just above, because the balance callback writes into it.
        getCount();
        mXTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);

        // The list must exist before getTagList's callback adds pages to it.
        fragmentList = new ArrayList<>();
        getTagList();
        lv_num = rootView.findViewById(R.id.lv_num);
        // lv_num is bound first, because initListView sets its adapter and item listener.
        initListView();
        tv_num = rootView.findViewById(R.id.tv_num);
        // Each tap shows or hides the quantity list and keeps isShow in step with it.
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShow){
                    isShow=false;
                    lv_num.setVisibility(View.GONE);
                }else {
                    isShow=true;
                    lv_num.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_send = rootView.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        li_recharg = rootView.findViewById(R.id.li_recharg);
        // Opens the recharge screen and closes the dialog.
        li_recharg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        gv_qm = rootView.findViewById(R.id.gv_qm);

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog starts, so these window settings are reapplied every
        // time: white background, 0.8 alpha, pinned to the bottom at full width and the
        // precomputed height.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager manager = getActivity().getWindowManager();
                if (manager != null) {
                    manager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 0.8f;
                    params.gravity = Gravity.BOTTOM;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = height;
                    window.setAttributes(params);
                }
            }
        }
    }

    /**
     * Appends eight fixed quantity presets, from 1 up to 1314, then wires the picker for a single
     * choice.
     */
    private void initListView() {
        GiftLocalNumModel model = new GiftLocalNumModel();
        model.setName("一心一意");
        model.setNum("1");
        giftLocalNumModelList.add(model);
        GiftLocalNumModel model1 = new GiftLocalNumModel();
        model1.setName("五福临门");
        model1.setNum("5");
        giftLocalNumModelList.add(model1);
        GiftLocalNumModel model2 = new GiftLocalNumModel();
        model2.setName("十全十美");
        model2.setNum("10");
        giftLocalNumModelList.add(model2);
        GiftLocalNumModel model3 = new GiftLocalNumModel();
        model3.setName("一切顺利");
        model3.setNum("66");
        giftLocalNumModelList.add(model3);
        GiftLocalNumModel model4 = new GiftLocalNumModel();
        model4.setName("长长久久");
        model4.setNum("99");
        giftLocalNumModelList.add(model4);
        GiftLocalNumModel model5 = new GiftLocalNumModel();
        model5.setName("要抱抱");
        model5.setNum("188");
        giftLocalNumModelList.add(model5);
        GiftLocalNumModel model6 = new GiftLocalNumModel();
        model6.setName("我爱你");
        model6.setNum("520");
        giftLocalNumModelList.add(model6);
        GiftLocalNumModel model7 = new GiftLocalNumModel();
        model7.setName("一生一世");
        model7.setNum("1314");
        giftLocalNumModelList.add(model7);
        giftNumListAdapter = new GiftNumListAdapter(getContext(), giftLocalNumModelList);
        lv_num.setAdapter(giftNumListAdapter);
        lv_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With nothing chosen, a tap marks that item, shows its number on tv_num (tapping
                // 我爱你 shows 520) and hides the list. With one item chosen, only a tap on that same
                // item clears it and resets the label to 点击; taps on other items change nothing.
                if (!giftNumListAdapter.isSelect()) {
                    giftLocalNumModelList.get(position).setSelect(true);
                    giftNumListAdapter.setSelect(true);
                    tv_num.setText(giftLocalNumModelList.get(position).getNum());
                    lv_num.setVisibility(View.GONE);
                } else {
                    if (giftLocalNumModelList.get(position).isSelect()) {
                        giftLocalNumModelList.get(position).setSelect(false);
                        giftNumListAdapter.setSelect(false);
                        tv_num.setText("点击");
                    }
                }
                // Redraws the rows so the changed selected flags show.
                giftNumListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the diamond balance and writes it into tvjiage as text; on failure the label is left
     * as it was.
     */
    private void getCount() {
        HttpRequestUtil.getHttpRequest(false, null).getDiamondAmount().enqueue(new BaseCallback<DiamondAmountModel>() {
            @Override
            public void onSuccess(DiamondAmountModel data) {
                //获取可用的砖石数量并显示
                tvjiage.setText(data.getDiamond_amount() + "");
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    private void getTagList() {
        HttpRequestUtil.getHttpRequest(false, null).getBoxTag().enqueue(new BaseCallback<List<GiftListModel>>() {
            @Override
            public void onSuccess(List<GiftListModel> data) {
                giftListModelList = data ;
                    // Reversed in place, so the last tag from the server becomes the first tab and
                    // page; the titles and pages share this order.
                    Collections.reverse(giftListModelList);
                for (int i = 0; i <giftListModelList.size(); i++) {
                    LuckBoxFragment luckBoxFragment = new LuckBoxFragment(giftListModelList.get(i).getId());
                    // Pages made here get pageClick directly; pages the framework restores get it
                    // in onAttachFragment.
                    luckBoxFragment.setOpenBoxClick(pageClick);
                    fragmentList.add(luckBoxFragment);
                }
                // Reads fragmentList and giftListModelList by the same index, so page i and title
                // i come from the same tag.
                FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return fragmentList.size();
                    }

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return fragmentList.get(position);
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return giftListModelList.get(position).getTitle();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                        return super.isViewFromObject(arg0, arg1);
                    }

                };
                gift_viewpager.setAdapter(mFragmentPagerAdapter);
                mXTabLayout.setupWithViewPager(gift_viewpager);
                // selectId is one-based, so 1 selects tab 0. It must parse as an integer from 1 to
                // the tab count; otherwise parsing fails or getTabAt has no tab to select.
                mXTabLayout.getTabAt(Integer.parseInt(selectId)-1).select();

            }

            @Override
            public void onFailed(String code, String msg) {

                // A failed load shows the server's message and leaves the pager without an
                // adapter.
                ToastUtil.showCenter(getContext(),msg);
            }
        });

    }
}
