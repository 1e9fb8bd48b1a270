/*
 * Runs one word-to-sentence matching round over seven QuizItem entries, showing five word buttons
 * and five sentence buttons at a time. The user pairs a word with a sentence by tapping one in
 * each column, and the pair is judged by comparing the two buttons' id tags. The click listeners
 * keep the current pick of each column in shared fields and count hits and misses. They then hand
 * off to reveal animations, and inputEnabled blocks further taps until those animations end. A
 * matched pair slides off and is replaced from the shuffled pools while items remain; after the
 * seventh match, a result dialog chosen by net score shows the counts and a success percentage
 * that counts up. The dialog buttons save a color string to SharedPreferences and send a local
 * broadcast; the score and the rate for the next round are saved as the percentage counts up.
 */
package app.matching52;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.WindowManager;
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
import android.content.Context;

/**
 * One instance holds all of a round's state in fields: both pools, the current picks, the counters
 * and the widgets of whichever result dialog is showing. Click listeners, animator callbacks and
 * the counting threads all read and write these same fields, so a change to one path usually
 * affects the others.
 */
public class MatchingFragment extends Fragment {

    TextView correctValueView;
    TextView wrongValueView;
    TextView scoreView;
    TextView previousRateView;
    CardView resultCard;
    CardView topCard;
    CardView middleCard;
    CardView bottomCard;
    CardView leftCard;
    CardView rightCard;
    ProgressBar scoreProgress;
    ProgressBar previousRateProgress;
    /**
     * These three are set when the round ends. totalAttempts is correctCount plus wrongCount,
     * successRate is correctCount divided by that sum times 100, and netScore is correctCount
     * minus wrongCount; netScore is also refreshed after every compared pair.
     */
    public Double totalAttempts;
    public Double successRate;
    public Double netScore;
    /**
     * Theme selector read from the temaDegistir preferences. A value of 0 gives the white buttons
     * and light result styling, and 1 gives the black buttons and dark styling. Any other value
     * leaves the defaults, because every styling branch tests only these two values.
     */
    int themeMode;
    SharedPreferences prefs;
    /**
     * Color string written by storeColor. A result dialog button assigns it just before calling
     * storeColor: the green string for the high dialog and the yellow string for the middle and
     * low dialogs.
     */
    String selectedColor;

    public TextView resultTitle;
    public TextView partialResultTitle;
    public TextView failResultTitle;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    private LinearLayout wordLayout;
    private LinearLayout sentenceLayout;

