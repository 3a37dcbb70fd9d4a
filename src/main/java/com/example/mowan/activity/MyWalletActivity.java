/*
 * Shows the wallet balances and opens the screens for recharge, withdrawal, gifts and the detail
 * lists. getWallet fetches MyWalletInfo, keeps it in myWalletInfo and fills the balance text
 * views. initView calls it, and onResume calls it again each time the screen returns to the front,
 * so balances refresh after another screen closes; on first start both run, so two requests go
 * out. The diamond conversion dialog receives the cached info and calls chooseRe with an amount,
 * which posts the conversion and then reloads the wallet.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.dialogs.ChooseConversiondiamondDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.MyWalletInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.WindowStatusBarColorUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements ChooseConversiondiamondDialog.ChooseReInterface {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tvMyGift)
    private TextView tvMyGift;
    @ViewInject(R.id.tvWithdraw)
    private TextView tvWithdraw;
    @ViewInject(R.id.tv_recharge)
    private TextView tv_recharge;
    @ViewInject(R.id.tv_duizuan)
    private TextView tv_duizuan;
    @ViewInject(R.id.tv_diamond_amount)
    private TextView tv_diamond_amount;
    @ViewInject(R.id.tv_total_coin_amount)
    private TextView tv_total_coin_amount;
    @ViewInject(R.id.tv_gift_nums)
    private TextView tv_gift_nums;

    @ViewInject(R.id.li_minxi)
    private LinearLayout li_minxi;
    @ViewInject(R.id.li_jin_minxi)
    private LinearLayout li_jin_minxi;
    @ViewInject(R.id.li_liwu)
    private LinearLayout li_liwu;
    /**
     * Comes from the "auth_card" intent extra. Only the exact string "0" blocks withdrawal; a
     * missing extra is null, "0".equals(null) is false, and withdrawal is allowed.
     */
    private String auth_card = "";
    /**
     * Null until the first getWallet success; tv_duizuan passes it as it is to the conversion
     * dialog.
     */
    private MyWalletInfo myWalletInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        WindowStatusBarColorUtil.setTitleBarColor(this, true);
        ViewUtils.inject(this);
        setTitle("我的钱包");
        initView();
    }

    private void initView() {
        auth_card = getIntent().getStringExtra("auth_card");
        ivBack.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_duizuan.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        li_jin_minxi.setOnClickListener(this);
        li_liwu.setOnClickListener(this);
        tvMyGift.setOnClickListener(this);
        li_minxi.setOnClickListener(this);
        getWallet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.tv_duizuan:
                // The dialog reports the chosen amount back through chooseRe on this activity.
                new ChooseConversiondiamondDialog(this, myWalletInfo, this).show();
                break;
            case R.id.li_liwu:
                // Both detail rows open DetailActivity and differ only in the "junmpType" extra:
                // "2" here and "1" for li_jin_minxi.
                startActivity(new Intent(this, DetailActivity.class).putExtra("junmpType", "2"));
                break;
            case R.id.li_minxi:
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            case R.id.li_jin_minxi:
                startActivity(new Intent(this, DetailActivity.class).putExtra("junmpType", "1"));
                break;
            case R.id.tvMyGift:
                startActivity(new Intent(this, MyGiftActivity.class));
                break;
            case R.id.tvWithdraw:
                // Uses return instead of break so WithdrawActivity is not started after the toast.
                if ("0".equals(auth_card)) {
                    ToastUtil.showToast(MyWalletActivity.this, "成为大神才能提现");
                    return;
                }
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            default:
                break;
        }
    }

    private void getWallet() {
        // Both callback paths stop this progress dialog.
        mDialogHelper.startProgressDialog();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        HttpRequestUtil.getHttpRequest(true, objectObjectHashMap).getWallet(objectObjectHashMap).enqueue(new BaseCallback<MyWalletInfo>() {
            @Override
            public void onSuccess(MyWalletInfo myWalletInfo) {
                mDialogHelper.stopProgressDialog();
                // A null body keeps the earlier cached info and the earlier text values.
                if (myWalletInfo != null) {
                    MyWalletActivity.this.myWalletInfo = myWalletInfo;
                    tv_diamond_amount.setText(myWalletInfo.getDiamond_amount());
                    tv_gift_nums.setText(myWalletInfo.getTotal_coin_amount());
                    tv_total_coin_amount.setText(myWalletInfo.getGift_nums());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyWalletActivity.this, message);
            }
        });
    }

    @Override
    public void chooseRe(String money) {
        // The dialog's string goes out unchanged as the "amount" parameter.
        getConversionDiamond(money);
    }

    private void getConversionDiamond(String amount) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        HttpRequestUtil.getHttpRequest(true, map).getConversionDiamond(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyWalletActivity.this, "兑换成功");
                MyLogger.d("兑换成功", "兑换成功");
                // Fetches the balances again so the screen shows the new amounts after the
                // conversion.
                getWallet();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyWalletActivity.this, message);
            }
        }.setContext(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balances each time the activity returns to the foreground, e.g. after
        // RechargeActivity or WithdrawActivity closes.
        getWallet();
    }
}
