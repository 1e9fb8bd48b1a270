/*
 * Runs a sentence-matching exercise in which five German sentence pairs are shuffled separately
 * into a left and a right column of buttons, and the player taps one button on each side to pair
 * them. The two click listeners share the selection fields. Once both sides are chosen, they
 * compare the buttons' tags, update the correct and wrong counters, and lock input while a
 * circular-reveal animation plays. A correct pair then slides out, and when the last pair has
 * left, the net score picks one of three result dialogs. Each dialog counts up bars for the new
 * and the stored previous success rate, writes the new rate to SharedPreferences, and on either
 * button stores a color string and sends a local completion broadcast.
 */
package app.matching33;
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
import java.util.Iterator;
import java.util.List;

/**
 * All game and dialog state lives in instance fields shared by the listeners, the animation
 * callbacks and the background count-up threads, so the order in which those callbacks fire
 * decides what each one sees.
 */
public class MatchingFragment extends Fragment {

    /**
     * Set by a result-dialog button just before saveColorSetting, which persists whatever string
     * is held here at that moment.
     */
    String colorSetting;
    /**
     * Each dialog variant looks up and styles only its own title view, so at most one of these
     * three is filled per dialog.
     */
    public TextView resultTitleOne, resultTitleTwo, resultTitleThree;
    /**
     * Reassigned to the views of whichever result dialog was inflated last.
     */
    public TextView totalLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    /**
     * correctValue is bound to the view with id totalValue and shows the total count, while
     * totalLabelValue is bound to id correctValue and shows the correct count.
     */
    TextView correctValue, totalLabelValue, wrongValue, progressText, previousProgressText;
    /**
     * Reassigned on every dialog inflation; the theme code gives mainCard its background drawable.
     */
    CardView mainCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard;
    /**
     * Both stay null until the last pair slides out, when onAnimationEnd derives them from the two
     * counters.
     */
    public Double totalCount, successPercent;
    /**
     * Filled by the count-up threads through posted runnables, never directly from a worker
     * thread.
     */
    ProgressBar progressBar, previousProgressBar;

    /**
     * Reused for the previous-success-rate preferences file, both when a dialog reads the stored
     * rate and when savePreviousPercent writes it.
     */
    SharedPreferences preferences;

    /**
     * Read in onCreate and reread when a dialog is built. Value 0 or 1 selects between two sets of
     * colors and drawables, and any other value skips the styling branches entirely.
     */
    int themeIndex;
    /**
     * Resolved from the activity in onActivityCreated; new buttons are added to these two columns.
     */
    private LinearLayout leftButtonsLayout;
    private LinearLayout rightButtonsLayout;
    /**
     * All five pairs in their original order; its size is the match count that ends the game.
     */
    private List allPairs;
    /**
     * Queues of pairs not yet turned into buttons, each shuffled on its own and consumed from
     * index 0, so the two columns show the pairs in different orders.
     */
    private List leftPairs;
    private List rightPairs;

    /**
     * Last touch position in the touched button's own coordinates, used as the centre of the
     * reveal animations.
     */
    private int touchX;
    private int touchY;

    /**
     * At most one selected button per side. Both are set only while an attempt is being animated,
     * and the animation callbacks clear them again.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Display-derived pixel sizes computed once in onActivityCreated; the widths also set how far
     * buttons slide in and out.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Cleared when an attempt starts and set back by the animation callbacks, so taps during the
     * 400 ms reveal or the slide-out are ignored.
     */
    private boolean inputEnabled = true;

    private Button restartButton;
    private Button exitButton;

    /**
     * Incremented only after a correct pair slides out, so it counts correct matches, not
     * attempts.
     */
    private int matchedCount = 0;//Eşleşen cümlelerin sayacı

    /**
     * saveScore and savePreviousPercent both write this field's current value, not the value a
     * given posted step was showing.
     */
    int progressPercent = 0; // Başarı ölçer yüzdesi
    int previousProgressPercent = 0; // Bir önceki başarı ölçer yüzdesi

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and
     * posts from the count-up threads run there.
     */
    private Handler uiHandler = new Handler();

    private Handler previousPercentHandler = new Handler();

    /**
     * Kept as Double so the success-rate division yields fractions; the click listeners add one
     * per attempt.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Correct minus wrong, recomputed after every attempt and again when the game ends.
     */
    public Double netScore;

    /**
     * Default-locale number format, so the decimal separator in the dialog follows the device
     * locale.
     */
    NumberFormat numberFormat;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    /**
     * Maximum fraction digits are set later by each dialog builder before any count is formatted.
     */
    public MatchingFragment() {
        this.numberFormat = NumberFormat.getNumberInstance();

    }

