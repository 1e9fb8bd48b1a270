/*
 * Runs a two-column matching quiz over eight records. Five shuffled buttons start in each column,
 * and one tap per column compares the two buttons' tags. Equal tags tint both buttons green, slide
 * them out and bring in the next pending pair; unequal tags tint both red, then restore them. The
 * selected-button fields and inputEnabled carry this state between the click listeners and the
 * animation callbacks. After the eighth match, the counts pick one of three result dialogs. Each
 * dialog animates the current and previous success rates, saves the current one to
 * SharedPreferences and, when closed, sends a local broadcast. onCreate must read the theme before
 * onActivityCreated builds any button.
 */
package app.quiz10;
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
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * The three listeners below are field initializers, so they exist before onActivityCreated
 * attaches them to buttons. All view changes happen on the thread that runs the lifecycle and
 * animation callbacks; the counting loops of the result dialogs reach views only through posted
 * runnables.
 */
public class MatchQuizFragment extends Fragment
{
    /**
     * Leftside items, which we want to match with the associated right column
     * items
     */
    private List leftItems;

    /**
     * Pendings leftside items, which still need to be shown when a match has
     * been found
     */
    private List leftPendingItems;

    /**
     * Pending rightside items, which still need to be shown when a match has
     * been found
     */
    private List rightPendingItems;

    /**
     * View of the leftside items
     */
    private LinearLayout leftColumn;

    /**
     * View of the rightside items
     */
    private LinearLayout rightColumn;

    /**
     * Width of the leftside items
     */
    private int leftButtonWidth;

    /**
     * Width of the rightside items
     */
    private int rightButtonWidth;

    /**
     * Height of the items
     */
    private int buttonHeight;

    /**
     * Currently selected item of each column
     */
    private Button selectedLeftButton;
    /**
     * Set by a tap in its column and cleared to null at the end of a correct or wrong match
     * animation. While one side is non-null, a tap in the other column triggers the comparison.
     */
    private Button selectedRightButton;


    /**
     * Allows to enable/disable input for the grid
     */
    private boolean inputEnabled = true;


    /**
     * Incremented only after a correct pair has slid out, never on a wrong match. The quiz ends
     * when it equals the size of leftItems, which is eight.
     */
    private int matchedCount = 0;



    /**
     * Correct minus wrong comparisons, recomputed after every comparison and again at the end. At
     * the end correctCount is eight, so the value is 8 minus the number of wrong attempts; for
     * example, 2 wrong gives 6.
     */
    public Double scoreDifference;
    /**
     * Sum of correct and wrong comparisons, set once the quiz ends. With eight correct and two
     * wrong it is 10.0, which the dialogs show as the attempt total.
     */
    public Double totalPairs;
    /**
     * Success rate in percent: correct divided by all comparisons, times 100. Eight correct out of
     * nine gives about 88.89, and the counting loop then stops at 89 because it runs while the
     * integer stays below this value.
     */
    public Double progressTarget;
    public TextView firstResultText;
    public TextView secondResultText;
    public TextView thirdResultText;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    /**
     * Kept as Double so that the rate division at the end is done in floating point rather than
     * integer arithmetic.
     */
    public Double correctCount;
    /**
     * The chained assignment gives both counters 0.0. Without it, correctCount would stay null and
     * its first ++ would throw while unboxing.
     */
    public Double wrongCount = correctCount = 0.0;
    private Button okButton;
    private Button exitButton;

    /**
     * Coordinates of the latest touch, in the touched button's own pixels. The match animations
     * use them as the reveal center on both buttons of a pair.
     */
    private int touchX, touchY;

    /**
     * Theme read from preferences: 0 and 1 choose the two styled variants, and any other value
     * leaves the buttons with their default look.
     */
    int themeMode;
    TextView totalScoreText;
    CardView firstResultCard;
    CardView secondResultCard;
    CardView thirdResultCard;
    CardView fourthResultCard;
    CardView fifthResultCard;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousProgressPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Counts up to progressTarget on a worker thread. Its value at each posted step is what gets
     * saved as the score and as the previous rate.
     */
    int progressValue = 0;
    /**
     * Counts up to the rate stored by the previous attempt, used only to animate the second
     * progress bar.
     */
    int previousProgressValue = 0;
    /**
     * Uses the default locale, so separators follow the device. The dialogs cap it at two fraction
     * digits, and whole counts such as 10.0 print as 10.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    CardView resultBackgroundCard;
    /**
     * Points at the preference file that holds the previous success rate; the dialogs and
     * savePreviousAccuracyToPrefs reassign it to that same file.
     */
    SharedPreferences prefs;
    /**
     * Color name taken from a string resource when a dialog button is pressed, then stored by
     * saveColorToPrefs. The first dialog uses a different resource than the other two.
     */
    String colorValue;
    /**
     * Created with no looper argument, so both handlers post to the thread that constructs the
     * fragment. The counting threads rely on this to reach views only from that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it. The local scoreDialog in
     * each dialog method refers to the same object.
     */
    private Dialog resultDialog;


