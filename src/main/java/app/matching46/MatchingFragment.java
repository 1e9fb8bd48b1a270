/*
 * Runs a five-pair matching quiz: the pairs are shuffled separately into a left and a right column
 * of buttons, the player picks one button on each side, and two buttons whose tags carry the same
 * pair id count as a match. The click listeners keep the current left and right choice in shared
 * fields and block input while circular-reveal animations run. A match tints both buttons and
 * slides them out; a mismatch flashes them and clears the choice. After the last match the counts
 * pick one of three result dialogs, which animate two progress bars, store the score and previous
 * rate in SharedPreferences and, on either button, save a feedback string and send a local
 * broadcast.
 */
package app.matching46;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

/**
 * Lifecycle order matters: onCreate reads the theme index, onCreateView inflates the layout
 * holding both columns, and onActivityCreated finds the columns and builds the buttons with that
 * theme. Selection fields, counters and inputEnabled are shared by the click listeners and the
 * animator callbacks.
 */
public class MatchingFragment extends Fragment {

    /**
     * Looked up through the activity in onActivityCreated; matched buttons are later hidden with
     * GONE but stay children of the column.
     */
    private LinearLayout leftColumn;    // left column of buttons
    private LinearLayout rightColumn;    // right column of buttons

    /**
     * Holds five LinkItems with ids 0 to 4; its size is the number of matches that ends the quiz.
     */
    private List allPairs;            // all word pairs of the test
    /**
     * Consumed from index 0: every button built reads the first entry and then removes it, so the
     * five setup passes leave this pool empty.
     */
    private List leftPool;            // pairs not yet shown in the left column
    /**
     * Shuffled on its own, so the right column's row order does not follow the left column's.
     */
    private List rightPool;            // pairs not yet shown in the right column

    /**
     * Values 0 and 1 choose the button drawables, tint colours and dialog backgrounds; any other
     * value keeps default styling, and the click listeners then return without selecting anything.
     */
    int themeIndex;
    /**
     * Coordinates are relative to the touched button, as MotionEvent reports them, and become the
     * reveal centre on both buttons of the pair.
     */
    private int touchX;    // x at which the last touch event occured
    private int touchY;    // y at which the last touch event occured

    /**
     * Non-null while a left button waits for a right one; cleared by the mismatch animation's end
     * or after the matched pair has slid out.
     */
    private Button selectedLeft;    // button selected in left column
    /**
     * Set either when a right button is chosen first or when it completes a pair; the slide-out
     * reads it after the reveal, so it must stay set until then.
     */
    private Button selectedRight;    // button selected in right column

    private int leftButtonWidth;    // width of each left button, calculated on runtime
    private int rightButtonWidth;    // width of each right button, calculated on runtime
    private int buttonHeight;    // height of each button, calculated on runtime

    /**
     * Set to false as soon as a pair is evaluated and back to true in the animation end callbacks,
     * so a third click cannot replace selectedLeft or selectedRight while the animations still use
     * them.
     */
    private boolean inputEnabled = true;    // if false, no inputs are processed
    /**
     * Incremented once for each pair that has finished sliding out; the result appears only when
     * it equals allPairs.size().
     */
    private int matchedCount = 0;    // how many correct matches player made so far

    /**
     * Doubles so that the success-rate division is done in floating point; each evaluated pair
     * adds 1.0 to exactly one of the two counters.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Stays null until the last match, when the result is computed just before a dialog is chosen.
     */
    public Double totalAttempts;
    public Double successRate;
    /**
     * Correct minus wrong; recomputed after every evaluated pair and again before the result
     * dialog is chosen.
     */
    public Double scoreDifference;

    /**
     * Dialog views are reassigned from whichever result layout was inflated last.
     */
    CardView backgroundCard;
    CardView statCard1;
    CardView statCard2;
    CardView statCard3;
    CardView statCard4;
    CardView statCard5;

    private Button continueButton;
    private Button exitButton;

    /**
     * Only the text view of the dialog actually shown is looked up; the other two keep their
     * earlier value.
     */
    public TextView highResultText;
    public TextView midResultText;
    public TextView lowResultText;

    /**
     * Filled one unit at a time by tasks that the counter threads post through the two handlers.
     */
    ProgressBar scoreProgressBar;
    ProgressBar successProgressBar;

    /**
     * Advanced one unit per step by the counter threads started in the result dialogs; each step
     * copies the value into a final local before posting so the task shows that step's number.
     */
    int scoreCounter = 0;
    int successCounter = 0;

    /**
     * The no-argument constructor binds each handler to the Looper of the thread that creates this
     * fragment; posted progress updates run there, not on the counter threads.
     */
    private Handler scoreHandler = new Handler();
    private Handler successHandler = new Handler();
    /**
     * Uses the default locale; the dialogs cap it at two fraction digits, so a whole count such as
     * 7.0 is printed as 7.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    TextView totalAttemptsText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView scoreProgressText;
    TextView successProgressText;

    /**
     * Resource string saved by saveFeedbackText: the low and middle results store selectYellow,
     * the high result selectRed.
     */
    String feedbackText;

