/*
 * Runs a word-matching round: eight sentence pairs are split into a left column of source
 * sentences and a right column of translations, each shuffled on its own, and the player taps one
 * button on each side to pair them. Five buttons per side are built at start, and each correct
 * match slides that pair out and, while the pools still hold entries, slides a fresh pair in at
 * the top. The click listeners, the reveal animations and slideOutSelected share the selectedLeft,
 * selectedRight and interactive fields, which lock input from the second tap until the animation
 * that follows it ends. Once all eight pairs are matched, the net score picks one of three result
 * dialogs. Each dialog animates the current and stored success rates, saves scores to
 * SharedPreferences, and sends a local broadcast when closed.
 */
package app.vocab.matching3;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * The lifecycle order matters here: onCreate reads themeIndex, onCreateView inflates the layout,
 * and onActivityCreated finds the two columns in the host activity and builds the buttons. The
 * host activity must therefore already hold views with those ids when onActivityCreated runs.
 */
public class MatchingFragment extends Fragment {

    /**
     * Column containers looked up from the activity. Buttons added after the start are inserted at
     * index 0, so the newest pair sits at the top of each column.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * Result-dialog views, bound anew each time a dialog is built, so they refer only to the most
     * recent dialog.
     */
    TextView correctCountView;
    TextView wrongCountView;
    TextView correctPercentLabel;
    TextView previousPercentLabel;

    CardView resultCard;
    CardView innerCardA;
    CardView innerCardB;
    CardView innerCardC;
    CardView innerCardD;
    CardView innerCardE;
    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    /**
     * All eight WordPair entries, held as a raw List, so every read casts back to WordPair. Its
     * size is the number of matches that ends the round.
     */
    private List allPairs;
    /**
     * Pairs not yet shown as buttons. Both pools start as copies of allPairs and are shuffled
     * separately, so a left button and its partner usually sit at different heights. Every button
     * added takes index 0 and then removes it. Both sides always lose one entry together, so they
     * empty at the same moment.
     */
    private List leftPool;
    private List rightPool;

    /**
     * Last touch position, in the touched button's own coordinates. touchListener writes it before
     * the click fires, and the reveal animations use it as the centre on both buttons of a pair.
     */
    private int touchX;
    private int touchY;

    /**
     * Current pick on each side, or null. Both are non-null only while a comparison animation
     * runs, and they return to null when that animation's end callbacks fire.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Sizes computed once from the display in onActivityCreated and reused for every button,
     * including those added later.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    private Button nextButton;
    private Button exitButton;

    /**
     * Every assignment points this at the same preference file, the one holding the earlier
     * success rate.
     */
    SharedPreferences prefs;

    /**
     * Gate checked first by both click listeners. It goes false as soon as a pair is compared and
     * back to true only from animation end callbacks, so taps during an animation are dropped
     * rather than queued.
     */
    private boolean interactive = true;

    /**
     * Counts pairs removed from the board. The result dialog opens only when this equals
     * allPairs.size().
     */
    private int matchedCount = 0;

    /**
     * Starting points for the two progress-bar threads. They begin at 0 and are never reset, and
     * correctProgress is also the value that savePoints and savePreviousScoreValue store.
     */
    int correctProgress = 0;
    int previousProgress = 0;

