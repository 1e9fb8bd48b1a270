/*
 * Runs a pairing quiz in which six fixed question and answer entries are shuffled into two columns
 * of buttons, five per column, with the sixth pair held back until the first correct pair leaves.
 * Tapping one button on each side makes an attempt, and the buttons' tags decide whether they
 * belong together. A circular reveal then tints the pair green or red, and a correct pair slides
 * out while the next held-back pair slides in. When all six pairs are gone, the
 * correct-minus-wrong difference picks one of three result dialogs, whose two percentage bars
 * count up on worker threads through handlers while the rate is saved to shared preferences.
 */
package app.entry.fourth;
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

/**
 * Matching test: buttons of the first row have to be paired with the fitting buttons of the second row.
 */
public class MatchingFragment extends Fragment {

    /**
     * The two column containers taken from the activity's view tree. Every question button goes
     * into firstRow and every answer button into secondRow; buttons added after the opening five
     * go in at index 0.
     */
    private LinearLayout firstRow, secondRow;
    /**
     * Raw lists of FourthEntry. allItems keeps all six entries for the final count check.
     * leftItems and rightItems are queues of entries not yet shown, each consumed from index 0.
     * They shrink in step, so both reach zero when the same pair is added.
     */
    private List allItems, leftItems, rightItems;

    /**
     * Gate for both click listeners. It is cleared as soon as a pair is judged and set again only
     * when the red reveal ends or the green pair has slid out, so no further tap is handled while
     * an attempt is animating.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs that have finished sliding out, so it rises only after a correct match. The
     * game ends when it equals allItems.size(), which is six here.
     */
    private int matchedPairs = 0;

    /**
     * Last touch position reported by touchListener, in the coordinates of the view that was
     * touched. The reveal animations use it as the circle's centre on both buttons of a pair,
     * including the button that was not the last one touched.
     */
    private int touchX, touchY;

    /**
     * The pending taps, at most one button per side. A pair is judged only when one side is tapped
     * while the other side is non-null, and both return to null after the match has played out.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Pixel sizes derived from the display size once in onActivityCreated and reused for every
     * button and every slide distance. On a display reporting 1080 by 1920 they come to 600, 432
     * and 270.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * Views of whichever result dialog was inflated last. Each result branch reassigns them, and
     * mainCard is the only card that gets restyled.
     */
    CardView mainCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard;
    /**
     * resultHeadlineOne, Two and Three come from the high, middle and low result layouts, so only
     * one of them is set in a given game.
     */
    public TextView resultHeadlineOne, resultHeadlineTwo, resultHeadlineThree;
    public TextView totalCountLabel, correctCountLabel, wrongCountLabel, successRateLabel, previousRateLabel;
    /**
     * Value views of the result dialog. Three of them show counts formatted by percentFormat, and
     * two show percentages updated step by step from the handlers.
     */
    TextView totalCountView, correctCountView, wrongCountView, successPercentView, previousRatePercentView;
    ProgressBar successProgressBar, previousRateProgressBar;
    private Button retryButton, exitButton;
    /**
     * Counters driving the two bars. They start at zero and are advanced on worker threads.
     * successProgress is also the value that each save writes.
     */
    int successProgress = 0, previousRateProgress = 0;
    /**
     * Handlers built with the no-argument constructor bind to the looper of the thread that
     * creates the fragment. Runnables posted to them from the worker threads therefore touch the
     * views on that thread.
     */
    private Handler successHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * Score values kept as boxed Double. totalCount and successRate stay null until the game ends,
     * while scoreDifference is refreshed after every judged attempt.
     */
    public Double totalCount;
    public Double correctCount = 0.0, wrongCount = 0.0, successRate, scoreDifference;

    /**
     * Formatter for the three counts. Its fraction digits are capped at two just before use, and a
     * whole count such as 6.0 prints as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Handle on the previous-rate preferences file. It is reassigned on every read and save of
     * that file.
     */
    SharedPreferences prefs;

