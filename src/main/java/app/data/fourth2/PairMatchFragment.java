/*
 * Runs a six-pair matching quiz in two button columns, then shows a scored result dialog and saves
 * the outcome. onCreate reads the theme mode. onActivityCreated shuffles a left pool and a right
 * pool separately and fills each column with five buttons, holding one pair back in each pool. A
 * tap in each column compares tags; a correct flash leads to a slide-out that adds the held-back
 * pair or, after six matches, opens one of three layouts chosen by correct minus wrong. Worker
 * threads post steps that fill the bars and save the rate, and the dialog buttons save a color
 * string and broadcast.
 */
package app.data.fourth2;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The click listeners and animator callbacks coordinate through the fields below rather than
 * through arguments. As a result, the selection, the input flag and the counters always describe
 * the single comparison in progress.
 */
public class PairMatchFragment extends Fragment {

    // question-answer pairs
    private List questions;
    // pairs not yet shown in each column
    private List leftPool;
    /**
     * Both pools hold the same six pair objects but are shuffled separately, so a pair's two
     * buttons usually sit in different rows. An entry is removed as soon as its button is built.
     * Once both pools are empty, no more buttons will be added.
     */
    private List rightPool;

    /**
     * Looked up through the activity's view tree. Buttons are added at runtime and, after a
     * correct match, hidden rather than removed.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * The current pick in each column. When both are set, a comparison is under way; the flash or
     * slide-out callbacks clear them.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * False from the moment two buttons are compared until the wrong flash or the correct
     * slide-out finishes, so taps made during an animation are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches whose slide-out has finished. The result appears only when this
     * reaches questions.size(), which is six here.
     */
    private int matchedCount = 0;

    /**
     * Pixel sizes computed once from the screen size. The widths also set how far buttons slide in
     * and out: 1.5 times the width of their column.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * The last percent reached by each bar's worker. Nothing in this class resets them, so a later
     * run of the bar loops starts from where the previous one stopped.
     */
    int progressCount = 0;
    int previousProgressCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * posted steps touch views, so that thread has to be the UI thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    /**
     * Touch point inside the last button touched, stored by touchListener and used as the center
     * of both circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * Doubles, so the success rate divides without integer truncation. The ++ in the listeners
     * unboxes, increments and boxes the value again.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Correct minus wrong, refreshed after every comparison. Its value at the end of the quiz
     * picks the result layout.
     */
    public Double scoreDifference;

    /**
     * Locale-aware formatter for the count texts. The result branches cap it at two fraction
     * digits, and whole values such as 8.0 print as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Labels and titles of whichever result layout was inflated last. Each branch fills only the
     * title field that belongs to its own layout.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    public TextView titleOne;
    public TextView titleTwo;
    public TextView titleThree;

    /**
     * Value views and bars of the result dialog, rebound in each branch and updated by the posted
     * progress steps.
     */
    TextView totalAttemptsView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;

    /**
     * The current bar fills toward successRate; the previous bar fills toward the rate stored by
     * an earlier run.
     */
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Set only when the quiz ends: totalAttempts is correct plus wrong, and successRate is correct
     * divided by that total, times 100.
     */
    public Double totalAttempts;
    public Double successRate;

    /**
     * Cards of the result layout. Only primaryCard is styled here, taking the theme's background
     * drawable.
     */
    CardView primaryCard;
    CardView secondaryCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;

    /**
     * Both buttons store the same color string and broadcast. Only the secondary one also finishes
     * the activity.
     */
    private Button dialogPrimaryButton;
    private Button dialogSecondaryButton;

