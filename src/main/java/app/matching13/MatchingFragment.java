/*
 * Runs a matching quiz in which six German sentences must each be paired with their Turkish
 * counterpart by tapping one button in the left column and one in the right. Each column draws
 * from its own separately shuffled pool. Five buttons per column are shown at first, and after a
 * correct match the next item from each pool slides in. The click listeners keep the current
 * selection in shared fields and compare the two buttons' tags. They then start a circular-reveal
 * animation and hold inputEnabled false until it ends. A correct match slides both buttons out.
 * Once every pair is matched, the net score picks one of three result dialogs. Each dialog counts
 * its progress bars up on worker threads, writes SharedPreferences and sends a local broadcast.
 */
package app.matching13;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Lifecycle order matters: onCreate reads themeIndex, onCreateView inflates the board layout, and
 * onActivityCreated looks up the two columns, builds the pools and buttons, and starts the entry
 * animation. Every button-styling branch reads themeIndex, so it has to be set before
 * onActivityCreated runs.
 */
public class MatchingFragment extends Fragment {

    /**
     * The two button columns are found through the host activity in onActivityCreated. The initial
     * buttons are appended, and addNextButtonPair inserts new ones at index 0, so a refill appears
     * at the top of its column.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * These are bound by whichever result dialog is built, and rebound when another one is built.
     * Of these cards, only resultCard is changed afterwards, when its background is set from the
     * theme.
     */
    androidx.cardview.widget.CardView resultCard;
    androidx.cardview.widget.CardView statsCardOne, statsCardTwo, statsCardThree, statsCardFour, statsCardFive;

    /**
     * allPairs holds every VocabPair, and leftPool and rightPool hold the same objects in
     * separately shuffled orders. Both pools lose their head each time a button is made from them,
     * so their sizes count the items not yet shown. Both start at six, drop to one after setup and
     * stay equal in size. The lists are raw, so each get is cast to VocabPair.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;

    /**
     * These are the coordinates of the most recent touch on any board button, relative to that
     * button. The reveal animations use the same point as the centre on both selected buttons.
     */
    private int touchX, touchY;

    /**
     * These hold the button currently chosen in each column, or null. A tap in one column while
     * the other column already has a selection triggers the comparison. The fields are cleared
     * again by the wrong-answer reveal or by the slide-out after a correct match.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * The widths are computed once from the screen size. They set the button widths and also the
     * slide distance, which is 1.5 times the width in each direction. buttonHeight is applied only
     * to right-column buttons.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    private Button retryButton;
    private Button finishButton;
    public TextView outcomeLabelOne, outcomeLabelTwo, outcomeLabelThree;

    public TextView totalLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;

    TextView totalAttemptsText, correctCountView, wrongCountView, percentText, previousPercentText;

    ProgressBar percentProgress, previousPercentProgress;

    /**
     * correctCount and wrongCount start at 0.0, while totalAttempts and percentScore stay null
     * until the last pair is matched. netScore is recomputed after every comparison. As Doubles,
     * the counts format through percentFormat and divide without integer truncation.
     */
    public Double totalAttempts, correctCount = 0.0, wrongCount = 0.0, percentScore, netScore;

    /**
     * This flag is false from the moment a comparison starts until its animation finishes. That
     * stops a third tap from replacing selectedLeftButton or selectedRightButton while an
     * animation still refers to them.
     */
    private boolean inputEnabled = true;

    /**
     * This counts completed slide-outs, which is one per correct match. It is compared with
     * allPairs.size() to detect the end of the game.
     */
    private int matchedCount = 0;

    /**
     * scoreProgress and previousProgress are the values the worker threads step up one at a time
     * toward the current and previous rates. Both start at 0, and nothing shown lowers them again.
     * For themeIndex, 0 selects the dark drawables and colours and 1 the other set. Any other
     * value leaves buttons with default styling.
     */
    int scoreProgress = 0, previousProgress = 0, themeIndex;

