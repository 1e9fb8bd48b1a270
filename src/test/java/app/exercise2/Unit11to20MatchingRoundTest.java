package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.EvriRo.EvriRoAlmancaA2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A round of a unit 11-20 test written like its siblings (unit 15, test 8), played to the end: a
 * wrong pair stays, right pairs leave, the last pair opens the result, the score is stored under
 * the keys of unit 15 test 8 and leaving the result sends Deger8 back to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Unit11to20MatchingRoundTest {

    private AppCompatActivity activity;

    @Test
    public void writtenTestPlaysToItsResultUnderItsKeys() throws InterruptedException {
        List<Intent> received = host(new third2.MatchingTestFragment(), "almancaA2_2Unite15EslestirmeTestiDegerGonder8");
        LinearLayout left = activity.findViewById(R.id.left_column);
        LinearLayout right = activity.findViewById(R.id.right_column);

        Button wrongLeft = first(left, null);
        Button wrongRight = other(right, wrongLeft.getTag());
        pick(wrongLeft, wrongRight);
        assertEquals(View.VISIBLE, wrongLeft.getVisibility());
        assertEquals(View.VISIBLE, wrongRight.getVisibility());

        for (int pairs = 0; pairs < 7; pairs++) {
            Button[] pair = shownPair(left, right);
            Button l = pair[0];
            Button r = pair[1];
            pick(l, r);
            assertTrue(l.getVisibility() != View.VISIBLE && r.getVisibility() != View.VISIBLE);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        int score = storedScore("almancaA2_2Unite15EslestirmeTesti8", "almancaA2_2Unite15EslestirmeTestiPuanDegeri8");
        assertTrue("7 right of 8 tries: " + score, score > 80 && score < 90);

        result.findViewById(R.id.exitButton).performClick();
        settle();
        assertEquals(1, received.size());
        assertEquals("1", received.get(0).getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger8"));
    }

    /**
     * Unit 13, test 4 (vocab.match3), all six pairs right: its result lays out every view it fills,
     * counts the score up to 100, stores it and, on exit, sends Deger4 back to the tab.
     */
    @Test
    public void unit13Test4PlaysToItsResult() throws InterruptedException {
        List<Intent> received = host(new app.vocab.match3.MatchFragment(), "almancaA2_2Unite13EslestirmeTestiDegerGonder4");
        LinearLayout top = activity.findViewById(R.id.topButtonRow);
        LinearLayout bottom = activity.findViewById(R.id.bottomButtonRow);
        for (int pairs = 0; pairs < 6; pairs++) {
            Button[] pair = shownPair(top, bottom);
            pick(pair[0], pair[1]);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(100, storedScore("almancaA2_2Unite13EslestirmeTesti4", "almancaA2_2Unite13EslestirmeTestiPuanDegeri4"));

        result.findViewById(R.id.exitButtonDialog).performClick();
        settle();
        assertEquals(1, received.size());
        assertEquals("1", received.get(0).getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger4"));
    }

    /** Hosts the test in a plain activity and gathers what it broadcasts under {@code action}. */
    private List<Intent> host(Fragment test, String action) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), test).commitNow();
        settle();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /** The score once the result's counting thread has stored it and it no longer changes. */
    private int storedScore(String file, String key) throws InterruptedException {
        SharedPreferences prefs = activity.getSharedPreferences(file, Context.MODE_PRIVATE);
        int last = -1;
        for (int i = 0; i < 400 && (prefs.getInt(key, 0) == 0 || prefs.getInt(key, 0) != last); i++) {
            last = prefs.getInt(key, 0);
            Thread.sleep(5);
            settle();
        }
        return prefs.getInt(key, 0);
    }

    private void pick(Button a, Button b) {
        a.performClick();
        b.performClick();
        settle();
    }

    /** The first shown button of the column, or the first whose pair id is {@code tag}. */
    private static Button first(LinearLayout column, Object tag) {
        for (int i = 0; i < column.getChildCount(); i++) {
            Button b = (Button) column.getChildAt(i);
            if (b.getVisibility() == View.VISIBLE && (tag == null || tag.equals(b.getTag()))) return b;
        }
        throw new AssertionError("no button for pair " + tag);
    }

    /** A left and a right button of the same pair, both shown (five of a column's pairs are). */
    private static Button[] shownPair(LinearLayout left, LinearLayout right) {
        for (int i = 0; i < left.getChildCount(); i++) {
            Button l = (Button) left.getChildAt(i);
            if (l.getVisibility() != View.VISIBLE) continue;
            for (int j = 0; j < right.getChildCount(); j++) {
                Button r = (Button) right.getChildAt(j);
                if (r.getVisibility() == View.VISIBLE && l.getTag().equals(r.getTag())) return new Button[] {l, r};
            }
        }
        throw new AssertionError("no pair shown on both sides");
    }

    private static Button other(LinearLayout column, Object tag) {
        for (int i = 0; i < column.getChildCount(); i++) {
            Button b = (Button) column.getChildAt(i);
            if (b.getVisibility() == View.VISIBLE && !tag.equals(b.getTag())) return b;
        }
        throw new AssertionError("no other button");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
