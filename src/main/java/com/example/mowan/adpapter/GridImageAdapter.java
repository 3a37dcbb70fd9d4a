/*
 * RecyclerView adapter over a list it shares with its caller. getItemCount adds one add cell at
 * the end while the list is below SELECT_MAX, and onBindViewHolder recognises that cell by its
 * position being equal to list.size(). Picture cells report taps through OnPicItemClickListener.
 * Their delete mark removes the entry from the shared list itself before telling the listener.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.model.ChooseCompressModel;

import java.util.List;

/**
 * Photo grid for report and dispute forms: the chosen pictures, each with a delete mark, and an
 * add cell while fewer than three are chosen. Deleting removes the picture from the caller's list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int SELECT_MAX = 3;
    private Context mContext;
    private List<ChooseCompressModel> list;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnPicItemClickListener mOnPicItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnPicItemClickListener {
        void onPicItemClick(int position, String path);

        /**
         * Called after the picture at position has been removed from the list.
         */
        void del(int position);
    }

    public GridImageAdapter(Context context, List<ChooseCompressModel> list, onAddPicClickListener listener) {
        mContext = context;
        this.list = list;
        mOnAddPicClickListener = listener;
    }

    /**
     * Replaces the shared list reference; later deletes change the new list.
     */
    public void setList(List<ChooseCompressModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnPicItemClickListener(OnPicItemClickListener listener) {
        mOnPicItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 2 pictures there are 3 cells, the last being the add cell at position 2; with 3
        // pictures there are 3 cells and no add cell.
        return list.size() < SELECT_MAX ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == list.size()) {
            // Clears the image because this holder may have shown a picture before being recycled
            // as the add cell.
            holder.ivImage.setImageDrawable(null);
            holder.ivDel.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        final String path = list.get(position).getThumbFile().getAbsolutePath();
        holder.tvAdd.setVisibility(View.GONE);
        holder.ivDel.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(list.get(position).getThumbFile()).centerCrop().into(holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPicItemClickListener != null) {
                    // The position is read at click time, not bind time, because deletes shift the
                    // cells after the removed one.
                    mOnPicItemClickListener.onPicItemClick(holder.getAdapterPosition(), path);
                }
            }
        });
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // NO_POSITION comes back when the holder is being removed or not yet laid out; the
                // size check also rejects the add cell and stale holders.
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                list.remove(index);
                // A full refresh rebinds every cell, so positions, paths and the add cell all
                // follow the shorter list.
                notifyDataSetChanged();
                if (mOnPicItemClickListener != null) {
                    mOnPicItemClickListener.del(index);
                }
            }
        });
    }

    /**
     * Holds the three views of item_grid_image; tvAdd is kept as a plain View, since only its
     * visibility changes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDel;
        View tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDel = itemView.findViewById(R.id.ivDel);
            tvAdd = itemView.findViewById(R.id.tvAdd);
        }
    }
}
