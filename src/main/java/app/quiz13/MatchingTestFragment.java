/*
 * Runs a matching quiz on one screen. Five German sentences sit in a shuffled left column and
 * their Turkish translations in a separately shuffled right column, and the player taps one button
 * on each side to pair them. The click listeners hold the current selection and pass each
 * left-right attempt to a reveal animation, which counts it as correct or wrong. Correct pairs
 * slide away in slideOutSelections, which then either refills a row from the pools or, once every
 * pair is matched, builds a result dialog. That dialog counts up this run's percentage and the one
 * saved by the previous run, stores the new score and a result label in SharedPreferences, and
 * announces the finished round with a local broadcast. The tapEnabled flag, the two selections and
 * the counters are state that the listeners and animation callbacks pass back and forth.
 */
package app.quiz13;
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

public class MatchingTestFragment extends Fragment {

    /**
     * Colour theme read from the temaDegistir preferences: 0 picks the night drawables and colours
     * and 1 the day ones. Every styling branch checks only 0 and 1, so any other value leaves the
     * default look.
     */
    int themeIndex;
    /**
     * Every pair in the test. Its size is the number of matches needed before the result dialog
     * may appear.
     */
    private List allPairs;
    /**
     * Pairs whose left text has not yet been put on screen. Entries are always taken from index 0
     * and removed once a button has been built for them.
     */
    private List leftPool;
    /**
     * Plays the same role as leftPool for the right column. It is shuffled separately, so the two
     * buttons in a row usually belong to different pairs.
     */
    private List rightPool;
    /**
     * Last touch position reported by touchListener, in the coordinates of the touched button. The
     * reveal animations use it as the centre for both buttons of an attempt.
     */
    private int touchX;
    private int touchY;
    /**
     * Chosen button on each side. While idle, at most one of the two is non-null, because a tap on
     * the opposite side starts an attempt at once; the animation callbacks set them back to null.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Set to false when an attempt starts and back to true when its animation ends. Taps are
     * therefore ignored during the 400 ms reveal and, for a correct pair, the 300 ms slide that
     * follows.
     */
    private boolean tapEnabled = true;
    /**
     * Number of pairs that have finished sliding off the board. It is compared with
     * allPairs.size() to decide when the test is over.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes computed from the display once, in onActivityCreated. Every button and every
     * slide distance reuses them.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private Button nextButton;
    private Button exitButton;
    CardView mainCard;
    CardView card2;
    CardView card3;
    CardView card4;
    CardView card5;
    CardView card6;
    SharedPreferences prefs;
    public TextView firstResultText;
    public TextView secondResultText;
    public TextView thirdResultText;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    TextView progressText;
    TextView previousProgressText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Text saved by persistResultLabel. Each dialog button sets it from a string resource just
     * before saving.
     */
    String resultLabel;
    /**
     * Percentage shown so far on this run's bar. The counting thread raises it one step at a time,
     * and the saved score is read from it.
     */
    int points = 0;
    /**
     * Counter for the second bar, which replays the rate stored by the previous run.
     */
    int previousAccuracyCount = 0;
    /**
     * Handlers created together with the fragment. The counting threads post every progress step
     * through them, so views are updated on the handler's thread and not on the worker thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * The scores are Doubles, so successRate divides without integer truncation. totalCount and
     * successRate stay null until the final match is scored.
     */
    public Double totalCount;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    public Double netScore;
    /**
     * Number formatter for the counts shown in the dialog, using the default locale. The branches
     * cap it at two fraction digits, and since the counts are whole they print plainly, such as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Records where each touch lands, relative to the button, and logs the gesture phase.
     * Returning false on every path leaves the event unconsumed, so the button still gets its
     * click after ACTION_UP, and by then touchX and touchY hold the point where the finger lifted.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String msg = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                default:
                    // Other actions, such as cancel, skip the log, but the coordinates above have
                    // still been updated.
                    return false;
            }
            Log.i("BoardFragment", msg);
            return false;
        }
    };

    /**
     * Handles a tap in the left column. If a right button is already chosen, the tap completes an
     * attempt; otherwise it only moves the left selection. Example: tap right B, then left A. The
     * tags are compared, tapEnabled drops to false, the matched or wrong animation takes over, and
     * the matching counter rises by one.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (tapEnabled == false) {
                return;
            }

            if (selectedRight != null) {
                selectedLeft = (Button) view;
                // Both tags come from the WordPair ids set when the buttons were built, so a
                // shared tag means the two texts belong to the same pair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    tapEnabled = false;
                    animateMatchedPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {
                    tapEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Running difference of correct and wrong attempts. slideOutSelections computes it
                // again before choosing the result band.
                netScore = correctCount - wrongCount;
            }

                else {
                // No right button is chosen yet, so this tap only highlights. Tapping a different
                // left button first resets the old one to the teal_700 tint, so only one left
                // button ever looks selected.
                if (themeIndex == 0) {
                    if (selectedLeft == null) {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint)));
                    } else {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint)));
                        selectedLeft = (Button) view;
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft == null) {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen)));
                    } else {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen)));
                        selectedLeft = (Button) view;
                    }
                }

                }
            }
    };

    /**
     * Mirrors leftClickListener for the right column. A tap after a left selection completes the
     * attempt; otherwise it moves the right highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if (tapEnabled == false) {
                return;
            }
            if (selectedLeft != null) {
                // we know selectedLeft is not null
                selectedRight = (Button) view;
                // Whichever side was tapped second, the left button is always passed first.
                // animateWrongPair relies on this: its first animator clears selectedLeft and its
                // second clears selectedRight.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    tapEnabled = false;
                    animateMatchedPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {
                    tapEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            }

             else {
                // Mint in the night theme and limeGreen in the day theme mark the chosen right
                // button. A previous right choice falls back to teal_700.
                if (themeIndex == 0) {
                    if (selectedRight == null) {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint)));
                    } else {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mint)));
                        selectedRight = (Button) view;
                    }

                } else if (themeIndex == 1) {
                    if (selectedRight == null) {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen)));
                    } else {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen)));
                        selectedRight = (Button) view;
                    }
                }
            }
        }
    };
    /**
     * The result dialog currently built, kept so that onDestroyView can dismiss it when the
     * fragment's view goes away.
     */
    private Dialog resultDialog;

