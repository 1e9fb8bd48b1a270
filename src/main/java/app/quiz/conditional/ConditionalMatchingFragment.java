/*
 * Runs a matching exercise over five sentence pairs: each pair's key text becomes a button in the
 * left column and its value text a button in the right column, and the two columns are shuffled
 * separately. The player taps one button on each side, and the two match when their tags are the
 * same object. A match tints both buttons, slides them off and hides them; a mismatch tints both
 * in an error colour and clears the selection; the isIdle flag holds off taps while either plays.
 * Correct and wrong tallies give a net score that picks one of three result dialogs once the last
 * pair is matched. Each dialog counts progress bars up on background threads that post to Handlers
 * and stores the counted rate as the next run's previous rate. On retry or finish it also saves a
 * colour string and sends a local broadcast.
 */
package app.quiz.conditional;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Setup depends on the lifecycle order onCreate, onCreateView, onActivityCreated. The theme read
 * in onCreate must be set before onActivityCreated styles the buttons, and the columns are looked
 * up only after the views exist.
 */
public class ConditionalMatchingFragment extends Fragment {
    /**
     * Gate for all button taps. It is cleared when a comparison starts and set again at the end of
     * the mismatch reveal or of the slide-out after a match, so a second pair can't be judged
     * while the first is still animating.
     */
    private boolean isIdle = true;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * Holds all five records for the whole run; its size is the match count that must be reached
     * before a result dialog opens.
     */
    private List allPairs;
    /**
     * leftItems and rightItems hold the records not yet placed as buttons. The setup loops and
     * addNextPair read index 0 and then remove it, so each list shrinks as buttons are created.
     */
    private List leftItems;
    private List rightItems;
    /**
     * The current pick on each side, or null. A mismatch ends by nulling each side from its own
     * reveal, and the slide-out after a match nulls both.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Coordinates of the latest touch inside the touched button. touchListener writes them before
     * the click is delivered, and the reveal animations use them as the circle's centre.
     */
    private int touchX;
    private int touchY;
    /**
     * Counts finished match animations; it is compared with allPairs.size() to decide when the
     * exercise is over.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes derived once from the display. They are reused for the button widths and
     * heights, the slide distances and any buttons added later.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * 0 selects the white card styling and 1 the black. Every theme branch tests only these two
     * values, so any other value leaves buttons and dialogs with their default look.
     */
    int themeMode;
    SharedPreferences prefs;
    String selectedColor;
    /**
     * Current step of the success-rate counter. A background thread raises it, while saveScore and
     * savePreviousRate read it on the handler's thread; it starts at 0 and keeps its last value
     * after the loop. animatedPreviousRate does the same for the previous-rate bar.
     */
    int animatedScore = 0;
    int animatedPreviousRate = 0;
    /**
     * Both handlers are bound to the looper of the thread that creates the fragment. The counter
     * threads post their view updates through them, because views may only be changed on the UI
     * thread.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * correctCount and wrongCount start at 0.0 and grow by 1.0 per judged pair. netScore is
     * refreshed after every comparison, while totalCount and successRate stay null until the last
     * match sets them.
     */
    public Double totalCount, correctCount = 0.0, wrongCount = 0.0, netScore, successRate;
    public TextView firstTitleText, secondTitleText, thirdTitleText, totalLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    TextView totalCountText, correctCountText, wrongCountText,
            successRateText, previousRateText;
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix;
    private Button retryButton, finishButton;
    ProgressBar successProgressBar, previousProgressBar;
    /**
     * Formats the tallies in the device's default locale. The dialogs cap it at two fraction
     * digits, so whole counts such as 6.0 print as "6".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The open result dialog, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance when the host activity is recreated
        // after a configuration change, so its fields survive a rotation.
        setRetainInstance(true);
        // Both columns are found through the host activity's view tree by casting getContext() to
        // FragmentActivity, so the board's views must already be attached there.
        leftContainer = ((FragmentActivity) getContext()).findViewById(R.id.containerLeft);
        rightContainer = ((FragmentActivity) getContext()).findViewById(R.id.containerRight);

        allPairs = new ArrayList<>();
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();

        // The third argument is each record's count, 0 to 4. It later becomes the tag shared by
        // the pair's two buttons.
        allPairs.add(
                new Record("Wenn das Wetter schön ist, gehen wir schwimmen.", "Wir gehen schwimmen, wenn das Wetter schön ist.", 0));
        allPairs.add(
                new Record("Wenn du mitkommst, würde ich mich freuen.", "Ich würde mich freuen, wenn du mitkommst.", 1));
        allPairs.add(
                new Record("Wenn die Schüler fertig sind, fahren sie in die Stadt.", "Die Schüler fahren in die Stadt, wenn sie fertig sind.", 2));
        allPairs.add(
                new Record("Wenn es kalt ist, esse ich eine Suppe.", "Ich esse eine Suppe, wenn es kalt ist.", 3));
        allPairs.add(
                new Record("Wenn ich Durst habe, trinke ich Limonade.", "Ich trinke Limonade, wenn ich Durst habe.", 4));

        // Each record goes into both queues, so both sides hold the same five records before
        // shuffling. The raw List is cast to List<Record> only for this loop.
        for(Record pair : (List<Record>)allPairs)
        {
            leftItems.add(pair);
            rightItems.add(pair);
        }

        // The sizes must be known before the buttons are built, because setWidth, setHeight and
        // the entry slide all use them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // The two queues are shuffled separately, so a pair's left and right buttons usually land
        // on different rows.
        Collections.shuffle(leftItems);
        // Each pass reads index 0 and removes it at the end, walking the shuffled queue in order.
        // Five passes empty it, since it holds exactly five records.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // Left buttons show the record's key. No fixed height is set for them, so they size to
            // their text, unlike the right column.
            button.setText(((Record)leftItems.get(0)).getKey());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);

            // Each button gets its own LayoutParams, with margins taken from integer resources and
            // applied as pixel counts.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.elegant_card_left), getResources().getInteger(R.integer.elegant_card_top), getResources().getInteger(R.integer.elegant_card_right),
                    getResources().getInteger(R.integer.elegant_card_left));
            button.setLayoutParams(lp);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Only values 0 and 1 style the button; any other theme value keeps the default button
            // background and text colour.
            if(themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.card_mat_white));
                button.setTextColor(getResources().getColor(R.color.dark_purple));
            }
            else if(themeMode == 1)
            {
                button.setBackground(getResources().getDrawable(R.drawable.card_mat_black));
                button.setTextColor(getResources().getColor(R.color.orange));
            }
            // Both buttons of a pair carry the same Integer tag
            button.setTag(((Record)leftItems.get(0)).getCount());
            // The touch listener runs first and returns false, so the click listener still
            // receives the tap afterwards.
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            leftContainer.addView(button);

            // Removing the head after use makes the next pass take the next record; after the loop
            // the queue is empty.
            leftItems.remove(0);
        }

        // Builds the right column the same way from its own shuffled queue, using the value text
        // and a fixed height.
        Collections.shuffle(rightItems);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Record)rightItems.get(0)).getValue());
            button.setAllCaps(false);
            button.setWidth(rightWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.elegant_card_left), getResources().getInteger(R.integer.elegant_card_top), getResources().getInteger(R.integer.elegant_card_right),
                    getResources().getInteger(R.integer.elegant_card_left));
            button.setLayoutParams(lp);
            // Only right buttons get the fixed buttonHeight.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.card_mat_white));
                button.setTextColor(getResources().getColor(R.color.dark_purple));
            }
            else if(themeMode == 1)
            {
                button.setBackground(getResources().getDrawable(R.drawable.card_mat_black));
                button.setTextColor(getResources().getColor(R.color.orange));
            }
            // The right button gets the same tag as the left button made from the same record, and
            // this is how a match is recognised.
            button.setTag(((Record)rightItems.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightContainer.addView(button);

            rightItems.remove(0);
        }
        // Runs only after both loops, because animateButtonsIn indexes the five children of each
        // column.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the theme choice before the view exists, so that onActivityCreated can style the
        // buttons with it. A missing key gives 0.
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_board, container, false);
        return v;
    }

    /**
     * Records where each touch lands and logs the action, without consuming the event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            final int action = ev.getAction();
            // getX and getY are relative to the touched button and are truncated to int. Both
            // reveal animations centre on this point, so the circle on both buttons starts from
            // where the second button of the pair was touched.
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            String msg = "";
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                // Any other action, such as ACTION_CANCEL, returns without logging.
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            // Returning false leaves the event to the button, so pressing and clicking behave as
            // usual.
            return false;
        }

    };

    /**
     * Divides the display width by 1.8 and truncates: a 1080-pixel-wide display gives 600. The
     * right column divides by 2.5 and gets 432, so both columns together take 1032 of the 1080
     * pixels.
     */
    private int computeLeftWidth() {
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int w = p.x;

        return (int)((double)w / 1.8);
    }

