/*
 * Runs the withdrawal screen, where the user picks Alipay or bank card, fills in account details,
 * requests an SMS code and submits a withdrawal. On start, getUserInfo decides which payout
 * methods to show and sets payment. It then calls getlookWithdraw, which prefills and locks fields
 * already on record and shows the balance. Tapping a method tab changes payment and reloads that
 * info. Submitting checks chexType and the required fields, then getWithdraw posts one map whose
 * keys depend on payment. A TimeCount countdown locks the code button for 60 seconds after each
 * request.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LookWithdrawInfo;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.WindowStatusBarColorUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.li_zhifubao)
    LinearLayout li_zhifubao;
    @ViewInject(R.id.li_bank)
    LinearLayout li_bank;
    @ViewInject(R.id.edAlipaymoney)
    EditText edAlipaymoney;
    @ViewInject(R.id.cardNo)
    EditText cardNo;
    @ViewInject(R.id.idnumber)
    EditText idnumber;
    @ViewInject(R.id.tvbalance)
    TextView tvbalance;  //账户余额
    @ViewInject(R.id.alipayaccount)
    EditText alipayaccount;
    @ViewInject(R.id.alipay_code)
    EditText alipay_code;
    @ViewInject(R.id.alipay_age)
    EditText alipay_age;
    @ViewInject(R.id.alipay_verificationcode)
    EditText alipay_verificationcode;
    @ViewInject(R.id.im_alipaySendcode)
    TextView im_alipaySendcode;    //获取验证码
    @ViewInject(R.id.li_chex_zhifubao)
    LinearLayout li_chex_zhifubao;
    @ViewInject(R.id.li_chex_bank)
    LinearLayout li_chex_bank;
    @ViewInject(R.id.tvalipay_yanzm)
    EditText tvalipay_yanzm;
    @ViewInject(R.id.im_chex)
    ImageView im_chex;
    @ViewInject(R.id.li_xieyi)
    LinearLayout li_xieyi;
    @ViewInject(R.id.bu_sub)
    Button bu_sub;
    @ViewInject(R.id.imAlipay)
    ImageView imAlipay;
    @ViewInject(R.id.tvOther)
    TextView tvOther;

    /**
     * Agreement checkbox state; it starts checked in initView, li_xieyi flips it, and submission
     * is refused while it is false.
     */
    boolean chexType = true; //true选中  false没有选中

    /**
     * Only "alipay" or "bank" is ever assigned. The value picks the visible input panel, is sent
     * as "type" to getlookWithdraw, and decides which account keys getWithdraw adds.
     */
    private String payment="alipay"; //提现方式 alipay=支付宝提现 bank=银行卡提现
    /**
     * Stays null until the first valid code request, so the cleanup in onDestroy has to check for
     * null.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        WindowStatusBarColorUtil.setTitleBarColor(this, true);
        ViewUtils.inject(this);
        setTitle("提现");
        initView();
        tvOther.setText("提现记录");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to im_alipaySendcode after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every clickable view is routed to this activity's onClick. The checkbox image is reset to
     * match chexType = true before the user info request goes out.
     */
    private void initView() {
        ivBack.setOnClickListener(this);
        li_chex_zhifubao.setOnClickListener(this);
        li_chex_bank.setOnClickListener(this);
        li_xieyi.setOnClickListener(this);
        im_alipaySendcode.setOnClickListener(this);
        bu_sub.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        im_chex.setImageResource(R.mipmap.btn_checkbox_press);
        chexType=true;
        getUserInfo();

    }



    /**
     * When both flags are "1", both tabs stay as the layout left them and info loads for the
     * current payment. When only one flag is "1", the other tab is hidden and payment is forced to
     * match. When neither is "1", nothing more is loaded.
     */
    private void getUserInfo() {
        HttpRequestUtil.getHttpRequest(false,null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                MyLogger.d("个人信息","个人信息成功");
                // The flags are compared with "1".equals, so any other value, null included,
                // counts as off rather than throwing.
                if ("1".equals(data.getBanck_view()) && "1".equals(data.getAli_view())){
                    getlookWithdraw(payment);
                } else if ("1".equals(data.getAli_view())){
                    li_chex_zhifubao.setBackgroundResource(R.mipmap.icon_withdraw_1);
                    li_chex_bank.setBackgroundResource(R.mipmap.icon_withdraw_3);
                    imAlipay.setImageResource(R.mipmap.icon_zhifubao_pro);
                    li_zhifubao.setVisibility(View.VISIBLE);
                    li_bank.setVisibility(View.GONE);
                    payment="alipay";
                    li_chex_zhifubao.setVisibility(View.VISIBLE);
                    li_chex_bank.setVisibility(View.GONE);
                    getlookWithdraw(payment);
                } else if ("1".equals(data.getBanck_view())) {
                    li_chex_zhifubao.setBackgroundResource(R.mipmap.icon_withdraw_3);
                    li_chex_bank.setBackgroundResource(R.mipmap.icon_withdraw_2);
                    imAlipay.setImageResource(R.mipmap.icon_zhifubao_bro);
                    li_zhifubao.setVisibility(View.GONE);
                    li_bank.setVisibility(View.VISIBLE);
                    payment="bank";
                    li_chex_zhifubao.setVisibility(View.GONE);
                    li_chex_bank.setVisibility(View.VISIBLE);
                    getlookWithdraw(payment);
                }
            }
            @Override
            public void onFailed(String errorCode, String message) {
                ToastUtil.showToast(WithdrawActivity.this,message);
            }
        }.setContext(this));
    }

    /**
     * The handler dispatches on view id, and each case ends with break. The submit case can also
     * return early after showing a validation toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
            // Selecting a tab swaps both tab backgrounds and the icon, shows the matching input
            // panel and reloads that method's saved details. The hidden panel's fields keep
            // whatever they held.
            case R.id.li_chex_zhifubao:
                li_chex_zhifubao.setBackgroundResource(R.mipmap.icon_withdraw_1);
                li_chex_bank.setBackgroundResource(R.mipmap.icon_withdraw_3);
                imAlipay.setImageResource(R.mipmap.icon_zhifubao_pro);
                li_zhifubao.setVisibility(View.VISIBLE);
                li_bank.setVisibility(View.GONE);
                payment="alipay";
                getlookWithdraw(payment);
                break;
            case R.id.li_chex_bank:
                li_chex_zhifubao.setBackgroundResource(R.mipmap.icon_withdraw_3);
                li_chex_bank.setBackgroundResource(R.mipmap.icon_withdraw_2);
                imAlipay.setImageResource(R.mipmap.icon_zhifubao_bro);
                li_zhifubao.setVisibility(View.GONE);
                li_bank.setVisibility(View.VISIBLE);
                payment="bank";
                getlookWithdraw(payment);
                break;
            // The phone number is read from alipay_verificationcode, and that same field is sent
            // as "phone" on submission.
            case R.id.im_alipaySendcode:
                //点击获取验证码
                if (!TextUtils.isEmpty(alipay_verificationcode.getText().toString().trim())){
                    //判断手机号是否正确
                    String iphoneNumber=alipay_verificationcode.getText().toString().trim();
                    // The pattern needs exactly 11 digits: a 1, then a digit from 3 to 9, then
                    // nine more. A 10-digit entry, or one whose second digit is 2, gets the format
                    // toast instead.
                    if (iphoneNumber.matches("[1][3456789]\\d{9}")){
                        // The countdown starts before the code request is sent, so the button is
                        // locked even if the request fails.
                        mTimeCount=new TimeCount(60000,1000);
                        mTimeCount.start();
                        getVerify(alipay_verificationcode.getText().toString().trim());
                        // This dialog is closed by getVerify's success or failure callback.
                        mDialogHelper.startProgressDialog();
                    }else {
                        ToastUtil.showToast(WithdrawActivity.this,"请输入正确的手机号码");
                    }
                }else {
                    ToastUtil.showToast(WithdrawActivity.this,"手机号码不能为空");
                }
                break;
            // Each tap flips chexType and the checkbox image together, so the two stay in step.
            case R.id.li_xieyi:
                if (chexType){
                    chexType=false;
                    im_chex.setImageResource(R.mipmap.btn_checkbox_normal);
                }else {
                    chexType=true;
                    im_chex.setImageResource(R.mipmap.btn_checkbox_press);
                }
                break;
            case R.id.bu_sub:
                //点击提现
                if (!chexType){
                    ToastUtil.showToast(WithdrawActivity.this,"请勾选同意条款");
                }else {
                    // Alipay needs only the account number. Bank needs both the card number and
                    // the ID number.
                    if ("alipay".equals(payment)){
                        if (TextUtils.isEmpty(alipayaccount.getText().toString().trim())){
                            ToastUtil.showToast(WithdrawActivity.this,"请输入正确支付宝账号");
                            return;
                        }
                    }else if ("bank".equals(payment)){
                        if (TextUtils.isEmpty(cardNo.getText().toString().trim())){
                            ToastUtil.showToast(WithdrawActivity.this,"请输入正确银行卡号");
                            return;
                        }
                        if (TextUtils.isEmpty(idnumber.getText().toString().trim())){
                            ToastUtil.showToast(WithdrawActivity.this,"请输入正确身份号");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(alipay_verificationcode.getText().toString().trim())){
                        ToastUtil.showToast(WithdrawActivity.this,"请输入正确手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(alipay_code.getText().toString().trim())){
                        ToastUtil.showToast(WithdrawActivity.this,"请输入验证码");
                        return;
                    }
                    // The current payment value is passed along, so the request matches the panel
                    // the user filled in.
                    getWithdraw(payment);
                }
                break;
            case R.id.tvOther:
                ActivityUtils.startActivity(WithdrawalRecordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 提现
     * @param payment
     */
    private void getWithdraw(String payment) {
        // The dialog opened here is closed in both callbacks.
        mDialogHelper.startProgressDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("payment",payment);
        // Alipay adds alipay_number, while bank adds bank_number and auth_card. The amount, phone,
        // name and code keys are always sent.
        if ("alipay".equals(payment)){
            map.put("alipay_number",alipayaccount.getText().toString().trim());
        }else if ("bank".equals(payment)){
            map.put("bank_number",cardNo.getText().toString().trim());
            map.put("auth_card",idnumber.getText().toString().trim());
        }
        map.put("amount",edAlipaymoney.getText().toString().trim());
        map.put("phone",alipay_verificationcode.getText().toString().trim());
        map.put("truename",alipay_age.getText().toString().trim());
        map.put("code",alipay_code.getText().toString().trim());
        HttpRequestUtil.getHttpRequest(true,map).getWithdraw(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(WithdrawActivity.this,"提现成功");
                MyLogger.d("提现成功","提现成功");
                // After a successful withdrawal the screen closes, so there is no need to reset
                // the form.
                finish();
            }
            @Override
            public void onFailed(String errorCode, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(WithdrawActivity.this,message);
            }
        }.setContext(this));
    }

    /**
     * 提现信息
     * @param payment
     */
    private void getlookWithdraw(String payment) {
        // This runs on every tab switch as well as on start. Each call opens the progress dialog,
        // and its own callback closes it.
        mDialogHelper.startProgressDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("type",payment);
        HttpRequestUtil.getHttpRequest(true,map).getlookWithdraw(map).enqueue(new BaseCallback<LookWithdrawInfo>() {
            @Override
            public void onSuccess(LookWithdrawInfo data) {
                mDialogHelper.stopProgressDialog();
                MyLogger.d("查看信息","提现成功");
                if (data!=null){
                    // A field is filled and disabled whenever the server value is anything but the
                    // empty string. Nothing in this class re-enables it, so it stays locked across
                    // later tab switches.
                    if (!"".equals(data.getTrue_name())){
                        alipay_age.setText(data.getTrue_name());
                        alipay_age.setEnabled(false);
                    }
                    if (!"".equals(data.getAlipay_number())){
                        alipayaccount.setText(data.getAlipay_number());
                        alipayaccount.setEnabled(false);
                    }
                    if (!"".equals(data.getBank_number())){
                        cardNo.setText(data.getBank_number());
                        cardNo.setEnabled(false);
                    }
                    if (!"".equals(data.getAuth_card())){
                        idnumber.setText(data.getAuth_card());
                        idnumber.setEnabled(false);
                    }
                    if (!"".equals(data.getPhone())){
                        alipay_verificationcode.setText(data.getPhone());
                        alipay_verificationcode.setEnabled(false);
                    }
                    // The balance label is refreshed on every successful lookup, whichever method
                    // was requested.
                    tvbalance.setText("账户余额："+data.getBalance());
                }
            }
            @Override
            public void onFailed(String errorCode, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(WithdrawActivity.this,message);
            }
        });
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void getVerify(String phone) {
        // Only the phone and a fixed country field are sent. The progress dialog this closes is
        // opened by the onClick code that calls this method.
        Map<String,Object> map =new HashMap<>();
        map.put("phone",phone);
        map.put("phone_country","86");
        HttpRequestUtil.getHttpRequest(false,map).getVerify(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailed(String errorCode, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(WithdrawActivity.this,message);
            }
        }.setContext(this));
    }

    /**
     * The countdown drives the code button label. Being an inner class, it reaches
     * im_alipaySendcode directly.
     */
    class TimeCount extends CountDownTimer{

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label is restored and the button can be tapped again
            // for a new code.
            im_alipaySendcode.setText("重新获取");
            im_alipaySendcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick. The seconds use integer division, so 59500 ms
            // shows as 59.
            im_alipaySendcode.setClickable(false);
            im_alipaySendcode.setText("重新获取("+millisUntilFinished/1000+")");
        }
    }
}
