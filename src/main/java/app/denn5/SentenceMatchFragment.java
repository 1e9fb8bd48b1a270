/*
 * Runs a five-pair matching game on two columns of buttons: each pair gives one button per column,
 * the columns are shuffled apart, and the two buttons of a pair carry the same pair id as their
 * tag. The two click listeners share selectedLeftButton and selectedRightButton. The second tap of
 * a pair compares the tags, plays a circular reveal that tints both buttons, and updates the
 * correct or wrong count. A correct reveal's end slides the pair out, hides it and counts it, and
 * after the last pair it computes the total and the success rate and opens one of three result
 * dialogs, chosen by correct minus wrong. Each dialog counts two progress bars up from background
 * threads through handlers, saving the running score to preferences, and its buttons save a colour
 * string and send a local broadcast.
 */
package app.denn5;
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
 * Matching screen for five German sentence pairs. Each pair's left text sits in the left column
 * and its right text in the right column, and the two columns are shuffled separately. A tap on
 * each side judges one match. When every pair is matched, a result dialog shows the counts and the
 * success rate and stores them.
 */
public class SentenceMatchFragment extends Fragment {


    /**
     * The two columns that hold the pair buttons. Both are found on the activity in
     * onActivityCreated, and every button the game creates is added to one of them.
     */
    private LinearLayout leftButtonsLayout;
    private LinearLayout rightButtonsLayout;
    /**
     * All five pairs in declared order. Its size is the number of correct matches needed before a
     * result dialog can open.
     */
    private List allPairs;
    /**
     * Pairs not yet turned into buttons. Each pool is shuffled on its own and loses its head
     * whenever a button is built from it, so its size is the number of pairs still to deal on that
     * side.
     */
    private List leftPool;
    private List rightPool;

    /**
     * Coordinates of the latest touch on any pair button, relative to that button. touchListener
     * writes them and both reveal methods read them as the centre of their circles.
     */
    private int touchX;
    private int touchY;

    /**
     * The current choice on each side, or null when that side has none. Both are set only from a
     * judging tap until the wrong reveal's ends or the slide-out's end clear them.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * False from a judged tap until the animation it started has ended.
     */
    private boolean inputEnabled = true;

    /**
     * Pixel sizes read from the display once in onActivityCreated and reused for every button and
     * every slide distance, so a button dealt later gets the same size as the first five.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Correct matches whose slide-out has finished. It is compared with the size of allPairs to
     * decide when the game is over.
     */
    private int matchedPairs = 0;

    /**
     * These dialog views are looked up again each time a result dialog is built, so they always
     * refer to the dialog opened last.
     */
    private Button retryButton;
    private Button exitButton;

    /**
     * Each dialog assigns only its own title field. The other two keep whatever they held before.
     */
    public TextView resultHighTitle;
    public TextView resultMidTitle;
    public TextView resultLowTitle;

    /**
     * Row labels found by the same ids in all three dialog layouts, so each layout must contain
     * every one of these ids.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;

    /**
     * Value views beside the labels. As wired in each dialog, totalAttemptsView shows
     * totalAttempts, totalValueView shows correctCount and correctValueView shows wrongCount.
     */
    TextView totalAttemptsView;
    TextView totalValueView;
    TextView correctValueView;

    /**
     * Text beside each progress bar. Every posted step sets it to the same number as its bar,
     * followed by a percent sign.
     */
    TextView progressPercentText;
    TextView previousPercentText;

    /**
     * Bars that the count-up threads drive from the fields score and previousScore, one step per
     * whole percent.
     */
    ProgressBar totalProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Number format of the default locale, so the decimal separator in the shown counts follows
     * the device locale. Each dialog limits it to two fraction digits before formatting.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Card views of the result dialog. They are looked up again every time one of the three
     * dialogs is built.
     */
    CardView resultCard;
    CardView statsCardTop;
    CardView statsCardMiddle;
    CardView statsCardBottom;
    CardView statsCardExtra;
    CardView statsCardFooter;

    /**
     * These are Doubles so the success rate divides in floating point.
     */
    public Double correctCount = 0.00;
    public Double wrongCount = 0.00;
    /**
     * totalAttempts, scoreDifference and successPercent stay null until the last pair is matched.
     * The dialogs read them only after that.
     */
    public Double totalAttempts;
    public Double scoreDifference;
    public Double successPercent;
    /**
     * Last whole percent reached by the success-rate count-up. It starts at 0 and is the value
     * that saveScore and saveSuccessRate store.
     */
    int score = 0;
    /**
     * Last whole percent reached by the previous-rate count-up, starting at 0.
     */
    int previousScore = 0;
    /**
     * A Handler built with no arguments posts to the looper of the thread that created the
     * fragment. The count-up threads go through these two to change the dialog's views.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    /**
     * Points at the previous-rate preference file once a dialog has opened or saveSuccessRate has
     * run.
     */
    SharedPreferences prefs;

