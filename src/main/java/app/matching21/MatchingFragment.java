/*
 * Runs a two-column matching round for six sentence pairs. onCreate reads the stored theme, and
 * onActivityCreated builds the pairs, shuffles a left pool and a right pool, and deals five
 * buttons per side. After that, taps flow through the left and right click listeners: a tap on one
 * side while the other side holds a selection becomes an attempt, judged by comparing the two
 * button tags and shown with circular reveals. Correct pairs slide out and the leftover pool
 * entries are dealt once. When all six pairs are matched, a tier dialog counts up the accuracy and
 * the stored previous accuracy on background threads, which write preferences through the
 * handlers' looper. The dialog's buttons store a color string and send a local broadcast.
 */
package app.matching21;

import app.pronoun5.SentencePair;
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

/**
 * Keeps all round state in fields shared by the listeners, the animator callbacks and the counting
 * threads. Nearly every method calls getActivity(), getContext() or getResources(), and these need
 * the fragment to be attached.
 */
public class MatchingFragment extends Fragment {

    /**
     * The two columns the buttons go into. They are found on the activity in onActivityCreated.
     * New buttons are inserted at index 0, and matched buttons are hidden rather than removed.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    /**
     * Raw lists of SentencePair objects, cast back at each read. allPairs keeps all six pairs and
     * gives the target count for matchedCount. The two pools hold what is still to be dealt and
     * are consumed from index 0.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;

    /**
     * Last touch point, in the touched button's own pixel coordinates. touchListener writes it on
     * every event it receives, and both match animations read it as the reveal centre.
     */
    private int touchX;
    private int touchY;

    /**
     * Null when no button is chosen on that side. Both are set during an attempt until its
     * animations end.
     */
    private Button selectedLeft;
    /**
     * Outside an attempt's animations, at most one of the two selections is set. A tap on one side
     * while the other side is set always starts an attempt instead of adding a second selection.
     */
    private Button selectedRight;

    /**
     * False while a match or mismatch animation runs.
     */
    private boolean inputEnabled = true;
    /**
     * Raised only at the end of a correct pair's slide-out. The round ends when it equals
     * allPairs.size(), which is six.
     */
    private int matchedCount = 0;

    /**
     * Pixel sizes computed once in onActivityCreated from the display size. The widths also set
     * how far buttons slide in and out, 1.5 widths each way.
     */
    private int buttonHeight;
    private int leftButtonWidth;
    private int rightButtonWidth;

    /**
     * Value views of the result dialog. They are looked up again from whichever tier layout is
     * inflated at the end of the round.
     */
    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView percentValueView;
    TextView previousValueView;

    /**
     * The dialog's two buttons. Both store the color choice and send the broadcast; only the exit
     * button also finishes the activity.
     */
    private Button nextButton;
    private Button exitButton;

    /**
     * Card views of the inflated dialog. resultCard receives the theme's card drawable.
     */
    CardView resultCard;
    CardView cardTotal;
    CardView cardCorrect;
    CardView cardWrong;
    CardView cardAccuracy;
    CardView cardPrevious;

    /**
     * The two bars move forward one step per posted runnable: one toward the current accuracy, the
     * other toward the stored previous accuracy.
     */
    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Pointed at the previous-accuracy preferences file each time it is used, both in the dialog
     * code and in savePreviousAccuracy.
     */
    SharedPreferences prefs;

    /**
     * Dialog title and label views. Only the title that matches the chosen tier is looked up; the
     * labels get their text and theme color in code.
     */
    public TextView highScoreTitle;
    public TextView midScoreTitle;
    public TextView lowScoreTitle;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    /**
     * Animated percent for the result dialog. It only increases and is written to preferences on
     * each step.
     */
    int score = 0;

    /**
     * Counts up to the stored previous accuracy for display only.
     */
    int previousAccuracy = 0;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. The counting
     * threads post their UI updates through these.
     */
    private Handler progressHandler = new Handler();
    /**
     * Separate from progressHandler so each counter posts to its own handler. Both are built on
     * the same thread, so they share one looper.
     */
    private Handler previousHandler = new Handler();

    /**
     * Doubles, so accuracyPercent divides without integer truncation.
     */
    public Double correctCount = 0.0;
    /**
     * Raised once per wrong attempt. Together with correctCount it gives netScore, which picks the
     * dialog tier.
     */
    public Double wrongCount = 0.0;
    /**
     * correctCount minus wrongCount. It stays null until the first attempt.
     */
    public Double netScore;
    /**
     * totalAttempts and accuracyPercent are set only when the round ends, just before the counting
     * threads compare score against accuracyPercent.
     */
    public Double totalAttempts;
    public Double accuracyPercent;
    /**
     * Formatter for the default locale. Each tier sets its maximum fraction digits to 2 before
     * formatting the three counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * 0 and 1 are the only handled values. Every switch on it has no default, so any other value
     * skips the styling or selection in that switch. It is read in onCreate and read again when a
     * dialog is built.
     */
    int themeMode;

