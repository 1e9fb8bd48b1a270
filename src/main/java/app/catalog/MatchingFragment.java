/*
 * Runs a matching quiz. Six Catalog pairs go into two pools that are shuffled separately; left
 * buttons show getName(), right buttons show url(), and each button is tagged with pageNumber().
 * onCreate reads the theme, and onActivityCreated fills each column with five buttons. The click
 * listeners pair one selected button per column and compare their tags, while inputEnabled blocks
 * taps during the reveal animation. A match slides both buttons out, then either adds the last
 * pair or, once all six are matched, scores the game and opens one of three result dialogs. Those
 * dialogs animate the rates through handlers, save them in SharedPreferences and send a local
 * broadcast.
 */
package app.catalog;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
 * All game state lives in instance fields that the click listeners, the animator callbacks and the
 * popup counting threads read and write, so the order in which those callbacks fire matters more
 * here than the order of the methods.
 */
public class MatchingFragment extends Fragment {

    /**
     * bir objenin etkileşimlerini başka bir objeye aktarmak için View.OnTouchListener kullanılıyor
     * sırasıyla aşağıdaki sıralamayla çalışıyor;
     *
     * 1.OnTouchListener oluşturuluyor
     * 2.ana objeye OnTouchListener set ediliyor
     * 3.geçici değişkenler "int touchX" ve "int touchY" perde aralığında tanımlanıyor
     * 4.geçici değişkenlere dokunulan pikseli atamak için içinde 'switch' döngüsü yazılıp değişkenlere atanıyor
     *
     * -"touchX" ve "touchY" değişkenlersonradan dokunulacak objeye bu pikseli taşıyacak olan değişkenlerdir
     */

    SharedPreferences prefs;   //Kaydetmek için
    /**
     * Only the title field that belongs to the popup being shown is assigned, so the other two
     * title fields stay null for that game.
     */
    public TextView excellentTitleView, poorTitleView, goodTitleView;           //Popup title
    /**
     * These label and result views are looked up again from each newly inflated popup, so they
     * always point into the most recently built dialog.
     */
    public TextView totalLabelView, correctLabelView, wrongLabelView;           //Popup labels
    public TextView successLabelView, previousSuccessLabelView;               //Popup labels
    TextView correctCountView, wrongCountView;                               //Popup result
    TextView totalCountView, progressPercentView, previousPercentView;          //Popup result
    /**
     * progressBar shows this game's success rate, and previousProgressBar shows the rate saved by
     * the previous game.
     */
    ProgressBar progressBar, previousProgressBar;                              //Progress bar
    /**
     * Each popup looks up all six cards, but only mainCardView gets the theme-dependent
     * background.
     */
    CardView mainCardView, cardViewTwo, cardViewThree, cardViewFour, cardViewFive, cardViewSix; //Cards
    /**
     * themeIndex comes from the "temaDegistir" preferences in onCreate and is read again by each
     * popup; only the values 0 and 1 have styling branches. score and displayedPreviousRate start
     * at 0 and are only ever incremented, by the popup counting threads.
     */
    int themeIndex, score, displayedPreviousRate;                        //Package level access;
    /**
     * All three stay null until the game-over branch of slideOutSelectedButtons sets them
     * (netScore is also refreshed after every attempt). The popup threads unbox successRate, so a
     * popup must not open before it is set.
     */
    public Double totalAttempts, successRate, netScore;                  //Popup result calculations;
    /**
     * Kept as Double so the rate division at game end is floating point: 6 correct and 2 wrong
     * give 6.0 / 8.0 * 100 = 75.0, not an integer quotient.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;                 //Popup result calculations;
    /**
     * Formats with the default locale; each popup caps the fraction digits at 2 before formatting,
     * and whole counts such as 8.0 print as "8".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();       //Popup result calculations with point;
    /**
     * Both handlers are created with the fragment and take no Looper argument, so they post to the
     * looper of the thread that built the fragment. The popup counting threads use them to reach
     * views, which may only be changed on the UI thread.
     */
    private Handler uiHandler = new Handler(), progressHandler = new Handler();
    /**
     * Incremented once per completed slide-out and compared with allPairs.size(), which is 6, to
     * decide that the game is over.
     */
    private int matchedCount = 0;    //it is calculated after animation
    /**
     * At most one button per column is selected. Both fields are non-null only while a match or
     * mismatch animation runs, and the end callbacks reset them to null.
     */
    private Button selectedLeftButton; //tracks which button is tapped about previous/left column
    private Button selectedRightButton; //tracks which button is tapped about previous/right column
    private List<Catalog> allPairs; //It keeps all the button informations (both column).
    /**
     * leftPool and rightPool lose one item each at a time, so their sizes stay equal: 6 at
     * creation, 1 after setup, 0 after the single addButtonPair call.
     */
    private List<Catalog> leftPool; //Pairs waiting for the left column, removed one-by-one
    private List<Catalog> rightPool; //Pairs waiting for the right column, removed one-by-one
    /**
     * These are view-local coordinates from the latest touch event on any game button, and both
     * reveal animations use them as their centre.
     */
    private int touchX, touchY; //Touched point about to consume
    private LinearLayout leftContainer, rightContainer; // They are found in the activity's
    // linear layouts via findViewById. By calling them, we can use something like this;
    // 'leftContainer.addView();', 'leftContainer.getChildCount()', etc.
    private int leftButtonWidth, rightButtonWidth, buttonHeight; //dynamic button width&height
    /**
     * Reassigned from each popup's inflated layout before their click listeners are attached.
     */
    private Button continueButton, exitButton;  //popup menu buttons
    /**
     * Each popup's button handler assigns this before calling saveFeedbackText, which reads the
     * field rather than taking a parameter.
     */
    String feedbackText; //feedback text

