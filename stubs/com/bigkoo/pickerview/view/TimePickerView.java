// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a year/month/day picker over android.widget.DatePicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final DatePicker picker;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate, Calendar endDate,
                          int layoutRes, CustomListener customListener) {
        this(new DatePicker(context, null, 0, android.R.style.Widget_DatePicker), listener, date, startDate, endDate, layoutRes, customListener);
    }

    private TimePickerView(DatePicker picker, OnTimeSelectListener listener, Calendar date, Calendar startDate, Calendar endDate,
                           int layoutRes, CustomListener customListener) {
        super(picker.getContext(), layoutRes, customListener, false, true, picker);
        this.picker = picker;
        this.listener = listener;
        picker.setCalendarViewShown(false);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        picker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
    }

    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(chosen.getTime(), null);
    }
}
