/*
 * Shows the gift box items in a horizontally scrolling two-row grid and reports the chosen item to
 * a listener. initData starts the box request. On success the grid, adapter and click handler are
 * all built, so nothing exists before the reply arrives. A tap marks one item selected, clears
 * every other item, stores the chosen item in dataMap under "data" and passes that map to
 * numClickListener.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.SpGiftViewAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.GiftViewClickListener;
import com.example.mowan.model.GiftListModel;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftBoxFragment extends LazyFragment {
    @ViewInject(R.id.recycler_gift)
    private RecyclerView recycler_gift;

    private SpGiftViewAdapter spGiftViewAdapter;
    private SpGiftFragment.GiftNumClickListener numClickListener;

    /**
     * Must be called before the user taps a gift, because the click handler calls this listener
     * without a null check.
     */
    public void setNumClickListener(SpGiftFragment.GiftNumClickListener numClickListener) {
        this.numClickListener = numClickListener;
    }

    private List<GiftListModel> giftListModelList;

    private String tag_id;

    /**
     * The same map instance is passed on every tap. Its single key "data" is overwritten with the
     * latest selection.
     */
    private Map<String, GiftListModel> dataMap = new HashMap<>();

    private View.OnClickListener notifyDataSetChangedClickListener;

    /**
     * Works only after the box list has loaded, since the adapter is created inside the success
     * callback.
     */
    public void notifyData() {
        spGiftViewAdapter.notifyDataSetChanged();
    }


    private void getBoxList() {
        HttpRequestUtil.getHttpRequest(false, null).getBox().enqueue(new BaseCallback<List<GiftListModel>>() {
            @Override
            public void onSuccess(List<GiftListModel> giftListModels) {
                giftListModelList = giftListModels;
                // spanCount 2 with HORIZONTAL orientation gives two rows that scroll sideways, not
                // two columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
                recycler_gift.setLayoutManager(gridLayoutManager);
                spGiftViewAdapter = new SpGiftViewAdapter(giftListModelList, getContext());
                // Tells the shared gift adapter that these items come from the box list.
                spGiftViewAdapter.setFormBox(true);
                recycler_gift.setAdapter(spGiftViewAdapter);
                spGiftViewAdapter.setClickListener(new GiftViewClickListener() {
                    @Override
                    public void onClick(String data, String numbers, String totalNum, int position) {
                        // Example with 4 items and a tap on position 2: items 0, 1 and 3 get
                        // setSelect(false), item 2 gets true, and OnNumClick fires exactly once.
                        // If position is outside the list, everything is cleared and no event
                        // fires.
                        for (int i = 0; i < giftListModelList.size(); i++) {
                            if (position != i) {
                                GiftListModel listModel = giftListModelList.get(i);
                                listModel.setSelect(false);
                                continue;
                            }
                            giftListModelList.get(position).setSelect(true);
                            dataMap.put("data", giftListModelList.get(position));
                            numClickListener.OnNumClick(dataMap);
                        }
                        // One refresh after all flags are set, so the old and new selection redraw
                        // together.
                        spGiftViewAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(String code, String message) {
                // Shows the failure message centred. No grid or adapter is created, so notifyData
                // must not be used afterwards.
                ToastUtil.showCenter(getContext(), message);
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_view, container, false);
    }

    @Override
    protected void initData() {
        getBoxList();
    }
}
