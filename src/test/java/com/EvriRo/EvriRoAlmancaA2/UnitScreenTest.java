package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitScreenTest {

    @Test
    public void unit4FillsItsQuestionsAndShowsThreeTabs() {
        AlmancaA2_1Unite4ViewPagerFragmentActivity activity =
                Robolectric.buildActivity(AlmancaA2_1Unite4ViewPagerFragmentActivity.class).setup().get();

        assertEquals(27, AlmancaA2_1Unite4ViewPagerFragmentActivity.questions.size());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Eşleştirme Testleri", tabs.getTabAt(0).getText().toString());
        assertEquals("Yazım Testleri", tabs.getTabAt(1).getText().toString());
        assertEquals("Dinleme Alıştırmaları", tabs.getTabAt(2).getText().toString());
    }
}
