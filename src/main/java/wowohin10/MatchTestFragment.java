/*
 * Runs a matching test for six fixed sentence pairs, showing shuffled left texts and right texts
 * as two columns of buttons and judging each attempt to pair a left button with a right one by the
 * id tag they share. onActivityCreated fills two pools, puts five buttons in each column and
 * slides them in; the click listeners keep at most one selected button per side, and a judged pair
 * plays a circular reveal, after which a correct pair slides off and either brings in the
 * remaining pair or, after the sixth match, opens a score dialog. inputEnabled is cleared when a
 * pair is judged and set again by the animation's end callback, so selections cannot change while
 * an animation runs. The dialog counts the current and the stored previous success rate up on
 * background threads through two handlers and saves the count to shared preferences, and its
 * buttons store a result string and send a local broadcast.
 */
package wowohin10;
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
 * All game state lives in fields shared by the click listeners, the touch listener and the
 * animator callbacks, which the framework calls on the UI thread, and by the counting threads
 * started from the score dialog.
 */
public class MatchTestFragment extends Fragment {

    //*****************************************************VARIABLES*******************************************************
    private List wordPairs;
    /**
     * Pairs whose left text has not yet been put in the left column. Each button creation reads
     * index 0 and then removes it, so after the first five buttons exactly one pair is left here
     * until addPairButtons takes it.
     */
    private List leftPool;
    /**
     * Same as leftPool for the right column, but shuffled separately, so its leftover can be a
     * different pair from leftPool's; until the leftovers come in, one left and one right button
     * on screen have no partner visible.
     */
    private List rightPool;
    /**
     * Columns found through the host activity. New buttons are inserted at index 0, and matched
     * buttons are set to GONE rather than removed, so they stay children of the column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Last touch position, in the touched button's own coordinates, written by touchListener
     * before the click arrives and used as the centre of both circular reveals of the next judged
     * pair.
     */
    private int touchX;
    private int touchY;
    /**
     * The chosen button on each side, or null. When the second side is chosen the pair is judged;
     * the match animations clear these again when they end.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * False from the moment a pair is judged until an animation end callback sets it back; both
     * click listeners return at once while it is false.
     */
    private boolean inputEnabled = true;
    /**
     * Computed once from the screen width in onActivityCreated; besides the button width they set
     * the slide distance, 1.5 times the width, for every slide in and out.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Correct pairs whose slide-off has finished; the game ends only when it reaches
     * wordPairs.size(), which is six here.
     */
    private int matchedCount = 0;
    /**
     * Applied to the right buttons only; the left buttons get their height from their text or, for
     * the added pair, a minimum of 100.
     */
    private int buttonHeight;
    /**
     * Rebound to the buttons of whichever score layout is inflated; their listeners are set after
     * the dialog is shown.
     */
    private Button continueButton;
    private Button exitButton;

    /**
     * Whole-number step of the current success rate, raised on a background thread and read by the
     * posted runnables and by savePoints; it starts at 0 with each fragment, so the bar always
     * counts up from 0.
     */
    int points = 0;
    /**
     * Theme from shared preferences: 0 and 1 select drawables and colours; any other value leaves
     * the defaults and makes the click listeners ignore a first selection.
     */
    int themeIndex;
    /**
     * Step of the previous-rate bar, counted from 0 up to the rate stored by the last run.
     */
    int previousRate=0;



    /**
     * Both handlers bind to the looper of the thread that constructs the fragment; the counting
     * threads post every view change through them instead of touching the dialog's views
     * themselves.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    //etiqueta para LogCat
    private static final String LOG = "BoardFragment";


    /**
     * Views of the score dialog, looked up again in whichever score branch runs and then filled
     * from the posted runnables.
     */
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar currentProgressBar;
    ProgressBar previousProgressBar;


    /**
     * Ends up pointing at the previous-rate preferences file; it is assigned in the score branches
     * and in savePreviousRate.
     */
    SharedPreferences prefs;

    /**
     * Only one of totalLabel, correctLabel and wrongLabel is used per game: the high-score, middle
     * and low-score layouts each have their own title label id.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousSuccessRateLabel;

    TextView totalAttemptsText;
    TextView correctCountText;
    TextView wrongCountText;

    /**
     * Doubles so that successRate is a floating division; each judged pair adds 1 to exactly one
     * of the two.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * netScore is correct minus wrong, successRate is correct over all attempts times 100; all
     * three are recomputed when the game ends.
     */
    public Double netScore;
    public Double successRate;
    public Double totalAttempts;

    /**
     * Cards of the inflated score layout; resultCard receives the theme background.
     */
    CardView resultCard;
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView rateCard;
    CardView previousRateCard;


    /**
     * Number format of the default locale; whole counts print without a fraction, so 8.0 shows as
     * "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * String resource chosen by the score branch and written by saveResultMessage when a dialog
     * button is pressed.
     */
    String resultMessage;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing when the fragment's view
     * goes away.
     */
    private Dialog resultDialog;


