/*
 * Runs a matching quiz over six sentence pairs: the left text of each SentencePair fills a left
 * column of buttons and its right text fills a right column, and the user taps one button on each
 * side to pair them. Each button carries its pair's matchId as a tag, so equal tags count as
 * correct and the pair slides away; otherwise both buttons flash and reset. firstSelected,
 * secondSelected and inputEnabled are shared by the click listeners and the animation callbacks,
 * which refill the columns from two shuffled pools. After the sixth match, a result dialog chosen
 * by correct minus wrong counts up the success rate and stores it in SharedPreferences.
 */
package als6;

import app.quiz.matching7.SentencePair;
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
 * The host activity's view tree must contain R.id.app_container and R.id.app_container_english,
 * because onActivityCreated looks up both columns through the activity rather than through the
 * inflated view.
 */
public class MatchingFragment extends Fragment {

    /**
     * Column of left-text buttons; addButtonPair puts new buttons in at index 0, the top.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds all six SentencePairs of the quiz; its size is the match count that ends the round in
     * onAnimationEnd.
     */
    private List allItems;
    /**
     * Pairs not yet shown on the left. The pool is shuffled once and then consumed from index 0 as
     * buttons are built, so five leave at start and the sixth leaves after the first match.
     */
    private List leftPool;
    /**
     * Shuffled separately from leftPool, so the five starting right buttons need not be the
     * partners of the five starting left buttons.
     */
    private List rightPool;
    /**
     * Last touch position inside whichever button was touched, in that view's own coordinates;
     * used as the center of the circular reveal on both buttons of a pair.
     */
    private int touchX,touchY;
    /**
     * Selected left button, or null; a right tap completes a pair only while this is set.
     */
    private Button firstSelected;
    /**
     * Selected right button, or null; a left tap completes a pair only while this is set.
     */
    private Button secondSelected;
    /**
     * Derived from the screen size in onActivityCreated; also the base distance for the slide-in
     * and slide-out animations.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Applied only to right buttons; left buttons get setMinHeight(100) in addButtonPair and no
     * height at all at start.
     */
    private int buttonHeight;
    private Button retryButton;
    private Button finishButton;
    /**
     * Card views of the current result dialog; rebound each time a dialog is built.
     */
    CardView resultCard,cardB,cardC,cardD,cardE,cardF;
    TextView totalValueView,totalLabelView,wrongValueView,successPercentText,previousPercentText;
    ProgressBar successProgress,previousProgress;
    SharedPreferences prefs;
    public TextView messageView1,messageView2,messageView3,totalLabel,correctLabel,wrongLabel,successLabel,previousLabel;
    /**
     * totalCount and successPercent are set only when the last pair is matched, while netScore is
     * recomputed on every completed attempt.
     */
    public Double totalCount,successPercent,netScore;
    /**
     * A value of 0 or 1 picks one of two colour sets. Any other value leaves buttons on their
     * default background and makes selection taps do nothing.
     */
    int themeIndex;
    /**
     * Resource string written by saveColorSetting; the dialog buttons set it just before saving.
     */
    String colorSetting;
    /**
     * Cleared when a pair is completed and set again when its animation ends, so taps during the
     * reveal or the slide are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs that have slid out; it is compared with allItems.size() to detect the last
     * match.
     */
    private int matchedCount = 0;
    /**
     * Integer percent reached by the success count-up. It is shared by the worker thread that
     * increments it and the posted runnables that save it.
     */
    int score = 0;
    int previousRate = 0;
    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * fragment, so runnables posted to it run there and may update views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Doubles so that correctCount / totalCount divides without truncating to an integer.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Number format for the default locale; the dialogs cap it at two fraction digits, so 6.0
     * prints as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records where each touch lands so the reveal animation can start from the finger. Returning
     * false leaves the event unconsumed, so the button's click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Coordinates are relative to the touched view, which is the frame
            // createCircularReveal expects for its center.
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();
            String message;

