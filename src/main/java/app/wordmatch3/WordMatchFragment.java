/*
 * Runs a word matching exercise: pairs from the word list are shuffled into a left and a right
 * column of buttons, and the player taps one button per side to pair them by their shared id tag.
 * Two click listeners hold the picks in selectedLeft and selectedRight, block taps through
 * inputEnabled while animating, and count hits and misses. Matched buttons fly off, and after the
 * last pair, correct minus wrong picks one of three result dialogs. Each dialog animates this rate
 * and the previous success rate from background threads via handlers, saves scores and a color
 * string to SharedPreferences, and sends a local broadcast.
 */
package app.wordmatch3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

public class WordMatchFragment extends Fragment {

    /**
     * Views of the inflated result card. Each dialog method binds them again from its own layout,
     * and only dialogCardMain gets a theme-dependent background.
     */
    CardView dialogCardMain;
    CardView dialogCardSecond;
    CardView dialogCardThird;
    CardView dialogCardFourth;
    CardView dialogCardFifth;
    CardView dialogCardSixth;

    /**
     * Headings of the three result layouts. Each dialog method binds and colors only its own
     * heading, so the other two stay unset for that dialog.
     */
    public TextView resultHeadingA;
    public TextView resultHeadingB;
    public TextView resultHeadingC;

    /**
     * Caption views of the result card. Their texts are set in code every time a dialog is shown,
     * after the layout is inflated.
     */
    public TextView totalTrialsLabel;
    public TextView matchedLabel;
    public TextView mismatchedLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * Show the formatted total, correct and wrong counts in the result card, filled from
     * totalAttempts, correctCount and wrongCount.
     */
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;

    /**
     * Percentage texts beside the two progress bars. The steps posted by the counting threads
     * update them one whole percent at a time, with a trailing percent sign.
     */
    TextView progressPercentText;
    TextView previousPercentText;

    /**
     * correctProgressBar shows this game's rate. wrongProgressBar is bound to the previous-rate
     * bar and shows the rate stored by the last finished game.
     */
    ProgressBar correctProgressBar;
    ProgressBar wrongProgressBar;

    /**
     * Becomes false when a second button completes a pick, and becomes true again only when the
     * matching or mismatching animation ends. Both click listeners return at once while it is
     * false, so a pair cannot be judged or counted twice.
     */
    private boolean inputEnabled = true;

    /**
     * Counts of correct and wrong pairings, kept as Doubles so correctCount / totalAttempts
     * divides in floating point, e.g. 5.0 / 6.0 = 0.8333 rather than integer 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * Set only when the last pair is matched, as correctCount + wrongCount, e.g. 5 + 1 = 6. It is
     * never zero there, because at least one match has happened.
     */
    public Double totalAttempts;


    /**
     * Success percentage, e.g. 5 / 6 * 100 = 83.33. The counting thread raises displayedRate by
     * whole steps while it is below this value, so the bar and text end at 84. An exact value such
     * as 50.0 ends at 50.
     */
    public Double targetRate;

    /**
     * Formats the counts for display. Each dialog limits it to two fraction digits, and since the
     * counts are whole numbers they show without decimals, e.g. 5.0 as 5.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Correct minus wrong. It is refreshed after every completed pick and again at game end, and
     * at game end it chooses which result dialog appears.
     */
    public Double scoreDifference;

    /**
     * allWords holds every pair of the game. leftPool and rightPool hold the same pair objects in
     * separately shuffled orders, and each loses its head entry once a button has been made from
     * it.
     */
    private List<WordPair> allWords;
    private List<WordPair> leftPool;
    private List<WordPair> rightPool;

    /**
     * The currently picked button on each side, or null. A pair is judged only when a tap arrives
     * on one side while the other side already has a pick.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Counts pairs flown off the board. Only a match increases it, once per fly-out, and the game
     * ends when it equals allWords.size().
     */
    private int completedPairs = 0;

    /**
     * Vertical columns taken from the activity layout. Buttons are added to them and later hidden,
     * but never removed.
     */
    private LinearLayout leftColumn, rightColumn;

    /**
     * Coordinates of the last touch, relative to the button that received it. They serve as the
     * center of the circular reveals on both picked buttons.
     */
    private int touchX, touchY;