    /**
     * Holds all seven items, and its size is the number of matches that ends the round.
     */
    private List<QuizItem> allItems;
    /**
     * wordPool and sentencePool each start as a copy of allItems and are shuffled separately. Each
     * loses its head element whenever a button is built from that element, so they hold only items
     * not yet shown, and their sizes always stay equal.
     */
    private List<QuizItem> wordPool;
    private List<QuizItem> sentencePool;
    /**
     * Last touch point inside the touched button, in that button's own coordinates. The reveal
     * animations use it as the circle's center for both buttons of a pair.
     */
    private int touchX;
    private int touchY;
    /**
     * The current pick in each column, or null. Between taps at most one side is set, because a
     * tap in the other column while one side is picked compares the pair at once; the animation
     * callbacks then clear both.
     */
    private Button selectedWordButton;
    private Button selectedSentenceButton;
    /**
     * Sizes in pixels derived from the display in onActivityCreated. The two widths also set how
     * far buttons slide in and out: 1.5 times the button width.
     */
    private int wordButtonWidth;
    private int sentenceButtonWidth;
    private int buttonHeight;
    private Button continueButton;
    private Button exitButton;
    TextView totalValueView;
    /**
     * Cleared when a pair is compared and set again when its animation ends. Both click listeners
     * return early while it is false, so taps during a reveal or a slide are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Counts matched pairs once their slide-out has finished. The result dialog appears when this
     * equals allItems.size().
     */
    private int matchedCount = 0;
    /**
     * Integer counters that the result dialog's worker threads raise one step at a time toward
     * successRate and toward the stored previous rate. Each step drives a progress bar and a
     * percent label.
     */
    int pointScore = 0;
    int previousRateValue = 0;
    /**
     * Created when the fragment is constructed, so each Handler posts its Runnables to the Looper
     * of the constructing thread, where the progress bars and labels are updated.
     */
    private Handler scoreHandler = new Handler();
    private Handler rateHandler = new Handler();
    /**
     * Kept as Doubles so that successRate divides without integer truncation. Every compared pair
     * adds exactly one to one of them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    /**
     * Formats the three counts for the result dialog. Whole values such as 9.0 print as 9.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Holds the dialog that is currently shown so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one word button and one sentence button from the heads of the two pools, puts each at
     * the top of its column and slides it in from off-screen. Both pools must be non-empty.
     * animateSelectedPair calls this only when the pools are not empty, and since their sizes stay
     * equal, both then hold at least one item.
     */
    private void addNextPair() {
        Button newWord = new Button(getContext());
        newWord.setText(wordPool.get(0).getText());
        newWord.setAllCaps(false);
        newWord.setWidth(wordButtonWidth);
        // Only word buttons built here get a 100-pixel minimum height; the first five word buttons
        // built in onActivityCreated don't get one.
        newWord.setMinHeight(100);
        newWord.setElegantTextHeight(true);
        newWord.setTextSize(13);
        if (themeMode == 0) {
            newWord.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
            newWord.setTextColor(getResources().getColor(R.color.textDark));
        } else if (themeMode == 1) {
            newWord.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
            newWord.setTextColor(getResources().getColor(R.color.textLight));
        }
        LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wordParams.setMargins(
                getResources().getInteger(R.integer.margin),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin)
        );
        newWord.setLayoutParams(wordParams);
        newWord.setGravity(Gravity.CENTER);
        // The tag carries the item's id. The click listeners compare a word's tag with a
        // sentence's tag to choose between the match and mismatch animations.
        newWord.setTag(wordPool.get(0).getResId());
        newWord.setOnClickListener(wordClickListener);
        newWord.setOnTouchListener(touchListener);
        // Index 0 places the new button first in the column, ahead of the buttons still showing.
        wordLayout.addView(newWord, 0);

        // Starts 1.5 word widths to the left and moves to its laid-out position in 700 ms. For a
        // 600 px word button, that is a 900 px slide.
        ObjectAnimator newWordAnim = ObjectAnimator.ofFloat(newWord, "translationX",
                new float[] { - wordButtonWidth * 1.5f, 0f });
        newWordAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        newWordAnim.setDuration(700);
        newWordAnim.start();
        // Removed only after its text and tag have been read, so the next head of the pool is the
        // next item to show.
        wordPool.remove(0);

        Button newSentence = new Button(getContext());
        newSentence.setText(sentencePool.get(0).getTranslation());
        newSentence.setAllCaps(false);
        newSentence.setWidth(sentenceButtonWidth);
        newSentence.setHeight(buttonHeight);
        if (themeMode == 0) {
            newSentence.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
            newSentence.setTextColor(getResources().getColor(R.color.textDark));
        } else if (themeMode == 1) {
            newSentence.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
            newSentence.setTextColor(getResources().getColor(R.color.textLight));
        }
        LinearLayout.LayoutParams sentenceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sentenceParams.setMargins(
                getResources().getInteger(R.integer.margin),
                getResources().getInteger(R.integer.margin_top),
                getResources().getInteger(R.integer.margin_right),
                getResources().getInteger(R.integer.margin)
        );
        newSentence.setLayoutParams(sentenceParams);
        newSentence.setTextSize(13);
        newSentence.setTag(sentencePool.get(0).getResId());
        newSentence.setOnClickListener(sentenceClickListener);
        newSentence.setOnTouchListener(touchListener);
        sentenceLayout.addView(newSentence, 0);

