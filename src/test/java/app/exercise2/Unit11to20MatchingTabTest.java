/*
 * Checks, for each of ten units, that the unit's matching tab shows a spinner with the expected
 * number of entries, that selecting one entry brings up the named test fragment and help-video
 * fragment, that the video's floating button starts an ACTION_VIEW intent, and that a result
 * broadcast advances the spinner. Each parameter row is passed to the constructor, and both test
 * methods read the fields it sets. The tab goes straight into android.R.id.content of an activity
 * themed with AppTheme before setup. The second method removes the tab before broadcasting, so the
 * same broadcast must leave the selection unchanged.
 */
package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.EvriRo.EvriRoAlmancaA2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The matching tab of units 11-20, hosted in an activity as the unit screens host it: its spinner
 * lists the unit's tests, an entry shows the test whose keys say that unit and test (entry + 1) with
 * its help video, the help button opens the video link, and the test's result broadcast moves the
 * spinner on.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class Unit11to20MatchingTabTest {

    /**
     * Each row holds the unit number, the tab class, the spinner's entry count, the zero-based
     * entry to select, the test fragment that entry must show and the help-video fragment shown
     * beside it. The name pattern labels each run by its unit.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "unit {0}")
    public static Collection<Object[]> tabs() {
        return Arrays.asList(new Object[][] {
                {11, MatchingExerciseFragment2.class, 13, 8, als6.MatchingFragment.class, app.tutorial.video.HelpVideoFragmentM.class},
                {12, MatchingTestFragment4.class, 6, 0, quiz.matching2.MatchingFragment.class, exercises.ExerciseSet1Fragment.class},
                {13, MatchingTestFragment5.class, 14, 1, app.matching21.MatchingFragment.class, app.lessons.LessonSevenFragment.class},
                {14, MatchingExerciseFragment3.class, 12, 5, app.keyvalue.third.MatchingQuizFragment.class, app.video.fragments.NinthVideoFragment.class},
                {15, PrepositionMatchFragment.class, 8, 7, third2.MatchingTestFragment.class, app.video4.DetailFragment7.class},
                {16, MatchingTestFragment6.class, 21, 5, app.matching5.WordMatchFragment.class, app.tutorial.Exercise38Fragment.class},
                {17, GermanMatchingFragment.class, 16, 11, matchpage12.MatchPageFragment.class, app.help.HelpVideoFragmentC.class},
                {18, MatchingTestFragment7.class, 12, 10, app.matching45.MatchingTestFragment.class, app.ui.video2.VideoFragmentTwo.class},
                {19, MatchingTestFragment8.class, 10, 3, app.catalog.MatchingFragment.class, app.ui.video3.YoutubeLinkFragmentD.class},
                {20, MatchingTestFragment9.class, 26, 8, app.matching22.MatchingFragment.class, app.youtube.YoutubeLinkFragment10.class},
        });
    }

    private final int unit;
    private final Class<? extends Fragment> tab;
    /**
     * entries is both the expected adapter count and the modulus for wrapping around. entry is
     * zero-based while the broadcast keys use entry + 1, so entry 8 of unit 11 is answered by keys
     * ending in 9.
     */
    private final int entries;
    private final int entry;
    private final Class<?> test;
    private final Class<?> video;

    public Unit11to20MatchingTabTest(int unit, Class<? extends Fragment> tab, int entries, int entry,
                                     Class<?> test, Class<?> video) {
        this.unit = unit;
        this.tab = tab;
        this.entries = entries;
        this.entry = entry;
        this.test = test;
        this.video = video;
    }

    @Test
    public void entryShowsItsTestAndHelpVideo() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the views the tab inflates resolve the app theme's
        // attributes rather than the default activity theme's.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab.newInstance()).commitNow();
        // Runs the work posted to the main looper so the tab's view and spinner setup are finished
        // before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tabFragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Spinner spinner = find(tabFragment.getView(), Spinner.class);
        assertEquals(entries, spinner.getAdapter().getCount());

        // The spinner delivers its selection callback through the looper, so the idle that follows
        // is what lets the tab swap in the test and video fragments.
        spinner.setSelection(entry);
        shadowOf(Looper.getMainLooper()).idle();
        // shown only accepts a fragment whose view exists, so a fragment that is merely known to
        // the manager does not count as displayed.
        Fragment shownTest = shown(activity, test);
        Fragment shownVideo = shown(activity, video);
        assertNotNull(test.getName() + " shown", shownTest);
        assertNotNull(video.getName() + " shown", shownVideo);

        // find searches breadth-first from the video fragment's root view and fails with a named
        // AssertionError if it has no floating button.
        find(shownVideo.getView(), FloatingActionButton.class).performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("youtube.com"));

        // The test of entry N sends Deger(N+1) = "1" when its round ends; the tab moves on.
        Intent result = new Intent("almancaA2_2Unite" + unit + "EslestirmeTestiDegerGonder" + (entry + 1));
        result.putExtra("almancaA2_2Unite" + unit + "EslestirmeTestiDeger" + (entry + 1), "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected selection wraps around. Unit 12 selects entry 0 of 6, so it must move to 1.
        // An entry equal to entries - 1 would move back to 0.
        assertEquals((entry + 1) % entries, spinner.getSelectedItemPosition());
    }

    /** A tab that is gone (left, or rebuilt on rotation) no longer follows the tests' results. */
    @Test
    public void closedTabNoLongerTakesResults() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // A reference is kept here because findFragmentById can no longer reach the fragment once
        // it has been removed.
        Fragment tabFragment = tab.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabFragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner is captured while the view still exists. Its selection stays readable after
        // the fragment is removed, which lets the final assertion compare it.
        Spinner spinner = find(tabFragment.getView(), Spinner.class);
        int before = spinner.getSelectedItemPosition();
        // commitNow runs the removal synchronously, so the fragment's teardown is complete before
        // the broadcast is sent.
        activity.getSupportFragmentManager().beginTransaction().remove(tabFragment).commitNow();

        Intent result = new Intent("almancaA2_2Unite" + unit + "EslestirmeTestiDegerGonder" + (entry + 1));
        result.putExtra("almancaA2_2Unite" + unit + "EslestirmeTestiDeger" + (entry + 1), "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged selection shows that nothing left behind by the removed tab reacted to the
        // result.
        assertEquals(before, spinner.getSelectedItemPosition());
    }

    /**
     * Matches the exact class, so subclasses are not found, and requires a created view. Returns
     * null when nothing matches, which the callers' assertNotNull reports by class name.
     */
    private static Fragment shown(AppCompatActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Breadth-first search that uses the list as a queue and tests the root itself. Unlike
     * returning null, it throws an AssertionError naming the wanted type when no view matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        List<View> todo = new ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
