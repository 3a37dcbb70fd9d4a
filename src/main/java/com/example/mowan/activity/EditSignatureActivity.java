/*
 * Edits a signature received in the "sign" extra and, on save, returns the trimmed text under the
 * key "etText" with RESULT_OK, so callers read a different key from the one they send. Saving is
 * refused with a toast when the trimmed text is empty, and a counter shows the trimmed length
 * against 22. The activity registers itself as a TextWatcher whose callbacks are empty; an
 * anonymous watcher updates the counter.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 更改个人资料签名
 */
public class EditSignatureActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @ViewInject(R.id.tvOther)
    TextView tvOther;

    @ViewInject(R.id.etText)
    EditText etText;

    @ViewInject(R.id.tvTextNum)
    TextView tvTextNum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sing);
        ViewUtils.inject(this);
        setTitle("签名");
        tvOther.setText("保存");

        initView();


    }

    private void  initView(){
        // A missing "sign" extra gives null, which setText shows as empty text.
        String signature = getIntent().getStringExtra("sign");

        etText.setText(signature);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input such as "  " is rejected with a toast and the screen stays open.
                if (TextUtils.isEmpty(etText.getText().toString().trim())){
                    ToastUtil.showToast(EditSignatureActivity.this,"签名为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("etText",etText.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only for a key event with KEYCODE_ENTER; a
                // null event returns false.
                return null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        etText.addTextChangedListener(this);


        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The counter uses the trimmed length, so "hi there " shows (8/22); the 22 is
                // display text only.
                if (TextUtils.isEmpty(etText.getText().toString().trim())){
                    tvTextNum.setText("(0/22)");
                }else {
                    tvTextNum.setText("(" + etText.getText().toString().trim().length() + "/22)");

                }




            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Empty callbacks required by the TextWatcher interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {


    }
}
