/*
 * Plays real matching tests in a bare activity until their result dialog opens, then reads that
 * dialog as a user would: the label and value texts in reading order, the buttons a tap reaches,
 * and how well text stands out against the pixels drawn under it. play() swaps each test into one
 * container and picks pairs by comparing button tags; texts() and liveButtons() read the dialog,
 * and contrast() renders the view tree to a bitmap and compares luminances. The activity and
 * container id are fields that the first play() call sets, so firstPairButton() can only run after
 * play(). The fixed screen qualifier gives every view a real size and position, which contrast()
 * and the reading-order sort depend on.
 */
package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * A test's result dialog as a user reads it: each count beside its own label, the rates, and only
 * the showing test's two buttons, each named for what its click does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultDialogTest {

    /**
     * Built by the first play() call; JUnit makes a new test instance per method, so each test
     * starts with none.
     */
    private AppCompatActivity activity;
    /**
     * Generated id of the FrameLayout that every test fragment is swapped into.
     */
    private int page;

    /**
     * The first round has no earlier rate, so its value is empty and shownTexts() drops it; the
     * second round of the same test has the first round's 7 of 7 as its earlier rate, which
     * appears as the tenth text, index 9.
     */
    @Test
    public void aSharedResultLayoutShowsOnlyTheShowingTestsButtonsAndTheEarlierRate() throws InterruptedException {
        // Unit 15's fourth test shows result_card_high, which 50 tests share.
        Dialog first = play(new app.data.third.MatchingTestFragment(), 0);
        assertEquals(Arrays.asList("Toplam Deneme Sayısı", "7", "Doğru Eşleştirme Sayısı", "7",
                "Yanlış Eşleştirme Sayısı", "0", "Başarı Oranı", "100%", "Bir Önceki Başarı Oranı"), texts(first));
        // liveButtons() fails on any shown, clickable button without a listener, so the buttons of
        // the other tests sharing this layout must be hidden or unclickable.
        Map<String, Button> live = liveButtons(first);
        assertEquals(Arrays.asList("Devam", "Çıkış"), new ArrayList<>(live.keySet()));
        // Continue closes the dialog but leaves the activity running, unlike exit below.
        live.get("Devam").performClick();
        settle();
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());

        Dialog second = play(new app.data.third.MatchingTestFragment(), 0);
        assertEquals("100%", texts(second).get(9));
        liveButtons(second).get("Çıkış").performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Two wrong pairs then four right ones give 6 tries; 4 / 6 is 66.67, shown as 67%, so the rate
     * is rounded rather than cut.
     */
    @Test
    public void eachCountStandsUnderItsOwnLabel() throws InterruptedException {
        // Unit 1's first test, two wrong pairs before its four right ones.
        Dialog result = play(new app.quiz2.WordMatchFragment(), 2);
        assertEquals(Arrays.asList("Toplam Deneme Sayısı", "6", "Doğru Eşleştirme Sayısı", "4",
                "Yanlış Eşleştirme Sayısı", "2", "Başarı Oranı", "67%", "Bir Önceki Başarı Oranı"), texts(result));
        assertEquals(Arrays.asList("Devam", "Çıkış"), new ArrayList<>(liveButtons(result).keySet()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PlainReveal.class)
    public void inTheDarkThemeTheResultsLabelsAndPairButtonsReadOnTheirGrounds() throws InterruptedException {
        // Committed before play() builds the activity and the fragment, so the choice is already
        // stored when they start.
        RuntimeEnvironment.getApplication().getSharedPreferences("temaDegistir", 0).edit().putInt("temaDegistirDeger", 1).commit();
        // Unit 8's ninth test puts purpleDialogText labels on its purple card cd_purple_roundedbg9.
        Dialog result = play(new app.model.variant1.MatchingFragment(), 0);
        // Measured on the decor view so the card and the window behind it are both part of the
        // drawn ground.
        View window = result.getWindow().getDecorView();
        for (TextView t : shownTexts(window)) {
            double reads = contrast(window, t);
            assertTrue(t.getText() + " reads at " + reads, reads >= 3);
        }
        // Unit 13's fourteenth test turns a picked button black with buttonText2 on it.
        Button picked = firstPairButton(new app.matching17.MatchingFragment());
        // The click picks the button, so its picked colours are the ones measured.
        picked.performClick();
        double reads = contrast(picked.getRootView(), picked);
        assertTrue("picked button reads at " + reads, reads >= 3);
        // Unit 8's first test shows its words at rest in buttonTextLight on button_rect_black.
        Button resting = firstPairButton(new app.weil1.MatchTestFragment());
        reads = contrast(resting.getRootView(), resting);
        assertTrue("resting button reads at " + reads, reads >= 3);
    }

    /**
     * Swaps the test into the container and returns its first shown, tagged button in tree order,
     * or null when none shows.
     */
    private Button firstPairButton(Fragment test) {
        activity.getSupportFragmentManager().beginTransaction().replace(page, test).commitNow();
        settle();
        for (Button b : all(test.getView(), Button.class, new ArrayList<>())) {
            if (b.getTag() != null && b.isShown()) {
                return b;
            }
        }
        return null;
    }

    /** Native graphics has no render thread to end a circular reveal; a plain animator of its length stands in. */
    @Implements(ViewAnimationUtils.class)
    public static class PlainReveal {
        @Implementation
        protected static Animator createCircularReveal(View view, int x, int y, float from, float to) {
            return ValueAnimator.ofFloat(from, to);
        }
    }

    /** The contrast of a text against the colour drawn under its middle, as WCAG counts it. */
    private static double contrast(View root, TextView text) {
        // The full colour list is kept so that restoring it brings back every state's colour, not
        // just the current one.
        android.content.res.ColorStateList colours = text.getTextColors();
        int colour = text.getCurrentTextColor();
        // With the text transparent, the pixel under its middle shows the ground rather than a
        // glyph.
        text.setTextColor(Color.TRANSPARENT);
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        text.setTextColor(colours);
        // Window positions minus the root's own origin give bitmap coordinates: a text at (100,
        // 300) that is 80 by 40, in a root at (20, 200), samples pixel (120, 120).
        int[] at = new int[2], origin = new int[2];
        text.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        int ground = drawn.getPixel(at[0] - origin[0] + text.getWidth() / 2, at[1] - origin[1] + text.getHeight() / 2);
        double a = luminance(colour), b = luminance(ground);
        // White on black gives (1 + 0.05) / (0 + 0.05) = 21; two equal colours give 1.
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /**
     * Alpha is ignored; each channel is linearised and weighted, and the weights sum to 1, so
     * white is 1.0 and black 0.
     */
    private static double luminance(int colour) {
        double sum = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        int[] channel = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            double c = channel[i] / 255.0;
            // Channel 10 gives c = 0.039, under the cut, so it is divided by 12.92; channel 255
            // gives ((1 + 0.055) / 1.055)^2.4 = 1.
            sum += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** Shows the test, picks {@code wrongs} wrong pairs and then every right one, and returns the result once its rates have counted up. */
    private Dialog play(Fragment test, int wrongs) throws InterruptedException {
        // Later calls in the same test reuse the activity and container, which the second round
        // and firstPairButton() rely on.
        if (activity == null) {
            activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            FrameLayout host = new FrameLayout(activity);
            page = View.generateViewId();
            host.setId(page);
            activity.setContentView(host);
        }
        // Without the reset, the previous round's dialog would end the loop below before a single
        // pick.
        ShadowDialog.reset();
        activity.getSupportFragmentManager().beginTransaction().replace(page, test).commitNow();
        settle();
        while (ShadowDialog.getLatestDialog() == null) {
            // Grouped by parent; the LinkedHashMap keeps tree order, so the first two parents
            // found are taken as the left and right columns.
            Map<Object, List<Button>> columns = new LinkedHashMap<>();
            for (Button b : all(test.getView(), Button.class, new ArrayList<>())) {
                // Matched or hidden buttons stop counting as soon as they are not shown or not
                // enabled.
                if (b.getTag() != null && b.isShown() && b.isEnabled()) {
                    columns.computeIfAbsent(b.getParent(), k -> new ArrayList<>()).add(b);
                }
            }
            List<List<Button>> c = new ArrayList<>(columns.values());
            Button left = null, right = null;
            for (Button x : c.get(0)) {
                for (Button y : c.get(1)) {
                    // Relational > binds tighter than !=, so while wrongs is above 0 this takes
                    // the first pair whose tags differ, otherwise the first pair whose tags match;
                    // right == null keeps the first pair found.
                    if (right == null && x.getTag().equals(y.getTag()) != wrongs > 0) {
                        left = x;
                        right = y;
                    }
                }
            }
            // Each pass makes exactly one pick, so two wrongs mean the first two passes miss and
            // every pass after that matches.
            if (wrongs > 0) {
                wrongs--;
            }
            left.performClick();
            right.performClick();
            settle();
        }
        // Gives the threads that fill the rates real time to post, and runs what they post, before
        // the texts are read.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            settle();
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The texts shown, in reading order: top to bottom, then left to right. */
    public static List<String> texts(Dialog d) {
        List<TextView> shown = shownTexts(d.getWindow().getDecorView());
        // Sorts by top coordinate, then left: a label at (20, 100) precedes its value at (200,
        // 100), but a value even one pixel lower sorts after every text on the label's row.
        shown.sort((x, y) -> {
            int[] a = new int[2], b = new int[2];
            x.getLocationInWindow(a);
            y.getLocationInWindow(b);
            return a[1] != b[1] ? a[1] - b[1] : a[0] - b[0];
        });
        List<String> out = new ArrayList<>();
        for (TextView t : shown) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The texts that show, buttons' words left out. */
    private static List<TextView> shownTexts(View root) {
        List<TextView> shown = new ArrayList<>();
        for (TextView t : all(root, TextView.class, new ArrayList<>())) {
            // Button extends TextView, so buttons are left out by name; empty texts are dropped.
            if (!(t instanceof Button) && t.isShown() && t.length() > 0) {
                shown.add(t);
            }
        }
        return shown;
    }

    /** The buttons a tap reaches, by their word; every other shown button must let the tap through. */
    public static Map<String, Button> liveButtons(Dialog d) {
        // Keyed by the button's text, so of two buttons with the same text only the later one in
        // tree order is kept.
        Map<String, Button> live = new LinkedHashMap<>();
        for (Button b : all(d.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if (b.isShown() && b.isClickable()) {
                assertTrue(b.getText() + " takes a tap but does nothing", b.hasOnClickListeners());
                live.put(b.getText().toString(), b);
            }
        }
        return live;
    }

    /**
     * Depth-first with each parent before its children, so results come out in tree order,
     * collected in out.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Moves the paused main looper's clock forward two seconds and runs every task due by then,
     * delayed posts included.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
