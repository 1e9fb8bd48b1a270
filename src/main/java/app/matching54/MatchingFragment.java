/*
 * Runs a six-pair matching exercise. Each Record supplies a left-column button (its getKey text)
 * and a right-column button (its getValue text), both tagged with its getCount, and the player
 * taps one button on each side to pair them. onCreate reads the theme, onActivityCreated builds
 * five shuffled buttons per column, and animateButtonsIn slides them in; after that the two click
 * listeners drive flashMatch or flashMismatch. A match slides out through slideOutSelectedPair,
 * which refills the columns from leftPool and rightPool through addNewButtons until every pair is
 * matched. The correct and wrong counts then pick one of three result dialogs, which animate the
 * success rate, store it and a colour string in SharedPreferences, and broadcast completion.
 */
package app.matching54;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All game state lives in fields shared by the click listeners, the animator callbacks and the
 * dialogs. Only the dialogs' count-up threads write fields off the UI thread: scoreCounter and
 * previousRateCounter.
 */
public class MatchingFragment extends Fragment
{

/**
 * Each dialog looks up only one of midRateValue, lowRateValue and highRateValue, the one its
 * layout carries. The other two stay as they were, and all label fields are rebound each time a
 * dialog inflates.
 */
public TextView midRateValue;
public TextView lowRateValue;
public TextView totalLabel;
public TextView correctLabel;
public TextView wrongLabel;
public TextView rateLabel;
public TextView previousRateLabel;
public TextView highRateValue;
/**
 * Both stay null until slideOutSelectedPair computes them after the last match. The dialogs unbox
 * them, so a dialog may only be shown after that computation.
 */
public Double totalAttempts;
public Double successPercent;
/**
 * These are doubles so that successPercent is a floating-point division. correctCount rises once
 * per matched pair and wrongCount once per mismatched attempt.
 */
public Double correctCount = 0.0;
public Double wrongCount = 0.0;

/**
 * The three dialogs share this formatter. Each caps it at two fraction digits before formatting,
 * so a whole count such as 9.0 prints as 9.
 */
NumberFormat percentFormat = NumberFormat.getNumberInstance();
TextView correctValueText;
TextView wrongValueText;
TextView totalValueText;
TextView progressPercentText;
TextView previousPercentText;
ProgressBar correctProgressBar;
ProgressBar previousProgressBar;
/**
 * These drive the dialog count-up animations and both start at 0. Only the worker threads
 * increment them, and this class never sets them back.
 */
int scoreCounter, previousRateCounter = 0;
CardView resultCard;
CardView summaryCardF;
CardView summaryCardG;
CardView summaryCardH;
CardView summaryCardI;
CardView summaryCardJ;
/**
 * Set from a string resource by a dialog button just before saveColor writes it.
 */
String savedColor;
private Button restartButton;
private Button exitButton;
/**
 * Only the values 0 and 1 are styled. Any other value leaves the buttons with default styling and
 * makes the selection branches of the click listeners do nothing.
 */
int themeIndex;
SharedPreferences prefs;
/**
 * Both handlers are created with the fragment, so they post to the looper of the thread that
 * constructed it. The dialog threads use them to change views from outside that thread.
 */
private Handler uiHandler = new Handler();
private Handler previousRateHandler = new Handler();

private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * allPairs holds every record. leftPool and rightPool hold, in shuffled order, the records not
     * yet shown in each column.
     */
    private List<Record> allPairs;
    private List<Record> leftPool;
    private List<Record> rightPool;

    /**
     * Pixel sizes computed once in onActivityCreated from the display size, before any button is
     * built.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * The last touch position relative to the touched button, recorded by touchListener.
     * flashMatch and flashMismatch use it as the centre of the circular reveal on both buttons.
     */
    private int touchX;
    private int touchY;

    /**
     * The pending selection on each side. A pair is judged only when the second side is tapped,
     * and each selection is cleared when its animation ends.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * False from the moment a pair is judged until its feedback animation finishes, so taps made
     * in between are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Pairs removed from the board so far. The game ends when this reaches allPairs.size(), which
     * is six here.
     */
    private int matchedCount = 0;

