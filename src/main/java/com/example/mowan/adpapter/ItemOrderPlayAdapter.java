/*
 * Binds each row of a list of play orders and maps the order's status text to which buttons show
 * and what they do. convert reads btn_text's top_right, and bottom_right for 已完成 and 退款中, to set
 * labels and visibility. It then wires clicks that check the same status again. Actions that need
 * input open a dialog whose callback sends an HTTP request; on success the bound item's status is
 * edited in place and only that row is rebound, so the list is not reloaded. The field no carries
 * the order number from a click to the later dialog callback, and the host can read it through
 * getorderNo.
 */
package com.example.mowan.adpapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.activity.H5WXWebViewActivity;
import com.example.mowan.activity.H5WebViewActivity;
import com.example.mowan.activity.LookOrderCommentActivity;
import com.example.mowan.activity.OrderActivity;
import com.example.mowan.activity.OrderCommentActivity;
import com.example.mowan.activity.SafeguardingActivity;
import com.example.mowan.dialogs.ChooseDoSDialog;
import com.example.mowan.dialogs.ChoosePayOrderDialog;
import com.example.mowan.dialogs.ChoosecallDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.model.RechargePayInfoWeb;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the base adapter's own list (getData) with the single layout rv_item_paly_order;
 * mContext is used as a Context and, for screens started for a result, cast to Activity.
 */
public class ItemOrderPlayAdapter extends BaseQuickAdapter<BeanInfo.DataBean, BaseViewHolder> {
    /**
     * Order number from the last click that opens a dialog or a follow-up screen; getDos(holder,
     * msg) and getCancelOrder read this field rather than the item, so it must be set before their
     * dialogs return.
     */
    public String no;
    private List<BeanInfo.DataBean> mDatas;
    private Context mContext;
    private ChoosecallDialog choosecallDialog;
    private ChoosePayOrderDialog choosePayOrderDialog;
    private ChooseDoSDialog chooseDoSDialog;
    private int position;
    OnPlayClickListener onItemPlayClick;

    /**
     * The context must be an Activity, since the 评价, 申请维权 and 重新下单 clicks cast it to start a
     * screen for a result.
     */
    public ItemOrderPlayAdapter(Context mContext, @Nullable List<BeanInfo.DataBean> data) {
        super(R.layout.rv_item_paly_order, data);
        this.mContext = mContext;
    }

    /**
     * Keeps a reference in mDatas and passes the same list to setList, which replaces the base
     * adapter's data.
     */
    private void setData(List<BeanInfo.DataBean> datas) {
        mDatas = datas;
        setList(mDatas);
    }

