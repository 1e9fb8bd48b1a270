/*
 * Runs a six-pair matching quiz in which sentences in a left column are paired with sentences in a
 * right column by tapping one button on each side, in either order. onCreate reads the theme.
 * onActivityCreated builds the pairs, shuffles two copies of them separately and places five
 * buttons in each column. The click listeners then compare the tags of the two selected buttons. A
 * match runs animateCorrectPair and then slideOutSelected, which hides the pair and either adds
 * one more button per column or, after the sixth match, shows a score dialog that saves results to
 * SharedPreferences and sends a local broadcast. A mismatch runs animateWrongPair, which only
 * resets the selection; the counters, both selected buttons and inputEnabled are shared by all
 * these callbacks.
 */
package app.quiz.matching9;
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

/**
 * Keeps all game state in fields, so every listener and animation callback reads and writes the
 * same counters and selections. setRetainInstance(true) in onActivityCreated keeps this instance,
 * and so these fields, when the activity is recreated.
 */
public class MatchingFragment extends Fragment {

    /**
     * Both columns are looked up in onActivityCreated, and all button code adds to them or reads
     * from them.
     */
    private LinearLayout leftLayout, rightLayout;

    /**
     * Every pair of the round, six after onActivityCreated. Its size is the number of finished
     * matches that makes slideOutSelected build the result dialog.
     */
    private List allPairs;
    /**
     * Pairs whose left text has no button yet. Both pools start with the same six pairs but are
     * shuffled separately, so index 0 of each usually names different pairs. Five entries are used
     * at setup and the last one by addNextPairButtons.
     */
    private List leftPool;
    /**
     * Right-column counterpart of leftPool. It loses entries at the same pace, so the two pools
     * are either both empty or both non-empty when slideOutSelected checks them.
     */
    private List rightPool;

    /**
     * Position of the latest touch relative to the touched button, written by touchListener. Both
     * feedback animations use it as the centre of their circular reveal.
     */
    private int touchX, touchY;

    /**
     * firstSelected only ever holds a left-column button and secondSelected a right-column one.
     * Each click listener tests the other side's field to decide whether a tap completes a pair or
     * only moves the selection on its own side.
     */
    private Button firstSelected, secondSelected;

    /**
     * Cleared while a pair is being judged and set again when its feedback ends. This ignores taps
     * during an animation, so they cannot replace the selected buttons while those buttons are
     * still animating.
     */
    private boolean inputEnabled = true;

    /**
     * Counts correct pairs that have finished sliding out. It reaches 6 only on the last match,
     * and that is when the dialog is built.
     */
    private int matchedCount = 0;

    /**
     * Percentage shown on the result bar. A worker thread raises it by one per step until it is no
     * longer below successPercent. It starts at 0, and it is also the value that persistScore and
     * persistSuccessRate store.
     */
    int score = 0;

    /**
     * Pixel sizes taken from the display once in onActivityCreated. The widths also set how far
     * off-screen the slide animations start and end: 1.5 times the button width.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    /**
     * Counter for the previous-rate bar, raised one step at a time by its worker thread until it
     * reaches the stored rate.
     */
    int previousProgress = 0;
    /**
     * The worker threads post their view updates through these handlers. Handler() with no
     * argument binds to the looper of the thread that constructs the fragment.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    /**
     * Set only when the round ends. totalPossible counts every attempt, successPercent is the
     * share of correct attempts, and netScore is correct minus wrong; netScore picks one of three
     * dialog layouts.
     */
    public Double totalPossible, successPercent, netScore;

    TextView totalCountText, correctCountText, wrongCountText, progressPercentText, previousPercentText;
    ProgressBar progressBar, previousProgressBar;
    public TextView primaryTitleText, secondaryTitleText, tertiaryTitleText,
            totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;

    /**
     * Each judged attempt adds 1 in one of the click listeners. The counts are Double, so the
     * score arithmetic and the NumberFormat output are floating point.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    CardView dialogCard, scoreCardA, scoreCardB, scoreCardC, scoreCardD, scoreCardE;

    private Button firstDialogButton, secondDialogButton;

    /**
     * Reassigned to the previous-rate preferences file by the dialog code and by
     * persistSuccessRate.
     */
    SharedPreferences prefs;