    /**
     * Builds one new row from the heads of both pools. A left button and a right button are
     * inserted at index 0 of their columns, slide in from off screen over 700 ms, and their pairs
     * are removed from the pools. Both pools must hold an entry, because get(0) on an empty list
     * throws. slideOutSelections calls this only when the pools are not both empty, and since they
     * shrink together, that means both hold one.
     */
    private void addPairButtons() {

        Button button = new Button(getContext());
        button.setText(((WordPair) leftPool.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // The left button gets a 100 px minimum height instead of buttonHeight, so its height
        // follows its text above that floor.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if (themeIndex == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd_dark));
            button.setTextColor(getResources().getColor(R.color.buttonTextNight));
        } else if (themeIndex == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd));
            button.setTextColor(getResources().getColor(R.color.buttonTextDay));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins come from integer resources, and setMargins applies them as pixels.
        layoutParams.setMargins(getResources().getInteger(R.integer.margin_start_10), getResources().getInteger(R.integer.margin_start_20),
                getResources().getInteger(R.integer.margin_30), getResources().getInteger(R.integer.margin_start_10));
        button.setLayoutParams(layoutParams);

        button.setGravity(Gravity.CENTER);
        button.setTag(((WordPair) leftPool.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new row at the top of the column.
        leftColumn.addView(button, 0);
        // The button starts 1.5 of its widths to the left of its place, for example -900 px for a
        // 600 px button, so it begins well past its own width and eases to 0.
        ObjectAnimator aniLeft = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * (float) 1.5, 0);
        aniLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        aniLeft.setDuration(700);
        aniLeft.start();
        // Removed only after its text and tag have been read from entry 0.
        leftPool.remove(0);

        Button button1 = new Button(getContext());
        button1.setText(((WordPair) rightPool.get(0)).getRightText());
        button1.setAllCaps(false);
        button1.setWidth(rightButtonWidth);
        // The right button uses the computed buttonHeight as its height, not as a minimum.
        button1.setHeight(buttonHeight);
        if (themeIndex == 0) {
            button1.setBackground(getResources().getDrawable(R.drawable.card_bckgnd_dark));
            button1.setTextColor(getResources().getColor(R.color.buttonTextNight));
        } else if (themeIndex == 1) {
            button1.setBackground(getResources().getDrawable(R.drawable.card_bckgnd));
            button1.setTextColor(getResources().getColor(R.color.buttonTextDay));
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.margin_start_10), getResources().getInteger(R.integer.margin_start_20),
                getResources().getInteger(R.integer.margin_30), getResources().getInteger(R.integer.margin_start_10));
        button1.setLayoutParams(layoutParams1);
        button1.setTextSize(13);

        button1.setTag(((WordPair) rightPool.get(0)).getId());
        button1.setOnClickListener(rightClickListener);
        button1.setOnTouchListener(touchListener);
        rightColumn.addView(button1, 0);

        // Mirrors the left slide from the other side, starting 1.5 widths to the right of its
        // place.
        ObjectAnimator aniRight = ObjectAnimator.ofFloat(button1, "translationX", rightButtonWidth * 1.5F, 0);
        aniRight.setInterpolator(new AccelerateDecelerateInterpolator());
        aniRight.setDuration(700);

        aniRight.start();
        rightPool.remove(0);
    }

