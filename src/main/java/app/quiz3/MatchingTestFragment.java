/*
 * Runs a sentence-matching exercise in which five pairs appear as shuffled buttons in a left and a
 * right column, and the user taps one button on each side to match them. The two tap listeners
 * keep the current left and right choice in shared fields and compare the buttons' tags. They then
 * start a circular-reveal animation that tints the pair as right or wrong, while inputEnabled
 * blocks further taps until that animation ends. A correct pair slides out, and once every pair is
 * matched a result dialog is built from one of three layouts, chosen by correct minus wrong
 * matches. The dialog counts its percentages up on background threads that post to handlers,
 * stores the final rate in shared preferences as the next run's previous rate, and its buttons
 * send a local broadcast before closing.
 */
package app.quiz3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class MatchingTestFragment extends Fragment
{
    /**
     * Column views looked up through the activity in onActivityCreated; every match button is
     * added to one of them, left-hand texts on the left and right-hand texts on the right.
     */
    private LinearLayout leftContainer, rightContainer;
    /**
     * allPairs keeps every SentencePair of the exercise, and its size sets how many correct
     * matches end the test. leftPairs and rightPairs are shuffled queues from which buttons are
     * built; each entry is removed as soon as its button exists, so they hold only pairs not yet
     * on screen.
     */
    private List allPairs, leftPairs, rightPairs;
    /**
     * The button picked in each column, or null when nothing is picked there. A pair is judged
     * only when both are set, and the reveal and slide animations set them back to null.
     */
    private Button leftSelected, rightSelected;
    /**
     * Pixel widths derived from the display size. They are set before any button is built and are
     * reused as the slide distance of every enter and exit animation.
     */
    private int leftButtonWidth, rightButtonWidth;
    /**
     * Fixed height given to right-hand buttons, about one seventh of the screen height.
     */
    private int buttonHeight;
    /**
     * Counts correct matches whose slide-out has finished; when it equals the size of allPairs,
     * the result dialog is shown.
     */
    private int answeredCount;
    /**
     * Last touch position inside the touched button, in that view's own coordinates, used as the
     * centre of the circular reveal on both buttons of a judged pair.
     */
    private int touchX, touchY;
    private Button restartButton, exitButton;
    /**
     * False from the moment a pair is judged until its animation ends, so taps during a reveal or
     * slide are ignored and cannot change leftSelected or rightSelected mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * themeMode picks the styling; only 0 and 1 are handled, and any other value leaves the
     * default button look. score and previousScore are the counters the result threads raise by
     * one per step, and both start at 0.
     */
    int themeMode, score = 0, previousScore = 0;
    /**
     * Filled when the test ends: totalAttempts is correct plus wrong, successRate is correct over
     * total times 100, and netScore is correct minus wrong, which chooses the result layout.
     */
    public Double totalAttempts, successRate, netScore;
    /**
     * Points at the previous-rate preference file once the result dialog or savePreviousScore has
     * set it.
     */
    SharedPreferences prefs;
    /**
     * Set from a string resource by the result buttons just before saveColor writes it.
     */
    String savedColor;
    public TextView totalAttemptsLabel, correctMatchLabel, wrongMatchLabel, successRateLabel, previousSuccessLabel, resultTitleHigh, resultTitleMid, resultTitleLow;
    TextView totalCountView, correctCountView, wrongCountView, successPercentView, previousPercentView;
    /**
     * Both handlers are created by the field initialisers and receive the per-step updates posted
     * by the counting threads, so progress bar and text changes run on the handler's thread rather
     * than on the counting thread.
     */
    private Handler successHandler = new Handler(), previousHandler = new Handler();
    CardView resultCard, cardB, cardC, cardD, cardE, cardF;
    /**
     * Kept as Double so that correctCount / totalAttempts divides without integer truncation; each
     * judged pair adds one to exactly one of them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    ProgressBar successProgress, previousProgress;
    /**
     * Formats the counts on the result card. Its maximum of two fraction digits is set when the
     * card is built, so a whole count such as 7.0 prints as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Records where a button was touched so the reveal animation can start from the finger; for a
     * tap, it sees the touch events before the button's click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, which is the coordinate space
            // createCircularReveal expects for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs. The coordinates above are stored on every action, so the
            // ACTION_UP that ends a tap leaves the centre that the reveal then uses.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;

                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment",
                            "moving: (" + touchX + ", " + touchY + ")");
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still processes it and
            // its OnClickListener fires.
            return false;
        }
    };

    /**
     * Handles taps on the right column. If a left button is already picked, the tap completes a
     * pair that is judged at once; otherwise it only moves the right-side highlight.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that arrive while a reveal or slide animation is running are dropped.
            if (!inputEnabled) return;

            if (leftSelected != null) {
                rightSelected = (Button) v;
                // Both columns were tagged with the same SentencePair id, so equal tags mean the
                // two texts belong to one pair. Example: a left text tagged 2 and a right text
                // tagged 2 count as correct, while tags 2 and 4 count as wrong.
                if (leftSelected.getTag() == rightSelected.getTag()) {
                    // Input is locked before the animation starts; the animation's end listener
                    // turns it back on.
                    inputEnabled = false;
                    revealCorrectPair(leftSelected, rightSelected);
                    // The count is raised immediately, before the animation runs, so the totals
                    // are already final when the last slide-out ends.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                // netScore is refreshed after every judged pair and computed again when the test
                // ends.
                netScore = correctCount - wrongCount;
            } else {
                // No left button is picked yet, so this button becomes the pending right choice.
                // If another right button was pending, its tint goes back to the standard colour
                // first, so only one right button stays highlighted.
                if (themeMode == 0){
                    if (rightSelected != null)
                    {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_secondary_v1)));
                        rightSelected = (Button) v;
                    }
                    else
                    {
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_secondary_v1)));
                    }
                }
                else if (themeMode == 1)
                {
                    // Same flow for theme 1, using that theme's selected colour instead.
                    if (rightSelected != null)
                    {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_been_selected_v2)));
                        rightSelected = (Button) v;
                    }
                    else
                    {
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_been_selected_v2)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightButtonListener for the left column: with a right button pending, a tap judges
     * the pair; otherwise it moves the left-side highlight.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (rightSelected != null)
            {
                leftSelected = (Button) v;
                // Same tag rule as in the right listener, so the order of the two taps does not
                // change the outcome.
                if(leftSelected.getTag() == rightSelected.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Only a previous left choice needs resetting, because a pending right choice
                // would have taken the branch above.
                if (themeMode == 0){
                    if (leftSelected != null)
                    {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_secondary_v1)));
                        leftSelected = (Button) v;
                    }
                    else
                    {
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_secondary_v1)));
                    }
                }
                else if (themeMode == 1)
                {
                    if (leftSelected != null)
                    {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_been_selected_v2)));
                        leftSelected = (Button) v;
                    }
                    else
                    {
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_been_selected_v2)));
                    }
                }

            }
        }
    };
    /**
     * The result dialog currently shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one new left and one new right button from the heads of leftPairs and rightPairs,
     * puts each at the top of its column and slides it in from off-screen. slideSelectedOut calls
     * it when a correct pair leaves while the queues still hold pairs; both queues must be
     * non-empty, or get(0) throws IndexOutOfBoundsException.
     */
    private void addPairButtons()
    {
        Button left = new Button(getContext());
        // Left buttons show the pair's left text and right buttons its right text; the tag set
        // below is what links the two halves.
        left.setText(((SentencePair) leftPairs.get(0)).getLeftText());
        left.setAllCaps(false);
        left.setWidth(leftButtonWidth);
        // Unlike the initial left buttons built in onActivityCreated, a queued left button gets a
        // minimum height of 100 pixels.
        left.setMinHeight(100);
        left.setElegantTextHeight(true);
        left.setTextSize(13);
        if (themeMode == 0)
        {
            left.setBackground(getResources().getDrawable(R.drawable.white_button));
            left.setTextColor(getResources().getColor(R.color.dark_text_v1));
        }
        else if (themeMode == 1)
        {
            left.setBackground(getResources().getDrawable(R.drawable.ripple_btn_v1));
            left.setTextColor(getResources().getColor(R.color.dark_btn_text_v2));
        }
        // The cast works because LinearLayout.LayoutParams extends MarginLayoutParams. The margins
        // come from integer resources, and the fourth argument, the bottom margin, reuses the
        // btn_left value.
        MarginLayoutParams btnPL = (MarginLayoutParams) new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnPL.setMargins(getResources().getInteger(R.integer.btn_left), getResources().getInteger(R.integer.btn_top), getResources().getInteger(R.integer.btn_right), getResources().getInteger(R.integer.btn_left));
        left.setLayoutParams(btnPL);
        left.setGravity(Gravity.CENTER);
        left.setTag(((SentencePair) leftPairs.get(0)).getId()); // make column A buttons and column B buttons have the same tag
        left.setOnClickListener(leftButtonListener);
        left.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the buttons still waiting
        // to be matched.
        leftContainer.addView(left, 0);
        // Starts 1.5 button widths to the left, past the screen edge, and returns to 0 over 700
        // ms. Example: a width of 600 gives a start offset of -900 px.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(left, "translationX", -1.5f * leftButtonWidth, 0);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // The pair is removed only after its text and tag are read, so each queued pair yields
        // exactly one left button.
        leftPairs.remove(0);

        Button right = new Button(getContext());
        right.setText(((SentencePair) rightPairs.get(0)).getRightText());
        right.setAllCaps(false);
        right.setWidth(rightButtonWidth);
        // The right button gets the fixed row height, the same as the initial right buttons.
        right.setHeight(buttonHeight);
        if (themeMode == 0)
        {
            right.setBackground(getResources().getDrawable(R.drawable.white_button));
            right.setTextColor(getResources().getColor(R.color.dark_text_v1));
        }
        else if (themeMode == 1)
        {
            right.setBackground(getResources().getDrawable(R.drawable.ripple_btn_v1));
            right.setTextColor(getResources().getColor(R.color.dark_btn_text_v2));
        }
        MarginLayoutParams btnPR = (MarginLayoutParams) new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnPR.setMargins(getResources().getInteger(R.integer.btn_left), getResources().getInteger(R.integer.btn_top), getResources().getInteger(R.integer.btn_right), getResources().getInteger(R.integer.btn_left));
        right.setLayoutParams(btnPR);
        right.setTextSize(13);
        right.setTag(((SentencePair) rightPairs.get(0)).getId()); // make column A buttons and column B buttons have the same tag
        right.setOnClickListener(rightButtonListener);
        right.setOnTouchListener(touchListener);
        rightContainer.addView(right, 0);
        // Mirror of the left slide: it starts 1.5 widths to the right and ends at its layout
        // position.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(right, "translationX", 1.5f * rightButtonWidth, 0);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        // Removing the head keeps both queues the same length, since one pair leaves each per
        // call.
        rightPairs.remove(0);
    }

    /**
     * Row height is the screen height divided by 7.1, truncated to an int. Example: a display 1920
     * px tall gives 1920 / 7.1 = 270.4, so 270.
     */
    private int computeRowHeight()
    {
        // getActivity() must be non-null, so these size helpers work only while the fragment is
        // attached; onActivityCreated is where they are called.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }

    /**
     * The left width is the screen width divided by 1.8; a display 1080 px wide gives 600 px.
     */
    private int computeLeftButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }

    /**
     * The right width is the screen width divided by 2.5; 1080 px gives 432, so both columns
     * together take 1032 of 1080 px before margins.
     */
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * Slides the initial buttons in from beyond each screen edge. All animators start together,
     * but each next index gets 70 ms more duration, so the buttons arrive staggered.
     */
    private void animateButtonsIn()
    {
        for (int i = 0; i < leftContainer.getChildCount(); i++)
        {
            // Children are read from the last one back, so getChildAt(4 - i) assumes exactly five
            // children. With five, i = 0 animates the bottom button (index 4) over 400 ms and i =
            // 4 the top button over 680 ms, so the top one arrives last.
            Button btn = (Button) leftContainer.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", -1.5f * leftButtonWidth, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightContainer.getChildCount(); i++)
        {
            Button btn = (Button) rightContainer.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", 1.5f * rightButtonWidth, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides the matched pair off opposite screen edges in 300 ms, then hides it and decides
     * whether to add new buttons or end the test. It reads leftSelected and rightSelected, so both
     * must still point at the matched buttons when it is called.
     */
    private void slideSelectedOut()
    {
        ObjectAnimator leftSlideOut = ObjectAnimator.ofFloat(leftSelected, "translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator rightSlideOut = ObjectAnimator.ofFloat(rightSelected, "translationX", 0, 1.5f * rightButtonWidth);
        AnimatorSet slideOut = new AnimatorSet();
        // playTogether, with the duration and interpolator set on the set, gives both animators
        // the same 300 ms linear timing, so the two halves leave in step.
        slideOut.playTogether(leftSlideOut, rightSlideOut);
        slideOut.setInterpolator(new LinearInterpolator());
        slideOut.setDuration(300);
        slideOut.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of the layout, so the remaining ones close the gap.
                // The selections are cleared and input reopened only here, after the pair has left
                // the screen.
                leftSelected.setVisibility(View.GONE);
                rightSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                inputEnabled = true;
                // Only correct matches reach this listener, so answeredCount counts matched pairs.
                answeredCount++;
                // Empty queues mean every pair already has a button. With the five pairs built in
                // onActivityCreated, all five buttons per column are created there, so the queues
                // are empty from the start, each correct match takes this branch, and the result
                // appears once the fifth pair has slid out.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    // If the queues are empty but pairs remain on screen, nothing else happens and
                    // the user keeps matching.
                    if (answeredCount == allPairs.size()) {
                        // Final numbers; since every pair must be matched, correctCount is 5 here.
                        // Example: 5 correct and 2 wrong give totalAttempts 7, successRate 5 / 7 *
                        // 100 = 71.43 and netScore 3.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;
                        // A netScore of 4 or more, that is at most one wrong match, selects the
                        // high result layout. The three if blocks test disjoint ranges that
                        // together cover every value, so exactly one of them runs.
                        if (netScore >= 4)
                        {
                            // Inflated with no parent because it becomes the dialog's content
                            // view; every view the card needs is looked up in it before anything
                            // is set.
                            CardView highResultCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_result_card, null);
                            resultCard = highResultCard.findViewById(R.id.result_card);
                            cardB = highResultCard.findViewById(R.id.card_b);
                            cardC = highResultCard.findViewById(R.id.card_c);
                            cardD = highResultCard.findViewById(R.id.card_d);
                            cardE = highResultCard.findViewById(R.id.card_e);
                            cardF = highResultCard.findViewById(R.id.card_f);
                            restartButton = highResultCard.findViewById(R.id.restart_button);
                            exitButton = highResultCard.findViewById(R.id.exit_button);
                            resultTitleHigh = highResultCard.findViewById(R.id.result_title_high);
                            totalAttemptsLabel = highResultCard.findViewById(R.id.total_attempt_label);
                            correctMatchLabel = highResultCard.findViewById(R.id.correct_match_label);
                            wrongMatchLabel = highResultCard.findViewById(R.id.wrong_match_label);
                            successRateLabel = highResultCard.findViewById(R.id.success_rate_label);
                            previousSuccessLabel = highResultCard.findViewById(R.id.previous_success_label);
                            totalCountView = highResultCard.findViewById(R.id.total_attempt);
                            correctCountView = highResultCard.findViewById(R.id.correct_match);
                            wrongCountView = highResultCard.findViewById(R.id.wrong_match);
                            successPercentView = highResultCard.findViewById(R.id.success_rate);
                            previousPercentView = highResultCard.findViewById(R.id.previous_success_rate);
                            successProgress = highResultCard.findViewById(R.id.successRate);
                            previousProgress = highResultCard.findViewById(R.id.previousSuccessRate);
                            percentFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so onDestroyView can dismiss it, and
                            // made final so the button listeners below can close it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                            dialog.setContentView(highResultCard);
                            // A transparent window background lets only the card's own drawable
                            // show, without the default dialog frame around it.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The counts are Doubles, and the formatter prints them without a
                            // trailing .0, e.g. 7.0 becomes 7.
                            String totalAttemptsStr = percentFormat.format(totalAttempts);
                            String correctCountStr = percentFormat.format(correctCount);
                            String wrongCountStr = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsStr);
                            correctCountView.setText(correctCountStr);
                            wrongCountView.setText(wrongCountStr);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            // The theme is read again from preferences instead of reusing the
                            // value from onCreate, so the card follows whatever theme is stored
                            // when the test ends.
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0)
                            {
                                // Theme 0 uses one card background and accent-coloured title and
                                // labels; theme 1 uses the other background with that theme's
                                // title and header colours.
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration);
                                resultCard.setBackground(d);
                                resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                            }
                            else if (themeMode == 1)
                            {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration2);
                                resultCard.setBackground(d);
                                resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_title_text_v2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                            }
                            // Only the counter is raised on this thread; every view change and
                            // preference write happens in the runnables it posts to
                            // successHandler.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Counts score up by one per step until it reaches or passes
                                    // successRate, so 71.43 ends at 72. Each posted step shows
                                    // the value it reached. It saves the current score both as
                                    // the score and as the previous rate.
                                    while (score < successRate)
                                    {
                                        score += 1;
                                        final int shownScore = score;
                                        successHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                successProgress.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                // Each step writes the value it reached to both
                                                // preference files, so the last step leaves the
                                                // final rounded-up rate stored as the previous rate
                                                // for the next run.
                                                saveScore();
                                                savePreviousScore();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Reads the stored previous rate for the second progress bar in the
                            // same callback that started the counter thread. If the handlers post
                            // to this thread's looper, their saves cannot run until the callback
                            // returns, so the value read is the one an earlier test stored. With
                            // no earlier test the default is 0, and the loop below does not run.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", MODE_PRIVATE);
                            final int savedPrevious = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", 0);
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Same one-per-step count for the previous rate; both values
                                    // are ints, so it stops exactly at savedPrevious.
                                    while (previousScore < savedPrevious)
                                    {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        previousHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousPercentView.setText(shownPreviousScore + "%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Not cancelable, so back presses and outside taps cannot close it;
                            // the card's two buttons are the only way out.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Restart stores a colour string, sends the completion broadcast and
                            // closes the dialog, but leaves the activity running.
                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    savedColor = getResources().getString(R.string.default_color_dark_v1);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                }
                            });
                            // Exit does the same and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    savedColor = getResources().getString(R.string.default_color_dark_v1);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // A netScore of 2 or 3, that is two or three wrong matches, uses the mid
                        // layout. This block repeats the high branch, but with the mid title view.
                        if (netScore >= 2 && netScore < 4)
                        {
                            CardView highResultCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mid_result_card, null);
                            resultCard = highResultCard.findViewById(R.id.result_card);
                            cardB = highResultCard.findViewById(R.id.card_b);
                            cardC = highResultCard.findViewById(R.id.card_c);
                            cardD = highResultCard.findViewById(R.id.card_d);
                            cardE = highResultCard.findViewById(R.id.card_e);
                            cardF = highResultCard.findViewById(R.id.card_f);
                            restartButton = highResultCard.findViewById(R.id.restart_button);
                            exitButton = highResultCard.findViewById(R.id.exit_button);
                            resultTitleMid = highResultCard.findViewById(R.id.result_title_mid);
                            totalAttemptsLabel = highResultCard.findViewById(R.id.total_attempt_label);
                            correctMatchLabel = highResultCard.findViewById(R.id.correct_match_label);
                            wrongMatchLabel = highResultCard.findViewById(R.id.wrong_match_label);
                            successRateLabel = highResultCard.findViewById(R.id.success_rate_label);
                            previousSuccessLabel = highResultCard.findViewById(R.id.previous_success_label);
                            totalCountView = highResultCard.findViewById(R.id.total_attempt);
                            correctCountView = highResultCard.findViewById(R.id.correct_match);
                            wrongCountView = highResultCard.findViewById(R.id.wrong_match);
                            successPercentView = highResultCard.findViewById(R.id.success_rate);
                            previousPercentView = highResultCard.findViewById(R.id.previous_success_rate);
                            successProgress = highResultCard.findViewById(R.id.successRate);
                            previousProgress = highResultCard.findViewById(R.id.previousSuccessRate);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                            dialog.setContentView(highResultCard);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsStr = percentFormat.format(totalAttempts);
                            String correctCountStr = percentFormat.format(correctCount);
                            String wrongCountStr = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsStr);
                            correctCountView.setText(correctCountStr);
                            wrongCountView.setText(wrongCountStr);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0)
                            {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration);
                                resultCard.setBackground(d);
                                resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                            }
                            else if (themeMode == 1)
                            {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration2);
                                resultCard.setBackground(d);
                                resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_title_text_v2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                            }
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (score < successRate)
                                    {
                                        score += 1;
                                        final int shownScore = score;
                                        successHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                successProgress.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousScore();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", MODE_PRIVATE);
                            final int savedPrevious = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", 0);
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (previousScore < savedPrevious)
                                    {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        previousHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousPercentView.setText(shownPreviousScore + "%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialog.setCancelable(false);
                            dialog.show();
                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // The mid and low results store the v2 colour string, while
                                    // the high result stores the v1 one.
                                    savedColor = getResources().getString(R.string.default_color_dark_v2);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    savedColor = getResources().getString(R.string.default_color_dark_v2);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // A netScore below 2, that is four or more wrong matches, uses the low
                        // layout with its own title view.
                        if (netScore < 2)
                        {
                            CardView highResultCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_result_card, null);
                            resultCard = highResultCard.findViewById(R.id.result_card);
                            cardB = highResultCard.findViewById(R.id.card_b);
                            cardC = highResultCard.findViewById(R.id.card_c);
                            cardD = highResultCard.findViewById(R.id.card_d);
                            cardE = highResultCard.findViewById(R.id.card_e);
                            cardF = highResultCard.findViewById(R.id.card_f);
                            restartButton = highResultCard.findViewById(R.id.restart_button);
                            exitButton = highResultCard.findViewById(R.id.exit_button);
                            resultTitleLow = highResultCard.findViewById(R.id.result_title_low);
                            totalAttemptsLabel = highResultCard.findViewById(R.id.total_attempt_label);
                            correctMatchLabel = highResultCard.findViewById(R.id.correct_match_label);
                            wrongMatchLabel = highResultCard.findViewById(R.id.wrong_match_label);
                            successRateLabel = highResultCard.findViewById(R.id.success_rate_label);
                            previousSuccessLabel = highResultCard.findViewById(R.id.previous_success_label);
                            totalCountView = highResultCard.findViewById(R.id.total_attempt);
                            correctCountView = highResultCard.findViewById(R.id.correct_match);
                            wrongCountView = highResultCard.findViewById(R.id.wrong_match);
                            successPercentView = highResultCard.findViewById(R.id.success_rate);
                            previousPercentView = highResultCard.findViewById(R.id.previous_success_rate);
                            successProgress = highResultCard.findViewById(R.id.successRate);
                            previousProgress = highResultCard.findViewById(R.id.previousSuccessRate);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                            dialog.setContentView(highResultCard);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalAttemptsStr = percentFormat.format(totalAttempts);
                            String correctCountStr = percentFormat.format(correctCount);
                            String wrongCountStr = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsStr);
                            correctCountView.setText(correctCountStr);
                            wrongCountView.setText(wrongCountStr);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0)
                            {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration);
                                resultCard.setBackground(d);
                                resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.accent_color)));
                            }
                            else if (themeMode == 1)
                            {
                                Drawable d = getActivity().getResources().getDrawable(R.drawable.card_decoration2);
                                resultCard.setBackground(d);
                                resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_title_text_v2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_header_text_v2)));
                            }
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (score < successRate)
                                    {
                                        score += 1;
                                        final int shownScore = score;
                                        successHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                successProgress.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousScore();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", MODE_PRIVATE);
                            final int savedPrevious = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", 0);
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (previousScore < savedPrevious)
                                    {
                                        previousScore += 1;
                                        final int shownPreviousScore = previousScore;
                                        previousHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgress.setProgress(shownPreviousScore);
                                                previousPercentView.setText(shownPreviousScore + "%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }
                                        catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialog.setCancelable(false);
                            dialog.show();
                            restartButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    savedColor = getResources().getString(R.string.default_color_dark_v2);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    savedColor = getResources().getString(R.string.default_color_dark_v2);
                                    saveColor();
                                    broadcastDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Pairs are still queued, so one new button per column replaces the pair that
                    // just left.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideOut.start();
    }

    /**
     * Flashes both buttons of a wrong pair in the failure colour with a circular reveal, then
     * restores the standard tint and clears the selections so the user can pick again. Nothing is
     * counted here, because the caller raises wrongCount.
     */
    private void revealWrongPair(Button leftWrong, Button rightWrong)
    {
        // The radius is the button's diagonal, so a circle grown from any point inside the button
        // covers all of it. Example: 600 by 270 px gives about 658 px.
        float radius = (float) Math.hypot(leftWrong.getWidth(), leftWrong.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftWrong, touchX, touchY, 0, radius);
        // The right button uses the same centre, taken from whichever button was touched last,
        // that is the second tap of the pair.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightWrong, touchX, touchY, 0, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The failure tint is applied when the reveal starts, so the circle grows in the
                // new colour.
                if (themeMode == 0)
                {
                    leftWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_failure_v1)));
                }
                else if (themeMode == 1)
                {
                    leftWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_failure_v2)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The reset tint is the standard colour whatever the theme. Each listener clears
                // only its own side's selection, and input reopens as soon as either reveal ends;
                // both last 400 ms.
                leftWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                leftSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        anim2.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0)
                {
                    rightWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_failure_v1)));
                }
                else if (themeMode == 1)
                {
                    rightWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_failure_v2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                rightWrong.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_standart_v1)));
                rightSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Colours both buttons of a correct pair with the success tint through a circular reveal, then
     * hands over to slideSelectedOut; input stays locked until that slide finishes.
     */
    private void revealCorrectPair(Button leftCorrect, Button rightCorrect)
    {
        float radius = (float) Math.hypot(leftCorrect.getWidth(), leftCorrect.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftCorrect, touchX, touchY, 0, radius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightCorrect, touchX, touchY, 0, radius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0)
                {
                    leftCorrect.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_success_v1)));
                }
                else if (themeMode == 1)
                {
                    leftCorrect.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_success_v2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only the left animation's end starts the slide. Both reveals last 400 ms, and
                // starting the slide from a single listener keeps slideSelectedOut from running
                // twice for one pair.
                slideSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        anim2.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (themeMode == 0)
                {
                    rightCorrect.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_success_v1)));
                }
                else if (themeMode == 1)
                {
                    rightCorrect.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_btn_success_v2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Sends a local broadcast with the action and extra key below and the value "1"; only
     * receivers in the same app that are registered for that action get it. Both result buttons
     * call it before closing the dialog.
     */
    private void broadcastDone()
    {
        Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score under the score key in its own preference file. commit() writes
     * synchronously, and this runs on every counting step.
     */
    private void saveScore()
    {
        // Save the values in XML files
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTesti11", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri11", score);
        editor.commit();
    }

    /**
     * Stores the current score as the previous success rate, in the same file and under the same
     * key that the result dialog reads for its second progress bar. It also leaves the prefs field
     * pointing at that file.
     */
    private void savePreviousScore()
    {
        // Save the values in XML files
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani11", MODE_PRIVATE);
    }

    /**
     * Writes savedColor to its preference file. Callers assign savedColor first, so the order of
     * statements in the result button listeners matters.
     */
    private void saveColor()
    {
        // Save the values in XML files
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiRenkKaydet11", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri11", savedColor);
        editor.commit();
    }

    /**
     * Reads the theme once when the fragment is created; button styling and the tap highlight
     * colours use this value until the result dialog reads it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = theme.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the fragment's layout; the column containers are later looked up through the
     * activity, not through this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_eslestirme_test, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Sets up the exercise: builds the pairs, fills both columns and starts the entry animation.
     * It runs after the activity's views exist, which the findViewById calls on the activity rely
     * on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this object and its fields across configuration changes.
        setRetainInstance(true);
        // getContext() must be a FragmentActivity for this cast, and the ids must exist in the
        // activity's view hierarchy, or the containers stay null.
        leftContainer = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_container);
        rightContainer = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_container);
        allPairs = new ArrayList<SentencePair>();
        leftPairs = new ArrayList<SentencePair>();
        rightPairs = new ArrayList<SentencePair>();
        // Each pair gets a distinct id from 0 to 4; that id becomes the tag on both of its buttons
        // and is what a match compares.
        allPairs.add(new SentencePair("Ursula kann nicht kommen. Sie ist krank.", "Ursula kann nicht kommen, denn sie ist krank.", 0));
        allPairs.add(new SentencePair("Wir können nicht ins Kino gehen. Wir üben deutsch.", "Wir können nicht ins Kino gehen, denn wir üben deutsch.", 1));
        allPairs.add(new SentencePair("Ihr könnt nicht Fußball spielen. Es regnet.", "Ihr könnt nicht Fußball spielen, denn es regnet.", 2));
        allPairs.add(new SentencePair("Laura isst nur Salat. Sie macht eine Diät.", "Laura isst nur Salat, denn sie macht eine Diät.", 3));
        allPairs.add(new SentencePair("Die Kinder gehen schlafen. Es ist spät geworden.", "Die Kinder gehen schlafen, denn es ist spät geworden.", 4));
        // Both queues start with the same five pairs and are shuffled independently below, so a
        // pair's two halves usually end up in different rows.
        for (Object object: allPairs)
        {
            leftPairs.add(object);
            rightPairs.add(object);
        }
        // The widths and height must be known before the buttons are built, because they are set
        // on each button and reused as animation distances.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeRowHeight();
        Collections.shuffle(leftPairs); // Scramble the left pairs
        // Builds five buttons from the head of the shuffled queue. With five pairs this empties
        // leftPairs; any pairs beyond five would stay queued for addPairButtons.
        for(int i = 0; i < 5; i++)
        {
            Button left = new Button(getContext());
            left.setText(((SentencePair) leftPairs.get(0)).getLeftText());
            left.setAllCaps(false);
            left.setWidth(leftButtonWidth);
            left.setElegantTextHeight(true);
            MarginLayoutParams btnPL = (MarginLayoutParams) new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnPL.setMargins(getResources().getInteger(R.integer.btn_left), getResources().getInteger(R.integer.btn_top), getResources().getInteger(R.integer.btn_right), getResources().getInteger(R.integer.btn_left));
            left.setLayoutParams(btnPL);
            left.setTextSize(13);
            left.setGravity(Gravity.CENTER);
            if (themeMode == 0)
            {
                left.setBackground(getResources().getDrawable(R.drawable.white_button));
                left.setTextColor(getResources().getColor(R.color.dark_text_v1));
            }
            else if (themeMode == 1)
            {
                left.setBackground(getResources().getDrawable(R.drawable.ripple_btn_v1));
                left.setTextColor(getResources().getColor(R.color.dark_btn_text_v2));
            }
            left.setTag(((SentencePair) leftPairs.get(0)).getId()); // make column A buttons and column B buttons have the same tag
            left.setOnClickListener(leftButtonListener);
            left.setOnTouchListener(touchListener);
            // Appended in order, so the first shuffled pair ends up at the top of the column.
            leftContainer.addView(left);
            leftPairs.remove(0);
        }
        // Shuffled separately from leftPairs, so the right column order does not follow the left
        // one.
        Collections.shuffle(rightPairs); // Scramble the right pairs
        for(int i = 0; i < 5; i++)
        {
            Button right = new Button(getContext());
            right.setText(((SentencePair) rightPairs.get(0)).getRightText());
            right.setAllCaps(false);
            right.setWidth(rightButtonWidth);
            MarginLayoutParams btnPR = (MarginLayoutParams) new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnPR.setMargins(getResources().getInteger(R.integer.btn_left), getResources().getInteger(R.integer.btn_top), getResources().getInteger(R.integer.btn_right), getResources().getInteger(R.integer.btn_left));
            right.setLayoutParams(btnPR);
            // Only right buttons get the fixed row height; left buttons here size to their text.
            right.setHeight(buttonHeight);
            right.setTextSize(13);
            if (themeMode == 0)
            {
                right.setBackground(getResources().getDrawable(R.drawable.white_button));
                right.setTextColor(getResources().getColor(R.color.dark_text_v1));
            }
            else if (themeMode == 1)
            {
                right.setBackground(getResources().getDrawable(R.drawable.ripple_btn_v1));
                right.setTextColor(getResources().getColor(R.color.dark_btn_text_v2));
            }
            right.setTag(((SentencePair) rightPairs.get(0)).getId()); // make column A buttons and column B buttons have the same tag
            right.setOnClickListener(rightButtonListener);
            right.setOnTouchListener(touchListener);
            rightContainer.addView(right);
            rightPairs.remove(0);
        }
        // Runs after both columns have five children, which getChildAt(4 - i) in animateButtonsIn
        // relies on.
        animateButtonsIn();
    }

    /**
     * Dismisses the result dialog when the view goes away, so its window does not outlive the
     * fragment's view, and clears the field so it is not dismissed twice.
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
