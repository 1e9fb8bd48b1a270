/*
 * Runs a tap-to-match quiz that pairs eight German sentences with their Turkish translations,
 * showing at most five of each in two columns. Entries flow from allPairs into two pending queues
 * that are shuffled separately, and each queue feeds buttons into its own column. A left tap and a
 * right tap are compared by their tags and animated as a hit or a miss; a hit slides both buttons
 * out and takes the next entry from each queue. The selection fields, the inputEnabled flag and
 * the counters are shared by the click listeners and the animation callbacks, and inputEnabled
 * blocks taps until the running animation ends. Once every entry is matched, one of three result
 * dialogs, chosen by correct minus wrong, counts up this run's and the stored previous success
 * rate, writes scores to shared preferences, and on closing stores a colour choice and sends a
 * local broadcast.
 */
package app.vocab.third;
import app.matching63.WordEntry;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Game state lives in plain fields that the click listeners, the animator callbacks and the posted
 * runnables read and write directly, with no separate model object. The counting threads started
 * by the result dialog also write score and displayedPreviousScore from off the UI thread.
 */
public class MatchingTestFragment extends Fragment {

    //MEMBER VARIABLES
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * The eight entries in build order; its size is the number of hits needed to finish, and
     * completedCount is checked against it.
     */
    private List<WordEntry> allPairs; //all matching items
    /**
     * Entries not yet shown as a left button. Index 0 is always the next one taken, and three
     * entries remain after the first five buttons are built. It is drawn from separately from
     * rightPending, so a newly added left sentence and right translation need not belong together.
     */
    private List<WordEntry> leftPending; //pending pairs for left
    private List<WordEntry> rightPending; //pending pairs for right
    /**
     * Last touch position reported to touchListener, in the touched button's own coordinates; both
     * reveal animations use it as their circle centre.
     */
    private int touchX; //x of touch
    private int touchY; //y of touch
    /**
     * The chosen left and right buttons, null when nothing is chosen on that side. Having both set
     * is what triggers a comparison, and they are cleared when the hit or miss animation ends.
     */
    private Button selectedLeft; //which left button is pressed?
    private Button selectedRight; //which right button is pressed?

    /**
     * Computed from the display in onActivityCreated and reused by addPairButtons and by every
     * slide animation, which moves a button by one and a half of these widths.
     */
    private int leftButtonWidth; //width of left buttons
    private int rightButtonWidth; //width of right buttons
    /**
     * Applied to right buttons only; left buttons take their height from their text, with a
     * minimum of 100 for those added later.
     */
    private int buttonHeight; //height of buttons
    private Button continueButton;
    private Button exitButton;
    /**
     * Result statistics, filled in only when the last pair is matched: totalAttempts is correct
     * plus wrong, and successRate is correct divided by that total, times 100.
     */
    public Double totalAttempts;
    public Double successRate;

