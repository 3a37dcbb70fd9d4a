/*
 * Shows the type "1" list from the concern endpoint and reacts to a tapped entry according to the
 * "type" extra it was started with. onCreate injects the views, reads the extra and calls
 * getConcern to fill the adapter. For types "1" and "2", the tapped title goes back to the caller
 * as the activity result and the screen closes. For "100", it opens
 * QualificationInformationActivity with the entry's url and prices.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.adpapter.ChooseSkillsrAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.GvPricesAdInfo;
import com.example.mowan.model.RvChooseItemInfo;
import com.example.mowan.util.MyLogger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSkillsActivity extends BaseActivity implements View.OnClickListener, ChooseSkillsrAdapter.OnCityClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rvRecycle)
    private RecyclerView rvRecycle;
    private ChooseSkillsrAdapter mAdapter;
    /**
     * Holds the same list object that the last successful load handed to the adapter.
     */
    List<RvChooseItemInfo> mDatas;
    /**
     * Chooses what onCityClick does: "1" and "2" return a result, "100" opens a form, and any
     * other value makes taps do nothing.
     */
    private String aType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skills);
        ViewUtils.inject(this);
        iv_back.setOnClickListener(this);
        aType = getIntent().getStringExtra("type");
        rvRecycle.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseSkillsrAdapter(this, null);
        rvRecycle.setAdapter(mAdapter);
        mAdapter.setOnCityClickListener(this);
        getConcern();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Both callbacks close the progress dialog. On failure, no message appears and the list stays
     * empty.
     */
    private void getConcern() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap();
        params.put("type", "1");
        HttpRequestUtil.getHttpRequest(false, params).getConcern(params).enqueue(new BaseCallback<List<RvChooseItemInfo>>() {
            @Override
            public void onSuccess(List<RvChooseItemInfo> rvChooseItemInfos) {
                mDialogHelper.stopProgressDialog();
                mDatas = rvChooseItemInfos;
                mAdapter.setData(rvChooseItemInfos);
            }
            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }


    @Override
    public void onCityClick(String title, List<GvPricesAdInfo> prices_ad, String url, String id) {
        if("2".equals(aType)){
            // Reuses the launching intent, so the result carries its original extras, including
            // "type", alongside the added title.
            Intent intent = getIntent();
            Bundle bundle=new Bundle();
            bundle.putString("title",title);
            intent.putExtras(bundle);
            MyLogger.d("lll", title);
            // Result code 0 has the same value as Activity.RESULT_CANCELED, so callers tell this
            // case apart by code rather than by success.
            setResult(0,intent);
            finish();
        }else if("1".equals(aType)){
            Intent intent = getIntent();
            Bundle bundle=new Bundle();
            bundle.putString("title",title);
            intent.putExtras(bundle);
            MyLogger.d("lll", title);
            // Type "1" returns the same title extra, but under result code 3.
            setResult(3,intent);
            finish();
        }else if("100".equals(aType)){
            // Unlike the other two branches, this one leaves the screen open and passes only the
            // url and the price list.
            Intent intent = new Intent(this, QualificationInformationActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("data",(Serializable)prices_ad);
            startActivity(intent);
        }

    }
}