    /**
     * Runs on every bind, including recycled views, so each status branch sets tvOrderCs and both
     * buttons itself, and the click listeners are replaced each time to capture this row's item.
     */
    @Override
    protected void convert(BaseViewHolder holder, BeanInfo.DataBean itemPalyInfo) {
        TextView tvOrderCs = (TextView) holder.getView(R.id.tv_order_cs);
        Button buOrderXia = (Button) holder.getView(R.id.bu_order_xia);
        Button buOrderQuxiao = (Button) holder.getView(R.id.bu_order_quxiao);

        // Only the name is null-guarded; getUser() and getBtn_text() must be non-null for every
        // item or binding throws.
        holder.setText(R.id.tvName, itemPalyInfo.getUser().getName() == null ? "" : itemPalyInfo.getUser().getName());
        holder.setText(R.id.tv_perce, itemPalyInfo.getFact_amount_diamond());
        holder.setText(R.id.tv_server, itemPalyInfo.getService_title());
        holder.setText(R.id.tv_order_time, itemPalyInfo.getCreated_at());

        TextView tvOrderState = (TextView) holder.getView(R.id.tv_order_state);
        holder.setText(R.id.tv_order_state, itemPalyInfo.getBtn_text().getTop_right());
        // Example: price_diamond 30 and count 2 show as "30钻石x2单".
        holder.setText(R.id.tv_pecdan, itemPalyInfo.getPrice_diamond() + "钻石x" + itemPalyInfo.getCount() + "单");
        GlideUtil.setPictureUrl(mContext, holder.getView(R.id.ivHead), itemPalyInfo.getUser().getAvatar(), 10, R.mipmap.img_default_head);
        LinearLayout liContactgod = (LinearLayout) holder.getView(R.id.liContactgod);
        // tvOrderCs holds a status note, buOrderXia the main action and buOrderQuxiao a second
        // action; the click listeners below branch on the status, not on the button text, so a
        // label change here needs a matching branch there.
        if ("已过期".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.GONE);
        } else if ("待支付".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.VISIBLE);
            buOrderXia.setText("立即支付");
            buOrderQuxiao.setVisibility(View.GONE);

        } else if ("待接单".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setText("取消订单");
            buOrderXia.setVisibility(View.VISIBLE);
            buOrderQuxiao.setVisibility(View.GONE);

        } else if ("已接单".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setText("开始服务");
            buOrderXia.setVisibility(View.VISIBLE);
            buOrderQuxiao.setVisibility(View.GONE);

        } else if ("服务中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.VISIBLE);
            buOrderXia.setText("完成服务");
            buOrderQuxiao.setVisibility(View.VISIBLE);
            buOrderQuxiao.setText("申请退款");

        } else if ("已完成".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            // 已完成 takes its layout from bottom_right: 评价 and 查看评价 show the main button, while 维权成功
            // and 维权失败 show only the note.
            if ("评价".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.gicicic_70));
                tvOrderCs.setVisibility(View.GONE);
                buOrderXia.setVisibility(View.VISIBLE);
                buOrderXia.setText("评价");
                buOrderQuxiao.setVisibility(View.GONE);
            } else if ("查看评价".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.gicicic_70));
                tvOrderCs.setVisibility(View.GONE);
                buOrderXia.setVisibility(View.VISIBLE);
                buOrderXia.setText("查看评价");
                buOrderQuxiao.setVisibility(View.GONE);

            } else if ("维权成功".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.gicicic_70));
                tvOrderCs.setVisibility(View.VISIBLE);
                buOrderXia.setVisibility(View.GONE);
                tvOrderCs.setText("维权成功");
                buOrderQuxiao.setVisibility(View.GONE);

            } else if ("维权失败".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.gicicic_70));
                tvOrderCs.setVisibility(View.VISIBLE);
                buOrderXia.setVisibility(View.GONE);
                tvOrderCs.setText("维权失败");
                buOrderQuxiao.setVisibility(View.GONE);
            }

        } else if ("用户取消".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.GONE);
        } else if ("大神拒绝".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.GONE);
        } else if ("待服务".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.GONE);
        } else if ("退款中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            // For 退款中, 等待大神处理 shows only the note, and 申请维权 shows the note 大神拒绝退款 plus a 申请维权
            // button that opens SafeguardingActivity.
            if ("等待大神处理".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
                tvOrderCs.setVisibility(View.VISIBLE);
                buOrderXia.setVisibility(View.GONE);
                buOrderQuxiao.setVisibility(View.GONE);
                tvOrderCs.setText("等待大神处理");
            } else if ("申请维权".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
                tvOrderCs.setVisibility(View.VISIBLE);
                buOrderXia.setVisibility(View.VISIBLE);
                buOrderQuxiao.setVisibility(View.GONE);
                tvOrderCs.setText("大神拒绝退款");
                buOrderXia.setText("申请维权");
            }


        } else if ("已退款".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            // 已退款 puts 重新下单 on buOrderQuxiao, so its click is handled in the second listener.
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.GONE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.VISIBLE);
            buOrderQuxiao.setText("重新下单");

        } else if ("维权中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
            tvOrderState.setTextColor(mContext.getResources().getColor(R.color.orders));
            tvOrderCs.setVisibility(View.VISIBLE);
            buOrderXia.setVisibility(View.GONE);
            buOrderQuxiao.setVisibility(View.GONE);
            // 维权中 shows bottom_right in the note as it comes from the server.
            tvOrderCs.setText(itemPalyInfo.getBtn_text().getBottom_right());
        }
        buOrderXia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel-reason dialog is shown first and no is assigned right after; that
                // still comes before any choice, because the dialog callback only runs on a later
                // user tap.
                if ("待接单".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    getDialogCall(holder);
                    no = itemPalyInfo.getNo();
                    return;
                } else if ("已接单".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    return;
                } else if ("服务中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    getEndService(holder, itemPalyInfo.getNo());
                    return;
                } else if ("已完成".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    // The adapter position goes as a string extra with request code 0, so the host
                    // Activity's onActivityResult receives the outcome.
                    if ("评价".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, OrderCommentActivity.class).putExtra("no", itemPalyInfo.getNo()).putExtra("position", "" + holder.getAdapterPosition()), 0);

                    } else if ("查看评价".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                        mContext.startActivity(new Intent(mContext, LookOrderCommentActivity.class).putExtra("no", itemPalyInfo.getNo()));
                    }
                    return;
                } else if ("待支付".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    // Worked case: created_at 10:00:00 and a clock of 10:14:59 give 899000 ms,
                    // below 900000, so payment proceeds; at 10:15:00 the toast shows. created_at
                    // must match this pattern, or the ParseException is only printed and no dialog
                    // or toast appears.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date time = simpleDateFormat.parse(itemPalyInfo.getCreated_at());

                        // 下单超过15分钟不可再支付
                        long over = new Date(System.currentTimeMillis()).getTime() - time.getTime();
                        if (over >= 900000) {
                            ToastUtil.showToast(mContext, "订单已过时");
                        } else {
                            // total_amount is price times count as text, e.g. price "30" and count
                            // "2" give "60"; both must be integer strings, since parseInt throws
                            // NumberFormatException and it is not caught here.
                            getPay(holder, itemPalyInfo, itemPalyInfo.getNo(), Integer.parseInt(itemPalyInfo.getPrice()) * Integer.parseInt(itemPalyInfo.getCount()) + "");
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // no is set whether payment went ahead or not, including after a parse
                    // failure.
                    no = itemPalyInfo.getNo();
                    Log.e("no22", itemPalyInfo.getNo());
                    return;
                } else if ("退款中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    // Request code 5 and the position extra let the host Activity match the result
                    // to this row.
                    if ("申请维权".equals(itemPalyInfo.getBtn_text().getBottom_right())) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, SafeguardingActivity.class).putExtra("no", itemPalyInfo.getNo()).putExtra("position", "" + holder.getAdapterPosition()), 5);
                    }
                    return;
                }
            }
        });
        buOrderQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请退款: no is set before the dialog, because getDos(holder, msg) sends the field,
                // not the item's number.
                if ("服务中".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    no = itemPalyInfo.getNo();
                    getDos(holder);
                    return;
                }
                if ("已退款".equals(itemPalyInfo.getBtn_text().getTop_right())) {
                    no = itemPalyInfo.getNo();
                    Intent intent = new Intent(mContext, OrderActivity.class);
                    // The whole item goes under "order" for OrderActivity to reorder from, which
                    // putExtra accepts only because DataBean is Serializable or Parcelable;
                    // request code 7.
                    intent.putExtra("order", itemPalyInfo);
                    ((Activity) mContext).startActivityForResult(intent, 7);
                    return;
                }


            }
        });
        liContactgod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one NIM chat with the order's other user, found by im_accid.
                NimUIKit.startP2PSession(mContext, itemPalyInfo.getUser().getIm_accid());
            }
        });
    }

    //订单支付
    private void getPay(final BaseViewHolder holder, BeanInfo.DataBean itemPalyInfo, final String no, final String total_amount) {
        // A new dialog is made per click and replaces the field, so the payment callbacks dismiss
        // whichever dialog was shown last.
        choosePayOrderDialog = new ChoosePayOrderDialog(mContext, itemPalyInfo);
        choosePayOrderDialog.show();

        choosePayOrderDialog.setOnOrderPayListener(new ChoosePayOrderDialog.ChooseOrderPayInterface() {
            @Override
            public void onOrderPayClick(String type) {
                MyLogger.d("立即支付", type);
                // Diamond payment pays this order directly. Alipay and WeChat go through a web
                // recharge of the order's yuan total instead.
                if ("diamond".equals(type)) {
                    getPayOrder(holder, no);
                } else if ("alipay".equals(type)) {
                    getRechargePayWeb(type, total_amount);

                } else if ("wechat".equals(type)) {
                    getRechargePayWeb(type, total_amount);
                }


            }
        });
    }

    //取消订单
    private void getDialogCall(final BaseViewHolder holder) {

        // The dialog is dismissed only in getCancelOrder's success callback, so after a failed
        // request it stays open for another choice.
        choosecallDialog = new ChoosecallDialog(mContext);
        choosecallDialog.show();
        choosecallDialog.setOnCallClickListener(new ChoosecallDialog.OnCallClickListener() {
            @Override
            public void onItemClick(String msg) {
                getCancelOrder(holder, msg);
            }
        });
    }
    //申请退款
    private void getDos(BaseViewHolder holder) {

        // Both outcomes of getDos(holder, msg) dismiss this dialog.
        chooseDoSDialog = new ChooseDoSDialog(mContext);
        chooseDoSDialog.show();
        chooseDoSDialog.setOnOnDoslickListener(new ChooseDoSDialog.OnDoslickListener() {
            @Override
            public void onItemClick(String msg) {
                MyLogger.d("申请退款", "申请退款");
                getDos(holder, msg);
            }
        });
    }
    /**
     * Sends a refund request for the order in the field no, with the reason picked in the dialog.
     */
    private void getDos(BaseViewHolder holder, String msg) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("no", no);
        requestMap.put("reason", msg);
        // getAdapterPosition must still be a valid index when the dialog returns; a row that is no
        // longer bound gives -1 and get throws.
        final BeanInfo.DataBean item = getData().get(holder.getAdapterPosition());
        HttpRequestUtil.getHttpRequest(true, requestMap).getDos(requestMap).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(mContext, "取消成功:");
                MyLogger.d("申请退款", "申请退款");
                chooseDoSDialog.dismiss();
                // The item is changed in place and rebound, so the row shows 等待大神处理 without
                // reloading the list. The item is taken when the request is sent and found again
                // by indexOf, so it follows any move since then.
                item.getBtn_text().setTop_right("退款中");
                item.getBtn_text().setBottom_right("等待大神处理");
                int index = getData().indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
                chooseDoSDialog.dismiss();
            }
        }.setContext(mContext));

    }
    //取消订单
    private void getCancelOrder(BaseViewHolder holder, String msg) {
        // The request carries the field no, the fixed role "user" and the chosen reason.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("no", no);
        requestMap.put("role", "user");
        requestMap.put("reason", msg);
        final BeanInfo.DataBean item = getData().get(holder.getAdapterPosition());
        HttpRequestUtil.getHttpRequest(true, requestMap).getCancelOrder(requestMap).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(mContext, "取消成功:");
                MyLogger.d("取消成功", "取消成功");
                choosecallDialog.dismiss();
                // On rebind the row takes the 用户取消 branch, which hides every action button; the
                // same indexOf lookup as in getDos follows any move of the item.
                item.getBtn_text().setTop_right("用户取消");
                int index = getData().indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);

            }
        }.setContext(mContext));

    }

    /**
     * Takes the order number as a parameter, unlike getDos and getCancelOrder, which read the
     * field.
     */
    private void getEndService(BaseViewHolder holder, String no) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("no", no);
        final BeanInfo.DataBean item = getData().get(holder.getAdapterPosition());
        HttpRequestUtil.getHttpRequest(true, requestMap).getEndService(requestMap).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(mContext, "完成服务:");
                MyLogger.d("提交订单", "完成服务");
                // Rebinding with 已完成 and 评价 shows the 评价 button, whose click opens
                // OrderCommentActivity.
                item.getBtn_text().setTop_right("已完成");
                item.getBtn_text().setBottom_right("评价");
                int index = getData().indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        }.setContext(mContext));

    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        /**
         * 单个点击事件
         */
        void onItemClick();
    }

    /**
     * Pays the order with diamonds in one request; on success top_right becomes 待接单, so the
     * rebound row offers 取消订单.
     */
    private void getPayOrder(BaseViewHolder holder, String no) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("no", no);
        requestMap.put("payment", "diamond");
        final BeanInfo.DataBean item = getData().get(holder.getAdapterPosition());
        HttpRequestUtil.getHttpRequest(true, requestMap).getPayOrder(requestMap).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(mContext, "支付成功");
                item.getBtn_text().setTop_right("待接单");
                int index = getData().indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
                // The dialog is closed only after the row is rebound; on failure it is closed as
                // well, and the row keeps 待支付.
                choosePayOrderDialog.dismiss();

                MyLogger.d("提交订单", "支付成功");

            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
                choosePayOrderDialog.dismiss();
            }
        }.setContext(mContext));

    }

    //支付
    private void getRechargePayWeb(String type, String total_amount) {

        // The amount is the order's total in yuan, as OrderActivity sends it.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("amount", total_amount);
        requestMap.put("payment", type);
        // Only the web payment page is opened here; the row's status is left unchanged.
        HttpRequestUtil.getHttpRequest(true, requestMap).getRechargePayWeb(requestMap).enqueue(new BaseCallback<RechargePayInfoWeb>() {
            @Override
            public void onSuccess(RechargePayInfoWeb response) {

                // The dialog closes only on success; a failure shows the toast and leaves it open.
                choosePayOrderDialog.dismiss();
                MyLogger.e("支付",total_amount);
                // The response content is the page to open, and WeChat also passes the referer; a
                // null response or null content opens nothing.
                if (response != null) {
                    MyLogger.e("支付状态", response.getContent());
                    if (response.getContent() != null) {

                        if ("alipay".equals(type)) {
                            H5WebViewActivity.startAction(mContext, response.getContent());
                        } else if ("wechat".equals(type)) {
                            H5WXWebViewActivity.startAction(mContext, response.getContent(), response.getReferer());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        }.setContext(mContext));
    }
    /**
     * Returns the order number last set by a click, or null before any such click.
     */
    public String getorderNo() {
     return no;
    }
}
