/*
 * Runs a matching quiz over six sentence pairs, with each pair's left text on a button in one
 * column and its right text on a button in the other, both tagged with the pair's id. onCreate
 * reads the theme mode, and onActivityCreated builds the pairs, shuffles two pools, fills each
 * column with five buttons and slides them in. Picking a button on each side compares their tags.
 * Equal tags flash both buttons, slide them out, hide them and bring in the last unused pair;
 * different tags flash both and restore them. The listeners share selectedLeft, selectedRight and
 * inputEnabled, which blocks clicks while an animation runs. After all six pairs are matched,
 * netScore picks one of three result dialogs, which count up the success and previous rates on
 * worker threads, store scores in SharedPreferences and, when a button is pressed, save a result
 * string and send a local broadcast.
 */
package app.matching65;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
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
import android.content.Context;

public class MatchingQuizFragment extends Fragment {
    /**
     * Both columns are looked up in the activity's view hierarchy in onActivityCreated. Matched
     * buttons are set to GONE rather than removed, so each column's child count never drops.
     */
    private LinearLayout leftColumn, rightColumn;
    /**
     * Holds six pairs. Its size is the number of completed matches that playRoundEndAnimation
     * waits for before it shows a result dialog.
     */
    private List<SentencePair> allPairs;
    /**
     * The pools are separately shuffled lists of the same SentencePair objects still waiting to be
     * shown. Each placement reads index 0 and then removes it, so after setup one pair is left in
     * each pool for addNextPair.
     */
    private List<SentencePair> leftPool;
    private List<SentencePair> rightPool;
    /**
     * These hold the last touch position in the touched button's own coordinates. touchListener
     * writes them before the click listener runs, and the circular reveals use them as the center
     * on both buttons.
     */
    private int touchX, touchY;
    /**
     * A null value means nothing is picked on that side. An attempt is judged only when the second
     * side gets a pick, and both fields keep pointing at the matched buttons until
     * playRoundEndAnimation clears them.
     */
    private Button selectedLeft, selectedRight;
    /**
     * These are pixel sizes computed once from the display in onActivityCreated. The slide
     * animations also use the widths to place buttons 1.5 widths off screen.
     */
    private int leftWidth, rightWidth, buttonHeight;
    /**
     * Set to false as soon as an attempt starts and back to true only when its animation ends, so
     * any click during an animation returns at once.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per finished round-end animation, meaning once per correct match, and
     * compared with allPairs.size() to detect the end of the quiz.
     */
    private int matchedCount = 0;
    private Button continueButton, exitButton;
    TextView totalAttemptsValue, correctValue, wrongValue, progressText, previousProgressText;
    CardView firstCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard;
    ProgressBar correctProgress, previousProgress;
    /**
     * Worker threads in the result dialogs increment these while the handler runnables read them.
     * Nothing in this class resets them, so they start at 0 only because each fragment instance
     * starts fresh.
     */
    int correctCounter = 0, previousCounter = 0;
    /**
     * new Handler() binds each handler to the looper of the thread that constructs the fragment.
     * Runnables posted from the worker threads run on that thread, where the views are updated.
     */
    private Handler mainHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * Only the last declarator has an initializer, and it also assigns correctCount, so
     * correctCount and wrongCount start at 0.0. netScore, totalAttempts and successRate stay null
     * until the first attempt or the end of the quiz sets them.
     */
    public Double netScore, totalAttempts, successRate, correctCount, wrongCount = correctCount = 0.0;
    /**
     * The value 0 or 1 selects the acik or koyu resources throughout. Any other value skips every
     * themed block, which leaves default backgrounds and no selection tint.
     */
    int themeMode;
    public TextView titleViewA, titleViewB, titleViewC, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    /**
     * Uses the default locale's number format. Each dialog sets at most two fraction digits before
     * formatting, so 8.0 prints as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Holds a string resource picked by a result-dialog button just before saveColor stores it.
     */
    String resultMessage;
    /**
     * Reassigned by each result dialog and by savePreviousRate, and always points at the
     * previous-rate preferences file.
     */
    SharedPreferences prefs;

