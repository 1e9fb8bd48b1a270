/*
 * Runs a two-column matching test in which five German sentences appear shuffled on the left and
 * their passive-voice versions appear shuffled on the right, and the user picks one button on each
 * side. onActivityCreated builds both columns from MatchItem pairs and slides them in. The click
 * listeners keep one selection per side; once both sides are chosen, they compare the buttons'
 * tags, count a correct or wrong attempt and start a reveal animation. A correct pair slides off
 * screen. When every item is matched, the counts pick one of three result dialogs, which animate
 * the success rate, save it to shared preferences and report completion by local broadcast.
 */
package app.lesson.matching;
import com.EvriRo.EvriRoAlmancaA2.R;

import static android.content.Context.MODE_PRIVATE;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lifecycle order matters here. onCreate reads the theme mode, onCreateView inflates the empty
 * layout, and onActivityCreated fills the two columns. Every button built later relies on
 * themeMode already being set.
 */
public class MatchingTestFragment extends Fragment {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Every MatchItem of the test. Its size is the number of correct matches needed before a
     * result dialog can appear.
     */
    private List items;
    /**
     * Items not yet turned into buttons. Setup and addButtonPair always read index 0 and then
     * remove it. The end-of-test check needs both pools to be empty.
     */
    private List leftPool;
    private List rightPool;
    /**
     * Last touch position, measured relative to the button that was touched. touchListener writes
     * it on each touch event, before the click is delivered, and both reveal animations use it as
     * the circle centre.
     */
    private int touchX;
    private int touchY;
    /**
     * The current pick on each side, or null. A click on one side while the other side is set
     * starts a match attempt. The wrong-match callbacks and the round-out callback set these back
     * to null.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Pixel widths taken from the display size in onActivityCreated. They are also the base of
     * every slide distance, which is 1.5 times the width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Percentage of correct attempts, set only when the test ends. The counting thread raises
     * points until it reaches this value.
     */
    public Double targetPercent;
    /**
     * Set to false as soon as a match attempt starts, so clicks in both columns are ignored until
     * an animation callback sets it back to true.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs that have left the screen. It is raised only in the round-out callback, never
     * on a wrong attempt.
     */
    private int matchedCount = 0;
    /**
     * Correct minus wrong attempts. It picks the result dialog: 4 or more, 2 up to below 4, or
     * below 2.
     */
    public Double scoreDifference;
    public Double totalAttempts;
    ProgressBar percentBar;
    TextView percentText;
    ProgressBar previousPercentBar;
    TextView previousPercentText;
    public TextView resultTitleA;
    public TextView resultTitleB;
    public TextView resultTitleC;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    TextView totalText;
    TextView correctText;
    TextView wrongText;
    CardView resultCard;
    SharedPreferences prefs;
    CardView statsCardA;
    CardView statsCardB;
    CardView statsCardC;
    CardView statsCardD;
    CardView statsCardE;
    private Button continueButton;
    private Button finishButton;
    String selectedColor;
    int themeMode;
    /**
     * Step counter that runs from 0 toward targetPercent in the result thread. Its current value
     * is what savePoints and savePreviousAccuracy store.
     */
    int points = 0;
    /**
     * Step counter for the previous-rate bar. It runs up to the value read from preferences when
     * the dialog opens.
     */
    int previousProgress = 0;
    /**
     * Handlers created along with the fragment. The background counting threads post each bar
     * update through them instead of touching the views directly.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * These are Doubles, so correctCount / totalAttempts divides in floating point and yields
     * fractions such as 5 / 6.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Locale-dependent number formatter. Each dialog caps it at two fraction digits before
     * formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Only records and logs the touch. Every branch returns false, so the button still handles the
     * event and its click listener runs. The click fires on finger lift, so touchX and touchY hold
     * the lift position on the button clicked second.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String touchedAction = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedAction = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchedAction = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    touchedAction = "touched up";
                    break;
                // Actions other than down, move and up, such as cancel, return at once without
                // logging and leave the stored coordinates as updated above.
                default:
                    return false;
            }
            Log.i("BoardFragment", touchedAction);
            return false;
        }
    };

    /**
     * Handles a click on a right-column button. If a left button is already picked, it scores the
     * pair. Otherwise it only moves the right-side highlight.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Ignores clicks while a match animation is running. Otherwise a second attempt could
            // start before the selection fields are cleared.
            if (!inputEnabled) return;
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // Each button's tag is set from its MatchItem's id, and the same item feeds one
                // button in each column. Equal tags therefore mean the left and right texts belong
                // to the same item.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is disabled before the animation starts and re-enabled only by the
                    // animation callbacks. This keeps selectedLeft and selectedRight stable while
                    // those callbacks still use them.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                }
                else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                // Updated after every attempt. For example, 3 correct and 1 wrong give 2.0.
                scoreDifference= (correctCount - wrongCount);
            }
            else {
                // No left pick yet, so this click only changes the right selection. The previous
                // right pick, if any, goes back to light grey and the new one gets the theme's
                // highlight. With a themeMode other than 0 or 1, nothing is tinted and
                // selectedRight keeps its old value.
                if(themeMode == 0) {
                    if (selectedRight != null) {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaLight2)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaLight2)));
                    }
                }

                else{
                    if(themeMode == 1) {
                        if (selectedRight != null) {

                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaDark2)));
                            selectedRight = (Button) v;
                        } else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaDark2)));
                        }
                    }
                }
            }

        }
    };

    /**
     * Mirror of the right-column listener with the sides swapped. A left click completes an
     * attempt when a right button is already picked; otherwise it only moves the left highlight.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            // A right button is already picked, so this click completes the pair and is scored at
            // once.
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                }
                else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                scoreDifference= (correctCount - wrongCount);
            }
            else {
                // No right pick yet, so this click only changes the left selection. The old left
                // pick goes back to light grey, and themeMode values other than 0 or 1 change
                // nothing.
                if(themeMode == 0) {
                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaLight2)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaLight2)));
                    }
                }

                else{
                    if(themeMode == 1) {
                        if (selectedLeft != null) {

                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaDark2)));
                            selectedLeft = (Button) v;
                        } else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.magnoliaDark2)));
                        }
                    }
                }
            }

        }
    };
    private Dialog resultDialog;

    // It is used to add a pair of left/right button with animation after the completion of a round
    private void addButtonPair() {
        // Builds one new button per side from the head of each pool, styled like the initial
        // buttons. Each is inserted at the top of its column and slid in from beyond the screen
        // edge, and the used item is then removed. Both pools must be non-empty, or get(0) throws.
        Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((MatchItem)leftPool.get(0)).getLeftText());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);

        if(themeMode == 0){
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_light));
            newLeftButton.setTextColor(getResources().getColor(R.color.eerieBlackLight3));
        }

        else{

            if(themeMode == 1){
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_dark));
                newLeftButton.setTextColor(getResources().getColor(R.color.eerieBlackDark3));
            }
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources, so spacing can be tuned per configuration without
        // changing this code.
        layoutParams1.setMargins(getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.sevenMinus),getResources().getInteger(R.integer.FromOneHundredToZero),getResources().getInteger(R.integer.five));
        newLeftButton.setLayoutParams(layoutParams1);
        newLeftButton.setGravity(Gravity.CENTER);
        // The tag must come from the same item as the text so the click listeners can compare left
        // and right ids.
        newLeftButton.setTag(((MatchItem)leftPool.get(0)).getId());
        newLeftButton.setOnClickListener(leftButtonListener);
        newLeftButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the buttons still on
        // screen.
        leftColumn.addView(newLeftButton, 0);
        // Starts 1.5 button widths to the left of its resting place. With a width of 600 it starts
        // at -900 px, fully off the left edge, and glides to 0 over 700 ms.
        ObjectAnimator animForLeftButton = ObjectAnimator.ofFloat(newLeftButton, "translationX", -1.5f * leftButtonWidth, 0);
        animForLeftButton.setInterpolator(new AccelerateDecelerateInterpolator());
        animForLeftButton.setDuration(700);
        animForLeftButton.start();
        // Removed only after both text and tag were read, so pool index 0 is always the next
        // unused item.
        leftPool.remove(0);

        Button newRightButton = new Button(getContext());
        newRightButton.setText(((MatchItem)rightPool.get(0)).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed computed height, while left buttons only get a minimum
        // height of 100.
        newRightButton.setHeight(buttonHeight);

        if(themeMode == 0){
            newRightButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_light));
            newRightButton.setTextColor(getResources().getColor(R.color.eerieBlackLight3));
        }

        else{

            if(themeMode == 1){
                newRightButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_dark));
                newRightButton.setTextColor(getResources().getColor(R.color.eerieBlackDark3));
            }
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.sevenMinus),getResources().getInteger(R.integer.FromOneHundredToZero),getResources().getInteger(R.integer.five));
        newRightButton.setLayoutParams(layoutParams2);
        newRightButton.setTextSize(13);
        newRightButton.setTag(((MatchItem)rightPool.get(0)).getId());
        newRightButton.setOnClickListener(rightButtonListener);
        newRightButton.setOnTouchListener(touchListener);
        rightColumn.addView(newRightButton, 0);
        // Mirrors the left slide from the right side, starting 1.5 right-button widths to the
        // right. A 432 px button starts at +648.
        ObjectAnimator animForRightButton = ObjectAnimator.ofFloat(newRightButton, "translationX", 1.5f * rightButtonWidth, 0);
        animForRightButton.setInterpolator(new AccelerateDecelerateInterpolator());
        animForRightButton.setDuration(700);
        animForRightButton.start();
        rightPool.remove(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It looks up the two columns through the
     * activity, which works because this fragment's layout is attached by then. It then fills the
     * item list and pools, sizes the buttons from the display, creates five buttons per column and
     * starts the slide-in.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column1);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column2);
        // Fresh lists on every call, so the board is rebuilt from scratch. The counters, however,
        // are fields that keep their values.
        items = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // Each item pairs a sentence with its passive-voice version under a unique id from 0 to 4.
        // Both buttons made from one item share that id as their tag.
        items.add(new MatchItem("Meine Tochter macht die Hausaufgaben.","Die Hausaufgaben werden von meiner Tochter gemacht.", 0));
        items.add(new MatchItem("Die Rechnung bezahlt meine Firma.", "Die Rechnung wird von meiner Firma bezahlt.", 1));
        items.add(new MatchItem("Maria macht die Tür zu.", "Die Tür wird von Maria zugemacht.", 2));
        items.add(new MatchItem("Die Mädchen bereiten das Frühstück vor.", "Das Frühstück wird von den Mädchen vorbereitet.", 3));
        items.add(new MatchItem("Mein Vater leert den Mülleimer aus.", "Der Mülleimer wird von meinem Vater ausgeleert.", 4));
        // The same item objects go into both pools. Each pool is then consumed independently, so
        // each item ends up with exactly one left button and one right button.
        for (MatchItem item : (List<MatchItem>) items) {
            leftPool.add(item);
            rightPool.add(item);
        }
        // Sizes must be known before any button is created, because setWidth and setHeight use
        // them.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        // Create left column buttons in random order.
        Collections.shuffle(leftPool);
        // Takes exactly five items. The pool must hold at least five, or get(0) throws
        // IndexOutOfBoundsException.
        for (int i=0; i<5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((MatchItem)leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.sevenMinus),getResources().getInteger(R.integer.FromOneHundredToZero),getResources().getInteger(R.integer.five));
            leftButton.setLayoutParams(layoutParams2);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            if(themeMode == 0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_light));
                leftButton.setTextColor(getResources().getColor(R.color.eerieBlackLight3));
            }

            else{

                if(themeMode == 1){
                    leftButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_dark));
                    leftButton.setTextColor(getResources().getColor(R.color.eerieBlackDark3));
                }
            }
            leftButton.setTag(((MatchItem)leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended at the end, so the top-to-bottom order in the column equals the shuffled
            // pool order.
            leftColumn.addView(leftButton);

            leftPool.remove(0);
        }
        // Create right column buttons in random order.
        Collections.shuffle(rightPool);
        // Same as the left loop with right texts, and with the fixed computed height instead of
        // gravity and a minimum height.
        for (int i=0; i<5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((MatchItem)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(getResources().getInteger(R.integer.five), getResources().getInteger(R.integer.sevenMinus),getResources().getInteger(R.integer.FromOneHundredToZero),getResources().getInteger(R.integer.five));
            rightButton.setLayoutParams(layoutParams3);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if(themeMode == 0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_light));
                rightButton.setTextColor(getResources().getColor(R.color.eerieBlackLight3));
            }

            else{

                if(themeMode == 1){
                    rightButton.setBackground(getResources().getDrawable(R.drawable.book_button_shape_dark));
                    rightButton.setTextColor(getResources().getColor(R.color.eerieBlackDark3));
                }
            }
            rightButton.setTag(((MatchItem)rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }
        // Runs after all ten buttons exist, because it indexes the columns' children directly.
        animateButtonsIn();
    }
    /**
     * Right-button height is the display height from getSize divided by 7.10. A 1920 px display
     * gives 270.4, truncated to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        return (int) (sizePoint.y / 7.10);
    }

    /**
     * Left buttons are the display width divided by 1.8. A 1080 px display gives 600 px, wider
     * than the right buttons because the left texts are the shorter sentences.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        return (int) (sizePoint.x / 1.8);
    }

    /**
     * Right buttons are the display width divided by 2.5. A 1080 px display gives 432 px.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);
        return (int) (sizePoint.x / 2.5);
    }

    /**
     * Slides every button in from beyond its screen edge. Children are visited from index 4 down
     * to 0, so the bottom button gets the shortest run of 400 ms and the top one gets 4 × 70 + 400
     * = 680 ms. The fixed 4 requires each column to hold exactly five children.
     */
    private void animateButtonsIn() {
        for (int i=0; i<leftColumn.getChildCount(); i++) {
            Button leftButton = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator leftButtonsAnims = ObjectAnimator.ofFloat(leftButton,"translationX", -1.5f * leftButtonWidth, 0);
            leftButtonsAnims.setDuration(i * 70 + 400);
            leftButtonsAnims.setInterpolator(new AccelerateDecelerateInterpolator());
            leftButtonsAnims.start();
        }
        for (int i=0; i<rightColumn.getChildCount(); i++) {
            Button rightButton = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator rightButtonsAnims = ObjectAnimator.ofFloat(rightButton,"translationX", 1.5f * rightButtonWidth, 0);
            rightButtonsAnims.setDuration(i * 70 + 400);
            rightButtonsAnims.setInterpolator(new AccelerateDecelerateInterpolator());
            rightButtonsAnims.start();
        }
    }

