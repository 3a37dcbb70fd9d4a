/*
 * Lists the services a user can apply for and, when launched with type "100", checks whether a
 * tapped service already has an application before opening the qualification form. onCreate
 * injects the views, records this instance in the static field, and calls getData to load the list
 * into the adapter. The adapter calls onCityClick for each tap. The overload getData then asks the
 * server about that service and either shows a tips dialog or starts
 * MyQualificationInformationActivity with the item's data.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.ChooseRuZhuSkillsrAdapter;
import com.example.mowan.dialogs.ChooseSkillTipsDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.GvPricesAdInfo;
import com.example.mowan.model.RvChooseItemInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseQualiSkillsActivity extends BaseActivity implements View.OnClickListener, ChooseRuZhuSkillsrAdapter.OnCityClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rvRecycle)
    private RecyclerView rvRecycle;
    private ChooseRuZhuSkillsrAdapter mAdapter;
    /**
     * Holds the same list object that the last successful load handed to the adapter.
     */
    List<RvChooseItemInfo> mDatas;
    /**
     * Comes from the launching intent's "type" extra. Taps do anything only when it equals "100".
     */
    private String aType;
    /**
     * Set on every onCreate and cleared in onDestroy while it still holds that instance. It lets
     * code outside this class reach the most recently created instance.
     */
    public static ChooseQualiSkillsActivity chooseQualiSkillsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skills);
        ViewUtils.inject(this);
        // Assigned before the list loads, so the static reference is already available while the
        // request is pending.
        chooseQualiSkillsActivity = this;
        iv_back.setOnClickListener(this);
        aType = getIntent().getStringExtra("type");
        rvRecycle.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data until getData succeeds.
        mAdapter = new ChooseRuZhuSkillsrAdapter(this, null);
        rvRecycle.setFocusableInTouchMode(false);
        rvRecycle.setAdapter(mAdapter);
        mAdapter.setOnCityClickListener(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (chooseQualiSkillsActivity == this) {
            chooseQualiSkillsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Requests the service list with no parameters. On success it stores the list and shows it; on
     * failure it closes the dialog and shows the server message.
     */
    private void getData() {
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(false, null).resumeServicesData().enqueue(new BaseCallback<List<RvChooseItemInfo>>() {
            @Override
            public void onSuccess(List<RvChooseItemInfo> rvChooseItemInfos) {
                mDialogHelper.stopProgressDialog();
                mDatas = rvChooseItemInfos;
                mAdapter.setData(rvChooseItemInfos);
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(ChooseQualiSkillsActivity.this, message);
            }
        });
    }

    @Override
    public void onCityClick(String title, List<GvPricesAdInfo> prices_ad, String url, String id, String imageUrl, String calculate_id) {
        if("100".equals(aType)){
            getData(title,prices_ad,url,id,imageUrl,calculate_id);
        }
    }

    //回显展示信息
    private void getData(String title,List<GvPricesAdInfo> prices_ad, String url, String id,String imageUrl,String calculate_id) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("service_id", id);
        HttpRequestUtil.getHttpRequest(true, params).resumeCat(params).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo displayInfo) {
                mDialogHelper.stopProgressDialog();
                if ("1".equals(displayInfo.getStatus())) {
                    new ChooseSkillTipsDialog(ChooseQualiSkillsActivity.this).show();
                }else{
                    Log.e("test哈哈","--service_id-->"+id);
                    Intent intent = new Intent(ChooseQualiSkillsActivity.this, MyQualificationInformationActivity.class);
                    intent.putExtra("jumpType","2");
                    intent.putExtra("url",url);
                    intent.putExtra("id",id);
                    // The cast selects the Serializable overload of putExtra. If the runtime list
                    // is not Serializable, this line throws ClassCastException.
                    intent.putExtra("data",(Serializable)prices_ad);
                    intent.putExtra("title",title);
                    intent.putExtra("datas",displayInfo);
                    intent.putExtra("calculate_id",calculate_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(ChooseQualiSkillsActivity.this, message);
            }
        });
    }

}
