/*
 * Runs a matching exercise that pairs ten German sentences with their Turkish translations across
 * two columns of buttons, then scores the attempt and shows a result dialog. onActivityCreated
 * fills each column with five buttons drawn from its own shuffled queue. The click listeners hold
 * one selection per column; once both sides are chosen they compare the buttons' tags and start a
 * correct or wrong reveal animation with input switched off. A correct reveal leads to
 * finishRound, which slides the pair away, adds one new button to each column while the queues
 * last, and after the tenth match computes the score and picks one of three dialogs. Each dialog
 * counts its percentages up on background threads that post to handlers and stores the result in
 * SharedPreferences, where the next finished round reads it back as the previous rate.
 */
package app.matching7;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;
import static android.view.View.GONE;

/**
 * Holds all game state in fields shared by the click listeners, the animator callbacks and the
 * result dialogs. Nothing is locked, and the only fields written from extra threads are scoreCount
 * and previousSuccessCount, which the dialog threads increment.
 */
public class MatchingFragment extends Fragment {

    /**
     * Both columns are looked up through the activity in onActivityCreated. addPairButtons inserts
     * at index 0, so later buttons appear at the top of a column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds the ten SentencePair entries as raw objects, cast on every read. Its size is the
     * number of matches finishRound waits for before scoring.
     */
    private List allPairs;
    /**
     * Each queue holds the entries whose side has not been shown yet, and index 0 is the next one
     * drawn. Both start with all ten entries, lose five in onActivityCreated and then one each per
     * addPairButtons call, so their lengths always stay equal.
     */
    private List germanQueue;
    private List turkishQueue;

    /**
     * Last touch position inside the touched button, written by touchListener before the click
     * arrives and used as the centre of both reveal circles.
     */
    private int touchX;
    private int touchY;

    /**
     * The chosen button in each column, or null when none is chosen. Both are non-null only from a
     * comparing click until the wrong-reveal listeners or finishRound clear them, and input stays
     * off for that whole time.
     */
    private Button leftSelection;
    private Button rightSelection;

    /**
     * Pixel sizes computed once from the display in onActivityCreated. The widths also set the
     * slide distance, 1.5 times a button's width, so a button starts or ends fully off screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Kept as Double so finishRound can divide and subtract them directly. Each comparing click
     * adds 1 to exactly one of correctCount and wrongCount.
     */
    public  Double correctCount = 0.0;
    /**
     * Set in finishRound after the last match as correctCount / totalAttempts * 100, for example
     * 10 correct of 13 gives 76.92. The score thread counts up to it.
     */
    public  Double successRate;

    public  Double wrongCount = 0.0;
    /**
     * correctCount plus wrongCount, computed only in finishRound when the exercise ends.
     */
    public  Double totalAttempts;

    private Button retryButton;
    private Button exitButton;

    /**
     * correctCount minus wrongCount. It is refreshed after each comparison and again in
     * finishRound, where the limits 9 and 5 choose the dialog.
     */
    public Double netScore;

    /**
     * Set to false by a comparing click, so any taps during the reveal and slide return at once.
     * It is set back when a wrong reveal ends or when finishRound's slide ends.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per finished slide-out. Only when it reaches the size of allPairs does
     * finishRound score and show a dialog.
     */
    private int matchedCount = 0;

    /**
     * These dialog views are rebound by whichever result method inflates its layout, so they point
     * into the latest dialog only.
     */
    TextView scoreProgressText;
    TextView previousSuccessProgressText;

    ProgressBar scoreProgressBar;
    ProgressBar previousScoreProgressBar;


    TextView wrongCountView;

    TextView correctCountView;
    TextView totalAttemptsView;

    /**
     * Uses the default locale. The result methods set at most two fraction digits before
     * formatting; whole counts print without decimals, so 13.0 shows as "13".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Shared between a result thread, which increments it, and the posted UI code, which saves its
     * current value. It starts at 0 and nothing in this class resets it.
     */
    int scoreCount = 0;

    /**
     * Counter for the previous-rate bar, advanced by its own thread up to the value stored on
     * disk.
     */
    int previousSuccessCount = 0;

    CardView resultCard;

    public TextView excellentResultText;
    public TextView goodResultText;
    public TextView weakResultText;

    CardView statCardTwo;
    CardView statCardThree;
    CardView statCardFour;

    CardView statCardFive;
    CardView statCardSix;

    /**
     * Theme read from the temaDegistir preferences. Only 0 and 1 have styling branches; any other
     * value leaves the default look, and in the click listeners it also means a first tap records
     * no selection.
     */
    int themeIndex;

    /**
     * Text written by saveColor. The retry and exit handlers fill it from a string resource just
     * before they save it.
     */
    String savedColor;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousSuccessRateLabel;

