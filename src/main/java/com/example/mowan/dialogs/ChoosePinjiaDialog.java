/*
 * Lets the user rate order no with stars and a comment, then submits both through HttpRequestUtil.
 * The submit button reads the rating and sends only when the trimmed text is non-empty, while a
 * TextWatcher keeps the comment at no more than 250 characters. On success the order is stored
 * locally with status "5" and the dialog closes; on failure the server message is toasted and the
 * dialog stays open.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.mowan.R;
import com.example.mowan.db.OrderInfoDBUtils;
import com.example.mowan.db.entity.OrderInfoEntity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.util.ToastUtil;
import com.idlestar.ratingstar.RatingStarView;

import java.util.HashMap;
import java.util.Map;

public class ChoosePinjiaDialog extends BaseDialog {

    private Context mContext;
    private String no;
    private RatingStarView order_comment_goods_ratingbar;
    /**
     * Star rating truncated to a whole number when submit is pressed, e.g. 3.5 stars becomes 3.
     */
    private int goods;
    private EditText content_edt;

    public ChoosePinjiaDialog(Context context, String no) {
        super(context);
        this.mContext = context;
        this.no = no;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_pinjia;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        getWindow().setGravity(Gravity.CENTER);
        order_comment_goods_ratingbar = findViewById(R.id.order_comment_goods_ratingbar);
        content_edt = findViewById(R.id.content_edt);
        Button bu_com_sub = findViewById(R.id.bu_com_sub);
        content_edt.addTextChangedListener(topTextWatcher);
        bu_com_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods = (int) order_comment_goods_ratingbar.getRating();
                // Blank or whitespace-only text sends nothing and shows no message.
                if (!TextUtils.isEmpty(content_edt.getText().toString().trim())){
                    getGodCom();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        dismiss();
    }


    TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the full text after each change; afterTextChanged reads its length.
            temp = s;
        }

        private CharSequence temp;
        private int editStart;//光标开始位置
        private int editEnd;   //光标结束位置

        @Override
        public void afterTextChanged(Editable s) {
            editStart = content_edt.getSelectionStart();
            editEnd = content_edt.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed: typing a 251st
            // character at the end gives editStart = editEnd = 251, so range 250 to 251 is deleted
            // and 250 remain. Editing s here re-enters the watcher, so the check runs again on the
            // shortened text.
            if (temp.length() > 250) {
                ToastUtil.showToast(mContext,"你输入的字数已经超过了限制！");
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // setText resets the cursor, so the position saved before it is restored
                // afterwards.
                content_edt.setText(s);
                content_edt.setSelection(tempSelection);
            }
        }
    };

    private void getGodCom() {
        Map<String, Object> params = new HashMap<>();
        params.put("no", no);
        // The rating goes out as a string, and the content is the same trimmed text the submit
        // check tested.
        params.put("rating", goods + "");
        params.put("content", content_edt.getText().toString().trim());
        HttpRequestUtil.getHttpRequest(true, params).getGodCom(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showToast(ChoosePinjiaDialog.this.mContext,"评价完成");
                OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
                orderInfoEntity.orderNumber = no;
                // Stores the order number with status "5" in the local order table before the
                // dialog closes.
                orderInfoEntity.orderStatus = "5";
                OrderInfoDBUtils.insertOrderInfo(ChoosePinjiaDialog.this.mContext, orderInfoEntity);
                ChoosePinjiaDialog.this.dismiss();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(ChoosePinjiaDialog.this.mContext,msg);
            }


        }.setContext(mContext));
    }

}
