/*
 * Binds withdrawal records to rows of rv_item_withdrawal_record. convert writes a destination line
 * chosen by the payment method, then a status label and colour chosen by the status code. Only the
 * rejected status "2" reveals the cause row, fills in the refund reason and makes the service view
 * open a one-to-one NimUIKit chat session. Creation time and amount are set last, whatever the
 * status.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.model.WithdrawalRecordInfo;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ItemWithdrawalrecordAdapter extends BaseQuickAdapter<WithdrawalRecordInfo, BaseViewHolder> {


    /**
     * Context used both for the adapter and to start the chat session from the service click
     * handler.
     */
    private Context mContext;

    public ItemWithdrawalrecordAdapter(Context context, @Nullable List<WithdrawalRecordInfo> data) {
        super(R.layout.rv_item_withdrawal_record, data);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, WithdrawalRecordInfo item) {

        TextView tvnumber = helper.getView(R.id.tvnumber);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvstatus = helper.getView(R.id.tvstatus);

        LinearLayout li_tvCause = helper.getView(R.id.li_tvCause);
        TextView
                tvCause = helper.getView(R.id.tvCause);
        TextView
                tvService = helper.getView(R.id.tvService);


        // Only "alipay" and "bank" write a destination line; any other payment value leaves the
        // number view untouched.
        if ("alipay".equals(item.getPayment())) {
            tvnumber.setText("提取到支付宝：" + item.getNumber());
        } else if ("bank".equals(item.getPayment())) {
            tvnumber.setText("提取到银行卡：" + item.getNumber());
        }

        // Statuses "0" and "1" keep the cause row GONE so it takes no space, while "2" makes it
        // VISIBLE and fills in the reason.
        if ("0".equals(item.getStatus())) {
            tvstatus.setText("待审核");
            tvstatus.setTextColor(Color.parseColor("#FF5A00"));
            li_tvCause.setVisibility(View.GONE);
        }else  if ("1".equals(item.getStatus())) {
            tvstatus.setText("同意");
            tvstatus.setTextColor(Color.parseColor("#00E17F"));
            li_tvCause.setVisibility(View.GONE);
        }else  if ("2".equals(item.getStatus())) {
            tvstatus.setText("拒绝");
            tvstatus.setTextColor(Color.parseColor("#A6A6A6"));
            li_tvCause.setVisibility(View.VISIBLE);
            tvCause.setText("失败原因："+item.getRefund_reason());

            // The listener is attached only inside the "2" branch, together with the visible cause
            // row. It opens a peer-to-peer session with a fixed account through NimUIKit, using
            // the adapter's context.
            tvService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NimUIKit.startP2PSession(mContext, "1595064075fksk6wyxulburbbdgc");
                }
            });
        }



        // These run after the status branches, so time and amount are filled in for every status
        // value.
        tvTime.setText(item.getCreated_at());
        tvPrice.setText(item.getAmount());
    }
}