    /**
     * Points at the preferences file that holds the previous success rate. The result methods
     * assign it before reading that rate, and saveSuccessRate assigns it as well.
     */
    SharedPreferences preferences;
    /**
     * Both handlers are created when the fragment object is built and are bound to that thread's
     * looper. The dialog threads post every UI change through them instead of touching views
     * themselves.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * The most recently shown result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Adds the next German and the next Turkish button at the top of their columns and slides each
     * in. It reads index 0 of both queues, so both must be non-empty; finishRound calls it only
     * while they are, and their equal lengths make one check enough. The two entries come from
     * separately shuffled queues, so the two new buttons need not be a pair.
     */
    private void addPairButtons() {

        //Bu kısımda ekran üzerinde almanca butonları oluşturuyoruz
        final Button leftButton = new Button(getContext());
        //Atamış olduğumuz değerlere göre sıralı metin kutuları yaratıyoruz
        leftButton.setText(((SentencePair) germanQueue.get(0)).getGerman());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons get a minimum height of 100 px here, while right buttons get the fixed
        // buttonHeight. The first five left buttons from onActivityCreated get neither.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

       // Theme 0 and theme 1 each set a background drawable and a text colour. Any other index
       // keeps the platform button look.
       if(themeIndex == 0){
           leftButton.setBackground( getResources().getDrawable(R.drawable.buttongithub));
           leftButton.setTextColor( getResources().getColor(R.color.DarkSlateGray));
       }else if(themeIndex == 1){
           leftButton.setBackground( getResources().getDrawable(R.drawable.buttongrimace));
           leftButton.setTextColor( getResources().getColor(R.color.Black));
       }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins( getResources().getInteger(R.integer.textViewMarginLeft), getResources().getInteger(R.integer.textViewMarginTop),  getResources().getInteger(R.integer.textViewMarginRight),  getResources().getInteger(R.integer.textViewMarginLeft));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);

        //Burada da mevcut nesnelerime tekrar taglarını tanıtıyoruz böylece eşleştirmelerin kontrolüne erişiyoruz
        leftButton.setTag(((SentencePair) germanQueue.get(0)).getId());
        // Bu şekilde herbir almanca butona tıklandığında ne yapacağımızı görebilmiş oluyoruz
        leftButton.setOnClickListener(leftColumnClickListener);
        // Bu işlem ise dokunmatik Button' la işlevsel olarak entegre hale getiriyoruz
        leftButton.setOnTouchListener(touchListener);
        //Ve sonrasında almaca ve türkçe görünüm gruplarını görüntüme ekliyoruz

        leftColumn.addView(leftButton,0);
        // The button starts 1.5 widths left of its place, for example -900 px for a 600 px width,
        // and eases back to 0 over 700 ms.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // The entry is removed only after its text and tag have both been read, so they come from
        // the same SentencePair.
        germanQueue.remove(0);

        final Button rightButton = new Button(getContext());
        // The Turkish text comes from turkishQueue's own head, not from the German entry added
        // above.
        rightButton.setText(((SentencePair) turkishQueue.get(0)).getTurkish());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if(themeIndex == 0){
            rightButton.setBackground( getResources().getDrawable(R.drawable.buttongithub));
            rightButton.setTextColor( getResources().getColor(R.color.DarkSlateGray));
        }else if(themeIndex == 1){
            rightButton.setBackground( getResources().getDrawable(R.drawable.buttongrimace));
            rightButton.setTextColor( getResources().getColor(R.color.Black));
        }
        LinearLayout.LayoutParams deneme = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deneme.setMargins(getResources().getInteger(R.integer.textViewMarginLeft), getResources().getInteger(R.integer.textViewMarginTop),  getResources().getInteger(R.integer.textViewMarginRight),  getResources().getInteger(R.integer.textViewMarginLeft));
        rightButton.setLayoutParams(deneme);

        rightButton.setTextSize(13);

