/*
 * Shows a centred dialog listing six fixed reasons in a RecyclerView, lets the user tick at most
 * one, and hands the ticked text to a registered listener. initView fills mList, builds isSelected
 * with one false entry per row, and wires the adapter and both buttons. The inner adapter reads
 * isSelected when binding each row. On a tap it rewrites the map and the shared reason field, then
 * rebinds every row, so bu_quexiao reports whatever the adapter last stored.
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

import androidx.annotation.NonNull;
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

public class ChooseDoSDialog extends BaseDialog  {
    private Context mContext;
    private ChooseCategoryInterface mInterface;
    List<PlayDetailsInfo.ServicesBean> prices_ad;
    private OrderCallAdapter adapter;
    private  String reason="";
    /**
     * Maps each mList index to its ticked flag. It is the only selection state, and convert copies
     * it into each CheckBox.
     */
    private Map<Integer, Boolean> isSelected;
    /**
     * Receives the chosen reason; until setOnOnDoslickListener is called it is null, and
     * confirming does nothing past the empty check.
     */
    OnDoslickListener onItemDosClick;
    private List<String> mList = new ArrayList<>();
    private List beSelectedData = new ArrayList<>();
    public ChooseDoSDialog(@NonNull Context context) {
        super(context);
        mContext=context;

    }

    @Override
    protected void initView() {

        mList.add("不想打了");
        mList.add("协商一致退款");
        mList.add("协商一致退款");
        mList.add("大神水平差");
        mList.add("大神服务态度恶劣");
        mList.add("大神未开打");
        if (mList == null || mList.size() == 0) {
            return;
        }
        if (isSelected != null) {
            isSelected = null;
        }
        // A fresh map with indices 0 to 5 set to false, so the dialog opens with nothing ticked
        // and convert finds an entry for every row.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, false);
        }

        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }

        // All view setup is skipped when there is no window, leaving both buttons without
        // handlers.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            Button bu_xiangxiang = findViewById(R.id.bu_xiangxiang);
            Button bu_quexiao = findViewById(R.id.bu_quexiao);
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderCallAdapter(mContext, mList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Closes the dialog without reporting a reason.
            bu_xiangxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            bu_quexiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reason stays empty until a row or checkbox is tapped. After that it holds
                    // the text of the checked row, and is emptied again when a tap clears it.
                    if("".equals(reason)){
                        ToastUtil.showToast(mContext,"请选择原因:");
                        return;
                    }
                 // The dialog is not dismissed here; it stays open after the listener gets the
                 // reason.
                 if(onItemDosClick!=null){
                    onItemDosClick.onItemClick(reason);
                 }

                }
            });
        }
    }
    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View view) {
        // The switch has no cases, so any view routed here dismisses the dialog whatever its id.
        switch (view.getId()) {
            default:
                break;
        }
        dismiss();
    }


    public void setOnOnDoslickListener(OnDoslickListener listener) {
        onItemDosClick = listener;
    }

    public interface OnDoslickListener {
        void onItemClick(String re);
    }
    @Override
    protected int getContextViewId() {
        // Layout holding the bu_xiangxiang, bu_quexiao and recyclerView ids that initView looks
        // up.
        return R.layout.dlg_choose_order_dos;
    }



    /**
     * Row adapter over mList; it reads and writes the dialog's isSelected, reason and adapter
     * fields rather than keeping its own selection state.
     */
    public class OrderCallAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private Context mContext;

        public OrderCallAdapter(Context context, @Nullable List<String> data) {
            super(R.layout.list_item_call, data);
            mContext = context;
        }



        @Override
        protected void convert(@NotNull final BaseViewHolder baseViewHolder, final String item) {
            TextView textView = baseViewHolder.getView(R.id.tvTitle);


            CheckBox cb_ch = baseViewHolder.getView(R.id.ivIcon);
            LinearLayout ll_ch = baseViewHolder.getView(R.id.li_ch);
            // The flag comes from isSelected by adapter position, not from the recycled CheckBox,
            // so a reused view never shows another row's tick.
            boolean flag = isSelected.get(baseViewHolder.getAdapterPosition());
            if (flag) {
                cb_ch.setChecked(true);
            } else {
                cb_ch.setChecked(false);
            }

            textView.setText(item);

            // The row and its checkbox run the same toggle. Example with row 2 ticked: tapping row
            // 4 clears every other index, finds row 4 false, sets it true and keeps reason as row
            // 4's text. Tapping row 4 again finds it true, clears it and empties reason.
            ll_ch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = baseViewHolder.getAdapterPosition();
                    reason=item;
                    Log.e("test", "---adapterPosition-->" + position);
                    for (int i=0;i<isSelected.size();i++){
                        if(i!=position){
                            isSelected.put(i, false);
                        }
                    }
                    // 重置，确保最多只有一项被选中
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        reason="";
                    } else {
                        isSelected.put(position, true);
                    }
                    // Every row is rebound, since the previously ticked row elsewhere in the list
                    // also changed.
                    adapter.notifyDataSetChanged();
                }
            });
            // Same toggle as the row handler, so a direct checkbox tap cannot leave two rows
            // ticked.
            cb_ch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = baseViewHolder.getAdapterPosition();
                    reason=item;
                    Log.e("test", "---adapterPosition-->" + position);
                    for (int i=0;i<isSelected.size();i++){
                        if(i!=position){
                            isSelected.put(i, false);
                        }
                    }
                    // 重置，确保最多只有一项被选中
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        reason="";
                    } else {
                        isSelected.put(position, true);
                    }

                    // The rebind overrides the checked state the CheckBox gave itself on the tap,
                    // so the map decides what is shown.
                    adapter.notifyDataSetChanged();
                }
            });




        }
    }
}
