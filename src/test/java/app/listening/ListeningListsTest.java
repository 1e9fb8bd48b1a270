/*
 * For each of twenty units, runs the unit's listening-list fragment as the single page of a
 * ViewPager driven by TabPagerAdapter and checks the RecyclerView it shows. It checks the item
 * count, the second row's two texts, that the list fills its parent, that the row is fully
 * visible, and that tapping the row's click-listening button plays a MediaPlayer on the expected
 * raw resource. Before each test, ShadowMediaPlayer gets a fixed one-second clip and a create
 * listener, so every player the list makes is recorded and the newest one is the one checked.
 * Further methods cover a second tap, a clip reaching its end, the list's removal, a landscape
 * start position and the characters of the German texts.
 */
package app.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.exercise2.TabPagerAdapter;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The third tab of each unit: its sentences with their meanings, and a tap plays the sentence. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListeningListsTest {

    /** Unit, its listening list, item count, and the second item: German, Turkish, raw sound. */
    @Parameters(name = "unit {0}")
    public static List<Object[]> lists() {
        // The last column is compared with the player's source resource id. It is given either as
        // an R.raw field or as a literal integer.
        return Arrays.asList(new Object[][] {
            {1, app.ui.phrases.PhraseListFragment.class, 40, "Wir würden gerne morgen Abend ins Kino gehen.", "(Yarın akşam sinemaya gitmek isteriz.)", 2131820969},
            {2, app.phrase.list.PhraseListFragment.class, 49, "Sprich lauter! Wir verstehen dich nicht.", "(Yüksek sesle konuş! Seni anlamıyoruz.)", R.raw.audio_2},
            {3, app.vocab.VocabularyFragment.class, 28, "vermieten", "(kiraya vermek)", 2131821108},
            {4, app.phrases.PhraseListFragment.class, 52, "fettarm", "(az yağlı)", 2131821136},
            {5, app.phrases2.PhraseListFragment.class, 43, "Das ist die fettarme Milch.", "(Bu o az yağlı süt.)", R.raw.das_ist_die_fettarme_milch},
            {6, app.phrases3.PhrasesFragment.class, 39, "Die Kinder haben vom siebten bis zum sechzehnten Juni Ferien.", "(Öğrencilerin 7 Haziran'dan 16 Haziran'a kadar tatilleri var.)", R.raw.phrase2},
            {7, app.phrases4.PhraseFragment.class, 24, "Ich könnte ins Fitnessstudio gehen.", "(Fitness stüdyosuna gidebilirim.)", 2131821270},
            {8, app.sentences.SentenceListFragment.class, 20, "Wir können nicht ins Kino gehen, weil wir deutsch üben.", "(Almanca çalıştığımız için sinemaya gidemiyoruz.)", R.raw.week52_2},
            {9, app.phrases5.PhraseFragment.class, 36, "das alte Auto", "(eski araba)", 2131821314},
            {10, lessons.PhraseListFragment.class, 22, "Wir glauben, dass Markus morgen zur Schule kommt.", "(Markus'un yarın okula geleceğine inanıyoruz.)", R.raw.s1_2},
            {11, ui.sentences.SentenceFragment.class, 42, "Sie hat in Stuttgart studiert, als sie 19 Jahre alt war.", "(19 yaşındayken Stuttgart'ta okudu.)", 2131820577},
            {12, app.lesson2.LessonFragment.class, 38, "Der Roman wird gelesen.", "(Roman okunur.)", R.raw.l2_2},
            {13, app.dative.DativeFragment.class, 46, "Katrin schenkt ihn mir.", "(Katrin onu bana hediye ediyor.)", 2131820657},
            {14, app.phrases9.PhraseListFragment.class, 52, "Sie fragt, ob ich Durst habe.", "(Susadım mı diye soruyor.)", 2131820703},
            {15, app.phrases6.PhraseListFragment.class, 25, "Familie Hartmann ist am Wochenende am Meer.", "(Hartmann ailesi hafta sonu deniz kenarında.)", 2131820755},
            {16, app.phrases7.PhraseListFragment.class, 70, "Die Schüler freuen sich auf die Ferien.", "(Öğrenciler tatili sabırsızlıkla bekliyor.)", R.raw.die_schuler_freuen_sich_auf_die_ferien},
            {17, phrases.PhraseListFragment.class, 40, "Ich bin im Kino.", "(Sinemadayım.)", 2131820850},
            {18, app.grammar2.SentenceFragment.class, 43, "Konntest du mit 7 Jahren schwimmen?", "(7 yaşındayken yüzebiliyor muydun?)", 2131820890},
            {19, app.quiz11.QuizFragment.class, 36, "Dieser Mann. / Dieser. / Der hier. / Der da.", "(Bu adam. / Bu. / Bu. / Şu.)", R.raw.zwei},
            {20, app.phrases8.PhraseFragment.class, 49, "Tina lernt Deutsch, seitdem sie in Köln lebt.", "(Tina, Köln'de yaşadığından beri Almanca öğreniyor.)", R.raw.seitdemtina},
        });
    }

    private final Class<? extends Fragment> listClass;
    private final int count;
    private final String german;
    private final String turkish;
    private final int sound;
    /**
     * Filled by the create listener in creation order, so the last element is always the most
     * recently created player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    public ListeningListsTest(int unit, Class<? extends Fragment> listClass, int count, String german, String turkish, int sound) {
        this.listClass = listClass;
        this.count = count;
        this.german = german;
        this.turkish = turkish;
        this.sound = sound;
    }

    @Before
    public void knowTheSounds() {
        // Every data source reports a 1000 ms duration and no preparation delay. Playback can
        // therefore start at once, and a clip completes after one simulated second, which is why
        // the end-of-clip test idles for 1500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before any list is built, so every player created later is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void showsItsSentencesAndATapPlaysTheSound() {
        RecyclerView list = hostAsTab();
        assertEquals(count, list.getAdapter().getItemCount());
        // Adapter position 1 is the second item, so it must already be laid out for
        // findViewHolderForAdapterPosition to return a holder.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Comparing sets ignores the order of the two texts. It still requires that the row's
        // non-empty, non-button texts are exactly these two, and any extra text fails the test.
        assertEquals(new HashSet<>(Arrays.asList(german, turkish)), new HashSet<>(texts(row, new ArrayList<>())));
        // Compares the list's height with its parent's, so the list must fill the page the pager
        // gives it.
        assertEquals(((View) list.getParent()).getHeight(), list.getHeight());
        Rect seen = new Rect();
        // A true result with a visible height equal to the full height means no part of the row is
        // clipped.
        assertTrue(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());

        // Dispatching real touch events routes the tap through the window's hit testing, so a view
        // covering the button would take the tap instead.
        tap(button(row));
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // The newest player must be playing the row's own sound, matched by raw resource id.
        assertEquals(sound, shadowOf(player).getSourceResId());
    }

    /** In landscape, where the list holds under two rows, so a scroll to the second row hides the first. */
    @Test
    @Config(qualifiers = "land")
    public void opensWithItsFirstRowAtTheTop() {
        RecyclerView list = hostAsTab();
        // Idling for a second lets any posted scrolling run before the position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // canScrollVertically(-1) is false only when nothing is hidden above, that is, when the
        // first row is at the top.
        assertFalse(list.canScrollVertically(-1));
    }

    @Test
    public void aTapWhileOnePlaysStopsAndReleasesIt() {
        RecyclerView list = hostAsTab();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Two clicks on the same row. The second must end the first player and start a different,
        // freshly created one.
        button(row).performClick();
        MediaPlayer first = players.get(players.size() - 1);
        button(row).performClick();
        MediaPlayer second = players.get(players.size() - 1);

        // END is the state a player reaches after release, so the first player has been released
        // and not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertFalse(first == second);
        assertTrue(second.isPlaying());
    }

    @Test
    public void aClipThatPlaysToItsEndIsReleased() {
        RecyclerView list = hostAsTab();
        button(list.findViewHolderForAdapterPosition(1).itemView).performClick();
        MediaPlayer player = players.get(players.size() - 1);
        // 1500 ms is beyond the 1000 ms duration set in knowTheSounds, so the completion has fired
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aClipStopsWhenItsListGoes() {
        RecyclerView list = hostAsTab();
        button(list.findViewHolderForAdapterPosition(1).itemView).performClick();
        MediaPlayer player = players.get(players.size() - 1);
        Fragment fragment = FragmentManager.findFragment(list);
        // The fragment is found from its view and removed synchronously, so the release has to
        // happen as part of the removal.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void itsGermanIsWrittenWithSharpSNotGreekBeta() {
        RecyclerView list = hostAsTab();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fresh holders are created and bound for every position, because the RecyclerView
            // only lays out the rows that fit on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            for (String text : texts(holder.itemView, new ArrayList<>())) {
                assertFalse(text, text.contains("\u03b2"));
            }
        }
    }

    /** A ViewPager with the unit screens' TabPagerAdapter, holding the list as its page. */
    private RecyclerView hostAsTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager gets a generated id so the fragments it adds have a container to attach to.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment fragment;
        try {
            fragment = listClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The adapter takes the fragment manager, the page fragments and their titles, each in a
        // mutable list, with one page here.
        pager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Collections.singletonList(fragment)),
                new ArrayList<>(Collections.singletonList("Dinleme Alıştırmaları"))));
        // Idling lets the pager instantiate its page and the list bind its rows before the view
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The RecyclerView must also have an adapter, so a RecyclerView without one is skipped in
        // favour of the populated list.
        return (RecyclerView) find(fragment.getView(), v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null);
    }

    /** The row's texts, its empty views and buttons left out. */
    private static List<String> texts(View view, List<String> into) {
        // Button extends TextView, so it is excluded explicitly. The length check drops empty
        // views, which leaves only the row's visible texts.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The first view under {@code view} (itself included) that {@code test} accepts. */
    private static View find(View view, Predicate<View> test) {
        // Pre-order depth-first search that tests the root first and returns null when nothing
        // matches.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of {@code view}, dispatched to its window as a user's would be. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. A view at (100, 400) that is 80 by 40 is tapped at
        // (140, 420).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events use time 0 and no meta state. Dispatching them from the root view lets the
        // window's hierarchy choose which view receives them.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's button that the list wired to play its sound. */
    private static View button(View row) {
        // Returns the first Button that has a click listener, or null when the row has none.
        return find(row, v -> v instanceof Button && v.hasOnClickListeners());
    }
}
