/*
 * Runs a sentence matching quiz. Each of six pairs has a left text and a right text, and the
 * player taps one button in each column to pair them. onCreate reads the theme, onActivityCreated
 * builds and shuffles the two columns and shows five buttons in each, and the click listeners turn
 * a selection in both columns into a correct or wrong attempt. A correct attempt plays a reveal,
 * slides both buttons away, and then either adds the queued pair or, after the sixth match, shows
 * one of three result popups chosen by correct minus wrong. The listeners and the animation
 * callbacks share inputEnabled, selectedLeft and selectedRight, and each animation's end callback
 * resets them. The popup counts its percentages up through worker threads that post to handlers,
 * saves the score, previous rate and a color to SharedPreferences, and sends a local broadcast on
 * retry or exit.
 */
package app.matching48;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All game state lives in instance fields. correctCount, wrongCount, matchedCount and the two
 * displayed percentages are only ever increased, never reset, so one fragment instance plays one
 * game's worth of counting.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Card views, value labels and progress bars are looked up from whichever result popup gets
     * inflated, so they stay null until the sixth match finishes.
     */
    TextView correctValueLabel,wrongValueLabel,percentValueLabel,previousPercentLabel;
    CardView mainCard,cardOne,cardTwo,cardThree,cardFour,cardFive;
    ProgressBar progressBar,previousProgressBar;
    /**
     * totalAttempts and successRate are first set when the game ends. netScore is recomputed as
     * correctCount minus wrongCount after every attempt, and it picks the popup tier.
     */
    public Double totalAttempts,successRate,netScore;
    /**
     * 0 selects the blue drawables and colors and 1 selects the orange ones. Any other value
     * matches neither branch, so buttons keep the platform default background and text color.
     */
    int themeMode;

    /**
     * The two vertical containers the buttons are added to. Both are found in onActivityCreated.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Raw lists of SentencePair. allItems keeps all six pairs, and its size is the match count
     * that ends the game. leftItems and rightItems are used as queues: buttons always take element
     * 0 and then remove it.
     */
    private List allItems;
    private List leftItems;
    private List rightItems;

    /**
     * Position of the latest touch on any board button, in that button's own coordinates. The
     * touch listener writes it and both reveal animations use it as the circle center.
     */
    private int touchX;
    private int touchY;

    /**
     * Guards both click listeners. It goes false as soon as an attempt starts and back to true in
     * the end callback of the wrong-match or slide-out animation, so taps made during an animation
     * are dropped.
     */
    private boolean inputEnabled = true;

    /**
     * Current selection in each column. A click completes an attempt only when the opposite column
     * already has a selection; otherwise it just moves this column's highlight.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Pixel sizes taken from the display in onActivityCreated. They are used both for button
     * widths and as slide distances for the animations.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Counts matches whose slide-out animation has finished. It reaches allItems.size(), which is
     * six, exactly when the last correct pair leaves the board.
     */
    private int matchedCount = 0;

    private Button retryButton;
    private Button exitButton;

    /**
     * Holds the previous-rate preference file. It is reassigned before previousRate is read in
     * each popup branch and again inside savePreviousSuccessRate.
     */
    SharedPreferences preferences;

    /**
     * Written to preferences by saveColor. The popup buttons fill it from string resources:
     * blueColor for the top tier and purpleColor for the other two.
     */
    String savedColor;

    public TextView titleLabelA,titleLabelB,titleLabelC;
    public TextView totalLabel,correctLabel,wrongLabel,successRateLabel,previousRateLabel;
    TextView totalValueLabel;

    /**
     * Doubles so the rate division is done in floating point. For example, 6.0 / 8.0 * 100 gives
     * 75.0, while integer division would give 6 / 8 = 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;

    /**
     * One formatter shared by all three popup branches. Each branch caps it at two fraction digits
     * before formatting the whole-number counts, which then print without decimals, such as "7".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Progress reached by the two count-up threads. The worker threads increment these, and
     * saveScore and savePreviousSuccessRate read displayedPercent on the handler's thread.
     */
    int displayedPercent = 0;
    int displayedPreviousPercent = 0;

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment. Every view
     * update from the count-up threads goes through these two handlers.
     */
    private Handler handler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Set to the popup of whichever tier shows, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Public no-argument constructor; the fragment framework needs one to recreate the fragment.
     */
    public MatchingTestFragment(){}

    /**
     * Only forwards to super. The board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board. It creates the six pairs, copies them into both queues, sizes the buttons,
     * shuffles each column on its own, adds five buttons per column and starts the slide-in. Five
     * of six are taken per column, so exactly one pair per queue stays waiting for
     * createNextButtonPair after the first correct match.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){

        super.onActivityCreated(savedInstanceState);

        // Asks the framework to keep this fragment instance, with its fields, across a
        // configuration change of the host activity.
        setRetainInstance(true);

        // The columns are found by searching the host activity's view hierarchy. The cast requires
        // the host context to be a FragmentActivity.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn1);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn1);

        allItems = new ArrayList();
        leftItems = new ArrayList();
        rightItems = new ArrayList();

        // The third argument is the pair id that later becomes each button's tag. The left and
        // right buttons of one pair get the same id, and the click listeners compare exactly that.
        allItems.add(new SentencePair("Ich frage: \u201eWer ist der Mann vor der T\u00fcr?\u201d","Ben soruyorum: \"Kap\u0131n\u0131n \u00f6\u00fcndeki adam kim?\"",0));
        allItems.add(new SentencePair("Jonathan fragt: \u201eWann macht ihr Urlaub?\u201d","Jonathan sorar: \"Ne zaman tatile gideceksiniz?\"",1));
        allItems.add(new SentencePair("Das Kind fragt: \u201eWohin geht mein Vater?\u201d","\u00c7ocuk sorar: \"Babam nereye gidiyor?\"",2));
        allItems.add(new SentencePair("Uli und Mia fragen: \u201eWas feiern die Sch\u00fcler in der Schule?\u201d","Uli ve Mia sorarlar: \"\u00d6\u011frenciler okulda ne kutluyorlar?\"",3));
        allItems.add(new SentencePair("Hermann fragt: \u201eKann ich in der Schweiz arbeiten?\u201d","Hermann sorar: \"\u0130svi\u00e7re'de \u00e7al\u0131\u015fabilir miyim?\"",4));
        allItems.add(new SentencePair("Gabi fragt: \u201eHat Tina bei sich genug Geld?\u201d","Gabi sorar: \"Tina'n\u0131n yan\u0131nda yeterince para var m\u0131?\"",5));

        // Both queues receive the same six objects in the same order. The shuffles below reorder
        // each list separately, so row n on the left is generally not the partner of row n on the
        // right.
        for(Iterator it = allItems.iterator(); it.hasNext(); ) {
            SentencePair sp = (SentencePair)it.next();
            leftItems.add(sp);
            rightItems.add(sp);
        }

        // Must run before the loops, because setWidth, setHeight and the animation offsets read
        // these fields.
        leftButtonWidth = computeLeftColumnWidth();
        rightButtonWidth = computeRightColumnWidth();
        buttonHeight = computeRowHeight();

        // Only leftItems is shuffled here; allItems keeps its insertion order.
        Collections.shuffle(leftItems);

        // Each pass reads element 0 for both text and tag and removes it only at the end. Text and
        // tag therefore always come from the same pair, and five passes leave one pair in the
        // queue.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((SentencePair) leftItems.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            // Initial left buttons get a width but no explicit height, so their height follows the
            // wrapped text. The right buttons below get buttonHeight.
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in that order. The bottom margin here
            // reuses R.integer.leftMargin.
            leftParams.setMargins(getResources().getInteger(R.integer.leftMargin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.leftMargin));

            leftButton.setLayoutParams(leftParams);
            leftButton.setTextSize(13);

            leftButton.setGravity(Gravity.CENTER);

            // themeMode was read in onCreate, which runs before this method, so the styling here
            // sees the stored theme.
            if(themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_blue));
                leftButton.setTextColor(getResources().getColor(R.color.darkText));
            }else if(themeMode == 1){
                leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_orange));
                leftButton.setTextColor(getResources().getColor(R.color.creamText));
            }

            // The tag is the only link between a button and its pair. The listeners compare tags
            // and never look at the text.
            leftButton.setTag(((SentencePair) leftItems.get(0)).getId());
            leftButton.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still receives the tap.
            leftButton.setOnTouchListener(touchListener);

            // Appended in dequeue order, so child 0 is the first pair taken from the shuffled
            // queue and child 4 the fifth.
            leftColumn.addView(leftButton);
            leftItems.remove(0);
        }

        // Shuffled independently of leftItems, which decides the right column's order and which
        // pair stays queued on this side.
        Collections.shuffle(rightItems);

        // Same dequeue pattern as the left loop, using the right text and the same id as tag.
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((SentencePair) rightItems.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightParams.setMargins(getResources().getInteger(R.integer.leftMargin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.leftMargin));

            rightButton.setLayoutParams(rightParams);

            // Every right button gets a fixed height of about one seventh of the screen, from
            // computeRowHeight.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if(themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_blue));
                rightButton.setTextColor(getResources().getColor(R.color.darkText));
            }else if(themeMode == 1){
                rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_orange));
                rightButton.setTextColor(getResources().getColor(R.color.creamText));
            }

            // Same id as the partner left button, so a correct attempt finds two equal tags.
            rightButton.setTag(((SentencePair) rightItems.get(0)).getId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);

            rightColumn.addView(rightButton);
            rightItems.remove(0);
        }

        // Called after both loops because animateButtonsIn addresses children 0 to 4 in each
        // column.
        animateButtonsIn();

    }

    /**
     * Runs before the view exists. It loads the stored theme into themeMode, which later styles
     * every button and popup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // This local variable shadows the preferences field, so the field is not set here.
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        // Defaults to 0, the blue theme, when nothing is stored.
        themeMode = preferences.getInt("temaDegistirDeger", 0);

    }

    /**
     * Inflates the board layout with attachToRoot false, because the fragment framework adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.item_board_fragment, container, false);
    }

    /**
     * Row height is the display height divided by 7.1 and truncated. For example, a 1920 px tall
     * display gives 1920 / 7.1 = 270.4, so 270.
     */
    private int computeRowHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        int rowHeight = (int)(screenHeight / 7.1);
        return rowHeight;
    }

    /**
     * Left buttons take the display width divided by 1.8. A 1080 px wide display gives 600.
     */
    private int computeLeftColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int columnWidth = (int)(screenWidth / 1.8);
        return columnWidth;
    }

    /**
     * Right buttons take the display width divided by 2.5. A 1080 px wide display gives 432, so
     * both columns together use 1032 px before margins.
     */
    private int computeRightColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int columnWidth = (int)(screenWidth / 2.5);
        return columnWidth;
    }

    /**
     * Slides all five buttons of each column in from outside their side of the screen. It indexes
     * children as 4 - i, so it expects exactly five children per column. Durations grow by 70 ms
     * per step: child 4 takes 400 ms and child 0 takes 400 + 4 * 70 = 680 ms.
     */
    private void animateButtonsIn() {
        ObjectAnimator animator;

        // the five initial buttons slide in from the bottom one upwards
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // The start offset is 1.5 button widths to the left. For a 600 px button that is -900
            // px, which puts the button fully off screen before it eases to 0.
            int startPosition = -leftButtonWidth;
            animator = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", startPosition * 1.5f, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();


        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // Positive offset, so right buttons come in from the right edge. A 432 px button
            // starts at 648 px.
            int startPosition = rightButtonWidth;
            animator = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", startPosition * 1.5f, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Shared by every board button. It stores the touch position before the click fires, so
     * animateCorrectMatch and animateWrongMatch see where the second button of an attempt was
     * touched.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The coordinates are relative to the touched view, not the screen.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String output = "";
            // Down, move and up events are logged. Any other action returns early without logging
            // but still leaves the stored coordinates updated.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    output = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    output = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    output = "touched up";
                    break;

                default:
                    return false;
            }

            Log.i("BoardFragment", output);

            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs.
            return false;
        }
    };

    /**
     * Handles taps in the right column. If a left button is already selected, this tap completes
     * an attempt. If not, it only moves the right-column highlight to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dropped while a match animation is running, so a tap cannot change the selection
            // fields the running callbacks still read.
            if(! inputEnabled) {
                return;
            }

            // Only the opposite column's selection decides whether this tap completes an attempt.
            // Tapping a second right button with no left selection just moves the highlight.
            if (selectedLeft != null) {
                selectedRight = (Button) view;

                // The attempt is correct when both tags compare equal with ==. Both tags come from
                // the same pair's getId in the builder loops and createNextButtonPair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is disabled before the animation starts. It is re-enabled only by the
                    // end callbacks in animateWrongMatch or animateSelectedOut.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // Example: after 3 correct and 1 wrong attempt, netScore is 3.0.
                netScore = correctCount-wrongCount;

            } else {
                // Selection-only path. The newly tapped button gets the selected tint for the
                // current theme.
                if(themeMode ==0){
                    if(selectedRight != null){
                        // Whatever highlight the previous right button had goes back to the
                        // R.color.Blue tint before the new one is highlighted.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedBlue)));
                        selectedRight = (Button) view;
                    }else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedBlue)));
                    }
                }else if(themeMode ==1){
                    // In the orange theme the new button gets selectedOrange, and the previously
                    // selected one is again tinted with R.color.Blue.
                    if(selectedRight != null){
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOrange)));
                        selectedRight = (Button) view;
                    }else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOrange)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column. A tap completes an attempt when a right
     * button is already selected and otherwise moves the left highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(! inputEnabled) {
                return;
            }

            // A tap here completes the attempt only when the right column already has a selection;
            // the attempt is then judged exactly as in the right listener.
            if (selectedRight != null) {
                selectedLeft = (Button) view;

                // Same tag test as in the right listener; only which button was tapped last
                // differs.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }

                // netScore is kept current after each attempt. The final tier choice recomputes it
                // anyway.
                netScore = correctCount-wrongCount;

            } else {
                // Selection-only path. It restores the previous left button to R.color.Blue and
                // tints the tapped one with the theme's selected color.
                if(themeMode ==0){
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedBlue)));
                        selectedLeft = (Button) view;
                    }else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedBlue)));
                    }
                }else if(themeMode ==1){
                    if(selectedLeft != null){
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOrange)));
                        selectedLeft = (Button) view;
                    }else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedOrange)));
                    }
                }
            }
        }
    };

    /**
     * Plays a circular reveal on both buttons of a correct pair at the same time and tints each
     * with the theme's correct color as it starts. Only the first animator's end continues the
     * flow, by calling animateSelectedOut. The second animator's listener just tints its button.
     */
    private void animateCorrectMatch(final Button button1, final Button button2) {
        // The final radius is the diagonal of the first button, so the circle covers it from any
        // start point. A 600 x 270 button gives hypot(600, 270), about 658 px.
        float initialRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        // Both reveals use the same center, touchX and touchY from the last touch, although that
        // point is relative to whichever button was touched last.
        Animator animator1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, initialRadius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, initialRadius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set when the animation starts, so the reveal grows already showing
                // the correct color.
                if(themeMode ==0){
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctBlue)));
                }else if(themeMode ==1){
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctOrange)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //calls animateSelectedOut to animate the current highlighted matching options off-screen
                animateSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        // This listener does no end work, so the slide-out starts from animator1 alone. Both
        // animators have the same 400 ms duration.
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode ==0){
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctBlue)));
                }else if(themeMode ==1){
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctOrange)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) { }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Plays the same 400 ms reveal as animateCorrectMatch in the theme's wrong color. Each
     * animator's end callback then sets its own button back to R.color.Blue, clears that column's
     * selection and re-enables input, so the pair stays on the board for another try.
     */
    private void animateWrongMatch(final Button button1, final Button button2) {
        float initialRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        Animator animator1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, initialRadius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, initialRadius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode ==0){
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongBlue)));
                }else if(themeMode ==1){
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongOrange)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the left button's tint to R.color.Blue in both themes.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                // Clearing the selection makes the next tap in either column a fresh selection
                // instead of a new attempt.
                selectedLeft = null;
                // Both end callbacks set this to true. Because the two animators run with equal
                // durations, input returns roughly when both buttons are back.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeMode ==0){
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongBlue)));
                }else if(themeMode ==1){
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongOrange)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the right button's tint to R.color.Blue, the same as the left one.
                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.Blue)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Slides the matched pair out over 300 ms: the left button moves 1.5 left-widths to the left
     * and the right button 1.5 right-widths to the right, in a straight linear motion. It reads
     * selectedLeft and selectedRight when called, so they must be non-null. The end callback does
     * the bookkeeping and decides whether the game ends.
     */
    private void animateSelectedOut() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth*1.5f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth*1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether with one duration keeps both buttons moving in step, so the end callback
        // fires once for the pair.
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE removes the buttons from layout, but they stay children of their columns.
                // Column child counts therefore keep growing as pairs are matched.
                selectedLeft.setVisibility(View.GONE);
                selectedRight.setVisibility(View.GONE);

                // Cleared only after hiding them, because the two lines above still dereference
                // these fields.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;
                // Counted here, after the slide-out, not when the attempt is judged. The
                // end-of-game check below therefore sees the sixth match only after its animation
                // has finished.
                matchedCount++;

                // if no items are left in the lists of left and right items, then all matches have been made
                if (rightItems.size() == 0 && leftItems.size() == 0) {
                    // Trace with six pairs: after match 1 each queue still holds one pair, so the
                    // else branch adds it. For matches 2 to 5 both queues are empty but
                    // matchedCount is below 6, so nothing happens. Match 6 passes both checks and
                    // shows a popup.
                    if (matchedCount == allItems.size()) {
                        // Example with 6 correct and 1 wrong: netScore 5.0, totalAttempts 7.0, and
                        // successRate 6 / 7 * 100, about 85.71.
                        netScore = correctCount-wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = correctCount / totalAttempts * 100;

                        // The game always ends with 6 correct, so the tiers reduce to wrong
                        // counts: at most 1 wrong gives this popup, 2 or 3 wrong the second, and 4
                        // or more the third. The next check is a separate if, but its range
                        // excludes this one, so exactly one popup is built.
                        if(netScore >= 5){
                            // Inflated with no parent, because the popup becomes the dialog's
                            // content. The cast requires the root of music_test_match_popup_one to
                            // be a CardView.
                            View popupView = (CardView) ((LayoutInflater) getContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.music_test_match_popup_one, null);
                            mainCard = popupView.findViewById(R.id.mainCard);
                            cardOne = popupView.findViewById(R.id.cardOne);
                            cardTwo = popupView.findViewById(R.id.cardTwo);
                            cardThree = popupView.findViewById(R.id.cardThree);
                            cardFour = popupView.findViewById(R.id.cardFour);
                            cardFive = popupView.findViewById(R.id.cardFive);

                            retryButton = popupView.findViewById(R.id.retryButton);
                            exitButton = popupView.findViewById(R.id.exitButton);

                            titleLabelA = popupView.findViewById(R.id.titleLabelA);

                            totalLabel = popupView.findViewById(R.id.totalLabel);
                            correctLabel = popupView.findViewById(R.id.correctLabel);
                            wrongLabel = popupView.findViewById(R.id.wrongLabel);
                            successRateLabel = popupView.findViewById(R.id.successRateLabel);
                            previousRateLabel = popupView.findViewById(R.id.previousRateLabel);

                            totalValueLabel = popupView.findViewById(R.id.totalValueLabel);
                            correctValueLabel = popupView.findViewById(R.id.correctValueLabel);
                            wrongValueLabel = popupView.findViewById(R.id.wrongValueLabel);
                            percentValueLabel = popupView.findViewById(R.id.percentValueLabel);
                            previousPercentLabel = popupView.findViewById(R.id.previousPercentLabel);

                            progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) popupView.findViewById(R.id.previousProgressBar);

                            // The counts are whole numbers, so this cap only matters if a
                            // fractional value is ever formatted.
                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog as well, so onDestroyView can dismiss it
                            // after the board view goes away.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog);
                            dialog.setContentView(popupView);
                            // A transparent window background lets the rounded card drawable show
                            // instead of the dialog's default frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Example: totalAttempts 7.0 is shown as "7".
                            String formattedTotal = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalValueLabel.setText(formattedTotal);
                            correctValueLabel.setText(formattedCorrect);
                            wrongValueLabel.setText(formattedWrong);
                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            // The theme is read again from preferences and overwrites themeMode,
                            // so the popup follows the value stored now.
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            // The top-tier title uses popupTextBlue here and popupTitleOrange in
                            // the orange branch. All other labels use the theme's plain popup text
                            // color.
                            if (themeMode == 0) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_blue);
                                mainCard.setBackground(drawable);

                                titleLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                            } else if (themeMode == 1) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_orange);
                                mainCard.setBackground(drawable);

                                titleLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTitleOrange)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));

                            }

                            // Counts displayedPercent up one step at a time until it is no longer
                            // below successRate. The int is compared against the unboxed double,
                            // so 85.71 ends at 86 (85 < 85.71 allows one more step) and 75.0 ends
                            // at exactly 75.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;

                                        // View updates are posted through handler instead of being
                                        // made from this worker thread. Each posted runnable shows
                                        // the value its own step reached.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            progressBar.setProgress(shownDisplayedPercent);
                                            percentValueLabel.setText(shownDisplayedPercent + "%");
                                                // Both save calls read the displayedPercent field
                                                // when the runnable runs, not the step's snapshot.
                                                // The last runnable is posted after the final
                                                // increment, so the last write stores the final
                                                // value.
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

                            // Read before this end callback returns. Runnables posted to a handler
                            // on this same thread cannot run before then, so none of their
                            // savePreviousSuccessRate writes has happened yet, and previousRate is
                            // the value saved by the prior game. Missing data reads as 0.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",0);

                            // Second count-up for the previous rate. It uses its own counter and
                            // handler and only updates the views; nothing is saved here. With
                            // previousRate 0 the loop never runs and the bar stays at its layout
                            // default.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPreviousPercent < previousRate) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                previousPercentLabel.setText(shownDisplayedPreviousPercent + "%");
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

                            // Not cancelable, so the back key and outside touches leave it open.
                            // Only the retry and exit buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Retry stores the tier color, broadcasts the result and closes the
                            // popup, leaving the activity running.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the top tier stores blueColor. Both lower tiers store
                                    // purpleColor.
                                    savedColor = getResources().getString(R.string.blueColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.blueColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                    // Exit does everything retry does, and also calls finish on
                                    // getActivity().
                                    getActivity().finish();
                                }
                            });

                        }if(netScore < 5 && netScore >= 3){
                            // Middle tier, built with the same steps as the top tier but from
                            // popup two, with titleLabelB, and storing purpleColor. Example: 6
                            // correct and 3 wrong give netScore 3.0, totalAttempts 9.0 and a rate
                            // of about 66.67, so the count-up stops at 67.
                            View popupView = (CardView) ((LayoutInflater) getContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.music_test_match_popup_two, null);
                            mainCard = popupView.findViewById(R.id.mainCard);
                            cardOne = popupView.findViewById(R.id.cardOne);
                            cardTwo = popupView.findViewById(R.id.cardTwo);
                            cardThree = popupView.findViewById(R.id.cardThree);
                            cardFour = popupView.findViewById(R.id.cardFour);
                            cardFive = popupView.findViewById(R.id.cardFive);

                            retryButton = popupView.findViewById(R.id.retryButton);
                            exitButton = popupView.findViewById(R.id.exitButton);

                            // Only this tier's title label is looked up. titleLabelA and
                            // titleLabelC keep whatever they held before.
                            titleLabelB = popupView.findViewById(R.id.titleLabelB);

                            totalLabel = popupView.findViewById(R.id.totalLabel);
                            correctLabel = popupView.findViewById(R.id.correctLabel);
                            wrongLabel = popupView.findViewById(R.id.wrongLabel);
                            successRateLabel = popupView.findViewById(R.id.successRateLabel);
                            previousRateLabel = popupView.findViewById(R.id.previousRateLabel);

                            totalValueLabel = popupView.findViewById(R.id.totalValueLabel);
                            correctValueLabel = popupView.findViewById(R.id.correctValueLabel);
                            wrongValueLabel = popupView.findViewById(R.id.wrongValueLabel);
                            percentValueLabel = popupView.findViewById(R.id.percentValueLabel);
                            previousPercentLabel = popupView.findViewById(R.id.previousPercentLabel);

                            progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) popupView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Replaces any earlier value of resultDialog. In one game only one
                            // tier runs, so only one popup is created.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog);
                            dialog.setContentView(popupView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotal = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalValueLabel.setText(formattedTotal);
                            correctValueLabel.setText(formattedCorrect);
                            wrongValueLabel.setText(formattedWrong);
                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_blue);
                                mainCard.setBackground(drawable);

                                titleLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                            } else if (themeMode == 1) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_orange);
                                mainCard.setBackground(drawable);

                                titleLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTitleOrange)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));

                            }

                            // Same count-up as the top tier. It saves the score and the new
                            // previous rate on every step, so the stored values climb with the
                            // bar.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownDisplayedPercent);
                                                percentValueLabel.setText(shownDisplayedPercent + "%");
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

                            // As in the top tier, this is read before any posted save runs, so the
                            // second bar shows the prior game's rate.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPreviousPercent < previousRate) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                previousPercentLabel.setText(shownDisplayedPreviousPercent + "%");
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

                            // Same flow as the top tier's retry button, except that purpleColor is
                            // stored.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.purpleColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.purpleColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                    // Exit finishes the host activity after the same save and
                                    // broadcast as retry.
                                    getActivity().finish();
                                }
                            });
                        }else if (netScore < 3){
                            // Lowest tier, reached with four or more wrong attempts. Example: 6
                            // correct and 4 wrong give netScore 2.0, totalAttempts 10.0 and a rate
                            // of 60.0, so the count-up stops at exactly 60. Apart from popup three
                            // and titleLabelC, the steps repeat the middle tier.
                            View popupView = (CardView) ((LayoutInflater) getContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.music_test_match_popup_three, null);
                            mainCard = popupView.findViewById(R.id.mainCard);
                            cardOne = popupView.findViewById(R.id.cardOne);
                            cardTwo = popupView.findViewById(R.id.cardTwo);
                            cardThree = popupView.findViewById(R.id.cardThree);
                            cardFour = popupView.findViewById(R.id.cardFour);
                            cardFive = popupView.findViewById(R.id.cardFive);

                            retryButton = popupView.findViewById(R.id.retryButton);
                            exitButton = popupView.findViewById(R.id.exitButton);

                            // Title label of the third popup, colored by the theme branch below.
                            titleLabelC = popupView.findViewById(R.id.titleLabelC);

                            totalLabel = popupView.findViewById(R.id.totalLabel);
                            correctLabel = popupView.findViewById(R.id.correctLabel);
                            wrongLabel = popupView.findViewById(R.id.wrongLabel);
                            successRateLabel = popupView.findViewById(R.id.successRateLabel);
                            previousRateLabel = popupView.findViewById(R.id.previousRateLabel);

                            totalValueLabel = popupView.findViewById(R.id.totalValueLabel);
                            correctValueLabel = popupView.findViewById(R.id.correctValueLabel);
                            wrongValueLabel = popupView.findViewById(R.id.wrongValueLabel);
                            percentValueLabel = popupView.findViewById(R.id.percentValueLabel);
                            previousPercentLabel = popupView.findViewById(R.id.previousPercentLabel);

                            progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
                            previousProgressBar = (ProgressBar) popupView.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.PauseDialog);
                            dialog.setContentView(popupView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotal = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalValueLabel.setText(formattedTotal);
                            correctValueLabel.setText(formattedCorrect);
                            wrongValueLabel.setText(formattedWrong);
                            totalLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_blue);
                                mainCard.setBackground(drawable);

                                titleLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextBlue)));

                            } else if (themeMode == 1) {
                                Drawable drawable =getActivity().getResources().getDrawable(R.drawable.popup_background_rounded_orange);
                                mainCard.setBackground(drawable);

                                titleLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTitleOrange)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.popupTextOrange)));

                            }

                            // Same count-up as the other tiers; each step also writes both
                            // preference values.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPercent < successRate) {
                                        displayedPercent++;
                                        final int shownDisplayedPercent = displayedPercent;

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownDisplayedPercent);
                                                percentValueLabel.setText(shownDisplayedPercent + "%");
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

                            // Read before any save from the thread above can run, so the second
                            // bar shows the previous game's rate.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8",0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (displayedPreviousPercent < previousRate) {
                                        displayedPreviousPercent++;
                                        final int shownDisplayedPreviousPercent = displayedPreviousPercent;

                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPreviousPercent);
                                                previousPercentLabel.setText(shownDisplayedPreviousPercent + "%");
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

                            // Stores purpleColor, like the middle tier, then broadcasts and
                            // dismisses.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.purpleColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.purpleColor);
                                    saveColor();
                                    broadcastResult();
                                    dialog.dismiss();
                                    // Ends the host activity after the popup is dismissed.
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {
                    // not all matches have been made yet, so add another pair to the board
                    createNextButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        animatorSet.start();
    }

    /**
     * Adds one new pair at the top of both columns from the heads of the queues and slides it in
     * from the screen edges over 700 ms. Both queues must be non-empty, because get(0) on an empty
     * list throws. In a six-pair game this runs once, after the first match, and empties both
     * queues.
     */
    private void createNextButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((SentencePair) leftItems.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Unlike the initial left buttons, this one gets a 100 px minimum height. The right button
        // below gets the fixed buttonHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if(themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_blue));
            leftButton.setTextColor(getResources().getColor(R.color.darkText));
        }else if(themeMode == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_orange));
            leftButton.setTextColor(getResources().getColor(R.color.creamText));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.leftMargin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.leftMargin));

        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);
        // Text and tag are read from the same head element, which is removed only after the
        // animation is started.
        leftButton.setTag(((SentencePair) leftItems.get(0)).getId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 puts the button at the top. The hidden matched buttons stay in the column, so
        // the child count keeps growing.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 widths off the left edge, like the initial slide-in, but with a fixed 700 ms
        // duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton, "translationX", (-(leftButtonWidth) * 1.5f), 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        // Removed only after both reads of element 0, so text and tag cannot come from different
        // pairs.
        leftItems.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((SentencePair) rightItems.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons keep the same fixed height as the initial right column.
        rightButton.setHeight(buttonHeight);

        if(themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_blue));
            rightButton.setTextColor(getResources().getColor(R.color.darkText));
        }else if(themeMode == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.match_button_rounded_orange));
            rightButton.setTextColor(getResources().getColor(R.color.creamText));
        }

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.leftMargin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.leftMargin));
        rightButton.setLayoutParams(rightParams);

        rightButton.setTextSize(13);
        // Carries the id of the right queue's head, which may belong to a different pair than the
        // left button just added, because the two queues were shuffled independently.
        rightButton.setTag(((SentencePair) rightItems.get(0)).getId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        // Also inserted at the top, so the new left and right buttons share the first row.
        rightColumn.addView(rightButton, 0);

        // Positive offset, so the button enters from the right edge.
        animator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        rightItems.remove(0);
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager. Only receivers registered there
     * for this action receive it. The extra holds the string "1", not an int.
     */
    private void broadcastResult() {
        Intent broadcastIntent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder8");
        String broadcastText = "1";
        broadcastIntent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger8", broadcastText);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Stores the current displayedPercent as this test's score. commit writes synchronously on the
     * calling thread, and the count-up runnables call this once per step.
     */
    private void saveScore() {
        SharedPreferences puan = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti8", Context.MODE_PRIVATE);
        SharedPreferences.Editor puanKaydet = puan.edit();
        puanKaydet.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri8", displayedPercent);
        puanKaydet.commit();
    }

    /**
     * Overwrites the previous-rate value with the current displayedPercent. Each popup reads this
     * value before any save runs, so the next game's second bar shows the rate reached in this
     * game.
     */
    private void savePreviousSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor puanKaydet = preferences.edit();
        puanKaydet.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8", displayedPercent);
        puanKaydet.commit();

        // Assigns the same preference file to the field again after the commit.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * Persists savedColor under this test's color key. The popup buttons set savedColor just
     * before calling it.
     */
    private void saveColor() {
        SharedPreferences puan = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor puanKaydet = puan.edit();
        puanKaydet.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri8", savedColor);
        puanKaydet.commit();
    }

    /**
     * Dismisses the result popup when the fragment's view is destroyed, so its window does not
     * outlive the board, and clears resultDialog so a second call does nothing.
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
