/*
 * Bottom sheet that shows the adapter's magic expressions in a five-column grid and passes the
 * index of a tapped item to the listener given to setClickListener. The listener is read at tap
 * time, so it can be set before or after the dialog is shown; when none is set, taps are dropped.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.MagicExpressAdapter;

import java.io.IOException;

public class MagicExpressionDialog extends BaseDialog {

    private RecyclerView rv_magic;

    private MagicExpressAdapter adapter;
    private MagicExpressAdapter.ClickListener clickListener;

    public void setClickListener(MagicExpressAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MagicExpressionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_magic_expression;
    }

    @Override
    protected void initView() {
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.BOTTOM);
            rv_magic = findViewById(R.id.rv_magic);
            // Five cells per row, scrolling vertically, in normal (not reversed) order.
            GridLayoutManager layoutManager=new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
            rv_magic.setLayoutManager(layoutManager);
            adapter = new MagicExpressAdapter(getContext());
            rv_magic.setAdapter(adapter);
            adapter.setClickListener(new MagicExpressAdapter.ClickListener() {
                @Override
                public void OnClick(int i) throws IOException {
                    // An IOException thrown by the outer listener propagates out of this OnClick
                    // to the adapter that called it.
                    if(clickListener != null){
                        clickListener.OnClick(i);
                    }
                }
            });
        }
    }

}
