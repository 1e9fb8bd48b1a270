/*
 * Runs a matching exercise: the user pairs German sentences in a left column with Turkish
 * translations in a right column, and the attempt is then scored and shown in one of three result
 * dialogs. onActivityCreated builds two independently shuffled copies of seven pairs, puts five
 * buttons in each column and slides them in. leftClick and rightClick hold at most one pending
 * selection per side and, once both sides are chosen, compare the two button tags. handleWrongPair
 * flashes and clears the choice; handleCorrectPair leads to animateRoundEnd, which hides the pair,
 * refills the columns through addButtonPair and, after the seventh correct match, picks a dialog
 * by net score. The dialogs count progress bars up on worker threads, write the score and rate to
 * SharedPreferences as they go, and on either button store a colour string and send a local
 * broadcast.
 */
package app.exercise3;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * A plain Fragment whose game state lives entirely in its fields. The fields are changed from
 * click listeners and animation callbacks, and also by the count-up worker threads, which change
 * progressCounter and previousProgressCounter.
 */
public class MatchTestFragment extends Fragment {
    // Status field to disable interaction during animations
    private boolean inputEnabled = true;

    // In-Layout UI panels
    private LinearLayout germanRow, turkishRow;

    // Info holders
    private List<ExerciseItem> allPairs, germanPending, turkishPending;

    // Dynamically chosen selections
    private Button selectedLeft, selectedRight;
    /**
     * Number of correct matches whose exit animation has finished. It is raised only in
     * animateRoundEnd, and the result dialog appears once it equals allPairs.size(), which is 7
     * here.
     */
    private int answeredCount;

    // Ref data for Ripple Effect
    private int touchX, touchY;

    // Dimensions
    private int leftWidth, rightWidth, buttonHeight;

    /**
     * Theme index read from preferences. Values 0 and 1 select the two resource sets used for
     * backgrounds, text colours and tints; any other value skips those calls. The result dialog
     * methods read the preference again and overwrite this field.
     */
    int theme;
    /**
     * Whole-percent values that the two count-up threads step through. They start at 0 and nothing
     * in this class resets them, so a later count continues from the value the field already
     * holds.
     */
    int progressCounter = 0, previousProgressCounter = 0;
    /**
     * Created with the no-argument constructor, so each handler is bound to the looper of the
     * thread that constructs the fragment. The count-up threads post their view updates through
     * these handlers.
     */
    private Handler progressHandler = new Handler(), previousProgressHandler = new Handler();
    /**
     * Views of the current result dialog. They are rebound whenever a dialog method inflates its
     * layout, and the count-up runnables write to the two progress bars and their texts through
     * these fields.
     */
    TextView totalCountText, correctText, wrongText, progressText, previousProgressText;
    CardView topCard, middleCard, bottomCard, rightCard, leftCard;
    CardView resultCard;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Held as Double so that the rate division at the end is done in floating point. netScore is
     * set after every judged pair; totalCount and successRate stay null until the last pair is
     * matched.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, successRate, totalCount, netScore;
    /**
     * Formats in the default locale. The dialogs limit it to two fraction digits, so a whole count
     * such as 7.0 prints as "7".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    String colorValue;
    SharedPreferences prefs;
    public TextView firstTitleText, secondTitleText, thirdTitleText, totalLabelText,
            correctLabelText, wrongLabelText, successRateLabelText, previousRateLabelText;
    /**
     * Bound to the same IDs in all three result layouts, so the listener code is identical across
     * the dialogs.
     */
    private Button retryButton, finishButton;