    /**
     * Set from a string resource by a dialog button on the line just before saveColor writes it.
     */
    String colorChoice;

    /**
     * Registered on every button of both columns next to a click listener. It only records
     * coordinates and logs, then lets the event go on.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Coordinates are relative to the touched button. They are kept as the centre of the
            // next circular reveal.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            int action = motionEvent.getAction();

            String message = null;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                // Other actions, such as cancel, have already updated touchX and touchY above, but
                // they are not logged.
                default:
                    return false;
            }

            // Only down, move and up get here, each logged under the tag BoardFragment.
            Log.i("BoardFragment", message);

            // Returning false leaves the event unconsumed, so the button's click listener still
            // fires afterwards.
            return false;
        }
    };

    /**
     * Handles taps on left-column buttons. A tap either starts an attempt against the chosen right
     * button or moves the left selection. Which side was chosen first does not matter, since the
     * right listener mirrors this logic.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Blocks taps while a match or mismatch animation runs. It is set back to true by
            // animateWrongMatch's end callbacks, or after the slide-out in
            // animateMatchedOutAndShowResult.
            if (inputEnabled == false) return;

            // If a right button is already chosen, this tap completes an attempt. Otherwise it
            // only moves the left selection.
            if (selectedRight != null) {
                // The tapped button is not tinted as selected here. The reveal tints both buttons
                // correct or wrong.
                selectedLeft = (Button) view;

                // A match is decided by the tags alone. onActivityCreated and addNewButtonPair set
                // each tag to the id of the pair whose text the button shows.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;

                    // animateCorrectMatch's end callback, which can finish the round, fires only
                    // after the 400 ms reveal. The count raised on the next line is already in
                    // place by then.
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;

                    // The reveal tints both buttons wrong. Their end callbacks restore the normal
                    // tint and clear both selections.
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                // Kept current after every attempt. The end of the round computes it again from
                // the same counts.
                netScore = correctCount - wrongCount;

            } else {

                // Only theme values 0 and 1 are handled. For any other value this branch does
                // nothing, so the tap records no selection.
                switch (themeMode) {
                    // Theme 0 uses buttonSelectedColor and theme 1 uses buttonSelectedColor2;
                    // otherwise the two cases behave alike. Tapping the already chosen button
                    // again just keeps it chosen and tinted.
                    case 0:
                        // Tapping another left button moves the highlight: the earlier one returns
                        // to the normal tint.
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor)));
                            selectedLeft = (Button) view;
                        } else {
                            // First left selection, so there is no earlier button to restore.
                            selectedLeft = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor)));
                        }
                        break;
                    case 1:
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor2)));
                            selectedLeft = (Button) view;
                        } else {
                            selectedLeft = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor2)));
                        }
                        break;
                }
            }

        }
    };

    /**
     * Right-column counterpart of leftClickListener with the sides swapped. A right selection
     * waits until a left button is tapped.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same guard as the left side. While an attempt's animations run, taps on either
            // column do nothing.
            if (inputEnabled == false) return;

            // Mirrors the left listener: a chosen left button makes this tap an attempt, otherwise
            // it moves the right selection.
            if (selectedLeft != null) {
                // Both selection fields now hold the attempt's two buttons.
                // animateMatchedOutAndShowResult reads them after a correct match.
                selectedRight = (Button) view;

                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;

                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;

                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }

                netScore = correctCount - wrongCount;

            } else {
                // Same theme handling as the left side: only values 0 and 1 record a selection.
                switch (themeMode) {
                    case 0:
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor)));
                            selectedRight = (Button) view;
                        } else {
                            selectedRight = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor)));
                        }
                        break;
                    case 1:
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor2)));
                            selectedRight = (Button) view;
                        } else {
                            selectedRight = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonSelectedColor2)));
                        }
                        break;
                }
            }

        }
    };
    /**
     * Set to whichever tier dialog is shown, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Requires the fragment to be attached, since getActivity() is dereferenced. Example: a 1080
     * px wide display gives 600 px left buttons (1080 / 1.8) and 432 px right buttons (1080 /
     * 2.5), leaving 48 px for margins.
     */
    private int computeLeftButtonWidth() {
        // Display.getSize reports the app's display area in pixels, which may leave out system
        // decorations such as a navigation bar.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The cast truncates toward zero, so a 1000 px wide display gives 555 rather than 555.55.
        return (int) (size.x / 1.8);
    }