    /**
     * Records the coordinates and logs the action. Returning false leaves the event unconsumed, so
     * the button still handles the touch and its click listener fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {

            // getX and getY are relative to the touched view, the same coordinate space that
            // createCircularReveal uses for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message="";
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:   message = "touched down"; break;
                case MotionEvent.ACTION_MOVE:   message = "moving: (" + touchX + ", " + touchY + ")"; break;
                case MotionEvent.ACTION_UP:     message = "touched up"; break;
                // Any other action, such as a cancel, returns before logging; the coordinates were
                // still stored above.
                default: return false;
            }
            Log.i("BoardFragment", message);

            return false;
        }
    };

    /**
     * Handles a tap on a right-column button. If a left button is already chosen, this tap
     * completes the pair and it is judged at once; otherwise the tapped button becomes, or
     * replaces, the right-side selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!inputEnabled)
                return;

            if (selectedLeft != null)
            {
                selectedRight = ((Button) view);

                // The pair matches when the two tags compare identical under ==. Both tags were
                // set from getCount of the Record each button was built from.
                if(selectedLeft.getTag() == selectedRight.getTag())
                {
                    // Input is locked before the animation starts; the animators' end callbacks
                    // unlock it.
                    inputEnabled = false;
                    flashMatch(selectedLeft, selectedRight);
                    correctCount++;

                } else{
                    inputEnabled = false;
                    flashMismatch(selectedLeft, selectedRight);
                    // Every wrong attempt counts, even if the same two buttons are tried again.
                    wrongCount++;
                }
                // netScore is refreshed after each attempt. slideOutSelectedPair computes it once
                // more before choosing the dialog.
                netScore = correctCount - wrongCount;
            }
            else{
                       {
                           // With no left selection the tap only highlights. A previously chosen
                           // right button goes back to eslestirme_buton_normal, and the new one
                           // takes eslestirme_secili_acik for theme 0 or eslestirme_secili_koyu
                           // for theme 1.
                           if(themeIndex == 0){
                               if(selectedRight != null){
                                   selectedRight.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.eslestirme_buton_normal))));
                                   view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                                   selectedRight = ((Button) view);
                                   return;
                               }  selectedRight = ((Button) view); view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                           }  else if (themeIndex==1){
                            if(selectedRight != null){
                                selectedRight.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.eslestirme_buton_normal))));
                                view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                                selectedRight = ((Button) view);
                                return;
                            }  selectedRight = ((Button) view); view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                       }
                       }
                   }
        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped. A left tap completes a pair when a
     * right button is pending; otherwise it becomes the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!inputEnabled)
                return;

            if (selectedRight != null)
            {
                selectedLeft = ((Button) view);

                // Same tag test as on the right side, so the pair counts the same whichever side
                // is tapped first.
                if(selectedLeft.getTag() == selectedRight.getTag())
                {
                    inputEnabled = false;
                    flashMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else{
                    inputEnabled = false;
                    flashMismatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;

            }
            else{
                   {
                       // Tapping the already selected left button keeps it highlighted. It is
                       // first reset to normal and then tinted again as the new selection.
                       if(themeIndex==0){
                           if(selectedLeft != null){
                               selectedLeft.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.eslestirme_buton_normal))));
                               view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                               selectedLeft = ((Button) view);
                               return;
                           }  selectedLeft = ((Button) view); view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                       }  else if (themeIndex==1){
                           if(selectedLeft != null){
                               selectedLeft.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.eslestirme_buton_normal))));
                               view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                               selectedLeft = ((Button) view);
                               return;
                           }  selectedLeft = ((Button) view); view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                   }
                   }
            }
        }
    };
    /**
     * The latest result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Brings the next record from each pool onto the board after a match: one left button from
     * leftPool.get(0) and one right button from rightPool.get(0). Each is inserted at the top of
     * its column and slid in. Both pools must be non-empty; they lose one element each per call,
     * so their sizes stay equal.
     */
    private void addNewButtons()
    {
        Button leftButton = new Button(getContext());
        leftButton.setText(leftPool.get(0).getKey());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons get a minimum height of 100 px; right buttons get the fixed buttonHeight
        // instead.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if(themeIndex==0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        // With WRAP_CONTENT, setWidth and the height settings govern the size. The margins come
        // from integer resources, with buton_margin_sol_alt used for both the left and bottom
        // edges.
        LinearLayout.LayoutParams leftButtonParam = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftButtonParam.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(leftButtonParam);
        leftButton.setGravity(Gravity.CENTER);

        // The tag is what the click listeners compare against the other side's tag.
        leftButton.setTag(leftPool.get(0).getCount());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 places the new button above the others. Matched buttons are set to GONE rather
        // than removed, so they are still children of the column.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 button widths to the left of its resting place and settles at 0 over 700 ms.
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0f);
        leftSlide.setInterpolator(new AccelerateDecelerateInterpolator());
        leftSlide.setDuration(700);
        leftSlide.start();

