/*
 * Runs a matching quiz inside a fragment. Seven sentence pairs go into a left pool of titles and a
 * right pool of summaries, and onActivityCreated builds five buttons per column from them. Each
 * correct match slides its pair out and, while the pools still hold entries, adds one new button
 * to each column. Taps pass through the two column click listeners, which share the selectedLeft,
 * selectedRight and inputEnabled fields and hand a finished pair to playCorrectMatch or
 * playWrongMatch. Once every pair is matched, the net score of correct minus wrong attempts picks
 * one of three result dialogs. Each dialog counts two progress bars up on worker threads, stores
 * the rate in shared preferences, and on either button saves a colour name and sends a local
 * broadcast.
 */
package app.keyvalue.third;

import app.model.variant2.LabeledInfo;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All quiz state lives in instance fields, so the click listeners, the animator callbacks and the
 * dialog threads all read and write the same selection, counters and views. The fragment needs its
 * hosting activity to contain the two column layouts that onActivityCreated looks up.
 */
public class MatchingQuizFragment extends Fragment {

    /* Define data objects. */
    /* Bir "etiket + açıklama" çifti. */
    private List allPairs;
    /* Matching yapılacak etiket listesi. */
    private List leftPool;
    /* Matching yapılacak açıklama listesi. */
    private List rightPool;

    /* Last touch position, used as the center of the reveal animations. */
    private int touchX;
    /**
     * Both coordinates come from MotionEvent.getX and getY, which are relative to the touched
     * button. They are overwritten on every touch event on any quiz button, so they always hold
     * the position of the latest touch.
     */
    private int touchY;

    /* Whether taps are accepted and how many pairs have been removed. */
    private boolean inputEnabled = true;
    /**
     * matchedCount rises only when a slide-out ends, so it lags behind correctCount while a
     * correct pair is still animating and equals it otherwise.
     */
    private int matchedCount = 0;

    /* Pointers to the currently selected left and right button. */
    private Button selectedLeft;
    /**
     * Each column has at most one pending choice. A null field means that column has nothing
     * selected. Both fields stay set while a pair is judged and are cleared in the animation end
     * callbacks.
     */
    private Button selectedRight;

    /**
     * These two buttons are looked up again each time a result dialog is built, because each
     * dialog method inflates its own layout.
     */
    private Button continueButton;
    private Button exitButton;

    /**
     * score starts at 0, and the dialog counting thread raises it one step at a time. It is the
     * value that saveScore and savePreviousRate store. No method here resets it, so a second
     * dialog would count on from the value the first one reached.
     */
    int score=0;
    /**
     * previousProgress counts the second progress bar up from its current value to the previous
     * rate read from preferences.
     */
    int previousProgress=0;
    /**
     * A Handler built without a looper argument binds to the looper of the thread that creates the
     * fragment. The counting threads post to it, so the bars and texts change on that thread and
     * not on the worker.
     */
    private Handler uiHandler = new Handler();
    /**
     * This is a second Handler on the same looper. Only the thread that animates the previous-rate
     * bar uses it.
     */
    private Handler previousUiHandler = new Handler();

    /* Pointers to the left and right linear layouts. */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * The column widths and the right button height are computed once in onActivityCreated.
     * addButtonPair reuses them, and so do the slide animations, which move buttons by 1.5 times
     * their column width.
     */
    private int leftColumnWidth;
    private int rightColumnWidth;
    private int buttonHeight;

    /**
     * The counts are Doubles so that the success-rate division is done in floating point and
     * NumberFormat can print them. Each judged pair adds one to either correctCount or wrongCount
     * in the click listeners.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * netScore is correct minus wrong attempts. It is recomputed after every judged pair and once
     * more when the quiz ends, and that final value picks the result dialog.
     */
    public Double netScore;
    /**
     * totalAttempts is set only when the quiz ends, as correct plus wrong attempts.
     */
    public Double totalAttempts;
    /**
     * successRate is a percentage set at the end. For example, 7 correct and 2 wrong give 7 / 9 *
     * 100, about 77.78.
     */
    public Double successRate;
    /**
     * These views belong to whichever result layout was inflated last. Each dialog looks up only
     * its own title view, so the other two title fields keep their earlier values or stay null.
     */
    public TextView lowTitleText;
    public TextView midTitleText;
    public TextView highTitleText;
    public TextView totalLabelText;
    public TextView correctLabelText;
    public TextView wrongLabelText;
    public TextView successLabelText;
    public TextView previousLabelText;
    /**
     * themeMode chooses between two button and dialog colour sets, 0 and 1. It is read from shared
     * preferences in onCreate and again in each dialog method.
     */
    int themeMode;

    /**
     * These are the value texts and bars of the current result dialog. Each dialog method assigns
     * them when it inflates its layout, and the Handler posts update them.
     */
    TextView totalAttemptsText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * The card fields are filled from the result layout, but only resultCard gets a background
     * here.
     */
    CardView resultCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;

