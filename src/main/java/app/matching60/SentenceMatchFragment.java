/*
 * Runs one sentence-matching round. Six pairs, each a two-sentence text and its joined form, are
 * copied into a left pool and a right pool that are shuffled separately, and each column gets five
 * buttons tagged with their pair id. The two click listeners share selectedLeft, selectedRight and
 * inputEnabled: a click on one column marks a button, and a later click on the other column
 * compares tags and starts a reveal animation that counts a right or wrong attempt. A matched pair
 * slides out, is hidden, and pulls in the one pair still left in the pools. After six matches the
 * counts give a net score and an accuracy, which pick one of three result dialogs whose bars count
 * up from worker threads through handlers and save the accuracy to shared preferences for the next
 * round.
 */
package app.matching60;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance plays one round. matchCount, score and previousProgress are only ever increased
 * after construction, so the fragment has no reset path of its own.
 */
public class SentenceMatchFragment extends Fragment {

    /**
     * Both handlers come from the no-argument Handler constructor in the fragment constructor, so
     * they post to the looper of the thread that built the fragment. The runnables they carry
     * change views, so that has to be the main thread.
     */
    private Handler progressHandler, previousProgressHandler;
    /**
     * Both bars are null until a result dialog is inflated. From then on they point into that
     * dialog's layout.
     */
    ProgressBar progressBar, previousProgressBar;
    /**
     * The three title fields are tier-specific, and only the one for the tier shown gets set. The
     * label fields are rebound every time a result layout is inflated.
     */
    public TextView highResultTitle, midResultTitle, lowResultTitle, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    /**
     * These point into the current result layout. The worker-thread ticks write into percentText
     * and previousPercentText through the handlers.
     */
    TextView totalValueText, correctValueText, wrongValueText, percentText, previousPercentText;
    /**
     * The counts are Doubles, so the accuracy division is done in floating point: 6 correct of 8
     * attempts gives 75.0, not the integer 0. totalAttempts and accuracyPercent stay null until
     * the result step. netScore stays null until the first pair is compared.
     */
    public Double totalAttempts, accuracyPercent, correctCount = 0.0, wrongCount = 0.0, netScore;
    private LinearLayout leftColumn, rightColumn;
    /**
     * allSentences keeps all six pairs and sets the target for matchCount. The pools are
     * separately shuffled copies. Buttons take index 0 from a pool and then remove it, so each
     * pool holds one pair after setup and none after addNextPair.
     */
    private List<VocabularyItem> allSentences, leftPool, rightPool;
    /**
     * Last touch point, in the coordinates of the button that was touched. touchListener writes
     * it, and the reveal animations use it as their centre.
     */
    private int touchX, touchY;
    /**
     * selectedLeft and selectedRight are the current picks, and null means no pick on that side.
     * restartButton and exitButton belong to the most recently inflated result layout.
     */
    private Button selectedLeft, selectedRight, restartButton, exitButton;
    /**
     * The three sizes are in pixels and are computed once before any button is built. matchCount
     * counts only correct pairs.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight, matchCount = 0;
    /**
     * score is the whole-number accuracy that the result thread counts up and saves.
     * previousProgress counts up to the accuracy stored by the last round.
     */
    int score = 0, previousProgress = 0;
    /**
     * Formats the attempt counts for the result dialog. Its maximum of two fraction digits is set
     * just before use.
     */
    NumberFormat percentFormat;
    /**
     * These cards come from the result layout. Only resultCardA gets a themed background.
     */
    CardView resultCardA, resultCardB, resultCardC, resultCardD, resultCardE, resultCardF;
    /**
     * 0 and 1 select the two stylings. Any other value skips every themed branch, so buttons keep
     * their default look and first clicks are not recorded.
     */
    int themeIndex;
    /**
     * Points at the preferences that hold the previous accuracy. savePreviousAccuracy reassigns it
     * on every tick.
     */
    SharedPreferences prefs;
    /**
     * The colour string chosen by the result tier. saveSelectedColor writes it when the dialog is
     * left.
     */
    String savedColor;
    /**
     * Set to false the moment a pair is compared and back to true when its animation ends. While
     * the animation runs, clicks cannot replace selectedLeft or selectedRight, which the animation
     * callbacks still read.
     */
    private boolean inputEnabled = true;
    /**
     * Kept so that onDestroyView can dismiss a result dialog that is still showing.
     */
    private Dialog resultDialog;