    /**
     * The no-argument Handler constructor binds each handler to the looper of the thread that
     * creates the fragment. The runnables posted to them change views, so they rely on that thread
     * being the main thread.
     */
    private Handler primaryHandler = new Handler();
    private Handler secondaryHandler = new Handler();

    /**
     * prefs is reassigned by each result dialog and by savePreviousRate. It always points at the
     * file that holds the previous success rate.
     */
    SharedPreferences prefs;
    /**
     * This holds a colour string resource. It is set by the result dialogs' buttons just before
     * saveSelectedColor writes it out.
     */
    String selectedColor;

    /**
     * This uses the default locale. The dialogs cap it at two fraction digits, so a whole count
     * such as 8.0 is shown as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * The listener only records the touch position for the reveal animations and logs the action.
     * It returns false in every case, so the button still handles the touch itself and its click
     * listener fires.
     */
    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    String message = "";

                    int eventAction = event.getAction();

                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            message = "touched down";
                            break;
                        case MotionEvent.ACTION_UP:
                            message = "touched up";
                            break;
                        case MotionEvent.ACTION_MOVE:
                            message = "moving: (" + touchX + ", " + touchY + ")";
                            break;
                        default:
                            // Actions other than down, up and move, such as cancel, return here
                            // without logging. Their coordinates are still recorded above.
                            return false;
                    }
                    Log.i("BoardFragment", message);
                    return false;
                }
            };
    /**
     * This keeps the last result dialog shown, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one left button from the head of leftPool and one right button from the head of
     * rightPool, then removes both heads. It requires both pools to be non-empty, which the caller
     * checks. With six pairs and five shown at start, it runs exactly once, after the first
     * correct match. The two heads usually belong to different pairs because the pools were
     * shuffled separately, so a column can hold an item whose partner is still elsewhere on
     * screen.
     */
    private void addNextButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The left button gets a minimum height of 100 px, while the right button further down
        // gets the computed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13.0f);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.custom_dark_theme_button));
            leftButton.setTextColor(getResources().getColor(R.color.white));
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            leftButton.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLp.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        leftButton.setLayoutParams(leftLp);
        leftButton.setGravity(Gravity.CENTER);
        // The pair id becomes the tag, and the click listeners decide correct or wrong by
        // comparing the two selected buttons' tags.
        leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the survivors. The matched
        // buttons were set to GONE, so they take no space.
        leftButtonRow.addView(leftButton, 0);

        // The button starts 1.5 widths left of its resting place and glides in over 700 ms. On a
        // 1080 px wide screen that is 1.5 × 600 = 900 px, which is off the left edge.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX",
                -1.5f * leftButtonWidth, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // The head is removed only after both its text and its id have been read. Removing it
        // earlier would read the next pair's id into the tag.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.custom_dark_theme_button));
            rightButton.setTextColor(getResources().getColor(R.color.white));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            rightButton.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLp.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        rightButton.setLayoutParams(rightLp);
        rightButton.setTextSize(13.0f);
        rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserting at index 0 mirrors the left column, so the new right button also appears at
        // the top.
        rightButtonRow.addView(rightButton, 0);

        // The right button enters from the right side. With a width of 432 px it starts 648 px to
        // the right.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX",
                1.5f * rightButtonWidth, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();

        rightPool.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated. For example, a height of 2340 px gives
     * 329.57, so the result is 329 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Returns the display width divided by 1.8, truncated. A 1080 px wide display gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Returns the display width divided by 2.5, truncated. On 1080 px that gives 432, and with the
     * left width of 600 the two columns use 1032 px, leaving 48 px for margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides every button of both columns in from off screen with staggered durations. Iteration i
     * animates child 4 - i, so the bottom button (index 4) takes 400 ms and the top one (index 0)
     * takes 400 + 4 × 70 = 680 ms. This index arithmetic assumes each column holds exactly five
     * children, which is what onActivityCreated adds just before calling this.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // The animation's start value is applied as soon as it starts, so buttons that were
            // added at their resting place jump off screen first and then slide back.
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(
                    (Button) leftButtonRow.getChildAt(4 - i),
                    "translationX",
                    -1.5f * leftButtonWidth, 0f);
            leftAnimator.setDuration(400 + i * 70);
            leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimator.start();
        }

        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(
                    (Button) rightButtonRow.getChildAt(4 - i),
                    "translationX",
                    1.5f * rightButtonWidth, 0f);
            leftAnimator.setDuration(400 + i * 70);
            leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimator.start();
        }
    }

    /**
     * Handles taps in the right column. If a left button is already selected, this tap completes a
     * pair: input is locked, one of the reveal animations starts, and a counter rises. Otherwise
     * the tap only moves the right-side highlight. The previous right button is reset to the table
     * tint and this one gets the theme's highlight. With a themeIndex other than 0 or 1, no
     * selection is recorded at all.
     */
    private View.OnClickListener rightButtonListener =
            new View.OnClickListener() {
                public void onClick(View v) {

                    if (!inputEnabled) {
                        return;
                    }

                    if (selectedLeftButton != null) {
                        selectedRightButton = (Button) v;
                        // Equal tags mean both buttons came from the same VocabPair. The counters
                        // are updated after the animation has started, but the animation's
                        // listeners do not read them.
                        if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                            inputEnabled = false;
                            animateCorrectSelection(selectedLeftButton, selectedRightButton);
                            correctCount++;
                        } else {
                            inputEnabled = false;
                            animateWrongSelection(selectedLeftButton, selectedRightButton);
                            wrongCount++;
                        }
                        // A correct tap adds 1 and a wrong one subtracts 1. For example, 6 correct
                        // and 2 wrong give netScore 4.
                        netScore = (correctCount - wrongCount);
                    } else {
                        if (themeIndex == 0) {
                            // Re-tapping a different right button moves the highlight. Without
                            // this reset, two right buttons would stay tinted while only one is
                            // selected.
                            if (selectedRightButton != null) {
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                            }
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightpurple)));
                            selectedRightButton = (Button) v;
                        } else if (themeIndex == 1) {
                            if (selectedRightButton != null) {
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                            }
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowish)));
                            selectedRightButton = (Button) v;
                        }
                    }
                }
            };

    /**
     * This mirrors rightButtonListener with the columns swapped. A left tap completes a pair when
     * a right button is already selected, and otherwise it moves the left-side highlight.
     */
    private View.OnClickListener leftButtonListener =
            new View.OnClickListener() {
                public void onClick(View v) {

                    if (!inputEnabled) {
                        return;
                    }

                    if (selectedRightButton != null) {
                        selectedLeftButton = (Button) v;
                        // The comparison is the same as in the right listener, so the order in
                        // which the two columns are tapped does not affect scoring.
                        if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                            inputEnabled = false;
                            animateCorrectSelection(selectedLeftButton, selectedRightButton);
                            correctCount++;
                        } else {
                            inputEnabled = false;
                            animateWrongSelection(selectedLeftButton, selectedRightButton);
                            wrongCount++;
                        }
                        netScore = (correctCount - wrongCount);
                    } else {
                        if (themeIndex == 0) {
                            // The earlier left choice is set back to the table tint, so only the
                            // current one stays highlighted.
                            if (selectedLeftButton != null) {
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                            }
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightpurple)));
                            selectedLeftButton = (Button) v;
                        } else if (themeIndex == 1) {
                            if (selectedLeftButton != null) {
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                            }
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellowish)));
                            selectedLeftButton = (Button) v;
                        }
                    }
                }
            };

    /**
     * Runs after a correct reveal and slides the two matched buttons off in opposite directions
     * over 300 ms. When the slide ends, the listener hides them, clears the selection, unlocks
     * input and counts the match. Then either the next pair is added or the game ends. It relies
     * on selectedLeftButton and selectedRightButton still pointing at the matched pair, which
     * holds because input stays locked from the comparison until this listener runs.
     */
    private void animateMatchedButtonsOut() {

        ObjectAnimator leftAnimator = ObjectAnimator
                .ofFloat(selectedLeftButton, "translationX",
                        0f, -1.5f * leftButtonWidth);

        ObjectAnimator rightAnimator = ObjectAnimator
                .ofFloat(selectedRightButton, "translationX",
                        0f, 1.5f * rightButtonWidth);

        // playTogether with a shared duration and a linear interpolator makes both buttons leave
        // at the same constant speed and finish together. So the end listener runs once per match.
        AnimatorSet outAnimatorSet = new AnimatorSet();
        outAnimatorSet.playTogether(leftAnimator, rightAnimator);
        outAnimatorSet.setInterpolator(new LinearInterpolator());
        outAnimatorSet.setDuration(300);

        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE removes the buttons from layout, so the remaining
                // buttons close the gap.
                selectedRightButton.setVisibility(Button.GONE);
                selectedLeftButton.setVisibility(Button.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is unlocked before the refill or the end-of-game check, so the user can
                // tap again while a new pair is still sliding in.
                inputEnabled = true;
                matchedCount++;

                // Both pools always have the same size, so this branch either adds one pair or,
                // once both are empty, falls through to the end-of-game check. With six pairs,
                // only the first match adds a new pair, and matches two to six find both pools
                // empty.
                if (!((rightPool.size() == 0) && (leftPool.size() == 0))) {
                    addNextButtonPair();
                } else {
                    // Each correct comparison leads to exactly one slide-out, so correctCount is 6
                    // when this holds. Then netScore = 6 - wrongCount, which means the high dialog
                    // needs at most 1 wrong, the mid one 2 or 3, and the low one 4 or more. The
                    // three ranges do not overlap, so exactly one dialog opens.
                    if (matchedCount == allPairs.size()) {
                        netScore = (correctCount - wrongCount);
                        totalAttempts = (correctCount + wrongCount);
                        // totalAttempts is at least 6 here, so the division never sees zero. For
                        // example, 6 correct out of 8 attempts gives 75.0, and 6 out of 7 gives
                        // 85.714….
                        percentScore = (correctCount / totalAttempts) * 100;

                        // The result dialog depends on correct matches minus wrong ones
                        if (netScore >= 5) showHighScoreDialog();

                        if (netScore >= 3 && netScore < 5) showMidScoreDialog();

                        if (netScore < 3) showLowScoreDialog();
                    }
                }
            }

            // Builds and shows the result dialog for a net score of 5 or more from first_layout.
            // It rebinds the fragment's view fields to that layout, fills in the counts and fixed
            // captions, and colours the texts for the theme. It then starts two worker threads
            // that count the progress bars up to the current and previous rates, and wires the
            // retry and finish buttons. The dialog cannot be cancelled, so those buttons are the
            // only way out.
            private void showHighScoreDialog() {
                // The layout is inflated with no parent, because its root becomes the dialog's
                // content view below.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.first_layout, null);

                resultCard = cardView.findViewById(R.id.resultCard);
                statsCardOne = cardView.findViewById(R.id.statsCardOne);
                statsCardTwo = cardView.findViewById(R.id.statsCardTwo);
                statsCardThree = cardView.findViewById(R.id.statsCardThree);
                statsCardFour = cardView.findViewById(R.id.statsCardFour);
                statsCardFive = cardView.findViewById(R.id.statsCardFive);

                retryButton = cardView.findViewById(R.id.retryButton);
                finishButton = cardView.findViewById(R.id.finishButton);

                outcomeLabelOne = cardView.findViewById(R.id.outcomeLabelOne);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                rateLabel = cardView.findViewById(R.id.rateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemptsText);
                correctCountView = cardView.findViewById(R.id.correctCountView);
                wrongCountView = cardView.findViewById(R.id.wrongCountView);
                percentText = cardView.findViewById(R.id.percentText);
                previousPercentText = cardView.findViewById(R.id.previousPercentText);

                percentProgress = cardView.findViewById(R.id.percentProgress);
                previousPercentProgress = cardView.findViewById(R.id.previousPercentProgress);

                percentFormat.setMaximumFractionDigits(2);

                // The new dialog is stored in both the local and the field. The local is used by
                // the button listeners below, and the field lets onDestroyView dismiss whichever
                // dialog is open.
                Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                customDialog.setContentView(cardView);
                // A transparent window background lets the card's own drawable and rounded shape
                // show instead of the default dialog frame.
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // For example, 8.0 attempts, 6.0 correct and 2.0 wrong display as "8", "6" and
                // "2".
                String totalScore = percentFormat.format(totalAttempts);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);

                totalAttemptsText.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is re-read from storage here instead of trusting the field, and the
                // result is written back into themeIndex as well.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.dark_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                } else if (themeIndex == 1) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.light_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                }

                // scoreProgress is compared with a Double, so the loop rounds up to the next whole
                // percent. At 85.714…, step 85 still passes the check and the bar stops at 86. At
                // 75.0 it stops exactly at 75.
                Thread primaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (scoreProgress < percentScore) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            // Each step posts one update, so a 75% score posts 75 runnables, and
                            // each one writes both preference files. The runnable shows the
                            // value its own tick reached; the saves read scoreProgress when they
                            // run.
                            primaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgress.setProgress(shownScoreProgress);
                                    percentText.setText(shownScoreProgress + "%");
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
                // The thread starts before the dialog is shown. Its posts queue on the handler's
                // thread and only run once this method returns.
                primaryThread.start();

                // This file and key hold the rate saved by the previous finished game, or 0 on the
                // first play. The worker's posted saves overwrite the same key, but they run on
                // the thread executing this method, so none can run before this read.
                // previousPercent therefore still holds the old value.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousPercent = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", 0);

                // This counts the second bar from previousProgress up to the stored previous rate.
                // Unlike the first thread, its posted updates write nothing to storage.
                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < previousPercent) {
                            previousProgress++;
                            // The counter is copied into a final local because the anonymous
                            // Runnable can only capture effectively final variables. The worker
                            // keeps incrementing the field while the posts wait in the queue.
                            final int shownPreviousProgress = previousProgress;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgress.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                secondaryThread.start();

                // With cancelling off, the back key and outside taps cannot close the dialog, so
                // every exit passes through saveSelectedColor and broadcastCompletion.
                customDialog.setCancelable(false);
                customDialog.show();

                // Retry stores the first colour string, broadcasts completion and closes the
                // dialog. The listener itself does not rebuild the board.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.firstColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                    }
                });

                // Finish does the same work as retry and then also finishes the host activity.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.firstColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Builds the result dialog for a net score of 3 or 4. It follows the same steps as the
            // high-score dialog, but uses second_layout, colours outcomeLabelTwo, and has both
            // buttons store the second colour string.
            private void showMidScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.second_layout, null);

                resultCard = cardView.findViewById(R.id.resultCard);
                statsCardOne = cardView.findViewById(R.id.statsCardOne);
                statsCardTwo = cardView.findViewById(R.id.statsCardTwo);
                statsCardThree = cardView.findViewById(R.id.statsCardThree);
                statsCardFour = cardView.findViewById(R.id.statsCardFour);
                statsCardFive = cardView.findViewById(R.id.statsCardFive);

                retryButton = cardView.findViewById(R.id.retryButton);
                finishButton = cardView.findViewById(R.id.finishButton);

                outcomeLabelTwo = cardView.findViewById(R.id.outcomeLabelTwo);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                rateLabel = cardView.findViewById(R.id.rateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemptsText);
                correctCountView = cardView.findViewById(R.id.correctCountView);
                wrongCountView = cardView.findViewById(R.id.wrongCountView);
                percentText = cardView.findViewById(R.id.percentText);
                previousPercentText = cardView.findViewById(R.id.previousPercentText);

                percentProgress = cardView.findViewById(R.id.percentProgress);
                previousPercentProgress = cardView.findViewById(R.id.previousPercentProgress);

                percentFormat.setMaximumFractionDigits(2);

                // The field assignment is repeated here so that onDestroyView can also dismiss
                // this dialog.
                Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                customDialog.setContentView(cardView);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScore = percentFormat.format(totalAttempts);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);

                totalAttemptsText.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // As in the high-score dialog, the stored theme overrides the field before the
                // texts are coloured.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.dark_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                } else if (themeIndex == 1) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.light_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                }

                Thread primaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This starts from the current scoreProgress, not from 0, and climbs by
                        // whole steps until it reaches or passes percentScore.
                        while (scoreProgress < percentScore) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            primaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgress.setProgress(shownScoreProgress);
                                    percentText.setText(shownScoreProgress + "%");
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
                primaryThread.start();

                // The read happens before any of the queued saves can run, so the second bar shows
                // the previous game's rate rather than this one.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousPercent = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", 0);

                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < previousPercent) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgress.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                secondaryThread.start();

                // The dialog cannot be cancelled, so it leaves only through the retry or finish
                // buttons below.
                customDialog.setCancelable(false);
                customDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both mid-score buttons store the second colour string, while the
                        // high-score dialog stores the first.
                        selectedColor = getResources().getString(R.string.secondColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                    }
                });

                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.secondColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Builds the result dialog for a net score below 3. It uses third_layout and colours
            // outcomeLabelThree, and like the mid-score dialog, its buttons store the second
            // colour string.
            private void showLowScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.third_layout, null);

                resultCard = cardView.findViewById(R.id.resultCard);
                statsCardOne = cardView.findViewById(R.id.statsCardOne);
                statsCardTwo = cardView.findViewById(R.id.statsCardTwo);
                statsCardThree = cardView.findViewById(R.id.statsCardThree);
                statsCardFour = cardView.findViewById(R.id.statsCardFour);
                statsCardFive = cardView.findViewById(R.id.statsCardFive);

                retryButton = cardView.findViewById(R.id.retryButton);
                finishButton = cardView.findViewById(R.id.finishButton);

                outcomeLabelThree = cardView.findViewById(R.id.outcomeLabelThree);

                totalLabel = cardView.findViewById(R.id.totalLabel);
                correctLabel = cardView.findViewById(R.id.correctLabel);
                wrongLabel = cardView.findViewById(R.id.wrongLabel);
                rateLabel = cardView.findViewById(R.id.rateLabel);
                previousRateLabel = cardView.findViewById(R.id.previousRateLabel);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemptsText);
                correctCountView = cardView.findViewById(R.id.correctCountView);
                wrongCountView = cardView.findViewById(R.id.wrongCountView);
                percentText = cardView.findViewById(R.id.percentText);
                previousPercentText = cardView.findViewById(R.id.previousPercentText);

                percentProgress = cardView.findViewById(R.id.percentProgress);
                previousPercentProgress = cardView.findViewById(R.id.previousPercentProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Keeping the field current means onDestroyView dismisses this dialog if the view
                // is torn down while it is showing.
                Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                customDialog.setContentView(cardView);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScore = percentFormat.format(totalAttempts);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);

                totalAttemptsText.setText(totalScore);
                correctCountView.setText(correctScore);
                wrongCountView.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The stored theme is read again here so the card's drawable and text colours
                // follow the saved setting.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.dark_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ninth)));
                } else if (themeIndex == 1) {
                    Drawable resultCardColor = getActivity().getResources().getDrawable(R.drawable.light_mode_result);
                    resultCard.setBackground(resultCardColor);
                    outcomeLabelThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.twelfth)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tenth)));
                }

                Thread primaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops once scoreProgress is no longer below percentScore. For
                        // example, 6 correct out of 10 attempts gives 60.0, and the bar stops at
                        // 60.
                        while (scoreProgress < percentScore) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            primaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgress.setProgress(shownScoreProgress);
                                    percentText.setText(shownScoreProgress + "%");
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
                primaryThread.start();

                // Reading the previous rate here is ordered ahead of any save from this game, for
                // the same reason as in the other dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int previousPercent = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5", 0);

                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < previousPercent) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentProgress.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                secondaryThread.start();

                // Back-key and outside-touch dismissal are disabled, so both exits store the
                // colour and send the broadcast first.
                customDialog.setCancelable(false);
                customDialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The low and mid results share the second colour string, so the stored
                        // colour only tells a high result from the other two.
                        selectedColor = getResources().getString(R.string.secondColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                    }
                });

                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.secondColour);
                        saveSelectedColor();
                        broadcastCompletion();
                        customDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Animator.cancel calls onAnimationCancel and then onAnimationEnd, so a cancelled
            // slide-out still runs the hide, unlock and refill steps above.
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        outAnimatorSet.start();
    }

    /**
     * Plays the feedback for a wrong pair. Both buttons are revealed over 400 ms from the last
     * touch point and tinted with the theme's wrong colour while it runs. When each reveal ends,
     * that button is reset to the table tint, its selection is cleared and input is unlocked. Both
     * listeners unlock input, and the reveals have equal durations, so the second one just repeats
     * the first. The wrong button of either column can then be chosen again.
     */
    private void animateWrongSelection(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, and it is used for both buttons. For example,
        // a 600 × 329 px button gives a radius of about 684 px, which covers the narrower right
        // button from any point inside it.
        float circleRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY come from the second tap, so on the button tapped first the circle
        // starts from the same local coordinates, not from where that button was actually touched.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX,
                touchY, 0f, circleRadius);

        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX,
                touchY, 0f, circleRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The wrong tint is applied when the reveal starts, so the whole animation plays
                // in that colour.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixth)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eighth)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // Resetting to the table tint also removes the selection highlight the left
                // listener added earlier.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sixth)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eighth)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // This clears only the right-side selection. The left listener clears its own
                // side, so each field is reset by the animation of its own button.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.table)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

        });

        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Plays the feedback for a correct pair. Both buttons are revealed from the last touch point
     * over 400 ms and tinted with the theme's correct colour. Only the end of the left reveal
     * starts animateMatchedButtonsOut, so the slide-out and its match counting happen once per
     * pair. The right reveal's listener only sets the colour.
     */
    private void animateCorrectSelection(final Button leftButton, final Button rightButton) {
        // As in animateWrongSelection, the left button's diagonal is used as the radius for both
        // reveals.
        float circleRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton,
                touchX, touchY, 0f, circleRadius);

        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton,
                touchX, touchY, 0f, circleRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourth)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventh)));
                }
            }

            // Chaining the slide-out here makes it start only after the success colour has been
            // shown. Input stays locked until the slide-out ends.
            public void onAnimationEnd(Animator animation) {
                animateMatchedButtonsOut();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

        });

        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fourth)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seventh)));
                }
            }

            // This is left empty on purpose. If this listener also started the slide-out, each
            // match would run it twice and matchedCount would rise by 2.
            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and one
     * string extra whose value is "1". Only receivers registered with LocalBroadcastManager for
     * that action receive it. It is called by every retry and finish button, before the dialog
     * closes.
     */
    private void broadcastCompletion() {
        final String nameFifth = "almancaA2_1Unite7EslestirmeTestiDegerGonder5";
        final String evenFifth = "almancaA2_1Unite7EslestirmeTestiDeger5";
        final String oddFifth = "1";

        Intent intent = new Intent(nameFifth);
        intent.putExtra(evenFifth, oddFifth);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current scoreProgress into its own preference file. Because it runs from posted
     * runnables, it stores whatever the worker thread has reached by then, not the value shown in
     * that tick. commit writes synchronously on the calling thread, and its boolean result is not
     * checked.
     */
    private void saveScore() {
        String preferencesNameFifth = "almancaA2_1Unite7EslestirmeTesti5";
        String preferencesKeyFifth = "almancaA2_1Unite7EslestirmeTestiPuanDegeri5";

        SharedPreferences prefA = getActivity().getSharedPreferences(preferencesNameFifth, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditA = prefA.edit();

        // The value is a whole percent that has been rounded up, like the bar. For example, a rate
        // of 85.714… ends up stored as 86 after the last post runs.
        prefEditA.putInt(preferencesKeyFifth, scoreProgress);
        prefEditA.commit();
    }

    /**
     * Writes scoreProgress under the file and key that the result dialogs read as the previous
     * rate. The rate from this game is what the next game's dialog will show on its second bar.
     */
    private void savePreviousRate() {
        String preferencesNameSixth = "almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5";
        String preferencesKeySixth = "almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani5";

        // prefs is pointed at the previous-rate file before editing, so the field keeps referring
        // to that file afterwards.
        prefs = getActivity().getSharedPreferences(preferencesNameSixth, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditB = prefs.edit();

        prefEditB.putInt(preferencesKeySixth, scoreProgress);
        prefEditB.commit();

        prefs = getActivity().getSharedPreferences(preferencesNameSixth, Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor under its own file and key. The retry and finish buttons call it after
     * setting selectedColor from a string resource, so it is never written with the field still
     * unset.
     */
    private void saveSelectedColor() {
        String preferencesNameB = "almancaA2_1Unite7EslestirmeTestiRenkKaydet5";
        String preferencesKeyB = "almancaA2_1Unite7EslestirmeTestiRenkDegeri5";

        SharedPreferences prefB = getActivity().getSharedPreferences(preferencesNameB, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditB = prefB.edit();

        prefEditB.putString(preferencesKeyB, selectedColor);
        prefEditB.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);

        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftButtonRow);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightButtonRow);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        allPairs.add(new VocabPair("Ich könnte ins Fitnessstudio gehen.", "Fitness stüdyosuna gidebilirim.", 0));
        allPairs.add(new VocabPair("Du könntest Spaghetti kochen.", "Spageti pişirebilirsin.", 1));
        allPairs.add(new VocabPair("Er könnte Geld sparen.", "O para biriktirebilir.", 2));
        allPairs.add(new VocabPair("Ihr könntet in eine Sprachschule gehen.", "Sizler dil okuluna gidebilirsiniz.", 3));
        allPairs.add(new VocabPair("Wir könnten mit dem Zug fahren.", "Trenle gidebiliriz.", 4));
        allPairs.add(new VocabPair("Sie könnte französisch lernen.", "O fransızca öğrenebilir.", 5));

        // Both pools receive the same VocabPair objects. A left and a right button made from the
        // same object get the same id as their tag.
        for (Object o : allPairs) {
            leftPool.add((VocabPair) o);
            rightPool.add((VocabPair) o);
        }

        // The sizes are computed before any buttons are built, because the loops and later
        // animations read these fields.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each pool is shuffled just before its own loop, so the two columns come out in
        // independent orders.
        Collections.shuffle(leftPool);

        // Exactly five buttons are created per column, leaving one pair in each pool for
        // addNextButtonPair. animateButtonsIn relies on this count.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftLp.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            leftButton.setLayoutParams(leftLp);

            leftButton.setTextSize(13.0f);
            leftButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_dark_theme_button));
                leftButton.setTextColor(getResources().getColor(R.color.white));

            } else if (themeIndex == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
                leftButton.setTextColor(getResources().getColor(R.color.black));
            }

            // The pair id is read before the head is removed, so the text and tag come from the
            // same pair.
            leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);
            // Buttons are appended here, in pool order, without animation. They slide in only when
            // animateButtonsIn runs at the end.
            leftButtonRow.addView(leftButton);
            leftPool.remove(0);
        }

        // This shuffle is independent of the left one, so a right button seldom sits beside its
        // partner.
        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());

            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightLp.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            rightButton.setLayoutParams(rightLp);

            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13.0f);

            if (themeIndex == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_dark_theme_button));
                rightButton.setTextColor(getResources().getColor(R.color.white));

            } else if (themeIndex == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
                rightButton.setTextColor(getResources().getColor(R.color.black));
            }

            rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);
            // Appending puts the first pool item at the top of the right column.
            rightButtonRow.addView(rightButton);
            rightPool.remove(0);
        }
        // By now each column holds exactly five buttons, which matches the child indexes
        // animateButtonsIn expects.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_matching, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
