/*
 * Starts the app from its launcher under Robolectric against a fresh MowanServer for each test,
 * and checks where StartAppActivity sends it. With no one signed in it lands on login. After
 * AppHarness.login it lands on MainActivity, and with the is_teenager preference set it lands on
 * CompleteSetPsdActivity. One test also walks MainActivity's bottom tabs, checking through
 * assertTab which fragment is visible and a text it shows. Another backs out of the splash and
 * checks that nothing is started.
 */
package com.example.mowan;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.mowan.activity.CompleteSetPsdActivity;
import com.example.mowan.activity.LoginActivity;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.activity.StartAppActivity;
import com.example.mowan.fragment.HomeFragment;
import com.example.mowan.fragment.MainSpeechRoomFragment;
import com.example.mowan.fragment.MineFragment;
import com.example.mowan.fragment.PlayFragment;
import com.example.mowan.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.MowanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start from its launcher, as StartAppActivity routes it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One server per test, created in setUp and stopped in tearDown, so no state carries from one
     * test into the next.
     */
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
    public void notLoggedInLandsOnLoginWithItsThreeSignInRows() throws Exception {
        Activity screen = AppHarness.startApp();
        assertEquals(LoginActivity.class, screen.getClass());
        List<String> texts = AppHarness.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("手机号登录", "QQ登录", "微信登录")));
    }

    @Test
    public void loggedInLandsOnMainAndEachTabOpens() throws Exception {
        // Signs in before startApp so the splash sees a signed-in user when it routes.
        AppHarness.login(server, "13800000001");
        Activity screen = AppHarness.startApp();
        assertEquals(MainActivity.class, screen.getClass());
        assertTab(screen, HomeFragment.class, "王者荣耀");
        // The three arrays are read in parallel: clicking tabs[i] must make shown[i] the visible
        // fragment, and its view must contain seen[i]. The home tab is checked before the loop
        // because it is the one shown on landing.
        int[] tabs = {R.id.rbPlay, R.id.rbRoom, R.id.rbMine};
        Class<?>[] shown = {PlayFragment.class, MainSpeechRoomFragment.class, MineFragment.class};
        String[] seen = {"小鹿", "王者开黑派单厅", "ID"};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            // Lets the tab switch and anything it posts settle before the visible fragment is
            // read.
            AppHarness.idle(1000);
            assertTab(screen, shown[i], seen[i]);
        }
    }

    @Test
    public void loggedInWithYouthModeLandsOnTheYouthPasswordScreen() throws Exception {
        AppHarness.login(server, "13800000002");
        // Set after login and before startApp, so the value is already stored when the splash
        // routes.
        PreferenceManager.getInstance().putBoolean("is_teenager", true);
        assertEquals(CompleteSetPsdActivity.class, AppHarness.startApp().getClass());
    }

    @Test
    public void backingOutOfTheSplashOpensNothing() throws Exception {
        org.robolectric.android.controller.ActivityController<StartAppActivity> splash = org.robolectric.Robolectric.buildActivity(StartAppActivity.class).setup();
        // Takes the splash down right after setup. The 3.5 s idle then advances the clock so that
        // any start the splash had scheduled would have run before the check, and none may have
        // been started.
        splash.pause().stop().destroy();
        AppHarness.idle(3500);
        assertNull(org.robolectric.Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Keeps the last visible fragment in the manager's list. If none is visible, visible stays
     * null and isInstance(null) is false, so the first assertion fails with the message "null"
     * before requireView is reached.
     */
    private static void assertTab(Activity screen, Class<?> type, String text) {
        Fragment visible = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible = f;
            }
        }
        assertTrue(String.valueOf(visible), type.isInstance(visible));
        String all = AppHarness.texts(visible.requireView()).toString();
        assertTrue(all, all.contains(text));
    }
}