    /**
     * Set to false when the second button of a pair is tapped and back to true by the end callback
     * of the animation it starts; both click listeners return at once while it is false.
     */
    private boolean inputEnabled = true;

    /**
     * Attached to every game button. The coordinates are relative to the button being touched, and
     * that is the second button of the pair when the reveal animations read them.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Get touch coordinates
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            //Logs according to which touch event is taking place.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Logging only: the coordinates above are stored for every action, so the
                    // ACTION_UP position, which is the one that triggers the click, is what the
                    // reveal animations use.
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            // Returning false leaves the event unconsumed, so the Button's own handling still
            // turns the tap into an onClick call.
            return false;
        }
    };
    /**
     * Holds the most recent result dialog so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * This code creates a button for each side of the screen with the next pool data, sets their properties,
     * animates them into view, and removes the data from the left and right pools.
     */
    private void addButtonPair(){

        // Both pools must hold at least one Catalog, or get(0) throws IndexOutOfBoundsException.
        // With six pairs and five buttons per column at setup, this runs after the first match and
        // never again, because the pools are empty after that.
        Button leftButton = new Button(getContext());
        // The pool head is read here for the text and again for the tag, and it is removed only
        // after both reads, so both values come from the same Catalog.
        leftButton.setText(leftPool.get(0).getName());    //Catalog modelindeki getName();'den data geliyor
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The minimum height of 100 px is applied to the left button only; the right button gets
        // the fixed buttonHeight instead.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        // A themeIndex other than 0 or 1 leaves the platform's default button background and text
        // colour.
        if (themeIndex == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp));
            leftButton.setTextColor(getResources().getColor(R.color.newCamelCaseBlack));
        } else if (themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp_white));
            leftButton.setTextColor(getResources().getColor(R.color.creamy));
        }

        //dynamic layout margin params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginSide = getResources().getInteger(R.integer.linear_vertical_margin);
        int marginTop = getResources().getInteger(R.integer.linear_top_margin);
        int marginBottom = getResources().getInteger(R.integer.linear_bottom_margin);
        // setMargins takes left, top, right, bottom in pixels, so linear_vertical_margin becomes
        // the left and bottom margin and linear_bottom_margin the right margin.
        params.setMargins(marginSide, marginTop, marginBottom, marginSide);
        leftButton.setLayoutParams(params);

        leftButton.setGravity(Gravity.CENTER);
        // The pairing check compares these tags between the two columns, so the left and right
        // buttons of one Catalog carry the same pageNumber() value.
        leftButton.setTag(leftPool.get(0).pageNumber());  //page number assigned using tag

        // These are the shared listener fields, so a new button joins the same selection state as
        // the buttons built during setup.
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column; matched buttons set to GONE stay
        // in the container behind it.
        leftContainer.addView(leftButton, 0);
        // The button starts 1.5 widths to the left of its place, for example at -900 px for a 600
        // px wide button, and eases to 0 over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // One item is removed from each pool per call, which is what keeps the two pool sizes
        // equal.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        // rightPool is shuffled separately from leftPool, so this head is usually a different pair
        // from the left button just added, and both may still find their partners among the
        // buttons already shown.
        rightButton.setText(rightPool.get(0).url());  //Catalog modelindeki url();'den data geliyor
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Unlike the left button, which only has a minimum height, the right button's height is
        // fixed to the screen-derived value.
        rightButton.setHeight(buttonHeight);
        if (themeIndex == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp));
            rightButton.setTextColor(getResources().getColor(R.color.newCamelCaseBlack));
        } else if (themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp_white));
            rightButton.setTextColor(getResources().getColor(R.color.creamy));
        }

        //dynamic layout margin params
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        paramsRight.setMargins(marginSide, marginTop, marginBottom, marginSide);
        rightButton.setLayoutParams(paramsRight);
        rightButton.setTextSize(13);

        // This tag is compared against the left tags when a pair is checked.
        rightButton.setTag(rightPool.get(0).pageNumber());  //page number assigned using tag

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        // Also inserted at the top, keeping the new arrivals at the top of both columns.
        rightContainer.addView(rightButton, 0);
        // A positive offset makes the right button slide in from beyond the right edge, mirroring
        // the left button.
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        animatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorRight.setDuration(700);
        animatorRight.start();
        // After this, both pools are empty in a standard game, and later matches reach the
        // game-over check instead of this method.
        rightPool.remove(0);

    }

    /**
     * The function calculates the height of a button based on the height of the screen.
     *
     * @return The height of the button.
     */
    private int computeButtonHeight() {
        // getActivity() must be non-null here, which holds when this is called from
        // onActivityCreated.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The height scales with the screen height reported by getSize: a 2340 px tall size gives
        // (int)(2340 / 7.1) = 329 px, truncated toward zero.
        int buttonHeight = (int) (size.y / 7.1);
        return buttonHeight;
    }

    /**
     * The function calculates the width of the left button based on the screen width.
     *
     * @return The width of the left button.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On a 1080 px wide screen this gives (int)(1080 / 1.8) = 600 px.
        int leftButtonWidth = (int) (size.x / 1.8);
        return leftButtonWidth;
    }

    /**
     * The function calculates the right button width based on the screen width.
     *
     * @return The method is returning the calculated width for the right button.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On a 1080 px wide screen this gives (int)(1080 / 2.5) = 432 px, so the two columns
        // together take 1032 px and leave the rest for margins.
        int rightButtonWidth = (int) (size.x / 2.5);
        return rightButtonWidth;
    }

    /**
     * The function animates the buttons in the layout by moving them to their final position and adjusting their duration based on their index.
     */
    private void animateButtonsIn() {

        // Animate left buttons
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // The index 4 - i walks the column from the bottom up and needs exactly five children,
            // which onActivityCreated adds just before calling this. With a duration of 400 + 70 *
            // i, the bottom button (i = 0) takes 400 ms and the top one (i = 4) takes 680 ms.
            Button button = (Button) leftContainer.getChildAt(4 - i);
            int leftOffset = -leftButtonWidth;

            // translationX is an offset from the position set by layout, so animating it to 0
            // leaves each button exactly where the LinearLayout placed it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX",
                    leftOffset * 1.5f, 0);

            //Animation duration adjustments
            long duration = 400 + (70 * i);

            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // Animate right buttons
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            // Mirrors the left loop with a positive offset, so the right column slides in from the
            // right with the same bottom-up timing.
            Button button = (Button) rightContainer.getChildAt(4 - i);
            int rightOffset = rightButtonWidth;

            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX",
                    rightOffset * 1.5f, 0);

            //Animation duration adjustments
            long duration = 400 + (70 * i);

            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * The function animates the selected buttons to slide out and shows different result popups based on the player's score.
     */
    private void slideOutSelectedButtons() {
        //Animate buttons
        ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        // The left button leaves toward -1.5 widths and the right one toward +1.5 widths. The
        // AnimatorSet's 300 ms duration and linear interpolator apply to both child animators.
        ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftButtonAnimator, rightButtonAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(300);
        // The end callback carries the game logic, so the pool update and the game-over check wait
        // until the buttons have left the screen.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Hiding selected buttons (in right and left containers)
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                //Resetting selected buttons
                selectedLeftButton = null;
                selectedRightButton = null;

                //Allowing user to click
                inputEnabled = true;

                //Changing matching count
                matchedCount++;

                //Game over control
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // The game ends when the sixth pair has slid out.
                    if (matchedCount == allPairs.size()) {
                        // Worked example with 6 correct and 2 wrong: netScore = 4, totalAttempts =
                        // 8 and successRate = 75.0. totalAttempts is at least 6 here, so the
                        // division never divides by zero.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // correctCount is 6 at this point, so netScore is 6 minus wrongCount. Zero
                        // or one wrong answer gives the excellent popup, two or three give the
                        // good popup, and four or more give the poor popup; the ranges do not
                        // overlap, so exactly one dialog opens.
                        if (netScore >= 5) { showExcellentResult(); }
                        if (netScore >= 3 && netScore < 5) { showGoodResult(); }
                        if (netScore < 3) { showPoorResult(); }
                    }
                } else {
                    // Only reached while the pools still hold items, which is the precondition of
                    // addButtonPair.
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

        animatorSet.start();
    }

    /**
     * Shows the result dialog for netScore of 5 or more. It inflates the layout, binds views,
     * fills the counts and labels, applies the theme, starts two counting threads and wires the
     * buttons; showGoodResult and showPoorResult follow the same steps with their own layout,
     * title view and feedback string.
     */
    private void showExcellentResult() {
        //dynamic popup layout
        CardView cardView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.excellent_popup_layout, null);

        //find views by popup layout via cards
        mainCardView = cardView.findViewById(R.id.mainCardView);
        cardViewTwo = cardView.findViewById(R.id.cardViewTwo);
        cardViewThree = cardView.findViewById(R.id.cardViewThree);
        cardViewFour = cardView.findViewById(R.id.cardViewFour);
        cardViewFive = cardView.findViewById(R.id.cardViewFive);
        cardViewSix = cardView.findViewById(R.id.cardViewSix);

        //find views by popup layout
        continueButton = cardView.findViewById(R.id.continueButton);
        // Every view is looked up inside the inflated card, so the fields now point into this
        // dialog's views.
        exitButton = cardView.findViewById(R.id.exitButton);
        excellentTitleView = cardView.findViewById(R.id.excellentTitle);
        totalLabelView = cardView.findViewById(R.id.totalLabel);
        correctLabelView = cardView.findViewById(R.id.correctLabel);
        wrongLabelView = cardView.findViewById(R.id.wrongLabel);
        successLabelView = cardView.findViewById(R.id.successLabel);
        previousSuccessLabelView = cardView.findViewById(R.id.previousSuccessLabel);
        totalCountView = cardView.findViewById(R.id.totalCount);
        correctCountView = cardView.findViewById(R.id.correctCount);
        wrongCountView = cardView.findViewById(R.id.wrongCount);
        progressPercentView = cardView.findViewById(R.id.progressPercent);
        previousPercentView = cardView.findViewById(R.id.previousPercent);
        progressBar = cardView.findViewById(R.id.progressBar);
        previousProgressBar = cardView.findViewById(R.id.previousProgressBar);

        //set decimal case
        numberFormat.setMaximumFractionDigits(2);

        //dialog layout
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_CardPopupDialog);
        // The dialog is also stored in resultDialog so onDestroyView can dismiss it.
        dialog.setContentView(cardView);
        // A transparent window background lets only the CardView's own drawable show around its
        // edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //popup game result parameters
        String total = numberFormat.format(totalAttempts);
        String rightCount = numberFormat.format(correctCount);
        String wrongCountt = numberFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(rightCount);
        wrongCountView.setText(wrongCountt);

        // These hard-coded texts replace whatever the layout defines for the labels.
        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        //card backgrounds and text colors
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again from preferences and written back into themeIndex, so the popup
        // follows the stored value at the moment it opens.
        themeIndex = sharedPreference.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner);
            mainCardView.setBackground(cardBackground);

            // In theme 0 the title and the labels share the popup_text colour.
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));

        } else if (themeIndex == 1){
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner_white);
            mainCardView.setBackground(cardBackground);

            // In theme 1 the title gets popup_title_white while the labels get popup_text_white.
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_title_white)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));

        }

        // Animate progress
        new Thread(new Runnable() {

            @Override
            public void run() {
                // score rises one step at a time until it reaches or passes successRate: 75.0
                // stops at 75, and 6 of 7 (85.71...) stops at 86. The loop runs on a worker
                // thread, so each step is posted to uiHandler instead of touching views here.
                while (score < successRate) {
                    score++;
                    // The posted runnable captures this final copy because score keeps changing on
                    // the worker thread before the runnable runs.
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentView.setText(shownScore + "%");
                            // Each step commits score to two preference files, so after the last
                            // step both hold the final value, for example 75.
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    // A zero sleep adds no real pause, so all the steps are queued almost at once
                    // and the bar advances as fast as the UI thread runs them. An interrupt is
                    // only printed.
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        // This is the same file and key that savePreviousRate writes.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // As long as uiHandler runs on the thread executing this method, the saves posted above
        // cannot run before this method returns, so this read still sees the rate stored by the
        // previous game.
        int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the stored rate, for example 1 to 86. If nothing has been stored
                // yet, the default is 0, the loop never runs and the bar keeps its layout default.
                while (displayedPreviousRate < previousRate) {
                    displayedPreviousRate++;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownDisplayedPreviousRate);
                            previousPercentView.setText(shownDisplayedPreviousRate + "%");
                        }
                    });
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        //popup menu screen to be unable to close
        dialog.setCancelable(false);
        // Because the dialog is not cancelable, back presses and outside taps do not close it, so
        // only the two buttons below can.
        dialog.show();

        //pressing continue button
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.mukemmel);
                // feedbackText is assigned first because saveFeedbackText reads the field. After
                // saving and broadcasting, the dialog closes but the activity stays open.
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        //pressing exit button
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.mukemmel);
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();

                // Exit does everything continue does and then finishes the hosting activity.
                getActivity().finish();;
            }
        });
    }

    /**
     * Same flow as showExcellentResult for a netScore from 3 up to but not including 5, using
     * good_popup_layout and goodTitleView; both of its buttons store the tekrardeneme string
     * instead of mukemmel.
     */
    private void showGoodResult() {
        //dynamic popup layout
        CardView cardView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.good_popup_layout, null);

        //find views by popup layout via cards
        mainCardView = cardView.findViewById(R.id.mainCardView);
        cardViewTwo = cardView.findViewById(R.id.cardViewTwo);
        cardViewThree = cardView.findViewById(R.id.cardViewThree);
        cardViewFour = cardView.findViewById(R.id.cardViewFour);
        cardViewFive = cardView.findViewById(R.id.cardViewFive);
        cardViewSix = cardView.findViewById(R.id.cardViewSix);

        //find views by popup layout
        continueButton = cardView.findViewById(R.id.continueButton);
        exitButton = cardView.findViewById(R.id.exitButton);
        // goodTitleView is assigned only here, so it is non-null only after this popup has been
        // built.
        goodTitleView = cardView.findViewById(R.id.goodTitle);
        totalLabelView = cardView.findViewById(R.id.totalLabel);
        correctLabelView = cardView.findViewById(R.id.correctLabel);
        wrongLabelView = cardView.findViewById(R.id.wrongLabel);
        successLabelView = cardView.findViewById(R.id.successLabel);
        previousSuccessLabelView = cardView.findViewById(R.id.previousSuccessLabel);
        totalCountView = cardView.findViewById(R.id.totalCount);
        correctCountView = cardView.findViewById(R.id.correctCount);
        wrongCountView = cardView.findViewById(R.id.wrongCount);
        progressPercentView = cardView.findViewById(R.id.progressPercent);
        previousPercentView = cardView.findViewById(R.id.previousPercent);
        progressBar = cardView.findViewById(R.id.progressBar);
        previousProgressBar = cardView.findViewById(R.id.previousProgressBar);

        //set decimal case
        numberFormat.setMaximumFractionDigits(2);

        //dialog layout
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_CardPopupDialog);
        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //popup game result parameters
        String total = numberFormat.format(totalAttempts);
        String rightCount = numberFormat.format(correctCount);
        String wrongCountt = numberFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(rightCount);
        wrongCountView.setText(wrongCountt);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        //card backgrounds and text colors
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again here as well, so this popup's colours follow the stored value at
        // the moment it opens.
        themeIndex = sharedPreference.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner);
            mainCardView.setBackground(cardBackground);

            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));

        } else if (themeIndex == 1){
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner_white);
            mainCardView.setBackground(cardBackground);

            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_title_white)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));

        }

        // Animate progress
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This loop, the previous-rate loop and their posted saves work like those in
                // showExcellentResult.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentView.setText(shownScore + "%");
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // Read before any of this game's posted saves can run, so it shows the earlier game's
        // rate.
        int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousRate < previousRate) {
                    displayedPreviousRate++;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownDisplayedPreviousRate);
                            previousPercentView.setText(shownDisplayedPreviousRate + "%");
                        }
                    });
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        //popup menu screen to be unable to close
        dialog.setCancelable(false);
        // Not cancelable, so the dialog closes only through the two buttons.
        dialog.show();

        //pressing continue button
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.tekrardeneme);
                // Both good and poor results store the same tekrardeneme string.
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        //pressing exit button
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.tekrardeneme);
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();

                // Finishes the hosting activity after dismissing the dialog.
                getActivity().finish();;
            }
        });
    }

    /**
     * Same flow for a netScore below 3, which at game end means four or more wrong attempts; it
     * uses poor_popup_layout and poorTitleView and stores tekrardeneme.
     */
    private void showPoorResult() {
        //dynamic popup layout
        CardView cardView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.poor_popup_layout, null);

        //find views by popup layout via cards
        mainCardView = cardView.findViewById(R.id.mainCardView);
        cardViewTwo = cardView.findViewById(R.id.cardViewTwo);
        cardViewThree = cardView.findViewById(R.id.cardViewThree);
        cardViewFour = cardView.findViewById(R.id.cardViewFour);
        cardViewFive = cardView.findViewById(R.id.cardViewFive);
        cardViewSix = cardView.findViewById(R.id.cardViewSix);

        //find views by popup layout
        continueButton = cardView.findViewById(R.id.continueButton);
        exitButton = cardView.findViewById(R.id.exitButton);
        // poorTitleView is assigned only here.
        poorTitleView = cardView.findViewById(R.id.poorTitle);
        totalLabelView = cardView.findViewById(R.id.totalLabel);
        correctLabelView = cardView.findViewById(R.id.correctLabel);
        wrongLabelView = cardView.findViewById(R.id.wrongLabel);
        successLabelView = cardView.findViewById(R.id.successLabel);
        previousSuccessLabelView = cardView.findViewById(R.id.previousSuccessLabel);
        totalCountView = cardView.findViewById(R.id.totalCount);
        correctCountView = cardView.findViewById(R.id.correctCount);
        wrongCountView = cardView.findViewById(R.id.wrongCount);
        progressPercentView = cardView.findViewById(R.id.progressPercent);
        previousPercentView = cardView.findViewById(R.id.previousPercent);
        progressBar = cardView.findViewById(R.id.progressBar);
        previousProgressBar = cardView.findViewById(R.id.previousProgressBar);

        //set decimal case
        numberFormat.setMaximumFractionDigits(2);

        //dialog layout
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_CardPopupDialog);
        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //popup game result parameters
        String total = numberFormat.format(totalAttempts);
        // Example: 6 correct and 4 wrong show "10", "6" and "4", with a successRate of 60.0 and a
        // bar that counts to 60.
        String rightCount = numberFormat.format(correctCount);
        String wrongCountt = numberFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(rightCount);
        wrongCountView.setText(wrongCountt);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        //card backgrounds and text colors
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // As in the other popups, the stored theme decides the card background and text colours.
        themeIndex = sharedPreference.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner);
            mainCardView.setBackground(cardBackground);

            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text)));

        } else if (themeIndex == 1){
            Drawable cardBackground = getActivity().getResources().getDrawable(R.drawable.card_rounded_corner_white);
            mainCardView.setBackground(cardBackground);

            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_title_white)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));
            previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popup_text_white)));

        }

        // Animate progress
        new Thread(new Runnable() {

            @Override
            public void run() {
                // score is a shared field, so the count continues from its current value, which is
                // 0 in a fragment that has not shown a popup before.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentView.setText(shownScore + "%");
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // The previous rate is read before this game's saves land, as in the other two popups.
        int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (displayedPreviousRate < previousRate) {
                    displayedPreviousRate++;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownDisplayedPreviousRate);
                            previousPercentView.setText(shownDisplayedPreviousRate + "%");
                        }
                    });
                    try { Thread.sleep(0); } catch (InterruptedException ie) { ie.printStackTrace(); }
                }
            }
        }).start();

        //popup menu screen to be unable to close
        dialog.setCancelable(false);
        // The dialog can only be closed through continue or exit.
        dialog.show();

        //pressing continue button
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.tekrardeneme);
                // Saves tekrardeneme, then broadcasts and dismisses.
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        //pressing exit button
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //defining feedback to exit
                feedbackText = getResources().getString(R.string.tekrardeneme);
                saveFeedbackText();
                sendResultBroadcast();
                dialog.dismiss();

                // Exit finishes the hosting activity after dismissing the dialog.
                getActivity().finish();;
            }
        });
    }

    /**
     * The function animates a mismatch reset between two buttons.
     *
     * @param leftButton, The left button that needs to be animated.
     * @param rightButton, The "rightButton" parameter is a button object that represents the button on the right side of a user interface. It is used as the target button for the mismatch animation.
     */
    private void animateMismatchReset(Button leftButton, Button rightButton) {

        //Create circular reveal animation
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        //use touched "X" and "Y" coordinates to be our start point
        Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, radius);
        // Both reveals start at touchX/touchY, the point inside the button tapped last, and grow
        // from 0 to the left button's diagonal. For a 600×329 px button that is about 684 px,
        // larger than either button, so each reveal covers its whole button.
        Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, radius);

        //Define their duration and add listener
        leftButtonAnimator.setDuration(400);
        // Both animators last 400 ms, so the two end callbacks run at about the same time.
        rightButtonAnimator.setDuration(400);

        //start point
        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            // The red tint is applied when each reveal starts, so the circle grows in the mismatch
            // colour.
            @Override
            public void onAnimationStart(Animator animation) {
                //coloring
                if (themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newRed)));
                } else if (themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_red)));
                }
            }

            // The tint goes back to newBlue in both themes, and only the left selection is cleared
            // here; the right animator clears its own.
            @Override
            public void onAnimationEnd(Animator animation) {
                //return color to normal
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                //Reset selected buttons
                selectedLeftButton = null;
                //Allow user input
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Mirrors the left listener for the right button, and it also re-enables input when it
        // ends.
        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //coloring
                if (themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newRed)));
                } else if (themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_red)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //return color to normal
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                //Reset selected buttons
                selectedRightButton = null;
                //Allow user input
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both animators start together, and input stays blocked until their end callbacks run.
        leftButtonAnimator.start();
        rightButtonAnimator.start();

    }

    /**
     * The function animates a match success for two buttons when a player matches them correctly.
     *
     * @param leftButton, The left button that needs to be animated. It is a button object that represents the button on the left side of the screen.
     * @param rightButton, The right button that needs to be animated.
     */
    private void animateMatchSuccess(Button leftButton, Button rightButton) {
        //Create circular reveal animation
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        //use touched "X" and "Y" coordinates to be our start point
        Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        // Same geometry as the mismatch reveal: a circle around the last touch point growing to
        // the left button's diagonal.
        Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);

        //Define their duration and add listener
        leftButtonAnimator.setDuration(400);
        // The 400 ms reveal runs before the 300 ms slide-out that its end callback starts.
        rightButtonAnimator.setDuration(400);

        //start point
        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            // The green tint is applied as the reveal begins.
            @Override
            public void onAnimationStart(Animator animation) {
                //coloring
                if (themeIndex == 0){
                    // Theme 0 uses newDarkPastelGreen, and theme 1 uses almandin_yesil.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newDarkPastelGreen)));
                } else if (themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almandin_yesil)));
                }
            }

            // Only the left animator's end moves the game on, so slideOutSelectedButtons runs once
            // per match; it still finds both selection fields set because input is blocked.
            @Override
            public void onAnimationEnd(Animator animation) {
                //start method of slide out event
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //add second listener to create circular reveal animation to right button
        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //coloring
                if (themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newDarkPastelGreen)));
                } else if (themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almandin_yesil)));
                }
            }

            // The right animator's end does nothing, so a match cannot start a second slide-out.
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

        // Both reveals start together; the left one's end callback hands over to the slide-out.
        leftButtonAnimator.start();
        rightButtonAnimator.start();

    }

    /**
     * OnClickListener for the right buttons, handling the logic for selecting and deselecting buttons and checking for matches.
     *
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // A right-column tap either changes the right selection or, when a left button is already
        // selected, completes a pair.
        public void onClick(View view) {

            // Taps during a reveal or slide-out are ignored, which keeps the selection fields
            // fixed while animations use them.
            if (!inputEnabled) {
                return;
            }

            // With no left button selected, this tap only selects: tapping another right button
            // moves the highlight to it, and the previous one goes back to newBlue.
            if (selectedLeftButton == null) {

                // With a themeIndex other than 0 or 1, neither branch runs and the tap selects
                // nothing.
                if (themeIndex == 0){
                    if (selectedRightButton != null) {
                        //Deselect the previously selected button
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                    }
                    //Select the new button
                    selectedRightButton = (Button) view;
                    // Theme 0 highlights the selected button with the colour "what".
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.what)));
                } else if (themeIndex == 1){
                    if (selectedRightButton != null) {
                        //Deselect the previously selected button
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                    }
                    //Select the new button
                    selectedRightButton = (Button) view;
                    // Theme 1 highlights the selected button with theme_cyan.
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_cyan)));
                }

            } else {

                // Reaching here means a left button is selected and, by the rules of the two
                // listeners, no right button is, so this tap completes the pair.
                selectedRightButton = (Button) view;
                // The tags are compared with ==; matching means both buttons were tagged from the
                // same pair.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    //Deactivate buttons and add test number count (right answer)
                    inputEnabled = false;

                    //Circular reveal animation to matched buttons
                    animateMatchSuccess(selectedLeftButton, selectedRightButton);

                    // The count is updated right away, well before the 400 ms animation ends and
                    // slideOutSelectedButtons may read it for the final score.
                    correctCount = correctCount + 1;
                } else {
                    //Deactivate buttons and add test number count (wrong answer)
                    inputEnabled = false;

                    //Circular reveal back animation to mismatched buttons
                    animateMismatchReset(selectedLeftButton, selectedRightButton);

                    // A mismatch counts as an attempt and lowers netScore and successRate, but the
                    // pair stays on the board.
                    wrongCount = wrongCount + 1;
                }
                // A running value that the game-over branch computes again before choosing a
                // popup.
                netScore = correctCount - wrongCount;
            }
        }
    };

    /**
     * OnClickListener for the left buttons, handling the logic for matching the right and left buttons.
     *
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        // Mirror of rightClickListener for the left column.
        public void onClick(View view) {

            // Ignored while an animation owns the current selection.
            if (!inputEnabled) {
                return;
            }

            // With no right button selected, the tap only moves the left highlight.
            if (selectedRightButton == null) {

                if (themeIndex == 0){
                    if (selectedLeftButton != null) {
                        //Deselect the previously selected button
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                    }
                    //Select the new button
                    selectedLeftButton = (Button) view;
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.what)));

                } else if (themeIndex == 1){
                    if (selectedLeftButton != null) {
                        //Deselect the previously selected button
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.newBlue)));
                    }
                    //Select the new button
                    selectedLeftButton = (Button) view;
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_cyan)));
                }

            } else {

                // Reaching here means a right button is already selected, so this left tap
                // completes the pair.
                selectedLeftButton = (Button) view;
                // Same tag comparison as in the right listener, with the columns swapped.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    //Deactivate buttons and add test number count (right answer)
                    inputEnabled = false;

                    //Circular reveal animation to matched buttons
                    animateMatchSuccess(selectedLeftButton, selectedRightButton);

                    // Counted at the tap, before the reveal finishes.
                    correctCount = correctCount + 1;
                } else {
                    //Deactivate buttons and add test number count (wrong answer)
                    inputEnabled = false;

                    //Circular reveal animation to mismatched buttons
                    animateMismatchReset(selectedLeftButton, selectedRightButton);

                    // Wrong attempts also count toward totalAttempts at game end.
                    wrongCount = wrongCount + 1;
                }
                // Updated the same way as in the right listener.
                netScore = correctCount - wrongCount;

            }
        }
    };

    /**
     * Sends the result as a broadcast
     */
    private void sendResultBroadcast() {
        // Only receivers registered with LocalBroadcastManager for this action string in the same
        // app receive it.
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder4");
        // The extra is always the string "1", whichever popup sent it.
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger4", "1");
        // getContext() must be non-null here, which holds while the fragment is attached, as it is
        // when its dialog buttons are pressed.
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * saving progress bar's score parameter
     */
    private void saveScore() {
        // commit() writes synchronously, and this runs on the UI thread once for every counting
        // step.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti4", Context.MODE_PRIVATE).edit();
        // Overwritten on every step, so it ends at the final counted score.
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri4", score);
        editor.commit();
    }

    /**
     * saving progress bar's just previous result score
     */
    private void savePreviousRate() {
        // Stores this game's score under the key the next game reads as its previous rate.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * saving button's color value
     */
    private void saveFeedbackText() {
        // Saves whatever feedbackText holds under this key, replacing the value from any earlier
        // game.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri4", feedbackText);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment system adds the returned view itself.
        return inflater.inflate(R.layout.fragment_matching, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass, so all setup happens in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment instance is kept across configuration changes. This method reassigns the
        // lists and builds new buttons, but it does not reset correctCount, wrongCount,
        // matchedCount or score.
        setRetainInstance(true);

        //-------------------------------------------------------
        //Finding containers
        leftContainer = (LinearLayout) ((FragmentActivity) getContext())
                .findViewById(R.id.linear_button_left);
        // Both containers are looked up through the hosting activity's window, so they must exist
        // there by now, or the later addView calls fail.
        rightContainer = (LinearLayout) ((FragmentActivity) getContext())
                .findViewById(R.id.radio_button_right);
        //-------------------------------------------------------
        //Buttons
        // The "allPairs","leftPool" and "rightPool" lists are created here
        // They hold Catalog objects
        allPairs = new ArrayList<>();
        // The lists are created before they are filled below.
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Adding 6 pairs to the list
        allPairs.add(new Catalog("Dieser Mann. / Dieser. / Der hier. / Der da.", "Bu adam. / Bu. / Bu. / Şu.", 0));
        // The six pairs set the game length, because slideOutSelectedButtons compares matchedCount
        // with allPairs.size(); the setup loops take five items per pool, so fewer than five pairs
        // would make get(0) throw.
        allPairs.add(new Catalog("Diese Frau. / Diese. / Die hier. / Die da.", "Bu kadın. / Bu. / Bu. / Şu.", 1));
        allPairs.add(new Catalog("Dieses Kind. / Dieses. / Das hier. / Das da.", "Bu çocuk. / Bu. / Bu. / Oradaki.", 2));
        allPairs.add(new Catalog("Diese Kinder. / Diese. / Die hier. / Die da.", "Bu çocuklar. / Bu. / Bu. / Şu.", 3));
        allPairs.add(new Catalog("Dieser Junge. / Dieser. / Der hier. / Der da.", "Bu çocuk. / Bu. / Burası. / Şu.", 4));
        allPairs.add(new Catalog("Dieses Buch. / Dieses. / Das hier. / Das da.", "Bu kitap. / Bu. / Bu. / Oradaki.", 5));

        // Copying the pairs to the two ArrayLists of leftPool and rightPool
        for (Catalog data : allPairs) {
            // Both pools share the same Catalog objects as allPairs, so the left and right tags of
            // a pair come from the same object.
            leftPool.add(data);
            rightPool.add(data);
        }

        //Custom button heights and widths
        leftButtonWidth = computeLeftButtonWidth();
        // The sizes are computed before the loops because setWidth and setHeight below use them.
        rightButtonWidth = computeRightButtonWidth();
        // buttonHeight is used only for right buttons.
        buttonHeight = computeButtonHeight();

        // Shuffle leftPool
        Collections.shuffle(leftPool);
        // Adding the first five buttons to the left side.
        // Each button takes its data from the head of leftPool
        for (int i = 0; i < 5; i++) {
            // Five left buttons are taken from the head of the shuffled pool, leaving one Catalog
            // for addButtonPair.
            Button leftButton = new Button(getContext());
            // Same text source as addButtonPair uses for the left column.
            leftButton.setText(leftPool.get(0).getName());  //Catalog modelindeki getName();'den data geliyor
            leftButton.setAllCaps(false);
            // At setup, left buttons get a width but neither a height nor a minimum height.
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            //dynamic layout margin params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginSide = getResources().getInteger(R.integer.linear_vertical_margin);
            int marginTop = getResources().getInteger(R.integer.linear_top_margin);
            int marginBottom = getResources().getInteger(R.integer.linear_bottom_margin);
            // Same margin order as in addButtonPair: the side value goes to the left and bottom
            // margins.
            params.setMargins(marginSide, marginTop, marginBottom, marginSide);
            leftButton.setLayoutParams(params);

            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            // themeIndex was already set in onCreate, which runs before this method.
            if (themeIndex == 0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp));
                leftButton.setTextColor(getResources().getColor(R.color.newCamelCaseBlack));
            } else if (themeIndex == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp_white));
                leftButton.setTextColor(getResources().getColor(R.color.creamy));
            }

            //Catalog modelindeki pageNumber();'dan data geliyor
            //Assigning test number to the TAG
            leftButton.setTag(leftPool.get(0).pageNumber());
            // Every button shares these listener instances and so shares one selection state.
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            //adding the button to its container
            leftContainer.addView(leftButton);
            // After five iterations, exactly one Catalog remains in leftPool.
            leftPool.remove(0);
        }

        // The right pool is shuffled separately, so the item left over on each side is usually a
        // different pair. Example: if the left column shows A–E and the right shows A–D and F,
        // then A–D can be matched at once, while E and F wait for addButtonPair after the first
        // match.
        Collections.shuffle(rightPool);
        // Adding the first five buttons to the right side.
        // Each button takes its data from the head of rightPool

        for (int i = 0; i < 5; i++) {
            // Built like the right buttons in addButtonPair, but added at the end of the container
            // rather than the top.
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPool.get(0).url());  //Catalog modelindeki url();'dan data geliyor
            rightButton.setAllCaps(false);
            // The width comes from computeRightButtonWidth, so the right column is narrower than
            // the left.
            rightButton.setWidth(rightButtonWidth);

            //dynamic layout margin params
            LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginInt = getResources().getInteger(R.integer.linear_vertical_margin);
            int marginTop = getResources().getInteger(R.integer.linear_top_margin);
            int marginBottom = getResources().getInteger(R.integer.linear_bottom_margin);
            paramsRight.setMargins(marginInt, marginTop, marginBottom, marginInt);
            rightButton.setLayoutParams(paramsRight);

            // Right buttons get a fixed height of about a seventh of the screen height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeIndex == 0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp));
                rightButton.setTextColor(getResources().getColor(R.color.newCamelCaseBlack));
            } else if (themeIndex == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_corners_23dp_white));
                rightButton.setTextColor(getResources().getColor(R.color.creamy));
            }
            //Catalog modelindeki pageNumber();'dan data geliyor
            //Assigning test number to the TAG
            rightButton.setTag(rightPool.get(0).pageNumber());
            // Click and touch listeners are shared with the left column's logic through the
            // selection fields.
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            //adding the button to its container
            rightContainer.addView(rightButton);
            // One Catalog stays in rightPool for the later addButtonPair call.
            rightPool.remove(0);
        }

        // Called once both containers hold exactly five children, as the index arithmetic in
        // animateButtonsIn requires.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is read here because onCreate runs before onActivityCreated, so themeIndex is
        // set before any button is styled.
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The stored value defaults to 0 when nothing has been saved yet.
        themeIndex = sharedPreference.getInt("temaDegistirDeger", 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result dialog is dismissed so it does not outlive the fragment's view.
        if (resultDialog != null) {
            resultDialog.dismiss();
            // Clearing the field keeps a later call from dismissing the same dialog again.
            resultDialog = null;
        }
    }
}
