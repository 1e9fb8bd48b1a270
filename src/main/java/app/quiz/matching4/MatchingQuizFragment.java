/*
 * Runs a matching quiz in a fragment: five SentencePair items become shuffled buttons, with each
 * pair's first text in a left column and its joined text in a right column, and the user taps one
 * button on each side to pair them. The two click listeners share leftSelectedBtn,
 * rightSelectedBtn and inputEnabled, and they judge an attempt by comparing the button tags, which
 * carry each pair's id. animateCorrectPairs or animateWrongPairs then colours both buttons with a
 * circular reveal. A correct pair slides out in showResultAfterAnimation, and once every pair is
 * matched the tallies pick one of three result dialogs. Each dialog fills two progress bars from
 * worker threads through Handler posts, stores the score and a colour string in SharedPreferences,
 * and its buttons send a local broadcast before closing.
 */
package app.quiz.matching4;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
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

//# This Class Name: MatchingQuizFragment.java
public class MatchingQuizFragment extends Fragment {

    /**
     * Result-dialog views that the result method being run rebinds from its freshly inflated
     * layout. resultTitleText, resultTitleTextB and resultTitleTextC are each bound by only one of
     * the three result methods.
     */
    public TextView resultTitleText, resultTitleTextB, resultTitleTextC, attemptsLabel, matchedLabel,
            mismatchedLabel, accuracyLabel, previousAccuracyLabel;
    /**
     * Count and percentage views of the dialog currently shown, written only on the main thread,
     * including from the Handler posts.
     */
    TextView totalCountText, matchedCountText, mismatchedCountText, scorePercentText, previousPercentText;
    /**
     * Cards of the result layout. All six are looked up, but only resultCard gets a theme
     * background here.
     */
    CardView resultCard, ratingCard, summaryCard, detailCard, progressCard, previousCard;
    /**
     * The first bar climbs to this attempt's percentage and the second to the rate stored by the
     * earlier result; both are stepped by the worker threads.
     */
    ProgressBar scoreProgressBar, previousProgressBar;
    /**
     * Theme choice from the temaDegistir preferences. Only 0 and 1 have branches in the switches
     * below, so with any other value those switches do nothing; in the click listeners this means
     * a tap with nothing chosen on the other side is not recorded.
     */
    int themeIndex;
    /**
     * Handle on the previous-rate preferences file, reassigned each time it is used.
     */
    SharedPreferences prefs;
    /**
     * Colour string picked by the shown result dialog's buttons and written out by persistColor.
     */
    String colorValue;
    /**
     * Tallies are kept as Double so they can be divided and formatted directly. The constructor
     * sets the first two to 0.0; the other three stay null until the last pair is matched, and the
     * counting threads unbox accuracyPercent, so it must be set before a result method runs.
     */
    public Double correctCount, wrongCount, totalCount, accuracyPercent, scoreDifference;
    /**
     * Columns that receive the left and right pair buttons; both are looked up in
     * onActivityCreated.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * All pairs in their fixed order; its size is the number of correct matches needed to finish.
     */
    private List allPairs;
    /**
     * Queues of pairs still to be turned into buttons. Each is filled with every pair, shuffled on
     * its own and consumed from the head, so the two columns come out in independent orders.
     */
    private List leftPairs;
    private List rightPairs;
    /**
     * Cleared as soon as a left and a right button are compared and set again only by the
     * animation end listeners. Taps during an animation are therefore ignored, and the selected
     * buttons cannot change under it.
     */
    private boolean inputEnabled = true;
    /**
     * Correct pairs whose exit slide has finished; the result is computed when this reaches
     * allPairs.size().
     */
    private int completedPairs = 0;
    /**
     * Counters the two worker threads step up from 0 toward their targets. They are never reset,
     * so each fragment instance fills the bars only once.
     */
    int progressCount = 0;
    int previousProgressCount = 0;
    /**
     * Highlighted button on each side, or null. An attempt is judged when one side is tapped while
     * the other side is non-null.
     */
    private Button leftSelectedBtn;
    private Button rightSelectedBtn;
    /**
     * Point of the latest touch on any pair button, in that button's own coordinates; the circular
     * reveals use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * Pixel sizes taken from the display once in onActivityCreated and reused for later buttons
     * and for the slide distances.
     */
    private int buttonWidthLeft;
    private int buttonWidthRight;
    private int buttonHeight;
    /**
     * Buttons of the result dialog currently shown.
     */
    private Button btnRestart;
    private Button btnExit;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the fragment. The runnables posted to it change views, so that thread has to be the main
     * thread.
     */
    private Handler mainHandler = new Handler();
    private Handler mainHandler2 = new Handler();
    /**
     * Shared formatter for the result counts. The result methods cap it at two fraction digits, so
     * a whole value such as 5.0 is shown as 5.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can close a dialog that is still showing.
     */
    private Dialog shownResultDialog;

