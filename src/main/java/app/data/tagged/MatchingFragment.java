/*
 * Runs a five-pair matching quiz: German sentences appear as buttons in one layout and their
 * Turkish translations in another, and each column is shuffled on its own. Each button carries its
 * pair's position as its tag. Tapping one button on each side compares the tags and plays a
 * circular-reveal tint. A match slides both buttons out and hides them, while Double fields count
 * correct and wrong attempts. The click listeners and animation callbacks share the selection
 * fields and the inputEnabled flag, which blocks taps from the start of a comparison until its
 * animation ends. Once every pair is gone, a non-cancellable dialog chosen by the net score shows
 * the counts, animates the current and stored previous success rates, and its buttons save a color
 * code, send a local broadcast and close.
 */
package app.data.tagged;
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
 * The lifecycle order matters here: onCreate reads the theme index first, then onActivityCreated
 * builds and styles the buttons with it; onCreateView only supplies the fragment layout.
 */
public class MatchingFragment
        extends Fragment {
    /**
     * Holds a color-code string resource chosen by the result dialog's buttons just before
     * saveColorChoice persists it; it is null until one of those buttons is pressed.
     */
    String colorValue;
    /**
     * 0 selects the light resources and 1 the dark ones; any other value matches neither branch,
     * so styling is skipped and the listeners select nothing. Loaded in onCreate and reloaded when
     * a result dialog is built.
     */
    int themeIndex;
    /**
     * Holds the five TaggedValue pairs; its size is the number of successful slide-outs needed
     * before the result dialog is shown.
     */
    private List allPairs; // all pairs
    /**
     * Work queue for the left column: every left button creation reads the head entry and then
     * removes it, so after onActivityCreated's loop has taken five entries this list is empty.
     */
    private List leftPairs; // left match side
    /**
     * Work queue for the right column, shuffled separately from leftPairs and drained the same
     * way, so its order is independent of the left column's.
     */
    private List rightPairs; // right matching side
    /**
     * Non-null while a left button is chosen; cleared by the wrong-match animation end or by the
     * slide-out end after a correct match.
     */
    private Button selectedLeftButton; // selected button on left
    /**
     * Mirror of selectedLeftButton for the right column; an attempt is evaluated only when both
     * are set by consecutive taps on opposite sides.
     */
    private Button selectedRightButton; // selected button on the right
    private LinearLayout upperButtonLayout;
    private LinearLayout lowerButtonLayout;
    /**
     * Besides sizing left buttons, this width times 1.5 is how far left buttons start or end off
     * to the left in the slide animations.
     */
    private int leftButtonWidth; // button width for the left
    /**
     * Besides sizing right buttons, this width times 1.5 is the rightward offset used for the
     * right column's slide-in and slide-out.
     */
    private int rightButtonWidth; // button width for the right
    /**
     * Only the right-side buttons get this height through setHeight; left buttons keep their
     * content height.
     */
    private int buttonHeight; // same height for the both
    /**
     * Incremented once per successful slide-out, never on a wrong match, and compared with
     * allPairs.size() to detect completion.
     */
    private int completedPairs = 0; // completed pairs so far
    private Button continueButton;
    private Button closeButton;
    SharedPreferences preferences;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment; the score-counting thread posts its UI updates here.
     */
    private Handler mainHandler = new Handler();
    /**
     * Receives the steps of the previous-rate counting thread, so those progress-bar updates also
     * run on the fragment's creating thread.
     */
    private Handler previousHandler = new Handler();
    /**
     * Set false as soon as an attempt is evaluated and back to true only when that attempt's
     * animation finishes, so a second pair cannot be tapped mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Shared between the counting thread, which increments it, and the posted runnables and
     * saveScore, which read it; it starts at 0 and only grows.
     */
    int animatedScore = 0;
    /**
     * Counter for the previous-rate animation, incremented by its background thread until it
     * reaches the stored previous rate.
     */
    int animatedPrevious = 0;
    /**
     * Null until completion, then correctCount plus wrongCount.
     */
    public Double totalAttempts;
    public Double correctCount;
    /**
     * The chained assignment sets both wrongCount and correctCount to 0.0; it is correctCount's
     * only initializer, so the increments in the listeners never unbox null.
     */
    public Double wrongCount = correctCount = 0.0;
    /**
     * MotionEvent.getX and getY are relative to the touched view, so these hold a point inside the
     * last button touched, used as the reveal centre.
     */
    private int touchX; // x coordinate of the last touch event
    private int touchY; // y coordinate of the last touch event
    /**
     * Correct minus wrong attempts; updated on every attempt and recomputed at completion, where
     * it picks the result dialog.
     */
    public Double netScore;
    /**
     * Uses the default locale's number format; setMaximumFractionDigits(2) is applied before
     * formatting, so 7.0 prints as "7".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    CardView mainCard;
    CardView correctCard;
    CardView wrongCard;
    CardView totalCard;
    CardView rateCard;
    CardView previousRateCard;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar previousProgressBar;
    ProgressBar progressBar;

    TextView resultTextTotal;
    TextView resultTextCorrect;
    TextView totalValueText;

    public TextView headlineTextA;
    public TextView headlineTextB;
    public TextView headlineTextC;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * Percentage of attempts that were correct, computed at completion and used as the target of
     * the score-counting thread.
     */
    public Double successPercent;

    /**
     * Shared by every button to remember where it was touched; the reveal animations later start
     * their circles from this point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view,
                               MotionEvent event) {
            // Coordinates are stored before the switch, so even events that return early in the
            // default case still update the reveal centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String action_type = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    action_type = "touched down";
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    action_type = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    action_type = "touched up";
                    break;
                }
                default:
                    // Actions other than down, move and up, such as cancel, skip the log call.
                    return false;
            }
            Log.i("BoardFragment", action_type);
            // Returning false leaves the event unconsumed, so the button still runs its normal
            // click handling and the click listeners below fire.
            return false;
        }
    };

    /**
     * Handles taps on the right column: with a left button already chosen the tap evaluates an
     * attempt, otherwise it makes this button the pending right selection.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             /*
             input is ignored until the running match animation ends
             */
            if (!inputEnabled) {
                return;
            }
            // A pending left selection means this tap completes a pair attempt.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;
                // Tags are compared with ==, that is as object references, on values set from
                // getPosition() of the TaggedValue each button was built from.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // matching is true
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    // The count rises at once, before the animation plays; slide-out and
                    // completion checks happen later in the animation callbacks.
                    correctCount = correctCount + 1;
                } else {
                    // wrong match
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    // The wrong count rises immediately; the two reveal animations later reset the
                    // tints and clear both selections.
                    wrongCount = wrongCount + 1;
                }
                // Net score after this attempt, e.g. 3 correct and 1 wrong gives 2.0.
                netScore = correctCount - wrongCount;
            } else {
                // No left button is pending, so this tap only changes which right button is
                // selected and how it is tinted.
                if (themeIndex == 0) {
                    // Moving the selection restores the old button's normal tint and gives the new
                    // one the pressed tint; tapping the same button again resets and then
                    // re-presses it, so it stays selected.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPress5)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view; // select button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPress5)));
                    }
                } else if (themeIndex == 1) {
                    // Same reselection as the light branch, using the dark pressed tint for the
                    // newly chosen button.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPressDark5)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view; // select button
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPressDark5)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightButtonListener for the left column: a pending right selection turns this tap
     * into an attempt, otherwise the tap selects or reselects a left button.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
    /* input is ignored until the running match animation ends */
            if (!inputEnabled) {
                return;
            }
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) view;
                // The same reference comparison of tags as on the right side; the pair for this
                // attempt is the current left and right selection.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // matching is true
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    // wrong match
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                // Net score after the attempt, e.g. 4 correct and 3 wrong gives 1.0.
                netScore = correctCount - wrongCount;
            } else {
                if (themeIndex == 0) {
                    // Moves the highlight from the previously chosen left button to the tapped
                    // one, as on the right side.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPress5)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPress5)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPressDark5)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonColorPressDark5)));
                    }
                }
            }
        }
    };
    private Dialog resultDialog;

    /**
     * Left buttons are a bit over half the screen width: on a 1080-pixel-wide display, 1080 / 1.8
     * gives 600.
     */
    private int computeLeftWidth() {
        // compute left button size
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 1.8);
        return buttonWidth;
    }

    /**
     * Right buttons are narrower: 1080 / 2.5 gives 432 on the same display, truncated to an int.
     */
    private int computeRightWidth() {
        // compute right button size
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 2.5);
        return buttonWidth;
    }

    /**
     * A seventh-ish of the screen height, used for right buttons only: 1920 / 7.1 is 270.4,
     * truncated to 270.
     */
    private int computeButtonHeight() {
        // compute button height
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonHeight = (int) (size.y / 7.1);
        return buttonHeight;
    }

    /**
     * Slides every initial button in from off-screen; it must run after both layouts have their
     * children, because it walks them by index.
     */
    private void animateButtonsIn() {
        // left
        for (int i = 0; i < upperButtonLayout.getChildCount(); i++) {
            // Indexes children from the bottom: with five children, i = 0 animates child 4 over
            // 400 ms and i = 4 animates child 0 over 680 ms, so the top button lands last. The
            // index assumes exactly five children.
            Button view = (Button) upperButtonLayout.getChildAt(5 - 1 - i);
            // Starts 1.5 button widths to the left, e.g. -900 pixels for a 600-pixel button, and
            // ends at the laid-out position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -leftButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        // right
        for (int i = 0; i < lowerButtonLayout.getChildCount(); i++) {
            Button view = (Button) lowerButtonLayout.getChildAt(5 - 1 - i);
            // The right column enters from the right, starting 1.5 right-button widths away, e.g.
            // 648 pixels for a 432-pixel button.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Reads both selection fields when called, so they must still hold the matched pair;
     * inputEnabled stays false until the end callback, which keeps taps from replacing them in
     * between.
     */
    private void slideOutSelectedButtons() {
        // The two buttons leave in opposite directions over 300 ms, mirroring how they entered.
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator slideOutAnimator1 = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideOutAnimator, slideOutAnimator1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE removes the buttons from layout so the remaining ones close the gap, and
                // hidden buttons can no longer be tapped.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is re-enabled only after the selection is cleared, so the next tap starts
                // a fresh attempt.
                inputEnabled = true;
                completedPairs++;

                // Completion requires both queues to be empty and the count of slide-outs to equal
                // the number of pairs; otherwise the next pair is added.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    // completed
                    if (completedPairs == allPairs.size()) {
                        // A pair is removed only after a correct match, so reaching five completed
                        // pairs means correctCount is 5 and netScore is 5 minus the wrong
                        // attempts, e.g. 0 wrong gives 5, 2 wrong gives 3, 4 wrong gives 1.
                        netScore = correctCount - wrongCount;

                        totalAttempts = correctCount + wrongCount;

                        // Example: 5 correct out of 7 attempts gives 71.43 percent; with no wrong
                        // attempts it is exactly 100.
                        successPercent = (correctCount / totalAttempts) * 100;

                        // High band: a net score of at least 4, which with five correct means at
                        // most one wrong attempt. The three bands are disjoint, so exactly one
                        // dialog is built.
                        if (netScore >= 4) {
                            // Inflated with a null parent because the card becomes the content of
                            // a new Dialog, not part of the fragment's view.
                            CardView cv = (CardView)
                                    LayoutInflater.from(getContext()).inflate(R.layout.high_score_dialog, null);
                            // The field lookups below assume every id exists in this layout; a
                            // missing id leaves its field null and the setText or setTextColor
                            // calls below would throw.
                            mainCard = cv.findViewById(R.id.mainCard);
                            correctCard = cv.findViewById(R.id.correctCard);
                            wrongCard = cv.findViewById(R.id.wrongCard);
                            totalCard = cv.findViewById(R.id.totalCard);
                            rateCard = cv.findViewById(R.id.rateCard);
                            previousRateCard = cv.findViewById(R.id.previousRateCard);

                            continueButton = cv.findViewById(R.id.continueButton);
                            closeButton = cv.findViewById(R.id.closeButton);

                            headlineTextA = cv.findViewById(R.id.highScoreHeadlineText);

                            totalLabel = cv.findViewById(R.id.totalLabel);
                            correctLabel = cv.findViewById(R.id.correctLabel);
                            wrongLabel = cv.findViewById(R.id.wrongLabel);
                            successRateLabel = cv.findViewById(R.id.successRateLabel);
                            previousRateLabel = cv.findViewById(R.id.previousRateLabel);

                            totalValueText = cv.findViewById(R.id.totalValueText);
                            resultTextTotal = cv.findViewById(R.id.resultTextTotal);
                            resultTextCorrect = cv.findViewById(R.id.resultTextCorrect);
                            progressPercentText = cv.findViewById(R.id.progressPercentText);
                            previousPercentText = cv.findViewById(R.id.previousPercentText);

                            progressBar = cv.findViewById(R.id.progressBar);
                            previousProgressBar = cv.findViewById(R.id.previousProgressBar);

                            // At most two decimals when the Double counts are printed; whole
                            // counts print without a fraction.
                            percentFormat.setMaximumFractionDigits(2);
                            // The dialog is also kept in resultDialog so onDestroyView can dismiss
                            // it.
                            final Dialog dialog2 = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog2.setContentView(cv);
                            // A transparent window background lets the card's own drawable define
                            // the visible shape.
                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalFormat = percentFormat.format(totalAttempts);
                            String correctFormat = percentFormat.format(correctCount);
                            String wrongFormat = percentFormat.format(wrongCount);
                            // totalValueText gets the attempt total, e.g. "7" for 7.0.
                            totalValueText.setText(totalFormat);
                            // resultTextTotal is given the correct count and resultTextCorrect the
                            // wrong count.
                            resultTextTotal.setText(correctFormat);
                            resultTextCorrect.setText(wrongFormat);

                            // Label texts are assigned in code, overriding whatever the layout
                            // defines.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here so the dialog follows the current
                            // setting rather than the value loaded in onCreate.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            // Light theme: the card gets the light border drawable and all labels
                            // share one light text color.
                            if (themeIndex == 0) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a);
                                mainCard.setBackground(myDrawable);
                                headlineTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                            } else if (themeIndex == 1) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a_dark);
                                mainCard.setBackground(myDrawable);
                                headlineTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkHeadlineColor5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                            }

                            // Counts animatedScore up in steps of 1 until it reaches or passes
                            // successPercent: 71.43 stops at 72 after 72 steps, 100 stops at 100.
                            // Each step is posted to mainHandler rather than touching views from
                            // this thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedScore < successPercent) {
                                        animatedScore = animatedScore + 1;
                                        // Captures this step's value for the runnable, since
                                        // animatedScore keeps changing while posted steps wait in
                                        // the queue.
                                        final int shownAnimatedScore = animatedScore;
                                        // The posted runnable shows the value its own step
                                        // reached.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                // The progress bar and text show the captured step,
                                                // so the steps appear in order 1, 2, 3 and so on.
                                                progressBar.setProgress(shownAnimatedScore);
                                                progressPercentText.setText(shownAnimatedScore + "%");

                                                // Both saves read the animatedScore field when they
                                                // run, not the captured step, so once the last
                                                // posted step has run both stored values equal the
                                                // final count, e.g. 72.
                                                saveScore();
                                                savePreviousSuccessRate();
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

                            // The previous rate is read before any posted step can run: those
                            // steps wait on the handler's looper, and when that is the thread
                            // running this callback, savePreviousSuccessRate cannot overwrite the
                            // value first.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // Defaults to 0 when nothing is stored, and then the loop below does
                            // not run, leaving the previous-rate bar as the layout sets it.
                            int previousSuccessRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", 0);

                            // Counts a second bar up to the stored previous rate in the same way,
                            // posting to previousHandler and saving nothing.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPrevious < previousSuccessRate) {
                                        animatedPrevious = animatedPrevious + 1;
                                        final int shownAnimatedPrevious = animatedPrevious;

                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPrevious);
                                                previousPercentText.setText(shownAnimatedPrevious + "%");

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

                            // Non-cancellable, so back or an outside tap cannot close it; only the
                            // two buttons below dismiss it.
                            dialog2.setCancelable(false);
                            dialog2.show();
                            // Continue stores color code 1, broadcasts completion and dismisses
                            // the dialog. Close does the same, then calls getActivity().finish().
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The high band stores the first color code; both lower bands
                                    // store the second.
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode1);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog2.dismiss();
                                }
                            });
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode1);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog2.dismiss();
                                    // Besides the steps continue takes, close also ends the
                                    // hosting activity.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle band: net score 2 or 3, that is two or three wrong attempts
                        // alongside the five correct ones.
                        if (netScore >= 2 && netScore < 4) {
                            CardView cv = (CardView)
                                    LayoutInflater.from(getContext()).inflate(R.layout.md_great, null);

                            mainCard = cv.findViewById(R.id.mainCard);
                            correctCard = cv.findViewById(R.id.correctCard);
                            wrongCard = cv.findViewById(R.id.wrongCard);
                            totalCard = cv.findViewById(R.id.totalCard);
                            rateCard = cv.findViewById(R.id.rateCard);
                            previousRateCard = cv.findViewById(R.id.previousRateCard);

                            continueButton = cv.findViewById(R.id.continueButton);
                            closeButton = cv.findViewById(R.id.closeButton);

                            headlineTextB = cv.findViewById(R.id.midScoreHeadlineText);

                            totalLabel = cv.findViewById(R.id.totalLabel);
                            correctLabel = cv.findViewById(R.id.correctLabel);
                            wrongLabel = cv.findViewById(R.id.wrongLabel);
                            successRateLabel = cv.findViewById(R.id.successRateLabel);
                            previousRateLabel = cv.findViewById(R.id.previousRateLabel);

                            totalValueText = cv.findViewById(R.id.totalValueText);
                            resultTextTotal = cv.findViewById(R.id.resultTextTotal);
                            resultTextCorrect = cv.findViewById(R.id.resultTextCorrect);
                            progressPercentText = cv.findViewById(R.id.progressPercentText);
                            previousPercentText = cv.findViewById(R.id.previousPercentText);

                            progressBar = cv.findViewById(R.id.progressBar);
                            previousProgressBar = cv.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);
                            // Same construction as the high-band dialog, with the middle-band
                            // layout and headline field.
                            final Dialog dialog3 = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog3.setContentView(cv);
                            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // e.g. 5 correct and 2 wrong prints "7", "5" and "2".
                            String totalFormat = percentFormat.format(totalAttempts);
                            String correctFormat = percentFormat.format(correctCount);
                            String wrongFormat = percentFormat.format(wrongCount);
                            totalValueText.setText(totalFormat);
                            resultTextTotal.setText(correctFormat);
                            resultTextCorrect.setText(wrongFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a);
                                mainCard.setBackground(myDrawable);
                                headlineTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                            } else if (themeIndex == 1) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a_dark);
                                mainCard.setBackground(myDrawable);
                                headlineTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkHeadlineColor5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                            }

                            // Same counting as in the high band: successPercent 71.43 ends at 72,
                            // and each step updates the bar and saves the running value.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedScore < successPercent) {
                                        animatedScore = animatedScore + 1;
                                        final int shownAnimatedScore = animatedScore;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownAnimatedScore);
                                                progressPercentText.setText(shownAnimatedScore + "%");

                                                saveScore();
                                                savePreviousSuccessRate();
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

                            // Read before any of this dialog's posted saves can run, for the same
                            // looper-order reason as in the high band.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousSuccessRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPrevious < previousSuccessRate) {
                                        animatedPrevious = animatedPrevious + 1;
                                        final int shownAnimatedPrevious = animatedPrevious;

                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPrevious);
                                                previousPercentText.setText(shownAnimatedPrevious + "%");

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

                            // Shown only after both counting threads have started; their posted
                            // steps run once the looper is free again.
                            dialog3.setCancelable(false);
                            dialog3.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The middle band stores the second color code.
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode2);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog3.dismiss();
                                }
                            });
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode2);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog3.dismiss();
                                    // Finishes the activity after dismissing, as in the high band.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Low band: any net score under 2, including negative values when wrong
                        // attempts outnumber the five correct ones, e.g. 7 wrong gives -2.
                        if (netScore < 2) {
                            CardView cv = (CardView)
                                    LayoutInflater.from(getContext()).inflate(R.layout.keep_trying, null);

                            mainCard = cv.findViewById(R.id.mainCard);
                            correctCard = cv.findViewById(R.id.correctCard);
                            wrongCard = cv.findViewById(R.id.wrongCard);
                            totalCard = cv.findViewById(R.id.totalCard);
                            rateCard = cv.findViewById(R.id.rateCard);
                            previousRateCard = cv.findViewById(R.id.previousRateCard);

                            continueButton = cv.findViewById(R.id.continueButton);
                            closeButton = cv.findViewById(R.id.closeButton);

                            headlineTextC = cv.findViewById(R.id.lowScoreHeadlineText);

                            totalLabel = cv.findViewById(R.id.totalLabel);
                            correctLabel = cv.findViewById(R.id.correctLabel);
                            wrongLabel = cv.findViewById(R.id.wrongLabel);
                            successRateLabel = cv.findViewById(R.id.successRateLabel);
                            previousRateLabel = cv.findViewById(R.id.previousRateLabel);

                            totalValueText = cv.findViewById(R.id.totalValueText);
                            resultTextTotal = cv.findViewById(R.id.resultTextTotal);
                            resultTextCorrect = cv.findViewById(R.id.resultTextCorrect);
                            progressPercentText = cv.findViewById(R.id.progressPercentText);
                            previousPercentText = cv.findViewById(R.id.previousPercentText);

                            progressBar = cv.findViewById(R.id.progressBar);
                            previousProgressBar = cv.findViewById(R.id.previousProgressBar);

                            percentFormat.setMaximumFractionDigits(2);
                            // Same construction again, with the low-score layout and
                            // headlineTextC.
                            final Dialog dialog4 = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog4.setContentView(cv);
                            dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalFormat = percentFormat.format(totalAttempts);
                            String correctFormat = percentFormat.format(correctCount);
                            String wrongFormat = percentFormat.format(wrongCount);
                            totalValueText.setText(totalFormat);
                            resultTextTotal.setText(correctFormat);
                            resultTextCorrect.setText(wrongFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a);
                                mainCard.setBackground(myDrawable);
                                headlineTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColorVariant5)));
                            } else if (themeIndex == 1) {
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_border_a_dark);
                                mainCard.setBackground(myDrawable);
                                headlineTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkHeadlineColor5)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColorVariant5)));
                            }

                            // successPercent here can be low, e.g. 5 of 12 attempts gives 41.67,
                            // so the count stops at 42.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedScore < successPercent) {
                                        animatedScore = animatedScore + 1;
                                        final int shownAnimatedScore = animatedScore;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownAnimatedScore);
                                                progressPercentText.setText(shownAnimatedScore + "%");

                                                saveScore();
                                                savePreviousSuccessRate();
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

                            // Read before this dialog's posted steps can overwrite it, as in the
                            // other two bands.
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousSuccessRate = preferences.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedPrevious < previousSuccessRate) {
                                        animatedPrevious = animatedPrevious + 1;
                                        final int shownAnimatedPrevious = animatedPrevious;

                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownAnimatedPrevious);
                                                previousPercentText.setText(shownAnimatedPrevious + "%");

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

                            dialog4.setCancelable(false);
                            dialog4.show();
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same second color code as the middle band, so the saved
                                    // color alone does not tell the middle and low bands apart.
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode2);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog4.dismiss();
                                }
                            });
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.almancaA2_1Unite8EslestirmeTestiColorCode2);
                                    saveColorChoice();
                                    broadcastPairDone();
                                    dialog4.dismiss();
                                    // Finishes the activity after dismissing, as in the other
                                    // bands.
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // continue with remaining button
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Adds one new pair row at the top of each column from the heads of leftPairs and rightPairs;
     * both lists must be non-empty, since get(0) on an empty ArrayList throws
     * IndexOutOfBoundsException.
     */
    private void addPairButtons() {
        Button leftTextView = new Button(getContext());
        // The left button shows the pair's name and the right button its value; the shared
        // position links them.
        leftTextView.setText(((TaggedValue) leftPairs.get(0)).getName());
        // no auto capital
        leftTextView.setAllCaps(false);
        // set width
        leftTextView.setWidth(leftButtonWidth);
        // The minimum height is in pixels; unlike the right button, no fixed height is set.
        leftTextView.setMinHeight(100);
        leftTextView.setElegantTextHeight(true);
        //You can change the colors here
        leftTextView.setTextSize(13);
        if (themeIndex == 0) {
            leftTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a));
            leftTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColor5));
        } else if (themeIndex == 1) {
            leftTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a_dark_mode));
            leftTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColor5));
        }
        // set layout params
        LinearLayout.LayoutParams lframel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources and are used as raw pixels by setMargins.
        lframel.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
        leftTextView.setLayoutParams(lframel);
        leftTextView.setGravity(Gravity.CENTER);
        // The tag is read from the same head entry as the text, before the remove below, so text
        // and tag always belong to one pair.
        leftTextView.setTag(((TaggedValue) leftPairs.get(0)).getPosition());
        leftTextView.setOnClickListener(leftButtonListener);
        leftTextView.setOnTouchListener(touchListener);
        // add for left
        upperButtonLayout.addView(leftTextView, 0);
        // The new button slides in over 700 ms, slower than the initial 400 to 680 ms entries.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftTextView, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // Removed only after both the text and the tag have been read from it.
        leftPairs.remove(0);
        Button rightTextView = new Button(getContext());
        rightTextView.setText(((TaggedValue) rightPairs.get(0)).getValue());
        // no auto capital
        rightTextView.setAllCaps(false);
        // set width
        rightTextView.setWidth(rightButtonWidth);
        // set layout params
        LinearLayout.LayoutParams rframer = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        rframer.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
        rightTextView.setLayoutParams(rframer);
        // set height
        rightTextView.setHeight(buttonHeight);
        //You can change the colors here
        rightTextView.setTextSize(13);
        if (themeIndex == 0) {
            rightTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a));
            rightTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColor5));
        } else if (themeIndex == 1) {
            rightTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a_dark_mode));
            rightTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColor5));
        }
        // set commonTag to check for later
        rightTextView.setTag(((TaggedValue) rightPairs.get(0)).getPosition());
        rightTextView.setOnClickListener(rightButtonListener);
        rightTextView.setOnTouchListener(touchListener);
        // add to right
        lowerButtonLayout.addView(rightTextView, 0);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightTextView, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        // Removing the head keeps the right queue in step with the left one.
        rightPairs.remove(0);
    }

    /**
     * Flashes both chosen buttons in the wrong color with a 400 ms circular reveal, then resets
     * them and frees input; nothing is removed.
     */
    private void animateWrongMatch(final Button buttonLeft, final Button buttonRight) {
        // animate
        float radius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        // Both reveals start at the last touch point, which is relative to whichever button was
        // touched last, so on the other button the circle starts at the same local offset.
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0f, radius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0f, radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tint as wrong when the reveal starts
                if (themeIndex == 0) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonWrongColor5)));
                } else if (themeIndex == 1) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonWrongColorDark5)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each end callback clears only its own side's selection; the second callback to
                // finish completes the reset, and both set inputEnabled back to true.
                buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tint as wrong when the reveal starts
                if (themeIndex == 0) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonWrongColor5)));
                } else if (themeIndex == 1) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonWrongColorDark5)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the right button to the normal tint and clears the right selection, so
                // both columns are free again.
                buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonTintColor5)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorLeft.start();
        animatorRight.start();
    }

    /**
     * Tints both chosen buttons in the correct color with 400 ms circular reveals; the slide-out
     * is chained from the left animation's end.
     */
    private void animateCorrectMatch(final Button buttonLeft, final Button buttonRight) {
        // animate
        float radius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0f, radius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0f, radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tint as correct when the reveal starts
                if (themeIndex == 0) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonCorrectColor5)));
                } else if (themeIndex == 1) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonCorrectColorDark5)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // slide out
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // tint as correct when the reveal starts
                if (themeIndex == 0) {
                    buttonRight.setBackgroundTintList(ColorStateList
                            .valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonCorrectColor5)));
                } else if (themeIndex == 1) {
                    buttonRight.setBackgroundTintList(ColorStateList
                            .valueOf(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiButtonCorrectColorDark5)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // nothing done here
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorLeft.start();
        animatorRight.start();
    }

    // builds the word pairs and the initial buttons once the activity exists
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the fragment object, its counters and lists, across
        // configuration changes instead of recreating it.
        setRetainInstance(true);
        // Both layouts are looked up through getContext() cast to FragmentActivity, so both ids must exist
        // in that hierarchy when onActivityCreated runs.
        this.upperButtonLayout = (LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.almancaA2_1Unite8EslestirmeTestiUpperButtonLayout5);
        this.lowerButtonLayout = (LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.almancaA2_1Unite8EslestirmeTestiLowerButtonLayout5);

        // create all pairs
        allPairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        allPairs.add(new TaggedValue("Ich mache das Fenster auf. Es ist sehr warm.", "Pencereyi açıyorum çünkü hava çok sıcak.", 0));
        allPairs.add(new TaggedValue("Wir gehen in die Disko. Wir möchten tanzen.", "Diskoya gidiyoruz çünkü dans etmek istiyoruz.", 1));
        allPairs.add(new TaggedValue("Die Angestellten gehen spät nach Hause. Sie haben viel Arbeit im Büro.", "Çalışanlar eve geç gidiyor çünkü büroda çok işleri var.", 2));
        allPairs.add(new TaggedValue("Julia mag Kunst. Sie kann gut malen.", "Julia sanatı seviyor çünkü iyi resim yapabiliyor.", 3));
        allPairs.add(new TaggedValue("Petra und Jens gehen nicht schlafen. Sie möchten den Film ansehen.", "Petra ve Jens uyumaya gitmiyorlar çünkü filmi izlemek istiyorlar.", 4));

        // create two list for left and right
        for (Object pair : allPairs) {
            leftPairs.add(pair);
            rightPairs.add(pair);
        }

        // now create the buttons!
        // compute width and height for buttons
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        // left button
        Collections.shuffle(leftPairs);
        // Five iterations match the five pairs; each takes and removes the head, leaving leftPairs
        // empty afterwards.
        for (int i = 0; i < 5; i++) {
            Button leftTextView = new Button(getContext());
            leftTextView.setText(((TaggedValue) leftPairs.get(0)).getName());
            // no auto capital
            leftTextView.setAllCaps(false);
            // set width
            leftTextView.setWidth(leftButtonWidth);
            // set layout params
            leftTextView.setElegantTextHeight(true);
            LinearLayout.LayoutParams lframel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            lframel.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
            leftTextView.setLayoutParams(lframel);
            //You can change the colors here
            leftTextView.setTextSize(13);
            leftTextView.setGravity(Gravity.CENTER);
            if (themeIndex == 0) {
                leftTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a));
                leftTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColor5));
            } else if (themeIndex == 1) {
                leftTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a_dark_mode));
                leftTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColor5));
            }
            // Tag read from the head entry before it is removed, matching the text set above.
            leftTextView.setTag(((TaggedValue) leftPairs.get(0)).getPosition());
            leftTextView.setOnClickListener(leftButtonListener);
            leftTextView.setOnTouchListener(touchListener);
            // Appended in shuffled order, unlike addPairButtons, which inserts at the top.
            upperButtonLayout.addView(leftTextView);

            leftPairs.remove(0);
        }
        // The right column gets its own shuffle, independent of the left.
        Collections.shuffle(rightPairs);
        // Same drain pattern for the right column; afterwards rightPairs is empty too.
        for (int i = 0; i < 5; i++) {
            Button rightTextView = new Button(getContext());
            rightTextView.setText(((TaggedValue) rightPairs.get(0)).getValue());
            // no auto capital
            rightTextView.setAllCaps(false);
            // set width
            rightTextView.setWidth(rightButtonWidth);
            // set layout params
            LinearLayout.LayoutParams rframer = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            rframer.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
            rightTextView.setLayoutParams(rframer);
            // set height
            rightTextView.setHeight(buttonHeight);
            //You can change the colors here
            rightTextView.setTextSize(13);
            if (themeIndex == 0) {
                rightTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a));
                rightTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiLightColor5));
            } else if (themeIndex == 1) {
                rightTextView.setBackground(getResources().getDrawable(R.drawable.button_selector_a_dark_mode));
                rightTextView.setTextColor(getResources().getColor(R.color.almancaA2_1Unite8EslestirmeTestiDarkColor5));
            }
            // set commonTag to check for later
            rightTextView.setTag(((TaggedValue) rightPairs.get(0)).getPosition());
            rightTextView.setOnClickListener(rightButtonListener);
            rightTextView.setOnTouchListener(touchListener);
            // add to right
            lowerButtonLayout.addView(rightTextView);

            // Removing the head lets get(0) on the next iteration return the next shuffled pair.
            rightPairs.remove(0);
        }
        // animate buttons in
        animateButtonsIn();
    }

    /**
     * Sends the completion intent through LocalBroadcastManager.getInstance(getContext()). Any listener must filter on this action
     * and read this extra as a String.
     */
    private void broadcastPairDone() {
        // The action and the extra key are plain strings; a receiver registered with
        // LocalBroadcastManager for this action gets the extra value "1".
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    // reads the saved theme
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onActivityCreated, so themeIndex is set before any button is styled.
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Stores the current animatedScore, not a fixed final value; called on every counting step, it
     * ends up holding the last count reached.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();

        myEditor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri5", animatedScore);
        // commit writes synchronously, once per counting step, e.g. 72 writes for a 72-step count.
        myEditor.commit();
    }

    /**
     * Writes the running score under the key the result dialogs read as the previous rate, so the
     * next completed run shows this run's final count as previous.
     */
    private void savePreviousSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = preferences.edit();

        // Writes animatedScore, so once all steps have run the stored previous value is this run's
        // final count, e.g. 72 after 71.43 percent.
        myEditor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", animatedScore);
        myEditor.commit();

        // Reassigns the shared preferences field to the same file, leaving it pointing there for
        // later reads.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as a string; the dialog buttons set colorValue just before calling this.
     */
    private void saveColorChoice() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();

        myEditor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri5", colorValue);
        // Committed before the broadcast is sent, so a receiver reacting to it can read the new
        // value.
        myEditor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_matching, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Dismisses any result dialog still showing when the fragment's view is torn down, so it does
     * not outlive the view, and clears the reference.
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
