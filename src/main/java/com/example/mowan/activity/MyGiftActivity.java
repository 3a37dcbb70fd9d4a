/*
 * Shows the gifts the user has received in a four-column grid loaded from the server, and lets
 * them exchange those gifts through a dialog. getPlayGift fetches the gift info, keeps it in
 * myGiftExchangeInfo and binds a new adapter to the grid. The exchange button opens
 * ChooseMyGiftDialog only after that info has arrived. The dialog answers through chooseRe, which
 * posts the exchange and, on success, reloads the gift list so the grid shows the new state.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.WallGiftAdapter;
import com.example.mowan.dialogs.ChooseMyGiftDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.MyGiftExchangeInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MyGiftActivity extends BaseActivity implements ChooseMyGiftDialog.ChooseReInterface {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.recyclerView)
    RecyclerView recycler;
    @ViewInject(R.id.testBtn)
    Button exchangeBtn;
    /**
     * Only a successful getPlayGift sets this; it stays null until then, and the exchange button
     * does nothing while it is null.
     */
    private MyGiftExchangeInfo myGiftExchangeInfo;//我的礼物兑换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wall_gift);
        ViewUtils.inject(this);
        initView();
        setTitle("我收到的礼物");
    }

    private void initView() {
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        getPlayGift();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come before the first load returns or after a load that
                // failed.
                if (myGiftExchangeInfo == null) return;
                new ChooseMyGiftDialog(MyGiftActivity.this, myGiftExchangeInfo, MyGiftActivity.this).show();
            }
        });
    }

    private void getPlayGift() {
        Map<String, Object> map = new HashMap<>();
        HttpRequestUtil.getHttpRequest(false, null).getusergift().enqueue(new BaseCallback<MyGiftExchangeInfo>() {
            @Override
            public void onSuccess(MyGiftExchangeInfo myGiftExchangeInfo) {
                // A null body leaves the earlier info and grid as they were.
                if (myGiftExchangeInfo == null) return;
                MyGiftActivity.this.myGiftExchangeInfo = myGiftExchangeInfo;
                // An empty list hides the grid with GONE, but an adapter is still attached below,
                // so a later non-empty load makes it visible again.
                if (myGiftExchangeInfo.getList().size() > 0) {
                    recycler.setVisibility(View.VISIBLE);
                } else {
                    recycler.setVisibility(View.GONE);
                }
                // Each load builds a new adapter that replaces the old one, so reloading after an
                // exchange rebuilds the grid instead of adding to it.
                WallGiftAdapter playAdapter = new WallGiftAdapter(MyGiftActivity.this, myGiftExchangeInfo.getList());
                recycler.setAdapter(playAdapter);
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(MyGiftActivity.this, message);
            }
        }.setContext(this));
    }

    @Override
    public void chooseRe(String money) {
        getExchangeCoin();
    }

    private void getExchangeCoin() {
        // Both callback paths below stop the progress dialog started here.
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", "1");
        HttpRequestUtil.getHttpRequest(true, map).getExchangeCoin(map).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyGiftActivity.this, "兑换成功");
                MyLogger.d("兑换成功", "兑换成功");
                // Reloads the gifts so the grid matches what the server holds after the exchange.
                getPlayGift();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(MyGiftActivity.this, message);
            }
        }.setContext(this));
    }

}