    SharedPreferences prefs;
    /**
     * False from the moment a pair is compared until its animation ends, so taps during an
     * animation are ignored and the selection fields cannot change under a running animator.
     */
    private boolean inputEnabled = true; //user inputs allowed
    /**
     * Incremented once per matched pair, when its slide-out ends; the result dialog opens only
     * when this equals allPairs.size() and both pending queues are empty.
     */
    private int completedCount = 0; //all matching pairs complete?
    /**
     * Integer success rate counted up by a background thread in steps of one; it is also the value
     * written as both the score and the previous rate.
     */
    int score = 0; // Animation score
    /**
     * Counts up to the rate stored by the previous completed test and drives the second progress
     * bar.
     */
    int displayedPreviousScore = 0; // Animated value of the previous success rate
    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that built
     * it; the posted code touches views, which is why the counting threads go through these
     * handlers instead of updating views themselves.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Kept as Double so successRate is computed in floating point: with int counters 8 / 9 would
     * give 0 instead of 0.888.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    public TextView headlineOne;
    public TextView headlineTwo;
    public TextView headlineThree;
    public TextView successRateLabel;
    TextView correctValueView;
    public TextView mismatchedLabel;
    public TextView matchedLabel;
    public TextView totalAttemptsLabel;
    TextView totalValueView;
    TextView wrongValueView;
    TextView progressPercentView;
    TextView previousPercentView;
    public TextView previousRateLabel;
    CardView mainCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;
    /**
     * Default-locale number format, so separators follow the device locale; the dialog code caps
     * it at two fraction digits.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance(); // Formats the statistics values in the result dialogs
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Only 0 and 1 are handled; any other value leaves buttons and dialog labels with their layout
     * defaults.
     */
    int themeMode;
    /**
     * Set in a result dialog's button handler just before writeColorPrefs stores it: the green
     * string for the top tier, the blue string for the other two.
     */
    String colorChoice;
    /**
     * The result dialog being shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    //LIFECYCLE METHODS
    @Override //Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its fields and handlers, when the activity is
        // recreated; the lists and buttons below are still rebuilt each time this method runs.
        setRetainInstance(true);

        //set up view variables
        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        //set up pairs and pending columns
        allPairs = new ArrayList<>();
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();
        // Each entry gets a distinct third argument from 0 to 7. Buttons are tagged with getLevel,
        // and matching depends on the two buttons of one entry carrying equal tags while buttons
        // of different entries do not.
        allPairs.add(new WordEntry("Die Schüler sich freuen auf die Ferien.", "Öğrenciler tatili sabırsızlıkla bekliyor.", 0));
        allPairs.add(new WordEntry("Hast du Lust auf ein Eis?", "Dondurma ister misin?", 1));
        allPairs.add(new WordEntry("Die Studenten interessieren sich für Rockmusik.", "Öğrenciler rock müziğe ilgi duyuyor.", 2));
        allPairs.add(new WordEntry("Der Vater ärgert sich über die hohen Kosten.", "Baba yüksek maliyetlere kızıyor.", 3));
        allPairs.add(new WordEntry("Die Frauen sprechen über die Lage in Europa.", "Kadınlar Avrupa'daki durum hakkında konuşuyorlar.", 4));
        allPairs.add(new WordEntry("Der Chef spricht mit einem Mitarbeiter.", "Patron bir çalışanla konuşuyor.", 5));
        allPairs.add(new WordEntry("Ich träume von einem neuen Auto.", "Yeni bir araba hayal ediyorum.", 6));
        allPairs.add(new WordEntry("Die Studentin bedankt sich für den neuen Mantel.", "Öğrenci yeni ceket için teşekkür ediyor.", 7));
        // Both queues start with the same eight entries in the same order; the separate shuffles
        // below give the two columns different orders.
        for(WordEntry pair : allPairs) //make all pairs pending
        {
            leftPending.add(pair);
            rightPending.add(pair);
        }

        //set up button dimensions
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        //populate (and shuffle) buttons in left and right columns
        //LEFT HALF
        Collections.shuffle(leftPending);
        for(int i = 0; i < 5; i++)
        {
            Button b = new Button(getContext());
            b.setText(leftPending.get(0).getWord());
            b.setAllCaps(false);
            b.setWidth(leftButtonWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources; the fourth, bottom margin reuses the
            // card_space_left value.
            params.setMargins(getResources().getInteger(R.integer.card_space_left), getResources().getInteger(R.integer.card_space_top), getResources().getInteger(R.integer.card_space_right), getResources().getInteger(R.integer.card_space_left));
            b.setLayoutParams(params);
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);
            // Theme 0 uses the light button drawable with dark text, theme 1 the night drawable
            // with light text.
            if (themeMode == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.button_white_pressed));
                b.setTextColor(getResources().getColor(R.color.black_text));
            } else if (themeMode == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.button_night_pressed));
                b.setTextColor(getResources().getColor(R.color.white_text));
            }
            // The tag is the only link between a left button and its right partner; the click
            // listeners compare tags to decide a hit.
            b.setTag(leftPending.get(0).getLevel());
            b.setOnClickListener(leftClickListener);
            // The touch listener only records the touch point for the reveal animation; the click
            // listener does the selection and comparison.
            b.setOnTouchListener(touchListener);
            leftColumn.addView(b);
            leftPending.remove(0);
        }

        //RIGHT HALF
        Collections.shuffle(rightPending);
        for(int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPending.get(0).getMeaning());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsRight.setMargins(getResources().getInteger(R.integer.card_space_left), getResources().getInteger(R.integer.card_space_top), getResources().getInteger(R.integer.card_space_right), getResources().getInteger(R.integer.card_space_left));
            rightButton.setLayoutParams(paramsRight);
            // Only right buttons get the fixed height computed from the screen.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_white_pressed));
                rightButton.setTextColor(getResources().getColor(R.color.black_text));
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.button_night_pressed));
                rightButton.setTextColor(getResources().getColor(R.color.white_text));
            }
            rightButton.setTag(rightPending.get(0).getLevel());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPending.remove(0);
        }

        //initially animate buttons in
        animateButtonsIn();
    }

    @Override //Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the saved theme; button and dialog colors depend on it.
        SharedPreferences prefs;
        // onCreate runs before onActivityCreated, so the buttons built there use this theme value;
        // the result dialogs read the same key again when they open.
        prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0); // 0 is the default value.
    }

    @Override //Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        //inflate view and return
        return inflater.inflate(R.layout.fragment_match, parent, false);
    }

    @Override //Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the current score field under its own file and key. commit writes synchronously, and
     * this runs once per counting step on the handler's thread.
     */
    private void writeScorePrefs(){
        SharedPreferences prefs1;
        prefs1 = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti13", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = prefs1.edit();
        editor4.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri13", score);
        // Returns only once the value is written, so the step after it sees the saved value.
        editor4.commit();
    }

