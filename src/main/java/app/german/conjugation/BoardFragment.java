/*
 * Runs a two-column matching exercise that pairs German pronoun groups on the left with conjugated
 * verb forms on the right, then shows a scored result dialog. onActivityCreated builds four
 * shuffled buttons per column and slides them in. Shared click listeners record one pick per
 * column, and once both are set a circular reveal tints the pair as right or wrong. Correct pairs
 * slide off and are hidden, and when the matched count reaches the pair count, the net score picks
 * one of three result dialogs. Each dialog counts two progress bars upward from background threads
 * that post to handlers, writes the score to shared preferences, and its buttons save a string and
 * send a local broadcast.
 */
package app.german.conjugation;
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

import matching.LabeledCount;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Selection and count fields are changed by click listeners and animator callbacks. touchEnabled
 * is the gate that keeps a new pair from being judged while a reveal or slide-out is still
 * running.
 */
public class BoardFragment extends Fragment {

    /**
     * Cleared as soon as a pair is judged and set again only in the animation end callbacks, so
     * taps are ignored for the length of a reveal or slide-out.
     */
    private boolean  touchEnabled = true;
    /**
     * Counts pairs that have finished sliding out. It is compared with allPairs.size() to detect
     * the end of the round, so with four pairs the result appears after the fourth slide-out.
     */
    private int matchedCount = 0;
    /**
     * Whole-percent value that the result thread counts up until it is no longer below
     * successPercent. The same field is written to both preference files on every step.
     */
    int scorePoints = 0;
    /**
     * Counts up to the rate saved by the last finished round and drives the second progress bar.
     */
    int previousScore = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Posts from the counting threads therefore run on that thread, where they may touch views.
     */
    private Handler uiHandler = new Handler();
    /**
     * Bound the same way as uiHandler; it carries only the updates for the previous-rate bar.
     */
    private Handler previousHandler = new Handler();

    /**
     * Locale-dependent formatter for the count labels. With at most two fraction digits, a whole
     * count such as 4.0 prints as 4.
     */
    NumberFormat numberFormat;
    SharedPreferences prefs;

    /**
     * Kept as Doubles so that successPercent divides without integer truncation. Both counts start
     * at 0.0 in the constructor and go up by one for each judged pair.
     */
    public Double  correctCount;
    public Double  wrongCount;
    /**
     * correctCount minus wrongCount. It is recomputed after every judgement and again at the end
     * of the round, where it selects the result dialog.
     */
    public Double netScore;
    /**
     * Set only when the round ends, so it stays null until then.
     */
    public Double totalCount;
    /**
     * correctCount / totalCount × 100; for example, 4 of 6 gives 66.67. The counting threads unbox
     * it, and they are started only after it has been set.
     */
    public Double successPercent;

    /**
     * Resource string chosen by a result dialog's buttons and persisted by storeSelectedMessage.
     */
    String selectedMessage;
    /**
     * Cards looked up from whichever result layout was inflated last. Only resultCardMain is
     * styled, by receiving the theme background.
     */
    CardView resultCardMain;
    CardView resultCardFirst;
    CardView resultCardSecond;
    CardView resultCardThird;
    CardView resultCardFourth;
    CardView resultCardFifth;

    /**
     * Each show method fills and colors only its own title view, so the other two titles stay null
     * or keep a view from an earlier dialog.
     */
    public TextView titleViewFirst;
    public TextView titleViewSecond;
    public TextView titleViewThird;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    /**
     * Value views of the result dialog. Each show method re-binds them to its freshly inflated
     * layout before the counting threads post to them.
     */
    TextView totalView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;

    /**
     * Bars for this round's rate and the saved previous rate. They are updated only through the
     * handler posts.
     */
    ProgressBar   progressBar;
    ProgressBar previousProgressBar;

    /**
     * 0 selects the _acik drawables and colors and 1 the _koyu ones. Other values skip theme
     * styling, and in the click listeners they make a first pick return without selecting
     * anything.
     */
    int themeMode;
    /**
     * Kept so that onDestroyView can dismiss a dialog that is still showing when the view goes
     * away.
     */
    private Dialog resultDialog;



