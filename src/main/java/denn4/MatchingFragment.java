/*
 * Runs a five-pair sentence matching drill: German sentences become shuffled buttons in a left
 * column, and their Turkish translations become shuffled buttons in a right column; the learner
 * taps one button in each. Both click listeners share selectedLeft, selectedRight and
 * clickEnabled. A pair with equal id tags is tinted green, slid out and counted correct, while any
 * other pair flashes red, is counted wrong and is deselected. Taps are ignored while an animation
 * runs. Once every pair is matched, the net score picks one of three result dialogs, which animate
 * the current and stored previous success rates, save the new rate and broadcast completion.
 */
package denn4;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import android.graphics.Color;
import android.content.Context;

public class MatchingFragment extends Fragment {
    /**
     * Last preferences handle opened by saveSuccessRate or by a result dialog; it points at the
     * file holding the previous success rate.
     */
    SharedPreferences prefs;
    /**
     * Boxed Double counters; each ++ unboxes, adds 1.0 and reboxes. They feed netScore,
     * totalAttempts and successPercent, and the dialogs print them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount= 0.0 ;
    /**
     * correctCount minus wrongCount, recomputed after every judged pair. It picks the result
     * dialog: 4 or more, 2 up to but not including 4, or below 2.
     */
    public Double netScore;
    /**
     * Sum of both counters, set only when results are shown. It is at least 5 then, because
     * results need five correct pairs, so the division for successPercent always has a non-zero
     * divisor.
     */
    public Double totalAttempts;
    /**
     * Correct attempts as a percentage of all attempts; e.g. 5 correct and 1 wrong give 5 / 6 *
     * 100 = 83.33. The progress thread counts up to this value.
     */
    public Double successPercent;
    /**
     * Colour string resource chosen by a dialog button handler just before saveSelectedColor
     * writes it.
     */
    String selectedColor;
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    TextView progressValue;
    TextView previousProgressValue;
    CardView resultCard;
    CardView cardLeft;
    CardView cardRight;
    CardView cardCenter;
    CardView cardTop;
    CardView cardBottom;
    private Button continueButton;
    private Button exitButton;
    public TextView excellentLabel;
    public TextView goodLabel;
    public TextView poorLabel;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    /**
     * Locale number format, limited to two fraction digits before each use, so whole counts held
     * as Double, such as 6.0, print as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Theme preference loaded in onCreate; it selects drawables, text colours and tints for
     * buttons, highlights, reveals and dialogs.
     */
    int themeMode;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Counters advanced by the two worker threads of a result dialog. They are not reset, so a
     * second count-up would start where the last one stopped.
     */
    int progressCount=0;
    int previousProgressCount=0;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment;
     * runnables posted from the worker threads run there.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    private LinearLayout leftColumn, rightColumn;
    /**
     * pairs holds every SentencePair. leftPairs and rightPairs are pools of pairs whose buttons
     * are not yet placed, always consumed from index 0.
     */
    private List pairs, leftPairs, rightPairs;
    /**
     * The currently highlighted button in each column, or null. A tap completes a pair only when
     * the other column already has a selection.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Pixel sizes derived from the display in onActivityCreated. The widths also set slide
     * distances of 1.5 times the width.
     */
    private int leftWidth, rightWidth, buttonHeight;
    /**
     * Set to false from the moment a pair is judged until its animation ends; both click listeners
     * return at once while it is false.
     */
    private boolean clickEnabled = true;
    /**
     * Number of correctly matched pairs removed from the board; results appear when it equals
     * pairs.size().
     */
    private int answeredCount = 0;
    /**
     * Last touch position recorded on any board button, relative to that button. The reveal
     * animations grow their circle from this point.
     */
    private int touchX,touchY;
    /**
     * The last result dialog built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the host activity exists. It creates the five pairs, fills both pools,
     * measures sizes, turns five shuffled pairs into buttons for each column and slides them in.
     * onCreate has already run, so the stored theme applies to every button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and pools, across configuration changes
        // instead of creating a fresh one.
        setRetainInstance(true);

        // The columns are looked up in the hosting activity's view tree, not in the view returned
        // by onCreateView, so they must already exist there when this runs.
        leftColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout)((FragmentActivity) getContext()).findViewById(R.id.right_column);

        // Create pairs
        pairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // Ids 0 to 4 tie each sentence to its translation. The same id goes into the tags of both
        // of its buttons, and equal tags mean a match.
        pairs.add(new SentencePair("Ich mache das Fenster auf, denn es ist sehr warm.","Pencereyi açıyorum çünkü hava çok sıcak.", 0));
        pairs.add(new SentencePair("Wir gehen in die Disko, denn wir möchten tanzen.","Dans etmek istediğimiz için diskoya gideriz.", 1));
        pairs.add(new SentencePair("Die Angestellten gehen spät nach Hause, denn sie haben viel Arbeit im Büro.","Çalışanların ofiste çok işi olduğu için eve geç gidiyorlar.", 2));
        pairs.add(new SentencePair("Julia mag Kunst, denn sie kann gut malen.","Julia iyi resim yapabildiği için sanatı sever.", 3));
        pairs.add(new SentencePair("Petra und Jens gehen nicht schlafen, denn sie möchten den Film ansehen.","Petra ve Jens filmi izlemek istedikleri için uyumaya gitmiyorlar.", 4));


        // Both pools start with the same five objects. Each column draws from its own pool, so the
        // columns can be shuffled independently.
        for (Iterator iterator = pairs.iterator(); iterator.hasNext();) {
            SentencePair sentencePair = (SentencePair) iterator.next();
            leftPairs.add(sentencePair);
            rightPairs.add(sentencePair);
        }

        // Sizes are measured before any button is built, because the loops below set widths and
        // heights from them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Shuffling and then always taking and removing index 0 lays the pairs out in random order
        // without repeats.
        Collections.shuffle(leftPairs);


        // Five passes match the five pairs. Each pass reads and removes index 0, so the count must
        // not exceed the pool size.
        for (int k = 0; k <5; k++)
        {
            Button button = new Button(getContext());
            String  buttonText = ((SentencePair)leftPairs.get(0)).getLeftText();
            button.setText(buttonText);
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            // The width comes from setWidth; the layout params only carry the margins, which are
            // read from integer resources in left, top, right, bottom order.
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(getResources().getInteger(R.integer.mw9), getResources().getInteger(R.integer.mw6), getResources().getInteger(R.integer.mw7), getResources().getInteger(R.integer.mw9));
            button.setLayoutParams(marginLayoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Only 0 and 1 are styled; any other themeMode leaves the platform default background
            // and text colour. themeMode stays 0 until onCreate reads the preference.
            if (themeMode==0){
                button.setBackground(getResources().getDrawable(R.drawable.butonclick1));
                int textColor = getResources().getColor(R.color.white1);
                button.setTextColor(textColor);
            } else if (themeMode==1){
                button.setBackground(getResources().getDrawable(R.drawable.buton1));
                int textColor  = getResources().getColor(R.color.mediumgrey);
                button.setTextColor(textColor);
            }


            // The tag is a boxed id from Integer.valueOf. The listeners compare tags with ==,
            // which holds for equal ids 0 to 4 because Integer.valueOf returns cached instances
            // for small values.
            button.setTag(Integer.valueOf(((SentencePair)leftPairs.get(0)).getId()));
            // Every board button gets both listeners. The touch listener only records the point
            // and returns false, so the click listener still fires.
            button.setOnClickListener(leftColumnClickListener);
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            // Removing the used head makes the next pass read the next shuffled pair.
            leftPairs.remove(0);
        }


        // Shuffled separately from the left pool, so a sentence and its translation need not share
        // a row.
        Collections.shuffle(rightPairs);
        for (int b = 0; b < 5; b++)
        {
            Button post1Btn = new Button(getContext());
            String  post1str = ((SentencePair)rightPairs.get(0)).getRightText();
            post1Btn.setText(post1str);
            post1Btn.setAllCaps(false);
            post1Btn.setWidth(rightWidth);
            ViewGroup.MarginLayoutParams marginLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            marginLayoutParams1.setMargins(getResources().getInteger(R.integer.mw9), getResources().getInteger(R.integer.mw6), getResources().getInteger(R.integer.mw7), getResources().getInteger(R.integer.mw9));
            post1Btn.setLayoutParams(marginLayoutParams1);
            // Right-column buttons get the fixed height from buttonHeight; left-column buttons
            // here get no explicit height and size to their text.
            post1Btn.setHeight(buttonHeight);
            post1Btn.setTextSize(13);

            if (themeMode==0){
                post1Btn.setBackground(getResources().getDrawable(R.drawable.butonclick1));
                int textColor = getResources().getColor(R.color.white1);
                post1Btn.setTextColor(textColor);
            } else if (themeMode==1){
                post1Btn.setBackground(getResources().getDrawable(R.drawable.buton1));
                int textColor  = getResources().getColor(R.color.mediumgrey);
                post1Btn.setTextColor(textColor);
            }

            post1Btn.setTag(Integer.valueOf(((SentencePair)rightPairs.get(0)).getId()));
            post1Btn.setOnClickListener(rightColumnClickListener);
            post1Btn.setOnTouchListener(touchListener);
            rightColumn.addView(post1Btn);
            rightPairs.remove(0);
        }

        // Called last, once each column holds its five buttons, because animateButtonsIn addresses
        // children by fixed index.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the stored theme choice before onActivityCreated builds any button; an absent key
     * gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = preferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Records where a board button was last touched, so a later reveal grows from the finger.
     * Apart from that it only logs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            touchX = (int)motionEvent.getX();//set the touch position to start the reveal animation from
            touchY = (int)motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.i("BoardFragment", "touched down");
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.i("BoardFragment", "touched up");
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the button keeps its normal press
            // feedback and click callback.
            return false;
        }
    };

    /**
     * Inflates the matching layout without attaching it to the container; the columns are looked
     * up later through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        return layoutInflater.inflate(R.layout.fragment_matching_activity, viewGroup, false);
    }

    /**
     * Right button width is the display width over 2.5, truncated; e.g. 1080 px wide gives 432 px.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((double) size.x / 2.5);
    }

    /**
     * Left button width is the display width over 1.8, truncated; e.g. 1080 px gives 600 px, wider
     * than the right buttons.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((double) size.x / 1.8);
    }

    /**
     * Right button height is the display height over 7.1, truncated; e.g. 1920 px gives 270.4,
     * stored as 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) ((double) size.y / 7.1);
    }

    /**
     * Slides each button in from 1.5 widths off its own side, the left column from the left and
     * the right column from the right, with both columns animating at once.
     */
    private void animateButtonsIn() {
        for (int k = 0; k <leftColumn.getChildCount(); k++)
        {
            // Child 4 - k walks the column bottom-up, so with five children the bottom button
            // takes 400 ms and the top one 400 + 4 * 70 = 680 ms, settling last. The index
            // arithmetic relies on the column holding five children.
            Button button =(Button) leftColumn.getChildAt(4 - k);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float) leftWidth) * 1.5f, 0.0f});
            translationX.setDuration((long) ((k * 70) + 400));
            translationX.setInterpolator(new AccelerateDecelerateInterpolator());
            translationX.start();
        }

        // Same staggered timing on the right column, from the opposite side.
        for (int k = 0; k <rightColumn.getChildCount(); k++)
        {
            Button button =(Button) rightColumn.getChildAt(4 - k);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(button, "translationX", new float[]{((float) rightWidth) * 1.5f, 0.0f});
            translationX.setDuration((long) ((k * 70) + 400));
            translationX.setInterpolator(new AccelerateDecelerateInterpolator());
            translationX.start();
        }
    }



    /**
     * Handles a tap in the right column. With a left button already chosen, the tap completes a
     * pair: equal tags run the green slide-out and count as correct, other tags run the red flash
     * and count as wrong, and clicks stay off until that animation ends. With no left selection,
     * the tap only moves the right-column highlight.
     */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View anchor) {

                if (!clickEnabled) {
                    return;
                }
                if (selectedLeft != null) {
                    // The tapped button becomes the right half of the pair before the tags are
                    // compared.
                    selectedRight = (Button) anchor;

                    // Equal ids share one cached Integer, so this reference test is true exactly
                    // when the ids match; e.g. tags 2 and 2 match, tags 2 and 4 do not.
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        // Correct match
                        clickEnabled = false;
                        // Matching tags run the routine that tints both buttons green and then
                        // removes them from the board.
                        animateWrongMatch(selectedLeft, selectedRight);
                        correctCount++;
                    } else {
                        // Wrong match
                        clickEnabled = false;
                        // Mismatched tags run the red flash, which restores both buttons' tint and
                        // clears both selections, leaving the pair on the board.
                        animateCorrectMatch(selectedLeft, selectedRight);
                        wrongCount++;
                    }
                    // Net score after each judged pair; e.g. 3 correct and 1 wrong give 2.0.
                    netScore = correctCount - wrongCount;
                }
                //highlight the tapped button as the current selection
                else {
                        // With no left selection the tap only highlights. A right button chosen
                        // earlier is first reset to the neutral tint, so at most one right button
                        // looks selected; only themes 0 and 1 record the selection at all.
                        Button button;
                        if (themeMode==0){
                            button = selectedRight;
                            if (button != null) {
                                selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                                anchor.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground2)));
                                selectedRight = (Button) anchor;
                                return;
                            }
                            selectedRight = (Button) anchor;
                            anchor.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground2)));
                        } else if (themeMode==1){
                            // The second theme highlights with butonbackground6 but resets to the
                            // same neutral tint as the first.
                            button = selectedRight;
                            if (button != null) {
                                selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                                anchor.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground6)));
                                selectedRight = (Button) anchor;
                                return;
                            }
                            selectedRight = (Button) anchor;
                            anchor.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground6)));
                        }

                    }
            }
    };

    /**
     * Mirror of the right-column handler with the columns swapped: a tap completes a pair when a
     * right button is already chosen, otherwise it moves the left-column highlight.
     */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!clickEnabled) {
                return;
            }
            if (selectedRight != null) {
                selectedLeft = (Button) v;

                // Same test on cached boxed ids: tags 0 and 0 compare equal, tags 0 and 3 do not.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Correct match
                    clickEnabled = false;
                    // Matching tags run the green slide-out and add one correct attempt.
                    animateWrongMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    // Wrong match
                    clickEnabled = false;
                    // Mismatched tags run the red flash and add one wrong attempt; the buttons
                    // stay for another try.
                    animateCorrectMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // e.g. after 5 correct and 2 wrong the net score is 3.0.
                netScore = correctCount - wrongCount;
            }
            //highlight the tapped button as the current selection
            else {
                    Button previousLeft;
                    if (themeMode==0){
                        // A left button highlighted earlier is reset first, so switching choices
                        // leaves only the newly tapped one tinted.
                        previousLeft = selectedLeft;
                        if (previousLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground2)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground2)));
                    } else if (themeMode==1){
                        previousLeft = selectedLeft;
                        if (previousLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground6)));
                            selectedLeft = (Button) v;
                            return;
                        }
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground6)));
                    }
                }
            }
        };

    /**
     * Runs for mismatched tags. Both buttons get a red circular reveal lasting 400 ms, and when
     * each reveal ends its button returns to the neutral tint, its column's selection is cleared
     * and clicks are enabled again. No counter changes here; the caller has already counted the
     * wrong attempt.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        int left = leftButton.getWidth();
        int bottom = leftButton.getHeight();
        // The radius is the left button's diagonal, so the circle covers the whole button from any
        // start point inside it; e.g. 600 by 150 px gives about 618 px. The same radius is reused
        // for the right button.
        float radius = (float) Math.hypot((double) left, (double) bottom);
        // Both reveals start from the last recorded touch point. That point is relative to the
        // button that was tapped, and the same offsets are applied to the other button.
        final Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0.0f, radius);
        final Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0.0f, radius);
        // Equal durations make both reveals finish together, so by the time clicks return both
        // selections are cleared.
        createCircularReveal.setDuration(400);
        createCircularReveal2.setDuration(400);
            createCircularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Puts the neutral tint back after the red flash.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                    selectedLeft = null;
                    // Each end handler re-enables clicks; whichever finishes first reopens input.
                    clickEnabled = true;

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
                @Override
                public void onAnimationStart(Animator animator) {
                    Button button;
                    int i;
                    // The red tint is applied as the reveal starts. The second theme uses its
                    // dark-mode red, and any other theme leaves the tint unchanged.
                    if (themeMode==0){
                        button = leftButton;
                        i=getResources().getColor(R.color.GroundRed);
                        button.setBackgroundTintList(ColorStateList.valueOf(i));
                    }

                    else if (themeMode==1){
                        button = leftButton;
                        i=getResources().getColor(R.color.reddarkmod);
                        button.setBackgroundTintList(ColorStateList.valueOf(i));
                    }

                }
            });

        // The right button's reveal mirrors the left one and clears the right selection at its
        // end.
        createCircularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {

                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonbackground1)));
                selectedRight = null;
                clickEnabled = true;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animator) {
                Button button2;
                int i;
                if (themeMode==0){
                    button2 = rightButton;
                    i=getResources().getColor(R.color.GroundRed);
                    button2.setBackgroundTintList(ColorStateList.valueOf(i));
                }

                else if (themeMode==1){
                    button2 = rightButton;
                    i=getResources().getColor(R.color.reddarkmod);
                    button2.setBackgroundTintList(ColorStateList.valueOf(i));
                }
            }
        });

        createCircularReveal.start();
        createCircularReveal2.start();

    }

    /**
     * Runs for matching tags. Both buttons get a green circular reveal lasting 400 ms, and the end
     * of the left reveal starts animateOutAndShowResult. Clicks stay disabled throughout, because
     * only that method re-enables them.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        int left = leftButton.getWidth();
        int bottom = leftButton.getHeight();
        float radius = (float) Math.hypot((double) left, (double) bottom);
        final Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0.0f, radius);
        final Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0.0f, radius);
        createCircularReveal.setDuration(400);
        createCircularReveal2.setDuration(400);
            createCircularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animator) {

                    // Only the left reveal drives the next step. Both reveals start together with
                    // equal durations, so the right one is ending at the same moment.
                    animateOutAndShowResult();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
                @Override
                public void onAnimationStart(Animator animator) {
                    Button button;
                    int i;
                    // The green tint is applied as the reveal starts, with dark-mode green under
                    // the second theme.
                    if (themeMode == 0) {
                        button = leftButton;
                        i = getResources().getColor(R.color.GroundGreen);
                        button.setBackgroundTintList(ColorStateList.valueOf(i));
                    } else if (themeMode == 1) {
                        button = leftButton;
                        i = getResources().getColor(R.color.greendarkmod);
                        button.setBackgroundTintList(ColorStateList.valueOf(i));
                    }
                }
            });

        // The right reveal needs no end step, since the left reveal's end removes both buttons.
        createCircularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animator) {

                int i;
                Button button2;
                if (themeMode == 0) {
                    button2 = rightButton;
                    i = getResources().getColor(R.color.GroundGreen);
                    button2.setBackgroundTintList(ColorStateList.valueOf(i));
                } else if (themeMode == 1) {
                    button2 = rightButton;
                    i = getResources().getColor(R.color.greendarkmod);
                    button2.setBackgroundTintList(ColorStateList.valueOf(i));
                }
            }
        });

        createCircularReveal.start();
        createCircularReveal2.start();

    }

    /**
     * Slides the matched pair off screen, the left button leftwards and the right button
     * rightwards, linearly over 300 ms. It then hides both, clears the selections and either shows
     * the results or brings in the next pair. It reads selectedLeft and selectedRight, so both
     * must still be set when it starts.
     */
    private void animateOutAndShowResult() {
        final ObjectAnimator translationX;
        // The slide distance is 1.5 widths; e.g. a 600 px left button moves 900 px left.
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(selectedLeft, "translationX", new float[]{0.0f, -((float) leftWidth) * 1.5f});
        translationX = ObjectAnimator.ofFloat(selectedRight, "translationX", new float[]{0.0f, ((float) rightWidth) * 1.5f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{translationX2,translationX });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE rather than INVISIBLE, so the column closes the gap the pair leaves.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Clicks return only after the pair has left, so neither sliding button can be
                // tapped mid-slide.
                clickEnabled = true;
                // Counts matched pairs only; mismatched pairs never reach this method.
                answeredCount++;
                // Results wait until both pools are empty and every pair has been matched; e.g.
                // the fifth correct pair makes answeredCount 5, equal to pairs.size().
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if(answeredCount == pairs.size()) {
                        // Show results
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount+wrongCount;
                        successPercent = (correctCount/totalAttempts)*100;
                        // The three ranges do not overlap, so exactly one dialog opens. Five
                        // correct pairs are always present here, so 0 or 1 wrong gives the first
                        // dialog, 2 or 3 wrong the second, and 4 or more wrong the third.
                        if(netScore>=4){
                            showExcellentResult();
                        }
                        if(netScore>=2&& netScore<4){
                            showGoodResult();
                        }
                        if(netScore < 2){
                            showPoorResult();
                        }
                    }
                }else{
                    // While the pools still hold pairs, one new pair enters at the top of each
                    // column.
                    addNextButtons();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animator) {}
        });

        animatorSet.start();

    }

    /**
     * Adds the head pair of each pool as a new top button in its column and slides it in over 700
     * ms; both pools must hold at least one pair. Unlike the initial left buttons, the new left
     * button also gets a 100 px minimum height.
     */
    private void addNextButtons() {
        android.widget.Button button = new Button(getContext());
        // Index 0 is read here and again for the tag, and removed only after the animation starts,
        // so the text and tag come from the same pair.
        String  post1str = ((SentencePair)leftPairs.get(0)).getLeftText();
        button.setText(post1str); button.setAllCaps(false); button.setWidth(leftWidth); button.setMinHeight(100);
        button.setElegantTextHeight(true); button.setTextSize(13);
        if (themeMode==0){
            button.setBackground(getResources().getDrawable(R.drawable.butonclick1));
            int textColor = getResources().getColor(R.color.white1);
            button.setTextColor(textColor);
        } else if (themeMode==1){
            button.setBackground(getResources().getDrawable(R.drawable.buton1));
            int textColor  = getResources().getColor(R.color.mediumgrey);
            button.setTextColor(textColor);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(getResources().getInteger(R.integer.mw9), getResources().getInteger(R.integer.mw6), getResources().getInteger(R.integer.mw7), getResources().getInteger(R.integer.mw9));
        button.setLayoutParams(marginLayoutParams); button.setGravity(Gravity.CENTER);  button.setTag(Integer.valueOf(((SentencePair)leftPairs.get(0)).getId()));
        button.setOnClickListener(leftColumnClickListener); button.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top and pushes the existing ones down.
        leftColumn.addView(button, 0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float) leftWidth) * 1.5f, 0.0f});
        translationX.setInterpolator(new AccelerateDecelerateInterpolator()); translationX.setDuration(700); translationX.start(); leftPairs.remove(0);

        Button post1Btn = new Button(getContext());
        String  post1str1 = ((SentencePair)rightPairs.get(0)).getRightText();
        post1Btn.setText(post1str1); post1Btn.setAllCaps(false); post1Btn.setWidth(rightWidth); post1Btn.setHeight(buttonHeight);
        if (themeMode==0){
            post1Btn.setBackground(getResources().getDrawable(R.drawable.butonclick1));
            int textColor = getResources().getColor(R.color.white1);
            post1Btn.setTextColor(textColor);
        } else if (themeMode==1){
            post1Btn.setBackground(getResources().getDrawable(R.drawable.buton1));
            int textColor  = getResources().getColor(R.color.mediumgrey);
            post1Btn.setTextColor(textColor);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams1.setMargins(getResources().getInteger(R.integer.mw9), getResources().getInteger(R.integer.mw6), getResources().getInteger(R.integer.mw7), getResources().getInteger(R.integer.mw9));
        post1Btn.setLayoutParams(marginLayoutParams1); post1Btn.setTextSize(13);  post1Btn.setTag(Integer.valueOf(((SentencePair)rightPairs.get(0)).getId()));
        post1Btn.setOnClickListener(rightColumnClickListener); post1Btn.setOnTouchListener(touchListener);
        rightColumn.addView(post1Btn, 0);
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(post1Btn, "translationX", new float[]{((float) rightWidth) * 1.5f, 0.0f});
        translationX1.setInterpolator(new AccelerateDecelerateInterpolator()); translationX1.setDuration(700); translationX1.start(); rightPairs.remove(0);
    }

    /**
     * Sends an in-process broadcast with a fixed action and the extra value "1"; only receivers
     * registered with LocalBroadcastManager for that action receive it.
     */
    private void broadcastResult() {
        Intent i = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder13");
        i.putExtra("almancaA2_1Unite1EslestirmeTestiDeger13","1");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores progressCount as the score in its own preferences file. commit writes synchronously
     * on the calling thread.
     */
    private void savePoints(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti13", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri13", progressCount);
        editor.commit();
    }

    /**
     * Stores progressCount as the rate the next result dialog shows as the previous one, then
     * reopens the same file into prefs.
     */
    private void saveSuccessRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", progressCount);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
    }

    /**
     * Writes the selectedColor set by a dialog button immediately before this call.
     */
    private void saveSelectedColor(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri13",selectedColor);
        editor.commit();
    }

    /**
     * Builds and shows the dialog for a net score of 4 or more. It binds the views, fills in the
     * counts and labels, styles the card for the theme, and starts two worker threads that count
     * the current and stored previous success rates up on their progress bars. Continue and exit
     * both save colorSelectedOne and broadcast completion.
     */
    private void showExcellentResult() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root of the layout itself must be a CardView for this
        // cast to succeed.
        View inflatedView = (CardView) inflater.inflate(R.layout.activity_result_layout_1, null);
        resultCard = inflatedView.findViewById(R.id.card);
        cardLeft = inflatedView.findViewById(R.id.cardLeft);
        cardRight = inflatedView.findViewById(R.id.cardRight);
        cardCenter = inflatedView.findViewById(R.id.cardCenter);
        cardTop = inflatedView.findViewById(R.id.cardTop);
        cardBottom = inflatedView.findViewById(R.id.cardBottom);
        continueButton = inflatedView.findViewById(R.id.continueButton);
        exitButton = inflatedView.findViewById(R.id.exitButton);
        excellentLabel = inflatedView.findViewById(R.id.excellent);
        totalLabel = inflatedView.findViewById(R.id.totalLabel);
        correctLabel = inflatedView.findViewById(R.id.correctLabel);
        wrongLabel = inflatedView.findViewById(R.id.wrongLabel);
        successLabel = inflatedView.findViewById(R.id.successLabel);
        previousSuccessLabel = inflatedView.findViewById(R.id.previoussuccessLabel);
        totalValue = inflatedView.findViewById(R.id.totalValue);
        correctValue = inflatedView.findViewById(R.id.correctValue);
        wrongValue = inflatedView.findViewById(R.id.wrongValue);
        progressValue = inflatedView.findViewById(R.id.progressValue);
        previousProgressValue = inflatedView.findViewById(R.id.previousProgressValue);
        progressBar = inflatedView.findViewById(R.id.progressbar);
        previousProgressBar = inflatedView.findViewById(R.id.previousProgressbar);
        percentFormat.setMaximumFractionDigits(2);
        // Also kept in resultDialog so onDestroyView can dismiss it.
        Dialog builder = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        builder.setContentView(inflatedView);
        // A transparent window background leaves only the card's own drawable visible.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With at most two fraction digits and whole-number counts, e.g. 6.0 prints as 6.
        final String total = percentFormat.format(totalAttempts);
        final String correct =  percentFormat.format(correctCount);
        final String wrong =  percentFormat.format(wrongCount);
        totalValue.setText(total);
        correctValue.setText(correct);
        wrongValue.setText(wrong);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        // The theme is read again here, so a change made since onCreate still applies to the
        // dialog.
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = preferences.getInt("temaDegistirDeger", 0);

        // Only themes 0 and 1 restyle the card and labels; any other value keeps the look defined
        // in the layout.
        if (themeMode==0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card1);
            resultCard.setBackground(drawable);
            excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
        } else if (themeMode==1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cdark1);
            resultCard.setBackground(drawable);
            excellentLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White5)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
        }

        // Counts progressCount up to successPercent off the UI thread, posting every step to
        // progressHandler. With 83.33 the loop stops at 84, since 83 is still below it. sleep(0)
        // adds no pause, so the bar fills as fast as the posted updates are handled.
        Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The int count is compared with the unboxed Double, so the loop runs while the
                // count is below the exact percentage.
                while (progressCount < successPercent) {
                    progressCount += 1;
                    final int shownProgressCount = progressCount;
                    // Update the progress bar and display the
                    //current value in text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on progressHandler's looper and shows the value its own step
                            // reached.
                            progressBar.setProgress(shownProgressCount);
                            progressValue.setText(shownProgressCount+"%");
                            // Both saves read the field progressCount at the moment this runs, so
                            // the last queued update stores the final count, e.g. 84.
                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();
        // progressHandler runs on the looper of the thread that built the fragment. When that is
        // the UI thread running this method, none of the queued saves has run yet, so this still
        // reads the rate stored by the previous run.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        int basariSonucu = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", 0);//0 is the default value.
        Thread previoussprogressThread = new Thread(new Runnable(){
            @Override
            public void run() {
                // Fills the previous-rate bar the same way. previousProgressCount is a field, so
                // the loop continues from wherever it last stopped.
                while(previousProgressCount<basariSonucu) {
                    previousProgressCount++;
                    // The final copy fixes the value each posted update shows while the field
                    // keeps climbing.
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCount);
                            previousProgressValue.setText(shownPreviousProgressCount+"%");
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
        previoussprogressThread.start();
        // Not cancellable: back presses and outside taps do nothing, so only the two buttons close
        // the dialog.
        builder.setCancelable(false);
        builder.show();
        //continue and exit button listeners
        continueButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // colorSelectedOne marks this outcome; the other two dialogs store
                    // colorSelectedTwo.
                    selectedColor = getResources().getString(R.string.colorSelectedOne);
                    saveSelectedColor();
                    broadcastResult();
                    builder.dismiss();
                }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.colorSelectedOne);
                    saveSelectedColor();
                    broadcastResult();
                    builder.dismiss();
                    // Exit also finishes the host activity after dismissing the dialog.
                    getActivity().finish();
                }

        });

    }

    /**
     * Same dialog flow for a net score of 2 or 3, using the second result layout and its good
     * label; both buttons store colorSelectedTwo.
     */
    private void showGoodResult() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflatedView = (CardView) inflater.inflate(R.layout.activity_result_layout_2, null);
        resultCard = inflatedView.findViewById(R.id.card);
        cardLeft = inflatedView.findViewById(R.id.cardLeft);
        cardRight = inflatedView.findViewById(R.id.cardRight);
        cardCenter = inflatedView.findViewById(R.id.cardCenter);
        cardTop = inflatedView.findViewById(R.id.cardTop);
        cardBottom = inflatedView.findViewById(R.id.cardBottom);
        continueButton = inflatedView.findViewById(R.id.continueButton);
        exitButton = inflatedView.findViewById(R.id.exitButton);
        goodLabel = inflatedView.findViewById(R.id.good);
        totalLabel = inflatedView.findViewById(R.id.totalLabel);
        correctLabel = inflatedView.findViewById(R.id.correctLabel);
        wrongLabel = inflatedView.findViewById(R.id.wrongLabel);
        successLabel = inflatedView.findViewById(R.id.successLabel);
        previousSuccessLabel = inflatedView.findViewById(R.id.previoussuccessLabel);
        totalValue = inflatedView.findViewById(R.id.totalValue);
        correctValue = inflatedView.findViewById(R.id.correctValue);
        wrongValue = inflatedView.findViewById(R.id.wrongValue);
        progressValue = inflatedView.findViewById(R.id.progressValue);
        previousProgressValue = inflatedView.findViewById(R.id.previousProgressValue);
        progressBar = inflatedView.findViewById(R.id.progressbar);
        previousProgressBar = inflatedView.findViewById(R.id.previousProgressbar);
        percentFormat.setMaximumFractionDigits(2);
        // Stored in resultDialog too, so onDestroyView can close it.
        Dialog builder = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        builder.setContentView(inflatedView);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final String total = percentFormat.format(totalAttempts);
        final String correct =  percentFormat.format(correctCount);
        final String wrong =  percentFormat.format(wrongCount);
        totalValue.setText(total);
        correctValue.setText(correct);
        wrongValue.setText(wrong);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = preferences.getInt("temaDegistirDeger", 0);

        if (themeMode==0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card1);
            resultCard.setBackground(drawable);
            goodLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
        } else if (themeMode==1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cdark1);
            resultCard.setBackground(drawable);
            goodLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White5)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
        }

        Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Same count-up as the first dialog; e.g. 5 correct and 2 wrong give 71.43, so the
                // bar stops at 72.
                while (progressCount < successPercent) {
                    progressCount += 1;
                    final int shownProgressCount = progressCount;
                    // Update the progress bar and display the
                    //current value in text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCount);
                            progressValue.setText(shownProgressCount+"%");
                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        int basariSonucu = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", 0);//0 is the default value.
        Thread previoussprogressThread = new Thread(new Runnable(){
            @Override
            public void run() {
                while(previousProgressCount<basariSonucu) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCount);
                            previousProgressValue.setText(shownPreviousProgressCount+"%");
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
        previoussprogressThread.start();
        builder.setCancelable(false);
        builder.show();
        //continue and exit button listeners
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // colorSelectedTwo is shared with the low-score dialog, so these two outcomes
                // store the same colour.
                selectedColor = getResources().getString(R.string.colorSelectedTwo);
                saveSelectedColor();
                broadcastResult();
                builder.dismiss();
            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.colorSelectedTwo);
                saveSelectedColor();
                broadcastResult();
                builder.dismiss();
                getActivity().finish();
            }

        });

    }

    /**
     * Same dialog flow for a net score below 2, using the third result layout and its poor label;
     * both buttons also store colorSelectedTwo.
     */
    private void showPoorResult() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflatedView = (CardView) inflater.inflate(R.layout.activity_result_layout_3, null);
        resultCard = inflatedView.findViewById(R.id.card);
        cardLeft = inflatedView.findViewById(R.id.cardLeft);
        cardRight = inflatedView.findViewById(R.id.cardRight);
        cardCenter = inflatedView.findViewById(R.id.cardCenter);
        cardTop = inflatedView.findViewById(R.id.cardTop);
        cardBottom = inflatedView.findViewById(R.id.cardBottom);
        continueButton = inflatedView.findViewById(R.id.continueButton);
        exitButton = inflatedView.findViewById(R.id.exitButton);
        poorLabel = inflatedView.findViewById(R.id.poor);
        totalLabel = inflatedView.findViewById(R.id.totalLabel);
        correctLabel = inflatedView.findViewById(R.id.correctLabel);
        wrongLabel = inflatedView.findViewById(R.id.wrongLabel);
        successLabel = inflatedView.findViewById(R.id.successLabel);
        previousSuccessLabel = inflatedView.findViewById(R.id.previoussuccessLabel);
        totalValue = inflatedView.findViewById(R.id.totalValue);
        correctValue = inflatedView.findViewById(R.id.correctValue);
        wrongValue = inflatedView.findViewById(R.id.wrongValue);
        progressValue = inflatedView.findViewById(R.id.progressValue);
        previousProgressValue = inflatedView.findViewById(R.id.previousProgressValue);
        progressBar = inflatedView.findViewById(R.id.progressbar);
        previousProgressBar = inflatedView.findViewById(R.id.previousProgressbar);
        percentFormat.setMaximumFractionDigits(2);
        Dialog builder = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
        builder.setContentView(inflatedView);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final String total = percentFormat.format(totalAttempts);
        final String correct =  percentFormat.format(correctCount);
        final String wrong =  percentFormat.format(wrongCount);
        totalValue.setText(total);
        correctValue.setText(correct);
        wrongValue.setText(wrong);
        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = preferences.getInt("temaDegistirDeger", 0);

        if (themeMode==0){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card1);
            resultCard.setBackground(drawable);
            poorLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark)));
        } else if (themeMode==1){
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cdark1);
            resultCard.setBackground(drawable);
            poorLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White5)));
            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.White6)));
        }

        Thread progressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // e.g. 5 correct and 4 wrong give 55.56, so the bar stops at 56.
                while (progressCount < successPercent) {
                    progressCount += 1;
                    final int shownProgressCount = progressCount;
                    // Update the progress bar and display the
                    //current value in text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownProgressCount);
                            progressValue.setText(shownProgressCount+"%");
                            savePoints();
                            saveSuccessRate();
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
        progressThread.start();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        // On a first run no rate is stored yet, so basariSonucu is 0 and the previous-rate bar
        // stays empty.
        int basariSonucu = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani13", 0);//0 is the default value.
        Thread previoussprogressThread = new Thread(new Runnable(){
            @Override
            public void run() {
                while(previousProgressCount<basariSonucu) {
                    previousProgressCount++;
                    final int shownPreviousProgressCount = previousProgressCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressCount);
                            previousProgressValue.setText(shownPreviousProgressCount+"%");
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
        previoussprogressThread.start();
        builder.setCancelable(false);
        builder.show();
        //continue and exit button listeners
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The low-score outcome reuses colorSelectedTwo rather than a colour of its own.
                selectedColor = getResources().getString(R.string.colorSelectedTwo);
                saveSelectedColor();
                broadcastResult();
                builder.dismiss();
            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.colorSelectedTwo);
                saveSelectedColor();
                broadcastResult();
                builder.dismiss();
                getActivity().finish();
            }

        });

    }

    /**
     * Dismisses a result dialog that is still on screen when the fragment's view goes away, then
     * clears the field so a later call skips it.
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