    /**
     * One default-locale NumberFormat is shared by all dialogs. Each dialog caps it at two
     * fraction digits before formatting, so a count of 9.0 prints as 9.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * prefs holds whichever preferences file was opened last; the dialog methods and
     * savePreviousRate both reassign it.
     */
    SharedPreferences prefs;
    /**
     * colorName is set from a string resource immediately before saveColorName writes it.
     */
    String colorName;
    /**
     * The shown result dialog is kept here so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Reads the display width in pixels from the default display, divides it by 1.8 and truncates.
     * A 1080 px wide screen gives 600 px for each left button.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * Uses the same display width divided by 2.5, so a 1080 px screen gives 432 px. Together the
     * two columns then take 1032 of the 1080 px before margins.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /* Returns the height of the right column buttons, derived from the screen height. */
    private int computeRowHeight() {
        // Uses the display height instead of the width. A 1920 px tall screen gives 1920 / 7.1 =
        // 270.4, truncated to 270 px for each right button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return (int) (height / 7.1);
    }

    /* Slides the buttons of both columns in. */
    private void animateButtonsIn() {
        // All animations in both loops start at the same moment, and only their durations differ.
        // The method runs once, right after the ten initial buttons are added.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // The index 4 - i assumes the column holds exactly the five buttons onActivityCreated
            // adds. i = 0 picks the bottom button (400 ms) and the top one gets 400 + 4 * 70 = 680
            // ms, so the column settles from the bottom up.
            Button button = (Button) leftColumn.getChildAt(4 - i);

            // Each button starts 1.5 left-column widths to the left and eases back to translation
            // 0, which is its laid-out position.
            ObjectAnimator fall =
                    ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftColumnWidth, 0.0f);

