/*
 * Runs a sentence-matching exercise. The left text of each SentencePair becomes a button in one
 * column and its right text a button in the other, and the two columns are shuffled separately.
 * The user taps one button on each side; equal tags mean a correct match. Both click listeners
 * share the selection fields and the selectable flag, and the last touch position sets where each
 * reveal animation starts. Correct pairs slide out and are hidden, and when every pair is matched
 * the net score picks one of three result dialogs. Each dialog counts up the current and previous
 * success rates on worker threads, saves them to shared preferences, and sends a local broadcast
 * from either button.
 */
package app.matching28;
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
import android.view.Window;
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
 * Fragment with a fixed call order. onCreate reads the theme, onCreateView inflates the layout,
 * and onActivityCreated builds the buttons from those two, so every button is styled for the theme
 * already read. Theme values 0 and 1 pick the drawables and colours throughout; each branch tests
 * for exactly one of them.
 */
public class MatchingFragment extends Fragment {
    /* Matching Test */
    private LinearLayout sentenceContainer1;
    /**
     * Right column container. Its buttons show getRightText and use onButtonClickListener1, which
     * fills selectedButton2.
     */
    private LinearLayout sentenceContainer2;
    /**
     * Every pair in the exercise. Its size is the number of matches needed before a result dialog
     * opens.
     */
    private List<SentencePair> allPairs;
    /**
     * Pairs still waiting for a left-column button, in shuffled order. Each time a left button is
     * built, the head of this list is used and then removed.
     */
    private List<SentencePair> sentenceContainer1_;
    /**
     * Pairs still waiting for a right-column button. It holds the same objects as the left list
     * but is shuffled separately, so the two halves of a pair usually end up in different rows.
     */
    private List<SentencePair> sentenceContainer2_;
    /**
     * Left button currently chosen, or null. It is cleared by the wrong-answer animation or after
     * a matched pair slides out.
     */
    private Button selectedButton1;
    /**
     * Right button currently chosen, or null. It is cleared the same way as the left selection.
     */
    private Button selectedButton2;
    /**
     * False from the tap that completes a pair until that pair's animation ends. Both listeners
     * return immediately while it is false, so extra taps cannot change the selection during an
     * animation.
     */
    private boolean selectable = true;
    /**
     * Matches completed so far. It is compared with allPairs.size() to decide when the exercise is
     * over.
     */
    private int matchedCount = 0;
    /**
     * Position of the latest touch event on any column button, in that button's own coordinates.
     * onCanvaTouchListener records it, and it becomes the centre of both circular reveals.
     */
    private int canvaTouchX;
    private int canvaTouchY;
    /**
     * Left button width from buttonWidth1(), measured once at setup. It also sets the slide
     * distance: 1.5 widths carries a button out of view.
     */
    private int selectedButtonWidth1;
    private int selectedButtonWidth2;
    /**
     * Right button height from butonHeight(). Left buttons use a minimum height instead.
     */
    private int butonHeightTemp;
    /**
     * Bound from whichever result dialog was inflated last. It is reassigned each time a dialog is
     * shown.
     */
    private Button tryAgainButton;
    private Button quitButton;

