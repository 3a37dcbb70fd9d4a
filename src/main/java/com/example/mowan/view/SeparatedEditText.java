/*
 * Numeric input drawn as a row of equal boxes, one character each, with an underline per box
 * instead of the normal background and cursor. The box count fixes both the length filter and the
 * layout in onDraw. The caret is kept at the end, so typing and deleting only happen there.
 */
package com.example.mowan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 分格输入框：每个字符一格，格下画线，格数取android:maxLength（默认6）
 */
public class SeparatedEditText extends AppCompatEditText {

    /**
     * Namespace used to read the standard maxLength attribute from XML.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int mCount;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mGap;

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs must not be null here; without maxLength in XML the count falls back to 6.
        mCount = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        float density = getResources().getDisplayMetrics().density;
        mGap = 12 * density;
        mLinePaint.setStrokeWidth(2 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Replaces any other filters, so the text can never exceed the number of boxes drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
    }

    /**
     * Pins the selection to the end. setSelection calls back into this method with end positions,
     * and those then reach super.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        float left = getPaddingLeft();
        // With width 300, no padding, density 1 and 6 boxes, the gap is 12, so each box is (300 -
        // 60) / 6 = 40.
        float boxWidth = (getWidth() - left - getPaddingRight() - mGap * (mCount - 1)) / mCount;
        float bottom = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth();
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        // Centers glyphs vertically between the top padding and the underline; ascent is negative,
        // so subtracting it lifts the baseline.
        float baseline = (getPaddingTop() + bottom - mTextPaint.ascent() - mTextPaint.descent()) / 2;
        for (int i = 0; i < mCount; i++) {
            // The box at index length, the next one to fill, is highlighted; when all boxes are
            // filled, none is.
            mLinePaint.setColor(i == length ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawLine(left, bottom, left + boxWidth, bottom, mLinePaint);
            if (i < length) {
                // Draws one character centered in its box.
                canvas.drawText(text, i, i + 1, left + boxWidth / 2, baseline, mTextPaint);
            }
            left += boxWidth + mGap;
        }
    }
}
