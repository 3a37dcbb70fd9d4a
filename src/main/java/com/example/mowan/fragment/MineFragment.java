/*
 * Builds the "mine" (profile) page and keeps it in step with the login state. onResume, onVisible
 * and the "QQ" broadcast receiver each check Utils.isLogin. When logged in, they show the profile
 * panels and call getUserInfo, whose async callback fills the views and stores the bean in
 * userInfoBeaninfo. Several click handlers later read that bean. onClick routes every tappable
 * view through one switch. Most cases open an activity when logged in; when logged out they set
 * BaseApp.qqjunp to "2" and show chooseLongTypeDialog. The receiver is registered in initData and
 * unregistered in onDestroy.
 */
package com.example.mowan.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.activity.AddressBookActivity;
import com.example.mowan.activity.ApplyBecomeGodActivity;
import com.example.mowan.activity.CouponActivity;
import com.example.mowan.activity.EditProfileActivity;
import com.example.mowan.activity.HelpCenterActivity;
import com.example.mowan.activity.MyWalletActivity;
import com.example.mowan.activity.OneKeyLoginActivity;
import com.example.mowan.activity.OrderListActivity;
import com.example.mowan.activity.PlayQualificationActivity;
import com.example.mowan.activity.RoomManagementActivity;
import com.example.mowan.activity.SetActivity;
import com.example.mowan.activity.UnionActivity;
import com.example.mowan.activity.UnionApplyEndActivity;
import com.example.mowan.activity.UnionApplyingActivity;
import com.example.mowan.activity.WithdrawActivity;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.connect.common.Constants;

/**
 * @Description: 我的页面
 */
