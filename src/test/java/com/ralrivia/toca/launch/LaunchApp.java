package com.ralrivia.toca.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import game.GameStandIn;
import server.StubServer;

/**
 * Starts the app as a phone would and writes a PNG of its screen. Not a test (surefire's default
 * includes skip the name); run it by name:
 *
 *   mvn -B -q test -Dtest=LaunchApp [-Dscreenshot=target/screenshot.png] [-Dsettle.ms=3000]
 *       [-Dapp.versionCode=N]
 *
 * It does the host's part only: starts the server stand-in (stubs/server), installs the game
 * stand-in (stubs/game), starts the manifest's launcher activity at a phone size, lets it run
 * for settle.ms and draws the screen (the activity and any dialog over it). app.versionCode is
 * the version the host reports as installed for this app (default: the manifest's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameStandIn.install(app, true);
        String versionCode = System.getProperty("app.versionCode", "");
        if (!versionCode.isEmpty()) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .setLongVersionCode(Long.parseLong(versionCode));
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 1500);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (!dialog.isShowing() || window.getWidth() == 0) {
                continue;
            }
            // A dialog dims the screen and sits in its middle.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }

        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getName() + "; screenshot " + bitmap.getWidth() + "x"
                + bitmap.getHeight() + " -> " + out);
    }
}
