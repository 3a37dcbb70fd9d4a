/*
 * Drives the app's companion flows screen by screen under Robolectric: applying to become a
 * companion, pausing and choosing the main qualification, adding and editing one, and recording
 * the profile voice sample. Each step clicks views, then open takes the next started activity,
 * builds it with a controller kept in CONTROLLERS and idles so requests to the per-test
 * MowanServer finish before the next assertion. Dialogs are reached through
 * ShadowDialog.getLatestDialog, pickers through pickerSure, album and camera results through
 * receiveResult with a generated PNG, and recordings through record. setUp grants the needed
 * permissions and fixes every media clip's duration at 9 s.
 */
package com.example.mowan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.activity.ApplyBecomeGodActivity;
import com.example.mowan.activity.AuthSuccessActivity;
import com.example.mowan.activity.ChangeHeadPortraitActivity;
import com.example.mowan.activity.ChooseQualiSkillsActivity;
import com.example.mowan.activity.ChooseRuZhuSkillsActivity;
import com.example.mowan.activity.ClipPhotoActivity;
import com.example.mowan.activity.CustomerServiceAuditActivity;
import com.example.mowan.activity.GloryKingsActivity;
import com.example.mowan.activity.IdentityAuthenticationActivity;
import com.example.mowan.activity.EditMyQualificationInformationActivity;
import com.example.mowan.activity.EditProfileActivity;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.activity.MyQualificationInformationActivity;
import com.example.mowan.activity.PlayQualificationActivity;
import com.example.mowan.activity.QualificationInformationActivity;
import com.example.mowan.activity.SetVoiceActivity;
import com.example.mowan.dialogs.ChooseQualiDialog;
import com.example.mowan.dialogs.ChooseSkillTipsDialog;
import com.example.mowan.dialogs.MenuPhotoDialog;
import com.example.mowan.dialogs.OpenAlipayDialog;
import com.example.mowan.dialogs.SelectCertificationDialog;
import com.example.mowan.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.MowanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Becoming a companion, qualifications, skills and the voice sample, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanionJobsTest {
    /**
     * Maps each activity built by open to its controller so that resume can drive its lifecycle
     * later. Because it is static, tearDown clears it so activities from one test do not leak into
     * the next.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera, album and recording steps pass their permission checks
        // without prompts.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host's media: every clip lasts 9 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
    }

    @After
    public void tearDown() {
        CONTROLLERS.clear();
        server.stop();
    }

    @Test
    public void becomeACompanionThroughTheWholeChain() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        main.findViewById(R.id.greatgod).performClick();
        Activity apply = open(ApplyBecomeGodActivity.class);
        apply.findViewById(R.id.tvUserAgreement).performClick();
        Intent agreement = Shadows.shadowOf(apply).getNextStartedActivity();
        // The agreement tap starts an activity whose "http" extra must be the agreement page on
        // the running server's base URL.
        assertEquals(server.url() + "media/god_agreement.html", agreement.getStringExtra("http"));
        // Next is tapped first with the agreement unticked to check the refusal toast; ticking
        // llUserAgreement then lets the same tap move on.
        apply.findViewById(R.id.btNext).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.llUserAgreement).performClick();
        apply.findViewById(R.id.btNext).performClick();

        Activity skills = open(ChooseRuZhuSkillsActivity.class);
        tapSkill(skills, 0);
        Activity form = open(QualificationInformationActivity.class);
        // The form's checks are walked in order: next with no photo is refused, and price is
        // refused until a rank has been picked.
        form.findViewById(R.id.btNext).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rlPrice).performClick();
        assertEquals("请选择段位", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rlDuan).performClick();
        // Rank picker row 1 and price picker row 0 give the two values asserted just below.
        pickerSure(1);
        form.findViewById(R.id.rlPrice).performClick();
        pickerSure(0);
        assertEquals("星耀", text(form, R.id.tvChooseName));
        assertEquals("12/局", text(form, R.id.tvChoosePricer));
        form.findViewById(R.id.rlCamera).performClick();
        pickFromAlbum(form);
        form.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1500);

        Activity intro = open(GloryKingsActivity.class);
        ((EditText) intro.findViewById(R.id.etText)).setText("技术稳定，带你上王者");
        // The path is kept and checked at the end of the test to end in .m4a.
        String voice = record(intro);
        intro.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1500);

        Activity head = open(ChangeHeadPortraitActivity.class);
        head.findViewById(R.id.btNext).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.ivHeadPic).performClick();
        ((MenuPhotoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tvPhotograph).performClick();
        // The camera request carries an output Uri. The test writes a PNG into the app's image
        // folder under that Uri's last path segment, as if the camera had saved it, then answers
        // RESULT_OK.
        Intent camera = Shadows.shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(new FileUtils().getImgSavePath(), shot.getLastPathSegment()))) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        Activity clip = open(ClipPhotoActivity.class);
        clip.findViewById(R.id.tvOther).performClick();
        head.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1500);
        ((SelectCertificationDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btNext).performClick();

        Activity id = open(IdentityAuthenticationActivity.class);
        // Validation is stepped through one case at a time: empty phone, missing name, too short a
        // phone number, then a valid code with a malformed id number, and finally a full
        // 18-character id number.
        id.findViewById(R.id.btGetVerify).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        id.findViewById(R.id.btNext).performClick();
        assertEquals(id.getString(R.string.put_user_nam), ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.etUserName)).setText("林小鹿");
        ((EditText) id.findViewById(R.id.etIdNum)).setText("4403012000");
        ((EditText) id.findViewById(R.id.etPhone)).setText("1390000");
        id.findViewById(R.id.btGetVerify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.etPhone)).setText("13900000005");
        id.findViewById(R.id.btGetVerify).performClick();
        AppHarness.idle(1000);
        ((EditText) id.findViewById(R.id.etVerifyCode)).setText(server.lastSmsCode("13900000005"));
        id.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1000);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.etIdNum)).setText("44030120000101123X");
        // A fresh code is requested and read back for the second submit.
        id.findViewById(R.id.btGetVerify).performClick();
        AppHarness.idle(1000);
        ((EditText) id.findViewById(R.id.etVerifyCode)).setText(server.lastSmsCode("13900000005"));
        id.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1000);
        ((OpenAlipayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tvOpen).performClick();
        AppHarness.idle(1500);

        Activity passed = open(AuthSuccessActivity.class);
        // The success screen must show the accepted id number among its visible texts.
        assertTrue(AppHarness.texts(passed.getWindow().getDecorView()).contains("44030120000101123X"));
        passed.findViewById(R.id.btNext).performClick();
        Activity audit = open(CustomerServiceAuditActivity.class);
        audit.findViewById(R.id.btNext).performClick();
        AppHarness.idle(1500);
        open(MainActivity.class);

        // the application waits for review: the skill shows the tip instead of the form
        apply.findViewById(R.id.btNext).performClick();
        // apply is still the live screen from the start of the test, so its next button starts the
        // skill list again.
        skills = open(ChooseRuZhuSkillsActivity.class);
        tapSkill(skills, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseSkillTipsDialog);
        assertTrue(voice, voice.endsWith(".m4a"));
    }

    @Test
    public void pauseASkillAndChooseTheMainOne() throws Exception {
        Activity quali = qualifications();
        View row = row(quali, 0);
        // The signed-in user already has qualifications; the first row is active and carries the
        // main mark.
        assertEquals("王者荣耀 接单中", text(row, R.id.tvTitle) + " " + text(row, R.id.tvStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvZhu).getVisibility());
        // After the reply, the row is fetched again through row, so what is checked is the list as
        // rebound, not the stale view.
        row.findViewById(R.id.cbGetMessage).performClick();
        AppHarness.idle(1500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(quali, 0).findViewById(R.id.cbGetMessage)).isChecked());
        // Confirms the dialog's default choice, which moves that skill to the top with the main
        // mark and clears the mark on the second row.
        quali.findViewById(R.id.tvOther).performClick();
        ((ChooseQualiDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tvSure).performClick();
        AppHarness.idle(1500);
        row = row(quali, 0);
        assertEquals("声优聊天", text(row, R.id.tvTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvZhu).getVisibility());
        assertEquals(View.INVISIBLE, row(quali, 1).findViewById(R.id.tvZhu).getVisibility());
    }

    @Test
    public void addASkill() throws Exception {
        Activity quali = qualifications();
        quali.findViewById(R.id.liQuqlific).performClick();
        // Position 1 of the first group is the skill that later appears as the third row of the
        // list.
        tapSkill(open(ChooseQualiSkillsActivity.class), 1);
        Activity form = open(MyQualificationInformationActivity.class);
        // Errors come in the form's order: the intro text first, then the photo.
        form.findViewById(R.id.btNext).performClick();
        assertEquals("陪玩介绍不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etText)).setText("刚枪猛男，落地成盒包赔");
        form.findViewById(R.id.btNext).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rlDuan).performClick();
        pickerSure(1);
        form.findViewById(R.id.rlPrice).performClick();
        pickerSure(0);
        form.findViewById(R.id.rlCamera).performClick();
        pickFromAlbum(form);
        record(form);
        form.findViewById(R.id.btNext).performClick();
        AppHarness.idle(2000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // A successful upload finishes the form; resume then pauses and resumes the list and idles
        // so it shows the new row.
        assertTrue(form.isFinishing());
        resume(quali);
        View row = row(quali, 2);
        assertEquals("和平精英 待审核 15", text(row, R.id.tvTitle) + " " + text(row, R.id.tvStatus) + " " + text(row, R.id.tvPrice));
    }

    @Test
    public void applyForASkillWithThePictureAlreadySent() throws Exception {
        Activity quali = qualifications();
        // an application for 和平精英 that was saved with its picture and not yet filed
        Map<String, Object> saved = new HashMap<>();
        saved.put("service_id", "2");
        saved.put("level", "王牌");
        saved.put("price", "15");
        saved.put("pic", server.url() + "media/s2e.png");
        // AppHarness.call runs the request built by HttpRequestUtil, so the pending application
        // with its picture is on the server before the form opens. That is why no photo or picker
        // steps follow here.
        AppHarness.call(com.example.mowan.http.HttpRequestUtil.getHttpRequest(true, saved).resumeStore(saved));
        quali.findViewById(R.id.liQuqlific).performClick();
        tapSkill(open(ChooseQualiSkillsActivity.class), 1);
        Activity form = open(MyQualificationInformationActivity.class);
        ((EditText) form.findViewById(R.id.etText)).setText("刚枪猛男，落地成盒包赔");
        record(form);
        form.findViewById(R.id.btNext).performClick();
        AppHarness.idle(2000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        resume(quali);
        assertEquals("和平精英 待审核 15", text(row(quali, 2), R.id.tvTitle) + " " + text(row(quali, 2), R.id.tvStatus) + " " + text(row(quali, 2), R.id.tvPrice));
    }

    @Test
    public void editASkill() throws Exception {
        Activity quali = qualifications();
        row(quali, 0).findViewById(R.id.imEdin).performClick();
        Activity form = open(EditMyQualificationInformationActivity.class);
        // The edit screen opens filled in from the first row's current rank and price.
        assertEquals("星耀 12/局", text(form, R.id.tvChooseName) + " " + text(form, R.id.tvChoosePricer));
        ((EditText) form.findViewById(R.id.etText)).setText("国服打野，稳定上分");
        // Deleting the current voice makes the empty-voice check fire on the next tap.
        form.findViewById(R.id.ivDel).performClick();
        form.findViewById(R.id.btNext).performClick();
        assertEquals("语音不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rlPrice).performClick();
        // Price row 1 gives the 15 seen in the row afterwards.
        pickerSure(1);
        form.findViewById(R.id.rlCamera).performClick();
        pickFromAlbum(form);
        record(form);
        form.findViewById(R.id.btNext).performClick();
        AppHarness.idle(2000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        resume(quali);
        View row = row(quali, 0);
        assertEquals("王者荣耀 待审核 15", text(row, R.id.tvTitle) + " " + text(row, R.id.tvStatus) + " " + text(row, R.id.tvPrice));
    }

    @Test
    public void recordPlayDeleteAndSaveMyVoiceSample() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        main.findViewById(R.id.re_personal).performClick();
        Activity profile = open(EditProfileActivity.class);
        profile.findViewById(R.id.rlVoice).performClick();
        Activity voice = open(SetVoiceActivity.class);
        voice.findViewById(R.id.tvOther).performClick();
        assertEquals("请声音", ShadowToast.getTextOfLatestToast());
        // A 1 s hold is too short, so record returns the refusal toast instead of a path.
        assertEquals("录音时间过短", record(voice, 1));
        voice.findViewById(R.id.tvOther).performClick();
        assertEquals("请声音", ShadowToast.getTextOfLatestToast());
        record(voice);
        // The shown length comes from the 9 s clip duration set in setUp, not from the 3 s hold.
        assertEquals("9s", text(voice, R.id.tvPlayTime));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        voice.findViewById(R.id.rlPlay).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ivplayAin1).getVisibility());
        voice.findViewById(R.id.ivDel).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.llShowYuyin).getVisibility());
        voice.findViewById(R.id.tvOther).performClick();
        assertEquals("请声音", ShadowToast.getTextOfLatestToast());
        String path = record(voice);
        voice.findViewById(R.id.tvOther).performClick();
        // Saving sets RESULT_OK with the path and the duration as extras. The test hands that
        // intent to the profile through receiveResult, as the framework would, and the profile
        // then saves it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(voice).getResultCode());
        Intent result = Shadows.shadowOf(voice).getResultIntent();
        assertEquals(path + " 9", result.getStringExtra("voiceUrl") + " " + result.getStringExtra("voiceUrlTime"));
        Shadows.shadowOf(profile).receiveResult(voice.getIntent(), Activity.RESULT_OK, result);
        AppHarness.idle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9s", text(profile, R.id.tvVoice));
    }

    // helpers

    /** Signs in as a companion and opens 我的 → 陪玩资质. */
    private Activity qualifications() throws Exception {
        AppHarness.login(server, "13800000001");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        // llOne on the mine tab opens the qualification list that open expects.
        main.findViewById(R.id.llOne).performClick();
        return open(PlayQualificationActivity.class);
    }

    /**
     * Lays the list out in a fixed 1000×2000 box so its children exist, then returns the child at
     * position. A position past the laid-out children gives null.
     */
    static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Uses the controller that open stored. An activity not built by open has no entry, which
     * gives a NullPointerException.
     */
    static void resume(Activity a) throws Exception {
        CONTROLLERS.get(a).pause().resume();
        AppHarness.idle(1000);
    }

    /** The next started activity, which must be of type, built and shown. */
    static Activity open(Class<? extends Activity> type) throws Exception {
        // Read from the application's shadow, so starts from any activity are seen. Each call
        // consumes one queued intent, so calls must follow the order in which the activities were
        // started.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + next, next != null && next.getComponent().getClassName().equals(type.getName()));
        // setup runs create through resume, and visible attaches the window so clicks and layout
        // work.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup().visible();
        Activity a = c.get();
        CONTROLLERS.put(a, c);
        AppHarness.idle(1000);
        return a;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the skill at position in the first group of a skill list. */
    static void tapSkill(Activity skills, int position) throws Exception {
        // Lays out rvRecycle so its first child, the first group, exists. It then clicks that
        // group's GridView item through the adapter's view for position, passing position as the
        // id as well.
        RecyclerView list = skills.findViewById(R.id.rvRecycle);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        GridView grid = list.getChildAt(0).findViewById(R.id.gvItem);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppHarness.idle(1000);
    }

    /** Turns the open option picker to row and confirms. */
    static void pickerSure(int row) {
        // Takes the first NumberPicker found depth-first in the latest dialog; if a dialog has
        // several pickers, only that first one is turned.
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.NumberPicker picker = find(d.getWindow().getDecorView(), android.widget.NumberPicker.class);
        picker.setValue(row);
        d.findViewById(R.id.tvSure).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Bitmap photo() {
        // A solid 300×400 bitmap; the 0xFF alpha byte makes it opaque.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        return b;
    }

    /** Answers the photo menu's album choice with a picture from the gallery. */
    static void pickFromAlbum(Activity a) throws Exception {
        ((MenuPhotoDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tvPhotoAlbum).performClick();
        // The pick request is answered with a file Uri to a PNG in the cache dir, and the clock in
        // the name gives picks at different times different files.
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        File file = new File(a.getCacheDir(), "gallery" + SystemClock.uptimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle(1500);
    }

    /** Holds the record button for seconds; returns the recording's path, which the host's microphone fills. */
    static String record(Activity a, int seconds) throws Exception {
        View button = a.findViewById(R.id.ivVoice);
        // Down and up are sent at the same point; the hold lasts as long as the idle between them,
        // seconds × 1000 ms, so 3 s becomes 3000 ms.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHarness.idle(seconds * 1000L); // the screens time the hold by the wall clock
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.idle(300);
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast without the saved-path prefix means the recording was refused, and its text is
        // returned in place of a path; the voice test compares it with the too-short text.
        if (!toast.startsWith("录音保存在：")) return toast;
        String path = toast.substring("录音保存在：".length());
        // Overwrites the toasted path with 2048 zero bytes, so the file exists with content for
        // the steps that upload it.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(new byte[2048]);
        }
        return path;
    }

    /**
     * Defaults to a 3 s hold, long enough to get past the too-short refusal that a 1 s hold
     * triggers.
     */
    static String record(Activity a) throws Exception {
        return record(a, 3);
    }
}
