/*
 * Runs a matching quiz over six fixed NamedValue items. Each item's name becomes a top-row button
 * and its value a bottom-row button, and a pair is right when both buttons carry the same position
 * tag. onCreate reads the theme, onActivityCreated builds five buttons per row from two separately
 * shuffled queues, and the click listeners pass each completed pair to the correct or wrong reveal
 * animation. A correct pair slides out, after which slideOutSelected either adds one more button
 * per row or, once all six are matched, scores the run and opens one of three result dialogs that
 * count the rates up and save results to SharedPreferences.
 */
package app.data.named;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.graphics.Color;
import android.content.Context;

/**
 * The listeners, animation callbacks and background threads share their state through fields.
 * selectedLeft and selectedRight hold the pending choice on each side, inputEnabled gates clicks
 * while an animation runs, and matchedCount counts pairs taken off the board.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * Views of the result dialog. They stay null until one of the showResult methods inflates its
     * card and looks them up, and each showResult call overwrites them with the views of its own
     * card.
     */
    CardView resultCard, cardOne, cardTwo, cardThree, cardFour, cardFive;
    TextView correctCountView, wrongCountView, progressPercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;
    public TextView headerView, headerViewAlt, headerViewThird, totalLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;
    TextView totalCountView;
    /**
     * Kept as Double so the final rate division is done in floating point. correctCount and
     * wrongCount each grow by one per attempted pair. scoreDiff is their difference, attemptTotal
     * their sum and successRate correct over total times 100. Example: 6 correct and 2 wrong give
     * scoreDiff 4, attemptTotal 8 and successRate 75.0.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, scoreDiff, attemptTotal, successRate;
    /**
     * progressCount and previousProgressCount are stepped on the background count-up threads and
     * read by the runnables posted to the handlers and by saveScore and saveRate. themeMode 0 and
     * 1 select the day and night resources, and every styling branch in this class checks only
     * those two values.
     */
    int progressCount = 0, themeMode, previousProgressCount = 0;
    private LinearLayout topRow, bottomRow;
    /**
     * allItems keeps all six items for the end-of-game count check. leftQueue and rightQueue hold
     * the same objects and are shuffled separately. Buttons are built from each queue's head,
     * which is then removed, so a queue's size is the number of items not yet put on screen.
     */
    private List allItems, leftQueue, rightQueue;
    /**
     * The button chosen on each side that is not yet paired. Outside a pair check at most one of
     * these is non-null, because a click on the opposite side immediately turns the two into a
     * pair instead of storing a second choice.
     */
    private Button selectedLeft, selectedRight;
    /**
     * touchX and touchY are the last touch point in the touched button's own coordinates and serve
     * as the centre of the reveal animations. The two widths and the height are computed once from
     * the display size and reused for every button and every slide distance.
     */
    private int matchedCount, touchX, touchY, leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * Set to false when a pair is checked and back to true only when its animation ends. This
     * keeps later clicks from replacing selectedLeft or selectedRight while the animation
     * callbacks still read them.
     */
    private boolean inputEnabled = true;
    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * constructs the fragment. The count-up threads post their UI updates through these two
     * handlers, one for the current rate and one for the previous rate.
     */
    private Handler totalProgressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    private Button continueButton, exitButton;
    /**
     * Shared formatter. Each showResult method caps it at two fraction digits before it formats
     * the three counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    String colorValue;
    SharedPreferences prefs;
    /**
     * The result dialog currently built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board here rather than in onViewCreated because both rows are found through the
     * activity's view hierarchy, which this callback guarantees is created. setRetainInstance
     * keeps this instance and all its fields across configuration changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // getContext is cast to FragmentActivity. The cast holds while the fragment is attached to
        // a FragmentActivity, which its use of getActivity elsewhere also relies on.
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.topRow);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottomRow);
        allItems = new ArrayList();
        leftQueue = new ArrayList();
        rightQueue = new ArrayList();
        // The third argument is the position tag that decides a match. Each item here has its own
        // value from 0 to 5, so two buttons match only when they were built from the same item.
        allItems.add(new NamedValue("Wo ist das WC?", "Das WC ist gegenüber von dem Raum.", 0));
        allItems.add(new NamedValue("Wo ist das Kino?", "Das Kino ist gegenüber von der Disko.", 1));
        allItems.add(new NamedValue("Wo ist der Supermarkt?", "Der Supermarkt ist gegenüber vom Kino.", 2));
        allItems.add(new NamedValue("Wo ist die Bibliothek?", "Die Bibliothek ist gegenüber vom Theater.", 3));
        allItems.add(new NamedValue("Wo ist das Krankenhaus?", "Das Krankenhaus ist gegenüber vom Hotel.", 4));
        allItems.add(new NamedValue("Wo ist der Bahnhof?", "Der Bahnhof ist gegenüber von der Bank.", 5));
        // Both queues receive the same six objects, so over the whole game each item appears
        // exactly once in each row.
        Iterator i = allItems.iterator();
        while (i.hasNext()) {
            NamedValue item = (NamedValue) i.next();
            leftQueue.add(item);
            rightQueue.add(item);
        }
        // The sizes must exist before any button is built, since the loops below and
        // animateButtonsIn use them. Example on a 1080 by 1920 display: left width 600, right
        // width 432 and button height 270 pixels.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        // Only five of the six items are shown per row at first. The one left in each queue is
        // added after the first correct pair. Because the two queues are shuffled independently,
        // the held-back item can differ between the rows, so one top and one bottom button may
        // have no partner on screen until that refill.
        Collections.shuffle(leftQueue);
        // Each pass reads and then removes the head of leftQueue, so after five passes exactly one
        // item remains in it.
        for (int j = 0; j < 5; j++) {
            Button button = new Button(getContext());
            // The top row shows the item's name. The bottom row below shows its value.
            button.setText(((NamedValue) leftQueue.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources. The bottom margin reuses the left-margin value.
            buttonsLayoutParams.setMargins(
                    getResources().getInteger(R.integer.animals_string_button_margin_left),
                    getResources().getInteger(R.integer.animals_string_button_margin_top),
                    getResources().getInteger(R.integer.animals_string_button_margin_right),
                    getResources().getInteger(R.integer.animals_string_button_margin_left));
            button.setLayoutParams(buttonsLayoutParams);
            button.setTextSize(13.0f);
            button.setGravity(Gravity.CENTER);
            // Only themeMode 0 and 1 set a background and text color. Any other value leaves the
            // platform's default button look.
            if (this.themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_shape_a1));
                button.setTextColor(getResources().getColor(R.color.animals_string));
            } else if (this.themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_shape_a1_night));
                button.setTextColor(getResources().getColor(R.color.animals_string_night));
            }
            // The tag is the item's position boxed as Integer. Both click listeners unbox and
            // compare these tags to decide whether a pair matches.
            button.setTag(Integer.valueOf(((NamedValue) leftQueue.get(0)).getPosition()));
            button.setOnClickListener(topRowClickListener);
            // The touch listener records where the finger is for the reveal animations. It returns
            // false, so the button still gets its click.
            button.setOnTouchListener(touchListener);
            topRow.addView(button);
            // Removing only after the text and tag have been read keeps both taken from the same
            // item.
            leftQueue.remove(0);
        }
        // Shuffled on its own, so the bottom order is unrelated to the top order.
        Collections.shuffle(rightQueue);
        for (int k = 0; k < 5; k++) {
            final Button button2 = new Button(getContext());
            // Bottom buttons show the value and, unlike the top buttons, get the fixed height
            // computed from the display.
            button2.setText(((NamedValue) rightQueue.get(0)).getValue());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams buttonsLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonsLayoutParams2.setMargins(
                    getResources().getInteger(R.integer.animals_string_button_margin_left),
                    getResources().getInteger(R.integer.animals_string_button_margin_top),
                    getResources().getInteger(R.integer.animals_string_button_margin_right),
                    getResources().getInteger(R.integer.animals_string_button_margin_left));
            button2.setLayoutParams(buttonsLayoutParams2);
            button2.setHeight(buttonHeight);
            button2.setTextSize(13.0f);
            if (this.themeMode == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.button_shape_a1));
                button2.setTextColor(getResources().getColor(R.color.animals_string));
            } else if (this.themeMode == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.button_shape_a1_night));
                button2.setTextColor(getResources().getColor(R.color.animals_string_night));
            }
            // Same tag rule as the top row: the item's position, so a top and a bottom button
            // built from one item carry equal tags.
            button2.setTag(Integer.valueOf(((NamedValue) rightQueue.get(0)).getPosition()));
            // Bottom buttons use the bottom-row listener. This is how a click knows which side it
            // came from.
            button2.setOnClickListener(bottomRowClickListener);
            button2.setOnTouchListener(touchListener);
            bottomRow.addView(button2);
            rightQueue.remove(0);
        }
        // Called only after both rows hold their five buttons, since animateButtonsIn reaches the
        // children by fixed indexes.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, so the first buttons are styled
     * with it. A missing key gives 0, the day styling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences mPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        this.themeMode = mPrefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the game layout without attaching it. The rows the buttons go into are later looked
     * up through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.matching_test_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Splits the display height into 7.1 parts and truncates. For example, 1920 pixels give
     * 270.42, stored as 270. getSize reports the usable display area, so system bars can make it
     * smaller than the panel.
     */
    private int computeButtonHeight() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        return (int) (((double) point.y) / 7.1d);
    }

    /**
     * Left button width is the display width over 1.8, truncated. For example, 1080 pixels give
     * 600.
     */
    private int computeLeftWidth() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        return (int) (((double) point.x) / 1.8d);
    }

    /**
     * Right button width is the display width over 2.5. For example, 1080 pixels give 432.
     */
    private int computeRightWidth() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        return (int) (((double) point.x) / 2.5d);
    }

    /**
     * Slides each row child in from off screen to its place. Children are taken from index 4
     * downward, so this relies on each row holding the five starting buttons. Durations grow by 70
     * ms per step: child 4 takes 400 ms and child 0 takes 680 ms, so the first button in the row
     * arrives last.
     */
    private void animateButtonsIn() {
        int duration = 400;
        for (int i = 0; i < topRow.getChildCount(); i++) {
            // Starts one and a half left widths to the left. For example, -900 for a 600-pixel
            // button, which is off screen, before easing back to 0.
            ObjectAnimator topRowAnim = ObjectAnimator.ofFloat((Button) topRow.getChildAt(4 - i), "translationX", new float[]{((float) (-leftButtonWidth)) * 1.5f, 0.0f});
            topRowAnim.setDuration(((long) duration) + (((long) i) * 70));
            topRowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            topRowAnim.start();
        }
        int duration2 = 400;
        for (int j = 0; j < bottomRow.getChildCount(); j++) {
            // The bottom row enters from the right by one and a half right widths. For example,
            // 648 pixels for a 432-pixel button.
            ObjectAnimator bottomRowAnim = ObjectAnimator.ofFloat((Button) bottomRow.getChildAt(4 - j), "translationX", new float[]{((float) rightButtonWidth) * 1.5f, 0.0f});
            bottomRowAnim.setDuration(((long) duration2) + (((long) j) * 70));
            bottomRowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomRowAnim.start();
        }
    }

    /**
     * Handles a click on a top-row button. It either completes a pair with a pending bottom choice
     * or makes this button the pending top choice.
     */
    private View.OnClickListener topRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a pair is animating, clicks do nothing.
            if (!inputEnabled) {
                return;
            }
            // A right-hand button is already chosen: this click completes a pair.
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // A match is equal position tags. inputEnabled drops before the animation starts,
                // so no click can change the selections the animation callbacks read. The counters
                // rise after the animation is started but within this same click, so they are
                // already updated when any callback runs.
                if (((Integer) selectedLeft.getTag()).intValue() == ((Integer) selectedRight.getTag()).intValue()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = Double.valueOf(correctCount.doubleValue() + 1.0d);
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = Double.valueOf(wrongCount.doubleValue() + 1.0d);
                }
                // Updated after every attempt. slideOutSelected computes it again from the same
                // counters when the game ends.
                scoreDiff = Double.valueOf(correctCount.doubleValue() - wrongCount.doubleValue());
                return;
            }
            // No bottom choice is pending, so only the highlight moves. A previous top choice is
            // reset to the neutral tint and the clicked button gets the pressed tint. Clicking the
            // same button again resets and re-tints it, so it stays selected. With a themeMode
            // other than 0 or 1 nothing happens and no top choice is recorded.
            if (MatchingTestFragment.this.themeMode != 0) {
                if (MatchingTestFragment.this.themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_text_margin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_item_pressed)));
                        selectedLeft = (Button) v;
                        return;
                    }
                    selectedLeft = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_item_pressed)));
                }
            } else if (selectedLeft != null) {
                selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_text_margin)));
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_item_pressed)));
                selectedLeft = (Button) v;
            } else {
                selectedLeft = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_item_pressed)));
            }
        }
    };
    /**
     * Mirror of the top-row listener with the sides swapped. A pending top choice makes this click
     * a pair check; otherwise this button becomes the pending bottom choice.
     */
    private View.OnClickListener bottomRowClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!MatchingTestFragment.this.inputEnabled) {
                return;
            }
            // A left-hand button is already chosen: this click completes a pair.
            if (MatchingTestFragment.this.selectedLeft != null) {
                MatchingTestFragment.this.selectedRight = (Button) v;
                // Same comparison as the top-row listener, and both update the same counters, so a
                // pair counts once whichever side was clicked last.
                if (((Integer) MatchingTestFragment.this.selectedLeft.getTag()).intValue() == ((Integer) MatchingTestFragment.this.selectedRight.getTag()).intValue()) {
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment matchingTestFragment = MatchingTestFragment.this;
                    matchingTestFragment.animateCorrectPair(matchingTestFragment.selectedLeft, MatchingTestFragment.this.selectedRight);
                    MatchingTestFragment.this.correctCount = Double.valueOf(MatchingTestFragment.this.correctCount.doubleValue() + 1.0d);
                } else {
                    MatchingTestFragment.this.inputEnabled = false;
                    MatchingTestFragment matchingTestFragment2 = MatchingTestFragment.this;
                    matchingTestFragment2.animateWrongPair(matchingTestFragment2.selectedLeft, MatchingTestFragment.this.selectedRight);
                    MatchingTestFragment.this.wrongCount = Double.valueOf(MatchingTestFragment.this.wrongCount.doubleValue() + 1.0d);
                }
                // scoreDiff follows every attempt, right or wrong, as in the top-row listener.
                MatchingTestFragment matchingTestFragment3 = MatchingTestFragment.this;
                matchingTestFragment3.scoreDiff = Double.valueOf(matchingTestFragment3.correctCount.doubleValue() - MatchingTestFragment.this.wrongCount.doubleValue());
                return;
            }
            // Highlight handling for a lone bottom choice, with the same tints and the same
            // themeMode rule as the top row.
            if (MatchingTestFragment.this.themeMode != 0) {
                if (MatchingTestFragment.this.themeMode == 1) {
                    if (MatchingTestFragment.this.selectedRight != null) {
                        MatchingTestFragment.this.selectedRight.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.matching_text_margin)));
                        v.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.dark_item_pressed)));
                        MatchingTestFragment.this.selectedRight = (Button) v;
                        return;
                    }
                    MatchingTestFragment.this.selectedRight = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.dark_item_pressed)));
                }
            } else if (MatchingTestFragment.this.selectedRight != null) {
                MatchingTestFragment.this.selectedRight.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.matching_text_margin)));
                v.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.day_item_pressed)));
                MatchingTestFragment.this.selectedRight = (Button) v;
            } else {
                MatchingTestFragment.this.selectedRight = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(MatchingTestFragment.this.getResources().getColor(R.color.day_item_pressed)));
            }
        }
    };
    /**
     * Runs before the click listener for each touch event. By the time a click is handled, touchX
     * and touchY hold the lift-off point, which the reveals use as their centre.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            String msg;
            // Remember the touch point as the centre of the reveal animations.
            MatchingTestFragment.this.touchX = (int) event.getX();
            MatchingTestFragment.this.touchY = (int) event.getY();
            // Actions 0, 1 and 2 are the platform's down, up and move codes, and other actions are
            // neither logged nor otherwise handled. Every path returns false, leaving the event to
            // the button so its click still fires.
            int action = event.getAction();
            if (action == 0) {
                msg = "touched down";
            } else if (action == 1) {
                msg = "touched up";
            } else if (action != 2) {
                return false;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("moving: (");
                sb.append(MatchingTestFragment.this.touchX);
                sb.append(", ");
                sb.append(MatchingTestFragment.this.touchY);
                sb.append(")");
                msg = sb.toString();
            }
            Log.i("BoardFragment", msg);
            return false;
        }
    };

    /**
     * Adds the next queued item of each row as a new button at index 0 and slides it in over 700
     * ms, removing that item from its queue. It reads both queue heads, so both must be non-empty.
     * Both queues always lose items together and stay the same size, and slideOutSelected calls
     * this only when neither is empty.
     */
    private void addPairButtons() {
        Button nextButtonA = new Button(getContext());
        nextButtonA.setText(((NamedValue) leftQueue.get(0)).getName());
        nextButtonA.setAllCaps(false);
        nextButtonA.setWidth(leftButtonWidth);
        // This top button gets a minimum height of 100 pixels rather than the computed height used
        // for bottom buttons.
        nextButtonA.setMinHeight(100);
        nextButtonA.setElegantTextHeight(true);
        nextButtonA.setTextSize(13.0f);
        if (this.themeMode == 0) {
            nextButtonA.setBackground(getResources().getDrawable(R.drawable.button_shape_a1));
            nextButtonA.setTextColor(getResources().getColor(R.color.animals_string));
        } else if (this.themeMode == 1) {
            nextButtonA.setBackground(getResources().getDrawable(R.drawable.button_shape_a1_night));
            nextButtonA.setTextColor(getResources().getColor(R.color.animals_string_night));
        }
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.setMargins(
                getResources().getInteger(R.integer.animals_string_button_margin_left),
                getResources().getInteger(R.integer.animals_string_button_margin_top),
                getResources().getInteger(R.integer.animals_string_button_margin_right),
                getResources().getInteger(R.integer.animals_string_button_margin_left));
        nextButtonA.setLayoutParams(buttonsLayoutParams);
        nextButtonA.setGravity(Gravity.CENTER);
        // Tag taken from the same head item as the text, before that item is removed below.
        nextButtonA.setTag(Integer.valueOf(((NamedValue) leftQueue.get(0)).getPosition()));
        nextButtonA.setOnClickListener(topRowClickListener);
        nextButtonA.setOnTouchListener(touchListener);
        // Inserted at index 0, the start of the row. Matched buttons stay in the row as GONE
        // children rather than being removed, so the row keeps growing in child count.
        topRow.addView(nextButtonA, 0);
        // Same off-screen start as the first buttons, but one fixed 700 ms duration.
        ObjectAnimator topRowAnim = ObjectAnimator.ofFloat(nextButtonA, "translationX", new float[]{((float) (-leftButtonWidth)) * 1.5f, 0.0f});
        topRowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        topRowAnim.setDuration(700);
        topRowAnim.start();
        // The head is removed only after its text and tag have been read.
        leftQueue.remove(0);
        Button nextButtonB = new Button(getContext());
        nextButtonB.setText(((NamedValue) rightQueue.get(0)).getValue());
        nextButtonB.setAllCaps(false);
        nextButtonB.setWidth(rightButtonWidth);
        // The bottom button keeps the display-based height, matching the first bottom buttons.
        nextButtonB.setHeight(buttonHeight);
        if (this.themeMode == 0) {
            nextButtonB.setBackground(getResources().getDrawable(R.drawable.button_shape_a1));
            nextButtonB.setTextColor(getResources().getColor(R.color.animals_string));
        } else if (this.themeMode == 1) {
            nextButtonB.setBackground(getResources().getDrawable(R.drawable.button_shape_a1_night));
            nextButtonB.setTextColor(getResources().getColor(R.color.animals_string_night));
        }
        LinearLayout.LayoutParams buttonsLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams2.setMargins(
                getResources().getInteger(R.integer.animals_string_button_margin_left),
                getResources().getInteger(R.integer.animals_string_button_margin_top),
                getResources().getInteger(R.integer.animals_string_button_margin_right),
                getResources().getInteger(R.integer.animals_string_button_margin_left));
        nextButtonB.setLayoutParams(buttonsLayoutParams2);
        nextButtonB.setTextSize(13.0f);
        nextButtonB.setTag(Integer.valueOf(((NamedValue) rightQueue.get(0)).getPosition()));
        nextButtonB.setOnClickListener(bottomRowClickListener);
        nextButtonB.setOnTouchListener(touchListener);
        // Also placed first in its row and slid in from the right by one and a half right widths.
        bottomRow.addView(nextButtonB, 0);
        ObjectAnimator bottomRowAnim = ObjectAnimator.ofFloat(nextButtonB, "translationX", new float[]{((float) rightButtonWidth) * 1.5f, 0.0f});
        bottomRowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomRowAnim.setDuration(700);
        bottomRowAnim.start();
        rightQueue.remove(0);
    }

    /**
     * Slides the matched pair off screen in opposite directions over 300 ms, then decides what
     * comes next. It reads selectedLeft and selectedRight, which still point at the matched pair
     * because input has stayed disabled since the match was found.
     */
    private void slideOutSelected() {
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", new float[]{0.0f, ((float) (-leftButtonWidth)) * 1.5f});
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRight, "translationX", new float[]{0.0f, ((float) rightButtonWidth) * 1.5f});
        AnimatorSet animatorSet = new AnimatorSet();
        // Both slides share one set, so a single end callback handles the pair.
        animatorSet.playTogether(new Animator[]{slideOutLeft, slideOutRight});
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout so the rest close up. Selections are
                // cleared and input re-enabled before refilling or scoring, so the next click
                // starts a fresh choice.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Only correct pairs reach this callback, so matchedCount equals the number of
                // correct matches.
                matchedCount++;
                // Empty queues mean there is nothing left to add. The game ends only when all six
                // items have also been matched; otherwise pairs remain on screen and the callback
                // just returns. Non-empty queues, which happens only after the first correct pair,
                // lead to one new button per row.
                if (rightQueue.size() == 0 && leftQueue.size() == 0) {
                    if (matchedCount == allItems.size()) {
                        scoreDiff = Double.valueOf(correctCount.doubleValue() - wrongCount.doubleValue());
                        attemptTotal = Double.valueOf(correctCount.doubleValue() + wrongCount.doubleValue());
                        // attemptTotal is at least six here because six correct matches were
                        // counted, so the division never sees zero. Example: 6 correct and 3 wrong
                        // give 6 over 9 times 100, about 66.67.
                        successRate = Double.valueOf((correctCount.doubleValue() / attemptTotal.doubleValue()) * 100.0d);
                        // The result card depends on correct minus wrong matches.
                        if (scoreDiff.doubleValue() >= 5.0d) {
                            showResultHigh();
                        }
                        // The three checks cover every value without overlap. Since correct ends
                        // at six, a scoreDiff of 5 or 6 means at most one wrong attempt and the
                        // high card, 3 or 4 means two or three wrong and the middle card, and
                        // anything lower means four or more wrong and the low card.
                        if (scoreDiff.doubleValue() >= 3.0d && scoreDiff.doubleValue() < 5.0d) {
                            showResultMid();
                        }
                        if (scoreDiff.doubleValue() < 3.0d) {
                            showResultLow();
                            return;
                        }
                        return;
                    }
                    return;
                }
                addPairButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Shows the low-score dialog: inflates its card, fills the counts and labels, styles
            // it for the theme, starts the two count-up threads and wires continue and exit. The
            // three showResult methods differ only in the layout, the header view, and, for the
            // high card, the color resource saved on close.
            private void showResultLow() {
                // Inflated with a null parent, so the root's own layout parameters are not
                // applied. The dialog becomes its parent when it is set as content.
                final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_result_cardview_c, null);
                resultCard = (CardView) cardView.findViewById(R.id.card_view);
                cardOne = (CardView) cardView.findViewById(R.id.card_one);
                cardTwo = (CardView) cardView.findViewById(R.id.card_two);
                cardThree = (CardView) cardView.findViewById(R.id.card_three);
                cardFour = (CardView) cardView.findViewById(R.id.card_four);
                cardFive = (CardView) cardView.findViewById(R.id.card_five);
                continueButton = (Button) cardView.findViewById(R.id.continue_button);
                exitButton = (Button) cardView.findViewById(R.id.exit_button);
                headerViewThird = (TextView) cardView.findViewById(R.id.header_text_view_third);
                totalLabel = (TextView) cardView.findViewById(R.id.total_label_text_view);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_text_view);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_text_view);
                rateLabel = (TextView) cardView.findViewById(R.id.rate_label_text_view);
                previousRateLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_text_view);
                totalCountView = (TextView) cardView.findViewById(R.id.total_label_count_text_view);
                correctCountView = (TextView) cardView.findViewById(R.id.correct_label_count_text_view);
                wrongCountView = (TextView) cardView.findViewById(R.id.wrong_label_count_text_view);
                progressPercentView = (TextView) cardView.findViewById(R.id.rate_label_rate_text_view);
                previousPercentView = (TextView) cardView.findViewById(R.id.previous_rate_label_rate_text_view);
                progressBar = (ProgressBar) cardView.findViewById(R.id.rate_progress_bar);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.total_progress_bar);
                // Caps the output at two fraction digits. The counts here are whole numbers, so
                // they print without a fraction.
                numberFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so onDestroyView can close it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog);
                dialog.setContentView(cardView);
                // A transparent window background lets the card's own drawable show instead of the
                // dialog's default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = numberFormat.format(attemptTotal);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                // Label texts are fixed strings set in code, the same in all three dialogs.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                // Reads the theme from preferences again instead of using the value read in
                // onCreate, so a change stored since then applies to the dialog.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1));
                    headerViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));

                } else if (themeMode == 1) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1_night));
                    headerViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                }
                // Count the success rate up on the UI thread, saving it on each step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops at the first whole number not below successRate. 75.0
                        // stops at 75, and 6 correct with 3 wrong (66.67) stops at 67. Each posted
                        // step shows the value it reached. Every step saves the score and the
                        // rate, so the last write holds the final count.
                        while (progressCount < successRate.doubleValue()) {
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            totalProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
                                    saveScore();
                                    saveRate();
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
                // Read here, on this thread, after the count-up thread has started. Its saveRate
                // calls are posted to totalProgressHandler. When that handler uses this thread's
                // looper, they cannot run before this callback returns, so previousRate is the
                // value saved by an earlier finished run, or 0 if none.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the previous rate up one step at a time, posting each step with
                        // its own captured value. A stored rate of 0 posts nothing, and the bar
                        // and text keep their layout defaults.
                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentView.setText(shownPreviousProgressCount + "%");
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
                // Not cancelable, so the back key and outside taps cannot close it; only the two
                // buttons do.
                dialog.setCancelable(false);
                dialog.show();
                // Continue saves the color string for this result level, sends the local broadcast
                // and closes the dialog, leaving the activity open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color_b);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                    }
                });
                // Exit does the same three steps and then finishes the hosting activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color_b);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Middle-score dialog for a scoreDiff of 3 or 4. It is built like the low dialog from
            // its own card layout and header view, and saves the same color string on close.
            private void showResultMid() {
                final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_result_cardview_b, null);
                resultCard = (CardView) cardView.findViewById(R.id.card_view);
                cardOne = (CardView) cardView.findViewById(R.id.card_one);
                cardTwo = (CardView) cardView.findViewById(R.id.card_two);
                cardThree = (CardView) cardView.findViewById(R.id.card_three);
                cardFour = (CardView) cardView.findViewById(R.id.card_four);
                cardFive = (CardView) cardView.findViewById(R.id.card_five);
                continueButton = (Button) cardView.findViewById(R.id.continue_button);
                exitButton = (Button) cardView.findViewById(R.id.exit_button);
                headerViewAlt = (TextView) cardView.findViewById(R.id.header_text_view_alt);
                totalLabel = (TextView) cardView.findViewById(R.id.total_label_text_view);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_text_view);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_text_view);
                rateLabel = (TextView) cardView.findViewById(R.id.rate_label_text_view);
                previousRateLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_text_view);
                totalCountView = (TextView) cardView.findViewById(R.id.total_label_count_text_view);
                correctCountView = (TextView) cardView.findViewById(R.id.correct_label_count_text_view);
                wrongCountView = (TextView) cardView.findViewById(R.id.wrong_label_count_text_view);
                progressPercentView = (TextView) cardView.findViewById(R.id.rate_label_rate_text_view);
                previousPercentView = (TextView) cardView.findViewById(R.id.previous_rate_label_rate_text_view);
                progressBar = (ProgressBar) cardView.findViewById(R.id.rate_progress_bar);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.total_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = numberFormat.format(attemptTotal);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here too, so the dialog follows the stored setting.
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1));
                    headerViewAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));

                } else if (themeMode == 1) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1_night));
                    headerViewAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                }
                // progressCount starts at 0 on a new instance and nothing in this class resets it,
                // so the bar continues from whatever value earlier steps reached.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressCount < successRate.doubleValue()) {
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            totalProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
                                    saveScore();
                                    saveRate();
                                }
                            });
                            // sleep(0) adds no real pause, so the steps are posted as fast as the
                            // loop runs and the bar fills at the rate the handler processes them.
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // The same early read as in the low dialog, taken before any saveRate posted by
                // this run has run on this thread.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentView.setText(shownPreviousProgressCount + "%");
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
                // Closed only through its buttons.
                dialog.setCancelable(false);
                dialog.show();
                // Same close actions as the low dialog, using the same color resource.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color_b);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color_b);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // High-score dialog for a scoreDiff of 5 or 6. Unlike the other two, it saves the
            // a2_unite17_matching_test_color resource rather than the _b one when closed.
            private void showResultHigh() {
                final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.matching_test_result_cardview_a, null);
                resultCard = (CardView) cardView.findViewById(R.id.card_view);
                cardOne = (CardView) cardView.findViewById(R.id.card_one);
                cardTwo = (CardView) cardView.findViewById(R.id.card_two);
                cardThree = (CardView) cardView.findViewById(R.id.card_three);
                cardFour = (CardView) cardView.findViewById(R.id.card_four);
                cardFive = (CardView) cardView.findViewById(R.id.card_five);
                continueButton = (Button) cardView.findViewById(R.id.continue_button);
                exitButton = (Button) cardView.findViewById(R.id.exit_button);
                headerView = (TextView) cardView.findViewById(R.id.header_text_view);
                totalLabel = (TextView) cardView.findViewById(R.id.total_label_text_view);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_text_view);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_text_view);
                rateLabel = (TextView) cardView.findViewById(R.id.rate_label_text_view);
                previousRateLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_text_view);
                totalCountView = (TextView) cardView.findViewById(R.id.total_label_count_text_view);
                correctCountView = (TextView) cardView.findViewById(R.id.correct_label_count_text_view);
                wrongCountView = (TextView) cardView.findViewById(R.id.wrong_label_count_text_view);
                progressPercentView = (TextView) cardView.findViewById(R.id.rate_label_rate_text_view);
                previousPercentView = (TextView) cardView.findViewById(R.id.previous_rate_label_rate_text_view);
                progressBar = (ProgressBar) cardView.findViewById(R.id.rate_progress_bar);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.total_progress_bar);
                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Dialog);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = numberFormat.format(attemptTotal);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);
                totalCountView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again before styling, as in the other dialogs.
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1));
                    headerView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_white)));

                } else if (themeMode == 1) {
                    resultCard.setBackground(getActivity().getResources().getDrawable(R.drawable.content_container_a1_night));
                    headerView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_white)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
                }
                // Same count-up as the other dialogs. Each posted step also calls saveScore and
                // saveRate, which write the field's current value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressCount < successRate.doubleValue()) {
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            totalProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownProgressCount);
                                    progressPercentView.setText(shownProgressCount + "%");
                                    saveScore();
                                    saveRate();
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
                // Read on this thread before the posted saves of this run can run, as in the other
                // dialogs.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentView.setText(shownPreviousProgressCount + "%");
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
                // Continue and exit both save this dialog's own color string before broadcasting.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.a2_unite17_matching_test_color);
                        saveColor();
                        triggerRestart();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        animatorSet.start();
    }

    /**
     * Tints both buttons of a wrong pair with the wrong color while a circular reveal grows from
     * the touch point over 400 ms. It then restores the neutral tint, clears both selections and
     * re-enables input. The buttons stay on screen, so the same items can be tried again.
     */
    private void animateWrongPair(final Button btnA, final Button btnB) {
        // The end radius is btnA's diagonal, used for both buttons. For example, a 600 by 150
        // button gives about 618.5.
        float endRadius = (float) Math.hypot((double) btnA.getWidth(), (double) btnA.getHeight());
        // Both reveals use the same centre, taken from the last touch in the coordinates of
        // whichever button was touched last.
        final Animator cirAni_1 = ViewAnimationUtils.createCircularReveal(btnA, touchX, touchY, 0.0f, endRadius);
        final Animator cirAni_2 = ViewAnimationUtils.createCircularReveal(btnB, touchX, touchY, 0.0f, endRadius);
        cirAni_1.setDuration(400);
        cirAni_2.setDuration(400);
        cirAni_1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_wrong)));
                } else if (themeMode == 1) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each end callback clears only its own side's selection. Both set inputEnabled;
                // with equal durations, input returns as the first of the two ends.
                btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_text_margin)));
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
        cirAni_2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_wrong)));
                } else if (themeMode == 1) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_text_margin)));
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
        // Started together so both buttons change color at the same moment.
        cirAni_1.start();
        cirAni_2.start();
    }

    /**
     * Tints both buttons with the correct color during a 400 ms reveal. Only btnA's reveal end
     * starts slideOutSelected, so the slide-out and the following refill or scoring happen once
     * per pair.
     */
    private void animateCorrectPair(final Button btnA, final Button btnB) {
        float endRadius = (float) Math.hypot((double) btnA.getWidth(), (double) btnA.getHeight());
        Animator cirAni_1 = ViewAnimationUtils.createCircularReveal(btnA, touchX, touchY, 0.0f, endRadius);
        Animator cirAni_2 = ViewAnimationUtils.createCircularReveal(btnB, touchX, touchY, 0.0f, endRadius);
        cirAni_1.setDuration(400);
        cirAni_2.setDuration(400);
        cirAni_1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_correct)));
                } else if (themeMode == 1) {
                    // The night theme uses the dark_card_video color as its correct tint.
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_card_video)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        cirAni_2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_correct)));
                } else if (themeMode == 1) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_card_video)));
                }
            }

            // Nothing happens when the second reveal ends, so the follow-up steps are not run a
            // second time.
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
        cirAni_1.start();
        cirAni_2.start();
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, so it stays inside this app process. It
     * carries a fixed action and an extra whose value is the string 1. Receivers registered for
     * that action decide what follows; this method changes none of the fragment's own state.
     */
    private void triggerRestart() {
        Intent intent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder8");
        intent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current progressCount field, not the step the calling runnable shows, as an int
     * score. commit writes synchronously on the calling thread and runs once per count-up step.
     */
    private void saveScore() {
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri8", progressCount);
        editor.commit();
    }

    /**
     * Stores progressCount under the same file and key the showResult methods read as the previous
     * rate, so the next result dialog shows this run's final count as its previous rate.
     */
    private void saveRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", progressCount);
        editor.commit();
        // prefs is pointed at the same file again after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as a string. The close buttons set it just before calling this, so the
     * saved value depends on which result dialog was shown.
     */
    private void saveColor() {
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri8", colorValue);
        editor.commit();
    }

    /**
     * Dismisses a showing result dialog when the fragment's view goes away, so it does not stay
     * attached to a window being torn down. Clearing the field makes a repeated call do nothing.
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
