/*
 * Box-style code entry that reports every text change to a single listener, plus a delete notice
 * when the text got shorter. The text length is recorded in beforeTextChanged and compared in
 * afterTextChanged.
 */
package com.example.mowan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 分格密码/验证码输入；每次内容变化都回调inputComplete，删除时另回调deleteContent
 */
public class VerificationCodeView extends SeparatedEditText {

    private InputCompleteListener mListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            private int mBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit, compared after it to detect deletion.
                mBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                // A deletion fires deleteContent first; inputComplete still fires for the same
                // change.
                if (s.length() < mBefore) {
                    mListener.deleteContent();
                }
                mListener.inputComplete();
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public String getInputContent() {
        return getText() == null ? "" : getText().toString();
    }

    public void clearInputContent() {
        // Goes through the watcher like typing, so clearing non-empty text triggers both
        // callbacks.
        setText("");
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