        // The Turkish button is tagged with its own entry's id, which is what the click listeners
        // compare against the German tag.
        rightButton.setTag(((SentencePair) turkishQueue.get(0)).getId());
        rightButton.setOnClickListener(rightColumnClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton,0);
        // This is the mirror of the left slide: the button starts 1.5 widths to the right and
        // moves to 0.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        // Removing the head here keeps turkishQueue the same length as germanQueue.
        turkishQueue.remove(0);
    }

    /**
     * Button height is screen height divided by 7.1 and truncated, for example 1920 px gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);
    }

    /**
     * Left width is a fixed share of the screen width, for example 1080 / 1.8 = 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);
    }
    /**
     * Right width is screen width / 2.5, for example 432 px on a 1080 px screen. Together with the
     * left width that leaves 48 px for margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    private void animateButtonsIn() {
        // The first five buttons slide in from the bottom one upwards
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Indexing with 4 - i assumes each column holds exactly the five buttons
            // onActivityCreated adds. i = 0 is the bottom child with 400 ms and i = 4 is the top
            // child with 680 ms, so the bottom button arrives first.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            // Right buttons start 1.5 widths past the right side, matching the left column's
            // timing so both columns arrive row by row.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides the matched buttons out, the left one to the left and the right one to the right,
     * over 300 ms. When the slide ends, it either adds a new pair or, after the last match, scores
     * the exercise. It runs only from the end of the left correct-reveal, so leftSelection and
     * rightSelection are still set when it starts.
     */
    private void finishRound() {
        // Bu ekran da kaybolacak her bir düğmeden uzaklaşan işlemler
        ObjectAnimator leftSelectionAnimation = ObjectAnimator.ofFloat(leftSelection, "translationX", 0f, -leftButtonWidth * 1.5f);
        // Sağa doğru kaybolacak olan düğmeler
        ObjectAnimator rightSelectionAnimation = ObjectAnimator.ofFloat(rightSelection, "translationX", 0f, rightButtonWidth * 1.5f);
        // Both slides run together in one set, so a single end callback handles the cleanup.
        AnimatorSet animatorSet = new AnimatorSet();
        // Animaltöre halletmesini söylüyoruz
        animatorSet.playTogether(leftSelectionAnimation, rightSelectionAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {


            // Builds and shows the dialog for a net score of 9 or more. It binds the views, fills
            // in the counts, colours the texts by theme and starts the two counting threads. It
            // has to run after finishRound has set totalAttempts and successRate, because it
            // formats and counts from them.
            private void showExcellentResult() {
                View dialogView;
                // Inflated without a parent so it can become the dialog's whole content. The cast
                // requires the layout's root to be a CardView.
                dialogView = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.card_view_question_excellent_results_success, null);




                // The fields are rebound to this dialog's views; the threads and posted code below
                // update the bars through these fields.
                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardTwo = dialogView.findViewById(R.id.statCardTwo);
                statCardThree = dialogView.findViewById(R.id.statCardThree);
                statCardFour = dialogView.findViewById(R.id.statCardFour);
                statCardFive = dialogView.findViewById(R.id.statCardFive);
                statCardSix = dialogView.findViewById(R.id.statCardSix);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                excellentResultText = dialogView.findViewById(R.id.excellentResultText);

                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);

                totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                scoreProgressText = dialogView.findViewById(R.id.scoreProgressText);
                previousSuccessProgressText = dialogView.findViewById(R.id.previousSuccessProgressText);

                scoreProgressBar = dialogView.findViewById(R.id.scoreProgressBar);
                previousScoreProgressBar = dialogView.findViewById(R.id.previousScoreProgressBar);

                // Set before any formatting so fractional values show at most two decimals.
                numberFormat.setMaximumFractionDigits(2);
                // Kept in resultDialog as well so onDestroyView can close it if the view goes away
                // while it is showing.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedDialog);
                dialog.setContentView(dialogView);
                // The transparent window background leaves only the card's own drawable visible
                // behind the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are whole numbers, so with 10 correct and 3 wrong the views read
                // "13", "10" and "3".
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalAttemptsView.setText(formattedTotalAttempts);
                correctCountView.setText(formattedCorrectCount);
                wrongCountView.setText(formattedWrongCount);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here rather than taken from onCreate, so the dialog uses
                // the value stored at the moment it opens.
                SharedPreferences temaGetir = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = temaGetir.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergithub);
                    resultCard.setBackground(drawable);
                     excellentResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    correctMatchLabel . setTextColor(ColorStateList . valueOf(getResources().getColor(R.color.OrangeRed)));
                    wrongMatchLabel . setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    successRateLabel .setTextColor(ColorStateList .valueOf(getResources().getColor(R.color.OrangeRed)));
                    previousSuccessRateLabel . setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergrimace);
                    resultCard.setBackground(drawable);
                    excellentResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.DarkGray)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));


                }


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An int is counted up against a Double, so the loop stops at the first
                        // whole number not below successRate. For example, 76.92 ends at 77 and
                        // 100.0 ends at 100. Each step posts one UI update. The posted code shows
                        // the value its own step reached.
                        while (scoreCount < successRate) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;

                            // Use the runOnUiThread method or Handler to execute UI-related code
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCount);
                                    scoreProgressText.setText(shownScoreCount + "%");
                                    // saveScore and saveSuccessRate store the field scoreCount,
                                    // not shownScoreCount, so each call saves whatever count the
                                    // thread has reached by then. Each step commits twice, which
                                    // means 77 calls of each for a 76.92 rate.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });

                            try {
                                // A zero sleep adds no real delay, so the bar fills as fast as the
                                // posts are handled.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                // An interrupt is only printed, and the loop carries on counting.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();


                // This read must see the rate stored by an earlier round. The posted saves above
                // go through uiHandler's looper; if that is the thread running this method, none
                // of them can run until it returns, so this still reads the old value.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10",MODE_PRIVATE);
                // Retrieve the saved value as an integer
                final int savedPreviousSuccessRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", 0);


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts whole steps up to the stored int, for example 77 stored gives 77
                        // posts ending at 77%. With nothing stored the default 0 skips the loop,
                        // and the bar keeps its layout value.
                        while (previousSuccessCount < savedPreviousSuccessRate) {
                            previousSuccessCount++;
                            final int shownPreviousSuccessCount = previousSuccessCount;

                            // Uses the second handler; the posted code only draws the bar and text
                            // and saves nothing.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousScoreProgressBar.setProgress(shownPreviousSuccessCount);
                                    previousSuccessProgressText.setText(shownPreviousSuccessCount + "%");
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


                // With cancelable off, the back key and outside taps cannot close the dialog; only
                // retry or exit can.
                dialog.setCancelable(false);
                dialog.show();

                // Retry saves the colour string, sends the broadcast and closes the dialog, but
                // leaves the activity open.
                retryButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.excellentCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                // Exit does the same as retry and then also finishes the hosting activity.
                exitButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.excellentCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();

                    // finish comes after dismiss, so the dialog is already closed when the
                    // activity starts ending.
                    getActivity().finish();
                });
            }

            // Shown for a net score from 5 up to just below 9. The steps are the same as
            // showExcellentResult, but it uses the good layout, goodResultText and the
            // goodCardViewBackgroundColor string.
            private void showGoodResult() {
                View dialogView;
                dialogView = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.card_view_question_good_results_success, null);


                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardTwo = dialogView.findViewById(R.id.statCardTwo);
                statCardThree = dialogView.findViewById(R.id.statCardThree);
                statCardFour = dialogView.findViewById(R.id.statCardFour);
                statCardFive = dialogView.findViewById(R.id.statCardFive);
                statCardSix = dialogView.findViewById(R.id.statCardSix);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                goodResultText = dialogView.findViewById(R.id.goodResultText);

                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);

                totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                scoreProgressText = dialogView.findViewById(R.id.scoreProgressText);
                previousSuccessProgressText = dialogView.findViewById(R.id.previousSuccessProgressText);

                scoreProgressBar = dialogView.findViewById(R.id.scoreProgressBar);
                previousScoreProgressBar = dialogView.findViewById(R.id.previousScoreProgressBar);

                // Same formatting limit as in the other dialogs, set before the counts are
                // formatted.
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedDialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Example: 10 correct and 3 wrong give net 7, so this dialog opens showing "13",
                // "10" and "3".
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalAttemptsView.setText(formattedTotalAttempts);
                correctCountView.setText(formattedCorrectCount);
                wrongCountView.setText(formattedWrongCount);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences temaGetir = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = temaGetir.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergithub);
                    resultCard.setBackground(drawable);
                    goodResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    correctMatchLabel . setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    wrongMatchLabel . setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    successRateLabel .setTextColor(ColorStateList .valueOf(getResources().getColor(R.color.OrangeRed)));
                    previousSuccessRateLabel . setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergrimace);
                    resultCard.setBackground(drawable);
                    goodResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.DarkGray)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));


                }


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting as in showExcellentResult: the loop stops at the first
                        // whole number not below successRate, and the posted code shows the value
                        // its own step reached.
                        while (scoreCount < successRate) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;

                            // Use the runOnUiThread method or Handler to execute UI-related code
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCount);
                                    scoreProgressText.setText(shownScoreCount + "%");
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
                }).start();


                // As in showExcellentResult, this read comes before any of this round's posted
                // saves can run on uiHandler's looper.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10",MODE_PRIVATE);
                // Retrieve the saved value as an integer
                final int savedPreviousSuccessRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", 0);


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousSuccessCount < savedPreviousSuccessRate) {
                            previousSuccessCount++;
                            final int shownPreviousSuccessCount = previousSuccessCount;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousScoreProgressBar.setProgress(shownPreviousSuccessCount);
                                    previousSuccessProgressText.setText(shownPreviousSuccessCount + "%");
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


                // Again only the two buttons can close the dialog.
                dialog.setCancelable(false);
                dialog.show();

                // Retry stores the good colour string and sends the same broadcast as every other
                // result button.
                retryButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.goodCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                // Exit adds finishing the activity after the dialog is dismissed.
                exitButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.goodCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();

                    getActivity().finish();
                });
            }

            // Shown for a net score below 5, with the weak layout and weakResultText. Its buttons
            // store the same goodCardViewBackgroundColor string that showGoodResult uses.
            private void showWeakResult() {
                View dialogView;
                dialogView = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.card_view_question_weak_results_success, null);


                resultCard = dialogView.findViewById(R.id.resultCard);
                statCardTwo = dialogView.findViewById(R.id.statCardTwo);
                statCardThree = dialogView.findViewById(R.id.statCardThree);
                statCardFour = dialogView.findViewById(R.id.statCardFour);
                statCardFive = dialogView.findViewById(R.id.statCardFive);
                statCardSix = dialogView.findViewById(R.id.statCardSix);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                weakResultText = dialogView.findViewById(R.id.weakResultText);

                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctMatchLabel = dialogView.findViewById(R.id.correctMatchLabel);
                wrongMatchLabel = dialogView.findViewById(R.id.wrongMatchLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousSuccessRateLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);

                totalAttemptsView = dialogView.findViewById(R.id.totalAttemptsView);
                correctCountView = dialogView.findViewById(R.id.correctCountView);
                wrongCountView = dialogView.findViewById(R.id.wrongCountView);
                scoreProgressText = dialogView.findViewById(R.id.scoreProgressText);
                previousSuccessProgressText = dialogView.findViewById(R.id.previousSuccessProgressText);

                scoreProgressBar = dialogView.findViewById(R.id.scoreProgressBar);
                previousScoreProgressBar = dialogView.findViewById(R.id.previousScoreProgressBar);

                // Same two-digit limit, needed because successRate-based values can be fractional.
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedDialog);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Example: 10 correct and 6 wrong give net 4 and a rate of 62.5, so this dialog
                // shows "16", "10" and "6".
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

                totalAttemptsView.setText(formattedTotalAttempts);
                correctCountView.setText(formattedCorrectCount);
                wrongCountView.setText(formattedWrongCount);
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences temaGetir = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = temaGetir.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergithub);
                    resultCard.setBackground(drawable);
                     weakResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    correctMatchLabel . setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    wrongMatchLabel . setTextColor(ColorStateList.valueOf(getResources() .getColor(R.color.OrangeRed)));
                    successRateLabel .setTextColor(ColorStateList .valueOf(getResources().getColor(R.color.OrangeRed)));
                    previousSuccessRateLabel . setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.OrangeRed)));

                } else if (themeIndex == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bordergrimace);
                    resultCard.setBackground(drawable);
                    weakResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.DarkGray)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));


                }


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting as in showExcellentResult: the loop stops at the first
                        // whole number not below successRate, and the posted code shows the value
                        // its own step reached.
                        while (scoreCount < successRate) {
                            scoreCount++;
                            final int shownScoreCount = scoreCount;

                            // Use the runOnUiThread method or Handler to execute UI-related code
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCount);
                                    scoreProgressText.setText(shownScoreCount + "%");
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
                }).start();


                // As in the other dialogs, this reads the previous rate before this round's posted
                // saves overwrite the same key.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10",MODE_PRIVATE);
                // Retrieve the saved value as an integer
                final int savedPreviousSuccessRate = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", 0);


