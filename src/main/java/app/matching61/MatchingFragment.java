/*
 * Runs a matching quiz in which the user pairs German questions in a left column with answers in a
 * right column, then shows a scored result dialog. onActivityCreated builds eight entries and
 * fills each column with five buttons taken from its own separately shuffled pool, then slides
 * them in. The two click listeners share the lbutton/rbutton selection and the inputEnabled flag
 * with the animation callbacks. A pair with equal tags is flashed, slid out and replaced from the
 * pools by addButtonPair, while a pair with unequal tags is flashed and only deselected. After the
 * eighth match one of three dialogs is chosen from correct minus wrong tries; each one counts up
 * progress bars on worker threads, stores the score, previous rate and a color string in
 * SharedPreferences, and sends a local broadcast on retry or exit.
 */
package app.matching61;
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
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;

/**
 * Keeps all game state in fields, so the listeners, animators and dialog builders below read and
 * write the same selection, counters and views, and the order in which callbacks set and clear
 * them matters.
 */
public class MatchingFragment extends Fragment {

    /**
     * Column containers found through the activity. addButtonPair inserts at index 0, and matched
     * buttons are set GONE rather than removed, so each column's child count grows as the game
     * goes on.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    /**
     * All eight entries; its size is the number of matches that ends the game in
     * slideOutSelectedPair.
     */
    private List items;
    /**
     * Copies of items for each column, shuffled separately. Buttons are built from index 0, which
     * is then removed, so what remains is what addButtonPair can still add. Both start with eight
     * entries and lose one per button in step, so they become empty at the same time.
     */
    private List highPartPool;
    private List lowPartPool;

    /**
     * Last touch position relative to the touched button, written by touchListener before the
     * click is delivered and used as the center of the circular reveal for both buttons of a
     * judged pair.
     */
    private int touchX;
    private int touchY;

    /**
     * Current selection per column, null when nothing is selected there. A pair is judged when a
     * click lands in one column while the other column already holds a selection.
     */
    private Button rbutton, lbutton;
    /**
     * Pixel sizes taken from the display once in onActivityCreated; the two widths also set how
     * far buttons slide in and out (1.5 times the column width).
     */
    private int leftColumnWidth, rightColumnWidth, cellSize;

    /**
     * Cleared as soon as a pair is judged and set back by the animation end callbacks, so clicks
     * during a 400 ms reveal or 300 ms slide are ignored and the selection fields cannot change
     * while the animators still use them.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once for each pair that finishes sliding out; compared with items.size() to
     * detect the last match.
     */
    private int matchedPairs = 0;

    private Button exitButton;
    private Button retryButton;

    /**
     * Ends up pointing at the previous-rate preferences file once a dialog or savePreviousSuccess
     * has run.
     */
    SharedPreferences prefs;
    /**
     * progress is counted up toward successPercent on a worker thread and is also the value
     * saveScore and savePreviousSuccess store; previousProgress is counted up toward the stored
     * previous rate. Both start at 0 and are only ever increased in this class.
     */
    int progress = 0;
    int previousProgress = 0;
    /**
     * No-argument Handlers bind to the looper of the thread that constructs the fragment; the
     * worker threads post every bar and text update through them.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * 0 selects the standard colors and 1 the night colors; for other values most color branches
     * below apply nothing. Read in onCreate and again by each result dialog.
     */
    int themeMode;
    /**
     * Resource string chosen by a dialog button just before saveColor writes it.
     */
    String colorValue;

    /**
     * Kept as doubles so successPercent divides without integer truncation. correctCount rises
     * once per equal-tag pair and wrongCount once per unequal pair; each match is counted exactly
     * once, so correctCount is 8 when the dialog opens.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Set only at the end of the game, just before a dialog is chosen, and read by that dialog.
     */
    public  Double totalCount;
    public Double successPercent;
    public Double finishValue;

    /**
     * Shared formatter; each dialog caps it at two fraction digits before formatting, so a count
     * of 8.0 prints as 8.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();

    /**
     * Title views of the three result layouts; only the one belonging to the dialog being built
     * gets bound and styled.
     */
    public TextView dialogTitleSeven;

    public TextView dialogTitleEight;

    public TextView dialogTitleNine;

    /**
     * Rebound by whichever dialog is built, since all three result layouts use the same ids for
     * these views.
     */
    public TextView totalHeader, rightHeader, wrongHeader, successHeader, successOneHeader;

    TextView totalText, correctText, wrongText, successText, successTextOne;

    /**
     * Current and previous success bars, updated only from runnables posted to the handlers.
     */
    ProgressBar successProgressBar, successPreviousProgressBar;

    /**
     * Cards of the result layout; cardOne receives the theme background.
     */
    CardView cardOne, cardTwo, cardThree, cardFour, cardFive, cardSix;

