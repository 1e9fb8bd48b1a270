/*
 * Drives MainActivity under Robolectric: the two cards, each navigation-drawer item, the light and
 * dark mode items, and back handling. JUnit makes a new instance for each test method, so every
 * test gets a fresh activity from the field. The helpers select an item through the navigation
 * menu and run the main looper. They then read back the shown DialogFragment by tag, the next
 * started intent, the first card's colour, or the stored mode. Mode lives in the "temaDegistir"
 * preferences under "temaDegistirDeger", 1 for dark and 0 for light as the tests expect.
 */
package com.EvriRo.EvriRoAlmancaA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import app.exercise2.ContactFragment;
import app.exercise2.ScoreFragment;
import app.exercise2.UnitScoreFragment;
import app.exercise2.WelcomeFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The drawer items, by the ids onNavigationItemSelected names.
    private static final int SCORES = R.id.nav_puanlar, UNIT_SCORES = R.id.nav_unite_puanlari, LIGHT = R.id.nav_aydinlik_mod,
            CONTACT = R.id.nav_iletisim, PRIVACY = R.id.nav_gizlilik_politikasi, ABOUT = R.id.nav_hakkimizda,
            DARK = R.id.nav_karanlik_mod, WELCOME = R.id.nav_hosgeldiniz;

    /**
     * setup() runs create, start and resume before any test touches the views.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void select(int item) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Flag 0 runs the item as a tap would, reaching the listener the activity set on the menu.
        // Dialog fragments are shown through fragment transactions that complete later, so the
        // main looper is idled before looking for them.
        navigation.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag gives null from findFragmentByTag, so the test fails with a
        // NullPointerException rather than an assertion. A dialog that was added but is not
        // showing also fails.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private int cardColor() {
        return ((CardView) activity.findViewById(R.id.cardview1)).getCardBackgroundColor().getDefaultColor();
    }

    private int storedMode() {
        // -1 is the default, so reading -1 means no mode was ever stored.
        return activity.getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", -1);
    }

    @Test
    public void cardsOpenTheTwoLevels() {
        // Each click's intent is read straight after that click, because started() consumes the
        // queue in order.
        activity.findViewById(R.id.cardview1).performClick();
        assertEquals(AlmancaA2_1Activity.class.getName(), started().getComponent().getClassName());
        activity.findViewById(R.id.cardview2).performClick();
        assertEquals(AlmancaA2_2Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void scoresItemShowsTheScoreDialog() {
        select(SCORES);
        assertTrue(dialog("TAG") instanceof ScoreFragment);
    }

    @Test
    public void unitScoresItemShowsTheUnitScoreDialog() {
        select(UNIT_SCORES);
        assertTrue(dialog("TAG") instanceof UnitScoreFragment);
    }

    @Test
    public void welcomeItemShowsTheWelcomeDialog() {
        select(WELCOME);
        assertTrue(dialog("TAG") instanceof WelcomeFragment);
    }

    @Test
    public void contactItemOffersTheMailApps() {
        select(CONTACT);
        DialogFragment contact = dialog("TAGCO");
        assertTrue(contact instanceof ContactFragment);
        // The email button is expected to wrap a send intent in a chooser. The inner intent is
        // read from EXTRA_INTENT and must be a message/rfc822 mail whose first recipient is the
        // expected address.
        contact.getView().findViewById(R.id.email_button).performClick();

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("info@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void privacyItemOpensThePrivacyPage() {
        select(PRIVACY);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.privacy-site.example/gizlilik-politikasi", view.getDataString());
    }

    @Test
    public void aboutItemOpensTheAboutScreen() {
        select(ABOUT);
        assertEquals(HakkimizdaViewPagerFragmentActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void modeItemsStoreTheModeAndRestyleTheScreen() {
        // Selecting dark and then light in one test also checks that the second choice overwrites
        // the stored value and recolours the card back.
        select(DARK);
        assertEquals(1, storedMode());
        assertEquals(Color.parseColor("#343945"), cardColor());
        select(LIGHT);
        assertEquals(0, storedMode());
        assertEquals(Color.parseColor("#E1E8ED"), cardColor());
    }

    @Test
    public void opensInTheStoredMode() {
        // commit() writes synchronously, so the activity built next already reads dark mode during
        // its own setup.
        activity.getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).edit().putInt("temaDegistirDeger", 1).commit();
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        CardView card = reopened.findViewById(R.id.cardview1);
        assertEquals(Color.parseColor("#343945"), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The slide's time passes and a frame settles the drawer (the host draws no frames itself).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        // The first back press must only close the drawer; the second, with the drawer closed,
        // finishes the activity.
        assertFalse(activity.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
