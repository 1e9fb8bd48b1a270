/*
 * Runs a sentence-matching exercise in which six German sentences are paired with Turkish ones:
 * each column shows five of its shuffled pairs as sliding buttons, and the leftover pair is added
 * after the first correct match. The click listeners share selectedLeft, selectedRight and
 * inputEnabled: a tap on one column selects a button, and a tap on the other compares the two tags
 * and starts animateMatch or animateMismatch, which update the counters and later re-enable input.
 * A match ends in slideOutSelected, which hides both buttons, adds the next pair while the pools
 * still hold one, and after the sixth match computes the net score and success rate. That score
 * picks one of three result dialogs whose bars count up from background threads through handlers,
 * while the score and rate are written to shared preferences. The dialog buttons store a color
 * string, send a local broadcast and dismiss, and one of them also finishes the activity.
 */
package app.data.keyed;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Keeps all game state in fields, so the listeners and animation callbacks must run on the thread
 * that owns the views; only the result counters touch the fields from other threads.
 */
public class MatchingFragment extends Fragment {

    /**
     * Cleared as soon as two buttons are compared and set again only when the match or mismatch
     * animation ends, so taps during an animation are ignored instead of changing the selection.
     */
    private boolean inputEnabled = true;
    /**
     * Last touch position inside the touched button, written by touchListener before the click
     * fires and used as the centre of the circular reveal.
     */
    private int touchX;
    private int touchY;
    /**
     * At most one selected button per column; both are non-null only while a comparison is being
     * animated.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Column layouts looked up from the activity; every button of the game is added to one of
     * them.
     */
    private LinearLayout leftRow;
    private LinearLayout rightRow;
    /**
     * Pixel widths derived from the screen width, also used as the slide distance of the enter and
     * exit animations.
     */
    private int leftWidth;
    private int rightWidth;
    /**
     * Applied only to right-column buttons; left buttons get just a width and wrap their height.
     */
    private int buttonHeight;
    /**
     * Raw lists holding KeyedValue objects; pairs keeps all six for the final count, while
     * leftPool and rightPool hold those not yet shown in each column.
     */
    private List pairs;
    /**
     * Each pool shrinks by one at the head every time a button is built from it.
     */
    private List leftPool;
    private List rightPool;
    /**
     * Counts successful matches after their slide-out ends; the result dialog appears when it
     * equals pairs.size().
     */
    private int completedPairs = 0;

    /**
     * Theme choice read from shared preferences; 0 and 1 select the light and dark drawables and
     * colors, and any other value leaves the default button look.
     */
    int themeValue;
    /**
     * Counter driven from 0 up to successPercent by the result thread; also the value saveScore
     * and savePreviousRate store.
     */
    int points = 0;
    /**
     * Counter driven from 0 up to the stored previous rate for the second progress bar.
     */
    int previousProgress = 0;
    /**
     * Correct minus wrong attempts; its final value picks which result card is shown.
     */
    public Double netScore;
    /**
     * Correct plus wrong attempts, computed once all pairs are matched.
     */
    public Double totalAttempts;
    /**
     * Correct attempts as a percentage of all attempts, used as the upper bound of the score
     * animation.
     */
    public Double successPercent;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so runnables
     * posted from the counting threads run there and may touch the dialog's views.
     */
    private Handler mainHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * Reassigned by the result code and by savePreviousRate to the preferences file holding the
     * previous rate.
     */
    SharedPreferences prefs;

