/*
 * Shows MicListModel entries in a RecyclerView for a dialog, one item_line_up_adapter row each.
 * setData swaps in the list and triggers a full rebind. onBindViewHolder fills in a number, name,
 * age, round avatar, sex badge and a highlight background taken from each model's own select flag,
 * then sends row clicks with their position to the OnRecyclerViewItemClickListener. The
 * adapter-level isSelect flag is only stored and read back; binding never checks it.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.interfaces.OnRecyclerViewItemClickListener;
import com.example.mowan.model.MicListModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class LineUpDialogAdapter extends RecyclerView.Adapter<LineUpDialogAdapter.LineUpDialogViewHolder> {

    private boolean isSelect = false;
    private Context context;
    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private List<MicListModel> data;
    private OnRecyclerViewItemClickListener recyclerViewItemClickListener;

    public LineUpDialogAdapter(Context context) {
        this.context = context;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * notify call.
     */
    public void setData(List<MicListModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setRecyclerViewItemClickListener(OnRecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public LineUpDialogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_line_up_adapter, viewGroup, false);
        return new LineUpDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineUpDialogViewHolder viewHolder, int i) {
        // Copied into a local the click listener can capture; it holds the index at bind time.
        int position = i;
        // Numbers start at one, and the sum is done before the string join because Java evaluates
        // left to right: position 2 gives 2 + 1 = 3 and then "3", not "21".
        viewHolder.tv_no.setText(position + 1 + "");
        viewHolder.tv_name.setText(data.get(i).getName());
        viewHolder.tv_age.setText(data.get(i).getAge());

        GlideUtil.circleCrop(context,data.get(i).getAvatar(),viewHolder.iv_head);
        // Sex code "1" picks icon_sp_nan; any other value picks icon_sp_nv.
        if (data.get(i).getSex().equals("1")){
            viewHolder.rl_sex.setBackgroundResource(R.mipmap.icon_sp_nan);
        }else {
            viewHolder.rl_sex.setBackgroundResource(R.mipmap.icon_sp_nv);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewItemClickListener.onItemClick(v,position);
            }
        });
        // Both branches set a background so a recycled holder never keeps the highlight of the row
        // it showed before.
        if (data.get(i).isSelect()){
            viewHolder.rl_root.setBackgroundResource(R.drawable.green_select);
        }else {
            viewHolder.rl_root.setBackgroundResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the child views once per holder, so binding a row needs no findViewById calls.
     */
    public class LineUpDialogViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_no;
        ImageView iv_head;
        TextView tv_age;
        RelativeLayout rl_sex;
        RelativeLayout rl_root;

        public LineUpDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_no = itemView.findViewById(R.id.tv_no);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_age = itemView.findViewById(R.id.tv_age);
            rl_sex = itemView.findViewById(R.id.rl_sex);
            rl_root = itemView.findViewById(R.id.rl_root);
        }
    }
}
