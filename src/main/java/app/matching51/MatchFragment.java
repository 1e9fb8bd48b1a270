/*
 * Runs a word-matching game: six word pairs are shuffled separately into a left and a right column
 * of buttons, and the player taps one button in each column to pair them. onCreate reads the
 * theme, and onActivityCreated places five buttons per column and slides them in. The two click
 * listeners keep the left pick in firstSelected and the right pick in secondSelected, and once
 * both are set they run revealMatch or revealMismatch. A match ends in animateOutSelected, which
 * hides the pair and either spawns the next pair or, after the sixth match, scores the game and
 * opens one of three result dialogs. Each dialog counts its progress bars up from background
 * threads, stores the rate in SharedPreferences and, from either button, saves a colour and sends
 * a local broadcast.
 */
package app.matching51;
import com.EvriRo.EvriRoAlmancaA2.R;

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

import matching51.LessonItem;

/**
 * Game state lives in fields shared by the click listeners and the animator callbacks, which all
 * run on the main thread. The background count-up threads started by the dialogs also change
 * progressCount and previousProgressCount.
 */
public class MatchFragment extends Fragment {


    /**
     * Each title view belongs to one dialog layout: titleView to the high-score one, titleViewB to
     * the mid one and titleViewC to the low one. Only the title of the dialog being shown is
     * looked up.
     */
    public TextView titleView;
    public TextView titleViewB;
    public TextView titleViewC;
    /**
     * These label views are reassigned by whichever show…Dialog method runs, to the views of the
     * layout it has just inflated, and get fixed captions there.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;

    /**
     * Set in onCreate from the "temaDegistir" preferences and read again by each dialog. The value
     * 0 selects the light resources and 1 the night-mode ones. Any other value skips both
     * branches, so buttons keep their default background and text colour.
     */
    int themeIndex;

    private Button retryButton;
    private Button finishButton;


    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * firstSelected holds the picked left-column button and secondSelected the picked right-column
     * button. Each is null until picked, and both go back to null once a pair has finished
     * animating.
     */
    private Button firstSelected;
    private Button secondSelected;
    /**
     * False while a match or mismatch animation runs. Both click listeners return at once then, so
     * a third tap cannot overwrite a selection in the middle of an animation.
     */
    private boolean canTouch = true;
    /**
     * Counts pairs that have slid off the board. animateOutSelected compares it with
     * allPairs.size(), which is six, to decide that the game is over.
     */
    private int matchedCount = 0;

    /**
     * Pixel sizes taken from the display in onActivityCreated, before any button is built. The
     * widths also set how far off screen the slide animations start: 1.5 button widths.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * allPairs keeps all six items. leftPending and rightPending start with the same items, are
     * shuffled independently, and lose their head each time a button is built from it, so they
     * hold the items not yet shown.
     */
    private List allPairs;
    private List leftPending;
    private List rightPending;




    /**
     * Position of the last touch event, relative to the view that received it. Both reveal
     * animations use it as their centre.
     */
    private int touchX, touchY;

