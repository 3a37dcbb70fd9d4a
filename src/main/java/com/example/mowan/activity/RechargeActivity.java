/*
 * Lets the user pick a recharge package from a grid loaded from the server and start paying for
 * it. onCreate injects the views, wires the click listeners, registers a custom-notification
 * observer, and loads both the diamond balance and the package list. A grid tap updates the shared
 * fields index and amount; the adapter reads index to highlight a cell, and amount goes into every
 * payment request. The order button opens ChooseRechargeTypeDialog, and its chooseRe callback
 * starts the web payment flow. Success arrives either as a custom notification or as an Alipay SDK
 * result on mHandler, and both paths set RESULT_OK and finish.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ABaseAdapter;
import com.example.mowan.dialogs.ChooseRechargeTypeDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PayResult;
import com.example.mowan.model.RechargInfo;
import com.example.mowan.model.RechargePayInfo;
import com.example.mowan.model.RechargePayInfoWeb;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.NoGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ChooseRechargeTypeDialog.ChooseReInterface so the dialog can hand the chosen payment
 * type back through chooseRe.
 */
public class RechargeActivity extends BaseActivity  implements ChooseRechargeTypeDialog.ChooseReInterface{
    @ViewInject(R.id.tv_service)
    private TextView tv_service;
    @ViewInject(R.id.gvItem)
    private NoGridView gvItem;
    @ViewInject(R.id.tvdiamond)
    TextView tvdiamond;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.bu_order)
    Button bu_order;
    /**
     * Created only when getRecharg succeeds, so the grid has no adapter, and no cells to tap,
     * before then.
     */
    private RechargeAdapter mAdapter;
    /**
     * WeChat API handle built in onCreate and used by the wechat branch of getRechargePay to send
     * a PayReq.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before initView, because the @ViewInject fields stay null until injection.
        ViewUtils.inject(this);
        initView();
        setTitle("充值");
        // Registers the observer here; onDestroy removes it with register set to false.
        registerCustomMessageObservers(true);
        initDate();
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WECHAT_APP_ID");

    }

    private void initDate() {
        getUserInfo();
        getRecharg();

        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter compares each position with index to pick its background.
                // notifyDataSetChanged rebinds every cell, so the old highlight is cleared:
                // tapping position 2 gives cell 2 icon_recharg_k and all other cells bg_recharg.
                index = position;
                // Stores the selected item's price string, which getRechargePayWeb and
                // getRechargePay send as "amount".
                amount = mAdapter.getList().get(position).getPrice();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        tv_service.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        bu_order.setOnClickListener(this);
        // Paint.setFlags replaces all existing paint flags with the underline flag alone, which is
        // why anti-aliasing is turned back on in the next line.
        tv_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       tv_service.getPaint().setAntiAlias(true);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_service:
                NimUIKit.startP2PSession(this, "service_account");
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.bu_order:
                requestRecharge();
                // The dialog reports the chosen payment type through chooseRe on this activity.
                new ChooseRechargeTypeDialog(this,this).show();
                break;
            default:
                break;
        }
    }

    /**
     * Null until getRecharg succeeds, which sets it to the first item's price to match the default
     * index of 0.
     */
    private String amount;
    private int index = 0;

    private void getUserInfo() {
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                if (response != null) {
                    MyLogger.d("个人信息",Integer.parseInt(response.getProcess())+"");
                    // The balance is reloaded here from onCreate, onResume and after an Alipay
                    // success, so it reflects any completed recharge.
                    tvdiamond.setText(response.getDiamond_amount());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(RechargeActivity.this, message);
            }
        }.setContext(this));
    }
   private void getRecharg() {
       // Both callbacks below stop this progress dialog, on success and on failure.
       mDialogHelper.startProgressDialog();
       HttpRequestUtil.getHttpRequest(false, null).getRecharg().enqueue(new BaseCallback<RechargInfo>() {
            @Override
            public void onSuccess(RechargInfo response) {
                mDialogHelper.stopProgressDialog();
                // Each successful load builds a new adapter that replaces any previous one on the
                // grid.
                mAdapter = new RechargeAdapter(mContext, response.getList());
                gvItem.setAdapter(mAdapter);
                // Defaults the amount to the first package, the same cell the adapter highlights
                // while index is 0.
                amount = response.getList().get(0).getPrice();

            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(RechargeActivity.this, message);
            }
        });
    }

    /**
     * Request code that onRequestPermissionsResult uses to recognise the CALL_PHONE request.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for it and
     * returns false, and the caller's action is retried from onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty permissions array, as on a cancelled request, falls to the else branch,
            // where call checks again and may ask once more.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                call("tel:5550100");
            }

        }
    }

    public void call(String phoneNumber) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // Reached only when the permission is already held; otherwise the request dialog shows
            // and this start is skipped.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber)));
        }
    }

    public class RechargeAdapter extends ABaseAdapter<RechargInfo.ListBean> {

        public RechargeAdapter(Context context, List<RechargInfo.ListBean> list) {
            super(context, list);
        }

        @Override
        protected View getViewItemSingle(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.item_gv_recharg, parent, false);
                holder = new ViewHolder();
                holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.rlBg = (LinearLayout) convertView.findViewById(R.id.rlBg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_jine.setText(data.get(position).getPrice_diamond());
            // Shows the price with the yuan suffix; the first TextView holds the diamond count for
            // the same package.
            holder.tv_price.setText(data.get(position).getPrice() + "元");

            // The background is set on every bind, in both branches, because a recycled row keeps
            // whatever background it had for its previous position.
            if (position == index) {
                holder.rlBg.setBackgroundResource(R.mipmap.icon_recharg_k);
            } else {
                holder.rlBg.setBackgroundResource(R.drawable.bg_recharg);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_jine, tv_price;
            LinearLayout rlBg;
        }
    }

    /**
     * Parses the notification content as JSON and acts only when result_code equals "success",
     * closing the page with RESULT_OK. Any other content is ignored, and malformed JSON is only
     * logged.
     */
    Observer<CustomNotification> customNotificationObserver = (CustomNotification notification) -> {
        try {

            JSONObject object = JSONObject.parseObject(notification.getContent());
            String succId = object.getString("result_code");
            if ("success".equals(succId)) {
                ToastUtil.showToast(this, "支付成功");
                Intent intent = new Intent();
                intent.putExtra("diamond_amount", "12");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (JSONException e) {
            LogUtil.e("mowan", e.getMessage());
        }


    };

    /**
     * Posts amount and payment type, then opens the payment page returned in content. "alipay"
     * opens H5WebViewActivity; "wechat" opens H5WXWebViewActivity and also passes the referer. Any
     * other type, or null content, opens nothing.
     */
    private void getRechargePayWeb(String type) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("payment",type);
        HttpRequestUtil.getHttpRequest(true, map).getRechargePayWeb(map).enqueue(new BaseCallback<RechargePayInfoWeb>() {
            @Override
            public void onSuccess(RechargePayInfoWeb response) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("支付","支付");
                if (response!=null) {
                    MyLogger.e("支付状态",response.getContent());
                   if (response.getContent()!=null) {
                      if ("alipay".equals(type)) {
                          H5WebViewActivity.startAction(RechargeActivity.this,response.getContent());
                      }else if ("wechat".equals(type)) {
                          H5WXWebViewActivity.startAction(RechargeActivity.this,response.getContent(),response.getReferer());
                      }
                   }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(RechargeActivity.this, message);
            }
        }.setContext(this));
    }

    private void registerCustomMessageObservers(boolean register) {
        // The same customNotificationObserver instance is passed both times, which is what lets
        // the false call remove the one added in onCreate.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }


    /**
     * Native-SDK counterpart of getRechargePayWeb: it sends the same amount and payment map but
     * pays inside the app instead of through a web page.
     */
    private void getRechargePay(String type) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("payment",type);
        HttpRequestUtil.getHttpRequest(true, map).getRechargePay(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("支付","支付");
                if (response!=null) {
                    // The untyped response is serialised back to JSON and parsed again into
                    // RechargePayInfo to get typed getters.
                    RechargePayInfo rechargePayInfo = GsonUtils.getGson().fromJson(new Gson().toJson(response),RechargePayInfo.class);
                    MyLogger.e("支付状态",rechargePayInfo.getContent());
                    if ("alipay".equals(type)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                // payV2 blocks until the Alipay flow ends, which is why this runs
                                // on a new thread instead of the main thread.
                                Map<String, String> result = alipay.payV2(rechargePayInfo.getContent(), true);
                                MyLogger.d("支付宝","支付宝");
                                // The result map is posted to mHandler so that it is handled, and
                                // the toasts shown, on the main thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else if ("wechat".equals(type)){
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Builds the WeChat pay request from the server's prepay fields,
                                // with the package value fixed to "Sign=WXPay", and sends it
                                // through the handle registered in onCreate.
                                PayReq request = new PayReq();
                                request.appId = rechargePayInfo.getAppid();
                                request.partnerId = rechargePayInfo.getPartnerid();
                                request.prepayId= rechargePayInfo.getPrepayid();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr= rechargePayInfo.getNoncestr();
                                request.timeStamp= rechargePayInfo.getTimestamp();
                                request.sign= rechargePayInfo.getSign();
                                api.sendReq(request);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(RechargeActivity.this, message);
            }
        }.setContext(this));
    }


    /**
     * Message code that tags Alipay results for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("resultStatus",resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, refreshes the balance, returns RESULT_OK with a
                        // diamond_amount extra to the caller, and closes.
                        getUserInfo();
                        Intent intent = new Intent();
                        intent.putExtra("diamond_amount", "12");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        Toast.makeText(RechargeActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Every type chosen in the dialog goes to the web payment flow.
     */
    @Override
    public void chooseRe(String type) {
       getRechargePayWeb(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate, so notifications are no longer delivered to
        // this finished activity.
        registerCustomMessageObservers(false);
    }

    private void requestRecharge() {
    }
}
