/*
 * Shows a grid of image paths followed by an add tile, which appears as one extra position after
 * the last image while the list holds fewer than selectMax entries. getItemViewType marks that
 * extra position as TYPE_CAMERA. onBindViewHolder gives the add tile a fixed icon and sends its
 * taps to the onAddPicClickListener passed to the constructor. Every other position loads its path
 * with Glide and reports taps to the optional OnPicItemClickListener. Both view types inflate the
 * same layout and differ only in how they are bound.
 */
package com.example.mowan.adpapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mowan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器适配器
 */
public class GodProfileGridImageOtherAdapter extends RecyclerView.Adapter<GodProfileGridImageOtherAdapter.ViewHolder> {
    public static final String TAG = "test";

    private onAddPicClickListener mOnAddPicClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Upper limit on the number of pictures: once list.size() reaches it, getItemCount stops
     * adding the extra add-tile row.
     */
    private int selectMax = 4;
    private List<String> list;
    public static final int TYPE_CAMERA = 1; //显示相机的类型
    public static final int TYPE_PICTURE = 2; //显示照片的类型


    public GodProfileGridImageOtherAdapter(Context context, List<String> list, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.list = list;
    }

    /**
     * Does not notify the adapter, so the new limit shows only when the RecyclerView next asks for
     * getItemCount.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list also
     * change what the adapter shows.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Counts only real images, never the add tile, and gives 0 for a null or empty list.
     */
    public int getSize() {
        if (list == null || list.size() <= 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Returns the field as it is, possibly null, unlike getList.
     */
    public List<String> getDatas(){
        return this.list;
    }

    /**
     * The empty list made for a null field is not stored, so anything added to it never reaches
     * the adapter.
     */
    public List<String> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 4: three images give four rows (three pictures plus the add
        // tile), and four images give four rows with no tile. The list is read without a null
        // check, so it must be non-null whenever the RecyclerView asks for the count.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else
            return list.size();

    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            //如果此位置上需要显示相机,则返回TYPE_CAMERA
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 显示图片的布局
        View view = mInflater.inflate(R.layout.gv_filter_image,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 添加按钮显示在最后一个位置
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // The add tile sits at the index just past the last image, for example position 2 when
        // there are two images. When the list is full, the item count equals its size, so no
        // position ever matches and no tile is drawn.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //根据不同的类型，加载不同的Item布局
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            //根据imageview的路径，加载一张默认的背景图片
            holder.mImg.setImageResource(R.mipmap.icon_head_mine);
            //加载了图片之后，需要设置imageview的点击事件
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // Both view types share one layout, so a recycled holder can move between types; the
            // delete icon is hidden in both branches.
            holder.ivDel.setVisibility(View.GONE);

        } else {
            holder.ivDel.setVisibility(View.GONE);
            //加载具体的图片
            Glide.with(mContext)
                    .load(list.get(position))
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
            // Passes the position and path captured at bind time, and does nothing while no
            // OnPicItemClickListener is set.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPicItemClickListener != null) {
                        mPicItemClickListener.onPicItemClick(position, list.get(position));
                    }
                }
            });
        }

    }

    /**
     * One holder serves both view types: fiv shows either the picture or the add icon, and ivDel
     * is the delete icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView ivDel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.fiv);
            ivDel = itemView.findViewById(R.id.ivDel);
        }
    }

    /**
     * 添加图片的监听
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }


    /**
     * Optional; while it is null, taps on real images are ignored.
     */
    protected GodProfileGridImageOtherAdapter.OnPicItemClickListener mPicItemClickListener;

    public void setOnPicItemClickListener(GodProfileGridImageOtherAdapter.OnPicItemClickListener listener) {
        mPicItemClickListener = listener;
    }

    public interface OnPicItemClickListener {
        void onPicItemClick(int position, String filePath);

        void del(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, View v);
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

}
