/*
 * Runs a nine-pair matching quiz in which the left column shows each pair's Turkish text, the
 * right column shows its German text, and the player taps one button on each side to pair them.
 * onActivityCreated builds the pair list, shuffles each side on its own and puts five buttons in
 * each column. The click listeners judge a pair by comparing button tags and then start the wrong
 * or correct animation; a correct pair slides out in animateRoundEnd, which refills both columns
 * from the pending lists until they run dry. After the ninth match, animateRoundEnd computes the
 * net score and success rate, shows one of three result dialogs, counts two progress bars up on
 * background threads and writes the score, the previous rate and a colour string to shared
 * preferences. The inputEnabled flag and the two selected-button fields are the shared state that
 * keeps a single judgement running at a time.
 */
package app.matching2;
import com.EvriRo.EvriRoAlmancaA2.R;

import static android.content.Context.MODE_PRIVATE;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import java.util.Iterator;
import java.util.List;
import android.graphics.Color;
import android.content.Context;

/**
 * Lifecycle order matters here: onCreate reads the theme, onCreateView inflates the layout, and
 * onActivityCreated fills the columns using that theme and the screen size.
 */
public class MatchingFragment extends Fragment {

    /**
     * Both columns are looked up in the host activity's views. New buttons are inserted at index
     * 0, and matched buttons are hidden with GONE rather than removed, so the child count of a
     * column only grows.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Holds all nine WordPair objects as a raw List, so every read casts. Its size is the match
     * count that ends the quiz.
     */
    private List allPairs;
    /**
     * Holds the pairs whose button on that side has not been created yet. Each button creation
     * reads index 0 and then removes it, and one entry leaves each list per match, so both lists
     * empty at the same time.
     */
    private List leftPending;
    private List rightPending;

    /**
     * Holds the highlighted button on each side, or null. A click on one side while the other side
     * is non-null triggers a judgement, and the animations set these back to null.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Pixel sizes taken from the display. The widths also set the slide distance, which is 1.5
     * times the button width on that button's own side.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Set to false while a pair animation runs. Both click listeners return at once while it is
     * false, so a third button can't start a judgement mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has finished. Comparing it with allPairs.size() detects
     * the end of the quiz.
     */
    private int matchedCount = 0;

    /**
     * Attempt tallies stored as Double so that the final percentage is a floating-point division.
     * Each judged pair adds 1.0 to exactly one of the two.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * Stores the last touch point in the touched button's own coordinates. The circular reveals
     * grow from this point.
     */
    private int touchX;
    private int touchY;

    /**
     * Theme value read from the "temaDegistir" preferences. Values 0 and 1 pick drawables and
     * colours; with any other value the listeners record no selection and the buttons keep their
     * default look.
     */
    int themeMode;

    CardView resultCard;
    CardView headerCard;
    CardView footerCard;
    CardView sideCard;
    CardView cornerCard;
    CardView bottomCard;

    /**
     * Integer percentage that the success bar has counted up to. saveScore and
     * savePreviousSuccessRate store this value. Nothing in this class resets it; it is only ever
     * incremented.
     */
    int score = 0;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. The counting threads post their view updates through it.
     */
    private Handler progressHandler = new Handler();
    ProgressBar successProgressBar;
    public TextView successLabelView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView totalValueView;
    TextView successPercentView;

    /**
     * Counter for the previous-rate bar. Its own background thread advances it toward the stored
     * previous rate.
     */
    int animatedPreviousRate = 0;
    private Handler previousRateHandler = new Handler();
    ProgressBar previousProgressBar;
    public TextView totalCountView;
    public TextView previousLabelView;
    TextView previousPercentView;
    /**
     * Holds correct plus wrong attempts, which is the number of judgements rather than the number
     * of pairs.
     */
    public Double totalPairs;
    /**
     * Set to correctCount / totalPairs * 100, a value from 0 to 100 that the success bar counts up
     * to.
     */
    public Double successPercent;
    /**
     * Set to correctCount minus wrongCount. Its value picks which of the three result dialogs is
     * shown.
     */
    public Double netScore;
    public TextView wrongLabelView;
    public TextView correctLabelView;
    public TextView highGradeView;
    public TextView midGradeView;
    public TextView lowGradeView;

    /**
     * Formats the tallies for display. At dialog time it is capped at two fraction digits, and
     * whole Doubles such as 11.0 print as "11".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    private Button retryButton;
    private Button exitButton;

    /**
     * Reassigned to the previous-rate preference file both when a dialog reads that file and
     * inside savePreviousSuccessRate.
     */
    SharedPreferences preferences;