    //*****************************************************MÉTODOS INTERNOS*******************************************************
    private int computeButtonHeight() {
        // Display size in pixels; the height is a seventh-ish of it, truncated: 1920 px gives 1920
        // / 7.1 = 270.42, so 270.
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        screen.getSize(screenSize);

        // The int y is promoted to double by the division with 7.1, so no integer division happens
        // before the cast.
        double height = screenSize.y/7.1;

        return (int)height;
    }

    /**
     * Left button width is the display width over 1.8, truncated: 1080 px gives 600.
     */
    private int computeLeftButtonWidth(){
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        screen.getSize(screenSize);

        double width = screenSize.x/1.8;

        return (int)width;
    }

    /**
     * Right button width is the display width over 2.5, truncated: 1080 px gives 432, so both
     * columns take 1032 of 1080 px before margins.
     */
    private int computeRightButtonWidth(){
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        screen.getSize(screenSize);

        double width = screenSize.x/2.5;

        return (int)width;
    }

    /**
     * Slides the initial buttons in, left ones from the left and right ones from the right, each
     * column staggered by position.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Walks the children from index 4 down to 0, which fits the five buttons added in
            // onActivityCreated; the bottom button gets i = 0 and 400 ms, the top one i = 4 and
            // 680 ms, so lower buttons arrive first.
            Button nextButton = (Button) leftColumn.getChildAt(4 - i);
            float destination = 0;
            // Starts 1.5 button widths left of the resting place and ends at 0; with a 600 px
            // button that is from -900 to 0.
            ObjectAnimator mover = ObjectAnimator.ofFloat(nextButton, "translationX", -leftButtonWidth * 1.5f, destination);
            mover.setDuration(400 + i * 70);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button nextButton = (Button) rightColumn.getChildAt(4 - i);
            float destination = 0;
            // Mirror of the left column: starts 1.5 right-button widths to the right, 648 px for a
            // 432 px button.
            ObjectAnimator mover = ObjectAnimator.ofFloat(nextButton, "translationX", rightButtonWidth * 1.5f, destination);
            mover.setDuration(400 + i * 70);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
        }
    }

    /**
     * Called when a correct pair's reveal ends; slides both chosen buttons out and, once they are
     * gone, either adds the next pair or, after the last match, builds the score dialog.
     */
    private void animateRoundEnd() {

        float leftDestination = -leftButtonWidth * 1.5f;
        // The animators capture the button objects held now, so both selections must be non-null
        // here; animateCorrectMatch is only started after both sides were set.
        ObjectAnimator leftMove = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, leftDestination);