    /**
     * Returns a little under a seventh of the display height. A 1920 px tall display gives 1920 /
     * 7.1 = 270.4, which the cast cuts to 270. The fragment must be attached, because the size is
     * read through getActivity().
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);
    }

    /**
     * Left buttons take 1/1.8 of the display width, so 1080 px gives 600. Together with the right
     * width of 432 px, that leaves 48 px of the row for margins.
     */
    private int getLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);
    }

    /**
     * Right buttons are narrower, at 1/2.5 of the width, for example 432 px on a 1080 px display.
     */
    private int getRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Assumes exactly five children per column, as onActivityCreated adds. Index 4 - i walks from
     * the bottom up. The bottom button gets 400 ms and each one above it 70 ms more, up to 680 ms
     * at the top, so the buttons arrive in a cascade.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            ObjectAnimator animL = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", -leftButtonWidth * 1.5F, 0);
            animL.setDuration(400 + (i * 70));
            animL.setInterpolator(new AccelerateDecelerateInterpolator());
            animL.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            ObjectAnimator animR = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5F, 0);
            animR.setDuration(400 + (i * 70));
            animR.setInterpolator(new AccelerateDecelerateInterpolator());
            animR.start();
        }
    }

    /**
     * Second stage of a correct attempt, started when the reveal on the left button ends. Both
     * buttons slide outward together for 300 ms at constant speed. Only when the slide ends are
     * they hidden, the selections cleared and taps enabled again, so no new attempt can start
     * while they move.
     */
    private void slideOutSelections() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5F);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE, unlike INVISIBLE, removes the buttons from layout, so the remaining
                // buttons in each column close up the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                tapEnabled = true;
                // Counted only here, so a pair counts as matched once its slide finishes, not when
                // the tap is scored.
                matchedCount++;
                // Both pools lose one entry per added row, so they empty together. With the five
                // pairs loaded in onActivityCreated, both are empty right after setup. Every match
                // then lands here, and addPairButtons runs only when more than five pairs are
                // loaded.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // the result dialog appears only once every pair has been matched
                    if (matchedCount != allPairs.size()) {
                        return;
                    }
                    // With every pair matched, correctCount equals the number of pairs, because
                    // each correct attempt removes exactly one pair. Five pairs and two wrong
                    // attempts give netScore 3, totalCount 7 and successRate 71.43. totalCount is
                    // at least the pair count here, so the division never sees zero.
                    netScore = correctCount - wrongCount;
                    totalCount = correctCount + wrongCount;
                    successRate = (correctCount / totalCount) * 100;

                    // There are three bands on netScore: 4 or more, 2 up to below 4, and below 2.
                    // They are separate ifs, but the ranges do not overlap and together cover
                    // every value, so exactly one dialog is built. With five pairs the bands mean
                    // at most one wrong attempt, two or three, and four or more.
                    if (netScore >= 4) {
                        // The layout's root must be a CardView for this cast. It is inflated
                        // without a parent because the dialog supplies its own window.
                        View parentLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_positive_result, null);

                        mainCard = parentLayout.findViewById(R.id.mainCard);
                        card2 = parentLayout.findViewById(R.id.card2);
                        card3 = parentLayout.findViewById(R.id.card3);
                        card4 = parentLayout.findViewById(R.id.card4);
                        card5 = parentLayout.findViewById(R.id.card5);
                        card6 = parentLayout.findViewById(R.id.card6);
                        nextButton = parentLayout.findViewById(R.id.nextButton);
                        exitButton = parentLayout.findViewById(R.id.exitButton);
                        firstResultText = parentLayout.findViewById(R.id.firstResultText);
                        totalLabel = parentLayout.findViewById(R.id.totalLabel);
                        correctLabel = parentLayout.findViewById(R.id.correctLabel);
                        wrongLabel = parentLayout.findViewById(R.id.wrongLabel);
                        accuracyLabel = parentLayout.findViewById(R.id.accuracyLabel);
                        previousAccuracyLabel = parentLayout.findViewById(R.id.previousAccuracyLabel);

                        totalValue = parentLayout.findViewById(R.id.totalValue);
                        correctValue = parentLayout.findViewById(R.id.correctValue);
                        wrongValue = parentLayout.findViewById(R.id.wrongValue);
                        progressText = parentLayout.findViewById(R.id.progressText);
                        previousProgressText = parentLayout.findViewById(R.id.previousProgressText);
                        progressBar = parentLayout.findViewById(R.id.progressBar);
                        previousProgressBar = parentLayout.findViewById(R.id.previousProgressBar);
                        percentFormat.setMaximumFractionDigits(2);
                        // Kept in resultDialog so that onDestroyView can close it. The local copy
                        // is final so the button listeners below can dismiss it.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                        dialog.setContentView(parentLayout);
                        // A transparent window background lets only the card's own drawable show
                        // around its edges.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Counts are formatted only after setMaximumFractionDigits above, so the
                        // cap applies to all three values.
                        String formattedTotalCount = percentFormat.format(totalCount);
                        String formattedCorrectCount = percentFormat.format(correctCount);
                        String formattedWrongCount = percentFormat.format(wrongCount);

                        totalValue.setText(formattedTotalCount);
                        correctValue.setText(formattedCorrectCount);
                        wrongValue.setText(formattedWrongCount);

                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        accuracyLabel.setText("Başarı Oranı");
                        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
                        // The theme is read again here, so the dialog follows the value saved at
                        // this moment, not the one read in onCreate.
                        SharedPreferences p = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = p.getInt("temaDegistirDeger", 0);
                        if (themeIndex == 0) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_night);
                            mainCard.setBackground(drawable);
                            firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                        } else if (themeIndex == 1) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_day);
                            mainCard.setBackground(drawable);
                            firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTextDay)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                        }

                        // Counts the current rate up on a worker thread. Each pass adds 1 to
                        // points and posts a step that sets the bar and text and saves both stored
                        // values. The loop stops at the first whole number not below successRate,
                        // so 71.43 ends at 72 and a run with no wrong attempts ends at 100. A 0 ms
                        // sleep adds no pacing, so the bar fills as fast as the handler drains its
                        // queue.
                        new Thread(new Runnable() {
                            public void run() {
                                while (points < successRate) {
                                    points += 1;
                                    final int shownPoints = points;
                                    // Update the progress bar
                                    progressHandler.post(new Runnable() {
                                        public void run() {
                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            // Both save methods read the points field when the
                                            // step runs, not shownPoints, so a step may save a
                                            // later value than it displays. The last step saves
                                            // the final value.
                                            persistScore();
                                            persistPreviousAccuracy();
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
                        // This read runs inside the current callback. If progressHandler belongs
                        // to this same thread, no step posted above has run yet, so the value is
                        // the rate saved by the previous completed test, or 0 if nothing was
                        // saved.
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        final int previousAccuracy = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", 0);

                        // Replays the stored rate on the second bar the same way, one percent per
                        // posted step, for example 84 steps for a stored 84.
                        new Thread(new Runnable() {
                            public void run() {

                                while (previousAccuracyCount < previousAccuracy) {
                                    previousAccuracyCount += 1;
                                    final int shownPreviousAccuracyCount = previousAccuracyCount;
                                    // Update the progress bar
                                    previousProgressHandler.post(new Runnable() {
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousAccuracyCount);
                                            previousProgressText.setText(shownPreviousAccuracyCount + "%");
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
                        // Back and touches outside cannot close the dialog, so one of its two
                        // buttons must be pressed.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Next saves the label, broadcasts that the round is finished and closes
                        // the dialog. The activity stays open.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.positive_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                            }
                        });

                        // Exit does the same, then finishes the hosting activity.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.positive_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });

                    }
                    // Middle band, reached with five pairs for two or three wrong attempts. For
                    // example, 5 correct and 3 wrong give a net score of 2 and a rate of 62.5,
                    // counted up to 63. It builds the same dialog from the neutral layout, with
                    // secondResultText as the headline.
                    if (netScore >= 2 && netScore < 4) {

                        View parentLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_neutral_result, null);

                        mainCard = parentLayout.findViewById(R.id.mainCard);
                        card2 = parentLayout.findViewById(R.id.card2);
                        card3 = parentLayout.findViewById(R.id.card3);
                        card4 = parentLayout.findViewById(R.id.card4);
                        card5 = parentLayout.findViewById(R.id.card5);
                        card6 = parentLayout.findViewById(R.id.card6);
                        nextButton = parentLayout.findViewById(R.id.nextButton);
                        exitButton = parentLayout.findViewById(R.id.exitButton);
                        secondResultText = parentLayout.findViewById(R.id.secondResultText);
                        totalLabel = parentLayout.findViewById(R.id.totalLabel);
                        correctLabel = parentLayout.findViewById(R.id.correctLabel);
                        wrongLabel = parentLayout.findViewById(R.id.wrongLabel);
                        accuracyLabel = parentLayout.findViewById(R.id.accuracyLabel);
                        previousAccuracyLabel = parentLayout.findViewById(R.id.previousAccuracyLabel);
                        totalValue = parentLayout.findViewById(R.id.totalValue);
                        correctValue = parentLayout.findViewById(R.id.correctValue);
                        wrongValue = parentLayout.findViewById(R.id.wrongValue);
                        progressText = parentLayout.findViewById(R.id.progressText);
                        previousProgressText = parentLayout.findViewById(R.id.previousProgressText);
                        progressBar = parentLayout.findViewById(R.id.progressBar);
                        previousProgressBar = parentLayout.findViewById(R.id.previousProgressBar);
                        percentFormat.setMaximumFractionDigits(2);

                        // Same handling as in the first band: the dialog is kept for onDestroyView
                        // and given a transparent window.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                        dialog.setContentView(parentLayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        String formattedTotalCount = percentFormat.format(totalCount);
                        String formattedCorrectCount = percentFormat.format(correctCount);
                        String formattedWrongCount = percentFormat.format(wrongCount);

                        totalValue.setText(formattedTotalCount);
                        correctValue.setText(formattedCorrectCount);
                        wrongValue.setText(formattedWrongCount);
                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        accuracyLabel.setText("Başarı Oranı");
                        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
                        // As in the first band, the theme is read again before the labels are
                        // coloured: white for night, black with a resultTextDay headline for day.
                        SharedPreferences p = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = p.getInt("temaDegistirDeger", 0);
                        if (themeIndex == 0) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_night);
                            mainCard.setBackground(drawable);
                            secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                        } else if (themeIndex == 1) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_day);
                            mainCard.setBackground(drawable);
                            secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTextDay)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                        }

                        // Same count-up as in the first band, driving the same points field and
                        // saving each step.
                        new Thread(new Runnable() {
                            public void run() {
                                while (points < successRate) {
                                    points += 1;
                                    final int shownPoints = points;
                                    // Update the progress bar
                                    progressHandler.post(new Runnable() {
                                        public void run() {
                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            persistScore();
                                            persistPreviousAccuracy();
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

                        // As above, this read takes the earlier stored rate, before the queued
                        // steps of this run write over it.
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        final int previousAccuracy = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", 0);

                        new Thread(new Runnable() {
                            public void run() {

                                while (previousAccuracyCount < previousAccuracy) {
                                    previousAccuracyCount += 1;
                                    final int shownPreviousAccuracyCount = previousAccuracyCount;
                                    // Update the progress bar
                                    previousProgressHandler.post(new Runnable() {
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousAccuracyCount);
                                            previousProgressText.setText(shownPreviousAccuracyCount + "%");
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
                        // Next and Exit behave as in the first band but save the neutral_result
                        // string as the label.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.neutral_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                            }
                        });

                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.neutral_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }
                    // Lowest band, a net score below 2. With five pairs that means four or more
                    // wrong attempts: 5 correct and 4 wrong give 1 and a rate of 55.56, counted up
                    // to 56.
                    if (netScore < 2) {
                        // Builds the dialog from the negative layout, with thirdResultText as the
                        // headline.
                        View parentLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_negative_result, null);

                        mainCard = parentLayout.findViewById(R.id.mainCard);
                        card2 = parentLayout.findViewById(R.id.card2);
                        card3 = parentLayout.findViewById(R.id.card3);
                        card4 = parentLayout.findViewById(R.id.card4);
                        card5 = parentLayout.findViewById(R.id.card5);
                        card6 = parentLayout.findViewById(R.id.card6);
                        nextButton = parentLayout.findViewById(R.id.nextButton);
                        exitButton = parentLayout.findViewById(R.id.exitButton);
                        thirdResultText = parentLayout.findViewById(R.id.thirdResultText);
                        totalLabel = parentLayout.findViewById(R.id.totalLabel);
                        correctLabel = parentLayout.findViewById(R.id.correctLabel);
                        wrongLabel = parentLayout.findViewById(R.id.wrongLabel);
                        accuracyLabel = parentLayout.findViewById(R.id.accuracyLabel);
                        previousAccuracyLabel = parentLayout.findViewById(R.id.previousAccuracyLabel);
                        totalValue = parentLayout.findViewById(R.id.totalValue);
                        correctValue = parentLayout.findViewById(R.id.correctValue);
                        wrongValue = parentLayout.findViewById(R.id.wrongValue);
                        progressText = parentLayout.findViewById(R.id.progressText);
                        previousProgressText = parentLayout.findViewById(R.id.previousProgressText);
                        progressBar = parentLayout.findViewById(R.id.progressBar);
                        previousProgressBar = parentLayout.findViewById(R.id.previousProgressBar);
                        percentFormat.setMaximumFractionDigits(2);

                        // Kept in resultDialog like the other bands, so onDestroyView can close
                        // it.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
                        dialog.setContentView(parentLayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        String formattedTotalCount = percentFormat.format(totalCount);
                        String formattedCorrectCount = percentFormat.format(correctCount);
                        String formattedWrongCount = percentFormat.format(wrongCount);

                        totalValue.setText(formattedTotalCount);
                        correctValue.setText(formattedCorrectCount);
                        wrongValue.setText(formattedWrongCount);
                        totalLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        accuracyLabel.setText("Başarı Oranı");
                        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
                        SharedPreferences p = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeIndex = p.getInt("temaDegistirDeger", 0);
                        if (themeIndex == 0) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_night);
                            mainCard.setBackground(drawable);
                            thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                        } else if (themeIndex == 1) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_bckgnd_blue_day);
                            mainCard.setBackground(drawable);
                            thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTextDay)));
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                        }

                        // Same count-up and saving as in the other two bands.
                        new Thread(new Runnable() {
                            public void run() {
                                while (points < successRate) {
                                    points += 1;
                                    final int shownPoints = points;
                                    // Update the progress bar
                                    progressHandler.post(new Runnable() {
                                        public void run() {
                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            persistScore();
                                            persistPreviousAccuracy();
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
                        // Reads the previous run's rate before this run's queued steps replace it.
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        final int previousAccuracy = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", 0);

                        new Thread(new Runnable() {
                            public void run() {

                                while (previousAccuracyCount < previousAccuracy) {
                                    previousAccuracyCount += 1;
                                    final int shownPreviousAccuracyCount = previousAccuracyCount;
                                    // Update the progress bar
                                    previousProgressHandler.post(new Runnable() {
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousAccuracyCount);
                                            previousProgressText.setText(shownPreviousAccuracyCount + "%");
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
                        // Runs the same sequence as the other bands' Next button: set the label,
                        // save it, broadcast, dismiss.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.neutral_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                            }
                        });

                        // Also finishes the hosting activity after the same steps.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultLabel = getResources().getString(R.string.neutral_result);
                                persistResultLabel();
                                sendRoundBroadcast();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }
                } else {
                    // The pools still hold pairs, so the next row comes in to replace the one that
                    // just left.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animSet.start();
    }

    /**
     * Shows a wrong attempt. Both buttons replay a 400 ms circular reveal centred on the last
     * touch point, tinted lightBlue at night or lightPink by day, then return to the teal_700
     * tint. Each animator's end clears its own side's selection and enables taps again. No count
     * changes here; the caller has already added the wrong attempt.
     */
    private void animateWrongPair(final Button first, final Button second) {

        // The end radius is the first button's diagonal, for example hypot(600, 270) ≈ 658 px.
        // That covers the whole first button from any start point inside it, and the same radius
        // is reused for the second button.
        float finalRadius1 = (float) Math.hypot(first.getWidth(), first.getHeight());
        // touchX and touchY come from the button tapped last, yet they centre the reveal on both
        // buttons, each in its own coordinates.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, finalRadius1);

        Animator anim2 = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, finalRadius1);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                } else if (themeIndex == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightPink)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to teal_700, the same tint the click listeners give a deselected button.
                first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                selectedLeft = null;
                tapEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                } else if (themeIndex == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightPink)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Clears only the right side; the first animator handles the left.
                second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.teal_700)));
                selectedRight = null;
                // Both animators set tapEnabled. With equal 400 ms durations they end almost
                // together, and taps work again once either one has ended.
                tapEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        anim1.start();
        anim2.start();
    }

    /**
     * First stage of a correct attempt: both buttons reveal in green at night or limeGreen_ by day
     * for 400 ms. Only the first animator's end is wired up, and it starts slideOutSelections,
     * which hides both buttons and moves the game on. The second animator only sets its colour.
     */
    private void animateMatchedPair(final Button first, final Button second) {

        float finalRadius1 = (float) Math.hypot(first.getWidth(), first.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0, finalRadius1);

        Animator anim2 = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0, finalRadius1);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                } else if (themeIndex == 1) {
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen_)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Started only from the left button's animator, so the slide and the count in
                // slideOutSelections happen once per match.
                slideOutSelections();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                } else if (themeIndex == 1) {
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limeGreen_)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        anim1.start();
        anim2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager carrying the action string below
     * and the extra value "1". Receivers registered for that action in this app get it. Both
     * result buttons call this before the dialog closes.
     */
    private void sendRoundBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder12");
        intent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger12", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Saves the current points value as this test's score. commit writes synchronously on the
     * calling thread, and its boolean result is ignored. It runs once per progress step, so a rate
     * of 71.43 causes 72 writes.
     */
    private void persistScore() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri12", points);
        editor.commit();
    }

    /**
     * Overwrites the value the dialog reads as the previous rate, so the next completed test shows
     * this run's final percentage on its second bar. The prefs field is left pointing at that
     * file.
     */
    private void persistPreviousAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", points);
        e.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
    }

    /**
     * Stores the label chosen by the pressed dialog button in its own file and key. commit
     * finishes the write before the button handler sends the broadcast.
     */
    private void persistResultLabel() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri12", resultLabel);
        e.commit();
    }

    /**
     * Adds nothing to the default behaviour; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It loads the pairs, copies each into both
     * pools and sizes buttons from the display. It then fills each column with five buttons drawn
     * from its own shuffled pool and starts the cascade animation. The columns are looked up
     * through the hosting activity's view tree rather than the fragment's view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and selections, when the activity is
        // recreated for a configuration change.
        setRetainInstance(true);
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);
        // New lists on every call, so the pools always start from the full set of pairs.
        allPairs = new ArrayList<WordPair>();
        leftPool = new ArrayList<WordPair>();
        rightPool = new ArrayList<WordPair>();

        // fill lists with word pairs...
        allPairs.add(new WordPair("Das Kind trinkt nachts Milch.", "Çocuk her gece süt içer.", 0));
        allPairs.add(new WordPair("Ihr geht vormittags ins Fitnessstudio.", "Sizler her öğleden önce Spor salonuna gidersiniz.", 1));
        allPairs.add(new WordPair("Ich putze morgens meine Zähne.", "Ben her sabah dişlerimi fırçalarım.", 2));
        allPairs.add(new WordPair("Sonja liest abends einen Roman.", "Sonja her akşam bir roman okur.", 3));
        allPairs.add(new WordPair("Die Mütter holen  nachmittags ihre Kinder von der Schule ab.", "Anneler her öğleden sonra çocuklarını okuldan alırlar.", 4));

        // Both pools hold the same pair objects. Their ids become the button tags and decide
        // matches, so each pair needs a distinct id.
        for (WordPair pair : (List<WordPair>) allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Computed once here and reused by addPairButtons and by the slide animations.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // The left pool is shuffled before its loop and the right pool separately before its own,
        // so row positions on the two sides are unrelated.
        Collections.shuffle(leftPool);
        // Exactly five buttons per column. This needs at least five pairs; with exactly five, both
        // pools end up empty, which slideOutSelections uses to recognise the last match.
        for (int i = 0; i < 5; i++) {
            // add a Button to the initial view
            Button button = new Button(getContext());
            button.setText(((WordPair) leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_start_10), getResources().getInteger(R.integer.margin_start_20),
                    getResources().getInteger(R.integer.margin_30), getResources().getInteger(R.integer.margin_start_10));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd_dark));
                button.setTextColor(getResources().getColor(R.color.buttonTextNight));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd));
                button.setTextColor(getResources().getColor(R.color.buttonTextDay));
            }
            button.setTag(((WordPair) leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Appended, so the on-screen order follows the shuffled pool from top to bottom.
            leftColumn.addView(button);
            // Removing index 0 makes get(0) return the next pair on the following pass.
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            // add a Button to the initial view
            final Button button = new Button(getContext());
            button.setText(((WordPair) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_start_10), getResources().getInteger(R.integer.margin_start_20),
                    getResources().getInteger(R.integer.margin_30), getResources().getInteger(R.integer.margin_start_10));
            button.setLayoutParams(layoutParams);
            // Right buttons get a fixed height. The left loop sets only width, so left button
            // height follows the text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd_dark));
                button.setTextColor(getResources().getColor(R.color.buttonTextNight));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.card_bckgnd));
                button.setTextColor(getResources().getColor(R.color.buttonTextDay));
            }

            // The tag is read before the remove below, so it belongs to the same pair as the text.
            button.setTag(((WordPair) rightPool.get(0)).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // The buttons are added at their final places first, then animated in from off screen.
        animateInitialButtons();
    }

    /**
     * Reads the theme before the view and buttons are built, so onActivityCreated styles the
     * buttons with it. 0 is used when nothing has been saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences p = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = p.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it, because the fragment manager adds the
     * returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_test, container, false);
    }

    /**
     * Dismisses a result dialog that is still showing when the view is torn down, and drops the
     * reference so it is not dismissed twice.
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
