/*
 * Runs a sentence-matching exercise with six pairs of German sentences. The pairs are split into a
 * left pool and a right pool, each shuffled on its own, and five buttons from each pool are laid
 * out in two columns. Tapping one button in each column compares their pair-id tags: a correct
 * pair flashes, slides off and is hidden, and the first such match brings in the last left and
 * right items from the pools, while a wrong pair flashes and is deselected. The inputEnabled flag
 * blocks taps from the moment a pair is judged until its animation ends, and selectedLeft and
 * selectedRight carry the current choice between the two click listeners and the animation
 * callbacks. When all six pairs are matched, correctCount and wrongCount pick one of three result
 * dialogs, in which worker threads count two progress bars up while the score and success rate are
 * written to SharedPreferences.
 */
package app.exercise;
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
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps all game state in instance fields; setRetainInstance(true) in onActivityCreated keeps this
 * instance, and so these fields, when the host activity is recreated for a configuration change.
 */
public class MatchingFragment extends Fragment {

    /**
     * The two columns the buttons are added to; both are found through the host activity in
     * onActivityCreated, so they must already be in its view hierarchy by then.
     */
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    /**
     * Every pair of the exercise; its size, six, is the number of matches that ends the game in
     * animateOutSelected.
     */
    private List allPairs;
    /**
     * Items not yet turned into left buttons; each item is removed right after its button is
     * built, so an empty pool means every left item has been shown.
     */
    private List leftPool;
    /**
     * Same role for the right column, but shuffled separately from leftPool, so the single item
     * left in each pool after setup may belong to different pairs.
     */
    private List rightPool;

    /**
     * Last touch position in the coordinates of the touched button, written by touchListener
     * before the click listener runs; both match animations use it as the centre of their circular
     * reveal.
     */
    private int touchX;
    private int touchY;
    /**
     * The current choice in each column, or null when nothing is chosen there; a pair is judged
     * when a tap lands in one column while the other already holds a choice.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Computed once from the display size in onActivityCreated; the widths also set how far
     * buttons start or end outside their column, 1.5 times the width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    private Button restartButton;
    private Button exitButton;

    /**
     * Read from SharedPreferences in onCreate and again before a result dialog is styled; 0 and 1
     * select the two colour sets, and any other value leaves buttons in their default look.
     */
    int themeIndex;
    /**
     * False from the moment a pair is judged until its animation ends, so taps made during an
     * animation are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Rises only when the slide-out of a correct pair ends, so it counts buttons actually removed
     * from the board.
     */
    private int matchedCount = 0;

    /**
     * Views of the result dialog, looked up again each time one of the three result layouts is
     * inflated.
     */
    CardView resultCard;
    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;

    /**
     * Value views of the result dialog: three counts, two percentages and the two bars they
     * describe.
     */
    TextView totalCountTextView;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Held as Double so successPercent comes from floating-point division; with ints, 6 divided by
     * 8 would give 0 instead of 0.75.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Filled in at the end of the game: totalAttempts is correct plus wrong, scoreGap is correct
     * minus wrong, and successPercent is correct over total times 100.
     */
    public Double totalAttempts;
    public Double scoreGap;
    public Double successPercent;

    /**
     * Counted up by the two progress-bar threads; progressCounter is also the value saveScore and
     * saveSuccessRate write, so they store whatever the counter holds when each posted update
     * runs.
     */
    int progressCounter = 0;
    int previousProgressCounter = 0;

    /**
     * Points at the previous-success-rate file; it is reassigned in each result branch and in
     * saveSuccessRate.
     */
    SharedPreferences preferences;

    /**
     * Result string set by the dialog buttons just before saveResultMessage stores it.
     */
    String resultMessage;

