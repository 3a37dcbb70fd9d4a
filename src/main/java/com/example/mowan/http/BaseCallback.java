/*
 * Adapts Retrofit callbacks for responses wrapped in BaseResultModel into two callbacks, onSuccess
 * and onFailed. On each response or failure it first finds the outer object that created the
 * callback, then skips delivery if that owner's lifecycle is destroyed. A body with code "0"
 * becomes onSuccess(data). Codes 1015 and 1009 clear the login state and open LoginActivity before
 * onFailed. Transport errors are mapped to numeric string codes and optionally shown as a toast.
 * Exceptions thrown by subclass callbacks are rethrown in debug builds and otherwise passed to
 * BugUtils.
 */
package com.example.mowan.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.activity.LoginActivity;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.util.BugUtils;
import com.example.mowan.util.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调父类，处理网络请求成功与失败相同的操作
 *
 * @param <T>
 */
public abstract class BaseCallback<T> implements Callback<BaseResultModel<T>> {

    /**
     * The object that encloses the anonymous subclass, found by setOuterObject and checked by
     * needCancel. It is set to null once cancellation is detected.
     */
    private Object outObj;
    private Context context;
    /**
     * Cleared by noLog to suppress failure toasts.
     */
    private boolean isLog = true;

    @Override
    public void onResponse(@NonNull Call<BaseResultModel<T>> call, @NonNull Response<BaseResultModel<T>> response) {
        LogUtils.d(Thread.currentThread().getName() + " --------");
        // Refreshed on every response, before needCancel reads it.
        setOuterObject(this);
        if(null != response){
            LogUtils.e("网络请求返response 打印  =  "+response);
        }
        // Retrofit gives a null body for non-2xx responses. That case reaches the private
        // onResponse as resultModel == null.
        BaseResultModel<T> resultModel = response.body();
        String url = call.request().url().toString();
        LogUtils.e("网络请求返回有正常数据的结果="+ url +"      "+  new Gson().toJson(resultModel));
        String tokenStr = response.headers().get("Token");
        // If the owner was destroyed, neither onSuccess nor onFailed runs.
        if (needCancel()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(tokenStr)) {
                onResponse(resultModel,url);
            } else {
                onResponse(resultModel,url);
            }
        } catch (Throwable t) {
            // In debug builds a crash in a subclass callback surfaces; in other builds it is
            // reported and swallowed.
            if (BaseApp.getApp().isDebug()) {
                throw t;
            } else {
                BugUtils.post(t);
            }
        }
    }

    private void onResponse(BaseResultModel<T> resultModel, String url) {
        if (null != resultModel) {
            // getCode never returns null, so these string comparisons are safe to call directly.
            if ("0".equals(resultModel.getCode())) {
                onSuccess(resultModel.getData());
            } else if ("1015".equals(resultModel.getCode())){
                //请求失败，跳转到登录界面
                PreferenceManager.getInstance().putBoolean("is_login",false);
                // Codes 1015 and 1009 run identical steps: clear is_login and token, log out of IM
                // and QQ, open LoginActivity, then report onFailed with the server code and
                // message.
                PreferenceManager.getInstance().putString("token","");
                IMHelper.doLoginOutIMClient();//退出IM直播间
                BaseApp.mTencent.logout(context);//QQ退出
                ActivityUtils.startActivity(LoginActivity.class);
                onFailed(resultModel.getCode(),resultModel.getMsg());
            }else if ("1009".equals(resultModel.getCode())){
                //请求失败，跳转到登录界面
                PreferenceManager.getInstance().putBoolean("is_login",false);
                PreferenceManager.getInstance().putString("token","");
                IMHelper.doLoginOutIMClient();//退出IM直播间
                BaseApp.mTencent.logout(context);//QQ退出
                ActivityUtils.startActivity(LoginActivity.class);
                onFailed(resultModel.getCode(),resultModel.getMsg());
            }else {
                onFailed(resultModel.getCode(), resultModel.getMsg());
            }
        } else {
            // A missing body, for example from an HTTP error status, is reported as code "400000".
            onFailed("400000", "连接服务器失败");
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResultModel<T>> call, @NonNull Throwable t) {
        LogUtils.e("url="+call.request().url() +"      "+  t);
        setOuterObject(this);
        String msg = "";
        String code = "400000";
        // Classification and toasts happen only when a context was set. Without one, onFailed
        // receives code "400000" with an empty message.
        if (context != null) {
            if (t instanceof SocketTimeoutException) {//判断超时异常
                msg = "请求超时";
                code = "400001";
            } else if (t instanceof ConnectException) {//断网 连接错误
                msg = "连接服务器失败";
                code = "400000";
            } else if (t instanceof UnknownHostException) {//找不到主机
                msg = "网络不可用，请检查网络";
                code = "400002";
            } else if (t instanceof IOException) {
                LogUtils.e("数据请求异常");
                code = "4000003";
            } else {
                msg = "连接服务器失败";
                code = "400000";
            }
            // Code "4000003" has an empty message, so no toast is shown for it.
            if (isLog && !"4000003".equals(code)) {
                ToastUtil.showToast(context, msg);
            }
        }
        // The cancellation check runs after the toast, so a destroyed page still sees the toast
        // but not onFailed.
        if (needCancel()) {
            return;
        }
        try {
            onFailed(code, msg);
        } catch (Throwable t2) {
            if (BaseApp.getApp().isDebug()) {
                throw t2;
            } else {
                BugUtils.post(t2);
            }
        }
    }


    /**
     * Returns this so it can be chained when the callback is built.
     */
    public BaseCallback<T> noLog() {
        isLog = false;
        return this;
    }

    /**
     * 保存 ApplicationContext，用于请求失败时弹出提示
     *
     * @param context
     * @return
     */
    public BaseCallback<T> setContext(Context context) {
        // Only the application context is kept, so the callback does not hold the passed Activity.
        // A null argument keeps any earlier value.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    private void setOuterObject(Object object) {
        // 沿 this$ 字段找到最外层的持有对象
        try {
            // getDeclaredFields covers only the concrete subclass, where anonymous classes hold
            // their enclosing instance in a synthetic "this$" field.
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getName().contains("this$")) {
                    field.setAccessible(true);
                    outObj = field.get(object);
                    // "this$0" ends the walk; any other "this$" name recurses into the object just
                    // found.
                    if (field.getName().equals("this$0")) {
                        return;
                    } else {
                        setOuterObject(outObj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部页面已销毁时取消回调
     *
     * @return
     */
    private final boolean needCancel() {
        // With no owner found, the callback is always delivered.
        if (outObj == null) {
            return false;
        }
        // A View owner is replaced by its Context, which is then checked as a LifecycleOwner.
        if (outObj instanceof View) {
            outObj = ((View) outObj).getContext();
        }

        boolean needCancel = false;
        // Owners that are not LifecycleOwner never cancel, and the needCancel(Object) hook is not
        // consulted for them.
        if (outObj instanceof LifecycleOwner) {
            needCancel = ((LifecycleOwner) outObj).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
            if (!needCancel) {
                needCancel = needCancel(outObj);
            }
        }
        if (needCancel) {
            LogUtils.d(outObj.getClass().getSimpleName() + " 取消网络请求了");
            this.outObj = null;
        }
        return needCancel;
    }


    /**
     * @param obj
     * @return true 表示此页面不执行业务数据刷新
     */
    public boolean needCancel(Object obj) {
        // Subclasses may override this to skip delivery for an owner that is not yet destroyed.
        return false;
    }

    /**
     * 成功时的回调，T为请求的实体bean
     *
     * @param data 请求返回的实体数据
     */
    public abstract void onSuccess(T data);

    /**
     * 失败时的回调
     *
     * @param code    错误码
     * @param message 异常信息
     */
    public abstract void onFailed(String code, String message);
}
