/*
 * Shows MainSpeechRoomModel.RoomsBean rooms in a RecyclerView, one item_main_speech_room_bottom
 * row per room with cover, title, hot count, ID and tag title. setDataList installs the list and
 * rebinds every row. The same list is returned by getBottomScrollInfoList, which lets a caller
 * look up the room for an index passed to the OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.model.MainSpeechRoomModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class MainSpeechRoomBottomAdapter extends RecyclerView.Adapter<MainSpeechRoomBottomAdapter.MainSpeechRoomBottomViewHolder> {

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Returns the very list the adapter binds from, or null before setDataList has been called.
     */
    public List<MainSpeechRoomModel.RoomsBean> getBottomScrollInfoList() {
        return bottomScrollInfoList;
    }

    private List<MainSpeechRoomModel.RoomsBean> bottomScrollInfoList;

    public MainSpeechRoomBottomAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MainSpeechRoomBottomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_speech_room_bottom, viewGroup, false);
        return new MainSpeechRoomBottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainSpeechRoomBottomViewHolder mainSpeechRoomBottomViewHolder, int i) {
        // Final copy of the index so the click listener below can capture it.
        final int position = i;
        mainSpeechRoomBottomViewHolder.tv_title.setText(bottomScrollInfoList.get(i).getTitle());
        mainSpeechRoomBottomViewHolder.tv_bottom_hot.setText(bottomScrollInfoList.get(i).getHots());
        // Adds a full-width-colon prefix: a pretty_rid of 8888 shows as "ID：8888".
        mainSpeechRoomBottomViewHolder.tv_id.setText("ID：" + bottomScrollInfoList.get(position).getPretty_rid());
        GlideUtil.setPictureUrl(mContext, mainSpeechRoomBottomViewHolder.iv_bottom_cover, bottomScrollInfoList.get(position).getCover(), 10, R.mipmap.img_default_head);
        // Reads the title from the room's nested tag object, so every room needs a tag for its row
        // to bind.
        mainSpeechRoomBottomViewHolder.tv_tag.setText(bottomScrollInfoList.get(position).getTag().getTitle());

        mainSpeechRoomBottomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnItemClickListener has to be called
                // before the first tap.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return bottomScrollInfoList == null ? 0 : bottomScrollInfoList.size();
    }

    /**
     * Stores the caller's list reference as is and triggers a full rebind.
     */
    public void setDataList(List<MainSpeechRoomModel.RoomsBean> bottomScrollInfoList) {
        this.bottomScrollInfoList = bottomScrollInfoList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind reuses them.
     */
    public class MainSpeechRoomBottomViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bottom_cover;
        TextView tv_title;
        TextView tv_bottom_hot;
        TextView tv_tag;
        TextView tv_id;

        public MainSpeechRoomBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bottom_cover = itemView.findViewById(R.id.iv_bottom_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_bottom_hot = itemView.findViewById(R.id.tv_bottom_hot);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_id = itemView.findViewById(R.id.tv_id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onClick receives the adapter position of the tapped row; getBottomScrollInfoList maps that
     * position to its room.
     */
    public interface OnItemClickListener {
        void onClick(int id);
    }
}
