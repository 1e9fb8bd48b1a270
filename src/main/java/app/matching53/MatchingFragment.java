/*
 * Runs a two-column sentence-matching quiz: onActivityCreated builds seven records, puts each into
 * a left and a right pending list, shuffles the two lists separately and fills each column with
 * five buttons tagged with the record's count. The click listeners pair one left and one right
 * selection. Equal tags run animateCorrectPair, then removeMatchedButtons, which hides the pair
 * and refills the columns through addPairButtons. Unequal tags run animateWrongPair, which clears
 * the selection. acceptingInput blocks clicks while an animation runs. After the last match, one
 * of three result dialogs animates the scores, saves them to SharedPreferences and, on retry or
 * exit, saves a color string and sends a local broadcast.
 */
package app.matching53;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MatchingFragment extends Fragment {

    /**
     * Cleared when a click completes a pair, and set again only in the animation end callbacks.
     * While it is false both click listeners return at once, so no second pair can start before
     * the first one resolves.
     */
    private boolean acceptingInput = true;
    /**
     * Counts the pairs removed by removeMatchedButtons. The result dialog opens only when this
     * equals allPairs.size(), which is 7 here.
     */
    private int matchedCount = 0;
    /**
     * Last touch coordinates that touchListener read from MotionEvent.getX/getY. These are
     * relative to the touched view, and both pair animations use them as the centre of their
     * circular reveal.
     */
    private int touchX;
    private int touchY;
    /**
     * themeMode 0 styles views for day and 1 for night. Any other value matches neither branch, so
     * buttons keep their default look. progressCount and previousProgressCount are stepped up by
     * the result dialog's background threads toward the current and the previous success rate.
     */
    int themeMode, progressCount = 0, previousProgressCount = 0;
    /**
     * Cards inside the inflated result layout. Each result dialog binds them again, and only
     * resultCard is styled in the code shown.
     */
    CardView correctCard, resultCard, successCard, wrongCard, previousCard, progressCard;
    TextView wrongValue, correctValue, progressPercentText, previousPercentText;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * counting threads post every view update through these handlers, so views are touched only on
     * that thread and never on the worker threads.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    ProgressBar progressBarPrevious, progressBarCurrent;
    SharedPreferences prefs;
    /**
     * Kept as Double so that correctCount / totalCount divides in floating point. For example, 7
     * correct and 2 wrong give totalCount 9, scoreDifference 5 and scorePercent 77.77…
     */
    public Double correctCount = 0.0, wrongCount = 0.0, scorePercent, scoreDifference, totalCount;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successLabel, previousLabel,
            titleTier1, titleTier2, titleTier3;
    TextView totalValue;
    /**
     * Default-locale number format. Each result dialog limits it to two fraction digits before
     * use, so the whole-valued counts print without decimals.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Color string picked by the result tier. writeColor persists it when a dialog button is
     * clicked.
     */
    String savedColor;


    /**
     * Attached to every game button. It records where the finger is so the reveal animations can
     * start from that point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent me) {
            // Coordinates are stored before the action switch, so even actions that fall to the
            // default branch update touchX and touchY.
            touchX = (int)me.getX();
            touchY = (int)me.getY();
            String result = "";
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    result += "touched down"; break;
                case MotionEvent.ACTION_MOVE:
                    result += "moving: (" + touchX + ", " + touchY + ")";  break;
                case MotionEvent.ACTION_UP:
                    result += "touched up"; break;
                default:
                    return false;
            }
            Log.i("BoardFragment", result);
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // click and the click listeners run.
            return false;
        }
    };
    private Dialog resultDialog;

    /**
     * Takes the head record of each pending list and inserts a new button for it at the top of
     * each column. Both lists lose exactly one entry per call and both started from the same seven
     * records, so their sizes always stay equal. This is why the caller checks only that both are
     * empty before calling, and why get(0) here always finds an element.
     */
    private void addPairButtons() {

        // sol baloncuk butonu ekliyoruz
        final Button left_button = new Button(getContext());

        left_button.setText(((Record) leftPending.get(0)).getKey());
        left_button.setAllCaps(false);

        // Left buttons get a screen-derived width but only a fixed minimum height of 100 px. Right
        // buttons use buttonHeight instead.
        left_button.setWidth(leftButtonWidth);
        left_button.setMinHeight(100);
        left_button.setElegantTextHeight(true);
        left_button.setTextSize(13);

        if (themeMode == 0) {
            left_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button));
            left_button.setTextColor(getResources().getColor(R.color.c_with_close_button_day));
        } else if (themeMode == 1) {
            left_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button_night));
            left_button.setTextColor(getResources().getColor(R.color.c_activity_matching_ended_dialog_box_left_night));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // The four margins come from integer resources. The bottom margin reads the same resource
        // as the left margin.
        params.setMargins(getResources().getInteger(R.integer.matching_left_margin_left), getResources().getInteger(R.integer.matching_left_margin_top),
                getResources().getInteger(R.integer.matching_left_margin_right), getResources().getInteger(R.integer.matching_left_margin_left)
                );
        left_button.setLayoutParams(params);
        left_button.setGravity(Gravity.CENTER);
        // The tag holds the record's count. The click listeners compare the tags of a left and a
        // right button to decide whether the pair matches.
        left_button.setTag(((Record) leftPending.get(0)).getCount());
        left_button.setOnClickListener(leftClickListener);
        left_button.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column. The matched button above it has
        // already been set to GONE and takes no space.
        leftRow.addView(left_button, 0);
        // The button starts one and a half widths to the left of its place and slides in to 0 over
        // 700 ms. For a 600 px width it starts at -900.
        ObjectAnimator animator = ObjectAnimator.ofFloat(left_button, "translationX",
                new float[] { -leftButtonWidth * (float)1.5, 0 } );
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The head is removed only after its text and tag have been read. The next call then takes
        // the following record.
        leftPending.remove(0);
        // sağ baloncuk butonu ekliyoruz
        final Button right_button = new Button(getContext());
        // Right buttons show the record's getValue text, while left buttons show getKey. Both
        // sides share the same count as their tag.
        right_button.setText(((Record) rightPending.get(0)).getValue());
        right_button.setAllCaps(false);
        right_button.setWidth(rightButtonWidth);
        right_button.setHeight(buttonHeight);

        if (themeMode == 0) {
            right_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button));
            right_button.setTextColor(getResources().getColor(R.color.c_with_close_button_day));
        } else if (themeMode == 1) {
            right_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button_night));
            right_button.setTextColor(getResources().getColor(R.color.c_activity_matching_ended_dialog_box_left_night));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params2.setMargins(getResources().getInteger(R.integer.matching_left_margin_left), getResources().getInteger(R.integer.matching_left_margin_top),
                getResources().getInteger(R.integer.matching_left_margin_right), getResources().getInteger(R.integer.matching_left_margin_left)
        );

        right_button.setLayoutParams(params2);
        right_button.setTextSize(13);
        right_button.setTag(((Record) rightPending.get(0)).getCount());
        right_button.setOnClickListener(rightClickListener);
        right_button.setOnTouchListener(touchListener);
        rightRow.addView(right_button, 0);
        // Mirrors the left slide with a positive start offset, so right buttons come in from the
        // right edge.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(right_button, "translationX",
                new float[] { rightButtonWidth * (float)1.5, 0 } );
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700);
        animator2.start();
        rightPending.remove(0);
    }

    /**
     * Button height is the screen height divided by 7.1. On a 1920 px tall display this gives
     * (int) 270.4 = 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((size.y / 7.1));
    }

    /**
     * Left width is the screen width divided by 1.8. On a 1080 px wide display this gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // sol butonların genişliği için 1.8 değerini kodluyoruz
        // numaray düşürülürse buton büyür
        return (int) ((size.x / 1.8));
    }

    /**
     * Right width is the screen width divided by 2.5. On a 1080 px wide display this gives 432 px.
     * Together with the left column this leaves room for the margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // sağ butonların genişliği için 2.5 değerini kodluyoruz
        // numara düşürülürse buton büyür
        return (int) ((size.x / 2.5));
    }

    /**
     * Slides every initial button in from its side. getChildAt(4 - i) counts from the bottom,
     * which relies on the five children added in onActivityCreated. Child 4 gets 400 ms and child
     * 0 gets 400 + 4·70 = 680 ms, so the top button arrives last.
     */
    private void animateRowsIn() {
        for(int i = 0; i < leftRow.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    (Button)leftRow.getChildAt(4 - i), "translationX",
                    new float[] { -leftButtonWidth * (float)1.5, 0 } );
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for(int i = 0; i < rightRow.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    (Button)rightRow.getChildAt(4 - i), "translationX",
                    new float[] { rightButtonWidth * (float)1.5, 0 } );
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Runs after a correct pair. It slides both selected buttons out over 300 ms in parallel, then
     * the end callback hides them, clears the selection, re-enables input and either refills the
     * columns or ends the game.
     */
    private void removeMatchedButtons() {
        ObjectAnimator mover = ObjectAnimator.ofFloat(selectedLeft, "translationX",
                0, -leftButtonWidth * (float) 1.5
        );
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(selectedRight, "translationX",
                0, rightButtonWidth * (float) 1.5
        );
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mover, mover2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than INVISIBLE removes the buttons from layout, so the column closes
                // up and the next inserted button takes the freed space.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input is re-enabled only here, after the exit slide. Clicks during the correct
                // animation and the slide stay blocked.
                acceptingInput = true;

                matchedCount++;

                // Starting from seven records with five per side shown, the first two matches
                // still find records to add and the third leaves both lists empty. Matches three
                // to seven only remove buttons.
                if(rightPending.size() == 0 && leftPending.size() == 0) {
                    // game ended

                    if(matchedCount == allPairs.size()) {
                        // Every match adds one to correctCount, so it is 7 here. The tier depends
                        // only on the wrong attempts: at most 1 gives tier 1, 2 to 4 give tier 2,
                        // and 5 or more give tier 3. For example, 4 wrong gives difference 3,
                        // total 11 and 63.63…%.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        scorePercent = correctCount / totalCount * 100;

                        // The three conditions do not overlap, so exactly one result dialog is
                        // shown.
                        if (scoreDifference >= 6){
                            showResultTier1();
                        }
                        if (scoreDifference >= 3 && scoreDifference < 6){
                            showResultTier2();
                        }
                        if (scoreDifference < 3){
                            showResultTier3();
                        }

                    }


                } else {
                    // still more pairs
                    addPairButtons();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Builds and shows the top-tier result dialog. It binds the views of the inflated
            // layout into the fragment fields, fills in the counts and labels, colors them by
            // theme, starts two counting threads for the progress bars and wires the retry and
            // exit buttons.
            private void showResultTier1() {
                CardView alertLayout;
                LayoutInflater factory = LayoutInflater.from(getContext());
                alertLayout = (CardView) factory.inflate(R.layout.zzdialog_box_result_3l_l_s_s_s_p, null);


                resultCard = alertLayout.findViewById(R.id.resultCardID);
                correctCard = alertLayout.findViewById(R.id.correctCardID);
                wrongCard = alertLayout.findViewById(R.id.wrongCardID);
                successCard = alertLayout.findViewById(R.id.successCardID);
                previousCard = alertLayout.findViewById(R.id.previousCardID);
                progressCard = alertLayout.findViewById(R.id.progressCardID);
                dialogRetryButton = alertLayout.findViewById(R.id.retryButton);
                dialogExitButton = alertLayout.findViewById(R.id.exitButton);
                titleTier1 = alertLayout.findViewById(R.id.titleTier1);
                totalAttemptsLabel = alertLayout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = alertLayout.findViewById(R.id.correctLabel);
                wrongLabel = alertLayout.findViewById(R.id.wrongLabel);
                successLabel = alertLayout.findViewById(R.id.successLabel);
                previousLabel = alertLayout.findViewById(R.id.previousLabel);
                totalValue = alertLayout.findViewById(R.id.totalValue);
                correctValue = alertLayout.findViewById(R.id.correctValue);
                wrongValue = alertLayout.findViewById(R.id.wrongValue);
                progressPercentText = alertLayout.findViewById(R.id.progressPercentText);
                previousPercentText = alertLayout.findViewById(R.id.previousPercentText);
                progressBarCurrent = alertLayout.findViewById(R.id.currentRateProgressbar);
                progressBarPrevious = alertLayout.findViewById(R.id.previousRateProgressbar);

                // Two fraction digits at most, so a count such as 7.0 is shown as "7".
                percentFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog, so onDestroyView can dismiss it if the view goes
                // away while the dialog is open.
                final Dialog dialog = resultDialog = new Dialog(getContext(),  R.style.ClosingDialog);
                dialog.setContentView(alertLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalText = percentFormat.format(totalCount);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);
                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                // The label texts are set in code as Turkish literals, overriding whatever the
                // layout holds.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences;
                sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the "temaDegistir" preferences, defaulting to day
                // (0), instead of using the value from onCreate.
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                // themeMode = 0 means day theme
                // themeMode = 1 means night theme

                if (themeMode == 0){
                    //dayTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_day_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                }
                if (themeMode == 1){
                    //nightTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_night_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_title_night)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                }



                // Counts progressCount up one at a time while it is below scorePercent. It
                // therefore stops at the first integer at or above the rate: 63.63… ends at 64 and
                // 100 ends at 100. Each step posts a runnable that updates the bar and text and
                // saves the score.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCount < scorePercent) {
                            progressCount += 1;
                            // Copied into a final local so the posted runnable shows the value of
                            // this step. progressCount itself keeps changing on the worker thread.
                            final int shownProgressCount = progressCount;
                            // Update the progress bar
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarCurrent.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    // writeScore and writePreviousRate read the progressCount
                                    // field when the runnable runs, not the captured step value.
                                    // Both keys end holding the last count reached.
                                    writeScore();
                                    writePreviousRate();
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


                // The previous rate is captured once into a final local. Later writes to the same
                // key by writePreviousRate then cannot move this loop's target, and a missing key
                // gives 0 and no animation.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", 0);
                new Thread(new Runnable() {
                    public void run() {
                        // Steps previousProgressCount up to the stored previous rate, posting each
                        // value to its own bar and text. This loop writes nothing back to
                        // preferences.
                        while (previousProgressCount < previousRate) {
                            previousProgressCount += 1;
                            final int shownPreviousProgressCount = previousProgressCount;
                            // Update the progress bar
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    progressBarPrevious.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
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

                // With cancelable false, the back key and outside touches do not close the dialog.
                // Only the retry and exit buttons dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                // Retry saves the tier's color string, sends the broadcast and dismisses the
                // dialog. The activity stays open.
                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.current_board_color_day);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                    }
                });

                // Exit does the same as retry but also finishes the hosting activity after the
                // dialog is dismissed.
                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.current_board_color_day);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Same steps as showResultTier1. It differs only in the inflated layout, the bound
            // title view (titleTier2) and the color string saved by its buttons.
            private void showResultTier2() {
                CardView alertLayout;
                LayoutInflater factory = LayoutInflater.from(getContext());
                alertLayout = (CardView) factory.inflate(R.layout.zzdialog_box_result_3l_l_s_s_s_p_2, null);


                resultCard = alertLayout.findViewById(R.id.resultCardID);
                correctCard = alertLayout.findViewById(R.id.correctCardID);
                wrongCard = alertLayout.findViewById(R.id.wrongCardID);
                successCard = alertLayout.findViewById(R.id.successCardID);
                previousCard = alertLayout.findViewById(R.id.previousCardID);
                progressCard = alertLayout.findViewById(R.id.progressCardID);
                dialogRetryButton = alertLayout.findViewById(R.id.retryButton);
                dialogExitButton = alertLayout.findViewById(R.id.exitButton);
                titleTier2 = alertLayout.findViewById(R.id.titleTier2);
                totalAttemptsLabel = alertLayout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = alertLayout.findViewById(R.id.correctLabel);
                wrongLabel = alertLayout.findViewById(R.id.wrongLabel);
                successLabel = alertLayout.findViewById(R.id.successLabel);
                previousLabel = alertLayout.findViewById(R.id.previousLabel);
                totalValue = alertLayout.findViewById(R.id.totalValue);
                correctValue = alertLayout.findViewById(R.id.correctValue);
                wrongValue = alertLayout.findViewById(R.id.wrongValue);
                progressPercentText = alertLayout.findViewById(R.id.progressPercentText);
                previousPercentText = alertLayout.findViewById(R.id.previousPercentText);
                progressBarCurrent = alertLayout.findViewById(R.id.currentRateProgressbar);
                progressBarPrevious = alertLayout.findViewById(R.id.previousRateProgressbar);

                // The shared format is set again on every dialog build, so this dialog formats the
                // same way no matter which tier ran before.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(),  R.style.ClosingDialog);
                dialog.setContentView(alertLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalText = percentFormat.format(totalCount);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);
                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences;
                sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                // themeMode = 0 means day theme
                // themeMode = 1 means night theme

                if (themeMode == 0){
                    //dayTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_day_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                }
                if (themeMode == 1){
                    //nightTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_night_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_title_night)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                }



                // Same counting scheme as tier 1: it stops at the first integer not below
                // scorePercent and saves the score on each posted step.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCount < scorePercent) {
                            progressCount += 1;
                            final int shownProgressCount = progressCount;
                            // Update the progress bar
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarCurrent.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    writeScore();
                                    writePreviousRate();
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


                // Captures the previously stored rate before the thread starts, defaulting to 0
                // when none has been saved.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressCount < previousRate) {
                            previousProgressCount += 1;
                            final int shownPreviousProgressCount = previousProgressCount;
                            // Update the progress bar
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    progressBarPrevious.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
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

                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tier 2 saves the current_board_color_day_2 string. Tier 3's buttons save
                        // the same string.
                        savedColor = getResources().getString(R.string.current_board_color_day_2);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                    }
                });

                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.current_board_color_day_2);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Same steps as showResultTier2, with its own layout and title view (titleTier3). Its
            // buttons save the same color string as tier 2.
            private void showResultTier3() {
                CardView alertLayout;
                LayoutInflater factory = LayoutInflater.from(getContext());
                alertLayout = (CardView) factory.inflate(R.layout.zzdialog_box_result_3l_l_s_s_s_p_3, null);


                resultCard = alertLayout.findViewById(R.id.resultCardID);
                correctCard = alertLayout.findViewById(R.id.correctCardID);
                wrongCard = alertLayout.findViewById(R.id.wrongCardID);
                successCard = alertLayout.findViewById(R.id.successCardID);
                previousCard = alertLayout.findViewById(R.id.previousCardID);
                progressCard = alertLayout.findViewById(R.id.progressCardID);
                dialogRetryButton = alertLayout.findViewById(R.id.retryButton);
                dialogExitButton = alertLayout.findViewById(R.id.exitButton);
                titleTier3 = alertLayout.findViewById(R.id.titleTier3);
                totalAttemptsLabel = alertLayout.findViewById(R.id.totalAttemptsLabel);
                correctLabel = alertLayout.findViewById(R.id.correctLabel);
                wrongLabel = alertLayout.findViewById(R.id.wrongLabel);
                successLabel = alertLayout.findViewById(R.id.successLabel);
                previousLabel = alertLayout.findViewById(R.id.previousLabel);
                totalValue = alertLayout.findViewById(R.id.totalValue);
                correctValue = alertLayout.findViewById(R.id.correctValue);
                wrongValue = alertLayout.findViewById(R.id.wrongValue);
                progressPercentText = alertLayout.findViewById(R.id.progressPercentText);
                previousPercentText = alertLayout.findViewById(R.id.previousPercentText);
                progressBarCurrent = alertLayout.findViewById(R.id.currentRateProgressbar);
                progressBarPrevious = alertLayout.findViewById(R.id.previousRateProgressbar);

                // Reapplied here as well, since the tiers share one format instance.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(),  R.style.ClosingDialog);
                dialog.setContentView(alertLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalText = percentFormat.format(totalCount);
                String correctText = percentFormat.format(correctCount);
                String wrongText = percentFormat.format(wrongCount);
                totalValue.setText(totalText);
                correctValue.setText(correctText);
                wrongValue.setText(wrongText);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences;
                sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                // themeMode = 0 means day theme
                // themeMode = 1 means night theme

                if (themeMode == 0){
                    //dayTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_day_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_current_board_day_color)));
                }
                if (themeMode == 1){
                    //nightTheme
                    Drawable d = getActivity().getResources().getDrawable(R.drawable.c_night_cat_tier_1);
                    resultCard.setBackground(d);
                    titleTier3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_title_night)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_result_text_night)));
                }



                // Counts toward scorePercent and saves on each step, like the other tiers. A low
                // rate such as 0% means the loop body never runs and nothing is saved.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCount < scorePercent) {
                            progressCount += 1;
                            final int shownProgressCount = progressCount;
                            // Update the progress bar
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBarCurrent.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    writeScore();
                                    writePreviousRate();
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


                // The previous rate comes from the same preferences file and key that
                // writePreviousRate fills during the current count.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressCount < previousRate) {
                            previousProgressCount += 1;
                            final int shownPreviousProgressCount = previousProgressCount;
                            // Update the progress bar
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    progressBarPrevious.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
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

                dialogRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the tier-2 color string. Both buttons of this dialog store the
                        // same value.
                        savedColor = getResources().getString(R.string.current_board_color_day_2);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                    }
                });

                dialogExitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.current_board_color_day_2);
                        writeColor();
                        sendDeltaBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        set.start();

    }

    /**
     * Plays the mismatch feedback. Both buttons are revealed from the last touch point over 400
     * ms, with a wrong-pair tint applied at the start by theme. Each end callback restores the
     * neutral tint, clears its own side's selection and re-enables input. The two buttons
     * therefore stay in place, and the player must pick both sides again.
     */
    private void animateWrongPair(final Button left_button, final Button right_button) {
        // The end radius is the diagonal of the left button, so the circle covers the whole
        // button. A 600 × 150 button gives about 618.5. The right button uses the same radius.
        float close = (float) Math.hypot(left_button.getWidth(), left_button.getHeight());
        // touchX and touchY come from the most recent touch, which was on the second-clicked
        // button. Both reveals start from that point.
        Animator circle1 = ViewAnimationUtils.createCircularReveal(
                left_button, touchX, touchY, 0, close);
        Animator circle2 = ViewAnimationUtils.createCircularReveal(
                right_button, touchX, touchY, 0, close);
        circle1.setDuration(400);
        circle2.setDuration(400);

        circle1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    left_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_16)));
                } else if (themeMode == 1) {
                    left_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_16_night)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both themes reset to the same neutral color c_matching_color_1.
                left_button.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                selectedLeft = null;
                acceptingInput = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        circle2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    right_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_16)));
                } else if (themeMode == 1) {
                    right_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_16_night)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                right_button.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                selectedRight = null;
                acceptingInput = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        circle1.start();
        circle2.start();
    }

    /**
     * Plays the match feedback. Both buttons take the correct-pair tint at the start of their
     * reveals. Only the left reveal's end calls removeMatchedButtons, which is enough because both
     * last 400 ms and start together. Selections and the input block stay in place until the
     * removal finishes.
     */
    private void animateCorrectPair(final Button left_button, final Button right_button) {
        float close = (float) Math.hypot(left_button.getWidth(), left_button.getHeight());
        Animator circle1 = ViewAnimationUtils.createCircularReveal(
                left_button, touchX, touchY, 0, close);
        Animator circle2 = ViewAnimationUtils.createCircularReveal(
                right_button, touchX, touchY, 0, close);
        circle1.setDuration(400);
        circle2.setDuration(400);
        circle1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    left_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_17)));
                } else if (themeMode == 1) {
                    left_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_17_night)));
                }

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only link from a correct click to the removal and refill path.
                // Without it, matched pairs would stay on screen and the game could not end.
                removeMatchedButtons();
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        circle2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    right_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_17)));
                } else if (themeMode == 1) {
                    right_button.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_17_night)));
                }

            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        circle1.start();
        circle2.start();
    }

    /**
     * Full list of seven records, kept raw and never drained. Its size is the number of matches
     * that ends the game.
     */
    private List allPairs;
    /**
     * Records not yet shown on the left. addPairButtons and onActivityCreated read and remove from
     * the head.
     */
    private List leftPending;
    /**
     * Records not yet shown on the right, shuffled on their own. The columns visible at any time
     * need not hold matching halves.
     */
    private List rightPending;
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Columns found in the activity's view hierarchy by id, not through the fragment's own root
     * view.
     */
    private LinearLayout leftRow;
    private LinearLayout rightRow;

    /**
     * Rebound from each result layout, so the click handlers attach to the buttons of the dialog
     * just built.
     */
    private Button dialogRetryButton, dialogExitButton;

    /**
     * Sends a local broadcast whose action and extra key are fixed strings, with value "1". Only
     * receivers registered with LocalBroadcastManager in this process receive it.
     */
    private void sendDeltaBroadcast() {
        Intent data = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder4");
        data.putExtra("almancaA2_1Unite4EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
    }

    /**
     * Saves the current progressCount as the score. commit() writes synchronously on the calling
     * thread, here the handler's thread, once per counting step.
     */
    private void writeScore() {

        SharedPreferences prefs =
                getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri4", progressCount);
        prefsEditor.commit();
    }

    /**
     * Stores the same progressCount under the previous-rate key. The next game's result dialog
     * reads this value as the "previous" rate and animates its bar to it.
     */
    private void writePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", progressCount);
        prefsEditor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Saves savedColor under a fixed key. It is called before the broadcast in both dialog button
     * handlers, so the value is written by the time the broadcast is sent.
     */
    private void writeColor() {
        SharedPreferences s = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri4", savedColor);
        e.commit();
    }

    /**
     * Handles taps on right buttons. If a left button is already selected, this tap completes a
     * pair: tags are compared, input is blocked, the matching animation runs and the right counter
     * goes up. Otherwise the tapped button becomes the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while a pair animation or removal slide is still running.
            if (!acceptingInput)
                return;
            if (selectedLeft != null) {
                selectedRight = (Button)v;
                // Equal tags mean both buttons came from the same record. Count values 0–6 are
                // distinct, so exactly one right button matches a given left one.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    acceptingInput = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // The counts change right after the animation starts, not when it ends. The
                    // result dialog later reads these totals.
                    correctCount++;
                } else {
                    acceptingInput = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Kept current per attempt. It is recomputed from the final counts before choosing
                // the result tier.
                scoreDifference = correctCount - wrongCount;
            } else {
                // a new right selection replaces the previous one
                if(themeMode == 0){
                    // Switching to another right button restores the old one's neutral tint first,
                    // so at most one right button looks selected. Tapping the same button again
                    // just keeps it selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0)));
                    }
                } else if(themeMode == 1){
                    // Night mode differs only in the highlight color. The restored neutral tint is
                    // the same as in day mode.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0_night)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0_night)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column. A pair is evaluated only when a right
     * button is already selected, so the tap order does not matter.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!acceptingInput)
                return;
            if (selectedRight != null) {
                selectedLeft = (Button)v;
                // Same tag check as on the right side: a match only when both buttons carry the
                // same record count.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    acceptingInput = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    acceptingInput = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                // a new left selection replaces the previous one
                if(themeMode == 0){
                    // Replaces the earlier left selection and resets its tint, so only one left
                    // button is highlighted.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0)));
                    }
                }else if(themeMode == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_1)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0_night)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.c_matching_color_0_night)));
                    }
                }
            }
        }
    };

    /**
     * At most one selected button per column. Both are non-null only while a pair is being judged
     * or removed, and the animation callbacks set them back to null.
     */
    private Button selectedLeft, selectedRight;




    /*
        LIFECYCLE METHODS
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public MatchingFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance keeps its fields, such as the counts, lists and selections, across
        // configuration changes of the host activity.
        setRetainInstance(true);

        // The cast assumes the context is a FragmentActivity. The lookup works only once the views
        // with these ids are in the activity's hierarchy, which holds after onCreateView has run.
        leftRow = (LinearLayout)(((FragmentActivity)getContext())
                .findViewById(R.id.joke_container));
        rightRow = (LinearLayout)(((FragmentActivity)getContext())
                .findViewById(R.id.publish_container));

        allPairs = new ArrayList();
        leftPending = new ArrayList();
        rightPending = new ArrayList();

        // The third constructor argument is the count later used as the button tag. Counts 0 to 6
        // make each pair uniquely identifiable.
        allPairs.add(new Record(
                "Sandra isst Salat mit einem mageren Schinken.",
                "Sandra bir yağsız jambon ile salata yer.", 0));
        allPairs.add(new Record(
                "Ich hätte gern 250 gr Wurst mit einem frischen Brot.",
                "Bir taze ekmekle 250 gram sosis isterim.", 1));
        allPairs.add(new Record(
                "Ich mag Gerichte mit roten Paprikas.",
                "Kırmızı biberli yemekleri severim.", 2));
        allPairs.add(new Record(
                "Ich esse Reis mit einem gekochten Fleisch.",
                "Bir pişmiş et ile pirinç pilavı yiyorum.", 3));
        allPairs.add(new Record(
                "Ich esse Spinat mit einem milden Joghurt.",
                "Bir hafif yoğurt ile ıspanak yerim.", 4));
        allPairs.add(new Record(
                "Ich hätte gern Brötchen mit einem weichen Käse.",
                "Bir yumuşak peynir ile küçük ekmek isterim.", 5));
        allPairs.add(new Record(
                "Ich hätte gern Brötchen mit einem harten Käse.",
                "Bir sert peynir ile küçük ekmek isterim.", 6));

        // The same record objects go into both pending lists. Left and right buttons of one pair
        // therefore share one count.
        for(Object i : allPairs) {
            leftPending.add(i);
            rightPending.add(i);
        }

        // Sizes must be known before any button is built. Both initial loops and addPairButtons
        // read these fields.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left order is shuffled once here. Later refills take whatever comes next in this
        // order.
        Collections.shuffle(leftPending);
        // Five buttons per column leave two of the seven records pending for addPairButtons. Fewer
        // than five records would make get(0) fail inside these loops.
        for(int i=0; i<5; i++) {
            // sol baloncuk butonu ekliyoruz
            Button left_button = new Button(getContext());
            left_button.setText(((Record) leftPending.get(0)).getKey());
            left_button.setAllCaps(false);
            left_button.setWidth(leftButtonWidth);
            left_button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(getResources().getInteger(R.integer.matching_left_margin_left), getResources().getInteger(R.integer.matching_left_margin_top),
                    getResources().getInteger(R.integer.matching_left_margin_right), getResources().getInteger(R.integer.matching_left_margin_left)
            );
            left_button.setLayoutParams(params);
            left_button.setTextSize(13);
            left_button.setGravity(Gravity.CENTER);

            if(themeMode == 0) {
                left_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button));
                left_button.setTextColor(getResources().getColor(R.color.c_with_close_button_day));
            } else if(themeMode == 1) {
                left_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button_night));
                left_button.setTextColor(getResources().getColor(R.color.c_activity_matching_ended_dialog_box_left_night));
            }

            left_button.setTag(((Record) leftPending.get(0)).getCount());
            left_button.setOnClickListener(leftClickListener);
            left_button.setOnTouchListener(touchListener);
            // addView without an index appends, so the initial buttons fill top to bottom in
            // shuffled order.
            leftRow.addView(left_button);
            leftPending.remove(0);
        }

        // Shuffled separately from the left list, so a left button's partner may appear only later
        // on the right.
        Collections.shuffle(rightPending);
        for(int i=0; i<5; i++) {
            // sağ baloncuk butonu ekliyoruz
            Button right_button = new Button(getContext());
            right_button.setText(((Record) rightPending.get(0)).getValue());
            right_button.setAllCaps(false);
            right_button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params2.setMargins(getResources().getInteger(R.integer.matching_left_margin_left), getResources().getInteger(R.integer.matching_left_margin_top),
                    getResources().getInteger(R.integer.matching_left_margin_right), getResources().getInteger(R.integer.matching_left_margin_left)
            );
            right_button.setLayoutParams(params2);
            // Only right buttons get the computed fixed height here. Left buttons size to their
            // text and width.
            right_button.setHeight(buttonHeight);
            right_button.setTextSize(13);

            if (themeMode == 0) {
                right_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button));
                right_button.setTextColor(getResources().getColor(R.color.c_with_close_button_day));
            } else if (themeMode == 1) {
                right_button.setBackground(getResources().getDrawable(R.drawable.left_rounded_button_night));
                right_button.setTextColor(getResources().getColor(R.color.c_activity_matching_ended_dialog_box_left_night));
            }
            right_button.setTag(((Record) rightPending.get(0)).getCount());
            right_button.setOnClickListener(rightClickListener);
            right_button.setOnTouchListener(touchListener);
            rightRow.addView(right_button);
            rightPending.remove(0);
        }
        // Runs after both columns hold five children, which the reverse-index animation relies on.
        animateRowsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onActivityCreated, so the theme is known before any button is
        // styled.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_play_matching, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the fragment's view is destroyed, so its window
        // does not stay on screen, and drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
