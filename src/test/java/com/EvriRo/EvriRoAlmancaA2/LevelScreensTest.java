/*
 * Checks the two level screens' unit buttons against the premium state. With no purchase in the
 * billing stub, PremiumStore reads 0, unit 1 opens its pager screen and units 2 and 11 open
 * Subscriptions. After recordPurchaseForTest, PremiumStore reads 1 and units 11 and 12 open their
 * own screens. The stub's product and purchase lists are static, so forgetBilling clears them
 * after every test; otherwise a recorded purchase would carry into later tests.
 */
package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.exercise2.PremiumStore;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelScreensTest {

    @After
    public void forgetBilling() {
        BillingClient.resetForTest();
    }

    private static String opened(Activity level, int button) {
        level.findViewById(button).performClick();
        // getNextStartedActivity also removes the intent from Robolectric's record, so each call
        // sees the next click's intent. A click that started nothing gives null, and the test
        // fails here.
        return shadowOf(level).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutPremiumUnit1OpensAndLockedUnitsOpenSubscriptions() {
        Activity level1 = Robolectric.buildActivity(AlmancaA2_1Activity.class).setup().get();
        Activity level2 = Robolectric.buildActivity(AlmancaA2_2Activity.class).setup().get();

        assertEquals(0, new PremiumStore(level1).getPremium());
        assertEquals("Ünite 1", ((TextView) level1.findViewById(R.id.unite1Button_a2)).getText().toString());
        assertEquals(AlmancaA2_1Unite1ViewPagerFragmentActivity.class.getName(), opened(level1, R.id.unite1Button_a2));
        assertEquals(Subscriptions.class.getName(), opened(level1, R.id.unite2Button_a2));
        assertEquals(Subscriptions.class.getName(), opened(level2, R.id.unite11ButtonID));
    }

    @Test
    public void aPurchaseTheBillingClientReportsUnlocksTheUnits() {
        // Recorded before the activity is built, so any purchase query the screen makes while
        // being set up already sees it.
        BillingClient.recordPurchaseForTest("token-1");
        Activity level2 = Robolectric.buildActivity(AlmancaA2_2Activity.class).setup().get();

        assertEquals(1, new PremiumStore(level2).getPremium());
        assertEquals(AlmancaA2_2Unite11ViewPagerFragmentActivity.class.getName(), opened(level2, R.id.unite11ButtonID));
        assertEquals("Ünite 12", ((TextView) level2.findViewById(R.id.unite12ButtonID)).getText().toString());
        assertEquals(AlmancaA2_2Unite12ViewPagerFragmentActivity.class.getName(), opened(level2, R.id.unite12ButtonID));
    }
}
