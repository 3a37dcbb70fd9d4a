package com.example.mowan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.mowan.manager.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.MowanServer;

/**
 * The start command: mvn -B test -Dtest=AppLauncher [-Dmowan.login=PHONE [-Dmowan.youth=true]].
 * Starts the backend stand-in, launches the app from its launcher, lets the splash pass, and prints
 * the screen it lands on with its visible texts; the screen is also drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MowanServer server = AppHarness.startServer();
        try {
            String phone = System.getProperty("mowan.login");
            if (phone != null) {
                AppHarness.login(server, phone);
                PreferenceManager.getInstance().putBoolean("is_teenager", Boolean.getBoolean("mowan.youth"));
            }
            Activity screen = AppHarness.startApp();
            View root = screen.getWindow().getDecorView();
            System.out.println("SCREEN: " + screen.getClass().getName());
            for (String text : AppHarness.texts(root)) {
                System.out.println("  " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
