/*
 * Runs a ten-pair matching exercise with German sentences on a left column of buttons and Turkish
 * sentences on a right column, five buttons per column at a time. onActivityCreated fills two
 * queues with the same pair objects, shuffles them and builds the first buttons, tagging each with
 * its pair's count. The two click listeners pair one selection from each side and compare the
 * tags; a correct match runs animateCorrectMatch and then finishRound, which removes the pair and
 * calls addNextPair while the queues last, and a wrong match flashes both buttons and clears the
 * selection. The listeners and the animation callbacks share selectedLeft, selectedRight and
 * inputEnabled, and input stays off from each comparison until its animation ends. After the tenth
 * match the counts choose one of three result dialogs, whose count-up threads write the score to
 * SharedPreferences.
 */
package app.matching37;
import app.matching36.LabeledCount;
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
import java.util.Iterator;
import java.util.List;
import android.content.Context;

/**
 * Keeps all board and result state in instance fields, so one instance plays one round. The counts
 * are Doubles so that the success-rate division gives a fraction, not an integer quotient.
 */
public class MatchingFragment extends Fragment {

    /**
     * Looked up from the activity's view tree in onActivityCreated. Refill buttons are inserted at
     * index 0, so a new button appears at the top of its column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Set to false by a click listener as soon as a comparison starts, and set back to true only
     * by the end of the wrong-match animation or by finishRound. Clicks that arrive in between are
     * ignored entirely.
     */
    private boolean inputEnabled = true;
    /**
     * allPairs holds the ten pair objects. Each queue holds the entries not yet shown on its side;
     * index 0 is read and then removed whenever a button is built.
     */
    private List allPairs;
    private List germanQueue;
    private List turkishQueue;
    /**
     * Set by the click listeners. Cleared in the wrong-match end callbacks or in finishRound,
     * which also reads both fields to find the buttons it slides out.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Incremented once for each correct match, after its exit animation. finishRound shows the
     * results when this count equals allPairs.size(), which is 10.
     */
    private int completedCount = 0;
    /**
     * The last touch position reported by touchListener, relative to the touched button. The
     * reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;

    /**
     * 0 selects the standard styling and 1 the dark styling; any other value leaves the default
     * button look. onCreate loads it, and each result dialog loads it again.
     */
    int themeIndex;
    /**
     * Computed once from the display size in onActivityCreated. They are reused for new buttons
     * and for slide distances.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * Set by the dialog buttons just before saveColor stores it.
     */
    String selectedColor;
    SharedPreferences prefs;

    /**
     * Uses the default locale. Maximum fraction digits is set to 2 before each result is
     * formatted, so a count of 12.0 prints as "12".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * score counts up to the success rate and previousProgress counts up to the stored previous
     * rate. Both start at 0 and only grow. Background threads change them, and UI-thread runnables
     * show them.
     */
    int score = 0;
    int previousProgress = 0;

    /**
     * A Handler made with no looper argument posts to the looper of the thread that constructed
     * the fragment. The count-up threads use these two handlers to run their view updates there.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousScoreHandler = new Handler();

    /**
     * The chained initializer sets both correctCount and wrongCount to 0.0. totalAttempts,
     * successRate and netScore start as null; netScore is assigned on each comparison, and the
     * other two only in finishRound.
     */
    public Double correctCount, wrongCount = correctCount = 0.0, totalAttempts, successRate, netScore;
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the fields above, when the activity is
        // recreated.
        setRetainInstance(true);

        // Both columns come from the activity's layout through the context cast. This only works
        // once the activity's views exist, which is why the board is built here rather than in
        // onCreate.
        leftColumn = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        allPairs = new ArrayList();
        germanQueue = new ArrayList();
        turkishQueue = new ArrayList();

