/*
 * Birthday selection step. A year, month and day picker opens as soon as the screen appears,
 * limited to dates between 50 and 18 years before today. Choosing a date fills tvDate, enables
 * Next, and rewrites the greeting with the age and star sign computed by DateUtils. It also keeps
 * a second formatted copy in date1. Next saves date1 under "birthday" and opens
 * ChooseInterestsActivity. The "type" extra only chooses the gender word in the greeting.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.mowan.R;
import com.example.mowan.util.DateUtils;
import com.example.mowan.util.MyLogger;

import java.util.Calendar;
import java.util.Date;

public class DateBirthActivity extends BaseActivity {
    private ImageView ivImg;
    private TextView tvDate,tvText;
    private Button btNext;
    private TimePickerView pvCustomTime;
    //标记是否选择过日期
    private boolean isChooseDate = false;
    /**
     * Set only in the picker callback from DateUtils.getTime_, so it is null until a date has been
     * chosen.
     */
    private String date1;
    /**
     * Read from the "type" extra. A value of "1" selects the male word in the greeting, and
     * anything else, including null, selects the female word.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_birth);
        initView();
    }

    private void initView() {
        tvDate = (TextView) findView(R.id.tvDate);
        tvDate.setOnClickListener(this);
        ivImg = (ImageView) findView(R.id.ivImg);
        btNext = (Button) findView(R.id.btNext);
        btNext.setOnClickListener(this);
        tvText = (TextView) findView(R.id.tvText);
        findView(R.id.ivBack).setOnClickListener(this);

        mType = getIntent().getStringExtra("type");
        Log.e("test", "-----mType--->" + mType);
        initCustomTimePicker();
        // The picker must be built before show is called, because pvCustomTime is null until
        // initCustomTimePicker has run.
        pvCustomTime.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvDate:
                pvCustomTime.show();
                break;
            case R.id.btNext:
                Log.e("date1",date1);
                // The saved value is date1, which uses the getTime_ format, not the getTime text
                // shown in tvDate.
                mPreferenceManager.putString("birthday", date1);
                String date = tvDate.getText().toString();
                MyLogger.e("birthday",date);
                startActivity(new Intent(DateBirthActivity.this,ChooseInterestsActivity.class));
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }
    public void setEnable(){
        // Next is enabled exactly when tvDate has text, so the button follows the last picker
        // result.
        if(!TextUtils.isEmpty(tvDate.getText().toString())){
            btNext.setEnabled(true);
        }else {
            btNext.setEnabled(false);
        }
    }
    private void chooseText(Date date){
        // chooseText is only called right after tvDate is filled, so the else branch with the
        // no-date image applies only when DateUtils.getTime returns an empty string.
        if (!TextUtils.isEmpty(tvDate.getText().toString())) {
            int ageFromBirthTime = DateUtils.getAgeFromBirthTime(date);//年龄
            //星座
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.MONTH counts from 0, so adding 1 turns a March 5 date into month 3 and day
            // 5 before it is passed to XingZuo.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);
            String xingZuo = DateUtils.XingZuo(month, day); //星座

            Log.e("test", "--month---->" + month + "----day--->" + day);
            ivImg.setImageResource(R.mipmap.icon_date_choose);
            // A null star sign is replaced by an empty string, so the sentence still builds.
            tvText.setText(" Hi," + ageFromBirthTime + "岁的" + (xingZuo == null ? "" : xingZuo) + ("1".equals
                    (mType) ? "男" : "女") + "，希望你在这里玩的开心");
        } else {
            ivImg.setImageResource(R.mipmap.icon_no_date_choose);
            tvText.setText("听说选择了生日的人更容易遇到合拍的小伙伴哦");
        }
    }
    //时间选择器
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // If today is year Y, month M and day D, the earliest selectable date is Y-50/M/D.
        startDate.set(startDate.get(Calendar.YEAR)-50,startDate.get(Calendar.MONTH),startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        // The latest date is Y-18/M/D, and the picker also opens on that date. In the builder
        // below, the type array enables only the year, month and day wheels, so the hour, minute
        // and second labels never appear.
        endDate.set(endDate.get(Calendar.YEAR)-18,endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH));
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The order matters here: tvDate is filled first because setEnable and chooseText
                // both read its text.
                tvDate.setText(DateUtils.getTime(date));
                setEnable();
                chooseText(date);
                date1 = DateUtils.getTime_(date);
            }
        })
                .setDate(endDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.dialog_pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must provide the tv_finish and tv_cancel views, or
                        // these lookups return null.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvcancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to onTimeSelect
                                // before the dialog closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog, so tvDate, date1 and the button
                                // state keep their earlier values.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "时", "分", "秒")
                .setLineSpacingMultiplier(1.5f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.line_start))
                .build();
    }


}
