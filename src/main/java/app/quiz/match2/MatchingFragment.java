/*
 * Runs a sentence-matching quiz in which the player pairs German sentences in one column with
 * their Turkish translations in the other, then shows a graded result dialog. onActivityCreated
 * builds six MatchItem pairs, shuffles separate German and Turkish queues and places five buttons
 * in each column. The two click listeners share selectedGermanButton, selectedTurkishButton and
 * the tapEnabled gate, so one button from each side makes an attempt. A correct attempt plays
 * animateMatch, and then slideOutSelectedButtons removes the pair and either feeds in the next
 * queued buttons or, after the sixth match, builds the result dialog; a wrong attempt plays
 * animateMismatch and clears the selection. The dialog animates this run's success rate and the
 * rate stored by the last run, writes scores and a color name to SharedPreferences, and sends a
 * local broadcast when it is closed.
 */
package app.quiz.match2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;

/**
 * Lifecycle order matters here: onCreate reads themeMode before onActivityCreated builds the
 * buttons, because every button-styling branch tests that value. A themeMode other than 0 or 1
 * leaves buttons with their default background and text color.
 */
public class MatchingFragment extends Fragment {


    /**
     * Each time a dialog is built, these are rebound from the freshly inflated result layout. Only
     * the grade text of the chosen layout (high, mid or low) is assigned, so the other two stay
     * null.
     */
    public TextView gradeTextHigh, gradeTextMid, gradeTextLow, totalCountLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessRateLabel;
    /**
     * Value texts in the result dialog: the count texts get formatted Double values, and the
     * percent texts get the animated integer steps followed by a percent sign.
     */
    TextView totalCountText, correctCountText, wrongCountText, progressPercentText, previousPercentText;
    CardView resultCard, dialogCardTop, dialogCardMiddle, dialogCardBottom, dialogCardLeft, dialogCardRight;
    /**
     * progressBar shows this run's success rate and previousProgressBar the rate stored by the
     * last completed run. Background threads step both one unit at a time through the two
     * handlers.
     */
    ProgressBar progressBar, previousProgressBar;
    private LinearLayout germanButtonsLayout, turkishButtonsLayout;
    /**
     * Raw lists of MatchItem. allPairs keeps all six pairs, and its size is the number of matches
     * that ends the game. remainingGerman and remainingTurkish are queues of items not yet turned
     * into buttons; each is shuffled on its own and consumed from index 0.
     */
    private List allPairs, remainingGerman, remainingTurkish;
    /**
     * Both click listeners share this gate. It is cleared as soon as a German and a Turkish button
     * form an attempt, and set again only when the mismatch animations or the slide-out finish, so
     * a third tap cannot change the selection mid-animation.
     */
    private boolean tapEnabled = true;
    /**
     * The current selection on each side. A non-null value on the opposite side is what turns a
     * tap into an attempt, and both are set back to null once that attempt's animations end.
     */
    private Button selectedGermanButton, selectedTurkishButton;
    /**
     * Button widths and row height are measured once from the display size in onActivityCreated.
     * matchedCount counts finished slide-outs. touchX and touchY hold the last touch position
     * relative to the touched button and serve as the reveal center.
     */
    private int germanButtonWidth, turkishButtonWidth, rowHeight, matchedCount = 0, touchX, touchY;
    /**
     * score is both the counter stepped up to targetPercent and the value written to both score
     * preferences. previousPercentProgress steps up to the stored earlier rate. themeMode is 0 for
     * the light styling and 1 for the dark.
     */
    int score = 0, previousPercentProgress = 0, themeMode;
    /**
     * Counts are Double, so the success-rate division needs no cast. netScore is correct minus
     * wrong, totalCount is the number of attempts, and targetPercent is correct over total times
     * 100.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, netScore, totalCount, targetPercent;

    /**
     * A Handler made with the no-argument constructor posts to the looper of the thread that
     * created the fragment. The counting threads use these to hand every widget update back to
     * that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    SharedPreferences prefs;
    /**
     * Uses the default locale. The dialog code caps it at two fraction digits, and a whole Double
     * such as 6.0 is shown as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    String savedColorName;
    private Button retryButton, exitButton;


    /**
     * Attached to every quiz button to record where the finger is, so the circular reveal in
     * animateMatch and animateMismatch can start from the touch point. It only logs, and it
     * returns false, leaving the click listener to handle the tap.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // MotionEvent getX and getY are relative to the touched view, which matches the
            // view-local center that ViewAnimationUtils.createCircularReveal expects. The
            // coordinates are stored before the switch, so every action updates them.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String action = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // User touched the screen
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    // User moved their finger on the screen
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    // User released their finger from the screen
                    action = "touched up";
                    break;
                default:
                    // Actions other than down, move and up skip the log but still return false.
                    return false;
            }
            Log.i("BoardFragment", action);
            return false;
        }
    };
    /**
     * The last result dialog shown. It is kept so onDestroyView can dismiss it if the view is torn
     * down while the dialog is still open.
     */
    private Dialog resultDialog;
    /**
     * Runs after a correct attempt's German reveal ends. It slides both selected buttons outward
     * over 300 ms, then removes them and decides whether to refill the columns or, once every pair
     * is matched, build the result dialog. It relies on both selected buttons being non-null,
     * which the click listeners ensure before calling animateMatch.
     */
    private void slideOutSelectedButtons() {
        // German buttons leave to the left and Turkish ones to the right, each moving one and a
        // half of its column width. With a 600 px German width, the German button ends at a
        // translation of -900 px.
        ObjectAnimator germanButtonSlideOut = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", 0, -germanButtonWidth * 1.5f);
        ObjectAnimator turkishButtonSlideOut = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", 0, turkishButtonWidth * 1.5f);
        AnimatorSet slideOutAnimSet = new AnimatorSet();
        slideOutAnimSet.playTogether(germanButtonSlideOut, turkishButtonSlideOut);
        slideOutAnimSet.setInterpolator(new LinearInterpolator());
        slideOutAnimSet.setDuration(300);
        slideOutAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the LinearLayout closes the gap and takes no
                // space for the matched pair.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                // Clearing the selection before taps are re-enabled means the next tap starts a
                // fresh attempt instead of pairing with a removed button.
                selectedGermanButton = null;
                selectedTurkishButton = null;
                tapEnabled = true;
                // Counted here, after the slide-out, so the end-of-game test below includes the
                // match that just finished.
                matchedCount++;
                // Traced with six pairs and five buttons per column. After the first match each
                // queue still holds one item, so the else branch inserts it and both queues become
                // empty. Matches two to five reach this branch with matchedCount below six and
                // only hide their buttons. The sixth match makes matchedCount equal
                // allPairs.size() and builds the dialog.
                if (remainingTurkish.size() == 0 && remainingGerman.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // Every correct attempt leads to one slide-out, so correctCount is 6 here
                        // and netScore is 6 minus the wrong attempts. For example, 6 correct and 2
                        // wrong give netScore 4, totalCount 8 and targetPercent 75.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // totalCount is at least correctCount, which is positive here, so the
                        // division never divides by zero and the result lies between 0 and 100.
                        // For example, 6 correct and 3 wrong give 66.67.
                        targetPercent = (correctCount / totalCount) * 100;
                        // the result dialog layout depends on the net score
                        if(netScore >= 5) {

                            // With netScore equal to 6 minus the wrong attempts, this high layout
                            // is chosen for at most one wrong attempt. The three netScore tests
                            // are disjoint and cover every value, so exactly one dialog is built.
                            // The layout is inflated with a null parent and then handed whole to
                            // the dialog.
                            final CardView dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.results_dialog_layout_high, null);

                            resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                            dialogCardTop = (CardView) dialogView.findViewById(R.id.dialogCardTop);
                            dialogCardMiddle = (CardView) dialogView.findViewById(R.id.dialogCardMiddle);
                            dialogCardBottom = (CardView) dialogView.findViewById(R.id.dialogCardBottom);
                            dialogCardLeft = (CardView) dialogView.findViewById(R.id.dialogCardLeft);
                            dialogCardRight = (CardView) dialogView.findViewById(R.id.dialogCardRight);

                            retryButton = (Button) dialogView.findViewById(R.id.retryButton);
                            exitButton = (Button) dialogView.findViewById(R.id.exitButton);
                            gradeTextHigh = (TextView) dialogView.findViewById(R.id.gradeTextHigh);
                            totalCountLabel = (TextView) dialogView.findViewById(R.id.totalCountLabel);
                            correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = (TextView) dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalCountText = (TextView) dialogView.findViewById(R.id.totalCountText);
                            correctCountText = (TextView) dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = (TextView) dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = (TextView) dialogView.findViewById(R.id.previousPercentText);
                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previousProgressBar);
                            // Limits the formatted counts to two decimals. The counts are whole
                            // numbers, so they are shown without decimals.
                            numberFormat.setMaximumFractionDigits(2);

                            // The dialog is also stored in resultDialog so onDestroyView can close
                            // it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertStyle);
                            dialog.setContentView(dialogView);
                            // A transparent window background lets the card's own background show
                            // without the dialog's default frame behind it.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String total = numberFormat.format(totalCount);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);
                            totalCountText.setText(total);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);
                            // The labels are set in code, so all three result layouts show the
                            // same Turkish wording whatever text the layout holds.
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            // read the theme preference and set the result card background
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Read again at dialog time, so the dialog follows the theme value
                            // stored now, even if it changed after onCreate styled the quiz
                            // buttons.
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // background color light theme
                            if(themeMode == 0) {
                                // Light styling: the card gets the light shape, and the grade text
                                // and all five labels get celestial blue. A themeMode other than 0
                                // or 1 keeps the layout's own colors.
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));

                            } else if(themeMode == 1) { // background color dark theme
                                // Dark styling uses the dark card shape, bright gold for the grade
                                // text and amber for the five labels.
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_dark_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bright_gold)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                            }


                            // Counts score up one step at a time until it reaches targetPercent.
                            // The loop stops at the first integer not below the target, so 66.67
                            // ends at 67. Each posted runnable shows the value its own step
                            // reached.
                            new Thread(new Runnable() {

                                // Counting runs off the UI thread and never touches widgets
                                // directly; every visible change is posted through
                                // progressHandler.
                                public void run() {
                                    // score is not reset anywhere in this class, so counting
                                    // starts from its current value, which is 0 on a new fragment.
                                    // A targetPercent of 0 means the loop body never runs, and the
                                    // bar keeps its layout default.
                                    while (score < targetPercent) {
                                        score++;
                                        // The posted runnable captures a final copy, because by
                                        // the time it runs the loop may already have moved score
                                        // further.
                                        final int shownScore = score;

                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {

                                            public void run() {
                                                // shownScore never exceeds the target rounded up,
                                                // for example 67 for 66.67. The bar's maximum comes
                                                // from the layout.
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                // Both saves read the score field, not shownScore,
                                                // so each write stores whatever the counting thread
                                                // has reached by then. The last posted runnable runs
                                                // after the loop has finished and writes the final
                                                // value.
                                                savePoints();
                                                savePreviousSuccessRate();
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

                            // This is the same preference file and key that
                            // savePreviousSuccessRate writes.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                                    0);
                            // This read happens on this thread inside the animation callback,
                            // before any queued savePreviousSuccessRate runnable can run. The
                            // second bar therefore shows the rate stored by the previous run, not
                            // this one. It is 0 when no run has saved one yet.
                            final int previousPercent = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6", 0);

                            Thread backgroundThread = new Thread(new Runnable() {

                                public void run() {
                                    // Uses the same stepping scheme as the score thread, one unit
                                    // per post; a stored 0 leaves the loop empty.
                                    while (previousPercentProgress < previousPercent) {
                                        previousPercentProgress++;
                                        final int shownPreviousPercentProgress = previousPercentProgress;

                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {

                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercentProgress);
                                                previousPercentText.setText(shownPreviousPercentProgress + "%");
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

                            // Both counting threads run at the same time, so the two bars fill
                            // side by side.
                            backgroundThread.start();

                            // With cancelable set to false, neither Back nor a tap outside closes
                            // the dialog; only the two buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Retry stores a color name, sends the completion broadcast and closes
                            // the dialog; it does not rebuild the board in this fragment. Exit
                            // does the same and then finishes the activity.
                            retryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The high layout stores the lotion color name; the mid and
                                    // low layouts store daisy_bush.
                                    savedColorName = getResources().getString(R.string.lotion);
                                    // save selected theme color
                                    saveSelectedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    savedColorName = getResources().getString(R.string.lotion);
                                    // save selected theme color
                                    saveSelectedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    // Runs after dismiss, so no dialog is still showing when the
                                    // activity closes.
                                    getActivity().finish();
                                }
                            });
                        }

                        // The mid layout covers netScore 3 or 4, that is two or three wrong
                        // attempts. The steps below mirror the high branch except for the grade
                        // text, which is gradeTextMid, and the saved color name.
                        if (netScore >= 3 && netScore < 5) {

                            final CardView dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.results_dialog_layout_mid, null);

                            resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                            dialogCardTop = (CardView) dialogView.findViewById(R.id.dialogCardTop);
                            dialogCardMiddle = (CardView) dialogView.findViewById(R.id.dialogCardMiddle);
                            dialogCardBottom = (CardView) dialogView.findViewById(R.id.dialogCardBottom);
                            dialogCardLeft = (CardView) dialogView.findViewById(R.id.dialogCardLeft);
                            dialogCardRight = (CardView) dialogView.findViewById(R.id.dialogCardRight);

                            retryButton = (Button) dialogView.findViewById(R.id.retryButton);
                            exitButton = (Button) dialogView.findViewById(R.id.exitButton);
                            gradeTextMid = (TextView) dialogView.findViewById(R.id.gradeTextMid);
                            totalCountLabel = (TextView) dialogView.findViewById(R.id.totalCountLabel);
                            correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = (TextView) dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalCountText = (TextView) dialogView.findViewById(R.id.totalCountText);
                            correctCountText = (TextView) dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = (TextView) dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = (TextView) dialogView.findViewById(R.id.previousPercentText);
                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);

                            // Built the same way as in the high branch; only the inflated layout
                            // and the grade text field differ.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertStyle);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total = numberFormat.format(totalCount);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);
                            totalCountText.setText(total);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            // read the theme preference and set the result card background
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Read again here for the same reason as in the high branch: the
                            // dialog follows the value stored at this moment.
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // background color light theme
                            if(themeMode == 0) {
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));

                            } else if(themeMode == 1) { // background color dark theme
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_dark_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bright_gold)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));

                            }

                            new Thread(new Runnable() {

                                public void run() {
                                    // The score field is shared by all three branches, but only
                                    // one branch runs per game, so one counting thread drives it.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {

                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                savePoints();
                                                savePreviousSuccessRate();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                                    0);
                            // Read before any queued save can overwrite it, as in the high branch.
                            final int previousPercent = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6", 0);

                            Thread backgroundThread = new Thread(new Runnable() {

                                public void run() {
                                    while (previousPercentProgress < previousPercent) {
                                        previousPercentProgress++;
                                        final int shownPreviousPercentProgress = previousPercentProgress;

                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {

                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercentProgress);
                                                previousPercentText.setText(shownPreviousPercentProgress + "%");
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

                            backgroundThread.start();

                            // Not cancelable, so the player must choose retry or exit.
                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
// save selected color name
                                    savedColorName = getResources().getString(R.string.daisy_bush);
                                    // save selected theme color
                                    saveSelectedColor();
                                    // The broadcast is the same for every grade; only the stored
                                    // color name tells the grades apart.
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
// save selected color name
                                    savedColorName = getResources().getString(R.string.daisy_bush);
                                    // save selected theme color
                                    saveSelectedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // The low layout covers netScore below 3; for instance, six correct and
                        // four wrong give 2. It stores the same daisy_bush color name as the mid
                        // branch.
                        if (netScore < 3) {

                            final CardView dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.results_dialog_layout_low, null);

                            resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                            dialogCardTop = (CardView) dialogView.findViewById(R.id.dialogCardTop);
                            dialogCardMiddle = (CardView) dialogView.findViewById(R.id.dialogCardMiddle);
                            dialogCardBottom = (CardView) dialogView.findViewById(R.id.dialogCardBottom);
                            dialogCardLeft = (CardView) dialogView.findViewById(R.id.dialogCardLeft);
                            dialogCardRight = (CardView) dialogView.findViewById(R.id.dialogCardRight);

                            retryButton = (Button) dialogView.findViewById(R.id.retryButton);
                            exitButton = (Button) dialogView.findViewById(R.id.exitButton);
                            gradeTextLow = (TextView) dialogView.findViewById(R.id.gradeTextLow);
                            totalCountLabel = (TextView) dialogView.findViewById(R.id.totalCountLabel);
                            correctLabel = (TextView) dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = (TextView) dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = (TextView) dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalCountText = (TextView) dialogView.findViewById(R.id.totalCountText);
                            correctCountText = (TextView) dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = (TextView) dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = (TextView) dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = (TextView) dialogView.findViewById(R.id.previousPercentText);
                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog like the others, so onDestroyView can close
                            // it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertStyle);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total = numberFormat.format(totalCount);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);
                            totalCountText.setText(total);
                            correctCountText.setText(correct);
                            wrongCountText.setText(wrong);
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            // read the theme preference and set the result card background
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // background color light theme
                            if(themeMode == 0) {
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.celestial_blue)));

                            } else if(themeMode == 1) { // background color dark theme
                                Drawable drawableShape = getActivity().getResources().getDrawable(R.drawable.background_shape_theme_dark_colors_card_view);
                                resultCard.setBackground(drawableShape);
                                // text and text in items colors
                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.bright_gold)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amber)));

                            }

                            new Thread(new Runnable() {

                                public void run() {
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {

                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");
                                                savePoints();
                                                savePreviousSuccessRate();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                                    0);
                            // The same earlier-rate key as the other branches, read before this
                            // run's value replaces it.
                            final int previousPercent = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6", 0);

                            Thread backgroundThread = new Thread(new Runnable() {

                                public void run() {
                                    while (previousPercentProgress < previousPercent) {
                                        previousPercentProgress++;
                                        final int shownPreviousPercentProgress = previousPercentProgress;

                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {

                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercentProgress);
                                                previousPercentText.setText(shownPreviousPercentProgress + "%");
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

                            backgroundThread.start();

                            dialog.setCancelable(false);
                            // Shown after both counting threads have started; their updates reach
                            // the widgets through the handlers once the dialog is on screen.
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // save selected color name
                                    savedColorName = getResources().getString(R.string.daisy_bush);
                                    // save selected theme color
                                    saveSelectedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
// save selected color name
                                    savedColorName = getResources().getString(R.string.daisy_bush);
                                    // save selected theme color
                                    saveSelectedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    // The exit path finishes the host activity after dismissing,
                                    // as in the other two branches.
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                } else {
                    // Reached only while both queues still hold an item. After the single refill
                    // both queues are empty, and later matches only hide their buttons.
                    insertPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        slideOutAnimSet.start();
    }

    /**
     * Takes the head of each queue and adds a new button at the top of its column, sliding it in
     * from off-screen over 700 ms. Both queues shrink together, since setup removes five from each
     * and this method one from each, so either both are empty or neither is. get(0) on an empty
     * list would throw.
     */
    private void insertPairButtons() {
        final Button newGermanButton = new Button(getContext());
        // The two queues were shuffled separately, so the German and Turkish items added here need
        // not form a pair. After the first match, each column simply shows every item of its side
        // not yet matched.
        newGermanButton.setText(((MatchItem) remainingGerman.get(0)).getGermanText());
        newGermanButton.setAllCaps(false);
        newGermanButton.setWidth(germanButtonWidth);
        // German buttons get only a minimum height of 100 px, so long sentences can wrap to a
        // taller button. Turkish buttons are fixed at rowHeight.
        newGermanButton.setMinHeight(100);
        newGermanButton.setElegantTextHeight(true);
        newGermanButton.setTextSize(13);
        // apply the theme's button background and text color
        if(themeMode == 0) {
            // Uses the same light or dark styling as the buttons built in onActivityCreated, so
            // refilled buttons look like the originals.
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.button_style_blue));
            newGermanButton.setTextColor(getResources().getColor(R.color.yale_blue));
        } else if(themeMode == 1) {
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.button_style_dark_colors));
            newGermanButton.setTextColor(getResources().getColor(R.color.vivid_cerulean));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        newGermanButton.setLayoutParams(params);
        newGermanButton.setGravity(Gravity.CENTER);
        // The click listeners compare this pair-id tag to decide whether an attempt is correct.
        newGermanButton.setTag(((MatchItem) remainingGerman.get(0)).getPairId());
        newGermanButton.setOnClickListener(germanClickListener);
        newGermanButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the German column.
        germanButtonsLayout.addView(newGermanButton, 0);

        // Slides in from one and a half widths to the left, the same offset the slide-out uses to
        // move buttons away.
        ObjectAnimator anim = ObjectAnimator.ofFloat(newGermanButton, "translationX", -germanButtonWidth * 1.5f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // The head is removed only after the button has been built from it.
        remainingGerman.remove(0);
        final Button newTurkishButton = new Button(getContext());
        newTurkishButton.setText(((MatchItem) remainingTurkish.get(0)).getTurkishText());
        newTurkishButton.setAllCaps(false);
        newTurkishButton.setWidth(turkishButtonWidth);
        // setHeight fixes the Turkish button at rowHeight, for example 329 px on a display 2340 px
        // tall.
        newTurkishButton.setHeight(rowHeight);
        // apply the theme's button background and text color
        if(themeMode == 0) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.button_style_blue));
            newTurkishButton.setTextColor(getResources().getColor(R.color.yale_blue));
        } else if(themeMode == 1) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.button_style_dark_colors));
            newTurkishButton.setTextColor(getResources().getColor(R.color.vivid_cerulean));
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params2.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        newTurkishButton.setLayoutParams(params2);
        newTurkishButton.setTextSize(13);
        // The Turkish button is tagged with the pair id of its own queue head; it matches the
        // German button of that pair wherever that button sits.
        newTurkishButton.setTag(((MatchItem) remainingTurkish.get(0)).getPairId());
        newTurkishButton.setOnClickListener(turkishClickListener);
        newTurkishButton.setOnTouchListener(touchListener);
        // Added at the top of the Turkish column and slid in from the right over 700 ms.
        turkishButtonsLayout.addView(newTurkishButton, 0);
        anim = ObjectAnimator.ofFloat(newTurkishButton, "translationX", turkishButtonWidth * 1.5f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();


        // After this removal both queues are empty for the rest of the game.
        remainingTurkish.remove(0);
    }

    /**
     * Handles a tap on a German button. If a Turkish button is already selected, the tap completes
     * an attempt, which is scored at once and animated. Otherwise the tap only moves the German
     * selection highlight to this button.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View w) {
            // Ignored while an attempt is animating.
            if (tapEnabled == false)
                return;
            if (selectedTurkishButton != null) { // turkish button already selected
                selectedGermanButton = (Button) w;
                // The tags were set from getPairId when each button was built. Equal tags count as
                // a correct match and raise correctCount; anything else raises wrongCount.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    // Taps are blocked before the animation starts. The match path re-enables them
                    // at the end of slideOutSelectedButtons, and the mismatch path at the end of
                    // animateMismatch.
                    tapEnabled = false;
                    animateMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount + 1;
                } else {
                    tapEnabled = false;
                    animateMismatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount + 1;
                }
                // Kept up to date after each attempt; the end-of-game code recomputes it from the
                // same counts.
                netScore = correctCount - wrongCount;
            } else { // no turkish button selected yet

                // When a German button is already selected, that earlier button goes back to
                // cumulus and the tapped one takes the highlight. Light styling highlights in mint
                // green and dark styling in neon green.
                if(themeMode == 0) {

                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint_green)));
                        selectedGermanButton = (Button) w;
                    } else {
                        selectedGermanButton = (Button) w;
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint_green)));
                    }

                } else if(themeMode == 1) {

                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.neon_green)));
                        selectedGermanButton = (Button) w;
                    } else {
                        selectedGermanButton = (Button) w;
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.neon_green)));
                    }

                }
            }
        }

    };


    /**
     * Mirrors the German listener with the sides swapped. An attempt is scored the same whichever
     * side was tapped first.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View w) {
            if (tapEnabled == false)
                return;
            if (selectedGermanButton != null) { // german button already selected
                selectedTurkishButton = (Button) w;
                // Same tag comparison as the German listener.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    tapEnabled = false;
                    animateMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount + 1;
                } else {
                    tapEnabled = false;
                    animateMismatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else { // no german button selected yet

                if(themeMode == 0) {

                    // Tapping a second Turkish button before any German one just moves the
                    // highlight; it is not counted as an attempt.
                    if (selectedTurkishButton != null) {
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint_green)));
                        selectedTurkishButton = (Button) w;
                    } else {
                        selectedTurkishButton = (Button) w;
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint_green)));
                    }

                } else if(themeMode == 1) {

                    if (selectedTurkishButton != null) {
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.neon_green)));
                        selectedTurkishButton = (Button) w;
                    } else {
                        selectedTurkishButton = (Button) w;
                        w.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.neon_green)));
                    }

                }

            }
        }

    };

    // method to compute the width of the German button in order to set width for all German buttons
    private int computeGermanButtonWidth() {
        // Display.getSize gives the display width in pixels. On a 1080 px wide screen this yields
        // 1080 / 1.8 = 600 px for every German button.
        android.view.Display displ = getActivity().getWindowManager().
                getDefaultDisplay();
        Point size = new Point();
        displ.getSize(size);
        return (int) ((double) size.x / 1.8);
    }

    // method to compute the width of the Turkish button in order to set width for all Turkish buttons
    private int computeTurkishButtonWidth() {
        android.view.Display displ = getActivity().getWindowManager().
                getDefaultDisplay();
        Point size = new Point();
        displ.getSize(size);
        // On the same 1080 px screen this yields 1080 / 2.5 = 432 px, so the Turkish column is
        // narrower than the German one.
        return (int) ((double) size.x / 2.5);
    }

    private int computeRowHeight() {
        android.view.Display disp = getActivity().getWindowManager().
                getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        // The display height divided by 7.1, truncated by the int cast: 2340 / 7.1 = 329.6 becomes
        // 329 px.
        return (int) ((double) size.y / 7.1);
    }


    // method to slide in the initial buttons of both columns
    private void animateRowsIn() {
// germanButtonsLayout
        for (int i = 0; i < germanButtonsLayout.getChildCount(); i++) {
            // Index 4 - i walks from the last child to the first, so it assumes exactly five
            // buttons per column, the number onActivityCreated adds. The bottom button gets the
            // shortest duration and lands first.
            Button b = (Button) germanButtonsLayout.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", -germanButtonWidth * 1.5f, 0);
            // Durations grow by 70 ms per step, from 400 ms for the bottom button to 680 ms for
            // the top one.
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
// turkishButtonsLayout

        for (int i = 0; i < turkishButtonsLayout.getChildCount(); i++) {
            // Turkish buttons enter from the right with the same bottom-first stagger.
            Button b = (Button) turkishButtonsLayout.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", turkishButtonWidth * 1.5f, 0);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }


    /**
     * Shows a wrong attempt. Both buttons are revealed in red from the touch point over 400 ms and
     * then return to cumulus, and each animation's end clears its own side's selection and
     * re-enables taps. Nothing is removed, so both buttons stay in their columns for another try.
     */
    private void animateMismatch(Button germanButton, Button turkishButton) {

        // code for circular animation of buttons
// get the center for the clipping circle
        int cx = touchX;
        int cy = touchY;
// get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
// create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(germanButton, cx, cy, 0, finalRadius);
        // Both reveals use the position of the last touch, which was on the button tapped second,
        // and the German button's diagonal as the radius. For a 600 by 150 px button the radius is
        // hypot(600, 150) ≈ 618 px.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkishButton, cx, cy, 0, finalRadius);
        anim1.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                // The red tint is applied when the reveal starts, so the growing circle shows the
                // button already in its error color: pastel red for light styling, carmine for
                // dark.
                if (themeMode == 0) {

                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pastel_red)));
                } else if (themeMode == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.carmine)));
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Goes back to cumulus, the same neutral tint a deselected button gets in the
                // click listeners.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));

                // Each of the two end callbacks clears one side and sets tapEnabled. Both reveals
                // last 400 ms and start together, so both selections are clear by the time taps
                // matter again.
                selectedGermanButton = null;
                tapEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
    
    anim2.setDuration(400);
    
    anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode == 0) {

                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pastel_red)));
                } else if (themeMode == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.carmine)));
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the Turkish button the same way as the German one.
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cumulus)));
                selectedTurkishButton = null;
                tapEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        // The two reveals start back to back with the same duration, so both buttons flash
        // together.
        anim1.start();
        anim2.start();
    }

    /**
     * Shows a correct attempt: both buttons are revealed in green from the touch point. Only the
     * German reveal's end hands over to slideOutSelectedButtons; the Turkish reveal's callbacks
     * only set its color.
     */
    private void animateMatch(Button germanButton, Button turkishButton) {
// code for circular animation of buttons
// get the center for the clipping circle
        int cx = touchX;
        int cy = touchY;
// get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
// create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(germanButton, cx, cy, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkishButton, cx, cy, 0, finalRadius);
        anim1.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {

                    // Green shows a correct pair: mountain meadow green for light styling, green
                    // haze for dark.
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mountain_meadow_green)));
                } else if (themeMode == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_haze)));
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only this callback starts the slide-out, so it runs once per correct attempt.
                // The selections are still set at this point because slideOutSelectedButtons needs
                // them.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        anim2.setDuration(400);
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {

                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mountain_meadow_green)));
                } else if (themeMode == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_haze)));
                }
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {

            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Tells any local receiver registered for this action that the test is finished; the extra
     * always carries the string 1. LocalBroadcastManager delivers only inside this app's process.
     */
    private void broadcastCompletion() {
        String value = "1";
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder6");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger6", value);
        // getContext must be non-null, which holds while the fragment is attached; both callers
        // are dialog buttons shown from this fragment.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Method to store user earned points
     */
    private void savePoints() {

        // Stores the current score under the points key. Every posted progress step calls it, so
        // the stored value rises step by step and ends at the success rate rounded up.
        SharedPreferences prefs =
                this.getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti6",
                        0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri6",
                this.score);
        // commit writes synchronously before returning.
        editor.commit();


    }

    /**
     * Overwrites the earlier-rate key with the current score. The next run reads and shows this
     * run's final percentage as its previous rate.
     */
    private void savePreviousSuccessRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                0);
        SharedPreferences.Editor editor = prefs.edit();
        // This is the same file and key the dialog reads before counting starts, so this write
        // only affects the next game.
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                this.score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani6",
                0);


    }

    /**
     * Stores savedColorName under the color key. Each dialog button sets the name just before
     * calling this.
     */
    private void saveSelectedColor() {

        SharedPreferences prefs =
                this.getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet6",
                        0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri6",
                this.savedColorName);
        editor.commit();


    }


    /**
     * Only calls the superclass; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
    }


    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        // Asks the framework to keep this fragment instance across configuration changes of the
        // host activity.
        this.setRetainInstance(true);
// retrieve UI widgets
        germanButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanButtonsLayout);
        // Both column layouts are looked up through the activity's view hierarchy rather than
        // through the view returned by onCreateView.
        turkishButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishButtonsLayout);
// instantiate lists for buttons and populate lists for pairs
        allPairs = new ArrayList();
        // The queues start empty and are filled from allPairs below.
        remainingGerman = new ArrayList();
        remainingTurkish = new ArrayList();
        // Pair ids 0 to 5 become the button tags. Each MatchItem carries a German sentence and its
        // Turkish translation.
        allPairs.add(new MatchItem("Sie hat in Stuttgart studiert, als sie 19 Jahre alt war.",
                "19 yaşındayken Stuttgart'ta okudu.", 0));
        allPairs.add(new MatchItem("Markus hat die ganze Nacht gesungen, als er sich verliebt hat.",
                "Markus aşık olduğunda bütün gece şarkı söyledi.", 1));
        allPairs.add(new MatchItem("Wir waren in der Türkei, als wir deutsch gelernt haben.",
                "Almanca öğrendiğimizde Türkiye'deydik.", 2));
        allPairs.add(new MatchItem("Ich habe meine Freunde besucht, als ich in Wien war.",
                "Viyana'dayken arkadaşlarımı ziyaret ettim.", 3));
        allPairs.add(new MatchItem("Du hast den Führerschein gemacht, als du 18 warst.",
                "18 yaşındayken ehliyetini aldın.", 4));
        allPairs.add(new MatchItem("Linda und Uwe sind in den Zoo gegangen, als sie in Köln waren.",
                "Linda ve Uwe Köln'deyken hayvanat bahçesine gittiler.", 5));
// copy pairs into the two program lists
        for (Object o : allPairs) {
            // Both queues hold the same objects as allPairs, so removing from a queue never
            // changes allPairs.size(), which the end-of-game test relies on.
            remainingGerman.add(o);
            remainingTurkish.add(o);
        }
// initialize button width / row height instance variables
        germanButtonWidth = computeGermanButtonWidth();
        // The widths and row height must be set before the loops below, which size every button
        // with them.
        turkishButtonWidth = computeTurkishButtonWidth();
        rowHeight = computeRowHeight();

        // Shuffled separately from the Turkish queue, so the two columns come out in different
        // orders.
        Collections.shuffle(remainingGerman);
        // Five of the six items become German buttons. The one left in the queue waits for
        // insertPairButtons after the first match.
        for (int i = 0; i < 5; i++) {
            final Button newButton = new Button(getContext());
            newButton.setText(((MatchItem) remainingGerman.get(0)).getGermanText());
            newButton.setAllCaps(false);
            newButton.setWidth(germanButtonWidth);
            newButton.setElegantTextHeight(true);
// Add margin
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            newButton.setLayoutParams(params);
// set text size
            newButton.setTextSize(13);
            newButton.setGravity(Gravity.CENTER);
            // apply the theme's button background and text color
            if(themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.button_style_blue));
                newButton.setTextColor(getResources().getColor(R.color.yale_blue));
            } else if(themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.button_style_dark_colors));
                newButton.setTextColor(getResources().getColor(R.color.vivid_cerulean));
            }
            // The tag is the pair id that the click listeners compare.
            newButton.setTag(((MatchItem) remainingGerman.get(0)).getPairId());
            newButton.setOnClickListener(germanClickListener);
            newButton.setOnTouchListener(touchListener);
            germanButtonsLayout.addView(newButton);
            // Removing the head after each button makes get(0) the next item on the next pass.
            remainingGerman.remove(0);
        }
        // The Turkish queue gets its own shuffle and its own five buttons; its leftover item need
        // not be the same pair as the German one.
        Collections.shuffle(remainingTurkish);
        for (int i = 0; i < 5; i++) {
            final Button newButton = new Button(getContext());
            newButton.setText(((MatchItem) remainingTurkish.get(0)).getTurkishText());
            newButton.setAllCaps(false);
            newButton.setWidth(turkishButtonWidth);
// Add margin
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            newButton.setLayoutParams(params);
            // Turkish buttons are pinned to rowHeight, while German buttons built above have no
            // fixed height.
            newButton.setHeight(rowHeight);
// set text size
            newButton.setTextSize(13);
            // apply the theme's button background and text color
            if(themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.button_style_blue));
                newButton.setTextColor(getResources().getColor(R.color.yale_blue));
            } else if(themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.button_style_dark_colors));
                newButton.setTextColor(getResources().getColor(R.color.vivid_cerulean));
            }
            newButton.setTag(((MatchItem) remainingTurkish.get(0)).getPairId());
            newButton.setOnClickListener(turkishClickListener);
            newButton.setOnTouchListener(touchListener);
            turkishButtonsLayout.addView(newButton);
            remainingTurkish.remove(0);
        }
        // The buttons are already in the columns; animateRowsIn only slides them in from
        // off-screen with a stagger.
        animateRowsIn();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // Read shared preference value
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read before any buttons exist. 0, which is also the default when nothing is stored,
        // selects the light styling and 1 the dark.
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }


    @Override
    public View onCreateView(LayoutInflater i, ViewGroup p, Bundle b) {
        super.onCreateView(i, p, b);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return i.inflate(R.layout.fragment_matching, p, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog when the view goes away and drops the reference, so a later
        // teardown does not touch it again.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
