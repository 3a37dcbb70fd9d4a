/*
 * Collects a four-character youth-mode password twice through a VerificationCodeView and stores it
 * once both entries match. The input listener enables the next button only when exactly four
 * characters are present, and copies them into mFirst or mSecond depending on isFirst. The button
 * click then moves the screen from the first entry to the confirmation entry, or compares the two
 * values. A mismatch resets isFirst and clears the boxes, so the user starts over from the first
 * entry.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.view.VerificationCodeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 青少年模式--设置密码
 */
public class SetYouthPsdActivity extends BaseActivity {
    @ViewInject(R.id.tvTextStats)
    TextView tvTextStats;
    @ViewInject(R.id.edit_underline)
    private VerificationCodeView edit_underline;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btNext)
    Button btNext;

    /**
     * mFirst starts as an empty string, so mFirst.equals(mSecond) never calls a method on null;
     * mSecond stays null until the confirmation boxes reach four characters, and equals(null) is
     * simply false.
     */
    private String mFirst = "";
    private String mSecond;
    // 第一次输入密码
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_psd);
        ViewUtils.inject(this);
        setTitle("设置密码");
        initView();
        // Starts the flow in the first-entry stage; onClick sets it false after the first entry
        // and back to true on a mismatch.
        isFirst = true;
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // The button stays unclickable, with the bt_pressed background, until inputComplete sees
        // four characters.
        btNext.setClickable(false);
        btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        edit_underline.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Log.i("icv_input", String.valueOf(edit_underline.getInputContent().length()));
                // Only a length of exactly four enables the button; any other length, such as
                // three after a deletion, leaves it disabled with the pressed background.
                if (edit_underline.getInputContent().length() < 4) {
                    btNext.setClickable(false);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
                if (edit_underline.getInputContent().length() == 4) {
                    btNext.setClickable(true);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
                    // The same boxes serve both stages, so isFirst decides which field gets the
                    // code: entering 1234 first fills mFirst, then after the click clears the
                    // boxes, entering 1234 again fills mSecond.
                    if (isFirst) {
                        mFirst = edit_underline.getInputContent();
                        LogUtils.e("---mFirst---->" + mFirst.length());
                    } else {
                        mSecond = edit_underline.getInputContent();
                    }
                } else {
                    btNext.setClickable(false);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
            }

            @Override
            public void deleteContent() {
                Log.i("icv_delete", String.valueOf(edit_underline.getInputContent().length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btNext:
                // On the first click the stage switches to confirmation and the boxes are emptied
                // for the second entry; mFirst keeps the value the listener captured.
                if (isFirst) {
                    isFirst = false;
                    edit_underline.clearInputContent();
                    tvTextStats.setText("确认密码");
                } else {
                    // Compares the two captured codes: 1234 and 1234 open CompleteSetPsdActivity
                    // and save the code, while 1234 and 1243 fall to the reset branch.
                    if (mFirst.equals(mSecond)) {
                        startActivity(new Intent(this, CompleteSetPsdActivity.class));
                        ToastUtil.showToast(this, "设置密码成功");
                        // Saves the confirmed four-character code, not what is in the boxes at
                        // click time. This screen is not finished here.
                        PreferenceManager.getInstance().putString("is_teenager_poss", mSecond);
                    } else {
                        // Back to the first stage; mFirst and mSecond are overwritten by the next
                        // four-character entries, so old values do not carry into the next
                        // comparison.
                        isFirst = true;
                        edit_underline.clearInputContent();
                        tvTextStats.setText("输入密码");
                        ToastUtil.showToast(this, "两次设置密码不一致,请重试");
                    }
                }

                break;

        }

    }
}
