/*
 * Runs a matching quiz in which six German sentences and their Turkish translations are shuffled
 * into two button columns, five per side at first, and the user taps one button on each side to
 * pair them. The two click listeners share the selected-button fields and the inputEnabled flag.
 * Each completed pair plays a circular-reveal animation and counts a hit or a miss; a hit also
 * slides the pair out and brings in the next queued pair. After the sixth hit, the score picks one
 * of three result dialogs, which animate the current and previous accuracy and store them in
 * shared preferences. Both column layouts must already be in the host activity when
 * onActivityCreated runs.
 */
package app.matching17;

import app.matching14.SentencePair;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps all quiz state in instance fields, because the click listeners, the animator callbacks and
 * the counting threads all read and write the same selections, counters and views.
 */
public class MatchingFragment extends Fragment {

    /**
     * Cleared as soon as a pair is compared and set back only when that pair's animation ends.
     * Taps during the 400 ms reveal or the 300 ms slide-out are therefore ignored and cannot
     * replace the selected buttons that the animation callbacks still read.
     */
    private boolean inputEnabled = true;

    /**
     * Holds whichever preference file was opened last; the result dialogs read the previous
     * accuracy through it, and savePreviousAccuracyToPreferences points it back at the same file
     * after writing.
     */
    SharedPreferences preferences;

    /**
     * Incremented once per pair when its slide-out ends. Reaching allPairs.size(), which is six
     * here, is the only way a result dialog is shown.
     */
    private int matchedCount = 0;

    /**
     * Counted up one step at a time on a background thread until it passes the current accuracy,
     * and saved as both the score and the previous accuracy. Nothing in this class sets it back to
     * zero, so a later count in the same instance starts from where the last one stopped.
     */
    int progressCount = 0;
    /**
     * Plays the same counting role for the previous-accuracy bar, climbing to the value read from
     * preferences when a dialog opens.
     */
    int previousProgressCount = 0;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. The counting threads post through it so that views and preferences are touched on
     * that thread and not on the worker.
     */
    private Handler mainHandler = new Handler();
    /**
     * A second handler for the previous-accuracy bar, bound to a looper in the same way as
     * mainHandler.
     */
    private Handler progressHandler = new Handler();

    /**
     * Rebound by whichever result dialog is built, from that dialog's inflated card. Only
     * mainCardView gets a themed background; the other cards are only looked up.
     */
    CardView mainCardView;
    CardView secondCardView;
    CardView thirdCardView;
    CardView fourthCardView;
    CardView fifthCardView;
    CardView sixthCardView;
    /**
     * One title view per dialog kind. Each dialog binds only its own title, so the other two stay
     * null until their dialog has been shown.
     */
    public TextView excellentTitleView;
    public TextView goodTitleView;
    public TextView poorTitleView;
    public TextView totalLabelView;
    public TextView correctLabelView;
    public TextView wrongLabelView;
    public TextView accuracyLabelView;
    public TextView previousAccuracyLabelView;
    /**
     * Value views of the last dialog built: the formatted counts, the percentage texts and the two
     * bars that the counting threads fill.
     */
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Read from the "temaDegistir" preference. A value of 0 or 1 picks one of the two button and
     * colour sets. Any other value skips every themed branch, including the branches that record a
     * first selection in the click listeners.
     */
    int themeIndex;

    /**
     * Set to correctCount / totalAttempts * 100 when a dialog is chosen; for example, 6 hits in 8
     * attempts gives 75.0.
     */
    public Double targetPercent;
    /**
     * These counts are Doubles, so the accuracy division is done in floating point; each ++
     * unboxes the value, adds one and boxes it again. totalAttempts is null until the end of the
     * quiz, and the dialogs format it only after it has been set.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    public Double totalAttempts;

    /**
     * Uses the default locale's number format. Each dialog caps it at two fraction digits, so the
     * whole-number counts print without a decimal part, for example 8.0 as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * A string resource chosen by a dialog button and stored by saveSelectedColorToPreferences.
     * The excellent dialog uses screenBackground1; the good and poor dialogs use
     * screenBackground2.
     */
    String savedColor;