    public SentenceMatchFragment() {
        // getNumberInstance uses the default locale, so separators follow the device settings. The
        // counts formatted here are whole numbers, so they show without decimals.
        percentFormat = NumberFormat.getNumberInstance();
        score = 0;
        // Creating the handlers here ties them to the constructing thread's looper, which decides
        // where the progress runnables run.
        progressHandler = new Handler();
        previousProgressHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the fragment manager adds the view itself. onActivityCreated
        // later finds the two columns through the activity, so they must be in the attached
        // hierarchy by then.
        return inflater.inflate(R.layout.sentence_matching_sample, container, false);
    }

    /**
     * Runs before each button's click handling. It only records the touch point and logs the
     * action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched button, not the screen. They are stored
            // before the switch, so the actions that fall to default also update them.
            touchX = (int) event.getX();
            touchY = (int) event.getY();


            String status;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    status = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    status = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    status = "touched up";
                    break;
                // Actions other than down, move and up return without logging, but the point has
                // already been stored.
                default:
                    return false;
            }
            Log.i("BoardFragment", status);
            // Returning false leaves the event unconsumed, so the button still runs its own touch
            // handling and fires its click listener. By click time touchX and touchY hold the
            // point of the final up event.
            return false;
        }
    };


    /**
     * Left buttons are the display width divided by 1.8. On a 1080-pixel-wide display that is
     * 600.0, cast to 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The division is in double because 1.8 is a double literal. The cast on return drops the
        // fraction.
        double buttonWidth = width / 1.8;
        return (int) buttonWidth;
    }

    /**
     * Right buttons are the width divided by 2.5, so 1080 gives 432. With the left width of 600
     * that is 1032 of 1080 pixels before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        double buttonWidth = width / 2.5;
        return (int) buttonWidth;
    }

    /**
     * The display height divided by 7.1: 1920 gives 270.42, cast to 270. Only right-hand buttons
     * get this as a fixed height.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        double buttonHeight = height / 7.1;
        return (int) buttonHeight;
    }

    /**
     * Slides both columns in from off-screen. getChildAt(4 - i) walks from the bottom child up, so
     * it must run while each column holds exactly five children. With more, the index goes
     * negative and getChildAt returns null.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // The bottom child gets 400 ms and the top child 400 + 4 × 70 = 680 ms, so the lower
            // buttons settle first. The start offset is 1.5 times the width to the left, which is
            // -900 px for a 600 px button.
            ObjectAnimator textSlide = ObjectAnimator.ofFloat(leftColumn.getChildAt(4 - i), "translationX", -1.5f * leftButtonWidth, 0);
            textSlide.setDuration(400 + i * 70);
            textSlide.setInterpolator(new AccelerateDecelerateInterpolator());
            textSlide.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // Mirrors the left column with a positive offset: 1.5 × 432 = 648 px to the right, and
            // the same staggered durations.
            ObjectAnimator textSlide = ObjectAnimator.ofFloat(rightColumn.getChildAt(4 - i), "translationX", 1.5f * rightButtonWidth, 0);
            textSlide.setInterpolator(new AccelerateDecelerateInterpolator());
            textSlide.setDuration(400 + i * 70);
            textSlide.start();
        }
    }

    /**
     * Handles clicks on right-hand buttons. If a left pick exists the pair is judged; otherwise
     * this click only moves the right-hand pick.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops clicks while a reveal or slide-out animation is running.
            if (!inputEnabled) return;

            // A left pick exists, so this click completes the pair whatever else is selected on
            // the right.
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // setTag(int) boxes the id through Integer.valueOf, and ids 0 to 5 fall inside
                // Integer's cached range, so equal ids give the same object and == holds. Ids
                // outside -128 to 127 would not compare equal this way.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is switched off before the animation starts. The correct path switches
                    // it back on in animateOutAndShowResult, the wrong path in animateWrongMatch's
                    // end callbacks.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // Every judged pair adds to exactly one of the two counts, so their sum is the
                    // number of attempts used at the result.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;

                }
                // Kept current after every attempt, and recomputed before the tier is chosen.
                netScore = correctCount - wrongCount;
            } else {
                // No left pick yet, so this only changes which right-hand button is marked.
                if (themeIndex == 0) {
                    // For theme 0, the old pick is tinted back to the plain button colour before
                    // the new one gets the selected colour, so only one right-hand button looks
                    // selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorGaetheForest)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorGaetheForest)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorGaetheForest)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        // Deselecting clears the tint, so the night button shows its own colour.
                        selectedRight.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorNightForest)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorNightForest)));
                    }
                }
            }


        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped: it judges the pair when a right pick
     * exists and otherwise moves the left-hand pick.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same guard as on the right, so neither column can change a pick during an animation.
            if (!inputEnabled) return;

            if (selectedRight != null) { // second selection
                selectedLeft = (Button) v;
                // Same boxed-Integer identity comparison as in the right-hand listener, which
                // holds for ids within Integer's cache range.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Same running net value as on the right. The result step recomputes it anyway.
                netScore = correctCount - wrongCount;
            } else { // first selection
                // A click on the same left button twice re-tints it the same way and keeps it
                // selected. Only a click on the other column clears picks, through the animations.
                if (themeIndex == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorGaetheForest)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorGaetheForest)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorGaetheForest)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        // As in the right column, theme 1 releases the old pick by removing its
                        // tint list rather than tinting it back.
                        selectedLeft.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorNightForest)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColorNightForest)));
                    }
                }
            }


        }
    };

    /**
     * Only calls super. The board is built in onActivityCreated, after the activity can resolve
     * the column views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables option-menu callbacks for this fragment. No menu code appears in the fragment
        // itself.
        setHasOptionsMenu(true);

        // Casts the context to FragmentActivity and searches the whole activity, so the host must
        // be a FragmentActivity and the fragment's view must already be attached.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);


        // Six fixed pairs whose ids 0 to 5 equal their list positions. Each left text is two
        // sentences, and the right text joins them into one.
        allSentences = new ArrayList<>();
        allSentences.add(new VocabularyItem("Du und Paula habt das Mozarthaus besucht. Ihr wart in Wien.", "Du und Paula habt das Mozarthaus besucht, als ihr in Wien wart.", 0));
        allSentences.add(new VocabularyItem("Ich habe oft im Park gespielt. Ich war ein Kind.", "Ich habe oft im Park gespielt, als ich Kind war.", 1));
        allSentences.add(new VocabularyItem("Johanna hat mit Boris geheiratet. Sie war 21 Jahre alt.", "Johanna hat mit Boris geheiratet, als sie 21 Jahre alt war.", 2));
        allSentences.add(new VocabularyItem("Hans ist jeden Tag mit seinem Fahrrad gefahren. Er war ein Jugendlicher.", "Hans ist jeden Tag mit seinem Fahrrad gefahren, als er ein Jugendlicher war.", 3));
        allSentences.add(new VocabularyItem("Tina hat immer auf dem Bauernhof geholfen. Sie war 16.", "Tina hat immer auf dem Bauernhof geholfen, als sie 16 war.", 4));
        allSentences.add(new VocabularyItem("Ich habe viel gelesen. Vor zwei Jahren war ich im Internat.", "Ich habe viel gelesen, als ich vor zwei Jahren im Internat war.", 5));

        // Both pools hold the same item objects. Removing from one pool leaves the other pool and
        // allSentences unchanged.
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        for (VocabularyItem vocabularyItem : allSentences) {
            leftPool.add(vocabularyItem);
            rightPool.add(vocabularyItem);
        }

        // The sizes must exist before the loops below, which pass them to setWidth and setHeight.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // After shuffling, the loop takes index 0 five times and removes it each time. Five of the
        // six pairs are shown, and the sixth stays in the pool for addNextPair.
        Collections.shuffle(leftPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(leftPool.get(0).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            // Elegant text height gives the wrapped sentence text extra vertical room. Left
            // buttons have no fixed height and grow with their text.
            button.setElegantTextHeight(true);

            // Both dimensions wrap content. The width comes from setWidth, so wrapping mainly
            // affects height on the left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin_b = getResources().getInteger(R.integer.margin_bottom);
            int margin_t = getResources().getInteger(R.integer.margin_top);
            int margin_r = getResources().getInteger(R.integer.margin_right);
            params.setMargins(margin_b, margin_t, margin_r, margin_b);
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);


            // This drawable is the base look. The tint lists set by the click listeners and
            // animations are applied on top of it.
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.style_round_button_gaethe));
                button.setTextColor(getResources().getColor(R.color.textColorGaetheForest));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.style_round_button_night));
                button.setTextColor(getResources().getColor(R.color.textColorNightForest));
            }

            // The pair id becomes the tag, and the click listeners compare tags to judge a pair.
            button.setTag(leftPool.get(0).getId());
            button.setOnClickListener(leftClickListener);
            // Touch and click listeners go on together, so each click first stores its touch point
            // for the reveal animation.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        // The right pool is shuffled separately, so the five right-hand ids need not match the
        // five on the left. The one id missing on each side only appears through addNextPair after
        // the first correct match, and until then pairings with an unmatched button count as
        // wrong.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(rightPool.get(0).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin_b = getResources().getInteger(R.integer.margin_bottom);
            int margin_t = getResources().getInteger(R.integer.margin_top);
            int margin_r = getResources().getInteger(R.integer.margin_right);
            params.setMargins(margin_b, margin_t, margin_r, margin_b);
            button.setLayoutParams(params);
            // Right buttons get a fixed height from computeButtonHeight, unlike left buttons,
            // which wrap their text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.style_round_button_gaethe));
                button.setTextColor(getResources().getColor(R.color.textColorGaetheForest));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.style_round_button_night));
                button.setTextColor(getResources().getColor(R.color.textColorNightForest));
            }
            // Right buttons carry the same pair ids as the left buttons, so a correct pair has
            // equal tags across the two columns.
            button.setTag(rightPool.get(0).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }




        // Runs after all ten buttons are added, which animateButtonsIn needs since it indexes
        // children 0 to 4.
        this.animateButtonsIn();
    }

    /**
     * Builds one left and one right button from the heads of the pools and inserts them at the top
     * of their columns. Both pools must be non-empty; the only caller checks this, and since the
     * pools start with one pair each it runs once per round.
     */
    private void addNextPair() {
        Button nextLeft = new Button(getContext());
        nextLeft.setText(leftPool.get(0).getLeftText());
        nextLeft.setAllCaps(false);
        nextLeft.setWidth(leftButtonWidth);
        // A minimum height of 100 px, which the five initial left buttons do not get.
        nextLeft.setMinHeight(100);
        nextLeft.setElegantTextHeight(true);
        nextLeft.setTextSize(13);
        if (themeIndex == 0) {
            nextLeft.setBackground(getResources().getDrawable(R.drawable.style_round_button_gaethe));
            nextLeft.setTextColor(getResources().getColor(R.color.textColorGaetheForest));
        } else if (themeIndex == 1) {
            nextLeft.setBackground(getResources().getDrawable(R.drawable.style_round_button_night));
            nextLeft.setTextColor(getResources().getColor(R.color.textColorNightForest));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_b = getResources().getInteger(R.integer.margin_bottom);
        int margin_t = getResources().getInteger(R.integer.margin_top);
        int margin_r = getResources().getInteger(R.integer.margin_right);
        params.setMargins(margin_b, margin_t, margin_r, margin_b);
        nextLeft.setLayoutParams(params);

        nextLeft.setGravity(Gravity.CENTER);
        // The tag is read before remove(0) below, because the removal shifts the next pair into
        // index 0.
        nextLeft.setTag(leftPool.get(0).getId());
        nextLeft.setOnClickListener(leftClickListener);
        nextLeft.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the hidden matched buttons
        // and the remaining ones.
        leftColumn.addView(nextLeft, 0);

        // apply animation on next sentence
        ObjectAnimator textSlide = ObjectAnimator.ofFloat(nextLeft, "translationX", -1.5f * leftButtonWidth, 0);
        textSlide.setInterpolator(new AccelerateDecelerateInterpolator());
        // The new pair slides in over 700 ms, slower than the initial 400 to 680 ms entrance.
        textSlide.setDuration(700);
        textSlide.start();

        leftPool.remove(0);

        Button nextRight = new Button(getContext());
        // The right pool's head need not have the same id as the left button just added, because
        // the pools were shuffled separately.
        nextRight.setText(rightPool.get(0).getRightText());
        nextRight.setAllCaps(false);
        nextRight.setWidth(rightButtonWidth);
        // Keeps the fixed right-hand height so the new button matches the initial five on that
        // side.
        nextRight.setHeight(buttonHeight);
        if (themeIndex == 0) {
            nextRight.setBackground(getResources().getDrawable(R.drawable.style_round_button_gaethe));
            nextRight.setTextColor(getResources().getColor(R.color.textColorGaetheForest));
        } else if (themeIndex == 1) {
            nextRight.setBackground(getResources().getDrawable(R.drawable.style_round_button_night));
            nextRight.setTextColor(getResources().getColor(R.color.textColorNightForest));
        }


        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_b1 = getResources().getInteger(R.integer.margin_bottom);
        int margin_t1 = getResources().getInteger(R.integer.margin_top);
        int margin_r1 = getResources().getInteger(R.integer.margin_right);
        params1.setMargins(margin_b1, margin_t1, margin_r1, margin_b1);
        nextRight.setLayoutParams(params1);
        nextRight.setTextSize(13);
        nextRight.setTag(rightPool.get(0).getId());
        nextRight.setOnClickListener(rightClickListener);
        nextRight.setOnTouchListener(touchListener);
        // Also inserted at index 0, so both new buttons appear at the top of their columns.
        rightColumn.addView(nextRight, 0);

        ObjectAnimator textSlide1 = ObjectAnimator.ofFloat(nextRight, "translationX", 1.5f * rightButtonWidth, 0);
        textSlide1.setInterpolator(new AccelerateDecelerateInterpolator());
        textSlide1.setDuration(700);
        textSlide1.start();
        // After this both pools are empty, so later correct matches go to the result check instead
        // of refilling.
        rightPool.remove(0);

    }

    /**
     * Plays a circular reveal on both buttons of a correct pair. The radius is the diagonal of the
     * left button: for 600 × 200 that is hypot(600, 200) ≈ 632.5, and it is used for the 432-wide
     * right button as well.
     */
    private void animateCorrectMatch(Button left, Button right) {
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        // The centre is the last touch point, which lies in the coordinates of whichever button
        // was clicked last, so on the other button the same numbers mark a different spot.
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, finalRadius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, finalRadius);

        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);

