/*
 * Runs a word-matching quiz: five items appear as two separately shuffled columns of buttons, one
 * column showing each item's Turkish text and one its German text, and every button carries its
 * item's id as its tag. A tap in one column records a selection, and a tap in the other column
 * compares the two tags, plays a circular reveal in the theme's correct or wrong tint, and for an
 * equal pair slides both buttons off and hides them, refilling from the queues while items remain.
 * Both click listeners and the animation callbacks share selectedTurkishButton,
 * selectedGermanButton and inputEnabled, and inputEnabled stays false from a comparison until its
 * animation ends. When the last pair is matched, the correct and wrong counts pick one of three
 * full-screen result dialogs; each counts progress bars up, stores scores in SharedPreferences and
 * sends a local broadcast when closed. onCreate must read the theme before onActivityCreated
 * builds the buttons, because both use themeIndex.
 */
package quiz.match2;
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
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MatchFragment extends Fragment {

    /**
     * Column containers found through the activity in onActivityCreated; new buttons are added to
     * these, and matched buttons are set GONE rather than removed.
     */
    private LinearLayout turkishButtonsLayout, germanButtonsLayout;
    /**
     * Raw lists of MatchItem. allItems holds every item, and its size sets how many matches end
     * the quiz. The two queues hold the same items, each shuffled on its own, and lose their head
     * each time a button is built from it.
     */
    private List allItems, turkishQueue, germanQueue;
    /**
     * Position of the latest touch event in the touched button's own coordinates, written by
     * touchListener before the click fires and used as the centre of both circular reveals.
     */
    private int touchX, touchY;
    /**
     * Current selection in each column, or null; a match attempt needs both, and they are cleared
     * when a wrong-match reveal ends or after a correct pair has slid away.
     */
    private Button selectedTurkishButton, selectedGermanButton;
    /**
     * Pixel sizes derived from the display at setup; the widths also set how far a button travels
     * when it slides in or out, at 1.5 times its column's width.
     */
    private int turkishButtonWidth, germanButtonWidth, buttonHeight;
    /**
     * Gate for both click listeners: set false when a pair is compared and set true again only in
     * the animation callbacks, so a tap during a reveal or slide is ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Count of pairs that have finished sliding away; the result dialog is chosen only when this
     * equals allItems.size() and both queues are empty.
     */
    private int matchedCount = 0;
    private Button continueButton;
    private Button exitButton;
    /**
     * Both handlers are created with the fragment and post to that thread's looper; the counting
     * threads in the result dialogs go through them to update views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    CardView resultCard;
    /**
     * Theme read from the temaDegistir preferences; the code styles only the values 0 and 1, and
     * any other value leaves buttons with their default look.
     */
    int themeIndex;
    CardView cardSlotA;
    CardView cardSlotB;
    CardView cardSlotC;
    CardView cardSlotD;
    CardView cardSlotE;
    /**
     * Boxed doubles: correctCount and wrongCount start at 0.0 and rise by one per attempt, while
     * totalCount and successPercent stay null until the last pair is matched, so the dialogs must
     * not run before that.
     */
    public Double totalCount, successPercent, netScore, correctCount = 0.0, wrongCount = 0.0;
    public TextView highResultTitle, midResultTitle, lowResultTitle,
            attemptsLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;
    TextView totalCountView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;
    /**
     * Counters that the result dialog threads raise one step at a time, up to successPercent and
     * up to the stored previous rate; nothing in this class resets them.
     */
    int points = 0;
    int previousPercent = 0;
    /**
     * Uses the default locale, so the decimal separator in the dialog counts follows the device;
     * each dialog limits it to two fraction digits.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Resource string picked by the result dialog buttons just before writeColor stores it.
     */
    String colorName;
    SharedPreferences prefs;

    /**
     * Records touch coordinates on every button. It returns false in each case, so the button
     * still handles the event and its click listener runs after ACTION_UP; the coordinates of that
     * last event are what the reveal animations use.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            String event = "";
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    event = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    event = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    event = "touched up";
                    break;
                default:
                    // Any action other than down, move or up returns at once without logging,
                    // still leaving the event to the button.
                    return false;
            }
            Log.i("BoardFragment", event);

            return false;
        }
    };

    /**
     * Handles a tap in the German column: if a Turkish button is already selected, the tapped
     * button completes the pair; otherwise it becomes or replaces the German selection.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (!inputEnabled) return;

            // Example: Turkish tag 3 selected and German tag 3 tapped gives equal tags, so
            // animateCorrectMatch runs and correctCount goes from 0.0 to 1.0; tapping German tag 2
            // instead runs animateWrongMatch and raises wrongCount.
            if (selectedTurkishButton != null) {
                selectedGermanButton = (Button) v;
                int tagA = (int) selectedTurkishButton.getTag();
                int tagB = (int) selectedGermanButton.getTag();

                // inputEnabled is cleared in both branches before the animation starts, so no
                // further tap can change the selections the animation callbacks read.
                if (tagA == tagB) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedTurkishButton, selectedGermanButton);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTurkishButton, selectedGermanButton);
                    wrongCount +=1;
                }
                // Kept current after each attempt; animateSelectionsAway recomputes it the same
                // way before choosing a dialog.
                netScore = correctCount - wrongCount;
            } else {
                // No Turkish selection yet: a second German tap moves the highlight, resetting the
                // old button to lightGreyThemeA and tinting the new one. Only themes 0 and 1
                // record the selection here, so with any other themeIndex selectedGermanButton
                // stays as it was.
                if(themeIndex == 0){
                    if(selectedGermanButton != null){
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownThemeA)));
                        selectedGermanButton = (Button)v;
                    }else {
                        selectedGermanButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownThemeA)));
                    }
                }else if(themeIndex == 1){
                    if(selectedGermanButton != null){
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pinkThemeB)));
                        selectedGermanButton = (Button)v;
                    }else {
                        selectedGermanButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pinkThemeB)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of germanClickListener for the Turkish column with the two selections swapped; both
     * listeners pass the Turkish button first to the same animations.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (!inputEnabled) return;

            // A German selection exists, so this tap completes the pair; tags are the MatchItem
            // ids set when each button was built, so equal tags mean the same item.
            if (selectedGermanButton != null) {
                selectedTurkishButton = (Button) v;
                int tagA = (int) selectedTurkishButton.getTag();
                int tagB = (int) selectedGermanButton.getTag();

                if (tagA == tagB) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedTurkishButton, selectedGermanButton);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTurkishButton, selectedGermanButton);
                    wrongCount +=1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Same highlight rules as the German column: a repeated tap in this column moves
                // the highlight, and only themes 0 and 1 record the selection.
                if(themeIndex == 0){
                    if(selectedTurkishButton != null){
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownThemeA)));
                        selectedTurkishButton = (Button)v;
                    }else {
                        selectedTurkishButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownThemeA)));
                    }
                }else if(themeIndex == 1){
                    if(selectedTurkishButton != null){
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pinkThemeB)));
                        selectedTurkishButton = (Button)v;
                    }else {
                        selectedTurkishButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pinkThemeB)));
                    }
                }
            }
        }
    };
    /**
     * Dialog shown by whichever result method ran, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Adds one Turkish and one German button at index 0 of their columns. Each slides in from
     * off-screen, 1.5 widths out on its own side. Both queues must hold at least one item; the
     * head is read for text and tag, then removed. The loops in onActivityCreated place five items
     * per column, so with the five items built there, this runs only when allItems holds more than
     * five.
     */
    private void addNextButtonPair() {
        // Add turkish button
        Button a = new Button(getContext());
        // The head of turkishQueue is read here and again for the tag, and removed only after the
        // button is placed, so both reads see the same item.
        a.setText(((MatchItem) turkishQueue.get(0)).getTurkish());
        a.setAllCaps(false);//change from all caps
        a.setWidth(turkishButtonWidth);
        // Unlike the German button, this one gets a minimum height instead of buttonHeight, so
        // longer text can make it taller.
        a.setMinHeight(100);
        a.setElegantTextHeight(true);
        a.setTextSize(13);
        if(themeIndex == 0){
            a.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_a));
            a.setTextColor(getResources().getColor(R.color.darkBrownThemeA));
        } else if (themeIndex == 1) {
            a.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_b));
            a.setTextColor(getResources().getColor(R.color.darkGreyThemeB));
        }
        LinearLayout.LayoutParams layoutParamsA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsA.setMargins(getResources().getInteger(R.integer.left_buttons_margin), getResources().getInteger(R.integer.top_buttons_margin), getResources().getInteger(R.integer.right_buttons_margin), getResources().getInteger(R.integer.left_buttons_margin));
        a.setLayoutParams(layoutParamsA);
        a.setGravity(Gravity.CENTER);
        a.setTag(((MatchItem) turkishQueue.get(0)).getId());
        a.setOnClickListener(turkishClickListener);
        a.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the ones still waiting; the
        // matched pair there was set GONE, not removed.
        turkishButtonsLayout.addView(a, 0);
        // Starts 1.5 widths to the left, for example -900 px for a 600 px button, and eases back
        // to 0 over 700 ms.
        ObjectAnimator turkishAnim = ObjectAnimator.ofFloat(a, "translationX", -turkishButtonWidth * 1.5f, 0);
        turkishAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnim.setDuration(700);
        turkishAnim.start();
        turkishQueue.remove(0);
        // Add german button
        Button b = new Button(getContext());
        b.setText(((MatchItem) germanQueue.get(0)).getGerman());
        b.setAllCaps(false);//change from all caps
        b.setWidth(germanButtonWidth);
        // German buttons use the fixed buttonHeight computed from the display.
        b.setHeight(buttonHeight);
        if(themeIndex == 0){
            b.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_a));
            b.setTextColor(getResources().getColor(R.color.darkBrownThemeA));
        } else if (themeIndex == 1) {
            b.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_b));
            b.setTextColor(getResources().getColor(R.color.darkGreyThemeB));
        }
        LinearLayout.LayoutParams layoutParamsB = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsB.setMargins(getResources().getInteger(R.integer.left_buttons_margin), getResources().getInteger(R.integer.top_buttons_margin), getResources().getInteger(R.integer.right_buttons_margin), getResources().getInteger(R.integer.left_buttons_margin));
        b.setLayoutParams(layoutParamsB);
        b.setTextSize(13);
        b.setTag(((MatchItem) germanQueue.get(0)).getId());
        b.setOnClickListener(germanClickListener);
        b.setOnTouchListener(touchListener);
        germanButtonsLayout.addView(b, 0);

        // The German button starts 1.5 widths to the right, mirroring the Turkish slide.
        ObjectAnimator germanAnim = ObjectAnimator.ofFloat(b, "translationX", germanButtonWidth * 1.5f, 0);
        germanAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnim.setDuration(700);
        germanAnim.start();
        germanQueue.remove(0);
    }

    /**
     * Example: a display 1920 px tall gives (int)(1920 / 7.1) = 270 px; the cast drops the
     * fraction.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Turkish column width; a 1080 px wide display gives (int)(1080 / 1.8) = 600 px.
     */
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * German column width; a 1080 px wide display gives (int)(1080 / 2.5) = 432 px, so this column
     * is narrower than the Turkish one.
     */
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the initial buttons in from off-screen with staggered durations of 400, 470, 540, 610
     * and 680 ms. The index 4 - i starts at the last child, so the bottom button gets the shortest
     * duration. The layout must hold exactly five buttons, as the loops in onActivityCreated add.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < turkishButtonsLayout.getChildCount(); i++) {
            Button b = (Button)turkishButtonsLayout.getChildAt(4 - i);
            ObjectAnimator aniA = ObjectAnimator.ofFloat(b, "translationX", -turkishButtonWidth * 1.5f, 0);
            aniA.setDuration(400 + i * 70);
            aniA.setInterpolator(new AccelerateDecelerateInterpolator());
            aniA.start();
        }

        // The German column uses the same staggered timing but starts at +1.5 widths, so it slides
        // in from the right.
        for(int i = 0; i < germanButtonsLayout.getChildCount(); i++) {
            Button b = (Button)germanButtonsLayout.getChildAt(4 - i);
            ObjectAnimator aniB = ObjectAnimator.ofFloat(b, "translationX", germanButtonWidth * 1.5f, 0);
            aniB.setDuration(400 + i * 70);
            aniB.setInterpolator(new AccelerateDecelerateInterpolator());
            aniB.start();
        }
    }

    /**
     * Slides the matched pair off their sides in 300 ms, then hides them, clears the selections,
     * re-enables input and either refills the columns or, after the last pair, scores the quiz. It
     * reads both selection fields again at the end, and they stay set meanwhile because
     * inputEnabled is false.
     */
    private void animateSelectionsAway() {
        // Moves the Turkish button from its place to -1.5 widths and the German one to +1.5
        // widths, the reverse of the slide-in.
        ObjectAnimator aniA = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", 0, -turkishButtonWidth * 1.5f);
        ObjectAnimator aniB = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", 0, germanButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        // One shared duration and a linear interpolator keep both buttons moving in step.
        set.playTogether(aniA, aniB);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE also takes the buttons out of layout, so the remaining buttons close the
                // gap.
                selectedGermanButton.setVisibility(View.GONE);
                selectedTurkishButton.setVisibility(View.GONE);
                // With both selections cleared, the next tap starts a fresh pair in either column.
                selectedTurkishButton = null;
                selectedGermanButton = null;
                // Input is re-enabled before the scoring or refill below, so taps are accepted as
                // soon as this callback returns.
                inputEnabled = true;
                matchedCount += 1;
                // Each refill takes one item from each queue, so the queues empty together. With
                // the five items set up in onActivityCreated they are already empty after setup,
                // so every correct pair takes this branch and the dialog appears when matchedCount
                // reaches 5.
                if (germanQueue.size() == 0 && turkishQueue.size() == 0) {
                    if (matchedCount == allItems.size()) {
                        // Each item is matched correctly exactly once, so correctCount here equals
                        // the item count; for example 5 correct and 2 wrong give netScore 3,
                        // totalCount 7 and successPercent 5 / 7 * 100 = 71.43.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = (correctCount / totalCount) * 100;
                        // The three ranges do not overlap: 4 or more opens the high dialog, 2 up
                        // to below 4 the mid one, and below 2 the low one. With five items, 0 or 1
                        // wrong is high, 2 or 3 wrong is mid and 4 or more wrong is low.
                        if(netScore >= 4){
                            showHighResultDialog();
                        }
                        if (netScore >= 2 && netScore < 4){
                            showMidResultDialog();
                        }
                        if(netScore < 2){
                            showLowResultDialog();
                        }
                    }
                } else {
                    // Items remain, so a new pair from the heads of both queues fills the top of
                    // the columns.
                    addNextButtonPair();
                }
            }
            // Builds and shows the full-screen dialog for a net score of 4 or more. The inflated
            // root must be a CardView for the cast, and every id looked up below must exist in
            // high_result_dialog.
            private void showHighResultDialog(){
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_result_dialog, null);
                resultCard = (CardView)view.findViewById(R.id.resultCard);
                cardSlotA = (CardView)view.findViewById(R.id.cardSlotA);
                cardSlotB = (CardView)view.findViewById(R.id.cardSlotB);
                cardSlotC = (CardView)view.findViewById(R.id.cardSlotC);
                cardSlotD = (CardView)view.findViewById(R.id.cardSlotD);
                cardSlotE = (CardView)view.findViewById(R.id.cardSlotE);
                continueButton = (Button)view.findViewById(R.id.continueButton);
                exitButton = (Button)view.findViewById(R.id.exitButton);
                highResultTitle = (TextView)view.findViewById(R.id.highResultTitle);
                attemptsLabel = (TextView)view.findViewById(R.id.attemptsLabel);
                correctLabel = (TextView)view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView)view.findViewById(R.id.wrongLabel);
                rateLabel = (TextView)view.findViewById(R.id.rateLabel);
                previousRateLabel = (TextView)view.findViewById(R.id.previousRateLabel);

                totalCountView = (TextView)view.findViewById(R.id.totalCountView);
                correctCountView = (TextView)view.findViewById(R.id.correctCountView);
                wrongCountView = (TextView)view.findViewById(R.id.wrongCountView);
                progressPercentView = (TextView)view.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)view.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgressBar);
                // Caps the shown counts at two decimals; whole counts print without a fraction, so
                // 7.0 prints as 7.
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
                dialog.setContentView(view);
                // A transparent window background leaves only the card drawn, so its own shape and
                // border show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Reads the theme again from preferences, then colors the card and labels for
                // theme 0 or 1.
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = preferences.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0){
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_a_with_border);
                    resultCard.setBackground(drawableCard);
                    highResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_b_with_border);
                    resultCard.setBackground(drawableCard);
                    highResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleThemeB)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                }

                // Counts points up on a worker thread and posts each value through
                // progressHandler, which applies it to the bar and label. With successPercent
                // 71.43 the loop stops when points reaches 72, so the bar ends on the percent
                // rounded up.
                new Thread(new Runnable() {
                    public void run() {
                        while (points < successPercent) {
                            points += 1;
                            final int shownPoints = points;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    // Each step stores points twice with a synchronous commit,
                                    // under the score key and under the previous-rate key, so the
                                    // last step leaves this run's final value for the next quiz's
                                    // previous bar.
                                    writePoints();
                                    writeAccuracy();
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

                // This read runs inside the animation callback on the handler's thread, before any
                // posted writeAccuracy step, because those posts wait until this callback returns;
                // so it still sees the rate stored by the last run, or 0 if none exists.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousPointValue = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", 0);
                // Second worker counting previousPercent up to the stored rate; a stored 72 yields
                // 72 posts that move the previous bar one step each.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousPercent < previousPointValue) {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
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

                // Not cancelable, so the back key cannot close it; only the two buttons below end
                // the dialog.
                dialog.setCancelable(false);
                dialog.show();
                // Continue stores the result color, sends the local broadcast and closes the
                // dialog while the activity stays open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.highResultCardGreenColor);
                        writeColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });

                // Exit does the same steps and then finishes the hosting activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.highResultCardGreenColor);
                        writeColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Dialog for a net score from 2 up to below 4; it follows the high dialog step by
            // step, using middle_result_dialog, midResultTitle and midResultCardYellowColor in
            // place of the high versions.
            private void showMidResultDialog(){
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.middle_result_dialog, null);
                resultCard = (CardView)view.findViewById(R.id.resultCard);
                cardSlotA = (CardView)view.findViewById(R.id.cardSlotA);
                cardSlotB = (CardView)view.findViewById(R.id.cardSlotB);
                cardSlotC = (CardView)view.findViewById(R.id.cardSlotC);
                cardSlotD = (CardView)view.findViewById(R.id.cardSlotD);
                cardSlotE = (CardView)view.findViewById(R.id.cardSlotE);
                continueButton = (Button)view.findViewById(R.id.continueButton);
                exitButton = (Button)view.findViewById(R.id.exitButton);
                midResultTitle = (TextView)view.findViewById(R.id.midResultTitle);
                attemptsLabel = (TextView)view.findViewById(R.id.attemptsLabel);
                correctLabel = (TextView)view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView)view.findViewById(R.id.wrongLabel);
                rateLabel = (TextView)view.findViewById(R.id.rateLabel);
                previousRateLabel = (TextView)view.findViewById(R.id.previousRateLabel);

                totalCountView = (TextView)view.findViewById(R.id.totalCountView);
                correctCountView = (TextView)view.findViewById(R.id.correctCountView);
                wrongCountView = (TextView)view.findViewById(R.id.wrongCountView);
                progressPercentView = (TextView)view.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)view.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgressBar);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = preferences.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0){
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_a_with_border);
                    resultCard.setBackground(drawableCard);
                    midResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_b_with_border);
                    resultCard.setBackground(drawableCard);
                    midResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleThemeB)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                }

                new Thread(new Runnable() {
                    public void run() {
                        while (points < successPercent) {
                            points += 1;
                            final int shownPoints = points;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    writePoints();
                                    writeAccuracy();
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousPointValue = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousPercent < previousPointValue) {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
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
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.midResultCardYellowColor);
                        writeColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.midResultCardYellowColor);
                        writeColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Dialog for a net score below 2; it repeats the same steps with low_result_dialog and
            // lowResultTitle.
            private void showLowResultDialog(){
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_result_dialog, null);
                resultCard = (CardView)view.findViewById(R.id.resultCard);
                cardSlotA = (CardView)view.findViewById(R.id.cardSlotA);
                cardSlotB = (CardView)view.findViewById(R.id.cardSlotB);
                cardSlotC = (CardView)view.findViewById(R.id.cardSlotC);
                cardSlotD = (CardView)view.findViewById(R.id.cardSlotD);
                cardSlotE = (CardView)view.findViewById(R.id.cardSlotE);
                continueButton = (Button)view.findViewById(R.id.continueButton);
                exitButton = (Button)view.findViewById(R.id.exitButton);
                lowResultTitle = (TextView)view.findViewById(R.id.lowResultTitle);
                attemptsLabel = (TextView)view.findViewById(R.id.attemptsLabel);
                correctLabel = (TextView)view.findViewById(R.id.correctLabel);
                wrongLabel = (TextView)view.findViewById(R.id.wrongLabel);
                rateLabel = (TextView)view.findViewById(R.id.rateLabel);
                previousRateLabel = (TextView)view.findViewById(R.id.previousRateLabel);

                totalCountView = (TextView)view.findViewById(R.id.totalCountView);
                correctCountView = (TextView)view.findViewById(R.id.correctCountView);
                wrongCountView = (TextView)view.findViewById(R.id.wrongCountView);
                progressPercentView = (TextView)view.findViewById(R.id.progressPercentView);
                previousPercentView = (TextView)view.findViewById(R.id.previousPercentView);
                progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgressBar);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = preferences.getInt("temaDegistirDeger", 0);
                if(themeIndex == 0){
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_a_with_border);
                    resultCard.setBackground(drawableCard);
                    lowResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenGeneralColor)));
                } else if (themeIndex == 1) {
                    Drawable drawableCard = getActivity().getResources().getDrawable(R.drawable.background_shape_thema_b_with_border);
                    resultCard.setBackground(drawableCard);
                    lowResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleThemeB)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkBlueThemeB)));
                }

                new Thread(new Runnable() {
                    public void run() {
                        while (points < successPercent) {
                            points += 1;
                            final int shownPoints = points;

                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    writePoints();
                                    writeAccuracy();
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousPointValue = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousPercent < previousPointValue) {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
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
                    public void onClick(View view) {
                        // Stores R.string.midResultCardYellowColor, the same value the mid dialog
                        // stores.
                        colorName = getResources().getString(R.string.midResultCardYellowColor);
                        writeColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorName = getResources().getString(R.string.midResultCardYellowColor);
                        writeColor();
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
     * Plays a circular reveal on both buttons in the wrong-match tint, then restores them and
     * clears the selections. The centre is touchX, touchY from the last tap, applied to both
     * buttons, and the radius is a's diagonal, for example about 658 px for 600 by 270 px, which
     * covers a from any point inside it.
     */
    private void animateWrongMatch(final Button a, final Button b) {
        float finalRadius = (float) Math.hypot(a.getWidth(), a.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(a, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(b, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownButtonClickedThemeA)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redColorThemeB)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               // Restores the lightGreyThemeA tint whatever the theme and drops the Turkish
               // selection; anim2's listener drops the German one.
               a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                selectedTurkishButton = null;
               inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Same start and end steps for the second button; both reveals last 400 ms, so the two
        // buttons restore together.
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownButtonClickedThemeA)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redColorThemeB)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreyThemeA)));
                selectedGermanButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Same reveal as a wrong match but in the correct-match tint. Only anim1's end starts
     * animateSelectionsAway, so the slide-out runs once per pair; anim2 has the same length and
     * ends with it.
     */
    private void animateCorrectMatch(final Button a, final Button b) {
        float finalRadius = (float) Math.hypot(a.getWidth(), a.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(a, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(b, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownButtonPressedThemeA)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenThemeB)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // inputEnabled stays false here; animateSelectionsAway sets it true after the pair
                // has slid away.
                animateSelectionsAway();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.brownButtonPressedThemeA)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenThemeB)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Sends a local broadcast inside the app with a fixed action and the string extra "1"; every
     * result dialog button calls it before dismissing.
     */
    private void sendResultBroadcast() {
        String messageText = "1";
        Intent intent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder2");
        intent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger2", messageText);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

     /**
      * Stores the current points under the score key; commit writes synchronously on the calling
      * thread and returns only after the write.
      */
     private void writePoints(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri2", points);
        editor.commit();
    }

    /**
     * Stores points as the previous success rate, so the next quiz's previous bar counts up to
     * this run's final percent; prefs is left pointing at this preferences file.
     */
    private void writeAccuracy(){
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorAccuracy = prefs.edit();
        editorAccuracy.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", points);
        editorAccuracy.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorName as a string; callers set colorName just before calling, as the dialog
     * buttons do.
     */
    private void writeColor(){
        SharedPreferences preferencesColor = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorColor = preferencesColor.edit();
        editorColor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri2", colorName);
        editorColor.commit();
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the quiz once the activity exists: finds the two column layouts, creates the items,
     * copies them into both queues, sizes and shuffles each column, builds five buttons per column
     * and slides them in. setRetainInstance keeps this fragment instance across configuration
     * changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);

        // Looked up through the activity rather than the fragment's own view, so both ids must be
        // in the activity's view hierarchy at this point.
        turkishButtonsLayout = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.turkishButtonsLayout);
        germanButtonsLayout = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.germanButtonsLayout);


        allItems = new ArrayList<MatchItem>();
        turkishQueue = new ArrayList();
        germanQueue = new ArrayList();

        // Ids 0 to 4 are unique, and a button's tag is its item's id, so equal tags in the click
        // listeners mean the same item.
        allItems.add(new MatchItem("Er sagt: „Ich habe Hunger”", "O acıktığını söylüyor.", 0));
        allItems.add(new MatchItem("Wir glauben: „Markus kommt morgen zur Schule”","Markus'un yarın okula geleceğine inanıyoruz.", 1));
        allItems.add(new MatchItem("Ihr findet: „Das Buch ist interessant”", "Sizler bu kitabı ilginç buluyorsunuz.", 2));
        allItems.add(new MatchItem("Ich hoffe: „Es gibt in diesem Restaurant Pizza” ", "Umarım bu restoranda pizza vardır.", 3));
        allItems.add(new MatchItem("Schön. Du bist hier.", "Burada olman güzel.", 4));


        // Both queues reference the same item objects; only their order differs after the shuffles
        // below.
        for (Iterator it = allItems.iterator(); it.hasNext(); ) {
            MatchItem item = (MatchItem) it.next();
            turkishQueue.add(item);
            germanQueue.add(item);
        }

        // The sizes must be known before buttons are built and before animateButtonsIn uses the
        // widths as slide offsets.
        turkishButtonWidth = computeTopButtonWidth();
        germanButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(turkishQueue);
        // Takes exactly five items from the shuffled queue, so the queue must hold at least five;
        // with these five items it is empty afterwards, and addNextButtonPair does not run.
        for (int i = 0; i < 5; i++) {
            Button a = new Button(getContext());
            a.setText(((MatchItem) turkishQueue.get(0)).getTurkish());
            a.setAllCaps(false);//change from all caps
            a.setWidth(turkishButtonWidth);
            a.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParamsA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsA.setMargins(getResources().getInteger(R.integer.left_buttons_margin), getResources().getInteger(R.integer.top_buttons_margin), getResources().getInteger(R.integer.right_buttons_margin), getResources().getInteger(R.integer.left_buttons_margin));
            a.setLayoutParams(layoutParamsA);
            a.setTextSize(13);
            a.setGravity(Gravity.CENTER);
            if(themeIndex == 0){
                a.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_a));
                a.setTextColor(getResources().getColor(R.color.darkBrownThemeA));
            } else if (themeIndex == 1) {
                a.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_b));
                a.setTextColor(getResources().getColor(R.color.darkGreyThemeB));
            }
            a.setTag(((MatchItem) turkishQueue.get(0)).getId());
            a.setOnClickListener(turkishClickListener);
            a.setOnTouchListener(touchListener);
            // Appended in queue order, so the top button shows the first shuffled item.
            turkishButtonsLayout.addView(a);
            turkishQueue.remove(0);
        }

        // Shuffled separately from the Turkish queue, so a German button's row usually differs
        // from its pair's row.
        Collections.shuffle(germanQueue);
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(((MatchItem) germanQueue.get(0)).getGerman());
            b.setAllCaps(false);//change from all caps
            b.setWidth(germanButtonWidth);
            LinearLayout.LayoutParams layoutParamsB = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsB.setMargins(getResources().getInteger(R.integer.left_buttons_margin), getResources().getInteger(R.integer.top_buttons_margin), getResources().getInteger(R.integer.right_buttons_margin), getResources().getInteger(R.integer.left_buttons_margin));
            b.setLayoutParams(layoutParamsB);
            // German buttons get the fixed buttonHeight, while the Turkish ones built above wrap
            // their text.
            b.setHeight(buttonHeight);
            b.setTextSize(13);
            if(themeIndex == 0){
                b.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_a));
                b.setTextColor(getResources().getColor(R.color.darkBrownThemeA));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.button_oval_light_grey_thema_b));
                b.setTextColor(getResources().getColor(R.color.darkGreyThemeB));
            }
            b.setTag(((MatchItem) germanQueue.get(0)).getId());
            b.setOnClickListener(germanClickListener);
            b.setOnTouchListener(touchListener);
            germanButtonsLayout.addView(b);
            germanQueue.remove(0);
        }

        // Runs after both columns are filled, since it animates children by index.
        animateButtonsIn();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the saved theme before onActivityCreated styles the buttons with it; the default
        // is 0 when nothing is stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        // The framework attaches the returned fragment_match view; the button columns are then
        // looked up through the activity.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses an open result dialog when the view goes away, so its window does not outlive
        // the view, and drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
