/*
 * Runs a tap-to-match exercise: seven fixed entries each give a left button showing the getGerman
 * text and a right button showing the getTurkish text, and tapping one button on each side counts
 * as a correct or wrong attempt depending on whether their tags compare equal. Five buttons per
 * side appear at start. Each correct pair slides out, and while the pools still hold entries a new
 * pair slides in at the top. The click listeners, the two reveal animations and
 * slideOutPairAndCheckEnd share selectedLeft, selectedRight and inputEnabled, which stays false
 * from a judged pick until its animation ends. After the seventh match one of three result dialogs
 * is chosen by correctCount minus wrongCount; it counts up the new and stored percentages, writes
 * them to SharedPreferences, and its buttons store a color string and send a local broadcast.
 */
package app.matchtest3;
import app.matching43.ExerciseEntry;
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
 * Order of lifecycle calls matters here: onCreate reads themeIndex before onActivityCreated builds
 * the buttons that are styled by it, and onDestroyView dismisses any result dialog still open. All
 * game state lives in instance fields that are shared by the listeners and animator callbacks
 * below.
 */
public class MatchingTestFragment extends Fragment{

    /**
     * The two button columns. They are looked up through the hosting activity, not the inflated
     * fragment view. Buttons added after the start go in at index 0, and matched buttons are
     * hidden rather than removed, so the child count never drops during a run.
     */
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    /**
     * Holds the seven entries in their fixed order. Its size is the number of correct matches
     * needed to end the exercise. The list is raw, so every read casts the element to
     * ExerciseEntry.
     */
    private List questions;
    /**
     * Entries whose left or right button has not been built yet. Index 0 is always the next one
     * used, and it is removed right after its button is made, so each entry gets one button per
     * side.
     */
    private List leftPool;
    private List rightPool;
    /**
     * Position of the latest touch event on any game button, in that button's own pixel
     * coordinates. The reveal animations use it as the centre of the circle for both buttons of a
     * pair.
     */
    private int touchX;
    private int touchY;
    /**
     * The picked button on each side, or null. A pick is judged as soon as a tap on one side finds
     * the other side already set. Both fields must still point at the judged pair when the
     * slide-out starts.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Sizes in pixels, derived from the display size once in onActivityCreated and reused for
     * every button and slide distance.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    private Button continueButton;
    private Button exitButton;
    /**
     * Set to false when a pair is judged and back to true when its animation ends. Taps in between
     * are ignored, so they cannot change selectedLeft or selectedRight while the animations still
     * read them.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has finished. The result dialog is built only when it
     * reaches questions.size(), which is 7.
     */
    private int matchedCount = 0;
    /**
     * Percentage shown in the result dialog. A background thread raises it one step at a time up
     * to targetPercent. saveScore and savePreviousRate both write its value at the moment they
     * run.
     */
    int score = 0;
    /**
     * Counter for the previous-rate bar, raised one step at a time up to the stored previous rate.
     */
    int previousScoreProgress = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. The counting threads post their view updates through these handlers rather than
     * touching views directly.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Kept as Double so the percentage is computed in floating point. For example, 7 correct and 1
     * wrong give 7.0 / 8.0 * 100 = 87.5.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Set once at the end of the exercise. difference is also updated after every judged attempt.
     */
    public Double totalAttempts;
    public Double targetPercent;
    public Double difference;
    /**
     * Color string read from a string resource when a dialog button is tapped, then written by
     * saveColor. The success dialog uses colorButtonSuccess; the medium and failure dialogs use
     * colorButtonSuccess1.
     */
    String savedColor;
    /**
     * Selects one of two styling sets for buttons, selection tints and dialogs. Values other than
     * 0 and 1 fall through every switch and change no colors.
     */
    int themeIndex;
    SharedPreferences preferences;
    /**
     * Views of whichever result dialog was built last. In each run only one of titleOne, titleTwo
     * and titleThree is assigned, matching the dialog variant.
     */
    public TextView titleOne;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    public TextView titleTwo;
    public TextView titleThree;
    CardView resultCard;
    CardView statsCardOne;
    CardView statsCardTwo;
    CardView statsCardThree;
    CardView statsCardFour;
    CardView statsCardFive;
    TextView scoreText;
    TextView previousScoreText;
    ProgressBar previousScoreBar;
    ProgressBar scoreBar;
    TextView totalValue;
    TextView correctText;
    TextView wrongText;
    /**
     * Number formatter for the default locale. It is used for the attempt counts in the dialog, so
     * separators follow the device locale.
     */
    NumberFormat numberFormat;
    /**
     * Reference to the open result dialog. It is kept only so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    {
        numberFormat = NumberFormat.getNumberInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.matching_test_fragment, container, false);
        return view;
    }

    /**
     * Shared by all twenty-odd game buttons. It stores the coordinates of every event before the
     * switch, logs down, move and up, and returns false in every case. Returning false leaves the
     * button's own handling, including the click that drives the game, untouched.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String message = null;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                // Other actions, such as a cancel, are not logged. touchX and touchY were still
                // updated above for them.
                default:
                    return false;
            }
            Log.i("BoardFragment", message);
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity recreation, so the counters and pools
        // outlive the views that show them.
        setRetainInstance(true);

        // Resolved against the whole activity layout rather than the fragment's own view, so these
        // ids must be findable there.
        leftContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matching_left);
        rightContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matching_right);

        questions = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Seven fixed entries, each built from two texts and a distinct number from 0 to 6. The
        // button tags compared when judging a pair come from getAudioResId of these entries.
        questions.add(new ExerciseEntry("Meine Mutter fragt: \u201eWann hast du Deutschunterricht?\u201d",
                "Meine Mutter fragt, wann ich Deutschunterricht habe.",
                0));

        questions.add(new ExerciseEntry("Fiona fragt: \u201eWas hast du nach Hause gebracht?\u201d",
                "Fiona m\u00f6chte wissen, was ich nach Hause gebracht habe.",
                1));

        questions.add(new ExerciseEntry("Markus fragt: \u201eWie kann ich nach M\u00fcnchen fahren?\u201d",
                "Markus wei\u00df nicht, wie er nach M\u00fcnchen fahren kann.",
                2));

        questions.add(new ExerciseEntry("Kathi fragt: \u201eSchneit es in Istanbul?\u201d",
                "Kathi w\u00fcrde gern wissen, ob es in Istanbul schneit.",
                3));

        questions.add(new ExerciseEntry("Mein Onkel fragt: \u201eWo kann man in Hamburg Fisch essen?\u201d",
                "Mein Onkel w\u00fcrde gerne wissen, wo man in Hamburg Fisch essen kann.",
                4));

        questions.add(new ExerciseEntry("Die Kinder fragen: \u201eK\u00f6nnen wir nach dem Essen drau\u00dfen spielen?\u201d",
                "Die Kinder fragen, ob sie nach dem Essen drau\u00dfen spielen k\u00f6nnen.",
                5));

        questions.add(new ExerciseEntry("Die Direktorin fragt: \u201eWie lange haben Sie in der T\u00fcrkei gearbeitet?\u201d",
                "Die Direktorin m\u00f6chte wissen, wie lange ich in der T\u00fcrkei gearbeitet habe.",
                6));

        // Both pools receive the same entry objects. Removing an entry from one pool does not
        // affect the other pool or questions.
        for (Object question : questions) {
            leftPool.add(question);
            rightPool.add(question);
        }

        // Computed before the loops below because every button's width, height and slide distance
        // depends on them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // After the shuffle, the loop takes index 0 five times. It removes that entry each time,
        // so leftPool keeps the last two entries in shuffled order. The pool needs at least five
        // entries, or get(0) throws IndexOutOfBoundsException.
        Collections.shuffle(leftPool);

        for(int i=0; i<5; i++) {
            Button button = new Button(getContext());
            button.setText(((ExerciseEntry)leftPool.get(0)).getGerman());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in pixels, filled here from integer
            // resources. The same four values are used for every button on both sides.
            layoutParams.setMargins(getResources().getInteger(R.integer.bitti_DegerGonder), getResources().getInteger(R.integer.bitti_DegerGonder2), getResources().getInteger(R.integer.bitti_DegerGonder1), getResources().getInteger(R.integer.bitti_DegerGonder));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Theme 0 and theme 1 choose the background drawable and text color. Any other value
            // leaves the platform's default button look.
            switch (themeIndex) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color));
                    button.setTextColor(getResources().getColor(R.color.colorAccent1));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color2));
                    button.setTextColor(getResources().getColor(R.color.colorAccent));
                    break;
            }
            // The tag links the button to its entry. A left and a right button count as a match
            // when their tags compare equal in the click listeners.
            button.setTag(((ExerciseEntry)leftPool.get(0)).getAudioResId());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            leftContainer.addView(button);
            leftPool.remove(0);
        }

        // The right pool is shuffled on its own, so the five texts on each side need not come from
        // the same five entries. With five of seven on each side, at least three entries (5 + 5 −
        // 7) have both buttons showing, so a correct pick always exists.
        Collections.shuffle(rightPool);

        for(int i=0; i<5; i++) {
            Button button = new Button(getContext());
            button.setText(((ExerciseEntry)rightPool.get(0)).getTurkish());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.bitti_DegerGonder), getResources().getInteger(R.integer.bitti_DegerGonder2), getResources().getInteger(R.integer.bitti_DegerGonder1), getResources().getInteger(R.integer.bitti_DegerGonder));
            button.setLayoutParams(layoutParams);
            // Right buttons get a fixed height of buttonHeight. Left buttons here only get a width
            // and wrap their text vertically.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            switch (themeIndex) {
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color));
                    button.setTextColor(getResources().getColor(R.color.colorAccent1));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color2));
                    button.setTextColor(getResources().getColor(R.color.colorAccent));
                    break;
            }
            button.setTag(((ExerciseEntry)rightPool.get(0)).getAudioResId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightContainer.addView(button);
            rightPool.remove(0);
        }

        // Runs after both loops, because it walks exactly the five children each container now
        // holds.
        animateInitialButtons();
    }

    /**
     * Called after a correct match while the pools are not empty. It consumes index 0 of each
     * pool, so the shuffle order decides what arrives, and the two new buttons need not belong to
     * the same entry. Both pools must hold at least one entry.
     */
    private void addButtonPair() {

        // Get a pair from pools to add as buttons.
        Button button = new Button(getContext());
        button.setText(((ExerciseEntry)leftPool.get(0)).getGerman());
        button.setAllCaps(false);
        button.setWidth(leftWidth);
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        switch (themeIndex) {
            case 0:
                button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color));
                button.setTextColor(getResources().getColor(R.color.colorAccent1));
                break;
            case 1:
                button.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color2));
                button.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.bitti_DegerGonder), getResources().getInteger(R.integer.bitti_DegerGonder2), getResources().getInteger(R.integer.bitti_DegerGonder1), getResources().getInteger(R.integer.bitti_DegerGonder));
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTag(((ExerciseEntry)leftPool.get(0)).getAudioResId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column. Hidden matched buttons take no
        // space, so the column keeps its visible count.
        leftContainer.addView(button, 0);
        // Starts one and a half widths to the left of its laid-out place and eases in over 700 ms.
        // With leftWidth 600 the start offset is −900 px.
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(button, "translationX", -leftWidth*1.5f, 0f);
        slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideLeft.setDuration(700);
        slideLeft.start();
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((ExerciseEntry)rightPool.get(0)).getTurkish());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(buttonHeight);
        switch (themeIndex) {
            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color));
                rightButton.setTextColor(getResources().getColor(R.color.colorAccent1));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.cardview_shadow_start_color2));
                rightButton.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
        ViewGroup.MarginLayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.bitti_DegerGonder), getResources().getInteger(R.integer.bitti_DegerGonder2), getResources().getInteger(R.integer.bitti_DegerGonder1), getResources().getInteger(R.integer.bitti_DegerGonder));
        rightButton.setLayoutParams(layoutParams1);
        rightButton.setTextSize(13);
        rightButton.setTag(((ExerciseEntry)rightPool.get(0)).getAudioResId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightContainer.addView(rightButton, 0);
        // Mirror of the left slide from the right side. With rightWidth 432 it starts at +648 px.
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth*1.5f, 0f);
        slideRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideRight.setDuration(700);
        slideRight.start();
        rightPool.remove(0);
    }

    /**
     * Reads the display size in pixels and takes a seventh of its height, truncated by the cast.
     * For example, 1920 / 7.1 = 270.4 gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y/7.1);
    }

    /**
     * Left buttons are sized from the display width. For example, 1080 / 1.8 = 600.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((size.x)/1.8);
    }

    /**
     * For example, 1080 / 2.5 = 432. Together with the left width this uses 1032 of 1080 pixels
     * before margins.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((size.x)/2.5);
    }

    private void animateInitialButtons() {
        // Walks the children from index 4 down to 0, so it relies on each container holding
        // exactly the five buttons onActivityCreated added. Child 4 arrives in 400 ms and child 0
        // in 680 ms, 70 ms apart.
        for(int i=0; i<leftContainer.getChildCount(); i++) {
            ObjectAnimator slideLeft = ObjectAnimator.ofFloat((Button)leftContainer.getChildAt(4-i),
                    "translationX", -leftWidth*1.5f, 0f);
            slideLeft.setDuration(400+(70*i));
            slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            slideLeft.start();
        }
        for(int i=0; i<rightContainer.getChildCount(); i++) {
            ObjectAnimator slideRight = ObjectAnimator.ofFloat((Button)rightContainer.getChildAt(4-i),
                    "translationX", rightWidth*1.5f, 0f);
            slideRight.setDuration(400+(70*i));
            slideRight.setInterpolator(new AccelerateDecelerateInterpolator());
            slideRight.start();
        }
    }

    /**
     * Runs once per correct pair, from the end of the left reveal. It slides both selected buttons
     * off their sides together over 300 ms. Its end callback hides them, clears the selection,
     * re-enables input and counts the match, then either adds the next pair or, after the last
     * match, builds the result dialog.
     */
    private void slideOutPairAndCheckEnd() {
        // Moves from the laid-out place to one and a half widths off each side, for example −900
        // px and +648 px for the sizes in the width examples.
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftWidth*1.5f);
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightWidth*1.5f);

        AnimatorSet slideAnimator = new AnimatorSet();
        slideAnimator.playTogether(slideLeft, slideRight);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(300);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }

            @Override public void onAnimationStart(Animator animation) { }

            @Override public void onAnimationEnd(Animator animation) {

                // GONE hides the buttons and removes their space, so the others close up. The
                // views stay children of their containers.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Cleared so the next tap starts a new selection instead of being judged against a
                // hidden button.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;
                // Both pools start at 7, lose 5 in onActivityCreated, then lose one each per
                // addButtonPair call, so their sizes are always equal. They empty after the second
                // match. Matches three to seven only hide buttons until matchedCount reaches 7.
                matchedCount++;

                // Check if all buttons are used. If so, end the exercise here.
                if (rightPool.size()==0 && leftPool.size()==0) {

                    // The pools are already empty from the second match on, so this count is what
                    // separates the final match. Matches three to six end here without any further
                    // action.
                    if (matchedCount==questions.size()) {

                        // At this point correctCount is 7, because each correct pick leads to
                        // exactly one slide-out. For example, with 2 wrong: difference = 5,
                        // totalAttempts = 9, targetPercent ≈ 77.78, which selects the medium
                        // dialog.
                        difference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        targetPercent = (correctCount / totalAttempts) * 100;

                        // The three tests split difference into at least 6, 3 up to but not
                        // including 6, and below 3, so exactly one dialog is built. With 7
                        // correct, this branch means at most 1 wrong attempt.
                        if (difference >= 6) {
                            ///başarılı


                            // custom dialog
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Material_NoActionBar);

                            CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_pop_up, null);

                            resultCard = (CardView) view.findViewById(R.id.resultCard);
                            statsCardOne = (CardView) view.findViewById(R.id.statsCardOne);
                            statsCardTwo = (CardView) view.findViewById(R.id.statsCardTwo);
                            statsCardThree = (CardView) view.findViewById(R.id.statsCardThree);
                            statsCardFour = (CardView) view.findViewById(R.id.statsCardFour);
                            statsCardFive = (CardView) view.findViewById(R.id.statsCardFive);
                            continueButton = (Button) view.findViewById(R.id.continueButton);
                            exitButton = (Button) view.findViewById(R.id.exitButton);
                            titleOne = (TextView) view.findViewById(R.id.titleOne);
                            totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                            rateLabel = (TextView) view.findViewById(R.id.rateLabel);
                            previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                            totalValue = (TextView) view.findViewById(R.id.totalValue);
                            correctText = (TextView) view.findViewById(R.id.correctText);
                            wrongText = (TextView) view.findViewById(R.id.wrongText);
                            scoreText = (TextView) view.findViewById(R.id.scoreText);
                            previousScoreText = (TextView) view.findViewById(R.id.previousScoreText);
                            scoreBar = view.findViewById(R.id.scoreBar);
                            previousScoreBar = view.findViewById(R.id.previousScoreBar);

                            // The counts are whole numbers, so with at most two fraction digits
                            // they print without decimals. For example, 9.0 becomes "9". The
                            // shared formatter keeps this setting afterwards.
                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(view);
                            // The transparent window background lets only the card's own drawable
                            // show around its shape.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total1 = numberFormat.format(totalAttempts);
                            String correct1 = numberFormat.format(correctCount);
                            String wrong1 = numberFormat.format(wrongCount);

                            totalValue.setText(total1);
                            correctText.setText(correct1);
                            wrongText.setText(wrong1);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            //Theme değişecek olduğundan arka plan ve bazı renklerin değişmesi gerekecek. O da aşağıdadır.

                            SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Reads the stored theme again rather than using the value from
                            // onCreate, and overwrites themeIndex with it.
                            themeIndex = settings.getInt("temaDegistirDeger", 0);

                            switch (themeIndex) {
                                case 0:
                                    Drawable d = getActivity().getResources().getDrawable(R.drawable.pop_up_theme1_layout_background);
                                    resultCard.setBackground(d);
                                    titleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    break;
                                case 1:
                                    Drawable d1 = getActivity().getResources().getDrawable(R.drawable.pop_up_theme2_layout_background);
                                    resultCard.setBackground(d1);
                                    titleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewAccent2)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    break;
                            }
                            //Post işlemleri
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < targetPercent){
                                        score++;
                                        final int shownScore = score;
                                        // Each posted runnable shows the value its own step
                                        // reached. The last one shows and stores the final value.
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                scoreBar.setProgress(shownScore);
                                                scoreText.setText(shownScore + "%");
                                                //Gönderilen puan aynı zamanda Shared Preferences üzerinden yeni bir değişkende saklanıyor.
                                                saveScore();
                                                // Writes the current score under the previous-rate
                                                // key, so the next run shows this run's final
                                                // percentage as its previous rate.
                                                savePreviousRate();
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

                            // The saves above are only posted. When progressHandler belongs to the
                            // thread running this callback, they cannot run before this read, so
                            // previousRate is the value stored by the earlier run, or 0 if none
                            // exists.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", 0);

                            // Counts the previous-rate bar up to previousRate in the same way.
                            // With no earlier run, previousRate is 0 and the loop does not run.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScoreProgress < previousRate){
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousScoreBar.setProgress(shownPreviousScoreProgress);
                                                previousScoreText.setText(shownPreviousScoreProgress + "%");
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

                            // Back presses and outside taps do not close the dialog. Only the two
                            // buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores the success color string, broadcasts completion and closes
                            // the dialog, leaving the activity open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.colorButtonSuccess);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            // Same steps as the continue button, then finishes the hosting
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.colorButtonSuccess);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }

                        // Same flow as the success branch, with the medium layout, titleTwo and
                        // colorButtonSuccess1. For example, 3 wrong give difference 4 and a target
                        // of 70.
                        if (difference >= 3 && difference < 6) {
                            ///orta


                            // custom dialog
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Material_NoActionBar);

                            CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.medium_pop_up, null);

                            resultCard = (CardView) view.findViewById(R.id.resultCard);
                            statsCardOne = (CardView) view.findViewById(R.id.statsCardOne);
                            statsCardTwo = (CardView) view.findViewById(R.id.statsCardTwo);
                            statsCardThree = (CardView) view.findViewById(R.id.statsCardThree);
                            statsCardFour = (CardView) view.findViewById(R.id.statsCardFour);
                            statsCardFive = (CardView) view.findViewById(R.id.statsCardFive);
                            continueButton = (Button) view.findViewById(R.id.continueButton);
                            exitButton = (Button) view.findViewById(R.id.exitButton);
                            titleTwo = (TextView) view.findViewById(R.id.titleTwo);
                            totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                            rateLabel = (TextView) view.findViewById(R.id.rateLabel);
                            previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                            totalValue = (TextView) view.findViewById(R.id.totalValue);
                            correctText = (TextView) view.findViewById(R.id.correctText);
                            wrongText = (TextView) view.findViewById(R.id.wrongText);
                            scoreText = (TextView) view.findViewById(R.id.scoreText);
                            previousScoreText = (TextView) view.findViewById(R.id.previousScoreText);
                            scoreBar = view.findViewById(R.id.scoreBar);
                            previousScoreBar = view.findViewById(R.id.previousScoreBar);

                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total2 = numberFormat.format(totalAttempts);
                            String correct2 = numberFormat.format(correctCount);
                            String wrong2 = numberFormat.format(wrongCount);

                            totalValue.setText(total2);
                            correctText.setText(correct2);
                            wrongText.setText(wrong2);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            //Theme değişecek olduğundan arka plan ve bazı renklerin değişmesi gerekecek. O da aşağıdadır.

                            SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = settings.getInt("temaDegistirDeger", 0);

                            switch (themeIndex) {
                                case 0:
                                    Drawable d = getActivity().getResources().getDrawable(R.drawable.pop_up_theme1_layout_background);
                                    resultCard.setBackground(d);
                                    titleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    break;
                                case 1:
                                    Drawable d1 = getActivity().getResources().getDrawable(R.drawable.pop_up_theme2_layout_background);
                                    resultCard.setBackground(d1);
                                    titleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewAccent2)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    break;
                            }
                            //Post işlemleri
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < targetPercent){
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                scoreBar.setProgress(shownScore);
                                                scoreText.setText(shownScore + "%");
                                                //Gönderilen puan aynı zamanda Shared Preferences üzerinden yeni bir değişkende saklanıyor.
                                                saveScore();
                                                savePreviousRate();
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

                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScoreProgress < previousRate){
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousScoreBar.setProgress(shownPreviousScoreProgress);
                                                previousScoreText.setText(shownPreviousScoreProgress + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.colorButtonSuccess1);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.colorButtonSuccess1);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }

                        // Reached with 5 or more wrong attempts. For example, 5 wrong give
                        // difference 2, 12 attempts and a target of about 58.33, so the counter
                        // stops at 59.
                        if (difference < 3) {
                            ///başarısız


                            // custom dialog
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Material_NoActionBar);

                            CardView view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.failure_pop_up, null);

                            resultCard = (CardView) view.findViewById(R.id.resultCard);
                            statsCardOne = (CardView) view.findViewById(R.id.statsCardOne);
                            statsCardTwo = (CardView) view.findViewById(R.id.statsCardTwo);
                            statsCardThree = (CardView) view.findViewById(R.id.statsCardThree);
                            statsCardFour = (CardView) view.findViewById(R.id.statsCardFour);
                            statsCardFive = (CardView) view.findViewById(R.id.statsCardFive);
                            continueButton = (Button) view.findViewById(R.id.continueButton);
                            exitButton = (Button) view.findViewById(R.id.exitButton);
                            titleThree = (TextView) view.findViewById(R.id.titleThree);
                            totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = (TextView) view.findViewById(R.id.correctLabel);
                            wrongLabel = (TextView) view.findViewById(R.id.wrongLabel);
                            rateLabel = (TextView) view.findViewById(R.id.rateLabel);
                            previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);
                            totalValue = (TextView) view.findViewById(R.id.totalValue);
                            correctText = (TextView) view.findViewById(R.id.correctText);
                            wrongText = (TextView) view.findViewById(R.id.wrongText);
                            scoreText = (TextView) view.findViewById(R.id.scoreText);
                            previousScoreText = (TextView) view.findViewById(R.id.previousScoreText);
                            scoreBar = view.findViewById(R.id.scoreBar);
                            previousScoreBar = view.findViewById(R.id.previousScoreBar);

                            numberFormat.setMaximumFractionDigits(2);

                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String total3 = numberFormat.format(totalAttempts);
                            String correct3 = numberFormat.format(correctCount);
                            String wrong3 = numberFormat.format(wrongCount);

                            totalValue.setText(total3);
                            correctText.setText(correct3);
                            wrongText.setText(wrong3);

                            totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                            correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                            wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                            rateLabel.setText("Ba\u015far\u0131 Oran\u0131");
                            previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");

                            //Theme değişecek olduğundan arka plan ve bazı renklerin değişmesi gerekecek. O da aşağıdadır.

                            SharedPreferences settings = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = settings.getInt("temaDegistirDeger", 0);

                            switch (themeIndex) {
                                case 0:
                                    Drawable d = getActivity().getResources().getDrawable(R.drawable.pop_up_theme1_layout_background);
                                    resultCard.setBackground(d);
                                    titleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack)));
                                    break;
                                case 1:
                                    Drawable d1 = getActivity().getResources().getDrawable(R.drawable.pop_up_theme2_layout_background);
                                    resultCard.setBackground(d1);
                                    titleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textViewAccent2)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.TextViewBlack2)));
                                    break;
                            }
                            //Post işlemleri
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < targetPercent){
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                scoreBar.setProgress(shownScore);
                                                scoreText.setText(shownScore + "%");
                                                //Gönderilen puan aynı zamanda Shared Preferences üzerinden yeni bir değişkende saklanıyor.
                                                saveScore();
                                                savePreviousRate();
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

                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScoreProgress < previousRate){
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousScoreBar.setProgress(shownPreviousScoreProgress);
                                                previousScoreText.setText(shownPreviousScoreProgress + "%");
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

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The failure dialog stores the same color string as the
                                    // medium dialog.
                                    savedColor = getResources().getString(R.string.colorButtonSuccess1);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.colorButtonSuccess1);
                                    saveColor();

                                    sendFinishBroadcast();

                                    dialog.dismiss();

                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Still some more pairs, add the button pair.
                    addButtonPair();
                }
            }
        });
        slideAnimator.start();
    }

    /**
     * Handles a tap on a right button. If a left button is already picked, the pair is judged;
     * otherwise this button becomes the right selection and the tint moves to it.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!inputEnabled)
                return;

            if (selectedLeft != null) {

                selectedRight = (Button)v;

                // Compares the tags set from getAudioResId of each button's entry. Whichever
                // branch runs sets inputEnabled to false before starting its animation.
                if (selectedLeft.getTag()==selectedRight.getTag()) {

                    inputEnabled = false;

                    // Counted before the animation starts. The match itself is counted in
                    // matchedCount only after the slide-out ends.
                    correctCount++;
                    animateCorrectReveal(selectedLeft, selectedRight);

                } else {
                    inputEnabled = false;

                    wrongCount++;
                    animateWrongReveal(selectedLeft, selectedRight);
                }

                // Kept current after every attempt. The end of the exercise computes it again from
                // the final counts.
                difference = correctCount - wrongCount;
            } else {
                // Picking a second right button resets the old one to buttonDefaultTint before
                // tinting the new one. Tapping the selected button again resets it and tints it
                // straight back.
                if (themeIndex == 0) {
                    //Seçim işleminde tema 1 için renkler atanıyor.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
                    }
                } else if (themeIndex == 1) {
                    //Seçim işleminde tema 2 için renkler atanıyor.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor1)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor1)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped. The button tapped second also supplies
     * the touch coordinates used for the reveal.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!inputEnabled)
                return;

            if (selectedRight != null) {

                selectedLeft = (Button)v;

                if (selectedLeft.getTag()==selectedRight.getTag()) {

                    inputEnabled = false;

                    //Toplam işlemlere bağlı olarak kaç doğru ve kaç yanlış yapıldığı kaydediliyor.
                    //Ardından iki değişken toplanıyor ve genel durum hakkında bir açıklama önceden tanımlanan bir popup ile gösteriliyor.

                    correctCount++;
                    animateCorrectReveal(selectedLeft, selectedRight);

                } else {

                    inputEnabled = false;

                    wrongCount++;
                    animateWrongReveal(selectedLeft, selectedRight);
                }

                difference = correctCount - wrongCount;
            } else {
                if (themeIndex == 0) {
                    //Seçim işleminde tema 1 için renkler atanıyor.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
                    }
                } else if (themeIndex == 1) {
                    //Seçim işleminde tema 2 için renkler atanıyor.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor1)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor1)));
                    }
                }
            }
        }
    };

    // Reveal for a matching pair; afterwards the pair slides out.
    private void animateCorrectReveal(Button leftButton, Button rightButton) {

        // The diagonal of the left button, for example about 658 px for 600 × 270. No point inside
        // the button is farther than that from any corner, so the circle always covers it. The
        // same radius is used for the right button.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both circles start at the last touch position, applied in each button's own coordinates.
        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton,touchX,touchY,0,finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton,touchX,touchY,0,finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        // Only the left reveal's end starts the slide-out. Both reveals last 400 ms and start
        // together, so the right one has finished by then as well.
        animLeft.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }

            // The tint is set when the reveal starts, so the growing circle shows the correct
            // color. No tint is reset afterwards, because the pair leaves the screen.
            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor1)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutPairAndCheckEnd();
            }
        });

        animRight.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }

            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor1)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animLeft.start();
        animRight.start();
    }

    // Reveal for a mismatched pair; afterwards both buttons are reset and deselected.
    private void animateWrongReveal(Button leftButton, Button rightButton) {

        // Same radius and centre as the correct reveal.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator animLeft = ViewAnimationUtils.createCircularReveal(leftButton,touchX,touchY,0,finalRadius);
        Animator animRight = ViewAnimationUtils.createCircularReveal(rightButton,touchX,touchY,0,finalRadius);

        animLeft.setDuration(400);
        animRight.setDuration(400);

        animLeft.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }

            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor1)));
                }
            }

            // Each side resets its own tint and selection and re-enables input. After both reveals
            // end, nothing is selected, so the next attempt starts with a new pick on each side.
            @Override public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                selectedLeft = null;
                inputEnabled = true;
            }
        });

        animRight.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }

            @Override public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongColor1)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonDefaultTint)));
                selectedRight = null;
                inputEnabled = true;
            }
        });

        animLeft.start();
        animRight.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates. The game setup happens in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    private void sendFinishBroadcast() {
        // Sends the completion value as a broadcast.
        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder4");
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // for this action get the extra value "1". Both buttons of every dialog send it.
        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void saveScore() {
        // Stores the score field as it is when the posted runnable runs, not the step value that
        // runnable shows. commit writes synchronously, once per counting step.
        SharedPreferences sp = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti4", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri4", score);
        Ed.commit();
    }

    private void savePreviousRate() {
        // Writes into the same file and key that the dialog code reads as the previous rate,
        // replacing it with the current score.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = preferences.edit();
        Ed.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", score);
        Ed.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    private void saveColor() {
        // Stores savedColor in its own preferences file. It is called only from the dialog
        // buttons, after savedColor has been set.
        SharedPreferences sp = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri4", savedColor);
        Ed.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onActivityCreated, so themeIndex is loaded before the buttons are built and
        // styled. It defaults to 0 when nothing is stored.
        super.onCreate(savedInstanceState);
        SharedPreferences settings1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = settings1.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the open result dialog, if any, when the fragment's view is destroyed, and
        // drops the reference.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
