/*
 * Builds and pays an order for one service of a provider, then hands the user to a chat with that
 * provider. onCreate finds god_id in the launch extras and loads the provider details; initDate
 * then fills in the service, unit price and totals and starts loading the user's profile. The
 * quantity buttons, the service picker and the coupon picker all change shared state: num, price,
 * single_price_diamond, total_amount, all_price_diamond and coupon_id. Submitting creates an order
 * whose number, no, the payment dialog then settles. Diamond payments settle at once, while alipay
 * and wechat payments confirm out_trade_no through getPayOrderCat before getPayOrder. The screen
 * closes right away when in the foreground, or else later in onResume through payStats.
 */
package com.example.mowan.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.dialogs.ChooseCategoryDialog;
import com.example.mowan.dialogs.ChooseCoupuOrderDialog;
import com.example.mowan.dialogs.ChoosePaymentDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.ChooseCategoryInterface;
import com.example.mowan.manager.PayResult;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.CouponInfo;
import com.example.mowan.model.GodServiceInfo;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.model.RechargePayInfo;
import com.example.mowan.model.RechargePayInfoWeb;
import com.example.mowan.model.StatusPayInfo;
import com.example.mowan.model.SubOrderinfo;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class serves as the callback for both pickers: choose receives the service picked in
 * ChooseCategoryDialog, and chooseCategory receives the payment method picked in
 * ChoosePaymentDialog. onClick overrides a listener method, and initView relies on it by passing
 * this to each clickable view.
 */
public class OrderActivity extends BaseActivity implements ChooseCategoryInterface, ChoosePaymentDialog.ChooseCategoryInterface {

    /**
     * The fields below are filled by ViewUtils.inject in onCreate, which has to run before
     * initView, because initView dereferences them.
     */
    @ViewInject(R.id.bu_submit_order)
    Button bu_submit_order;
    @ViewInject(R.id.im_head)
    ImageView im_head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_services)
    TextView tv_services;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_calculate)
    TextView tv_calculate;
    @ViewInject(R.id.tv_all_prices)
    TextView tv_all_prices;
    @ViewInject(R.id.tv_actual_payment)
    TextView tv_actual_payment;
    @ViewInject(R.id.li_services)
    LinearLayout li_services;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;//返回
    @ViewInject(R.id.ivMore)
    ImageView ivMore;//分享
    @ViewInject(R.id.im_add)
    ImageView im_add;
    @ViewInject(R.id.im_subtract)
    ImageView im_subtract;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.liCoupu)
    LinearLayout liCoupu;
    //优惠券
    @ViewInject(R.id.tvCoupu)
    TextView tvCoupu;

    /**
     * This is the quantity ordered. It starts at 1, and the im_subtract branch never lets it fall
     * below 1.
     */
    private int num = 1;//数量
    /**
     * This is the unit price in yuan, parsed from the service's price string. total_amount is
     * always set to num * price; for example, num 3 and price 20 give 60.
     */
    private int price = 0;
    private int total_amount = 0;
    /**
     * This is the unit price in diamonds. all_price_diamond is num * single_price_diamond, and
     * that diamond total is sent as fact_amount_diamond, shown in the payment dialog and used as
     * the price when querying coupons.
     */
    private int single_price_diamond = 0;
    private int all_price_diamond = 0;
    private int actual_payment = 0;

    private String service_title = "";

    /**
     * onCreate resolves this from the extras, and initDate sets it again from the same source, or
     * from the loaded details.
     */
    private String god_id;
    private String god_service_id;
    private String god_service_order_id = "";
    private String im_accid;
    /**
     * This is the order number returned by getSubmitOrder. Every call to getPayOrder sends it, so
     * no payment can be settled before an order is submitted.
     */
    private String no;
    private OptionsPickerView pvCustomOptions;
    LinkedHashMap<String, String> maps = new LinkedHashMap<>();
    private String order_strings = "";
    private PlayDetailsInfo playDetailsInfo;
    /**
     * This is created only in getDialogData, after an order is submitted. Both chooseCategory and
     * getUserInfoDiamond_amount dereference it.
     */
    ChoosePaymentDialog choosePaymentDialog;
    //优惠券
    private String coupon_id = "";

    /**
     * getUserInfo loads this after the provider details arrive, and the payment dialog receives
     * it.
     */
    private UserInfoBean userInfoBean;
    private GodServiceInfo godServiceInfo;
    /**
     * This is non-null only when the "order" extra is a BeanInfo.DataBean. Any other object in
     * that extra, or no extra at all, leaves it null.
     */
    private BeanInfo.DataBean godservice;
    private IWXAPI api;
    private WxPayResultReceiver wxPayResultReceiver;
    /**
     * The service goes in under the "order" key. No "god_id" or "servicorder" extra is added.
     */
    public static void start(Context context, PlayDetailsInfo.ServicesBean service) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("order", service);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ViewUtils.inject(this);
        initView();

        setTitle("订单");
        // The custom notification observer is registered here and removed in onDestroy, so it
        // lives exactly as long as the activity.
        registerCustomMessageObservers(true);
