/*
 * Builds a two-row matching board from a fixed list of sentence pairs and runs it through touch,
 * animation and a final score dialog. onCreate reads the theme. onActivityCreated fills the host
 * activity's two rows, shuffles each side on its own and starts the entry animation. The two click
 * listeners share the selected-button fields and the inputEnabled flag, and hand each completed
 * choice to one of two reveal methods. The correct path continues into animateSelectedOut, which
 * either feeds in another pair or, once all are matched, builds the score dialog. That dialog
 * counts two progress bars up from background threads through handlers and writes results to
 * SharedPreferences before a dialog button broadcasts and dismisses.
 */
package app.weil1;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
 * Sentence matching test with German sentences in one row and Turkish in the other. Choosing one
 * button from each row compares their pair ids: a correct match slides both out, a wrong one
 * flashes them red. When every pair is matched, the net score (correct minus wrong) picks one of
 * three result dialogs. The dialog also stores the percent and a colour name in SharedPreferences.
 */
public class MatchTestFragment extends Fragment {

    /**
     * Both are LinearLayouts found in the host activity's hierarchy rather than in this fragment's
     * own inflated view. Buttons are added to them and later hidden, but no code here removes a
     * child from either row.
     */
    private LinearLayout germanRow, turkishRow;

    /**
     * Set to false while a match animation runs, so clicks during it are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Raw lists that hold WordPair objects and are cast back at each use. wordPairs keeps every
     * pair for the final count. The two remaining lists are consumed from their head as buttons
     * are created, so an empty list means every entry of that side already has a button.
     */
    private List wordPairs, remainingGerman, remainingTurkish;
    /**
     * Each selected field holds at most one pending choice for its side. A comparison happens only
     * when a click arrives while the opposite side's field is non-null. retryButton and
     * closeButton are rebound every time a result dialog is built.
     */
    private Button selectedGermanButton, selectedTurkishButton, retryButton, closeButton;
    /**
     * touchX and touchY hold the last touch position relative to whichever button was touched.
     */
    private int buttonHeight, touchX, touchY, germanButtonWidth, turkishButtonWidth, completedPairs = 0;
    /**
     * progress and previousProgress are advanced on background threads and read by the posted UI
     * steps. Both start at 0 for each fragment instance.
     */
    int progress = 0, previousProgress = 0, themeIndex;
    /**
     * The no-argument Handler binds to the looper of the thread that runs this field initialiser.
     * Runnables posted from the counting threads therefore run on that thread, which is where the
     * views they touch belong when the fragment is created on the UI thread.
     */
    private Handler progressHandler = new Handler();
    /**
     * A second handler on the same looper for the previous-rate bar, so the steps of both bars
     * interleave in one queue on one thread.
     */
    private Handler previousProgressHandler = new Handler();
    /**
     * These are Double so the rate division is floating point. correctCount and wrongCount start
     * at 0.0; the others stay null until a pair is compared or the test ends.
     */
    public Double totalAttempts,correctCount = 0.0,wrongCount = 0.0,successPercent,netScore;
    /**
     * Created from the default locale, so decimal and grouping separators in the dialog follow the
     * device language. Each dialog build sets it to at most two fraction digits before formatting.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Each score band rebinds these labels to the views of its own dialog layout. Only the result
     * text field of the band that ran is bound; the other two stay null in a fresh fragment.
     */
    public TextView resultTextExcellent, resultTextGood, resultTextPoor, totalLabel, correctLabel,
            wrongLabel, successLabel, previousSuccessLabel;
    /**
     * Count and percentage views of the most recently built dialog. Posted progress steps write to
     * whatever views these fields hold at the moment each step runs.
     */
    TextView totalCountView, correctCountView, wrongCountView,
            progressLabel, previousProgressLabel;
    /**
     * Bars of the current dialog. They receive whole percents counted up one at a time from 1.
     */
    ProgressBar progressBar, previousProgressBar;
    /**
     * Reassigned by the dialog code and by savePreviousSuccessRate; every assignment in this class
     * points it at the previous-rate file.
     */
    SharedPreferences prefs;
    /**
     * Set by a dialog button just before saveSelectedColor reads it, and null until the first such
     * click.
     */
    String colorName;
    /**
     * resultCard receives the band's themed background; all six are looked up again in each newly
     * inflated dialog.
     */
    CardView resultCard, cardOne, cardTwo, cardThree, cardFour, cardFive;

