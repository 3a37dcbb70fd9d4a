package server;

import android.content.Intent;

import com.example.mowan.AppHarness;
import com.example.mowan.activity.LoginActivity;
import com.example.mowan.http.BaseResultModel;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.LoginBean;
import com.example.mowan.model.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import static com.example.mowan.AppHarness.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Sign-in against the backend stand-in through the app's own Retrofit interface and BaseCallback. */
@RunWith(RobolectricTestRunner.class)
public class MowanServerTest {
    private static final String PHONE = "13912345678";
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsCodeLogsInAndUserShowReturnsThatUser() throws Exception {
        LoginBean login = login(PHONE).getData();
        assertEquals("1", login.is_first);
        PreferenceManager.getInstance().putString("token", login.token);
        BaseResultModel<UserInfoBean> info = call(HttpRequestUtil.getHttpRequest(false, null).getUserInfo());
        assertEquals("0", info.getCode());
        assertEquals(login.getIm_token(), info.getData().getIm_token());
        assertTrue(info.getData().getName().endsWith(PHONE.substring(7)));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        call(HttpRequestUtil.getHttpRequest(false, phone(PHONE)).getVerify(phone(PHONE)));
        Map<String, Object> map = phone(PHONE);
        map.put("code", server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        BaseResultModel<LoginBean> result = call(HttpRequestUtil.getHttpRequest(false, map).getlogin(map));
        assertEquals("400", result.getCode());
        assertEquals("验证码错误", result.getMsg());
    }

    @Test
    public void staleTokenGets1015() throws Exception {
        String first = login(PHONE).getData().token;
        String second = login(PHONE).getData().token;
        assertNotEquals(first, second);
        PreferenceManager.getInstance().putString("token", first);
        PreferenceManager.getInstance().putBoolean("is_login", true);
        assertEquals("1015", call(HttpRequestUtil.getHttpRequest(false, null).getUserInfo()).getCode());
        // BaseCallback signs the user out and sends them back to the login screen.
        assertFalse(PreferenceManager.getInstance().getBoolean("is_login"));
        assertEquals("", PreferenceManager.getInstance().getString("token"));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private BaseResultModel<LoginBean> login(String phone) throws Exception {
        assertEquals("0", call(HttpRequestUtil.getHttpRequest(false, phone(phone)).getVerify(phone(phone))).getCode());
        Map<String, Object> map = phone(phone);
        map.put("code", server.lastSmsCode(phone));
        BaseResultModel<LoginBean> result = call(HttpRequestUtil.getHttpRequest(false, map).getlogin(map));
        assertEquals(result.getMsg(), "0", result.getCode());
        return result;
    }

    private static Map<String, Object> phone(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_country", "86");
        map.put("register_way", "phone");
        map.put("register_client", "android");
        return map;
    }
}
