/*
 * Shows a read-only review for an order. The "no" extra from the launching Intent is sent to the
 * getLookCom endpoint, and the response's content text and rating fill the text view and the star
 * bar. The request is started from initView, so it runs before setTitle and initDate in onCreate.
 * The back icon simply finishes the activity.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LookComInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.idlestar.ratingstar.RatingStarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看评价
 */
public class  LookOrderCommentActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.order_comment_goods_ratingbar)
    RatingStarView order_comment_ratingbar;
    @ViewInject(R.id.tv_com)
    TextView tv_com;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_order_comment);
        // Injection must come before initView, which sets a listener on ivBack.
        ViewUtils.inject(this);
        initView();
        setTitle("查看评价");
        initDate();
    }



    /**
     * 初始化布局控件
     */
    private void initView() {
        ivBack.setOnClickListener(this);
        // If the Intent carries no "no" extra, no is null and is still logged and put into the
        // request map.
        String no = getIntent().getStringExtra("no");
        MyLogger.e("review_id",no);
        MyLogger.d("no", no);
        getLookCom(no);
    }

    private void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;


        }

    }

    private void getLookCom(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        HttpRequestUtil.getHttpRequest(true,map).getLookCom(map).enqueue(new BaseCallback<LookComInfo>() {
            @Override
            public void onSuccess(LookComInfo data) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("查看评价", "查看评价");
                if (data != null) {
                    tv_com.setText(data.getContent());
                    // The rating arrives as a string and is parsed to a float, so "4.5" shows 4.5
                    // stars; a null or non-numeric value makes parseFloat throw.
                    order_comment_ratingbar.setRating(Float.parseFloat(data.getRating()));
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(LookOrderCommentActivity.this, message);
            }
        }.setContext(LookOrderCommentActivity.this));

    }

}
