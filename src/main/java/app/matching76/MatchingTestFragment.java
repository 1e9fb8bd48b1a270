/*
 * Runs a five-pair matching exercise. Each pair's two texts go on buttons in two columns, and both
 * buttons carry the pair's id as their tag. A pick on one side is held in selectedLeft or
 * selectedRight until a pick on the other side completes the pair. The tags are then compared, a
 * circular reveal tints both buttons, and input stays off until an animation end listener turns it
 * back on. Correct pairs slide out and are hidden. Once every pair is matched, the counts choose
 * one of three result dialogs, which animate the new and stored percentages from background
 * threads posting to the main thread, save the score to shared preferences, and send a local
 * broadcast when a dialog button is pressed.
 */
package app.matching76;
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
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchingTestFragment extends Fragment {

    /**
     * Column containers taken from the host activity's layout. Buttons are added to them and later
     * hidden with GONE, but this class never removes any.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Every seeded pair. Its size is the number of finished matches that ends the test and
     * triggers a result dialog.
     */
    private List allPairs;
    /**
     * Working copy of the pairs for the left column. Buttons take pairs from its head, so it
     * empties as buttons are built.
     */
    private List leftPairs;
    /**
     * Working copy for the right column, consumed from the head in the same way as leftPairs but
     * shuffled separately.
     */
    private List rightPairs;

    /**
     * Last touch position on a button, in that button's own coordinates. It is used as the centre
     * of the circular reveal on both buttons of a pair.
     */
    private int touchX;
    private int touchY;

    /**
     * Current picks, where null means nothing is chosen on that side. Both are set only while a
     * formed pair is being checked or animated.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Turned off the moment a pair is formed and turned back on by the animation listeners, so
     * taps during an animation are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs whose slide-out has finished. It is compared with allPairs.size() to detect the
     * end of the test.
     */
    private int matchedCount = 0;

    /**
     * A value of 0 selects the dark styling and 1 the light styling. Any other value skips every
     * styling branch, leaving platform defaults.
     */
    int themeMode;

    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Formats the counts shown in the dialogs. Each dialog caps it at two fraction digits before
     * use.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    String resultMessage;

    /**
     * Both handlers are created when the fragment is constructed, which binds them to that
     * thread's looper. The dialog threads post their view updates through them.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Step counters advanced by the dialog threads. They start at 0 and nothing in this class
     * resets them.
     */
    int animatedPercent = 0;
    int animatedPreviousPercent = 0;

    SharedPreferences prefs;

    private Button dialogButtonOne;
    private Button dialogButtonTwo;

    public TextView highGradeTitle;
    public TextView midGradeTitle;
    public TextView lowGradeTitle;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;

    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar percentProgress;
    ProgressBar previousProgress;

    /**
     * Double tallies. correctCount and wrongCount change on each formed pair, while totalAttempts
     * and targetPercent are set only when all pairs are matched, just before a dialog reads them.
     */
    public Double totalAttempts;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    public Double targetPercent;

    /**
     * Views of the result dialog being built. Each dialog method rebinds these fields to its own
     * inflated layout.
     */
    CardView resultCard;
    CardView optionCardOne;
    CardView optionCardTwo;
    CardView optionCardThree;
    CardView optionCardFour;
    CardView optionCardFive;


    /**
     * Stores the touch coordinates on every event before the reveal uses them. It returns false in
     * all cases, so the button still receives the event and its click listener fires, reading the
     * stored touchX and touchY.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            // Down, move and up are only logged. Every other action takes the default branch with
            // the same false result.
            switch (motionEvent.getAction()) {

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
                    return false;
            }

            return false;
        }

    };

    /**
     * Handles a right-column tap. With no left pick it only moves the right-side highlight. With a
     * left pick already held, the tap completes a pair and starts the check.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Drops taps that arrive while a match animation is running.
            if (!inputEnabled) return;

            if (selectedLeft == null) {

                if (themeMode==0) {
                    // Returns the previously highlighted right button to the neutral tint before
                    // the new one takes the highlight, so at most one right button is highlighted
                    // at a time.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assured)));
                        selectedRight = (Button) v;
                    }
                    else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assured)));
                    }

                } else if (themeMode == 1) {
                    // Light-theme version of the same highlight swap, using a different highlight
                    // colour.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.besics)));
                        selectedRight = (Button) v;
                    }

                    else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.besics)));
                    }
                }

            }

else {

                // This tap becomes the right pick, whether or not another right button was
                // highlighted before.
                selectedRight = (Button) v;

                // Buttons built from the same MatchPair receive that pair's id as their tag, so
                // equal tags count as a correct match here.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    // Input is disabled before the animation starts. The animation end listeners
                    // re-enable it.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // Each correct pick also leads to exactly one matchedCount increment after the
                    // slide-out, so by the time all five pairs are matched this count is 5.
                    correctCount = correctCount + 1;

}
                else {

                    // Wrong pairs stay on the board. animateWrongMatch clears both picks, so the
                    // user has to choose again.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;

                }

                // Running score kept after each pair. For example, 3 correct and 1 wrong gives
                // 2.0. It is recomputed once more before the dialog is chosen.
                successRate = correctCount - wrongCount;

}

}

    };

    /**
     * Mirror of the right-column handler with the sides swapped. With no right pick it moves the
     * left highlight; otherwise it completes the pair.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Drops taps that arrive while a match animation is running.
            if (!inputEnabled) return;

            if (selectedRight == null) {

                if (themeMode==0) {
                    // The old left pick goes back to the neutral tint, keeping at most one left
                    // button highlighted.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assured)));
                        selectedLeft = (Button) v;
                    }
                    else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assured)));
                    }

                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.besics)));
                        selectedLeft = (Button) v;
                    }

                    else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.besics)));
                    }

                }

            }

else {

                // This tap becomes the left pick, and the pair formed with the held right pick is
                // checked.
                selectedLeft = (Button) v;


                // Equal tags mean both buttons came from the same pair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    // Input is off until the chosen animation's end listener turns it back on.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;

}
                else {

                    // Records the miss. The buttons stay and are reset by animateWrongMatch.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;

                }

                // Same running score as in the right-column handler: correct minus wrong.
                successRate = correctCount - wrongCount;

}

}

    };
    /**
     * The dialog currently built, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board: it finds the columns, seeds the pairs, sizes the buttons, adds five
     * buttons to each column and then animates them in. It relies on themeMode having been read in
     * onCreate, which runs earlier in the lifecycle.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The columns are looked up through the activity, so the fragment's inflated layout must
        // already be attached to the activity's view hierarchy.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.TestOnesLeft);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.TestOnesRight);

        allPairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // Seed match pairs

allPairs.add(new MatchPair("Du glaubst, dass es hier kein Schnitzel gibt.", "Burada şnitzel olmadığını düşünüyorsun.", 0));
        // Each pair has a distinct id from 0 to 4, which later becomes the tag of both of its
        // buttons.
        allPairs.add(new MatchPair("Ich wei\u00df, dass Florian Klavier übt.", "Florian'ın piyano etüdü yaptığını biliyorum.", 1));
        allPairs.add(new MatchPair("Die Kinder denken, dass die Schokolade sehr gut schmeckt.", "Çocuklar çikolatanın tadının çok güzel olduğunu düşünüyor.", 2));
        allPairs.add(new MatchPair("Schade, dass sie morgen nicht ins Kino kommen kann.", "Yarın sinemaya gelememesi çok yazık.", 3));
        allPairs.add(new MatchPair("Kann es sein, dass es hier Fisch gibt?", "Burada balık olabilir mi?", 4));

        // Both working lists receive the same five pairs. Shuffling them separately places
        // matching texts in different rows.
        for(Object p : allPairs) {

            leftPairs.add(p);

            rightPairs.add(p);

        }

        // The sizes are computed from the display once, before any button is built, because every
        // button uses them.
        leftButtonWidth = computeLeftWidth();

        rightButtonWidth = computeRightWidth();

        buttonHeight = computeButtonHeight();

        // Randomises the left column's order. The loop below then always takes the head.
        Collections.shuffle(leftPairs);

        // Takes the head of leftPairs five times and removes it after each use, so this loop
        // empties leftPairs. It needs at least five pairs in the list.
        for (int i = 0; i < 5; i++) {

            Button b = new Button(getContext());

            // The text and the tag both come from the same head element, which is removed only at
            // the end of the iteration.
            b.setText(((MatchPair) leftPairs.get(0)).getLeftText());

            b.setAllCaps(false);

            b.setWidth(leftButtonWidth);

            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources, in the order left, top, right, bottom.
            layoutParams.setMargins(getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.middle),getResources().getInteger(R.integer.bottom),getResources().getInteger(R.integer.top));
            b.setLayoutParams(layoutParams);

            b.setTextSize(13);

            b.setGravity(Gravity.CENTER);

            // Dark theme gets the dark rounded background with white text; light theme gets the
            // light background with the other text colour.
            if (themeMode==0) {
                b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftdarkcorners));
                b.setTextColor(getResources().getColor(R.color.colorSolidWhite));
            } else if (themeMode == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftlightcorners));
                b.setTextColor(getResources().getColor(R.color.colorCoder));
            }

            // The tag ties this button to its partner in the right column.
            b.setTag(((MatchPair) leftPairs.get(0)).getMatchId());

            b.setOnClickListener(leftClickListener);

            b.setOnTouchListener(touchListener);

            leftColumn.addView(b);

            leftPairs.remove(0);

        }

        // Separate shuffle, so the right column's row order is independent of the left's.
        Collections.shuffle(rightPairs);

        // Same head-and-remove pattern as the left loop, which empties rightPairs.
        for (int i = 0; i < 5; i++) {

            Button b = new Button(getContext());

            // The right column shows the other text of each pair.
            b.setText(((MatchPair) rightPairs.get(0)).getRightText());

            b.setAllCaps(false);

            b.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.middle),getResources().getInteger(R.integer.bottom),getResources().getInteger(R.integer.top));
            b.setLayoutParams(layoutParams);

            // Only the right buttons get a fixed height here. The left buttons keep a wrap_content
            // height.
            b.setHeight(buttonHeight);

            b.setTextSize(13);

            if (themeMode==0) {
                b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftdarkcorners));
                b.setTextColor(getResources().getColor(R.color.colorSolidWhite));
            } else if (themeMode == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftlightcorners));
                b.setTextColor(getResources().getColor(R.color.colorCoder));
            }

            // The same pair id as the matching left button.
            b.setTag(((MatchPair) rightPairs.get(0)).getMatchId());

            b.setOnClickListener(rightClickListener);

            b.setOnTouchListener(touchListener);

            rightColumn.addView(b);

            rightPairs.remove(0);

        }

        // Runs after all ten buttons exist, because it indexes the columns' children.
        animateColumnsIn();

    }

    /**
     * Reads the stored theme before onActivityCreated styles any button. A missing key gives 0,
     * the dark styling.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences uygulamaRengi;
        // The preferences file is opened from the host activity, so it is shared with other
        // screens that use the same name.
        uygulamaRengi = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = uygulamaRengi.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the board layout without attaching it. The fragment framework adds the returned
     * view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_test_2, container, false);

    }

    /**
     * Adds one new button at the top of each column, built from the heads of leftPairs and
     * rightPairs, and slides each in from its edge over 700 ms. Both lists must hold at least one
     * pair. In this class they are emptied in onActivityCreated.
     */
    private void addButtonPair() {

        Button b = new Button(getContext());

        b.setText(((MatchPair) leftPairs.get(0)).getLeftText());

        b.setAllCaps(false);

        b.setWidth(leftButtonWidth);

        // Unlike the initial left buttons, these get a minimum height of 100 px.
        b.setMinHeight(100);

        b.setElegantTextHeight(true);

        b.setTextSize((float) 13);

        if (themeMode==0) {
            b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftdarkcorners));
            b.setTextColor(getResources().getColor(R.color.colorSolidWhite));
        } else if (themeMode == 1) {
            b.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftlightcorners));
            b.setTextColor(getResources().getColor(R.color.colorCoder));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.middle),getResources().getInteger(R.integer.bottom),getResources().getInteger(R.integer.top));
        b.setLayoutParams(layoutParams);

        b.setGravity(Gravity.CENTER);

        // The tag is read before the head pair is removed further down.
        b.setTag(((MatchPair) leftPairs.get(0)).getMatchId());

        b.setOnClickListener(leftClickListener);

        b.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column.
        leftColumn.addView(b, 0);