    /**
     * Only the two counts and the formatter are set here. netScore, totalCount and successPercent
     * stay null until the end of the round.
     */
    public BoardFragment() {
        correctCount = 0.0;
        wrongCount = 0.0;

        numberFormat = NumberFormat.getNumberInstance();
    }
    /**
     * Reads the theme once per fragment instance for the board buttons. The result dialogs read it
     * again, so a change made during play affects the dialog but not buttons already built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences temaDeg = (getActivity()).getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaDeg.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the layout. The columns inside it are filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance is retained across configuration changes, so onCreate is skipped
        // on recreation and unreset fields such as the counts keep their values. This method still
        // runs again and rebuilds the lists and buttons.
        setRetainInstance(true);

        // Both columns are looked up through the host activity rather than the fragment's own
        // view. The inflated layout must therefore already be in the activity's view tree at this
        // point.
        leftColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.leftLinearLayout);

        rightColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.rightLinearLayout);

        // Raw lists of LabeledCount. allPairs holds every pair of the round, and the two pending
        // lists hold the pairs not yet placed in each column.
        allPairs = new ArrayList();
        leftPending = new ArrayList();
        rightPending = new ArrayList();

        // getName supplies the left button text, getValue the right button text, and getCount the
        // tag given to both buttons of a pair. Matching buttons from one pair share that tag.
        allPairs.add(new LabeledCount("du", "konntest", 0));
        allPairs.add(new LabeledCount("ich / er / sie / es", "konnte", 1));
        allPairs.add(new LabeledCount("wir / Sie / sie (Plural)", "konnten", 2));
        allPairs.add(new LabeledCount("ihr", "konntet", 3));

        // Both pending lists receive the same pair objects. Each list is then shuffled separately,
        // so the two columns come out in independent orders.
        for(Object currentPair:allPairs) {
            leftPending.add(currentPair);
            rightPending.add(currentPair);
        }

        // Sizes are computed from the screen before any button is built, because both loops and
        // the slide-in offsets use them.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(leftPending);
        // Takes the head of the shuffled list four times and removes it each time, so four pairs
        // leave leftPending empty. With fewer than four pairs, get(0) would throw
        // IndexOutOfBoundsException.
        for(int i = 0; i < 4; i++) {
            Button button = new Button(getContext());
            button.setText(((LabeledCount) leftPending.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The integer resources are passed straight to setMargins, which takes pixel values,
            // so the margins do not scale with screen density.
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Board buttons use the theme read in onCreate. For any other themeMode, the button
            // keeps the platform default background and text color.
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag is the only thing the click listeners compare. The button text never takes
            // part in deciding a match.
            button.setTag(((LabeledCount) leftPending.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still receives the tap.
            button.setOnTouchListener(touchListener);
            // Children are appended in shuffled order, giving indices 0 to 3 from top to bottom.
            // animateButtonsIn depends on that order.
            leftColumn.addView((View) button);
            leftPending.remove(0);
        }

        // The right column repeats the same take-and-remove loop on its own shuffle, so
        // rightPending also ends empty when it starts with four pairs.
        Collections.shuffle(rightPending);
        for(int i = 0; i < 4; i++) {
            Button button = new Button(getContext());
            button.setText(((LabeledCount) rightPending.get(0)).getValue());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(layoutParams);
            // Only right-column buttons get the fixed height. Left buttons size to their wrapped
            // text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if(themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            button.setTag(((LabeledCount) rightPending.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView((View) button);
            rightPending.remove(0);
        }

        // Runs only after both columns hold their four buttons, because the animation addresses
        // children by index.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * On a 1080 by 2220 display this returns 2220 / 7.1 = 312, truncated from 312.68. The size
     * comes from the display in pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)(point.y / 7.1);
    }

    /**
     * On a 1080-pixel-wide display this returns 1080 / 1.8 = 600 for each left button.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)(point.x / 1.8);
    }

    /**
     * On a 1080-pixel-wide display this returns 1080 / 2.5 = 432, narrower than the left buttons
     * because verb forms are shorter than pronoun groups.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)(point.x / 2.5);
    }

    /**
     * The loop counts i upward but animates child 3 − i. The bottom button therefore gets the
     * shortest run, 400 ms, and the top one 400 + 3 × 70 = 610 ms. The reversed index expects
     * exactly four children per column.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < this.leftColumn.getChildCount(); i++) {
            // The start offset is 1.5 button widths off to the left. With leftButtonWidth 600, a
            // button starts at translationX −900 and eases to 0.
            ObjectAnimator  animator = ObjectAnimator.ofFloat((Button)leftColumn.getChildAt(3 - i), "translationX",
                    new float [] {-leftButtonWidth * 1.5F, 0.0F});
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for(int i = 0; i < this.rightColumn.getChildCount(); i++) {
            // Mirror of the left loop, starting 1.5 widths to the right. With a width of 432,
            // buttons start at +648.
            ObjectAnimator  animator = ObjectAnimator.ofFloat((Button)rightColumn.getChildAt(3 - i), "translationX",
                    new float [] {rightButtonWidth * 1.5F, 0.0F});
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Builds one button per column from the head of each pending list, inserts both at the top of
     * their columns and slides them in over 700 ms. slideOutSelectedButtons calls it when either
     * pending list still holds pairs. Each get(0) needs a non-empty list.
     */
    private void addPairButtons() {
        int index = 0;

        Button button = new Button(getContext());

        button.setText(((LabeledCount) leftPending.get(index)).getName());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // A minimum of 100 pixels, unlike the setup loop, which sets no height on left buttons.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode == 1){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTag(((LabeledCount) leftPending.get(index)).getCount());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Inserting at index 0 puts the new button on top and lets getChildAt(0) below address
        // exactly this button.
        leftColumn.addView((View) button, 0);
        ObjectAnimator animator = ObjectAnimator.ofFloat((Button)leftColumn.getChildAt(0), "translationX",
                new float [] {-leftButtonWidth * 1.5F, 0.0F});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // The pair is removed only after its button is built, so the get above and this remove
        // refer to the same element.
        leftPending.remove(index);


        button = new Button(getContext());

        button.setText(((LabeledCount) rightPending.get(index)).getValue());
        button.setAllCaps(false);
        button.setWidth(rightButtonWidth);
        // Right buttons get the same fixed height as in the setup loop, so new buttons line up
        // with existing ones.
        button.setHeight(buttonHeight);

        if(themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if(themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(layoutParams);
        button.setTextSize(13);
        button.setTag(((LabeledCount) rightPending.get(index)).getCount());
        button.setOnClickListener(rightClickListener);
        button.setOnTouchListener(touchListener);
        // Inserted at the top like the left button, so the animator below finds it at index 0.
        rightColumn.addView((View) button, 0);
        animator = ObjectAnimator.ofFloat((Button)rightColumn.getChildAt(0), "translationX",
                new float [] {rightButtonWidth * 1.5F, 0.0F});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        rightPending.remove(index);
    }

    /**
     * Runs after a correct pair's reveal. It slides the left pick left and the right pick right by
     * 1.5 widths over 300 ms, then removes both from the board and decides whether the round is
     * over.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.firstSelected, "translationX",
                new float [] {0.0F, -this.leftButtonWidth * 1.5F});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.secondSelected, "translationX",
                new float [] {0.0F, this.rightButtonWidth * 1.5F});
        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether with one shared duration and interpolator keeps the two buttons moving in
        // step.
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // GONE rather than INVISIBLE takes the buttons out of layout, so the remaining
                // buttons in each column close the gap.
                BoardFragment.this.secondSelected.setVisibility(View.GONE);
                BoardFragment.this.firstSelected.setVisibility(View.GONE);
                // Both picks are cleared before touch is re-enabled, so the next tap starts a
                // fresh pair instead of pairing with a hidden button.
                BoardFragment.this.firstSelected = null;
                BoardFragment.this.secondSelected = null;
                BoardFragment.this.touchEnabled = true;
                BoardFragment.this.matchedCount++;

                // Empty pending lists mean no more buttons can be added. The round ends only if
                // the matched count also equals the pair count; otherwise nothing further happens
                // here.
                if(rightPending.size() == 0 && leftPending.size() == 0) {

                    if(matchedCount == allPairs.size()) {
                        // Example: four correct and one wrong give netScore 3, totalCount 5 and
                        // successPercent 80, which opens the high dialog. Two wrong give 2, 6 and
                        // 66.67, which opens the mid dialog.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = correctCount / totalCount * 100;
                        // The three ranges are ≥ 3, 2 up to but not including 3, and below 2. They
                        // cover every value with no overlap, so exactly one dialog opens.
                        if(netScore >= 3){
                            showResultHigh();
                        }
                        if(netScore >= 2 && netScore < 3){
                            showResultMid();
                        }
                        if(netScore < 2) {
                            showResultLow();
                        }
                    }
                } else {
                    // Replaces the removed pair with one fresh button per column, taken from the
                    // pending lists.
                    BoardFragment.this.addPairButtons();
                }
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {}
        });
        animatorSet.start();
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, tinting them with the wrong color when it
     * starts and restoring the normal tint when it ends. Each end callback clears its own pick and
     * re-enables touch, and the pair stays on the board to be tried again.
     */
    private void animateWrongPairReveal(final Button firstButton, final Button secondButton) {
        // Uses the first button's diagonal as the radius. For example, 600 by 312 gives about 676,
        // so the circle covers that button from any start point inside it.
        float radius = (float)Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        // touchX and touchY come from the latest touch, which is on the button tapped last, in
        // that button's own coordinates. Both reveals use that same point as their center.
        Animator animator1 = ViewAnimationUtils.createCircularReveal((View)firstButton, this.touchX, this.touchY, 0.0F, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal((View)secondButton, this.touchX, this.touchY, 0.0F, radius);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator1.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // The reset tint is the same color for both themes, unlike the start tint, which
                // depends on themeMode.
                firstButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                BoardFragment.this.firstSelected = null;
                BoardFragment.this.touchEnabled = true;
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            // The tint is applied at the start of the reveal, so the colored fill spreads outward
            // from the touch point.
            public void onAnimationStart(Animator param1Animator) {
                if(themeMode == 0) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1) {
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // Clears only the right pick. The first animator clears the left one, so both
                // fields are null once both reveals end.
                secondButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                BoardFragment.this.secondSelected = null;
                BoardFragment.this.touchEnabled = true;
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if(themeMode == 0) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeMode == 1) {
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }
        });
        animator1.start();
        animator2.start();
    }

    /**
     * Same reveal as for a wrong pair, but with the correct color. Only the first animator's end
     * callback starts slideOutSelectedButtons, so the slide-out runs once per pair.
     */
    private void animateCorrectPairReveal(final Button firstButton, final Button secondButton) {
        float radius = (float)Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        // The reveal center and radius are computed as for a wrong pair, so both kinds of
        // judgement look alike apart from color.
        Animator animator1 = ViewAnimationUtils.createCircularReveal((View)firstButton, this.touchX, this.touchY, 0.0F, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal((View)secondButton, this.touchX, this.touchY, 0.0F, radius);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator1.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // The picks are still set at this point because only the slide-out's end callback
                // clears them, and slideOutSelectedButtons animates those two fields.
                BoardFragment.this.slideOutSelectedButtons();
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if(themeMode == 0){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode == 1){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            // Left empty so that the slide-out is not started twice.
            public void onAnimationEnd(Animator param1Animator) {}

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if(themeMode == 0){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeMode == 1){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(BoardFragment.this.getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }
        });
        animator1.start();
        animator2.start();

    }

    /**
     * Handles taps on left buttons. It completes a pair when a right button is already picked;
     * otherwise it selects or swaps the left pick.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View param1View) {
            // A tap during a reveal or slide-out is dropped entirely, including any change of
            // selection.
            if (!touchEnabled)
                return;
            // A right button picked first means this tap completes the pair. firstSelected is set
            // before judging so that the reveal and slide-out find both buttons in the fields.
            if (BoardFragment.this.secondSelected != null) {
                firstSelected = (Button)param1View;
                // Only the two buttons created from the same pair carry the same tag, so every
                // other combination counts as wrong.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    // Touch is disabled before the animation starts and re-enabled only in its end
                    // callbacks. This blocks a third tap from replacing a pick mid-animation.
                    touchEnabled = false;
                    animateCorrectPairReveal(BoardFragment.this.firstSelected, BoardFragment.this.secondSelected);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongPairReveal(BoardFragment.this.firstSelected, BoardFragment.this.secondSelected);
                    wrongCount++;
                }
                // Keeps netScore current after each judgement. The end of the round recomputes it
                // before choosing a dialog.
                netScore = correctCount - wrongCount;
                return;
            }
            // With a left button already picked, its tint returns to normal and the tapped one is
            // tinted and takes its place. Tapping the same button again resets and re-tints it, so
            // it stays selected.
            if(themeMode == 0) {
                if(firstSelected != null) {
                    firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    firstSelected = (Button) param1View;
                    return;
                }
            }else if(themeMode == 1){
                if(firstSelected != null){
                    firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    firstSelected = (Button)param1View;
                    return;
                }
            }else {
                // Any other themeMode returns here, so no pick can start from the left column.
                return;
            }
            // First left pick: the button is recorded and tinted, and the pair is judged only when
            // a right button is tapped next.
            firstSelected = (Button)param1View;
            if(themeMode == 0) {
                param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }else if(themeMode == 1){
                param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
            return;
        }
    };

    /**
     * Stores every touch position in touchX and touchY before the switch, so even unlisted actions
     * update the reveal center. The values are relative to the touched view.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View param1View, MotionEvent param1MotionEvent) {
            String text;
            touchX = (int)param1MotionEvent.getX();
            touchY = (int)param1MotionEvent.getY();
            // Action codes 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. Each
            // case only logs, and returning false leaves the event to the button, so its click
            // still fires.
            switch (param1MotionEvent.getAction()) {
                default:
                    return false;
                case 2:
                    text = "moving: (" + touchX + ", " + touchY + ")";
                    Log.i("BoardFragment", text);
                    return false;
                case 1:
                    text = "touched up";
                    Log.i("BoardFragment", text);
                    return false;
                case 0:
                    text = "touched down";
                    Log.i("BoardFragment", text);
                    return false;
            }
        }
    };

    /**
     * Mirror of leftClickListener with the roles swapped. A tap completes the pair when a left
     * button is picked; otherwise it selects or swaps the right pick.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View param1View) {
            if (!touchEnabled)
                return;
            // Judging from either side sets the same two fields, so the reveal and slide-out code
            // need not know which column was tapped last.
            if (firstSelected != null) {
                secondSelected = (Button)param1View;
                // The match rule is the same tag comparison as in the left listener.
                if (firstSelected.getTag() == secondSelected.getTag()) {
                    touchEnabled = false;
                    animateCorrectPairReveal(BoardFragment.this.firstSelected, BoardFragment.this.secondSelected);
                    correctCount++;
                } else {
                    touchEnabled = false;
                    animateWrongPairReveal(BoardFragment.this.firstSelected, BoardFragment.this.secondSelected);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
                return;
            }
            // Swapping the right pick follows the same reset-then-tint order as the left listener.
            if(themeMode == 0) {
                if(secondSelected != null) {
                    secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    secondSelected = (Button) param1View;
                    return;
                }
            }else if(themeMode == 1){
                if(secondSelected != null) {
                    secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    secondSelected = (Button) param1View;
                    return;
                }
            }else {
                // Any other themeMode returns here, so no pick starts from the right column
                // either.
                return;
            }
            // First right pick: the button is recorded and tinted, and the pair is judged when a
            // left button is tapped next.
            secondSelected = (Button)param1View;
            if(themeMode == 0) {
                param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
            }else if(themeMode == 1){
                param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
            }
        }
    };

    /**
     * Saves scorePoints under the key that the result dialogs read as the previous rate, so the
     * next finished round shows this round's final percent. commit writes synchronously on the
     * calling thread.
     */
    private void storePreviousScore(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", scorePoints);
        editor2.commit();
        // Leaves the prefs field pointing at the previous-rate file. The show methods fetch the
        // same file again before reading it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Writes scorePoints to a separate file and key from the previous-rate one. Like
     * storePreviousScore, it runs on every progress step with the field's value at the moment the
     * post runs.
     */
    private void storeScore() {
        SharedPreferences prefs = this.getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri1", scorePoints);
        editor.commit();
    }

    /**
     * Inflates the high-result card, fills in counts and labels, and styles it by the saved theme.
     * It then starts the two count-up threads and shows a non-cancelable dialog whose buttons save
     * renk_degeri_yuksek and broadcast.
     */
    private void showResultHigh(){
        // The layout root must be a CardView, or the cast throws ClassCastException.
        View dialogView = (CardView) LayoutInflater.from((getContext())).inflate(R.layout.result_card_high,null);
        resultCardMain = (CardView)dialogView.findViewById(R.id.cardViewMain);
        resultCardFirst = (CardView)dialogView.findViewById(R.id.cardViewFirst);
        resultCardSecond = (CardView)dialogView.findViewById(R.id.cardViewSecond);
        resultCardThird = (CardView)dialogView.findViewById(R.id.cardViewThird);
        resultCardFourth = (CardView)dialogView.findViewById(R.id.cardViewFourth);
        resultCardFifth = (CardView)dialogView.findViewById(R.id.cardViewFifth);
        nextButton = (Button)dialogView.findViewById(R.id.btnNextLevel);
        exitButton = (Button)dialogView.findViewById(R.id.btnExitQuiz);
        titleViewFirst = (TextView)dialogView.findViewById(R.id.titleView1);
        totalAttemptsLabel = (TextView)dialogView.findViewById(R.id.totalAttemptCount);
        correctLabel = (TextView)dialogView.findViewById(R.id.totalCorrectCount);
        wrongLabel = (TextView)dialogView.findViewById(R.id.totalIncorrectCount);
        successRateLabel = (TextView)dialogView.findViewById(R.id.successRate);
        previousSuccessLabel = (TextView)dialogView.findViewById(R.id.previousSuccessRate);
        totalView = (TextView)dialogView.findViewById(R.id.totalAttemptValue);
        correctCountView = (TextView)dialogView.findViewById(R.id.totalCorrectValue);
        wrongCountView = (TextView)dialogView.findViewById(R.id.totalIncorrectValue);
        progressPercentView = (TextView)dialogView.findViewById(R.id.successRatePercent);
        previousPercentView = (TextView)dialogView.findViewById(R.id.previousSuccessRatePercent);
        progressBar = (ProgressBar)dialogView.findViewById(R.id.successRateProgressBar);
        previousProgressBar = (ProgressBar)dialogView.findViewById(R.id.previousSuccessRateProgressBar);
        // Counts are whole numbers stored as Doubles, so at most two fraction digits prints them
        // without decimals; for example, 5.0 becomes 5.
        numberFormat.setMaximumFractionDigits(2);
        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        // The label texts are fixed strings set in code, replacing whatever the layout defines.
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here, so the dialog follows the current setting even if it
        // changed during the round.
        SharedPreferences temaDeg = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode  = temaDeg.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = (getActivity()).getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(drawable);
            titleViewFirst.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }else if(themeMode == 1){
            Drawable drawable = (getActivity()).getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(drawable);
            titleViewFirst.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Counts scorePoints up by one until it is no longer below successPercent, so 66.67 ends
        // at 67 and 80.0 ends at 80. Each step posts a UI update carrying that step's value.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // scorePoints is an int compared with a Double, so the loop stops at the first
                // whole number at or above the rate. With a retained instance, counting starts
                // from the field's current value.
                while(scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;

                    // The posted runnable shows the value its own step reached.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            // Both store calls read the scorePoints field when the post runs,
                            // which may already be ahead of shownScorePoints. The last post runs
                            // after the final increment, so the stored value ends at the final
                            // count.
                            storeScore();
                            storePreviousScore();
                        }
                    });

                    try {
                        // A zero sleep adds no pause, so the bar fills as fast as the posts are
                        // processed. An interrupt only prints its stack trace, and the loop
                        // continues.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();

        // This method runs from an animator callback on the UI thread, and the store calls are
        // queued on that same thread. The read therefore happens before any of them runs and
        // returns the rate saved by the last finished round, or 0 if none was saved.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        int previousRate  = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", 0);
        // Counts previousScore up to the saved integer rate, posting each value to previousHandler
        // for the second bar. A saved rate of 0 posts nothing, and that bar stays at its layout
        // default.
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                while(previousScore < previousRate) {
                    previousScore++;
                    final int shownPreviousScore = previousScore;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousScore);
                            previousPercentView.setText(shownPreviousScore + "%");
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
        thread2.start();

        // Both names refer to one dialog: resultDialog is kept for onDestroyView, and the final
        // local is used by the button listeners.
        final Dialog builder = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        builder.setContentView(dialogView);
        // A transparent window background leaves only the card's own drawable visible behind the
        // content.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps leave it open, and one of the two
        // buttons has to close it.
        builder.setCancelable(false);
        builder.show();

        // Next saves the string, broadcasts and closes the dialog, but leaves the activity and
        // this fragment's board in place.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMessage = getResources().getString(R.string.renk_degeri_yuksek);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
            }
        });

