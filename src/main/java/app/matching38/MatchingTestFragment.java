/*
 * Runs a timed-free matching exercise: seven items are shuffled separately into a question pool
 * and an answer pool, and five buttons from each pool are shown in two columns. The player taps
 * one button in each column. A pair with equal tags slides out, and a new button from each pool is
 * added until both pools are empty. A pair with different tags flashes and resets. Once all seven
 * are matched, a result dialog shows the counts, animates the current and stored success rates,
 * and saves the score, the rate and a colour string to SharedPreferences.
 */
package app.matching38;
import app.matching36.LabeledCount;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class MatchingTestFragment extends Fragment {

    /**
     * Columns that hold the question buttons and the answer buttons. Both are looked up in the
     * activity's view tree in onActivityCreated, so they stay null until then.
     */
    private LinearLayout questionsLayout;
    private LinearLayout answersLayout;

    TextView correctCountView;
    TextView wrongCountView;

    TextView currentProgressLabel;
    TextView previousRateValueView;

    CardView mainCard;
    CardView cardTotal;
    CardView cardCorrect;
    CardView cardWrong;
    CardView cardRate;
    CardView cardPreviousRate;

    ProgressBar currentProgressBar;
    ProgressBar previousRateBar;

    /**
     * Result figures, all filled in only when the last pair is matched. totalAttempts is correct
     * plus wrong taps, successRate is correct over total times 100, and scoreDifference picks
     * which result dialog is shown.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double scoreDifference;

    /**
     * Theme flag read from the "temaDegistir" preferences. Only 0 and 1 are handled; any other
     * value leaves the platform's default button look, because every branch tests for those two
     * values alone.
     */
    int themeMode;
    /**
     * Raw lists of LabeledCount items. allItems keeps all seven for the final count check, while
     * questionPool and answerPool are consumed from index 0 as buttons are created, so their sizes
     * always stay equal.
     */
    private List allItems;
    private List questionPool;
    private List answerPool;

    /**
     * Current selection in each column, null when nothing is picked. A comparison happens only
     * when both are set, and the animation callbacks reset them to null afterwards.
     */
    private Button selectedQuestionButton;
    private Button selectedAnswerButton;

    /**
     * Last touch position, in the coordinates of whichever button was last touched. It is used as
     * the centre of both circular reveals, even on the other button.
     */
    private int touchX;
    private int touchY;

    /**
     * Sizes in pixels taken from the display size once in onActivityCreated, then reused for every
     * button and as the slide distance of the animations.
     */
    private int questionButtonWidth;
    private int answerButtonWidth;
    private int answerButtonHeight;

    private Button restartButton;
    private Button exitButton;

    SharedPreferences prefs;

    String savedColorValue;

    public TextView excellentMessageView;
    public TextView goodMessageView;
    public TextView poorMessageView;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    TextView totalCountView;

    /**
     * Set to false while a pair animation is running so both click listeners ignore taps, and set
     * back to true by the animation end callbacks.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs removed so far. The game ends when this reaches allItems.size(), which is
     * seven.
     */
    private int matchedCount = 0;

    /**
     * Both counters start at 0 and are never reset, so the count-up threads run only once per
     * fragment instance; a second run on the same instance would start from the old values.
     */
    int score = 0;
    int previousRateProgress = 0;

    /**
     * Created at field initialisation, so the handlers post to the looper of the thread that built
     * the fragment; the background count-up threads use them to reach the views on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * Kept as Double so the rate division below happens in floating point; for example 7 correct
     * and 1 wrong give 7.0 / 8.0 * 100 = 87.5 instead of integer 0 or 100.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * Shared formatter for the dialog counts; after setMaximumFractionDigits(2) a whole value such
     * as 7.0 is printed as "7".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Holds the dialog currently on screen so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
	
	
	
    /**
     * Adds one new button to the top of each column, taking index 0 of each pool and then removing
     * it. The two new buttons come from pools shuffled separately, so they need not belong
     * together; a question's partner may already be on screen or still in the answer pool. Callers
     * must make sure both pools are non-empty, or get(0) throws.
     */
    private void addPairButtons() {

        // Soru paneline: her zaman sıradaki ilk buton gelir
        Button questionButton = new Button(getContext());
        // The question column shows the item's getKey text and the answer column its getLabel
        // text; the getCount value becomes the tag that both buttons of a pair share.
        questionButton.setText(((LabeledCount) questionPool.get(0)).getKey());
        questionButton.setAllCaps(false);
        questionButton.setWidth(questionButtonWidth);
        questionButton.setMinHeight(100);
        questionButton.setElegantTextHeight(true);
        questionButton.setTextSize(13);

        if (themeMode == 0) {
            questionButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_2));
            questionButton.setTextColor(getResources().getColor(R.color.buttonsTextColorDark));
        } else if (themeMode == 1) {
            questionButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_3));
            questionButton.setTextColor(getResources().getColor(R.color.buttonsTextColor));
        }

        LinearLayout.LayoutParams questionButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionButtonParams.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop), getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
        questionButton.setLayoutParams(questionButtonParams);
        questionButton.setGravity(Gravity.CENTER);

        // The tag is the only link between a question and its answer; the click listeners compare
        // tags, never the texts.
        questionButton.setTag(((LabeledCount) questionPool.get(0)).getCount());
        questionButton.setOnClickListener(questionClickListener);
        questionButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top, where the removed pair left a GONE gap lower
        // down.
        questionsLayout.addView(questionButton, 0);

        // Starts one and a half button widths to the left and slides to its place in 700 ms; with
        // a width of 600 px it starts at -900 px.
        ObjectAnimator questionAnim = ObjectAnimator.ofFloat(questionButton, "translationX", -questionButtonWidth * 1.5f, 0);
        questionAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        questionAnim.setDuration(700);
        questionAnim.start();

        // Removing only after the button is built keeps get(0) above pointing at the item just
        // used.
        questionPool.remove(0);

        // Cevap paneline: cevap havuzundaki sıradaki ilk öğe gelir; doğru eşleşme etikete göre kontrol edilir
        Button answerButton = new Button(getContext());
        // Unlike the question button, this one gets a fixed height instead of a minimum height.
        answerButton.setText(((LabeledCount) answerPool.get(0)).getLabel());
        answerButton.setAllCaps(false);
        answerButton.setWidth(answerButtonWidth);
        answerButton.setHeight(answerButtonHeight);

        if (themeMode == 0) {
            answerButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_2));
            answerButton.setTextColor(getResources().getColor(R.color.buttonsTextColorDark));
        } else if (themeMode == 1) {
            answerButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_3));
            answerButton.setTextColor(getResources().getColor(R.color.buttonsTextColor));
        }

        LinearLayout.LayoutParams answerButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerButtonParams.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop), getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
        answerButton.setLayoutParams(answerButtonParams);
        answerButton.setTextSize(13);

        answerButton.setTag(((LabeledCount) answerPool.get(0)).getCount());
        answerButton.setOnClickListener(answerClickListener);
        answerButton.setOnTouchListener(touchListener);
        answersLayout.addView(answerButton, 0);

        // Mirrors the question slide but enters from the right, at plus one and a half answer
        // widths.
        ObjectAnimator answerAnim = ObjectAnimator.ofFloat(answerButton, "translationX", answerButtonWidth * 1.5f, 0);
        answerAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        answerAnim.setDuration(700);
        answerAnim.start();

        // Both pools shrink by one per call, so they reach zero together.
        answerPool.remove(0);
    }
    /**
     * Returns a seventh of the screen height, truncated. On a 1920 px tall display, 1920 / 7.1 is
     * about 270.4, giving 270 px.
     */
    private int calculateButtonHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();

        display.getSize(displaySize);

        int buttonHeight = (int) (displaySize.y / 7.1);

        return buttonHeight;
    }
    /**
     * Question buttons take a bit over half the screen width; on a 1080 px wide display 1080 / 1.8
     * gives 600 px.
     */
    private int calculateQuestionButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();

        display.getSize(displaySize);

        int buttonWidth = (int) (displaySize.x / 1.8);

        return buttonWidth;
    }
    /**
     * Answer buttons are narrower; on a 1080 px wide display 1080 / 2.5 gives 432 px.
     */
    private int calculateAnswerButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();

        display.getSize(displaySize);

        int buttonWidth = (int) (displaySize.x / 2.5) ;

        return buttonWidth;
    }
    /**
     * Slides every starting button in from its side, the bottom one first. It assumes each column
     * holds exactly five children, as onActivityCreated leaves them, because the index is 4 - i.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < questionsLayout.getChildCount(); i++) {

            // With five children, i = 0 picks the bottom button (index 4) and i = 4 picks the top
            // one (index 0).
            Button soruButton = (Button) questionsLayout.getChildAt(4 - i);
            ObjectAnimator animSoruUp = ObjectAnimator.ofFloat(soruButton, "translationX", -questionButtonWidth * 1.5f, 0);

            // Durations grow by 70 ms per step, so the bottom button takes 400 ms and the top one
            // 680 ms, giving a staggered arrival.
            animSoruUp.setDuration(400 + (i * 70));
            animSoruUp.setInterpolator(new AccelerateDecelerateInterpolator());
            animSoruUp.start();
        }
        for (int i = 0; i < answersLayout.getChildCount(); i++) {

            Button cevapButton = (Button) answersLayout.getChildAt(4 - i);
            ObjectAnimator animCevapUp = ObjectAnimator.ofFloat(cevapButton, "translationX", answerButtonWidth * 1.5f, 0);

            animCevapUp.setDuration(400 + ( i *70));
            animCevapUp.setInterpolator(new AccelerateDecelerateInterpolator());
            animCevapUp.start();
        }
    }
    /**
     * Slides the selected pair out to opposite sides in 300 ms, and only when that ends updates
     * the game state. Both selected buttons must be non-null when this runs, which the tag-match
     * path guarantees.
     */
    private void animateOutAndFinish() {

        ObjectAnimator animSoru = ObjectAnimator.ofFloat(selectedQuestionButton, "translationX", 0, -questionButtonWidth * 1.5f);
        ObjectAnimator animCevap = ObjectAnimator.ofFloat(selectedAnswerButton, "translationX", 0, answerButtonWidth * 1.5f);

        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(animSoru, animCevap);

        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        // All state changes are in the end callback, so input stays blocked and the pair stays
        // selected for the whole slide.
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE removes the buttons from layout, so the column closes the gap and the
                // hidden buttons can no longer be tapped.
                selectedAnswerButton.setVisibility(View.GONE);
                selectedQuestionButton.setVisibility(View.GONE);

                selectedQuestionButton = null;
                selectedAnswerButton = null;

                // Input is re-enabled before a possible dialog appears; the dialog is not
                // cancelable, so taps behind it do not reach the buttons.
                inputEnabled = true;

                matchedCount++;

                // Both pools empty means no more buttons can be added; the game still waits for
                // the remaining on-screen pairs until matchedCount reaches seven.
                if (answerPool.size() == 0 && questionPool.size() == 0) {

                    // At this point correctCount equals seven, because it rises once per pair
                    // removed. So scoreDifference is 7 minus the wrong taps: 0 or 1 wrong gives
                    // the first dialog, 2 to 4 the second, 5 or more the third.
                    if (matchedCount == allItems.size()) {

                        scoreDifference = correctCount - wrongCount;

                        totalAttempts = correctCount + wrongCount;

                        // Worked example: 7 correct and 2 wrong give totalAttempts 9 and
                        // successRate 77.78, and scoreDifference 5 selects the middle dialog.
                        successRate = (correctCount / totalAttempts) * 100;

                        // The three branches build the same dialog from different layouts; only
                        // the layout, the message view and the saved colour string differ.
                        if (scoreDifference >= 6) {

                            // Çok iyi

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.animation);

                            // Inflated with a null parent, so the root's layout parameters do not
                            // apply until setContentView attaches it to the dialog.
                            CardView dialogCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_excellent, null);

                            mainCard = dialogCardView.findViewById(R.id.card_main);

                            cardTotal = dialogCardView.findViewById(R.id.card_total);
                            cardCorrect = dialogCardView.findViewById(R.id.card_correct);
                            cardWrong = dialogCardView.findViewById(R.id.card_wrong);

                            cardRate = dialogCardView.findViewById(R.id.card_rate);
                            cardPreviousRate = dialogCardView.findViewById(R.id.card_previous_rate);

                            restartButton = dialogCardView.findViewById(R.id.restart);
                            exitButton = dialogCardView.findViewById(R.id.exit);

                            excellentMessageView = dialogCardView.findViewById(R.id.excellent_message);

                            totalLabel = dialogCardView.findViewById(R.id.total_title);

                            correctLabel = dialogCardView.findViewById(R.id.correct_title);
                            wrongLabel = dialogCardView.findViewById(R.id.wrong_title);

                            rateLabel = dialogCardView.findViewById(R.id.rate_title);

                            previousRateLabel = dialogCardView.findViewById(R.id.previous_rate_title);

                            totalCountView = dialogCardView.findViewById(R.id.total_count);
                            correctCountView = dialogCardView.findViewById(R.id.correct_count);
                            wrongCountView = dialogCardView.findViewById(R.id.wrong_count);

                            currentProgressLabel = dialogCardView.findViewById(R.id.current_rate);
                            previousRateValueView = dialogCardView.findViewById(R.id.previous_rate);

                            currentProgressBar = dialogCardView.findViewById(R.id.progress_bar);
                            previousRateBar = dialogCardView.findViewById(R.id.previous_rate_progress_bar);

                            // Only the display changes: a value like 87.5 would print as "87.5",
                            // and at most two decimals are ever shown.
                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(dialogCardView);
                            // A transparent window background lets the card's own shape and
                            // background show without the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrectAttempts = numberFormat.format(correctCount);
                            String formattedWrongAttempts = numberFormat.format(wrongCount);

                            totalCountView.setText(formattedTotalAttempts);
                            correctCountView.setText(formattedCorrectAttempts);
                            wrongCountView.setText(formattedWrongAttempts);

                            totalLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            rateLabel.setText("Başarı Oranı");

                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here rather than relying on the value from
                            // onCreate, so the dialog follows the stored value at the time the
                            // game ends.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_1);
                                mainCard.setBackground(dialogBackground);

                                excellentMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                            } else if (themeMode == 1) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_2);
                                mainCard.setBackground(dialogBackground);

                                excellentMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorNeutralLight)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                            }

                            // Counts score up from 0 one step at a time on a background thread and
                            // posts each step to progressHandler, so the bar fills in 1 % steps.
                            // The loop stops at the first whole number not below successRate, so
                            // 87.5 ends at 88 and 100.0 ends at 100.
                            new Thread(new Runnable() {

                                public void run() {

                                    // successRate is a Double, so the int score is widened for the
                                    // comparison; that is why a fractional rate rounds up instead
                                    // of down.
                                    while (score < successRate) {

                                        score++;
                                        final int shownScore = score;
                                        // The runnable draws the value its own step reached. The
                                        // last one draws and saves the final score.
                                        progressHandler.post(new Runnable() {

                                            // Each posted step also writes the score to both
                                            // preference files, once per step; saveScore and
                                            // savePreviousRate read the score field when they run,
                                            // so they may store a value ahead of the one drawn
                                            // here.
                                            public void run() {

                                                currentProgressBar.setProgress(shownScore);
                                                currentProgressLabel.setText(shownScore + "%");

                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });

                                        try {

                                            // Sleeping zero milliseconds gives no real pause, so
                                            // all steps are queued almost at once and the fill
                                            // speed depends on how fast the looper drains them.
                                            Thread.sleep(0);

                                        } catch (InterruptedException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The stored rate is read here while still inside this callback. As
                            // long as progressHandler posts to this same thread, none of the saves
                            // queued above has run yet, so this read still sees the rate left by
                            // the previous game.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRateResult = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", 0);

                            // Fills the second bar up to the stored previous rate in the same
                            // step-by-step way; when nothing was stored the default 0 skips the
                            // loop and the bar stays empty.
                            new Thread(new Runnable() {

                                public void run() {

                                    while (previousRateProgress < previousRateResult) {

                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;

                                        previousRateHandler.post(new Runnable() {

                                            public void run() {

                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValueView.setText(shownPreviousRateProgress + "%");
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

                            // Not cancelable, so back presses and outside taps cannot close it;
                            // only the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves the colour string for this result band, sends the local
                            // broadcast and closes the dialog but leaves the activity open.
                            restartButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    savedColorValue = getResources().getString(R.string.successDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();
                                }
                            });
                            // Same steps as the restart button, followed by finishing the host
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    savedColorValue = getResources().getString(R.string.successDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });

                        } else if (scoreDifference >= 3 && scoreDifference < 6) {

                            // İyi

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.animation);

                            // Same construction as the first dialog, with the layout and message
                            // view of the middle band and, on the buttons, the goodDark string as
                            // the saved colour.
                            CardView dialogCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_good, null);

                            mainCard = dialogCardView.findViewById(R.id.card_main);

                            cardTotal = dialogCardView.findViewById(R.id.card_total);
                            cardCorrect = dialogCardView.findViewById(R.id.card_correct);
                            cardWrong = dialogCardView.findViewById(R.id.card_wrong);

                            cardRate = dialogCardView.findViewById(R.id.card_rate);
                            cardPreviousRate = dialogCardView.findViewById(R.id.card_previous_rate);

                            restartButton = dialogCardView.findViewById(R.id.restart);
                            exitButton = dialogCardView.findViewById(R.id.exit);

                            goodMessageView = dialogCardView.findViewById(R.id.good_message);

                            totalLabel = dialogCardView.findViewById(R.id.total_title);

                            correctLabel = dialogCardView.findViewById(R.id.correct_title);
                            wrongLabel = dialogCardView.findViewById(R.id.wrong_title);

                            rateLabel = dialogCardView.findViewById(R.id.rate_title);

                            previousRateLabel = dialogCardView.findViewById(R.id.previous_rate_title);

                            totalCountView = dialogCardView.findViewById(R.id.total_count);
                            correctCountView = dialogCardView.findViewById(R.id.correct_count);
                            wrongCountView = dialogCardView.findViewById(R.id.wrong_count);

                            currentProgressLabel = dialogCardView.findViewById(R.id.current_rate);
                            previousRateValueView = dialogCardView.findViewById(R.id.previous_rate);

                            currentProgressBar = dialogCardView.findViewById(R.id.progress_bar);
                            previousRateBar = dialogCardView.findViewById(R.id.previous_rate_progress_bar);

                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(dialogCardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrectAttempts = numberFormat.format(correctCount);
                            String formattedWrongAttempts = numberFormat.format(wrongCount);

                            totalCountView.setText(formattedTotalAttempts);
                            correctCountView.setText(formattedCorrectAttempts);
                            wrongCountView.setText(formattedWrongAttempts);

                            totalLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            rateLabel.setText("Başarı Oranı");

                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_1);
                                mainCard.setBackground(dialogBackground);

                                goodMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                            } else if (themeMode == 1) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_2);
                                mainCard.setBackground(dialogBackground);

                                goodMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorNeutralLight)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                            }

                            new Thread(new Runnable() {

                                public void run() {

                                    // Same count-up as in the first branch; the thread and the
                                    // saves behave the same way here.
                                    while (score < successRate) {

                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {

                                            public void run() {

                                                currentProgressBar.setProgress(shownScore);
                                                currentProgressLabel.setText(shownScore + "%");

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
                            }).start();

                            // Read before the queued saves run, exactly as in the first branch.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRateResult = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {

                                public void run() {

                                    while (previousRateProgress < previousRateResult) {

                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;

                                        previousRateHandler.post(new Runnable() {

                                            public void run() {

                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValueView.setText(shownPreviousRateProgress + "%");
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

                            dialog.setCancelable(false);
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    // This band saves the goodDark string; the first band saves
                                    // successDark.
                                    savedColorValue = getResources().getString(R.string.goodDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    savedColorValue = getResources().getString(R.string.goodDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                        // A separate if rather than else-if, but since the branches above cover 3
                        // and above, only one dialog is ever built per game.
                        if (scoreDifference < 3) {

                            // Zayıf

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.animation);

                            // The lowest band uses its own layout and message view but the same
                            // backgrounds as the other two.
                            CardView dialogCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_poor, null);

                            mainCard = dialogCardView.findViewById(R.id.card_main);

                            cardTotal = dialogCardView.findViewById(R.id.card_total);
                            cardCorrect = dialogCardView.findViewById(R.id.card_correct);
                            cardWrong = dialogCardView.findViewById(R.id.card_wrong);

                            cardRate = dialogCardView.findViewById(R.id.card_rate);
                            cardPreviousRate = dialogCardView.findViewById(R.id.card_previous_rate);

                            restartButton = dialogCardView.findViewById(R.id.restart);
                            exitButton = dialogCardView.findViewById(R.id.exit);

                            poorMessageView = dialogCardView.findViewById(R.id.poor_message);

                            totalLabel = dialogCardView.findViewById(R.id.total_title);

                            correctLabel = dialogCardView.findViewById(R.id.correct_title);
                            wrongLabel = dialogCardView.findViewById(R.id.wrong_title);

                            rateLabel = dialogCardView.findViewById(R.id.rate_title);

                            previousRateLabel = dialogCardView.findViewById(R.id.previous_rate_title);

                            totalCountView = dialogCardView.findViewById(R.id.total_count);
                            correctCountView = dialogCardView.findViewById(R.id.correct_count);
                            wrongCountView = dialogCardView.findViewById(R.id.wrong_count);

                            currentProgressLabel = dialogCardView.findViewById(R.id.current_rate);
                            previousRateValueView = dialogCardView.findViewById(R.id.previous_rate);

                            currentProgressBar = dialogCardView.findViewById(R.id.progress_bar);
                            previousRateBar = dialogCardView.findViewById(R.id.previous_rate_progress_bar);

                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(dialogCardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrectAttempts = numberFormat.format(correctCount);
                            String formattedWrongAttempts = numberFormat.format(wrongCount);

                            totalCountView.setText(formattedTotalAttempts);
                            correctCountView.setText(formattedCorrectAttempts);
                            wrongCountView.setText(formattedWrongAttempts);

                            totalLabel.setText("Toplam Deneme Sayısı");

                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                            rateLabel.setText("Başarı Oranı");

                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_1);
                                mainCard.setBackground(dialogBackground);

                                poorMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorForward)));

                            } else if (themeMode == 1) {

                                Drawable dialogBackground = getActivity().getResources().getDrawable(R.drawable.excellent_2);
                                mainCard.setBackground(dialogBackground);

                                poorMessageView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorNeutralLight)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewFUJColorLight)));
                            }

                            new Thread(new Runnable() {

                                public void run() {

                                    while (score < successRate) {

                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {

                                            public void run() {

                                                currentProgressBar.setProgress(shownScore);
                                                currentProgressLabel.setText(shownScore + "%");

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
                            }).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRateResult = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {

                                public void run() {

                                    while (previousRateProgress < previousRateResult) {

                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;

                                        previousRateHandler.post(new Runnable() {

                                            public void run() {

                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValueView.setText(shownPreviousRateProgress + "%");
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

                            dialog.setCancelable(false);
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    // The lowest band also saves the goodDark string, the same
                                    // value as the middle band.
                                    savedColorValue = getResources().getString(R.string.goodDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    savedColorValue = getResources().getString(R.string.goodDark);
                                    saveColor();

                                    broadcastNextStep();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                    }

                } else {

                    // Pools still hold items, so another question and answer replace the pair just
                    // removed.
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

        animSet.start();
    }
    /**
     * Runs when the two selected tags differ. Both buttons get the colour from their reveal start
     * and, when each reveal ends, return to the inactive tint and drop out of the selection, so
     * the player can try again. Nothing is removed and no count changes here.
     */
    private void animateCorrectMatch(final Button soruButton, final Button cevapButton) {

        // The end radius is the diagonal of the question button, so the circle covers it from any
        // centre inside it; a 600 × 270 px button gives about 658 px. The same radius is used for
        // the answer button.
        float biggestRadius = (float) Math.hypot(soruButton.getWidth(), soruButton.getHeight());

        // Both reveals grow from the last touch point, taken in the touched button's own
        // coordinates.
        Animator animatorSoru = ViewAnimationUtils.createCircularReveal(soruButton, touchX, touchY, 0, biggestRadius);
        Animator animatorCevap = ViewAnimationUtils.createCircularReveal(cevapButton, touchX, touchY, 0, biggestRadius);

        animatorSoru.setDuration(400);
        animatorCevap.setDuration(400);

        animatorSoru.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                // Tinting happens at the start of the reveal, so the new colour spreads out with
                // the circle.
                if (themeMode == 0) {

                    soruButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorWrongDark)));

                } else if (themeMode == 1) {

                    soruButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorWrongLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The inactive tint is the same one used to clear a single selection, so the
                // button looks unselected again.
                soruButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                // Each listener clears only its own button's selection; input is back once either
                // reveal ends, and since both last 400 ms they end together.
                selectedQuestionButton = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Mirror of the question listener for the answer button.
        animatorCevap.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {

                    cevapButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorWrongDark)));

                } else if (themeMode == 1) {

                    cevapButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorWrongLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                cevapButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                selectedAnswerButton = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSoru.start();
        animatorCevap.start();
    }
    /**
     * Runs when the two selected tags are equal. Both buttons get the colour from their reveal
     * start, and only the question reveal's end starts animateOutAndFinish, which then slides the
     * pair away and advances the game.
     */
    private void animateWrongMatch(final Button soruButton, final Button cevapButton) {

        float biggestRadius = (float) Math.hypot(soruButton.getWidth(), soruButton.getHeight());

        Animator animatorSoru = ViewAnimationUtils.createCircularReveal(soruButton, touchX, touchY, 0, biggestRadius);
        Animator animatorCevap = ViewAnimationUtils.createCircularReveal(cevapButton, touchX, touchY, 0, biggestRadius);

        animatorSoru.setDuration(400);
        animatorCevap.setDuration(400);

        // Input stays disabled through both this reveal and the following slide, because only
        // animateOutAndFinish re-enables it.
        animatorSoru.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {

                    soruButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorPassiveDark)));

                } else if (themeMode == 1) {

                    soruButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorPassiveLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Chaining from the question reveal alone means the slide starts once; starting it
                // from both listeners would run animateOutAndFinish twice on the same pair.
                animateOutAndFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The answer reveal only sets the colour; its end callback is left empty on purpose so
        // that the pair is handled a single time.
        animatorCevap.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0) {

                    cevapButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorPassiveDark)));

                } else if (themeMode == 1) {

                    cevapButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorPassiveLight)));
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

        animatorSoru.start();
        animatorCevap.start();
    }
    /**
     * Sends a local, in-process broadcast with a fixed action and a string extra of "1"; whichever
     * receiver is registered for that action decides what happens next.
     */
    private void broadcastNextStep() {

        Intent nextStep = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder6");

        nextStep.putExtra("almancaA2_2Unite17EslestirmeTestiDeger6", "1");

        // LocalBroadcastManager delivers only inside this app process, and only to receivers
        // registered with the same manager.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(nextStep);
    }
    /**
     * Stores the score field, as it is at call time, under its own preferences file. commit writes
     * synchronously on the calling thread, which is the handler's thread for every call in this
     * class.
     */
    private void saveScore() {

        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri6", score);
        editor.commit();
    }
    /**
     * Stores the current score as the rate that the next game will show as its previous rate, in
     * the same file and key the result dialog reads from.
     */
    private void savePreviousRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The value saved is score, not successRate, so the stored previous rate is the rounded-up
        // whole number shown on the bar, such as 88 for 87.5.
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

    }
    /**
     * Stores savedColorValue, which the dialog buttons set right before calling this, so the call
     * order matters: saving first would store the old value or null.
     */
    private void saveColor() {

        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri6", savedColorValue);
        editor.commit();
    }

    /**
     * Records the touch position of any button for the reveal animations and logs down, move and
     * up events. It always returns false, so the event is not consumed and the click listener
     * still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

                // Coordinates are relative to the touched button, which matches what
                // createCircularReveal expects for that button.
                int touchX = (int)event.getX();
                int touchY = (int)event.getY();

                // The locals shadow the fields, so the outer instance has to be named explicitly
                // to store them.
                MatchingTestFragment.this.touchX = touchX;
                MatchingTestFragment.this.touchY = touchY;

                final int action = event.getAction();

                String xyValuesStr;

                // Only down, move and up are logged; any other action returns early without
                // logging, but the coordinates above are already stored.
                switch (action) {

                    case MotionEvent.ACTION_DOWN:

                        xyValuesStr = "touched down";

                        break;

                    case MotionEvent.ACTION_MOVE:

                        xyValuesStr = "moving: (" + touchX + ", " + touchY + ")";

                        break;

                    case MotionEvent.ACTION_UP:

                        xyValuesStr = "touched up";

                        break;

                    default:

                        return false;
                }

                Log.i("BoardFragment", xyValuesStr);

                return false;
        }
    };
    /**
     * Handles taps on the answer column. If a question is already selected, this tap completes a
     * pair and is judged; otherwise it only moves the answer selection highlight to the tapped
     * button.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Taps during a pair animation are dropped entirely, so the selection cannot change
            // under a running animation.
            if (!inputEnabled) {

                return;
            }
            // A selected question means this tap completes a pair; without one, the tap only
            // updates the answer selection.
            if (selectedQuestionButton != null) {

                selectedAnswerButton = (Button) v;

                // getTag returns an Object, and the two boxed tag values are compared with ==, so
                // equality depends on both buttons holding the same boxed instance.
                if (selectedQuestionButton.getTag() == selectedAnswerButton.getTag()) {

                    inputEnabled = false;

                    // Equal tags take the path that removes the pair and count one correct
                    // attempt; different tags below flash the pair and count one wrong attempt.
                    animateWrongMatch(selectedQuestionButton, selectedAnswerButton);

                    correctCount++;

                } else {

                    inputEnabled = false;

                    animateCorrectMatch(selectedQuestionButton, selectedAnswerButton);

                    wrongCount++;
                }

                // Updated after every judged pair, though only the final value chooses the dialog.
                scoreDifference = correctCount - wrongCount;

            } else {

                // With no question chosen, tapping another answer moves the highlight: the old
                // answer goes back to the inactive tint and the new one gets the active tint.
                // Tapping the same answer twice leaves it highlighted.
                if (themeMode == 0) {

                    if (selectedAnswerButton != null) {

                        selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveDark)));

                        selectedAnswerButton = (Button) v;

                    } else {

                        selectedAnswerButton = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveDark)));
                    }
                } else if (themeMode == 1) {

                    if (selectedAnswerButton != null) {

                        selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveLight)));

                        selectedAnswerButton = (Button) v;

                    } else {

                        selectedAnswerButton = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveLight)));
                    }
                }
            }
        }
    };
    /**
     * Mirror of the answer listener for the question column: it judges a pair when an answer is
     * already selected and otherwise moves the question highlight. Tags are compared and counts
     * updated in the same way.
     */
    private View.OnClickListener questionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {

                return;
            }
            // Because either column can be tapped first, both listeners hold the full judging
            // logic; whichever tap completes the pair does the check.
            if (selectedAnswerButton != null) {

                selectedQuestionButton = (Button) v;

                if (selectedQuestionButton.getTag() == selectedAnswerButton.getTag()) {

                    inputEnabled = false;

                    animateWrongMatch(selectedQuestionButton, selectedAnswerButton);

                    correctCount++;
                } else {

                    inputEnabled = false;

                    animateCorrectMatch(selectedQuestionButton, selectedAnswerButton);

                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {

                // Highlight handling mirrors the answer side, with the colour chosen by themeMode.
                if (themeMode == 0) {

                    if (selectedQuestionButton != null) {

                        selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveDark)));

                        selectedQuestionButton = (Button) v;

                    } else {

                        selectedQuestionButton = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveDark)));
                    }

                } else if (themeMode == 1) {

                    if (selectedQuestionButton != null) {

                        selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inactiveButtonBackgroundColor)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveLight)));

                        selectedQuestionButton = (Button) v;

                    } else {

                        selectedQuestionButton = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonsBackgroundColorActiveLight)));
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Builds the game once the activity exists: it fills the pools, measures the buttons, adds
     * five buttons to each column and starts their entry animation. The column layouts are found
     * through the activity, so the fragment's layout must already be attached to it at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setHasOptionsMenu(true);

        // Requires the hosting context to be a FragmentActivity; the cast fails with any other
        // context.
        questionsLayout = ((FragmentActivity) getContext()).findViewById(R.id.soru_kontrol_linear_layout_1);
        answersLayout = ((FragmentActivity) getContext()).findViewById(R.id.cevap_kontrol_linear_layout_1);

        allItems = new ArrayList();
        questionPool = new ArrayList();
        answerPool = new ArrayList();

        // Seven items; the third argument is the value that becomes the tag on both buttons of a
        // pair.
        allItems.add(new LabeledCount("Woher kommst du? (der Supermarkt)", "Ich komme aus dem Supermarkt.", 0));
        allItems.add(new LabeledCount("Woher kommst du? (das Kino)", "Ich komme aus dem Kino.", 1));
        allItems.add(new LabeledCount("Woher kommst du? (das Café)", "Ich komme aus dem Café.", 2));
        allItems.add(new LabeledCount("Woher kommst du? (das Essen)", "Ich komme vom Essen.", 3));
        allItems.add(new LabeledCount("Woher kommst du? (der Sport)", "Ich komme vom Sport.", 4));
        allItems.add(new LabeledCount("Woher kommst du? (der Arzt)", "Ich komme vom Arzt.", 5));
        allItems.add(new LabeledCount("Woher kommst du? (Maria)", "Ich komme von Maria.", 6));
        // Both pools share the same item objects, so a question and its answer refer to one
        // LabeledCount.
        for (Object item : allItems) {
            questionPool.add(item);
            answerPool.add(item);
        }

        // Sizes must be measured before any button is built, because every button and slide
        // distance uses them.
        questionButtonWidth = calculateQuestionButtonWidth();
        answerButtonWidth = calculateAnswerButtonWidth();
        answerButtonHeight = calculateButtonHeight();

        // Each pool is shuffled on its own, so the two columns come out in different orders; of
        // the five shown on each side at least three pairs are always complete, since only two of
        // the seven items are held back per pool.
        Collections.shuffle(questionPool);
        // Takes the first five items; two stay in each pool for addPairButtons to add later.
        for (int i = 0; i < 5; i++) {
            Button questionButton = new Button(getContext());

            questionButton.setText(((LabeledCount) questionPool.get(0)).getKey());
            questionButton.setAllCaps(false);
            questionButton.setWidth(questionButtonWidth);
            questionButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams questionButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            questionButtonParams.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop), getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));

            questionButton.setLayoutParams(questionButtonParams);
            questionButton.setTextSize(13);
            questionButton.setGravity(Gravity.CENTER);

            if (themeMode == 0) {

                questionButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_2));
                questionButton.setTextColor(getResources().getColor(R.color.buttonsTextColorDark));

            } else if (themeMode == 1) {

                questionButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_3));
                questionButton.setTextColor(getResources().getColor(R.color.buttonsTextColor));
            }

            questionButton.setTag(((LabeledCount) questionPool.get(0)).getCount());
            questionButton.setOnClickListener(questionClickListener);
            questionButton.setOnTouchListener(touchListener);
            // Appended at the end, so the first item taken ends up on top; later additions from
            // addPairButtons go on top instead.
            questionsLayout.addView(questionButton);

            questionPool.remove(0);
        }

        Collections.shuffle(answerPool);
        for (int i = 0; i < 5; i++) {

            Button answerButton = new Button(getContext());
            answerButton.setText(((LabeledCount) answerPool.get(0)).getLabel());
            answerButton.setAllCaps(false);
            answerButton.setWidth(answerButtonWidth);

            LinearLayout.LayoutParams answerButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            answerButtonParams.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop), getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));

            answerButton.setLayoutParams(answerButtonParams);
            answerButton.setHeight(answerButtonHeight);
            answerButton.setTextSize(13);

            if (themeMode == 0) {

                answerButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_2));
                answerButton.setTextColor(getResources().getColor(R.color.buttonsTextColorDark));

            } else if (themeMode == 1) {

                answerButton.setBackground(this.getResources().getDrawable(R.drawable.button_style_3));
                answerButton.setTextColor(getResources().getColor(R.color.buttonsTextColor));
            }

            answerButton.setTag(((LabeledCount) answerPool.get(0)).getCount());
            answerButton.setOnClickListener(answerClickListener);
            answerButton.setOnTouchListener(touchListener);
            // Appended in order, so the column ends with exactly five children, which
            // animateButtonsIn relies on.
            answersLayout.addView(answerButton);

            answerPool.remove(0);
        }

        // The buttons were added without any offset, so this slide-in starts them off-screen and
        // brings them into place.
        animateButtonsIn();
    }
    /**
     * Reads the theme flag before any view is built, so the first buttons are styled with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }
    /**
     * Only inflates the layout; it is not attached here because container is passed with attach
     * set to false, and the fragment framework attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching_test_1, container, false);
    }

    /**
     * Dismisses a result dialog that is still open, so it does not stay on screen after the
     * fragment's view is gone; the field is cleared so the dialog can be released.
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
