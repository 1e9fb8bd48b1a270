/*
 * Runs a sentence-matching test in an Android fragment. onActivityCreated builds five pairs,
 * shuffles two pools of the same pair objects independently and fills a left and a right column
 * with five buttons each, every button tagged with its pair's id. The two click listeners share
 * selectedLeft, selectedRight and inputEnabled. A first click marks a button in one column, and a
 * click in the other column compares tags, counts a correct or wrong attempt and locks input while
 * a reveal animation plays. A correct match chains into animateRoundEnd, which hides the pair and,
 * once every pair is matched, picks one of three result dialogs by net score. Each dialog animates
 * the success rate and the stored previous rate through handlers, saves the rate to
 * SharedPreferences and, on either button, saves a color string and sends a local broadcast.
 */
package app.model2;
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
import java.util.List;

import model2.LessonItem;

/**
 * setRetainInstance(true) in onActivityCreated keeps this instance, and so all fields below, when
 * the activity is recreated for a configuration change.
 */
public class MatchingFragment extends Fragment {

    // LinearLayout for german-word buttons
    private LinearLayout germanButtonsLayout;
    // LinearLayout for turkish-word buttons
    private LinearLayout turkishButtonsLayout;
    // Pool to keep all the pairs
    private List allPairs;
    // Copy of allPairs acts as a pool to display german words randomly
    private List germanPool;
    // Copy of allPairs acts as a pool to display turkish words randomly
    private List turkishPool;
    // Width of german-word buttons, width and height of turkish-word buttons
    private int germanButtonWidth, turkishButtonWidth, buttonHeight;
    // The currently selected german-word button
    private Button selectedLeft;
    // The currently selected turkish-word button
    private Button selectedRight;
    // Blocks clicks while a pair animation is running
    private boolean inputEnabled = true;
    // Number of finished rounds
    private int roundsCompleted = 0;
    /**
     * Color string from resources that saveColorPreference writes. The high-score dialog sets it
     * to the gold string and the two other dialogs set it to the silver string, just before
     * saving.
     */
    String selectedColor;
    /**
     * Views of the result dialog currently shown. Each dialog method reassigns them from its own
     * inflated layout. resultTextA, resultTextB and resultTextC belong to the high, medium and low
     * dialogs respectively.
     */
    public TextView resultTextA, resultTextB, resultTextC, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    /**
     * Tallies are kept as Double so the dialogs can format them with numberFormat and divide
     * without integer truncation. netScore stays null until the first attempt, and successRate and
     * totalAttempts stay null until the last pair is matched.
     */
    public Double correctCount, wrongCount, successRate, netScore, totalAttempts;
    /**
     * Reassigned to the previous-rate preferences file by each dialog and by savePreviousRate.
     */
    SharedPreferences prefs;
    /**
     * 0 or 1 picks one of two color sets for buttons, tints and dialog text. It is read from the
     * theme preference in onCreate and read again by each result dialog.
     */
    int themeIndex;
    /**
     * Cards of the inflated result dialog. resultCard receives the theme's border drawable.
     */
    CardView statCard2, statCard3, statCard4, statCard5, statCard6, resultCard;
    TextView totalCountText, correctCountText, wrongCountText, successPercentText, previousPercentText;
    /**
     * Filled one whole percent per posted step by the dialog threads.
     */
    ProgressBar successProgressBar, previousProgressBar;
    /**
     * Locale-default number format from the constructor. The dialogs cap it at two fraction digits
     * before formatting the counts.
     */
    NumberFormat numberFormat;
    /**
     * Current step of the success-rate animation. A background thread raises it, while saveScore
     * and savePreviousRate read it on the handler's thread. It is never reset, so it keeps its
     * last value for the life of this instance.
     */
    int animatedSuccessRate = 0;
    /**
     * Current step of the previous-rate animation, raised the same way up to the stored previous
     * rate.
     */
    int animatedPreviousRate = 0;
    /**
     * Both handlers are built in field initializers, so they post to the looper of the thread that
     * constructs the fragment. The dialog threads send every view change through them because
     * views may only be changed on the main thread, which makes the main thread the constructing
     * thread this relies on.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();
    private Button continueButton, exitButton;
    /**
     * Last touch point, in the touched button's own coordinates. touchListener writes it, and the
     * circular reveals use it as their center.
     */
    private int touchX, touchY;
    /**
     * Last dialog shown, kept so onDestroyView can close it.
     */
    private Dialog resultDialog;

