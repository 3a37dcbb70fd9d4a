/*
 * Shows a centered dialog that lists five fixed reasons for refusing an order, lets the user tick
 * at most one, and hands the chosen text to an OnRefuseServeClickListener. initView fills mList
 * and the isSelected map, wires both buttons and an OrderCallAdapter, and starts a request for
 * today's used refusal count. That request's callback updates tv_cancel_shu and may set type. The
 * adapter's click handlers write the shared reason and isSelected fields, and pressing bu_quexiao
 * reads both reason and type.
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
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.ChooseCategoryInterface;
import com.example.mowan.model.CancelCountInfo;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChooseRefuseServeDialog extends BaseDialog {
    /**
     * Maps each row position to its checked state, with one false entry per reason created in
     * initView; the row click handlers keep at most one entry true.
     */
    private Map<Integer, Boolean> isSelected;
    private ChooseCategoryInterface mInterface;
    private Context mContext;
    OnRefuseServeClickListener onItemRefuseServeClick;
    /**
     * Text of the currently ticked reason; the empty string means nothing is ticked, which is what
     * the bu_quexiao handler tests for.
     */
    private String reason = "";
    List<PlayDetailsInfo.ServicesBean> prices_ad;
    private OrderCallAdapter adapter;


    private List<String> mList = new ArrayList<>();
    private List beSelectedData = new ArrayList<>();
    private TextView tv_cancel_shu;

    //今天的拒绝机会是否已用过
    boolean type=false;

    public ChooseRefuseServeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        // The count request runs asynchronously, so type stays false until its success callback
        // arrives; until then bu_quexiao behaves as if today's chance is unused.
        getCancelCount();
        mList.add("用户订单要求涉黄");
        mList.add("我当前有单，无法接单");
        mList.add("我临时有事，不能接单了");
        mList.add("用户要求拒绝");
        mList.add("订单单价太低");

        if (null == mList || 0 == mList.size()) {
            return;
        }
        if (null != isSelected) {
            isSelected = null;
        }
        // A fresh map is built on every initView call, so earlier selections are dropped; with
        // five reasons it holds keys 0 to 4, all false.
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
       tv_cancel_shu=findViewById(R.id.tv_cancel_shu);
        Button bu_xiangxiang = (Button) findViewById(R.id.bu_xiangxiang);
        Button bu_quexiao = (Button) findViewById(R.id.bu_quexiao);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads isSelected in convert, so the map must be filled before the adapter is
        // attached to the RecyclerView.
        adapter = new OrderCallAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        bu_xiangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseRefuseServeDialog.this.dismiss();

            }
        });
        bu_quexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is true only after the server reported a count of "1", and in that case the
                // press just shows a toast and closes the dialog without calling the listener.
                if (type){
                    ToastUtil.showToast(mContext, "您已用过一次了");
                    ChooseRefuseServeDialog.this.dismiss();
                    return;
                }
                // An empty reason means no row is selected. After the listener runs the
                // dialog stays open, and closing it is left to the listener.
                if ("".equals(reason)) {
                    ToastUtil.showToast(mContext, "请选择原因:");
                    return;
                } else {
                    if (onItemRefuseServeClick != null)
                        onItemRefuseServeClick.onItemServeClick(reason);
                }

            }
        });

    }

    /**
     * Dismisses the dialog for any view routed here; the switch has no cases, so the view id makes
     * no difference.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        ChooseRefuseServeDialog.this.dismiss();
    }

    public void setOnCallClickListener(OnRefuseServeClickListener onortraitClickListener) {
        this .onItemRefuseServeClick=onortraitClickListener;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_refuseserve;
    }

    /**
     * Fetches today's used refusal count. On success the label shows it as "(count/1)", for
     * example "(0/1)", and only the exact string "1" sets type. On failure the server's
     * description is shown as a toast and type keeps its previous value.
     */
    private void getCancelCount() {
        HttpRequestUtil.getHttpRequest(false, null).getCancelCount().enqueue(new BaseCallback<CancelCountInfo>() {
            @Override
            public void onSuccess(CancelCountInfo countInfo) {
                MyLogger.d("次数", countInfo.getCount_god_use());
                tv_cancel_shu.setText("您每天有一次拒绝接单的机会（"+countInfo.getCount_god_use()+"/1）");
                if ("1".equals(countInfo.getCount_god_use()))
                {
                    type=true;
                }

            }

            @Override
            public void onFailed(String code, String desc) {

                ToastUtil.showToast(mContext, desc);
            }

        }.setContext(mContext));
    }


    /**
     * Receives the ticked reason text when bu_quexiao is pressed with a row selected.
     */
    public interface OnRefuseServeClickListener {
        void onItemServeClick(String msg);
    }

    //显示的adapter
    public class OrderCallAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public OrderCallAdapter(Context context, @Nullable List<String> data) {
            super(R.layout.list_item_call, data);
            this.mContext = context;
        }

        /**
         * Binds one row: the CheckBox mirrors isSelected at this adapter position, and the row
         * layout and the CheckBox both get the same single-choice toggle handler.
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
                    // Example: with row 0 ticked, tapping row 2 clears rows 0, 1, 3 and 4, finds
                    // row 2 false, ticks it and leaves reason as that row's text; tapping row 2
                    // again unticks it and sets reason back to empty.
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
                    // A full refresh is needed because the previously ticked row, wherever it is,
                    // must be redrawn unchecked.
                    adapter.notifyDataSetChanged();//刷新布局
                }
            });
            // Tapping the box itself runs the same single-choice toggle, and the refresh then
            // redraws the box from isSelected rather than leaving only its own flipped state.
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
