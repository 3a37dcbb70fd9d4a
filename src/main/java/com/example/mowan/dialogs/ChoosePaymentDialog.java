/*
 * Shows a bottom sheet for paying an order total with the diamond balance, WeChat or Alipay, and
 * hands the chosen type to a ChooseCategoryInterface when the order button is pressed. initView
 * fills in the balance and total, then each row listener writes payType and repaints the three
 * checkbox images. A balance equal to the string "0" hides the diamond checkbox and turns that row
 * into a link to RechargeActivity; setDiamond_amount lets the host redraw this after recharging.
 * The close icon asks for confirmation, then ends the host activity with a result instead of only
 * closing the dialog.
 */
package com.example.mowan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.BaseActivity;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.Utils;

public class ChoosePaymentDialog extends BaseDialog {

    private Context mContext;
    /**
     * One of "diamond", "wechat" or "alipay", and the value passed to chooseCategory; it starts as
     * "diamond" to match the diamond checkbox that initView ticks when the balance is not "0".
     */
    private String payType = "diamond";
    private ChooseCategoryInterface mInterface;
    /**
     * Preformatted total text, shown as given in tv_all_prices and never parsed.
     */
    private String all_price_diamond;
    /**
     * Kept as a field so setDiamond_amount can rewrite the balance after initView has run.
     */
    private TextView tv_balance;
    private UserInfoBean userInfoBean;

    public ChoosePaymentDialog(Context context, UserInfoBean userInfoBean,String all_price_diamond,ChooseCategoryInterface intf) {
        super(context);
        this.mContext = context;
        this.mInterface = intf;
        this.userInfoBean = userInfoBean;
        this.all_price_diamond = all_price_diamond;

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_payment;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        final RelativeLayout re_zuanshi = findViewById(R.id.re_zuanshi);
        final RelativeLayout re_weixin = findViewById(R.id.re_weixin);
        final RelativeLayout re_zhifubao = findViewById(R.id.re_zhifubao);
        final ImageView ch_im_zhifubao = findViewById(R.id.ch_im_zhifubao);
        final ImageView ch_im_weixin = findViewById(R.id.ch_im_weixin);
        final ImageView ch_zuanshi = findViewById(R.id.ch_zuanshi);
        Button bu_order = findViewById(R.id.bu_order);
        ImageView im_order_x = findViewById(R.id.im_order_x);
        TextView tv_recharge = findViewById(R.id.tv_recharge);
        tv_balance = findViewById(R.id.tv_balance);
        TextView tv_all_prices = findViewById(R.id.tv_all_prices);
        // userInfoBean must not be null; the amount is shown after the label exactly as the bean
        // returns it.
        tv_balance.setText("余额："+userInfoBean.getDiamond_amount());
        tv_all_prices.setText(all_price_diamond);
        // The test is a plain string match, so "0.00" or "00" count as a positive balance and
        // leave the diamond option selectable.
        if ("0".equals(userInfoBean.getDiamond_amount())){//钻石数量为0。不能选择
            ch_zuanshi.setVisibility(View.GONE);
            tv_recharge.setVisibility(View.VISIBLE);
        }else {
            ch_zuanshi.setVisibility(View.VISIBLE);
            tv_recharge.setVisibility(View.GONE);
            ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_press);
        }
        re_zuanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a zero balance the row opens recharge with request code 12 instead of
                // ticking, and the chosen payment stays. mContext must be a BaseActivity or the
                // cast throws.
                if ("0".equals(userInfoBean.getDiamond_amount())){
                    ((BaseActivity)mContext).startActivityForResult(new Intent(mContext, RechargeActivity.class),12);
                }else {
                    payType = "diamond";
                    ch_zuanshi.setImageResource(R.mipmap.btn_checkbox_press);
                    ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_normal);
                    ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_normal);
                }

            }
        });
        // Each payment row sets payType and repaints all three checkboxes so only one looks
        // ticked; another option would have to be reset in every listener.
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
        im_order_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does not dismiss directly; it first opens a translucent confirm
                // popup built by Utils.getDoneCancelPopupwindow.
                View inflate = Utils.getDoneCancelPopupwindow(mContext, "还差一步，确认离开吗？");
                final AlertDialog complaint_dialog = new AlertDialog.Builder(mContext, R.style.dialogTranslucent).create();
                complaint_dialog.setCanceledOnTouchOutside(true);
                complaint_dialog.setCancelable(true);
                // show() comes before setContentView because AlertDialog installs its own layout
                // when first shown, which would replace a view set earlier.
                complaint_dialog.show();
                complaint_dialog.getWindow().setContentView(inflate);
                TextView bt_confirm = (TextView) inflate.findViewById(R.id.bt_confirm);
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be an Activity. Confirming reuses the host's launch
                        // intent, adds position "11", returns result code 7 to its caller, then
                        // closes this dialog and finishes the activity.
                        Intent intent = ((Activity) mContext).getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("position", "11");
                        intent.putExtras(bundle);
                        ((Activity) mContext).setResult(7, intent);
                        ChoosePaymentDialog.this.dismiss();
                        ((Activity) mContext).finish();
                    }
                });
                TextView bt_cancel = (TextView) inflate.findViewById(R.id.bt_cancel);
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the confirm popup; the payment dialog stays open.
                        complaint_dialog.dismiss();
                    }
                });
            }
        });
        bu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after reporting the choice, so closing it is up to the
                // callback's owner; with no callback the button does nothing.
                if (null != mInterface) {
                    mInterface.chooseCategory(payType);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // No id is told apart, so every click routed here just dismisses the dialog.
        switch (view.getId()) {
        }
        dismiss();
    }

    public interface ChooseCategoryInterface {
        void chooseCategory(String payType);
    }

    /**
     * Only valid after initView has set tv_balance. The new amount also decides, as in initView,
     * whether the diamond row ticks or opens recharge.
     */
    public void setDiamond_amount(String diamond_amount) {
        tv_balance.setText("余额："+diamond_amount);
        userInfoBean.setDiamond_amount(diamond_amount);
        // Only visibility is updated here; payType and the checkbox image are left untouched.
        findViewById(R.id.ch_zuanshi).setVisibility("0".equals(diamond_amount) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_recharge).setVisibility("0".equals(diamond_amount) ? View.VISIBLE : View.GONE);
    }
}
