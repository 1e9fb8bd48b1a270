/*
 * Builds the about screen through its full lifecycle and checks that its tab strip holds exactly
 * two tabs with fixed labels, in order.
 */
package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HakkimizdaViewPagerFragmentActivityTest {

    @Test
    public void aboutScreenShowsItsTwoTabs() {
        HakkimizdaViewPagerFragmentActivity activity =
                Robolectric.buildActivity(HakkimizdaViewPagerFragmentActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.hakkimizda_tabs);
        // The count is checked first, so getTabAt below finds a tab at indexes 0 and 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ali Yılmaz", tabs.getTabAt(0).getText().toString());
        assertEquals("Mehmet Kaya", tabs.getTabAt(1).getText().toString());
    }
}
