/*
 * Runs a four-pair matching test on two shuffled columns of buttons. A tap on each side compares
 * the pair ids stored as button tags, and a circular reveal colours the pair as right or wrong
 * while input is locked. Correct pairs slide out and are hidden. After the last pair, correct
 * minus wrong picks one of three result dialogs. Each dialog counts up the new and the stored rate
 * on background threads posting to handlers, saves the rate and a colour string to
 * SharedPreferences, and sends a local broadcast from its buttons.
 */
package app.matching16;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lifecycle order matters here: onCreate reads the theme, onCreateView inflates the layout,
 * and onActivityCreated builds the buttons. So themeMode is already set when the first buttons are
 * styled.
 */
public class VerbMatchFragment extends Fragment {

    /**
     * These are Doubles so that correctCount / totalAttempts divides in floating point.
     * correctCount rises only on a correct match and wrongCount only on a wrong one, and nothing
     * resets them while the instance lives.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * totalAttempts and successRate are set only when the last pair has been matched and stay null
     * until then. scoreDifference is refreshed after every evaluated pair of taps.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double scoreDifference;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * allPairs holds every VocabularyItem. remainingLeft and remainingRight hold the items not yet
     * turned into buttons, each shuffled on its own and always consumed from index 0.
     */
    private List allPairs;
    private List remainingLeft;
    private List remainingRight;
    /**
     * This is the last touch position in the touched button's own coordinates. touchListener
     * stores it before the click fires, and both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * These are the buttons currently chosen on each side, and null means nothing is chosen there.
     * During an evaluation both are set until the animations clear them.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * The widths come from the display size in onActivityCreated. Besides sizing the buttons, 1.5
     * times each width is how far buttons slide in from and out to the screen edge.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    private Button nextButton;
    private Button exitButton;

    CardView resultCard;
    CardView optionCardA;
    CardView optionCardB;
    CardView optionCardC;
    CardView optionCardD;
    CardView optionCardE;

    public TextView excellentMessage;
    public TextView goodMessage;
    public TextView poorMessage;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * This is false from the moment a pair is evaluated until its animation ends, so taps made
     * during an animation are dropped by both click listeners.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has finished, and is compared with allPairs.size() to
     * detect the end of the test.
     */
    private int completedPairs = 0;
    /**
     * These are counters driven by the count-up threads in the result dialogs. They are never
     * reset, so the count-up runs only once per fragment instance.
     */
    int successPercent = 0;
    int previousPercentShown = 0;
    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates the fragment. The count-up threads post their progress bar and text updates through
     * these two handlers.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * 0 and 1 select between the two sets of drawables and colours used throughout. Any other
     * value leaves the default button styling, because neither branch runs.
     */
    int themeMode;
    SharedPreferences preferences;
    String colorValue;

