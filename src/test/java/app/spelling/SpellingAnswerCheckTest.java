/*
 * Checks two answer rules on real fragments. Unit 1's tab, hosted by SpellingTabsTest.host with
 * three stored questions all answered "Haus", must reject answers that differ in case or stop
 * short. Unit 16's own screen must accept "auf" for one of its questions. Toasts are told apart by
 * comparing their rendered view trees with freshly inflated toast layouts.
 */
package app.spelling;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite1ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite16ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the spelling tabs share, on unit 1's tab. */
@RunWith(RobolectricTestRunner.class)
public class SpellingAnswerCheckTest {

    @Test
    public void anAnswerMustMatchTheWholeWordInItsCase() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = SpellingTabsTest.host(activity, new SpellingTestFragment(),
                m -> AlmancaA2_1Unite1ViewPagerFragmentActivity.questionTexts = m, "s1", "s2", "s3");
        TextView input = view.findViewById(R.id.answerEditText);
        String wrong = SpellingTabsTest.looks(activity, R.layout.wrong_custom_toast);
        // "haus" differs only in case and "Hau" is a prefix, so each must bring the wrong toast.
        for (String answer : new String[] {"haus", "Hau"}) {
            input.setText(answer);
            // For unit 1, hintButton is the check button, as in SpellingTabsTest's row for unit 1.
            view.findViewById(R.id.hintButton).performClick();
            // The answer is the failure message, so a failure names which one was let through.
            assertEquals(answer, wrong, SpellingTabsTest.looks(ShadowToast.getLatestToast().getView()));
        }
    }

    /** Unit 16's screen, as started: its "Sie hört nicht damit ......" takes the particle it lacks. */
    @Test
    public void unit16TakesTheMissingParticleForSieHoertNichtDamit() {
        // The real unit screen is built here, so its questions come from its own data rather than
        // from host.
        AppCompatActivity activity = Robolectric.buildActivity(AlmancaA2_2Unite16ViewPagerFragmentActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        TextView question = activity.findViewById(R.id.questionTextView), input = activity.findViewById(R.id.answer_input);
        // A wrong answer brings up the next question.
        for (int i = 0; i < 54 && !question.getText().toString().equals("Sie hört nicht damit ......"); i++) {
            input.setText("-");
            activity.findViewById(R.id.checkButton).performClick();
        }
        assertEquals("Sie hört nicht damit ......", question.getText().toString());
        input.setText("auf");
        activity.findViewById(R.id.checkButton).performClick();
        // dogru_toast is unit 16's right-answer toast in SpellingTabsTest's table, and the answer
        // serves as the failure message.
        assertEquals("auf", SpellingTabsTest.looks(activity, R.layout.dogru_toast), SpellingTabsTest.looks(ShadowToast.getLatestToast().getView()));
    }
}
