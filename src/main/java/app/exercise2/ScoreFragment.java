/*
 * Builds a non-cancelable results dialog from scores that other screens have saved in per-test
 * shared preference files. onCreateView drives everything: it sets the card background from a
 * stored theme value, then calls the ten updateUnitNScore methods in turn. Each of those reads one
 * unit's test scores and stored count into fields, sums the scores, and divides the sum by the
 * count. Those fields then become ten rows for a RecyclerView, and their sums give the overall
 * figure shown in the text and the progress bar. The only other way out is the close button, which
 * calls dismiss.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ScoreAdapter;
import app.records.CacheRecord;

import java.util.ArrayList;

/**
 * Acts as both the dialog and the click listener for its own close button, so onClick only needs
 * to tell views apart by id.
 */
public class ScoreFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Header views filled once at the end of onCreateView: the first gets the summed stored counts
     * against a fixed total, and the second gets the overall integer result with a "%" suffix.
     */
    TextView scoreText, percentText;
    /**
     * Shows the same integer as percentText, set through setProgress after the overall division.
     */
    ProgressBar progressBar;

    /**
     * Unit 1 state: fourteen per-test scores, the stored count used as divisor, the score sum, and
     * the divided result. Each updateUnitNScore method overwrites its own group of fields, and
     * onCreateView reads them afterwards, so every group is valid only after its method has run.
     */
    int unit1TotalQuestions, unit1Test1Score, unit1Test2Score, unit1Test3Score, unit1Test4Score, unit1Test5Score, unit1Test6Score, unit1Test7Score;
    int unit1Test8Score, unit1Test9Score, unit1Test10Score, unit1Test11Score, unit1Test12Score, unit1Test13Score, unit1Test14Score, unit1TotalScore, unit1Percent;

    int unit2TotalQuestions, unit2Test1Score, unit2Test2Score, unit2Test3Score, unit2Test4Score, unit2Test5Score, unit2Test6Score, unit2Test7Score;
    int unit2Test8Score, unit2TotalScore, unit2Percent;

    int unit3TotalQuestions, unit3Test1Score, unit3Test2Score, unit3Test3Score, unit3Test4Score, unit3Test5Score, unit3TotalScore, unit3Percent;

    int unit4TotalQuestions, unit4Test1Score, unit4Test2Score, unit4Test3Score, unit4Test4Score, unit4Test5Score, unit4Test6Score, unit4Test7Score;
    int unit4TotalScore, unit4Percent;

    int unit5TotalQuestions, unit5Test1Score, unit5Test2Score, unit5Test3Score, unit5Test4Score, unit5Test5Score, unit5Test6Score, unit5TotalScore, unit5Percent;

    int unit6TotalQuestions, unit6Test1Score, unit6Test2Score, unit6Test3Score, unit6Test4Score, unit6Test5Score, unit6Test6Score, unit6Test7Score;
    int unit6Test8Score, unit6Test9Score, unit6Test10Score, unit6Test11Score, unit6Test12Score, unit6TotalScore, unit6Percent;

    int unit7TotalQuestions, unit7Test1Score, unit7Test2Score, unit7Test3Score, unit7Test4Score, unit7Test5Score, unit7Test6Score, unit7Test7Score;
    int unit7Test8Score, unit7Test9Score, unit7TotalScore, unit7Percent;

    int unit8TotalQuestions, unit8Test1Score, unit8Test2Score, unit8Test3Score, unit8Test4Score, unit8Test5Score, unit8Test6Score, unit8Test7Score;
    int unit8Test8Score, unit8Test9Score, unit8Test10Score, unit8Test11Score, unit8Test12Score, unit8Test13Score, unit8TotalScore, unit8Percent;

    int unit9TotalQuestions, unit9Test1Score, unit9Test2Score, unit9Test3Score, unit9Test4Score, unit9Test5Score, unit9Test6Score, unit9Test7Score;
    int unit9Test8Score, unit9Test9Score, unit9Test10Score, unit9Test11Score, unit9TotalScore, unit9Percent;

    int unit10TotalQuestions, unit10Test1Score, unit10Test2Score, unit10Test3Score, unit10Test4Score, unit10Test5Score, unit10Test6Score, unit10Test7Score;
    int unit10Test8Score, unit10Test9Score, unit10Test10Score, unit10Test11Score, unit10TotalScore, unit10Percent;

    /**
     * Result of dividing the sum of all ten unit score totals by the sum of all ten stored counts.
     * It is 0 when no score is stored.
     */
    int overallPercent;

    /**
     * Card whose background is swapped by the stored theme value in onCreateView. The close button
     * is the only view wired to this fragment's listener.
     */
    CardView cardView;
    Button submitButton;

    /**
     * The list widget gets its adapter and a vertical layout manager at the end of onCreateView,
     * after items has been filled.
     */
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ScoreAdapter adapter;

    /**
     * Raw list of CacheRecord rows, one per unit in order 1 to 10, handed to ScoreAdapter. It is
     * filled once per onCreateView call and never cleared.
     */
    private ArrayList items = new ArrayList<>();

    /**
     * Reads fourteen test scores for unit 1, each from its own preference file under its own key,
     * with 0 for any missing entry. It then reads the count from a separate file and stores score
     * sum divided by count. Example: stored scores 40, 35 and 25 with the rest missing give a
     * total of 100; with a stored count of 3 the result is 100 / 3 = 33.
     */
    private void updateUnit1Score(){
        unit1Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri1", 0);
        unit1Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri2", 0);
        unit1Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri3", 0);
        unit1Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri4", 0);
        unit1Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri5", 0);
        unit1Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri6", 0);
        unit1Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri7", 0);
        unit1Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri8", 0);
        unit1Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri9", 0);
        unit1Test10Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri10", 0);
        unit1Test11Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri11", 0);
        unit1Test12Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri12", 0);
        unit1Test13Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri13", 0);
        unit1Test14Score = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti14", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri14", 0);

        // The count comes from a different preference file than the scores. getContext and
        // getActivity both return the host while the fragment is attached, which is the case
        // during onCreateView.
        unit1TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite1GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite1GenelToplamaGonderDeger1", 0);

        // The sum is split over two statements only for length; the second adds tests 8 to 14 to
        // the running total from the first.
        unit1TotalScore = unit1Test1Score + unit1Test2Score + unit1Test3Score + unit1Test4Score + unit1Test5Score + unit1Test6Score + unit1Test7Score;
        unit1TotalScore = unit1TotalScore + unit1Test8Score + unit1Test9Score + unit1Test10Score + unit1Test11Score + unit1Test12Score + unit1Test13Score + unit1Test14Score;

        // A zero sum short-circuits to 0, so a unit with no saved scores shows 0 without reaching
        // the division.
        if (unit1TotalScore == 0){
            unit1Percent = 0;
        } else {
            // Java int division truncates toward zero, so a sum of 59 over a count of 2 gives 29,
            // not 29.5.
            unit1Percent = unit1TotalScore / unit1TotalQuestions;
        }
    }

    /**
     * Same pattern as updateUnit1Score with eight tests. For example, all eight stored as 50 gives
     * a total of 400, and a stored count of 8 gives 400 / 8 = 50.
     */
    private void updateUnit2Score(){
        unit2Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri1", 0);
        unit2Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri2", 0);
        unit2Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri3", 0);
        unit2Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri4", 0);
        unit2Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri5", 0);
        unit2Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri6", 0);
        unit2Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri7", 0);
        unit2Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri8", 0);

        // Unit 2's divisor. It is stored independently of the eight score entries, so nothing here
        // ties it to how many of them exist.
        unit2TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite2GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite2GenelToplamaGonderDeger1", 0);

        unit2TotalScore = unit2Test1Score + unit2Test2Score + unit2Test3Score + unit2Test4Score + unit2Test5Score + unit2Test6Score + unit2Test7Score;
        unit2TotalScore = unit2TotalScore + unit2Test8Score;

        // The zero-sum shortcut keeps a unit with no saved results at 0.
        if (unit2TotalScore == 0){
            unit2Percent = 0;
        } else {
            unit2Percent = unit2TotalScore / unit2TotalQuestions;
        }
    }

    /**
     * Same pattern with five tests. Scores 20, 30 and 0, 0, 0 sum to 50, and a stored count of 2
     * gives 25.
     */
    private void updateUnit3Score(){
        unit3Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri1", 0);
        unit3Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri2", 0);
        unit3Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri3", 0);
        unit3Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri4", 0);
        unit3Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri5", 0);

        // Unit 3's divisor, read from its own preference file with a default of 0.
        unit3TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite3GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite3GenelToplamaGonderDeger1", 0);

        // The five scores fit on one line, so there is no running total here.
        unit3TotalScore = unit3Test1Score + unit3Test2Score + unit3Test3Score + unit3Test4Score + unit3Test5Score;

        if (unit3TotalScore == 0){
            unit3Percent = 0;
        } else {
            unit3Percent = unit3TotalScore / unit3TotalQuestions;
        }
    }

    /**
     * Same pattern with seven tests. A total of 210 over a stored count of 3 gives 70.
     */
    private void updateUnit4Score(){
        unit4Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri1", 0);
        unit4Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri2", 0);
        unit4Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri3", 0);
        unit4Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri4", 0);
        unit4Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri5", 0);
        unit4Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri6", 0);
        unit4Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri7", 0);

        // Unit 4's divisor, read separately from the seven scores.
        unit4TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite4GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite4GenelToplamaGonderDeger1", 0);

        unit4TotalScore = unit4Test1Score + unit4Test2Score + unit4Test3Score + unit4Test4Score + unit4Test5Score + unit4Test6Score + unit4Test7Score;

        // Only the sum decides whether the division runs; the count is not checked here.
        if (unit4TotalScore == 0){
            unit4Percent = 0;
        } else {
            unit4Percent = unit4TotalScore / unit4TotalQuestions;
        }
    }

    /**
     * Same pattern with six tests. A total of 95 over a stored count of 2 truncates to 47.
     */
    private void updateUnit5Score(){
        unit5Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri1", 0);
        unit5Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri2", 0);
        unit5Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri3", 0);
        unit5Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri4", 0);
        unit5Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri5", 0);
        unit5Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite5EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5EslestirmeTestiPuanDegeri6", 0);

        // Unit 5's divisor, defaulting to 0 when never saved.
        unit5TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite5GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite5GenelToplamaGonderDeger1", 0);

        unit5TotalScore = unit5Test1Score + unit5Test2Score + unit5Test3Score + unit5Test4Score + unit5Test5Score + unit5Test6Score;

        // A zero sum gives 0 directly.
        if (unit5TotalScore == 0){
            unit5Percent = 0;
        } else {
            unit5Percent = unit5TotalScore / unit5TotalQuestions;
        }
    }

    /**
     * Same pattern with twelve tests, summed in two statements of seven and five. A total of 600
     * over a stored count of 6 gives 100.
     */
    private void updateUnit6Score(){
        unit6Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri1", 0);
        unit6Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri2", 0);
        unit6Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri3", 0);
        unit6Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri4", 0);
        unit6Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri5", 0);
        unit6Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri6", 0);
        unit6Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri7", 0);
        unit6Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri8", 0);
        unit6Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri9", 0);
        unit6Test10Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri10", 0);
        unit6Test11Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri11", 0);
        unit6Test12Score = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri12", 0);

        // Unit 6's divisor from its own preference file.
        unit6TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite6GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite6GenelToplamaGonderDeger1", 0);

        // Tests 1 to 7 start the total; the next line adds tests 8 to 12.
        unit6TotalScore = unit6Test1Score + unit6Test2Score + unit6Test3Score + unit6Test4Score + unit6Test5Score + unit6Test6Score + unit6Test7Score;
        unit6TotalScore = unit6TotalScore + unit6Test8Score + unit6Test9Score + unit6Test10Score + unit6Test11Score + unit6Test12Score;

        // A zero sum skips the division and leaves the result at 0.
        if (unit6TotalScore == 0){
            unit6Percent = 0;
        } else {
            unit6Percent = unit6TotalScore / unit6TotalQuestions;
        }
    }

    /**
     * Same pattern with nine tests, summed as seven and then two. A total of 180 over a stored
     * count of 2 gives 90.
     */
    private void updateUnit7Score(){
        unit7Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri1", 0);
        unit7Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri2", 0);
        unit7Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri3", 0);
        unit7Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri4", 0);
        unit7Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri5", 0);
        unit7Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri6", 0);
        unit7Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri7", 0);
        unit7Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri8", 0);
        unit7Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri9", 0);

        // Unit 7's divisor, read after all nine scores.
        unit7TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite7GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite7GenelToplamaGonderDeger1", 0);

        unit7TotalScore = unit7Test1Score + unit7Test2Score + unit7Test3Score + unit7Test4Score + unit7Test5Score + unit7Test6Score + unit7Test7Score;
        unit7TotalScore = unit7TotalScore + unit7Test8Score + unit7Test9Score;

        // A zero sum gives 0; otherwise the result is truncated integer division.
        if (unit7TotalScore == 0){
            unit7Percent = 0;
        } else {
            unit7Percent = unit7TotalScore / unit7TotalQuestions;
        }
    }

    /**
     * Same pattern with thirteen tests, summed as seven and then six. A total of 130 over a stored
     * count of 3 truncates to 43.
     */
    private void updateUnit8Score(){
        unit8Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri1", 0);
        unit8Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri2", 0);
        unit8Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri3", 0);
        unit8Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri4", 0);
        unit8Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri5", 0);
        unit8Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri6", 0);
        unit8Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri7", 0);
        unit8Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri8", 0);
        unit8Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri9", 0);
        unit8Test10Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri10", 0);
        unit8Test11Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri11", 0);
        unit8Test12Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri12", 0);
        unit8Test13Score = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri13", 0);

        // Unit 8's divisor from its own preference file.
        unit8TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite8GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite8GenelToplamaGonderDeger1", 0);

        unit8TotalScore = unit8Test1Score + unit8Test2Score + unit8Test3Score + unit8Test4Score + unit8Test5Score + unit8Test6Score + unit8Test7Score;
        unit8TotalScore = unit8TotalScore + unit8Test8Score + unit8Test9Score + unit8Test10Score + unit8Test11Score + unit8Test12Score + unit8Test13Score;

        // The zero-sum check matches the other units.
        if (unit8TotalScore == 0){
            unit8Percent = 0;
        } else {
            unit8Percent = unit8TotalScore / unit8TotalQuestions;
        }
    }

    /**
     * Same pattern with eleven tests, summed as seven and then four. A total of 275 over a stored
     * count of 5 gives 55.
     */
    private void updateUnit9Score(){
        unit9Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri1", 0);
        unit9Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri2", 0);
        unit9Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri3", 0);
        unit9Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri4", 0);
        unit9Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri5", 0);
        unit9Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri6", 0);
        unit9Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri7", 0);
        unit9Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri8", 0);
        unit9Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri9", 0);
        unit9Test10Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri10", 0);
        unit9Test11Score = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri11", 0);

        // Unit 9's divisor, defaulting to 0.
        unit9TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite9GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite9GenelToplamaGonderDeger1", 0);

        unit9TotalScore = unit9Test1Score + unit9Test2Score + unit9Test3Score + unit9Test4Score + unit9Test5Score + unit9Test6Score + unit9Test7Score;
        unit9TotalScore = unit9TotalScore + unit9Test8Score + unit9Test9Score + unit9Test10Score + unit9Test11Score;

        // A zero sum short-circuits to 0.
        if (unit9TotalScore == 0){
            unit9Percent = 0;
        } else {
            unit9Percent = unit9TotalScore / unit9TotalQuestions;
        }
    }

    /**
     * Same pattern with eleven tests, matching unit 9's count. A total of 100 over a stored count
     * of 1 gives 100.
     */
    private void updateUnit10Score(){
        unit10Test1Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri1", 0);
        unit10Test2Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri2", 0);
        unit10Test3Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri3", 0);
        unit10Test4Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri4", 0);
        unit10Test5Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri5", 0);
        unit10Test6Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri6", 0);
        unit10Test7Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri7", 0);
        unit10Test8Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri8", 0);
        unit10Test9Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri9", 0);
        unit10Test10Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri10", 0);
        unit10Test11Score = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri11", 0);

        // Unit 10's divisor, read from its own preference file.
        unit10TotalQuestions = getContext().getSharedPreferences("almancaA2_1Unite10GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_1Unite10GenelToplamaGonderDeger1", 0);

        unit10TotalScore = unit10Test1Score + unit10Test2Score + unit10Test3Score + unit10Test4Score + unit10Test5Score + unit10Test6Score + unit10Test7Score;
        unit10TotalScore = unit10TotalScore + unit10Test8Score + unit10Test9Score + unit10Test10Score + unit10Test11Score;

        // This is the last per-unit result; the overall figure is computed from the raw sums, not
        // from these ten results.
        if (unit10TotalScore == 0){
            unit10Percent = 0;
        } else {
            unit10Percent = unit10TotalScore / unit10TotalQuestions;
        }
    }

    /**
     * DialogFragment uses the returned style when it builds its dialog, so the dialog's look comes
     * from this resource rather than from the activity theme.
     */
    @Override
    public int getTheme() {
        return R.style.sonuc_dialog_tema;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent view, so the fragment's dialog hosts the resulting view.
        View view = inflater.inflate(R.layout.fragment_score, null);

        scoreText = view.findViewById(R.id.score_fragment_text);
        percentText = view.findViewById(R.id.text_percent);
        progressBar = view.findViewById(R.id.progressbar);
        recyclerView = view.findViewById(R.id.recyclerview);
        cardView = view.findViewById(R.id.kartVariyosyon);
        submitButton = view.findViewById(R.id.btnFragmentiKapat);
        // The button uses this fragment as its listener, and onClick dismisses on its id.
        submitButton.setOnClickListener(this);
        // Back presses and touches outside the dialog do not close it, so the button is the only
        // way out.
        setCancelable(false);

        // Theme value saved elsewhere, defaulting to 0 when never set. It selects one of two card
        // backgrounds below.
        int getirTemaDegeri = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        //TEMA DURUMUNA GÖRE ŞEFFAFLIK AYARLANIR
        if (getirTemaDegeri == 0) {
            // Value 0 selects the first card drawable.
            cardView.setBackground(getResources().getDrawable(R.drawable.sonuc_kart_acik));
        } else {
            // Value 1 selects the second drawable. Any other value leaves the background as the
            // layout inflated it.
            if (getirTemaDegeri == 1) {
                cardView.setBackground(getResources().getDrawable(R.drawable.sonuc_kart_koyu));
            }
        }

        // The ten update calls must come before the rows and the overall sums, because both read
        // the fields these methods fill. Each call is independent of the others, so their order
        // among themselves does not change any result.
        updateUnit1Score();
        updateUnit2Score();
        updateUnit3Score();
        updateUnit4Score();
        updateUnit5Score();
        updateUnit6Score();
        updateUnit7Score();
        updateUnit8Score();
        updateUnit9Score();
        updateUnit10Score();

        // Arguments are an empty string, the unit label, a fixed test count that equals the number
        // of scores updateUnit1Score reads (14), the stored count as text, the result with "%"
        // appended, and the result as an int. String.valueOf on an already concatenated String
        // returns that same text.
        items.add(new CacheRecord("", "Ünite 1", "14", String.valueOf(unit1TotalQuestions), String.valueOf(unit1Percent+"%"), unit1Percent));
        // The fixed "8" matches the eight scores read by updateUnit2Score.
        items.add(new CacheRecord("", "Ünite 2", "8", String.valueOf(unit2TotalQuestions), String.valueOf(unit2Percent+"%"), unit2Percent));
        // The fixed "5" matches the five scores read by updateUnit3Score.
        items.add(new CacheRecord("", "Ünite 3", "5", String.valueOf(unit3TotalQuestions), String.valueOf(unit3Percent+"%"), unit3Percent));
        // The fixed "7" matches the seven scores read by updateUnit4Score.
        items.add(new CacheRecord("", "Ünite 4", "7", String.valueOf(unit4TotalQuestions), String.valueOf(unit4Percent+"%"), unit4Percent));
        // The fixed "6" matches the six scores read by updateUnit5Score.
        items.add(new CacheRecord("", "Ünite 5", "6", String.valueOf(unit5TotalQuestions), String.valueOf(unit5Percent+"%"), unit5Percent));
        // The fixed "12" matches the twelve scores read by updateUnit6Score.
        items.add(new CacheRecord("", "Ünite 6", "12", String.valueOf(unit6TotalQuestions), String.valueOf(unit6Percent+"%"), unit6Percent));
        // The fixed "9" matches the nine scores read by updateUnit7Score.
        items.add(new CacheRecord("", "Ünite 7", "9", String.valueOf(unit7TotalQuestions), String.valueOf(unit7Percent+"%"), unit7Percent));
        // The fixed "13" matches the thirteen scores read by updateUnit8Score.
        items.add(new CacheRecord("", "Ünite 8", "13", String.valueOf(unit8TotalQuestions), String.valueOf(unit8Percent+"%"), unit8Percent));
        // The fixed "11" matches the eleven scores read by updateUnit9Score.
        items.add(new CacheRecord("", "Ünite 9", "11", String.valueOf(unit9TotalQuestions), String.valueOf(unit9Percent+"%"), unit9Percent));
        // The fixed "11" matches the eleven scores read by updateUnit10Score. This is the last
        // row, so the list holds ten rows in unit order.
        items.add(new CacheRecord("", "Ünite 10", "11", String.valueOf(unit10TotalQuestions), String.valueOf(unit10Percent+"%"), unit10Percent));

        // The overall figure divides the sum of the ten unit total scores by the sum of the ten stored
        // counts. This is integer division, so any remainder is dropped.
        int questionsHolderPercent = unit1TotalScore + unit2TotalScore + unit3TotalScore + unit4TotalScore + unit5TotalScore + unit6TotalScore + unit7TotalScore + unit8TotalScore + unit9TotalScore + unit10TotalScore;
        // The summed stored counts serve both as the overall divisor and as the numerator of the
        // header text.
        int questionsHolder = unit1TotalQuestions + unit2TotalQuestions + unit3TotalQuestions + unit4TotalQuestions + unit5TotalQuestions + unit6TotalQuestions + unit7TotalQuestions + unit8TotalQuestions + unit9TotalQuestions + unit10TotalQuestions;

        // When every unit total score is 0, the result is 0 without dividing. This covers a fresh
        // install, where nothing is stored and every count reads as 0.
        if (questionsHolderPercent == 0) {
            overallPercent = 0;
        } else {
            // The result is computed from the summed scores over the summed counts, not as an
            // average of the ten unit results. Example: unit totals 100 and 50 with counts 3 and 1
            // give 150 / 4 = 37, while the unit results 33 and 50 would average to 41.
            overallPercent = questionsHolderPercent / questionsHolder;
        }

        // GENEL SONUÇLAR EKRANA YAZDIRILIR
        scoreText.setText("Çözülen Toplam Test Sayısı : " + questionsHolder + " / " + 96);
        percentText.setText(overallPercent+"%");
        // The progress bar receives the same truncated integer that the text shows.
        progressBar.setProgress(overallPercent);

        // RECUCLERVIEW SETAYARLARI YAPILIR
        adapter = new ScoreAdapter(getContext(), items, recyclerView);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so unit 1 appears at the top and unit 10 at the bottom.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The switch on view id keeps the handler limited to the close button, the only view
        // registered with this listener.
        switch (v.getId()){
            case R.id.btnFragmentiKapat:
                dismiss();
                break;
        }
    }
}
