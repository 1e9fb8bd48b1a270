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
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.EvriRo.EvriRoAlmancaA2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Unit 13 test 7 and unit 16 test 20: a wrong pair flashes red and a right pair green. */
    @Test
    public void aWrongPairFlashesRedAndARightPairGreen() {
        for (Fragment test : new Fragment[] {new app.matching29.MatchingFragment(), new app.quiz16.MatchingTestFragment()}) {
            host(test, "none");
            LinearLayout[] column = columns();
            Button left = first(column[0], null);
            left.performClick();
            other(column[1], left.getTag()).performClick();
            int wrong = left.getBackgroundTintList().getDefaultColor();
            assertTrue(test.getClass().getName() + " wrong pair", Color.red(wrong) > Color.green(wrong));
            settle();

            Button[] pair = shownPair(column[0], column[1]);
            pair[0].performClick();
            pair[1].performClick();
            int right = pair[0].getBackgroundTintList().getDefaultColor();
            assertTrue(test.getClass().getName() + " right pair", Color.green(right) > Color.red(right));
            settle();
        }
    }

    /**
     * In the dark theme, unit 19 test 9, unit 11 test 13, unit 16 test 20, unit 11 test 11, unit 20
     * tests 21 and 14, unit 7 test 2, unit 9 test 7, unit 14 test 11, unit 19 test 7 and unit 5
     * test 4: a button whose pick moved on, and the two of a wrong pair, look again as they did at
     * rest, not in a light-theme tint.
     */
    @Test
    public void inTheDarkThemeAWrongPairOrAMovedPickLeavesButtonsAsAtRest() {
        RuntimeEnvironment.getApplication().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).edit().putInt("temaDegistirDeger", 1).commit();
        for (Fragment test : new Fragment[] {new app.indexes.MatchQuizFragment(), new app.lesson3.MatchingFragment(), new app.quiz16.MatchingTestFragment(),
                new app.matching60.SentenceMatchFragment(), new app.matching9.BoardFragment(), new app.matching73.SentenceMatchFragment(), new app.matchtest.MatchingTestFragment(),
                new app.quiz.conditional.ConditionalMatchingFragment(), new app.matching40.MatchingFragment(), new app.matching64.MatchingTestFragment(), new app.phrase.MatchFragment()}) {
            host(test, "none");
            LinearLayout[] column = columns();
            Button moved = first(column[0], null);
            Button picked = other(column[0], moved.getTag());
            ColorStateList rest = moved.getBackgroundTintList();
            moved.performClick();
            picked.performClick();
            assertEquals(test.getClass().getName() + " moved pick", rest, moved.getBackgroundTintList());

            Button wrong = other(column[1], picked.getTag());
            wrong.performClick();
            settle();
            assertEquals(test.getClass().getName() + " wrong pair", rest, picked.getBackgroundTintList());
            assertEquals(test.getClass().getName() + " wrong pair", rest, wrong.getBackgroundTintList());
        }
    }

    /** Unit 20 test 7: each German sentence is paired with its own Turkish translation. */
    @Test
    public void unit20Test7PairsEachSentenceWithItsTranslation() {
        host(new app.match2.MatchFragment(), "none");
        LinearLayout[] column = columns();
        Map<String, String> paired = new HashMap<>();
        for (int pairs = 0; pairs < 7; pairs++) {
            Button[] pair = shownPair(column[0], column[1]);
            paired.put(pair[0].getText().toString(), pair[1].getText().toString());
            paired.put(pair[1].getText().toString(), pair[0].getText().toString());
            pick(pair[0], pair[1]);
        }
        assertEquals("Kız çok uzun saatler çalıştığından beri her zaman yorgundur.", paired.get("Das Mädchen ist immer müde. Sie arbeitet sehr lange."));
        assertEquals("Çocuklar Hamburg'da olduğundan beri üşütmüşler.", paired.get("Die Kinder sind in Hamburg. Sie haben eine Erkältung."));
        assertEquals("Üniversiteye başladığımızdan beri her gece kitap okuyoruz.", paired.get("Wir lesen jeden Abend. Wir sind in der Uni."));
        assertEquals("Kış olduğundan beri kalın giyiniyor.", paired.get("Er zieht sich warm an. Es ist Winter."));
        assertEquals("Hava güzel olduğundan beri yüzmeye gidiyorsun.", paired.get("Ihr geht schwimmen. Das Wetter ist schön."));
        assertEquals("Sıkı çalıştığından beri okulda daha iyi notlar alıyor.", paired.get("Sie lernt fleißig. Sie hat bessere Noten in der Schule."));
    }

    /** Unit 11 tests 10 and 11: Tina's joined sentence keeps the verb of its source, geholfen. */
    @Test
    public void unit11Tests10And11JoinTinasSentenceWithItsOwnVerb() {
        String[] source = {"Tina 16 yaşındayken çiftlikte her zaman yardım etti.", "Tina hat immer auf dem Bauernhof geholfen. Sie war 16."};
        Fragment[] tests = {new vocab.match3.MatchingFragment(), new app.matching60.SentenceMatchFragment()};
        for (int t = 0; t < tests.length; t++) {
            host(tests[t], "none");
            LinearLayout[] column = columns();
            Map<String, String> paired = new HashMap<>();
            for (int pairs = 0; pairs < 6; pairs++) {
                Button[] pair = shownPair(column[0], column[1]);
                paired.put(pair[0].getText().toString(), pair[1].getText().toString());
                paired.put(pair[1].getText().toString(), pair[0].getText().toString());
                pick(pair[0], pair[1]);
            }
            assertEquals(tests[t].getClass().getName(), "Tina hat immer auf dem Bauernhof geholfen, als sie 16 war.", paired.get(source[t]));
        }
    }

    /** The two columns of the shown test: the parents of its tagged buttons, in layout order. */
    private LinearLayout[] columns() {
        List<LinearLayout> found = new ArrayList<>();
        for (Button b : buttons(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (b.getTag() != null && b.isShown() && !found.contains(b.getParent())) found.add((LinearLayout) b.getParent());
        }
        return found.toArray(new LinearLayout[0]);
    }

    private static List<Button> buttons(View view, List<Button> into) {
        if (view instanceof Button) into.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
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
