/*
 * Opens a banner detail screen for the "id" passed in the launching Intent, fetches that banner's
 * detail and uses the returned title as the screen title. The back icon closes the screen.
 */
package com.example.mowan.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BannerDetailInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class YouMiaActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.im_ym)
    ImageView im_ym;
    private Rect mRect=new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youmai);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // When the Intent has no "id" extra, getStringExtra returns null, and that null is what
        // goes into the request map.
        getBannerDetail(getIntent().getStringExtra("id"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This is called once from initView. Only the title is taken from the response.
     */
    private void getBannerDetail(String id) {
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        HttpRequestUtil.getHttpRequest(true,map).getBannerDetail(map).enqueue(new BaseCallback<BannerDetailInfo>() {
            @Override
            public void onSuccess(BannerDetailInfo data) {
                // A null body leaves the title unchanged.
                if (data!=null){
                    setTitle(data.getTitle());
                }
            }
            @Override
            public void onFailed(String errorCode, String message) {
                // Failures are shown as a centred toast, and the screen stays open.
                ToastUtil.showCenter(YouMiaActivity.this,message);
            }
        });
    }


}