//微信支付
        wxPayResultReceiver = new WxPayResultReceiver();
        // The receiver listens for the "WxPay" action and is not exported to other apps. onDestroy
        // unregisters it.
        registerReceiver(wxPayResultReceiver, new IntentFilter("WxPay"), Context.RECEIVER_NOT_EXPORTED);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.mipmap.icon_share);
        // The last call wins, so ivMore ends up hidden even though an icon has been set on it.
        ivMore.setVisibility(View.GONE);
        Intent intent = getIntent();
        // getSerializableExtra returns a plain Object. The instanceof test avoids a
        // ClassCastException when the extra has another type, and it yields false when the extra
        // is absent.
        Object order = intent.getSerializableExtra("order");
        godservice = order instanceof BeanInfo.DataBean ? (BeanInfo.DataBean) order : null;
        godServiceInfo = (GodServiceInfo) intent.getSerializableExtra("servicorder");
        // The sources are tried in order: a DataBean with a user, then a GodServiceInfo with a
        // god, then a bare "god_id" string. initDate uses the same order.
        if (godservice != null && godservice.getUser() != null) {
            god_id = godservice.getUser().getGod_id();
        } else if (godServiceInfo != null && godServiceInfo.getGod() != null) {
            god_id = godServiceInfo.getGod().getGod_id();
        } else {
            god_id = intent.getStringExtra("god_id");
        }
        // Nothing is priced until this request succeeds. Until then price and single_price_diamond
        // stay 0, so any totals computed earlier are 0.
        queryPlayDetailsData();
    }

    /**
     * Six views send their clicks to onClick, which switches on the view id.
     */
    private void initView() {
        liCoupu.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        im_add.setOnClickListener(this);
        im_subtract.setOnClickListener(this);
        bu_submit_order.setOnClickListener(this);
        li_services.setOnClickListener(this);
    }

    /**
     * This runs only after playDetailsInfo is set, because every branch reads the name and avatar
     * from it. The first two branches take the service from the launch extra. The fallback takes
     * the first entry of the details' service list, so an empty list throws there.
     */
    private void initDate() {
        if (godservice != null && godservice.getUser() != null) {
            god_id = godservice.getUser().getGod_id();
            god_service_id = godservice.getGod_service_id();
            tv_services.setText(godservice.getService_title());
            // A calculate_id from "1" to "5" picks the unit label. Any other value leaves the
            // label as it was.
            if ("1".equals(godservice.getCalculate_id())) {
                tv_calculate.setText("元/半小时");
            } else if ("2".equals(godservice.getCalculate_id())) {
                tv_calculate.setText("元/小时");
            } else if ("3".equals(godservice.getCalculate_id())) {
                tv_calculate.setText("元/局");
            } else if ("4".equals(godservice.getCalculate_id())) {
                tv_calculate.setText("元/次");
            } else if ("5".equals(godservice.getCalculate_id())) {
                tv_calculate.setText("元/首");
            }
            // Integer.parseInt accepts only whole-number strings. A price such as "19.9" or an
            // empty string throws NumberFormatException.
            price = Integer.parseInt(godservice.getPrice());
            tv_price.setText(godservice.getPrice());
            tv_name.setText(playDetailsInfo.getName());
            single_price_diamond = Integer.parseInt(godservice.getPrice_diamond());
            GlideUtil.setPictureUrl(this, im_head, playDetailsInfo.getAvatar(), 10, R.mipmap.img_default_head);
            tv_all_prices.setText(godservice.getPrice() + "元");
            tv_actual_payment.setText(godservice.getPrice() + "元");
        } else if (godServiceInfo != null && godServiceInfo.getGod() != null) {
            god_id = godServiceInfo.getGod().getGod_id();
            god_service_id = godServiceInfo.getGod_service().getId();
            tv_services.setText(godServiceInfo.getGod_service().getTitle());
            if ("1".equals(godServiceInfo.getGod_service().getCalculate_id())) {
                tv_calculate.setText("元/半小时");
            } else if ("2".equals(godServiceInfo.getGod_service().getCalculate_id())) {
                tv_calculate.setText("元/小时");
            } else if ("3".equals(godServiceInfo.getGod_service().getCalculate_id())) {
                tv_calculate.setText("元/局");
            } else if ("4".equals(godServiceInfo.getGod_service().getCalculate_id())) {
                tv_calculate.setText("元/次");
            } else if ("5".equals(godServiceInfo.getGod_service().getCalculate_id())) {
                tv_calculate.setText("元/首");
            }
            price = Integer.parseInt(godServiceInfo.getGod_service().getPrice());
            tv_price.setText(godServiceInfo.getGod_service().getPrice());
            tv_name.setText(playDetailsInfo.getName());
            single_price_diamond = Integer.parseInt(godServiceInfo.getGod_service().getPrice_diamond());
            GlideUtil.setPictureUrl(this, im_head, playDetailsInfo.getAvatar(), 10, R.mipmap.img_default_head);
            tv_all_prices.setText(godServiceInfo.getGod_service().getPrice() + "元");
            tv_actual_payment.setText(godServiceInfo.getGod_service().getPrice() + "元");
        } else {
            // Without a service in the extras, the provider id from the loaded details takes over
            // as god_id.
            god_id = playDetailsInfo.getGod_id();
            god_service_id = playDetailsInfo.getServices().get(0).getId();
            tv_services.setText(playDetailsInfo.getServices().get(0).getTitle());
            if ("1".equals(playDetailsInfo.getServices().get(0).getCalculate_id())) {
                tv_calculate.setText("元/半小时");
            } else if ("2".equals(playDetailsInfo.getServices().get(0).getCalculate_id())) {
                tv_calculate.setText("元/小时");
            } else if ("3".equals(playDetailsInfo.getServices().get(0).getCalculate_id())) {
                tv_calculate.setText("元/局");
            } else if ("4".equals(playDetailsInfo.getServices().get(0).getCalculate_id())) {
                tv_calculate.setText("元/次");
            } else if ("5".equals(playDetailsInfo.getServices().get(0).getCalculate_id())) {
                tv_calculate.setText("元/首");
            }
            price = Integer.parseInt(playDetailsInfo.getServices().get(0).getPrice());
            tv_price.setText(playDetailsInfo.getServices().get(0).getPrice());
            tv_name.setText(playDetailsInfo.getName());
            single_price_diamond = Integer.parseInt(playDetailsInfo.getServices().get(0).getPrice_diamond());
            GlideUtil.setPictureUrl(this, im_head, playDetailsInfo.getAvatar(), 10, R.mipmap.img_default_head);
            tv_all_prices.setText(playDetailsInfo.getServices().get(0).getPrice() + "元");
            tv_actual_payment.setText(playDetailsInfo.getServices().get(0).getPrice() + "元");
        }
        // Totals follow the current num, which may have changed before the details loaded.
        total_amount = num * price;
        all_price_diamond = num * single_price_diamond;
        tv_all_prices.setText(total_amount + "元");
        tv_actual_payment.setText(total_amount + "元");
        // The user profile is loaded only after the details succeed. The payment dialog later uses
        // that profile.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The analytics event is logged first. The payment dialog opens only when the order is
            // created, through getSubmitOrder's success callback.
            case R.id.bu_submit_order:
                MobclickAgent.onEvent(this, "bu_submit_order");
                getSubmitOrder();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.li_services:
                getDialogCategory();
                break;
            // The quantity has no upper bound. For example, num 2, price 30 and
            // single_price_diamond 300 become num 3, total 90 yuan and 900 diamonds, and the
            // subtract icon switches to its active image.
            case R.id.im_add:
                num += 1;
                total_amount = num * price;
                all_price_diamond = num * single_price_diamond;
                tv_num.setText(num + "");
                tv_all_prices.setText(total_amount + "元");
                tv_actual_payment.setText(total_amount + "元");
                im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                break;
            // The quantity never drops below 1. Once it reaches 1, the subtract icon switches to
            // its inactive image; a tap at 1 only sets that image again.
            case R.id.im_subtract:
                if (num > 1) {
                    num -= 1;
                    total_amount = num * price;
                    all_price_diamond = num * single_price_diamond;
                    tv_num.setText(num + "");
                    tv_all_prices.setText(total_amount + "元");
                    tv_actual_payment.setText(total_amount + "元");
                    if (num == 1) {
                        im_subtract.setImageResource(R.mipmap.icon_order_jian);
                    } else {
                        im_subtract.setImageResource(R.mipmap.icon_order_jian_on);
                    }
                } else {
                    im_subtract.setImageResource(R.mipmap.icon_order_jian);
                }
                break;
            case R.id.liCoupu:
                Log.e("点", "点");
                getCouponListInfo();
                break;
        }
    }

    /**
     * 选择服务
     */
    private void getDialogCategory() {
        // playDetailsInfo is null until queryPlayDetailsData succeeds, so this needs the details
        // to be loaded. The user's pick comes back through choose.
        new ChooseCategoryDialog(this, playDetailsInfo.getServices(), this).show();
    }

    /**
     * 选择支付方式
     */
    private void getDialogData() {
        // The diamond total is passed as a string, and the chosen method comes back through
        // chooseCategory.
        choosePaymentDialog = new ChoosePaymentDialog(this, userInfoBean, "" + all_price_diamond, this);
        choosePaymentDialog.show();
    }

    /**
     * 提交订单
     */
    private void getSubmitOrder() {
        Map map = new HashMap<>();
        map.put("god_id", god_id);
        map.put("god_service_id", god_service_id);
        // count is read from the tv_num text, not from num. onClick writes num into that text on
        // every change.
        map.put("count", tv_num.getText());
        map.put("fact_amount_diamond", all_price_diamond + "");
        map.put("coupon_id", coupon_id);
        HttpRequestUtil.getHttpRequest(true, map).getSubmitOrder(map).enqueue(new BaseCallback<SubOrderinfo>() {
            @Override
            public void onSuccess(SubOrderinfo orderinfo) {
                mDialogHelper.stopProgressDialog();
                // no is stored before the dialog opens, because every payment path that follows
                // sends it.
                no = orderinfo.getNo();
                getDialogData();
                ToastUtil.showToast(OrderActivity.this, "订单创建成功:");
                MyLogger.d("提交订单", "订单创建成功");
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * 提交订单支付界面
     */
    private void getPayOrder(String type) {
        // Settles order no, created by getSubmitOrder, with the chosen payment type. "diamond"
        // comes straight from the payment dialog and finishes here on success. "alipay" and
        // "wechat" arrive here only after getPayOrderCat confirmed out_trade_no, and their success
        // is finished here when this screen is in the foreground, else by onResume.
        Map<String, Object> map = new HashMap<>();
        // Diamond payments send no out_trade_no.
        map.put("no", no);
        map.put("payment", type);
        // Both branches send the same value: the out_trade_no from the latest custom notification,
        // or from getRechargePay.
        if ("alipay".equals(type)) {
            map.put("out_trade_no", out_trade_no);
        } else if ("wechat".equals(type)) {
            map.put("out_trade_no", out_trade_no);
        }
        HttpRequestUtil.getHttpRequest(true, map).getPayOrder(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialogHelper.stopProgressDialog();
                // Take a wechat payment completed on a web page that sits on top of this screen:
                // resumed is false, so payStats is set instead, and onResume finishes once the
                // user comes back.
                if ("diamond".equals(type) || resumed) {
                    ToastUtil.showToast(OrderActivity.this, "支付成功:");
                    MyLogger.d("提交订单", "支付成功11");
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("position", "11");
                    intent.putExtras(bundle);
                    // Result code 7 goes back with "position" "11" put into the launch intent. A
                    // chat with the provider's im_accid opens before this screen finishes.
                    setResult(7, intent);
                    NimUIKit.startP2PSession(OrderActivity.this, playDetailsInfo.getIm_accid());
                    finish();
                } else {
                    payStats = true;
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * This is set when an alipay or wechat payment is settled while the screen is not resumed.
     * onResume reads it to complete the same steps that getPayOrder would.
     */
    private boolean payStats = false;

    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;

    /**
     * 回调验证支付状态
     */
    private void getPayOrderCat(String type) {
        // The server checks the payment behind out_trade_no. Only the status "ok" goes on to
        // getPayOrder; any other status, or a null info, ends silently. The notification observer,
        // the alipay handler and the WeChat receiver all call this.
        Map<String, Object> map = new HashMap<>();
        map.put("out_trade_no", out_trade_no);
        map.put("payment", type);
        HttpRequestUtil.getHttpRequest(true, map).getPayOrderCat(map).enqueue(new BaseCallback<StatusPayInfo>() {
            @Override
            public void onSuccess(StatusPayInfo info) {
                mDialogHelper.stopProgressDialog();
                if (info != null) {
                    if ("ok".equals(info.getStatus())) {
                        getPayOrder(type);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * 大神详情
     */
    private void queryPlayDetailsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("god_id", god_id);
        // A null info is ignored without any message, and the screen stays unpriced.
        HttpRequestUtil.getHttpRequest(false, null).queryPalyDetailsData(map).enqueue(new BaseCallback<PlayDetailsInfo>() {
            @Override
            public void onSuccess(PlayDetailsInfo info) {
                if (info != null) {
                    MyLogger.d("订单大神详情", GsonUtils.toJson(info));
                    // This has to be set before initDate, because all three of its branches read
                    // the name and avatar from it.
                    playDetailsInfo = info;
                    initDate();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * 个人信息
     */
    private void getUserInfo() {
        // The bean is stored even if it is null, and the payment dialog receives whatever was
        // stored.
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                mDialogHelper.stopProgressDialog();
                userInfoBean = bean;
                MyLogger.d("个人信息", "个人信息成功");
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                MyLogger.d("个人信息", "个人信息成功");
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * The new service is priced with the current quantity. For example, with num 2, price "45" and
     * price_diamond "450", the total is 90 yuan and 900 diamonds.
     */
    @Override
    public void choose(PlayDetailsInfo.ServicesBean service) {
        tv_services.setText(service.getTitle());
        god_service_id = service.getId();
        tv_price.setText(service.getPrice());
        price = Integer.parseInt(service.getPrice());
        total_amount = price * num;
        tv_actual_payment.setText(total_amount + "元");
        tv_all_prices.setText(total_amount + "元");
        single_price_diamond = Integer.parseInt(service.getPrice_diamond());
        all_price_diamond = num * single_price_diamond;
        if ("1".equals(service.getCalculate_id())) {
            tv_calculate.setText("元/半小时");
        } else if ("2".equals(service.getCalculate_id())) {
            tv_calculate.setText("元/小时");
        } else if ("3".equals(service.getCalculate_id())) {
            tv_calculate.setText("元/局");
        } else if ("4".equals(service.getCalculate_id())) {
            tv_calculate.setText("元/次");
        } else if ("5".equals(service.getCalculate_id())) {
            tv_calculate.setText("元/首");
        }
    }

    /**
     * The content of the IM custom notification is read as JSON with the fields result_code,
     * pay_way and out_trade_no. pay_way becomes the payment type for getPayOrderCat.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            try {
                JSONObject object = JSONObject.parseObject(notification.getContent());
                String result_code = object.getString("result_code");
                String pay_way = object.getString("pay_way");
                // out_trade_no is replaced before result_code is checked, so a notice that is not
                // "success" also replaces the stored trade number.
                out_trade_no = object.getString("out_trade_no");
                if ("success".equals(result_code)) {
                    getPayOrderCat(pay_way);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no payment check follows.
                LogUtil.e("mowan", e.getMessage());
            }
        }
    };

    /**
     * onCreate passes true to register the observer, and onDestroy passes false to remove it.
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * The observer and getRechargePay write this, and getPayOrderCat and getPayOrder read it.
     * Whichever wrote last decides which trade gets checked.
     */
    private String out_trade_no;


    /**
     * 网页支付
     */
    private void getRechargePayWeb(String type) {
        // This asks for a payment page for total_amount, which is in yuan, not diamonds. The
        // returned content opens in H5WebViewActivity for alipay, or in H5WXWebViewActivity with
        // the referer for wechat. A null info or content does nothing. This path sets no
        // out_trade_no itself.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("amount", total_amount);
        map.put("payment", type);
        HttpRequestUtil.getHttpRequest(true, map).getRechargePayWeb(map).enqueue(new BaseCallback<RechargePayInfoWeb>() {
            @Override
            public void onSuccess(RechargePayInfoWeb info) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("支付", "支付");
                if (info != null) {

                    MyLogger.e("支付状态", info.getContent());
                    if (info.getContent() != null) {
                        if ("alipay".equals(type)) {
                            H5WebViewActivity.startAction(OrderActivity.this, info.getContent());
                        } else if ("wechat".equals(type)) {
                            H5WXWebViewActivity.startAction(OrderActivity.this, info.getContent(), info.getReferer());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * 充值
     */
    private void getRechargePay(String type) {
        // This is the native SDK path. It stores out_trade_no from the response before launching
        // the Alipay or WeChat SDK, so the later getPayOrderCat checks this trade.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("amount", total_amount);
        map.put("payment", type);
        HttpRequestUtil.getHttpRequest(true, map).getRechargePay(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("支付", "支付");
                if (result != null) {
                    Gson gson = new Gson();
                    // The result arrives as an untyped Object. Writing it back to JSON and parsing
                    // that as RechargePayInfo gives typed fields.
                    RechargePayInfo rechargePayInfo = GsonUtils.getGson().fromJson(gson.toJson(result), RechargePayInfo.class);
                    out_trade_no = rechargePayInfo.getOut_trade_no();
                    MyLogger.e("支付状态", rechargePayInfo.getContent());
                    if ("alipay".equals(type)) {
                        // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a
                        // new thread. Its result map is posted to mHandler under SDK_PAY_FLAG so
                        // that the toast and the check run on the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(OrderActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(rechargePayInfo.getContent(), true);
                                MyLogger.d("支付宝", "支付宝");
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if ("wechat".equals(type)) {
                        // The PayReq is filled from the fields returned by the server, with the
                        // fixed packageValue "Sign=WXPay" of the WeChat Open SDK. The outcome
                        // comes back as a "WxPay" broadcast to WxPayResultReceiver.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayReq request = new PayReq();
                                request.appId = rechargePayInfo.getAppid();
                                request.partnerId = rechargePayInfo.getPartnerid();
                                request.prepayId = rechargePayInfo.getPrepayid();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = rechargePayInfo.getNoncestr();
                                request.timeStamp = rechargePayInfo.getTimestamp();
                                request.sign = rechargePayInfo.getSign();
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
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }

    /**
     * The payment dialog is closed first. A diamond payment settles order no directly, while
     * alipay and wechat open the web payment for total_amount. Any other value only shows the
     * toast.
     */
    @Override
    public void chooseCategory(String category) {
        ToastUtil.showToast(this, category);
        choosePaymentDialog.dismiss();
        if ("diamond".equals(category)) {
            getPayOrder(category);
        } else if ("alipay".equals(category)) {
            getRechargePayWeb(category);
        } else if ("wechat".equals(category)) {
            getRechargePayWeb(category);
        }
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success here still needs the server check. That check uses the
                        // out_trade_no stored by getRechargePay, and only that check settles the
                        // order. Any other status only shows a toast.
                        getPayOrderCat("alipay");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 个人信息
     */
    private void getUserInfoDiamond_amount() {
        // This refreshes the diamond balance shown in the open payment dialog after a recharge
        // returns. It needs choosePaymentDialog to be created already.
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(new BaseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                mDialogHelper.stopProgressDialog();
                if (bean != null) {
                    choosePaymentDialog.setDiamond_amount(bean.getDiamond_amount());
                }
                userInfoBean = bean;
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(OrderActivity.this, message);
            }
        }.setContext(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK triggers a refresh. Every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12://充值返回
                    getUserInfoDiamond_amount();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the observer registered in onCreate are both released here.
        unregisterReceiver(wxPayResultReceiver);
        registerCustomMessageObservers(false);
    }

    //微信回调
    public class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context instanceof OrderActivity) {
                OrderActivity orderActivity = (OrderActivity) context;
                switch (intent.getIntExtra("code", -1)) {
                    case 0:  // 支付成功
                        ToastUtil.showToast(orderActivity, "支付成功");
                        // Only this branch goes on to confirm the order, by checking the WeChat
                        // trade with the server.
                        getPayOrderCat("wechat");
                        break;
                    case -1:
                        ToastUtil.showToast(orderActivity, "取消支付");
                        break;
                    case -2:
                        ToastUtil.showToast(orderActivity, "支付失败");
                        break;
                }
            } else {
                // This branch only shows a toast and does not confirm any order.
                RechargeActivity rechargeActivity = (RechargeActivity) context;
                switch (intent.getIntExtra("code", -1)) {
                    case 0:  // 支付成功
                        ToastUtil.showToast(rechargeActivity, "支付成功");
                        break;
                    case -1:
                        ToastUtil.showToast(rechargeActivity, "取消支付");
                        break;
                    case -2:
                        ToastUtil.showToast(rechargeActivity, "支付失败");
                        break;
                }
            }
        }
    }

    /**
     * 优惠券
     */
    private void getCouponListInfo() {
        Map map = new HashMap<>();
        // price is the diamond total, so a coupon is looked up against the current quantity and
        // service.
        map.put("type_id", "1");
        map.put("price", all_price_diamond + "");
        HttpRequestUtil.getHttpRequest(true, map).getCoupon(map).enqueue(new BaseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccess(List<CouponInfo> list) {
                if (list != null) {
                    Log.e("222优惠劵", "22优惠劵");
                    // Only a non-empty list opens the dialog, which is built with the diamond
                    // total alone. An empty list sets the "no coupon" label, and a null list or a
                    // failed request shows nothing.
                    if (list != null && list.size() > 0) {
                        chooseCoupuOrderDialog = new ChooseCoupuOrderDialog(OrderActivity.this, all_price_diamond);
                        chooseCoupuOrderDialog.show();
                        chooseCoupuOrderDialog.setOnOrderPayListener(new ChooseCoupuOrderDialog.ChooseOrderCopumInterface() {
                            @Override
                            public void onOrderPayClick(String category, CouponInfo couponInfo) {
                                // Category "1" shows the coupon's name and stores its id for
                                // getSubmitOrder. Category "2" only resets the label.
                                if ("1".equals(category)) {
                                    tvCoupu.setText(couponInfo.getName());
                                    coupon_id = couponInfo.getId();
                                } else if ("2".equals(category)) {
                                    tvCoupu.setText("暂无可用优惠券");
                                }
                            }
                        });
                    } else {
                        tvCoupu.setText("暂无可用优惠券");
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
    }


    private ChooseCoupuOrderDialog chooseCoupuOrderDialog;

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before payStats is checked, so any success arriving from here on finishes
        // at once in getPayOrder.
        resumed = true;
        MobclickAgent.onResume(this);
        // A payment that was settled while another screen was on top finishes here, with the same
        // result, chat and finish steps as getPayOrder.
        if (payStats) {
            ToastUtil.showToast(OrderActivity.this, "支付成功:");
            MyLogger.d("提交订单", "支付成功11");
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("position", "11");
            intent.putExtras(bundle);
            setResult(7, intent);
            NimUIKit.startP2PSession(OrderActivity.this, playDetailsInfo.getIm_accid());
            finish();
        }
        Log.e("订单界面", "订单界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag means a payment that succeeds while a web payment page or another
        // screen is on top gets deferred through payStats.
        resumed = false;
        MobclickAgent.onPause(this);
    }
}
