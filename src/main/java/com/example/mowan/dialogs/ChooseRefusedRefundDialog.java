/*
 * Shows a centered dialog that lists four fixed reasons for refusing a refund, lets the user tick
 * at most one, and passes the chosen text to an OnRefusedRefundlickListener. initView fills mList
 * and the isSelected map before creating the OrderCallAdapter, whose row click handlers update
 * isSelected and the shared reason field. When reason is not empty, bu_quexiao calls the listener;
 * bu_xiangxiang only dismisses. No server request is made, and there is no daily limit on
 * submitting.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.interfaces.ChooseCategoryInterface;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChooseRefusedRefundDialog extends BaseDialog {
    /**
     * Maps each row position to its checked state, with keys 0 to 3 after initView.
     */
    private Map<Integer, Boolean> isSelected;
    private ChooseCategoryInterface mInterface;
    private Context mContext;
    OnRefusedRefundlickListener onRefusedRefundClick;
    /**
     * Text of the ticked reason, or the empty string when no row is ticked.
     */
    private String reason = "";
    List<PlayDetailsInfo.ServicesBean> prices_ad;
    private OrderCallAdapter adapter;


    private List<String> mList = new ArrayList<>();
    private List beSelectedData = new ArrayList<>();

    public ChooseRefusedRefundDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        mList.add("已在约定时间陪玩");
        mList.add("用户恶意捣乱诬陷");
        mList.add("已在陪玩中");
        mList.add("其他");

        if (null == mList || 0 == mList.size()) {
            return;
        }
        if (null != isSelected) {
            isSelected = null;
        }
        // Rebuilt on each initView call, so every row starts unticked.
        isSelected = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {//默认都未被选中
            isSelected.put(i, false);
        }
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }

        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.CENTER);
        Button bu_xiangxiang = (Button) findViewById(R.id.bu_xiangxiang);
        Button bu_quexiao = (Button) findViewById(R.id.bu_quexiao);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares mList and isSelected with the dialog. convert looks up isSelected by
        // position, so every position needs an entry before binding.
        adapter = new OrderCallAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        bu_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseRefusedRefundDialog.this.dismiss();

            }
        });
        bu_quexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty reason means no row is ticked, so the press only shows a toast.
                // Otherwise the listener gets the text, for example "其他" for the last row, and the
                // dialog stays open until something dismisses it.
                if ("".equals(reason)) {
                    ToastUtil.showToast(mContext, "请选择原因:");
                    return;
                } else {
                    if (onRefusedRefundClick != null)
                        onRefusedRefundClick.ononRefusedRefundClick(reason);
                }

            }
        });

    }

    /**
     * Dismisses for any view routed here; the switch has no cases.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        ChooseRefusedRefundDialog.this.dismiss();
    }

    public void setOnRefusedRefundlickListener(OnRefusedRefundlickListener onreftirement) {
        this.onRefusedRefundClick = onreftirement;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_order_refund;
    }


    /**
     * Called with the ticked reason text when bu_quexiao is pressed.
     */
    public interface OnRefusedRefundlickListener {
        void ononRefusedRefundClick(String msg);
    }

    //显示的adapter
    public class OrderCallAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public OrderCallAdapter(Context context, @Nullable List<String> data) {
            super(R.layout.list_item_call, data);
            this.mContext = context;
        }

        /**
         * Sets the CheckBox from isSelected at this row's adapter position, then attaches the same
         * toggle handler to the row layout and to the CheckBox.
         */
        @Override
        protected void convert(final @NotNull BaseViewHolder baseViewHolder, final String item) {
            final TextView textView = baseViewHolder.getView(R.id.tvTitle);
            final CheckBox checkBox = baseViewHolder.getView(R.id.ivIcon);
            LinearLayout li = baseViewHolder.getView(R.id.li_ch);
            if (isSelected.get(baseViewHolder.getAdapterPosition())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            textView.setText(item);
            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 1 ticked, tapping row 3 clears rows 0 to 2, finds row 3
                    // false, ticks it and sets reason to "其他"; tapping row 3 again clears it and
                    // empties reason.
                    int adapterPosition = baseViewHolder.getAdapterPosition();
                    reason = item;
                    Log.e("test", "---adapterPosition-->" + adapterPosition);
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (i != adapterPosition) {//其他都变为未选中
                            isSelected.put(i, false);
                        }
                    }
                    if (isSelected.get(adapterPosition)) {//如果这个位置的状态为选中,则变为未选中
                        isSelected.put(adapterPosition, false);
                        reason = "";
                    } else {//否则当前位置为选中
                        isSelected.put(adapterPosition, true);
                    }
                    // Redraws every row so that the previously ticked one shows unchecked.
                    adapter.notifyDataSetChanged();//刷新布局
                }
            });
            // Tapping the box directly runs the same single-choice logic, so the box is then
            // redrawn from isSelected.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = baseViewHolder.getAdapterPosition();
                    reason = item;
                    Log.e("test", "---adapterPosition-->" + adapterPosition);
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (i != adapterPosition) {//其他都变为未选中
                            isSelected.put(i, false);
                        }
                    }
                    if (isSelected.get(adapterPosition)) {//如果这个位置的状态为选中,则变为未选中
                        isSelected.put(adapterPosition, false);
                        reason = "";
                    } else {//否则当前位置为选中
                        isSelected.put(adapterPosition, true);
                    }
                    adapter.notifyDataSetChanged();//刷新布局
                }
            });
        }

    }
}
