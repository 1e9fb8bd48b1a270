/*
 * Runs a sentence matching game on two columns of buttons: each of six pairs puts its left text on
 * a button in the left row and its right text on a button in the right row, and both buttons carry
 * the pair's id as tag. onCreate reads the stored theme; onActivityCreated fills both pools with
 * all six pairs, shuffles them, places five buttons per row, and animateRowsIn slides them in. A
 * click on one side after a pick on the other compares the two tags. A same-tag pick plays
 * animateCorrectMatch, then animateSelectedOut hides both buttons and calls addPairButtons while
 * pairs remain; a different-tag pick plays animateWrongMatch and clears the picks. After six
 * correct matches the net score chooses the low, mid or high result dialog, whose worker threads
 * count its progress bars up through main-thread handlers while the reached rate is written to
 * shared preferences.
 */
package app.quiz17;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Holds the board, the running counts and the views of whichever result dialog is open. Click and
 * animation callbacks touch this state on the main thread. The two progress counters are the
 * exception: the dialog worker threads step them too.
 */
public class SentenceMatchFragment extends Fragment {

    /**
     * The rows are found in the activity's view tree. Buttons are appended at the start and
     * inserted at index 0 later. Matched buttons stay in the rows as GONE children, so the child
     * count only grows.
     */
    private LinearLayout leftRow;
    private LinearLayout rightRow;
    /**
     * Raw list holding all six pairs. Its size is the number of correct matches the game needs
     * before a result dialog opens.
     */
    private List allPairs;
    /**
     * Pairs whose left text is not yet on a button. Each placement reads index 0 and then removes
     * it, so after the five initial buttons one pair is left for addPairButtons.
     */
    private List leftPool;
    /**
     * Pairs whose right text is not yet on a button. It is shuffled separately from leftPool, so
     * the left and right buttons on screen at one time need not belong to the same pairs.
     */
    private List rightPool;

    /**
     * The left button picked and waiting for a partner, or null. The wrong-match reveal end or the
     * slide-out end sets it back to null.
     */
    private Button selectedLeft;
    /**
     * The right counterpart of selectedLeft. It is cleared by the same animation ends.
     */
    private Button selectedRight;

    /**
     * Button widths in pixels, derived from the display width. They also serve as slide distances:
     * buttons start and leave 1.5 widths beyond their place.
     */
    private int leftWidth;
    private int rightWidth;
    /**
     * Fixed height given to every right column button.
     */
    private int buttonHeight;

    /**
     * Point of the latest touch, in the touched button's own coordinates. Both circular reveals of
     * a match use it as their center.
     */
    private int touchX;
    private int touchY;

    /**
     * False while a match animation plays. Both click listeners return at once then, so no new
     * pick can start until the current pair is settled.
     */
    private boolean inputEnabled = true;
    /**
     * Correct matches whose slide-out has finished. It is compared with allPairs.size() to decide
     * that the game is over.
     */
    private int matchedCount = 0;

    /**
     * The counts are Doubles, so correctCount / totalCount divides in floating point. For example,
     * 6 correct and 2 wrong give 0.75, and 75.0 after the multiplication.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * netScore is correctCount minus wrongCount, totalCount is their sum and targetRate is the
     * success percentage. All three stay null until first assigned.
     */
    public Double netScore;
    public Double totalCount;
    public Double targetRate;

    /**
     * Formatter for the default locale, used for the counts shown in the result dialog.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Progress counters stepped by the dialog worker threads and read by the posted runnables.
     * They start at 0 and are only ever incremented.
     */
    int scoreProgress = 0;
    int previousProgress = 0;

    /**
     * Created with the no-argument constructor, so they post to the looper of the thread that
     * builds the fragment. The worker threads reach the progress bars and text views through them.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Views of the open result dialog. Each of the three dialog methods binds them again after
     * inflating its own layout.
     */
    TextView wrongView;
    TextView totalValueView;
    ProgressBar scoreProgressBar;
    ProgressBar previousProgressBar;
    TextView correctValueView;
    TextView scorePercentView;
    TextView previousPercentView;
    public TextView midGradeView;
    public TextView lowGradeView;
    public TextView highGradeView;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView totalLabel;
    public TextView previousLabel;

    /**
     * Preferences file holding the previous success rate. Each dialog assigns it and
     * savePreviousRate assigns it again.
     */
    SharedPreferences prefs;

    /**
     * Card views looked up in the dialog layout. Only resultCard gets a background here.
     */
    CardView resultCard;
    CardView cardSlot1;
    CardView cardSlot2;
    CardView cardSlot3;
    CardView cardSlot4;
    CardView cardSlot5;
    /**
     * The two dialog buttons. Both save the color setting and send the broadcast; only the finish
     * button also closes the activity.
     */
    private Button continueButton;
    private Button finishButton;
    /**
     * Only 0 and 1 pick a style. It is set in onCreate and again when a result dialog opens.
     */
    int themeMode;