    /**
     * Records the touch position on every event, for use as the circular reveal centre. Returning
     * false lets the button still handle the event, so its click listener fires with these
     * coordinates already stored.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched button's own left and top edges, truncated
            // toward zero to whole pixels. An ACTION_UP is delivered before the click it produces,
            // so the values read by a click listener are those of the lifting finger.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only writes log lines. The position is stored above for every action,
            // including cancel and any other action not listed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            return false;
        }
    };

    /**
     * Attached to every Turkish button. A click here is either the completing half of a pair, when
     * a German button is already chosen, or a new or changed Turkish selection otherwise.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every comparison clears inputEnabled, so a click that lands during a reveal or a
            // slide-out is dropped without changing either selection.
            if (!inputEnabled) return;

            if (selectedGermanButton != null) {

                // The clicked button becomes the Turkish choice without a highlight, because the
                // reveal that starts next recolours it straight away.
                selectedTurkishButton = (Button) v;

                // Both buttons of a pair take their tag from the same WordPair id, so equal tags
                // mean the two sentences belong together.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    // Input stays off until the reveal finishes. A wrong match turns it back on in
                    // its reveal end listeners. A correct match turns it back on only after the
                    // slide-out.
                    inputEnabled = false;
                    // The reveal's end listeners run on later animation frames, so correctCount is
                    // already incremented when animateSelectedOut reads it at the end of the test.
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    // correctCount is a boxed Double, so ++ unboxes, adds 1.0 and boxes a new
                    // Double.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    // A wrong match is counted, but neither button is hidden, so the same two
                    // sentences stay on the board and can be chosen again.
                    revealWrongMatch(selectedGermanButton,selectedTurkishButton);
                    wrongCount++;
                }
                // netScore drops by one for every wrong guess and can go below zero.
                netScore = correctCount-wrongCount;

            }

            else {
                    // Nothing is selected on the German side yet, so this click only highlights a
                    // Turkish button.
                    if(themeIndex == 0) {
                        if (selectedTurkishButton != null) {
                            // The earlier Turkish highlight goes back to white before the new one
                            // is tinted, so at most one button per side is highlighted.
                            selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                            selectedTurkishButton = (Button) v;
                        } else {
                            // First Turkish choice since the last reset: there is no earlier
                            // highlight to undo, only the new one to apply.
                            selectedTurkishButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                        }
                    }

                else if (themeIndex == 1) {
                        // On the dark theme the earlier choice gets a null tint, which shows the
                        // button's own background drawable again rather than painting it white.
                        if (selectedTurkishButton != null) {
                            selectedTurkishButton.setBackgroundTintList(null);
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow500)));
                            selectedTurkishButton = (Button) v;
                        } else {
                            selectedTurkishButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow500)));
                        }
                    };
                }
        }
    };

    /**
     * Attached to every German button, both the five built at start and any added later by
     * addNextPair.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One flag guards both rows, so a pending reveal or slide-out blocks clicks on either
            // side.
            if (!inputEnabled) return;

            // This mirrors the Turkish listener with the sides swapped. The second button clicked
            // triggers the comparison.
            if (selectedTurkishButton != null) {

                selectedGermanButton = (Button) v;

                // getTag returns the Integer that setTag boxed from the pair id, and == compares
                // those objects by identity. Integer.valueOf reuses one instance for each value
                // from -128 to 127, so ids 0 to 4 compare equal exactly when they are the same
                // number.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedGermanButton,selectedTurkishButton);
                    // wrongCount is never reset within a fragment instance, so each repeated wrong
                    // try on the same pair costs another point.
                    wrongCount++;
                }
                // Recomputed after every comparison from the two counters; the end-of-test code
                // computes it again from the same values before choosing a band.
                netScore = correctCount-wrongCount;

            }

            else {
                    // themeIndex here is the value read in onCreate. It is read again only when a
                    // result dialog is built, so highlights during play follow the theme that was
                    // set when the test opened.
                    if(themeIndex == 0) {
                        if (selectedGermanButton != null) {
                            selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                            selectedGermanButton = (Button) v;
                        } else {
                            selectedGermanButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                        }
                    }

                else if (themeIndex == 1) {
                        // Dark theme: a null tint removes the earlier German highlight so that
                        // button shows its own drawable again.
                        if (selectedGermanButton != null) {
                            selectedGermanButton.setBackgroundTintList(null);
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow500)));
                            selectedGermanButton = (Button) v;
                        } else {
                            selectedGermanButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow500)));
                        }
                    };
                }
        }
    };
    /**
     * Holds the dialog of whichever score band ran, so onDestroyView can dismiss it if the view is
     * torn down while the dialog is still showing.
     */
    private Dialog resultDialog;

