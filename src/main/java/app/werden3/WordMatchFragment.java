/*
 * Runs a six-pair German–Turkish sentence matching game in two independently shuffled button
 * columns, where tapping one button on each side is a correct match when both carry the same pair
 * id as tag and a wrong one otherwise. onCreate reads the theme, then onActivityCreated builds
 * five buttons per column from the pending lists. Each correct match plays a reveal and slides the
 * pair out, after which addNextPair pushes the next pending pair on top. Shared fields hold the
 * current choice on each side, an inputEnabled flag that locks clicks while an animation runs, and
 * the correct and wrong counters. When all six pairs are done, a result dialog chosen by net score
 * animates the success rate, stores it in SharedPreferences, and its buttons save a string and
 * send a local broadcast.
 */
package app.werden3;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Holds all game state in fields, so the pending lists, the two selections and the counters must
 * stay in step across click listeners and animation callbacks. Those run on the UI thread; only
 * the counting loops started by the result dialogs run on other threads, and they hand each step
 * back through the two handlers.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Turkish side of the pairs not yet on screen. It is filled with the same six SentencePair
     * objects as germanPending but shuffled on its own, and it is consumed from index 0 in
     * lockstep with germanPending, so both lists always have the same size.
     */
    private List turkishPending;
    /**
     * Correct minus wrong attempts, updated after every attempt and once more when the game ends,
     * where it picks the result dialog. With six pairs correctCount is always 6 at the end, so 0
     * or 1 wrong gives the high dialog, 2 or 3 the middle one, and 4 or more the low one.
     */
    public Double netScore;
    /**
     * Button containers looked up through the host activity in onActivityCreated; setup buttons
     * are appended at the bottom and later buttons are inserted at index 0.
     */
    private LinearLayout germanColumn, turkishColumn;
    /**
     * allPairs keeps all six pairs, and its size is the number of completed matches that ends the
     * game; germanPending holds the German side of the pairs not yet shown, taken from index 0.
     */
    private List allPairs, germanPending;
    /**
     * The button currently chosen on each side, or null; a tap on one side is compared against the
     * other side's choice, and both are cleared when a match animation finishes.
     */
    private Button selectedGermanButton, selectedTurkishButton;
    /**
     * False from the moment an attempt is judged until its animation ends; both click listeners
     * return at once while it is false, which keeps a second attempt from being judged and the
     * selection fields from changing under the running animators.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs that have slid out; compared with allPairs.size() to decide that the game is
     * over.
     */
    private int completedPairs = 0;
    /**
     * Result dialog views, rebound from whichever result layout gets inflated.
     */
    CardView resultCard, detailCardA, detailCardB, detailCardC, detailCardD, detailCardE;
    private Button retryButton, exitButton;
    /**
     * Reassigned to the previous-rate preferences file by the result dialogs and by
     * savePreviousSuccessRate.
     */
    SharedPreferences prefs;
    public TextView resultTitleHigh, totalAttemptsTitle, matchedTitle, mismatchedTitle, successRateTitle, previousSuccessTitle,
            resultTitleMid, resultTitleLow;
    TextView totalCountLabel, correctCountLabel, wrongCountLabel, percentLabel, previousPercentLabel;
    /**
     * String resource that saveSelectedColor writes when a result button is tapped; the high
     * dialog sets a different resource from the middle and low dialogs.
     */
    String savedColor;
    /**
     * Theme read from the temaDegistir preferences: 0 and 1 choose the light and dark drawables
     * and colors, and any other value skips every theme branch.
     */
    int themeIndex;
    ProgressBar percentProgress, previousProgress;
    /**
     * touchX and touchY are the last touch position relative to the touched view and serve as the
     * reveal center; the two widths and the height are computed once from the display size in
     * onActivityCreated.
     */
    private int touchX, touchY, germanButtonWidth, turkishButtonWidth, buttonHeight;
    /**
     * Counters kept as Double so the rate is a floating-point division; totalCount and successRate
     * are set only when the game ends.
     */
    public Double totalCount, successRate, correctCount = 0d, wrongCount = 0d;
    /**
     * Progress values that the counting threads raise by one per step, starting at 0; the posted
     * UI updates each show a copy of their own step.
     */
    int animatedPercent = 0, animatedPreviousPercent = 0;
    /**
     * Built during field initialisation, so they post to the looper of the thread that creates the
     * fragment; the counting threads use them to update the progress bars and labels there.
     */
    private Handler percentHandler = new Handler(), previousPercentHandler = new Handler();
    /**
     * Formats the attempt counts with at most two fraction digits, set by each result dialog
     * before use; a whole count such as 7.0 prints as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Records where the user touched each button so the match reveal can start from that point; it
     * never consumes the event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MotionEvent.getX and getY are relative to the touched view, and they are stored
            // before the switch, so every action, including ones that return early below, updates
            // the reveal center.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            int action = event.getAction();
            String message;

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

                default:
                    return false;
            }

            // Only down, move and up reach this log; any other action returned false above without
            // logging.
            Log.i("BoardFragment", message);

            // Return false so other handlers (like onClick) can still run
            return false;
        }

    };
    /**
     * The result dialog currently shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds the first pending German and Turkish texts as new buttons at the top of their columns
     * and removes them from the pending lists. Both lists must hold at least one item;
     * animateButtonsOut calls this only when the lists are not both empty, and since they shrink
     * together they are empty at the same time. The two new buttons generally belong to different
     * pairs, because the lists were shuffled apart.
     */
    private void addNextPair(){
        Button button = new Button(getContext());
        button.setText(((SentencePair)germanPending.get(0)).getGermanText());
        button.setAllCaps(false);
        button.setWidth(germanButtonWidth);
        // Minimum height in pixels for the German button; the Turkish one gets the computed
        // buttonHeight instead.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13f);

        // Themes 0 and 1 choose matching background and text colors; the same branch is repeated
        // for every button built in this class.
        if (themeIndex == 0) {
            Drawable background = getResources().getDrawable(R.drawable.my_custom_busy);
            button.setBackground(background);
            int color = getResources().getColor(R.color.gri1);
            button.setTextColor(color);
        } else if (themeIndex == 1) {
            // Karanlık Tema
            Drawable background = getResources().getDrawable(R.drawable.my_custom_busy_dark);
            button.setBackground(background);
            int color = getResources().getColor(R.color.white);
            button.setTextColor(color);
        }

        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Margins come from integer resources and are passed to setMargins as pixel values.
        parameters.setMargins(getResources().getInteger(R.integer.btn_margin),
                getResources().getInteger(R.integer.btn_margin_top),
                getResources().getInteger(R.integer.btn_margin_right),
                getResources().getInteger(R.integer.btn_margin));

        button.setLayoutParams(parameters);
        button.setGravity(Gravity.CENTER);
        // Pair id as tag, shared by the German and Turkish button of a pair
        button.setTag(((SentencePair) (germanPending.get(0))).getId());
        // All German buttons share one listener, which identifies the pair by the tag alone.
        button.setOnClickListener(germanClickListener);
        // The touch listener only records coordinates and returns false, so the click still
        // reaches germanClickListener.
        button.setOnTouchListener(touchListener);
        germanColumn.addView(button,0); // Add at the TOP of the column
        // Slide-in animation for the new German button
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(button,
                "translationX", -germanButtonWidth * 1.5f, 0f);
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn.setDuration(700);
        // The animator applies the start offset at once, so the new button first appears shifted
        // one and a half widths to the left and then slides in over 700 ms.
        slideIn.start();
        // Removed only after the text and tag were read from index 0, so the button keeps the id
        // of the text it shows.
        germanPending.remove(0);


        // The Turkish button is built the same way from the first pending Turkish entry and slides
        // in from the right.
        Button button2 = new Button(getContext());
        button2.setText(((SentencePair)turkishPending.get(0)).getTurkishText());
        button2.setAllCaps(false);
        button2.setWidth(turkishButtonWidth);
        // Fixed height for Turkish buttons, matching the ones built at setup.
        button2.setHeight(buttonHeight);

        if (themeIndex == 0) {
            Drawable background2 = getResources().getDrawable(R.drawable.my_custom_busy);
            button2.setBackground(background2);
            int color2 = getResources().getColor(R.color.gri1);
            button2.setTextColor(color2);

        } else if (themeIndex == 1) {
            // Karanlık Tema
            Drawable background2 = getResources().getDrawable(R.drawable.my_custom_busy_dark);
            button2.setBackground(background2);
            int color2 = getResources().getColor(R.color.white);
            button2.setTextColor(color2);
        }
        LinearLayout.LayoutParams parameters2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parameters2.setMargins(getResources().getInteger(R.integer.btn_margin),
                getResources().getInteger(R.integer.btn_margin_top),
                getResources().getInteger(R.integer.btn_margin_right),
                getResources().getInteger(R.integer.btn_margin));
        button2.setLayoutParams(parameters2);
        button2.setTextSize(13f);
        // Pair id as tag, shared by the German and Turkish button of a pair
        button2.setTag(((SentencePair) (turkishPending.get(0))).getId());
        button2.setOnClickListener(turkishClickListener);
        button2.setOnTouchListener(touchListener);
        turkishColumn.addView(button2,0); // Add at the TOP of the column
        // Positive offset, so the Turkish button comes in from the right and mirrors the German
        // one.
        ObjectAnimator slideIn2 = ObjectAnimator.ofFloat(button2,
                "translationX", turkishButtonWidth * 1.5f, 0f);
        slideIn2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn2.setDuration(700);
        slideIn2.start();
        // Both lists have now lost one item each, which keeps their sizes equal.
        turkishPending.remove(0);
    }

    /**
     * Button height in pixels as the display height divided by 7.1, truncated; a 2000 pixel tall
     * display gives 281.
     */
    private int computeButtonHeight(){
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        int height = size.y;

        int buttonHeight = (int) (height / 7.1);
        return buttonHeight;
    }
    /**
     * German buttons take the display width divided by 1.8; on a 1080 pixel wide display that is
     * 600 pixels.
     */
    private int computeGermanButtonWidth(){
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int germanButtonWidth = (int) (screenWidth / 1.8);

        return germanButtonWidth;
    }
    /**
     * Turkish buttons take the display width divided by 2.5, which is 432 pixels on a 1080 pixel
     * wide display, so the two columns together use about 0.96 of the width before margins.
     */
    private int computeTurkishButtonWidth(){
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int turkishButtonWidth = (int) (screenWidth / 2.5);

        return turkishButtonWidth;
    }

    /**
     * Slides the setup buttons of each column in from outside the screen. It reads child 4 - i, so
     * it needs exactly five children per column, as onActivityCreated creates. Durations grow by
     * 70 ms per step: the bottom child (i = 0) takes 400 ms and the top child (i = 4) takes 680
     * ms, so the upper buttons arrive last.
     */
    private void animateInitialButtons() {
        // Animate German buttons (first column - slide from left)
        for (int i = 0; i < germanColumn.getChildCount(); i++) {
            Button button = (Button) germanColumn.getChildAt(4 - i);
            ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(button,
                    "translationX", -germanButtonWidth * 1.5f, 0f);
            slideInLeft.setDuration(400 + (i * 70)); // 70ms delay
            slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInLeft.start();
        }

        // Animate Turkish buttons (second column - slide from right)
        for (int i = 0; i < turkishColumn.getChildCount(); i++) {
            Button button = (Button) turkishColumn.getChildAt(4 - i);
            ObjectAnimator slideInRight = ObjectAnimator.ofFloat(button,
                    "translationX", turkishButtonWidth * 1.5f, 0f);
            slideInRight.setDuration(400 + (i * 70)); // 70ms delay
            slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInRight.start();
        }
    }
    /**
     * Slides the two matched buttons out to opposite sides over 300 ms, then in the end callback
     * hides them, clears both selections, re-enables input and counts the completed pair. It reads
     * selectedGermanButton and selectedTurkishButton both when building the animators and again in
     * onAnimationEnd, so the selections must not change in between; inputEnabled stays false until
     * the end callback for that reason.
     */
    private void animateButtonsOut() {
        // Create slide out animations
        ObjectAnimator slideOutGerman = ObjectAnimator.ofFloat(selectedGermanButton,
                "translationX", 0f, -germanButtonWidth * 1.5f);
        ObjectAnimator slideOutTurkish = ObjectAnimator.ofFloat(selectedTurkishButton,
                "translationX", 0f, turkishButtonWidth * 1.5f);

        // Run animations together
        AnimatorSet slideOutSet = new AnimatorSet();
        // Both halves share one set, so a single end callback handles the whole pair.
        slideOutSet.playTogether(slideOutGerman, slideOutTurkish);
        slideOutSet.setInterpolator(new LinearInterpolator());
        slideOutSet.setDuration(300);


        // Everything that advances the game happens in this end callback, so the next pair or the
        // result only appears after the slide-out finishes.
        slideOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than removed, so the hidden buttons stay children of the columns but
                // take no space and can no longer be tapped.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);
                // Cleared before completedPairs changes, so the next taps start with no choice on
                // either side.
                selectedGermanButton = null;
                selectedTurkishButton = null;
                inputEnabled = true;
                completedPairs++;
                // Because the pending lists shrink together, both being empty means no pair is
                // left to add, and the game ends once completedPairs also reaches six. For
                // example, one pair is pending after setup, so the first match adds it and the
                // next five matches add nothing.
                if (turkishPending.size() == 0 && germanPending.size() == 0){
                    if (completedPairs == allPairs.size()) {
                        // Final scores: with six correct and two wrong, netScore is 4, totalCount
                        // is 8 and successRate is 75.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // totalCount is at least 6 here, since six correct matches were needed to
                        // reach this point, so the division never sees zero.
                        successRate = (correctCount / totalCount) * 100d;
                        // The three ranges do not overlap, so exactly one dialog opens.
                        if (netScore >= 5d) {
                            showHighResult();
                        }
                        if (netScore >= 3d && netScore < 5d) {
                            showMidResult();
                        }
                        if (netScore < 3d) {
                            showLowResult();
                        }
                    }
                }
                else {
                    // Adds the remaining pending pair on top of the columns.
                    addNextPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            // Private method of the anonymous listener, so only its onAnimationEnd can call it. It
            // inflates the high-score card, binds every result field to its views, fills in the
            // counts and titles, applies the theme, starts the two percent counters and shows a
            // non-cancelable dialog. It also reads themeIndex from preferences again, overwriting
            // the field.
            private void showHighResult(){
                // Inflated without a parent; the dialog becomes its container through
                // setContentView.
                CardView cardViewShow = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_page_high, null);
                resultCard = cardViewShow.findViewById(R.id.resultCard);
                detailCardA = cardViewShow.findViewById(R.id.detailCardA);
                detailCardB = cardViewShow.findViewById(R.id.detailCardB);
                detailCardC = cardViewShow.findViewById(R.id.detailCardC);
                detailCardD = cardViewShow.findViewById(R.id.detailCardD);
                detailCardE = cardViewShow.findViewById(R.id.detailCardE);
                retryButton = cardViewShow.findViewById(R.id.retryButton);
                exitButton = cardViewShow.findViewById(R.id.exitButton);
                resultTitleHigh = cardViewShow.findViewById(R.id.resultTitleHigh);
                totalAttemptsTitle = cardViewShow.findViewById(R.id.totalAttemptsTitle);
                matchedTitle = cardViewShow.findViewById(R.id.matchedTitle);
                mismatchedTitle = cardViewShow.findViewById(R.id.mismatchedTitle);
                successRateTitle = cardViewShow.findViewById(R.id.successRateTitle);
                previousSuccessTitle = cardViewShow.findViewById(R.id.previousSuccessTitle);
                totalCountLabel = cardViewShow.findViewById(R.id.totalCountLabel);
                correctCountLabel = cardViewShow.findViewById(R.id.correctCountLabel);
                wrongCountLabel = cardViewShow.findViewById(R.id.wrongCountLabel);
                percentLabel = cardViewShow.findViewById(R.id.percentLabel);
                previousPercentLabel = cardViewShow.findViewById(R.id.previousPercentLabel);
                percentProgress = cardViewShow.findViewById(R.id.percentProgress);
                previousProgress = cardViewShow.findViewById(R.id.previousProgress);
                // Set on each dialog before formatting; the same formatter instance is reused.
                percentFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog, so onDestroyView can dismiss it if the fragment's
                // view goes away while the dialog is open.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(cardViewShow);
                // Transparent window background, so only the card's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The counts are whole numbers, so even with two allowed fraction digits they
                // print without decimals.
                String totalCountShow = percentFormat.format(totalCount);
                String correctCountShow = percentFormat.format(correctCount);
                String wrongCountShow = percentFormat.format(wrongCount);
                totalCountLabel.setText(totalCountShow);
                correctCountLabel.setText(correctCountShow);
                wrongCountLabel.setText(wrongCountShow);
                totalAttemptsTitle.setText("Toplam Deneme Sayısı");
                matchedTitle.setText("Doğru Eşleştirme Sayısı");
                mismatchedTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousSuccessTitle.setText("Bir Önceki Başarı Oranı");
                // The theme is read again here instead of relying on the value loaded in onCreate.
                SharedPreferences sharedPref =
                        requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPref.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background);
                    resultCard.setBackground(background);
                    resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background_dark);
                    resultCard.setBackground(background);
                    resultTitleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorDark)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                }

                // Counts animatedPercent up by one per step on a background thread until it is no
                // longer below successRate, posting each step to the UI thread. The last value is
                // successRate rounded up: for 85.71 the loop stops at 86, and for exactly 75 it
                // stops at 75.
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPercent < successRate) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            // The posted runnable shows the value its own step reached.
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress in whole percent; the bar's range comes from the
                                    // layout.
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    percentLabel.setText(shownAnimatedPercent + "%");
                                    // Each UI step writes the current animatedPercent as both the
                                    // test score and the previous success rate, so the last step
                                    // leaves the final percentage in both preference files.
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
                // This read runs on the UI thread while the method is still executing, before any
                // posted step can save the new rate, so output holds the rate saved at the end of
                // the previous game, or 0 on the first game.
                prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int output = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", 0);
                // Second counter for the previous rate; it only updates the views and saves
                // nothing.
                new Thread(new Runnable() {
                    public void run() {
                        // output is an int, so this loop ends exactly on it; a stored 75 stops the
                        // bar at 75.
                        while (animatedPreviousPercent < output) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentLabel.setText(shownAnimatedPreviousPercent + "%");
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
                // Not cancelable, so back or an outside tap cannot close it; only retry or exit
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                // Retry saves the string, broadcasts completion and closes the dialog but leaves
                // the activity open; exit does the same and then finishes the host activity.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The high dialog stores fromBelowA2Grammar, while the middle and low
                        // dialogs store fromBelowA2Grammar1.
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar);
                        saveSelectedColor();
                        // The broadcast goes out before the dialog closes, from both buttons.
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });  exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar);
                        saveSelectedColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        // Finishes the host activity only after the dialog has been dismissed.
                        requireActivity().finish();
                    }
                });
            }

            // Same steps as showHighResult with the middle-score layout and its title view
            // resultTitleMid, for net scores from 3 up to just below 5, that is two or three wrong
            // attempts.
            private void showMidResult(){
                CardView cardViewShow = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_page_mid, null);
                resultCard = cardViewShow.findViewById(R.id.resultCard);
                detailCardA = cardViewShow.findViewById(R.id.detailCardA);
                detailCardB = cardViewShow.findViewById(R.id.detailCardB);
                detailCardC = cardViewShow.findViewById(R.id.detailCardC);
                detailCardD = cardViewShow.findViewById(R.id.detailCardD);
                detailCardE = cardViewShow.findViewById(R.id.detailCardE);
                retryButton = cardViewShow.findViewById(R.id.retryButton);
                exitButton = cardViewShow.findViewById(R.id.exitButton);
                // The only bound view that differs from the high dialog; the theme branches below
                // color it.
                resultTitleMid = cardViewShow.findViewById(R.id.resultTitleMid);
                totalAttemptsTitle = cardViewShow.findViewById(R.id.totalAttemptsTitle);
                matchedTitle = cardViewShow.findViewById(R.id.matchedTitle);
                mismatchedTitle = cardViewShow.findViewById(R.id.mismatchedTitle);
                successRateTitle = cardViewShow.findViewById(R.id.successRateTitle);
                previousSuccessTitle = cardViewShow.findViewById(R.id.previousSuccessTitle);
                totalCountLabel = cardViewShow.findViewById(R.id.totalCountLabel);
                correctCountLabel = cardViewShow.findViewById(R.id.correctCountLabel);
                wrongCountLabel = cardViewShow.findViewById(R.id.wrongCountLabel);
                percentLabel = cardViewShow.findViewById(R.id.percentLabel);
                previousPercentLabel = cardViewShow.findViewById(R.id.previousPercentLabel);
                percentProgress = cardViewShow.findViewById(R.id.percentProgress);
                previousProgress = cardViewShow.findViewById(R.id.previousProgress);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(cardViewShow);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountShow = percentFormat.format(totalCount);
                String correctCountShow = percentFormat.format(correctCount);
                String wrongCountShow = percentFormat.format(wrongCount);
                totalCountLabel.setText(totalCountShow);
                correctCountLabel.setText(correctCountShow);
                wrongCountLabel.setText(wrongCountShow);
                totalAttemptsTitle.setText("Toplam Deneme Sayısı");
                matchedTitle.setText("Doğru Eşleştirme Sayısı");
                mismatchedTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousSuccessTitle.setText("Bir Önceki Başarı Oranı");
                SharedPreferences sharedPref =
                        requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPref.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background);
                    resultCard.setBackground(background);
                    resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background_dark);
                    resultCard.setBackground(background);
                    resultTitleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorDark)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                }

                // Same counting as in the high dialog: with three wrong attempts the rate is 6 of
                // 9, 66.67, and the loop stops at 67.
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPercent < successRate) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    percentLabel.setText(shownAnimatedPercent + "%");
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
                // Read before any step of this dialog can save, so it shows the previous game's
                // rate.
                prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                int output = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousPercent < output) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentLabel.setText(shownAnimatedPreviousPercent + "%");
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
                    public void onClick(View view) {
                        // Stores fromBelowA2Grammar1, unlike the high dialog.
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar1);
                        saveSelectedColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar1);
                        saveSelectedColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                });
            }
            // Same steps as showHighResult with the low-score layout and resultTitleLow, for net
            // scores below 3; with six pairs that means four or more wrong attempts, for example 6
            // of 10 giving a 60 percent rate.
            private void showLowResult(){
                CardView cardViewShow = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_page_low, null);
                resultCard = cardViewShow.findViewById(R.id.resultCard);
                detailCardA = cardViewShow.findViewById(R.id.detailCardA);
                detailCardB = cardViewShow.findViewById(R.id.detailCardB);
                detailCardC = cardViewShow.findViewById(R.id.detailCardC);
                detailCardD = cardViewShow.findViewById(R.id.detailCardD);
                detailCardE = cardViewShow.findViewById(R.id.detailCardE);
                retryButton = cardViewShow.findViewById(R.id.retryButton);
                exitButton = cardViewShow.findViewById(R.id.exitButton);
                resultTitleLow = cardViewShow.findViewById(R.id.resultTitleLow);
                totalAttemptsTitle = cardViewShow.findViewById(R.id.totalAttemptsTitle);
                matchedTitle = cardViewShow.findViewById(R.id.matchedTitle);
                mismatchedTitle = cardViewShow.findViewById(R.id.mismatchedTitle);
                successRateTitle = cardViewShow.findViewById(R.id.successRateTitle);
                previousSuccessTitle = cardViewShow.findViewById(R.id.previousSuccessTitle);
                totalCountLabel = cardViewShow.findViewById(R.id.totalCountLabel);
                correctCountLabel = cardViewShow.findViewById(R.id.correctCountLabel);
                wrongCountLabel = cardViewShow.findViewById(R.id.wrongCountLabel);
                percentLabel = cardViewShow.findViewById(R.id.percentLabel);
                previousPercentLabel = cardViewShow.findViewById(R.id.previousPercentLabel);
                percentProgress = cardViewShow.findViewById(R.id.percentProgress);
                previousProgress = cardViewShow.findViewById(R.id.previousProgress);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(cardViewShow);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountShow = percentFormat.format(totalCount);
                String correctCountShow = percentFormat.format(correctCount);
                String wrongCountShow = percentFormat.format(wrongCount);
                totalCountLabel.setText(totalCountShow);
                correctCountLabel.setText(correctCountShow);
                wrongCountLabel.setText(wrongCountShow);
                totalAttemptsTitle.setText("Toplam Deneme Sayısı");
                matchedTitle.setText("Doğru Eşleştirme Sayısı");
                mismatchedTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousSuccessTitle.setText("Bir Önceki Başarı Oranı");
                SharedPreferences sharedPref =
                        requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPref.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background);
                    resultCard.setBackground(background);
                    resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    Drawable background = requireActivity().getResources().getDrawable(R.drawable.custom_card_background_dark);
                    resultCard.setBackground(background);
                    resultTitleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorDark)));
                    totalAttemptsTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    matchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    mismatchedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                    previousSuccessTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.spinnercolordark)));
                }

                new Thread(new Runnable() {
                    public void run() {
                        // With four wrong attempts successRate is 60 and the bar stops at 60; with
                        // five it is 54.55 and the loop stops at 55.
                        while (animatedPercent < successRate) {
                            animatedPercent++;
                            final int shownAnimatedPercent = animatedPercent;
                            percentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    percentLabel.setText(shownAnimatedPercent + "%");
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
                prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                // Read before any step of this dialog can save, so it still holds the previous
                // game's rate.
                int output = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (animatedPreviousPercent < output) {
                            animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;
                            previousPercentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentLabel.setText(shownAnimatedPreviousPercent + "%");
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
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar1);
                        saveSelectedColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same string as the middle dialog's buttons; the exit path also finishes
                        // the activity below.
                        savedColor = getResources().getString(R.string.fromBelowA2Grammar1);
                        saveSelectedColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                });
            }
        });

        // Started after the listener is attached, so the end callback fires for this run.
        slideOutSet.start();
    }
    /**
     * Sends a local broadcast whose extra carries the value "1"; only receivers registered with
     * LocalBroadcastManager in this process get it. Both result buttons call this before closing
     * the dialog.
     */
    private void sendCompletionBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Writes the current animatedPercent as the test score with commit, which writes synchronously
     * on the calling UI thread; it runs once per counting step.
     */
    private void saveScore() {
        SharedPreferences prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri5", animatedPercent);
        editor.commit();
    }
    /**
     * Overwrites the previous-rate value with the current animatedPercent. The dialogs read this
     * same key before their counting starts, which is what makes the displayed value the previous
     * game's; the field prefs is left pointing at this file.
     */
    private void savePreviousSuccessRate() {
        prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", animatedPercent);
        editor.commit();
        prefs = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }
    /**
     * Stores savedColor in its own preferences file; savedColor must be set first, as both result
     * buttons do.
     */
    private void saveSelectedColor() {
        SharedPreferences preferences = requireActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet5",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri5", savedColor);
        editor.commit();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, tinted green at its start, and starts the
     * slide-out when the German reveal ends; the Turkish reveal's end does nothing. The center is
     * the last touch point, taken in the coordinates of whichever button was touched last and
     * applied to both, and the radius is the German button's diagonal, which covers that button
     * from any point inside it.
     */
    private void animateCorrectMatch(final Button germanButton, final Button turkishButton) {

        // Calculate circular reveal animation
        float maxRadius = (float) Math.hypot(
                germanButton.getWidth(),
                germanButton.getHeight()
        );

        // Create circular reveal animators (without removing views)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                germanButton,
                touchX, // Last touch position
                touchY,
                0,
                maxRadius
        );

        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(
                turkishButton,
                touchX, // Same center point
                touchY,
                0,
                maxRadius
        );

        // Set duration for both animations
        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);

        // Add listener to first animator to handle button removal
        circularReveal.addListener(new Animator.AnimatorListener() {
            // The tint is applied when the reveal starts, so the revealed area shows the green
            // color.
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // The light theme uses green2 and the dark theme darkgreen2.
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkgreen2)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both reveals last 400 ms and start together, so listening to this one alone
                // starts the slide-out once both have played.
                animateButtonsOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    // The Turkish side gets the same tint at the same moment.
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkgreen2)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Start animations
        circularReveal.start();
        circularReveal2.start();

    }
    /**
     * Plays the same reveal in red for a wrong attempt, then at each reveal's end resets that
     * button to gray05 and clears its own selection, so after about 400 ms both sides are
     * unselected and the player chooses again. The buttons stay where they are.
     */
    private void animateWrongMatch(final Button germanButton, final Button turkishButton) {

        // Calculate circular reveal animation
        float maxRadius = (float) Math.hypot(
                germanButton.getWidth(),
                germanButton.getHeight()
        );

        // Create circular reveal animators
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                germanButton,
                touchX, // Last touch position
                touchY,
                0,
                maxRadius
        );

        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(
                turkishButton,
                touchX, // Same center point
                touchY,
                0,
                maxRadius
        );

        // Set duration for both animations
        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);

        // Add listeners that reset each button once its animation ends
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red2)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkred2)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to the neutral tint; the button stays available for a later attempt.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                selectedGermanButton = null;
                // Input comes back as soon as the first of the two reveals ends; both last 400 ms,
                // so the other ends at about the same time.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red2)));
                } else if (themeIndex == 1) {
                    // Karanlık Tema
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkred2)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears only the Turkish choice; the German one is cleared by the other listener.
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                selectedTurkishButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Start animations
        circularReveal.start();
        circularReveal2.start();
    }

    /**
     * Handles taps on Turkish buttons. If a German button is already chosen, this tap judges the
     * attempt; otherwise it only moves the Turkish highlight to the tapped button and remembers
     * it.
     */
    private OnClickListener turkishClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return; // Ignore clicks during animation
            if (selectedGermanButton != null) {
            // Compare tags to determine match (works regardless of click order)

            selectedTurkishButton = (Button) view;
            // The tags are ids autoboxed through Integer.valueOf, which returns shared instances
            // for values from -128 to 127, so with ids 0 to 5 this reference comparison holds
            // exactly when the ids are equal.
            if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                inputEnabled = false; // Disable input during animation
                animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                // Counted as soon as the attempt is judged, while the reveal is still playing.
                correctCount = correctCount + 1d;

            } else {
                inputEnabled = false; // Disable input during animation
                animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                wrongCount = wrongCount + 1d;
            }
                // Kept current after each attempt; the end of the game computes it again from the
                // same counters.
                netScore = correctCount - wrongCount;
        } else {
            // No German choice yet: untint the previous Turkish choice if there is one, tint the
            // tapped button with the theme's primary color and remember it. Tapping the same
            // button again leaves it selected, since it is untinted and retinted in one step.
            if (themeIndex == 0) {
                if (selectedTurkishButton != null) {
                    selectedTurkishButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    selectedTurkishButton = (Button) view;
                } else {
                    selectedTurkishButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
            } else if (themeIndex == 1) {
                if (selectedTurkishButton != null) {
                    selectedTurkishButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    selectedTurkishButton = (Button) view;
                } else {
                    selectedTurkishButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                }
            }
        }
        }
    };

    /**
     * Mirror of the Turkish listener: with a Turkish button chosen, this tap judges the attempt;
     * otherwise it only moves the German highlight.
     */
    private OnClickListener germanClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return; // Ignore clicks during animation
            if (selectedTurkishButton != null){
                // Compare tags to determine match (works regardless of click order)

                selectedGermanButton = (Button) view;
                // Same id comparison as in the Turkish listener.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                   inputEnabled = false; // Disable input during animation
                    animateCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount + 1d;

                } else {
                    inputEnabled = false; // Disable input during animation
                    animateWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount + 1d;
                }

                netScore = correctCount - wrongCount;
                        } else {
            // Only the German highlight changes here, since no Turkish choice exists in this
            // branch.
            if (themeIndex == 0) {
                if (selectedGermanButton != null) {
                    selectedGermanButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    selectedGermanButton = (Button) view;
                } else {
                    selectedGermanButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                }
            } else if (themeIndex == 1) {
                if (selectedGermanButton != null) {
                    selectedGermanButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.gray05)));
                    view.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    selectedGermanButton = (Button) view;
                } else {
                    selectedGermanButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                }
            }
        }
    }
};

    /**
     * Only calls the superclass; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists: it looks up the two columns through the
     * activity, fills allPairs with six pairs whose ids are 0 to 5, copies each into both pending
     * lists, sizes the buttons from the display and places five shuffled buttons in each column,
     * leaving one pair pending.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The columns are looked up in the activity's view tree, so they are only found once this
        // fragment's layout is attached to it, and getContext must be a FragmentActivity for the
        // cast.
        germanColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        turkishColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        // A typed list, though the fields are raw List, so every read below casts to SentencePair.
        allPairs = new ArrayList<SentencePair>();
        germanPending = new ArrayList<>();
        turkishPending = new ArrayList<>();

        // The ids must be distinct and within the Integer cache range for the tag comparison in
        // the click listeners to match a pair and only that pair.
        allPairs.add(new SentencePair("Würdest du mit uns Fußball spielen?", "Bizimle futbol oynamak ister misin?", 0));
        allPairs.add(new SentencePair("Ich würde gerne Spanisch lernen.", "İspanyolca öğrenmek isterim.", 1));
        allPairs.add(new SentencePair("Er würde gerne nach München fliegen.", "O Münih'e uçmak ister.", 2));
        allPairs.add(new SentencePair("Sonja würde gerne einen Roman lesen.", "Sonja şimdi bir roman okumak isterdi.", 3));
        allPairs.add(new SentencePair("Würdet ihr in Berlin studieren?", "Berlin'de yüksek öğrenim görmek ister miydiniz?", 4));
        allPairs.add(new SentencePair("Würden Sie als Lehrer arbeiten?", "Öğretmen olarak çalışır mıydınız?", 5));

        // Every pair goes into both pending lists
        for (SentencePair sp : (List<SentencePair>) allPairs) {
            germanPending.add(sp);
            turkishPending.add(sp);
        }


        // Sizes are computed before any button is built, since the setup loops and addNextPair all
        // use them.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffled separately from the Turkish list, so the two halves of a pair generally sit in
        // different rows.
        Collections.shuffle(germanPending);
        // Five of the six pairs go on screen; the sixth stays pending for addNextPair.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(this.getContext());
            button.setText(((SentencePair)germanPending.get(0)).getGermanText());
            button.setAllCaps(false);
            button.setWidth(germanButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            parameters.setMargins(getResources().getInteger(R.integer.btn_margin),
                    getResources().getInteger(R.integer.btn_margin_top),
                    getResources().getInteger(R.integer.btn_margin_right),
                    getResources().getInteger(R.integer.btn_margin));

            button.setLayoutParams(parameters);
            button.setTextSize(13f);
            button.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                Drawable background = getResources().getDrawable(R.drawable.my_custom_busy);
                button.setBackground(background);
                int color = getResources().getColor(R.color.gri1);
                button.setTextColor(color);
            } else if (themeIndex == 1) {
                // Karanlık Tema
                Drawable background = getResources().getDrawable(R.drawable.my_custom_busy_dark);
                button.setBackground(background);
                int color = getResources().getColor(R.color.white);
                button.setTextColor(color);
            }

            // Pair id as tag, shared by the German and Turkish button of a pair
            button.setTag(((SentencePair) (germanPending.get(0))).getId());
            button.setOnClickListener(germanClickListener);
            button.setOnTouchListener(touchListener);
            // Appended at the bottom, so column order follows the shuffled list;
            // animateInitialButtons later relies on there being five children.
            germanColumn.addView(button);
            // Removing index 0 after reading it walks the shuffled list from the front.
            germanPending.remove(0);
        }

        Collections.shuffle(turkishPending);
        for (int i = 0; i < 5; i++) {
            Button button2 = new Button(this.getContext());
            button2.setText(((SentencePair)turkishPending.get(0)).getTurkishText());
            button2.setAllCaps(false);
            button2.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams parameters2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            parameters2.setMargins(getResources().getInteger(R.integer.btn_margin),
                    getResources().getInteger(R.integer.btn_margin_top),
                    getResources().getInteger(R.integer.btn_margin_right),
                    getResources().getInteger(R.integer.btn_margin));

            button2.setLayoutParams(parameters2);

            // Turkish buttons get a fixed height, while the German setup buttons wrap their text.
            button2.setHeight(buttonHeight);

            button2.setTextSize(13f);

            if (themeIndex == 0) {
                Drawable background2 = getResources().getDrawable(R.drawable.my_custom_busy);
                button2.setBackground(background2);
                int color2 = getResources().getColor(R.color.gri1);
                button2.setTextColor(color2);
            } else if (themeIndex == 1) {
                // Karanlık Tema
                Drawable background2 = getResources().getDrawable(R.drawable.my_custom_busy_dark);
                button2.setBackground(background2);
                int color2 = getResources().getColor(R.color.white);
                button2.setTextColor(color2);
            }
            // Pair id as tag, shared by the German and Turkish button of a pair
            button2.setTag(((SentencePair) (turkishPending.get(0))).getId());
            button2.setOnClickListener(turkishClickListener);
            button2.setOnTouchListener(touchListener);
            turkishColumn.addView(button2);
            turkishPending.remove(0);
        }
        // Starts the slide-in right after all ten buttons are added.
        animateInitialButtons();
    }


    /**
     * Reads the theme before any view exists, so every button built later uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref =
                requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0, the light theme, when nothing is stored.
        themeIndex = sharedPref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the layout without attaching it; the fragment manager attaches the returned view.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.word_match2, container, false);
    }

    /**
     * Dismisses an open result dialog when the view is torn down, so the dialog window does not
     * outlive the fragment's views.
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