    /**
     * Records the touch position for every event and only logs the action. Every path returns
     * false, so the button still handles the event and its click listener fires with touchX and
     * touchY already updated.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {

                // Capture touch events
                case (MotionEvent.ACTION_DOWN): {
                    String TAG = "BoardFragment";
                    Log.i(TAG, "touched down");
                    break;
                }
                case (MotionEvent.ACTION_MOVE): {
                    String TAG = "BoardFragment";
                    Log.i(TAG, "moving: (" + touchX + ", " + touchY + ")");
                    break;
                }
                case (MotionEvent.ACTION_UP): {
                    String TAG = "BoardFragment";
                    Log.i(TAG, "touched up");
                    break;
                }
                default:
                    return false;
            }
            return false;
        }
    };

    /**
     * Handles a tap on a right-column button. If a left button is already chosen, the tap
     * completes a pair and is judged; otherwise it only moves the right-side highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a match animation is running.
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // Tags are the pair ids set through setTag and so are autoboxed Integers. Boxing
                // values from -128 to 127 returns shared instances, so equal ids 0 to 3 compare
                // equal here.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is locked before the animation starts; the animation's end listeners
                    // turn it back on.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Each judged pair updates the difference, for example 3 correct and 1 wrong gives
                // 2.0.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No left button is chosen yet. The tap tints the new right button as selected,
                // and any earlier right selection returns to the normal tint.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirrors rightClickListener for the left column: a tap judges the pair when a right button is
     * already chosen, and otherwise only moves the left-side highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedRight != null) {
                selectedLeft = (Button) v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    private Dialog resultDialog;

    /**
     * Builds one new left button and one new right button from the heads of the remaining lists.
     * It inserts them at the top of their columns, slides them in from the edges over 700 ms, and
     * removes the used items. Each list needs at least one item left when it is called.
     */
    private void addNextPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((VocabularyItem) remainingLeft.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int textColor = getResources().getColor(R.color.buton_yazi_acik);
            leftButton.setTextColor(textColor);
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int textColor = getResources().getColor(R.color.buton_yazi_koyu);
            leftButton.setTextColor(textColor);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is the pair id that the click listeners compare with the tag of the button
        // chosen on the other side.
        leftButton.setTag(((VocabularyItem) remainingLeft.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still waiting to
        // be matched.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 left widths off to the left and moves to its laid-out position. For example,
        // a 600 px width starts at -900 px.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // The item is removed only after its text and tag have been read from index 0.
        remainingLeft.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((VocabularyItem) remainingRight.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get a fixed height from the display, while the new left button only gets a
        // minimum height of 100.
        rightButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int textColor = getResources().getColor(R.color.buton_yazi_acik);
            rightButton.setTextColor(textColor);
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int textColor = getResources().getColor(R.color.buton_yazi_koyu);
            rightButton.setTextColor(textColor);
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(layoutParams2);
        rightButton.setTextSize(13);
        rightButton.setTag(((VocabularyItem) remainingRight.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);

        // Right buttons enter from the right edge, so the start offset is positive.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        remainingRight.remove(0);
    }

    /**
     * Returns one seventh-ish of the display height, truncated to int. For example, a height of
     * 1920 px gives 1920 / 7.1 = 270.4, so 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Left buttons take the display width divided by 1.8. For example, 1080 px gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Right buttons are narrower: the display width divided by 2.5. For example, 1080 px gives 432
     * px.
     */
    private int computeRightButtonWidth() {
        Display display2 = getActivity().getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        display2.getSize(size2);
        return (int) (size2.x / 2.5);
    }


    /**
     * Slides every button of both columns in from off-screen. getChildAt(3 - i) assumes exactly
     * four children. For i = 0 to 3 it reaches children 3, 2, 1, 0 with durations 400, 470, 540
     * and 610 ms, so the bottom button settles first and the top one last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button button = (Button) leftColumn.getChildAt(3 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(3 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Runs after a correct match. It slides the chosen pair out to both edges over 300 ms. When
     * the slide ends it hides the pair, unlocks input, and either adds the next pair or, once
     * every pair is done, opens the result dialog.
     */
    private void showResultDialog() {
        ObjectAnimator xLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator xRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xLeft, xRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the remaining buttons close up over the space of
                // the matched pair.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Both selections are cleared before input is unlocked, so the next tap starts a
                // fresh pair.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                completedPairs++;

                // The first four buttons take every item from both lists, so with the four items
                // built in onActivityCreated both lists are already empty here and each correct
                // match advances completedPairs until it equals the pair count.
                if (remainingRight.size() == 0 && remainingLeft.size() == 0) {
                    // Example: after the fourth correct match completedPairs is 4 and equals the
                    // four items in allPairs, so the scores are computed and a dialog opens.
                    // totalAttempts is at least 4 here, so the division below never divides by
                    // zero.
                    if (completedPairs == allPairs.size()) {
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 4 correct and 1 wrong gives totalAttempts 5 and successRate 4 /
                        // 5 * 100 = 80.0.
                        successRate = (correctCount / totalAttempts) * 100;

                        // The result dialog depends on correct matches minus wrong matches
                        if (scoreDifference >= 3) {
                            // With four pairs correctCount is 4 at this point. So 0 or 1 wrong
                            // gives 4 or 3 and this dialog, 2 wrong gives the middle one, and 3 or
                            // more wrong gives the low one. The ranges do not overlap, so exactly
                            // one dialog opens.
                            showHighScoreDialog();
                        }
                        if (scoreDifference >= 2 && scoreDifference < 3) {
                            showMidScoreDialog();
                        }
                        if (scoreDifference < 2) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    addNextPair();
                }
            }

            // Inflates the high-score card, fills in the counts and labels, styles it for the
            // current theme, and starts the two count-up threads. It then shows a dialog that can
            // only be closed through its two buttons.
            private void showHighScoreDialog() {

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) layoutInflater.inflate(R.layout.result_card_high, null);

                resultCard = dialogView.findViewById(R.id.card_result);
                optionCardA = dialogView.findViewById(R.id.no_thanks_card);
                optionCardB = dialogView.findViewById(R.id.break_card);
                optionCardC = dialogView.findViewById(R.id.show_me_card);
                optionCardD = dialogView.findViewById(R.id.previous_percent_card);
                optionCardE = dialogView.findViewById(R.id.correct_percent_card);
                nextButton = dialogView.findViewById(R.id.continue_button);
                exitButton = dialogView.findViewById(R.id.exit_button);
                excellentMessage = dialogView.findViewById(R.id.title_view_a);
                totalLabel = dialogView.findViewById(R.id.count_description);
                correctLabel = dialogView.findViewById(R.id.correct_description);
                wrongLabel = dialogView.findViewById(R.id.wrong_description);
                rateLabel = dialogView.findViewById(R.id.rate_description);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_description);
                totalCountView = dialogView.findViewById(R.id.total_count_value);
                correctCountView = dialogView.findViewById(R.id.correct_value);
                wrongCountView = dialogView.findViewById(R.id.wrong_value);
                progressPercentView = dialogView.findViewById(R.id.correct_value_percent);
                previousPercentView = dialogView.findViewById(R.id.previous_value_percent);
                correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);
                // The counters are whole numbers stored as Doubles, so formatting with at most two
                // fraction digits shows 5.0 as 5. NumberFormat uses the default locale's number
                // style.
                numberFormat.setMaximumFractionDigits(2);
                // resultDialog keeps the open dialog so that onDestroyView can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                // A transparent window background lets the card's own background drawable show as
                // the dialog's shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctAnswersText = numberFormat.format(correctCount);
                String wrongAnswersText = numberFormat.format(wrongCount);

                totalCountView.setText(totalAttemptsText);
                correctCountView.setText(correctAnswersText);
                wrongCountView.setText(wrongAnswersText);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from preferences instead of using the value from
                // onCreate, so the card follows the setting stored at the time it opens.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgrounColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);

                    resultCard.setBackground(backgrounColor);
                    excellentMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable backgrounColor2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);

                    resultCard.setBackground(backgrounColor2);
                    excellentMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts successPercent up one step at a time on a worker thread and posts each
                // step to the UI through progressHandler.
                final Thread correctPercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops at the first integer not below the rate. A rate of 80.0
                        // stops at 80, and 66.67 (4 correct, 2 wrong) stops at 67, so the bar
                        // shows the rate rounded up.
                        while (successPercent < successRate) {
                            successPercent++;
                            final int shownSuccessPercent = successPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable shows the value its own step reached; the last
                                    // post shows the final value.
                                    correctProgressBar.setProgress(shownSuccessPercent);
                                    progressPercentView.setText(shownSuccessPercent + "%");
                                    // Each posted step saves the current successPercent as both
                                    // the score and the previous rate. After the last step, both
                                    // stores hold the final value.
                                    savePoints();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // A zero sleep does not pause, so all steps are posted almost at
                                // once and the display follows as fast as the handler's queue
                                // drains.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                correctPercentThread.start();

                // The stored previous rate is read here, within the same call that started the
                // count-up thread. When progressHandler runs on the main looper, its posts cannot
                // run until this call returns, so this read still sees the value saved by the last
                // completed test. Moving this read later would show this test's own rate.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousPercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the displayed previous rate up from previousPercentShown to the
                        // stored value. A stored 0, including when no value exists yet, posts
                        // nothing and leaves the bar empty.
                        while (previousPercentShown < previousRate) {
                            previousPercentShown++;
                            final int shownPreviousPercentShown = previousPercentShown;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentShown);
                                    previousPercentView.setText(shownPreviousPercentShown + "%");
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
                previousPercentThread.start();

                // The dialog cannot be cancelled with back or an outside touch, so it closes only
                // through the continue or exit button.
                dialog.setCancelable(false);
                dialog.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before notifying listeners, continue stores the high-score colour string
                        // from resources, then sends the broadcast and closes the dialog while
                        // leaving the activity open.
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastAnswer();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastAnswer();
                        dialog.dismiss();
                        // Exit does everything continue does and then finishes the hosting
                        // activity.
                        getActivity().finish();
                    }
                });
            }

            // Builds the same dialog as showHighScoreDialog from the middle result layout. It uses
            // the title_view_b title and stores the renk_degeri_orta colour string from its
            // buttons.
            private void showMidScoreDialog() {

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) layoutInflater.inflate(R.layout.result_card_mid, null);

                resultCard = dialogView.findViewById(R.id.card_result);
                optionCardA = dialogView.findViewById(R.id.no_thanks_card);
                optionCardB = dialogView.findViewById(R.id.break_card);
                optionCardC = dialogView.findViewById(R.id.show_me_card);
                optionCardD = dialogView.findViewById(R.id.previous_percent_card);
                optionCardE = dialogView.findViewById(R.id.correct_percent_card);
                nextButton = dialogView.findViewById(R.id.continue_button);
                exitButton = dialogView.findViewById(R.id.exit_button);
                goodMessage = dialogView.findViewById(R.id.title_view_b);
                totalLabel = dialogView.findViewById(R.id.count_description);
                correctLabel = dialogView.findViewById(R.id.correct_description);
                wrongLabel = dialogView.findViewById(R.id.wrong_description);
                rateLabel = dialogView.findViewById(R.id.rate_description);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_description);
                totalCountView = dialogView.findViewById(R.id.total_count_value);
                correctCountView = dialogView.findViewById(R.id.correct_value);
                wrongCountView = dialogView.findViewById(R.id.wrong_value);
                progressPercentView = dialogView.findViewById(R.id.correct_value_percent);
                previousPercentView = dialogView.findViewById(R.id.previous_value_percent);
                correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog2.setContentView(dialogView);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are formatted the same way as in the high dialog, using the shared
                // two-fraction-digit format.
                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctAnswersText = numberFormat.format(correctCount);
                String wrongAnswersText = numberFormat.format(wrongCount);




                totalCountView.setText(totalAttemptsText);
                correctCountView.setText(correctAnswersText);
                wrongCountView.setText(wrongAnswersText);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeMode = sharedPreferences2.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgrounColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);

                    resultCard.setBackground(backgrounColor);
                    goodMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable backgrounColor2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);

                    resultCard.setBackground(backgrounColor2);
                    goodMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                final Thread correctPercentThread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (successPercent < successRate) {
                            successPercent++;
                            final int shownSuccessPercent = successPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownSuccessPercent);
                                    progressPercentView.setText(shownSuccessPercent + "%");
                                    savePoints();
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
                correctPercentThread2.start();

                // This read happens before any posted step can save this test's rate, as in the
                // high dialog.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousPercentThread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentShown < previousRate) {
                            previousPercentShown++;
                            final int shownPreviousPercentShown = previousPercentShown;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentShown);
                                    previousPercentView.setText(shownPreviousPercentShown + "%");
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
                previousPercentThread2.start();

                dialog2.setCancelable(false);
                dialog2.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The middle dialog stores the renk_degeri_orta string as the colour
                        // value.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastAnswer();
                        dialog2.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastAnswer();
                        dialog2.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Builds the same dialog from the low result layout with the title_view_c title. Its
            // buttons also store the renk_degeri_orta colour string.
            private void showLowScoreDialog() {

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) layoutInflater.inflate(R.layout.result_card_low, null);

                resultCard = dialogView.findViewById(R.id.card_result);
                optionCardA = dialogView.findViewById(R.id.no_thanks_card);
                optionCardB = dialogView.findViewById(R.id.break_card);
                optionCardC = dialogView.findViewById(R.id.show_me_card);
                optionCardD = dialogView.findViewById(R.id.previous_percent_card);
                optionCardE = dialogView.findViewById(R.id.correct_percent_card);
                nextButton = dialogView.findViewById(R.id.continue_button);
                exitButton = dialogView.findViewById(R.id.exit_button);
                poorMessage = dialogView.findViewById(R.id.title_view_c);
                totalLabel = dialogView.findViewById(R.id.count_description);
                correctLabel = dialogView.findViewById(R.id.correct_description);
                wrongLabel = dialogView.findViewById(R.id.wrong_description);
                rateLabel = dialogView.findViewById(R.id.rate_description);
                previousRateLabel = dialogView.findViewById(R.id.previous_rate_description);
                totalCountView = dialogView.findViewById(R.id.total_count_value);
                correctCountView = dialogView.findViewById(R.id.correct_value);
                wrongCountView = dialogView.findViewById(R.id.wrong_value);
                progressPercentView = dialogView.findViewById(R.id.correct_value_percent);
                previousPercentView = dialogView.findViewById(R.id.previous_value_percent);
                correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog3 = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog3.setContentView(dialogView);
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctAnswersText = numberFormat.format(correctCount);
                String wrongAnswersText = numberFormat.format(wrongCount);



                totalCountView.setText(totalAttemptsText);
                correctCountView.setText(correctAnswersText);
                wrongCountView.setText(wrongAnswersText);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences3 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeMode = sharedPreferences3.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgrounColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);

                    resultCard.setBackground(backgrounColor);
                    poorMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable backgrounColor2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);

                    resultCard.setBackground(backgrounColor2);
                    poorMessage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                final Thread correctPercentThread3 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (successPercent < successRate) {
                            successPercent++;
                            final int shownSuccessPercent = successPercent;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownSuccessPercent);
                                    progressPercentView.setText(shownSuccessPercent + "%");
                                    savePoints();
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
                correctPercentThread3.start();

                // As in the other dialogs, the stored previous rate is read before this test's
                // posted steps overwrite it.
                preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                int previousRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousPercentThread3 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentShown < previousRate) {
                            previousPercentShown++;
                            final int shownPreviousPercentShown = previousPercentShown;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentShown);
                                    previousPercentView.setText(shownPreviousPercentShown + "%");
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
                previousPercentThread3.start();

                dialog3.setCancelable(false);
                dialog3.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The low dialog saves the renk_degeri_orta resource, the same string as
                        // the middle dialog.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastAnswer();
                        dialog3.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastAnswer();
                        dialog3.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Plays the wrong-match feedback. Both buttons are revealed in the wrong colour from the last
     * touch point, and when each reveal ends that button's normal tint is restored and its
     * selection cleared, so the user picks a new pair.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // The end radius is the left button's diagonal. For a 600 by 270 px button it is about 658
        // px, enough to cover the button from any point inside it.
        float width2 = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals share the centre of the last touch, which is in the coordinates of
        // whichever button was tapped second.
        Animator animator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, width2);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, width2);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                // Each end listener unlocks input. Both reveals run for 400 ms, so input returns
                // once both selections have been cleared.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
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
        animator.start();
        animator2.start();
    }

    /**
     * Plays the correct-match feedback. Both buttons are revealed in the correct colour from the
     * last touch point. Only the left reveal's end continues to the slide-out in showResultDialog,
     * so the pair is handled once per match.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, as in animateWrongMatch.
        float width2 = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, width2);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, width2);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // selectedLeft and selectedRight are still set here and inputEnabled is still
                // false. showResultDialog relies on both buttons staying selected until its own
                // slide-out ends.
                showResultDialog();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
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
        animator.start();
        animator2.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the string extra "1". Only receivers
     * registered with LocalBroadcastManager for that action in this app receive it.
     */
    private void broadcastAnswer() {
        Intent intent = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder6");
        intent.putExtra("almancaA2_1Unite7EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Called from each posted count-up step. It writes the field's value at run time, which can
     * already be ahead of the step being shown, and commit writes synchronously on the calling
     * thread.
     */
    private void savePoints() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri6", successPercent);
        editor.commit();
    }

    /**
     * Overwrites the stored previous rate with this test's current successPercent. The next result
     * dialog then reads it as the previous rate, which is why each dialog reads it before its
     * posted steps run.
     */
    private void savePreviousRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", successPercent);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue, which the continue or exit listener sets just before calling this method.
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri6", colorValue);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the test once the activity exists, because the columns are looked up in the
     * activity's view hierarchy. It creates the four pairs, shuffles each side separately, adds
     * four buttons per column in shuffled order, and starts the slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is kept across configuration changes, so counters, lists and selections
        // persist instead of being rebuilt by a new fragment.
        setRetainInstance(true);

        // The columns are looked up through getContext() cast to FragmentActivity, so they must exist in
        // that activity's layout, not only in this fragment's inflated view.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        allPairs = new ArrayList();
        remainingLeft = new ArrayList();
        remainingRight = new ArrayList();

        allPairs.add(new VocabularyItem("du", "solltest", 0));
        allPairs.add(new VocabularyItem("ich / er / sie / es", "sollte", 1));
        allPairs.add(new VocabularyItem("wir / Sie / sie (Plural)", "sollten", 2));
        allPairs.add(new VocabularyItem("ihr", "solltet", 3));

        // The same item object goes into both lists. A left and a right button made from one item
        // therefore carry the same id tag.
        for (VocabularyItem pair : (List<VocabularyItem>) allPairs) {
            remainingLeft.add(pair);
            remainingRight.add(pair);
        }

        // Widths and height must be computed before the loops below, which size every button with
        // them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The sides are shuffled independently, so matching rows usually do not line up across the
        // columns.
        Collections.shuffle(remainingLeft);
        // Exactly four buttons are taken from index 0. The list must hold at least four items, and
        // with the four pairs above it is empty after this loop.
        for (int i = 0; i < 4; i++) {
            Button button = new Button(getContext());
            button.setText(((VocabularyItem) remainingLeft.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int textColor = getResources().getColor(R.color.buton_yazi_acik);
                button.setTextColor(textColor);
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int textColor = getResources().getColor(R.color.buton_yazi_koyu);
                button.setTextColor(textColor);
            }
            button.setTag(((VocabularyItem) remainingLeft.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // addView appends, so the column shows the items in shuffled order from top to bottom.
            leftColumn.addView(button);
            remainingLeft.remove(0);
        }

        // The right side gets its own shuffle and an identical loop, except that these buttons
        // also get the fixed buttonHeight.
        Collections.shuffle(remainingRight);
        for (int i = 0; i < 4; i++) {
            Button button2 = new Button(getContext());
            button2.setText(((VocabularyItem) remainingRight.get(0)).getRightText());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button2.setLayoutParams(layoutParams2);
            button2.setHeight(buttonHeight);
            button2.setTextSize(13);
            if (themeMode == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int textColor = getResources().getColor(R.color.buton_yazi_acik);
                button2.setTextColor(textColor);
            } else if (themeMode == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int textColor = getResources().getColor(R.color.buton_yazi_koyu);
                button2.setTextColor(textColor);
            }
            button2.setTag(((VocabularyItem) remainingRight.get(0)).getId());
            button2.setOnClickListener(rightClickListener);
            button2.setOnTouchListener(touchListener);
            rightColumn.addView(button2);
            remainingRight.remove(0);
        }
        // Runs after both columns are filled, because it reaches the children by index 3 - i and
        // needs all four.
        animateButtonsIn();
    }

    /**
     * Reads the theme setting before onActivityCreated styles the first buttons. The value
     * defaults to 0 when it has never been stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The returned view comes from fragment_matching_2, but the columns themselves are later
        // found through the activity.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Dismisses any open result dialog when the view goes away, so the dialog does not outlive the
     * fragment's view. Clearing the field means a later call does not dismiss it twice.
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
