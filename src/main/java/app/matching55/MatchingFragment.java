/*
 * Runs a sentence-matching quiz in which six Track pairs are copied into a left and a right pool,
 * shuffled separately, and the first five of each are laid out as buttons in two columns. Taps
 * fill selectedLeft and selectedRight; once both are set, their tags are compared, the counters
 * move and a circular-reveal animation plays while inputEnabled is false. A match slides both
 * buttons out, then one more button is added at the top of each column while the pools last, until
 * matchedCount reaches the number of pairs. A result dialog chosen by correct minus wrong then
 * counts the success rate up on worker threads and stores it in SharedPreferences. Either dialog
 * button stores a result string and sends a local broadcast.
 */
package app.matching55;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

/**
 * All quiz state lives in fields shared by the click listeners, the animator callbacks and the
 * dialog code, so the order in which those callbacks clear and set fields matters. For example,
 * selections are cleared before inputEnabled is set back to true.
 */
public class MatchingFragment extends Fragment {

    /**
     * Filled from whichever result layout a dialog inflates. Only resultCard gets a background
     * here; the other cards are bound but not changed in this class.
     */
    CardView resultCard, firstCard, secondCard, thirdCard, fourthCard, fifthCard;
    TextView previousPercentValue, successPercentValue;
    ProgressBar previousProgressBar, successProgressBar;
    private Button dialogPrimaryButton, dialogSecondaryButton;
    /**
     * Only one of the three titles is bound per dialog, the one that matches the layout inflated,
     * so the other two may still be null at that point.
     */
    public TextView highScoreTitle, midScoreTitle, lowScoreTitle, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    TextView totalValue, correctValue, wrongValue;
    /**
     * Boxed doubles, so correctCount / totalAttempts is a real division. netScore, totalAttempts
     * and successPercent stay null until the first completed attempt or the final match sets them.
     * Example: 6 correct and 2 wrong give netScore 4.0, totalAttempts 8.0 and successPercent 75.0.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, netScore, totalAttempts, successPercent;
    /**
     * themeIndex chooses between the two resource sets named with 0 and 1. Any other value leaves
     * new buttons unstyled and makes the selection branch of both click listeners return without
     * selecting. The two animated counters are raised one step at a time by the dialog threads and
     * are never reset in this class.
     */
    int themeIndex, animatedPercent = 0, animatedPreviousPercent = 0;
    /**
     * Pixel width from computeLeftButtonWidth. It also sets how far left buttons slide: 1.5 times
     * this width, so they start and end fully off screen.
     */
    private int leftButtonWidth;
    /**
     * Applied only to right-column buttons. Left buttons size their height to their text, with a
     * minimum of 100 pixels only on buttons added by addNextPair.
     */
    private int buttonHeight;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds every pair, and its size is the number of matches needed before a result dialog is
     * shown.
     */
    private List allPairs;
    /**
     * The pools are consumed from index 0: each new button reads get(0) and then removes that
     * entry. Both pools always shrink by the same count, so they are the same size whenever
     * addNextPair runs.
     */
    private List leftPool;
    private List rightPool;
    /**
     * The current choice in each column; null means nothing is chosen there. Both are cleared by
     * the end of a mismatch animation or by removeMatchedPair, never directly by a click.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Incremented once per finished match animation. This is the only completion count compared
     * against allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * Set to false by the click that completes an attempt and set back to true only in animation
     * end handlers. Clicks in between are ignored, so the selected buttons cannot change while
     * they are being animated.
     */
    private boolean inputEnabled = true;
    private int rightButtonWidth;
    /**
     * Last touch position, relative to the touched button because MotionEvent.getX and getY are
     * view-local. It becomes the reveal centre for both buttons of an attempt.
     */
    private int touchX;
    private int touchY;
    /**
     * After a dialog opens or saveSuccessRate runs, this points at the previous-rate preferences
     * file.
     */
    SharedPreferences prefs;
    /**
     * The resource string a dialog button stores through saveResultMessage.
     */
    String resultMessage;
    /**
     * Each Handler binds to the looper of the thread that constructs the fragment. The worker
     * threads post through these handlers so that progress bars and text views are changed on that
     * thread rather than on the worker.
     */
    private Handler previousPercentHandler = new Handler(), percentHandler = new Handler();
    /**
     * Uses the default locale. Before formatting the counts, the dialogs set it to at most two
     * fraction digits.
     */
    NumberFormat numberFormatter = NumberFormat.getNumberInstance();