// The start offset is one and a half button widths to the left. For example, a 600 px button
// starts at -900 px, off-screen, and slides to 0.
float translationX = (-1.5f) * leftButtonWidth;

ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(b, "translationX", translationX, 0f);
slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
slideInLeft.setDuration(700);
slideInLeft.start();

        // Removed only after its text and tag are used.
        leftPairs.remove(0);

        Button c = new Button(getContext());


        // Uses the head of rightPairs, which may be a different pair than the left button just
        // added.
        c.setText(((MatchPair) rightPairs.get(0)).getRightText());
        c.setAllCaps(false);
        c.setWidth(rightButtonWidth);

        c.setHeight(buttonHeight);

        if (themeMode==0) {
            c.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftdarkcorners));
            c.setTextColor(getResources().getColor(R.color.colorSolidWhite));
        } else if (themeMode == 1) {
            c.setBackground(getResources().getDrawable(R.drawable.design_testtwo_leftlightcorners));
            c.setTextColor(getResources().getColor(R.color.colorCoder));
        }

        LinearLayout.LayoutParams layoutTwoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTwoParams.setMargins(getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.middle),getResources().getInteger(R.integer.bottom),getResources().getInteger(R.integer.top));
        c.setLayoutParams(layoutTwoParams);

        c.setTextSize((float) 13);
        c.setTag(((MatchPair) rightPairs.get(0)).getMatchId());
        c.setOnClickListener(rightClickListener);
        c.setOnTouchListener(touchListener);
        // Inserted at the top of the right column.
        rightColumn.addView(c, 0);

