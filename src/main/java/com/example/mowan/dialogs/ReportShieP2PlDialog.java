/*
 * Builds a bottom sheet whose block label follows the peer's put_blackList flag from the
 * CatChatInfo passed in. The block button sends the peer id to the getBalckList endpoint and
 * dismisses at once, so the reply surfaces only as a toast after the sheet is gone. The report
 * button opens ReportActivity with the peer id as the "to_id" extra. getBalckListshow sends the
 * same request but uses the reply's has_set flag to relabel tv_laHei instead of showing a toast.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.ReportActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.BalckInfo;
import com.example.mowan.model.CatChatInfo;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom sheet for a private-chat peer: block or unblock, report, or cancel. The peer is read from
 * catChatInfo.getUser(), which must be non-null.
 */
public class ReportShieP2PlDialog extends BaseDialog {
    private Context mContext;
    /**
     * Held as a field so getBalckListshow can relabel it from the network callback after initView
     * has run.
     */
    private TextView tv_laHei;
    private CatChatInfo catChatInfo;
    public ReportShieP2PlDialog(Context context, CatChatInfo catChatInfo) {
        super(context);
        this.mContext=context;
        this.catChatInfo=catChatInfo;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        tv_laHei=findViewById(R.id.tv_laHei);
        TextView tv_juBao=findViewById(R.id.tv_juBao);
        TextView tv_cancel=findViewById(R.id.tv_cancel);

        // Only "0" and "1" change the label; any other value, null included, leaves the layout's
        // default text.
        if("0".equals(catChatInfo.getUser().getPut_blackList())){
            //"0"是拉黑
            tv_laHei.setText("拉黑");
        }else if("1".equals(catChatInfo.getUser().getPut_blackList())){
            tv_laHei.setText("取消拉黑");
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_laHei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only enqueued here, so dismiss runs without waiting for the
                // reply.
                getBalckList();
                dismiss();
            }
        });

        tv_juBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes right after ReportActivity is started with the peer id.
                mContext.startActivity(new Intent(mContext, ReportActivity.class).putExtra("to_id",catChatInfo.getUser().getId()));
                dismiss();
            }
        });

    }
    /*
     * 拉黑
     * */
    private void getBalckList() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", catChatInfo.getUser().getId());
        // mContext is handed to the callback through setContext; a has_set of "1" shows a success
        // toast, while "0" shows nothing.
        HttpRequestUtil.getHttpRequest(true, params).getBalckList(params).enqueue(new BaseCallback<BalckInfo>() {
            @Override
            public void onSuccess(BalckInfo data) {
                if (data != null) {
                    if ("1".equals(data.getHas_set())) {
                        //0操作失败 1是操作成功
                        ToastUtil.showToast(mContext, "拉黑成功");

                    } else if ("0".equals(data.getHas_set())) {

                    }
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }.setContext(mContext));
    }

    /**
     * Clicks are handled by the anonymous listeners set in initView, so this override does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }


    /*
     * 拉黑状态显示
     * */
    private void getBalckListshow() {
        // Same request as getBalckList, but a has_set of "1" sets the unblock label and "0" the
        // block label; any other value or a null reply leaves tv_laHei unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("id", catChatInfo.getUser().getId());
        HttpRequestUtil.getHttpRequest(true, params).getBalckList(params).enqueue(new BaseCallback<BalckInfo>() {
            @Override
            public void onSuccess(BalckInfo data) {
                if (data != null) {
                    if ("1".equals(data.getHas_set())) {
                        tv_laHei.setText("取消拉黑");
                    } else if ("0".equals(data.getHas_set())) {
                        tv_laHei.setText("拉黑");
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        }.setContext(mContext));
    }
    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_report_shiel;
    }
}