    /**
     * Records the touch position for every event and logs it. It returns false in every branch, so
     * the event is not consumed and the button still produces its click, which then reads the
     * coordinates of the same gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String message = "";

            touchX = (int) event.getX();
            touchY = (int) event.getY();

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

                default:
                    // Events other than down, move and up return here without logging, but only
                    // after touchX and touchY were already updated.
                    return false;
            }

            Log.i("BoardFragment", message);

            return false;
        }
    };

    /**
     * Handles clicks in the right column. When a left selection exists, the click completes a pair
     * that is judged by its tags; otherwise it becomes, or replaces, the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignored while a judged pair is still animating.
            if (!inputEnabled) {
                return;
            }

            // A high part was already selected
            if (null != lbutton) {

                // The clicked button becomes the right selection before judging, because the
                // animation callbacks read and clear lbutton and rbutton afterwards.
                rbutton = ((Button) v);

                // User has successfully found two matching pairs
                if (lbutton.getTag() == rbutton.getTag()) {

                    // Equal tags mean both buttons carry the same getPages() value; flashWrongPair
                    // tints them with the correct-answer color and then slides them out, and the
                    // try is counted as correct.
                    inputEnabled = false;
                    flashWrongPair(lbutton, rbutton);
                    correctCount = correctCount + 1;

                } else {

                    // Unequal tags: revealMatchedPair tints both with the wrong-answer color and
                    // then clears both selections, leaving the buttons in place, and the try is
                    // counted as wrong.
                    inputEnabled = false;
                    revealMatchedPair(lbutton, rbutton);
                    wrongCount = wrongCount + 1;

                }
                // Running difference; it is recomputed at the end of the game before the dialog is
                // chosen.
                finishValue = correctCount - wrongCount;
                // No high part selected yet
            } else {

                // Replace the previous selection in this column
                if (themeMode == 0) {
                    // With a right selection already present, the old one is untinted and the new
                    // one tinted, and the selection moves without judging anything. The old button
                    // is reset with standard_buttonUnselected in both themes.
                    if (null != rbutton) {
                        rbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonSelected)));
                        rbutton = ((Button) v);
                        return;
                    }
                } else if (themeMode == 1) {
                    if (null != rbutton) {
                        rbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_buttonSelected)));
                        rbutton = ((Button) v);
                        return;
                    }
                } else {
                    // For any themeMode other than 0 or 1 the click returns before storing v, so
                    // nothing can be selected in that mode.
                    return;
                }
                // First selection in this column: store it, then tint it for the current theme.
                rbutton = ((Button) v);
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonSelected)));
                } else if (themeMode == 1){
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_buttonSelected)));
                } else {
                    return;
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column with lbutton and rbutton swapped; judging
     * and counting are the same, so a pair can be completed from either side.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!inputEnabled) {
                return;
            }

            // A low part was already selected
            if (null != rbutton) {

                // Stored before judging for the same reason as in the right listener: the
                // callbacks clear it later.
                lbutton = ((Button) v);

                // User has successfully found two matching pairs
                if (lbutton.getTag() == rbutton.getTag()) {

                    // Equal tags again lead to the correct-answer flash and slide-out, unequal
                    // tags to the wrong-answer flash.
                    inputEnabled = false;
                    flashWrongPair(lbutton, rbutton);
                    correctCount = correctCount + 1;

                } else {

                    inputEnabled = false;
                    revealMatchedPair(lbutton, rbutton);
                    wrongCount = wrongCount + 1;

                }
                finishValue = correctCount - wrongCount;
                // No low part selected yet
            } else {

                // Replace the previous selection in this column
                if (themeMode == 0) {
                    // Moving the left selection resets the previously selected button with the
                    // standard unselected color, whatever the theme.
                    if (null != lbutton) {
                        lbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonSelected)));
                        lbutton = ((Button) v);
                        return;
                    }
                } else if (themeMode == 1) {
                    if (null != lbutton) {
                        lbutton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_buttonSelected)));
                        lbutton = ((Button) v);
                        return;
                    }
                } else {
                    // Other theme values end the click here without recording a selection.
                    return;
                }
                // No left selection yet: this button becomes the first one.
                lbutton = ((Button) v);
                if (themeMode == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonSelected)));
                } else if (themeMode == 1){
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_buttonSelected)));
                } else {
                    return;
                }
            }
        }
    };
    /**
     * Last result dialog built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Compute the height for all the rows
     */
    private int computeCellSize() {

        // Uses the display height, not its width: a 1920 px tall display gives (int)(1920 / 7.1) =
        // 270 px. Only the right column buttons get this as their height.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthMax = (int) (size.y / 7.1);

        return widthMax;
    }

