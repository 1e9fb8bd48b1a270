/*
 * Runs a matching test on two columns of buttons: five German sentences sit on the left and their
 * counterpart sentences sit on the right, each column in its own shuffled order, and the user
 * pairs them by tapping one button on each side. Each button carries its pair's id as its tag. The
 * click listeners keep one selection per side, and once both sides hold one they compare tags,
 * count a correct or wrong attempt, lock input and start a circular-reveal animation. A correct
 * pair slides off and disappears, while a wrong pair is re-tinted and unselected. After the fifth
 * correct match, the counts give a net score that picks one of three result layouts, shown in a
 * dialog whose progress bars count up from a background thread while the new rate is written to
 * SharedPreferences.
 */
package app.pronoun.exercise;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * State lives in fields shared by the listeners and the animation callbacks, and the lifecycle
 * order matters. onCreate reads the theme, onCreateView inflates the layout, and onActivityCreated
 * then builds and animates the board, which needs both themeIndex and the activity's column views
 * to be in place.
 */
public class PronounMatchFragment extends Fragment {

    /**
     * Column holding the left-side buttons, found in the activity's view tree in
     * onActivityCreated. addButtonPair inserts into it at index 0, and animateButtonsIn reads its
     * children by index.
     */
    private LinearLayout leftColumn;

    /**
     * Column holding the right-side buttons, looked up and used the same way as the left one.
     */
    private LinearLayout rightColumn;

    /**
     * Every SentencePair of the test, five here. Its size is the number of correct matches needed
     * before the result dialog opens.
     */
    private List sentences;

    /**
     * Queue of pairs still waiting for a left button, always consumed from index 0. It holds the
     * same pair objects as sentences, in shuffled order, and is empty once the five starting
     * buttons exist.
     */
    private List leftItems;

    /**
     * Queue for the right column with its own shuffle, so the right column's order does not follow
     * the left one.
     */
    private List rightItems;

    /**
     * X of the last touch event, in the touched button's own coordinates. The reveal animations
     * use it as the circle's centre for both buttons of a pair.
     */
    private int touchX;

    /**
     * Y of the last touch event, in the same coordinates and with the same use as touchX.
     */
    private int touchY;

    /**
     * Currently highlighted left button, or null. While a match animation runs, both selection
     * fields are set and input is locked, and the animation callbacks set them back to null.
     */
    private Button selectedLeftButton;

    /**
     * Currently highlighted right button, or null, under the same rules as the left selection.
     */
    private Button selectedRightButton;

    /**
     * Width in pixels derived from the display size, computed once in onActivityCreated before any
     * button is built. The slide animations also start 1.5 times this far off-screen.
     */
    private int leftButtonWidth;

    private int rightButtonWidth;

    /**
     * Fixed height given only to right-column buttons. Left buttons size to their text, with a
     * minimum of 100 pixels when added by addButtonPair.
     */
    private int buttonHeight;

    /**
     * Bound from the inflated result layout each time a dialog is built. Its click listener stores
     * a color, broadcasts and dismisses the dialog.
     */
    private Button continueButton;

    /**
     * Bound from the same result layout. It does everything the continue button does and then also
     * finishes the hosting activity.
     */
    private Button exitButton;

    /**
     * Theme choice read from the shared preference in onCreate and again when the result dialog is
     * built. 0 and 1 pick between two sets of drawables and colors. Any other value leaves the
     * platform's default button look and also makes both click listeners return without selecting
     * anything.
     */
    int themeIndex;

    /**
     * Points to whichever preferences file was last opened for the previous success rate. It is
     * reassigned in the result path and in savePreviousSuccessRate.
     */
    SharedPreferences preferences;

    /**
     * Color resource string stored by saveColorValue. The dialog buttons assign it just before
     * that call: pinks for the top outcome and yellows for the other two.
     */
    String colorValue;

    /**
     * Only the headline of the inflated layout is bound, excellent, good or poor, depending on the
     * branch taken. The other two headline fields stay as they were.
     */
    public TextView excellentHeadlineView;

    public TextView goodHeadlineView;

    public TextView poorHeadlineView;

    /**
     * Label views given fixed text and a theme color each time a result dialog is built.
     */
    public TextView totalLabel;

    public TextView correctLabel;

    public TextView wrongLabel;

    public TextView successRateLabel;

    public TextView previousRateLabel;

    /**
     * Count views showing totals that percentFormat has formatted from the Double counters.
     */
    TextView totalCountView;

    TextView correctCountView;

    TextView wrongCountView;

    /**
     * Percent text beside each bar, updated step by step by posted runnables. The correct pair
     * shows this test's rate, and the wrong pair shows the rate stored by the previous test.
     */
    TextView correctPercentView;

    TextView wrongPercentView;

    /**
     * Bars driven from 0 by the two counting threads, one step per posted runnable.
     */
    ProgressBar correctProgressBar;

    ProgressBar wrongProgressBar;

    /**
     * Root card of the result layout; it is the only card whose background gets themed here.
     */
    CardView resultCard;

    CardView secondCard;

    CardView thirdCard;

    CardView fourthCard;

    CardView fifthCard;

    CardView sixthCard;

    /**
     * False from the moment a second button completes a pair until the animation callbacks finish.
     * Both click listeners return early while it is false, which keeps the selection fields fixed
     * for the whole animation.
     */
    private boolean inputEnabled = true;

    /**
     * Number of correct pairs whose slide-out has ended. It is compared with sentences.size() to
     * decide when the test is over.
     */
    private int completedCount = 0;

    /**
     * Set only at the end as correctCount plus wrongCount. All counters are Double, so the rate
     * division runs in floating point.
     */
    public Double totalAttempts;

