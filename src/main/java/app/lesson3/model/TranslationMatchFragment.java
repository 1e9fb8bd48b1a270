/*
 * Runs a sentence-matching round: six sentences and their translations are shuffled into two
 * button columns, five per side, and the player taps one button on each side to pair them by the
 * id stored in each button's tag. A correct pair gets a tinted circular reveal and slides out, and
 * while entries remain a new button appears at the top of each column; a wrong pair flashes and
 * both selections clear. The click listeners, the reveal callbacks and the slide-out callback
 * share the two selection fields, the recorded touch point and the inputEnabled flag, which blocks
 * taps until a pair's animation ends. After the sixth match, correct minus wrong taps picks one of
 * three result dialogs, and two background threads count the current and previous success rates up
 * through handlers while the current rate is written to preferences. The result buttons store a
 * color string, send a local broadcast and close the dialog, and exit also finishes the activity.
 */
package app.lesson3.model;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lesson3.Sentence;
import android.graphics.Color;

/**
 * The host must be a FragmentActivity whose window already contains the two column views, because
 * setup casts getContext() and searches that window. The board is built in onActivityCreated,
 * after onCreate has read the theme and onCreateView has inflated the layout, so that order of
 * lifecycle calls is what setup relies on.
 */
public class TranslationMatchFragment extends Fragment {

    // ── Matching state ────────────────────────────────────────────────
    private LinearLayout leftColumn;
    /**
     * Holds the translation side, filled the same way as the left column but from the separately
     * shuffled rightPending list.
     */
    private LinearLayout rightColumn;
    /**
     * allPairs is the full set of pairs. leftPending and rightPending hold the entries not yet
     * turned into buttons in their column; every use reads index 0 and then removes it, so the
     * lists only shrink.
     */
    private List<Sentence> allPairs, leftPending, rightPending;

    /**
     * False from a pair tap until that pair's animation ends. Every click listener returns early
     * while it is false.
     */
    private boolean inputEnabled = true;
    /**
     * Finished correct pairs. Reaching allPairs.size() ends the round.
     */
    private int matchedCount = 0;

    /**
     * The selected left button, or null. The left listener sets it, the left reveal's end after a
     * wrong pair and the slide-out end clear it, and slideOutSelectedPair animates whatever it
     * holds at that moment.
     */
    private Button selectedLeft;
    /**
     * Right-side counterpart of selectedLeft: set by the right listener, cleared by the right
     * reveal's end after a wrong pair or by the slide-out end.
     */
    private Button selectedRight;

    /**
     * The last touch position, in the coordinates of the button that was touched.
     */
    private int touchX, touchY;
    /**
     * Computed once from the display width. Besides fixing each new button's width, 1.5 times each
     * width is the distance buttons slide in from and slide out to, e.g. 900 px for a 600 px left
     * button.
     */
    private int leftButtonWidth, rightButtonWidth;
    /**
     * Only right-column buttons receive this value, through setHeight; left buttons size their
     * height from their text.
     */
    private int buttonHeight;

    // ── Results / score state ─────────────────────────────────────────
    private Button retryButton, exitButton;
    /**
     * Refers to the preferences file that holds the previous success rate; the results code and
     * saveLastSuccessRate both reassign it to that same file.
     */
    SharedPreferences prefs;
    /**
     * Counted up by the results thread. Nothing in this class resets it.
     */
    int score = 0;
    /**
     * Advanced by the previous-rate threads and read by their loop conditions; each step copies it
     * into a final local before posting, so the view shows the value of that step.
     */
    int previousScoreProgress = 0;

    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment. Their
     * runnables update the results views there.
     */
    private Handler mainHandler = new Handler();
    /**
     * Receives the previous-rate display steps, while mainHandler receives the current-rate steps.
     * Both are created on the same thread, so their runnables share one looper and run in posting
     * order per handler.
     */
    private Handler previousHandler = new Handler();

    /**
     * These are boxed Doubles. totalAttempts and successRate stay null until the results are
     * computed.
     */
    public Double correctCount = 0.0;
    /**
     * Each wrong pair adds 1, each correct pair adds 1 to correctCount. Adding to a boxed Double
     * unboxes it and stores a new Double object.
     */
    public Double wrongCount = 0.0;
    public Double totalAttempts;
    public Double successRate;
    /**
     * Running correct minus wrong, updated after every pair and recomputed when the round ends;
     * only the final value picks the result card.
     */
    public Double netScore;
    /**
     * One formatter shared by all three result branches; each branch sets its fraction digits
     * again before formatting the three counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Looked up from whichever result layout is inflated. Only the one title label that layout has
     * (poorLabel, goodLabel or perfectLabel) is assigned; the other two keep their earlier values.
     */
    public TextView poorLabel, goodLabel, perfectLabel,
            totalAttemptsLabel, correctLabel, wrongLabel,
            successRateLabel, previousSuccessLabel;

    /**
     * Show the formatted counts of the finished round, filled before the dialog is shown.
     */
    TextView totalCountView, correctCountView, wrongCountView;
    /**
     * Show the counted-up percentages as text with a trailing percent sign, updated one step at a
     * time by the posted runnables.
     */
    TextView correctPercentView, previousPercentView;

    /**
     * All six are looked up on each result card; of these only resultCardMain receives the theme
     * background.
     */
    CardView resultCardMain, resultCardLeft, resultCardRight,
            resultCardTop, resultCardBottom, resultCardCenter;

    /**
     * Follow the two percentage counts; each posted step sets one bar to that step's value, e.g.
     * 86 on the final step for a rate of 85.71.
     */
    ProgressBar correctProgressBar, previousProgressBar;

