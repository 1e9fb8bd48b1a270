/*
 * Tests the Subscriptions screen against the billing stub. A product added with addProductForTest
 * appears in the list with its formatted price, and the manage, privacy and restore links all have
 * text. The manage link opens Play's subscriptions page, and restoring with no recorded purchase
 * shows an error snackbar. forgetBilling clears the stub's static lists after every test, so a
 * product or purchase added in one test is absent from the next.
 */
package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    @After
    public void forgetBilling() {
        BillingClient.resetForTest();
    }

    private static Subscriptions open() {
        Subscriptions activity = Robolectric.buildActivity(Subscriptions.class).setup().get();
        // Advances the main looper by one second of virtual time, so work the screen posted or
        // delayed during setup has run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void listsTheOfferedSubscriptionAndLinksOpenTheirPages() {
        // The id must be one the screen queries: the stub returns only products whose id is in the
        // query, so a different id would leave the list empty and the count 0.
        BillingClient.addProductForTest("almanca_a2_tum_uniteler_1_ay", "1 Ay", "Tüm üniteler", "₺49,99");
        Subscriptions activity = open();

        RecyclerView list = activity.findViewById(R.id.subscriptionsList);
        // An explicit measure and a 1000 by 2000 layout make the RecyclerView create and bind its
        // rows, so child 0 is the single product's row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView price = list.getChildAt(0).findViewById(R.id.detail_view);
        assertEquals("₺49,99", price.getText().toString());

        for (int link : new int[] {R.id.manageLink, R.id.privacyLink, R.id.restoreLink}) {
            assertTrue(((TextView) activity.findViewById(link)).length() > 0);
        }

        activity.findViewById(R.id.manageLink).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", manage.getDataString());
    }

    @Test
    public void restoreWithoutPurchaseSaysNoneWasFound() {
        Subscriptions activity = open();

        activity.findViewById(R.id.restoreLink).performClick();
        // Idled so what the restore click queued on the main looper has run before the snackbar
        // text is looked up in the window's decor view.
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Hata, satın alma bulunamadı.", text.getText().toString());
    }
}
