// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a one-column option picker over android.widget.NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker picker;
    private final OnOptionsSelectListener listener;
    private int option1;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener,
                             boolean isDialog, boolean outSideCancelable) {
        this(new NumberPicker(context), listener, layoutRes, customListener, isDialog, outSideCancelable);
    }

    private OptionsPickerView(NumberPicker picker, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener,
                              boolean isDialog, boolean outSideCancelable) {
        super(picker.getContext(), layoutRes, customListener, isDialog, outSideCancelable, picker);
        this.picker = picker;
        this.listener = listener;
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        setPicker(null);
    }

    public void setPicker(List<T> options1Items) {
        int count = options1Items == null ? 0 : options1Items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            T item = options1Items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        setSelectOptions(option1);
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        picker.setValue(Math.min(option1, picker.getMaxValue()));
    }

    public void returnData() {
        listener.onOptionsSelect(picker.getValue(), 0, 0, null);
    }
}
