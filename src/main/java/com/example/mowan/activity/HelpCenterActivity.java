/*
 * Help center screen with a back button and two rows that open the user agreement and the privacy
 * policy, at fixed URLs, in WebViewActivity. ViewUtils.inject fills the @ViewInject fields, so it
 * must run before initListener uses them.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HelpCenterActivity extends BaseActivity {

	@ViewInject(R.id.ivBack)
	ImageView ivBack;
	@ViewInject(R.id.userAgreement)
	RelativeLayout userAgreement;
	@ViewInject(R.id.privacyAgreement)
	RelativeLayout privacyAgreement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		// Without injection the three view fields stay null and initListener would throw.
		ViewUtils.inject(this);
		setTitle("帮助中心");
		initListener();
	}
	private void initListener(){
		ivBack.setOnClickListener(this);
		userAgreement.setOnClickListener(this);
		privacyAgreement.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.userAgreement:
			WebViewActivity.startAction(this,"http://api.service.example/staticView/xiaomiUserTreaty");//用户协议
			break;
		case R.id.privacyAgreement:
			WebViewActivity.startAction(this,"http://api.service.example/staticView/privacyAgreement");//隐私政策
			break;
		default:
			break;
		}
	}
}
