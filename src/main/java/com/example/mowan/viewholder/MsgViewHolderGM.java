/*
 * Renders a gift or crowning message with the gift title, count, an action label and an icon.
 * Every displayed value comes from the message's remote extension map; the GMAttachment is only
 * cast. The im_gift_id value chooses between four bundled crown icons and a remote icon address.
 * The layout, fields and binding steps match the gift holder's.
 */
package com.example.mowan.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.extension.GMAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderGM extends MsgViewHolderBase {
    private TextView tvGiftNmae;
    private ImageView imGiftIm;
    private TextView tnNum;
    private TextView tvGm;

    private GMAttachment attachment;


    public MsgViewHolderGM(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        imGiftIm=view.findViewById(R.id.imGiftIm);
        tvGiftNmae=view.findViewById(R.id.tvGiftNmae);
        tnNum=view.findViewById(R.id.tnNum);
        tvGm=view.findViewById(R.id.tvGm);

    }

    @Override
    public void bindContentView() {


        // Only a missing attachment stops the bind. The remote extension and its im_gift_title,
        // count and im_gift_id entries must all be present, because each is read through toString
        // and a null throws NullPointerException.
        if (message.getAttachment() == null) {
            return;
        }
        // The cast throws ClassCastException if the message carries any other attachment type.
        attachment = (GMAttachment) message.getAttachment();
        tvGiftNmae.setText(message.getRemoteExtension().get("im_gift_title").toString());
        tnNum.setText(message.getRemoteExtension().get("count").toString());

        // The id is compared as text, so its value must print exactly as "1" to "4" to pick a
        // crown icon. For id "3" the label is "加冕了" with icon_gm_year, while an id such as "9"
        // falls through to the last branch.
        if("1".equals(message.getRemoteExtension().get("im_gift_id").toString())) {
            tvGm.setText("加冕了");
            // Glide gets the application context, so the load is not tied to an activity's
            // lifecycle.
            Glide.with(BaseApp.getContext().getApplicationContext())
                    .asBitmap()
                    .load(R.mipmap.icon_gm_day)
                    .into(imGiftIm);

        }else if("2".equals(message.getRemoteExtension().get("im_gift_id").toString())) {
            tvGm.setText("加冕了");
            Glide.with(BaseApp.getContext().getApplicationContext())
                    .asBitmap()
                    .load(R.mipmap.icon_gm_week)
                    .into(imGiftIm);

        }else if("3".equals(message.getRemoteExtension().get("im_gift_id").toString())) {
            tvGm.setText("加冕了");
            Glide.with(BaseApp.getContext().getApplicationContext())
                    .asBitmap()
                    .load(R.mipmap.icon_gm_year)
                    .into(imGiftIm);

        }else if("4".equals(message.getRemoteExtension().get("im_gift_id").toString())) {
            tvGm.setText("加冕了");
            Glide.with(BaseApp.getContext().getApplicationContext())
                    .asBitmap()
                    .load(R.mipmap.icon_gm_god)
                    .into(imGiftIm);

        }else{
            // Only this branch reads im_gift_icon, which must be present, and loads it as a string
            // source with the "打赏了" label.
            tvGm.setText("打赏了");
            Glide.with(BaseApp.getContext().getApplicationContext())
                    .asBitmap()
                    .load(message.getRemoteExtension().get("im_gift_icon").toString())
                    .into(imGiftIm);

        }


        if (message.getDirect()==MsgDirectionEnum.In){
            //收到的回复
        }else if(message.getDirect()==MsgDirectionEnum.Out){
        }



    }

    /**
     * The gift holder shares this layout, so both holders depend on the same four view ids.
     */
    @Override
    public int getContentResId() {
        //这个就是自定义的消息界面（layout布局文件）
        return R.layout.gift_im_scissors;
    }
}
