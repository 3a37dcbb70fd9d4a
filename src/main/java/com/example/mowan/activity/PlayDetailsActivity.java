package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.example.mowan.R;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.dialogs.ChooseRewardDialog2;
import com.example.mowan.dialogs.ChooseShareDialog;
import com.example.mowan.dialogs.PlayDetailRoomDialog;
import com.example.mowan.dialogs.ReportShielDialog;
import com.example.mowan.fragment.PlayDetailsFragment;
import com.example.mowan.fragment.PlayDetailsServiceFragment;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.BaseResultModel;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.HasfocusInfo;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 大神详情。extras: "uid" (pretty uid) or "god_id"; "junpType" "1" = not a god (no ordering).
 */
public class PlayDetailsActivity extends BaseActivity {
    public ChooseRewardDialog2 dialog;
    private final Map<String, Object> query = new HashMap<>();
    private PlayDetailsInfo playDetailsInfo;
    private ChooseLongTypeDialog chooseLongTypeDialog;
    private boolean version0;
    private ImageView ivHead, imLevel, ivFollow;
    private TextView tvName, tvNameLevel, tvAge, tvOnline, tvLocation, tvFollow, tv_roomName;
    private View vOnline, li_banner_room;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details);
        setTitle("大神详情");
        String godId = getIntent().getStringExtra("god_id");
        if (!TextUtils.isEmpty(godId)) {
            query.put("god_id", godId);
        } else {
            query.put("uid", getIntent().getStringExtra("uid"));
        }
        version0 = "0".equals(mPreferenceManager.getString("version"));
        chooseLongTypeDialog = new ChooseLongTypeDialog(this);
        ivHead = findView(R.id.ivHead);
        imLevel = findView(R.id.imLevel);
        ivFollow = findView(R.id.ivFollow);
        tvName = findView(R.id.tvName);
        tvNameLevel = findView(R.id.tvNameLevel);
        tvAge = findView(R.id.tvAge);
        tvOnline = findView(R.id.tvOnline);
        vOnline = findView(R.id.vOnline);
        tvLocation = findView(R.id.tvLocation);
        tvFollow = findView(R.id.tvFollow);
        li_banner_room = findView(R.id.li_banner_room);
        tv_roomName = findView(R.id.tv_roomName);
        mTabLayout = findView(R.id.xtab_layout);
        mViewPager = findView(R.id.viewpager);
        if (version0 || "1".equals(getIntent().getStringExtra("junpType"))) {
            findView(R.id.bu_order).setVisibility(View.GONE);
        }
        if (version0) {
            findView(R.id.rl_reward).setVisibility(View.GONE);
        }
        int[] clickIds = {R.id.ivBack, R.id.ivShare, R.id.ivJB, R.id.ivFollow, R.id.li_banner_room,
                R.id.rl_im, R.id.rl_reward, R.id.bu_order};
        for (int id : clickIds) {
            findView(id).setOnClickListener(this);
        }
        queryPlayDetailsData(true);
    }

    private void queryPlayDetailsData(final boolean first) {
        if (first) {
            mDialogHelper.startProgressDialog();
        }
        Call<BaseResultModel<PlayDetailsInfo>> call = HttpRequestUtil.getHttpRequest(false, query)
                .queryPalyDetailsData(query);
        call.enqueue(new BaseCallback<PlayDetailsInfo>() {
            @Override
            public void onSuccess(PlayDetailsInfo info) {
                mDialogHelper.stopProgressDialog();
                if (info == null) {
                    return;
                }
                playDetailsInfo = info;
                showInfo(info);
                if (first) {
                    initTabs(info);
                } else if (mTabLayout.getTabCount() > 1) {
                    mTabLayout.getTabAt(1).setText("礼物墙(" + info.getGift_count() + ")");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(PlayDetailsActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }

    /**
     * 冠名后刷新
     */
    public void queryPlayDetailsDataunm() {
        queryPlayDetailsData(false);
    }

    /**
     * 送礼后刷新
     */
    public void queryPlayDetailsDataRefrensh() {
        queryPlayDetailsData(false);
    }

    private void showInfo(PlayDetailsInfo info) {
        GlideUtil.setPictureUrl(this, ivHead, info.getAvatar(), 10, R.mipmap.img_default_head);
        tvName.setText(info.getName());
        int[] levelIcons = {R.mipmap.icon_gm_day, R.mipmap.icon_gm_week, R.mipmap.icon_gm_year, R.mipmap.icon_gm_god};
        int level = Arrays.asList("1", "2", "3", "4").indexOf(info.getName_level());
        if (level >= 0) {
            tvNameLevel.setVisibility(View.VISIBLE);
            imLevel.setVisibility(View.VISIBLE);
            tvNameLevel.setText(info.getName_suffix());
            imLevel.setImageResource(levelIcons[level]);
        } else {
            tvNameLevel.setVisibility(View.GONE);
            imLevel.setVisibility(View.GONE);
        }
        tvAge.setText(info.getAge());
        boolean online = "1".equals(info.getIs_online());
        tvOnline.setText(online ? "在线" : "离线");
        vOnline.setBackgroundResource(online ? R.drawable.bg_online_green : R.drawable.bg_online_gray);
        tvLocation.setText((info.getProvince() == null ? "" : info.getProvince()) + (info.getCity() == null ? "" : info.getCity()));
        tvFollow.setText("粉丝数" + info.getFans_count());
        ivFollow.setImageResource("1".equals(info.getHas_focus()) ? R.mipmap.icon_guanzhu : R.mipmap.icon_no_guanzhu);
        boolean hasRoom = !version0 && !TextUtils.isEmpty(info.getChat_room_id()) && !"0".equals(info.getChat_room_id());
        li_banner_room.setVisibility(hasRoom ? View.VISIBLE : View.GONE);
        tv_roomName.setText(info.getChat_room_title());
    }

    private void initTabs(PlayDetailsInfo info) {
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        titles.add(version0 ? "代练服务" : "陪玩服务");
        List<PlayDetailsInfo.ServicesBean> services = info.getServices() == null
                ? new ArrayList<PlayDetailsInfo.ServicesBean>() : new ArrayList<>(info.getServices());
        fragments.add(PlayDetailsServiceFragment.newInstance(titles.get(0), services));
        if (!version0) {
            titles.add("礼物墙(" + info.getGift_count() + ")");
            fragments.add(PlayDetailsFragment.newInstance(info.getId()));
        }
        // Pages out of sight stay started only; the shown page is marked visible so its lazy load runs.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.setPrimaryItem(container, position, object);
                ((Fragment) object).setUserVisibleHint(true);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
            return;
        }
        if (playDetailsInfo == null) {
            return;
        }
        if (id == R.id.li_banner_room) {
            new PlayDetailRoomDialog(this, playDetailsInfo).show();
            return;
        }
        if (!Utils.isLogin(this)) {
            chooseLongTypeDialog.show();
            return;
        }
        boolean self = SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID").equals(playDetailsInfo.getIm_accid());
        switch (id) {
            case R.id.ivShare:
                new ChooseShareDialog(this, playDetailsInfo.getName(), playDetailsInfo.getAvatar()).show();
                break;
            case R.id.ivJB:
                if (self) {
                    ToastUtil.showToast(this, "自己不能拉黑举报自己哦~");
                } else {
                    new ReportShielDialog(this, playDetailsInfo).show();
                }
                break;
            case R.id.ivFollow:
                if (self) {
                    ToastUtil.showToast(this, "自己不能关注自己哦~");
                } else {
                    follow();
                }
                break;
            case R.id.rl_im:
                if (self) {
                    ToastUtil.showToast(this, "自己不能与自己聊天哦~");
                } else {
                    NimUIKit.startP2PSession(this, playDetailsInfo.getIm_accid());
                }
                break;
            case R.id.rl_reward:
                if (self) {
                    ToastUtil.showToast(this, "自己不能给自己打赏哦~");
                } else {
                    dialog = new ChooseRewardDialog2(this, playDetailsInfo);
                    dialog.show(getSupportFragmentManager(), "reward");
                }
                break;
            case R.id.bu_order:
                if (playDetailsInfo.getServices() == null || playDetailsInfo.getServices().isEmpty()) {
                    ToastUtil.showToast(this, "大神没有技能");
                } else {
                    startActivity(new Intent(this, OrderActivity.class).putExtra("god_id", playDetailsInfo.getGod_id()));
                }
                break;
            default:
                break;
        }
    }

    private void follow() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", playDetailsInfo.getId());
        Call<BaseResultModel<HasfocusInfo>> call = HttpRequestUtil.getHttpRequest(true, params).getfocusstore(params);
        call.enqueue(new BaseCallback<HasfocusInfo>() {
            @Override
            public void onSuccess(HasfocusInfo data) {
                boolean focused = data != null && "1".equals(data.getHas_focus());
                ToastUtil.showToast(PlayDetailsActivity.this, focused ? "关注成功" : "取消关注成功");
                queryPlayDetailsData(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showToast(PlayDetailsActivity.this, msg);
            }
        }.setContext(this));
        addCall(call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login result
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, chooseLongTypeDialog.listener);
        }
    }
}
