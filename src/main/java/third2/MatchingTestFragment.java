/*
 * Runs a two-column matching quiz: seven sentence pairs go into two pools that are shuffled
 * separately, each column starts with five buttons, and the user taps one button on each side to
 * propose a pair. Taps on the two columns go through two click listeners that share the
 * selectedLeft, selectedRight and isIdle fields. Equal tags start a reveal in the correct color,
 * which leads into a slide-out; that slide-out then either draws the next button from each pool
 * or, once all seven pairs are matched, opens a result dialog. A wrong pair flashes and resets,
 * and nothing is removed. The dialog counts up the new and the stored success rates, writes scores
 * and a color choice to SharedPreferences, and announces completion through a local broadcast.
 */
package third2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import app.pairing.Track;

/**
 * All game state lives in fields that are read and written by the click listeners, the animator
 * callbacks, the result dialog's buttons and its two counting threads.
 */
@SuppressWarnings("ConstantConditions")
public class MatchingTestFragment extends Fragment {

    /**
     * selectedLeft and selectedRight hold the current pick in each column and are null when
     * nothing is picked there. A judgment reads both, and they are cleared only when its animation
     * ends. retryButton and exitButton come from whichever result layout gets inflated.
     */
    private Button selectedLeft, selectedRight, retryButton, exitButton;
    /**
     * touchX and touchY hold the last touch position in the touched button's own coordinates,
     * because MotionEvent.getX and getY are relative to the view. They serve as the reveal center.
     * The two widths and the height are computed once in onActivityCreated, in pixels.
     */
    private int touchX, touchY, leftButtonWidth, rightButtonWidth, buttonHeight;
    private LinearLayout leftColumn, rightColumn;
    /**
     * These are raw lists of Track. allItems holds every item, and its size is the number of
     * matches needed to finish. leftPool and rightPool hold the items not yet shown in each
     * column, in shuffled order. Each loses its head when a button is made from it.
     */
    private List leftPool, rightPool, allItems;
    /**
     * These cards are looked up in the inflated result layout. Of them, only resultCard gets a
     * theme background here.
     */
    CardView resultCard, topicCard, headerCard, bodyCard, footerCard, buttonCard;
    /**
     * When true, taps are accepted. It becomes false as soon as a pair is judged. It turns true
     * again only at the end of a wrong-pair reveal or of a matched pair's slide-out, so a tap
     * cannot replace a selection while its animation is running.
     */
    private boolean isIdle = true;
    /**
     * Counts the matched pairs that have been hidden. It is compared with allItems.size() to
     * detect the end of the game.
     */
    private int completedCount = 0;
    /**
     * The last SharedPreferences file opened for the previous success rate. It is reassigned both
     * in the result dialog and in saveAccuracy.
     */
    SharedPreferences prefs;
    /**
     * These are boxed Doubles. correctCount and wrongCount start at 0.0 in the initializer below
     * and grow by one per judgment. netScore is recomputed after every judgment. attemptTotal and
     * successRate are set only when the game ends and stay null until then.
     */
    public Double correctCount, wrongCount, netScore, attemptTotal, successRate;
    /**
     * Holds the string resource picked by the result tier; saveColorChoice stores it.
     */
    String colorName;
    /**
     * themeMode 0 selects the light drawables and colors, and 1 selects the dark ones. Any other
     * value runs neither branch. points and previousRateProgress are the counters that the two
     * dialog threads raise one step at a time.
     */
    int themeMode, points = 0, previousRateProgress = 0;
    /**
     * Labels in the result layout. Of goodLabel, excellentLabel and poorLabel, only the one for
     * the reached tier is looked up.
     */
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel,
            goodLabel, excellentLabel, poorLabel;
    /**
     * These value and percent views, and the two progress bars below, are filled step by step from
     * the counting threads.
     */
    TextView totalValueView, correctValueView, wrongValueView, progressPercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment. The counting threads post their view updates through these handlers, so the views
     * are changed only on that thread.
     */
    private Handler progressHandler = new Handler(), rateHandler = new Handler();
    /**
     * Holds the result dialog while it exists, so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    {
        // A Double field starts as null. The click listeners' ++ would unbox null and throw
        // NullPointerException, so both counts begin at 0.0 here.
        correctCount = 0.0;
        wrongCount = 0.0;
    }

    /**
     * Makes one new button for each column from the head of leftPool and rightPool, puts each one
     * at the top and slides it in. animateMatchedPairOut calls this only while the pools are not
     * empty. Both pools need at least one element, because get(0) on an empty list throws. They
     * shrink together, so checking both for zero first keeps this true. The two new buttons come
     * from independently shuffled pools, so they need not match each other.
     */
    private void addNextPair() {
        Button nextLeftButton = new Button(getContext());
        // Left buttons show the item's getTitle and right buttons its getUrl. Only the tag decides
        // whether two buttons match.
        nextLeftButton.setText(((Track) leftPool.get(0)).getTitle());
        nextLeftButton.setAllCaps(false);
        nextLeftButton.setWidth(leftButtonWidth);
        nextLeftButton.setMinHeight(100);
        nextLeftButton.setElegantTextHeight(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels in left, top, right, bottom order, and these resource integers
        // are passed as they are.
        lp.setMargins(getResources().getInteger(R.integer.btn_margin_right), getResources().getInteger(R.integer.btn_margin), getResources().getInteger(R.integer.btn_margin_left), getResources().getInteger(R.integer.btn_margin_right));
        nextLeftButton.setLayoutParams(lp);
        nextLeftButton.setTextSize(13f);
        nextLeftButton.setGravity(Gravity.CENTER);
        if (themeMode == 0) {
            nextLeftButton.setBackground(getResources().getDrawable(R.drawable.text_button_light));
            nextLeftButton.setTextColor(getResources().getColor(R.color.dark));
        } else if (themeMode == 1) {
            nextLeftButton.setBackground(getResources().getDrawable(R.drawable.text_button_dark));
            nextLeftButton.setTextColor(getResources().getColor(R.color.light));
        }
        // The tag is the item's id, autoboxed to Integer. The two buttons made from the same item
        // carry equal tags, and the click listeners compare them.
        nextLeftButton.setTag(((Track) leftPool.get(0)).getId());
        // Left-column buttons get rightClickListener and right-column buttons get
        // leftClickListener. Each listener stores the tapped button in the field for the column it
        // serves, so changing either attachment means changing the listener body too.
        nextLeftButton.setOnClickListener(rightClickListener);
        // touchListener records where the button was touched and lets the click through.
        nextLeftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button on top. Matched buttons are set GONE rather than removed, so
        // they stay in the column as hidden children.
        leftColumn.addView(nextLeftButton, 0);
        // The button starts 1.5 button widths to the left (width 600 gives -900 px), outside its
        // column, and eases back to zero offset over 700 ms.
        ObjectAnimator outAnimation = ObjectAnimator.ofFloat(nextLeftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimation.setDuration(700);
        outAnimation.start();
        // The head is removed only after its text and id were read, so the next call gets the
        // following item.
        leftPool.remove(0);

        Button nextRightButton = new Button(getContext());
        // The right-column button shows the item's getUrl text and takes the fixed row height.
        nextRightButton.setText(((Track) rightPool.get(0)).getUrl());
        nextRightButton.setAllCaps(false);
        nextRightButton.setWidth(rightButtonWidth);
        nextRightButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            nextRightButton.setBackground(getResources().getDrawable(R.drawable.text_button_light));
            nextRightButton.setTextColor(getResources().getColor(R.color.dark));
        } else if (themeMode == 1) {
            nextRightButton.setBackground(getResources().getDrawable(R.drawable.text_button_dark));
            nextRightButton.setTextColor(getResources().getColor(R.color.light));
        }
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(getResources().getInteger(R.integer.btn_margin_right), getResources().getInteger(R.integer.btn_margin), getResources().getInteger(R.integer.btn_margin_left), getResources().getInteger(R.integer.btn_margin_right));
        nextRightButton.setLayoutParams(lp2);
        nextRightButton.setTextSize(13f);
        nextRightButton.setTag(((Track) rightPool.get(0)).getId());
        nextRightButton.setOnClickListener(leftClickListener);
        nextRightButton.setOnTouchListener(touchListener);
        rightColumn.addView(nextRightButton, 0);
        // The right button mirrors the left one and enters from the right, for example from +648
        // px when the width is 432.
        ObjectAnimator outAnimation2 = ObjectAnimator.ofFloat(nextRightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        outAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimation2.setDuration(700);
        outAnimation2.start();
        // After each call the pools have one item fewer, so their sizes stay equal.
        rightPool.remove(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.fragment_matching_test, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setRetainInstance(true) keeps this instance and its fields when the activity is
        // re-created, for example on rotation. This method then runs again on the same object,
        // with new lists.
        setRetainInstance(true);
        // The columns are found through the activity. By this point its hierarchy contains the
        // fragment view inflated in onCreateView.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        allItems = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        // The ids must be distinct so that only the two buttons made from one item have equal
        // tags. They must also stay between -128 and 127 for the identity comparison in the click
        // listeners to hold.
        allItems.add(new Track("Viele Touristen sind in der Wüste.", "Birçok turist çölde.", 0));
        allItems.add(new Track("Ihr seid im Juni in den Bergen.", "Haziran ayında dağlardasınız.", 1));
        allItems.add(new Track("Die Menschen wohnen im Norden.", "İnsanlar kuzeyde yaşıyor.", 2));
        allItems.add(new Track("Im Winter sind wir im Osten.", "Kışın doğudayız.", 3));
        allItems.add(new Track("Die Reiter sind im Westen.", "Biniciler batıda.", 4));
        allItems.add(new Track("Im Sommer bin ich im Süden.", "Yazın güneydeyim.", 5));
        allItems.add(new Track("Mein Onkel lebt im Norden von Deutschland.", "Amcam Almanya'nın kuzeyinde yaşıyor.", 6));

        // The same object goes into both pools, and each pool is shuffled into its own order
        // later.
        for (Track track : (List<Track>) allItems) {
            leftPool.add(track);
            rightPool.add(track);
        }

        // Each button is given these sizes, so they must be computed before the buttons are built.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeRowHeight();

        // The left pool is shuffled on its own, so a row's left and right buttons are usually not
        // a pair.
        Collections.shuffle(leftPool);
        // Draws five items from the head of the pool. The pool needs at least five, or get(0)
        // throws.
        for (int i = 0; i < 5; i++) {
            Button nextLeftButton = new Button(getContext());
            nextLeftButton.setText(((Track) leftPool.get(0)).getTitle());
            nextLeftButton.setAllCaps(false);
            nextLeftButton.setWidth(leftButtonWidth);
            nextLeftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.btn_margin_right), getResources().getInteger(R.integer.btn_margin), getResources().getInteger(R.integer.btn_margin_left), getResources().getInteger(R.integer.btn_margin_right));
            nextLeftButton.setLayoutParams(lp);
            nextLeftButton.setTextSize(13f);
            nextLeftButton.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                nextLeftButton.setBackground(getResources().getDrawable(R.drawable.text_button_light));
                nextLeftButton.setTextColor(getResources().getColor(R.color.dark));
            } else if (themeMode == 1) {
                nextLeftButton.setBackground(getResources().getDrawable(R.drawable.text_button_dark));
                nextLeftButton.setTextColor(getResources().getColor(R.color.light));
            }
            nextLeftButton.setTag(((Track) leftPool.get(0)).getId());
            nextLeftButton.setOnClickListener(rightClickListener);
            nextLeftButton.setOnTouchListener(touchListener);
            // Appending puts the first drawn item at the top. These buttons get no animation of
            // their own; animateButtonsIn moves them all afterwards.
            leftColumn.addView(nextLeftButton);
            leftPool.remove(0);
        }

        // The right pool gets its own shuffle, independent of the left one.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button nextRightButton = new Button(getContext());
            nextRightButton.setText(((Track) rightPool.get(0)).getUrl());
            nextRightButton.setAllCaps(false);
            nextRightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.btn_margin_right), getResources().getInteger(R.integer.btn_margin), getResources().getInteger(R.integer.btn_margin_left), getResources().getInteger(R.integer.btn_margin_right));
            nextRightButton.setLayoutParams(lp);
            nextRightButton.setHeight(buttonHeight);
            nextRightButton.setTextSize(13f);
            if (themeMode == 0) {
                nextRightButton.setBackground(getResources().getDrawable(R.drawable.text_button_light));
                nextRightButton.setTextColor(getResources().getColor(R.color.dark));
            } else if (themeMode == 1) {
                nextRightButton.setBackground(getResources().getDrawable(R.drawable.text_button_dark));
                nextRightButton.setTextColor(getResources().getColor(R.color.light));
            }
            nextRightButton.setTag(((Track) rightPool.get(0)).getId());
            nextRightButton.setOnClickListener(leftClickListener);
            nextRightButton.setOnTouchListener(touchListener);
            rightColumn.addView(nextRightButton);
            rightPool.remove(0);
        }
        // All ten buttons are now in place at zero offset. animateButtonsIn slides them in from
        // outside the columns.
        animateButtonsIn();
    }

    /**
     * Takes the display height in pixels, divides it by 7.1 and truncates the result: 1920 gives
     * 270. Only right-column buttons use this height.
     */
    private int computeRowHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        return (int) (screenSize.y / 7.1);
    }

    /**
     * Takes the display width in pixels divided by 1.8, truncated: 1080 gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return (int) (screenSize.x / 1.8);
    }

    /**
     * Takes the display width divided by 2.5, truncated: 1080 gives 432, which together with 600
     * uses 1032 of the 1080 pixels.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return (int) (screenSize.x / 2.5);
    }

    /**
     * Slides every starting button into place, the left column from the left and the right column
     * from the right.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // getChildAt(4 - i) starts from the bottom button, and durations grow by 70 ms per
            // step: 400, 470, 540, 610, 680 ms. The bottom row arrives first and the top row last.
            // This indexing only fits the five children added in onActivityCreated.
            ObjectAnimator inAnimation = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", -leftButtonWidth * 1.5f, 0f);
            inAnimation.setDuration(400 + 70 * i);
            inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            inAnimation.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column uses the same timing but starts at +1.5 right-button widths.
            ObjectAnimator inAnimation = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5f, 0f);
            inAnimation.setDuration(400 + 70 * i);
            inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            inAnimation.start();
        }
    }

    /**
     * Plays a circular reveal on both buttons and tints each with the correct color when its
     * reveal starts. Only the left reveal's end continues the game, by calling
     * animateMatchedPairOut. That method reads selectedLeft and selectedRight, which must still
     * point at these two buttons then; isIdle being false keeps taps from changing them.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // The radius comes from the left button's diagonal and is used for both buttons. For 600
        // by 100, hypot gives about 608.3 px.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The center is the last touch point, which lies in the coordinates of the button tapped
        // second, and both reveals use it.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_light)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateMatchedPairOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_light)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_dark)));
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
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Plays the same reveal as a correct pair, in the transition color. At its end, each button's
     * tint goes back to normal and its selection field is cleared, so the next pair starts from
     * nothing. Both reveals start together with 400 ms each, and each end sets isIdle to true.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator wrongChoiceLeftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator wrongChoiceRightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
        wrongChoiceLeftAnimator.setDuration(400);
        wrongChoiceRightAnimator.setDuration(400);

        wrongChoiceLeftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_transition_light)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_transition_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint is reset to R.color.normal in both themes.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                selectedLeft = null;
                isIdle = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        wrongChoiceRightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_transition_light)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_transition_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                selectedRight = null;
                isIdle = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        wrongChoiceLeftAnimator.start();
        wrongChoiceRightAnimator.start();
    }

    /**
     * Slides the two selected buttons 1.5 widths outward together, linearly over 300 ms. It then
     * hides them, clears the selection, counts the pair, and either refills the columns or ends
     * the game.
     */
    private void animateMatchedPairOut() {
        ObjectAnimator leftSlide = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightSlide = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftSlide, rightSlide);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE keeps the buttons as children but takes away their space, so the
                // rest of the column closes up.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                isIdle = true;
                // With seven items, matches one and two each call addNextPair and empty the pools.
                // Matches three to six find the pools empty while the count is below seven. Match
                // seven reaches seven and opens the result.
                completedCount++;
                // Both pools lose one item per addNextPair, so they reach zero at the same time.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (completedCount == allItems.size()) {
                        // correctCount is 7 here, one for each hidden pair, so only wrongCount
                        // varies. With two wrong tries: netScore 5, attemptTotal 9, successRate
                        // 7/9*100, about 77.78.
                        netScore = correctCount - wrongCount;
                        attemptTotal = correctCount + wrongCount;
                        successRate = (correctCount / attemptTotal) * 100;

                        // There are three tiers on netScore with no overlap. At least 6 (zero or
                        // one wrong) gives excellent_result. From 3 up to below 6 (two to four
                        // wrong) gives good_result. Below 3 (five or more wrong) gives
                        // poor_result. Each branch builds the same dialog apart from its title
                        // label and saved color.
                        if (netScore >= 6) {

                            // The layout is inflated with no parent, because it becomes the
                            // dialog's content below.
                            final CardView successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.excellent_result, null);
                            resultCard = successView.findViewById(R.id.result_card);
                            topicCard = successView.findViewById(R.id.topic_card);
                            headerCard = successView.findViewById(R.id.header_card);
                            bodyCard = successView.findViewById(R.id.body_card);
                            footerCard = successView.findViewById(R.id.footer_card);
                            buttonCard = successView.findViewById(R.id.button_card);
                            retryButton = successView.findViewById(R.id.retryButton);
                            exitButton = successView.findViewById(R.id.exitButton);
                            excellentLabel = successView.findViewById(R.id.excellentLabel);
                            totalAttemptsLabel = successView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = successView.findViewById(R.id.correctLabel);
                            wrongLabel = successView.findViewById(R.id.wrongLabel);
                            accuracyLabel = successView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = successView.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = successView.findViewById(R.id.totalValue);
                            correctValueView = successView.findViewById(R.id.correctValue);
                            wrongValueView = successView.findViewById(R.id.wrongValue);
                            progressPercentView = successView.findViewById(R.id.progressPercent);
                            previousPercentView = successView.findViewById(R.id.previousPercent);
                            progressBar = successView.findViewById(R.id.progressCircle);
                            previousProgressBar = successView.findViewById(R.id.previousProgressCircle);
                            // Allows at most two fraction digits, so a whole Double such as 9.0
                            // prints as 9. Grouping and decimal separator follow the default
                            // locale.
                            numberFormat.setMaximumFractionDigits(2);
                            // The dialog is also stored in resultDialog so that onDestroyView can
                            // dismiss it.
                            final Dialog performanceDialog = resultDialog = new Dialog(getContext(), R.style.AppCompatAlertDialogStyle);
                            performanceDialog.setContentView(successView);
                            // The window background is made transparent so that only the card's
                            // own background shows around the content.
                            performanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalAttempts = numberFormat.format(attemptTotal);
                            final String correctAttempts = numberFormat.format(correctCount);
                            final String wrongAttempts = numberFormat.format(wrongCount);
                            totalValueView.setText(totalAttempts);
                            correctValueView.setText(correctAttempts);
                            wrongValueView.setText(wrongAttempts);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences settings;
                            // The theme is read again from preferences here instead of reusing the
                            // value read in onCreate.
                            settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = settings.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_light);
                                resultCard.setBackground(resultCardBackground);
                                excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_dark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                            }

                            // Raises points one step at a time until it reaches or passes
                            // successRate, so 77.78 ends at 78 and 100 ends at 100. Each step
                            // captures its value and posts the bar update and both saves through
                            // progressHandler. points is written on this thread and read in
                            // savePoints on the handler's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successRate) {
                                        points += 1;
                                        final int shownPoints = points;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This shows the value its own step reached, and the
                                                // last step shows the final one.
                                                progressBar.setProgress(shownPoints);
                                                progressPercentView.setText(shownPoints + "%");
                                                // savePoints and saveAccuracy both write the points
                                                // field as it stands when this runnable runs, not
                                                // shownPoints.
                                                savePoints();
                                                saveAccuracy();
                                            }
                                        });
                                        try {
                                            // sleep(0) adds no delay between steps, so the bar
                                            // fills as fast as the posted updates are handled.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The previous game's rate must be read here. The saveAccuracy calls
                            // posted above overwrite this same key, but progressHandler's queue on
                            // the fragment's creating thread is not served until this callback on
                            // that thread returns. On a first game the default 0 is read.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts up to previousRate in the same way and updates only
                                    // the second bar and its text, with no saves.
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentView.setText(shownPreviousRateProgress + "%");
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

                            // Back presses and outside touches do not close the dialog; only its
                            // two buttons do.
                            performanceDialog.setCancelable(false);
                            performanceDialog.show();

                            // Retry stores the green color choice for this tier, sends the
                            // completion broadcast and closes the dialog. The game view is left as
                            // it is, with every pair hidden.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorName = getResources().getString(R.string.circleViewGreen);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                }
                            });
                            // Exit does the same as retry and then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorName = getResources().getString(R.string.circleViewGreen);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // The good tier uses the same dialog as the excellent one, with goodLabel
                        // as its title.
                        if (netScore >= 3 && netScore < 6) {
                            final CardView successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.good_result, null);
                            resultCard = successView.findViewById(R.id.result_card);
                            topicCard = successView.findViewById(R.id.topic_card);
                            headerCard = successView.findViewById(R.id.header_card);
                            bodyCard = successView.findViewById(R.id.body_card);
                            footerCard = successView.findViewById(R.id.footer_card);
                            buttonCard = successView.findViewById(R.id.button_card);
                            retryButton = successView.findViewById(R.id.retryButton);
                            exitButton = successView.findViewById(R.id.exitButton);
                            goodLabel = successView.findViewById(R.id.goodLabel);
                            totalAttemptsLabel = successView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = successView.findViewById(R.id.correctLabel);
                            wrongLabel = successView.findViewById(R.id.wrongLabel);
                            accuracyLabel = successView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = successView.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = successView.findViewById(R.id.totalValue);
                            correctValueView = successView.findViewById(R.id.correctValue);
                            wrongValueView = successView.findViewById(R.id.wrongValue);
                            progressPercentView = successView.findViewById(R.id.progressPercent);
                            previousPercentView = successView.findViewById(R.id.previousPercent);
                            progressBar = successView.findViewById(R.id.progressCircle);
                            previousProgressBar = successView.findViewById(R.id.previousProgressCircle);
                            numberFormat.setMaximumFractionDigits(2);
                            final Dialog performanceDialog = resultDialog = new Dialog(getContext(), R.style.AppCompatAlertDialogStyle);
                            performanceDialog.setContentView(successView);
                            performanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalAttempts = numberFormat.format(attemptTotal);
                            final String correctAttempts = numberFormat.format(correctCount);
                            final String wrongAttempts = numberFormat.format(wrongCount);
                            totalValueView.setText(totalAttempts);
                            correctValueView.setText(correctAttempts);
                            wrongValueView.setText(wrongAttempts);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences settings;
                            settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = settings.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_light);
                                resultCard.setBackground(resultCardBackground);
                                goodLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                goodLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_dark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successRate) {
                                        points += 1;
                                        final int shownPoints = points;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                progressPercentView.setText(shownPoints + "%");
                                                savePoints();
                                                saveAccuracy();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentView.setText(shownPreviousRateProgress + "%");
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

                            performanceDialog.setCancelable(false);
                            performanceDialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The good and poor tiers both store circleViewOrange.
                                    colorName = getResources().getString(R.string.circleViewOrange);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorName = getResources().getString(R.string.circleViewOrange);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // The poor tier uses the same dialog again, titled by poorLabel.
                        if (netScore < 3) {
                            final CardView successView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.poor_result, null);
                            resultCard = successView.findViewById(R.id.result_card);
                            topicCard = successView.findViewById(R.id.topic_card);
                            headerCard = successView.findViewById(R.id.header_card);
                            bodyCard = successView.findViewById(R.id.body_card);
                            footerCard = successView.findViewById(R.id.footer_card);
                            buttonCard = successView.findViewById(R.id.button_card);
                            retryButton = successView.findViewById(R.id.retryButton);
                            exitButton = successView.findViewById(R.id.exitButton);
                            poorLabel = successView.findViewById(R.id.poorLabel);
                            totalAttemptsLabel = successView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = successView.findViewById(R.id.correctLabel);
                            wrongLabel = successView.findViewById(R.id.wrongLabel);
                            accuracyLabel = successView.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = successView.findViewById(R.id.previousAccuracyLabel);
                            totalValueView = successView.findViewById(R.id.totalValue);
                            correctValueView = successView.findViewById(R.id.correctValue);
                            wrongValueView = successView.findViewById(R.id.wrongValue);
                            progressPercentView = successView.findViewById(R.id.progressPercent);
                            previousPercentView = successView.findViewById(R.id.previousPercent);
                            progressBar = successView.findViewById(R.id.progressCircle);
                            previousProgressBar = successView.findViewById(R.id.previousProgressCircle);
                            numberFormat.setMaximumFractionDigits(2);
                            final Dialog performanceDialog = resultDialog = new Dialog(getContext(), R.style.AppCompatAlertDialogStyle);
                            performanceDialog.setContentView(successView);
                            performanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalAttempts = numberFormat.format(attemptTotal);
                            final String correctAttempts = numberFormat.format(correctCount);
                            final String wrongAttempts = numberFormat.format(wrongCount);
                            totalValueView.setText(totalAttempts);
                            correctValueView.setText(correctAttempts);
                            wrongValueView.setText(wrongAttempts);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences settings;
                            settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = settings.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_light);
                                resultCard.setBackground(resultCardBackground);
                                poorLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_background_dark);
                                resultCard.setBackground(resultCardBackground);
                                poorLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_dark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayish_white)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successRate) {
                                        points += 1;
                                        final int shownPoints = points;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownPoints);
                                                progressPercentView.setText(shownPoints + "%");
                                                savePoints();
                                                saveAccuracy();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < previousRate) {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        rateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentView.setText(shownPreviousRateProgress + "%");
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

                            performanceDialog.setCancelable(false);
                            performanceDialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorName = getResources().getString(R.string.circleViewOrange);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorName = getResources().getString(R.string.circleViewOrange);
                                    saveColorChoice();
                                    sendCompletionBroadcast();
                                    performanceDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Items remain in the pools, so one new row is added on each side.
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
     * Sends an in-process broadcast with a fixed action and the extra "1". Only receivers
     * registered with LocalBroadcastManager for that action in this process get it.
     */
    private void sendCompletionBroadcast() {
        Intent i = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder8");
        i.putExtra("almancaA2_2Unite15EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores points under its key in its own preferences file. commit writes synchronously on the
     * calling thread, and this runs once for every counting step.
     */
    private void savePoints() {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti8", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri8", points);
        editor.commit();
    }

    /**
     * Stores points under the key that the next finished game reads as its previous rate. It also
     * leaves prefs pointing at that file, which the last line opens once more.
     */
    private void saveAccuracy() {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = (prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE)).edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", points);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorName, which the dialog buttons set just before each call.
     */
    private void saveColorChoice() {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri8", colorName);
        editor.commit();
    }

    /**
     * This default-locale formatter is shared by the three dialog branches, and each branch sets
     * its fraction limit before formatting.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    // Records the touch point used as the center of the reveal animations.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override

        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are recorded before the switch, for every event, including those
            // that return early below.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String action = null;

            switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN):
                    action = "touched down";
                    break;
                case (MotionEvent.ACTION_MOVE):
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case (MotionEvent.ACTION_UP):
                    action = "touched up";
                    break;
                // Other actions, such as cancel, are not logged.
                default:
                    return false;
            }
            Log.i("BoardFragment", action);
            // Returning false lets the button handle the event itself, so its click listener still
            // fires.
            return false;
        }
    };

    /**
     * Handles taps on right-column buttons. If a left pick exists, the tap completes a pair: it
     * compares tags, lowers isIdle, starts the matching animation, counts the result and updates
     * netScore. Otherwise the tap selects this right button, and any earlier right pick loses its
     * tint.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a judgment's animation runs.
            if (!isIdle) return;

            if (selectedLeft != null) {
                selectedRight = (Button) v;
                // == compares the identity of the boxed Integer tags. Autoboxing reuses cached
                // instances for -128 to 127, so ids 0 to 6 give the same object exactly when they
                // are equal.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    isIdle = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    isIdle = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else {
                // When themeMode is neither 0 nor 1, neither branch runs and the tap selects
                // nothing. Tapping the already picked button only tints it again.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_light)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_light)));
                    }
                } else if (themeMode == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_dark)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_dark)));
                    }
                }
            }
        }
    };

    /**
     * Handles taps on left-column buttons, mirroring the listener above: with a right pick it
     * judges the pair, and otherwise it moves the left selection to this button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isIdle) return;
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // The tag comparison relies on the same Integer caching as in the other listener.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    isIdle = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    isIdle = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_light)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_light)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_dark)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_dark)));
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings;
        settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = settings.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