        // The tint switches to the correct colour as the reveal starts, so the new colour spreads
        // out from the touch point.
        circularReveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorGaetheForest)));
                } else if (themeIndex == 1) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorNightForest)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal's end moves the round on. selectedLeft and selectedRight
                // are still set here because input has been off since the comparison.
                animateOutAndShowResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The right reveal only sets its tint. Its end does nothing, so the round advances from
        // the left callback alone.
        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorGaetheForest)));
                } else if (themeIndex == 1) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorNightForest)));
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

        // Both reveals start together with the same 400 ms duration.
        circularReveal1.start();
        circularReveal2.start();
    }

    /**
     * Same reveal as a correct match but in the wrong colour. Afterwards both buttons get their
     * plain look back and both picks are cleared, so the next click starts a new pair.
     */
    private void animateWrongMatch(Button left, Button right) {
        // The radius comes from the left button's size, as in animateCorrectMatch.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator pulseAnim1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, finalRadius);
        Animator pulseAnim2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, finalRadius);


        pulseAnim1.setDuration(400);
        pulseAnim2.setDuration(400);

        pulseAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorGaetheForest)));
                } else if (themeIndex == 1) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorNightForest)));
                }
            }

            // Each side restores its own button and clears its own pick when its pulse ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Theme 1 removes the tint so the night drawable shows its own colour. Every other
                // themeIndex, including 0, gets the theme-0 button colour.
                left.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.buttonColorGaetheForest)));
                selectedLeft = null;
                // Either end callback switches input back on, and both run on the same schedule.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        pulseAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorGaetheForest)));
                } else if (themeIndex == 1) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColorNightForest)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Mirrors the left side's restore for the right button and its pick.
                right.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.buttonColorGaetheForest)));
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

        pulseAnim1.start();
        pulseAnim2.start();
    }

    /**
     * Slides the matched pair off-screen over 300 ms. Then it hides both buttons, resets the
     * picks, counts the match, and either pulls in the last pair or, after the sixth match, builds
     * the result dialog.
     */
    private void animateOutAndShowResult() {
        // Uses the fields rather than the buttons passed to the reveal. This holds because
        // inputEnabled has been false since the comparison, so the picks could not change.
        ObjectAnimator animationLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator animationRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightButtonWidth);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animationLeft, animationRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE takes the buttons out of the layout so the rest close the gap. They stay
                // children of their columns, so the child counts keep growing.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                selectedLeft = null;
                selectedRight = null;

                // Input is switched on before refilling or showing the result. In the result case
                // the dialog is non-cancelable and covers the board.
                inputEnabled = true;

                // Only correct pairs reach this callback, so matchCount counts correct matches
                // only.
                matchCount++;
                // The pools always shrink together, so both sizes are equal. This holds only for
                // the first correct match; after that addNextPair has emptied them.
                if (rightPool.size() != 0 || leftPool.size() != 0) {
                    addNextPair();
                } else {
                    // Reaches 6 on the sixth correct pair. Wrong attempts do not count here, so
                    // the round ends only when every pair is matched.
                    if (matchCount == allSentences.size()) {
                        netScore = correctCount - wrongCount;
                        // do on result of right and wrong answers
                        totalAttempts = correctCount + wrongCount;
                        // For 6 correct and 2 wrong, accuracy is 6 / 8 × 100 = 75.0. totalAttempts
                        // is at least 6 here, so the division never has a zero divisor.
                        accuracyPercent = (correctCount / totalAttempts) * 100;
                        // correctCount is 6 at this point, so a net of 5 or more means at most one
                        // wrong attempt. This test and the two below cover every value, and only
                        // one of them holds.
                        if (netScore >= 5) {
                            // Inflated with no parent, and the root of the layout must be a
                            // CardView for this cast to work.
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_score_result_text, null);


                            // All three result layouts are searched with the same ids, so the same
                            // fields serve whichever tier is shown.
                            resultCardA = alertLayout.findViewById(R.id.card_question_content);
                            resultCardB = alertLayout.findViewById(R.id.card_a);
                            resultCardC = alertLayout.findViewById(R.id.card_b);
                            resultCardD = alertLayout.findViewById(R.id.card_c);
                            resultCardE = alertLayout.findViewById(R.id.card_d);
                            resultCardF = alertLayout.findViewById(R.id.card_e);
                            restartButton = alertLayout.findViewById(R.id.restart_btn);
                            exitButton = alertLayout.findViewById(R.id.exit_btn);
                            highResultTitle = alertLayout.findViewById(R.id.high_result_text);
                            totalLabel = alertLayout.findViewById(R.id.label_total);
                            correctLabel = alertLayout.findViewById(R.id.label_correct);
                            wrongLabel = alertLayout.findViewById(R.id.label_wrong);
                            successLabel = alertLayout.findViewById(R.id.label_success);
                            previousSuccessLabel = alertLayout.findViewById(R.id.label_previous);
                            totalValueText = alertLayout.findViewById(R.id.total_value_text);
                            correctValueText = alertLayout.findViewById(R.id.correct_value_text);
                            wrongValueText = alertLayout.findViewById(R.id.wrong_value_text);
                            percentText = alertLayout.findViewById(R.id.percent_text);
                            previousPercentText = alertLayout.findViewById(R.id.previous_percent_text);
                            progressBar = alertLayout.findViewById(R.id.success_precentage_progressbar);
                            previousProgressBar = alertLayout.findViewById(R.id.previous_precentage_progressbar);

                            // Counts are whole numbers, so 8.0 is shown as "8". The fraction-digit
                            // limit only matters for non-whole values.
                            percentFormat.setMaximumFractionDigits(2);
                            String totalCount = "" + percentFormat.format(totalAttempts);
                            String correctCountText = "" + percentFormat.format(correctCount);
                            String wrongCountText = "" + percentFormat.format(wrongCount);

                            totalValueText.setText(totalCount);
                            correctValueText.setText(correctCountText);
                            wrongValueText.setText(wrongCountText);
                            // Fixed label texts that overwrite whatever the layout defines.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The dialog is stored in resultDialog as well, so onDestroyView can
                            // dismiss it if the view goes away while it is open.
                            final Dialog mBuilder = resultDialog = new Dialog(getContext(), R.style.NoBackgroundDialogTheme);
                            mBuilder.setContentView(alertLayout);

                            // A transparent window background, so only the card's own drawable
                            // shows around the content.
                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            mBuilder.getWindow().setBackgroundDrawable(d);

                            // The theme is read again from preferences rather than trusting the
                            // value from onCreate, and the field is updated with it.
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_forest);
                                resultCardA.setBackground(drawable);
                                highResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));

                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_night);
                                resultCardA.setBackground(drawable);
                                highResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForDarkTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                            }

                            // Counts score up by one until it reaches or passes accuracyPercent:
                            // 75.0 stops at 75, and 66.67 (6 of 9) stops at 67. Each step posts
                            // one runnable. sleep(0) adds no pause, so the steps are queued as
                            // fast as the loop runs, and the bar moves as fast as the handler's
                            // thread drains them.
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    // score is changed here on the worker thread and read by the
                                    // posted runnables and the save methods on the handler's
                                    // thread.
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        // A per-step copy, so the bar and text show the value this
                                        // step reached even if score has moved on when the
                                        // runnable runs.
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                // Every tick overwrites both stored values with the
                                                // current count, so once counting finishes the
                                                // stored accuracy for the next round equals the
                                                // final whole-number percent shown here. The
                                                // runnable shows the value its own tick reached.
                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            // The handler only runs the ticks after this callback returns, and the
                            // ticks are what overwrite this key. As long as the handler posts to
                            // this same main thread, the read gets last round's accuracy, or 0 on
                            // the first round.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int previous = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", 0);
                            // Counts previousProgress from its current value up to the stored
                            // value, one posted step at a time, like the current-score bar.
                            Thread previousThread = new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousThread.start();
                            // Non-cancelable, so back presses and outside touches do not close it.
                            // Only the restart and exit buttons do.
                            mBuilder.setCancelable(false);
                            mBuilder.show();



                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The high tier stores the green colour string. The two lower
                                    // tiers store the orange one.
                                    savedColor = getResources().getString(R.string.lightNewGreen);
                                    saveSelectedColor();
                                    // The broadcast is sent before the dismiss and, on exit,
                                    // before the activity finishes.
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                }
                            });


                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.lightNewGreen);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                    // Exit also finishes the host activity after dismissing.
                                    // Restart only dismisses and leaves the emptied board in
                                    // place.
                                    getActivity().finish();
                                }
                            });
                        }

                        // The middle tier covers nets from 3 up to just below 5. For example, 6
                        // correct and 2 wrong gives a net of 4 and an accuracy of 75.
                        if (netScore >= 3 && netScore < 5) {
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mid_score_result_text, null);

                            resultCardA = alertLayout.findViewById(R.id.card_question_content);
                            resultCardB = alertLayout.findViewById(R.id.card_a);
                            resultCardC = alertLayout.findViewById(R.id.card_b);
                            resultCardD = alertLayout.findViewById(R.id.card_c);
                            resultCardE = alertLayout.findViewById(R.id.card_d);
                            resultCardF = alertLayout.findViewById(R.id.card_e);
                            restartButton = alertLayout.findViewById(R.id.restart_btn);
                            exitButton = alertLayout.findViewById(R.id.exit_btn);
                            // Only the middle layout's title is bound here, so highResultTitle and
                            // lowResultTitle keep whatever they held before.
                            midResultTitle = alertLayout.findViewById(R.id.mid_result_text);
                            totalLabel = alertLayout.findViewById(R.id.label_total);
                            correctLabel = alertLayout.findViewById(R.id.label_correct);
                            wrongLabel = alertLayout.findViewById(R.id.label_wrong);
                            successLabel = alertLayout.findViewById(R.id.label_success);
                            previousSuccessLabel = alertLayout.findViewById(R.id.label_previous);
                            totalValueText = alertLayout.findViewById(R.id.total_value_text);
                            correctValueText = alertLayout.findViewById(R.id.correct_value_text);
                            wrongValueText = alertLayout.findViewById(R.id.wrong_value_text);
                            percentText = alertLayout.findViewById(R.id.percent_text);
                            previousPercentText = alertLayout.findViewById(R.id.previous_percent_text);
                            progressBar = alertLayout.findViewById(R.id.success_precentage_progressbar);
                            previousProgressBar = alertLayout.findViewById(R.id.previous_precentage_progressbar);

                            // Same formatting as in the high tier: whole counts show without a
                            // fraction.
                            percentFormat.setMaximumFractionDigits(2);
                            String totalCount = "" + percentFormat.format(totalAttempts);
                            String correctCountText = "" + percentFormat.format(correctCount);
                            String wrongCountText = "" + percentFormat.format(wrongCount);


                            totalValueText.setText(totalCount);
                            correctValueText.setText(correctCountText);
                            wrongValueText.setText(wrongCountText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // As in the high tier, the dialog is also stored in resultDialog for
                            // onDestroyView.
                            final Dialog mBuilder = resultDialog = new Dialog(getContext(), R.style.NoBackgroundDialogTheme);
                            mBuilder.setContentView(alertLayout);

                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            mBuilder.getWindow().setBackgroundDrawable(d);

                            // Re-read for the dialog's styling, as in the high tier.
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_forest);
                                resultCardA.setBackground(drawable);
                                midResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));

                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_night);
                                resultCardA.setBackground(drawable);
                                midResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForDarkTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                            }

                            // Counts score up to accuracyPercent as in the high tier. With net 4
                            // from 8 attempts it stops at 75.
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            // Read here on the main thread, before any posted tick has run, so it
                            // still holds the accuracy saved by the previous round.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int previous = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", 0);
                            Thread previousThread = new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousThread.start();

                            // Shown only after both counting threads have started. Their posted
                            // steps can only run once this callback has returned.
                            mBuilder.setCancelable(false);
                            mBuilder.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The middle tier stores the orange colour string, the same
                                    // one the low tier uses.
                                    savedColor = getResources().getString(R.string.lightNewOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                }
                            });


                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.lightNewOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                    // As in the high tier, exit finishes the activity after the
                                    // broadcast and dismiss.
                                    getActivity().finish();
                                }
                            });
                        }

                        // The low tier covers every net below 3. For example, 6 correct and 4
                        // wrong gives a net of 2, 10 attempts and 60.0 accuracy, so the bar counts
                        // to 60.
                        if (netScore < 3) {
                            CardView alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_score_result_text, null);

                            resultCardA = alertLayout.findViewById(R.id.card_question_content);
                            resultCardB = alertLayout.findViewById(R.id.card_a);
                            resultCardC = alertLayout.findViewById(R.id.card_b);
                            resultCardD = alertLayout.findViewById(R.id.card_c);
                            resultCardE = alertLayout.findViewById(R.id.card_d);
                            resultCardF = alertLayout.findViewById(R.id.card_e);
                            restartButton = alertLayout.findViewById(R.id.restart_btn);
                            exitButton = alertLayout.findViewById(R.id.exit_btn);
                            // Only the low layout's title is bound here, like the tier-specific
                            // titles in the other two branches.
                            lowResultTitle = alertLayout.findViewById(R.id.low_result_text);
                            totalLabel = alertLayout.findViewById(R.id.label_total);
                            correctLabel = alertLayout.findViewById(R.id.label_correct);
                            wrongLabel = alertLayout.findViewById(R.id.label_wrong);
                            successLabel = alertLayout.findViewById(R.id.label_success);
                            previousSuccessLabel = alertLayout.findViewById(R.id.label_previous);
                            totalValueText = alertLayout.findViewById(R.id.total_value_text);
                            correctValueText = alertLayout.findViewById(R.id.correct_value_text);
                            wrongValueText = alertLayout.findViewById(R.id.wrong_value_text);
                            percentText = alertLayout.findViewById(R.id.percent_text);
                            previousPercentText = alertLayout.findViewById(R.id.previous_percent_text);
                            progressBar = alertLayout.findViewById(R.id.success_precentage_progressbar);
                            previousProgressBar = alertLayout.findViewById(R.id.previous_precentage_progressbar);

                            percentFormat.setMaximumFractionDigits(2);
                            String totalCount = "" + percentFormat.format(totalAttempts);
                            String correctCountText = "" + percentFormat.format(correctCount);
                            String wrongCountText = "" + percentFormat.format(wrongCount);

                            totalValueText.setText(totalCount);
                            correctValueText.setText(correctCountText);
                            wrongValueText.setText(wrongCountText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // Also stored in resultDialog, so a dialog from any tier is dismissed
                            // in onDestroyView.
                            final Dialog mBuilder = resultDialog = new Dialog(getContext(), R.style.NoBackgroundDialogTheme);
                            mBuilder.setContentView(alertLayout);

                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            mBuilder.getWindow().setBackgroundDrawable(d);

                            // The low tier styles its card and labels with the same two theme
                            // options as the other tiers.
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sp.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_forest);
                                resultCardA.setBackground(drawable);
                                lowResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForLightTheme)));

                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_night);
                                resultCardA.setBackground(drawable);
                                lowResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnBgColorForDarkTheme)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.btnTextColorForDarkTheme)));
                            }

                            // Same count-up as the other tiers. 6 correct of 11 attempts gives
                            // 54.55, so score stops at 55.
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    while (score < accuracyPercent) {
                                        score += 1;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            // Read before any of this tier's ticks overwrite the stored value, as
                            // in the other branches.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int previous = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", 0);
                            Thread previousThread = new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException i) {
                                            i.printStackTrace();
                                        }
                                    }

                                }
                            });
                            previousThread.start();

                            // Non-cancelable like the other tiers, so only restart or exit ends
                            // it.
                            mBuilder.setCancelable(false);
                            mBuilder.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low tier also stores the orange colour string.
                                    savedColor = getResources().getString(R.string.lightNewOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                }
                            });


                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.lightNewOrange);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    mBuilder.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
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
        animatorSet.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra set to "1". LocalBroadcastManager
     * delivers it only to receivers registered in this app's process. No receiver is registered in
     * this fragment.
     */
    private void sendResultBroadcast() {
        // broadcast that the matching test is done
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger11", "1");
        // getContext must still be non-null here, which holds while the dialog's buttons are
        // reachable and the fragment is attached.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score field, not the value of the tick that called it. commit writes
     * synchronously on the calling thread, and it runs once per count-up step.
     */
    private void saveScore() {
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri11", score);
        editor.commit();
    }

    /**
     * Writes the same score under the previous-accuracy key. The next round reads that key to fill
     * its lower bar, so after a full count-up it holds this round's whole-number accuracy.
     */
    private void savePreviousAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Stores the colour string chosen by the result tier. Both dialog buttons call this before
     * broadcasting.
     */
    private void saveSelectedColor() {
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri11", savedColor);
        editor.commit();

    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, so the initial drawables and
     * text colours follow it. A missing key gives theme 0.
     */
    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sp.getInt("temaDegistirDeger", 0);
    }

    /**
     * Closes a result dialog still on screen when the fragment's view is destroyed, so its window
     * does not outlive the board.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resultDialog is only set once a result is shown, so it is null for a round that never
        // finished.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