    /**
     * Colour string that the pressed dialog button picks from resources. saveColorChoice writes it
     * out.
     */
    String savedColor;
    /**
     * 0 picks the Default resources and 1 the Brown ones. Any other value leaves buttons, tints
     * and dialog colours at their layout or platform defaults.
     */
    int themeIndex;
    /**
     * The result dialog last built, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board. It loads the pairs, fills both pools, sizes the buttons from the display,
     * deals five buttons per column and starts their slide-in. It runs after onCreate, so
     * themeIndex is already set when the buttons are styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // With a retained instance, the fragment object and its fields survive when the activity
        // is recreated, and onCreate is not called again for it.
        setRetainInstance(true);

        // The columns are looked up on the activity, not on a fragment view, so the inflated
        // sentence_match_fragment layout must already be in the activity's window here.
        leftButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.sentence_left_buttons);
        rightButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.sentence_right_buttons);

        // The lists are raw and hold the pairs as Object, so every read casts back to
        // SentencePair.
        allPairs = new ArrayList<>();

        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // The pair ids run 0 to 4 in this order and become the button tags on both sides.
        allPairs.add(new SentencePair("Ich mache das Fenster auf. Es ist sehr warm.", "Ich mache das Fenster auf, denn es ist sehr warm.", 0));
        allPairs.add(new SentencePair("Wir gehen in die Disko. Wir möchten tanzen.", "Wir gehen in die Disko, denn wir möchten tanzen.", 1));
        allPairs.add(new SentencePair("Die Angestellten gehen spät nach Hause. Sie haben viel Arbeit im Büro.", "Die Angestellten gehen spät nach Hause, denn sie haben viel Arbeit im Büro.", 2));
        allPairs.add(new SentencePair("Julia mag Kunst. Sie kann gut malen.", "Julia mag Kunst, denn sie kann gut malen.", 3));
        allPairs.add(new SentencePair("Petra und Jens gehen nicht schlafen. Sie möchten den Film ansehen.", "Petra und Jens gehen nicht schlafen, denn sie möchten den Film ansehen.", 4));

        // Both pools hold the same pair objects. Only the tags link a left button to its right
        // partner once the pools are shuffled separately.
        for(Object pair : allPairs){
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes must be known before the two loops below, which apply them to every button.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The left column's order comes from this shuffle alone, because the loop then always
        // deals from the head of the pool.
        Collections.shuffle(leftPool);
        // Five buttons are taken from the head of each pool, so allPairs needs at least five
        // entries, or get(0) throws. With exactly five entries, both pools end up empty.
        for(int n = 0; n < 5; n++){

            Button leftButton = new Button(getContext());

            // Left buttons show the pair's left text. Only the tag set further down links this
            // button to its partner.
            leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            // No height is set on left buttons, so each one grows with its wrapped text, unlike
            // the right column.
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The fourth argument is the bottom margin and reuses R.integer.left, so the bottom
            // and left margins are equal. The right column and addPairButtons use the same
            // margins.
            params.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            leftButton.setLayoutParams(params);

            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 get a styled background. Any other value keeps the platform's
            // default button look.
            if(themeIndex == 0){

                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_blue));
                leftButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextDefault));

            } else if(themeIndex == 1){

                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_brown));
                leftButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextBrown));

            }

            // The tag is read before the head is removed below. Removing first would give this
            // button the next pair's id.
            leftButton.setTag(((SentencePair)leftPool.get(0)).getPairId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);
            leftButtonsLayout.addView(leftButton);
            // Removing the used head moves the next pair to index 0 for the next pass of the loop.
            leftPool.remove(0);
        }

        // The right pool is shuffled on its own, so a pair's two buttons usually land in different
        // rows.
        Collections.shuffle(rightPool);
        for(int n = 0; n < 5; n++){

            Button rightButton = new Button(getContext());

            // Right buttons show the pair's right text and carry the same id as their left
            // partner.
            rightButton.setText(((SentencePair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            rightButton.setLayoutParams(params2);

            // Right buttons get a fixed height, while left buttons wrap their text.
            rightButton.setHeight(buttonHeight);

            // Both columns use text size 13, but only left buttons get a centred gravity and
            // elegant text height.
            rightButton.setTextSize(13);

            if(themeIndex == 0){

                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_blue));
                rightButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextDefault));

            } else if(themeIndex == 1){

                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_brown));
                rightButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextBrown));

            }

            rightButton.setTag(((SentencePair)rightPool.get(0)).getPairId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightButtonsLayout.addView(rightButton);
            rightPool.remove(0);
        }

        // This starts only after both columns hold all their buttons, because the slide-in walks
        // the children by index.
        animateButtonsIn();

    }

    /**
     * Reads the theme before onActivityCreated builds the buttons that depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The theme index is read from stored preferences, and 0 is used when none is saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);


    }

    /**
     * Only inflates the board layout. The buttons are created later in onActivityCreated, once the
     * columns can be found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot false, the container only supplies layout parameters and the returned
        // view is not yet attached.
        View view = inflater.inflate(R.layout.sentence_match_fragment, container, false);

        return view;
    }

    /**
     * Only calls the parent. All view setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Returning false lets the click listener still fire. Touch events arrive before the click, so
     * the reveal uses this button's last touch point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Coordinates are stored for every action, moves included, so after ACTION_UP they hold
        // the point where the finger lifted.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // remembered as the centre of the reveal animation
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();

            // The switch only writes log lines. The coordinates above are stored whatever the
            // action is.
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
            return false;
        }
    };

    /**
     * A column is the screen width / 1.8. Example: 1080 px gives 600. The two columns together
     * take about 96% of the width (600 + 432 of 1080), and the rest is left for margins.
     */
    private int computeLeftButtonWidth() {

        // getSize fills the point with the display size in pixels. Only its width is used here.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The cast drops any fraction. Example: 720 px / 1.8 = 400.
        int leftButtonWidth = (int)(size.x / 1.8);
        return leftButtonWidth;

    }

