/*
 * Receives the result of an RTM logout request: success does nothing, and failure shows a centered
 * toast with the SDK error code and description.
 */
package com.example.mowan.rtm;

import android.content.Context;

import com.example.mowan.util.ToastUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * RTM 注销回调
 */
public class RtmLogoutCallBack implements ResultCallback<Void> {

    private Context context;

    public RtmLogoutCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Void aVoid) {

    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // Uses the context given at construction.
        ToastUtil.showCenter(context,"错误码:"+errorInfo.getErrorCode()+"原因:"+errorInfo.getErrorDescription());
    }
}