        // Enters from the right, with a positive start offset of 1.5 sentence widths, mirroring
        // the word button's entry from the left.
        ObjectAnimator newSentenceAnim = ObjectAnimator.ofFloat(newSentence, "translationX",
                new float[] { sentenceButtonWidth * 1.5f, 0f });
        newSentenceAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        newSentenceAnim.setDuration(700);
        newSentenceAnim.start();
        sentencePool.remove(0);

    }

    /**
     * Derives the fixed height of sentence buttons from the display height. For example, 1920 px /
     * 7.1 = 270.4, which the int cast truncates to 270.
     */
    private int computeButtonHeight() {
        WindowManager wm = getActivity()
                .getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int wordHeight = (int)(size.y / 7.1);
        return wordHeight;
    }

    /**
     * Word buttons are the wider column. For example, a 1080 px wide display gives 1080 / 1.8 =
     * 600 px.
     */
    private int computeWordWidth() {
        WindowManager wm = getActivity()
                .getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int wordWidth = (int)(size.x / 1.8);

        return wordWidth;
    }

    /**
     * The sentence column width is the display width divided by 2.5. For example, 1080 px gives
     * 432, so the two columns take 1032 px before margins.
     */
    private int computeSentenceWidth() {
        WindowManager wm = getActivity()
                .getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int sentenceWidth = (int)(size.x / 2.5);
        return sentenceWidth;
    }

    /**
     * Slides the initial buttons of each column in from that column's side. All the animations
     * start together, but they have different lengths, so they arrive one after another.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            // Counts down from the last child. This assumes exactly five children per column,
            // which is what onActivityCreated adds; any other count indexes outside the children.
            Button btn = (Button) wordLayout.getChildAt(4 - i);

            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX",
                    new float[] { -wordButtonWidth * 1.5f, 0f });
            // i runs from 0 to 4, so the durations are 400, 470, 540, 610 and 680 ms. The child at
            // index 4 gets 400 ms and arrives first; the child at index 0 gets 680 ms and arrives
            // last.
            anim.setDuration(400 + (i * 70));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        // The sentence column uses the same reversed index and the same staggered durations, but
        // slides in from the right.
        for (int i = 0; i < sentenceLayout.getChildCount(); i++) {
            Button btn = (Button) sentenceLayout.getChildAt(4 - i);

            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX",
                    new float[] { sentenceButtonWidth * 1.5f, 0f });
            anim.setDuration(400 + (i * 70));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Handles a tap on a sentence. If a word is already picked, this tap completes the pair: the
     * tag comparison chooses the match or mismatch animation and adds one to the matching counter.
     * Otherwise the tap only records this sentence as the pick.
     */
    private View.OnClickListener sentenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedWordButton != null) {
                selectedSentenceButton = (Button) v;

                // A pair counts as a match when the two tags compare equal with ==. Both tags come
                // from getResId of items in the same list, so a word and a sentence built from one
                // item carry that item's id.
                if (selectedWordButton.getTag() == selectedSentenceButton.getTag()) {
                    // Input stays off until the animation ends. For a match, animateSelectedPair
                    // re-enables it; for a mismatch, the reveal end callbacks do.
                    inputEnabled = false;
                    animateMatchPair(selectedWordButton, selectedSentenceButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatchPair(selectedWordButton,
                            selectedSentenceButton);
                    wrongCount = wrongCount + 1;
                }

                // Refreshed after every attempt. The round-end code recomputes it the same way
                // before choosing a dialog.
                netScore = correctCount - wrongCount;
            } else {
                // No word is selected yet, so this tap only selects the sentence. A previously
                // selected sentence loses its highlight, and the new one is highlighted.
                if (themeMode == 0) {
                    if (selectedSentenceButton != null) {
                        selectedSentenceButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextDark)));
                        selectedSentenceButton = (Button) v;
                    } else {
                        selectedSentenceButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextDark)));
                    }
                } else if (themeMode == 1) {
                    if (selectedSentenceButton != null) {
                        // In the dark theme, the old pick's tint is removed rather than replaced,
                        // so its black background drawable shows as built.
                        selectedSentenceButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextLight)));
                        selectedSentenceButton = (Button) v;
                    } else {
                        selectedSentenceButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextLight)));
                    }
                }
            }
        }
    };

    /**
     * Follows the same flow as sentenceClickListener with the columns swapped. A tap here
     * completes a pair when a sentence is already picked; otherwise it moves the word highlight to
     * this button.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedSentenceButton != null) {
                selectedWordButton = (Button) v;

                // Both listeners pass the word first and the sentence second. The mismatch
                // animation relies on this order when it clears selectedWordButton from the first
                // reveal and selectedSentenceButton from the second.
                if (selectedWordButton.getTag() == selectedSentenceButton.getTag()) {
                    inputEnabled = false;
                    animateMatchPair(selectedWordButton, selectedSentenceButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateMismatchPair(selectedWordButton, selectedSentenceButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // With no sentence picked, this tap only moves the word highlight. In the light
                // theme, the old pick is re-tinted white; in the dark theme, its tint is cleared.
                if (themeMode == 0) {
                    if (selectedWordButton != null) {
                        selectedWordButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextDark)));
                        selectedWordButton = (Button) v;
                    } else {
                        selectedWordButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextDark)));
                    }
                } else if (themeMode == 1) {
                    if (selectedWordButton != null) {
                        selectedWordButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextLight)));
                        selectedWordButton = (Button) v;
                    } else {
                        selectedWordButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cbtextLight)));
                    }
                }
            }
        }
    };

    // Remembers the touch point so the reveal animations start where the user tapped
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view. The stored point is later used as a
            // view-local reveal center for both buttons of the pair.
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
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires.
            return false;
        }
    };

    /**
     * Slides the matched word left and the matched sentence right by 1.5 times their widths over
     * 300 ms. It then hides both, and either refills the board or ends the round. It is called
     * only from animateMatchPair after the word's reveal ends, while both selection fields still
     * point at the matched pair.
     */
    private void animateSelectedPair() {
        ObjectAnimator wordAnim = ObjectAnimator.ofFloat(selectedWordButton, "translationX",
                new float[] { 0f, -wordButtonWidth * 1.5f });
        ObjectAnimator sentenceAnim = ObjectAnimator.ofFloat(selectedSentenceButton, "translationX",
                new float[] { 0f, sentenceButtonWidth * 1.5f });

        AnimatorSet moveAnim = new AnimatorSet();
        moveAnim.playTogether(wordAnim, sentenceAnim);
        moveAnim.setInterpolator(new LinearInterpolator());
        moveAnim.setDuration(300);
        moveAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {}

            @Override
            public void onAnimationEnd(Animator arg0) {
                // GONE takes the buttons out of layout so the remaining buttons close the gap; the
                // views stay children of their columns.
                selectedSentenceButton.setVisibility(View.GONE);
                selectedWordButton.setVisibility(View.GONE);
                selectedWordButton = null;
                selectedSentenceButton = null;
                // Input comes back here, after the pair is hidden and the selections are cleared,
                // so the next tap starts a fresh pair.
                inputEnabled = true;
                // Trace with seven items and five buttons per column. At the first match the pools
                // hold 2 items each, so addNextPair runs and leaves 1. At the second match it runs
                // again and leaves 0. From the third match on, the empty-pool branch is taken and
                // nothing is added, until matchedCount reaches 7 at the seventh match.
                matchedCount++;

                if (sentencePool.size() == 0 && wordPool.size() == 0) {
                    if (matchedCount == allItems.size()) {
                        netScore = correctCount - wrongCount;
                        // correctCount equals matchedCount here, so it is 7 and the outcome
                        // depends only on wrongCount. For example, 2 misses give totalAttempts 9,
                        // netScore 5 and successRate 700 / 9, about 77.78, which selects the
                        // middle dialog.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // The net score selects the high, mid or low result dialog
                        if (netScore>= 6) {
                            // High result, reached when netScore is 6 or more: with 7 correct,
                            // that means at most one miss.
                            LayoutInflater factory = LayoutInflater.from(getContext());
                            // Inflated with no parent, so the Dialog's window, not a container,
                            // decides how the card is sized.
                            final  View view1 = (CardView) factory.inflate(R.layout.already_high_co_score, null);
                            resultCard = view1.findViewById(R.id.resultCard);
                            topCard = view1.findViewById(R.id.topCard);
                            middleCard = view1.findViewById(R.id.middleCard);
                            bottomCard = view1.findViewById(R.id.bottomCard);
                            leftCard = view1.findViewById(R.id.leftCard);
                            rightCard = view1.findViewById(R.id.rightCard);
                            continueButton = view1.findViewById(R.id.continueButton);
                            exitButton = view1.findViewById(R.id.exitButton);
                            resultTitle = view1.findViewById(R.id.result);
                            totalAttemptsLabel = view1.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view1.findViewById(R.id.correctLabel);
                            wrongLabel = view1.findViewById(R.id.wrongLabel);
                            successRateLabel = view1.findViewById(R.id.successLabel);
                            previousRateLabel = view1.findViewById(R.id.previousRateLabel);

                            totalValueView = view1.findViewById(R.id.totalValue);
                            correctValueView = view1.findViewById(R.id.correctValue);
                            wrongValueView = view1.findViewById(R.id.wrongValue);
                            scoreView = view1.findViewById(R.id.scoreValue);
                            previousRateView = view1.findViewById(R.id.previousRateValue);
                            scoreProgress = view1.findViewById(R.id.scoreProgress);
                            previousRateProgress = view1.findViewById(R.id.previousRateProgress);
                            percentFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so onDestroyView can close it; the
                            // button listeners close it through the local final copy.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(view1);
                            // The window background is transparent, so only the inflated card's
                            // own shape and gradient show.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The counts are whole-valued Doubles, so with 7 correct and 2 wrong
                            // the three labels read 9, 7 and 2.
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalValueView.setText(totalText);
                            correctValueView.setText(correctText);
                            wrongValueView.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from preferences again here, overwriting the
                            // field, before the dialog's background and text colors are chosen.
                            SharedPreferences them = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = them.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable resultBackground1 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_light);
                                resultCard.setBackground(resultBackground1);
                                resultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                } else if (themeMode == 1) {
                                Drawable resultBackground1 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_dark);
                                resultCard.setBackground(resultBackground1);
                                resultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                            }

                            // A worker thread counts pointScore up one step at a time and posts
                            // each value to scoreHandler for display. For example, a successRate
                            // of 77.78 stops the loop once pointScore reaches 78, because 77 is
                            // still below 77.78; a rate of exactly 100 stops at 100.
                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (pointScore < successRate) {
                                        pointScore += 1;
                                        // Captured in a final local so each posted update shows
                                        // its own step, even if pointScore has already advanced by
                                        // the time the update runs.
                                        final int shownPointScore = pointScore;

                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownPointScore);
                                                scoreView.setText(shownPointScore + "%");
                                                // Both stores write the pointScore field as it
                                                // stands when the Runnable runs. The last update
                                                // therefore leaves the final rounded-up rate under
                                                // both keys, and the storePreviousRate copy becomes
                                                // the previous rate for the next round.
                                                storeScore();
                                                storePreviousRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            // Read right after the score thread starts. Its stores run later on
                            // scoreHandler's Looper, so when that Looper is this thread's, the
                            // value read here was saved by an earlier round, or is 0 if nothing
                            // was saved.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", 0);

                            // Counts previousRateValue from 0 up to the stored previous rate in
                            // the same way, posting each step to rateHandler. A stored value of 0
                            // leaves the bar and label as inflated.
                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue += 1;
                                        final int shownPreviousRateValue = previousRateValue;

                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgress.setProgress(shownPreviousRateValue);
                                                previousRateView.setText(shownPreviousRateValue + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            // Not cancelable, so neither back nor an outside tap closes it; only
                            // the continue and exit buttons do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Continue saves the color, announces completion by local broadcast
                            // and closes the dialog, leaving the activity running.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The high result saves the green color string; the middle and
                                    // low results save the yellow one.
                                    selectedColor = getResources().getString(R.string.coinflipGreenColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.coinflipGreenColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                    // Exit does everything continue does, then also calls finish()
                                    // on getActivity().
                                    getActivity().finish();
                                }
                            });
                        }
                        // Middle result for netScore 3 to 5, that is, two to four misses. The
                        // three range checks don't overlap, so exactly one dialog is built for any
                        // netScore.
                        if (netScore >= 3 && netScore < 6) {
                            LayoutInflater factory = LayoutInflater.from(getContext());
                            final View view2 = (CardView) factory.inflate(R.layout.already_mid_co_score, null);
                            resultCard = view2.findViewById(R.id.resultCard);
                            topCard = view2.findViewById(R.id.topCard);
                            middleCard = view2.findViewById(R.id.middleCard);
                            bottomCard = view2.findViewById(R.id.bottomCard);
                            leftCard = view2.findViewById(R.id.leftCard);
                            rightCard = view2.findViewById(R.id.rightCard);
                            continueButton = view2.findViewById(R.id.continueButton);
                            exitButton = view2.findViewById(R.id.exitButton);
                            // In this layout the title view is partialResult, so
                            // partialResultTitle is colored instead of resultTitle. The low layout
                            // uses failResult the same way.
                            partialResultTitle = view2.findViewById(R.id.partialResult);
                            totalAttemptsLabel = view2.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view2.findViewById(R.id.correctLabel);
                            wrongLabel = view2.findViewById(R.id.wrongLabel);
                            successRateLabel = view2.findViewById(R.id.successLabel);
                            previousRateLabel = view2.findViewById(R.id.previousRateLabel);

                            totalValueView = view2.findViewById(R.id.totalValue);
                            correctValueView = view2.findViewById(R.id.correctValue);
                            wrongValueView = view2.findViewById(R.id.wrongValue);
                            scoreView = view2.findViewById(R.id.scoreValue);
                            previousRateView = view2.findViewById(R.id.previousRateValue);
                            scoreProgress = view2.findViewById(R.id.scoreProgress);
                            previousRateProgress = view2.findViewById(R.id.previousRateProgress);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(view2);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalValueView.setText(totalText);
                            correctValueView.setText(correctText);
                            wrongValueView.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences them = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = them.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable resultBackground2 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_light);
                                resultCard.setBackground(resultBackground2);
                                partialResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                            } else if (themeMode == 1) {
                                Drawable resultBackground2 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_dark);
                                resultCard.setBackground(resultBackground2);
                                partialResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                            }

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (pointScore < successRate) {
                                        pointScore += 1;
                                        final int shownPointScore = pointScore;

                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownPointScore);
                                                scoreView.setText(shownPointScore + "%");
                                                storeScore();
                                                storePreviousRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", 0);

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue += 1;
                                        final int shownPreviousRateValue = previousRateValue;

                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgress.setProgress(shownPreviousRateValue);
                                                previousRateView.setText(shownPreviousRateValue + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.coinflipYellowColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.coinflipYellowColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low result for netScore below 3, which with 7 correct means five or more
                        // misses.
                        if (netScore < 3) {
                            LayoutInflater factory = LayoutInflater.from(getContext());
                            final View view3 = (CardView) factory.inflate(R.layout.already_low_co_score, null);
                            resultCard = view3.findViewById(R.id.resultCard);
                            topCard = view3.findViewById(R.id.topCard);
                            middleCard = view3.findViewById(R.id.middleCard);
                            bottomCard = view3.findViewById(R.id.bottomCard);
                            leftCard = view3.findViewById(R.id.leftCard);
                            rightCard = view3.findViewById(R.id.rightCard);
                            continueButton = view3.findViewById(R.id.continueButton);
                            exitButton = view3.findViewById(R.id.exitButton);
                            failResultTitle = view3.findViewById(R.id.failResult);
                            totalAttemptsLabel = view3.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view3.findViewById(R.id.correctLabel);
                            wrongLabel = view3.findViewById(R.id.wrongLabel);
                            successRateLabel = view3.findViewById(R.id.successLabel);
                            previousRateLabel = view3.findViewById(R.id.previousRateLabel);

                            totalValueView = view3.findViewById(R.id.totalValue);
                            correctValueView = view3.findViewById(R.id.correctValue);
                            wrongValueView = view3.findViewById(R.id.wrongValue);
                            scoreView = view3.findViewById(R.id.scoreValue);
                            previousRateView = view3.findViewById(R.id.previousRateValue);
                            scoreProgress = view3.findViewById(R.id.scoreProgress);
                            previousRateProgress = view3.findViewById(R.id.previousRateProgress);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
                            dialog.setContentView(view3);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalValueView.setText(totalText);
                            correctValueView.setText(correctText);
                            wrongValueView.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences them = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = them.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable resultBackground3 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_light);
                                resultCard.setBackground(resultBackground3);
                                failResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleLight)));
                            } else if (themeMode == 1) {
                                Drawable resultBackground3 = getActivity().getResources().getDrawable(R.drawable.result_bg_gradient_dark);
                                resultCard.setBackground(resultBackground3);
                                failResultTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultLabelDark)));
                            }

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (pointScore < successRate) {
                                        pointScore += 1;
                                        final int shownPointScore = pointScore;

                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgress.setProgress(shownPointScore);
                                                scoreView.setText(shownPointScore + "%");
                                                storeScore();
                                                storePreviousRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", 0);

                            new Thread((new Runnable() {
                                @Override
                                public void run() {
                                    while (previousRateValue < previousRate) {
                                        previousRateValue += 1;
                                        final int shownPreviousRateValue = previousRateValue;

                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateProgress.setProgress(shownPreviousRateValue);
                                                previousRateView.setText(shownPreviousRateValue + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })).start();

                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.coinflipYellowColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.coinflipYellowColor);
                                    storeColor();
                                    sendResultBroadcastNow();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // The pools still hold items, so a fresh word and sentence take the place of
                    // the pair just hidden.
                    addNextPair();
                }
            }

        });
        moveAnim.start();
    }

    /**
     * Flashes the mismatched word (button1) and sentence (button2) with the mismatch tint through
     * circular reveals. It then restores each button's normal background and clears each
     * selection. Each reveal's end callback sets inputEnabled, so input returns when the first of
     * the two 400 ms reveals ends.
     */
    private void animateMismatchPair(final Button button1, final Button button2) {
        // Uses the diagonal of button1, the largest distance between two of its points, so a
        // circle of this radius around any point inside button1 covers all of it. For example, a
        // 600 by 270 px button gives about 658 px.
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());

        // Both reveals share the same center and radius, taken from the last touch and from
        // button1's size.
        Animator reveal1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0f, finalRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0f, finalRadius);

        reveal1.setDuration(400);
        reveal2.setDuration(400);

        reveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Reset to white in the light theme; the dark theme clears the tint.
                button1.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                // Clears the word pick; reveal2's end clears the sentence pick.
                selectedWordButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationStart(Animator arg0) {

                // The tint is set when the reveal starts, so the button grows out from the touch
                // point already in the mismatch color.
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchLight)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchDark)));
                }
            }
        });

        reveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationEnd(Animator arg0) {
                button2.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                // Once both picks are null, the next tap in either column starts a new pair.
                selectedSentenceButton = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchLight)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mismatchDark)));
                }
            }
        });

        reveal1.start();
        reveal2.start();
    }

    /**
     * Tints both buttons with the match color through the same kind of reveal. It then hands over
     * to animateSelectedPair from the word reveal's end callback only. The sentence reveal's end
     * does nothing, so the slide-out and the matchedCount increment happen once per pair.
     */
    private void animateMatchPair(final Button button1, final Button button2) {
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());

        Animator reveal1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0f, finalRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0f, finalRadius);

        reveal1.setDuration(400);
        reveal2.setDuration(400);

        reveal1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeMode == 0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchLight)));
                } else if (themeMode == 1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Both reveals last 400 ms and start together, so the sentence has finished its
                // reveal about when the slide-out begins.
                animateSelectedPair();
            }
        });

        reveal2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {
                if (themeMode == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchLight)));
                } else if (themeMode == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matchDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }
        });

        reveal1.start();
        reveal2.start();
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, which only receivers registered with it in
     * this app's process can see. Its action and extra key are fixed strings, and its extra value
     * is always "1". Both dialog buttons call this after storeColor.
     */
    private void sendResultBroadcastNow() {
        Intent intent = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite15EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(
                getContext()).sendBroadcast(intent);
    }

    /**
     * commit writes synchronously on the calling thread. Here it runs once per posted progress
     * step, so the stored score follows the count up to its final value.
     */
    private void storeScore() {
        SharedPreferences scor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor sco = scor.edit();
        sco.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri3", pointScore);
        sco.commit();
    }

    /**
     * Writes the current pointScore as the previous rate, in the same file and key the result
     * dialog reads at the next round's end. prefs is left pointing at that file.
     */
    private void storePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor sco = prefs.edit();
        sco.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", pointScore);
        sco.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Saves selectedColor under a fixed key; callers must assign selectedColor before calling
     * this.
     */
    private void storeColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri3", selectedColor);
        sharedPreferencesEditor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: finds the two column layouts and creates the seven items. It fills both
     * pools, sizes the buttons from the display, adds five buttons to each column and slides them
     * in. themeMode must already be set by onCreate, because every button's styling reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation.
        setRetainInstance(true);

        // The layouts are found through the activity, so they must already be part of the
        // activity's view hierarchy at this point.
        wordLayout = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.wordLayout);
        sentenceLayout = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.sentenceLayout);

        allItems = new ArrayList<>();
        wordPool = new ArrayList<>();
        sentencePool = new ArrayList<>();

        // The first argument becomes the word button text, the second the sentence button text,
        // and the third the id stored as both buttons' tags. The ids 0 to 6 are distinct, so each
        // word has exactly one matching sentence.
        allItems.add(new QuizItem("das Meer", "Familie Hartmann fährt am Wochenende ans Meer.", 0));
        allItems.add(new QuizItem("die Küste", "Wir laufen mit ihm an die Küste.", 1));
        allItems.add(new QuizItem("der Strand", "Das Paar läuft an den Strand.", 2));
        allItems.add(new QuizItem("die Insel", "Das Schiff fährt auf eine Insel.", 3));
        allItems.add(new QuizItem("das Land", "Fährt ihr heute aufs Land?", 4));
        allItems.add(new QuizItem("der Wald", "Wir radeln mit den Schülern in den Wald.", 5));
        allItems.add(new QuizItem("das Gebirge", "Im Sommer wandern die Dorfbewohner oft ins Gebirge.", 6));

        // Both pools reference the same QuizItem objects; only their order differs after
        // shuffling.
        for (QuizItem item : allItems) {
            wordPool.add(item);
            sentencePool.add(item);
        }

        wordButtonWidth = computeWordWidth();
        sentenceButtonWidth = computeSentenceWidth();
        buttonHeight = computeButtonHeight();

        // The two pools are shuffled separately, so the five visible words and the five visible
        // sentences need not come from the same items. With seven items and five per column, at
        // least three visible words have their sentence visible too.
        Collections.shuffle(wordPool);

        // Takes the first five items of the shuffled pool and appends each to the end of the
        // column, leaving two words in wordPool for addNextPair.
        for (int i = 0; i < 5; i++) {
            Button newWord = new Button(getContext());
            newWord.setText(wordPool.get(0).getText());
            newWord.setAllCaps(false);
            newWord.setWidth(wordButtonWidth);
            newWord.setElegantTextHeight(true);
            LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wordParams.setMargins(
                    getResources().getInteger(R.integer.margin),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin)
            );
            newWord.setLayoutParams(wordParams);
            newWord.setTextSize(13);
            newWord.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                newWord.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
                newWord.setTextColor(getResources().getColor(R.color.textDark));
            } else if (themeMode == 1) {
                newWord.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                newWord.setTextColor(getResources().getColor(R.color.textLight));
            }
            // Like addNextPair, the tag and text come from the head of the pool, which is removed
            // only after both have been read.
            newWord.setTag(wordPool.get(0).getResId());
            newWord.setOnClickListener(wordClickListener);
            newWord.setOnTouchListener(touchListener);
            wordLayout.addView(newWord);
            wordPool.remove(0);
        }

        // The sentence pool is shuffled on its own, after the word buttons are built, so the two
        // column orders are independent.
        Collections.shuffle(sentencePool);

        for (int i = 0; i < 5; i++) {
            Button newSentence = new Button(getContext());
            newSentence.setText(sentencePool.get(0).getTranslation());
            newSentence.setAllCaps(false);
            newSentence.setWidth(sentenceButtonWidth);
            LinearLayout.LayoutParams sentenceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sentenceParams.setMargins(
                    getResources().getInteger(R.integer.margin),
                    getResources().getInteger(R.integer.margin_top),
                    getResources().getInteger(R.integer.margin_right),
                    getResources().getInteger(R.integer.margin)
            );
            newSentence.setLayoutParams(sentenceParams);
            // Sentence buttons get the fixed height from computeButtonHeight; no height or minimum
            // height is set on the initial word buttons.
            newSentence.setHeight(buttonHeight);
            newSentence.setTextSize(13);
            if (themeMode == 0) {
                newSentence.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
                newSentence.setTextColor(getResources().getColor(R.color.textDark));
            } else if (themeMode == 1) {
                newSentence.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
                newSentence.setTextColor(getResources().getColor(R.color.textLight));
            }
            newSentence.setTag(sentencePool.get(0).getResId());
            newSentence.setOnClickListener(sentenceClickListener);
            newSentence.setOnTouchListener(touchListener);
            sentenceLayout.addView(newSentence);
            sentencePool.remove(0);
        }

        // Runs once both columns hold their five buttons, which the reversed indexing in
        // animateButtonsIn depends on.
        animateButtonsIn();
    }

    /**
     * Reads the theme before any view exists, so onActivityCreated and addNextPair can style
     * buttons with it. When nothing has been saved, 0 is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences them = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = them.getInt("temaDegistirDeger", 0);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.matching_fragment, container, false);
    }

    /**
     * Dismisses any result dialog still open when the fragment's view is torn down, so the dialog
     * doesn't outlive the views it was shown over. Nulling the field keeps a later call from
     * dismissing it again.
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