    /**
     * Points at the previous-rate preferences file once a dialog or saveSuccessRate has run.
     */
    SharedPreferences prefs;
    /**
     * Last result dialog created; kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: finds both columns, fills the pair lists, sizes the buttons from the
     * display, creates five buttons per column from separately shuffled pools and slides them in.
     * Depends on themeIndex already being read in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with all its fields, across activity re-creation.
        setRetainInstance(true);

        // The columns are found in the activity's whole view hierarchy, so these ids must be
        // unique there; the cast expects the context to be a FragmentActivity.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftbutton);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightbutton);

        // Declared as raw List fields, so every read from these lists needs a cast back to
        // LinkItem.
        allPairs = new ArrayList<LinkItem>();
        leftPool = new ArrayList<LinkItem>();
        rightPool = new ArrayList<LinkItem>();

        allPairs.add(new LinkItem("Wir sehen den Film an, wenn wir unsere Hausaufgaben fertig gemacht haben.", "Eğer ödevimizi bitirirsek filmi izleriz.", 0));
        allPairs.add(new LinkItem("Der Vater ist müde, wenn er viel gearbeitet hat.", "Eğer Baba çok çalıştıysa yorgundur.", 1));
        allPairs.add(new LinkItem("Die Mädchen gehen spazieren, wenn sie am Wochenende frei haben.", "Eğer kızların hafta sonu boşsa yürüyüşe çıkarlar.", 2));
        allPairs.add(new LinkItem("Ernst ist glücklich, wenn er an seine Freundin denkt.", "Ernst kız arkadaşını düşündüğünde mutlu oluyor.", 3));
        allPairs.add(new LinkItem("Eure Mutter freut sich, wenn ihr im Haushalt helft.", "Eğer ev işlerine yardım ederseniz anneniz mutlu olur.", 4));

        // Both pools receive every pair, so each pair id appears exactly once on each side.
        for (Object pElement : allPairs) {
            leftPool.add(pElement);
            rightPool.add(pElement);
        }

        // Computed once from the display and reused for every button width and every slide
        // distance.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // Shuffling before the loop gives a random top-to-bottom order; the loop runs five times,
        // which must not exceed the pool size or get(0) fails on an empty list.
        Collections.shuffle(leftPool);
        // create 5 buttons
        for (int i = 0; i < 5; i++) {
            // Text, tag and remove(0) all use the pool's first entry, so a button's text and its
            // tag always come from the same LinkItem.
            Button pButton = new Button(getContext());
            pButton.setText(((LinkItem) leftPool.get(0)).getLeftText());
            pButton.setAllCaps(false);
            pButton.setWidth(leftButtonWidth);
            pButton.setElegantTextHeight(true);

            // setMargins takes pixel values; here they are read from integer resources rather than
            // converted from dp.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            pButton.setLayoutParams(btnParams);
            pButton.setTextSize(13);
            pButton.setGravity(Gravity.CENTER);
            // Theme 0 and 1 each pick a background drawable and text colour; any other index
            // leaves the platform default button look.
            if (themeIndex == 0) {
                pButton.setBackground(getResources().getDrawable(R.drawable.btn_macarena));
                pButton.setTextColor(getResources().getColor(R.color.blue_750));
            } else if (themeIndex == 1) {
                pButton.setBackground(getResources().getDrawable(R.drawable.btn_turingic));
                pButton.setTextColor(getResources().getColor(R.color.deep_purple_A400));
            }

            // assign the pair id as tag
            pButton.setTag(((LinkItem) leftPool.get(0)).getId());

            // bind event handlers
            pButton.setOnClickListener(leftClickListener);
            // The touch listener returns false, so after it records the touch point the click
            // listener still receives the tap.
            pButton.setOnTouchListener(touchListener);

            leftColumn.addView(pButton);
            leftPool.remove(0);
        }

        // Shuffled independently of the left pool, so a pair's right text can sit on any row.
        Collections.shuffle(rightPool);
        // create 5 buttons
        for (int i = 0; i < 5; i++) {
            Button pButton = new Button(getContext());
            pButton.setText(((LinkItem) rightPool.get(0)).getRightText());
            pButton.setAllCaps(false);
            pButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
            pButton.setLayoutParams(btnParams);
            // Only right buttons get the fixed height from getButtonHeight; left buttons keep a
            // height that wraps their text.
            pButton.setHeight(buttonHeight);
            pButton.setTextSize(13);
            if (themeIndex == 0) {
                pButton.setBackground(getResources().getDrawable(R.drawable.btn_macarena));
                pButton.setTextColor(getResources().getColor(R.color.blue_750));
            } else if (themeIndex == 1) {
                pButton.setBackground(getResources().getDrawable(R.drawable.btn_turingic));
                pButton.setTextColor(getResources().getColor(R.color.deep_purple_A400));
            }

            // assign the pair id as tag
            pButton.setTag(((LinkItem) rightPool.get(0)).getId());

            // bind event handlers
            pButton.setOnClickListener(rightClickListener);
            pButton.setOnTouchListener(touchListener);

            // Added in order, so child 0 is the top row; animateButtonsIn addresses the rows from
            // index 4 down to 0.
            rightColumn.addView(pButton);
            rightPool.remove(0);
        }

        // slide the buttons in
        animateButtonsIn();
    }

    /**
     * Inflates the quiz layout without attaching it to the container; the framework attaches the
     * returned view before onActivityCreated looks up the columns.
     */
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        super.onCreateView(pInflater, pContainer, pSavedInstanceState);
        View v = pInflater.inflate(R.layout.fragment_matching_quiz, pContainer, false);

