/*
 * Bottom dialog for picking WeChat or Alipay as the recharge method. All four clickable views send
 * their clicks to this dialog's onClick, which switches on the view id: the two rows set payType
 * and swap the checkbox images, the order button reports payType to ChooseReInterface and closes,
 * and the close icon just closes.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mowan.R;
import com.example.mowan.model.LoginBean;

public class ChooseRechargeTypeDialog extends BaseDialog {

    private Context mContext;
    private LoginBean loginBean;
    private String imei;
    private ImageView ch_im_weixin;
    private ImageView ch_im_zhifubao;
    private ChooseReInterface mInterface;
    /**
     * Either "alipay" or "wechat"; it starts as "alipay", so pressing order without choosing
     * reports Alipay.
     */
    private String payType = "alipay";
    public ChooseRechargeTypeDialog(Context context,ChooseReInterface intf) {
        super(context);
        this.mContext = context;
        this.mInterface = intf;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_rechargetype;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        ImageView im_order_x = findViewById(R.id.im_order_x);
        RelativeLayout re_weixin = findViewById(R.id.re_weixin);
        RelativeLayout re_zhifubao = findViewById(R.id.re_zhifubao);
        ch_im_zhifubao = findViewById(R.id.ch_im_zhifubao);
        ch_im_weixin = findViewById(R.id.ch_im_weixin);
        Button bu_order = findViewById(R.id.bu_order);
        // Registering the dialog as listener is what routes these clicks into onClick below; any
        // view added here also needs a case there.
        bu_order.setOnClickListener(this);
        re_weixin.setOnClickListener(this);
        re_zhifubao.setOnClickListener(this);
        im_order_x.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_weixin:
                payType = "wechat";
                ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_press);
                ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_normal);
                break;
            case R.id.re_zhifubao:
                payType = "alipay";
                ch_im_weixin.setImageResource(R.mipmap.btn_checkbox_normal);
                ch_im_zhifubao.setImageResource(R.mipmap.btn_checkbox_press);
                break;
            case R.id.bu_order:
                    // The dialog closes after the order button whether or not a callback was
                    // given.
                    if (null!=mInterface){
                        mInterface.chooseRe(payType);
                    }
                dismiss();
                    break;
                case R.id.im_order_x:
                    dismiss();
                    break;
        }
    }
    /**
     * Receives the payType string when the order button is pressed.
     */
    public interface ChooseReInterface {
        void chooseRe(String payType);
    }

}
