/*
 * Runs a sentence-matching game. onActivityCreated fills two column layouts with five buttons
 * each, drawn from separately shuffled copies of six SentencePair entries, and tags each button
 * with its pair's id. A tap in one column and then a tap in the other compares the two tags. A hit
 * plays a reveal, slides both buttons away and feeds in the one remaining pair; a miss flashes
 * both buttons and clears the selection. The selection fields, inputEnabled and the correct and
 * wrong counters are shared by the click listeners and the animation callbacks, and inputEnabled
 * stays false from the second tap until the animation ends. Once all six pairs are matched, the
 * correct-minus-wrong difference picks one of three result dialogs, which count up the success
 * percentage on worker threads, store it in SharedPreferences as the next round's previous rate,
 * and on either button store a colour name and send a local broadcast.
 */
package app.matching23;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;
import android.content.Context;

/**
 * Holds all game state in instance fields. Click listeners, animator callbacks and, for the two
 * percent counters, background threads all write to them.
 */
public class MatchingFragment extends Fragment {
    /**
     * Looked up in onActivityCreated through the activity's view tree. Buttons are added to these
     * two layouts and later hidden inside them.
     */
    private LinearLayout topRowLayout, bottomRowLayout;
    /**
     * Raw lists of SentencePair. allPairs holds all six, and each pool holds the pairs whose
     * button for that column is not on screen yet. Both pools start with six entries, lose five at
     * setup and lose the last one in addButtonPair, so their sizes are always equal.
     */
    private List allPairs, topRowPool, bottomRowPool;
    /**
     * Last touch position on the tapped button, in that button's own coordinates. It is used as
     * the centre of the circular reveals.
     */
    private int touchX, touchY;
    /**
     * Current selection in each column, or null when nothing is picked. Once both are set a
     * comparison is running, and they keep their values until its animation callbacks clear them.
     */
    private Button selectedTopButton, selectedBottomButton;
    /**
     * Pixel sizes taken from the display, computed once in onActivityCreated and reused for refill
     * buttons and for slide distances.
     */
    private int topButtonWidth, bottomButtonWidth, buttonHeight;
    /**
     * Set false when a second button is tapped and set true again only by the end callbacks of the
     * resulting animation, so taps made during an animation are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs that have slid off screen. The game ends when it equals allPairs.size(),
     * which is six.
     */
    private int matchedCount = 0;
    /**
     * Whole-percent step of the success counter. A worker thread advances it, and saveScore and
     * saveSuccessRate store its current value. It starts at 0.
     */
    int scoreCount = 0;
    /**
     * Step of the previous-rate counter, advanced the same way for the second progress bar.
     */
    int previousPercentCount = 0;
    /**
     * Theme selector read from the temaDegistir preferences. 0 and 1 pick the resource variants
     * ending in _acik and _koyu; any other value skips those styling steps.
     */
    int themeMode;
    /**
     * Each Handler created with no arguments posts to the looper of the thread that constructs the
     * fragment. The counting threads use these handlers to hand their view updates over to that
     * thread.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * Boxed doubles. wrongCount and correctCount start at 0.0 and grow by one per attempt.
     * scoreDifference is set after each attempt, and totalAttempts and successPercent stay null
     * until the last pair slides out.
     */
    public Double totalAttempts, successPercent, scoreDifference, wrongCount = 0.0, correctCount = 0.0;
    /**
     * Label views of the result dialog that is currently shown. resultTitle, resultTitleB and
     * resultTitleC come from the high, mid and low layouts.
     */
    public TextView wrongLabel, correctLabel, previousSuccessRateLabel, successRateLabel;
    public TextView totalAttemptsLabel, resultTitle, resultTitleB, resultTitleC;
    /**
     * Colour string that saveColorChoice stores. A result dialog button sets it just before the
     * save.
     */
    String savedColorName;
    SharedPreferences preferences;
    /**
     * Card views of the current result dialog. Each dialog method rebinds them from its own
     * inflated layout.
     */
    CardView resultCard, statsCardTop, statsCardMiddle, statsCardBottom, statsCardExtra, statsCardFooter;
    /**
     * Bars and texts of the current result dialog. The posted counting steps update them.
     */
    ProgressBar progressBar, previousProgressBar;
    TextView totalAttemptsText, correctCountText, wrongCountText, progressPercentText, previousPercentText;
    private Button retryButton, finishButton;
    /**
     * Uses the default locale. The dialogs cap it at two fraction digits, and because its minimum
     * fraction digits is zero, whole counts such as 6.0 print as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * A touch listener runs before the button's click handling for the same gesture. So by the
     * time a click listener runs, touchX and touchY hold the release point on the tapped button.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String tag;
            // Only down, up and move are logged; every other action returns without logging.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tag = "touched down";
                    break;
                case MotionEvent.ACTION_UP:
                    tag = "touched up";
                    break;
                case MotionEvent.ACTION_MOVE:
                    tag = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", tag);
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still runs.
            return false;
        }
    };

    /**
     * Handles taps in the bottom-row column. If a top button is already selected, the tap
     * completes an attempt; otherwise it only moves the bottom highlight.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            // The tapped button becomes the bottom selection, so both animations and their end
            // callbacks can reach both buttons through the fields.
            if (selectedTopButton != null) {
                selectedBottomButton = (Button) view;
                // Both buttons of a pair carry the same id tag
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedTopButton, selectedBottomButton);
                    // Counted at tap time, before the animation. The pair leaves the screen only
                    // when the slide-out that follows the reveal finishes.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedTopButton, selectedBottomButton);
                    wrongCount++;
                }
                // Kept current after every attempt. The end-of-game code computes it again before
                // it picks a dialog.
                scoreDifference = correctCount - wrongCount;
                // Returns without changing the tint here, because the reveal animations recolour
                // both buttons.
                return;
            }
            // No top selection, so this tap only highlights. A previously highlighted bottom
            // button goes back to the normal tint first, so at most one bottom button stays
            // highlighted. Tapping the same button again resets it and tints it again, and it
            // stays selected.
            switch (themeMode) {
                case 0:
                    if (selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedBottomButton = (Button) view;
                        return;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    break;
                case 1:
                    if (selectedBottomButton != null) {
                        selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedBottomButton = (Button) view;
                        return;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                    break;
                default:
                    // With a theme value other than 0 or 1, the tap selects nothing.
                    return;
            }
            // Reached only for the first highlight in this column; a switch of selection has
            // already returned above.
            selectedBottomButton = (Button) view;
        }
    };

    /**
     * Mirror of bottomClickListener with the roles swapped. A tap here completes an attempt if a
     * bottom button is selected, and otherwise moves the top highlight.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            // Both listeners pass the top button first to the animation methods, which the
            // wrong-pair callbacks rely on when they clear the fields.
            if (selectedBottomButton != null) {
                selectedTopButton = (Button) view;
                // Both buttons of a pair carry the same id tag
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedTopButton, selectedBottomButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedTopButton, selectedBottomButton);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
                return;
            }
            // Same highlight rules as the bottom column: reset the old top highlight, tint the new
            // one and keep one top selection.
            switch (themeMode) {
                case 0:
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedTopButton = (Button) view;
                        return;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    break;
                case 1:
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedTopButton = (Button) view;
                        return;
                    } else {
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                    break;
                default:
                    return;
            }
            selectedTopButton = (Button) view;
        }
    };
    /**
     * Last result dialog built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Screen height divided by 7.1 and truncated; a display 1920 pixels high gives 270. It calls
     * getActivity, so it needs the fragment to be attached.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1d);
    }

    /**
     * Screen width divided by 1.8; a display 1080 pixels wide gives 600. Used for top-row buttons
     * and their slide distance.
     */
    private int computeButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8d);
    }

    /**
     * Screen width divided by 2.5; 1080 gives 432. Used for bottom-row buttons and their slide
     * distance.
     */
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5d);
    }

    /**
     * Slides the freshly added buttons into place. Top-row buttons come from the left and
     * bottom-row ones from the right, each starting 1.5 of its width away from its resting
     * position.
     */
    private void animateRowsIn() {
        for (int i = 0; i < topRowLayout.getChildCount(); i++) {
            // Index 4 - i walks the five children backwards, so the last-added button gets the
            // shortest run. Child 4 takes 400 ms and child 0 takes 400 + 4 * 70 = 680 ms. The
            // index math matches the five children onActivityCreated adds.
            Button button = (Button) topRowLayout.getChildAt(4 - i);
            // With a topButtonWidth of 600 the start offset is -900 pixels. The animation ends at
            // translation 0, the button's layout position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -topButtonWidth * 1.5f, 0.0f);
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < bottomRowLayout.getChildCount(); i++) {
            Button button = (Button) bottomRowLayout.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", bottomButtonWidth * 1.5f, 0.0f);
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Moves a correctly matched pair off screen, the top button to the left and the bottom one to
     * the right, then either refills the columns or ends the game. It is called from the end of
     * the correct-pair reveal, while both selection fields still hold the matched buttons.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(selectedTopButton, "translationX", 0f, -topButtonWidth * 1.5f);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(selectedBottomButton, "translationX", 0f, bottomButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(topAnim, bottomAnim);
        set.setInterpolator(new LinearInterpolator());
        // Both moves run together for 300 ms at a constant rate.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of the layout pass, so the rest of each column closes
                // the gap. The buttons stay children of their layouts.
                selectedBottomButton.setVisibility(View.GONE);
                selectedTopButton.setVisibility(View.GONE);
                // The selections are cleared and input re-enabled only here, after the pair is
                // gone, so no tap can start a new attempt during the slide.
                selectedTopButton = null;
                selectedBottomButton = null;
                inputEnabled = true;
                matchedCount++;
                // Both pools are empty when no pair is left to feed in. They empty together
                // because they always have equal sizes, so the first match uses up the last pair
                // and every later match reaches this branch.
                if (bottomRowPool.size() == 0 && topRowPool.size() == 0) {
                    // The pools are empty but pairs are still on screen, so nothing happens until
                    // the next match.
                    if (matchedCount != allPairs.size()) {
                        return;
                    }
                    // By now correctCount is 6, because each correct tap leads to exactly one
                    // slide-out and matchedCount has reached 6. The difference is therefore 6
                    // minus the wrong count; for example, 2 wrong attempts give 4.
                    scoreDifference = correctCount - wrongCount;
                    // Wrong attempts count in the total as well: 6 correct and 2 wrong give 8
                    // attempts.
                    totalAttempts = correctCount + wrongCount;
                    // 6 / 8 * 100 gives 75.0 percent, and 6 correct with 1 wrong give 6 / 7 * 100,
                    // about 85.71.
                    successPercent = (correctCount / totalAttempts) * 100.0d;
                    // The result dialog depends on correct minus wrong matches
                    if (scoreDifference >= 5.0d) {
                        showHighScoreDialog();
                    }
                    if (scoreDifference >= 3.0d && scoreDifference < 5.0d) {
                        showMidScoreDialog();
                    }
                    if (scoreDifference < 3.0d) {
                        showLowScoreDialog();
                        return;
                    }
                    return;
                }
                // Pairs remain in the pools, so one more pair is fed into the columns.
                addButtonPair();
            }

            // Builds and shows the result dialog for a difference of 5 or more. It binds the views
            // of result_card_high to the shared fields, fills in the counts and labels, styles
            // them for themeMode, starts two counting threads for the bars and wires up the two
            // buttons.
            private void showHighScoreDialog() {
                // Inflated with no parent, so the layout's root is cast to CardView and then
                // handed to the dialog as its content view.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, (ViewGroup) null);
                resultCard = dialogView.findViewById(R.id.result_card_2);
                statsCardTop = dialogView.findViewById(R.id.card_second_2);
                statsCardMiddle = dialogView.findViewById(R.id.card_third_2);
                statsCardBottom = dialogView.findViewById(R.id.card_fourth_2);
                statsCardExtra = dialogView.findViewById(R.id.card_fifth_2);
                statsCardFooter = dialogView.findViewById(R.id.card_sixth_2);
                retryButton = dialogView.findViewById(R.id.continue_button_3);
                finishButton = dialogView.findViewById(R.id.exit_button_2);
                resultTitle = dialogView.findViewById(R.id.title_view_a);
                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);
                totalAttemptsText = dialogView.findViewById(R.id.total_count_text_2);
                correctCountText = dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountText = dialogView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
                progressBar = dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);
                // The cap is set on every dialog build. It limits the decimals shown for the
                // counts, which are whole numbers here.
                numberFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                // A transparent window background leaves only the card's own drawable visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);
                totalAttemptsText.setText(totalAttemptsFormatted);
                correctCountText.setText(correctFormatted);
                wrongCountText.setText(wrongFormatted);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");
                // Read again here so the dialog follows the current preference. This also updates
                // the field that the click listeners and animations use.
                themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
                switch (themeMode) {
                    case 0:
                        Drawable resultCardLight = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(resultCardLight);
                        resultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable resultCardDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(resultCardDark);
                        resultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                // The count-up runs on a fresh thread that only posts view updates, so the loop
                // itself never touches the views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops at the first whole number not below successPercent, so
                        // 85.71 counts up to 86. Thread.sleep(0) adds no delay, and the posts are
                        // queued as fast as the loop runs. Each posted step shows the value it
                        // reached.
                        while (scoreCount < successPercent) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreCount);
                                    progressPercentText.setText(shownScoreCount + "%");
                                    // Each step stores the field's current value in two preference
                                    // files. After the last step both hold the final whole
                                    // percent, and the previous-rate file is what the next dialog
                                    // reads.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Reads the key that saveSuccessRate writes. The value is whatever is stored at
                // this moment, or 0 when the key does not exist.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", Context.MODE_PRIVATE);
                final int previousSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from previousPercentCount up to the stored rate. A stored 75
                        // gives 75 posted steps from a counter at 0, each updating the second bar
                        // and its text.
                        while (previousPercentCount < previousSuccessRate) {
                            previousPercentCount++;
                            final int shownPreviousPercentCount = previousPercentCount;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCount);
                                    previousPercentText.setText(shownPreviousPercentCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Not cancelable, so the back key and taps outside leave it open and only the two
                // buttons below close it.
                dialog.setCancelable(false);
                dialog.show();
                // Stores the high colour string, sends the result broadcast and closes the dialog,
                // leaving the game screen as it is.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                // Does the same as the other button, then also finishes the host activity.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showHighScoreDialog for a difference from 3 up to below 5. It uses the
            // result_card_mid layout, the resultTitleB field and the renk_degeri_orta colour
            // string.
            private void showMidScoreDialog() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, (ViewGroup) null);
                resultCard = dialogView.findViewById(R.id.result_card_2);
                statsCardTop = dialogView.findViewById(R.id.card_second_2);
                statsCardMiddle = dialogView.findViewById(R.id.card_third_2);
                statsCardBottom = dialogView.findViewById(R.id.card_fourth_2);
                statsCardExtra = dialogView.findViewById(R.id.card_fifth_2);
                statsCardFooter = dialogView.findViewById(R.id.card_sixth_2);
                retryButton = dialogView.findViewById(R.id.continue_button_3);
                finishButton = dialogView.findViewById(R.id.exit_button_2);
                // Only the title id and title field differ from the high-score card; the other
                // view ids are the same in all three layouts.
                resultTitleB = dialogView.findViewById(R.id.title_view_b);
                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);
                totalAttemptsText = dialogView.findViewById(R.id.total_count_text_2);
                correctCountText = dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountText = dialogView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
                progressBar = dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);
                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);
                totalAttemptsText.setText(totalAttemptsFormatted);
                correctCountText.setText(correctFormatted);
                wrongCountText.setText(wrongFormatted);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");
                themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
                switch (themeMode) {
                    case 0:
                        Drawable resultCardLight = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(resultCardLight);
                        resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable resultCardDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(resultCardDark);
                        resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                // Counts up to successPercent as in the high-score dialog. For example, 6 correct
                // out of 8 attempts gives 75.0, which is 75 steps from a counter at 0.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (scoreCount < successPercent) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreCount);
                                    progressPercentText.setText(shownScoreCount + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Same previous-rate read as in the high-score dialog.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", Context.MODE_PRIVATE);
                final int previousSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentCount < previousSuccessRate) {
                            previousPercentCount++;
                            final int shownPreviousPercentCount = previousPercentCount;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCount);
                                    previousPercentText.setText(shownPreviousPercentCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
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
                        // Stores renk_degeri_orta as the colour name before broadcasting and
                        // closing.
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps for a difference below 3, using the result_card_low layout and the
            // resultTitleC field. Its buttons store renk_degeri_orta, the same string the mid
            // dialog stores.
            private void showLowScoreDialog() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, (ViewGroup) null);
                resultCard = dialogView.findViewById(R.id.result_card_2);
                statsCardTop = dialogView.findViewById(R.id.card_second_2);
                statsCardMiddle = dialogView.findViewById(R.id.card_third_2);
                statsCardBottom = dialogView.findViewById(R.id.card_fourth_2);
                statsCardExtra = dialogView.findViewById(R.id.card_fifth_2);
                statsCardFooter = dialogView.findViewById(R.id.card_sixth_2);
                retryButton = dialogView.findViewById(R.id.continue_button_3);
                finishButton = dialogView.findViewById(R.id.exit_button_2);
                resultTitleC = dialogView.findViewById(R.id.title_view_c);
                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);
                totalAttemptsText = dialogView.findViewById(R.id.total_count_text_2);
                correctCountText = dialogView.findViewById(R.id.correct_count_view_2);
                wrongCountText = dialogView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = dialogView.findViewById(R.id.progress_text_2);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);
                progressBar = dialogView.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar_2);
                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);
                String correctFormatted = numberFormat.format(correctCount);
                String wrongFormatted = numberFormat.format(wrongCount);
                totalAttemptsText.setText(totalAttemptsFormatted);
                correctCountText.setText(correctFormatted);
                wrongCountText.setText(wrongFormatted);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");
                themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
                switch (themeMode) {
                    case 0:
                        Drawable resultCardLight = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(resultCardLight);
                        resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable resultCardDark = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(resultCardDark);
                        resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 6 correct and 4 wrong give exactly 60.0, so the loop stops
                        // at 60. 6 correct out of 11 gives about 54.55, so it stops at 55.
                        while (scoreCount < successPercent) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScoreCount);
                                    progressPercentText.setText(shownScoreCount + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", Context.MODE_PRIVATE);
                final int previousSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousPercentCount < previousSuccessRate) {
                            previousPercentCount++;
                            final int shownPreviousPercentCount = previousPercentCount;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCount);
                                    previousPercentText.setText(shownPreviousPercentCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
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
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorChoice();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Flags a mismatched pair. Each button plays a 400 ms circular reveal in the wrong-answer
     * tint, then goes back to the normal tint and drops out of the selection. Both reveals start
     * at the last touch point, which is in the tapped button's coordinates but is applied to both
     * buttons.
     */
    private void animateWrongPair(Button firstButton, Button secondButton) {
        // The diagonal of the first button, so a circle starting at any point inside that button
        // grows to cover all of it. A 600 by 270 pixel button gives about 658.
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0.0f, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0.0f, finalRadius);
        anim1.setDuration(400L);
        anim2.setDuration(400L);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set when the reveal starts, so the growing circle shows the new
                // colour.
                switch (themeMode) {
                    case 0:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        return;
                    case 1:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // firstButton is always the top selection, because both click listeners pass
                // selectedTopButton first. Together with the second callback this leaves nothing
                // selected in either column, so the user picks two new buttons.
                selectedTopButton = null;
                inputEnabled = true;
            }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                    case 0:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        return;
                    case 1:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedBottomButton = null;
                inputEnabled = true;
            }
        });
        // Started back to back with the same duration, so both buttons flash together.
        anim1.start();
        anim2.start();
    }

    /**
     * Flags a matched pair with the same kind of reveal, in the correct-answer tint. Only the
     * first reveal's end starts the slide-out; both reveals get the same 400 ms duration and are
     * started one after the other.
     */
    private void animateCorrectPair(Button firstButton, Button secondButton) {
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0.0f, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0.0f, finalRadius);
        anim1.setDuration(400L);
        anim2.setDuration(400L);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                    case 0:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        return;
                    case 1:
                        firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Input stays disabled here; slideOutSelectedButtons turns it back on once the
                // pair is off screen.
                slideOutSelectedButtons();
            }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                switch (themeMode) {
                    case 0:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        return;
                    case 1:
                        secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        return;
                    default:
                        return;
                }
            }

            // Nothing to do here, because the slide-out is driven only by the first button's
            // reveal.
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Feeds one pair into the columns after a match. It takes the head of each pool, builds a
     * styled button for it, inserts the button at the start of its column, slides it in over 700
     * ms and removes that pool entry. Both pools must be non-empty, and slideOutSelectedButtons
     * calls this only when they are.
     */
    private void addButtonPair() {
        Button newTopButton = new Button(getContext());
        // The top button shows the top-row text. The two pools were shuffled separately, so the
        // new top and bottom buttons need not belong to the same pair.
        newTopButton.setText(((SentencePair) topRowPool.get(0)).getTopRowText());
        newTopButton.setAllCaps(false);
        newTopButton.setWidth(topButtonWidth);
        // The new top button gets a minimum height of 100 pixels, while the new bottom button
        // below gets the fixed buttonHeight.
        newTopButton.setMinHeight(100);
        newTopButton.setElegantTextHeight(true);
        newTopButton.setTextSize(13.0f);
        switch (themeMode) {
            case 0:
                newTopButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newTopButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                newTopButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newTopButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        ViewGroup.MarginLayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        newTopButton.setLayoutParams(topParams);
        newTopButton.setGravity(Gravity.CENTER);
        // The tag is the pair id boxed with Integer.valueOf, the object the click listeners
        // compare.
        newTopButton.setTag(Integer.valueOf(((SentencePair) topRowPool.get(0)).getId()));
        newTopButton.setOnClickListener(topClickListener);
        newTopButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in its column, ahead of the buttons still on screen.
        topRowLayout.addView(newTopButton, 0);

        ObjectAnimator topAnim = ObjectAnimator.ofFloat(newTopButton, "translationX", -topButtonWidth * 1.5f, 0.0f);
        topAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        topAnim.setDuration(700L);
        topAnim.start();

        // Removed only after the text and tag have been read from index 0.
        topRowPool.remove(0);
        Button newBottomButton = new Button(getContext());
        newBottomButton.setText(((SentencePair) bottomRowPool.get(0)).getBottomRowText());
        newBottomButton.setAllCaps(false);
        newBottomButton.setWidth(bottomButtonWidth);
        newBottomButton.setHeight(buttonHeight);
        switch (themeMode) {
            case 0:
                newBottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newBottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                newBottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newBottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        ViewGroup.MarginLayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));
        newBottomButton.setLayoutParams(bottomParams);
        newBottomButton.setTextSize(13.0f);
        newBottomButton.setTag(Integer.valueOf(((SentencePair) bottomRowPool.get(0)).getId()));
        newBottomButton.setOnClickListener(bottomClickListener);
        newBottomButton.setOnTouchListener(touchListener);
        bottomRowLayout.addView(newBottomButton, 0);
        // Starts 1.5 bottom widths to the right, 648 pixels for a 432-pixel width.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(newBottomButton, "translationX", bottomButtonWidth * 1.5f, 0.0f);
        bottomAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomAnim.setDuration(700L);
        bottomAnim.start();
        bottomRowPool.remove(0);
    }

    /**
     * Sends an in-app broadcast through LocalBroadcastManager with a fixed action and an extra set
     * to "1". Only receivers registered with LocalBroadcastManager for this action receive it.
     */
    private void sendResultBroadcast() {
        Intent returnIntent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder25");
        returnIntent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger25", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(returnIntent);
    }

    /**
     * commit writes to disk synchronously, and this is called from every posted counting step.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti25", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri25", scoreCount);
        editor.commit();
    }

    /**
     * Stores scoreCount under the same file and key that the dialogs read as the previous rate,
     * and leaves the preferences field pointing at that file.
     */
    private void saveSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", scoreCount);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani25", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColorName, which the dialog button sets just before calling this.
     */
    private void saveColorChoice() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet25", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri25", savedColorName);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Sets up a round. It builds the six pairs, puts each into both pools, shuffles the pools
     * separately, turns the first five entries of each into buttons and slides them in. One entry
     * stays in each pool for the first refill. It relies on themeMode from onCreate and on the
     * column layouts already being in the activity.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Asks the framework to keep this fragment instance, with its fields, when the activity is
        // recreated.
        setRetainInstance(true);
        // Looked up through the activity, so these ids must be in the activity's view tree when
        // this callback runs.
        topRowLayout = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        bottomRowLayout = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        allPairs = new ArrayList();
        topRowPool = new ArrayList();
        bottomRowPool = new ArrayList();
        // Each pair's id ends up as the tag of both its buttons, so ids must differ between pairs
        // and stay between -128 and 127 for the == tag check to match.
        allPairs.add(new SentencePair("Der Mann ist sehr müde. Ich habe heute den Mann angerufen.", "Der Mann, den ich heute angerufen habe, ist sehr müde.", 0));
        allPairs.add(new SentencePair("Das ist mein bester Freund. Ich treffe ihn jeden Samstag im Café.", "Das ist mein bester Freund, den ich jeden Samstag im Café treffe.", 1));
        allPairs.add(new SentencePair("Das ist die Französin. Ich kann sie leider nicht verstehen.", "Das ist die Französin, die ich leider nicht verstehen kann.", 2));
        allPairs.add(new SentencePair("Das ist das Buch. Ich habe es gestern gekauft.", "Das ist das Buch, das ich gestern gekauft habe.", 3));
        allPairs.add(new SentencePair("Das sind die Bücher. Wir haben sie lange Zeit gesucht.", "Das sind die Bücher, die wir lange Zeit gesucht haben.", 4));
        allPairs.add(new SentencePair("Das ist das Kind. Angela holt das Kind jeden Nachmittag ab.", "Das ist das Kind, das Angela jeden Nachmittag abholt.", 5));
        // Both pools receive the same pair objects.
        Iterator it = allPairs.iterator();
        while (it.hasNext()) {
            SentencePair pair = (SentencePair) it.next();
            topRowPool.add(pair);
            bottomRowPool.add(pair);
        }
        // Computed before any button is built, because both loops below and later refills use
        // these sizes.
        topButtonWidth = computeButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffled before the buttons are built, so both the five top-row buttons shown and the
        // leftover entry are random.
        Collections.shuffle(topRowPool);
        // Five of the six pairs, so topRowPool keeps one entry after this loop.
        for (int i = 0; i < 5; i++) {
            Button newTopButton = new Button(getContext());
            newTopButton.setText(((SentencePair) topRowPool.get(0)).getTopRowText());
            newTopButton.setAllCaps(false);
            newTopButton.setWidth(topButtonWidth);
            newTopButton.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            newTopButton.setLayoutParams(topParams);
            newTopButton.setTextSize(13.0f);
            newTopButton.setGravity(Gravity.CENTER);
            switch (themeMode) {
                case 0:
                    newTopButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    newTopButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    newTopButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    newTopButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            newTopButton.setTag(Integer.valueOf(((SentencePair) topRowPool.get(0)).getId()));
            newTopButton.setOnClickListener(topClickListener);
            newTopButton.setOnTouchListener(touchListener);
            // Appended in order, so child 0 is the first shuffled entry.
            topRowLayout.addView(newTopButton);
            // Removing index 0 each pass makes get(0) the next entry on the following pass.
            topRowPool.remove(0);
        }
        // Shuffled on its own, so the bottom column's order is independent of the top one, and the
        // pair left over here can differ from the top's leftover.
        Collections.shuffle(bottomRowPool);
        for (int i2 = 0; i2 < 5; i2++) {
            Button newBottomButton = new Button(getContext());
            newBottomButton.setText(((SentencePair) bottomRowPool.get(0)).getBottomRowText());
            newBottomButton.setAllCaps(false);
            newBottomButton.setWidth(bottomButtonWidth);
            ViewGroup.MarginLayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));
            newBottomButton.setLayoutParams(bottomParams);
            newBottomButton.setHeight(buttonHeight);
            newBottomButton.setTextSize(13.0f);
            switch (themeMode) {
                case 0:
                    newBottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    newBottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    newBottomButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    newBottomButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            newBottomButton.setTag(Integer.valueOf(((SentencePair) bottomRowPool.get(0)).getId()));
            newBottomButton.setOnClickListener(bottomClickListener);
            newBottomButton.setOnTouchListener(touchListener);
            bottomRowLayout.addView(newBottomButton);
            bottomRowPool.remove(0);
        }
        // Starts the entrance animation once both columns hold all five buttons.
        animateRowsIn();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read once, before any button is styled; the value is 0 when the preference is absent.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_matching_2, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog so its window does not outlive the fragment's views,
        // then drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