    /**
     * Shared formatter whose fraction digits are capped at 2 before use. Its default minimum of
     * zero fraction digits prints 8.0 as 8, and its separators follow the default locale.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Colour string resource that persistSavedColor stores when a dialog button is pressed. The
     * top score tier uses a different resource from the other two tiers.
     */
    String savedColor;

    /**
     * 0 selects the light drawables and colours and 1 the dark ones. Any other value leaves the
     * button defaults, because every theme branch is an if/else-if with no else.
     */
    int theme;

    /**
     * Records the finger position on every touch event and logs it. Returning false leaves the
     * event unconsumed, so the button still handles it and fires its click listener on release. By
     * then touchX and touchY already hold the release point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, which suits createCircularReveal
            // because it takes its centre in the view's own coordinates.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            int action = event.getAction();
            switch (action) {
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
     * The most recently shown result dialog, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one button to the top of each column from index 0 of each pool, slides both in from
     * off-screen and removes those entries. Both pools must therefore hold at least one entry when
     * it is called. slideOutSelected calls it after the first match, when each pool holds its last
     * pair; the two new buttons can belong to different pairs because the pools were shuffled
     * separately.
     */
    private void addNextPairButtons() {
        final Button leftButton = new Button(getContext());
        leftButton.setText(((PhrasePair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The minimum height keeps a short sentence from producing a very flat button.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        // Same theme choice as in onActivityCreated, so an added button looks like the initial
        // ones.
        if (theme == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.matching_button_light_theme));
            int textColor = getResources().getColor(R.color.text_color_light_theme);
            leftButton.setTextColor(textColor);
        } else if (theme == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.matching_button_dark_theme));
            int textColor = getResources().getColor(R.color.bluish_grey);
            leftButton.setTextColor(textColor);
        }

        // WRAP_CONTENT params with margins from integer resources, the same as the buttons built
        // at setup.
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonLp.setMargins(
                getResources().getInteger(R.integer.matching_button_left_margin),
                getResources().getInteger(R.integer.matching_button_top_margin),
                getResources().getInteger(R.integer.matching_button_right_margin),
                getResources().getInteger(R.integer.matching_button_left_margin)
        );
        leftButton.setLayoutParams(buttonLp);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is the pair id. The click listeners compare tags, so a left and a right button
        // match only when both were built from the same PhrasePair.
        leftButton.setTag(((PhrasePair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);
        // The touch listener must be attached as well, or taps on this button would not update
        // touchX and touchY for the reveal animation.
        leftButton.setOnTouchListener(touchListener);

        // Index 0 places the new button above the existing ones.
        leftLayout.addView(leftButton, 0);

        // Starts 1.5 button widths to the left of its resting place, for example -900 px for a 600
        // px button, and eases to 0 over 700 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(leftButton, "translationX",
                -leftButtonWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();

        // Removed only after the text and tag have been read, so the pool no longer offers this
        // pair.
        leftPool.remove(0);

        final Button rightButton = new Button(getContext());
        // Reads rightPool separately, so this text can come from a different pair than the left
        // button just added.
        rightButton.setText(((PhrasePair) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed height from computeButtonHeight, like the initial right
        // column.
        rightButton.setHeight(buttonHeight);

        if (theme == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.matching_button_light_theme));
            int textColor = getResources().getColor(R.color.text_color_light_theme);
            rightButton.setTextColor(textColor);
        } else if (theme == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.matching_button_dark_theme));
            int textColor = getResources().getColor(R.color.bluish_grey);
            rightButton.setTextColor(textColor);
        }