    /**
     * Each handler binds to the looper of the thread that constructs the fragment. The progress
     * threads post every bar update through them because views may only be changed on the UI
     * thread.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Doubles, so the success percentage divides without integer truncation. correctCount rises
     * once per correct comparison and wrongCount once per wrong one.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * 0 or 1, read from the theme preference. Every switch on it has cases for these two only. Any
     * other value leaves buttons with the platform background and makes a first tap on either side
     * select nothing.
     */
    int themeIndex;
    String savedColor;
    public TextView correctTitleView;
    public TextView wrongTitleView;
    public TextView accuracyTitleView;
    public TextView totalTitleView;
    public TextView correctLabelView;
    public TextView wrongLabelView;
    public TextView accuracyLabelView;
    public TextView previousAccuracyLabelView;
    TextView totalAttemptsView;
    /**
     * totalAttempts and successPercent are filled only when the round ends, while netScore is
     * refreshed after every comparison.
     */
    public Double totalAttempts;
    public Double successPercent;
    public Double netScore;
    /**
     * Shared formatter. The dialogs cap it at two fraction digits, so a Double such as 8.0 prints
     * as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records the touch point for the reveal animations. Each action is only logged under the
     * BoardFragment tag.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment","touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment","moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment","touched up");
                    break;
            }

            // Returning false leaves the event unconsumed, so the button keeps its normal press
            // handling and the click listener still runs after ACTION_UP.
            return false;
        }
    };
    /**
     * Handles taps in the right column. With no left pick it only moves the right selection; with
     * a left pick it completes the pair and compares it. Example: tap left A, then right B from
     * another pair; selectedRight becomes B, the tags differ, wrongCount goes from 0 to 1 and
     * netScore becomes -1.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While an animation runs, the tap is ignored completely, and no tint or selection
            // changes.
            if (!interactive) {
                return;
            }

            int colorAccepted;

            if (selectedLeft == null) {
                // only mark the right button as selected

                switch (themeIndex) {
                    case 0:
                        colorAccepted = R.color.eslestirme_secili_acik;
                        // Switching the pick on the same side: the previous button gets the normal
                        // tint back before the new one is tinted, so at most one right button
                        // looks selected.
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                            selectedRight = (Button) v;
                            return;
                        }
                        break;
                    case 1:
                        colorAccepted = R.color.eslestirme_secili_koyu;
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                            selectedRight = (Button) v;
                            return;
                        }
                        break;
                    // With a theme index other than 0 or 1 the method returns here, so no right
                    // selection is ever stored by a first tap.
                    default:
                        return;
                }

                // First pick on this side, so there is no earlier button to untint.
                selectedRight = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                return;
            } else {
                // This branch runs only when a left pick exists. selectedRight is null before this
                // point, because both become set only when a comparison starts.
                selectedRight = (Button) v;

                // Both buttons of a pair carry the same WordPair id as their tag, so equal tags
                // mean the two texts belong together. The tags are compared with ==.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input locks before the animation starts. It is unlocked by slideOutSelected
                    // after a match, or by animateMismatch's end callbacks.
                    interactive = false;
                    animateMatch(selectedLeft, selectedRight);
                    // Counted now, when the comparison is made, not when the animation finishes.
                    correctCount = correctCount + 1;
                } else {
                    interactive = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }

                // Kept current after every attempt, so it is correct even before the round ends.
                netScore = correctCount - wrongCount;
            }
        }
    };
    /**
     * Mirror of rightClickListener for the left column, with the roles of the two selections
     * swapped. A pair can be made starting from either side.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!interactive) {
                return;
            }

            int colorAccepted;

            if (selectedRight == null) {
                // only mark the left button as selected

                switch (themeIndex) {
                    case 0:
                        colorAccepted = R.color.eslestirme_secili_acik;
                        // Moving the left pick: the old left button returns to the normal tint
                        // first.
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        break;
                    case 1:
                        colorAccepted = R.color.eslestirme_secili_koyu;
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        break;
                    default:
                        return;
                }

                // First left pick: store it and tint it. The comparison waits for a right tap.
                selectedLeft = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorAccepted)));
                return;
            } else {
                selectedLeft = (Button) v;

                // Same comparison as on the right side. Because netScore is recomputed afterwards,
                // its sign shows whether wrong tries outnumber correct ones.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    interactive = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                } else {
                    interactive = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }

                netScore = correctCount - wrongCount;
            }
        }
    };
    private Dialog resultDialog;


    /**
     * Only inflates the layout. The button columns are looked up later through the activity in
     * onActivityCreated, not through this returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Builds the round. The pools are filled before any button reads leftPool.get(0), and
     * animateButtonsIn runs last because it reads the five children each column has just received.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // Looked up through the activity rather than the fragment view, so the ids must be
        // reachable from the activity's window by the time this runs.
        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Ids 0 to 7 are unique. They become the button tags that the click listeners compare.
        allPairs.add( new WordPair("Die Schüler freuen sich darauf.", "Öğrenciler bunu sabırsızlıkla bekliyor.", 0) );
        allPairs.add( new WordPair("Hast du Lust darauf?", "Hoşunuza gidiyor mu?", 1) );
        allPairs.add( new WordPair("Die Studenten interessieren sich dafür.", "Öğrenciler bununla ilgileniyor.", 2) );
        allPairs.add( new WordPair("Der Vater ärgert sich darüber.", "Baba buna kızıyor.", 3) );
        allPairs.add( new WordPair("Die Frauen sprechen darüber..", "Kadınlar bunun hakkında konuşuyor.", 4) );
        allPairs.add( new WordPair("Der Chef spricht mit ihm.", "Patron onunla konuşuyor.", 5) );
        allPairs.add( new WordPair("Ich träume davon.", "Bununla ilgili hayal kuruyorum.", 6) );
        allPairs.add( new WordPair("Die Studentin bedankt sich dafür.", "Öğrenci bunun için teşekkür eder.", 7) );

        // Both pools hold the same WordPair objects, but as separate lists: removing from one
        // never touches the other or allPairs.
        for (Object pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }
        // Read from the display here, once, before any button is sized.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        // add default number of buttons pairs

        final int DEFAULT_BUTTON_COUNT = 5;

        // Each pool is shuffled on its own, so the two columns get independent orders.
        Collections.shuffle(leftPool);
        // Each pass builds a button from the head of the pool and then removes that head, so after
        // both loops 3 of the 8 pairs remain in each pool. The doubled braces only add an inner
        // block.
        for (int i = 0; i < DEFAULT_BUTTON_COUNT; i++) {{
            Button newButton = new Button(getContext());
            newButton.setText( ((WordPair)leftPool.get(0)).getLeftText() );
            newButton.setAllCaps(false);
            newButton.setWidth(leftButtonWidth);
            newButton.setElegantTextHeight(true);

            // Fresh LayoutParams per button, so margins set on one button never change another.
            LinearLayout.LayoutParams myParams
                    = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Margins come from integer resources used as raw pixel values. The same four values
            // are used for every button on both sides.
            myParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));

            newButton.setLayoutParams(myParams);
            // 13 is in scaled pixels, the default unit of setTextSize(float).
            newButton.setTextSize(13);

            newButton.setGravity(Gravity.CENTER);
            // No default case: with any other theme index the button keeps the platform background
            // and text colour.
            switch (themeIndex) {
                case 0:
                    newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    newButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    newButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            // This tag ties the button to its pair id. The right-column loop gives the partner
            // button the same id.
            newButton.setTag( ((WordPair)leftPool.get(0)).getId() );
            newButton.setOnClickListener(leftClickListener);
            newButton.setOnTouchListener(touchListener);
            leftButtonRow.addView(newButton);

            // Removed only after the button has copied both text and tag from this entry.
            leftPool.remove(0);
        }}

        Collections.shuffle(rightPool);
        for (int i = 0; i < DEFAULT_BUTTON_COUNT; i++) {{
            Button newButton = new Button(getContext());
            newButton.setText( ((WordPair)rightPool.get(0)).getRightText() );
            newButton.setAllCaps(false);
            newButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams myParams
                    = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            myParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));

            newButton.setLayoutParams(myParams);
            // Only right-column buttons get the fixed height. Left buttons built here keep their
            // content height.
            newButton.setHeight(buttonHeight);
            newButton.setTextSize(13);

            switch (themeIndex) {
                case 0:
                    newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    newButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    newButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    newButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            // Same id as the matching left button, which is what the click listeners compare.
            newButton.setTag( ((WordPair)rightPool.get(0)).getId() );
            newButton.setOnClickListener(rightClickListener);
            newButton.setOnTouchListener(touchListener);
            rightButtonRow.addView(newButton);

            rightPool.remove(0);
        }}

        // Buttons have already been added at their final positions; the animations start them off
        // screen and slide them back.
        animateButtonsIn();
    }

    /**
     * Adds one new pair, one button per side, each taken from the head of its pool. Precondition:
     * both pools are non-empty. slideOutSelected calls this only when they are not both empty, and
     * since they shrink together, each then holds at least one entry. Each new button is inserted
     * at index 0 and slides in from 1.5 widths beyond its own edge over 700 ms.
     */
    private void addButtonPair() {
        Button nextLeft = new Button(getContext());
        nextLeft.setText(((WordPair)leftPool.get(0)).getLeftText());
        nextLeft.setAllCaps(false);
        nextLeft.setWidth(leftButtonWidth);
        // Left buttons added here get a 100 px minimum height, unlike those built in
        // onActivityCreated.
        nextLeft.setMinHeight(100);
        nextLeft.setElegantTextHeight(true);

        LinearLayout.LayoutParams myParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        myParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        nextLeft.setLayoutParams(myParams);
        nextLeft.setGravity(Gravity.CENTER);
        nextLeft.setTextSize(13);

        switch (themeIndex){
            case 0:
                nextLeft.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                nextLeft.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                nextLeft.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                nextLeft.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }

        nextLeft.setTag(((WordPair)leftPool.get(0)).getId());
        nextLeft.setOnClickListener(leftClickListener);
        nextLeft.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top, above buttons still waiting to be matched.
        leftButtonRow.addView(nextLeft, 0);

        // Starts 1.5 widths to the left of its place. Example: a width of 600 starts at -900 px
        // and ends at 0.
        ObjectAnimator myAnimator
                = ObjectAnimator.ofFloat(
                nextLeft,
                "translationX",
                -1 * leftButtonWidth * 1.5f,
                0
        );
        myAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimator.setDuration(700);
        myAnimator.start();

        // Removed after the text and tag have been read from it.
        leftPool.remove(0);




        Button nextRight = new Button(getContext());
        nextRight.setText(((WordPair)rightPool.get(0)).getRightText());
        nextRight.setAllCaps(false);
        nextRight.setWidth(rightButtonWidth);
        nextRight.setHeight(buttonHeight);

        switch (themeIndex){
            case 0:
                nextRight.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                nextRight.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                nextRight.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                nextRight.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }

        // A new LayoutParams object, because the left button keeps the one it was given.
        myParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        myParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        nextRight.setLayoutParams(myParams);
        nextRight.setTextSize(13);

        nextRight.setTag(((WordPair)rightPool.get(0)).getId());
        nextRight.setOnClickListener(rightClickListener);
        nextRight.setOnTouchListener(touchListener);

        rightButtonRow.addView(nextRight, 0);

        // Positive offset, so the right button enters from beyond the right edge while its partner
        // enters from the left.
        myAnimator
                = ObjectAnimator.ofFloat(
                nextRight,
                "translationX",
                rightButtonWidth * 1.5f,
                0
        );
        myAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimator.setDuration(700);
        myAnimator.start();

        // Both pools drop their head here, so they stay the same size.
        rightPool.remove(0);
    }