    /**
     * Logs down, move and up events. Returning false lets the button handle the event as usual, so
     * its onClick still fires after the finger lifts, with touchX and touchY already holding the
     * lift-off position.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            String message;

            // The coordinates are stored before the switch, so actions that are not logged, such
            // as cancel, still update the position.
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();


            switch (motionEvent.getAction()) {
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
            return false;
        }
    };

    /**
     * Set on right-column buttons. If a left button is already picked, this tap completes the
     * attempt. Otherwise it makes the tapped button the right pick.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!canTouch)
                return;

            // A left button is waiting, so this tap is the second half of an attempt and the two
            // tags are compared.
            if (firstSelected != null) {
                secondSelected = (Button)view;

                // both buttons of a pair carry the same id as tag
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    // Taps stay blocked until an end callback of the reveal animation, or of the
                    // later slide-out, sets canTouch back to true.
                    canTouch = false;
                    revealMatch(firstSelected, secondSelected);

                    correctCount++;
                }

                else {
                    canTouch = false;
                    revealMismatch(firstSelected, secondSelected);

                    wrongCount++;
                }
                // Updated after every attempt. animateOutSelected recomputes it anyway before
                // choosing a dialog.
                scoreDifference = correctCount - wrongCount;
            }
            else {

                // No left pick yet, so this tap only chooses or changes the right pick. An earlier
                // right pick is set back to colorButton and the new one gets the pressed tint, so
                // at most one right button looks pressed. Tapping the same button again just keeps
                // it pressed.
                if (themeIndex == 0) {
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressed)));
                        secondSelected = (Button) view;
                    }
                    else {
                        secondSelected = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressed)));

                    }
                }
                else {
                    // Same handling as the light theme, with the night-mode pressed colour. For
                    // any other themeIndex nothing happens: the tap is neither stored nor tinted.
                    if (themeIndex == 1) {
                        if (secondSelected != null) {
                            secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressedNightMode)));
                            secondSelected = (Button) view;
                        }
                        else {
                            secondSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressedNightMode)));
                        }
                    }
                }


            }
        }
    };

    /**
     * Set on left-column buttons, and mirrors leftClickListener. If a right pick is waiting in
     * secondSelected, this tap completes the attempt. Otherwise the button becomes the left pick
     * in firstSelected.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!canTouch)
                return;

            if (secondSelected != null) {
                firstSelected = (Button)view;

                // The left button is now firstSelected and the right one secondSelected, in the
                // same roles as in leftClickListener, which animateOutSelected relies on to slide
                // each one out to its own side.
                if (firstSelected.getTag() == secondSelected.getTag()) {

                    canTouch = false;
                    revealMatch(firstSelected, secondSelected);

                    correctCount++;
                }

                else {
                    canTouch = false;
                    revealMismatch(firstSelected, secondSelected);

                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else {

                // No right pick yet: an earlier left pick is reset to colorButton and the tapped
                // button gets the pressed tint.
                if (themeIndex == 0) {
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressed)));
                        firstSelected = (Button) view;
                    }
                    else {
                        firstSelected = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressed)));

                    }
                }
                else {
                    if (themeIndex == 1) {
                        if (firstSelected != null) {
                            firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressedNightMode)));
                            firstSelected = (Button) view;
                        }
                        else {
                            firstSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonPressedNightMode)));
                        }
                    }
                }

            }
        }
    };
    /**
     * The result dialog currently open, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds the head of leftPending at the top of the left column and the head of rightPending at
     * the top of the right column, slides each in over 700 ms, and removes both heads. With six
     * pairs and five buttons placed at the start, each list holds one item after setup. The first
     * match therefore calls this and empties both lists; later matches do not call it.
     */
    private void spawnNextPair() {
        Button leftButton = new Button(getContext());

        // Both pending lists must be non-empty here. animateOutSelected calls this only when they
        // are not both empty, and the two lists always shrink together.
        leftButton.setText(((LessonItem)leftPending.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize((float) 13);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left));
            leftButton.setTextColor(getResources().getColor(R.color.colorText));
        }
        else {
            if (themeIndex == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left_dark));
                leftButton.setTextColor(getResources().getColor(R.color.colorTextNightMode));
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.entryItemMarginLeft), getResources().getInteger(R.integer.entryItemMarginTop), getResources().getInteger(R.integer.entryItemMarginRight), getResources().getInteger(R.integer.entryItemMarginLeft));
        leftButton.setLayoutParams(params);

        leftButton.setGravity(Gravity.CENTER);
        // The item id becomes the tag that both click listeners compare to decide whether two
        // buttons match.
        leftButton.setTag(((LessonItem)leftPending.get(0)).getId());
        // Left buttons get rightClickListener, which stores them in firstSelected.
        leftButton.setOnClickListener(rightClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the buttons still there.
        leftColumn.addView(leftButton,0);

        // The button starts 1.5 widths to the left of its place, for example at -900 px for a 600
        // px width, so it begins off screen and eases to 0.
        ObjectAnimator slide = ObjectAnimator.ofFloat(leftButton, "translationX",
                -1 * (float)leftButtonWidth * 1.5f, 0);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        slide.setDuration(700);
        slide.start();
        leftPending.remove(0);

        Button rightButton = new Button(getContext());

        rightButton.setText(((LessonItem)rightPending.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed height buttonHeight; left buttons only get a width.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left));
            rightButton.setTextColor(getResources().getColor(R.color.colorText));
        }
        else {
            if (themeIndex == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left_dark));
                rightButton.setTextColor(getResources().getColor(R.color.colorTextNightMode));
            }
        }

        LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsB.setMargins(getResources().getInteger(R.integer.entryItemMarginLeft), getResources().getInteger(R.integer.entryItemMarginTop), getResources().getInteger(R.integer.entryItemMarginRight), getResources().getInteger(R.integer.entryItemMarginLeft));
        rightButton.setLayoutParams(paramsB);

        rightButton.setTextSize((float) 13);
        // Tagged with its own item's id. The head of rightPending need not be the partner of the
        // left button added just before it.
        rightButton.setTag(((LessonItem)rightPending.get(0)).getId());
        rightButton.setOnClickListener(leftClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton,0);

        // A positive offset, so the button slides in from the right edge.
        ObjectAnimator slideB = ObjectAnimator.ofFloat(rightButton, "translationX",
                (float)rightButtonWidth * 1.5f, 0);
        slideB.setInterpolator(new AccelerateDecelerateInterpolator());
        slideB.setDuration(700);
        slideB.start();
        rightPending.remove(0);
    }

    /**
     * Screen height divided by 7.1, for example 1920 px gives 270 px. Only right-column buttons
     * use it.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)((double)size.y / 7.1);
    }

    /**
     * Screen width divided by 1.8, for example 1080 px gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return  (int)( (double)size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5, for example 1080 px gives 432 px. Together with the left width,
     * that is about 96 % of the screen width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return  (int)( (double)size.x / 2.5);
    }

    /**
     * Slides every button of both columns in from off screen at the same moment, with durations
     * staggered by 70 ms: the bottom child takes 400 ms and the top child 680 ms. Because it reads
     * children at 4 - i, each column must hold exactly the five buttons that onActivityCreated
     * adds.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); ++i) {
            Button nextChild = (Button)leftColumn.getChildAt(4-i);

            ObjectAnimator left = ObjectAnimator.ofFloat(nextChild, "translationX",
                    -1 * (float)leftButtonWidth * 1.5f, 0);
            left.setDuration(70*i + 400);
            left.setInterpolator(new AccelerateDecelerateInterpolator());
            left.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); ++i) {
            Button nextChild = (Button)rightColumn.getChildAt(4-i);

            ObjectAnimator right = ObjectAnimator.ofFloat(nextChild, "translationX",
                    (float)rightButtonWidth * 1.5f, 0);
            right.setDuration(70*i + 400);
            right.setInterpolator(new AccelerateDecelerateInterpolator());
            right.start();
        }
    }

    /**
     * Slides the matched pair off screen in 300 ms, the left button out to the left and the right
     * button out to the right, then hides the pair and moves the game on. Both firstSelected and
     * secondSelected must still be set when this runs.
     */
    private void animateOutSelected() {
        ObjectAnimator out1 = ObjectAnimator.ofFloat(firstSelected, "translationX",
                0, -1 * (float)leftButtonWidth * 1.5f);
        ObjectAnimator out2 = ObjectAnimator.ofFloat(secondSelected, "translationX",
                0, (float)rightButtonWidth * 1.5f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(out1, out2);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);
        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of the layout instead of only making them invisible.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);

                // Clearing the picks and re-enabling taps here, rather than in revealMatch, keeps
                // input blocked through the whole 400 ms reveal and the 300 ms slide.
                firstSelected = null;
                secondSelected = null;
                canTouch = true;
                matchedCount++;
                    // While items are pending, spawnNextPair refills the board. Once both lists
                    // are empty, each match only adds to matchedCount until the sixth one ends the
                    // game.
                    if (rightPending.size() == 0 && leftPending.size() == 0){
                        if (matchedCount == allPairs.size()) {

                            // The game ends only after six matches, so correctCount is 6 here and
                            // scoreDifference is 6 minus the wrong attempts. Zero or one wrong
                            // attempt gives High, two or three give Mid, and four or more give
                            // Low. Example: 2 wrong gives difference 4, totalAttempts 8, and
                            // successRate 6 / 8 * 100 = 75.0, so the Mid dialog opens.
                            scoreDifference = correctCount - wrongCount;
                            totalAttempts = correctCount + wrongCount;
                            // Both operands are Double, so 6 / 7 gives 0.857…, making the rate
                            // 85.71… rather than being cut to 0.
                            successRate = (correctCount / totalAttempts) * 100;

                            // The three ranges are disjoint and cover every value, so exactly one
                            // dialog opens.
                            if (scoreDifference >= 5) {
                                showDialogHigh();
                            }
                            if (scoreDifference >= 3 && scoreDifference < 5) {
                                showDialogMid();
                            }
                            if (scoreDifference < 3) {
                                showDialogLow();
                            }

                        }

                    }
                    else
                        spawnNextPair();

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
     * Views of the current result dialog, reassigned by whichever show…Dialog method runs.
     */
    TextView correctCountView;
    TextView wrongCountView;
    TextView successPercentView;
    TextView previousPercentView;
    TextView totalAttemptsView;
    CardView topCard;
    CardView leftCard;
    CardView centerCard;
    CardView rightCard;
    CardView bottomLeftCard;
    CardView bottomRightCard;
    ProgressBar correctProgress;
    ProgressBar previousProgress;
    /**
     * The values the two progress bars have reached. The dialogs' background threads increment
     * them, and they start at 0.
     */
    int progressCount = 0;
    int previousProgressCount = 0;

    /**
     * Preferences file last opened by savePreviousRateToPrefs or by a dialog; in both cases it is
     * the previous-rate file.
     */
    SharedPreferences prefs;


    /**
     * Created with the no-argument constructor while the fragment is built, so posted code runs on
     * the looper of the thread that constructs the fragment. The count-up threads use these
     * handlers to change views there.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * totalAttempts and successRate stay null until the game ends, and both counts start at 0.0.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double scoreDifference;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Number formatter for the default locale. The dialogs cap it at two fraction digits.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Colour string written by saveColorToPrefs. Each dialog button sets it from a string resource
     * just before saving.
     */
    String colorValue;

    /**
     * Plays a 400 ms circular reveal on both buttons in the wrong-answer colour, then restores the
     * normal tint and clears both picks. Each end callback clears one pick and re-enables taps.
     * Both animations last equally long, so input comes back as the pair is reset.
     */
    private void revealMismatch(final Button firstButton, final Button secondButton) {
        // The button's diagonal is the largest distance any point inside it can have to a corner,
        // so the circle covers the whole button wherever its centre lies.
        float finalRadius = (float)Math.hypot(firstButton.getWidth(), firstButton.getHeight());

        // Both reveals are centred at the last touch, given in the coordinates of the button last
        // touched, and applied unchanged to each button.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0)
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonWrong)));
                else {
                    if (themeIndex == 1)
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonWrongNightMode)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting colorButton also removes the pressed tint, so the button looks unpicked
                // again.
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                firstSelected = null;
                canTouch = true;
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
                if (themeIndex == 0)
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonWrong)));
                else {
                    if (themeIndex == 1)
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonWrongNightMode)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButton)));
                secondSelected = null;
                canTouch = true;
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
     * Like revealMismatch, but in the right-answer colour, and the picks stay set with taps still
     * blocked. Only anim1's end starts animateOutSelected, which needs firstSelected and
     * secondSelected still in place.
     */
    private void revealMatch(final Button firstButton, final Button secondButton) {
        float finalRadius = (float)Math.hypot(firstButton.getWidth(), firstButton.getHeight());

        Animator anim1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0)
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonRight)));
                else {
                    if (themeIndex == 1)
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonRightNightMode)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // anim2 has the same 400 ms duration, so the second button has its colour by the
                // time the pair slides out.
                animateOutSelected();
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
                if (themeIndex == 0)
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonRight)));
                else {
                    if (themeIndex == 1)
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonRightNightMode)));
                }
            }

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
     * Sends the value "1" under this action to receivers registered with LocalBroadcastManager.
     * Both dialog buttons call this after saving the colour.
     */
    private void broadcastResult() {
        Intent i = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder2");
        i.putExtra("almancaA2_2Unite15EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores the field progressCount, not the value a posted step displays, as an int in its own
     * preferences file. It runs on every step of the success count-up, so the last write holds the
     * final count.
     */
    private void saveScoreToPrefs() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri2", progressCount);
        editor.commit();
    }

    /**
     * Writes progressCount under a key named like its file. Each dialog reads that key before it
     * starts its count-up, so the value shown as the previous rate is the one the last finished
     * game stored. Afterwards the prefs field points at this file.
     */
    private void savePreviousRateToPrefs() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", progressCount);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue. The High dialog's buttons store colorChips; the Mid and Low dialogs'
     * buttons store colorChipsA.
     */
    private void saveColorToPrefs() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri2", colorValue);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




    }

    /**
     * Builds the board. The steps run in order: look up the columns, list the six pairs, measure
     * sizes, then build buttons from the shuffled pending lists. The buttons need the measured
     * widths and themeIndex, which onCreate has already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Looked up through the hosting activity's findViewById rather than through the fragment's
        // own view.
        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.leftColumnLayout);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.rightColumnLayout);





        allPairs = new ArrayList();
        leftPending = new ArrayList();
        rightPending = new ArrayList();

        // getId on these items supplies the tag that both buttons compare, so each pair needs its
        // own id for a word to have exactly one partner.
        allPairs.add(new LessonItem("die Wüste", "çöl", 0));
        allPairs.add(new LessonItem("die Berge", "dağlar", 1));
        allPairs.add(new LessonItem("der Norden", "Kuzey", 2));
        allPairs.add(new LessonItem("der Osten", "Doğu", 3));
        allPairs.add(new LessonItem("der Westen", "Batı", 4));
        allPairs.add(new LessonItem("der Süden", "Güney", 5));

        // The same item goes into both lists, so the left and right buttons built from it carry
        // the same tag.
        for (Object lessonItem : allPairs) {
            LessonItem currentLessonItem = (LessonItem)lessonItem;

            leftPending.add(currentLessonItem);
            rightPending.add(currentLessonItem);
        }

        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The two lists are shuffled separately, so a word and its partner generally sit at
        // different heights.
        Collections.shuffle(leftPending);
        // Five of the six items per column go on screen and the sixth stays pending for
        // spawnNextPair. Because the shuffles are independent, the two leftovers may belong to
        // different pairs, so a column can show a word whose partner only appears after the first
        // match.
        for (int j = 0; j < 5; ++j) {
            Button leftButton = new Button(getContext());

            leftButton.setText(((LessonItem)leftPending.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.entryItemMarginLeft), getResources().getInteger(R.integer.entryItemMarginTop), getResources().getInteger(R.integer.entryItemMarginRight), getResources().getInteger(R.integer.entryItemMarginLeft));
            leftButton.setLayoutParams(params);
            leftButton.setTextSize((float) 13);

            leftButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left));
                leftButton.setTextColor(getResources().getColor(R.color.colorText));
            }
            else {
                if (themeIndex == 1) {
                    leftButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left_dark));
                    leftButton.setTextColor(getResources().getColor(R.color.colorTextNightMode));
                }
            }

            leftButton.setTag(((LessonItem)leftPending.get(0)).getId());
            leftButton.setOnClickListener(rightClickListener);
            leftButton.setOnTouchListener(touchListener);
            // addView without an index appends, so the order in each column follows its shuffle.
            leftColumn.addView(leftButton);
            leftPending.remove(0);
        }

        Collections.shuffle(rightPending);
        for (int j = 0; j < 5; ++j) {
            Button rightButton = new Button(getContext());

            rightButton.setText(((LessonItem)rightPending.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams paramsB = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsB.setMargins(getResources().getInteger(R.integer.entryItemMarginLeft), getResources().getInteger(R.integer.entryItemMarginTop), getResources().getInteger(R.integer.entryItemMarginRight), getResources().getInteger(R.integer.entryItemMarginLeft));
            rightButton.setLayoutParams(paramsB);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize((float) 13);

            if (themeIndex == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left));
                rightButton.setTextColor(getResources().getColor(R.color.colorText));
            }
            else {
                if (themeIndex == 1) {
                    rightButton.setBackground(getResources().getDrawable(R.drawable.custom_chip_left_dark));
                    rightButton.setTextColor(getResources().getColor(R.color.colorTextNightMode));
                }
            }


            rightButton.setTag(((LessonItem)rightPending.get(0)).getId());
            rightButton.setOnClickListener(leftClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPending.remove(0);
        }

        // The buttons are already in place; this call only slides them in from off screen.
        animateButtonsIn();

    }

    /**
     * Reads the theme before onCreateView and onActivityCreated run, since onActivityCreated needs
     * themeIndex to style the buttons. The default is 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences prefsA;

        prefsA = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsA.getInt("temaDegistirDeger", 0); // 0 is the default value

    }

    /**
     * Only inflates the nmatch layout; the buttons are created later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.nmatch, container, false);

        return view;
    }

    /**
     * Result dialog for a score difference of 5 or more. It inflates its layout, fills in the
     * counts and labels, styles them by theme, starts two background count-ups for the current and
     * previous rates, and shows itself as not cancelable, so only its two buttons close it.
     */
    private void showDialogHigh() {

        // Inflated without a parent; the Dialog created below provides the window.
        CardView layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.elaborate_dialog_box_top_row_one_button, null);
        topCard = (CardView) layout.findViewById(R.id.top_card_gradient);
        leftCard = (CardView) layout.findViewById(R.id.left_card_gradient);
        centerCard = (CardView) layout.findViewById(R.id.center_card_gradient);
        rightCard = (CardView) layout.findViewById(R.id.right_card_gradient);
        bottomLeftCard = (CardView) layout.findViewById(R.id.bottom_left_card_gradient);
        bottomRightCard = (CardView) layout.findViewById(R.id.bottom_right_card_gradient);

        retryButton = (Button) layout.findViewById(R.id.button_retry);
        finishButton = (Button) layout.findViewById(R.id.button_continue);

        titleView = (TextView) layout.findViewById(R.id.title);
        totalLabel = (TextView) layout.findViewById(R.id.total_text);
        correctLabel = (TextView) layout.findViewById(R.id.sentences_correct_text);
        wrongLabel = (TextView) layout.findViewById(R.id.sentences_wrong_text);
        rateLabel = (TextView) layout.findViewById(R.id.score_text);
        previousRateLabel = (TextView) layout.findViewById(R.id.previous_score_text);

        totalAttemptsView = (TextView) layout.findViewById(R.id.total_percent);
        correctCountView = (TextView) layout.findViewById(R.id.correct_percent);
        wrongCountView = (TextView) layout.findViewById(R.id.wrong_percent);
        successPercentView = (TextView) layout.findViewById(R.id.current_percent);
        previousPercentView = (TextView) layout.findViewById(R.id.previous_percent);

        correctProgress = (ProgressBar) layout.findViewById(R.id.score_progress_bar);
        previousProgress = (ProgressBar) layout.findViewById(R.id.previous_score_progress_bar);

        // Two fraction digits at most. The counts are whole numbers, so 8.0 appears as 8.
        numberFormat.setMaximumFractionDigits(2);

        // Stored in resultDialog for onDestroyView, and final so that the button listeners can
        // dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomLarge);
        dialog.setContentView(layout);
        // A transparent window background lets the layout's own card shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        String total = numberFormat.format(totalAttempts);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalAttemptsView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");


        SharedPreferences prefsC;
        // Read again here, so a theme stored after onCreate still applies to the dialog.
        prefsC = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsC.getInt("temaDegistirDeger", 0); // 0 is the default value

        if (themeIndex == 0) {
            Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons);
            topCard.setBackground(bg);
            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));


        }
        else {
            if (themeIndex == 1) {
                Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons_dark);
                topCard.setBackground(bg);
                titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextTitleNightMode)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));


            }
        }

        // Counts progressCount up by 1 until it reaches successRate, posting each step to the main
        // thread. There the bar, the percent text and both saved rates are updated. 75.0 gives 75
        // steps; 85.71 stops at 86, since 85 is still below it. The posted code shows the value
        // its own step reached.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCount < successRate) {
                    progressCount++;
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgress.setProgress(shownProgressCount);
                            successPercentView.setText(shownProgressCount + "%");
                            saveScoreToPrefs();
                            savePreviousRateToPrefs();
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
        t.start();

        // This read runs on the main thread before showDialogHigh returns, while the runnables
        // that overwrite this key go through mainHandler. None of them can have run yet, so
        // previousRate is what the last finished game stored, or 0 on the first game.
        prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", 0); // 0 is the default value

        // Counts previousProgressCount up to the stored previous rate, posting each value to the
        // previous-rate bar and text. For example, a stored 75 gives 75 steps and a stored 0 gives
        // none.
        Thread tPrevious = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCount < previousRate) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgress.setProgress(shownPreviousProgressCount);
                            previousPercentView.setText(shownPreviousProgressCount + "%");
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
        tPrevious.start();


        dialog.setCancelable(false);
        dialog.show();

        // Retry saves the colour, broadcasts and closes the dialog, but leaves the activity open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.colorChips);
                saveColorToPrefs();
                broadcastResult();
                dialog.dismiss();

            }
        });

        // Finish does the same and then ends the hosting activity.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.colorChips);
                saveColorToPrefs();
                broadcastResult();

                dialog.dismiss();
                getActivity().finish();

            }
        });


    }

    /**
     * Result dialog for a score difference of 3 or 4. It is built like showDialogHigh, but from
     * the two-button layout, with its title in titleViewB and colorChipsA as the saved colour.
     */
    private void showDialogMid() {

        CardView layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.elaborate_dialog_box_top_row_two_buttons, null);
        topCard = (CardView) layout.findViewById(R.id.top_card_gradient);
        leftCard = (CardView) layout.findViewById(R.id.left_card_gradient);
        centerCard = (CardView) layout.findViewById(R.id.center_card_gradient);
        rightCard = (CardView) layout.findViewById(R.id.right_card_gradient);
        bottomLeftCard = (CardView) layout.findViewById(R.id.bottom_left_card_gradient);
        bottomRightCard = (CardView) layout.findViewById(R.id.bottom_right_card_gradient);

        retryButton = (Button) layout.findViewById(R.id.button_retry);
        finishButton = (Button) layout.findViewById(R.id.button_continue);

        titleViewB = (TextView) layout.findViewById(R.id.title_b);
        totalLabel = (TextView) layout.findViewById(R.id.total_text);
        correctLabel = (TextView) layout.findViewById(R.id.sentences_correct_text);
        wrongLabel = (TextView) layout.findViewById(R.id.sentences_wrong_text);
        rateLabel = (TextView) layout.findViewById(R.id.score_text);
        previousRateLabel = (TextView) layout.findViewById(R.id.previous_score_text);

        totalAttemptsView = (TextView) layout.findViewById(R.id.total_percent);
        correctCountView = (TextView) layout.findViewById(R.id.correct_percent);
        wrongCountView = (TextView) layout.findViewById(R.id.wrong_percent);
        successPercentView = (TextView) layout.findViewById(R.id.current_percent);
        previousPercentView = (TextView) layout.findViewById(R.id.previous_percent);

        correctProgress = (ProgressBar) layout.findViewById(R.id.score_progress_bar);
        previousProgress = (ProgressBar) layout.findViewById(R.id.previous_score_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomLarge);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String total = numberFormat.format(totalAttempts);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalAttemptsView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");


        SharedPreferences prefsC;
        prefsC = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsC.getInt("temaDegistirDeger", 0); // 0 is the default value

        if (themeIndex == 0) {
            Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons);
            topCard.setBackground(bg);
            titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));

        }
        else {
            if (themeIndex == 1) {
                Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons_dark);
                topCard.setBackground(bg);
                titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextTitleNightMode)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));


            }
        }

        // Runs the same count-up as the High dialog. Every step rewrites both stored rates, so the
        // previous-rate file ends up holding this game's rate.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCount < successRate) {
                    progressCount++;
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgress.setProgress(shownProgressCount);
                            successPercentView.setText(shownProgressCount + "%");
                            saveScoreToPrefs();
                            savePreviousRateToPrefs();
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
        t.start();

        // Read before any posted step can run, for the same reason as in showDialogHigh, so it
        // shows the last game's rate.
        prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", 0); // 0 is the default value

        Thread tPrevious = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCount < previousRate) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgress.setProgress(shownPreviousProgressCount);
                            previousPercentView.setText(shownPreviousProgressCount + "%");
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
        tPrevious.start();

        dialog.setCancelable(false);
        dialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mid and Low both save colorChipsA, while High saves colorChips.
                colorValue = getResources().getString(R.string.colorChipsA);
                saveColorToPrefs();
                broadcastResult();
                dialog.dismiss();

            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.colorChipsA);
                saveColorToPrefs();
                broadcastResult();

                dialog.dismiss();
                getActivity().finish();

            }
        });


    }

    /**
     * Result dialog for a score difference below 3, that is, four or more wrong attempts. It
     * differs from showDialogMid only in its layout and in using titleViewC for the title.
     */
    private void showDialogLow() {

        CardView layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.elaborate_dialog_box_top_row_two_buttons_thirds, null);
        topCard = (CardView) layout.findViewById(R.id.top_card_gradient);
        leftCard = (CardView) layout.findViewById(R.id.left_card_gradient);
        centerCard = (CardView) layout.findViewById(R.id.center_card_gradient);
        rightCard = (CardView) layout.findViewById(R.id.right_card_gradient);
        bottomLeftCard = (CardView) layout.findViewById(R.id.bottom_left_card_gradient);
        bottomRightCard = (CardView) layout.findViewById(R.id.bottom_right_card_gradient);

        retryButton = (Button) layout.findViewById(R.id.button_retry);
        finishButton = (Button) layout.findViewById(R.id.button_continue);

        titleViewC = (TextView) layout.findViewById(R.id.title_c);
        totalLabel = (TextView) layout.findViewById(R.id.total_text);
        correctLabel = (TextView) layout.findViewById(R.id.sentences_correct_text);
        wrongLabel = (TextView) layout.findViewById(R.id.sentences_wrong_text);
        rateLabel = (TextView) layout.findViewById(R.id.score_text);
        previousRateLabel = (TextView)layout. findViewById(R.id.previous_score_text);

        totalAttemptsView = (TextView) layout.findViewById(R.id.total_percent);
        correctCountView = (TextView) layout.findViewById(R.id.correct_percent);
        wrongCountView = (TextView) layout.findViewById(R.id.wrong_percent);
        successPercentView = (TextView) layout.findViewById(R.id.current_percent);
        previousPercentView = (TextView) layout.findViewById(R.id.previous_percent);

        correctProgress = (ProgressBar) layout.findViewById(R.id.score_progress_bar);
        previousProgress = (ProgressBar) layout.findViewById(R.id.previous_score_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustomLarge);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String total = numberFormat.format(totalAttempts);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalAttemptsView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");


        SharedPreferences prefsC;
        prefsC = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsC.getInt("temaDegistirDeger", 0); // 0 is the default value

        if (themeIndex == 0) {
            Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons);
            topCard.setBackground(bg);
            titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayout)));


        }
        else {
            if (themeIndex == 1) {
                Drawable bg = getActivity().getResources().getDrawable(R.drawable.background_lessons_dark);
                topCard.setBackground(bg);
                titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextTitleNightMode)));
                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextHeaderLayoutNightMode)));


            }
        }

        // Same count-up as in the other two dialogs. The loop reads the shared progressCount
        // field, so it starts from wherever an earlier count-up left it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressCount < successRate) {
                    progressCount++;
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgress.setProgress(shownProgressCount);
                            successPercentView.setText(shownProgressCount + "%");
                            saveScoreToPrefs();
                            savePreviousRateToPrefs();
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
        t.start();

        // Read on the main thread before any step posted by t can overwrite the key.
        prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani2", 0); // 0 is the default value

        Thread tPrevious = new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgressCount < previousRate) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgress.setProgress(shownPreviousProgressCount);
                            previousPercentView.setText(shownPreviousProgressCount + "%");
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
        tPrevious.start();

        dialog.setCancelable(false);
        dialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.colorChipsA);
                saveColorToPrefs();
                broadcastResult();
                dialog.dismiss();

            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorValue = getResources().getString(R.string.colorChipsA);
                saveColorToPrefs();
                broadcastResult();

                dialog.dismiss();
                getActivity().finish();

            }
        });


    }


    /**
     * Dismisses a result dialog that is still open when the fragment's view is destroyed, so the
     * dialog window does not outlive it. Setting the field to null makes a second call do nothing.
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
