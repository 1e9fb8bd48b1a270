/*
 * Runs a two-column sentence matching game: left buttons show German sentences, right buttons show
 * their Turkish translations, and each button is tagged with the id of its VocabPair. The player
 * taps one side and then the other. Equal tags play a colored reveal and slide both buttons out,
 * and the next pair is fed in from two separately shuffled pools. Unequal tags flash a wrong color
 * and clear the selection. The fields selectedLeft, selectedRight and touchEnabled carry the
 * selection between the click listeners and the animation callbacks. After the ninth match, one of
 * three result dialogs is chosen by correct minus wrong, and background threads step two
 * percentage bars while rates are saved to SharedPreferences and a local broadcast is sent.
 */
package app.accusative3;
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
 * Most of the state is in fields declared near the bottom. onCreate reads the theme first,
 * onActivityCreated then builds the buttons, and the click, animation and finishRound methods
 * drive every step after that.
 */
public class TranslationMatchFragment extends Fragment {

    /**
     * Holds the result dialog most recently shown by any of the three tiers, so onDestroyView can
     * dismiss it. It stays null until a game is finished.
     */
    private Dialog resultDialog;

//////////UX ICIN EN ISLEV YAPILAN METHODLAR//////////
private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // The radius is the button's diagonal. A circle of that size, centered at any point inside
        // the button, covers the whole button. For example, a 600 by 150 button gives a radius of
        // about 618.
        float r = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY come from whichever button was touched last. The same point is used as
        // the reveal center on both buttons, even though it was measured inside only one of them.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, r);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, r);
        // Both reveals run for 400 ms, so their end callbacks arrive at about the same time and
        // the selection clears on both sides together.
        anim1.setDuration(400);
        anim2.setDuration(400);