    /**
     * Records where a button was touched so the reveal animation can start from that point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MotionEvent coordinates are relative to the touched view, so touchX and touchY
            // always belong to the button touched most recently.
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
                default:
                    // Returning false on every path leaves the event unconsumed, so the button's
                    // click listener still fires after the touch.
                    return false;
            }
            return false;
        }
    };

    /**
     * Handles taps on right-column buttons: it completes an attempt if a left button is already
     * chosen, or otherwise moves the right-side highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while an attempt animation is running, so a third button cannot join
            // the current attempt.
            if(!inputEnabled) {
                return;
            }

            // A left button is already chosen, so this tap completes an attempt with the tapped
            // right button.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button)v;
                // getTag returns Object and == compares references; each button's tag is set from
                // getId() of the pair it was built from.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is locked before the animation starts, and the animation's end
                    // callbacks unlock it.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;

                }
                // The running net score, for example 3 correct and 1 wrong give 2.0.
                netScore=correctCount-wrongCount;

            } else {
                // No left button yet, so this tap only selects. With theme values other than 0 and
                // 1, neither branch runs and the tap records nothing.
                if(themeIndex==0) {

                    // Tapping another right button moves the highlight: the old one goes back to
                    // the normal tint before the new one takes the selected tint.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected)));
                        selectedRightButton = (Button) v;

                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected)));
                    }
                } else if(themeIndex==1) {

                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected_dark)));
                        selectedRightButton = (Button) v;

                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected_dark)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of the right-column listener: completes an attempt if a right button is chosen, or
     * otherwise moves the left-side highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!inputEnabled) {
                return;
            }

            // Here the right side was picked first; the tapped left button completes the attempt,
            // with the same comparison and counting as the right listener.
            if (selectedRightButton != null) {
                selectedLeftButton = (Button)v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Recomputed here as well, so netScore is current whichever side was tapped
                // second.
                netScore=correctCount-wrongCount;
            } else {
                // Selection-only path, styled by theme exactly as on the right side.
                if(themeIndex==0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected)));
                        selectedLeftButton = (Button) v;

                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected)));
                    }
                }
                else if(themeIndex==1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected_dark)));
                        selectedLeftButton = (Button) v;

                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_selected_dark)));
                    }
                }
            }
        }
    };

    /**
     * Adds one new button to the top of each column and slides it in. Both leftPairs and
     * rightPairs must still hold at least one pair, since index 0 is read from each without a
     * check.
     */
    private void addNextButtonPair() {
        // Next left button
        Button btn = new Button(getContext());
        // Reads the head of the left queue; it is removed only after the button is fully built and
        // added.
        btn.setText(((SentencePair) leftPairs.get(0)).getLeftText());
        btn.setAllCaps(false);
        btn.setWidth(leftButtonWidth);
        // Left buttons get only a minimum height, so long left sentences can grow taller than the
        // right buttons, which use a fixed height.
        btn.setMinHeight(100);
        btn.setElegantTextHeight(true);
        btn.setTextSize(13);

        if(themeIndex==0) {
            btn.setBackground(getResources().getDrawable(R.drawable.button_style_one));
            btn.setTextColor(getResources().getColor(R.color.text_color_black));
        }else if(themeIndex==1){
            btn.setBackground(getResources().getDrawable(R.drawable.button_style_two));
            btn.setTextColor(getResources().getColor(R.color.text_color_white));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes pixels, so these integer resources are used unscaled as pixel values.
        layoutParams.setMargins(getResources().getInteger(R.integer.margin1), getResources().getInteger(R.integer.margin4), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin1));
        btn.setLayoutParams(layoutParams);
        btn.setGravity(Gravity.CENTER);
        // The tag is what the click listeners compare to decide whether a left and a right button
        // belong together.
        btn.setTag(((SentencePair) leftPairs.get(0)).getId());
        btn.setOnClickListener(leftClickListener);
        btn.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still waiting.
        leftButtonsLayout.addView(btn, 0);
        // Starts one and a half widths to the left, e.g. -900 px for a 600 px button, and eases in
        // to its resting place over 700 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(btn, "translationX", -(leftButtonWidth * 1.5f), 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removing the head here keeps the queue in step with the buttons already shown.
        leftPairs.remove(0);

        // Next right button
        btn = new Button(getContext());
        // Right buttons take the head of the right queue, which was shuffled separately from the
        // left one.
        btn.setText(((SentencePair) rightPairs.get(0)).getRightText());
        btn.setAllCaps(false);
        btn.setWidth(rightButtonWidth);
        // A fixed height of one 7.1th of the display height, unlike the minimum height on the
        // left.
        btn.setHeight(buttonHeight);

        if(themeIndex==0) {
            btn.setBackground(getResources().getDrawable(R.drawable.button_style_one));
            btn.setTextColor(getResources().getColor(R.color.text_color_black));
        }else if(themeIndex==1){
            btn.setBackground(getResources().getDrawable(R.drawable.button_style_two));
            btn.setTextColor(getResources().getColor(R.color.text_color_white));
        }

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(getResources().getInteger(R.integer.margin1), getResources().getInteger(R.integer.margin4), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin1));
        btn.setLayoutParams(layoutParams);
        btn.setTextSize(13);