    /**
     * Compute the width for the high part column (left side)
     * depending on the screen width
     */
    private int computeHighColumnWidth() {

        // A 1080 px wide display gives (int)(1080 / 1.8) = 600 px for each left button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthMax = (int) (size.x / 1.8);

        return widthMax;
    }

    /**
     * Compute the width for the low part column (right side)
     * depending on the screen width
     */
    private int computeLowColumnWidth() {

        // A 1080 px wide display gives (int)(1080 / 2.5) = 432 px, so the two columns together
        // take about 1032 px, roughly 96 percent of the width, before margins.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthMax = (int) (size.x / 2.5);

        return widthMax;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is read once here for the game buttons and click listeners; the dialogs read
        // it again when shown.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false so that the fragment manager attaches the inflated view itself.
        return inflater.inflate(R.layout.matching_fragment, container, false);
    }

    @Override
    public void onViewCreated(View s, Bundle savedInstanceState) {
        super.onViewCreated(s, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance, with its pools, counters and selections, across activity
        // recreation.
        setRetainInstance(true);

        // Retrieve a reference to the layout columns
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.layoutLeft);
        // Both columns are looked up through the activity, so the ids must be present in the
        // activity's view tree, which contains this fragment's view once it is attached.
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.layoutRight);

        // Create a pool that contains all parts
        items = new ArrayList<Playlist>();

        // Hold references to the list items for removal
        highPartPool = new ArrayList<Playlist>();
        lowPartPool = new ArrayList<Playlist>();

        // Create the high and low parts
        items.add(new Playlist("Worauf freuen sich die Schüler?", "Die Schüler sich freuen auf die Ferien.", 0));
        // Each entry is built from a question, an answer and an index; left buttons show
        // getName(), right buttons show getUrl(), and both use getPages() as the tag that the
        // listeners compare.
        items.add(new Playlist("Worauf hast du Lust?", "Hast du Lust auf ein Eis?", 1));
        items.add(new Playlist("Wofür interessieren sich die Studenten?", "Die Studenten interessieren sich für Rockmusik.", 2));
        items.add(new Playlist("Worüber ärgert sich der Vater?", "Der Vater ärgert sich über die hohen Kosten.", 3));
        items.add(new Playlist("Worüber sprechen die Frauen?", "Die Frauen sprechen über die Lage in Europa.", 4));
        items.add(new Playlist("Mit wem spricht der Chef?", "Der Chef spricht mit einem Mitarbeiter.", 5));
        items.add(new Playlist("Wovon träumst du?", "Ich träume von einem neuen Auto.", 6));
        items.add(new Playlist("Wofür bedankt sich die Studentin?", "Die Studentin bedankt sich für den neuen Mantel.", 7));

        // Both pools receive the same entries and are then shuffled separately, so the five
        // entries shown on the left need not be the five shown on the right; the remaining three
        // on each side arrive later through addButtonPair.
        for (Playlist part : (List<Playlist>) items) {
            highPartPool.add(part);
            lowPartPool.add(part);
        }
        // Retrieve the column width for high and low parts
        leftColumnWidth = computeHighColumnWidth();
        rightColumnWidth = computeLowColumnWidth();
        // All three sizes need getActivity() and must be ready before the loops below, which use
        // them for width, height and slide distance.
        cellSize = computeCellSize();