    /**
     * Only the counters and the formatter are set here. Views, pools and sizes need the activity,
     * so onActivityCreated sets them.
     */
    public MatchingFragment() {
        correctCount = 0.0;
        wrongCount = 0.0;
        numberFormat = NumberFormat.getNumberInstance();
    }

    /**
     * Shared by every button of both columns. MotionEvent.getX and getY are relative to the
     * touched view, so the stored point lies inside the button being pressed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // As soon as user touch the screen get the touches coordinates (x, y)
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            // The switch only logs. The coordinates above are stored for every action, so the
            // point from the last MOVE or UP event is the one the reveal animation uses.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Log.i("MatchingFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("MatchingFragment","moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("MatchingFragment", "touched up");
                    break;
                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the button still performs its normal
            // click and the click listeners below run after the touch.
            return false;
        }
    };

    // Click handler for turkish-word buttons
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // A click here completes an attempt when a left button is already selected. Otherwise it
        // starts or moves the right-side selection.
        @Override
        public void onClick(View v) {

            // Ignore clicks while a pair animation is running
            if(!inputEnabled)
                return;
            // If we already selected a german word
            if (selectedLeft != null){

                // The clicked button becomes the right half of the attempt, and the tag test below
                // decides whether it is correct or wrong.
                selectedRight = (Button)v;

                // Tags are compared with ==, so both buttons must carry the same tag object. The
                // two buttons of a pair are tagged from getId() of the same LessonItem.
                if(selectedLeft.getTag() == selectedRight.getTag()){// If both of the buttons have same values

                    // Input stays locked until an animation listener sets inputEnabled back. For a
                    // correct pair that happens after animateRoundEnd's slide-out. For a wrong
                    // pair it happens when the reveals end.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // Counted as soon as the match is found, before its animation has finished.
                    correctCount++;
                }else{// If buttons contain different values

                    inputEnabled = false;
                    // Both selections stay set during the wrong animation, and its listeners clear
                    // them and reset the tints afterwards.
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Example: 3 correct and 1 wrong give a net score of 2.0. It is recomputed after
                // each attempt and once more at the end of the test.
                netScore = correctCount - wrongCount;
            }else{// Selection start

                // No left button is selected, so this click only chooses a right button. A
                // previously chosen right button gets the unselected gray tint and the new one the
                // selected tint. Clicking the same button again leaves it selected, because its
                // tint is set twice and last to the selected color.
                if(themeIndex == 0){
                    if(selectedRight != null){

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_bg_selected_button)));
                        selectedRight = (Button)v;
                    }else{

                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_bg_selected_button)));
                    }
                }else if(themeIndex == 1){
                    if(selectedRight != null){

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_bg_selected_button)));
                        selectedRight = (Button)v;
                    }else{

                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_bg_selected_button)));
                    }
                }
            }
        }
    };

    // Click handler for german-word buttons
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        // Mirror of rightClickListener with the columns swapped. A click completes an attempt when
        // a right button is selected and otherwise chooses the left button.
        @Override
        public void onClick(View v) {

            // Ignore clicks while a pair animation is running
            if(!inputEnabled)
                return;
            // If we already selected a turkish word
            if (selectedRight != null){

                selectedLeft = (Button)v;

                // setTag boxes the int ids 0 to 4 through Integer.valueOf, which returns shared
                // instances for values from -128 to 127. Equal ids therefore give the same tag
                // object and pass this identity test.
                if(selectedLeft.getTag() == selectedRight.getTag()){// If both of the buttons have same values

                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // A correct attempt counts the same whichever column was clicked second.
                    correctCount++;
                }else{// If buttons contain different values

                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Same net score as in rightClickListener, for example 2 correct and 3 wrong give
                // -1.0.
                netScore = correctCount - wrongCount;
            }else{// Selection start

                // Start of a left-side selection. A previous left choice is set back to gray, and
                // the clicked button takes the theme's selected tint.
                if(themeIndex == 0){
                    if(selectedLeft != null){

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_bg_selected_button)));
                        selectedLeft = (Button)v;
                    }else{

                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray_bg_selected_button)));
                    }
                }else if(themeIndex == 1){
                    if(selectedLeft != null){

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_bg_selected_button)));
                        selectedLeft = (Button)v;
                    }else{

                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_purple_bg_selected_button)));
                    }
                }
            }
        }
    };

    // Compute the width of the german-word button
    private int computeGermanButtonWidth(){

        // Example: a display 1080 pixels wide gives 1080 / 1.8 = 600 px for each left button. This
        // needs an attached activity, which is why it is only called from onActivityCreated.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }

    // Compute the width of the turkish-word button
    private int computeTurkishButtonWidth(){

        // Example: 1080 / 2.5 = 432 px, so the right column is narrower than the left one on any
        // display.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }

    // Compute the height of the turkish-word button
    private int computeButtonHeight(){

        // Example: a display 1920 pixels tall gives 1920 / 7.1 = 270.4, which the cast truncates
        // to 270 px. Only right-column buttons use this height.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }

    // Add the next german/turkish pair at the top of both columns
    private void addPairButtons(){

        // Define german-word button
        Button b1 = new Button(getContext());
        // Takes the head of both pools, so each needs at least one entry left. Both pools lose one
        // entry per call, so they always stay the same size. animateRoundEnd only calls this while
        // the pools are not both empty.
        b1.setText(((LessonItem)germanPool.get(0)).getText());
        b1.setAllCaps(false);
        b1.setWidth(germanButtonWidth);
        // New left buttons get a minimum height of 100 px, which the five start buttons do not
        // get.
        b1.setMinHeight(100);
        b1.setElegantTextHeight(true);
        b1.setTextSize(13);

        if(themeIndex == 0){

            // Theme 0 uses the gray button drawable with white text, and theme 1 uses the purple
            // drawable with dark red text. The start buttons in onActivityCreated use the same
            // pairs.
            b1.setBackground(getResources().getDrawable(R.drawable.button));
            b1.setTextColor(getResources().getColor(R.color.white_color));
        }else if(themeIndex == 1){

            b1.setBackground(getResources().getDrawable(R.drawable.button_purple));
            b1.setTextColor(getResources().getColor(R.color.dark_red_color));
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources, so every button in both columns gets the same
        // spacing.
        params1.setMargins(getResources().getInteger(R.integer.layout_marginLeft),
                getResources().getInteger(R.integer.layout_marginTop),
                getResources().getInteger(R.integer.layout_marginRight),
                getResources().getInteger(R.integer.layout_marginLeft));
        b1.setLayoutParams(params1);
        b1.setGravity(Gravity.CENTER);
        // The tag is this pair's id. The right button of the same pair gets the equal id from the
        // same pair object, and that is what the click listeners compare.
        b1.setTag(((LessonItem)germanPool.get(0)).getId());
        // Set it's click behaviour
        b1.setOnClickListener(leftClickListener);
        // Set button's touch stuff
        b1.setOnTouchListener(touchListener);

        // Insert new button into the layout
        germanButtonsLayout.addView(b1, 0);

        // Start animation (1. Slide in from left)
        ObjectAnimator buttonAnim1 = ObjectAnimator.ofFloat(b1, "translationX",
                -germanButtonWidth * 1.5f, 0f);
        // The button starts 1.5 widths to the left of its slot and eases back to its place over
        // 700 ms. For a 600 px button the start offset is -900 px.
        buttonAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonAnim1.setDuration(700);
        buttonAnim1.start();
        // Remove used word
        germanPool.remove(0);

        // Define turkish-word button
        Button b2 = new Button(getContext());
        // Taken from the right pool, which is shuffled on its own, so the new right text need not
        // belong to the same pair as the new left text.
        b2.setText(((LessonItem)turkishPool.get(0)).getMeaning());
        b2.setAllCaps(false);
        b2.setWidth(turkishButtonWidth);
        // Right buttons get the computed fixed height, while left buttons only get a minimum
        // height.
        b2.setHeight(buttonHeight);

        if(themeIndex == 0){

            b2.setBackground(getResources().getDrawable(R.drawable.button));
            b2.setTextColor(getResources().getColor(R.color.white_color));
        }else if(themeIndex == 1){

            b2.setBackground(getResources().getDrawable(R.drawable.button_purple));
            b2.setTextColor(getResources().getColor(R.color.dark_red_color));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.layout_marginLeft),
                getResources().getInteger(R.integer.layout_marginTop),
                getResources().getInteger(R.integer.layout_marginRight),
                getResources().getInteger(R.integer.layout_marginLeft));
        b2.setLayoutParams(params2);
        b2.setTextSize(13);
        // Same id-as-tag rule as for the left button, so the pair can be found from either side.
        b2.setTag(((LessonItem)turkishPool.get(0)).getId());
        // Set it's click behaviour
        b2.setOnClickListener(rightClickListener);
        // Set button's touch stuff
        b2.setOnTouchListener(touchListener);

        // Insert new button into the layout
        turkishButtonsLayout.addView(b2, 0);


        // Start animation (1. Slide in from right)
        ObjectAnimator buttonAnim2 = ObjectAnimator.ofFloat(b2, "translationX",
                turkishButtonWidth * 1.5f, 0f);
        // Mirrors the left slide-in from the right side. For example, a 432 px button starts at
        // +648 px and reaches 0 after 700 ms.
        buttonAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonAnim2.setDuration(700);
        buttonAnim2.start();

        // Remove used word
        turkishPool.remove(0);
    }

    // Slide the initial buttons into the screen from both sides
    private void animateButtonsIn(){

        // Counts from the bottom child upwards. getChildAt(4 - i) needs exactly five children,
        // which is what onActivityCreated adds. The bottom button (i = 0) gets 400 ms and the top
        // one 400 + 4 × 70 = 680 ms, so lower buttons settle first.
        for(int i = 0; i < germanButtonsLayout.getChildCount(); i ++){

            Button b = (Button)germanButtonsLayout.getChildAt(4 - i);

            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(b, "translationX",
                    -germanButtonWidth * 1.5f, 0f);
            buttonAnim.setDuration(400 + (i*70));
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnim.start();
        }

        // Same staggered timing for the right column, sliding in from 1.5 button widths to the
        // right.
        for(int i = 0; i < turkishButtonsLayout.getChildCount(); i ++){

            Button b = (Button)turkishButtonsLayout.getChildAt(4 - i);

            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(b, "translationX",
                    turkishButtonWidth * 1.5f, 0f);
            buttonAnim.setDuration(400 + (i*70));
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnim.start();
        }
    }

    // After a correct match, slide the matched pair out of the screen and add the next pair
    // or show the result dialog
    private void animateRoundEnd(){

        // Works on the selected fields rather than on parameters, so selectedLeft and
        // selectedRight must still hold the matched pair. They do, because only animateCorrectPair
        // calls this and input has been locked since the match.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(selectedLeft, "translationX",
                0f, -germanButtonWidth * 1.5f);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedRight, "translationX",
                0f, turkishButtonWidth * 1.5f);

        // The two buttons leave together over 300 ms at constant speed, the left one to the left
        // and the right one to the right.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE hides the buttons and frees their space, but they remain children of the
                // column layouts.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing both selections and unlocking input here ends the attempt that began
                // with the correct click.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;

                // One round per correct match. Wrong attempts never advance this count.
                roundsCompleted ++;

                // With five pairs and five start buttons per column, both pools are already empty
                // after onActivityCreated, so every round takes this branch. The result dialog
                // then waits for the fifth correct match. With more pairs than start buttons, the
                // else branch would add one new pair per round.
                if(turkishPool.size() == 0 && germanPool.size() == 0){
                    // Example with five pairs: after the fifth correct match roundsCompleted is 5,
                    // equal to allPairs.size().
                    if(roundsCompleted == allPairs.size()){
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 5 correct and 1 wrong give totalAttempts 6 and successRate 5 /
                        // 6 × 100 = 83.33. A correct match was just counted, so totalAttempts is
                        // at least 1 and the division is never by zero.
                        successRate = (correctCount / totalAttempts) * 100;
                        // At this point correctCount equals the number of pairs, so with five
                        // pairs the net score is 5 minus the wrong count. 0 or 1 wrong picks the
                        // high dialog, 2 or 3 the medium one, and 4 or more the low one.
                        if(netScore >= 4){
                            showHighScoreDialog();
                        }
                        else if(netScore >= 2 && netScore < 4){
                            showMediumScoreDialog();
                        }
                        else if(netScore < 2){
                            showLowScoreDialog();
                        }
                    }
                }else{

                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Declared inside the animator listener and called from onAnimationEnd, so it runs on
            // the thread the slide-out was started on. The three dialog methods share this
            // structure and differ only in layout, result text view and the color string they
            // save.
            private void showHighScoreDialog() {
                // Inflated with a null parent, so the root CardView can be handed to the dialog as
                // its whole content.
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_a, null);
                resultCard = dialogView.findViewById(R.id.resultCard);
                statCard2 = dialogView.findViewById(R.id.statCard2);
                statCard3 = dialogView.findViewById(R.id.statCard3);
                statCard4 = dialogView.findViewById(R.id.statCard4);
                statCard5 = dialogView.findViewById(R.id.statCard5);
                statCard6 = dialogView.findViewById(R.id.statCard6);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTextA = dialogView.findViewById(R.id.resultTextA);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountText = dialogView.findViewById(R.id.totalCountText);
                correctCountText = dialogView.findViewById(R.id.correctCountText);
                wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                successPercentText = dialogView.findViewById(R.id.successPercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                // The counts are whole numbers, so they show without a fraction: for example 6.0
                // is formatted as 6.
                numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can close it later.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(dialogView);
                // A transparent window background leaves only the card's own drawable visible
                // around the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctCountTextStr = numberFormat.format(correctCount);
                String wrongCountTextStr = numberFormat.format(wrongCount);

                totalCountText.setText(totalAttemptsText);
                correctCountText.setText(correctCountTextStr);
                wrongCountText.setText(wrongCountTextStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read from preferences again here instead of using the value loaded
                // in onCreate.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                // Theme 0 colors every label with one text color. Theme 1 gives the result text a
                // title color and the labels a darker red.
                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_a);
                    resultCard.setBackground(drawable);
                    resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_b);
                    resultCard.setBackground(drawable);
                    resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                }

                // Başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    // Runs off the UI thread so the counting loop never blocks drawing. Every view
                    // change is posted to uiHandler instead of being made here.
                    public void run() {
                        // animatedSuccessRate is an int raised by 1 until it reaches or passes the
                        // double rate, so the shown value rounds up: a rate of 71.43 stops at 72%.
                        // Sleep(0) adds no pause, so the steps are queued almost at once. Each
                        // posted runnable shows the value its own step reached.
                        while (animatedSuccessRate < successRate) {
                            animatedSuccessRate++;
                            final int shownAnimatedSuccessRate = animatedSuccessRate;
                            // Each step also saves the rate. saveScore and savePreviousRate read
                            // the animatedSuccessRate field when the runnable runs, not the
                            // captured step, so an early step may save a later value. The last
                            // step always saves the final rounded-up rate.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedSuccessRate);
                                    successPercentText.setText(shownAnimatedSuccessRate + "%");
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

                // Read right after the success thread starts. When uiHandler's looper belongs to
                // the thread running this method, none of that thread's posted saves can run
                // before the method returns. The value read is then the rate saved by the last
                // finished test, or 0 on the first run.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", 0);
                // Önceki başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    public void run() {
                        // Counts up to the stored whole percent. With a stored 0 the loop body
                        // never runs, and the previous-rate bar and text keep whatever the layout
                        // defines.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            // Posted through the second handler, which targets the same looper as
                            // uiHandler because both were built in the same field initializers.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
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

                // Not cancelable, so the back key or an outside touch can't close it. Only the two
                // buttons below do.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high-score result saves the gold color string, while the medium and
                        // low dialogs save silver.
                        selectedColor = getResources().getString(R.string.gold_color);
                        saveColorPreference();
                        // The continue button saves the color, notifies local receivers through
                        // broadcastProgress and closes the dialog, leaving the activity open.
                        broadcastProgress();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.gold_color);
                        saveColorPreference();
                        broadcastProgress();
                        dialog.dismiss();
                        // The exit button does the same three steps and then finishes the hosting
                        // activity.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showHighScoreDialog, but with the dialog_result_b layout and
            // resultTextB. It is chosen for a net score from 2 up to, but not including, 4.
            private void showMediumScoreDialog() {
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_b, null);
                resultCard = dialogView.findViewById(R.id.resultCard);
                statCard2 = dialogView.findViewById(R.id.statCard2);
                statCard3 = dialogView.findViewById(R.id.statCard3);
                statCard4 = dialogView.findViewById(R.id.statCard4);
                statCard5 = dialogView.findViewById(R.id.statCard5);
                statCard6 = dialogView.findViewById(R.id.statCard6);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTextB = dialogView.findViewById(R.id.resultTextB);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountText = dialogView.findViewById(R.id.totalCountText);
                correctCountText = dialogView.findViewById(R.id.correctCountText);
                wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                successPercentText = dialogView.findViewById(R.id.successPercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                // Same two-digit cap as the other dialogs. It changes the shared formatter, so
                // later formatting keeps it.
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Example: 5 correct and 2 wrong show 7, 5 and 2 in the three count fields.
                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctCountTextStr = numberFormat.format(correctCount);
                String wrongCountTextStr = numberFormat.format(wrongCount);

                totalCountText.setText(totalAttemptsText);
                correctCountText.setText(correctCountTextStr);
                wrongCountText.setText(wrongCountTextStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-read so the dialog matches the current theme preference.
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_a);
                    resultCard.setBackground(drawable);
                    resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_b);
                    resultCard.setBackground(drawable);
                    resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                }

                // Başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    public void run() {
                        // Same rounding-up as the high dialog: with 5 correct and 2 wrong the rate
                        // 71.43 stops the bar at 72.
                        while (animatedSuccessRate < successRate) {
                            animatedSuccessRate++;
                            final int shownAnimatedSuccessRate = animatedSuccessRate;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedSuccessRate);
                                    successPercentText.setText(shownAnimatedSuccessRate + "%");
                                    // The save runs once per step on the handler's thread, so the
                                    // last one stores the final step.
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                // Read before any posted save can run, so it shows the rate from the previous
                // finished test.
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", 0);
                // Önceki başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    public void run() {
                        // Runs only while the shown step is below the stored rate, so a stored 0
                        // shows nothing animated.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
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
                // Shown non-cancelable, like the high dialog, so a button press is needed to leave
                // it.
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The medium result saves the silver color string.
                        selectedColor = getResources().getString(R.string.silver_color);
                        saveColorPreference();
                        broadcastProgress();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.silver_color);
                        saveColorPreference();
                        broadcastProgress();
                        dialog.dismiss();
                        // Exit also ends the hosting activity after dismissing.
                        getActivity().finish();
                    }
                });
            }

            // Same steps with the dialog_result_c layout and resultTextC, for a net score below 2.
            // It also saves the silver color string.
            private void showLowScoreDialog() {
                CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_c, null);
                resultCard = dialogView.findViewById(R.id.resultCard);
                statCard2 = dialogView.findViewById(R.id.statCard2);
                statCard3 = dialogView.findViewById(R.id.statCard3);
                statCard4 = dialogView.findViewById(R.id.statCard4);
                statCard5 = dialogView.findViewById(R.id.statCard5);
                statCard6 = dialogView.findViewById(R.id.statCard6);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                resultTextC = dialogView.findViewById(R.id.resultTextC);
                totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                totalCountText = dialogView.findViewById(R.id.totalCountText);
                correctCountText = dialogView.findViewById(R.id.correctCountText);
                wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                successPercentText = dialogView.findViewById(R.id.successPercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                // Same two-digit cap, applied again because each dialog method formats the counts
                // on its own.
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.TransparentDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // totalAttempts was set by animateRoundEnd just before this dialog was chosen, so
                // it is never null here.
                String totalAttemptsText = numberFormat.format(totalAttempts);
                String correctCountTextStr = numberFormat.format(correctCount);
                String wrongCountTextStr = numberFormat.format(wrongCount);

                totalCountText.setText(totalAttemptsText);
                correctCountText.setText(correctCountTextStr);
                wrongCountText.setText(wrongCountTextStr);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_a);
                    resultCard.setBackground(drawable);
                    resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.gelisim_card_border_b);
                    resultCard.setBackground(drawable);
                    resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_color)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darker_red_color)));
                }

                // Başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    public void run() {
                        // With 5 correct and 4 wrong the rate is 55.56, so the bar counts from 1
                        // up to 56.
                        while (animatedSuccessRate < successRate) {
                            animatedSuccessRate++;
                            final int shownAnimatedSuccessRate = animatedSuccessRate;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedSuccessRate);
                                    successPercentText.setText(shownAnimatedSuccessRate + "%");
                                    // As in the other dialogs, each posted step stores the field's
                                    // value at that moment.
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                // The same key that savePreviousRate writes, so the previous rate always comes
                // from the last test that reached a result dialog.
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", 0);
                // Önceki başarı oranını animasyonlu olarak artır ve güncelle
                new Thread(new Runnable() {
                    public void run() {
                        // Counts up from the field's last value, one percent per posted step.
                        while (animatedPreviousRate < previousRate) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousPercentText.setText(shownAnimatedPreviousRate + "%");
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
                // Shown non-cancelable, so the only ways out are the two buttons below.
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The low result saves the same silver string as the medium one.
                        selectedColor = getResources().getString(R.string.silver_color);
                        saveColorPreference();
                        broadcastProgress();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.silver_color);
                        saveColorPreference();
                        broadcastProgress();
                        dialog.dismiss();
                        // Finishes the hosting activity after the dialog is closed.
                        getActivity().finish();
                    }
                });
            }
        });
        // Starts the slide-out, and the listener above runs once it finishes.
        set.start();
    }

    /**
     * Writes the current animatedSuccessRate to its own preferences file. commit writes
     * synchronously, and this is called once per animation step on the handler's thread.
     */
    private void saveScore(){

        SharedPreferences prefscore = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editscore = prefscore.edit();
        editscore.putInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri4", animatedSuccessRate);
        editscore.commit();
    }

