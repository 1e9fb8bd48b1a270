/*
 * Runs an eight-pair word matching round: the left column shows one side of each pair, the right
 * column the other, and the player taps one button in each column. Taps set leftButton and
 * rightButton; once both are set, their pair-id tags are compared and a circular reveal plays
 * while inputEnabled is false, until the animation listeners clear the selection. A correct match
 * slides both buttons out and brings in a queued pair while the pools last. After the eighth
 * match, correct minus wrong picks one of three result dialogs, which animate and save rates and
 * send a local broadcast when closed.
 */
package app.matching78;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;
import android.content.Context;

/**
 * Shared state lives in fields declared both here and after the lifecycle methods; the inner
 * listener classes reach it through MatchingFragment.this, so every field here can be changed by
 * click handlers, animation callbacks and result dialogs alike.
 */
public class MatchingFragment extends Fragment {
    /**
     * These view references are rebound each time a result method runs, so they always point into
     * the layout of the most recently inflated result dialog.
     */
    TextView correctValue;
    TextView wrongValue;
    TextView scoreText;
    TextView previousRateText;
    CardView resultCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Filled in by ResultAnimatorListener once the last pair is matched; the click listeners also
     * refresh netScore after every comparison, but the final values used for the dialog come from
     * that listener.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double netScore;
    /**
     * Read from the shared theme preference in onCreate and again in each result method; 0 selects
     * the _acik resources, 1 the _koyu ones, and any other value leaves the layout defaults in
     * place.
     */
    int themeMode;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Keeps the most recently shown result dialog so onDestroyView can dismiss it if it is still
     * open.
     */
    private Dialog resultDialog;

    /**
     * Listens to the slide-out AnimatorSet started by slideOutAndShowResult, so it runs once per
     * correct match, after both matched buttons have left the screen.
     */
    class ResultAnimatorListener implements Animator.AnimatorListener {
        ResultAnimatorListener() {
        }

        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            // Hiding with GONE keeps the buttons as children of their columns but takes them out
            // of layout, so the remaining buttons close the gap.
            MatchingFragment.this.rightButton.setVisibility(View.GONE);
            MatchingFragment.this.leftButton.setVisibility(View.GONE);
            // Clearing both selections and re-enabling input only here means no tap is accepted
            // during the reveal and slide-out of a correct match.
            MatchingFragment.this.leftButton = null;
            MatchingFragment.this.rightButton = null;
            MatchingFragment.this.inputEnabled = true;
            // Only this listener advances matchedPairs, and it is reached only through a correct
            // reveal, so the counter equals the number of completed correct matches.
            MatchingFragment.this.matchedPairs = MatchingFragment.this.matchedPairs + 1;
            // Five pairs start on screen and three wait in each pool, so matches one to three each
            // refill the columns; from the fourth match both pools are empty, matches four to
            // seven just return, and the eighth also passes the size check and opens a result
            // dialog.
            if (MatchingFragment.this.rightPool.size() == 0 && MatchingFragment.this.leftPool.size() == 0) {
                if (MatchingFragment.this.matchedPairs == MatchingFragment.this.wordPairs.size()) {
                    // Here correctCount equals the eight completed matches; with two wrong tries
                    // netScore is 6, totalAttempts 10 and successRate 8 / 10 * 100 = 80.0, which
                    // selects the medium dialog.
                    MatchingFragment.this.netScore = MatchingFragment.this.correctCount - MatchingFragment.this.wrongCount;
                    MatchingFragment.this.totalAttempts = MatchingFragment.this.correctCount + MatchingFragment.this.wrongCount;
                    MatchingFragment.this.successRate =  (MatchingFragment.this.correctCount / MatchingFragment.this.totalAttempts) * 100.0;
                    // The result dialog depends on correct minus wrong matches
                    if (MatchingFragment.this.netScore.doubleValue() >= 7.0d) {
                        showHighScoreResult();
                    }
                    if (MatchingFragment.this.netScore.doubleValue() >= 4.0d && MatchingFragment.this.netScore.doubleValue() < 7.0d) {
                        showMediumScoreResult();
                    }
                    if (MatchingFragment.this.netScore.doubleValue() < 4.0d) {
                        showLowScoreResult();
                    }
                }
                return;
            }
            // Both pools are filled and emptied together, so when this line is reached each of
            // them still has at least one pair for appendButtonPair to take.
            MatchingFragment.this.appendButtonPair();
        }

