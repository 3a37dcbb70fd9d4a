/*
 * Bottom sheet listing the services it was given; tapping a row passes that service to the
 * ChooseCategoryInterface and closes, while the close icon just dismisses.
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
import com.example.mowan.adpapter.ChoosecategoryAdapter;
import com.example.mowan.interfaces.ChooseCategoryInterface;
import com.example.mowan.model.PlayDetailsInfo;

import java.util.List;

/**
 * Description: 选择服务 - the god's services; a tap hands the service to the caller and closes.
 */
public class ChooseCategoryDialog extends BaseDialog {
    private List<PlayDetailsInfo.ServicesBean> services;
    private ChooseCategoryInterface mInterface;

    public ChooseCategoryDialog(Context context, List<PlayDetailsInfo.ServicesBean> services, ChooseCategoryInterface mInterface) {
        super(context);
        this.services = services;
        this.mInterface = mInterface;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_category;
    }

    @Override
    protected void initView() {
        // Without a window nothing is wired, so neither the list nor the close icon would respond.
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.im_order_x).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same list the click handler indexes, so a row position maps
        // straight to services.get(position).
        ChoosecategoryAdapter adapter = new ChoosecategoryAdapter(mContext, services);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The callback is optional; a null interface still closes the dialog on a tap,
                // just without reporting a choice.
                if (mInterface != null) {
                    mInterface.choose(services.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any click here closes the
        // dialog without choosing.
        dismiss();
    }
}