    /**
     * Stores this run's rate under the previous-rate key, so the next finished test shows it as
     * the previous rate. Each dialog reads this key before the posted saves can run.
     */
    private void savePreviousRate(){

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPreviousRate = prefs.edit();
        editPreviousRate.putInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", animatedSuccessRate);
        editPreviousRate.commit();

        // Leaves prefs pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Saves the color string picked by the dialog's button. selectedColor must be set before this
     * call, which both button handlers in each dialog do.
     */
    private void saveColorPreference() {
        SharedPreferences prefsColor = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsColor.edit();
        editor.putString("almancaA2_1Unite9EslestirmeTestiRenkDegeri4", selectedColor);
        editor.commit();
    }

    /**
     * LocalBroadcastManager only delivers inside this app's process, to receivers registered for
     * this action. The extra carries the string "1".
     */
    private void broadcastProgress() {

        Intent broadcastProgressGet = new Intent("almancaA2_1Unite9EslestirmeTestiDegerGonder4");
        broadcastProgressGet.putExtra("almancaA2_1Unite9EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastProgressGet);
    }

    // Animate wrong paired buttons
    private void animateWrongPair(final Button leftButton, final Button rightButton){

        // The end radius is the left button's diagonal, for example 600 × 200 px gives √(600² +
        // 200²) ≈ 632 px. The same radius is used for the right button.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals are centered on the last touch point, which is in the coordinates of the
        // button clicked second, and that point is applied to both buttons.
        Animator anim1 =
                ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator anim2 =
                ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        // The red tint is set when the reveal starts, so the button is redrawn red inside a circle
        // that grows from the touch point.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_color)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_red_color)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After 400 ms the left button goes back to the gray tint and the left selection
                // is cleared. Each listener clears only its own side and unlocks input. Both
                // reveals last 400 ms and start together, so both selections clear at about the
                // same time.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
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

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_color)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_red_color)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Same reset for the right button, clearing the right selection.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darker_gray_selectable_button_a)));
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

        anim1.start();
        anim2.start();
    }

    // Animate correct pair buttons
    private void animateCorrectPair(final Button leftButton, final Button rightButton){

        // Same reveal set-up as animateWrongPair but with green tints. Only the end of the left
        // reveal drives the next step.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator anim1 =
                ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator anim2 =
                ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_color)));
                }else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_color_b)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // animateRoundEnd slides the pair away and keeps input locked until its own
                // animation finishes.
                animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_color)));
                }else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_color_b)));
                }
            }

            // Nothing to do here, because the round advances only once, from the left reveal's
            // end.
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

        anim1.start();
        anim2.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here because the button builders and click listeners read it. getActivity() is
        // available because onCreate runs after the fragment is attached.
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching, and the returned view is added to container by the fragment
        // framework.
        View v = inflater.inflate(R.layout.fragment_board_exercise_1_unite_9_ders, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its pools, counters and selections, when the activity
        // is recreated for a configuration change.
        setRetainInstance(true);

        // Initialize views and layouts
        germanButtonsLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.germanButtonsLayout);
        // Both columns are looked up through the hosting activity rather than this fragment's own
        // view, and the cast needs getContext() to be a FragmentActivity.
        turkishButtonsLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.turkishButtonsLayout);

        allPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // Five fixed pairs with ids 0 to 4. The ids become button tags, so each id must be unique
        // within the list.
        allPairs.add(new LessonItem("Wenn ich Hunger habe,", "esse ich ein Brot.", 0));
        allPairs.add(new LessonItem("Wenn es regnet,", "nehme ich einen Regenschirm.", 1));
        allPairs.add(new LessonItem("Wenn du müde bist,", "gehst du früh ins Bett.", 2));
        allPairs.add(new LessonItem("Wenn wir Zeit haben,", "besuchen wir unsere Oma.", 3));
        allPairs.add(new LessonItem("Wenn die Sonne scheint,", "spielen die Kinder im Garten.", 4));

        // Fills both pools from the same list, so each pool starts with one entry per pair.
        for(Object p : allPairs){

            // Both pools share the same LessonItem objects as allPairs
            germanPool.add((LessonItem)p);
            turkishPool.add((LessonItem)p);
        }

        // Calculate button's width and height
        germanButtonWidth = computeGermanButtonWidth();
        // The sizes must be known before any button is built, and they need the activity's window
        // manager.
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffle the pairs
        Collections.shuffle(germanPool);

        // Add 5 german-buttons on start
        for(int i = 0; i < 5; i ++){

            // Each pass takes the head of the shuffled pool and removes it, so five passes use all
            // five pairs and leave germanPool empty. Buttons are appended in order, so the first
            // shuffled entry ends up on top.
            Button b = new Button(getContext());
            b.setText(((LessonItem)germanPool.get(0)).getText());
            b.setAllCaps(false);
            b.setWidth(germanButtonWidth);
            // Start buttons get no minimum height, unlike those added by addPairButtons.
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(getResources().getInteger(R.integer.layout_marginLeft),
                    getResources().getInteger(R.integer.layout_marginTop),
                    getResources().getInteger(R.integer.layout_marginRight),
                    getResources().getInteger(R.integer.layout_marginLeft));
            b.setLayoutParams(params1);
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);

            if(themeIndex == 0){

                b.setBackground(getResources().getDrawable(R.drawable.button));
                b.setTextColor(getResources().getColor(R.color.white_color));
            }else if(themeIndex == 1){

                b.setBackground(getResources().getDrawable(R.drawable.button_purple));
                b.setTextColor(getResources().getColor(R.color.dark_red_color));
            }

            // The tag is the pair's id, the value the click listeners compare.
            b.setTag(((LessonItem)germanPool.get(0)).getId());

            b.setOnClickListener(leftClickListener);
            b.setOnTouchListener(touchListener);

            // Appended at the end, while addPairButtons inserts at index 0.
            germanButtonsLayout.addView(b);

            germanPool.remove(0);
        }

        // Shuffle the pairs
        Collections.shuffle(turkishPool);

        // Add 5 turkish-buttons on start
        for(int i = 0; i < 5; i ++){

            Button b = new Button(getContext());
            // The right column is shuffled separately after the left one is built, so the row
            // positions of a pair's two halves are independent.
            b.setText(((LessonItem)turkishPool.get(0)).getMeaning());
            b.setAllCaps(false);
            b.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(getResources().getInteger(R.integer.layout_marginLeft),
                    getResources().getInteger(R.integer.layout_marginTop),
                    getResources().getInteger(R.integer.layout_marginRight),
                    getResources().getInteger(R.integer.layout_marginLeft));
            b.setLayoutParams(params1);
            // Right buttons get the computed fixed height.
            b.setHeight(buttonHeight);
            b.setTextSize(13);

            if(themeIndex == 0){

                b.setBackground(getResources().getDrawable(R.drawable.button));
                b.setTextColor(getResources().getColor(R.color.white_color));
            }else if(themeIndex == 1){

                b.setBackground(getResources().getDrawable(R.drawable.button_purple));
                b.setTextColor(getResources().getColor(R.color.dark_red_color));
            }

            // Same id-as-tag rule as for the left column.
            b.setTag(((LessonItem)turkishPool.get(0)).getId());

            b.setOnClickListener(rightClickListener);
            b.setOnTouchListener(touchListener);

            turkishButtonsLayout.addView(b);

            turkishPool.remove(0);
        }

        // All ten buttons are now placed, five per column, which is the child count
        // animateButtonsIn expects.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a result dialog that is still showing so it does not outlive the fragment's view.
        // The field is cleared so a repeated call does nothing.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