    /**
     * Columns found in the host activity. New pair buttons are inserted at index 0, the top; the
     * initial five are appended in order.
     */
    private LinearLayout sentenceLayout;
    private LinearLayout translationLayout;
    /**
     * allPairs is the fixed list of six SentencePair objects with ids 0 to 5, and its size is the
     * number of hits needed to finish. These are raw Lists, so every read casts back to
     * SentencePair.
     */
    private List allPairs;
    /**
     * Hold the pairs not yet shown on each side. Each side is shuffled on its own, so the two
     * columns come out in different orders. Showing a button removes the head of its queue; both
     * queues drop from 6 to 1 during setup and reach 0 after the first hit.
     */
    private List sentenceQueue;
    private List translationQueue;
    /**
     * Last touch position, relative to the button that received it. touchListener writes it, and
     * both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * At most one selected button per side. A tap while the other side is empty only highlights
     * the button; a tap while the other side is set triggers the comparison. Both fields go back
     * to null when the pair's animation ends.
     */
    private Button selectedSentenceButton;
    private Button selectedTranslationButton;
    /**
     * Pixel widths derived from the screen width. They are used as the button widths and, scaled
     * by 1.5, as the off-screen distance for the slide animations.
     */
    private int sentenceButtonWidth;
    private int translationButtonWidth;
    /**
     * Applied only to translation buttons; sentence buttons take their height from their text.
     */
    private int buttonHeight;
    /**
     * The two action buttons of the last dialog built; each dialog gives them new click listeners.
     */
    private Button primaryDialogButton;
    private Button secondaryDialogButton;
    /**
     * correctCount minus wrongCount. It is recomputed after every comparison and once more right
     * before the result dialog is chosen.
     */
    public Double scoreDifference;



