/*
 * Runs a sentence-matching drill in two columns: six VocabularyItem pairs are built, five keys
 * fill the left container and five labels fill the right, each list shuffled on its own, and the
 * item left in each list enters later through addNextPair. A tap in one column selects a button,
 * and a tap in the other compares the two tags. A correct pair is revealed, slid out and hidden; a
 * wrong pair is flashed and then unselected. The click listeners, animators and result dialog
 * share the selection fields, the inputEnabled flag and the running counts. Once every pair is
 * matched, a result dialog chosen by the net score animates the success rate, writes it to shared
 * preferences and sends a local broadcast when closed.
 */
package app.model.set2;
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
import java.util.List;

/**
 * Holds the whole game state in instance fields, and nothing here resets the counts, the selection
 * or matchedCount, so one instance plays one round.
 */
public class MatchFragment extends Fragment {
    /**
     * The two columns of the board; matched buttons are not removed from them but stay as children
     * with visibility GONE.
     */
    private LinearLayout questionContainer,answerContainer;
    /**
     * Raw lists of VocabularyItem. allPairs keeps all six and sets the count needed to end the
     * game, while questionList and answerList hold the items not yet placed on the board and lose
     * one item for each button created.
     */
    private List allPairs,questionList,answerList;
    /**
     * selectedQuestion and selectedAnswer are the current picks, null when nothing is picked in
     * that column, and both are cleared after each evaluated attempt.
     */
    private Button selectedAnswer,selectedQuestion,exitButton,continueButton;
    /**
     * The sizes are in pixels, taken from the display once in onActivityCreated; touchX and touchY
     * are the last touch position inside the touched button, reused as the centre of the circular
     * reveals on both buttons.
     */
    private int questionWidth, answerWidth,touchX,touchY,buttonHeight;
    /**
     * False from the moment a pair is evaluated until its animation ends, so taps made during an
     * animation are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correctly matched pairs once they have slid out; the game ends when it reaches
     * allPairs.size().
     */
    private int matchedCount = 0;
    CardView firstCard,secondCard,thirdCard,fourthCard, fifthCard,resultCard;
    ProgressBar successBar,previousBar;
    public TextView headerText,summaryHeader,resultHeader, totalAttemptsLabel, correctLabel, wrongLabel,rateLabel, previousRateLabel;
    TextView totalValue,correctValue,wrongValue,successPercentText,previousPercentText;
    /**
     * Kept as Double so that correctCount / totalAttempts divides in floating point; netScore is
     * correct minus wrong attempts.
     */
    public Double wrongCount = 0.0,correctCount = 0.0,successRate,netScore,totalAttempts;
    /**
     * Current values of the two animated counters; they start at zero, only grow, and are stepped
     * by the background threads in the result code.
     */
    int successPercent = 0,previousPercent = 0;
    /**
     * Created with the no-argument constructor, so each handler posts to the looper of the thread
     * that constructed the fragment; the counter threads use them to change views on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Shared formatter; the result code limits it to two fraction digits, so a count stored as 8.0
     * prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * 0 or 1 selects one of two colour sets; it is read from preferences in onCreate and read
     * again when the result dialog is built.
     */
    int themeIndex;
    SharedPreferences preferences;
    /**
     * Colour resource string that saveColor writes when the result dialog is closed.
     */
    String colorValue;

