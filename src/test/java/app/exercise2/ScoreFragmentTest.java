/*
 * Writes scores and solved counts into shared preferences under the keys a test uses, then opens
 * the two score dialogs and checks the percents, counts and summaries they show. store() commits
 * each value before a dialog is created, and idling the main looper afterwards lets the dialog
 * build its view and bind its list rows before they are read. The worked sums show that a unit's
 * percent, and the overall percent, divide summed test scores by the stored solved count.
 */
package app.exercise2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.EvriRo.EvriRoAlmancaA2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScoreFragmentTest {

    /**
     * Robolectric resets application state between tests, so preferences stored in one test do not
     * reach another.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * commit() writes synchronously, so the value is stored before the next line runs.
     */
    private void store(String file, String key, int value) {
        activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Only rows that have been laid out have a holder; a row off the screen returns null here,
     * which is why the later test scrolls first.
     */
    private View row(View dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A unit's percent is its stored test scores over its stored solved count; a unit with none shows 0%. */
    @Test
    public void scoreDialogShowsTheScoresTheTestsStored() {
        // Unit 1 has scores 80 and 60 and a solved count of 2, so its row should show (80 + 60) /
        // 2 = 70%.
        store("almancaA2_1Unite1EslestirmeTesti1", "almancaA2_1Unite1EslestirmeTestiPuanDegeri1", 80);
        store("almancaA2_1Unite1EslestirmeTesti14", "almancaA2_1Unite1EslestirmeTestiPuanDegeri14", 60);
        store("almancaA2_1Unite1GenelToplamSayiToplami1", "almancaA2_1Unite1GenelToplamaGonderDeger1", 2);

        ScoreFragment dialog = new ScoreFragment();
        dialog.show(activity.getSupportFragmentManager(), "TAG");
        ShadowLooper.idleMainLooper();

        View view = dialog.getView();
        assertEquals("Çözülen Toplam Test Sayısı : 2 / 96", text(view, R.id.score_fragment_text));
        assertEquals("70%", text(row(view, 0), R.id.start_score_row_percent));
        assertEquals("2 / 14", text(row(view, 0), R.id.start_score_row_count));
        // Unit 2 has nothing stored, so its row shows 0% rather than failing on a count of zero.
        assertEquals("0%", text(row(view, 1), R.id.start_score_row_percent));
    }

    @Test
    public void unitScoreDialogShowsTheScoresOfUnits11To20() {
        // A single test scoring 90 with a solved count of 1 makes unit 20's row 90%.
        store("almancaA2_2Unite20EslestirmeTesti26", "almancaA2_2Unite20EslestirmeTestiPuanDegeri26", 90);
        store("almancaA2_2Unite20GenelToplamSayiToplami1", "almancaA2_2Unite20GenelToplamaGonderDeger1", 1);

        UnitScoreFragment dialog = new UnitScoreFragment();
        dialog.show(activity.getSupportFragmentManager(), "TAG");
        ShadowLooper.idleMainLooper();

        View view = dialog.getView();
        RecyclerView list = view.findViewById(R.id.recyclerViewTestReport);
        // Position 9 is the tenth row, unit 20 in this dialog; scrolling and idling again lays it
        // out so its holder exists.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        View last = list.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Ünite 20", text(last, R.id.start_score_row_title));
        assertEquals("90%", text(last, R.id.start_score_row_percent));
        assertEquals("Çözülen Toplam Test Sayısı : 1 / 138", text(view, R.id.textViewTestSummary));
    }

    /** The overall percent is the average score of the solved tests, like each unit's row. */
    @Test
    public void overallPercentIsTheAverageOfTheSolvedTests() {
        // The sum is 80 + 60 + 100 + 80 + 80 = 400 over 5 solved tests, giving 80%; averaging the
        // unit percents 70, 100 and 80 would give 83%, so the overall figure goes by tests, not
        // units.
        store("almancaA2_1Unite1EslestirmeTesti1", "almancaA2_1Unite1EslestirmeTestiPuanDegeri1", 80);
        store("almancaA2_1Unite1EslestirmeTesti14", "almancaA2_1Unite1EslestirmeTestiPuanDegeri14", 60);
        store("almancaA2_1Unite1GenelToplamSayiToplami1", "almancaA2_1Unite1GenelToplamaGonderDeger1", 2);
        store("almancaA2_1Unite2EslestirmeTesti1", "almancaA2_1Unite2EslestirmeTestiPuanDegeri1", 100);
        store("almancaA2_1Unite2GenelToplamSayiToplami1", "almancaA2_1Unite2GenelToplamaGonderDeger1", 1);
        store("almancaA2_2Unite20EslestirmeTesti1", "almancaA2_2Unite20EslestirmeTestiPuanDegeri1", 80);
        store("almancaA2_2Unite20EslestirmeTesti2", "almancaA2_2Unite20EslestirmeTestiPuanDegeri2", 80);
        store("almancaA2_2Unite20GenelToplamSayiToplami1", "almancaA2_2Unite20GenelToplamaGonderDeger1", 2);

        // Both dialogs are shown before one idle, so both read the same stored values.
        ScoreFragment first = new ScoreFragment();
        first.show(activity.getSupportFragmentManager(), "FIRST");
        UnitScoreFragment second = new UnitScoreFragment();
        second.show(activity.getSupportFragmentManager(), "SECOND");
        ShadowLooper.idleMainLooper();

        assertEquals("80%", text(first.getView(), R.id.text_percent));
        // The bar's progress holds the same whole percent as the text.
        assertEquals(80, ((ProgressBar) first.getView().findViewById(R.id.progressbar)).getProgress());
        assertEquals("80%", text(second.getView(), R.id.textViewTestSuccessPercent));
        assertEquals(80, ((ProgressBar) second.getView().findViewById(R.id.progressBarTestSuccessPercent)).getProgress());
    }
}