        /**
         * Builds and shows the dialog for a net score of 7 or more, fills its counts and labels,
         * starts the two counting threads, and wires the retry and exit buttons.
         */
        private void showHighScoreResult() {
            // Inflated with a null root because the view becomes the dialog's content; the cast
            // means the root of result_card_high must be a CardView or a ClassCastException is
            // thrown.
            View cardFirst = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.result_card_high, null);
            // All three result layouts must define these same ids, since the three result methods
            // look them up identically and differ only in the title view id.
            resultCard = (CardView) cardFirst.findViewById(R.id.result_card_2);
            cardTwo = (CardView) cardFirst.findViewById(R.id.card_second_2);
            cardThree = (CardView) cardFirst.findViewById(R.id.card_third_2);
            cardFour = (CardView) cardFirst.findViewById(R.id.card_fourth_2);
            cardFive = (CardView) cardFirst.findViewById(R.id.card_fifth_2);
            cardSix = (CardView) cardFirst.findViewById(R.id.card_sixth_2);
            retryButton = (Button) cardFirst.findViewById(R.id.continue_button_3);
            exitButton = (Button) cardFirst.findViewById(R.id.exit_button_2);
            firstResultText = (TextView) cardFirst.findViewById(R.id.title_view_a);
            attemptsLabel = (TextView) cardFirst.findViewById(R.id.total_attempts_label_2);
            matchedLabel = (TextView) cardFirst.findViewById(R.id.correct_label_2);
            mismatchedLabel = (TextView) cardFirst.findViewById(R.id.wrong_label_2);
            successLabel = (TextView) cardFirst.findViewById(R.id.success_rate_label_2);
            previousSuccessLabel = (TextView) cardFirst.findViewById(R.id.previous_rate_label_2);
            totalValue = (TextView) cardFirst.findViewById(R.id.total_count_text_2);
            correctValue = (TextView) cardFirst.findViewById(R.id.correct_count_view_2);
            wrongValue = (TextView) cardFirst.findViewById(R.id.wrong_count_view_2);
            scoreText = (TextView) cardFirst.findViewById(R.id.progress_text_2);
            previousRateText = (TextView) cardFirst.findViewById(R.id.previous_percent_text_2);
            progressBar = (ProgressBar) cardFirst.findViewById(R.id.progress_bar_3);
            previousProgressBar = (ProgressBar) cardFirst.findViewById(R.id.previous_progress_bar_2);
            // The counts are whole-number doubles, so with at most two fraction digits a value
            // such as 10.0 prints as "10"; the format follows the default locale.
            numberFormat.setMaximumFractionDigits(2);
            // Assigned to resultDialog as well as a final local, because the button listeners
            // below need the local and onDestroyView needs the field.
            final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
            dialog.setContentView(cardFirst);
            // A transparent window background lets the card layout's own shape show instead of the
            // dialog window's default background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String formattedTotal = numberFormat.format(totalAttempts);
            String formattedCorrect = numberFormat.format(correctCount);
            String formattedWrong = numberFormat.format(wrongCount);
            totalValue.setText(formattedTotal);
            correctValue.setText(formattedCorrect);
            wrongValue.setText(formattedWrong);
            attemptsLabel.setText("Toplam Deneme Sayısı");
            matchedLabel.setText("Doğru Eşleştirme Sayısı");
            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
            successLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
            // The theme is read again from preferences here rather than relying on the field, so
            // the dialog matches whatever value is stored when the round ends.
            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
            if (themeMode == 0) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(mDrawable);
                firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            } else if (themeMode == 1) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(mDrawable);
                firstResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            }
            // Counts score up one step at a time on a background thread and hands each step to
            // uiHandler, because the progress bar, text and preference writes are performed on the
            // handler's thread.
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        // score is an int compared with the Double rate, so it stops at the rate
                        // rounded up: 80.0 stops at 80, while 8 of 11 attempts gives 72.73 and
                        // stops at 73.
                        if (!(score < successRate)) {
                            return;
                        }
                        score++;
                        // A final copy is needed because the posted Runnable runs later, after
                        // score may already have advanced further.
                        final int shownScore = score;
                        uiHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(shownScore);
                                scoreText.setText(shownScore + "%");
                                // Every step writes score to both preference files, so after the
                                // last posted step the rounded rate is saved as the points value
                                // and as the previous rate for the next round.
                                savePoints();
                                savePreviousRate();
                            }
                        });
                        try {
                            // A zero-millisecond sleep adds no deliberate pause, so how quickly
                            // the bar fills depends on how fast the handler works through the
                            // posted steps.
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            // uiHandler delivers the counting thread's writes through the looper of the thread
            // that built the fragment; when that is the main thread, which also runs this
            // listener, none of those writes can land before this method returns, so savedRate
            // still holds the previous round's rate, or 0 on the first round.
            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
            final int savedRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", 0);
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        // previousRateProgress starts at 0 and rises to savedRate; a stored rate
                        // of 0 makes this thread end at once and leaves the previous bar empty.
                        if (previousRateProgress >= savedRate) {
                            return;
                        }
                        previousRateProgress++;
                        final int shownPreviousRateProgress = previousRateProgress;
                        previousRateHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                previousRateText.setText(shownPreviousRateProgress + "%");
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
            // Back presses and outside taps cannot close the dialog, so only the retry and exit
            // buttons close it.
            dialog.setCancelable(false);
            dialog.show();
            // Retry stores this dialog's color value, sends the round-finished broadcast and
            // closes the dialog, while the host activity stays open.
            retryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // savedColor must be set before saveColor runs, because saveColor writes
                    // whatever the field holds.
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_yuksek);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_yuksek);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                    // Exit does the same saving and broadcasting as retry, then also finishes the
                    // host activity.
                    MatchingFragment.this.getActivity().finish();
                }
            });
        }

        /**
         * Builds the dialog for a net score from 4 up to but not including 7, using
         * result_card_mid and the title view title_view_b; otherwise it runs the same steps as the
         * high-score method.
         */
        private void showMediumScoreResult() {
            View cardSecond = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.result_card_mid, null);
            resultCard = (CardView) cardSecond.findViewById(R.id.result_card_2);
            cardTwo = (CardView) cardSecond.findViewById(R.id.card_second_2);
            cardThree = (CardView) cardSecond.findViewById(R.id.card_third_2);
            cardFour = (CardView) cardSecond.findViewById(R.id.card_fourth_2);
            cardFive = (CardView) cardSecond.findViewById(R.id.card_fifth_2);
            cardSix = (CardView) cardSecond.findViewById(R.id.card_sixth_2);
            retryButton = (Button) cardSecond.findViewById(R.id.continue_button_3);
            exitButton = (Button) cardSecond.findViewById(R.id.exit_button_2);
            secondResultText = (TextView) cardSecond.findViewById(R.id.title_view_b);
            attemptsLabel = (TextView) cardSecond.findViewById(R.id.total_attempts_label_2);
            matchedLabel = (TextView) cardSecond.findViewById(R.id.correct_label_2);
            mismatchedLabel = (TextView) cardSecond.findViewById(R.id.wrong_label_2);
            successLabel = (TextView) cardSecond.findViewById(R.id.success_rate_label_2);
            previousSuccessLabel = (TextView) cardSecond.findViewById(R.id.previous_rate_label_2);
            totalValue = (TextView) cardSecond.findViewById(R.id.total_count_text_2);
            correctValue = (TextView) cardSecond.findViewById(R.id.correct_count_view_2);
            wrongValue = (TextView) cardSecond.findViewById(R.id.wrong_count_view_2);
            scoreText = (TextView) cardSecond.findViewById(R.id.progress_text_2);
            previousRateText = (TextView) cardSecond.findViewById(R.id.previous_percent_text_2);
            progressBar = (ProgressBar) cardSecond.findViewById(R.id.progress_bar_3);
            previousProgressBar = (ProgressBar) cardSecond.findViewById(R.id.previous_progress_bar_2);
            numberFormat.setMaximumFractionDigits(2);
            // Like the high-score dialog, it is also stored in resultDialog so onDestroyView can
            // close it.
            final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
            dialog.setContentView(cardSecond);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String formattedTotal = numberFormat.format(totalAttempts);
            String formattedCorrect = numberFormat.format(correctCount);
            String formattedWrong = numberFormat.format(wrongCount);
            totalValue.setText(formattedTotal);
            correctValue.setText(formattedCorrect);
            wrongValue.setText(formattedWrong);
            attemptsLabel.setText("Toplam Deneme Sayısı");
            matchedLabel.setText("Doğru Eşleştirme Sayısı");
            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
            successLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
            if (themeMode == 0) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(mDrawable);
                secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            } else if (themeMode == 1) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(mDrawable);
                secondResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            }
            // The same rounded-up counting loop as in the high-score dialog; score is still a
            // field here, so the loop continues from whatever value it already holds.
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (!(score < successRate)) {
                            return;
                        }
                        score++;
                        final int shownScore = score;
                        uiHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(shownScore);
                                scoreText.setText(shownScore + "%");
                                savePoints();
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
            }).start();
            // Reads the previous rate before any of the counting thread's posted writes can run,
            // as in the high-score dialog.
            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
            final int savedRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", 0);
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (previousRateProgress >= savedRate) {
                            return;
                        }
                        previousRateProgress++;
                        final int shownPreviousRateProgress = previousRateProgress;
                        previousRateHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                previousRateText.setText(shownPreviousRateProgress + "%");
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
                public void onClick(View v) {
                    // The medium dialog stores the renk_degeri_orta string as its color value.
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_orta);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_orta);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                    MatchingFragment.this.getActivity().finish();
                }
            });
        }

        /**
         * Builds the dialog for a net score below 4, using result_card_low and the title view
         * title_view_c, with the same counting, saving and button steps as the other two result
         * methods.
         */
        private void showLowScoreResult() {
            View cardThird = (CardView) LayoutInflater.from(MatchingFragment.this.getContext()).inflate(R.layout.result_card_low, null);
            resultCard = (CardView) cardThird.findViewById(R.id.result_card_2);
            cardTwo = (CardView) cardThird.findViewById(R.id.card_second_2);
            cardThree = (CardView) cardThird.findViewById(R.id.card_third_2);
            cardFour = (CardView) cardThird.findViewById(R.id.card_fourth_2);
            cardFive = (CardView) cardThird.findViewById(R.id.card_fifth_2);
            cardSix = (CardView) cardThird.findViewById(R.id.card_sixth_2);
            retryButton = (Button) cardThird.findViewById(R.id.continue_button_3);
            exitButton = (Button) cardThird.findViewById(R.id.exit_button_2);
            thirdResultText = (TextView) cardThird.findViewById(R.id.title_view_c);
            attemptsLabel = (TextView) cardThird.findViewById(R.id.total_attempts_label_2);
            matchedLabel = (TextView) cardThird.findViewById(R.id.correct_label_2);
            mismatchedLabel = (TextView) cardThird.findViewById(R.id.wrong_label_2);
            successLabel = (TextView) cardThird.findViewById(R.id.success_rate_label_2);
            previousSuccessLabel = (TextView) cardThird.findViewById(R.id.previous_rate_label_2);
            totalValue = (TextView) cardThird.findViewById(R.id.total_count_text_2);
            correctValue = (TextView) cardThird.findViewById(R.id.correct_count_view_2);
            wrongValue = (TextView) cardThird.findViewById(R.id.wrong_count_view_2);
            scoreText = (TextView) cardThird.findViewById(R.id.progress_text_2);
            previousRateText = (TextView) cardThird.findViewById(R.id.previous_percent_text_2);
            progressBar = (ProgressBar) cardThird.findViewById(R.id.progress_bar_3);
            previousProgressBar = (ProgressBar) cardThird.findViewById(R.id.previous_progress_bar_2);
            numberFormat.setMaximumFractionDigits(2);
            // A cast failure in the inflate above or a missing id in result_card_low would stop
            // this method before the dialog is created.
            final Dialog dialog = resultDialog = new Dialog(MatchingFragment.this.getContext(), R.style.sonuc_dialog_tema);
            dialog.setContentView(cardThird);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String formattedTotal = numberFormat.format(totalAttempts);
            String formattedCorrect = numberFormat.format(correctCount);
            String formattedWrong = numberFormat.format(wrongCount);
            totalValue.setText(formattedTotal);
            correctValue.setText(formattedCorrect);
            wrongValue.setText(formattedWrong);
            attemptsLabel.setText("Toplam Deneme Sayısı");
            matchedLabel.setText("Doğru Eşleştirme Sayısı");
            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
            successLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
            themeMode = themePrefs.getInt("temaDegistirDeger", 0);
            if (themeMode == 0) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(mDrawable);
                thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            } else if (themeMode == 1) {
                Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(mDrawable);
                thirdResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            }
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (!(score < successRate)) {
                            return;
                        }
                        score++;
                        final int shownScore = score;
                        uiHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(shownScore);
                                scoreText.setText(shownScore + "%");
                                savePoints();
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
            }).start();
            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
            final int savedRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", 0);
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (previousRateProgress >= savedRate) {
                            return;
                        }
                        previousRateProgress++;
                        final int shownPreviousRateProgress = previousRateProgress;
                        previousRateHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                previousRateText.setText(shownPreviousRateProgress + "%");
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
                public void onClick(View v) {
                    // The low dialog stores the same renk_degeri_orta string as the medium dialog.
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_orta);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    savedColor = MatchingFragment.this.getResources().getString(R.string.renk_degeri_orta);
                    saveColor();
                    broadcastRoundFinished();
                    dialog.dismiss();
                    MatchingFragment.this.getActivity().finish();
                }
            });
        }

        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Colors the left button of a wrong pair during its reveal, then restores it and drops it from
     * the selection so the player can choose again.
     */
    class WrongLeftRevealListener implements Animator.AnimatorListener {
        private final Button button;

        WrongLeftRevealListener(Button button) {
            this.button = button;
        }

        /**
         * Tinting at animation start means the wrong color appears as the reveal circle begins to
         * grow from the touch point.
         */
        public void onAnimationStart(Animator animator) {
            if (MatchingFragment.this.themeMode == 0) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.yanlis_renk_acik)));
            } else if (MatchingFragment.this.themeMode == 1) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.yanlis_renk_koyu)));
            }
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            // The normal tint is the same for both theme values, so no theme check is needed when
            // restoring.
            button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
            MatchingFragment.this.leftButton = null;
            // Both wrong listeners set inputEnabled back to true; the two reveals have the same
            // 400 ms duration, so input reopens as they finish.
            MatchingFragment.this.inputEnabled = true;
        }

        public void onAnimationCancel(Animator animator) {
        }
    }

    /**
     * Mirrors WrongLeftRevealListener for the right button; the two together clear both halves of
     * the selection after a wrong try.
     */
    class WrongRightRevealListener implements Animator.AnimatorListener {
        private final Button button;

        WrongRightRevealListener(Button button) {
            this.button = button;
        }

        public void onAnimationStart(Animator animator) {
            if (MatchingFragment.this.themeMode == 0) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.yanlis_renk_acik)));
            } else if (MatchingFragment.this.themeMode == 1) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.yanlis_renk_koyu)));
            }
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
            // Together with the left listener, this leaves leftButton and rightButton both null,
            // so the next tap starts a new selection.
            MatchingFragment.this.rightButton = null;
            MatchingFragment.this.inputEnabled = true;
        }

        public void onAnimationCancel(Animator animator) {
        }
    }

    /**
     * Tints the left button of a correct pair and, when its reveal ends, starts the slide-out that
     * leads to ResultAnimatorListener.
     */
    class CorrectLeftRevealListener implements Animator.AnimatorListener {
        private final Button button;

        CorrectLeftRevealListener(Button button) {
            this.button = button;
        }

        public void onAnimationStart(Animator animator) {
            if (MatchingFragment.this.themeMode == 0) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.dogru_renk_acik)));
            } else if (MatchingFragment.this.themeMode == 1) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.dogru_renk_koyu)));
            }
        }

        public void onAnimationEnd(Animator animator) {
            // Only the left reveal's end starts the slide-out, so the result step runs once per
            // match even though two reveals play.
            slideOutAndShowResult();
        }

        public void onAnimationCancel(Animator animator) {

        }

        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Only tints the right button of a correct pair; its end callback is left empty because the
     * left listener already drives what follows.
     */
    class CorrectRightRevealListener implements Animator.AnimatorListener {
        private final Button button;

        CorrectRightRevealListener(Button button) {
            this.button = button;
        }

        public void onAnimationStart(Animator animator) {
            if (MatchingFragment.this.themeMode == 0) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.dogru_renk_acik)));
            } else if (MatchingFragment.this.themeMode == 1) {
                button.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.dogru_renk_koyu)));
            }
        }

        public void onAnimationCancel(Animator animator) {

        }

        public void onAnimationEnd(Animator animator) {

        }
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Left buttons get the screen width divided by 1.8, in pixels: a 1080-pixel-wide display gives
     * 600.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double)size.x) / 1.8d);
    }

    /**
     * Right buttons get the screen width divided by 2.5: a 1080-pixel-wide display gives 432, so
     * the two columns together use about 96 percent of the width before margins.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double)size.x) / 2.5d);
    }

    /**
     * Right-column height is the screen height divided by 7.1: a 2340-pixel-tall display gives 329
     * pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double)size.y) / 7.1d);
    }
    /**
     * Builds the round once the host activity exists: it creates the pairs, fills both columns
     * with five shuffled buttons each, and slides them in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is kept across activity recreation, so the round state in its
        // fields survives a configuration change.
        setRetainInstance(true);
        // The columns are looked up through the activity rather than the fragment view, so the
        // layout containing these ids must already be attached to the activity by this point.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // wordPairs is the fixed list of all pairs; the two pools are the queues that supply new
        // buttons to the left and right columns.
        wordPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // The third argument is the pair id that both buttons of the pair later carry as their
        // tag; the ids 0 to 7 are unique.
        wordPairs.add(new PhrasePair("denken über", "bir şeyi düşünmek", 0));
        wordPairs.add(new PhrasePair("Angst haben vor", "bir şeyden korkmak", 1));
        wordPairs.add(new PhrasePair("sich entschuldigen für", "bir şey için özür dilemek", 2));
        wordPairs.add(new PhrasePair("sich treffen mit", "birisiyle buluşmak", 3));
        wordPairs.add(new PhrasePair("aufhören mit", "bir şeyi bırakmak", 4));
        wordPairs.add(new PhrasePair("sich gewöhnen an", "bir şeye alışmak", 5));
        wordPairs.add(new PhrasePair("sich kümmern um", "bir şeyle meşgul olmak", 6));
        wordPairs.add(new PhrasePair("sich konzentrieren auf", "bir şeye konsantre olmak", 7));

        // Both pools hold the same PhrasePair objects but are shuffled separately, so the two
        // sides of a pair may appear in their columns at different times.
        for (PhrasePair pair : (List<PhrasePair>) wordPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes are computed once and reused by appendButtonPair and by the slide animations,
        // whose offsets are 1.5 times these widths.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(leftPool);
        // Exactly five buttons are taken from the head of each pool and removed, leaving three per
        // pool; animateButtonsIn depends on this count through its 4 - i indexing.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((PhrasePair) this.leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the integer resources are applied as raw
            // pixel values.
            params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Only themeMode values 0 and 1 style the button; any other value leaves the
            // platform's default button look.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // Both buttons of a pair carry the same pair id as tag
            button.setTag(Integer.valueOf(((PhrasePair) leftPool.get(0)).getId()));
            // A left button reports to leftColumnClickListener; the column of the tapped button
            // decides which selection field it fills.
            button.setOnClickListener(leftColumnClickListener);
            // The touch listener runs before the click is delivered and records where the finger
            // is, which later becomes the center of the reveal circle.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);

            // Removing the head after reading both its text and its id keeps the next iteration on
            // a fresh pair.
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((PhrasePair) this.rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            // Only the right buttons get a fixed height; the initial left buttons size to their
            // text within the fixed width.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(Integer.valueOf(((PhrasePair) rightPool.get(0)).getId()));
            button.setOnClickListener(rightColumnClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);

            rightPool.remove(0);
        }

        // Started only after all ten buttons exist, since the slide-in reads the children of both
        // columns.
        animateButtonsIn();
    }

    /**
     * Slides the five starting buttons of each column in from outside the screen edge, staggering
     * the timing so they arrive at different moments.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Indexing with 4 - i walks from the bottom child up: child 4 takes 400 ms and child 0
            // takes 680 ms, so the bottom button lands first.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // The start offset is 1.5 times the width off the left edge: for a 600-pixel button,
            // -900 pixels moving to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            // Right buttons start the same relative distance off the right edge and move left to
            // their place.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Adds the next queued pair as a new button at the top of each column; it needs both pools
     * non-empty, which ResultAnimatorListener checks before calling it.
     */
    private void appendButtonPair() {
        Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((PhrasePair) this.leftPool.get(0)).getLeftText());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // setMinHeight takes pixels, so added left buttons are at least 100 pixels tall, unlike
        // the initial left buttons.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);

        newLeftButton.setTextSize(13);

        if (themeMode == 0) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
        newLeftButton.setLayoutParams(params);
        newLeftButton.setGravity(Gravity.CENTER);

        // The tag is read from the same pool head as the text, so text and id always belong to the
        // same pair.
        newLeftButton.setTag(Integer.valueOf(((PhrasePair) leftPool.get(0)).getId()));
        newLeftButton.setOnClickListener(leftColumnClickListener);
        newLeftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top; matched buttons stay in the column as GONE
        // children, so the child count keeps growing while the visible count stays at five.
        leftColumn.addView(newLeftButton, 0);

        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // New buttons slide in over 700 ms, longer than the initial stagger, from 1.5 widths off
        // screen.
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Removing only after the button is built keeps get(0) pointing at the same pair for all
        // reads above.
        leftPool.remove(0);

        Button newRightButton = new Button(getContext());
        newRightButton.setText(((PhrasePair) this.rightPool.get(0)).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            newRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(this.getResources().getInteger(R.integer.buton_margin_sol_alt), this.getResources().getInteger(R.integer.buton_margin_ust), this.getResources().getInteger(R.integer.buton_margin_sag), this.getResources().getInteger(R.integer.buton_margin_sol_alt));
        newRightButton.setLayoutParams(params);
        newRightButton.setTextSize(13);

        newRightButton.setTag(Integer.valueOf(((PhrasePair) rightPool.get(0)).getId()));
        newRightButton.setOnClickListener(rightColumnClickListener);
        newRightButton.setOnTouchListener(touchListener);
        // The right button also goes to the top, but its pair is picked independently, so the two
        // new buttons are not necessarily partners.
        rightColumn.addView(newRightButton, 0);

        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(newRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();

        rightPool.remove(0);
    }

    /**
     * Slides the two matched buttons off their outer edges in 300 ms and then hands control to
     * ResultAnimatorListener.
     */
    private void slideOutAndShowResult() {
        // Reads the selection fields rather than parameters; they stay set because input is
        // disabled and nothing clears them until the listener ends.
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(leftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(rightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftSlide, rightSlide);
        // The interpolator and duration set on the AnimatorSet override the values of both child
        // animators, so the two slides run in step.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new ResultAnimatorListener());
        animatorSet.start();
    }

    /**
     * Plays a circular reveal on both selected buttons, centered on the last touch point, with
     * listeners that show the correct color and then start the slide-out.
     */
    private void revealCorrectMatch(Button leftButton, Button rightButton) {
        // The radius is the left button's diagonal, which reaches every corner from any center
        // inside it: a 600 by 329 button gives about 684 pixels.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY come from the second tapped button and are relative to that view, yet
        // the same point centers the reveal on both buttons.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // The two listeners split the work: the left one tints and starts the slide-out, the right
        // one only tints.
        leftReveal.addListener(new CorrectLeftRevealListener(leftButton));
        rightReveal.addListener(new CorrectRightRevealListener(rightButton));

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Plays the same reveal as a correct match, but its listeners show the wrong color and then
     * restore both buttons and clear the selection.
     */
    private void revealWrongMatch(Button leftButton, Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        // Each wrong listener clears only its own side's selection field and re-enables input.
        leftReveal.addListener(new WrongLeftRevealListener(leftButton));
        rightReveal.addListener(new WrongRightRevealListener(rightButton));

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Sends through LocalBroadcastManager. A receiver must register for this exact action and
     * read the extra under this key, whose value is always the string "1".
     */
    private void broadcastRoundFinished() {
        // LocalBroadcastManager delivers the intent only to receivers registered in this same app
        // process.
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current score as the points value; it is called on every counting step, so the
     * last stored value is the final rounded rate.
     */
    private void savePoints() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri3", score);
        // commit writes synchronously and returns whether it succeeded; the result is ignored, and
        // each counting step waits for its write.
        editor.commit();
    }

    /**
     * Stores the current score as the previous rate, which the next result dialog reads to fill
     * its second progress bar.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Writes savedColor as a string to its own preference file; the result buttons call it only
     * after setting savedColor.
     */
    private void saveColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri3", savedColor);
        editor.commit();
    }

    /**
     * Reads the stored theme value before onActivityCreated styles any buttons, with 0 as the
     * default when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatedView = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return inflatedView;
    }

    TextView totalValue;

    /**
     * Raw lists of PhrasePair objects, so every read from them is cast to PhrasePair at the call
     * site.
     */
    private List leftPool;
    private List rightPool;
    private List wordPairs;
    /**
     * Last touch position in the touched view's coordinates, overwritten on every touch event and
     * read when a reveal starts.
     */
    private int touchX;
    private int touchY;
    /**
     * The current selection in each column; null means nothing is selected on that side, and both
     * being set triggers a comparison.
     */
    private Button leftButton;
    private Button rightButton;
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    String savedColor;
    /**
     * Boxed counters incremented by 1.0 on each comparison; each update unboxes the value and
     * stores a new Double.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    /**
     * Shared by all three result methods; each one sets the two-digit fraction limit again before
     * formatting.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Counts correct matches after their slide-out ends; compared with the size of wordPairs, 8,
     * to decide when the round is over.
     */
    private int matchedPairs = 0;
    /**
     * False from the moment a pair is compared until a reveal or slide-out listener finishes, so
     * taps made during animations are ignored.
     */
    private boolean inputEnabled = true;
    private Button retryButton;
    private Button exitButton;
    SharedPreferences prefs;
    /**
     * Written by the counting thread and read by the posted Runnables and the save methods, so the
     * value saved can be ahead of the step shown on screen.
     */
    int score = 0;
    int previousRateProgress = 0;
    /**
     * Both handlers are created with the fragment and bound to the looper of the thread that
     * constructs it; all UI updates from the counting threads go through them.
     */
    private Handler uiHandler = new Handler();
    private Handler previousRateHandler = new Handler();
    public TextView firstResultText;
    public TextView secondResultText;
    public TextView thirdResultText;
    public TextView attemptsLabel;
    public TextView matchedLabel;
    public TextView mismatchedLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    /**
     * Records the touch point on every event before the click fires; the logged action codes 0, 1
     * and 2 are MotionEvent's down, up and move.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent e) {
            MatchingFragment.this.touchX = (int) e.getX();
            MatchingFragment.this.touchY = (int) e.getY();
            switch (e.getAction()) {
                case 0:
                    Log.i("BoardFragment", "touched down");
                    break;
                case 1:
                    Log.i("BoardFragment", "touched up");
                    break;
                case 2:
                    Log.i("BoardFragment", "moving: (" + MatchingFragment.this.touchX + ", " + MatchingFragment.this.touchY + ")");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still gets its press
            // state and click.
            return false;
        }
    };
    /**
     * Handles taps on right-column buttons: with a left button already chosen it compares the
     * pair, otherwise it moves the right-side highlight to the tapped button.
     */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Taps during any reveal or slide-out are dropped here without changing the selection.
            if (!inputEnabled) {
                return;
            }
            if (leftButton != null) {
                rightButton = (Button) v;
                // == compares the Integer tags as objects; Integer.valueOf returns the same cached
                // instance for values from -128 to 127, so ids 0 to 7 compare equal exactly when
                // they match.
                if (leftButton.getTag() == rightButton.getTag()) {
                    // Input stays off until the reveal listeners finish, so a second comparison
                    // cannot start while one is animating.
                    inputEnabled = false;
                    revealCorrectMatch(leftButton, rightButton);
                    correctCount = correctCount + 1.0D;
                }
                else {
                    inputEnabled = false;
                    revealWrongMatch(leftButton, rightButton);
                    wrongCount = wrongCount + 1.0D;
                }
                // Kept current after every try; ResultAnimatorListener computes it again from the
                // same counters at the end of the round.
                netScore = correctCount - wrongCount;
                return;
            }
            // No left button is chosen yet, so this tap only changes the right-side selection: the
            // previously selected right button, if any, returns to the normal tint and the tapped
            // one is highlighted.
            if (themeMode == 0) {
                // Tapping the already selected button resets and then re-highlights the same view,
                // so it stays selected.
                if (rightButton != null) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    rightButton = (Button) v;
                }
                else {
                    rightButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }
            }
            else if (themeMode == 1)
                if (rightButton != null) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    rightButton = (Button) v;
                }
                else {
                    rightButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }
        }
    };

    /**
     * Mirror of rightColumnClickListener for the left column: with a right button already chosen
     * it compares the pair, otherwise it moves the left-side highlight.
     */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            // Either order of taps works, because each listener checks the other side's selection
            // first.
            if (rightButton != null) {
                leftButton = (Button) v;
                if (leftButton.getTag() == rightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(leftButton, rightButton);
                    correctCount = correctCount + 1.0d;
                }
                else {
                    inputEnabled = false;
                    revealWrongMatch(leftButton, rightButton);
                    wrongCount = wrongCount + 1.0d;
                }
                netScore = correctCount - wrongCount;
                return;
            }
            // Only themeMode values 0 and 1 change the highlight; with any other value the tapped
            // button is not stored as the left selection either.
            if (MatchingFragment.this.themeMode == 0) {
                if (MatchingFragment.this.leftButton != null) {
                    MatchingFragment.this.leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                    MatchingFragment.this.leftButton = (Button) v;
                } else {
                    MatchingFragment.this.leftButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                }
            } else if (MatchingFragment.this.themeMode == 1) {
                if (MatchingFragment.this.leftButton != null) {
                    MatchingFragment.this.leftButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                    MatchingFragment.this.leftButton = (Button) v;
                } else {
                    MatchingFragment.this.leftButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                }
            }
        }
    };

    /**
     * Dismisses the result dialog when the fragment's view goes away, so the dialog window does
     * not stay attached to a view that is being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resultDialog stays null until the last match is made, so there is nothing to dismiss
        // before that.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
