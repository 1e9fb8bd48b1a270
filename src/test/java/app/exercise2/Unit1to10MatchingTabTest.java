/*
 * For each of ten units, hosts the unit's matching tab in a FrameLayout with a generated id and
 * checks the spinner's entry count. It then selects one entry and expects that entry's test
 * fragment and help-video fragment to be added, and clicks the video's floating button expecting
 * an ACTION_VIEW intent. Finally it broadcasts that entry's result and expects the selection to
 * advance, wrapping around. A second method removes the tab first and expects the same broadcast
 * to leave the selection alone. Action and extra names are built from the almancaA2_1 prefix, the
 * unit number and pick + 1.
 */
package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Each unit's matching tab hosted in an activity as the unit screen hosts it: its spinner lists the
 * unit's tests, and picking an entry shows the test of that entry's keys beside its help video,
 * whose button opens the video link; the test's result broadcast moves the spinner on.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class Unit1to10MatchingTabTest {

    /**
     * Each row holds the unit, the tab class, the spinner's entry count, the zero-based entry to
     * pick, the test fragment that entry shows and the help-video fragment beside it.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "unit {0}")
    public static List<Object[]> units() {
        return Arrays.asList(new Object[][]{
                {1, MatchingExerciseFragment.class, 14, 12, denn4.MatchingFragment.class, app.video.tutorial.VideoFragmentD.class},
                {2, MatchUnit2Fragment.class, 8, 4, app.phrase.dative1.MatchingFragment.class, app.lesson.LessonFragmentE.class},
                {3, MatchUnit3Fragment.class, 5, 2, wann1.MatchingFragment.class, app.lesson.LessonFragmentC.class},
                {4, IndefiniteArticleFragment.class, 7, 6, app.data.first2.WordMatchFragment.class, app.youtube3.YoutubeLinkFragmentG.class},
                {5, DefiniteArticleFragment.class, 6, 1, app.bookmark.MatchingFragment.class, app.youtube2.YoutubeLinkFragmentB.class},
                {6, MatchingTestFragment.class, 12, 6, app.topic7.MatchingFragment7.class, app.video2.TenthVideoFragment.class},
                {7, MatchingTestFragment2.class, 9, 1, app.matchtest.MatchingTestFragment.class, app.video3.VideoHelpFragmentB.class},
                {8, MatchTestFragment.class, 13, 6, app.weil7.MatchingTestFragment.class, app.fragments.TrailerFragment.class},
                {9, MatchingTestFragment3.class, 11, 1, app.matching45.MatchingFragment.class, app.ui.video.HelpVideoFragmentD.class},
                {10, LessonFragment.class, 11, 1, quiz.match2.MatchFragment.class, app.video.tutorial.VideoFragmentD.class},
        });
    }

    private final int unit;
    private final Class<? extends Fragment> tab;
    private final int entries;
    /**
     * pick is zero-based while broadcast keys use pick + 1. Unit 3 picks 2 of 5 entries, so its
     * keys end in 3 and the spinner must then rest on 3.
     */
    private final int pick;
    private final Class<? extends Fragment> test;
    private final Class<? extends Fragment> video;

    public Unit1to10MatchingTabTest(int unit, Class<? extends Fragment> tab, int entries, int pick,
                                    Class<? extends Fragment> test, Class<? extends Fragment> video) {
        this.unit = unit;
        this.tab = tab;
        this.entries = entries;
        this.pick = pick;
        this.test = test;
        this.video = video;
    }

    @Test
    public void pickingAnEntryShowsItsTestAndHelpVideo() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The container needs an id for the fragment transaction to target, so a generated one is
        // assigned before the page becomes the content view.
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        activity.getSupportFragmentManager().beginTransaction()
                .add(page.getId(), tab.getDeclaredConstructor().newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The search starts at the page, so it finds the first spinner anywhere inside the hosted
        // tab.
        Spinner spinner = find(page, Spinner.class);
        assertEquals(entries, spinner.getAdapter().getCount());

        // The selection callback is posted, so the looper must idle before the chosen fragments
        // are added.
        spinner.setSelection(pick);
        shadowOf(Looper.getMainLooper()).idle();

        // shown here checks isAdded rather than whether a view exists.
        assertNotNull(shown(activity, test));
        Fragment help = shown(activity, video);
        assertNotNull(help);
        // find returns null instead of throwing, so a missing button surfaces as a
        // NullPointerException at performClick rather than as a named assertion.
        find((ViewGroup) help.getView(), FloatingActionButton.class).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());

        // A finished test's result moves the spinner on to the next test (after the last, the first).
        Intent result = new Intent("almancaA2_1Unite" + unit + "EslestirmeTestiDegerGonder" + (pick + 1));
        result.putExtra("almancaA2_1Unite" + unit + "EslestirmeTestiDeger" + (pick + 1), "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // Unit 4 picks 6 of 7 entries, so (6 + 1) % 7 = 0 and the spinner must wrap back to the
        // first test.
        assertEquals((pick + 1) % entries, spinner.getSelectedItemPosition());
    }

    /** A tab that is gone (left, or rebuilt on rotation) no longer follows the tests' results. */
    @Test
    public void closedTabNoLongerTakesResults() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tabFragment = tab.getDeclaredConstructor().newInstance();
        // Unlike the first test, the tab is added directly to android.R.id.content and not to a
        // page with a generated id.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabFragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner is read from the fragment's own view while that view still exists; its
        // selection stays readable after removal.
        Spinner spinner = find((ViewGroup) tabFragment.getView(), Spinner.class);
        int before = spinner.getSelectedItemPosition();
        // commitNow removes the tab synchronously, so its teardown is done before the broadcast
        // goes out.
        activity.getSupportFragmentManager().beginTransaction().remove(tabFragment).commitNow();

        Intent result = new Intent("almancaA2_1Unite" + unit + "EslestirmeTestiDegerGonder" + (pick + 1));
        result.putExtra("almancaA2_1Unite" + unit + "EslestirmeTestiDeger" + (pick + 1), "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // The selection must not move once the tab has been removed.
        assertEquals(before, spinner.getSelectedItemPosition());
    }

    /**
     * Returns the first fragment of exactly this class that is currently added, or null.
     */
    private static Fragment shown(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first over the children only, so the group passed in is never matched itself. Returns
     * the first match in child order, or null when there is none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
