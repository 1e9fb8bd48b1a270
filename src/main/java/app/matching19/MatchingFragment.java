/*
 * Runs a six-pair German–Turkish sentence matching game, with German sentences as buttons in
 * topLayout and Turkish ones in bottomLayout. The two click listeners share selectedLeft,
 * selectedRight and the interactive flag. When a pair's tags match, the pair is tinted, slid off
 * screen and counted in correctCount; when they differ, the pair is tinted, reset and counted in
 * wrongCount. Each slide-out either brings in the spare pair or, once every pair is matched, opens
 * a result dialog that animates, persists and broadcasts the outcome. Android calls onCreate,
 * onCreateView and then onActivityCreated, so themeValue is loaded before the board is built.
 */
package app.matching19;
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

public class MatchingFragment extends Fragment {
    /**
     * Selects the styling of buttons and result card: 0 and 1 have their own drawables and
     * colours, and every other value leaves the platform defaults. It is loaded in onCreate and
     * reloaded from the same preference when the result dialog is built.
     */
    int themeValue;
    /**
     * Cleared as soon as a second button completes a pair, and set again when that pair's
     * animation ends. While it is false both click listeners return at once, so selectedLeft and
     * selectedRight cannot change under a running animation.
     */
    private boolean interactive = true;
    /**
     * Number of matched pairs that have finished sliding out. It is compared with pairs.size() to
     * decide when the round is over, so with six pairs the dialog opens after the sixth match.
     */
    private int completedCount = 0;

    /**
     * Only meaningful once the round ends. totalAttempts is correct plus wrong, successPercent is
     * correct over attempts times 100, and scoreDifference is correct minus wrong, which picks the
     * result layout.
     */
    public Double totalAttempts;
    public Double successPercent;
    public Double scoreDifference;

    CardView cardSlot1, cardSlot2, cardSlot3, cardSlot4, cardSlot5;
    CardView resultCard;
    ProgressBar correctProgress, previousProgress;
    String colorName;
    /**
     * Success rate, counted up one whole percent at a time by the result thread, with each step
     * shown and persisted. It starts at 0 and nothing in this class resets it.
     */
    int score = 0;
    /**
     * Counter that the second result thread raises toward the rate stored by the previous round,
     * for the second progress bar.
     */
    int previousAnimated = 0;
    TextView totalView, correctView, wrongView, progressText, previousProgressText;
    private LinearLayout topLayout, bottomLayout;
    /**
     * pairs holds every WordPair of the round. leftPool and rightPool hold the same objects,
     * shuffled separately, and lose their head each time a button is made from it, so their sizes
     * tell how many pairs are not yet on screen.
     */
    private List<WordPair> pairs, leftPool, rightPool;
    /**
     * Both handlers are built with the no-argument constructor while the fragment is constructed,
     * so they post to that thread's Looper. The result threads use them to reach views from the
     * thread that owns them.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    SharedPreferences prefs;
    /**
     * The chained initializer assigns 0.0 to correctCount and then the same value to wrongCount,
     * so both counters start at zero rather than null and can be incremented at once. Each counts
     * clicks that complete a pair: correctCount for matching tags, wrongCount for differing ones.
     */
    public Double correctCount, wrongCount = correctCount = 0.0;
    public TextView titleA, titleB, titleC, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    /**
     * Formats the result counts in the device's default locale. After setMaximumFractionDigits(2),
     * a whole Double such as 8.0 prints as "8".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * selectedLeft and selectedRight are the current pick in each column, or null when there is
     * none. They are also the buttons animateOutAndShowResult slides away, so they must keep
     * pointing at the matched pair until its slide-out ends.
     */
    private Button selectedLeft, selectedRight, continueButton, exitButton;
    /**
     * Pixel sizes taken from the display once, in onActivityCreated. The widths also set how far
     * off screen buttons start and end their slides.
     */
    private int leftWidth, rightWidth, buttonHeight;
    /**
     * Last touch position relative to the touched button, used as the centre of the circular
     * reveal on both buttons of a pair.
     */
    private int touchX, touchY;