    /**
     * Height of a right-column button: the display height divided by 7.1. Example: a 1920 px tall
     * display gives (int)(1920 / 7.1) = 270.
     */
    private int computeButtonHeight() {
        Display mydisp = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        mydisp.getSize(size);

        return (int)(size.y / 7.1);
    }

    /**
     * Left button width: the display width divided by 1.8. Example: 1080 px gives 600.
     */
    private int computeLeftWidth() {
        Display mydisp = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        mydisp.getSize(size);

        return (int)(size.x / 1.8);
    }

    /**
     * Right button width: the display width divided by 2.5. Example: 1080 px gives 432, which with
     * the left width makes 1032 of 1080 px.
     */
    private int computeRightWidth() {
        Display mydisp = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        mydisp.getSize(size);

        return (int)(size.x / 2.5);
    }

    /**
     * Slides the initial buttons in from off screen. getChildAt(4 - i) walks each column from its
     * last child upward, so it expects exactly the five children built in onActivityCreated. With
     * five, the bottom button runs 400 ms and the top one 400 + 70 × 4 = 680 ms, so the lower
     * buttons settle first.
     */
    private void animateButtonsIn() {
        for (int i=0; i< leftButtonRow.getChildCount(); i++) {
            Button curButton = (Button)leftButtonRow.getChildAt(4 - i);

            ObjectAnimator myAnimator
                    = ObjectAnimator.ofFloat(
                    curButton,
                    "translationX",
                    -1 * leftButtonWidth * 1.5f,
                    0
            );
            myAnimator.setDuration(400 + 70 * i);
            myAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            myAnimator.start();
        }

        // Same pass for the right column, starting 1.5 right-button widths beyond the right edge.
        for (int i=0; i < rightButtonRow.getChildCount(); i++) {
            Button curButton = (Button)rightButtonRow.getChildAt(4 - i);

            ObjectAnimator myAnimator
                    = ObjectAnimator.ofFloat(
                    curButton,
                    "translationX",
                    1 * rightButtonWidth * 1.5f,
                    0
            );
            myAnimator.setDuration(400 + 70 * i);
            myAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            myAnimator.start();
        }
    }

