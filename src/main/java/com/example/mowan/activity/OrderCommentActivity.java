/*
 * Lets the user rate an order with stars and a written review, then posts both along with the
 * order number taken from the launching intent. onCreate injects the annotated views, wires the
 * back button, the submit button and a length watcher on the text box, then reads "no" and
 * "position" from the intent. On submit the star value is cut to an int, and the request goes out
 * only when the trimmed text is not empty. Success hands the same position back to the caller and
 * closes the screen; failure shows the server's message.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.idlestar.ratingstar.RatingStarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价
 */
public class OrderCommentActivity extends BaseActivity {
    /**
     * 顶部返回
     */
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    /**
     * 评价等级
     */
    @ViewInject(R.id.order_comment_goods_ratingbar)
    RatingStarView order_comment_ratingbar;
    /**
     * 评价内容
     */
    @ViewInject(R.id.content_edt)
    EditText content_edt;
    /**
     * 提交评价
     */
    @ViewInject(R.id.bu_com_sub)
    Button bu_com_sub;
    /**
     * 评分
     */
    private int goods;
    /**
     * 订单编号
     */
    private String no;
    /**
     * 位置
     */
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        // ViewUtils.inject fills the @ViewInject fields from the layout, so it must run after
        // setContentView and before initView touches those fields.
        ViewUtils.inject(this);
        initView();
        setTitle("评价大神");
        // position is only handed back in the result and is never sent to the server; no is the
        // order number posted with the review.
        initDate();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        no = getIntent().getStringExtra("no");
        position = getIntent().getStringExtra("position");
        MyLogger.d("position", position);
    }

    /**
     * 视图初始化
     */
    private void initView() {
        ivBack.setOnClickListener(this);
        bu_com_sub.setOnClickListener(this);
        content_edt.addTextChangedListener(topTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.bu_com_sub:
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                goods = (int) order_comment_ratingbar.getRating();
                // An empty or whitespace-only review does nothing and shows no message.
                if (!TextUtils.isEmpty(content_edt.getText().toString().trim())) {
                    //提交评价
                    getGodCom();
                }
                break;
        }
    }

    /**
     * 提交评价
     */
    private void getGodCom() {
        Map<String, Object> data = new HashMap<>();
        data.put("no", no);
        // The rating travels as a string, so 4 becomes "4".
        data.put("rating", goods + "");
        data.put("content", content_edt.getText().toString().trim());
        // The same map goes both to getHttpRequest and to getGodCom, and setContext(this) gives
        // the callback this activity.
        HttpRequestUtil.getHttpRequest(true, data).getGodCom(data).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtil.showToast(mContext, "评价完成:");
                MyLogger.d("提交订单", "评价");
                // Reusing the launching intent means the result carries the original extras plus
                // the position.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                // The caller needs RESULT_OK in order to handle the returned position.
                OrderCommentActivity.this.setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String code, String display) {
                ToastUtil.showToast(mContext, display);
            }
        }.setContext(this));
    }

    /**
     * 监听评论输入框字数
     */
    TextWatcher topTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        private int editStart;
        private int editEnd;

        @Override
        public void afterTextChanged(Editable variable) {
            editStart = content_edt.getSelectionStart();
            editEnd = content_edt.getSelectionEnd();
            // temp holds the whole text captured in onTextChanged, so this checks the total length
            // against 250 characters, not the size of the latest edit.
            if (temp.length() > 250) {
                ToastUtil.showToast(OrderCommentActivity.this, "你输入的字数已经超过了限制！");
                // Deletes from one before the selection start up to the selection end; typing a
                // 251st character with the cursor at 251 removes the range 250 to 251.
                variable.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText fires this watcher again, so the length check repeats on the shortened
                // text.
                content_edt.setText(variable);
                // setText moves the cursor, so it is put back at the old selection start.
                content_edt.setSelection(tempSelection);
            }
        }
    };
}