// Update the progress bar in a separate thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousSuccessCount < savedPreviousSuccessRate) {
                            previousSuccessCount++;
                            final int shownPreviousSuccessCount = previousSuccessCount;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousScoreProgressBar.setProgress(shownPreviousSuccessCount);
                                    previousSuccessProgressText.setText(shownPreviousSuccessCount + "%");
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


                // Cancel is turned off here as well, so the outcome is always recorded through
                // saveColor and the broadcast.
                dialog.setCancelable(false);
                dialog.show();

                // Writes the good colour resource, matching showGoodResult's buttons.
                retryButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.goodCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();
                });

                // Exit closes the dialog and then ends the hosting activity.
                exitButton.setOnClickListener(v -> {
                    savedColor = getResources().getString(R.string.goodCardViewBackgroundColor);
                    saveColor();
                    sendResultBroadcast();
                    dialog.dismiss();

                    getActivity().finish();
                });
            }

            // Nothing needs to happen when the slide begins, because input was already switched
            // off by the click.
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE removes the matched buttons from layout, so the buttons below move up into
                // the space.
                rightSelection.setVisibility(GONE);
                leftSelection.setVisibility(GONE);
                // Clearing both selections first means the next tap starts a fresh selection
                // instead of comparing against a removed button.
                leftSelection = null;
                rightSelection = null;
                // Input is turned back on before any new buttons slide in, so a tap during their
                // 700 ms slide is already accepted.
                inputEnabled = true;
                // Counts this match. With five queue entries per column, matches 1 to 5 each add a
                // pair, matches 6 to 9 only shrink the board, and match 10 triggers scoring.
                matchedCount += 1;
                // The queues shrink in step, so both are empty exactly when either one is.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    // An empty queue alone is not enough, because the last five pairs are still on
                    // screen after the queues run out.
                    if (matchedCount == allPairs.size()) {
                        // Example: 10 correct and 1 wrong give netScore 9, totalAttempts 11 and
                        // successRate 90.909…, which the bar counts up to 91.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens: 9 and up is excellent, 5 to below 9 is good,
                        // and below 5 is weak.
                        if(netScore >= 9) {
                            showExcellentResult();
                        }
                        if(netScore >= 5  && netScore < 9) {
                            showGoodResult();
                        }
                        if(netScore < 5) {
                            showWeakResult();
                        }

                    }
                }

                else {
                    // Refills each column with one button while the queues still hold entries.
                    addPairButtons();
                }
            }

            // By the Animator contract a cancel is followed by onAnimationEnd, so the cleanup
            // above still runs.
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Started only after the listener is attached, so the end callback cannot be missed.
        animatorSet.start();
    }

    /**
     * Flashes both chosen buttons with a circular reveal in the wrong-match colour, then restores
     * their tint. The two end listeners clear the selections and switch input back on, so after a
     * wrong guess both sides have to be chosen again.
     */
    private void animateWrongMatch(Button leftButton, final Button rightButton) {
        // Calculate the maximum radius for the circular reveal animation
        float screenDiagonal = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Create the circular reveal animator for the left button
        Animator revealAnimatorLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, screenDiagonal);

        // Create the circular reveal animator for the right button
        Animator revealAnimatorRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, screenDiagonal);

        // Set the duration for both animations
        float animationDuration = 400;
        // Both reveals last 400 ms and start back to back, so they end at nearly the same time.
        revealAnimatorLeft.setDuration((long) animationDuration);
        revealAnimatorRight.setDuration((long) animationDuration);

        // Add a listener to handle animation completion for the left button
        revealAnimatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is applied when the reveal starts, so the circle grows over the button
                // in the new colour. Themes other than 0 and 1 get no tint.
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.WinEgdeHighlightTransparentWhite)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.MenuTransparentGray)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the button to the unselected tint used by the selection code, ending the
                // highlight from its earlier selection.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                // Each listener clears only its own side and re-enables input, so the two ends
                // together restore the idle state.
                leftSelection = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Add a listener to handle animation completion for the right button
        revealAnimatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.WinEgdeHighlightTransparentWhite)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.MenuTransparentGray)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The right button gets the same unselected tint, so no highlight is left behind.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                // rightSelection is cleared as well, so the next tap on either side starts a new
                // pair.
                rightSelection = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Start both animations
        revealAnimatorLeft.start();
        // Both reveals start in the same frame, so the two buttons flash together.
        revealAnimatorRight.start();
    }


    /**
     * Reveals both buttons in the correct-match colour. When the left reveal ends it hands over to
     * finishRound, and input stays off until that slide finishes.
     */
    private void animateCorrectMatch(Button leftButton, final Button rightButton) {
// Calculate the maximum radius for the circular reveal animation
        float screenDiagonal = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Create the circular reveal animator for the left button
        Animator revealAnimatorLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, screenDiagonal);

        // Create the circular reveal animator for the right button
        Animator revealAnimatorRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, screenDiagonal);

        // Set the duration for both animations
        float animationDuration = 400;
        revealAnimatorLeft.setDuration((long) animationDuration);
        revealAnimatorRight.setDuration((long) animationDuration);

        // Add a listener to handle animation completion for the left button
        revealAnimatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    // The correct colour has a light and a dark variant for the two themes.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.dogru_renk_acik)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left reveal continues the flow, so finishRound runs once per match. The
                // right reveal's end listener does nothing.
                finishRound();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Add a listener to handle animation completion for the right button
        revealAnimatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    // The right button is tinted like the left so the pair shows as matched.
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.dogru_renk_acik)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Start both animations
        revealAnimatorLeft.start();
        // Both reveals use the same 400 ms, so the right reveal finishes at about the time
        // finishRound begins its slide.
        revealAnimatorRight.start();
    }


    /**
     * Sends an intent with this action string and the extra set to "1" through
     * LocalBroadcastManager. A receiver must register the same action string to get it. It is
     * sent from every retry and exit click.
     */
    private void sendResultBroadcast() {
        // Verinizi veya mesajınızı saptayın
        String dogruana = "almancaA2_2Unite13EslestirmeTestiDegerGonder10";
        String deger = "1";

        // Intent oluşturun ve verinizi ekleyin
        Intent donus = new Intent(dogruana);
        // The extra's value is always the string "1", so a receiver learns only that a result
        // button was pressed.
        donus.putExtra("almancaA2_2Unite13EslestirmeTestiDeger10", deger);

        // Broadcast işlemini gerçekleştirin
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(donus);

    }

    /**
     * Stores the current scoreCount as an int in its own preferences file. commit writes
     * synchronously, so the value is on disk before the method returns.
     */
    private void saveScore() {
        SharedPreferences.Editor editor;
        SharedPreferences preferences;
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti10", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri10", scoreCount);
        editor.commit();
    }

    /**
     * Writes scoreCount under the same file and key the result dialogs read as the previous rate,
     * so the rate saved now is what the next finished round shows as previous.
     */
    private void saveSuccessRate() {
        SharedPreferences.Editor editor;
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", scoreCount);
        editor.commit();
        // Assigns the preferences field again to the same file it already points to.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani10", MODE_PRIVATE);
    }

    /**
     * Saves savedColor as a string. Callers set savedColor first, so it must not be read before
     * one of the result buttons has been pressed.
     */
    private void saveColor() {
        SharedPreferences.Editor editor;
        SharedPreferences preferences;
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet10", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri10", savedColor);
        editor.commit();
    }
    /**
     * Records where a finger is on a button for the reveal animations and logs the touch phases.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MotionEvent coordinates here are relative to the touched view, which is the
            // coordinate space createCircularReveal expects for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch(event.getAction())
            {
                case android.view.MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment","touched down");
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment","moving: (" + touchX + ", " + touchY + ")");
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    Log.i("BoardFragment","touched up");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still gets its click and
            // onClick fires.
            return false;
        }
    };

    /**
     * Handles taps in the German column. With a Turkish button already chosen, the tap completes a
     * pair and is scored; otherwise it only moves the German highlight to the tapped button.
     */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores taps while a reveal or slide is still using the current selection.
            if(!inputEnabled) {
                return;
            }

            // A Turkish choice already exists, so this tap completes the pair and is scored at
            // once.
            if (rightSelection != null) {
                leftSelection = (Button) view;
                // The tags hold the entry ids set when the buttons were built; equal ids count as
                // a correct match.
                if (leftSelection.getTag() == rightSelection.getTag()) {

                    // Input is switched off before the animation starts, so no further tap can
                    // change the selection it works on.
                    inputEnabled = false;

                    animateCorrectMatch(leftSelection,rightSelection);

                    // Counted at the tap, before the animation finishes.
                    correctCount += 1;

                } else {

                    inputEnabled = false;

                    animateWrongMatch(leftSelection , rightSelection);

                    wrongCount += 1;
                }
                // Kept up to date after each comparison; finishRound computes it again before
                // choosing a dialog.
                netScore = correctCount - wrongCount;
            } else {
                // No Turkish choice yet: the tap only moves the German highlight. Tapping the
                // highlighted button again leaves it highlighted.
                if(themeIndex == 0){
                    // The old choice loses its highlight before the new one gets it, so at most
                    // one German button is highlighted.
                    if(leftSelection != null){
                        leftSelection.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_acik)));
                        leftSelection = (Button) view;
                    }else{
                        leftSelection = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_acik)));
                    }
                }else if(themeIndex == 1){
                    if(leftSelection != null){
                        leftSelection.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_koyu)));
                        leftSelection = (Button) view;
                    }else{
                        leftSelection = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * Mirrors leftColumnClickListener for the Turkish column, with the roles of leftSelection and
     * rightSelection swapped.
     */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!inputEnabled) {
                return;
            }

            // A German choice already exists, so this tap completes the pair.
            if (leftSelection != null) {
                rightSelection = (Button) view;
                // Same tag comparison as the left listener, only with the Turkish button chosen
                // second.
                if (leftSelection.getTag() == rightSelection.getTag()) {

                    inputEnabled = false;

                    animateCorrectMatch(leftSelection,rightSelection);

                    // A correct pair also adds one to correctCount, whichever column was tapped
                    // first.
                    correctCount += 1;

                } else {

                    inputEnabled = false;

                    animateWrongMatch(leftSelection , rightSelection);

                    wrongCount += 1;
                }
                // Recomputed here as in the left listener.
                netScore = correctCount - wrongCount;
            }else {
                // No German choice yet: the tap moves the Turkish highlight only.
                if(themeIndex == 0){
                    // The old Turkish choice loses its highlight before the new one gets it.
                    if(rightSelection != null){
                        rightSelection.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_acik)));
                        rightSelection = (Button) view;
                    }else{
                        rightSelection = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_acik)));
                    }
                }else if(themeIndex == 1){
                    if(rightSelection != null){
                        rightSelection.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.ButtonFloatingButtonAndFabTransparentWhite)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_koyu)));
                        rightSelection = (Button) view;
                    }else{
                        rightSelection = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources() .getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Reads the theme before the buttons are built in onActivityCreated, which styles every button
     * from themeIndex.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaGetir = getActivity () . getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeIndex = temaGetir.getInt("temaDegistirDeger",0);
    }

    /**
     * Builds the exercise: it finds the two columns, creates the ten entries, fills both queues,
     * shows five shuffled buttons per column and slides them in. It needs the activity's views,
     * which is why it runs here and not in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance when the activity is re-created, so onCreate is skipped
        // then while this method runs again and rebuilds the lists and buttons. Fields with
        // initial values, such as the counts, keep their current values.
        setRetainInstance(true);
        // Looked up through the activity's view tree, so the columns are found there rather than
        // only in this fragment's own view.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        // New lists each time this runs, so a second run starts the queues from all ten entries
        // again.
        allPairs = new ArrayList<>();

        germanQueue = new ArrayList<>();
        turkishQueue = new ArrayList<>();

        // Almanca ve türkçe örnekler
        allPairs.add(new SentencePair("Frau Braun bringt uns das Essen.", "Bayan Braun bize yemeği getiriyor.",0));
        allPairs.add(new SentencePair("Die Oma erzählt den Kindern die Geschichte.", "Büyükanne çocuklara hikayeyi anlatır.",1));
        allPairs.add(new SentencePair("Das Kind zeigt der Mutter das Spielzeug.", "Çocuk oyuncağı anneye gösterir.",2));
        allPairs.add(new SentencePair("Der Bruder holt dem Vater das Mineralwasser.", "Erkek kardeş, baba için maden suyunu getirir.",3));
        allPairs.add(new SentencePair("Der junge Mann schreibt der Frau den Brief.", "Genç adam mektubu kadına yazar.",4));

        //Tekrar başvurdu niteliğinde liste doldurma işlemleri
        allPairs.add(new SentencePair("Frau Braun bringt es uns.", "Bayan Braun bize onu getiriyor.",5));
        allPairs.add(new SentencePair("Die Oma erzählt sie ihnen.", "Büyükanne onlara onu anlatır.",6));
        allPairs.add(new SentencePair("Das Kind zeigt es ihr.", "Çocuk onu ona gösterir.",7));
        allPairs.add(new SentencePair("Der Bruder holt es ihm.", "Erkek kardeş, onu ona getirir.",8));
        // The ids run from 0 to 9 in the order the entries are added; each German and Turkish text
        // of an entry shares one id.
        allPairs.add(new SentencePair("Der junge Mann schreibt ihn ihr.", "Genç adam onu ona yazar.",9));

        // Both queues receive the same objects, so an entry removed from one queue is still
        // waiting in the other until its own side is drawn.
        for( Object object : allPairs) {
            SentencePair pair = (SentencePair) object;
            germanQueue.add(pair);
            turkishQueue.add(pair);
        }

        // The sizes are computed before any button is built, because the builders below use them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // ilk başta almanca için butonkları ekliyoruz.
        Collections.shuffle(germanQueue);
        // Shows the first five German entries of the shuffled queue, top to bottom in queue order.
        for(int i = 0; i < 5; i++){
            final Button leftbuton = new Button(getContext());
            leftbuton.setText(((SentencePair) germanQueue.get(0)).getGerman());
            leftbuton.setAllCaps(false);
            leftbuton.setWidth(leftButtonWidth);
            leftbuton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.textViewMarginLeft), getResources().getInteger(R.integer.textViewMarginTop),  getResources().getInteger(R.integer.textViewMarginRight),  getResources().getInteger(R.integer.textViewMarginLeft));
            leftbuton.setLayoutParams(layoutParams);

            leftbuton.setTextSize(13);

            leftbuton.setGravity(Gravity.CENTER);

            if(themeIndex == 0){
                leftbuton.setBackground( getResources().getDrawable(R.drawable.buttongithub));
                leftbuton.setTextColor( getResources().getColor(R.color.DarkSlateGray));
            }else if(themeIndex == 1){
                leftbuton.setBackground( getResources().getDrawable(R.drawable.buttongrimace));
                leftbuton.setTextColor( getResources().getColor(R.color.Black));
            }
            // The tag is the entry's id, the value the click listeners compare.
            leftbuton.setTag(((SentencePair) germanQueue.get(0)).getId());

            leftbuton.setOnClickListener(leftColumnClickListener);

            leftbuton.setOnTouchListener(touchListener);

            // Appended at the end, unlike addPairButtons, so the first entry drawn sits at the
            // top.
            leftColumn.addView(leftbuton);
            // After five removals germanQueue holds exactly the five entries whose German side is
            // still hidden.
            germanQueue.remove(0);
        }

        // sonrasında türkçe için butonkları ekliyoruz
        Collections.shuffle(turkishQueue);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (turkishQueue.subList(0, 5).containsAll(germanQueue)) {
            // Example: if the left column shows ids 3, 7, 1, 9 and 0, germanQueue holds 2, 4, 5, 6
            // and 8; a Turkish draw of exactly those five makes containsAll true, and the queue is
            // shuffled again.
            Collections.shuffle(turkishQueue);
        }
        // Shows the first five Turkish entries of the accepted shuffle; at least one of them pairs
        // with a German button on screen.
        for(int i = 0; i < 5; i++){
            final Button rightButton = new Button(getContext());
            rightButton.setText(((SentencePair) turkishQueue.get(0)).getTurkish());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.textViewMarginLeft), getResources().getInteger(R.integer.textViewMarginTop),  getResources().getInteger(R.integer.textViewMarginRight),  getResources().getInteger(R.integer.textViewMarginLeft));
            rightButton.setLayoutParams(layoutParams);

            // Only right buttons get the fixed height, for example 270 px on a 1920 px tall
            // screen.
            rightButton.setHeight(buttonHeight);

            rightButton.setTextSize(13);

            if(themeIndex == 0){
                rightButton.setBackground( getResources().getDrawable(R.drawable.buttongithub));
                rightButton.setTextColor( getResources().getColor(R.color.DarkSlateGray));
            }else if(themeIndex == 1){
                rightButton.setBackground( getResources().getDrawable(R.drawable.buttongrimace));
                rightButton.setTextColor( getResources().getColor(R.color.Black));
            }
            // Tagged with the entry's id so a match with the German column can be found.
            rightButton.setTag(((SentencePair) turkishQueue.get(0)).getId());

            rightButton.setOnClickListener(rightColumnClickListener);

            rightButton.setOnTouchListener(touchListener);

            rightColumn.addView(rightButton);
            // Leaves turkishQueue at five entries, the same length as germanQueue.
            turkishQueue.remove(0);
        }

        // Runs after both columns hold five buttons each, because animateButtonsIn indexes
        // children 0 to 4.
        animateButtonsIn();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the matching layout as this fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Passing false leaves attaching the view to the fragment system, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.top_level_nonfragment_window_matching,container,false);
    }

    /**
     * Closes a result dialog that is still showing when the view is torn down, so it is not left
     * on screen without it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where no round has finished and no dialog exists;
        // clearing the field avoids dismissing the same dialog twice.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
