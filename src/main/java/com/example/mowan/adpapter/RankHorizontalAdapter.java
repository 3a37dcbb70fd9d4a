/*
 * Drives a fixed three-card horizontal list of rankings, each card a background image plus a
 * GridView filled by a sub-adapter built from the model's user_banner_rank data. The position
 * picks the board: 0 wealth, 1 charm, 2 hot, each with its own background and adapter class. The
 * model is set once in the constructor, and a tap on a card is passed to the listener from
 * setOnItemClickListener as that card's position.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.MainSpeechRoomModel;

public class RankHorizontalAdapter extends RecyclerView.Adapter<RankHorizontalAdapter.RankHorizontalViewHolder> {

    private Context context;
    private MainSpeechRoomModel mainSpeechRoomModel;
    public RankHorizontalAdapter(Context context, MainSpeechRoomModel mainSpeechRoomModel) {
        this.context = context;
        this.mainSpeechRoomModel = mainSpeechRoomModel;
    }

    @NonNull
    @Override
    public RankHorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rank_h, parent, false);
        return new RankHorizontalViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RankHorizontalViewHolder holder, int position) {
        // Each case sets the background before the null checks, so the card keeps its look even
        // when the model or its rank data is missing.
        switch (position){
            case 0:
                holder.rl_bg.setBackgroundResource(R.mipmap.item_bg_cf2);
                // Returning here leaves the method before the click listener below is attached, so
                // a card bound without rank data does not report taps.
                if (mainSpeechRoomModel == null) {
                    return;
                }
                if(mainSpeechRoomModel.getUser_banner_rank() == null){
                    return;
                }
                if(mainSpeechRoomModel != null && mainSpeechRoomModel.getUser_banner_rank().getUser_wealth() != null ) {
                    // A new sub-adapter is built on every bind, so rebinding a card replaces
                    // whatever adapter its grid held before.
                    MainGaiRankWeekAdapter mainGaiRankWeekAdapter = new MainGaiRankWeekAdapter(context, mainSpeechRoomModel.getUser_banner_rank().getUser_wealth());
                    holder.gv_rank_s.setAdapter(mainGaiRankWeekAdapter);
                }
                break;
            case 1:
                holder.rl_bg.setBackgroundResource(R.mipmap.item_bg_meili2);
                if (mainSpeechRoomModel == null) {
                    return;
                }
                if(mainSpeechRoomModel.getUser_banner_rank() == null){
                    return;
                }
                MainGaiRankAdapter mainGaiRankAdapter = new MainGaiRankAdapter(context,mainSpeechRoomModel.getUser_banner_rank().getUser_charm());
                holder.gv_rank_s.setAdapter(mainGaiRankAdapter);
                break;
            case 2:
                holder.rl_bg.setBackgroundResource(R.mipmap.item_bg_sq2);
                if (mainSpeechRoomModel == null) {
                    return;
                }
                if(mainSpeechRoomModel.getUser_banner_rank() == null){
                    return;
                }
                if(mainSpeechRoomModel != null && mainSpeechRoomModel.getUser_banner_rank().getUser_hot() != null){
                    MainGaiRankHotAdapter mainGaiRankHotAdapter = new MainGaiRankHotAdapter(context,mainSpeechRoomModel.getUser_banner_rank().getUser_hot());
                    holder.gv_rank_s.setAdapter(mainGaiRankHotAdapter);
                }

                break;
        }
        // The listener field is read when the card is tapped, not at bind time, so
        // setOnItemClickListener has to be called before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        // Fixed at three, one row per case in onBindViewHolder, whatever the model contains.
        return 3;
    }
    public class RankHorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_open;
        RelativeLayout rl_bg;
        GridView gv_rank_s;
        public RankHorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_open = itemView.findViewById(R.id.iv_open);
            rl_bg = itemView.findViewById(R.id.rl_bg);
            gv_rank_s=itemView.findViewById(R.id.gv_rank_s);
        }
    }

    /**
     * Receives the card position, 0 to 2, when a card is tapped.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