    /**
     * Incremented once per correct pair. Matched buttons are hidden, so it reaches at most
     * sentences.size().
     */
    public Double correctCount = 0d;

    /**
     * Incremented once per wrong pair, with no upper bound, so repeated mistakes keep lowering
     * netScore.
     */
    public Double wrongCount = 0d;

    /**
     * Percentage correctCount / totalAttempts * 100; for example, 5 correct and 2 wrong give
     * 71.43.
     */
    public Double successRate;

    /**
     * correctCount minus wrongCount, updated after every completed pair and again at the end. Its
     * final value picks the layout: at least 4, from 2 up to below 4, or below 2.
     */
    public Double netScore;

    /**
     * Step counter raised by a background thread up to successRate. It is also the value that
     * saveScore and savePreviousSuccessRate store, read at the moment each posted runnable runs.
     */
    int correctProgress = 0;

    /**
     * Step counter for the second bar, raised up to the previously stored rate.
     */
    int wrongProgress = 0;

    /**
     * A Handler built with no argument posts to the Looper of the thread that constructs the
     * fragment. The counting threads use it to reach the views.
     */
    private Handler correctHandler = new Handler();

    private Handler wrongHandler = new Handler();

    /**
     * Number format for the default locale. setMaximumFractionDigits(2) is applied before the
     * counts are formatted, so 7.0 shows as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Records where each button was pressed so that the reveal animations can grow from that
     * point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            String message = "";

            // Coordinates are relative to the touched view, which is the frame
            // createCircularReveal expects for its centre.
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            // Only down, move and up are logged. Any other action returns before the log call.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;

                default:
                    return false;
            }

            Log.i("BoardFragment", message);

            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its OnClickListener.
            return false;
        }
    };

    /**
     * Right-column click handler. It either completes a pair with the selected left button or
     * makes this button the right-side selection.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        public void onClick(View v) {

            // ignore clicks while a match animation is running
            if (!inputEnabled) {
                return;
            }

            // a left button is already selected, so this click completes a pair
            if (selectedLeftButton != null) {

                // instantiate this button as the second one clicked
                selectedRightButton = (Button)v;

                // if the correct answer is being given by the user...
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    // temporarily disable all input
                    inputEnabled = false;

                    // animate the viewing of the correct matches
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    // Reached when both tags are the same object. getTag returns Object, so the
                    // test above compares references, which boxed Integer ids from -128 to 127
                    // pass because Integer.valueOf caches those values. The count is updated
                    // before any animation callback can run.
                    correctCount ++ ;

                // otherwise, if the wrong answer has been selected...
                } else {

                    // temporarily disable all input
                    inputEnabled = false;

                    // animate the viewing of the wrong selection
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    // Counted right after the wrong animation starts. Input stays locked until its
                    // end callbacks run.
                    wrongCount ++ ;

                }

                // A running value, e.g. 3 correct and 1 wrong give 2.0. The result path recomputes
                // it from the final counts.
                netScore = correctCount - wrongCount;
            }

            // no left button selected yet...
            else {

                // select this button, resetting the previously selected right button
                if (themeIndex == 0) {
                    // An earlier right selection is tinted back to ayber here, and the tint given
                    // to v is repeated just below, so clicking the selected button again keeps it
                    // highlighted.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü_rounded)));
                    }
                } else {
                    // For a theme index other than 0 or 1 the method returns here, so no right
                    // button is selected on that path.
                    return;
                }

                // A second right click before any left click replaces the selection instead of
                // completing a pair.
                selectedRightButton = (Button) v;

                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü_rounded)));
                }

                return;
            }
        }
    };


    /**
     * Left-column click handler with the same logic as the right one, sides swapped, so a pair
     * completes on whichever side is clicked second.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        public void onClick(View v) {

            // ignore clicks while a match animation is running
            if (!inputEnabled) {
                return;
            }

            // a right button is already selected, so this click completes a pair
            if (selectedRightButton != null) {

                // instantiate this button as the second one clicked
                selectedLeftButton = (Button)v;

                // if the correct answer is being given by the user...
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    // temporarily disable all input
                    inputEnabled = false;

                    // animate the viewing of the correct matches
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    // Same reference test on the tags as in the right listener, so the same
                    // boxed-id rule applies.
                    correctCount ++ ;

                    // otherwise, if the wrong answer has been selected...
                } else {

                    // temporarily disable all input
                    inputEnabled = false;

                    // animate the viewing of the wrong selection
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    // Counted while the wrong animation runs. Only its end callbacks clear the
                    // selection.
                    wrongCount ++ ;

                }

                // Running net score, recomputed at the end from the final counters.
                netScore = correctCount - wrongCount;
            }

            // no right button selected yet...
            else {

                // select this button, resetting the previously selected left button
                if (themeIndex == 0) {
                    // An earlier left selection goes back to ayber, and v keeps the highlight set
                    // again below.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü_rounded)));
                    }
                } else {
                    // For any theme other than 0 or 1 no left button can become selected.
                    return;
                }

                // The latest left click wins; the earlier selection was already re-tinted above.
                selectedLeftButton = (Button) v;

                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayyüzü_rounded)));
                }

                return;
            }
        }
    };
    /**
     * Last dialog built by the result path, kept so that onDestroyView can dismiss it. It is null
     * until the test ends.
     */
    private Dialog resultDialog;