    // Matched items go off the left and right edges of the screen.
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void animateRoundOut() {
        // Reads the selection fields rather than taking parameters, so they must still hold the
        // matched pair. animateCorrectMatch calls this before anything clears them.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeft,"translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, 1.5f * rightButtonWidth);
        // Both buttons move together for 300 ms at constant speed, the left one off the left edge
        // and the right one off the right edge.
        AnimatorSet allAnims = new AnimatorSet();
        allAnims.playTogether(leftAnim, rightAnim);
        allAnims.setInterpolator(new LinearInterpolator());
        allAnims.setDuration(300);
        allAnims.addListener(new Animator.AnimatorListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // It is used to determine whether the user has completed all the exercises after the completion of a round.
            // Add new pairs to the leftColumn and rightColumn or show the result.
            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than INVISIBLE removes the buttons from layout, so the remaining
                // buttons close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Selection is cleared and input re-enabled only after the pair has left. No click
                // can land on a departing button meanwhile, because input was disabled throughout.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                matchedCount++;

                // Results need both pools to be empty and matchedCount to equal the item count. If
                // the pools are empty but fewer items are matched, nothing happens and the user
                // keeps matching. If either pool still holds items, a new pair is added instead.
                if (rightPool.size() == 0  && leftPool.size() == 0) {
                    if (matchedCount == items.size()) {
                        // For example, 5 correct and 1 wrong give a difference of 4 and a total of
                        // 6, so targetPercent is 5 / 6 × 100 ≈ 83.33.
                        scoreDifference= (correctCount - wrongCount);
                        totalAttempts = (correctCount + wrongCount);
                        targetPercent = ((correctCount / totalAttempts) * 100);

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens. With five items, 1 wrong gives 4 (high), 2 or
                        // 3 wrong give 3 or 2 (mid), and 4 or more wrong give below 2 (low).
                        if (scoreDifference >= 4) {
                            showHighScoreDialog();
                        }
                        if (scoreDifference >= 2 && scoreDifference < 4) {
                            showMidScoreDialog();
                        }
                        if (scoreDifference < 2) {
                            showLowScoreDialog();
                        }
                    }
                }

                else {
                    addButtonPair();
                }
            }

            // Shows the result when correct minus wrong matches is at least 4.
            private void showHighScoreDialog() {
                // Inflates with no parent because the view becomes the dialog's content. The views
                // found inside are stored in fields that the posted runnables read later.
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView v = (CardView) li.inflate(R.layout.matching_test_results_a,null);
                resultCard = v.findViewById(R.id.one);
                statsCardA = v.findViewById(R.id.I_button);
                statsCardB = v.findViewById(R.id.II_button);
                statsCardC = v.findViewById(R.id.III_button);
                statsCardD = v.findViewById(R.id.IV_button);
                statsCardE = v.findViewById(R.id.V_button);
                continueButton = v.findViewById(R.id.continueButtonId);
                finishButton = v.findViewById(R.id.finishNothingLaterButtonId);
                resultTitleA = v.findViewById(R.id.resultTitleA);
                totalLabel = v.findViewById(R.id.totalChoiceLabel);
                correctLabel = v.findViewById(R.id.rightChoiceLabel);
                wrongLabel = v.findViewById(R.id.wrongChoiceLabel);
                accuracyLabel = v.findViewById(R.id.currentSuccessRateLabel);
                previousAccuracyLabel = v.findViewById(R.id.previousSuccessRateLabel);
                totalText = v.findViewById(R.id.totalChoiceText);
                correctText = v.findViewById(R.id.rightChoiceText);
                wrongText = v.findViewById(R.id.wrongChoiceText);
                percentText = v.findViewById(R.id.currentSuccessRateText);
                previousPercentText = v.findViewById(R.id.previousSuccessRateText);
                percentBar = v.findViewById(R.id.currentSuccessRateProgressBar);
                previousPercentBar = v.findViewById(R.id.previousSuccessRateProgressBar);

                // The counts are whole numbers, so a count of 6.0 is shown as "6" rather than
                // "6.0".
                percentFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog so onDestroyView can dismiss it if the fragment's view goes
                // away while it is open.
                Dialog nagDialog = resultDialog = new Dialog(getContext(),
                        R.style.FullscreenDialogTheme);
                nagDialog.setContentView(v);
                // A transparent window background means only the card's own drawable is visible,
                // with no window colour around it.
                nagDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalAttempt = percentFormat.format(totalAttempts);
                String formattedCorrectAttempt = percentFormat.format(correctCount);
                String formattedWrongAttempt = percentFormat.format(wrongCount);

                // Text for result page
                totalText.setText(formattedTotalAttempt);
                correctText.setText(formattedCorrectAttempt);
                wrongText.setText(formattedWrongAttempt);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences(
                        "temaDegistir", MODE_PRIVATE);

                // Reading variable value
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                // 0 selects the light styling and 1 the dark styling. Any other value leaves the
                // layout's default colours and background.
                if(themeMode == 0) {
                    Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_light);
                    resultCard.setBackground(blueDrawable);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                }

                else{

                    if(themeMode == 1){
                        Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_dark);
                        resultCard.setBackground(blueDrawable);
                        resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark2)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                    }
                }
                // Counts points up by one on a background thread and posts each value to uiHandler
                // for display. With targetPercent 83.33, the loop stops at 84, the first count not
                // below it. Each posted step also saves the current points field, so after the
                // last step both stored values hold the final count.
                new Thread(new Runnable() {
                    public void run() {
                        while (points < targetPercent) {
                            points += 1;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownPoints);
                                    percentText.setText(shownPoints + "%");
                                    savePoints();
                                    savePreviousAccuracy();
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read in the same callback that has just queued the saves, before any of them run
                // on the handler. It therefore gets the rate stored by the last finished test, or
                // 0 the first time.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4", MODE_PRIVATE);
                int previousPercentage = (prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",0));

                // Animates the previous-rate bar the same way, from previousProgress up to the
                // stored value. A stored 60 gives 60 posted steps.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousPercentage) {
                            previousProgress+= 1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Back presses and outside touches cannot close the dialog, so it ends only
                // through the two buttons below.
                nagDialog.setCancelable(false);
                nagDialog.show();
                // Saves the color, sends the result and closes the dialog.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high-score dialog saves darkgreenLight, while the mid and low
                        // dialogs save darkgreenLightAlt.
                        selectedColor = getResources().getString(R.string.darkgreenLight);
                        saveSelectedColor();
                        // The broadcast is sent before the dialog closes, so listeners are
                        // notified whichever button is used.
                        broadcastResult();
                        nagDialog.dismiss();
                    }
                });

                // Same as continue, then also closes the activity.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.darkgreenLight);
                        saveSelectedColor();
                        broadcastResult();
                        nagDialog.dismiss();
                        // Also ends the host activity, which leaves the lesson instead of
                        // returning to the board.
                        getActivity().finish();

                    }

                });
            }

            // Shows the result when correct minus wrong matches is at least 2 but lower than 4.
            @SuppressLint("SetTextI18n")
            private void showMidScoreDialog() {
                // Same steps as the high-score dialog, but with the matching_test_results_b layout
                // and the resultTitleB view. The card background uses the same drawables as that
                // dialog.
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView v = (CardView) li.inflate(R.layout.matching_test_results_b,null);
                resultCard = v.findViewById(R.id.one);
                statsCardA = v.findViewById(R.id.I_button);
                statsCardB = v.findViewById(R.id.II_button);
                statsCardC = v.findViewById(R.id.III_button);
                statsCardD = v.findViewById(R.id.IV_button);
                statsCardE = v.findViewById(R.id.V_button);
                continueButton = v.findViewById(R.id.continueButtonId);
                finishButton = v.findViewById(R.id.finishNothingLaterButtonId);
                resultTitleB = v.findViewById(R.id.resultTitleB);
                totalLabel = v.findViewById(R.id.totalChoiceLabel);
                correctLabel = v.findViewById(R.id.rightChoiceLabel);
                wrongLabel = v.findViewById(R.id.wrongChoiceLabel);
                accuracyLabel = v.findViewById(R.id.currentSuccessRateLabel);
                previousAccuracyLabel = v.findViewById(R.id.previousSuccessRateLabel);
                totalText = v.findViewById(R.id.totalChoiceText);
                correctText = v.findViewById(R.id.rightChoiceText);
                wrongText = v.findViewById(R.id.wrongChoiceText);
                percentText = v.findViewById(R.id.currentSuccessRateText);
                previousPercentText = v.findViewById(R.id.previousSuccessRateText);
                percentBar = v.findViewById(R.id.currentSuccessRateProgressBar);
                previousPercentBar = v.findViewById(R.id.previousSuccessRateProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog for the same reason as in the high-score dialog, so
                // onDestroyView can close it.
                Dialog nagDialog = resultDialog = new Dialog(getContext(),
                        R.style.FullscreenDialogTheme);
                nagDialog.setContentView(v);
                nagDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalAttempt = percentFormat.format(totalAttempts);
                String formattedCorrectAttempt = percentFormat.format(correctCount);
                String formattedWrongAttempt = percentFormat.format(wrongCount);

                // Text for result page
                totalText.setText(formattedTotalAttempt);
                correctText.setText(formattedCorrectAttempt);
                wrongText.setText(formattedWrongAttempt);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences(
                        "temaDegistir", MODE_PRIVATE);

                // Reading variable value
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if(themeMode == 0) {
                    Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_light);
                    resultCard.setBackground(blueDrawable);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                }

                else{

                    if(themeMode == 1){
                        Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_dark);
                        resultCard.setBackground(blueDrawable);
                        resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark2)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                    }
                }

                // Same counting thread as in the high-score dialog. For 5 correct and 2 wrong,
                // targetPercent is 5 / 7 × 100 ≈ 71.43, and the bar stops at 72.
                new Thread(new Runnable() {
                    public void run() {
                        while (points < targetPercent) {
                            points += 1;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownPoints);
                                    percentText.setText(shownPoints + "%");
                                    savePoints();
                                    savePreviousAccuracy();
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read before any queued save runs, so it shows the previous test's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4", MODE_PRIVATE);
                int previousPercentage = (prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",0));

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousPercentage) {
                            previousProgress+= 1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();


                nagDialog.setCancelable(false);
                nagDialog.show();
                // Saves the color, sends the result and closes the dialog.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog saves darkgreenLightAlt instead of the high-score colour.
                        selectedColor = getResources().getString(R.string.darkgreenLightAlt);
                        saveSelectedColor();
                        broadcastResult();

                        nagDialog.dismiss();
                    }

                });

                // Same as continue, then also closes the activity.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.darkgreenLightAlt);
                        saveSelectedColor();
                        broadcastResult();
                        nagDialog.dismiss();
                        getActivity().finish();

                    }

                });
            }

            // Shows the result when correct minus wrong matches is lower than 2.
            @SuppressLint("SetTextI18n")
            private void showLowScoreDialog() {
                // Same steps as the mid-score dialog, but with the matching_test_results_c layout
                // and the resultTitleC view. It also saves darkgreenLightAlt from both buttons.
                LayoutInflater li = LayoutInflater.from(getContext());
                CardView v = (CardView) li.inflate(R.layout.matching_test_results_c,null);
                resultCard = v.findViewById(R.id.one);
                statsCardA = v.findViewById(R.id.I_button);
                statsCardB = v.findViewById(R.id.II_button);
                statsCardC = v.findViewById(R.id.III_button);
                statsCardD = v.findViewById(R.id.IV_button);
                statsCardE = v.findViewById(R.id.V_button);
                continueButton = v.findViewById(R.id.continueButtonId);
                finishButton = v.findViewById(R.id.finishNothingLaterButtonId);
                resultTitleC = v.findViewById(R.id.resultTitleC);
                totalLabel = v.findViewById(R.id.totalChoiceLabel);
                correctLabel = v.findViewById(R.id.rightChoiceLabel);
                wrongLabel = v.findViewById(R.id.wrongChoiceLabel);
                accuracyLabel = v.findViewById(R.id.currentSuccessRateLabel);
                previousAccuracyLabel = v.findViewById(R.id.previousSuccessRateLabel);
                totalText = v.findViewById(R.id.totalChoiceText);
                correctText = v.findViewById(R.id.rightChoiceText);
                wrongText = v.findViewById(R.id.wrongChoiceText);
                percentText = v.findViewById(R.id.currentSuccessRateText);
                previousPercentText = v.findViewById(R.id.previousSuccessRateText);
                percentBar = v.findViewById(R.id.currentSuccessRateProgressBar);
                previousPercentBar = v.findViewById(R.id.previousSuccessRateProgressBar);

                percentFormat.setMaximumFractionDigits(2);

                Dialog nagDialog = resultDialog = new Dialog(getContext(),
                        R.style.FullscreenDialogTheme);
                nagDialog.setContentView(v);
                nagDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalAttempt = percentFormat.format(totalAttempts);
                String formattedCorrectAttempt = percentFormat.format(correctCount);
                String formattedWrongAttempt = percentFormat.format(wrongCount);

                // Text for result page
                totalText.setText(formattedTotalAttempt);
                correctText.setText(formattedCorrectAttempt);
                wrongText.setText(formattedWrongAttempt);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences(
                        "temaDegistir", MODE_PRIVATE);

                // Reading variable value
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if(themeMode == 0) {
                    Drawable orangeDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_light);
                    resultCard.setBackground(orangeDrawable);
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenLight)));
                }

                else{

                    if(themeMode == 1){
                        Drawable orangeDrawable = getActivity().getResources().getDrawable(R.drawable.matching_result_a_dark);
                        resultCard.setBackground(orangeDrawable);
                        resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark2)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkgreenDark)));
                    }
                }
                // Same counting thread. For 5 correct and 4 wrong, targetPercent is 5 / 9 × 100 ≈
                // 55.56, and the bar stops at 56.
                new Thread(new Runnable() {
                    public void run() {
                        while (points < targetPercent) {
                            points += 1;
                            final int shownPoints = points;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownPoints);
                                    percentText.setText(shownPoints + "%");
                                    savePoints();
                                    savePreviousAccuracy();
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read before any queued save runs, as in the other dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4", MODE_PRIVATE);
                int previousPercentage = (prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",0));

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousPercentage) {
                            previousProgress+= 1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownPreviousProgress);
                                    previousPercentText.setText(shownPreviousProgress + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            }

                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                nagDialog.setCancelable(false);
                nagDialog.show();
                // Saves the color, sends the result and closes the dialog.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.darkgreenLightAlt);
                        saveSelectedColor();
                        broadcastResult();
                        nagDialog.dismiss();
                    }

                });

                // Same as continue, then also closes the activity.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.darkgreenLightAlt);
                        saveSelectedColor();
                        broadcastResult();
                        nagDialog.dismiss();
                        getActivity().finish();

                    }

                });
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        allAnims.start();
    }

    // Marks both buttons as wrong, then resets their tint and clears the selection.
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // Both reveals use one radius, the diagonal of the left button: a 600 × 270 button gives
        // about 658 px. They centre on the last touch point, which was measured on the button
        // clicked second, so on the other button the circle may start away from its centre.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);


        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        // Turns the left button red for the theme as the reveal begins. The animation end resets
        // it.
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                else{

                    if(themeMode == 1){
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red2)));
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to light grey, the same tint the listeners use for an unselected button,
                // and drops this side's selection.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                selectedLeft = null;
                // Both animators set inputEnabled back to true when they end. They run for the
                // same 400 ms, so input returns once both sides are reset.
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
                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                else{

                    if(themeMode == 1){
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red2)));
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same reset for the right side, so after a wrong attempt neither side is
                // selected.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));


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
     * Turns both buttons green for the theme during a 400 ms reveal. Only the left animator's end
     * calls animateRoundOut, so the exit runs once per match while the selection fields still hold
     * this pair. Input stays disabled until that exit finishes.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                else{

                    if(themeMode == 1){
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2)));
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateRoundOut();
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
                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                else{

                    if(themeMode == 1){
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2)));
                    }
                }
            }

            // Left empty because the left animator's end already drives the exit for both buttons.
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
     * Sends an in-process local broadcast with a fixed action and a fixed extra of "1". The value
     * does not depend on the score, so receivers learn only that the test was completed.
     */
    private void broadcastResult() {
        Intent intent = new Intent(
                "almancaA2_2Unite12EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Stores the current points field as this test's score. commit writes synchronously, and the
     * method runs on every posted counting step.
     */
    private void savePoints() {

        SharedPreferences pref1 = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTesti4",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();

        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri4",
                points);
        editor.commit();
    }

    /**
     * Overwrites the key the dialogs read as the previous success rate with the current points, so
     * the next run's dialog shows this run's final rate. The prefs field ends up pointing at that
     * same file.
     */
    private void savePreviousAccuracy() {

        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",
                MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",
                points);
        editor.commit();

        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani4",
                MODE_PRIVATE);
    }

    /**
     * Stores selectedColor under a fixed key. The result buttons set selectedColor from a string
     * resource just before calling this.
     */
    private void saveSelectedColor() {

        SharedPreferences colorPreferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiRenkKaydet4",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = colorPreferences.edit();

        editor.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri4",
                selectedColor);
        editor.commit();
    }

    /**
     * Reads the theme mode once, before any button is built. 0 means light and 1 means dark; any
     * other value leaves widget defaults. The result dialogs read the mode again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "temaDegistir", MODE_PRIVATE);

        // Reading variable value
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates with attachToRoot set to false because the fragment manager adds the view to the
     * container. The columns inside are looked up later, in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.matching_test, container, false);

        return view;
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, so the dialog
     * window does not outlive the fragment's view. Setting resultDialog to null makes a later call
     * skip this step.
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
