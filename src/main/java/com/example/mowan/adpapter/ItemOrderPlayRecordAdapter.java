/*
 * convert maps the two server strings to at most one action button, a second button and a tip
 * line; one shared click listener passes the clicked label to onAction. onAction either sends the
 * request for that label with a callback from done, opens a reason dialog first, or starts another
 * screen. Network callbacks, on success or failure, only show toasts and close dialogs; new state
 * reaches the row again through OnPlayClickListener.
 */
package com.example.mowan.adpapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.activity.GodSafeguardingActivity;
import com.example.mowan.activity.LookOrderCommentActivity;
import com.example.mowan.dialogs.ChooseRefuseServeDialog;
import com.example.mowan.dialogs.ChooseRefusedRefundDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BeanInfo;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders received as a god. The row's buttons follow the server strings btn_text.top_right and
 * bottom_right, and a click acts by the button's label. After a successful action the listener
 * reloads the list, so the row shows the server's new state.
 */
public class ItemOrderPlayRecordAdapter extends BaseQuickAdapter<BeanInfo.DataBean, BaseViewHolder> {
    private Context mContext;
    private OnPlayClickListener onItemPlayClick;
    /**
     * Kept in fields so that the callback from done can dismiss the dialog that collected the
     * reason; each refusal replaces the field with a new dialog.
     */
    private ChooseRefuseServeDialog refuseServeDialog;
    private ChooseRefusedRefundDialog refusedRefundDialog;