    /**
     * Same display read as computeLeftButtonWidth but divided by 2.5. For example, 1000 px wide
     * gives 400 px and 720 px gives 288 px.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * A 1920 px tall display gives 270 px (1920 / 7.1, truncated). Only right buttons take this
     * height; left buttons size to their text.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // 2000 px tall gives 281 (2000 / 7.1 is about 281.69, truncated).
        return (int) (size.y / 7.1);
    }

    /**
     * Deals the head of each pool as a new top button on its side and slides it in from
     * off-screen. Both pools must be non-empty. The left and right entries are drawn independently
     * and need not belong to the same pair.
     */
    private void addNewButtonPair() {

        // getContext() must be non-null here. The only call comes from the slide-out end callback,
        // while the round is still on screen.
        final Button leftButton = new Button(getContext());
        leftButton.setText(((SentencePair) (leftPool.get(0))).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Only left buttons dealt later get this 100 px minimum height; the five dealt in
        // onActivityCreated do not.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        // Theme 0 or 1 picks the box drawable and text color. Any other value leaves the
        // platform's default button look.
        switch(themeMode) {
            case 0:
                leftButton.setBackground(getResources().getDrawable(R.drawable.order_box_night));
                leftButton.setTextColor(getResources().getColor(R.color.orderButtonTextColor));
                break;
            case 1:
                leftButton.setBackground(getResources().getDrawable(R.drawable.order_box_pink));
                leftButton.setTextColor(getResources().getColor(R.color.textPrimary));
                break;
        }

        LinearLayout.LayoutParams leftButtonMargins = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins come from integer resources, used as pixels, in the order left, top, right,
        // bottom. The bottom reuses the left value, as it does for every button built here.
        leftButtonMargins.setMargins(getResources().getInteger(R.integer.leftMarginsButton), getResources().getInteger(R.integer.topMarginsButton), getResources().getInteger(R.integer.rightMarginsButton), getResources().getInteger(R.integer.leftMarginsButton));
        leftButton.setLayoutParams(leftButtonMargins);

        leftButton.setGravity(Gravity.CENTER);

        // Read from the same head entry as the text, before the remove below, so each button's
        // text and id belong to the same pair.
        leftButton.setTag(((SentencePair) (leftPool.get(0))).getId());
        leftButton.setOnClickListener(leftClickListener);
        // The touch listener records the reveal centre for an attempt whose last tap lands on this
        // button.
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column.
        leftLayout.addView(leftButton, 0);

        // Starts 1.5 widths to the left, fully clear of its column, and eases to its laid-out
        // place in 700 ms.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0f);
        // Starts and ends slowly and is fastest in the middle, so the button settles softly into
        // place.
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Input was re-enabled just before this method was called, so the new buttons can be
        // tapped while they are still sliding in.
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Removed only after the text and tag have been read from the head.
        leftPool.remove(0);

        // The right head can belong to a different pair than the left head just dealt, because the
        // two pools were shuffled separately.
        final Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair) (rightPool.get(0))).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed height from computeButtonHeight; left buttons get only a
        // minimum height.
        rightButton.setHeight(buttonHeight);
        switch(themeMode) {
            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.order_box_night));
                rightButton.setTextColor(getResources().getColor(R.color.orderButtonTextColor));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.order_box_pink));
                rightButton.setTextColor(getResources().getColor(R.color.textPrimary));
                break;
        }

        LinearLayout.LayoutParams rightButtonMargins = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        rightButtonMargins.setMargins(getResources().getInteger(R.integer.leftMarginsButton), getResources().getInteger(R.integer.topMarginsButton), getResources().getInteger(R.integer.rightMarginsButton), getResources().getInteger(R.integer.leftMarginsButton));
        rightButton.setLayoutParams(rightButtonMargins);
        rightButton.setTextSize(13);

        // The tag links this button to the left button with the same id, wherever that one sits in
        // its column.
        rightButton.setTag(((SentencePair) (rightPool.get(0))).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightLayout.addView(rightButton, 0);

        // Mirror of the left slide-in: starts 1.5 right-button widths to the right.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        // Both pools are now one shorter. With six pairs and five dealt per side they are empty
        // after this, so every later match goes to the else branch.
        rightPool.remove(0);
    }

    /**
     * Plays the correct-match feedback. Both buttons get a circular reveal, with the correct tint
     * set as it starts, and the left reveal's end hands over to animateMatchedOutAndShowResult.
     * inputEnabled stays false throughout, since nothing here sets it back.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal and is used for both reveals, e.g. 600 x 270
        // gives about 658. Both reveals are centred on the last touch point, measured on whichever
        // button was tapped last.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // The centre is the last touch point, in the tapped button's coordinates, and it is reused
        // on the other button. Each reveal redraws its button outward from that point.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        // Equal durations, so the two reveals run side by side.
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                switch (themeMode) {
                    case 0:
                        // Theme 0 uses buttonCorrectColor and theme 1 uses buttonCorrectColor2.
                        // The tint is set as the reveal starts, so the new color spreads out from
                        // the touch point.
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonCorrectColor)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonCorrectColor2)));
                        break;
                }

            }
            // Only the left reveal's end continues the round. The right reveal has the same 400 ms
            // duration, so both finish together.
            @Override
            public void onAnimationEnd(Animator animator) {
                animateMatchedOutAndShowResult();
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                switch (themeMode) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonCorrectColor)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonCorrectColor2)));
                        break;
                }

            }
            @Override
            public void onAnimationEnd(Animator animator) {}
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // Both are started in the same call, so neither waits for the other.
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Plays the wrong-match feedback with the same reveal geometry as animateCorrectMatch but with
     * wrong tints. Each end callback restores the normal tint, clears its side's selection and
     * re-enables input. The buttons stay on screen for another attempt.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                switch (themeMode) {
                    case 0:
                        // The wrong tint lasts only for the reveal's 400 ms. It is then reset to
                        // buttonNormalColor in both themes.
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWrongColor)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWrongColor2)));
                        break;
                }

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Each side resets its own tint and selection when its own reveal ends. Both set
                // inputEnabled, so input resumes when the first of the two 400 ms reveals ends.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                selectedLeft = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                switch (themeMode) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWrongColor)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWrongColor2)));
                        break;
                }

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores buttonNormalColor, the same tint a selection switch gives a button it
                // leaves, in both themes.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonNormalColor)));
                selectedRight = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Finishes a correct attempt. It slides the pair off to the sides, hides the two buttons and
     * clears both selections. It then either deals the leftover pool entries or, once every pair
     * is matched, builds and shows the result dialog for the tier that netScore picks.
     */
    private void animateMatchedOutAndShowResult() {
        // Slides the matched pair out in opposite directions, 1.5 button widths each, over 300 ms.
        // It reads selectedLeft and selectedRight, so both must still hold the matched pair when
        // the left reveal ends.
        ObjectAnimator fadeOutAnimatorLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator fadeOutAnimatorRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightButtonWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOutAnimatorLeft, fadeOutAnimatorRight);

        // Setting the interpolator and the duration on the set applies them to both child
        // animators.
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // Matched buttons are hidden with GONE, not removed, so they stay in the layouts
                // as children.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Clearing both selections before dealing keeps the next tap from pairing with a
                // hidden button.
                selectedLeft = null;
                selectedRight = null;
                // Re-enabled before dealing, so taps are accepted while new buttons slide in and
                // while the dialog is being built.
                inputEnabled = true;
                // Counted only here, after the pair has left the screen.
                matchedCount += 1;

                // Both pools start with six entries and five are dealt per side at start. Each
                // addNewButtonPair call takes one from each, so the pools shrink together and this
                // is true only after the first match.
                if (rightPool.size() != 0 || leftPool.size() != 0) {
                    // After the first match this deals the single leftover entry on each side. No
                    // later match reaches this branch.
                    addNewButtonPair();
                } else {
                    // Each correct match adds one to matchedCount. With six pairs this holds only
                    // after all six are matched, so correctCount is always 6 here and netScore is
                    // 6 minus the wrong attempts.
                    if (matchedCount == allPairs.size()) {

                        netScore = correctCount-wrongCount;
                        totalAttempts = correctCount+wrongCount;
                        // Worked example: 6 correct and 2 wrong give totalAttempts 8 and
                        // accuracyPercent 75.0. 6 correct and 3 wrong give 66.666…
                        accuracyPercent = (correctCount/totalAttempts)*100;


                        // High tier: because correctCount is fixed at 6, this is reached with at
                        // most one wrong attempt (6 - 1 = 5). The three tier conditions do not
                        // overlap, so exactly one dialog is built.
                        if(netScore>=5){

                            // The layout root must be a CardView or this cast throws. The layout
                            // must also contain every id looked up below.
                            View inflatedLayout = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.custom_dialog_night_high,null);
                            // Every view is looked up from the inflated root, not from the
                            // fragment, and kept in the shared fields that the posted runnables
                            // use. Among these lookups, only the title view differs between tiers.
                            resultCard = inflatedLayout.findViewById(R.id.resultCard);
                            cardTotal = inflatedLayout.findViewById(R.id.cardTotal);
                            cardCorrect = inflatedLayout.findViewById(R.id.cardCorrect);
                            cardWrong = inflatedLayout.findViewById(R.id.cardWrong);
                            cardAccuracy = inflatedLayout.findViewById(R.id.cardAccuracy);
                            cardPrevious = inflatedLayout.findViewById(R.id.cardPrevious);
                            nextButton = inflatedLayout.findViewById(R.id.btnNext);
                            exitButton = inflatedLayout.findViewById(R.id.btnExit);
                            highScoreTitle = inflatedLayout.findViewById(R.id.highScoreTitle);
                            totalLabel = inflatedLayout.findViewById(R.id.totalLabel);
                            correctLabel = inflatedLayout.findViewById(R.id.correctLabel);
                            wrongLabel = inflatedLayout.findViewById(R.id.wrongLabel);
                            accuracyLabel = inflatedLayout.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = inflatedLayout.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = inflatedLayout.findViewById(R.id.totalValueView);
                            correctValueView = inflatedLayout.findViewById(R.id.correctValueView);
                            wrongValueView = inflatedLayout.findViewById(R.id.wrongValueView);
                            percentValueView = inflatedLayout.findViewById(R.id.percentValueView);
                            previousValueView = inflatedLayout.findViewById(R.id.previousValueView);
                            correctProgressBar = inflatedLayout.findViewById(R.id.correctProgressBar);
                            previousProgressBar = inflatedLayout.findViewById(R.id.previousProgressBar);
                            // Counts are whole numbers, so they print without decimals, e.g. 8.0
                            // shows as "8". Grouping and digit style follow the default locale.
                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well as in the final local. The listeners
                            // below close this dialog, and onDestroyView can reach it too.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogStyle);
                            dialog.setContentView(inflatedLayout);
                            // A transparent window background leaves only the card's own drawable
                            // visible around the content.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);

                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);

                            // The labels are written in code, so all three tier layouts show the
                            // same label text.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences, so the dialog follows the
                            // stored value at the end of the round.
                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = shared.getInt("temaDegistirDeger", 0);

                            // Theme 0 uses the night card with lightBlue text. Theme 1 uses the
                            // pink card, dialogTitleColor for the title and textSecondary for the
                            // labels. Any other value keeps the layout's own look.
                            switch (themeMode) {
                                case 0:
                                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.high_score_card_night);
                                    resultCard.setBackground(resultCardDrawable);
                                    highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    break;
                                case 1:
                                    Drawable resultCardDrawable2 = getActivity().getResources().getDrawable(R.drawable.high_score_card_pink);
                                    resultCard.setBackground(resultCardDrawable2);
                                    highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleColor)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    break;
                            }

                            // Counts score up on a background thread and posts a UI update to
                            // progressHandler for each step. With sleep(0) the loop does not pace
                            // itself, so the steps queue up on the handler and run in order.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter stops at the first whole number not below
                                    // accuracyPercent, so 66.67 ends at 67 and 75.0 ends at 75.
                                    // score starts at 0 and is never reset, so this climbs only
                                    // once per fragment instance.
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        final int shownScore = score;

                                        // Each posted runnable touches views and preferences. It
                                        // runs on the handler's looper rather than on this worker
                                        // thread.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The runnable shows the value its own step reached.
                                                correctProgressBar.setProgress(shownScore);
                                                percentValueView.setText(shownScore + "%");

                                                // Each step stores the shown value twice: as this
                                                // test's score and as the previous accuracy the next
                                                // session will display.
                                                saveScore();
                                                savePreviousAccuracy();

                                            }
                                        });

                                        // Thread.sleep(0) pauses for no set time. An interrupt
                                        // would only be printed, and the loop would go on.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            thread.start();


                            // The posted saves run on the handlers' looper. When that is the main
                            // thread, they run only after this callback returns. So this read
                            // still returns the value stored by the last finished session, or 0 on
                            // first play.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            // 0 when the key has never been written. In that case prevThread posts
                            // nothing and the bar keeps its starting value.
                            int savedPreviousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", 0);

                            // Counts previousAccuracy up to the stored value on a second thread
                            // and posts each step to previousHandler. Unlike the score runnables,
                            // these write no preferences.
                            Thread prevThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // savedPreviousAccuracy is captured as an effectively final
                                    // local, so saves made while this runs do not move the target.
                                    while (previousAccuracy < savedPreviousAccuracy) {
                                        previousAccuracy++;
                                        final int shownPreviousAccuracy = previousAccuracy;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousAccuracy);
                                                previousValueView.setText(shownPreviousAccuracy + "%");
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

                            // Both threads run side by side. Their posted updates interleave on
                            // the looper, but each bar only moves forward.
                            prevThread.start();

                            // Not cancelable, so the dialog closes only through the next or exit
                            // button.
                            dialog.setCancelable(false);

                            // Updates posted before this point still apply, because their views
                            // already exist in the inflated layout.
                            dialog.show();

                            // Next only closes the dialog. The board stays empty, since every pair
                            // has been matched.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The high tier stores choice1; the mid and low tiers store
                                    // choice2.
                                    colorChoice = getResources().getString(R.string.choice1);
                                    // saveColor's commit finishes before the broadcast is sent, so
                                    // the stored color is in place first.
                                    saveColor();
                                    // Next sends the same broadcast as exit but leaves the
                                    // activity running.
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.choice1);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // The activity is finished only after the dialog is dismissed
                                    // and the result broadcast has been sent.
                                    getActivity().finish();
                                }
                            });

                        }
                        // Mid tier: two or three wrong attempts, giving netScore 4 or 3.
                        if (netScore>=3 && netScore<5){

                            // Same steps as the high tier, using the mid layout and midScoreTitle
                            // in place of highScoreTitle. The root cast to CardView and each
                            // lookup put the same demands on this layout.
                            View inflatedLayout = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.custom_dialog_night_mid,null);
                            resultCard = inflatedLayout.findViewById(R.id.resultCard);
                            cardTotal = inflatedLayout.findViewById(R.id.cardTotal);
                            cardCorrect = inflatedLayout.findViewById(R.id.cardCorrect);
                            cardWrong = inflatedLayout.findViewById(R.id.cardWrong);
                            cardAccuracy = inflatedLayout.findViewById(R.id.cardAccuracy);
                            cardPrevious = inflatedLayout.findViewById(R.id.cardPrevious);
                            nextButton = inflatedLayout.findViewById(R.id.btnNext);
                            exitButton = inflatedLayout.findViewById(R.id.btnExit);
                            midScoreTitle = inflatedLayout.findViewById(R.id.midScoreTitle);
                            totalLabel = inflatedLayout.findViewById(R.id.totalLabel);
                            correctLabel = inflatedLayout.findViewById(R.id.correctLabel);
                            wrongLabel = inflatedLayout.findViewById(R.id.wrongLabel);
                            accuracyLabel = inflatedLayout.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = inflatedLayout.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = inflatedLayout.findViewById(R.id.totalValueView);
                            correctValueView = inflatedLayout.findViewById(R.id.correctValueView);
                            wrongValueView = inflatedLayout.findViewById(R.id.wrongValueView);
                            percentValueView = inflatedLayout.findViewById(R.id.percentValueView);
                            previousValueView = inflatedLayout.findViewById(R.id.previousValueView);
                            correctProgressBar = inflatedLayout.findViewById(R.id.correctProgressBar);
                            previousProgressBar = inflatedLayout.findViewById(R.id.previousProgressBar);
                            percentFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog, so onDestroyView can dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogStyle);
                            dialog.setContentView(inflatedLayout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);

                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = shared.getInt("temaDegistirDeger", 0);

                            // The mid tier reuses the high-score card drawables for both themes.
                            switch (themeMode) {
                                case 0:
                                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.high_score_card_night);
                                    resultCard.setBackground(resultCardDrawable);
                                    midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    break;
                                case 1:
                                    Drawable resultCardDrawable2 = getActivity().getResources().getDrawable(R.drawable.high_score_card_pink);
                                    resultCard.setBackground(resultCardDrawable2);
                                    midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleColor)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    break;
                            }

                            // In this tier accuracyPercent is 75.0 with two wrong attempts (6 of
                            // 8) or about 66.67 with three (6 of 9), so the bar stops at 75 or 67.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        final int shownScore = score;

                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                percentValueView.setText(shownScore + "%");

                                                saveScore();
                                                savePreviousAccuracy();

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

                            thread.start();


                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            // As in the high tier, this read runs before any posted save, so it
                            // returns the value of the last finished session.
                            int savedPreviousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", 0);

                            Thread prevThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousAccuracy < savedPreviousAccuracy) {
                                        previousAccuracy++;
                                        final int shownPreviousAccuracy = previousAccuracy;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousAccuracy);
                                                previousValueView.setText(shownPreviousAccuracy + "%");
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

                            prevThread.start();

                            dialog.setCancelable(false);

                            dialog.show();

                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The mid and low tiers store choice2 from both of their
                                    // buttons.
                                    colorChoice = getResources().getString(R.string.choice2);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.choice2);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // Same order as the high tier: store the color, broadcast,
                                    // dismiss, then finish.
                                    getActivity().finish();
                                }
                            });

                        }
                        // Low tier: four or more wrong attempts. netScore can go negative, e.g. 6
                        // correct and 8 wrong give -2.
                        if (netScore<3){

                            // Low-tier layout with lowScoreTitle. Four wrong attempts give
                            // netScore 2 and accuracy 60 (6 of 10), and each further wrong attempt
                            // lowers both.
                            View inflatedLayout = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.custom_dialog_night_low,null);
                            resultCard = inflatedLayout.findViewById(R.id.resultCard);
                            cardTotal = inflatedLayout.findViewById(R.id.cardTotal);
                            cardCorrect = inflatedLayout.findViewById(R.id.cardCorrect);
                            cardWrong = inflatedLayout.findViewById(R.id.cardWrong);
                            cardAccuracy = inflatedLayout.findViewById(R.id.cardAccuracy);
                            cardPrevious = inflatedLayout.findViewById(R.id.cardPrevious);
                            nextButton = inflatedLayout.findViewById(R.id.btnNext);
                            exitButton = inflatedLayout.findViewById(R.id.btnExit);
                            lowScoreTitle = inflatedLayout.findViewById(R.id.lowScoreTitle);
                            totalLabel = inflatedLayout.findViewById(R.id.totalLabel);
                            correctLabel = inflatedLayout.findViewById(R.id.correctLabel);
                            wrongLabel = inflatedLayout.findViewById(R.id.wrongLabel);
                            accuracyLabel = inflatedLayout.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = inflatedLayout.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = inflatedLayout.findViewById(R.id.totalValueView);
                            correctValueView = inflatedLayout.findViewById(R.id.correctValueView);
                            wrongValueView = inflatedLayout.findViewById(R.id.wrongValueView);
                            percentValueView = inflatedLayout.findViewById(R.id.percentValueView);
                            previousValueView = inflatedLayout.findViewById(R.id.previousValueView);
                            correctProgressBar = inflatedLayout.findViewById(R.id.correctProgressBar);
                            previousProgressBar = inflatedLayout.findViewById(R.id.previousProgressBar);
                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog, like the other tiers.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogStyle);
                            dialog.setContentView(inflatedLayout);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotal = percentFormat.format(totalAttempts);
                            String formattedCorrect = percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);

                            totalValueView.setText(formattedTotal);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = shared.getInt("temaDegistirDeger", 0);

                            // Same theme styling as the other tiers, with lowScoreTitle taking the
                            // title color.
                            switch (themeMode) {
                                case 0:
                                    Drawable resultCardDrawable = getActivity().getResources().getDrawable(R.drawable.high_score_card_night);
                                    resultCard.setBackground(resultCardDrawable);
                                    lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                    break;
                                case 1:
                                    Drawable resultCardDrawable2 = getActivity().getResources().getDrawable(R.drawable.high_score_card_pink);
                                    resultCard.setBackground(resultCardDrawable2);
                                    lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleColor)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
                                    break;
                            }

                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Here accuracyPercent is at most 60.0. For example, 6 of 11
                                    // gives about 54.55, so the counter stops at 55.
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        final int shownScore = score;

                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                percentValueView.setText(shownScore + "%");

                                                saveScore();
                                                savePreviousAccuracy();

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

                            thread.start();


                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            // Returns 0 on first play, which leaves the previous-accuracy bar
                            // unmoved.
                            int savedPreviousAccuracy = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", 0);

                            Thread prevThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousAccuracy < savedPreviousAccuracy) {
                                        previousAccuracy++;
                                        final int shownPreviousAccuracy = previousAccuracy;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousAccuracy);
                                                previousValueView.setText(shownPreviousAccuracy + "%");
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

                            prevThread.start();

                            dialog.setCancelable(false);

                            dialog.show();

                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The low tier stores choice2, the same value as the mid tier.
                                    colorChoice = getResources().getString(R.string.choice2);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.choice2);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // The activity finishes only after the broadcast and the
                                    // dismiss.
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animatorSet.start();
    }

    /**
     * Slides the dealt buttons of both columns in from off-screen. All the animators start
     * together, and the growing durations make the lower buttons settle first. The loop counter
     * rises while the child index falls, so index 4 - i must exist for each i.
     */
    private void animateExistingButtons() {
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            // Walks the children in reverse. With five children, i = 0 animates the bottom button
            // (index 4) in 400 ms and i = 4 animates the top one (index 0) in 680 ms. The index
            // assumes exactly five children, which holds only at the call from onActivityCreated.
            Button button = (Button) leftLayout.getChildAt(4 - i);
            // Same starting offset as addNewButtonPair's slide-in: 1.5 left-button widths to the
            // left.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // Mirrors the left loop: starts 1.5 right-button widths to the right, with the same
        // staggered durations.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            Button button = (Button) rightLayout.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0f);
            animator.setDuration(400 + i * 70); // Her buton için biraz daha gecikmeli animasyon
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Sends the same intent name with extra "1" on every finish, so it carries no score.
     */
    private void sendResultBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this app
        // process receive it.
        Intent resultIntent = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder2");
        resultIntent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
    }

    /**
     * commit() writes synchronously on the calling thread. It runs once per counter step from the
     * posted runnables.
     */
    private void saveScore() {
        // Writes the field score as it stands when this runs, not a value passed in.
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        // Overwritten on each counting step, so the last write leaves the final count.
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri2", score);
        editor.commit();
    }

    private void savePreviousAccuracy() {
        // Same per-step pattern as saveScore, but into the file and key the dialog reads as the
        // previous accuracy. This also leaves prefs pointing at that file.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Overwrites the previous-accuracy key with the current score. The next session's dialog
        // therefore shows this session's result as the previous one.
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores the tier's color string. Both dialog buttons call this before broadcasting.
     */
    private void saveColor() {
        // commit writes to storage before returning, so the value is saved when the method ends.
        SharedPreferences shared = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        // colorChoice must be set before this call. Each dialog button sets it on the line before.
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri2", colorChoice);
        editor.commit();
    }

    /**
     * Only passes through to the superclass. The board is set up in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host that this fragment contributes to the options menu.
        setHasOptionsMenu(true);

        // Looked up on the activity rather than on the fragment view, so both layouts must be in
        // the activity's hierarchy when this runs.
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftLayout);
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightLayout);

        // Created fresh on each call, then filled from allPairs below and consumed from index 0.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Ids 0 to 5 link each left sentence to its right rewrite. Every button's tag holds that
        // id, and a match compares the tags.
        allPairs.add(new SentencePair("Katrin schenkt mir den Füller.", "Katrin schenkt ihn mir.", 0));
        allPairs.add(new SentencePair("Der Mann gibt der Frau die Rosen.", "Der Mann gibt sie ihr.", 1));
        allPairs.add(new SentencePair("Der Mann gibt dem Jungen die Tasche.", "Der Mann gibt sie ihm.", 2));
        allPairs.add(new SentencePair("Katrin schenkt mir das Heft.", "Katrin schenkt es mir.", 3));
        allPairs.add(new SentencePair("Du leihst Julia das Buch.", "Du leihst es ihr.", 4));
        allPairs.add(new SentencePair("Du leihst Martin das Buch.", "Du leihst es ihm.", 5));

        // Both pools hold the same pair objects; only their order differs after shuffling.
        for (Object pair : allPairs) {
            // Each pair goes into both pools, so every id appears once on each side.
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes must exist before any button is created, since both deal loops and
        // addNewButtonPair read them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left and right pools are shuffled independently, so the one entry left undealt on
        // each side may differ. In that case only four pairs on screen can be matched at first.
        // The missing partners arrive together after the first match, when addNewButtonPair deals
        // both leftovers.
        Collections.shuffle(leftPool);

        // Exactly five of the six pairs are dealt per side, leaving one entry in each pool for
        // addNewButtonPair.
        for (int i = 0; i < 5; i++) {
            // Each step reads the head for text and tag, appends the button, then removes the
            // head, so the five dealt entries come off in shuffled order.
            Button button = new Button(getContext());

            button.setText(((SentencePair) (leftPool.get(0))).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            // Unlike addNewButtonPair, these left buttons get no minimum height and are not slid
            // in one by one; animateExistingButtons moves them all afterwards.
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftButtonMargins = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            leftButtonMargins.setMargins(getResources().getInteger(R.integer.leftMarginsButton), getResources().getInteger(R.integer.topMarginsButton), getResources().getInteger(R.integer.rightMarginsButton), getResources().getInteger(R.integer.leftMarginsButton));
            button.setLayoutParams(leftButtonMargins);

            button.setTextSize(13);

            button.setGravity(Gravity.CENTER);

            switch(themeMode) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.order_box_night));
                    button.setTextColor(getResources().getColor(R.color.orderButtonTextColor));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.order_box_pink));
                    button.setTextColor(getResources().getColor(R.color.textPrimary));
                    break;
            }

            button.setTag(((SentencePair) (leftPool.get(0))).getId());

            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // addView without an index appends, so the first dealt button ends up at the top of
            // the column.
            leftLayout.addView(button);
            leftPool.remove(0);
        }

        // Shuffled separately from the left pool, so the right column's order is independent of
        // the left.
        Collections.shuffle(rightPool);

        // Same dealing loop for the right column, using each entry's right text and the fixed
        // button height.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());

            button.setText(((SentencePair) (rightPool.get(0))).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams rightButtonMargins = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            rightButtonMargins.setMargins(getResources().getInteger(R.integer.leftMarginsButton), getResources().getInteger(R.integer.topMarginsButton), getResources().getInteger(R.integer.rightMarginsButton), getResources().getInteger(R.integer.leftMarginsButton));
            button.setLayoutParams(rightButtonMargins);

            // Fixed height, matching the right buttons that addNewButtonPair creates later.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            switch(themeMode) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.order_box_night));
                    button.setTextColor(getResources().getColor(R.color.orderButtonTextColor));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.order_box_pink));
                    button.setTextColor(getResources().getColor(R.color.textPrimary));
                    break;
            }

            button.setTag(((SentencePair) (rightPool.get(0))).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            // After both loops, each pool holds exactly one entry.
            rightLayout.addView(button);
            rightPool.remove(0);
        }
        // Runs while each layout holds exactly the five dealt buttons, which the reverse indexing
        // in animateExistingButtons relies on.
        animateExistingButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before onActivityCreated so the dealt buttons use the stored theme. It defaults to
        // 0 when nothing is stored.
        SharedPreferences shared = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = shared.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the fragment's layout without attaching it. The two columns are looked up later on
     * the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_pronoun_match, container, false);

        return view;
    }

    /**
     * Dismisses any result dialog when the view goes away, then drops the reference so a second
     * call does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until a round has ended, and again after an earlier onDestroyView.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