        LinearLayout.LayoutParams buttonRightLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonRightLp.setMargins(
                getResources().getInteger(R.integer.matching_button_left_margin),
                getResources().getInteger(R.integer.matching_button_top_margin),
                getResources().getInteger(R.integer.matching_button_right_margin),
                getResources().getInteger(R.integer.matching_button_left_margin)
        );
        rightButton.setLayoutParams(buttonRightLp);
        rightButton.setTextSize(13);
        // Tagged with the id of the rightPool pair, which the left listener later compares
        // against.
        rightButton.setTag(((PhrasePair) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightLayout.addView(rightButton, 0);

        // Mirror of the left slide: starts 1.5 right-button widths to the right and eases to 0.
        animation = ObjectAnimator.ofFloat(rightButton, "translationX",
                rightButtonWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();

        // After this both pools are empty when there was one entry each, so slideOutSelected will
        // not call this method again.
        rightPool.remove(0);
    }

    /**
     * Divides the display height, size.y, by 7.1: a 1920 px tall screen gives 270 px after
     * truncation. Only right-column buttons use this height.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.y;
        return (int) (width / 7.1);
    }

    /**
     * Left-column width is the display width divided by 1.8, so 1080 px gives 600 px.
     */
    private int computeButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * Right-column width is the display width divided by 2.5, so 1080 px gives 432 px. Together
     * the two columns take 1032 of 1080 px before margins.
     */
    private int computeSmallButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /**
     * Slides the initial buttons of both columns in from off-screen. The bottom button takes 400
     * ms and each higher one 70 ms more, so the top one takes 680 ms and each column settles from
     * the bottom up.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            // This relies on each column holding exactly five children, as onActivityCreated builds
            // them. The index 4 - i walks from the bottom button to the top one.
            Button button = (Button) leftLayout.getChildAt(4 - i);

            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX",
                    -leftButtonWidth * 1.5f, 0f);
            // Durations grow with i: 400, 470, 540, 610 and 680 ms for the five rows.
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        // Same schedule for the right column, sliding in from the right by 1.5 right-button
        // widths.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            Button button = (Button) rightLayout.getChildAt(4 - i);

            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX",
                    rightButtonWidth * 1.5f, 0f);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }


    /**
     * Runs after a correct pair's reveal. Both selected buttons move 1.5 widths outwards together
     * over 300 ms. When the move ends the buttons are hidden, the selection is cleared, input is
     * enabled again, the match is counted and the next step is chosen.
     */
    private void slideOutSelected() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(firstSelected, "translationX",
                0f, -leftButtonWidth * 1.5f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(secondSelected, "translationX",
                0f, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether keeps the two buttons in step, and the linear interpolator gives them a
        // constant speed.
        animatorSet.playTogether(a1, a2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE removes the buttons from layout, so the buttons that
                // remain close the gap.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);
                // Both selections are cleared before input is enabled again, so the next tap
                // starts a new pair.
                firstSelected = null;
                secondSelected = null;
                inputEnabled = true;

                // Counting here, after the animation, rather than in the click listener means the
                // final check runs only once the last pair has left the screen.
                matchedCount++;

                // Trace with six pairs: setup leaves one pair in each pool, so the first match
                // takes the else branch and adds the last two buttons, which empties both pools.
                // Matches two to five reach this block with matchedCount below 6 and do nothing
                // more. The sixth match opens the dialog.
                if (leftPool.size() == 0 && rightPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {

                        // matchedCount equals correctCount here, so with the six pairs built in
                        // onActivityCreated correctCount is 6 and totalPossible is at least 6,
                        // which keeps the division from hitting zero. Example: 2 wrong attempts
                        // give netScore 4.0, totalPossible 8.0 and successPercent 75.0.
                        netScore = correctCount - wrongCount;
                        totalPossible = correctCount + wrongCount;
                        successPercent = correctCount / totalPossible * 100;

                        // correctCount is 6 here, so netScore 5 or 6 means at most one wrong
                        // attempt. netScore 3 or 4 (two or three wrong) takes the next block, and
                        // anything lower takes the last one. The three conditions do not overlap,
                        // so exactly one dialog is built.
                        if (netScore >= 5) {

                            // Inflated with a null parent, so the CardView itself becomes the
                            // dialog content.
                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.excellent_score_card, null);

                            // The three result layouts share these view ids, so the same fields
                            // are bound to whichever layout is shown. Only the title view differs
                            // between tiers.
                            dialogCard = dialogView.findViewById(R.id.dialogCard);
                            scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                            scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                            scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                            scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                            scoreCardE = dialogView.findViewById(R.id.scoreCardE);

                            firstDialogButton = dialogView.findViewById(R.id.firstDialogButton);
                            secondDialogButton = dialogView.findViewById(R.id.secondDialogButton);

                            primaryTitleText = dialogView.findViewById(R.id.primaryTitleText);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                            totalCountText = dialogView.findViewById(R.id.totalCountText);
                            correctCountText = dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                            // Applied before the three format calls below, so a count such as 7.0
                            // is shown as 7.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog, so onDestroyView can close it if the
                            // view is destroyed while the dialog is open.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ThemeDialogCustom);
                            dialog.setContentView(dialogView);
                            // A transparent window background lets the card's own background
                            // drawable show instead of the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String totalPossibleSpecial = numberFormat.format(totalPossible);
                            String correctCountSpecial = numberFormat.format(correctCount);
                            String wrongCountSpecial = numberFormat.format(wrongCount);

                            // These show the totals of the whole round. With 1 wrong attempt they
                            // read 7, 6 and 1.
                            totalCountText.setText(totalPossibleSpecial);
                            correctCountText.setText(correctCountSpecial);
                            wrongCountText.setText(wrongCountSpecial);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            // The theme is read again from preferences here rather than taken from
                            // the field.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",
                                    Context.MODE_PRIVATE);
                            theme = sharedPreferences.getInt("temaDegistirDeger", 0);
                            if (theme == 0) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                primaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                            } else if (theme == 1) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                primaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_dark_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                            // Raises score on a worker thread and posts each step to
                            // progressHandler, so the view updates run on that handler's thread.
                            // The loop stops at the first whole number not below successPercent:
                            // one wrong attempt gives 85.714..., so the bar ends at 86, and no
                            // wrong attempts give exactly 100.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score += 1;
                                        // A final copy is needed because score keeps changing on
                                        // the worker thread after this step has been posted.
                                        final int shownScore = score;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                // This shows the value of the step that posted it.
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");

                                                // Each step writes the current score to two
                                                // preference files with commit(). The stored values
                                                // rise with the bar and end at its final value. The
                                                // second file is the one read below as the previous
                                                // rate.
                                                persistScore();
                                                persistSuccessRate();
                                            }
                                        });
                                        try {
                                            // sleep(0) adds no real pause, so the steps are posted
                                            // almost at once and the speed of the bar depends on
                                            // how fast the handler runs them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Same file and key that persistSuccessRate writes, so the
                            // previous-rate bar shows the rate saved by the last finished round.
                            // On the first play it shows 0.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15",
                                    Context.MODE_PRIVATE);
                            // Read once, inside this callback. The steps posted above run later on
                            // progressHandler's thread, so when that is the thread running this
                            // callback, this is the value stored before this round began writing.
                            final int savedRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", 0);

                            // Same counting scheme for the previous-rate bar, up to savedRate in
                            // whole steps. It writes no preferences.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < savedRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                // The progress bar and the percentage text always
                                                // show the same step.
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            // Not cancelable, so back or a tap outside cannot close it; only the
                            // two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // The listeners are attached after show(), which is enough because
                            // they only need to be in place before the user taps. The first button
                            // saves the colour string, sends the completion broadcast and closes
                            // the dialog, leaving the activity open.
                            firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.result_saved_color);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            // The second button does the same as the first and then also calls
                            // finish() on getActivity().
                            secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.result_saved_color);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    // Runs after dismiss(), so the dialog is closed before the
                                    // hosting activity finishes.
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle tier: 6 correct with two or three wrong attempts. For example, 3
                        // wrong give netScore 3.0, totalPossible 9.0 and successPercent 66.67, so
                        // the bar counts to 67. It repeats the first tier's steps with
                        // good_score_card, secondaryTitleText and the orange colour string.
                        if (netScore >= 3 && netScore < 5) {

                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.good_score_card, null);

