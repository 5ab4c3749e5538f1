/*
 * Launches MainActivity with a launcher intent against the local server and lets background work
 * and the main looper run. It then closes the drawer, draws the decor view into a bitmap saved as
 * a PNG, and prints every visible, non-empty text depth first. The native graphics mode set on the
 * class makes draw and compress produce real pixels.
 */
package com.velnorix.wcup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher would, under Robolectric, and shows what is on screen: the
 * window is saved as target/start.png and the texts shown are printed. Run it with the README's
 * start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.start();
        // The ACTION_MAIN intent with CATEGORY_LAUNCHER matches what a launcher sends, so start-up
        // takes the same path as a real launch.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velnorix.wcup", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        // The drawer opens on the first run; close it as a person would, to see the tabs.
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
        settle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout and settling; createBitmap rejects a
        // width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath() + "\nTexts on screen:");
        printTexts(window);
    }

    /** Lets the background tasks finish and the main looper run what they posted. */
    private static void settle() throws InterruptedException {
        // Each of the 60 rounds idles the main looper by 100 ms and sleeps 100 ms of real time.
        // That is about 6 s of each, giving background threads real time to finish and the looper
        // time to run what they post.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A view with no visible rect on screen is skipped together with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
