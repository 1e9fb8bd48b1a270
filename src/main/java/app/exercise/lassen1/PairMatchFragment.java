/*
 * Runs a tap-to-match exercise on four German verb-form pairs: onActivityCreated fills two
 * LinearLayout columns with shuffled buttons whose tags hold each pair's id, and the left and
 * right click listeners share selectedLeft, selectedRight and inputEnabled to turn one tap per
 * side into an attempt. A match plays a tinted circular reveal, slides both buttons out and hides
 * them, while a mismatch plays a different tint and clears the selection. Once every pair is gone,
 * the counts give a net score and a success rate, and the net score picks one of three full-screen
 * result dialogs. Each dialog counts up the current and previous percentages on worker threads
 * that post to Handlers, stores score, rate and a colour string in SharedPreferences and sends a
 * local broadcast.
 */
package app.exercise.lassen1;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.content.Context;

public class PairMatchFragment extends Fragment {
    /**
     * Every pair placed in the exercise; its size is the number of successful matches needed
     * before a result dialog is shown, so with the four pairs added in onActivityCreated the test
     * ends after four matches.
     */
    private List allPairs;
    private LinearLayout leftRow;
    /**
     * Pairs not yet shown in the left column, consumed from index 0. leftPending and rightPending
     * hold the same pairs but are shuffled separately, so the two columns come out in different
     * orders. Both must be empty before the end-of-test check in animateSelectionOut runs.
     */
    private List leftPending;
    private Button continueButton;
    private Button exitButton;
    CardView statsCard;
    CardView correctCard;
    CardView wrongCard;
    CardView rateCard;
    CardView previousRateCard;
    CardView resultCard;
    SharedPreferences prefs;
    /**
     * String resource stored by saveColor when a dialog button is tapped; the top-result dialog
     * sets it from a different resource than the mid and low ones.
     */
    String colorHex;
    /**
     * Percentage reached by the counting thread of the result dialog, and the value that saveScore
     * and saveSuccessRate write. It is incremented on a worker thread and read again by the posted
     * runnables on the handler's thread, and nothing resets it after a run.
     */
    int scoreCount = 0;
    /**
     * Counter for the previous-rate animation, stepped from 0 up to the stored previous rate by
     * the second worker thread of each result dialog.
     */
    int animatedPreviousPercent = 0;
    /**
     * Both Handlers are built with no looper argument, so they post to the looper of the thread
     * that constructs the fragment; mainHandler carries the current-rate steps and
     * secondaryHandler the previous-rate steps.
     */
    private Handler mainHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * 0 selects the light drawables and colours, 1 the dark ones; any other value leaves buttons
     * with their default look. It is read in onCreate and read again in each result dialog before
     * styling it.
     */
    int themeMode;
    /**
     * Pixel sizes derived from the display in onActivityCreated and reused by addNextPair and the
     * slide animations, which move buttons 1.5 times their column width off screen.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * Filled only when the test ends: totalAttempts is correct plus wrong attempts, and
     * successRate is correct divided by that total times 100. Both stay null until then, so the
     * result dialogs can only be built after that point.
     */
    public Double totalAttempts;
    /**
     * Incremented once per attempt by the click listeners, before the reveal animation finishes.
     * Each correct attempt leads to one pair being removed, so at the end correctCount equals the
     * number of pairs.
     */
    public Double correctCount = Double.valueOf(0.0d);
    public Double wrongCount = Double.valueOf(0.0d);
    public Double successRate;
    /**
     * Correct minus wrong, recomputed after every attempt and again at the end of the test; it
     * decides which result dialog is shown.
     */
    public Double netScore;
    public TextView headerView;
    public TextView headerViewSecond;
    public TextView headerViewThird;
    public TextView totalCountLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    TextView animatedPercentView;
    TextView previousPercentView;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    /**
     * Formats the Double counts for the dialogs. The dialogs cap it at two fraction digits, and
     * since no minimum fraction digits are set, whole counts such as 6.0 appear as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private LinearLayout rightRow;
    private List rightPending;
    /**
     * The button currently chosen in each column, or null. A pair attempt starts only when a tap
     * on one side finds the other side already set; both are cleared by the mismatch animation, or
     * after a match once the slide-out ends.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * False from the moment an attempt starts until its animation ends, so taps during a reveal or
     * a slide-out are ignored by both click listeners.
     */
    private boolean inputEnabled = true;
    /**
     * Counts finished matches; compared with allPairs.size() to detect the end of the test.
     */
    private int completedPairs = 0;
    /**
     * Last touch position reported by touchListener, in the coordinates of the touched view rather
     * than of the row or the screen.
     */
    private int touchX;
    private int touchY;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    /**
     * Builds the board: loads the pairs, copies them into the two pending lists, sizes the columns
     * from the display, then places four shuffled buttons per column and slides them in. The fixed
     * count of four requires at least four pairs in each pending list, since each step reads and
     * removes index 0. themeMode must already have been read in onCreate, which runs before this.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so its fields survive the activity
        // being recreated rather than a new fragment starting from zero.
        setRetainInstance(true);
        // The rows are looked up through the activity, not through the fragment's own view, so
        // they must already be in the activity's view hierarchy when this runs; the buttons
        // created below are added to them.
        this.leftRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_row);
        this.rightRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_row);
        this.allPairs = new ArrayList();
        this.leftPending = new ArrayList();
        this.rightPending = new ArrayList();
        // The third argument is the pair id that later becomes the tag of both buttons, so the two
        // texts with equal ids form the correct match. The ids here run 0 to 3, one per pair.
        this.allPairs.add(new WordPair("du /er / sie / es", "lässt", 0));
        this.allPairs.add(new WordPair("ich ", "lasse ", 1));
        this.allPairs.add(new WordPair("wir / Sie / sie (Plural)", "lassen ", 2));
        this.allPairs.add(new WordPair("ihr", "lasst", 3));
        // Both pending lists get every pair in the same initial order; they are shuffled
        // independently further down.
        Iterator iterator = this.allPairs.iterator();
        while (iterator.hasNext()) {
            WordPair pair = (WordPair) iterator.next();
            this.leftPending.add(pair);
            this.rightPending.add(pair);
        }
        // Example on a 1080 by 1920 pixel display: left width 1080 / 1.8 = 600, right width 1080 /
        // 2.5 = 432, button height 1920 / 7.1 = 270.4, truncated to 270.
        this.leftWidth = this.computeLeftWidth();
        this.rightWidth = this.computeRightWidth();
        this.buttonHeight = this.computeButtonHeight();
        // Shuffling before the loop decides the top-to-bottom order of the left column, since the
        // loop always takes the current first element.
        Collections.shuffle(this.leftPending);
        // Each pass turns the first pending pair into a button and removes it, so after four
        // passes the first four shuffled pairs are on screen in that order and, with four pairs
        // loaded, leftPending is empty.
        for (int i = 0; i < 4; ++i) {
            Button b = new Button(this.getContext());
            b.setText(((WordPair) this.leftPending.get(0)).getLeftText());
            b.setAllCaps(false);
            b.setWidth(this.leftWidth);
            b.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.margin_left), this.getResources().getInteger(R.integer.margin_top), this.getResources().getInteger(R.integer.margin_right), this.getResources().getInteger(R.integer.margin_left));
            b.setLayoutParams(params);
            b.setTextSize(13.0F);
            b.setGravity(Gravity.CENTER);
            // Only themeMode 0 and 1 set a background and a text colour; other values keep the
            // platform default.
            if (this.themeMode == 0) {
                b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation));
                b.setTextColor(this.getResources().getColor(R.color.button_text_color_for_light_theme));
            } else if (this.themeMode == 1) {
                b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation_dark));
                b.setTextColor(this.getResources().getColor(R.color.button_text_color_for_dark_theme));
            }
            // The tag is the link between the columns: the click listeners compare the left and
            // right tags to decide whether an attempt is correct.
            b.setTag(((WordPair) this.leftPending.get(0)).getId());
            b.setOnClickListener(this.leftButtonListener);
            // The touch listener records where the button was pressed before the click listener
            // runs on release, so the reveal of this attempt starts from that point.
            b.setOnTouchListener(this.touchListener);
            this.leftRow.addView(b);
            this.leftPending.remove(0);
        }
        // Shuffled separately from leftPending, so a pair's right text usually sits in a different
        // row from its left text.
        Collections.shuffle(this.rightPending);
        for (int i = 0; i < 4; ++i) {
            Button b = new Button(this.getContext());
            b.setText(((WordPair) this.rightPending.get(0)).getRightText());
            b.setAllCaps(false);
            b.setWidth(this.rightWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.getResources().getInteger(R.integer.margin_left), this.getResources().getInteger(R.integer.margin_top), this.getResources().getInteger(R.integer.margin_right), this.getResources().getInteger(R.integer.margin_left));
            b.setLayoutParams(params);
            // Unlike the left buttons, the right buttons get a fixed height of buttonHeight; the
            // left ones only have a fixed width.
            b.setHeight(this.buttonHeight);
            b.setTextSize(13.0F);
            if (this.themeMode == 0) {
                b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation));
                b.setTextColor(this.getResources().getColor(R.color.button_text_color_for_light_theme));
            } else if (this.themeMode == 1) {
                b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation_dark));
                b.setTextColor(this.getResources().getColor(R.color.button_text_color_for_dark_theme));
            }
            b.setTag(((WordPair) this.rightPending.get(0)).getId());
            b.setOnClickListener(this.rightButtonListener);
            b.setOnTouchListener(this.touchListener);
            this.rightRow.addView(b);
            this.rightPending.remove(0);
        }
        // Runs after both loops, because animateRowsIn addresses children 0 to 3 of each row.
        this.animateRowsIn();
    }

    // Remembers the touch point, used as the centre of the reveal animations
    private OnTouchListener touchListener = new OnTouchListener() {
        // Always returns false, so the event is not consumed and the button still processes it and
        // fires its click listener.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The position is stored for every action, including those the switch does not log, so
            // the last point before the click is what the reveal uses.
            PairMatchFragment.this.touchX = (int) motionEvent.getX();
            PairMatchFragment.this.touchY = (int) motionEvent.getY();
            String msg = "";
            switch (motionEvent.getAction()) {
                // 0, 1 and 2 are MotionEvent's down, up and move actions; only these three are
                // logged.
                case 0:
                    msg = "touched down";
                    break;
                case 1:
                    msg = "touched up";
                    break;
                case 2:
                    msg = "moving: (" + PairMatchFragment.this.touchX + ", " + PairMatchFragment.this.touchY + ")";
                    break;
                default:
                    return false;
            }

            Log.i("BoardFragment", msg);
            return false;
        }
    };
    /**
     * Handles a tap in the right column. If a left button is already chosen, this tap completes an
     * attempt: matching tags start animateMatch and add to correctCount, differing tags start
     * animateMismatch and add to wrongCount. Otherwise the tap only marks this button as the
     * right-side choice, moving the highlight from any earlier right choice.
     */
    private OnClickListener rightButtonListener = new OnClickListener() {
        public void onClick(View view) {
            if (!PairMatchFragment.this.inputEnabled) {
                return;
            }
            // An attempt needs one button from each side; the left one must already be set,
            // otherwise the branches below only record this choice.
            if (PairMatchFragment.this.selectedLeft != null) {
                PairMatchFragment.this.selectedRight = (Button) view;
                // Both tags come from the same pair's id when the buttons belong together, as set
                // in onActivityCreated or addNextPair.
                if (PairMatchFragment.this.selectedLeft.getTag() == PairMatchFragment.this.selectedRight.getTag()) {
                    // Input is switched off before the animation starts and back on by the
                    // animation's end listener, so a second attempt cannot begin mid-animation.
                    // Example: left tag 1 and right tag 1 go to animateMatch, and correctCount
                    // goes from 0.0 to 1.0.
                    PairMatchFragment.this.inputEnabled = false;
                    PairMatchFragment.this.animateMatch(PairMatchFragment.this.selectedLeft, PairMatchFragment.this.selectedRight);
                    PairMatchFragment.this.correctCount = PairMatchFragment.this.correctCount + 1.0D;
                } else {
                    PairMatchFragment.this.inputEnabled = false;
                    PairMatchFragment.this.animateMismatch(PairMatchFragment.this.selectedLeft, PairMatchFragment.this.selectedRight);
                    PairMatchFragment.this.wrongCount = PairMatchFragment.this.wrongCount + 1.0D;
                }
                // Example: after 3 correct and 1 wrong attempt, netScore is 2.0.
                PairMatchFragment.this.netScore = PairMatchFragment.this.correctCount - PairMatchFragment.this.wrongCount;

            } else if (PairMatchFragment.this.themeMode == 0) {
                // Tapping a second right button moves the highlight: the earlier one is retinted
                // to light_theme_button_color and the new one gets the press colour. Tapping the
                // same button again retints it and then reapplies the press colour, so it stays
                // selected.
                if (PairMatchFragment.this.selectedRight != null) {
                    PairMatchFragment.this.selectedRight.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_light_theme)));
                    PairMatchFragment.this.selectedRight = (Button) view;
                } else {
                    PairMatchFragment.this.selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_light_theme)));
                }
            } else if (PairMatchFragment.this.themeMode == 1) {
                // Dark-theme branch: same steps, with the dark press colour for the new choice and
                // the same light_theme_button_color reset for the earlier one. With a themeMode
                // other than 0 or 1 neither branch runs and the tap records no choice.
                if (PairMatchFragment.this.selectedRight != null) {
                    PairMatchFragment.this.selectedRight.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_dark_theme)));
                    PairMatchFragment.this.selectedRight = (Button) view;
                } else {
                    PairMatchFragment.this.selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_dark_theme)));
                }
            }

        }
    };
    /**
     * Mirror of rightButtonListener for the left column: with a right button already chosen the
     * tap completes an attempt, otherwise it becomes or replaces the left-side choice. Either
     * column may be tapped first.
     */
    private OnClickListener leftButtonListener = new OnClickListener() {
        public void onClick(View view) {
            if (!PairMatchFragment.this.inputEnabled) {
                return;
            }
            // Here the right side must already be set. The order of the taps is reversed compared
            // with rightButtonListener, but animateMatch and animateMismatch always receive the
            // left button first.
            if (PairMatchFragment.this.selectedRight != null) {
                PairMatchFragment.this.selectedLeft = (Button) view;
                if (PairMatchFragment.this.selectedLeft.getTag() == PairMatchFragment.this.selectedRight.getTag()) {
                    PairMatchFragment.this.inputEnabled = false;
                    PairMatchFragment.this.animateMatch(PairMatchFragment.this.selectedLeft, PairMatchFragment.this.selectedRight);
                    PairMatchFragment.this.correctCount = PairMatchFragment.this.correctCount + 1.0D;
                } else {
                    PairMatchFragment.this.inputEnabled = false;
                    PairMatchFragment.this.animateMismatch(PairMatchFragment.this.selectedLeft, PairMatchFragment.this.selectedRight);
                    PairMatchFragment.this.wrongCount = PairMatchFragment.this.wrongCount + 1.0D;
                }
                // Same running net score as in rightButtonListener; it is recomputed at the end of
                // the test before use.
                PairMatchFragment.this.netScore = PairMatchFragment.this.correctCount - PairMatchFragment.this.wrongCount;
            } else if (PairMatchFragment.this.themeMode == 0) {
                // Replaces an earlier left choice: the old button's tint is reset and the press
                // colour moves to the tapped one.
                if (PairMatchFragment.this.selectedLeft != null) {
                    PairMatchFragment.this.selectedLeft.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_light_theme)));
                    PairMatchFragment.this.selectedLeft = (Button) view;
                } else {
                    PairMatchFragment.this.selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_light_theme)));
                }
            } else if (PairMatchFragment.this.themeMode == 1) {
                // Dark-theme counterpart; a themeMode other than 0 or 1 leaves the tap without
                // effect.
                if (PairMatchFragment.this.selectedLeft != null) {
                    PairMatchFragment.this.selectedLeft.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_dark_theme)));
                    PairMatchFragment.this.selectedLeft = (Button) view;
                } else {
                    PairMatchFragment.this.selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_press_color_for_dark_theme)));
                }
            }
        }
    };


    /**
     * Left buttons form the wider column: display width divided by 1.8 and truncated, e.g. a width
     * of 720 gives 400.
     */
    private int computeLeftWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int out = (int) ((double) width / 1.8D);
        return out;
    }

    /**
     * Right column width: display width divided by 2.5 and truncated, e.g. 720 gives 288. Together
     * with the left width this uses 1/1.8 + 1/2.5, about 96% of the width, before margins.
     */
    private int computeRightWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int out = (int) ((double) width / 2.5D);
        return out;
    }

    /**
     * Height given to right-column buttons: display height divided by 7.1 and truncated, e.g. 1280
     * gives 180.28, stored as 180.
     */
    private int computeButtonHeight() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int out = (int) ((double) height / 7.1D);
        return out;
    }

    /**
     * Slides every button in from outside its column, left ones from -1.5 times leftWidth and
     * right ones from +1.5 times rightWidth, to their laid-out place at translation 0.
     */
    private void animateRowsIn() {
        for (int i = 0; i < this.leftRow.getChildCount(); ++i) {
            // Index 3 - i walks the row from bottom to top, which relies on each row holding
            // exactly four buttons at this point.
            Button b = (Button) this.leftRow.getChildAt(3 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", new float[]{(float) (-this.leftWidth) * 1.5F, 0.0F});
            // Durations grow by 70 ms per step: the bottom button (i = 0) takes 400 ms and the top
            // one (i = 3) 610 ms, so the lower buttons settle first.
            anim.setDuration((long) (i * 70 + 400));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (int i = 0; i < this.rightRow.getChildCount(); ++i) {
            Button b = (Button) this.rightRow.getChildAt(3 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", new float[]{(float) this.rightWidth * 1.5F, 0.0F});
            anim.setDuration((long) (i * 70 + 400));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Slides the matched pair off screen over 300 ms, left button to the left and right button to
     * the right. Its end listener then removes them from view, unlocks input and either ends the
     * test with a result dialog or brings in the next pair. It is called from the end of the match
     * reveal, while selectedLeft and selectedRight still point at the matched buttons.
     */
    private void animateSelectionOut() {
        ObjectAnimator tx1 = ObjectAnimator.ofFloat(this.selectedLeft, "translationX", new float[]{0.0F, (float) (-this.leftWidth) * 1.5F});
        ObjectAnimator tx2 = ObjectAnimator.ofFloat(this.selectedRight, "translationX", new float[]{0.0F, (float) this.rightWidth * 1.5F});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(new Animator[]{tx1, tx2});
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300L);
        animSetXY.addListener(new AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            // Builds and shows the dialog for the highest net score from result_layout_for_top.
            // The inflated view is bound into the fragment's shared view fields, filled with the
            // three counts and fixed labels and styled for the current theme, and then two worker
            // threads count up the current and previous percentages. The mid and low variants
            // follow the same steps with their own layout, header field and colour string.
            private void showTopResult() {
                View view = (CardView) LayoutInflater.from(PairMatchFragment.this.getContext()).inflate(R.layout.result_layout_for_top, (ViewGroup) null);
                PairMatchFragment.this.resultCard = (CardView) view.findViewById(R.id.result_card);
                PairMatchFragment.this.statsCard = (CardView) view.findViewById(R.id.stats_card);
                PairMatchFragment.this.correctCard = (CardView) view.findViewById(R.id.correct_card);
                PairMatchFragment.this.wrongCard = (CardView) view.findViewById(R.id.wrong_card);
                PairMatchFragment.this.rateCard = (CardView) view.findViewById(R.id.rate_card);
                PairMatchFragment.this.previousRateCard = (CardView) view.findViewById(R.id.previous_rate_card);
                PairMatchFragment.this.continueButton = (Button) view.findViewById(R.id.continue_button);
                PairMatchFragment.this.exitButton = (Button) view.findViewById(R.id.exit_button);
                PairMatchFragment.this.headerView = (TextView) view.findViewById(R.id.header_view);
                PairMatchFragment.this.totalCountLabel = (TextView) view.findViewById(R.id.total_count_label);
                PairMatchFragment.this.correctLabel = (TextView) view.findViewById(R.id.correct_label);
                PairMatchFragment.this.wrongLabel = (TextView) view.findViewById(R.id.wrong_label);
                PairMatchFragment.this.successRateLabel = (TextView) view.findViewById(R.id.success_rate_label);
                PairMatchFragment.this.previousRateLabel = (TextView) view.findViewById(R.id.previous_rate_label);
                PairMatchFragment.this.totalCountView = (TextView) view.findViewById(R.id.total_count_view);
                PairMatchFragment.this.correctCountView = (TextView) view.findViewById(R.id.correct_count_view);
                PairMatchFragment.this.wrongCountView = (TextView) view.findViewById(R.id.wrong_count_view);
                PairMatchFragment.this.animatedPercentView = (TextView) view.findViewById(R.id.animated_percent);
                PairMatchFragment.this.previousPercentView = (TextView) view.findViewById(R.id.previous_percent);
                PairMatchFragment.this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                PairMatchFragment.this.previousProgressBar = (ProgressBar) view.findViewById(R.id.previous_progress_bar);
                // Sets the shared NumberFormat before the counts below are formatted with it.
                PairMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
                // The dialog is also stored in resultDialog so onDestroyView can dismiss it; the
                // transparent window background lets the layout's own card background show.
                Dialog dialog = resultDialog = new Dialog(PairMatchFragment.this.getContext(), R.style.FullScreenDialog);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // totalAttempts, correctCount and wrongCount are whole numbers held as Doubles;
                // e.g. 5.0, 4.0 and 1.0 appear as 5, 4 and 1.
                String totalCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.totalAttempts);
                String correctCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.correctCount);
                String wrongCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.wrongCount);
                PairMatchFragment.this.totalCountView.setText(totalCountText);
                PairMatchFragment.this.correctCountView.setText(correctCountText);
                PairMatchFragment.this.wrongCountView.setText(wrongCountText);
                PairMatchFragment.this.totalCountLabel.setText("Toplam Deneme Sayısı");
                PairMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
                PairMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                PairMatchFragment.this.successRateLabel.setText("Başarı Oranı");
                PairMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
                // The theme is read again from the preferences rather than using the value from
                // onCreate, and stored back into themeMode before the cards and labels are
                // coloured.
                SharedPreferences sharedPreferences = PairMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                PairMatchFragment.this.themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                if (PairMatchFragment.this.themeMode == 0) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_light_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerView.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                } else if (PairMatchFragment.this.themeMode == 1) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_dark_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerView.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_header_color_for_dark_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                }

                // Counts the percentage up to the success rate, saving it on every step
                Thread thread = new Thread(new Runnable(){

                    @Override
                    public void run() {
                        // Steps are whole percents while successRate is a Double, so the count
                        // stops at the first integer not below it: a rate of 66.67 ends at 67, a
                        // rate of 80.0 at exactly 80.
                        while ((double) PairMatchFragment.this.scoreCount < PairMatchFragment.this.successRate) {
                            PairMatchFragment.this.scoreCount++;
                            final int shownScoreCount = PairMatchFragment.this.scoreCount;
                            // The view updates and saves run on the thread of mainHandler's
                            // looper, not on this worker. The posted code shows the value of the
                            // step that posted it.
                            PairMatchFragment.this.mainHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    // saveScore and saveSuccessRate read the scoreCount field when
                                    // this runs, which may already be past shownScoreCount. The
                                    // last posted runnable runs after the final increment, so the
                                    // stored value ends as the final count.
                                    PairMatchFragment.this.progressBar.setProgress(shownScoreCount);
                                    PairMatchFragment.this.animatedPercentView.setText(String.valueOf(shownScoreCount)+"%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            // With a zero-millisecond sleep the loop posts its steps back to back;
                            // how fast the bar visibly climbs depends on how quickly the handler's
                            // looper runs them.
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
                // The previous rate is read synchronously here, while the saves of the current run
                // are only posted to mainHandler. When that handler's looper is this thread's,
                // none of them has run yet, so this reads the rate stored by the last finished
                // test, or 0 on the first one.
                PairMatchFragment.this.prefs = PairMatchFragment.this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousSuccesRateInt = PairMatchFragment.this.prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", 0);
                Thread previousThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Counts animatedPreviousPercent up to the stored previous rate, posting
                        // each step to secondaryHandler for the second bar and label; unlike the
                        // first thread it saves nothing. A stored value of 0 skips the loop,
                        // leaving the bar at its layout default.
                        while (PairMatchFragment.this.animatedPreviousPercent < previousSuccesRateInt) {
                            PairMatchFragment.this.animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = PairMatchFragment.this.animatedPreviousPercent;
                            PairMatchFragment.this.secondaryHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    PairMatchFragment.this.previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    PairMatchFragment.this.previousPercentView.setText(String.valueOf(shownAnimatedPreviousPercent)+"%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                previousThread.start();

                // Not cancelable, so Back or a touch outside does not close it; only the continue
                // and exit buttons leave the dialog.
                dialog.setCancelable(false);
                dialog.show();

                // Listeners are attached after show; they capture the local dialog so each can
                // dismiss it.
                PairMatchFragment.this.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Continue and exit perform the same save and broadcast. Exit additionally
                        // calls finish on getActivity() after dismissing.
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13Egzersiz1Aciklamasi);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                    }
                });
                PairMatchFragment.this.exitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13Egzersiz1Aciklamasi);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                        // finish is called on the host activity after the dialog is dismissed,
                        // closing the whole screen, not just the fragment.
                        PairMatchFragment.this.getActivity().finish();
                    }
                });
            }

            // Dialog for a net score of at least 2 and below 3, built like showTopResult but from
            // result_layout_for_mid, with headerViewSecond as its header.
            private void showMidResult(){
                View view = (CardView) LayoutInflater.from(PairMatchFragment.this.getContext()).inflate(R.layout.result_layout_for_mid, (ViewGroup)null);
                PairMatchFragment.this.resultCard = (CardView)view.findViewById(R.id.result_card);
                PairMatchFragment.this.statsCard = (CardView)view.findViewById(R.id.stats_card);
                PairMatchFragment.this.correctCard = (CardView)view.findViewById(R.id.correct_card);
                PairMatchFragment.this.wrongCard = (CardView)view.findViewById(R.id.wrong_card);
                PairMatchFragment.this.rateCard = (CardView)view.findViewById(R.id.rate_card);
                PairMatchFragment.this.previousRateCard = (CardView)view.findViewById(R.id.previous_rate_card);
                PairMatchFragment.this.continueButton = (Button)view.findViewById(R.id.continue_button);
                PairMatchFragment.this.exitButton = (Button)view.findViewById(R.id.exit_button);
                PairMatchFragment.this.headerViewSecond = (TextView)view.findViewById(R.id.header_view_second);
                PairMatchFragment.this.totalCountLabel = (TextView)view.findViewById(R.id.total_count_label);
                PairMatchFragment.this.correctLabel = (TextView)view.findViewById(R.id.correct_label);
                PairMatchFragment.this.wrongLabel = (TextView)view.findViewById(R.id.wrong_label);
                PairMatchFragment.this.successRateLabel = (TextView)view.findViewById(R.id.success_rate_label);
                PairMatchFragment.this.previousRateLabel = (TextView)view.findViewById(R.id.previous_rate_label);
                PairMatchFragment.this.totalCountView = (TextView)view.findViewById(R.id.total_count_view);
                PairMatchFragment.this.correctCountView = (TextView)view.findViewById(R.id.correct_count_view);
                PairMatchFragment.this.wrongCountView = (TextView)view.findViewById(R.id.wrong_count_view);
                PairMatchFragment.this.animatedPercentView = (TextView)view.findViewById(R.id.animated_percent);
                PairMatchFragment.this.previousPercentView = (TextView)view.findViewById(R.id.previous_percent);
                PairMatchFragment.this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
                PairMatchFragment.this.previousProgressBar = (ProgressBar)view.findViewById(R.id.previous_progress_bar);
                PairMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(PairMatchFragment.this.getContext(), R.style.FullScreenDialog);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.totalAttempts);
                String correctCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.correctCount);
                String wrongCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.wrongCount);
                PairMatchFragment.this.totalCountView.setText(totalCountText);
                PairMatchFragment.this.correctCountView.setText(correctCountText);
                PairMatchFragment.this.wrongCountView.setText(wrongCountText);
                PairMatchFragment.this.totalCountLabel.setText("Toplam Deneme Sayısı");
                PairMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
                PairMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                PairMatchFragment.this.successRateLabel.setText("Başarı Oranı");
                PairMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences sharedPreferences = PairMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                PairMatchFragment.this.themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_light_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerViewSecond.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                } else if (themeMode == 1) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_dark_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerViewSecond.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_header_color_for_dark_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                }

                // Same count-up, store and previous-rate steps as in showTopResult, sharing the
                // scoreCount and animatedPreviousPercent fields.
                Thread thread = new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while ((double) PairMatchFragment.this.scoreCount < PairMatchFragment.this.successRate) {
                            PairMatchFragment.this.scoreCount++;
                            final int shownScoreCount = PairMatchFragment.this.scoreCount;
                            PairMatchFragment.this.mainHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    PairMatchFragment.this.progressBar.setProgress(shownScoreCount);
                                    PairMatchFragment.this.animatedPercentView.setText(String.valueOf(shownScoreCount)+"%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
                PairMatchFragment.this.prefs = PairMatchFragment.this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousSuccesRateInt = PairMatchFragment.this.prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", 0);
                Thread previousThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (PairMatchFragment.this.animatedPreviousPercent < previousSuccesRateInt) {
                            PairMatchFragment.this.animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = PairMatchFragment.this.animatedPreviousPercent;
                            PairMatchFragment.this.secondaryHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    PairMatchFragment.this.previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    PairMatchFragment.this.previousPercentView.setText(String.valueOf(shownAnimatedPreviousPercent)+"%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                previousThread.start();

                dialog.setCancelable(false);
                dialog.show();

                PairMatchFragment.this.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mid and low dialogs store unite13EslestirmeTestiRengiOneri, where
                        // the top dialog stores unite13Egzersiz1Aciklamasi.
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13EslestirmeTestiRengiOneri);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                    }
                });
                PairMatchFragment.this.exitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13EslestirmeTestiRengiOneri);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                        PairMatchFragment.this.getActivity().finish();
                    }
                });
            }

            // Dialog for a net score below 2, from result_layout_for_low with headerViewThird as
            // its header; otherwise it matches showMidResult, including the colour string it
            // stores.
            private void showLowResult(){
                View view = (CardView) LayoutInflater.from(PairMatchFragment.this.getContext()).inflate(R.layout.result_layout_for_low, (ViewGroup)null);
                PairMatchFragment.this.resultCard = (CardView)view.findViewById(R.id.result_card);
                PairMatchFragment.this.statsCard = (CardView)view.findViewById(R.id.stats_card);
                PairMatchFragment.this.correctCard = (CardView)view.findViewById(R.id.correct_card);
                PairMatchFragment.this.wrongCard = (CardView)view.findViewById(R.id.wrong_card);
                PairMatchFragment.this.rateCard = (CardView)view.findViewById(R.id.rate_card);
                PairMatchFragment.this.previousRateCard = (CardView)view.findViewById(R.id.previous_rate_card);
                PairMatchFragment.this.continueButton = (Button)view.findViewById(R.id.continue_button);
                PairMatchFragment.this.exitButton = (Button)view.findViewById(R.id.exit_button);
                PairMatchFragment.this.headerViewThird = (TextView)view.findViewById(R.id.header_view_third);
                PairMatchFragment.this.totalCountLabel = (TextView)view.findViewById(R.id.total_count_label);
                PairMatchFragment.this.correctLabel = (TextView)view.findViewById(R.id.correct_label);
                PairMatchFragment.this.wrongLabel = (TextView)view.findViewById(R.id.wrong_label);
                PairMatchFragment.this.successRateLabel = (TextView)view.findViewById(R.id.success_rate_label);
                PairMatchFragment.this.previousRateLabel = (TextView)view.findViewById(R.id.previous_rate_label);
                PairMatchFragment.this.totalCountView = (TextView)view.findViewById(R.id.total_count_view);
                PairMatchFragment.this.correctCountView = (TextView)view.findViewById(R.id.correct_count_view);
                PairMatchFragment.this.wrongCountView = (TextView)view.findViewById(R.id.wrong_count_view);
                PairMatchFragment.this.animatedPercentView = (TextView)view.findViewById(R.id.animated_percent);
                PairMatchFragment.this.previousPercentView = (TextView)view.findViewById(R.id.previous_percent);
                PairMatchFragment.this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
                PairMatchFragment.this.previousProgressBar = (ProgressBar)view.findViewById(R.id.previous_progress_bar);
                PairMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(PairMatchFragment.this.getContext(), R.style.FullScreenDialog);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.totalAttempts);
                String correctCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.correctCount);
                String wrongCountText = PairMatchFragment.this.numberFormat.format(PairMatchFragment.this.wrongCount);
                PairMatchFragment.this.totalCountView.setText(totalCountText);
                PairMatchFragment.this.correctCountView.setText(correctCountText);
                PairMatchFragment.this.wrongCountView.setText(wrongCountText);
                PairMatchFragment.this.totalCountLabel.setText("Toplam Deneme Sayısı");
                PairMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
                PairMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                PairMatchFragment.this.successRateLabel.setText("Başarı Oranı");
                PairMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences sharedPreferences = PairMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                PairMatchFragment.this.themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_light_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerViewThird.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_light_theme)));
                } else if (themeMode == 1) {
                    Drawable resultCardDrawable = PairMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.result_card_background_dark_mode);
                    PairMatchFragment.this.resultCard.setBackground(resultCardDrawable);
                    PairMatchFragment.this.headerViewThird.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_header_color_for_dark_theme)));
                    PairMatchFragment.this.totalCountLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                    PairMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.text_color_for_dark_theme)));
                }

                // As in the other two dialogs, the counting stops at the first whole percent not
                // below successRate; e.g. with 4 correct and 3 wrong the rate is 57.14 and the
                // count ends at 58.
                Thread thread = new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while ((double) PairMatchFragment.this.scoreCount < PairMatchFragment.this.successRate) {
                            PairMatchFragment.this.scoreCount++;
                            final int shownScoreCount = PairMatchFragment.this.scoreCount;
                            PairMatchFragment.this.mainHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    PairMatchFragment.this.progressBar.setProgress(shownScoreCount);
                                    PairMatchFragment.this.animatedPercentView.setText(String.valueOf(shownScoreCount)+"%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
                PairMatchFragment.this.prefs = PairMatchFragment.this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousSuccesRateInt = PairMatchFragment.this.prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", 0);
                Thread previousThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (PairMatchFragment.this.animatedPreviousPercent < previousSuccesRateInt) {
                            PairMatchFragment.this.animatedPreviousPercent++;
                            final int shownAnimatedPreviousPercent = PairMatchFragment.this.animatedPreviousPercent;
                            PairMatchFragment.this.secondaryHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    PairMatchFragment.this.previousProgressBar.setProgress(shownAnimatedPreviousPercent);
                                    PairMatchFragment.this.previousPercentView.setText(String.valueOf(shownAnimatedPreviousPercent)+"%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                previousThread.start();

                dialog.setCancelable(false);
                dialog.show();

                PairMatchFragment.this.continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13EslestirmeTestiRengiOneri);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                    }
                });
                PairMatchFragment.this.exitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PairMatchFragment.this.colorHex = PairMatchFragment.this.getResources().getString(R.string.unite13EslestirmeTestiRengiOneri);
                        PairMatchFragment.this.saveColor();
                        PairMatchFragment.this.broadcastResult();
                        dialog.dismiss();
                        PairMatchFragment.this.getActivity().finish();
                    }
                });
            }

            // Runs once the matched pair has left the screen. The buttons are hidden with GONE,
            // which also frees their place so the remaining buttons in each row close up, and the
            // shared selection is cleared before the next taps.
            public void onAnimationEnd(Animator animator) {
                PairMatchFragment.this.selectedRight.setVisibility(View.GONE);
                PairMatchFragment.this.selectedLeft.setVisibility(View.GONE);
                PairMatchFragment.this.selectedLeft = null;
                PairMatchFragment.this.selectedRight = null;
                // Input comes back here, not at the end of the match reveal, so no tap is taken
                // while the pair slides out.
                PairMatchFragment.this.inputEnabled = true;
                // One more pair done; e.g. the fourth match brings completedPairs to 4, equal to
                // allPairs.size().
                ++PairMatchFragment.this.completedPairs;
                // With pairs still waiting in the pending lists a new pair is brought in instead;
                // the result is only considered when both lists are empty.
                if (PairMatchFragment.this.rightPending.size() == 0 && PairMatchFragment.this.leftPending.size() == 0) {
                    // All pairs matched: the buttons on screen are gone and the totals are final.
                    if (PairMatchFragment.this.completedPairs == PairMatchFragment.this.allPairs.size()) {
                        PairMatchFragment.this.netScore = PairMatchFragment.this.correctCount - PairMatchFragment.this.wrongCount;
                        PairMatchFragment.this.totalAttempts = PairMatchFragment.this.correctCount + PairMatchFragment.this.wrongCount;
                        // Example: 4 correct and 1 wrong give totalAttempts 5.0, successRate 4 / 5
                        // × 100 = 80.0 and netScore 3.0, which picks the top dialog. totalAttempts
                        // cannot be 0 here, since at least one correct attempt precedes this
                        // point.
                        PairMatchFragment.this.successRate = PairMatchFragment.this.correctCount / PairMatchFragment.this.totalAttempts * 100.0D;
                        // The result dialog depends on the net score (correct minus wrong)
                        if (PairMatchFragment.this.netScore >= 3.0D) {
                            showTopResult();
                        }
                        // Since every pair needs one correct attempt, correctCount is 4 here with
                        // the four pairs loaded, and the net score is 4 minus the wrong attempts:
                        // 0 or 1 wrong gives the top dialog, 2 wrong (netScore 2.0, rate 66.67)
                        // the mid one, 3 or more the low one. The three ranges do not overlap, so
                        // exactly one dialog is shown.
                        if (PairMatchFragment.this.netScore >= 2.0D && PairMatchFragment.this.netScore < 3.0D) {
                            showMidResult();
                        }
                        if (PairMatchFragment.this.netScore < 2.0D) {
                            showLowResult();
                        }
                    }
                } else {
                    // Brings one new button into each column to replace the pair just removed.
                    PairMatchFragment.this.addNextPair();
                }

            }
        });
        animSetXY.start();
    }

    /**
     * Adds one button per column for the first pair of each pending list, inserts it at the top of
     * its row and slides it in over 700 ms, then drops that pair from the list. Both lists need at
     * least one element; the new left and right buttons usually belong to different pairs, since
     * each list was shuffled on its own.
     */
    private void addNextPair() {
        Button b = new Button(this.getContext());
        b.setText(((WordPair) this.leftPending.get(0)).getLeftText());
        b.setAllCaps(false);
        b.setWidth(this.leftWidth);
        // setMinHeight takes pixels; unlike the initial left buttons, added left buttons get this
        // minimum height of 100.
        b.setMinHeight(100);
        b.setElegantTextHeight(true);
        b.setTextSize(13.0F);
        int color;
        if (this.themeMode == 0) {
            b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation));
            color = this.getResources().getColor(R.color.button_text_color_for_light_theme);
            b.setTextColor(color);
        } else if (this.themeMode == 1) {
            b.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation_dark));
            color = this.getResources().getColor(R.color.button_text_color_for_dark_theme);
            b.setTextColor(color);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(this.getResources().getInteger(R.integer.margin_left), this.getResources().getInteger(R.integer.margin_top), this.getResources().getInteger(R.integer.margin_right), this.getResources().getInteger(R.integer.margin_left));
        b.setLayoutParams(params);
        b.setGravity(Gravity.CENTER);
        b.setTag(((WordPair) this.leftPending.get(0)).getId());
        b.setOnClickListener(this.leftButtonListener);
        b.setOnTouchListener(this.touchListener);
        this.leftRow.addView(b, 0);
        ObjectAnimator tx1 = ObjectAnimator.ofFloat(b, "translationX", new float[]{(float) (-this.leftWidth) * 1.5F, 0.0F});
        tx1.setInterpolator(new AccelerateDecelerateInterpolator());
        tx1.setDuration(700L);
        tx1.start();
        // The pair is removed only after its text and tag were read from index 0, so both come
        // from the same element.
        this.leftPending.remove(0);
        Button b2 = new Button(this.getContext());
        b2.setText(((WordPair) this.rightPending.get(0)).getRightText());
        b2.setAllCaps(false);
        b2.setWidth(this.rightWidth);
        // Right buttons get the same fixed height as in the initial fill, while the left one above
        // only has a minimum height.
        b2.setHeight(this.buttonHeight);
        if (this.themeMode == 0) {
            b2.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation));
            color = this.getResources().getColor(R.color.button_text_color_for_light_theme);
            b2.setTextColor(color);
        } else if (this.themeMode == 1) {
            b2.setBackground(this.getResources().getDrawable(R.drawable.button_for_animation_dark));
            color = this.getResources().getColor(R.color.button_text_color_for_dark_theme);
            b2.setTextColor(color);
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(this.getResources().getInteger(R.integer.margin_left), this.getResources().getInteger(R.integer.margin_top), this.getResources().getInteger(R.integer.margin_right), this.getResources().getInteger(R.integer.margin_left));
        b2.setLayoutParams(params2);
        b2.setTextSize(13.0F);
        b2.setTag(((WordPair) this.rightPending.get(0)).getId());
        b2.setOnClickListener(this.rightButtonListener);
        b2.setOnTouchListener(this.touchListener);
        this.rightRow.addView(b2, 0);
        ObjectAnimator tx2 = ObjectAnimator.ofFloat(b2, "translationX", new float[]{(float) this.rightWidth * 1.5F, 0.0F});
        tx2.setInterpolator(new AccelerateDecelerateInterpolator());
        tx2.setDuration(700L);
        tx2.start();
        this.rightPending.remove(0);
    }

    /**
     * Shows a wrong attempt: a 400 ms circular reveal on each button, each tinted with the theme's
     * wrong colour when its reveal starts and reset to light_theme_button_color when it ends. Each
     * end listener clears its own side's selection and re-enables input, so after both ends the
     * next attempt starts with no button chosen. The buttons stay in place.
     */
    private void animateMismatch(final Button b1, final Button b2) {
        // The final radius is the diagonal of b1, e.g. 600 by 270 pixels gives the square root of
        // 432900, about 658, and the same radius is used for b2.
        float maxRadius = (float) Math.hypot(b1.getWidth(), b1.getHeight());
        // touchX and touchY are relative to the button tapped last, yet they are applied to both
        // buttons as the reveal centre.
        Animator a1 = ViewAnimationUtils.createCircularReveal(b1, this.touchX, this.touchY, 0.0F, maxRadius);
        Animator a2 = ViewAnimationUtils.createCircularReveal(b2, this.touchX, this.touchY, 0.0F, maxRadius);
        a1.setDuration(400L);
        a2.setDuration(400L);
        a1.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (PairMatchFragment.this.themeMode == 0) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_wrong_press_color_for_light_theme)));
                } else if (PairMatchFragment.this.themeMode == 1) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_wrong_press_color_for_dark_theme)));
                }

            }

            // Clearing selectedLeft here, and selectedRight in a2's listener, returns both click
            // listeners to the state where the next tap only records a choice.
            public void onAnimationEnd(Animator animator) {
                b1.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                PairMatchFragment.this.selectedLeft = null;
                PairMatchFragment.this.inputEnabled = true;
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        a2.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (PairMatchFragment.this.themeMode == 0) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_wrong_press_color_for_light_theme)));
                } else if (PairMatchFragment.this.themeMode == 1) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_wrong_press_color_for_dark_theme)));
                }

            }

            // Same reset for the right side; whichever reveal ends last leaves input enabled and
            // both selections null.
            public void onAnimationEnd(Animator animator) {
                b2.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.light_theme_button_color)));
                PairMatchFragment.this.selectedRight = null;
                PairMatchFragment.this.inputEnabled = true;
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        a1.start();
        a2.start();
    }

    /**
     * Shows a correct attempt: a 400 ms circular reveal on each button, tinted with the theme's
     * correct colour as it starts. Only a1's end carries the flow on into animateSelectionOut;
     * input stays disabled and both selections stay set until that slide-out ends.
     */
    private void animateMatch(final Button b1, final Button b2) {
        float maxRadius = (float) Math.hypot(b1.getWidth(), b1.getHeight());
        Animator a1 = ViewAnimationUtils.createCircularReveal(b1, this.touchX, this.touchY, 0.0F, maxRadius);
        Animator a2 = ViewAnimationUtils.createCircularReveal(b2, this.touchX, this.touchY, 0.0F, maxRadius);
        a1.setDuration(400L);
        a2.setDuration(400L);
        a1.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (PairMatchFragment.this.themeMode == 0) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_correct_press_color_for_light_theme)));
                } else if (PairMatchFragment.this.themeMode == 1) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_correct_press_color_for_dark_theme)));
                }

            }

            // The slide-out starts when the left reveal ends; both reveals were started together
            // with the same duration, so the right one ends at about the same time.
            public void onAnimationEnd(Animator animator) {
                PairMatchFragment.this.animateSelectionOut();
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        a2.addListener(new AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (PairMatchFragment.this.themeMode == 0) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_correct_press_color_for_light_theme)));
                } else if (PairMatchFragment.this.themeMode == 1) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(PairMatchFragment.this.getResources().getColor(R.color.button_correct_press_color_for_dark_theme)));
                }


            }

            // Nothing happens at the end of the right reveal; the pair's flow continues from a1
            // alone.
            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        a1.start();
        a2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and an extra
     * holding the string 1; only receivers registered for that action with this app's
     * LocalBroadcastManager get it.
     */
    private void broadcastResult() {
        Intent dataIntem = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder11");
        dataIntem.putExtra("almancaA2_2Unite13EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(dataIntem);
    }

    /**
     * Stores scoreCount as the score of this test. commit writes synchronously on the calling
     * thread, which here is the looper thread of mainHandler, once per count step.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti11", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri11", this.scoreCount);
        editor.commit();

    }

    /**
     * Writes scoreCount into the same file and key that the result dialogs read as the previous
     * success rate, so the rate counted now becomes the previous rate shown after the next test.
     * Example: a test ending at 80 stores 80, and the next dialog's second bar counts up to 80.
     */
    private void saveSuccessRate(){
        this.prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", this.scoreCount);
        editor.commit();
        this.prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Stores the string held in colorHex; it must be set before this is called, as both buttons of
     * every dialog do.
     */
    private void saveColor(){
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri11", this.colorHex);
        editor.commit();
    }

    /**
     * Reads the theme before onActivityCreated creates the buttons, which style themselves from
     * themeMode; with no stored value the light theme, 0, is used.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        this.themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the exercise layout without attaching it; the fragment manager adds the returned
     * view to group.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle xaminResult) {
        super.onCreateView(inflater, group, xaminResult);
        return inflater.inflate(R.layout.pairmatching, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Dismisses an open result dialog when the view goes away, so the dialog does not outlive the
     * view it was opened from, and drops the reference.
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