    /**
     * Preferences handle for the previous-rate file, reassigned by the result branches and by
     * saveSuccessRate.
     */
    SharedPreferences prefs;
    /**
     * 0 selects the left_back style and the flashColor1, flashColor5 and customColorOne tints; 1
     * selects left_back2 and flashColor2, flashColor6 and customColorOne2. Any other value leaves
     * buttons with default styling, and a first tap on such a button selects nothing.
     */
    int themeMode;
    /**
     * Color string taken from a string resource when a result button is pressed, then written by
     * saveColor.
     */
    String savedColor;
    /**
     * Kept so that onDestroyView can dismiss the dialog; each result branch assigns it before
     * calling show.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round only once the activity exists, because the columns are looked up on the
     * activity and the screen size is read from its window manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, together with its counters and pools, when the hosting activity is
        // recreated.
        setRetainInstance(true);

        // get references to the layout columns
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        // prepare the questions, answers, and pools
        questions = new ArrayList();
        // The pools start empty and are filled from questions below, so each ends up holding all
        // six pairs.
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // question/answer text and match tag
        questions.add(new TaggedValue
                ("Welcher Mann kommt aus Japan?",
                        "Dieser Mann. / Dieser. / Der hier. / Der da.", 0));
        // Six pairs in total. This fixes the count that matchedCount must reach and the ranges the
        // score thresholds split.
        questions.add(new TaggedValue
                ("Welche Frau kommt aus Italien?",
                        "Diese Frau. / Diese. / Die hier. / Die da.", 1));
        questions.add(new TaggedValue
                ("Welches Kind ist intelligent?",
                        "Dieses Kind. / Dieses. / Das hier. / Das da.", 2));
        questions.add(new TaggedValue
                ("Welche Kinder kommen aus Russland?",
                        "Diese Kinder. / Diese. / Die hier. / Die da.", 3));
        questions.add(new TaggedValue
                ("Welcher Junge kann gut Klavier spielen?",
                        "Dieser Junge. / Dieser. / Der hier. / Der da.", 4));
        questions.add(new TaggedValue
                ("Welches Buch ist interessant?",
                        "Dieses Buch. / Dieses. / Das hier. / Das da.", 5));

        // Both pools receive the same objects, so a left button and a right button built from one
        // pair carry the same tag value.
        for (Object nextMatchQuestion : questions) {
            leftPool.add(nextMatchQuestion);
            rightPool.add(nextMatchQuestion);

        }
        // button sizes derived from the screen size
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // Shuffling before the loop means the five left buttons shown are a random five of the six
        // pairs. The one left in the pool is added later by addPairButtons.
        Collections.shuffle(leftPool);

        // Five buttons per column out of six pairs leaves exactly one pair in each pool. Because
        // the pools are shuffled separately, the pair held back on one side may already have its
        // other button showing, and it can only be matched after the first correct match adds the
        // rest.
        for (int i = 0; i < 5; i++) {

            // create a new button
            Button newButton = new Button(getContext());
            // Always reads index 0 and removes it at the end of the iteration, so the loop walks
            // the shuffled pool from the front.
            newButton.setText(((TaggedValue) leftPool.get(0)).getKey());
            newButton.setAllCaps(false);
            newButton.setWidth(leftButtonWidth);

            // setMargins takes pixels, so the integer resources are used as raw pixel values.
            ViewGroup.MarginLayoutParams imgParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imgParams.setMargins(
                    getResources().getInteger(R.integer.margin_left6),
                    getResources().getInteger(R.integer.margin_top6),
                    getResources().getInteger(R.integer.margin_right6),
                    getResources().getInteger(R.integer.margin_left6)
            );
            newButton.setLayoutParams(imgParams);
            // Only left buttons get elegant text height and centered gravity here; right buttons
            // get a fixed height instead.
            newButton.setElegantTextHeight(true);
            newButton.setTextSize(13);
            newButton.setGravity(Gravity.CENTER);

            // Styled from themeMode, which is already set because onCreate runs before
            // onActivityCreated.
            if (themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.left_back));
                newButton.setTextColor(getResources().getColor(R.color.contrast2_deneme));
            } else if (themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.left_back2));
                newButton.setTextColor(getResources().getColor(R.color.contrast3_deneme));
            }

            // give it the count value as a tag
            newButton.setTag(((TaggedValue) leftPool.get(0)).getCount());
            // listen for clicks
            newButton.setOnClickListener(leftClickListener);

            // touchListener only records coordinates and returns false, so the click listener
            // still fires afterwards.
            newButton.setOnTouchListener(touchListener);
            // add the button to the left column
            leftColumn.addView(newButton);
            // remove the pair from the pool
            leftPool.remove(0);
        }

        // The right pool gets its own shuffle, which keeps right-column order independent of the
        // left column.
        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; i++) {

            Button newButton = new Button(getContext());
            // Right buttons show getValue of the pair, while left buttons show getKey of the same
            // kind of object.
            newButton.setText(((TaggedValue) rightPool.get(0)).getValue());
            newButton.setAllCaps(false);
            newButton.setWidth(rightButtonWidth);

            ViewGroup.MarginLayoutParams imgParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imgParams.setMargins(
                    getResources().getInteger(R.integer.margin_left6),
                    getResources().getInteger(R.integer.margin_top6),
                    getResources().getInteger(R.integer.margin_right6),
                    getResources().getInteger(R.integer.margin_left6)
            );
            newButton.setLayoutParams(imgParams);

            // A fixed height, the screen height divided by 7.1. Left buttons in the first fill
            // size to their text instead.
            newButton.setHeight(buttonHeight);
            newButton.setTextSize(13);

            if (themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.left_back));
                newButton.setTextColor(getResources().getColor(R.color.contrast2_deneme));
            } else if (themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.left_back2));
                newButton.setTextColor(getResources().getColor(R.color.contrast3_deneme));
            }

            // give it the count value as a tag
            newButton.setTag(((TaggedValue) rightPool.get(0)).getCount());

            // Right buttons report to rightClickListener, which compares the tap against
            // selectedLeft.
            newButton.setOnClickListener(rightClickListener);

            newButton.setOnTouchListener(touchListener);

            // Appended, so after the loop the column holds five buttons in pool order.
            // animateButtonsIn relies on there being exactly five children.
            rightColumn.addView(newButton);

            // After the fifth removal, one pair remains in this pool.
            rightPool.remove(0);
        }
        // Called once both columns are full, so all ten buttons start sliding in from off-screen
        // together.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefsThemeColorModes = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read before the view exists so that every button built later can pick its style. Returns
        // 0 when nothing has been saved.
        themeMode = prefsThemeColorModes.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout must contain leftColumn and rightColumn, which onActivityCreated
        // finds through the activity.
        return inflater.inflate(R.layout.fragment_pair_match, container, false);
    }

    /**
     * Takes the pair at the front of each pool, adds it as a new top button in its column with a
     * 700 ms slide-in, and removes it from the pool. Called after a correct match while the pools
     * still hold entries; if a pool were empty, get(0) would throw IndexOutOfBoundsException.
     */
    private void addPairButtons() {

        Button newButton = new Button(getContext());
        newButton.setText(((TaggedValue) leftPool.get(0)).getKey());
        newButton.setAllCaps(false);
        newButton.setWidth(leftButtonWidth);
        // A 100-pixel minimum height here, where the right button below gets the fixed
        // buttonHeight.
        newButton.setMinHeight(100);
        newButton.setElegantTextHeight(true);
        newButton.setTextSize(13);

        if (themeMode == 0) {
            newButton.setBackground(getResources().getDrawable(R.drawable.left_back));
            newButton.setTextColor(getResources().getColor(R.color.contrast2_deneme));
        } else if (themeMode == 1) {
            newButton.setBackground(getResources().getDrawable(R.drawable.left_back2));
            newButton.setTextColor(getResources().getColor(R.color.contrast3_deneme));
        }

        ViewGroup.MarginLayoutParams imgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imgParams.setMargins(
                getResources().getInteger(R.integer.margin_left6),
                getResources().getInteger(R.integer.margin_top6),
                getResources().getInteger(R.integer.margin_right6),
                getResources().getInteger(R.integer.margin_left6)
        );
        newButton.setLayoutParams(imgParams);

        newButton.setGravity(Gravity.CENTER);

        // Tagged with the same getCount value that its partner in the right column carries.
        newButton.setTag((((TaggedValue) leftPool.get(0)).getCount()));
        newButton.setOnClickListener(leftClickListener);

        newButton.setOnTouchListener(touchListener);

        // Inserted at index 0, above the buttons still showing. Matched buttons stay in the column
        // as GONE children that take no space.
        leftColumn.addView(newButton, 0);

        // Starts 1.5 left-button widths to the left, off the column, and slides to its resting
        // place.
        ObjectAnimator slideInAnimator =
                ObjectAnimator.ofFloat(newButton, "translationX", -1.5f * leftButtonWidth, 0);
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator.setDuration(700);
        slideInAnimator.start();

        // The left pool held a single entry after the first fill, so this removal empties it.
        leftPool.remove(0);

        // Built like the right buttons of the first fill, with the right width and the fixed
        // height from the screen size.
        Button leftButton = new Button(getContext());
        leftButton.setText(((TaggedValue) rightPool.get(0)).getValue());
        leftButton.setAllCaps(false);
        leftButton.setWidth(rightButtonWidth);
        leftButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.left_back));
            leftButton.setTextColor(getResources().getColor(R.color.contrast2_deneme));
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.left_back2));
            leftButton.setTextColor(getResources().getColor(R.color.contrast3_deneme));
        }

        ViewGroup.MarginLayoutParams imgParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imgParams2.setMargins(
                getResources().getInteger(R.integer.margin_left6),
                getResources().getInteger(R.integer.margin_top6),
                getResources().getInteger(R.integer.margin_right6),
                getResources().getInteger(R.integer.margin_left6)
        );
        leftButton.setLayoutParams(imgParams2);

        leftButton.setTextSize(13);

        // Tagged from the right pool's front entry, the same kind of getCount value the left
        // buttons carry.
        leftButton.setTag((((TaggedValue) rightPool.get(0)).getCount()));
        leftButton.setOnClickListener(rightClickListener);

        leftButton.setOnTouchListener(touchListener);

        // Also inserted at the top, so the two new buttons enter the first visible row of their
        // columns together.
        rightColumn.addView(leftButton, 0);

        // Slides in from 1.5 right-button widths to the right, the mirror of the left side.
        ObjectAnimator slideInAnimator2 =
                ObjectAnimator.ofFloat(leftButton, "translationX", 1.5f * rightButtonWidth, 0);
        slideInAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator2.setDuration(700);
        slideInAnimator2.start();

        // Both pools are now empty, so every later slide-out goes to the end-of-quiz check instead
        // of adding buttons.
        rightPool.remove(0);
    }

    /**
     * Example: on a 1080 x 1920 display, (int)(1920 / 7.1) gives 270 pixels.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point xPoint = new Point();
        display.getSize(xPoint);
        return (int) (xPoint.y / 7.1);
    }

    /**
     * Example: a width of 1080 gives (int)(1080 / 1.8) = 600 pixels for left buttons.
     */
    private int getLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point xPoint = new Point();
        display.getSize(xPoint);
        return (int) (xPoint.x / 1.8);
    }

    /**
     * Example: 1080 / 2.5 gives 432 pixels, so the two columns together ask for about 1032 of the
     * 1080 pixels before margins.
     */
    private int getRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point xPoint = new Point();
        display.getSize(xPoint);
        return (int) (xPoint.x / 2.5);
    }

    /**
     * Slides every initial button in from off-screen at the same moment. Durations grow with i,
     * and the index runs 4 - i, so the bottom button is the fastest.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Assumes exactly five children. With five, i = 0..4 visits indexes 4..0, giving the
            // bottom button 400 ms and the top one 400 + 4 * 70 = 680 ms, so the buttons settle
            // from bottom to top.
            Button nextButton = (Button) leftColumn.getChildAt(4 - i);

            ObjectAnimator slideInAnimator =
                    ObjectAnimator.ofFloat(nextButton, "translationX", -1.5f * leftButtonWidth, 0);
            slideInAnimator.setDuration(400 + i * 70);
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInAnimator.start();
        }

        // The right column uses the same timing, so each row settles at the same moment on both
        // sides.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button nextButton = (Button) rightColumn.getChildAt(4 - i);

            ObjectAnimator slideInAnimator =
                    ObjectAnimator.ofFloat(nextButton, "translationX", 1.5f * rightButtonWidth, 0);
            slideInAnimator.setDuration(400 + i * 70);
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInAnimator.start();
        }
    }

    /**
     * Runs after a correct flash. It slides both selected buttons out to their own sides over 300
     * ms, then hides them, restores input and counts the match. It then adds the held-back pair
     * or, once all pairs are done, builds the result dialog.
     */
    private void slideOutSelectedAndShowResult() {

        // Moves from 0 to 1.5 left-button widths to the left, far enough to clear the button's own
        // width.
        ObjectAnimator slideOutLeftButton =
                ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -1.5f * leftButtonWidth);

        ObjectAnimator slideOutRightButton =
                ObjectAnimator.ofFloat(selectedRight, "translationX", 0, 1.5f * rightButtonWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideOutLeftButton, slideOutRightButton);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        // Every state change waits for onAnimationEnd, when both buttons are already off-screen.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than removal keeps the buttons in the column; later inserts at index
                // 0 still land above them.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Cleared before input comes back, so the next tap starts a fresh selection.
                selectedLeft = null;
                selectedRight = null;

                // Input returns only after both buttons are hidden, so a leaving button cannot be
                // tapped.
                inputEnabled = true;
                // Counted only after the slide-out, so matchedCount trails correctCount during an
                // animation but equals it whenever input is enabled.
                matchedCount++;

                // While the pools still hold their one leftover pair, this is the first correct
                // match of the round, and the else branch adds that pair. Once both pools are
                // empty, only the match count decides whether the quiz is over.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Until the sixth match, with the pools empty, nothing happens here and the
                    // quiz waits for the next tap.
                    if (matchedCount == questions.size()) {
                        // Each correct match hides its pair, so by now correctCount is 6 and the
                        // difference is 6 minus the wrong matches. Example: two wrong tries give
                        // 4, which selects the middle layout.
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 6 correct and 2 wrong give 6 / 8 * 100 = 75. 6 correct and 3
                        // wrong give 66.67, which the bar loop rounds up to 67.
                        successRate = (correctCount / totalAttempts) * 100;

                        // the result layout depends on correct minus wrong matches
                        if (scoreDifference >= 5.0) {
                            // Top layout, for a difference of at least 5, meaning at most one
                            // wrong match. The three branches share every step except the layout,
                            // the title view and the color resource.
                            final View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.assessment_layout, null);
                            primaryCard = view.findViewById(R.id.primaryCard);
                            secondaryCard = view.findViewById(R.id.secondaryCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            dialogPrimaryButton = view.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = view.findViewById(R.id.dialogSecondaryButton);
                            titleOne = view.findViewById(R.id.titleOne);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successLabel = view.findViewById(R.id.successLabel);
                            previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                            totalAttemptsView = view.findViewById(R.id.totalTriesView);
                            correctCountView = view.findViewById(R.id.correctCountView);
                            wrongCountView = view.findViewById(R.id.wrongCountView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well as in the local variable, so
                            // onDestroyView can dismiss whichever dialog is showing.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.StyleDialogAssessment);

                            dialog.setContentView(view);
                            // A transparent window background lets the card's own shape show
                            // instead of the dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Example: totalAttempts of 8.0 formats as 8.
                            String attempts = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correctText);
                            wrongCountView.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here, so a change made since onCreate
                            // affects the dialog but not the quiz buttons already built.
                            SharedPreferences prefsThemeColorModes = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsThemeColorModes.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper);
                                primaryCard.setBackground(drawable);
                                titleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper2);
                                primaryCard.setBackground(drawable);
                                titleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                            }

                            // Counts from progressCount up to the rate on a separate thread and
                            // posts each step, so the bar and percent text fill gradually. Views
                            // are touched only inside the posted runnables.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // progressCount is an int compared with the Double rate, so
                                    // the loop stops at the first whole number not below the rate.
                                    // From 0, a rate of 75 posts 1 to 75, and a rate of 66.67
                                    // posts 1 to 67.
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        // The posted step shows the value it reached, even if
                                        // the worker thread has already moved on.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownProgressCount);
                                                progressPercentView.setText(shownProgressCount + "%");
                                                // Both saves read the field progressCount, not
                                                // shownProgressCount, and the worker may have moved
                                                // past this step. The last posted step runs after
                                                // the final increment, so the stored values end at
                                                // the final count.
                                                savePoints();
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
                            // The same file and key that saveSuccessRate writes. The new rate
                            // reaches it only through the steps posted to progressHandler.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            // 0 when no earlier rate is stored. In that case the second loop never
                            // runs and the previous bar stays empty.
                            final int savedRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", 0);
                            // A second worker fills the previous-rate bar the same way but saves
                            // nothing.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < savedRate) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentView.setText(shownPreviousProgressCount + "%");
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

                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Primary button: stores this result's color string, sends the local
                            // broadcast and closes the dialog, leaving the activity open.
                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.savedColor9);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }

                            });

                            // Secondary button: the same steps, followed by finishing the host
                            // activity.
                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.savedColor9);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Middle layout, for a difference of 3 or 4, meaning two or three wrong
                        // matches. The ranges of the three ifs do not overlap, so only one branch
                        // runs.
                        if (scoreDifference >= 3.0 && scoreDifference < 5.0) {
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.assessment_layout2, null);
                            primaryCard = view.findViewById(R.id.primaryCard);
                            secondaryCard = view.findViewById(R.id.secondaryCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            dialogPrimaryButton = view.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = view.findViewById(R.id.dialogSecondaryButton);
                            titleTwo = view.findViewById(R.id.titleTwo);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successLabel = view.findViewById(R.id.successLabel);
                            previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                            totalAttemptsView = view.findViewById(R.id.totalTriesView);
                            correctCountView = view.findViewById(R.id.correctCountView);
                            wrongCountView = view.findViewById(R.id.wrongCountView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.StyleDialogAssessment);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String attempts = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correctText);
                            wrongCountView.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefsThemeColorModes = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsThemeColorModes.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper);
                                primaryCard.setBackground(drawable);
                                titleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper2);
                                primaryCard.setBackground(drawable);
                                titleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                            }

                            // Same bar loop as the top branch, with the same rounding up of a
                            // fractional rate.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownProgressCount);
                                                progressPercentView.setText(shownProgressCount + "%");
                                                savePoints();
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
                            // The previous rate comes from the same key the top branch reads.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            final int savedRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", 0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < savedRate) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentView.setText(shownPreviousProgressCount + "%");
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

                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This branch and the lowest one store savedColor10, while the
                                    // top branch stores savedColor9.
                                    savedColor = getResources().getString(R.string.savedColor10);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }

                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.savedColor10);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Lowest layout, for a difference below 3, meaning four or more wrong
                        // matches. Example: 6 correct and 4 wrong give 2 and a rate of 60.
                        if (scoreDifference < 3.0) {
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.assessment_layout3, null);
                            primaryCard = view.findViewById(R.id.primaryCard);
                            secondaryCard = view.findViewById(R.id.secondaryCard);
                            thirdCard = view.findViewById(R.id.thirdCard);
                            fourthCard = view.findViewById(R.id.fourthCard);
                            fifthCard = view.findViewById(R.id.fifthCard);
                            sixthCard = view.findViewById(R.id.sixthCard);
                            dialogPrimaryButton = view.findViewById(R.id.dialogPrimaryButton);
                            dialogSecondaryButton = view.findViewById(R.id.dialogSecondaryButton);
                            titleThree = view.findViewById(R.id.titleThree);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successLabel = view.findViewById(R.id.successLabel);
                            previousSuccessLabel = view.findViewById(R.id.previousSuccessLabel);
                            totalAttemptsView = view.findViewById(R.id.totalTriesView);
                            correctCountView = view.findViewById(R.id.correctCountView);
                            wrongCountView = view.findViewById(R.id.wrongCountView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.StyleDialogAssessment);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String attempts = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correctText);
                            wrongCountView.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefsThemeColorModes = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = prefsThemeColorModes.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper);
                                primaryCard.setBackground(drawable);
                                titleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.blackOne)));
                            } else if (themeMode == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bottom_clipper2);
                                primaryCard.setBackground(drawable);
                                titleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteOne)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteTwo)));
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (progressCount < successRate) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownProgressCount);
                                                progressPercentView.setText(shownProgressCount + "%");
                                                savePoints();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            final int savedRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2", 0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressCount < savedRate) {
                                        previousProgressCount++;
                                        final int shownPreviousProgressCount = previousProgressCount;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressCount);
                                                previousPercentView.setText(shownPreviousProgressCount + "%");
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

                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same color resource as the middle branch, so these two
                                    // outcomes store the same string.
                                    savedColor = getResources().getString(R.string.savedColor10);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }

                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.savedColor10);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Reached only on the first correct match, while each pool still holds its one
                    // pair.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * Tints both buttons with the wrong-match color while circular reveals spread from the touch
     * point. Each reveal then resets its button to lightOrangeColor and clears that side's
     * selection. Both reveals last 400 ms, and each one re-enables input when it ends.
     */
    private void flashWrongPairAnimated(final Button c1, final Button c2) {

        // both reveals use the first button's size
        float finalRadius = (float) Math.hypot(c1.getWidth(), c1.getHeight());
        // touchX and touchY come from the last view touched, the second button tapped, and are
        // applied as local coordinates in both buttons.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(c1, touchX, touchY, 0, finalRadius);

        Animator anim2 = ViewAnimationUtils.createCircularReveal(c2, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        // The tint is set at the start, so the reveal shows the wrong color spreading out. Themes
        // other than 0 and 1 get no tint.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    c1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor5)));
                } else if (themeMode == 1) {
                    c1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor6)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to lightOrangeColor rather than to the look the button was built with, so
                // a button tried wrongly keeps that tint afterwards.
                c1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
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
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    c2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor5)));
                } else if (themeMode == 1) {
                    c2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor6)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                c2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
                // Each listener clears its own side, so both selections are null once both reveals
                // have ended.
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

        // Both start together with equal durations, so the two selections clear at about the same
        // time.
        anim1.start();
        anim2.start();
    }

    /**
     * Tints both buttons with the correct color during a 400 ms reveal. Only the first reveal's
     * end hands over to slideOutSelectedAndShowResult, so the slide-out runs once per match.
     */
    private void flashCorrectPairAnimated(final Button c1, final Button c2) {

        // both reveals use the first button's size
        float finalRadius = (float) Math.hypot(c1.getWidth(), c1.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(c1, touchX, touchY, 0, finalRadius);

        Animator anim2 = ViewAnimationUtils.createCircularReveal(c2, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    c1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customColorOne)));
                } else if (themeMode == 1) {
                    c1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customColorOne2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // inputEnabled is still false here; the slide-out's end sets it back.
                slideOutSelectedAndShowResult();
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
                if (themeMode == 0) {
                    c2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customColorOne)));
                } else if (themeMode == 1) {
                    c2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customColorOne2)));
                }
            }

            // Left empty so that the slide-out is not started a second time.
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
     * Records where each button is touched, in that button's own coordinates, for the reveals, and
     * logs the down, move and up actions.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on every event, including moves, so the last event before the click supplies
            // the reveal center.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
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

            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs and reaches the click listeners.
            return false;
        }
    };

    /**
     * Handles taps in the right column. With a left button selected, it compares the pair;
     * otherwise it moves the right-column selection to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps while a flash or slide-out is running.
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // getTag returns Object, so == compares the two tag references. A match starts the
                // correct flash and anything else starts the wrong flash; both lock input first.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    flashCorrectPairAnimated(selectedLeft, selectedRight);
                    // The counts rise just after the animations start; the selections are cleared
                    // later by the callbacks.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    flashWrongPairAnimated(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Refreshed after every attempt, although only its value at the end of the quiz
                // picks the result layout.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No left button selected: tapping a second right button moves the highlight,
                // resetting the old button to lightOrangeColor and tinting the new one.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor1)));
                        selectedRight = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor2)));
                        selectedRight = (Button) v;
                        return;
                    }
                } else {
                    // With a theme value other than 0 or 1, the tap is dropped and nothing is
                    // selected.
                    return;
                }
                // First right tap of a comparison: the button is remembered and tinted with the
                // theme's selection color.
                selectedRight = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor1)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor2)));
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column, comparing the tap against selectedRight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            // A right button is already chosen, so this tap completes the pair and it is compared
            // at once.
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    flashCorrectPairAnimated(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    flashWrongPairAnimated(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                // Moves the left highlight when another left button is tapped before any right
                // one.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor1)));
                        selectedLeft = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightOrangeColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor2)));
                        selectedLeft = (Button) v;
                        return;
                    }
                } else {
                    // Unknown theme value: nothing is selected.
                    return;
                }
                selectedLeft = (Button) v;
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor1)));
                } else if (themeMode == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.flashColor2)));
                }
            }
        }
    };

    /**
     * Sends an in-process broadcast through LocalBroadcastManager, carrying the string "1" under
     * its extra key. Only receivers registered with that manager for this action receive it.
     */
    private void broadcastResultSignal() {
        Intent progressIntent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder2");
        String progressValue = "1";
        progressIntent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger2", progressValue);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(progressIntent);
    }

    /**
     * Writes the current progressCount as the point value. It is called from every posted progress
     * step, so it runs once per percent.
     */
    private void savePoints() {
        String prefsKey = "almancaA2_2Unite19EslestirmeTesti2";
        String prefsPointValue = "almancaA2_2Unite19EslestirmeTestiPuanDegeri2";
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit();
        // commit writes synchronously on whichever thread runs the posted step.
        editor.putInt(prefsPointValue, progressCount);
        editor.commit();
    }

    /**
     * Stores progressCount under the key the result branches read as the previous rate, so the
     * next completed quiz shows this rate in its previous bar.
     */
    private void saveSuccessRate() {
        String prefsKey = "almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2";
        String prefsPointValue = "almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani2";
        prefs = getActivity().getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefsPointValue, progressCount);
        editor.commit();
        // Leaves prefs pointing at the same file the result branches read the previous rate from.
        prefs = getActivity().getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
    }

    /**
     * Saves the color string picked by a dialog button. savedColor must be set just before, as
     * both button listeners do.
     */
    private void saveColor() {
        String prefsKey = "almancaA2_2Unite19EslestirmeTestiRenkKaydet2";
        String prefsPointValue = "almancaA2_2Unite19EslestirmeTestiRenkDegeri2";
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit();
        // commit, so the string is on disk before the broadcast that follows in the button
        // listeners.
        editor.putString(prefsPointValue, savedColor);
        editor.commit();
    }

    /**
     * Dismisses any open result dialog when the view goes away, so the dialog does not outlive
     * that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the quiz never reached its end, in which case there is nothing to dismiss.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