    /**
     * Runs before the click listener for the same gesture, so touchX and touchY already hold the
     * release point when a click judges a pair.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stored before the switch, so actions that fall to the default case still move the
            // reveal centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String message = "";
            switch (event.getAction()) {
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
            // Returning false leaves every event unconsumed, so the button still shows its pressed
            // state and fires onClick.
            return false;
        }
    };

    /**
     * Handles a tap on a Turkish button. If a German button is already chosen, the tap completes a
     * pair and updates the counters and scoreDifference. Otherwise the tap selects this button or
     * moves the selection within the bottom column.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!interactive) {
                return;
            }
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // Buttons of the same pair carry the same tag
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input stays blocked while flashWrongPair tints both buttons in the
                    // correct-pair colours. When its left reveal ends it hands them to
                    // animateOutAndShowResult, which clears the selection and sets interactive
                    // again.
                    interactive = false;
                    flashWrongPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    // The tags differ here. flashCorrectPair tints both buttons in the wrong-pair
                    // colours, then restores the default tint, clears both selections and sets
                    // interactive again, so the buttons stay in place for another try.
                    interactive = false;
                    flashCorrectPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Updated after every completed pair; for example, 4 correct and 1 wrong give 3.0.
                // animateOutAndShowResult recomputes the final value when the round ends.
                scoreDifference = correctCount - wrongCount;
            } else {
                // No button of the other column is chosen yet. For themes 0 and 1, a tap in the
                // same column untints the previous pick, tints the new one and returns. For any
                // other themeValue the default case returns before anything is stored, so no
                // selection is made.
                switch (themeValue) {
                    case 0:
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedButton)));
                            selectedRight = (Button) v;
                            return;
                        }
                        break;
                    case 1:
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.contentTextView)));
                            selectedRight = (Button) v;
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // First pick in this column: it is stored, then tinted with the theme's selected
                // colour, selectedButton for 0 and contentTextView for 1.
                selectedRight = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeValue == 0 ? R.color.selectedButton : R.color.contentTextView)));
            }
        }
    };

    /**
     * Mirror of rightClickListener for the German buttons with the roles of selectedLeft and
     * selectedRight swapped. It uses the same flash methods and counters, so a pair can be made by
     * tapping either column first.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!interactive) {
                return;
            }
            // A bottom button is already chosen, so this tap completes the pair, which is judged
            // by comparing the two tags.
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // Buttons of the same pair carry the same tag
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    interactive = false;
                    flashWrongPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    interactive = false;
                    flashCorrectPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                switch (themeValue) {
                    case 0:
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedButton)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        break;
                    case 1:
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.contentTextView)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        break;
                    default:
                        return;
                }
                selectedLeft = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeValue == 0 ? R.color.selectedButton : R.color.contentTextView)));
            }
        }
    };
    /**
     * Kept so onDestroyView can dismiss the result dialog. Each of the three result branches
     * assigns it when it builds its dialog.
     */
    private Dialog resultDialog;

