package com.EvriRo.EvriRoAlmancaA2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
 * -Dout=path (default target/screen.png). It goes as a user does, from the home screen through the
 * level's card and the unit's button, and records no purchase: units 2..20 end on Subscriptions.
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
        if (!screen.matches("main|level[12]|unit([1-9]|1[0-9]|20)")) {
            throw new IllegalArgumentException("-Dscreen: main, level1, level2 or unit1..unit20, not " + screen);
        }
        // As a user goes: the home screen, the level's card, then the unit's button on that level.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        int unit = screen.startsWith("unit") ? Integer.parseInt(screen.substring(4)) : 0;
        int level = screen.startsWith("level") ? screen.charAt(5) - '0' : unit == 0 ? 0 : unit <= 10 ? 1 : 2;
        if (level > 0) activity = tap(activity, level == 1 ? R.id.cardview1 : R.id.cardview2);
        if (unit > 0) {
            activity = tap(activity, R.id.class.getField(unit <= 10 ? "unite" + unit + "Button_a2" : "unite" + unit + "ButtonID").getInt(null));
        }
        String name = activity.getClass().getSimpleName();

        View root = activity.getWindow().getDecorView();
        String tab = System.getProperty("tab");
        TabLayout tabs = find(root, TabLayout.class);
        if (tab != null && tabs != null) tabs.getTabAt(Integer.parseInt(tab) - 1).select();
        // Lets the pager's scroll to the tab run its time; drawing puts the pages in place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("out", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + name + (tab == null ? "" : tabs != null ? " tab " + tab : " (no tabs: -Dtab=" + tab + " not used)"));
        printTexts(root);
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /** Taps the view and builds the screen from the intent that the tap started. */
    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(from.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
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