    /**
     * Both tallies must start at 0.0, because ++ on a null Double throws a NullPointerException
     * when it unboxes.
     */
    public MatchingQuizFragment() {

        correctCount = wrongCount = 0.0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // Passing false leaves attaching the view to the fragment machinery; container only
        // supplies the layout parameters.
        View fragmentView = layoutInflater.inflate(R.layout.fragment_matching_2,
                container, false);
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reads the theme once for the buttons and listeners, and a missing key gives 0. Each
        // result dialog reads it again for itself.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Stores the coordinates of every event so the reveal animations can start where the finger
     * was. It returns false in every case, so the event still reaches the button and its click
     * listener fires.
     */
    private OnTouchListener t_Listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            String message;
            // getX and getY are relative to the touched button. For the tap that completes a pair,
            // the last point stored is that button's up event, and the reveals on both buttons use
            // it.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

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
                // Other actions, such as cancel, skip the log, but their coordinates have already
                // been stored above.
                default:
                    return false;
            }

            // Logs at info level under the tag BoardFragment for each down, move and up event.
            Log.i("BoardFragment", message);

            return false;
        }
    };

    /**
     * Handles taps on right-column buttons; leftClick mirrors it with the sides swapped.
     */
    private OnClickListener rightClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignores taps while a pair animation is still running.
            if (!inputEnabled) {
                return;
            }

            // A left button is already chosen, so this tap completes an attempt.
            if (leftSelectedBtn != null) {
                rightSelectedBtn = (Button) v;

                // The tags hold the pair ids, and == compares the two tag objects by reference.
                if (leftSelectedBtn.getTag() == rightSelectedBtn.getTag()) {
                    // Input is locked before the animation starts and is released only in its end
                    // listeners.
                    inputEnabled = false;
                    animateCorrectPairs(leftSelectedBtn, rightSelectedBtn);
                    // The tally is counted at the tap, before any animation, so the counts are
                    // already final when the last exit slide ends.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPairs(leftSelectedBtn, rightSelectedBtn);
                    wrongCount++;
                }

                // Kept current after each attempt and recomputed once all pairs are done. For
                // example, 3 correct and 1 wrong give 2.0.
                scoreDifference = correctCount - wrongCount;

            } else {
                // No left button is chosen yet, so this tap only moves the right-side highlight.
                switch (themeIndex) {
                    case 0:
                        // Resets the old highlight to the normal tint before tinting the new
                        // button. Tapping the same button twice resets it and then tints it again,
                        // so it stays selected.
                        if (rightSelectedBtn != null) {
                            rightSelectedBtn.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            rightSelectedBtn = (Button) v;
                        } else {
                            rightSelectedBtn = (Button) v;
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    // Same steps as case 0, using the dark-theme selection colour.
                    case 1:
                        if (rightSelectedBtn != null) {
                            rightSelectedBtn.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            rightSelectedBtn = (Button) v;
                        } else {
                            rightSelectedBtn = (Button) v;
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }

        }
    };

    /**
     * Mirror of rightClick for left-column buttons. It completes an attempt when a right button is
     * already selected and otherwise moves the left highlight.
     */
    private OnClickListener leftClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // Either tap order works, because whichever side is tapped second triggers the
            // comparison.
            if (rightSelectedBtn != null) {
                leftSelectedBtn = (Button) v;

                // Same reference comparison of the pair-id tags as in rightClick; the tallies and
                // the lock change in the same way.
                if (leftSelectedBtn.getTag() == rightSelectedBtn.getTag()) {
                    inputEnabled = false;
                    animateCorrectPairs(leftSelectedBtn, rightSelectedBtn);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPairs(leftSelectedBtn, rightSelectedBtn);
                    wrongCount++;
                }

                scoreDifference = correctCount - wrongCount;
            } else {
                // With nothing chosen on the right, only the left highlight moves. Themes other
                // than 0 and 1 leave leftSelectedBtn unchanged.
                switch (themeIndex) {
                    case 0:
                        if (leftSelectedBtn != null) {
                            leftSelectedBtn.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            leftSelectedBtn = (Button) v;
                        } else {
                            leftSelectedBtn = (Button) v;
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    // Dark theme: same steps with the dark selection colour.
                    case 1:
                        if (leftSelectedBtn != null) {
                            leftSelectedBtn.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            leftSelectedBtn = (Button) v;
                        } else {
                            leftSelectedBtn = (Button) v;
                            v.setBackgroundTintList
                                    (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Only calls through to Fragment; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board once the activity exists. It collects the pairs, measures the sizes,
     * creates ten buttons and then slides them in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for options-menu callbacks for this fragment.
        setHasOptionsMenu(true);

        // The columns are searched in the activity's window, not in the fragment's view, so their
        // ids must be reachable from the activity at this point. getContext must also return a
        // FragmentActivity, or the cast fails.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext())
                .findViewById(R.id.layout_left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext())
                .findViewById(R.id.layout_right_column);

        // Raw lists of SentencePair, so every read below casts back to SentencePair.
        allPairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        // The ids 0 to 4 are what the button tags carry and what links each pair's two buttons, so
        // each pair needs an id that no other pair uses.
        allPairs.add(new SentencePair("Ursula ist krank. Sie kommt zur Arbeit.",
                "Ursula ist krank, deshalb kann sie nicht kommen.", 0));
        allPairs.add(new SentencePair("Wir üben deutsch. Wir können nicht ins Kino gehen.",
                "Wir üben deutsch, deshalb können wir nicht ins Kino gehen.", 1));
        allPairs.add(new SentencePair("Es regnet. Ihr könnt nicht Fußball spielen.",
                "Es regnet, deshalb könnt ihr nicht Fußball spielen.", 2));
        allPairs.add(new SentencePair("Laura macht eine Diät. Sie isst nur Salat.",
                "Laura macht eine Diät, deshalb isst sie nur Salat.", 3));
        allPairs.add(new SentencePair("Es ist spät geworden. Die Kinder gehen schlafen.",
                "Es ist spät geworden, deshalb gehen die Kinder schlafen.", 4));

        // Both queues get every pair, so each column holds exactly one button per pair.
        for (int i = 0; i < allPairs.size(); i++) {

            leftPairs.add(allPairs.get(i));
            rightPairs.add(allPairs.get(i));
        }

        // Sizes are measured before any button is built, because the buttons and all the slide
        // animations use them.
        buttonWidthLeft = computeLeftWidth();
        buttonWidthRight = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // leftPairs is shuffled here and rightPairs later, which gives each column its own random
        // order while the ids keep the pairs linked.
        Collections.shuffle(leftPairs);

        // Builds exactly five left buttons, the size of allPairs. Each pass reads the head of
        // leftPairs and removes it at the end, so leftPairs is empty after the loop; with fewer
        // than five pairs, get(0) would throw IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {

            Button button = new Button(getContext());
            button.setText(((SentencePair) leftPairs.get(0)).getLeftText());
            button.setAllCaps(false);
            // setWidth fixes the width in pixels. Left buttons get no fixed height here and grow
            // with their text.
            button.setWidth(buttonWidthLeft);
            button.setElegantTextHeight(true);

            // LinearLayout.LayoutParams matches the LinearLayout parent. The margins come from
            // integer resources as pixels, in the order left, top, right, bottom, and the same
            // resource is used for left and bottom.
            MarginLayoutParams margins = new LinearLayout.LayoutParams(
                    MarginLayoutParams.WRAP_CONTENT,
                    MarginLayoutParams.WRAP_CONTENT);
            margins.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            button.setLayoutParams(margins);

            // 13 is in scaled pixels, the unit setTextSize(float) uses.
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Background and text colour follow the theme; only 0 and 1 are styled.
            switch (themeIndex) {

                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }

            // The tag carries the pair id that the click listeners compare.
            button.setTag(((SentencePair) leftPairs.get(0)).getId());
            button.setOnClickListener(leftClick);
            // The touch listener stores the coordinates first, and because it returns false, the
            // click listener still runs.
            button.setOnTouchListener(t_Listener);
            leftColumn.addView(button);
            leftPairs.remove(0);
        }

        // The right column is built the same way from its own shuffle.
        Collections.shuffle(rightPairs);

        for (int i = 0; i < 5; i++) {

            Button button = new Button(getContext());
            button.setText(((SentencePair) rightPairs.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(buttonWidthRight);

            MarginLayoutParams margins = new LinearLayout.LayoutParams(
                    MarginLayoutParams.WRAP_CONTENT,
                    MarginLayoutParams.WRAP_CONTENT);
            margins.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            button.setLayoutParams(margins);

            // Right buttons get a fixed height taken from the display height, whereas left buttons
            // size to their text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            switch (themeIndex) {

                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }

            button.setTag(((SentencePair) rightPairs.get(0)).getId());
            button.setOnClickListener(rightClick);
            button.setOnTouchListener(t_Listener);
            rightColumn.addView(button);
            rightPairs.remove(0);
        }



        // Called after both loops, so each column holds the five children that animateButtonsIn
        // indexes.
        animateButtonsIn();
    }

    /**
     * Slides every button in from beyond its column's edge: left ones from 1.5 left-widths to the
     * left, and right ones from 1.5 right-widths to the right. All animators start together, and
     * child 4 - i runs for 400 + 70·i ms, so the bottom button lands after 400 ms and the top one
     * after 680 ms.
     */
    private void animateButtonsIn() {

        int count = leftColumn.getChildCount();

        for (int i = 0; i < count; i++) {
            // Indexing from the bottom up relies on the column holding five children, since a
            // sixth child would give index -1.
            View v = leftColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v,
                    "translationX", -buttonWidthLeft * 1.5F,
                    0);
            animator.setDuration(400 + (i * 70));
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            // Each animator gets its own interpolator, which starts and ends slowly.
            animator.setInterpolator(interpolator);
            animator.start();
        }

        count = rightColumn.getChildCount();

        for (int i = 0; i < count; i++) {
            // Same bottom-up order for the right column, sliding in from the right.
            View v = rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v,
                    "translationX", buttonWidthRight * 1.5F,
                    0);
            animator.setDuration(400 + (i * 70));
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            animator.setInterpolator(interpolator);
            animator.start();
        }
    }

    /**
     * Display width divided by 1.8 and truncated. On a 1080-pixel-wide display that is 600, and
     * together with the right column's 432 it uses 1032 of the 1080 pixels.
     */
    private int computeLeftWidth() {

        Display display = getActivity()
                .getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Display width divided by 2.5 and truncated, so a width of 1080 gives 432.
     */
    private int computeRightWidth() {

        Display display = getActivity()
                .getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * Display height divided by 7.1 and truncated, so a height of 1920 gives 270. It is used only
     * for right-column buttons.
     */
    private int computeButtonHeight() {

        Display display = getActivity()
                .getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * Plays a circular reveal on both buttons of a correct pair. Each button takes the correct
     * colour as its reveal starts, and only the end of the left reveal moves on to
     * showResultAfterAnimation.
     */
    private void animateCorrectPairs(Button leftButton, Button rightButton) {

        // The radius is the left button's diagonal, for example about 618.5 for 600 by 150 pixels,
        // which reaches every corner of the left button from any centre inside it.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());

        Animator revealLeft = ViewAnimationUtils
                .createCircularReveal(leftButton, touchX,
                        touchY, 0, finalRadius);
        Animator revealRight = ViewAnimationUtils
                .createCircularReveal(rightButton, touchX,
                        touchY, 0, finalRadius);

        // Both reveals run for 400 ms. Only the listener on the left one continues the flow, so
        // the exit slide starts once per pair.
        revealLeft.setDuration(400);
        revealRight.setDuration(400);

        revealLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                // The tint is set at the start, and the reveal clips the view to its growing
                // circle, so the new colour spreads outward from the touch point.
                switch (themeIndex) {

                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The right reveal's end listener is empty, which keeps this the single hand-over
                // point.
                showResultAfterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        revealRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        revealLeft.start();
        revealRight.start();
    }

    /**
     * Slides the matched pair out, each button by 1.5 of its column width in its own direction.
     * The end listener then hides both, frees the selection and decides whether the quiz is over.
     * It reads leftSelectedBtn and rightSelectedBtn rather than parameters, which holds because
     * input stays locked from the tap until that listener runs.
     */
    private void showResultAfterAnimation() {

        ObjectAnimator leftButtonAnim = ObjectAnimator.ofFloat(leftSelectedBtn,
                "translationX", 0,
                -buttonWidthLeft * 1.5F);

        ObjectAnimator rightButtonAnim = ObjectAnimator
                .ofFloat(rightSelectedBtn, "translationX", 0,
                        buttonWidthRight * 1.5F);

        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set applies 300 ms to both child animators, so the two buttons leave
        // together.
        animatorSet.playTogether(leftButtonAnim, rightButtonAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Builds the dialog for the top tier, a scoreDifference of 4 or more. The middle and
            // low methods below repeat these steps with their own layout, title view and colour
            // string.
            private void showTopResult() {

                final LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent. The root of result_card_high has to be a CardView, or
                // this cast throws ClassCastException.
                final View result = (CardView) inflater.inflate(R.layout.result_card_high, null);
                resultCard = (CardView) result.findViewById(R.id.card_result);
                ratingCard = (CardView) result.findViewById(R.id.result_card_rating);
                summaryCard = (CardView) result.findViewById(R.id.result_card_summary);
                detailCard = (CardView) result.findViewById(R.id.result_card_detail);
                progressCard = (CardView) result.findViewById(R.id.result_card_progress);
                previousCard = (CardView) result.findViewById(R.id.result_card_previous);
                btnRestart = (Button) result.findViewById(R.id.btn_result_restart);
                btnExit = (Button) result.findViewById(R.id.btn_result_exit);
                resultTitleText = (TextView) result.findViewById(R.id.text_result_title);
                attemptsLabel = (TextView) result.findViewById(R.id.text_result_attempt_label);
                matchedLabel = (TextView) result.findViewById(R.id.text_result_well_matched_label);
                mismatchedLabel = (TextView) result.findViewById(R.id.text_result_miss_matched_label);
                accuracyLabel = (TextView) result.findViewById(R.id.text_result_score_label);
                previousAccuracyLabel = (TextView) result.findViewById(R.id.text_result_previous_label);
                totalCountText = (TextView) result.findViewById(R.id.text_result_total);
                matchedCountText = (TextView) result.findViewById(R.id.text_result_well_matched);
                mismatchedCountText = (TextView) result.findViewById(R.id.text_result_miss_matched);
                scorePercentText = (TextView) result.findViewById(R.id.text_result_percentage);
                previousPercentText = (TextView) result.findViewById(R.id.text_result_percentage_previous);
                scoreProgressBar = (ProgressBar) result.findViewById(R.id.progress_result);
                previousProgressBar = (ProgressBar) result.findViewById(R.id.progress_result_previous);
                formatter.setMaximumFractionDigits(2);

                // Stored in shownResultDialog as well, so onDestroyView can close it.
                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(result);
                // A transparent window background lets the card's own drawable show without the
                // dialog frame behind it.
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Whole values format without fractions, so totalCount 6.0 becomes 6 and
                // correctCount 5.0 becomes 5.
                String totalCountString = formatter.format(totalCount);
                String wellMatchedCountString = formatter.format(correctCount);
                String missMatchedCountString = formatter.format(wrongCount);

                totalCountText.setText(totalCountString);
                matchedCountText.setText(wellMatchedCountString);
                mismatchedCountText.setText(missMatchedCountString);

                // The labels are set here in code, replacing whatever text the layout holds.
                attemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Re-reading the theme here means a change made while the quiz was open is used
                // for the dialog.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {

                    case 0:

                        final Drawable myResultCardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(myResultCardBackground);
                        resultTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                        break;
                    case 1:

                        final Drawable myResultCardBackground2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(myResultCardBackground2);
                        resultTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                        break;
                }

                // The score bar is stepped on a worker thread, and each step is posted to
                // mainHandler because views may only be changed on the main thread.
                new Thread(new Runnable() {

                    public void run() {
                        // The count rises in whole steps while it is below the double percentage.
                        // A rate of 83.33 stops at 84 and a rate of 100 stops at 100. Each step
                        // posts its own update carrying the count that step reached, so every
                        // value is shown in order.
                        while (progressCount < accuracyPercent) {

                            // Update the progress Count
                            progressCount++;
                            // An inner class can only capture effectively final locals, and
                            // progressCount itself keeps moving on the worker thread.
                            final int shownCount = progressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownCount);
                                    // Show the progressCount count in percentage
                                    scorePercentText.setText(shownCount + "%");

                                    // Both persist methods store the field progressCount, not
                                    // shownCount, as it reads when this runnable runs. After the
                                    // last post it holds the final count, for example 84 for 83.33
                                    // percent.
                                    persistScore();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                // sleep(0) adds no real pause, so the steps are queued almost at
                                // once and the bar fills as fast as the main thread works through
                                // them.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // This method runs on the main thread, so the posted persistPreviousRate calls
                // cannot run until it returns. The value read here is therefore the one left by
                // the earlier result, or 0 if there is none.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);

                final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {

                    public void run() {
                        // Counts the second bar up the same way. previousRate is final so the
                        // worker thread can capture it.
                        while (previousProgressCount < previousRate) {

                            // Update the progress Count
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler2.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    // Show the progressCount count in percentage
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Not cancelable, so back presses and outside taps do not close it, and the two
                // buttons are the only ways out.
                resultDialog.setCancelable(false);
                resultDialog.show();

                // Restart stores the colour, broadcasts and closes the dialog while the activity
                // stays open; Exit does the same and then finishes the activity.
                btnRestart.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // This dialog stores renk_degeri_yuksek, while the other two dialogs store
                        // renk_degeri_orta.
                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);

                        // persistColor commits synchronously before sendResultBroadcast runs, so
                        // the stored colour is in place by the time the broadcast is delivered.
                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                    }
                });

                btnExit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);

                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                        // finish is called after dismiss, so the dialog is already closed when the
                        // activity ends.
                        getActivity().finish();
                    }
                });
            }

            // Middle tier, a scoreDifference from 2 up to but not including 4. It repeats the
            // steps of showTopResult with result_card_mid, the title view resultTitleTextB and the
            // colour string renk_degeri_orta.
            private void showMiddleResult() {

                final LayoutInflater inflater = LayoutInflater.from(getContext());
                final View result = (CardView) inflater.inflate(R.layout.result_card_mid, null);
                resultCard = (CardView) result.findViewById(R.id.card_result);
                ratingCard = (CardView) result.findViewById(R.id.result_card_rating);
                summaryCard = (CardView) result.findViewById(R.id.result_card_summary);
                detailCard = (CardView) result.findViewById(R.id.result_card_detail);
                progressCard = (CardView) result.findViewById(R.id.result_card_progress);
                previousCard = (CardView) result.findViewById(R.id.result_card_previous);
                btnRestart = (Button) result.findViewById(R.id.btn_result_restart);
                btnExit = (Button) result.findViewById(R.id.btn_result_exit);
                resultTitleTextB = (TextView) result.findViewById(R.id.text_result_title_middle);
                attemptsLabel = (TextView) result.findViewById(R.id.text_result_attempt_label);
                matchedLabel = (TextView) result.findViewById(R.id.text_result_well_matched_label);
                mismatchedLabel = (TextView) result.findViewById(R.id.text_result_miss_matched_label);
                accuracyLabel = (TextView) result.findViewById(R.id.text_result_score_label);
                previousAccuracyLabel = (TextView) result.findViewById(R.id.text_result_previous_label);
                totalCountText = (TextView) result.findViewById(R.id.text_result_total);
                matchedCountText = (TextView) result.findViewById(R.id.text_result_well_matched);
                mismatchedCountText = (TextView) result.findViewById(R.id.text_result_miss_matched);
                scorePercentText = (TextView) result.findViewById(R.id.text_result_percentage);
                previousPercentText = (TextView) result.findViewById(R.id.text_result_percentage_previous);
                scoreProgressBar = (ProgressBar) result.findViewById(R.id.progress_result);
                previousProgressBar = (ProgressBar) result.findViewById(R.id.progress_result_previous);
                formatter.setMaximumFractionDigits(2);

                // As in the top tier, the dialog is kept for onDestroyView.
                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(result);
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountString = formatter.format(totalCount);
                String wellMatchedCountString = formatter.format(correctCount);
                String missMatchedCountString = formatter.format(wrongCount);

                totalCountText.setText(totalCountString);
                matchedCountText.setText(wellMatchedCountString);
                mismatchedCountText.setText(missMatchedCountString);

                attemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {

                    case 0:

                        final Drawable myResultCardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(myResultCardBackground);
                        resultTitleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                        break;
                    case 1:

                        final Drawable myResultCardBackground2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(myResultCardBackground2);
                        resultTitleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                        break;
                }

                // Same counting thread as in showTopResult, which also writes the score and the
                // new previous rate at every step.
                new Thread(new Runnable() {

                    public void run() {
                        while (progressCount < accuracyPercent) {

                            // Update the progress Count
                            progressCount++;
                            final int shownCount = progressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownCount);
                                    // Show the progressCount count in percentage
                                    scorePercentText.setText(shownCount + "%");
                                    persistScore();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Read before any posted step can run, so the second bar shows the earlier
                // result's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);

                final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {

                    public void run() {
                        while (previousProgressCount < previousRate) {

                            // Update the progress Count
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler2.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    // Show the progressCount count in percentage
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Closes only through its own buttons.
                resultDialog.setCancelable(false);
                resultDialog.show();

                btnRestart.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                    }
                });

                btnExit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Low tier, a scoreDifference below 2. It repeats the same steps with result_card_low
            // and resultTitleTextC, and its switch also has a default branch that leaves the theme
            // colours untouched.
            private void showLowResult() {

                final LayoutInflater inflater = LayoutInflater.from(getContext());
                final View result = (CardView) inflater.inflate(R.layout.result_card_low, null);
                resultCard = (CardView) result.findViewById(R.id.card_result);
                ratingCard = (CardView) result.findViewById(R.id.result_card_rating);
                summaryCard = (CardView) result.findViewById(R.id.result_card_summary);
                detailCard = (CardView) result.findViewById(R.id.result_card_detail);
                progressCard = (CardView) result.findViewById(R.id.result_card_progress);
                previousCard = (CardView) result.findViewById(R.id.result_card_previous);
                btnRestart = (Button) result.findViewById(R.id.btn_result_restart);
                btnExit = (Button) result.findViewById(R.id.btn_result_exit);
                resultTitleTextC = (TextView) result.findViewById(R.id.text_result_title_low);
                attemptsLabel = (TextView) result.findViewById(R.id.text_result_attempt_label);
                matchedLabel = (TextView) result.findViewById(R.id.text_result_well_matched_label);
                mismatchedLabel = (TextView) result.findViewById(R.id.text_result_miss_matched_label);
                accuracyLabel = (TextView) result.findViewById(R.id.text_result_score_label);
                previousAccuracyLabel = (TextView) result.findViewById(R.id.text_result_previous_label);
                totalCountText = (TextView) result.findViewById(R.id.text_result_total);
                matchedCountText = (TextView) result.findViewById(R.id.text_result_well_matched);
                mismatchedCountText = (TextView) result.findViewById(R.id.text_result_miss_matched);
                scorePercentText = (TextView) result.findViewById(R.id.text_result_percentage);
                previousPercentText = (TextView) result.findViewById(R.id.text_result_percentage_previous);
                scoreProgressBar = (ProgressBar) result.findViewById(R.id.progress_result);
                previousProgressBar = (ProgressBar) result.findViewById(R.id.progress_result_previous);
                formatter.setMaximumFractionDigits(2);

                final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                resultDialog.setContentView(result);
                resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountString = formatter.format(totalCount);
                String wellMatchedCountString = formatter.format(correctCount);
                String missMatchedCountString = formatter.format(wrongCount);

                totalCountText.setText(totalCountString);
                matchedCountText.setText(wellMatchedCountString);
                mismatchedCountText.setText(missMatchedCountString);

                attemptsLabel.setText("Toplam Deneme Sayısı");
                matchedLabel.setText("Doğru Eşleştirme Sayısı");
                mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {

                    case 0:

                        final Drawable myResultCardBackground = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(myResultCardBackground);
                        resultTitleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                        break;
                    case 1:

                        final Drawable myResultCardBackground2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(myResultCardBackground2);
                        resultTitleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                        break;

                    default:
                        break;
                }

                // Same score thread as in the other tiers.
                new Thread(new Runnable() {

                    public void run() {
                        while (progressCount < accuracyPercent) {

                            // Update the progress Count
                            progressCount++;
                            final int shownCount = progressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownCount);
                                    // Show the progressCount count in percentage
                                    scorePercentText.setText(shownCount + "%");
                                    persistScore();
                                    persistPreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // The previous rate is read before any update runs, as in the other tiers.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);

                final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", 0);

                new Thread(new Runnable() {

                    public void run() {
                        while (previousProgressCount < previousRate) {

                            // Update the progress Count
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;

                            // Update the progress bar and display the current value in text view
                            mainHandler2.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    // Show the progressCount count in percentage
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start(); // Start the operation

                // Not cancelable, so only its two buttons close it.
                resultDialog.setCancelable(false);
                resultDialog.show();

                // Both buttons store renk_degeri_orta, broadcast and dismiss the dialog; only Exit
                // finishes the activity.
                btnRestart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                    }
                });

                btnExit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                        persistColor();
                        sendResultBroadcast();
                        resultDialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Runs on the main thread after the 300 ms slide. GONE removes both buttons from the
            // layout so the column closes the gap, and the selection is cleared and input reopened
            // before the end-of-quiz check.
            @Override
            public void onAnimationEnd(Animator animation) {

                rightSelectedBtn.setVisibility(View.GONE);
                leftSelectedBtn.setVisibility(View.GONE);

                // Clearing both selections here means the next tap starts a fresh attempt,
                // including on any pair that addPairButtons places.
                leftSelectedBtn = null;
                rightSelectedBtn = null;
                inputEnabled = true;
                // Counts correct pairs only, because only animateCorrectPairs leads to this
                // listener.
                completedPairs++;

                // With both queues empty nothing more is added, and the inner check waits until
                // every pair has been matched. If any pair were still queued, addPairButtons would
                // place the next one instead.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if (completedPairs == allPairs.size()) {
                        // correctCount always ends at 5. With 1 wrong, scoreDifference is 4.0 and
                        // totalCount 6.0, giving 83.33 percent and the top dialog. With 2 or 3
                        // wrong, scoreDifference is 3.0 or 2.0 and the middle dialog shows; with 4
                        // or more wrong it falls below 2.0 and the low dialog shows.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        accuracyPercent = (correctCount / totalCount) * 100;

                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog is shown.
                        if (scoreDifference >= 4.0) {
                            showTopResult();
                        }

                        if (scoreDifference >= 2.0 && scoreDifference < 4.0) {
                            showMiddleResult();
                        }

                        if (scoreDifference < 2.0) {
                            showLowResult();
                        }
                    }
                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Adds the next queued pair at the top of each column and slides both buttons in over 700 ms.
     * It reads the head of leftPairs and rightPairs, so both must hold at least one pair, or
     * get(0) throws IndexOutOfBoundsException.
     */
    private void addPairButtons() {

        Button leftButton = new Button(getContext());
        leftButton.setText(((SentencePair) leftPairs.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(buttonWidthLeft);
        // Unlike the first left buttons, this one gets a minimum height of 100 pixels.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        switch (themeIndex) {

            case 0:
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }

        MarginLayoutParams margins = new LinearLayout.LayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
        );
        margins.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        leftButton.setLayoutParams(margins);

        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((SentencePair) leftPairs.get(0)).getId());
        leftButton.setOnClickListener(leftClick);
        leftButton.setOnTouchListener(t_Listener);
        // Index 0 inserts the button above the buttons already in the column.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 left-widths off to the left and slides into place.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton,
                "translationX", -buttonWidthLeft * 1.5F,
                0);

        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // Removed only after the text and tag have both been read from get(0).
        leftPairs.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair) rightPairs.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(buttonWidthRight);
        // The right button keeps the display-based height used for the first right buttons.
        rightButton.setHeight(buttonHeight);

        switch (themeIndex) {

            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }

        MarginLayoutParams margins2 = new LinearLayout.LayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
        );
        margins2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightButton.setLayoutParams(margins2);

        rightButton.setTextSize(13);
        // The tag carries the same pair id as its left partner, which links the two for the click
        // listeners.
        rightButton.setTag(((SentencePair) rightPairs.get(0)).getId());

        rightButton.setOnClickListener(rightClick);
        rightButton.setOnTouchListener(t_Listener);
        rightColumn.addView(rightButton, 0);

        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton,
                "translationX", buttonWidthRight * 1.5F,
                0);

        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);

        rightAnimator.start();
        rightPairs.remove(0);
    }

    /**
     * Shows a wrong pair: both buttons reveal in the wrong colour from the touch point over 400
     * ms. Each end listener then restores the normal tint, clears its own side's selection and
     * reopens input. Nothing is removed or counted as completed, so both buttons can be tried
     * again.
     */
    private void animateWrongPairs(Button leftButton, Button rightButton) {

        float finalRadius = (float) Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator revealLeft = ViewAnimationUtils
                .createCircularReveal(leftButton, touchX,
                        touchY, 0, finalRadius);
        Animator revealRight = ViewAnimationUtils
                .createCircularReveal(rightButton, touchX,
                        touchY, 0, finalRadius);

        revealLeft.setDuration(400);
        revealRight.setDuration(400);
        revealLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // eslestirme_buton_normal is the same tint the click listeners use to remove a
                // highlight.
                leftButton.setBackgroundTintList
                        (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                leftSelectedBtn = null;
                // Input also reopens in the right listener, and once both end listeners have run,
                // no button is selected.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        revealRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex) {

                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                rightButton.setBackgroundTintList
                        (ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Clearing only the right side here leaves the left side to its own listener.
                rightSelectedBtn = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        revealLeft.start();
        revealRight.start();
    }

    /**
     * Sends this action with the extra value "1" through LocalBroadcastManager. Whatever listens
     * for the action name decides what it means. Both result buttons send it before the dialog
     * closes.
     */
    private void sendResultBroadcast() {

        // LocalBroadcastManager delivers this only to receivers registered in this process for
        // this exact action string.
        Intent bm = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder10");
        bm.putExtra("almancaA2_1Unite8EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(bm);
    }

    /**
     * Writes progressCount under the score key. It is called at every bar step, so after the last
     * step the stored value is the final count; commit writes synchronously on the main thread.
     */
    private void persistScore() {

        SharedPreferences.Editor preferencesEditor = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti10", Context.MODE_PRIVATE).edit();
        preferencesEditor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri10", progressCount);
        preferencesEditor.commit();
    }

    /**
     * Overwrites the previous-rate value with the current progressCount, so the next result
     * dialog's second bar shows this attempt's score. The prefs field is reassigned before and
     * after the write and is left pointing at this file.
     */
    private void persistPreviousRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10",
                progressCount);
        preferencesEditor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue as a string. It is called only from the result buttons, after they have
     * chosen the string.
     */
    private void persistColor() {

        SharedPreferences.Editor preferencesEditor = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE).edit();
        preferencesEditor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri10", colorValue);
        preferencesEditor.commit();
    }

    /**
     * Dismisses a result dialog that is still open when the view goes away, so its window does not
     * outlive the fragment. Clearing the field makes a second call do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
