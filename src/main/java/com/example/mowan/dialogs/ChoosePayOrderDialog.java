/*
 * Bottom dialog that confirms an order. It shows the diamond price from the DataBean, loads the
 * user's diamond balance, and lets the user pick diamond, WeChat or Alipay payment. The row
 * listeners write the choice into payType and swap the checkbox images so that one row looks
 * checked. The confirm button only reports payType to the listener set with setOnOrderPayListener
 * and does not dismiss the dialog. The balance request starts in initView and fills userInfoBean,
 * which the diamond row reads.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;

/**
 * Description: 下单确认
 */
public class ChoosePayOrderDialog extends BaseDialog {
    private Context mContext;
    /**
     * Payment reported on confirm, one of diamond, wechat or alipay. It starts as diamond even
     * before the balance is known.
     */
    private String payType = "diamond";
    private TextView tv_recharge;
    private TextView tv_balance;
    /**
     * Stays null until getUserInfo succeeds; the diamond row checks for null before reading it.
     */
    private UserInfoBean userInfoBean;
    private ImageView ch_zuanshi;
    private BeanInfo.DataBean dataBean;
    private String total_amount;

    public ChoosePayOrderDialog(Context context, BeanInfo.DataBean dataBean) {
        super(context);
        mContext = context;
        this.dataBean = dataBean;
        this.total_amount = total_amount;
    }

    public interface ChooseOrderPayInterface {
        void onOrderPayClick(String payType);
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        // The request is asynchronous. userInfoBean stays null until it succeeds.
        getUserInfo();
        RelativeLayout re_zuanshi = findViewById(R.id.re_zuanshi);
        RelativeLayout re_weixin = findViewById(R.id.re_weixin);
        RelativeLayout re_zhifubao = findViewById(R.id.re_zhifubao);
        ImageView ch_im_zhifubao = findViewById(R.id.ch_im_zhifubao);
        ImageView ch_im_weixin = findViewById(R.id.ch_im_weixin);
        ch_zuanshi = findViewById(R.id.ch_zuanshi);
        Button bu_order = findViewById(R.id.bu_order);
        ImageView im_order_x = findViewById(R.id.im_order_x);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_balance = findViewById(R.id.tv_balance);
        TextView tv_all_prices = findViewById(R.id.tv_all_prices);
        // The total shown is the amount from getFact_amount_diamond.
        tv_all_prices.setText(dataBean.getFact_amount_diamond());
        re_zuanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A known zero balance opens recharge and leaves the chosen payment as it is.
                // Before the balance arrives, or after its request failed, diamond is chosen.
                if (userInfoBean != null && "0".equals(userInfoBean.getDiamond_amount())) {
                    mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                } else {
                    payType = "diamond";
                    ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_press);
                    ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_normal);
                    ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_normal);
                }
            }
        });
        // Each payment row sets its own payType value, marks its own checkbox pressed and resets
        // the other two.
        re_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "wechat";
                ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_press);
                ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_normal);
                ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_normal);
            }
        });
        re_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "alipay";
                ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_normal);
                ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_press);
                ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_normal);
            }
        });
        // Recharge opens RechargeActivity and keeps this dialog open.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, RechargeActivity.class));
            }
        });
        im_order_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no listener set the tap does nothing; the dialog stays open in either case.
        bu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderPayClick != null) {
                    onOrderPayClick.onOrderPayClick(payType);
                }
            }
        });
    }

    /**
     * Set through setOnOrderPayListener and null until then.
     */
    ChooseOrderPayInterface onOrderPayClick;

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_payment;
    }

    /**
     * Dismisses for any view routed here; every view set up in initView uses its own anonymous
     * listener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:

                break;
        }
        dismiss();
    }

    public void setOnOrderPayListener(ChooseOrderPayInterface g_id) {
        onOrderPayClick = g_id;
    }

    //个人信息
    private void getUserInfo() {
        // Fetches the user info with no request parameters and fills the balance views from the
        // response.
        HttpRequestUtil.
                getHttpRequest(false,
                        null)
                .getUserInfo()
                .enqueue(new BaseCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        userInfoBean = data;
                        // Only a value equal to the string "0" counts as empty: the diamond
                        // checkbox is hidden and recharge is shown. Anything else, even "0.00",
                        // shows the checkbox in its pressed state.
                        if ("0".equals(userInfoBean.getDiamond_amount())) {
                            ch_zuanshi.setVisibility(View.GONE);
                            tv_recharge.setVisibility(View.VISIBLE);
                        } else {
                            ch_zuanshi.setVisibility(View.VISIBLE);
                            tv_recharge.setVisibility(View.GONE);
                            ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_press);
                        }
                        MyLogger.d("个人信息", "个人信息成功");
                        // The balance is shown as the label followed by the raw amount.
                        tv_balance.setText("余额：" + userInfoBean.getDiamond_amount());
                    }

                    @Override
                    public void onFailed(String url, String msg) {
                        MyLogger.d("个人信息", "个人信息成功");
                        ToastUtil.showToast(mContext, msg);
                    }
                }.setContext(mContext));
    }
}