    /**
     * Divides the display width by 2.5 and truncates: 1080 gives 432.
     */
    private int computeRightWidth() {
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int w = p.x;

        return (int)((double)w / 2.5);
    }

    /**
     * Divides the display height by 7.1 and truncates: a 2340-pixel-tall display gives 329 (2340 /
     * 7.1 ≈ 329.6).
     */
    private int computeButtonHeight() {
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int h1 = p.y;
        return (int)((double)h1 / 7.1);
    }

    /**
     * Slides both columns in from off-screen, the left buttons from the left and the right buttons
     * from the right.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftContainer.getChildCount(); i++) {
            // Walks the children from last to first with 4 - i, so each column must have exactly
            // five children; with fewer, it would ask for an index that isn't there.
            Button child = (Button) leftContainer.getChildAt(4 - i);
            // Each button starts 1.5 column widths out: with leftWidth 600 it begins at
            // translationX -900 and ends at 0.
            ObjectAnimator anim = ObjectAnimator.ofFloat(child, "translationX", -leftWidth * 1.5f, 0);
            // The bottom child (i = 0) takes 400 ms and the top child (i = 4) takes 680 ms, so the
            // lower buttons settle first.
            anim.setDuration(400 + i* 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            Button child = (Button) rightContainer.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(child, "translationX", rightWidth * 1.5f, 0);
            anim.setDuration(400 + i* 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Handles taps on the right column. If a left pick is waiting, the tap judges the pair;
     * otherwise it only moves the right-hand highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isIdle) return;
            // A left pick exists, so this tap completes a pair and is judged at once. The
            // dark_orange or linen highlight is never applied to the tapped button in this path.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button)v;
                // The tags are compared with ==, which tests object identity, so a match needs
                // both buttons to hold the same tag object.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // isIdle goes false before the animation starts, so every tap returns at the
                    // top until an animation end listener sets it back.
                    isIdle = false;
                    animateMatch(selectedLeftButton, selectedRightButton);
                    correctCount += 1.0;
                }
                else {
                    isIdle = false;
                    animateMismatch(selectedLeftButton, selectedRightButton);
                    wrongCount += 1.0;
                }
                // Net score after each judgement: 3 correct and 1 wrong gives 2.0.
                netScore = correctCount - wrongCount;
            }
            else {
                // With nothing selected on the left, this click only moves the right-hand
                // selection. The previous right button goes back to the white_five tint (in the
                // dark theme its own black), and clicking the same button again leaves it selected.
                if(themeMode == 0)
                {
                    if(selectedRightButton != null)
                    {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_five)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_orange)));
                        selectedRightButton = (Button) v;
                    }
                    else
                    {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_orange)));
                    }
                }
                else if(themeMode == 1)
                {
                    if(selectedRightButton != null)
                    {
                        selectedRightButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.linen)));
                        selectedRightButton = (Button) v;
                    }
                    else
                    {
                        selectedRightButton = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.linen)));
                    }
                }
            }
        }

    };

    /**
     * Mirrors rightClickListener for the left column. A waiting right pick means this tap is
     * judged; otherwise the left highlight moves to the tapped button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isIdle) return;
            if (selectedRightButton != null) {
                // Only this side's field is set here; the right field was set by an earlier right
                // tap.
                selectedLeftButton = (Button)v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    isIdle = false;
                    animateMatch(selectedLeftButton, selectedRightButton);
                    correctCount += 1.0;
                }
                else {
                    isIdle = false;
                    animateMismatch(selectedLeftButton, selectedRightButton);
                    wrongCount += 1.0;
                }
                netScore = correctCount - wrongCount;
            }
            else {
                // Follows the same highlight rules as the right column. The previous left pick
                // returns to white_five, or loses its tint in theme 1, and the tapped button takes
                // dark_orange or linen. Tapping the same button again leaves it selected, because
                // its tint is cleared and then set again.
                if(themeMode == 0)
                {
                    if(selectedLeftButton != null)
                    {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_five)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_orange)));
                        selectedLeftButton = (Button)v;
                    }
                    else
                    {
                        selectedLeftButton = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_orange)));
                    }
                }
                else if(themeMode == 1)
                {
                    if(selectedLeftButton != null)
                    {
                        selectedLeftButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.linen)));
                        selectedLeftButton = (Button)v;
                    }
                    else
                    {
                        selectedLeftButton = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.linen)));
                    }
                }
            }
        }

    };

    /**
     * Plays a reveal in the error tint over both buttons, then restores the at-rest look and
     * clears each side's selection. Each listener clears only its own side and both set isIdle, so
     * input is accepted again when the first of the two 400 ms animations ends.
     */
    private void animateMismatch(final Button leftButton, final Button rightButton) {
        // The radius is the button's diagonal, so a circle grown from any point inside the button
        // covers all of it: a 600 by 150 button gives about 618.5.
        float radiusLeft = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        float radiusRight = (float) Math.hypot(rightButton.getWidth(), rightButton.getHeight());
        // Both reveals centre on the same touch point, even though that point was measured inside
        // only one of the two buttons.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radiusLeft);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radiusRight);
        // Both reveals run for 400 ms, so their end listeners fire at about the same time.
        animLeft.setDuration(400);
        animRight.setDuration(400);
        animLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                // The error tint is set when the reveal begins, so the growing circle shows it:
                // orangered in theme 0, light_orange in theme 1.
                if(themeMode == 0)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orangered)));
                }
                else if(themeMode == 1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_orange)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Theme 1 gets a null tint, which brings back the drawable's own colours; any
                // other theme gets white_five, the colour also used to clear a highlight.
                leftButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white_five)));
                selectedLeftButton = null;
                isIdle = true;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {}

        });

        animRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                if(themeMode == 0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orangered)));
                }
                else if(themeMode == 1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_orange)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationEnd(Animator arg0) {
                rightButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white_five)));
                selectedRightButton = null;
                isIdle = true;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {}

        });
        // The two animations run independently; the right one's end listener is what clears
        // selectedRightButton.
        animLeft.start();
        animRight.start();
    }

    /**
     * Plays the success reveal on both buttons. Only the left reveal's end starts the slide-out,
     * so slideOutSelected runs once per match.
     */
    private void animateMatch(Button leftButton, Button rightButton) {
        float radiusLeft = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        float radiusRight = (float) Math.hypot(rightButton.getWidth(), rightButton.getHeight());
        // Uses the same radius and centre rules as the mismatch reveal.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radiusLeft);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radiusRight);
        animLeft.setDuration(400);
        animRight.setDuration(400);
        animLeft.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Applies seagreen in theme 0 and apple in theme 1 as the reveal starts.
                if(themeMode == 0)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seagreen)));
                }
                else if(themeMode == 1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.apple)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the left reveal's 400 ms, so the buttons start moving only after the
                // success tint has been shown.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });

        animRight.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.seagreen)));
                }
                else if(themeMode == 1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.apple)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });
        animLeft.start();
        animRight.start();
    }

    /**
     * Slides the judged pair off the board and then decides whether the exercise is over. It reads
     * the selectedLeftButton and selectedRightButton fields rather than parameters; they still
     * hold the judged pair because isIdle is false and every tap returns early.
     */
    private void slideOutSelected() {
        // The left button moves left and the right button moves right by 1.5 column widths,
        // reversing the entry slide.
        ObjectAnimator animLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator animRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightWidth * 1.5f);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animLeft, animRight);
        animation.setInterpolator(new LinearInterpolator());
        // The 300 ms duration and the linear interpolator are set on the AnimatorSet, so both
        // child animations use them.
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of the layout, so the buttons below move up to close
                // the gap.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Taps resume here, after the pair is hidden, not when the reveal ends.
                isIdle = true;
                matchedCount++;
                // Empty queues mean no further buttons can be added. The dialog then opens only
                // once matchedCount equals the pair count of 5; the four earlier matches end here
                // with nothing more to do.
                if (rightItems.size() == 0 && leftItems.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        // Counts every judged pair once: 5 correct and 2 wrong give a total of
                        // 7.0.
                        totalCount = correctCount + wrongCount;
                        // With 5 correct and 2 wrong: 5 / 7 × 100 ≈ 71.43. totalCount is at least
                        // 5 at this point, so there is no division by zero.
                        successRate = (correctCount / totalCount) * 100.0;
                        // The net score decides which result dialog is shown
                        if (netScore >= 4.0) {
                            showHighScoreDialog();
                        }
                        // 5 correct and 2 wrong give 3.0 and land here; 5 correct and 1 wrong give
                        // 4.0 and went to the high dialog above.
                        if (netScore >= 2.0 && netScore < 4.0) {
                            showMidScoreDialog();
                        }
                        // Below 2.0, for example 5 correct and 4 wrong (1.0). The three conditions
                        // cover every value without overlap, so exactly one dialog opens.
                        if (netScore < 2.0) {
                            showLowScoreDialog();
                        }
                    }
                }
                else
                {
                    // While either queue still holds records, places the next pair at the top of
                    // both columns.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Builds the result dialog for a net score below 2.0. It binds the layout's views to
            // the shared fields, fills in the tallies, styles by the stored theme, starts both
            // counters, shows the dialog and wires its buttons. The mid and high dialogs follow
            // the same steps with their own layout and title.
            private void showLowScoreDialog() {
                // The layout is inflated without a parent, and its root must be a CardView for the
                // cast to succeed. The view becomes the dialog's content below.
                CardView viewAlertDialogThird = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.third_score_dialog, null);
                cardOne = viewAlertDialogThird.findViewById(R.id.cardOne);
                cardTwo = viewAlertDialogThird.findViewById(R.id.cardTwo);
                cardThree = viewAlertDialogThird.findViewById(R.id.cardThree);
                cardFour = viewAlertDialogThird.findViewById(R.id.cardFour);
                cardFive = viewAlertDialogThird.findViewById(R.id.cardFive);
                cardSix = viewAlertDialogThird.findViewById(R.id.cardSix);
                retryButton = viewAlertDialogThird.findViewById(R.id.retryButton);
                finishButton = viewAlertDialogThird.findViewById(R.id.finishButton);
                thirdTitleText = viewAlertDialogThird.findViewById(R.id.thirdTitleText);
                totalLabel = viewAlertDialogThird.findViewById(R.id.totalLabel);
                correctLabel = viewAlertDialogThird.findViewById(R.id.correctLabel);
                wrongLabel = viewAlertDialogThird.findViewById(R.id.wrongLabel);
                successRateLabel = viewAlertDialogThird.findViewById(R.id.successRateLabel);
                previousRateLabel = viewAlertDialogThird.findViewById(R.id.previousRateLabel);
                totalCountText = viewAlertDialogThird.findViewById(R.id.totalCountText);
                correctCountText = viewAlertDialogThird.findViewById(R.id.correctCountText);
                wrongCountText = viewAlertDialogThird.findViewById(R.id.wrongCountText);
                successRateText = viewAlertDialogThird.findViewById(R.id.successRateText);
                previousRateText = viewAlertDialogThird.findViewById(R.id.previousRateText);
                successProgressBar = viewAlertDialogThird.findViewById(R.id.successProgressBar);
                previousProgressBar = viewAlertDialogThird.findViewById(R.id.previousProgressBar);

                // Allows up to two fraction digits, so 71.428… prints as 71.43, while the whole
                // counts print with none.
                numberFormat.setMaximumFractionDigits(2);

                // The dialog is also stored in resultDialog, so that onDestroyView can close it.
                final Dialog dialogThird = resultDialog = new Dialog(getContext(), R.style.ConditionalMatchingAlertDialogTheme);
                dialogThird.setContentView(viewAlertDialogThird);
                // A transparent window background lets the CardView's own shape show without a
                // frame behind it.
                dialogThird.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // totalCount, correctCount and wrongCount are all set by this point; the formatted
                // strings fill the three count texts.
                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountText.setText(total);
                correctCountText.setText(correct);
                wrongCountText.setText(wrong);

                // These label texts are set in code, replacing whatever text the layout gives
                // them.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from the same preference file and key as in onCreate, so
                // the dialog follows the value stored at the moment it opens.
                SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                // Only cardOne, the title and the five labels are themed; the count texts and bars
                // keep the layout's colours.
                if(themeMode == 0)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_white);
                    cardOne.setBackground(backgroundDrawable);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                }
                else if(themeMode == 1)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_black);
                    cardOne.setBackground(backgroundDrawable);
                    thirdTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pear)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                }

                // The success bar counts up on a background thread, which posts one step at a time
                // to mainHandler so that the views are changed on the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Compares the int counter with the Double rate, so counting stops at the
                        // first whole number not below the rate: 71.43 ends at 72, 100.0 at 100.
                        while(animatedScore < successRate) {
                            animatedScore += 1;
                            final int shownAnimatedScore = animatedScore;
                            // Each posted runnable shows the value its own step reached, even
                            // while this thread runs ahead. The last post follows the last
                            // increment, so the bar and text end on the final value.
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedScore);
                                    successRateText.setText("" + shownAnimatedScore + "%");
                                    // Both saves run on every step and write the animatedScore
                                    // field, which the thread may already have raised past the
                                    // step shown. The last post runs after the last increment, so
                                    // the stored values end at the final count.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // A zero sleep gives no real pause, so the thread posts its steps
                                // almost at once; the counting seen on screen is paced by the UI
                                // thread working through the posts.
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Reads the rate stored by an earlier run. A missing key gives 0.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // This read happens now, on the thread running this method. When mainHandler's
                // looper is that same thread, the saves posted above can't run before this method
                // returns, so the value read is the earlier run's.
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Counts up to the previous rate in whole steps, posting each one to
                        // progressHandler. With previousRate 0 the loop never runs, and the bar
                        // and text stay as the layout sets them.
                        while(animatedPreviousRate < previousRate) {
                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Back presses and taps outside the dialog don't close it, so only the retry and
                // finish buttons, or onDestroyView, dismiss it.
                dialogThird.setCancelable(false);
                dialogThird.show();

                // In order, retry saves the colour string, sends the result broadcast and closes
                // the dialog.
                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The low and mid dialogs both store secondScoreCard; only the high dialog
                        // stores firstScoreCard.
                        selectedColor = getResources().getString(R.string.secondScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogThird.dismiss();
                    }
                });

                // Same steps as retry, followed by a call to finish() on the object returned by
                // getActivity().
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.secondScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogThird.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Follows the same steps as showLowScoreDialog, using the second_score_dialog layout
            // and secondTitleText, for a net score from 2.0 up to but not including 4.0.
            private void showMidScoreDialog() {
                CardView viewAlertDialogSecond = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.second_score_dialog, null);
                cardOne = viewAlertDialogSecond.findViewById(R.id.cardOne);
                cardTwo = viewAlertDialogSecond.findViewById(R.id.cardTwo);
                cardThree = viewAlertDialogSecond.findViewById(R.id.cardThree);
                cardFour = viewAlertDialogSecond.findViewById(R.id.cardFour);
                cardFive = viewAlertDialogSecond.findViewById(R.id.cardFive);
                cardSix = viewAlertDialogSecond.findViewById(R.id.cardSix);
                retryButton = viewAlertDialogSecond.findViewById(R.id.retryButton);
                finishButton = viewAlertDialogSecond.findViewById(R.id.finishButton);
                secondTitleText = viewAlertDialogSecond.findViewById(R.id.secondTitleText);
                totalLabel = viewAlertDialogSecond.findViewById(R.id.totalLabel);
                correctLabel = viewAlertDialogSecond.findViewById(R.id.correctLabel);
                wrongLabel = viewAlertDialogSecond.findViewById(R.id.wrongLabel);
                successRateLabel = viewAlertDialogSecond.findViewById(R.id.successRateLabel);
                previousRateLabel = viewAlertDialogSecond.findViewById(R.id.previousRateLabel);
                totalCountText = viewAlertDialogSecond.findViewById(R.id.totalCountText);
                correctCountText = viewAlertDialogSecond.findViewById(R.id.correctCountText);
                wrongCountText = viewAlertDialogSecond.findViewById(R.id.wrongCountText);
                successRateText = viewAlertDialogSecond.findViewById(R.id.successRateText);
                previousRateText = viewAlertDialogSecond.findViewById(R.id.previousRateText);
                successProgressBar = viewAlertDialogSecond.findViewById(R.id.successProgressBar);
                previousProgressBar = viewAlertDialogSecond.findViewById(R.id.previousProgressBar);

                numberFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog, as in the low dialog, so that onDestroyView can dismiss
                // it.
                final Dialog dialogSecond = resultDialog = new Dialog(getContext(), R.style.ConditionalMatchingAlertDialogTheme);
                dialogSecond.setContentView(viewAlertDialogSecond);
                dialogSecond.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountText.setText(total);
                correctCountText.setText(correct);
                wrongCountText.setText(wrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeMode == 0)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_white);
                    cardOne.setBackground(backgroundDrawable);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                }
                else if(themeMode == 1)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_black);
                    cardOne.setBackground(backgroundDrawable);
                    secondTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pear)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                }

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Uses the same rounding as the low dialog: a rate of 60.0 stops at 60,
                        // and 71.43 stops at 72.
                        while(animatedScore < successRate) {
                            animatedScore += 1;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedScore);
                                    successRateText.setText("" + shownAnimatedScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // Read before any save posted by the success counter can run, as in the low
                // dialog, so it shows the earlier run's rate.
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while(animatedPreviousRate < previousRate) {
                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Not cancelable, so only its own buttons or onDestroyView close it.
                dialogSecond.setCancelable(false);
                dialogSecond.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores secondScoreCard, the same string the low dialog stores.
                        selectedColor = getResources().getString(R.string.secondScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogSecond.dismiss();
                    }
                });

                // Repeats the retry steps and then calls getActivity().finish().
                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.secondScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogSecond.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Follows the same steps as showLowScoreDialog, using the first_score_dialog layout
            // and firstTitleText, for a net score of 4.0 or more, such as a run with no wrong
            // pairs (5.0).
            private void showHighScoreDialog() {
                CardView viewAlertDialogFirst = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.first_score_dialog, null);
                cardOne = viewAlertDialogFirst.findViewById(R.id.cardOne);
                cardTwo = viewAlertDialogFirst.findViewById(R.id.cardTwo);
                cardThree = viewAlertDialogFirst.findViewById(R.id.cardThree);
                cardFour = viewAlertDialogFirst.findViewById(R.id.cardFour);
                cardFive = viewAlertDialogFirst.findViewById(R.id.cardFive);
                cardSix = viewAlertDialogFirst.findViewById(R.id.cardSix);
                retryButton = viewAlertDialogFirst.findViewById(R.id.retryButton);
                finishButton = viewAlertDialogFirst.findViewById(R.id.finishButton);
                firstTitleText = viewAlertDialogFirst.findViewById(R.id.firstTitleText);
                totalLabel = viewAlertDialogFirst.findViewById(R.id.totalLabel);
                correctLabel = viewAlertDialogFirst.findViewById(R.id.correctLabel);
                wrongLabel = viewAlertDialogFirst.findViewById(R.id.wrongLabel);
                successRateLabel = viewAlertDialogFirst.findViewById(R.id.successRateLabel);
                previousRateLabel = viewAlertDialogFirst.findViewById(R.id.previousRateLabel);
                totalCountText = viewAlertDialogFirst.findViewById(R.id.totalCountText);
                correctCountText = viewAlertDialogFirst.findViewById(R.id.correctCountText);
                wrongCountText = viewAlertDialogFirst.findViewById(R.id.wrongCountText);
                successRateText = viewAlertDialogFirst.findViewById(R.id.successRateText);
                previousRateText = viewAlertDialogFirst.findViewById(R.id.previousRateText);
                successProgressBar = viewAlertDialogFirst.findViewById(R.id.successProgressBar);
                previousProgressBar = viewAlertDialogFirst.findViewById(R.id.previousProgressBar);

                numberFormat.setMaximumFractionDigits(2);

                final Dialog dialogFirst = resultDialog = new Dialog(getContext(), R.style.ConditionalMatchingAlertDialogTheme);
                dialogFirst.setContentView(viewAlertDialogFirst);
                dialogFirst.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String total = numberFormat.format(totalCount);
                String correct = numberFormat.format(correctCount);
                String wrong = numberFormat.format(wrongCount);

                totalCountText.setText(total);
                correctCountText.setText(correct);
                wrongCountText.setText(wrong);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themeSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themeSharedPreferences.getInt("temaDegistirDeger", 0);

                if(themeMode == 0)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_white);
                    cardOne.setBackground(backgroundDrawable);
                    firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black_three)));
                }
                else if(themeMode == 1)
                {
                    Drawable backgroundDrawable = getActivity().getResources().getDrawable(R.drawable.card_background_black);
                    cardOne.setBackground(backgroundDrawable);
                    firstTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pear)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_one)));
                }

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // A run with no wrong pairs has a rate of exactly 100.0, so the counter
                        // stops at 100.
                        while(animatedScore < successRate) {
                            animatedScore += 1;
                            final int shownAnimatedScore = animatedScore;
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownAnimatedScore);
                                    successRateText.setText("" + shownAnimatedScore + "%");
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                // Read before any save posted by the success counter can run, as in the other
                // dialogs.
                int previousRate = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while(animatedPreviousRate < previousRate) {
                            animatedPreviousRate += 1;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousRateText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                dialogFirst.setCancelable(false);
                dialogFirst.show();

                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only this dialog stores the firstScoreCard string.
                        selectedColor = getResources().getString(R.string.firstScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogFirst.dismiss();
                    }
                });

                finishButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores the same string as retry before finishing the host activity.
                        selectedColor = getResources().getString(R.string.firstScoreCard);
                        saveSelectedColor();
                        sendResultBroadcast();
                        dialogFirst.dismiss();
                        getActivity().finish();
                    }
                });
            }

        });
        // The outcome logic above runs only when this set of slide animations ends.
        animation.start();
    }

    /**
     * Adds the next record from each queue as a new button at the top of its column and slides it
     * in. It reads index 0 of both queues, so each must still hold a record when this is called.
     */
    private void addNextPair() {
        Button button = new Button(getContext());
        button.setText(((Record)leftItems.get(0)).getKey());
        button.setAllCaps(false);
        button.setWidth(leftWidth);

        LinearLayout.LayoutParams lpFreshLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpFreshLeft.setMargins(getResources().getInteger(R.integer.elegant_card_left), getResources().getInteger(R.integer.elegant_card_top), getResources().getInteger(R.integer.elegant_card_right),
                getResources().getInteger(R.integer.elegant_card_left));

        button.setLayoutParams(lpFreshLeft);
        // This left button gets a 100-pixel minimum height, which the first five left buttons
        // don't have.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(themeMode == 0)
        {
            button.setBackground(getResources().getDrawable(R.drawable.card_mat_white));
            button.setTextColor(getResources().getColor(R.color.dark_purple));
        }
        else if(themeMode == 1)
        {
            button.setBackground(getResources().getDrawable(R.drawable.card_mat_black));
            button.setTextColor(getResources().getColor(R.color.orange));
        }
        button.setGravity(Gravity.CENTER);
        button.setTag(((Record)leftItems.get(0)).getCount());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the button at the top of the column, above any buttons still showing.
        leftContainer.addView(button, 0);
        // Slides in over 700 ms from 1.5 column widths out, longer than the 400 to 680 ms of the
        // first entry.
        ObjectAnimator animationLeft = ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0);
        animationLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animationLeft.setDuration(700);
        animationLeft.start();
        // The record is removed only after its text and tag have been read.
        leftItems.remove(0);
        Button button2 = new Button(getContext());
        button2.setText(((Record)rightItems.get(0)).getValue());
        button2.setAllCaps(false);
        button2.setWidth(rightWidth);

        LinearLayout.LayoutParams lpFreshRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpFreshRight.setMargins(getResources().getInteger(R.integer.elegant_card_left), getResources().getInteger(R.integer.elegant_card_top), getResources().getInteger(R.integer.elegant_card_right),
                getResources().getInteger(R.integer.elegant_card_left));

        button2.setLayoutParams(lpFreshRight);
        // Like the first right buttons, it gets the fixed buttonHeight.
        button2.setHeight(buttonHeight);
        if(themeMode == 0)
        {
            button2.setBackground(getResources().getDrawable(R.drawable.card_mat_white));
            button2.setTextColor(getResources().getColor(R.color.dark_purple));
        }
        else if(themeMode == 1)
        {
            button2.setBackground(getResources().getDrawable(R.drawable.card_mat_black));
            button2.setTextColor(getResources().getColor(R.color.orange));
        }
        button2.setTextSize(13);
        button2.setTag(((Record)rightItems.get(0)).getCount());
        button2.setOnClickListener(rightClickListener);
        button2.setOnTouchListener(touchListener);
        // Also inserted at the top, so the new pair's two buttons sit in the same row position on
        // both sides.
        rightContainer.addView(button2, 0);
        ObjectAnimator animationRight = ObjectAnimator.ofFloat(button2, "translationX", rightWidth * 1.5f, 0);
        animationRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animationRight.setDuration(700);
        animationRight.start();
        // After this removal both queues have shrunk by one, so together with the earlier removal
        // the two stay the same length.
        rightItems.remove(0);
    }

    /**
     * Sends an intent with the action below and a string extra of "1" through
     * LocalBroadcastManager for whatever receives that action.
     */
    private void sendResultBroadcast() {
        Intent AlmancaA21Unite9EslestirmeTestiBroadcastIntent = new Intent("almancaA2_1Unite9EslestirmeTestiDegerGonder7");
        AlmancaA21Unite9EslestirmeTestiBroadcastIntent.putExtra("almancaA2_1Unite9EslestirmeTestiDeger7", "1");
        // LocalBroadcastManager delivers the intent only to receivers registered with it inside
        // this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(AlmancaA21Unite9EslestirmeTestiBroadcastIntent);
    }

    /**
     * Stores the current animatedScore under the score key. commit() writes synchronously, and
     * this runs once per counter step.
     */
    private void saveScore() {
        SharedPreferences.Editor spe = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti7", Context.MODE_PRIVATE).edit();
        spe.putInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri7", animatedScore);
        spe.commit();
    }

    /**
     * Writes the same animatedScore under the key the dialogs read as the previous rate, so the
     * next result dialog shows this run's final count there.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", animatedScore);
        spe.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Saves the colour string chosen by the dialog button under its own file and key, before the
     * broadcast goes out.
     */
    private void saveSelectedColor() {
        SharedPreferences.Editor spe = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).edit();
        spe.putString("almancaA2_1Unite9EslestirmeTestiRenkDegeri7", selectedColor);
        spe.commit();
    }

    /**
     * Dismissing here keeps the non-cancelable dialog from outliving the fragment's view.
     * resultDialog is then nulled, so a later call does nothing.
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
