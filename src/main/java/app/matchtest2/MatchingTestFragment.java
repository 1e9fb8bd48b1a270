/*
 * Runs a sentence-matching quiz. Six pairs of German sentences are split into a left column and a
 * right column, each shuffled on its own, and the player taps one button in each column to pair
 * them. The two click listeners track the current selection and the correct and wrong counts, then
 * hand the pair to one of two reveal animations. The animation for equal tags calls endRound,
 * which slides the pair away and either brings in the next pair or, after the sixth match, builds
 * a score dialog. That dialog fills two progress bars from worker threads through Handlers, stores
 * the score and previous rate in SharedPreferences, and its buttons save a colour string and send
 * a local broadcast.
 */
package app.matchtest2;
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
 * The framework calls onCreate first, which loads themeIndex, then onCreateView, which inflates
 * the layout holding both columns, and only then onActivityCreated, which builds the board; the
 * board code depends on both earlier steps having run.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Holds the preferences file of the previous success rate; it is reassigned each time a score
     * dialog is built and again by saveSuccessRate.
     */
    SharedPreferences prefs;
    /**
     * Colour string taken from R.string.matchingGreen or R.string.matchingOrange when a dialog
     * button is pressed, then written by saveSelectedColor; it stays null until then.
     */
    String lastMessage;

    /**
     * Assigned from the inflated score layout each time a dialog is built; of these only
     * resultCard is used, as the target of the themed background.
     */
    CardView resultCard,
             summaryCard,
             chartCard,
             detailCard,
             footerCard,
             actionCard;

    private Button restartButton,
                   exitButton;

    /**
     * Looked up in whichever score layout is chosen: titleA only in the first, titleB only in the
     * second, titleC only in the third, so each title stays null unless its own branch ran.
     */
    public TextView titleA,
                    titleB,
                    titleC,
                    totalLabel,
                    correctLabel,
                    wrongLabel,
                    rateLabel,
                    prevRateLabel;

    /**
     * totalText, correctText and wrongText receive the formatted counts once, while progressText
     * and rateProgressText are rewritten by posted runnables as the bars count up.
     */
    TextView totalText,
             correctText,
             wrongText,
             progressText,
             rateProgressText;

    ProgressBar progressBar,
                rateProgressBar;

    /**
     * Boxed Doubles, so totalCount, percentScore and difference stay null until an attempt or
     * endRound assigns them; correctCount and wrongCount start at zero and only grow during one
     * board.
     */
    public Double totalCount,
                  percentScore,
                  correctCount = 0.0,
                  wrongCount = 0.0,
                  difference;

    /**
     * Counters shared between the UI thread and the dialog's worker threads; scoreProgress counts
     * up toward percentScore and rateProgress toward the stored previous rate. Nothing here resets
     * them, so they keep the values their loops reached.
     */
    int scoreProgress = 0,
        rateProgress = 0;

    /**
     * Created with the no-argument constructor, so each posts to the looper of the thread that
     * constructed the fragment; uiHandler carries score-bar steps and their saves, uiHandler2
     * carries previous-rate bar steps.
     */
    private Handler uiHandler = new Handler();
    private Handler uiHandler2 = new Handler();

    /**
     * Theme number read from the temaDegistir preferences; only 0 and 1 have styling branches, and
     * any other value leaves buttons with the default look and makes taps select nothing.
     */
    int themeIndex;

    /**
     * The two vertical containers found through the activity in onActivityCreated; initial buttons
     * are appended to them and later ones inserted at index 0.
     */
    private LinearLayout leftColumn,
                         rightColumn;

    /**
     * Raw lists of SentencePair: allPairs keeps all six for the end-of-game check, while leftItems
     * and rightItems act as queues drained from index 0 as buttons are created.
     */
    private List allPairs,
                 leftItems,
                 rightItems;

    /**
     * Pixel sizes derived from the display in onActivityCreated and reused by spawnNextPair and by
     * every slide animation, whose off-screen offset is 1.5 times the column width.
     */
    private int leftWidth,
                rightWidth,
                buttonHeight;

    /**
     * Last touch position, in the coordinates of whichever button reported it; touchListener
     * writes it before the click fires, and both circular reveals use it as their centre.
     */
    private int touchX,
                touchY;

    /**
     * Shared formatter; the dialog caps it at two fraction digits before formatting the counts,
     * which are whole numbers and so print without decimals.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Cleared as soon as a tap completes a pair and set again only by an animation end callback,
     * so taps during an animation are ignored and the selected buttons cannot change under it.
     */
    private boolean inputEnabled = true;

    /**
     * The button currently chosen in each column, or null; a pair is judged when a tap in one
     * column finds the other column's field already set.
     */
    private Button selectedLeft,
                   selectedRight;

    /**
     * Incremented once per finished slide-out in endRound; the score dialog appears only when it
     * reaches allPairs.size().
     */
    private int matchedCount = 0;

    /**
     * Handles taps on left-column buttons; rightClickListener follows the same steps with the
     * columns swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // A right button is already chosen, so this tap completes a pair and it is scored at
            // once, before any animation runs.
            if (selectedRight != null) {

                selectedLeft = (Button) v;

                // Each button's tag was set from the pair id of the SentencePair it shows, so a
                // match is two buttons whose tags compare equal here.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    // Locks input before the animation starts, so no further tap can replace
                    // selectedLeft or selectedRight until endRound clears them.
                    inputEnabled = false;

                    // Equal tags: this animation tints both buttons green or gold and, when the
                    // left reveal ends, calls endRound, which removes the pair from the board.
                    animateWrongMatch(selectedLeft, selectedRight);

                    // Counted as correct immediately; endRound reads this count later, so the
                    // final pair is already included when the dialog is built.
                    correctCount = correctCount + 1.0;

                }

                else {

                    // Different tags: input stays locked until a reveal end callback reopens it.
                    inputEnabled = false;

                    // This animation tints both buttons red or pink, then repaints them white and
                    // clears both selections, leaving the buttons in place for another try.
                    animateCorrectMatch(selectedLeft, selectedRight);

                    wrongCount = wrongCount + 1.0;
                }

                // Recomputed after every attempt and again in endRound before a dialog is chosen.
                // Example: three correct and one wrong attempt give 2.0.
                difference = correctCount - wrongCount;

            }

            else {

                // No right button is chosen, so this tap only moves the left highlight.
                if (themeIndex == 0) {

                    // A left button was already chosen: it goes back to white and the tapped one
                    // takes the highlight, so one left button is highlighted at a time. Tapping
                    // the same button again paints it white and then highlighted, leaving it
                    // selected.
                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightBlue)));

                        selectedLeft = (Button) v;

                    }

                    else {

                        selectedLeft = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightBlue)));
                    }

                }

                // Same selection step for the second theme, highlighting with aquamarine instead
                // of light blue.
                if (themeIndex == 1) {

                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonAquamarine)));

                        selectedLeft = (Button) v;

                    }

                    else {

                        selectedLeft = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonAquamarine)));
                    }

                }

            }

        }

    };

    /**
     * Same flow as leftClickListener with the columns swapped: a tap here completes a pair when a
     * left button is already chosen, otherwise it moves the right highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // Completing a pair from this side takes the same two animation paths and makes the
            // same count updates as from the left side.
            if (selectedLeft != null) {

                selectedRight = (Button) v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;

                    animateWrongMatch(selectedLeft, selectedRight);

                    correctCount = correctCount + 1.0;

                }

                else {

                    inputEnabled = false;

                    animateCorrectMatch(selectedLeft, selectedRight);

                    wrongCount = wrongCount + 1.0;
                }

                difference = correctCount - wrongCount;

            }

            else {

                // Theme 0 selection step; a previous right selection is repainted white before the
                // new one is tinted.
                if (themeIndex == 0) {

                    if (selectedRight != null) {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightBlue)));

                        selectedRight = (Button) v;

                    }

                    else {

                        selectedRight = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightBlue)));
                    }

                }

                // Theme 1 selection step, tinting with aquamarine.
                if (themeIndex == 1) {

                    if (selectedRight != null) {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonAquamarine)));

                        selectedRight = (Button) v;

                    }

                    else {

                        selectedRight = (Button) v;

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonAquamarine)));
                    }

                }

            }

        }

    };

    /**
     * Attached to every button alongside its click listener; it records where the finger is, so
     * the reveal animations can start from that point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Stored before the action switch, so even actions that fall to the default branch
            // update the position.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            String action;

            switch(motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: action = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE: action = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:   action = "touched up";
                    break;

                // Other actions are neither logged nor consumed.
                default: return false;

            }

            Log.i("BoardFragment", action);

            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires on release.
            return false;
        }

    };
    /**
     * The score dialog currently shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board: the six pairs, five shuffled buttons per column with listeners and themed
     * styling, then the slide-in animation. It runs after onCreate, so themeIndex is already
     * loaded.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Asks the framework to keep this fragment instance across re-creation of its activity.
        setRetainInstance(true);

        // The columns are found through the activity's view tree, which by this point contains the
        // view returned from onCreateView.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.testLeftLayout);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.testRightLayout);
        allPairs = new ArrayList();
        leftItems = new ArrayList();
        rightItems = new ArrayList();

        // Each pair is built from two phrasings of one sentence and an id from 0 to 5; the id, not
        // the text, becomes the button tag that decides a match.
        allPairs.add(new SentencePair("Wir m\u00f6chten morgen Abend ins Kino gehen.", "Wir w\u00fcrden gerne morgen Abend ins Kino gehen.", 0));
        allPairs.add(new SentencePair("Ich m\u00f6chte dich auf einen Kaffee einladen.", "Ich w\u00fcrde dich gerne auf einen Kaffee einladen.", 1));
        allPairs.add(new SentencePair("M\u00f6chtest du in Europa leben?", "W\u00fcrdest du gerne in Europa leben?", 2));
        allPairs.add(new SentencePair("Ahmet und Dilek m\u00f6chten Eis essen.", "Ahmet und Dilek w\u00fcrden gerne Eis essen.", 3));
        allPairs.add(new SentencePair("M\u00f6chtet ihr mit eurer Klasse ins Stadion gehen?", "W\u00fcrdet ihr gerne mit eurer Klasse ins Stadion gehen?", 4));
        allPairs.add(new SentencePair("Gamze m\u00f6chte Spaghetti essen.", "Gamze w\u00fcrde gerne Spaghetti essen.", 5));

        // Both queues start with the same six objects; each is shuffled on its own below, so the
        // two columns list the pairs in different orders.
        for (Object rr : allPairs) {

            leftItems.add((SentencePair) rr);
            rightItems.add((SentencePair) rr);

        }

        // Sizes are computed before any button exists because setWidth, setHeight and the slide
        // offsets all use them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Only five of the six items become buttons now; the one left in each queue is added by
        // spawnNextPair after the first match. Because the queues are shuffled separately the two
        // leftovers can be different pairs, so until then a column may show a sentence whose
        // partner is not yet on screen.
        Collections.shuffle(leftItems);

        // Each pass reads index 0 and removes it at the end, so after five passes leftItems holds
        // exactly one item.
        for (int i = 0; i < 5; ++i) {
            final Button leftButton = new Button(this.getContext());
            leftButton.setText(((SentencePair) leftItems.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The bottom margin reuses the lButtonMarginStart value, passed as the fourth argument
            // of setMargins.
            buttonLayoutParams.setMargins(getResources().getInteger(R.integer.lButtonMarginStart), getResources().getInteger(R.integer.lButtonMarginTop), getResources().getInteger(R.integer.lButtonMarginEnd), getResources().getInteger(R.integer.lButtonMarginStart));
            leftButton.setLayoutParams(buttonLayoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 set a background and text colour; any other value keeps the
            // platform default button look.
            if (themeIndex == 0) {

                leftButton.setBackground(getResources().getDrawable(R.drawable.effect_style_1));
                leftButton.setTextColor(getResources().getColor(R.color.buttonSingular));

            }

            else if (themeIndex == 1) {

                leftButton.setBackground(getResources().getDrawable(R.drawable.effect_style_4));
                leftButton.setTextColor(getResources().getColor(R.color.buttonHarmonic));

            }

            // The tag must come from the same item whose text is shown, before that item is
            // removed from the queue.
            leftButton.setTag(((SentencePair) leftItems.get(0)).getPairId());
            leftButton.setOnClickListener(leftClickListener);
            // The touch listener records the tap position before the click listener runs for the
            // same gesture.
            leftButton.setOnTouchListener(touchListener);
            leftColumn.addView(leftButton);
            leftItems.remove(0);

        }

        // Shuffled independently of leftItems, so right-column order does not follow left-column
        // order.
        Collections.shuffle(rightItems);

        for (int i = 0; i < 5; ++i) {
            final Button rightButton = new Button(this.getContext());
            rightButton.setText(((SentencePair) rightItems.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightWidth);

            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            buttonLayoutParams.setMargins(getResources().getInteger(R.integer.lButtonMarginStart), getResources().getInteger(R.integer.lButtonMarginTop), getResources().getInteger(R.integer.lButtonMarginEnd), getResources().getInteger(R.integer.lButtonMarginStart));
            rightButton.setLayoutParams(buttonLayoutParams);
            // Right buttons get a fixed height from the display; left buttons in the earlier loop
            // get no explicit height and size to their text.
            rightButton.setHeight(buttonHeight);

            rightButton.setTextSize(13);

            if (themeIndex == 0) {

                rightButton.setBackground(getResources().getDrawable(R.drawable.effect_style_1));
                rightButton.setTextColor(getResources().getColor(R.color.buttonSingular));

            }

            else if (themeIndex == 1) {

                rightButton.setBackground(getResources().getDrawable(R.drawable.effect_style_4));
                rightButton.setTextColor(getResources().getColor(R.color.buttonHarmonic));

            }

            rightButton.setTag(((SentencePair) rightItems.get(0)).getPairId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightItems.remove(0);

        }

        // Runs once all ten buttons are in their columns, since it indexes each column's children.
        animateInitialButtons();

    }

    /**
     * Reads the theme here, before onActivityCreated builds the buttons that depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing key yields theme 0.
        SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        themeIndex = themeSharedPreferences.getInt("temaDegistirDeger", 0);

    }

    /**
     * Inflates test_layout without attaching it; the framework attaches the returned view, which
     * is why onActivityCreated can later find the columns through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.test_layout, container, false);

    }

    /**
     * Nothing extra is set up here; board setup waits for onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Uses the default display size in pixels from the window manager, so the result follows the
     * whole display rather than the columns.
     */
    private int computeButtonHeight() {

        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Example: a display 1920 pixels tall gives 1920 / 7.1 ≈ 270.4, truncated to 270.
        return (int) (size.y / 7.1);

    }

    private int computeLeftWidth() {

        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Example: a display 1080 pixels wide gives 1080 / 1.8 = 600.
        return (int) (size.x / 1.8);

    }

    private int computeRightWidth() {

        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Example: 1080 pixels wide gives 1080 / 2.5 = 432, so the two columns together take 1032
        // of the 1080 pixels before margins.
        return (int) (size.x / 2.5);

    }

    /**
     * Slides the five initial buttons of each column in from off screen, the lower ones arriving
     * first.
     */
    private void animateInitialButtons() {

        for (int i = 0; i < this.leftColumn.getChildCount(); ++i) {

            // 4 - i walks the five buttons from the last child up to the first, so child 4
            // animates with i = 0.
            Button leftBtn = (Button) this.leftColumn.getChildAt(4 - i);

            // Starts 1.5 column widths to the left, fully outside the column, and ends at the
            // layout position; with leftWidth 600 the start is −900 pixels.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(leftBtn, "translationX", (float) (-1.5 * leftWidth), (float) 0.0);
            // Durations grow by 70 ms per step: child 4 takes 400 ms and child 0 takes 680 ms, so
            // the column fills from the bottom up.
            objectAnimator.setDuration(400 + (i * 70));
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();

        }

        // Same stagger for the right column, entering from the right with a positive offset.
        for (int i = 0; i < this.rightColumn.getChildCount(); ++i) {

            Button rightBtn = (Button) this.rightColumn.getChildAt(4 - i);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rightBtn, "translationX", (float) (1.5 * rightWidth), (float) 0.0);
            objectAnimator.setDuration(400 + (i * 70));
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();

        }

    }

    /**
     * Adds the leftover item of each queue as a new button at the top of its column and slides it
     * in. Both queues must be non-empty, since get(0) on an empty ArrayList throws; endRound calls
     * this only when they are not both empty.
     */
    private void spawnNextPair() {

        final Button leftButton = new Button(this.getContext());
        leftButton.setText(((SentencePair) leftItems.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // This left button gets a minimum height of 100 pixels, unlike the initial left buttons.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (themeIndex == 0) {

            leftButton.setBackground(getResources().getDrawable(R.drawable.effect_style_1));
            leftButton.setTextColor(getResources().getColor(R.color.buttonSingular));

        }

        else if (themeIndex == 1) {

            leftButton.setBackground(getResources().getDrawable(R.drawable.effect_style_4));
            leftButton.setTextColor(getResources().getColor(R.color.buttonHarmonic));

        }

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(getResources().getInteger(R.integer.lButtonMarginStart), getResources().getInteger(R.integer.lButtonMarginTop), getResources().getInteger(R.integer.lButtonMarginEnd), getResources().getInteger(R.integer.lButtonMarginStart));
        leftButton.setLayoutParams(buttonLayoutParams);

        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((SentencePair) leftItems.get(0)).getPairId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the remaining ones.
        leftColumn.addView(leftButton, 0);

        // A 700 ms entrance, slower than the initial stagger, starting 1.5 widths to the left as
        // in animateInitialButtons.
        final ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", (float) (-1.5 * leftWidth), (float) 0.0);
        leftButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnimator.setDuration(700);
        leftButtonAnimator.start();

        // Removing the item empties leftItems, so the next endRound takes the end-of-game branch
        // instead of spawning again.
        leftItems.remove(0);

        final Button rightButton = new Button(this.getContext());
        rightButton.setText(((SentencePair) rightItems.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        // Right buttons again get the display-derived height, matching the initial right column.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.effect_style_1));
            rightButton.setTextColor(getResources().getColor(R.color.buttonSingular));

        }

        else if (themeIndex == 1) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.effect_style_4));
            rightButton.setTextColor(getResources().getColor(R.color.buttonHarmonic));

        }

        LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams2.setMargins(getResources().getInteger(R.integer.lButtonMarginStart), getResources().getInteger(R.integer.lButtonMarginTop), getResources().getInteger(R.integer.lButtonMarginEnd), getResources().getInteger(R.integer.lButtonMarginStart));
        rightButton.setLayoutParams(buttonLayoutParams2);

        rightButton.setTextSize(13);
        rightButton.setTag(((SentencePair) rightItems.get(0)).getPairId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Added at the top like its left partner; the two new buttons may belong to different
        // pairs.
        rightColumn.addView(rightButton, 0);

        final ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", (float) (1.5 * rightWidth), (float) 0.0);
        rightButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnimator.setDuration(700);
        rightButtonAnimator.start();

        // Empties rightItems, keeping both queues the same length for the emptiness check in
        // endRound.
        rightItems.remove(0);

    }

    /**
     * Runs after a matched pair's reveal: slides both buttons off screen, hides them, resets the
     * selection, then spawns the next pair or, after the final match, shows the score dialog. It
     * relies on selectedLeft and selectedRight still naming the matched pair, which holds because
     * input stays locked from the tap until this slide ends.
     */
    private void endRound() {

        // Moves each button 1.5 column widths outward, the left one to the left and the right one
        // to the right.
        final ObjectAnimator leftButtonAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", (float) 0.0, (float) (-1.5 * leftWidth));
        final ObjectAnimator rightButtonAnimator = ObjectAnimator.ofFloat(selectedRight, "translationX", (float) 0.0, (float) (1.5 * rightWidth));

        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(leftButtonAnimator, rightButtonAnimator);

        animatorSet.setInterpolator(new LinearInterpolator());
        // Both slides run together over 300 ms at constant speed.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Runs after both slides have finished.
            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE frees the buttons' space, so the remaining buttons close up in their
                // columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing both selections before reopening input means the next tap starts a
                // fresh pair.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;

                // Counted only here, after the slide, so a pair counts as matched once its
                // animation completes.
                ++matchedCount;

                // After the first match both queues still hold one item and the else branch spawns
                // them; after that the queues stay empty and this branch runs for every later
                // match.
                if (rightItems.size() == 0 && leftItems.size() == 0) {

                    // True only on the sixth match; matches two to five fall through with nothing
                    // to do. Example: the sixth slide brings matchedCount to 6, equal to the six
                    // pairs.
                    if (matchedCount == allPairs.size()) {

                       // Recomputed from the final counts; the three ifs below pick one of three
                       // dialog layouts from it, and their ranges do not overlap, so exactly one
                       // runs.
                       difference = correctCount - wrongCount;

                       totalCount = correctCount + wrongCount;
                       // Share of correct attempts as a percentage. Example: six correct and two
                       // wrong give 6 / 8 × 100 = 75.0.
                       percentScore = correctCount/totalCount * 100.0;

                       // Best band: at least five more correct than wrong attempts. With six
                       // correct this allows at most one wrong attempt, as in 6 − 1 = 5.
                       if (difference >= 5.0) {

                           LayoutInflater inflater = LayoutInflater.from(getContext());
                           // Inflated without a parent because the dialog takes it as its content
                           // view.
                           CardView scoreDialogLayout = (CardView) inflater.inflate(R.layout.score_style_1, null);
                           resultCard = scoreDialogLayout.findViewById(R.id.resultCard);
                           summaryCard = scoreDialogLayout.findViewById(R.id.summaryCard);
                           chartCard = scoreDialogLayout.findViewById(R.id.chartCard);
                           detailCard = scoreDialogLayout.findViewById(R.id.detailCard);
                           footerCard = scoreDialogLayout.findViewById(R.id.footerCard);
                           actionCard = scoreDialogLayout.findViewById(R.id.actionCard);

                           restartButton = (Button) scoreDialogLayout.findViewById(R.id.restartButton);
                           exitButton = (Button) scoreDialogLayout.findViewById(R.id.exitButton);

                           titleA = scoreDialogLayout.findViewById(R.id.titleA);
                           totalLabel = scoreDialogLayout.findViewById(R.id.totalLabel);
                           correctLabel = scoreDialogLayout.findViewById(R.id.correctLabel);
                           wrongLabel = scoreDialogLayout.findViewById(R.id.wrongLabel);
                           rateLabel = scoreDialogLayout.findViewById(R.id.rateLabel);
                           prevRateLabel = scoreDialogLayout.findViewById(R.id.prevRateLabel);

                           totalText = scoreDialogLayout.findViewById(R.id.totalText);
                           correctText = scoreDialogLayout.findViewById(R.id.correctText);
                           wrongText = scoreDialogLayout.findViewById(R.id.wrongText);

                           progressText = scoreDialogLayout.findViewById(R.id.progressText);
                           rateProgressText = scoreDialogLayout.findViewById(R.id.rateProgressText);

                           progressBar = scoreDialogLayout.findViewById(R.id.progressBar);
                           rateProgressBar = scoreDialogLayout.findViewById(R.id.rateProgressBar);

                           // Set before formatting, so the counts print with at most two decimals.
                           percentFormat.setMaximumFractionDigits(2);

                           // Also stored in resultDialog, so onDestroyView can dismiss it if the
                           // view goes away while it is showing.
                           final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                           scoreDialog.setContentView(scoreDialogLayout);
                           // Transparent window background, so the card drawable shows instead of
                           // the default dialog frame.
                           scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String cpTotal = percentFormat.format(totalCount);
                           String cpCorrectCount = percentFormat.format(correctCount);
                           String cpWrongCount = percentFormat.format(wrongCount);

                           totalText.setText(cpTotal);
                           correctText.setText(cpCorrectCount);
                           wrongText.setText(cpWrongCount);

                           // Labels are set in code in Turkish and are the same in all three
                           // bands; only the layout and the title view differ.
                           totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                           correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                           wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                           rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                           prevRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                           // The theme is read again from preferences here, so the dialog follows
                           // the value stored now, not only the one read in onCreate.
                           SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                           themeIndex = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                           // Theme 0 uses first_score_card with black text, theme 1 uses
                           // second_score_card with the score card colours, and any other value
                           // keeps the layout defaults.
                           if (themeIndex == 0) {

                               Drawable normalCard = getActivity().getResources().getDrawable(R.drawable.first_score_card);

                               resultCard.setBackground(normalCard);
                               titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));

                           }

                           else if (themeIndex == 1) {

                               Drawable alternateCard = getActivity().getResources().getDrawable(R.drawable.second_score_card);

                               resultCard.setBackground(alternateCard);
                               titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardTitleText)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));

                           }

                           // Fills the score bar from a worker thread; each step is posted to
                           // uiHandler, which also saves the value.
                           new Thread(new ScoreProgressTask()).start();

                           // The previous rate is read after the score thread starts. When
                           // uiHandler posts to this same thread, as it does for a fragment built
                           // on the main thread, the posted saves cannot run until this callback
                           // returns, so progress2 still holds the rate stored by the earlier
                           // game.
                           prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                           // 0 when no earlier rate has been stored, so the previous-rate bar
                           // stays empty.
                           final int progress2 = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", 0);

                           // Second worker thread, counting rateProgress from its current value up
                           // to progress2.
                           final Thread mthread1 = new Thread (new Runnable() {

                               @Override
                               public void run() {

                                   // Each step posts one UI update. The posted runnable shows the
                                   // value its own step reached, so the bar counts up to
                                   // progress2.
                                   while (rateProgress < progress2) {

                                       ++rateProgress;
                                       final int shownRateProgress = rateProgress;

                                       // The update goes through uiHandler2 because views may only
                                       // be changed on the thread that owns them.
                                       uiHandler2.post(new Runnable() {
                                           public void run() {

                                               rateProgressBar.setProgress(shownRateProgress);
                                               rateProgressText.setText(shownRateProgress+"%");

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

                           });

                           // Both worker threads run at once, one per bar.
                           mthread1.start();

                           // Not cancelable, so back presses and outside taps leave it open; only
                           // restart or exit dismiss it.
                           scoreDialog.setCancelable(false);
                           scoreDialog.show();

                           // Restart stores the colour string, sends the local broadcast and
                           // closes the dialog; it does not rebuild the board here.
                           restartButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   // The best band stores the green string; the other two bands
                                   // store the orange one.
                                   lastMessage = getResources().getString(R.string.matchingGreen);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();

                               }

                           });

                           // Exit does the same as restart and then finishes the host activity.
                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   lastMessage = getResources().getString(R.string.matchingGreen);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();
                                   // finish comes after dismiss, so the dialog is closed before
                                   // the activity goes away.
                                   getActivity().finish();

                               }

                           });

                       }

                       // Middle band: a difference of 3 or 4 with whole counts. Example: six
                       // correct and two wrong give 4.0; it builds score_style_2 with titleB and
                       // uses the orange string.
                       if (difference >= 3.0 && difference < 5.0) {

                           LayoutInflater inflater = LayoutInflater.from(getContext());
                           // Same build-up as the best band, with this layout and its own title
                           // view.
                           CardView scoreDialogLayout = (CardView) inflater.inflate(R.layout.score_style_2, null);
                           resultCard = scoreDialogLayout.findViewById(R.id.resultCard);
                           summaryCard = scoreDialogLayout.findViewById(R.id.summaryCard);
                           chartCard = scoreDialogLayout.findViewById(R.id.chartCard);
                           detailCard = scoreDialogLayout.findViewById(R.id.detailCard);
                           footerCard = scoreDialogLayout.findViewById(R.id.footerCard);
                           actionCard = scoreDialogLayout.findViewById(R.id.actionCard);

                           restartButton = (Button) scoreDialogLayout.findViewById(R.id.restartButton);
                           exitButton = (Button) scoreDialogLayout.findViewById(R.id.exitButton);

                           titleB = scoreDialogLayout.findViewById(R.id.titleB);
                           totalLabel = scoreDialogLayout.findViewById(R.id.totalLabel);
                           correctLabel = scoreDialogLayout.findViewById(R.id.correctLabel);
                           wrongLabel = scoreDialogLayout.findViewById(R.id.wrongLabel);
                           rateLabel = scoreDialogLayout.findViewById(R.id.rateLabel);
                           prevRateLabel = scoreDialogLayout.findViewById(R.id.prevRateLabel);

                           totalText = scoreDialogLayout.findViewById(R.id.totalText);
                           correctText = scoreDialogLayout.findViewById(R.id.correctText);
                           wrongText = scoreDialogLayout.findViewById(R.id.wrongText);

                           progressText = scoreDialogLayout.findViewById(R.id.progressText);
                           rateProgressText = scoreDialogLayout.findViewById(R.id.rateProgressText);

                           progressBar = scoreDialogLayout.findViewById(R.id.progressBar);
                           rateProgressBar = scoreDialogLayout.findViewById(R.id.rateProgressBar);

                           percentFormat.setMaximumFractionDigits(2);

                           final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                           scoreDialog.setContentView(scoreDialogLayout);
                           scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String cpTotal = percentFormat.format(totalCount);
                           String cpCorrectCount = percentFormat.format(correctCount);
                           String cpWrongCount = percentFormat.format(wrongCount);

                           totalText.setText(cpTotal);
                           correctText.setText(cpCorrectCount);
                           wrongText.setText(cpWrongCount);

                           totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                           correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                           wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                           rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                           prevRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                           SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                           themeIndex = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                           if (themeIndex == 0) {

                               Drawable normalCard = getActivity().getResources().getDrawable(R.drawable.first_score_card);

                               resultCard.setBackground(normalCard);
                               titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));

                           }

                           else if (themeIndex == 1) {

                               Drawable alternateCard = getActivity().getResources().getDrawable(R.drawable.second_score_card);

                               resultCard.setBackground(alternateCard);
                               titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardTitleText)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));

                           }

                           // Score and previous-rate bars fill exactly as in the best band.
                           new Thread(new ScoreProgressTask()).start();

                           prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                           final int progress2 = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", 0);

                           final Thread mthread2 = new Thread (new Runnable() {

                               @Override
                               public void run() {

                                   while (rateProgress < progress2) {

                                       ++rateProgress;
                                       final int shownRateProgress = rateProgress;

                                       uiHandler2.post(new Runnable() {
                                           public void run() {

                                               rateProgressBar.setProgress(shownRateProgress);
                                               rateProgressText.setText(shownRateProgress+"%");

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

                           });

                           mthread2.start();

                           scoreDialog.setCancelable(false);
                           scoreDialog.show();

                           restartButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   // Both buttons of the middle band store the orange string.
                                   lastMessage = getResources().getString(R.string.matchingOrange);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();

                               }

                           });

                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   lastMessage = getResources().getString(R.string.matchingOrange);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();
                                   getActivity().finish();

                               }

                           });

                       }

                       // Lowest band: a difference below 3, including negative values. Example:
                       // six correct and four wrong give 2.0; it builds score_style_3 with titleC.
                       if (difference < 3.0) {

                           LayoutInflater inflater = LayoutInflater.from(getContext());
                           // Same sequence again with the third layout.
                           CardView scoreDialogLayout = (CardView) inflater.inflate(R.layout.score_style_3, null);
                           resultCard = scoreDialogLayout.findViewById(R.id.resultCard);
                           summaryCard = scoreDialogLayout.findViewById(R.id.summaryCard);
                           chartCard = scoreDialogLayout.findViewById(R.id.chartCard);
                           detailCard = scoreDialogLayout.findViewById(R.id.detailCard);
                           footerCard = scoreDialogLayout.findViewById(R.id.footerCard);
                           actionCard = scoreDialogLayout.findViewById(R.id.actionCard);

                           restartButton = (Button) scoreDialogLayout.findViewById(R.id.restartButton);
                           exitButton = (Button) scoreDialogLayout.findViewById(R.id.exitButton);

                           titleC = scoreDialogLayout.findViewById(R.id.titleC);
                           totalLabel = scoreDialogLayout.findViewById(R.id.totalLabel);
                           correctLabel = scoreDialogLayout.findViewById(R.id.correctLabel);
                           wrongLabel = scoreDialogLayout.findViewById(R.id.wrongLabel);
                           rateLabel = scoreDialogLayout.findViewById(R.id.rateLabel);
                           prevRateLabel = scoreDialogLayout.findViewById(R.id.prevRateLabel);

                           totalText = scoreDialogLayout.findViewById(R.id.totalText);
                           correctText = scoreDialogLayout.findViewById(R.id.correctText);
                           wrongText = scoreDialogLayout.findViewById(R.id.wrongText);

                           progressText = scoreDialogLayout.findViewById(R.id.progressText);
                           rateProgressText = scoreDialogLayout.findViewById(R.id.rateProgressText);

                           progressBar = scoreDialogLayout.findViewById(R.id.progressBar);
                           rateProgressBar = scoreDialogLayout.findViewById(R.id.rateProgressBar);

                           percentFormat.setMaximumFractionDigits(2);

                           // Kept in resultDialog so onDestroyView can dismiss it.
                           final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.ScoreDialogTheme);
                           scoreDialog.setContentView(scoreDialogLayout);
                           scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String cpTotal = percentFormat.format(totalCount);
                           String cpCorrectCount = percentFormat.format(correctCount);
                           String cpWrongCount = percentFormat.format(wrongCount);

                           totalText.setText(cpTotal);
                           correctText.setText(cpCorrectCount);
                           wrongText.setText(cpWrongCount);

                           totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                           correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                           wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                           rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                           prevRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                           SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                           themeIndex = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                           if (themeIndex == 0) {

                               Drawable normalCard = getActivity().getResources().getDrawable(R.drawable.first_score_card);

                               resultCard.setBackground(normalCard);
                               titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonBlack)));

                           }

                           else if (themeIndex == 1) {

                               Drawable alternateCard = getActivity().getResources().getDrawable(R.drawable.second_score_card);

                               resultCard.setBackground(alternateCard);
                               titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardTitleText)));
                               totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));
                               prevRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.scoreCardLabelText)));

                           }

                           // Same score and previous-rate counting as the other bands.
                           new Thread(new ScoreProgressTask()).start();

                           prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);

                           final int progress2 = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", 0);

                           final Thread mthread3 = new Thread (new Runnable() {

                               @Override
                               public void run() {

                                   while (rateProgress < progress2) {

                                       ++rateProgress;
                                       final int shownRateProgress = rateProgress;

                                       uiHandler2.post(new Runnable() {
                                           public void run() {

                                               rateProgressBar.setProgress(shownRateProgress);
                                               rateProgressText.setText(shownRateProgress+"%");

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

                           });

                           mthread3.start();

                           scoreDialog.setCancelable(false);
                           scoreDialog.show();

                           restartButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   // The lowest band also stores the orange string, so only the
                                   // best band's colour differs.
                                   lastMessage = getResources().getString(R.string.matchingOrange);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();

                               }

                           });

                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   lastMessage = getResources().getString(R.string.matchingOrange);

                                   saveSelectedColor();

                                   broadcastAnswer();
                                   scoreDialog.dismiss();
                                   getActivity().finish();

                               }

                           });

                       }

                    }

                }

                else {

                    (MatchingTestFragment.this).spawnNextPair();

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
     * Runs when the two tags differ: flashes both buttons red or pink, then repaints them white,
     * clears the selection and reopens input, leaving the buttons in place.
     */
    private void animateCorrectMatch(Button left, Button right) {

        // The radius comes from the left button only and is reused for the right one. Example: a
        // 600 × 270 button gives hypot ≈ 658 pixels, its diagonal, which covers that button from
        // any point inside it.
        final float x = left.getWidth();
        final float y = left.getHeight();
        final float finalRadius = (float) Math.hypot(x, y);

        // Both reveals centre on touchX and touchY from the last touch event, measured in the
        // touched button's own coordinates and applied unchanged to both buttons.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        // The tint is applied when the reveal starts, so the circle grows in the mismatch colour.
        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightRed)));

                }

                else if (themeIndex == 1) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightPink)));

                }

            }

            // Resets the left button and its selection; the right reveal's end callback resets the
            // other side.
            @Override
            public void onAnimationEnd(Animator animation) {

                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                // Clearing selectedLeft lets the next left tap start a new selection.
                selectedLeft = null;
                // Each reveal's end sets this, so input reopens when the first of the two 400 ms
                // reveals finishes.
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

        });

        // Same tint, reset and unlock for the right button.
        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightRed)));

                }

                else if (themeIndex == 1) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightPink)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonWhite)));

                selectedRight = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

        });

        // Both reveals start together and run for the same 400 ms.
        anim1.start();
        anim2.start();

    }

    /**
     * Runs when the two tags are equal: reveals both buttons in green or gold, then hands off to
     * endRound, which slides them away.
     */
    private void animateWrongMatch(Button left, Button right) {

        final float x = left.getWidth();
        final float y = left.getHeight();
        final float finalRadius = (float) Math.hypot(x, y);

        // Same touch point and radius as the mismatch reveal, so the two outcomes differ only in
        // colour and in what happens at the end.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        // No tint reset at the end, since endRound hides these buttons.
        anim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightGreen)));

                }

                else if (themeIndex == 1) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightGold)));

                }

            }

            // Only the left reveal calls endRound, so the pair is removed once even though two
            // reveals run.
            @Override
            public void onAnimationEnd(Animator animation) {

                endRound();

            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

        });

        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightGreen)));

                }

                else if (themeIndex == 1) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonLightGold)));

                }

            }

            // Nothing is needed here; endRound is already started from the left reveal.
            @Override
            public void onAnimationEnd(Animator animation) {



            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

        });

        anim1.start();
        anim2.start();

    }

    /**
     * Sends a local broadcast with a fixed action and the extra value "1" to signal that the test
     * was answered.
     */
    private void broadcastAnswer() {

        Intent answerIntent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder4");
        answerIntent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger4", "1");

        // LocalBroadcastManager delivers only within this process, to receivers registered for
        // this action.
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(answerIntent);

    }

    /**
     * Writes the current scoreProgress into the score preferences file; it is called from each
     * posted score-bar step, so the last write holds the final value.
     */
    private void saveScore() {

        SharedPreferences testScoreSharedPreferences = this.getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor testScoreEditor = testScoreSharedPreferences.edit();
        testScoreEditor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri4", scoreProgress);
        // commit writes synchronously on the calling thread, so each step's value is stored before
        // the next posted runnable runs.
        testScoreEditor.commit();

    }

    /**
     * Stores scoreProgress as the previous rate, so the next game's dialog fills its previous-rate
     * bar with this game's final score.
     */
    private void saveSuccessRate() {

        SharedPreferences previousRateSharedPreferences = prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor previousRateEditor = previousRateSharedPreferences.edit();
        previousRateEditor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", scoreProgress);
        previousRateEditor.commit();

        // Reloads the same preferences file into prefs after the write.
        prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    /**
     * Saves lastMessage, the colour string chosen by the dialog band, under a fixed key.
     */
    private void saveSelectedColor() {

        SharedPreferences colorSharedPreferences = this.getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor colorEditor = colorSharedPreferences.edit();
        colorEditor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri4", lastMessage);
        colorEditor.commit();

    }

    // Counts the score bar up to the success rate, saving the value at each step.
    private class ScoreProgressTask implements Runnable {

        /**
         * Runs on a worker thread and changes views only through posts to uiHandler.
         */
        @Override
        public void run() {

            // Counts in whole steps while below the Double percentScore, so it ends at the first
            // integer at or above it. Example: 6 / 7 × 100 ≈ 85.71 stops at 86, and 100.0 stops at
            // 100.
            while (scoreProgress < percentScore) {

                // The increment happens on this worker thread; the captured copy fixes what this
                // step displays.
                ++scoreProgress;
                final int shownScoreProgress = scoreProgress;

                // Bar, text and both saves run together for each step. The runnable shows the
                // value its own step reached; the saves read scoreProgress when they run.
                uiHandler.post(new Runnable() {
                    public void run() {

                        progressBar.setProgress(shownScoreProgress);
                        progressText.setText(shownScoreProgress+"%");

                        saveScore();

                        saveSuccessRate();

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

    }

    /**
     * Dismisses the score dialog when the fragment's view is torn down, so its window does not
     * stay open after the view is gone; clearing the field keeps a later call from dismissing it
     * again.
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