    /**
     * Records where the finger is inside the touched button, so that the circular reveal in
     * handleCorrectPair or handleWrongPair starts from that point. Touch events reach this
     * listener before the button handles the click, so the stored point belongs to the button
     * whose click is about to run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            String msg = "";
            // Coordinates are relative to the touched view, which is the frame
            // createCircularReveal uses for its centre. They are stored before the switch, so they
            // are updated for every action, including ones that are not logged.
            touchX = (int)e.getX();
            touchY = (int)e.getY();

            switch(e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, are not logged. Returning false lets
                    // the button process them normally.
                    return false;
            }
            Log.i("BoardFragment", msg);

            //返回false，就代表本类onTouch方法执行后，按钮的onClick方法也会执行
            //返回true就代表本类onTouch方法会将事件拦截，按钮的onClick方法不会执行
            return false;
        }
    };

    /**
     * Handles a tap on a left-column button. If a right button is already chosen, the tap
     * completes a pair. Otherwise it moves the left highlight to this button, so at most one
     * unpaired selection exists per side.
     */
    private View.OnClickListener leftClick = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            // Ignores taps while a reveal or exit animation runs. Input is switched back on by
            // handleWrongPair's end listeners or by animateRoundEnd.
            if(!inputEnabled)
                return;
            if(selectedRight != null) {
                selectedLeft = (Button) view;
                // A match is decided only by equal tags. A button's tag is the getScore value of
                // the item it was built from, and both columns are built from the same item
                // objects. For example, tag 3 on the left and tag 3 on the right count as a
                // correct pair.
                if((int)selectedLeft.getTag() == (int)selectedRight.getTag()) {
                    // Input is locked before the animation starts, so a quick second tap cannot
                    // start another comparison on the same selection.
                    inputEnabled = false;
                    handleCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    handleWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Net score is correct minus wrong; for example, 4 correct and 1 wrong give 3.0.
                netScore = correctCount - wrongCount;
            }
            else {
                // Theme 0 and theme 1 differ only in the highlight colour; a deselected button
                // returns to the same normal tint in both cases.
                if(theme==0){
                    // If another left button was chosen earlier, its tint is reset first so that
                    // only one left button looks selected.
                    if (selectedLeft != null) {
                        // De-select previous choice
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // Select new choice
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) view;
                    }
                    else {
                        // Select new choice
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if(theme==1){
                    if (selectedLeft != null) {
                        // De-select previous choice
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // Select new choice
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) view;
                    }
                    else {
                        // Select new choice
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClick for the right column. It completes a pair with a chosen left button, or
     * otherwise moves the right highlight to the tapped button.
     */
    private View.OnClickListener rightClick = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            if(!inputEnabled)
                return;
            // A chosen left button means this tap completes the pair. The tapped button becomes
            // selectedRight before the tag check so that the animations and animateRoundEnd can
            // reach it.
            if(selectedLeft != null) {
                selectedRight = (Button) view;
                if((int)selectedLeft.getTag() == (int)selectedRight.getTag()) {
                    inputEnabled = false;
                    handleCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    handleWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            }
            else {
                if(theme==0){
                    if (selectedRight != null) {
                        // De-select previous choice
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // Select new choice
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) view;
                    }
                    else {
                        // Select new choice
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if(theme==1){
                    if (selectedRight != null) {
                        // De-select previous choice
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // Select new choice
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) view;
                    }
                    else {
                        // Select new choice
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };
    /**
     * The last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Left button width is the display width divided by 1.8. For a display 1080 pixels wide that
     * gives (int) 600.0 = 600 pixels.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }

    /**
     * Uses a divisor of 2.5, so the right column is narrower: 1080 / 2.5 = 432 pixels.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * Height for right-column buttons is the display height divided by 7.1. For example, 1920 /
     * 7.1 ≈ 270.4, which truncates to 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }

    /**
     * Slides the first ten buttons in from off screen. Left buttons start 1.5 left widths to the
     * left and right buttons 1.5 right widths to the right, for example -900 and +648 pixels with
     * the widths above. It must run after both rows are filled.
     */
    private void animateRowsIn() {
        // Rows start with five buttons each; animate them from the last one up
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            // Assumes exactly five children per row, as built in onActivityCreated. Index 4 - i
            // walks from the bottom button up, adding 70 ms per step: the bottom one takes 400 ms
            // and the top one 680 ms.
            final Button childView = (Button) germanRow.getChildAt(4 - i);

            // translationX shifts only where the button is drawn. The layout position is already
            // final, so the button ends exactly where the row placed it.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(childView,
                    "translationX", -leftWidth * 1.5f, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            // Uses the same bottom-up order and timing as the left row but starts from the
            // opposite side; index 4 - i likewise relies on five children.
            final Button childView = (Button) turkishRow.getChildAt(4 - i);

            final ObjectAnimator animator = ObjectAnimator.ofFloat(childView,
                    "translationX", rightWidth * 1.5f, 0);
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Refills both columns after a correct match from the first item of each pending list. Because
     * the lists were shuffled separately, the new left and right buttons usually belong to
     * different pairs. Both lists lose one item per call and start the same length, so they run
     * out together; animateRoundEnd calls this only while they still hold items.
     */
    private void addButtonPair() {
        // Create a German word button
        Button leftButton = new Button(this.getContext());
        // Left text comes from getQuestion and right text from getAnswer, each taken from its own
        // list's first item.
        leftButton.setText(germanPending.get(0).getQuestion());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // Refilled left buttons get a minimum height of 100 pixels; the initial ones built in
        // onActivityCreated only wrap their text.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if(theme==0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if(theme==1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        ViewGroup.MarginLayoutParams leftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(leftParams);

        leftButton.setGravity(Gravity.CENTER);

        // The tag links this button to its counterpart in the other column; leftClick and
        // rightClick compare these values.
        leftButton.setTag(germanPending.get(0).getScore());
        leftButton.setOnClickListener(leftClick);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the row. Matched buttons stay in the row with
        // visibility GONE rather than being removed.
        germanRow.addView(leftButton, 0);

        // Create a Turkish word button
        Button rightButton = new Button(this.getContext());
        rightButton.setText(turkishPending.get(0).getAnswer());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        // Right buttons get the fixed height from computeButtonHeight, while left ones size
        // themselves to their text.
        rightButton.setHeight(buttonHeight);

        if(theme==0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if(theme==1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        ViewGroup.MarginLayoutParams rightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);
        // Same tag source as the left button, read from the right list's own first item.
        rightButton.setTag(turkishPending.get(0).getScore());
        rightButton.setOnClickListener(rightClick);
        rightButton.setOnTouchListener(touchListener);
        turkishRow.addView(rightButton, 0);

        // Animate left button into position
        ObjectAnimator aniLeft = ObjectAnimator.ofFloat(leftButton,
                "translationX", -leftWidth * 1.5f, 0);
        // Starts from the same offset the initial left buttons use, but with a fixed 700 ms
        // duration instead of the staggered timing.
        aniLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        aniLeft.setDuration(700);
        aniLeft.start();

        // Animate right button into position
        ObjectAnimator aniRight = ObjectAnimator.ofFloat(rightButton,
                "translationX", rightWidth * 1.5f, 0);
        aniRight.setInterpolator(new AccelerateDecelerateInterpolator());
        aniRight.setDuration(700);
        aniRight.start();

        // Remove the used pairs from the pending lists
        germanPending.remove(0);
        // Removal comes after both buttons are built, because both read get(0) above; removing
        // earlier would shift the next item into index 0.
        turkishPending.remove(0);
    }

    /**
     * Runs when a correct pair's reveal ends. It slides both matched buttons out to their own
     * sides over 300 ms, then hides them and either adds a new pair or, when everything is
     * matched, scores the test. selectedLeft and selectedRight must still hold the matched buttons
     * when this starts.
     */
    private void animateRoundEnd() {
        // Animate the two selected buttons out of their rows
        ObjectAnimator aniLeft = ObjectAnimator.ofFloat(selectedLeft,
                "translationX", 0, -leftWidth * 1.5f);

        ObjectAnimator aniRight = ObjectAnimator.ofFloat(selectedRight,
                "translationX", 0, rightWidth * 1.5f);

        // Both slides share one set so that a single end callback does the cleanup for the pair.
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.playTogether(aniLeft, aniRight);
        aniSet.setInterpolator(new LinearInterpolator());
        aniSet.setDuration(300);

        aniSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hide selections
                selectedRight.setVisibility(View.GONE);
                // GONE rather than INVISIBLE frees the buttons' space, so the remaining buttons
                // close up.
                selectedLeft.setVisibility(View.GONE);
                // Both selections are cleared before input is re-enabled, so the next tap starts a
                // fresh pair.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;
                // Only correct matches reach this point, so answeredCount never counts wrong
                // picks.
                answeredCount++;

                // The pending lists start with two items each and run out after the first two
                // correct matches. From then on, matches only remove buttons until none remain.
                if(turkishPending.size() == 0 && germanPending.size() == 0) {
                    // With seven pairs, correctCount is 7 here and netScore is 7 minus the wrong
                    // count. For example, 2 wrong picks give netScore 5.0, totalCount 9.0 and
                    // successRate 7 / 9 * 100 ≈ 77.78. At most one wrong pick leads to the high
                    // dialog, two to four to the middle one, and five or more to the low one.
                    if(answeredCount == allPairs.size()){
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = correctCount/totalCount * 100;
                        // The three conditions cover non-overlapping ranges, so exactly one dialog
                        // is shown.
                        if(netScore >= 6) {
                            showHighScoreDialog();
                        }
                        if(netScore >= 3 && netScore < 6) {
                            showMidScoreDialog();
                        }
                        if(netScore < 3) {
                            showLowScoreDialog();
                        }
                    }
                }
                else
                    addButtonPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

            // Shows the result for a net score of 6 or more. It inflates the high layout, fills in
            // the counts and fixed labels, themes the card and starts the two count-up threads.
            // The dialog it shows can be closed only through its two buttons.
            private void showHighScoreDialog() {
                // The layout root is cast to CardView. The views inside are found by IDs that the
                // mid and low layouts share.
                View viewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                resultCard = viewDialog.findViewById(R.id.result_card_2);
                topCard = viewDialog.findViewById(R.id.card_second_2);
                middleCard = viewDialog.findViewById(R.id.card_third_2);
                bottomCard = viewDialog.findViewById(R.id.card_fourth_2);
                leftCard = viewDialog.findViewById(R.id.card_fifth_2);
                rightCard = viewDialog.findViewById(R.id.card_sixth_2);
                retryButton = viewDialog.findViewById(R.id.continue_button_3);
                finishButton = viewDialog.findViewById(R.id.exit_button_2);

                firstTitleText = viewDialog.findViewById(R.id.title_view_a);
                totalLabelText = viewDialog.findViewById(R.id.total_attempts_label_2);
                correctLabelText = viewDialog.findViewById(R.id.correct_label_2);
                wrongLabelText = viewDialog.findViewById(R.id.wrong_label_2);
                successRateLabelText = viewDialog.findViewById(R.id.success_rate_label_2);
                previousRateLabelText = viewDialog.findViewById(R.id.previous_rate_label_2);

                totalCountText = viewDialog.findViewById(R.id.total_count_text_2);
                correctText = viewDialog.findViewById(R.id.correct_count_view_2);
                wrongText = viewDialog.findViewById(R.id.wrong_count_view_2);
                progressText = viewDialog.findViewById(R.id.progress_text_2);
                previousProgressText = viewDialog.findViewById(R.id.previous_percent_text_2);

                progressBar = viewDialog.findViewById(R.id.progress_bar_3);
                previousProgressBar = viewDialog.findViewById(R.id.previous_progress_bar_2);

                // Set the number format to display at most 2 decimal places.
                percentFormat.setMaximumFractionDigits(2);

                // The dialog is also stored in resultDialog so that onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(viewDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Counts are whole numbers stored as doubles; with at most two fraction digits,
                // 9.0 prints as "9".
                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);
                totalCountText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successRateLabelText.setText("Başarı Oranı");
                previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                // The theme is read fresh from preferences for the card colours, and the value is
                // written back into the shared theme field.
                theme = sharedPreferences.getInt("temaDegistirDeger",0);

                if(theme == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(theme == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts progressCounter up to successRate on a worker thread, posting each step
                // to progressHandler. Because the loop compares an int against a fractional rate,
                // it stops at the next whole number: 77.78 ends at 78, and 100.0 ends at 100.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successRate) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    // The runnable shows the value its own step reached, so the
                                    // bar steps through every count. The last run shows and
                                    // stores the final count.
                                    progressBar.setProgress(shownProgressCounter);
                                    progressText.setText(String.valueOf(shownProgressCounter) + "%");
                                    // Both save methods read the progressCounter field when the
                                    // runnable executes, not the captured step value. Each write
                                    // therefore stores whatever count the worker has reached at
                                    // that moment.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // sleep(0) adds no real pause, so the worker posts its steps back
                                // to back and the bar advances as fast as the handler's thread
                                // runs them.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Reads the same file and key that savePreviousRate writes. The read happens in
                // this callback, so when progressHandler belongs to this thread none of the posted
                // saves can run first, and the value is still the one stored by an earlier
                // completion.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", 0);

                // Second count-up, for the previous rate; it updates only the bar and text and
                // saves nothing. A stored 0, which is also the default when nothing has been
                // saved, leaves the bar as it is.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressCounter < previousRate) {
                            previousProgressCounter++;
                            final int shownPreviousProgressCounter = previousProgressCounter;

                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCounter);
                                    previousProgressText.setText(String.valueOf(shownPreviousProgressCounter) + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Not cancelable, so the back key and taps outside do not close it; only the two
                // buttons below do.
                dialog.setCancelable(false);
                dialog.show();

                // Both buttons store this band's colour string and send the completion broadcast
                // before dismissing the dialog; only finishButton also closes the activity.
                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // renk_degeri_yuksek is used only by the high dialog; the mid and low
                        // dialogs both store renk_degeri_orta.
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        // Ends the host activity after the dialog is dismissed.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showHighScoreDialog, using the mid layout and secondTitleText, for a
            // net score from 3 up to but not including 6.
            private void showMidScoreDialog() {
                View viewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                resultCard = viewDialog.findViewById(R.id.result_card_2);
                topCard = viewDialog.findViewById(R.id.card_second_2);
                middleCard = viewDialog.findViewById(R.id.card_third_2);
                bottomCard = viewDialog.findViewById(R.id.card_fourth_2);
                leftCard = viewDialog.findViewById(R.id.card_fifth_2);
                rightCard = viewDialog.findViewById(R.id.card_sixth_2);
                retryButton = viewDialog.findViewById(R.id.continue_button_3);
                finishButton = viewDialog.findViewById(R.id.exit_button_2);

                secondTitleText = viewDialog.findViewById(R.id.title_view_b);
                totalLabelText = viewDialog.findViewById(R.id.total_attempts_label_2);
                correctLabelText = viewDialog.findViewById(R.id.correct_label_2);
                wrongLabelText = viewDialog.findViewById(R.id.wrong_label_2);
                successRateLabelText = viewDialog.findViewById(R.id.success_rate_label_2);
                previousRateLabelText = viewDialog.findViewById(R.id.previous_rate_label_2);

                totalCountText = viewDialog.findViewById(R.id.total_count_text_2);
                correctText = viewDialog.findViewById(R.id.correct_count_view_2);
                wrongText = viewDialog.findViewById(R.id.wrong_count_view_2);
                progressText = viewDialog.findViewById(R.id.progress_text_2);
                previousProgressText = viewDialog.findViewById(R.id.previous_percent_text_2);

                progressBar = viewDialog.findViewById(R.id.progress_bar_3);
                previousProgressBar = viewDialog.findViewById(R.id.previous_progress_bar_2);

                // Set the number format to display at most 2 decimal places.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(viewDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);
                totalCountText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successRateLabelText.setText("Başarı Oranı");
                previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                // As in the high dialog, this overwrites the shared theme field.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                theme = sharedPreferences.getInt("temaDegistirDeger",0);

                if(theme == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(theme == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same count-up as in the high dialog, with the same whole-number stopping point
                // and the same saves on each step.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successRate) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownProgressCounter);
                                    progressText.setText(String.valueOf(shownProgressCounter) + "%");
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
                }).start(); // Start the operation

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                // Same key that savePreviousRate writes; the read order is the same as described
                // in the high dialog.
                int savedRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressCounter < savedRate) {
                            previousProgressCounter++;
                            final int shownPreviousProgressCounter = previousProgressCounter;

                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCounter);
                                    previousProgressText.setText(String.valueOf(shownPreviousProgressCounter) + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Closed only through the two buttons below.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The mid band stores renk_degeri_orta.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Shown for a net score below 3, including negative ones such as 7 correct and 12
            // wrong (-5). Same steps as the other dialogs, using the low layout and
            // thirdTitleText.
            private void showLowScoreDialog() {
                View viewDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

                resultCard = viewDialog.findViewById(R.id.result_card_2);
                topCard = viewDialog.findViewById(R.id.card_second_2);
                middleCard = viewDialog.findViewById(R.id.card_third_2);
                bottomCard = viewDialog.findViewById(R.id.card_fourth_2);
                leftCard = viewDialog.findViewById(R.id.card_fifth_2);
                rightCard = viewDialog.findViewById(R.id.card_sixth_2);
                retryButton = viewDialog.findViewById(R.id.continue_button_3);
                finishButton = viewDialog.findViewById(R.id.exit_button_2);

                thirdTitleText = viewDialog.findViewById(R.id.title_view_c);
                totalLabelText = viewDialog.findViewById(R.id.total_attempts_label_2);
                correctLabelText = viewDialog.findViewById(R.id.correct_label_2);
                wrongLabelText = viewDialog.findViewById(R.id.wrong_label_2);
                successRateLabelText = viewDialog.findViewById(R.id.success_rate_label_2);
                previousRateLabelText = viewDialog.findViewById(R.id.previous_rate_label_2);

                totalCountText = viewDialog.findViewById(R.id.total_count_text_2);
                correctText = viewDialog.findViewById(R.id.correct_count_view_2);
                wrongText = viewDialog.findViewById(R.id.wrong_count_view_2);
                progressText = viewDialog.findViewById(R.id.progress_text_2);
                previousProgressText = viewDialog.findViewById(R.id.previous_percent_text_2);

                progressBar = viewDialog.findViewById(R.id.progress_bar_3);
                previousProgressBar = viewDialog.findViewById(R.id.previous_progress_bar_2);

                // Set the number format to display at most 2 decimal places.
                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(viewDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);
                totalCountText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                totalLabelText.setText("Toplam Deneme Sayısı");
                correctLabelText.setText("Doğru Eşleştirme Sayısı");
                wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                successRateLabelText.setText("Başarı Oranı");
                previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                // Overwrites the shared theme field, as in the other dialogs.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                theme = sharedPreferences.getInt("temaDegistirDeger",0);

                if(theme == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(theme == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same count-up. Even a low rate still counts up, for example 7 / 19 * 100 ≈ 36.84
                // stops at 37.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressCounter < successRate) {
                            progressCounter++;
                            final int shownProgressCounter = progressCounter;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownProgressCounter);
                                    progressText.setText(String.valueOf(shownProgressCounter) + "%");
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
                }).start(); // Start the operation

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                // Same previous-rate key as in the other dialogs.
                int savedRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressCounter < savedRate) {
                            previousProgressCounter++;
                            final int shownPreviousProgressCounter = previousProgressCounter;

                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCounter);
                                    previousProgressText.setText(String.valueOf(shownPreviousProgressCounter) + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Closed only through the two buttons below.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The low dialog stores the same colour string as the mid dialog.
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        aniSet.start();
    }

    /**
     * Marks a mismatched pair by revealing each button from the last touch point while tinting it
     * with the wrong colour, then restores the normal tint and clears that side's selection. Both
     * reveals last 400 ms and each end listener re-enables input, so taps work again once the
     * first of them finishes.
     */
    private void handleWrongPair(final Button button1, final Button button2) {
        // The radius is the diagonal of the left button, for example hypot(600, 270) ≈ 658 pixels.
        // That reaches the far corner of the left button from any point inside it.
        int radiusWidth = button1.getWidth();
        int radiusHeight = button1.getHeight();
        float radius = (float)Math.hypot(radiusWidth, radiusHeight);

        // touchX and touchY come from the button tapped last, yet both reveals use them as their
        // centre, each in its own view's coordinates.
        final Animator wrongLeft = ViewAnimationUtils.createCircularReveal(button1,
                touchX, touchY, 0, radius);
        final Animator wrongRight = ViewAnimationUtils.createCircularReveal(button2,
                touchX, touchY, 0, radius);

        // Both reveals use the same length, so their end listeners run close together.
        wrongLeft.setDuration(400);
        wrongRight.setDuration(400);

        wrongLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The wrong tint is set as the reveal starts, so the reveal uncovers a button that
                // is already recoloured.
                if(theme==0)
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                else if(theme==1)
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to the normal tint whatever the theme, which also removes the selection
                // highlight.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // This listener clears the left side and wrongRight's listener clears the right
                // side, so both selections are null once both reveals end.
                selectedLeft = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        wrongRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0)
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                else if(theme==1)
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedRight = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        // Both start together, so the two buttons flash at the same time.
        wrongLeft.start();
        wrongRight.start();
    }

    /**
     * Marks a matched pair with the same reveal as handleWrongPair but in the correct colour. Only
     * the left reveal's end continues the game, by calling animateRoundEnd. Both reveals start
     * together with the same 400 ms duration.
     */
    private void handleCorrectPair(final Button button1, final Button button2) {
        int radiusWidth = button1.getWidth();
        int radiusHeight = button1.getHeight();
        float radius = (float)Math.hypot(radiusWidth, radiusHeight);

        Animator correctLeft = ViewAnimationUtils.createCircularReveal(button1,
                touchX, touchY, 0, radius);
        Animator correctRight = ViewAnimationUtils.createCircularReveal(button2,
                touchX, touchY, 0, radius);

        correctLeft.setDuration(400);
        correctRight.setDuration(400);

        correctLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0)
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                else if(theme==1)
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // animateRoundEnd reads selectedLeft and selectedRight. The click listener set
                // them to these same buttons, and nothing clears them while input is disabled.
                animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        correctRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0)
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                else if(theme==1)
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
            }

            // Does nothing, so the round end is triggered once per pair, from the left reveal
            // only.
            @Override
            public void onAnimationEnd(Animator animation) { }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        correctLeft.start();
        correctRight.start();
    }

    /**
     * Sends a local broadcast with this action and the extra value "1". Both buttons of every
     * result dialog send it.
     */
    private void sendCompletionBroadcast(){
        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger4","1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current progressCounter as the score. commit writes synchronously, and this runs
     * on every posted count-up step.
     */
    private void saveScore(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti4", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri4",progressCounter);
        editor.commit();
    }

    /**
     * Writes the same counter under the key the dialogs read as the previous rate, so the next
     * completion shows this run's final rate there. It also reassigns the shared prefs field to
     * this file.
     */
    private void savePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4",progressCounter);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue, which the dialog button sets just before calling this.
     */
    private void saveColor(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet4",Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri4",colorValue);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read before onActivityCreated builds the buttons. Values other than 0 and 1
        // leave the buttons with the default Button look and skip tinting.
        theme = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the layout that holds the two columns; the columns themselves are looked up
        // later in onActivityCreated.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole exercise: the seven pairs, two shuffled pending copies, five buttons per
     * column and the slide-in. It needs the activity's display and the laid-out columns, both
     * reached through getActivity or getContext.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity re-creation, so its fields survive
        // configuration changes.
        setRetainInstance(true);

        // The columns are found through the activity, so their IDs must already be in the
        // activity's view hierarchy at this point.
        germanRow = (LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.left_column_2);
        turkishRow = (LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.right_column_2);

        // Sentence pairs of the exercise
        allPairs = new ArrayList<>();
        germanPending = new ArrayList<>();
        turkishPending = new ArrayList<>();

        // Each item holds the sentence for the left column, the text for the right column and a
        // distinct third value from 0 to 6.
        allPairs.add(new ExerciseItem("Wir durften abends bis 8 Uhr fernsehen.","Akşam saat 8'e kadar televizyon izlememize izin verilirdi.",0));
        allPairs.add(new ExerciseItem("Ihr durftet den Hund füttern.","Köpeği beslemenize izin verilirdi.",1));
        allPairs.add(new ExerciseItem("Durftest du mit 15 Jahren alleine ins Kino gehen?","15 yaşında tek başına sinemaya gitmene izin var mıydı?",2));
        allPairs.add(new ExerciseItem("Mit 18 durfte ich ins Ausland reisen.","18 yaşımda yurt dışına çıkmama izin verildi.",3));
        allPairs.add(new ExerciseItem("Michael durfte mit 19 Motorrad fahren.","Michael'ın 19 yaşındayken motosiklet kullanmasına izin verildi.",4));
        allPairs.add(new ExerciseItem("Die Schüler durften in der Pause Schneeballschlacht machen.","Öğrencilerin teneffüs sırasında kartopu savaşı yapmalarına izin verildi.",5));
        allPairs.add(new ExerciseItem("Herr Müller, durften Sie Comics lesen?","Bay Müller, çizgi roman okumanıza izin var mıydı?",6));

        // Both pending lists hold the same seven objects, so a left button and a right button
        // built from the same item get equal tags.
        for (ExerciseItem pair : allPairs) {
            germanPending.add(pair);
            turkishPending.add(pair);
        }

        // The sizes must be known before any button below is built.
        leftWidth = computeLeftButtonWidth();
        rightWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each column is shuffled separately. The first five items fill the column and the
        // remaining two wait in the list for addButtonPair.
        Collections.shuffle(germanPending);
        // Add German word buttons
        for (int i = 0; i < 5; i++) {
            // Create a new button
            Button newButton = new Button(this.getContext());
            // Set text, random word in collection
            newButton.setText(germanPending.get(0).getQuestion());
            // Set width for German word buttons
            newButton.setAllCaps(false);
            // Initial left buttons get only a width; their height follows the text.
            newButton.setWidth(leftWidth);
            newButton.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            newButton.setLayoutParams(layoutParams);
            newButton.setTextSize(13);
            newButton.setGravity(Gravity.CENTER);

            if(theme==0){
                newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if(theme==1){
                newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Set button's tag from pair data
            newButton.setTag(germanPending.get(0).getScore());
            // Assign listener
            newButton.setOnClickListener(leftClick);
            newButton.setOnTouchListener(touchListener);
            // Add button
            germanRow.addView(newButton);
            // Remove word from collection and list
            germanPending.remove(0);
        }

        // The right list gets its own shuffle, so its row order differs from the left column's.
        Collections.shuffle(turkishPending);
        // Add Turkish word buttons
        for (int i = 0; i < 5; i++) {
            // Create a new button
            Button newButton = new Button(this.getContext());
            // Set text, random word in collection
            newButton.setText(turkishPending.get(0).getAnswer());
            // Set width for Turkish word buttons
            newButton.setAllCaps(false);
            newButton.setWidth(rightWidth);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            newButton.setLayoutParams(layoutParams);
            // Fixed height from computeButtonHeight, as in addButtonPair.
            newButton.setHeight(buttonHeight);
            newButton.setTextSize(13);
            if(theme==0){
                newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if(theme==1){
                newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Set button's tag from pair data
            newButton.setTag(turkishPending.get(0).getScore());
            // Assign listener
            newButton.setOnClickListener(rightClick);
            newButton.setOnTouchListener(touchListener);
            // Add button
            turkishRow.addView(newButton);
            // Remove word from collection and list
            turkishPending.remove(0);
        }

        // Runs after both loops, because animateRowsIn walks five children in each row.
        animateRowsIn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing result dialog from outliving the fragment's view, and
        // clearing the field drops the reference to it.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
