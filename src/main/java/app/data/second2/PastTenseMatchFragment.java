/*
 * Runs a ten-pair matching exercise that pairs German phrases on the left with their
 * haben-plus-participle forms on the right, showing up to five buttons per column at a time.
 * onActivityCreated builds both shuffled columns. The two click listeners keep one selected button
 * per side; once both sides are chosen they compare tags and hand off to animateMatch or
 * animateMismatch, which hold clicks off until their animations end. A match ends in
 * animateSelectionOut, which hides the pair, draws a new pair through addNextPair while the draw
 * piles last, and after the tenth match opens one of three result dialogs chosen by correct minus
 * wrong. Each dialog counts its progress bars up from background threads through Handler posts,
 * stores results in SharedPreferences, and its buttons send a local broadcast.
 */
package app.data.second2;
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

import app.data.fourth2.TaggedValue;

/**
 * Board state lives in plain fields that the click listeners, animator callbacks and dialogs read
 * and write in turn; clickEnabled keeps a second attempt from starting while an earlier attempt's
 * animation is still running.
 */
public class PastTenseMatchFragment extends Fragment {
    /**
     * Cleared as soon as both sides are chosen and set back to true only inside animation end
     * callbacks, so taps during the reveal or slide-out animations are ignored.
     */
    private boolean clickEnabled = true;
    /**
     * Given in the coordinates of whichever button was touched last, since MotionEvent.getX and
     * getY are relative to the view receiving the event.
     */
    private int touchX;
    private int touchY;
    /**
     * Pixel sizes derived from the display once in onActivityCreated; the widths also set how far
     * buttons slide when entering or leaving, 1.5 times the width, and buttonHeight is applied
     * only to right-hand buttons.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Number of pairs removed from the board; reaching wordList.size(), which is ten here, is what
     * opens the result dialog.
     */
    private int matchedCount = 0;
    /**
     * Holds all ten TaggedValue pairs and keeps its size for the end-of-game check, while leftList
     * and rightList hold the same objects and act as draw piles that shrink from index 0 as
     * buttons are created.
     */
    private List wordList;
    private List leftList;
    private List rightList;
    /**
     * Rebound to the views of whichever result layout was inflated last.
     */
    CardView mainCard, summaryCard, scoreCard, accuracyCard, progressCard, previousProgressCard;
    /**
     * Percentage shown on the result bar; a background loop raises it one step at a time until it
     * reaches successPercent, and saveScore and savePreviousRate persist its value.
     */
    int score = 0;
    /**
     * Counter for the previous-rate bar, raised from 0 toward the stored rate by its own
     * background loop.
     */
    int previousProgress = 0;
    /**
     * Result text view of the top, middle and low dialog layouts respectively; each one is
     * assigned only by its own dialog method.
     */
    public TextView resultTextA;
    public TextView resultTextB;
    public TextView resultTextC;
    /**
     * Shared by the three dialog methods; each call rebinds these fields to the layout it has just
     * inflated.
     */
    public TextView totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    TextView totalValueView, correctValueView, wrongValueView, scoreProgressText, previousProgressText;
    ProgressBar scoreProgressBar, previousProgressBar;
    /**
     * Both Handlers use the no-argument constructor, so they post to the looper of the thread that
     * constructs the fragment; the counting threads post through them so their view changes run on
     * that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Boxed Doubles: correctCount and wrongCount are zeroed in the constructor, scoreDifference is
     * set after every attempt, and totalAttempts and successPercent stay null until the final
     * match computes them, just before a dialog reads them.
     */
    public Double correctCount, wrongCount, totalAttempts, successPercent, scoreDifference;
    SharedPreferences preferences;
    /**
     * Theme selector read from preferences; the values 0 and 1 each pick one of the two palettes
     * used throughout this class.
     */
    int themeMode;
    /**
     * Colour resource string chosen by a result dialog's button and written by saveColor; the top
     * tier stores orange_80, and the two lower tiers store becky_green_80.
     */
    String colorValue;
    /**
     * Default-locale number formatter shared by the three dialogs for their count values.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private Button retryButton, closeButton;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * One pending selection per column. An attempt happens when the second side is chosen, and
     * both buttons stay referenced until the animation end callbacks set these fields back to
     * null.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Whichever result dialog is currently showing, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * The counters are boxed Doubles that default to null; zeroing them here lets the listeners'
     * first correctCount + 1.0 or wrongCount + 1.0 unbox without a NullPointerException.
     */
    public PastTenseMatchFragment() {
        wrongCount = correctCount = 0.0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the board is built later in onActivityCreated, which looks the
        // columns up through the activity.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_past_tense_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Remembers the last touch point; it is the centre of the reveal animations.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Recorded on every event, moves included. The touch listener runs before the view's
            // own click handling, so the value the click listener reads is the ACTION_UP position.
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
            // Returning false leaves the event unconsumed, so the button's own handling still runs
            // and the click listeners fire.
            return false;
        }

    };

    /**
     * Handles taps on the participle column: when a left button is already chosen it scores an
     * attempt, otherwise it only moves the right-hand highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!clickEnabled)
                return;
            // A left selection exists, so this tap completes an attempt; the tapped button becomes
            // selectedRight so the animation callbacks can later clear or hide it.
            if (selectedLeft != null) {
                selectedRight = (Button) view;
                // Tags hold each pair's count, 0 to 9, taken from the same TaggedValue on both
                // columns, so equal tags mean the phrase and its form belong together.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Clicks stay off until the match chain reaches the end of
                    // animateSelectionOut, so no third button can be drawn into this attempt.
                    clickEnabled = false;
                    animateMatch(selectedLeft, (Button) view);
                    // Counts change at once, before any animation finishes. A pair leaves the
                    // board only through a match, so when the tenth match ends the game,
                    // correctCount is 10.
                    correctCount = correctCount + 1.0;
                } else {
                    clickEnabled = false;
                    animateMismatch(selectedLeft, (Button) view);
                    // Each wrong pair costs one point of the final difference; for example, ten
                    // matches with three mistakes give 10 - 3 = 7.
                    wrongCount = wrongCount + 1.0;
                }
                // Kept current after every attempt, then recomputed in animateSelectionOut before
                // the result tier is chosen.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No left selection yet, so the tap only selects. Tapping a second right button
                // returns the previous one to the base tint becky_green_80 and highlights the new
                // one, so at most one right button is marked.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_80)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_80)));
                    }
                } else if (themeMode == 1) {
                    // Second palette: the same handover, with fenerbahce_80 as the highlight
                    // colour.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_80)));
                        selectedRight = (Button) view;
                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_80)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the phrase column, with the roles of selectedLeft and
     * selectedRight swapped.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!clickEnabled)
                return;

            // The pending right choice turns this tap into an attempt. The arguments stay in
            // left-then-right order because animateMismatch clears selectedLeft from its first
            // animator and selectedRight from its second.
            if (selectedRight != null) {
                selectedLeft = (Button) view;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    clickEnabled = false;
                    animateMatch((Button) view, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    clickEnabled = false;
                    animateMismatch((Button) view, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                // Selection only: any earlier left highlight returns to becky_green_80 before the
                // new button is tinted.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_80)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_80)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_80)));
                        selectedLeft = (Button) view;
                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_80)));
                    }
                }
            }
        }
    };

    /**
     * Builds the board: it fills the ten pairs, sizes buttons from the display, creates five
     * shuffled buttons per column and slides them in. It runs after onCreate, so themeMode is
     * already set when the buttons are styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters and draw piles, when the activity
        // is re-created.
        setRetainInstance(true);
        // The columns are found through the activity's view hierarchy by id; the cast expects
        // getContext() to be a FragmentActivity.
        leftContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_container);
        rightContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_container);
        wordList = new ArrayList<TaggedValue>();
        leftList = new ArrayList();
        rightList = new ArrayList();
        // Each TaggedValue carries the phrase shown on the left, the form shown on the right, and
        // a distinct count from 0 to 9 that becomes both buttons' tag.
        wordList.add(new TaggedValue("Hausaufgaben machen", "haben + Hausaufgaben gemacht", 0));
        wordList.add(new TaggedValue("E-Mails schreiben", "haben + geschrieben", 1));
        wordList.add(new TaggedValue("fernsehen", "haben + ferngesehen", 2));
        wordList.add(new TaggedValue("einkaufen", "haben + eingekauft", 3));
        wordList.add(new TaggedValue("schlafen", "haben + geschlafen", 4));
        wordList.add(new TaggedValue("aufr\u00e4umen", "haben + aufger\u00e4umt", 5));
        wordList.add(new TaggedValue("arbeiten", "haben + gearbeitet", 6));
        wordList.add(new TaggedValue("eine Pause machen", "haben + eine Pause gemacht", 7));
        wordList.add(new TaggedValue("deutsch lernen", "haben + deutsch gelernt", 8));
        wordList.add(new TaggedValue("Zeitung lesen", "haben + Zeitung gelesen", 9));

        // Both piles get the same ten objects, so the containsAll check below compares the very
        // entries shared with the other pile.
        for (Object wordPairO : wordList) {
            leftList.add(wordPairO);
            rightList.add(wordPairO);
        }

        // Computed before any button exists, because the build loops and animateColumnsIn read
        // these sizes.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Shuffling and then always taking index 0 draws five random phrases; the five left in
        // leftList are the ones addNextPair adds later.
        Collections.shuffle(leftList);
        // Exactly five buttons per column, the count that animateColumnsIn's indexing expects.
        for (int i = 0; i < 5; i++) {
            Button aButton = new Button(getContext());
            // Reading get(0) here pairs with remove(0) at the end of the pass, so each pass reads
            // a new front entry.
            aButton.setText(((TaggedValue) (leftList.get(0))).getKey());
            aButton.setAllCaps(false);
            aButton.setWidth(leftButtonWidth);
            aButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are passed to setMargins as raw pixel
            // values.
            buttonLayout.setMargins(getResources().getInteger(R.integer.leftRightMarginDP), getResources().getInteger(R.integer.topMarginDP), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.leftRightMarginDP));
            aButton.setLayoutParams(buttonLayout);
            aButton.setTextSize(13);
            aButton.setGravity(Gravity.CENTER);
            // Themes 0 and 1 use different backgrounds and text colours; the click and animation
            // code later tints these backgrounds.
            if (themeMode == 0) {
                aButton.setBackground(getResources().getDrawable(R.drawable.becky_button));
                aButton.setTextColor(getResources().getColor(R.color.dark_gray));
            } else {
                if (themeMode == 1) {
                    aButton.setBackground(getResources().getDrawable(R.drawable.fb_button));
                    aButton.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // The tag is the pair's count, the value the listeners compare against the other
            // column's button.
            aButton.setTag(((TaggedValue) (leftList.get(0))).getCount());
            aButton.setOnClickListener(leftClickListener);
            // Each button gets both listeners: the touch listener records the point, and the click
            // listener runs the game step.
            aButton.setOnTouchListener(touchListener);
            leftContainer.addView(aButton);
            leftList.remove(0);
        }

        // Shuffled independently of the left pile. The check below compares the first five right
        // entries with the five still in leftList; since each side holds five distinct entries,
        // containsAll is true only when the two sets are identical.
        Collections.shuffle(rightList);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (rightList.subList(0, 5).containsAll(leftList)) {
            Collections.shuffle(rightList);
        }
        // Same construction as the left loop, but with the getValue text, rightButtonWidth and a
        // fixed height.
        for (int i = 0; i < 5; i++) {
            Button aButton = new Button(getContext());
            aButton.setText(((TaggedValue) (rightList.get(0))).getValue());
            aButton.setAllCaps(false);
            aButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayout.setMargins(getResources().getInteger(R.integer.leftRightMarginDP), getResources().getInteger(R.integer.topMarginDP), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.leftRightMarginDP));
            aButton.setLayoutParams(buttonLayout);
            // Only right-hand buttons get the computed height; left buttons take the height their
            // text needs.
            aButton.setHeight(buttonHeight);
            aButton.setTextSize(13);
            if (themeMode == 0) {
                aButton.setBackground(getResources().getDrawable(R.drawable.becky_button));
                aButton.setTextColor(getResources().getColor(R.color.dark_gray));
            } else {
                if (themeMode == 1) {
                    aButton.setBackground(getResources().getDrawable(R.drawable.fb_button));
                    aButton.setTextColor(getResources().getColor(R.color.black));
                }
            }
            aButton.setTag(((TaggedValue) (rightList.get(0))).getCount());
            aButton.setOnClickListener(rightClickListener);
            aButton.setOnTouchListener(touchListener);
            rightContainer.addView(aButton);
            rightList.remove(0);
        }

        // Runs last, once both columns hold their five children, because it reads the children by
        // index.
        animateColumnsIn();
    }

    /**
     * Screen width divided by 1.8; on a display 1080 pixels wide this gives 600 pixels.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.80);
    }

    /**
     * Screen width divided by 2.5; for example, 1080 / 2.5 = 432 pixels.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Screen height divided by 7.1 and truncated; a display 1920 pixels tall gives 1920 / 7.10 =
     * 270.4, so 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.10);
    }

    /**
     * Reads the theme before the view exists so onActivityCreated can style buttons; the stored
     * value defaults to 0 when it has never been set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Slides the first five buttons of each column in from off-screen, staggered so that lower
     * buttons arrive first.
     */
    private void animateColumnsIn() {
        ObjectAnimator xAnimator;
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // Index 4 - i expects exactly five children. With i = 0 the bottom button gets 400 ms;
            // the top button, at i = 4, gets 400 + 4 * 70 = 680 ms, so the column settles from the
            // bottom up. Left buttons start at -1.5 times their width, so a 600-pixel width starts
            // at -900.
            Button button = (Button) (leftContainer.getChildAt(4 - i));
            xAnimator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            xAnimator.setDuration(400 + ((i) * 70));
            xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            xAnimator.start();
        }

        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            Button button = (Button) (rightContainer.getChildAt(4 - i));
            // Right buttons enter from the other side, starting at +1.5 times their width.
            xAnimator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            xAnimator.setDuration(400 + ((i) * 70));
            xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            xAnimator.start();
        }
    }

    /**
     * Ends a correct attempt. It slides both selected buttons out of their columns together over
     * 300 ms, then hides them and advances the game. It relies on selectedLeft and selectedRight
     * still being set, which the listeners keep until this animation ends.
     */
    private void animateSelectionOut() {
        // The left button moves left and the right button moves right, by the same 1.5-width
        // distances they entered from.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator xAnimator1 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(xAnimator, xAnimator1);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(300);
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, unlike INVISIBLE, removes the buttons from layout, so the rest of the
                // column closes the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Selections are cleared before clickEnabled returns to true, so the next tap
                // starts a fresh selection.
                selectedLeft = null;
                selectedRight = null;
                clickEnabled = true;
                // Counted at the end of the slide-out, so the result dialog cannot open while the
                // last pair is still moving.
                matchedCount = matchedCount + 1;
                // While either pile has entries, a replacement pair is added at the top. After the
                // initial draw the piles hold five each, so matches one to five each add a pair
                // and empty them, matches six to nine only shrink the board, and the tenth match
                // reaches wordList.size().
                if (rightList.size() != 0 || (leftList.size() != 0))
                    addNextPair();
                    else if (matchedCount == wordList.size()) {
                        // Final figures: with ten correct and two wrong, scoreDifference is 8,
                        // totalAttempts is 12, and successPercent is 10 / 12 * 100 = 83.33.
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // totalAttempts is at least 10 here, so the division never sees zero, and
                        // successPercent reaches 100 only when there were no mistakes.
                        successPercent = ((correctCount / totalAttempts)) * 100;
                        // The result dialog depends on correct matches minus wrong ones
                        if (scoreDifference >= 9) {
                            showHighScoreDialog();
                        }

                        // The three ranges cover every difference exactly once: 9 or more, 5 up to
                        // but not including 9, and below 5. With correctCount at 10, these mean at
                        // most one mistake, two to five mistakes, and six or more.
                        if (scoreDifference >= 5 && scoreDifference < 9) {
                            showMidScoreDialog();
                        }

                        if (scoreDifference < 5) {
                            showLowScoreDialog();
                        }
                    }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animationSet.start();
    }

    /**
     * Top-tier result dialog. It inflates its layout, binds the shared view fields, fills the
     * counts and labels, colours the dialog by theme, starts the two counting threads and wires
     * the buttons. showMidScoreDialog and showLowScoreDialog repeat these steps with their own
     * layout, result text view and saved colour.
     */
    private void showHighScoreDialog() {
        // Inflated with no parent, so the Dialog's content view supplies the layout; the cast
        // requires the layout's root to be a CardView.
        View highScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pastexambira, null);
        mainCard = highScoreView.findViewById(R.id.main_card);
        summaryCard = highScoreView.findViewById(R.id.summary_card);
        scoreCard = highScoreView.findViewById(R.id.score_card);
        accuracyCard = highScoreView.findViewById(R.id.accuracy_card);
        progressCard = highScoreView.findViewById(R.id.score_progress_card);
        previousProgressCard = highScoreView.findViewById(R.id.previous_progress_card);
        retryButton = highScoreView.findViewById(R.id.retry_button);
        closeButton = highScoreView.findViewById(R.id.close_button);
        resultTextA = highScoreView.findViewById(R.id.result_text_view_a);
        totalLabel = highScoreView.findViewById(R.id.total_label_view);
        correctLabel = highScoreView.findViewById(R.id.correct_word_match_count_label_view);
        wrongLabel = highScoreView.findViewById(R.id.wrong_word_match_count_label_view);
        successLabel = highScoreView.findViewById(R.id.success_label_view);
        previousSuccessLabel = highScoreView.findViewById(R.id.previous_success_label_view);
        totalValueView = highScoreView.findViewById(R.id.total_value_view);
        correctValueView = highScoreView.findViewById(R.id.correct_word_match_count_value_view);
        wrongValueView = highScoreView.findViewById(R.id.wrong_word_match_count_value_view);
        scoreProgressText = highScoreView.findViewById(R.id.score_progress_text_view);
        previousProgressText = highScoreView.findViewById(R.id.previous_progress_text_view);
        scoreProgressBar = highScoreView.findViewById(R.id.score_progress_bar_view);
        previousProgressBar = highScoreView.findViewById(R.id.previous_progress_bar_view);
        // Allows up to two fraction digits; the counts are whole numbers here, so 12.0 prints as
        // 12.
        numberFormat.setMaximumFractionDigits(2);
        // Also stored in resultDialog, so onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.setContentView(highScoreView);
        // A transparent window background leaves mainCard's themed background as the only visible
        // backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The counts are formatted before the dialog shows; totalAttempts is the sum computed just
        // before this tier was chosen.
        String totalAttemptFormat = numberFormat.format(totalAttempts);
        String correctFormat = numberFormat.format(correctCount);
        String wrongFormat = numberFormat.format(wrongCount);
        totalValueView.setText(totalAttemptFormat);
        correctValueView.setText(correctFormat);
        wrongValueView.setText(wrongFormat);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from preferences, overwriting themeMode with the value currently
        // stored.
        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePreferences.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog);
            mainCard.setBackground(drw);
            resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_plus)));
            totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
        } else {
            if (themeMode == 1) {
                Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog_fb);
                mainCard.setBackground(drw);
                resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_light)));
                totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
            }
        }

        // Counts the score bar up on a background thread. Each step posts a Runnable to uiHandler,
        // so the view updates and preference writes run on the handler's thread in the order they
        // were posted.
        new Thread(new Runnable() {
            public void run() {
                    // The int score is compared with the boxed successPercent; for 83.33 the loop
                    // stops once score reaches 84, the first value not below it.
                    while (score < successPercent) {
                        score++;
                        // A copy is taken per step because score keeps changing on this thread
                        // while earlier posts are still waiting to run.
                        final int shownScore = score;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scoreProgressBar.setProgress(shownScore);
                                scoreProgressText.setText(shownScore+"%");
                                // Both saves read the field score when the post runs, not
                                // shownScore, so each write stores whatever value score has
                                // reached by then; the last post runs after the final increment
                                // and leaves the final value in both files.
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

        // Read synchronously before this method returns. When uiHandler posts to this same thread,
        // the queued savePreviousRate writes cannot run first, so this yields the rate stored by
        // the previous game, or 0 if there is none.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", 0);

        // Counts the previous-rate bar from previousProgress up to that stored rate on its own
        // thread, posting each step through previousHandler; previousRate is final so the
        // anonymous class can capture it.
        new Thread(new Runnable() {
            public void run() {

                    // Works like the score loop, but only updates the views; nothing is saved.
                    while (previousProgress < previousRate) {
                        previousProgress++;
                        final int shownPreviousProgress = previousProgress;
                        previousHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousProgress);
                                previousProgressText.setText(shownPreviousProgress+"%");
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
        // Not cancelable, so Back or a tap outside leaves the dialog showing and only the two
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // Retry stores the colour, sends the result broadcast and dismisses the dialog, without
        // finishing the activity.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top tier saves the orange_80 string resource as its colour.
                colorValue = getResources().getString(R.string.orange_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });
        // Close does the same steps and then finishes the hosting activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.orange_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                (getActivity()).finish();
            }
        });
    }

    /**
     * Middle tier, for a difference from 5 up to but not including 9: the same steps as
     * showHighScoreDialog, with its own layout and resultTextB.
     */
    private void showMidScoreDialog() {
        View highScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pastexamorta, null);
        mainCard = highScoreView.findViewById(R.id.main_card);
        summaryCard = highScoreView.findViewById(R.id.summary_card);
        scoreCard = highScoreView.findViewById(R.id.score_card);
        accuracyCard = highScoreView.findViewById(R.id.accuracy_card);
        progressCard = highScoreView.findViewById(R.id.score_progress_card);
        previousProgressCard = highScoreView.findViewById(R.id.previous_progress_card);
        retryButton = highScoreView.findViewById(R.id.retry_button);
        closeButton = highScoreView.findViewById(R.id.close_button);
        resultTextB = highScoreView.findViewById(R.id.result_text_view_b);
        totalLabel = highScoreView.findViewById(R.id.total_label_view);
        correctLabel = highScoreView.findViewById(R.id.correct_word_match_count_label_view);
        wrongLabel = highScoreView.findViewById(R.id.wrong_word_match_count_label_view);
        successLabel = highScoreView.findViewById(R.id.success_label_view);
        previousSuccessLabel = highScoreView.findViewById(R.id.previous_success_label_view);
        totalValueView = highScoreView.findViewById(R.id.total_value_view);
        correctValueView = highScoreView.findViewById(R.id.correct_word_match_count_value_view);
        wrongValueView = highScoreView.findViewById(R.id.wrong_word_match_count_value_view);
        scoreProgressText = highScoreView.findViewById(R.id.score_progress_text_view);
        previousProgressText = highScoreView.findViewById(R.id.previous_progress_text_view);
        scoreProgressBar = highScoreView.findViewById(R.id.score_progress_bar_view);
        previousProgressBar = highScoreView.findViewById(R.id.previous_progress_bar_view);
        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.setContentView(highScoreView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalAttemptFormat = numberFormat.format(totalAttempts);
        String correctFormat = numberFormat.format(correctCount);
        String wrongFormat = numberFormat.format(wrongCount);
        totalValueView.setText(totalAttemptFormat);
        correctValueView.setText(correctFormat);
        wrongValueView.setText(wrongFormat);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePreferences.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog);
            mainCard.setBackground(drw);
            resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_plus)));
            totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
        } else {
            if (themeMode == 1) {
                Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog_fb);
                mainCard.setBackground(drw);
                resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_light)));
                totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
            }
        }

        new Thread(new Runnable() {
            public void run() {
                while (score < successPercent) {
                    score++;
                    final int shownScore = score;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scoreProgressBar.setProgress(shownScore);
                            scoreProgressText.setText(shownScore+"%");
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

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", 0);

        new Thread(new Runnable() {
            public void run() {

                while (previousProgress < previousRate) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousProgressText.setText(shownPreviousProgress+"%");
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
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The middle and low tiers both save becky_green_80 as their colour.
                colorValue = getResources().getString(R.string.becky_green_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.becky_green_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                (getActivity()).finish();
            }
        });
    }

    /**
     * Lowest tier, for a difference below 5: the same steps, with its own layout and resultTextC.
     */
    private void showLowScoreDialog() {
        View highScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.pastexamkotu, null);
        mainCard = highScoreView.findViewById(R.id.main_card);
        summaryCard = highScoreView.findViewById(R.id.summary_card);
        scoreCard = highScoreView.findViewById(R.id.score_card);
        accuracyCard = highScoreView.findViewById(R.id.accuracy_card);
        progressCard = highScoreView.findViewById(R.id.score_progress_card);
        previousProgressCard = highScoreView.findViewById(R.id.previous_progress_card);
        retryButton = highScoreView.findViewById(R.id.retry_button);
        closeButton = highScoreView.findViewById(R.id.close_button);
        resultTextC = highScoreView.findViewById(R.id.result_text_view_c);
        totalLabel = highScoreView.findViewById(R.id.total_label_view);
        correctLabel = highScoreView.findViewById(R.id.correct_word_match_count_label_view);
        wrongLabel = highScoreView.findViewById(R.id.wrong_word_match_count_label_view);
        successLabel = highScoreView.findViewById(R.id.success_label_view);
        previousSuccessLabel = highScoreView.findViewById(R.id.previous_success_label_view);
        totalValueView = highScoreView.findViewById(R.id.total_value_view);
        correctValueView = highScoreView.findViewById(R.id.correct_word_match_count_value_view);
        wrongValueView = highScoreView.findViewById(R.id.wrong_word_match_count_value_view);
        scoreProgressText = highScoreView.findViewById(R.id.score_progress_text_view);
        previousProgressText = highScoreView.findViewById(R.id.previous_progress_text_view);
        scoreProgressBar = highScoreView.findViewById(R.id.score_progress_bar_view);
        previousProgressBar = highScoreView.findViewById(R.id.previous_progress_bar_view);
        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.setContentView(highScoreView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalAttemptFormat = numberFormat.format(totalAttempts);
        String correctFormat = numberFormat.format(correctCount);
        String wrongFormat = numberFormat.format(wrongCount);
        totalValueView.setText(totalAttemptFormat);
        correctValueView.setText(correctFormat);
        wrongValueView.setText(wrongFormat);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePreferences.getInt("temaDegistirDeger", 0);
        if (themeMode == 0) {
            Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog);
            mainCard.setBackground(drw);
            resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_plus)));
            totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.white_plus)));
        } else {
            if (themeMode == 1) {
                Drawable drw = getActivity().getResources().getDrawable(R.drawable.border_dialog_fb);
                mainCard.setBackground(drw);
                resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_light)));
                totalLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                correctLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                wrongLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                successLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf((getResources()).getColor(R.color.fenerbahce_yellow)));
            }
        }

        new Thread(new Runnable() {
                public void run() {
                    while (score < successPercent) {
                        score++;
                        final int shownScore = score;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scoreProgressBar.setProgress(shownScore);
                                scoreProgressText.setText(shownScore+"%");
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
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int previousRate = preferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {
            public void run() {
                while (previousProgress < previousRate) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousProgressText.setText(shownPreviousProgress+"%");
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
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.becky_green_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.becky_green_80);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                (getActivity()).finish();
            }
        });
    }

    /**
     * Correct-pair feedback: both buttons are revealed as growing circles from the last touch
     * point while tinted the match colour. Only the first animator's end continues the chain to
     * animateSelectionOut, so clickEnabled stays false until that slide-out finishes.
     */
    private void animateMatch(final Button v1, final Button v2) {
        // The end radius is the diagonal of the first button; a 600 by 270 button gives hypot(600,
        // 270) ≈ 658 pixels, used for both reveals.
        float finalRadius = (float) Math.hypot(v1.getWidth(), v1.getHeight());
        // createCircularReveal takes its centre in the target view's coordinates; the same touch
        // point serves as the centre for both buttons.
        Animator anim1 = ViewAnimationUtils.createCircularReveal(v1, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(v2, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);      
        // Both animators last 400 ms and start together, so continuing from anim1's end alone
        // moves on once both reveals have run.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animateSelectionOut();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied as the reveal starts, so the circle grows in the new colour.
                if(themeMode==0){
                    v1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_80)));
                }
                if(themeMode==1){
                    v1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_80)));
                }
            }
        });

        // The second animator only tints its button and does not continue the chain.
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode==0){
                    v2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_80)));
                }
                if(themeMode==1){
                    v2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_80)));
                }
            }
        });
        anim1.start();
        anim2.start();
    }

    /**
     * Wrong-pair feedback: both buttons take the error colour through the same reveal. Each
     * animator's end then restores the base tint becky_green_80 and clears its own side's
     * selection; clicks resume as soon as either animator ends.
     */
    private void animateMismatch(final Button v1, final Button v2) {
        float finalRadius = (float) Math.hypot(v1.getWidth(), v1.getHeight());
        Animator anim1 = ViewAnimationUtils.createCircularReveal(v1, touchX, touchY, 0, finalRadius);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(v2, touchX, touchY, 0, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                v1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                // With selectedLeft cleared here and selectedRight in the other animator, both
                // columns return to no selection, so the next tap only selects.
                selectedLeft = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    v1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hata)));
                }
                if(themeMode==1){
                    v1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_time)));
                }
            }
        });

        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.becky_green_80)));
                selectedRight = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    v2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hata)));
                }
                if (themeMode == 1) {
                    v2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fenerbahce_time)));
                }
            }
        });
        anim1.start();
        anim2.start();
    }


    /**
     * Adds the next undrawn phrase and the next undrawn form at the top of their columns and
     * slides each in over 700 ms. Both piles shrink by one per call, so they stay the same size
     * and the caller's check on either one is enough.
     */
    private void addNextPair() {
        Button amButton = new Button(getContext());
        amButton.setText(((TaggedValue) (leftList.get(0))).getKey());
        amButton.setAllCaps(false);
        amButton.setWidth(leftButtonWidth);
        // Added left buttons get a 100-pixel minimum height instead of the fixed height used on
        // the right.
        amButton.setMinHeight(100);
        amButton.setElegantTextHeight(true);
        amButton.setTextSize(13);
        if (themeMode == 0) {
            amButton.setBackground(getResources().getDrawable(R.drawable.becky_button));
            amButton.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            if (themeMode == 1) {
                amButton.setBackground(getResources().getDrawable(R.drawable.fb_button));
                amButton.setTextColor(getResources().getColor(R.color.black));
            }
        }
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.setMargins(getResources().getInteger(R.integer.leftRightMarginDP), getResources().getInteger(R.integer.topMarginDP), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.leftRightMarginDP));
        amButton.setLayoutParams(buttonLayout);
        amButton.setGravity(Gravity.CENTER);
        amButton.setTag(((TaggedValue) (leftList.get(0))).getCount());
        amButton.setOnClickListener(leftClickListener);
        amButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the remaining ones.
        leftContainer.addView(amButton, 0);

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(amButton,
                "translationX", -leftButtonWidth * 1.5f, 0);
        xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnimator.setDuration(700);
        xAnimator.start();
        // Removed only after its key and count were read, as is the right entry below.
        leftList.remove(0);

        Button anotherButton = new Button(getContext());
        anotherButton.setText(((TaggedValue) (rightList.get(0))).getValue());
        anotherButton.setAllCaps(false);
        anotherButton.setWidth(rightButtonWidth);
        // Right replacements keep the computed height, like the initial right buttons.
        anotherButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            anotherButton.setBackground(getResources().getDrawable(R.drawable.becky_button));
            anotherButton.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            if (themeMode == 1) {
                anotherButton.setBackground(getResources().getDrawable(R.drawable.fb_button));
                anotherButton.setTextColor(getResources().getColor(R.color.black));
            }
        }

        LinearLayout.LayoutParams buttonLayoutA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutA.setMargins(getResources().getInteger(R.integer.leftRightMarginDP), getResources().getInteger(R.integer.topMarginDP), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.leftRightMarginDP));
        anotherButton.setLayoutParams(buttonLayoutA);
        anotherButton.setTextSize(13);
        anotherButton.setTag(((TaggedValue) (rightList.get(0))).getCount());
        anotherButton.setOnClickListener(rightClickListener);
        anotherButton.setOnTouchListener(touchListener);
        rightContainer.addView(anotherButton, 0);

        ObjectAnimator xAnimatorA = ObjectAnimator.ofFloat(anotherButton,
                "translationX", rightButtonWidth * 1.5f, 0);
        xAnimatorA.setInterpolator(new AccelerateDecelerateInterpolator());
        xAnimatorA.setDuration(700);
        xAnimatorA.start();
        rightList.remove(0);
    }

    /**
     * Sends an in-process broadcast with a fixed action and the string 1 as its extra; only
     * receivers registered through LocalBroadcastManager for this action get it.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores score under its key; commit() writes synchronously, and this runs on every posted
     * step of the score bar.
     */
    private void saveScore() {
        SharedPreferences shPref = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri1", score);
        editor.commit();
    }

    /**
     * Writes score to the preferences file that the next game's dialog reads as the previous rate,
     * so a game ending at 84 makes the next dialog count its previous bar up to 84. It also leaves
     * the preferences field bound to that file.
     */
    private void savePreviousRate()
    {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", score);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as a string; the dialog button sets it just before calling this method.
     */
    private void saveColor() {
        SharedPreferences shPref = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref.edit();
        editor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri1", colorValue);
        editor.commit();
    }

    /**
     * Dismisses a showing result dialog when the view is destroyed, so the dialog does not outlive
     * the fragment's view, then drops the reference; the null check covers views destroyed before
     * any game finished.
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