    /**
     * Color resource string that saveColorSetting writes. The high grade dialog sets one value,
     * and the low and mid dialogs set another.
     */
    String colorSetting;
    /**
     * The dialog shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the activity's view tree exists, because the rows are looked up
     * through the activity rather than the fragment's own view. It relies on themeMode, which
     * onCreate sets earlier in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance when the activity is recreated for a
        // configuration change.
        setRetainInstance(true);

        // The cast needs the fragment to be attached to a FragmentActivity. The rows come from the
        // layout inflated in onCreateView.
        leftRow = ((FragmentActivity) getContext()).findViewById(R.id.leftColumnLayout);
        rightRow = ((FragmentActivity) getContext()).findViewById(R.id.rightColumnLayout);
        allPairs = new ArrayList<SentencePair>();
        leftPool = new ArrayList<SentencePair>();
        rightPool = new ArrayList<SentencePair>();

        // The third argument becomes the tag on both buttons of a pair. Ids must differ between
        // pairs, or the tag test could not tell pairs apart.
        allPairs.add(new SentencePair("Das ist der Lehrer. Er unterrichtet Englisch.","Das ist der Lehrer, der Englisch unterrichtet.",0));
        allPairs.add(new SentencePair( "Das ist das Auto. Es fährt schnell.","Das ist das Auto, das schnell fährt.",1));
        allPairs.add(new SentencePair("Das ist die Frau. Sie kommt aus Frankreich.","Das ist die Frau, die aus Frankreich kommt.",2));
        allPairs.add(new SentencePair("Das sind die Ärzte. Sie leben in Köln.","Das sind die Ärzte, die in Köln leben.",3));
        allPairs.add(new SentencePair("Das sind die Kinder. Sie lernen Chemie.","Das sind die Kinder, die Chemie lernen.",4));
        allPairs.add(new SentencePair("Das ist der Arbeiter. Er steht früh immer auf.","Das ist der Arbeiter, der immer früh aufsteht.",5));

        // Both pools start with all six pairs, so each left text and each right text is placed
        // exactly once over a game.
        for (Object pairObj : allPairs)
        {
            SentencePair pair = (SentencePair) pairObj;
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes are computed before the loops because every button gets its width as it is
        // created.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();

        buttonHeight = computeButtonHeight();

        // Shuffling once and then always taking index 0 draws without repeats. Five draws from six
        // leave one pair in the pool.
        Collections.shuffle(leftPool);
        // The count of five is fixed. The pool must hold at least five pairs or get(0) throws, and
        // animateRowsIn expects exactly five children per row.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(((SentencePair) leftPool.get(0)).getLeftText());
            b.setAllCaps(false);
            // Left buttons get a width but no fixed height, unlike the right ones, so their height
            // follows their wrapped text.
            b.setWidth(leftWidth);

            b.setElegantTextHeight(true);

            // The margins come from integer resources, and setMargins reads them as pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int left = getResources().getInteger(R.integer.buttonMargin);
            int top = getResources().getInteger(R.integer.buttonMarginTop);
            int right = getResources().getInteger(R.integer.buttonMarginRight);
            int bottom = getResources().getInteger(R.integer.buttonMargin);
            layoutParams.setMargins(left, top, right, bottom);
            b.setLayoutParams(layoutParams);

            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);

            // themeMode holds the stored theme, read in onCreate with a default of 0. Values other
            // than 0 and 1 keep the default button look.
            if (themeMode == 0) {
                Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button_day);
                b.setBackground(buttonSkin);
                b.setTextColor(getResources().getColor(R.color.inActiveTextButton));
            } else if (themeMode == 1) {
                Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button);
                b.setBackground(buttonSkin);
                b.setTextColor(getResources().getColor(R.color.inActiveText));
            }

            // This pair id is what the click listeners compare to decide whether two picks match.
            b.setTag(((SentencePair) leftPool.get(0)).getId());
            b.setOnClickListener(leftClickListener);
            // The touch listener only records the touch point and returns false, so the click
            // listener still fires.
            b.setOnTouchListener(touchListener);
            leftRow.addView(b);
            // Removing after reading keeps index 0 pointing at the next undrawn pair.
            leftPool.remove(0);
        }

        // The right pool is shuffled on its own, so the five right buttons are a separate draw
        // from the same six pairs.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(((SentencePair) rightPool.get(0)).getRightText());
            b.setAllCaps(false);
            b.setWidth(rightWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int left = getResources().getInteger(R.integer.buttonMargin);
            int top = getResources().getInteger(R.integer.buttonMarginTop);
            int right = getResources().getInteger(R.integer.buttonMarginRight);
            int bottom = getResources().getInteger(R.integer.buttonMargin);
            layoutParams.setMargins(left, top, right, bottom);
            b.setLayoutParams(layoutParams);

            // Right buttons take the fixed height from computeButtonHeight, about a seventh of the
            // display height.
            b.setHeight(buttonHeight);
            b.setTextSize(13);

            if (themeMode == 0) {
                Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button_day);
                b.setBackground(buttonSkin);
                b.setTextColor(getResources().getColor(R.color.inActiveTextButton));
            } else if (themeMode == 1) {
                Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button);
                b.setBackground(buttonSkin);
                b.setTextColor(getResources().getColor(R.color.inActiveText));
            }

            b.setTag(((SentencePair) rightPool.get(0)).getId());
            b.setOnClickListener(rightClickListener);
            b.setOnTouchListener(touchListener);

            rightRow.addView(b);
            rightPool.remove(0);
        }

        // The buttons are already at their final place in the rows; the animation only moves them
        // in from off screen.
        animateRowsIn();
    }

    /**
     * Records the touch point on every event. The click fires after ACTION_UP, so the match
     * animations start their reveal where the finger last was.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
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
            }
            // Returning false leaves the event unconsumed, so the button's normal press handling
            // and click still run.
            return false;
        }
    };

    /**
     * Right column click. If a left pick is waiting, it judges the match; otherwise it makes this
     * button the highlighted right pick.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            //If left button is already active and then right button is pressed:
            if (selectedLeft != null) {

                // A left pick can only be waiting here without a right pick, because any earlier
                // left-then-right or right-then-left pair was judged at once.
                selectedRight = (Button) view;

                //If left and right button have the same tag (so it's a correct match):
                if (selectedLeft.getTag() == selectedRight.getTag())
                {
                    // A same-tag pick counts as correct and runs animateCorrectMatch, whose end
                    // slides both buttons out. inputEnabled stays false until that slide-out ends.
                    inputEnabled = false;
                    // The correct count rises right after the animation starts. The end-of-game
                    // check reads it only after the slide-out, so it includes this match.
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                }
                else
                {
                    // A different-tag pick counts as wrong and runs animateWrongMatch. That
                    // leaves both buttons on the board and turns input back on when its reveals
                    // end.
                    inputEnabled = false;
                    // Both buttons stay in the rows; only their tint changes for the length of the
                    // reveal.
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }

                // Recomputed after every judged pair. For example, 3 correct and 1 wrong give 2.0.
                // The final grade is recomputed in animateSelectedOut anyway.
                netScore = correctCount - wrongCount;
            }
            else {
                //If left button is not already active and then a right button is pressed:
                if (themeMode == 0)
                {
                    //If another right button is already active and then a new button is pressed:
                    if(selectedRight != null)
                    {
                        // The earlier right pick is tinted back to the inactive color before the
                        // new one is highlighted, so only one right button looks picked at a time.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeTextButton)));
                        selectedRight = (Button) view;
                    }
                    else
                    {
                        selectedRight = (Button) view;
                        // First right pick: the button gets theme 0's active color as tint.
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeTextButton)));
                    }
                }
                else if (themeMode == 1)
                {
                    //If another right button is already active and then a new button is pressed:
                    if(selectedRight != null)
                    {
                        // Theme 1 makes the same swap with its own active color. Any other theme
                        // value changes no tint, but the pick is still not stored.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeText)));
                        selectedRight = (Button) view;
                    }
                    else
                    {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeText)));
                    }
                }
            }
        }
    };

    /**
     * Left column click, the mirror of rightClickListener. A match is judged only when a right
     * pick is already waiting; otherwise this button becomes the left pick.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            //If right button is already active and then left button is pressed:
            if (selectedRight != null)
            {
                // The clicked button becomes the left half of the pair being judged.
                selectedLeft = (Button) view;

                //If left and right button have the same tag (so it's a correct match):
                if (selectedLeft.getTag() == selectedRight.getTag())
                {
                    // As on the right side, input stays off until the correct-match slide-out has
                    // hidden both buttons.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                }
                else
                {
                    // Input comes back when the wrong-match reveals end, with both picks cleared.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }

                // The same net score update as in the right listener, so the order of the two
                // clicks does not matter.
                netScore = correctCount - wrongCount;
            }
            else {
                //If right button is not already active and then a left button is pressed:
                if (themeMode == 0)
                {
                    //If another left button is already active and then a new button is pressed:
                    if(selectedLeft != null)
                    {
                        // A second left pick replaces the first and resets the first one's tint to
                        // inactive.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeTextButton)));
                        selectedLeft = (Button) view;
                    }
                    else
                    {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeTextButton)));
                    }
                }
                else if (themeMode == 1)
                {
                    //If another left button is already active and then a new button is pressed:
                    if(selectedLeft != null)
                    {
                        // Theme 1 swaps the left pick the same way with its own active color.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeText)));
                        selectedLeft = (Button) view;
                    }
                    else
                    {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.activeText)));
                    }
                }
            }
        }
    };

    /**
     * Left button width: display width divided by 1.8, truncated. For example, 1080 pixels give
     * 600.
     */
    private int computeLeftWidth()
    {
        // Needs the fragment attached, since getActivity() supplies the window manager. The size
        // is read in pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = (int) ((double) width / 1.8);
        return width;
    }

