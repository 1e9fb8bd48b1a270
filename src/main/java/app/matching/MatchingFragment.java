/*
 * Runs a five-pair matching exercise in which two button columns are built from the same pairs,
 * each shuffled separately, and linked only by the pair id stored as each button's tag. A tap in
 * one column selects a button, and a tap in the other completes an attempt: it counts the attempt
 * as correct or wrong and plays a circular reveal, while inputEnabled blocks further taps until
 * the animation's end callbacks clear it. A correct match slides both buttons off and hides them,
 * and after the fifth correct match the net score picks one of three result dialogs. Each dialog
 * counts up the new and stored previous success rates on worker threads that post to main-thread
 * handlers, saving the new rate to SharedPreferences as it goes. A dialog button then stores a
 * color value and sends a local broadcast.
 */
package app.matching;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Counters such as correctCount, wrongCount, matchesDone and animatedScore start at zero with the
 * instance and are never reset anywhere in this class, so they accumulate over everything one
 * instance sees.
 */
public class MatchingFragment extends Fragment {

    /**
     * The two columns are looked up in the hosting activity. Buttons are added to them and later
     * hidden with GONE, but never removed, so each column's child count only grows.
     */
    private LinearLayout leftButtonRow, rightButtonRow;
    /**
     * pronounPairs holds every pair, and its size decides how many correct matches end the round.
     * leftPool and rightPool hold the same pair objects but are separate lists, each consumed from
     * index 0 as buttons are created.
     */
    private List pronounPairs, leftPool, rightPool;
    /**
     * Coordinates of the most recent touch event, relative to the button that was touched. Both
     * reveal animations use them as their center, even on the button that was not the one touched.
     */
    private int touchX, touchY;
    /**
     * Current selection in each column. When both are set, an attempt is being judged, and
     * animation end callbacks put them back to null.
     */
    private Button selectedLeftButton, selectedRightButton;
    /**
     * Pixel sizes derived from the display size in onActivityCreated. The widths also set how far
     * buttons slide in and out, at 1.5 times the width.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    private Button firstDialogButton, secondDialogButton;
    /**
     * Handle on the previous-success-rate file; the dialogs read the stored rate through it, and
     * saveSuccessRate reassigns it to the same file.
     */
    SharedPreferences prefs;

    /**
     * Color value taken from a string resource when a dialog button is pressed, then written by
     * saveSelectedColor. The high dialog uses renk_degeri_yuksek, and both the mid and low dialogs
     * use renk_degeri_orta.
     */
    String selectedColor;
    /**
     * Attempt counters kept as Double so the success percentage divides in floating point. Each
     * completed attempt increments exactly one of them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    TextView totalCountView, correctCountView, wrongCountView, percentProgressText, previousPercentText;
    ProgressBar totalProgressBar, previousProgressBar;
    public TextView resultTitleA, resultTitleB, resultTitleC;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessLabel;
    /**
     * totalPairs is the number of attempts, correct plus wrong, not the number of pairs.
     * successPercent is correct attempts over that total times 100. Both are set only when the
     * round ends.
     */
    public Double totalPairs, successPercent;
    /**
     * Card views looked up in each dialog layout; of these, only resultCard gets a theme-specific
     * background.
     */
    CardView resultCard, cardTopLeft, cardTopRight, cardMiddleLeft, cardMiddleRight, cardBottom;
    /**
     * 0 selects light resources and 1 selects dark ones. With any other value, buttons keep
     * default styling, and taps in either column record no selection, so no attempt can start.
     */
    int themeMode;

    /**
     * Correct minus wrong, recomputed after every attempt and again at round end, where it picks
     * the dialog.
     */
    public Double netScore;
    /**
     * Cleared as soon as an attempt starts and set again only by animation end callbacks, so taps
     * made while a match is animating are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches whose slide-out has finished; the round ends when it reaches
     * pronounPairs.size().
     */
    private int matchesDone = 0;
    /**
     * Stepped on worker threads and read on the main thread. They are fields rather than locals,
     * so saveScore reads the latest animatedScore whenever it runs.
     */
    int animatedScore = 0, animatedPreviousRate = 0;

