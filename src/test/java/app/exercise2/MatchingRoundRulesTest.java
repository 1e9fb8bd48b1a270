package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.EvriRo.EvriRoAlmancaA2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the matching tests share, played through unit 1's first test: a right pair leaves the
 * board, a wrong pair stays, and the last pair opens the result dialog, stores the score under the
 * test's key and, on continue, broadcasts the result back to the tab. Through unit 6's tenth test:
 * two buttons of one side that show the same text are each right for both of their partners.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingRoundRulesTest {

    private AppCompatActivity activity;
    private LinearLayout left;
    private LinearLayout right;

    @Test
    public void pairsAreJudgedByIdAndTheLastPairEndsTheRound() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        activity.getSupportFragmentManager().beginTransaction()
                .add(page.getId(), new app.quiz2.WordMatchFragment()).commitNow();
        settle();
        left = activity.findViewById(R.id.row_one);
        right = activity.findViewById(R.id.row_two);
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder1"));

        // A wrong pair stays on the board.
        Button wrongLeft = button(left, 0);
        Button wrongRight = button(right, 1);
        pick(wrongLeft, wrongRight);
        assertEquals(View.VISIBLE, wrongLeft.getVisibility());
        assertEquals(View.VISIBLE, wrongRight.getVisibility());

        // A right pair leaves it.
        Button rightLeft = button(left, 0);
        Button rightRight = button(right, 0);
        pick(rightLeft, rightRight);
        assertEquals(View.GONE, rightLeft.getVisibility());
        assertEquals(View.GONE, rightRight.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // The last of the four pairs opens the result: 4 right of 5 tries is 80%.
        for (int id = 1; id < 4; id++) {
            pick(button(left, id), button(right, id));
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // The dialog's bars fill on worker threads that post each step to the main looper.
        for (int i = 0; i < 400 && storedScore() < 80; i++) {
            Thread.sleep(5);
            settle();
        }
        assertEquals(80, storedScore());

        result.findViewById(R.id.previous_button).performClick();
        settle();
        assertFalse(result.isShowing());
        assertEquals(1, received.size());
        assertEquals("1", received.get(0).getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger1"));
    }

    /**
     * Unit 6, test 10: "morgens" and "vormittags" both mean "her sabah", so either "her sabah"
     * button is right for both, while it stays wrong for another word, and the round still ends.
     */
    @Test
    public void eitherOfTwoButtonsShowingTheSameTextIsRightForBoth() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        app.quiz12.MatchTestFragment test = new app.quiz12.MatchTestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), test).commitNow();
        settle();
        left = activity.findViewById(R.id.LinearlayoutLeftRow);
        right = activity.findViewById(R.id.LinearlayoutRightRow);

        // Five of the six words show on each side, so "abends" or "nachts", and a "her sabah", do.
        Button sabah = shown(right, 1) != null ? shown(right, 1) : shown(right, 4);
        pick(shown(left, 0) != null ? shown(left, 0) : shown(left, 2), sabah);
        assertEquals(View.VISIBLE, sabah.getVisibility());

        // The words with a text of their own leave first; then morgens (1) and vormittags (4)
        // swap their "her sabah" partners.
        List<Integer> others = new ArrayList<>(Arrays.asList(0, 2, 3, 5));
        for (int i = 0; i < 4 && !others.isEmpty(); i++) {
            for (Integer id : others) {
                if (shown(left, id) != null && shown(right, id) != null) {
                    pick(shown(left, id), shown(right, id));
                    others.remove(id);
                    break;
                }
            }
        }
        Button morgens = button(left, 1);
        Button vormittagsSabah = button(right, 4);
        pick(morgens, vormittagsSabah);
        assertEquals(View.GONE, morgens.getVisibility());
        assertEquals(View.GONE, vormittagsSabah.getVisibility());
        // The other "her sabah" now carries id 4, so the two left still match as a pair by id.
        pick(button(left, 4), button(right, 4));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6.0, test.correctCount, 0);
        assertEquals(1.0, test.wrongCount, 0);
    }

    private int storedScore() {
        return activity.getSharedPreferences("almancaA2_1Unite1EslestirmeTesti1", Context.MODE_PRIVATE)
                .getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri1", 0);
    }

    private void pick(Button a, Button b) {
        a.performClick();
        b.performClick();
        settle();
    }

    private static Button button(LinearLayout row, int id) {
        Button b = shown(row, id);
        if (b == null) {
            throw new AssertionError("no button for pair " + id);
        }
        return b;
    }

    /** The shown button of pair {@code id} in the row, or null while it waits unshown. */
    private static Button shown(LinearLayout row, int id) {
        for (int i = 0; i < row.getChildCount(); i++) {
            Button b = (Button) row.getChildAt(i);
            if (b.getVisibility() == View.VISIBLE && Integer.valueOf(id).equals(b.getTag())) {
                return b;
            }
        }
        return null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
