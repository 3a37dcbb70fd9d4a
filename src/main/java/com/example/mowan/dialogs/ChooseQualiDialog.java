/*
 * Bottom wheel picker over a list of PlayQualificationInfon items. The wheel's selection listener
 * keeps index1 current, and the confirm button passes prices_ad.get(index1) to the
 * ChooseCategoryQuaInterface and dismisses, while cancel only dismisses.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.adpapter.QualiWheelAdapter;
import com.example.mowan.interfaces.ChooseCategoryQuaInterface;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.util.MyLogger;
import com.example.mowan.view.wheel.WheelView;

import java.util.List;

public class ChooseQualiDialog extends BaseDialog {

    private Context mContext;
    private ChooseCategoryQuaInterface mInterface;
    /**
     * Starts at 0, so confirming without turning the wheel returns the first item; with an empty
     * list the get on confirm throws IndexOutOfBoundsException.
     */
    private int index1;
    List<PlayQualificationInfon> prices_ad;
    String id;

    public ChooseQualiDialog(Context context, List<PlayQualificationInfon> prices_ad, ChooseCategoryQuaInterface intf) {
        super(context);
        this.prices_ad = prices_ad;
        this.mContext = context;
        this.mInterface = intf;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_category_qua;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        WheelView rvView = findViewById(R.id.rvView);
        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvSure = findViewById(R.id.tvSure);
        // The adapter and the confirm handler must see the same list in the same order, since the
        // wheel index is used directly as a list index.
        rvView.setAdapter(new QualiWheelAdapter(mContext, prices_ad));
        rvView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                index1 = index;
                MyLogger.d("index",index+"");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayQualificationInfon tag = prices_ad.get(index1);
                // The dialog closes even when no callback was supplied.
                if (null != mInterface) {
                    mInterface.choose(tag);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        dismiss();
    }

}
