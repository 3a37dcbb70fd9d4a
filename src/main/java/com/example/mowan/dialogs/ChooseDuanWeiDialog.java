/*
 * Shows a bottom-anchored list of the GvPricesAdInfo entries passed in and reports the tapped one
 * through ChooseDuanWeiInterface. The constructor stores the list and callback, and initView binds
 * the list to a ChooseDuanWeiAdapter. A row tap looks the item up by position, forwards it and
 * closes the dialog.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.mowan.R;
import com.example.mowan.adpapter.ChooseDuanWeiAdapter;
import com.example.mowan.interfaces.ChooseDuanWeiInterface;
import com.example.mowan.model.GvPricesAdInfo;

import java.util.List;

/**
 * 选择段位
 */
public class ChooseDuanWeiDialog extends BaseDialog {
    private Context mContext;
    private ChooseDuanWeiInterface mInterface;
    List<GvPricesAdInfo> prices_ad;
    public ChooseDuanWeiDialog(@NonNull Context context, List<GvPricesAdInfo> prices_ad, ChooseDuanWeiInterface chooseDuanWeiInterface) {
        super(context);
        // Kept by reference, so the adapter and the click handler index the same list and a
        // position maps to the entry shown.
        this.prices_ad=prices_ad;
        mContext=context;
        mInterface = chooseDuanWeiInterface;
    }

    @Override
    protected void initView() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);

            RecyclerView recyclerView=findViewById(R.id.rvView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ChooseDuanWeiAdapter adapter=new ChooseDuanWeiAdapter(mContext,prices_ad);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    GvPricesAdInfo infos=prices_ad.get(position);
                    String name=infos.getName();
                    // A null callback only skips reporting; the dialog still dismisses after the
                    // tap.
                    if(mInterface!=null){
                       mInterface.choose(infos);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View view) {
        // With no cases, any view routed here dismisses the dialog.
        switch (view.getId()) {
            default:
                break;
        }
        dismiss();
    }


    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_duanwei;
    }
}