public class MineFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Profile block shown only while logged in. It is toggled opposite to tvNoLogin in onResume,
     * onVisible, the receiver and the ivGo handler.
     */
    @ViewInject(R.id.llShowLogin)
    LinearLayout llShowLogin;
    @ViewInject(R.id.llThird)
    private LinearLayout llThird;
    @ViewInject(R.id.llFour)
    private LinearLayout llFour;
    @ViewInject(R.id.llTwo)
    private LinearLayout llTwo;
    @ViewInject(R.id.llThree)
    private LinearLayout llThree;
    @ViewInject(R.id.llOne)
    private LinearLayout llOne;
    @ViewInject(R.id.rlSet)
    private RelativeLayout rlSet;
    /**
     * Placeholder shown in place of llShowLogin when logged out. Tapping it while logged in does
     * nothing.
     */
    @ViewInject(R.id.tvNoLogin)
    private TextView tvNoLogin;
    @ViewInject(R.id.liFriendsNum)
    private LinearLayout liFriendsNum;
    @ViewInject(R.id.liFans)
    private LinearLayout liFans;
    @ViewInject(R.id.liFollow)
    private LinearLayout liFollow;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.ivGoPersonalCenter)
    private ImageView ivGoPersonalCenter;
    @ViewInject(R.id.ivHead)
    private ImageView ivHead;
    @ViewInject(R.id.ivGo)
    private ImageView ivGo;
    @ViewInject(R.id.tvFriendsNum)
    private TextView tvFriendsNum;
    @ViewInject(R.id.tvFollowNum)
    private TextView tvFollowNum;
    @ViewInject(R.id.tvFansNum)
    private TextView tvFansNum;
    @ViewInject(R.id.tvId)
    private TextView tvId;
    /**
     * Only ever hidden here, in the logged-out branches of onResume and onVisible. Nothing in this
     * class makes it visible again.
     */
    @ViewInject(R.id.tvFansAddNum)
    private TextView tvFansAddNum;
    @ViewInject(R.id.feedback)
    private RelativeLayout feedback;
    @ViewInject(R.id.helpCenter)
    private RelativeLayout helpCenter;
    /**
     * Copies the user's pretty uid to the clipboard, the same value shown after "ID:" in tvId.
     */
    @ViewInject(R.id.tvCopy)
    TextView tvCopy;
    /**
     * Visible only when the fetched god id is "0" and the "version" preference is "1". Any other
     * god id hides it.
     */
    @ViewInject(R.id.im_nologn)
    ImageView im_nologn;
    @ViewInject(R.id.re_personal)
    RelativeLayout re_personal;

    @ViewInject(R.id.rlMyWallet)
    private LinearLayout rlMyWallet;
    @ViewInject(R.id.RoomManagement)
    private LinearLayout RoomManagement;
    @ViewInject(R.id.rlMyOrder)
    private LinearLayout rlMyOrder;

    @ViewInject(R.id.rlCoupon)
    private LinearLayout rlCoupon;
    @ViewInject(R.id.liGXZB)
    private LinearLayout liGXZB;
    /**
     * Shown by the broadcast receiver and when god id is not "0". Hidden when god id is "0", so
     * which wins depends on which runs last.
     */
    @ViewInject(R.id.llShowMiddleLogin)
    LinearLayout llShowMiddleLogin;
    @ViewInject(R.id.rlkf)
    RelativeLayout rlkf;
    @ViewInject(R.id.greatgod)
    RelativeLayout greatgod;
    /**
     * Its text comes from getUserInfo: a fixed apply prompt when union id is "0", otherwise the
     * union title.
     */
    @ViewInject(R.id.tv_union)
    TextView tv_union;
    /**
     * Visible only when the fetched union id is not "0".
     */
    @ViewInject(R.id.tv_ssunion)
    TextView tv_ssunion;

    @ViewInject(R.id.bu_out)
    private Button bu_out;
    /**
     * Last successful getUserInfo result. It stays null until the first fetch returns, so handlers
     * that need it break out early. It is not cleared when the page switches to the logged-out
     * view.
     */
    private UserInfoBean userInfoBeaninfo;
    /**
     * Set only after registerReceiver succeeds. onDestroy unregisters only when this is true,
     * which keeps an unregistered receiver from being removed.
     */
    private boolean isRegister;
    /**
     * Created once in initData. It is shown by every logged-out branch of onClick, and its
     * listener receives the QQ login result in onActivityResult.
     */
    private ChooseLongTypeDialog chooseLongTypeDialog;
    @ViewInject(R.id.bu_order)
    private Button bu_order;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }
    /**
     * Fires for any broadcast with action "QQ". It refreshes only when already logged in, so a
     * broadcast that arrives while logged out changes nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isLogin(getContext())) {
                llShowLogin.setVisibility(View.VISIBLE);
                tvNoLogin.setVisibility(View.GONE);
                getUserInfo();
                // Forced visible here even though getUserInfo may hide it again once the bean
                // arrives with god id "0".
                llShowMiddleLogin.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void initData() {
        // Registered on the host activity, not the fragment, so the receiver lives until onDestroy
        // unregisters it from that same activity.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("QQ");
        getActivity().registerReceiver(receiver,intentFilter);
        isRegister=true;
        // Must exist before any click handler or onActivityResult runs, since both dereference it
        // without a null check.
        chooseLongTypeDialog=new ChooseLongTypeDialog(getActivity());
        initListion();
        //退出
        bu_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout order: clear the login flag, launch the login screen, mark it as opened
                // from the main activity, log out of the NIM auth service and the IM helper, then
                // finish the host activity. The static flag is set after startActivity, but the
                // new activity is created only after this handler returns, so it still sees the
                // flag.
                PreferenceManager.getInstance().putBoolean("is_login", false);
                Utils.startActivity(getContext(), OneKeyLoginActivity.class);
                OneKeyLoginActivity.fromMainActivity=true;
                NIMClient.getService(AuthService.class).logout();
                IMHelper.doLoginOutIMClient();
                getActivity().finish();
            }
        });
        // Opens the same order list as llTwo and rlMyOrder, but without the login check the others
        // have.
        bu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivity(getActivity(),OrderListActivity.class);
            }
        });
    }


    private void initListion() {
        tvCopy.setOnClickListener(this);
        tv_union.setOnClickListener(this);
        // setFlags replaces every paint flag rather than adding one, so anti-aliasing is cleared
        // here and must be turned back on in the next step.
        tv_union.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_union.getPaint().setAntiAlias(true);
        // Only "1" shows and only "0" hides these five entries. A missing or different preference
        // value leaves them as the layout declares.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            rlMyWallet.setVisibility(View.VISIBLE);
            rlMyOrder.setVisibility(View.VISIBLE);
            rlCoupon.setVisibility(View.VISIBLE);
            liGXZB.setVisibility(View.VISIBLE);
            RoomManagement.setVisibility(View.VISIBLE);
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            rlMyWallet.setVisibility(View.GONE);
            rlMyOrder.setVisibility(View.GONE);
            rlCoupon.setVisibility(View.GONE);
            liGXZB.setVisibility(View.GONE);
            RoomManagement.setVisibility(View.GONE);
        }
        im_nologn.setOnClickListener(this);
        re_personal.setOnClickListener(this);
        ivGo.setOnClickListener(this);
        ivGoPersonalCenter.setOnClickListener(this);
        llOne.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llThird.setOnClickListener(this);
        rlMyWallet.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        tvNoLogin.setOnClickListener(this);
        feedback.setOnClickListener(this);
        helpCenter.setOnClickListener(this);
        RoomManagement.setOnClickListener(this);
        liFriendsNum.setOnClickListener(this);
        liFollow.setOnClickListener(this);
        liFans.setOnClickListener(this);
        liGXZB.setOnClickListener(this);
        rlkf.setOnClickListener(this);
        greatgod.setOnClickListener(this);
        tv_union.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case checks the login state itself. The logged-out branch always sets
        // BaseApp.qqjunp to "2" and then shows the login dialog; only ivGo orders these
        // differently, and tvNoLogin does nothing when logged in.
        switch (v.getId()) {
            case R.id.tv_union:
                if (Utils.isLogin(getActivity())) {
                    // Before the first fetch completes the tap does nothing, with no toast.
                    if (userInfoBeaninfo == null) {
                        break;
                    }
                    // need_apply "1" opens the union list. need_apply "0" branches on
                    // apply_status: "0" shows the pending screen, and "1" shows the result screen
                    // with the union title and personal rate as extras. Any other value of either
                    // field does nothing.
                    if ("1".equals(userInfoBeaninfo.getNeed_apply())) {
                        startActivity(new Intent(getActivity(), UnionActivity.class));
                    }else  if ("0".equals(userInfoBeaninfo.getNeed_apply())) {
                        if ("0".equals(userInfoBeaninfo.getApply_status())) {
                            //申请中
                            startActivity(new Intent(getActivity(), UnionApplyingActivity.class));
                        } else  if ("1".equals(userInfoBeaninfo.getApply_status())) {
                         //申请通过
                            startActivity(new Intent(getActivity(), UnionApplyEndActivity.class)
                            .putExtra("union_title",userInfoBeaninfo.getUnion_title())
                            .putExtra("union_person_rate",userInfoBeaninfo.getUnion_person_rate())
                            );
                        }
                    }
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.RoomManagement:
                if (Utils.isLogin(getActivity())) {
                    if (userInfoBeaninfo == null) {
                        break;
                    }
                    // Only has_room_role "1" opens room management; anything else, including null,
                    // shows the no-room toast.
                    if ("1".equals(userInfoBeaninfo.getHas_room_role())) {
                        startActivity(new Intent(getActivity(), RoomManagementActivity.class));
                    } else {
                        ToastUtil.showToast(getActivity(), "您还没有房间哦");

                    }
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.feedback:
                if (Utils.isLogin(getActivity())) {
                    FeedbackAPI.openFeedbackActivity();
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.greatgod:
                if (Utils.isLogin(getActivity())) {
                    // There is no null check here. If the bean has not loaded, getGod_id throws,
                    // and the catch logs it, so neither the activity, the toast nor the LogUtils
                    // line happens.
                    try {
                        // God id "0" means not yet a god, so the apply screen opens; any other id
                        // shows the already-a-god toast.
                        if ("0".equals(userInfoBeaninfo.getGod_id())) {
                            Utils.startActivity(getActivity(), ApplyBecomeGodActivity.class);
                        } else {
                            ToastUtil.showToast(getActivity(), "您已是大神无需申请");
                        }
                        LogUtils.e("申请入驻");
                    } catch (NullPointerException e) {
                        Log.e("info", "Error : ", e);
                    }
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.helpCenter:
                if (Utils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.im_nologn:
                if (Utils.isLogin(getActivity())) {
                    // Opens the apply screen without checking god id; the view itself is shown
                    // only when god id is "0".
                    Utils.startActivity(getActivity(), ApplyBecomeGodActivity.class);
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.ivGo:
                LogUtils.e("点击右上角图片");
                // Syncs the two panels with the current login state first, then shows the login
                // dialog only when logged out. isLogin is therefore evaluated twice.
                if (Utils.isLogin(getActivity())) {
                    llShowLogin.setVisibility(View.VISIBLE);
                    tvNoLogin.setVisibility(View.GONE);
                } else {
                    llShowLogin.setVisibility(View.GONE);
                    tvNoLogin.setVisibility(View.VISIBLE);
                }

                if (!Utils.isLogin(getActivity())) {
                    BaseApp.qqjunp="2";
                    //未登录
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.ivGoPersonalCenter:
                if (Utils.isLogin(getActivity())) {
                    Utils.startActivity(getActivity(), EditProfileActivity.class);
                    LogUtils.e("点击右边箭头");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.liFans:
                if (Utils.isLogin(getActivity())) {
                    // The friends, follow and fans counters share one activity and differ only by
                    // the "type" extra: liFriendsNum passes 0, liFollow passes 1, liFans passes 2.
                    startActivity(new Intent(getActivity(), AddressBookActivity.class).putExtra("type", 2));
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.liFollow:
                if (Utils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), AddressBookActivity.class).putExtra("type", 1));
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.liFriendsNum:
                if (Utils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), AddressBookActivity.class).putExtra("type", 0));
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            // liGXZB, llFour and llThird only show a coming-soon toast when logged in.
            case R.id.liGXZB:
                if (Utils.isLogin(getActivity())) {

                    ToastUtil.showToast(getActivity(), "开发中敬请期待");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.llFour:
                if (Utils.isLogin(getActivity())) {
                    LogUtils.e("点击活动设置");
                    ToastUtil.showToast(getActivity(), "开发中敬请期待");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.llOne:
                if (Utils.isLogin(getActivity())) {
                    LogUtils.e("点击陪玩资质");
                    if (userInfoBeaninfo == null) {
                        break;
                    }
                    // God id "0" stops here with a toast. The return has the same effect as break
                    // because nothing follows the switch.
                    if ("0".equals(userInfoBeaninfo.getGod_id())) {
                        ToastUtil.showToast(getActivity(), "要先成为大神哦");
                        return;
                    }
                    Utils.startActivity(getActivity(), PlayQualificationActivity.class);
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.llThird:
                if (Utils.isLogin(getActivity())) {
                    LogUtils.e("点击上推荐");
                    ToastUtil.showToast(getActivity(), "开发中敬请期待");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.llThree:
                if (Utils.isLogin(getActivity())) {
                    LogUtils.e("点击提现");
                    if (userInfoBeaninfo == null) {
                        break;
                    }
                    // Withdrawal follows the same god id "0" gate as llOne, with its own toast
                    // text.
                    if ("0".equals(userInfoBeaninfo.getGod_id())) {
                        ToastUtil.showToast(getActivity(), "成为大神才能提现");
                        return;
                    }
                    startActivity(new Intent(getActivity(), WithdrawActivity.class));
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.llTwo:
                if (Utils.isLogin(getActivity())) {
                    Utils.startActivity(getActivity(), OrderListActivity.class);
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.re_personal:
                if (Utils.isLogin(getActivity())) {
                    Utils.startActivity(getActivity(), EditProfileActivity.class);
                    LogUtils.e("点击右边箭头");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.rlCoupon:
                if (Utils.isLogin(getActivity())) {
                    Utils.startActivity(getActivity(), CouponActivity.class);
                    LogUtils.e("优惠劵");

                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.rlMyOrder:
                if (Utils.isLogin(getActivity())) {
                    Utils.startActivity(getActivity(), OrderListActivity.class);
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;

            case R.id.rlMyWallet:
                if (Utils.isLogin(getActivity())) {
                    // Passes the god id as the "auth_card" extra. With no bean loaded the tap
                    // opens nothing, but the wallet log line below still runs.
                    if (userInfoBeaninfo != null) {
                        startActivity(new Intent(getActivity(), MyWalletActivity.class).putExtra("auth_card", userInfoBeaninfo.getGod_id()));
                    }
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                LogUtils.e("点击我的钱包");
                break;
            case R.id.rlSet:
                if (Utils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), SetActivity.class));
                    LogUtils.e("点击设置");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.rlkf:
                if (Utils.isLogin(getActivity())) {
                    // Opens a NIM one-to-one chat with a fixed account id.
                    NimUIKit.startP2PSession(getActivity(), "customer-service-account");
                    LogUtils.e("点击客服");

                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.tvCopy:
                if (Utils.isLogin(getActivity())) {
                    if (userInfoBeaninfo == null) {
                        break;
                    }
                    // The clip label is fixed. Only the pretty uid from the last fetch is copied,
                    // so a stale bean copies a stale id.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label",  userInfoBeaninfo.getPretty_uid()));
                    ToastUtil.showToast(getActivity(), "已复制");
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;
            case R.id.tvNoLogin:
                if (Utils.isLogin(getActivity())) {
                } else {
                    BaseApp.qqjunp="2";
                    chooseLongTypeDialog.show();
                }
                break;


        }

    }

    private void getUserInfo() {
        // The request runs asynchronously. The views change only inside the callback, so the
        // callers' visibility changes happen before the data arrives.
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo()
                .enqueue(new BaseCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        MyLogger.d("个人信息", "个人信息成功");
                        // Stored first, so click handlers can use it as soon as this callback
                        // starts updating the views.
                        userInfoBeaninfo = bean;
                        // Union id "0" means no union: the secondary label is hidden and the
                        // prompt text is shown. Any other id shows the union title.
                        if ("0".equals(bean.getUnion_id())) {
                            tv_ssunion.setVisibility(View.GONE);
                            tv_union.setText("申请加入公会");
                        }else{
                            tv_ssunion.setVisibility(View.VISIBLE);
                            tv_union.setText(bean.getUnion_title());
                        }
                        // Same god id "0" test as the click handlers. Non-gods lose the middle
                        // panel, and im_nologn follows the "version" preference ("1" shows, "0"
                        // hides, other values leave it unchanged). Gods always see the middle
                        // panel and never im_nologn.
                        if ("0".equals(userInfoBeaninfo.getGod_id())) {
                            llShowMiddleLogin.setVisibility(View.GONE);
                            if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
                                im_nologn.setVisibility(View.VISIBLE);

                            } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
                                im_nologn.setVisibility(View.GONE);
                            }

                        } else {

                            im_nologn.setVisibility(View.GONE);
                            llShowMiddleLogin.setVisibility(View.VISIBLE);
                        }
                        tvName.setText(bean.getName());
                        tvId.setText("ID:" + bean.getPretty_uid());
                        // The counts are put in as returned by the bean, while the logged-out
                        // reset writes "0" into the same views.
                        tvFriendsNum.setText(bean.getFriend_count());
                        tvFollowNum.setText(bean.getFocus_count());
                        tvFansNum.setText(bean.getFans_count());
                        GlideUtil.setPictureUrl(getActivity(), ivHead, bean.getAvatar(), 10, R.mipmap.img_default_head);
                    }

                    @Override
                    public void onFailed(String errCode, String message) {
                        // On failure only the message is toasted; the views and userInfoBeaninfo
                        // keep their previous values.
                        ToastUtil.showToast(getActivity(), message);
                    }
                }.setContext(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("数1", requestCode + "");
        Log.e("数11", resultCode + "");
        // QQ login result
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Forwards the result to BaseApp.mTencent with the dialog's listener, so
            // chooseLongTypeDialog must already exist when the result arrives.
            BaseApp.mTencent.onActivityResultData(requestCode, resultCode, data, chooseLongTypeDialog.listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the underline and anti-aliasing pair each time the page resumes, in the same
        // order as initListion.
        tv_union.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_union.getPaint().setAntiAlias(true);
        // Logged in refetches on every resume. Logged out resets the profile views to blank text
        // and zero counts and loads the no-login image, but leaves userInfoBeaninfo untouched.
        if (Utils.isLogin(getContext())) {
            llShowLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.GONE);
            getUserInfo();
        } else {
            llShowLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.VISIBLE);
            tvName.setText("");
            tvId.setText("");
            tvFriendsNum.setText("0");
            tvFollowNum.setText("0");
            tvFansNum.setText("0");
            tvFansAddNum.setVisibility(View.GONE);
            GlideUtil.setPictureUrl(getActivity(), ivHead, "", 10, R.mipmap.bg_no_login);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is never null; the isRegister flag is what keeps this from running
        // when initData never registered the receiver.
        if(receiver!=null&&isRegister){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        tv_union.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_union.getPaint().setAntiAlias(true);
        if (Utils.isLogin(getContext())) {
            llShowLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.GONE);
            getUserInfo();
        } else {
            llShowLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.VISIBLE);
            tvName.setText("");
            tvId.setText("");
            tvFriendsNum.setText("0");
            tvFollowNum.setText("0");
            tvFansNum.setText("0");
            tvFansAddNum.setVisibility(View.GONE);
            GlideUtil.setPictureUrl(getActivity(), ivHead, "", 10, R.mipmap.bg_no_login);
        }

    }
}