    /**
     * Holds a colour string resource chosen by result band: red for the top band and orange for
     * the other two. saveColorSetting stores it when a dialog button is pressed.
     */
    String colorSetting;

    /**
     * Stores the coordinates for every event before the action switch, then logs the action.
     * Returning false leaves the event unconsumed, so the button's own click handling still runs
     * and the click listener sees coordinates from the same gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //View view is the View that was touched
            String msg = "";
            // getX and getY are relative to the touched view, which matches the view-local centre
            // that createCircularReveal expects.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            //MotionEvent reports input details from the touch screen
            //and other input controls.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                // Other actions, such as cancel, skip the log, but their coordinates were already
                // stored above.
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            return false;
        }
    };

    /**
     * Judges a pair or moves the selection in the right column. If a left button is already
     * chosen, this click completes a pair; otherwise it only moves the right highlight to the
     * clicked button.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Drops clicks while a pair animation is running, so the selected fields stay fixed
            // until the animation's listeners clear them.
            if (!inputEnabled) {
                return;
            }

            // A pending left selection means this right click is the second half of a pair.
            if (selectedLeft != null) {
                selectedRight = (Button)(view);

                // Tags hold WordPair ids, so equal tags mean the two texts belong together. For
                // example, left tag 3 with right tag 3 takes the correct path, while left 3 with
                // right 5 adds one to wrongCount.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is switched off before the 400 ms reveal starts, so clicks during it
                    // are ignored. The animation listeners switch it back on.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                }
                else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                // Updated after every judgement and recomputed again when the quiz ends.
                netScore = correctCount - wrongCount;
            }else{

                // The two theme branches differ only in the highlight colour.
                if (themeMode == 0){

                    if (selectedRight != null){

                        // Resets the previous right highlight to the background tint before the
                        // new one is tinted, so at most one right button is highlighted at a time.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorBackground))));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryRedQuiz)));
                        selectedRight = (Button) view;
                    }else{

                        // On the first right pick there is nothing to reset, so the clicked button
                        // is simply stored and tinted.
                        selectedRight = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryRedQuiz)));
                    }

                }else if (themeMode == 1){

                    if (selectedRight != null){

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorBackground))));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkBackground)));
                        selectedRight = (Button) view;
                    }else{

                        selectedRight = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkBackground)));
                    }
                }
            }
        }
    };

    /**
     * Mirrors the right listener with the sides swapped. A click here completes a pair only when a
     * right button is already selected; otherwise it moves the left highlight. Either column can
     * be tapped first.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }

            // A pending right selection means this left click completes the pair.
            if (selectedRight != null) {
                selectedLeft = (Button)(view);

                // Uses the same id comparison as the right listener, so which side is tapped first
                // does not change the result.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                }
                else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                netScore = correctCount - wrongCount;
            }else{

                // Without a right selection, only the left highlight moves, using the colour for
                // the current theme.
                if (themeMode == 0){

                    // Resets the old left highlight first so that only one left button stays
                    // tinted.
                    if (selectedLeft != null){

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorBackground))));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryRedQuiz)));
                        selectedLeft = (Button) view;
                    }else{

                        selectedLeft = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryRedQuiz)));
                    }

                }else if (themeMode == 1){

                    if (selectedLeft != null){

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorBackground))));
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkBackground)));
                        selectedLeft = (Button) view;
                    }else{

                        selectedLeft = (Button) view;
                        ((Button) view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkBackground)));
                    }
                }
            }
        }
    };
    /**
     * Keeps the last result dialog shown so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one button to the top of each column from the heads of the two pending lists and slides
     * each in from its own side over 700 ms. Both lists must be non-empty because get(0) is read
     * on each. The two new buttons usually belong to different pairs, since the lists were
     * shuffled separately.
     */
    private void addButtonPair() {
        // The left button shows the pair's Turkish text, and the right button below shows the
        // German text.
        Button lButton = new Button(getContext());
        lButton.setText(((WordPair)leftPending.get(0)).getTurkish());
        lButton.setAllCaps(false);
        lButton.setWidth(leftButtonWidth);
        // New left buttons get a 100 px minimum height, while new right buttons get the computed
        // row height.
        lButton.setMinHeight(100);
        lButton.setElegantTextHeight(true);
        lButton.setTextSize(13);

        // Each button's background and text colour follow the theme value read in onCreate.
        if (themeMode == 0){

            lButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary));
            lButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkText));
        }else if (themeMode == 1){

            lButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary_dark));
            lButton.setTextColor(getResources().getColor(R.color.colorText));
        }

        // Margins come from integer resources, the same ones used for the initial buttons.
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.setMargins(getResources().getInteger(R.integer.LMarginBottom), getResources().getInteger(R.integer.LMarginTop), getResources().getInteger(R.integer.LMarginEnd), getResources().getInteger(R.integer.LMarginBottom));
        lButton.setLayoutParams(lLayoutParams);
        lButton.setGravity(Gravity.CENTER);
        // The tag is the pair id that both click listeners compare.
        lButton.setTag(((WordPair) leftPending.get(0)).getId());
        lButton.setOnClickListener(this.leftButtonListener);
        lButton.setOnTouchListener(this.touchListener);
        // Index 0 places the button above the existing ones; matched buttons are GONE, so they
        // take up no space.
        this.leftColumn.addView(lButton, 0);
        // Starts 1.5 widths to the left and eases to 0. For example, a width of 600 starts the
        // button at -900.
        ObjectAnimator lProperty =
        ObjectAnimator.ofFloat(lButton,
                "translationX", new float[]{(float)-leftButtonWidth * 1.5F, 0.0F});
        lProperty.setInterpolator(new AccelerateDecelerateInterpolator());
        lProperty.setDuration(700);
        lProperty.start();
        // The pair is removed only after its text and tag have been read, so get(0) referred to
        // this pair throughout.
        leftPending.remove(0);

        Button rButton = new Button(getContext());
        // Uses the head of the right list, which was shuffled separately, so this is usually a
        // different pair from the left button just added.
        rButton.setText(((WordPair)rightPending.get(0)).getGerman());
        rButton.setAllCaps(false);
        rButton.setWidth(rightButtonWidth);
        rButton.setHeight(buttonHeight);

        if (themeMode == 0){

            rButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary));
            rButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkText));
        }else if (themeMode == 1){

            rButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary_dark));
            rButton.setTextColor(getResources().getColor(R.color.colorText));
        }

        LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rLayoutParams.setMargins(getResources().getInteger(R.integer.LMarginBottom), getResources().getInteger(R.integer.LMarginTop), getResources().getInteger(R.integer.LMarginEnd), getResources().getInteger(R.integer.LMarginBottom));
        rButton.setLayoutParams(rLayoutParams);
        rButton.setTextSize(13);
        // Stores the pair id as the tag, the same key as on the left buttons.
        rButton.setTag(((WordPair)rightPending.get(0)).getId());
        rButton.setOnClickListener(this.rightButtonListener);
        rButton.setOnTouchListener(this.touchListener);
        // Inserted at the top of the right column, matching the left insertion.
        this.rightColumn.addView(rButton, 0);
        // Starts 1.5 widths to the right, so it slides in from the opposite edge to the left
        // button.
        ObjectAnimator rProperty =
                ObjectAnimator.ofFloat(rButton,
                "translationX", new float[]{(float)rightButtonWidth * 1.5F, 0.0F});
        rProperty.setInterpolator(new AccelerateDecelerateInterpolator());
        rProperty.setDuration(700);
        rProperty.start();
        rightPending.remove(0);
    }

    /**
     * Divides the default display height by 7.1. On a 1080 by 2340 display this gives 2340 / 7.1 =
     * 329.6, truncated to 329 px.
     */
    private int computeRowHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        return (int)(pt.y / 7.1);
    }

    /**
     * The left width is the display width divided by 1.8; for example, 1080 / 1.8 = 600 px.
     */
    private int computeLeftWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        return (int)(pt.x / 1.8);
    }

    /**
     * The right width is the display width divided by 2.5; for example, 1080 / 2.5 = 432 px, which
     * is narrower than the left column.
     */
    private int computeRightWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        return (int)(pt.x / 2.5);
    }

    /**
     * Slides the initial buttons in from the sides with a staggered timing. Index 4 - i walks from
     * the bottom child upward, so the method needs exactly five children per column. The durations
     * run 400, 470, 540, 610 and 680 ms, so the bottom button lands first and the top button last.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // When i is 0 this reads child 4, the bottom button; when i is 4 it reads child 0, the
            // top button.
            Button nextChild = (Button)leftColumn.getChildAt(4-i);
            ObjectAnimator lProperty = ObjectAnimator.ofFloat(nextChild,
                    "translationX", new float[]{- leftButtonWidth * 1.5f, 0f});
            lProperty.setDuration(400 + (i*70));
            lProperty.setInterpolator(new AccelerateDecelerateInterpolator());
            lProperty.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button nextChild = (Button)rightColumn.getChildAt(4-i);
            ObjectAnimator rProperty = ObjectAnimator.ofFloat(nextChild,
                    "translationX", new float[]{rightButtonWidth * 1.5f, 0f});
            rProperty.setDuration(400 + (i*70));
            rProperty.setInterpolator(new AccelerateDecelerateInterpolator());
            rProperty.start();
        }

    }

    /**
     * Runs after a correct pair's reveal has finished. It slides the two selected buttons out
     * toward their own edges over 300 ms; the end listener then hides them, clears the selection,
     * re-enables input and counts the match. It needs selectedLeft and selectedRight to still be
     * set, which holds because input stays off from the judgement until this point.
     */
    private void animateRoundEnd() {

        ObjectAnimator lProperty =
            ObjectAnimator.ofFloat(selectedLeft, "translationX",
                new float[]{0.0F, -leftButtonWidth * 1.5F});
        ObjectAnimator rProperty =
            ObjectAnimator.ofFloat(selectedRight, "translationX",
                new float[]{0.0F, rightButtonWidth * 1.5F});

        // The set-wide duration and interpolator give both slides the same 300 ms at a constant
        // speed.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(lProperty, rProperty);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from the layout so the remaining ones close the gap,
                // while the views stay in the column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // The selection is cleared before input is re-enabled, so the next click starts a
                // fresh pair.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // The board starts with five buttons per side and four pairs pending. The first
                // four matches each call addButtonPair, which empties the lists, and five more
                // matches bring matchedCount to nine.
                matchedCount += 1;

                // While pairs are still pending, the else branch refills the board. Once the lists
                // are empty, matches five through eight change nothing more here, and only the
                // ninth opens a dialog.
                if (rightPending.size() == 0 && leftPending.size() == 0){

                    if (matchedCount == allPairs.size()){

                        // At this point correctCount equals the nine matches, so netScore is nine
                        // minus the wrong count. For example, with no wrong attempts the net is 9,
                        // the total is 9 and the rate is 100; with two wrong attempts the net is
                        // 7, the total is 11 and the rate is 9 / 11 * 100 = 81.8.
                        netScore = correctCount - wrongCount;
                        totalPairs = correctCount + wrongCount;
                        successPercent = (correctCount / totalPairs) * 100;

                        // Top band: a net score of 8 or 9, which means at most one wrong attempt.
                        // The other two bands repeat the same steps with a different layout, grade
                        // text field and colour string.
                        if (netScore >= 8){

                            LayoutInflater factory = LayoutInflater.from(getContext());
                            // Inflated with no parent and then set as the dialog content. The
                            // local name hides the field of the same name, so the field is reached
                            // through MatchingFragment.this.
                            final View highGradeView = (CardView) factory.inflate(R.layout.activity_popup_ten, null);

                            // Every view the dialog code uses is looked up in the freshly inflated
                            // card and stored in a field, replacing any earlier dialog's views.
                            resultCard = (CardView) highGradeView.findViewById(R.id.results_card);
                            headerCard = (CardView) highGradeView.findViewById(R.id.header);
                            footerCard = (CardView) highGradeView.findViewById(R.id.footer);
                            sideCard = (CardView) highGradeView.findViewById(R.id.sideBar);
                            cornerCard = (CardView) highGradeView.findViewById(R.id.corner);
                            bottomCard = (CardView) highGradeView.findViewById(R.id.bottomBox);
                            retryButton = (Button) highGradeView.findViewById(R.id.retry);
                            exitButton = (Button) highGradeView.findViewById(R.id.exit);
                            MatchingFragment.this.highGradeView = (TextView) highGradeView.findViewById(R.id.resultGoodGrade);
                            totalCountView = (TextView) highGradeView.findViewById(R.id.totalCount);
                            correctLabelView = (TextView) highGradeView.findViewById(R.id.correctCount);
                            wrongLabelView = (TextView) highGradeView.findViewById(R.id.wrongCount);
                            successLabelView = (TextView) highGradeView.findViewById(R.id.successRate);
                            previousLabelView = (TextView) highGradeView.findViewById(R.id.previousSuccessRate);
                            totalValueView = (TextView) highGradeView.findViewById(R.id.total);
                            correctCountView = (TextView) highGradeView.findViewById(R.id.correctPairs);
                            wrongCountView = (TextView) highGradeView.findViewById(R.id.wrongPairs);
                            successPercentView = (TextView) highGradeView.findViewById(R.id.percent);
                            previousPercentView = (TextView) highGradeView.findViewById(R.id.previousPercent);
                            successProgressBar = (ProgressBar) highGradeView.findViewById(R.id.percentProgressBar);
                            previousProgressBar = (ProgressBar) highGradeView.findViewById(R.id.previousPercentProgressBar);
                            // Set here, before the tallies are formatted below.
                            percentFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so that onDestroyView can dismiss it.
                            // The transparent window background leaves only the card's own shape
                            // visible.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogBoxAnimator);
                            dialog.setContentView(highGradeView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Formats Double values for display; for example, totalPairs 11.0
                            // shows as "11".
                            String NetScoreValue = percentFormat.format(totalPairs);
                            String PositiveScoreValue = percentFormat.format(correctCount);
                            String NegativeScoreValue = percentFormat.format(wrongCount);

                            totalValueView.setText(NetScoreValue);
                            correctCountView.setText(PositiveScoreValue);
                            wrongCountView.setText(NegativeScoreValue);

                            // The label texts are fixed strings set in code rather than taken from
                            // the layout.
                            totalCountView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            // Reads the theme again at this point, so a theme value stored since
                            // onCreate is applied to the dialog.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            // Theme 0 uses the light square background and black text; theme 1
                            // uses the dark background and secondary dark text colours.
                            if (themeMode == 0){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.highGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                            }else if (themeMode == 1){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background_dark);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.highGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                            }

                            // A background thread raises score by one per step until it reaches or
                            // passes successPercent, posting each step through progressHandler
                            // because views may only be changed on the thread that created them.
                            // For example, a rate of 81.8 stops at 82, because 81 is below 81.8
                            // and 82 is not; a rate of 100 stops at 100.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            // Each posted runnable shows the value its own step
                                            // reached. Every step writes the current score to
                                            // both preference files, so the last step leaves the
                                            // final value stored.
                                            public void run() {
                                                successProgressBar.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccessRate();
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

                            // Read on this thread right after the counting thread starts. The
                            // posted save steps run through the handler only after this callback
                            // returns, provided the handler shares this looper, so the value read
                            // here is the rate left by the last finished quiz, or 0 if there is
                            // none.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", MODE_PRIVATE);
                            final int previousScore = preferences.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", 0);

                            // A second counter thread animates the previous-rate bar from
                            // animatedPreviousRate up to the stored value. This bar only displays
                            // and never saves.
                            new Thread(new Runnable() {
                                public void run() {
                                    // previousScore is final and captured by the thread, so later
                                    // saves to the same key do not move this target.
                                    while (animatedPreviousRate < previousScore) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentView.setText(shownAnimatedPreviousRate + "%");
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

                            // Not cancelable, so back presses and outside taps can't close the
                            // dialog; only the two buttons below do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores the red colour string, sends the completion broadcast and
                            // closes the dialog. The fragment stays open, and nothing here resets
                            // the board or the counters.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorSetting = getResources().getString(R.string.colorPrimaryRed);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Does the same as retry, then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorSetting = getResources().getString(R.string.colorPrimaryRed);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle band: a net score from 4 to 7, which means two to five wrong
                        // attempts. For example, two wrong attempts give 9 - 2 = 7.
                        if (netScore >= 4 && netScore < 8){

                            LayoutInflater factory = LayoutInflater.from(getContext());
                            // Inflates the middle-band layout; the rest of this branch follows the
                            // top band step by step.
                            final View midGradeView = (CardView) factory.inflate(R.layout.activity_popup_twenty5, null);

                            resultCard = (CardView) midGradeView.findViewById(R.id.results_card);
                            headerCard = (CardView) midGradeView.findViewById(R.id.header);
                            footerCard = (CardView) midGradeView.findViewById(R.id.footer);
                            sideCard = (CardView) midGradeView.findViewById(R.id.sideBar);
                            cornerCard = (CardView) midGradeView.findViewById(R.id.corner);
                            bottomCard = (CardView) midGradeView.findViewById(R.id.bottomBox);
                            retryButton = (Button) midGradeView.findViewById(R.id.retry);
                            exitButton = (Button) midGradeView.findViewById(R.id.exit);
                            // Stores the grade view in the field named midGradeView, reached
                            // through MatchingFragment.this because the local view has the same
                            // name.
                            MatchingFragment.this.midGradeView = (TextView) midGradeView.findViewById(R.id.resultMidGrade);
                            totalCountView = (TextView) midGradeView.findViewById(R.id.totalCount);
                            correctLabelView = (TextView) midGradeView.findViewById(R.id.correctCount);
                            wrongLabelView = (TextView) midGradeView.findViewById(R.id.wrongCount);
                            successLabelView = (TextView) midGradeView.findViewById(R.id.successRate);
                            previousLabelView = (TextView) midGradeView.findViewById(R.id.previousSuccessRate);
                            totalValueView = (TextView) midGradeView.findViewById(R.id.total);
                            correctCountView = (TextView) midGradeView.findViewById(R.id.correctPairs);
                            wrongCountView = (TextView) midGradeView.findViewById(R.id.wrongPairs);
                            successPercentView = (TextView) midGradeView.findViewById(R.id.percent);
                            previousPercentView = (TextView) midGradeView.findViewById(R.id.previousPercent);
                            successProgressBar = (ProgressBar) midGradeView.findViewById(R.id.percentProgressBar);
                            previousProgressBar = (ProgressBar) midGradeView.findViewById(R.id.previousPercentProgressBar);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogBoxAnimator);
                            dialog.setContentView(midGradeView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String NetScoreValue = percentFormat.format(totalPairs);
                            String PositiveScoreValue = percentFormat.format(correctCount);
                            String NegativeScoreValue = percentFormat.format(wrongCount);

                            totalValueView.setText(NetScoreValue);
                            correctCountView.setText(PositiveScoreValue);
                            wrongCountView.setText(NegativeScoreValue);

                            totalCountView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            // The theme is re-read for this dialog in the same way as in the top
                            // band.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.midGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                            }else if (themeMode == 1){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background_dark);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.midGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                            }

                            // Runs the same counting thread as the top band, driving this dialog's
                            // success bar and saving at each step.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                successProgressBar.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccessRate();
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

                            // Reads the previous rate before any of this branch's posted saves
                            // run, so it is the value from the last finished quiz.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", MODE_PRIVATE);
                            final int previousScore = preferences.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPreviousRate < previousScore) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentView.setText(shownAnimatedPreviousRate + "%");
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

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The middle band stores the orange colour string instead of
                                    // red.
                                    colorSetting = getResources().getString(R.string.colorPrimaryOrange);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Exit also stores orange, broadcasts, dismisses the dialog
                                    // and finishes the activity.
                                    colorSetting = getResources().getString(R.string.colorPrimaryOrange);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low band: a net score below 4, which means six or more wrong attempts.
                        // For example, six wrong attempts give 9 - 6 = 3.
                        if (netScore < 4){

                            LayoutInflater factory = LayoutInflater.from(getContext());
                            // Inflates the low-band layout; the remaining steps match the other
                            // two bands.
                            final View lowGradeView = (CardView) factory.inflate(R.layout.activity_popup_zero, null);

                            resultCard = (CardView) lowGradeView.findViewById(R.id.results_card);
                            headerCard = (CardView) lowGradeView.findViewById(R.id.header);
                            footerCard = (CardView) lowGradeView.findViewById(R.id.footer);
                            sideCard = (CardView) lowGradeView.findViewById(R.id.sideBar);
                            cornerCard = (CardView) lowGradeView.findViewById(R.id.corner);
                            bottomCard = (CardView) lowGradeView.findViewById(R.id.bottomBox);
                            retryButton = (Button) lowGradeView.findViewById(R.id.retry);
                            exitButton = (Button) lowGradeView.findViewById(R.id.exit);
                            // Stores the grade view in the lowGradeView field, reached through
                            // MatchingFragment.this because the local name hides it.
                            MatchingFragment.this.lowGradeView = (TextView) lowGradeView.findViewById(R.id.resultLowGrade);
                            totalCountView = (TextView) lowGradeView.findViewById(R.id.totalCount);
                            correctLabelView = (TextView) lowGradeView.findViewById(R.id.correctCount);
                            wrongLabelView = (TextView) lowGradeView.findViewById(R.id.wrongCount);
                            successLabelView = (TextView) lowGradeView.findViewById(R.id.successRate);
                            previousLabelView = (TextView) lowGradeView.findViewById(R.id.previousSuccessRate);
                            totalValueView = (TextView) lowGradeView.findViewById(R.id.total);
                            correctCountView = (TextView) lowGradeView.findViewById(R.id.correctPairs);
                            wrongCountView = (TextView) lowGradeView.findViewById(R.id.wrongPairs);
                            successPercentView = (TextView) lowGradeView.findViewById(R.id.percent);
                            previousPercentView = (TextView) lowGradeView.findViewById(R.id.previousPercent);
                            successProgressBar = (ProgressBar) lowGradeView.findViewById(R.id.percentProgressBar);
                            previousProgressBar = (ProgressBar) lowGradeView.findViewById(R.id.previousPercentProgressBar);
                            percentFormat.setMaximumFractionDigits(2);
                            // Also tracked in resultDialog so that onDestroyView can close it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogBoxAnimator);
                            dialog.setContentView(lowGradeView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String NetScoreValue = percentFormat.format(totalPairs);
                            String PositiveScoreValue = percentFormat.format(correctCount);
                            String NegativeScoreValue = percentFormat.format(wrongCount);

                            totalValueView.setText(NetScoreValue);
                            correctCountView.setText(PositiveScoreValue);
                            wrongCountView.setText(NegativeScoreValue);

                            totalCountView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.lowGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextBlack)));
                            }else if (themeMode == 1){

                                Drawable backgroundNegative = getActivity().getResources().getDrawable(R.drawable.square_background_dark);

                                resultCard.setBackground(backgroundNegative);
                                MatchingFragment.this.lowGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText)));
                                totalCountView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryDarkText2)));
                            }

                            // Counts score up to the success rate and saves at each step, as in
                            // the other bands.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                successProgressBar.setProgress(shownScore);
                                                successPercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousSuccessRate();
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

                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", MODE_PRIVATE);
                            final int previousScore = preferences.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", 0);

                            // Counts the previous-rate bar up to the value read just above.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPreviousRate < previousScore) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentView.setText(shownAnimatedPreviousRate + "%");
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

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low band uses the orange colour string, the same as the
                                    // middle band.
                                    colorSetting = getResources().getString(R.string.colorPrimaryOrange);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorSetting = getResources().getString(R.string.colorPrimaryOrange);

                                    saveColorSetting();

                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    // Finishing the activity after dismissing the dialog closes
                                    // the quiz screen.
                                    getActivity().finish();
                                }
                            });
                        }

                    }
                }else{

                    // Adds one new button per column after each match while pairs are still
                    // pending.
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
     * Reveals a red tint on both buttons as a circle growing from the touch point over 400 ms,
     * then restores the background tint. Each animator's end listener clears its own side's
     * selection and sets inputEnabled back to true, so the player can pick a new pair.
     */
    private void animateWrongPair(final Button left, final Button right) {
        // The radius is the diagonal of the left button. For example, a 600 by 329 button gives
        // about 684 px, which covers that button from any start point inside it.
        float max = (float) Math.hypot(left.getWidth(), left.getHeight());
        // touchX and touchY come from the last touched button, so on the other button the circle
        // starts at the same local offset.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, max);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, max);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        // The listeners change the tint at the start and restore it at the end, so the red shows
        // only for the length of the reveal.
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // The tint is applied when the reveal starts, so the new colour spreads out with
                // the circle.
                if (themeMode == 0){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorPrimaryRed))));
                }else if (themeMode == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorSecondaryRed))));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the neutral background tint so the button looks unselected again.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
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

        // The right button's listener does the same as the left one's for its own side.
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorPrimaryRed))));
                }else if (themeMode == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorSecondaryRed))));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the right side's tint and selection independently of the left side.
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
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
     * Uses the same reveal as the wrong case, but in green, and the buttons keep their tint. Only
     * the left animator's end listener continues the flow by calling animateRoundEnd. Both
     * animators start together with equal durations, and inputEnabled stays false until the
     * slide-out in animateRoundEnd ends.
     */
    private void animateCorrectPair(final Button left, final Button right) {
        float max = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, max);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, max);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        // The left animator drives the next step; its start listener sets the green tint.
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorPrimaryGreen))));
                }else if (themeMode == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorSecondaryGreen))));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands the still-selected pair to the slide-out, which hides them and advances
                // the board.
                animateRoundEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The right animator only sets the green tint; its end listener does nothing.
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorPrimaryGreen))));
                }else if (themeMode == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor((R.color.colorSecondaryGreen))));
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

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends a local in-process broadcast with a fixed action and the string extra "1". Only
     * receivers registered through LocalBroadcastManager for this action receive it. Both dialog
     * buttons call this before dismissing.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite12EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score field to the score preference file. commit writes synchronously on
     * the calling thread, which here is the handler's thread, once per counting step.
     */
    private void saveScore(){
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri5", score);
        editor.commit();
    }

    /**
     * Overwrites the stored previous rate with the current score, so the next finished quiz shows
     * this quiz's final rate on its previous-rate bar.
     */
    private void savePreviousSuccessRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", score);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", MODE_PRIVATE);
        int previousRate;
        previousRate = preferences.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani5", score);
    }

    /**
     * Stores colorSetting under its own file and key. Both dialog buttons set colorSetting just
     * before calling this.
     */
    private void saveColorSetting(){
        SharedPreferences settings = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri5", colorSetting);
        editor.commit();
    }

    /**
     * Adds nothing beyond the base class; board setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

    }

    /**
     * Builds the board once the host activity exists. The columns are found through the activity,
     * so its content must already contain both layouts, and getContext must be a FragmentActivity
     * for the cast to succeed.
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.leftLayoutMatch);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.rightLayoutMatch);

        // Fresh lists on each call, so the board starts with all nine pairs pending.
        allPairs = new ArrayList();
        leftPending = new ArrayList();
        rightPending = new ArrayList();

        // Ids 0 to 8 are unique and become the button tags, so each pair can be matched only by
        // its own two buttons.
        allPairs.add(new WordPair("Die Briefe werden zur Post gebracht.", "Mektuplar postalanır.", 0));
        allPairs.add(new WordPair("Der Absender wird auf den Briefumschlag geschrieben.", "Gönderici zarfın üzerine yazılır.", 1));
        allPairs.add(new WordPair("Der Kuchen wird heute gebacken.", "Kek bugün pişirilecek.", 2));
        allPairs.add(new WordPair("Die Postkarte wird am Vormittag geschickt.", "Kartpostal öğleden önce gönderilecek.", 3));
        allPairs.add(new WordPair("Die Spaghetti wird um 14 Uhr gekocht.", "Spagetti saat 14'te pişecek.", 4));
        allPairs.add(new WordPair("Die Getränke werden getrunken.", "İçecekler içilecek.", 5));
        allPairs.add(new WordPair("Die Freunde von Martin werden am Nachmittag eingeladen.", "Martin'in arkadaşları öğleden sonra davet edilir.", 6));
        allPairs.add(new WordPair("Der Sänger wird geliebt.", "Şarkıcı sevilir.", 7));
        allPairs.add(new WordPair("Die Blumen werden unserer Oma gegeben.", "Çiçekler büyükannemize verilir.", 8));

        // Both pending lists hold the same nine objects, but removing an entry from one list
        // leaves the other unchanged.
        for (Iterator i = allPairs.iterator(); i.hasNext(); ) {
            WordPair pair = (WordPair) i.next();
            leftPending.add(pair);
            rightPending.add(pair);
        }

        // The sizes must be set before any button is built, because the loops and the slide
        // animations read them.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        // Construct the left column
        Collections.shuffle(leftPending);
        // Takes the first five entries of the shuffled left list; the other four wait for
        // addButtonPair. Because the right list is shuffled separately, a left button's partner
        // may still be pending. For example, the left column can show pair 2 while pair 2's German
        // text is one of the four held back.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((WordPair)leftPending.get(0)).getTurkish());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams LlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LlayoutParams.setMargins(getResources().getInteger(R.integer.LMarginBottom), getResources().getInteger(R.integer.LMarginTop), getResources().getInteger(R.integer.LMarginEnd), getResources().getInteger(R.integer.LMarginBottom));
            leftButton.setLayoutParams(LlayoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            if (themeMode == 0){

                leftButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary));
                leftButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkText));
            }else if (themeMode == 1){

                leftButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary_dark));
                leftButton.setTextColor(getResources().getColor(R.color.colorText));
            }

            // The tag is set before the pair is removed, while get(0) still refers to it.
            leftButton.setTag(((WordPair)leftPending.get(0)).getId());
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(this.touchListener);
            // addView with no index appends, so the first pair taken ends up at the top of the
            // column.
            leftColumn.addView(leftButton);
            leftPending.remove(0);
        }


        // Construct the right column
        Collections.shuffle(rightPending);
        // Builds five right buttons from the separately shuffled right list, in the same way as
        // the left column.
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((WordPair)rightPending.get(0)).getGerman());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams RlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RlayoutParams.setMargins(getResources().getInteger(R.integer.LMarginBottom), getResources().getInteger(R.integer.LMarginTop), getResources().getInteger(R.integer.LMarginEnd), getResources().getInteger(R.integer.LMarginBottom));
            rightButton.setLayoutParams(RlayoutParams);
            // Right buttons get the computed row height, while left buttons here size to their
            // text.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeMode == 0){

                rightButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary));
                rightButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkText));
            }else if (themeMode == 1){

                rightButton.setBackground(getResources().getDrawable(R.drawable.button_style_primary_dark));
                rightButton.setTextColor(getResources().getColor(R.color.colorText));
            }

            rightButton.setTag(((WordPair) rightPending.get(0)).getId());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(this.touchListener);
            rightColumn.addView(rightButton);
            // After both loops each pending list holds four pairs, which animateRoundEnd feeds in
            // one at a time.
            rightPending.remove(0);
        }



        // Runs last, once both columns hold the five children that animateButtonsIn indexes.
        animateButtonsIn();
    }

    /**
     * Reads the stored theme before any view is built, so every button created later uses the
     * matching drawable and colours. A missing value counts as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = preferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the layout; the columns are filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.a2_2_unite12_eslestirme_testi, container, false);
    }

    /**
     * Dismisses a result dialog that is still open so that it does not outlive the fragment's
     * view, then drops the reference.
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