    /**
     * Puts the head of each pool on screen as a new button, German at the top of topLayout and
     * Turkish at the top of bottomLayout, then removes those heads. Both pools must be non-empty,
     * because get(0) throws on an empty list. It is called only while the pools still hold
     * entries.
     */
    private void spawnPairButtons() {
        Button leftButton = new Button(getContext());
        leftButton.setText(leftPool.get(0).getGerman());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // German buttons get a minimum height of 100 px and grow with their text, while Turkish
        // buttons take the fixed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        switch (themeValue) {
            case 0:
                leftButton.setBackground(getResources().getDrawable(R.drawable.shadow_buttons));
                leftButton.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                leftButton.setBackground(getResources().getDrawable(R.drawable.shadow_buttons_dark));
                leftButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
            case 3:
            default:
                break;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        leftButton.setLayoutParams(params);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is the pair's id. It is the only link the click listeners use to tell whether a
        // German and a Turkish button belong together.
        leftButton.setTag(leftPool.get(0).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button above those still waiting, in the space freed by the
        // slid-out pair, which was set to GONE.
        topLayout.addView(leftButton, 0);
        // Starts one and a half left widths to the left of its place, e.g. -900 px for a 600 px
        // button, and slides in over 700 ms.
        ObjectAnimator translateLeft = ObjectAnimator.ofFloat(leftButton, "translationX", -leftWidth * 1.5f, 0);
        translateLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        translateLeft.setDuration(700);
        translateLeft.start();
        // Removing the head keeps the pool limited to pairs not yet shown, so the next call takes
        // the following entry.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(rightPool.get(0).getTurkish());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(buttonHeight);
        switch (themeValue) {
            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.shadow_buttons));
                rightButton.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.shadow_buttons_dark));
                rightButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
            case 3:
            default:
                break;
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);
        rightButton.setTag(rightPool.get(0).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        bottomLayout.addView(rightButton, 0);
        // Mirror of the German slide, starting one and a half right widths to the right, e.g. 648
        // px for a 432 px button.
        ObjectAnimator translateRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth * 1.5f, 0);
        translateRight.setInterpolator(new AccelerateDecelerateInterpolator());
        translateRight.setDuration(700);
        translateRight.start();
        rightPool.remove(0);
    }

    /**
     * A seventh of the screen height, rounded down: on a 1920 px tall display, 1920 / 7.1 gives
     * 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * A little over half the screen width: on a 1080 px wide display, 1080 / 1.8 gives 600.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Two fifths of the screen width: 1080 / 2.5 gives 432, so the Turkish buttons are narrower
     * than the German ones.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides every initial button in from outside its side of the screen, with staggered durations
     * so the buttons land one after another.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topLayout.getChildCount(); i++) {
            // getChildAt(4 - i) walks from the fifth child up to the first, which relies on each
            // layout holding exactly the five buttons added in onActivityCreated. The fifth child
            // takes 400 ms and each earlier one 70 ms more, so the first child takes 680 ms.
            ObjectAnimator translateLeft = ObjectAnimator.ofFloat((Button) topLayout.getChildAt(4 - i), "translationX", -leftWidth * 1.5f, 0);
            translateLeft.setDuration(i * 70 + 400);
            translateLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            translateLeft.start();
        }

        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            ObjectAnimator translateRight = ObjectAnimator.ofFloat((Button) bottomLayout.getChildAt(4 - i), "translationX", rightWidth * 1.5f, 0);
            translateRight.setDuration(i * 70 + 400);
            translateRight.setInterpolator(new AccelerateDecelerateInterpolator());
            translateRight.start();
        }
    }

    /**
     * Slides the matched pair off to opposite sides in 300 ms, then hides it and either brings in
     * the spare pair or, when every pair is done, builds the result dialog. It reads selectedLeft
     * and selectedRight rather than parameters. That works because interactive stays false from
     * the match until the end listener runs.
     */
    private void animateOutAndShowResult() {
        // Reverse of the slide-in: the German button leaves to the left and the Turkish one to the
        // right, each by one and a half of its width.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator animRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animLeft, animRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // GONE rather than INVISIBLE removes the pair from the layout, so the remaining
            // buttons close up and a spawned pair fits at the top.
            public void onAnimationEnd(Animator animation) {
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Both picks are cleared and interactive is set before the dialog or the spare
                // pair appears, so the next tap starts a fresh selection.
                selectedLeft = null;
                selectedRight = null;
                interactive = true;
                // Counts this match only now, after the slide. correctCount was already raised in
                // the click listener when the pair was chosen.
                completedCount++;
                // The pools only shrink together, in spawnPairButtons, so they are both empty or
                // both hold entries. Empty means every pair has been on screen.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Every pair has also been matched, so the round ends here. Each match raised
                    // correctCount once, so with six pairs correctCount is 6 at this point.
                    if (completedCount == pairs.size()) {
                        scoreDifference = correctCount - wrongCount;
                        // Example: 6 correct and 1 wrong give totalAttempts 7, successPercent 6 /
                        // 7 × 100 ≈ 85.71 and scoreDifference 5, which takes the first branch
                        // below. totalAttempts is at least 1 here, since every match raised
                        // correctCount.
                        totalAttempts = correctCount + wrongCount;
                        successPercent = correctCount / totalAttempts * 100;

                        // Three exclusive bands of correct minus wrong choose the layout and the
                        // saved colour. A difference of 5 or more shows result_card_view and saves
                        // greenColor. From 3 up to below 5 it shows result_card_view_2 and saves
                        // blueColor. Below 3 it shows result_card_view_3 and also saves blueColor.
                        if (scoreDifference >= 5) {

                            // Inflated with no parent. setContentView below is what attaches it to
                            // the dialog window.
                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_view, null);

                            resultCard = dialogView.findViewById(R.id.cardFront);
                            cardSlot1 = dialogView.findViewById(R.id.cardSlot1);
                            cardSlot2 = dialogView.findViewById(R.id.cardSlot2);
                            cardSlot3 = dialogView.findViewById(R.id.cardSlot3);
                            cardSlot4 = dialogView.findViewById(R.id.cardSlot4);
                            cardSlot5 = dialogView.findViewById(R.id.cardSlot5);

                            continueButton = dialogView.findViewById(R.id.continueButton);
                            exitButton = dialogView.findViewById(R.id.exitButton);

                            titleA = dialogView.findViewById(R.id.titleA);
                            totalLabel = dialogView.findViewById(R.id.textTotalLabel);
                            correctLabel = dialogView.findViewById(R.id.textCorrectLabel);
                            wrongLabel = dialogView.findViewById(R.id.textWrongLabel);
                            successLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalView = dialogView.findViewById(R.id.textTotalQuestion);
                            correctView = dialogView.findViewById(R.id.textTotalCorrect);
                            wrongView = dialogView.findViewById(R.id.textTotalWrong);
                            progressText = dialogView.findViewById(R.id.successRateText);
                            previousProgressText = dialogView.findViewById(R.id.previousSuccessRateText);
                            correctProgress = dialogView.findViewById(R.id.progressBar);
                            previousProgress = dialogView.findViewById(R.id.previousProgressBar);

                            // Caps the count strings at two fraction digits before they are
                            // formatted below.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog, so onDestroyView can dismiss it if the
                            // view goes away while the dialog is showing.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                            dialog.setContentView(dialogView);
                            // A transparent window background lets the card's own background show
                            // without the window's default one behind it.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalQuestion = numberFormat.format(totalAttempts);
                            String totalCorrect = numberFormat.format(correctCount);
                            String totalWrong = numberFormat.format(wrongCount);

                            totalView.setText(totalQuestion);
                            correctView.setText(totalCorrect);
                            wrongView.setText(totalWrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // Rereads the theme from the same preference onCreate used,
                            // overwriting themeValue. Only 0 and 1 restyle the card; 2 and 3 keep
                            // the layout's own look.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeValue = themePrefs.getInt("temaDegistirDeger", 0);
                            switch (themeValue) {
                                case 0:
                                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_2);
                                    resultCard.setBackground(greenDrawable);
                                    titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    break;
                                case 1:
                                    Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_3);
                                    resultCard.setBackground(blueDrawable);
                                    titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1Dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    break;
                            }

                            // The count runs on a separate thread so the loop does not hold up the
                            // thread showing the dialog. All view and preference work goes back
                            // through mainHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // score stops at the first whole number not below
                                    // successPercent: 66.67 stops at 67 and 75.0 at 75. Each
                                    // posted step shows the value it reached. Each step also
                                    // writes score through saveScore and savePreviousRate.
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // One post per percent, each carrying the value reached at
                                        // that step in shownScore, so every runnable keeps its own
                                        // number while score moves on. saveScore and
                                        // savePreviousRate commit on mainHandler's thread once per
                                        // step, so a rate of 86 means 86 pairs of commits.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgress.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });
                                        try {
                                            // sleep(0) gives no real pause, so the loop queues all
                                            // its steps almost at once and the bar fills in quick
                                            // succession.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The stored previous rate is read here, on the thread running this
                            // callback, while the score thread's writes are only queued on
                            // mainHandler. When that handler's looper is this same thread, those
                            // writes cannot run before this callback returns. So previousRate
                            // still holds the rate saved by the last finished round, or 0 on the
                            // first.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts up to previousRate. With 0 stored the loop never runs
                                    // and the second bar keeps whatever the layout sets.
                                    while (previousAnimated < previousRate) {
                                        previousAnimated++;
                                        final int shownPreviousAnimated = previousAnimated;
                                        // Same posting scheme as the score bar, but on
                                        // previousHandler and without writing any preference.
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousAnimated);
                                                previousProgressText.setText(shownPreviousAnimated + "%");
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

                            // Not cancelable, so back presses and outside taps do not close it.
                            // The player leaves through continue or exit, each of which saves the
                            // colour and sends the broadcast before dismissing.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves greenColor, the string for this band, as the round's colour,
                            // notifies listeners through broadcastResult and closes the dialog,
                            // leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.greenColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            // Does the same as continue, then also calls finish on getActivity() after
                            // dismissing the dialog.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.greenColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle band, e.g. 6 correct and 2 wrong give scoreDifference 4 and
                        // successPercent 75. It is built the same way as the first band, from
                        // result_card_view_2, with titleB as its heading.
                        if (scoreDifference >= 3 && scoreDifference < 5) {

                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_view_2, null);

                            resultCard = dialogView.findViewById(R.id.cardFront);
                            cardSlot1 = dialogView.findViewById(R.id.cardSlot1);
                            cardSlot2 = dialogView.findViewById(R.id.cardSlot2);
                            cardSlot3 = dialogView.findViewById(R.id.cardSlot3);
                            cardSlot4 = dialogView.findViewById(R.id.cardSlot4);
                            cardSlot5 = dialogView.findViewById(R.id.cardSlot5);

                            continueButton = dialogView.findViewById(R.id.continueButton);
                            exitButton = dialogView.findViewById(R.id.exitButton);

                            titleB = dialogView.findViewById(R.id.titleB);
                            totalLabel = dialogView.findViewById(R.id.textTotalLabel);
                            correctLabel = dialogView.findViewById(R.id.textCorrectLabel);
                            wrongLabel = dialogView.findViewById(R.id.textWrongLabel);
                            successLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalView = dialogView.findViewById(R.id.textTotalQuestion);
                            correctView = dialogView.findViewById(R.id.textTotalCorrect);
                            wrongView = dialogView.findViewById(R.id.textTotalWrong);
                            progressText = dialogView.findViewById(R.id.successRateText);
                            previousProgressText = dialogView.findViewById(R.id.previousSuccessRateText);
                            correctProgress = dialogView.findViewById(R.id.progressBar);
                            previousProgress = dialogView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalQuestion = numberFormat.format(totalAttempts);
                            String totalCorrect = numberFormat.format(correctCount);
                            String totalWrong = numberFormat.format(wrongCount);

                            totalView.setText(totalQuestion);
                            correctView.setText(totalCorrect);
                            wrongView.setText(totalWrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeValue = themePrefs.getInt("temaDegistirDeger", 0);
                            switch (themeValue) {
                                case 0:
                                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_2);
                                    resultCard.setBackground(greenDrawable);
                                    titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    break;
                                case 1:
                                    Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_3);
                                    resultCard.setBackground(blueDrawable);
                                    titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1Dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    break;
                            }

                            // Same counting and persisting as in the first band, with score
                            // counting on from its current value.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;

                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgress.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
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

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousAnimated < previousRate) {
                                        previousAnimated++;
                                        final int shownPreviousAnimated = previousAnimated;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousAnimated);
                                                previousProgressText.setText(shownPreviousAnimated + "%");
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

                            // Unlike the first band, this saves blueColor. Exit below does the
                            // same and then finishes the activity.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.blueColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.blueColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Lowest band, reached with four or more wrong pairings in a round of six
                        // matches. For example, 6 correct and 4 wrong give scoreDifference 2 and
                        // successPercent 60.
                        if (scoreDifference < 3) {

                            // Uses result_card_view_3 and titleC, and is otherwise built and wired
                            // like the other two bands, including saving blueColor.
                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_view_3, null);

                            resultCard = dialogView.findViewById(R.id.cardFront);
                            cardSlot1 = dialogView.findViewById(R.id.cardSlot1);
                            cardSlot2 = dialogView.findViewById(R.id.cardSlot2);
                            cardSlot3 = dialogView.findViewById(R.id.cardSlot3);
                            cardSlot4 = dialogView.findViewById(R.id.cardSlot4);
                            cardSlot5 = dialogView.findViewById(R.id.cardSlot5);

                            continueButton = dialogView.findViewById(R.id.continueButton);
                            exitButton = dialogView.findViewById(R.id.exitButton);

                            titleC = dialogView.findViewById(R.id.titleC);
                            totalLabel = dialogView.findViewById(R.id.textTotalLabel);
                            correctLabel = dialogView.findViewById(R.id.textCorrectLabel);
                            wrongLabel = dialogView.findViewById(R.id.textWrongLabel);
                            successLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateLabel);
                            totalView = dialogView.findViewById(R.id.textTotalQuestion);
                            correctView = dialogView.findViewById(R.id.textTotalCorrect);
                            wrongView = dialogView.findViewById(R.id.textTotalWrong);
                            progressText = dialogView.findViewById(R.id.successRateText);
                            previousProgressText = dialogView.findViewById(R.id.previousSuccessRateText);
                            correctProgress = dialogView.findViewById(R.id.progressBar);
                            previousProgress = dialogView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalQuestion = numberFormat.format(totalAttempts);
                            String totalCorrect = numberFormat.format(correctCount);
                            String totalWrong = numberFormat.format(wrongCount);

                            totalView.setText(totalQuestion);
                            correctView.setText(totalCorrect);
                            wrongView.setText(totalWrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeValue = themePrefs.getInt("temaDegistirDeger", 0);
                            switch (themeValue) {
                                case 0:
                                    Drawable greenDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_2);
                                    resultCard.setBackground(greenDrawable);
                                    titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1)));
                                    break;
                                case 1:
                                    Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.card_design_3);
                                    resultCard.setBackground(blueDrawable);
                                    titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent1Dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.statusColorAccent2Dark)));
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    break;
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;

                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgress.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");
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

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousAnimated < previousRate) {
                                        previousAnimated++;
                                        final int shownPreviousAnimated = previousAnimated;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousAnimated);
                                                previousProgressText.setText(shownPreviousAnimated + "%");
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
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.blueColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorName = getResources().getString(R.string.blueColor);
                                    saveColorChoice();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Reached only while the pools still hold entries. With the six pairs set up
                    // in onActivityCreated there is one spare, so this runs once, after the first
                    // match.
                    spawnPairButtons();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        // Starts both slides together. interactive stays false until the set's end listener runs.
        animatorSet.start();
    }

    /**
     * Plays the feedback for two buttons whose tags differ. Both reveal from the touch point over
     * 400 ms in the wrong-pair tint for themes 0 and 1, then return to defaultButton. Each
     * button's own end listener clears its side's selection and sets interactive, and both run 400
     * ms from the same moment, so the selections clear together.
     */
    private void flashCorrectPair(Button leftButton, Button rightButton) {
        // The radius is the left button's diagonal, e.g. hypot(600, 270) ≈ 658 px for a 600 × 270
        // button, enough to cover that button from any point inside it. The right button reuses
        // the same radius.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals are centred on touchX and touchY, the last tap's position relative to the
        // tapped button, applied unchanged to the other button too.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        animLeft.setDuration(400);
        animRight.setDuration(400);
        // The tint is set at start so the button shows the wrong-pair colour as the reveal grows.
        // themeValue 2, 3 and any other value leave the tint untouched.
        animLeft.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                switch (themeValue) {
                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDefaultButton)));
                        return;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDefaultButtonDark)));
                        return;
                    case 2:
                        return;
                    case 3:
                    default:
                        return;
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // Resets to defaultButton whatever the theme, and clears only this side's selection.
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                selectedLeft = null;
                interactive = true;
            }

            public void onAnimationCancel(Animator animation) {
            }
        });

        animRight.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                switch (themeValue) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDefaultButton)));
                        return;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDefaultButtonDark)));
                        return;
                    case 2:
                        return;
                    case 3:
                    default:
                        return;
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButton)));
                selectedRight = null;
                interactive = true;
            }

            public void onAnimationCancel(Animator animation) {
            }
        });

        // Both start in the same frame, so the two buttons reveal together.
        animLeft.start();
        animRight.start();
    }

    /**
     * Plays the feedback for two buttons whose tags match. Both reveal from the touch point over
     * 400 ms in the correct-pair tint for themes 0 and 1. Only the left animation's end listener
     * carries the flow on, so animateOutAndShowResult runs once per match; the right one does
     * nothing on end.
     */
    private void flashWrongPair(Button leftButton, Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        animLeft.setDuration(400);
        animRight.setDuration(400);
        animLeft.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                switch (themeValue) {
                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDefaultButton)));
                        return;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDefaultButtonDark)));
                        return;
                    case 2:
                        return;
                    case 3:
                    default:
                        return;
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // Chaining on one animation only keeps the slide-out from starting twice. Both reveals
            // have the same duration and start together, so the right one ends at about the same
            // time.
            public void onAnimationEnd(Animator animation) {
                animateOutAndShowResult();
            }

            public void onAnimationCancel(Animator animation) {
            }
        });

        animRight.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                switch (themeValue) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDefaultButton)));
                        return;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDefaultButtonDark)));
                        return;
                    case 2:
                        return;
                    case 3:
                    default:
                        return;
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });

        animLeft.start();
        animRight.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra value "1". LocalBroadcastManager
     * delivers it only to receivers registered with it in this process. Every continue and exit
     * button in all three bands calls it.
     */
    private void broadcastResult() {
        Intent IntentSentence3 = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder2");
        IntentSentence3.putExtra("almancaA2_1Unite1EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(IntentSentence3);
    }

    /**
     * Writes the field score, not a passed value, to its own preference file. commit writes to
     * storage synchronously on the calling thread.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri2", score);
        editor.commit();
    }

    /**
     * Stores score under the key the result dialog reads as the previous rate, so the value
     * written in this round is what the next round shows in the second bar. It also points the
     * prefs field at that file.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorName, which the clicked dialog button sets just before, with a synchronous
     * commit.
     */
    private void saveColorChoice() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri2", colorName);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It makes the six pairs, fills both pools,
     * puts five shuffled buttons in each column and slides them in, leaving one pair per pool for
     * spawnPairButtons.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity recreation, so its fields, counters
        // included, survive recreation.
        setRetainInstance(true);

        // The layouts are looked up through getContext() cast to FragmentActivity, not in the view returned
        // by onCreateView. They must exist in that hierarchy when onActivityCreated runs.
        topLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.topLayout);
        bottomLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.bottomLayout);

        // Fresh lists on every call, so a repeated call starts the pools over.
        pairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        pairs.add(new WordPair("Wir möchten morgen Abend ins Kino gehen.", "Yarın akşam sinemaya gitmek istiyoruz.", 0));
        pairs.add(new WordPair("Ich möchte dich auf einen Kaffee einladen.", "Seni bir kahve içmeye davet etmek istiyorum.", 1));
        pairs.add(new WordPair("Möchtest du in Europa leben?", "Avrupa'da yaşamak istiyor musun?", 2));
        pairs.add(new WordPair("Ahmet und Dilek möchten Eis essen.", "Ahmet ve Dilek dondurma yemek isterler.", 3));
        pairs.add(new WordPair("Möchtet ihr mit eurer Klasse ins Stadion gehen?", "Sınıfınızla stadyuma gitmek ister misiniz?", 4));
        pairs.add(new WordPair("Gamze möchte Spaghetti essen.", "Gamze spagetti yemek istiyor.", 5));

        // Both pools hold the same WordPair objects, so a German and a Turkish button made from
        // one pair share its id as their tag.
        for (WordPair pair : pairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Must run before the loops below, which size the buttons with these values.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Each pool is shuffled on its own, so a pair's German and Turkish buttons usually sit at
        // different rows. The entry left over in each pool may also belong to two different pairs.
        Collections.shuffle(leftPool);
        // Five buttons per column from six pairs leaves one entry in each pool. animateButtonsIn
        // expects exactly these five children.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(leftPool.get(0).getGerman());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            switch (themeValue) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.shadow_buttons));
                    button.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.shadow_buttons_dark));
                    button.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                case 3:
                default:
                    break;
            }
            // Tagged with the pair's id as in spawnPairButtons, so leftClickListener can compare
            // it with the chosen Turkish button.
            button.setTag(leftPool.get(0).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Appended in pool order, so child 0 is the first shuffled entry and child 4 the
            // fifth.
            topLayout.addView(button);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(rightPool.get(0).getTurkish());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            button.setLayoutParams(params);
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            switch (themeValue) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.shadow_buttons));
                    button.setTextColor(getResources().getColor(R.color.black));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.shadow_buttons_dark));
                    button.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                case 3:
                default:
                    break;
            }
            button.setTag(rightPool.get(0).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            bottomLayout.addView(button);
            rightPool.remove(0);
        }
        // Runs after both loops have added their buttons. The slides start from off-screen offsets
        // and end at translation 0, where the layout has placed each button.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Loads themeValue from the same preference the result dialog reads. onActivityCreated
        // styles the buttons from themeValue, which stays 0 until this has run.
        themeValue = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the fragment's own layout. The board's two columns are looked up in the activity,
     * in onActivityCreated, instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // false leaves attaching to the fragment manager, which adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.activity_matching_fragment, container, false);
    }

    /**
     * Dismisses a result dialog that is still showing when the view is torn down, so its window
     * does not outlive the fragment's view. The field is then nulled so a later call skips it.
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
