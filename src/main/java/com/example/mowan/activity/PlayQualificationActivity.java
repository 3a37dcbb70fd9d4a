/*
 * Shows the user's service qualifications from the server in a list, with a switch per entry to
 * pause or resume taking orders and a dialog for choosing the main skill. Each onResume calls
 * getuserservices, which fills the adapter and rebuilds playQualificationInfonDilog from the
 * entries whose status is "1". The tvOther click opens ChooseQualiDialog with that sublist. choose
 * sends is_main through getserviceupdateZhu, and a CheckBox click sends status through
 * getserviceupdate. Both reload the list afterwards, so the rows show server state and not the
 * local toggle.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.mowan.R;
import com.example.mowan.dialogs.ChooseQualiDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.ChooseCategoryQuaInterface;
import com.example.mowan.model.PlayQualificationInfon;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//陪玩资质
public class PlayQualificationActivity extends BaseActivity implements ChooseCategoryQuaInterface {
    /**
     * These views are null until ViewUtils.inject in onCreate runs.
     */
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tvOther)
    TextView tvOther;
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id.liQuqlific)
    LinearLayout liQuqlific;

    private ItemQualificationAdapter mAdapter;
    /**
     * Last list returned by the server; it is replaced on each reload, and null only before the
     * first successful load.
     */
    private List<PlayQualificationInfon> playQualificationInfon;
    /**
     * Holds only the entries with status "1", the ones offered as main-skill choices. It is
     * rebuilt by getuserservices and read by the tvOther click.
     */
    private List<PlayQualificationInfon> playQualificationInfonDilog = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_qualification);

        // Injection must come before initView, which dereferences the injected views and would
        // throw NullPointerException otherwise.
        ViewUtils.inject(this);
        setTitle("陪玩资质");
        tvOther.setText("设置主技能");
        initView();

    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only once getuserservices returns, which
        // onResume triggers.
        mAdapter = new ItemQualificationAdapter(this, null);
        recyclerView.setAdapter(mAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liQuqlific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type "100" to ChooseQualiSkillsActivity; coming back runs onResume, which
                // reloads the list.
                startActivity(new Intent(PlayQualificationActivity.this, ChooseQualiSkillsActivity.class).putExtra("type", "100"));
            }
        });

        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens when no entry has status "1", for example before the first load
                // or when every entry is paused.
                if (playQualificationInfonDilog.size() <= 0) {
                    return;
                }

                ChooseQualiDialog chooseQualiDialog = new ChooseQualiDialog(PlayQualificationActivity.this, playQualificationInfonDilog, PlayQualificationActivity.this);
                chooseQualiDialog.show();
            }
        });



    }

    //查看用户服务资质
    private void getuserservices() {

        // Called from onResume and after every update; each call replaces the adapter data and
        // rebuilds the dialog list.
        HttpRequestUtil.getHttpRequest(false, null).getuserservices().enqueue(new BaseCallback<List<PlayQualificationInfon>>() {
            @Override
            public void onSuccess(List<PlayQualificationInfon> t) {
                // A null result changes nothing, so the previous list stays on screen.
                if (t != null) {
                    Log.e("陪玩纸质","------>"+ GsonUtils.toJson(t));

                    // An empty result clears the adapter and the dialog list, then returns early.
                    if (t == null || t.size() <= 0) {
                        playQualificationInfon = t;
                        mAdapter.setList(t);
                        playQualificationInfonDilog.clear();
                        return;
                    }
                    // Example: three entries with statuses "1", "2", "1" put the first and third
                    // into the dialog list, in list order.
                    playQualificationInfon = t;
                    mAdapter.setList(playQualificationInfon);
                    playQualificationInfonDilog.clear();
                    for (int i = 0; i < playQualificationInfon.size(); i++) {
                        if ("1".equals(playQualificationInfon.get(i).getStatus())) {
                            playQualificationInfonDilog.add(playQualificationInfon.get(i));
                        }
                    }
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(PlayQualificationActivity.this,msg);

            }

        });

    }

    //确认选择主技能
    @Override
    public void choose(PlayQualificationInfon qualification) {
        // Only the chosen service's id and is_main "1" are sent; the tvZhu markers change after
        // the reload that follows success.
        getserviceupdateZhu(qualification.getService_id(),"1");
    }

    //设置主技能
    private void getserviceupdateZhu(String serviceId, String isMain) {

        Map<String, Object> parms = new HashMap<>();
        parms.put("service_id", serviceId);
        parms.put("is_main", isMain);

        // This uses the same getserviceupdate endpoint as the pause/resume method, but with an
        // is_main key instead of status.
        HttpRequestUtil.getHttpRequest(true, parms).getserviceupdate(parms).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object t) {

                ToastUtil.showToast(mContext, "设置成功");
                MyLogger.e("设置成功", "设置成功");
                // The reload redraws the tvZhu markers and rebuilds the dialog list.
                getuserservices();

            }

            @Override
            public void onFailed(String code, String msg) {
                // Unlike getserviceupdate, a failure here does not reload.
                ToastUtil.showToast(mContext, msg);

            }

        }.setContext(mContext));

    }

    //资质暂停/恢复 接单
    private void getserviceupdate(String serviceId, String status) {

        Map<String, Object> parms = new HashMap<>();
        parms.put("service_id", serviceId);
        parms.put("status", status);

        HttpRequestUtil.getHttpRequest(true, parms).getserviceupdate(parms).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object t) {

                ToastUtil.showToast(mContext, "设置成功");
                MyLogger.e("设置成功", "设置成功");
                // After success or failure, the reload redraws every CheckBox from server status.
                getuserservices();

            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
                // The CheckBox has already flipped itself on click, so this reload returns it to
                // the server's status.
                getuserservices();

            }

        }.setContext(mContext));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made in the edit or skill-choosing screens show
        // up on return.
        getuserservices();
    }

    /**
     * As an inner class it can call the activity's getserviceupdate and start activities from row
     * clicks.
     */
    public class ItemQualificationAdapter extends BaseQuickAdapter<PlayQualificationInfon, BaseViewHolder> {
        /**
         * The activity passed at construction, used for image loading.
         */
        private Context mContext;

        public ItemQualificationAdapter(Context context, @Nullable List<PlayQualificationInfon> datas) {
            super(R.layout.rv_item_qualification, datas);
            this.mContext = context;
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, final PlayQualificationInfon dataBean) {
            ImageView imService = helper.getView(R.id.imServie);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            TextView tvStatus = helper.getView(R.id.tvStatus);
            TextView tvZhu = helper.getView(R.id.tvZhu);
            TextView tvPrice = helper.getView(R.id.tvPrice);
            ImageView imEdit = helper.getView(R.id.imEdin);
            TextView tvCalculateId = helper.getView(R.id.tvCalculate_id);
            final CheckBox cbGetMessage = helper.getView(R.id.cbGetMessage);

            // Only "1" and "0" set the main-skill marker's visibility.
            if ("1".equals(dataBean.getIs_main())) {
                tvZhu.setVisibility(View.VISIBLE);
            } else if ("0".equals(dataBean.getIs_main())) {
                tvZhu.setVisibility(View.INVISIBLE);
            }

            tvTitle.setText(dataBean.getTitle());
            tvPrice.setText(dataBean.getPrice());
            GlideUtil.setPictureUrl(mContext, imService, dataBean.getIcon(), 10, R.mipmap.img_default_head);


            // The switch shows the server status: "1" means checked and "2" means unchecked.
            if ("1".equals(dataBean.getStatus())) {
                cbGetMessage.setChecked(true);
            } else if ("2".equals(dataBean.getStatus())) {
                cbGetMessage.setChecked(false);
            }


            // The switch is visible only when resume_status is "2"; for "1" and "3" it is hidden,
            // so those rows cannot be toggled.
            if("1".equals(dataBean.getResume_status())){
                tvStatus.setText("待审核");
                cbGetMessage.setVisibility(View.GONE);
            }else if("2".equals(dataBean.getResume_status())){
                tvStatus.setText("接单中");
                cbGetMessage.setVisibility(View.VISIBLE);
            }else if("3".equals(dataBean.getResume_status())){
                tvStatus.setText("审核拒绝");
                cbGetMessage.setVisibility(View.GONE);
            }

            // Picks the unit suffix shown after the price; for example calculate_id "2" with price
            // "30" reads as 30 元/小时.
            String calculate_id = dataBean.getCalculate_id();
            if ("1".equals(calculate_id)) {
                tvCalculateId.setText("元/半小时");
            } else if ("2".equals(calculate_id)) {
                tvCalculateId.setText("元/小时");
            } else if ("3".equals(calculate_id)) {
                tvCalculateId.setText("元/局");
            } else if ("4".equals(calculate_id)) {
                tvCalculateId.setText("元/次");
            } else if ("5".equals(calculate_id)) {
                tvCalculateId.setText("元/首");
            }


            //开关暂停/开启
            cbGetMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isChecked already gives the state after the click toggled it, so turning the
                    // switch on sends "1" and turning it off sends "2".
                    if (cbGetMessage.isChecked()) {//为开

                        getserviceupdate(dataBean.getService_id(),"1");

                    } else {//为关

                        getserviceupdate(dataBean.getService_id(),"2");

                    }

                }
            });


            imEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The edit screen gets the whole entry as "data", with "jumpType" "1" and
                    // empty "url" and "id" values.
                    Intent intent = new Intent(PlayQualificationActivity.this, EditMyQualificationInformationActivity.class);
                    intent.putExtra("jumpType", "1");
                    intent.putExtra("url", "");
                    intent.putExtra("id", "");
                    intent.putExtra("data",dataBean);
                    intent.putExtra("title",dataBean.getTitle());
                    startActivity(intent);


                }
            });


        }
    }


}