    // Click listener of the right column buttons
    private View.OnClickListener onButtonClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!selectable) {
                return;
            }

            // If a left button is already selected, this right tap completes a pair and is judged
            // at once. Otherwise the tap only sets or changes the right selection.
            if (selectedButton1 != null) { // The buttons are already selected

                selectedButton2 = (Button) v;

                // Check if their id's are the same
                if (selectedButton1.getTag() == selectedButton2.getTag()) {
                    // Blocks input before the reveal starts. Only the end of the slide-out in
                    // animateButtonsOnComplete sets selectable back to true.
                    selectable = false;
                    animateMatchCompletion(selectedButton1, selectedButton2);
                    correctCount+=1;
                }
                else {
                    // Both end handlers in animateWrongAnswer clear their own selection and turn
                    // selection back on.
                    selectable = false;
                    animateWrongAnswer(selectedButton1, selectedButton2);
                    wrongCount+=1;
                }
                // Running net score. For example, three correct and one wrong attempt give 2.0.
                // The end-of-game check recomputes it before choosing a dialog.
                netScore = correctCount - wrongCount;
            }
            else {
                // No left button is chosen yet. A second right tap moves the highlight from the
                // old right button to the new one instead of pairing two buttons from the same
                // column.
                if(themeMode == 0) {
                    if (selectedButton2 != null) {
                        // Puts the base tint back on the right button that loses the selection
                        // before the new one is highlighted.
                        selectedButton2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button)));
                        selectedButton2 = (Button) v;
                        return;
                    }
                    selectedButton2 = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button)));
                } else if(themeMode == 1) {
                    // Dark theme path. It does the same as above but uses selected_button1 as the
                    // highlight colour.
                    if (selectedButton2 != null) {
                        selectedButton2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button1)));
                        selectedButton2 = (Button) v;
                        return;
                    }
                    selectedButton2 = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button1)));
                }
            }
        }
    };

    // Click listener of the left column buttons
    private View.OnClickListener onButtonClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!selectable) {
                return;
            }

            // Mirror of the right-column listener with the roles swapped. A left tap completes the
            // pair only when a right button is already held.
            if (selectedButton2 != null) { // The buttons are already selected
                selectedButton1 = (Button) v;

                // Check if their id's are the same
                if (selectedButton1.getTag() == selectedButton2.getTag()) {
                    // Tags hold SentencePair ids, so this branch runs when both buttons came from
                    // the same pair. Input stays locked until the slide-out finishes.
                    selectable = false;
                    animateMatchCompletion(selectedButton1, selectedButton2);
                    correctCount+=1;
                }
                else {
                    // Wrong pair. Both highlights turn to the error tint and are then reset by
                    // animateWrongAnswer.
                    selectable = false;
                    animateWrongAnswer(selectedButton1, selectedButton2);
                    wrongCount+=1;
                }
                // Kept in step with the other listener, so the net score is current whichever
                // column was tapped second.
                netScore = correctCount - wrongCount;
            }
            else { // The buttons are not selected
                // No right button is chosen yet. Tapping another left button replaces the left
                // selection and moves the highlight.
                if(themeMode == 0) {
                    if (selectedButton1 != null) {
                        selectedButton1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button)));
                        selectedButton1 = (Button) v;
                        return;
                    }
                    selectedButton1 = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button)));
                } else if(themeMode == 1) {
                    // Dark theme version of the left-selection swap, using selected_button1.
                    if (selectedButton1 != null) {
                        selectedButton1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button1)));
                        selectedButton1 = (Button) v;
                        return;
                    }
                    selectedButton1 = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button1)));
                }
            }
        }
    };

    /* Score Result */
    public Double totalAttempts;
    /**
     * Boxed counters that start at 0.0. totalAttempts, successRate and netScore stay null until
     * they are first computed.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    public Double netScore;
    /**
     * Bound from the inflated result dialog. They display the three counts and the two animated
     * percentages.
     */
    TextView totalValueView, correctCountView, wrongCountView, successPercentLabel, previousPercentLabel;
    public TextView titleViewOne, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    public TextView titleViewTwo, titleViewThree;
    /**
     * Counters animated by the worker threads. saveScore and savePreviousSuccess store
     * displayedSuccess.
     */
    int displayedSuccess = 0;
    int displayedPrevious = 0;
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix;
    ProgressBar successProgressBar, previousProgressBar;
    /**
     * Created with the looper of the thread that builds the fragment. Runnables posted from the
     * counter threads run on that thread, not on the worker.
     */
    private Handler mainHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * Locale number format used for the count values in the result dialogs.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    String colorName;
    /**
     * Theme preference: 0 and 1 are the two styled modes. It is read in onCreate and read again by
     * each result dialog.
     */
    int themeMode;
    SharedPreferences prefs;

    /**
     * Records every touch on a column button so the next reveal can start where the finger was. It
     * returns false so the button still handles the tap, which means onClick runs after this
     * listener has stored the position of the same touch.
     */
    private View.OnTouchListener onCanvaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are stored before the action switch, so even actions that return
            // early below update the reveal centre.
            canvaTouchX = (int) event.getX();
            canvaTouchY = (int) event.getY();

            String action = "touched down";

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + canvaTouchX + ", " + canvaTouchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                // Other actions, such as a cancel, are not logged, but their position has already
                // been saved above.
                default:
                    return false;
            }

            Log.i("BoardFragment", action);

            return false;
        }
    };
    /**
     * The result dialog on screen, if any, so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds one new button for each column from the heads of the two pending lists. Each button
     * is inserted at the top (index 0), slides in from off screen, and its pair entry is then
     * removed. Both lists must be non-empty; they always shrink together, and the only caller
     * reaches this when they are not both empty. With the five pairs and five starting buttons set
     * up in onActivityCreated, both lists are already empty after setup, so no match ends up here.
     */
    private void addNextPair() {
        // Add a new sentence to the left
        Button button = new Button(this.getContext());
        button.setText(sentenceContainer1_.get(0).getLeftText());
        button.setAllCaps(false);
        button.setWidth(selectedButtonWidth1);
        // The left button gets a minimum height of 100 px so it can grow with long text; the right
        // button gets a fixed height.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13f);
        if(themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.button_design));
            button.setTextColor(getResources().getColor(R.color.black));
        } else if(themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.button_design2));
            button.setTextColor(getResources().getColor(R.color.white));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Margins come from integer resources, matching the buttons built in onActivityCreated.
        layoutParams.setMargins(getResources().getInteger(R.integer.button_margin40), getResources().getInteger(R.integer.button_margin_top_bottom60),
                getResources().getInteger(R.integer.button_margin80), getResources().getInteger(R.integer.button_margin40));
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        // The pair id is the tag the listeners compare. A left and a right button match exactly
        // when they were built from the same SentencePair.
        button.setTag(sentenceContainer1_.get(0).getId());
        button.setOnClickListener(onButtonClickListener2);
        button.setOnTouchListener(onCanvaTouchListener);
        sentenceContainer1.addView(button, 0);
        // Starting at -1.5 widths places the button fully left of where it will rest. For example,
        // a width of 600 starts it at -900 px, and it reaches 0 after 700 ms.
        ObjectAnimator animate = ObjectAnimator.ofFloat(button, "translationX", -selectedButtonWidth1 * 1.5f, 0f);
        animate.setInterpolator(new AccelerateDecelerateInterpolator());
        animate.setDuration(700);
        animate.start();
        // Removed only after the button is built, so the next call uses the next pair.
        sentenceContainer1_.remove(0);

        Button button2 = new Button(this.getContext());
        button2.setText(sentenceContainer2_.get(0).getRightText());
        button2.setAllCaps(false);
        button2.setWidth(selectedButtonWidth2);
        button2.setHeight(butonHeightTemp);
        if(themeMode == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.button_design));
            button2.setTextColor(getResources().getColor(R.color.black));
        } else if(themeMode == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.button_design2));
            button2.setTextColor(getResources().getColor(R.color.white));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(getResources().getInteger(R.integer.button_margin40), getResources().getInteger(R.integer.button_margin_top_bottom60),
                getResources().getInteger(R.integer.button_margin80), getResources().getInteger(R.integer.button_margin40));
        button2.setLayoutParams(layoutParams2);
        button2.setTextSize(13f);
        button2.setTag(sentenceContainer2_.get(0).getId());
        button2.setOnClickListener(onButtonClickListener1);
        button2.setOnTouchListener(onCanvaTouchListener);
        sentenceContainer2.addView(button2, 0);
        // A positive offset makes the right button slide in from the right edge, the opposite way
        // to the left button.
        ObjectAnimator animate2 = ObjectAnimator.ofFloat(button2, "translationX", selectedButtonWidth2 * 1.5f, 0f);
        animate2.setInterpolator(new AccelerateDecelerateInterpolator());
        animate2.setDuration(700);
        animate2.start();
        sentenceContainer2_.remove(0);
    }

    /**
     * Right button height: display height divided by 7.1, truncated. For example, a 1920 px tall
     * display gives 270.
     */
    private int butonHeight() {
        Display touch = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        touch.getSize(size);

        return (int) (size.y / 7.1);
    }

    /**
     * Left button width: display width divided by 1.8. For example, 1080 px gives 600, so the left
     * column is the wider one.
     */
    private int buttonWidth1() {
        Display touch = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        touch.getSize(size);

        return (int) (size.x / 1.8);
    }

    /**
     * Right button width: display width divided by 2.5. For example, 1080 px gives 432.
     */
    private int buttonWidth2() {
        Display touch = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        touch.getSize(size);

        return (int) (size.x / 2.5);
    }

    /**
     * Staggers the opening slide-in. Loop index i animates child 4-i, so the bottom button (index
     * 4) lands first after 400 ms and the top one (index 0) lands last after 680 ms. This relies
     * on each column holding exactly the five buttons built in onActivityCreated.
     */
    private void animateButtonIntroduction() {
        for (int i = 0; i < sentenceContainer1.getChildCount(); i++) {
            Button button = (Button) sentenceContainer1.getChildAt(4-i);
            ObjectAnimator animate = ObjectAnimator.ofFloat(button, "translationX", -selectedButtonWidth1 * 1.5f, 0f);
            animate.setDuration(400 + (i * 70));
            animate.setInterpolator(new AccelerateDecelerateInterpolator());
            animate.start();
        }
        for (int i = 0; i < sentenceContainer2.getChildCount(); i++) {
            Button button = (Button) sentenceContainer2.getChildAt(4-i);
            ObjectAnimator animate = ObjectAnimator.ofFloat(button, "translationX", selectedButtonWidth2 * 1.5f, 0f);
            animate.setDuration(400 + (i * 70));
            animate.setInterpolator(new AccelerateDecelerateInterpolator());
            animate.start();
        }
    }

    /**
     * Slides the matched pair out in opposite directions over 300 ms. The round is finished only
     * when the set ends, so selection stays locked for the whole slide.
     */
    private void animateButtonsOnComplete() {
        ObjectAnimator animateSelectedSentenceLeft = ObjectAnimator.ofFloat(selectedButton1, "translationX", 0f, -selectedButtonWidth1 * 1.5f);
        ObjectAnimator animateSelectedSentenceRight = ObjectAnimator.ofFloat(selectedButton2, "translationX", 0f, selectedButtonWidth2 * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animateSelectedSentenceLeft, animateSelectedSentenceRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE instead of INVISIBLE collapses the layout, so the buttons below move up
                // into the freed space.
                selectedButton2.setVisibility(View.GONE);
                selectedButton1.setVisibility(View.GONE);

                // Cleared before selection is turned back on, so the next tap starts a fresh pair
                // instead of pairing with a hidden button.
                selectedButton1 = null;
                selectedButton2 = null;

                selectable = true;

                matchedCount += 1;

                // Both pending lists empty means no new buttons can enter, so this match may be
                // the last one. Otherwise a new pair is slid in.
                if (sentenceContainer2_.size() == 0 && sentenceContainer1_.size() == 0) {
                    // Each pair can be matched only once, so when matchedCount reaches the pair
                    // count, correctCount equals the number of pairs.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // With five pairs, correctCount is 5. One wrong attempt gives 5 / 6 × 100
                        // ≈ 83.33, and none gives 100.
                        successRate = correctCount / totalAttempts * 100;
                        // With five pairs, netScore is 5 minus the wrong attempts: 0–1 wrong gives
                        // excellent (≥ 4), 2–3 gives good, and 4 or more gives poor. The three
                        // ranges do not overlap and cover every value, so exactly one dialog
                        // opens.
                        if (netScore >= 4) {
                            showExcellentResult();
                        }
                        if (netScore >= 2 && netScore < 4) {
                            showGoodResult();
                        }
                        if (netScore < 2) {
                            showPoorResult();
                        }
                    }
                } else {
                    addNextPair();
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
     * Shows the error tint on both buttons with circular reveals from the last touch point, each
     * 400 ms long. Each reveal then restores the base tint and clears its own side's selection.
     */
    private void animateWrongAnswer(final Button option1, final Button option2) {
        // Both reveals use the radius of the first button
        float radius1 = (float) Math.hypot(option1.getWidth(), option1.getHeight());

        // The touch point is in the tapped button's coordinates but is used unchanged for both
        // buttons, so on the other button the reveal starts from the same relative spot.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(option1, canvaTouchX, canvaTouchY, 0, radius1);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(option2, canvaTouchX, canvaTouchY, 0, radius1);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set when the reveal starts, so the new colour spreads outward from the touch
                // point.
                if(themeMode == 0) {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton_false)));
                } else if(themeMode == 1) {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton_false1)));
                }


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the base tint user_buton, the same colour used when a highlight moves
                // away in either theme.
                option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                // Each side clears its own selection and re-enables input. Both reveals run for
                // 400 ms, so they finish at about the same time.
                selectedButton1 = null;
                selectable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton_false)));
                } else if(themeMode == 1) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton_false1)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.user_buton)));
                selectedButton2 = null;
                selectable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Shows the correct tint on both buttons with circular reveals, then hands off to the
     * slide-out. The two reveals start together with equal durations, so both are done when the
     * first one ends.
     */
    private void animateMatchCompletion(final Button option1, final Button option2) {
        // Both reveals use the radius of the first button
        float radius1 = (float) Math.hypot(option1.getWidth(), option1.getHeight());

        Animator animator1 = ViewAnimationUtils.createCircularReveal(option1, canvaTouchX, canvaTouchY, 0, radius1);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(option2, canvaTouchX, canvaTouchY, 0, radius1);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    // Applied at the start of the reveal so the correct colour spreads from the
                    // touch point. Theme 1 uses correct_button1.
                    option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_button)));
                } else if(themeMode == 1) {
                    option1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_button1)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chained from this reveal only, so animateButtonsOnComplete and its match count
                // run once per pair.
                animateButtonsOnComplete();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_button)));
                } else if(themeMode == 1) {
                    option2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_button1)));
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

        animator1.start();
        animator2.start();
    }

    /**
     * Builds and shows the excellent-result dialog. It binds the views, fills in the counts,
     * applies the theme, starts both percentage counters and shows the dialog. The good and poor
     * versions follow the same steps and differ only in the layout, the title view and the colour
     * string they save.
     */
    private void showExcellentResult() {
        CardView dialogCard = (CardView) LayoutInflater.from(this.getContext()).inflate(R.layout.match_test_excellent_dialog, null);
        cardOne = dialogCard.findViewById(R.id.card_view_excellent);
        cardTwo = dialogCard.findViewById(R.id.card_view_good);
        cardThree = dialogCard.findViewById(R.id.card_view_poor);
        cardFour = dialogCard.findViewById(R.id.card_view_total_attempts);
        cardFive = dialogCard.findViewById(R.id.card_view_correct_num);
        cardSix = dialogCard.findViewById(R.id.card_view_wrong_num);
        tryAgainButton = dialogCard.findViewById(R.id.try_again_button);
        quitButton = dialogCard.findViewById(R.id.quit_button);
        titleViewOne = dialogCard.findViewById(R.id.excellent_result_title);
        totalAttemptsLabel = dialogCard.findViewById(R.id.total_attempts_label);
        correctLabel = dialogCard.findViewById(R.id.correct_taps_label);
        wrongLabel = dialogCard.findViewById(R.id.wrong_taps_label);
        successRateLabel = dialogCard.findViewById(R.id.success_rate_label);
        previousRateLabel = dialogCard.findViewById(R.id.previous_success_rate_label);
        totalValueView = dialogCard.findViewById(R.id.total_value);
        correctCountView = dialogCard.findViewById(R.id.correct_num);
        wrongCountView = dialogCard.findViewById(R.id.wrong_num);
        successPercentLabel = dialogCard.findViewById(R.id.success_percent);
        previousPercentLabel = dialogCard.findViewById(R.id.previous_success_percent);
        successProgressBar = dialogCard.findViewById(R.id.success_progress_bar);
        previousProgressBar = dialogCard.findViewById(R.id.previous_success_progress_bar);

        // At most two decimal places, so a Double count such as 6.0 is shown as "6".
        percentFormat.setMaximumFractionDigits(2);
        String pc = percentFormat.format(totalAttempts);
        String pc2 = percentFormat.format(correctCount);
        String pc3 = percentFormat.format(wrongCount);

        // Also stored in resultDialog so onDestroyView can close it.
        final Dialog dialog1 = resultDialog = new Dialog(this.getContext(), R.style.DialogTheme);
        dialog1.setContentView(dialogCard);
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        totalValueView.setText(pc);
        correctCountView.setText(pc2);
        wrongCountView.setText(pc3);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // Reads the theme preference again, so the dialog follows any theme change made since
        // onCreate.
        SharedPreferences sp3 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sp3.getInt("temaDegistirDeger", 0);
        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background);
            cardOne.setBackground(drawable);
            titleViewOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
        } else if(themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_1);
            cardOne.setBackground(drawable);
            titleViewOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
        }

        // Worker thread that raises displayedSuccess by one while it is below successRate, posting
        // a UI step for each value. A fractional rate ends on the next whole number: 83.33 goes
        // from 83 to 84 and stops, because 84 is not below 83.33.
        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    if (displayedSuccess < successRate) {
                        displayedSuccess++;
                        final int shownDisplayedSuccess = displayedSuccess;
                        // Each posted step shows the value it reached. Every step also commits
                        // both preferences synchronously.
                        mainHandler.post(new Runnable() {
                            public void run() {
                                successProgressBar.setProgress(shownDisplayedSuccess);
                                successPercentLabel.setText(shownDisplayedSuccess + "%");
                                // Both save methods read the displayedSuccess field when they run,
                                // not the captured value. The last posted step runs after the
                                // worker's final increment, so the stored value ends on the final
                                // count.
                                saveScore();
                                savePreviousSuccess();
                            }
                        });

                        try {
                            // Sleeping zero milliseconds adds no delay between steps, so the pace
                            // on screen is set by how fast the handler's queue runs them.
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

            }
        }).start();

        // Read while this method is still running. When mainHandler's looper is this same thread,
        // the save steps queued above cannot run yet, so the value read is the one stored by the
        // previous run.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        final int successPoint3 = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", 0);
        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    // Second counter that counts from 0 up to the stored previous rate. For
                    // example, a stored 80 takes 80 posted steps.
                    if (displayedPrevious < successPoint3) {
                        displayedPrevious++;
                        final int shownDisplayedPrevious = displayedPrevious;
                        secondaryHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
                            }
                        });

                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();

        // Not cancelable, so back presses and outside touches cannot close the dialog; only its
        // two buttons can.
        dialog1.setCancelable(false);
        dialog1.show();

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The excellent result stores wheel_color; the good and poor results store
                // wheel_color3.
                colorName = getResources().getString(R.string.wheel_color);
                saveColorName();
                // Both buttons send the broadcast before dismissing the dialog. Quit also finishes
                // the host activity.
                sendCompletionIntent();
                dialog1.dismiss();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.wheel_color);
                saveColorName();
                sendCompletionIntent();
                dialog1.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showExcellentResult, using the good layout and title and saving wheel_color3.
     */
    private void showGoodResult() {
        CardView dialogCard = (CardView) LayoutInflater.from(this.getContext()).inflate(R.layout.match_test_good_dialog, null);
        cardOne = dialogCard.findViewById(R.id.card_view_excellent);
        cardTwo = dialogCard.findViewById(R.id.card_view_good);
        cardThree = dialogCard.findViewById(R.id.card_view_poor);
        cardFour = dialogCard.findViewById(R.id.card_view_total_attempts);
        cardFive = dialogCard.findViewById(R.id.card_view_correct_num);
        cardSix = dialogCard.findViewById(R.id.card_view_wrong_num);
        tryAgainButton = dialogCard.findViewById(R.id.try_again_button);
        quitButton = dialogCard.findViewById(R.id.quit_button);
        titleViewTwo = dialogCard.findViewById(R.id.good_result_title);
        totalAttemptsLabel = dialogCard.findViewById(R.id.total_attempts_label);
        correctLabel = dialogCard.findViewById(R.id.correct_taps_label);
        wrongLabel = dialogCard.findViewById(R.id.wrong_taps_label);
        successRateLabel = dialogCard.findViewById(R.id.success_rate_label);
        previousRateLabel = dialogCard.findViewById(R.id.previous_success_rate_label);
        totalValueView = dialogCard.findViewById(R.id.total_value);
        correctCountView = dialogCard.findViewById(R.id.correct_num);
        wrongCountView = dialogCard.findViewById(R.id.wrong_num);
        successPercentLabel = dialogCard.findViewById(R.id.success_percent);
        previousPercentLabel = dialogCard.findViewById(R.id.previous_success_percent);
        successProgressBar = dialogCard.findViewById(R.id.success_progress_bar);
        previousProgressBar = dialogCard.findViewById(R.id.previous_success_progress_bar);

        percentFormat.setMaximumFractionDigits(2);
        String pc = percentFormat.format(totalAttempts);
        String pc2 = percentFormat.format(correctCount);
        String pc3 = percentFormat.format(wrongCount);

        // Kept in resultDialog as well, for the dismissal in onDestroyView.
        final Dialog dialog = resultDialog = new Dialog(this.getContext(), R.style.DialogTheme);
        dialog.setContentView(dialogCard);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        totalValueView.setText(pc);
        correctCountView.setText(pc2);
        wrongCountView.setText(pc3);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sp4 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sp4.getInt("temaDegistirDeger", 0);
        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background);
            cardOne.setBackground(drawable);
            titleViewTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
        } else if(themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_1);
            cardOne.setBackground(drawable);
            titleViewTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
        }

        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    if (displayedSuccess < successRate) {
                        displayedSuccess++;
                        final int shownDisplayedSuccess = displayedSuccess;
                        mainHandler.post(new Runnable() {
                            public void run() {
                                successProgressBar.setProgress(shownDisplayedSuccess);
                                successPercentLabel.setText(shownDisplayedSuccess + "%");
                                saveScore();
                                savePreviousSuccess();
                            }
                        });

                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

            }
        }).start();

        // Read before any queued save step can run on this thread, so the previous-rate bar shows
        // the last run's result.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        final int successPoint4 = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", 0);
        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    if (displayedPrevious < successPoint4) {
                        displayedPrevious++;
                        final int shownDisplayedPrevious = displayedPrevious;
                        secondaryHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
                            }
                        });

                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();

        // Not cancelable; only try-again or quit closes the dialog.
        dialog.setCancelable(false);
        dialog.show();

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.wheel_color3);
                saveColorName();
                sendCompletionIntent();
                dialog.dismiss();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.wheel_color3);
                saveColorName();
                sendCompletionIntent();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as the other two results, using the poor layout and title and saving wheel_color3.
     */
    private void showPoorResult() {
        CardView dialogCard = (CardView) LayoutInflater.from(this.getContext()).inflate(R.layout.match_test_poor_dialog, null);
        cardOne = dialogCard.findViewById(R.id.card_view_excellent);
        cardTwo = dialogCard.findViewById(R.id.card_view_good);
        cardThree = dialogCard.findViewById(R.id.card_view_poor);
        cardFour = dialogCard.findViewById(R.id.card_view_total_attempts);
        cardFive = dialogCard.findViewById(R.id.card_view_correct_num);
        cardSix = dialogCard.findViewById(R.id.card_view_wrong_num);
        tryAgainButton = dialogCard.findViewById(R.id.try_again_button);
        quitButton = dialogCard.findViewById(R.id.quit_button);
        titleViewThree = dialogCard.findViewById(R.id.poor_result_title);
        totalAttemptsLabel = dialogCard.findViewById(R.id.total_attempts_label);
        correctLabel = dialogCard.findViewById(R.id.correct_taps_label);
        wrongLabel = dialogCard.findViewById(R.id.wrong_taps_label);
        successRateLabel = dialogCard.findViewById(R.id.success_rate_label);
        previousRateLabel = dialogCard.findViewById(R.id.previous_success_rate_label);
        totalValueView = dialogCard.findViewById(R.id.total_value);
        correctCountView = dialogCard.findViewById(R.id.correct_num);
        wrongCountView = dialogCard.findViewById(R.id.wrong_num);
        successPercentLabel = dialogCard.findViewById(R.id.success_percent);
        previousPercentLabel = dialogCard.findViewById(R.id.previous_success_percent);
        successProgressBar = dialogCard.findViewById(R.id.success_progress_bar);
        previousProgressBar = dialogCard.findViewById(R.id.previous_success_progress_bar);

        percentFormat.setMaximumFractionDigits(2);
        String pc = percentFormat.format(totalAttempts);
        String pc2 = percentFormat.format(correctCount);
        String pc3 = percentFormat.format(wrongCount);

        // Kept in resultDialog as well, for the dismissal in onDestroyView.
        final Dialog dialog = resultDialog = new Dialog(this.getContext(), R.style.DialogTheme);
        dialog.setContentView(dialogCard);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        totalValueView.setText(pc);
        correctCountView.setText(pc2);
        wrongCountView.setText(pc3);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences sp5 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sp5.getInt("temaDegistirDeger", 0);
        if(themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background);
            cardOne.setBackground(drawable);
            titleViewThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color)));
        } else if(themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_1);
            cardOne.setBackground(drawable);
            titleViewThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_color_1)));
        }

        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    if (displayedSuccess < successRate) {
                        displayedSuccess++;
                        final int shownDisplayedSuccess = displayedSuccess;
                        mainHandler.post(new Runnable() {
                            public void run() {
                                successProgressBar.setProgress(shownDisplayedSuccess);
                                successPercentLabel.setText(shownDisplayedSuccess + "%");
                                saveScore();
                                savePreviousSuccess();
                            }
                        });

                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

            }
        }).start();

        // Previous rate as stored by the last run, read before this run's save steps execute.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        final int successPoint5 = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", 0);
        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    if (displayedPrevious < successPoint5) {
                        displayedPrevious++;
                        final int shownDisplayedPrevious = displayedPrevious;
                        secondaryHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
                            }
                        });

                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();

        // Not cancelable, so the user must choose try again or quit.
        dialog.setCancelable(false);
        dialog.show();

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.wheel_color3);
                saveColorName();
                sendCompletionIntent();
                dialog.dismiss();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorName = getResources().getString(R.string.wheel_color3);
                saveColorName();
                sendCompletionIntent();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Sends a local broadcast that stays inside the app. A receiver registered for this action
     * gets the extra with the value "1".
     */
    private void sendCompletionIntent() {
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current displayedSuccess under the score key. commit writes synchronously, so the
     * value is on disk before the next counter step runs.
     */
    private void saveScore() {
        /* Save Score */
        SharedPreferences sp2 = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri11", displayedSuccess);
        editor2.commit();
    }

    /**
     * Overwrites the previous-rate entry with this run's counter, so the next run's dialog shows
     * it as the previous rate. It runs at every counter step, after the result method has already
     * read the old value.
     */
    private void savePreviousSuccess() {
        /* Save Previous Success Rate */
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = prefs.edit();
        editor3.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", displayedSuccess);
        editor3.commit();
        // Leaves the prefs field pointing at the same preference file for later reads.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Stores the colour string the result method just chose. commit runs before the broadcast and
     * the dismiss that follow it.
     */
    private void saveColorName() {
        /* Save Wheel Color */
        SharedPreferences sp = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri11", colorName);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes. onActivityCreated still runs
        // for each new activity and builds the exercise again.
        this.setRetainInstance(true);

        // The containers are looked up through the host activity, which finds them because the
        // fragment's inflated view is already attached at this point.
        sentenceContainer1 = ((FragmentActivity) getContext()).findViewById(R.id.sentenceContainer1);
        sentenceContainer2 = ((FragmentActivity) getContext()).findViewById(R.id.sentenceContainer2);

        // New lists on each call, so running setup again does not add duplicate pairs.
        allPairs = new ArrayList<SentencePair>();
        sentenceContainer1_ = new ArrayList<SentencePair>();
        sentenceContainer2_ = new ArrayList<SentencePair>();

        allPairs.add(new SentencePair("Es ist sehr warm. Ich mache das Fenster auf.", "Hava çok sıcak olduğu için pencereyi açıyorum.", 0));
        allPairs.add(new SentencePair("Wir möchten tanzen. Wir gehen in die Disko.", "Dans etmek istediğimiz için diskoya gideriz.",1));
        allPairs.add(new SentencePair("Die Angestellten haben viel Arbeit im Büro. Sie gehen spät nach Hause.", "Çalışanların ofiste çok işi olduğu için eve geç gidiyorlar.",2));
        allPairs.add(new SentencePair("Julia kann gut malen. Sie mag Kunst.", "Julia iyi resim yapabildiği için sanatı sever.",3));
        allPairs.add(new SentencePair("Petra und Jens möchten den Film ansehen. Sie gehen nicht schlafen.", "Petra ve Jens filmi izlemek istedikleri için uyumaya gitmiyorlar.",4));

        // Both pending lists get the same objects, so each pair produces one left button and one
        // right button with the same id.
        for (SentencePair sp : allPairs) {
            sentenceContainer1_.add(sp);
            sentenceContainer2_.add(sp);
        }

        // Measured before any buttons are built, because both the sizes and the slide distances
        // depend on these values.
        selectedButtonWidth1 = buttonWidth1();
        selectedButtonWidth2 = buttonWidth2();
        butonHeightTemp = butonHeight();

        // After shuffling, the loop takes the head and removes it five times, which uses the pairs
        // in shuffled order. The fixed count of five needs at least five pending pairs.
        Collections.shuffle(sentenceContainer1_);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(this.getContext());
            button.setText(sentenceContainer1_.get(0).getLeftText());
            button.setAllCaps(false);
            button.setWidth(selectedButtonWidth1);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(getResources().getInteger(R.integer.button_margin40), getResources().getInteger(R.integer.button_margin_top_bottom60),
                    getResources().getInteger(R.integer.button_margin80), getResources().getInteger(R.integer.button_margin40));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13f);
            button.setGravity(Gravity.CENTER);
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_design));
                button.setTextColor(getResources().getColor(R.color.black));
            } else if(themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_design2));
                button.setTextColor(getResources().getColor(R.color.white));
            }
            button.setTag(sentenceContainer1_.get(0).getId());
            button.setOnClickListener(onButtonClickListener2);
            button.setOnTouchListener(onCanvaTouchListener);
            // Appended in order, giving the five children that animateButtonIntroduction indexes
            // with 4-i.
            sentenceContainer1.addView(button);
            sentenceContainer1_.remove(0);
        }

        // Shuffled separately from the left list, so row positions give no hint about which
        // buttons match.
        Collections.shuffle(sentenceContainer2_);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(this.getContext());
            button.setText(sentenceContainer2_.get(0).getRightText());
            button.setAllCaps(false);
            button.setWidth(selectedButtonWidth2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(getResources().getInteger(R.integer.button_margin40), getResources().getInteger(R.integer.button_margin_top_bottom60),
                    getResources().getInteger(R.integer.button_margin80), getResources().getInteger(R.integer.button_margin40));
            button.setLayoutParams(layoutParams);
            button.setHeight(butonHeightTemp);
            button.setTextSize(13f);
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_design));
                button.setTextColor(getResources().getColor(R.color.black));
            } else if(themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_design2));
                button.setTextColor(getResources().getColor(R.color.white));
            }
            button.setTag(sentenceContainer2_.get(0).getId());
            button.setOnClickListener(onButtonClickListener1);
            button.setOnTouchListener(onCanvaTouchListener);
            sentenceContainer2.addView(button);
            sentenceContainer2_.remove(0);
        }

        // Runs after both columns are filled, since the stagger animates every child of each
        // container.
        animateButtonIntroduction();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onActivityCreated, which styles every button by themeMode.
        SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sp.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_match_test, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open result dialog so its window does not outlive the fragment's views.
        // Setting the field to null makes a later call skip this step.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
