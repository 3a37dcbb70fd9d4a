/*
 * Bottom dialog that shows the gift worth that can be exchanged and the coin amount it yields,
 * then passes that coin amount to the ChooseReInterface callback on confirm. The coin field is
 * filled from MyGiftExchangeInfo and disabled, so the value sent is the one supplied with the
 * data.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.MyGiftExchangeInfo;
import com.example.mowan.util.ToastUtil;

/**
 * Description:我的礼物--选择兑换金币
 */
public class ChooseMyGiftDialog extends BaseDialog {
    private Context mContext;
    private MyGiftExchangeInfo myGiftExchangeInfo;
    private EditText tv_king;

    public ChooseMyGiftDialog(Context context, MyGiftExchangeInfo data, ChooseReInterface mInterface) {
        super(context);
        mContext = context;
        this.mInterface = mInterface;
        myGiftExchangeInfo = data;
    }

    public interface ChooseReInterface {
        void chooseRe(String g_id);
    }

    private ChooseReInterface mInterface;

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        ImageView im_order_x = findViewById(R.id.im_order_x);
        TextView tv_diamond = findViewById(R.id.tv_diamond);
        tv_king = findViewById(R.id.tv_king);
        Button bu_order = findViewById(R.id.bu_order);
        // Concatenating an empty string turns the coin value into text whatever its type.
        tv_king.setText(myGiftExchangeInfo.getCan_exchange_coin() + "");
        tv_king.setEnabled(false);
        bu_order.setOnClickListener(this);
        im_order_x.setOnClickListener(this);
        tv_diamond.setText(myGiftExchangeInfo.getCan_exchange_worth());
    }


    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_gif_diamond;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_order:
                // Both guards return before dismiss, so the dialog stays open with a toast when
                // the amount is empty or equals "0".
                if (TextUtils.isEmpty(tv_king.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "兑换金币数不能空");
                    return;
                }
                if ("0".equals(myGiftExchangeInfo.getCan_exchange_coin())) {
                    ToastUtil.showToast(mContext, "金额不能为零");
                    return;
                }
                if (mInterface != null) {
                    // The trimmed coin text goes to the callback; the dialog closes even when no
                    // callback was given.
                    mInterface.chooseRe(tv_king.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.im_order_x:
                dismiss();
                break;
            default:
        }
    }

}