    /**
     * Logs touch actions and records their coordinates. Returning false leaves the event
     * unconsumed, so the button still handles it normally and its click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String text = "";

            int action = event.getAction();
            // Actions other than down, move and up return before logging, but the coordinates have
            // already been stored above.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    text =  "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    text = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    text = "touched up";
                    break;
                default:
                    return false;
            }

            Log.i("BoardFragment", text);

            return false;
        }
    };

    /**
     * Handles a click in the right column. It either completes an attempt when a left button is
     * already picked, or it picks or re-picks the right-side button.
     */
    private View.OnClickListener rightOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            // A left pick already exists, so this click makes the pair under test.
            if (selectedLeft!=null) {
                selectedRight=(Button)v;
                // getTag returns Object, so == compares the two tag references. Equal tags take
                // the branch that calls animateWrongMatch and counts a correct attempt.
                if (selectedLeft.getTag()==selectedRight.getTag())
                {
                    // Input is disabled before the animation starts, so further taps are ignored
                    // until that animation's end listener turns it back on.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft,selectedRight);
                    correctCount=correctCount+1;
                }
                else
                {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft,selectedRight);
                    wrongCount=wrongCount+1;
                }
                // Recomputed after every attempt. For example, 3 correct and 1 wrong give 2.0.
                netScore = correctCount - wrongCount;
            }
            else  {
                // No left pick exists yet. The previous right pick, if any, gets back the
                // eslestirme_buton_normal tint and the clicked button gets the highlight tint, so
                // at most one right button looks selected.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    // Returning here keeps the theme-1 block below from running in light mode.
                    return;
                }
                if (themeMode == 1) {
                    if (selectedRight!=null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight=(Button)v;
                    }
                    else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirrors the right-column listener with the sides swapped. A left click completes an attempt
     * when a right button is already picked, and otherwise moves the left highlight to the clicked
     * button.
     */
    private View.OnClickListener leftOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedRight!=null) {
                selectedLeft=(Button)v;
                // The comparison is the same reference comparison of tags as in the right
                // listener, with the same counting and the same choice of animation.
                if (selectedLeft.getTag()==selectedRight.getTag())
                {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft,selectedRight);
                    correctCount=correctCount+1;
                }
                else
                {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft,selectedRight);
                    wrongCount=wrongCount+1;
                }
                netScore = correctCount - wrongCount;
            }
            else  {
                // Only the left selection is changed here. selectedRight is known to be null in
                // this branch.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    return;
                }
                if (themeMode == 1) {
                    if (selectedLeft!=null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft=(Button)v;
                    }
                    else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    private Dialog resultDialog;

    /**
     * Adds the one remaining pair as a new button at the top of each column and slides both in
     * over 700 ms. It requires both pools to be non-empty, because get(0) on an empty list throws.
     * playRoundEndAnimation calls it only when the pools are not both empty, and the pools always
     * shrink together.
     */
    private void addNextPair() {
        Button leftOption = new Button(getContext());
        leftOption.setText(leftPool.get(0).getLeftText());
        leftOption.setAllCaps(false);
        leftOption.setWidth(leftWidth);
        // Unlike the five setup buttons, this added left button also gets a minimum height of 100
        // px.
        leftOption.setMinHeight(100);
        leftOption.setElegantTextHeight(true);
        leftOption.setTextSize(13f);
        if (themeMode == 0) {
            leftOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftOption.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeMode == 1) {
            leftOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftOption.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The margins come from integer resources in left, top, right, bottom order, with one
        // resource used for both left and bottom. Setup uses the same margins, so new buttons line
        // up with the originals.
        leftParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftOption.setLayoutParams(leftParams);
        leftOption.setGravity(Gravity.CENTER);
        // The tag is the pair id, which is the value the click listeners compare against the other
        // column.
        leftOption.setTag(leftPool.get(0).getId());
        leftOption.setOnClickListener(leftOptionListener);
        leftOption.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the hidden and remaining
        // buttons.
        leftColumn.addView(leftOption,0);

        // The button starts 1.5 left widths to the left of its place, so it enters from off
        // screen. For example, a width of 600 starts it at -900 px.
        ObjectAnimator moveInAnimation = ObjectAnimator.ofFloat(
                leftOption,
                "translationX",
                -leftWidth*1.5f,0f);
        moveInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveInAnimation.setDuration(700);
        moveInAnimation.start();
        // The head is removed only after its text and id have been read.
        leftPool.remove(0);

        Button rightOption = new Button(getContext());
        rightOption.setText(rightPool.get(0).getRightText());
        rightOption.setAllCaps(false);
        rightOption.setWidth(rightWidth);
        rightOption.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightOption.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeMode == 1) {
            rightOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightOption.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rightParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightOption.setLayoutParams(rightParams);
        rightOption.setTextSize(13f);
        rightOption.setTag(rightPool.get(0).getId());
        rightOption.setOnClickListener(rightOptionListener);
        rightOption.setOnTouchListener(touchListener);
        // Index 0 likewise places the new right button at the top of its column.
        rightColumn.addView(rightOption,0);

        ObjectAnimator moveInAnimation2 = ObjectAnimator.ofFloat(
                rightOption,
                "translationX",
                rightWidth*1.5f,0f);
        moveInAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        moveInAnimation2.setDuration(700);
        moveInAnimation2.start();
        rightPool.remove(0);


    }

    /**
     * Returns the display width divided by 1.8 and truncated by the int cast. For example, 1080 px
     * gives 600.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = (int) (width / 1.8);

        return width;

    }

    /**
     * Returns the display width divided by 2.5. For example, 1080 px gives 432, so the two columns
     * together use less than the full width.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = (int) (width / 2.5);

        return width;
    }

    /**
     * Returns the display height divided by 7.1, which is the height given to right-column
     * buttons. For example, 1920 px gives 270.4, which the cast truncates to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        height = (int) (height / 7.1);

        return height;
    }

    /**
     * Expects exactly five children per column, as onActivityCreated adds, because getChildAt(4 -
     * i) walks them from bottom to top. Each left button slides in from the left and each right
     * button from the right.
     */
    private void animateColumnsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button leftOption = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(
                    leftOption,
                    "translationX",
                    -leftWidth*1.5f,0f);

            // Durations grow by 70 ms per step, so the bottom button takes 400 ms and the top
            // button 680 ms, and the column settles from the bottom up.
            moveIn.setDuration(400 + (i * 70));
            moveIn.setInterpolator(new AccelerateDecelerateInterpolator());
            moveIn.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button rightOption = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(
                    rightOption,
                    "translationX",
                    rightWidth*1.5f,0f);

            moveIn.setDuration(400 + (i * 70));
            moveIn.setInterpolator(new AccelerateDecelerateInterpolator());
            moveIn.start();
        }
    }

    /**
     * Called when the left reveal of a correct match ends. It slides selectedLeft off to the left
     * and selectedRight off to the right together over 300 ms, and it relies on both fields still
     * pointing at the matched buttons.
     */
    private void playRoundEndAnimation() {

        ObjectAnimator leftMoveAnimation =
                ObjectAnimator.ofFloat(selectedLeft,
                        "translationX",
                        0f,-leftWidth*1.5f);

        ObjectAnimator rightMoveAnimation =
                ObjectAnimator.ofFloat(selectedRight,
                        "translationX",
                        0f,rightWidth*1.5f);


        AnimatorSet exitAnimation = new AnimatorSet();
        exitAnimation.playTogether(leftMoveAnimation, rightMoveAnimation);
        exitAnimation.setInterpolator(new LinearInterpolator());
        exitAnimation.setDuration(300);
        exitAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE hides the matched buttons and lets the column collapse around them while
                // they stay in the layout.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // The selections are cleared and input is re-enabled only here, because input
                // stayed disabled through both the reveal and the slide-out.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                matchedCount++;

                // Empty pools mean the last pair is already on screen. Otherwise the first correct
                // match takes this else branch, and addNextPair brings in the sixth pair.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Six matches end the quiz. correctCount is at least 6 here, so totalAttempts
                    // is never zero in the division below.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // For example, 6 correct and 2 wrong give totalAttempts 8 and successRate
                        // 6 / 8 * 100 = 75.0.
                        successRate = correctCount / totalAttempts * 100.0;
                        // The three bands cover every netScore. With 6 correct, at most 1 wrong
                        // gives the high dialog, 2 or 3 wrong give the medium dialog, and 4 or
                        // more give the low dialog. For example, 6 - 2 = 4 falls in the medium
                        // band.
                        if (netScore >= 5.0) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 3.0 && netScore < 5.0) {
                            showMediumScoreDialog();
                        }
                        if (netScore < 3.0) {
                            showLowScoreDialog();
                        }
                    }
                }
                else {
                    addNextPair();
                }
            }

            // Builds and shows the dialog for the highest band. It binds views from
            // result_card_high, fills in the counts, themes the labels, starts the two count-up
            // threads and wires the buttons.
            private void showHighScoreDialog() {

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
                // The layout is inflated with no parent, because the dialog becomes its parent
                // through setContentView. The cast requires the layout's root to be a CardView.
                View view = (CardView) layoutInflaterAndroid.inflate(R.layout.result_card_high, null);
                firstCard = (CardView) view.findViewById(R.id.firstCard);
                secondCard = (CardView) view.findViewById(R.id.secondCard);
                thirdCard = (CardView) view.findViewById(R.id.thirdCard);
                fourthCard = (CardView) view.findViewById(R.id.fourthCard);
                fifthCard = (CardView) view.findViewById(R.id.fifthCard);
                sixthCard = (CardView) view.findViewById(R.id.sixthCard);
                continueButton = (Button) view.findViewById(R.id.continueButton);
                exitButton = (Button) view.findViewById(R.id.exitButton);
                titleViewA = (TextView) view.findViewById(R.id.titleA);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
                previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                totalAttemptsValue = (TextView) view.findViewById(R.id.totalAttemptsValue);
                correctValue = (TextView) view.findViewById(R.id.correctValue);
                wrongValue = (TextView) view.findViewById(R.id.wrongValue);
                progressText = (TextView) view.findViewById(R.id.progressText);
                previousProgressText = (TextView) view.findViewById(R.id.previousProgressText);
                correctProgress = (ProgressBar) view.findViewById(R.id.correctProgress);
                previousProgress = (ProgressBar) view.findViewById(R.id.previousProgress);
                percentFormat.setMaximumFractionDigits(2);


                // Keeping the dialog in resultDialog lets onDestroyView dismiss it later.
                final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                // A transparent window background leaves only the card's own drawable visible
                // around its content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The three counts are formatted as plain numbers. successRate is not formatted
                // here, because the progress bar and its text show it as the integer counter.
                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalAttemptsValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");



                // The theme is read from preferences again instead of using the value from
                // onCreate, and the result is written back into themeMode.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableA = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    firstCard.setBackground(drawableA);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable drawableA = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    firstCard.setBackground(drawableA);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // The local alias is effectively final, which lets the anonymous Runnable below
                // capture it.
                Handler handler;
                handler=mainHandler;
                Thread performanceThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up from the current correctCounter while it is below successRate,
                        // so it stops at the rate rounded up. For example, 75.0 stops at 75 and
                        // 66.67 stops at 67. Each posted runnable shows the value its own step
                        // reached.
                        while (correctCounter < successRate) {
                            correctCounter++;
                            final int shownCorrectCounter = correctCounter;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgress.setProgress(shownCorrectCounter);
                                    progressText.setText(shownCorrectCounter + "%");
                                    // saveScore and savePreviousRate write the field
                                    // correctCounter rather than the step's value. By the time the
                                    // last posted runnable runs, the worker has finished, so the
                                    // stored value ends as the rounded-up rate.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // Sleeping for 0 ms adds no real delay. The worker posts every
                                // step almost at once, and the visible pace comes from the handler
                                // thread working through the queue.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                performanceThread.start();

                // The worker above was already started, but its posted savePreviousRate calls can
                // run only on the handler's thread. When that thread is the main thread running
                // this method, they wait until it returns, so this read still sees the rate stored
                // by the previous run, or 0 if none.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1",0);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", 0);

                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts previousCounter up to the stored integer previousScore and posts
                        // each step to secondaryHandler. Unlike the success-rate loop, it writes
                        // nothing to storage.
                        while (previousCounter < previousScore) {
                            previousCounter++;
                            final int shownPreviousCounter = previousCounter;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousCounter);
                                    previousProgressText.setText(shownPreviousCounter + "%");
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
                secondaryThread.start();


                // Because the dialog cannot be cancelled, back presses and outside taps do
                // nothing, and the dialog closes only through its two buttons.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the result string, sends the broadcast and closes the dialog, but leaves
                // the activity running.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Does the same as continue and then finishes the host activity. The dialog is
                // dismissed first, so it is not still showing when the activity goes away.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });
            }

            // Same steps as the high-score dialog, but it uses result_card_mid, themes titleViewB
            // and saves the renk_degeri_orta string from both buttons.
            private void showMediumScoreDialog() {

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
                View view = (CardView) layoutInflaterAndroid.inflate(R.layout.result_card_mid, null);
                firstCard = (CardView) view.findViewById(R.id.firstCard);
                secondCard = (CardView) view.findViewById(R.id.secondCard);
                thirdCard = (CardView) view.findViewById(R.id.thirdCard);
                fourthCard = (CardView) view.findViewById(R.id.fourthCard);
                fifthCard = (CardView) view.findViewById(R.id.fifthCard);
                sixthCard = (CardView) view.findViewById(R.id.sixthCard);
                continueButton = (Button) view.findViewById(R.id.continueButton);
                exitButton = (Button) view.findViewById(R.id.exitButton);
                titleViewB = (TextView) view.findViewById(R.id.titleB);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
                previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                totalAttemptsValue = (TextView) view.findViewById(R.id.totalAttemptsValue);
                correctValue = (TextView) view.findViewById(R.id.correctValue);
                wrongValue = (TextView) view.findViewById(R.id.wrongValue);
                progressText = (TextView) view.findViewById(R.id.progressText);
                previousProgressText = (TextView) view.findViewById(R.id.previousProgressText);
                correctProgress = (ProgressBar) view.findViewById(R.id.correctProgress);
                previousProgress = (ProgressBar) view.findViewById(R.id.previousProgress);
                percentFormat.setMaximumFractionDigits(2);


                // The medium dialog also goes into resultDialog, so onDestroyView can dismiss
                // whichever dialog was shown.
                final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalAttemptsValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");



                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableB = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    firstCard.setBackground(drawableB);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable drawableB = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    firstCard.setBackground(drawableB);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                Handler handler;
                handler=mainHandler;
                Thread performanceThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up to the rounded-up success rate, as in the high-score dialog.
                        // For example, 6 of 9 gives 66.67, which stops at 67.
                        while (correctCounter < successRate) {
                            correctCounter++;
                            final int shownCorrectCounter = correctCounter;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgress.setProgress(shownCorrectCounter);
                                    progressText.setText(shownCorrectCounter + "%");
                                    saveScore();
                                    savePreviousRate();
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
                performanceThread.start();

                // previousScore is read here after the success-rate worker has started, with the
                // same reasoning as in the high-score dialog.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1",0);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", 0);

                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousCounter < previousScore) {
                            previousCounter++;
                            final int shownPreviousCounter = previousCounter;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousCounter);
                                    previousProgressText.setText(shownPreviousCounter + "%");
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
                secondaryThread.start();


                // This dialog is also non-cancelable and closes only through its buttons.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });
            }

            // Same steps again for the lowest band, using result_card_low and titleViewC. Both
            // buttons save the renk_degeri_orta string, the same resource the medium dialog uses.
            private void showLowScoreDialog() {

                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
                View view = (CardView) layoutInflaterAndroid.inflate(R.layout.result_card_low, null);
                firstCard = (CardView) view.findViewById(R.id.firstCard);
                secondCard = (CardView) view.findViewById(R.id.secondCard);
                thirdCard = (CardView) view.findViewById(R.id.thirdCard);
                fourthCard = (CardView) view.findViewById(R.id.fourthCard);
                fifthCard = (CardView) view.findViewById(R.id.fifthCard);
                sixthCard = (CardView) view.findViewById(R.id.sixthCard);
                continueButton = (Button) view.findViewById(R.id.continueButton);
                exitButton = (Button) view.findViewById(R.id.exitButton);
                titleViewC = (TextView) view.findViewById(R.id.titleC);
                totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
                previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                totalAttemptsValue = (TextView) view.findViewById(R.id.totalAttemptsValue);
                correctValue = (TextView) view.findViewById(R.id.correctValue);
                wrongValue = (TextView) view.findViewById(R.id.wrongValue);
                progressText = (TextView) view.findViewById(R.id.progressText);
                previousProgressText = (TextView) view.findViewById(R.id.previousProgressText);
                correctProgress = (ProgressBar) view.findViewById(R.id.correctProgress);
                previousProgress = (ProgressBar) view.findViewById(R.id.previousProgress);
                percentFormat.setMaximumFractionDigits(2);


                // Replaces resultDialog with this dialog. Only one of the three dialogs is ever
                // shown per quiz, because the netScore bands do not overlap.
                final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.sonuc_dialog_tema);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Because correctCount is 6 here and wrongCount is at least 4, totalAttempts
                // prints as 10 or more.
                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalAttemptsValue.setText(total);
                correctValue.setText(correct);
                wrongValue.setText(wrong);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");



                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawableC = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    firstCard.setBackground(drawableC);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if (themeMode == 1) {
                    Drawable drawableC = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    firstCard.setBackground(drawableC);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                Handler handler;
                handler=mainHandler;
                Thread performanceThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (correctCounter < successRate) {
                            correctCounter++;
                            final int shownCorrectCounter = correctCounter;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgress.setProgress(shownCorrectCounter);
                                    progressText.setText(shownCorrectCounter + "%");
                                    saveScore();
                                    savePreviousRate();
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
                performanceThread.start();

                // The stored previous rate is read before this run's posted saves change it.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1",0);
                int previousScore = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", 0);

                Thread secondaryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousCounter < previousScore) {
                            previousCounter++;
                            final int shownPreviousCounter = previousCounter;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousCounter);
                                    previousProgressText.setText(shownPreviousCounter + "%");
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
                secondaryThread.start();


                // This dialog is also non-cancelable and closes only through its buttons.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        exitAnimation.start();
    }

    // Runs when the two picks have different tags; clears the selections afterwards
    private void animateCorrectMatch(final Button leftButton,
                                     final Button rightButton) {
        // The radius is the diagonal of the left button and is used for both reveals. For example,
        // a 600 × 270 button gives about 658 px, which is enough to cover it from any touch point
        // inside it.
        float finalRadius =
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals grow from touchX and touchY, the point of the second tap in that button's
        // coordinates, applied to each button's own frame.
        final Animator leftCircularReveal =
                ViewAnimationUtils.createCircularReveal(leftButton,
                        touchX,
                        touchY,
                        0,
                        finalRadius);

        final Animator rightCircularReveal =
                ViewAnimationUtils.createCircularReveal(rightButton,
                        touchX,
                        touchY,
                        0,
                        finalRadius);

        // The two 400 ms reveals start together, so the two end listeners both run and both set
        // inputEnabled back to true.
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        // On start, the left button is tinted with the yanlis_renk color for the current theme
        // mode.
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                    return;
                }
                if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            // Resets the tint to eslestirme_buton_normal and clears only the left selection. The
            // right listener clears its own side, and after both have run the next attempt starts
            // with no picks.
            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                    return;
                }
                if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the right selection. Until both end listeners have run, a fast click
                // could still see the other side's stale pick.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // No AnimatorSet is used here. The two reveals are started one after the other and run in
        // parallel.
        leftCircularReveal.start();

        rightCircularReveal.start();

    }

    // Runs when the two picks share a tag; the round-end animation follows
    private void animateWrongMatch(Button leftButton, Button rightButton) {
        // The radius is again the left button's diagonal, and these reveals also start from the
        // recorded touch point.
        float finalRadius =
                (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        final Animator leftCircularReveal =
                ViewAnimationUtils.createCircularReveal(leftButton,
                        touchX,
                        touchY,
                        0,
                        finalRadius);

        final Animator rightCircularReveal =
                ViewAnimationUtils.createCircularReveal(rightButton,
                        touchX,
                        touchY,
                        0,
                        finalRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        // On start, each button is tinted with the dogru_renk color for the current theme mode,
        // and that tint stays until the button is hidden.
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                    return;
                }
                if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Only the left reveal's end moves the round forward. Both reveals last 400 ms, so
            // playRoundEndAnimation starts once both tints have been shown.
            @Override
            public void onAnimationEnd(Animator animation) {

                playRoundEndAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                    return;
                }
                if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // The right reveal has nothing to do when it ends, because the left reveal's listener
            // drives the round-end step for both buttons.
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
        // inputEnabled stays false from here through the slide-out, until playRoundEndAnimation's
        // end listener.
        leftCircularReveal.start();

        rightCircularReveal.start();

    }

    /**
     * Sends a local, in-process broadcast with a fixed action and an extra set to "1". Receivers
     * registered for that action get it when a result-dialog button is pressed.
     */
    private void broadcastResult() {
        Intent any = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder1");
        any.putExtra("almancaA2_2Unite20EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(any);
    }

    /**
     * Writes the current correctCounter as the score. commit() writes synchronously and runs once
     * per count-up step, so a 75% result makes 75 commits on the handler thread.
     */
    private void saveScore() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri1", correctCounter);
        editor.commit();
    }

    /**
     * Writes the same counter into the file whose value the next run's dialog reads as
     * previousScore, so each finished quiz becomes the next one's previous rate.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", correctCounter);
        editor.commit();

        // Reassigning prefs leaves the field pointing at the previous-rate file. The editor above
        // has already committed.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Stores resultMessage as a string, so the caller must set resultMessage first. Both button
     * listeners do this just before calling it.
     */
    private void saveColor() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri1", resultMessage);
        editor.commit();
    }

    /**
     * Adds nothing beyond the superclass, because all setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the quiz once the activity exists. It reads the columns from the activity, creates
     * the pairs, fills both columns and starts their entry animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object and its fields across activity recreation instead of creating
        // a fresh one.
        setRetainInstance(true);

        // Both columns are found through the activity, so they must be in the view returned by
        // onCreateView, which is attached by this point.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftcolumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightcolumn);

        // The ids are 0 through 5, and setup and addNextPair copy them into the button tags.
        allPairs = new ArrayList<>();
        allPairs.add(new SentencePair("Manuel studiert Architektur. Er lebt in Berlin.", "Manuel mimarlık okuyor. Berlin'de yaşıyor.", 0));
        allPairs.add(new SentencePair("Tina lernt Deutsch. Sie lebt in Köln.", "Tina Almanca öğreniyor. Köln'de yaşıyor.", 1));
        allPairs.add(new SentencePair("Ich bin verlobt. Ich arbeite in dieser Firma.", "Nişanlandım. Bu şirkette çalışıyorum.", 2));
        allPairs.add(new SentencePair("Frank ist nach Köln umgezogen. Er hat Anna nicht mehr gesehen.", "Frank, Köln'e taşındı. Anna'yı bir daha görmedi.", 3));
        allPairs.add(new SentencePair("Wir leben in Stuttgart. Wir machen mehr Sport.", "Stuttgart'ta yaşıyoruz. Daha çok spor yapıyoruz.", 4));
        allPairs.add(new SentencePair("Alexandra arbeitet in der Bank. Sie ist glücklich.", "Alexandra bankada çalışıyor. O mutlu.", 5));


        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Both pools hold the same objects. The left column shows getLeftText and the right column
        // shows getRightText.
        for(SentencePair pair : allPairs){
            leftPool.add(pair);
            rightPool.add(pair);
        }

        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Each pool is shuffled on its own, so a pair's two buttons usually sit in different rows.
        Collections.shuffle(leftPool);
        // Only five of the six pairs are placed here, which leaves exactly one in each pool for
        // addNextPair and five children for animateColumnsIn.
        for (int i = 0; i < 5; i++) {
            Button leftOption = new Button(getContext());
            leftOption.setText(leftPool.get(0).getLeftText());
            leftOption.setAllCaps(false);
            leftOption.setWidth(leftWidth);
            leftOption.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            leftParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftOption.setLayoutParams(leftParams);
            leftOption.setTextSize(13f);
            leftOption.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                leftOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftOption.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeMode == 1) {
                leftOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftOption.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            leftOption.setTag(leftPool.get(0).getId());
            leftOption.setOnClickListener(leftOptionListener);
            leftOption.setOnTouchListener(touchListener);
            // addView without an index appends, so the buttons appear in shuffled order from top
            // to bottom.
            leftColumn.addView(leftOption);

            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightOption = new Button(getContext());
            rightOption.setText(rightPool.get(0).getRightText());
            rightOption.setAllCaps(false);
            rightOption.setWidth(rightWidth);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rightParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightOption.setLayoutParams(rightParams);
            // Right buttons get the fixed computed height, while left buttons here only get a
            // width and wrap their text.
            rightOption.setHeight(buttonHeight);
            rightOption.setTextSize(13f);
            if (themeMode == 0) {
                rightOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightOption.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeMode == 1) {
                rightOption.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightOption.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightOption.setTag(rightPool.get(0).getId());
            rightOption.setOnClickListener(rightOptionListener);
            rightOption.setOnTouchListener(touchListener);
            rightColumn.addView(rightOption);

            rightPool.remove(0);
        }

        // This runs after both loops, when each column has the five children animateColumnsIn
        // indexes.
        animateColumnsIn();
    }

    /**
     * Reads the theme mode before any buttons are built, with 0 as the default when nothing is
     * stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This local prefs variable shadows the field, so the field stays unset here.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is ignored, and the fragment's view is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Passing false lets the fragment manager attach the view to the container itself.
        View view  = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    /**
     * Dismisses any result dialog still showing and drops the reference, so the dialog is not left
     * on screen after the view is gone.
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
