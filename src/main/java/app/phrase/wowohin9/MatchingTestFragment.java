/*
 * Runs a two-column matching test: six fixed sentence pairs are shuffled separately for each
 * column, five buttons per column are built and slid in, and the player taps one button on each
 * side to pair them. Taps go through leftClickListener and rightClickListener, which share
 * selectedLeftButton, selectedRightButton and inputEnabled. When the two tags match,
 * animateCorrectPair hands over to slideOutAndShowResults, which hides both buttons and then
 * either refills the rows with addPairButtons or, after the sixth match, opens one of three result
 * dialogs chosen by correct minus wrong. A mismatch goes to animateWrongPair, which only clears
 * the selection. The result dialogs count the new and previous percentages up through worker
 * threads that post to handlers, save the score, the new rate and a colour string to
 * SharedPreferences, and send a local broadcast from either button.
 */
package app.phrase.wowohin9;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import phraseentry.PhraseEntry;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * All test state lives in fields of this fragment. The lifecycle order matters: onCreate reads
 * themeIndex, onCreateView inflates the layout, and onActivityCreated builds the buttons, which
 * uses themeIndex to pick their colours.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * The two columns. Later buttons are inserted at index 0, so the newest pair appears at the
     * top of each row.
     */
    private LinearLayout leftButtonRow, rightButtonRow;

    /**
     * Raw lists of PhraseEntry. allPairs keeps all six entries for the final count check.
     * leftPairs and rightPairs are queues drained from index 0 as buttons are made, so their size
     * is the number of entries not yet shown in that column.
     */
    private List allPairs, leftPairs, rightPairs;

    /**
     * Last touch position, in the coordinates of the button that was touched. touchListener writes
     * it and both circular reveals use it as their centre.
     */
    private int touchX, touchY;

    /**
     * Current selection per side, with null meaning nothing is picked. Outside a running animation
     * at most one of the two is set, because a tap on the other side while one is set judges the
     * pair at once.
     */
    private Button selectedLeftButton, selectedRightButton;

    /**
     * Pixel sizes taken from the display once in onActivityCreated. They are reused for every
     * button and for every slide distance.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * Buttons of the result dialog built most recently; each dialog method reassigns them.
     */
    private Button continueButton, finishButton;

    /**
     * Set to false while a pair animation runs. Both click listeners return at once while it is
     * false, so a third tap cannot change the selection in the middle of an animation.
     */
    private boolean inputEnabled = true;

    /**
     * Number of correct pairs whose slide-out has finished. The test ends when this equals
     * allPairs.size(), which is six here.
     */
    private int matchedCount = 0;

    /**
     * Texts of the result dialog. Each dialog variant looks up and colours only its own header: A
     * for high, B for mid, C for low.
     */
    public TextView resultHeaderA, resultHeaderB, resultHeaderC, totalAttemptsLabel, correctMatchLabel, wrongMatchLabel, successRateLabel, previousRateLabel;

    /**
     * Cards of the result dialog. Only dialogCard gets a themed background; the other five are
     * looked up but not changed.
     */
    CardView dialogCard, statsCardOne, statsCardTwo, statsCardThree, statsCardFour, statsCardFive;

    /**
     * Value texts of the result dialog: the three counts and the two percentage labels next to the
     * bars.
     */
    TextView totalValueView, correctValueView, wrongValueView, percentText, previousPercentText;

    /**
     * Bars for the new success rate and the previous one.
     */
    ProgressBar percentBar, previousPercentBar;

    /**
     * Boxed Double statistics. totalAttempts and successRate stay null until the sixth match.
     * scoreDifference is refreshed after each judged pair and computed again at the end.
     */
    public Double totalAttempts, correctCount, wrongCount, successRate, scoreDifference;

    /**
     * Percent currently shown by the new-rate bar. A worker thread counts it up, and it is also
     * the value that saveScore and savePreviousRate store.
     */
    int displayedPercent = 0;

    /**
     * Percent currently shown by the previous-rate bar. It is counted up by its own worker thread
     * toward the stored previous rate.
     */
    int displayedPreviousPercent = 0;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this fragment. The posted tasks touch views, so that thread has to be the UI
     * thread.
     */
    private Handler successHandler = new Handler();

    /**
     * Separate handler for the previous-rate count-up; it is bound the same way as successHandler.
     */
    private Handler previousHandler = new Handler();

    /**
     * Shared formatter for the count texts. The dialogs cap it at two fraction digits, so a whole
     * count such as 8.0 prints as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * 0 picks the *_acik resources and 1 the *_koyu ones. Any other value skips every theme
     * branch, so buttons keep their default look and taps select nothing.
     */
    int themeIndex;

    /**
     * SharedPreferences file that was opened most recently. After a dialog opens it points at the
     * previous-rate file.
     */
    SharedPreferences prefs;

    /**
     * String resource chosen by a result dialog button and written out by saveSelectedColor.
     */
    String savedColor;
    /**
     * Result dialog that was shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    {
        // Counts start at 0.0 because they are boxed Double. A += on a null Double would throw
        // NullPointerException when it unboxes.
        wrongCount = correctCount = 0.0;
    }

    /**
     * Only delegates to the superclass; the test is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole board: the pair lists, the five shuffled buttons per column and the
     * slide-in animation. It needs the activity attached and relies on themeIndex having been read
     * in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance, and its fields, across activity re-creation. onActivityCreated
        // still runs again for the new activity, so the lists and buttons below are rebuilt.
        setRetainInstance(true);

        // The rows are looked up through the activity's view hierarchy. If an id is not found the
        // result is null, and the later addView calls would throw.
        leftButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        // we first set some empty lists for all of our pairs then write values in them
        allPairs = new ArrayList();
        // Separate lists let each column be shuffled and drained on its own while allPairs keeps
        // its original order.
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        // Each entry holds a German sentence, its Turkish translation and an int from 0 to 5. The
        // buttons of both columns are tagged with getResId() of the same entry, so the two buttons
        // of one entry carry the same tag.
        allPairs.add(new PhraseEntry("Das WC ist gegenüber von dem Raum.", "Tuvalet odanın karşısındadır.", 0));
        allPairs.add(new PhraseEntry("Das Kino ist gegenüber von der Disko.", "Sinema diskonun karşısındadır.", 1));
        allPairs.add(new PhraseEntry("Der Supermarkt ist gegenüber vom Kino.", "Süpermarket sinemanın karşısındadır.", 2));
        allPairs.add(new PhraseEntry("Die Bibliothek ist gegenüber vom Theater.", "Kütüphane tiyatronun karşısındadır.", 3));
        allPairs.add(new PhraseEntry("Das Krankenhaus ist gegenüber vom Hotel.", "Hastane otelin karşısındadır.", 4));
        allPairs.add(new PhraseEntry("Der Bahnhof ist gegenüber von der Bank.", "Tren istasyonu bankanın karşısındadır.", 5));

        //now let's write pairs into their own lists.
        for (Object pair : allPairs) {
            // Both column lists hold references to the same six entry objects, not copies of them.
            leftPairs.add(pair);
        }

        for (Object pair : allPairs) {
            rightPairs.add(pair);
        }

        //capture default width and height values
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        /**
         * this loop creates buttons on the left row
         **/

        //first mix things up
        Collections.shuffle(leftPairs);

        //five buttons are shown at a time in each row
        for (int i = 0; i < 5; i++) {
            // Each pass reads index 0, builds a button from it and then removes it. After five
            // passes leftPairs holds the single remaining entry, which addPairButtons uses after
            // the first correct match.
            Button entryOutput = new Button(getContext());
            // Left buttons show getSource() of the entry.
            entryOutput.setText(((PhraseEntry) leftPairs.get(0)).getSource());
            entryOutput.setAllCaps(false);
            // Left buttons get only a width. Their height wraps the text, unlike right buttons,
            // which get a fixed height.
            entryOutput.setWidth(leftButtonWidth);
            entryOutput.setElegantTextHeight(true);

            LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these integer resources are used as raw pixel counts.
            // Every button in both columns uses the same four values.
            entryParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            entryOutput.setLayoutParams(entryParams);
            entryOutput.setTextSize(13);
            entryOutput.setGravity(Gravity.CENTER);

            // Light or dark drawable and text colour, chosen by themeIndex from onCreate.
            if (themeIndex == 0) {
                entryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                entryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                entryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                entryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // The tag is read from the same entry whose text was just shown. The click listeners
            // compare these tags to judge a pair.
            entryOutput.setTag(((PhraseEntry) leftPairs.get(0)).getResId());
            // The click listener judges the pair. The touch listener only records the touch
            // coordinates and returns false, so the click still fires.
            entryOutput.setOnClickListener(leftClickListener);
            entryOutput.setOnTouchListener(touchListener);

            leftButtonRow.addView(entryOutput);
            // Removal has to come after both reads of index 0, the text and the tag. Removing
            // earlier would pair the text of one entry with the tag of the next.
            leftPairs.remove(0);
        }

        //and this one below creates buttons on the right row
        Collections.shuffle(rightPairs);
        // The right column is shuffled on its own, so a pair's two buttons usually sit at
        // different row positions. The right buttons are built like the left ones, but with a
        // fixed height and without elegant text height or centred gravity.
        for (int i = 0; i < 5; i++) {
            Button rightEntryOutput = new Button(getContext());
            // Right buttons show getTranslation() of the entry.
            rightEntryOutput.setText(((PhraseEntry) rightPairs.get(0)).getTranslation());
            rightEntryOutput.setAllCaps(false);
            rightEntryOutput.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams forTransitions = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            forTransitions.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            rightEntryOutput.setLayoutParams(forTransitions);

            // A fixed height of buttonHeight, for example 270 px on a display 1920 px tall.
            rightEntryOutput.setHeight(buttonHeight);
            rightEntryOutput.setTextSize(13);

            if (themeIndex == 0) {
                rightEntryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightEntryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                rightEntryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightEntryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // Tag taken from the same entry as the text, matching the tag scheme of the left
            // column.
            rightEntryOutput.setTag(((PhraseEntry) rightPairs.get(0)).getResId());
            rightEntryOutput.setOnClickListener(rightClickListener);
            rightEntryOutput.setOnTouchListener(touchListener);

            rightButtonRow.addView(rightEntryOutput);
            rightPairs.remove(0);
        }

        //slide the buttons in from both sides
        animateRowsIn();

    }

    /**
     * Display width divided by 1.8 and truncated to int. Example: 1080 / 1.8 = 600.
     */
    private int computeLeftButtonWidth() {
        Display entryDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point startWidth = new Point();
        entryDisplay.getSize(startWidth);

        // The cast truncates, so a width of 1079 gives 599.44, which becomes 599.
        return (int) (startWidth.x / 1.8);
    }

    /**
     * Display width divided by 2.5 and truncated. Example: 1080 / 2.5 = 432, so both columns
     * together take 1032 of 1080 px before margins.
     */
    private int computeRightButtonWidth() {

        Display entryDisplayForRight = getActivity().getWindowManager().getDefaultDisplay();
        Point startWidthForRight = new Point();
        entryDisplayForRight.getSize(startWidthForRight);

        return (int) (startWidthForRight.x / 2.5);
    }

    /**
     * Display height divided by 7.1 and truncated. Example: 1920 / 7.1 = 270.42, which becomes
     * 270.
     */
    private int computeButtonHeight() {

        Display entryDisplayForHeight = getActivity().getWindowManager().getDefaultDisplay();
        Point startHeight = new Point();
        entryDisplayForHeight.getSize(startHeight);

        return (int) (startHeight.y / 7.1);
    }

    /**
     * Slides every button of each row in from 1.5 button widths outside its own side to its
     * resting position. All animations start together, and their durations are staggered.
     */
    private void animateRowsIn() {

        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // getChildAt(4 - i) maps i = 0..4 to children 4..0, so this expects exactly five
            // children. Child 4, the bottom one, gets 400 ms and child 0, the top one, gets 680
            // ms, so the buttons land from the bottom up. For a width of 600 the start offset is
            // -900 px.
            ObjectAnimator moveLayoutLeft = ObjectAnimator.ofFloat(((Button) leftButtonRow.getChildAt(4 - i)), "translationX", -leftButtonWidth * 1.5f, 0);
            // 70 ms more per step: 400, 470, 540, 610, 680.
            moveLayoutLeft.setDuration(i * 70 + 400);
            moveLayoutLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            moveLayoutLeft.start();
        }

        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            // The right row starts on the positive side, for example +648 px for a width of 432.
            ObjectAnimator moveLayoutRight = ObjectAnimator.ofFloat(((Button) rightButtonRow.getChildAt(4 - i)), "translationX", rightButtonWidth * 1.5f, 0);
            moveLayoutRight.setDuration(i * 70 + 400);
            moveLayoutRight.setInterpolator(new AccelerateDecelerateInterpolator());
            moveLayoutRight.start();
        }


    }

    /**
     * Called when the left circular reveal of a correct pair ends. It slides both selected buttons
     * off their sides in 300 ms, then hides them, clears the selection, re-enables input and
     * decides whether to refill the rows or finish.
     */
    private void slideOutAndShowResults() {

        // Reads the selection fields when the animation is built. They still point at the matched
        // pair because inputEnabled is false, so no tap can change them.
        ObjectAnimator moveLayoutLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator moveLayoutRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet translateLayouts = new AnimatorSet();
        translateLayouts.playTogether(moveLayoutLeft, moveLayoutRight);
        translateLayouts.setInterpolator(new LinearInterpolator());
        translateLayouts.setDuration(300);
        translateLayouts.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of the layout, so the remaining buttons close up. The
                // views stay children of their rows.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // The selection is cleared and input re-enabled before the rows are refilled, so
                // the next tap starts a fresh pair.
                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;

                // Counted only after the slide-out, so the end check below includes the pair that
                // just left.
                matchedCount += 1;

                //the test ends once every pair has been matched
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if (matchedCount == allPairs.size()) {

                        //calculate the difference, the total attempts and the success rate
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // totalAttempts is at least 6 at this point, so the division never divides
                        // by zero.
                        successRate = (correctCount / totalAttempts) * 100;

                        //the result dialog depends on the score difference
                        if (scoreDifference >= 5) {
                            showHighScoreDialog();
                        }

                        if (scoreDifference >= 3 && scoreDifference < 5) {
                            showMidScoreDialog();
                        }

                        if (scoreDifference < 3) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    //now we add a new pair for the left and right rows
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        translateLayouts.start();

    }

    /**
     * Builds and shows the low-score dialog. It fills the counts and labels, applies theme
     * colours, starts the two count-up threads, shows the dialog without cancel, and wires its
     * buttons. It runs inside an animation end callback.
     */
    private void showLowScoreDialog() {

        // Inflated without a parent. The cast means the root of result_card_low has to be a
        // CardView.
        View successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

        // All three result layouts share these ids; only the header id differs between them.
        dialogCard = (CardView) successView.findViewById(R.id.result_card_2);
        statsCardOne = (CardView) successView.findViewById(R.id.card_second_2);
        statsCardTwo = (CardView) successView.findViewById(R.id.card_third_2);
        statsCardThree = (CardView) successView.findViewById(R.id.card_fourth_2);
        statsCardFour = (CardView) successView.findViewById(R.id.card_fifth_2);
        statsCardFive = (CardView) successView.findViewById(R.id.card_sixth_2);

        continueButton = (Button) successView.findViewById(R.id.continue_button_3);
        finishButton = (Button) successView.findViewById(R.id.exit_button_2);

        resultHeaderC = (TextView) successView.findViewById(R.id.title_view_c);
        totalAttemptsLabel = (TextView) successView.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) successView.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) successView.findViewById(R.id.wrong_label_2);
        successRateLabel = (TextView) successView.findViewById(R.id.success_rate_label_2);
        previousRateLabel = (TextView) successView.findViewById(R.id.previous_rate_label_2);

        totalValueView = (TextView) successView.findViewById(R.id.total_count_text_2);
        correctValueView = (TextView) successView.findViewById(R.id.correct_count_view_2);
        wrongValueView = (TextView) successView.findViewById(R.id.wrong_count_view_2);
        percentText = (TextView) successView.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) successView.findViewById(R.id.previous_percent_text_2);

        percentBar = (ProgressBar) successView.findViewById(R.id.progress_bar_3);
        previousPercentBar = (ProgressBar) successView.findViewById(R.id.previous_progress_bar_2);

        // At most two fraction digits. Counts are whole numbers, so 8.0 prints as "8".
        percentFormat.setMaximumFractionDigits(2);
        // Stored in resultDialog as well, so onDestroyView can dismiss it. The transparent window
        // background leaves only the card's own background visible.
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        scoreDialog.setContentView(successView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Example with 2 wrong: total "8", correct "6", wrong "2".
        String totalAttemptsOutput = percentFormat.format(totalAttempts);
        String correctMatchOutput = percentFormat.format(correctCount);
        String wrongMatchOutput = percentFormat.format(wrongCount);

        totalValueView.setText(totalAttemptsOutput);
        correctValueView.setText(correctMatchOutput);
        wrongValueView.setText(wrongMatchOutput);

        // The labels are set in code, so they replace whatever text the layout holds.
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from its preference file instead of reusing the value from
        // onCreate, so the dialog follows the currently stored setting.
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            // In the light theme the header and labels share sonuc_yazi_acik. In the dark theme
            // the header gets sonuc_baslik_koyu and the labels get sonuc_yazi_koyu.
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(themeBg);
            resultHeaderC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(themeBg);
            resultHeaderC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // The worker raises displayedPercent one step at a time while it is below successRate.
        // Because an int is compared with a Double, a fractional rate rounds up: with 1 wrong, 6 /
        // 7 × 100 = 85.71, and the count stops at 86. Thread.sleep(0) asks for no delay, so the
        // pace depends on how fast the posts are handled.
        final Thread percentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPercent < successRate) {
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    // Each step is handed to successHandler, so the view updates and saves run on
                    // that handler's looper, not on this worker thread. A posted task shows the
                    // value its own step reached; the saves read displayedPercent when they run.
                    successHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every step also commits both preference files, so a rate of 75
                            // causes 75 rounds of writes.
                            percentBar.setProgress(shownDisplayedPercent);
                            percentText.setText(shownDisplayedPercent + "%");
                            saveScore();
                            savePreviousRate();
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Started before previousRate is read below. Its posted saves still wait in the handler's
        // queue until the posting thread runs them.
        percentIntro.start();

        // Same file and key that savePreviousRate writes. When successHandler posts to this same
        // thread, none of the posted saves can run before this method returns, so the value read
        // here is the one the last finished run left behind.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored yet. The loop below then never runs, and the bar
        // keeps its layout value.
        final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", 0);

        final Thread pastPercentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to an int target, so it stops exactly at previousRate, for example 75.
                while (displayedPreviousPercent < previousRate) {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pastPercentIntro.start();

        // Not cancelable, so Back does not close the dialog; only its two buttons dismiss it.
        scoreDialog.setCancelable(false);
        scoreDialog.show();

        // Continue saves the colour, broadcasts and dismisses, and the activity stays open
        // underneath.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Low and mid both store renk_degeri_orta; only the high dialog stores
                // renk_degeri_yuksek.
                savedColor = getResources().getString(R.string.renk_degeri_orta);

                // The colour is saved before the broadcast is sent, so a receiver that reads the
                // colour file on arrival finds the new value.
                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
            }

        });

        // Same steps as continue, then finish() on the result of getActivity().
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
                getActivity().finish();
            }

        });

    }

    /**
     * Same steps as showLowScoreDialog, but with the result_card_mid layout and header B. It is
     * reached with a difference of 3 or 4, which means 2 or 3 wrong.
     */
    private void showMidScoreDialog() {

        // The root of result_card_mid has to be a CardView for this cast to work.
        View successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

        dialogCard = (CardView) successView.findViewById(R.id.result_card_2);
        statsCardOne = (CardView) successView.findViewById(R.id.card_second_2);
        statsCardTwo = (CardView) successView.findViewById(R.id.card_third_2);
        statsCardThree = (CardView) successView.findViewById(R.id.card_fourth_2);
        statsCardFour = (CardView) successView.findViewById(R.id.card_fifth_2);
        statsCardFive = (CardView) successView.findViewById(R.id.card_sixth_2);

        continueButton = (Button) successView.findViewById(R.id.continue_button_3);
        finishButton = (Button) successView.findViewById(R.id.exit_button_2);

        // Only header B exists in this layout, so resultHeaderA and resultHeaderC keep whatever
        // they held before.
        resultHeaderB = (TextView) successView.findViewById(R.id.title_view_b);
        totalAttemptsLabel = (TextView) successView.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) successView.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) successView.findViewById(R.id.wrong_label_2);
        successRateLabel = (TextView) successView.findViewById(R.id.success_rate_label_2);
        previousRateLabel = (TextView) successView.findViewById(R.id.previous_rate_label_2);

        totalValueView = (TextView) successView.findViewById(R.id.total_count_text_2);
        correctValueView = (TextView) successView.findViewById(R.id.correct_count_view_2);
        wrongValueView = (TextView) successView.findViewById(R.id.wrong_count_view_2);
        percentText = (TextView) successView.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) successView.findViewById(R.id.previous_percent_text_2);

        percentBar = (ProgressBar) successView.findViewById(R.id.progress_bar_3);
        previousPercentBar = (ProgressBar) successView.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);
        // Kept in resultDialog so onDestroyView can dismiss it.
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        scoreDialog.setContentView(successView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String totalAttemptsOutput = percentFormat.format(totalAttempts);
        String correctMatchOutput = percentFormat.format(correctCount);
        String wrongMatchOutput = percentFormat.format(wrongCount);

        totalValueView.setText(totalAttemptsOutput);
        correctValueView.setText(correctMatchOutput);
        wrongValueView.setText(wrongMatchOutput);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(themeBg);
            resultHeaderB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(themeBg);
            resultHeaderB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        final Thread percentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same rounding as in the low dialog: with 3 wrong, 6 / 9 × 100 = 66.67, and the
                // bar stops at 67.
                while (displayedPercent < successRate) {
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    successHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentBar.setProgress(shownDisplayedPercent);
                            percentText.setText(shownDisplayedPercent + "%");
                            saveScore();
                            savePreviousRate();
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        percentIntro.start();

        // previousRate is read before any posted save runs, under the same condition as in
        // showLowScoreDialog.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", 0);

        final Thread pastPercentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousPercent < previousRate) {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pastPercentIntro.start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the same colour string as the low dialog.
                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
            }

        });

        // Same steps as continue, followed by finishing the host activity.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
                getActivity().finish();
            }

        });

    }

    /**
     * Same steps as showLowScoreDialog, but with the result_card_high layout and header A. It is
     * reached with a difference of 5 or 6, which means 0 or 1 wrong.
     */
    private void showHighScoreDialog() {

        View successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

        dialogCard = (CardView) successView.findViewById(R.id.result_card_2);
        statsCardOne = (CardView) successView.findViewById(R.id.card_second_2);
        statsCardTwo = (CardView) successView.findViewById(R.id.card_third_2);
        statsCardThree = (CardView) successView.findViewById(R.id.card_fourth_2);
        statsCardFour = (CardView) successView.findViewById(R.id.card_fifth_2);
        statsCardFive = (CardView) successView.findViewById(R.id.card_sixth_2);

        continueButton = (Button) successView.findViewById(R.id.continue_button_3);
        finishButton = (Button) successView.findViewById(R.id.exit_button_2);

        // Header A is the only header this layout provides.
        resultHeaderA = (TextView) successView.findViewById(R.id.title_view_a);
        totalAttemptsLabel = (TextView) successView.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) successView.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) successView.findViewById(R.id.wrong_label_2);
        successRateLabel = (TextView) successView.findViewById(R.id.success_rate_label_2);
        previousRateLabel = (TextView) successView.findViewById(R.id.previous_rate_label_2);

        totalValueView = (TextView) successView.findViewById(R.id.total_count_text_2);
        correctValueView = (TextView) successView.findViewById(R.id.correct_count_view_2);
        wrongValueView = (TextView) successView.findViewById(R.id.wrong_count_view_2);
        percentText = (TextView) successView.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) successView.findViewById(R.id.previous_percent_text_2);

        percentBar = (ProgressBar) successView.findViewById(R.id.progress_bar_3);
        previousPercentBar = (ProgressBar) successView.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        scoreDialog.setContentView(successView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String totalAttemptsOutput = percentFormat.format(totalAttempts);
        String correctMatchOutput = percentFormat.format(correctCount);
        String wrongMatchOutput = percentFormat.format(wrongCount);

        totalValueView.setText(totalAttemptsOutput);
        correctValueView.setText(correctMatchOutput);
        wrongValueView.setText(wrongMatchOutput);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            dialogCard.setBackground(themeBg);
            resultHeaderA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable themeBg = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            dialogCard.setBackground(themeBg);
            resultHeaderA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        final Thread percentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                // With 0 wrong the rate is exactly 100.0, so the count stops at 100.
                while (displayedPercent < successRate) {
                    displayedPercent++;
                    final int shownDisplayedPercent = displayedPercent;
                    successHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentBar.setProgress(shownDisplayedPercent);
                            percentText.setText(shownDisplayedPercent + "%");
                            saveScore();
                            savePreviousRate();
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        percentIntro.start();

        // previousRate is read here, before any posted save runs, as in the other two dialogs.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", 0);

        final Thread pastPercentIntro = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousPercent < previousRate) {
                    displayedPreviousPercent++;
                    final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                            previousPercentText.setText(shownDisplayedPreviousPercent + "%");
                        }

                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pastPercentIntro.start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only dialog that stores renk_degeri_yuksek.
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
            }

        });

        // Like continue, but it also finishes the host activity.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                saveSelectedColor();
                sendResultBroadcast();
                scoreDialog.dismiss();
                getActivity().finish();
            }

        });

    }

    /**
     * Runs only after slideOutAndShowResults has found at least one list non-empty; both lists
     * shrink together, so index 0 exists in each. It builds one button per column from the front
     * entry, inserts it at the top and slides it in over 700 ms.
     */
    private void addPairButtons() {
        /**
         * creates one new button at the top of each row,
         * much like the row buttons created in onActivityCreated
         **/

        Button entryOutput = new Button(getContext());
        entryOutput.setText(((PhraseEntry) leftPairs.get(0)).getSource());
        entryOutput.setAllCaps(false);
        entryOutput.setWidth(leftButtonWidth);

        // 100 px minimum height. The initial left buttons have no minimum and only wrap their
        // text.
        entryOutput.setMinHeight(100);

        entryOutput.setElegantTextHeight(true);
        entryOutput.setTextSize(13);

        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        entryParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        if (themeIndex == 0) {
            entryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            entryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            entryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            entryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        // Layout params are applied after the theme; both settings are independent, so their order
        // does not matter.
        entryOutput.setLayoutParams(entryParams);
        entryOutput.setGravity(Gravity.CENTER);

        entryOutput.setTag(((PhraseEntry) leftPairs.get(0)).getResId());
        entryOutput.setOnClickListener(leftClickListener);
        entryOutput.setOnTouchListener(touchListener);

        // Index 0 puts the button at the top. Hidden GONE buttons are still children, so later
        // child indices count them too.
        leftButtonRow.addView(entryOutput, 0);
        // Example: width 600 gives a start offset of -900 px.
        ObjectAnimator moveLeftButton = ObjectAnimator.ofFloat(entryOutput, "translationX", -leftButtonWidth * 1.5f, 0);
        moveLeftButton.setInterpolator(new AccelerateDecelerateInterpolator());
        moveLeftButton.setDuration(700);
        moveLeftButton.start();
        // Removed only after the text and the tag have both been read from index 0.
        leftPairs.remove(0);

        //and this is for the right side

        Button rightEntryOutput = new Button(getContext());
        rightEntryOutput.setText(((PhraseEntry) rightPairs.get(0)).getTranslation());
        rightEntryOutput.setAllCaps(false);
        rightEntryOutput.setWidth(rightButtonWidth);
        // Fixed height like the initial right buttons; unlike the left button added above, it gets
        // no minimum height.
        rightEntryOutput.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightEntryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightEntryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            rightEntryOutput.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightEntryOutput.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams rightEntryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightEntryParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightEntryOutput.setLayoutParams(rightEntryParams);
        rightEntryOutput.setTextSize(13);
        // Tag read from the same entry as the text of this right button.
        rightEntryOutput.setTag(((PhraseEntry) rightPairs.get(0)).getResId());
        rightEntryOutput.setOnClickListener(rightClickListener);
        rightEntryOutput.setOnTouchListener(touchListener);

        // Inserted at the top of the right row, mirroring the left column.
        rightButtonRow.addView(rightEntryOutput, 0);
        ObjectAnimator moveRightButton = ObjectAnimator.ofFloat(rightEntryOutput, "translationX", rightButtonWidth * 1.5f, 0);
        moveRightButton.setInterpolator(new AccelerateDecelerateInterpolator());
        moveRightButton.setDuration(700);
        moveRightButton.start();
        // Both lists are now empty, which is what the end check in slideOutAndShowResults tests
        // for.
        rightPairs.remove(0);
    }

    /**
     * Shows a wrong pair. Both buttons get the wrong-colour tint when their reveal starts; when it
     * ends each one goes back to the normal tint, clears its own side's selection and re-enables
     * input. Nothing is removed and no count changes here.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {

        //radius large enough to cover the whole button
        float pairRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        //circular reveal from the last touch point
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, pairRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, pairRadius);

        // Both run 400 ms, so the two end callbacks come at about the same time.
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        /**
         * addListener method lets us set different rules in different phases of our animation
         */
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The normal tint is the same colour in both themes.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedLeftButton = null;

                // Set by both end callbacks. Input is back on once either reveal finishes.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Right side cleared here and left side in the other listener; both are null again
                // when both reveals have ended.
                selectedRightButton = null;

                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        leftAnim.start();
        rightAnim.start();

    }

    /**
     * Shows a correct pair. Both buttons get the correct-colour tint when their reveal starts, and
     * the end of the left reveal alone continues to slideOutAndShowResults.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {

        //radius large enough to cover the whole button
        float pairRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        //circular reveal from the last touch point
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, pairRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, pairRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        /**
         * addListener method lets us set different rules in different phases of our animation
         */
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // This is the only continuation, so the slide-out starts once per match. If the
                // right listener called it as well, the pair would be counted twice.
                slideOutAndShowResults();

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
               if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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

        leftAnim.start();
        rightAnim.start();

    }

    /**
     * Records the touch position for the reveals and logs the action. It returns false every time,
     * so the button's own handling, including the click, is unaffected.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The coordinates are updated for every action, including ones that reach the default
            // branch.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String touchLog = "";
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    touchLog = "touched down";
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    touchLog = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    touchLog = "touched up";
                    break;
                }

                default: {
                    // Other actions, such as ACTION_CANCEL, return without logging.
                    return false;
                }
            }

            Log.i("BoardFragment", touchLog);
            // Returning false leaves the event unconsumed, so Button's own touch handling still
            // turns it into a click.
            return false;
        }

    };

    /**
     * Handles taps on the right column. If a left button is already picked, this tap judges the
     * pair. Otherwise it picks this button, or moves the right-side pick to it.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Ignored while a pair animation runs.
            if (!inputEnabled) {
                return;
            }

            // A left button was picked first, so this tap completes a pair.
            if (selectedLeftButton != null) {

                selectedRightButton = (Button) view;

                // The tags are compared with ==, so a pair counts as correct only when both
                // getTag() calls return the same object.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    // Input is blocked before the animation starts, so no tap can land between the
                    // two.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    // Counted right away, well before the 400 ms reveal and the 300 ms slide-out
                    // end, so the final statistics include this pair.
                    correctCount += 1.0;

                } else {

                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    // Wrong tries add to wrongCount; this is what lowers the success rate and
                    // picks the dialog.
                    wrongCount += 1.0;
                }

                // A running difference, for example 3 correct and 1 wrong give 2.0. It is computed
                // again at the end of the test.
                scoreDifference = correctCount - wrongCount;

            } else {

                // With no left pick, this tap only changes the right-side selection. Its tint
                // depends on the theme, and with any other theme value nothing is selected at all.
                if (themeIndex == 0) {
                    // Replacing a pick: the old button goes back to the normal tint and the new
                    // one is highlighted. Tapping the same button again leaves it highlighted.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) view;
                        return;

                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeIndex == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) view;
                        return;

                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }

            }

        }

    };

    /**
     * Handles taps on the left column and mirrors rightClickListener with the two sides swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }

            // A right button was picked first, so this tap completes a pair.
            if (selectedRightButton != null) {

                selectedLeftButton = (Button) view;
                // Same comparison of tag objects with == as in rightClickListener.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount += 1.0;

                } else {

                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount += 1.0;
                    
                }

                // The same running difference as in rightClickListener.
                scoreDifference = correctCount - wrongCount;

            } else {

                if (themeIndex == 0) {
                    // Same replacement rule as on the right: the old pick gets the normal tint
                    // back and the new one is highlighted.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeftButton = (Button) view;
                        return;

                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeftButton = (Button) view;
                        return;

                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }

            }

        }

    };

    /**
     * Sends a local broadcast whose extra holds the string "1". Only receivers registered for this
     * action with LocalBroadcastManager in this process get it; nothing in this class listens for
     * it.
     */
    private void sendResultBroadcast() {
        Intent answerIntent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder9");
        answerIntent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(answerIntent);
    }

    /**
     * Stores displayedPercent as read when the posted task runs. commit() writes synchronously on
     * the calling thread, here the thread of the handler's looper.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti9", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri9", displayedPercent);
        editor.commit();

    }

    /**
     * Writes the current displayedPercent under the key the result dialogs read as the previous
     * rate. This run's final percent therefore becomes the next run's previous rate, and prefs is
     * left pointing at that file.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", displayedPercent);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);

    }

    /**
     * Stores savedColor, which has to be set by the dialog button before this call. With no value
     * set it would store null.
     */
    private void saveSelectedColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri9", savedColor);
        editor.commit();

    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, so the buttons get matching
     * drawables and colours. A missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflated with attachToRoot set to false, because the fragment manager adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Dismisses a result dialog that is still showing when the fragment's view goes away. Clearing
     * the field means a second call does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
