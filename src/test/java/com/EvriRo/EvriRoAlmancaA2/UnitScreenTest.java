/*
 * Opens unit screens under Robolectric. Unit 4's pager screen is expected to load 27 entries into
 * its static questions list and to show three tabs with the given titles. On unit 9, matching test
 * 6 is played to a result dialog by pairing each left button with the right button carrying the
 * same tag.
 */
package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.concurrent.TimeUnit;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnitScreenTest {

    @Test
    public void unit4FillsItsQuestionsAndShowsThreeTabs() {
        AlmancaA2_1Unite4ViewPagerFragmentActivity activity =
                Robolectric.buildActivity(AlmancaA2_1Unite4ViewPagerFragmentActivity.class).setup().get();

        // Read from the class because questions is a static field, filled by the time setup()
        // returns.
        assertEquals(27, AlmancaA2_1Unite4ViewPagerFragmentActivity.questions.size());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Eşleştirme Testleri", tabs.getTabAt(0).getText().toString());
        assertEquals("Yazım Testleri", tabs.getTabAt(1).getText().toString());
        assertEquals("Dinleme Alıştırmaları", tabs.getTabAt(2).getText().toString());
    }

    /** Unit 9's tab shows its first test; test 6, picked next, plays to its result through the columns shown. */
    @Test
    public void unit9Test6PlaysToItsResultAfterTheFirstTest() {
        AlmancaA2_1Unite9ViewPagerFragmentActivity activity =
                Robolectric.buildActivity(AlmancaA2_1Unite9ViewPagerFragmentActivity.class).setup().get();
        // Spinner positions start at 0, so position 5 is the sixth entry. Each idle runs what
        // setup and the new selection queued on the main looper before the columns are read.
        ShadowLooper.idleMainLooper();
        ((Spinner) activity.findViewById(R.id.matching_exercise_categories_spinner)).setSelection(5);
        ShadowLooper.idleMainLooper();

        LinearLayout left = activity.findViewById(R.id.leftbutton), right = activity.findViewById(R.id.rightbutton);
        for (int i = 0; i < left.getChildCount(); i++) {
            Button l = (Button) left.getChildAt(i);
            l.performClick();
            // findViewWithTag compares tags with equals, so the right button whose tag equals the
            // clicked left button's tag counts as its match.
            right.findViewWithTag(l.getTag()).performClick();
            // Two seconds of virtual time pass after each pair, so any delayed reaction to a match
            // finishes before the next pair is clicked.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // getLatestDialog gives the last dialog shown in this test, expected to be the result once
        // every pair is matched.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result != null && result.isShowing());
    }
}