        float rightDestination = rightButtonWidth * 1.5f;
        ObjectAnimator rightMove = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightDestination);

        AnimatorSet bounce = new AnimatorSet();
        bounce.playTogether(leftMove, rightMove);
        bounce.setInterpolator(new LinearInterpolator());
        // Duration on the set applies to both child animators, so the pair leaves together in 300
        // ms.
        bounce.setDuration(300);

        bounce.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //ocultamos etiquetas seleccionadas del layout
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Selections are cleared and input re-enabled before the next pair is added or the
                // dialog is built, so the player can start a new selection straight away.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;

                //incrementamos condteo emparejamiento
                matchedCount++;


                //comprobamos si hemos emparejado todos los conceptos:
                if (rightPool.size() == (0) && leftPool.size() == (0)) {

                    //finalizamos el juego:
                    if (matchedCount == wordPairs.size()) {

                        //asignarmos valores a los contadores
                        netScore = correctCount - wrongCount;
                        // Every correct match passes through here once, so correctCount is 6 at
                        // this point: with 2 wrong, netScore is 4, totalAttempts 8 and successRate
                        // 75.0. totalAttempts is at least 6, so the division never divides by
                        // zero.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // With correctCount at 6, netScore of 5 or more means at most one wrong
                        // attempt. The three following ifs cover disjoint ranges, so exactly one
                        // dialog is built.
                        if (netScore >=5.0) {

                            // The cast requires the layout's root to be a CardView; it is inflated
                            // without a parent and only gets attached by setContentView below.
                            View popupCorrectAnswers = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_cardview_correct, null);

                            //detectamos botones y limites de cartas.

                            resultCard = popupCorrectAnswers.findViewById(R.id.resultCard);
                            totalCard = popupCorrectAnswers.findViewById(R.id.totalCard);
                            correctCard = popupCorrectAnswers.findViewById(R.id.correctCard);
                            wrongCard = popupCorrectAnswers.findViewById(R.id.wrongCard);
                            rateCard = popupCorrectAnswers.findViewById(R.id.rateCard);
                            previousRateCard = popupCorrectAnswers.findViewById(R.id.previousRateCard);

                            // Found in the freshly inflated layout, so the listeners set later
                            // belong to this dialog's buttons.
                            continueButton = (Button) popupCorrectAnswers.findViewById(R.id.continueButton);
                            exitButton = (Button) popupCorrectAnswers.findViewById(R.id.exitButton);


                            totalLabel = popupCorrectAnswers.findViewById(R.id.tvTotal);
                            totalAttemptsLabel = popupCorrectAnswers.findViewById(R.id.tvTotalAttempts);
                            correctMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumOfRightMatches);
                            wrongMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumberOfWrongMatches);
                            successRateLabel = popupCorrectAnswers.findViewById(R.id.tvCurrentRate);
                            previousSuccessRateLabel = popupCorrectAnswers.findViewById(R.id.tvPreviousRate);


                            totalAttemptsText = popupCorrectAnswers.findViewById(R.id.tvTotalAttemptsResult);
                            correctCountText = popupCorrectAnswers.findViewById(R.id.tvRightMatchesResult);
                            wrongCountText = popupCorrectAnswers.findViewById(R.id.tvWrongMatchesResult);
                            progressPercentText = popupCorrectAnswers.findViewById(R.id.tvProgress);
                            previousPercentText = popupCorrectAnswers.findViewById(R.id.tvPreviousProgress);

                            currentProgressBar = popupCorrectAnswers.findViewById(R.id.progressBar);
                            previousProgressBar = popupCorrectAnswers.findViewById(R.id.previousProgressBar);

                            // Caps the printed fraction at two digits; the counts are whole
                            // numbers, so they print without one.
                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well so onDestroyView can dismiss it; the
                            // local is final so the button listeners can close it.
                            final Dialog popupDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                            popupDialog.setContentView(popupCorrectAnswers);
                            //fondo transparente para el diálogo
                            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



                            //redondeamos 2 decimales
                            String totalAttemptsPercent = percentFormat.format(totalAttempts);
                            String correctCountPercent = percentFormat.format(correctCount);
                            String wrongCountPercent = percentFormat.format(wrongCount);

                            //pasamos los valores
                            totalAttemptsText.setText(totalAttemptsPercent);
                            correctCountText.setText(correctCountPercent);
                            wrongCountText.setText(wrongCountPercent);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            //cargamos el tema desde sharedpreferences
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Read again from preferences instead of trusting the value loaded in
                            // onCreate, so the dialog matches the theme stored now.
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);




                            // Theme 0 uses card_background_correct with fontstar0 on all labels;
                            // theme 1 uses card_background_correct2 with fontstar21 on the title
                            // and fontstar2 on the rest. Other values keep the layout's own look.
                            if(themeIndex == 0){
                                Drawable startColorTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct);
                                resultCard.setBackground(startColorTheme);


                                totalLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));



                            }else if (themeIndex == 1){
                                Drawable startColorTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct2);
                                resultCard.setBackground(startColorTheme);

                                totalLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar21)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                            }

                            // Counts points up on its own thread and hands each step to
                            // progressHandler, so the bar and percentage fill step by step.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Compares the int with the unboxed Double and stops at the
                                    // first whole number not below it: 75.0 ends at 75, 66.67 ends
                                    // at 67.
                                    while (points < successRate) {
                                        points += 1;
                                        // Copied into a final local so each posted runnable shows
                                        // the value of its own step even though the thread keeps
                                        // raising points.
                                        final int shownPoints = points;

                                        // Update the progress bar and display the
                                        //current value in the text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {

                                                // The runnable shows the value its own step reached,
                                                // so each queued update shows the next count; the
                                                // last one shows the final count.
                                                currentProgressBar.setProgress(shownPoints);

                                                String dynPercent = String.valueOf(shownPoints);

                                                progressPercentText.setText(dynPercent + "%");

                                                // Both saves write the field points, not
                                                // shownPoints, which the thread may already have
                                                // raised further; after the last runnable runs the
                                                // stored value is the final count, and
                                                // savePreviousRate makes it the previous rate of the
                                                // next run.
                                                savePoints();
                                                savePreviousRate();

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            // A zero sleep adds no delay between steps; an
                                            // interruption is printed and the loop goes on.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // prevRate is read on the UI thread while this callback is still
                            // running; runnables posted through progressHandler run on the looper
                            // it was created with, so when that is this same thread none of them,
                            // and no savePreviousRate, has run yet, and prevRate is the rate of
                            // the last run, or 0 if none was stored.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            int prevRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", 0);


                            new Thread(new Runnable() {
                                public void run() {

                                    // Counts the previous bar from 0 to prevRate with the same
                                    // step-and-post pattern as the current bar; nothing is saved
                                    // from this loop.
                                    while (previousRate < prevRate) {
                                        previousRate+= 1;
                                        final int shownPreviousRate = previousRate;

                                        // Update the progress bar and display the
                                        //current value in the text view
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousRate);

                                                String dynPercentPrevious = String.valueOf(shownPreviousRate);
                                                previousPercentText.setText(dynPercentPrevious + "%");

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            //con esto impedimos que pueda ser cerrado con back
                            popupDialog.setCancelable(false);
                           // With setCancelable(false) above, back and outside taps do not close
                           // the dialog; only its two buttons do.
                           popupDialog.show();


                            // Continue stores the result string, sends the completion broadcast
                            // and closes the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    resultMessage = getResources().getString(R.string.navigation_matchTestCorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                }});

                            // Exit does the same as continue and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    resultMessage = getResources().getString(R.string.navigation_matchTestCorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                    // Dismissed first so the dialog is not left showing while the
                                    // activity finishes.
                                    getActivity().finish();

                                }});
                        }


                        // Middle range: netScore of 3 or 4, that is two or three wrong attempts;
                        // with three wrong, totalAttempts is 9, successRate 66.67 and the bar
                        // counts to 67.
                        if (netScore >=3.0 && netScore <5.0) {


                            // Same structure as the high-score branch but with the
                            // needs-improvement layout and correctLabel as the title label.
                            View popupCorrectAnswers = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_cardview_needs_improvement, null);

                            resultCard = popupCorrectAnswers.findViewById(R.id.resultCard);
                            totalCard = popupCorrectAnswers.findViewById(R.id.totalCard);
                            correctCard = popupCorrectAnswers.findViewById(R.id.correctCard);
                            wrongCard = popupCorrectAnswers.findViewById(R.id.wrongCard);
                            rateCard = popupCorrectAnswers.findViewById(R.id.rateCard);
                            previousRateCard = popupCorrectAnswers.findViewById(R.id.previousRateCard);


                            continueButton = (Button) popupCorrectAnswers.findViewById(R.id.continueButton);
                            exitButton = (Button) popupCorrectAnswers.findViewById(R.id.exitButton);

                            // tvRightMatchRight is this layout's title label; it gets fontstar21
                            // in theme 1, as totalLabel did in the high-score branch.
                            correctLabel = popupCorrectAnswers.findViewById(R.id.tvRightMatchRight);
                            totalAttemptsLabel = popupCorrectAnswers.findViewById(R.id.tvTotalAttempts);
                            correctMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumOfRightMatches);
                            wrongMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumberOfWrongMatches);
                            successRateLabel = popupCorrectAnswers.findViewById(R.id.tvCurrentRate);
                            previousSuccessRateLabel = popupCorrectAnswers.findViewById(R.id.tvPreviousRate);


                            totalAttemptsText = popupCorrectAnswers.findViewById(R.id.tvTotalAttemptsResult);
                            correctCountText = popupCorrectAnswers.findViewById(R.id.tvRightMatchesResult);
                            wrongCountText = popupCorrectAnswers.findViewById(R.id.tvWrongMatchesResult);
                            progressPercentText = popupCorrectAnswers.findViewById(R.id.tvProgress);
                            previousPercentText = popupCorrectAnswers.findViewById(R.id.tvPreviousProgress);

                            currentProgressBar = popupCorrectAnswers.findViewById(R.id.progressBar);
                            previousProgressBar = popupCorrectAnswers.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog; only one branch runs, so at most one
                            // score dialog is created per game.
                            final Dialog popupDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                            popupDialog.setContentView(popupCorrectAnswers);
                            //fondo transparente para el diálogo
                            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            //redondeamos 2 decimales
                            String totalAttemptsPercent = percentFormat.format(totalAttempts);
                            String correctCountPercent = percentFormat.format(correctCount);
                            String wrongCountPercent = percentFormat.format(wrongCount);


                            totalAttemptsText.setText(totalAttemptsPercent);
                            correctCountText.setText(correctCountPercent);
                            wrongCountText.setText(wrongCountPercent);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            //cargamos el tema desde sharedpreferences
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);



                            if(themeIndex == 0){
                                Drawable startColorFillTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct);
                                resultCard.setBackground(startColorFillTheme);


                                correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));



                            }else if (themeIndex == 1){
                                Drawable startColorFillTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct2);
                                resultCard.setBackground(startColorFillTheme);

                                correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar21)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                            }

                            new Thread(new Runnable() {
                                public void run() {

                                    // Same count as the high-score branch: successRate 66.67 runs
                                    // points through 1 to 67.
                                    while (points < successRate) {
                                        points += 1;
                                        final int shownPoints = points;
                                        // Update the progress bar and display the

                                        //current value in the text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {

                                                currentProgressBar.setProgress(shownPoints);

                                                String dynPercent = String.valueOf(shownPoints);
                                                progressPercentText.setText(dynPercent + "%");

                                                savePoints();
                                                savePreviousRate();

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Same previous-rate read as in the first branch, again before any
                            // queued savePreviousRate on the handler's thread can run.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            int prevRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", 0);


                            new Thread(new Runnable() {
                                public void run() {

                                    while (previousRate < prevRate) {
                                        previousRate += 1;
                                        final int shownPreviousRate = previousRate;
                                        // Update the progress bar and display the

                                        //current value in the text view
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousRate);

                                                String dynPercentPrevious = String.valueOf(shownPreviousRate);

                                                previousPercentText.setText(dynPercentPrevious + "%");

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();



                            //con esto impedimos que pueda ser cerrado con back
                            popupDialog.setCancelable(false);
                            popupDialog.show();


                            continueButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    // Both buttons of this branch and of the low-score branch
                                    // store navigation_matchTestIncorrect; only netScore of 5 or
                                    // more stores the correct string.
                                    resultMessage = getResources().getString(R.string.navigation_matchTestIncorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                }});


                            exitButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    resultMessage = getResources().getString(R.string.navigation_matchTestIncorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                    getActivity().finish();

                                }});



                        }

                        // Low range: netScore below 3, that is four or more wrong attempts; with
                        // four wrong, totalAttempts is 10 and successRate 60.0.
                        if (netScore <3.0) {

                            // Uses the failed layout, whose title label is tvRightMatchWrong.
                            View popupCorrectAnswers = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_cardview_failed, null);

                            resultCard = popupCorrectAnswers.findViewById(R.id.resultCard);
                            totalCard = popupCorrectAnswers.findViewById(R.id.totalCard);
                            correctCard = popupCorrectAnswers.findViewById(R.id.correctCard);
                            wrongCard = popupCorrectAnswers.findViewById(R.id.wrongCard);
                            rateCard = popupCorrectAnswers.findViewById(R.id.rateCard);
                            previousRateCard = popupCorrectAnswers.findViewById(R.id.previousRateCard);


                            continueButton = (Button) popupCorrectAnswers.findViewById(R.id.continueButton);
                            exitButton = (Button) popupCorrectAnswers.findViewById(R.id.exitButton);

                            // wrongLabel is only looked up here, so it stays null until a
                            // low-score game ends.
                            wrongLabel = popupCorrectAnswers.findViewById(R.id.tvRightMatchWrong);
                            totalAttemptsLabel = popupCorrectAnswers.findViewById(R.id.tvTotalAttempts);
                            correctMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumOfRightMatches);
                            wrongMatchLabel = popupCorrectAnswers.findViewById(R.id.tvNumberOfWrongMatches);
                            successRateLabel = popupCorrectAnswers.findViewById(R.id.tvCurrentRate);
                            previousSuccessRateLabel = popupCorrectAnswers.findViewById(R.id.tvPreviousRate);


                            totalAttemptsText = popupCorrectAnswers.findViewById(R.id.tvTotalAttemptsResult);
                            correctCountText = popupCorrectAnswers.findViewById(R.id.tvRightMatchesResult);
                            wrongCountText = popupCorrectAnswers.findViewById(R.id.tvWrongMatchesResult);
                            progressPercentText = popupCorrectAnswers.findViewById(R.id.tvProgress);
                            previousPercentText = popupCorrectAnswers.findViewById(R.id.tvPreviousProgress);

                            currentProgressBar = popupCorrectAnswers.findViewById(R.id.progressBar);
                            previousProgressBar = popupCorrectAnswers.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog popupDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                            popupDialog.setContentView(popupCorrectAnswers);
                            //fondo transparente para el diálogo
                            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



                            //redondeamos 2 decimales
                            String totalAttemptsPercent = percentFormat.format(totalAttempts);
                            String correctCountPercent = percentFormat.format(correctCount);
                            String wrongCountPercent = percentFormat.format(wrongCount);

                            totalAttemptsText.setText(totalAttemptsPercent);
                            correctCountText.setText(correctCountPercent);
                            wrongCountText.setText(wrongCountPercent);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");

                            //cargamos el tema desde sharedpreferences
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);



                            // Theme choice mirrors the other branches, with wrongLabel taking the
                            // title colour.
                            if(themeIndex == 0){
                                Drawable startColorFillTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct);
                                resultCard.setBackground(startColorFillTheme);


                                wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar0)));


                            }else if (themeIndex == 1){
                                Drawable startColorFillTheme = getActivity().getResources().getDrawable(R.drawable.card_background_correct2);
                                resultCard.setBackground(startColorFillTheme);

                                wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar21)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.fontstar2)));
                            }


                            new Thread(new Runnable() {
                                public void run() {



                                    // Same counting as the other branches: successRate 60.0 runs
                                    // points through 1 to 60.
                                    while (points < successRate) {
                                        points+= 1;
                                        final int shownPoints = points;
                                        // Update the progress bar and display the

                                        //current value in the text view
                                        progressHandler.post(new Runnable() {
                                            public void run() {

                                                currentProgressBar.setProgress(shownPoints);
                                                String dynPercent = String.valueOf(shownPoints);

                                                progressPercentText.setText(dynPercent + "%");

                                                savePoints();



                                                savePreviousRate();

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }



                                }
                            }).start();

                            // Read here as in the other branches, so the previous bar shows the
                            // rate saved by the last finished game.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            int prevRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", 0);


                            new Thread(new Runnable() {
                                public void run() {

                                    while (previousRate < prevRate) {
                                        previousRate += 1;
                                        final int shownPreviousRate = previousRate;

                                        // Update the progress bar and display the
                                        //current value in the text view
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousRate);

                                                String dynPercentPrevious = String.valueOf(shownPreviousRate);

                                                previousPercentText.setText(dynPercentPrevious + "%");

                                            }
                                        });
                                        //time interval for increasing points
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();


                            //con esto impedimos que pueda ser cerrado con back
                            popupDialog.setCancelable(false);
                            popupDialog.show();


                            continueButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    // Incorrect string again, the same as the middle branch.
                                    resultMessage = getResources().getString(R.string.navigation_matchTestIncorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                }});


                            exitButton.setOnClickListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View arg0) {

                                    resultMessage = getResources().getString(R.string.navigation_matchTestIncorrect);
                                    saveResultMessage();
                                    broadcastCompletion();

                                    popupDialog.dismiss();

                                    getActivity().finish();

                                }});




                        }
                    }
                } else {
                    // Pools not yet empty: they still hold the one pair left over from the first
                    // five, and it now joins both columns.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Started from the end callback of the left reveal in animateCorrectMatch.
        bounce.start();
    }

    /**
     * Plays a reveal on both buttons of a wrong pair, tinting them grey while it runs and back to
     * blue3 when it ends, then frees both selections.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {

        // Radius from the left button's size is used for both buttons: a 600 by 270 button gives
        // about 658.
        float maxRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals use the last touch point, which is relative to the button touched last, as
        // centre on both buttons.
        Animator closeLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator closeRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);

        closeLeft.setDuration(400);
        closeRight.setDuration(400);

        closeLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Grey tint depends on the theme; a theme other than 0 or 1 keeps the current
                // tint.
                if(themeIndex == 0){
                leftButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.drogrisclaro)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.grisDarkSharp)));
                }


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Tint goes back to blue3 whatever the theme; blue3 is also the unselected tint
                // used by the click listeners.
                leftButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.blue3)));
                // Each side clears its own selection; both reveals last 400 ms, and input is
                // enabled by whichever ends.
                selectedLeft= null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        closeRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.drogrisclaro)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.grisDarkSharp)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.blue3)));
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

        closeLeft.start();
        closeRight.start();
    }

    /**
     * Plays a reveal on both buttons of a correct pair with a green tint, then hands over to
     * animateRoundEnd.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {

        float maxRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator closeLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator closeRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);

        closeLeft.setDuration(400);
        closeRight.setDuration(400);

        closeLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    // Theme 0 uses verdepp and theme 1 verderio; other values keep the selected
                    // tint.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.verdepp)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.verderio)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal moves the game on; both last 400 ms, and the right end
                // callback does nothing.
                animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        closeRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.verdepp)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.verderio)));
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
        });

        closeLeft.start();
        closeRight.start();
    }

    /**
     * Moves the pair at the head of each pool into its column; both pools must be non-empty, which
     * holds because they are always removed from together.
     */
    private void addPairButtons() {

        Button leftButton = new Button(this.getContext());
        // leftPool's head and rightPool's head can be different pairs, since the pools were
        // shuffled separately.
        leftButton.setText(((WordPair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Minimum height of 100 px applies only to this added left button; right buttons use
        // buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if(themeIndex == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.reg_boton0));
            leftButton.setTextColor(getResources().getColor(R.color.star8));

        }else if(themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.reg_boton2));
            leftButton.setTextColor(getResources().getColor(R.color.textDark));
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources and are taken as pixels by setMargins.
        params.setMargins(getResources().getInteger(R.integer.mal_ok), getResources().getInteger(R.integer.mal_ok_top), getResources().getInteger(R.integer.mal_ok_right), getResources().getInteger(R.integer.mal_ok));
        leftButton.setLayoutParams(params);
        leftButton.setGravity(Gravity.CENTER);

        // The pair id, boxed to Integer, is what the click listeners compare to judge a match.
        leftButton.setTag(((WordPair)leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);

        //touch listener to animate circle
        leftButton.setOnTouchListener(touchListener);

        // Inserted at index 0, so the new button appears at the top of the column.
        leftColumn.addView(leftButton, 0);

        float destination = 0;
        ObjectAnimator mover = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, destination);
        mover.setInterpolator(new AccelerateDecelerateInterpolator());
        mover.setDuration(700);
        // Slides in over 700 ms from the same 1.5-width offset used by animateButtonsIn.
        mover.start();

        // Removed only after its text and id were read.
        leftPool.remove(0);

        Button rightButton = new Button(this.getContext());
        rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if(themeIndex == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.reg_boton0));
            rightButton.setTextColor(getResources().getColor(R.color.star8));

        }else if(themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.reg_boton2));
            rightButton.setTextColor(getResources().getColor(R.color.textDark));
        }


        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.mal_ok), getResources().getInteger(R.integer.mal_ok_top), getResources().getInteger(R.integer.mal_ok_right), getResources().getInteger(R.integer.mal_ok));
        rightButton.setLayoutParams(rightParams);


        rightButton.setTextSize(13);
        // Right button gets the id of rightPool's head, which pairs it with the left button of the
        // same id, wherever that is.
        rightButton.setTag(((WordPair)rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);

        //touch listener to animate circle
        rightButton.setOnTouchListener(touchListener);

        rightColumn.addView(rightButton, 0);

        float rightDestination = 0;
        ObjectAnimator rightMover = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, rightDestination);
        rightMover.setInterpolator(new AccelerateDecelerateInterpolator());
        rightMover.setDuration(700);
        rightMover.start();

        rightPool.remove(0);
    }

    /**
     * Left click: if a right button is already chosen this click judges the pair, otherwise it
     * becomes or replaces the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Ignored while a match animation runs, so a third button cannot change the pair being
            // animated.
            if (!inputEnabled) {
                return;
            }
            if (selectedRight != null) {

                selectedLeft = (Button)view;
                // Tags are boxed Integers compared with ==; boxing gives the same cached object
                // for equal values in -128..127, which covers ids 0 to 5, so equal ids match.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    //disable input
                    inputEnabled = false;

                    //play correct match animation
                    animateCorrectMatch(selectedLeft, selectedRight);

                    //incrementamos el contador de aciertos
                    correctCount += 1;

                } else {
                    // Disabled here too, until the wrong-match reveals end and free both sides.
                    inputEnabled = false;

                    //play wrong match animation
                    animateWrongMatch(selectedLeft, selectedRight);

                    //incrementamos el contador de incorrectas
                    wrongCount += 1;
                }
                // Kept current after every attempt; the end of the game recomputes it from the
                // same counters.
                netScore = correctCount - wrongCount;
            } else {
                //no right button selected yet: mark this one as selected
                int selectedColor;

                // Theme 0 selects with bluep and theme 1 with bluep2; a left button already chosen
                // is reset to blue3 and the new one takes over, which also keeps the same button
                // chosen if it is clicked again.
                if(themeIndex == 0){
                    selectedColor = R.color.bluep;

                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue3)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(selectedColor)));
                        selectedLeft = (Button) view;
                        return;
                    }

                }else if(themeIndex == 1){
                    selectedColor = R.color.bluep2;

                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.blue3)));
                        view.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(selectedColor)));
                        selectedLeft = (Button) view;
                        return;
                    }
                } else {
                    // With any other theme nothing is selected, so no pair can ever be judged.
                    return;
                }

                //get clicked button reference
                selectedLeft = (Button)view;
                // First selection on this side: the button is stored and tinted with the theme's
                // selection colour.
                view.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(selectedColor)));


            }
        }
    };

    /**
     * Mirror of leftClickListener with the sides swapped.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }
            // A left button is already chosen, so this click judges the pair and counts it as
            // correct or wrong.
            if (selectedLeft != null) {

                selectedRight = (Button)view;
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    //disable input
                    inputEnabled = false;

                    //play correct match animation
                    animateCorrectMatch(selectedLeft, selectedRight);

                    //incrementamos el contador de corrects
                    correctCount += 1;

                } else {
                    //disable input
                    inputEnabled = false;

                    //play wrong match animation
                    animateWrongMatch(selectedLeft, selectedRight);

                    //incrementamos el contador de incorrects
                    wrongCount += 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                //no left button selected yet: mark this one as selected
                int selectedColor;

                if(themeIndex == 0){
                    selectedColor = R.color.bluep;

                    // Replaces a right selection already made, resetting the old button's tint to
                    // blue3.
                    if(selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue3)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(selectedColor)));
                        selectedRight = (Button) view;
                        return;
                    }

                }else if(themeIndex == 1){
                    selectedColor = R.color.bluep2;

                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(R.color.blue3)));
                        view.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(selectedColor)));
                        selectedRight = (Button) view;
                        return;
                    }
                } else {
                    return;
                }
                selectedRight = (Button)view;
                view.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor(selectedColor)));

            }
        }
    };

    /**
     * Records the touch position for the reveal centre and logs down, move and up events.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched button, matching what createCircularReveal
            // expects for its centre.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            String message = "";

            switch (motionEvent.getAction()) {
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
                    // Other actions, such as cancel, return without logging.
                    return false;
            }
            Log.i(LOG, message);
            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener.
            return false;
        }
    };



    //*****************************************************MÉTODOS SOBREESCRITOS*******************************************************
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(
                R.layout.fragment_match_test, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The activity is attached by onCreate, so the theme can be read here before any button is
        // built.
        super.onCreate(savedInstanceState);

        //cargamos el tema desde sharedpreferences
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Asks the host to call this fragment's options menu callbacks.
        setHasOptionsMenu(true);

        // Looked up through the host activity's view hierarchy, so both columns must be in it by
        // the time this runs.
        leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.matchTestLeft);
        rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.matchTestRight);

        //Create all the word pairs
        wordPairs = new ArrayList<WordPair>();

        //here we should add all the pairs to match
        leftPool = new ArrayList<>();
        // Both pools receive every pair; each is consumed from its head as buttons are created.
        rightPool = new ArrayList<>();


        // Ids 0 to 5 are unique; they are the only thing the click listeners compare, so two pairs
        // sharing an id would match each other.
        wordPairs.add(new WordPair("Das WC ist gegenüber von einem Raum.", "Tuvalet bir odanın karşısındadır.", 0));
        wordPairs.add(new WordPair("Das Kino ist gegenüber von einer Disko.", "Sinema bir diskonun karşısındadır.",  1));
        wordPairs.add(new WordPair("Der Supermarkt ist gegenüber von einem Kino.", "Süpermarket bir sinemanın karşısındadır.",  2));
        wordPairs.add(new WordPair("Die Bibliothek ist gegenüber von einem Theater.", "Kütüphane bir tiyatronun karşısındadır.",  3));
        wordPairs.add(new WordPair("Das Krankenhaus ist gegenüber von einem Hotel.", "Hastane bir otelin karşısındadır.",  4));
        wordPairs.add(new WordPair("Der Bahnhof ist gegenüber von einer Bank.", "Tren istasyonu bir bankanın karşısındadır.", 5));


        // The same pair object goes into both pools, so a left and a right button built from it
        // carry the same id.
        for (WordPair nextPair : (List<WordPair>) wordPairs) {
            leftPool.add(nextPair);
            rightPool.add(nextPair);
        }

        // Sizes are computed before the loops because every button uses them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled once here; the loop then always takes the head, so the column shows the
        // shuffled order.
        Collections.shuffle(leftPool);
        // Five of the six pairs are shown at first; the sixth stays in the pool for
        // addPairButtons.
        for (int i=0; i<5; i++) {
            Button leftButton = new Button(this.getContext());
            leftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftParams.setMargins(getResources().getInteger(R.integer.mal_ok), getResources().getInteger(R.integer.mal_ok_top), getResources().getInteger(R.integer.mal_ok_right), getResources().getInteger(R.integer.mal_ok));
            leftButton.setLayoutParams(leftParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            if(themeIndex == 0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.reg_boton0));
                leftButton.setTextColor(getResources().getColor(R.color.star8));

            }else if(themeIndex == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.reg_boton2));
                leftButton.setTextColor(getResources().getColor(R.color.textDark));
            }



            leftButton.setTag(((WordPair)leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftClickListener);

            //touch listener to animate circle
            leftButton.setOnTouchListener(touchListener);

            // Appended in order, so the first shuffled pair is at the top; animateButtonsIn relies
            // on there being five children.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        // Shuffled independently of the left pool, so the two columns are in different orders.
        Collections.shuffle(rightPool);
        for (int j=0; j<5; j++) {
            Button rightButton = new Button(this.getContext());
            rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightParams.setMargins(getResources().getInteger(R.integer.mal_ok), getResources().getInteger(R.integer.mal_ok_top), getResources().getInteger(R.integer.mal_ok_right), getResources().getInteger(R.integer.mal_ok));
            rightButton.setLayoutParams(rightParams);
            // Right buttons get the screen-based height; left buttons get no fixed height here.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if(themeIndex == 0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.reg_boton0));
                rightButton.setTextColor(getResources().getColor(R.color.star8));

            }else if(themeIndex == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.reg_boton2));
                rightButton.setTextColor(getResources().getColor(R.color.textDark));
            }


            rightButton.setTag(((WordPair)rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightClickListener);

            //añadimos el touch listener to animate circle
            rightButton.setOnTouchListener(touchListener);

            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }

        //llamada a la animación de entrada de los botones
        animateButtonsIn();
    }


    /**
     * Announces that the test was finished by sending a local broadcast whose action and extra
     * fixed strings identify it.
     */
    private void broadcastCompletion() {
        //Send a local broadcast with the test value
        String action = "almancaA2_2Unite17EslestirmeTestiDegerGonder10";
        Intent intent = new Intent(action);
        intent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger10", "1");
        // LocalBroadcastManager delivers only to receivers registered for this action inside the
        // same app process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Stores the current points under the test's points key; called once for every counting step,
     * so the last call leaves the final count.
     */
    private void savePoints() {

        //Store the points to shared prefs
        SharedPreferences puanaldim = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti10", Context.MODE_PRIVATE);

        SharedPreferences.Editor puanaldimEditor = puanaldim.edit();

        puanaldimEditor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri10", points);

        // commit writes synchronously on the calling thread, which is the handler's thread for the
        // counting runnables.
        puanaldimEditor.commit();
    }


    /**
     * Stores points as the test's previous rate, which the next finished game reads for its
     * previous-rate bar.
     */
    private void savePreviousRate() {

        //Store the rate to shared prefs
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);

        SharedPreferences.Editor oncekiOranEditor = prefs.edit();
        oncekiOranEditor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", points);

        oncekiOranEditor.commit();

    // prefs is assigned the same file again after the commit, so later reads through it see this
    // file.
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }


    /**
     * Stores resultMessage under the test's result key.
     */
    private void saveResultMessage() {

        //Store the string to shared prefs
        SharedPreferences.Editor dropTestRenkEditor = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE).edit();
        dropTestRenkEditor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri10", (resultMessage));

        dropTestRenkEditor.commit();
    }









    /**
     * A score dialog that is still open when the view is destroyed is dismissed and forgotten;
     * resultDialog is null if no game ended or it was already cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
