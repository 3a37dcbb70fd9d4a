package com.example.mowan.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.mowan.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row for a custom message that has no row of its own: its text, or a placeholder.
 */
public class MsgViewHolderDefCustom extends MsgViewHolderBase {
    private TextView tvContent;

    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tvContent);
    }

    @Override
    public void bindContentView() {
        String content = message.getContent();
        tvContent.setText(TextUtils.isEmpty(content) ? "[暂不支持该消息]" : content);
    }

    @Override
    public int getContentResId() {
        return R.layout.custom_im_default;
    }
}
