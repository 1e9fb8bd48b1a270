/*
 * Runs a matching drill in which German sentences on the left are paired with Turkish translations
 * on the right. Five buttons are dealt per column, and the player taps one on each side. A pair is
 * judged by comparing the buttons' integer tags. A match tints both buttons green, slides them off
 * and, while items remain, slides a fresh pair in at the top; a miss flashes red and releases
 * both. When the last match has slid away, a full-screen dialog picks one of three layouts by net
 * score, animates the success rate and the stored previous rate from worker threads, and saves
 * score, rate and a colour to SharedPreferences.
 */
package app.vocab.matching2;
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
import java.util.List;

/**
 * Game state lives in instance fields shared by the click listeners and the animator callbacks.
 * The selection, the click gate and the counters are changed only from those callbacks, except
 * correctProgress and previousProgress, which the result worker threads also advance.
 */
public class MatchingFragment extends Fragment {

    /**
     * The button currently chosen in the left column, or null. It stays set while a judged pair
     * animates, and the reveal or slide-away callbacks clear it.
     */
    private Button selectedLeftButton;
    /**
     * The right-column counterpart of selectedLeftButton, set and cleared under the same rules.
     */
    private Button selectedRightButton;
    /**
     * False from the moment a pair is judged until its animation callbacks finish. Both click
     * listeners return at once while it is false, so a third tap cannot start a second judgement
     * on top of the running one.
     */
    private boolean canClick = true; // Kullanıcıyı bekletmek için
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Holds every vocabulary item of the drill; its size is the number of matches that ends the
     * game, seven with the items added below.
     */
    private List wordPairs;
    /**
     * Items whose left text is not yet on screen, consumed from index 0. It holds the same items
     * as rightPool in a separately shuffled order. Both pools lose exactly one item per button
     * pair added, so their sizes stay equal at every point.
     */
    private List leftPool;
    /**
     * Items whose right text is not yet on screen; it follows the same rules as leftPool.
     */
    private List rightPool;
    /**
     * Raised once for each pair that finishes sliding away. Reaching wordPairs.size() while both
     * pools are empty opens the result dialog.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes computed once from the display before any button is built, then reused by
     * addNextPair and by every slide animation as the off-screen distance.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Last touch position in the touched button's own coordinates. touchListener writes it before
     * the click listener runs, and the circular reveals use it as their centre.
     */
    private int touchX;
    private int touchY;

    /**
     * Colour string from resources that saveSelectedColor stores; each dialog button sets it just
     * before saving.
     */
    String selectedColor;

    /**
     * Handle to the preferences file that holds the previous success rate; it is reassigned each
     * time that file is opened.
     */
    SharedPreferences prefs;

    /**
     * Percentage reached so far by the result animation. The worker thread increments it, and the
     * posted UI steps save it. Nothing in this class sets it back to zero.
     */
    int correctProgress = 0;
    /**
     * Percentage reached so far by the previous-rate animation; the second worker thread advances
     * it up to the stored value.
     */
    int previousProgress = 0;

    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * builds the fragment. The worker threads use them to run widget updates there instead of on
     * their own thread.
     */
    private Handler uiHandler = new Handler();
    private Handler secondHandler = new Handler();

    /**
     * Derived at game end as correctCount plus wrongCount.
     */
    public Double totalAttempts;

    /**
     * Counts kept as Double so the rate division needs no cast. Each judged pair adds exactly 1.0
     * to one of them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Percentage of judged pairs that matched, derived at game end and used as the target of the
     * first progress count-up.
     */
    public Double successRate;
    /**
     * correctCount minus wrongCount. It is refreshed after every judged pair and again at game
     * end, where it chooses the result layout.
     */
    public Double netScore;

    /**
     * Theme choice read from preferences. Value 0 gives the light-blue button look, 1 the
     * light-green one, and any other value keeps the platform default styling because neither
     * branch runs.
     */
    int themeIndex;

    /**
     * Default-locale formatter for the dialog counts; the dialog code limits it to two fraction
     * digits before use.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Dialog widgets, looked up again in whichever result layout is inflated. Only one of the
     * three title fields is set in a given game.
     */
    public TextView highScoreTitle, midScoreTitle, lowScoreTitle;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessLabel;
    TextView totalAttemptsView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    ProgressBar correctProgressBar, previousProgressBar;

    /**
     * Dialog buttons from the inflated result layout; each tier attaches its own click handlers to
     * them.
     */
    private Button dialogPrimaryButton;
    private Button dialogSecondaryButton;