    /**
     * Built with no explicit looper, so both handlers post to the looper of the thread that
     * constructs the fragment. That is how the worker threads get view updates run on that thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * One formatter is shared by all dialogs, which cap it at two fraction digits. The counts they
     * format are whole numbers, so 3.0 is shown as 3.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Only records where the button was touched and logs the motion phase under the tag
     * BoardFragment.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Overwritten on every event, so after a tap the stored point is the ACTION_UP
            // position inside the tapped button.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    String msg = "touched down";
                    Log.i("BoardFragment", msg);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    String msg = "moving: (" + touchX + ", " + touchY + ")";
                    Log.i("BoardFragment", msg);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    String msg = "touched up";
                    Log.i("BoardFragment", msg);
                    break;
                }
            }

            // Returning false leaves the event unconsumed, so the button's normal click handling
            // and the click listeners still run.
            return false;
        }
    };

    /**
     * A right-column tap either completes an attempt, when a left button is already selected, or
     * moves the right-column highlight to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped while a match animation is running.
            if (inputEnabled == false) {
                return;
            }

            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;

                // Each tag holds a pair id set from getId() when the button was created, so this
                // comparison decides whether both buttons came from the same pair.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is turned off before the animation starts; the animation end callbacks
                    // turn it back on.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    // The counter changes after the animations start, but the round-end check
                    // reads it only later, from an animation callback, so it always sees this
                    // increment.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    wrongCount++;
                }

                // Net score after this attempt; for example, 3 correct and 1 wrong give 2.0.
                netScore = correctCount - wrongCount;

            } else {
                // With no left button selected, the tap only changes the highlight. The previous
                // right selection goes back to the normal tint, and the tapped button gets the
                // selected tint for the current theme.
                if (themeMode == 0) {
                    if (selectedRightButton != null) {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                        // Reassigned only after the old button's tint is reset, because that reset
                        // needs the old reference.
                        selectedRightButton = (Button) v;

                    } else {

                        // First selection in this column, so there is no earlier highlight to
                        // clear.
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                        selectedRightButton = (Button) v;

                    } else {

                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }
            }
        }
    };

    /**
     * Mirrors rightClickListener with the columns swapped: it completes an attempt when a right
     * button is selected, and otherwise moves the left highlight.
     */
    private View.OnClickListener leftClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputEnabled == false) {
                return;
            }

            if (selectedRightButton != null) {

                // The tapped left button becomes the second half of the attempt; the right one was
                // chosen earlier.
                selectedLeftButton = (Button) v;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    wrongCount++;
                }

                // Same net score update as in the right listener, so the order in which the two
                // columns are tapped does not matter.
                netScore = correctCount - wrongCount;

            } else {

                // Tapping the same left button twice resets and then re-tints it, leaving it
                // selected.
                if (themeMode == 0) {
                    if (selectedLeftButton != null) {

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                        selectedLeftButton = (Button) v;

                    } else {

                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                        selectedLeftButton = (Button) v;

                    } else {

                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }

            }
        }
    };
    /**
     * The most recent result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Height is the display height divided by 7.1; a 1920-pixel-tall display gives (int) 270.42,
     * which is 270. It is applied only to right-column buttons.
     */
    private int computeButtonHeight() {

        // getSize reports pixels, so every size here scales with the device and needs the fragment
        // attached to an activity.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int buttonHeight = (int) (size.y / 7.1);

        return buttonHeight;
    }

    /**
     * Left width is the display width divided by 1.8; a 1080-pixel display gives 600. The left
     * column is therefore wider than the right one.
     */
    private int computeLeftButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int buttonWidth = (int) (size.x / 1.8);

        return buttonWidth;
    }

    /**
     * Right width is the display width divided by 2.5; a 1080-pixel display gives 432.
     */
    private int computeRightButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int buttonWidth = (int) (size.x / 2.5);

        return buttonWidth;
    }

    /**
     * Slides every button in from off-screen. Left buttons start 1.5 widths to the left and right
     * buttons 1.5 widths to the right, and all animators start at once with staggered durations.
     */
    private void animateButtonsIn() {

        ObjectAnimator ofx;

        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // The reversed index 4 - i relies on exactly five children. At i = 0 the bottom button
            // animates in 400 ms, and at i = 4 the top one takes 680 ms, so the buttons settle
            // from the bottom up.
            Button controller = (Button) leftButtonRow.getChildAt(4 - i);

            // With a 600-pixel left width, the start offset is -900 pixels, which is fully
            // off-screen on a 1080-pixel display.
            ofx = ObjectAnimator.ofFloat(controller, "translationX", -leftButtonWidth * 1.5f, 0);
            ofx.setDuration(400 + (i * 70));
            ofx.setInterpolator(new AccelerateDecelerateInterpolator());
            ofx.start();
        }

        for (int j = 0; j < rightButtonRow.getChildCount(); j++) {
            // Right buttons use the same bottom-up order and timing, from the opposite side.
            Button controller = (Button) rightButtonRow.getChildAt(4 - j);

            ofx = ObjectAnimator.ofFloat(controller, "translationX", rightButtonWidth * 1.5f, 0);
            ofx.setDuration(400 + (j * 70));
            ofx.setInterpolator(new AccelerateDecelerateInterpolator());
            ofx.start();
        }
    }

    /**
     * Called after a correct match. Slides both selected buttons off their own sides over 300 ms,
     * and its end callback either finishes the round or adds a new pair.
     */
    private void animateRoundEnd() {

        // The animators capture the selected buttons now. onAnimationEnd still reads the same
        // fields to hide those buttons, and only clears them afterwards.
        ObjectAnimator leftButtonOfX = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightButtonOfX = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(leftButtonOfX, rightButtonOfX);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);
        animSetXY.addListener(new Animator.AnimatorListener() {

            // Builds and shows the result dialog used when the net score is 4 or more. It fills in
            // the counts, applies the theme, starts both rate count-ups and wires the two dialog
            // buttons.
            private void showHighScoreDialog() {
                // The layout is inflated without a parent, and every view below is looked up
                // inside it, replacing whatever an earlier dialog left in these fields.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_2);
                cardTopLeft= (CardView) dialogView.findViewById(R.id.card_second_2);
                cardTopRight= (CardView) dialogView.findViewById(R.id.card_third_2);
                cardMiddleLeft= (CardView) dialogView.findViewById(R.id.card_fourth_2);
                cardMiddleRight= (CardView) dialogView.findViewById(R.id.card_fifth_2);
                cardBottom= (CardView) dialogView.findViewById(R.id.card_sixth_2);
                firstDialogButton = (Button) dialogView.findViewById(R.id.continue_button_3);
                secondDialogButton = (Button) dialogView.findViewById(R.id.exit_button_2);
                resultTitleA = (TextView) dialogView.findViewById(R.id.title_view_a);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);
                percentProgressText = (TextView) dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);
                totalProgressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                // All three dialogs set the same cap on the shared formatter before using it.
                percentFormat.setMaximumFractionDigits(2);

                // create the score dialog popup
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                dialog.setContentView(dialogView);
                // A transparent window background leaves the card's own themed drawable as the
                // visible background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // set the text values
                String totalString = percentFormat.format(totalPairs);
                // Counts are shown as totals for the whole round, including every wrong attempt.
                String correctString = percentFormat.format(correctCount);
                String wrongString = percentFormat.format(wrongCount);

                totalCountView.setText(totalString);
                correctCountView.setText(correctString);
                wrongCountView.setText(wrongString);

                // Label texts are fixed strings set in code rather than taken from resources.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from preferences instead of reusing the value loaded in
                // onCreate.
                themeMode = tema.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(card);
                    // In theme 1 the title has its own heading color, while in theme 0 it shares
                    // the label color.
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(card);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // run current BASARI ORANI
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The int counter is compared with the Double percentage, so the loop
                        // stops at the first whole number not below it: 83.33 ends at 84, 62.5 at
                        // 63 and 100 at 100. A result of 0 posts nothing, so nothing is saved.
                        while (animatedScore < successPercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            // Each runnable shows the value its own step reached. The last one to
                            // run stores the final count through saveScore and saveSuccessRate.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownAnimatedScore);
                                    percentProgressText.setText(shownAnimatedScore + "%");
                                    // Both saves commit synchronously on every step, so a count-up
                                    // to 84 makes 168 preference writes on the main thread.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                // A zero-millisecond sleep adds no measured delay, so the steps
                                // are posted in quick succession.
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // run previous BASARI ORANI
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // Read here on the main thread, before any queued save runnable can run, so this
                // is the rate stored by the previous round rather than the one being counted up
                // now.
                final int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same count-up as the current rate, posted through the second handler.
                        // When nothing is stored, the default of 0 leaves this bar untouched.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            // Each step passes its own copy to the runnable because the counter
                            // keeps advancing on this worker thread.
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // make the score dialog popup open
                dialog.setCancelable(false);
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it; only the two buttons below dismiss it.
                dialog.show();

                // save the color, send the result broadcast and close the score dialog
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // commit finishes writing the color before the broadcast is sent, so
                        // receivers of the broadcast can already read it.
                        selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                    }
                });

                // Does the same as the first button, then also finishes the hosting activity.
                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                        // Finishing comes after dismiss, so the dialog is closed before its
                        // activity goes away.
                        getActivity().finish();
                    }
                });

            }

            // Built the same way as showHighScoreDialog, but with the mid-score layout and
            // title_view_b. It is used when the net score is at least 2 and below 4.
            private void showMidScoreDialog() {

                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_2);
                cardTopLeft= (CardView) dialogView.findViewById(R.id.card_second_2);
                cardTopRight= (CardView) dialogView.findViewById(R.id.card_third_2);
                cardMiddleLeft= (CardView) dialogView.findViewById(R.id.card_fourth_2);
                cardMiddleRight= (CardView) dialogView.findViewById(R.id.card_fifth_2);
                cardBottom= (CardView) dialogView.findViewById(R.id.card_sixth_2);
                firstDialogButton = (Button) dialogView.findViewById(R.id.continue_button_3);
                secondDialogButton = (Button) dialogView.findViewById(R.id.exit_button_2);
                // Among the dialog view lookups, only the title id differs between the three
                // layouts.
                resultTitleB = (TextView) dialogView.findViewById(R.id.title_view_b);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);
                percentProgressText = (TextView) dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);
                totalProgressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                // Applies the same two-digit cap on the shared formatter as the high-score dialog.
                percentFormat.setMaximumFractionDigits(2);

                // create the score dialog popup
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // set the text values
                String totalString = percentFormat.format(totalPairs);
                String correctString = percentFormat.format(correctCount);
                String wrongString = percentFormat.format(wrongCount);

                totalCountView.setText(totalString);
                correctCountView.setText(correctString);
                wrongCountView.setText(wrongString);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is re-read here as well, so all three dialogs follow the current
                // preference.
                themeMode = tema.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(card);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(card);

                    // The dark theme title again uses the separate heading color.
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // run current BASARI ORANI
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rounding-up count-up as in the high-score dialog; for example, 5
                        // correct and 3 wrong give 62.5 and stop at 63.
                        while (animatedScore < successPercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownAnimatedScore);
                                    percentProgressText.setText(shownAnimatedScore + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // run previous BASARI ORANI
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // Read before the queued saves overwrite it, as in the high-score dialog.
                final int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // make the score dialog popup open
                dialog.setCancelable(false);
                // Not cancelable, so only its buttons close it.
                dialog.show();

                // save the color, send the result broadcast and close the score dialog
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The mid-score result stores the renk_degeri_orta value.
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                    }
                });

                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                        // As in the high-score dialog, the exit button finishes the activity after
                        // dismissing.
                        getActivity().finish();
                    }
                });
            }

            // Used when the net score is below 2. Once all five pairs are matched, that means four
            // or more wrong attempts. It mirrors the other two dialogs and stores the same
            // renk_degeri_orta value as the mid dialog.
            private void showLowScoreDialog() {

                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                resultCard = (CardView) dialogView.findViewById(R.id.result_card_2);
                cardTopLeft= (CardView) dialogView.findViewById(R.id.card_second_2);
                cardTopRight= (CardView) dialogView.findViewById(R.id.card_third_2);
                cardMiddleLeft= (CardView) dialogView.findViewById(R.id.card_fourth_2);
                cardMiddleRight= (CardView) dialogView.findViewById(R.id.card_fifth_2);
                cardBottom= (CardView) dialogView.findViewById(R.id.card_sixth_2);
                firstDialogButton = (Button) dialogView.findViewById(R.id.continue_button_3);
                secondDialogButton = (Button) dialogView.findViewById(R.id.exit_button_2);
                // title_view_c is the only view specific to the low-score layout.
                resultTitleC = (TextView) dialogView.findViewById(R.id.title_view_c);
                totalAttemptsLabel = (TextView) dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = (TextView) dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previous_rate_label_2);
                totalCountView = (TextView) dialogView.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_view_2);
                percentProgressText = (TextView) dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) dialogView.findViewById(R.id.previous_percent_text_2);
                totalProgressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar_2);

                percentFormat.setMaximumFractionDigits(2);

                // create the score dialog popup
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // set the text values
                String totalString = percentFormat.format(totalPairs);
                String correctString = percentFormat.format(correctCount);
                String wrongString = percentFormat.format(wrongCount);

                totalCountView.setText(totalString);
                correctCountView.setText(correctString);
                wrongCountView.setText(wrongString);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Theme handling is identical to the other dialogs apart from the title view.
                themeMode = tema.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(card);
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable card = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(card);

                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // run current BASARI ORANI
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With 5 correct and 4 wrong the percentage is 55.56, so this loop stops
                        // at 56.
                        while (animatedScore < successPercent) {
                            animatedScore++;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownAnimatedScore);
                                    percentProgressText.setText(shownAnimatedScore + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // run previous BASARI ORANI
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // Holds the previous round's rate, read before this round's saves run.
                final int previousRate = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousRateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // make the score dialog popup open
                dialog.setCancelable(false);
                dialog.show();

                // save the color, send the result broadcast and close the score dialog
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The low-score result writes the same color value as the mid-score one.
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                    }
                });

                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();

                        broadcastResult();

                        // dismiss the score dialog popup
                        dialog.dismiss();

                        // Closes the activity after the dialog has been dismissed.
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Runs on the main thread once both buttons are off-screen.
            @Override
            public void onAnimationEnd(Animator animation) {

                // Hidden with GONE rather than removed, so the column closes the gap while its
                // child count stays the same.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Selections are cleared and input re-enabled only here, so the next attempt
                // cannot start before the slide-out ends.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;

                // Incremented only on this path, which runs solely after a correct match.
                matchesDone++;

                // Setup creates five buttons per column from five pairs, which empties both pools.
                // While either pool still holds items, a new pair is added instead of ending the
                // round.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Reaching the pair count means every pair was matched, so correctCount equals
                    // 5 at this point and netScore is 5 minus the number of wrong attempts.
                    if (matchesDone == pronounPairs.size()) {

                        netScore = correctCount - wrongCount;
                        totalPairs = correctCount + wrongCount;
                        // With 5 correct and 1 wrong, totalPairs is 6 and successPercent is 83.33;
                        // with 5 correct and 3 wrong, they are 8 and 62.5.
                        successPercent = (correctCount / totalPairs) * 100;

                        // 0 or 1 wrong attempts (net 5 or 4) shows the high dialog, 2 or 3 wrong
                        // (net 3 or 2) the mid one, and 4 or more wrong the low one. The three
                        // ranges do not overlap, so exactly one dialog opens.
                        if (netScore >= 4) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 2 && netScore < 4) {
                            showMidScoreDialog();
                        }
                        if (netScore < 2) {
                            showLowScoreDialog();
                        }

                    }
                } else {
                    // Called only while a pool is non-empty. spawnButtonPair reads index 0 of both
                    // pools, so both need an item.
                    spawnButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        animSetXY.start();
    }

    /**
     * Creates one button per column from the front of each pool, inserts each at the top of its
     * column, slides it in over 700 ms and removes the used pool entry.
     */
    private void spawnButtonPair() {

        ObjectAnimator ofx;

        Button leftController = new Button(getContext());
        leftController.setText(((PronounPair) leftPool.get(0)).getObject());
        leftController.setAllCaps(false);
        leftController.setWidth(leftButtonWidth);
        // New left buttons get a 100-pixel minimum height, while buttonHeight is applied only to
        // the new right button.
        leftController.setMinHeight(100);
        leftController.setElegantTextHeight(true);
        leftController.setTextSize(13);
        if (themeMode == 0) {
            leftController.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftController.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            leftController.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftController.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftController.setLayoutParams(layoutParams1);
        leftController.setGravity(Gravity.CENTER);
        // The pair id becomes the tag that the click listeners compare to judge a match.
        leftController.setTag(((PronounPair) leftPool.get(0)).getId());
        leftController.setOnClickListener(leftClickListener);
        leftController.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column.
        leftButtonRow.addView(leftController, 0);

        ofx = ObjectAnimator.ofFloat(leftController, "translationX", -leftButtonWidth * 1.5f, 0);
        ofx.setInterpolator(new AccelerateDecelerateInterpolator());
        ofx.setDuration(700);
        ofx.start();

        // Removed only after the text and tag have been read from that entry.
        leftPool.remove(0);

        Button rightController = new Button(getContext());
        rightController.setText(((PronounPair) rightPool.get(0)).getSubject());
        rightController.setAllCaps(false);
        rightController.setWidth(rightButtonWidth);
        // Right buttons get the computed buttonHeight, matching the ones created at setup.
        rightController.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightController.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightController.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            rightController.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightController.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightController.setLayoutParams(layoutParams2);
        rightController.setTextSize(13);
        // The tag comes from the same pool position that supplied the text, so text and id stay
        // consistent.
        rightController.setTag(((PronounPair) rightPool.get(0)).getId());
        rightController.setOnClickListener(rightClickListener);
        rightController.setOnTouchListener(touchListener);

        rightButtonRow.addView(rightController, 0);

        ofx = ObjectAnimator.ofFloat(rightController, "translationX", rightButtonWidth * 1.5f, 0);
        ofx.setInterpolator(new AccelerateDecelerateInterpolator());
        ofx.setDuration(700);
        ofx.start();

        // After both removals, each pool has one item fewer, which the round-end check relies on.
        rightPool.remove(0);
    }

    /**
     * Plays a 400 ms circular reveal on both buttons in the wrong-answer color. Each end callback
     * then restores the normal tint, clears that side's selection and re-enables input, so after a
     * wrong attempt neither column is selected.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // The reveal radius is leftButton's diagonal; for example, 600 × 270 gives about 658. The same
        // radius and the last touch point are used for both buttons.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        // Both reveals last the same time, so the two end callbacks re-enable input at about the
        // same moment.
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is set as the reveal begins, so the recolored button is uncovered
                // outward from the touch point.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring the normal tint also removes the selection highlight the button had
                // before the attempt.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The right side resets its own tint and selection independently of the left.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * The same reveal as animateWrongMatch, but in the correct-answer color. Input stays off
     * because neither end callback here re-enables it; that happens when animateRoundEnd's
     * slide-out finishes.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {

        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));

                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                }
            }

            // Only the left reveal's end continues the round, so animateRoundEnd runs once per
            // correct match.
            @Override
            public void onAnimationEnd(Animator animation) {
                animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));

                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                }
            }

            // The right reveal's end does nothing; round progress is driven solely by the left
            // one.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim1.start();
        anim2.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching to the container; the columns inside are looked up later
        // through the activity.
        View fragmentView = inflater.inflate(R.layout.fragment_matching_2, container, false);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the round: five pairs, two independently shuffled copies, five buttons per column,
     * then the slide-in animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its counters and pools, when the activity is recreated.
        setRetainInstance(true);

        // The columns are found through the hosting activity, so their ids must exist in the
        // activity's view hierarchy by this point.
        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        pronounPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // The third argument is the id that becomes each button's tag. Ids 0 to 4 are distinct, so
        // each tag matches exactly one button in the other column.
        pronounPairs.add(new PronounPair("ich", "mich", 0));
        pronounPairs.add(new PronounPair("du", "dich", 1));
        pronounPairs.add(new PronounPair("er / sie / es / Sie-sie", "sich", 2));
        pronounPairs.add(new PronounPair("wir", "uns", 3));
        pronounPairs.add(new PronounPair("ihr", "euch", 4));

        // The same objects go into both pools, but removing an entry from one pool leaves the
        // other untouched.
        for (Object pair : pronounPairs) {

            leftPool.add(pair);
            rightPool.add(pair);
        }
        // Sizes are computed before any button is created, because the loops below use them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left pool is shuffled here and the right pool separately below, so the two columns
        // come out in unrelated orders.
        Collections.shuffle(leftPool);
        // Each pass reads and removes index 0, so the loop count must not exceed the pool size.
        // Five passes use up all five pairs.
        for (int i = 0; i < 5; i++) {
            Button controller = new Button(getContext());
            controller.setText(((PronounPair) leftPool.get(0)).getObject());
            controller.setAllCaps(false);
            controller.setWidth(leftButtonWidth);
            controller.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            controller.setLayoutParams(layoutParams1);

            controller.setTextSize(13);
            controller.setGravity(Gravity.CENTER);
            // themeMode was loaded in onCreate, which runs before this method.
            if (themeMode == 0) {
                controller.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                controller.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                controller.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                controller.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag is read from the same entry as the text, before it is removed.
            controller.setTag(((PronounPair) leftPool.get(0)).getId());
            controller.setOnClickListener(leftClickListener);
            controller.setOnTouchListener(touchListener);

            leftButtonRow.addView(controller);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button controller = new Button(getContext());
            controller.setText(((PronounPair) rightPool.get(0)).getSubject());
            controller.setAllCaps(false);
            controller.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            controller.setLayoutParams(layoutParams1);

            // Only right-column buttons get the computed height.
            controller.setHeight(buttonHeight);
            controller.setTextSize(13);
            if (themeMode == 0) {
                controller.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                controller.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                controller.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                controller.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            controller.setTag(((PronounPair) rightPool.get(0)).getId());
            controller.setOnClickListener(rightClickListener);
            controller.setOnTouchListener(touchListener);

            rightButtonRow.addView(controller);
            rightPool.remove(0);
        }

        // Runs after both loops, so animateButtonsIn finds the five children it expects in each
        // column.
        animateButtonsIn();

    }

    /**
     * Loads the theme choice used for button styling and selection tints; the dialogs read it
     * again later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing preference yields 0, the light styling.
        themeMode = tema.getInt("temaDegistirDeger", 0);

    }

    /**
     * The extra is always the string "1", so receivers only learn that a result dialog was closed
     * through one of its buttons, not the score.
     */
    private void broadcastResult() {
        // broadcast the result value
        String msg12 = "1";
        Intent intent12 = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder7");
        intent12.putExtra("almancaA2_1Unite10EslestirmeTestiDeger7", msg12);
        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent12);
    }

    /**
     * Writes the current animatedScore field, not the value the posted runnable was showing.
     * commit blocks until the write finishes, and it runs once per count-up step.
     */
    private void saveScore() {

        //SAVE
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti7", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri7", animatedScore);
        editor.commit();
    }

    /**
     * Writes to the same file and key that the dialogs read as the previous rate, so the value
     * saved now becomes the previous rate shown by the next result dialog.
     */
    private void saveSuccessRate() {

        //SAVE
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", animatedScore);
        editor.commit();
        // Points prefs back at the previous-rate file.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Stores the value chosen by whichever dialog button was pressed; this runs just before
     * broadcastResult.
     */
    private void saveSelectedColor() {

        //SAVE
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).edit();
        // selectedColor is always assigned from a resource right before this call, so it is not
        // null here.
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri7", selectedColor);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, then drops the
     * reference so it is not dismissed twice.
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
