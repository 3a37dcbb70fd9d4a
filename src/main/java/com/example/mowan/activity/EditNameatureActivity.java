/*
 * Edits a nickname received in the "name" extra and, on save, returns the trimmed text to the
 * caller under the same key with RESULT_OK. Saving is refused with a toast when the trimmed text
 * is empty, and a counter shows the trimmed length against 12. The activity registers itself as a
 * TextWatcher whose callbacks are empty; the counter is driven by a second, anonymous watcher.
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
 * 更改个人资料昵称
 */
public class EditNameatureActivity extends BaseActivity implements TextWatcher {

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
        setContentView(R.layout.activity_edit_name);
        ViewUtils.inject(this);
        setTitle("昵称");
        tvOther.setText("保存");

        initView();


    }

    private void  initView(){
        // A missing "name" extra gives null, which setText shows as empty text.
        String name = getIntent().getStringExtra("name");

        etText.setText(name);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming, such as "   ", is rejected and the screen
                // stays open.
                if (TextUtils.isEmpty(etText.getText().toString().trim())){
                    ToastUtil.showToast(EditNameatureActivity.this,"昵称为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("name",etText.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();

            }
        });

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only for a key event with KEYCODE_ENTER;
                // actions with a null event return false and get the default handling.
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


                // Counts the trimmed text, so "  ab c " shows (4/12); the 12 is display text only.
                if (TextUtils.isEmpty(etText.getText().toString().trim())){
                    tvTextNum.setText("(0/12)");
                }else {
                    tvTextNum.setText("(" + etText.getText().toString().trim().length() + "/12)");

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
