/*
 * Runs a matching quiz over nine items. Each item appears once in a left column and once in a
 * right column, and the two columns are filled from separately shuffled copies of the same list,
 * five buttons at a time. The two click listeners keep at most one selected button per column. A
 * tap in the other column compares the buttons' integer tags, counts a correct or wrong attempt,
 * and blocks input while animateCorrectMatch or animateWrongMatch plays. A correct match goes on
 * to animateSelectedOut, which either feeds one new button into each column through addPairButtons
 * or, after the ninth match, shows a result dialog chosen by correct minus wrong. That dialog
 * counts the success rate up on progress bars from background threads, stores it in shared
 * preferences, and its buttons save a colour name and send a local broadcast.
 */
package app.data.first;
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

public class BoardFragment extends Fragment {
    /**
     * Action of the local broadcast sent when the result dialog is closed; receivers must register
     * for this exact string.
     */
    private static final String SELECT_URL_NOTIFICATION = "almancaA2_1Unite4EslestirmeTestiDegerGonder3";
    /**
     * Extra key under which sendResultBroadcast puts the value "1".
     */
    private static final String SELECT_URL_KEY = "almancaA2_1Unite4EslestirmeTestiDeger3";
    /**
     * Preferences file and key (next line) where saveScore writes the counted-up success
     * percentage.
     */
    private static final String NAME = "almancaA2_1Unite4EslestirmeTesti3";
    private static final String KEY = "almancaA2_1Unite4EslestirmeTestiPuanDegeri3";
    /**
     * Preferences file and key (next line) holding the colour name chosen by the result tier when
     * a dialog button is pressed.
     */
    private static final String NAME_SAVE_COLOR = "almancaA2_1Unite4EslestirmeTestiRenkKaydet3";
    private static final String KEY_COLOR = "almancaA2_1Unite4EslestirmeTestiRenkDegeri3";
    /**
     * Preferences file and key (next line) for the rate shown as the previous result; the
     * finishing run reads it first and then overwrites it with its own rate.
     */
    private static final String NAME_PREVIOUS = "almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani3";
    private static final String KEY_PREVIOUS = "almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani3";
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All nine items, in creation order. Its size is the number of correct matches needed before
     * the result dialog appears.
     */
    private List<LinkItem> allPairs;
    /**
     * Items not yet shown in the left column, consumed from index 0. The starting loop takes five
     * and addPairButtons takes one after each early correct match.
     */
    private List<LinkItem> leftPool;
    /**
     * Same items as leftPool, shuffled separately, feeding the right column. Both pools always
     * lose one item at a time together, so they are empty at the same moment.
     */
    private List<LinkItem> rightPool;
    /**
     * The button currently picked in each column, or null. Both are non-null only while a match
     * animation runs, and the callbacks clear them afterwards.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * False from the moment a pair is judged until its animation ends, so taps during an animation
     * are ignored and cannot change the selection fields that the callbacks still read.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches whose slide-out has finished. It is compared with allPairs.size() to
     * detect the end of the quiz.
     */
    private int answeredCount = 0;
    /**
     * Pixel sizes taken from the display in onActivityCreated. The widths also set how far buttons
     * slide in and out (1.5 times their width).
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * Last touch position, relative to the button that was touched. It is used as the centre of
     * both circular reveals.
     */
    private int touchX, touchY;
    CardView dialogCard;
    public TextView totalLabel, correctLabel, wrongLabel, successRateLabel,
            previousRateLabel, highResultText, midResultText, lowResultText;
    TextView totalCountText, correctCountText, wrongCountText, progressText, previousProgressText;
    ProgressBar correctProgress, previousProgress;
    CardView cardB, cardC, cardD, cardE, cardF;
    private Button continueButton, exitButton;
    String selectedColorName;
    /**
     * Theme selector read from the "temaDegistir" preferences. Only 0 and 1 get colours; any other
     * value leaves buttons and selections unstyled.
     */
    int themeIndex;
    /**
     * Values shown so far on the two result progress bars. Background threads increment them up to
     * the target rates, and they start at 0 for the fragment's lifetime.
     */
    int progressValue = 0;
    int previousProgressValue = 0;
    /**
     * Created with no Looper argument, so each handler posts to the Looper of the thread that
     * constructed the fragment. The progress threads use them to reach the views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Results computed once all items are matched. successRate is a percentage, totalAttempts is
     * correct plus wrong, and netScore is correct minus wrong.
     */
    public Double successRate, totalAttempts;
    public Double correctCount;
    /**
     * The chained assignment sets correctCount to 0.0 as well. Without it correctCount would stay
     * null and the first += 1.00 would fail on unboxing.
     */
    public Double wrongCount = correctCount = 0.00;
    public Double netScore;
    SharedPreferences prefs;
    /**
     * Number format for the default locale, later limited to two fraction digits. For example,
     * 12.0 prints as "12" and 10.5 as "10.5".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    // Remembers the touch point, used as the origin of the reveal animations
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Builds only a log message. The coordinates are stored before the switch, so they
            // change for every action, including ones that are not logged.
            String action = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                // Actions other than down, move and up (for example cancel) skip the log. Their
                // coordinates were still recorded above.
                default:
                    return false;
            }
            Log.i("BoardFragment", action);
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and the click listeners fire.
            return false;
        }
    };

    /**
     * Handles taps in the right column. With no left button picked, the tap only moves the
     * highlight to the tapped button. Otherwise it completes an attempt against the picked left
     * button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedLeft == null) {
                // Picking a new right button resets the old one to the plain column tint and tints
                // the new one with the theme's selected colour. Tapping the same button again
                // simply re-tints it.
                if (themeIndex == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton)));
                        selectedRight = ((Button) v);
                    } else {
                        selectedRight = ((Button) v);
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton2)));
                        selectedRight = ((Button) v);
                    } else {
                        selectedRight = ((Button) v);
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton2)));
                    }
                }
            } else {
                // A left button is already picked, so this tap is the second half of an attempt.
                selectedRight = (Button) v;
                // Tags hold each item's getCount value, so equal tags mean both buttons came from
                // the same item in allPairs.
                if ((int) selectedLeft.getTag() == (int) selectedRight.getTag()) {
                    // Input stays off until the chosen animation's callbacks turn it back on. The
                    // counter is updated right away, before the animation plays.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.00;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.00;
                }
                // A running net score that can go negative. For example, 3 correct and 5 wrong
                // gives -2. It is recomputed again when the quiz ends.
                netScore = correctCount - wrongCount;
            }
        }
    };

    /**
     * Mirror of the right-column listener with the sides swapped. In both listeners selectedLeft
     * is passed as the first animation argument, so the reveal radius always comes from the left
     * button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;
            // A left button is only picked here when no right button is waiting. Otherwise this
            // tap completes an attempt.
            if (selectedRight == null) {
                if (themeIndex == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton)));
                        selectedLeft = ((Button) v);
                    } else {
                        selectedLeft = ((Button) v);
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton2)));
                        selectedLeft = ((Button) v);
                    } else {
                        selectedLeft = ((Button) v);
                        ((Button) v).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColumnButton2)));
                    }
                }
            } else {
                // The right button was picked first, and this left tap completes the attempt. The
                // same tag test and counter updates apply as in the right listener.
                selectedLeft = (Button) v;
                if ((int) selectedLeft.getTag() == (int) selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.00;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.00;
                }
                netScore = correctCount - wrongCount;
            }
        }
    };
    /**
     * The result dialog currently shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Brings in the next item from each pool after a correct match. The new left and right buttons
     * come from different shuffles, so they usually do not match each other. Precondition: both
     * pools are non-empty. This holds because it is only called when they are not both empty, and
     * they shrink together.
     */
    private void addPairButtons() {
        Button leftBtn = new Button(getContext());
        leftBtn.setText(leftPool.get(0).getLabel());
        leftBtn.setAllCaps(false);
        leftBtn.setWidth(leftWidth);
        // Only buttons added here get a minimum height of 100 px. Right buttons, here and at
        // start-up, get the display-based buttonHeight instead.
        leftBtn.setMinHeight(100);
        leftBtn.setElegantTextHeight(true);
        leftBtn.setTextSize(13);
        if (themeIndex == 0) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.shadow2));
            int lightTextColor = getResources().getColor(R.color.lightThemeText);
            leftBtn.setTextColor(lightTextColor);
        } else if (themeIndex == 1) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.shadow3));
            int lightTextColor = getResources().getColor(R.color.darkThemeText);
            leftBtn.setTextColor(lightTextColor);
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins come from integer resources, in left, top, right, bottom order. The same values
        // are used for every button in both columns.
        leftParams.setMargins(getResources().getInteger(R.integer.leftColumn), getResources().getInteger(R.integer.center), getResources().getInteger(R.integer.rightColumn), getResources().getInteger(R.integer.leftColumn));
        leftBtn.setLayoutParams(leftParams);
        leftBtn.setGravity(Gravity.CENTER);
        // The tag is what the click listeners compare to decide whether a pair is correct.
        leftBtn.setTag(leftPool.get(0).getCount());
        leftBtn.setOnClickListener(leftClickListener);
        leftBtn.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new button appears at the top of the column. Matched buttons
        // stay in the column as GONE children, so the child count keeps growing.
        leftColumn.addView(leftBtn, 0);
        // Starts 1.5 widths to the left of its place and slides in over 700 ms. With leftWidth 600
        // it starts at -900 px.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftBtn, "translationX", -leftWidth * 1.5f, 0f);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();
        // Removed only after its text and tag are read. The pool is always consumed from the
        // front.
        leftPool.remove(0);
        Button rightBtn = new Button(getContext());
        rightBtn.setText(rightPool.get(0).getUrl());
        rightBtn.setAllCaps(false);
        rightBtn.setWidth(rightWidth);
        rightBtn.setHeight(buttonHeight);
        if (themeIndex == 0) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.shadow2));
            int lightTextColor = getResources().getColor(R.color.lightThemeText);
            rightBtn.setTextColor(lightTextColor);
        } else if (themeIndex == 1) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.shadow3));
            int lightTextColor = getResources().getColor(R.color.darkThemeText);
            rightBtn.setTextColor(lightTextColor);
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rightParams.setMargins(getResources().getInteger(R.integer.leftColumn), getResources().getInteger(R.integer.center), getResources().getInteger(R.integer.rightColumn), getResources().getInteger(R.integer.leftColumn));
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setTextSize(13);
        rightBtn.setTag(rightPool.get(0).getCount());
        rightBtn.setOnClickListener(rightClickListener);
        rightBtn.setOnTouchListener(touchListener);
        rightColumn.addView(rightBtn, 0);
        // The right button enters from the opposite side: 1.5 right widths to the right, sliding
        // back to 0.
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightBtn, "translationX", rightWidth * 1.5f, 0f);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        rightPool.remove(0);
    }

    /**
     * Uses the display height, not the width, despite the local variable's name. For example, 1920
     * px / 7.1 = 270.4, cast to 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.y;
        return (int) (width / 7.1);
    }

    /**
     * A left button takes the display width divided by 1.8. For example, 1080 px gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * A right button takes the display width divided by 2.5. For example, 1080 px gives 432, so
     * the two widths together use about 96% of the screen before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /**
     * Slides in the starting buttons. Index 4 - i assumes each column holds exactly the five
     * buttons just added, so it is only valid right after the start-up loops. Child 4 (bottom)
     * takes 400 ms and child 0 (top) takes 400 + 4 × 70 = 680 ms, so the top one lands last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX", -leftWidth * 1.5f, 0f);
            anim.setDuration(i * 70 + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX", rightWidth * 1.5f, 0f);
            anim.setDuration(i * 70 + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Slides the matched buttons off their own sides in 300 ms, and only then updates state. The
     * quiz either continues or ends inside the end callback.
     */
    private void animateSelectedOut() {
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth * 1.5f);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth * 1.5f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(leftAnim, rightAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {}

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            // Hiding with GONE removes the buttons from layout so the column closes up. Clearing
            // the selections and re-enabling input must happen before any new buttons can be
            // tapped.
            public void onAnimationEnd(Animator animation) {
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Counted here rather than at the tap, so the end check only passes after the
                // ninth slide-out has finished.
                answeredCount++;
                // The pools empty after the fourth correct match (9 − 5 start buttons = 4
                // refills). Matches five to eight then land here without refilling or finishing.
                // Only the ninth passes the inner test.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (answeredCount == allPairs.size()) {
                        // At this point correctCount equals 9, because each correct tap adds one
                        // to it and one to answeredCount. So netScore is 9 − wrong and
                        // totalAttempts is at least 9, which means the division cannot be by zero.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Worked example: 9 correct and 3 wrong gives a total of 12, a rate of 9 /
                        // 12 × 100 = 75, and a net score of 6.
                        successRate = (correctCount / totalAttempts) * 100.00;
                        // The result dialog layout depends on the net score
                        if (netScore >= 8.00) {
                            // The three tiers inflate different layouts but look up the same view
                            // ids. The code below therefore only differs in the result text view
                            // and the saved colour.
                            View customView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.success_dialog_2, null);
                            dialogCard = customView.findViewById(R.id.successCard);
                            cardB = customView.findViewById(R.id.cardB);
                            cardC = customView.findViewById(R.id.cardC);
                            cardD = customView.findViewById(R.id.cardD);
                            cardE = customView.findViewById(R.id.cardE);
                            cardF = customView.findViewById(R.id.cardF);
                            continueButton = customView.findViewById(R.id.continueButton);
                            exitButton = customView.findViewById(R.id.exitButton);
                            highResultText = customView.findViewById(R.id.highResultText);
                            totalLabel = customView.findViewById(R.id.totalText);
                            correctLabel = customView.findViewById(R.id.correctText);
                            wrongLabel = customView.findViewById(R.id.wrongText);
                            successRateLabel = customView.findViewById(R.id.successRateText);
                            previousRateLabel = customView.findViewById(R.id.previousRateText);
                            totalCountText = customView.findViewById(R.id.totalCount);
                            correctCountText = customView.findViewById(R.id.correctCount);
                            wrongCountText = customView.findViewById(R.id.wrongCount);
                            progressText = customView.findViewById(R.id.progressText);
                            previousProgressText = customView.findViewById(R.id.previousProgressText);
                            correctProgress = customView.findViewById(R.id.correctProgress);
                            previousProgress = customView.findViewById(R.id.previousProgress);
                            // Two fraction digits are allowed, but the counts are whole numbers,
                            // so they print without decimals. For example, 10.0 prints as "10".
                            percentFormat.setMaximumFractionDigits(2);
                            String countCorrectSuccess = percentFormat.format(totalAttempts);
                            String correctCountSuccess = percentFormat.format(correctCount);
                            String wrongCountSuccess = percentFormat.format(wrongCount);
                            totalCountText.setText(countCorrectSuccess);
                            correctCountText.setText(correctCountSuccess);
                            wrongCountText.setText(wrongCountSuccess);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            // The theme is read again from preferences instead of reusing the
                            // onCreate value, so the dialog follows the setting stored at this
                            // moment.
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable lightDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background);
                                dialogCard.setBackground(lightDrawable);
                                highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                            } else if (themeIndex == 1) {
                                Drawable darkDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background2);
                                dialogCard.setBackground(darkDrawable);
                                highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                            }

                            // The bar's target is successRate. Because an int is compared with a
                            // Double, the loop stops at the first whole number at or above the
                            // rate. For example, 9 / 11 = 81.8% makes it count to 82.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressValue < successRate) {
                                        progressValue++;
                                        final int shownProgressValue = progressValue;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                // Shows the value its own step reached, so the
                                                // shown numbers count up one by one and the last
                                                // post shows the final value.
                                                correctProgress.setProgress(shownProgressValue);
                                                progressText.setText(shownProgressValue + "%");
                                                // Both saves run on every step and store the
                                                // progressValue field as it is when the step runs,
                                                // not the step's own shown value. Whichever step
                                                // runs last leaves the final count in both files.
                                                saveScore();
                                                savePreviousSuccessRate();
                                            }
                                        });
                                        try {
                                            // A zero-length sleep adds no delay, so the steps are
                                            // posted back to back. The pace the user sees depends
                                            // on how fast the handler's queue drains.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // If the handler's Looper is the main thread, as for the animator
                            // callback running here, the steps posted above cannot run until this
                            // callback returns. This read then gets the rate stored by an earlier
                            // finished run, or 0 if there is none.
                            prefs = getActivity().getSharedPreferences(NAME_PREVIOUS, Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt(KEY_PREVIOUS, 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // The second bar counts up to that earlier rate in the same
                                    // step-by-step way, using its own counter and handler.
                                    while (previousProgressValue < previousRate) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousProgressText.setText(shownPreviousProgressValue + "%");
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
                            // The dialog is not cancelable, so back and outside taps are ignored
                            // and only the two buttons close it. The transparent window background
                            // leaves only the inflated card visible.
                            Dialog builder = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                            builder.setContentView(customView);
                            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            builder.setCancelable(false);
                            builder.show();
                            // Both buttons store this tier's colour name and send the broadcast
                            // before dismissing. Exit additionally finishes the hosting activity.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.buttonGreen);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.buttonGreen);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // These are separate ifs, not else-if. The three ranges (8 and up, 4 up to
                        // 8, below 4) are disjoint and cover every value, so exactly one dialog is
                        // built. With 9 correct, this tier means 2 to 5 wrong.
                        if (netScore >= 4.00 && netScore < 8.00) {
                            View customView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.success_dialog_3, null);
                            dialogCard = customView.findViewById(R.id.successCard);
                            cardB = customView.findViewById(R.id.cardB);
                            cardC = customView.findViewById(R.id.cardC);
                            cardD = customView.findViewById(R.id.cardD);
                            cardE = customView.findViewById(R.id.cardE);
                            cardF = customView.findViewById(R.id.cardF);
                            continueButton = customView.findViewById(R.id.continueButton);
                            exitButton = customView.findViewById(R.id.exitButton);
                            midResultText = customView.findViewById(R.id.midResultText);
                            totalLabel = customView.findViewById(R.id.totalText);
                            correctLabel = customView.findViewById(R.id.correctText);
                            wrongLabel = customView.findViewById(R.id.wrongText);
                            successRateLabel = customView.findViewById(R.id.successRateText);
                            previousRateLabel = customView.findViewById(R.id.previousRateText);
                            totalCountText = customView.findViewById(R.id.totalCount);
                            correctCountText = customView.findViewById(R.id.correctCount);
                            wrongCountText = customView.findViewById(R.id.wrongCount);
                            progressText = customView.findViewById(R.id.progressText);
                            previousProgressText = customView.findViewById(R.id.previousProgressText);
                            correctProgress = customView.findViewById(R.id.correctProgress);
                            previousProgress = customView.findViewById(R.id.previousProgress);
                            // Same count formatting as the top tier. For example, 9 correct and 4
                            // wrong prints 13, 9 and 4, with a rate of 69.23 that the bar rounds
                            // up to 70.
                            percentFormat.setMaximumFractionDigits(2);
                            String countCorrectSuccess = percentFormat.format(totalAttempts);
                            String correctCountSuccess = percentFormat.format(correctCount);
                            String wrongCountSuccess = percentFormat.format(wrongCount);
                            totalCountText.setText(countCorrectSuccess);
                            correctCountText.setText(correctCountSuccess);
                            wrongCountText.setText(wrongCountSuccess);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable lightDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background);
                                dialogCard.setBackground(lightDrawable);
                                midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                            } else if (themeIndex == 1) {
                                Drawable darkDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background2);
                                dialogCard.setBackground(darkDrawable);
                                midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressValue < successRate) {
                                        progressValue++;
                                        final int shownProgressValue = progressValue;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownProgressValue);
                                                progressText.setText(shownProgressValue + "%");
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
                            // As in the top tier, this read happens before the queued steps on the
                            // handler overwrite KEY_PREVIOUS, when that handler runs on this
                            // thread.
                            prefs = getActivity().getSharedPreferences(NAME_PREVIOUS, Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt(KEY_PREVIOUS, 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgressValue < previousRate) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousProgressText.setText(shownPreviousProgressValue + "%");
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
                            // This replaces the field reference, so onDestroyView dismisses this
                            // tier's dialog.
                            Dialog builder = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                            builder.setContentView(customView);
                            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            builder.setCancelable(false);
                            builder.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The middle tier saves the orange colour name, not the green
                                    // one the top tier uses.
                                    selectedColorName = getResources().getString(R.string.buttonOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.buttonOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // With 9 correct this means at least 6 wrong. For example, 6 wrong gives a
                        // net score of 3 and a rate of 9 / 15 = 60.
                        if (netScore < 4.00) {
                            View customView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.success_dialog_4, null);
                            dialogCard = customView.findViewById(R.id.successCard);
                            cardB = customView.findViewById(R.id.cardB);
                            cardC = customView.findViewById(R.id.cardC);
                            cardD = customView.findViewById(R.id.cardD);
                            cardE = customView.findViewById(R.id.cardE);
                            cardF = customView.findViewById(R.id.cardF);
                            continueButton = customView.findViewById(R.id.continueButton);
                            exitButton = customView.findViewById(R.id.exitButton);
                            lowResultText = customView.findViewById(R.id.lowResultText);
                            totalLabel = customView.findViewById(R.id.totalText);
                            correctLabel = customView.findViewById(R.id.correctText);
                            wrongLabel = customView.findViewById(R.id.wrongText);
                            successRateLabel = customView.findViewById(R.id.successRateText);
                            previousRateLabel = customView.findViewById(R.id.previousRateText);
                            totalCountText = customView.findViewById(R.id.totalCount);
                            correctCountText = customView.findViewById(R.id.correctCount);
                            wrongCountText = customView.findViewById(R.id.wrongCount);
                            progressText = customView.findViewById(R.id.progressText);
                            previousProgressText = customView.findViewById(R.id.previousProgressText);
                            correctProgress = customView.findViewById(R.id.correctProgress);
                            previousProgress = customView.findViewById(R.id.previousProgress);
                            percentFormat.setMaximumFractionDigits(2);
                            String countCorrectSuccess = percentFormat.format(totalAttempts);
                            String correctCountSuccess = percentFormat.format(correctCount);
                            String wrongCountSuccess = percentFormat.format(wrongCount);
                            totalCountText.setText(countCorrectSuccess);
                            correctCountText.setText(correctCountSuccess);
                            wrongCountText.setText(wrongCountSuccess);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable lightDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background);
                                dialogCard.setBackground(lightDrawable);
                                lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightDialogText)));
                            } else if (themeIndex == 1) {
                                Drawable darkDrawable = getActivity().getResources().getDrawable(R.drawable.success_dialog_background2);
                                dialogCard.setBackground(darkDrawable);
                                lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkDialogText)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkThemeText2)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressValue < successRate) {
                                        progressValue++;
                                        final int shownProgressValue = progressValue;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgress.setProgress(shownProgressValue);
                                                progressText.setText(shownProgressValue + "%");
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
                            prefs = getActivity().getSharedPreferences(NAME_PREVIOUS, Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt(KEY_PREVIOUS, 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgressValue < previousRate) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousProgressText.setText(shownPreviousProgressValue + "%");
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
                            Dialog builder = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                            builder.setContentView(customView);
                            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            builder.setCancelable(false);
                            builder.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The lowest tier saves the same orange colour name as the
                                    // middle tier.
                                    selectedColorName = getResources().getString(R.string.buttonOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.buttonOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    builder.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    addPairButtons();
                }
            }
        });
        animSet.start();
    }

    /**
     * Flashes both buttons with the theme's fail tint using circular reveals centred on the last
     * touch point. Both reveals use the left button's diagonal as their radius: a 600 × 200 button
     * gives about 632 px. Both buttons stay in their columns.
     */
    private void animateWrongMatch(final Button btn1, final Button btn2) {
        float radius = (float) Math.hypot(btn1.getWidth(), btn1.getHeight());
        Animator revealOld1 = ViewAnimationUtils.createCircularReveal(btn1, touchX, touchY, 0f, radius);
        Animator revealOld2 = ViewAnimationUtils.createCircularReveal(btn2, touchX, touchY, 0f, radius);
        revealOld1.setDuration(400);
        revealOld2.setDuration(400);
        revealOld1.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // Only themes 0 and 1 set a fail tint. For other values the button keeps its
                    // current tint during the reveal.
                    btn1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardFailColor)));
                } else if (themeIndex == 1) {
                    btn1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardFailColor2)));
                }
            }

            // Each end callback resets its own button to the plain column tint, whatever the
            // theme, and clears its own selection. Both run after 400 ms, so input comes back once
            // both have finished.
            public void onAnimationEnd(Animator animation) {
                btn1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                selectedLeft = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}
        });
        revealOld2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btn2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardFailColor)));
                } else if (themeIndex == 1) {
                    btn2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardFailColor2)));
                }
            }

            public void onAnimationEnd(Animator animation) {
                btn2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.columnButton)));
                selectedRight = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}
        });
        revealOld1.start();
        revealOld2.start();
    }

    /**
     * Shows the success tint with the same reveal shape as a wrong match. Only btn1's end callback
     * continues, and it starts animateSelectedOut, which reads selectedLeft and selectedRight.
     * These still refer to btn1 and btn2 because input is off and nothing clears them in between.
     */
    private void animateCorrectMatch(final Button btn1, final Button btn2) {
        float radius = (float) Math.hypot(btn1.getWidth(), btn1.getHeight());
        Animator revealOld1 = ViewAnimationUtils.createCircularReveal(btn1, touchX, touchY, 0f, radius);
        Animator revealOld2 = ViewAnimationUtils.createCircularReveal(btn2, touchX, touchY, 0f, radius);
        revealOld1.setDuration(400);
        revealOld2.setDuration(400);
        revealOld1.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btn1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardSuccessColor)));
                } else if (themeIndex == 1) {
                    btn1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardSuccessColor2)));
                }
            }

            // Both reveals last 400 ms, so waiting on btn1 alone is enough to start the slide-out
            // after the flash.
            public void onAnimationEnd(Animator animation1) {
                animateSelectedOut();
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}
        });
        revealOld2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btn2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardSuccessColor)));
                } else if (themeIndex == 1) {
                    btn2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dialogCardSuccessColor2)));
                }
            }

            // No work on btn2's end. The slide-out is driven only by btn1's reveal, so that it
            // starts just once.
            public void onAnimationEnd(Animator animation) {}

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}
        });
        revealOld1.start();
        revealOld2.start();
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered with it in this
     * process for the same action string.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent(SELECT_URL_NOTIFICATION);
        intent.putExtra(SELECT_URL_KEY, "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * commit writes synchronously and blocks the calling thread, which here is the handler thread
     * running each progress step.
     */
    private void saveScore() {
        final SharedPreferences sp = getActivity().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY, progressValue);
        editor.commit();
    }

    /**
     * Stores the current count as the rate that a later finished quiz will show as previous. The
     * reassignment afterwards only refreshes the prefs field the result code reads.
     */
    private void savePreviousSuccessRate() {
        prefs = getActivity().getSharedPreferences(NAME_PREVIOUS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PREVIOUS, progressValue);
        editor.commit();
        prefs = getActivity().getSharedPreferences(NAME_PREVIOUS, Context.MODE_PRIVATE);
    }

    /**
     * Stores whatever selectedColorName holds, which a dialog button sets to a colour string
     * resource just before calling this.
     */
    private void saveSelectedColor() {
        final SharedPreferences sp = getActivity().getSharedPreferences(NAME_SAVE_COLOR, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_COLOR, selectedColorName);
        editor.commit();
    }

    @Override
    public void onViewCreated(View v, Bundle savedState) {
        super.onViewCreated(v, savedState);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        setHasOptionsMenu(true);
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftColumnContainer);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightColumnContainer);
        // Three lists are created: the master list plus one pool per column. They share the same
        // LinkItem objects, not copies.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        // Nine items whose getCount ids 0 to 8 match their position. Tags are compared by these
        // ids, not by the text.
        allPairs.add(new LinkItem("Ich hätte gern einen mageren Schinken.", "Bir adet yağsız jambon isterim.", 0));
        allPairs.add(new LinkItem("Ich hätte gern eine fettarme Milch.", "Bir adet az yağlı süt isterim.", 1));
        allPairs.add(new LinkItem("Ich hätte gern ein frisches Brot.", "Bir adet taze ekmek isterim.", 2));
        allPairs.add(new LinkItem("Ich hätte gern rote Paprikas.", "Bir adet kırmızı biber isterim.", 3));
        allPairs.add(new LinkItem("Ich hätte gern ein gekochtes Fleisch.", "Bir adet pişmiş et isterim.", 4));
        allPairs.add(new LinkItem("Ich hätte gern ein mildes Joghurt.", "Bir adet hafif yoğurt isterim.", 5));
        allPairs.add(new LinkItem("Ich hätte gern einen weichen Käse.", "Bir adet yumuşak peynir isterim.", 6));
        allPairs.add(new LinkItem("Ich hätte gern einen harten Käse.", "Bir adet sert peynir isterim.", 7));
        allPairs.add(new LinkItem("Ich hätte gern einen rohen Schinken.", "Bir adet çiğ jambon isterim.", 8));
        for (LinkItem item : allPairs) {
            leftPool.add(item);
            rightPool.add(item);
        }
        // The sizes must be computed before the buttons are built, because both the buttons and
        // the slide distances use them.
        leftWidth = computeLeftButtonWidth();
        rightWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // The two columns are shuffled independently, so a button's row in one column tells
        // nothing about where its partner sits. Because 5 + 5 is more than 9, the two starting
        // sets always share at least one item.
        Collections.shuffle(leftPool);
        // Exactly five buttons per column. This needs at least five items and leaves four in each
        // pool for later refills.
        for (int i = 0; i < 5; i++) {
            Button leftBtn = new Button(getContext());
            leftBtn.setText(leftPool.get(0).getLabel());
            leftBtn.setAllCaps(false);
            leftBtn.setWidth(leftWidth);
            leftBtn.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            leftBtnParams.setMargins(getResources().getInteger(R.integer.leftColumn), getResources().getInteger(R.integer.center), getResources().getInteger(R.integer.rightColumn), getResources().getInteger(R.integer.leftColumn));
            leftBtn.setLayoutParams(leftBtnParams);
            leftBtn.setTextSize(13);
            leftBtn.setGravity(Gravity.CENTER);
            // Styling uses the themeIndex read in onCreate, which runs before this method.
            if (themeIndex == 0) {
                leftBtn.setBackground(getResources().getDrawable(R.drawable.shadow2));
                int lightTextColor = getResources().getColor(R.color.lightThemeText);
                leftBtn.setTextColor(lightTextColor);
            } else if (themeIndex == 1) {
                leftBtn.setBackground(getResources().getDrawable(R.drawable.shadow3));
                int lightTextColor = getResources().getColor(R.color.darkThemeText);
                leftBtn.setTextColor(lightTextColor);
            }
            leftBtn.setTag(leftPool.get(0).getCount());
            leftBtn.setOnClickListener(leftClickListener);
            leftBtn.setOnTouchListener(touchListener);
            // Appended at the end here, unlike addPairButtons, which inserts at the top. The
            // initial order therefore follows the shuffle.
            leftColumn.addView(leftBtn);
            leftPool.remove(0);
        }
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightBtn = new Button(getContext());
            rightBtn.setText(rightPool.get(0).getUrl());
            rightBtn.setAllCaps(false);
            rightBtn.setWidth(rightWidth);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rightBtnParams.setMargins(getResources().getInteger(R.integer.leftColumn), getResources().getInteger(R.integer.center), getResources().getInteger(R.integer.rightColumn), getResources().getInteger(R.integer.leftColumn));
            rightBtn.setLayoutParams(rightBtnParams);
            rightBtn.setHeight(buttonHeight);
            rightBtn.setTextSize(13);
            if (themeIndex == 0) {
                rightBtn.setBackground(getResources().getDrawable(R.drawable.shadow2));
                int lightTextColor = getResources().getColor(R.color.lightThemeText);
                rightBtn.setTextColor(lightTextColor);
            } else if (themeIndex == 1) {
                rightBtn.setBackground(getResources().getDrawable(R.drawable.shadow3));
                int lightTextColor = getResources().getColor(R.color.darkThemeText);
                rightBtn.setTextColor(lightTextColor);
            }
            rightBtn.setTag(rightPool.get(0).getCount());
            rightBtn.setOnClickListener(rightClickListener);
            rightBtn.setOnTouchListener(touchListener);
            rightColumn.addView(rightBtn);
            rightPool.remove(0);
        }
        // Runs only after both columns hold their five buttons, as the index arithmetic in
        // animateButtonsIn requires.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sp.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        return inflater.inflate(R.layout.activity_board, container, false);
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