        // Each pair carries the German text as key, the Turkish text as label, and a count from 0
        // to 9. The count becomes the button tag that the listeners compare.
        allPairs.add(new LabeledCount("Ursula kann nicht kommen. Sie ist krank.","Ursula gelemez. O hasta.",0));
        allPairs.add(new LabeledCount("Wir können nicht ins Kino gehen. Wir üben deutsch.","Sinemaya gidemiyoruz. Almanca çalışıyoruz.",1));
        allPairs.add(new LabeledCount("Ihr könnt nicht Fu\u00dfball spielen. Es regnet.","Futbol oynayamazsınız. Yağmur yağıyor.",2));
        allPairs.add(new LabeledCount("Laura isst nur Salat. Sie macht eine Diät.","Laura sadece salata yer. Diyet yapıyor.",3));
        allPairs.add(new LabeledCount("Die Kinder gehen schlafen. Es ist spät geworden.","Çocuklar uyumaya gidiyor. Geç oldu.",4));
        allPairs.add(new LabeledCount("Ursula kann nicht kommen, weil sie krank ist.","Ursula hasta olduğu için gelemiyor.",5));
        allPairs.add(new LabeledCount("Wir können nicht ins Kino gehen, weil wir deutsch üben.","Almanca çalıştığımız için sinemaya gidemiyoruz.",6));
        allPairs.add(new LabeledCount("Ihr könnt nicht Fu\u00dfball spielen, weil es regnet.","Yağmur yağdığı için futbol oynayamazsınız.",7));
        allPairs.add(new LabeledCount("Laura isst nur Salat, weil sie eine Diät macht.","Laura diyette olduğu için sadece salata yiyor.",8));
        allPairs.add(new LabeledCount("Die Kinder gehen schlafen, weil es spät geworden ist.","Saat geç olduğu için çocuklar uyuyor.",9));

        // Both queues receive the very same objects, so a left button and its partner on the right
        // get their tags from one object.
        Iterator iterator = allPairs.iterator();
        while(iterator.hasNext()){
            LabeledCount labeledCount = (LabeledCount) iterator.next();

            germanQueue.add(labeledCount);
            turkishQueue.add(labeledCount);
        }

        // Sizes must be known before the buttons are built, because each button's width and height
        // are set from them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Only the left queue is shuffled here. The right queue is shuffled separately below,
        // under the rule in the while loop.
        Collections.shuffle(germanQueue);