    /**
     * Records where each touch landed, in the touched button's own coordinates. Returning false
     * leaves the event unconsumed, so the button still processes it and its click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on every event, so after a tap these hold the release position, which the
            // reveal animations then use as their centre.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            switch (event.getAction()) {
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
            return false;
        }
    };
    /**
     * Handles a tap in the right column. If a question is already picked, the tap completes an
     * attempt; otherwise it only moves the answer highlight.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Drops taps while a correct or wrong animation runs; the animation end callbacks set
            // the flag back to true.
            if (!inputEnabled) {
                return;
            }
            // A question is waiting, so this tap is an attempt and is counted at once, before its
            // animation starts.
            if (selectedQuestion != null){
                selectedAnswer = (Button) v;
                // Both buttons built from one VocabularyItem take their tag from that item's
                // getCount; the == compares the two tag objects.
                if (selectedQuestion.getTag() == selectedAnswer.getTag()) {
                    // Locking input here stops a further tap from starting another attempt on the
                    // same selected buttons before the animation clears them.
                    inputEnabled = false;
                    animateCorrectMatch(selectedQuestion,selectedAnswer);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    // A wrong attempt clears both picks when its animation ends, so the next tap
                    // starts a fresh attempt.
                    animateWrongMatch(selectedQuestion,selectedAnswer);
                    wrongCount++;
                }
                // Example: three correct attempts and one wrong one so far give 3.0 - 1.0 = 2.0.
                netScore = correctCount - wrongCount;
            } else  {
                // No question is waiting, so any earlier answer highlight is reset to normalColor
                // and the tapped button gets the theme's highlight colour. A theme value other
                // than 0 or 1 records no selection at all.
                if (themeIndex == 0){
                if (selectedAnswer != null){
                    selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkPurple)));
                    selectedAnswer = (Button) v;
                } else {
                    selectedAnswer = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkPurple)));
                }
                } else if(themeIndex == 1){
                    if (selectedAnswer != null){
                        selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wintergreenDream)));
                        selectedAnswer = (Button) v;
                    } else {
                        selectedAnswer = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wintergreenDream)));
                    }
                }

            }
        }
    };
    /**
     * Mirror of answerClickListener for the left column. If an answer is already picked, the tap
     * is an attempt; otherwise it moves the question highlight.
     */
    private View.OnClickListener questionClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            // Either column may be tapped first; the attempt is made by whichever tap finds the
            // other column already picked.
            if (selectedAnswer != null) {
                selectedQuestion = (Button) v;
                if (selectedQuestion.getTag() == selectedAnswer.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedQuestion,selectedAnswer);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedQuestion,selectedAnswer);
                    wrongCount++;
                }
                // Same running net score as in the answer listener; the final figure is computed
                // again when the game ends.
                netScore = correctCount - wrongCount;
            } else {
                // Tapping the same question again leaves it highlighted: it is first reset and
                // then tinted again, because v is that same button.
                if (themeIndex == 0){
                if (selectedQuestion != null){
                    selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkPurple)));
                    selectedQuestion = (Button) v;
                } else {
                    selectedQuestion = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkPurple)));
                }
                } else if (themeIndex == 1){
                    if (selectedQuestion != null){
                        selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wintergreenDream)));
                        selectedQuestion = (Button) v;
                    } else {
                        selectedQuestion = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wintergreenDream)));
                    }
                }

            }
        }
    };
    /**
     * Current result dialog, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Returns the display width divided by 1.8. Example: a display 1080 pixels wide gives
     * (int)(1080 / 1.8) = 600 for each question button.
     */
    private int computeQuestionWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x/1.8);
    }
    /**
     * Width for the answer column; 1080 / 2.5 gives 432, so the two columns together take 1032 of
     * 1080 pixels before margins.
     */
    private int computeAnswerWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x/2.5);
    }
    /**
     * Height for answer buttons, from the display height; 1920 / 7.1 is about 270.4, which the
     * cast cuts to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y/7.1);
    }
    /**
     * Slides the board buttons in from off-screen, questions from the left and answers from the
     * right.
     */
    private void animateButtonsIn() {
        // Animate all the buttons in the board
        ObjectAnimator cellAnimator;

        // Animate the question buttons
        for (int i=0; i<questionContainer.getChildCount(); i++) {
            // The index 5-i-1 takes the children from last to first. With five buttons, i = 0
            // animates the bottom one in 400 ms and i = 4 animates the top one in 680 ms, so the
            // top button arrives last.
            cellAnimator = ObjectAnimator.ofFloat(questionContainer
                    .getChildAt(5-i-1), "translationX", -questionWidth * 1.5f, 0);
            cellAnimator.setDuration(400+i*70);
            cellAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            cellAnimator.start();
        }

        // Animate the answer buttons
        for (int i=0; i<answerContainer.getChildCount(); i++) {
            // Same staggering for the answers, starting 1.5 answer widths to the right so they
            // enter from the opposite side.
            cellAnimator = ObjectAnimator.ofFloat(answerContainer
                    .getChildAt(5-i-1), "translationX", answerWidth * 1.5f, 0);
            cellAnimator.setDuration(400 + i * 70);
            cellAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            cellAnimator.start();
        }
    }
    /**
     * Shows a correct pair: both buttons take the correct colour through a 400 ms circular reveal
     * centred on the last touch point. Only the question's animator moves the game on, by calling
     * slideOutMatchedPair when it ends.
     */
    private void animateCorrectMatch(final Button selectedQuestion, final Button selectedAnswer) {
        // A circular reveal of the newly matched question
        float finalRadius = (float) Math.hypot(selectedQuestion.getWidth(), selectedQuestion.getHeight());
        // The radius is the button's diagonal, so a circle grown from any point inside the button
        // covers all of it; a 600 by 160 button gives about 621.
        final Animator fadeInCorrect
                = ViewAnimationUtils.createCircularReveal(selectedQuestion, touchX, touchY, 0f, finalRadius);
        fadeInCorrect.setDuration(400);
        fadeInCorrect.addListener(new Animator.AnimatorListener() {
                                      @Override
                                      public void onAnimationStart(Animator animation) {
                                          // The tint is applied when the reveal starts, so the
                                          // growing circle uncovers the coloured button.
                                          if (themeIndex == 0)
                                          {
                                              selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                                          } else if (themeIndex == 1)
                                          {
                                              selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eggShellBlue)));
                                          }

                                      }

                                      @Override
                                      public void onAnimationEnd(Animator animation) {
                                          // The game continues here rather than after start(), so
                                          // the slide-out begins only when the reveal has
                                          // finished; input stays locked until the slide-out ends.
                                          slideOutMatchedPair();
                                      }

                                      @Override
                                      public void onAnimationCancel(Animator animation) {

                                      }

                                      @Override
                                      public void onAnimationRepeat(Animator animation) {

                                      }
                                  }
        );
        // A circular reveal of the newly matched answer, with the question's radius
        final Animator fadeInCorrect2
                = ViewAnimationUtils.createCircularReveal(selectedAnswer, touchX, touchY, 0f, finalRadius);
        fadeInCorrect2.setDuration(400);
        // This animator only sets the answer's colour. Its end callback is empty because the
        // question's reveal starts at the same moment with the same 400 ms duration and drives
        // what comes next.
        fadeInCorrect2.addListener(new Animator.AnimatorListener() {
                                       @Override
                                       public void onAnimationStart(Animator animation) {
                                           if (themeIndex == 0)
                                           {
                                               selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                                           } else if (themeIndex == 1)
                                           {
                                               selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eggShellBlue)));
                                           }

                                       }

                                       @Override
                                       public void onAnimationEnd(Animator animation) {
                                       }

                                       @Override
                                       public void onAnimationCancel(Animator animation) {

                                       }

                                       @Override
                                       public void onAnimationRepeat(Animator animation) {

                                       }
                                   }
        );
        fadeInCorrect.start();
        fadeInCorrect2.start();
    }
    /**
     * Shows a wrong attempt: both buttons reveal the wrong colour for 400 ms and are then reset to
     * normalColor and unselected, so the player starts the next attempt from an empty selection.
     */
    private void animateWrongMatch(final Button selectedQuestion, final Button selectedAnswer) {

        // A circular reveal of the newly matched question
        float finalRadius = (float)
                Math.hypot(selectedQuestion.getWidth(), selectedQuestion.getHeight());
        final Animator fadeInWrong
                = ViewAnimationUtils.createCircularReveal(selectedQuestion, touchX, touchY, 0f, finalRadius);
        fadeInWrong.setDuration(400);
        fadeInWrong.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        if (themeIndex == 0){
                                            selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                                        }
                                        else if (themeIndex == 1){
                                            selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customPink)));
                                        }

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Resets the tint and clears the field through
                                        // MatchFragment.this, because the parameter of the same
                                        // name hides it.
                                        selectedQuestion.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                                        MatchFragment.this.selectedQuestion = null;
                                        // Each of the two end callbacks re-enables input. Both
                                        // animators run 400 ms from the same start, so input comes
                                        // back when the flash is over.
                                        inputEnabled = true;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }
        );
        // A circular reveal of the newly matched answer, with the question's radius
        final Animator fadeInWrong2
                = ViewAnimationUtils.createCircularReveal(selectedAnswer, touchX, touchY, 0f, finalRadius);
        fadeInWrong2.setDuration(400);
        fadeInWrong2.addListener(new Animator.AnimatorListener() {
                                     @Override
                                     public void onAnimationStart(Animator animation) {
                                         if (themeIndex == 0){
                                             selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                                         }
                                         else if (themeIndex == 1){
                                             selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customPink)));
                                         }
                                     }
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         selectedAnswer.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normalColor)));
                                         MatchFragment.this.selectedAnswer = null;
                                         inputEnabled = true;
                                     }

                                     @Override
                                     public void onAnimationCancel(Animator animation) {
                                     }
                                     @Override
                                     public void onAnimationRepeat(Animator animation) {

                                     }
                                 }
        );
        fadeInWrong.start();
        fadeInWrong2.start();
    }
    /**
     * Moves a correctly matched pair off the board, then refills the board, ends the game, or
     * waits for the remaining matches. It reads the selection fields, which still point at the
     * matched buttons because nothing clears them before this animation ends.
     */
    private void slideOutMatchedPair() {
        // After each match, both buttons slide out from the board

        // Animate the buttons
        ObjectAnimator questionAnimator
                = ObjectAnimator.ofFloat(selectedQuestion, "translationX", 0, -questionWidth * 1.5f);
        // The two buttons move outward by 1.5 times their column width, the reverse of the offsets
        // they slide in from.
        ObjectAnimator answerAnimator
                = ObjectAnimator.ofFloat(selectedAnswer, "translationX", 0, answerWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(questionAnimator, answerAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        // An animation listener is needed to change the button
        // appearance and add questions if needed
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE takes the buttons out of the layout, so the rest of
                // each column closes the gap.
                selectedAnswer.setVisibility(View.GONE);
                selectedQuestion.setVisibility(View.GONE);
                selectedQuestion = null;
                selectedAnswer = null;
                inputEnabled = true;
                // Counted only here, once for each correct match, so at the end correctCount also
                // equals the number of pairs.
                matchedCount++;

                // Prompt the add of next question and answer
                // or end the game if all words have been matched
                if (answerList.size() == 0 && questionList.size() == 0) {
                    // With six pairs the end comes on the sixth correct match. correctCount is
                    // then 6 and totalAttempts is 6 plus the wrong attempts, so it is never zero.
                    // The branches below split on the number of wrong attempts: a net score of 5
                    // or more means at most one, 3 or 4 means two or three, below 3 means four or
                    // more.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 6 correct and 2 wrong attempts give 8 attempts and 6 / 8 =
                        // 0.75, so successRate is 75.0.
                        double division = correctCount / totalAttempts;
                        successRate = division * 100;
                        // Best result card. The three ifs cover disjoint ranges of netScore, so
                        // exactly one of them builds a dialog.
                        if (netScore >= 5){
                            // Inflated without a parent because it becomes the dialog's content
                            // view below.
                            final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.question_finishedcard, null);
                            resultCard = cardView.findViewById(R.id.resultCard);
                            firstCard = cardView.findViewById(R.id.card_01);
                            secondCard = cardView.findViewById(R.id.card_02);
                            thirdCard = cardView.findViewById(R.id.card_03);
                            fourthCard = cardView.findViewById(R.id.card_04);
                            fifthCard = cardView.findViewById(R.id.card_05);
                            continueButton = cardView.findViewById(R.id.continueBtn);
                            exitButton = cardView.findViewById(R.id.exitBtn);
                            headerText = cardView.findViewById(R.id.headerText);

                            totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsText);
                            correctLabel = cardView.findViewById(R.id.correctNumberText);
                            wrongLabel = cardView.findViewById(R.id.wrongNumberText);
                            rateLabel = cardView.findViewById(R.id.accuracyRateText);
                            previousRateLabel = cardView.findViewById(R.id.previousRateText);

                            totalValue = cardView.findViewById(R.id.totalAttemptsValue);
                            correctValue = cardView.findViewById(R.id.numCorrectValue);
                            wrongValue = cardView.findViewById(R.id.numWrongValue);
                            successPercentText = cardView.findViewById(R.id.successRateValue);
                            previousPercentText = cardView.findViewById(R.id.previousRateValue);

                            successBar = cardView.findViewById(R.id.progressBar);
                            previousBar = cardView.findViewById(R.id.previousProgressBar);

                            // At most two decimals; the counts are whole numbers held as doubles,
                            // so they print without a fraction.
                            numberFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so that onDestroyView can dismiss it;
                            // the transparent window background leaves only the card's own
                            // drawable visible.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String total = numberFormat.format(totalAttempts);
                            final String correct = numberFormat.format(correctCount);
                            final String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            // The label texts are set in code and are the same in all three
                            // branches.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // Reads the theme from preferences again and stores it back into
                            // themeIndex before the card is coloured.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            themeIndex = themePreferences.getInt("temaDegistirDeger",0);

                            // Theme 0 uses round_corner and headerTextColor for the header and
                            // every label; theme 1 uses round_corner_2, arcticSky for the header
                            // and emeraldSurf for the labels.
                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner);
                                resultCard.setBackground(drawable);
                                headerText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner_2);
                                resultCard.setBackground(drawable);
                                headerText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.arcticSky)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                            }

                            // Mevcut başarı oranı progress bar'a aktarım
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts up in steps of 1 until the value reaches or passes
                                    // successRate, so 85.71 stops at 86. Each posted runnable
                                    // shows the value its own step reached.
                                    while (successPercent < successRate) {
                                        successPercent += 1;
                                        final int shownSuccessPercent = successPercent;
                                        // Update the progress bar and display the current value in text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                successBar.setProgress(shownSuccessPercent);
                                                successPercentText.setText(shownSuccessPercent + "%");
                                                // Both saves read the field successPercent, not the
                                                // step value, so each writes whatever the counter
                                                // has reached when this runnable runs. The last
                                                // runnable runs after the loop has stopped and so
                                                // writes the final value, for example 75 for a 75.0
                                                // rate.
                                                saveScorePoints();
                                                // savePreviousRate overwrites the same key that is
                                                // read into previousRate below, so this round's rate
                                                // becomes the next round's previous rate.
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

                            //Önceki başarı oranı progress bar'a aktarım
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
                            // Read just after the counter thread starts. If progressHandler posts
                            // to this same thread, none of the posted saves can run before this
                            // method returns, so the value read is the one left by the last
                            // finished round, or 0 if none was stored.
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts previousPercent up to the stored rate; with 0 stored,
                                    // the loop does not run and the bar keeps whatever the layout
                                    // gives it.
                                    while (previousPercent < previousRate) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the current value in text view
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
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

                            // Not cancelable, so neither the back key nor a touch outside closes
                            // it; only the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Both buttons save colorValue, send the completion broadcast and
                            // dismiss the dialog, and exit also finishes the host activity. The
                            // best card saves go_back_color, while the other two cards save
                            // wrong_answer_color.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.go_back_color);
                                    // colorValue is assigned first because saveColor writes the
                                    // field and takes no argument.
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.go_back_color);
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                    // Finishing comes after the save and the broadcast, which both
                                    // go through the activity or its context.
                                    getActivity().finish();
                                }
                            });}
                        // Middle card, for net scores of 3 and 4. Example: 6 correct and 3 wrong
                        // attempts give 3.0 and a rate of about 66.67 percent, which the counter
                        // shows as 67.
                        if (netScore >= 3 && netScore < 5){
                            // Built like the best card except for the layout, summaryHeader in
                            // place of headerText, and the colour saved on close.
                            final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.question_correctcard, null);
                            resultCard = cardView.findViewById(R.id.resultCard);
                            firstCard = cardView.findViewById(R.id.card_01);
                            secondCard = cardView.findViewById(R.id.card_02);
                            thirdCard = cardView.findViewById(R.id.card_03);
                            fourthCard = cardView.findViewById(R.id.card_04);
                            fifthCard = cardView.findViewById(R.id.card_05);
                            continueButton = cardView.findViewById(R.id.continueBtn);
                            exitButton = cardView.findViewById(R.id.exitBtn);
                            summaryHeader = cardView.findViewById(R.id.summaryHeader);

                            totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsText);
                            correctLabel = cardView.findViewById(R.id.correctNumberText);
                            wrongLabel = cardView.findViewById(R.id.wrongNumberText);
                            rateLabel = cardView.findViewById(R.id.accuracyRateText);
                            previousRateLabel = cardView.findViewById(R.id.previousRateText);

                            totalValue = cardView.findViewById(R.id.totalAttemptsValue);
                            correctValue = cardView.findViewById(R.id.numCorrectValue);
                            wrongValue = cardView.findViewById(R.id.numWrongValue);
                            successPercentText = cardView.findViewById(R.id.successRateValue);
                            previousPercentText = cardView.findViewById(R.id.previousRateValue);

                            successBar = cardView.findViewById(R.id.progressBar);
                            previousBar = cardView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);
                            // Replaces resultDialog; only one result branch runs per round, so at
                            // most one dialog is stored.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String total = numberFormat.format(totalAttempts);
                            final String correct = numberFormat.format(correctCount);
                            final String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            themeIndex = themePreferences.getInt("temaDegistirDeger",0);

                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner);
                                resultCard.setBackground(drawable);
                                summaryHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner_2);
                                resultCard.setBackground(drawable);
                                summaryHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.arcticSky)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                            }

                            // Mevcut başarı oranı progress bar'a aktarım
                            new Thread(new Runnable() {
                                public void run() {
                                    while (successPercent < successRate) {
                                        successPercent += 1;
                                        final int shownSuccessPercent = successPercent;
                                        // Update the progress bar and display the current value in text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                successBar.setProgress(shownSuccessPercent);
                                                successPercentText.setText(shownSuccessPercent + "%");
                                                // Same saves on each step; the last runnable stores
                                                // the final successPercent under both keys.
                                                saveScorePoints();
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

                            //Önceki başarı oranı progress bar'a aktarım
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
                            // Read before any posted save has run, in the same way as in the best
                            // card.
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < previousRate) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the current value in text view
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // wrong_answer_color instead of go_back_color is the only
                                    // difference from the best card's close handlers.
                                    colorValue = getResources().getString(R.string.wrong_answer_color);
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.wrong_answer_color);
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Lowest card, for four or more wrong attempts. Example: 6 correct and 4
                        // wrong attempts give a netScore of 2.0 and a rate of 60 percent.
                        if (netScore < 3){
                            // Uses question_wrongcard and resultHeader; everything else matches
                            // the middle card, including the wrong_answer_color saved on close.
                            final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.question_wrongcard, null);
                            resultCard = cardView.findViewById(R.id.resultCard);
                            firstCard = cardView.findViewById(R.id.card_01);
                            secondCard = cardView.findViewById(R.id.card_02);
                            thirdCard = cardView.findViewById(R.id.card_03);
                            fourthCard = cardView.findViewById(R.id.card_04);
                            fifthCard = cardView.findViewById(R.id.card_05);
                            continueButton = cardView.findViewById(R.id.continueBtn);
                            exitButton = cardView.findViewById(R.id.exitBtn);
                            resultHeader = cardView.findViewById(R.id.resultHeader);

                            totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsText);
                            correctLabel = cardView.findViewById(R.id.correctNumberText);
                            wrongLabel = cardView.findViewById(R.id.wrongNumberText);
                            rateLabel = cardView.findViewById(R.id.accuracyRateText);
                            previousRateLabel = cardView.findViewById(R.id.previousRateText);

                            totalValue = cardView.findViewById(R.id.totalAttemptsValue);
                            correctValue = cardView.findViewById(R.id.numCorrectValue);
                            wrongValue = cardView.findViewById(R.id.numWrongValue);
                            successPercentText = cardView.findViewById(R.id.successRateValue);
                            previousPercentText = cardView.findViewById(R.id.previousRateValue);

                            successBar = cardView.findViewById(R.id.progressBar);
                            previousBar = cardView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);
                            // Built the same way: full-screen style, transparent window, and
                            // stored in resultDialog.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String total = numberFormat.format(totalAttempts);
                            final String correct = numberFormat.format(correctCount);
                            final String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            themeIndex = themePreferences.getInt("temaDegistirDeger",0);

                            if (themeIndex == 0){
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner);
                                resultCard.setBackground(drawable);
                                resultHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.headerTextColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.round_corner_2);
                                resultCard.setBackground(drawable);
                                resultHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.arcticSky)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.emeraldSurf)));
                            }

                            // Mevcut başarı oranı progress bar'a aktarım
                            new Thread(new Runnable() {
                                public void run() {
                                    // A rate of 60.0 stops the counter at exactly 60, because the
                                    // loop only continues while successPercent is below
                                    // successRate.
                                    while (successPercent < successRate) {
                                        successPercent += 1;
                                        final int shownSuccessPercent = successPercent;
                                        // Update the progress bar and display the current value in text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                successBar.setProgress(shownSuccessPercent);
                                                successPercentText.setText(shownSuccessPercent + "%");
                                                saveScorePoints();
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

                            //Önceki başarı oranı progress bar'a aktarım
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
                            // Still holds the earlier round's rate when read, provided
                            // progressHandler posts to this thread, since the saves have only been
                            // posted so far.
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < previousRate) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the current value in text view
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.wrong_answer_color);
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                }
                            });
                            // Exit differs from continue only in finishing the activity after the
                            // dialog is dismissed.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.wrong_answer_color);
                                    saveColor();
                                    broadcastAnswerDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });}
                    }
                } else {
                    // The lists still hold an item, so the matched pair is replaced at the top of
                    // the board.
                    addNextPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Input stays locked from the attempt until the end callback above runs.
        animatorSet.start();
    }
    /**
     * Takes the head of each pending list and inserts it at index 0 of its column, with the same
     * styling and listeners as in onActivityCreated. It slides in over 700 ms and is then removed
     * from the list. Both lists shrink together, so if one holds an item the other does too.
     */
    private void addNextPair() {
        // Adds a question and answer to the top of the board to replace
        // the matched pair

        // Add the new question
        Button questionButton = new Button(getContext());
        // Reads the head without removing it; the removal at the end of this block comes after the
        // tag has also been taken from this item.
        questionButton.setText(((VocabularyItem) questionList.get(0)).getKey());
        questionButton.setAllCaps(false);
        questionButton.setWidth(questionWidth);
        // Questions added here get a minimum height of 100 pixels, while the answer below takes
        // buttonHeight.
        questionButton.setMinHeight(100);
        questionButton.setElegantTextHeight(true);
        questionButton.setTextSize(13);
        if (themeIndex == 0){
            questionButton.setBackground(getResources().getDrawable(R.drawable.round_button));
            questionButton.setTextColor(getResources().getColor(R.color.textColor));
        } else if (themeIndex == 1) {
            questionButton.setBackground(getResources().getDrawable(R.drawable.round_button_2));
            questionButton.setTextColor(getResources().getColor(R.color.englishGarden));
        }
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams1.setMargins(getResources().getInteger(R.integer.dpi_4), getResources().getInteger(R.integer.dpi_16), getResources().getInteger(R.integer.dpi_8), getResources().getInteger(R.integer.dpi_4));
        questionButton.setLayoutParams(btnParams1);
        questionButton.setGravity(Gravity.CENTER);
        // The tag links this button to the answer built from the same VocabularyItem.
        questionButton.setTag(((VocabularyItem) questionList.get(0)).getCount());
        questionButton.setOnClickListener(questionClickListener);
        questionButton.setOnTouchListener(touchListener);
        // Index 0 places the new button above every existing child, including the hidden GONE
        // ones.
        questionContainer.addView(questionButton,0);
        // Starts 1.5 question widths to the left and slides into place over 700 ms, from the side
        // the matched question left by.
        ObjectAnimator cellAnimator = ObjectAnimator.ofFloat(questionButton, "translationX",
                -questionWidth*1.5f,0);
        cellAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cellAnimator.setDuration(700);
        cellAnimator.start();
        // Removed only now, after every read of questionList.get(0).
        questionList.remove(0);

        // Add the new answer
        Button answerButton = new Button(getContext());
        // Uses getLabel, as the first answer buttons do, so the right column always shows labels.
        answerButton.setText(((VocabularyItem) answerList.get(0)).getLabel());
        answerButton.setAllCaps(false);
        answerButton.setWidth(answerWidth);
        answerButton.setHeight(buttonHeight);
        if (themeIndex == 0){
            answerButton.setBackground(getResources().getDrawable(R.drawable.round_button));
            answerButton.setTextColor(getResources().getColor(R.color.textColor));
        } else if (themeIndex == 1) {
            answerButton.setBackground(getResources().getDrawable(R.drawable.round_button_2));
            answerButton.setTextColor(getResources().getColor(R.color.englishGarden));
        }
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams2.setMargins(getResources().getInteger(R.integer.dpi_4), getResources().getInteger(R.integer.dpi_16), getResources().getInteger(R.integer.dpi_8), getResources().getInteger(R.integer.dpi_4));
        answerButton.setLayoutParams(btnParams2);
        answerButton.setTextSize(13);
        answerButton.setTag(((VocabularyItem) answerList.get(0)).getCount());
        answerButton.setOnClickListener(answerClickListener);
        answerButton.setOnTouchListener(touchListener);
        answerContainer.addView(answerButton,0);
        ObjectAnimator cellAnimator2 = ObjectAnimator.ofFloat(answerButton, "translationX",
                answerWidth*1.5f,0);
        cellAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        cellAnimator2.setDuration(700);
        cellAnimator2.start();
        // After both removals each list is one item shorter; with six pairs and five buttons
        // placed at the start, one call empties both lists.
        answerList.remove(0);
    }
    /**
     * Sends a local broadcast with the action and extra key below and the value "1". Only
     * receivers registered through LocalBroadcastManager in this process for that action get it.
     * It is called when either result button closes the dialog.
     */
    private void broadcastAnswerDone(){
        String result = "1";
        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder10");
        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger10",result);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current successPercent with commit, which writes at once and blocks the calling
     * thread; it runs from the handler posts, once for each counter step.
     */
    private void saveScorePoints(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti10",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri10", successPercent);
        editor.commit();
    }
    /**
     * Writes successPercent under the key that the next result dialog reads into previousRate. The
     * last line fetches the same preferences file into the field again.
     */
    private void savePreviousRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10", successPercent);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani10",Context.MODE_PRIVATE);
    }
    /**
     * Stores colorValue in its own preferences file; callers set colorValue just before calling.
     */
    private void saveColor(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet10",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri10", colorValue);
        editor.commit();
    }
    /**
     * Builds the board: the six pairs, the two pending lists and the sizes, then five buttons in
     * each column, and finally starts the slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance when the activity is recreated for a configuration change.
        setRetainInstance(true);

        // Get a reference to the views in the layout
        questionContainer = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.matchQuestionContainer);
        answerContainer = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.matchAnswerContainer);

        // Initialise the list objects
        allPairs = new ArrayList<>();
        questionList = new ArrayList<>();
        answerList = new ArrayList<>();
        // Each pair gets the next value of ik, 0 to 5, which becomes the button tag for both its
        // question and its answer.
        int ik = 0;
        allPairs.add(new VocabularyItem("Ich frage: \u201eWie spät ist es?\u201d", "Können Sie mir bitte sagen, wie spät es ist?",ik++));
        allPairs.add(new VocabularyItem("Die Lehrerin fragt: \u201eWoher kommt ihr?\u201d", "Die Lehrerin würde gerne wissen, woher wir kommen.",ik++));
        allPairs.add(new VocabularyItem("Der Fremde fragt: \u201eWann kommt der Bus an?\u201d", "Der Fremde möchte wissen, wann der Bus ankommt.",ik++));
        allPairs.add(new VocabularyItem("Die Touristinnen fragen: \u201eWann ist das Museum geöffnet?\u201d", "Die Touristinnen wissen nicht, wann das Museum geöffnet ist.",ik++));
        allPairs.add(new VocabularyItem("Heike fragt: \u201eWo wohnt Frau Schuhmann?\u201d", "Heike würde gerne wissen, wo Frau Schuhmann wohnt.",ik++));
        allPairs.add(new VocabularyItem("Thomas fragt: \u201eWer besucht heute unsere Firma?\u201d", "Thomas wei\u00df nicht, wer heute ihre Firma besucht.",ik++));

        // Add all the pairs of words to both lists
        // so we are sure all words are accounted for
        for (VocabularyItem pair : (List<VocabularyItem>) allPairs) {
            // The same objects go into both lists, so a question button and an answer button built
            // from one item share a tag.
            questionList.add(pair);
            answerList.add(pair);
        }
        // Uses getActivity(), which is available at this point; all three sizes are in pixels.
        questionWidth = computeQuestionWidth();
        answerWidth = computeAnswerWidth();
        buttonHeight = computeButtonHeight();

        //---------------------Soru Kartları Yerleştiriliyor--------------------------//
        Collections.shuffle(questionList);
        // Questions are shuffled separately from answers, so the two columns come in different
        // orders. Each pass places the head and removes it, leaving one of the six items in
        // questionList for addNextPair.
        for (int i=0; i<5; i++) {
            Button questionButton = new Button(getContext());
            questionButton.setText(((VocabularyItem) questionList.get(0)).getKey());
            questionButton.setAllCaps(false);
            questionButton.setWidth(questionWidth);
            questionButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams1.setMargins(getResources().getInteger(R.integer.dpi_4), getResources().getInteger(R.integer.dpi_16), getResources().getInteger(R.integer.dpi_8), getResources().getInteger(R.integer.dpi_4));
            questionButton.setLayoutParams(btnParams1);
            questionButton.setTextSize(13);
            questionButton.setGravity(Gravity.CENTER);
            if (themeIndex == 0){
                questionButton.setBackground(getResources().getDrawable(R.drawable.round_button));
                questionButton.setTextColor(getResources().getColor(R.color.textColor));
            } else if (themeIndex == 1)
            {
                questionButton.setBackground(getResources().getDrawable(R.drawable.round_button_2));
                questionButton.setTextColor(getResources().getColor(R.color.englishGarden));
            }
            // Tag taken before the removal below, from the same head item as the text.
            questionButton.setTag(((VocabularyItem) questionList.get(0)).getCount());
            questionButton.setOnClickListener(questionClickListener);
            questionButton.setOnTouchListener(touchListener);
            // Appended in order, so the first shuffled item ends up at the top of the column.
            questionContainer.addView(questionButton);
            questionList.remove(0);
        }
        // Separate shuffle for the answer column.
        Collections.shuffle(answerList);

        //------------------Cevap Kartları Yerleştiriliyor--------------------------//

        for (int i=0; i<5; i++) {
            // Same five-pass build for the answers, using getLabel, answerWidth and buttonHeight.
            Button answerButton = new Button(getContext());
            answerButton.setText(((VocabularyItem) answerList.get(0)).getLabel());
            answerButton.setAllCaps(false);
            answerButton.setWidth(answerWidth);
            LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams2.setMargins(getResources().getInteger(R.integer.dpi_4), getResources().getInteger(R.integer.dpi_16), getResources().getInteger(R.integer.dpi_8), getResources().getInteger(R.integer.dpi_4));
            answerButton.setLayoutParams(btnParams2);
            answerButton.setHeight(buttonHeight);
            answerButton.setTextSize(13);
            if (themeIndex == 0){
                answerButton.setBackground(getResources().getDrawable(R.drawable.round_button));
                answerButton.setTextColor(getResources().getColor(R.color.textColor));
            } else if (themeIndex == 1)
            {
                answerButton.setBackground(getResources().getDrawable(R.drawable.round_button_2));
                answerButton.setTextColor(getResources().getColor(R.color.englishGarden));
            }
            answerButton.setTag(((VocabularyItem) answerList.get(0)).getCount());
            answerButton.setOnClickListener(answerClickListener);
            answerButton.setOnTouchListener(touchListener);
            answerContainer.addView(answerButton);
            answerList.remove(0);
        }
        // Starts the staggered entry once all ten buttons are in their containers.
        animateButtonsIn();

    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
    //--------------------Fragment Başlangıç Metotları Burada------------------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any button is styled, so onActivityCreated and the click listeners see the
        // stored theme; it is 0 when nothing is stored.
        themeIndex = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the returned view to container.
        return inflater.inflate(R.layout.matchfragment_layout, container, false);
    }

    /**
     * Dismisses a result dialog that is still open when the view goes away, since the dialog has a
     * window of its own, and drops the reference so that a later call does nothing.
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