    // The wrong tint is applied when the animation starts, so the reveal shows that color. Only
    // themeMode values 0 and 1 get a tint; any other value leaves the current tint.
    anim1.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            if (themeMode == 0) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongGameButtonTheme1)));
            } else if (themeMode == 1) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongGameButtonTheme2)));
            }
        }
        @Override
        public void onAnimationRepeat(Animator arg0) {
        }
        @Override
        public void onAnimationEnd(Animator arg0) {
            // Restores the unselected tint and clears this side's selection. Both listeners set
            // touchEnabled back to true, so input reopens as soon as the first of the two
            // equal-length animations ends.
            leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
            selectedLeft = null;
            touchEnabled = true;
        }
        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    });
    // Mirrors the left listener for the right button and clears selectedRight when it ends.
    anim2.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            if (themeMode == 0) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongGameButtonTheme1)));
            }  else if (themeMode == 1) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongGameButtonTheme2)));
            }
        }
        @Override
        public void onAnimationRepeat(Animator arg0) {
        }
        @Override
        public void onAnimationEnd(Animator arg0) {
            rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
            selectedRight = null;
            touchEnabled = true;
        }
        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    });
        anim1.start();
        anim2.start();
    }

    /**
     * Shares its setup with animateWrongPair. It does not clear the selection, because finishRound
     * still needs selectedLeft and selectedRight to find the buttons it slides away.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        final float r = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator anim1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, r);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, r);
    anim1.setDuration(400);
    anim2.setDuration(400);

    anim1.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            if (themeMode == 0) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGameButtonTheme1)));
            } else if (themeMode == 1) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGameButtonTheme2)));
            }
        }
        @Override
        public void onAnimationRepeat(Animator arg0) {
        }
        @Override
        public void onAnimationEnd(Animator arg0) {
            // Only the left reveal's end starts finishRound, so it runs once per match. Input
            // stays disabled until finishRound's own slide animation ends.
            finishRound();
        }
        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    });
    anim2.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            if (themeMode == 0) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGameButtonTheme1)));
            } else if (themeMode == 1) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctGameButtonTheme2)));
            }
        }
        @Override
        public void onAnimationRepeat(Animator arg0) {
        }
        // Left empty on purpose. Both reveals last 400 ms, and the left one already moves the
        // round forward.
        @Override
        public void onAnimationEnd(Animator arg0) {
        }
        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    });
        anim1.start();
        anim2.start();
    }


    /**
     * Slides the matched buttons off screen in opposite directions and hides them. It then either
     * feeds a new pair from the pools or, once every pair is matched, builds the result dialog for
     * the score tier.
     */
    private void finishRound() {
        // Ending at -1.5 times the left width puts the button fully past the left edge. For a 600
        // px button it ends at -900 px.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f );

        AnimatorSet as = new AnimatorSet();
        as.playTogether(anim1, anim2);
        as.setInterpolator(new LinearInterpolator());
        // The duration on the AnimatorSet replaces the durations of both child animators, so both
        // slides take 300 ms.
        as.setDuration(300);
        as.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout as well as out of sight, so the rest of the
                // row closes the gap. The views are still children of the row.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                selectedLeft = null;
                selectedRight = null;

                // Reopens input only after the slide finishes, so no tap can land on a button that
                // is leaving.
                touchEnabled = true;

                // Counts completed pairs. Together with empty pools, it is the signal that the
                // game is over.
                matchedCount++;



                // Non-empty pools mean some pairs have not been shown yet, so each match is
                // replaced by a new pair. With nine pairs, five are placed at the start and four
                // come in as refills.
                if ((rightPool.size() == 0) && (leftPool.size() == 0)) {

                    // When the pools are empty but fewer than nine pairs are matched, nothing is
                    // added and the buttons still on screen stay playable. The dialog appears on
                    // the ninth match.
                    if (matchedCount == vocabList.size()) {

                        // PUANLAMA SİSTEMİ
                        scoreDifference = correctCount - wrongCount;
                        // Every tap that completes a left-right selection adds one to correctCount
                        // or wrongCount. For example, 9 correct and 2 wrong give a difference of 7
                        // and 11 attempts.
                        totalAttempts = correctCount + wrongCount;
                        // All operands are Doubles, so the division keeps its fraction: 9 of 11
                        // gives about 81.82. totalAttempts is at least 9 here, so it is never
                        // zero.
                        successRate =  (correctCount / totalAttempts) * 100;

                        // correctCount is always 9 at this point, so a difference of 8 or more
                        // means 0 or 1 wrong attempts.
                        if (scoreDifference >= 8) {

                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // Inflated without a parent because it becomes the dialog's content.
                            // The root of that layout is cast to CardView.
                            final CardView dialogView = (CardView) inflater.inflate(R.layout.endgamegermana2atesdahagood, null);
                            // Rebinds the shared view fields to this dialog's views. The progress
                            // runnables posted later read these fields, so this must happen before
                            // the threads start.
                            resultCard = dialogView.findViewById(R.id.resultCard);
                            cardFirst = dialogView.findViewById(R.id.cardFirst);
                            cardSecond = dialogView.findViewById(R.id.cardSecond);
                            cardThird = dialogView.findViewById(R.id.cardThird);
                            cardFourth = dialogView.findViewById(R.id.cardFourth);
                            cardFifth = dialogView.findViewById(R.id.cardFifth);
                            dialogPrimaryButton = dialogView.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = dialogView.findViewById(R.id.dialogSecondaryButton);
                            resultTitleView = dialogView.findViewById(R.id.resultTitleView);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
                            totalCountView = dialogView.findViewById(R.id.totalCountView);
                            correctCountView = dialogView.findViewById(R.id.correctCountView);
                            wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                            percentText = dialogView.findViewById(R.id.percentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);
                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


                            // The counts are whole numbers, so they format without decimals, such
                            // as "11", using the default locale's digit grouping.
                            numberFormat.setMaximumFractionDigits(2);
                            // Stored in resultDialog as well, so onDestroyView can dismiss
                            // whichever tier's dialog is showing.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTranslucentDialog);
                            dialog.setContentView(dialogView);
                            // A transparent window background lets only the card's own background
                            // drawable show behind the content.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttemptsText = numberFormat.format(totalAttempts);
                            final String correctCountText = numberFormat.format(correctCount);
                            final String wrongCountText = numberFormat.format(wrongCount);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            // LOCALIZATION
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // Reads the theme again from preferences and overwrites the themeMode
                            // field. Any buttons created later use this value as well.
                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);

                            // Only themeMode values 0 and 1 restyle the card; any other value
                            // keeps the layout's own styling. Theme 0 uses the mid drawable and
                            // theme 1 the good drawable in all three tiers.
                            if (themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mid);
                                resultCard.setBackground(drawable);
                                resultTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));

                            } else if (themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.good);
                                resultCard.setBackground(drawable);
                                resultTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                            }


                            // A worker thread counts progressCount up to the success rate and
                            // posts each step to the main thread, because views may only be
                            // changed there.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // progressCount is an int compared with the unboxed Double
                                    // rate, so a fractional rate is rounded up. For 81.82 the loop
                                    // runs until 82, the first whole number not below the rate.
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;

                                        // Each step is queued on uiHandler's looper, and the steps
                                        // run in order there. The value captured in
                                        // shownProgressCount keeps each update tied to its own
                                        // step.
                                        uiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                // This runnable shows the value its own step
                                                // reached, so the bars end at the final count.
                                                progressBar.setProgress(shownProgressCount);
                                                percentText.setText(shownProgressCount + "%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            // An interrupt is only printed; the loop continues
                                            // counting.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // This read happens while the main thread is still inside this
                            // callback, before any posted step can run saveSuccessRate. So deger
                            // is the rate saved by the last finished game, or 0 if there is none.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int deger = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", 0);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // A second thread counts previousProgressCount up to deger and
                                    // steps the previous-rate bar the same way.
                                    while (previousProgressCount < deger) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        // Runs on the main looper like uiHandler, so the updates
                                        // of both bars interleave on the main thread.
                                        previousUiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            // A dialog that cannot be cancelled ignores Back and outside taps.
                            // Only the two buttons below can close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores a color string and sends the result broadcast before
                            // dismissing. The order keeps the saved value in place before any
                            // receiver of the broadcast runs.
                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The good tier stores the Theme2 correct-button color string;
                                    // the other two tiers store the Theme1 string.
                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme2);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme2);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // This is the only difference from the primary button: after
                                    // dismissing, it also calls finish on getActivity().
                                    getActivity().finish();
                                }
                            });
                        }

                        // The middle tier covers differences 4 to 7, which with 9 correct means 2
                        // to 5 wrong. Its steps match the good tier except for the layout, the
                        // title view and the stored color.
                        if (scoreDifference >= 4 && scoreDifference < 8) {

                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // The only layout resource that differs between the tiers is the one
                            // inflated here.
                            final CardView dialogView = (CardView) inflater.inflate(R.layout.endgamegermana2atesdamiddle, null);
                            resultCard = dialogView.findViewById(R.id.resultCard);
                            cardFirst = dialogView.findViewById(R.id.cardFirst);
                            cardSecond = dialogView.findViewById(R.id.cardSecond);
                            cardThird = dialogView.findViewById(R.id.cardThird);
                            cardFourth = dialogView.findViewById(R.id.cardFourth);
                            cardFifth = dialogView.findViewById(R.id.cardFifth);
                            dialogPrimaryButton = dialogView.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = dialogView.findViewById(R.id.dialogSecondaryButton);
                            // This tier binds its title to resultTitleViewAlt; resultTitleView and
                            // resultTitleViewThird are left as they were.
                            resultTitleViewAlt = dialogView.findViewById(R.id.resultTitleViewAlt);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
                            totalCountView = dialogView.findViewById(R.id.totalCountView);
                            correctCountView = dialogView.findViewById(R.id.correctCountView);
                            wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                            percentText = dialogView.findViewById(R.id.percentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);
                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


                            numberFormat.setMaximumFractionDigits(2);
                            // A new Dialog is made for each finished game, and resultDialog is
                            // repointed to it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTranslucentDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttemptsText = numberFormat.format(totalAttempts);
                            final String correctCountText = numberFormat.format(correctCount);
                            final String wrongCountText = numberFormat.format(wrongCount);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            // LOCALIZATION
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mid);
                                resultCard.setBackground(drawable);
                                resultTitleViewAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));

                            } else if (themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.good);
                                resultCard.setBackground(drawable);
                                resultTitleViewAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                            }


                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Same counting as the good tier. progressCount keeps its
                                    // value as a field, so a second dialog in the same instance
                                    // starts from where the last count stopped.
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;

                                        uiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownProgressCount);
                                                percentText.setText(shownProgressCount + "%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // As in the good tier, this reads the previously saved rate before the
                            // queued steps overwrite it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int deger = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", 0);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (previousProgressCount < deger) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        previousUiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            // Not cancelable, so the buttons are the only way to close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The middle tier saves the Theme1 color string.
                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme1);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme1);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // The secondary button here also finishes the host activity
                                    // after dismissing, as in the good tier.
                                    getActivity().finish();
                                }
                            });
                        }

                        // The bad tier covers differences below 4, which with 9 correct means 6 or
                        // more wrong. The difference can be negative when wrong attempts outnumber
                        // correct ones.
                        if (scoreDifference < 4) {

                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            // Same steps as the other tiers with this tier's layout.
                            final CardView dialogView = (CardView) inflater.inflate(R.layout.endgamegermana2atesdabad, null);
                            resultCard = dialogView.findViewById(R.id.resultCard);
                            cardFirst = dialogView.findViewById(R.id.cardFirst);
                            cardSecond = dialogView.findViewById(R.id.cardSecond);
                            cardThird = dialogView.findViewById(R.id.cardThird);
                            cardFourth = dialogView.findViewById(R.id.cardFourth);
                            cardFifth = dialogView.findViewById(R.id.cardFifth);
                            dialogPrimaryButton = dialogView.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = dialogView.findViewById(R.id.dialogSecondaryButton);
                            // The bad tier binds only resultTitleViewThird.
                            resultTitleViewThird = dialogView.findViewById(R.id.resultTitleViewThird);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
                            totalCountView = dialogView.findViewById(R.id.totalCountView);
                            correctCountView = dialogView.findViewById(R.id.correctCountView);
                            wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                            percentText = dialogView.findViewById(R.id.percentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);
                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


                            numberFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTranslucentDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String totalAttemptsText = numberFormat.format(totalAttempts);
                            final String correctCountText = numberFormat.format(correctCount);
                            final String wrongCountText = numberFormat.format(wrongCount);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            // LOCALIZATION
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themeSettings.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mid);
                                resultCard.setBackground(drawable);
                                resultTitleViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode1Color1)));

                            } else if (themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.good);
                                resultCard.setBackground(drawable);
                                resultTitleViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color2)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.themeMode2Color1)));
                            }


                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The rate can be as low as 9 of many attempts. For example, 9
                                    // correct and 12 wrong give about 42.86, so the bar stops at
                                    // 43.
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;

                                        uiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownProgressCount);
                                                percentText.setText(shownProgressCount + "%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The previous rate is read before this game's steps save over it.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int deger = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", 0);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (previousProgressCount < deger) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;

                                        previousUiHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentText.setText(shownPreviousProgressCount + "%");
                                            }
                                        });

                                        try {
                                            // Progress delay.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            // The two buttons below are the only way out.
                            dialog.setCancelable(false);
                            dialog.show();

                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Saves the Theme1 color string, the same one the middle tier
                                    // saves.
                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme1);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorValue = getResources().getString(R.string.somethingColorGameCorrectButtonTheme1);

                                    saveColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // Ends the host activity after the broadcast and dismissal,
                                    // like the other tiers' secondary buttons.
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // KELIME ESLESTIRME // WORD MATCH
                    addButtonPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The slide starts right away; all follow-up work runs in onAnimationEnd above.
        as.start();
    }

    ///////////////DIGER ISLEV YAPAN METHODLAR////////////
    private void addButtonPair() {

        // Creates one new button per column from the heads of the two pools. The pools were
        // shuffled separately, so the new left and right buttons usually belong to different
        // pairs. A match is found only through the id tags.
        final Button leftButton = new Button(getContext());
        // The pools are raw Lists, so each element is cast back to VocabPair.
        leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The left button gets only a minimum height of 100 px and can grow with its text; the
        // right button gets the computed fixed height.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.oturmnaaslenbteiellerklicnd));
            leftButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme1));
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.logindogrulamadesigning));
            leftButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme2));
        }
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins come from integer resources in the order left, top, right, bottom. The
        // bottom margin reuses the first x value.
        paramsLeft.setMargins(getResources().getInteger(R.integer.firstINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginy), getResources().getInteger(R.integer.secondINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginx));
        leftButton.setLayoutParams(paramsLeft);
        leftButton.setGravity(Gravity.CENTER);
        // The pair id set as the tag is what the click listeners compare to decide a match.
        leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);
        // The touch listener records where the finger lands, which later becomes the reveal
        // center.
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the row, above any hidden buttons that are
        // still children.
        leftButtonRow.addView(leftButton, 0);
        // Slides in from 1.5 widths past the left edge over 700 ms, easing at both ends.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animLeft.setDuration(700);
        animLeft.start();
        // Removing the head after it is used means the next call takes the next pair. Calling with
        // an empty pool would fail at get(0), which is why finishRound checks the sizes first.
        leftPool.remove(0);

        // RIGHT BUTTON

        final Button rightButton = new Button(getContext());
        // rightPool is a separate shuffled copy, so its head is independent of the left head taken
        // above.
        rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // The fixed height comes from computeButtonHeight and matches the right buttons made in
        // onActivityCreated.
        rightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.oturmnaaslenbteiellerklicnd));
            rightButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme1));
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.logindogrulamadesigning));
            rightButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme2));
        }
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsRight.setMargins(getResources().getInteger(R.integer.firstINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginy), getResources().getInteger(R.integer.secondINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginx));
        rightButton.setLayoutParams(paramsRight);
        rightButton.setTextSize(13);
        rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightButtonRow.addView(rightButton, 0);
        // Enters from 1.5 widths past the right edge, mirroring the left slide.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rightButton, "translationX",  + rightButtonWidth * 1.5f, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // Pops the right head so the two pools shrink together and empty on the same call.
        rightPool.remove(0);

    }


    /////////////GENEL METHODLAR////////////////////////
    private void sendResultBroadcast() {
        // LocalBroadcastManager delivers only inside this app process. The action and extra
        // strings must match whatever receiver registers for them.
        Intent intent = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_1Unite2EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void saveScore() {
        // commit writes synchronously on the calling thread, which here is the main thread inside
        // each posted progress step.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti3", Context.MODE_PRIVATE).edit();
        // Stores the progressCount field as it stands when the step runs. That can be ahead of the
        // value the step displays, and the last step leaves the final count.
        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri3", progressCount);
        editor.commit();
    }

    private void saveSuccessRate() {
        // Writes the same file and key that the dialogs read as the previous rate, so the next
        // finished game shows this game's rate on its second bar.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", progressCount);
        editor.commit();
        // Fetches the same preferences again into the shared prefs field after the commit.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    private void saveColorChoice() {
        // Saves the colorValue set by the dialog button that was pressed. When colorValue is null,
        // putString stores null.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri3", colorValue);
        editor.commit();
    }

    /**
     * Uses the vertical display size despite the local name. A 1920 px tall display gives 1920 /
     * 7.1 = 270.4, cast down to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.y;

        return (int) (width / 7.1);
    }

    /**
     * The left width is the display width divided by 1.8. For a 1080 px width, 1080 / 1.8 = 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        return (int) (width / 1.8);
    }

    /**
     * The right width is the display width divided by 2.5. For 1080 px this gives 432, and
     * together with the left 600 the two columns use 1032 px before margins.
     */
    private int computeRightButtonWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        return (int) (width / 2.5);
    }


        /**
         * Walks each row from its last child to its first. The bottom button gets the shortest
         * slide (400 ms) and the top one the longest (400 + 4 * 70 = 680 ms). The index 4 - i
         * assumes exactly five children, as built in onActivityCreated.
         */
        private void animateInitialButtons() {
            // LEFT ANIMATE

            for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
                Button button = (Button) leftButtonRow.getChildAt(4 - i);
                // Starts each left button 1.5 widths off the left edge and slides it to its place.
                ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
                anim.setDuration(400 + i * 70);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }

            // RIGHT ANIMATE

            for (int i=0; i<rightButtonRow.getChildCount(); i++) {
                Button button = (Button) rightButtonRow.getChildAt(4 - i);
                // The right buttons enter from the right edge, mirroring the left loop.
                ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
                anim.setDuration(400 + i * 70);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }
        }

    /////////////CLICK METHODLARI//////////////////////
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // The right-column listener. With a left button already chosen, this tap completes an
        // attempt; otherwise it just moves the right-side selection.
        @Override
        public void onClick(final View view) {

            // While a reveal or slide is running, touchEnabled is false and every tap is ignored.
            if (!touchEnabled) return;

            // The pair is judged only when the other side is already chosen. The tapped view
            // becomes selectedRight before the check.
            if (selectedLeft != null) {
                selectedRight = (Button) view;
                // A match is equal pair-id tags, which were set from VocabPair ids when the
                // buttons were built.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is closed before the animation starts, so taps during the 400 ms
                    // reveal cannot change selectedLeft or selectedRight.
                    touchEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Keeps scoreDifference current after each attempt; finishRound computes it again
                // before choosing a tier.
                scoreDifference = correctCount - wrongCount;
                return;
            } else {
                // With no left choice yet, this only moves the highlight: the previous right
                // selection, if any, gets the unselected tint back and the tapped view is tinted.
                // Tapping the same button again leaves it tinted.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme1)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme1)));
                    }
                } else if (themeMode == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme2)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme2)));
                    }
                }
            }
        }
    };

    /**
     * The left-column listener mirrors the right one, with the sides swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if (!touchEnabled) return;

            // A right button is already chosen, so this tap completes the attempt. The tapped view
            // becomes selectedLeft.
            if (selectedRight != null) {
                selectedLeft = (Button) view;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    touchEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
                return;
            } else {
                // Moves the left highlight, untinting any earlier left selection. Themes other
                // than 0 and 1 record no selection at all.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme1)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme1)));
                    }
                } else if (themeMode == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectionRectangleButtonUnClickedColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme2)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soundColorTheme2)));
                    }
                }
            }
        }
    };

    ////////////////ESAS METHODLAR///////////////////
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Builds the game after the activity exists: it fills the pair list, copies it into both
        // pools, sizes the buttons, places five shuffled buttons per column and starts their entry
        // slides.
        super.onActivityCreated(savedInstanceState);

        // The fragment instance is kept across configuration changes, so field values such as
        // counts stay with it.
        setRetainInstance(true);

        // FINDVIEWBY

        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftButtonRow);
        // Both rows are looked up through the activity. By this point in the lifecycle the layout
        // from onCreateView is attached to it.
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightButtonRow);

        // ADD VALUE

        vocabList = new ArrayList();
        // The pools hold the pairs that have not been placed on screen yet. Each pool gets its own
        // shuffle, so left and right order differ.
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // Each VocabPair carries the left text, the right text and an id from 0 to 8. The ids must
        // be unique, or two different pairs would count as a match.
        vocabList.add(new VocabPair("Kennst du meinen Vater? Ja, ich kenne ihn.", "Babamı tanıyor musun? Evet, onu tanıyorum.", 0));
        vocabList.add(new VocabPair("Magst du Frau Roth? Ja, ich mag sie.", "Bayan Roth'u seviyor musunuz? Evet, onu severim.", 1));
        vocabList.add(new VocabPair("Simone, wann kann ich dich besuchen?", "Simone, seni ne zaman ziyaret edebilirim?", 2));
        vocabList.add(new VocabPair("Der Laptop ist modern. Ich kaufe ihn.", "Dizüstü bilgisayar moderndir. Onu satın alacağım.", 3));
        vocabList.add(new VocabPair("Die Lampe ist sehr schön. Ich möchte sie kaufen.", "Lamba çok güzel. Onu satın almak istiyorum", 4));
        vocabList.add(new VocabPair("Hörst du mich?", "Beni duyuyor musun?", 5));
        vocabList.add(new VocabPair("Claudia hat uns am Samstag zur Party eingeladen.", "Claudia Cumartesi günü bizi partiye davet etti.", 6));
        vocabList.add(new VocabPair("Herr Okazaki, leider verstehe ich Sie nicht.", "Bay Okazaki, ne yazık ki sizi anlamıyorum.", 7));
        vocabList.add(new VocabPair("Martin und Daniela, wir können euch helfen.", "Martin ve Daniela, size yardım edebiliriz.", 8));

        // Both pools hold the same VocabPair objects; only their order differs after shuffling.
        for (VocabPair pair : (List<VocabPair>)(vocabList)) {
            leftPool.add(pair);
            rightPool.add(pair);
        }
        // The sizes are computed before any button is made, because the loops below and later
        // refills use them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight =  computeButtonHeight();
        // LEFT POOL

        Collections.shuffle(leftPool);
        // Takes five heads from the shuffled left pool and leaves four for refills. This needs at
        // least five pairs in vocabList.
        for (int i=0;i<5;i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLeft.setMargins(getResources().getInteger(R.integer.firstINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginy), getResources().getInteger(R.integer.secondINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginx));
            leftButton.setLayoutParams(paramsLeft);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.oturmnaaslenbteiellerklicnd));
                leftButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme1));
            } else if (themeMode == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.logindogrulamadesigning));
                leftButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme2));
            }
            // Tags the button with the pair id, which the click listeners compare.
            leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Appending keeps pool order from top to bottom; animateInitialButtons then gives each
            // button its own slide duration.
            leftButtonRow.addView(leftButton);
            leftPool.remove(0);
        }

        // RIGHT POOL
        Collections.shuffle(rightPool);
        // The right pool is shuffled on its own, so the five right buttons usually show different
        // pairs than the five left ones.
        for (int i=0;i<5;i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsRight.setMargins(getResources().getInteger(R.integer.firstINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginy), getResources().getInteger(R.integer.secondINTHarfkutusudesginx), getResources().getInteger(R.integer.firstINTHarfkutusudesginx));
            rightButton.setLayoutParams(paramsRight);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.oturmnaaslenbteiellerklicnd));
                rightButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme1));
            } else if (themeMode == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.logindogrulamadesigning));
                rightButton.setTextColor(getResources().getColor(R.color.wordMatchTextColorTheme2));
            }
            rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightButtonRow.addView(rightButton);
            rightPool.remove(0);
        }

        // Runs after both rows have exactly five children, which the animation loop's indexing
        // relies on.
        animateInitialButtons();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reads the theme before onActivityCreated, so the initial buttons are styled with it. A
        // missing value defaults to theme 0.
        super.onCreate(savedInstanceState);

        // TEMA ALMA

        SharedPreferences themeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
         themeMode = themeSettings.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
            super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragmentvocabmatch, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The two rows the buttons are added to and hidden in. They are found in onActivityCreated.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * Pixel sizes computed once from the display. The left and right widths also set how far the
     * slide animations travel.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Number of pairs matched so far; the game ends when it equals vocabList's size.
     */
    private int matchedCount;

    /**
     * The full list of pairs. Its size is the number of matches the game needs.
     */
    private List vocabList;

    /**
     * Raw lists of pairs not shown yet; elements are cast to VocabPair when read.
     */
    private List leftPool;
    private List rightPool;

    /**
     * The current choice on each side. A null side means nothing is chosen there. Both are
     * non-null only from the completing tap until the animations clear them.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Gates both click listeners while reveal and slide animations run.
     */
    private boolean touchEnabled = true;

    // SCORING SYSTEM
    public Double correctCount = 0.0, wrongCount = 0.0;

    /**
     * Stays null until finishRound sets it; it equals correctCount plus wrongCount.
     */
    public Double totalAttempts;

    /**
     * correctCount minus wrongCount. It chooses the result tier: 8 or more, 4 to 7, or below 4.
     */
    public Double scoreDifference;


    /**
     * Percentage of correct attempts as a Double. It is the target of the first progress bar's
     * count.
     */
    public Double successRate;

    CardView resultCard;
    CardView cardFirst;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView percentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Formats with the default locale. Each tier sets its maximum fraction digits to 2 before
     * using it.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    SharedPreferences prefs;
    /**
     * 0 or 1 picks the theme-specific colors and drawables throughout. It is read in onCreate and
     * read again when a dialog is built.
     */
    int themeMode;
    /**
     * Set by the dialog buttons and then written by saveColorChoice.
     */
    String colorValue;
    /**
     * Incremented by the worker threads and read by saveScore and saveSuccessRate on the main
     * thread. It keeps its value between games in the same instance.
     */
    int progressCount = 0;
    int previousProgressCount = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * progress steps posted to it update views there.
     */
    private Handler uiHandler = new Handler();
    private Handler previousUiHandler = new Handler();
    private Button dialogPrimaryButton;
    private Button dialogSecondaryButton;

    /**
     * Each tier binds only its own title view; the other two keep whatever they held before.
     */
    public TextView resultTitleView;
    public TextView resultTitleViewAlt;
    public TextView resultTitleViewThird;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    // Last touch position inside the touched button, used as the reveal animation center
    private int touchX;
    private int touchY;

    /**
     * Shared by every game button. It records the touch point for the reveal center and logs the
     * action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {

            // The coordinates are relative to the touched button, which is the frame the circular
            // reveal expects for its center.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message = null;

            switch (event.getAction()) {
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
                    // Other actions, such as cancel, return before logging.
                    return false;
            }

            Log.i("BoardFragment", message);

            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires.
            return false;
        }
    };


    @Override
    public void onDestroyView() {
        // Dismisses any open result dialog when the view goes away, so its window does not outlive
        // the fragment's view, and clears the reference.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