    /**
     * Attached to every quiz button, so the reveal animations know where the finger was. It
     * returns false so the touch is not consumed and the button's click listener still fires
     * afterwards.
     */
    private View.OnTouchListener touchLogger = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated before the switch, so every action, including ones that are not logged,
            // moves the stored point. The ACTION_UP that precedes the click leaves the final
            // coordinates.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String outputMessage = null;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    outputMessage = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    outputMessage = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    outputMessage = "touched up";
                    break;
                default:
                    // Other actions, such as cancel, return early without logging. The coordinates
                    // were already stored above.
                    return false;
            }

            Log.i("BoardFragment", outputMessage);
            return false;
        }
    };

    /**
     * A tap on a right button completes an attempt when a left button is already chosen. Otherwise
     * it only moves the right-column selection.
     */
    private OnClickListener rightButtonClickListener = new OnClickListener() {


        @Override

        public void onClick(View v) {

            // While a match or mismatch animation runs, taps do nothing at all; they are not
            // queued.
            if (!inputEnabled) {
                return;
            }

            // A left choice already exists, so this tap finishes the attempt whatever right button
            // was chosen before.
            if (selectedLeft != null) {

                selectedRight = (Button) v;

                // buttons of the same pair carry the same id tag
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is locked before the animation starts, so a quick second tap cannot
                    // start a second animation on the same buttons.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    // Each completed attempt counts exactly once, either as correct or as wrong.
                    // Example: a wrong pick followed by the right one leaves correctCount 1.0 and
                    // wrongCount 1.0.
                    correctCount = correctCount + 1.0;

                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                // Recomputed after every attempt. removeMatchedPair computes it again before
                // picking a dialog.
                netScore = correctCount - wrongCount;

            } else {


                // No left choice yet, so this tap only changes which right button looks selected.
                if (themeIndex == 0) {
                    // An earlier right choice gets the normal tint back before the new one is
                    // tinted, so only one right button looks selected. Tapping the same button
                    // again leaves it selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) v;
                        return;
                    }
                } else {
                    // With a theme value other than 0 or 1 the tap is dropped and selectedRight
                    // keeps its old value.
                    return;
                }

                // First right choice since the last attempt: record it, then tint it with the
                // colour for the current theme.
                selectedRight = (Button) v;

                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }

            }

        }

    };

    /**
     * Mirror of the right-column listener with the roles swapped. A tap completes an attempt only
     * when a right button is already chosen.
     */
    private OnClickListener leftButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // A right choice already exists, so this left tap is compared against it at once.
            if (selectedRight != null) {

                selectedLeft = (Button) v;

                // buttons of the same pair carry the same id tag
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Locks input before starting the animation, for the same reason as in the
                    // right listener.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;

                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }

                netScore = correctCount - wrongCount;

            } else {


                // No right choice yet: only the highlighted left button changes, and no counter
                // moves.
                if (themeIndex == 0) {
                    // Only one left button keeps the selected tint. The old one is reset to the
                    // normal colour whatever the theme.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) v;
                        return;
                    }
                } else {
                    // Unknown theme value: the tap is ignored and selectedLeft is left as it was.
                    return;
                }

                // First left choice since the last attempt.
                selectedLeft = (Button) v;

                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }


            }

        }

    };
    /**
     * The most recently shown result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one button to each column from the head of its pool, then drops that head. Because the
     * pools were shuffled separately, the two new buttons usually belong to different pairs. Both
     * pools must be non-empty; removeMatchedPair calls this only when they are.
     */
    private void addNextPair() {

        Button leftButton = new Button(getContext());
        // Left buttons show the Track title. The right side uses getUrl, and the shared getId tag
        // is what links a pair.
        leftButton.setText(((Track) leftPool.get(0)).getTitle());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Only buttons added here get this 100-pixel minimum. Buttons built in onActivityCreated
        // do not.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13f);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // This tag must come from the same Track call as the right button's tag, because the click
        // listeners compare tags to decide a match.
        leftButton.setTag(((Track) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftButtonClickListener);
        leftButton.setOnTouchListener(touchLogger);
        // Index 0 puts the new button at the top of the column. The matched buttons above it are
        // GONE, so it takes a freed slot.
        leftColumn.addView(leftButton, 0);
        // Starts 1.5 button widths off the left edge and eases to its place in 700 ms. Example: a
        // width of 600 starts it at -900 pixels.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimation.setDuration(700);
        leftAnimation.start();


        // Removing only after the button is built keeps get(0) valid above. Pool size is what
        // removeMatchedPair checks to decide between adding another pair and ending the quiz.
        leftPool.remove(0);


        Button rightButton = new Button(getContext());
        rightButton.setText(((Track) rightPool.get(0)).getUrl());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);

        // Right buttons get a fixed height from computeButtonHeight instead of the left side's
        // minimum height.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightButton.setLayoutParams(rightLayoutParams);

        rightButton.setTextSize(13f);
        // Same tag source as the left button, so a correct pair carries equal tags.
        rightButton.setTag(((Track) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(touchLogger);
        rightColumn.addView(rightButton, 0);
        // Mirror of the left entrance: starts 1.5 right-button widths to the right and slides to
        // 0.
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setDuration(700);
        rightAnimation.start();


        rightPool.remove(0);


    }

    /**
     * Height is the display height divided by 7.1 and truncated. Example: 1920 pixels gives 270.4,
     * returned as 270.
     */
    private int computeButtonHeight() {

        // Display.getSize reports the display area in pixels. The double divisor makes the
        // division floating point before the cast.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        double buttonWidth = size.y / 7.1;
        int newWidth = (int) buttonWidth;
        return newWidth;

    }

    /**
     * Left width is the display width divided by 1.8 and truncated. Example: 1080 pixels gives
     * 600.
     */
    private int computeLeftButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        double buttonWidth = size.x / 1.8;
        int newWidth = (int) buttonWidth;
        return newWidth;

    }

    /**
     * Right width is the display width divided by 2.5. Example: 1080 pixels gives 432, so left and
     * right widths together stay under the full width.
     */
    private int computeRightButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        double buttonWidth = size.x / 2.5;
        int newWidth = (int) buttonWidth;
        return newWidth;

    }

    /**
     * Slides every initial button in from off screen with staggered durations. Each column must
     * hold exactly five children, because the index is 4 - i.
     */
    private void animateEntrance() {

        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // i = 0 reaches child 4, the bottom button, which gets the shortest time of 400 ms.
            // The top button, i = 4, takes 4 * 70 + 400 = 680 ms.
            Button leftButton = (Button) leftColumn.getChildAt(4 - i);

            ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth*1.5f, 0);
            leftAnimation.setDuration(i * 70+400);
            leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimation.start();


        }

        // Same stagger for the right column. It also needs exactly five children.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button rightButton = (Button) rightColumn.getChildAt(4 - i);

            ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth*1.5f, 0);
            rightAnimation.setDuration(i * 70+400);
            rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimation.start();

        }

    }

    /**
     * Runs after a correct reveal. It slides both selected buttons off screen, then either adds
     * the next pair or, after the last match, scores the round and opens a result dialog.
     */
    private void removeMatchedPair() {

        // Reverse of the entrance: left goes to -1.5 widths and right to +1.5 widths, together and
        // linearly over 300 ms.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth*1.5f);
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth*1.5f);

        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(leftAnimation, rightAnimation);
        animators.setInterpolator(new LinearInterpolator());
        animators.setDuration(300);

        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE takes the buttons out of layout so the column closes up, but they stay
                // children of the column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Selections are cleared before input is re-enabled, so the next tap starts a
                // fresh attempt.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                matchedCount = matchedCount + 1;

                // With six pairs and five shown at first, one item is left in each pool. The first
                // match calls addNextPair and empties both pools. The next four matches take
                // matchedCount from 2 to 5 and do nothing more; the sixth reaches 6 and shows a
                // dialog.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // totalAttempts is at least allPairs.size() here, since every match is
                        // also a correct attempt, so the division never divides by zero. Example:
                        // 6 correct and 1 wrong give 6 / 7 * 100, about 85.71.
                        successPercent = (correctCount / totalAttempts) * 100;
                        // Exactly one of the three ranges holds. For example, 6 correct with 1
                        // wrong gives netScore 5 and the high dialog, 6 with 2 gives 4 and the mid
                        // dialog, and 6 with 4 gives 2 and the low dialog.
                        if (netScore >= 5) {
                            showHighScoreDialog();
                        }

                        if (netScore >= 3 && netScore < 5) {
                            showMidScoreDialog();
                        }

                        if (netScore < 3) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    addNextPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Inflates the high-score card, binds its views into the shared fields, fills in the
            // counts and labels, applies the theme and starts the two counting threads. It then
            // shows a dialog that only its two buttons can close.
            private void showHighScoreDialog() {
                final CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                firstCard = (CardView) dialogView.findViewById(R.id.firstCard);
                secondCard = (CardView) dialogView.findViewById(R.id.secondCard);
                thirdCard = (CardView) dialogView.findViewById(R.id.thirdCard);
                fourthCard = (CardView) dialogView.findViewById(R.id.fourthCard);
                fifthCard = (CardView) dialogView.findViewById(R.id.fifthCard);
                dialogPrimaryButton = (Button) dialogView.findViewById(R.id.dialogPrimaryButton);
                dialogSecondaryButton = (Button) dialogView.findViewById(R.id.dialogSecondaryButton);
                highScoreTitle = (TextView) dialogView.findViewById(R.id.high_score_title);
                totalLabel = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabel = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previou_success_label);
                totalValue = (TextView) dialogView.findViewById(R.id.total_value);
                correctValue = (TextView) dialogView.findViewById(R.id.correct_value);
                wrongValue = (TextView) dialogView.findViewById(R.id.wrong_value);
                successPercentValue = (TextView) dialogView.findViewById(R.id.success_percent_value);
                previousPercentValue = (TextView) dialogView.findViewById(R.id.previous_percent_value);
                successProgressBar = (ProgressBar) dialogView.findViewById(R.id.success_progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                // The counts are whole numbers stored as doubles. With this setting, 7.0 formats
                // as "7" rather than "7.0".
                numberFormatter.setMaximumFractionDigits(2);

                // Stored in resultDialog as well, so the view teardown can dismiss it. The
                // transparent window background leaves only the card's own drawable visible.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptString = numberFormatter.format(totalAttempts);
                String correctCountString = numberFormatter.format(correctCount);
                String wrongCountString = numberFormatter.format(wrongCount);

                totalValue.setText(totalAttemptString);
                correctValue.setText(correctCountString);
                wrongValue.setText(wrongCountString);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from preferences here instead of trusting the value from
                // onCreate, and the shared themeIndex is overwritten with it.
                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                // Only values 0 and 1 restyle the card. Any other value leaves the layout's own
                // colours.
                if (themeIndex == 0) {
                    Drawable dayModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(dayModeDrawable);
                    highScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );
                } else if (themeIndex == 1) {
                    // The title uses sonuc_baslik_koyu in this branch while the labels use
                    // sonuc_yazi_koyu. In the 0 branch all of them use sonuc_yazi_acik.
                    Drawable nightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(nightModeDrawable);
                    highScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_baslik_koyu)
                            )
                    );
                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );
                }

                // Runs the counting loop off the main thread and sends each value to
                // percentHandler. The posted code shows the value of the step that posted
                // it.
                final Thread percentAnimation = new Thread(new Runnable() {
                    public void run() {
                        // The int counter is widened to double for the comparison, so it stops at
                        // the first whole number not below successPercent. Example: 85.71 stops at
                        // 86, and 75.0 stops exactly at 75.
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;

                            percentHandler.post(new Runnable() {

                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedPercent);
                                    successPercentValue.setText(shownAnimatedPercent + "%");
                                    // Every step writes both preference files. saveScore and
                                    // saveSuccessRate read the animatedPercent field when they
                                    // run, so the last posted step leaves the final count stored.
                                    saveScore();
                                    saveSuccessRate();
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

                percentAnimation.start();

                // This read happens before the posted runnables above can overwrite the key,
                // provided the handler's looper is this thread. So it sees the value stored by the
                // last finished round, or 0 if none.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", MODE_PRIVATE);
                int previousSuccessRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", 0);

                final Thread previousPercentAnimation = new Thread(new Runnable() {
                    public void run() {
                        // Counts up to the stored integer. With the default 0 the loop never runs
                        // and the bar keeps its layout state.
                        while (animatedPreviousPercent < previousSuccessRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            previousPercentHandler.post(new Runnable() {

                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentValue.setText(shownAnimatedPreviousPercent + "%");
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
                previousPercentAnimation.start();

                // Non-cancelable: back and outside taps do not close it, so a round ends only
                // through one of the two buttons below.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the result string, signals progress, and closes the dialog while the
                // activity stays open.
                dialogPrimaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();

                    }

                });

                // Does the same as the primary button, then also finishes the hosting activity.
                dialogSecondaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

            // Same steps as the high-score dialog, but with the mid layout, midScoreTitle, and the
            // renk_degeri_orta string stored on either button.
            private void showMidScoreDialog() {
                final CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                firstCard = (CardView) dialogView.findViewById(R.id.firstCard);
                secondCard = (CardView) dialogView.findViewById(R.id.secondCard);
                thirdCard = (CardView) dialogView.findViewById(R.id.thirdCard);
                fourthCard = (CardView) dialogView.findViewById(R.id.fourthCard);
                fifthCard = (CardView) dialogView.findViewById(R.id.fifthCard);
                dialogPrimaryButton = (Button) dialogView.findViewById(R.id.dialogPrimaryButton);
                dialogSecondaryButton = (Button) dialogView.findViewById(R.id.dialogSecondaryButton);
                midScoreTitle = (TextView) dialogView.findViewById(R.id.mid_score_title);
                totalLabel = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabel = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previou_success_label);
                totalValue = (TextView) dialogView.findViewById(R.id.total_value);
                correctValue = (TextView) dialogView.findViewById(R.id.correct_value);
                wrongValue = (TextView) dialogView.findViewById(R.id.wrong_value);
                successPercentValue = (TextView) dialogView.findViewById(R.id.success_percent_value);
                previousPercentValue = (TextView) dialogView.findViewById(R.id.previous_percent_value);
                successProgressBar = (ProgressBar) dialogView.findViewById(R.id.success_progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                numberFormatter.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptString = numberFormatter.format(totalAttempts);
                String correctCountString = numberFormatter.format(correctCount);
                String wrongCountString = numberFormatter.format(wrongCount);

                totalValue.setText(totalAttemptString);
                correctValue.setText(correctCountString);
                wrongValue.setText(wrongCountString);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable dayModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(dayModeDrawable);
                    midScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );
                } else if (themeIndex == 1) {
                    Drawable nightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(nightModeDrawable);
                    midScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_baslik_koyu)
                            )
                    );

                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );
                }

                final Thread percentAnimation = new Thread(new Runnable() {
                    public void run() {
                        // Same counting rule as in the high-score dialog; the shared
                        // animatedPercent field decides where the count starts.
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;

                            percentHandler.post(new Runnable() {

                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedPercent);
                                    successPercentValue.setText(shownAnimatedPercent + "%");
                                    saveScore();
                                    saveSuccessRate();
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

                percentAnimation.start();

                // Read before any posted step can overwrite it, as in the high-score dialog.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", MODE_PRIVATE);
                int previousSuccessRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", 0);

                final Thread previousPercentAnimation = new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousPercent < previousSuccessRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            previousPercentHandler.post(new Runnable() {

                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentValue.setText(shownAnimatedPreviousPercent + "%");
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
                previousPercentAnimation.start();

                dialog.setCancelable(false);
                dialog.show();

                dialogPrimaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();

                    }

                });

                dialogSecondaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

            // Same steps as the other dialogs, with the low layout and lowScoreTitle. Both buttons
            // store renk_degeri_orta.
            private void showLowScoreDialog() {
                final CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                resultCard = (CardView) dialogView.findViewById(R.id.resultCard);
                firstCard = (CardView) dialogView.findViewById(R.id.firstCard);
                secondCard = (CardView) dialogView.findViewById(R.id.secondCard);
                thirdCard = (CardView) dialogView.findViewById(R.id.thirdCard);
                fourthCard = (CardView) dialogView.findViewById(R.id.fourthCard);
                fifthCard = (CardView) dialogView.findViewById(R.id.fifthCard);
                dialogPrimaryButton = (Button) dialogView.findViewById(R.id.dialogPrimaryButton);
                dialogSecondaryButton = (Button) dialogView.findViewById(R.id.dialogSecondaryButton);
                lowScoreTitle = (TextView) dialogView.findViewById(R.id.low_score_title);
                totalLabel = (TextView) dialogView.findViewById(R.id.total_label);
                correctLabel = (TextView) dialogView.findViewById(R.id.correct_label);
                wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label);
                successLabel = (TextView) dialogView.findViewById(R.id.success_label);
                previousSuccessLabel = (TextView) dialogView.findViewById(R.id.previou_success_label);
                totalValue = (TextView) dialogView.findViewById(R.id.total_value);
                correctValue = (TextView) dialogView.findViewById(R.id.correct_value);
                wrongValue = (TextView) dialogView.findViewById(R.id.wrong_value);
                successPercentValue = (TextView) dialogView.findViewById(R.id.success_percent_value);
                previousPercentValue = (TextView) dialogView.findViewById(R.id.previous_percent_value);
                successProgressBar = (ProgressBar) dialogView.findViewById(R.id.success_progress_bar);
                previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);
                numberFormatter.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptString = numberFormatter.format(totalAttempts);
                String correctCountString = numberFormatter.format(correctCount);
                String wrongCountString = numberFormatter.format(wrongCount);

                totalValue.setText(totalAttemptString);
                correctValue.setText(correctCountString);
                wrongValue.setText(wrongCountString);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = pref.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable dayModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(dayModeDrawable);
                    lowScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_acik)
                            )
                    );
                } else if (themeIndex == 1) {
                    Drawable nightModeDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(nightModeDrawable);
                    lowScoreTitle.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_baslik_koyu)
                            )
                    );

                    totalLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    correctLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    wrongLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    successLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );

                    previousSuccessLabel.setTextColor(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.sonuc_yazi_koyu)
                            )
                    );
                }

                final Thread percentAnimation = new Thread(new Runnable() {
                    public void run() {
                        // Same counting and storing steps as in the other two dialogs.
                        while (animatedPercent < successPercent) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;

                            percentHandler.post(new Runnable() {

                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedPercent);
                                    successPercentValue.setText(shownAnimatedPercent + "%");
                                    saveScore();
                                    saveSuccessRate();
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

                percentAnimation.start();

                // Previous-rate read, in the same order as the other dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", MODE_PRIVATE);
                int previousSuccessRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", 0);

                final Thread previousPercentAnimation = new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousPercent < previousSuccessRate) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            previousPercentHandler.post(new Runnable() {

                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentValue.setText(shownAnimatedPreviousPercent + "%");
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
                previousPercentAnimation.start();

                dialog.setCancelable(false);
                dialog.show();

                dialogPrimaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();

                    }

                });

                dialogSecondaryButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveResultMessage();
                        broadcastProgress();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

        });

        // Nothing above runs until the slide-out set starts here; every follow-up step is in its
        // end handler.
        animators.start();


    }

    /**
     * Flashes both chosen buttons with the wrong colour through circular reveals, then restores
     * the normal tint and releases both selections.
     */
    private void animateMismatch(final Button leftButton, final Button rightButton) {

        // The left button's diagonal is used as the end radius for both reveals. Example: 600 by
        // 270 pixels gives sqrt(360000 + 72900), about 657.95.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals grow from the last touch point, which is in the coordinates of whichever
        // button was tapped last.
        Animator leftAnimation = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimation = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnimation.setDuration(400);
        rightAnimation.setDuration(400);

        leftAnimation.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The wrong colour is applied as each reveal starts, so the growing circle shows
                // the new tint.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to eslestirme_buton_normal whatever the theme, clears the left selection
                // and unlocks input. Input is unlocked again when the right animation ends.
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

        rightAnimation.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the right selection. Together with the left end handler, the next tap
                // starts a fresh attempt.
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

        // Both start together with equal 400 ms durations, so each end handler runs at about the
        // same time.
        leftAnimation.start();
        rightAnimation.start();

    }

    /**
     * Flashes both chosen buttons with the correct colour, then hands over to removeMatchedPair,
     * which removes them and advances the round.
     */
    private void animateMatch(final Button leftButton, final Button rightButton) {

        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimation = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimation = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnimation.setDuration(400);
        rightAnimation.setDuration(400);

        leftAnimation.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // The tint is applied as the reveal starts, as in the mismatch animation, but
                    // with the dogru_renk resources.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Only the left reveal's end moves the game on. This runs removeMatchedPair once
                // per match while both selections are still set.
                removeMatchedPair();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightAnimation.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            // Calling removeMatchedPair here too would slide the pair twice and add two to
            // matchedCount for one match.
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

        leftAnimation.start();
        rightAnimation.start();

    }

    /**
     * Sends an intent on the local broadcast manager. Only receivers registered there in this
     * process for this action string receive the extra value "1".
     */
    private void broadcastProgress() {
        Intent i = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder6");
        i.putExtra("almancaA2_1Unite4EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * commit writes the preferences synchronously on the calling thread. Here that is the
     * handler's thread, once per counting step.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti6", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri6", animatedPercent);
        editor.commit();

    }

    /**
     * Writes the current count under the key that the dialogs read back as the previous rate, so
     * the value stored now is shown as the previous rate in the next round.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", animatedPercent);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani6", MODE_PRIVATE);

    }

    /**
     * Stores resultMessage as set by the dialog button just before the call. It runs before the
     * broadcast is sent.
     */
    private void saveResultMessage() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet6", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri6", resultMessage);
        editor.commit();

    }

    /**
     * Reads the theme once so the buttons built in onActivityCreated and the click tints use it.
     * Absent preferences give 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String MyPREFERENCES = "temaDegistir";
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        themeIndex = sharedpreferences.getInt("temaDegistirDeger", 0);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps these fields when the activity is recreated.
        setRetainInstance(true);

        // The columns are found through the activity, whose hierarchy contains this fragment's
        // inflated view by this point.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Each Track's getId becomes the tag on both of its buttons, so the ids must differ
        // between pairs for matching to work.
        allPairs.add(new Track("Die Firma sucht eine flei\u00dfige Sekretärin.", "Şirket çalışkan bir sekreter arıyor.", 0));
        allPairs.add(new Track("Das ist eine kleine Katze.", "Bu küçük bir kedi.", 1));
        allPairs.add(new Track("Ich möchte ein interessantes Buch lesen.", "İlginç bir kitap okumak istiyorum.", 2));
        allPairs.add(new Track("Hier ist ein neues Handy.", "İşte yeni bir cep telefonu.", 3));
        allPairs.add(new Track("Das sind moderne Taschen.", "Bunlar modern çantalar.", 4));
        allPairs.add(new Track("Hast du einen billigen Füller gekauft?", "Ucuz bir dolma kalem mi aldın?", 5));

        // populate the pools
        for (Track currentTrack : (List<Track>) allPairs) {
            // The same Track object goes into both pools, so the left and right buttons built from
            // it always carry the same tag.
            leftPool.add(currentTrack);
            rightPool.add(currentTrack);
        }

        // get our button height and width
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Only the left pool is shuffled here. The right pool is shuffled on its own below, so
        // rows in the two columns do not line up with each other.
        Collections.shuffle(leftPool);

        // add first 5 to table
        for (int i = 0; i < 5; i++) {

            // Builds exactly five buttons per column. With six pairs, one Track stays in each pool
            // for addNextPair.
            Button leftButton = new Button(getContext());
            leftButton.setText(((Track) leftPool.get(0)).getTitle());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(leftLayoutParams);

            leftButton.setTextSize(13f);
            leftButton.setGravity(Gravity.CENTER);
            if (themeIndex == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            leftButton.setTag(((Track) leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchLogger);
            // Appended in order, so the first pool entry sits at the top. animateEntrance relies
            // on there being five children.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);

        // add first 5 to table
        for (int i = 0; i < 5; i++) {

            Button rightButton = new Button(getContext());
            rightButton.setText(((Track) rightPool.get(0)).getUrl());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(rightLayoutParams);
            // Right buttons get the fixed height here. These first left buttons have neither a
            // fixed nor a minimum height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13f);

            if (themeIndex == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightButton.setTag(((Track) rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchLogger);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }

        // Runs after both loops, so both columns already hold their five buttons.
        animateEntrance();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All setup happens in onActivityCreated, so nothing more is done once the view exists.
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a still-open result dialog so it does not outlive the view it was built for,
        // then drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
