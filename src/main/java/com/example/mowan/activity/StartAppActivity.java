/*
 * Splash screen that shows a start image, asks the server for the version in the background, and
 * after three seconds routes the user on. Devices at or below API level 17 (JELLY_BEAN_MR1) get a
 * warning toast and the process exits before any layout is set. The Timer task picks the next
 * screen from login and teenager state, then finishes this activity. onDestroy cancels the timer
 * so a task still waiting is dropped if the activity goes away first.
 */
package com.example.mowan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.VersionModel;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.example.mowan.util.WindowStatusBarColorUtil;

import java.util.Timer;
import java.util.TimerTask;

public class StartAppActivity extends BaseActivity {

    /**
     * Held so onDestroy can cancel the pending routing task.
     */
    private Timer timer;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Replaces the window background with plain white each time focus changes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ToastUtil.showCenter(this,"您的手机系统版本过低，有高危风险，请使用新版系统");
            System.exit(0);
            return;
        }
        setContentView(R.layout.activity_start);
        WindowStatusBarColorUtil.setTitleBarColor(this, true);
        // The version request runs alongside the timer; routing does not wait for its result.
        getversion();
        ImageView iv_start_page = findViewById(R.id.iv_start_page);
        iv_start_page.setImageResource(R.mipmap.start_page);
        startTimeTask();
    }

    private void startTimeTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Routing order: not logged in goes to LoginActivity, logged in without teenager
                // mode goes to MainActivity, logged in with teenager mode goes to
                // CompleteSetPsdActivity.
                if (!Utils.isLogin(StartAppActivity.this)) {
                    Utils.startActivity(StartAppActivity.this, LoginActivity.class);
                }
                else{

                    if(!Utils.isTeenager(StartAppActivity.this)){
                        Utils.startActivity(StartAppActivity.this, MainActivity.class);
                    }
                    else{
                        Utils.startActivity(StartAppActivity.this, CompleteSetPsdActivity.class);
                    }
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 3000);
    }

    private void getversion(){
        HttpRequestUtil
                .getHttpRequest(false, null)
                .getversion()
                .enqueue(new BaseCallback<VersionModel>() {
                    @Override
                    public void onSuccess(VersionModel response) {
                        // A null response leaves any previously stored "version" value untouched.
                        if (response == null){
                            return;
                        }
                        PreferenceManager.getInstance()
                                .putString("version", response.getModel());
                        Log.e("版本",response.getModel());
                    }

                    @Override
                    public void onFailed(String resultCode, String msg) {
                        ToastUtil.showToast(StartAppActivity.this, msg);
                    }

                }.setContext(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // timer is still null when onCreate exited early on an old device, hence the check;
        // nulling it afterwards prevents a second cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
