/*
 * Shows a centered dialog in which the user picks one order-cancellation reason from a fixed list
 * and confirms it. initView first requests the user's daily cancel count, then fills six reason
 * strings into mList. It also builds the isSelected map, which pairs each list position with a
 * boolean. The inner adapter reads that map to check boxes and rewrites it on every tap, so at
 * most one position is true. The tapped item's text is kept in reason, and the confirm button
 * passes it to the listener set through setOnCallClickListener. With no reason chosen, confirm
 * shows a toast instead, and it never dismisses the dialog itself.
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

public class ChoosecallDialog extends BaseDialog
{

    private ChooseCategoryInterface mInterface;
    private String reason="";
    private Context mContext;
    private TextView tv_cancel_shu;
    private List<String> mList = new ArrayList<>();
    /**
     * Keys are list positions 0 to mList.size()-1, the same indices the adapter's
     * getAdapterPosition returns, so both click handlers and convert can look rows up directly.
     */
    private Map<Integer, Boolean> isSelected;
    private List beSelectedData = new ArrayList();
    boolean type=false;
    private OrderCallAdapter adapter;
    List<PlayDetailsInfo.ServicesBean> prices_ad;

    public ChoosecallDialog(Context context)
    {
        super(context);
        this.mContext=context;
    }

    @Override
    protected int getContextViewId()
    {
        return R.layout.dlg_choose_order_call;
    }

    @Override
    protected void initView()
    {

        // The request is asynchronous. Its success callback writes to tv_cancel_shu, which is
        // looked up further down this method.
        getCancelCount();

        mList.add("大神未响应");
        mList.add("信息填写有误，重新下单");
        mList.add("我就试试怎么下单");
        mList.add("我临时有事，不想玩了");
        mList.add("大神要求取消");
        mList.add("其他");

        if (mList == null || mList.size() == 0) return;
        if (isSelected != null)
        {
            isSelected = null;
        }
        // Every position starts as false, so no box is checked and reason stays empty until the
        // user taps a row.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mList.size(); i++)
        {
            isSelected.put(i, false);
        }
        if (beSelectedData.size() > 0)
            beSelectedData.clear();

        if (getWindow() == null) return;


        getWindow().setGravity(Gravity.CENTER);

        tv_cancel_shu= findViewById(R.id.tv_cancel_shu);

        Button btnThink = findViewById(R.id.bu_xiangxiang);
        Button btnConfirm = findViewById(R.id.bu_quexiao);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //设置适配器
        adapter = new  OrderCallAdapter (mContext, mList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        btnThink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason means nothing is checked, because tapping an already-checked row
                // resets reason to "" as well as unchecking it.
                if("".equals(reason)){
                    ToastUtil.showToast(mContext,"请选择原因:");
                    return;
                }
                // Nothing is delivered until setOnCallClickListener has been called. The dialog
                // stays open either way.
                if (onItemCallClick != null) {
                    onItemCallClick.onItemClick(reason);
                }
            }
        });

    }



    /**
     * Inner (non-static) class, so it reads and writes the outer dialog's isSelected, reason and
     * adapter fields directly.
     */
    public class OrderCallAdapter extends BaseQuickAdapter<String, BaseViewHolder>
    {
        private Context mContext;


        public OrderCallAdapter(Context context, @Nullable List<String> data)
        {
            super(R.layout.list_item_call, data);
            this.mContext=context;
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, final String item)
        {
            TextView name = helper.getView(R.id.tvTitle);
            CheckBox checkBox = helper.getView(R.id.ivIcon);
            LinearLayout li_ch = helper.getView(R.id.li_ch);

            // The check state comes only from the map, not from the recycled CheckBox, so a reused
            // view shows the right state for its new position.
            if ((isSelected.get(helper.getAdapterPosition())))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }

            name.setText(item);
            li_ch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = helper.getAdapterPosition();
                    // Reason is computed from the state before the toggle below. Tap row 2 with
                    // nothing checked: isSelected[2] is false, so reason becomes that row's text
                    // and row 2 flips to true. Tap row 2 again: it is true, so reason becomes ""
                    // and the row flips back to false.
                    reason=isSelected.get(adapterPosition) ? "" : item;

                    Log.e("test", "---adapterPosition-->" + adapterPosition);
                    // Clears every other position first, which keeps at most one entry true.
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (i != adapterPosition) {
                            isSelected.put(i, false);
                        }
                    }
                    if (isSelected.get(adapterPosition)) {
                        isSelected.put(adapterPosition, false);
                    }
                    else {
                        isSelected.put(adapterPosition, true);
                    }
                    // A full refresh is needed because the row that was checked before also has to
                    // redraw as unchecked.
                    adapter.notifyDataSetChanged();

                }
            });
            // Same logic as the row handler. The CheckBox toggles itself on click, and the refresh
            // that follows resets it from the map, so the map stays the source of truth.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = helper.getAdapterPosition();
                    reason=isSelected.get(adapterPosition) ? "" : item;

                    Log.e("test", "---adapterPosition-->" + adapterPosition);
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (i != adapterPosition) {
                            isSelected.put(i, false);
                        }
                    }
                    if (isSelected.get(adapterPosition)) {
                        isSelected.put(adapterPosition, false);
                    }
                    else {
                        isSelected.put(adapterPosition, true);
                    }
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Any view routed to this handler closes the dialog, whatever its id.
     */
    @Override
    public void onClick(View v)
    {
        int vId = v.getId();

        dismiss();

    }





/**
 * Null until setOnCallClickListener is called. The confirm button checks for null before use.
 */
OnCallClickListener onItemCallClick;
    public interface OnCallClickListener
    {
        void onItemClick(String title);
    }

    public void setOnCallClickListener(OnCallClickListener onItemClick)
    {
        this.onItemCallClick = onItemClick;
    }


    /**
     * Shows how many of the user's one daily cancellation has been used, as "count/1" in
     * tv_cancel_shu. A count of exactly "1" sets type to true. On failure, only the server message
     * is toasted.
     */
    private void getCancelCount() {
        HttpRequestUtil.getHttpRequest(false, null)
                .getCancelCount()
                .enqueue(new BaseCallback<CancelCountInfo>() {
                    @Override
                    public void onSuccess(CancelCountInfo cancelSCountInfo) {
                        MyLogger.d("次数",cancelSCountInfo.getCount_god_use());
                        tv_cancel_shu.setText("您每天有一次取消订单的机会（"+cancelSCountInfo.getCount_user_use()+"/1）");
                        if("1".equals(cancelSCountInfo.getCount_user_use())){
                            type=true;
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(mContext,msg);
                    }
                }.setContext(mContext));
    }


}
