/*
 * Runs a sentence-matching round in which six pairs, each with a left text and a right text,
 * appear as buttons in two columns and the player taps one button on each side to match them.
 * onActivityCreated builds the pairs and the first five buttons per column. The click listeners
 * compare the tags of the two chosen buttons and start animateCorrectPair or animateWrongPair,
 * while inputEnabled blocks taps until those animations end. A correct pair leads to
 * animateRoundEnd, which removes the pair and either calls addNextPair or, after the sixth correct
 * pair, opens one of three result dialogs chosen by netScore. Each dialog counts two progress bars
 * up from background threads through Handlers, writes the score, the previous rate and a colour
 * string to SharedPreferences, and its buttons send a local broadcast.
 */
package app.matching24;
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
 * Fragment whose round state lives entirely in instance fields. The click listeners and animator
 * callbacks read and write those fields on the UI thread, while the counting threads started by
 * the result dialogs also change score and previousScore.
 */
public class MatchingTestFragment extends Fragment
{
    /**
     * Widgets of the result dialog. Each show...ResultDialog call looks them up again in its own
     * newly inflated layout, so they always refer to the dialog opened most recently.
     */
    TextView totalAttemptsText,correctCountText,wrongCountText,progressPercentText,previousPercentText;
    CardView topLeftCard,topRightCard,bottomLeftCard,bottomRightCard,footerCard,resultCard;
    private Button restartButton,exitButton;
    ProgressBar correctProgress,previousProgress;
    /**
     * Reassigned by the dialogs and by savePreviousRate, so it holds whichever preferences store
     * was fetched last.
     */
    SharedPreferences prefs;
    /**
     * Set from a string resource by a dialog button right before saveColorValue writes it.
     */
    String colorValue;
    /**
     * Only the values 0 and 1 have styling branches. With any other value the buttons keep the
     * default look, and the click listeners never record a single-side selection, because that
     * assignment sits inside the theme branches.
     */
    int themeIndex;
    public TextView firstTitleText,thirdTitleText,secondTitleText,totalAttemptsLabel,correctLabel,wrongLabel,successLabel,previousSuccessLabel;
    private LinearLayout leftColumn , rightColumn;
    /**
     * Raw lists of SentencePair. sentencePairs keeps all six pairs for the end-of-round count.
     * leftPool and rightPool hold the pairs that have no button yet, and they are always consumed
     * from index 0.
     */
    private List sentencePairs, leftPool, rightPool;
    /**
     * Position of the latest touch in the local coordinates of the touched button. touchListener
     * writes it before the click fires, and both circular reveals use it as their centre.
     */
    private int touchX, touchY;
    /**
     * The button currently chosen in each column, or null. A pair is judged as soon as both are
     * non-null, and the animation callbacks set them back to null.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Pixel sizes computed once from the display in onActivityCreated. They are reused for every
     * button's size and for every slide distance.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * Set to false from the moment a pair is judged until its animation ends, so both click
     * listeners ignore taps made during an animation.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs removed from the board. The round ends when it equals sentencePairs.size(),
     * which is 6.
     */
    private int completedCount = 0;
    /**
     * Counts up to successPercent on a background thread and is saved on every step. Nothing
     * resets it, so each count starts from wherever the last one stopped.
     */
    int score=0;
       /**
        * Counts up to the stored previous rate in the same way, and it is not reset either.
        */
       int previousScore=0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * counting threads post through these handlers so that progress bars and texts are changed
     * only on that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler=new Handler();
    /**
     * Boxed doubles. correctCount and wrongCount start at 0.0, but totalAttempts and
     * successPercent stay null until animateRoundEnd sets them, so the dialogs that format and
     * compare them must open after that.
     */
    public Double totalAttempts,correctCount=0.0,wrongCount=0.0,successPercent,netScore;
    /**
     * Uses the default locale. The dialogs cap it at two fraction digits, and it shows no forced
     * decimals, so 6.0 prints as 6.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();
    /**
     * The dialog opened last, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment object across activity recreation, so its fields keep their values
        // while this method runs again for the new activity.
        setRetainInstance(true);

        // Both columns are looked up through getContext() cast to FragmentActivity. The cast fails unless
        // it is one, and the ids must be present in that activity's views when this runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);

        // Each pair carries a left text, a right text and an id from 0 to 5. The id becomes the
        // tag of both of its buttons, and the click listeners compare those tags.
        sentencePairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        sentencePairs.add(new SentencePair("Der Mann, den ich heute angerufen habe, ist sehr müde.","Bugün aradığım adam çok yorgun.", 0));
        sentencePairs.add(new SentencePair("Das ist mein bester Freund, den ich jeden Samstag im Café treffe.","Bu, her cumartesi kafede buluştuğum en iyi arkadaşım.", 1));
        sentencePairs.add(new SentencePair("Das ist die Französin, die ich leider nicht verstehen kann.","Bu, ne yazık ki anlayamadığım Fransız kadın.", 2));
        sentencePairs.add(new SentencePair("Das ist das Buch, das ich gestern gekauft habe.","Bu, dün satın aldığım kitap.", 3));
        sentencePairs.add(new SentencePair("Das sind die Bücher, die wir lange Zeit gesucht haben.","Uzun zamandır aradığımız kitaplar bunlar.", 4));
        sentencePairs.add(new SentencePair("Das ist das Kind, das Angela jeden Nachmittag abholt.","Bu, Angela'nın her öğleden sonra aldığı çocuk.", 5));

        // Both pools receive the same six objects, so each pair can appear once in each column.
        for (Object sentencePairO : sentencePairs) {
            SentencePair sentencePair = (SentencePair) sentencePairO;
            leftPool.add(sentencePair);
            rightPool.add(sentencePair);
        }

        // The sizes must be known before any button is built. Each of them reads the display
        // through getActivity().
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each pool is shuffled on its own, so the columns list their pairs in unrelated orders.
        // Taking five of the six leaves exactly one pair in each pool for addNextPair.
        Collections.shuffle(leftPool);

        // Reads the head of the pool and removes it at the end of each pass, so index 0 always
        // holds a pair that has not been shown yet.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair)leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are used as raw pixel values.
            lp.setMargins(getResources().getInteger(R.integer.leftm), getResources().getInteger(R.integer.topmtb), getResources().getInteger(R.integer.rightm), getResources().getInteger(R.integer.leftm));
            button.setLayoutParams(lp);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // With a theme other than 0 or 1, the button keeps the platform's default background
            // and text colour.
            if (themeIndex == 0) {

                button.setBackground(getResources().getDrawable(R.drawable.top_left_background));
                button.setTextColor(getResources().getColor(R.color.color1));

            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.top_left_background2));
                button.setTextColor(getResources().getColor(R.color.color10));

            }

            button.setTag(((SentencePair)leftPool.get(0)).getPairId());

            // The touch listener returns false, so it only records the position and the click
            // listener still fires.
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);

            leftColumn.addView(button);
            leftPool.remove(0);

        }

        Collections.shuffle(rightPool);

        // Builds the right column in the same way, except that these buttons get the fixed height
        // buttonHeight and no explicit gravity.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((SentencePair)rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.leftm), getResources().getInteger(R.integer.topmtb), getResources().getInteger(R.integer.rightm), getResources().getInteger(R.integer.leftm));
            button.setLayoutParams(lp);
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if (themeIndex == 0) {

                button.setBackground(getResources().getDrawable(R.drawable.top_left_background));
                button.setTextColor(getResources().getColor(R.color.color1));

            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.top_left_background2));
                button.setTextColor(getResources().getColor(R.color.color10));
            }

            button.setTag(((SentencePair)rightPool.get(0)).getPairId());

            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);

            rightColumn.addView(button);

            rightPool.remove(0);

        }

        // Called only after five buttons are in each column, because the slide-in reads children 4
        // down to 0.
        animateButtonsIn();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so themeIndex is loaded before the first buttons
        // are styled.
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The default is 0 when nothing is stored. The buttons built in onActivityCreated use
        // whatever value themeIndex holds at that time.
        themeIndex = prefs1.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching it to the container. The columns are looked up later through
        // the activity, not through this view.
        View view = inflater.inflate(R.layout.matching_test_layout, container, false);

        return view;
    }

    /**
     * Handles a tap on a left button. If a right button is already chosen, the tap completes a
     * pair that is judged at once; otherwise it only moves the left highlight to this button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            if (selectedRight != null) {

                selectedLeft = (Button)v;

                // Compares the two tag objects with ==.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is closed before the animation starts, and only the animation
                    // callbacks turn it back on.
                    inputEnabled = false;

                    animateCorrectPair(selectedLeft, selectedRight);
                    // The counters change when a pair is judged, not when its animation finishes.
                    correctCount++;
                } else {

                    inputEnabled = false;

                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Updated after every judged pair, so for example 3 correct and 1 wrong give 2.0.
                // animateRoundEnd computes it again at the end of the round.
                netScore=correctCount-wrongCount;
            } else {

                if(themeIndex==0)
                {

                    // A left button chosen earlier goes back to the neutral tint color6 before the
                    // new one is highlighted, so at most one left button shows the selection tint.
                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme1)));

                        selectedLeft = (Button) v;

                    } else {

                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme1)));
                    }
                }
                else if(themeIndex==1)
                {

                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme2)));

                        selectedLeft = (Button) v;

                    } else {

                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme2)));
                    }}


            }

        }
    };

    /**
     * Mirror of the left listener. A tap here completes a pair when a left button is already
     * chosen, and otherwise moves the right highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            if (selectedLeft != null) {

                selectedRight = (Button) v;

                // The same tag test as on the left side. Whichever side is tapped second triggers
                // the judgement.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;

                    animateCorrectPair(selectedLeft, selectedRight);
                   correctCount++;

                } else {

                    inputEnabled = false;

                    animateWrongPair(selectedLeft, selectedRight);
                   wrongCount++;
                }
                netScore=correctCount-wrongCount;

            }

            else

            {

                if(themeIndex==0)
                {

                    // The previous right choice is reset to color6 so that only one right button
                    // stays highlighted.
                    if (selectedRight != null) {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme1)));

                        selectedRight = (Button) v;

                    } else {

                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme1)));
                    }
                }
                else if(themeIndex==1)
                {

                    if (selectedRight != null) {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));

                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme2)));

                        selectedRight = (Button) v;

                    } else {

                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_theme2)));
                    }}


            }

        }
    };

    /**
     * Records every touch position, including moves, and logs the action. Because it returns false
     * in every case, the event goes on to the button's own handling, and the click still reaches
     * the click listeners with touchX and touchY already updated.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                default:
                    return false;
            }

            return false;
        }
    };

    /**
     * Display width divided by 1.8 and truncated. A display 1080 pixels wide gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return  (int)(size.x / 1.8);
    }

    /**
     * Display width divided by 2.5, so 1080 gives 432 and the right column is narrower than the
     * left.
     */
    private int computeRightButtonWidth() {
        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Display height divided by 7.1. For 1920 that is about 270.4, truncated to 270. Only right
     * buttons use it, as a fixed height.
     */
    private int computeButtonHeight() {
        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return  (int)(size.y / 7.1);
    }

    /**
     * Slides every starting button in from outside its column edge. The index 4 - i walks the
     * children from the bottom to the top, so the bottom one takes 400 ms and the top one 400 + 4
     * × 70 = 680 ms. A left width of 600 starts the left buttons at -900.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {

            Button button = (Button) leftColumn.getChildAt(4 - i);

            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {

            Button button = (Button) rightColumn.getChildAt(4 - i);

            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides the matched pair out of view and then moves the round on. Only the left reveal of a
     * correct pair reaches this method, so it runs once per matched pair.
     */
    private void animateRoundEnd() {

        // The left button moves to -1.5 widths and the right one to +1.5 widths. Both run together
        // for 300 ms at a linear pace.
        ObjectAnimator leftOA = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightOA = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftOA, rightOA);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE rather than INVISIBLE, so the column reflows and closes the gap. The
                // buttons remain children of their columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                selectedLeft = null;
                selectedRight = null;

                // For a correct pair, input opens again only here, after the pair has left the
                // board.
                inputEnabled = true;

                completedCount++;

                // The pools shrink together by one item each per addNextPair call. With five of
                // the six pairs already shown, the first correct pair takes the last item from
                // each pool, and later pairs only shrink the board.
                if (rightPool.size() == 0 && leftPool.size() == 0) {

                    // Each correct pair adds one to correctCount when it is judged and one to
                    // completedCount here. So at six completed pairs correctCount is 6, netScore
                    // is 6 minus wrongCount, and totalAttempts cannot be zero.
                    if (completedCount == sentencePairs.size()) {
                        netScore=correctCount-wrongCount;
                        totalAttempts=correctCount+wrongCount;
                        // For example, 6 correct and 2 wrong give totalAttempts 8, successPercent
                        // 75.0 and netScore 4.0.
                        successPercent=(correctCount/totalAttempts)*100;
                        // The three bands do not overlap, so exactly one dialog opens. 0 or 1
                        // wrong (net 6 or 5) gives the top dialog, 2 or 3 wrong (net 4 or 3) the
                        // middle one, and 4 or more wrong the low one.
                        if(netScore>=5.0)
                        {showTopResultDialog();
                        }
                        if((netScore>=3.0)&&(netScore<5))
                        {
showMiddleResultDialog();
                        }
                        if(netScore<3.0)
                        {

                            showLowResultDialog();
                        }
                        // round complete !


                    }


                }else {
                    // Items remain in the pools, so one new button is brought into each column.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animatorSet.start();
    }

    /**
     * Flashes both buttons in the error tint with circular reveals, then returns each to the
     * neutral tint and clears its selection. The reveal centre is the last touch point, measured
     * on the button that completed the pair, and it is applied to both buttons.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {

        // both reveals use the radius of the left button
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each side's end callback clears only its own selection and opens input again.
                // Both reveals last 400 ms, so input reopens when the first of them ends.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {

                // The error tint is set when the reveal starts, so the reveal shows the new colour
                // spreading out from the touch point.
                if(themeIndex==0)
                {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color4)));

                }
                else if(themeIndex==1)
                {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color7)));

                }
            }
        });

        // The right button gets the same tint, reset and input release as the left one.
        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color6)));
                selectedRight = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0)
                {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color4)));

                }
                else if(themeIndex==1)
                {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color7)));

                }
            }
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Uses the same reveals as animateWrongPair but with the match tint. Only the left animator's
     * end moves the round on, so input stays closed until animateRoundEnd's slide-out completes.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // both reveals use the radius of the left button
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0)
                {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color3)));

                }
                else if(themeIndex==1)
                {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color8)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The round continues from here, once the left reveal has finished.
                animateRoundEnd();
            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0)
                {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color3)));

                }
                else if(themeIndex==1)
                {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color8)));

                }
            }

            // Does nothing, because the left animator has the same duration and drives the next
            // step.
            @Override
            public void onAnimationEnd(Animator animation) {}
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Builds one new button per column from the head of each pool, inserts it at the top, slides
     * it in over 700 ms and removes the used item. Both pools must hold an item, because get(0) on
     * an empty list throws IndexOutOfBoundsException.
     */
    private void addNextPair() {

        Button leftButton = new Button(getContext());
        leftButton.setText(((SentencePair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // The 100-pixel minimum height applies only to left buttons added here. The first five
        // left buttons set no height.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (themeIndex == 0) {

            leftButton.setBackground(getResources().getDrawable(R.drawable.top_left_background));
            leftButton.setTextColor(getResources().getColor(R.color.color1));

        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.top_left_background2));
            leftButton.setTextColor(getResources().getColor(R.color.color10));
        }

        LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpl.setMargins(getResources().getInteger(R.integer.leftm), getResources().getInteger(R.integer.topmtb), getResources().getInteger(R.integer.rightm), getResources().getInteger(R.integer.leftm));
        leftButton.setLayoutParams(lpl);

        leftButton.setGravity(Gravity.CENTER);

        leftButton.setTag(((SentencePair)leftPool.get(0)).getPairId());

        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 places the new button above the buttons that remain.
        leftColumn.addView(leftButton, 0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        // Removed only after its text and id have been read for the button.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(getResources().getInteger(R.integer.leftm), getResources().getInteger(R.integer.topmtb), getResources().getInteger(R.integer.rightm), getResources().getInteger(R.integer.leftm));
        rightButton.setLayoutParams(lp2);
        rightButton.setHeight(buttonHeight);
        if (themeIndex == 0) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.top_left_background));
            rightButton.setTextColor(getResources().getColor(R.color.color1));

        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.top_left_background2));
            rightButton.setTextColor(getResources().getColor(R.color.color10));
        }
        rightButton.setTextSize(13);

        rightButton.setTag(((SentencePair)rightPool.get(0)).getPairId());

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        // Also inserted at the top, so the newest pair starts as the first row on both sides.
        rightColumn.addView(rightButton, 0);

        animator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        rightPool.remove(0);
    }
    /**
     * Sends a broadcast within this app's process whose single extra is the string "1". Both
     * buttons of every result dialog call it before they dismiss.
     */
    private void broadcastResult() {

        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder26");
        String value="1";
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger26", value);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }
/**
 * Shown when netScore is 5 or more. It inflates the top layout into a dialog that cannot be
 * cancelled, fills in the counts and fixed labels, and styles it with the theme stored at this
 * moment. It then starts two threads that count the progress bars up, and its buttons store the
 * correct string resource as the colour value.
 */
private void showTopResultDialog() {
    // The cast requires the root of the inflated layout to be a CardView.
    View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.top_test_result_layout, null);
    resultCard=(CardView)dialogView.findViewById(R.id.window);
    topLeftCard=(CardView)dialogView.findViewById(R.id.cardView1);
    topRightCard=(CardView)dialogView.findViewById(R.id.cardView2);
    bottomLeftCard=(CardView)dialogView.findViewById(R.id.cardView3);
    bottomRightCard=(CardView)dialogView.findViewById(R.id.cardView4);
    footerCard=(CardView)dialogView.findViewById(R.id.cardView5);
    restartButton=(Button)dialogView.findViewById(R.id.restart);
    exitButton=(Button)dialogView.findViewById(R.id.exit);
    firstTitleText=(TextView)dialogView.findViewById(R.id.text5);
    totalAttemptsLabel=(TextView)dialogView.findViewById(R.id.text10);
    correctLabel=(TextView)dialogView.findViewById(R.id.text11);
    wrongLabel=(TextView)dialogView.findViewById(R.id.text12);
    successLabel=(TextView)dialogView.findViewById(R.id.text13);
    previousSuccessLabel=(TextView)dialogView.findViewById(R.id.text14);
    totalAttemptsText=(TextView)dialogView.findViewById(R.id.text1);
    correctCountText=(TextView)dialogView.findViewById(R.id.text2);
    wrongCountText=(TextView)dialogView.findViewById(R.id.text3);
    progressPercentText=(TextView)dialogView.findViewById(R.id.text4);
    previousPercentText=(TextView)dialogView.findViewById(R.id.text6);
    correctProgress=(ProgressBar)dialogView.findViewById(R.id.progress1);
    previousProgress=(ProgressBar)dialogView.findViewById(R.id.progress2);
    // At most two fraction digits, so whole counts print without decimals.
    formatter.setMaximumFractionDigits(2);
    final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);
    dialog.setContentView(dialogView);
    // A transparent window background lets the card's own background show instead of the dialog's
    // default frame.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    String totalStr = formatter.format(totalAttempts);
    String correctStr = formatter.format(correctCount);
    String wrongStr = formatter.format(wrongCount);
    totalAttemptsText.setText(totalStr);
    correctCountText.setText(correctStr);
    wrongCountText.setText(wrongStr);
    totalAttemptsLabel.setText("Toplam Deneme Sayısı");
    correctLabel.setText("Doğru Eşleştirme Sayısı");
    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
    successLabel.setText("Başarı Oranı");
    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
    // The theme is read from preferences again instead of reusing the value loaded in onCreate, so
    // a change saved since then appears here.
    SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    themeIndex= prefs1.getInt("temaDegistirDeger", 0);

    if(themeIndex==0)

    {
        Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme1 );
        resultCard.setBackground(sbbackground);
        firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
    }
    else if(themeIndex==1)
    {
        Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme2 );
        resultCard.setBackground(sbbackground);
        firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color20)));
        totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
    }

    // Counts score from its current value up to the first integer not below successPercent,
    // posting one step at a time. 75.0 ends at 75, while 6 of 9 (66.67) ends at 67, because 66 is
    // still below the target.
    Thread k=new Thread(new Runnable() {
        @Override
        public void run()
        {


            while (score < successPercent) {

                score++;
                final int shownScore = score;
                final int finalI = 0;
                uiHandler.post(new Runnable(){
                    @Override
                    public void run() {

                        // The runnable shows the value its own tick reached; the saves read
                        // score when they run. Only k changes score, so the last runnable
                        // shows and saves the final value.
                        correctProgress.setProgress(shownScore);
                        progressPercentText.setText( shownScore + "%" ); //Set the progress to the TextView "progressPercentText"
                        saveScore();
                        savePreviousRate();
                    }
                });
                try {
                    // finalI is 0, so the loop adds no delay between posts. The bar's pace depends
                    // only on how fast the UI thread runs the queued runnables.
                    Thread.sleep(finalI);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });
    k.start();

    // This method runs on the same thread that uiHandler's runnables run on, so k's queued saves
    // cannot run before this read. totalCount is therefore the rate saved by an earlier round, or
    // 0 if none was saved.
    prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26",0);
    int totalCount = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26", 0);

    // Counts previousScore up to totalCount, for example 75 posts for a stored 75. If totalCount
    // is 0, nothing is posted.
    Thread i = new Thread(new Runnable() {
        @Override
        public void run() {


            while (previousScore < totalCount)
            {

                previousScore++;
                final int shownPreviousScore = previousScore;

                final int finalI = 0;
                previousHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        previousProgress.setProgress(shownPreviousScore);
                        previousPercentText.setText(shownPreviousScore + "%");
                    }
                });
                try {
                    Thread.sleep(finalI);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }

            }
        }
    });
    i.start();
    // Back presses and taps outside the dialog do not close it, so only its two buttons can.
    dialog.setCancelable(false);

    dialog.show();
    restartButton.setOnClickListener( new View.OnClickListener()
    {
        public void onClick( View arg0 )
        {
            // The top dialog stores the correct resource string. The middle and low dialogs store
            // the wrong resource string.
            colorValue=getResources().getString(R.string.correct);
            saveColorValue();
            broadcastResult();
            dialog.dismiss();
        }
    });
    exitButton.setOnClickListener( new View.OnClickListener()
    {

        public void onClick( View arg0 )
        {
            colorValue=getResources().getString(R.string.correct);
            saveColorValue();
            broadcastResult();
            dialog.dismiss();
            // The dialog is dismissed before the activity finishes, so the dialog does not outlive
            // its window.
            getActivity().finish();
        }
    });
}
    /**
     * Shown when netScore is at least 3 and below 5. It follows the same steps as the top dialog,
     * but uses the middle layout and its own title view, and its buttons store the wrong string
     * resource.
     */
    private void showMiddleResultDialog() {
        View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.middle_test_result_layout, null);
        resultCard=(CardView)dialogView.findViewById(R.id.window);
        topLeftCard=(CardView)dialogView.findViewById(R.id.cardView1);
        topRightCard=(CardView)dialogView.findViewById(R.id.cardView2);
        bottomLeftCard=(CardView)dialogView.findViewById(R.id.cardView3);
        bottomRightCard=(CardView)dialogView.findViewById(R.id.cardView4);
        footerCard=(CardView)dialogView.findViewById(R.id.cardView5);
        restartButton=(Button)dialogView.findViewById(R.id.restart);
        exitButton=(Button)dialogView.findViewById(R.id.exit);
        secondTitleText=(TextView)dialogView.findViewById(R.id.middle_title);
        totalAttemptsLabel=(TextView)dialogView.findViewById(R.id.text10);
        correctLabel=(TextView)dialogView.findViewById(R.id.text11);
        wrongLabel=(TextView)dialogView.findViewById(R.id.text12);
        successLabel=(TextView)dialogView.findViewById(R.id.text13);
        previousSuccessLabel=(TextView)dialogView.findViewById(R.id.text14);
        totalAttemptsText=(TextView)dialogView.findViewById(R.id.text1);
        correctCountText=(TextView)dialogView.findViewById(R.id.text2);
        wrongCountText=(TextView)dialogView.findViewById(R.id.text3);
        progressPercentText=(TextView)dialogView.findViewById(R.id.text4);
        previousPercentText=(TextView)dialogView.findViewById(R.id.text6);
        correctProgress=(ProgressBar)dialogView.findViewById(R.id.progress1);
        previousProgress=(ProgressBar)dialogView.findViewById(R.id.progress2);
        formatter.setMaximumFractionDigits(2);
        // Assigning resultDialog lets onDestroyView dismiss this dialog. Any dialog shown before
        // it is no longer tracked.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalStr = formatter.format(totalAttempts);
        String correctStr = formatter.format(correctCount);
        String wrongStr = formatter.format(wrongCount);
        totalAttemptsText.setText(totalStr);
        correctCountText.setText(correctStr);
        wrongCountText.setText(wrongStr);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex= prefs1.getInt("temaDegistirDeger", 0);

        if(themeIndex==0)

        {
            Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme1 );
            resultCard.setBackground(sbbackground);
            secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
        }
        else if(themeIndex==1)
        {
            Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme2 );
            resultCard.setBackground(sbbackground);
            secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color20)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
        }
        Thread k=new Thread(new Runnable() {
            @Override
            public void run()
            {

                // successPercent is unboxed here on the background thread. animateRoundEnd set it
                // before any dialog opened.
                while (score < successPercent) {

                    score++;
                    final int shownScore = score;

                    final int finalI = 0;
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run() {

                            correctProgress.setProgress(shownScore);
                            progressPercentText.setText( shownScore + "%" );  //Set the progress to the TextView "progressPercentText"
                            saveScore();
                            savePreviousRate();
                        }
                    });
                    try {
                        Thread.sleep(finalI);
                    }
                    catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }
            }
        });
        k.start();
        // The mode argument 0 is the value of Context.MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26",0);
        int totalCount = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26", 0);

        Thread i = new Thread(new Runnable() {
            @Override
            public void run() {

                while (previousScore < totalCount)
                {
                    previousScore++;
                    final int shownPreviousScore = previousScore;

                    final int finalI = 0;
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgress.setProgress(shownPreviousScore);
                            previousPercentText.setText(shownPreviousScore + "%");
                        }
                    });
                    try {
                        Thread.sleep(finalI);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        i.start();
        dialog.setCancelable(false);
        // show() comes after both threads have started. Their posted runnables can run only after
        // this method returns, and by then the dialog is on screen.
        dialog.show();
        restartButton.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View arg0 )
            {
                colorValue=getResources().getString(R.string.wrong);
                saveColorValue();
                broadcastResult();
                // Restart only dismisses the dialog. The board stays empty here, and what follows
                // depends on the receivers of the broadcast.
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener( new View.OnClickListener()
        {

            public void onClick( View arg0 )
            {
                colorValue=getResources().getString(R.string.wrong);
                saveColorValue();
                broadcastResult();
                dialog.dismiss();
                // Finishing the activity ends this fragment as well, and onDestroyView then finds
                // the dialog already dismissed.
                getActivity().finish();
            }
        });

}
  /**
   * Shown when netScore is below 3, meaning four or more wrong tries. It follows the same steps
   * with the low layout and its title view, and its buttons store the wrong string resource.
   */
  private void showLowResultDialog() {

      View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_test_result_layout, null);
      resultCard=(CardView)dialogView.findViewById(R.id.window);
      topLeftCard=(CardView)dialogView.findViewById(R.id.cardView1);
      topRightCard=(CardView)dialogView.findViewById(R.id.cardView2);
      bottomLeftCard=(CardView)dialogView.findViewById(R.id.cardView3);
      bottomRightCard=(CardView)dialogView.findViewById(R.id.cardView4);
      footerCard=(CardView)dialogView.findViewById(R.id.cardView5);
      restartButton=(Button)dialogView.findViewById(R.id.restart);
      exitButton=(Button)dialogView.findViewById(R.id.exit);
      thirdTitleText=(TextView)dialogView.findViewById(R.id.low_title);
      totalAttemptsLabel=(TextView)dialogView.findViewById(R.id.text10);
      correctLabel=(TextView)dialogView.findViewById(R.id.text11);
      wrongLabel=(TextView)dialogView.findViewById(R.id.text12);
      successLabel=(TextView)dialogView.findViewById(R.id.text13);
      previousSuccessLabel=(TextView)dialogView.findViewById(R.id.text14);
      totalAttemptsText=(TextView)dialogView.findViewById(R.id.text1);
      correctCountText=(TextView)dialogView.findViewById(R.id.text2);
      wrongCountText=(TextView)dialogView.findViewById(R.id.text3);
      progressPercentText=(TextView)dialogView.findViewById(R.id.text4);
      previousPercentText=(TextView)dialogView.findViewById(R.id.text6);
      correctProgress=(ProgressBar)dialogView.findViewById(R.id.progress1);
      previousProgress=(ProgressBar)dialogView.findViewById(R.id.progress2);
      formatter.setMaximumFractionDigits(2);
      final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);
      dialog.setContentView(dialogView);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      String totalStr = formatter.format(totalAttempts);
      String correctStr = formatter.format(correctCount);
      String wrongStr = formatter.format(wrongCount);
      totalAttemptsText.setText(totalStr);
      correctCountText.setText(correctStr);
      wrongCountText.setText(wrongStr);
      totalAttemptsLabel.setText("Toplam Deneme Sayısı");
      correctLabel.setText("Doğru Eşleştirme Sayısı");
      wrongLabel.setText("Yanlış Eşleştirme Sayısı");
      successLabel.setText("Başarı Oranı");
      previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
      SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
      themeIndex= prefs1.getInt("temaDegistirDeger", 0);

      if(themeIndex==0)

      {
          Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme1 );
          resultCard.setBackground(sbbackground);
          thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
          successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
          previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color18)));
      }
      else if(themeIndex==1)
      {
          Drawable sbbackground = getActivity().getResources().getDrawable( R.drawable.switch_button_theme2 );
          resultCard.setBackground(sbbackground);
          thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color20)));
          totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
          correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
          wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
          successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
          previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color21)));
      }
      Thread k=new Thread(new Runnable() {
          @Override
          public void run()
          {


              // A low round gives a smaller target. For example, 6 correct and 6 wrong give 50.0,
              // so the bar stops at 50.
              while (score < successPercent) {

                  score++;
                  final int shownScore = score;

                  final int finalI = 0;
                  uiHandler.post(new Runnable(){
                      @Override
                      public void run() {

                          correctProgress.setProgress(shownScore);
                          progressPercentText.setText( shownScore + "%" );    //Set the progress to the TextView "progressPercentText"
                          saveScore();
                          savePreviousRate();
                      }
                  });
                  try {
                      Thread.sleep(finalI);
                  }
                  catch (InterruptedException e) {
                      e.printStackTrace();
                  }

              }
          }
      });
      k.start();

      prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26",0);
      // Without an earlier round this is 0, so thread i posts nothing and the second bar keeps its
      // layout value.
      int totalCount = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26", 0);

      Thread i = new Thread(new Runnable() {
          @Override
          public void run() {

              while (previousScore < totalCount)
              {
                  previousScore++;
                  final int shownPreviousScore = previousScore;

                  final int finalI = 0;
                  previousHandler.post(new Runnable() {
                      @Override
                      public void run() {

                          previousProgress.setProgress(shownPreviousScore);
                          previousPercentText.setText(shownPreviousScore + "%");
                      }
                  });
                  try {
                      Thread.sleep(finalI);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }

              }
          }
      });

      i.start();
      // Made non-cancelable, like the other two dialogs, so the result is saved only through the
      // two buttons.
      dialog.setCancelable(false);
      dialog.show();
      restartButton.setOnClickListener( new View.OnClickListener()
      {
          public void onClick( View arg0 )
          {
              colorValue=getResources().getString(R.string.wrong);
              saveColorValue();
              broadcastResult();
              dialog.dismiss();
          }
      });
      exitButton.setOnClickListener( new View.OnClickListener()
      {
          public void onClick( View arg0 )
          {
              colorValue=getResources().getString(R.string.wrong);
              saveColorValue();
              broadcastResult();
              dialog.dismiss();
              // Dismiss first, then finish the activity, in the same order as the other dialogs.
              getActivity().finish();
          }
      });

}
    /**
     * Writes the current value of the score field, not the value of the step that called it.
     * commit() writes synchronously on the UI thread, and it runs once per posted step, so a count
     * to 75 performs 75 writes.
     */
    private void saveScore() {

        SharedPreferences prefs= getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti26", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri26",score);
        editor.commit();
        }

  /**
   * Stores score under the key that the dialogs read as the previous rate, so the next round's
   * second bar counts up to this round's final score. The field prefs is left pointing at that
   * store.
   */
  private void savePreviousRate() {

      prefs= getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor=prefs.edit();
      editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26",score);
      editor.commit();

      prefs=getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani26",Context.MODE_PRIVATE);

  }
    /**
     * Stores the string chosen by the dialog button, from the correct or wrong resource, in its
     * own preferences file. It is committed before the broadcast is sent.
     */
    private void saveColorValue() {

        SharedPreferences prefs= getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet26", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri26",colorValue);
        editor.commit();
    }

    /**
     * Dismisses the last dialog that was opened when the view is torn down, then drops the
     * reference so that a later call does not dismiss it twice.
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
