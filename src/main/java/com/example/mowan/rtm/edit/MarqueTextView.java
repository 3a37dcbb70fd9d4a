/*
 * Makes a text view scroll its single line without end, turning the marquee on through selection
 * and a focus state that never ends.
 */
package com.example.mowan.rtm.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字，始终视为获得焦点
 */
public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        // Selection starts the marquee without needing real focus.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