    /**
     * mContext must be an Activity: the dispute screen is started for a result from it.
     */
    public ItemOrderPlayRecordAdapter(Context mContext, @Nullable List<BeanInfo.DataBean> data) {
        super(R.layout.rv_item_paly_record, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, BeanInfo.DataBean item) {
        TextView tvOrderCs = holder.getView(R.id.tv_order_cs);
        Button buOrderXia = holder.getView(R.id.bu_order_xia);
        Button buOrderQuxiao = holder.getView(R.id.bu_order_quxiao);
        // btn_text must be present on every item; top also becomes the state label.
        String top = item.getBtn_text().getTop_right();
        String bottom = item.getBtn_text().getBottom_right();

        // A missing user gives an empty name and an empty avatar URL instead of a crash.
        holder.setText(R.id.tvName, item.getUser() == null ? "" : item.getUser().getName());
        holder.setText(R.id.tv_perce, item.getFact_amount_diamond());
        holder.setText(R.id.tv_server, item.getService_title());
        holder.setText(R.id.tv_order_time, item.getCreated_at());
        holder.setText(R.id.tv_order_state, top);
        // Completed orders show their state in the gray color, and every other state in the orders
        // color.
        holder.setTextColor(R.id.tv_order_state, mContext.getResources().getColor("已完成".equals(top) ? R.color.gicicic_70 : R.color.orders));
        // A price of 20 and a count of 2 read 20钻石x2单.
        holder.setText(R.id.tv_pecdan, item.getPrice_diamond() + "钻石x" + item.getCount() + "单");
        GlideUtil.setPictureUrl(mContext, holder.getView(R.id.ivHead), item.getUser() == null ? "" : item.getUser().getAvatar(), 10, R.mipmap.img_default_head);

        String xia = null;
        String quxiao = null;
        String tip = null;
        // The first matching branch wins, so order matters: a refund still waiting for the god
        // gets two buttons, and a top of 已完成 with a bottom of 查看评价 gets the button, not the tip. A
        // null entry hides its button.
        if ("待接单".equals(top)) {
            xia = "接单";
            quxiao = "拒绝接单";
        } else if ("已接单".equals(top)) {
            xia = "开始服务";
        } else if ("退款中".equals(top) && "等待大神处理".equals(bottom)) {
            xia = "同意退款";
            quxiao = "拒绝退款";
        } else if ("申请维权".equals(bottom)) {
            xia = "申请维权";
        } else if ("查看评价".equals(bottom)) {
            xia = "查看评价";
        } else if ("退款中".equals(top) || "维权中".equals(top) || "已完成".equals(top)) {
            tip = bottom;
        }
        setButton(buOrderXia, xia);
        setButton(buOrderQuxiao, quxiao);
        tvOrderCs.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
        tvOrderCs.setText(tip);

        // The clicked button's label selects the action, so these labels and the case strings in
        // onAction must stay identical. The position is taken at click time.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(((Button) v).getText().toString(), item, holder.getAdapterPosition());
            }
        };
        buOrderXia.setOnClickListener(click);
        buOrderQuxiao.setOnClickListener(click);
        holder.getView(R.id.liContactgod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUser() != null) {
                    // Opens a NIM chat with the customer's im_accid; rows without a user do
                    // nothing.
                    NimUIKit.startP2PSession(mContext, item.getUser().getIm_accid());
                }
            }
        });
    }

    private void setButton(Button button, String text) {
        // setText(null) leaves a hidden button empty, so a recycled row keeps no old label.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    private void onAction(String action, BeanInfo.DataBean item, int position) {
        final String no = item.getNo();
        // The map starts with the order number and is shared with the dialog listeners below,
        // which add their keys just before sending.
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        switch (action) {
            case "接单":
                HttpRequestUtil.getHttpRequest(true, map).getOrderReceiving(map).enqueue(done("接单成功", null));
                break;
            case "开始服务":
                HttpRequestUtil.getHttpRequest(true, map).getStartService(map).enqueue(done("开始服务", null));
                break;
            case "拒绝接单":
                refuseServeDialog = new ChooseRefuseServeDialog(mContext);
                refuseServeDialog.setOnCallClickListener(new ChooseRefuseServeDialog.OnRefuseServeClickListener() {
                    @Override
                    public void onItemServeClick(String msg) {
                        // The keys are put again on each submit, so a retry after a failure
                        // overwrites them instead of adding more.
                        map.put("role", "god");
                        map.put("reason", msg);
                        HttpRequestUtil.getHttpRequest(true, map).getCancelOrder(map).enqueue(done("已拒绝", refuseServeDialog));
                    }
                });
                refuseServeDialog.show();
                break;
            case "同意退款":
                // Agreeing and refusing use the same endpoint: status 1 agrees, and status 2
                // together with the reason refuses.
                map.put("status", "1");
                HttpRequestUtil.getHttpRequest(true, map).getRefuseServe(map).enqueue(done("已同意退款", null));
                break;
            case "拒绝退款":
                refusedRefundDialog = new ChooseRefusedRefundDialog(mContext);
                refusedRefundDialog.setOnRefusedRefundlickListener(new ChooseRefusedRefundDialog.OnRefusedRefundlickListener() {
                    @Override
                    public void ononRefusedRefundClick(String msg) {
                        map.put("status", "2");
                        map.put("reason", msg);
                        HttpRequestUtil.getHttpRequest(true, map).getRefuseServe(map).enqueue(done("已拒绝退款", refusedRefundDialog));
                    }
                });
                refusedRefundDialog.show();
                break;
            case "申请维权":
                // Request code 6; PlayingRecordFragment marks the row when the form succeeds.
                ((Activity) mContext).startActivityForResult(new Intent(mContext, GodSafeguardingActivity.class)
                        .putExtra("no", no).putExtra("position", "" + position), 6);
                break;
            case "查看评价":
                // Viewing the review needs only the order number and expects no result.
                mContext.startActivity(new Intent(mContext, LookOrderCommentActivity.class).putExtra("no", no));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the toast, closes the reason dialog if any and asks the host to reload. A failure shows
     * the server message and leaves the dialog open.
     */
    private BaseCallback<Object> done(final String toast, final Dialog dialog) {
        return new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showToast(mContext, toast);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Without a listener, the row keeps its old buttons until the host reloads by
                // itself.
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        }.setContext(mContext);
    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    /**
     * onItemClick is what done calls after each successful action, serving as the host's reload
     * hook.
     */
    public interface OnPlayClickListener {
        void onItemClick();
    }
}
