/*
 * Runs a matching game over seven German question and answer sentence pairs, with question buttons
 * in a top row and answer buttons in a bottom row, five per row at a time; the other pairs wait in
 * queues and are fed in as matches clear. A click in one row selects and tints a button, and a
 * click in the other row then compares the two pair ids and plays a red or green circular reveal.
 * While that animation runs, interactionEnabled blocks further clicks. A correct match slides both
 * buttons out and either adds the next queued pair or, once all seven are matched, opens one of
 * three result dialogs chosen by correct minus wrong attempts. The dialog counts up the success
 * percentage and the stored previous rate on background threads that post to handlers, saves the
 * new rate to shared preferences, and its buttons store a color string and send a local broadcast.
 */
package app.vocab.matching;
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
 * Depends on lifecycle order: onCreate loads themeMode before onActivityCreated builds the
 * buttons, so every button created there and in addPairButtons is styled for the current theme.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * The two button containers, found through the host activity in onActivityCreated; every pair
     * button is added to or hidden inside one of these rows.
     */
    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;

    /**
     * Pixel sizes taken once from the display size; the widths also set how far buttons travel
     * when they slide in and out (1.5 times the width).
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * Raw lists holding WordPair objects. wordPairs keeps all seven pairs, and its size is the
     * number of matches that ends the game.
     */
    private List wordPairs;
    /**
     * Queues of pairs not yet shown in each row; the head is taken for each new button and then
     * removed, so both queues always shrink together.
     */
    private List topPendingPairs;
    private List bottomPendingPairs;

    /**
     * The current selection in each row. When one is set, a click in the other row completes an
     * attempt; when an attempt ends, the selection is cleared to null.
     */
    private Button selectedTopButton;
    private Button selectedBottomButton;

    private Button continueButton;
    private Button exitButton;

    /**
     * Set to false as soon as an attempt is judged and set back to true when its animation ends,
     * so a new selection can't start in the middle of a reveal or slide.
     */
    private boolean interactionEnabled = true;
    /**
     * Counts completed correct matches; it goes up only after the slide-out animation ends, not
     * when the click is judged.
     */
    private int matchCount = 0;
    /**
     * Last touch position relative to the touched button, written by touchListener and used as the
     * center of both circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * Kept as Double so that successPercent is a real division; for example, 7 correct and 2 wrong
     * gives 7.0 / 9.0 * 100 = 77.78 instead of an integer result.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Set only when the game finishes, right before the result dialog is built.
     */
    public Double totalAttempts;
    public Double successPercent;

    /**
     * Counters stepped by the dialog threads up to the new and previous percentages. Nothing in
     * this class resets them, so they start from 0 only on a fresh instance.
     */
    int scoreValue = 0, previousRateValue = 0;
    /**
     * 0 selects light drawables and colors and 1 selects night ones; any other value matches
     * neither branch, so buttons keep their default styling and a click without a selection in the
     * other row records nothing.
     */
    int themeMode;
    String savedColor;

    /**
     * Card views of the result dialog, looked up again each time a dialog is inflated; only
     * dialogCard1 gets a theme background.
     */
    CardView dialogCard1, dialogCard2, dialogCard3,
            dialogCard4, dialogCard5, dialogCard6;

    public Double netScore;

    /**
     * Handlers built with no-argument constructors during field initialization, so they use the
     * looper of the thread that creates the fragment; the dialog threads post their UI updates
     * through them.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    ProgressBar scoreProgressBar, previousProgressBar;
    TextView scorePercentView, previousPercentView, totalCountView,
            correctCountView, wrongCountView;
    public TextView perfectTitleView, goodTitleView, poorTitleView,
            attemptsLabelView, matchLabelView, mismatchLabelView,
            accuracyLabelView, previousAccuracyLabelView;

    /**
     * Shared formatter for the attempt counts; each dialog path sets its maximum to two fraction
     * digits before using it.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    SharedPreferences preferences;
    /**
     * Keeps the dialog that is showing so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;



    /**
     * Adds nothing to the base behavior; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the whole board: fills the pair list and both queues, computes sizes, creates five
     * shuffled buttons per row from the queue heads, and then starts their slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this instance when the activity is recreated, so fields such
        // as the counts survive, while this method runs again and rebuilds the lists and buttons.
        setRetainInstance(true);

        // The rows are read from the activity's view tree; by this callback the fragment's
        // inflated layout is attached, so ids from that layout can be found here.
        topButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.topButtonRow);
        bottomButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottomButtonRow);

        // Fresh lists on every call, so a rebuilt board never keeps pairs or queue entries from an
        // earlier build.
        wordPairs = new ArrayList<WordPair>();
        topPendingPairs = new ArrayList<WordPair>();
        bottomPendingPairs = new ArrayList<WordPair>();

        // Each pair's third argument is a distinct id from 0 to 6; the top and bottom buttons of
        // one pair carry that same id as their tag.
        wordPairs.add(new WordPair("Wohin gehst du? (der Raum)", "Ich gehe durch den Raum.", 0));
        wordPairs.add(new WordPair("Wohin gehst du? (der Supermarkt)", "Ich gehe durch den Supermarkt.", 1));
        wordPairs.add(new WordPair("Wohin gehst du? (der Tunnel)", "Ich gehe durch den Tunnel.", 2));
        wordPairs.add(new WordPair("Wohin gehst du? (das Restaurant)", "Ich gehe durch das Restaurant.", 3));
        wordPairs.add(new WordPair("Wohin gehst du? (der Park)", "Ich gehe durch den Park.", 4));
        wordPairs.add(new WordPair("Wohin gehst du? (der Wald)", "Ich gehe durch den Wald.", 5));
        wordPairs.add(new WordPair("Wohin gehst du? (die Disko)", "Ich gehe durch die Disko.", 6));

        // Both queues receive the same WordPair objects, so a top button and a bottom button built
        // from one pair get the same id.
        for (WordPair word : (List<WordPair>) wordPairs) {
            topPendingPairs.add(word);
            bottomPendingPairs.add(word);
        }

        // Must run before the button loops, which use these sizes for widths and heights.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        // The queues are shuffled separately, so the two rows show pairs in different orders and
        // may start with different subsets of the seven pairs.
        Collections.shuffle(topPendingPairs);

        // Takes the queue head five times and removes it after each button, so two of the seven
        // pairs stay queued for addPairButtons.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());

            button.setText(((WordPair) topPendingPairs.get(0)).getTopText());
            button.setAllCaps(false);
            button.setWidth(topButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left, top and right margins come from integer resources; the fourth, bottom,
            // argument reuses the left-margin resource.
            params.setMargins(getResources().getInteger(R.integer.matching_button_margin_left),
                    getResources().getInteger(R.integer.matching_button_margin_top),
                    getResources().getInteger(R.integer.matching_button_margin_right),
                    getResources().getInteger(R.integer.matching_button_margin_left));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Night mode swaps in a different background drawable and dark text; with any other
            // themeMode value the button keeps its default look.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_button_background));
                button.setTextColor(getResources().getColor(R.color.app_white_color));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_button_background_night));
                button.setTextColor(getResources().getColor(R.color.app_black_color));
            }

            // The pair id is the tag; equal tags mean a correct match
            button.setTag(((WordPair) topPendingPairs.get(0)).getId());
            // The click listener decides the pairing; the touch listener records the touch point
            // that the later reveal animation uses.
            button.setOnClickListener(topClickListener);
            button.setOnTouchListener(touchListener);
            topButtonRow.addView(button);
            topPendingPairs.remove(0);
        }

        // Shuffled independently of the top queue, so positions in one row give no hint about the
        // other row.
        Collections.shuffle(bottomPendingPairs);

        for (int j = 0; j < 5; j++) {
            Button button = new Button(getContext());

            button.setText(((WordPair) bottomPendingPairs.get(0)).getBottomText());
            button.setAllCaps(false);
            button.setWidth(bottomButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.matching_button_margin_left),
                    getResources().getInteger(R.integer.matching_button_margin_top),
                    getResources().getInteger(R.integer.matching_button_margin_right),
                    getResources().getInteger(R.integer.matching_button_margin_left));

            button.setLayoutParams(params);
            // Only bottom buttons get a fixed height from computeButtonHeight; top buttons wrap
            // their content.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_button_background));
                button.setTextColor(getResources().getColor(R.color.app_white_color));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.matching_button_background_night));
                button.setTextColor(getResources().getColor(R.color.app_black_color));
            }

            button.setTag(((WordPair) bottomPendingPairs.get(0)).getId());
            button.setOnClickListener(bottomClickListener);
            button.setOnTouchListener(touchListener);
            bottomButtonRow.addView(button);
            bottomPendingPairs.remove(0);
        }

        // Called only after both rows hold their five buttons, because animateButtonsIn reads
        // children by index 0 to 4.
        animateButtonsIn();
    }

    /**
     * Runs before onActivityCreated, so the theme value read here is already set when the buttons
     * are styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Returns the layout that holds the two button rows; passing false leaves attaching the view
     * to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_test, container, false);
    }

    /**
     * Handles a click on an answer button. It either completes an attempt against a selected
     * question button or records and highlights this button as the bottom selection.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Ignores clicks while a reveal or slide-out is still running for the last attempt.
            if (!interactionEnabled) {
                return;
            }

            // A question is already selected, so this click completes an attempt whether or not it
            // matches.
            if (selectedTopButton != null) {
                selectedBottomButton = (Button) view;
                // Tags are compared with ==, so the result depends on the objects that getId()
                // returns; matching ids here run from 0 to 6.
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    interactionEnabled = false;
                    animateCorrectMatch(selectedTopButton, selectedBottomButton);
                    correctCount++;
                } else {
                    interactionEnabled = false;
                    animateWrongMatch(selectedTopButton, selectedBottomButton);
                    wrongCount++;
                }
                // Running difference after each attempt; for example, 4 correct and 1 wrong gives
                // 3.0. The final value is calculated again when the game ends.
                netScore = correctCount - wrongCount;
            } else if (themeMode == 0) {
                if (selectedBottomButton == null) {
                    selectedBottomButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_white_color)));
                    return;
                } else {
                    // A different answer was already selected; its tint goes back to
                    // low_white_color before the new one is highlighted, so only one bottom button
                    // looks selected.
                    selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                    selectedBottomButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_white_color)));
                    return;
                }
            } else if (themeMode == 1) {
                if (selectedBottomButton == null) {
                    selectedBottomButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_black_color)));
                    return;
                } else {
                    selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                    selectedBottomButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_black_color)));
                    return;
                }
            }
        }
    };

    /**
     * Mirror of bottomClickListener for question buttons, so a pair can be chosen starting from
     * either row.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!interactionEnabled) {
                return;
            }

            // An answer is already selected, so this click judges the pair; the judging and
            // counting are the same as in the bottom listener.
            if (selectedBottomButton != null) {
                selectedTopButton = (Button) view;
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    interactionEnabled = false;
                    animateCorrectMatch(selectedTopButton, selectedBottomButton);
                    correctCount++;
                } else {
                    interactionEnabled = false;
                    animateWrongMatch(selectedTopButton, selectedBottomButton);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else if (themeMode == 0) {
                if (selectedTopButton == null) {
                    selectedTopButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_white_color)));
                    return;
                } else {
                    selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                    selectedTopButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_white_color)));
                    return;
                }
            } else if (themeMode == 1) {
                if (selectedTopButton == null) {
                    selectedTopButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_black_color)));
                    return;
                } else {
                    selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                    selectedTopButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.deep_black_color)));
                    return;
                }
            }
        }
    };

    /**
     * Screen height divided by 7.1 and truncated; for example, a 1920-pixel-tall display gives
     * 1920 / 7.1 = 270.4, so 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.y / 7.1);
    }

    /**
     * Screen width divided by 1.8 and truncated; for example, 1080 pixels gives 600, so a top
     * button spans most of the row.
     */
    private int computeTopButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5 and truncated; for example, 1080 pixels gives 432, narrower than
     * the top buttons.
     */
    private int computeBottomButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.x / 2.5);
    }

    /**
     * Slides every initial button in from off-screen, top row from the left and bottom row from
     * the right, with staggered durations.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topButtonRow.getChildCount(); i++) {
            // Index 4 - i assumes exactly five children; i = 0 picks the last child, so the first
            // child gets the longest animation.
            Button button = (Button) topButtonRow.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-topButtonWidth * 1.5f, 0f});
            // Durations run from 400 ms for the last child to 400 + 4 * 70 = 680 ms for the first,
            // so buttons arrive one after another.
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < bottomButtonRow.getChildCount(); i++) {
            Button button = (Button) bottomButtonRow.getChildAt(4 - i);
            // A positive start offset, 1.5 times the bottom width, puts each bottom button off the
            // right edge before it slides to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", new float[]{bottomButtonWidth * 1.5f, 0f});
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Records where a button was touched; the position feeds the reveal center in
     * animateCorrectMatch and animateWrongMatch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Coordinates are relative to the touched button; the touch that comes before the
            // completing click belongs to that click's button, and its point is then used for both
            // reveals.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    // Returning false for every action leaves the event unconsumed, so the normal
                    // click handling still runs and the listeners above still fire.
                    return false;
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    return false;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    return false;
                default:
                    return false;
            }
        }
    };

    /**
     * Adds the next queued pair, one button to each row at index 0, and slides both in. Both
     * queues must be non-empty; they shrink together, so the caller's check of both sizes covers
     * this.
     */
    private void addPairButtons() {
        Button button = new Button(getContext());

        button.setText(((WordPair) topPendingPairs.get(0)).getTopText());
        button.setAllCaps(false);
        button.setWidth(topButtonWidth);
        // Top buttons added here get a 100-pixel minimum height, which the five initial top
        // buttons do not get.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);

        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.matching_button_background));
            button.setTextColor(getResources().getColor(R.color.app_white_color));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.matching_button_background_night));
            button.setTextColor(getResources().getColor(R.color.app_black_color));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(getResources().getInteger(R.integer.matching_button_margin_left),
                getResources().getInteger(R.integer.matching_button_margin_top),
                getResources().getInteger(R.integer.matching_button_margin_right),
                getResources().getInteger(R.integer.matching_button_margin_left));

        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTag(((WordPair) topPendingPairs.get(0)).getId());
        button.setOnClickListener(topClickListener);
        button.setOnTouchListener(touchListener);
        // Inserting at index 0 places the new button at the start of its row, while hidden buttons
        // stay in the row as GONE children.
        topButtonRow.addView(button, 0);

        // Same left-side start offset as the initial top buttons, but a fixed 700 ms for a single
        // arriving button.
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-topButtonWidth * 1.5f, 0f});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The head is removed only after its text and tag have been read for the button.
        topPendingPairs.remove(0);

        // The bottom button takes its text and id from the bottom queue's head, which after the
        // separate shuffles may belong to a different pair than the new top button.
        Button bottomButton = new Button(getContext());

        bottomButton.setText(((WordPair) bottomPendingPairs.get(0)).getBottomText());
        bottomButton.setAllCaps(false);
        bottomButton.setWidth(bottomButtonWidth);
        bottomButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            bottomButton.setBackground(getResources().getDrawable(R.drawable.matching_button_background));
            bottomButton.setTextColor(getResources().getColor(R.color.app_white_color));
        } else if (themeMode == 1) {
            bottomButton.setBackground(getResources().getDrawable(R.drawable.matching_button_background_night));
            bottomButton.setTextColor(getResources().getColor(R.color.app_black_color));
        }

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bottomParams.setMargins(getResources().getInteger(R.integer.matching_button_margin_left),
                getResources().getInteger(R.integer.matching_button_margin_top),
                getResources().getInteger(R.integer.matching_button_margin_right),
                getResources().getInteger(R.integer.matching_button_margin_left));

        bottomButton.setLayoutParams(bottomParams);
        bottomButton.setTextSize(13);
        bottomButton.setTag(((WordPair) bottomPendingPairs.get(0)).getId());
        bottomButton.setOnClickListener(bottomClickListener);
        bottomButton.setOnTouchListener(touchListener);
        // Also inserted at index 0, at the start of the bottom row.
        bottomButtonRow.addView(bottomButton, 0);

        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomButton, "translationX", new float[]{bottomButtonWidth * 1.5f, 0f});

        bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomAnimator.setDuration(700);
        bottomAnimator.start();

        // After this removal both queues have lost one entry, so their sizes stay equal.
        bottomPendingPairs.remove(0);
    }

    /**
     * Runs after a correct reveal: slides both selected buttons out of their rows, then either
     * feeds the next pair or, when the queues are empty and all pairs are matched, builds the
     * result dialog.
     */
    private void slideOutSelectedButtons() {
        // The buttons leave the way they came in: the top one to the left and the bottom one to
        // the right, each by 1.5 times its row's button width.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(selectedTopButton, "translationX", new float[]{0f, -topButtonWidth * 1.5f});
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(selectedBottomButton, "translationX", new float[]{0f, bottomButtonWidth * 1.5f});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{topAnim, bottomAnim});
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        // All the follow-up work happens when the 300 ms slide ends, while interactionEnabled is
        // still false from the click.
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the rest of the row closes up, while
                // the views stay as children of their rows.
                selectedBottomButton.setVisibility(View.GONE);
                selectedTopButton.setVisibility(View.GONE);
                // Selections are cleared before interaction is enabled again, so the next click
                // starts a new selection instead of pairing with a hidden button.
                selectedTopButton = null;
                selectedBottomButton = null;
                interactionEnabled = true;
                // For example, the first two matches find two and then one pair queued and call
                // addPairButtons; from the third match on, the queues are empty.
                matchCount++;

                // Both queues empty means no pair is left to add; with matches three to six this
                // only hides the buttons, and the dialog appears at the seventh.
                if (bottomPendingPairs.size() == 0 && topPendingPairs.size() == 0) {

                    //region Finish Game

                    if (matchCount == wordPairs.size()) {

                        // Because correctCount is 7 here, netScore is 7 minus the wrong attempts:
                        // 0 or 1 wrong chooses the high dialog, 2 to 4 wrong the middle one, and 5
                        // or more the low one.
                        netScore = (correctCount - wrongCount);

                        totalAttempts = correctCount + wrongCount;
                        // For example, 7 correct and 1 wrong gives 7 / 8 * 100 = 87.5; with no
                        // wrong attempts it is exactly 100.
                        successPercent = (correctCount / totalAttempts) * 100;

                    //region Dialog Switcher

                        if (netScore >= 6) {

                            //region Dialog High Score

                            View dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.high_score_dialog_layout, null);

                            // Ids are looked up in the newly inflated high-score layout; the mid
                            // and low layouts repeat most of these ids, each with its own title
                            // view.
                            dialogCard1 = (CardView) dialogView.findViewById(R.id.cardView1);
                            dialogCard2 = (CardView) dialogView.findViewById(R.id.cardView2);
                            dialogCard3 = (CardView) dialogView.findViewById(R.id.cardView3);
                            dialogCard4 = (CardView) dialogView.findViewById(R.id.cardView4);
                            dialogCard5 = (CardView) dialogView.findViewById(R.id.cardView5);
                            dialogCard6 = (CardView) dialogView.findViewById(R.id.cardView6);

                            continueButton = (Button) dialogView.findViewById(R.id.continue_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);

                            perfectTitleView = (TextView) dialogView.findViewById(R.id.perfect_dialog_title);
                            attemptsLabelView = (TextView) dialogView.findViewById(R.id.total_count_title);
                            matchLabelView = (TextView) dialogView.findViewById(R.id.correct_count_title);
                            mismatchLabelView = (TextView) dialogView.findViewById(R.id.wrong_count_title);
                            accuracyLabelView = (TextView) dialogView.findViewById(R.id.score_percent_title);
                            previousAccuracyLabelView = (TextView) dialogView.findViewById(R.id.previous_percent_title);

                            totalCountView = (TextView) dialogView.findViewById(R.id.total_count_title_number);
                            correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_title_number);
                            wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_title_number);
                            scorePercentView = (TextView) dialogView.findViewById(R.id.score_percent);
                            previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent);

                            scoreProgressBar = (ProgressBar) dialogView.findViewById(R.id.score_percent_progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_percent_progress_bar);

                            // With at most two fraction digits the whole-number counts print
                            // without decimals; for example, 7.0 formats as "7".
                            percentFormat.setMaximumFractionDigits(2);

                            // The dialog is also stored in resultDialog so onDestroyView can
                            // dismiss it if the view goes away while it is showing.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);

                            dialog.setContentView(dialogView);
                            // A transparent window background lets only the inflated card layout
                            // be seen.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The values are formatted once here, before being put into the
                            // dialog's text views.
                            final String correctCountText = percentFormat.format(correctCount);
                            final String wrongCountText = percentFormat.format(wrongCount);
                            final String totalAttemptsText = percentFormat.format(totalAttempts);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            // Label texts are fixed here, not taken from resources, and all three
                            // dialog paths set the same five labels.
                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            matchLabelView.setText("Doğru Eşleştirme Sayısı");
                            mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabelView.setText("Başarı Oranı");
                            previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");
                            // themeMode is read again from preferences, so the dialog follows the
                            // stored theme value at the moment the game ends.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // Styles only the first card and the title and label texts; as with
                            // the buttons, a themeMode other than 0 or 1 leaves the layout's
                            // defaults.
                            if (themeMode == 0) {

                                Drawable cardLightDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape);
                                dialogCard1.setBackground(cardLightDrawable);
                                perfectTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));

                            } else if (themeMode == 1) {

                                Drawable cardDarkDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape_night);

                                dialogCard1.setBackground(cardDarkDrawable);
                                perfectTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_black_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));

                            }

                            // Counts scoreValue up on a background thread and posts each step to
                            // mainHandler, because the progress bar and text view may only be
                            // changed on the handler's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Stops at the first integer not below successPercent; for
                                    // example, 77.78 ends at 78, so the bar and the stored score
                                    // show 78.
                                    while (scoreValue < successPercent) {
                                        scoreValue++;
                                        final int shownScoreValue = scoreValue;
                                        // Each step's value is copied into a final local first, so
                                        // the posted runnable shows that step and not whatever
                                        // scoreValue holds when it runs.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScoreValue);
                                                scorePercentView.setText(shownScoreValue + "%");
                                                // Both saves run at every step and store the current
                                                // scoreValue, so the stored values rise along with
                                                // the bar and end at the final percentage.
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no real wait, so the steps are
                                            // posted about as fast as the thread can loop.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Reads the rate stored under this key. If mainHandler posts to the
                            // thread running this callback, this game's savePreviousRate steps
                            // cannot run until the callback returns, so the value read is the one
                            // from the earlier game.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts previousRateValue up to the stored rate in the same
                                    // way; with no stored rate the default 0 ends the loop at
                                    // once, and the bar is never updated.
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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

                            // Not cancelable, so back or outside touches don't close it; only the
                            // continue and exit buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Continue stores the high-score color string, sends the result
                            // broadcast and closes the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.colorDefaultValue);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            // Exit does the same work as continue and then finishes the host
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.colorDefaultValue);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                            //endregion Dialog High Score

                        }

                        // Middle range, net 3 to 5; this dialog path repeats the high-score one
                        // with its own layout and title view and stores colorPrimaryColor.
                        if (netScore >= 3 && netScore < 6) {

                            //region Dialog Mid Score

                            View dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.mid_score_dialog_layout, null);

                            dialogCard1 = (CardView) dialogView.findViewById(R.id.cardView1);
                            dialogCard2 = (CardView) dialogView.findViewById(R.id.cardView2);
                            dialogCard3 = (CardView) dialogView.findViewById(R.id.cardView3);
                            dialogCard4 = (CardView) dialogView.findViewById(R.id.cardView4);
                            dialogCard5 = (CardView) dialogView.findViewById(R.id.cardView5);
                            dialogCard6 = (CardView) dialogView.findViewById(R.id.cardView6);

                            continueButton = (Button) dialogView.findViewById(R.id.continue_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);

                            goodTitleView = (TextView) dialogView.findViewById(R.id.good_dialog_title);
                            attemptsLabelView = (TextView) dialogView.findViewById(R.id.total_count_title);
                            matchLabelView = (TextView) dialogView.findViewById(R.id.correct_count_title);
                            mismatchLabelView = (TextView) dialogView.findViewById(R.id.wrong_count_title);
                            accuracyLabelView = (TextView) dialogView.findViewById(R.id.score_percent_title);
                            previousAccuracyLabelView = (TextView) dialogView.findViewById(R.id.previous_percent_title);

                            totalCountView = (TextView) dialogView.findViewById(R.id.total_count_title_number);
                            correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_title_number);
                            wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_title_number);
                            scorePercentView = (TextView) dialogView.findViewById(R.id.score_percent);
                            previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent);

                            scoreProgressBar = (ProgressBar) dialogView.findViewById(R.id.score_percent_progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_percent_progress_bar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String correctCountText = percentFormat.format(correctCount);
                            final String wrongCountText = percentFormat.format(wrongCount);
                            final String totalAttemptsText = percentFormat.format(totalAttempts);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            matchLabelView.setText("Doğru Eşleştirme Sayısı");
                            mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabelView.setText("Başarı Oranı");
                            previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable cardLightDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape);

                                dialogCard1.setBackground(cardLightDrawable);
                                goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));

                            } else if (themeMode == 1) {

                                Drawable cardDarkDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape_night);

                                dialogCard1.setBackground(cardDarkDrawable);
                                goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_black_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));

                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (scoreValue < successPercent) {
                                        scoreValue++;
                                        final int shownScoreValue = scoreValue;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScoreValue);
                                                scorePercentView.setText(shownScoreValue + "%");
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
                            }).start();

                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The middle and low paths store colorPrimaryColor, while the
                                    // high-score path stores colorDefaultValue.
                                    savedColor = getResources().getString(R.string.colorPrimaryColor);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.colorPrimaryColor);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                            //endregion Dialog Mid Score

                        }

                        // Low range, net below 3; the three range checks do not overlap and
                        // together cover every net value.
                        if (netScore < 3) {

                            //region Dialog Low Score

                            View dialogView = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.low_score_dialog_layout, null);

                            dialogCard1 = (CardView) dialogView.findViewById(R.id.cardView1);
                            dialogCard2 = (CardView) dialogView.findViewById(R.id.cardView2);
                            dialogCard3 = (CardView) dialogView.findViewById(R.id.cardView3);
                            dialogCard4 = (CardView) dialogView.findViewById(R.id.cardView4);
                            dialogCard5 = (CardView) dialogView.findViewById(R.id.cardView5);
                            dialogCard6 = (CardView) dialogView.findViewById(R.id.cardView6);

                            continueButton = (Button) dialogView.findViewById(R.id.continue_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);

                            poorTitleView = (TextView) dialogView.findViewById(R.id.poor_dialog_title);
                            attemptsLabelView = (TextView) dialogView.findViewById(R.id.total_count_title);
                            matchLabelView = (TextView) dialogView.findViewById(R.id.correct_count_title);
                            mismatchLabelView = (TextView) dialogView.findViewById(R.id.wrong_count_title);
                            accuracyLabelView = (TextView) dialogView.findViewById(R.id.score_percent_title);
                            previousAccuracyLabelView = (TextView) dialogView.findViewById(R.id.previous_percent_title);

                            totalCountView = (TextView) dialogView.findViewById(R.id.total_count_title_number);
                            correctCountView = (TextView) dialogView.findViewById(R.id.correct_count_title_number);
                            wrongCountView = (TextView) dialogView.findViewById(R.id.wrong_count_title_number);
                            scorePercentView = (TextView) dialogView.findViewById(R.id.score_percent);
                            previousPercentView = (TextView) dialogView.findViewById(R.id.previous_percent);

                            scoreProgressBar = (ProgressBar) dialogView.findViewById(R.id.score_percent_progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_percent_progress_bar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final String correctCountText = percentFormat.format(correctCount);
                            final String wrongCountText = percentFormat.format(wrongCount);
                            final String totalAttemptsText = percentFormat.format(totalAttempts);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            matchLabelView.setText("Doğru Eşleştirme Sayısı");
                            mismatchLabelView.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabelView.setText("Başarı Oranı");
                            previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {

                                Drawable cardLightDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape);

                                dialogCard1.setBackground(cardLightDrawable);
                                poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_white_color)));

                            } else if (themeMode == 1) {

                                Drawable cardDarkDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_shape_night);

                                dialogCard1.setBackground(cardDarkDrawable);
                                poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_black_color)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                matchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                mismatchLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));
                                previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.app_label_black_color)));

                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (scoreValue < successPercent) {
                                        scoreValue++;
                                        final int shownScoreValue = scoreValue;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScoreValue);
                                                scorePercentView.setText(shownScoreValue + "%");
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
                            }).start();

                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue++;
                                        final int shownPreviousRateValue = previousRateValue;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateValue);
                                                previousPercentView.setText(shownPreviousRateValue + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.colorPrimaryColor);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.colorPrimaryColor);
                                    saveColorPreference();
                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                            //endregion Dialog Low Score

                        }

                    //endregion Dialog Switcher

                    }

                    //endregion Finish Game

                }  else {
                    // Queues still hold pairs, so the next pair is added at the start of each row
                    // to take the place of the hidden ones.
                    addPairButtons();
                }
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {}

        });
        set.start();
    }

    /**
     * Shows a mismatch: both buttons reveal in red from the touch point, then return to the
     * neutral tint and are deselected so the player can try again.
     */
    private void animateWrongMatch(final Button btnTop, final Button btnBottom) {
        // Both reveals use the radius of the top button
        float finalRadiusTop = (float) Math.hypot(btnTop.getWidth(), btnTop.getHeight());

        // The same touch point is used as the center of both reveals even though it was recorded
        // on only one of the two buttons.
        Animator circularAnimationTop = ViewAnimationUtils.createCircularReveal(btnTop, touchX, touchY, 0f, finalRadiusTop);
        Animator circularAnimationBottom = ViewAnimationUtils.createCircularReveal(btnBottom, touchX, touchY, 0f, finalRadiusTop);
        circularAnimationTop.setDuration(400);
        circularAnimationBottom.setDuration(400);

        // The red tint is set when the reveal starts and cleared when it ends, so the red shows
        // only for the 400 ms animation.
        circularAnimationTop.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                // When the reveal ends, the button goes back to low_white_color in either theme,
                // and the top selection is cleared.
                btnTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                selectedTopButton = null;
                // Both end listeners set interactionEnabled to true, so whichever reveal finishes
                // first re-enables clicks.
                interactionEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            // Night mode uses a darker red.
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_red_color)));
                } else if (themeMode == 1) {
                    btnTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_red_color_darken)));
                }
            }
        });

        // Same reset for the bottom button, which clears only the bottom selection.
        circularAnimationBottom.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                btnBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.low_white_color)));
                selectedBottomButton = null;
                interactionEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_red_color)));
                } else if (themeMode == 1) {
                    btnBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_red_color_darken)));
                }
            }

        });

        // Both reveals have the same duration and start together, so the two buttons flash red at
        // the same time.
        circularAnimationTop.start();
        circularAnimationBottom.start();
    }

    /**
     * Shows a correct match: both buttons reveal in green from the touch point, then
     * slideOutSelectedButtons takes over and keeps interaction blocked until the slide ends.
     */
    private void animateCorrectMatch(final Button btnTop, final Button btnBottom) {
        // Both reveals use the radius of the top button
        float finalRadiusTop = (float) Math.hypot(btnTop.getWidth(), btnTop.getHeight());

        Animator circularAnimationTop = ViewAnimationUtils.createCircularReveal(btnTop, touchX, touchY, 0f, finalRadiusTop);
        Animator circularAnimationBottom = ViewAnimationUtils.createCircularReveal(btnBottom, touchX, touchY, 0f, finalRadiusTop);
        circularAnimationTop.setDuration(400);
        circularAnimationBottom.setDuration(400);

        // Only the top reveal's end starts the slide-out; it reads selectedTopButton and
        // selectedBottomButton, which still hold this pair because clicks are blocked.
        circularAnimationTop.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
                slideOutSelectedButtons();
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            // Night mode uses a darker green.
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_green_color)));
                } else if (themeMode == 1) {
                    btnTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_green_color_darken)));
                }
            }

        });

        circularAnimationBottom.addListener(new Animator.AnimatorListener() {
            // Left empty so that the slide-out starts only once, from the top reveal; both reveals
            // share the same 400 ms duration.
            public void onAnimationEnd(Animator animation) { }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}

            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    btnBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_green_color)));
                } else if (themeMode == 1) {
                    btnBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.logo_green_color_darken)));
                }
            }
        });

        // The two reveals start together, so both buttons turn green at the same time.
        circularAnimationTop.start();
        circularAnimationBottom.start();
    }

    /**
     * Sends a local, in-app broadcast whose action and extra use the keys written here; the
     * extra's value is always the string "1".
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder14");
        intent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger14", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current scoreValue in its own preference file; it is called at every step of the
     * score count, so the final write holds the rounded-up percentage.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti14", Context.MODE_PRIVATE)
                .edit();

        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri14", scoreValue);
        // commit writes synchronously on the handler's thread; with one call per percent step, a
        // 100% result means 100 writes.
        editor.commit();
    }

    /**
     * Writes the current scoreValue under the key that the dialog reads as the previous rate, so
     * the next game's dialog shows this game's result as its previous rate.
     */
    private void savePreviousRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14", scoreValue);
        editor.commit();
        // Reassigns the shared preferences field after the write, so it ends up pointing at the
        // previous-rate file.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani14",
                Context.MODE_PRIVATE);
    }

    /**
     * Stores whichever color string the dialog button set in savedColor just before calling this.
     */
    private void saveColorPreference() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet14",
                Context.MODE_PRIVATE)
                .edit();

        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri14", savedColor);
        editor.commit();
    }

    /**
     * Dismisses a still-showing result dialog when the fragment's view is torn down, and clears
     * the field so a second teardown skips it.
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