        // Shuffle items in the high pool, display the first 5 entries in random order
        Collections.shuffle(highPartPool);
        // Each pass builds from index 0 and then removes it, so five distinct entries are shown
        // and three stay in the pool.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Playlist) highPartPool.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftColumnWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in that order; the left margin here
            // comes from the bottom margin resource.
            params.setMargins(getResources().getInteger(R.integer.matching_button_margin_bottom), getResources().getInteger(R.integer.matching_button_margin_top), getResources().getInteger(R.integer.matching_button_margin_right), getResources().getInteger(R.integer.matching_button_margin_bottom));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // No background or text color is set when themeMode is neither 0 nor 1.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.standart_matching_button));
                int standard_color = getResources().getColor(R.color.standard_matchingButtonText);
                button.setTextColor(standard_color);
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.night_matching_button));
                int night_color = getResources().getColor(R.color.night_matchingButtonText);
                button.setTextColor(night_color);
            }

            // This tag is what the click listeners compare to judge a pair.
            button.setTag(((Playlist) highPartPool.get(0)).getPages());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Appended in shuffled order; animateButtonsIn relies on each column holding exactly
            // these five children.
            leftLayout.addView(button);

            highPartPool.remove(0);
        }

        // Shuffle items in the low pool, display the first 5 entries in random order
        Collections.shuffle(lowPartPool);
        // Right buttons get a fixed height of cellSize, but no gravity or elegant text height,
        // unlike the left ones.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Playlist) lowPartPool.get(0)).getUrl());
            button.setAllCaps(false);
            button.setWidth(rightColumnWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.matching_button_margin_bottom), getResources().getInteger(R.integer.matching_button_margin_top), getResources().getInteger(R.integer.matching_button_margin_right), getResources().getInteger(R.integer.matching_button_margin_bottom));
            button.setLayoutParams(params);
            button.setHeight(cellSize);
            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.standart_matching_button));
                int standard_color = getResources().getColor(R.color.standard_matchingButtonText);
                button.setTextColor(standard_color);
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.night_matching_button));
                int night_color = getResources().getColor(R.color.night_matchingButtonText);
                button.setTextColor(night_color);
            }
            // Same tag source as the left column, so a left and right button built from one entry
            // carry the same value.
            button.setTag(((Playlist) lowPartPool.get(0)).getPages());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightLayout.addView(button);

            lowPartPool.remove(0);
        }

          // Called after both loops so that both columns already hold their five buttons.
          animateButtonsIn();
    }

    /**
     * Adds one button to the top of each column from the front of its pool and slides both in over
     * 700 ms. It needs both pools non-empty; slideOutSelectedPair only calls it when they are not
     * both empty, and the pools shrink in step, so each still holds an entry.
     */
    private void addButtonPair() {

        // Add the next high part
        Button highButton = new Button(getContext());
        highButton.setText(((Playlist) highPartPool.get(0)).getName());
        highButton.setAllCaps(false);
        highButton.setWidth(leftColumnWidth);
        // Unlike the buttons built in onActivityCreated, the added high-part button gets a 100 px
        // minimum height and sets its gravity after its layout params.
        highButton.setMinHeight(100);
        highButton.setElegantTextHeight(true);
        highButton.setTextSize(13);

        if (themeMode == 0) {
            highButton.setBackground(getResources().getDrawable(R.drawable.standart_matching_button));
            int standard_color = getResources().getColor(R.color.standard_matchingButtonText);
            highButton.setTextColor(standard_color);
        } else if (themeMode == 1) {
            highButton.setBackground(getResources().getDrawable(R.drawable.night_matching_button));
            int night_color = getResources().getColor(R.color.night_matchingButtonText);
            highButton.setTextColor(night_color);
        }

        LinearLayout.LayoutParams paramsHigh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsHigh.setMargins(getResources().getInteger(R.integer.matching_button_margin_bottom), getResources().getInteger(R.integer.matching_button_margin_top), getResources().getInteger(R.integer.matching_button_margin_right), getResources().getInteger(R.integer.matching_button_margin_bottom));
        highButton.setLayoutParams(paramsHigh);

        highButton.setGravity(Gravity.CENTER);

        highButton.setTag(((Playlist) highPartPool.get(0)).getPages());
        highButton.setOnClickListener(leftClickListener);
        highButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column, above the remaining and hidden
        // buttons.
        leftLayout.addView(highButton, 0);

        // Initial position for the slide transition
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(highButton, "translationX", -leftColumnWidth * 1.5f, 0);
        // Starting at -1.5 times the column width, for example -900 px for a 600 px column, puts
        // the button past the left edge before it moves back to 0.
        leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimation.setDuration(700);
        leftAnimation.start();

        // Removed only after both the text and the tag were read from index 0.
        highPartPool.remove(0);

        // Add the next low part
        Button lowButton = new Button(getContext());
        lowButton.setText(((Playlist) lowPartPool.get(0)).getUrl());
        lowButton.setAllCaps(false);
        lowButton.setWidth(rightColumnWidth);
        // The added right button gets the cellSize height, like the five initial right buttons.
        lowButton.setHeight(cellSize);

        if (themeMode == 0) {
            lowButton.setBackground(getResources().getDrawable(R.drawable.standart_matching_button));
            int standard_color = getResources().getColor(R.color.standard_matchingButtonText);
            lowButton.setTextColor(standard_color);
        } else if (themeMode == 1) {
            lowButton.setBackground(getResources().getDrawable(R.drawable.night_matching_button));
            int night_color = getResources().getColor(R.color.night_matchingButtonText);
            lowButton.setTextColor(night_color);
        }

        LinearLayout.LayoutParams paramsLow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLow.setMargins(getResources().getInteger(R.integer.matching_button_margin_bottom), getResources().getInteger(R.integer.matching_button_margin_top), getResources().getInteger(R.integer.matching_button_margin_right), getResources().getInteger(R.integer.matching_button_margin_bottom));
        lowButton.setLayoutParams(paramsLow);

        lowButton.setTextSize(13);
        // The tag again comes from getPages() so the new pair can match the other column's
        // buttons.
        lowButton.setTag(((Playlist) lowPartPool.get(0)).getPages());
        lowButton.setOnClickListener(rightClickListener);
        lowButton.setOnTouchListener(touchListener);
        // Inserted at the top of the right column, mirroring the left insertion.
        rightLayout.addView(lowButton, 0);

        // Initial position for the slide transition
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(lowButton, "translationX", rightColumnWidth * 1.5f, 0);
        // Slides in from +1.5 times the right column width, past the right edge.
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setDuration(700);
        rightAnimation.start();

        lowPartPool.remove(0);
    }

    /**
     * Make buttons slide in from left and right
     */
    private void animateButtonsIn() {

        // i counts from the bottom child upward and each step adds 70 ms: child 4 takes 400 ms and
        // child 0 takes 680 ms, so the lowest button settles first and the top one last.
        for (int i = 0; i < leftLayout.getChildCount(); i++) {

            // getChildAt(4 - i) assumes exactly five children. With fewer, index 4 is out of
            // range, and with more the index goes negative; either way getChildAt gives null and
            // the cast button then fails. onActivityCreated calls this right after adding five
            // buttons per column.
            Button button = (Button) leftLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftColumnWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        // Same staggering for the right column, sliding in from the right edge.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {

            Button button = (Button) rightLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", rightColumnWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Moves the current pair out of both columns in 300 ms, then hides them, clears the selection,
     * reenables input and either adds a new pair or, after the last match, scores the game. It is
     * called when the left reveal in flashWrongPair ends, while lbutton and rbutton still hold the
     * pair because input is disabled.
     */
    private void slideOutSelectedPair() {

        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(lbutton, "translationX", 0, -leftColumnWidth * 1.5f);
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rbutton, "translationX", 0, +rightColumnWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimation, rightAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE lets the column close the gap; the buttons stay in the layout as hidden
                // children.
                rbutton.setVisibility(View.GONE);
                lbutton.setVisibility(View.GONE);
                lbutton = null;
                rbutton = null;
                // Input returns only after both selections are cleared, so the next click starts a
                // new pair.
                inputEnabled = true;

                matchedPairs++;

                // User had found all high low pairs
                if (lowPartPool.size() == 0 && highPartPool.size() == 0) {
                    // Both pools empty and eight matches made: the game ends. With the pools empty
                    // but fewer matches, nothing is added and the remaining buttons stay on screen
                    // for the user to match.
                    if (matchedPairs == items.size()) {

                        // At this point correctCount equals the eight matches, so finishValue is 8
                        // minus wrongCount. Example: two wrong tries give finishValue 6,
                        // totalCount 10 and successPercent 80, which selects showGoodDialog.
                        finishValue = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = (correctCount / totalCount) * 100;

                        // The three ranges do not overlap, so exactly one dialog opens: 7 or more
                        // (at most one wrong try), 4 up to below 7 (two to four wrong), below 4
                        // (five or more wrong).
                        if (finishValue >= 7) {
                            showExcellentDialog();
                        }
                        if (finishValue >= 4 && finishValue < 7) {
                            showGoodDialog();
                        }
                        if (finishValue < 4) {
                            showPoorDialog();
                        }

                    }
                    // Roll for another pair of items, but only if there is at least one item left
                } else {
                    // Pools still hold entries, so the hidden pair is replaced by a fresh one at
                    // the top of each column.
                    addButtonPair();
                }
            }

            // Builds the full-screen result dialog from dialog_seven, fills the counts and
            // headers, styles it for the theme, starts the two bar animations and wires retry and
            // exit. The good and poor dialogs follow the same steps with their own layout and
            // title view.
            private void showExcellentDialog(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Inflated without a parent; the cast requires the layout root to be a CardView.
                View promptView = (CardView) layoutInflater.inflate(R.layout.dialog_seven, null);

                cardOne = promptView.findViewById(R.id.cardOne);
                cardTwo = promptView.findViewById(R.id.cardTwo);
                cardThree = promptView.findViewById(R.id.cardThree);
                cardFour = promptView.findViewById(R.id.cardFour);
                cardFive = promptView.findViewById(R.id.cardFive);
                cardSix = promptView.findViewById(R.id.cardSix);
                retryButton = promptView.findViewById(R.id.retryButton);
                exitButton = promptView.findViewById(R.id.exitButton);

                dialogTitleSeven = promptView.findViewById(R.id.dialogTitleSeven);

                // These header and value views are fields, so each dialog rebinds them to its own
                // layout before writing to them.
                totalHeader = promptView.findViewById(R.id.totalHeader);
                rightHeader = promptView.findViewById(R.id.rightHeader);
                wrongHeader = promptView.findViewById(R.id.wrongHeader);
                successHeader = promptView.findViewById(R.id.successHeader);
                successOneHeader = promptView.findViewById(R.id.successOneHeader);

                totalText = promptView.findViewById(R.id.totalText);
                correctText = promptView.findViewById(R.id.correctText);
                wrongText = promptView.findViewById(R.id.wrongText);
                successText = promptView.findViewById(R.id.successText);
                successTextOne = promptView.findViewById(R.id.successTextOne);

                successProgressBar = promptView.findViewById(R.id.successProgressBar);
                successPreviousProgressBar = promptView.findViewById(R.id.successPreviousProgressBar);

                // At most two fraction digits, so an integral count prints without decimals.
                nf.setMaximumFractionDigits(2);

                // Stored in resultDialog so onDestroyView can dismiss it; the transparent window
                // background leaves only the layout's own background visible.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Fullscreen);
                dialog.setContentView(promptView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // totalCount was assigned just before this dialog was chosen, so it holds the sum
                // of both counters here.
                String totalString = nf.format(totalCount);
                String correctString = nf.format(correctCount);
                String wrongString = nf.format(wrongCount);

                totalText.setText(totalString);
                correctText.setText(correctString);
                wrongText.setText(wrongString);
                totalHeader.setText("Toplam Deneme Sayısı");
                rightHeader.setText("Doğru Eşleştirme Sayısı");
                wrongHeader.setText("Yanlış Eşleştirme Sayısı");
                successHeader.setText("Başarı Oranı");
                successOneHeader.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again, so the dialog follows the stored value at the time it
                // is shown.
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    // Only cardOne gets the theme drawable; in the standard theme all headers use
                    // the title color.
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.standard_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleSeven.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                } else if (themeMode == 1) {
                    // In the night theme the title and the headers use separate colors.
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.night_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleSeven.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts progress up in steps of 1 until it reaches or passes
                        // successPercent: 80.0 stops at 80, while 66.67 (eight right, four wrong)
                        // stops at 67. Each step posts the view update to the handler's thread,
                        // since Android views may only be changed on the thread that owns them.
                        while (progress < successPercent) {
                            progress+=1;
                            // A final copy is captured for the posted runnable, because progress
                            // keeps changing on this worker thread.
                            final int shownProgress = progress;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgress);
                                    successText.setText(shownProgress + "%");
                                    // Both saves read the progress field when the runnable runs,
                                    // not shownProgress, so an early runnable may store a later
                                    // value; the last posted runnable stores the final one.
                                    saveScore();
                                    savePreviousSuccess();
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

                // The previous rate is read here, right after the counting thread starts. When the
                // handler belongs to this same thread, none of the posted savePreviousSuccess
                // calls can run before this method returns, so valueRoom is still the rate stored
                // by the previous game.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                int valueRoom = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts previousProgress up to the stored rate, for example 0 to 80 when
                        // the last game stored 80; with nothing stored the default 0 leaves the
                        // bar untouched.
                        while (previousProgress < valueRoom) {
                            previousProgress+=1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successPreviousProgressBar.setProgress(shownPreviousProgress);
                                    successTextOne.setText(shownPreviousProgress + "%");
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

                // Not cancelable, so only retry or exit closes it.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The excellent dialog stores the standard_color string; the good and poor
                        // dialogs store night_color.
                        colorValue = getResources().getString(R.string.standard_color);
                        saveColor();
                        // Retry only saves the color, broadcasts and dismisses; the broadcast goes
                        // out before the dialog closes.
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.standard_color);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        // Exit also calls finish() on the object getActivity() returns, after the broadcast
                        // has been sent. Retry only closes the dialog.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showExcellentDialog with dialog_eight and dialogTitleEight; its
            // buttons store night_color.
            private void showGoodDialog(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View promptView = (CardView) layoutInflater.inflate(R.layout.dialog_eight, null);

                cardOne = promptView.findViewById(R.id.cardOne);
                cardTwo = promptView.findViewById(R.id.cardTwo);
                cardThree = promptView.findViewById(R.id.cardThree);
                cardFour = promptView.findViewById(R.id.cardFour);
                cardFive = promptView.findViewById(R.id.cardFive);
                cardSix = promptView.findViewById(R.id.cardSix);
                retryButton = promptView.findViewById(R.id.retryButton);
                exitButton = promptView.findViewById(R.id.exitButton);

                dialogTitleEight = promptView.findViewById(R.id.dialogTitleEight);

                totalHeader = promptView.findViewById(R.id.totalHeader);
                rightHeader = promptView.findViewById(R.id.rightHeader);
                wrongHeader = promptView.findViewById(R.id.wrongHeader);
                successHeader = promptView.findViewById(R.id.successHeader);
                successOneHeader = promptView.findViewById(R.id.successOneHeader);

                totalText = promptView.findViewById(R.id.totalText);
                correctText = promptView.findViewById(R.id.correctText);
                wrongText = promptView.findViewById(R.id.wrongText);
                successText = promptView.findViewById(R.id.successText);
                successTextOne = promptView.findViewById(R.id.successTextOne);

                successProgressBar = promptView.findViewById(R.id.successProgressBar);
                successPreviousProgressBar = promptView.findViewById(R.id.successPreviousProgressBar);

                nf.setMaximumFractionDigits(2);

                // Replaces resultDialog with this dialog.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Fullscreen);
                dialog.setContentView(promptView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalString = nf.format(totalCount);
                String correctString = nf.format(correctCount);
                String wrongString = nf.format(wrongCount);

                totalText.setText(totalString);
                correctText.setText(correctString);
                wrongText.setText(wrongString);
                totalHeader.setText("Toplam Deneme Sayısı");
                rightHeader.setText("Doğru Eşleştirme Sayısı");
                wrongHeader.setText("Yanlış Eşleştirme Sayısı");
                successHeader.setText("Başarı Oranı");
                successOneHeader.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.standard_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleEight.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.night_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleEight.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Shares the progress field with any earlier count, so counting resumes
                        // from its current value rather than from 0.
                        while (progress < successPercent) {
                            progress+=1;
                            final int shownProgress = progress;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgress);
                                    successText.setText(shownProgress + "%");
                                    saveScore();
                                    savePreviousSuccess();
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                // Read before any posted write of this run can execute, as in the excellent
                // dialog.
                int valueRoom = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < valueRoom) {
                            previousProgress+=1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successPreviousProgressBar.setProgress(shownPreviousProgress);
                                    successTextOne.setText(shownPreviousProgress + "%");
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

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores night_color, unlike the excellent dialog.
                        colorValue = getResources().getString(R.string.night_color);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.night_color);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps with dialog_nine and dialogTitleNine; its buttons also store night_color.
            private void showPoorDialog(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View promptView = (CardView) layoutInflater.inflate(R.layout.dialog_nine, null);

                cardOne = promptView.findViewById(R.id.cardOne);
                cardTwo = promptView.findViewById(R.id.cardTwo);
                cardThree = promptView.findViewById(R.id.cardThree);
                cardFour = promptView.findViewById(R.id.cardFour);
                cardFive = promptView.findViewById(R.id.cardFive);
                cardSix = promptView.findViewById(R.id.cardSix);
                retryButton = promptView.findViewById(R.id.retryButton);
                exitButton = promptView.findViewById(R.id.exitButton);

                dialogTitleNine = promptView.findViewById(R.id.dialogTitleNine);

                totalHeader = promptView.findViewById(R.id.totalHeader);
                rightHeader = promptView.findViewById(R.id.rightHeader);
                wrongHeader = promptView.findViewById(R.id.wrongHeader);
                successHeader = promptView.findViewById(R.id.successHeader);
                successOneHeader = promptView.findViewById(R.id.successOneHeader);

                totalText = promptView.findViewById(R.id.totalText);
                correctText = promptView.findViewById(R.id.correctText);
                wrongText = promptView.findViewById(R.id.wrongText);
                successText = promptView.findViewById(R.id.successText);
                successTextOne = promptView.findViewById(R.id.successTextOne);

                successProgressBar = promptView.findViewById(R.id.successProgressBar);
                successPreviousProgressBar = promptView.findViewById(R.id.successPreviousProgressBar);

                nf.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Fullscreen);
                dialog.setContentView(promptView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalString = nf.format(totalCount);
                String correctString = nf.format(correctCount);
                String wrongString = nf.format(wrongCount);

                totalText.setText(totalString);
                correctText.setText(correctString);
                wrongText.setText(wrongString);
                totalHeader.setText("Toplam Deneme Sayısı");
                rightHeader.setText("Doğru Eşleştirme Sayısı");
                wrongHeader.setText("Yanlış Eşleştirme Sayısı");
                successHeader.setText("Başarı Oranı");
                successOneHeader.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.standard_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleNine.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.standard_dialogTitleText)));
                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.night_cardview);
                    cardOne.setBackground(drawable);
                    dialogTitleNine.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogTitleText)));
                    totalHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    rightHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    wrongHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                    successOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_dialogSubTitleText)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progress < successPercent) {
                            progress+=1;
                            final int shownProgress = progress;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownProgress);
                                    successText.setText(shownProgress + "%");
                                    saveScore();
                                    // Runs once per step, so the score file and the previous-rate
                                    // file are rewritten as the bar climbs.
                                    savePreviousSuccess();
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                // Shown on the previous bar as the rate stored by the last finished game.
                int valueRoom = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < valueRoom) {
                            previousProgress+=1;
                            final int shownPreviousProgress = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successPreviousProgressBar.setProgress(shownPreviousProgress);
                                    successTextOne.setText(shownPreviousProgress + "%");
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

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorValue = getResources().getString(R.string.night_color);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same stored color as the good dialog.
                        colorValue = getResources().getString(R.string.night_color);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        // Exit finishes the host activity after broadcasting and dismissing; retry
                        // leaves it running.
                        getActivity().finish();
                    }
                });
            }
        });
        // Started after the listener is attached, so the end callback runs when the slide
        // completes.
        animatorSet.start();
    }

    /**
     * Called for unequal tags. Plays a circular reveal on both buttons from the last touch point
     * while tinting them with the wrong-answer color, then resets them to the unselected tint and
     * clears each side's selection. The buttons stay where they are and no slide-out follows.
     */
    private void revealMatchedPair(final Button highPartButton, final Button lowPartButton) {

        // The radius is the left button's diagonal, for example about 658 px for a 600 x 270 px
        // button; the same radius is used for the right button.
        float finalRadius = (float) Math.hypot(highPartButton.getWidth(), highPartButton.getHeight());

        // touchX and touchY are the coordinates of the click that completed the pair, relative to
        // that button, and are used as the center on both buttons.
        Animator revealAnimator1 = ViewAnimationUtils.createCircularReveal(highPartButton, touchX, touchY, 0, finalRadius);
        Animator revealAnimator2 = ViewAnimationUtils.createCircularReveal(lowPartButton, touchX, touchY, 0, finalRadius);
        revealAnimator1.setDuration(400);
        revealAnimator2.setDuration(400);

        revealAnimator1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The wrong-answer tint is applied as the reveal starts; other theme values leave
                // the tint unchanged.
                if (themeMode == 0) {
                    highPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_wrongAnswer)));
                } else if (themeMode == 1) {
                    highPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_wrongAnswer)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset uses the standard unselected color in either theme.
                highPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                lbutton = null;
                // Each animator clears its own side and re-enables input when it ends; both run
                // for 400 ms.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        revealAnimator2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    lowPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_wrongAnswer)));
                } else if (themeMode == 1) {
                    lowPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_wrongAnswer)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                lowPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_buttonUnselected)));
                // Clears the right selection, so the next pair starts from scratch in both
                // columns.
                rbutton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        revealAnimator1.start();
        revealAnimator2.start();

    }

    /**
     * Called for equal tags. Tints both buttons with the correct-answer color during a 400 ms
     * reveal, and when the left reveal ends it hands over to slideOutSelectedPair, which moves the
     * pair held in lbutton and rbutton.
     */
    private void flashWrongPair(final Button highPartButton, final Button lowPartButton) {

        float finalRadius = (float) Math.hypot(highPartButton.getWidth(), highPartButton.getHeight());

        Animator revealAnimator1 = ViewAnimationUtils.createCircularReveal(highPartButton, touchX, touchY, 0, finalRadius);
        Animator revealAnimator2 = ViewAnimationUtils.createCircularReveal(lowPartButton, touchX, touchY, 0, finalRadius);
        revealAnimator1.setDuration(400);
        revealAnimator2.setDuration(400);

        revealAnimator1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Correct-answer tint for the left button; the right animator applies the same for
                // its button.
                if (themeMode == 0) {
                    highPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_correctAnswer)));
                } else if (themeMode == 1) {
                    highPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_correctAnswer)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Only the left animator triggers the slide-out, so it runs once per pair; input
                // stays disabled until the slide ends.
                slideOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        revealAnimator2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    lowPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standard_correctAnswer)));
                } else if (themeMode == 1) {
                    lowPartButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_correctAnswer)));
                } else {
                    return;
                }
            }

            // Intentionally nothing here: the slide-out and reenabling of input come from the left
            // animator's chain.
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

        revealAnimator1.start();
        revealAnimator2.start();
    }

    /**
     * Sends a local broadcast carrying one string extra with the value "1"; only receivers
     * registered with LocalBroadcastManager for this action inside the app receive it.
     */
    private void sendResultBroadcast() {
        final Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder10");

        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger10", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Stores the current progress field as an int; commit() writes synchronously on the calling
     * thread, and this runs once per posted bar step.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri10", progress);
        editor.commit();
    }
    /**
     * Writes the same progress value to the file the dialogs read as the previous rate, so the
     * next game shows this game's final value on its previous bar.
     */
    private void savePreviousSuccess() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", progress);
        editor.commit();
        // Leaves the prefs field pointing at this file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }
    /**
     * Writes colorValue, which the dialog button sets just before calling this.
     */
    private void saveColor() {
        SharedPreferences colorPrefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = colorPrefs.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri10", colorValue);
        editor.commit();
    }

    /**
     * Dismisses the result dialog when the fragment's view is destroyed, so its window is not left
     * showing, and drops the reference.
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