    /**
     * Records where each touch lands so that the reveal starts under the finger. Returning false
     * leaves the event unconsumed, so the button's own touch handling still runs and its click
     * listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // getX and getY are relative to the touched view. Reusing them for the other button of
            // a pair places the reveal centre at the same offset inside that button.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String strEvent = null;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    strEvent = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    strEvent = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    strEvent = "touched up";
                    break;
                // Any other action, such as a cancel, is neither logged nor otherwise handled.
                default:
                    return false;
            }
            Log.i("BoardFragment", strEvent);
            return false;
        }
    };

    /**
     * Handles taps in the translation column. Depending on whether a sentence is already selected,
     * a tap either completes a pair or only moves the translation highlight.
     */
    private View.OnClickListener translationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Drops taps while a pair is animating, so the selection fields stay fixed for the
            // callbacks.
            if (!inputEnabled)
                return;
            // A sentence is already waiting, so this tap completes the pair and it is judged at
            // once.
            if (selectedSentenceButton != null) {
                selectedTranslationButton = (Button) view;
                // Tags are compared with ==, which compares references. Both tags are boxed from
                // the same int ids, and Integer.valueOf returns one shared instance for each value
                // from -128 to 127, so equal ids from 0 to 5 give the same object.
                if (selectedSentenceButton.getTag() == selectedTranslationButton.getTag()) {
                    // Input is turned off before the animation starts; the animation callbacks
                    // turn it back on.
                    inputEnabled = false;
                    animateMatchedPair(selectedSentenceButton, selectedTranslationButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatchedPair(selectedSentenceButton, selectedTranslationButton);
                    wrongCount++;
                }
                // For example, 4 hits and 1 miss give 3.0.
                scoreDifference = correctCount - wrongCount;
            } else{
                // No sentence has been chosen yet, so this tap only marks the translation. Tapping
                // a different translation moves the highlight and paints the previous one white
                // again.
                if(themeIndex==0){
                    if (selectedTranslationButton != null) {
                        selectedTranslationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainButton)));
                        selectedTranslationButton = (Button) view;
                    }else {
                        selectedTranslationButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainButton)));
                    }}else if(themeIndex==1) {
                    if (selectedTranslationButton != null) {
                        selectedTranslationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                        selectedTranslationButton = (Button) view;
                    } else {
                        selectedTranslationButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    }}
}
        }
    };

    /**
     * Mirror of translationClickListener with the columns swapped. Because both listeners share
     * the selection fields, a pair can be started from either side.
     */
    private View.OnClickListener sentenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (!inputEnabled)
                return;
            // A translation is already waiting, so this sentence tap completes the pair.
            if (selectedTranslationButton != null) {
                selectedSentenceButton = (Button) view;
                // Same reference comparison of the cached boxed ids as in the translation
                // listener.
                if (selectedSentenceButton.getTag() == selectedTranslationButton.getTag()) {
                    inputEnabled = false;
                    animateMatchedPair(selectedSentenceButton, selectedTranslationButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatchedPair(selectedSentenceButton, selectedTranslationButton);
                    wrongCount++;
                }
                // The difference is kept current after every comparison, so it always reflects the
                // latest hit or miss.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No translation is chosen yet, so only the sentence highlight moves; the old
                // sentence returns to white.
                if(themeIndex==0){
                if (selectedSentenceButton != null) {
                    selectedSentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainButton)));
                    selectedSentenceButton = (Button) view;
                } else {
                    selectedSentenceButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainButton)));
                }}else if(themeIndex==1){
                    if (selectedSentenceButton != null) {
                        selectedSentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                        selectedSentenceButton = (Button) view;
                    } else {
                        selectedSentenceButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                    }}

        }}
    };
    /**
     * The last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one sentence button and one translation button from the heads of the two queues, puts
     * each at the top of its column and slides it in from off screen over 700 ms. Both queues must
     * be non-empty, or get(0) throws IndexOutOfBoundsException. It is called only after a hit,
     * taking the place of the pair that was just hidden.
     */
    private void addPairButtons() {
        Button newSentenceButton = new Button(getContext());
        newSentenceButton.setText(((SentencePair) sentenceQueue.get(0)).getSentence());
        newSentenceButton.setAllCaps(false);
        newSentenceButton.setWidth(sentenceButtonWidth);
        // Sentence buttons get a 100-pixel minimum height instead of buttonHeight, so longer
        // sentences can grow taller.
        newSentenceButton.setMinHeight(100);
        newSentenceButton.setElegantTextHeight(true);
        newSentenceButton.setTextSize(13);
        if(themeIndex==0){
            newSentenceButton.setBackground(getResources().getDrawable(R.drawable.button_1));
            newSentenceButton.setTextColor(getResources().getColor(R.color.buttonText1));}else if(themeIndex==1){
            newSentenceButton.setBackground(getResources().getDrawable(R.drawable.button_2));
            newSentenceButton.setTextColor(getResources().getColor(R.color.buttonText2));}

        LinearLayout.LayoutParams sentenceLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the integer resources are used as pixel values.
        sentenceLayoutParams.setMargins(getResources().getInteger(R.integer.left_margin),getResources().getInteger(R.integer.top_margin),getResources().getInteger(R.integer.right_margin),getResources().getInteger(R.integer.left_margin));
        newSentenceButton.setLayoutParams(sentenceLayoutParams);
        newSentenceButton.setGravity(Gravity.CENTER);
        // The tag carries the pair id that the click listeners compare.
        newSentenceButton.setTag(((SentencePair) sentenceQueue.get(0)).getId());
        newSentenceButton.setOnClickListener(sentenceClickListener);
        newSentenceButton.setOnTouchListener(touchListener);
        // Index 0 puts the button at the top of the column. Hidden buttons keep their child slots
        // below it but take no space.
        sentenceLayout.addView(newSentenceButton, 0);
        // Starts 1.5 widths to the left, for example -900 px for a 600 px button, so the button
        // begins fully outside the column.
        ObjectAnimator animator = ObjectAnimator.ofFloat(newSentenceButton, "translationX", -sentenceButtonWidth * 1.5f, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The queue head is removed only after its text and tag have been read.
        sentenceQueue.remove(0);


        Button newTranslationButton = new Button(getContext());
        newTranslationButton.setText(((SentencePair) translationQueue.get(0)).getTranslation());
        newTranslationButton.setAllCaps(false);
        newTranslationButton.setWidth(translationButtonWidth);
        newTranslationButton.setHeight(buttonHeight);
        if(themeIndex==0){
            newTranslationButton.setBackground(getResources().getDrawable(R.drawable.button_1));
            newTranslationButton.setTextColor(getResources().getColor(R.color.buttonText1));}else if(themeIndex==1){
            newTranslationButton.setBackground(getResources().getDrawable(R.drawable.button_2));
            newTranslationButton.setTextColor(getResources().getColor(R.color.buttonText2));}
        LinearLayout.LayoutParams translationLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        translationLayoutParams.setMargins(getResources().getInteger(R.integer.left_margin),getResources().getInteger(R.integer.top_margin),getResources().getInteger(R.integer.right_margin),getResources().getInteger(R.integer.left_margin));
        newTranslationButton.setLayoutParams(translationLayoutParams);
        newTranslationButton.setTextSize(13);
        newTranslationButton.setTag(((SentencePair) translationQueue.get(0)).getId());
        newTranslationButton.setOnClickListener(translationClickListener);
        newTranslationButton.setOnTouchListener(touchListener);
        translationLayout.addView(newTranslationButton, 0);


        // Translations come in from the right: a 432 px button starts at +648 px.
        ObjectAnimator animation = ObjectAnimator.ofFloat(newTranslationButton, "translationX", translationButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        translationQueue.remove(0);
    }

    /**
     * Screen height divided by 7.1 and truncated; for example, 1920 px gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Screen width divided by 1.8; for example, 1080 px gives 600, wider than the translation
     * buttons.
     */
    private int computeSentenceButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5; for example, 1080 px gives 432.
     */
    private int computeTranslationButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the first five buttons of each column in from off screen, staggered in time. The walk
     * uses getChildAt(4 - i) and so depends on each column holding exactly the five children added
     * in onActivityCreated.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < sentenceLayout.getChildCount(); i++) {
            Button button = (Button) sentenceLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -sentenceButtonWidth * 1.5f, 0);
            // Duration grows by 70 ms per step: the bottom button (i = 0) takes 400 ms and the top
            // button (i = 4) takes 680 ms.
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        for (int i = 0; i < translationLayout.getChildCount(); i++) {
            Button button = (Button) translationLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", translationButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * After a hit, slides the two selected buttons out in opposite directions over 300 ms, then
     * hides them, releases input and either adds the next pair or, once every pair is matched,
     * opens a result dialog.
     */
    private void animatePairOutAndShowResults() {
        // Reads the selection fields directly; they cannot change during the slide because input
        // stays off until onAnimationEnd.
        ObjectAnimator sentanceAnimator = ObjectAnimator.ofFloat(selectedSentenceButton, "translationX", 0f, -sentenceButtonWidth * 1.5f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(selectedTranslationButton, "translationX", 0f, translationButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sentanceAnimator, translationAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides the buttons without removing them, so they remain children of the
                // columns but take no space.
                selectedTranslationButton.setVisibility(View.GONE);
                selectedSentenceButton.setVisibility(View.GONE);
                // Clearing both selections and re-enabling input here ends the turn; the next tap
                // starts a new pair.
                selectedSentenceButton = null;
                selectedTranslationButton = null;
                inputEnabled = true;
                matchedCount++;
                // Both queues shrink together, so they empty together. Since setup leaves one item
                // in each queue, only the first hit adds new buttons; later hits just leave fewer
                // buttons on screen.
                if (translationQueue.size() == 0 && sentenceQueue.size() == 0) {
                    // After the first hit the queues are already empty but matchedCount is 1, so
                    // nothing happens and the quiz continues until the sixth hit.
                    if (matchedCount == allPairs.size()) {
                        // By this point six hits have been counted, so the difference is 6 minus
                        // the number of misses.
                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount+wrongCount;
                        // For example, 6 hits and 2 misses give 8 attempts and 75.0; a run with no
                        // misses gives 100.0.
                        targetPercent = (correctCount/totalAttempts)*100;
                        // The three ranges do not overlap, so exactly one dialog opens. With six
                        // hits, zero or one miss is excellent, two or three misses are good, and
                        // four or more are poor; for example, 2 misses give a difference of 4 and
                        // the good dialog.
                        if (scoreDifference >= 5) {
                            showExcellentDialog();
                        }
                        if (scoreDifference >= 3 && scoreDifference < 5) {
                            showGoodDialog();
                        }
                        if (scoreDifference < 3) {
                            showPoorDialog();
                        }

                    }
                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        animatorSet.start();
    }


    /**
     * Shows a wrong pair: both buttons play a 400 ms circular reveal in the wrong colour, then
     * each returns to white and its side's selection is cleared. Both end callbacks re-enable
     * input, so the first to finish reopens taps. Neither count is changed here; the click
     * listener already added the miss.
     */
    private void animateMismatchedPair(final Button sentenceButton, final Button translationButton) {
        // The reveal radius is the sentence button's diagonal, used for both buttons; for example,
        // 600 x 270 px gives about 658 px.
        float finalRadius = (float) Math.hypot(sentenceButton.getWidth(), sentenceButton.getHeight());
        // createCircularReveal needs an attached view; both buttons are already children of the
        // columns.
        Animator sentenceAnimator = ViewAnimationUtils.createCircularReveal(sentenceButton, touchX, touchY, 0, finalRadius);
        Animator translationAnimator = ViewAnimationUtils.createCircularReveal(translationButton, touchX, touchY, 0, finalRadius);
        sentenceAnimator.setDuration(400);
        translationAnimator.setDuration(400);
        sentenceAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // White replaces the wrong colour, and clearing this side's selection lets the
                // next tap start fresh.
                sentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedSentenceButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // The wrong colour is applied when the reveal starts, so it spreads out from the touch
            // point.
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    sentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongTouchBackground1)));
                }else if(themeIndex==1){
                    sentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongTouchBackground2)));
                }

            }
        });

        translationAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                translationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedTranslationButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                translationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongTouchBackground1)));}
                else if(themeIndex==1){
                    translationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongTouchBackground2)));}
            }
        });
        sentenceAnimator.start();
        translationAnimator.start();
    }


    /**
     * Shows a hit: both buttons reveal in the correct colour for 400 ms. Only the sentence
     * animator's end callback calls animatePairOutAndShowResults, so the slide-out starts once;
     * the two animators share a duration and start together, which is why the translation end
     * callback has nothing to do.
     */
    private void animateMatchedPair(final Button sentenceButton, final Button translationButton) {
        // Same diagonal radius as the mismatch reveal, taken from the sentence button.
        float finalRadius = (float) Math.hypot(sentenceButton.getWidth(), sentenceButton.getHeight());
        Animator sentenceAnimator = ViewAnimationUtils.createCircularReveal(sentenceButton, touchX, touchY, 0, finalRadius);
        Animator translationAnimator = ViewAnimationUtils.createCircularReveal(translationButton, touchX, touchY, 0, finalRadius);
        sentenceAnimator.setDuration(400);
        translationAnimator.setDuration(400);
        sentenceAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatePairOutAndShowResults();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Theme 0 and theme 1 use separate correct colours; any other theme leaves the
                // tint unchanged.
                if(themeIndex==0){
                sentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctTouchBackground1)));
                }else if(themeIndex==1){
                    sentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctTouchBackground2)));
                }

            }
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                if(themeIndex==0){
                translationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctTouchBackground1)));
                }else if(themeIndex==1){
                    translationButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctTouchBackground2)));
                }

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        sentenceAnimator.start();
        translationAnimator.start();
    }

    /**
     * Sends an in-process local broadcast with a fixed action and the extra "1" to any receiver in
     * the app registered for that action.
     */
    private void sendRestartBroadcastIntent() {
        Intent intent = new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder14");
        intent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger14", "1");
        // LocalBroadcastManager delivers only inside this app, through the context of the
        // fragment's host.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the value progressCount has when the posted runnable runs, which may already be
     * higher than the number that runnable displays.
     */
    private void saveScoreToPreferences() {
        SharedPreferences.Editor bilgiler = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTesti14", Activity.MODE_PRIVATE).edit();
        bilgiler.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri14", progressCount);
        bilgiler.commit();
    }

    /**
     * Writes progressCount to the file that the next dialog reads as the previous accuracy.
     * commit() writes synchronously on the calling thread, so the value is on disk before the
     * runnable returns.
     */
    private void savePreviousAccuracyToPreferences() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", Activity.MODE_PRIVATE);
        SharedPreferences.Editor bilgiler = preferences.edit();
        bilgiler.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", progressCount);
        bilgiler.commit();

        // Reopens the same file so that the preferences field points at it for later reads.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", Activity.MODE_PRIVATE);
    }

    /**
     * Stores the background string chosen by a dialog button in its own preference file.
     */
    private void saveSelectedColorToPreferences() {
        SharedPreferences.Editor bilgiler = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet14", Activity.MODE_PRIVATE).edit();
        bilgiler.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri14", savedColor);
        bilgiler.commit();
    }
    /**
     * Builds the excellent result dialog: it binds the views of its layout, fills in the counts
     * and labels, applies the theme, starts two counting threads for the bars, shows the dialog
     * and wires its two buttons. showGoodDialog and showPoorDialog follow the same steps with
     * their own layout and title.
     */
    private void showExcellentDialog(){
        // Inflated with a null parent because the card becomes the dialog's content through
        // setContentView.
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_excellent_dialog_screen, null);

        mainCardView = (CardView) cardView.findViewById(R.id.mainCardView);
        secondCardView= (CardView) cardView.findViewById(R.id.secondCardView);
        thirdCardView=  (CardView) cardView.findViewById(R.id.thirdCardView);
        fourthCardView=(CardView) cardView.findViewById(R.id.fourthCardView);
        fifthCardView=(CardView) cardView.findViewById(R.id.fifthCardView);
        sixthCardView=(CardView) cardView.findViewById(R.id.sixthCardView);
        primaryDialogButton = (Button) cardView.findViewById(R.id.firstButton);
        secondaryDialogButton = (Button) cardView.findViewById(R.id.secondButton);
        excellentTitleView = (TextView) cardView.findViewById(R.id.excellentTitle);


        totalLabelView = (TextView)cardView.findViewById(R.id.totalLabel);
        correctLabelView = (TextView)cardView.findViewById(R.id.correctLabel);
        wrongLabelView = (TextView)cardView.findViewById(R.id.wrongLabel);
        accuracyLabelView = (TextView)cardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabelView = (TextView)cardView.findViewById(R.id.previousAccuracyLabel);

        totalCountView = (TextView) cardView.findViewById(R.id.totalCount);
        correctCountView= (TextView) cardView.findViewById(R.id.correctCount);
        wrongCountView= (TextView)cardView.findViewById(R.id.wrongCount);
        progressPercentView= (TextView)cardView.findViewById(R.id.progressPercent);
        previousPercentView = (TextView)cardView.findViewById(R.id.previousPercent);
        progressBar= (ProgressBar) cardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previousProgressBar);
        // Changes the shared formatter, which every dialog configures the same way.
        percentFormat.setMaximumFractionDigits(2);
        // Kept in resultDialog as well so that onDestroyView can close it.
        final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.TransparentDialogTheme);
        dialog.setContentView(cardView);
        // A transparent window background lets the card's own drawable show as the only visible
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The counts are Doubles, so they are formatted; for example, 8.0 becomes "8".
        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabelView.setText("Başarı Oranı");
        previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here so the dialog follows the stored preference. This also
        // overwrites the themeIndex field that the click listeners use.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);
        if(themeIndex==0){
            Drawable thirdDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_1);
            mainCardView.setBackground(thirdDrawable);
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
        }else if(themeIndex==1){
            Drawable fifthDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_2);
            mainCardView.setBackground(fifthDrawable);
            excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText3)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
        }

        // Counts progressCount up in steps of one while it is below targetPercent, posting each
        // step to mainHandler. The test compares an int with a double, so 66.67 (6 hits in 9
        // attempts) stops at 67 and 75.0 stops at 75. Thread.sleep(0) pauses at most briefly, so
        // the bar fills almost at once.
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(progressCount < targetPercent) {
                    progressCount++;
                    // Copied into a final local so the posted runnable shows the value from the
                    // moment it was posted, while the saves read the field when they run.
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCount);
                            progressPercentView.setText(shownProgressCount + "%");

                            // Every step saves, so the last write is the final count, which the
                            // next dialog shows as the previous accuracy.
                            saveScoreToPreferences();
                            savePreviousAccuracyToPreferences();
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();

        // This read runs on the current thread after the counting thread has started but before
        // this method returns. The saves are posted to mainHandler, and when that handler uses
        // this thread they cannot run until the method ends, so the read still sees the earlier
        // run's value, or 0 the first time.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", Activity.MODE_PRIVATE);
        final int previousAccuracy = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14",0);

        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the stored previous accuracy and stops there; with a stored 0 the
                // loop never runs.
                while(previousProgressCount < previousAccuracy) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    progressHandler.post(new Runnable() {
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
        });
        previousProgressThread.start();

        // Not cancelable: back presses and outside taps do not close it, so only the two buttons
        // can.
        dialog.setCancelable(false);
        dialog.show();
        // Saves the background choice, sends the broadcast and closes the dialog while leaving the
        // activity open.
        primaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.screenBackground1);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();

            }
        });
        // Performs the same steps as the primary button, then finishes the host activity.
        secondaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.screenBackground1);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();
                getActivity().finish();

            }
        });

    }
    /**
     * Good result dialog: same steps as showExcellentDialog with the good layout and
     * goodTitleView; its buttons store screenBackground2.
     */
    private void showGoodDialog(){
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_good_dialog_screen, null);

        mainCardView = (CardView) cardView.findViewById(R.id.mainCardView);
        secondCardView= (CardView) cardView.findViewById(R.id.secondCardView);
        thirdCardView=  (CardView) cardView.findViewById(R.id.thirdCardView);
        fourthCardView=(CardView) cardView.findViewById(R.id.fourthCardView);
        fifthCardView=(CardView) cardView.findViewById(R.id.fifthCardView);
        sixthCardView=(CardView) cardView.findViewById(R.id.sixthCardView);
        primaryDialogButton = (Button) cardView.findViewById(R.id.firstButton);
        secondaryDialogButton = (Button) cardView.findViewById(R.id.secondButton);
        // Only the good title is bound here, so excellentTitleView and poorTitleView keep their
        // earlier values.
        goodTitleView = (TextView) cardView.findViewById(R.id.goodTitle);


        totalLabelView = (TextView)cardView.findViewById(R.id.totalLabel);
        correctLabelView = (TextView)cardView.findViewById(R.id.correctLabel);
        wrongLabelView = (TextView)cardView.findViewById(R.id.wrongLabel);
        accuracyLabelView = (TextView)cardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabelView = (TextView)cardView.findViewById(R.id.previousAccuracyLabel);

        totalCountView = (TextView) cardView.findViewById(R.id.totalCount);
        correctCountView= (TextView) cardView.findViewById(R.id.correctCount);
        wrongCountView= (TextView)cardView.findViewById(R.id.wrongCount);
        progressPercentView= (TextView)cardView.findViewById(R.id.progressPercent);
        previousPercentView = (TextView)cardView.findViewById(R.id.previousPercent);
        progressBar= (ProgressBar) cardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previousProgressBar);
        percentFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.TransparentDialogTheme);
        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabelView.setText("Başarı Oranı");
        previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);
        if(themeIndex==0){
            Drawable thirdDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_1);
            mainCardView.setBackground(thirdDrawable);
            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
        }else if(themeIndex==1){
            Drawable fifthDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_2);
            mainCardView.setBackground(fifthDrawable);
            // The theme 1 title uses titleText3 while the labels use titleText2, the same split as
            // in the other dialogs.
            goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText3)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
        }

        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts toward the same targetPercent computed in animatePairOutAndShowResults,
                // continuing from the current progressCount.
                while(progressCount < targetPercent) {
                    progressCount++;
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCount);
                            progressPercentView.setText(shownProgressCount + "%");

                            saveScoreToPreferences();
                            savePreviousAccuracyToPreferences();
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();

        // Reads the previous accuracy before the queued saves from this dialog can run, as in
        // showExcellentDialog.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", Activity.MODE_PRIVATE);
        final int previousAccuracy = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14",0);

        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(previousProgressCount < previousAccuracy) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    progressHandler.post(new Runnable() {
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
        });
        previousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();
        primaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The good dialog stores the second background string, the same one as the poor
                // dialog.
                savedColor = getResources().getString(R.string.screenBackground2);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();

            }
        });
        secondaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.screenBackground2);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();
                getActivity().finish();

            }
        });

    }
    /**
     * Poor result dialog: same steps as showExcellentDialog with the poor layout and
     * poorTitleView; its buttons store screenBackground2.
     */
    private void showPoorDialog(){
        CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_poor_dialog_screen, null);

        mainCardView = (CardView) cardView.findViewById(R.id.mainCardView);
        secondCardView= (CardView) cardView.findViewById(R.id.secondCardView);
        thirdCardView=  (CardView) cardView.findViewById(R.id.thirdCardView);
        fourthCardView=(CardView) cardView.findViewById(R.id.fourthCardView);
        fifthCardView=(CardView) cardView.findViewById(R.id.fifthCardView);
        sixthCardView=(CardView) cardView.findViewById(R.id.sixthCardView);
        primaryDialogButton = (Button) cardView.findViewById(R.id.firstButton);
        secondaryDialogButton = (Button) cardView.findViewById(R.id.secondButton);
        // Only the poor title is bound here; the other title fields keep whatever they held
        // before.
        poorTitleView = (TextView) cardView.findViewById(R.id.poorTitle);


        totalLabelView = (TextView)cardView.findViewById(R.id.totalLabel);
        correctLabelView = (TextView)cardView.findViewById(R.id.correctLabel);
        wrongLabelView = (TextView)cardView.findViewById(R.id.wrongLabel);
        accuracyLabelView = (TextView)cardView.findViewById(R.id.accuracyLabel);
        previousAccuracyLabelView = (TextView)cardView.findViewById(R.id.previousAccuracyLabel);

        totalCountView = (TextView) cardView.findViewById(R.id.totalCount);
        correctCountView= (TextView) cardView.findViewById(R.id.correctCount);
        wrongCountView= (TextView)cardView.findViewById(R.id.wrongCount);
        progressPercentView= (TextView)cardView.findViewById(R.id.progressPercent);
        previousPercentView = (TextView)cardView.findViewById(R.id.previousPercent);
        progressBar= (ProgressBar) cardView.findViewById(R.id.progressBar);
        previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previousProgressBar);
        percentFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(),R.style.TransparentDialogTheme);
        dialog.setContentView(cardView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String total = percentFormat.format(totalAttempts);
        String correct = percentFormat.format(correctCount);
        String wrong = percentFormat.format(wrongCount);
        totalCountView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabelView.setText("Başarı Oranı");
        previousAccuracyLabelView.setText("Bir Önceki Başarı Oranı");

        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger",0);
        if(themeIndex==0){
            Drawable thirdDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_1);
            mainCardView.setBackground(thirdDrawable);
            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText1)));
        }else if(themeIndex==1){
            Drawable fifthDrawable = getActivity().getResources().getDrawable(R.drawable.layer_list_circular_drawable_2);
            mainCardView.setBackground(fifthDrawable);
            poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText3)));
            totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            accuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
            previousAccuracyLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleText2)));
        }

        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts toward a targetPercent that may be low here; for example, 6 hits in 10
                // attempts stops at 60.
                while(progressCount < targetPercent) {
                    progressCount++;
                    final int shownProgressCount = progressCount;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCount);
                            progressPercentView.setText(shownProgressCount + "%");

                            saveScoreToPreferences();
                            savePreviousAccuracyToPreferences();
                        }
                    });
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();

        // The previous accuracy is read before this dialog's queued saves can run, so it reflects
        // the earlier run.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14", Activity.MODE_PRIVATE);
        final int previousAccuracy = preferences.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani14",0);

        Thread previousProgressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while(previousProgressCount < previousAccuracy) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    progressHandler.post(new Runnable() {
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
        });
        previousProgressThread.start();

        dialog.setCancelable(false);
        dialog.show();
        primaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.screenBackground2);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();

            }
        });
        secondaryDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.screenBackground2);
                saveSelectedColorToPreferences();
                sendRestartBroadcastIntent();
                dialog.dismiss();
                // Finishing the activity after dismissing also ends this fragment with it.
                getActivity().finish();

            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the counters, queues and selections, across
        // configuration changes of the host activity.
        setRetainInstance(true);

        // Both columns are looked up on the activity cast from getContext(), so they must already exist in
        // that activity's view hierarchy when this runs.
        sentenceLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.abc_2Layout);
        translationLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.abc_5Layout);

        // New lists are created on each call, so the queues are refilled from scratch.
        allPairs = new ArrayList();
        sentenceQueue = new ArrayList();
        translationQueue = new ArrayList();

        // Ids 0 to 5 become the button tags; the sentence and translation of a pair share one id
        // because both come from the same SentencePair.
        allPairs.add(new SentencePair("Jemand bringt uns eine Pizza mit.", "Birisi bize bir pizza getiriyor.", 0));
        allPairs.add(new SentencePair("Die Schüler gehen nach Hause.", "Öğrenciler eve gidiyor.", 1));
        allPairs.add(new SentencePair("Die Kinder spielen im Park.", "Çocuklar parkta oynuyor.", 2));
        allPairs.add(new SentencePair("Jemand renoviert ihr Haus.", "Birisi onların evini restore ediyor.", 3));
        allPairs.add(new SentencePair("Deine Tochter fährt mit dem Fahrrad.", "Kızın bisiklet sürüyor.", 4));
        allPairs.add(new SentencePair("Meine Kinder sehen abends nicht lange fern.", "Çocuklarım akşamları uzun süre televizyon izlemiyor.", 5));





        // The same objects go into both queues; a hit depends only on the matching id, not on row
        // position.
        for (Iterator iterator = allPairs.iterator(); iterator.hasNext(); ) {
            SentencePair pair = (SentencePair) iterator.next();
            sentenceQueue.add(pair);
            translationQueue.add(pair);
        }
        // Sizes are computed before any button is built, because every button uses them.
        sentenceButtonWidth = computeSentenceButtonWidth();
        translationButtonWidth = computeTranslationButtonWidth();
        buttonHeight = computeButtonHeight();
        // Only the sentence queue is shuffled here; the translation queue is shuffled separately
        // below, so the rows do not line up.
        Collections.shuffle(sentenceQueue);
        int i = 0;
        // Five of the six pairs go on screen per side; the sixth waits in its queue for
        // addPairButtons.
        while (i < 5) {
            Button newButton = new Button(getContext());
            newButton.setText(((SentencePair) sentenceQueue.get(0)).getSentence());
            newButton.setAllCaps(false);
            newButton.setWidth(sentenceButtonWidth);
            newButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.left_margin),getResources().getInteger(R.integer.top_margin),getResources().getInteger(R.integer.right_margin),getResources().getInteger(R.integer.left_margin));
            newButton.setLayoutParams(layoutParams);
            newButton.setTextSize(13);
            newButton.setGravity(Gravity.CENTER);
            if(themeIndex==0){
            newButton.setBackground(getResources().getDrawable(R.drawable.button_1));
            newButton.setTextColor(getResources().getColor(R.color.buttonText1));}
            else if(themeIndex==1){
                newButton.setBackground(getResources().getDrawable(R.drawable.button_2));
                newButton.setTextColor(getResources().getColor(R.color.buttonText2));}
            // The tag is the pair id that the click listeners compare against the other column.
            newButton.setTag(((SentencePair) sentenceQueue.get(0)).getId());
            newButton.setOnClickListener(sentenceClickListener);
            newButton.setOnTouchListener(touchListener);
            // Appended at the bottom, in queue order, unlike addPairButtons, which inserts at the
            // top.
            sentenceLayout.addView(newButton);
            sentenceQueue.remove(0);
            i++;
        }

        // translation
        Collections.shuffle(translationQueue);
        // The counter is reused for the second column and must restart at zero.
        i = 0;
        while (i < 5) {
            Button translationButton = new Button(getContext());
            translationButton.setText(((SentencePair) translationQueue.get(0)).getTranslation());
            translationButton.setAllCaps(false);
            translationButton.setWidth(translationButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.left_margin),getResources().getInteger(R.integer.top_margin),getResources().getInteger(R.integer.right_margin),getResources().getInteger(R.integer.left_margin));
            translationButton.setLayoutParams(layoutParams);
            translationButton.setHeight(buttonHeight);
            translationButton.setTextSize(13);
            if(themeIndex==0){
            translationButton.setBackground(getResources().getDrawable(R.drawable.button_1));
            translationButton.setTextColor(getResources().getColor(R.color.buttonText1));}
            else if(themeIndex==1){
                translationButton.setBackground(getResources().getDrawable(R.drawable.button_2));
                translationButton.setTextColor(getResources().getColor(R.color.buttonText2));}
            // Each translation gets the same id as its sentence, which is all a hit depends on.
            translationButton.setTag(((SentencePair) translationQueue.get(0)).getId());
            translationButton.setOnClickListener(translationClickListener);
            translationButton.setOnTouchListener(touchListener);
            translationLayout.addView(translationButton);
            translationQueue.remove(0);
            i++;
        }

        // The buttons are created at their final place; animateButtonsIn moves them off screen
        // when the animators start and slides them back.
        animateButtonsIn();
    }

    /**
     * Reads the theme before any view is built, so the buttons in onActivityCreated get the
     * matching style.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir",
                Activity.MODE_PRIVATE);
        this.themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_eslestirme_testi_fragment_baby_100, container, false);
    }

    /**
     * Closes an open result dialog together with the view so that it does not outlive the
     * fragment's window, then drops the reference.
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