// Positive offset, so the right button enters from the right edge. For example, 432 px gives 648
// px.
float translationXRight = (1.5f) * rightButtonWidth;

ObjectAnimator slideInRight = ObjectAnimator.ofFloat(c, "translationX", translationXRight, 0f);
slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
slideInRight.setDuration(700);
slideInRight.start();

        // The right head is consumed only after its text and tag are read.
        rightPairs.remove(0);

    }

    /**
     * Button height is one 7.1th of the display height. For example, 1920 px gives 270.4,
     * truncated to 270.
     */
    private int computeButtonHeight() {

        Display currentDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point dm = new Point();
        currentDisplay.getSize(dm);
        int buttonHeight = (int) ((dm.y / 7.1));
        return buttonHeight;

    }

    /**
     * Left width is the display width divided by 1.8. For example, 1080 px gives 600.
     */
    private int computeLeftWidth() {

        Display currentDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point dm = new Point();
        currentDisplay.getSize(dm);
        int leftWidth = (int) ((dm.x / 1.8));
        return leftWidth;

    }

    /**
     * Right width is the display width divided by 2.5. For example, 1080 px gives 432, so both
     * columns together take 1032 px.
     */
    private int computeRightWidth() {

        Display currentDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point dm = new Point();
        currentDisplay.getSize(dm);
        int rightWidth = (int) ((dm.x / 2.5));
        return rightWidth;

    }

    /**
     * Slides every button in from its column's outer edge with staggered durations.
     */
    private void animateColumnsIn() {

        for (int i = 0; i < leftColumn.getChildCount(); i++) {

            // The index 4 - i walks from the last child to the first, so the bottom button uses
            // 400 ms and the top one 680 ms (400 + 4 × 70). The index only stays in range with
            // exactly five children.
            Button next = (Button) leftColumn.getChildAt(4 - i);

            // Starts one and a half widths to the left, off-screen, and ends at the laid-out
            // position.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(next, "translationX", (-1.5f) * leftButtonWidth, 0);

            slideIn.setDuration(400 + i * 70);

            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());

            slideIn.start();

        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {

            // Same bottom-to-top order for the right column, which also assumes five children.
            Button next = (Button) rightColumn.getChildAt(4 - i);

            // Positive start offset, so the right buttons come in from the right edge.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(next, "translationX", (1.5f) * rightButtonWidth, 0);

            slideIn.setDuration(400 + i * 70);

            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());

            slideIn.start();

        }

    }

    /**
     * Runs after a correct match. Both picks slide off opposite edges together over 300 ms, and
     * the end listener does the bookkeeping.
     */
    private void slideOutSelected() {

        // Reads selectedLeft and selectedRight when called. They are still set because input stays
        // off during the match animation.
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, (-1.5f) * leftButtonWidth);

        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, (1.5f) * rightButtonWidth);

        AnimatorSet allSlideOut = new AnimatorSet();

        allSlideOut.playTogether(slideOutLeft, slideOutRight);

        allSlideOut.setInterpolator(new LinearInterpolator());

        allSlideOut.setDuration(300);

        // Only onAnimationEnd acts. The three dialog methods below are private to this listener,
        // so only its end callback can reach them.
        allSlideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Builds and shows the dialog for the highest score band. It binds the layout's views,
            // fills in the counts and labels, applies the theme, starts two threads that count up
            // the current and stored percentages, and wires the two buttons.
            private void showHighGradeDialog() {

                // The inflated root is cast to CardView, so the layout's root element must be one.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_test_result_two_layout_high, null);

                resultCard = (CardView) dialogView.findViewById(R.id.cardResult);
                optionCardOne = (CardView) dialogView.findViewById(R.id.resultOptionCardOne);
                optionCardTwo = (CardView) dialogView.findViewById(R.id.resultOptionCardTwo);
                optionCardThree = (CardView) dialogView.findViewById(R.id.resultOptionCardThree);
                optionCardFour = (CardView) dialogView.findViewById(R.id.resultOptionCardFour);
                optionCardFive = (CardView) dialogView.findViewById(R.id.resultOptionCardFive);

                dialogButtonOne = (Button) dialogView.findViewById(R.id.buttonDismissResult);
                dialogButtonTwo = (Button) dialogView.findViewById(R.id.buttonLeaveResult);

                highGradeTitle  = (TextView) dialogView.findViewById(R.id.highResultTwoTitle);

                totalLabel = (TextView) dialogView.findViewById(R.id.getTotalTwoLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.getTrueTwoLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.getWrongTwoLabel);
                successRateLabel = (TextView) dialogView.findViewById(R.id.getRateTwoLabel);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.getPreviousRateTwoLabel);

                totalCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTotalCount);
                correctCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTrueCount);
                wrongCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoWrongCount);

                progressPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPercent);
                previousPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPreviousPercent);

                percentProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoProgressBar);
                previousProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoGradeProgress);

                // Caps displayed numbers at two fraction digits. For example, 83.333 shows as
                // 83.33, and whole counts such as 5.0 show as 5.
                percentFormat.setMaximumFractionDigits(2);


                // Also kept in resultDialog so that onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(dialogView);

                Window window = dialog.getWindow();
                // A transparent window background leaves only the card's own drawable visible.
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // totalAttempts is set in onAnimationEnd right before this method is called, so it
                // is never null here.
                String stringTotalCount = percentFormat.format(totalAttempts);
                String stringTrueCount = percentFormat.format(correctCount);
                String stringWrongCount = percentFormat.format(wrongCount);

                totalCountView.setText(stringTotalCount);
                correctCountView.setText(stringTrueCount);
                wrongCountView.setText(stringWrongCount);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from preferences rather than reusing the value from
                // onCreate, so a value stored since then is applied to the dialog.
                SharedPreferences uygulamaRengi;
                uygulamaRengi = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = uygulamaRengi.getInt("temaDegistirDeger", 0);

                if (themeMode==0) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_dark);
                    resultCard.setBackground(ds);

                    highGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));


                } else if (themeMode == 1) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_light);
                    resultCard.setBackground(ds);

                    highGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultTitle)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));

                }

                // Counts animatedPercent up in steps of 1 while it is below targetPercent. For
                // 83.33 the loop stops at 84, because 83 is still below the target. Each step is
                // posted to the main thread, since the views may only be changed there.
                Thread animationThread = new Thread(new Runnable() {
                    public void run() {

                        while (animatedPercent < targetPercent) {

                            animatedPercent = animatedPercent + 1;
                            final int shownAnimatedPercent = animatedPercent;

                            // Each posted step also saves. Those saves write the animatedPercent
                            // field as it is when the post runs, which can be ahead of the value
                            // that post displays.
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    progressPercentView.setText(shownAnimatedPercent + "%");
                                    savePointsToPrefs();
                                    savePreviousRateToPrefs();
                                }

                            });
                            try {

                                // sleep(0) adds no delay between steps, so all posts are queued
                                // almost at once.
                                Thread.sleep(0);

                            } catch (InterruptedException e) {

                                e.printStackTrace();

                            }
                        }
                    }
                });

                animationThread.start();

                // This read runs on the main thread before the method returns, so none of the
                // posted saves have run yet. previousGrade is therefore the value left by the last
                // finished test, or 0 if there is none.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                final int previousGrade = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousAnimationThread = new Thread(new Runnable() {
                    public void run() {

                        // Counts the stored score up with its own counter and handler, independent
                        // of the first thread.
                        while (animatedPreviousPercent < previousGrade) {

                            animatedPreviousPercent = animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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

                previousAnimationThread.start();

                // Not cancelable, so back presses and outside taps are ignored and only the two
                // buttons close it.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the message, sends the broadcast and closes the dialog, leaving the user
                // on the board.
                dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.excellent_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Same as the first button, but it also finishes the host activity.
                dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.excellent_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

            }

            // Builds and shows the dialog for the middle score band. The steps match
            // showHighGradeDialog except for its layout, its title view and the message stored by
            // its buttons.
            private void showMidGradeDialog() {

                // The middle band uses its own layout, whose root must also be a CardView.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_test_result_two_layout_two, null);

                resultCard = (CardView) dialogView.findViewById(R.id.cardResult);
                optionCardOne = (CardView) dialogView.findViewById(R.id.resultOptionCardOne);
                optionCardTwo = (CardView) dialogView.findViewById(R.id.resultOptionCardTwo);
                optionCardThree = (CardView) dialogView.findViewById(R.id.resultOptionCardThree);
                optionCardFour = (CardView) dialogView.findViewById(R.id.resultOptionCardFour);
                optionCardFive = (CardView) dialogView.findViewById(R.id.resultOptionCardFive);

                dialogButtonOne = (Button) dialogView.findViewById(R.id.buttonDismissResult);
                dialogButtonTwo = (Button) dialogView.findViewById(R.id.buttonLeaveResult);

                midGradeTitle  = (TextView) dialogView.findViewById(R.id.midResultTwoTitle);

                totalLabel = (TextView) dialogView.findViewById(R.id.getTotalTwoLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.getTrueTwoLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.getWrongTwoLabel);
                successRateLabel = (TextView) dialogView.findViewById(R.id.getRateTwoLabel);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.getPreviousRateTwoLabel);

                totalCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTotalCount);
                correctCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTrueCount);
                wrongCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoWrongCount);

                progressPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPercent);
                previousPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPreviousPercent);

                percentProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoProgressBar);
                previousProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoGradeProgress);

                percentFormat.setMaximumFractionDigits(2);


                // Kept in resultDialog for dismissal in onDestroyView.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(dialogView);

                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String stringTotalCount = percentFormat.format(totalAttempts);
                String stringTrueCount = percentFormat.format(correctCount);
                String stringWrongCount = percentFormat.format(wrongCount);

                totalCountView.setText(stringTotalCount);
                correctCountView.setText(stringTrueCount);
                wrongCountView.setText(stringWrongCount);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences uygulamaRengi;
                uygulamaRengi = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = uygulamaRengi.getInt("temaDegistirDeger", 0);

                if (themeMode==0) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_dark);
                    resultCard.setBackground(ds);

                    midGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));


                } else if (themeMode == 1) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_light);
                    resultCard.setBackground(ds);

                    midGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultTitle)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));

                }

                // Same count-up as the high dialog. It stops at the first whole number at or above
                // targetPercent, and each step is posted and saved.
                Thread animationThread = new Thread(new Runnable() {
                    public void run() {

                        while (animatedPercent < targetPercent) {

                            animatedPercent = animatedPercent + 1;
                            final int shownAnimatedPercent = animatedPercent;

                            uiHandler.post(new Runnable() {
                                public void run() {
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    progressPercentView.setText(shownAnimatedPercent + "%");
                                    savePointsToPrefs();
                                    savePreviousRateToPrefs();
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

                animationThread.start();

                // Read before any posted save runs, so it holds the previous test's stored score.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                final int previousGrade = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousAnimationThread = new Thread(new Runnable() {
                    public void run() {

                        while (animatedPreviousPercent < previousGrade) {

                            animatedPreviousPercent = animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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

                previousAnimationThread.start();

                // Only the two buttons can close it.
                dialog.setCancelable(false);
                dialog.show();

                dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The middle band stores the medium_result message.
                        resultMessage = getResources().getString(R.string.medium_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Also finishes the host activity after dismissing.
                        resultMessage = getResources().getString(R.string.medium_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

            }

            // Builds and shows the dialog for the lowest score band with its own layout and title.
            // The rest of the sequence is the same as the other two bands.
            private void showLowGradeDialog() {

                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_test_result_two_layout_low, null);

                resultCard = (CardView) dialogView.findViewById(R.id.cardResult);
                optionCardOne = (CardView) dialogView.findViewById(R.id.resultOptionCardOne);
                optionCardTwo = (CardView) dialogView.findViewById(R.id.resultOptionCardTwo);
                optionCardThree = (CardView) dialogView.findViewById(R.id.resultOptionCardThree);
                optionCardFour = (CardView) dialogView.findViewById(R.id.resultOptionCardFour);
                optionCardFive = (CardView) dialogView.findViewById(R.id.resultOptionCardFive);

                dialogButtonOne = (Button) dialogView.findViewById(R.id.buttonDismissResult);
                dialogButtonTwo = (Button) dialogView.findViewById(R.id.buttonLeaveResult);

                lowGradeTitle  = (TextView) dialogView.findViewById(R.id.lowResultTwoTitle);

                totalLabel = (TextView) dialogView.findViewById(R.id.getTotalTwoLabel);
                correctLabel = (TextView) dialogView.findViewById(R.id.getTrueTwoLabel);
                wrongLabel = (TextView) dialogView.findViewById(R.id.getWrongTwoLabel);
                successRateLabel = (TextView) dialogView.findViewById(R.id.getRateTwoLabel);
                previousRateLabel = (TextView) dialogView.findViewById(R.id.getPreviousRateTwoLabel);

                totalCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTotalCount);
                correctCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoTrueCount);
                wrongCountView = (TextView) dialogView.findViewById(R.id.textViewTestTwoWrongCount);

                progressPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPercent);
                previousPercentView = (TextView) dialogView.findViewById(R.id.textViewTestTwoPreviousPercent);

                percentProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoProgressBar);
                previousProgress = (ProgressBar) dialogView.findViewById(R.id.testTwoGradeProgress);

                percentFormat.setMaximumFractionDigits(2);


                // Kept in resultDialog for dismissal in onDestroyView.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                dialog.setContentView(dialogView);

                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String stringTotalCount = percentFormat.format(totalAttempts);
                String stringTrueCount = percentFormat.format(correctCount);
                String stringWrongCount = percentFormat.format(wrongCount);

                totalCountView.setText(stringTotalCount);
                correctCountView.setText(stringTrueCount);
                wrongCountView.setText(stringWrongCount);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences uygulamaRengi;
                uygulamaRengi = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = uygulamaRengi.getInt("temaDegistirDeger", 0);

                if (themeMode==0) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_dark);
                    resultCard.setBackground(ds);

                    lowGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorDialogText)));


                } else if (themeMode == 1) {

                    Drawable ds = getActivity().getResources().getDrawable(R.drawable.design_dialog_result_light);
                    resultCard.setBackground(ds);

                    lowGradeTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorResultTitle)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMagicBlack)));

                }

                // Count-up of the new score toward targetPercent, with a save on each posted step.
                Thread animationThread = new Thread(new Runnable() {
                    public void run() {

                        while (animatedPercent < targetPercent) {

                            animatedPercent = animatedPercent + 1;
                            final int shownAnimatedPercent = animatedPercent;

                            uiHandler.post(new Runnable() {
                                public void run() {
                                    percentProgress.setProgress(shownAnimatedPercent);
                                    progressPercentView.setText(shownAnimatedPercent + "%");
                                    savePointsToPrefs();
                                    savePreviousRateToPrefs();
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

                animationThread.start();

                // Holds the previous test's score, because the posted saves only run after this
                // method returns.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                final int previousGrade = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", 0);

                Thread previousAnimationThread = new Thread(new Runnable() {
                    public void run() {

                        while (animatedPreviousPercent < previousGrade) {

                            animatedPreviousPercent = animatedPreviousPercent + 1;
                            final int shownAnimatedPreviousPercent = animatedPreviousPercent;

                            progressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgress.setProgress(shownAnimatedPreviousPercent);
                                    previousPercentView.setText(shownAnimatedPreviousPercent + "%");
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

                previousAnimationThread.start();

                // Only the two buttons can close it.
                dialog.setCancelable(false);
                dialog.show();

                dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The low band stores the same medium_result message as the middle band.
                        resultMessage = getResources().getString(R.string.medium_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        resultMessage = getResources().getString(R.string.medium_result);
                        saveResultMessageToPrefs();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

            }

            // Finishes one correct match. It hides both buttons, clears the picks, re-enables
            // input and counts the match, then either shows a result or adds a new pair.
            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE removes the buttons from layout, so the buttons below move up to close the
                // gap.
                selectedRight.setVisibility(View.GONE);

                selectedLeft.setVisibility(View.GONE);

                // Both picks are cleared before input returns, so the next tap starts a fresh
                // pair.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;

                // Incremented only here, once per correct match.
                matchedCount++;

                // No pairs left to add: show the result once every pair is matched

                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    // The dialogs are shown only when every seeded pair has been matched. With
                    // five pairs, that is the fifth slide-out.
                    if (matchedCount == allPairs.size()) {

                        // At this point correctCount is 5, so successRate is 5 minus the number of
                        // wrong picks.
                        successRate = correctCount - wrongCount;

                        // For example, 5 correct and 1 wrong give 6 attempts.
                        totalAttempts = correctCount + wrongCount;

                        // Share of correct attempts as a percentage. For example, 5 / 6 × 100
                        // gives 83.33.
                        targetPercent = (correctCount / totalAttempts) * 100;

                        // The three conditions do not overlap, so exactly one dialog opens. With 0
                        // or 1 wrong picks the high dialog opens, with 2 or 3 the middle one, and
                        // with 4 or more the low one.
                        if (successRate >= 4.0) {

                            showHighGradeDialog();

                        }


                        if (successRate >= 2.0 && successRate < 4.0) {

                            showMidGradeDialog();

                        }

                        if (successRate < 2.0) {

                            showLowGradeDialog();

                        }

                    }

                } else {
                    // Add a new button pair

                    addButtonPair();

                }

            }

        });

        allSlideOut.start();

    }

    /**
     * Flashes both buttons of a mismatched pair. Each gets a 400 ms circular reveal, is tinted in
     * the error colour when it starts and is reset to neutral when it ends. The end handlers clear
     * the picks and re-enable input.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {

        // The diagonal is used because a circle of that radius, centred anywhere inside leftButton, covers
        // the whole button. For 600 × 270 px the radius is about 658.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY come from the most recently touched button, which is the second pick,
        // yet they serve as the centre for both reveals.
        Animator wAnimator1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator wAnimator2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        wAnimator1.setDuration(400);
        wAnimator2.setDuration(400);

        wAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Error tint, chosen per theme.
                if (themeMode==0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.plan)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assist)));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Clears only the left pick. The right animator's listener clears the right one.
            @Override
            public void onAnimationEnd(Animator animation) {

                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                selectedLeft = null;
                // Both animators re-enable input. They run for the same 400 ms, so their ends
                // arrive together.
                inputEnabled = true;

            }

        });

        wAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


                if (themeMode==0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.plan)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.assist)));
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Resets the right button and clears the right pick.
            @Override
            public void onAnimationEnd(Animator animation) {

                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_light_background)));
                selectedRight = null;
                inputEnabled = true;

            }

        });

        wAnimator1.start();
        wAnimator2.start();

    }

    /**
     * Plays the success reveal on both buttons over 400 ms with a per-theme tint, then starts the
     * slide-out from the left animator's end.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {

        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Uses the same radius and centre as the wrong-match reveal.
        Animator cAnimator1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator cAnimator2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        cAnimator1.setDuration(400);
        cAnimator2.setDuration(400);

        cAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode==0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.high)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mid)));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Only this animator starts the slide-out, so slideOutSelected runs once per pair. The
            // second animator's end handler does nothing.
            @Override
            public void onAnimationEnd(Animator animation) {

                slideOutSelected();

            }

        });

        cAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode==0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.high)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mid)));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Deliberately empty, so that the slide-out is not started a second time.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

        });

        cAnimator1.start();
        cAnimator2.start();

    }

    /**
     * Sends an in-process local broadcast with a fixed action and an extra whose value is "1". Any
     * receiver registered for this action in the app gets it.
     */
    private void broadcastResult() {

        Intent intent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder6");
        intent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Stores the current animatedPercent in its own preferences file. commit() writes
     * synchronously and runs on the main thread for every posted step.
     */
    private void savePointsToPrefs() {
        SharedPreferences mPref;
        SharedPreferences.Editor mEditor;
        mPref = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti6",Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mEditor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri6", animatedPercent);
        mEditor.commit();
    }

    /**
     * Writes animatedPercent to the same file and key that the dialogs read as the previous score,
     * so the next test displays this run's result as the previous one.
     */
    private void savePreviousRateToPrefs() {
        SharedPreferences.Editor mEditor;


        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6",Context.MODE_PRIVATE);
        mEditor = prefs.edit();
        mEditor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", animatedPercent);
        mEditor.commit();

        // Reopens the same file and stores it in the prefs field again.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores resultMessage as set by the dialog button that was pressed. It must be called after
     * that assignment.
     */
    private void saveResultMessageToPrefs() {
        SharedPreferences mPref;
        SharedPreferences.Editor mEditor;
        mPref = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet6",Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mEditor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri6", resultMessage);
        mEditor.commit();
    }

    /**
     * Dismisses any open result dialog when the view is torn down, so it does not outlive the
     * view. Setting the field to null prevents a second dismissal.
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