    /**
     * Moves the head of each pending list into its column as a new top button, which slides in
     * from off screen. It runs once per correct match while items remain, so both lists lose one
     * item together and empty at the same time; with eight items and five shown, that happens
     * after the third match.
     */
    private void addNextPairButtons() {
        Button leftButton = new Button(getContext());
        // get(0) throws on an empty list; animateSelectionAndShowResult calls this only while the
        // pending lists still hold items.
        leftButton.setText(((Record) leftPendingItems.get(0)).getName());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons added here get a minimum height of 100 pixels, while right buttons get the
        // computed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right and bottom; all four are read from integer resources,
        // and the same four values are used for every button in both columns.
        layoutParams.setMargins(getResources().getInteger(R.integer.answer_button_marginBottom), getResources().getInteger(R.integer.answer_button_marginTop), getResources().getInteger(R.integer.answer_button_marginRight), getResources().getInteger(R.integer.answer_button_marginBottom));

        leftButton.setLayoutParams(layoutParams);

        leftButton.setTextSize(13);

        leftButton.setGravity(Gravity.CENTER);

        // Themes 0 and 1 differ only in the background drawable and the text color resource; the
        // same branch appears for every button built in this class.
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.red_selector));
            int textColor3 = getResources().getColor(R.color.text_Dr);
            leftButton.setTextColor(textColor3);
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.btn_background));
            int textColor3 = getResources().getColor(R.color.DrText);
            leftButton.setTextColor(textColor3);
        }

        // The tag is the record's getCount() value. The right button built from the same record
        // carries the same tag, and that is what the click listeners compare.
        leftButton.setTag(((Record) leftPendingItems.get(0)).getCount());
        leftButton.setOnClickListener(leftButtonClickListener);
        // The touch listener sees the press before the click fires, so touchX and touchY already
        // hold this button's press point when a match animation starts.
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still in play
        // and the GONE ones already matched.
        leftColumn.addView(leftButton, 0);

        // Animate the view by moving the button from left to right
        ObjectAnimator mover = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        mover.setInterpolator(new AccelerateDecelerateInterpolator());
        mover.setDuration(700);
        mover.start();

        // Removed only after its text and tag have been read, so the next call continues with the
        // following record.
        leftPendingItems.remove(0);

        Button rightButton = new Button(getContext());
        // The right list was shuffled separately, so this record may differ from the one just
        // added on the left; its partner can already be on screen or still pending.
        rightButton.setText(((Record) rightPendingItems.get(0)).getTitle());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons use a fixed height derived from the display, unlike the minimum height
        // given to left buttons.
        rightButton.setHeight(buttonHeight);

        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.answer_button_marginBottom), getResources().getInteger(R.integer.answer_button_marginTop), getResources().getInteger(R.integer.answer_button_marginRight), getResources().getInteger(R.integer.answer_button_marginBottom));

        rightButton.setLayoutParams(layoutParams2);

        rightButton.setTextSize(13);

        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.red_selector));
            int textColor4 = getResources().getColor(R.color.text_Dr);
            rightButton.setTextColor(textColor4);

        } else if (themeMode == 1) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.btn_background));
            int textColor4 = getResources().getColor(R.color.DrText);
            rightButton.setTextColor(textColor4);
        }

        rightButton.setTag(((Record) rightPendingItems.get(0)).getCount());
        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);

        // A positive offset starts the button beyond the right edge, mirroring the left button;
        // both slides take 700 ms with the same easing.
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        mover2.setInterpolator(new AccelerateDecelerateInterpolator());
        mover2.setDuration(700);
        mover2.start();
        rightPendingItems.remove(0);


    }

    /**
     * Returns the screen height divided by 7.1, truncated. A 1920-pixel tall display gives 270.4,
     * so 270.
     */
    private int computeButtonHeight() {


        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);

        return height;
    }

    /**
     * Left buttons take the screen width divided by 1.8; on a 1080-pixel wide display that is 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Right buttons take width / 2.5, which is 432 on a 1080-pixel display, so both columns
     * together use about 96 percent of the width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * Slides all initial buttons in from their own sides at once, with durations staggered by
     * position.
     */
    private void animateButtonsIn() {
        // Animate the view by moving the button from left to right
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Reads children from the bottom up with 4 - i, so each column must hold exactly the
            // five buttons onActivityCreated just added when this runs.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator mover = ObjectAnimator.ofFloat(button,
                    "translationX", -leftButtonWidth * 1.5f, 0);
            // The bottom button (i = 0) runs 400 ms and the top one (i = 4) runs 680 ms. All start
            // together, so the lower buttons settle first.
            mover.setDuration(i * 70 + 400);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator mover = ObjectAnimator.ofFloat(button,
                    "translationX", rightButtonWidth * 1.5f, 0);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.setDuration(i * 70 + 400);
            mover.start();
        }
    }


    // Slides the matched pair out, then adds the next pair or shows the result dialog
    private void animateSelectionAndShowResult() {
        // Works on the selected-button fields rather than on parameters. They stay set because
        // inputEnabled remains false from the comparison until onAnimationEnd below clears them.
        ObjectAnimator outToLeftAnimation = ObjectAnimator.ofFloat(
                selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator outToRightAnimation = ObjectAnimator.ofFloat(
                selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(outToLeftAnimation, outToRightAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        // Both buttons leave together over 300 ms, each moving one and a half of its own widths
        // outward, which takes it out of view.
        animationSet.setDuration(300);
        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout but keeps them as children, so each
                // column's child count only grows as new pairs arrive.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input reopens before the next pair is added, so the new buttons can be tapped
                // while they are still sliding in.
                inputEnabled = true;

                matchedCount++;
                //Eğer rightPendingItems ve leftPendingItems 0 değilse addNextPairButtons fonks çalışacak
                if (rightPendingItems.size() == 0 && leftPendingItems.size()==0) {
                    // Both pending lists are empty from the third match on, so the remaining five
                    // matches also pass the outer check. Only the eighth finds matchedCount equal
                    // to the eight items and ends the quiz.
                    if (matchedCount == leftItems.size()) {
                        // With 8 correct and 3 wrong: difference 5, total 11, target 8 / 11 * 100
                        // = 72.73.
                        scoreDifference = correctCount-wrongCount;
                        totalPairs = correctCount + wrongCount;
                        progressTarget = (((correctCount / totalPairs) * 100));
                        // The three checks cover every value without overlap: 7 or more means at
                        // most one wrong attempt, 4 to 6 means two to four, and below 4 means five
                        // or more.
                        if (scoreDifference >= 7 ) {
                            showFirstResultDialog();
                        }
                        if (scoreDifference >=4 && scoreDifference < 7) {
                            showSecondResultDialog();
                        }
                        if (scoreDifference <4) {
                            showThirdResultDialog();
                        }
                    }
                } else {
                    // Any item still pending means the pair that just left is replaced by a fresh
                    // one, keeping five visible buttons per column.
                    addNextPairButtons();
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animationSet.start();
    }

    /**
     * Marks both buttons as not matched with a tinted circular reveal
     */
    private void animateWrongMatchViews(final Button leftButton, final Button rightButton) {

        // Both reveals start from the same touch point, taken from the last touched button, and
        // grow to the left button's diagonal, so the circle covers the button.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0,
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0,
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The wrong-match tint is applied when the reveal starts, so the circle grows in
                // that color.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_DR)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to colorPrimary once the reveal ends, the same tint the click listeners
                // use to unmark a button.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                selectedLeftButton = null;
                // Each of the two end callbacks clears its own side and reopens input. Once both
                // have run, the quiz waits for a fresh first selection.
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
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_DR)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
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
     * Marks both buttons as matched with a tinted circular reveal, then slides them out
     */
    private void animateCorrectMatchViews(final Button leftButton, final Button rightButton) {
        // Same reveal setup as for a wrong match, but tinted green, and the end of anim1 hands
        // over to the slide-out.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0,
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0,
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight()));

        anim1.setDuration(400);
        anim2.setDuration(400);


        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_Dr)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_DR)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Input stays disabled through this call; animateSelectionAndShowResult reopens it
                // only after the pair has slid away.
                animateSelectionAndShowResult();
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
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_Dr)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_DR)));
                }
            }

            // Left empty on purpose: anim1's end alone continues the flow, and both reveals start
            // together and run 400 ms each.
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

    /**
     * Listener for all right column item onclicks
     */
    private OnClickListener rightButtonClickListener = new OnClickListener() {
        // Handles a tap in the right column. With a left button already chosen, it compares the
        // pair; otherwise it moves the right-side selection to the tapped button.
        @Override
        public void onClick(View clickedView) {
            // wait until all animations are through
            if (!inputEnabled) {
                // Taps made during any match animation are dropped, not queued.
                return;
            }
            // If a left button was selected
            if (selectedLeftButton != null) {
                // The tapped button becomes the right selection even on a wrong match; the wrong
                // animation clears it again.
                selectedRightButton = (Button) clickedView;
                // Buttons of one pair get their tags from the same record's getCount(), so equal
                // tags mean the two texts belong together.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())// same tag means the pair belongs together
                {
                    // Block input until the animation is through
                    inputEnabled = false;
                    animateCorrectMatchViews(selectedLeftButton, selectedRightButton);
                    // Counted right after starting the animation, whose end callbacks fire only
                    // after 400 ms, so the end-of-quiz scoring always sees the updated count.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatchViews(selectedLeftButton, selectedRightButton);
                    wrongCount++;

                }
                // Kept current after each comparison; the final value is computed again once all
                // pairs are matched.
                scoreDifference = correctCount-wrongCount;


            } else {
                // If no left button was selected
                if (themeMode == 0) {
                    // Tapping another right button before choosing a left one moves the selection:
                    // the old button returns to colorPrimary and the tapped one takes the
                    // selection tint. Tapping the same button again leaves it selected.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        int drcolor = getResources().getColor(R.color.red_Dr);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(drcolor));
                        selectedRightButton = (Button) clickedView;
                    } else if (selectedRightButton == null) {
                        selectedRightButton = (Button) clickedView;
                        int drcolor = getResources().getColor(R.color.red_Dr);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(drcolor));
                    }
                } else if (themeMode == 1) {
                    // Same reselection rule as theme 0, with the theme-1 selection color.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        int red = getResources().getColor(R.color.red_DR);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(red));
                        selectedRightButton = (Button) clickedView;
                    } else if (selectedRightButton == null) {
                        selectedRightButton = (Button) clickedView;
                        int red = getResources().getColor(R.color.red_DR);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(red));
                    }
                }
            }
        }
    };

    /**
     * Shared by every button of both columns. It only records coordinates and logs, and returns
     * false every time, so the button's own handling and its click listener still run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String action;

            // Coordinates are stored for every event, including actions the switch ignores, before
            // the switch decides whether to log.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    action = "touched down";
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    action = "touched up";
                    break;
                }
                default: {
                    return false;
                }
            }

            // Logs at info level under a fixed tag, one line for each down, move and up event.
            Log.i("BoardFragment", action);
            return false;
        }
    };


    /**
     * Listener for all left column item onclicks
     */

    private OnClickListener leftButtonClickListener = new OnClickListener() {
        // Mirror of the right-column listener with the sides swapped; the comparison and the
        // counters behave the same whichever column is tapped first.
        @Override
        public void onClick(View clickedView) {
            // wait until all animations are through
            if (!inputEnabled) {
                return;
            }
            // If a right column button was selected
            if (selectedRightButton != null) {
                // The tapped left button becomes the selection before the tags are compared, so
                // the animations receive both buttons.
                selectedLeftButton = (Button) clickedView;
                if (selectedLeftButton.getTag() == (selectedRightButton.getTag()))// same tag means the pair belongs together
                {
                    // Block input until the animation is through
                    inputEnabled = false;
                    animateCorrectMatchViews(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatchViews(selectedLeftButton, selectedRightButton);
                    wrongCount++;

                }
                scoreDifference = correctCount-wrongCount;

            } else {
                // If no right button was selected
                if (themeMode == 0) {
                    // Reselecting on the left follows the same rule: the previous left button
                    // loses its tint and the tapped one gains it.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        int drcolor = getResources().getColor(R.color.red_Dr);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(drcolor));
                        selectedLeftButton = (Button) clickedView;
                    } else if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) clickedView;
                        int drcolor = getResources().getColor(R.color.red_Dr);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(drcolor));
                    }

                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        int red = getResources().getColor(R.color.red_DR);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(red));
                        selectedLeftButton = (Button) clickedView;
                    } else if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) clickedView;
                        int red = getResources().getColor(R.color.red_DR);
                        clickedView.setBackgroundTintList(ColorStateList.valueOf(red));
                    }
                }
            }

        }
    };

    /**
     * Sends an in-app broadcast with a fixed action and a string extra of "1". Only receivers
     * registered in this app for that action get it. All three dialogs call it from both of their
     * buttons.
     */
    private void sendBroadcastMessage() {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    // Builds both columns with the first five shuffled items each
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes, so its fields, including the
        // counters, survive recreation of the activity.
        setRetainInstance(true);

        // Columns are looked up through the hosting activity, so the fragment's layout must
        // already be in the activity's view tree. The cast requires the context to be a
        // FragmentActivity.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(
                R.id.llLeft);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(
                R.id.llRight);

        // Raw lists hold Record objects, and every read below casts back to Record.
        leftItems = new ArrayList();
        leftPendingItems = new ArrayList();
        rightPendingItems = new ArrayList();

        // Eight records, each built from two texts and an int from 0 to 7. leftItems.size() later
        // decides when the quiz ends, so adding or removing entries changes that point.
        leftItems.add(new Record("Woran denken Kinder nur?", "Kinder denken nur an Schokolade und Eis.", 0));
        leftItems.add(new Record("Wovor fürchtet sich die Katze? ", "Die Katze fürchtet sich vor dem Hund.", 1));
        leftItems.add(new Record("Auf wen warten die Patienten?", "Die Patienten warten auf den Arzt.", 2));
        leftItems.add(new Record("Woran erinnerst du dich gerne?", "Ich erinnere mich gerne an meine Kindheit.", 3));
        leftItems.add(new Record("Von wem erzählt deine Mutter?", "Meine Mutter erzählt von einer Architekturstudentin.", 4));
        leftItems.add(new Record("Worüber wundert sich jeder?", "Jeder wundert sich über diesen Roman.", 5));
        leftItems.add(new Record("In wen bist du verliebt?", "Ich bin in dich verliebt.", 6));
        leftItems.add(new Record("Mit wem unterhalten sich die Schülerinnen?", "Die Schülerinnen unterhalten sich mit dem neuen Schüler.", 7));

        // Both pending lists receive the same objects, so shuffling each one separately gives two
        // different orders of one set.
        for (Object item : leftItems) {
            leftPendingItems.add(item);
            rightPendingItems.add(item);
        }

        // Sizes are computed once from the display and reused by every button added later.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Add some buttons
        Collections.shuffle(leftPendingItems);
        // Takes the first five of eight shuffled items and leaves three pending. animateButtonsIn
        // depends on exactly five buttons per column.
        for (int i = 0; i < 5; i++) {
            // Add "Pending" items
            Button leftButton = new Button(getContext());
            // Left buttons show each record's getName() text; right buttons show its getTitle()
            // text.
            leftButton.setText(((Record) leftPendingItems.get(0)).getName());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.answer_button_marginBottom), getResources().getInteger(R.integer.answer_button_marginTop), getResources().getInteger(R.integer.answer_button_marginRight), getResources().getInteger(R.integer.answer_button_marginBottom));

            leftButton.setLayoutParams(layoutParams);

            leftButton.setTextSize(13);

            leftButton.setGravity(Gravity.CENTER);

            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.red_selector));
                int textColor3 = getResources().getColor(R.color.text_Dr);
                leftButton.setTextColor(textColor3);
            } else if (themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.btn_background));
                int textColor3 = getResources().getColor(R.color.DrText);
                leftButton.setTextColor(textColor3);
            }

            leftButton.setTag(((Record) leftPendingItems.get(0)).getCount());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);

            leftColumn.addView(leftButton);
            // Removing the head after use turns the list into a queue, which addNextPairButtons
            // continues from.
            leftPendingItems.remove(0);
        }
        // Shuffled independently after the left loop, so the right column's five can include
        // answers whose questions are still pending.
        Collections.shuffle(rightPendingItems);
        for (int i = 0; i < 5; i++) {
            // Add "Pending" items
            Button rightButton = new Button(getContext());
            rightButton.setText(((Record) rightPendingItems.get(0)).getTitle());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.answer_button_marginBottom), getResources().getInteger(R.integer.answer_button_marginTop), getResources().getInteger(R.integer.answer_button_marginRight), getResources().getInteger(R.integer.answer_button_marginBottom));

            rightButton.setLayoutParams(layoutParams);


            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.red_selector));
                int textColor4 = getResources().getColor(R.color.text_Dr);
                rightButton.setTextColor(textColor4);
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.btn_background));
                int textColor4 = getResources().getColor(R.color.DrText);
                rightButton.setTextColor(textColor4);
            }


            rightButton.setTag(((Record) rightPendingItems.get(0)).getCount());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPendingItems.remove(0);
        }

        // Animate all buttons, getting them "visible" step by step
        animateButtonsIn();
    }



    /**
     * Only inflates the layout; the buttons are built later in onActivityCreated, once the columns
     * can be found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        int layout = R.layout.fragment_match_quiz;

        View view =  inflater.inflate(layout, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the saved theme before any button exists; 0 is used when nothing is stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    // SHOWING DIALOG WHEN FINISHED OR PASSED THE BOARD
    private void showFirstResultDialog() {
        // Inflate the layout containing the views to be added to the dialog
        final CardView scoreCardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.quiz_results, null);
        // Get references to the views in the layout
        resultBackgroundCard = (CardView) scoreCardView.findViewById(R.id.resultBackgroundCard);
        // Every view of the inflated result layout is stored in fields. The other two dialogs
        // reuse the same fields for their own layouts, so these references point at whichever
        // dialog was built last.
        firstResultCard = (CardView) scoreCardView.findViewById(R.id.firstResultCard);
        secondResultCard = (CardView) scoreCardView.findViewById(R.id.secondResultCard);
        thirdResultCard = (CardView) scoreCardView.findViewById(R.id.thirdResultCard);
        fourthResultCard = (CardView) scoreCardView.findViewById(R.id.fourthResultCard);
        fifthResultCard = (CardView) scoreCardView.findViewById(R.id.fifthResultCard);
        okButton = (Button) scoreCardView.findViewById(R.id.okButton);
        exitButton = (Button) scoreCardView.findViewById(R.id.exitButton);
        firstResultText = (TextView) scoreCardView.findViewById(R.id.firstResultText);
        totalAttemptsLabel = (TextView) scoreCardView.findViewById(R.id.totalAttemptsLabel);
        correctLabel =  (TextView) scoreCardView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) scoreCardView.findViewById(R.id.wrongLabel);
        accuracyLabel = (TextView) scoreCardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabel = (TextView) scoreCardView.findViewById(R.id.previousAccuracyLabel);
        totalScoreText = (TextView) scoreCardView.findViewById(R.id.totalScoreText);
        correctCountText = (TextView) scoreCardView.findViewById(R.id.correctCountText);
        wrongCountText = (TextView) scoreCardView.findViewById(R.id.wrongCountText);
        progressPercentText = (TextView) scoreCardView.findViewById(R.id.progressPercentText);
        previousProgressPercentText = (TextView) scoreCardView.findViewById(R.id.previousProgressPercentText);
        progressBar = (ProgressBar) scoreCardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) scoreCardView.findViewById(R.id.previousProgressBar);
        // Show at most two decimal places
        percentFormat.setMaximumFractionDigits(2);
        // Also stored in resultDialog so onDestroyView can close it. The transparent window
        // background leaves only the card visible.
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        scoreDialog.setContentView(scoreCardView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Convert scores from number to string format
        String scoreText = percentFormat.format(totalPairs);
        // For 8 correct and 1 wrong, the three fields read 9, 8 and 1.
        String correctCountText2 = percentFormat.format(correctCount);
        String wrongCountText2 = percentFormat.format(wrongCount);
        totalScoreText.setText(scoreText + "");
        correctCountText.setText(correctCountText2 + "");
        wrongCountText.setText(wrongCountText2 + "");
        // The label texts are set here in code, so all three dialog layouts show the same Turkish
        // labels.
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here instead of using the field, so the dialog colors follow the
        // value stored when the dialog opens.
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences2.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgroundmarigold);
            resultBackgroundCard.setBackground(drawable);
            firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));

        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgrounddr);
            resultBackgroundCard.setBackground(drawable);
            firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextDr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
        }

        // Counts progressValue from its current value up to progressTarget on a worker thread. It
        // posts one update per step to the handler, which sets the bar and text and saves the
        // value.
        new Thread(new Runnable(){
            public void run(){
                // Compares an int with a Double: for a target of 88.89 the last pass lifts the
                // value to 89, and for 100.0 it stops at exactly 100.
                while(progressValue < progressTarget){
                    progressValue += 1;
                    final int shownProgressValue = progressValue;
                    progressHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue +"%");
                            // The posted block shows the value its own step reached; the saves
                            // read progressValue when they run, so the last block stores the
                            // final count.
                            saveScoreToPrefs();
                            savePreviousAccuracyToPrefs();
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Read right after starting the counting thread. The posted saves wait for the handler's
        // thread, which is busy with this call, so this still gets the rate of the previous
        // attempt, or 0 the first time.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        int previousAccuracyRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", 0);
        // Animates the second bar from 0 up to that stored rate; with a stored 0 the loop does not
        // run and the bar stays empty.
        new Thread(new Runnable() {
            public void run() {
                while (previousProgressValue < previousAccuracyRate) {
                    previousProgressValue += 1;
                    final int shownPreviousProgressValue = previousProgressValue;
                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousProgressPercentText.setText(shownPreviousProgressValue + "%");
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Not cancelable, so back presses and outside taps cannot close it; only its two buttons
        // do.
        scoreDialog.setCancelable(false);
        scoreDialog.show();


        // When OK Button is clicked, dialog box is closed
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The color name is committed before the broadcast goes out. commit writes
                // synchronously, so a receiver reacting to the broadcast can already read it.
                colorValue = getResources().getString(R.string.deniz_mavisi);
                saveColorToPrefs();

                sendBroadcastMessage();
                scoreDialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.deniz_mavisi);
                saveColorToPrefs();
                sendBroadcastMessage();
                scoreDialog.dismiss();
                // Exit also finishes the hosting activity after dismissing the dialog; OK leaves
                // the activity open.
                getActivity().finish();
            }
        });
    }

    // SHOWING DIALOG WHEN FINISHED OR PASSED THE BOARD
    private void showSecondResultDialog() {
        // Inflate the layout containing the views to be added to the dialog
        final CardView scoreCardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.quiz_results_second, null);
        // Get references to the views in the layout
        resultBackgroundCard = (CardView) scoreCardView.findViewById(R.id.resultBackgroundCard);
        // Same setup as showFirstResultDialog, with the second result layout and its own result
        // text view; it runs for a difference of 4 to 6.
        firstResultCard = (CardView) scoreCardView.findViewById(R.id.firstResultCard);
        secondResultCard = (CardView) scoreCardView.findViewById(R.id.secondResultCard);
        thirdResultCard = (CardView) scoreCardView.findViewById(R.id.thirdResultCard);
        fourthResultCard = (CardView) scoreCardView.findViewById(R.id.fourthResultCard);
        fifthResultCard = (CardView) scoreCardView.findViewById(R.id.fifthResultCard);
        okButton = (Button) scoreCardView.findViewById(R.id.okButton);
        exitButton = (Button) scoreCardView.findViewById(R.id.exitButton);
        secondResultText = (TextView) scoreCardView.findViewById(R.id.secondResultText);
        totalAttemptsLabel = (TextView) scoreCardView.findViewById(R.id.totalAttemptsLabel);
        correctLabel =  (TextView) scoreCardView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) scoreCardView.findViewById(R.id.wrongLabel);
        accuracyLabel = (TextView) scoreCardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabel = (TextView) scoreCardView.findViewById(R.id.previousAccuracyLabel);
        totalScoreText = (TextView) scoreCardView.findViewById(R.id.totalScoreText);
        correctCountText = (TextView) scoreCardView.findViewById(R.id.correctCountText);
        wrongCountText = (TextView) scoreCardView.findViewById(R.id.wrongCountText);
        progressPercentText = (TextView) scoreCardView.findViewById(R.id.progressPercentText);
        previousProgressPercentText = (TextView) scoreCardView.findViewById(R.id.previousProgressPercentText);
        progressBar = (ProgressBar) scoreCardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) scoreCardView.findViewById(R.id.previousProgressBar);
        // Show at most two decimal places
        percentFormat.setMaximumFractionDigits(2);
        // Replaces resultDialog. Only one result dialog opens per finished quiz, because the three
        // score checks exclude each other.
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        scoreDialog.setContentView(scoreCardView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Convert scores from number to string format
        String scoreText = percentFormat.format(totalPairs);
        String correctCountText2 = percentFormat.format(correctCount);
        String wrongCountText2 = percentFormat.format(wrongCount);
        totalScoreText.setText(scoreText + "");
        correctCountText.setText(correctCountText2 + "");
        wrongCountText.setText(wrongCountText2 + "");
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences2.getInt("temaDegistirDeger", 0);
        // Colors the second result text with the same per-theme resources the first dialog uses
        // for its text.
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgroundmarigold);
            resultBackgroundCard.setBackground(drawable);
            secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));

        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgrounddr);
            resultBackgroundCard.setBackground(drawable);
            secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextDr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
        }

        // Same counting loop as in the first dialog; it continues from progressValue's current
        // value, which is 0 unless a dialog already ran in this instance.
        new Thread(new Runnable(){
            public void run(){
                while(progressValue < progressTarget){
                    progressValue += 1;
                    final int shownProgressValue = progressValue;
                    progressHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue +"%");
                            saveScoreToPrefs();
                            savePreviousAccuracyToPrefs();
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // The previous rate is again read before any posted save can overwrite it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        int previousAccuracyRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", 0);
        new Thread(new Runnable() {
            public void run() {
                while (previousProgressValue < previousAccuracyRate) {
                    previousProgressValue += 1;
                    final int shownPreviousProgressValue = previousProgressValue;
                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousProgressPercentText.setText(shownPreviousProgressValue + "%");
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        // When OK Button is clicked, dialog box is closed
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves a different color resource than the first dialog; the third dialog uses
                // the same one as this.
                colorValue = getResources().getString(R.string.koyu_turkuaz);
                saveColorToPrefs();

                sendBroadcastMessage();
                scoreDialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.koyu_turkuaz);
                saveColorToPrefs();

                sendBroadcastMessage();
                scoreDialog.dismiss();
                // Only the exit button finishes the activity; OK just dismisses the dialog.
                getActivity().finish();
            }
        });
    }

    // SHOWING DIALOG WHEN FINISHED OR PASSED THE BOARD
    private void showThirdResultDialog() {
        // Inflate the layout containing the views to be added to the dialog
        final CardView scoreCardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.quiz_results_third, null);
        // Get references to the views in the layout
        resultBackgroundCard = (CardView) scoreCardView.findViewById(R.id.resultBackgroundCard);
        // Same setup once more, for a difference below 4, with the third layout and its own result
        // text view.
        firstResultCard = (CardView) scoreCardView.findViewById(R.id.firstResultCard);
        secondResultCard = (CardView) scoreCardView.findViewById(R.id.secondResultCard);
        thirdResultCard = (CardView) scoreCardView.findViewById(R.id.thirdResultCard);
        fourthResultCard = (CardView) scoreCardView.findViewById(R.id.fourthResultCard);
        fifthResultCard = (CardView) scoreCardView.findViewById(R.id.fifthResultCard);
        okButton = (Button) scoreCardView.findViewById(R.id.okButton);
        exitButton = (Button) scoreCardView.findViewById(R.id.exitButton);
        thirdResultText = (TextView) scoreCardView.findViewById(R.id.thirdResultText);
        totalAttemptsLabel = (TextView) scoreCardView.findViewById(R.id.totalAttemptsLabel);
        correctLabel =  (TextView) scoreCardView.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) scoreCardView.findViewById(R.id.wrongLabel);
        accuracyLabel = (TextView) scoreCardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabel = (TextView) scoreCardView.findViewById(R.id.previousAccuracyLabel);
        totalScoreText = (TextView) scoreCardView.findViewById(R.id.totalScoreText);
        correctCountText = (TextView) scoreCardView.findViewById(R.id.correctCountText);
        wrongCountText = (TextView) scoreCardView.findViewById(R.id.wrongCountText);
        progressPercentText = (TextView) scoreCardView.findViewById(R.id.progressPercentText);
        previousProgressPercentText = (TextView) scoreCardView.findViewById(R.id.previousProgressPercentText);
        progressBar = (ProgressBar) scoreCardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) scoreCardView.findViewById(R.id.previousProgressBar);
        // Show at most two decimal places
        percentFormat.setMaximumFractionDigits(2);
        // Stored in resultDialog like the other two, so onDestroyView can close it.
        final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        scoreDialog.setContentView(scoreCardView);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Convert scores from number to string format
        String scoreText = percentFormat.format(totalPairs);
        String correctCountText2 = percentFormat.format(correctCount);
        String wrongCountText2 = percentFormat.format(wrongCount);
        totalScoreText.setText(scoreText + "");
        correctCountText.setText(correctCountText2 + "");
        wrongCountText.setText(wrongCountText2 + "");
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences2.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgroundmarigold);
            resultBackgroundCard.setBackground(drawable);
            thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbg_Dr)));

        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.greenbackgrounddr);
            resultBackgroundCard.setBackground(drawable);
            thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextDr)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textbgtextsubDr)));
        }

        // Counting loop identical to the other two dialogs, saving the value at every posted step.
        new Thread(new Runnable(){
            public void run(){
                while(progressValue < progressTarget){
                    progressValue += 1;
                    final int shownProgressValue = progressValue;
                    progressHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue +"%");
                            saveScoreToPrefs();
                            savePreviousAccuracyToPrefs();
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Reads the previous rate before the current run saves its own, as in the other dialogs.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        int previousAccuracyRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", 0);
        new Thread(new Runnable() {
            public void run() {
                while (previousProgressValue < previousAccuracyRate) {
                    previousProgressValue += 1;
                    final int shownPreviousProgressValue = previousProgressValue;
                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousProgressPercentText.setText(shownPreviousProgressValue + "%");
                        }
                    });
                    try {
                        // Sleep for 0 milliseconds.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        scoreDialog.setCancelable(false);
        scoreDialog.show();

        // When OK Button is clicked, dialog box is closed
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same color resource as the second dialog.
                colorValue = getResources().getString(R.string.koyu_turkuaz);
                saveColorToPrefs();

                sendBroadcastMessage();
                scoreDialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.koyu_turkuaz);
                saveColorToPrefs();

                sendBroadcastMessage();
                scoreDialog.dismiss();
                getActivity().finish();
            }
        });
    }


    /**
     * Stores progressValue under the score key in its own preference file, separate from the
     * previous-rate file. commit writes synchronously on the calling thread, which here is the
     * handler's thread.
     */
    private void saveScoreToPrefs() {
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri11", progressValue);
        editor.commit();
    }

    /**
     * Overwrites the previous-rate entry with the current count, so the next finished quiz
     * animates this result as the previous one.
     */
    private void savePreviousAccuracyToPrefs() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", progressValue);
        editor.commit();

        // Reassigns prefs to the same file, leaving the field pointing at the previous-rate file
        // as the dialogs expect.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as set by the dialog button just before the call, under a key in its own
     * preference file.
     */
    private void saveColorToPrefs() {
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri11", colorValue);
        editor.commit();
    }

    /**
     * Closes a result dialog that is still open when the view goes away, so it does not outlive
     * the fragment's views, and drops the reference.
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