    /**
     * Example: 1080 px / 2.5 = 432.
     */
    private int computeRightButtonWidth() {

        // Example: 720 px / 2.5 = 288, a smaller share than the left column gets.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int rightButtonWidth = (int)(size.x / 2.5);
        return rightButtonWidth;

    }

    /**
     * Example: 1920 px / 7.1 ≈ 270.4, stored as 270.
     */
    private int computeButtonHeight() {

        // Only the display height is used. Right buttons get this fixed height, and left buttons
        // do not.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonHeight = (int)(size.y / 7.1);
        return buttonHeight;

    }

    /**
     * Handles taps on the right column and shares the selection fields with
     * leftButtonClickListener. A pair is judged here when its left button was chosen first.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener(){
        public void onClick (View v){

            // Every tap is dropped while a reveal or slide-out runs, whether it would judge or
            // only choose.
            if(!inputEnabled){
                return;
            }

            // A left button is already chosen, so this tap judges the match. Otherwise the tap
            // only chooses or changes the right-hand choice.
            if(selectedLeftButton != null){

                selectedRightButton = (Button)v;
                // A match is decided only by the two tags, which both come from getPairId() of the
                // pair each button was built from. They are compared with ==, so the two tag
                // values must be the same object, not just equal.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()){
                    // Input is switched off before the reveal starts, so taps during the 400 ms
                    // reveal are ignored. Only the end of an animation switches it back on.
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    // This is counted right after the reveal starts, well before the animation end
                    // that may open the result dialog, so the final tally includes this match.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }

                // Kept up to date after every judged tap. It is computed again from the same
                // counts when the game ends. Example: 2 correct and 1 wrong gives 1.
                scoreDifference = correctCount - wrongCount;

            } else {

                // No left button is chosen yet, so this tap only records or changes the right-hand
                // choice.
                Button newSelectedRightButton = (Button)v;

                // Choosing a different right button gives the earlier one the ButtonColorPressed
                // tint, the same tint a button gets after a wrong match. The new one gets the
                // theme's selected tint.
                if(selectedRightButton != null) {

                    int colorChooser = 0;

                    if(themeIndex == 0){

                        colorChooser = R.color.ColorForPressedButtonBackgroundDefault;

                    } else if(themeIndex == 1){

                        colorChooser = R.color.ColorForPressedButtonBackgroundBrown;

                    }

                    else {

                        // For a theme other than 0 or 1 the tap does nothing and the selection
                        // stays as it was.
                        return;

                    }

                    // The earlier choice is retinted before the field moves to the new button. In
                    // the other order, both tints would land on the new button.
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ButtonColorPressed)));
                    newSelectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorChooser)));
                    // Returning here skips the first-choice code below, which would only set the
                    // same tint and field again.
                    selectedRightButton = (Button)v;
                    return;
                }

                // First right-hand choice, so no earlier button needs its tint changed.
                int colorChooser = 0;

                if(themeIndex == 0){

                    colorChooser = R.color.ColorForPressedButtonBackgroundDefault;

                } else if(themeIndex == 1){

                    colorChooser = R.color.ColorForPressedButtonBackgroundBrown;

                }

                else {

                    return;

                }

                // Tinting v and storing it is the whole selection. No other state changes until
                // the left column is tapped.
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorChooser)));
                selectedRightButton = (Button)v;

            }
        }
    };

    /**
     * Mirrors rightButtonClickListener for the left column. A pair is judged here when its right
     * button was chosen first.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        public void onClick (View v){

            if(!inputEnabled){
                return;
            }

            // A right button is already chosen, so this tap completes the pair and is judged at
            // once.
            if(selectedRightButton != null) {

                selectedLeftButton = (Button)v;
                // Same rule as in the right-hand listener: the tags decide the match and are
                // compared by reference.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()){
                    inputEnabled = false;
                    revealCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }

                // Example: 3 correct and 1 wrong gives 2.
                scoreDifference = correctCount - wrongCount;

            } else {

                // No right button is chosen yet, so this tap only records or changes the left-hand
                // choice.
                Button leftButton = (Button)v;

                // Choosing a different left button works the same way as on the right: the earlier
                // one gets ButtonColorPressed and the new one the theme's selected tint.
                if(selectedLeftButton != null) {

                    int colorChooser = 0;

                    if(themeIndex == 0){

                        colorChooser = R.color.ColorForPressedButtonBackgroundDefault;

                    } else if(themeIndex == 1){

                        colorChooser = R.color.ColorForPressedButtonBackgroundBrown;

                    }

                    else {

                        return;

                    }

                    // The earlier left choice is retinted before the field moves, in the same
                    // order as on the right side.
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ButtonColorPressed)));
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorChooser)));
                    selectedLeftButton = (Button)v;
                    return;
                }

                // First left-hand choice, so only the tapped button changes tint.
                int colorChooser = 0;

                if(themeIndex == 0){

                    colorChooser = R.color.ColorForPressedButtonBackgroundDefault;

                } else if(themeIndex == 1){

                    colorChooser = R.color.ColorForPressedButtonBackgroundBrown;

                }

                else {

                    return;

                }

                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(colorChooser)));
                selectedLeftButton = (Button)v;

            }

        }
    };

    /**
     * Plays the correct-match reveal on both buttons at once and tints them with the theme's
     * correct-answer colour as it starts. The left reveal's end hands over to
     * animateOutAndShowResults, and inputEnabled stays false until that slide-out has finished.
     */
    private void revealCorrectMatch(final Button left, final Button right){

        float x = (float)Math.hypot(left.getWidth(), left.getHeight());

        // The circle's centre is the last touch point in the touched button's own coordinates, and
        // it is used for both buttons. The end radius is the left button's diagonal, which covers
        // that button from any point inside it. Example: 600 x 180 gives ≈ 626.
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, x);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, x);

        // Both reveals last 400 ms, so the pair starts and finishes its reveal together.
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator){

                // The tint is set as the reveal starts, so the circle grows over a background that
                // is already coloured.
                int statementColorChooser = 0;

                if(themeIndex == 0){

                    statementColorChooser = R.color.ColorForCorrectAnswerDefault;

                } else if(themeIndex == 1){

                    statementColorChooser = R.color.ColorForCorrectAnswerBrown;

                } else {

                    // For a theme other than 0 or 1 the tint is skipped, but the animation still
                    // ends and the game continues.
                    return;

                }

                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(statementColorChooser)));

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left reveal's end moves the game on, so the slide-out runs once per
                // correct match. The right reveal only retints its button.
                animateOutAndShowResults();
            }
            @Override
            public void onAnimationCancel(Animator animator){

            }
            @Override
            public void onAnimationRepeat(Animator animator){

            }

        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator){

                int statementColorChooser = 0;

                if(themeIndex == 0){

                    statementColorChooser = R.color.ColorForCorrectAnswerDefault;

                } else if(themeIndex == 1){

                    statementColorChooser = R.color.ColorForCorrectAnswerBrown;

                } else {

                    return;

                }

                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(statementColorChooser)));

            }
            @Override
            public void onAnimationEnd(Animator animator) {

            }
            @Override
            public void onAnimationCancel(Animator animator){

            }
            @Override
            public void onAnimationRepeat(Animator animator){

            }

        });

        // Both reveals start in the same call, so both start listeners tint the pair straight
        // away.
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Plays the same reveal with the wrong-answer colours. At the end, both buttons stay on the
     * board with the ButtonColorPressed tint and can be chosen again.
     */
    private void revealWrongMatch(final Button left, final Button right){

        // Example: a 600 x 180 left button gives a radius of about 626, and that radius is used
        // for the right button too.
        float x = (float)Math.hypot(left.getWidth(), left.getHeight());

        Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, x);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, x);

        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator){

                int statementColorChooser = 0;

                if(themeIndex == 0){

                    statementColorChooser = R.color.ColorForWrongAnswerDefault;

                } else if(themeIndex == 1){

                    statementColorChooser = R.color.ColorForWrongAnswerBrown;

                } else {

                    return;

                }

                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(statementColorChooser)));

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // After a wrong match, each side resets its own selection and switches input back
                // on. The next tap therefore starts a fresh pair.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ButtonColorPressed)));
                selectedLeftButton = null;
                inputEnabled = true;

            }
            @Override
            public void onAnimationCancel(Animator animator){

            }
            @Override
            public void onAnimationRepeat(Animator animator){

            }

        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator){

                int statementColorChooser = 0;

                if(themeIndex == 0){

                    statementColorChooser = R.color.ColorForWrongAnswerDefault;

                } else if(themeIndex == 1){

                    statementColorChooser = R.color.ColorForWrongAnswerBrown;

                } else {

                    return;

                }

                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(statementColorChooser)));

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // The right side clears only its own field. Both reveals last 400 ms, so both
                // fields are null once both ends have run.
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ButtonColorPressed)));
                selectedRightButton = null;
                inputEnabled = true;

            }
            @Override
            public void onAnimationCancel(Animator animator){

            }
            @Override
            public void onAnimationRepeat(Animator animator){

            }

        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Slides every button from outside its column to its laid-out place. The left column comes in
     * from the left and the right column from the right.
     */
    private void animateButtonsIn(){
        // the five buttons slide in from the bottom one upwards, each a little slower
        for(int n = 0; n < leftButtonsLayout.getChildCount(); n++) {
            // 4 - n walks the children from last to first, so each column must hold exactly five
            // buttons. The durations run 400, 470, 540, 610 and 680 ms.
            Button left = (Button) leftButtonsLayout.getChildAt(4 - n);
            // Each button starts 1.5 column widths off to the side. Example: 600 px wide starts
            // 900 px to the left.
            ObjectAnimator leftAnim = ObjectAnimator.ofFloat(left, "translationX",
                    -leftButtonWidth * 1.5f, 0f);
            leftAnim.setDuration(400 + n * 70);
            leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnim.start();
        }

        // Example: a 432 px right column starts each button 648 px to the right of its place.
        for(int m = 0; m < rightButtonsLayout.getChildCount(); m++){
            // Same reversed walk as the left loop, so the right column must also hold exactly five
            // buttons here.
            Button right = (Button) rightButtonsLayout.getChildAt(4 - m);
            ObjectAnimator rightAnim = ObjectAnimator.ofFloat(right, "translationX",
                    rightButtonWidth * 1.5f, 0f);
            rightAnim.setDuration(400 + m * 70);
            rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnim.start();
        }
    }

    /**
     * Slides the matched pair off the board, then hides it and counts it. After that it either
     * deals another pair or, when every pair is matched, computes the final figures and opens one
     * result dialog.
     */
    private void animateOutAndShowResults(){
        // This reads the selection fields, so it must run while both still hold the matched
        // buttons. They are cleared only in this set's onAnimationEnd.
        ObjectAnimator leftOutAnim = ObjectAnimator.ofFloat(selectedLeftButton, "translationX",
                0f, -leftButtonWidth * 1.5f);
        // The right button leaves to the right. Example: a 432 px column moves it 648 px.
        ObjectAnimator rightOutAnim = ObjectAnimator.ofFloat(selectedRightButton, "translationX",
                0f, rightButtonWidth * 1.5f);
        // playTogether starts both slides at the same moment, so the pair leaves as one.
        AnimatorSet animOutSet = new AnimatorSet();
        animOutSet.playTogether(leftOutAnim, rightOutAnim);
        // A linear interpolator moves both buttons at a constant speed over the whole slide.
        animOutSet.setInterpolator(new LinearInterpolator());

        // The set's 300 ms duration replaces each child's own duration. Each button leaves by 1.5
        // times its column width, in the direction it came from.
        animOutSet.setDuration(300);
        // The three dialog builders live inside this listener and are called only from its
        // onAnimationEnd.
        animOutSet.addListener(new Animator.AnimatorListener() {

            // Builds and shows the dialog for a difference of 4 or more. All three builders follow
            // the same steps: look up the views, format the counts, colour by theme, start both
            // count-ups, then wire retry and exit.
            private void showHighResultDialog(){

                LayoutInflater li = LayoutInflater.from(getContext());
                // The root of result_dialog2 must be a CardView, or this cast throws.
                View promptsView = (CardView) li.inflate(R.layout.result_dialog2, null);

                // Every lookup goes through promptsView, the dialog's own content, not the
                // activity window.
                resultCard = (CardView) promptsView.findViewById(R.id.result_card);
                statsCardTop = (CardView) promptsView.findViewById(R.id.result_stats_card_top);
                statsCardMiddle = (CardView) promptsView.findViewById(R.id.result_stats_card_middle);
                statsCardBottom = (CardView) promptsView.findViewById(R.id.result_stats_card_bottom);
                statsCardExtra = (CardView) promptsView.findViewById(R.id.result_stats_card_extra);
                statsCardFooter = (CardView) promptsView.findViewById(R.id.result_stats_card_footer);

                retryButton = (Button) promptsView.findViewById(R.id.retry);
                exitButton = (Button) promptsView.findViewById(R.id.exit);

                // Only this layout is asked for result_high_title, so resultHighTitle is set only
                // when the high dialog opens.
                resultHighTitle = (TextView)promptsView.findViewById(R.id.result_high_title);

                totalLabel = (TextView) promptsView.findViewById(R.id.statement_title1);
                correctLabel = (TextView) promptsView.findViewById(R.id.statement_title2);
                wrongLabel = (TextView) promptsView.findViewById(R.id.statement_title3);
                successLabel = (TextView) promptsView.findViewById(R.id.statement_title4);
                previousSuccessLabel = (TextView) promptsView.findViewById(R.id.statement_title5);


                // Example: 5 correct and 2 wrong show 7, 5 and 2 in these three views.
                totalAttemptsView = (TextView) promptsView.findViewById(R.id.total);
                totalValueView = (TextView) promptsView.findViewById(R.id.correct);
                correctValueView = (TextView) promptsView.findViewById(R.id.wrong);

                progressPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText);
                previousPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText2);

                totalProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress);
                previousProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress2);

                // With at most two fraction digits, a whole count such as 5.0 shows as "5".
                numberFormat.setMaximumFractionDigits(2);

                // The dialog style supplies the rounded frame. The transparent window background
                // below leaves only the card visible.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornerDialogue);
                dialog.setContentView(promptsView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalInFormat = numberFormat.format(totalAttempts);
                String valueInFormat1 = numberFormat.format(correctCount);
                String valueInFormat2 = numberFormat.format(wrongCount);
                totalAttemptsView.setText(""+totalInFormat);
                totalValueView.setText(""+valueInFormat1);
                correctValueView.setText(""+valueInFormat2);

                // The label texts are set in code, so any text these ids carry in the layout is
                // replaced.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again so the dialog follows whatever theme is stored when the
                // game ends.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger",0);

                // Theme 0 uses the hint-text colour for the title and all labels, and theme 1
                // gives the title its own colour. Any other theme keeps the layout's colours and
                // background.
                if(themeIndex == 0){
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_default);
                    resultCard.setBackground(backgroundImage1);
                    resultHighTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                }
                else if(themeIndex == 1){
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_brown);
                    resultCard.setBackground(backgroundImage1);
                    resultHighTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                }

                // Counting runs on a new thread, so the loop does not hold up the caller. Every
                // view change and save goes through progressHandler.
                new Thread(new Runnable(){
                    public void run(){
                        // The count goes up from the field's current value and stops at the first
                        // whole number not below successPercent. So 71.43 ends at 72, and 100 ends
                        // at 100. Every step commits both preference files from the posted
                        // runnable.
                        while(score < successPercent){
                            score++;
                            final int shownScore = score;
                            // shownScore copies score at post time, so each posted step shows its
                            // own number even if the thread has counted further by the time it
                            // runs.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore + "%");
                                    // Both saves read the field score when the runnable runs, not
                                    // shownScore.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });

                            try {
                                // A zero sleep sets no pause, so steps are posted as fast as the
                                // loop turns.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                // This reads the rate saved by the previous game. It happens before the posted
                // steps above call saveSuccessRate and overwrite it with this game's score, as
                // long as progressHandler posts to the thread running this method.
                final int previousPercent = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", 0);

                // The previous rate is counted up the same way, on its own thread and handler, and
                // nothing is saved along the way.
                new Thread(new Runnable(){
                    public void run(){
                        // previousPercent is final, so this thread works from the value read
                        // before any save. Example: 72 stored last time counts from 1 to 72.
                        while(previousScore < previousPercent){
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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

                // The dialog cannot be dismissed by back or an outside tap, only by retry or exit.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        // The high dialog stores dialogBackgroundColorDefault. The mid and low
                        // dialogs store dialogBackgroundColorBrown.
                        savedColor = getResources().getString(R.string.dialogBackgroundColorDefault);
                        saveColorChoice();

                        // The broadcast is sent before the dialog is dismissed, for retry and exit
                        // alike.
                        broadcastAnswer();
                        dialog.dismiss();
                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        savedColor = getResources().getString(R.string.dialogBackgroundColorDefault);
                        saveColorChoice();

                        broadcastAnswer();
                        dialog.dismiss();
                        // Exit also finishes the hosting activity after the dialog is gone, while
                        // retry leaves the activity open.
                        getActivity().finish();
                    }

                });

            }

            // Builds the dialog for a difference of 2 or 3. It takes the same steps as the high
            // dialog but uses result_dialog and resultMidTitle.
            private void showMidResultDialog(){

                LayoutInflater li = LayoutInflater.from(getContext());
                // result_dialog also needs a CardView root and the same ids as the other two
                // layouts.
                View promptsView = (CardView) li.inflate(R.layout.result_dialog, null);

                resultCard = (CardView) promptsView.findViewById(R.id.result_card);
                statsCardTop = (CardView) promptsView.findViewById(R.id.result_stats_card_top);
                statsCardMiddle = (CardView) promptsView.findViewById(R.id.result_stats_card_middle);
                statsCardBottom = (CardView) promptsView.findViewById(R.id.result_stats_card_bottom);
                statsCardExtra = (CardView) promptsView.findViewById(R.id.result_stats_card_extra);
                statsCardFooter = (CardView) promptsView.findViewById(R.id.result_stats_card_footer);

                retryButton = (Button) promptsView.findViewById(R.id.retry);
                exitButton = (Button) promptsView.findViewById(R.id.exit);

                // Only this title is assigned in the mid dialog. resultHighTitle and
                // resultLowTitle are left as they were.
                resultMidTitle = (TextView)promptsView.findViewById(R.id.result_mid_title);

                totalLabel = (TextView) promptsView.findViewById(R.id.statement_title1);
                correctLabel = (TextView) promptsView.findViewById(R.id.statement_title2);
                wrongLabel = (TextView) promptsView.findViewById(R.id.statement_title3);
                successLabel = (TextView) promptsView.findViewById(R.id.statement_title4);
                previousSuccessLabel = (TextView) promptsView.findViewById(R.id.statement_title5);


                totalAttemptsView = (TextView) promptsView.findViewById(R.id.total);
                totalValueView = (TextView) promptsView.findViewById(R.id.correct);
                correctValueView = (TextView) promptsView.findViewById(R.id.wrong);

                progressPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText);
                previousPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText2);

                totalProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress);
                previousProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress2);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornerDialogue);
                dialog.setContentView(promptsView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalInFormat = numberFormat.format(totalAttempts);
                String valueInFormat1 = numberFormat.format(correctCount);
                String valueInFormat2 = numberFormat.format(wrongCount);
                totalAttemptsView.setText(""+totalInFormat);
                totalValueView.setText(""+valueInFormat1);
                correctValueView.setText(""+valueInFormat2);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger",0);

                if(themeIndex == 0){
                    // For both themes, the mid dialog uses the same card backgrounds as the high
                    // dialog.
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_default);
                    resultCard.setBackground(backgroundImage1);
                    resultMidTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                }
                else if(themeIndex == 1){
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_brown);
                    resultCard.setBackground(backgroundImage1);
                    resultMidTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                }

                // Same count-up as in the high dialog. It starts from the field score, which is 0
                // on a first game, and saves at every step.
                new Thread(new Runnable(){
                    public void run(){
                        while(score < successPercent){
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore + "%");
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
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int previousPercent = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", 0);

                // Counts the previous rate from previousScore up to the value just read.
                new Thread(new Runnable(){
                    public void run(){
                        while(previousScore < previousPercent){
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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

                retryButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        savedColor = getResources().getString(R.string.dialogBackgroundColorBrown);
                        saveColorChoice();

                        // Same order as in the high dialog: save the colour, broadcast, then
                        // dismiss.
                        broadcastAnswer();
                        dialog.dismiss();
                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        savedColor = getResources().getString(R.string.dialogBackgroundColorBrown);
                        saveColorChoice();

                        broadcastAnswer();
                        dialog.dismiss();
                        // As in the high dialog, only exit ends the activity.
                        getActivity().finish();
                    }

                });

            }

            // Builds the dialog for a difference below 2. It takes the same steps, but uses
            // result_dialog3 and resultLowTitle.
            private void showLowResultDialog(){

                LayoutInflater li = LayoutInflater.from(getContext());
                // result_dialog3 needs a CardView root as well, or the cast throws.
                View promptsView = (CardView) li.inflate(R.layout.result_dialog3, null);

                resultCard = (CardView) promptsView.findViewById(R.id.result_card);
                statsCardTop = (CardView) promptsView.findViewById(R.id.result_stats_card_top);
                statsCardMiddle = (CardView) promptsView.findViewById(R.id.result_stats_card_middle);
                statsCardBottom = (CardView) promptsView.findViewById(R.id.result_stats_card_bottom);
                statsCardExtra = (CardView) promptsView.findViewById(R.id.result_stats_card_extra);
                statsCardFooter = (CardView) promptsView.findViewById(R.id.result_stats_card_footer);

                retryButton = (Button) promptsView.findViewById(R.id.retry);
                exitButton = (Button) promptsView.findViewById(R.id.exit);

                resultLowTitle = (TextView)promptsView.findViewById(R.id.result_low_title);

                totalLabel = (TextView) promptsView.findViewById(R.id.statement_title1);
                correctLabel = (TextView) promptsView.findViewById(R.id.statement_title2);
                wrongLabel = (TextView) promptsView.findViewById(R.id.statement_title3);
                successLabel = (TextView) promptsView.findViewById(R.id.statement_title4);
                previousSuccessLabel = (TextView) promptsView.findViewById(R.id.statement_title5);


                totalAttemptsView = (TextView) promptsView.findViewById(R.id.total);
                totalValueView = (TextView) promptsView.findViewById(R.id.correct);
                correctValueView = (TextView) promptsView.findViewById(R.id.wrong);

                progressPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText);
                previousPercentText = (TextView) promptsView.findViewById(R.id.progressPercentText2);

                totalProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress);
                previousProgressBar = (ProgressBar) promptsView.findViewById(R.id.total_progress2);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.RoundedCornerDialogue);
                dialog.setContentView(promptsView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalInFormat = numberFormat.format(totalAttempts);
                String valueInFormat1 = numberFormat.format(correctCount);
                String valueInFormat2 = numberFormat.format(wrongCount);
                totalAttemptsView.setText(""+totalInFormat);
                totalValueView.setText(""+valueInFormat1);
                correctValueView.setText(""+valueInFormat2);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = themePrefs.getInt("temaDegistirDeger",0);

                if(themeIndex == 0){
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_default);
                    resultCard.setBackground(backgroundImage1);
                    resultLowTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintText)));
                }
                else if(themeIndex == 1){
                    // The low dialog also reuses the high dialog's background drawables.
                    Drawable backgroundImage1 = getActivity().getResources().getDrawable(R.drawable.result_high_background_brown);
                    resultCard.setBackground(backgroundImage1);
                    resultLowTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorForHintTextBrown)));
                }

                // Example: 5 correct and 4 wrong gives 5 / 9 * 100 ≈ 55.56, so the count stops at
                // 56.
                new Thread(new Runnable(){
                    public void run(){
                        while(score < successPercent){
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    totalProgressBar.setProgress(shownScore);
                                    progressPercentText.setText(shownScore + "%");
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
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int previousPercent = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", 0);

                new Thread(new Runnable(){
                    public void run(){
                        while(previousScore < previousPercent){
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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

                // Retry and exit here behave the same as in the mid dialog, including the Brown
                // colour string.
                retryButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        savedColor = getResources().getString(R.string.dialogBackgroundColorBrown);
                        saveColorChoice();

                        broadcastAnswer();
                        dialog.dismiss();
                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){

                        savedColor = getResources().getString(R.string.dialogBackgroundColorBrown);
                        saveColorChoice();

                        broadcastAnswer();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

            // Nothing happens at the start, so the matched buttons keep their correct tint while
            // they slide.
            @Override
            public void onAnimationStart(Animator animation){

            }

            // Runs once per correct match, 300 ms after the slide-out starts. By then the match is
            // already counted in correctCount.
            @Override
            public void onAnimationEnd(Animator animation){

                // GONE collapses the hidden buttons, so the rest of each column closes up.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input comes back only after the pair has slid out, so a tap on a leaving button
                // is never judged.
                inputEnabled = true;

                // Example: after the fifth correct slide-out, this reaches 5.
                matchedPairs = matchedPairs + 1;

                // With five pairs, onActivityCreated emptied both pools, so both sizes are 0 here
                // and the flow always goes on to the end check.
                int pairsLeft = leftPool.size();
                int pairsLeft2 = rightPool.size();

                // While either pool still holds pairs, the next pair is dealt instead of
                // finishing. If the pools are empty but not every pair is matched, nothing more
                // happens here.
                if(pairsLeft != 0 || pairsLeft2 != 0){
                    // The return keeps the end-of-game check from running while pairs are still
                    // being dealt.
                    addPairButtons();
                    return;
                }

                // matchedPairs counts correct matches only, one per slide-out.
                if(matchedPairs == allPairs.size()){
                    // At this point correctCount equals matchedPairs, which is 5, so the
                    // difference is 5 minus the wrong matches. At most one wrong match gives the
                    // high dialog, two or three give the mid dialog, and four or more give the low
                    // dialog.
                    scoreDifference = correctCount - wrongCount;
                    // Example: 5 correct and 1 wrong gives a total of 6 attempts.
                    totalAttempts = correctCount + wrongCount;
                    // The counts are Doubles, so this is a floating-point ratio and is not
                    // rounded. totalAttempts is at least 5 here, so it cannot divide by zero.
                    // Example: 5 correct and 2 wrong gives 5 / 7 * 100 ≈ 71.43.
                    successPercent = (correctCount / totalAttempts) * 100;

                    // the result dialog depends on correct minus wrong matches
                    if(scoreDifference >= 4){
                        // Example: 5 correct and 0 wrong gives 5, and 5 correct and 1 wrong gives
                        // 4. Both open the high dialog.
                        showHighResultDialog();
                    }

                    // The three ranges do not overlap and together cover every value, so exactly
                    // one result dialog opens.
                    if(scoreDifference >= 2 && scoreDifference < 4){
                        // Example: 5 correct and 2 wrong gives 3, which opens the mid dialog.
                        showMidResultDialog();
                    }

                    if(scoreDifference < 2){
                        // Example: 5 correct and 4 wrong gives 1, which opens the low dialog.
                        showLowResultDialog();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation){

            }

            @Override
            public void onAnimationRepeat(Animator animation){

            }
        });

        // The listener is attached before start, so this run's end callback fires on the set built
        // here.
        animOutSet.start();
    }

    /**
     * Deals one more pair: the head of each pool goes to the top of its column, slides in over 700
     * ms, and is then removed from its pool. Both pools must be non-empty.
     */
    private void addPairButtons(){
        {
            // The dealt button is built like the first five, except for a 100 px minimum height,
            // index 0 in the column and its own 700 ms slide.
            Button leftButton = new Button(getContext());

            leftButton.setText(((SentencePair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            // setMinHeight takes pixels, so this left button is at least 100 px tall, however
            // short its text.
            leftButton.setMinHeight(100);
            leftButton.setElegantTextHeight(true);
            leftButton.setTextSize(13);

            if(themeIndex == 0){

                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_blue));
                leftButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextDefault));

            } else if(themeIndex == 1){

                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_brown));
                leftButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextBrown));

            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            leftButton.setLayoutParams(params);

            leftButton.setGravity(Gravity.CENTER);

            // The tag is read before the head is removed below, so text and tag come from the same
            // pair.
            leftButton.setTag(((SentencePair)leftPool.get(0)).getPairId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Index 0 puts the new button at the top of the column.
            leftButtonsLayout.addView(leftButton, 0);
            ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftButton, "translationX",
                    -leftButtonWidth * 1.5f, 0f);
            leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnim.setDuration(700);
            leftAnim.start();
            // Removing last keeps every get(0) above pointing at the same pair.
            leftPool.remove(0);
        }

        {
            Button rightButton = new Button(getContext());

            rightButton.setText(((SentencePair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            // Fixed height as in the first deal, so new right buttons match the old ones in size.
            rightButton.setHeight(buttonHeight);

            if(themeIndex == 0){

                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_blue));
                rightButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextDefault));

            } else if(themeIndex == 1){

                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_effect_brown));
                rightButton.setTextColor(getResources().getColor(R.color.ColorForNormalTextBrown));

            }

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            rightButton.setLayoutParams(params2);

            rightButton.setTextSize(13);

            rightButton.setTag(((SentencePair)rightPool.get(0)).getPairId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            // Index 0 places it at the top of the right column, the same position as the new left
            // button.
            rightButtonsLayout.addView(rightButton, 0);
            ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightButton, "translationX",
                    rightButtonWidth * 1.5f, 0f);
            rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnim.setDuration(700);
            rightAnim.start();
            rightPool.remove(0);
        }
    }

    /**
     * Both retry and exit call this before dismissing, and the extra is always "1", whatever the
     * result.
     */
    private void broadcastAnswer() {
        // LocalBroadcastManager delivers the intent only to receivers registered with it inside
        // this app process.
        Intent intentForTabActivity = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder14");
        // The value is the string "1", not an int, so a receiver has to read it as a string extra.
        intentForTabActivity.putExtra("almancaA2_1Unite1EslestirmeTestiDeger14", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentForTabActivity);
    }

    /**
     * commit() writes synchronously. This runs once per counting step, so the last write holds the
     * final score.
     */
    private void saveScore(){

        // The field score is read when this runs on the handler's thread, so it may already be
        // ahead of the step that posted the call.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri14", score);
        editor.commit();

    }

    /**
     * This stores the current count under the previous-rate key, so the next game's dialog shows
     * this game's final percentage.
     */
    private void saveSuccessRate(){

        // Writes to the same file and key that each dialog reads as the previous rate, and leaves
        // the prefs field pointing at that file.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);

    }

    /**
     * Stores whatever colour string the pressed dialog button put in savedColor.
     */
    private void saveColorChoice(){

        // The colour has its own preference file, apart from the score and the rate.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri14", savedColor);
        editor.commit();

    }

    /**
     * Dismisses an open result dialog when the fragment's view goes away, so the dialog is not
     * left on a window that is being torn down. Clearing the field makes a second call do nothing.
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