    /**
     * Card views of the inflated result layout; of these, only resultCard is restyled here.
     */
    CardView resultCard;
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive;
    /**
     * Kept so onDestroyView can dismiss the result dialog; it stays null until a game finishes.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the activity's views exist, because both columns are found through the
     * activity's findViewById. onCreate has already run, so themeIndex is set before any button is
     * styled. The order matters: pools are filled and sizes computed before the two dealing loops,
     * and animateButtonsIn runs last because it addresses exactly the five children just added.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this instance across activity recreation, so the game fields
        // outlive a configuration change.
        setRetainInstance(true);
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearOfLeft);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearOfRight);
        wordPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        // The third argument is the id that later becomes the tag of both buttons for this item.
        // Ids must differ between items, or buttons from two unrelated items would be judged a
        // match.
        wordPairs.add(new VocabularyItem("Ich bin im Supermarkt.", "Süpermarketteyim.",0));
        wordPairs.add(new VocabularyItem("Ich bin im Kino.", "Sinemadayım.",1));
        wordPairs.add(new VocabularyItem("Ich bin im Café.", "Kafedeyim.",2));
        wordPairs.add(new VocabularyItem("Ich bin beim Essen.", "Yiyiyorum.",3));
        wordPairs.add(new VocabularyItem("Ich bin beim Sport.", "Spor yapıyorum.",4));
        wordPairs.add(new VocabularyItem("Ich bin beim Arzt.", "Doktordayım.",5));
        wordPairs.add(new VocabularyItem("Ich bin bei Maria.", "Mary ile birlikteyim.",6)); // IDs increment.

        // Both pools start with all the items. Each pool is shuffled on its own below, so row
        // positions on the two sides are independent of each other.
        for (VocabularyItem p : (List<VocabularyItem>) wordPairs){
            leftPool.add(p);
            rightPool.add(p);
        }

        // Sizes are computed before the loops because every new button takes its width, and right
        // buttons also their height, from these fields.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Each iteration reads index 0 and then removes it, so the five buttons take the first
        // five items of the shuffled pool. Example: seven items shuffled and five dealt leave
        // leftPool.size() at 2.
        Collections.shuffle(leftPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((VocabularyItem)leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            // Left buttons get a fixed width but no fixed height, so their height follows their
            // wrapped text.
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams rjl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are used as raw pixel values in
            // the order left, top, right, bottom.
            rjl.setMargins(getResources().getInteger(R.integer.margin_all),getResources().getInteger(R.integer.margin_top_bottom),getResources().getInteger(R.integer.margin_right_left),getResources().getInteger(R.integer.margin_all));
            button.setLayoutParams(rjl);
            button.setTextSize(13.0f);
            button.setGravity(Gravity.CENTER);
            // Only theme values 0 and 1 restyle the button; any other value leaves the default
            // background and text colour.
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_blue));
                button.setTextColor(getResources().getColor(R.color.white));
            } else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_green));
                button.setTextColor(getResources().getColor(R.color.black));
            }
            // The tag holds the item id, not the text, and the click listeners compare these tags
            // to judge a pair.
            button.setTag(((VocabularyItem)leftPool.get(0)).getId()); // "tag" of the button. For convenience.
            button.setOnClickListener(leftClickListener);
            // The touch listener only records the touch point and returns false, so the click
            // listener still fires after it.
            button.setOnTouchListener(touchListener);
            // Appended at the end, so after the loop the column's children sit at indexes 0 to 4
            // in dealing order.
            leftColumn.addView(button);
            leftPool.remove(0);
        }


        // The right column is dealt the same way from its own shuffled pool; right buttons also
        // get the computed fixed height.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((VocabularyItem) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.margin_all),getResources().getInteger(R.integer.margin_top_bottom),getResources().getInteger(R.integer.margin_right_left),getResources().getInteger(R.integer.margin_all));
            button.setLayoutParams(params);
            button.setHeight(buttonHeight);
            button.setTextSize(13.0f);
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_blue));
                button.setTextColor(getResources().getColor(R.color.white));
            } else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_green));
                button.setTextColor(getResources().getColor(R.color.black));
            }
            button.setTag(((VocabularyItem) rightPool.get(0)).getId()); // "tag" of the button. For convenience.
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // Called only after both columns hold their five buttons, because it addresses children by
        // fixed index.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds any button; a missing key defaults to theme
     * 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefer = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeIndex = prefer.getInt("temaDegistirDeger",0);
    }

    /**
     * Only inflates the layout. Passing false leaves attaching to the fragment framework, which
     * adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Stores every touch's coordinates before the switch, so even actions that are not listed
     * still update touchX and touchY. MotionEvent coordinates are relative to the touched view, so
     * the stored point lies inside the button tapped last. The reveals reuse that one point as the
     * centre on both buttons of a pair.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            String action;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                // Actions other than down, move and up are not logged, but their coordinates have
                // already been stored above.
                default:
                    return false;
            }
            // Logs under a fixed tag for each down, move and up event on any game button.
            Log.i("BoardFragment", action);
            // Returning false so that the button still handles the event.
            return false;
        }
    };

    /**
     * Deals one new item onto the top of each column and slides both new buttons in from the sides
     * over 700 ms. It reads index 0 of both pools without checking, so both must be non-empty.
     * animateButtonsAway calls it only when the pools are not both empty, and since they shrink in
     * step, both then hold items. The two items come from different shuffled orders, so the new
     * pair need not belong together.
     */
    private void addNextPair() {

        // Add left-side button:
        Button leftBtn = new Button(getContext());
        leftBtn.setText(((VocabularyItem)leftPool.get(0)).getLeftText());
        leftBtn.setAllCaps(false);
        leftBtn.setWidth(leftButtonWidth);
        // Unlike the first five left buttons, buttons added here get a 100-pixel minimum height.
        leftBtn.setMinHeight(100);
        leftBtn.setElegantTextHeight(true);
        leftBtn.setTextSize(13.0f);
        if(themeIndex == 0){
            leftBtn.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_blue));
            leftBtn.setTextColor(getResources().getColor(R.color.white));
        } else if(themeIndex == 1){
            leftBtn.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_green));
            leftBtn.setTextColor(getResources().getColor(R.color.black));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.margin_all),getResources().getInteger(R.integer.margin_top_bottom),getResources().getInteger(R.integer.margin_right_left),getResources().getInteger(R.integer.margin_all));
        leftBtn.setLayoutParams(leftParams);
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setTag(((VocabularyItem)leftPool.get(0)).getId());
        leftBtn.setOnClickListener(leftClickListener);
        leftBtn.setOnTouchListener(touchListener);
        leftColumn.addView(leftBtn, 0); // 0 to add on top.
        // The button starts one and a half of its widths left of its laid-out place and eases back
        // to it. Example: a 600-pixel width gives a start offset of -900 pixels.
        ObjectAnimator po = ObjectAnimator.ofFloat(leftBtn, "translationX", -leftButtonWidth * 1.5f, 0);
        po.setInterpolator(new AccelerateDecelerateInterpolator());
        po.setDuration(700);
        po.start();
        // Removed only after the text and tag were read, so index 0 above still referred to this
        // button's item.
        leftPool.remove(0);

        // Add the right-side button:
        Button rightBtn = new Button(getContext());
        rightBtn.setText(((VocabularyItem)rightPool.get(0)).getRightText());
        rightBtn.setAllCaps(false);
        rightBtn.setWidth(rightButtonWidth);
        // Right buttons keep the fixed height computed from the display, matching the first five.
        rightBtn.setHeight(buttonHeight);

        if(themeIndex == 0){
            rightBtn.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_blue));
            rightBtn.setTextColor(getResources().getColor(R.color.white));
        } else if(themeIndex == 1){
            rightBtn.setBackground(getResources().getDrawable(R.drawable.button_rounded_rectangle_light_green));
            rightBtn.setTextColor(getResources().getColor(R.color.black));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.margin_all),getResources().getInteger(R.integer.margin_top_bottom),getResources().getInteger(R.integer.margin_right_left),getResources().getInteger(R.integer.margin_all));
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setTextSize(13.0f);
        rightBtn.setTag(((VocabularyItem)rightPool.get(0)).getId()); // "tag" not text!
        rightBtn.setOnClickListener(rightClickListener);
        rightBtn.setOnTouchListener(touchListener);
        rightColumn.addView(rightBtn, 0); // 0 to add on top.
        // Mirrors the left slide, starting one and a half widths to the right. Example: a
        // 432-pixel width gives a start offset of 648 pixels.
        ObjectAnimator leftox = ObjectAnimator.ofFloat(
                rightBtn, "translationX", rightButtonWidth * 1.5f, 0);
        leftox.setInterpolator(new AccelerateDecelerateInterpolator());
        leftox.setDuration(700);
        leftox.start();
        rightPool.remove(0);
    }

    /**
     * Divides the display height by 7.1 and truncates toward zero. Example: a 1920-pixel-tall
     * display gives 1920 / 7.1 = 270.4, so 270 pixels.
     */
    private int computeButtonHeight() {
        // We use height to adjust the height of the rightside button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double height = (double) size.y / 7.1d;
        return (int)height;
    }

    /**
     * Left buttons take the display width divided by 1.8, truncated. Example: a 1080-pixel-wide
     * display gives exactly 600 pixels.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = (double) size.x / 1.8d;
        return (int)width;
    }

    /**
     * Right buttons take the display width divided by 2.5, truncated, so they are narrower than
     * left ones. Example: a 1080-pixel width gives 432 pixels.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = (double) size.x / 2.5d;
        return (int)width;
    }

    /**
     * Slides the first five buttons of each column in from off-screen. getChildAt(4 - i) walks
     * from the bottom row upward while the duration grows by 70 ms per step. The bottom button
     * therefore takes 400 ms and the top one 680 ms, so lower rows settle first. The fixed index 4
     * matches only the five children that onActivityCreated adds just before this call.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button button = (Button)leftColumn.getChildAt(4-i);
            ObjectAnimator left = ObjectAnimator.ofFloat(button, "translationX",
                    -leftButtonWidth * 1.5f, 0);
            left.setDuration(400 + i*70);
            left.setInterpolator(new AccelerateDecelerateInterpolator());
            left.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button)rightColumn.getChildAt(4-i);
            ObjectAnimator right = ObjectAnimator.ofFloat(button,
                    "translationX", rightButtonWidth * 1.5f, 0);
            right.setDuration(400 + i*70);
            right.setInterpolator(new AccelerateDecelerateInterpolator());
            right.start();
        }
    }

    /**
     * Slides the matched pair out to both sides, then in its end callback hides them and reopens
     * clicks. Next it either deals a new pair or, after the last match, shows the result dialog.
     * It reads both selection fields when called, so both must still be set; they are cleared only
     * in the end callback.
     */
    private void animateButtonsAway() {
        ObjectAnimator leftOneAway = ObjectAnimator.ofFloat(selectedLeftButton,
                "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightOneAway = ObjectAnimator.ofFloat(selectedRightButton,
                "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(leftOneAway, rightOneAway);
        animSet.setInterpolator(new LinearInterpolator());
        // A duration set on the AnimatorSet applies to its child animators, so both slides take
        // 300 ms with linear timing.
        animSet.setDuration(300);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout so the remaining rows close up, while the
                // views stay in their columns as children.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Clicks reopen before the next pair slides in or the dialog appears.
                canClick = true;
                matchedCount++;
                // The pools shrink in step, so they empty together. With five dealt at the start
                // and one pair added after each of the first two matches, they are empty after the
                // second match. Matches three to six then add nothing, and only the seventh passes
                // the count check below.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // End of game:
                    if (matchedCount == wordPairs.size()) {

                        // Example: 7 correct and 2 wrong give netScore 5, totalAttempts 9 and
                        // successRate 77.78, which selects the middle layout below.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = correctCount / totalAttempts * 100;

                        // The three tiers cover netScore of 6 or more, 3 up to but not including
                        // 6, and below 3, so exactly one layout is shown. With correctCount at 7,
                        // this means at most one miss, two to four misses, or five or more misses.
                        if(netScore >= 6.0){
                            // Highest Score:

                            View midwidget = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.widget_matching_large,null);

                            // Each widget is looked up in the freshly inflated card, not in the
                            // fragment's view, and the shared fields are overwritten for this
                            // dialog.
                            resultCard = midwidget.findViewById(R.id.cardViewResult);
                            cardOne = midwidget.findViewById(R.id.cardViewStatsOne);
                            cardTwo = midwidget.findViewById(R.id.cardViewStatsTwo);
                            cardThree = midwidget.findViewById(R.id.cardViewStatsThree);
                            cardFour = midwidget.findViewById(R.id.cardViewStatsFour);
                            cardFive = midwidget.findViewById(R.id.cardViewStatsFive);
                            dialogPrimaryButton = midwidget.findViewById(R.id.buttonRetryActivity);
                            dialogSecondaryButton = midwidget.findViewById(R.id.buttonCloseActivity);
                            highScoreTitle = midwidget.findViewById(R.id.textViewTitleGreat);

                            totalAttemptsLabel = midwidget.findViewById(R.id.textViewStatsOne);
                            correctLabel = midwidget.findViewById(R.id.textViewStatsTwo);
                            wrongLabel = midwidget.findViewById(R.id.textViewStatsThree);
                            successRateLabel = midwidget.findViewById(R.id.textViewStatsFour);
                            previousSuccessLabel = midwidget.findViewById(R.id.textViewStatsFive);

                            totalAttemptsView = midwidget.findViewById(R.id.textViewOne);
                            correctCountView = midwidget.findViewById(R.id.textViewTwo);
                            wrongCountView = midwidget.findViewById(R.id.textViewThree);
                            progressPercentView = midwidget.findViewById(R.id.textViewFour);
                            previousPercentView = midwidget.findViewById(R.id.textViewFive);

                            correctProgressBar = midwidget.findViewById(R.id.progressBarOne);
                            previousProgressBar = midwidget.findViewById(R.id.progressBarTwo);

                            // The counts are whole numbers, so with two fraction digits allowed
                            // they print without decimals. Example: a totalAttempts of 9.0 formats
                            // as 9.
                            numberFormat.setMaximumFractionDigits(2);

                            // A full-screen dialog with a transparent window background, so only
                            // the card's own drawable shows. It is also stored in resultDialog so
                            // onDestroyView can close it.
                            Dialog dialog = resultDialog = new Dialog(getContext(),R.style.FullScreenDialog);
                            dialog.setContentView(midwidget);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String attempts = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correct);
                            wrongCountView.setText(wrong);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again here, so a change made since onCreate
                            // applies to the dialog.
                            SharedPreferences prefer = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            themeIndex = prefer.getInt("temaDegistirDeger",0);

                            if (themeIndex == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_light);
                                resultCard.setBackground(drawable);

                                highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));


                            } else if (themeIndex == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_amoled);
                                resultCard.setBackground(drawable);

                                highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledAccentColorGreenMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));

                            }

                            // Counts correctProgress up one step at a time off the main thread
                            // while it is below successRate, so the last value is the rate rounded
                            // up. Example: a rate of 77.78 stops at 78, and a game without misses
                            // stops at 100. Each step posts its own UI update through uiHandler.
                            Thread threada = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(correctProgress < successRate){
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        // The posted runnable shows the value its own step
                                        // reached, and the last one shows the final count. Every
                                        // step also writes both preferences.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownCorrectProgress);

                                                // Built from the step's captured value rather than
                                                // the shared field, so each label matches the bar
                                                // set just above.
                                                String formattedPrecentage = shownCorrectProgress + "%";
                                                progressPercentView.setText(formattedPrecentage);
                                                saveScore();
                                                savePreviousSuccessRate();
                                            }
                                        });
                                        try {
                                            // Sleeping zero milliseconds adds no pause, so the
                                            // steps are posted back to back.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }); threada.start();

                            // oldProgress is read on the callback's thread. The posted steps from
                            // threada overwrite this same preference through
                            // savePreviousSuccessRate. When uiHandler posts to this thread, those
                            // steps cannot run until this callback returns, so the read still sees
                            // the value stored by an earlier game.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int oldProgress = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", 0);

                            // Counts previousProgress up to the stored rate in the same way and
                            // updates the second bar through secondHandler. With no stored value,
                            // oldProgress is 0 and the loop body never runs.
                            Thread threadb = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(previousProgress < oldProgress){
                                        previousProgress++;
                                        // Captured per step so each posted update shows the value
                                        // its own step reached.
                                        final int shownPreviousProgress = previousProgress;
                                        secondHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);

                                                String formattedPrecentage = shownPreviousProgress + "%";
                                                previousPercentView.setText(formattedPrecentage);
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }); threadb.start();

                            // Back presses and touches outside cannot close the dialog, so only
                            // its two buttons can leave it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Both buttons save the colour and send the broadcast before
                            // dismissing, so the result is recorded whichever one is pressed. Only
                            // the secondary button also calls finish on getActivity().
                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The top tier saves a different colour resource from the two
                                    // lower tiers.
                                    selectedColor = getResources().getString(R.string.amoledAccentColorSemiGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.amoledAccentColorSemiGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                        // The middle tier runs the same sequence as the top tier, with the middle
                        // layout and title, and its buttons save the other colour string.
                        if(netScore >= 3.0 && netScore < 6.0){

                            // Middle Score:
                            View widget = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.widget_matching_middle,null);

                            resultCard = widget.findViewById(R.id.cardViewResult);
                            cardOne = widget.findViewById(R.id.cardViewStatsOne);
                            cardTwo = widget.findViewById(R.id.cardViewStatsTwo);
                            cardThree = widget.findViewById(R.id.cardViewStatsThree);
                            cardFour = widget.findViewById(R.id.cardViewStatsFour);
                            cardFive = widget.findViewById(R.id.cardViewStatsFive);
                            dialogPrimaryButton = widget.findViewById(R.id.buttonRetryActivity);
                            dialogSecondaryButton = widget.findViewById(R.id.buttonCloseActivity);
                            midScoreTitle = widget.findViewById(R.id.textViewTitleMiddle);

                            totalAttemptsLabel = widget.findViewById(R.id.textViewStatsOne);
                            correctLabel = widget.findViewById(R.id.textViewStatsTwo);
                            wrongLabel = widget.findViewById(R.id.textViewStatsThree);
                            successRateLabel = widget.findViewById(R.id.textViewStatsFour);
                            previousSuccessLabel = widget.findViewById(R.id.textViewStatsFive);

                            totalAttemptsView = widget.findViewById(R.id.textViewOne);
                            correctCountView = widget.findViewById(R.id.textViewTwo);
                            wrongCountView = widget.findViewById(R.id.textViewThree);
                            progressPercentView = widget.findViewById(R.id.textViewFour);
                            previousPercentView = widget.findViewById(R.id.textViewFive);

                            correctProgressBar = widget.findViewById(R.id.progressBarOne);
                            previousProgressBar = widget.findViewById(R.id.progressBarTwo);

                            // Two fraction digits again, so whole-number counts print without
                            // decimals.
                            numberFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog as in the top tier, so onDestroyView can
                            // dismiss it.
                            Dialog dialog = resultDialog = new Dialog(getContext(),R.style.FullScreenDialog);
                            dialog.setContentView(widget);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String attempts = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correct);
                            wrongCountView.setText(wrong);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefer = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            // Fresh theme read, so this dialog follows the current setting.
                            themeIndex = prefer.getInt("temaDegistirDeger",0);

                            if (themeIndex == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_light);
                                resultCard.setBackground(drawable);

                                midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));


                            } else if (themeIndex == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_amoled);
                                resultCard.setBackground(drawable);

                                midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledAccentColorGreenMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));

                            }

                            // Same count-up as the top tier: the last step shows successRate
                            // rounded up, and every step saves the current correctProgress.
                            Thread threada = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(correctProgress < successRate){
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownCorrectProgress);

                                                String formattedPrecentage = shownCorrectProgress + "%";
                                                progressPercentView.setText(formattedPrecentage);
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
                            }); threada.start();

                            // Read at the same point relative to threada as in the top tier,
                            // before any posted save can run on this thread.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int oldProgress = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", 0);

                            Thread threadb = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(previousProgress < oldProgress){
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        secondHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);

                                                String formattedPrecentage = shownPreviousProgress + "%";
                                                previousPercentView.setText(formattedPrecentage);
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }); threadb.start();

                            // As in the top tier, only the two buttons close this dialog.
                            dialog.setCancelable(false);
                            dialog.show();

                            // The primary button only dismisses the dialog; the secondary one
                            // below also finishes the activity.
                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.amoledAccentColorGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.amoledAccentColorGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                        // The lowest tier, reached with five or more misses, runs the same
                        // sequence with the lowest layout and title, and saves the same colour
                        // string as the middle tier.
                        if(netScore < 3.0){

                            // Lowest Score:
                            View widget = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.widget_matching_lowest,null);

                            resultCard = widget.findViewById(R.id.cardViewResult);
                            cardOne = widget.findViewById(R.id.cardViewStatsOne);
                            cardTwo = widget.findViewById(R.id.cardViewStatsTwo);
                            cardThree = widget.findViewById(R.id.cardViewStatsThree);
                            cardFour = widget.findViewById(R.id.cardViewStatsFour);
                            cardFive = widget.findViewById(R.id.cardViewStatsFive);
                            dialogPrimaryButton = widget.findViewById(R.id.buttonRetryActivity);
                            dialogSecondaryButton = widget.findViewById(R.id.buttonCloseActivity);
                            lowScoreTitle = widget.findViewById(R.id.textViewTitleLow);

                            totalAttemptsLabel = widget.findViewById(R.id.textViewStatsOne);
                            correctLabel = widget.findViewById(R.id.textViewStatsTwo);
                            wrongLabel = widget.findViewById(R.id.textViewStatsThree);
                            successRateLabel = widget.findViewById(R.id.textViewStatsFour);
                            previousSuccessLabel = widget.findViewById(R.id.textViewStatsFive);

                            totalAttemptsView = widget.findViewById(R.id.textViewOne);
                            correctCountView = widget.findViewById(R.id.textViewTwo);
                            wrongCountView = widget.findViewById(R.id.textViewThree);
                            progressPercentView = widget.findViewById(R.id.textViewFour);
                            previousPercentView = widget.findViewById(R.id.textViewFive);

                            correctProgressBar = widget.findViewById(R.id.progressBarOne);
                            previousProgressBar = widget.findViewById(R.id.progressBarTwo);

                            // Same formatting cap as the other tiers.
                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(),R.style.FullScreenDialog);
                            dialog.setContentView(widget);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String attempts = numberFormat.format(totalAttempts);
                            String correct = numberFormat.format(correctCount);
                            String wrong = numberFormat.format(wrongCount);

                            totalAttemptsView.setText(attempts);
                            correctCountView.setText(correct);
                            wrongCountView.setText(wrong);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefer = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                            // Theme re-read here as well before the card is styled.
                            themeIndex = prefer.getInt("temaDegistirDeger",0);

                            if (themeIndex == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_light);
                                resultCard.setBackground(drawable);

                                lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkModeGreyCardMain)));


                            } else if (themeIndex == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_great_background_amoled);
                                resultCard.setBackground(drawable);

                                lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledAccentColorGreenMain)));

                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.amoledResultText)));

                            }

                            // Count-up identical to the other tiers, ending at successRate rounded
                            // up.
                            Thread threada = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(correctProgress < successRate){
                                        correctProgress++;
                                        final int shownCorrectProgress = correctProgress;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownCorrectProgress);

                                                String formattedPrecentage = shownCorrectProgress + "%";
                                                progressPercentView.setText(formattedPrecentage);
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
                            }); threada.start();

                            // The stored previous rate is read here, while this callback still
                            // runs, as in the other tiers.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int oldProgress = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", 0);

                            Thread threadb = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(previousProgress < oldProgress){
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        secondHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);

                                                String formattedPrecentage = shownPreviousProgress + "%";
                                                previousPercentView.setText(formattedPrecentage);
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }); threadb.start();

                            // Like the other tiers, this dialog can be left only through its
                            // buttons.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves the colour and broadcasts the result before dismissing,
                            // without finishing the activity.
                            dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.amoledAccentColorGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Also finishes the activity after saving, broadcasting and
                            // dismissing.
                            dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedColor = getResources().getString(R.string.amoledAccentColorGreenShort);
                                    saveSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }

                    }
                } else {
                    // Items remain in the pools, so a fresh pair is added at the top of the
                    // columns.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animSet.start();
    }

    /**
     * Flashes both buttons with a 400 ms circular reveal tinted red. Each button's tint is then
     * set to the default grey colour, and its selection is released. Each listener clears only its
     * own side, and both set canClick back to true.
     */
    private void revealMismatchedPair(final Button leftButton,
                                      final Button rightButton) {
        // The radius is the left button's diagonal, which no point inside it is farther than from
        // any start point, so the reveal covers the whole left button. Example: a 600 by 150
        // button gives sqrt(600² + 150²) ≈ 618.5.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        // Both reveals use the same centre, each in its own button's coordinates, taken from
        // whichever button was tapped last.
        Animator reveal1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, finalRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, finalRadius);
        reveal1.setDuration(400);
        reveal2.setDuration(400);
        reveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The red tint is set as the reveal starts, so the growing circle uncovers the
                // button already in the new colour.
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeRedLight)));
                } else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledRedLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint is set to the default grey colour resource whatever the theme, and the
                // left selection is released.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                selectedLeftButton = null;
                canClick = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        reveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeRedLight)));
                } else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledRedLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same reset for the right button; whichever listener ends last also leaves
                // canClick true.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                selectedRightButton = null;
                canClick = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        reveal1.start();
        reveal2.start();
    }

    /**
     * Plays the same 400 ms reveals tinted green, but only the left reveal's end hands over to
     * animateButtonsAway. The two reveals share a duration, so the slide-away starts about when
     * both finish. canClick stays false throughout, because only the slide-away callback reopens
     * it.
     */
    private void revealMatchedPair(final Button leftButton, final Button rightButton) {
        float finalRadius = (float)Math.hypot(leftButton.getWidth(),
                leftButton.getHeight());
        Animator reveal1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0f, finalRadius);
        Animator reveal2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0f, finalRadius);
        reveal1.setDuration(400);
        reveal2.setDuration(400);
        reveal1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeGreenLight)));
                } else if(themeIndex == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledGreenLight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the matched pair has been animated to green, animate them away.
                animateButtonsAway();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        reveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeGreenLight)));
                } else if(themeIndex == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledGreenLight)));
                }
            }

            // No work here; the left reveal's end callback already drives the slide-away of both
            // buttons.
            @Override
            public void onAnimationEnd(Animator animation) { }

            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        reveal1.start();
        reveal2.start();
    }

    /**
     * A tap on the right column completes a pair when a left button is already chosen, and
     * otherwise only selects this button. Judging locks clicks, starts the matching reveal and
     * adds one to the correct or wrong count. netScore is refreshed after every judgement.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick) return;
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;
                // The tags are the item ids set when the buttons were dealt, and equal ids mean
                // both texts come from one item. Example: 'Ich bin im Kino.' and 'Sinemadayım.'
                // both carry id 1, so the pair counts as correct.
                if ((Integer)selectedLeftButton.getTag() ==
                        (Integer)selectedRightButton.getTag()) {
                    canClick = false; // So we don't click more than two at once.
                    revealMatchedPair(selectedLeftButton, selectedRightButton);
                    correctCount=correctCount+1.0;
                } else {
                    canClick = false; // So we don't click more than two at once.
                    revealMismatchedPair(selectedLeftButton, selectedRightButton);
                    wrongCount=wrongCount+1.0;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Only select the button. User gets to click on the left button.
                if(themeIndex == 0){
                    if (selectedRightButton != null) {

                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeBlueLight)));
                        selectedRightButton = (Button) v;
                    }
                    else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeBlueLight)));
                    }
                } else if(themeIndex == 1){
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledBlueLight)));
                        selectedRightButton = (Button) v;
                    }
                    else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledBlueLight)));
                    }
                }
            }

        }
    };

    /**
     * Mirrors rightClickListener with the sides swapped. With a right button already chosen, the
     * tap judges the pair; otherwise it moves the left selection to this button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick) return;
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;
                // Same tag comparison as the right listener, so the order in which the sides are
                // tapped does not change the result.
                if ((Integer)selectedLeftButton.getTag() ==
                        (Integer)selectedRightButton.getTag()) {
                    canClick = false; // So we don't click more than two at once.
                    revealMatchedPair(selectedLeftButton, selectedRightButton);
                    correctCount=correctCount+1.0;
                } else {
                    canClick = false; // So we don't click more than two at once.
                    revealMismatchedPair(selectedLeftButton, selectedRightButton);
                    wrongCount=wrongCount+1.0;
                }
                netScore = correctCount - wrongCount;
            } else {
                // Only select the button. User gets to click on the right button.
                if(themeIndex == 0){
                    // Same single-highlight rule as on the right side: the old choice is greyed
                    // before the new one is tinted.
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeBlueLight)));
                        selectedLeftButton = (Button) v;
                    }
                    else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightModeBlueLight)));
                    }
                } else if(themeIndex == 1){
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreyDefaultButton)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledBlueLight)));
                        selectedLeftButton = (Button) v;
                    }
                    else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.amoledBlueLight)));
                    }
                }
            }
        }
    };


    /**
     * Sends an in-process broadcast with a fixed action and a fixed extra; only receivers
     * registered with LocalBroadcastManager for that action get it. The dialog buttons call it
     * after saveSelectedColor, whose commit has already written the colour.
     */
    private void sendResultBroadcast(){
        Intent intent = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite17EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Stores the correctProgress field as it is when the posted step runs, not the value that step
     * displays, so the stored number can be ahead of the label. commit writes synchronously on the
     * calling thread.
     */
    private void saveScore() {
        SharedPreferences.Editor myEdit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti3", Context.MODE_PRIVATE).edit();
        myEdit.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri3", correctProgress);
        myEdit.commit();
    }

    /**
     * Overwrites the stored previous rate with the current correctProgress. After a game, the
     * preference that oldProgress reads therefore holds this game's rounded-up rate for the next
     * game. The file is reopened afterward only to leave prefs pointing at it.
     */
    private void savePreviousSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = prefs.edit();
        myEdit.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", correctProgress);
        myEdit.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColor as a string; the dialog buttons set that field just before calling
     * this.
     */
    private void saveSelectedColor() {
        SharedPreferences.Editor myEdit = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).edit();
        myEdit.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri3", selectedColor);
        myEdit.commit();

    }

    /**
     * Dismisses a result dialog that is still open when the fragment's view is torn down, so its
     * window does not outlive the view hierarchy, and then drops the reference.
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