        return v;
    }

    /**
     * Reads the stored theme index, defaulting to 0, before any view exists, so the buttons built
     * in onActivityCreated already use it.
     */
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        SharedPreferences mySharedPreferencesForTheme = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = mySharedPreferencesForTheme.getInt("temaDegistirDeger", 0);

    }

    // helper function for getting width of each right button, as a fraction of screen width
    private int getRightButtonWidth() {
        // Uses the full display size, not the fragment's; e.g. a 1080 px wide display gives
        // (int)(1080 / 2.5) = 432 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return (int) (width / 2.5);
    }

    // helper function for getting width of each left button, as a fraction of screen width
    private int getLeftButtonWidth() {
        // e.g. a 1080 px wide display gives (int)(1080 / 1.8) = 600 px, wider than the 432 px
        // right button so the longer left-side sentences get more room.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return (int) (width / 1.8);
    }

    // helper function for getting height of each button, as a fraction of screen height
    private int getButtonHeight() {
        // e.g. a 1920 px tall display gives (int)(1920 / 7.1) = 270 px per right button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        return (int) (height / 7.1);
    }

    // event handler for column 1 buttons
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        // Either completes a pair when a right button is waiting, or makes v the left choice and
        // tints it with the theme's selection colour.
        public void onClick(View v) {
            // ignore user input while processing events
            if (!inputEnabled) return;

            // if a right button is already selected, evaluate the pair
            if (selectedRight != null) {
                // v becomes the left half of the pair and is compared with the waiting right
                // button; its selection tint is not set, since the reveal animation recolours it
                // straight away.
                selectedLeft = (Button) v;
                // check if the two buttons have same index
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // disable input while processing animation
                    inputEnabled = false;

                    // correct pair was found
                    animateWrongPair(selectedLeft, selectedRight);

                    // Counted when the tags match; this path tints both buttons, slides them out
                    // and raises matchedCount.
                    correctCount = correctCount + 1.00;

                } else {
                    // disable input while processing animation
                    inputEnabled = false;
                    // not a correct pair
                    animateCorrectPair(selectedLeft, selectedRight);

                    // Counted on a tag mismatch; both buttons flash, return to white and lose
                    // their selection, so the player must choose both again.
                    wrongCount = wrongCount + 1.00;
                }

                // e.g. 3 matches and 1 mismatch so far give 2.0; only the value after the last
                // match decides the dialog.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No right button is waiting. In theme 0 or 1, a second left click moves the
                // choice: the old button turns white and v takes the selection tint. With no
                // earlier left choice, control falls through to the common lines below; any other
                // theme returns without selecting.
                if (themeIndex == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_300)));

                        selectedLeft = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_A200)));

                        selectedLeft = (Button) v;
                        return;
                    }
                } else {
                    return;
                }

                // First left choice; only themes 0 and 1 get here, so the ternary's second colour
                // stands for theme 1.
                selectedLeft = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeIndex == 0 ? R.color.green_300 : R.color.red_A200)));

            }

        }
    };

    /**
     * Mirrors leftClickListener with the roles of selectedLeft and selectedRight swapped; both
     * listeners pass the left button first to the animation methods.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // ignore user input while processing events
            if (!inputEnabled) {
                return;
            }

            // if a left button is already selected, evaluate the pair
            if (selectedLeft != null) {

                // v becomes the right half of the pair and is compared with the waiting left
                // button.
                selectedRight = (Button) v;
                // check if the two buttons have same index
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // disable input while processing animation
                    inputEnabled = false;

                    // correct pair was found
                    animateWrongPair(selectedLeft, selectedRight);

                    // Same bookkeeping as a match started from the left column: tint, slide out,
                    // then matchedCount rises.
                    correctCount = correctCount + 1.00;

                } else {
                    // disable input while processing animation
                    inputEnabled = false;

                    // not a correct pair
                    animateCorrectPair(selectedLeft, selectedRight);

                    // Mismatch: both buttons flash and both selections are cleared when their
                    // reveals end.
                    wrongCount = wrongCount + 1.00;

                }

                scoreDifference = correctCount - wrongCount;
            } else {
                // No left button is waiting: a repeat right click in theme 0 or 1 moves the choice
                // to v, otherwise control falls through to select v; other themes return.
                if (themeIndex == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_300)));

                        selectedRight = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_A200)));

                        selectedRight = (Button) v;
                        return;
                    }
                } else {
                    return;
                }

                // First right choice; the colour matches the one the left listener uses for the
                // same theme.
                selectedRight = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeIndex == 0 ? R.color.green_300 : R.color.red_A200)));

            }

        }
    };

    // track where touches are occuring, used for animating reveal effects
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Records the touch point on every event, even those that reach the default branch, and
        // logs down, move and up; returning false in every case leaves the event to the button so
        // clicks still fire.
        public boolean onTouch(View v, MotionEvent e) {
            touchX = (int) e.getX();
            touchY = (int) e.getY();

            String message;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;

                default:
                    return false;
            }

            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Slides each column in from beyond its own side; durations grow by 70 ms per row from the
     * bottom up, so the bottom button takes 400 ms and the top one 400 + 4 × 70 = 680 ms. Expects
     * five children per column because rows are addressed as 4 - i.
     */
    private void animateButtonsIn() {
        // get a delay for the animations, so buttons slide in one by one
        int delay = 70;

        // animate left column
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            // Starts 1.5 widths to the left of its resting place, e.g. -900 px for a 600 px
            // button, so the button begins outside its column.
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth * 1.5f, 0f);
            animator.setDuration(i * delay + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // animate right column
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            // Positive offset, so right buttons come in from the right side.
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(i * delay + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    // animate effect for a wrong pair, then reset both buttons
    private void animateCorrectPair(final Button btnLeft, final Button btnRight) {

        // final radius for the animation, taken from the left button and used for both buttons
        float finalRadiusForLeftButton = (float) Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());

        // create effect for left button
        Animator animForLeftButton = ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadiusForLeftButton);
        // The reveal grows from radius 0 to the left button's diagonal, which covers the whole
        // button from any starting point inside it; e.g. a 600 × 270 button gives hypot = about
        // 658 px.
        animForLeftButton.setDuration(400);

        // create effect for right button
        Animator animForRightButton = ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadiusForLeftButton);
        // Uses the same touch point, recorded on whichever button was tapped last, so on the other
        // button the circle grows from the same local position.
        animForRightButton.setDuration(400);

        // assign animation listeners
        animForLeftButton.addListener(new Animator.AnimatorListener() {

            // When the reveal begins the left button turns red in theme 0 or pink in theme 1,
            // replacing its selection tint.
            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_700)));
                } else if (themeIndex == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_A400)));
                }

            }

            public void onAnimationRepeat(Animator arg0) {
            }

            // Resets the tint and frees the left choice; input is re-enabled here and again by the
            // right listener, so clicks resume as soon as the first of the two reveals ends.
            public void onAnimationEnd(Animator arg0) {
                btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                // clear selected buttons
                selectedLeft = null;

                // re-enable input
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator arg0) {
            }
        });

        // assign animation listeners
        animForRightButton.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator arg0) {
                if (themeIndex == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_700)));
                } else if (themeIndex == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink_A400)));
                }
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            // Same reset for the right button; after both ends ran, neither side has a choice.
            public void onAnimationEnd(Animator arg0) {
                btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                // clear selected buttons
                selectedRight = null;

                // re-enable input
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator arg0) {
            }
        });

        // start animations
        animForLeftButton.start();
        // Both reveals last 400 ms and run side by side.
        animForRightButton.start();

    }

    // animate effect for a matched pair, then slide it out
    private void animateWrongPair(final Button btnLeft, final Button btnRight) {

        // final radius for the animation, taken from the left button and used for both buttons
        float finalRadiusForLeftButton = (float) Math.hypot(btnLeft.getWidth(), btnLeft.getHeight());

        // create effect for left button
        Animator animForLeftButton = ViewAnimationUtils.createCircularReveal(btnLeft, touchX, touchY, 0, finalRadiusForLeftButton);
        animForLeftButton.setDuration(400);

        // create effect for right button
        Animator animForRightButton = ViewAnimationUtils.createCircularReveal(btnRight, touchX, touchY, 0, finalRadiusForLeftButton);
        animForRightButton.setDuration(400);

        // assign animation listeners
        animForLeftButton.addListener(new Animator.AnimatorListener() {

            // Theme 0 tints the matched button green, theme 1 cyan, for the duration of the reveal
            // and the slide-out.
            public void onAnimationStart(Animator arg0) {

                if (themeIndex == 0) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_700)));
                } else if (themeIndex == 1) {
                    btnLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyan_A700)));
                }

            }

            public void onAnimationRepeat(Animator arg0) {
            }

            // Only the left reveal's end starts the slide-out; selections are not cleared here
            // because slideOutAfterWrong reads both buttons from them.
            public void onAnimationEnd(Animator arg0) {
                slideOutAfterWrong();
            }

            public void onAnimationCancel(Animator arg0) {
            }
        });

        animForRightButton.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator arg0) {

                if (themeIndex == 0) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_700)));
                } else if (themeIndex == 1) {
                    btnRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyan_A700)));
                }
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            // No work at the end of the right reveal; the left listener alone drives what follows.
            public void onAnimationEnd(Animator arg0) {
            }

            public void onAnimationCancel(Animator arg0) {
            }
        });

        // start animations
        animForLeftButton.start();
        animForRightButton.start();

    }

    // slide the matched pair out, then add the next pair or show the result
    private void slideOutAfterWrong() {

        // slide out animation on the two buttons
        ObjectAnimator animationForLeftButton = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        // Moves the two chosen buttons 1.5 widths outward in opposite directions, taking them from
        // selectedLeft and selectedRight, which stay unchanged because inputEnabled has been false
        // since the pair was evaluated.
        ObjectAnimator animationForRightButton = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animationForLeftButton, animationForRightButton); // so they both happen at the same time
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        // assign event handlers
        set.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator arg0) {
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationEnd(Animator arg0) {
                // GONE takes both buttons out of the layout so the remaining rows close up.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // clear selections
                selectedLeft = null;
                selectedRight = null;

                // re-enable input
                inputEnabled = true;

                // Raised once per matched pair, only after its slide-out has ended.
                matchedCount++;

                // when both pools are empty, show the result once every pair is matched
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // With five pairs, the setup loops already emptied both pools, so every match
                    // reaches this check: matches one to four return here and the fifth, where
                    // matchedCount equals 5, shows the result.
                    if (matchedCount != allPairs.size()) {
                        return;
                    }

                    // Worked example: 5 correct and 2 wrong give scoreDifference 3.0,
                    // totalAttempts 7.0 and successRate 5 / 7 × 100 ≈ 71.43.
                    scoreDifference = correctCount - wrongCount;
                    totalAttempts = correctCount + wrongCount;
                    successRate = (correctCount / totalAttempts) * 100;

                    // puan doya göre UyarıPenceresi gösterilecek
                    if (scoreDifference >= 4) {
                        // correctCount equals the 5 matches here, so 0 or 1 wrong attempts give a
                        // difference of 5 or 4 and this dialog.
                        showHighResultDialog();
                    }

                    if (scoreDifference >= 2 && scoreDifference < 4) {
                        // 2 or 3 wrong attempts give a difference of 3 or 2; the three conditions
                        // do not overlap, so exactly one dialog opens.
                        showMidResultDialog();
                    }

                    if (scoreDifference < 2) {
                        // 4 or more wrong attempts give a difference of 1 or less.
                        showLowResultDialog();
                    }

                    // Returns so that addNextPair does not run once the result has been shown.
                    return;
                }

                // add next random pair
                addNextPair();
            }

            // Inflates the dialog2 layout, binds its views into the shared fields, fills in the
            // counts and labels, styles it by theme, starts the two counter threads and shows a
            // dialog that only its buttons can close. Both buttons save selectYellow, broadcast
            // and dismiss; exit also finishes the activity.
            private void showLowResultDialog() {

                // Inflated without a parent, so layout_* attributes on the root card are not
                // turned into layout parameters.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog2, null);
                backgroundCard = cardView.findViewById(R.id.backgroundcard);

                statCard1 = cardView.findViewById(R.id.statcard1);
                statCard2 = cardView.findViewById(R.id.statcard2);
                statCard3 = cardView.findViewById(R.id.statcard3);
                statCard4 = cardView.findViewById(R.id.statcard4);
                statCard5 = cardView.findViewById(R.id.statcard5);

                continueButton = cardView.findViewById(R.id.continuebutton);
                exitButton = cardView.findViewById(R.id.exitbutton);
                lowResultText = cardView.findViewById(R.id.resultTxt3);

                totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsLabelTxt);
                correctLabel = cardView.findViewById(R.id.correctLabelTxt);
                wrongLabel = cardView.findViewById(R.id.wrongLabelTxt);
                successRateLabel = cardView.findViewById(R.id.successRateLabelTxt);
                previousSuccessLabel = cardView.findViewById(R.id.previousSuccessLabelTxt);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemtsTxt);
                correctCountText = cardView.findViewById(R.id.correctCountTxt);
                wrongCountText = cardView.findViewById(R.id.wrongCountTxt);
                scoreProgressText = cardView.findViewById(R.id.scoreProgressTxt);
                successProgressText = cardView.findViewById(R.id.successProgressTxt);

                scoreProgressBar = cardView.findViewById(R.id.scoreprogress);
                successProgressBar = cardView.findViewById(R.id.successprogress);

                // At most two fraction digits; the counts are whole numbers, so 7.0 prints as 7.
                numberFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so that onDestroyView can dismiss it later.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme2);
                dialog.setContentView(cardView);
                // A transparent window background leaves only the inflated card's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemts = numberFormat.format(totalAttempts);
                String correctCountTxt = numberFormat.format(correctCount);
                String wrongCountTxt = numberFormat.format(wrongCount);

                totalAttemptsText.setText(totalAttemts);
                correctCountText.setText(correctCountTxt);
                wrongCountText.setText(wrongCountTxt);

                // Labels are set in code, replacing whatever text the layout gives these views.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // theme
                SharedPreferences mySharedPreferencesForTheme = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
                themeIndex = mySharedPreferencesForTheme.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_materialdesign2);
                    backgroundCard.setBackground(backgroundDialog);
                    lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_turingic2);
                    backgroundCard.setBackground(backgroundDialog);
                    lowResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked2)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                }

                // Thread.sleep(0) between steps, so the counter tasks are queued almost back to
                // back.
                int secondsDelayForScore = 0;
                new Thread(new Runnable() {
                    public void run() {
                        // Compares the int counter with the Double rate; e.g. a rate of 71.43
                        // stops at 72, the first whole number not below it, and a rate of 100
                        // stops at 100.
                        while (scoreCounter < successRate) {
                            scoreCounter += 1;
                            final int shownScoreCounter = scoreCounter;
                            // Each posted task shows the value its own step reached.
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    // These save calls read the scoreCounter field when the task
                                    // runs, not shownScoreCounter, so they store whatever the
                                    // counter has reached by then.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForScore);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Same file and key that saveSuccessRate writes to; name and key are one string.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", Activity.MODE_PRIVATE);

                // saveSuccessRate overwrites this key with the new score, so the value read here
                // is the earlier run's rate as long as the read comes before those writes; 0 when
                // nothing was stored yet.
                final int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", 0);
                int secondsDelayForSuccess = 0;
                new Thread(new Runnable() {
                    public void run() {

                        // Counts up to the stored rate; with previousRate 0 the loop does not run
                        // and the bar keeps its initial progress.
                        while (successCounter < previousRate) {
                            successCounter += 1;
                            final int shownSuccessCounter = successCounter;
                            successHandler.post(new Runnable() { // post(Runnable r): Causes the Runnable r to be added to the message queue.
                                public void run() {
                                    successProgressBar.setProgress(shownSuccessCounter);
                                    successProgressText.setText(shownSuccessCounter + "%");
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForSuccess);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Back presses and touches outside cannot close it; only the two buttons dismiss
                // it.
                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The low result stores selectYellow, the same string as the middle
                        // result.
                        feedbackText = getResources().getString(R.string.selectYellow);
                        saveFeedbackText();

                        // The broadcast stays inside the app's process; it reaches receivers
                        // registered with LocalBroadcastManager for the action built in
                        // sendResultBroadcast.
                        sendResultBroadcast();
                        dialog.dismiss();

                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        feedbackText = getResources().getString(R.string.selectYellow);
                        saveFeedbackText();

                        sendResultBroadcast();
                        dialog.dismiss();
                        // Finishes the host activity after dismissing, so the quiz screen closes
                        // instead of staying behind the dialog.
                        getActivity().finish();
                    }

                });

            }

            // Same steps as the low dialog, but with the dialog4 layout and resultTxt2 as its
            // result text; chosen for a difference of 2 or 3.
            private void showMidResultDialog() {

                // The layout ids looked up below must exist in dialog4 as in the other two result
                // layouts, or findViewById returns null and the setText calls fail.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog4, null);
                backgroundCard = cardView.findViewById(R.id.backgroundcard);

                statCard1 = cardView.findViewById(R.id.statcard1);
                statCard2 = cardView.findViewById(R.id.statcard2);
                statCard3 = cardView.findViewById(R.id.statcard3);
                statCard4 = cardView.findViewById(R.id.statcard4);
                statCard5 = cardView.findViewById(R.id.statcard5);

                continueButton = cardView.findViewById(R.id.continuebutton);
                exitButton = cardView.findViewById(R.id.exitbutton);
                // Only this result text view is styled in this dialog.
                midResultText = cardView.findViewById(R.id.resultTxt2);

                totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsLabelTxt);
                correctLabel = cardView.findViewById(R.id.correctLabelTxt);
                wrongLabel = cardView.findViewById(R.id.wrongLabelTxt);
                successRateLabel = cardView.findViewById(R.id.successRateLabelTxt);
                previousSuccessLabel = cardView.findViewById(R.id.previousSuccessLabelTxt);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemtsTxt);
                correctCountText = cardView.findViewById(R.id.correctCountTxt);
                wrongCountText = cardView.findViewById(R.id.wrongCountTxt);
                scoreProgressText = cardView.findViewById(R.id.scoreProgressTxt);
                successProgressText = cardView.findViewById(R.id.successProgressTxt);

                scoreProgressBar = cardView.findViewById(R.id.scoreprogress);
                successProgressBar = cardView.findViewById(R.id.successprogress);

                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme2);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemts = numberFormat.format(totalAttempts);
                String correctCountTxt = numberFormat.format(correctCount);
                String wrongCountTxt = numberFormat.format(wrongCount);

                totalAttemptsText.setText(totalAttemts);
                correctCountText.setText(correctCountTxt);
                wrongCountText.setText(wrongCountTxt);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // theme
                SharedPreferences mySharedPreferencesForTheme = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
                themeIndex = mySharedPreferencesForTheme.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_materialdesign2);
                    backgroundCard.setBackground(backgroundDialog);
                    midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_turingic2);
                    backgroundCard.setBackground(backgroundDialog);
                    midResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked2)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                }

                int secondsDelayForScore = 0;
                new Thread(new Runnable() {
                    public void run() {
                        // The counters are fields shared with the other dialogs' threads; since
                        // only one dialog opens per finished quiz, only one pair of counter
                        // threads runs.
                        while (scoreCounter < successRate) {
                            scoreCounter += 1;
                            final int shownScoreCounter = scoreCounter;
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForScore);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", Activity.MODE_PRIVATE);

                final int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", 0);
                int secondsDelayForSuccess = 0;
                new Thread(new Runnable() {
                    public void run() {

                        while (successCounter < previousRate) {
                            successCounter += 1;
                            final int shownSuccessCounter = successCounter;
                            successHandler.post(new Runnable() { // post(Runnable r): Causes the Runnable r to be added to the message queue.
                                public void run() {
                                    successProgressBar.setProgress(shownSuccessCounter);
                                    successProgressText.setText(shownSuccessCounter + "%");
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForSuccess);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The middle result also stores selectYellow.
                        feedbackText = getResources().getString(R.string.selectYellow);
                        saveFeedbackText();

                        sendResultBroadcast();
                        dialog.dismiss();

                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        feedbackText = getResources().getString(R.string.selectYellow);
                        saveFeedbackText();

                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

            // Same steps as the other two dialogs with the dialog3 layout and resultTxt1; chosen
            // for a difference of 4 or more, and the only dialog that stores selectRed.
            private void showHighResultDialog() {

                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog3, null);
                backgroundCard = cardView.findViewById(R.id.backgroundcard);

                statCard1 = cardView.findViewById(R.id.statcard1);
                statCard2 = cardView.findViewById(R.id.statcard2);
                statCard3 = cardView.findViewById(R.id.statcard3);
                statCard4 = cardView.findViewById(R.id.statcard4);
                statCard5 = cardView.findViewById(R.id.statcard5);

                continueButton = cardView.findViewById(R.id.continuebutton);
                exitButton = cardView.findViewById(R.id.exitbutton);
                // The high dialog styles this view in place of the other two result texts.
                highResultText = cardView.findViewById(R.id.resultTxt1);

                totalAttemptsLabel = cardView.findViewById(R.id.totalAttemptsLabelTxt);
                correctLabel = cardView.findViewById(R.id.correctLabelTxt);
                wrongLabel = cardView.findViewById(R.id.wrongLabelTxt);
                successRateLabel = cardView.findViewById(R.id.successRateLabelTxt);
                previousSuccessLabel = cardView.findViewById(R.id.previousSuccessLabelTxt);

                totalAttemptsText = cardView.findViewById(R.id.totalAttemtsTxt);
                correctCountText = cardView.findViewById(R.id.correctCountTxt);
                wrongCountText = cardView.findViewById(R.id.wrongCountTxt);
                scoreProgressText = cardView.findViewById(R.id.scoreProgressTxt);
                successProgressText = cardView.findViewById(R.id.successProgressTxt);

                scoreProgressBar = cardView.findViewById(R.id.scoreprogress);
                successProgressBar = cardView.findViewById(R.id.successprogress);

                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme2);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalAttemts = numberFormat.format(totalAttempts);
                String correctCountTxt = numberFormat.format(correctCount);
                String wrongCountTxt = numberFormat.format(wrongCount);

                totalAttemptsText.setText(totalAttemts);
                correctCountText.setText(correctCountTxt);
                wrongCountText.setText(wrongCountTxt);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // theme
                SharedPreferences mySharedPreferencesForTheme = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
                themeIndex = mySharedPreferencesForTheme.getInt("temaDegistirDeger", 0);
                if (themeIndex == 0) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_materialdesign2);
                    backgroundCard.setBackground(backgroundDialog);
                    highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                } else if (themeIndex == 1) {
                    Drawable backgroundDialog = getActivity().getResources().getDrawable(R.drawable.dialog_turingic2);
                    backgroundCard.setBackground(backgroundDialog);
                    highResultText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked2)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_smoked)));
                }

                int secondsDelayForScore = 0;
                new Thread(new Runnable() {
                    public void run() {
                        // e.g. with no wrong attempts successRate is 100.0, so the bar and text
                        // count up to 100%.
                        while (scoreCounter < successRate) {
                            scoreCounter += 1;
                            final int shownScoreCounter = scoreCounter;
                            scoreHandler.post(new Runnable() {
                                public void run() {
                                    scoreProgressBar.setProgress(shownScoreCounter);
                                    scoreProgressText.setText(shownScoreCounter + "%");
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForScore);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", Activity.MODE_PRIVATE);

                final int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", 0);
                int secondsDelayForSuccess = 0;
                new Thread(new Runnable() {
                    public void run() {

                        while (successCounter < previousRate) {
                            successCounter += 1;
                            final int shownSuccessCounter = successCounter;
                            successHandler.post(new Runnable() { // post(Runnable r): Causes the Runnable r to be added to the message queue.
                                public void run() {
                                    successProgressBar.setProgress(shownSuccessCounter);
                                    successProgressText.setText(shownSuccessCounter + "%");
                                }
                            });
                            try {
                                Thread.sleep(secondsDelayForSuccess);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // selectRed is stored only for the high result.
                        feedbackText = getResources().getString(R.string.selectRed);
                        saveFeedbackText();

                        sendResultBroadcast();
                        dialog.dismiss();

                    }

                });

                exitButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        feedbackText = getResources().getString(R.string.selectRed);
                        saveFeedbackText();

                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }

                });

            }

            public void onAnimationCancel(Animator arg0) {
            }
        });

        // start animation
        set.start();
    }

    /**
     * Builds one button per column from the heads of leftPool and rightPool, inserts both at the
     * top row, slides them in over 700 ms and removes the used entries. Both pools need at least
     * one entry when it is called, or get(0) fails.
     */
    private void addNextPair() {
        // create button in left column
        Button pButtonLeft = new Button(getContext());

        pButtonLeft.setText((((LinkItem) leftPool.get(0)).getLeftText()));
        pButtonLeft.setAllCaps(false);
        pButtonLeft.setWidth(leftButtonWidth);
        // This left button gets a minimum height of 100 px, which the setup loop does not set.
        pButtonLeft.setMinHeight(100);
        pButtonLeft.setElegantTextHeight(true);
        pButtonLeft.setTextSize(13);
        // theme
        if (themeIndex == 0) {
            pButtonLeft.setBackground(getResources().getDrawable(R.drawable.btn_macarena));
            pButtonLeft.setTextColor(getResources().getColor(R.color.blue_750));
        } else if (themeIndex == 1) {
            pButtonLeft.setBackground(getResources().getDrawable(R.drawable.btn_turingic));
            pButtonLeft.setTextColor(getResources().getColor(R.color.deep_purple_A400));
        }

        LinearLayout.LayoutParams btnLeftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLeftParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        pButtonLeft.setLayoutParams(btnLeftParams);
        pButtonLeft.setGravity(Gravity.CENTER);
        // Read before remove(0) below, so the tag belongs to the same LinkItem as the text.
        pButtonLeft.setTag(((LinkItem) leftPool.get(0)).getId());
        pButtonLeft.setOnClickListener(leftClickListener);
        pButtonLeft.setOnTouchListener(touchListener);

        // add to column
        leftColumn.addView(pButtonLeft, 0);

        // animate slidein
        ObjectAnimator animator = ObjectAnimator.ofFloat(pButtonLeft, "translationX", -leftButtonWidth * 1.5f, 0f);
        // Index 0 put the new button at the top of its column; its 700 ms slide is longer than the
        // 400 to 680 ms entry slides.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        // remove pair
        leftPool.remove(0);

        // create button in right column
        Button pButtonRight = new Button(getContext());

        // The right head is taken independently of the left one, so the two new buttons need not
        // form a pair.
        pButtonRight.setText((((LinkItem) rightPool.get(0)).getRightText()));
        pButtonRight.setAllCaps(false);
        pButtonRight.setWidth(rightButtonWidth);
        // Right buttons keep the fixed height used in setup, so new rows line up with the old
        // ones.
        pButtonRight.setHeight(buttonHeight);
        // theme
        if (themeIndex == 0) {
            pButtonRight.setBackground(getResources().getDrawable(R.drawable.btn_macarena));
            pButtonRight.setTextColor(getResources().getColor(R.color.blue_750));
        } else if (themeIndex == 1) {
            pButtonRight.setBackground(getResources().getDrawable(R.drawable.btn_turingic));
            pButtonRight.setTextColor(getResources().getColor(R.color.deep_purple_A400));
        }
        LinearLayout.LayoutParams btnRightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnRightParams.setMargins(getResources().getInteger(R.integer.margin_left), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_left));
        pButtonRight.setLayoutParams(btnRightParams);
        pButtonRight.setTextSize(13);
        pButtonRight.setTag(((LinkItem) rightPool.get(0)).getId());
        pButtonRight.setOnClickListener(rightClickListener);
        pButtonRight.setOnTouchListener(touchListener);

        // add to column
        rightColumn.addView(pButtonRight, 0);

        // animate slidein
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pButtonRight, "translationX", rightButtonWidth * 1.5f, 0f);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700);
        animator2.start();

        // remove pair
        rightPool.remove(0);

    }

    /**
     * Sends an in-process broadcast with this action string and one string extra of "1"; only
     * receivers registered with LocalBroadcastManager for that action get it.
     */
    private void sendResultBroadcast() {
        Intent i = new Intent("almancaA2_1Unite9EslestirmeTestiDegerGonder10");
        i.putExtra("almancaA2_1Unite9EslestirmeTestiDeger10", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores the current scoreCounter; commit() writes synchronously on the calling thread, and it
     * runs inside a handler task once per counter step.
     */
    private void saveScore() {
        SharedPreferences.Editor editorscore = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti10", Activity.MODE_PRIVATE).edit();
        editorscore.putInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri10", scoreCounter);
        editorscore.commit();
    }

    /**
     * Stores scoreCounter under the key the dialogs read as the previous rate, so the next
     * finished quiz shows this run's score as its previous rate; prefs is left pointing at this
     * file.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editorSuccessRate = prefs.edit();
        editorSuccessRate.putInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", scoreCounter);
        editorSuccessRate.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani10", Activity.MODE_PRIVATE);
    }

    /**
     * Saves the chosen feedback string under its own key, written synchronously with commit().
     */
    private void saveFeedbackText() {
        SharedPreferences.Editor editorfeedbacktext = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiRenkKaydet10", Activity.MODE_PRIVATE).edit();
        editorfeedbacktext.putString("almancaA2_1Unite9EslestirmeTestiRenkDegeri10", feedbackText);
        editorfeedbacktext.commit();
    }

    /**
     * Dismisses the last result dialog when the fragment's view is torn down and drops the
     * reference, so the dialog's window does not outlive the views it uses.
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