    /**
     * Boxed doubles so the percentage division below is floating point; each click comparison adds
     * 1 to exactly one of them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Views of whichever result card was inflated last; all three layouts use the same ids, so one
     * set of fields serves each branch.
     */
    CardView resultCard, statCardOne, statCardTwo, statCardThree, statCardFour, statCardFive;
    ProgressBar progressBar, previousProgressBar;
    private Button nextButton, exitButton;
    public TextView titleTextOne, totalAttemptsLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel,
            titleTextTwo, titleTextThree;
    TextView correctCountText, wrongCountText, progressText, previousRateText, totalCountText;
    /**
     * Uses the device's default locale, so the digit and decimal format of the counts follow the
     * system settings.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Color string taken from resources when a dialog button is pressed and persisted by
     * saveColor.
     */
    String savedColor;
    /**
     * Kept so onDestroyView can dismiss a result dialog that is still showing.
     */
    private Dialog resultDialog;



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout with attachToRoot false because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    /**
     * Builds the board once the activity is ready: fills the pair list, copies it into both pools,
     * measures the screen, creates five buttons per column from independently shuffled pools and
     * starts their slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields survive
        // activity recreation.
        setRetainInstance(true);
        // The columns are found through the activity rather than the fragment's own view; this
        // works because onCreateView has already added the layout to the hierarchy.
        leftRow = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightRow = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Fresh lists on each call, so calling this again rebuilds the pools from the six pairs
        // below.
        pairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // The left column shows getName() and the right column getValue() of each pair; two
        // buttons match when their pairs' getPosition() values give equal tags, so each pair
        // carries its own index, 0 to 5.
        pairs.add(new KeyedValue("Können Sie mir bitte sagen, wie spät es ist?","Lütfen bana saatin kaç olduğunu söyler misiniz?",0));
        pairs.add(new KeyedValue("Die Lehrerin würde gerne wissen, woher wir kommen.", "Öğretmen nereden geldiğimizi bilmek istiyor.",1));
        pairs.add(new KeyedValue("Der Fremde möchte wissen, wann der Bus ankommt.", "Yabancı, otobüsün ne zaman geleceğini bilmek istiyor.",2));
        pairs.add(new KeyedValue("Die Touristinnen wissen nicht, wann das Museum geöffnet ist.", "Turistler müzenin ne zaman açık olduğunu bilmiyor.",3));
        pairs.add(new KeyedValue("Heike würde gerne wissen, wo Frau Schuhmann wohnt.", "Heike, Bayan Schuhmann'ın nerede yaşadığını bilmek ister.",4));
        pairs.add(new KeyedValue("Thomas wei\u00df nicht, wer heute ihre Firma besucht.", "Thomas bugün şirketlerini kimin ziyaret edeceğini bilmiyor.",5));





        // Both pools receive the same six objects; they are shuffled separately, so the two
        // columns come out in different orders.
        for(KeyedValue pair : (List<KeyedValue>) pairs){
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Measured before any button exists because the sizes are set on each button as it is
        // created and are reused by addNextPair and the animations.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeRowHeight();

        // Only the left pool is shuffled here; the right pool is shuffled just before its own
        // loop.
        Collections.shuffle(leftPool);

        // Builds five buttons out of six pairs, leaving one pair in the pool for addNextPair to
        // add after the first match.
        for (int i = 0; i < 5; i++){
            Button leftButton = new Button(getContext());
            // Always reads the head of the pool; the remove(0) at the end of the loop body moves
            // the next item to the head.
            leftButton.setText(((KeyedValue) leftPool.get(0)).getName());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftWidth);
            leftButton.setElegantTextHeight(true);
            // Margins come from integer resources and are applied through fresh layout params on
            // each button.
            LinearLayout.LayoutParams buttonLeftMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLeftMargin.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(buttonLeftMargin);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            // The button's background and text color follow the theme read in onCreate.
            if (themeValue == 0){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeValue == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // The pair index links a left button to its matching right button
            leftButton.setTag(((KeyedValue) leftPool.get(0)).getPosition());
            // The touch listener records the tap position before the click listener runs, which is
            // what the reveal animation later centres on.
            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended in order, so child index 0 is the top button and 4 the bottom one, the
            // layout animateRowsIn relies on.
            leftRow.addView(leftButton);
            // Removing the consumed head means that after five rounds exactly one pair remains in
            // each pool.
            leftPool.remove(0);
        }

        // An independent shuffle means the pair left over on the right can differ from the one
        // left over on the left, so a shown button may have no partner on screen until addNextPair
        // runs.
        Collections.shuffle(rightPool);

        // Mirrors the left loop but labels buttons with getValue() and fixes their height.
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((KeyedValue) rightPool.get(0)).getValue());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightWidth);
            LinearLayout.LayoutParams buttonRightMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonRightMargin.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(buttonRightMargin);
            // A fixed height keeps the right column rows aligned; buttonHeight is about one
            // seventh of the screen height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeValue == 0){
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeValue == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            rightButton.setTag(((KeyedValue) rightPool.get(0)).getPosition());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightRow.addView(rightButton);
            rightPool.remove(0);

        }

        // Runs after both columns hold their five buttons, because it iterates over the children
        // just added.
        animateRowsIn();
    }

    /**
     * Reads the theme before onActivityCreated, so themeValue is set by the time the buttons are
     * styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeValue = themePrefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Row height is the screen height divided by 7.1, truncated: a 1920-pixel-high display gives
     * 1920 / 7.1 = 270.4, so 270 pixels.
     */
    private int computeRowHeight(){
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y/7.1);
        return height;
    }

    /**
     * Left width is the screen width divided by 1.8: a 1080-pixel-wide display gives 600 pixels.
     */
    private int computeLeftWidth() {

        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x/1.8);

        return width;
    }

    /**
     * Right width is the screen width divided by 2.5: a 1080-pixel-wide display gives 432 pixels,
     * so the left column is wider.
     */
    private int computeRightWidth() {

        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x/2.5);

        return width;
    }

    /**
     * Handles a tap in the left column: if a right button is already selected the pair is judged,
     * otherwise the tapped button becomes the left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Ignores taps while a match or mismatch animation runs.
            if (!inputEnabled){
                return;
            }

            // A right button waiting means this tap completes an attempt, so the comparison
            // happens here rather than a new selection.
            if (selectedRight != null){


                selectedLeft = (Button)view;
                // Equal tags mean both buttons were built from the same pair; every comparison
                // counts as exactly one correct or one wrong attempt.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is locked before the animation starts; animateMatch and
                    // animateMismatch are responsible for unlocking it.
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                // Recomputed after every attempt; for example 3 correct and 1 wrong give 2.0.
                netScore = correctCount-wrongCount;

            }

            else {
                // No comparison yet, so the tapped button is tinted as selected and any previously
                // selected left button gets the normal tint back.
                if(themeValue == 0){
                    // Re-tinting the old selection before replacing it leaves at most one
                    // highlighted button in the column; tapping the same button again just keeps
                    // it selected.
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button)view;
                    }
                    else{
                        selectedLeft = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if (themeValue == 1){
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button)view;
                    }
                    else{
                        selectedLeft = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for the right column: it judges the pair if a left button is
     * waiting, otherwise it moves the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled){
                return;
            }

            // A waiting left selection makes this tap the second half of an attempt.
            if(selectedLeft != null){


                selectedRight = (Button)view;
                // Same tag comparison as on the left; the order of taps does not change the
                // result.
                if(selectedLeft.getTag() == selectedRight.getTag()){
                    inputEnabled = false;
                    animateMatch(selectedLeft, selectedRight);

                    correctCount = correctCount + 1;
                }
                else{
                    inputEnabled = false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                // Keeps netScore current after each attempt from this side as well.
                netScore = correctCount-wrongCount;
            }

            else {

                // Selection-only path: the previous right selection, if any, returns to the normal
                // tint and the tapped one gets the theme's selected tint.
                if(themeValue == 0){
                    if(selectedRight != null){
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button)view;
                    }
                    else{
                        selectedRight = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if (themeValue == 1){
                    if(selectedRight != null){
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button)view;
                    }
                    else{
                        selectedRight = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Slides each initial button in from off-screen, bottom first: i = 0 animates child 4 over 400
     * ms and i = 4 animates child 0 over 4 × 70 + 400 = 680 ms, so the top rows arrive last.
     */
    private void animateRowsIn(){

        for (int i = 0; i < leftRow.getChildCount(); i++){

            // The index 4 - i walks the five children from the bottom up; it matches the five
            // buttons the setup loops add.
            Button view = (Button)leftRow.getChildAt(4-i);
            // Starting at minus 1.5 widths places the button fully left of its resting place; 600
            // pixels wide gives a start of minus 900.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", -leftWidth*1.5f, 0f);
            animX.setDuration((i * 70) + 400);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.start();
        }

        for (int i = 0; i < rightRow.getChildCount(); i++){

            Button view = (Button)rightRow.getChildAt(4-i);
            // Right buttons start 1.5 widths to the right, e.g. 432 × 1.5 = 648 pixels, and move
            // to 0.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", rightWidth*1.5f, 0f);
            animX.setDuration((i * 70) + 400);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.start();
        }

    }

    /**
     * Adds the remaining pair to the top of both columns, one button each, taken from the heads of
     * the pools; it assumes both pools still hold an item.
     */
    private void addNextPair(){
        Button leftButton = new Button(getContext());
        leftButton.setText(((KeyedValue) leftPool.get(0)).getName());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // The left button gets a 100-pixel minimum height instead of the row height, while its
        // width matches the other left buttons.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (themeValue == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeValue == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }


        LinearLayout.LayoutParams buttonLeftMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLeftMargin.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(buttonLeftMargin);

        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((KeyedValue) leftPool.get(0)).getPosition());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Inserting at index 0 places the new button at the top of the column, above those still
        // visible.
        leftRow.addView(leftButton, 0);
        // Same off-screen start as the initial slide-in, over a fixed 700 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(leftButton, "translationX", -leftWidth*1.5f, 0f);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setDuration(700);
        animX.start();
        // Emptying the head of the pool is what lets slideOutSelected see empty pools after this
        // call.
        leftPool.remove(0);

        // Right counterpart built from the head of rightPool, which may be a different pair from
        // the one just added on the left.
        Button rightButton = new Button(getContext());
        rightButton.setText(((KeyedValue) rightPool.get(0)).getValue());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(buttonHeight);
        if (themeValue == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeValue == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams buttonRightMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRightMargin.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(buttonRightMargin);

        rightButton.setTextSize(13);
        rightButton.setTag(((KeyedValue) rightPool.get(0)).getPosition());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Also inserted at the top so both new buttons appear in the same row position.
        rightRow.addView(rightButton, 0);
        ObjectAnimator animXRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth*1.5f, 0f);
        animXRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animXRight.setDuration(700);
        animXRight.start();
        rightPool.remove(0);
    }


    /**
     * Slides the two matched buttons out to opposite sides in 300 ms, then removes them from the
     * layout and decides between adding the next pair and showing the result.
     */
    private void slideOutSelected(){
        // Reads the selection fields, not parameters, so selectedLeft and selectedRight must still
        // hold the matched pair when this runs.
        ObjectAnimator animXLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth*1.5f);
        ObjectAnimator animXRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth*1.5f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animXLeft, animXRight);
        animSetXY.setInterpolator(new LinearInterpolator());
        // Linear timing and equal durations make both buttons leave together, so one end listener
        // covers both.
        animSetXY.setDuration(300);
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout space, so the buttons below move up instead
                // of leaving gaps.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Clearing both selections before re-enabling input means the next tap always
                // starts a new attempt.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                // Counts the match only after its exit animation, so the final check below sees
                // the finished count.
                completedPairs = completedPairs + 1;

                // Both pools shrink together, so either being non-empty means one pair is still
                // waiting; with six pairs and five shown this happens only after the first match.
                if (rightPool.size() != 0 || leftPool.size() != 0){
                    addNextPair();
                }

                else if(completedPairs == pairs.size()){

                    netScore = correctCount-wrongCount;

                    // At least six because six correct matches are needed to get here, so the
                    // division below never divides by zero.
                    totalAttempts = correctCount+wrongCount;
                    // Example: 6 correct and 2 wrong give 8 attempts and 6 / 8 × 100 = 75.0
                    // percent; 5 correct and 1 wrong give 83.33.
                    successPercent = (correctCount/totalAttempts)*100;

                    // The three ifs below test disjoint ranges of netScore, so exactly one result
                    // card is shown: 5 or more, from 3 up to 5, and below 3.
                    if(netScore >= 5){

                        // Inflated without a parent because it becomes the dialog's content view.
                        CardView puanSonucBan = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                        resultCard = puanSonucBan.findViewById(R.id.result_card_2);
                        statCardOne = puanSonucBan.findViewById(R.id.card_second_2);
                        statCardTwo = puanSonucBan.findViewById(R.id.card_third_2);
                        statCardThree = puanSonucBan.findViewById(R.id.card_fourth_2);
                        statCardFour = puanSonucBan.findViewById(R.id.card_fifth_2);
                        statCardFive = puanSonucBan.findViewById(R.id.card_sixth_2);

                        nextButton = puanSonucBan.findViewById(R.id.continue_button_3);
                        exitButton = puanSonucBan.findViewById(R.id.exit_button_2);

                        titleTextOne = puanSonucBan.findViewById(R.id.title_view_a);
                        totalAttemptsLabel = puanSonucBan.findViewById(R.id.total_attempts_label_2);
                        correctLabel = puanSonucBan.findViewById(R.id.correct_label_2);
                        wrongLabel = puanSonucBan.findViewById(R.id.wrong_label_2);
                        successLabel = puanSonucBan.findViewById(R.id.success_rate_label_2);
                        previousSuccessLabel = puanSonucBan.findViewById(R.id.previous_rate_label_2);


                        totalCountText = puanSonucBan.findViewById(R.id.total_count_text_2);
                        correctCountText = puanSonucBan.findViewById(R.id.correct_count_view_2);
                        wrongCountText = puanSonucBan.findViewById(R.id.wrong_count_view_2);

                        progressText = puanSonucBan.findViewById(R.id.progress_text_2);

                        previousRateText = puanSonucBan.findViewById(R.id.previous_percent_text_2);

                        progressBar = puanSonucBan.findViewById(R.id.progress_bar_3);
                        previousProgressBar = puanSonucBan.findViewById(R.id.previous_progress_bar_2);

                        // Counts are whole numbers, so at most two fraction digits means 8.0 is
                        // formatted as 8.
                        numberFormat.setMaximumFractionDigits(2);
                        String germanTotalTriesString = numberFormat.format(totalAttempts);
                        String germanCorrectTriesString = numberFormat.format(correctCount);
                        String germanWrongTriesString = numberFormat.format(wrongCount);

                        // Stored in resultDialog as well so onDestroyView can dismiss it later.
                        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(puanSonucBan);
                        // A transparent window background lets only the card's own shape show.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        totalCountText.setText(germanTotalTriesString);
                        correctCountText.setText(germanCorrectTriesString);
                        wrongCountText.setText(germanWrongTriesString);

                        // The label texts are set in code, overriding whatever the layout holds
                        // for these views.
                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        // The theme is read again from preferences here, so a theme changed during
                        // the game is applied to the result card.
                        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeValue = themePrefs.getInt("temaDegistirDeger", 0);

                        // Styles the card and its labels for the light or dark theme; the dark
                        // title uses its own color resource.
                        if (themeValue == 0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            resultCard.setBackground(drawable);
                            titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }
                        else if (themeValue == 1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            resultCard.setBackground(drawable);
                            titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        // Counts the score up one step at a time off the main thread; each step is
                        // posted to mainHandler because the views and preferences are touched
                        // there.
                        Thread childThread = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Stops at the first integer not below successPercent: with 75.0
                                // it ends at 75, with 83.33 it goes through 83 and ends at 84.
                                for (;points < successPercent;){
                                    points++;
                                    final int shownPoints = points;
                                    // The posted runnable shows the value its own step reached.
                                    // Each run also writes points into both score entries, and
                                    // the last write leaves the final count stored.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            saveScore();
                                            savePreviousRate();


                                        }
                                    });
                                    try {
                                        // A zero sleep adds no delay, so the steps appear as fast
                                        // as the handler's thread runs the posted runnables.
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThread.start();

                        // The stored previous rate is read on this callback's thread before it
                        // returns, so the counter's posted writes to the same entry, which run on
                        // that thread later, do not affect the value shown.
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", 0);
                        // Second counter that fills the previous-rate bar up to the value stored
                        // by an earlier run, 0 if none exists.
                        Thread childThreadPreviousRate = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Ends exactly at previousRate since both are integers; a stored 0
                                // posts nothing.
                                for (;previousProgress < previousRate;){
                                    previousProgress++;
                                    final int shownPreviousProgress = previousProgress;
                                    // Uses a separate handler so the two bars are updated through
                                    // their own queues, both bound to the fragment's creating
                                    // thread.
                                    secondaryHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousRateText.setText(shownPreviousProgress + "%");

                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThreadPreviousRate.start();


                        // Not cancelable, so the dialog closes only through its two buttons, which
                        // also save and broadcast.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Continue: saves this card's color, tells the listening screen that the
                        // test is done, and closes the dialog while staying in the activity.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The high card stores the high color value; the other two cards
                                // store the middle one.
                                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                saveColor();
                                // Broadcast after the color is committed, so a receiver that reads
                                // the color sees the new value.
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                            }
                        });

                        // Same saving and broadcast as Continue, then the host activity is
                        // finished as well.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                saveColor();
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                                // Called after dismiss so the dialog is closed before its activity
                                // goes away.
                                getActivity().finish();
                            }
                        });

                    }

                    // Middle card for a net score from 3 up to 5; for example 6 correct and 2
                    // wrong give 4.
                    if(netScore >= 3 && netScore < 5){

                        // Same view ids as the high card, so the same fields are reassigned.
                        CardView puanSonucIki = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                        resultCard = puanSonucIki.findViewById(R.id.result_card_2);
                        statCardOne = puanSonucIki.findViewById(R.id.card_second_2);
                        statCardTwo = puanSonucIki.findViewById(R.id.card_third_2);
                        statCardThree = puanSonucIki.findViewById(R.id.card_fourth_2);
                        statCardFour = puanSonucIki.findViewById(R.id.card_fifth_2);
                        statCardFive = puanSonucIki.findViewById(R.id.card_sixth_2);

                        nextButton = puanSonucIki.findViewById(R.id.continue_button_3);
                        exitButton = puanSonucIki.findViewById(R.id.exit_button_2);

                        // This card's title has a different id, held in its own field.
                        titleTextTwo = puanSonucIki.findViewById(R.id.title_view_b);
                        totalAttemptsLabel = puanSonucIki.findViewById(R.id.total_attempts_label_2);
                        correctLabel = puanSonucIki.findViewById(R.id.correct_label_2);
                        wrongLabel = puanSonucIki.findViewById(R.id.wrong_label_2);
                        successLabel = puanSonucIki.findViewById(R.id.success_rate_label_2);
                        previousSuccessLabel = puanSonucIki.findViewById(R.id.previous_rate_label_2);


                        totalCountText = puanSonucIki.findViewById(R.id.total_count_text_2);
                        correctCountText = puanSonucIki.findViewById(R.id.correct_count_view_2);
                        wrongCountText = puanSonucIki.findViewById(R.id.wrong_count_view_2);

                        progressText = puanSonucIki.findViewById(R.id.progress_text_2);

                        previousRateText = puanSonucIki.findViewById(R.id.previous_percent_text_2);

                        progressBar = puanSonucIki.findViewById(R.id.progress_bar_3);
                        previousProgressBar = puanSonucIki.findViewById(R.id.previous_progress_bar_2);

                        numberFormat.setMaximumFractionDigits(2);
                        String germanTotalTriesString = numberFormat.format(totalAttempts);
                        String germanCorrectTriesString = numberFormat.format(correctCount);
                        String germanWrongTriesString = numberFormat.format(wrongCount);

                        // Replaces any earlier reference in resultDialog with this dialog.
                        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(puanSonucIki);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        totalCountText.setText(germanTotalTriesString);
                        correctCountText.setText(germanCorrectTriesString);
                        wrongCountText.setText(germanWrongTriesString);

                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeValue = themePrefs.getInt("temaDegistirDeger", 0);

                        if (themeValue == 0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            resultCard.setBackground(drawable);
                            titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }
                        else if (themeValue == 1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            resultCard.setBackground(drawable);
                            titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        // Same score counter as in the high branch, writing the same preference
                        // entries.
                        Thread childThread = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Counts up to the first integer not below successPercent, as in
                                // the high branch.
                                for (;points < successPercent;){
                                    points++;
                                    final int shownPoints = points;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            saveScore();
                                            savePreviousRate();


                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThread.start();
                        // Read before the posted saves run, as in the high branch.
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", 0);
                        Thread childThreadPreviousRate = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Previous-rate counter identical to the one in the high branch.
                                for (;previousProgress < previousRate;){
                                    previousProgress++;
                                    final int shownPreviousProgress = previousProgress;
                                    secondaryHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousRateText.setText(shownPreviousProgress + "%");

                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThreadPreviousRate.start();

                        // Shown only after both counter threads have started; their posted updates
                        // reach the bars once the dialog's views exist.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Continue stores the middle color value, broadcasts and dismisses.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                savedColor = getResources().getString(R.string.renk_degeri_orta);
                                saveColor();
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                            }
                        });

                        // Exit does the same and then finishes the activity.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                savedColor = getResources().getString(R.string.renk_degeri_orta);
                                saveColor();
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }

                    // Low card for a net score below 3; for example 6 correct and 4 wrong give 2.
                    if(netScore < 3){

                        // Inflated from the low layout, which shares the ids used by the other
                        // cards.
                        CardView puanSonucUc = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

                        resultCard = puanSonucUc.findViewById(R.id.result_card_2);
                        statCardOne = puanSonucUc.findViewById(R.id.card_second_2);
                        statCardTwo = puanSonucUc.findViewById(R.id.card_third_2);
                        statCardThree = puanSonucUc.findViewById(R.id.card_fourth_2);
                        statCardFour = puanSonucUc.findViewById(R.id.card_fifth_2);
                        statCardFive = puanSonucUc.findViewById(R.id.card_sixth_2);

                        nextButton = puanSonucUc.findViewById(R.id.continue_button_3);
                        exitButton = puanSonucUc.findViewById(R.id.exit_button_2);

                        // Title of this card, kept in its own field.
                        titleTextThree = puanSonucUc.findViewById(R.id.title_view_c);
                        totalAttemptsLabel = puanSonucUc.findViewById(R.id.total_attempts_label_2);
                        correctLabel = puanSonucUc.findViewById(R.id.correct_label_2);
                        wrongLabel = puanSonucUc.findViewById(R.id.wrong_label_2);
                        successLabel = puanSonucUc.findViewById(R.id.success_rate_label_2);
                        previousSuccessLabel = puanSonucUc.findViewById(R.id.previous_rate_label_2);


                        totalCountText = puanSonucUc.findViewById(R.id.total_count_text_2);
                        correctCountText = puanSonucUc.findViewById(R.id.correct_count_view_2);
                        wrongCountText = puanSonucUc.findViewById(R.id.wrong_count_view_2);

                        progressText = puanSonucUc.findViewById(R.id.progress_text_2);

                        previousRateText = puanSonucUc.findViewById(R.id.previous_percent_text_2);

                        progressBar = puanSonucUc.findViewById(R.id.progress_bar_3);
                        previousProgressBar = puanSonucUc.findViewById(R.id.previous_progress_bar_2);

                        numberFormat.setMaximumFractionDigits(2);
                        String germanTotalTriesString = numberFormat.format(totalAttempts);
                        String germanCorrectTriesString = numberFormat.format(correctCount);
                        String germanWrongTriesString = numberFormat.format(wrongCount);

                        // Stored in resultDialog for onDestroyView, as in the other branches.
                        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                        dialog.setContentView(puanSonucUc);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        totalCountText.setText(germanTotalTriesString);
                        correctCountText.setText(germanCorrectTriesString);
                        wrongCountText.setText(germanWrongTriesString);

                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                        correctLabel.setText("Doğru Eşleştirme Sayısı");
                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                        successLabel.setText("Başarı Oranı");
                        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                        themeValue = themePrefs.getInt("temaDegistirDeger", 0);

                        if (themeValue == 0){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                            resultCard.setBackground(drawable);
                            titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        }
                        else if (themeValue == 1){
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                            resultCard.setBackground(drawable);
                            titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        }

                        // Score counter thread, as in the other branches.
                        Thread childThread = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Same stopping rule: the loop ends at the first integer not below
                                // successPercent.
                                for (;points < successPercent;){
                                    points++;
                                    final int shownPoints = points;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressBar.setProgress(shownPoints);
                                            progressText.setText(shownPoints + "%");
                                            saveScore();
                                            savePreviousRate();


                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThread.start();

                        // Previous rate read before any posted save runs on this callback's
                        // thread.
                        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                        int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", 0);
                        Thread childThreadPreviousRate = new Thread(new Runnable() {
                            @Override
                            public void run() {


                                // Counts up to the stored previous rate.
                                for (;previousProgress < previousRate;){
                                    previousProgress++;
                                    final int shownPreviousProgress = previousProgress;
                                    secondaryHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousRateText.setText(shownPreviousProgress + "%");

                                        }
                                    });
                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException exception) {
                                        exception.printStackTrace();
                                    }
                                }

                            }
                        });
                        childThreadPreviousRate.start();


                        // Only the two buttons below can close this dialog.
                        dialog.setCancelable(false);
                        dialog.show();

                        // Continue stores the middle color value, not the high one, then
                        // broadcasts and dismisses.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The low card stores the same color resource as the middle card.
                                savedColor = getResources().getString(R.string.renk_degeri_orta);
                                saveColor();
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                            }
                        });

                        // Exit saves, broadcasts, dismisses and finishes the activity.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                savedColor = getResources().getString(R.string.renk_degeri_orta);
                                saveColor();
                                MatchingFragment.this.broadcastResult();

                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }




                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSetXY.start();
    }

    /**
     * Shows a wrong attempt: both buttons flash the theme's wrong tint through a 400 ms circular
     * reveal, and each listener restores its own button, clears its selection and re-enables
     * input.
     */
    private void animateMismatch(Button leftButton, Button rightButton){

        // The radius is the left button's diagonal, e.g. 600 × 270 gives about 658 pixels, enough
        // to cover that button from any start point inside it.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals start at the last touch position, which lies in the coordinates of the
        // button tapped last and is reused for the other button.
        Animator unreveal1 = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY,0, finalRadius);
        Animator unreveal2 = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, finalRadius);

        // Equal durations make the two buttons finish together, so input comes back once both are
        // reset.
        unreveal1.setDuration(400);
        unreveal2.setDuration(400);

        // The start listener tints the button as wrong and the end listener returns it to the
        // normal tint.
        unreveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Any theme other than 0 or 1 leaves the button's current tint during the
                // animation.
                if(themeValue == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeValue == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to the normal tint for any theme, the same tint used when a selection is
                // moved.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Clearing the left selection here and the right one in the other listener makes
                // the next tap start a fresh attempt.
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

        // Mirror listener for the right button.
        unreveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeValue == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeValue == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores and deselects the right button; input is unlocked by whichever listener
                // ends last as well.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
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

        // Both reveals start in the same frame.
        unreveal1.start();
        unreveal2.start();
    }

    /**
     * Shows a correct attempt: both buttons turn the theme's correct color in a 400 ms circular
     * reveal, after which slideOutSelected removes them.
     */
    private void animateMatch(Button leftButton, Button rightButton){

        // Same radius rule as animateMismatch, based on the left button's diagonal.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator unreveal1 = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, finalRadius);
        Animator unreveal2 = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY,0, finalRadius);

        unreveal1.setDuration(400);
        unreveal2.setDuration(400);

        // Listener on the left reveal; its end is what hands control to slideOutSelected.
        unreveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeValue == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeValue == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Only this end callback starts the slide-out; with equal durations the right reveal
            // has finished by then.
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

        unreveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeValue == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeValue == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Left empty on purpose of the flow: starting the slide-out here too would run it
            // twice for one match.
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

        // Started together so both tints appear at once.
        unreveal1.start();
        unreveal2.start();
    }

    /**
     * Records the touch position inside the touched view for every touch event and logs the
     * action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // getX and getY are relative to the touched view, which suits createCircularReveal
            // because it also takes view-relative centre coordinates.
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();

            // The actions are only logged; the switch does not change any state.
            switch(motionEvent.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener.
            return false;
        }
    };

    /**
     * Sends a local broadcast with a fixed action name and the extra value "1"; only receivers
     * registered for this action in the same process get it.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder12");
        // The value is always the string "1", whichever result card was shown.
        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger12","1");
        // Delivered through LocalBroadcastManager, so the intent stays inside the app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);


    }

    /**
     * Stores the current value of the points field, not the step value of the runnable that calls
     * it, under the score key.
     */
    private void saveScore() {
        SharedPreferences prefs;
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti12", Context.MODE_PRIVATE);
        // commit writes synchronously, so each posted counter step waits for its write before the
        // next runnable runs.
        prefs.edit().putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri12", points).commit();

    }

    /**
     * Stores points as the previous rate, so the next result dialog starts its second bar from
     * this run's score.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        // The same key is read when a result card is built, which is why the read happens before
        // these posted writes run.
        prefs.edit().putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", points).commit();
        // Leaves the prefs field pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
    }

    /**
     * Persists savedColor under a fixed key; it must be called after savedColor has been set by a
     * dialog button.
     */
    private void saveColor(){
        SharedPreferences prefs;
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        // commit returns only after the write, so the broadcast that follows comes after the
        // stored color.
        prefs.edit().putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri12", savedColor).commit();
    }

    /**
     * Dismisses a result dialog that is still showing, so it does not outlive the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resultDialog is null until a result card has been shown, and it is cleared after
        // dismissal, so a second call does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