    /**
     * Adds one new button to the top of each column from the heads of leftItems and rightItems and
     * slides both in from off-screen. Both queues must hold at least one pair, because index 0 of
     * each is read and then removed.
     */
    private void addButtonPair() {
        Button leftButton = new Button(getContext());

        // Each side takes its own queue's head, so the two new buttons need not belong to the same
        // pair.
        leftButton.setText(((SentencePair)leftItems.get(0)).getLeftText());

        leftButton.setAllCaps(false);

        leftButton.setWidth(leftButtonWidth);
        // New left buttons get a minimum height of 100 pixels rather than buttonHeight, which only
        // right buttons receive.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.cyberpunk_default));
            leftButton.setTextColor(getResources().getColor(R.color.starfield));
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.cyberpunk_rounded_corner));
            leftButton.setTextColor(getResources().getColor(R.color.spacewhite));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The fourth argument, the bottom margin, reuses the left margin resource.
        lp.setMargins(
                getResources().getInteger(R.integer.cyberpunk_margin_left),
                getResources().getInteger(R.integer.cyberpunk_margin_top),
                getResources().getInteger(R.integer.cyberpunk_margin_right),
                getResources().getInteger(R.integer.cyberpunk_margin_left)
        );

        leftButton.setLayoutParams(lp);

        leftButton.setGravity(Gravity.CENTER);
        // The tag is what the click listeners compare, so it must come from the same pair as the
        // text above.
        leftButton.setTag(((SentencePair)leftItems.get(0)).getPairId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Inserting at index 0 puts the new button at the top of the column, above the remaining
        // buttons.
        leftColumn.addView(leftButton, 0);

        // animate the sliding in of the new button
        ObjectAnimator leftButtonAnim = ObjectAnimator.ofFloat(
                leftButton, "translationX",
                -(leftButtonWidth * 1.5f), 0);


        // set up the interpolator to use
        leftButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());


        // set the duration of the animation
        leftButtonAnim.setDuration(700);


        // start the animation
        leftButtonAnim.start();

        // remove this sentence from the list of items to create buttons for
        leftItems.remove(0);


        // set up the new button to display a right side item
        Button rightButton = new Button(getContext());

        // The right half repeats the left steps, except that the slide starts +1.5 widths away,
        // e.g. 432 * 1.5 = 648 pixels to the right on a 1080-pixel-wide display.
        rightButton.setText(((SentencePair)rightItems.get(0)).getRightText());

        rightButton.setAllCaps(false);

        rightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed height computed from the screen.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.cyberpunk_default));
            rightButton.setTextColor(getResources().getColor(R.color.starfield));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.cyberpunk_rounded_corner));
            rightButton.setTextColor(getResources().getColor(R.color.spacewhite));
        }

        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rp.setMargins(
                getResources().getInteger(R.integer.cyberpunk_margin_left),
                getResources().getInteger(R.integer.cyberpunk_margin_top),
                getResources().getInteger(R.integer.cyberpunk_margin_right),
                getResources().getInteger(R.integer.cyberpunk_margin_left));

        rightButton.setLayoutParams(rp);
        rightButton.setTextSize(13);
        // Tagged from the same right-queue head as its text, so matching follows the pair shown on
        // the button.
        rightButton.setTag(((SentencePair)rightItems.get(0)).getPairId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        // The new right button also goes to the top of its column.
        rightColumn.addView(rightButton, 0);


        // animate the sliding in of the new button
        ObjectAnimator rightButtonAnim = ObjectAnimator.ofFloat(
                rightButton, "translationX",
                (rightButtonWidth * 1.5f), 0);


        // set up the interpolator to use
        rightButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // set the duration of the animation
        rightButtonAnim.setDuration(700);


        // start the animation
        rightButtonAnim.start();


        // remove this pair from the list of items to create buttons for
        rightItems.remove(0);
    }


    /**
     * Takes the default display's size in pixels: e.g. a height of 1920 gives 1920 / 7.1 = 270.4,
     * truncated to 270.
     */
    private int computeButtonHeight() {
        // find the current display's width and height
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        // the button's height is about a seventh of the screen height
        return (int)(size.y / 7.1);
    }


    /**
     * A display 1080 pixels wide gives 1080 / 1.8 = 600 for left buttons.
     */
    private int computeLeftButtonWidth() {
        // find the current display's width and height
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        // the left button takes up a bit more than half of the screen width
        return (int)(size.x / 1.8);
    }


    /**
     * A width of 1080 gives 1080 / 2.5 = 432. Together with the left width, the two buttons use
     * 1032 of the 1080 pixels, and the margins share the rest.
     */
    private int computeRightButtonWidth() {
        // find the current display's width and height
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        // the right button takes up two fifths of the screen width
        return (int)(size.x / 2.5);
    }


    /**
     * Slides every starting button in from its own side, reading children by index 4 - i, so each
     * column is expected to hold exactly five children. For i = 0 it picks the bottom button
     * (index 4) with 400 ms, and for i = 4 the top one with 680 ms, so lower buttons settle first.
     */
    private void animateButtonsIn() {
        // for each button in the left column, unhide it using an animation
        for (int i = 0; i < leftColumn.getChildCount(); i++) {

            // get the button for this location
            Button button;

            // get the real button for this location
            button = (Button)leftColumn.getChildAt(4 - i);

            // animate the sliding in of the new button
            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(
                    button, "translationX",
                    -(leftButtonWidth * 1.5f), 0);

            // set the duration of the animation
            buttonAnim.setDuration((i * 70) + 400);


            // set up the interpolator to use
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());


            // start the animation
            buttonAnim.start();
        }


        // for each button in the right column, unhide it using an animation
        for (int i = 0; i < rightColumn.getChildCount(); i++) {

            // get the button for this location
            Button button;

            // get the real button for this location
            button = (Button)rightColumn.getChildAt(4 - i);

            // animate the sliding in of the new button
            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(
                    button, "translationX",
                    (rightButtonWidth * 1.5f), 0);


            // set the duration of the animation
            buttonAnim.setDuration((i * 70) + 400);


            // set up the interpolator to use
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());


            // start the animation
            buttonAnim.start();
        }
    }


    /**
     * Shows a wrong pair: both buttons get a circular reveal in the wrong tint, then go back to
     * ayber, the selection is cleared and input is unlocked. The parameters shadow the fields, so
     * the callbacks tint the captured buttons and clear the fields through
     * PronounMatchFragment.this.
     */
    private void animateWrongMatch (Button selectedLeftButton, Button selectedRightButton) {

        // Radius is the left button's diagonal, e.g. 600 x 270 gives about 658, and the same
        // radius is used for the right button.
        float finalRadius = (float) Math.hypot(selectedLeftButton.getWidth(), selectedLeftButton.getHeight());
        // Both reveals use one centre, the last touch point, measured in the coordinates of the
        // button that was pressed last.
        Animator leftbuttonShow = ViewAnimationUtils.createCircularReveal(selectedLeftButton, touchX, touchY, 0, finalRadius);
        Animator rightbuttonShow = ViewAnimationUtils.createCircularReveal(selectedRightButton, touchX, touchY, 0, finalRadius);

        // Equal durations make the two reveals run side by side for 400 ms.
        leftbuttonShow.setDuration(400);
        rightbuttonShow.setDuration(400);

        // wait for the animation to finish before doing stuff
        leftbuttonShow.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationStart(Animator animation) {
                // The wrong tint is set as the reveal starts, so the growing circle already shows
                // the button in that color.
                if (themeIndex == 0) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_wrong_default)));
                } else if (themeIndex == 1) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_wrong_rounded)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // The captured parameter still refers to the button here, so the tint is reset
                // before the field is cleared.
                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));

                // reset the selected left button
                PronounMatchFragment.this.selectedLeftButton = null;

                // This callback lets clicks through again; the right reveal's own end callback
                // clears the right field.
                inputEnabled = true;
            }
        });

        rightbuttonShow.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // Same wrong tint for the right button, keyed on the same theme index.
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_wrong_default)));
                } else if (themeIndex == 1) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_wrong_rounded)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // The right button is reset to the neutral tint through its captured parameter.
                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ayber)));

                // reset the selected right button
                PronounMatchFragment.this.selectedRightButton = null;

                // enable clicks
                inputEnabled = true;
            }
        });

        leftbuttonShow.start();
        rightbuttonShow.start();
    }

    /**
     * Shows a correct pair with the correct tint. Only the left reveal's end callback starts the
     * slide-out; the right one's end callback is empty, so slideOutSelectedButtons is started once
     * per pair.
     */
    private void animateCorrectMatch(Button selectedLeftButton, Button selectedRightButton) {

        float finalRadius = (float) Math.hypot(selectedLeftButton.getWidth(), selectedLeftButton.getHeight());
        Animator leftbuttonShow = ViewAnimationUtils.createCircularReveal(selectedLeftButton, touchX, touchY, 0, finalRadius);
        Animator rightbuttonShow = ViewAnimationUtils.createCircularReveal(selectedRightButton, touchX, touchY, 0, finalRadius);

        leftbuttonShow.setDuration(400);
        rightbuttonShow.setDuration(400);

        // wait for the animation to finish before doing stuff
        leftbuttonShow.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // The correct tint is applied as the reveal starts, matching the wrong-match
                    // flow.
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_correct_default)));
                } else if (themeIndex == 1) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_correct_rounded)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                // slideOutSelectedButtons reads the selection fields, not these parameters. They
                // still hold this pair because input stays locked until the slide-out ends.
                slideOutSelectedButtons();
            }
        });

        rightbuttonShow.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_correct_default)));
                } else if (themeIndex == 1) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_correct_rounded)));
                }
            }
            public void onAnimationEnd(Animator animation) {}
        });

        leftbuttonShow.start();
        rightbuttonShow.start();
    }

    /**
     * Slides the matched pair off opposite edges in 300 ms, hides both buttons, clears the
     * selection and unlocks input, then either ends the test or adds a new pair of buttons. The
     * end callback carries the whole result path: the score arithmetic, one of three dialog
     * layouts, two counting threads and the dialog buttons.
     */
    private void slideOutSelectedButtons() {
        // create two animations, one to slide out each button
        ObjectAnimator leftButtonAnim = ObjectAnimator.ofFloat(
                selectedLeftButton, "translationX",
                0, -(leftButtonWidth * 1.5f));

        // Each button moves 1.5 widths outward, e.g. -900 pixels on the left and +648 pixels on
        // the right on a 1080-pixel display.
        ObjectAnimator rightButtonAnim = ObjectAnimator.ofFloat(
                selectedRightButton, "translationX",
                0, (rightButtonWidth * 1.5f));

        // combine both of these so they're performed together
        AnimatorSet animSet = new AnimatorSet();
        // playTogether, with one interpolator and one duration set on the whole set, keeps both
        // buttons moving in step.
        animSet.playTogether(leftButtonAnim, rightButtonAnim);

        // set the interpolator being used
        animSet.setInterpolator(new LinearInterpolator());

        // The set-wide 300 ms overrides each child animator's own duration.
        animSet.setDuration(300);

        animSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
            public void onAnimationStart(Animator animation) {
            }
            public void onAnimationEnd(Animator animation) {

                // GONE removes the buttons from layout, so the remaining buttons in each column
                // close the gap.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // reset the selected left and right buttons
                selectedLeftButton = null;
                // Both fields are null again, so the next click starts a new selection rather than
                // completing one.
                selectedRightButton = null;

                // enable input
                inputEnabled = true;

                // Only correct pairs reach this callback, since only animateCorrectMatch leads
                // here.
                completedCount ++;

                // Both queues empty means no new buttons can be added. Otherwise control goes to
                // addButtonPair in the else branch.
                if (rightItems.size() == 0 && leftItems.size() == 0) {

                    // All sentences matched: with five sentences, the fifth slide-out opens the
                    // result dialog.
                    if (completedCount == sentences.size()) {

                        // Recomputed from the final counts: 5 correct and 2 wrong give netScore 3,
                        // totalAttempts 7 and successRate 71.43, which selects the good_enough
                        // branch.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // correctCount is 5 here, so totalAttempts is at least 5 and the division
                        // never sees zero.
                        successRate = (correctCount / totalAttempts * 100);

                        // The three conditions on netScore are disjoint and together cover every
                        // value, so exactly one dialog is built. This branch takes 5 correct with
                        // 0 or 1 wrong.
                        if (netScore >= 4) {

                            // The layout's root must be a CardView for this cast. Inflating with a
                            // null parent means the root's own layout_ attributes are not applied.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.excellent, null);

                            resultCard = view.findViewById(R.id.result_card);
                            secondCard = view.findViewById(R.id.second_card);
                            thirdCard = view.findViewById(R.id.third_card);
                            fourthCard = view.findViewById(R.id.fourth_card);
                            fifthCard = view.findViewById(R.id.fifth_card);
                            sixthCard = view.findViewById(R.id.sixth_card);
                            continueButton = view.findViewById(R.id.continue_button);
                            exitButton = view.findViewById(R.id.exit_button);
                            excellentHeadlineView = view.findViewById(R.id.excellent_headline);
                            totalLabel = view.findViewById(R.id.total_label);
                            correctLabel = view.findViewById(R.id.correct_label);
                            wrongLabel = view.findViewById(R.id.wrong_label);
                            successRateLabel = view.findViewById(R.id.success_rate_label);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label);
                            totalCountView = view.findViewById(R.id.total_count);
                            correctCountView = view.findViewById(R.id.correct_count);
                            wrongCountView = view.findViewById(R.id.wrong_count);
                            correctPercentView = view.findViewById(R.id.correct_percent);
                            wrongPercentView = view.findViewById(R.id.wrong_percent);
                            correctProgressBar = view.findViewById(R.id.correct_progress_bar);
                            wrongProgressBar = view.findViewById(R.id.wrong_progress_bar);
                            // Applied before any format call below, so the counts show at most two
                            // decimals.
                            percentFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog so that onDestroyView can dismiss it. The
                            // Excellent style is used for all three outcomes.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Excellent);
                            dialog.setContentView(view);
                            // A transparent window background lets the card's own drawable show
                            // without the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The counts are Doubles, so formatting turns 5.0 into 5 and 7.0 into
                            // 7.
                            String totalAttemptsFormat = (percentFormat.format(totalAttempts));
                            String correctCountFormat = (percentFormat.format(correctCount));
                            String wrongCountFormat = (percentFormat.format(wrongCount));

                            totalCountView.setText(totalAttemptsFormat);
                            correctCountView.setText(correctCountFormat);
                            wrongCountView.setText(wrongCountFormat);

                            // Labels are set in code, so all three layouts show the same texts.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences ts;
                            // Mode 0 is MODE_PRIVATE. The theme is read again from the same
                            // preference as in onCreate, replacing themeIndex with whatever is
                            // stored now.
                            ts = getActivity().getSharedPreferences ("temaDegistir", 0);
                            themeIndex = ts.getInt ("temaDegistirDeger", 0);

                            if (themeIndex == 0)
                            {
                                // Only the result card's background and the headline and label
                                // colors follow the theme. Any other theme value keeps the
                                // layout's own look.
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_default_);
                                resultCard.setBackground(background);
                                excellentHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                            }
                            else if (themeIndex == 1)
                            {
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_rounded_corner_);
                                resultCard.setBackground(background);
                                excellentHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricblue)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                            }

                            // Raises correctProgress by one per loop until it reaches or passes
                            // successRate, so the bar stops at the rate rounded up: 71.43 ends at
                            // 72, and 100.0 ends at 100. Each step posts its value through
                            // correctHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (correctProgress < successRate) {
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        // Update the progress bar
                                        correctHandler.post(new Runnable() {
                                            public void run() {
                                                // The posted runnable shows the value its own step
                                                // reached. The increment always happens before the
                                                // post, so the last update shows the final count.
                                                correctProgressBar.setProgress(shownCorrectProgress);
                                                correctPercentView.setText(shownCorrectProgress + "%");

                                                // Each posted step stores the field correctProgress,
                                                // not its own captured value, into two preference
                                                // files with commit. The field may already hold its
                                                // final value when a step runs, and the last step
                                                // always leaves the final value stored.
                                                saveScore();
                                                savePreviousSuccessRate();
                                            }
                                        });
                                        try {
                                            // sleep(0) gives no real pause, so the steps are
                                            // posted back to back and the bar fills as fast as the
                                            // looper runs them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Read on this thread before any posted step has run, because while
                            // correctHandler posts to this same thread its steps wait until this
                            // callback returns. So it holds the rate saved by the previous
                            // finished test, or 0 the first time.
                            preferences = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts the second bar up to previousRate exactly, since that
                                    // value is an int. With 0 the loop never runs and the bar
                                    // stays empty.
                                    while (wrongProgress < previousRate) {
                                        wrongProgress++;
                                        final int shownWrongProgress = wrongProgress;
                                        // Update the progress bar
                                        wrongHandler.post(new Runnable() {
                                            public void run() {
                                                wrongProgressBar.setProgress(shownWrongProgress);
                                                wrongPercentView.setText(shownWrongProgress + "%");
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

                            // A non-cancelable dialog ignores back presses and outside taps, so
                            // only its two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // colorValue has to be assigned before saveColorValue, because that
                            // method stores the field.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // pinks marks the excellent outcome; the good and poor
                                    // outcomes store yellows.
                                    colorValue = getResources().getString(R.string.pinks);
                                    saveColorValue();

                                    // Both buttons store the color and send the broadcast before
                                    // dismissing. Exit also calls finish() on getActivity().
                                    sendAnswerBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    colorValue = getResources().getString(R.string.pinks);
                                    saveColorValue();

                                    sendAnswerBroadcast();

                                    dialog.dismiss();
                                    // finish() closes the hosting activity after the dialog is
                                    // gone, and needs the fragment still attached when the button
                                    // is tapped.
                                    getActivity().finish();
                                }
                            });

                        }

                        // Reached for netScore 2 or 3, that is 5 correct with 2 or 3 wrong. The
                        // steps repeat the excellent branch with the good_enough layout,
                        // goodHeadlineView and yellows.
                        if (netScore >= 2 && netScore < 4) {

                            // Same CardView cast and null-parent inflation as in the excellent
                            // branch.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.good_enough, null);

                            resultCard = view.findViewById(R.id.result_card);
                            secondCard = view.findViewById(R.id.second_card);
                            thirdCard = view.findViewById(R.id.third_card);
                            fourthCard = view.findViewById(R.id.fourth_card);
                            fifthCard = view.findViewById(R.id.fifth_card);
                            sixthCard = view.findViewById(R.id.sixth_card);
                            continueButton = view.findViewById(R.id.continue_button);
                            exitButton = view.findViewById(R.id.exit_button);
                            // Only this branch binds goodHeadlineView, and the theme block below
                            // colors it.
                            goodHeadlineView = view.findViewById(R.id.good_headline);
                            totalLabel = view.findViewById(R.id.total_label);
                            correctLabel = view.findViewById(R.id.correct_label);
                            wrongLabel = view.findViewById(R.id.wrong_label);
                            successRateLabel = view.findViewById(R.id.success_rate_label);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label);
                            totalCountView = view.findViewById(R.id.total_count);
                            correctCountView = view.findViewById(R.id.correct_count);
                            wrongCountView = view.findViewById(R.id.wrong_count);
                            correctPercentView = view.findViewById(R.id.correct_percent);
                            wrongPercentView = view.findViewById(R.id.wrong_percent);
                            correctProgressBar = view.findViewById(R.id.correct_progress_bar);
                            wrongProgressBar = view.findViewById(R.id.wrong_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well, replacing any earlier reference.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Excellent);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsFormat = (percentFormat.format(totalAttempts));
                            String correctCountFormat = (percentFormat.format(correctCount));
                            String wrongCountFormat = (percentFormat.format(wrongCount));

                            totalCountView.setText(totalAttemptsFormat);
                            correctCountView.setText(correctCountFormat);
                            wrongCountView.setText(wrongCountFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences ts;
                            ts = getActivity().getSharedPreferences ("temaDegistir", 0);
                            // The theme is re-read here as well, so the dialog follows the
                            // currently stored value.
                            themeIndex = ts.getInt ("temaDegistirDeger", 0);

                            if (themeIndex == 0)
                            {
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_default_);
                                resultCard.setBackground(background);
                                goodHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                            }
                            else if (themeIndex == 1)
                            {
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_rounded_corner_);
                                resultCard.setBackground(background);
                                goodHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricblue)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                            }

                            // Same count-up as in the excellent branch: 5 of 7 correct gives a
                            // rate of 71.43 and a bar that stops at 72.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (correctProgress < successRate) {
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        // Update the progress bar
                                        correctHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownCorrectProgress);
                                                correctPercentView.setText(shownCorrectProgress + "%");

                                                // Each step stores the current correctProgress as
                                                // the score and as the rate the next test will show
                                                // as previous.
                                                saveScore();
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

                            // Read before any posted step overwrites it, so this shows the
                            // previous test's rate.
                            preferences = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Second bar counts up to the previous rate exactly.
                                    while (wrongProgress < previousRate) {
                                        wrongProgress++;
                                        final int shownWrongProgress = wrongProgress;
                                        // Update the progress bar
                                        wrongHandler.post(new Runnable() {
                                            public void run() {
                                                wrongProgressBar.setProgress(shownWrongProgress);
                                                wrongPercentView.setText(shownWrongProgress + "%");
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

                            // Only the dialog's own buttons can close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The good outcome stores yellows, the same string as the poor
                                    // one.
                                    colorValue = getResources().getString(R.string.yellows);
                                    saveColorValue();

                                    sendAnswerBroadcast();

                                    // Dismissing keeps the activity open.
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    colorValue = getResources().getString(R.string.yellows);
                                    saveColorValue();

                                    sendAnswerBroadcast();

                                    dialog.dismiss();
                                    // Exit closes the hosting activity after dismissing.
                                    getActivity().finish();
                                }
                            });

                        }

                        // netScore below 2 means 4 or more wrong with 5 correct. For example, 5
                        // correct and 4 wrong give netScore 1, totalAttempts 9 and a rate of
                        // 55.56, so the bar stops at 56.
                        if (netScore < 2) {

                            // poor_result is inflated the same way, and its root must be a
                            // CardView too.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.poor_result, null);

                            resultCard = view.findViewById(R.id.result_card);
                            secondCard = view.findViewById(R.id.second_card);
                            thirdCard = view.findViewById(R.id.third_card);
                            fourthCard = view.findViewById(R.id.fourth_card);
                            fifthCard = view.findViewById(R.id.fifth_card);
                            sixthCard = view.findViewById(R.id.sixth_card);
                            continueButton = view.findViewById(R.id.continue_button);
                            exitButton = view.findViewById(R.id.exit_button);
                            // Only this branch binds poorHeadlineView.
                            poorHeadlineView = view.findViewById(R.id.poor_headline);
                            totalLabel = view.findViewById(R.id.total_label);
                            correctLabel = view.findViewById(R.id.correct_label);
                            wrongLabel = view.findViewById(R.id.wrong_label);
                            successRateLabel = view.findViewById(R.id.success_rate_label);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label);
                            totalCountView = view.findViewById(R.id.total_count);
                            correctCountView = view.findViewById(R.id.correct_count);
                            wrongCountView = view.findViewById(R.id.wrong_count);
                            correctPercentView = view.findViewById(R.id.correct_percent);
                            wrongPercentView = view.findViewById(R.id.wrong_percent);
                            correctProgressBar = view.findViewById(R.id.correct_progress_bar);
                            wrongProgressBar = view.findViewById(R.id.wrong_progress_bar);
                            percentFormat.setMaximumFractionDigits(2);

                            // The same Excellent style is used here as for the other outcomes.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Excellent);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsFormat = (percentFormat.format(totalAttempts));
                            String correctCountFormat = (percentFormat.format(correctCount));
                            String wrongCountFormat = (percentFormat.format(wrongCount));

                            totalCountView.setText(totalAttemptsFormat);
                            correctCountView.setText(correctCountFormat);
                            wrongCountView.setText(wrongCountFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences ts;
                            ts = getActivity().getSharedPreferences ("temaDegistir", 0);
                            // Theme re-read from the stored preference, as in the other two
                            // branches.
                            themeIndex = ts.getInt ("temaDegistirDeger", 0);

                            if (themeIndex == 0)
                            {
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_default_);
                                resultCard.setBackground(background);
                                poorHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pinksuli)));
                            }
                            else if (themeIndex == 1)
                            {
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cyberpunk_cphishing_result_card_rounded_corner_);
                                resultCard.setBackground(background);
                                poorHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricblue)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.electricbluehoney)));
                            }

                            // Count-up thread for this test's rate, identical to the other
                            // branches.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (correctProgress < successRate) {
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        // Update the progress bar
                                        correctHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownCorrectProgress);
                                                correctPercentView.setText(shownCorrectProgress + "%");

                                                // Per-step writes of correctProgress, the last one
                                                // leaving the rounded-up rate stored.
                                                saveScore();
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

                            // The previous rate is read before the posted writes replace it.
                            preferences = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Second bar for the previous rate.
                                    while (wrongProgress < previousRate) {
                                        wrongProgress++;
                                        final int shownWrongProgress = wrongProgress;
                                        // Update the progress bar
                                        wrongHandler.post(new Runnable() {
                                            public void run() {
                                                wrongProgressBar.setProgress(shownWrongProgress);
                                                wrongPercentView.setText(shownWrongProgress + "%");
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

                            // The dialog stays up until one of its buttons is tapped.
                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The poor outcome also stores yellows.
                                    colorValue = getResources().getString(R.string.yellows);
                                    saveColorValue();

                                    sendAnswerBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    colorValue = getResources().getString(R.string.yellows);
                                    saveColorValue();

                                    sendAnswerBroadcast();

                                    dialog.dismiss();
                                    // Closes the hosting activity after the dialog.
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                }

                // otherwise, add another button set to the screen
                else {
                    // Reached whenever at least one queue still holds a pair. addButtonPair then
                    // reads the head of both queues.
                    addButtonPair();
                }
            }
        });


        // start the animation
        animSet.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and the
     * extra set to "1". Only receivers registered with LocalBroadcastManager for this action get
     * it, and it carries no score.
     */
    private void sendAnswerBroadcast()
    {
        Intent intent = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder9");
        intent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger9", "1");
        // getContext() must be non-null here, so the fragment has to be attached when a dialog
        // button is tapped.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current correctProgress as an int into its own preferences file; mode 0 is
     * MODE_PRIVATE. commit writes synchronously on the handler's thread and runs once per progress
     * step.
     */
    private void saveScore()
    {
        SharedPreferences sharedPreferences;
        sharedPreferences = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTesti9",0);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();

        myEditor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri9", correctProgress);
        myEditor.commit();
    }

    /**
     * Overwrites the stored previous rate with the current correctProgress, so the next test's
     * second bar shows this test's rate. It runs once per step, and the last call stores the
     * rounded-up rate.
     */
    private void savePreviousSuccessRate()
    {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);

        SharedPreferences.Editor myEditor = preferences.edit();

        myEditor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", correctProgress);
        myEditor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as a string in its own preferences file, so callers must assign colorValue
     * first, as the dialog buttons do.
     */
    private void saveColorValue()
    {
        SharedPreferences sharedPreferences;
        sharedPreferences = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTestiRenkKaydet9",0);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();

        myEditor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri9", colorValue);

        myEditor.commit();
    }

    /**
     * Adds nothing to the base class. The board is built in onActivityCreated, where the
     * activity's column views are looked up.
     */
    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // call the super class so it can do its part
        super.onActivityCreated(savedInstanceState);

        // A retained fragment keeps its instance and fields across activity recreation, and
        // onCreate is not called again for it. This method still runs for the new activity.
        setRetainInstance(true);


        // grab a reference to the activity's 2 columns that host
        // the Button views
        leftColumn = ((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.left_button_list);
        // Both columns are looked up through getContext() cast to FragmentActivity, not in this fragment's
        // own view, so they must already exist there when this runs.
        rightColumn = ((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.right_button_list);


        // create a list of the Button items; these will be used to
        // keep track of what Buttons to create, as well as how many Buttons
        // are left
        leftItems = new ArrayList();
        // Right queue starts empty and is filled from sentences below.
        rightItems = new ArrayList();


        // set up the list of sentences
        sentences = new ArrayList();

        // Ids 0 to 4 become button tags. Each id must be unique within the list, because matching
        // compares only the tags.
        sentences.add(new SentencePair
                ("Frau Braun bringt uns das Essen.",
                        "Frau Braun bringt es uns.", 0));

        sentences.add(new SentencePair
                ("Die Oma erzählt den Kindern die Geschichte.",
                        "Die Oma erzählt sie ihnen.", 1));

        sentences.add(new SentencePair
                ("Das Kind zeigt der Mutter das Spielzeug.",
                        "Das Kind zeigt es ihr.", 2));

        sentences.add(new SentencePair
                ("Der Bruder holt dem Vater das Mineralwasser.",
                        "Der Bruder holt es ihm.", 3));

        sentences.add(new SentencePair
                ("Der junge Mann schreibt der Frau den Brief.",
                        "Der junge Mann schreibt ihn ihr.", 4));

        // copy every sentence pair into the left and right item lists
        Iterator i = sentences.iterator();

        // Both queues get the same pair objects; the two shuffles below reorder them
        // independently.
        while (i.hasNext()) {

            // get the next sentence pair from the list
            SentencePair s = (SentencePair)i.next();


            // the pair's id later becomes the button tag used to check
            // for a correct answer
            leftItems.add(s);
            // Same object as the left queue's entry, so both buttons of a pair get the same tag.
            rightItems.add(s);
        }


        // compute the left and right button's widths and heights
        leftButtonWidth = computeLeftButtonWidth();
        // These sizes need getActivity() and must be ready before any button is built below.
        rightButtonWidth = computeRightButtonWidth();
        // buttonHeight is used only for right buttons.
        buttonHeight = computeButtonHeight();


        // shuffle the left button list
        Collections.shuffle(leftItems);


        // create the five starting left column buttons
        for (int j = 0; j < 5; j++) {

            // create a new button
            Button b = new Button(getContext());


            // label the button with the pair's left-side text
            b.setText(((SentencePair)leftItems.get(0)).getLeftText());
            // Exactly five buttons are built per column, using up all five pairs. With fewer than
            // five pairs, get(0) would run past the end of the queue.
            b.setAllCaps(false);
            b.setWidth(leftButtonWidth);
            // Starting left buttons get no fixed or minimum height, unlike the right ones below.
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            lp2.setMargins(
                    getResources().getInteger(R.integer.cyberpunk_margin_left),
                    getResources().getInteger(R.integer.cyberpunk_margin_top),
                    getResources().getInteger(R.integer.cyberpunk_margin_right),
                    getResources().getInteger(R.integer.cyberpunk_margin_left));

            // Same margin set as addButtonPair, with the left margin also used as the bottom.
            b.setLayoutParams(lp2);


            b.setTextSize(13);

            b.setGravity(Gravity.CENTER);

            // Styling follows themeIndex, which onCreate has already read.
            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.cyberpunk_default));
                b.setTextColor(getResources().getColor(R.color.starfield));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.cyberpunk_rounded_corner));
                b.setTextColor(getResources().getColor(R.color.spacewhite));
            }

            // tag the button with the id of its sentence pair
            b.setTag(((SentencePair)leftItems.get(0)).getPairId());


            // set the listener that performs when clicked
            b.setOnClickListener(leftButtonListener);
            // The touch listener records the press position and returns false, so the click
            // listener still fires afterwards.
            b.setOnTouchListener(touchListener);


            // add the button to the left column of buttons
            leftColumn.addView(b);


            // remove this pair from the items still waiting for a button
            leftItems.remove(0);
        }

        // shuffle the right button list
        Collections.shuffle(rightItems);

        // create the five starting right column buttons
        for (int j = 0; j < 5; j++) {

            // create a new button
            Button b = new Button(getContext());


            // label the button with the pair's right-side text
            b.setText(((SentencePair)rightItems.get(0)).getRightText());
            // Right text of the right queue's head, with the tag below taken from the same pair.
            b.setAllCaps(false);
            b.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams rp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rp2.setMargins(
                    getResources().getInteger(R.integer.cyberpunk_margin_left),
                    getResources().getInteger(R.integer.cyberpunk_margin_top),
                    getResources().getInteger(R.integer.cyberpunk_margin_right),
                    getResources().getInteger(R.integer.cyberpunk_margin_left));

            b.setLayoutParams(rp2);

            // Right buttons get the fixed height, set after the layout params.
            b.setHeight(buttonHeight);
            b.setTextSize(13);

            // Same theme branching as the left buttons; other values keep the default look.
            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.cyberpunk_default));
                b.setTextColor(getResources().getColor(R.color.starfield));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.cyberpunk_rounded_corner));
                b.setTextColor(getResources().getColor(R.color.spacewhite));
            }

            // tag the button with the id of its sentence pair
            b.setTag(((SentencePair)rightItems.get(0)).getPairId());


            // set the listener that performs when clicked
            b.setOnClickListener(rightButtonListener);
            // Both listeners are needed, since the reveal centre comes from the touch listener.
            b.setOnTouchListener(touchListener);


            // add the button to the right column of buttons
            rightColumn.addView(b);


            // remove this pair from the items still waiting for a button
            rightItems.remove(0);
        }


        // animate all of the Buttons in from the right and left
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // themeIndex is read here, before onActivityCreated styles the buttons; mode 0 is
        // MODE_PRIVATE. For a retained instance this runs only once.
        super.onCreate(savedInstanceState);

        SharedPreferences ts;
        ts = getActivity().getSharedPreferences ("temaDegistir", 0);
        themeIndex = ts.getInt ("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        return inflater.inflate(R.layout.fragment_eslestirme, parent, false);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a result dialog that is still showing so it does not outlive the fragment's
        // view, and drops the reference. If no test has finished, resultDialog is null and nothing
        // happens.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