    /**
     * Right button width: display width divided by 2.5, truncated. For example, 1080 gives 432, so
     * the two columns together use 1032 of 1080 pixels before margins.
     */
    private int computeRightWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = (int) ((double) width / 2.5);
        return width;
    }

    /**
     * Right button height: display height divided by 7.1, truncated. For example, 1920 gives 270.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        height = (int) (height / 7.1);
        return height;
    }

    /**
     * getChildAt(4 - i) maps i = 0..4 onto the last through first of the five buttons added in
     * onActivityCreated, so each row must hold exactly those five.
     */
    private void animateRowsIn()
    {
        // The loop bound is the child count, five right after onActivityCreated. With i from 0 to
        // 4, child 4 (the bottom button) gets the shortest slide, 400 ms, and child 0 (the top
        // button) the longest, 680 ms, so the rows fill from the bottom up.
        for (int i = 0; i < leftRow.getChildCount(); i++)
        {
            //Slide each left button in from the left, one at a time:
            Button button = (Button) leftRow.getChildAt(4 - i);
            // Starts 1.5 left widths to the left of its place, which puts it off screen, and ends
            // at zero translation.
            ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0);

            //Each moving button takes 70 milliseconds longer than the previous one to move:
            int startDelay = i * 70 + 400;
            // The computed value is used as the duration. All five slides start together and end
            // at different times.
            moveAnimation.setDuration(startDelay);
            moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            moveAnimation.start();
        }

        for (int i = 0; i < rightRow.getChildCount(); i++)
        {
            //Slide each right button in from the right, one at a time:
            Button button = (Button) rightRow.getChildAt(4 - i);
            // Right buttons start 1.5 right widths to the right of their place, off the right
            // edge.
            ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(button, "translationX", rightWidth * 1.5f, 0);

            //Each moving button takes 70 milliseconds longer to move than the previous one:
            int startDelay = i * 70 + 400;
            moveAnimation.setDuration(startDelay);
            moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            moveAnimation.start();
        }
    }

    /**
     * Slides the current picks out to their own sides, then hides them and moves the game on. It
     * reads selectedLeft and selectedRight directly, so they must still hold the matched buttons
     * when it runs; inputEnabled being false keeps them unchanged until then.
     */
    private void animateSelectedOut()
    {
        ObjectAnimator leftMoveAnimation = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator rightMoveAnimation = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f);

        //The two moving buttons will move simultaneously and setup the following things for it:
        AnimatorSet animatorSet = new AnimatorSet();
        // Both slides run in one 300 ms linear set, so the listener below fires once, after both
        // have ended.
        animatorSet.playTogether(leftMoveAnimation, rightMoveAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE takes the buttons out of the layout so the rest of each column closes up.
                // They stay children of their rows.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input is enabled again only here, after the matched buttons are hidden and both
                // picks are cleared.
                inputEnabled = true;
                matchedCount++;

                //If all buttons are matched and used:
                if (rightPool.size() == 0 && leftPool.size() == 0)
                {
                    // Only the first correct match finds a pair left in each pool and takes the
                    // else branch below. After that the pools are empty: matches 2 to 5 leave
                    // matchedCount below 6 and do nothing, and the sixth match opens a dialog.
                    if (matchedCount == allPairs.size())
                    {
                        // With six correct, the grade depends only on wrong picks. 0 or 1 wrong
                        // give a net of 6 or 5 (high). 2 or 3 wrong give 4 or 3 (mid). 4 or more
                        // wrong give 2 or less (low).
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // For example, 6 correct in 7 tries give 85.714…. The progress thread
                        // counts while below that value, so it stops at 86.
                        targetRate = (correctCount / totalCount) * 100;

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens.
                        if (netScore >= 5)
                        {
                            showHighGradeDialog();
                        }
                        if (netScore >= 3 && netScore <5)
                        {
                            showMidGradeDialog();
                        }
                        if (netScore <3)
                        {
                            showLowGradeDialog();
                        }
                    }
                }
                else
                {
                    //If there are still remained buttons to be matched, they continue to come after a correct matching (only the ones which went out):
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            // Builds and shows the result dialog from the low grade layout. It fills in the counts
            // and labels, colors the card for the theme, starts the two progress counters and
            // wires the continue and finish buttons. As a method of the slide-out listener, it
            // runs on the main thread.
            private void showLowGradeDialog()
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent; the layout's root must be a CardView for the cast.
                CardView dialogLayout = (CardView) inflater.inflate(R.layout.low_grade_alert_builder,null);

                // Every id below is looked up in the dialog layout, so each grade layout must
                // contain all of them.
                resultCard = dialogLayout.findViewById(R.id.resultCardView);

                cardSlot1 =dialogLayout.findViewById(R.id.cardSlot1);
                cardSlot2 =dialogLayout.findViewById(R.id.cardSlot2);
                cardSlot3 =dialogLayout.findViewById(R.id.cardSlot3);
                cardSlot4 =dialogLayout.findViewById(R.id.cardSlot4);
                cardSlot5 =dialogLayout.findViewById(R.id.cardSlot5);

                continueButton = dialogLayout.findViewById(R.id.continueButton);
                finishButton = dialogLayout.findViewById(R.id.finishButton);

                lowGradeView = dialogLayout.findViewById(R.id.lowGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabelText);
                correctLabel = dialogLayout.findViewById(R.id.correctLabelText);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabelText);
                successLabel = dialogLayout.findViewById(R.id.successLabelText);
                previousLabel = dialogLayout.findViewById(R.id.previousLabelText);

                totalValueView = dialogLayout.findViewById(R.id.totalValueText);
                correctValueView = dialogLayout.findViewById(R.id.correctValueText);
                wrongView = dialogLayout.findViewById(R.id.wrongText);
                scorePercentView = dialogLayout.findViewById(R.id.percentText);
                previousPercentView = dialogLayout.findViewById(R.id.previousText);

                scoreProgressBar = dialogLayout.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                // Rounds the displayed numbers to the hundredths digit.
                numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can close it if the view goes away
                // first.
                final Dialog resultAlert = resultDialog = new Dialog(getContext(), R.style.DialogTheme);

                resultAlert.setContentView(dialogLayout);

                Window settingsWindow = resultAlert.getWindow();
                // A transparent window background leaves only the card's own background visible.
                settingsWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are whole numbers, so even with two fraction digits allowed they
                // print without decimals, for example 6.
                String totalScoreNumber = numberFormat.format(totalCount);
                String correctCardsNumber = numberFormat.format(correctCount);
                String wrongCardsNumber = numberFormat.format(wrongCount);

                totalValueView.setText(totalScoreNumber);
                correctValueView.setText(correctCardsNumber);
                wrongView.setText(wrongCardsNumber);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from the same preferences onCreate uses. A value other
                // than 0 or 1 leaves the layout's own colors.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                int theme = themePrefs.getInt("temaDegistirDeger", 0);

                themeMode = theme;

                if (themeMode == 0){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card_day);
                    resultCard.setBackground(cardSkin);

                    lowGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                }
                else if (themeMode == 1){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card);
                    resultCard.setBackground(cardSkin);

                    lowGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gradeTextNightMode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                }

                // Animates the success rate progress bar and saves the reached value.
                Thread updateProgress = new Thread(new Runnable() {
                    public void run() {
                        // Adds one per loop until scoreProgress is no longer below targetRate. For
                        // example, 75.0 stops at 75. Each step posts to scoreHandler, because
                        // views may only be changed on the thread that owns them.
                        while (scoreProgress < targetRate) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            // The posted runnable shows the value its own step reached.
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreProgress);
                                    scorePercentView.setText(shownScoreProgress + "%");
                                    // Each posted runnable saves the field's current value, which
                                    // may already be ahead of this step's number. The last
                                    // runnable runs after the final increment and so saves the
                                    // final rate.
                                    saveScore();
                                    // Overwrites the stored previous rate with this game's rate,
                                    // for the next game to show.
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
                }) ;
                updateProgress.start();

                // Read right after the worker starts, but the posted saves cannot run until this
                // method returns to the main loop. So this gets the rate stored by the last game,
                // or 0 if none was stored.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16",Context.MODE_PRIVATE);
                int targetPrevious = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", 0);

                // Animates the previous success rate progress bar.
                Thread updatePreviousProgress = new Thread(new Runnable() {
                    public void run() {
                        // Counts up to the stored previous rate in the same way, posting to
                        // previousHandler and saving nothing.
                        while (previousProgress < targetPrevious) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) ;
                updatePreviousProgress.start();

                // Back presses and outside taps do not close it; the two buttons below and
                // onDestroyView do.
                resultAlert.setCancelable(false);
                resultAlert.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Continue stores the color setting, sends the signal and closes the
                        // dialog, but leaves the activity open on the finished board.
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue2);
                        saveColorSetting();
                        // saveColorSetting uses commit, so the new value is written before
                        // receivers of the broadcast react.
                        broadcastSignal();
                        resultAlert.dismiss();
                    }
                });

                // The same saves and signal as continue, then getActivity().finish() runs after the dialog
                // closes.
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue2);
                        saveColorSetting();
                        broadcastSignal();
                        resultAlert.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Follows the same steps as showLowGradeDialog with the mid grade layout and its
            // midGradeText view, and stores the same color value.
            private void showMidGradeDialog()
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView dialogLayout = (CardView) inflater.inflate(R.layout.mid_grade_alert_builder,null);

                resultCard = dialogLayout.findViewById(R.id.resultCardView);

                cardSlot1 =dialogLayout.findViewById(R.id.cardSlot1);
                cardSlot2 =dialogLayout.findViewById(R.id.cardSlot2);
                cardSlot3 =dialogLayout.findViewById(R.id.cardSlot3);
                cardSlot4 =dialogLayout.findViewById(R.id.cardSlot4);
                cardSlot5 =dialogLayout.findViewById(R.id.cardSlot5);

                continueButton = dialogLayout.findViewById(R.id.continueButton);
                finishButton = dialogLayout.findViewById(R.id.finishButton);

                // The grade text view for this layout; the theme branch below colors it along with
                // the labels.
                midGradeView = dialogLayout.findViewById(R.id.midGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabelText);
                correctLabel = dialogLayout.findViewById(R.id.correctLabelText);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabelText);
                successLabel = dialogLayout.findViewById(R.id.successLabelText);
                previousLabel = dialogLayout.findViewById(R.id.previousLabelText);

                totalValueView = dialogLayout.findViewById(R.id.totalValueText);
                correctValueView = dialogLayout.findViewById(R.id.correctValueText);
                wrongView = dialogLayout.findViewById(R.id.wrongText);
                scorePercentView = dialogLayout.findViewById(R.id.percentText);
                previousPercentView = dialogLayout.findViewById(R.id.previousText);

                scoreProgressBar = dialogLayout.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                // Rounds the displayed numbers to the hundredths digit.
                numberFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog as well, the same as in the low grade dialog.
                final Dialog resultAlert = resultDialog = new Dialog(getContext(), R.style.DialogTheme);

                resultAlert.setContentView(dialogLayout);

                Window settingsWindow = resultAlert.getWindow();
                settingsWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScoreNumber = numberFormat.format(totalCount);
                String correctCardsNumber = numberFormat.format(correctCount);
                String wrongCardsNumber = numberFormat.format(wrongCount);

                totalValueView.setText(totalScoreNumber);
                correctValueView.setText(correctCardsNumber);
                wrongView.setText(wrongCardsNumber);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                int theme = themePrefs.getInt("temaDegistirDeger", 0);

                // Re-read so the dialog colors follow the currently stored theme.
                themeMode = theme;

                if (themeMode == 0){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card_day);
                    resultCard.setBackground(cardSkin);

                    midGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                }
                else if (themeMode == 1){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card);
                    resultCard.setBackground(cardSkin);

                    midGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gradeTextNightMode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                }

                // Animates the success rate progress bar and saves the reached value.
                Thread updateProgress = new Thread(new Runnable() {
                    public void run() {
                        // Counts scoreProgress up to targetRate and saves at every step, as in the
                        // low grade dialog.
                        while (scoreProgress < targetRate) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreProgress);
                                    scorePercentView.setText(shownScoreProgress + "%");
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
                }) ;
                updateProgress.start();

                // Reads the previous game's rate before any save posted by the worker above can
                // run.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16",Context.MODE_PRIVATE);
                int targetPrevious = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", 0);

                // Animates the previous success rate progress bar.
                Thread updatePreviousProgress = new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < targetPrevious) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) ;
                updatePreviousProgress.start();

                resultAlert.setCancelable(false);
                resultAlert.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // The mid grade dialog stores the same color value as the low grade
                        // dialog.
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue2);
                        saveColorSetting();
                        broadcastSignal();
                        resultAlert.dismiss();
                    }
                });

                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue2);
                        saveColorSetting();
                        broadcastSignal();
                        resultAlert.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Follows the same steps as the other two dialogs with the high grade layout. Only
            // this dialog stores lesson2_2ColorBlue1 as the color setting.
            private void showHighGradeDialog()
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView dialogLayout = (CardView) inflater.inflate(R.layout.high_grade_alert_builder,null);

                resultCard = dialogLayout.findViewById(R.id.resultCardView);

                cardSlot1 =dialogLayout.findViewById(R.id.cardSlot1);
                cardSlot2 =dialogLayout.findViewById(R.id.cardSlot2);
                cardSlot3 =dialogLayout.findViewById(R.id.cardSlot3);
                cardSlot4 =dialogLayout.findViewById(R.id.cardSlot4);
                cardSlot5 =dialogLayout.findViewById(R.id.cardSlot5);

                continueButton = dialogLayout.findViewById(R.id.continueButton);
                finishButton = dialogLayout.findViewById(R.id.finishButton);

                // The grade text view of the high grade layout, colored by the theme branch below.
                highGradeView = dialogLayout.findViewById(R.id.highGradeText);
                totalLabel = dialogLayout.findViewById(R.id.totalLabelText);
                correctLabel = dialogLayout.findViewById(R.id.correctLabelText);
                wrongLabel = dialogLayout.findViewById(R.id.wrongLabelText);
                successLabel = dialogLayout.findViewById(R.id.successLabelText);
                previousLabel = dialogLayout.findViewById(R.id.previousLabelText);

                totalValueView = dialogLayout.findViewById(R.id.totalValueText);
                correctValueView = dialogLayout.findViewById(R.id.correctValueText);
                wrongView = dialogLayout.findViewById(R.id.wrongText);
                scorePercentView = dialogLayout.findViewById(R.id.percentText);
                previousPercentView = dialogLayout.findViewById(R.id.previousText);

                scoreProgressBar = dialogLayout.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                // Rounds the displayed numbers to the hundredths digit.
                numberFormat.setMaximumFractionDigits(2);

                final Dialog resultAlert = resultDialog = new Dialog(getContext(), R.style.DialogTheme);

                resultAlert.setContentView(dialogLayout);

                Window settingsWindow = resultAlert.getWindow();
                settingsWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScoreNumber = numberFormat.format(totalCount);
                String correctCardsNumber = numberFormat.format(correctCount);
                String wrongCardsNumber = numberFormat.format(wrongCount);

                totalValueView.setText(totalScoreNumber);
                correctValueView.setText(correctCardsNumber);
                wrongView.setText(wrongCardsNumber);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                int theme = themePrefs.getInt("temaDegistirDeger", 0);

                themeMode = theme;

                if (themeMode == 0){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card_day);
                    resultCard.setBackground(cardSkin);

                    highGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inActiveCardText)));
                }
                else if (themeMode == 1){
                    Drawable cardSkin = getActivity().getResources().getDrawable(R.drawable.bg_card);
                    resultCard.setBackground(cardSkin);

                    highGradeView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.gradeTextNightMode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.inactiveTextNightMode)));
                }

                // Animates the success rate progress bar and saves the reached value.
                Thread updateProgress = new Thread(new Runnable() {
                    public void run() {
                        // Counts scoreProgress up to targetRate and saves at every step, as in the
                        // other dialogs.
                        while (scoreProgress < targetRate) {
                            scoreProgress++;
                            final int shownScoreProgress = scoreProgress;
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreProgress);
                                    scorePercentView.setText(shownScoreProgress + "%");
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
                }) ;
                updateProgress.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16",Context.MODE_PRIVATE);
                // Reads the stored rate before this game's saves, the same as in the other
                // dialogs.
                int targetPrevious = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", 0);

                // Animates the previous success rate progress bar.
                Thread updatePreviousProgress = new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < targetPrevious) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentView.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) ;
                updatePreviousProgress.start();

                resultAlert.setCancelable(false);
                resultAlert.show();

                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // The value stored for a high grade differs from the one stored by the low
                        // and mid dialogs.
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue1);
                        saveColorSetting();
                        broadcastSignal();
                        resultAlert.dismiss();
                    }
                });

                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        colorSetting = getResources().getString(R.string.lesson2_2ColorBlue1);
                        saveColorSetting();
                        broadcastSignal();
                        resultAlert.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });
        // Starts the slide-out; the listener above runs when both slides have ended.
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both picks in the wrong-match color, then resets their
     * tint and clears the picks. Each reveal's end clears its own side and enables input. The two
     * reveals start together with the same length, so input returns once both picks are about to
     * be cleared.
     */
    private void animateWrongMatch(Button left, Button right)
    {

        // The radius is the left button's diagonal. For example, 600 by 270 gives about 658, which
        // covers the left button from any start point inside it. The right reveal reuses the same
        // radius.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        // Both reveals center on the last touch point, which lies in the clicked button's own
        // coordinates.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);
        leftReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonNight)));
                }
                else if (themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonDay)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint goes back to the inactive color so the button looks unpicked again; it
                // stays on the board for another try.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        rightReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonNight)));
                }
                else if (themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonDay)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.inActiveButtonTint)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Plays the same 400 ms reveal in the correct-match color on both picks. Only the left
     * reveal's end moves the game on, by calling animateSelectedOut. The two reveals start
     * together and last the same time, so the right one does not need its own end step.
     */
    private void animateCorrectMatch(Button left, Button right)
    {

        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);
        leftReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonNight)));
                }
                else if (themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonDay)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Input stays disabled through this call; animateSelectedOut enables it again when
                // its slides end.
                animateSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        rightReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonNight)));
                }
                else if (themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonDay)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Reads the stored theme before any view is built, so onActivityCreated and the listeners can
     * style by it. A missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int theme = prefs.getInt("temaDegistirDeger", 0);

        themeMode = theme;
    }

    /**
     * Inflates the board layout that holds the two rows onActivityCreated looks up. Passing false
     * for attachToRoot leaves attaching the view to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        return inflater.inflate(R.layout.selection_test_fragment, parent, false);
    }

    /**
     * Puts the next pair texts from both pools on new buttons at the top of each row and slides
     * them in over 700 ms. Both pools must be non-empty. It is only called when they are not both
     * empty, and each call removes one item from each, so they stay the same size.
     */
    private void addPairButtons()
    {
        final Button left = new Button(getContext());
        left.setText(((SentencePair) leftPool.get(0)).getLeftText());
        left.setAllCaps(false);
        left.setWidth(leftWidth);


        // Buttons added here get a minimum height of 100 pixels; the first five left buttons have
        // none.
        left.setMinHeight(100);
        left.setElegantTextHeight(true);

        left.setTextSize(13);

        if (themeMode == 0){
            Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button_day);
            left.setBackground(buttonSkin);
            left.setTextColor(getResources().getColor(R.color.inActiveTextButton));
        }
        else if (themeMode == 1){
            Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button);
            left.setBackground(buttonSkin);
            left.setTextColor(getResources().getColor(R.color.inActiveText));
        }

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left1 = getResources().getInteger(R.integer.buttonMargin);
        int top = getResources().getInteger(R.integer.buttonMarginTop);
        int right1 = getResources().getInteger(R.integer.buttonMarginRight);
        int bottom = getResources().getInteger(R.integer.buttonMargin);
        lParams.setMargins(left1, top, right1, bottom);
        left.setLayoutParams(lParams);

        left.setGravity(Gravity.CENTER);

        // The tag comes from the same pair as the text, before that pair is removed from the pool.
        left.setTag(((SentencePair) leftPool.get(0)).getId());
        left.setOnClickListener(leftClickListener);
        left.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the row, above the hidden matched ones.
        leftRow.addView(left, 0);

        ObjectAnimator moveLeftAnimation = ObjectAnimator.ofFloat(left, "translationX", -leftWidth * 1.5f, 0);
        moveLeftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveLeftAnimation.setDuration(700);
        moveLeftAnimation.start();

        // Removed only after its text and tag are read, as in the initial loops.
        leftPool.remove(0);

        final Button right = new Button(getContext());
        right.setText(((SentencePair) rightPool.get(0)).getRightText());
        right.setAllCaps(false);
        right.setWidth(rightWidth);
        // Matches the fixed height of the other right buttons.
        right.setHeight(buttonHeight);

        if (themeMode == 0){
            Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button_day);
            right.setBackground(buttonSkin);
            right.setTextColor(getResources().getColor(R.color.inActiveTextButton));
        }
        else if (themeMode == 1){
            Drawable buttonSkin = getResources().getDrawable(R.drawable.toggle_button);
            right.setBackground(buttonSkin);
            right.setTextColor(getResources().getColor(R.color.inActiveText));
        }

        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left2 = getResources().getInteger(R.integer.buttonMargin);
        int top2 = getResources().getInteger(R.integer.buttonMarginTop);
        int right2 = getResources().getInteger(R.integer.buttonMarginRight);
        int bottom2 = getResources().getInteger(R.integer.buttonMargin);
        rParams.setMargins(left2, top2, right2, bottom2);
        right.setLayoutParams(rParams);

        right.setTextSize(13);

        // The right tag comes from the right pool's own first pair, which may differ from the left
        // pair just placed.
        right.setTag(((SentencePair) rightPool.get(0)).getId());
        right.setOnClickListener(rightClickListener);
        right.setOnTouchListener(touchListener);
        rightRow.addView(right, 0);

        // Slides in from 1.5 right widths to the right, taking the same 700 ms as the new left
        // button.
        ObjectAnimator leftMoveAnimation = ObjectAnimator.ofFloat(right, "translationX", rightWidth * 1.5f, 0);
        leftMoveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        leftMoveAnimation.setDuration(700);
        leftMoveAnimation.start();

        rightPool.remove(0);
    }

    /**
     * Sends a local broadcast with a fixed action and the string "1" as extra. Only receivers
     * registered in this app process get it.
     */
    private void broadcastSignal()
    {
        Intent signalIntent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder16");
        signalIntent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger16", "1");
        // LocalBroadcastManager delivers only inside this process, not to other apps.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(signalIntent);
    }

    /**
     * Writes the current scoreProgress to its own preferences file. commit writes synchronously on
     * the calling thread, which here is the main thread, once per progress step.
     */
    private void saveScore() {
        Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti16", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri16", scoreProgress);
        editor.commit();
    }

    /**
     * Writes scoreProgress under the key the dialogs read as the previous rate, so the next game's
     * dialog shows this game's rate.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", scoreProgress);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorSetting as a string in its own preferences file. The dialog buttons set
     * colorSetting just before calling it.
     */
    private void saveColorSetting() {
        Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri16", colorSetting);
        editor.commit();
    }

    /**
     * Only calls super; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Dismisses a result dialog that is still open when the view goes away, so its window does not
     * outlive the fragment's view, and drops the reference.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
