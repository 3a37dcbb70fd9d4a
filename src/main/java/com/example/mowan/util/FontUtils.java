package com.example.mowan.util;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class FontUtils {
    /**
     * Sets the hint in its own text size (sp), leaving the typed text size alone.
     */
    public static void setHintTextSize(EditText editText, String hint, int sizeSp) {
        SpannableString span = new SpannableString(hint);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, span.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(span));
    }
}