        // Removed only after the button is built, because get(0) above reads this record.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(rightPool.get(0).getValue());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if(themeIndex==0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex==1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams rightButtonParam = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightButtonParam.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(rightButtonParam);
        rightButton.setTextSize(13);

        rightButton.setTag(rightPool.get(0).getCount());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        rightColumn.addView(rightButton, 0);

        // Same entrance as the left button, but from 1.5 widths to the right.
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0f);
        rightSlide.setInterpolator(new AccelerateDecelerateInterpolator());
        rightSlide.setDuration(700);
        rightSlide.start();

        rightPool.remove(0);
    }

    /**
     * Display height over 7.1, truncated. A display 1920 px tall gives 270.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)  (point.y / 7.1);
    }

    /**
     * Display width over 1.8, truncated. A display 1080 px wide gives 600, against 432 for right
     * buttons on the same display.
     */
    private int computeLeftButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)  (point.x / 1.8);
    }

    /**
     * Display width over 2.5, truncated. 1080 px gives 432.
     */
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 2.5);
    }

    /**
     * Staggered entrance for the initial board. Assumes each column holds exactly five children,
     * as built in onActivityCreated. The index 4 - i walks from the bottom child up, so the bottom
     * button takes 400 ms and the top one 400 + 4 * 70 = 680 ms.
     */
    private void animateButtonsIn()
    {
        for(int i = 0; i < leftColumn.getChildCount(); i++)
        {
            Button button = (Button)leftColumn.getChildAt(4 - i);
            ObjectAnimator leftSlide = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftButtonWidth, 0f);
            leftSlide.setDuration(400 + i * 70);
            leftSlide.setInterpolator(new AccelerateDecelerateInterpolator());
            leftSlide.start();
        }

        for(int i = 0; i < rightColumn.getChildCount(); i++)
        {
            Button button = (Button)rightColumn.getChildAt(4 - i);
            ObjectAnimator rightSlide = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0f);
            rightSlide.setDuration(400 + i * 70);
            rightSlide.setInterpolator(new AccelerateDecelerateInterpolator());
            rightSlide.start();
        }
    }

    /**
     * Shown when netScore is at least 5. It inflates result_card_high and fills in the total,
     * correct and wrong counts. It styles the card for the theme and starts two count-up threads,
     * one for the current success rate and one for the stored previous rate. It then shows a
     * dialog that cannot be cancelled and wires its two buttons.
     */
    private void showHighScoreDialog(){

        // The inflated root is cast to CardView, so the layout's root must be a CardView.
        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
        resultCard = dialogView.findViewById(R.id.resultCard);

        summaryCardF = dialogView.findViewById(R.id.summaryCardF);
        summaryCardG = dialogView.findViewById(R.id.summaryCardG);
        summaryCardH = dialogView.findViewById(R.id.summaryCardH);
        summaryCardI = dialogView.findViewById(R.id.summaryCardI);
        summaryCardJ = dialogView.findViewById(R.id.summaryCardJ);
        restartButton = dialogView.findViewById(R.id.yeniTestButton);
        exitButton = dialogView.findViewById(R.id.ayrilButton);
        highRateValue = dialogView.findViewById(R.id.highRateValue);
        totalLabel = dialogView.findViewById(R.id.totalLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        rateLabel = dialogView.findViewById(R.id.rateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
        totalValueText = dialogView.findViewById(R.id.totalValue);
        correctValueText = dialogView.findViewById(R.id.correctValue);
        wrongValueText = dialogView.findViewById(R.id.wrongValue);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        correctProgressBar = dialogView.findViewById(R.id.correctProgressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        // Set again on the shared formatter every time a dialog opens.
        percentFormat.setMaximumFractionDigits(2);

        // Also stored in resultDialog, so onDestroyView can close it if the view is torn down
        // while it is open.
        final Dialog showHighScoreDialog = resultDialog = new Dialog (getContext(), R.style.sonuc_dialog_tema);
        showHighScoreDialog.setContentView(dialogView);
        // A transparent window background leaves only the card's own drawable visible.
        showHighScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // totalAttempts, correctCount and wrongCount are all set before any dialog is shown. For 6
        // correct and 3 wrong, the texts read 9, 6 and 3.
        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);


        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from the same preference onCreate reads, so the card follows the
        // stored setting.
        SharedPreferences temaOku = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        themeIndex = temaOku.getInt("temaDegistirDeger", 0);

        // Theme 0 colours the rate value and every label with sonuc_yazi_acik. Theme 1 uses
        // sonuc_baslik_koyu for the rate value and sonuc_yazi_koyu for the labels.
        if (themeIndex == 0) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(myImage);
            highRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(myImage);
            highRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

        }

        // Raises scoreCounter one step at a time while it is below successPercent, so it stops at
        // the first whole number at or above the rate. A rate of 66.67 ends at 67 and a rate of 75
        // ends at 75. Each step reaches the views only through uiHandler.
        new Thread(new Runnable() {
            public void run() {
                // successPercent is unboxed here for the comparison with the int counter; it must
                // already be set.
                while (scoreCounter < successPercent) {
                    scoreCounter++;
                    final int shownScoreCounter = scoreCounter;
                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        // Shows the value its own step reached. The last one writes the final
                        // count to both preference files.
                        public void run() {
                            correctProgressBar.setProgress(shownScoreCounter);
                            progressPercentText.setText(shownScoreCounter + "%");
                            // saveScore and savePreviousRate read the field scoreCounter, not
                            // shownScoreCounter. Each post therefore stores whatever value the
                            // worker thread has reached when the post runs.
                            saveScore();
                            savePreviousRate();

                        }
                    });
                    try {
                        // Sleep(0) requests no pause, so steps are posted as fast as the loop
                        // runs. An interruption is only printed, and the loop carries on.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // If this method runs on uiHandler's looper thread, the runnables posted above cannot run
        // until it returns. savedRate therefore still holds the rate stored by the previous round,
        // before savePreviousRate overwrites it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5", getActivity().MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5",0);


        // Counts previousRateCounter up to exactly savedRate, an int. A stored 0 leaves the bar
        // and text as the layout set them.
        new Thread(new Runnable() {
            public void run() {
                while (previousRateCounter < savedRate) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    // Update the progress bar
                    previousRateHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousPercentText.setText(shownPreviousRateCounter + "%");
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

        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only the two buttons below do.
        showHighScoreDialog.setCancelable(false);
        showHighScoreDialog.show();


        // Restart stores the renk_degeri_yuksek string as the colour, broadcasts completion and
        // closes the dialog. Nothing on the board is rebuilt here.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                broadcastCompletion();
                showHighScoreDialog.dismiss();

            }

        });

        // Exit does the same as restart and then finishes the host activity. The dialog is
        // dismissed before finish is called.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColor();
                broadcastCompletion();
                showHighScoreDialog.dismiss();
                getActivity().finish();

            }

        });

    }

    /**
     * Used when netScore is at least 3 and below 5. It follows the same steps as
     * showHighScoreDialog, but with result_card_mid and midRateValue, and its buttons store the
     * renk_degeri_orta string.
     */
    private void showMidScoreDialog(){

        // Same inflation and lookups as the high dialog, except that midRateValue is bound instead
        // of highRateValue.
        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
        resultCard = dialogView.findViewById(R.id.resultCard);

        summaryCardF = dialogView.findViewById(R.id.summaryCardF);
        summaryCardG = dialogView.findViewById(R.id.summaryCardG);
        summaryCardH = dialogView.findViewById(R.id.summaryCardH);
        summaryCardI = dialogView.findViewById(R.id.summaryCardI);
        summaryCardJ = dialogView.findViewById(R.id.summaryCardJ);
        restartButton = dialogView.findViewById(R.id.yeniTestButton);
        exitButton = dialogView.findViewById(R.id.ayrilButton);
        midRateValue = dialogView.findViewById(R.id.midRateValue);
        totalLabel = dialogView.findViewById(R.id.totalLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        rateLabel = dialogView.findViewById(R.id.rateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
        totalValueText = dialogView.findViewById(R.id.totalValue);
        correctValueText = dialogView.findViewById(R.id.correctValue);
        wrongValueText = dialogView.findViewById(R.id.wrongValue);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        correctProgressBar = dialogView.findViewById(R.id.correctProgressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        percentFormat.setMaximumFractionDigits(2);

        // Also kept in resultDialog so onDestroyView can close it.
        final Dialog showMidScoreDialog = resultDialog = new Dialog (getContext(), R.style.sonuc_dialog_tema);
        showMidScoreDialog.setContentView(dialogView);
        showMidScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);


        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaOku = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        themeIndex = temaOku.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(myImage);
            midRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(myImage);
            midRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

        }

        // As in the high dialog, every posted step writes scoreCounter to both preference files,
        // so the last step to run leaves the final rate stored.
        new Thread(new Runnable() {
            public void run() {
                while (scoreCounter < successPercent) {
                    scoreCounter++;
                    final int shownScoreCounter = scoreCounter;
                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        public void run() {
                            correctProgressBar.setProgress(shownScoreCounter);
                                progressPercentText.setText(shownScoreCounter + "%");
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
        }).start();

        // Read from the same file savePreviousRate writes, before any of the posted steps above
        // can run on this thread.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5", getActivity().MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5",0);


        new Thread(new Runnable() {
            public void run() {
                while (previousRateCounter < savedRate) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    // Update the progress bar
                    previousRateHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousPercentText.setText(shownPreviousRateCounter + "%");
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

        // Cannot be cancelled, so only the two buttons close it.
        showMidScoreDialog.setCancelable(false);
        showMidScoreDialog.show();

        // Stores renk_degeri_orta, broadcasts and dismisses; the exit button below also finishes
        // the activity.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastCompletion();
                showMidScoreDialog.dismiss();

            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastCompletion();
                showMidScoreDialog.dismiss();
                getActivity().finish();

            }

        });

    }

    /**
     * Used when netScore is below 3. It follows the same steps as the other two dialogs, with
     * result_card_low and lowRateValue, and its buttons store renk_degeri_orta, the same string as
     * the mid dialog.
     */
    private void showLowScoreDialog(){

        final View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
        resultCard = dialogView.findViewById(R.id.resultCard);

        summaryCardF = dialogView.findViewById(R.id.summaryCardF);
        summaryCardG = dialogView.findViewById(R.id.summaryCardG);
        summaryCardH = dialogView.findViewById(R.id.summaryCardH);
        summaryCardI = dialogView.findViewById(R.id.summaryCardI);
        summaryCardJ = dialogView.findViewById(R.id.summaryCardJ);
        restartButton = dialogView.findViewById(R.id.yeniTestButton);
        exitButton = dialogView.findViewById(R.id.ayrilButton);
        lowRateValue = dialogView.findViewById(R.id.lowRateValue);
        totalLabel = dialogView.findViewById(R.id.totalLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        rateLabel = dialogView.findViewById(R.id.rateLabel);
        previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);
        totalValueText = dialogView.findViewById(R.id.totalValue);
        correctValueText = dialogView.findViewById(R.id.correctValue);
        wrongValueText = dialogView.findViewById(R.id.wrongValue);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        correctProgressBar = dialogView.findViewById(R.id.correctProgressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        percentFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog like the other two dialogs.
        final Dialog showLowScoreDialog = resultDialog = new Dialog (getContext(), R.style.sonuc_dialog_tema);
        showLowScoreDialog.setContentView(dialogView);
        showLowScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);

        totalValueText.setText(total);
        correctValueText.setText(correct);
        wrongValueText.setText(wrong);


        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaOku = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        themeIndex = temaOku.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(myImage);
            lowRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        } else if (themeIndex == 1) {
            Drawable myImage = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(myImage);
            lowRateValue.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

        }

        // The same count-up as in the other dialogs. With six correct and, for example, 5 wrong,
        // successPercent is about 54.55 and the counter ends at 55.
        new Thread(new Runnable() {
            public void run() {
                while (scoreCounter < successPercent) {
                    scoreCounter++;
                    final int shownScoreCounter = scoreCounter;
                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        public void run() {
                            correctProgressBar.setProgress(shownScoreCounter);
                            progressPercentText.setText(shownScoreCounter + "%");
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
        }).start();

        // Holds the rate saved by the previous round, read before the posts above overwrite it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5", getActivity().MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5",0);


        new Thread(new Runnable() {
            public void run() {
                while (previousRateCounter < savedRate) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    // Update the progress bar
                    previousRateHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousPercentText.setText(shownPreviousRateCounter + "%");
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

        showLowScoreDialog.setCancelable(false);
        showLowScoreDialog.show();


        // Same actions as the mid dialog's buttons: save the colour string, broadcast, then
        // dismiss.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastCompletion();
                showLowScoreDialog.dismiss();

            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColor();
                broadcastCompletion();
                showLowScoreDialog.dismiss();
                getActivity().finish();

            }

        });

    }

    /**
     * Removes the matched pair: both buttons slide 1.5 widths outward together over 300 ms.
     * selectedLeft and selectedRight are read when the animators are built and again when the
     * animation ends. They stay unchanged in between because inputEnabled remains false from the
     * matching tap until the end callback.
     */
    private void slideOutSelectedPair()
    {
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightButtonWidth);

        AnimatorSet pairAnimation = new AnimatorSet();
        pairAnimation.playTogether(leftSlide, rightSlide);
        pairAnimation.setInterpolator(new LinearInterpolator());
        pairAnimation.setDuration(300);
        pairAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE lets each column close the gap the pair leaves.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;

                matchedCount++;

                // Each pool starts with six records and gives five to the initial board. The first
                // match therefore brings in the sixth pair, later matches add nothing, and the
                // result appears on the sixth match.
                if(rightPool.size() == 0 && leftPool.size() == 0)
                {
                    if(matchedCount == allPairs.size())
                    {
                        // correctCount has risen once per match, so it is 6 here and totalAttempts
                        // cannot be zero. For example, 6 correct and 3 wrong give a netScore of 3,
                        // totalAttempts of 9 and a successPercent of about 66.67.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount/totalAttempts) * 100;

                        // The result dialog depends on the net score (correct minus wrong matches)
                        if (netScore >= 5.0) {
                            showHighScoreDialog();
                        }
                        // With six correct, netScore is 6 minus the wrong count. One wrong still
                        // reaches the high dialog with 5, two or three wrong give this mid dialog,
                        // and four or more fall to the low dialog.
                        if(netScore >= 3.0 && netScore < 5.0){
                            showMidScoreDialog();
                        }
                        if (netScore < 3.0) {
                            showLowScoreDialog();
                        }
                    }
                }
                else{
                    // The pools still hold a record, so the next pair is brought in.
                    addNewButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pairAnimation.start();
    }

    /**
     * Feedback for a wrong pair: a 400 ms circular reveal on each button that tints it with the
     * theme's wrong colour when it starts and back to eslestirme_buton_normal when it ends. Each
     * end callback clears its own side's selection and unlocks input, so neither side stays
     * selected afterwards.
     */
    private void flashMismatch(final Button leftButton, final Button rightButton)
    {
        // Both reveals use the left button's diagonal as the final radius; a 600 by 270 button
        // gives about 658. touchX and touchY come from whichever button was tapped last.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        final Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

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

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Feedback for a correct pair, using the same reveal as flashMismatch but with the theme's
     * correct colour. Both animators last 400 ms, and only the left one's end starts
     * slideOutSelectedPair, so the pair slides out once.
     */
    private void flashMatch(final Button leftButton, final Button rightButton)
    {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        final Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        final Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Nothing happens here; the slide-out is started only from the left animator's end.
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

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends the completion action through LocalBroadcastManager, with the string "1" under a
     * fixed extra key.
     */
    private void broadcastCompletion() {
        Intent intent = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_2Unite15EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }



    /**
     * Writes scoreCounter into its own preference file. commit writes synchronously on the calling
     * thread, here once per count-up step.
     */
    private void saveScore(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti5", getActivity().MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri5",scoreCounter);
        editor.commit();
    }

    /**
     * Overwrites the stored previous rate with the current scoreCounter, so the next round's
     * dialog shows this round's rate as the previous one.
     */
    private void savePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5",scoreCounter);
        editor.commit();
        // prefs is left pointing at the previous-rate file, the same file the dialogs read
        // savedRate from.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani5", getActivity().MODE_PRIVATE);
    }

    /**
     * Stores savedColor. Every caller, one of the dialog buttons, sets savedColor just before the
     * call.
     */
    private void saveColor(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet5", getActivity().MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri5",savedColor);
        editor.commit();
    }

    /**
     * Correct minus wrong; slideOutSelectedPair uses its final value to choose the result dialog.
     */
    public Double netScore;

    /**
     * Builds the board once the activity and this fragment's view exist. It finds both columns,
     * creates the six records and copies them into both pools. It then sizes the buttons from the
     * display, adds five shuffled buttons to each column and starts the entrance animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, and the fields above, across re-creation of the activity.
        setRetainInstance(true);

        // Looked up through the host activity's view hierarchy, which contains this fragment's
        // view once it is attached.
        leftColumn = (LinearLayout)((androidx.fragment.app.FragmentActivity)this.getContext()).findViewById(R.id.leftcolumn);
        rightColumn = (LinearLayout)((androidx.fragment.app.FragmentActivity)this.getContext()).findViewById(R.id.rightcolumn);

        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Gives each record a distinct counter value from 0 to 5.
        int counter = 0;
        allPairs.add(new Record("die Wüste", "Viele Touristen möchten in die Wüste fahren.", counter++));
        allPairs.add(new Record("die Berge", "Ihr könnt im Juni in die Berge fahren.", counter++));
        allPairs.add(new Record("der Norden", "Die Menschen laufen in den Norden.", counter++));
        allPairs.add(new Record("der Osten", "In den Osten fahren wir Winter.", counter++));
        allPairs.add(new Record("der Westen", "Die Reiter reiten in den Westen.", counter++));
        allPairs.add(new Record("der Süden", "Im Sommer fliege ich in den Süden.", counter++));

        // Both pools hold the same Record objects. They are shuffled separately below, so the two
        // columns come out in different orders.
        for(Record record: allPairs)
        {
            leftPool.add(record);
            rightPool.add(record);
        }

        // These sizes must be set before any button is built here or in addNewButtons.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(leftPool);
        // Five of the six records go on the board at once, and the remaining one waits in the
        // pool. Because the pools are shuffled separately, the leftover record usually differs
        // between the two sides, so the board can show a key whose partner is still in rightPool.
        for(int i = 0; i < 5; i++)
        {
            Button leftButton = new Button(getContext());
            leftButton.setText(leftPool.get(0).getKey());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftButtonParam = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftButtonParam.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(leftButtonParam);

            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            // themeIndex was set in onCreate, which runs before this callback.
            if(themeIndex==0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex==1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            leftButton.setTag(leftPool.get(0).getCount());
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);

            // Appended in order, so the column shows the shuffled records from top to bottom.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for(int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPool.get(0).getValue());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightButtonParam = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightButtonParam.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(rightButtonParam);
            // Only the right buttons get the fixed buttonHeight.
            rightButton.setHeight(buttonHeight);

            rightButton.setTextSize(13);
            if(themeIndex==0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex==1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightButton.setTag(rightPool.get(0).getCount());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);

            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }

        // Called after both loops, so each column holds exactly the five children the animation
        // indexes.
        animateButtonsIn();
    }

    /**
     * Reads the theme from the temaDegistir preferences, defaulting to 0, before any view is
     * built. The button styling in onActivityCreated and the selection tints in the listeners
     * depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaOku = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        int secildi = temaOku.getInt("temaDegistirDeger", 0);
        themeIndex = secildi;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Inflates the board layout without attaching it; the fragment machinery adds the returned
     * view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Closes a result dialog that is still open when the view is destroyed, then drops the
     * reference so it is not dismissed twice.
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