    /**
     * Second stage of a match: moves both selected buttons off their own edges together in 300 ms.
     * When that ends, it hides them, clears the selection, unlocks input, and either ends the
     * round or brings in the next pair.
     */
    private void slideOutSelected() {
        ObjectAnimator myAnimatorLeft = ObjectAnimator.ofFloat(
                selectedLeft,
                "translationX",
                0,
                -1 * leftButtonWidth * 1.5f);

        ObjectAnimator myAnimatorRight = ObjectAnimator.ofFloat(
                selectedRight,
                "translationX",
                0,
                1 * rightButtonWidth * 1.5f
        );

        AnimatorSet myAnimatorSet = new AnimatorSet();
        myAnimatorSet.playTogether(myAnimatorLeft, myAnimatorRight);
        myAnimatorSet.setInterpolator(new LinearInterpolator());
        myAnimatorSet.setDuration(300);
        myAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the buttons in the column but frees their space, so the remaining
                // buttons close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input reopens before the next pair is added, so the new buttons can be tapped
                // while they are still sliding in.
                interactive = true;

                matchedCount++;
                // Trace with five starting pairs: the first three matches each add a pair and
                // empty the pools. Matches four to eight only count, and the eighth opens a
                // dialog. If the pools are empty but buttons remain, nothing is added and play
                // goes on.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // Each pair is matched exactly once, so correctCount is 8 here and
                        // netScore = 8 - wrongCount. totalAttempts is at least 8, so the division
                        // cannot be by zero. Example: 2 wrong tries give netScore 6, totalAttempts
                        // 10 and successPercent 80.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount / totalAttempts) * 100;


                        // The three ranges don't overlap, so exactly one dialog opens. With
                        // correctCount at 8, that means 0 or 1 wrong tries for the first, 2 to 4
                        // for the second and 5 or more for the last.
                        if (netScore >= 7) {
                            showExcellentDialog();
                        }

                        if (netScore >= 4 && netScore < 7){
                            showGoodDialog();
                        }

                        if (netScore < 4){
                            showPoorDialog();
                        }
                    }
                } else {
                    addButtonPair();
                }
            }

            // Builds the top result dialog from result_card_high. The method binds views into
            // fragment fields, fills in the counts and fixed labels, and tints the card for the
            // current theme. It then starts two threads that animate the bars and wires the two
            // buttons that close the dialog.
            private void showExcellentDialog(){
                LayoutInflater inf = LayoutInflater.from(getContext());
                // Inflated with no parent because the card becomes the dialog's content view
                // below. The root's layout_ attributes from the XML are therefore not applied.
                CardView dialogCardLayout = (CardView) inf.inflate(R.layout.result_card_high, null);

                resultCard = (CardView) dialogCardLayout.findViewById(R.id.result_card_2);
                innerCardA = (CardView) dialogCardLayout.findViewById(R.id.card_second_2);
                innerCardB = (CardView) dialogCardLayout.findViewById(R.id.card_third_2);
                innerCardC = (CardView) dialogCardLayout.findViewById(R.id.card_fourth_2);
                innerCardD = (CardView) dialogCardLayout.findViewById(R.id.card_fifth_2);
                innerCardE = (CardView) dialogCardLayout.findViewById(R.id.card_sixth_2);

                nextButton = (Button) dialogCardLayout.findViewById(R.id.continue_button_3);
                exitButton = (Button) dialogCardLayout.findViewById(R.id.exit_button_2);
                correctTitleView = (TextView) dialogCardLayout.findViewById(R.id.title_view_a);
                totalTitleView = (TextView) dialogCardLayout.findViewById(R.id.total_attempts_label_2);

                correctLabelView = (TextView) dialogCardLayout.findViewById(R.id.correct_label_2);
                wrongLabelView = (TextView) dialogCardLayout.findViewById(R.id.wrong_label_2);
                accuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.success_rate_label_2);
                previousAccuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogCardLayout.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogCardLayout.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogCardLayout.findViewById(R.id.wrong_count_view_2);

                correctPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.progress_text_2);
                previousPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.previous_percent_text_2);

                correctProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);

                // Also stored in resultDialog so onDestroyView can dismiss it. The final local is
                // what the button listeners below close.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogCardLayout);
                // A transparent window background lets the card's own background and shape show
                // without the default dialog panel behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Example: totalAttempts 9.0, correctCount 8.0 and wrongCount 1.0 print as 9, 8
                // and 1.
                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalAttemptsView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);

                // Labels are set in code, so they replace any text the layout defines.
                totalTitleView.setText("Toplam Deneme Sayısı");
                correctLabelView.setText("Doğru Eşleştirme Sayısı");
                wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabelView.setText("Başarı Oranı");
                previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

                // The theme is read again rather than reusing the value from onCreate, so the card
                // follows the preference as it is now.
                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {
                    case 0:
                        // In theme 1, the title alone gets sonuc_baslik_koyu. In theme 0, the
                        // title shares the body text colour.
                        Drawable dayCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(dayCard);
                        correctTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable nightCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(nightCard);
                        correctTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }

                // Counts correctProgress up one step per pass while it is below successPercent, so
                // the bar ends on the smallest whole number not below it. Example: 1 wrong try
                // gives 800 / 9 ≈ 88.89, and the loop stops after reaching 89; an exact 80.0 stops
                // at 80.
                new Thread(new Runnable() {
                    public void run() {
                        while (correctProgress < successPercent) {
                            correctProgress += 1;
                            final int shownCorrectProgress = correctProgress;

                            // The posted run shows the value its own step reached. A later step
                            // may already have raised the field, so the saves can store one value
                            // more than once.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownCorrectProgress);
                                    correctPercentLabel.setText(shownCorrectProgress + "%");

                                    savePoints();
                                    savePreviousScoreValue();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                // An interrupt is only printed, and the loop carries on with the
                                // next step.
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read on this thread before the method returns. The posted saves are queued on
                // uiHandler, so while it shares this looper they cannot run first. calculatedPrefs
                // therefore holds the rate stored by an earlier round, or 0 on the first one.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int calculatedPrefs = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", 0);

                // Counts previousProgress up to the stored whole percentage and posts each step to
                // the second bar. A stored 0 starts no steps, so the bar and its label keep their
                // layout values.
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < calculatedPrefs) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentLabel.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Not cancelable, so the back key and outside taps leave it open. Only the two
                // buttons below close it.
                dialog.setCancelable(false);
                dialog.show();

                // Continue: stores this tier's colour string, broadcasts, and closes the dialog,
                // leaving the activity running.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before saveColor, which stores whatever savedColor holds when it
                        // runs.
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Exit runs the same steps as continue and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Middle-tier dialog: the same steps as showExcellentDialog with result_card_mid,
            // title_view_b as the tinted title, and renk_degeri_orta as the stored colour string.
            private void showGoodDialog(){
                LayoutInflater inf = LayoutInflater.from(getContext());
                CardView dialogCardLayout = (CardView) inf.inflate(R.layout.result_card_mid, null);

                resultCard = (CardView) dialogCardLayout.findViewById(R.id.result_card_2);
                innerCardA = (CardView) dialogCardLayout.findViewById(R.id.card_second_2);
                innerCardB = (CardView) dialogCardLayout.findViewById(R.id.card_third_2);
                innerCardC = (CardView) dialogCardLayout.findViewById(R.id.card_fourth_2);
                innerCardD = (CardView) dialogCardLayout.findViewById(R.id.card_fifth_2);
                innerCardE = (CardView) dialogCardLayout.findViewById(R.id.card_sixth_2);

                nextButton = (Button) dialogCardLayout.findViewById(R.id.continue_button_3);
                exitButton = (Button) dialogCardLayout.findViewById(R.id.exit_button_2);
                wrongTitleView = (TextView) dialogCardLayout.findViewById(R.id.title_view_b);
                totalTitleView = (TextView) dialogCardLayout.findViewById(R.id.total_attempts_label_2);

                correctLabelView = (TextView) dialogCardLayout.findViewById(R.id.correct_label_2);
                wrongLabelView = (TextView) dialogCardLayout.findViewById(R.id.wrong_label_2);
                accuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.success_rate_label_2);
                previousAccuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogCardLayout.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogCardLayout.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogCardLayout.findViewById(R.id.wrong_count_view_2);

                correctPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.progress_text_2);
                previousPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.previous_percent_text_2);

                correctProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);

                // Replaces resultDialog, though only one dialog is built per round because the end
                // check runs after the eighth match alone.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogCardLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalAttemptsView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);

                totalTitleView.setText("Toplam Deneme Sayısı");
                correctLabelView.setText("Doğru Eşleştirme Sayısı");
                wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabelView.setText("Başarı Oranı");
                previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {
                    case 0:
                        Drawable dayCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(dayCard);
                        wrongTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable nightCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(nightCard);
                        wrongTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }

                // Same count-up as in the top dialog. correctProgress starts from 0 here, because
                // no other dialog ran earlier this round.
                new Thread(new Runnable() {
                    public void run() {
                        while (correctProgress < successPercent) {
                            correctProgress += 1;
                            final int shownCorrectProgress = correctProgress;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownCorrectProgress);
                                    correctPercentLabel.setText(shownCorrectProgress + "%");

                                    savePoints();
                                    savePreviousScoreValue();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Read before the queued saves can run, as in the top dialog, so it still shows
                // the earlier round's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int calculatedPrefs = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < calculatedPrefs) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentLabel.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Shown after the threads start; their posted updates run once this method returns
                // and the dialog is on screen.
                dialog.setCancelable(false);
                dialog.show();

                // Both buttons of this tier store renk_degeri_orta before broadcasting.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Lowest-tier dialog: the same steps with result_card_low and title_view_c as the
            // tinted title. Its buttons store renk_degeri_orta.
            private void showPoorDialog(){
                LayoutInflater inf = LayoutInflater.from(getContext());
                CardView dialogCardLayout = (CardView) inf.inflate(R.layout.result_card_low, null);

                resultCard = (CardView) dialogCardLayout.findViewById(R.id.result_card_2);
                innerCardA = (CardView) dialogCardLayout.findViewById(R.id.card_second_2);
                innerCardB = (CardView) dialogCardLayout.findViewById(R.id.card_third_2);
                innerCardC = (CardView) dialogCardLayout.findViewById(R.id.card_fourth_2);
                innerCardD = (CardView) dialogCardLayout.findViewById(R.id.card_fifth_2);
                innerCardE = (CardView) dialogCardLayout.findViewById(R.id.card_sixth_2);

                nextButton = (Button) dialogCardLayout.findViewById(R.id.continue_button_3);
                exitButton = (Button) dialogCardLayout.findViewById(R.id.exit_button_2);
                accuracyTitleView = (TextView) dialogCardLayout.findViewById(R.id.title_view_c);
                totalTitleView = (TextView) dialogCardLayout.findViewById(R.id.total_attempts_label_2);

                correctLabelView = (TextView) dialogCardLayout.findViewById(R.id.correct_label_2);
                wrongLabelView = (TextView) dialogCardLayout.findViewById(R.id.wrong_label_2);
                accuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.success_rate_label_2);
                previousAccuracyLabelView = (TextView) dialogCardLayout.findViewById(R.id.previous_rate_label_2);

                totalAttemptsView = (TextView) dialogCardLayout.findViewById(R.id.total_count_text_2);
                correctCountView = (TextView) dialogCardLayout.findViewById(R.id.correct_count_view_2);
                wrongCountView = (TextView) dialogCardLayout.findViewById(R.id.wrong_count_view_2);

                correctPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.progress_text_2);
                previousPercentLabel = (TextView) dialogCardLayout.findViewById(R.id.previous_percent_text_2);

                correctProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) dialogCardLayout.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog so the fragment can dismiss it when its view is destroyed.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogCardLayout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalAttempts);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalAttemptsView.setText(total);
                correctCountView.setText(correct);
                wrongCountView.setText(wrong);

                totalTitleView.setText("Toplam Deneme Sayısı");
                correctLabelView.setText("Doğru Eşleştirme Sayısı");
                wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabelView.setText("Başarı Oranı");
                previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePref.getInt("temaDegistirDeger", 0);

                switch (themeIndex) {
                    case 0:
                        Drawable dayCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(dayCard);
                        accuracyTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable nightCard = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(nightCard);
                        accuracyTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }

                // Counts up to successPercent; at this tier that is at most 8 / 13 × 100 ≈ 61.54,
                // reached with 5 wrong tries, so the bar stops at 62 or lower.
                new Thread(new Runnable() {
                    public void run() {
                        while (correctProgress < successPercent) {
                            correctProgress += 1;
                            final int shownCorrectProgress = correctProgress;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownCorrectProgress);
                                    correctPercentLabel.setText(shownCorrectProgress + "%");

                                    savePoints();
                                    savePreviousScoreValue();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // The earlier rate is read before any save from this round can run, the same as in
                // the other tiers.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
                int calculatedPrefs = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", 0);

                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < calculatedPrefs) {
                            previousProgress += 1;
                            final int shownPreviousProgress = previousProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousPercentLabel.setText(shownPreviousProgress + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Blocks back and outside taps, so one of the two buttons below must be used.
                dialog.setCancelable(false);
                dialog.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Exit also finishes the activity after the broadcast has been sent.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        broadcastResult();
                        dialog.dismiss();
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
        myAnimatorSet.start();

    }

    /**
     * Plays a 400 ms circular reveal on both buttons from the last touch point. Each button takes
     * the wrong-answer colour when its animation starts and the normal tint when it ends. The
     * radius is the left button's diagonal, used for both: 600 × 270 gives about 658 px.
     */
    private void animateMismatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX and touchY are relative to whichever button was tapped last, and they centre both
        // reveals.
        Animator anim1 =
                ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator anim2 =
                ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        // reset the buttons' color after the animation ends
        anim1.addListener(new Animator.AnimatorListener() {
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
            public void onAnimationEnd(Animator animation) {
                // Each listener clears only its own side's selection. The first end callback
                // reopens input, and after the second one both selections are null again.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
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
            public void onAnimationEnd(Animator animation) {
                // Mirror of the left reset. Once both callbacks have run, either column can start
                // a new pick.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Same reveal as animateMismatch but with the correct-answer colour. Only the left animation's
     * end continues, by calling slideOutSelected; the right one's end does nothing.
     */
    private void animateMatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator anim1 =
                ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);

        Animator anim2 =
                ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        // slide both buttons out after the animation ends
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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
            public void onAnimationEnd(Animator animation) {
                // slideOutSelected reads selectedLeft and selectedRight, which still hold this
                // pair because only its own end callback clears them.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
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
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim1.start();
        anim2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and a string
     * extra of "1". Only receivers registered in this app process for that action get it.
     */
    private void broadcastResult() {
        Intent broadcastIntent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder16");
        broadcastIntent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger16", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Adds nothing to the default; all view setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the theme early, so button styling and the click listeners have it. The index is 0
     * when the key was never written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePref.getInt("temaDegistirDeger", 0);
    }

    /**
     * Stores correctProgress as read when this runs, not the step value its caller just showed.
     * commit writes synchronously, and this runs once per progress step on the UI thread.
     */
    private void savePoints(){
        SharedPreferences puanKaydet = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti16", Context.MODE_PRIVATE);
        SharedPreferences.Editor duzenleyici = puanKaydet.edit();

        duzenleyici.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri16",  correctProgress);
        duzenleyici.commit();
    }

    /**
     * Overwrites the value the dialogs read into calculatedPrefs, so the next round's second bar
     * shows this round's final percentage. Afterwards it points the prefs field at that file
     * again.
     */
    private void savePreviousScoreValue(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
        SharedPreferences.Editor duzenleyici = prefs.edit();

        duzenleyici.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", correctProgress);
        duzenleyici.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani16", Context.MODE_PRIVATE);
    }

    /**
     * Stores the current savedColor under a fixed key; every caller sets savedColor just before
     * calling this.
     */
    private void saveColor(){
        SharedPreferences puanKaydet = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE);
        SharedPreferences.Editor duzenleyici = puanKaydet.edit();

        duzenleyici.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri16",  savedColor);
        duzenleyici.commit();
    }

    /**
     * Dismisses a still-open result dialog when the fragment's view goes, so its window does not
     * outlive the screen. Clearing the field makes a later call skip it.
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
