/*
 * Runs a matching quiz with two columns of buttons, one holding the getLeft() text and the other
 * the getRight() text of five SentencePair items, and shows a scored result dialog once every pair
 * is matched. onCreate reads the theme index, and onActivityCreated builds the pairs, fills both
 * shuffled columns and slides them in. The two click listeners then drive play: choosing one
 * button on each side starts animateMatchPair or animateMismatchPair, and the shared ready flag
 * blocks input until those animators finish. A correct pair slides out in animateSelectionOut,
 * which counts matches and, after the last one, picks one of three dialog layouts by correct minus
 * wrong. Each dialog counts two percentage bars up on worker threads that post to main-thread
 * handlers, storing the score in SharedPreferences as it goes; its buttons save a color string,
 * send a local broadcast and close.
 */
package app.quiz14;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Needs to be hosted by a FragmentActivity, because onActivityCreated casts getContext() to one to
 * find the two column layouts. All game state lives in instance fields that the listeners and
 * animator callbacks share, and all of them run on the main thread except the two counting loops
 * in the result dialog.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Column containers found by id through the activity. onActivityCreated appends buttons to
     * them, while addNextPairButtons inserts at index 0, so new rows appear at the top.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    /**
     * Raw lists of SentencePair. allPairs fixes how many matches end the game (five here). The two
     * pending lists hold pairs not yet shown on their side; each is shuffled on its own, and
     * entries are always taken from the front with get(0) and then remove(0).
     */
    private List allPairs;
    private List leftPending;
    private List rightPending;

    /**
     * Last touch point, in the touched button's own pixel coordinates, written by touchListener
     * before the click fires. The reveal animations use it as the circle center for both buttons,
     * so the center comes from whichever button was tapped last.
     */
    private int touchX;
    private int touchY;

    /**
     * At most one selection per column. As soon as both are non-null the listener compares them,
     * so both are set only while an outcome animation runs; the animation end callbacks set them
     * back to null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Sizes computed once from the screen size in onActivityCreated. The widths also set the slide
     * distance of every translation animation, which is 1.5 times the column width so a button
     * starts or ends fully off screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Buttons of whichever result dialog was built last; each dialog branch overwrites them before
     * wiring its click listeners.
     */
    private Button primaryButton;
    private Button secondaryButton;


    /**
     * Input gate for both click listeners. It turns false the moment a second button completes a
     * pair attempt and turns true again only in the end callbacks of the mismatch reveal or the
     * match slide-out, so taps during an animation are dropped instead of queued.
     */
    private boolean ready = true;
    /**
     * Raised once per correctly matched pair, in animateSelectionOut after the pair has slid out;
     * the result dialog opens when it equals allPairs.size() and both pending lists are empty.
     */
    private int matchedCount = 0;
    /**
     * Current values of the two dialog count-ups. Worker threads raise them one step at a time,
     * and the posted UI runnables and persistScore read them; both start at 0.
     */
    int animatedScore = 0;
    int animatedPreviousRate = 0;
    SharedPreferences prefs;
    String selectedColor;

    /**
     * Created during field initialization with the no-argument constructor, so they post to the
     * looper of the thread that constructs the fragment; the posted runnables change views, so
     * that must be the main thread.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    public TextView headlineText;
    public TextView headlineTextAlt;
    public TextView headlineTextAlt2;
    public TextView totalLabelText;
    public TextView correctLabelText;
    public TextView wrongLabelText;
    public TextView successLabelText;
    public TextView previousRateLabelText;
    /**
     * Attempt counters kept as Double for the percentage math. correctCount and wrongCount start
     * at 0.0 and only grow by 1; scoreDifference is null until the first attempt, and
     * totalAttempts and progressTarget are set only at the end. Example: 5 correct and 2 wrong
     * give difference 3, 7 attempts and a target of 71.43.
     */
    public Double scoreDifference;
    public Double totalAttempts;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double progressTarget;
    /**
     * Uses the default locale; each dialog branch limits it to two fraction digits before
     * formatting, and the whole-number counts print without decimals.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Selects one of two color sets, 0 or 1. Any other value leaves the platform default button
     * look and applies no tint changes. Read in onCreate and read again from the same preference
     * when a result dialog is built.
     */
    int themeIndex;
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView scorePercentText;
    TextView ratePercentText;
    ProgressBar scoreProgressBar;
    ProgressBar rateProgressBar;


    // Sonuç Sayfası
    CardView resultCard;
    CardView statsCardB;
    CardView statsCardC;
    CardView statsCardD;
    CardView statsCardE;
    CardView statsCardF;

    /**
     * Records the touch position for the reveal animations. It returns false on every path, so the
     * button still gets its normal touch handling, including the click that the click listeners
     * act on.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // MotionEvent.getX/getY are relative to the touched view, which is the coordinate
            // space createCircularReveal expects for its center.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            String tag = "BoardFragment";
            String message = "";

            // Only down, move and up are logged, under a fixed tag; other actions return before
            // logging, though the coordinates were already stored above.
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

            Log.i(tag, message);
            return false;
        }
    };

    /**
     * Handles taps on the right column. With a left button already chosen, the tapped button
     * completes an attempt; otherwise it becomes the right selection or replaces the earlier one.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Drops taps while a match or mismatch animation is running.
            if (!ready)
                return;
            if (selectedLeftButton != null) {
                // The tapped button becomes the right selection before the comparison so that the
                // animation callbacks can later clear it.
                selectedRightButton = (Button) view;
                // getTag() returns Object and == compares the two tags by reference; both tags
                // were set from getId() of the pair each button was built from.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    ready = false;
                    animateMatchPair(selectedLeftButton, selectedRightButton);
                    // The counter changes as soon as the animation starts, before the outcome is
                    // visible on screen.
                    correctCount = correctCount + 1;
                } else {
                    ready = false;
                    animateMismatchPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Recomputed after every attempt; animateSelectionOut computes it again from the
                // final counts before choosing a dialog.
                scoreDifference = correctCount - wrongCount;
            } else {

                // No left button is chosen yet, so this only moves the highlight. Example: tapping
                // R1 then R3 puts R1 back to butonColor and tints R3, and no attempt is counted.
                // Theme 0 tints with butonSelectedColor, theme 1 with butonSelectedColor2.
                if (themeIndex == 0) {
                    if (selectedRightButton!= null) {

                        // The earlier selection is always reset to butonColor, in both themes.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor)));

                        selectedRightButton = (Button) view;
                    }
                    else {
                        selectedRightButton = (Button) view;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor)));
                    }
                }
                else if (themeIndex == 1) {
                    if (selectedRightButton!= null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor2)));
                        selectedRightButton = (Button) view;
                    }
                    else {
                        selectedRightButton = (Button) view;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor2)));
                    }
                }

            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column: with a right button already chosen the tap
     * completes an attempt, otherwise it moves the left highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!ready)
                return;
            // A right button waiting means this tap completes a pair attempt, no matter which side
            // was tapped first.
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) view;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    ready = false;
                    animateMatchPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    ready = false;
                    animateMismatchPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Same bookkeeping as the right listener, so either tap order leaves identical
                // counts.
                scoreDifference = correctCount - wrongCount;
            } else {

                // Same highlight rules as the right column: the previous left selection goes back
                // to butonColor and the new one gets the theme's selected color.
                if (themeIndex == 0) {

                    if (selectedLeftButton!= null) {

                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor)));
                        selectedLeftButton = (Button) view;
                    }
                    else {
                        selectedLeftButton = (Button) view;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor)));
                    }

                }

                else if (themeIndex == 1 ) {
                    if (selectedLeftButton!= null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor2)));
                        selectedLeftButton = (Button) view;
                    }
                    else {
                        selectedLeftButton = (Button) view;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonSelectedColor2)));
                    }

                }


            }
        }
    };
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * One seventh of the display height, truncated. Example: a 1920 px tall display gives 1920 /
     * 7.1 = 270.4, so 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);
    }

    /**
     * Example: a 1080 px wide display gives 1080 / 1.8 = 600 px for left buttons.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);
    }

    /**
     * Example: 1080 / 2.5 = 432 px; together with the left width that uses 1032 of the 1080 px,
     * before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Adds one new button to the top of each column from the front of its pending list and slides
     * both in from off screen over 700 ms. animateSelectionOut calls it when either pending list
     * still has entries, and both get(0) calls need an entry.
     */
    private void addNextPairButtons() {
        Button newLeftButton = new Button(this.getContext());
        // The left column always shows getLeft() text; the right column uses getRight() of a
        // separately shuffled list.
        newLeftButton.setText(((SentencePair) leftPending.get(0)).getLeft());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // Left buttons here get a 100 px minimum height, while right buttons get the fixed
        // buttonHeight.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13f);


        // Theme 0 and theme 1 use different background drawables and text colors; other values
        // keep the defaults.
        if (themeIndex == 0) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.arkaplan0));
            newLeftButton.setTextColor(getResources().getColor(R.color.testButonText));

        } else if (themeIndex == 1) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.arkaplan));
            newLeftButton.setTextColor(getResources().getColor(R.color.cubeColor5));

        }

        LinearLayout.LayoutParams layou = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // setMargins takes pixels, so the integer resources are used as raw pixel values; the
        // bottom margin reuses marginStart.
        layou.setMargins(getResources().getInteger(R.integer.marginStart),getResources().getInteger(R.integer.marginTop),getResources().getInteger(R.integer.marginEnd),getResources().getInteger(R.integer.marginStart));

        newLeftButton.setLayoutParams(layou);



        newLeftButton.setGravity(Gravity.CENTER);

        // The pair id is the tag the click listeners compare; the matching right button gets the
        // id of the same pair.
        newLeftButton.setTag(((SentencePair) leftPending.get(0)).getId());

        newLeftButton.setOnClickListener(leftClickListener);
        newLeftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new row at the top. Matched buttons are only hidden, not removed, so
        // the child count keeps growing.
        leftLayout.addView(newLeftButton,0);

        // Starts 1.5 widths to the left, for example -900 px for a 600 px button, and ends at the
        // laid-out position.
        ObjectAnimator leftAnimator =
                ObjectAnimator.ofFloat(newLeftButton, "translationX", -1.5f * leftButtonWidth, 0);

        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Removed only after its text and tag have been read.
        leftPending.remove(0);

        Button newRightButton = new Button(this.getContext());
        newRightButton.setText(((SentencePair)rightPending.get(0)).getRight());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.arkaplan0));
            newRightButton.setTextColor(getResources().getColor(R.color.testButonText));
        } else if (themeIndex == 1) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.arkaplan));
            newRightButton.setTextColor(getResources().getColor(R.color.cubeColor5));
        }


        LinearLayout.LayoutParams layoutr = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutr.setMargins(getResources().getInteger(R.integer.marginStart),getResources().getInteger(R.integer.marginTop),getResources().getInteger(R.integer.marginEnd),getResources().getInteger(R.integer.marginStart));

        newRightButton.setLayoutParams(layoutr);

        newRightButton.setTextSize(13f);
        newRightButton.setTag(((SentencePair) rightPending.get(0)).getId());
        newRightButton.setOnClickListener(rightClickListener);
        newRightButton.setOnTouchListener(touchListener);
        rightLayout.addView(newRightButton, 0);

        // Enters from the right, for example from +648 px for a 432 px button.
        ObjectAnimator rightAnimator =
                ObjectAnimator.ofFloat(newRightButton, "translationX", 1.5f * rightButtonWidth, 0);

        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();

        rightPending.remove(0);
    }

    /**
     * Slides every row of both columns in at once, each with its own duration. Children are read
     * at index 4 - i, so each column must hold exactly five buttons, as onActivityCreated leaves
     * it.
     */
    private void animateRowsIn() {

        for(int i = 0; i < leftLayout.getChildCount(); ++i) {
            // i = 0 picks the bottom row with 400 ms and i = 4 the top row with 400 + 4 × 70 = 680
            // ms; all start together, so the bottom row settles first.
            Button b = (Button) leftLayout.getChildAt(4 - i);
            ObjectAnimator a =
                    ObjectAnimator.ofFloat(b, "translationX", -1.5f * leftButtonWidth, 0);
            a.setDuration(i * 70 + 400);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }

        for (int i = 0; i < rightLayout.getChildCount(); ++i) {
            Button b = (Button) rightLayout.getChildAt(4 - i);
            ObjectAnimator a =
                    ObjectAnimator.ofFloat(b, "translationX", 1.5f * rightButtonWidth, 0);
            a.setDuration(i * 70 + 400);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
    }

    /**
     * Slides a correctly matched pair off screen, left button to the left and right button to the
     * right, over 300 ms at constant speed. Needs both selection fields set; it is called from the
     * end of the left match reveal, before anything clears them.
     */
    private void animateSelectionOut() {

        ObjectAnimator leftOut =
                ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -1.5f * leftButtonWidth);

        ObjectAnimator rightOut =
                ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, 1.5f * rightButtonWidth);

        AnimatorSet matchOut = new AnimatorSet();
        matchOut.playTogether(leftOut, rightOut);
        matchOut.setInterpolator(new LinearInterpolator());
        matchOut.setDuration(300);

        matchOut.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // GONE takes the buttons out of layout so the remaining rows close up;
                        // they stay children of the columns.
                        selectedRightButton.setVisibility(View.GONE);
                        selectedLeftButton.setVisibility(View.GONE);

                        // Cleared before ready is set, so the next tap starts a fresh selection.
                        selectedLeftButton = null;
                        selectedRightButton = null;

                        ready = true;
                        // Counted only after the slide-out finishes; a mismatch never reaches
                        // here.
                        matchedCount += 1;
                        // With the five pairs built in onActivityCreated, every pair is placed at
                        // start and both pending lists are already empty. The first four matches
                        // therefore pass the outer test, fail the inner one and do nothing more;
                        // the fifth opens the dialog.
                        if (rightPending.size() == 0 && leftPending.size() == 0) {
                            if (matchedCount == (allPairs.size())) {

                                // Each correct attempt hides its pair and hidden buttons cannot be
                                // tapped, so within one game correctCount is 5 here and
                                // scoreDifference is 5 minus wrongCount. Example: 1 wrong gives 4,
                                // 6 attempts and a target of 83.33.
                                scoreDifference = correctCount - wrongCount;
                                totalAttempts = correctCount + wrongCount;
                                progressTarget = (correctCount / totalAttempts) * 100;

                                // The three ifs cover separate ranges: 4 or more uses the high
                                // layout (0 or 1 wrong), 2 to under 4 the mid layout (2 or 3
                                // wrong), and under 2 the low layout, including negative values
                                // such as -2 after 7 wrong.
                                if (scoreDifference >= 4) {

                                    // Create the dialog
                                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_high, null);

                                    // Every view reference comes from the freshly inflated dialog
                                    // layout, which overwrites the fields set by any earlier
                                    // dialog. This layout uses the headlineTextView id.
                                    resultCard = dialogView.findViewById(R.id.result_card);
                                    statsCardB = dialogView.findViewById(R.id.statsCardB);
                                    statsCardC = dialogView.findViewById(R.id.statsCardC);
                                    statsCardD = dialogView.findViewById(R.id.statsCardD);
                                    statsCardE = dialogView.findViewById(R.id.statsCardE);
                                    statsCardF = dialogView.findViewById(R.id.statsCardF);
                                    primaryButton = dialogView.findViewById(R.id.primaryButton);
                                    secondaryButton = dialogView.findViewById(R.id.secondaryButton);
                                    headlineText = dialogView.findViewById(R.id.headlineTextView);
                                    totalLabelText = dialogView.findViewById(R.id.totalLabelTextView);
                                    correctLabelText = dialogView.findViewById(R.id.correctLabelTextView);
                                    wrongLabelText = dialogView.findViewById(R.id.wrongLabelTextView);
                                    successLabelText = dialogView.findViewById(R.id.successLabelTextView);
                                    previousRateLabelText = dialogView.findViewById(R.id.previousRateLabelTextView);
                                    totalCountText = dialogView.findViewById(R.id.totalCountTextView);
                                    correctCountText = dialogView.findViewById(R.id.correctCountTextView);
                                    wrongCountText = dialogView.findViewById(R.id.wrongCountTextView);
                                    scorePercentText = dialogView.findViewById(R.id.scorePercentTextView);
                                    ratePercentText = dialogView.findViewById(R.id.ratePercentTextView);
                                    scoreProgressBar = dialogView.findViewById(R.id.scoreLoadingBar);
                                    rateProgressBar = dialogView.findViewById(R.id.pastRateloadingBar);

                                    // Set before the counts below are formatted.
                                    numberFormat.setMaximumFractionDigits(2);
                                    // Stored in resultDialog so onDestroyView can close it. The
                                    // transparent window background leaves only the inflated
                                    // card's own background visible.
                                    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                                    dialog.setContentView(dialogView);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                                    // Example: 5 correct and 1 wrong print as "6", "5" and "1".
                                    String totalDisplayText = numberFormat.format(totalAttempts);
                                    String correctCountDisplayText = numberFormat.format(correctCount);
                                    String wrongCountDisplayText = numberFormat.format(wrongCount);
                                    totalCountText.setText(totalDisplayText);
                                    correctCountText.setText(correctCountDisplayText);
                                    wrongCountText.setText(wrongCountDisplayText);
                                    // The label texts are set in code, replacing whatever text the
                                    // layout holds.
                                    totalLabelText.setText("Toplam Deneme Sayısı");
                                    correctLabelText.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                                    successLabelText.setText("Başarı Oranı");
                                    previousRateLabelText.setText("Bir Önceki Başarı Oranı");


                                    // The theme is read again here, so the dialog follows the
                                    // stored value even if it changed after onCreate.
                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if (themeIndex == 0) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz_night );
                                        resultCard.setBackground(img);
                                        headlineText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));


                                    }

                                    else if (themeIndex == 1) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz0 );
                                        resultCard.setBackground(img);
                                        headlineText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textCyan)));
                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));


                                    }



                                    // The count-up runs off the main thread and only posts each
                                    // step, so the main thread keeps drawing between updates.
                                    Thread backgroundThread = new Thread(new Runnable() {
                                        public void run() {

                                            // Counts up from the current animatedScore to the
                                            // first whole number at or above progressTarget. For
                                            // example, 83.33 stops at 84 and a run with no
                                            // mistakes stops at 100. Each step posts one UI
                                            // update that shows the value the step reached.
                                            while (animatedScore < progressTarget) {


                                                animatedScore++;
                                                // The field keeps rising before the posted runnable
                                                // runs, so each step captures its own value in a
                                                // final local.
                                                final int shownAnimatedScore = animatedScore;

                                                // Runs on the main thread. persistScore and
                                                // persistSuccessRate read the animatedScore field
                                                // when they run, which may be ahead of the value
                                                // shown, and each step does two synchronous commit()
                                                // writes. The last runnable runs after the final
                                                // increment, so the final stored value is the end
                                                // value of the count.
                                                uiHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.

                                                        scoreProgressBar.setProgress(shownAnimatedScore);
                                                        scorePercentText.setText(shownAnimatedScore + "%");

                                                        persistScore();
                                                        persistSuccessRate();
                                                    }
                                                });

                                                try {
                                                    // A zero sleep adds no fixed pause, so the steps are
                                                    // posted as fast as the loop runs. An interrupt is
                                                    // printed and the loop continues.
                                                    Thread.sleep(0);

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        }

                                    });

                                    backgroundThread.start();


                                    // Read on the main thread right after the score thread starts.
                                    // That thread's writes to this same key are posted to the main
                                    // looper and cannot run until this callback returns, so
                                    // previousAnimation holds the value stored by the earlier
                                    // game, or 0 if none.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                    int previousAnimation = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", 0);


                                    Thread backgroundThread2 = new Thread(new Runnable() {
                                        public void run() {

                                            // Counts up to exactly the stored integer; for example
                                            // a stored 60 gives sixty steps ending at 60%.
                                            while (animatedPreviousRate < previousAnimation) {
                                                animatedPreviousRate++;
                                                final int shownAnimatedPreviousRate = animatedPreviousRate;

                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.

                                                        rateProgressBar.setProgress(shownAnimatedPreviousRate);
                                                        ratePercentText.setText(shownAnimatedPreviousRate + "%");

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

                                    backgroundThread2.start();

                                    // Not cancelable, so back presses and outside touches leave it
                                    // open; only its two buttons dismiss it.
                                    dialog.setCancelable(false);
                                    dialog.show();


                                    // Stores the mediumTheme string through persistSelectedColor,
                                    // sends the broadcast and closes the dialog while staying in
                                    // the activity.
                                    primaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                        }
                                    });

                                    // Does the same as the primary button and then finishes the
                                    // hosting activity.
                                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });

                                }


                                // Mid range, for example 5 correct and 2 wrong give 3. It builds
                                // the same dialog from alert_dialog_mid with its own headline view
                                // and saves mediumTheme2 instead of mediumTheme.
                                if (scoreDifference >= 2 && scoreDifference < 4) {

                                    // Create the dialog
                                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_mid, null);

                                    resultCard = dialogView.findViewById(R.id.result_card);
                                    statsCardB = dialogView.findViewById(R.id.statsCardB);
                                    statsCardC = dialogView.findViewById(R.id.statsCardC);
                                    statsCardD = dialogView.findViewById(R.id.statsCardD);
                                    statsCardE = dialogView.findViewById(R.id.statsCardE);
                                    statsCardF = dialogView.findViewById(R.id.statsCardF);
                                    primaryButton = dialogView.findViewById(R.id.primaryButton);
                                    secondaryButton = dialogView.findViewById(R.id.secondaryButton);
                                    // This layout's headline id is headlineTextViewAlt, held in
                                    // headlineTextAlt, which is the view the theme colors below
                                    // are applied to.
                                    headlineTextAlt = dialogView.findViewById(R.id.headlineTextViewAlt);
                                    totalLabelText = dialogView.findViewById(R.id.totalLabelTextView);
                                    correctLabelText = dialogView.findViewById(R.id.correctLabelTextView);
                                    wrongLabelText = dialogView.findViewById(R.id.wrongLabelTextView);
                                    successLabelText = dialogView.findViewById(R.id.successLabelTextView);
                                    previousRateLabelText = dialogView.findViewById(R.id.previousRateLabelTextView);
                                    totalCountText = dialogView.findViewById(R.id.totalCountTextView);
                                    correctCountText = dialogView.findViewById(R.id.correctCountTextView);
                                    wrongCountText = dialogView.findViewById(R.id.wrongCountTextView);
                                    scorePercentText = dialogView.findViewById(R.id.scorePercentTextView);
                                    ratePercentText = dialogView.findViewById(R.id.ratePercentTextView);
                                    scoreProgressBar = dialogView.findViewById(R.id.scoreLoadingBar);
                                    rateProgressBar = dialogView.findViewById(R.id.pastRateloadingBar);

                                    numberFormat.setMaximumFractionDigits(2);
                                    // Overwrites resultDialog, as each branch does; only one
                                    // branch runs per game.
                                    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                                    dialog.setContentView(dialogView);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                                    String totalDisplayText = numberFormat.format(totalAttempts);
                                    String correctCountDisplayText = numberFormat.format(correctCount);
                                    String wrongCountDisplayText = numberFormat.format(wrongCount);
                                    totalCountText.setText(totalDisplayText);
                                    correctCountText.setText(correctCountDisplayText);
                                    wrongCountText.setText(wrongCountDisplayText);

                                    totalLabelText.setText("Toplam Deneme Sayısı");
                                    correctLabelText.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                                    successLabelText.setText("Başarı Oranı");
                                    previousRateLabelText.setText("Bir Önceki Başarı Oranı");
                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    // Same theme lookup as the high branch, so the colors follow
                                    // the stored theme at the moment the dialog is built.
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if (themeIndex == 0) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz_night );
                                        resultCard.setBackground(img);
                                        headlineTextAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));


                                    }

                                    else if (themeIndex == 1) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz0 );
                                        resultCard.setBackground(img);
                                        headlineTextAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textCyan)));
                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));


                                    }




                                    // Same count-up as the high branch: it stops at the first
                                    // whole number at or above progressTarget, and each step
                                    // stores the score.
                                    Thread backgroundThread = new Thread(new Runnable() {
                                        public void run() {

                                            while (animatedScore < progressTarget) {


                                                animatedScore++;
                                                final int shownAnimatedScore = animatedScore;

                                                uiHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.

                                                        scoreProgressBar.setProgress(shownAnimatedScore);
                                                        scorePercentText.setText(shownAnimatedScore + "%");

                                                        persistScore();
                                                        persistSuccessRate();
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


                                    // Read before any posted write to this key can run, as in the
                                    // high branch.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                    int previousAnimation = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", 0);


                                    Thread backgroundThread2 = new Thread(new Runnable() {
                                        public void run() {

                                            while (animatedPreviousRate < previousAnimation) {
                                                animatedPreviousRate++;
                                                final int shownAnimatedPreviousRate = animatedPreviousRate;

                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.
                                                        rateProgressBar.setProgress(shownAnimatedPreviousRate);
                                                        ratePercentText.setText(shownAnimatedPreviousRate + "%");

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

                                    backgroundThread2.start();

                                    dialog.setCancelable(false);
                                    dialog.show();


                                    // Both buttons of this dialog save mediumTheme2.
                                    primaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme2);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                        }
                                    });

                                    // Also finishes the activity after saving, broadcasting and
                                    // dismissing.
                                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme2);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });

                                }

                                // Covers every difference under 2, including negative ones;
                                // scoreDifference was set just above, so it is never null here.
                                if (scoreDifference < 2) {

                                    // Create the dialog
                                    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_low, null);

                                    resultCard = dialogView.findViewById(R.id.result_card);
                                    statsCardB = dialogView.findViewById(R.id.statsCardB);
                                    statsCardC = dialogView.findViewById(R.id.statsCardC);
                                    statsCardD = dialogView.findViewById(R.id.statsCardD);
                                    statsCardE = dialogView.findViewById(R.id.statsCardE);
                                    statsCardF = dialogView.findViewById(R.id.statsCardF);
                                    primaryButton = dialogView.findViewById(R.id.primaryButton);
                                    secondaryButton = dialogView.findViewById(R.id.secondaryButton);
                                    // The low layout's headline id is headlineTextViewAlt2, held
                                    // in headlineTextAlt2.
                                    headlineTextAlt2 = dialogView.findViewById(R.id.headlineTextViewAlt2);
                                    totalLabelText = dialogView.findViewById(R.id.totalLabelTextView);
                                    correctLabelText = dialogView.findViewById(R.id.correctLabelTextView);
                                    wrongLabelText = dialogView.findViewById(R.id.wrongLabelTextView);
                                    successLabelText = dialogView.findViewById(R.id.successLabelTextView);
                                    previousRateLabelText = dialogView.findViewById(R.id.previousRateLabelTextView);
                                    totalCountText = dialogView.findViewById(R.id.totalCountTextView);
                                    correctCountText = dialogView.findViewById(R.id.correctCountTextView);
                                    wrongCountText = dialogView.findViewById(R.id.wrongCountTextView);
                                    scorePercentText = dialogView.findViewById(R.id.scorePercentTextView);
                                    ratePercentText = dialogView.findViewById(R.id.ratePercentTextView);
                                    scoreProgressBar = dialogView.findViewById(R.id.scoreLoadingBar);
                                    rateProgressBar = dialogView.findViewById(R.id.pastRateloadingBar);

                                    numberFormat.setMaximumFractionDigits(2);
                                    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                                    dialog.setContentView(dialogView);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                                    String totalDisplayText = numberFormat.format(totalAttempts);
                                    String correctCountDisplayText = numberFormat.format(correctCount);
                                    String wrongCountDisplayText = numberFormat.format(wrongCount);
                                    totalCountText.setText(totalDisplayText);
                                    correctCountText.setText(correctCountDisplayText);
                                    wrongCountText.setText(wrongCountDisplayText);

                                    totalLabelText.setText("Toplam Deneme Sayısı");
                                    correctLabelText.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                                    successLabelText.setText("Başarı Oranı");
                                    previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    // Re-reads the theme like the other branches before coloring
                                    // the texts.
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if (themeIndex == 0) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz_night );
                                        resultCard.setBackground(img);
                                        headlineTextAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textBlue)));


                                    }

                                    else if (themeIndex == 1) {

                                        Drawable img = getActivity().getResources().getDrawable( R.drawable.quiz0 );
                                        resultCard.setBackground(img);
                                        headlineTextAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textCyan)));


                                        totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        successLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                        previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));


                                    }



                                    // Same count-up and storage as the other branches.
                                    Thread backgroundThread = new Thread(new Runnable() {
                                        public void run() {

                                            while (animatedScore < progressTarget) {


                                                animatedScore++;
                                                final int shownAnimatedScore = animatedScore;

                                                uiHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.

                                                        scoreProgressBar.setProgress(shownAnimatedScore);
                                                        scorePercentText.setText(shownAnimatedScore + "%");

                                                        persistScore();
                                                        persistSuccessRate();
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


                                    // Takes the previous rate from the earlier game before this
                                    // game's value replaces it.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                    int previousAnimation = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", 0);


                                    Thread backgroundThread2 = new Thread(new Runnable() {
                                        public void run() {

                                            while (animatedPreviousRate < previousAnimation) {
                                                animatedPreviousRate++;
                                                final int shownAnimatedPreviousRate = animatedPreviousRate;

                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        // Update GUI elements.
                                                        rateProgressBar.setProgress(shownAnimatedPreviousRate);
                                                        ratePercentText.setText(shownAnimatedPreviousRate + "%");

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

                                    backgroundThread2.start();

                                    dialog.setCancelable(false);
                                    dialog.show();


                                    // Saves mediumTheme2, the same string as the mid dialog.
                                    primaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme2);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                        }
                                    });

                                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            selectedColor =  getResources().getString(R.string.mediumTheme2);
                                            persistSelectedColor();
                                            sendResultBroadcast();
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });

                                }

                            }

                        } else {
                            // Reached only while a pending list still has entries, to refill the
                            // board after a match.
                            addNextPairButtons();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        matchOut.start();
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, which delivers it only to receivers
     * registered with that manager in this app process. The only extra is the string "1" under a
     * fixed key; both dialog buttons send it before dismissing.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current animatedScore. commit() writes synchronously on the main thread, once per
     * count-up step, so a score of 84 means 84 writes.
     */
    private void persistScore() {
        SharedPreferences prefsScore = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsScore.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri3", animatedScore);
        editor.commit();

    }

    /**
     * Writes the current score into the same file and key that the dialog reads as the previous
     * success rate, so the next result dialog shows this game's score there. It also reassigns the
     * shared prefs field.
     */
    private void persistSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", animatedScore);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

    }

    /**
     * The local prefs hides the field of the same name; it stores selectedColor as a string, set
     * by the dialog button just before the call.
     */
    private void persistSelectedColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri3", selectedColor);
        editor.commit();

    }

    /**
     * Plays a circular reveal on both buttons from the last touch point, tinting them with the
     * wrong color at start and resetting them at the end. The radius is the left button's
     * diagonal, for example hypot(600, 270) ≈ 658 px, so the circle grows to at least that size.
     */
    private void animateMismatchPair(final Button leftButton, final Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals use the same center and radius, even though the touch coordinates belong to
        // the last tapped button.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, radius);

        Animator rightReveal = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, radius);


        // Equal durations let the two reveals run side by side and end at about the same time.
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        // Theme 0 uses wrongElement and theme 1 uses wrongElement2; other values
                        // leave the tint unchanged.
                        if (themeIndex == 0) {

                            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongElement)));

                        }

                        else if (themeIndex == 1) {
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongElement2)));

                        }

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Reset to butonColor in either theme, clearing both the selection
                        // highlight and the wrong tint.
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        selectedLeftButton = null;
                        // Both reveal end callbacks clear their own side and reopen input, so
                        // after a mismatch the player starts over with nothing selected.
                        ready = true;

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        rightReveal.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        if (themeIndex == 0) {

                            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongElement)));

                        }

                        else if (themeIndex == 1) {
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongElement2)));

                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clears the right side; together with the left callback both selections
                        // are empty again.
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonColor)));
                        selectedRightButton = null;
                        ready = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Plays the same reveal with the right-answer tint. Only the left reveal's end moves on to the
     * slide-out; the right reveal's end does nothing, and both start together with equal
     * durations.
     */
    private void animateMatchPair(final Button leftButton, final Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftReveal = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, radius);

        Animator rightReveal = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, radius);


        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        // Theme 0 uses rightElement and theme 1 uses rightElement3.
                        if (themeIndex == 0) {

                            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightElement)));

                        }

                        else if (themeIndex == 1) {
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightElement3)));

                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The selection fields are still set here, since nothing on the match path
                        // clears them before the slide-out ends.
                        animateSelectionOut();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        rightReveal.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        if (themeIndex == 0) {

                            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightElement)));

                        }

                        else if (themeIndex == 1) {
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.rightElement3)));

                        }

                    }

                    // Left empty so that the slide-out is started only once per match.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }
        );

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Builds the game: pair data, both pending lists, sizes, then five buttons per column, and
     * finally the slide-in. The fragment's view exists by now, so the column layouts can be found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and so its fields, across activity recreation; onCreate is then not
        // called again, but this method is.
        setRetainInstance(true);



        // Looked up through the activity, so the ids must be reachable from the activity's view
        // hierarchy.
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftMul);
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightMul);



        // Each pair's id equals its position, 0 to 4, and serves as the tag that links its two
        // buttons.
        allPairs = new ArrayList<>();
        leftPending = new ArrayList();
        rightPending = new ArrayList();

        allPairs.add(new SentencePair("Er sagt, dass er Hunger hat.", "O acıktığını söylüyor.", 0));
        allPairs.add(new SentencePair("Wir glauben, dass Markus morgen zur Schule kommt.", "Markus'un yarın okula geleceğine inanıyoruz.", 1));
        allPairs.add(new SentencePair("Ihr findet, dass das Buch interessant ist.", "Sizler bu kitabı ilginç buluyorsunuz.", 2));
        allPairs.add(new SentencePair("Ich hoffe, dass es in diesem Restaurant Pizza gibt.", "Umarım bu restoranda pizza vardır.", 3));
        allPairs.add(new SentencePair("Schön, dass du hier bist.", "Burada olman güzel.", 4));



        // Both pending lists hold the same pair objects; only their order differs after shuffling.
        for (Iterator<SentencePair> i = allPairs.iterator(); i.hasNext(); ) {
            SentencePair pair = i.next();
            leftPending.add(pair);
            rightPending.add(pair);
        }



        // Must be computed before any button is built, since the loops and animateRowsIn read
        // them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The two columns are shuffled independently, so a pair's two halves usually sit in
        // different rows.
        Collections.shuffle(leftPending);
        // Takes exactly five pairs, so at least five must be pending; with more, the remainder
        // would feed addNextPairButtons later.
        for (int i = 0; i < 5; ++i) {
            Button newButton = new Button(getContext());
            newButton.setText(((SentencePair)leftPending.get(0)).getLeft());
            newButton.setAllCaps(false);
            newButton.setWidth(leftButtonWidth);
            newButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setMargins(getResources().getInteger(R.integer.marginStart),getResources().getInteger(R.integer.marginTop),getResources().getInteger(R.integer.marginEnd),getResources().getInteger(R.integer.marginStart));
            newButton.setLayoutParams(layout);

            newButton.setTextSize(13f);

            newButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.arkaplan0));
                newButton.setTextColor(getResources().getColor(R.color.testButonText));

            } else if (themeIndex == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.arkaplan));
                newButton.setTextColor(getResources().getColor(R.color.cubeColor5));
            }

            newButton.setTag(((SentencePair) leftPending.get(0)).getId());
            newButton.setOnClickListener(leftClickListener);
            newButton.setOnTouchListener(touchListener);
            // addView appends, so the shuffled order reads top to bottom.
            leftLayout.addView(newButton);

            // Removing the front entry makes the next get(0) return the next shuffled pair.
            leftPending.remove(0);
        }

        // Same construction for the right column, with getRight() text and rightClickListener.
        Collections.shuffle(rightPending);
        for (int i = 0; i < 5; ++i) {
            Button newButton = new Button(getContext());
            newButton.setText(((SentencePair)rightPending.get(0)).getRight());
            newButton.setAllCaps(false);
            newButton.setWidth(rightButtonWidth);


            LinearLayout.LayoutParams layoutRight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutRight.setMargins(getResources().getInteger(R.integer.marginStart),getResources().getInteger(R.integer.marginTop),getResources().getInteger(R.integer.marginEnd),getResources().getInteger(R.integer.marginStart));
            newButton.setLayoutParams(layoutRight);
            // Right buttons get the fixed height from the screen size; left buttons here keep
            // their wrap-content height.
            newButton.setHeight(buttonHeight);

            newButton.setTextSize(13f);

            if (themeIndex == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.arkaplan0));
                newButton.setTextColor(getResources().getColor(R.color.testButonText));
            } else if (themeIndex == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.arkaplan));
                newButton.setTextColor(getResources().getColor(R.color.cubeColor5));
            }


            newButton.setTag(((SentencePair) rightPending.get(0)).getId());
            newButton.setOnClickListener(rightClickListener);
            newButton.setOnTouchListener(touchListener);
            rightLayout.addView(newButton);

            rightPending.remove(0);
        }

        // Runs only after both columns hold exactly the five children that animateRowsIn indexes.
        animateRowsIn();
    }

    /**
     * Reads the theme before any button is built, so onActivityCreated can pick the theme's
     * drawables and colors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.matching_test_layout, container, false);
    }

    /**
     * Dismisses a result dialog that is still showing, so it does not outlive the fragment's view,
     * and drops the reference.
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
