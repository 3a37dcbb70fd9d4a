/*
 * Screen where the user re-enters a 4-character code so that the stored "is_teenager" flag can be
 * turned off. The Next button stays unclickable until the code view reports exactly 4 characters.
 * On Next, the typed text is compared with the string stored under "is_teenager_poss". A match
 * sets "is_teenager" to false and opens CloseCompletePsdActivity, and a mismatch shows a toast.
 * The back icon finishes the screen, and tvTextStats only shows a toast.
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

public class CloseYouthPsdActivity extends BaseActivity{
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.tvTextStats)
    TextView tvTextStats;
    @ViewInject(R.id.edit_underline)
    private VerificationCodeView edit_underline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_youth_psd);
        ViewUtils.inject(this);
        setTitle("验证密码");
        initView();
        addTextListener();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        tvTextStats.setOnClickListener(this);
        // Next starts disabled with the pressed background, so nothing can be submitted before the
        // listener below sees a full code.
        btNext.setClickable(false);
        btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        // Each time the view calls inputComplete, the listener sets the button state from the
        // current length.
        edit_underline.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Log.i("icv_input", edit_underline.getInputContent());
                if(edit_underline.getInputContent().length() < 4){
                    btNext.setClickable(false);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
                // Only a length of exactly 4 enables Next. Any other length, for example 3 or 5,
                // leaves it unclickable with the pressed background.
                if(edit_underline.getInputContent().length() == 4){
                    btNext.setClickable(true);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
                }else {
                    btNext.setClickable(false);
                    btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
            }

            @Override
            public void deleteContent() {
                Log.i("icv_delete", edit_underline.getInputContent());
            }
        });
    }

    private void addTextListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTextStats:
                ToastUtil.showToast(this,"忘记密码");
                break;
            case R.id.btNext:
                LogUtils.e("------->" + edit_underline.getInputContent().trim());
                // If nothing is stored under "is_teenager_poss", tapping Next does nothing and
                // shows no toast.
                if(!PreferenceManager.getInstance().getString("is_teenager_poss").isEmpty()){
                    // The comparison is an exact string match on the untrimmed input. The log line
                    // above trims the input, but this check does not.
                    if(PreferenceManager.getInstance().getString("is_teenager_poss").equals(edit_underline.getInputContent())){
                        // The flag is cleared before the next screen starts, so the new screen
                        // already sees teenager mode as off.
                        PreferenceManager.getInstance().putBoolean("is_teenager",false);
                        startActivity(new Intent(this,CloseCompletePsdActivity.class));
                    }else {
                        ToastUtil.showToast(this,"请输入正确的密码！");
                    }
                }
                break;
        }
    }

}
