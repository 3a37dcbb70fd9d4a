/*
 * Shows one gift entry in a centered, content-sized dialog and lets the user ask for one more draw
 * from the same box. On setup it requests the gift list for box_id, indexes the entries by id into
 * giftMap, then fills the picture, name and price views from the entry whose id equals
 * openBoxModel.getTrophy_ids(). A click on iv_one passes box_id, a count of "1" and the box price
 * to the OnOneClick listener, but only after the list request has succeeded and stored
 * luckDrawBoxModel.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.LuckDrawBoxListModel;
import com.example.mowan.model.LuckDrawBoxModel;
import com.example.mowan.model.OpenBoxModel;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class OneDialog extends BaseDialog {
    private ImageView iv_one;
    private OnOneClick onOneClick;
    /**
     * Gift entries keyed by id, filled from the box list reply; an entry with a repeated id
     * replaces the earlier one.
     */
    private Map<String, LuckDrawBoxListModel> giftMap = new HashMap<>();
    /**
     * Stays null until the list request succeeds, which keeps an early iv_one tap from reaching
     * the listener before a price is known.
     */
    private LuckDrawBoxModel luckDrawBoxModel;
    private String box_id;
    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_price;
    private OpenBoxModel openBoxModel;
    public OneDialog(Context context) {
        super(context);
    }

    /**
     * Sets box_id and openBoxModel; the one-argument constructor leaves both null, so the iv_one
     * click never reaches the listener.
     */
    public OneDialog(Context context,String box_id,OpenBoxModel openBoxModel) {
        super(context);
        this.box_id=box_id;
        this.openBoxModel=openBoxModel;
    }
    public void setOnOneClick(OnOneClick onOneClick) {
        this.onOneClick =  onOneClick;
    }

    /**
     * Receives the box id, a count and a price as strings; this dialog only ever passes "1" as the
     * count.
     */
    public interface OnOneClick {
        void OneClick(String box_id,String num,String price);
    }


    @Override
    protected void initView() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // WRAP_CONTENT on both axes sizes the window to its layout rather than to the screen.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        iv_pic=findViewById(R.id.iv_pic);
        tv_name=findViewById(R.id.tv_name);
        tv_price=findViewById(R.id.tv_price);
        iv_one = findViewById(R.id.iv_one);
        iv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass: box_id comes from the constructor and luckDrawBoxModel
                // from the network reply, so a tap before the reply arrives does nothing.
                if(null!=box_id){
                    if(null!=luckDrawBoxModel){
                        onOneClick.OneClick(box_id,"1",luckDrawBoxModel.getPrice());

                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("box_id",box_id);
        // The request is queued asynchronously, so initView returns first and the views are filled
        // only later in onSuccess.
        HttpRequestUtil.getHttpRequest(true, params).getBoxList(params).enqueue(new BaseCallback<LuckDrawBoxModel>() {
            @Override
            public void onSuccess(LuckDrawBoxModel data) {
                luckDrawBoxModel = data;
                //礼物列表map
                for (int i = 0; i < luckDrawBoxModel.getList().size(); i++) {
                    giftMap.put(luckDrawBoxModel.getList().get(i).getId(), luckDrawBoxModel.getList().get(i));
                }
                // With list ids "3" and "7" and a trophy id of "7", the second entry's icon, name
                // and diamond price are shown.
                GlideUtil.loadNet(getContext(), giftMap.get(openBoxModel.getTrophy_ids()).getIcon(), iv_pic);
                tv_name.setText(giftMap.get(openBoxModel.getTrophy_ids()).getName());
                tv_price.setText(giftMap.get(openBoxModel.getTrophy_ids()).getPrice_diamond());
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // On failure the views keep their layout defaults and luckDrawBoxModel stays null,
                // so iv_one stays inert.
                ToastUtil.showCenter(getContext(), errMsg);
            }
        });
    }


    @Override
    protected int getContextViewId() {
        return R.layout.dialog_one;
    }
}