            switch(motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                // Other actions, such as cancel, are neither logged nor recorded beyond the
                // coordinates already stored.
                default :
                    return false;
            }
            // Logging only; the rest of the class uses the touchX and touchY values stored above.
            Log.i("BoardFragment",message);
            return false;
        }
    };
    /**
     * The result dialog currently built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Moves one more pair into view: builds a button from the head of each pool, inserts it at the
     * top of its column, slides it in from the side and removes the used entry. Both pools shrink
     * in step, so whenever one still has an entry the other does too, and get(0) finds an item in
     * each.
     */
    private void addButtonPair(){
        Button leftButton = new Button(getContext());
        leftButton.setText(((SentencePair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // A minimum height rather than a fixed one lets a long sentence wrap onto more lines.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources, so initial and added buttons in both columns share
        // the same spacing.
        layoutParams.setMargins(getResources().getInteger(R.integer.ob1q), getResources().getInteger(R.integer.ob2c), getResources().getInteger(R.integer.ob2q), getResources().getInteger(R.integer.ob1q));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        if(themeIndex == 0) {
            // Themes 0 and 1 use different button drawables and text colours; the selection tints
            // set later are applied on top of this background.
            leftButton.setBackground(getResources().getDrawable(R.drawable.mordaerik));
            leftButton.setTextColor(getResources().getColor(R.color.colorEModern));
        }else if(themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.mordkar));
            leftButton.setTextColor(getResources().getColor(R.color.colorK));
        }
        // The tag is the pair's matchId; both click listeners compare tags to judge a match.
        leftButton.setTag(((SentencePair)leftPool.get(0)).getMatchId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the ones already showing.
        leftColumn.addView(leftButton,0);
        // Starts 1.5 button widths to the left of its place and eases to 0 over 700 ms; a 600 px
        // wide button starts at -900.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton,"translationX",new float[]{-leftButtonWidth * 1.5f, 0.0f});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // Removed only after the text and tag are read, since get(0) must still return this pair
        // up to here.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if(themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.mordaerik));
            rightButton.setTextColor(getResources().getColor(R.color.colorEModern));
        }else if(themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.mordkar));
            rightButton.setTextColor(getResources().getColor(R.color.colorK));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.ob1q), getResources().getInteger(R.integer.ob2c), getResources().getInteger(R.integer.ob2q), getResources().getInteger(R.integer.ob1q));
        rightButton.setLayoutParams(layoutParams2);
        rightButton.setTextSize(13);
        rightButton.setTag(((SentencePair)rightPool.get(0)).getMatchId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton,0);
        // Mirrors the left slide, entering from the right by 1.5 right-button widths; a 432 px
        // button starts at +648.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightButton,"translationX",new float[]{rightButtonWidth * 1.5f, 0.0f});
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700);
        animator2.start();
        rightPool.remove(0);
    }

    /**
     * Screen height divided by 7.1 and truncated; a 1920 px tall display gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.y) / 7.1d);
    }

    /**
     * Screen width divided by 1.8; a 1080 px wide display gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.x) / 1.8d);
    }

    /**
     * Screen width divided by 2.5; 1080 px gives 432, so the two columns together take about 96%
     * of the width before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (((double) size.x) / 2.5d);
    }

    /**
     * Handles a tap on a right button. If a left button is already chosen, the tap finishes an
     * attempt: equal tags go to highlightMatchedPair and count as correct, and anything else goes
     * to revertMismatchedPair and counts as wrong. Input then stays off until those animations
     * turn it back on.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps while a reveal or slide animation is still running.
            if (!inputEnabled) {return;}
            // a left button is already chosen, so this click completes the pair
            if (firstSelected != null) {
                secondSelected = (Button) view;
                // Both tags are the matchIds set when the buttons were built.
                if (firstSelected.getTag() == secondSelected.getTag()) {

                    // Disabled before the animation starts, so a further tap cannot begin another
                    // attempt with the same selection.
                    inputEnabled = false;
                    highlightMatchedPair(firstSelected, secondSelected);
                    correctCount = correctCount + 1;
                } else {

                    inputEnabled = false;
                    revertMismatchedPair(firstSelected, secondSelected);
                    wrongCount = wrongCount + 1;
                }
                // Net score after this attempt; 4 correct and 1 wrong give 3.
                netScore = correctCount - wrongCount;
            }else {
                // move the right-side selection to the clicked button
                if (themeIndex == 0) {
                    // Switching to another right button: the old one gets its unselected tint
                    // back, the new one is tinted, and the listener keeps waiting for a left tap.
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedEModern)));
                        secondSelected = (Button) view;
                        return;
                    }
                    // First right selection of this attempt.
                    secondSelected = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedEModern)));
                } else if (themeIndex == 1) {
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedK)));
                        secondSelected = (Button) view;
                        return;
                    }
                    secondSelected = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedK)));
                }
            }
        }
    };

    /**
     * Same scheme as rightClickListener with the sides swapped. A left tap completes an attempt
     * only if a right button is already chosen; otherwise it moves the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {return;}
            // a right button is already chosen, so this click completes the pair
            if(secondSelected != null) {
                firstSelected = (Button) view;
                if (firstSelected.getTag() == secondSelected.getTag()) {

                    inputEnabled = false;
                    highlightMatchedPair(firstSelected, secondSelected);
                    correctCount = correctCount + 1;
                } else {

                    inputEnabled = false;
                    revertMismatchedPair(firstSelected, secondSelected);
                    wrongCount = wrongCount + 1;
                }
                // Can go negative; 1 correct and 3 wrong give -2.
                netScore = correctCount - wrongCount;
            }else {
                // move the left-side selection to the clicked button
                if (themeIndex == 0) {
                    // The colour restored on the previous choice is colorFemodern in both themes.
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedEModern)));
                        firstSelected = (Button) view;
                        return;
                    }
                    firstSelected = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedEModern)));
                } else if (themeIndex == 1) {
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedK)));
                        firstSelected = (Button) view;
                        return;
                    }
                    firstSelected = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorClickedK)));
                }
            }
        }
    };

    /**
     * Slides the five starting buttons of each column in from the side. Children are read as 4 -
     * i, so the method expects exactly the five buttons added just before it is called. All start
     * together, and the bottom one, with the shortest duration, settles first.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button left = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(left, "translationX", new float[]{-leftButtonWidth * 1.5f, 0.0f});
            // Durations are 400, 470, 540, 610 and 680 ms for i = 0 to 4.
            animator.setDuration((long) ((i * 70) + 400));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button right = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(right, "translationX", new float[]{rightButtonWidth * 1.5f, 0.0f});
            animator.setDuration((long) ((i * 70) + 400));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides both matched buttons off their own sides. In onAnimationEnd it then takes them out of
     * the layout, clears the selection, and either refills the columns or, after the last pair,
     * scores the round and opens one of three result dialogs.
     */
    private void slideOutAndFinishRound() {
        // Reads the fields, not parameters, so it must run while firstSelected and secondSelected
        // are still set; they are cleared only after this slide ends.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.firstSelected, "translationX", new float[]{0.0f, -((float) this.leftButtonWidth) * 1.5f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.secondSelected, "translationX", new float[]{0.0f, ((float) this.rightButtonWidth) * 1.5f});
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2);
        set.setInterpolator(new LinearInterpolator());
        // 300 ms, following the 400 ms reveal that triggers it.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Builds the dialog for a net score of 5 or more. It binds the shared dialog fields to
            // a fresh inflate of the high-score layout, shows the three counts, colours the labels
            // for the current theme, and starts two worker threads that raise the success and
            // previous rates one point at a time. Retry saves the renk1 colour setting, broadcasts
            // completion and closes the dialog; finish does the same and also ends the activity.
            private void showHighScoreDialog(){
                // The inflated root must be a CardView, or this cast throws.
                View customLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_yuksekpuan_popup, null);
                resultCard = customLayout.findViewById(R.id.card);
                cardB = customLayout.findViewById(R.id.cardb);
                cardC = customLayout.findViewById(R.id.cardc);
                cardD = customLayout.findViewById(R.id.cardd);
                cardE = customLayout.findViewById(R.id.carde);
                cardF = customLayout.findViewById(R.id.cardf);
                retryButton = customLayout.findViewById(R.id.retry_button);
                finishButton = customLayout.findViewById(R.id.finish_button);
                messageView1 = customLayout.findViewById(R.id.message_text1);
                totalLabel = customLayout.findViewById(R.id.total_text);
                correctLabel = customLayout.findViewById(R.id.succeed_text);
                wrongLabel = customLayout.findViewById(R.id.wrong_text);
                successLabel = customLayout.findViewById(R.id.success_text);
                previousLabel = customLayout.findViewById(R.id.previous_text);
                totalValueView = customLayout.findViewById(R.id.totalpoint);
                totalLabelView = customLayout.findViewById(R.id.correctpoint);
                wrongValueView = customLayout.findViewById(R.id.wrongpoint);
                successPercentText = customLayout.findViewById(R.id.successrate);
                previousPercentText = customLayout.findViewById(R.id.previousrate);
                successProgress = customLayout.findViewById(R.id.progressbar1);
                previousProgress = customLayout.findViewById(R.id.progressbar2);
                // At most two decimals; the counts are whole numbers, so they print without a
                // fraction.
                numberFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog so onDestroyView can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialog);
                dialog.setContentView(customLayout);
                // A transparent window background leaves only the card's own drawable visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // totalCount is correct plus wrong, set in onAnimationEnd just before this dialog
                // is chosen.
                String digit1 = numberFormat.format(totalCount);
                String digit2 = numberFormat.format(correctCount);
                String digit3 = numberFormat.format(wrongCount);
                totalValueView.setText(digit1);
                totalLabelView.setText(digit2);
                wrongValueView.setText(digit3);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here, so a value saved since onCreate takes effect in
                // the dialog.
                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger",0);
                if (themeIndex == 0) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nyk);
                    resultCard.setBackground(newBackground);
                    messageView1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                } else if (themeIndex == 1) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nykk);
                    resultCard.setBackground(newBackground);
                    messageView1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                }
                // Raises score from its current value while it is below successPercent, posting
                // each step to the handler because the progress bar and text are views. With a
                // non-integer percent the last step rounds up: 6 correct out of 9 attempts gives
                // 66.67, so the loop stops at 67.
                new Thread(new Runnable() {
                    public void run() {
                        // Compares the int field with the Double by unboxing; onAnimationEnd sets
                        // successPercent before any dialog is built.
                        while (score < successPercent) {
                            score++;
                            final int shownScore = score;
                            // The runnable shows the value its own step reached, so the bar and
                            // text count up and end on the final count.
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    successProgress.setProgress(shownScore);
                                    successPercentText.setText(shownScore + "%");
                                    // Both saves run on every step and write the score field as it
                                    // stands when the runnable runs, which may be ahead of
                                    // shownScore. The runnable of the last step still leaves the
                                    // final percent in both files.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });

                            try {
                                Thread.sleep(000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // The same string serves as both the file name and the key, matching
                // savePreviousRate.
                String preferenceName = "almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani9";
                prefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                // Posted saves run only when the handler's looper next gets control. When that
                // looper belongs to this thread, the value read here is still the rate stored by
                // an earlier round.
                int savedText = prefs.getInt(preferenceName, 0);
                // Raises previousRate to the stored value one percent per posted step, without
                // saving anything.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousRate < savedText) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Not cancelable, so the back key and outside taps leave the dialog open and only
                // its two buttons close it.
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The colour string depends on the dialog: renk1 here, renk2 in the
                        // mid-score and low-score dialogs.
                        colorSetting = getResources().getString(R.string.renk1);
                        saveColorSetting();
                        // Receivers registered with LocalBroadcastManager for this action get the
                        // extra value "1" before the dialog closes.
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorSetting = getResources().getString(R.string.renk1);
                        saveColorSetting();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        // Finish also ends the host activity, after the same save and broadcast as
                        // retry.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showHighScoreDialog, but it inflates the mid-score layout, colours
            // message_text2 and saves renk2. It is used when the net score is 3 or 4.
            private void showMidScoreDialog(){
                View customLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_ortapuan_popup, null);
                resultCard = customLayout.findViewById(R.id.card);
                cardB = customLayout.findViewById(R.id.cardb);
                cardC = customLayout.findViewById(R.id.cardc);
                cardD = customLayout.findViewById(R.id.cardd);
                cardE = customLayout.findViewById(R.id.carde);
                cardF = customLayout.findViewById(R.id.cardf);
                retryButton = customLayout.findViewById(R.id.retry_button);
                finishButton = customLayout.findViewById(R.id.finish_button);
                messageView2 = customLayout.findViewById(R.id.message_text2);
                totalLabel = customLayout.findViewById(R.id.total_text);
                correctLabel = customLayout.findViewById(R.id.succeed_text);
                wrongLabel = customLayout.findViewById(R.id.wrong_text);
                successLabel = customLayout.findViewById(R.id.success_text);
                previousLabel = customLayout.findViewById(R.id.previous_text);
                totalValueView = customLayout.findViewById(R.id.totalpoint);
                totalLabelView = customLayout.findViewById(R.id.correctpoint);
                wrongValueView = customLayout.findViewById(R.id.wrongpoint);
                successPercentText = customLayout.findViewById(R.id.successrate);
                previousPercentText = customLayout.findViewById(R.id.previousrate);
                successProgress = customLayout.findViewById(R.id.progressbar1);
                previousProgress = customLayout.findViewById(R.id.progressbar2);
                numberFormat.setMaximumFractionDigits(2);

                // Replaces any earlier reference; the three score conditions exclude each other,
                // so one dialog is built per round.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialog);
                dialog.setContentView(customLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String digit1 = numberFormat.format(totalCount);
                String digit2 = numberFormat.format(correctCount);
                String digit3 = numberFormat.format(wrongCount);
                totalValueView.setText(digit1);
                totalLabelView.setText(digit2);
                wrongValueView.setText(digit3);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger",0);
                if (themeIndex == 0) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nyk);
                    resultCard.setBackground(newBackground);
                    messageView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                } else if (themeIndex == 1) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nykk);
                    resultCard.setBackground(newBackground);
                    messageView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                }
                // score is not reset anywhere in this class, so the count-up begins from wherever
                // the field stands, 0 on a first round.
                new Thread(new Runnable() {
                    public void run() {
                        while (score < successPercent) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    successProgress.setProgress(shownScore);
                                    successPercentText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });

                            try {
                                Thread.sleep(000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                String preferenceName = "almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani9";
                prefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                int savedText = prefs.getInt(preferenceName, 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousRate < savedText) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(000);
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
                    public void onClick(View v) {
                        // Retry stores the renk2 setting and keeps the activity open.
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColorSetting();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColorSetting();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Low-score variant for a net score below 3: it inflates the low-score layout, colours
            // message_text3 and saves renk2, as the mid-score dialog does.
            private void showLowScoreDialog(){
                View customLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_dusukpuan_popup, null);
                resultCard = customLayout.findViewById(R.id.card);
                cardB = customLayout.findViewById(R.id.cardb);
                cardC = customLayout.findViewById(R.id.cardc);
                cardD = customLayout.findViewById(R.id.cardd);
                cardE = customLayout.findViewById(R.id.carde);
                cardF = customLayout.findViewById(R.id.cardf);
                retryButton = customLayout.findViewById(R.id.retry_button);
                finishButton = customLayout.findViewById(R.id.finish_button);
                messageView3 = customLayout.findViewById(R.id.message_text3);
                totalLabel = customLayout.findViewById(R.id.total_text);
                correctLabel = customLayout.findViewById(R.id.succeed_text);
                wrongLabel = customLayout.findViewById(R.id.wrong_text);
                successLabel = customLayout.findViewById(R.id.success_text);
                previousLabel = customLayout.findViewById(R.id.previous_text);
                totalValueView = customLayout.findViewById(R.id.totalpoint);
                totalLabelView = customLayout.findViewById(R.id.correctpoint);
                wrongValueView = customLayout.findViewById(R.id.wrongpoint);
                successPercentText = customLayout.findViewById(R.id.successrate);
                previousPercentText = customLayout.findViewById(R.id.previousrate);
                successProgress = customLayout.findViewById(R.id.progressbar1);
                previousProgress = customLayout.findViewById(R.id.progressbar2);
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialog);
                dialog.setContentView(customLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String digit1 = numberFormat.format(totalCount);
                String digit2 = numberFormat.format(correctCount);
                String digit3 = numberFormat.format(wrongCount);
                totalValueView.setText(digit1);
                totalLabelView.setText(digit2);
                wrongValueView.setText(digit3);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger",0);
                if (themeIndex == 0) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nyk);
                    resultCard.setBackground(newBackground);
                    messageView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                } else if (themeIndex == 1) {
                    Drawable newBackground = getActivity().getResources().getDrawable(R.drawable.nykk);
                    resultCard.setBackground(newBackground);
                    messageView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorKTexttitle)));
                }
                new Thread(new Runnable() {
                    public void run() {
                        while (score < successPercent) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    successProgress.setProgress(shownScore);
                                    successPercentText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                String preferenceName = "almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani9";
                prefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                int savedText = prefs.getInt(preferenceName, 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousRate < savedText) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(000);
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
                    public void onClick(View v) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColorSetting();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColorSetting();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the column closes the gap left by the matched
                // button.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);
                // Clearing both selections and re-enabling input here ends the attempt that
                // highlightMatchedPair started.
                firstSelected = null;
                secondSelected = null;
                inputEnabled = true;
                // Counts this pair; with six pairs, the sixth call brings it to 6.
                matchedCount++;
                // The first match uses up the single entry left in each pool, so from the second
                // match on both pools are empty and no refill happens.
                if(rightPool.size() == 0 && leftPool.size() == 0){
                    // The round ends only once all six pairs are matched; matches two to five pass
                    // through without action.
                    if(matchedCount == allItems.size()){
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Percent of attempts that were correct: 6 correct and 2 wrong give 100 *
                        // 6 / 8 = 75.
                        successPercent = 100 * (correctCount / totalCount);
                        // Thresholds on the net score. With 6 correct, 0 or 1 wrong gives 5 or
                        // more, 2 or 3 wrong give 3 or 4, and 4 or more wrong give less than 3, so
                        // exactly one dialog opens.
                        if(netScore >= 5){
                            showHighScoreDialog();
                        }
                        if(netScore >= 3 && netScore < 5){
                            showMidScoreDialog();
                        }
                        if(netScore < 3){
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // Pools still hold entries, so the next pair comes in.
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the last touch point, tinting them the
     * wrong-match colour at the start and back to colorFemodern at the end. Each button's end
     * callback clears its own selection, so both selections are null once both animations finish.
     */
    private void revertMismatchedPair(Button buttonA, Button buttonB) {
        // The radius is buttonA's diagonal, enough to cover it from any start point inside it; a
        // 600 by 270 button gives about 658, and buttonB uses the same value.
        float finalRadius = (float) Math.hypot(buttonA.getWidth(), buttonA.getHeight());
        // touchX and touchY come from the button tapped last, so the reveal on the other button
        // starts from the same local point.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(buttonA, touchX, touchY, 0, finalRadius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(buttonB, touchX, touchY, 0, finalRadius);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    buttonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemoderntone)));
                }else if(themeIndex == 1){
                    buttonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFk)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint restored at the end is the same for both themes.
                buttonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                firstSelected = null;
                // Either end callback re-enables input; both animations start together and run 400
                // ms.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    buttonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemoderntone)));
                }else if(themeIndex == 1){
                    buttonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFk)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                buttonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodern)));
                secondSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
        animator2.start();
    }

    /**
     * Match counterpart of revertMismatchedPair: it tints both buttons with the match colour as
     * the reveal starts, and when buttonA's reveal ends it hands over to slideOutAndFinishRound.
     * buttonB's end callback does nothing, so the slide follows buttonA's timing alone.
     */
    private void highlightMatchedPair(Button buttonA, Button buttonB) {
        float finalRadius = (float) Math.hypot(buttonA.getWidth(), buttonA.getHeight());
        Animator animator1 = ViewAnimationUtils.createCircularReveal(buttonA, touchX, touchY, 0, finalRadius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(buttonB, touchX, touchY, 0, finalRadius);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    buttonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodernmatch)));
                }else if(themeIndex == 1){
                    buttonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorMk)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // firstSelected and secondSelected are still set at this point, which the slide
                // needs.
                slideOutAndFinishRound();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0){
                    buttonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFemodernmatch)));
                }else if(themeIndex == 1){
                    buttonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorMk)));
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
        animator1.start();
        animator2.start();
    }

    /**
     * Tells receivers in this process that the test was finished; the action and extra key are
     * fixed strings, and the value sent is always "1".
     */
    private void sendCompletionBroadcast () {
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder9");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the score field as an int in its own preferences file. commit writes synchronously on
     * the calling thread, here the handler's thread.
     */
    private void saveScore () {
        String preferenceName = "almancaA2_2Unite11EslestirmeTesti9";
        String preferenceName2 = "almancaA2_2Unite11EslestirmeTestiPuanDegeri9";
        SharedPreferences mPrefs;
        SharedPreferences.Editor mEditor;
        mPrefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        mEditor.putInt(preferenceName2, score);
        mEditor.commit();
    }

    /**
     * Writes the current score under the key the dialogs read as the previous rate, so the next
     * round shows this round's result as its previous one. It also reassigns the prefs field.
     */
    private void savePreviousRate () {
        String preferenceName = "almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani9";
        SharedPreferences.Editor mEditor;
        prefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        mEditor = prefs.edit();
        mEditor.putInt(preferenceName, score);
        mEditor.commit();
    }

    /**
     * Persists the colour string chosen by the dialog button that called it.
     */
    private void saveColorSetting () {
        String preferenceName = "almancaA2_2Unite11EslestirmeTestiRenkKaydet9";
        String preferenceName2 = "almancaA2_2Unite11EslestirmeTestiRenkDegeri9";
        SharedPreferences mPrefs;
        SharedPreferences.Editor mEditor;
        mPrefs = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        mEditor.putString(preferenceName2, colorSetting);
        mEditor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: finds both columns through the activity, fills allItems with six pairs,
     * copies them into both pools, computes button sizes, then moves five from each shuffled pool
     * into its column and slides them in. It runs after onCreate, so themeIndex is already read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance and its field values across activity recreation.
        setRetainInstance(true);
        // Casting getContext() to FragmentActivity requires the host to be one.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.app_container);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.app_container_english);
        allItems = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // The third argument is the matchId that becomes each button's tag. Ids 0 to 5 are
        // distinct, so only a button's own partner carries an equal tag.
        allItems.add(new SentencePair("Als du und Paula in Wien wart, habt ihr das Mozarthaus besucht.", "Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.", 0));
        allItems.add(new SentencePair("Als ich ein Kind war, habe ich oft im Park gespielt.", "Çocukken parkta çok oynardım.", 1));
        allItems.add(new SentencePair("Als Johanna 21 Jahre alt war, hat sie mit Boris geheiratet.", "Johanna 21 yaşındayken Boris ile evlendi.", 2));
        allItems.add(new SentencePair("Als Hans ein Jugendlicher war, ist er jeden Tag mit seinem Fahrrad gefahren.", "Hans gençken her gün bisikletine binerdi.", 3));
        allItems.add(new SentencePair("Als Tina 16 war, hat sie immer auf dem Bauernhof geholfen.", "Tina 16 yaşındayken çiftlikte her zaman yardım etti.", 4));
        allItems.add(new SentencePair("Als ich vor zwei Jahren im Internat war, habe ich viel gelesen.", "İki yıl önce yatılı okuldayken çok okurdum.", 5));

        // Both pools hold the same objects, so the left and right buttons of a pair share one
        // matchId.
        for (SentencePair item : (List<SentencePair>) allItems) {
            leftPool.add(item);
            rightPool.add(item);
        }
        // The sizes need getActivity() for the display, which is available at this point.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffled in place before the first five are taken; the one left over joins after the
        // first match.
        Collections.shuffle(leftPool);
        // Exactly five per column, which animateButtonsIn relies on.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.ob1q), getResources().getInteger(R.integer.ob2c), getResources().getInteger(R.integer.ob2q), getResources().getInteger(R.integer.ob1q));
            leftButton.setLayoutParams(layoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            if (themeIndex == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.mordaerik));
                leftButton.setTextColor(getResources().getColor(R.color.colorEModern));
            } else if (themeIndex == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.mordkar));
                leftButton.setTextColor(getResources().getColor(R.color.colorK));
            }
            leftButton.setTag(((SentencePair) leftPool.get(0)).getMatchId());
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended in pool order, unlike addButtonPair, which inserts at the top.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }
            // A separate shuffle, so the right order differs from the left.
            Collections.shuffle(rightPool);
            for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((SentencePair)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(getResources().getInteger(R.integer.ob1q), getResources().getInteger(R.integer.ob2c), getResources().getInteger(R.integer.ob2q), getResources().getInteger(R.integer.ob1q));
            rightButton.setLayoutParams(layoutParams2);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if(themeIndex == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.mordaerik));
                rightButton.setTextColor(getResources().getColor(R.color.colorEModern));
            }else if(themeIndex == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.mordkar));
                rightButton.setTextColor(getResources().getColor(R.color.colorK));
            }
            rightButton.setTag(((SentencePair)rightPool.get(0)).getMatchId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }
        // Buttons are already in their final places; starting each animator snaps it to its
        // off-screen start value before sliding it back in.
        animateButtonsIn();
    }

    /**
     * Reads the theme index before views are built, so onActivityCreated can style the buttons;
     * the default is 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePref.getInt("temaDegistirDeger",0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the view to container.
        return layoutInflater.inflate(R.layout.fragment_db_a211u11_es5, container, false);
    }

    /**
     * Dismisses a dialog left open so it does not outlive the fragment's view; nulling the field
     * prevents a second dismiss.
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
