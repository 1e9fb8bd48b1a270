/*
 * Builds a dialog that reports saved test results for units 11 to 20, all read from
 * SharedPreferences, and cannot be closed by the back key or an outside touch. onCreateView does
 * all the work in one pass. It picks a card background from a stored theme flag, then runs the ten
 * loadUnitNNScores methods, each of which fills that unit's count, total and percent fields. Those
 * fields then feed one CacheRecord row per unit, a combined percent for the header text and
 * progress bar, and a vertical list backed by ScoreAdapter. The dismiss button, handled in
 * onClick, closes the dialog.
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

import java.util.ArrayList;

import app.adapters.ScoreAdapter;
import app.records.CacheRecord;

/**
 * Registers itself as the click listener of its own dismiss button, so onClick receives that
 * button's clicks. The dialog style comes from getTheme rather than from a constructor argument or
 * a setStyle call, so every instance looks the same.
 */
public class UnitScoreFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Header views bound in onCreateView. summaryText shows the summed count against the fixed
     * 138, and percentText shows overallPercent followed by a percent sign.
     */
    TextView summaryText, percentText;
    /**
     * Set to overallPercent, the same int percentText shows, so the bar and the text always agree.
     */
    ProgressBar progressBar;
    /**
     * Gets a background chosen from the stored theme flag. A stored value other than 0 or 1 leaves
     * whatever background the layout gives it.
     */
    CardView cardView;
    /**
     * The dismiss button. Its clicks reach onClick because this fragment is set as its listener in
     * onCreateView.
     */
    Button actionButton;

    /**
     * Bound in onCreateView and also passed into the ScoreAdapter constructor together with rows.
     */
    private RecyclerView recyclerView;
    /**
     * A vertical, non-reversed LinearLayoutManager created in onCreateView after the adapter is
     * set.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built once per onCreateView run from the already filled rows list.
     */
    private ScoreAdapter adapter;
    /**
     * A raw ArrayList created with the fragment and filled in onCreateView with ten CacheRecord
     * items, added in unit order 11 to 20. The same list object is handed to ScoreAdapter, so the
     * adapter sees whatever this list holds.
     */
    private ArrayList rows = new ArrayList();

    /**
     * For each unit N there are three fields. unitNQuestionCount is read from that unit's own
     * count preference. unitNTotalScore is the sum of its per-test scores. unitNPercent is the
     * total divided by the count with integer division, or 0 when the total is 0. All three stay 0
     * until the matching loadUnitNScores method runs.
     */
    int unit11QuestionCount, unit11TotalScore, unit11Percent;
    int unit12QuestionCount, unit12TotalScore, unit12Percent;
    int unit13QuestionCount, unit13TotalScore, unit13Percent;
    int unit14QuestionCount, unit14TotalScore, unit14Percent;
    int unit15QuestionCount, unit15TotalScore, unit15Percent;
    int unit16QuestionCount, unit16TotalScore, unit16Percent;
    int unit17QuestionCount, unit17TotalScore, unit17Percent;
    int unit18QuestionCount, unit18TotalScore, unit18Percent;
    int unit19QuestionCount, unit19TotalScore, unit19Percent;
    int unit20QuestionCount, unit20TotalScore, unit20Percent;
    /**
     * Computed in onCreateView from the ten raw totals and counts, not as an average of the ten
     * unit percents, and the two can differ. For example, units at 200 over 2 and 90 over 1 show
     * 100 and 90 each, while the combined value is 290 / 3 = 96.
     */
    int overallPercent;

    /**
     * DialogFragment asks for this style when it builds its Dialog. Returning a fixed resource
     * means the dialog style does not depend on the stored theme flag; only the card background
     * below does.
     */
    @Override
    public int getTheme() {
        return R.style.sonuc_dialog_tema;
    }

    /**
     * Everything runs here on the calling thread. Views are bound, the card background is set, and
     * all ten units are loaded from SharedPreferences. Only after that are the rows, overall sums
     * and header texts built, because those read the fields the load methods fill. Moving any row
     * or sum above the load calls would make it read zeros.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root is not attached here. The returned view
        // becomes the dialog's content.
        View view = inflater.inflate(R.layout.fragment_unit_score, null);

        // None of the findViewById results is checked for null before use. Each of these ids
        // therefore has to exist in fragment_unit_score, or the first call on the missing view
        // throws.
        summaryText = view.findViewById(R.id.textViewTestSummary);
        percentText = view.findViewById(R.id.textViewTestSuccessPercent);
        progressBar = view.findViewById(R.id.progressBarTestSuccessPercent);
        recyclerView = view.findViewById(R.id.recyclerViewTestReport);
        cardView = view.findViewById(R.id.cardViewScoreReport);
        actionButton = view.findViewById(R.id.buttonDismissTestReport);
        // Together with setCancelable(false) below, this listener gives the user their way to
        // close the dialog.
        actionButton.setOnClickListener(this);

        // Stops the back key and touches outside the dialog from closing it. A caller that needs
        // to close it must call dismiss.
        setCancelable(false);
        // The flag is read from the activity's preferences with a default of 0. A device that
        // never stored it therefore gets the drawable chosen for 0.
        int temaDegeri = getActivity()
                .getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)
                .getInt("temaDegistirDeger", 0);
        // Only the values 0 and 1 choose a drawable. Any other stored value skips both branches
        // and keeps the layout's own card background.
        if (temaDegeri == 0) cardView.setBackground(getResources().getDrawable(R.drawable.sonuc_kart_acik));
        else if (temaDegeri == 1) cardView.setBackground(getResources().getDrawable(R.drawable.sonuc_kart_koyu));

        // All ten load calls must finish before the rows and sums below, since each fills its
        // unit's count, total and percent fields. A skipped call would leave that unit at 0 in its
        // row, in the combined percent and in the summary count, without any error.
        loadUnit11Scores();
        loadUnit12Scores();
        loadUnit13Scores();
        loadUnit14Scores();
        loadUnit15Scores();
        loadUnit16Scores();
        loadUnit17Scores();
        loadUnit18Scores();
        loadUnit19Scores();
        loadUnit20Scores();

        // The third argument is the number of per-test entries the unit's load method reads, given
        // as text. For unit 11 that is 13, matching the thirteen reads in loadUnit11Scores. The
        // fourth argument is the stored count as text, the fifth is the percent with a % sign, and
        // the last is the same percent as an int. The first argument is an empty string in every
        // row.
        rows.add(new CacheRecord("", "\u00dcnite 11", "13", String.valueOf(unit11QuestionCount), unit11Percent + "%", unit11Percent));
        // Unit 12's load method reads six test entries, which is why its fixed value here is "6".
        rows.add(new CacheRecord("", "\u00dcnite 12", "6", String.valueOf(unit12QuestionCount), unit12Percent + "%", unit12Percent));
        rows.add(new CacheRecord("", "\u00dcnite 13", "14", String.valueOf(unit13QuestionCount), unit13Percent + "%", unit13Percent));
        rows.add(new CacheRecord("", "\u00dcnite 14", "12", String.valueOf(unit14QuestionCount), unit14Percent + "%", unit14Percent));
        rows.add(new CacheRecord("", "\u00dcnite 15", "8", String.valueOf(unit15QuestionCount), unit15Percent + "%", unit15Percent));
        // Unit 16 reads twenty-one entries, so its row carries "21". Each of these fixed strings
        // has to be changed by hand if its unit's number of tests changes.
        rows.add(new CacheRecord("", "\u00dcnite 16", "21", String.valueOf(unit16QuestionCount), unit16Percent + "%", unit16Percent));
        rows.add(new CacheRecord("", "\u00dcnite 17", "16", String.valueOf(unit17QuestionCount), unit17Percent + "%", unit17Percent));
        rows.add(new CacheRecord("", "\u00dcnite 18", "12", String.valueOf(unit18QuestionCount), unit18Percent + "%", unit18Percent));
        rows.add(new CacheRecord("", "\u00dcnite 19", "10", String.valueOf(unit19QuestionCount), unit19Percent + "%", unit19Percent));
        // The fixed per-unit values 13, 6, 14, 12, 8, 21, 16, 12, 10 and 26 add up to 138, the
        // constant that summaryText shows after the slash.
        rows.add(new CacheRecord("", "\u00dcnite 20", "26", String.valueOf(unit20QuestionCount), unit20Percent + "%", unit20Percent));

        // This sums the ten units' raw test scores and divides by the summed counts from line 94.
        // For example, unit totals of 160 and 180 with counts 2 and 3 give 340 / 5 = 68.
        int overallTotalScore = unit11TotalScore + unit12TotalScore + unit13TotalScore + unit14TotalScore + unit15TotalScore + unit16TotalScore + unit17TotalScore + unit18TotalScore + unit19TotalScore + unit20TotalScore;
        // This sum is also the number shown before the slash in summaryText. With counts of 3, 2
        // and 0 in the other units it would read 5 / 138.
        int overallQuestionCount = unit11QuestionCount + unit12QuestionCount + unit13QuestionCount + unit14QuestionCount + unit15QuestionCount + unit16QuestionCount + unit17QuestionCount + unit18QuestionCount + unit19QuestionCount + unit20QuestionCount;
        // When every unit total is 0, the result is 0 and no division happens. This covers a
        // fresh install, where all counts are still 0.
        if (overallTotalScore == 0) overallPercent = 0;
        else overallPercent = overallTotalScore / overallQuestionCount;

        // The text is a fixed label, then the summed count, then the constant 138. That constant
        // is not computed from the rows, so it must be kept equal to the sum of the third row
        // arguments by hand.
        summaryText.setText("\u00c7\u00f6z\u00fclen Toplam Test Say\u0131s\u0131 : " + overallQuestionCount + " / " + "138");
        // The value is a whole number because of the integer division above. A combined total of
        // 340 over a count of 6 shows 56%, since the remainder is dropped.
        percentText.setText(overallPercent + "%");
        // Receives the same int as percentText. The bar's maximum comes from the layout.
        progressBar.setProgress(overallPercent);
        // Created only after all ten rows are added, so the adapter starts with the complete list.
        adapter = new ScoreAdapter(getContext(), rows, recyclerView);
        recyclerView.setAdapter(adapter);
        // Places items top to bottom and not reversed, so the first item the adapter gives, unit
        // 11's row, appears at the top.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The returned view becomes the dialog's content; DialogFragment attaches it.
        return view;
    }

    /**
     * Reached through the listener set on actionButton, the one view this fragment registers
     * itself on.
     */
    @Override
    public void onClick(View v) {
        // Only the button with the id buttonDismissTestReport leads to dismiss(). A click from any
        // other view passed to this listener does nothing.
        if (v.getId() == R.id.buttonDismissTestReport) dismiss();
    }

    /**
     * Reads thirteen test score entries for unit 11. Each one comes from its own preferences file
     * and key, and the names differ only in the trailing test number, 1 to 13. A missing entry
     * reads as 0. Every load method follows this pattern and differs only in unit number and
     * number of tests, and each writes just its own unit's fields.
     */
    private void loadUnit11Scores() {
        // Each read opens a separate preferences file by name through the activity, so the
        // fragment has to be attached when this runs. onCreateView, its only caller, runs while it
        // is attached.
        unit11Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri1", 0);
        unit11Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri2", 0);
        unit11Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri3", 0);
        unit11Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri4", 0);
        unit11Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri5", 0);
        unit11Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri6", 0);
        unit11Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri7", 0);
        unit11Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri8", 0);
        unit11Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri9", 0);
        unit11Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri10", 0);
        unit11Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri11", 0);
        unit11Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri12", 0);
        // The last entry read is test 13, which is where the fixed "13" in unit 11's row comes
        // from.
        unit11Test13Score = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri13", 0);

        // The count comes from its own preferences file, separate from the per-test files above.
        // It is read through getContext(), while the test scores are read through getActivity(). A missing entry
        // gives 0.
        unit11QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite11GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite11GenelToplamaGonderDeger1", 0);
        // A plain int sum of the thirteen stored values, taken as stored with no cap on any one of
        // them.
        unit11TotalScore = unit11Test1Score + unit11Test2Score + unit11Test3Score + unit11Test4Score + unit11Test5Score + unit11Test6Score + unit11Test7Score
                + unit11Test8Score + unit11Test9Score + unit11Test10Score + unit11Test11Score + unit11Test12Score + unit11Test13Score;
        // The zero-total check also covers a count of 0 when nothing is stored yet. For example,
        // scores of 100, 90 and 80 with the other tests at 0 and a stored count of 3 give a total
        // of 270 and a percent of 90. With every test at 0, the division is skipped and the
        // percent is 0, whatever the count.
        if (unit11TotalScore == 0) unit11Percent = 0;
        else unit11Percent = unit11TotalScore / unit11QuestionCount;
    }

    /**
     * Same steps as unit 11 with six test entries, matching the "6" in unit 12's row.
     */
    private void loadUnit12Scores() {
        unit12Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri1", 0);
        unit12Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri2", 0);
        unit12Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri3", 0);
        unit12Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri4", 0);
        unit12Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri5", 0);
        unit12Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri6", 0);
        
        // Like every unit, the count is read through getContext() from the unit's own count file
        // rather than from the per-test files. A missing entry gives 0.
        unit12QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite12GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite12GenelToplamaGonderDeger1", 0);
        unit12TotalScore = unit12Test1Score + unit12Test2Score + unit12Test3Score + unit12Test4Score + unit12Test5Score + unit12Test6Score;
        // Example: scores of 100 and 75 with a count of 2 give 175 / 2 = 87, because integer
        // division drops the remainder.
        if (unit12TotalScore == 0) unit12Percent = 0;
        else unit12Percent = unit12TotalScore / unit12QuestionCount;
    }

    /**
     * Same steps with fourteen test entries, matching the "14" in unit 13's row.
     */
    private void loadUnit13Scores() {
        unit13Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri1", 0);
        unit13Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri2", 0);
        unit13Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri3", 0);
        unit13Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri4", 0);
        unit13Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri5", 0);
        unit13Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri6", 0);
        unit13Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri7", 0);
        unit13Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri8", 0);
        unit13Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri9", 0);
        unit13Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri10", 0);
        unit13Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri11", 0);
        unit13Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri12", 0);
        unit13Test13Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri13", 0);
        unit13Test14Score = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti14", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri14", 0);

        // The count file and key follow the same naming as the other units, with only the unit
        // number changed.
        unit13QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite13GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite13GenelToplamaGonderDeger1", 0);
        unit13TotalScore = unit13Test1Score + unit13Test2Score + unit13Test3Score + unit13Test4Score + unit13Test5Score + unit13Test6Score + unit13Test7Score
                + unit13Test8Score + unit13Test9Score + unit13Test10Score + unit13Test11Score + unit13Test12Score + unit13Test13Score + unit13Test14Score;
        // Example: a total of 450 over a count of 5 gives 90, and a total of 0 gives 0 without
        // dividing.
        if (unit13TotalScore == 0) unit13Percent = 0;
        else unit13Percent = unit13TotalScore / unit13QuestionCount;
    }

    /**
     * Same steps with twelve test entries, matching the "12" in unit 14's row.
     */
    private void loadUnit14Scores() {
        unit14Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri1", 0);
        unit14Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri2", 0);
        unit14Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri3", 0);
        unit14Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri4", 0);
        unit14Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri5", 0);
        unit14Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri6", 0);
        unit14Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri7", 0);
        unit14Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri8", 0);
        unit14Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri9", 0);
        unit14Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri10", 0);
        unit14Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri11", 0);
        unit14Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri12", 0);

        unit14QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite14GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite14GenelToplamaGonderDeger1", 0);
        // All twelve unit 14 fields must appear in this sum. A field left out would be read but
        // not counted.
        unit14TotalScore = unit14Test1Score + unit14Test2Score + unit14Test3Score + unit14Test4Score + unit14Test5Score + unit14Test6Score + unit14Test7Score
                + unit14Test8Score + unit14Test9Score + unit14Test10Score + unit14Test11Score + unit14Test12Score;
        if (unit14TotalScore == 0) unit14Percent = 0;
        else unit14Percent = unit14TotalScore / unit14QuestionCount;
    }

    /**
     * Same steps with eight test entries, matching the "8" in unit 15's row.
     */
    private void loadUnit15Scores() {
        unit15Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri1", 0);
        unit15Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri2", 0);
        unit15Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri3", 0);
        unit15Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri4", 0);
        unit15Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri5", 0);
        unit15Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri6", 0);
        unit15Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri7", 0);
        unit15Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri8", 0);
        
        unit15QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite15GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite15GenelToplamaGonderDeger1", 0);
        unit15TotalScore = unit15Test1Score + unit15Test2Score + unit15Test3Score + unit15Test4Score + unit15Test5Score + unit15Test6Score + unit15Test7Score
                + unit15Test8Score;
        // Example: scores of 100, 100 and 70 with a count of 3 give 270 / 3 = 90.
        if (unit15TotalScore == 0) unit15Percent = 0;
        else unit15Percent = unit15TotalScore / unit15QuestionCount;
    }

    /**
     * Same steps with twenty-one test entries, matching the "21" in unit 16's row. The sum below
     * must name all twenty-one fields, or a stored score is read but left out of the total.
     */
    private void loadUnit16Scores() {
        unit16Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri1", 0);
        unit16Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri2", 0);
        unit16Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri3", 0);
        unit16Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri4", 0);
        unit16Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri5", 0);
        unit16Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri6", 0);
        unit16Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri7", 0);
        unit16Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri8", 0);
        unit16Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri9", 0);
        unit16Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri10", 0);
        unit16Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri11", 0);
        unit16Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri12", 0);
        unit16Test13Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri13", 0);
        unit16Test14Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti14", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri14", 0);
        unit16Test15Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti15", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri15", 0);
        unit16Test16Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti16", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri16", 0);
        unit16Test17Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti17", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri17", 0);
        unit16Test18Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti18", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri18", 0);
        unit16Test19Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti19", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri19", 0);
        unit16Test20Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti20", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri20", 0);
        unit16Test21Score = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti21", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri21", 0);
        
        unit16QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite16GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite16GenelToplamaGonderDeger1", 0);
        unit16TotalScore = unit16Test1Score + unit16Test2Score + unit16Test3Score + unit16Test4Score + unit16Test5Score + unit16Test6Score + unit16Test7Score
                + unit16Test8Score + unit16Test9Score + unit16Test10Score + unit16Test11Score + unit16Test12Score + unit16Test13Score + unit16Test14Score
                + unit16Test15Score + unit16Test16Score + unit16Test17Score + unit16Test18Score + unit16Test19Score + unit16Test20Score + unit16Test21Score;
        // Example: a total of 1000 over a count of 12 gives 83, since 83.33 is cut to a whole
        // number.
        if (unit16TotalScore == 0) unit16Percent = 0;
        else unit16Percent = unit16TotalScore / unit16QuestionCount;
    }

    /**
     * Same steps with sixteen test entries, matching the "16" in unit 17's row.
     */
    private void loadUnit17Scores() {
        unit17Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri1", 0);
        unit17Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri2", 0);
        unit17Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri3", 0);
        unit17Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri4", 0);
        unit17Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri5", 0);
        unit17Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri6", 0);
        unit17Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri7", 0);
        unit17Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri8", 0);
        unit17Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri9", 0);
        unit17Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri10", 0);
        unit17Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri11", 0);
        unit17Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri12", 0);
        unit17Test13Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri13", 0);
        unit17Test14Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti14", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri14", 0);
        unit17Test15Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti15", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri15", 0);
        unit17Test16Score = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti16", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri16", 0);

        unit17QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite17GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite17GenelToplamaGonderDeger1", 0);
        unit17TotalScore = unit17Test1Score + unit17Test2Score + unit17Test3Score + unit17Test4Score + unit17Test5Score + unit17Test6Score + unit17Test7Score
                + unit17Test8Score + unit17Test9Score + unit17Test10Score + unit17Test11Score + unit17Test12Score + unit17Test13Score + unit17Test14Score
                + unit17Test15Score + unit17Test16Score;
        // Example: a total of 640 over a count of 8 gives exactly 80.
        if (unit17TotalScore == 0) unit17Percent = 0;
        else unit17Percent = unit17TotalScore / unit17QuestionCount;
    }

    /**
     * Same steps with twelve test entries, matching the "12" in unit 18's row.
     */
    private void loadUnit18Scores() {
        unit18Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri1", 0);
        unit18Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri2", 0);
        unit18Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri3", 0);
        unit18Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri4", 0);
        unit18Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri5", 0);
        unit18Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri6", 0);
        unit18Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri7", 0);
        unit18Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri8", 0);
        unit18Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri9", 0);
        unit18Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri10", 0);
        unit18Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri11", 0);
        unit18Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri12", 0);

        unit18QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite18GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite18GenelToplamaGonderDeger1", 0);
        unit18TotalScore = unit18Test1Score + unit18Test2Score + unit18Test3Score + unit18Test4Score + unit18Test5Score + unit18Test6Score + unit18Test7Score
                + unit18Test8Score + unit18Test9Score + unit18Test10Score + unit18Test11Score + unit18Test12Score;
        // Example: a total of 95 over a count of 1 gives 95, so one finished test sets the unit's
        // percent by itself.
        if (unit18TotalScore == 0) unit18Percent = 0;
        else unit18Percent = unit18TotalScore / unit18QuestionCount;
    }

    /**
     * Same steps with ten test entries, matching the "10" in unit 19's row.
     */
    private void loadUnit19Scores() {
        unit19Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri1", 0);
        unit19Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri2", 0);
        unit19Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri3", 0);
        unit19Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri4", 0);
        unit19Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri5", 0);
        unit19Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri6", 0);
        unit19Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri7", 0);
        unit19Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri8", 0);
        unit19Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri9", 0);
        unit19Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri10", 0);

        unit19QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite19GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite19GenelToplamaGonderDeger1", 0);
        unit19TotalScore = unit19Test1Score + unit19Test2Score + unit19Test3Score + unit19Test4Score + unit19Test5Score + unit19Test6Score + unit19Test7Score
                + unit19Test8Score + unit19Test9Score + unit19Test10Score;
        // Example: a total of 200 over a count of 3 gives 66, because the fraction is dropped
        // rather than rounded up.
        if (unit19TotalScore == 0) unit19Percent = 0;
        else unit19Percent = unit19TotalScore / unit19QuestionCount;
    }

    /**
     * Same steps with twenty-six test entries, the largest unit, matching the "26" in unit 20's
     * row.
     */
    private void loadUnit20Scores() {
        unit20Test1Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri1", 0);
        unit20Test2Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti2", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri2", 0);
        unit20Test3Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti3", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri3", 0);
        unit20Test4Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti4", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri4", 0);
        unit20Test5Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti5", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri5", 0);
        unit20Test6Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti6", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri6", 0);
        unit20Test7Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti7", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri7", 0);
        unit20Test8Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti8", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri8", 0);
        unit20Test9Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti9", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri9", 0);
        unit20Test10Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti10", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri10", 0);
        unit20Test11Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti11", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri11", 0);
        unit20Test12Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti12", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri12", 0);
        unit20Test13Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti13", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri13", 0);
        unit20Test14Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti14", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri14", 0);
        unit20Test15Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti15", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri15", 0);
        unit20Test16Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti16", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri16", 0);
        unit20Test17Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti17", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri17", 0);
        unit20Test18Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti18", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri18", 0);
        unit20Test19Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti19", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri19", 0);
        unit20Test20Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti20", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri20", 0);
        unit20Test21Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti21", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri21", 0);
        unit20Test22Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti22", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri22", 0);
        unit20Test23Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti23", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri23", 0);
        unit20Test24Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti24", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri24", 0);
        unit20Test25Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti25", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri25", 0);
        unit20Test26Score = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti26", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri26", 0);

        // Read last, after all twenty-six scores, but it does not depend on them. Only the percent
        // below combines the two.
        unit20QuestionCount = getContext().getSharedPreferences("almancaA2_2Unite20GenelToplamSayiToplami1", Context.MODE_PRIVATE).getInt("almancaA2_2Unite20GenelToplamaGonderDeger1", 0);
        unit20TotalScore = unit20Test1Score + unit20Test2Score + unit20Test3Score + unit20Test4Score + unit20Test5Score + unit20Test6Score + unit20Test7Score
                + unit20Test8Score + unit20Test9Score + unit20Test10Score + unit20Test11Score + unit20Test12Score + unit20Test13Score + unit20Test14Score
                + unit20Test15Score + unit20Test16Score + unit20Test17Score + unit20Test18Score + unit20Test19Score + unit20Test20Score + unit20Test21Score
                + unit20Test22Score + unit20Test23Score + unit20Test24Score + unit20Test25Score + unit20Test26Score;
        // Example: a total of 1200 across its twenty-six tests with a count of 15 gives 80.
        if (unit20TotalScore == 0) unit20Percent = 0;
        else unit20Percent = unit20TotalScore / unit20QuestionCount;
    }

    /**
     * One int field per stored test score, named by unit and test number. Each field is written
     * only by its unit's load method and read only in that method's sum. Adding a test therefore
     * needs a field here, a read and a sum term in the load method, and a change to the unit's
     * fixed row value and to the 138 in the summary text.
     */
    int unit11Test1Score, unit11Test2Score, unit11Test3Score, unit11Test4Score, unit11Test5Score, unit11Test6Score, unit11Test7Score,
            unit11Test8Score, unit11Test9Score, unit11Test10Score, unit11Test11Score, unit11Test12Score, unit11Test13Score, unit12Test1Score,
            unit12Test2Score, unit12Test3Score, unit12Test4Score, unit12Test5Score, unit12Test6Score, unit13Test1Score, unit13Test2Score,
            unit13Test3Score, unit13Test4Score, unit13Test5Score, unit13Test6Score, unit13Test7Score, unit13Test8Score, unit13Test9Score,
            unit13Test10Score, unit13Test11Score, unit13Test12Score, unit13Test13Score, unit13Test14Score, unit14Test1Score, unit14Test2Score,
            unit14Test3Score, unit14Test4Score, unit14Test5Score, unit14Test6Score, unit14Test7Score, unit14Test8Score, unit14Test9Score,
            unit14Test10Score, unit14Test11Score, unit14Test12Score, unit15Test1Score, unit15Test2Score, unit15Test3Score, unit15Test4Score,
            unit15Test5Score, unit15Test6Score, unit15Test7Score, unit15Test8Score, unit16Test1Score, unit16Test2Score, unit16Test3Score, unit16Test4Score,
            unit16Test5Score, unit16Test6Score, unit16Test7Score, unit16Test8Score, unit16Test9Score, unit16Test10Score, unit16Test11Score, unit16Test12Score,
            unit16Test13Score, unit16Test14Score, unit16Test15Score, unit16Test16Score, unit16Test17Score, unit16Test18Score, unit16Test19Score, unit16Test20Score,
            unit16Test21Score, unit17Test1Score, unit17Test2Score, unit17Test3Score, unit17Test4Score, unit17Test5Score, unit17Test6Score, unit17Test7Score,
            unit17Test8Score, unit17Test9Score, unit17Test10Score, unit17Test11Score, unit17Test12Score, unit17Test13Score, unit17Test14Score, unit17Test15Score, unit17Test16Score,
            unit18Test1Score, unit18Test2Score, unit18Test3Score, unit18Test4Score, unit18Test5Score, unit18Test6Score, unit18Test7Score, unit18Test8Score, unit18Test9Score,
            unit18Test10Score, unit18Test11Score, unit18Test12Score, unit19Test1Score, unit19Test2Score, unit19Test3Score, unit19Test4Score, unit19Test5Score, unit19Test6Score,
            unit19Test7Score, unit19Test8Score, unit19Test9Score, unit19Test10Score, unit20Test1Score, unit20Test2Score, unit20Test3Score, unit20Test4Score, unit20Test5Score,
            unit20Test6Score, unit20Test7Score, unit20Test8Score, unit20Test9Score, unit20Test10Score, unit20Test11Score, unit20Test12Score, unit20Test13Score, unit20Test14Score,
            unit20Test15Score, unit20Test16Score, unit20Test17Score, unit20Test18Score, unit20Test19Score, unit20Test20Score, unit20Test21Score, unit20Test22Score, unit20Test23Score,
            unit20Test24Score, unit20Test25Score, unit20Test26Score;
}
