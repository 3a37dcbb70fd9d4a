/*
 * Dialog that shows a user's name and round avatar and, when the follow area is tapped, sends a
 * follow request for the stored agroa_uids and closes itself whatever the result. initView binds
 * the dialog_follow layout's views and sizes the window, and followUser holds the only network
 * call. The three strings come from the four-argument constructor; with the one-argument
 * constructor they stay null.
 */
package com.example.mowan.agora.voice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.mowan.R;
import com.example.mowan.dialogs.BaseDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class FollowDialog extends BaseDialog {

    private ImageView iv_ds_head;
    private TextView tv_ds_name;
    private RelativeLayout rl_follow;

    private String name;
    private String head_url;
    private String agroa_uids;

    public FollowDialog(@NonNull Context context) {
        super(context);
    }

    public FollowDialog(@NonNull Context context, String name, String head_url, String agroa_uids) {
        super(context);
        this.name = name;
        this.head_url = head_url;
        this.agroa_uids = agroa_uids;
    }

    @Override
    protected void initView() {

        // When the dialog has no window, nothing is bound and the follow area gets no click
        // listener.
        if (getWindow() != null){
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // This value is written after setGravity(CENTER) and applied by setAttributes, so the
            // dialog sits at the bottom, full width and only as tall as its content.
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            iv_ds_head = (ImageView)findViewById(R.id.iv_ds_head);
            tv_ds_name = (TextView)findViewById(R.id.tv_ds_name);
            // Only the name is guarded; a null head_url is still handed to GlideUtil.
            if (name != null){
                tv_ds_name.setText(name);
            }
            GlideUtil.circleCrop(getContext(),head_url,iv_ds_head);
            rl_follow = findViewById(R.id.rl_follow);
            rl_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser();
                }
            });

        }

    }

    protected void followUser(){
        Map<String, Object> map = new HashMap<>();
        map.put("agroa_uid",agroa_uids);
        HttpRequestUtil.getHttpRequest(true,map).follow(map)
                .enqueue(new BaseCallback() {
                    // Success and failure both just dismiss, so the user sees no difference
                    // between them and a failed follow is not retried.
                    @Override
                    public void onSuccess(Object data) {
                        dismiss();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        dismiss();
                    }
                });
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_follow;
    }
}
