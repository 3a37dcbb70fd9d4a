/*
 * Lets a newly registered user pick interests from a server-provided list and then submits the
 * profile together with those choices. onCreate reads name, avatar, sex and birthday from
 * preferences and calls getConcern, which fills the adapter. The adapter reports page changes
 * through click and holds the check state of each item. onClick on testBtn joins the ids of the
 * checked items and hands them to getSubmitinfo. When that request succeeds, the login flag is
 * stored and MainActivity is opened.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.adpapter.ChooseInterAdapter;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.GvChooseItemInfo;
import com.example.mowan.model.LoginBean;
import com.example.mowan.model.RvChooseItemInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the adapter as its ChlidItemClick listener so that page changes update the
 * counter text.
 */
public class ChooseInterestsActivity extends BaseActivity implements ChooseInterAdapter.ChlidItemClick {
    private RecyclerView rvRecycle;
    private ChooseInterAdapter mAdapter;
    private TextView tvNum;
    /**
     * These four profile values come from preferences in onCreate and are sent unchanged with the
     * submission.
     */
    private String name;
    private String avatar;
    private String sex;
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_interests);
        setTitle("");
        rvRecycle = findView(R.id.rvRecycle);
        tvNum = findView(R.id.tvNum);
        findView(R.id.ivBack).setOnClickListener(this);
        findView(R.id.testBtn).setOnClickListener(this);

        rvRecycle.setLayoutManager(new LinearLayoutManager(this));
        rvRecycle.setFocusableInTouchMode(false);
        // Starts with no data, and getConcern fills it later, so onClick reads whatever the last
        // successful load delivered.
        mAdapter = new ChooseInterAdapter(this, null);
        rvRecycle.setAdapter(mAdapter);
        mAdapter.setChlidItemClick(this);
        name = mPreferenceManager.getString("name");
        avatar = mPreferenceManager.getString("avatar");
        sex = mPreferenceManager.getString("sex");
        birthday = mPreferenceManager.getString("birthday");
        // Runs after the adapter exists, because its success callback writes straight into
        // mAdapter.
        getConcern();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.testBtn:
                // Walks every group and every item in it, appending the id of each checked item
                // followed by "#@#". For example, checked ids 3 and 7 give "3#@#7#@#".
                List<RvChooseItemInfo> datas = mAdapter.getData();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < datas.get(i).getItem().size(); j++) {
                        if (datas.get(i).getItem().get(j).isCheck()) {
                            stringBuilder.append(datas.get(i).getItem().get(j).getId()).append("#@#");
                        }

                    }
                }
                // Nothing is appended unless an item is checked, so an empty builder means no
                // choice was made: a toast asks for one and no request is sent.
                if (isEmpty(stringBuilder)) {
                    ToastUtil.showToast(this, "请选择关注内容");
                    return;
                }
                // Cuts the three-character separator left after the last id, so "3#@#7#@#" becomes
                // "3#@#7".
                String service_ids = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 3);
                MyLogger.e("service_ids", service_ids);
                MyLogger.e("birthday", birthday);
                MyLogger.e("name", name);
                MyLogger.e("avatar", avatar);
                MyLogger.e("sex", sex);
                getSubmitinfo(service_ids);
                break;
        }
    }

    @Override
    public void click(int currentPageIndex) {
        // The denominator is fixed at 5 whatever the adapter's real page count is.
        tvNum.setText(currentPageIndex + "/" + 5);
    }

    /**
     * Asks for type "1" entries. Both callbacks close the progress dialog, and on failure the list
     * stays empty without any message.
     */
    private void getConcern() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap();
        params.put("type", "1");
        HttpRequestUtil.getHttpRequest(false, params).getConcern(params).enqueue(new BaseCallback<List<RvChooseItemInfo>>() {
            @Override
            public void onSuccess(List<RvChooseItemInfo> rvChooseItemInfos) {
                mDialogHelper.stopProgressDialog();
                mAdapter.setData(rvChooseItemInfos);
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * Sends the stored profile fields together with the joined ids. A null LoginBean on success
     * only closes the dialog, and a failure shows the server message.
     */
    private void getSubmitinfo(String service_ids) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap();
        params.put("birthday", birthday);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("sex", sex);
        params.put("service_ids", service_ids);
        HttpRequestUtil.getHttpRequest(true, params).getSubmitinfo(params).enqueue(new BaseCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                mDialogHelper.stopProgressDialog();
                if (loginBean != null) {
                    MyLogger.e("提交", "提交成功");
                    // The login flag is written before MainActivity is started, so the next screen
                    // already sees it as true.
                    mPreferenceManager.putBoolean("is_login", true);
                    ActivityUtils.startActivity(MainActivity.class);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(ChooseInterestsActivity.this, message);
            }
        }.setContext(this));
    }
}
