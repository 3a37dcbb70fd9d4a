/*
 * Drives the app from its launcher under Robolectric against a local MowanServer and checks
 * sign-in, first-run profile setup, profile edits, settings, youth mode, blocking and reporting.
 * Each test signs in either through AppHarness.login or by tapping the login screen, then taps
 * views with click and picks up each new screen with started. It checks toasts, stored preferences
 * and what the server holds, the last read back through me(). setUp starts a fresh server before
 * every test, and tearDown stops it and clears the mowan.jg.phone property that some tests set.
 */
package com.example.mowan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.activity.AboutUsActivity;
import com.example.mowan.activity.AccountSecurityActivity;
import com.example.mowan.activity.AuthCodeActivity;
import com.example.mowan.activity.BlacklistActivity;
import com.example.mowan.activity.ChooseInterestsActivity;
import com.example.mowan.activity.CloseCompletePsdActivity;
import com.example.mowan.activity.CloseYouthPsdActivity;
import com.example.mowan.activity.CompleteSetPsdActivity;
import com.example.mowan.activity.DateBirthActivity;
import com.example.mowan.activity.EditNameatureActivity;
import com.example.mowan.activity.EditProfileActivity;
import com.example.mowan.activity.EditSignatureActivity;
import com.example.mowan.activity.HelpCenterActivity;
import com.example.mowan.activity.LoginActivity;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.activity.OneKeyLoginActivity;
import com.example.mowan.activity.PhoneActivity;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.activity.ReportActivity;
import com.example.mowan.activity.RiskTipsActivity;
import com.example.mowan.activity.SearchActivity;
import com.example.mowan.activity.SetActivity;
import com.example.mowan.activity.SetYouthPsdActivity;
import com.example.mowan.activity.TheologianActivity;
import com.example.mowan.activity.VerifyOriginalPhoneActivity;
import com.example.mowan.activity.WebViewActivity;
import com.example.mowan.dialogs.ChooseLongTypeDialog;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.UserInfoBean;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.MowanServer;
import server.SocialSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in, profile and account settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A fresh server per test. AppHarness.startServer also points the mowan.api property at its
     * URL.
     */
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // Cleared so that a value set by one test does not reach the next.
        System.clearProperty("mowan.jg.phone");
        server.stop();
    }

    @Test
    public void smsSignInFromTheSplash() throws Exception {
        // Set before startApp. With it, the phone icon must lead to TheologianActivity, the screen
        // for typing a number.
        System.setProperty("mowan.jg.phone", "");
        Activity login = AppHarness.startApp();
        // The splash must already have stored version "1".
        assertEquals("1", PreferenceManager.getInstance().getString("version"));
        click(login, R.id.im_logn_phone);
        Activity phone = started(TheologianActivity.class);
        ((EditText) phone.findViewById(R.id.et_username)).setText("12812345678");
        // A number starting with 128 must be refused with the toast below, while one starting with
        // 137 is accepted.
        click(phone, R.id.bu_one_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_username)).setText("13700000001");
        click(phone, R.id.bu_one_login);
        Activity code = started(AuthCodeActivity.class);
        assertEquals("已发送到：13700000001", ((TextView) code.findViewById(R.id.tv_num)).getText().toString());
        EditText digits = code.findViewById(R.id.edit_underline);
        String sent = server.lastSmsCode("13700000001");
        digits.getText().clear();
        // Types a code sure to differ from the one sent: 111111 if the server sent 000000, and
        // 000000 otherwise.
        digits.getText().append(sent.equals("000000") ? "111111" : "000000");
        AppHarness.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Runs the main looper clock 61 s ahead, past the resend countdown, so the button reads
        // 重新获取.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", ((TextView) code.findViewById(R.id.bu_login)).getText().toString());
        // With only three digits typed, the resend button must still be clickable.
        digits.setText("123");
        assertTrue(code.findViewById(R.id.bu_login).isClickable());
        click(code, R.id.bu_login);
        // The resend counts as done once the server's last code for this number has changed.
        AppHarness.idleUntil(() -> !sent.equals(server.lastSmsCode("13700000001")));
        assertNotEquals(sent, server.lastSmsCode("13700000001"));
        digits.getText().clear();
        // No button is clicked after this, so the screen must submit on its own once the full code
        // is typed.
        digits.getText().append(server.lastSmsCode("13700000001"));
        started(MainActivity.class);
        assertTrue(PreferenceManager.getInstance().getBoolean("is_login"));
        // The IM account is the user id with an mw prefix, so id 12 gives mw12.
        assertEquals("mw" + me().getId(), NIMClient.getCurrentAccount());
    }

    @Test
    public void firstSignInAsksBirthdayThenInterestsAndFillsTheProfile() throws Exception {
        // Signing in through the API before startApp means a new user for this phone must be sent
        // to the birthday screen first.
        AppHarness.login(server, "13700000002");
        AppHarness.startApp();
        Activity birth = started(DateBirthActivity.class);
        // Confirms the date picker that is showing with its default value. The greeting and the
        // stored birthday must then show an 18-year-old.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String greeting = ((TextView) birth.findViewById(R.id.tvText)).getText().toString();
        assertTrue(greeting, greeting.startsWith(" Hi,18岁的"));
        click(birth, R.id.btNext);
        Activity interests = started(ChooseInterestsActivity.class);
        click(interests, R.id.testBtn);
        // Going on with nothing chosen must be refused.
        assertEquals("请选择关注内容", ShadowToast.getTextOfLatestToast());
        RecyclerView groups = interests.findViewById(R.id.rvRecycle);
        GridView first = groups.getChildAt(0).findViewById(R.id.gvItem);
        // Picks the second item of the first group, after which the counter must read 1/5.
        first.performItemClick(first.getChildAt(1), 1, 0);
        assertEquals("1/5", ((TextView) interests.findViewById(R.id.tvNum)).getText().toString());
        click(interests, R.id.testBtn);
        started(MainActivity.class);
        UserInfoBean me = me();
        Calendar adult = Calendar.getInstance();
        // The stored birthday's year must be the current year minus 18.
        adult.add(Calendar.YEAR, -18);
        assertTrue(me.getBirthday(), me.getBirthday().startsWith(String.valueOf(adult.get(Calendar.YEAR))));
        // A new user for phone 13700000002 must be named 玩家0002, which matches the number's last
        // four digits.
        assertEquals("玩家0002", me.getName());
    }

    @Test
    public void qqSignInSignOutAndSignInAgainFindsTheSameUser() throws Exception {
        Activity login = AppHarness.startApp();
        click(login, R.id.im_logn_qq);
        Activity main = started(MainActivity.class);
        String id = me().getId();
        click(main, R.id.rbMine);
        click(main, R.id.rlSet);
        Activity set = started(SetActivity.class);
        click(set, R.id.outLong);
        // Confirms the sign-out dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        login = started(LoginActivity.class);
        assertFalse(PreferenceManager.getInstance().getBoolean("is_login"));
        assertNull(NIMClient.getCurrentAccount());
        // Signing out must also end the QQ session, and signing in again with QQ must give back
        // the same user id.
        assertFalse(BaseApp.mTencent.isSessionValid());
        click(login, R.id.im_logn_qq);
        started(MainActivity.class);
        assertEquals(id, me().getId());
    }

    @Test
    public void staleTokenLandsOnLoginAndHomeSignsInAgainWithQq() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        // Keeps the first token. The second sign-in for the same phone comes next, and writing the
        // old token back leaves the app with one from before it.
        String token = PreferenceManager.getInstance().getString("token");
        AppHarness.login(server, "13800000005");
        PreferenceManager.getInstance().putString("token", token);
        // The next request made with that token must send the app to LoginActivity and clear
        // is_login.
        click(main, R.id.rbMine);
        started(LoginActivity.class);
        assertFalse(PreferenceManager.getInstance().getBoolean("is_login"));
        // signed out, Mine and a companion's follow offer the sign-in choices
        click(main, R.id.rbHome);
        click(main, R.id.rbMine);
        // 0 is View.VISIBLE, so once signed out, Mine shows its sign-in prompt.
        assertEquals(0, main.findViewById(R.id.tvNoLogin).getVisibility());
        main.findViewById(R.id.tvNoLogin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseLongTypeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.rbHome);
        RecyclerView list = null;
        // Takes the last HomeBottomFragment list in the visible tab that has rows, as the list to
        // tap.
        for (androidx.fragment.app.Fragment f : SocialJobsTest.visibleTab(main).getChildFragmentManager().getFragments()) {
            RecyclerView rv = f instanceof com.example.mowan.fragment.HomeBottomFragment ? f.requireView().findViewById(R.id.recyclerView) : null;
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) list = rv;
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // the page's voice sample
        SocialJobsTest.clickRow(list, 0);
        click(started(PlayDetailsActivity.class), R.id.ivFollow);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseLongTypeDialog);
        // The follow relation between 5 and 1 must hold on the server after the tap made while
        // signed out.
        assertTrue(SocialSeed.follows(server, "5", "1"));
        // Clears the recorded dialogs, so the loop below can tell when a banner page opens a new
        // ChooseLongTypeDialog.
        ShadowDialog.reset();
        RecyclerView pages = (RecyclerView) ((Banner<?, ?>) main.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        // Clicks the banner pages in turn until one of them shows the sign-in choices.
        for (int i = 0; i < pages.getChildCount() && !(ShadowDialog.getLatestDialog() instanceof ChooseLongTypeDialog); i++) {
            pages.getChildAt(i).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.im_logn_qq).performClick();
        // Gives the QQ sign-in a second to finish before the checks.
        AppHarness.idle(1000);
        assertTrue(PreferenceManager.getInstance().getBoolean("is_login"));
        assertTrue(me().getName().startsWith("玩家"));
    }

    @Test
    public void oneTapSignInFindsThePhonesUserAndMineOffersItsOwnScreen() throws Exception {
        AppHarness.login(server, "13912345678");
        String id = me().getId();
        // Signed in by SMS and then marked as signed out, so the phone icon's path must find the
        // same user again.
        PreferenceManager.getInstance().putBoolean("is_login", false);
        Activity login = AppHarness.startApp();
        click(login, R.id.im_logn_phone);
        Activity main = started(MainActivity.class);
        assertEquals(id, me().getId());
        click(main, R.id.rbMine);
        click(main, R.id.bu_out);
        Activity oneKey = started(OneKeyLoginActivity.class);
        click(oneKey, R.id.bu_one_login);
        // Tapping one-tap on this screen must start no further screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(oneKey, R.id.tv_ot_login);
        started(TheologianActivity.class);
        // After this property is set, one-tap must end in the 请检查电话卡！ toast.
        System.setProperty("mowan.jg.phone", "");
        click(oneKey, R.id.bu_one_login);
        assertEquals("请检查电话卡！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginScreenWeChatAndAgreements() throws Exception {
        Activity login = AppHarness.startApp();
        click(login, R.id.im_logn_weixin);
        // Robolectric has no WeChat client installed, so the button must only show a toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_user);
        Activity page = started(WebViewActivity.class);
        // Each agreement link opens WebViewActivity with the page address in the http extra.
        assertEquals("http://api.service.example/staticView/xiaomiUserTreaty", page.getIntent().getStringExtra("http"));
        click(login, R.id.tv_privacy);
        page = started(WebViewActivity.class);
        assertEquals("http://api.service.example/staticView/privacyAgreement", page.getIntent().getStringExtra("http"));
    }

    @Test
    public void editProfileSavesNameAndSignatureAndMineShowsThem() throws Exception {
        AppHarness.login(server, "13800000006");
        Activity main = AppHarness.startApp();
        click(main, R.id.rbMine);
        click(main, R.id.ivGoPersonalCenter);
        Activity edit = started(EditProfileActivity.class);
        // The seeded name for this phone is 夏天.
        assertEquals("夏天", ((TextView) edit.findViewById(R.id.tvName)).getText().toString());
        click(edit, R.id.rlName);
        Activity name = started(EditNameatureActivity.class);
        ((EditText) name.findViewById(R.id.etText)).setText(" ");
        click(name, R.id.tvOther);
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.etText)).setText("夏至");
        click(name, R.id.tvOther);
        // Screens built one by one under Robolectric do not pass results to each other, so the
        // edit screen is handed the name screen's result by hand.
        Shadows.shadowOf(edit).receiveResult(name.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(name).getResultIntent());
        AppHarness.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.rlSign);
        Activity sign = started(EditSignatureActivity.class);
        ((EditText) sign.findViewById(R.id.etText)).setText("今晚一起上分");
        click(sign, R.id.tvOther);
        Shadows.shadowOf(edit).receiveResult(sign.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(sign).getResultIntent());
        AppHarness.idle(500);
        // Once the result is delivered, both the edit screen and the server must show the new
        // signature.
        assertEquals("今晚一起上分", ((TextView) edit.findViewById(R.id.tvSign)).getText().toString());
        assertEquals("今晚一起上分", me().getSpecific_sign());
        // Switching tabs away and back must make Mine show the new name.
        click(main, R.id.rbHome);
        click(main, R.id.rbMine);
        assertTrue(AppHarness.texts(main.getWindow().getDecorView()).contains("夏至"));
    }

    @Test
    public void settingsDoNotDisturbClearCacheAboutAndHelp() throws Exception {
        // For this seeded user the do-not-disturb box must start checked.
        AppHarness.login(server, "13800000001");
        Activity main = AppHarness.startApp();
        click(main, R.id.rbMine);
        click(main, R.id.helpCenter);
        Activity help = started(HelpCenterActivity.class);
        click(help, R.id.privacyAgreement);
        assertEquals("http://api.service.example/staticView/privacyAgreement", started(WebViewActivity.class).getIntent().getStringExtra("http"));
        // A 4096-byte file in the cache dir makes sure the size shown before clearing is not 0KB.
        Files.write(new File(main.getCacheDir(), "old").toPath(), new byte[4096]);
        click(main, R.id.rlSet);
        Activity set = started(SetActivity.class);
        CheckBox dnd = set.findViewById(R.id.cbDisturbance);
        assertTrue(dnd.isChecked());
        click(set, R.id.cbDisturbance);
        AppHarness.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Unchecking the box must be saved on the server as greeted_status "1".
        assertEquals("1", me().getGreeted_status());
        TextView cache = set.findViewById(R.id.tvCache);
        assertFalse("0KB".equals(cache.getText().toString()));
        click(set, R.id.rlClearCache);
        // Confirms the clear-cache dialog, after which the shown size must read 0KB.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOpen).performClick();
        assertEquals("0KB", cache.getText().toString());
        click(set, R.id.aboutUs);
        started(AboutUsActivity.class);
    }

    @Test
    public void accountSecurityChangesTheContactPhoneAndAsksForDeletion() throws Exception {
        AppHarness.login(server, "13700000003");
        Activity main = AppHarness.startApp();
        click(main, R.id.rbMine);
        click(main, R.id.rlSet);
        Activity set = started(SetActivity.class);
        click(set, R.id.tvJump);
        started(PhoneActivity.class);
        click(set, R.id.rlAccount);
        Activity account = started(AccountSecurityActivity.class);
        click(account, R.id.rlChangePhone);
        Activity verify = started(VerifyOriginalPhoneActivity.class);
        // The original number shown is the phone this user signed in with.
        assertEquals("13700000003", ((TextView) verify.findViewById(R.id.tvOriginal)).getText().toString());
        click(verify, R.id.btGetVerify);
        // The checks come in order: an empty number, then a number starting with 127, then a valid
        // one.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        EditText phone = verify.findViewById(R.id.etPhone);
        phone.setText("12700000009");
        click(verify, R.id.btGetVerify);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000009");
        click(verify, R.id.btGetVerify);
        EditText code = verify.findViewById(R.id.etVerifyCode);
        // The same trick as in the SMS sign-in gives a code sure to be wrong.
        code.setText("000000".equals(server.lastSmsCode("13700000009")) ? "111111" : "000000");
        click(verify, R.id.btNext);
        AppHarness.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(server.lastSmsCode("13700000009"));
        click(verify, R.id.btNext);
        AppHarness.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change must finish the verify screen and store the new number as
        // contact_phone.
        assertTrue(verify.isFinishing());
        assertEquals("13700000009", me().getContact_phone());
        click(account, R.id.rlCancelAccount);
        Activity risk = started(RiskTipsActivity.class);
        click(risk, R.id.btSure);
        // Deletion needs the risk screen's button and then the dialog's confirm before the
        // submitted toast appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOpen).performClick();
        AppHarness.idleUntil(() -> "已提交平台,稍后会将结果告知".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已提交平台,稍后会将结果告知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youthModeIsSetWithAPasswordAndClosedWithIt() throws Exception {
        AppHarness.login(server, "13800000006");
        Activity main = AppHarness.startApp();
        click(main, R.id.rbMine);
        click(main, R.id.rlSet);
        click(started(SetActivity.class), R.id.rlYouthModel);
        click(started(CloseCompletePsdActivity.class), R.id.btNext);
        Activity setPsd = started(SetYouthPsdActivity.class);
        // Four entries are typed, each followed by btNext, and the second differs from the others.
        // After them the set-password-done screen must have started.
        for (String pin : new String[]{"1234", "1235", "1234", "1234"}) {
            type(setPsd, pin);
            click(setPsd, R.id.btNext);
        }
        Activity locked = started(CompleteSetPsdActivity.class);
        AppHarness.idleUntil(() -> "设置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getInstance().getBoolean("is_teenager"));
        click(locked, R.id.btNext);
        Activity close = started(CloseYouthPsdActivity.class);
        // A wrong pin must be refused. The pin set above, 1234, then turns youth mode off and
        // clears is_teenager.
        type(close, "9999");
        click(close, R.id.btNext);
        assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());
        type(close, "1234");
        click(close, R.id.btNext);
        started(CloseCompletePsdActivity.class);
        assertFalse(PreferenceManager.getInstance().getBoolean("is_teenager"));
    }

    @Test
    public void blockAndReportAUserFromTheirPageAndChatThenUnblockFromTheBlacklist() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // the page's voice sample
        AppHarness.login(server, "13800000006");
        Activity main = AppHarness.startApp();
        click(main, R.id.li_th);
        // Opens the first hot result on the search screen, which must lead to a user's page.
        SocialJobsTest.clickRow(started(SearchActivity.class).findViewById(R.id.rvHotRecycle), 0);
        Activity page = started(PlayDetailsActivity.class);
        page.findViewById(R.id.ivJB).performClick();
        // The dialog from ivJB holds both the block entry (tv_laHei) and the report entry
        // (tv_juBao).
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_laHei).performClick();
        AppHarness.idleUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ivJB).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_juBao).performClick();
        Activity report = started(ReportActivity.class);
        click(report, R.id.btNext);
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        // Camera and storage permissions are granted up front so that the picture picker can
        // start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((RecyclerView) report.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The picker's answer is faked: a 20x20 PNG written to the cache dir is returned as the
        // data URI to the screen that was started for a result.
        File shot = new File(report.getCacheDir(), "shot.png");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shot));
        Shadows.shadowOf(report).receiveResult(Shadows.shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(shot)));
        AppHarness.idle(1000);
        GridView reasons = report.findViewById(R.id.gvItem);
        // Picks the sixth reason, which the server must store as type_id 广告.
        reasons.performItemClick(reasons.getChildAt(5), 5, 5);
        ((EditText) report.findViewById(R.id.etText)).setText("私下拉单");
        click(report, R.id.btNext);
        AppHarness.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.records("reports").get(0).getAsJsonObject();
        assertEquals("广告", stored.get("type_id").getAsString());
        // The stored picture path must contain /media/up/, so the picture must have been uploaded.
        assertTrue(stored.get("pics").getAsString().contains("/media/up/"));
        click(main, R.id.rbMine);
        click(main, R.id.rlSet);
        click(started(SetActivity.class), R.id.blacklist);
        Activity blacklist = started(BlacklistActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.rvRecycleView);
        // The user blocked from the page, 小鹿, must be the first row, and removing it must leave
        // the list empty.
        assertEquals("小鹿", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tvRemove).performClick();
        AppHarness.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("移出黑名单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());

        // from the chat with them: the title bar's more button
        page.findViewById(R.id.rl_im).performClick();
        // The page's chat button must open the P2P chat with the same user.
        Activity chat = started(P2PMessageActivity.class);
        ImJobsTest.titleButton(chat, R.mipmap.im_main_more);
        TextView block = ShadowDialog.getLatestDialog().findViewById(R.id.tv_laHei);
        assertEquals("拉黑", block.getText().toString());
        block.performClick();
        AppHarness.idleUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        // Blocking from the chat must store exactly one pair on the server.
        assertEquals("[[\"6\",\"1\"]]", server.records("blacklist").toString());
        ImJobsTest.titleButton(chat, R.mipmap.im_main_more);
        // Once the user is blocked, the same menu entry must read 取消拉黑.
        assertEquals("取消拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_laHei)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_juBao).performClick();
        // Reporting from the chat must pass the other user's id, 1, as to_id.
        assertEquals("1", started(ReportActivity.class).getIntent().getStringExtra("to_id"));
    }

    static void type(Activity screen, String digits) {
        // Replaces the text of the edit_underline field by clearing its Editable and appending the
        // digits.
        EditText field = screen.findViewById(R.id.edit_underline);
        field.getText().clear();
        field.getText().append(digits);
    }

    // helpers

    static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        // Each click is followed by 300 ms of looper running, so callbacks and server answers can
        // arrive.
        AppHarness.idle(300);
    }

    /** The next started screen of the given type (others started meanwhile are passed over), set up and shown. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        // Polls up to 200 times. Each empty poll waits 20 ms, while a started screen of another
        // type is dropped and the next one is checked at once.
        for (int i = 0; i < 200; i++) {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                AppHarness.idle(20);
            } else if (type.getName().equals(next.getComponent().getClassName())) {
                // The screen is built from the started intent so that its extras are there, and
                // then gets 500 ms for its first requests.
                T screen = Robolectric.buildActivity(type, next).setup().visible().get();
                AppHarness.idle(500);
                return screen;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    static UserInfoBean me() throws Exception {
        // Reads the signed-in user through the app's own HTTP client, and AppHarness.call fails if
        // no answer comes.
        return AppHarness.call(HttpRequestUtil.getHttpRequest(false, null).getUserInfo()).getData();
    }
}
