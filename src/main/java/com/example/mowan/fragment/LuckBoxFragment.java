/*
 * Shows one prize box with nine gift slots, each with an icon and a diamond price, plus buttons to
 * open the box once or ten times. The box id comes from the fragment arguments through
 * initVariables. initViews binds the views and click listeners, and initData, which LazyFragment
 * runs when the page becomes visible, requests the box by that id. The reply is stored in
 * luckDrawBoxModel and drawn by loadData. Button taps go to the OpenBoxClick set by the host,
 * which carries out the opening.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LuckDrawBoxModel;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LuckBoxFragment extends LazyFragment {

    /**
     * Gift slots one to nine, filled in list order by loadData.
     */
    private ImageView iv_gift;
    private ImageView iv_gift2;
    private ImageView iv_gift3;
    private ImageView iv_gift4;
    private ImageView iv_gift5;
    private ImageView iv_gift6;
    private ImageView iv_gift7;
    private ImageView iv_gift8;
    private ImageView iv_gift9;
    private TextView tv_c_one;
    private TextView tv_c_ten;
    private String box_id;
    /**
     * Price labels for the nine gift slots; slot n shows entry n-1 of the box list.
     */
    private TextView tv_price;
    private TextView tv_price2;
    private TextView tv_price3;
    private TextView tv_price4;
    private TextView tv_price5;
    private TextView tv_price6;
    private TextView tv_price7;
    private TextView tv_price8;
    private TextView tv_price9;
    /**
     * Labels for the single-draw and ten-draw prices, each followed by the word for diamonds.
     */
    private TextView tv_price_one;
    private TextView tv_price_ten;
    private ImageView iv_bg;
    /**
     * Null until the box request succeeds; the open buttons check it to tell whether prices are
     * known.
     */
    private LuckDrawBoxModel luckDrawBoxModel;

    /**
     * The host must set this before any tap, because both click listeners call it without a null
     * check.
     */
    private OpenBoxClick openBoxClick;

    public void setOpenBoxClick(OpenBoxClick openBoxClick) {
        this.openBoxClick = openBoxClick;
    }

    /**
     * box_id is sent with the box request and passed back unchanged in both open callbacks. It
     * travels in the arguments, so the no-argument constructor can recreate the page.
     */
    public LuckBoxFragment(String box_id) {
        Bundle bundle = new Bundle();
        bundle.putString("box_id", box_id);
        setArguments(bundle);
    }

    /**
     * Used directly, this constructor leaves the arguments empty, so initVariables never runs and
     * box_id stays null.
     */
    public LuckBoxFragment() {
    }

    @Override
    public void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        // Called only from LazyFragment.onCreate, and only when arguments are present.
        box_id = bundle.getString("box_id");
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_box, container, false);
        iv_gift = (ImageView) view.findViewById(R.id.iv_gift);
        iv_gift2 = (ImageView) view.findViewById(R.id.iv_gift2);
        iv_gift3 = (ImageView) view.findViewById(R.id.iv_gift3);
        iv_gift4 = (ImageView) view.findViewById(R.id.iv_gift4);
        iv_gift5 = (ImageView) view.findViewById(R.id.iv_gift5);
        iv_gift6 = (ImageView) view.findViewById(R.id.iv_gift6);
        iv_gift7 = (ImageView) view.findViewById(R.id.iv_gift7);
        iv_gift8 = (ImageView) view.findViewById(R.id.iv_gift8);
        iv_gift9 = (ImageView) view.findViewById(R.id.iv_gift9);

        tv_price= (TextView) view.findViewById(R.id.tv_price);
        tv_price2= (TextView) view.findViewById(R.id.tv_price2);
        tv_price3= (TextView) view.findViewById(R.id.tv_price3);
        tv_price4= (TextView) view.findViewById(R.id.tv_price4);
        tv_price5= (TextView) view.findViewById(R.id.tv_price5);
        tv_price6= (TextView) view.findViewById(R.id.tv_price6);
        tv_price7= (TextView) view.findViewById(R.id.tv_price7);
        tv_price8= (TextView) view.findViewById(R.id.tv_price8);
        tv_price9= (TextView) view.findViewById(R.id.tv_price9);


        tv_price_one= (TextView) view.findViewById(R.id.tv_price_one);
        tv_price_ten= (TextView) view.findViewById(R.id.tv_price_ten);

        tv_c_one = (TextView) view.findViewById(R.id.tv_c_one);
        tv_c_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the reply arrives, a tap only shows a centered please-wait toast.
                if (luckDrawBoxModel != null) {
                    // Passes the count "1" with the single-draw price from the loaded box.
                    openBoxClick.openOne(box_id, "1",luckDrawBoxModel.getPrice());
                } else {
                    ToastUtil.showCenter(getActivity(), "正在加载数据..请稍后");
                }
            }
        });
        tv_c_ten = (TextView) view.findViewById(R.id.tv_c_ten);
        tv_c_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckDrawBoxModel != null) {
                    // Passes "10" with the separate ten-draw price the server sent, rather than
                    // ten times the single price.
                    openBoxClick.openTen(box_id, "10",luckDrawBoxModel.getPrice_ten());
                } else {
                    ToastUtil.showCenter(getActivity(), "正在加载数据..请稍后");
                }
            }
        });

        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // The background is a bundled image, so it is set here instead of waiting for the request.
        GlideUtil.loadLocal(getContext(), R.mipmap.pmd_bg3, iv_bg);
        return view;
    }

    @Override
    protected void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("box_id", box_id);
        HttpRequestUtil.getHttpRequest(true, params).getBoxList(params).enqueue(new BaseCallback<LuckDrawBoxModel>() {
            @Override
            public void onSuccess(LuckDrawBoxModel tModel) {
                // Saving the model is what lets the open buttons go through to openBoxClick.
                luckDrawBoxModel = tModel;
                loadData();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // On failure luckDrawBoxModel stays null, so the buttons keep showing the wait
                // toast; initData is not called again unless a reload is forced or the view is
                // recreated.
                ToastUtil.showCenter(getContext(), errMsg);
            }
        });
    }

    private void loadData() {
        // Expects at least nine entries in the box list, and entry i fills slot i+1; for example,
        // entry 0 goes to iv_gift and entry 8 goes to iv_gift9.
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(0).getIcon(), iv_gift);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(1).getIcon(), iv_gift2);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(2).getIcon(), iv_gift3);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(3).getIcon(), iv_gift4);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(4).getIcon(), iv_gift5);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(5).getIcon(), iv_gift6);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(6).getIcon(), iv_gift7);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(7).getIcon(), iv_gift8);
        GlideUtil.loadNet(getContext(), luckDrawBoxModel.getList().get(8).getIcon(), iv_gift9);

        tv_price.setText(luckDrawBoxModel.getList().get(0).getPrice_diamond());
        tv_price2.setText(luckDrawBoxModel.getList().get(1).getPrice_diamond());
        tv_price3.setText(luckDrawBoxModel.getList().get(2).getPrice_diamond());
        tv_price4.setText(luckDrawBoxModel.getList().get(3).getPrice_diamond());
        tv_price5.setText(luckDrawBoxModel.getList().get(4).getPrice_diamond());
        tv_price6.setText(luckDrawBoxModel.getList().get(5).getPrice_diamond());
        tv_price7.setText(luckDrawBoxModel.getList().get(6).getPrice_diamond());
        tv_price8.setText(luckDrawBoxModel.getList().get(7).getPrice_diamond());
        tv_price9.setText(luckDrawBoxModel.getList().get(8).getPrice_diamond());

        // The unit word is appended to the raw price, so a price of 100 shows as 100钻石.
        tv_price_one.setText(luckDrawBoxModel.getPrice()+"钻石");
        tv_price_ten.setText(luckDrawBoxModel.getPrice_ten()+"钻石");

    }


    /**
     * Implemented by the host to carry out the opening: box_id is the id this page was created
     * with, num is the draw count as text, and price is the price the server gave for that count.
     */
    public interface OpenBoxClick {
        void openOne(String box_id, String num,String price);

        void openTen(String box_id, String num,String price);
    }

}