            fall.setDuration(400 + i * 70);
            fall.setInterpolator(new AccelerateDecelerateInterpolator());
            fall.start();
        }

        /* Animate right buttons. */
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column uses the same index order and timing, mirrored: each button starts
            // 1.5 right-column widths to the right.
            Button button = (Button) rightColumn.getChildAt(4 - i);

            ObjectAnimator fall =
                    ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightColumnWidth, 0.0f);

            fall.setDuration(400 + i * 70);
            fall.setInterpolator(new AccelerateDecelerateInterpolator());
            fall.start();
        }
    }

    /* Animates two buttons chosen for a match off the screen and kicks off new animations. */
    private void slideOutSelected() {
        /* Create animations that slide the two selected buttons out of the screen. */
        ObjectAnimator leftSlide =
                ObjectAnimator.ofFloat(selectedLeft, "translationX", 0.0f, -1.5f * leftColumnWidth);
        // selectedLeft and selectedRight must both be non-null here. This method is reached only
        // from the end of the left reveal in playCorrectMatch, while input is disabled, so no tap
        // can change the selection in between.
        ObjectAnimator rightSlide =
                ObjectAnimator.ofFloat(selectedRight, "translationX", 0.0f, 1.5f * rightColumnWidth);

        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(leftSlide, rightSlide);
        animation.setInterpolator(new LinearInterpolator());
        // Calling setDuration on the set applies 300 ms to both child animators, so the two
        // buttons leave together and the end callback fires once for the pair.
        animation.setDuration(300);

        /* Kill both buttons when finished. */
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Runs when both buttons have moved out. It releases the selection and input first,
            // then decides whether to refill the columns or end the quiz.
            @Override
            public void onAnimationEnd(Animator animator) {
                // Matched buttons are hidden with GONE rather than removed, so they stay children
                // of the column and getChildCount keeps growing. Only animateButtonsIn reads that
                // count, and onActivityCreated calls it before any match.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing both selections before input is re-enabled keeps the next tap from
                // being compared with a button that is now hidden.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;

                /* Increment the matched count. */
                matchedCount++;

                // With 7 pairs and 5 buttons per column at the start, each pool holds 2 entries.
                // The first two matches each call addButtonPair and empty the pools, and matches
                // three to seven reach this branch with nothing to add.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // matchedCount reaches 7 only when the last visible pair is gone. Each correct
                    // attempt removes exactly one pair, so correctCount is 7 at this point and the
                    // net score is 7 minus the wrong attempts.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // totalAttempts is at least 7 here, so the division has a non-zero
                        // divisor. For example, 7 correct and 3 wrong give 7 / 10 * 100 = 70.0.
                        successRate = (correctCount / totalAttempts) * 100;
                        // The three ranges do not overlap and together cover every value. With 0
                        // or 1 wrong the net score is 7 or 6 and the high dialog opens; 2 to 4
                        // wrong give 5 to 3 and the middle dialog; 5 or more wrong give 2 or less
                        // and the low dialog.
                        if (netScore >= 6) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 3 && netScore < 6) {
                            showMidScoreDialog();
                        }
                        if (netScore < 3) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // Both pools shrink by one together, so when the condition fails both still
                    // hold an entry and addButtonPair can read index 0 of each.
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }

    /* Adds a new pair of buttons into the view and performs an animation. */
    private void addButtonPair() {
        /* Create the button for the next statement. */
        Button leftButton = new Button(getContext());
        // Takes the head of each pool and builds one left and one right button, styled like those
        // from onActivityCreated. Each is inserted at the top of its column and slides in over 700
        // ms. Callers must make sure both pools are non-empty.
        leftButton.setText(((LabeledInfo) leftPool.get(0)).getTitle());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftColumnWidth);
        // Of all the buttons, only the left buttons added here get a 100 pixel minimum height;
        // otherwise their height follows the wrapped text.
        leftButton.setMinHeight(100);

        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        // A themeMode other than 0 or 1 leaves the platform default button background and text
        // colour.
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.matching_skyblue_button));
            leftButton.setTextColor(getResources().getColor(R.color.matching_whiteness_text));
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.matching_navy_button));
            leftButton.setTextColor(getResources().getColor(R.color.matching_black_text));
        }

        /* Prepare matched statement for adding to the screen. */
        LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fourth margin argument is the bottom margin, and it reuses the marginLeft integer
        // resource, as the buttons in onActivityCreated do.
        leftLayout.setMargins(getResources().getInteger(R.integer.marginLeft),
                getResources().getInteger(R.integer.marginTop),
                getResources().getInteger(R.integer.marginRight),
                getResources().getInteger(R.integer.marginLeft));

        leftButton.setLayoutParams(leftLayout);

        leftButton.setGravity(Gravity.CENTER);

        // The click listeners compare this tag, so a left and a right button built from the same
        // pair are recognised as a match wherever they sit in their columns.
        leftButton.setTag(((LabeledInfo) leftPool.get(0)).getLevel());

        leftButton.setOnClickListener(leftColumnClickListener);
        // The touch listener records the tap position before the click listener runs. It returns
        // false, so the click still fires.
        leftButton.setOnTouchListener(touchListener);

        /* Insert our new button and animate it in the view. */
        leftColumn.addView(leftButton, 0);

        // Because the button was added at index 0, it appears at the top of the column, above the
        // remaining buttons and the hidden matched ones.
        ObjectAnimator fall = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftColumnWidth, 0.0f);

        fall.setInterpolator(new AccelerateDecelerateInterpolator());
        fall.setDuration(700);
        fall.start();

        /* Drop the used entry from the pool. */
        leftPool.remove(0);

        /* Do the same thing for the term. */
        Button rightButton = new Button(getContext());
        // The right button shows the summary of the right pool's head. The pools were shuffled
        // separately, so this need not belong to the same pair as the left button just added.
        rightButton.setText(((LabeledInfo) rightPool.get(0)).getSummary());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightColumnWidth);
        // Right buttons get a fixed height from computeRowHeight instead of the minimum height
        // used on the left.
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.matching_skyblue_button));
            rightButton.setTextColor(getResources().getColor(R.color.matching_whiteness_text));
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.matching_navy_button));
            rightButton.setTextColor(getResources().getColor(R.color.matching_black_text));
        }

        /* Prepare matched term for adding to the screen. */
        LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayout.setMargins(getResources().getInteger(R.integer.marginLeft),
                getResources().getInteger(R.integer.marginTop),
                getResources().getInteger(R.integer.marginRight),
                getResources().getInteger(R.integer.marginLeft));
        rightButton.setLayoutParams(rightLayout);

        rightButton.setTextSize(13);

        /* Attach click listeners to our new button and animate it in the view. */
        rightButton.setTag(((LabeledInfo) rightPool.get(0)).getLevel());

        rightButton.setOnClickListener(rightColumnClickListener);
        rightButton.setOnTouchListener(touchListener);

        /* Insert our new button and animate it in the view. */
        rightColumn.addView(rightButton, 0);

        ObjectAnimator fallRight = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightColumnWidth, 0.0f);

        fallRight.setInterpolator(new AccelerateDecelerateInterpolator());
        fallRight.setDuration(700);
        fallRight.start();

        // The head is removed only after the button is built, so index 0 stayed valid for the text
        // and tag reads above.
        rightPool.remove(0);
    }

    /* Plays a circular reveal on two buttons whose tags differ, then restores them for another try. */
    private void playWrongMatch(Button leftButton, Button rightButton) {

        /* Use the diagonal of the left button as the reveal radius. */
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals are centred on the latest touch position, in the coordinates of whichever
        // button was tapped last. They grow from radius 0 to the left button's diagonal; a 600 by
        // 150 px button gives a radius of about 618.
        final Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        final Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        // Both reveals run for 400 ms and start together. Each one's end callback clears its own
        // column's selection and re-enables input.
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        /* Restore both buttons to their original color when we're done. */
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    // The incorrect tint is set when the reveal starts, so the area uncovered by
                    // the growing circle already shows that colour.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_incorrectAnswer)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_incorrectAnswer_navy)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                /* Reset this button back to its normal color. */
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));

                /* Restore the input so we can tap again. */
                selectedLeft = null;
                // Only the left selection is cleared here; the right reveal's end callback clears
                // the right one.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_incorrectAnswer)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_incorrectAnswer_navy)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                /* Reset this button back to its normal color. */
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));

                /* Restore the input so we can tap again. */
                selectedRight = null;
                // After both callbacks have run, neither column has a pending choice, and the user
                // starts a new pair from scratch.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        /* Play animations. */
        leftReveal.start();
        rightReveal.start();
    }

    /* Plays a circular reveal on two buttons with equal tags, then slides them out. */
    private void playCorrectMatch(Button leftButton, Button rightButton) {

        /* Use the diagonal of the left button as the reveal radius. */
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Uses the same reveal geometry as the wrong-match animation but with the match tint. Only
        // the left reveal's end moves the game on, so input stays disabled through this 400 ms
        // reveal and the 300 ms slide-out.
        final Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        final Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        /* Remove the pair from the screen once the left reveal has finished. */
        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_matchlike_answer)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_matchlike_answer_navy)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // slideOutSelected reads the selectedLeft and selectedRight fields, not these
                // parameters. That is why the click listeners leave both fields set until the
                // slide-out ends.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_matchlike_answer)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_matchlike_answer_navy)));
                }
            }

            // Nothing needs to happen here. Both reveals have the same duration and start
            // together, so the slide-out starts as the right button finishes its tint.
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

        /* Play animations. */
        leftReveal.start();
        rightReveal.start();
    }


    /* Handles taps on the right column buttons. */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener() {
        // A tap here does one of two things. If a left button is pending, it completes a pair.
        // Otherwise it becomes or replaces the pending right selection.
        @Override
        public void onClick(View view) {
            /* Don't process any event if user input is disabled. */
            if (!inputEnabled) {
                // Taps during any reveal or slide-out are dropped completely, so they neither
                // select a button nor count as attempts.
                return;
            }
            // Checking the opposite column first means tap order does not matter: left then right
            // and right then left are judged the same way by the two mirrored listeners.
            if (selectedLeft != null) {
                /* Selected one from each column. Determine if we made a match. */
                selectedRight = (Button) view;

                // The comparison uses the tags set from getLevel when each button was built.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    /* Tags agree: disable input and remove the pair. */
                    inputEnabled = false;
                    // Equal tags count as a correct attempt. playCorrectMatch tints the pair and
                    // then removes it through slideOutSelected.
                    playCorrectMatch(selectedLeft, selectedRight);
                    // correctCount rises synchronously, before the slide-out ends, so the
                    // matchedCount check in slideOutSelected already sees this attempt.
                    correctCount++;
                } else {
                    /* Tags differ: disable input and flash the pair. */
                    inputEnabled = false;
                    // Differing tags count as a wrong attempt. playWrongMatch only flashes the
                    // pair and clears the selection, leaving both buttons in place.
                    playWrongMatch(selectedLeft, selectedRight);
                    // Each wrong attempt lowers the final net score by one and adds one to
                    // totalAttempts, which lowers the success rate.
                    wrongCount++;
                }

                // The net score is kept current after each attempt, but only the value recomputed
                // when the quiz ends picks the dialog.
                netScore = correctCount - wrongCount;

            } else {
                /* Assume we selected the first of two answers. */
                if (themeMode == 0) {
                    // Tapping another right button while one is pending resets the old one to the
                    // default tint and moves the selection. Tapping the same button again resets
                    // and re-tints it, so it stays selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedButton)));
                        selectedRight = (Button) view;
                    } else {
                        // With no pending right selection, the tapped button simply becomes the
                        // selection and takes the selected tint.
                        selectedRight = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedButton)));
                    }
                } else if (themeMode == 1) {
                    // The navy theme uses a different selection colour resource but the same
                    // default colour for resetting.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedColor)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedColor)));
                    }
                }
            }
        }
    };

    /* Handles taps on the left column buttons. */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener() {
        // Mirrors the right column listener with the two columns' roles swapped. The counts and
        // animations are shared, so a pair is judged the same way whichever side is tapped second.
        @Override
        public void onClick(View view) {
            /* Don't process any event if user input is disabled. */
            if (!inputEnabled) {
                return;
            }
            // A pending right choice means this tap completes the pair; the left selection is set
            // first so that playCorrectMatch and slideOutSelected can read it.
            if (selectedRight != null) {
                /* Selected one from each column. Determine if we made a match. */
                selectedLeft = (Button) view;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    /* Tags agree: disable input and remove the pair. */
                    inputEnabled = false;
                    playCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    /* Tags differ: disable input and flash the pair. */
                    inputEnabled = false;
                    playWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Same as in the right listener: the running net score after this attempt.
                netScore = correctCount - wrongCount;

            } else {
                /* Assume we selected the first of two answers. */
                if (themeMode == 0) {
                    // Re-tapping in the left column moves the pending left selection and restores
                    // the previous button's default tint.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedButton)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedButton)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_defaultButton)));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedColor)));
                        selectedLeft = (Button) view;
                    } else {
                        // The first left choice is recorded before it is tinted, so later code
                        // that reads selectedLeft always finds the highlighted button.
                        selectedLeft = (Button) view;
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_selectedColor)));
                    }
                }
            }
        }
    };

    /**
     * Records the latest touch coordinates for the reveal animations and logs down, up and move
     * actions under a single log tag.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            /* Get the x and y coordinate. */
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            // The coordinates above are stored for every action, and actions other than down, up
            // and move fall through without logging.
            int actionType = motionEvent.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
            }

            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener.
            return false;
        }
    };

    /**
     * Builds and shows the result dialog for a net score of 6 or more. It inflates its own layout,
     * fills the counts and labels, themes the card, starts two threads that count the bars up, and
     * wires both buttons to save the yesilRenk string and broadcast before closing.
     */
    private void showHighScoreDialog() {
        // The cast requires the root of this layout to be a CardView. It is inflated with no
        // parent because the dialog becomes its parent through setContentView.
        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_second_result_layout, null);

        resultCard = dialogView.findViewById(R.id.result_card);

        cardTwo = dialogView.findViewById(R.id.card_2);
        cardThree = dialogView.findViewById(R.id.card_3);
        cardFour = dialogView.findViewById(R.id.card_4);
        cardFive = dialogView.findViewById(R.id.card_5);
        cardSix = dialogView.findViewById(R.id.card_6);

        continueButton = dialogView.findViewById(R.id.continue_btn);
        exitButton = dialogView.findViewById(R.id.exit_btn);

        highTitleText = dialogView.findViewById(R.id.high_title_text);
        totalLabelText = dialogView.findViewById(R.id.total_label_text);
        correctLabelText = dialogView.findViewById(R.id.correct_label_text);
        wrongLabelText = dialogView.findViewById(R.id.wrong_label_text);
        successLabelText = dialogView.findViewById(R.id.success_label_text);
        previousLabelText = dialogView.findViewById(R.id.previous_label_text);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctCountText = dialogView.findViewById(R.id.correct_count_text);
        wrongCountText = dialogView.findViewById(R.id.wrong_count_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percent_text);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text);

        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        // The cap is set on the shared NumberFormat, so it also applies to every later use of it.
        numberFormat.setMaximumFractionDigits(2);

        // The dialog is also stored in resultDialog, so onDestroyView can dismiss it if the
        // fragment's view goes away while it is shown.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MatchingDialogTheme);

        dialog.setContentView(dialogView);
        // A transparent window background leaves the card's own background as the only visible
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts are whole-valued Doubles, so they print without a fraction; 10.0 attempts
        // show as 10.
        String formatTotalAttempts = numberFormat.format(totalAttempts);
        String formatCorrectCount = numberFormat.format(correctCount);
        String formatWrongCount = numberFormat.format(wrongCount);

        totalAttemptsText.setText(formatTotalAttempts);
        correctCountText.setText(formatCorrectCount);
        wrongCountText.setText(formatWrongCount);

        // All three dialogs set the same fixed label texts here instead of taking them from string
        // resources.
        totalLabelText.setText("Toplam Deneme Sayısı");
        correctLabelText.setText("Doğru Eşleştirme Sayısı");
        wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
        successLabelText.setText("Başarı Oranı");
        previousLabelText.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // themeMode is re-read here, so the dialog follows the stored theme even if it changed
        // after onCreate.
        themeMode = themePref.getInt("temaDegistirDeger", 0);

        // Only themes 0 and 1 recolour the card and labels; any other stored value keeps the
        // layout's own colours.
        if (themeMode == 0) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_skyblue);
            resultCard.setBackground(d);
            highTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
        } else if (themeMode == 1) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_navy);
            resultCard.setBackground(d);
            highTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_title_text_navy)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
        }

        // The count runs off the UI thread and posts one runnable per step, so the bar rises
        // through each whole percent instead of jumping straight to the final value.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // score is an int compared against a double, so the loop stops at the first whole
                // number not below successRate. 70.0 ends at 70, and 77.78 (7 of 9) ends at 78.
                // Each posted runnable shows the value its own step reached, and the last post
                // shows and saves the final one.
                for(;score < successRate;){
                    // score is incremented on this worker thread. shownScore freezes that step's
                    // value for the post, while score itself keeps rising.
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            // Each step writes score to two preference files with commit. The
                            // posts run in order, so after the last one both files hold the final
                            // count.
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        // The thread starts before the previous rate is read below. When uiHandler is bound to the
        // thread running this method, its posts run only after the method returns, so the read
        // sees the rate stored by an earlier quiz.
        thread.start();

        // This file and key hold the rate saved by the last finished quiz. When nothing has been
        // stored yet, 0 is used and the second bar stays empty.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        final int previousRate = (prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", 0));

        Thread thread2 = new Thread(new Runnable() {

            @Override
            public void run() {
                // previousProgress counts from its current value up to previousRate. A stored rate
                // of 0 skips the loop entirely.
                for(;previousProgress < previousRate;){
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    previousUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        thread2.start();

        // setCancelable(false) blocks dismissal by the back key or an outside tap, so the two
        // buttons are the only ways to close the dialog.
        dialog.setCancelable(false);
        dialog.show();

        // Continue saves and broadcasts, then only closes the dialog; the activity stays open.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorName = getResources().getString(R.string.yesilRenk);
                // saveColorName commits synchronously before the broadcast is sent, so any
                // receiver that then reads this preference gets the new value.
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
            }
        });

        // Exit does the same saving and broadcasting and then finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorName = getResources().getString(R.string.yesilRenk);
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
                getActivity().finish();
            }
        });

    }

    /**
     * Follows the same flow as the high-score dialog, for a net score from 3 to 5. It uses its own
     * layout and title view and saves the turuncuRenk string as the colour name.
     */
    private void showMidScoreDialog() {
        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_third_result_layout, null);

        resultCard = dialogView.findViewById(R.id.result_card);

        cardTwo = dialogView.findViewById(R.id.card_2);
        cardThree = dialogView.findViewById(R.id.card_3);
        cardFour = dialogView.findViewById(R.id.card_4);
        cardFive = dialogView.findViewById(R.id.card_5);
        cardSix = dialogView.findViewById(R.id.card_6);

        continueButton = dialogView.findViewById(R.id.continue_btn);
        exitButton = dialogView.findViewById(R.id.exit_btn);

        // Only the middle title is looked up here, so highTitleText and lowTitleText keep whatever
        // they held before.
        midTitleText = dialogView.findViewById(R.id.mid_title_text);
        totalLabelText = dialogView.findViewById(R.id.total_label_text);
        correctLabelText = dialogView.findViewById(R.id.correct_label_text);
        wrongLabelText = dialogView.findViewById(R.id.wrong_label_text);
        successLabelText = dialogView.findViewById(R.id.success_label_text);
        previousLabelText = dialogView.findViewById(R.id.previous_label_text);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctCountText = dialogView.findViewById(R.id.correct_count_text);
        wrongCountText = dialogView.findViewById(R.id.wrong_count_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percent_text);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text);

        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        // As in the other dialogs, the new dialog replaces resultDialog, which onDestroyView later
        // dismisses.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MatchingDialogTheme);

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String formatTotalAttempts = numberFormat.format(totalAttempts);
        String formatCorrectCount = numberFormat.format(correctCount);
        String formatWrongCount = numberFormat.format(wrongCount);

        totalAttemptsText.setText(formatTotalAttempts);
        correctCountText.setText(formatCorrectCount);
        wrongCountText.setText(formatWrongCount);

        totalLabelText.setText("Toplam Deneme Sayısı");
        correctLabelText.setText("Doğru Eşleştirme Sayısı");
        wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
        successLabelText.setText("Başarı Oranı");
        previousLabelText.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePref.getInt("temaDegistirDeger", 0);

        if (themeMode == 0) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_skyblue);
            resultCard.setBackground(d);
            midTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
        } else if (themeMode == 1) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_navy);
            resultCard.setBackground(d);
            midTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_title_text_navy)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
        }

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // For 7 correct and 4 wrong, successRate is 63.64, so score counts from 1 to 64.
                for(;score < successRate;){
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        thread.start();

        // The previous rate is read from the same file and key that savePreviousRate writes, using
        // the same read-before-posts order as the high-score dialog.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        final int previousRate = (prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", 0));

        Thread thread2 = new Thread(new Runnable() {

            @Override
            public void run() {
                for(;previousProgress < previousRate;){
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    previousUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        thread2.start();

        // The middle dialog is also not cancelable, so the flow always ends in one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The middle and low dialogs both save the turuncuRenk string, so the stored
                // colour name does not tell these two results apart.
                colorName = getResources().getString(R.string.turuncuRenk);
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorName = getResources().getString(R.string.turuncuRenk);
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
                getActivity().finish();
            }
        });

    }

    /**
     * Follows the same flow for a net score below 3, with the fourth result layout and the low
     * title view. Its buttons save the turuncuRenk string as the middle dialog does.
     */
    private void showLowScoreDialog() {
        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_fourth_result_layout, null);

        resultCard = dialogView.findViewById(R.id.result_card);

        cardTwo = dialogView.findViewById(R.id.card_2);
        cardThree = dialogView.findViewById(R.id.card_3);
        cardFour = dialogView.findViewById(R.id.card_4);
        cardFive = dialogView.findViewById(R.id.card_5);
        cardSix = dialogView.findViewById(R.id.card_6);

        continueButton = dialogView.findViewById(R.id.continue_btn);
        exitButton = dialogView.findViewById(R.id.exit_btn);

        // Only the low title is looked up in this layout, so the title fields of the other two
        // dialogs are left as they were.
        lowTitleText = dialogView.findViewById(R.id.low_title_text);

        totalLabelText = dialogView.findViewById(R.id.total_label_text);
        correctLabelText = dialogView.findViewById(R.id.correct_label_text);
        wrongLabelText = dialogView.findViewById(R.id.wrong_label_text);
        successLabelText = dialogView.findViewById(R.id.success_label_text);
        previousLabelText = dialogView.findViewById(R.id.previous_label_text);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctCountText = dialogView.findViewById(R.id.correct_count_text);
        wrongCountText = dialogView.findViewById(R.id.wrong_count_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percent_text);
        previousPercentText = dialogView.findViewById(R.id.previous_percent_text);

        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        // The two-digit cap matters only for fractional values; the counts shown here are whole
        // numbers.
        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MatchingDialogTheme);

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String formatTotalAttempts = numberFormat.format(totalAttempts);
        String formatCorrectCount = numberFormat.format(correctCount);
        String formatWrongCount = numberFormat.format(wrongCount);

        totalAttemptsText.setText(formatTotalAttempts);
        correctCountText.setText(formatCorrectCount);
        wrongCountText.setText(formatWrongCount);

        totalLabelText.setText("Toplam Deneme Sayısı");
        correctLabelText.setText("Doğru Eşleştirme Sayısı");
        wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
        successLabelText.setText("Başarı Oranı");
        previousLabelText.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePref.getInt("temaDegistirDeger", 0);

        if (themeMode == 0) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_skyblue);
            resultCard.setBackground(d);
            lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_textWhite)));
        } else if (themeMode == 1) {
            Drawable d = getActivity().getResources().getDrawable(R.drawable.retry_success_button_navy);
            resultCard.setBackground(d);
            lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_title_text_navy)));
            totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
            previousLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.matching_backgroundNavy)));
        }

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // For 7 correct and 5 wrong, successRate is 7 / 12 * 100 = 58.33, so score counts
                // from 1 to 59.
                for(;score < successRate;){
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        thread.start();

        // As in the other two dialogs, this read completes before any of the posted counting steps
        // can overwrite the same key.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        final int previousRate = (prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6", 0));

        Thread thread2 = new Thread(new Runnable() {

            @Override
            public void run() {
                for(;previousProgress < previousRate;){
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    previousUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");
                        }
                    });
                    try{
                        Thread.sleep(0);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }

        });

        thread2.start();

        // show() is called after both counting threads have started; their posts wait on the
        // Handler until the UI thread is free.
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorName = getResources().getString(R.string.turuncuRenk);
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
            }
        });

        // Both buttons save and broadcast before dismissing, so the values are written whichever
        // button is used.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorName = getResources().getString(R.string.turuncuRenk);
                saveColorName();
                sendBroadcastValue();
                dialog.dismiss();
                getActivity().finish();
            }
        });

    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action, a fixed
     * extra key and the string "1" as the value. Only receivers registered with the same manager
     * for that action receive it.
     */
    private void sendBroadcastValue() {
        String deger = "1";
        Intent i = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder6");
        i.putExtra("almancaA2_2Unite14EslestirmeTestiDeger6",deger);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Overwrites the stored previous rate with the current score, using commit so the write
     * finishes before the method returns. The next quiz's dialog then reads this value for its
     * second bar.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6",score);
        editor.commit();
        // Reopening the file leaves the prefs field pointing at the same file the dialogs read
        // from.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani6",Context.MODE_PRIVATE);
    }

    /**
     * Stores colorName in its own preferences file under its own key, committing synchronously.
     * Both callers set colorName from a string resource just before the call.
     */
    private void saveColorName() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet6",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri6",colorName);
        editor.commit();
    }


    /**
     * Writes the value score holds when the posted step runs, with a synchronous commit. It is
     * called once per counting step, and the last call leaves the final count.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti6",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri6",score);
        editor.commit();
    }


    /**
     * Only calls the superclass; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Builds the board. It finds the two columns in the activity, defines the seven pairs, copies
     * them into both pools, shuffles each pool separately, adds five buttons per column from the
     * pool heads, and slides them in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setRetainInstance(true) keeps this fragment instance and its fields across activity
        // recreation instead of creating a new one.
        setRetainInstance(true);

        // The columns are looked up through the activity, so they must already be in the attached
        // view hierarchy when this method runs.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.almancaA2_2Unite14MatchingTestleftColumn);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.almancaA2_2Unite14MatchingTestrightColumn);

        /* Initialize our data objects. */
        allPairs = new ArrayList<LabeledInfo>();
        leftPool = new ArrayList<LabeledInfo>();
        rightPool = new ArrayList<LabeledInfo>();

        // Seven pairs are added. With five buttons per column, two entries remain in each pool to
        // refill the columns after matches.
        allPairs.add(new LabeledInfo(
                "Meine Mutter fragt, wann ich Deutschunterricht habe.",
                "Annem Almanca dersimin ne zaman olduğunu soruyor.", 0));
        allPairs.add(new LabeledInfo(
                "Fiona möchte wissen, was ich nach Hause gebracht habe." ,
                "Fiona eve ne getirdiğimi bilmek istiyor.", 1));
        allPairs.add(new LabeledInfo(
                "Markus weiß nicht, wie er nach München fahren kann." ,
                "Markus Münih'e nasıl gidebileceğini bilmiyor.", 2));
        allPairs.add(new LabeledInfo(
                "Kathi würde gern wissen, ob es in Istanbul schneit.",
                "Kathi İstanbul'da kar yağıp yağmadığını bilmek isterdi.", 3));
        allPairs.add(new LabeledInfo(
                "Mein Onkel würde gerne wissen, wo man in Hamburg Fisch essen kann.",
                "Amcam Hamburg'da nerede balık yenebileceğini bilmek isterdi.", 4));
        allPairs.add(new LabeledInfo(
                "Die Kinder fragen, ob sie nach dem Essen draußen spielen können.",
                "Çocuklar yemekten sonra dışarıda oynayıp oynayamayacaklarını soruyorlar.", 5));
        allPairs.add(new LabeledInfo(
                "Die Direktorin möchte wissen, wie lange ich in der Türkei gearbeitet habe.",
                "Müdire Türkiye'de ne kadar çalıştığımı bilmek istiyor.", 6));

        // Initialize our two lists with each pair in the order presented.
        for (LabeledInfo info : (List<LabeledInfo>) allPairs) {
            // Both pools reference the same LabeledInfo objects; the left pool supplies titles and
            // the right pool supplies summaries.
            leftPool.add(info);
            rightPool.add(info);
        }

        /* Compute the ideal size for our two columns and the height for the right buttons. */
        leftColumnWidth = computeLeftWidth();
        // These sizes must be set before any button is built, because both the loops below and
        // addButtonPair read them.
        rightColumnWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        /* Add five buttons on each side. */
        Collections.shuffle(leftPool);
        // Each pool is shuffled on its own, so the two columns come out in unrelated orders. With
        // 5 of the 7 items on each side, at least 5 + 5 - 7 = 3 pairs can be matched at the start.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // Each iteration reads the pool head and then removes it, so the loop uses up the
            // first five shuffled entries and leaves two.
            button.setText(((LabeledInfo) leftPool.get(0)).getTitle());
            button.setAllCaps(false);
            button.setWidth(leftColumnWidth);

            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            leftLayout.setMargins(getResources().getInteger(R.integer.marginLeft),
                    getResources().getInteger(R.integer.marginTop),
                    getResources().getInteger(R.integer.marginRight),
                    getResources().getInteger(R.integer.marginLeft));
            button.setLayoutParams(leftLayout);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // themeMode was read in onCreate, which runs before this method.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_skyblue_button));
                button.setTextColor(getResources().getColor(R.color.matching_whiteness_text));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_navy_button));
                button.setTextColor(getResources().getColor(R.color.matching_black_text));
            }
            button.setTag(((LabeledInfo) leftPool.get(0)).getLevel());

            button.setOnClickListener(leftColumnClickListener);
            button.setOnTouchListener(touchListener);

            /* Attach the button to the left column. */
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        // This loop mirrors the left one, except that it fixes the button height, skips elegant
        // text height and leaves the gravity unset.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((LabeledInfo) rightPool.get(0)).getSummary());
            button.setAllCaps(false);
            button.setWidth(rightColumnWidth);

            LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
            rightLayout.setMargins(getResources().getInteger(R.integer.marginLeft),
                    getResources().getInteger(R.integer.marginTop),
                    getResources().getInteger(R.integer.marginRight),
                    getResources().getInteger(R.integer.marginLeft));
            button.setLayoutParams(rightLayout);

            button.setHeight(buttonHeight);

            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_skyblue_button));
                button.setTextColor(getResources().getColor(R.color.matching_whiteness_text));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_navy_button));
                button.setTextColor(getResources().getColor(R.color.matching_black_text));
            }

            // The tag is set the same way as on the left, so a summary button carries the same tag
            // as the title button of its pair.
            button.setTag(((LabeledInfo) rightPool.get(0)).getLevel());

            button.setOnClickListener(rightColumnClickListener);
            button.setOnTouchListener(touchListener);

            /* Attach the button to the right column. */
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // All ten buttons exist at this point, so the fixed child indices in animateButtonsIn are
        // valid.
        animateButtonsIn();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs9 = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        int mDefValue = 0;
        // themeMode is read here, before onActivityCreated builds the buttons. Values other than 0
        // and 1 leave buttons with the standard background and text colour.
        themeMode = prefs9.getInt("temaDegistirDeger", mDefValue);
    }

    /**
     * Inflates the quiz layout without attaching it; the fragment manager adds the returned view
     * to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_variant2_exercise, container, false);
    }

    /**
     * When the fragment's view is destroyed, dismisses any result dialog still showing and clears
     * the reference, so the same dialog is not dismissed twice.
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
