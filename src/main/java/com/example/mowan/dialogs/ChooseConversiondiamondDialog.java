/*
 * Coin-to-diamond amount prompt: initView shows the current coin balance, and the confirm button
 * checks the typed amount against that balance before passing the trimmed text to
 * ChooseReInterface and closing.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.model.MyWalletInfo;
import com.example.mowan.util.ToastUtil;

import java.math.BigDecimal;

/**
 * Description: 金币兑换钻石 - asks how many coins to convert, at most the wallet's coin balance,
 * and hands the amount to the caller.
 */
public class ChooseConversiondiamondDialog extends BaseDialog {
    private MyWalletInfo myWalletInfo;
    private ChooseReInterface mInterface;
    private EditText et_amount;

    public interface ChooseReInterface {
        void chooseRe(String money);
    }

    /**
     * data may be null while the wallet is still loading; the balance then counts as 0.
     */
    public ChooseConversiondiamondDialog(Context context, MyWalletInfo data, ChooseReInterface mInterface) {
        super(context);
        myWalletInfo = data;
        this.mInterface = mInterface;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_conversion_diamond;
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        TextView tv_coin = findViewById(R.id.tv_coin);
        et_amount = findViewById(R.id.et_amount);
        // toPlainString keeps the balance in plain digits rather than exponent notation.
        tv_coin.setText(getCoin().toPlainString());
        findViewById(R.id.bu_order).setOnClickListener(this);
        findViewById(R.id.im_order_x).setOnClickListener(this);
    }

    /**
     * Parses the balance afresh on each call; a null wallet or an unparsable total both raise a
     * RuntimeException and are treated as zero.
     */
    private BigDecimal getCoin() {
        try {
            return new BigDecimal(myWalletInfo.getTotal_coin_amount());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void onClick(View v) {
        // The only other registered view is the close icon, which dismisses without reporting.
        if (v.getId() != R.id.bu_order) {
            dismiss();
            return;
        }
        String amount = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(mContext, "兑换金币数不能空");
            return;
        }
        BigDecimal value = new BigDecimal(amount);
        // Rejects both "0" and negatives such as "-5" before the balance check.
        if (value.signum() <= 0) {
            ToastUtil.showToast(mContext, "金额不能为零");
            return;
        }
        // An amount equal to the balance is allowed: with 100 coins, "100" passes and "100.5" is
        // refused.
        if (value.compareTo(getCoin()) > 0) {
            ToastUtil.showToast(mContext, "金币不足");
            return;
        }
        if (mInterface != null) {
            // Passes the trimmed string, not the parsed value, so the caller receives exactly what
            // was typed, e.g. "050" stays "050".
            mInterface.chooseRe(amount);
        }
        dismiss();
    }
}
