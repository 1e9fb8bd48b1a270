/*
 * Runs one spelling-tab scenario for each unit from 1 to 20, with the parameter choosing the
 * unit's fragment, its static question-map setter, its view ids and its toast layouts in tab().
 * host seeds a database with questions, fills the chosen map and shows the fragment in a pager.
 * The test then drives an empty answer, a letter purchase, a right answer and a wrong answer, and
 * checks the toasts, the result dialog and the stored score. Views are compared through looks,
 * which flattens a view tree into a string, so a shown toast matches when it has the same
 * structure and texts as its freshly inflated layout.
 */
package app.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.exercise2.ResultDialogTest;
import app.exercise2.TabPagerAdapter;

import com.EvriRo.EvriRoAlmancaA2.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each unit's "Yazım Testleri" tab, hosted in a pager as its unit screen hosts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SpellingTabsTest {

    /**
     * Each entry is one unit number, passed to the constructor; the runner makes a separate test
     * instance per unit and names it "unit N".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "unit {0}")
    public static Collection<Object[]> units() {
        ArrayList<Object[]> units = new ArrayList<>();
        for (int unit = 1; unit <= 20; unit++) units.add(new Object[] {unit});
        return units;
    }

    private final int unit;

    public SpellingTabsTest(int unit) {
        this.unit = unit;
    }

    /** The tab, the unit screen's static map it reads, its answer field, check and letter buttons, its two toasts. */
    private Object[] tab() {
        // Rows differ only in their values; default serves unit 20, and the ids are whatever each
        // unit's layout uses, so a check button can be named hintButton or a letter button
        // nextButton.
        switch (unit) {
            case 1: return row(new SpellingTestFragment(), m -> AlmancaA2_1Unite1ViewPagerFragmentActivity.questionTexts = m, R.id.answerEditText, R.id.hintButton, R.id.actionButton, R.layout.correct_custom_toast, R.layout.wrong_custom_toast);
            case 2: return row(new WordGuessFragment(), m -> AlmancaA2_1Unite2ViewPagerFragmentActivity.questionMap = m, R.id.cevapInput, R.id.gonderButon, R.id.actionButon, R.layout.toast_layout, R.layout.toast_layout_two);
            case 3: return row(new SpellingTestFragment3(), m -> AlmancaA2_1Unite3ViewPagerFragmentActivity.questionMap = m, R.id.answerInput, R.id.submitButton, R.id.letterButton, R.layout.dogru_toast, R.layout.yanlis_toast);
            case 4: return row(new WordGuessFragment2(), m -> AlmancaA2_1Unite4ViewPagerFragmentActivity.questions = m, R.id.answerInput, R.id.checkButton, R.id.actionButton, R.layout.spelling_correct_answer_toast, R.layout.spelling_wrong_answer_toast);
            case 5: return row(new WordGuessFragment3(), m -> AlmancaA2_1Unite5ViewPagerFragmentActivity.questions = m, R.id.answerInput, R.id.submitButton, R.id.actionButton, R.layout.toast_right, R.layout.toast_wrong);
            case 6: return row(new WordGuessFragment4(), m -> AlmancaA2_1Unite6ViewPagerFragmentActivity.questionMap = m, R.id.answer_input, R.id.guess_button, R.id.letter_button, R.layout.word_guess_layout_toast_true, R.layout.word_guess_layout_toast_false);
            case 7: return row(new SpellingQuizFragment(), m -> AlmancaA2_1Unite7ViewPagerFragmentActivity.questionMap = m, R.id.kutucuk, R.id.tahmin_gonder, R.id.ipucu, R.layout.kelime_dogru_cerceve, R.layout.kelime_yanlis_cerceve);
            case 8: return row(new WordGameFragment(), m -> AlmancaA2_1Unite8ViewPagerFragmentActivity.questionMap = m, R.id.answerInput, R.id.submitButton, R.id.letterButton, R.layout.basari_toast, R.layout.uyari_toast);
            case 9: return row(new WordGameFragment2(), m -> AlmancaA2_1Unite9ViewPagerFragmentActivity.questionMap = m, R.id.answer_input2, R.id.answer_btn2, R.id.hint_btn2, R.layout.custom_toast, R.layout.custom_toast2);
            case 10: return row(new SpellingTestFragment2(), m -> AlmancaA2_1Unite10ViewPagerFragmentActivity.questionTexts = m, R.id.editTextAnswer, R.id.checkButton, R.id.hintButton, R.layout.toast_correct_answer, R.layout.toast_wrong_answer);
            case 11: return row(new SpellingTestFragment4(), m -> AlmancaA2_2Unite11ViewPagerFragmentActivity.questionMap = m, R.id.answeredittext, R.id.checkanswerbutton, R.id.hintbutton, R.layout.a2unite11yazimdogrucevap, R.layout.a2unite11yazimhataliyapi);
            case 12: return row(new SpellingTestFragment5(), m -> AlmancaA2_2Unite12ViewPagerFragmentActivity.questions = m, R.id.spellingTestFragment5EditText1, R.id.spellingTestFragment5ButtonRight, R.id.spellingTestFragment5ButtonLeft, R.layout.spelling_correct_answer_toast_layout, R.layout.spelling_wrong_answer_toast_layout);
            case 13: return row(new WritingTestFragment(), m -> AlmancaA2_2Unite13ViewPagerFragmentActivity.questions = m, R.id.cevap_girisi, R.id.harf_yardimi_al_buton, R.id.sonraki_buton, R.layout.correct_answer_layout, R.layout.wrong_answer_layout);
            case 14: return row(new SpellingTestFragment6(), m -> AlmancaA2_2Unite14ViewPagerFragmentActivity.questionMap = m, R.id.answer, R.id.submitButton, R.id.hintButton, R.layout.correct_layout, R.layout.wrong_layout);
            case 15: return row(new WritingTestFragment2(), m -> AlmancaA2_2Unite15ViewPagerFragmentActivity.questionMap = m, R.id.BanswerInput, R.id.BbuttonCheck, R.id.BbuttonNext, R.layout.toast_dogru_cevap, R.layout.toast_yanlis_cevap);
            case 16: return row(new WordGuessFragment5(), m -> AlmancaA2_2Unite16ViewPagerFragmentActivity.questionsByKey = m, R.id.answer_input, R.id.checkButton, R.id.hintButton, R.layout.dogru_toast, R.layout.yanlis_toast);
            case 17: return row(new SpellingQuizFragment2(), m -> AlmancaA2_2Unite17ViewPagerFragmentActivity.questionsByKey = m, R.id.editText_cevap, R.id.button_pruefen, R.id.button_tipp, R.layout.custom_toast_dogru, R.layout.custom_toast_yanlis);
            case 18: return row(new WritingTestFragment3(), m -> AlmancaA2_2Unite18ViewPagerFragmentActivity.questionMap = m, R.id.answerInput, R.id.submitButton, R.id.nextButton, R.layout.writing_test_toast_correct, R.layout.writing_test_toast_wrong);
            case 19: return row(new WordGameFragment3(), m -> AlmancaA2_2Unite19ViewPagerFragmentActivity.questionMap = m, R.id.input, R.id.check, R.id.btnlayout, R.layout.toast_dogru, R.layout.toast_yanlis);
            default: return row(new WordGuessFragment6(), m -> AlmancaA2_2Unite20ViewPagerFragmentActivity.questionMap = m, R.id.answerInput, R.id.checkButton, R.id.primaryButton, R.layout.right_guess_toast_layout, R.layout.wrong_guess_toast_layout);
        }
    }

    /**
     * Packs the seven values in a fixed order that the test reads by index: 0 fragment, 1 map
     * setter, 2 answer field, 3 check button, 4 letter button, 5 right toast layout, 6 wrong toast
     * layout.
     */
    private static Object[] row(Fragment tab, Consumer<HashMap<String, String>> screenMap, int input, int check, int letter, int rightToast, int wrongToast) {
        return new Object[] {tab, screenMap, input, check, letter, rightToast, wrongToast};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabTakesAnEmptyARightAndAWrongAnswer() {
        Object[] tab = tab();
        // A plain activity hosts the tab, so only host's data feeds it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The key serves as both the preferences file name and the entry name: unit 3 gives
        // almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3, and unit 12 gives
        // almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12.
        String scoreKey = "almancaA2_" + (unit <= 10 ? 1 : 2) + "Unite" + unit + "YazimTestiBirOncekiAlinanPuan" + unit;
        // Seeds 250 as the previous score; commit writes synchronously, so the value is stored
        // before the tab is created.
        activity.getSharedPreferences(scoreKey, 0).edit().putInt(scoreKey, 250).commit();
        // Two codes make two questions, both answered "Haus".
        View view = host(activity, (Fragment) tab[0], (Consumer<HashMap<String, String>>) tab[1], "s1", "s2");
        TextView input = view.findViewById((int) tab[2]);
        // Kept as a View for clicking; it is cast only to read its text.
        View check = view.findViewById((int) tab[3]);
        // A user finds the check and the letter button by their words.
        assertEquals("Kontrol Et", ((TextView) check).getText().toString());
        assertEquals("Harf Al", ((TextView) view.findViewById((int) tab[4])).getText().toString());

        // Pressing check with an empty field must bring a plain text toast instead of judging an
        // answer.
        check.performClick();
        assertEquals("Öncelikle Tahmin Değeri Girmelisiniz!", ShadowToast.getTextOfLatestToast());

        // A bought letter costs 100 of the word's 400 points and shows one of its letters.
        view.findViewById((int) tab[4]).performClick();
        // looks(view) flattens the whole tab, so the score and the word's slots are searched in
        // one string.
        String shown = looks(view);
        // The pattern needs four bracketed slots, each holding the word's letter or an underscore.
        // Splitting on "_" with limit -1 gives four pieces only when there are exactly three
        // underscores, so exactly one letter is shown: "[H _ _ _]" splits into four.
        assertTrue(shown, shown.contains("[300]") && shown.matches("(?s).*\\[[H_] [a_] [u_] [s_]\\].*") && shown.split("_", -1).length == 4);

        input.setText("Haus");
        check.performClick();
        // The shown toast must render the same as the unit's right-toast layout inflated fresh.
        assertEquals(looks(activity, (int) tab[5]), looks(ShadowToast.getLatestToast().getView()));

        input.setText("Maus");
        check.performClick();
        // After this second and last answer, the result dialog read below is up.
        assertEquals(looks(activity, (int) tab[6]), looks(ShadowToast.getLatestToast().getView()));
        // Without this, the two comparisons above could pass whichever toast was shown.
        assertNotEquals(looks(activity, (int) tab[5]), looks(activity, (int) tab[6]));
        // The result shows the score kept from the last time, and keeps this one: 300 for the first
        // word, 400 more for the second, which the wrong answer takes back.
        Dialog result = ShadowDialog.getLatestDialog();
        // 250 is the score seeded before the tab was built, shown as the previous one.
        assertTrue(looks(result.getWindow().getDecorView()).contains("[250]"));
        // The default of -1 makes a missing entry fail instead of reading as zero.
        assertEquals(300, activity.getSharedPreferences(scoreKey, 0).getInt(scoreKey, -1));
        // Each label reads with its own number beside it, and only the result's two buttons take a tap.
        List<String> texts = ResultDialogTest.texts(result);
        List<String> labels = Arrays.asList("Ünitedeki Toplam Soru Sayısı", "Doğru Sayısı", "Yanlış+Boş Sayısı", "Alınan Puan", "Bir Önceki Alınan Puan");
        // Exactly two texts per label, so the dialog holds no other text.
        assertEquals(texts.toString(), 2 * labels.size(), texts.size());
        for (int i = 0; i < labels.size(); i++) {
            assertEquals(labels.get(i), texts.get(2 * i));
            assertTrue(texts.get(2 * i + 1), texts.get(2 * i + 1).matches("-?\\d+"));
        }
        // The total is the unit's two questions: one right, one wrong.
        assertEquals(Arrays.asList("2", "1", "1"), Arrays.asList(texts.get(1), texts.get(3), texts.get(5)));
        Map<String, Button> live = ResultDialogTest.liveButtons(result);
        // The first button may read Devam or Tekrar, and Çıkış must be the other; a third
        // responsive button fails the check.
        assertTrue(live.keySet().toString(), live.keySet().equals(new HashSet<>(Arrays.asList("Devam", "Çıkış"))) || live.keySet().equals(new HashSet<>(Arrays.asList("Tekrar", "Çıkış"))));
        // Pressing whichever of the two is present must close the dialog and leave the activity
        // running.
        live.get(live.containsKey("Devam") ? "Devam" : "Tekrar").performClick();
        assertTrue(!result.isShowing() && !activity.isFinishing());
        live.get("Çıkış").performClick();
        // Çıkış must finish the host activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Stores one question a code, each answered "Haus", through the unit screen's SQL, hands the
     * screen's map to the tab and shows the tab in a pager as the unit screen does.
     */
    public static View host(AppCompatActivity activity, Fragment tab, Consumer<HashMap<String, String>> screenMap, String... codes) {
        // Mode 0 is private; the tables are created here if absent.
        SQLiteDatabase db = activity.openOrCreateDatabase("yazimTestleri", 0, null);
        // IF NOT EXISTS lets a second call on the same activity reuse the tables; because sKod is
        // UNIQUE, inserting an already stored code throws, so callers pass distinct codes.
        db.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
        for (String code : codes) {
            // Every question reads "Ev" and its word is "Haus", linked through the code.
            db.execSQL("INSERT INTO Sorular (sKod, soru) VALUES(?,?)", new Object[] {code, "Ev"});
            db.execSQL("INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)", new Object[] {code, "Haus"});
        }
        HashMap<String, String> questions = new HashMap<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Sorular", null);
        while (cursor.moveToNext()) questions.put(cursor.getString(1), cursor.getString(2));
        cursor.close();
        db.close();
        // The map is set before the pager is attached, so it is in place when the tab builds its
        // view.
        screenMap.accept(questions);

        ViewPager pager = new ViewPager(activity);
        // Gives the pager an id, since fragment pages are placed into their container by its id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // A single page holding the tab, titled as the unit screens title it.
        pager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(tab)), new ArrayList<>(Arrays.asList("Yazım Testleri"))));
        // Runs pending main-thread work so the fragment transaction completes; requireView throws
        // if the tab still has no view.
        shadowOf(Looper.getMainLooper()).idle();
        return tab.requireView();
    }

    static String looks(AppCompatActivity activity, int layout) {
        // Inflates with no parent, giving the tree a fresh toast of this layout would show, in
        // looks form.
        return looks(LayoutInflater.from(activity).inflate(layout, null));
    }

    /** The view tree's classes, ids and texts: what it shows, and which toast it is. */
    static String looks(View view) {
        // Each node writes its simple class name and id, a TextView (buttons included) adds its
        // text in brackets, and each child follows in parentheses: a LinearLayout with no id
        // holding a TextView with id 5 reading "Ja" gives LinearLayout-1(TextView5[Ja]).
        StringBuilder looks = new StringBuilder(view.getClass().getSimpleName() + view.getId());
        if (view instanceof TextView) looks.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                looks.append('(').append(looks(((ViewGroup) view).getChildAt(i))).append(')');
        return looks.toString();
    }
}
