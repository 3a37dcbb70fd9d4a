/*
 * Shows a card for the god_service carried in a message: avatar, god_name, description, service
 * title and price. Tapping the card opens GodServiceActivity for that service. bindContentView
 * parses the remote extension into ServiceGodInfo for the nested service fields, while god_name
 * and god_avatar are read straight from the raw map. The price line joins the diamond price with
 * the unit text that GodServiceCalculateEnum resolves from the calculate id.
 */
package com.example.mowan.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.extension.GodServiceAttachment;
import com.example.mowan.model.GodServiceCalculateEnum;
import com.example.mowan.model.ServiceGodInfo;
import com.example.mowan.util.GlideUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderGodService extends MsgViewHolderBase {

    private ImageView service_icon_image;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_serviceName;
    private TextView tv_servicePeic;
    private LinearLayout li_service_god;


    private GodServiceAttachment attachment;



    public MsgViewHolderGodService(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        service_icon_image=view.findViewById(R.id.service_icon_image);
        tv_name=view.findViewById(R.id.tv_name);
        tv_content=view.findViewById(R.id.tv_content);
        tv_serviceName=view.findViewById(R.id.tv_serviceName);
        tv_servicePeic=view.findViewById(R.id.tv_servicePeic);
        li_service_god=view.findViewById(R.id.li_service_god);




    }

    @Override
    public void bindContentView() {

        // Either early return leaves the reused views and the previous click listener in place.
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (GodServiceAttachment) message.getAttachment();

        if(message.getRemoteExtension()==null){
            return;
        }
        Log.e("消息aa",GsonUtils.toJson(message.getRemoteExtension()));
        // The JSON round trip fills ServiceGodInfo from the map. god_service must be non-null
        // here, because every later getter goes through it.
        ServiceGodInfo info=new Gson().fromJson(GsonUtils.toJson(message.getRemoteExtension()),ServiceGodInfo.class);
        // god_name must exist in the map, since toString on a missing value throws
        // NullPointerException.
        tv_name.setText(message.getRemoteExtension().get("god_name").toString());
        tv_content.setText(info.getGod_service().getIntro());
        tv_serviceName.setText(info.getGod_service().getTitle());

        // The price and its unit are joined with no separator, so a price_diamond of 20 prints as
        // 20 directly followed by the unit text for that calculate_id.
        tv_servicePeic.setText(info.getGod_service().getPrice_diamond()+
                GodServiceCalculateEnum.getCalculateTypeByValue(BaseApp.getContext().getApplicationContext(),info.getGod_service().getCalculate_id()));

        // god_avatar must be present for the same toString reason. The image is loaded through
        // GlideUtil with img_default_head passed alongside the address.
        GlideUtil.setPictureUrl(BaseApp.getContext().getApplicationContext(),
                service_icon_image,message.getRemoteExtension().get("god_avatar").toString(),
                10,R.mipmap.img_default_head);

        if (message.getDirect()== MsgDirectionEnum.In){
            //收到的回复
        }else if(message.getDirect()==MsgDirectionEnum.Out){
        }


        // The listener captures this bind's info, so the "god_service_id" extra always carries the
        // id of the service the card currently shows.
        li_service_god.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(BaseApp.getContext().getApplicationContext(),
                        GodServiceActivity.class).putExtra("god_service_id", info.getGod_service().getId()));
            }
        });




    }

    @Override
    public int getContentResId() {
        //这个就是自定义的消息界面（layout布局文件）
        return R.layout.god_im_service;
    }
}
