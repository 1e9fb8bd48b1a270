/*
 * Runs a matching game over eight sentence pairs. Each pair has a left text and a right text. The
 * pairs are shuffled separately into a left queue and a right queue, five buttons from each queue
 * are laid out, and the player taps one button in each column to pair them. Equal tags count as a
 * correct match: both buttons flash, slide away and are replaced from the queues. Unequal tags
 * count as a wrong try and flash red. The clickable flag and the two selected-button fields are
 * shared by the click listeners and the animation callbacks. When all pairs are gone, a result
 * dialog chosen by the net score shows the counts, animates two progress bars from background
 * threads through Handlers, saves values to SharedPreferences and sends a local broadcast.
 */
package app.matching3;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
 * One fragment instance holds the whole game. The listeners and animator callbacks below are inner
 * classes that read and write its fields directly. Most fields are touched only from callbacks,
 * while score and previousProgress are also raised by the counting threads that endRound starts.
 */
public class MatchingFragment extends Fragment {

    /**
     * Every pair of the exercise, filled once in onActivityCreated. Its size, eight, is the number
     * of matches endRound waits for before building the result dialog.
     */
    private List allPairs;
    /**
     * Queue of pairs not yet shown as left buttons. It is shuffled, then always drained from index
     * 0: five entries at setup and one for each of the first matches in addPairButtons. It starts
     * with eight entries, so three remain after setup.
     */
    private List leftPairs;
    /**
     * Same as leftPairs for the right column, but shuffled on its own. The right button added
     * after a match therefore usually belongs to a different pair than the left button added with
     * it.
     */
    private List rightPairs;
    /**
     * The right button the player has chosen, or null. Once a left button is chosen too, the click
     * listeners compare the two tags. The mismatch and exit animation callbacks set it back to
     * null.
     */
    private Button selectedRightButton;
    /**
     * Left counterpart of selectedRightButton, cleared by the same animation callbacks.
     */
    private Button selectedLeftButton;
    private LinearLayout leftButtonContainer;
    private LinearLayout rightButtonContainer;
    /**
     * Gate checked first by both click listeners. It becomes false as soon as two buttons are
     * compared. It becomes true again only in an animation end callback, so taps during the 400 ms
     * reveal and the 300 ms exit slide are ignored.
     */
    private boolean clickable = true;
    /**
     * Fixed height for right-column buttons, derived from the display height in getButtonHeight.
     */
    private int buttonHeight;
    /**
     * Width of left buttons. It also sets their slide distance: the slide animations move a button
     * 1.5 times this width past the left edge.
     */
    private int leftButtonWidth;
    /**
     * Width of right buttons, and the base of their 1.5-width slide to the right.
     */
    private int rightButtonWidth;
    /**
     * Last touch point inside the touched button, in that button's own coordinates. touchListener
     * writes it, and both reveal methods use it as the centre of the circle for both buttons of
     * the pair.
     */
    private int touchX;
    private int touchY;
    /**
     * Number of correct matches. Every pair is matched once, so it is 8 when the dialog is built.
     * It is a Double so the success ratio in endRound divides without integer truncation.
     */
    public Double correctCount = 0.0;
    /**
     * Number of wrong comparisons, with no upper limit.
     */
    public Double wrongCount = 0.0;
    /**
     * Pairs whose buttons have finished sliding away. endRound compares it with allPairs.size() to
     * detect the end of the game.
     */
    private int matchedCount;
    /**
     * correctCount minus wrongCount. With eight correct matches it equals 8 minus the wrong tries,
     * and it picks one of three dialogs: 7 or more, at least 4 but below 7, or below 4.
     */
    public Double netScore;
    /**
     * correctCount plus wrongCount, computed once when the game ends.
     */
    public Double totalAttempts;
    /**
     * Percentage of correct comparisons. For example, 8 correct and 2 wrong give 8 / 10 * 100 =
     * 80.0.
     */
    public Double successPercent;
    /**
     * Both handlers are created in the constructor without a Looper argument, so they post to the
     * looper of the thread that built the fragment. The counting threads send progress bar updates
     * back through them.
     */
    private Handler workerHandler;
    private Handler uiHandler;
    /**
     * Counter the first counting thread raises one step at a time until it is no longer below
     * successPercent. It is the value shown on the success bar and the value persistScore and
     * persistSuccessRate store.
     */
    int score = 0;
    /**
     * Theme choice read from the "temaDegistir" store. The values 0 and 1 select the two colour
     * sets. Any other value leaves the buttons' default style and skips every tint change.
     */
    int themeId;
    /**
     * Counter for the second progress bar, raised by its own thread up to the rate the previous
     * game stored.
     */
    int previousProgress = 0;
    /**
     * Store last opened by the rate code. It is reassigned when a dialog is built and inside
     * persistSuccessRate.
     */
    SharedPreferences preferences;
    /**
     * Card views of the inflated result layout. These fields are re-bound each time a dialog is
     * built, and only resultCard gets a theme background.
     */
    CardView resultCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    /**
     * Buttons of the result dialog. Their listeners are attached after the dialog is shown.
     */
    private Button nextButton;
    private Button exitButton;
    /**
     * Only one of the three headline fields is bound per dialog: headlineView for the top tier,
     * subheadlineView for the middle tier and summaryHeadlineView for the bottom tier, each found
     * in its own layout.
     */
    public TextView headlineView;
    public TextView subheadlineView;
    public TextView summaryHeadlineView;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    /**
     * Value views of the dialog. The count fields get formatted counts, and the two percent views
     * follow their progress bars step by step.
     */
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;
    /**
     * Formats the counts shown in the dialog. endRound caps it at two fraction digits before use.
     */
    NumberFormat percentFormat;
    /**
     * Colour string chosen by the dialog tier, stored by persistColor. The top tier uses the blue
     * resource and the other two use orange.
     */
    String colorValue;
    /**
     * The dialog last built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * The handlers and the number format are built here, before any lifecycle callback.
     * getNumberInstance uses the default locale, so separators in the dialog follow the device
     * locale.
     */
    public MatchingFragment() {
        super();
        this.workerHandler = new Handler();
        this.uiHandler = new Handler();
        this.percentFormat = NumberFormat.getNumberInstance();
    }