    /**
     * Adds the next unplaced German and Turkish entries at the top of their rows and slides them
     * in from opposite sides over 700 ms. It takes one entry from each remaining list, so both
     * lists must be non-empty.
     */
    private void addNextPair() {

        // Built like the German buttons of onActivityCreated, except for a minimum height of 100
        // px that those initial buttons do not get.
        Button newGermanButton = new Button(getContext());
        // The German and Turkish heads are read independently, so the two buttons added by one
        // call need not belong to the same pair.
        newGermanButton.setText(((WordPair) remainingGerman.get(0)).getGermanText());
        newGermanButton.setAllCaps(false);
        // setWidth fixes the width to exactly this many pixels, which overrides the WRAP_CONTENT
        // width set in the layout params below.
        newGermanButton.setWidth(germanButtonWidth);
        newGermanButton.setMinHeight(100);
        newGermanButton.setElegantTextHeight(true);
        // setTextSize with a bare float uses scaled pixels, so 13 follows the user's font size
        // setting.
        newGermanButton.setTextSize(13.0f);

        if (themeIndex == 0) {
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.button_rect_white));
            newGermanButton.setTextColor(getResources().getColor(R.color.black));
        }

        else if (themeIndex == 1) {
            newGermanButton.setBackground(getResources().getDrawable(R.drawable.button_rect_black));
            newGermanButton.setTextColor(getResources().getColor(R.color.buttonTextLight));
        }

        LinearLayout.LayoutParams germanButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The integer resources are applied as raw pixels in the order left, top, right, bottom;
        // they are not converted from dp.
        germanButtonLayoutParams.setMargins(getResources().getInteger(R.integer.sayi16), getResources().getInteger(R.integer.sayi6), getResources().getInteger(R.integer.sayi10), getResources().getInteger(R.integer.sayi16));
        newGermanButton.setLayoutParams(germanButtonLayoutParams);
        newGermanButton.setGravity(Gravity.CENTER);
        // The tag is the pair id boxed as an Integer, which both click listeners compare with the
        // opposite side's tag.
        newGermanButton.setTag(((WordPair) remainingGerman.get(0)).getId());
        newGermanButton.setOnClickListener(germanClickListener);
        // The touch listener is attached as well, so a click on a new button also records the
        // position used as the reveal centre.
        newGermanButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the row.
        germanRow.addView(newGermanButton, 0);

        // The button starts 1.5 widths off to the left and slides to its laid-out place.
        ObjectAnimator germanAnimation = ObjectAnimator.ofFloat(newGermanButton, "translationX", -germanButtonWidth * 1.5f, 0f);
        germanAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // 700 ms is longer than any duration of the opening stagger, whose longest is 680 ms.
        germanAnimation.setDuration(700L);
        germanAnimation.start();
        // The entry is removed only after its text and id have been read.
        remainingGerman.remove(0);

        Button newTurkishButton = new Button(getContext());
        // The Turkish text comes from the head of remainingTurkish, independent of which German
        // pair was taken above.
        newTurkishButton.setText(((WordPair) remainingTurkish.get(0)).getTurkishText());
        newTurkishButton.setAllCaps(false);
        newTurkishButton.setWidth(turkishButtonWidth);
        // setHeight fixes the Turkish button to exactly the computed height in pixels, while the
        // German button above only gets a minimum height.
        newTurkishButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.button_rect_white));
            newTurkishButton.setTextColor(getResources().getColor(R.color.black));
        }

        else if (themeIndex == 1) {
            newTurkishButton.setBackground(getResources().getDrawable(R.drawable.button_rect_black));
            newTurkishButton.setTextColor(getResources().getColor(R.color.buttonTextLight));
        }

        LinearLayout.LayoutParams turkishButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        turkishButtonLayoutParams.setMargins(getResources().getInteger(R.integer.sayi16), getResources().getInteger(R.integer.sayi6), getResources().getInteger(R.integer.sayi10), getResources().getInteger(R.integer.sayi16));
        newTurkishButton.setLayoutParams(turkishButtonLayoutParams);
        newTurkishButton.setTextSize(13.0f);
        newTurkishButton.setTag(((WordPair) remainingTurkish.get(0)).getId());
        newTurkishButton.setOnClickListener(turkishClickListener);
        newTurkishButton.setOnTouchListener(touchListener);
        // Both new buttons take the top slot of their row. Buttons hidden by earlier matches stay
        // below as GONE children and take no space.
        turkishRow.addView(newTurkishButton, 0);

        // The Turkish button enters from the right, opposite to the German one.
        ObjectAnimator turkishAnimation = ObjectAnimator.ofFloat(newTurkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);
        turkishAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimation.setDuration(700L);
        turkishAnimation.start();
        // Both lists are now one entry shorter. animateSelectedOut calls this method again after
        // each further correct match while either list still has entries.
        remainingTurkish.remove(0);
    }

    /**
     * Display.getSize reports the app's usable display size in pixels, so the result follows the
     * orientation at the moment of the call.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Used only for Turkish button height. Example: a 1920 px tall display gives 270 px.
        return (int) (size.y / 7.1);
    }

    /**
     * Called once from onActivityCreated; the value is reused for every German button and for
     * every slide distance on the German side.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: a 1080 px wide display gives German buttons 600 px, about 55% of the width.
        return (int) (size.x / 1.8);
    }

    /**
     * Each of the three size helpers queries the display again instead of sharing one lookup.
     * Integer truncation drops any fraction, so 1000 px gives exactly 400.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: 1080 px gives 432 px. Together with the German width that is 1032 of 1080 px
        // before margins.
        return (int) (size.x / 2.5);
    }

    /**
     * Staggers the entry from the bottom of each row to the top. Child 4 takes 400 ms and child 0
     * takes 680 ms, 70 ms more per step. getChildAt(4 - i) relies on each row holding exactly five
     * children, as built in onActivityCreated.
     */
    private void animateInitialButtons() {
        // Each button starts 1.5 of its widths off to the left, the same offset addNextPair and
        // the slide-out use, so all movement on this side shares one distance.
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            Button currentButton = (Button) germanRow.getChildAt(4 - i);
            ObjectAnimator germanAnimation = ObjectAnimator.ofFloat(currentButton, "translationX", -germanButtonWidth * 1.5f, 0f);
            // Example: i = 2 gives 70 × 2 + 400 = 540 ms for child 2, the middle button of five.
            germanAnimation.setDuration(70 * i + 400);
            germanAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            germanAnimation.start();
        }
        // The Turkish row repeats the same pattern from the right, with positive offsets and the
        // same durations per index.
        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            Button currentButton = (Button)turkishRow.getChildAt(4 - i);
            ObjectAnimator turkishAnimation = ObjectAnimator.ofFloat(currentButton, "translationX", turkishButtonWidth * 1.5f, 0f);
            turkishAnimation.setDuration(70 * i + 400);
            turkishAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            turkishAnimation.start();
        }
    }

    /**
     * Works on the two selection fields rather than on parameters, so they must still point at the
     * matched pair when the German reveal ends. Input is blocked from the comparison until the end
     * callback below, so no click can change them in between.
     */
    private void animateSelectedOut() {
        // Each button slides out 1.5 of its widths toward its own side, the same distance new
        // buttons slide in from.
        ObjectAnimator germanButtonMoveOut = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", 0f, -germanButtonWidth * 1.5f);
        ObjectAnimator turkishButtonMoveOut = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", 0f, turkishButtonWidth * 1.5f);

        // Both slides share one set so that a single end callback retires the pair and decides
        // what comes next.
        AnimatorSet showMatchAnimation = new AnimatorSet();
        showMatchAnimation.playTogether(germanButtonMoveOut, turkishButtonMoveOut);
        showMatchAnimation.setInterpolator(new LinearInterpolator());
        // Duration and interpolator set on the set apply to both child animators, so both buttons
        // move for 300 ms at constant speed.
        showMatchAnimation.setDuration(300L);
        showMatchAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the matched buttons from the layout so the rest close up. They stay
                // as children of their rows.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);
                // Both selections are cleared before input is turned back on, so the next click is
                // never compared with a retired button.
                selectedGermanButton = null;
                selectedTurkishButton = null;
                inputEnabled = true;
                // Only correct matches are counted here, and only after their slide-out ends.
                completedPairs++;

                // With five pairs the setup loops have already placed every pair, so both lists
                // are empty by now. This branch runs only when wordPairs holds more than five
                // entries.
                if (remainingTurkish.size() != 0 || remainingGerman.size() != 0) {
                    addNextPair();
                }

                //DIALOG GOSTER

                else if (completedPairs == wordPairs.size()) {

                    // Every correct match retires one pair, so correctCount equals
                    // wordPairs.size() here. That makes totalAttempts at least 5, so the division
                    // never sees zero. Example: 5 correct and 2 wrong give net 3, total 7 and a
                    // rate of 71.43.
                    netScore = correctCount-wrongCount;
                    totalAttempts = correctCount+wrongCount;
                    // The division happens in floating point and the product keeps its fraction.
                    // Example: 5 correct of 6 attempts gives 5 / 6 × 100 = 83.33.
                    successPercent = correctCount/totalAttempts*100;

                    // The three score bands do not overlap: 4 or more, from 2 up to 4, and below
                    // 2. Exactly one dialog is built. With five pairs netScore is at most 5.
                    if (netScore >= 4) {

                        // Reached with no wrong guess or one: 5 − 0 = 5 and 5 − 1 = 4. The root of
                        // the inflated layout is cast to CardView, so that layout needs a CardView
                        // root or the cast throws ClassCastException.
                        View leDialog0 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialogo_raw, null);
                        // Every view is looked up in the inflated dialog root, not in the
                        // fragment's view, so each of these ids must exist in this dialog layout
                        // or the later calls on the null result throw.
                        resultCard = leDialog0.findViewById(R.id.resultCard);
                        cardOne = leDialog0.findViewById(R.id.cardOne);
                        cardTwo = leDialog0.findViewById(R.id.cardTwo);
                        cardThree = leDialog0.findViewById(R.id.cardThree);
                        cardFour = leDialog0.findViewById(R.id.cardFour);
                        cardFive = leDialog0.findViewById(R.id.cardFive);
                        retryButton = leDialog0.findViewById(R.id.retryButton);
                        closeButton = leDialog0.findViewById(R.id.closeButton);
                        resultTextExcellent = leDialog0.findViewById(R.id.resultTextExcellent);
                        totalLabel = leDialog0.findViewById(R.id.totalLabel);
                        correctLabel = leDialog0.findViewById(R.id.correctLabel);
                        wrongLabel = leDialog0.findViewById(R.id.wrongLabel);
                        successLabel = leDialog0.findViewById(R.id.successLabel);
                        previousSuccessLabel = leDialog0.findViewById(R.id.previousSuccessLabel);
                        totalCountView = leDialog0.findViewById(R.id.totalCountView);
                        correctCountView = leDialog0.findViewById(R.id.correctCountView);
                        wrongCountView = leDialog0.findViewById(R.id.wrongCountView);
                        progressLabel = leDialog0.findViewById(R.id.progressLabel);
                        previousProgressLabel = leDialog0.findViewById(R.id.previousProgressLabel);
                        progressBar = leDialog0.findViewById(R.id.progressBar);
                        previousProgressBar = leDialog0.findViewById(R.id.previousProgressBar);

                        // Whole counts format without a fraction, so 7.0 shows as "7".
                        numberFormat.setMaximumFractionDigits(2);

                        // Each score band builds its own dialog from a different layout. The
                        // shared view fields are rebound to that layout's views.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.final_dialog_theme);
                        // The inflated card becomes the whole content of the dialog window.
                        dialog.setContentView(leDialog0);
                        // A transparent window background leaves only the card itself visible,
                        // without the default dialog frame around it.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String result1 = numberFormat.format(totalAttempts);
                        String result2 = numberFormat.format(correctCount);
                        String result3 = numberFormat.format(wrongCount);

                        totalCountView.setText(result1);
                        correctCountView.setText(result2);
                        wrongCountView.setText(result3);
                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        // The theme is read again here so the dialog follows the current setting
                        // rather than the one read in onCreate.
                        SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = settings.getInt("temaDegistirDeger", 0);

                        // Light theme: the card gets the light dialog drawable and the title plus
                        // all five labels share one light text colour.
                        if (themeIndex == 0) {

                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red);
                            resultCard.setBackground(notificationDrawable);
                            resultTextExcellent.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));

                        }

                        else if (themeIndex == 1) {

                            // Dark theme: the title takes its own grey, separate from the grey of
                            // the five labels.
                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red_black);
                            resultCard.setBackground(notificationDrawable);
                            resultTextExcellent.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleGrey)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                        }

                        // The counting thread advances the shared progress field and posts one UI
                        // step per percent. successPercent is already set above, so the loop bound
                        // is fixed before the thread starts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The loop stops at the first whole percent not below
                                // successPercent, so a rate of 71.43 (5 correct, 2 wrong) ends at
                                // 72. Each posted step shows the value it reached.
                                while (progress < successPercent) {
                                    progress += 1;
                                    // An anonymous class can capture only effectively final
                                    // locals, so the current value is copied here before the step
                                    // is posted.
                                    final int shownProgress = progress;
                                    progressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownProgress);
                                            progressLabel.setText(shownProgress + "%");
                                            // Both saves store the percent shown at this step. The
                                            // last step to run leaves the final percent in both
                                            // files, and the next run reads that back as its
                                            // previous rate.
                                            saveScore();
                                            savePreviousSuccessRate();
                                        }
                                    });
                                    try {
                                        // A sleep of zero milliseconds requests no pause, so the
                                        // loop posts its steps one after another and the bar moves
                                        // as fast as the UI thread works through them.
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        // An interrupt is only printed; the loop keeps counting.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        // animate the previously saved success rate
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                        // This is read right away, before any progress step posted above has run.
                        // Those steps run on progressHandler's looper only after this callback
                        // returns, and each step overwrites this same key. So savedRate holds the
                        // rate saved by the previous finished run, or 0 on the first run.
                        final int savedRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", 0);
                        // A second thread counts previousProgress up to savedRate the same way on
                        // its own handler, independent of the first bar.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // previousProgress starts at 0 for this fragment. With savedRate 0
                                // on a first run the loop body never runs and the previous-rate
                                // bar stays empty.
                                while (previousProgress < savedRate) {
                                    previousProgress += 1;
                                    final int shownPreviousProgress = previousProgress;
                                    previousProgressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousProgressLabel.setText(shownPreviousProgress + "%");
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

                        // The dialog cannot be cancelled, so it closes only through retry or
                        // close. Both of those save the colour and send the broadcast first.
                        dialog.setCancelable(false);
                        dialog.show();

                        // The listeners are attached after show(). Clicks reach them only through
                        // the UI thread after this callback returns, so they are in place before
                        // any click can arrive.
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The top band stores newTeal; the other two bands store newGreen.
                                colorName = getResources().getString(R.string.newTeal);
                                // saveSelectedColor commits synchronously before broadcastResult
                                // sends, so the stored colour is already written when the
                                // broadcast goes out.
                                saveSelectedColor();
                                broadcastResult();
                                // Dismissing leaves the fragment as it is: the matched buttons
                                // stay hidden and the counters, completedPairs and progress fields
                                // keep their values.
                                dialog.dismiss();
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                colorName = getResources().getString(R.string.newTeal);
                                saveSelectedColor();
                                broadcastResult();
                                // The dialog is dismissed before finish() so its window is gone
                                // before the activity closes.
                                dialog.dismiss();
                                // Close also finishes the host activity; retry only dismisses the
                                // dialog.
                                getActivity().finish();
                            }
                        });

                    }

                    //DIALOG 2
                    if (netScore >= 2 && netScore < 4) {

                        // Reached for a net score of 2 or 3 with five pairs, that is three or two
                        // wrong guesses: 5 − 3 = 2 and 5 − 2 = 3. The root cast again requires a
                        // CardView root, here in dialog_two.
                        View leDialog1 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_two, null);
                        resultCard = leDialog1.findViewById(R.id.resultCard);
                        cardOne = leDialog1.findViewById(R.id.cardOne);
                        cardTwo = leDialog1.findViewById(R.id.cardTwo);
                        cardThree = leDialog1.findViewById(R.id.cardThree);
                        cardFour = leDialog1.findViewById(R.id.cardFour);
                        cardFive = leDialog1.findViewById(R.id.cardFive);
                        retryButton = leDialog1.findViewById(R.id.retryButton);
                        closeButton = leDialog1.findViewById(R.id.closeButton);
                        // This band binds resultTextGood; the result text fields of the other
                        // bands are not touched.
                        resultTextGood = leDialog1.findViewById(R.id.resultTextGood);
                        totalLabel = leDialog1.findViewById(R.id.totalLabel);
                        correctLabel = leDialog1.findViewById(R.id.correctLabel);
                        wrongLabel = leDialog1.findViewById(R.id.wrongLabel);
                        successLabel = leDialog1.findViewById(R.id.successLabel);
                        previousSuccessLabel = leDialog1.findViewById(R.id.previousSuccessLabel);
                        totalCountView = leDialog1.findViewById(R.id.totalCountView);
                        correctCountView = leDialog1.findViewById(R.id.correctCountView);
                        wrongCountView = leDialog1.findViewById(R.id.wrongCountView);
                        progressLabel = leDialog1.findViewById(R.id.progressLabel);
                        previousProgressLabel = leDialog1.findViewById(R.id.previousProgressLabel);
                        progressBar = leDialog1.findViewById(R.id.progressBar);
                        previousProgressBar = leDialog1.findViewById(R.id.previousProgressBar);

                        numberFormat.setMaximumFractionDigits(2);

                        // Same dialog setup as the top band; only the layout, the result text view
                        // and the stored colour differ.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.final_dialog_theme);
                        dialog.setContentView(leDialog1);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String result1 = numberFormat.format(totalAttempts);
                        String result2 = numberFormat.format(correctCount);
                        String result3 = numberFormat.format(wrongCount);

                        totalCountView.setText(result1);
                        correctCountView.setText(result2);
                        wrongCountView.setText(result3);
                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = settings.getInt("temaDegistirDeger", 0);

                        if (themeIndex == 0) {

                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red);
                            resultCard.setBackground(notificationDrawable);
                            resultTextGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));

                        }

                        else if (themeIndex == 1) {

                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red_black);
                            resultCard.setBackground(notificationDrawable);
                            resultTextGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleGrey)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                        }

                        // This band's counting thread uses the same progress field and handler as
                        // the others. Only one band's block runs per finished test, because the
                        // three netScore ranges do not overlap.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (progress < successPercent) {
                                    progress += 1;
                                    final int shownProgress = progress;
                                    progressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownProgress);
                                            progressLabel.setText(shownProgress + "%");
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


                        // animate the previously saved success rate
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                        // Read on the UI thread before any step posted by this band has run, so it
                        // holds the rate stored by the previous finished run, or 0 on the first.
                        final int savedRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", 0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (previousProgress < savedRate) {
                                    previousProgress += 1;
                                    final int shownPreviousProgress = previousProgress;
                                    previousProgressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousProgressLabel.setText(shownPreviousProgress + "%");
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

                        dialog.setCancelable(false);
                        dialog.show();

                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The middle band stores newGreen, the same colour as the lowest
                                // band.
                                colorName = getResources().getString(R.string.newGreen);
                                saveSelectedColor();
                                broadcastResult();
                                dialog.dismiss();
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                colorName = getResources().getString(R.string.newGreen);
                                saveSelectedColor();
                                broadcastResult();
                                dialog.dismiss();
                                // Close ends the host activity after saving and broadcasting, as
                                // in the top band.
                                getActivity().finish();
                            }
                        });
                    }


                    //DIALOG 3
                    if (netScore < 2) {

                        // Reached for net scores below 2, so four or more wrong guesses: 5 − 4 =
                        // 1, and more wrong guesses give zero or a negative score. The root cast
                        // requires a CardView root in dialog_three.
                        View leDialog2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_three, null);
                        resultCard = leDialog2.findViewById(R.id.resultCard);
                        cardOne = leDialog2.findViewById(R.id.cardOne);
                        cardTwo = leDialog2.findViewById(R.id.cardTwo);
                        cardThree = leDialog2.findViewById(R.id.cardThree);
                        cardFour = leDialog2.findViewById(R.id.cardFour);
                        cardFive = leDialog2.findViewById(R.id.cardFive);
                        retryButton = leDialog2.findViewById(R.id.retryButton);
                        closeButton = leDialog2.findViewById(R.id.closeButton);
                        // This band binds resultTextPoor, the only result text it colours below.
                        resultTextPoor = leDialog2.findViewById(R.id.resultTextPoor);
                        totalLabel = leDialog2.findViewById(R.id.totalLabel);
                        correctLabel = leDialog2.findViewById(R.id.correctLabel);
                        wrongLabel = leDialog2.findViewById(R.id.wrongLabel);
                        successLabel = leDialog2.findViewById(R.id.successLabel);
                        previousSuccessLabel = leDialog2.findViewById(R.id.previousSuccessLabel);
                        totalCountView = leDialog2.findViewById(R.id.totalCountView);
                        correctCountView = leDialog2.findViewById(R.id.correctCountView);
                        wrongCountView = leDialog2.findViewById(R.id.wrongCountView);
                        progressLabel = leDialog2.findViewById(R.id.progressLabel);
                        previousProgressLabel = leDialog2.findViewById(R.id.previousProgressLabel);
                        progressBar = leDialog2.findViewById(R.id.progressBar);
                        previousProgressBar = leDialog2.findViewById(R.id.previousProgressBar);

                        numberFormat.setMaximumFractionDigits(2);

                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.final_dialog_theme);
                        dialog.setContentView(leDialog2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String result1 = numberFormat.format(totalAttempts);
                        String result2 = numberFormat.format(correctCount);
                        String result3 = numberFormat.format(wrongCount);

                        totalCountView.setText(result1);
                        correctCountView.setText(result2);
                        wrongCountView.setText(result3);
                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = settings.getInt("temaDegistirDeger", 0);

                        if (themeIndex == 0) {

                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red);
                            resultCard.setBackground(notificationDrawable);
                            resultTextPoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextLight)));

                        }

                        else if (themeIndex == 1) {

                            Resources res = getActivity().getResources();
                            Drawable notificationDrawable = res.getDrawable(R.drawable.dialog_red_black);
                            resultCard.setBackground(notificationDrawable);
                            resultTextPoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleGrey)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Example for this band: 5 correct and 6 wrong give 5 / 11 × 100 =
                                // 45.45, so the bar counts up to 46.
                                while (progress < successPercent) {
                                    progress += 1;
                                    final int shownProgress = progress;
                                    progressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(shownProgress);
                                            progressLabel.setText(shownProgress + "%");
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

                        // animate the previously saved success rate
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                        final int savedRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", 0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // On a first run, with nothing stored yet, savedRate is 0 and this
                                // bar stays empty, as in the other bands.
                                while (previousProgress < savedRate) {
                                    previousProgress += 1;
                                    final int shownPreviousProgress = previousProgress;
                                    previousProgressHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousProgressLabel.setText(shownPreviousProgress + "%");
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


                        dialog.setCancelable(false);
                        dialog.show();

                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sharing newGreen with the middle band means the stored colour
                                // does not tell those two bands apart.
                                colorName = getResources().getString(R.string.newGreen);
                                saveSelectedColor();
                                broadcastResult();
                                dialog.dismiss();
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                colorName = getResources().getString(R.string.newGreen);
                                saveSelectedColor();
                                broadcastResult();
                                dialog.dismiss();
                                // Finishing the host activity also ends this fragment and its
                                // view.
                                getActivity().finish();
                            }
                        });
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        showMatchAnimation.start();
    }

    /**
     * Runs two circular reveals side by side. Their start callbacks paint both buttons red, and
     * each end callback undoes the tint and clears the selection of its own side.
     */
    private void revealWrongMatch(final Button germanButton, final Button turkishButton) {

        // The radius is the German button's diagonal, used for both buttons. Example: 600 × 270 px
        // gives about 658 px.
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        // The reveal centre is the touch point inside the second button clicked, and it is applied
        // to both buttons.
        Animator wrongGermanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        Animator wrongTurkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, finalRadius);

        // Both reveals last 400 ms and start together, so their end callbacks run close together
        // and each turns input back on.
        wrongGermanAnimator.setDuration(400);
        wrongTurkishAnimator.setDuration(400);

        wrongGermanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is set in the start callback, so the reveal circle grows in the new
                // colour from its first frame.
                if(themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }

                else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red500)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end listener resets only its own side's tint and selection. The light theme
                // resets to white; the dark theme clears the tint.
                germanButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                // Only the German selection is cleared here; the Turkish end callback clears its
                // own side.
                selectedGermanButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        wrongTurkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }

                else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red500)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                turkishButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedTurkishButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        wrongGermanAnimator.start();
        wrongTurkishAnimator.start();
    }

    /**
     * Same reveal as for a wrong match, but in blue and without clearing either selection, because
     * animateSelectedOut still needs both.
     */
    private void revealCorrectMatch(final Button germanButton, final Button turkishButton) {
        // The radius comes from the German button's width and height and is reused for the Turkish
        // button.
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        Animator correctGermanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        Animator correctTurkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, finalRadius);
        correctGermanAnimator.setDuration(400);
        correctTurkishAnimator.setDuration(400);
        correctGermanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    // Blue marks a correct pair on the light theme, and blue500 does the same on
                    // the dark theme below.
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                }

                else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue500)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the German reveal starts the slide-out. Both reveals run for 400 ms, so the
                // Turkish one ends at the same time.
                animateSelectedOut();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        correctTurkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                }

                else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue500)));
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
        correctGermanAnimator.start();
        correctTurkishAnimator.start();
    }

    /**
     * Sends a local broadcast through LocalBroadcastManager with the fixed extra "1". Both dialog
     * buttons call it.
     */
    private void broadcastResult() {
        // LocalBroadcastManager delivers only within this app's process, to receivers registered
        // with it for exactly this action string.
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current progress under the score key. commit() writes synchronously on the
     * calling thread.
     */
    private void saveScore () {

        SharedPreferences.Editor editor;
        // MODE_PRIVATE keeps the file readable only by this app.
        editor = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti1", Context.MODE_PRIVATE).edit();
        // While the dialog counts, progress lies between 1 and 100, because successPercent never
        // exceeds 100.
        editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri1", progress);
        editor.commit();

    }

    /**
     * Writes the same progress value under the key the result dialog reads as the previous run's
     * rate.
     */
    private void savePreviousSuccessRate () {

        SharedPreferences.Editor editor;
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", progress);
        editor.commit();
        // prefs is left pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

    }

    /**
     * Stores colorName, which the dialog button sets just before calling this.
     */
    private void saveSelectedColor () {

        SharedPreferences.Editor editor4;
        // Colour names go to their own preferences file, separate from the score and the previous
        // rate.
        editor4 = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).edit();
        editor4.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri1", colorName);
        editor4.commit();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Only calls through; the board is built later, in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the test: five sentence pairs, with each row shuffled on its own. The rows are looked
     * up in the host activity's layout, so they must already exist there when this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
        // The cast requires the fragment's context to be a FragmentActivity. findViewById returns
        // null for a missing id, and the first addView on that row would then throw
        // NullPointerException.
        germanRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.row_de);
        turkishRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.row_tr);
        // Fresh lists are made each time this runs; the score counters and completedPairs are
        // field values and are not reset here.
        wordPairs = new ArrayList<>();
        remainingGerman = new ArrayList<>();
        remainingTurkish = new ArrayList<>();

        //Türkçe-Almanca eslestirilmesi gereken cumle çiftlerinin kaynak kodu

        wordPairs.add(new WordPair("Ursula kann nicht kommen. Sie ist krank.", "Ursula gelemez. O hasta.", 0));
        // Ids run 0 to 4 without gaps. Each must be unique, since the tags built from them are all
        // the listeners compare.
        wordPairs.add(new WordPair("Wir können nicht ins Kino gehen. Wir üben deutsch.", "Sinemaya gidemiyoruz. Almanca çalışıyoruz.", 1));
        wordPairs.add(new WordPair("Ihr könnt nicht Fu\u00dfball spielen. Es regnet.", "Futbol oynayamazsınız. Yağmur yağıyor.", 2));
        wordPairs.add(new WordPair("Laura isst nur Salat. Sie macht eine Diät.", "Laura sadece salata yer. Diyet yapıyor.", 3));
        wordPairs.add(new WordPair("Die Kinder gehen schlafen. Es ist spät geworden.", "Çocuklar uyumaya gidiyor. Geç oldu.", 4));

        // The remaining lists share the same WordPair objects as wordPairs. Only their order
        // changes after shuffling.
        for (Object wordPair : wordPairs) {
            // Each pair object goes into both lists, so both sides start with the same five
            // entries.
            remainingGerman.add(wordPair);
            remainingTurkish.add(wordPair);
        }

        // Sizes are computed before any button is built, because every button reads them.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();
        // The German list is shuffled separately from the Turkish list so matching entries do not
        // line up by position.
        Collections.shuffle(remainingGerman);

        // The count of 5 matches the five pairs above. Each pass takes the head of the list, so at
        // least five pairs are required.
        for (int i = 0; i < 5; i++) {
            // These German buttons get a fixed width but no minimum height, while every Turkish
            // button below gets the computed exact height.
            Button germanButton = new Button(getContext());
            germanButton.setText(((WordPair) remainingGerman.get(0)).getGermanText());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            germanButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams germanButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            germanButtonLayoutParams.setMargins(getResources().getInteger(R.integer.sayi16), getResources().getInteger(R.integer.sayi6), getResources().getInteger(R.integer.sayi10), getResources().getInteger(R.integer.sayi16));
            germanButton.setLayoutParams(germanButtonLayoutParams);
            germanButton.setTextSize(13.0f);
            germanButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_rect_white));
                germanButton.setTextColor(getResources().getColor(R.color.black));
            }

            else if (themeIndex == 1) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_rect_black));
                germanButton.setTextColor(getResources().getColor(R.color.buttonTextLight));
            }

            germanButton.setTag(((WordPair) remainingGerman.get(0)).getId());
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);
            // Buttons are appended in list order; animateInitialButtons later addresses them by
            // index 0 to 4.
            germanRow.addView(germanButton);
            // After five passes remainingGerman is empty for the five pairs defined above.
            remainingGerman.remove(0);
        }

        // Shuffled only after the German row is built; each side's order comes from its own
        // shuffle.
        Collections.shuffle(remainingTurkish);

        // Each pass takes the head of remainingTurkish, so this list also needs at least five
        // entries.
        for (int i = 0; i < 5; i++) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(((WordPair) remainingTurkish.get(0)).getTurkishText());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams turkishButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            turkishButtonLayoutParams.setMargins(getResources().getInteger(R.integer.sayi16), getResources().getInteger(R.integer.sayi6), getResources().getInteger(R.integer.sayi10), getResources().getInteger(R.integer.sayi16));
            turkishButton.setLayoutParams(turkishButtonLayoutParams);
            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13.0f);

            if (themeIndex == 0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_rect_white));
                turkishButton.setTextColor(getResources().getColor(R.color.black));
            }

            else if (themeIndex == 1) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_rect_black));
                turkishButton.setTextColor(getResources().getColor(R.color.buttonTextLight));
            }

            turkishButton.setTag(((WordPair) remainingTurkish.get(0)).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishRow.addView(turkishButton);
            remainingTurkish.remove(0);
        }

        // Runs only after both rows hold their five children, which the index arithmetic in
        // animateInitialButtons needs.
        animateInitialButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeIndex must be set before onActivityCreated builds the buttons, because their
        // background and text colour are chosen from it. Values other than 0 and 1 leave the
        // default button look.
        SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = settings.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call's result is discarded; the fragment's view is the layout inflated on the
        // next line.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_bubble, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog window from outliving the view it was shown over; retry
        // and close already dismiss it themselves.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            // Cleared so a later onDestroyView does not dismiss the same dialog again.
            resultDialog = null;
        }
    }
}
