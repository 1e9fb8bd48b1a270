package com.EvriRo.EvriRoAlmancaA2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command: hosts the app in Robolectric, opens a screen, prints its texts and writes a
 * PNG of it. Not a test (surefire's default includes skip the name); run it as the README says:
 * -Dscreen=main (default), level1, level2 or unit1..unit20, -Dtab=N (1-based, unit screens) and
 * -Dout=path (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        // The device's part: the sound files play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        String screen = System.getProperty("screen", "main");
        String name = "MainActivity";
        if (screen.matches("level[12]")) {
            name = "AlmancaA2_" + screen.substring(5) + "Activity";
        } else if (screen.matches("unit([1-9]|1[0-9]|20)")) {
            int unit = Integer.parseInt(screen.substring(4));
            name = "AlmancaA2_" + (unit <= 10 ? 1 : 2) + "Unite" + unit + "ViewPagerFragmentActivity";
        } else if (!screen.equals("main")) {
            throw new IllegalArgumentException("-Dscreen: main, level1, level2 or unit1..unit20, not " + screen);
        }
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();

        View root = activity.getWindow().getDecorView();
        String tab = System.getProperty("tab");
        if (tab != null) {
            TabLayout tabs = find(root, TabLayout.class);
            tabs.getTabAt(Integer.parseInt(tab) - 1).select();
        }
        // Lets the pager's scroll to the tab run its time; drawing puts the pages in place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("out", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + name + (tab != null ? " tab " + tab : ""));
        printTexts(root);
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        // Only texts on the screen: a pager's other pages are laid out beside it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