    /**
     * Records the touch point for every event on a game button. Returning false leaves the event
     * unconsumed, so the button still runs its normal press handling and the click listener fires
     * on release.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the touched view. A tap 40 px from a button's left edge
            // and 30 px from its top gives touchX 40 and touchY 30, which then centre the circular
            // reveal.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            String log = "";
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    log = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    log = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    log = "touched up";
                    break;
                // Other actions are not logged, but touchX and touchY have already been updated
                // above.
                default:
                    return false;
            }
            Log.i("BoardFragment", log);
            return false;
        }
    };

    /**
     * Handles taps on right-column buttons. If a left button is already selected, this tap
     * completes a pair and the pair is judged. Otherwise the tap only moves the right-column
     * highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // While a pair is animating, taps are dropped without touching the selection.
            if(!clickable){
                return;
            }
            if(selectedLeftButton != null){
                selectedRightButton = (Button)view;
                // Both buttons of a pair carry the pair id as tag
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()){
                    // clickable goes false before the reveal starts. For a match it becomes true
                    // again only in endRound's exit listener, after the pair has slid away.
                    clickable = false;
                    revealMatchedPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                }
                else{
                    // For a mismatch, each reveal's end callback restores clickable and clears its
                    // own column's selection.
                    clickable = false;
                    revealMismatchedPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;

                }
                // Kept current after every comparison. endRound computes it again from the same
                // counts when the game ends.
                netScore = correctCount - wrongCount;
            }
            else {
                // No left selection yet, so the highlight moves. The old right button is tinted
                // back to white before the new one is tinted, so at most one right button shows
                // the highlight. For a theme id other than 0 or 1, neither branch runs and the tap
                // is not recorded as a selection.
                if(themeId == 0) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_two)));
                        selectedRightButton = (Button) view;
                    }
                    else{
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_two)));
                    }
                }

                else if(themeId == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_three)));
                        selectedRightButton = (Button) view;
                    }
                    else{
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_three)));
                    }
                }



            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column. Either column may be tapped first; both
     * orders pass the left button first and the right button second to the reveal methods.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!clickable){
                return;
            }
            if(selectedRightButton != null){
                selectedLeftButton = (Button)view;
                // Same tag test as in rightClickListener. The counts and netScore are updated the
                // same way.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()){
                    clickable = false;
                    revealMatchedPair(selectedLeftButton, selectedRightButton);

                    correctCount = correctCount + 1;

                }
                else{
                    clickable = false;
                    revealMismatchedPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;

                }
                netScore = correctCount - wrongCount;
            }
            else {
                // Moves the left highlight exactly as the right listener does for its column: the
                // old left button goes back to white before the new one is tinted.
                if (themeId == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_two)));
                        selectedLeftButton = (Button) view;
                    }

                    else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_two)));
                    }
                }

               else if(themeId == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_three)));
                        selectedLeftButton = (Button) view;
                    }

                    else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_three)));
                    }
                }

            }
        }
    };

    /**
     * Derives the width from the default display's full size in pixels. A 1080 px wide screen
     * gives (int)(1080 / 1.8) = 600. getActivity() is dereferenced, so the fragment must be
     * attached.
     */
    private int getLeftButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x / 1.8);
        return width;
    }

    /**
     * Narrower than the left column. A 1080 px wide screen gives (int)(1080 / 2.5) = 432.
     */
    private int getRightButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x / 2.5);
        return width;
    }

    /**
     * Uses the display height. A 1920 px tall screen gives (int)(1920 / 7.1) = 270, truncated from
     * about 270.42.
     */
    private int getButtonHeight(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int)(size.y / 7.1);
        return height;
    }

    /**
     * Slides the five starting buttons of each column in from off-screen to translationX 0. Left
     * buttons start 1.5 left-widths to the left, right buttons 1.5 right-widths to the right.
     */
    private void animateButtonsIn(){

        // Children are taken from index 4 down to 0, matching the five buttons added in
        // onActivityCreated. The last child gets the shortest duration: 400, 470, 540, 610 and 680
        // ms for children 4 to 0.
        int leftButtonCount = leftButtonContainer.getChildCount();
        int staggerDelay = 70;
        for(int x = 0; x< leftButtonCount; x++){
            Button button = (Button)leftButtonContainer.getChildAt(4 - x);
            // With a 600 px left width the start offset is -900 px, which puts the button fully
            // past the left edge of the screen.
            ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", -(1.5f * leftButtonWidth), 0f);
            anim.setDuration(400 + (x * staggerDelay));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        // The right column uses the same durations, so the buttons at the same index in both
        // columns arrive together.
        int rightButtonCount = rightButtonContainer.getChildCount();
        for(int x = 0; x< rightButtonCount; x++){
            Button button = (Button)rightButtonContainer.getChildAt(4 - x);
            ObjectAnimator anim = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightButtonWidth, 0f);
            anim.setDuration(400 + (x * staggerDelay));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Plays a 400 ms circular reveal on both buttons of a correct pair, growing from radius 0 at
     * the last touch point. The final radius is the diagonal of the left button, for example about
     * 658 px for 600 by 270. No point inside that button is farther than this from any corner, so
     * the circle covers the whole button.
     */
    private void revealMatchedPair(final Button leftButton, final Button rightButton){
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        final Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        final Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        leftButtonAnimator.setDuration(400);
        rightButtonAnimator.setDuration(400);

        // The green tint is set when the animation starts, so the growing circle uncovers the new
        // colour. Only this left animator's end callback calls endRound. Both animators run 400 ms
        // and start together, so endRound is called once per match.
        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeId == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }

               else if(themeId == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_two)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endRound();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The right animator only tints its button. Its end callback does nothing, because
        // endRound moves both buttons.
        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeId == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }

                else if(themeId == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_two)));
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

        leftButtonAnimator.start();
        rightButtonAnimator.start();
    }

    /**
     * Same reveal for a wrong pair, in red. When it ends, each button goes back to a white tint
     * and its column's selection is cleared, so the player picks a new pair from scratch.
     */
    private void revealMismatchedPair(final Button leftButton, final Button rightButton){
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        final Animator leftButtonAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        final Animator rightButtonAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        leftButtonAnimator.setDuration(400);
        rightButtonAnimator.setDuration(400);

        leftButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeId == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }

                else if(themeId == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_two)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset colour is plain white in both themes.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedLeftButton = null;
                // Both end callbacks set clickable to true; whichever runs second changes nothing
                // further.
                clickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeId == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                }

                else if(themeId == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_two)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedRightButton = null;
                clickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        leftButtonAnimator.start();
        rightButtonAnimator.start();
    }

    /**
     * Slides the matched pair off screen in opposite directions over 300 ms, then decides whether
     * to refill or finish. It reads selectedLeftButton and selectedRightButton, so they must still
     * hold the matched pair. clickable has been false since the match, so no click can change them
     * before this runs.
     */
    private void endRound(){
        ObjectAnimator leftButtonExitAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -(1.5f * leftButtonWidth));
        ObjectAnimator rightButtonExitAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, 1.5f * rightButtonWidth);
        AnimatorSet exitAnimatorSet = new AnimatorSet();
        // The two slides run together with a linear interpolator, so both buttons move at constant
        // speed and leave at the same moment.
        exitAnimatorSet.playTogether(leftButtonExitAnimator, rightButtonExitAnimator);
        exitAnimatorSet.setInterpolator(new LinearInterpolator());
        exitAnimatorSet.setDuration(300);
        exitAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so each LinearLayout drops the space and the
                // remaining buttons close up.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                clickable = true;
                // Counts pairs taken off the board. This listener is reached only through a
                // correct comparison.
                matchedCount++;
                // Both queues lose one entry per addPairButtons call, so they empty on the same
                // call, after the third refill. From then on each match only shrinks the board,
                // until matchedCount reaches the total.
                if(rightPairs.size() == 0 && leftPairs.size() == 0){
                    // Example: 2 wrong tries give netScore 6, totalAttempts 10 and successPercent
                    // 80.0, so the middle dialog is built.
                    if(matchedCount == allPairs.size()){
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Double division. 8 correct and 1 wrong give 0.888..., so successPercent
                        // is 88.88...
                        Double correctPercentageRate = correctCount / totalAttempts;
                        successPercent = correctPercentageRate * 100;

                        // Top tier: at most one wrong try, since correctCount is 8 here. The three
                        // tiers repeat the same build steps and differ only in layout, headline
                        // view and stored colour.
                        if(netScore >= 7){
                            // The view is inflated without a parent, and the root of each dialog
                            // layout is cast to CardView.
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog, null);
                            resultCard = dialogView.findViewById(R.id.result_card);
                            cardTwo = dialogView.findViewById(R.id.card_two);
                            cardThree = dialogView.findViewById(R.id.card_three);
                            cardFour = dialogView.findViewById(R.id.card_four);
                            cardFive = dialogView.findViewById(R.id.card_five);
                            cardSix = dialogView.findViewById(R.id.card_six);
                            nextButton =(Button) dialogView.findViewById(R.id.next_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                            headlineView = dialogView.findViewById(R.id.headline);
                            totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label);
                            correctLabel = dialogView.findViewById(R.id.correct_label);
                            wrongLabel = dialogView.findViewById(R.id.wrong_label);
                            successRateLabel = dialogView.findViewById(R.id.success_rate_label);
                            previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);
                            totalCountView = dialogView.findViewById(R.id.total_count);
                            correctCountView = dialogView.findViewById(R.id.correct_count);
                            wrongCountView = dialogView.findViewById(R.id.wrong_count);
                            progressPercentView = dialogView.findViewById(R.id.progress_percent);
                            previousPercentView = dialogView.findViewById(R.id.previous_percent);
                            correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

                            // The counts are whole numbers, so they print without a fraction: 10.0
                            // shows as "10".
                            percentFormat.setMaximumFractionDigits(2);
                            // The dialog is stored in resultDialog so onDestroyView can dismiss
                            // it. The final local copy is the one the button listeners capture.
                            final Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.CustomizedDialog);
                            customDialog.setContentView(dialogView);
                            // A transparent window background lets only the card's own drawable
                            // show around the content.
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from the store here, so the dialog uses
                            // whatever value the store holds at this moment.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeId = themePreferences.getInt("temaDegistirDeger", 0);

                            if(themeId == 0) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_two);
                                resultCard.setBackground(drawableOne);
                                headlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                            }

                            else if(themeId == 1) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_three);
                                resultCard.setBackground(drawableOne);
                                headlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_two)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                            }


                            // Counting thread for the success bar. It raises the shared score by
                            // one per step until score is no longer below successPercent, and
                            // posts each value to the handler's thread. With 88.88 the loop stops
                            // at 89, because 88 is still below it; with 80.0 it stops at 80.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent){
                                        score++;
                                        // A captured copy, so each posted task shows the step it
                                        // was posted for even after score has moved on.
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                // persistScore and persistSuccessRate read the field
                                                // score when the task runs, not shownScore. The
                                                // stored values follow the counter as it stands at
                                                // that moment, and after the last task both hold the
                                                // final count.
                                                persistScore();

                                                persistSuccessRate();

                                            }
                                        });
                                        try{
                                            // Sleeping 0 ms adds no visible pause. The pace of the
                                            // bar depends only on how fast the posted tasks are
                                            // processed.
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            });
                            thread.start();

                            // Reads the key that persistSuccessRate writes with each counter step,
                            // to fill the second bar. It yields 0 when nothing has been stored
                            // yet.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousPercent = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", 0);


                            // Mirrors the first thread for the previous-rate bar: it raises
                            // previousProgress to previousPercent and posts each step through
                            // workerHandler. previousPercent is never reassigned, as the inner
                            // class requires.
                            Thread previousThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < previousPercent){
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        workerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try{
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            });
                            previousThread.start();
                            // Not cancelable, so only the next and exit buttons close the dialog.
                            // Both store the colour and send the broadcast before dismissing; exit
                            // also calls getActivity().finish().
                            customDialog.setCancelable(false);
                            customDialog.show();

                            // Next stores the colour, sends the broadcast and dismisses the
                            // dialog, but leaves the activity open.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The top tier stores the blue string resource as its colour.
                                    colorValue = getResources().getString(R.string.blue);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.blue);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                    // Exit finishes the host activity after dismissing the dialog.
                                    getActivity().finish();
                                }
                            });


                        }
                        // Middle tier: 2 to 4 wrong tries, a net score of 4 to 6. The three tiers
                        // are separate if statements, but their ranges do not overlap, so exactly
                        // one dialog is built. netScore is unboxed for each comparison.
                        if( (netScore >= 4) && (netScore < 7) ){

                            // The middle tier uses its own layout, whose headline field is
                            // subheadlineView.
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_new_dialog, null);
                            resultCard = dialogView.findViewById(R.id.result_card);
                            cardTwo = dialogView.findViewById(R.id.card_two);
                            cardThree = dialogView.findViewById(R.id.card_three);
                            cardFour = dialogView.findViewById(R.id.card_four);
                            cardFive = dialogView.findViewById(R.id.card_five);
                            cardSix = dialogView.findViewById(R.id.card_six);
                            nextButton =(Button) dialogView.findViewById(R.id.next_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                            subheadlineView = dialogView.findViewById(R.id.subheadline);
                            totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label);
                            correctLabel = dialogView.findViewById(R.id.correct_label);
                            wrongLabel = dialogView.findViewById(R.id.wrong_label);
                            successRateLabel = dialogView.findViewById(R.id.success_rate_label);
                            previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);
                            totalCountView = dialogView.findViewById(R.id.total_count);
                            correctCountView = dialogView.findViewById(R.id.correct_count);
                            wrongCountView = dialogView.findViewById(R.id.wrong_count);
                            progressPercentView = dialogView.findViewById(R.id.progress_percent);
                            previousPercentView = dialogView.findViewById(R.id.previous_percent);
                            correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.CustomizedDialog);
                            customDialog.setContentView(dialogView);

                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from the store again, as in the top tier.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeId = themePreferences.getInt("temaDegistirDeger", 0);

                            if(themeId == 0) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_two);
                                resultCard.setBackground(drawableOne);
                                subheadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                            }

                            else if(themeId == 1) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_three);
                                resultCard.setBackground(drawableOne);
                                subheadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_two)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                            }


                            // Same counting thread as the top tier. It stops once score is no
                            // longer below successPercent; for example, 3 wrong tries give
                            // 72.72... and the bar stops at 73.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent){
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                persistScore();

                                                persistSuccessRate();

                                            }
                                        });
                                        try{
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }


                                    }
                                }

                            });
                            thread.start();

                            // Reads the previous rate the same way as the top tier, with 0 when
                            // the key is absent.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousPercent = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", 0);


                            Thread previousThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < previousPercent){
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        workerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
                                            }
                                        });
                                        try{
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            });
                            previousThread.start();
                            customDialog.setCancelable(false);
                            customDialog.show();

                            // The middle and bottom tiers store the orange string resource instead
                            // of blue.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.orange);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.orange);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Bottom tier: 5 or more wrong tries. For example, 6 wrong give net 2 and
                        // a success of 8 / 14 * 100 ≈ 57.14, so the bar stops at 58.
                        if(netScore < 4){

                            // The bottom tier's layout carries summaryHeadlineView as its
                            // headline.
                            View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_new_old_dialog, null);
                            resultCard = dialogView.findViewById(R.id.result_card);
                            cardTwo = dialogView.findViewById(R.id.card_two);
                            cardThree = dialogView.findViewById(R.id.card_three);
                            cardFour = dialogView.findViewById(R.id.card_four);
                            cardFive = dialogView.findViewById(R.id.card_five);
                            cardSix = dialogView.findViewById(R.id.card_six);
                            nextButton =(Button) dialogView.findViewById(R.id.next_button);
                            exitButton = (Button) dialogView.findViewById(R.id.exit_button);
                            summaryHeadlineView = dialogView.findViewById(R.id.summary_headline);
                            totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label);
                            correctLabel = dialogView.findViewById(R.id.correct_label);
                            wrongLabel = dialogView.findViewById(R.id.wrong_label);
                            successRateLabel = dialogView.findViewById(R.id.success_rate_label);
                            previousRateLabel = dialogView.findViewById(R.id.previous_rate_label);
                            totalCountView = dialogView.findViewById(R.id.total_count);
                            correctCountView = dialogView.findViewById(R.id.correct_count);
                            wrongCountView = dialogView.findViewById(R.id.wrong_count);
                            progressPercentView = dialogView.findViewById(R.id.progress_percent);
                            previousPercentView = dialogView.findViewById(R.id.previous_percent);
                            correctProgressBar = dialogView.findViewById(R.id.correct_progress_bar);
                            previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog customDialog = resultDialog = new Dialog(getContext(), R.style.CustomizedDialog);
                            customDialog.setContentView(dialogView);
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            String totalAttemptsText = percentFormat.format(totalAttempts);
                            String correctCountText = percentFormat.format(correctCount);
                            String wrongCountText = percentFormat.format(wrongCount);
                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from the store again, as in the other tiers.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeId = themePreferences.getInt("temaDegistirDeger", 0);

                            if(themeId == 0) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_two);
                                resultCard.setBackground(drawableOne);
                                summaryHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_one)));
                            }

                            else if(themeId == 1) {
                                Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.card_background_three);
                                resultCard.setBackground(drawableOne);
                                summaryHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.violet_two)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.label_text_two)));
                            }


                            // Same counting thread again, started when the dialog is built.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent){
                                        score++;
                                        final int shownScore = score;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");
                                                persistScore();

                                                persistSuccessRate();

                                            }
                                        });
                                        try{
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }

                                    }
                                }



                            });
                            thread.start();

                            // Reads the previous rate the same way as the other tiers.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            int previousPercent = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", 0);


                            Thread previousThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < previousPercent){
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;

                                        workerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try{
                                            Thread.sleep(0);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            });
                            previousThread.start();
                            customDialog.setCancelable(false);
                            customDialog.show();

                            // Stores orange, sends the broadcast and dismisses, leaving the
                            // activity open.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.orange);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                }
                            });
                            // Same as next, then also finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.orange);
                                    persistColor();
                                    sendResultBroadcast();
                                    customDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                }
                else{
                    // The queues still hold pairs, so one button is added to each column and the
                    // board goes back to five per column.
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
        exitAnimatorSet.start();
    }

    /**
     * Builds one left and one right button from the heads of the queues, inserts each at the top
     * of its column, slides it in over 700 ms and then removes the head. It needs both queues
     * non-empty. endRound calls it only while they are, and since both shrink together they always
     * have the same size.
     */
    private void addPairButtons(){
        Button button = new Button(getContext());
        button.setText(((SentencePair)leftPairs.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // Left buttons get a minimum height of 100 px and grow with their text. Right buttons get
        // the fixed buttonHeight instead.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeId == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.white_button));
            Resources resources = getResources();
            int blackTwo = resources.getColor(R.color.black_two);
            button.setTextColor(blackTwo);
        }

        else if(themeId == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.white_two_button));
            Resources resources = getResources();
            int white = resources.getColor(R.color.button_text_two);
            button.setTextColor(white);
        }

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixel values in the order left, top, right, bottom. Here they come from
        // integer resources.
        leftParams.setMargins(getResources().getInteger(R.integer.hundred_bottom_margin), getResources().getInteger(R.integer.hundred_top_margin), getResources().getInteger(R.integer.hundred_left_margin),
                getResources().getInteger(R.integer.hundred_bottom_margin));
        button.setLayoutParams(leftParams);
        button.setGravity(Gravity.CENTER);
        // The tag is the pair id, the same id the matching right button carries, wherever that
        // button appears.
        button.setTag(((SentencePair)leftPairs.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column and pushes the others down.
        leftButtonContainer.addView(button, 0);
        // Same start offset as animateButtonsIn, but over 700 ms, longer than any of the starting
        // slides.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(button,  "translationX", -(1.5f * leftButtonWidth), 0f);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();
        // The head is removed only after its text and id have been read.
        leftPairs.remove(0);

        Button rightButton = new Button(getContext());
        // The head of rightPairs, which is shuffled on its own, so this text usually belongs to a
        // different pair than the left button just added.
        rightButton.setText(((SentencePair)rightPairs.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        if(themeId == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.white_button));
            int black_two = getResources().getColor(R.color.black_two);
            rightButton.setTextColor(black_two);
        }

        else if(themeId == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.white_two_button));
            int white = getResources().getColor(R.color.button_text_two);
            rightButton.setTextColor(white);
        }

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.hundred_bottom_margin), getResources().getInteger(R.integer.hundred_top_margin), getResources().getInteger(R.integer.hundred_left_margin),
                getResources().getInteger(R.integer.hundred_bottom_margin));
        rightButton.setLayoutParams(rightParams);
        rightButton.setTextSize(13);
        rightButton.setTag(((SentencePair)rightPairs.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // The new right button goes to the top of its column, like the left one.
        rightButtonContainer.addView(rightButton, 0);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightButton,  "translationX", 1.5f * rightButtonWidth, 0f);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        rightPairs.remove(0);
    }

    /**
     * Sends a broadcast through LocalBroadcastManager, so it stays inside the app process. The
     * action and the extra value "1" are fixed and carry no score.
     */
    private void sendResultBroadcast(){
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger5", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score with commit(), which writes synchronously on the calling thread.
     * The posted counter tasks call it once per step.
     */
    private void persistScore(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri5", score);
        editor.commit();
    }

    /**
     * Stores the score under the key the next game reads as its previous rate. The last line
     * reopens the same store into the preferences field.
     */
    private void persistSuccessRate(){
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", score);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue with commit(). The dialog buttons call it before sending the broadcast, so
     * the colour is already written when the broadcast goes out.
     */
    private void persistColor(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri5", colorValue);
        editor.commit();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passes through to the framework; the board is built in onActivityCreated instead.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. It fills and shuffles the queues, creates five buttons per column and
     * slides them in. setRetainInstance(true) keeps this fragment instance when the host activity
     * is re-created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // The containers are looked up through getContext() cast to FragmentActivity, not in this
        // fragment's inflated view. They must already be in that hierarchy when this runs.
        leftButtonContainer = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.left_button_container);
        rightButtonContainer = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.right_button_container);

        // The fields are raw Lists, so every read below casts the element back to SentencePair.
        allPairs = new ArrayList<app.matching3.SentencePair>();
        leftPairs = new ArrayList<app.matching3.SentencePair>();
        rightPairs = new ArrayList<app.matching3.SentencePair>();

        // The ids 0 to 7 are distinct. Each becomes the tag shared by the left and right button of
        // one pair.
        allPairs.add(new SentencePair("Kinder denken nur an Schokolade und Eis.", "Çocuklar sadece çikolata ve dondurmayı düşünür.", 0));
        allPairs.add(new SentencePair("Die Katze fürchtet sich vor dem Hund.", "Kedi köpekten korkar.", 1));
        allPairs.add(new SentencePair("Die Patienten warten auf den Arzt.", "Hastalar doktoru bekliyor.", 2));
        allPairs.add(new SentencePair("Ich erinnere mich gerne an meine Kindheit.", "Çocukluğumu hatırlamayı severim.", 3));
        allPairs.add(new SentencePair("Meine Mutter erzählt von einer Architekturstudentin.", "Annem bir mimarlık öğrencisinden bahsediyor.", 4));
        allPairs.add(new SentencePair("Jeder wundert sich über diesen Roman.", "Herkes bu romanı merak ediyor.", 5));
        allPairs.add(new SentencePair("Ich bin in dich verliebt.", "Sana aşığım.", 6));
        allPairs.add(new SentencePair("Die Schülerinnen unterhalten sich mit dem neuen Schüler.", "Öğrenciler yeni öğrenciyle sohbet ediyorlar.", 7));


        // The same objects go into both queues; after shuffling only their order differs.
        for(Object pair: allPairs){
            leftPairs.add((SentencePair)pair);
            rightPairs.add((SentencePair)pair);
        }

        // The sizes are computed before any button is created, because the setup loops and
        // animateButtonsIn read them.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();

        buttonHeight = getButtonHeight();

        Collections.shuffle(leftPairs);
        // Five buttons, leaving three left pairs queued. addView without an index appends, so the
        // first entry of the shuffled queue ends up at the top.
        for(int x =0; x< 5; x++){
            Button button = new Button(getContext());
            button.setText(((SentencePair)leftPairs.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.setMargins(getResources().getInteger(R.integer.hundred_bottom_margin), getResources().getInteger(R.integer.hundred_top_margin), getResources().getInteger(R.integer.hundred_left_margin),
                    getResources().getInteger(R.integer.hundred_bottom_margin));
            button.setLayoutParams(leftParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if(themeId == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.white_button));
                Resources resources = getResources();
                int blackTwo = resources.getColor(R.color.black_two);
                button.setTextColor(blackTwo);
            }

            else if(themeId == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.white_two_button));
                Resources resources = getResources();
                int white = resources.getColor(R.color.button_text_two);
                button.setTextColor(white);
            }

            button.setTag(((SentencePair)leftPairs.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            leftButtonContainer.addView(button);
            leftPairs.remove(0);
        }



            // Right pairs are shuffled on their own here. The five right buttons usually do not
            // match the five left ones, and a left button's partner may still be waiting in the
            // queue.
            Collections.shuffle(rightPairs);
            for (int x = 0; x < 5; x++) {
                Button button = new Button(getContext());
                button.setText(((SentencePair) rightPairs.get(0)).getRightText());
                button.setAllCaps(false);
                button.setWidth(rightButtonWidth);
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightParams.setMargins(getResources().getInteger(R.integer.hundred_bottom_margin), getResources().getInteger(R.integer.hundred_top_margin), getResources().getInteger(R.integer.hundred_left_margin),
                        getResources().getInteger(R.integer.hundred_bottom_margin));
                button.setLayoutParams(rightParams);
                // Right buttons get the fixed height from getButtonHeight, unlike left buttons.
                button.setHeight(buttonHeight);
                button.setTextSize(13);
                if(themeId == 0) {
                    button.setBackground(getResources().getDrawable(R.drawable.white_button));
                    Resources resources = getResources();
                    int blackTwo = resources.getColor(R.color.black_two);
                    button.setTextColor(blackTwo);
                }

                else if(themeId == 1) {
                    button.setBackground(getResources().getDrawable(R.drawable.white_two_button));
                    Resources resources = getResources();
                    int white = resources.getColor(R.color.button_text_two);
                    button.setTextColor(white);
                }

                button.setTag(((SentencePair)rightPairs.get(0)).getId());
                button.setOnClickListener(rightClickListener);
                button.setOnTouchListener(touchListener);
                rightButtonContainer.addView(button);
                rightPairs.remove(0);
            }

        // Runs only after both columns hold their five buttons, since animateButtonsIn reads
        // children 0 to 4 of each.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, so the setup code and the
     * listeners use this value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeId = preferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates match_three_layout without attaching it (attachToRoot false). The fragment
     * framework adds the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.match_three_layout, container, false);
        return v;
    }

    /**
     * Dismisses the result dialog when the fragment's view is torn down, so it does not stay
     * showing over that view. Setting the field to null makes a later call skip the dismiss.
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