        btn.setTag(((SentencePair) rightPairs.get(0)).getId());
        btn.setOnClickListener(rightClickListener);
        btn.setOnTouchListener(touchListener);
        rightButtonsLayout.addView(btn, 0);
        // Enters from the right by one and a half right-button widths, e.g. 648 px for a 432 px
        // button.
        animation = ObjectAnimator.ofFloat(btn, "translationX", rightButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        rightPairs.remove(0);
    }

    /**
     * On a 1080 by 1920 display this gives (int)(1920 / 7.1) = 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }


    /**
     * On a 1080 px wide display this gives (int)(1080 / 1.8) = 600 px.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }


    /**
     * On a 1080 px wide display this gives (int)(1080 / 2.5) = 432 px; left plus right is about 96
     * percent of the width, which leaves room for margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * Slides the initial buttons of both columns in from off-screen with staggered durations.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftButtonsLayout.getChildCount(); i++) {
            // Index 4 - i runs from the last child to the first, so each column must hold exactly
            // five children; more would make the index negative, and fewer would point past the
            // last child.
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button)leftButtonsLayout.getChildAt(4 - i), "translationX", -(leftButtonWidth * 1.5f), 0);
            // The bottom button takes 400 ms and each one above it takes 70 ms longer, up to 680
            // ms for the top one, so the column settles from the bottom up.
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for (int i = 0; i < rightButtonsLayout.getChildCount(); i++) {
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button)rightButtonsLayout.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Moves the correctly matched pair off-screen and then decides whether to refill the columns
     * or end the game. It reads the selectedLeftButton and selectedRightButton fields, so they
     * must still hold the matched pair when this is called.
     */
    private void slideOutSelectedButtons() {
        // Each button leaves on its own side, travelling one and a half widths outward from its
        // resting place.
        ObjectAnimator leftButtonAnimation = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightButtonAnimation = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();

        // Both slides share one 300 ms linear timeline, so they finish together and one end
        // callback handles the pair.
        animatorSet.playTogether(leftButtonAnimation, rightButtonAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        // Only onAnimationEnd does work. The three dialog builders are private to this listener
        // and can be called only from its end callback.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Result dialog for a net score of 4 or more
            private void showHighScoreResult(){

                // The cast requires the root of this layout to be a CardView; any other root type
                // would throw here.
                View dialogView = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.result_screen_green,null);

                // The card ids are the same in all three result layouts, so each builder binds the
                // same fields.
                mainCard = dialogView.findViewById(R.id.card9);
                secondCard = dialogView.findViewById(R.id.card4);
                thirdCard = dialogView.findViewById(R.id.card5);
                fourthCard = dialogView.findViewById(R.id.card6);
                fifthCard = dialogView.findViewById(R.id.card7);
                sixthCard = dialogView.findViewById(R.id.card8);



                // These two buttons are wired at the end of this method, after the dialog is
                // shown.
                restartButton = dialogView.findViewById(R.id.anotherTestButton);
                exitButton = dialogView.findViewById(R.id.exitTestButton);



                resultTitleOne = dialogView.findViewById(R.id.resultTitle);

                totalLabel = dialogView.findViewById(R.id.firstLabel);
                correctLabel = dialogView.findViewById(R.id.secondLabel);
                wrongLabel = dialogView.findViewById(R.id.thirdLabel);

                successRateLabel = dialogView.findViewById(R.id.fourthLabel);

                previousRateLabel = dialogView.findViewById(R.id.fifthLabel);


                // As with the fields, the view with id totalValue gets the total count and the
                // view with id correctValue gets the correct count.
                correctValue = dialogView.findViewById(R.id.totalValue);
                totalLabelValue = dialogView.findViewById(R.id.correctValue);
                wrongValue = dialogView.findViewById(R.id.wrongValue);
                progressText = dialogView.findViewById(R.id.successRateValue);
                previousProgressText = dialogView.findViewById(R.id.previousSuccessRateValue);

                progressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar=dialogView.findViewById(R.id.previousPercentProgressBar);


                int fractionDigit = 2;
                // At most two fraction digits: whole-number counts like 7.0 format as 7, and
                // 71.428 would show as 71.43.
                numberFormat.setMaximumFractionDigits(fractionDigit);

                // Stored in resultDialog as well, so onDestroyView can close it if the view goes
                // away while it is open.
                Dialog mydialog = resultDialog = new Dialog(getContext(),R.style.AlertDialogTransparent);
                mydialog.setContentView(dialogView);

                // A transparent window background means only the inflated card is drawn, not the
                // default dialog frame.
                mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // With 5 correct and 1 wrong, these format as 6, 5 and 1.
                String totalCountString = numberFormat.format(totalCount);
                String correctCountString = numberFormat.format(correctCount);
                String wrongCountString = numberFormat.format(wrongCount);

                correctValue.setText(totalCountString);
                totalLabelValue.setText(correctCountString);
                wrongValue.setText(wrongCountString);

                // The label texts are set in code, which replaces any text the layout gives these
                // views.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");



                // The theme is reread from the same preference onCreate uses, so it reflects the
                // stored value at the moment the dialog is built.
                SharedPreferences themePreferences= getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeIndex=themePreferences.getInt("temaDegistirDeger",0);

                // Themes 0 and 1 each pick a card background and a set of text colors; any other
                // value leaves the layout's own styling.
                if(themeIndex==0) {
                    Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero);
                    mainCard.setBackground(originalDrawable);
                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                }else if(themeIndex==1){
                    Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero_t);
                    mainCard.setBackground(originalDrawable);
                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color_dark)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));


                }



                // The loop runs on a background thread, and every view update and save is handed
                // to uiHandler instead of touching views from this thread.
                new Thread(new Runnable() {
                    public void run() {
                        // Counts up one step at a time until it reaches or passes successPercent.
                        // With 5 correct and 2 wrong, successPercent is 71.43 and the bar stops at
                        // 72. Each posted update shows the value its own step reached. The last
                        // one is posted after the final increment, so the value saved last is the
                        // final percent.
                        while (progressPercent < successPercent) {
                            progressPercent += 1;
                            final int shownProgressPercent = progressPercent;

                            // Each runnable runs on uiHandler's looper, where the progress bar,
                            // text and SharedPreferences writes are handled one after another.
                            uiHandler.post(new Runnable() {
                                public void run() {

                                    progressBar.setProgress(shownProgressPercent);
                                    progressText.setText(shownProgressPercent + "%");


                                    //Önce skoru kaydet
                                    saveScore();
                                    //Sonra kaydedilen skoru bir sonraki için bir önceki skor olarak kaydet
                                    savePreviousPercent();

                                }
                            });
                            try {
                                // sleep(0) adds no real pause, so the bar fills as fast as the
                                // posted steps are processed.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();



                // Read synchronously in this callback. If uiHandler belongs to the main thread
                // that is running this callback, none of the posted saves can run before this
                // read, so it sees the rate stored by the previous attempt; 0 on a first run.
                preferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",Context.MODE_PRIVATE);
                final int previousPercent=preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",0);


                // A second thread counts the previous-rate bar up to the stored value, posting
                // each step to its own handler.
                new Thread(new Runnable() {
                    public void run() {
                        // With a stored rate of 0, the loop never runs and the bar stays at its
                        // layout default.
                        while (previousProgressPercent < previousPercent) {
                            previousProgressPercent += 1;
                            final int shownPreviousProgressPercent = previousProgressPercent;
                            previousPercentHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressPercent);
                                    previousProgressText.setText(shownPreviousProgressPercent + "%");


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




                // Not cancelable, so back presses and outside taps cannot close it; only the two
                // buttons dismiss it.
                mydialog.setCancelable(false);
                mydialog.show();


                // Restart stores the color string, sends the completion broadcast and closes the
                // dialog while leaving the activity open.
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The high-score dialog stores the f_green_platinum string, which
                        // saveColorSetting persists.
                        colorSetting=getResources().getString(R.string.f_green_platinum);
                        saveColorSetting();

                        // Sent after the color is committed, so a receiver reacting to the
                        // broadcast can already read the new color value.
                        sendCompletionBroadcast();

                        mydialog.dismiss();
                    }
                });
                // Exit does the same saving and broadcasting as restart, then also finishes the
                // host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        colorSetting=getResources().getString(R.string.f_green_platinum);
                        saveColorSetting();

                        sendCompletionBroadcast();



                        mydialog.dismiss();
                        // The dialog is dismissed first, so it is already gone when the activity
                        // finishes.
                        getActivity().finish();
                    }
                });

            }

            // Result dialog for a net score from 2 up to 4
            private void showMediumScoreResult() {

                // Same construction as the high-score dialog but with the orange layout; as
                // before, its root must be a CardView.
                View dialogView2 = (CardView) LayoutInflater.from(getContext())
                        .inflate(R.layout.result_screen_orange, null);

                mainCard = dialogView2.findViewById(R.id.card9);
                secondCard = dialogView2.findViewById(R.id.card4);
                thirdCard = dialogView2.findViewById(R.id.card5);
                fourthCard = dialogView2.findViewById(R.id.card6);
                fifthCard = dialogView2.findViewById(R.id.card7);
                sixthCard = dialogView2.findViewById(R.id.card8);


                restartButton = dialogView2.findViewById(R.id.anotherTestButton);
                exitButton = dialogView2.findViewById(R.id.exitTestButton);


                // This layout's title has its own id, so only resultTitleTwo is bound here.
                resultTitleTwo = dialogView2.findViewById(R.id.resultTitle2);

                totalLabel = dialogView2.findViewById(R.id.firstLabel);
                correctLabel = dialogView2.findViewById(R.id.secondLabel);
                wrongLabel = dialogView2.findViewById(R.id.thirdLabel);

                successRateLabel = dialogView2.findViewById(R.id.fourthLabel);

                previousRateLabel = dialogView2.findViewById(R.id.fifthLabel);


                correctValue = dialogView2.findViewById(R.id.totalValue);
                totalLabelValue = dialogView2.findViewById(R.id.correctValue);
                wrongValue = dialogView2.findViewById(R.id.wrongValue);
                progressText = dialogView2.findViewById(R.id.successRateValue);
                previousProgressText = dialogView2.findViewById(R.id.previousSuccessRateValue);

                progressBar = dialogView2.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView2.findViewById(R.id.previousPercentProgressBar);


                int fractionDigit = 2;
                numberFormat.setMaximumFractionDigits(fractionDigit);

                // Replaces resultDialog, and onDestroyView dismisses whichever dialog this field
                // holds.
                Dialog mydialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogTransparent);
                mydialog.setContentView(dialogView2);

                mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                String totalCountString = numberFormat.format(totalCount);
                String correctCountString = numberFormat.format(correctCount);
                String wrongCountString = numberFormat.format(wrongCount);

                correctValue.setText(totalCountString);
                totalLabelValue.setText(correctCountString);
                wrongValue.setText(wrongCountString);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePreferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {
                    Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero);
                    mainCard.setBackground(originalDrawable);
                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                } else if (themeIndex == 1) {
                    Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero_t);
                    mainCard.setBackground(originalDrawable);
                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color_dark)));

                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));


                }



                // Same count-up and per-step saving as in the high-score dialog; progressPercent
                // is shared, so a repeat count-up continues from the value already reached.
                new Thread(new Runnable() {
                    public void run() {
                        while (progressPercent < successPercent) {
                            progressPercent += 1;
                            final int shownProgressPercent = progressPercent;

                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownProgressPercent);
                                    progressText.setText(shownProgressPercent + "%");

                                    //Önce skoru kaydet
                                    saveScore();
                                    //Sonra kaydedilen skoru bir sonraki için bir önceki skor olarak kaydet
                                    savePreviousPercent();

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
                //***Verilerin depolandığı sayfadan bir önceki başarı oranını çekiyoruz.
                preferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",Context.MODE_PRIVATE);
                // Read here before show(); the same ordering as the high-score dialog determines
                // whether it still holds the previous attempt's rate.
                final int previousPercent=preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgressPercent < previousPercent) {
                            previousProgressPercent += 1;
                            final int shownPreviousProgressPercent = previousProgressPercent;
                            previousPercentHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressPercent);
                                    previousProgressText.setText(shownPreviousProgressPercent + "%");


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


                // Non-cancelable, like the other result dialogs.
                mydialog.setCancelable(false);
                mydialog.show();



                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The medium-score dialog stores the f_orange_flavor string.
                        colorSetting=getResources().getString(R.string.f_orange_flavor);
                        saveColorSetting();


                        sendCompletionBroadcast();

                        mydialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        colorSetting = getResources().getString(R.string.f_orange_flavor);
                        saveColorSetting();

                        sendCompletionBroadcast();


                        mydialog.dismiss();
                        getActivity().finish();
                    }


                });
            }

                // Result dialog for a net score below 2
                private void showLowScoreResult() {

                    // Builds the red-layout dialog with the same steps as the other two; its root
                    // must also be a CardView.
                    View dialogView3 = (CardView) LayoutInflater.from(getContext())
                            .inflate(R.layout.result_screen_red, null);

                    mainCard = dialogView3.findViewById(R.id.card9);
                    secondCard = dialogView3.findViewById(R.id.card4);
                    thirdCard = dialogView3.findViewById(R.id.card5);
                    fourthCard = dialogView3.findViewById(R.id.card6);
                    fifthCard = dialogView3.findViewById(R.id.card7);
                    sixthCard = dialogView3.findViewById(R.id.card8);


                    restartButton = dialogView3.findViewById(R.id.anotherTestButton);
                    exitButton = dialogView3.findViewById(R.id.exitTestButton);


                    // Binds resultTitleThree, the only title this layout is styled through.
                    resultTitleThree = dialogView3.findViewById(R.id.resultTitle3);

                    totalLabel = dialogView3.findViewById(R.id.firstLabel);
                    correctLabel = dialogView3.findViewById(R.id.secondLabel);
                    wrongLabel = dialogView3.findViewById(R.id.thirdLabel);

                    successRateLabel = dialogView3.findViewById(R.id.fourthLabel);

                    previousRateLabel = dialogView3.findViewById(R.id.fifthLabel);


                    correctValue = dialogView3.findViewById(R.id.totalValue);
                    totalLabelValue = dialogView3.findViewById(R.id.correctValue);
                    wrongValue = dialogView3.findViewById(R.id.wrongValue);
                    progressText = dialogView3.findViewById(R.id.successRateValue);
                    previousProgressText = dialogView3.findViewById(R.id.previousSuccessRateValue);

                    progressBar = dialogView3.findViewById(R.id.successProgressBar);
                    previousProgressBar = dialogView3.findViewById(R.id.previousPercentProgressBar);


                    int fractionDigit = 2;
                    numberFormat.setMaximumFractionDigits(fractionDigit);

                    // The dialog is kept in resultDialog for onDestroyView.
                    Dialog mydialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogTransparent);
                    mydialog.setContentView(dialogView3);

                    mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    String totalCountString = numberFormat.format(totalCount);
                    String correctCountString = numberFormat.format(correctCount);
                    String wrongCountString = numberFormat.format(wrongCount);

                    correctValue.setText(totalCountString);
                    totalLabelValue.setText(correctCountString);
                    wrongValue.setText(wrongCountString);

                    totalLabel.setText("Toplam Deneme Sayısı");
                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                    successRateLabel.setText("Başarı Oranı");
                    previousRateLabel.setText("Bir Önceki Başarı Oranı");


                    SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themePreferences.getInt("temaDegistirDeger", 0);

                    if (themeIndex == 0) {
                        Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero);
                        mainCard.setBackground(originalDrawable);
                        resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));

                    } else if (themeIndex == 1) {
                        Drawable originalDrawable = getActivity().getResources().getDrawable(R.drawable.aero_t);
                        mainCard.setBackground(originalDrawable);
                        resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color_dark)));

                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_dark)));


                    }


                    // Same count-up loop as the other dialogs, saving the rate after each posted
                    // step.
                    new Thread(new Runnable() {
                        public void run() {
                            while (progressPercent < successPercent) {
                                progressPercent += 1;
                                final int shownProgressPercent = progressPercent;

                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        progressBar.setProgress(shownProgressPercent);
                                        progressText.setText(shownProgressPercent + "%");

                                        //Önce skoru kaydet
                                        saveScore();
                                        //Sonra kaydedilen skoru bir sonraki için bir önceki skor olarak kaydet
                                        savePreviousPercent();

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

                    //***Verilerin depolandığı sayfadan bir önceki başarı oranını çekiyoruz.
                    preferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",Context.MODE_PRIVATE);
                    // The previous rate comes from the same file and key that savePreviousPercent
                    // writes.
                    final int previousPercent=preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",0);

                    new Thread(new Runnable() {
                        public void run() {
                            while (previousProgressPercent < previousPercent) {
                                previousProgressPercent += 1;
                                final int shownPreviousProgressPercent = previousProgressPercent;
                                previousPercentHandler.post(new Runnable() {
                                    public void run() {
                                        previousProgressBar.setProgress(shownPreviousProgressPercent);
                                        previousProgressText.setText(shownPreviousProgressPercent + "%");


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


                    mydialog.setCancelable(false);
                    mydialog.show();


                    restartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The low-score dialog stores the same f_orange_flavor string as the
                            // medium one.
                            colorSetting = getResources().getString(R.string.f_orange_flavor);
                            saveColorSetting();

                            sendCompletionBroadcast();

                            mydialog.dismiss();
                        }
                    });
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            colorSetting = getResources().getString(R.string.f_orange_flavor);
                            saveColorSetting();

                            sendCompletionBroadcast();



                            mydialog.dismiss();
                            // Finishing the activity ends the exercise after the dialog is gone.
                            getActivity().finish();
                        }


                    });
                }


            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the matched buttons from the layout, so the remaining buttons close
                // up instead of leaving gaps.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Both selections are cleared before input is unlocked, so the next tap starts a
                // fresh attempt.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                // Counts this correct pair; the game ends only when this reaches the number of
                // pairs.
                matchedCount++;
                // Empty queues mean every button has already been created; otherwise one more pair
                // is brought in to replace the matched one.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {

                    // With five pairs, the fifth slide-out ends the game, since each slide-out
                    // follows exactly one correct match.
                    if(matchedCount == allPairs.size()){
                        // Recomputed from the counters at the end. Because correctCount is 5 here,
                        // the score is 5 minus the number of wrong attempts.
                        netScore=correctCount-wrongCount;

                        // totalCount is at least 5 at this point, so the division below never
                        // divides by zero.
                        totalCount = correctCount + wrongCount;
                        // For example, 5 correct and 2 wrong give 5 / 7 * 100 = 71.43, and
                        // netScore is 3.
                        successPercent = (correctCount/totalCount) * 100;


                        // At most one wrong attempt gives netScore 4 or 5, which leads to the
                        // high-score dialog.
                        if(netScore>=4){

                            showHighScoreResult();

                        }

                        // Two or three wrong attempts, netScore 3 or 2; the three ranges do not
                        // overlap, so exactly one dialog opens.
                        if(netScore<4 && netScore>=2){

                            showMediumScoreResult();


                        }

                        // Four or more wrong attempts give netScore 1 or lower, down to negative
                        // values.
                        if(netScore<2){

                            showLowScoreResult();


                        }

                    }

                } else {
                    // Runs only while a queue still holds pairs; each call consumes one pair from
                    // each queue.
                    addNextButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Started from the left reveal's end callback, so the slide-out always follows the 400 ms
        // green reveal.
        animatorSet.start();

    }

    /**
     * Plays a 400 ms circular reveal in the wrong-match color on both buttons, then restores their
     * normal tint and ends the attempt.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // The diagonal of the left button, e.g. a 600 by 270 button gives about 658 px. This
        // radius is used for both buttons, so the reveal covers the whole left button from any
        // start point.
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals start at the last touch point, measured in the second-tapped button's
        // coordinates, and that point is applied to each button's own frame.
        Animator leftCircularAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightCircularAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftCircularAnimator.setDuration(400);
        rightCircularAnimator.setDuration(400);
        // The tint changes when the reveal starts, so the reveal shows the wrong-match color
        // spreading out.
        leftCircularAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_wrong_match)));
                }else if(themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_wrong_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to button_background whatever the theme, then clears only the left
                // selection.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                selectedLeftButton = null;
                // Each reveal's end unlocks input. Because both reveals last 400 ms, input returns
                // when the first one ends, by which time both selections are nearly cleared.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The right reveal's listener mirrors the left one and clears only the right selection.
        rightCircularAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_wrong_match)));
                }else if(themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_wrong_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background)));
                // After both end callbacks have run, no button is selected and the player must
                // choose both sides again.
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The two reveals run in parallel with the same duration.
        leftCircularAnimator.start();
        rightCircularAnimator.start();
    }

    /**
     * Plays a 400 ms circular reveal in the match color on both buttons; the left reveal's end
     * triggers the slide-out, which later re-enables input.
     */
    private void animateCorrectMatch(Button leftButton, Button rightButton) {
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftCircularAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightCircularAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftCircularAnimator.setDuration(400);
        rightCircularAnimator.setDuration(400);
        leftCircularAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_right_match)));
                }else if(themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_right_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal continues the flow, so the slide-out starts once, not once
                // per button.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });



        rightCircularAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_right_match)));
                }else if(themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_right_match_dark)));
                }
            }

            // Empty here, so input stays locked until the slide-out's end callback.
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

        leftCircularAnimator.start();
        rightCircularAnimator.start();
    }

    /**
     * Sends a local broadcast with the completion action and an extra of "1". Only receivers
     * registered with LocalBroadcastManager in this process can see it.
     */
    private void sendCompletionBroadcast()
    {
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder13");

        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger13", "1");

        // LocalBroadcastManager delivers within the app process, so no other app receives this
        // intent.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Saves progressPercent as the score. It is called on every count-up step, so the last step's
     * write is the one that remains.
     */
    private void saveScore(){

        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti13",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri13",progressPercent);
        // commit writes synchronously on the calling thread, which here is uiHandler's looper.
        editor.commit();

    }

    /**
     * Stores progressPercent in the file that the next result dialog reads as the previous success
     * rate.
     */
    private void savePreviousPercent(){

        preferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // This overwrites the old rate, which is why each dialog reads the previous value before
        // its posted saves run.
        editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13", progressPercent);
        editor.commit();

        // Reopens the same preferences file into the field; the stored values are unchanged by
        // this.
        preferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani13",Context.MODE_PRIVATE);


    }

    /**
     * Persists colorSetting, so it must be assigned before this is called.
     */
    private void saveColorSetting(){

        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet13",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // A null colorSetting would be stored as a removal of the key, following
        // SharedPreferences.Editor.putString.
        editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri13",colorSetting);
        editor.commit();

    }




    /**
     * Only inflates the layout; buttons and pairs are set up later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the pairs, queues and initial buttons once the host activity exists, since the sizing
     * and layout lookups go through getActivity and getContext.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance keeps its fields across activity recreation and skips onCreate then,
        // while this method runs again for the new activity.
        setRetainInstance(true);


        // Looks the columns up from the activity, so the ids must be reachable in the activity's
        // view hierarchy; the context must also be a FragmentActivity for the cast.
        leftButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.left_buttons);
        rightButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.right_buttons);

        // New lists on every call, so a rerun starts from fresh queues.
        allPairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        // Each pair carries a left text, a right text and an id; the id becomes the tag on both of
        // its buttons.
        allPairs.add(new SentencePair("Es ist sehr warm. Ich mache das Fenster auf.", " Es ist sehr warm, deshalb mache ich das Fenster auf.", 0));
        allPairs.add(new SentencePair("Wir möchten tanzen. Wir gehen in die Disko.", "Wir möchten tanzen, deshalb gehen wir in die Disko.", 1));
        allPairs.add(new SentencePair("Die Angestellten haben viel Arbeit im Büro. Sie gehen spät nach Hause.", "Die Angestellten haben viel Arbeit im Büro, deshalb gehen sie spät nach Hause.", 2));
        allPairs.add(new SentencePair("Julia kann gut malen. Sie mag Kunst.", "Julia kann gut malen, deshalb mag sie Kunst.", 3));
        allPairs.add(new SentencePair("Petra und Jens möchten den Film ansehen. Sie gehen nicht schlafen.", "Petra und Jens möchten den Film ansehen, deshalb gehen sie nicht schlafen.", 4));

        // Both queues receive the same pair objects, so the tags on the left and right buttons
        // come from the same pairs.
        for (Iterator it = allPairs.iterator(); it.hasNext(); ) {
            SentencePair pair = (SentencePair)it.next();
            leftPairs.add(pair);
            rightPairs.add(pair);
        }

        // Sizes must be known before the buttons below are built and before any slide distance is
        // computed.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The two queues are shuffled independently, so a pair's left and right buttons usually
        // sit in different rows.
        Collections.shuffle(leftPairs);
        // Five iterations take every pair from the five-pair list. Any extra pairs would stay
        // queued for addNextButtonPair.
        for (int i = 0 ; i < 5; i++) {
            Button btn = new Button(getContext());
            // Always reads index 0 and removes it at the end of the iteration, so each pass takes
            // the next shuffled pair.
            btn.setText(((SentencePair) leftPairs.get(0)).getLeftText());
            btn.setAllCaps(false);
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);

            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lllp.setMargins(getResources().getInteger(R.integer.margin1), getResources().getInteger(R.integer.margin4), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin1));
            btn.setLayoutParams(lllp);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);

            // themeIndex was read in onCreate, which runs before this method.
            if(themeIndex==0) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_one));
                btn.setTextColor(getResources().getColor(R.color.text_color_black));
            }else if(themeIndex==1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_two));
                btn.setTextColor(getResources().getColor(R.color.text_color_white));
            }

            // The pair id becomes the tag compared by the click listeners.
            btn.setTag(((SentencePair) leftPairs.get(0)).getId());
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);
            // Appended at the end, so the first shuffled pair is at the top of the column.
            leftButtonsLayout.addView(btn);
            leftPairs.remove(0);
        }

        // A separate shuffle, so the right column's order does not follow the left one.
        Collections.shuffle(rightPairs);
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((SentencePair) rightPairs.get(0)).getRightText());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lllp.setMargins(getResources().getInteger(R.integer.margin1),getResources().getInteger(R.integer.margin4),getResources().getInteger(R.integer.margin3),getResources().getInteger(R.integer.margin1));
            btn.setLayoutParams(lllp);

            // Right buttons all share the fixed computed height, unlike the left buttons, which
            // have none set here.
            btn.setHeight(buttonHeight);

            btn.setTextSize(13);

            if(themeIndex==0) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_one));
                btn.setTextColor(getResources().getColor(R.color.text_color_black));
            }else if(themeIndex==1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_two));
                btn.setTextColor(getResources().getColor(R.color.text_color_white));
            }

            btn.setTag(((SentencePair) rightPairs.get(0)).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            rightButtonsLayout.addView(btn);
            rightPairs.remove(0);
        }

        // Called only after both columns hold their five buttons, which the 4 - i indexing in
        // animateButtonsIn requires.
        animateButtonsIn();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is set before onActivityCreated styles the first buttons. A retained
        // instance does not run this again on recreation.
        themeIndex=getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resultDialog is null until a result dialog is shown. Dismissing it here keeps the dialog
        // from outliving the fragment's view.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