    /**
     * 0 and 1 select the two styles. Any other value leaves buttons and labels with their default
     * look.
     */
    int themeMode;
    /**
     * Color string chosen by the result card's buttons and written by saveColorSelection right
     * after it is set.
     */
    String savedColor;
    /**
     * The latest result dialog, kept so onDestroyView can close it. Only one dialog is built per
     * finished round.
     */
    private Dialog resultDialog;

    // ─────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be known here, before onActivityCreated styles the buttons with it.
        super.onCreate(savedInstanceState);
        // Reads the activity's private preferences, so onCreate needs the fragment to be attached
        // to an activity.
        SharedPreferences p =
                getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is missing.
        themeMode = p.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the board layout; the columns inside it are filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_board, container, false);
    }

    /**
     * Adds nothing beyond the super call; board setup waits for onActivityCreated, where the
     * activity window can be searched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole board: the pair data, the two pending lists, button sizes, ten buttons with
     * their listeners, and the slide-in animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object, with its counters, handlers and selections, when the
        // activity is re-created for a configuration change.
        setRetainInstance(true);

        // The lookup goes through the FragmentActivity, which searches its whole window rather
        // than only this fragment's view.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext())
                .findViewById(R.id.vocab_left_column);
        // Either cast throws ClassCastException if getContext() is not a FragmentActivity or the
        // found view is not a LinearLayout.
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext())
                .findViewById(R.id.vocab_right_column);

        // allPairs is not changed after setup, so its size stays the match target checked in
        // slideOutSelectedPair.
        allPairs = new ArrayList<>();
        // Each pending list gets its own shuffled order, so one column's top-to-bottom order says
        // nothing about the other's.
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();

        // The third argument is the id stored as each button's tag. The left and right buttons of
        // one pair match only through it, so ids must be unique.
        allPairs.add(new Sentence("Viele Touristen möchten in die Wüste fahren.", "Birçok turist çöle gitmek istiyor.", 0));
        allPairs.add(new Sentence("Ihr könnt im Juni in die Berge fahren.", "Haziran ayında dağlara sürebilirsiniz.", 1));
        allPairs.add(new Sentence("Die Menschen laufen in den Norden.", "İnsanlar kuzeye gidiyor.", 2));
        allPairs.add(new Sentence("In den Osten fahren wir im Winter.", "Doğuya kışın gidiyoruz.", 3));
        allPairs.add(new Sentence("Die Reiter reiten in den Westen.", "Biniciler batıya giderler.", 4));
        // Ids run 0 to 5, so allPairs.size() is 6, which is the number of finished matches that
        // ends the round.
        allPairs.add(new Sentence("Im Sommer fliege ich in den Süden.", "Yazın güneye uçuyorum.", 5));

        // Both pending lists hold the same Sentence objects but are shuffled separately. Before
        // the first match, each column can show an entry whose partner is still pending on the
        // other side.
        for (Sentence s : allPairs) {
            // The same object goes into both lists, so the left and right buttons built from one
            // Sentence carry the same id.
            leftPending.add(s);
            rightPending.add(s);
        }

        // ── Calculate button dimensions from screen size
        leftButtonWidth = computeLeftButtonWidth();
        // Each size helper reads the default display through getActivity(), which is attached at
        // this point in the lifecycle.
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // ── Setup left column ─────────────────────────────────────────

        Collections.shuffle(leftPending);

        // Five buttons per column leave one entry in each pending list for addNextPair. The pair
        // list must hold at least 5 entries, or get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            // Each pass builds one left button from the current head of leftPending and appends it
            // to the column.
            Button leftButton = new Button(getContext());
            // getText supplies the sentence side; the right column uses getTranslation of the same
            // Sentence type.
            leftButton.setText(leftPending.get(0).getText());
            // Turns off the default all-caps styling so each sentence keeps its own
            // capitalization.
            leftButton.setAllCaps(false);
            // setWidth fixes the width in pixels, so the WRAP_CONTENT width in the layout params
            // still yields exactly this width.
            leftButton.setWidth(leftButtonWidth);
            // Reserves extra vertical space so tall glyphs and accents are not clipped.
            leftButton.setElegantTextHeight(true);

            // A new params object per button, since every view keeps its own layout params
            // instance.
            ViewGroup.MarginLayoutParams marginParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are read as pixel counts; the left
            // and bottom margins share one resource.
            marginParams.setMargins(
                    this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_top),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_right),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom));

            leftButton.setLayoutParams(marginParams);
            // The float overload of setTextSize uses scaled pixels, so 13 follows the user's font
            // size setting.
            leftButton.setTextSize(13);
            // Centers the text within the fixed width; the right-column loop sets no gravity.
            leftButton.setGravity(Gravity.CENTER);

            // Modes 0 and 1 pick a clear background drawable and a matching text color; selection
            // and result colors are later applied as tints over this background.
            if (themeMode == 0) {
                leftButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_0));
                int color = this.getResources().getColor(R.color.color_text_mode_0);
                leftButton.setTextColor(color);
            } else if (themeMode == 1) {
                leftButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_1));
                int color = this.getResources().getColor(R.color.color_text_mode_1);
                leftButton.setTextColor(color);
            }

            // The id tag links this left button to its right partner.
            leftButton.setTag(leftPending.get(0).getResId());
            // All left buttons share one click listener and one touch listener; the touch listener
            // records the position that the pair reveal later uses.
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);
            // Appended at the end, so the first shuffled entry ends up at the top of the column.
            leftColumn.addView(leftButton);

            // The entry is removed only after its text and tag are read, so each button carries
            // the text and id of the same Sentence.
            leftPending.remove(0);
        }

        // ── Setup right column ────────────────────────────────────────

        Collections.shuffle(rightPending);

        // Same construction as the left loop, but with the translation text, rightButtonWidth and
        // a fixed height; neither elegant text height nor gravity is set here.
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(rightPending.get(0).getTranslation());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            ViewGroup.MarginLayoutParams marginParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            marginParams.setMargins(
                    this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_top),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_right),
                    this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom));

            rightButton.setLayoutParams(marginParams);
            // Right buttons get the screen-derived height, e.g. 270 px on a 1920 px tall display.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeMode == 0) {
                rightButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_0));
                int color = this.getResources().getColor(R.color.color_text_mode_0);
                rightButton.setTextColor(color);
            } else if (themeMode == 1) {
                rightButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_1));
                int color = this.getResources().getColor(R.color.color_text_mode_1);
                rightButton.setTextColor(color);
            }

            // The same id as the left button built from this Sentence; these tags are the only
            // link between the columns.
            rightButton.setTag(rightPending.get(0).getResId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);

            // After five removals rightPending holds a single entry, like leftPending.
            rightPending.remove(0);
        }

        // Runs once both columns hold their five buttons, since it reads children 0 to 4 of each.
        animateButtonsIn();
    }

    // ─────────────────────────────────────────────────────────────────
    // Button size calculations
    // ─────────────────────────────────────────────────────────────────

    private int computeButtonHeight() {
        // The height is the screen height divided by 7.1, e.g. 1920 px gives 270 px.
        // Display.getSize reports the app's usable area, which can be smaller than the physical
        // screen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // getSize fills this Point with the width in x and the height in y, both in pixels.
        Point size = new Point();
        display.getSize(size);
        // The cast truncates toward zero: 1920 / 7.1 is about 270.4, which becomes 270.
        return (int) (size.y / 7.1);
    }

    /**
     * The left width is x / 1.8 and the right width is x / 2.5. On a 1080 px wide screen that
     * gives 600 and 432 px, 1032 px together, leaving about 48 px for the margins of both columns.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The cast truncates; 1080 / 1.8 is exactly 600.
        return (int) (size.x / 1.8);
    }

    /**
     * Same display query as the left width but with a larger divisor, so right buttons are
     * narrower than left ones.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // 1080 / 2.5 is exactly 432.
        return (int) (size.x / 2.5);
    }

    /**
     * Slides every child in from outside its column edge, left buttons from the left and right
     * buttons from the right, each ending at translationX 0 where the layout placed it.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // The index starts at child 4, so i = 0 animates the bottom button. This assumes
            // exactly five children, as created by the setup loops.
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            // Starts 1.5 button widths to the left, e.g. -900 px for a 600 px button, so the
            // button begins clear of its own position.
            ObjectAnimator anim = ObjectAnimator.ofFloat(
                    btn, "translationX", -leftButtonWidth * 1.5f, 0f);
            // All animations start together, but durations grow 70 ms per step: 400 ms at the
            // bottom up to 680 ms at the top. So the bottom button settles first.
            anim.setDuration(400 + 70 * i);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        // Same pattern for the right column, starting to the right instead.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(
                    btn, "translationX", rightButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + 70 * i);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // Touch and click listeners
    // ─────────────────────────────────────────────────────────────────

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Runs for every touch event on any board button, before that button's click listener sees
        // the tap.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched button, not the screen. These values are
            // read later as the reveal center for both buttons of a pair.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // The switch only logs; the coordinates stored above are recorded the same way for
            // every action.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Logs every move event, which can arrive many times during one press.
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the button, so its click still fires. The click
            // comes after this listener has recorded the position of that same tap.
            return false;
        }
    };

    /**
     * Handles taps on right buttons: either completes a pair with the selected left button or
     * moves the right-side selection.
     */
    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a pair's reveal or slide-out runs. inputEnabled becomes true
            // again only in those animations' end callbacks.
            if (!inputEnabled) return;

            // If a left button is already chosen, this tap completes a pair. Otherwise it only
            // moves the right-side selection.
            if (selectedLeft != null) {
                // The tapped button becomes the right half of the pair and stays referenced until
                // the wrong reveal or the slide-out ends.
                selectedRight = (Button) v;

                // Tags are compared with ==, so this checks whether the two boxed ids are the same
                // object, not whether they are equal. When the ids are boxed from int values, 0 to
                // 5 come from Java's Integer cache (-128 to 127), so equal ids here are the same
                // object. Keep ids in that range for this comparison to keep matching.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is turned off before the animation starts, so no tap can change
                    // selectedLeft or selectedRight while the callbacks still use them.
                    inputEnabled = false;
                    revealCorrectPair(selectedLeft, selectedRight);
                    // Counted at tap time, before the reveal finishes, so the count already
                    // includes a pair that is still on screen.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeft, selectedRight);
                    // A wrong pair changes no lists and removes no buttons; both buttons stay in
                    // their columns for another try.
                    wrongCount = wrongCount + 1;
                }

                // Example: 3 correct and 1 wrong so far gives 2.0.
                netScore = correctCount - wrongCount;

            } else {
                // Only the selected tint color differs between the two modes.
                if (themeMode == 0) {
                    if (selectedRight != null) {
                        // The old selection is cleared before the new one is tinted. Tapping the
                        // already selected button therefore leaves it selected rather than
                        // clearing it.
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                        // The newly tapped button receives the mode's selected tint before it
                        // replaces the old selection.
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_0)));
                        selectedRight = (Button) v;
                    } else {
                        // First right selection, so there is no earlier button whose tint needs
                        // clearing.
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_0)));
                    }
                } else if (themeMode == 1) {
                    // Mode 1 repeats the mode 0 steps with its own selected color.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_1)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_1)));
                    }
                }
            }
        }
    };

    /**
     * Handles taps on left buttons; it mirrors rightButtonClickListener with the roles of the two
     * selection fields swapped.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            // A pending right selection means this tap completes the pair.
            if (selectedRight != null) {
                // Set before the comparison so the reveal callbacks and slideOutSelectedPair can
                // read both halves from the fields.
                selectedLeft = (Button) v;

                // Same rules as the right column listener, with the sides swapped.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeft, selectedRight);
                    // Incremented once per correct pair; the end-of-round check in
                    // slideOutSelectedPair counts finished slide-outs, not this value.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }

                // Recomputed from the two running counts after every pair, whichever side was
                // tapped last.
                netScore = correctCount - wrongCount;

            } else {
                // Moves the left-side selection tint, as the right listener does for its side.
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        // The previously selected left button goes back to the transparent clicked
                        // tint.
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_0)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_0)));
                    }
                } else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_1)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(
                                ColorStateList.valueOf(getResources().getColor(R.color.color_button_selected_mode_1)));
                    }
                }
            }
        }
    };

    // ─────────────────────────────────────────────────────────────────
    // Pair event helpers
    // ─────────────────────────────────────────────────────────────────

    private void addNextPair() {
        // Builds one new left button and one new right button from the heads of the two pending
        // lists. Both lists must be non-empty or get(0) throws IndexOutOfBoundsException; they
        // start at the same size and each call removes one from each, so they run out together.
        Button nextLeftButton = new Button(getContext());
        nextLeftButton.setText(leftPending.get(0).getText());
        nextLeftButton.setAllCaps(false);
        // Same fixed width as the setup buttons, so the column stays aligned.
        nextLeftButton.setWidth(leftButtonWidth);
        // Left buttons added here get a minimum height of 100 px, while the setup loop sets none.
        // Right buttons always get buttonHeight.
        nextLeftButton.setMinHeight(100);
        nextLeftButton.setElegantTextHeight(true);
        // 13 sp, matching the other board buttons.
        nextLeftButton.setTextSize(13);

        // Styled with the same background and text color as the setup buttons of the current mode.
        if (themeMode == 0) {
            nextLeftButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_0));
            int color = this.getResources().getColor(R.color.color_text_mode_0);
            nextLeftButton.setTextColor(color);
        } else if (themeMode == 1) {
            nextLeftButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_1));
            int color = this.getResources().getColor(R.color.color_text_mode_1);
            nextLeftButton.setTextColor(color);
        }

        // Margins come from the same three integer resources as in the setup loops.
        ViewGroup.MarginLayoutParams marginParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginParams.setMargins(
                this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom),
                this.getResources().getInteger(R.integer.vocab_btn_margin_top),
                this.getResources().getInteger(R.integer.vocab_btn_margin_right),
                this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom));
        nextLeftButton.setLayoutParams(marginParams);
        nextLeftButton.setGravity(Gravity.CENTER);

        // The two list heads can be different Sentences, so this button's partner may already be
        // showing in the right column rather than arriving with it.
        nextLeftButton.setTag(leftPending.get(0).getResId());
        nextLeftButton.setOnClickListener(leftButtonClickListener);
        nextLeftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of its column. It gets its own 700 ms slide
        // because animateButtonsIn is not run again.
        leftColumn.addView(nextLeftButton, 0);

        // Slides in from -1.5 widths over 700 ms, longer than the 300 ms slide-out that just
        // ended.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(
                nextLeftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();
        // The entry is removed after its text and tag are read, as in the setup loops.
        leftPending.remove(0);

        // Built from rightPending's head with the translation text and the fixed right-column
        // height.
        Button nextRightButton = new Button(getContext());
        nextRightButton.setText(rightPending.get(0).getTranslation());
        nextRightButton.setAllCaps(false);
        nextRightButton.setWidth(rightButtonWidth);
        // buttonHeight keeps the new right button as tall as the others on its side.
        nextRightButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            nextRightButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_0));
            int color = this.getResources().getColor(R.color.color_text_mode_0);
            nextRightButton.setTextColor(color);
        } else if (themeMode == 1) {
            nextRightButton.setBackground(this.getResources().getDrawable(R.drawable.style_button_clear_mode_1));
            int color = this.getResources().getColor(R.color.color_text_mode_1);
            nextRightButton.setTextColor(color);
        }

        ViewGroup.MarginLayoutParams rightMarginParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        rightMarginParams.setMargins(
                this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom),
                this.getResources().getInteger(R.integer.vocab_btn_margin_top),
                this.getResources().getInteger(R.integer.vocab_btn_margin_right),
                this.getResources().getInteger(R.integer.vocab_btn_margin_left_bottom));
        nextRightButton.setLayoutParams(rightMarginParams);
        nextRightButton.setTextSize(13);

        nextRightButton.setTag(rightPending.get(0).getResId());
        nextRightButton.setOnClickListener(rightButtonClickListener);
        nextRightButton.setOnTouchListener(touchListener);
        // Also inserted at index 0, so both new buttons appear at the top of their columns.
        rightColumn.addView(nextRightButton, 0);

        // Mirrors the left slide-in, starting 1.5 widths to the right.
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(
                nextRightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();
        // After both removals each pending list is one shorter; with six pairs both are now empty.
        rightPending.remove(0);
    }

    /**
     * Runs after a correct pair's reveal: slides both selected buttons off their outer edges,
     * hides them, clears the selections, re-enables input, then adds the next pair or, after the
     * last match, shows the results. It reads selectedLeft and selectedRight when called, so they
     * must still hold the matched buttons, which the disabled input keeps true.
     */
    private void slideOutSelectedPair() {
        // Goes from 0 to -1.5 widths, the reverse of the slide-in path.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(
                selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(
                selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet slideBothAnim = new AnimatorSet();
        // Both animations run at the same time as one set with one end callback.
        slideBothAnim.playTogether(leftAnim, rightAnim);
        // The set passes this interpolator to both child animations, so they move at a constant
        // speed.
        slideBothAnim.setInterpolator(new LinearInterpolator());
        // The set's duration overrides the children's durations, so both slides take 300 ms.
        slideBothAnim.setDuration(300);
        // Only the end callback does work; the start, cancel and repeat callbacks are empty.
        slideBothAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the matched buttons out of the layout so the column closes the gap.
                // They remain children of the column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Cleared before addNextPair or the results run, so no later tap treats the hidden
                // buttons as a selection.
                selectedLeft = null;
                selectedRight = null;
                // Taps are accepted again once the pair has left the board.
                inputEnabled = true;

                // matchedCount counts finished slide-outs, which happen only after correct pairs.
                matchedCount += 1;

                if (rightPending.size() == 0 && leftPending.size() == 0) {
                    // Both pending lists are already empty right after the first match, five
                    // matches before the end. This count check is what holds the results back
                    // until all 6 pairs are matched.
                    if (matchedCount == allPairs.size()) {

                        // correctCount equals allPairs.size() (6) here, because each correct tap
                        // leads to exactly one slide-out. So netScore is 6 minus the wrong taps,
                        // and totalAttempts is never 0. Example: 1 wrong tap gives netScore 5,
                        // totalAttempts 7 and successRate 6 / 7 × 100 ≈ 85.71.
                        netScore = correctCount - wrongCount;
                        // Counts every pair tap of both kinds; with 6 correct it is at least 6.
                        totalAttempts = correctCount + wrongCount;
                        // A percentage as a double, e.g. no wrong taps gives 6 / 6 × 100 = 100.0.
                        successRate = (correctCount / totalAttempts) * 100;

                        // The result card layout is chosen by the net score
                        if (netScore >= 5) {

                            // netScore of 5 or more means at most one wrong tap, 3 to 4 means two
                            // or three, and below 3 means four or more. The three conditions cover
                            // every value, so exactly one card is shown.
                            View resultCardContainer =
                                    (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results, null);
                            // All lookups go through the inflated card, a separate view tree from
                            // the board. Each id used below must exist in card_results, and its
                            // root must be a CardView for the cast above.
                            resultCardMain = resultCardContainer.findViewById(R.id.card_results_main);
                            resultCardLeft = resultCardContainer.findViewById(R.id.card_results_left);
                            resultCardRight = resultCardContainer.findViewById(R.id.card_results_right);
                            resultCardTop = resultCardContainer.findViewById(R.id.card_results_top);
                            resultCardBottom = resultCardContainer.findViewById(R.id.card_results_bottom);
                            resultCardCenter = resultCardContainer.findViewById(R.id.card_results_center);
                            // The retry and exit buttons get their click listeners only after the
                            // dialog is shown.
                            retryButton = resultCardContainer.findViewById(R.id.result_card_button_retry);
                            exitButton = resultCardContainer.findViewById(R.id.result_card_button_exit);
                            // Only this layout has the perfect title label; the other two layouts
                            // use goodLabel and poorLabel.
                            perfectLabel = resultCardContainer.findViewById(R.id.card_results_label_perfect);
                            totalAttemptsLabel = resultCardContainer.findViewById(R.id.card_results_label_total_attempts);
                            correctLabel = resultCardContainer.findViewById(R.id.card_results_label_correct);
                            wrongLabel = resultCardContainer.findViewById(R.id.card_results_label_wrong);
                            successRateLabel = resultCardContainer.findViewById(R.id.card_results_label_success_rate);
                            previousSuccessLabel = resultCardContainer.findViewById(R.id.card_results_label_previous_success_rate);
                            totalCountView = resultCardContainer.findViewById(R.id.card_results_view_total_attempts);
                            correctCountView = resultCardContainer.findViewById(R.id.card_results_view_correct);
                            wrongCountView = resultCardContainer.findViewById(R.id.card_results_view_wrong);
                            correctPercentView = resultCardContainer.findViewById(R.id.card_results_view_success_percent);
                            previousPercentView = resultCardContainer.findViewById(R.id.card_results_view_previous_percent);
                            // Bar for the current rate, advanced by the runnables posted to
                            // mainHandler.
                            correctProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_success_rate);
                            previousProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_previous_success);

                            // The counts are whole numbers, so they print without decimals. Digits
                            // and separators follow the device's default locale.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog so onDestroyView can close it; the final
                            // local is what the two button listeners capture.
                            final Dialog resultCardDialog = resultDialog = new Dialog(
                                    getContext(),
                                    R.style.ViewFullScreenDialogTheme);
                            // The inflated card becomes the whole content of the dialog.
                            resultCardDialog.setContentView(resultCardContainer);
                            // A ColorDrawable of 0 is fully transparent, so only the card's own
                            // background shows around it.
                            resultCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Whole-number doubles format without a fraction, e.g. 7.0 becomes 7.
                            String totalAttemptsText = numberFormat.format(totalAttempts);
                            String correctCountText = numberFormat.format(correctCount);
                            String wrongCountText = numberFormat.format(wrongCount);

                            // The counts are filled in before the dialog is shown.
                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            // Label text is set here as fixed strings rather than string
                            // resources, so all three cards show the same labels.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // A separate read of the same theme file that onCreate reads.
                            SharedPreferences temaDegistirPrefs =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again from preferences here. Values other than 0
                            // or 1 leave the card's labels with their default colors.
                            themeMode = temaDegistirPrefs.getInt("temaDegistirDeger", 0);

                            // Mode 0 gives all six labels one results color; mode 1 gives the
                            // title label its own title color and the other five a shared color.
                            if (themeMode == 0) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_0);
                                // Only resultCardMain gets the theme background.
                                resultCardMain.setBackground(resultCardBackground);
                                perfectLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_1);
                                resultCardMain.setBackground(resultCardBackground);
                                perfectLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results_title)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                            }

                            // Starts the current-rate count-up off the main thread; each step only
                            // posts work, so the view updates and preference writes happen on the
                            // handler's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    // score goes up in steps of 1 until it reaches or passes
                                    // successRate. A rate of 85.71 ends at 86, and 100 ends at
                                    // 100. Each posted runnable shows the value its own step
                                    // reached. The last runnable shows and stores the final value.
                                    while (score < successRate) {
                                        // Incremented on the worker thread; the posted runnable
                                        // shows its own copy rather than the field.
                                        score++;
                                        // A final copy is needed for the inner runnable and fixes
                                        // the value of this step.
                                        final int shownScore = score;
                                        // Posts to the handler's looper, where this step's view
                                        // update and preference writes run in posting order.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentView.setText(shownScore + "%");
                                                // Each step writes both preference files with
                                                // commit. The stored values follow the count up and
                                                // end at the final score.
                                                saveScore();
                                                saveLastSuccessRate();
                                            }
                                        });
                                        // sleep throws the checked InterruptedException, so it is
                                        // wrapped; an interrupt is only printed and the loop
                                        // continues.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // This is the same file and key that saveLastSuccessRate writes.
                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6",
                                    Context.MODE_PRIVATE);
                            // This is read before any runnable posted by the score thread above
                            // has run. Those runnables go through mainHandler to this thread's
                            // queue and cannot run until this callback returns, as long as
                            // mainHandler is bound to this thread. So this still holds the rate
                            // stored by the previous finished round, or 0 if there was none.
                            final int previousAttemptResult = prefs.getInt(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", 0);

                            // The previous rate is counted up from previousScoreProgress, which
                            // starts at 0 only for this instance's first results.
                            new Thread(new Runnable() {
                                // Counts previousScoreProgress up to the stored previous rate;
                                // when that rate is 0 or the progress has already reached it, the
                                // body never runs and the bar is left as it is.
                                public void run() {
                                    // Both operands are ints, so the last step lands exactly on
                                    // the stored value, e.g. 86 steps for a stored 86.
                                    while (previousScoreProgress < previousAttemptResult) {
                                        ++previousScoreProgress;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        // previousHandler was created on the same thread as
                                        // mainHandler, so these steps run on the same looper as
                                        // the current-rate steps.
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousScoreProgress);
                                                previousPercentView.setText(shownPreviousScoreProgress + "%");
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

                            // The dialog is not cancelable, so it closes only through the retry or
                            // exit button.
                            resultCardDialog.setCancelable(false);
                            // Shown after both count-up threads have started; their posted steps
                            // update views inside this dialog.
                            resultCardDialog.show();

                            // Retry saves the color, broadcasts completion and closes the dialog
                            // but keeps the activity. Exit does the same and then calls
                            // getActivity().finish().
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The perfect card stores color_button_retry_perfect; the
                                    // other two cards store color_button_retry_success.
                                    savedColor = getResources().getString(R.string.color_button_retry_perfect);
                                    // commit inside saveColorSelection finishes before the
                                    // broadcast below is sent.
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    // After the last match every board button is GONE, so the
                                    // board behind the closed dialog is empty.
                                    resultCardDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same color saving and broadcast as retry, followed by
                                    // finishing the activity.
                                    savedColor = getResources().getString(R.string.color_button_retry_perfect);
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    resultCardDialog.dismiss();
                                    // finish() runs after dismiss, so the dialog is closed before
                                    // the activity goes away.
                                    getActivity().finish();
                                }
                            });

                        }

                        // Net score 3 or 4. Example: 3 wrong taps give totalAttempts 9 and a rate
                        // of about 66.67, which the count-up ends at 67.
                        if (netScore >= 3 && netScore < 5) {

                            View resultCardContainer =
                                    (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results_success, null);
                            // Same lookups as the perfect card, from card_results_success, which
                            // supplies goodLabel instead of perfectLabel.
                            resultCardMain = resultCardContainer.findViewById(R.id.card_results_main);
                            resultCardLeft = resultCardContainer.findViewById(R.id.card_results_left);
                            resultCardRight = resultCardContainer.findViewById(R.id.card_results_right);
                            resultCardTop = resultCardContainer.findViewById(R.id.card_results_top);
                            resultCardBottom = resultCardContainer.findViewById(R.id.card_results_bottom);
                            resultCardCenter = resultCardContainer.findViewById(R.id.card_results_center);
                            retryButton = resultCardContainer.findViewById(R.id.result_card_button_retry);
                            exitButton = resultCardContainer.findViewById(R.id.result_card_button_exit);
                            goodLabel = resultCardContainer.findViewById(R.id.card_results_label_good);
                            totalAttemptsLabel = resultCardContainer.findViewById(R.id.card_results_label_total_attempts);
                            correctLabel = resultCardContainer.findViewById(R.id.card_results_label_correct);
                            wrongLabel = resultCardContainer.findViewById(R.id.card_results_label_wrong);
                            successRateLabel = resultCardContainer.findViewById(R.id.card_results_label_success_rate);
                            previousSuccessLabel = resultCardContainer.findViewById(R.id.card_results_label_previous_success_rate);
                            totalCountView = resultCardContainer.findViewById(R.id.card_results_view_total_attempts);
                            correctCountView = resultCardContainer.findViewById(R.id.card_results_view_correct);
                            wrongCountView = resultCardContainer.findViewById(R.id.card_results_view_wrong);
                            correctPercentView = resultCardContainer.findViewById(R.id.card_results_view_success_percent);
                            previousPercentView = resultCardContainer.findViewById(R.id.card_results_view_previous_percent);
                            correctProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_success_rate);
                            previousProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_previous_success);

                            // Set again on the shared formatter before this card's counts are
                            // formatted.
                            numberFormat.setMaximumFractionDigits(2);

                            // Replaces any earlier value of resultDialog; only one result card is
                            // built for a finished round.
                            final Dialog resultCardDialog = resultDialog = new Dialog(
                                    getContext(),
                                    R.style.ViewFullScreenDialogTheme);
                            resultCardDialog.setContentView(resultCardContainer);
                            resultCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsText = numberFormat.format(totalAttempts);
                            String correctCountText = numberFormat.format(correctCount);
                            String wrongCountText = numberFormat.format(wrongCount);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaDegistirPrefs =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again here, as in the perfect card.
                            themeMode = temaDegistirPrefs.getInt("temaDegistirDeger", 0);

                            // Same color scheme as the perfect card, with goodLabel as the title.
                            if (themeMode == 0) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_0);
                                resultCardMain.setBackground(resultCardBackground);
                                goodLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_1);
                                resultCardMain.setBackground(resultCardBackground);
                                goodLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results_title)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                            }

                            // Same count-up of the current rate as in the perfect card, through
                            // mainHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveLastSuccessRate();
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

                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6",
                                    Context.MODE_PRIVATE);
                            // Read before any step posted by the thread above has run, as
                            // explained for the perfect card.
                            final int previousAttemptResult = prefs.getInt(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScoreProgress < previousAttemptResult) {
                                        ++previousScoreProgress;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousScoreProgress);
                                                previousPercentView.setText(shownPreviousScoreProgress + "%");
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

                            resultCardDialog.setCancelable(false);
                            resultCardDialog.show();

                            // Retry stores the success color string, and exit below stores the
                            // same one.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.color_button_retry_success);
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    resultCardDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.color_button_retry_success);
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    resultCardDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Net score below 3, which includes negative values. Example: 4 wrong taps
                        // give netScore 2, totalAttempts 10 and successRate 60.0.
                        if (netScore < 3) {

                            View resultCardContainer =
                                    (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_results_poor, null);
                            // card_results_poor supplies poorLabel as its title; the other ids
                            // match the other two layouts.
                            resultCardMain = resultCardContainer.findViewById(R.id.card_results_main);
                            resultCardLeft = resultCardContainer.findViewById(R.id.card_results_left);
                            resultCardRight = resultCardContainer.findViewById(R.id.card_results_right);
                            resultCardTop = resultCardContainer.findViewById(R.id.card_results_top);
                            resultCardBottom = resultCardContainer.findViewById(R.id.card_results_bottom);
                            resultCardCenter = resultCardContainer.findViewById(R.id.card_results_center);
                            retryButton = resultCardContainer.findViewById(R.id.result_card_button_retry);
                            exitButton = resultCardContainer.findViewById(R.id.result_card_button_exit);
                            poorLabel = resultCardContainer.findViewById(R.id.card_results_label_poor);
                            totalAttemptsLabel = resultCardContainer.findViewById(R.id.card_results_label_total_attempts);
                            correctLabel = resultCardContainer.findViewById(R.id.card_results_label_correct);
                            wrongLabel = resultCardContainer.findViewById(R.id.card_results_label_wrong);
                            successRateLabel = resultCardContainer.findViewById(R.id.card_results_label_success_rate);
                            previousSuccessLabel = resultCardContainer.findViewById(R.id.card_results_label_previous_success_rate);
                            totalCountView = resultCardContainer.findViewById(R.id.card_results_view_total_attempts);
                            correctCountView = resultCardContainer.findViewById(R.id.card_results_view_correct);
                            wrongCountView = resultCardContainer.findViewById(R.id.card_results_view_wrong);
                            correctPercentView = resultCardContainer.findViewById(R.id.card_results_view_success_percent);
                            previousPercentView = resultCardContainer.findViewById(R.id.card_results_view_previous_percent);
                            correctProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_success_rate);
                            previousProgressBar = resultCardContainer.findViewById(R.id.card_results_progressbar_previous_success);

                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog resultCardDialog = resultDialog = new Dialog(
                                    getContext(),
                                    R.style.ViewFullScreenDialogTheme);
                            resultCardDialog.setContentView(resultCardContainer);
                            resultCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsText = numberFormat.format(totalAttempts);
                            String correctCountText = numberFormat.format(correctCount);
                            String wrongCountText = numberFormat.format(wrongCount);

                            totalCountView.setText(totalAttemptsText);
                            correctCountView.setText(correctCountText);
                            wrongCountView.setText(wrongCountText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaDegistirPrefs =
                                    getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again, as in the other two cards.
                            themeMode = temaDegistirPrefs.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_0);
                                resultCardMain.setBackground(resultCardBackground);
                                // Same color scheme as the other cards, with poorLabel as the
                                // title.
                                poorLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_0_results)));
                            } else if (themeMode == 1) {
                                Drawable resultCardBackground =
                                        getActivity().getResources().getDrawable(R.drawable.card_background_mode_1);
                                resultCardMain.setBackground(resultCardBackground);
                                poorLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results_title)));
                                totalAttemptsLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                correctLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                wrongLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                successRateLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                                previousSuccessLabel.setTextColor(
                                        ColorStateList.valueOf(getResources().getColor(R.color.color_text_mode_1_results)));
                            }

                            // Same current-rate count-up as in the other two cards.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                correctPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveLastSuccessRate();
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

                            prefs = getActivity().getSharedPreferences(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6",
                                    Context.MODE_PRIVATE);
                            // Read before the count-up above posts any step, so it still holds the
                            // previous round's rate.
                            final int previousAttemptResult = prefs.getInt(
                                    "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousScoreProgress < previousAttemptResult) {
                                        ++previousScoreProgress;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousScoreProgress);
                                                previousPercentView.setText(shownPreviousScoreProgress + "%");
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

                            resultCardDialog.setCancelable(false);
                            resultCardDialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The poor card stores the same color string as the success
                                    // card.
                                    savedColor = getResources().getString(R.string.color_button_retry_success);
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    resultCardDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.color_button_retry_success);
                                    saveColorSelection();
                                    broadcastPracticeDone();
                                    resultCardDialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {
                    // With the six pairs above, only the first match reaches this branch. It adds
                    // the sixth entry on each side and empties both pending lists.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        slideBothAnim.start();
    }

    /**
     * Flashes a wrong pair: both buttons take the mode's wrong tint as their circular reveals
     * start and go back to the transparent tint when each ends. Each end callback clears one
     * selection and re-enables input, and nothing else changes, so both buttons stay on the board
     * and can be tapped again.
     */
    private void revealWrongPair(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, the longest distance inside it, so the circle
        // covers the whole left button from any start point. Example: 600 × 270 px gives about 658
        // px.
        float radius = (float) Math.hypot(
                (double) leftButton.getWidth(), (double) leftButton.getHeight());

        // Both reveals use the last recorded touch point as their center, taken from the button
        // tapped second and applied in each button's own coordinates.
        Animator thisBoardRevealAnim = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, radius);
        // The right reveal also uses the radius taken from the left button's size.
        Animator secondBoardRevealAnim = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, radius);

        // Both reveals last 400 ms and are started back to back, so they end at nearly the same
        // moment.
        thisBoardRevealAnim.setDuration(400);
        secondBoardRevealAnim.setDuration(400);

        thisBoardRevealAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is set at the start, so the reveal grows the wrong-colored button
                // outward from the touch point.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_0_wrong)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_1_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns the button to the transparent tint used for unselected buttons.
                leftButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                // Each reveal clears only its own side's selection, and both turn input back on.
                // After a wrong pair, neither button stays selected.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        secondBoardRevealAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Same wrong tint as the left side for the current mode.
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_0_wrong)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_1_wrong)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.color_button_clicked_transparent)));
                // Clears the right selection once its own reveal has ended.
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // The left reveal starts first; both then run at the same time.
        thisBoardRevealAnim.start();
        secondBoardRevealAnim.start();
    }

    /**
     * Shows a correct pair: both buttons take the mode's correct tint as their reveals begin, and
     * the end of the left reveal hands off to slideOutSelectedPair. No callback here re-enables
     * input; that happens only when the slide-out ends.
     */
    private void revealCorrectPair(final Button leftButton, Button rightButton) {
        // Same center and radius rules as in revealWrongPair.
        float radius = (float) Math.hypot(
                (double) leftButton.getWidth(), (double) leftButton.getHeight());

        Animator thisBoardRevealAnim = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0, radius);
        Animator secondBoardRevealAnim = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0, radius);

        thisBoardRevealAnim.setDuration(400);
        secondBoardRevealAnim.setDuration(400);

        thisBoardRevealAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Nothing resets this tint, so the buttons keep the correct color while they slide
                // out.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_0_correct)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_1_correct)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal starts the slide-out, and the right reveal's end does
                // nothing. Both run for 400 ms from the same moment. Keep the durations equal, or
                // the slide can start while the right reveal is still drawing.
                slideOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        secondBoardRevealAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    // Same correct tint on the right button for the current mode.
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_0_correct)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.color_background_board_mode_1_correct)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Started together so both tints appear at once.
        thisBoardRevealAnim.start();
        secondBoardRevealAnim.start();
    }

    // ─────────────────────────────────────────────────────────────────
    // Shared preference and broadcast helpers
    // ─────────────────────────────────────────────────────────────────

    private void broadcastPracticeDone() {
        // Receivers registered for this action get the string "1" under the extra key below. It is
        // sent on both retry and exit.
        Intent intent = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder6");
        intent.putExtra("almancaA2_2Unite15EslestirmeTestiDeger6", "1");
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the score field as it is when the posted step runs, which can already be past that
     * step's shown value, under the score key of its own preferences file.
     */
    private void saveScore() {
        SharedPreferences topScorePrefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite15EslestirmeTesti6", Context.MODE_PRIVATE);
        // commit writes synchronously and returns after the write.
        SharedPreferences.Editor editor = topScorePrefs.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri6", score);
        editor.commit();
    }

    /**
     * Writes score into the previous-rate file that the next results card reads, so after a
     * finished round that file holds this round's rate.
     */
    private void saveLastSuccessRate() {
        // prefs is pointed at the previous-rate file before the write.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the current score as the previous rate that the next results card counts up to.
        editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", score);
        editor.commit();
        // Leaves prefs pointing at the previous-rate file, the same file the results code reads
        // from.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor, which the result buttons set just before calling this method.
     */
    private void saveColorSelection() {
        // Uses its own file and key, separate from the score and previous-rate files.
        SharedPreferences colorPrefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite15EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = colorPrefs.edit();
        editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri6", savedColor);
        editor.commit();
    }

    /**
     * Closes the latest result dialog when the fragment's view is destroyed, and clears the
     * reference so a later call does nothing.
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