        // Each pass reads the head of germanQueue and then removes it. After five passes the queue
        // holds the five entries whose buttons are not yet shown.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((LabeledCount)germanQueue.get(0)).getKey());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these integer resources are applied as raw pixel values
            // in left, top, right, bottom order.
            layoutParams.setMargins(getResources().getInteger(R.integer.margin),getResources().getInteger(R.integer.margin_bottom),getResources().getInteger(R.integer.margin_right),getResources().getInteger(R.integer.margin));
            button.setLayoutParams(layoutParams);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Only theme values 0 and 1 restyle the button. Any other value keeps the platform's
            // default button background and text colour.
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_standard));
                button.setTextColor(getResources().getColor(R.color.standardLightButtonTextColor));
            } else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_dark));
                button.setTextColor(getResources().getColor(R.color.darkLightButtonTextColor));
            }

            // The pair's count serves as the identity that the click listeners compare across
            // columns.
            button.setTag(((LabeledCount)germanQueue.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and returns false, so it runs alongside
            // the click listener and does not replace it.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            germanQueue.remove(0);
        }

        // turkishQueue still holds all ten entries at this point, so any five can come first.
        Collections.shuffle(turkishQueue);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (turkishQueue.subList(0, 5).containsAll(germanQueue)) {
            // germanQueue now holds exactly five entries. The test is true only when the first
            // five right entries are exactly the partners that are not yet shown, so the loop ends
            // as soon as at least one visible left button has its partner among them.
            Collections.shuffle(turkishQueue);
        }

        // Same pattern as the left loop, reading getLabel instead of getKey. After this loop
        // turkishQueue also holds five entries, so the two queues stay equal in size.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((LabeledCount)turkishQueue.get(0)).getLabel());
            button.setAllCaps(false);
            button.setWidth(rightWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin),getResources().getInteger(R.integer.margin_bottom),getResources().getInteger(R.integer.margin_right),getResources().getInteger(R.integer.margin));
            button.setLayoutParams(layoutParams);

            // Right buttons get a fixed height of about a seventh of the screen. Left buttons only
            // wrap their content.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_standard));
                button.setTextColor(getResources().getColor(R.color.standardLightButtonTextColor));
            } else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_dark));
                button.setTextColor(getResources().getColor(R.color.darkLightButtonTextColor));
            }

            button.setTag(((LabeledCount)turkishQueue.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            turkishQueue.remove(0);
        }

        // Runs only after both columns hold their five buttons, because animateButtonsIn indexes
        // children 0 to 4.
        animateButtonsIn();
    }

    /**
     * The width is taken from the default display in pixels and divided by 1.8. For example, a
     * 1080-pixel-wide screen gives (int)(600.0) = 600.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x/1.8);
    }

    /**
     * Divides the display width by 2.5, so 1080 gives 432. Together with the left width this fills
     * most of the screen, and the margins take the rest.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return (int)(size.x/2.5);
    }

    /**
     * Divides the display height by 7.1 and truncates, so 1920 gives (int)270.42 = 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return (int)(size.y/7.1);
    }

    /**
     * Slides every button in from off screen, one and a half column widths to the side. Each
     * column's animations start together but have different durations, so the buttons land one
     * after another.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // The child index 4 - i assumes exactly five children. With i = 0 it takes the bottom
            // button, which gets 400 ms; with i = 4 it takes the top button, which gets 680 ms, so
            // the top lands last.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // The start offset is negative, so the left buttons come from the left. With a width
            // of 600 they start at -900 px and end at 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float) this.leftWidth) * 1.5f, 0.0f});
            animator.setDuration((long) ((i * 70) + 400));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i2 = 0; i2 < rightColumn.getChildCount(); i2++) {
            Button button2 = (Button) rightColumn.getChildAt(4 - i2);
            // The offset is positive, so the right column enters from the right edge. With a width
            // of 432 it starts at 648 px.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(button2, "translationX", new float[]{((float) rightWidth) * 1.5f, 0.0f});
            animator2.setDuration((long) ((i2 * 70) + 400));
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.start();
        }
    }

    /**
     * These fields are rebound from the inflated layout every time a result dialog is built.
     * Runnables posted later read whichever views were bound last.
     */
    public TextView headlineHigh, headlineMid, headlineLow, totalLabel, correctLabel, wrongLabel, rateLabel, previousRateLabel;
    TextView totalValue, correctValue, wrongValue, percentValue, previousPercentValue;
    ProgressBar progressBar, previousProgressBar;
    CardView resultCard, cardSecond, cardThird, cardFourth, cardFifth, cardSixth;
    private Button restartButton, exitButton;

    /**
     * Stores the position of every touch event, including moves. Returning false for each action
     * lets the click listener fire as usual.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            // Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. They are
            // only logged.
            switch (motionEvent.getAction()) {
                case 0:
                    Log.i("BoardFragment", "touched down");
                    return false;
                case 1:
                    Log.i("BoardFragment", "touched up");
                    return false;
                case 2:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    return false;
                default:
                    return false;
            }
        }
    };

    /**
     * A tap on the right column either completes a comparison, when a left button is already
     * selected, or changes the right-side selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (inputEnabled) {
                // The comparison is checked before any highlighting, so a tap that completes a
                // pair never gets the selection tint.
                if (selectedLeft != null) {
                    selectedRight = (Button) view;
                    // The tags were set from the count of each button's pair object, and ==
                    // compares the two tag objects by identity.
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        // Input is turned off before the animation starts. The animation's end
                        // callbacks are the only places that turn it back on.
                        inputEnabled = false;
                        animateCorrectMatch(selectedLeft, selectedRight);
                        // Each comparison adds one to exactly one of the two counts. netScore is
                        // then recomputed, so after one wrong and three right it is 2.0.
                        correctCount = correctCount + 1;
                    } else {
                        inputEnabled = false;
                        animateWrongMatch(selectedLeft, selectedRight);
                        wrongCount = wrongCount + 1;
                    }
                    netScore = correctCount - wrongCount;
                    return;
                }
                // No left button is selected here, so the tap only moves the right-side highlight.
                if (themeIndex == 0) {
                    if (selectedRight != null) {
                        // Switching to another right button resets the previous one to the
                        // colorOnSuccess tint before the new button is tinted. Tapping the same
                        // button again leaves it tinted.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_a700)));
                        selectedRight = (Button) view;
                        return;
                    }
                    selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_a700)));
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBlue_a700)));
                        selectedRight = (Button) view;
                        return;
                    }
                    selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBlue_a700)));
                }
            }
        }
    };

    /**
     * Mirrors rightClickListener with the sides swapped. Either side may be tapped first, and the
     * second tap triggers the comparison.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (inputEnabled) {
                if (selectedRight != null) {
                    selectedLeft = (Button) view;
                    // Identical comparison rule, so the order of the two taps does not change the
                    // counts.
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        inputEnabled = false;
                        animateCorrectMatch(selectedLeft, selectedRight);
                        correctCount = correctCount + 1;
                    } else {
                        inputEnabled = false;
                        animateWrongMatch(selectedLeft, selectedRight);
                        wrongCount = wrongCount + 1;
                    }
                    netScore = correctCount - wrongCount;
                    return;
                }
                // Only the left-side selection changes here. Any right button that was highlighted
                // keeps its tint until the next right tap or a comparison.
                if (themeIndex == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_a700)));
                        selectedLeft = (Button) view;
                        return;
                    }
                    selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_a700)));
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBlue_a700)));
                        selectedLeft = (Button) view;
                        return;
                    }
                    selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBlue_a700)));
                }
            }
        }
    };

    /**
     * Called by finishRound after each correct match while the queues are not empty. It builds one
     * new left button and one new right button from the queue heads, inserts each at the top of
     * its column and slides it in over 700 ms. The two new buttons come from separately shuffled
     * queues, so they need not be partners.
     */
    private void addNextPair() {
            final Button button = new Button(getContext());
            button.setText(((LabeledCount) germanQueue.get(0)).getKey());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            // Unlike the first five left buttons, refills get a minimum height of 100 pixels.
            button.setMinHeight(100);
            button.setElegantTextHeight(true);

            ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
            button.setLayoutParams(marginParams);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

             if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_standard));
                button.setTextColor(getResources().getColor(R.color.standardLightButtonTextColor));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_ripple_dark));
                button.setTextColor(getResources().getColor(R.color.darkLightButtonTextColor));
            }

            // The tag is read before the remove below, while index 0 is still this pair.
            button.setTag(((LabeledCount) germanQueue.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Index 0 puts the new button at the top, in the place left by the matched buttons,
            // which finishRound set to GONE.
            leftColumn.addView(button, 0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float) this.leftWidth) * 1.5f, 0.0f});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(700);
            animator.start();
            // Removed after building, so each call takes exactly one entry from each queue. Five
            // calls empty both queues.
            germanQueue.remove(0);

            final Button button2 = new Button(getContext());
            button2.setText(((LabeledCount) turkishQueue.get(0)).getLabel());
            button2.setAllCaps(false);
            button2.setWidth(rightWidth);
            // Matches the fixed height used for the initial right buttons.
            button2.setHeight(buttonHeight);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin));
            button2.setLayoutParams(params);
            button2.setTextSize(13);

            if (themeIndex == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.button_ripple_standard));
                button2.setTextColor(getResources().getColor(R.color.standardLightButtonTextColor));
            } else if (themeIndex == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.button_ripple_dark));
                button2.setTextColor(getResources().getColor(R.color.darkLightButtonTextColor));
            }

            button2.setTag(((LabeledCount) turkishQueue.get(0)).getCount());
            button2.setOnClickListener(rightClickListener);
            button2.setOnTouchListener(touchListener);
            // Inserted at the top of the right column, mirroring the left insertion.
            rightColumn.addView(button2, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(button2, "translationX", new float[]{((float) this.rightWidth) * 1.5f, 0.0f});
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.setDuration(700);
            animator2.start();
            // After this remove both queues are one entry shorter, so their sizes stay equal.
            turkishQueue.remove(0);
    }

    /**
     * Called from the end of the left reveal in animateCorrectMatch. It slides the two selected
     * buttons off their sides in 300 ms, then hides them and either refills the board or, after
     * the tenth match, shows a result dialog.
     */
    private void finishRound() {
        // Captures the selected buttons now. The end callback reads the same fields again, and it
        // clears them only after hiding these buttons.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", new float[]{0.0f, -((float) leftWidth) * 1.5f});
        ObjectAnimator animRight = ObjectAnimator.ofFloat(selectedRight, "translationX", new float[]{0.0f, ((float) rightWidth) * 1.5f});
        AnimatorSet animatorSet = new AnimatorSet();
        // Both slides run in one set with a shared linear interpolator and duration, so they end
        // together and the listener fires once.
        animatorSet.playTogether(new Animator[]{animLeft, animRight});
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {

            }

            // Runs once per correct match. GONE removes the buttons from layout, so a later button
            // added at index 0 takes the freed space.
            public void onAnimationEnd(Animator animator) {

                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Re-enabled here and not earlier, so no new selection can start while the pair is
                // still sliding out.
                inputEnabled = true;
                completedCount++;

                // Trace: after each of matches 1 to 5 the queues are not empty and addNextPair
                // refills. Match 5 drains them, matches 6 to 9 only hide buttons, and match 10
                // reaches the results.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    // The queues are already empty from match 5 onward, so this count decides when
                    // the results appear.
                    if (completedCount == allPairs.size()) {

                        // Every pair needs one correct match to leave the board, so correctCount
                        // is 10 here and netScore is 10 minus the wrong attempts.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 10 right and 2 wrong give totalAttempts 12 and successRate
                        // 83.33.
                        successRate = (correctCount/totalAttempts) * 100;

                        // Since netScore is 10 minus the wrong count, this branch means at most
                        // one wrong attempt. The next branch covers two to five wrong attempts,
                        // and the last covers six or more.
                        if(netScore >= 9){

                            // Inflating with a null parent means the card's layout parameters come
                            // from the dialog's content view.
                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_layout_high,null);

                            resultCard = (CardView) dialogView.findViewById(R.id.result_card);

                            cardSecond = (CardView) dialogView.findViewById(R.id.second_card);
                            cardThird = (CardView) dialogView.findViewById(R.id.third_card);
                            cardFourth = (CardView) dialogView.findViewById(R.id.fourth_card);
                            cardFifth = (CardView) dialogView.findViewById(R.id.fifth_card);
                            cardSixth = (CardView) dialogView.findViewById(R.id.sixth_card);

                            restartButton = (Button) dialogView.findViewById(R.id.btn_restart);
                            exitButton = (Button) dialogView.findViewById(R.id.btn_exit);

                            headlineHigh = (TextView) dialogView.findViewById(R.id.txt_header_high);

                            totalLabel = (TextView) dialogView.findViewById(R.id.txt_total_label);
                            correctLabel = (TextView) dialogView.findViewById(R.id.txt_correct_label);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.txt_wrong_label);
                            rateLabel = (TextView) dialogView.findViewById(R.id.txt_rate_label);
                            previousRateLabel = (TextView) dialogView.findViewById(R.id.txt_previous_rate_label);

                            totalValue = (TextView) dialogView.findViewById(R.id.txt_total);
                            correctValue = (TextView) dialogView.findViewById(R.id.txt_correct);
                            wrongValue = (TextView) dialogView.findViewById(R.id.txt_wrong);
                            percentValue = (TextView) dialogView.findViewById(R.id.txt_percent);
                            previousPercentValue = (TextView) dialogView.findViewById(R.id.txt_previous_percent);

                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);

                            // Set before formatting, so counts such as 10.0 print without a
                            // fraction.
                            numberFormat.setMaximumFractionDigits(2);

                            String total = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The dialog is stored in resultDialog so onDestroyView can dismiss
                            // it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                            dialog.setContentView(dialogView);
                            // A transparent window background lets the card's own shape show
                            // instead of the dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The theme is re-read here so the dialog follows the value currently
                            // saved under "temaDegistirDeger", the same key onCreate reads.
                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir",getActivity().MODE_PRIVATE);
                            themeIndex = tema.getInt("temaDegistirDeger",0);

                            // The headline and labels are styled only for theme values 0 and 1,
                            // the same two values the board handles.
                            if(themeIndex == 0){

                                // Change headline text color
                                headlineHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                                Drawable standardForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_standard);
                                resultCard.setBackground(standardForm);
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            } else if(themeIndex == 1){

                                // Change headline text color
                                headlineHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkColorOnSuccess)));

                                Drawable darkForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_dark);
                                resultCard.setBackground(darkForm);
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            }

                            // Start the background thread.
                            new Thread(new Runnable() {
                                // Counts score up by one per step from its current value, posting
                                // each value to the handler to update the bar and the text.
                                public void run() {
                                    // score is an int compared with the Double rate. For 83.33 the
                                    // last step runs at 83 and ends at 84, so 84% is shown; for
                                    // exactly 100.0 it stops at 100.
                                    while (score < successRate) {
                                        score += 1;
                                        // Copied into a final local so each posted runnable shows
                                        // the value of its own step.
                                        final int shownScore = score;

                                        // Post a Runnable to the UI thread.
                                        scoreHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentValue.setText(shownScore + "%");
                                                // saveScore and savePreviousRate read the score
                                                // field when the runnable runs, not shownScore, so
                                                // they store whatever value the thread has reached
                                                // by then.
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });

                                        // An interrupt during the sleep is only printed, and the
                                        // loop goes on counting.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // This read runs on the same thread as the score handler's runnables.
                            // When that is the UI thread, none of the posted savePreviousRate
                            // calls can run before this callback returns, so previousRate still
                            // holds the value stored by the last finished round.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            // A default of 0 means that on the first play the previous bar stays
                            // empty and the loop below does not run.
                            final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", 0);

                            // Start the background thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Raises previousProgress to previousRate one point per step, the same
                                    // way as the score counter.
                                    while (previousProgress < previousRate) {
                                        // Each step goes to previousScoreHandler, so the previous
                                        // bar fills alongside the current one.
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;

                                        // Post a Runnable to the UI thread.
                                        previousScoreHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentValue.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The dialog cannot be closed by back or by an outside tap, so only
                            // its two buttons can dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores the colour resource string chosen for this result band and
                            // broadcasts the completion before dismissing. The fragment itself
                            // stays on screen.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.emerald500);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            // Same steps as restart, then finishes the activity that hosts the
                            // fragment.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.emerald500);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                    } else if(netScore >= 5 && netScore < 9){

                            // Middle band, for two to five wrong attempts. It follows the same
                            // steps as the top band with the mid layout and headline.
                            CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_layout_mid,null);

                            resultCard = (CardView) dialogView.findViewById(R.id.result_card);

                            cardSecond = (CardView) dialogView.findViewById(R.id.second_card);
                            cardThird = (CardView) dialogView.findViewById(R.id.third_card);
                            cardFourth = (CardView) dialogView.findViewById(R.id.fourth_card);
                            cardFifth = (CardView) dialogView.findViewById(R.id.fifth_card);
                            cardSixth = (CardView) dialogView.findViewById(R.id.sixth_card);

                            restartButton = (Button) dialogView.findViewById(R.id.btn_restart);
                            exitButton = (Button) dialogView.findViewById(R.id.btn_exit);

                            headlineMid = (TextView) dialogView.findViewById(R.id.txt_header_mid);

                            totalLabel = (TextView) dialogView.findViewById(R.id.txt_total_label);
                            correctLabel = (TextView) dialogView.findViewById(R.id.txt_correct_label);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.txt_wrong_label);
                            rateLabel = (TextView) dialogView.findViewById(R.id.txt_rate_label);
                            previousRateLabel = (TextView) dialogView.findViewById(R.id.txt_previous_rate_label);

                            totalValue = (TextView) dialogView.findViewById(R.id.txt_total);
                            correctValue = (TextView) dialogView.findViewById(R.id.txt_correct);
                            wrongValue = (TextView) dialogView.findViewById(R.id.txt_wrong);
                            percentValue = (TextView) dialogView.findViewById(R.id.txt_percent);
                            previousPercentValue = (TextView) dialogView.findViewById(R.id.txt_previous_percent);

                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);

                            numberFormat.setMaximumFractionDigits(2);

                            String total = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir",getActivity().MODE_PRIVATE);
                            // Re-read so the dialog follows the theme value currently saved.
                            themeIndex = tema.getInt("temaDegistirDeger",0);

                            if(themeIndex == 0){

                                // Change headline text color
                                headlineMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                                Drawable standardForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_standard);
                                resultCard.setBackground(standardForm);
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            } else if(themeIndex == 1){

                                // Change headline text color
                                headlineMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkColorOnSuccess)));

                                Drawable darkForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_dark);
                                resultCard.setBackground(darkForm);
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            }

                            // Start the background thread.
                            new Thread(new Runnable() {
                                // Same count-up as the top band, writing the same score and
                                // previous-rate keys.
                                public void run() {
                                    while (score < successRate) {
                                        score += 1;
                                        final int shownScore = score;

                                        // Post a Runnable to the UI thread.
                                        scoreHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentValue.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousRate();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // As in the top band, the read happens before any posted
                            // savePreviousRate runs on this thread, so it shows the previous
                            // round's stored value.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", 0);

                            // Start the background thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;

                                        // Post a Runnable to the UI thread.
                                        previousScoreHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentValue.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // The mid band stores red500 as its colour string. The low band below
                            // stores the same string, so only the top band differs.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.red500);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.red500);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        } else if (netScore < 5) {

                        // Low band, for six or more wrong attempts. It uses the low layout and
                        // headline with otherwise identical steps.
                        CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_layout_low,null);

                        resultCard = (CardView) dialogView.findViewById(R.id.result_card);

                        cardSecond = (CardView) dialogView.findViewById(R.id.second_card);
                        cardThird = (CardView) dialogView.findViewById(R.id.third_card);
                        cardFourth = (CardView) dialogView.findViewById(R.id.fourth_card);
                        cardFifth = (CardView) dialogView.findViewById(R.id.fifth_card);
                        cardSixth = (CardView) dialogView.findViewById(R.id.sixth_card);

                            restartButton = (Button) dialogView.findViewById(R.id.btn_restart);
                            exitButton = (Button) dialogView.findViewById(R.id.btn_exit);

                            headlineLow = (TextView) dialogView.findViewById(R.id.txt_header_low);

                            totalLabel = (TextView) dialogView.findViewById(R.id.txt_total_label);
                            correctLabel = (TextView) dialogView.findViewById(R.id.txt_correct_label);
                            wrongLabel = (TextView) dialogView.findViewById(R.id.txt_wrong_label);
                            rateLabel = (TextView) dialogView.findViewById(R.id.txt_rate_label);
                            previousRateLabel = (TextView) dialogView.findViewById(R.id.txt_previous_rate_label);

                         totalValue = (TextView) dialogView.findViewById(R.id.txt_total);
                         correctValue = (TextView) dialogView.findViewById(R.id.txt_correct);
                         wrongValue = (TextView) dialogView.findViewById(R.id.txt_wrong);
                         percentValue = (TextView) dialogView.findViewById(R.id.txt_percent);
                         previousPercentValue = (TextView) dialogView.findViewById(R.id.txt_previous_percent);

                            progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                            previousProgressBar = (ProgressBar) dialogView.findViewById(R.id.previous_progress_bar);

                            numberFormat.setMaximumFractionDigits(2);

                            String total = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalValue.setText(total);
                            correctValue.setText(correct);
                            wrongValue.setText(wrong);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            rateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                        // The same resultDialog field is reused. Only one band runs per round, so
                        // at most one dialog is created.
                        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
                        themeIndex = tema.getInt("temaDegistirDeger", 0);

                        if (themeIndex == 0) {

                            // Change headline text color
                            headlineLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                            Drawable standardForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_standard);
                            resultCard.setBackground(standardForm);
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        } else if (themeIndex == 1) {

                            // Change headline text color
                            headlineLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkColorOnSuccess)));

                            Drawable darkForm = getActivity().getResources().getDrawable(R.drawable.form_ripple_dark);
                            resultCard.setBackground(darkForm);
                            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkWhite)));
                        }

                        // Start the background thread.
                        new Thread(new Runnable() {
                            public void run() {
                                // Also counts from the current score, which is 0 on the first
                                // finish of this instance.
                                while (score < successRate) {
                                    score += 1;
                                    final int shownScore = score;

                                    // Post a Runnable to the UI thread.
                                    scoreHandler.post(new Runnable() {
                                        public void run() {
                                            progressBar.setProgress(shownScore);
                                            percentValue.setText(shownScore + "%");
                                            saveScore();
                                            savePreviousRate();
                                        }
                                    });

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        // Read on this thread before the score runnables can overwrite it, as in
                        // the other bands.
                        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                        final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", 0);

                        // Start the background thread.
                        new Thread(new Runnable() {
                            public void run() {
                                while (previousProgress < previousRate) {
                                    previousProgress += 1;
                                    final int shownPreviousProgress = previousProgress;

                                    // Post a Runnable to the UI thread.
                                    previousScoreHandler.post(new Runnable() {
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgress);
                                            previousPercentValue.setText(shownPreviousProgress + "%");
                                        }
                                    });

                                    try {
                                        Thread.sleep(0);
                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        dialog.setCancelable(false);
                        dialog.show();

                        // Same restart steps as the other bands, with the red500 string.
                        restartButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.red500);
                                saveColor();
                                broadcastResult();
                                dialog.dismiss();
                            }
                        });

                        // Same exit steps. finish() closes the activity after the dialog is
                        // dismissed.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                selectedColor = getResources().getString(R.string.red500);
                                saveColor();
                                broadcastResult();
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                    }
                    }
                } else {
                    // The queues are not yet empty, so a new pair replaces the one just removed.
                    addNextPair();
                }
            }
        });

        // Start is called after the listener is attached, so the end callback is sure to be
        // registered.
        animatorSet.start();
    }

    /**
     * Shows both buttons with an error tint through circular reveals, then restores the default
     * tint and clears the selection. Both buttons stay on the board.
     */
    private void animateWrongMatch(final Button left, final Button right) {
        // The radius is the diagonal of the left button, which covers the whole button from any
        // centre inside it. A 600 by 270 button gives about 658. The right reveal reuses this
        // value.
        float maxRadius = (float) Math.hypot((double) left.getWidth(), (double) left.getHeight());
        // The centre is the last touch position, which is relative to the button that was tapped
        // last, so the same point is used on both buttons.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0.0f, maxRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0.0f, maxRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        // The left listener clears selectedLeft and the right listener clears selectedRight. Both
        // reveals last 400 ms, so input comes back once both selections are cleared.
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // The tint is applied as the reveal begins, so the circle grows in the error colour.
            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue500)));
                } else if(themeIndex == 1){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColorError)));
                }

            }

            // Resets the tint to colorOnSuccess, the same value the click listeners use to
            // deselect a button.
            public void onAnimationEnd(Animator animation) {
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                selectedLeft = null;
                inputEnabled = true;
            }

        });
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {

                if(themeIndex == 0){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue500)));
                } else if(themeIndex == 1){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColorError)));
                }

            }

            // Mirrors the left end callback for the right button.
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOnSuccess)));
                selectedRight = null;
                inputEnabled = true;
            }
        });
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Tints both buttons with the success colour through circular reveals sized like the
     * wrong-match ones. Only the left reveal's end continues the round.
     */
    private void animateCorrectMatch(final Button left, final Button right) {
        float maxRadius = (float) Math.hypot((double) left.getWidth(), (double) left.getHeight());
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0.0f, maxRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0.0f, maxRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {

                 if (themeIndex == 0) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green500)));
                } else if (themeIndex == 1) {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColorOnError)));
                }

            }

            // finishRound is started from this single callback, so the exit animation and the
            // completedCount increment happen once per match.
            public void onAnimationEnd(Animator animation) {
                finishRound();
            }

        });
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green500)));
                } else if (themeIndex == 1) {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColorOnError)));
                }

            }

            // Left empty, so finishing both reveals does not run finishRound twice.
            public void onAnimationEnd(Animator animation) {

            }

        });
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Sends a local broadcast with the action string below and the extra value "1". Only receivers
     * registered through LocalBroadcastManager in this app process can see it.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Overwrites the stored score with the current field value. commit() writes synchronously on
     * the calling thread, which is the handler's thread.
     */
    private void saveScore() {
        SharedPreferences m = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti3", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor e = m.edit();
        e.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri3", score);
        e.commit();
    }

    /**
     * Stores the current score under the same file and key that each result dialog reads as the
     * previous rate, so the value seen next round is the last score written during this one.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = prefs.edit();
        pref.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", score);
        pref.commit();

        // Reassigns prefs to the same file again; nothing reads the field before the next
        // assignment.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor as a string under a fixed file and key. It is called only from the
     * result dialog buttons, after selectedColor has been set.
     */
    private void saveColor() {
        SharedPreferences m = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet3", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor e = m.edit();
        e.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri3", selectedColor);
        e.commit();
    }

    /**
     * Loads the theme index before any view exists. Building the board later depends on this value
     * for every button's style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        // A default of 0 selects the standard styling when no theme has been saved.
        themeIndex = tema.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_board, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the fragment's view. Clearing the
        // field stops a second dismiss on a later call.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