    /**
     * Writes the current score as the previous rate that the next completed test will show. The
     * dialog reads this key before any counting step has run, which is how it shows the last run's
     * value rather than this one.
     */
    private void writePreviousScorePrefs(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = prefs.edit();
        editor3.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", score);
        editor3.commit();

        // Re-fetches the same file into the prefs field, which the dialog code reuses to read the
        // previous rate.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", Activity.MODE_PRIVATE);
    }

    /**
     * Stores colorChoice, the resource string chosen by the result tier; commit finishes before
     * the caller sends its broadcast.
     */
    private void writeColorPrefs(){
        SharedPreferences prefsColor;
        prefsColor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet13", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editorColor = prefsColor.edit();
        editorColor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri13", colorChoice);
        editorColor.commit();
    }


    //CLASS METHODS

    //compute button sizes from the screen size
    private int computeButtonHeight()
    {
        // Reads the display size in pixels; each of the three size methods queries it separately.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Roughly a seventh of the height: a 1920-pixel-tall display gives 1920 / 7.1 = 270.4,
        // cast down to 270.
        return (int)((double)size.y / 7.1);
    }
    private int computeLeftButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Left buttons are wider than right ones: on a 1080-pixel-wide display this gives 1080 /
        // 1.8 = 600, against 1080 / 2.5 = 432 for the right column.
        return (int)((double)size.x / 1.8);
    }
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.x / 2.5);
    }

    //animate the first buttons of both columns in
    private void animateButtonsIn()
    {
        for(int i = 0; i < leftColumn.getChildCount(); i++)
        {
            // Index 4 - i walks the column from bottom to top, so this expects exactly the five
            // children added in onActivityCreated.
            Button button = (Button)leftColumn.getChildAt(4 - i);
            ObjectAnimator myAnim = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            // Durations grow by 70 ms per step: the bottom button takes 400 ms and the top one 400
            // + 4 × 70 = 680 ms, so the buttons settle from the bottom up.
            myAnim.setDuration(400 + (i * 70));
            myAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            myAnim.start();
        }
        for(int i = 0; i < rightColumn.getChildCount(); i++)
        {
            Button button = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator myAnim = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            myAnim.setDuration(400 + (i * 70));
            myAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            myAnim.start();
        }
    }

    //animate out two buttons and check whether all pairs complete
    private void animateOutAndCheckEnd()
    {
        // The animators capture the current selectedLeft and selectedRight; inputEnabled is false
        // here, so those fields stay put until onAnimationEnd clears them.
        final ObjectAnimator outLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        final ObjectAnimator outRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outLeft, outRight);
        set.setInterpolator(new LinearInterpolator());
        // Both slides run 300 ms at constant speed, and the completion logic below runs once, when
        // the whole set ends.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the column closes the gap and the remaining
                // buttons move up.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE); //remove pair from view
                selectedLeft = null;
                selectedRight = null; //clear buttons
                // Input comes back only after both selections are cleared, so the next tap starts
                // a fresh comparison.
                inputEnabled = true; //inputs available again
                // The hit is counted here, after the slide-out, not in the click listener.
                completedCount++; //increase completed count

                //if true all pairs are complete
                if(rightPending.size() == 0 && leftPending.size() == 0)
                {
                    // The queues are empty at every check from the fourth hit on, so this count
                    // check holds back the dialog until the eighth hit.
                    if(completedCount == allPairs.size())
                    {
                        // correctCount is 8 by now, one per pair. Example: 8 correct and 2 wrong
                        // give netScore 6, totalAttempts 10 and successRate 80.0. totalAttempts is
                        // at least 8, so the division never sees zero.
                        netScore = correctCount - wrongCount; // These stat calculations are made.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount/totalAttempts)*100;
                        // Net 7 or 8 means at most one wrong attempt; this tier uses the first
                        // layout, headlineOne and the green colour string.
                        if (netScore >= 7) { // The dialog that opens when the net score is 7 or more.
                            // Inflated without a parent because it becomes the dialog's content
                            // view. Each tier repeats this block, differing only in layout,
                            // headline field and colour string.
                            final CardView congratsCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_congrats, null);
                            mainCard = (CardView) congratsCard.findViewById(R.id.main_card); // We map the cards under the Congratz dialog.
                            secondCard = (CardView) congratsCard.findViewById(R.id.second_card);
                            thirdCard = (CardView) congratsCard.findViewById(R.id.third_card);
                            fourthCard = (CardView) congratsCard.findViewById(R.id.fourth_card);
                            fifthCard = (CardView) congratsCard.findViewById(R.id.fifth_card);
                            sixthCard = (CardView) congratsCard.findViewById(R.id.sixth_card);
                            continueButton = (Button) congratsCard.findViewById(R.id.continue_button); // Mapping buttons.
                            exitButton = (Button) congratsCard.findViewById(R.id.ending_button);
                            headlineOne = (TextView) congratsCard.findViewById(R.id.headlineText); // Mapping the title.
                            totalAttemptsLabel = (TextView) congratsCard.findViewById(R.id.total_labelText); // We assign labels and number placeholders of statistics values.
                            matchedLabel = (TextView) congratsCard.findViewById(R.id.matched_labelText);
                            mismatchedLabel = (TextView) congratsCard.findViewById(R.id.mismatched_labelText);
                            successRateLabel = (TextView) congratsCard.findViewById(R.id.success_rate_labelText);
                            previousRateLabel = (TextView) congratsCard.findViewById(R.id.last_success_rate_labelText);
                            totalValueView = (TextView) congratsCard.findViewById(R.id.total_valueText);
                            correctValueView = (TextView) congratsCard.findViewById(R.id.matched_valueText);
                            wrongValueView = (TextView) congratsCard.findViewById(R.id.mismatched_valueText);
                            progressPercentView = (TextView) congratsCard.findViewById(R.id.percent_text);
                            previousPercentView = (TextView) congratsCard.findViewById(R.id.last_percent_text);
                            progressBar = (ProgressBar) congratsCard.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) congratsCard.findViewById(R.id.last_progress_bar);
                            // The counts are whole numbers, so with this limit they print without
                            // a fraction, 10 rather than 10.0.
                            percentFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so onDestroyView can dismiss it if the
                            // view goes away while it is open.
                            final Dialog congratsDialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle); // We set the style of the dialog.
                            congratsDialog.setContentView(congratsCard);
                            // A transparent window background lets the card's own rounded
                            // background show as the dialog's shape.
                            congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // Transparent window background.
                            String convertedTotalAttempts = percentFormat.format(totalAttempts); // We set labels and number placeholder of statistics values.
                            String convertedCorrectCount = percentFormat.format(correctCount);
                            String convertedWrongCount = percentFormat.format(wrongCount);
                            totalValueView.setText(convertedTotalAttempts);
                            correctValueView.setText(convertedCorrectCount);
                            wrongValueView.setText(convertedWrongCount);
                            // Labels are set in code, not from resources, in Turkish like the
                            // translations.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı"); // Write to the text fields.
                            matchedLabel.setText("Doğru Eşleştirme Sayısı");
                            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences prefsTheme;
                            // Only mainCard's background and the headline and label colours follow
                            // the theme; the other cards and the value texts keep their layout
                            // styling.
                            prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsTheme.getInt("temaDegistirDeger", 0); // 0 is the default value.
                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background);
                                mainCard.setBackground(drawable);
                                headlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background_night);
                                mainCard.setBackground(drawable);
                                headlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_headline_night)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                            }
                            // Counting runs off the UI thread, and each step is posted to
                            // scoreHandler for the view updates and writes.
                            new Thread(new Runnable() { // Counts the score up on a background thread.
                                public void run() {
                                    // Counts in whole steps until score reaches or passes
                                    // successRate, so a fractional rate rounds up. With 8 correct
                                    // and 1 wrong, successRate is 88.89 and the loop stops when
                                    // score becomes 89. score starts wherever it was left, 0 on a
                                    // new fragment.
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        // Each step posts a UI update. The posted code shows the
                                        // value the step reached.
                                        scoreHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText("" + shownScore + "%");
                                                // These save the score field rather than shownScore.
                                                // The field may already be ahead of this step, but
                                                // after the last posted runnable both files hold the
                                                // final count.
                                                writeScorePrefs();
                                                writePreviousScorePrefs();

                                            }
                                        });
                                        try {
                                            // A zero sleep adds no pause between steps.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Read on the UI thread right after starting the counting thread. The
                            // writes above run only when their posted runnables are taken from
                            // scoreHandler's queue, which cannot happen during this callback when
                            // the handler is on this same thread, so this gets the rate saved by
                            // the last completed test, or 0 if there was none.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", Activity.MODE_PRIVATE);
                            int savedPreviousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", 0);
                            new Thread(new Runnable() { // Counts the previous success rate up on a background thread.
                                public void run() {
                                    // Counts the second bar up to the saved rate. When the saved
                                    // value is 0 the loop does not run, and the bar and text keep
                                    // their layout values.
                                    while (displayedPreviousScore < savedPreviousValue) {
                                        displayedPreviousScore++;
                                        final int shownDisplayedPreviousScore = displayedPreviousScore;
                                        previousHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousScore);
                                                previousPercentView.setText("" + shownDisplayedPreviousScore + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Back presses and outside taps cannot close it, so the two buttons
                            // below are the only way out.
                            congratsDialog.setCancelable(false);
                            congratsDialog.show(); // The dialog opens.
                            // Both buttons save the colour choice and send the broadcast before
                            // dismissing; the exit button also finishes the host activity.
                            continueButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Green marks the top tier; the two lower tiers store the blue
                                    // string instead.
                                    colorChoice = getResources().getString(R.string.set_green_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                }
                            }));
                            exitButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.set_green_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                    getActivity().finish();
                                }
                            }));
                        }
                        else if (netScore < 7 && netScore >= 4) { // The dialog that opens when the net score is 4 or more but below 7.
                            final CardView congratsCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_congrats_middle, null);
                            mainCard = (CardView) congratsCard.findViewById(R.id.main_card); // We map the cards under the Mid-Level Congratz dialog.
                            secondCard = (CardView) congratsCard.findViewById(R.id.second_card);
                            thirdCard = (CardView) congratsCard.findViewById(R.id.third_card);
                            fourthCard = (CardView) congratsCard.findViewById(R.id.fourth_card);
                            fifthCard = (CardView) congratsCard.findViewById(R.id.fifth_card);
                            sixthCard = (CardView) congratsCard.findViewById(R.id.sixth_card);
                            continueButton = (Button) congratsCard.findViewById(R.id.continue_button); // Mapping buttons.
                            exitButton = (Button) congratsCard.findViewById(R.id.ending_button);
                            headlineTwo = (TextView) congratsCard.findViewById(R.id.headlineTextMiddle); // Mapping the title.
                            totalAttemptsLabel = (TextView) congratsCard.findViewById(R.id.total_labelText); // We assign labels and number placeholders of statistics values.
                            matchedLabel = (TextView) congratsCard.findViewById(R.id.matched_labelText);
                            mismatchedLabel = (TextView) congratsCard.findViewById(R.id.mismatched_labelText);
                            successRateLabel = (TextView) congratsCard.findViewById(R.id.success_rate_labelText);
                            previousRateLabel = (TextView) congratsCard.findViewById(R.id.last_success_rate_labelText);
                            totalValueView = (TextView) congratsCard.findViewById(R.id.total_valueText);
                            correctValueView = (TextView) congratsCard.findViewById(R.id.matched_valueText);
                            wrongValueView = (TextView) congratsCard.findViewById(R.id.mismatched_valueText);
                            progressPercentView = (TextView) congratsCard.findViewById(R.id.percent_text);
                            previousPercentView = (TextView) congratsCard.findViewById(R.id.last_percent_text);
                            progressBar = (ProgressBar) congratsCard.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) congratsCard.findViewById(R.id.last_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog congratsDialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle); // We set the style of the dialog.
                            congratsDialog.setContentView(congratsCard);
                            congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // Transparent window background.
                            String convertedTotalAttempts = percentFormat.format(totalAttempts); // We set labels and number placeholder of statistics values.
                            String convertedCorrectCount = percentFormat.format(correctCount);
                            String convertedWrongCount = percentFormat.format(wrongCount);
                            totalValueView.setText(convertedTotalAttempts);
                            correctValueView.setText(convertedCorrectCount);
                            wrongValueView.setText(convertedWrongCount);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı"); // Write to the text fields.
                            matchedLabel.setText("Doğru Eşleştirme Sayısı");
                            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences prefsTheme;
                            prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsTheme.getInt("temaDegistirDeger", 0); // 0 is the default value.
                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background);
                                mainCard.setBackground(drawable);
                                headlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background_night);
                                mainCard.setBackground(drawable);
                                headlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_headline_night)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                            }
                            // Same counting and writes as in the top tier.
                            new Thread(new Runnable() { // Counts the score up on a background thread.
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        scoreHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText("" + shownScore + "%");
                                                writeScorePrefs();
                                                writePreviousScorePrefs();

                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Same read of the previous rate before any counting step has run, as
                            // in the top tier.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", Activity.MODE_PRIVATE);
                            int savedPreviousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", 0);
                            new Thread(new Runnable() { // Counts the previous success rate up on a background thread.
                                public void run() {
                                    while (displayedPreviousScore < savedPreviousValue) {
                                        displayedPreviousScore++;
                                        final int shownDisplayedPreviousScore = displayedPreviousScore;
                                        previousHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousScore);
                                                previousPercentView.setText("" + shownDisplayedPreviousScore + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            congratsDialog.setCancelable(false);
                            congratsDialog.show(); // The dialog opens.
                            continueButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.set_blue_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                }
                            }));
                            exitButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.set_blue_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                    getActivity().finish();
                                }
                            }));
                        } else if (netScore < 4) { // The dialog that opens when the net score is below 4.
                            final CardView congratsCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_congrats_low, null);
                            mainCard = (CardView) congratsCard.findViewById(R.id.main_card); // We map the cards under the Congratz dialog (Sad Mode).
                            secondCard = (CardView) congratsCard.findViewById(R.id.second_card);
                            thirdCard = (CardView) congratsCard.findViewById(R.id.third_card);
                            fourthCard = (CardView) congratsCard.findViewById(R.id.fourth_card);
                            fifthCard = (CardView) congratsCard.findViewById(R.id.fifth_card);
                            sixthCard = (CardView) congratsCard.findViewById(R.id.sixth_card);
                            continueButton = (Button) congratsCard.findViewById(R.id.continue_button); // Mapping buttons.
                            exitButton = (Button) congratsCard.findViewById(R.id.ending_button);
                            headlineThree = (TextView) congratsCard.findViewById(R.id.headlineTextLow); // Mapping the title.
                            totalAttemptsLabel = (TextView) congratsCard.findViewById(R.id.total_labelText); // We assign labels and number placeholders of statistics values.
                            matchedLabel = (TextView) congratsCard.findViewById(R.id.matched_labelText);
                            mismatchedLabel = (TextView) congratsCard.findViewById(R.id.mismatched_labelText);
                            successRateLabel = (TextView) congratsCard.findViewById(R.id.success_rate_labelText);
                            previousRateLabel = (TextView) congratsCard.findViewById(R.id.last_success_rate_labelText);
                            totalValueView = (TextView) congratsCard.findViewById(R.id.total_valueText);
                            correctValueView = (TextView) congratsCard.findViewById(R.id.matched_valueText);
                            wrongValueView = (TextView) congratsCard.findViewById(R.id.mismatched_valueText);
                            progressPercentView = (TextView) congratsCard.findViewById(R.id.percent_text);
                            previousPercentView = (TextView) congratsCard.findViewById(R.id.last_percent_text);
                            progressBar = (ProgressBar) congratsCard.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) congratsCard.findViewById(R.id.last_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog congratsDialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle); // We set the style of the dialog.
                            congratsDialog.setContentView(congratsCard);
                            congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // Transparent window background.
                            String convertedTotalAttempts = percentFormat.format(totalAttempts); // We set labels and number placeholder of statistics values.
                            String convertedCorrectCount = percentFormat.format(correctCount);
                            String convertedWrongCount = percentFormat.format(wrongCount);
                            totalValueView.setText(convertedTotalAttempts);
                            correctValueView.setText(convertedCorrectCount);
                            wrongValueView.setText(convertedWrongCount);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı"); // Write to the text fields.
                            matchedLabel.setText("Doğru Eşleştirme Sayısı");
                            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences prefsTheme;
                            prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsTheme.getInt("temaDegistirDeger", 0); // 0 is the default value.
                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background);
                                mainCard.setBackground(drawable);
                                headlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gray_text)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_primary_support_background_night);
                                mainCard.setBackground(drawable);
                                headlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_headline_night)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_night)));
                            }
                            // Same counting and writes as in the other two tiers.
                            new Thread(new Runnable() { // Counts the score up on a background thread.
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        scoreHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentView.setText("" + shownScore + "%");
                                                writeScorePrefs();
                                                writePreviousScorePrefs();

                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Same read of the previous rate as in the other tiers.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", Activity.MODE_PRIVATE);
                            int savedPreviousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani13", 0);
                            new Thread(new Runnable() { // Counts the previous success rate up on a background thread.
                                public void run() {
                                    while (displayedPreviousScore < savedPreviousValue) {
                                        displayedPreviousScore++;
                                        final int shownDisplayedPreviousScore = displayedPreviousScore;
                                        previousHandler.post(new Runnable() { // UI updates run on the handler.
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousScore);
                                                previousPercentView.setText("" + shownDisplayedPreviousScore + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            congratsDialog.setCancelable(false);
                            congratsDialog.show(); // The dialog opens.
                            continueButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The low tier stores the blue string, like the middle tier.
                                    colorChoice = getResources().getString(R.string.set_blue_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                }
                            }));
                            exitButton.setOnClickListener((new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.set_blue_color);
                                    writeColorPrefs();
                                    sendResultIntent();
                                    congratsDialog.dismiss();
                                    getActivity().finish();
                                }
                            }));
                        }
                    }
                }

                //else add more items
                else
                    addPairButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Starts both slides together; the listener above handles their shared end.
        set.start();
    }

    /**
     * Sends a local broadcast that carries only the fixed string "1", not the score. It reaches
     * only receivers registered with LocalBroadcastManager in this process for this action.
     */
    private void sendResultIntent()
    {
        // Both the action and the extra key must match what the receiver looks for.
        Intent i = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder13");
        String degerStr = "1";
        i.putExtra("almancaA2_2Unite16EslestirmeTestiDeger13", degerStr);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    //flash a matched pair, then animate it out
    private void revealMatchedPair(final Button leftButton, final Button rightButton)
    {
        // The circle radius is the left button's diagonal: width 600 and height 200 give about
        // 632.5. The same radius is used for the right button, which is narrower with the default
        // sizes.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals use the last touch point, measured in the touched button's coordinates, so
        // on the button tapped first the circle may not start where that button was tapped.
        Animator left = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set at animation start, so the reveal spreads the correct-answer
                // colour across the button. Matched buttons are never untinted because they leave
                // the screen.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.positive_ans)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.positive_ans_night)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left animator moves on to the next step. Both last 400 ms and start
                // together, so the right one ends at about the same time and its end listener does
                // nothing.
                animateOutAndCheckEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // This listener only tints the right button; the step after the reveal belongs to the left
        // listener.
        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.positive_ans)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.positive_ans_night)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Started back to back so both circles grow in step.
        left.start();
        right.start();
    }
    /**
     * Same reveal as a hit but in the wrong-answer colour. Each side restores its own tint and
     * clears its own selection when done, so the pair stays on screen for another try.
     */
    private void revealMismatchedPair(final Button leftButton, final Button rightButton)
    {
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator left = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.negative_ans)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.negative_ans_night)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores the unselected look: grey tint on theme 0 and no tint on theme 1, the
                // same values the click listeners use to unhighlight.
                leftButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.material_grey_300)));
                selectedLeft = null;
                // Both end listeners re-enable input; the two animations run 400 ms each from the
                // same start.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.negative_ans)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.negative_ans_night)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Mirrors the left side: resets the tint and clears only the right selection.
                rightButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.material_grey_300)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        left.start();
        right.start();
    }

    //animate in a new pair of buttons
    private void addPairButtons()
    {
        //left
        final Button b = new Button(getContext());
        // Takes the head of each pending queue and inserts it as the top button of its column,
        // sliding in over 700 ms. It is called only while the queues hold entries, and the two
        // queues always have the same size because every removal takes one from each.
        b.setText(leftPending.get(0).getWord());
        b.setAllCaps(false);
        b.setWidth(leftButtonWidth);
        // Left buttons added here get a minimum height of 100 pixels, which the first five do not;
        // right buttons use buttonHeight instead.
        b.setMinHeight(100);
        b.setElegantTextHeight(true);
        b.setTextSize(13);
        if (themeMode == 0) {
            b.setBackground(getResources().getDrawable(R.drawable.button_white_pressed));
            b.setTextColor(getResources().getColor(R.color.black_text));
        } else if (themeMode == 1) {
            b.setBackground(getResources().getDrawable(R.drawable.button_night_pressed));
            b.setTextColor(getResources().getColor(R.color.white_text));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.card_space_left), getResources().getInteger(R.integer.card_space_top), getResources().getInteger(R.integer.card_space_right), getResources().getInteger(R.integer.card_space_left));
        b.setLayoutParams(params);
        b.setGravity(Gravity.CENTER);
        b.setTag(leftPending.get(0).getLevel());
        b.setOnClickListener(leftClickListener);
        b.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column.
        leftColumn.addView(b, 0);
        ObjectAnimator myAnim = ObjectAnimator.ofFloat(b, "translationX", -leftButtonWidth * 1.5f, 0);
        myAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnim.setDuration(700);
        myAnim.start();
        // Removed only after the button has been built from it, keeping the queue head and the new
        // button in step.
        leftPending.remove(0);

        //right
        final Button rightButton = new Button(getContext());
        // The right queue's head is an independent draw, so this translation may belong to a
        // sentence already on screen rather than to the one just added.
        rightButton.setText(rightPending.get(0).getMeaning());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_white_pressed));
            rightButton.setTextColor(getResources().getColor(R.color.black_text));
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_night_pressed));
            rightButton.setTextColor(getResources().getColor(R.color.white_text));
        }
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRight.setMargins(getResources().getInteger(R.integer.card_space_left), getResources().getInteger(R.integer.card_space_top), getResources().getInteger(R.integer.card_space_right), getResources().getInteger(R.integer.card_space_left));
        rightButton.setLayoutParams(paramsRight);
        rightButton.setTextSize(13);
        rightButton.setTag(rightPending.get(0).getLevel());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserted at the top as well, so both new buttons appear in the same row position.
        rightColumn.addView(rightButton, 0);
        ObjectAnimator myAnimR = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        myAnimR.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimR.setDuration(700);
        myAnimR.start();
        rightPending.remove(0);
    }

    /**
     * Only records where the finger is, for the reveal animations, and logs it. Returning false
     * leaves the event unconsumed, so the button still gets its normal press handling and its
     * click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) { //touch
            // Coordinates are relative to the touched view, which is the frame
            // createCircularReveal uses for its centre.
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();
            String outputString = "";
            switch(motionEvent.getAction())
            {
                case MotionEvent.ACTION_UP:
                    outputString = "touched up";
                    break;
                case MotionEvent.ACTION_DOWN:
                    outputString = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    outputString = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                // Other actions, such as a cancel, skip the log; the touch point has still been
                // recorded.
                default:
                    return false;
            }
            Log.i("BoardFragment", outputString);
            return false;
        }
    };
    /**
     * A right tap either completes a comparison, when a left button is chosen, or makes this
     * button the right-hand choice and highlights it.
     */
    private  View.OnClickListener rightClickListener = new View.OnClickListener() { //right button click
        @Override
        public void onClick(View view) {
            // Ignores taps while a pair animation is running.
            if(!inputEnabled)
                return;
            if(selectedLeft != null) // When you click one word from the left,
            {
                selectedRight = (Button) view;
                // Equal tags mean the two buttons came from the same entry.
                if(selectedLeft.getTag() == selectedRight.getTag()) //matched?
                {
                    inputEnabled = false; //turn off inputs
                    revealMatchedPair(selectedLeft, selectedRight);
                    // The counters change as soon as the pair is compared, before its animation
                    // finishes.
                    correctCount++;
                }
                else
                {
                    inputEnabled = false; //turn off inputs
                    revealMismatchedPair(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Kept current after every comparison; the result dialog computes it again from
                // the same counts.
                netScore = correctCount - wrongCount; // We update the net score variable each time.
            }
            else
            {
                // With no left choice yet, a new right tap unhighlights the previous right choice
                // and highlights the tapped one. Tapping the chosen button again sets its
                // highlight back, so it stays chosen.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.material_grey_300)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                        selectedRight = (Button) view; // Record which word you clicked from the right column.
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue_night)));
                        selectedRight = (Button) view; // Record which word you clicked from the right column.
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue_night)));
                    }
                }
            }
        }
    };
    /**
     * Mirror of the right listener with the sides swapped: a left tap after a right choice
     * completes the comparison, otherwise it moves the left-hand choice.
     */
    private  View.OnClickListener leftClickListener = new View.OnClickListener() { //left button click
        @Override
        public void onClick(View view) {
            if(!inputEnabled)
                return;
            if(selectedRight != null) // If you click one word from the right,
            {
                selectedLeft = (Button) view;
                if(selectedLeft.getTag() == selectedRight.getTag()) //matched?
                {
                    inputEnabled = false; //turn off inputs
                    revealMatchedPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else
                {
                    inputEnabled = false; //turn off inputs
                    revealMismatchedPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount; // We update the net score variable each time.
            }
            else
            {
                // Theme 0 unhighlights with the grey tint; theme 1 clears the tint, matching what
                // revealMismatchedPair restores.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.material_grey_300)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                        selectedLeft = (Button) view; // Record which word you clicked from the left column.
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue_night)));
                        selectedLeft = (Button) view; // Record which word you clicked from the left column.
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue_night)));
                    }
                }
            }
        }
    };

    /**
     * Dismisses a result dialog still showing when the view is torn down, and drops the reference
     * so a second teardown does not dismiss it again.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