                            dialogCard = dialogView.findViewById(R.id.dialogCard);
                            scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                            scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                            scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                            scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                            scoreCardE = dialogView.findViewById(R.id.scoreCardE);

                            firstDialogButton = dialogView.findViewById(R.id.firstDialogButton);
                            secondDialogButton = dialogView.findViewById(R.id.secondDialogButton);

                            // Only this tier binds secondaryTitleText. The other title fields keep
                            // whatever an earlier dialog bound, or stay null.
                            secondaryTitleText = dialogView.findViewById(R.id.secondaryTitleText);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                            totalCountText = dialogView.findViewById(R.id.totalCountText);
                            correctCountText = dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ThemeDialogCustom);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String totalPossibleSpecial = numberFormat.format(totalPossible);
                            String correctCountSpecial = numberFormat.format(correctCount);
                            String wrongCountSpecial = numberFormat.format(wrongCount);

                            totalCountText.setText(totalPossibleSpecial);
                            correctCountText.setText(correctCountSpecial);
                            wrongCountText.setText(wrongCountSpecial);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",
                                    Context.MODE_PRIVATE);
                            theme = sharedPreferences.getInt("temaDegistirDeger", 0);
                            if (theme == 0) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                secondaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                            } else if (theme == 1) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                secondaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_dark_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score += 1;
                                        final int shownScore = score;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");

                                                persistScore();
                                                persistSuccessRate();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15",
                                    Context.MODE_PRIVATE);
                            final int savedRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < savedRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The middle and lowest tiers both store
                                    // result_saved_color_orange, so the stored colour separates
                                    // only the top tier from the rest.
                                    savedColor = getResources().getString(R.string.result_saved_color_orange);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.result_saved_color_orange);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Lowest tier: four or more wrong attempts. For example, 4 wrong give
                        // netScore 2.0 and successPercent exactly 60.0, so the bar stops at 60; 6
                        // wrong give 50.0. It uses poor_score_card and tertiaryTitleText.
                        if (netScore < 3) {

                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.poor_score_card, null);

                            dialogCard = dialogView.findViewById(R.id.dialogCard);
                            scoreCardA = dialogView.findViewById(R.id.scoreCardA);
                            scoreCardB = dialogView.findViewById(R.id.scoreCardB);
                            scoreCardC = dialogView.findViewById(R.id.scoreCardC);
                            scoreCardD = dialogView.findViewById(R.id.scoreCardD);
                            scoreCardE = dialogView.findViewById(R.id.scoreCardE);

                            firstDialogButton = dialogView.findViewById(R.id.firstDialogButton);
                            secondDialogButton = dialogView.findViewById(R.id.secondDialogButton);

                            tertiaryTitleText = dialogView.findViewById(R.id.tertiaryTitleText);
                            totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = dialogView.findViewById(R.id.correctLabel);
                            wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                            successRateLabel = dialogView.findViewById(R.id.successRateLabel);
                            previousRateLabel = dialogView.findViewById(R.id.previousRateLabel);

                            totalCountText = dialogView.findViewById(R.id.totalCountText);
                            correctCountText = dialogView.findViewById(R.id.correctCountText);
                            wrongCountText = dialogView.findViewById(R.id.wrongCountText);
                            progressPercentText = dialogView.findViewById(R.id.progressPercentText);
                            previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                            progressBar = dialogView.findViewById(R.id.progressBar);
                            previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ThemeDialogCustom);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String totalPossibleSpecial = numberFormat.format(totalPossible);
                            String correctCountSpecial = numberFormat.format(correctCount);
                            String wrongCountSpecial = numberFormat.format(wrongCount);

                            totalCountText.setText(totalPossibleSpecial);
                            correctCountText.setText(correctCountSpecial);
                            wrongCountText.setText(wrongCountSpecial);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",
                                    Context.MODE_PRIVATE);
                            theme = sharedPreferences.getInt("temaDegistirDeger", 0);
                            if (theme == 0) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                tertiaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_light_theme)));
                            } else if (theme == 1) {
                                Drawable dialogCardBackground = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_theme_background);
                                dialogCard.setBackground(dialogCardBackground);
                                tertiaryTitleText.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_dark_theme)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                previousRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successPercent) {
                                        score += 1;
                                        final int shownScore = score;
                                        // Update the progress bar
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressPercentText.setText(shownScore + "%");

                                                persistScore();
                                                persistSuccessRate();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15",
                                    Context.MODE_PRIVATE);
                            final int savedRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < savedRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;
                                        // Update the progress bar
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            firstDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.result_saved_color_orange);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                }
                            });

                            secondDialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.result_saved_color_orange);
                                    persistSavedColor();
                                    broadcastCompletion();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Reached only while the pools still hold entries, which with six pairs
                    // happens just after the first match.
                    addNextPairButtons();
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
     * Handles taps in the right column. If a left button is already chosen, the tap completes the
     * pair and it is judged at once. Otherwise the tap only moves the right-side highlight,
     * resetting the previous right button's tint first, so at most one right button looks
     * selected.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignores taps while a pair's feedback animation is running.
            if (!inputEnabled) {
                return;
            }

            if (firstSelected != null) {

                // secondSelected is set before the comparison because the feedback animations and
                // slideOutSelected read it.
                secondSelected = (Button) v;

                // Both buttons of a true pair carry the id of the same PhrasePair, so equal tags
                // mean a correct match. Ids 0 to 5 come from onActivityCreated.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    // Input is locked before the animation starts. The feedback for a match or a
                    // mismatch enables it again when it ends.
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    wrongCount += 1;
                }

                // Updated after every attempt; for example, 3 correct and 1 wrong give 2.0 here.
                // The dialog recomputes it at the end anyway.
                netScore = correctCount - wrongCount;

            } else {

                // The highlight tint depends on the theme. button_background_color is the tint
                // that removes a highlight in both themes.
                if (theme == 0) {
                    if (secondSelected == null) {
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.smoky_white)));
                    } else {
                        // Tapping a second right button moves the selection: the old one loses its
                        // highlight and the new one gains it.
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.smoky_white)));
                        secondSelected = (Button) v;
                    }
                } else if (theme == 1) {
                    if (secondSelected == null) {
                        secondSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_selected_color_dark_theme)));
                    } else {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_selected_color_dark_theme)));
                        secondSelected = (Button) v;
                    }
                }

            }

        }
    };

    /**
     * Mirror of rightClickListener for the left column. It checks secondSelected to decide whether
     * to judge the pair, and otherwise moves the left-side highlight held in firstSelected. Two
     * left taps in a row therefore only switch the selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            if (secondSelected != null) {

                // The tapped left button becomes firstSelected before the comparison, replacing
                // any left button that was highlighted before.
                firstSelected = (Button) v;

                // A left button and a right button built from the same pair carry the same id, so
                // equal tags mean a correct match.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(firstSelected, secondSelected);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(firstSelected, secondSelected);
                    wrongCount += 1;
                }

                // Same running net score as in the right listener.
                netScore = correctCount - wrongCount;

            } else {

                if (theme == 0) {
                    if (firstSelected == null) {
                        firstSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.smoky_white)));
                    } else {
                        // Resets the previous left choice to the normal tint before highlighting
                        // the new one.
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.smoky_white)));
                        firstSelected = (Button) v;
                    }
                } else if (theme == 1) {
                    if (firstSelected == null) {
                        firstSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_selected_color_dark_theme)));
                    } else {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_selected_color_dark_theme)));
                        firstSelected = (Button) v;
                    }
                }

            }
        }
    };

    // Mismatch: flash both buttons, then restore them and clear the selection.
    private void animateWrongPair(Button leftButton, Button rightButton) {
        // The diagonal of the left button. From any centre inside a button of that size, a circle
        // with this radius reaches every corner, so the reveal covers the whole button. Both
        // reveals use touchX and touchY, which belong to the button tapped last.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0f, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0f, finalRadius);

        // Equal durations keep both buttons' feedback in step.
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                // The wrong colour is applied at the start, so the reveal shows it spreading from
                // the touch point.
                if (theme == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_wrong_color_light_theme)));
                } else if (theme == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_wrong_color_dark_theme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Each side resets its own tint and selection field when its reveal ends, so after
                // both ends the next tap starts a new pair.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                firstSelected = null;
                // Input is enabled again at the first of the two ends; both reveals start together
                // with the same 400 ms length.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator a) {

            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                if (theme == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_wrong_color_light_theme)));
                } else if (theme == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_wrong_color_dark_theme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_background_color)));
                secondSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator a) {

            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }
        });

        // Started one after the other with no wait, so the two reveals run at the same time.
        leftAnimator.start();
        rightAnimator.start();
    }

    // Match: colour both buttons, then slide the pair out.
    private void animateCorrectPair(Button leftButton, Button rightButton) {
        // Same radius and centre rule as in animateWrongPair.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0f, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0f, finalRadius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                // Applies the correct-match colour at the start, so it spreads with the reveal.
                if (theme == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_correct_color_light_theme)));
                } else if (theme == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_correct_color_dark_theme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Only the left reveal's end starts the slide-out. Both reveals started together
                // and last 400 ms, so the right one ends at about the same moment.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator a) {

            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                if (theme == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_correct_color_light_theme)));
                } else if (theme == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.matching_state_correct_color_dark_theme)));
                }
            }

            // Left empty, so slideOutSelected runs once per match rather than once per button.
            @Override
            public void onAnimationEnd(Animator a) {
            }

            @Override
            public void onAnimationCancel(Animator a) {

            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends the completion intent through LocalBroadcastManager.getInstance(getContext()). The extra carries the String "1", not an
     * int.
     */
    private void broadcastCompletion() {
        // The action must equal the one the receiver registered with. LocalBroadcastManager
        // delivers only to receivers inside this app's process.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder15");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger15", "1");
        // Uses getContext(), so it must run while the fragment is attached, as it does inside the
        // dialog button handlers.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score to its own preferences file with commit(), which writes
     * synchronously. It runs once for every posted progress step, so the stored value ends at the
     * bar's final percentage.
     */
    private void persistScore() {

        SharedPreferences preferences = getActivity()
                .getSharedPreferences("almancaA2_2Unite20EslestirmeTesti15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri15", score);
        editor.commit();


    }

    /**
     * Stores the same score under the previous-rate key, which the next round's dialog reads as
     * the earlier success rate. prefs is left pointing at that file.
     */
    private void persistSuccessRate() {

        prefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", score);
        editor2.commit();

        prefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani15", Context.MODE_PRIVATE);

    }

    /**
     * Stores savedColor under its own key. The dialog buttons call it just before the completion
     * broadcast.
     */
    private void persistSavedColor() {

        SharedPreferences preferences = getActivity()
                .getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri15", savedColor);
        editor.commit();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Builds the word pairs and the two initial button columns.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the round: pairs, pools, button sizes, two columns of five buttons and the
        // slide-in animation, in that order.
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance and all its game fields when the activity is recreated, instead of
        // starting a new game.
        setRetainInstance(true);
        // Found through the activity's view hierarchy rather than through the view returned by
        // onCreateView.
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftButtonLayout);
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightButtonLayout);
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Each pair holds a left text, a right text and the id that becomes the tag of both its
        // buttons. The ids must be distinct for tag matching to tell pairs apart.
        allPairs.add(new PhrasePair("Das ist der Lehrer. Er unterrichtet Englisch.",
                "Bu o öğretmen. O İngilizce öğretiyor.", 0));
        allPairs.add(new PhrasePair("Das ist das Auto. Es fährt schnell.",
                "Bu o araba. O hızlı gidiyor.", 1));
        allPairs.add(new PhrasePair("Das ist die Frau. Sie kommt aus Frankreich.",
                "Bu o kadın. O Fransa'dan geliyor.", 2));
        allPairs.add(new PhrasePair("Das sind die Ärzte. Sie leben in Köln.",
                "Bunlar o doktorlar. Onlar Köln'de yaşıyorsun.", 3));

        allPairs.add(new PhrasePair("Das sind die Kinder. Sie lernen Chemie.",
                "Bunlar o çocuklar. Onlar Kimya öğreniyorlar.", 4));
        allPairs.add(new PhrasePair("Das ist der Arbeiter. Er steht früh immer auf.",
                "Bu o işçi. O her zaman erken kalkar.", 5));

        // Both pools receive the same six objects in separate lists, so removing an entry from one
        // list leaves the other unchanged.
        for (Iterator<PhrasePair> thisPair = allPairs.iterator(); thisPair.hasNext(); ) {

            PhrasePair pair = thisPair.next();
            leftPool.add(pair);
            rightPool.add(pair);

        }

        // Computed before any button is built, because both loops and all slide distances use
        // these sizes.
        leftButtonWidth = computeButtonWidth();
        rightButtonWidth = computeSmallButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each pool is shuffled separately, so left row k is usually not the partner of right row
        // k.
        Collections.shuffle(leftPool);

        // Five buttons per column leave one pair in each pool for addNextPairButtons. The loop
        // needs at least five pairs, or get(0) would be called on an empty list.
        for (int i = 0; i < 5; i++) {

            Button leftButton = new Button(getContext());
            leftButton.setText(((PhrasePair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonLp.setMargins(
                    getResources().getInteger(R.integer.matching_button_left_margin),
                    getResources().getInteger(R.integer.matching_button_top_margin),
                    getResources().getInteger(R.integer.matching_button_right_margin),
                    getResources().getInteger(R.integer.matching_button_left_margin)
            );
            leftButton.setLayoutParams(buttonLp);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            if (theme == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.matching_button_light_theme));
                int textColor = getResources().getColor(R.color.text_color_light_theme);
                leftButton.setTextColor(textColor);
            } else if (theme == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.matching_button_dark_theme));
                int textColor = getResources().getColor(R.color.bluish_grey);
                leftButton.setTextColor(textColor);
            }

            // Tag comes from the same pool entry as the text, read before remove(0) shifts the
            // list.
            leftButton.setTag(((PhrasePair) leftPool.get(0)).getId());

            leftButton.setOnClickListener(leftClickListener);
            leftButton.setOnTouchListener(touchListener);

            // addView without an index appends, so the first entry taken ends up at the top of the
            // column.
            leftLayout.addView(leftButton);
            leftPool.remove(0);
        }

        // Shuffled only after the left loop, but from its own six entries, because the left loop
        // removed items only from leftPool.
        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; i++) {

            Button rightButton = new Button(getContext());
            rightButton.setText(((PhrasePair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams buttonRightLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonRightLp.setMargins(
                    getResources().getInteger(R.integer.matching_button_left_margin),
                    getResources().getInteger(R.integer.matching_button_top_margin),
                    getResources().getInteger(R.integer.matching_button_right_margin),
                    getResources().getInteger(R.integer.matching_button_left_margin)
            );
            rightButton.setLayoutParams(buttonRightLp);
            // Only right-column buttons get the fixed height; left buttons keep the height their
            // text and margins give them.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (theme == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.matching_button_light_theme));
                int textColor = getResources().getColor(R.color.text_color_light_theme);
                rightButton.setTextColor(textColor);
            } else if (theme == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.matching_button_dark_theme));
                int textColor = getResources().getColor(R.color.bluish_grey);
                rightButton.setTextColor(textColor);
            }

            // The right button's tag is the id of its own pool entry, which the left listener
            // compares with the tag of a left button.
            rightButton.setTag(((PhrasePair) rightPool.get(0)).getId());

            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);

            rightLayout.addView(rightButton);
            rightPool.remove(0);

        }

        // The buttons are already placed at rest; this animates them in from start positions
        // translated off-screen.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",
                Context.MODE_PRIVATE);
        // Read before any button is built, so onActivityCreated styles its buttons with the stored
        // theme. 0, the light theme, is used when nothing is stored.
        theme = sharedPreferences.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_matching, container, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a result dialog that is still open when the view is destroyed and drops the
        // reference, so a later call finds null and does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
