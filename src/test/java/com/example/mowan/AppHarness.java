package com.example.mowan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mowan.activity.StartAppActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.BaseResultModel;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import server.MowanServer;

/** What the host does for tests and the start runner: starts the app from its launcher. */
public final class AppHarness {

    private AppHarness() {
    }

    public static MowanServer startServer() {
        MowanServer server = MowanServer.start();
        System.setProperty("mowan.api", server.url());
        return server;
    }

    /** Signs in by SMS code through the app's own API and stores what the login screen stores. */
    public static void login(MowanServer server, String phone) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        data(call(HttpRequestUtil.getHttpRequest(false, map).getVerify(map)));
        map.put("code", server.lastSmsCode(phone));
        map.put("register_way", "phone");
        LoginBean bean = data(call(HttpRequestUtil.getHttpRequest(false, map).getlogin(map)));
        PreferenceManager.getInstance().putString("token", bean.token);
        PreferenceManager.getInstance().putString("isFirst", bean.is_first);
        IMHelper.doLoginIMClient(bean.getIm_accid(), bean.getIm_token());
        PreferenceManager.getInstance().putBoolean("is_login", true);
    }

    private static <T> T data(BaseResultModel<T> result) {
        if (!"0".equals(result.getCode())) {
            throw new AssertionError(result.getCode() + " " + result.getMsg());
        }
        return result.getData();
    }

    /** Enqueues through BaseCallback as the app does and runs the main looper until it answers. */
    public static <T> BaseResultModel<T> call(Call<BaseResultModel<T>> call) throws Exception {
        final AtomicReference<BaseResultModel<T>> got = new AtomicReference<>();
        call.enqueue(new BaseCallback<T>() {
            @Override
            public void onSuccess(T data) {
                BaseResultModel<T> result = new BaseResultModel<>();
                result.setCode("0");
                result.setData(data);
                got.set(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                BaseResultModel<T> result = new BaseResultModel<>();
                result.setCode(code);
                result.setMsg(msg);
                got.set(result);
            }
        });
        for (int i = 0; i < 500 && got.get() == null; i++) {
            idle(10);
        }
        if (got.get() == null) {
            throw new AssertionError("no answer");
        }
        return got.get();
    }

    /** Launches StartAppActivity, lets the 3 s splash pass and opens the screen it starts. */
    public static Activity startApp() throws Exception {
        StartAppActivity splash = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash started nothing");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().visible().get();
        idle(1000);
        return activity;
    }

    /** Runs the main looper for about ms milliseconds, so that answers from the server arrive. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until holds is true (10 s at most), so that a server answer has arrived. */
    public static void idleUntil(java.util.function.BooleanSupplier holds) throws InterruptedException {
        for (int i = 0; i < 1000 && !holds.getAsBoolean(); i++) {
            idle(10);
        }
    }

    /** Closes the dialogs still showing and the room screens still open, so that no room hears the next test. */
    public static void closeRooms(List<? extends org.robolectric.android.controller.ActivityController<? extends Activity>> rooms) {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) shown.dismiss();
        }
        for (org.robolectric.android.controller.ActivityController<? extends Activity> room : rooms) {
            if (!room.get().isDestroyed()) room.destroy();
        }
    }
}