    /**
     * Computed once from the display size in onActivityCreated. The widths also set how far
     * buttons start and end off screen, which is 1.5 times the width, e.g. 900 pixels for a 600
     * pixel left button.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * Buttons of whichever result dialog was built last. They are rebound on each dialog and get
     * fresh listeners there.
     */
    private Button restartButton;
    private Button exitButton;

    /**
     * Handle on the preferences file holding the previous success rate. It is reassigned by the
     * dialogs and by savePreviousRate.
     */
    SharedPreferences prefs;

    /**
     * Color value written by saveColor. A result dialog's button sets it from a string resource
     * immediately before saving.
     */
    String savedColor;

    /**
     * Theme setting read from the temaDegistir preferences, 0 when the key is missing. 0 and 1
     * select the ..._acik or ..._koyu resources in every switch, and any other value matches no
     * case there.
     */
    int themeMode;

    /**
     * Counters raised by the two counting threads and shown by the posted UI steps. They start at
     * 0 and are only ever incremented, so each bar counts up from 0.
     */
    int displayedRate = 0;
    int displayedPreviousRate = 0;

    /**
     * Created with the no-argument Handler constructor, so they post to the looper of the thread
     * that constructs the fragment. The counting threads use them to run view updates on that
     * thread instead of their own.
     */
    private Handler progressHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    // Remembers the last touch point; it is the origin of the reveal animations.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stored before the switch, so every action, including moves, updates the reveal
            // origin, not just the initial press.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Log.i("BoardFragment", "touched down");
            break;
            case MotionEvent.ACTION_MOVE:
                Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
            break;
            case MotionEvent.ACTION_UP:
                Log.i("BoardFragment", "touched up");
            break;
        }
            // Returning false leaves the event unconsumed. The button still handles it, and its
            // click listener still fires after this records the position.
            return false;
        }
    };

    /**
     * A tap on a right button either completes a pick, when a left button is already chosen, or
     * moves the right-side highlight to this button. On completion, input is locked, the tags are
     * compared, and the match or mismatch animation starts with the matching counter raised by
     * one. The animation listeners later clear the selection and unlock input.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            if (!inputEnabled) return;
            if (selectedLeft != null)
            {
                selectedRight = (Button) view;
                // Buttons built from the same WordPair carry the same pair id tag, set in
                // onActivityCreated and addNextPair, so equal tags mean the two halves belong
                // together.
                if (selectedLeft.getTag() == selectedRight.getTag())
                {
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                // Example: after 3 matches and 1 miss this is 2.0. It is recomputed here for both
                // outcomes.
                scoreDifference = correctCount - wrongCount;
            } else {
                // With no left pick yet, only the highlight changes. The previous right pick, if
                // any, goes back to the normal tint, and this button gets the selected tint of the
                // current theme. Tapping the same button again resets it and then tints it again,
                // so it stays selected.
                switch (themeMode) {
                    case 0:
                        if (selectedRight != null ) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            selectedRight = (Button) view;
                        } else {
                            selectedRight = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    case 1:
                        if (selectedRight != null ) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedRight = (Button) view;
                        } else {
                            selectedRight = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Mirror of rightButtonClickListener with the sides swapped, so either column may be tapped
     * first. The second tap always triggers the judgement, whichever side it is on.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            if (!inputEnabled) return;
            if (selectedRight != null)
            {
                selectedLeft = (Button) view;
                if (selectedLeft.getTag() == selectedRight.getTag())
                {
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                // When themeMode is neither 0 nor 1, no case runs, so the tap neither highlights
                // the button nor records it as selectedLeft.
                switch (themeMode) {
                    case 0:
                        if (selectedLeft != null ) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            selectedLeft = (Button) view;
                        } else {
                            selectedLeft = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    case 1:
                        if (selectedLeft != null ) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            selectedLeft = (Button) view;
                        } else {
                            selectedLeft = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }
        }
    };
    /**
     * The result dialog built last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one new button to the top of each column from the heads of leftPool and rightPool, and
     * slides each in over 700 ms from 1.5 button widths beyond its own edge. Both pools must be
     * non-empty, because get(0) is read without a check. The left button gets a minimum height of
     * 100 pixels, while the right one gets buttonHeight like the initial right buttons.
     */
    private void addNextPair() {
            Button leftButton = new Button(getContext());
            leftButton.setText(leftPool.get(0).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setMinHeight(100);
            leftButton.setElegantTextHeight(true);
            leftButton.setTextSize(13);
            switch (themeMode) {
                case 0:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            LinearLayout.LayoutParams parametersLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            parametersLeft.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(parametersLeft);
            leftButton.setGravity(Gravity.CENTER);
            leftButton.setTag(leftPool.get(0).getPairId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Index 0 puts the new button above the existing ones in the column.
            leftColumn.addView(leftButton, 0);
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
            moveLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            moveLeft.setDuration(700);
            moveLeft.start();
            // The head is removed only after its text and id have been used, so the next call
            // takes the following pair.
            leftPool.remove(0);
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPool.get(0).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            rightButton.setHeight(buttonHeight);
            switch (themeMode) {
                case 0:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            LinearLayout.LayoutParams parametersRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            parametersRight.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(parametersRight);
            rightButton.setTextSize(13);
            rightButton.setTag(rightPool.get(0).getPairId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton, 0);
            ObjectAnimator moveRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
            moveRight.setInterpolator(new AccelerateDecelerateInterpolator());
            moveRight.setDuration(700);
            moveRight.start();
            rightPool.remove(0);
    }

    /**
     * Divides the display height by 7.1 and truncates, e.g. 1920 / 7.1 = 270.4, which gives 270
     * pixels. Only right buttons use this height.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);
    }


    /**
     * Left buttons take the display width divided by 1.8, e.g. 1080 / 1.8 = 600 pixels, which is
     * wider than the right buttons' 1/2.5 share.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);
    }

    /**
     * Example: 1080 / 2.5 = 432 pixels after truncation to int.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Slides every initial button in from off screen. All animators start together, but the bottom
     * child gets 400 ms and each higher child 70 ms more, so with five children the top one takes
     * 680 ms and buttons settle from the bottom upward.
     */
    private void animateInitialButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Indexes 4 - i assume exactly five children per column, which matches the five
            // buttons added in onActivityCreated.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
            moveLeft.setDuration(i * 70 + 400);
            moveLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            moveLeft.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator moveRight = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);
            moveRight.setDuration(i * 70 + 400);
            moveRight.setInterpolator(new AccelerateDecelerateInterpolator());
            moveRight.start();
        }
    }

    private void animateOutAndShowResult() {
        // Moves the matched buttons outward by 1.5 times their column's button width over 300 ms,
        // the same distance they slid in from. It relies on both picks still being set after
        // animateMatch.
        ObjectAnimator flyLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator flyRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet setAway = new AnimatorSet();
        setAway.playTogether(flyLeft, flyRight);
        setAway.setInterpolator(new LinearInterpolator());
        setAway.setDuration(300);
        setAway.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE frees their layout space so the remaining buttons close up. The views stay
                // children of their columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Both picks are cleared before input is unlocked, so the next tap starts a new
                // pair rather than pairing with a flown-off button.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                completedPairs++;
                // Both pools are emptied by the five-button setup in onActivityCreated. The
                // addNextPair branch is reached only when there are more words than initial
                // buttons.
                if ((rightPool.size() == 0) && (leftPool.size() == 0)) {
                    // With the five words set up in onActivityCreated, this is reached after the
                    // fifth match, and correctCount is then 5. The dialog therefore depends only
                    // on wrongCount: 0 or 1 wrong gives a difference of 5 or 4, 2 or 3 wrong gives
                    // 3 or 2, and 4 or more wrong gives below 2.
                    if (completedPairs == allWords.size()) {
                        scoreDifference = correctCount - wrongCount;

                        totalAttempts = correctCount + wrongCount;

                        // Example: 5 correct and 2 wrong gives 5 / 7 * 100 = 71.43. totalAttempts
                        // is at least 1 here, so the division has a nonzero divisor.
                        targetRate = (correctCount / totalAttempts) * 100;

                        // The result dialog depends on correct minus wrong matches.
                        if (scoreDifference >= 4) {
                            showExcellentResultDialog();
                        }

                        // The three conditions cover every value without overlap, so exactly one
                        // dialog is shown.
                        if ((scoreDifference >= 2) && (scoreDifference < 4)) {
                            showGoodResultDialog();
                        }

                        if (scoreDifference < 2) {
                            showPoorResultDialog();
                        }
                    }
                } else addNextPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setAway.start();
    }

    /**
     * Builds and shows the dialog for a difference of at least 4 from the result_card_high layout.
     * It binds the card views into the shared fields, fills in counts and captions, colors them
     * for the theme read again from preferences, starts the two counting threads, and wires both
     * buttons. The good and poor variants repeat these steps with their own layout, heading and
     * color string.
     */
    private void showExcellentResultDialog() {

        CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

        dialogCardMain = (CardView) alertLayout.findViewById(R.id.result_card_2);
        dialogCardSecond = (CardView) alertLayout.findViewById(R.id.card_second_2);
        dialogCardThird = (CardView) alertLayout.findViewById(R.id.card_third_2);
        dialogCardFourth = (CardView) alertLayout.findViewById(R.id.card_fourth_2);
        dialogCardFifth = (CardView) alertLayout.findViewById(R.id.card_fifth_2);
        dialogCardSixth = (CardView) alertLayout.findViewById(R.id.card_sixth_2);

        restartButton = (Button) alertLayout.findViewById(R.id.continue_button_3);
        exitButton = (Button) alertLayout.findViewById(R.id.exit_button_2);

        resultHeadingA = (TextView) alertLayout.findViewById(R.id.title_view_a);
        totalTrialsLabel = (TextView) alertLayout.findViewById(R.id.total_attempts_label_2);
        matchedLabel = (TextView) alertLayout.findViewById(R.id.correct_label_2);
        mismatchedLabel = (TextView) alertLayout.findViewById(R.id.wrong_label_2);
        successRateLabel = (TextView) alertLayout.findViewById(R.id.success_rate_label_2);
        previousRateLabel = (TextView) alertLayout.findViewById(R.id.previous_rate_label_2);

        totalCountView = (TextView) alertLayout.findViewById(R.id.total_count_text_2);
        correctCountView = (TextView) alertLayout.findViewById(R.id.correct_count_view_2);
        wrongCountView = (TextView) alertLayout.findViewById(R.id.wrong_count_view_2);

        progressPercentText = (TextView) alertLayout.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) alertLayout.findViewById(R.id.previous_percent_text_2);

        correctProgressBar = (ProgressBar) alertLayout.findViewById(R.id.progress_bar_3);
        wrongProgressBar = (ProgressBar) alertLayout.findViewById(R.id.previous_progress_bar_2);

        // Set before the first format call below, so the counts are limited to two fraction
        // digits.
        percentFormat.setMaximumFractionDigits(2);

        // Also kept in resultDialog for onDestroyView. The local final copy is what the button
        // listeners dismiss.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

        dialog.setContentView(alertLayout);
        // A transparent window background makes only the inflated card visible, without the
        // default dialog window background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        String totalAttemptsString = percentFormat.format(totalAttempts);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);

        totalCountView.setText(totalAttemptsString);
        correctCountView.setText(correctCountString);
        wrongCountView.setText(wrongCountString);

        totalTrialsLabel.setText("Toplam Deneme Sayısı");
        matchedLabel.setText("Doğru Eşleştirme Sayısı");
        mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here instead of reusing the value from onCreate, and themeMode
        // is overwritten with it. A setting saved since then therefore colors this dialog and
        // later button tints.
        SharedPreferences gettingTheme = getActivity().getSharedPreferences("temaDegistir",0);

        themeMode = gettingTheme.getInt("temaDegistirDeger",0);

        switch (themeMode) {
            case 0:
                Drawable didacticOnColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                dialogCardMain.setBackground(didacticOnColor);
                resultHeadingA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable didacticOffColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                dialogCardMain.setBackground(didacticOffColor);
                resultHeadingA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                break;
        }

            // Counts displayedRate up to the first whole number not below targetRate, posting one
            // UI step per increment to progressHandler. Each posted step also calls saveScore and
            // savePreviousRate, which store the field displayedRate rather than the captured step
            // value. The sleep of 0 adds no delay between increments.
            Thread squareThreadA = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (displayedRate < targetRate) {
                        displayedRate++;
                        final int shownDisplayedRate = displayedRate;
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                correctProgressBar.setProgress(shownDisplayedRate);
                                progressPercentText.setText(shownDisplayedRate + "%");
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
            squareThreadA.start();

        // When this method runs on the thread the handlers post to, none of the first thread's
        // steps can have run yet. previousRate therefore still holds the value saved by the last
        // finished game. Those steps then overwrite the same key with this game's rate, which the
        // next game will show as previous.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

            // Counts displayedPreviousRate up to previousRate and updates the second bar and text,
            // writing no preferences. A stored 0, which is also the result when the key is
            // missing, leaves the bar empty.
            Thread squareThreadB = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (displayedPreviousRate < previousRate) {
                        displayedPreviousRate++;
                        final int shownDisplayedPreviousRate = displayedPreviousRate;
                        previousRateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                wrongProgressBar.setProgress(shownDisplayedPreviousRate);
                                previousPercentText.setText(shownDisplayedPreviousRate + "%");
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
            squareThreadB.start();

        // Not cancelable, so the back key and touches outside the card do not close it. Only the
        // two buttons below dismiss it.
        dialog.setCancelable(false);

        dialog.show();

        // Both buttons save the color string and send the broadcast before dismissing. Only the
        // exit button also finishes the host activity.
        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This dialog saves renk_degeri_yuksek, while the good and poor dialogs save
                // renk_degeri_orta.
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
                // finish is called after dismiss, so the dialog is closed before the activity goes
                // away.
                getActivity().finish();
            }
        });
    }

    /**
     * Same sequence as showExcellentResultDialog for a difference of 2 or 3. It uses the
     * result_card_mid layout and the resultHeadingB view, and saves renk_degeri_orta from either
     * button.
     */
    private void showGoodResultDialog() {

        CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

        dialogCardMain = (CardView) alertLayout.findViewById(R.id.result_card_2);
        dialogCardSecond = (CardView) alertLayout.findViewById(R.id.card_second_2);
        dialogCardThird = (CardView) alertLayout.findViewById(R.id.card_third_2);
        dialogCardFourth = (CardView) alertLayout.findViewById(R.id.card_fourth_2);
        dialogCardFifth = (CardView) alertLayout.findViewById(R.id.card_fifth_2);
        dialogCardSixth = (CardView) alertLayout.findViewById(R.id.card_sixth_2);

        restartButton = (Button) alertLayout.findViewById(R.id.continue_button_3);
        exitButton = (Button) alertLayout.findViewById(R.id.exit_button_2);

        resultHeadingB = (TextView) alertLayout.findViewById(R.id.title_view_b);
        totalTrialsLabel = (TextView) alertLayout.findViewById(R.id.total_attempts_label_2);
        matchedLabel = (TextView) alertLayout.findViewById(R.id.correct_label_2);
        mismatchedLabel = (TextView) alertLayout.findViewById(R.id.wrong_label_2);
        successRateLabel = (TextView) alertLayout.findViewById(R.id.success_rate_label_2);
        previousRateLabel = (TextView) alertLayout.findViewById(R.id.previous_rate_label_2);

        totalCountView = (TextView) alertLayout.findViewById(R.id.total_count_text_2);
        correctCountView = (TextView) alertLayout.findViewById(R.id.correct_count_view_2);
        wrongCountView = (TextView) alertLayout.findViewById(R.id.wrong_count_view_2);

        progressPercentText = (TextView) alertLayout.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) alertLayout.findViewById(R.id.previous_percent_text_2);

        correctProgressBar = (ProgressBar) alertLayout.findViewById(R.id.progress_bar_3);
        wrongProgressBar = (ProgressBar) alertLayout.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // Formatted with the same two-digit limit set just above, e.g. a total of 8.0 shows as 8.
        String totalAttemptsString = percentFormat.format(totalAttempts);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);

        totalCountView.setText(totalAttemptsString);
        correctCountView.setText(correctCountString);
        wrongCountView.setText(wrongCountString);

        totalTrialsLabel.setText("Toplam Deneme Sayısı");
        matchedLabel.setText("Doğru Eşleştirme Sayısı");
        mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences gettingTheme = getActivity().getSharedPreferences("temaDegistir",0);

        themeMode = gettingTheme.getInt("temaDegistirDeger",0);

        switch (themeMode) {
            case 0:
                Drawable didacticOnColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                dialogCardMain.setBackground(didacticOnColor);
                resultHeadingB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable didacticOffColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                dialogCardMain.setBackground(didacticOffColor);
                resultHeadingB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                break;
        }

        // Same counting as in the excellent dialog, e.g. 5 correct and 2 wrong gives targetRate
        // 71.43, so the bar stops at 72. Every step also rewrites the score and previous-rate
        // preferences.
        Thread squareThreadA = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedRate < targetRate) {
                    displayedRate++;
                    final int shownDisplayedRate = displayedRate;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownDisplayedRate);
                            progressPercentText.setText(shownDisplayedRate + "%");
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
        squareThreadA.start();

        // As in the excellent dialog, this value is read before the posted steps replace it with
        // this game's rate.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        Thread squareThreadB = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousRate < previousRate) {
                    displayedPreviousRate++;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wrongProgressBar.setProgress(shownDisplayedPreviousRate);
                            previousPercentText.setText(shownDisplayedPreviousRate + "%");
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
        squareThreadB.start();

        dialog.setCancelable(false);

        dialog.show();

        restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

        /**
         * Same sequence again for a difference below 2. It uses result_card_low and
         * resultHeadingC, and both buttons save renk_degeri_orta.
         */
        private void showPoorResultDialog() {

            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

            dialogCardMain = (CardView) alertLayout.findViewById(R.id.result_card_2);
            dialogCardSecond = (CardView) alertLayout.findViewById(R.id.card_second_2);
            dialogCardThird = (CardView) alertLayout.findViewById(R.id.card_third_2);
            dialogCardFourth = (CardView) alertLayout.findViewById(R.id.card_fourth_2);
            dialogCardFifth = (CardView) alertLayout.findViewById(R.id.card_fifth_2);
            dialogCardSixth = (CardView) alertLayout.findViewById(R.id.card_sixth_2);

            restartButton = (Button) alertLayout.findViewById(R.id.continue_button_3);
            exitButton = (Button) alertLayout.findViewById(R.id.exit_button_2);

            resultHeadingC = (TextView) alertLayout.findViewById(R.id.title_view_c);
            totalTrialsLabel = (TextView) alertLayout.findViewById(R.id.total_attempts_label_2);
            matchedLabel = (TextView) alertLayout.findViewById(R.id.correct_label_2);
            mismatchedLabel = (TextView) alertLayout.findViewById(R.id.wrong_label_2);
            successRateLabel = (TextView) alertLayout.findViewById(R.id.success_rate_label_2);
            previousRateLabel = (TextView) alertLayout.findViewById(R.id.previous_rate_label_2);
    
            totalCountView = (TextView) alertLayout.findViewById(R.id.total_count_text_2);
            correctCountView = (TextView) alertLayout.findViewById(R.id.correct_count_view_2);
            wrongCountView = (TextView) alertLayout.findViewById(R.id.wrong_count_view_2);
    
            progressPercentText = (TextView) alertLayout.findViewById(R.id.progress_text_2);
            previousPercentText = (TextView) alertLayout.findViewById(R.id.previous_percent_text_2);
    
            correctProgressBar = (ProgressBar) alertLayout.findViewById(R.id.progress_bar_3);
            wrongProgressBar = (ProgressBar) alertLayout.findViewById(R.id.previous_progress_bar_2);

            percentFormat.setMaximumFractionDigits(2);
    
            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

            dialog.setContentView(alertLayout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
    
            String totalAttemptsString = percentFormat.format(totalAttempts);
            String correctCountString = percentFormat.format(correctCount);
            String wrongCountString = percentFormat.format(wrongCount);
    
            totalCountView.setText(totalAttemptsString);
            correctCountView.setText(correctCountString);
            wrongCountView.setText(wrongCountString);
    
            totalTrialsLabel.setText("Toplam Deneme Sayısı");
            matchedLabel.setText("Doğru Eşleştirme Sayısı");
            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
            successRateLabel.setText("Başarı Oranı");
            previousRateLabel.setText("Bir Önceki Başarı Oranı");
    
            SharedPreferences gettingTheme = getActivity().getSharedPreferences("temaDegistir",0);
    
            themeMode = gettingTheme.getInt("temaDegistirDeger",0);
            
            switch (themeMode) {
                case 0:
                    Drawable didacticOnColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCardMain.setBackground(didacticOnColor);
                    resultHeadingC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    break;
                case 1:
                    Drawable didacticOffColor = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCardMain.setBackground(didacticOffColor);
                    resultHeadingC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalTrialsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    break;
            }
    
        // Same counting as in the other dialogs, e.g. 5 correct and 4 wrong gives targetRate
        // 55.56, so the bar stops at 56.
        Thread squareThreadA = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedRate < targetRate) {
                    displayedRate++;
                    final int shownDisplayedRate = displayedRate;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownDisplayedRate);
                            progressPercentText.setText(shownDisplayedRate + "%");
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
            squareThreadA.start();

        // Read here before the posted steps store this game's rate under the same key, as in the
        // other two dialogs.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        int previousRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        Thread squareThreadB = new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousRate < previousRate) {
                    displayedPreviousRate++;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wrongProgressBar.setProgress(shownDisplayedPreviousRate);
                            previousPercentText.setText(shownDisplayedPreviousRate + "%");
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
        squareThreadB.start();

            dialog.setCancelable(false);

            dialog.show();
    
            restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
            }
        });
            exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                savedColor = getResources().getString(R.string.renk_degeri_orta);

                saveColor();
                sendTestBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });
        }

    /**
     * Plays a 400 ms circular reveal on both picked buttons, centered on the last touch and
     * growing from 0 to the left button's diagonal. For a 600 by 270 button that diagonal is about
     * 658, which reaches every corner from any point inside. Each reveal tints its button with the
     * theme's error color at start and restores the normal tint at end, then clears its side's
     * pick. The buttons stay on the board.
     */
    private void animateMismatch(Button buttonLeft, Button buttonRight) {
        float finalRadius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        // Both reveals use the same center, taken from the last touch.
        Animator circularRevealLeft = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0, finalRadius);
        Animator circularRevealRight = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0, finalRadius);

        circularRevealLeft.setDuration(400);
        circularRevealRight.setDuration(400);
        circularRevealLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeMode) {
                    case 0:
                        buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The normal tint comes back after the reveal, so the same buttons can be paired
                // again.
                buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                // The right reveal's listener also sets this, so input reopens when either reveal
                // ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        circularRevealRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeMode) {
                    case 0:
                        buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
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
        circularRevealLeft.start();
        circularRevealRight.start();
    }

    /**
     * Tints both picked buttons with the theme's correct color through the same kind of reveal as
     * animateMismatch. Only the left reveal's end listener continues, calling
     * animateOutAndShowResult. That method needs selectedLeft and selectedRight, so they are not
     * cleared here, and input stays locked until its fly-out ends.
     */
    private void animateMatch(Button buttonLeft, Button buttonRight)
    {
        float finalRadius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        Animator circularRevealLeft = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0, finalRadius);
        Animator circularRevealRight = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0, finalRadius);

        circularRevealLeft.setDuration(400);
        circularRevealRight.setDuration(400);
        circularRevealLeft.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                switch (themeMode) {
                    case 0:
                        buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }
            }
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Both reveals start together with equal durations, and this end listener alone
                // moves the game on.
                animateOutAndShowResult();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                
            }
        });
        
        circularRevealRight.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeMode) {
                    case 0:
                        buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }
            }
            @Override
            public void onAnimationEnd(Animator animation)
            {

            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        circularRevealLeft.start();
        circularRevealRight.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager, carrying the action and extra
     * key named in code with the string value "1". Only receivers registered with the same
     * LocalBroadcastManager get it.
     */
    private void sendTestBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite3EslestirmeTestiDegerGonder2");

        intent.putExtra("almancaA2_1Unite3EslestirmeTestiDeger2", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current displayedRate as an int score and commits synchronously on the calling
     * thread. It runs on every counting step, so the stored value rises with the counter.
     */
    private void saveScore() {

        SharedPreferences.Editor PuanAlmanca2_1Unite3EslestirmeTesti = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti2",0).edit();

        PuanAlmanca2_1Unite3EslestirmeTesti.putInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri2", displayedRate);

        PuanAlmanca2_1Unite3EslestirmeTesti.commit();
    }

    /**
     * Overwrites the previous-rate key with this game's displayedRate, so the next result dialog
     * reads it as the previous rate. The result dialogs read this key before the counting steps
     * reach it.
     */
    private void savePreviousRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);

        SharedPreferences.Editor sPaimA1Unite3EslestirmeTestiPreviousRateID2 = prefs.edit();

        sPaimA1Unite3EslestirmeTestiPreviousRateID2.putInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2", displayedRate);

        sPaimA1Unite3EslestirmeTestiPreviousRateID2.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani2",0);
    }

    /**
     * Stores savedColor under its key and commits synchronously. The result dialog's button sets
     * savedColor just before the call.
     */
    private void saveColor() {

        SharedPreferences EslestirmeTestColorValue = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet2",0);

        SharedPreferences.Editor EslestirmeTestColor = EslestirmeTestColorValue.edit();

        EslestirmeTestColor.putString("almancaA2_1Unite3EslestirmeTestiRenkDegeri2", savedColor);

        EslestirmeTestColor.commit();
    }

    /**
     * Nothing beyond the superclass happens here. The board is built in onActivityCreated, where
     * the activity's views are reachable.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board once the host activity exists. It finds the two columns in the activity
     * layout, fills the word list and both pools, sizes buttons from the display, adds five
     * shuffled buttons per side, and slides them in. It relies on themeMode having been read in
     * onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance when the activity is recreated for a configuration change.
        setRetainInstance(true);

        // The columns are looked up through the activity, so the host must be a FragmentActivity
        // whose layout already contains these ids.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        allWords = new ArrayList<WordPair>();
        leftPool = new ArrayList<WordPair>();
        rightPool = new ArrayList<WordPair>();

        // The third argument is the pair id. Each entry has its own id from 0 to 4, so a left and
        // a right button match only when they were built from the same entry.
        allWords.add(new WordPair("wandern","der Wanderer",0));
        allWords.add(new WordPair("vermieten","der Vermieter",1));
        allWords.add(new WordPair("mieten","der Mieter",2));
        allWords.add(new WordPair("fahren","der Fahrer",3));
        allWords.add(new WordPair("surfen","der Surfer",4));

        // Both pools hold the same objects. The left column shows getLeftText and the right column
        // shows getRightText of each.
        for (WordPair pair: allWords)
        {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The pools are shuffled separately, so the two halves of a pair land in independent rows.
        Collections.shuffle(leftPool);

        // Takes five entries from each pool, the size of allWords, so both pools are empty
        // afterwards. With fewer than five words, get(0) would throw on an empty list.
        for (int i = 0; i < 5; i++)
        {
            Button leftButton = new Button(getContext());
            leftButton.setText(leftPool.get(0).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams parametersLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            parametersLeft.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(parametersLeft);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            switch (themeMode) {
                case 0:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            leftButton.setTag(leftPool.get(0).getPairId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);
            // addView appends, so the first shuffled entry ends up at the top of the column.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPool.get(0).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams parametersRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            parametersRight.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(parametersRight);
            // Right buttons get buttonHeight, while left buttons built here get no fixed height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            switch (themeMode) {
                case 0:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            rightButton.setTag(rightPool.get(0).getPairId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }

        // Called after all ten buttons are in place, because it walks each column by child index 4
        // down to 0.
        animateInitialButtons();
    }

    /**
     * Reads the theme before onActivityCreated styles the buttons, because every background and
     * text color there depends on it. A missing key yields 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences gettingTheme = getActivity().getSharedPreferences("temaDegistir",0);

        themeMode = gettingTheme.getInt("temaDegistirDeger",0);
    }

    /**
     * Inflates the fragment layout without attaching it. The fragment manager adds the returned
     * view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);

        return view;

    }

    /**
     * Dismisses the last result dialog if one exists and drops the reference, so it does not stay
     * showing after the fragment's view is destroyed.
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