        // Same steps as Next, then finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMessage = getResources().getString(R.string.renk_degeri_yuksek);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as showResultHigh, using the mid layout and titleViewSecond. Both buttons save
     * renk_degeri_orta.
     */
    private void showResultMid(){
        View dialogView  = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid,null);
        resultCardMain = (CardView)dialogView.findViewById(R.id.cardViewMain);
        resultCardFirst = (CardView)dialogView.findViewById(R.id.cardViewFirst);
        resultCardSecond = (CardView)dialogView.findViewById(R.id.cardViewSecond);
        resultCardThird = (CardView)dialogView.findViewById(R.id.cardViewThird);
        resultCardFourth = (CardView)dialogView.findViewById(R.id.cardViewFourth);
        resultCardFifth = (CardView)dialogView.findViewById(R.id.cardViewFifth);
        nextButton = (Button)dialogView.findViewById(R.id.btnNextLevel);
        exitButton = (Button)dialogView.findViewById(R.id.btnExitQuiz);
        // Only the second title is bound here, so the theme coloring below touches titleViewSecond
        // alone.
        titleViewSecond = (TextView)dialogView.findViewById(R.id.titleView2);
        totalAttemptsLabel = (TextView)dialogView.findViewById(R.id.totalAttemptCount);
        correctLabel = (TextView)dialogView.findViewById(R.id.totalCorrectCount);
        wrongLabel = (TextView)dialogView.findViewById(R.id.totalIncorrectCount);
        successRateLabel = (TextView)dialogView.findViewById(R.id.successRate);
        previousSuccessLabel = (TextView)dialogView.findViewById(R.id.previousSuccessRate);
        totalView = (TextView)dialogView.findViewById(R.id.totalAttemptValue);
        correctCountView = (TextView)dialogView.findViewById(R.id.totalCorrectValue);
        wrongCountView = (TextView)dialogView.findViewById(R.id.totalIncorrectValue);
        progressPercentView = (TextView)dialogView.findViewById(R.id.successRatePercent);
        previousPercentView = (TextView)dialogView.findViewById(R.id.previousSuccessRatePercent);
        progressBar = (ProgressBar)dialogView.findViewById(R.id.successRateProgressBar);
        previousProgressBar = (ProgressBar)dialogView.findViewById(R.id.previousSuccessRateProgressBar);
        numberFormat.setMaximumFractionDigits(2);
        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaDeg = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode  = temaDeg.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(drawable);
            titleViewSecond.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(drawable);
            titleViewSecond.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Same count-up as in the high dialog. scorePoints carries over if a dialog has already
        // counted in this fragment instance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            storeScore();
                            storePreviousScore();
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