    /**
     * Built with the no-argument Handler constructor, which binds each handler to the looper of
     * the thread that creates the fragment; the worker threads post through them instead of
     * touching views themselves.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Formats the counts in the result dialog; at most two fraction digits are set before use, so
     * a Double such as 6.0 prints as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Title and label views of the current result dialog; only one of the three title views is
     * looked up, depending on the branch taken.
     */
    public TextView excellentResultText;
    public TextView averageResultText;
    public TextView poorResultText;
    public TextView totalLabelText;
    public TextView correctLabelText;
    public TextView wrongLabelText;
    public TextView rateLabelText;
    public TextView previousRateLabelText;
    /**
     * The dialog currently shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board: finds the two columns, fills allPairs and both pools, computes button
     * sizes, creates five shuffled buttons per column and starts their entry animation. When it
     * returns, exactly one item remains in each pool for addNextPair.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation, so counters and selections
        // survive a configuration change.
        setRetainInstance(true);

        // getContext() is cast to FragmentActivity, so the host must be one; the columns are
        // searched in the whole activity hierarchy rather than only in this fragment's view.
        leftContainer = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.leftLinearLayout);
        rightContainer = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.rightLinearLayout);

        // New lists on every call, so items from an earlier call are not carried over.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();


        // The third argument runs from 0 to 5, one value per pair; buttons are matched only by
        // this value, not by their text.
        allPairs.add(new VocabularyItem("Mein Kopf tut weh.", "Ich sollte eine Tablette nehmen.", 0));
        allPairs.add(new VocabularyItem("Er hat zugenommen.", "Er sollte eine Diät machen.", 1));
        allPairs.add(new VocabularyItem("Wir möchten klassische Musik anhören.", "Wir sollten in die Oper gehen.", 2));
        allPairs.add(new VocabularyItem("Du kannst sehr gut malen.", "Du solltest an der Akademie Malerei studieren.", 3));
        allPairs.add(new VocabularyItem("Herr Müller, Sie können sehr gut spanisch sprechen.", "Sie sollten als Dolmetscher arbeiten.", 4));
        allPairs.add(new VocabularyItem("Ihr kennt Natalie nicht.", "Ihr solltet sie kennenlernen.", 5));

        // The same item objects go into both pools, so a left and a right button built from one
        // item get tags from the same item.
        for (Object obj : allPairs) {
            VocabularyItem item = (VocabularyItem) obj;
            leftPool.add(item);
            rightPool.add(item);
        }

        // Sizes are computed before any button is built, because every button width, and the right
        // button height, uses them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // With six items shuffled and five taken from the head, one random left item is held back
        // for addNextPair.
        Collections.shuffle(leftPool);

        // Takes the head of the pool five times; removing index 0 after each button brings the
        // next item to the head.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((VocabularyItem) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in that order, and the four integer
            // resources are passed in the order written here.
            leftParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.bottom), getResources().getInteger(R.integer.left));
            leftButton.setLayoutParams(leftParams);
            leftButton.setTextSize(13f);
            leftButton.setGravity(Gravity.CENTER);

            // Background and text colour follow themeIndex; for a value other than 0 or 1 neither
            // is set.
            if (themeIndex == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.theme02normalbutton));
                leftButton.setTextColor(getResources().getColor(R.color.themeColor02));
            } else if (themeIndex == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.theme03normalbutton));
                leftButton.setTextColor(getResources().getColor(R.color.themeColor01));
            }

            // the pair id is the tag; matching buttons share the same boxed id
            leftButton.setTag(((VocabularyItem) leftPool.get(0)).getPairId());
            // All left buttons share these listener objects; the touch listener returns false, so
            // the click listener still runs after it.
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            leftContainer.addView(leftButton);
            // Removed only now, because setText and setTag above both read the head item.
            leftPool.remove(0);
        }

        // Shuffled independently of leftPool, so the right column appears in an order unrelated to
        // the left one.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((VocabularyItem) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.bottom), getResources().getInteger(R.integer.left));
            rightButton.setLayoutParams(rightParams);
            // Right buttons get the fixed height buttonHeight, while the first five left buttons
            // only get a width and wrap their text height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13f);

            if (themeIndex == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.theme02normalbutton));
                rightButton.setTextColor(getResources().getColor(R.color.themeColor02));
            } else if (themeIndex == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.theme03normalbutton));
                rightButton.setTextColor(getResources().getColor(R.color.themeColor01));
            }

            rightButton.setTag(((VocabularyItem) rightPool.get(0)).getPairId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightContainer.addView(rightButton);
            rightPool.remove(0);
        }

        // Runs after both loops, so each column already holds its five children when the animation
        // indexes them.
        animateButtonsIn();


    }

    /**
     * Records each touch position into touchX and touchY and logs down, move and up events.
     * Returning false in every case leaves the event to the button, so its click listener still
     * fires; the click comes on the up event, so the recorded point is the last touch on the
     * button that was tapped.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Written before the switch, so actions that are not logged, such as cancel, also
            // update the position.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                // Other actions return early without logging; the coordinates above are already
                // stored.
                default:
                    return false;
            }
            Log.i("BoardFragment", message);
            // False keeps the button's own click handling working.
            return false;
        }
    };

    /**
     * Adds the next left and right items as new top buttons and slides them in over 700 ms, the
     * left one from the left and the right one from the right. Both pools shrink in step, so when
     * animateOutSelected calls this after a correct match they each hold one item; get(0) on an
     * empty pool would throw.
     */
    private void addNextPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((VocabularyItem) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Unlike the first five left buttons, this one also gets a minimum height of 100 pixels.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13f);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.theme02normalbutton));
            leftButton.setTextColor(getResources().getColor(R.color.themeColor02));
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.theme03normalbutton));
            leftButton.setTextColor(getResources().getColor(R.color.themeColor01));
        }

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.bottom), getResources().getInteger(R.integer.left));
        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((VocabularyItem) leftPool.get(0)).getPairId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still on the
        // board.
        leftContainer.addView(leftButton, 0);

        // Starts 1.5 widths to the left, for example -900 px for a 600 px button, so it slides in
        // from outside its column to its layout position.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();

        // Removed only after setText and setTag have read the head item.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((VocabularyItem) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Same fixed height as the first right buttons, so the new right button matches the
        // others.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.theme02normalbutton));
            rightButton.setTextColor(getResources().getColor(R.color.themeColor02));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.theme03normalbutton));
            rightButton.setTextColor(getResources().getColor(R.color.themeColor01));
        }

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.bottom), getResources().getInteger(R.integer.left));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13f);
        rightButton.setTag(((VocabularyItem) rightPool.get(0)).getPairId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightContainer.addView(rightButton, 0);

        // Mirror of the left animation, starting 1.5 widths to the right, for example 648 px for a
        // 432 px button.
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();

        // After this, both pools are empty, which animateOutSelected reads as every item having
        // been shown.
        rightPool.remove(0);

    }

    /**
     * Handles taps in the right column. With a left button already chosen, the tap completes a
     * pair: input is locked, the pair is judged and animated, and one counter rises. Without a
     * left choice, the tap only moves the right-side choice, resetting the previous one to
     * strokeColor and tinting the new one in the theme's highlight colour.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps while an animation from the previous judgement is still running.
            if (!inputEnabled) return;

            // A chosen left button turns this tap into a judgement; the right button is not tinted
            // until its reveal starts.
            if (selectedLeft != null) {
                selectedRight = (Button) view;

                // Tags are compared with ==, which for objects tests identity, so the two buttons
                // count as a pair only when their tags are the same object.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Locked before the animation starts and unlocked by its end listeners, so no
                    // second pair can be judged until then.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // Counted after the animation has started; the counts are only read when the
                    // last slide-out ends, by which time they are up to date.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Recomputed on each judgement, but only the value computed again at the end of
                // the game picks the result.
                scoreGap = correctCount - wrongCount;

            } else {

                // Tapping the chosen button again resets it and then tints it again, so it stays
                // chosen.
                if (themeIndex == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    }

                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.highlight)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.highlight)));
                    }
                }
            }


        }
    };


    /**
     * Mirror of rightClickListener with the columns swapped: a left tap completes a pair when a
     * right button is chosen and otherwise moves the left-side choice, so either column may be
     * tapped first.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled)
                return;

            // The earlier right choice is kept and judged against the newly tapped left button.
            if (selectedRight != null) {
                selectedLeft = (Button) view;

                // Same identity comparison of tags as in the right listener.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }

                scoreGap = correctCount - wrongCount;

            } else {


                // Theme 0 highlights with chosenColor and theme 1 with highlight; in both, the
                // previous choice goes back to strokeColor.
                if (themeIndex == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosenColor)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.highlight)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.highlight)));
                    }
                }

            }


        }
    };

    /**
     * Display height from getSize divided by 7.1 and truncated: a height of 1920 px gives 270 px.
     */
    private int computeButtonHeight() {
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Display width divided by 1.8: a width of 1080 px gives 600 px.
     */
    private int computeLeftButtonWidth() {
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Display width divided by 2.5: 1080 px gives 432 px, so with the left width the two columns
     * take 1032 of 1080 px before margins.
     */
    private int computeRightButtonWidth() {
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the first buttons of each column in from the sides. The index 4 - i walks each column
     * from the bottom child to the top one and expects exactly five children; durations grow by 70
     * ms per step, so the bottom button takes 400 ms and the top one 680 ms and lands last.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // Child 4 first, child 0 last, so the longest animation belongs to the top button.
            Button button = (Button) leftContainer.getChildAt(4 - i);

            // Starts 1.5 widths left of its place and ends at 0, its layout position.
            ObjectAnimator animLeft = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animLeft.setDuration(400 + (70 * i));
            animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            animLeft.start();
        }

        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            Button button = (Button) rightContainer.getChildAt(4 - i);

            ObjectAnimator animRight = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animRight.setDuration(400 + (70 * i));
            animRight.setInterpolator(new AccelerateDecelerateInterpolator());
            animRight.start();
        }
    }

    /**
     * Slides the current pair out over 300 ms, the left button to the left and the right button to
     * the right, then hides both and decides what follows: new buttons while the pools hold items,
     * the result dialog once all pairs are matched, or nothing while matched pairs are still fewer
     * than six.
     */
    private void animateOutSelected() {
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(leftOut, rightOut);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than INVISIBLE, so the column closes the gap left by the button.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Clearing the choice and unlocking input only here keeps taps out until the pair
                // has left the board.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Counted after the buttons are hidden, so the end check below sees this match.
                matchedCount++;

                // Both pools empty means every item has been shown; the game then ends only when
                // matchedCount also equals the number of pairs.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // With six pairs this is true on the sixth correct match; earlier matches
                    // after the pools empty fall through and simply unlock input.
                    if (matchedCount == allPairs.size()) {

                        // matchedCount is only raised here after a correct judgement, so
                        // correctCount is six at this point; six correct and two wrong give
                        // scoreGap 4, totalAttempts 8 and successPercent 75.0.
                        scoreGap = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount/totalAttempts) * 100;

                        // the result dialog is chosen by correct minus wrong matches
                        if(scoreGap >= 5) {

                            // A gap of at least 5 means at most one wrong match; this branch
                            // inflates the excellent layout and looks up its views into the shared
                            // fields.
                            CardView resultCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.excellentresultview,null);

                            resultCard = (CardView) resultCardView.findViewById(R.id.resultCard);
                            firstCard = (CardView) resultCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) resultCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) resultCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) resultCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) resultCardView.findViewById(R.id.fifthCard);

                            restartButton = (Button) resultCardView.findViewById(R.id.restartButton);
                            exitButton = (Button) resultCardView.findViewById(R.id.exitButton);

                            excellentResultText = (TextView) resultCardView.findViewById(R.id.excellentResultText);

                            totalLabelText = (TextView) resultCardView.findViewById(R.id.totalLabelText);
                            correctLabelText = (TextView) resultCardView.findViewById(R.id.correctLabelText);
                            wrongLabelText = (TextView) resultCardView.findViewById(R.id.wrongLabelText);
                            rateLabelText = (TextView) resultCardView.findViewById(R.id.rateLabelText);
                            previousRateLabelText = (TextView) resultCardView.findViewById(R.id.previousRateLabelText);

                            totalCountTextView = (TextView) resultCardView.findViewById(R.id.totalQuestionCountText);
                            correctCountText = (TextView) resultCardView.findViewById(R.id.correctAnswerCountText);
                            wrongCountText = (TextView) resultCardView.findViewById(R.id.wrongAnswerCountText);
                            progressPercentText = (TextView) resultCardView.findViewById(R.id.successRateText);
                            previousPercentText = (TextView) resultCardView.findViewById(R.id.previousSuccessRateText);

                            progressBar = (ProgressBar) resultCardView.findViewById(R.id.quizSuccessRate);
                            previousProgressBar = (ProgressBar) resultCardView.findViewById(R.id.previousQuizSuccessRate);

                            // Set before the counts are formatted below.
                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well, so onDestroyView can dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.resultdialog);
                            dialog.setContentView(resultCardView);
                            Window window = dialog.getWindow();
                            // A transparent window background leaves only the card's own
                            // background visible.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The counts are Doubles, so formatting drops the fraction: 8.0 shows
                            // as 8.
                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalCountTextView.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            // The label texts are set from string literals here rather than from
                            // resources.
                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                            rateLabelText.setText("Başarı Oranı");
                            previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from SharedPreferences instead of relying on
                            // the field set in onCreate, so the dialog follows the value stored
                            // when the game ends.
                            SharedPreferences loadThemeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = loadThemeSettings.getInt("temaDegistirDeger", 0);

                            // Theme 0 colours the title and all labels with warning; theme 1 uses
                            // warning3 for the title and warning2 for the labels.
                            if(themeIndex == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme02background);
                                resultCard.setBackground(background);

                                excellentResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                            } else if(themeIndex == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme03background);
                                resultCard.setBackground(background);

                                excellentResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning3)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));

                            }

                            // Counts progressCounter up on a worker thread, one step per pass,
                            // until it reaches successPercent. The counter is an int compared with
                            // a double, so it stops at the first whole number not below the rate:
                            // 75.0 ends at 75, while six of nine correct, 66.67, ends at 67.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {

                                    // progressCounter is a field that nothing here resets, so it
                                    // starts from 0 only on the first game of this fragment
                                    // instance.
                                    while (progressCounter < successPercent) {

                                        progressCounter++;
                                        // Copied into a final local because the posted runnable
                                        // runs later, when progressCounter may already be higher.
                                        final int shownProgress = progressCounter;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText(shownProgress + "%");
                                                // Both saves read the field progressCounter, not
                                                // shownProgress, so each stores the counter's value
                                                // at the moment this update runs; the last update
                                                // stores the final value.
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {
                                            // A zero-millisecond sleep adds no fixed delay between
                                            // steps; an InterruptedException is only printed and
                                            // the loop goes on.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread = new Thread(runnable);
                            thread.start();

                            // Read on the main thread after the worker has started. The saves it
                            // posts run only after this callback returns, as long as uiHandler is
                            // bound to this same thread, so this still yields the rate stored by
                            // the previous game, or 0 if none was stored.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int successRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", 0);

                            // Counts the second bar up to the stored previous rate in the same
                            // way; successRate is an int, so the count stops exactly at it.
                            Runnable runnable1 = new Runnable() {
                                @Override
                                public void run() {

                                    // previousProgressCounter is never reset here either, so a
                                    // stored rate at or below its current value draws no steps.
                                    while (previousProgressCounter < successRate) {

                                        previousProgressCounter++;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgressCounter);
                                                previousPercentText.setText(shownPreviousProgressCounter + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread1 = new Thread(runnable1);
                            thread1.start();

                            // Not cancelable, so back presses and outside taps do not close it;
                            // only the two buttons or onDestroyView dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Restart stores the excellent result string, sends the local
                            // broadcast and closes the dialog; the board of this fragment is not
                            // rebuilt here.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.excellentResultColor);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Exit does the same as restart and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.excellentResultColor);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                        // A gap of 3 or 4, that is two or three wrong matches, uses the average
                        // layout; the steps match the excellent branch except for the title view
                        // and the string the buttons store.
                        if(scoreGap >= 3 && scoreGap < 5) {

                            CardView resultCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.averageresultview,null);

                            resultCard = (CardView) resultCardView.findViewById(R.id.resultCard);
                            firstCard = (CardView) resultCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) resultCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) resultCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) resultCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) resultCardView.findViewById(R.id.fifthCard);

                            restartButton = (Button) resultCardView.findViewById(R.id.restartButton);
                            exitButton = (Button) resultCardView.findViewById(R.id.exitButton);

                            // The average layout supplies averageResultText in place of
                            // excellentResultText; the other ids looked up are the same.
                            averageResultText = (TextView) resultCardView.findViewById(R.id.averageResultText);

                            totalLabelText = (TextView) resultCardView.findViewById(R.id.totalLabelText);
                            correctLabelText = (TextView) resultCardView.findViewById(R.id.correctLabelText);
                            wrongLabelText = (TextView) resultCardView.findViewById(R.id.wrongLabelText);
                            rateLabelText = (TextView) resultCardView.findViewById(R.id.rateLabelText);
                            previousRateLabelText = (TextView) resultCardView.findViewById(R.id.previousRateLabelText);

                            totalCountTextView = (TextView) resultCardView.findViewById(R.id.totalQuestionCountText);
                            correctCountText = (TextView) resultCardView.findViewById(R.id.correctAnswerCountText);
                            wrongCountText = (TextView) resultCardView.findViewById(R.id.wrongAnswerCountText);
                            progressPercentText = (TextView) resultCardView.findViewById(R.id.successRateText);
                            previousPercentText = (TextView) resultCardView.findViewById(R.id.previousSuccessRateText);

                            progressBar = (ProgressBar) resultCardView.findViewById(R.id.quizSuccessRate);
                            previousProgressBar = (ProgressBar) resultCardView.findViewById(R.id.previousQuizSuccessRate);

                            // Same formatting rule as in the excellent branch, set before the
                            // counts below are formatted.
                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.resultdialog);
                            dialog.setContentView(resultCardView);
                            Window window = dialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalCountTextView.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                            rateLabelText.setText("Başarı Oranı");
                            previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                            // Read again at the end of the game, as in the excellent branch, and
                            // used for the same colour choices.
                            SharedPreferences loadThemeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = loadThemeSettings.getInt("temaDegistirDeger", 0);

                            if(themeIndex == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme02background);
                                resultCard.setBackground(background);

                                averageResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                            } else if(themeIndex == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme03background);
                                resultCard.setBackground(background);

                                averageResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning3)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));

                            }

                            // Same count-up and per-step saves as in the excellent branch, up to
                            // the same successPercent.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {

                                    while (progressCounter < successPercent) {

                                        progressCounter++;
                                        final int shownProgress = progressCounter;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText(shownProgress + "%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {

                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread = new Thread(runnable);
                            thread.start();

                            // Read before the posted saves run, for the same reason as in the
                            // excellent branch, so it shows the rate of the previous game.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int successRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", 0);

                            // Same count-up for the previous-rate bar, stopping exactly at the
                            // stored whole number.
                            Runnable runnable1 = new Runnable() {
                                @Override
                                public void run() {

                                    while (previousProgressCounter < successRate) {

                                        previousProgressCounter++;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgressCounter);
                                                previousPercentText.setText(shownPreviousProgressCounter + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread1 = new Thread(runnable1);
                            thread1.start();

                            // Closed only through its two buttons or by onDestroyView.
                            dialog.setCancelable(false);
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons here store R.string.Eslestirmetesti8 instead of
                                    // the excellent string.
                                    resultMessage = getResources().getString(R.string.Eslestirmetesti8);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.Eslestirmetesti8);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }
                        // A gap below 3 means four or more wrong matches: six correct and four
                        // wrong give 2 and 60 percent. The three ranges do not overlap and
                        // together cover every value, so exactly one dialog is built per game.
                        if(scoreGap < 3) {

                            CardView resultCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.poorresultview,null);

                            resultCard = (CardView) resultCardView.findViewById(R.id.resultCard);
                            firstCard = (CardView) resultCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) resultCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) resultCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) resultCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) resultCardView.findViewById(R.id.fifthCard);

                            restartButton = (Button) resultCardView.findViewById(R.id.restartButton);
                            exitButton = (Button) resultCardView.findViewById(R.id.exitButton);

                            // The poor layout supplies poorResultText; the rest of the lookups
                            // match the other two branches.
                            poorResultText = (TextView) resultCardView.findViewById(R.id.poorResultText);

                            totalLabelText = (TextView) resultCardView.findViewById(R.id.totalLabelText);
                            correctLabelText = (TextView) resultCardView.findViewById(R.id.correctLabelText);
                            wrongLabelText = (TextView) resultCardView.findViewById(R.id.wrongLabelText);
                            rateLabelText = (TextView) resultCardView.findViewById(R.id.rateLabelText);
                            previousRateLabelText = (TextView) resultCardView.findViewById(R.id.previousRateLabelText);

                            totalCountTextView = (TextView) resultCardView.findViewById(R.id.totalQuestionCountText);
                            correctCountText = (TextView) resultCardView.findViewById(R.id.correctAnswerCountText);
                            wrongCountText = (TextView) resultCardView.findViewById(R.id.wrongAnswerCountText);
                            progressPercentText = (TextView) resultCardView.findViewById(R.id.successRateText);
                            previousPercentText = (TextView) resultCardView.findViewById(R.id.previousSuccessRateText);

                            progressBar = (ProgressBar) resultCardView.findViewById(R.id.quizSuccessRate);
                            previousProgressBar = (ProgressBar) resultCardView.findViewById(R.id.previousQuizSuccessRate);

                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog like the other dialogs, so onDestroyView can
                            // dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.resultdialog);
                            dialog.setContentView(resultCardView);
                            Window window = dialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalCountTextView.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            totalLabelText.setText("Toplam Deneme Sayısı");
                            correctLabelText.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelText.setText("Yanlış Eşleştirme Sayısı");
                            rateLabelText.setText("Başarı Oranı");
                            previousRateLabelText.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here too, so all three result dialogs follow
                            // the stored value at the end of the game.
                            SharedPreferences loadThemeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = loadThemeSettings.getInt("temaDegistirDeger", 0);

                            if(themeIndex == 0) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme02background);
                                resultCard.setBackground(background);

                                poorResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning)));

                            } else if(themeIndex == 1) {

                                Drawable background = getActivity().getResources().getDrawable(R.drawable.resultcardtheme03background);
                                resultCard.setBackground(background);

                                poorResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning3)));

                                totalLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                correctLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                wrongLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                rateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));
                                previousRateLabelText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.warning2)));

                            }

                            // Same count-up and saves as in the other branches; the success rate
                            // written to preferences is the one reached here.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {

                                    while (progressCounter < successPercent) {

                                        progressCounter++;
                                        final int shownProgress = progressCounter;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText(shownProgress + "%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });

                                        try {

                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread = new Thread(runnable);
                            thread.start();

                            // Read before the posted saves run, so it still holds the previous
                            // game's rate.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            int successRate = preferences.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", 0);

                            Runnable runnable1 = new Runnable() {
                                @Override
                                public void run() {

                                    while (previousProgressCounter < successRate) {

                                        previousProgressCounter++;
                                        final int shownPreviousProgressCounter = previousProgressCounter;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                previousProgressBar.setProgress(shownPreviousProgressCounter);
                                                previousPercentText.setText(shownPreviousProgressCounter + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }
                            };
                            Thread thread1 = new Thread(runnable1);
                            thread1.start();

                            // Not cancelable, as in the other two branches.
                            dialog.setCancelable(false);
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same stored string as in the average branch.
                                    resultMessage = getResources().getString(R.string.Eslestirmetesti8);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultMessage = getResources().getString(R.string.Eslestirmetesti8);
                                    saveResultMessage();
                                    sendRestartBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                    }
                } else {
                    // At least one pool still holds items, which after the first correct match
                    // means one item in each, so both are added as new buttons.
                    addNextPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animSet.start();

    }

    /**
     * Shows a correct pair: both buttons are revealed in a circle over 400 ms and each takes the
     * theme's correct colour as its animation starts. Only the end of the left animation calls
     * animateOutSelected, which finishes the match; the right listener only sets the colour.
     */
    private void animateCorrectMatch(Button selLeft, Button selRight) {
        // The radius is the left button's diagonal, for example about 658 for 600 by 270, so the
        // circle covers that button from any start point inside it.
        float finalRadius = (float) Math.hypot(selLeft.getWidth(), selLeft.getHeight());

        // Both reveals use the same centre, touchX and touchY, taken from the button tapped last
        // and applied in each button's own coordinates.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(selLeft, touchX, touchY, 0, finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(selRight, touchX, touchY, 0, finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        // The correct colour set here is not reset, because the button is hidden once the
        // slide-out ends.
        animLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // A themeIndex other than 0 or 1 leaves the tint unchanged.
                switch (themeIndex) {

                    case 0:
                        selLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct)));
                        break;

                    case 1:
                        selLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct2)));
                        break;

                }



            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Starts the 300 ms slide-out, whose end listener clears the choice, unlocks input
                // and counts the match.
                animateOutSelected();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Only sets the colour; the left animation's end listener already drives what follows.
        animRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        selRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct)));
                        break;

                    case 1:
                        selRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct2)));
                        break;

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

        animLeft.start();
        animRight.start();

    }

    /**
     * Shows a wrong pair with the same circular reveal as a correct one but in the theme's wrong
     * colour. When each animation ends, its button goes back to strokeColor, its column's choice
     * is cleared and input is unlocked, and both buttons stay on the board to be chosen again.
     */
    private void animateWrongMatch(Button selLeft, Button selRight) {
        float finalRadius = (float) Math.hypot(selLeft.getWidth(), selLeft.getHeight());

        Animator animLeft = ViewAnimationUtils.createCircularReveal(selLeft, touchX, touchY, 0, finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(selRight, touchX, touchY, 0, finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        animLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        selLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong)));
                        break;

                    case 1:
                        selLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong2)));
                        break;

                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Resets only the left button; the right listener resets the other one.
                selLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
                // Clears the left choice, so the next tap in either column starts a new selection.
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

        animRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        selRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong)));
                        break;

                    case 1:
                        selRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong2)));
                        break;

                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Each end listener sets inputEnabled back to true, so input opens again when the
                // first of the two animations ends.
                selRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.strokeColor)));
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

        animLeft.start();
        animRight.start();

    }

    /**
     * Sends a local broadcast with a fixed action and an extra set to "1"; LocalBroadcastManager
     * delivers it only to receivers registered inside this app's process.
     */
    private void sendRestartBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder8");
        intent.putExtra("almancaA2_1Unite7EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes progressCounter as the score into its own preferences file; commit writes
     * synchronously on the calling thread. It runs once for each step of the bar, so the stored
     * score ends at the last step's value.
     */
    private void saveScore() {

        SharedPreferences themePreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = themePreferences.edit();
        // Reads the field at call time, not the step value the caller showed.
        editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri8", progressCounter);
        editor.commit();

    }

    /**
     * Stores progressCounter under the same file and key that the result branches read as the
     * previous success rate, so the next game shows this game's rate as its previous one.
     */
    private void saveSuccessRate() {

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", progressCounter);
        editor.commit();
        // Fetches the same file into the preferences field again after the commit.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);

    }

    /**
     * Stores resultMessage, which each dialog button sets just before calling this.
     */
    private void saveResultMessage() {

        SharedPreferences themePreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = themePreferences.edit();
        editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri8",resultMessage);
        editor.commit();

    }

    /**
     * Inflates fragment_matching without attaching it; the host attaches the returned view, and
     * the two columns inside it are looked up later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_matching, container, false);
        return v;
    }

    /**
     * Reads the theme before any view is built, so the buttons created in onActivityCreated use
     * it; 0 is used when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences loadThemeSettings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = loadThemeSettings.getInt("temaDegistirDeger", 0);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Dismisses a result dialog still showing when the view is torn down and drops the reference,
     * so a later teardown does not dismiss it a second time.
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