    /**
     * String resource value written by saveSelectedColor when a result dialog is closed. The high
     * branch uses one resource and the other two branches use another.
     */
    String selectedColor;
    /**
     * Theme choice read from shared preferences. Only 0 and 1 get their own drawables and colors;
     * any other value leaves buttons with the platform look.
     */
    int themeIndex;
    /**
     * The dialog shown last, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Reads the theme before any view is built, because onActivityCreated styles every button from
     * themeIndex. A missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the layout. All buttons are created later in onActivityCreated, once the rows
     * can be found in the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_4a2_u19_6, container, false);
        return view;
    }

    /**
     * Builds the game: fills the entry lists, measures button sizes, creates five buttons per row
     * from the shuffled queues and animates them in. It must run after the activity's layout holds
     * both row views and before any tap, because the click listeners read the lists and sizes set
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters, lists and selection fields, when the
        // host activity is re-created.
        setRetainInstance(true);

        // The rows are looked up through the FragmentActivity's view hierarchy, not in the view
        // returned by onCreateView. They must be present there by the time this method runs.
        firstRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.firstrow);
        secondRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.secondrow);

        // Raw ArrayLists, so each read casts the element to FourthEntry.
        allItems = new ArrayList();
        leftItems = new ArrayList();
        rightItems = new ArrayList();

        // Each entry carries a key, a value and a distinct number from 0 to 5. That number becomes
        // the button tag that decides whether a question and an answer belong together.
        allItems.add(new FourthEntry("Welchem Mann geh\u00f6rt das Buch?", "Diesem Mann. / Diesem. / Dem hier. / Dem da.", 0));
        allItems.add(new FourthEntry("Welcher Frau geh\u00f6rt der Stuhl?", "Dieser Frau. / Dieser. / Der hier. / Der da.", 1));
        allItems.add(new FourthEntry("Welchem Kind geh\u00f6rt das T-Shirt?", "Diesem Kind. / Diesem. / Dem hier. / Dem da.", 2));
        allItems.add(new FourthEntry("Welchen Kindern geh\u00f6ren die Taschen?", "Diesen Kindern. / Diesen. / Diesen hier. / Diesen da.", 3));
        allItems.add(new FourthEntry("Welchem Jungen geh\u00f6rt die Gitarre?", "Diesem Jungen. / Diesem. / Dem hier. / Dem da.", 4));
        allItems.add(new FourthEntry("Mit welchem Auto bist du gekommen?", "Mit diesem Auto. / Mit diesem.", 5));

        // The same entry object goes into both queues. The question button and its answer button
        // therefore get the same tag, even after the two queues are shuffled separately.
        for (FourthEntry entry : (List<FourthEntry>)allItems) {

            leftItems.add(entry);
            rightItems.add(entry);

        }

        // Sizes are computed once here. addPairButtons reuses them later, so every button in a row
        // has the same width.
        leftButtonWidth = computeButtonWidth();
        rightButtonWidth = computeSmallButtonWidth();
        buttonHeight = computeButtonHeight();

        /**
         *  We will shuffle the questions so that the game does not continue always the same way
         */
        Collections.shuffle(leftItems);
        // Five passes, each reading and then removing index 0, show the first five shuffled
        // questions. One of the six entries stays in leftItems for addPairButtons.
        for (int i = 0; i < 5; i++) {

            Button btn = new Button(getContext());
            // The question text comes from getKey, and the answer buttons below use getValue of
            // the same entries.
            btn.setText(((FourthEntry)leftItems.get(0)).getKey());
            btn.setAllCaps(false);
            // Question buttons get a fixed width but no fixed height, so long questions can wrap
            // onto more lines. Answer buttons also get buttonHeight.
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);

            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are raw integer resources passed as pixels. The same four values are
            // used for every button in both rows.
            margins.setMargins(
                    getResources().getInteger(R.integer.cardview_default_margin)
                    , getResources().getInteger(R.integer.cardview_default_margin1)
                    , getResources().getInteger(R.integer.cardview_default_margin2)
                    , getResources().getInteger(R.integer.cardview_default_margin)
            );
            btn.setLayoutParams(margins);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);
            // These are two separate ifs rather than if-else. For a themeIndex outside 0 and 1
            // neither runs, and the button keeps the platform background and text color.
            if(themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.buttons_earth));
                btn.setTextColor(getResources().getColor(R.color.colorBrushedWood));
            }
            if(themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.buttons_water));
                btn.setTextColor(getResources().getColor(R.color.deep_blue));
            }

            // The tag holds the entry's number. The click listeners compare the tags of the two
            // selected buttons to judge a pair.
            btn.setTag(((FourthEntry)leftItems.get(0)).getCount());
            btn.setOnClickListener(leftClickListener);

            // The touch listener only records the position and returns false, so the click
            // listener still receives the tap.
            btn.setOnTouchListener(touchListener);
            firstRow.addView(btn);

            // Removing the head makes index 0 the next unshown entry for the following pass.
            leftItems.remove(0);

        }

        // Shuffled on its own, so the answers appear in a different order from the questions. As
        // with the questions, five are shown and one is held back.
        Collections.shuffle(rightItems);
        // Same scheme as the question loop, but with answer text, the narrower width and a fixed
        // height.
        for (int j = 0; j < 5; j++) {

            Button btn = new Button(getContext());
            btn.setText(((FourthEntry)rightItems.get(0)).getValue());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            margins.setMargins(
                    getResources().getInteger(R.integer.cardview_default_margin)
                    , getResources().getInteger(R.integer.cardview_default_margin1)
                    , getResources().getInteger(R.integer.cardview_default_margin2)
                    , getResources().getInteger(R.integer.cardview_default_margin)
            );
            btn.setLayoutParams(margins);
            // Fixes the height in pixels to about a seventh of the display height, e.g. 270 px on
            // a 1920 px tall display.
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);
            if(themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.buttons_earth));
                btn.setTextColor(getResources().getColor(R.color.colorBrushedWood));
            }
            if(themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.buttons_water));
                btn.setTextColor(getResources().getColor(R.color.deep_blue));
            }

            btn.setTag(((FourthEntry)rightItems.get(0)).getCount());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            secondRow.addView(btn);

            rightItems.remove(0);

        }

        // Runs after both loops, because animateRowsIn reads the children each row holds by now.
        animateRowsIn();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Shared by every button in both rows. It stores the touch point for the reveal animations and
     * logs the MotionEvent action codes 0, 1 and 2, which are down, up and move. Other actions
     * return early without logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){

        public boolean onTouch(View v, MotionEvent event) {

            // Coordinates are relative to the touched button and truncated to int. They are
            // overwritten on every event, so the last event before the click, normally the up,
            // sets the reveal centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message;
            switch(event.getAction()){
                case 0:
                    message = "touched down";
                    break;
                case 1:
                    message = "touched up";
                    break;
                case 2:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment",message);
            // Returning false leaves the event unconsumed, so the button's own handling, including
            // the click, still happens.
            return false;
        }
    };

    /**
     * Handles taps on question buttons. If an answer is already picked, the tapped question
     * completes an attempt; otherwise it becomes the pending question and is highlighted.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Taps are ignored while a judged pair is still animating.
            if (!inputEnabled) {
                return;
            }

            // An answer is pending, so this tap completes the pair.
            if (selectedRight != null) {

                selectedLeft = (Button)v;

                // A correct pair is one whose tags match here, and both tags were set from the
                // entries' getCount. Both tapped buttons are handed to the animation methods,
                // which clear the selections later.
                if (selectedRight.getTag() == selectedLeft.getTag()) {

                    inputEnabled = false;
                    showCorrectMatch(selectedLeft, selectedRight);
                    // The count rises before the animation runs, so scoreDifference below already
                    // includes this attempt.
                    correctCount += 1;

                }
                else {

                    inputEnabled = false;
                    showWrongMatch(selectedLeft, selectedRight);
                    wrongCount +=1;
                }
                // Recomputed after each attempt. The end of the game computes it once more before
                // choosing a dialog.
                scoreDifference = correctCount - wrongCount;
            }
            else {
                // No answer is pending, so this tap only changes which question is pending. A
                // previously pending question is set back to the transparent tint first, so at
                // most one question is highlighted. Tapping the same button again just tints it
                // again.
                if(themeIndex == 0){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEarth)));
                        selectedLeft = (Button)v;
                    } else {
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEarth)));
                    }
                }
                // The water theme repeats the same steps with its own highlight color.
                if(themeIndex == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWater)));
                        selectedLeft = (Button)v;
                    } else {
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWater)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for answer buttons. With a question pending, the tap completes
     * an attempt; otherwise it moves the answer highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // A question is pending, so this answer completes the pair and updates the same
            // counters as the question listener.
            if (selectedLeft != null) {

                selectedRight = (Button)v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;
                    showCorrectMatch(selectedLeft, selectedRight);
                    // Each attempt adds exactly one to either correctCount or wrongCount, so their
                    // sum is the number of attempts shown at the end.
                    correctCount += 1;

                }
                else {

                    inputEnabled = false;
                    showWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else {
                // No question is pending. The previous answer highlight, if any, is reset before
                // the new one is tinted.
                if(themeIndex == 0){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEarth)));
                        selectedRight = (Button)v;
                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorEarth)));
                    }
                }
                if(themeIndex == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWater)));
                        selectedRight = (Button)v;
                    } else {
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWater)));
                    }
                }
            }
        }

    };

    /**
     * Slides the opening buttons in from off-screen, questions from the left and answers from the
     * right, each ending at translation 0.
     */
    private void animateRowsIn() {

        for (int i = 0; i < firstRow.getChildCount(); i++) {

            // The index 4 - i walks each row from the last child up, which matches the five
            // children present at this point. Durations grow by 70 ms per step, so the bottom
            // button takes 400 ms and the top one 680 ms and arrives last.
            Button btn = (Button)firstRow.getChildAt(4 - i);
            ObjectAnimator a = ObjectAnimator.ofFloat(btn, "translationX",
                    -(float)leftButtonWidth * 1.5f, 0);
            a.setDuration(400 + i * 70);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }

        for (int j = 0; j < secondRow.getChildCount(); j++) {

            Button btn = (Button)secondRow.getChildAt(4 - j);
            ObjectAnimator a = ObjectAnimator.ofFloat(btn, "translationX",
                    (float)rightButtonWidth * 1.5f, 0);
            a.setDuration(400 + j * 70);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
    }
    // send questions to column in turn
    private void addPairButtons() {
        // Adds the next held-back question and answer at the top of their rows and slides them in
        // over 700 ms. Both queues must still hold an entry, since index 0 is read from each. The
        // caller comes here only when the queues are not both empty, and the queues shrink
        // together.
        Button leftBtn = new Button(getContext());
        leftBtn.setText(((FourthEntry)leftItems.get(0)).getKey());
        leftBtn.setAllCaps(false);
        leftBtn.setWidth(leftButtonWidth);
        // Uses a minimum height of 100 pixels instead of a fixed height. The opening question
        // buttons set neither.
        leftBtn.setMinHeight(100);
        leftBtn.setElegantTextHeight(true);
        leftBtn.setTextSize(13);
        if(themeIndex == 0){
            leftBtn.setBackground(getResources().getDrawable(R.drawable.buttons_earth));
            leftBtn.setTextColor(getResources().getColor(R.color.colorBrushedWood));
        }
        if(themeIndex == 1){
            leftBtn.setBackground(getResources().getDrawable(R.drawable.buttons_water));
            leftBtn.setTextColor(getResources().getColor(R.color.deep_blue));
        }


        LinearLayout.LayoutParams marginLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        marginLeft.setMargins(
                getResources().getInteger(R.integer.cardview_default_margin)
                , getResources().getInteger(R.integer.cardview_default_margin1)
                , getResources().getInteger(R.integer.cardview_default_margin2)
                , getResources().getInteger(R.integer.cardview_default_margin)
        );
        leftBtn.setLayoutParams(marginLeft);

        leftBtn.setGravity(Gravity.CENTER);

        // Same tag scheme as the opening buttons, so this question can be matched with its answer
        // whichever row position each ends up in.
        leftBtn.setTag(((FourthEntry)leftItems.get(0)).getCount());
        leftBtn.setOnClickListener(leftClickListener);
        leftBtn.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the remaining ones. Matched buttons stay in the row as
        // GONE views, so they take no space.
        firstRow.addView(leftBtn, 0);

        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftBtn, "translationX",
                -(float)leftButtonWidth * 1.5f, 0);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();
        // The entry is removed only after the button was built from it, leaving the queue one
        // shorter. The right queue loses its head the same way below.
        leftItems.remove(0);
        // send the questions to the columns one by one
        Button rightBtn = new Button(getContext());
        rightBtn.setText(((FourthEntry)rightItems.get(0)).getValue());
        rightBtn.setAllCaps(false);
        rightBtn.setWidth(rightButtonWidth);
        // Fixed height, as for the opening answer buttons.
        rightBtn.setHeight(buttonHeight);
        if(themeIndex == 0){
            rightBtn.setBackground(getResources().getDrawable(R.drawable.buttons_earth));
            rightBtn.setTextColor(getResources().getColor(R.color.colorBrushedWood));
        }
        if(themeIndex == 1){
            rightBtn.setBackground(getResources().getDrawable(R.drawable.buttons_water));
            rightBtn.setTextColor(getResources().getColor(R.color.deep_blue));
        }


        LinearLayout.LayoutParams marginRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        marginRight.setMargins(
                getResources().getInteger(R.integer.cardview_default_margin)
                , getResources().getInteger(R.integer.cardview_default_margin1)
                , getResources().getInteger(R.integer.cardview_default_margin2)
                , getResources().getInteger(R.integer.cardview_default_margin)
        );
        rightBtn.setLayoutParams(marginRight);

        rightBtn.setTextSize(13);

        rightBtn.setTag(((FourthEntry)rightItems.get(0)).getCount());
        rightBtn.setOnClickListener(rightClickListener);
        rightBtn.setOnTouchListener(touchListener);
        // Added at the top of the answer row, mirroring the question button.
        secondRow.addView(rightBtn, 0);

        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightBtn, "translationX",
                (float)rightButtonWidth * 1.5f, 0);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        rightItems.remove(0);
    }


    /**
     * Divides the display height by 7.1 and truncates, e.g. 1920 becomes 270 px. The result is
     * used as the fixed height of every answer button.
     */
    private int computeButtonHeight() {
        /**
         *  We calculate the height of the buttons on the basis of our visible screen.
         */
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.y / 7.1);
        return width;

    }

    /**
     * Divides the display width by 1.8 for the question buttons, e.g. 1080 becomes 600 px, a
     * little over half the width.
     */
    private int computeButtonWidth() {
        /**
         *  We calculate the width of the buttons we created for questions on the basis of our visible screen.
         */
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x / 1.8);
        return width;

    }

    /**
     * Divides the display width by 2.5 for the narrower answer buttons, e.g. 1080 becomes 432 px.
     */
    private int computeSmallButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x / 2.5);
        return width;

    }

    /**
     * Plays the exit of a correct pair and then advances the game. It reads selectedLeft and
     * selectedRight, which must still hold the matched buttons when it is called. The end of the
     * left green reveal starts it.
     */
    private void slideOutSelected() {

        ObjectAnimator slideLeftOut = ObjectAnimator.ofFloat(selectedLeft, "translationX",
                0, -(float)leftButtonWidth * 1.5f);
        // The answer leaves to the right while the question leaves to the left, and both move
        // together over 300 ms.
        ObjectAnimator slideRightOut = ObjectAnimator.ofFloat(selectedRight, "translationX",
                0, (float)rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideLeftOut, slideRightOut);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Hidden with GONE rather than removed, so the row closes up while the views stay
                // children of the row.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing the selection and re-enabling input only after the slide ends keeps
                // taps out until the pair is off-screen.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Incremented only here, after a correct pair has left. Below, the game ends only
                // when both queues are empty and this count has reached all six entries. While
                // entries are still queued, the else branch feeds in the next pair instead.
                matchedPairs++;

                /**
                 *  When both item lists are used up, the game may be over
                 */
                if (rightItems.size() == 0 && leftItems.size() == 0) {

                    /**
                     *  All pairs have been matched
                     */
                    if (matchedPairs == allItems.size()) {

                        // Worked example: at the end correctCount is 6, since every matched pair
                        // counted one. With two wrong attempts, scoreDifference is 4, totalCount
                        // is 8 and successRate is 6 / 8 × 100 = 75.0, which opens the middle
                        // dialog. At most one wrong attempt opens the high dialog, two or three
                        // open the middle one, and four or more open the low one. The ranges do
                        // not overlap, so exactly one dialog is built.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount / totalCount) * 100;

                        /**
                         *  GREAT RESULTS
                         *  We calculate the difference between correct answers and wrong answers
                         *  and if this value is at least 5 we show this success with this dialog.
                         *
                         */
                        if (scoreDifference >= 5) {

                            // Each branch inflates its own layout, looks up the same ids in it and
                            // repeats the same fill, styling and animation steps. Only the layout,
                            // the headline view and the stored color resource differ.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mfiu4_dialog_high_score_result, null);
                            /**
                             *  Cards of the dialog layout.
                             */
                            mainCard = view.findViewById(R.id.mainCard);
                            // These cards are only looked up; nothing below changes them.
                            secondCard = view.findViewById(R.id.secondCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            /**
                             *
                             * Buttons of the dialog.
                             *
                             */
                            retryButton = view.findViewById(R.id.again);
                            // Both buttons get their listeners only after the dialog is shown,
                            // further down this branch.
                            exitButton = view.findViewById(R.id.go_back);
                            /**
                             *
                             * Here we define the text view and the values that show our success in the text.
                             *
                             */
                            resultHeadlineOne = view.findViewById(R.id.result_message);
                            // The label views receive fixed text below, and the display views
                            // receive the counts and percentages.
                            totalCountLabel = view.findViewById(R.id.score_result_1);
                            correctCountLabel = view.findViewById(R.id.score_result_2);
                            wrongCountLabel = view.findViewById(R.id.score_result_3);
                            successRateLabel = view.findViewById(R.id.score_result_4);
                            previousRateLabel = view.findViewById(R.id.score_result_5);

                            totalCountView = view.findViewById(R.id.score_display_1);
                            correctCountView = view.findViewById(R.id.score_display_2);
                            wrongCountView = view.findViewById(R.id.score_display_3);
                            successPercentView = view.findViewById(R.id.score_display_4);
                            previousRatePercentView = view.findViewById(R.id.score_display_5);
                            /**
                             *
                             *  We process the percentage graphs here.
                             *
                             */
                            successProgressBar = view.findViewById(R.id.score_progress_1);
                            // Bar one follows this game's rate, and bar two follows the rate
                            // stored by an earlier game.
                            previousRateProgressBar = view.findViewById(R.id.score_progress_2);
                            /**
                             *
                             *  Show at most two digits after the comma.
                             *
                             */
                            percentFormat.setMaximumFractionDigits(2);

                            // The dialog is also stored in resultDialog, so onDestroyView can
                            // still reach it after this callback returns.
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.Theme_Dialog);
                            dialog.setContentView(view);
                            // A transparent window background means only the inflated card's own
                            // background is drawn.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            /**
                             *
                             *  We convert the values in our arithmetic results to text on the screen.
                             *
                             */
                            String totalCountResult = percentFormat.format(totalCount);
                            // The counts are Doubles holding whole numbers, so they print without
                            // a fraction.
                            String correctCountResult = percentFormat.format(correctCount);
                            String wrongCountResult = percentFormat.format(wrongCount);

                            totalCountView.setText(totalCountResult);
                            correctCountView.setText(correctCountResult);
                            wrongCountView.setText(wrongCountResult);
                            /**
                             *
                             * Here we print the relevant text on the process bars for the relevant values.
                             *
                             */
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            // Label text is set in code rather than taken from the layout, and all
                            // three dialogs use the same five labels.
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            /**
                             *
                             *  Here we read the color scheme the user has chosen.
                             *
                             */
                            SharedPreferences themePrefs = getActivity().
                                    getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again here rather than reused from onCreate. Values
                            // other than 0 and 1 leave the card and labels with the layout's own
                            // look.
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0); // 0 is the default value
                            if(themeIndex == 0){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_earth);
                                mainCard.setBackground(background);
                                resultHeadlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }
                            // The water theme uses a darker blue for the headline than for the
                            // five labels.
                            if(themeIndex == 1){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_water);
                                mainCard.setBackground(background);
                                resultHeadlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_water_blue)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                            }
                            /**
                             *
                             *  We count up the percentage progress bar for the current score on a separate thread;
                             *  the UI updates are posted to the handler.
                             *
                             */
                            final Thread successNewThread = new Thread(new Runnable() {
                                // Runs on a worker thread, so it never touches views directly and
                                // hands each step to successHandler. The loop compares the int
                                // counter with the Double rate and stops at the first whole number
                                // not below it: 66.67 ends at 67, and 75.0 ends at 75.
                                @Override
                                public void run() {

                                    while (successProgress < successRate) {
                                        successProgress++;
                                        // A final copy of the counter for this step, since the
                                        // runnable may run after the thread has advanced further.
                                        final int shownSuccessProgress = successProgress;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The runnable shows the value its own step
                                                // reached. The saves read successProgress when they
                                                // run, so the last one stores the final count. Each
                                                // step writes both stores, so when the count
                                                // finishes the "previous" store already holds this
                                                // game's rate.
                                                successProgressBar.setProgress(shownSuccessProgress);
                                                successPercentView.setText(shownSuccessProgress + "%");
                                                /**
                                                 *  current score recording
                                                 */
                                                savePoints();
                                                /**
                                                 *  Previous score recording
                                                 */
                                                savePreviousRate();
                                            }
                                        });
                                        try {
                                            // With a zero argument, the loop posts its steps back
                                            // to back.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            // Started before the previous rate is read below. Its saves are posted
                            // rather than run here, so if the handler runs on the thread executing
                            // this callback, the read still sees the value stored before this
                            // game.
                            successNewThread.start();
                            /**
                             *
                             *  We create a progressive progress bar of last score.
                             *
                             */
                            prefs = getActivity().
                                    getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            // Reads the stored previous rate, which is 0 when none was ever saved.
                            // This value sets how far bar two counts.
                            final int savedPreviousRate = prefs.
                                    getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", 0); /**  0 is the default value */
                            final Thread previousNewThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Counts the second bar from previousRateProgress up to the
                                    // stored rate, one step at a time, through
                                    // previousRateHandler. A stored value of 0 means the loop does
                                    // not run and the bar stays as the layout set it.
                                    while (previousRateProgress < savedPreviousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgressBar.setProgress(shownPreviousRateProgress);
                                                previousRatePercentView.setText(shownPreviousRateProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousNewThread.start();

                            // Back presses and outside taps cannot close the dialog, so it ends
                            // only through its two buttons.
                            dialog.setCancelable(false);
                            dialog.show();
                            /**
                             *
                             *  The exit button stores the color, sends the signal
                             *  to the host page and closes the dialog.
                             *
                             */
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                // Exit path: stores the high-result color, sends the local
                                // broadcast and closes the dialog, leaving the activity running.
                                @Override
                                public void onClick(View v) {

                                    selectedColor = getResources().getString(R.string.transparent_white);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                }
                            });
                            /**
                             *
                             *  The retry button does the same and also finishes the activity.
                             *
                             */
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                // Same three steps as exit, after which the host activity is
                                // finished as well.
                                @Override
                                public void onClick(View v) {

                                    selectedColor = getResources().getString(R.string.transparent_white);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        /**
                         *
                         *
                         * FAIR RESULTS
                         *
                         */
                        if (scoreDifference >= 3 && scoreDifference < 5) {

                            // Middle result, for a difference of 3 or 4, meaning two or three
                            // wrong attempts. The steps repeat the high branch with the middle
                            // layout and resultHeadlineTwo.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mfiu4_dialog_mid_score_result, null);
                            /**
                             *
                             *  Cards of the dialog layout.
                             *
                             */
                            mainCard = view.findViewById(R.id.mainCard);
                            secondCard = view.findViewById(R.id.secondCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            /**
                             *
                             *  Buttons of the dialog.
                             *
                             */
                            retryButton = view.findViewById(R.id.again);
                            exitButton = view.findViewById(R.id.go_back);
                            /**
                             *
                             *  Here we define the text view and the values that show our success in the text.
                             *
                             */
                            resultHeadlineTwo = view.findViewById(R.id.result_message_mid);
                            totalCountLabel = view.findViewById(R.id.score_result_1);
                            correctCountLabel = view.findViewById(R.id.score_result_2);
                            wrongCountLabel = view.findViewById(R.id.score_result_3);
                            successRateLabel = view.findViewById(R.id.score_result_4);
                            previousRateLabel = view.findViewById(R.id.score_result_5);

                            totalCountView = view.findViewById(R.id.score_display_1);
                            correctCountView = view.findViewById(R.id.score_display_2);
                            wrongCountView = view.findViewById(R.id.score_display_3);
                            successPercentView = view.findViewById(R.id.score_display_4);
                            previousRatePercentView = view.findViewById(R.id.score_display_5);
                            /**
                             *
                             *  We process the percentage graphs here.
                             *
                             */
                            successProgressBar = view.findViewById(R.id.score_progress_1);
                            previousRateProgressBar = view.findViewById(R.id.score_progress_2);
                            /**
                             *
                             *  Show at most two digits after the comma.
                             *
                             */
                            percentFormat.setMaximumFractionDigits(2);

                            // Overwrites resultDialog. Only one branch runs per game, so it holds
                            // this dialog.
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.Theme_Dialog);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            /**
                             *
                             *  We convert the values in our arithmetic results to text on the screen.
                             *
                             */
                            String totalCountResult = percentFormat.format(totalCount);
                            String correctCountResult = percentFormat.format(correctCount);
                            String wrongCountResult = percentFormat.format(wrongCount);

                            totalCountView.setText(totalCountResult);
                            correctCountView.setText(correctCountResult);
                            wrongCountView.setText(wrongCountResult);
                            /**
                             *
                             *  Here we print the relevant text on the process bars for the relevant values.
                             *
                             */
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            /**
                             *
                             *
                             *  Here we read the color scheme the user has chosen.
                             *
                             */
                            SharedPreferences themePrefs = getActivity().
                                    getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // As in the high branch, theme values other than 0 and 1 skip all
                            // restyling of the card and labels.
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0); // 0 is the default value
                            if(themeIndex == 0){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_earth);
                                mainCard.setBackground(background);
                                resultHeadlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }
                            if(themeIndex == 1){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_water);
                                mainCard.setBackground(background);
                                resultHeadlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_water_blue)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                            }
                            /**
                             *
                             *  We count up the percentage progress bar for the current score on a separate thread;
                             *  the UI updates are posted to the handler.
                             *
                             */
                            final Thread successNewThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Same count-up as in the high branch, and each step also
                                    // saves successProgress to both preference stores.
                                    while (successProgress < successRate) {
                                        successProgress++;
                                        final int shownSuccessProgress = successProgress;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                successProgressBar.setProgress(shownSuccessProgress);
                                                successPercentView.setText(shownSuccessProgress + "%");
                                                /**
                                                 *   current score recording
                                                 */
                                                savePoints();
                                                // Previous score recording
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
                            });
                            successNewThread.start();
                            /**
                             *
                             *  We create a progressive progress bar of last score.
                             *
                             */
                            prefs = getActivity().
                                    getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            // Read after the success thread has started but before its posted
                            // saves can run on this thread.
                            final int savedPreviousRate = prefs.
                                    getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", 0); /**  0 is the default value */
                            final Thread previousNewThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (previousRateProgress < savedPreviousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgressBar.setProgress(shownPreviousRateProgress);
                                                previousRatePercentView.setText(shownPreviousRateProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousNewThread.start();

                            dialog.setCancelable(false);
                            dialog.show();
                            /**
                             *
                             *  The exit button stores the color, sends the signal
                             *  to the host page and closes the dialog.
                             *
                             */
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The middle and low branches store transparent_white2, while
                                    // the high branch stores transparent_white.
                                    selectedColor = getResources().getString(R.string.transparent_white2);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                }
                            });
                            /**
                             *
                             *  The retry button does the same and also finishes the activity.
                             *
                             */
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Unlike the exit button, this one goes on to finish the
                                    // activity after dismissing.
                                    selectedColor = getResources().getString(R.string.transparent_white2);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }
                        /**
                         *
                         *
                         * POOR PERFORMANCE RESULTS
                         *
                         */
                        if (scoreDifference < 3) {

                            // Low result, for a difference under 3, meaning four or more wrong
                            // attempts once all six pairs are matched. For example, 6 correct and
                            // 5 wrong give a difference of 1, a total of 11 and a rate of about
                            // 54.55, which the bar counts up to 55.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mfiu4_dialog_low_score_result, null);
                            /**
                             *
                             *  Cards of the dialog layout.
                             */
                            mainCard = view.findViewById(R.id.mainCard);
                            secondCard = view.findViewById(R.id.secondCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            /**
                             *
                             *  Buttons of the dialog.
                             *
                             */
                            exitButton = view.findViewById(R.id.go_back);
                            retryButton = view.findViewById(R.id.again);
                            /**
                             *
                             * Here we define the text view
                             * and the values that show our success in the text.
                             *
                             */
                            resultHeadlineThree = view.findViewById(R.id.result_message_low);
                            totalCountLabel = view.findViewById(R.id.score_result_1);
                            correctCountLabel = view.findViewById(R.id.score_result_2);
                            wrongCountLabel = view.findViewById(R.id.score_result_3);
                            successRateLabel = view.findViewById(R.id.score_result_4);
                            previousRateLabel = view.findViewById(R.id.score_result_5);

                            totalCountView = view.findViewById(R.id.score_display_1);
                            correctCountView = view.findViewById(R.id.score_display_2);
                            wrongCountView = view.findViewById(R.id.score_display_3);
                            successPercentView = view.findViewById(R.id.score_display_4);
                            previousRatePercentView = view.findViewById(R.id.score_display_5);
                            /**
                             *
                             *
                             *  We process the percentage graphs here.
                             *
                             *
                             */
                            successProgressBar = view.findViewById(R.id.score_progress_1);
                            previousRateProgressBar = view.findViewById(R.id.score_progress_2);
                            /**
                             *
                             *  Show at most two digits after the comma.
                             *
                             */
                            percentFormat.setMaximumFractionDigits(2);

                            // Built with the same dialog style and transparent window as the other
                            // branches.
                            final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.Theme_Dialog);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            /**
                             *
                             * We convert the values in our arithmetic
                             * results to text on the screen.
                             *
                             *
                             */
                            String totalCountResult = percentFormat.format(totalCount);
                            String correctCountResult = percentFormat.format(correctCount);
                            String wrongCountResult = percentFormat.format(wrongCount);
                            totalCountView.setText(totalCountResult);
                            correctCountView.setText(correctCountResult);
                            wrongCountView.setText(wrongCountResult);
                            /**
                             *
                             *
                             *  Here we print the relevant text on the process bars for the relevant values.
                             *
                             */
                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctCountLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            /**
                             *
                             *
                             *  Here we read the color scheme the user has chosen.
                             *
                             */
                            SharedPreferences themePrefs = getActivity().
                                    getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0); // 0 is the default value
                            if(themeIndex == 0){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_earth);
                                mainCard.setBackground(background);
                                resultHeadlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }
                            if(themeIndex == 1){
                                Drawable background = getActivity().getResources().getDrawable(R.drawable.cardview_bg_water);
                                mainCard.setBackground(background);
                                resultHeadlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_water_blue)));

                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.watery_blue)));
                            }
                            /**
                             *
                             *  We count up the percentage progress bar for the current score on a separate thread;
                             *  the UI updates are posted to the handler.
                             *
                             *
                             */
                            final Thread successNewThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The rate here is below 100. With four wrong attempts it is 6
                                    // / 10 × 100 = 60.0, and the bar stops at 60.
                                    while (successProgress < successRate) {
                                        successProgress++;
                                        final int shownSuccessProgress = successProgress;
                                        successHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                successProgressBar.setProgress(shownSuccessProgress);
                                                successPercentView.setText(shownSuccessProgress + "%");
                                                /**
                                                 * current score recording
                                                 */
                                                savePoints();
                                                /** Previous score recording */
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
                            });
                            successNewThread.start();
                            /**
                             *
                             *  We create a progressive progress bar of last score.
                             *
                             */
                            prefs = getActivity().
                                    getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            // Same read of the earlier game's rate as in the other branches, taken
                            // before any save of this game runs.
                            final int savedPreviousRate = prefs.
                                    getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", 0); /**  0 is the default value */
                            final Thread previousNewThread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (previousRateProgress < savedPreviousRate) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgressBar.setProgress(shownPreviousRateProgress);
                                                previousRatePercentView.setText(shownPreviousRateProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousNewThread.start();

                            // Not cancelable, like the other result dialogs.
                            dialog.setCancelable(false);
                            dialog.show();
                            /**
                             *
                             *  The exit button stores the color, sends the signal
                             *  to the host page and closes the dialog.
                             *
                             */
                            exitButton.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {

                                    selectedColor = getResources().getString(R.string.transparent_white2);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                }
                            });
                            /**
                             *
                             *  The retry button does the same and also finishes the activity.
                             *
                             */
                            retryButton.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {

                                    // Uses the same color resource as the middle branch before
                                    // broadcasting and finishing the activity.
                                    selectedColor = getResources().getString(R.string.transparent_white2);
                                    saveSelectedColor();
                                    broadcastRetry();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                    }

                }
                else {
                    /**
                     *
                     *  Items are left, so the next pair of buttons is added to the columns.
                     *
                     */
                    addPairButtons();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animatorSet.start();

    }

    /**
     * Plays a wrong attempt. Both buttons reveal in red from the last touch point over 400 ms, and
     * then each is set back to the transparent tint and its own selection field is cleared. Input
     * stays disabled until then; each animator's end re-enables it, and with equal durations they
     * finish together.
     */
    private void showWrongMatch(final Button leftBtn, final Button rightBtn) {
        /**
         *
         *  If the selection is incorrect, both buttons are colored red,
         *  then reset to the transparent tint and the selection is cleared.
         *
         */

        float radius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());

        // The radius is the question button's diagonal, so a circle centred anywhere inside it
        // reaches every corner. For example, 600 by 270 gives about 658 px, and the same radius is
        // used on the answer button.
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0,
                radius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0,
                radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);

        animatorLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if(themeIndex == 0){
                    // Red is applied when the reveal starts, so the expanding circle shows the
                    // button already in the new tint.
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                if(themeIndex == 1){
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bright_red)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // After the reveal the tint goes to transparent_brown, the same value used to
                // clear a pending highlight, so the button looks unselected again.
                leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                selectedLeft = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        animatorRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }
                if(themeIndex == 1){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bright_red)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent_brown)));
                // Clears only the answer side. The left animator clears the question side, so both
                // are null once both reveals have ended.
                selectedRight = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animatorLeft.start();
        animatorRight.start();

    }

    /**
     * Plays a correct attempt. Both buttons reveal in green from the last touch point over 400 ms,
     * and the end of the left reveal starts slideOutSelected. Input is not re-enabled here; that
     * waits until the slide has finished.
     */
    private void showCorrectMatch(final Button leftBtn, final Button rightBtn) {
        /**
         *
         *  If the selection is correct, both buttons are colored green
         *  and then the pair slides out.
         *
         */
        float radius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());

        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0,
                radius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0,
                radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);

        animatorLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if(themeIndex == 0){
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                if(themeIndex == 1){
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soft_green)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Only the left animator continues the game, so the slide-out and the pair count
                // run once per match rather than twice.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        animatorRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                if(themeIndex == 1){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.soft_green)));
                }
            }

            // Nothing happens at the end of the right reveal, because the left one drives the next
            // step.
            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animatorLeft.start();
        animatorRight.start();

    }

    /**
     * Sends a local broadcast with a fixed action and a string extra of "1". LocalBroadcastManager
     * delivers it only to receivers registered with it inside this app. Both dialog buttons of
     * every branch call this before dismissing.
     */
    private void broadcastRetry() {
        /**
         *
         *  Sends the test's signal to the host page as a local broadcast.
         *
         */
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder8");
        // The extra is sent as the string "1", not as an int.
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes the current successProgress under the score key and commits synchronously. During the
     * count-up it is called once per step, so the last call leaves the final rounded-up rate.
     */
    private void savePoints() {
        /**
         *
         *  Save our current score using this method.
         *
         *
         */
        SharedPreferences.Editor editor = getActivity().
                getSharedPreferences("almancaA2_2Unite19EslestirmeTesti8", Context.MODE_PRIVATE).edit();
        // Reads the field at the moment of the call, not the step value the runnable displays.
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri8", successProgress);
        editor.commit();

    }

    /**
     * Writes successProgress into the store that the result dialogs read as the previous rate, so
     * the next game shows this game's rate there.
     */
    private void savePreviousRate() {
        /**
         *
         *  Save our last score using this method.
         *
         *
         */
        prefs = getActivity().
                getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Same file and key that the dialogs read before starting bar two.
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", successProgress);
        editor.commit();

        // Fetches the same preferences file into prefs again after the commit.
        prefs = getActivity().
                getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

    }

    /**
     * Stores selectedColor as a string in its own preferences file. The dialog buttons set
     * selectedColor from a string resource just before calling this.
     */
    private void saveSelectedColor() {
        /**
         *
         *
         *  method where the selected color is stored
         *
         *
         */
        SharedPreferences.Editor editor = getActivity().
                getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri8", selectedColor);
        editor.commit();

    }

    /**
     * Dismisses any result dialog still showing when the fragment's view is torn down, so it is
     * not left attached to a window that is going away, and then drops the reference.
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