        // Read before any queued store runs, for the same UI-thread reason as in the high dialog.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        int previousRate  = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(previousScore < previousRate) {
                    previousScore++;
                    final int shownPreviousScore = previousScore;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousScore);
                            previousPercentView.setText(shownPreviousScore + "%");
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

        // Stored in resultDialog like the other dialogs, replacing any earlier reference.
        final Dialog builder = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        builder.setContentView(dialogView);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(false);
        builder.show();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mid dialog saves renk_degeri_orta from both buttons.
                selectedMessage = getResources().getString(R.string.renk_degeri_orta);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMessage = getResources().getString(R.string.renk_degeri_orta);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as the other dialogs, using the low layout and titleViewThird. Its buttons save
     * renk_degeri_orta, the same string as the mid dialog.
     */
    private void showResultLow(){
        View dialogView  = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low,null);
        resultCardMain = (CardView)dialogView.findViewById(R.id.cardViewMain);
        resultCardFirst = (CardView)dialogView.findViewById(R.id.cardViewFirst);
        resultCardSecond = (CardView)dialogView.findViewById(R.id.cardViewSecond);
        resultCardThird = (CardView)dialogView.findViewById(R.id.cardViewThird);
        resultCardFourth = (CardView)dialogView.findViewById(R.id.cardViewFourth);
        resultCardFifth = (CardView)dialogView.findViewById(R.id.cardViewFifth);
        nextButton = (Button)dialogView.findViewById(R.id.btnNextLevel);
        exitButton = (Button)dialogView.findViewById(R.id.btnExitQuiz);
        // Only the third title is bound here, so the theme coloring below touches titleViewThird
        // alone.
        titleViewThird = (TextView)dialogView.findViewById(R.id.titleView3);
        totalAttemptsLabel = (TextView)dialogView.findViewById(R.id.totalAttemptCount);
        correctLabel = (TextView)dialogView.findViewById(R.id.totalCorrectCount);
        wrongLabel = (TextView)dialogView.findViewById(R.id.totalIncorrectCount);
        successRateLabel = (TextView)dialogView.findViewById(R.id.successRate);
        previousSuccessLabel = (TextView)dialogView.findViewById(R.id.previousSuccessRate);
        totalView = (TextView)dialogView.findViewById(R.id.totalAttemptValue);
        correctCountView = (TextView)dialogView.findViewById(R.id.totalCorrectValue);
        wrongCountView = (TextView)dialogView.findViewById(R.id.totalIncorrectValue);
        progressPercentView = (TextView)dialogView.findViewById(R.id.successRatePercent);
        previousPercentView = (TextView)dialogView.findViewById(R.id.previousSuccessRatePercent);
        progressBar = (ProgressBar)dialogView.findViewById(R.id.successRateProgressBar);
        previousProgressBar = (ProgressBar)dialogView.findViewById(R.id.previousSuccessRateProgressBar);
        numberFormat.setMaximumFractionDigits(2);
        String total = numberFormat.format(totalCount);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaDeg = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode  = temaDeg.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCardMain.setBackground(drawable);
            titleViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }else if(themeMode == 1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCardMain.setBackground(drawable);
            titleViewThird.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // Same count-up as in the other dialogs. A low net score can still give a high rate, such
        // as 4 of 7 ending at 58.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            storeScore();
                            storePreviousScore();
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

        // Read before the queued stores run, so it shows the prior round's rate and not this one.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        int previousRate  = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(previousScore < previousRate) {
                    previousScore++;
                    final int shownPreviousScore = previousScore;

                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousScore);
                            previousPercentView.setText(shownPreviousScore + "%");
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

        final Dialog builder = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        builder.setContentView(dialogView);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(false);
        builder.show();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same string as the mid dialog is saved here, so the low and mid results
                // store the same value.
                selectedMessage = getResources().getString(R.string.renk_degeri_orta);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMessage = getResources().getString(R.string.renk_degeri_orta);
                storeSelectedMessage();
                broadcastResult();
                builder.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Persists the selected string in its own preference file. Because commit is synchronous, the
     * value is written before broadcastResult sends anything.
     */
    private void storeSelectedMessage(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri1", selectedMessage);
        editor.commit();
    }

    /**
     * Sends an in-process broadcast with a fixed action and the extra set to "1".
     * LocalBroadcastManager delivers it only to receivers registered within this app process.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Pixel sizes from the compute methods. They are used for button width and height and as the
     * base of every slide offset.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Last touch position in the touched button's coordinates. Both circular reveals use it as
     * their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Left-column pick, or null when none. secondSelected holds the right-column pick, and a pair
     * is judged when both are set.
     */
    private Button firstSelected;
    private Button secondSelected;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Its size is the number of pairs in the round, and slideOutSelectedButtons compares
     * matchedCount against it.
     */
    private List allPairs;
    /**
     * Pairs not yet placed as buttons in each column. Both lists must empty before the round can
     * end.
     */
    private List leftPending;
    private List rightPending;
    /**
     * Re-bound by each show method to its own layout's buttons.
     */
    private Button nextButton;
    private Button exitButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view. Clearing the
        // reference makes a later call do nothing.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
