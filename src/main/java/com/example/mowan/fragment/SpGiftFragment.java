/*
 * Shows one tag's gifts in a two-row horizontal grid and reports the gift the user taps. The tag
 * id travels in the fragment arguments and is read back in initVariables; initData then loads the
 * gifts through getGiftList. Each tap marks only that gift as selected and passes it to the
 * registered GiftNumClickListener inside dataMap. The PageListener callbacks only record the page
 * count and the current page in fields.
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
import com.example.mowan.rtm.view.PagerGridLayoutManager;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpGiftFragment extends LazyFragment implements PagerGridLayoutManager.PageListener {

    @ViewInject(R.id.recycler_gift)
    private RecyclerView recycler_gift;
    private SpGiftViewAdapter spGiftViewAdapter;
    private List<GiftListModel> giftListModelList;
    private String tag_id;
    //总页数
    private int mTotal = 0;
    //当前页码
    private int mCurrent = 0;
    //每页显示的行数
    private int mRows = 2;
    //每页显示的列数
    private int mColumns = 4;
    private PagerGridLayoutManager mLayoutManager;
    /**
     * Must be set before the user taps a gift, because the tap handler calls it without a null
     * check.
     */
    private GiftNumClickListener numClickListener;
    /**
     * One map is reused for every tap; its single "data" entry is overwritten with the latest
     * selected gift before the map is passed on.
     */
    private Map<String, GiftListModel > dataMap = new HashMap<>();

    /**
     * tag_id must be non-null, because getGiftList calls equals on it. It travels in the
     * arguments, so the no-argument constructor can recreate the page.
     */
    public SpGiftFragment(String tag_id) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tag_id);
        setArguments(bundle);
    }

    public SpGiftFragment() {
    }

    @Override
    public void initVariables(Bundle bundle) {
        super.initVariables(bundle);
        // Reads back the tag_id that the one-argument constructor put into the arguments.
        tag_id = bundle.getString("tag_id");
    }

    public void setNumClickListener(GiftNumClickListener numClickListener) {
        this.numClickListener = numClickListener;
    }

    private void getGiftList() {
        Map<String, Object> map = new HashMap<>();
        // Tag "0" sends no tag_id, so the request has no tag filter.
        if (!tag_id.equals("0")) {
            map.put("tag_id", tag_id);
        }
        HttpRequestUtil.getHttpRequest(true, map)
                .getGiftList(map)
                .enqueue(new BaseCallback<List<GiftListModel>>() {
                    @Override
                    public void onSuccess(List<GiftListModel> data) {
                        giftListModelList = data;
                        // The layout manager and adapter are created inside the callback, so the
                        // grid stays empty until the first reply; the adapter holds the same list
                        // that the click handler edits.
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
                        recycler_gift.setLayoutManager(manager);
                        spGiftViewAdapter = new SpGiftViewAdapter(giftListModelList, getContext());
                        recycler_gift.setAdapter(spGiftViewAdapter);
                        spGiftViewAdapter.setClickListener(new GiftViewClickListener() {
                            @Override
                            public void onClick(String price_diamond, String price_gold, String id, int position) {
                                // Clears every other gift and selects the tapped one, calling the
                                // listener once; for example, with five gifts and a tap at
                                // position 2, only item 2 has select true and dataMap holds it.
                                for (int i = 0; i < giftListModelList.size(); i++) {
                                    if (position == i) {
                                        giftListModelList.get(position).setSelect(true);
                                        dataMap.put("data", giftListModelList.get(position));
                                        numClickListener.OnNumClick(dataMap);
                                    } else {
                                        giftListModelList.get(i).setSelect(false);
                                    }
                                }
                                spGiftViewAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // On failure the grid keeps its previous state and the message is shown in
                        // the centre.
                        ToastUtil.showCenter(getContext(), msg);
                    }
                });

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_view, container, false);
    }

    @Override
    protected void initData() {
        getGiftList();
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        mTotal = pageSize;
    }

    @Override
    public void onPageSelect(int pageIndex) {
        mCurrent = pageIndex;

    }

    /**
     * Receives the map that holds the selected gift under the "data" key.
     */
    public interface GiftNumClickListener {
        void OnNumClick(Map<String, GiftListModel > dataMap);
    }

}
