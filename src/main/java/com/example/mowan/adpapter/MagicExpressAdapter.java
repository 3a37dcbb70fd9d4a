/*
 * Shows eleven fixed magic-expression items in a RecyclerView, each a local image with a
 * hard-coded label picked by its position, and reports taps by position. No data list backs it:
 * getItemCount always returns 11, and onBindViewHolder switches on positions 0 to 10 to choose the
 * drawable or mipmap and the text. Taps go to an optional ClickListener set through
 * setClickListener. Its callback may throw IOException, which the adapter catches and prints.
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
import com.example.mowan.util.GlideUtil;

import java.io.IOException;

public class MagicExpressAdapter extends RecyclerView.Adapter<MagicExpressAdapter.MagicExpressViewViewHolder> {

    /**
     * Can be called at any time: each bound row's listener reads this field when it is tapped, so
     * setting a new one also applies to rows already on screen.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ClickListener clickListener;

    private Context context;

    /**
     * Used to inflate rows and for the GlideUtil image loads.
     */
    public MagicExpressAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MagicExpressViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_magic_express, parent, false);
        return new MagicExpressViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MagicExpressViewViewHolder holder, final int position) {
        // Positions 0 to 7 load drawable images and 8 to 10 load mipmap icons. The same position
        // is the id handed to OnClick, so moving cases around changes what a tap means to the
        // listener.
        switch (position){
            case 0:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_1,holder.iv_gif);
                holder.tv_name.setText("哈哈大笑");
                break;
            case 1:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_2,holder.iv_gif);
                holder.tv_name.setText("害羞");
                break;
            case 2:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_3,holder.iv_gif);
                holder.tv_name.setText("飞吻");
                break;
            case 3:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_4,holder.iv_gif);
                holder.tv_name.setText("疑惑");
                break;
            case 4:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_5,holder.iv_gif);
                holder.tv_name.setText("送花");
                break;
            case 5:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_6,holder.iv_gif);
                holder.tv_name.setText("左亲亲");
                break;
            case 6:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_7,holder.iv_gif);
                holder.tv_name.setText("右亲亲");
                break;
            case 7:
                GlideUtil.loadLocal(context, R.drawable.vr_magic_bg_8,holder.iv_gif);
                holder.tv_name.setText("求礼物");
                break;
            case 8:
                GlideUtil.loadLocal(context, R.mipmap.icon_caiquan,holder.iv_gif);
                holder.tv_name.setText("猜拳");
                break;
            case 9:
                GlideUtil.loadLocal(context, R.mipmap.icon_baodeng,holder.iv_gif);
                holder.tv_name.setText("爆灯");
                break;
            case 10:
                GlideUtil.loadLocal(context, R.mipmap.icon_shaizi,holder.iv_gif);
                holder.tv_name.setText("骰子");
                break;
            // Not reached while getItemCount returns 11; a larger count would leave those rows
            // with whatever image and text the recycled holder last had.
            default:
                break;
        }
        // Each bind attaches a new listener, replacing the one left from the holder's previous
        // position.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setClickListener is called do nothing.
                if (clickListener != null) {
                    try {
                        // position is declared final in the method signature so this anonymous
                        // class can capture it; it is the index at bind time.
                        clickListener.OnClick(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must match the cases handled in onBindViewHolder, positions 0 to 10.
        return 11;
    }

    public class MagicExpressViewViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_gif;
        RelativeLayout rl_root;


        public MagicExpressViewViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_gif = itemView.findViewById(R.id.iv_gif);
            rl_root = itemView.findViewById(R.id.rl_root);
        }
    }

    /**
     * Receives the tapped item's index, 0 to 10; an IOException thrown here is caught and printed
     * by the row's click handler.
     */
    public interface ClickListener {
        void OnClick(int id) throws IOException;
    }
}
