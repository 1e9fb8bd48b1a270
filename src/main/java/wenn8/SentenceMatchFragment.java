/*
 * Runs a five-pair sentence matching test in two columns of buttons, where both buttons of a pair
 * carry the same id as their tag. Clicks on the columns fill selectedLeft or selectedRight. As
 * soon as one button is chosen on each side, the tags are compared, a circular reveal colours both
 * buttons, and correctCount or wrongCount rises. A correct pair slides away in finishRound, and
 * after the last pair the net score picks one of three result dialogs. Each dialog counts progress
 * bars up on worker threads, stores values in SharedPreferences and sends a local broadcast when
 * it is closed. inputEnabled locks clicks while an animation runs, and onCreate must set
 * themeIndex before onActivityCreated builds the buttons.
 */
package wenn8;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.Context;

public class SentenceMatchFragment extends Fragment {
    /**
     * Every pair of the test, in fixed order. Its size is also the number of correct matches that
     * ends the test in finishRound.
     */
    private List<VocabularyItem> allPairs;
    /**
     * Pairs not yet dealt to the left column. Each deal reads and then removes index 0, so the
     * pool shrinks from the front.
     */
    private List<VocabularyItem> leftPool;
    /**
     * Holds the same items as leftPool but is shuffled on its own, so the two halves of a pair
     * need not end up in the same row.
     */
    private List<VocabularyItem> rightPool;
    /**
     * Columns from the host activity's layout. Setup appends buttons at the bottom; addPairButtons
     * inserts new ones at index 0.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Last touch point, in the coordinates of whichever button was touched. It is written on every
     * MotionEvent and read as the centre of both circular reveals.
     */
    private int touchX;
    private int touchY;
    /**
     * Current choice in each column. Outside an animation at most one of the two is non-null,
     * because a click while the other side holds a button starts a match at once. Both are set
     * only while a reveal runs, and its end listeners clear them.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * False from the moment an attempt is judged until its animation ends. Both click listeners
     * return early meanwhile, so a third button cannot join a running match.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs removed after a correct match. finishRound compares it with allPairs.size() to
     * detect the end of the test.
     */
    private int matchedCount = 0;
    /**
     * Accuracy shown on the result progress bar. A worker thread raises it by one per step, and
     * the posted runnables write the field's current value to SharedPreferences.
     */
    int score = 0;
    /**
     * Counter for the second progress bar. It climbs from 0 to the accuracy stored by an earlier
     * finished test.
     */
    int previousAccuracy = 0;
    /**
     * The counters are Doubles, so the accuracy division keeps its fraction. totalAttempts and
     * accuracyPercent stay null until the last match.
     */
    public Double totalAttempts;
    /**
     * Each judged attempt raises exactly one of these two counters. With five pairs, correctCount
     * ends at 5.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * correctCount minus wrongCount, refreshed after each attempt. Its final value picks the
     * dialog layout.
     */
    public Double netScore;
    public Double accuracyPercent;
    /**
     * Refers to whichever preferences file was opened last. finishRound and saveAccuracy both
     * point it at the earlier-accuracy file.
     */
    SharedPreferences prefs;
    /**
     * String resource picked by the result band, persisted by saveResultMessage when a dialog
     * button is pressed.
     */
    String resultMessage;
    /**
     * Pixel sizes measured once from the display during setup. They size the buttons and set the
     * off-screen slide distance of 1.5 widths.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * 0 or 1 picks the dark or light drawables and colours. Any other value matches no switch
     * case, so buttons and dialog views keep their default look.
     */
    int themeIndex;
    /**
     * Views of the result dialog, looked up again from whichever of the three layouts was
     * inflated.
     */
    CardView resultCard;
    CardView statCard1;
    CardView statCard2;
    CardView statCard3;
    CardView statCard4;
    CardView statCard5;
    private Button resultButtonA;
    private Button resultButtonB;
    /**
     * Only one of the three title views is bound per test: the one in the layout that netScore
     * chose.
     */
    public TextView highTitleView;
    public TextView midTitleView;
    public TextView lowTitleView;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousLabel;
    TextView totalView;
    TextView correctView;
    TextView wrongView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Handlers made with the no-argument constructor attach to the looper of the thread that
     * builds the fragment. The counting threads post every view update through them, so views are
     * touched only on that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Uses the default locale. With at most two fraction digits, a whole Double such as 6.0 is
     * printed as 6, not 6.0.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Last result dialog built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board. It fills both pools, measures the display, deals five shuffled buttons to
     * each column and starts their slide-in. It relies on themeIndex already set by onCreate.
     */
    @Override
    public void onActivityCreated(Bundle instance) {
        super.onActivityCreated(instance);
        // Keeps this fragment instance when the activity is re-created, so fields such as the
        // counters and pools live on across a configuration change.
        setRetainInstance(true);
        // Both columns are looked up through getContext(), not in the view inflated by
        // onCreateView. They must already be present there when onActivityCreated runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);
        // Ids 0 to 4 become the button tags that the click listeners compare, so each id must be
        // unique within the test.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        allPairs.add(new VocabularyItem("Wenn wir unsere Hausaufgaben fertig gemacht haben, sehen wir den Film an.", "Wir sehen den Film an, wenn wir unsere Hausaufgaben fertig gemacht haben.", 0));
        allPairs.add(new VocabularyItem("Wenn der Vater viel gearbeitet hat, ist er müde.", "Der Vater ist müde, wenn er viel gearbeitet hat.", 1));
        allPairs.add(new VocabularyItem("Wenn die Mädchen am Wochenende frei haben, gehen sie spazieren.", "Die Mädchen gehen spazieren, wenn sie am Wochenende frei haben.", 2));
        allPairs.add(new VocabularyItem("Wenn Ernst an seine Freundin denkt, ist er glücklich.", "Ernst ist glücklich, wenn er an seine Freundin denkt.", 3));
        allPairs.add(new VocabularyItem("Wenn ihr im Haushalt helft, freut sich eure Mutter.", "Eure Mutter freut sich, wenn ihr im Haushalt helft.", 4));
        // Both pools start as the same five items in the same order. Each is shuffled separately
        // just before its column is dealt.
        for (VocabularyItem vocab : this.allPairs) {
            this.leftPool.add(vocab);
            this.rightPool.add(vocab);
        }
        // Measured before any button is built, since the setup loops use these sizes.
        leftButtonWidth = this.computeLeftButtonWidth();
        rightButtonWidth = this.computeRightButtonWidth();
        buttonHeight = this.computeButtonHeight();
        Collections.shuffle(this.leftPool);
        // Five deals for the left column, each taking the head of the shuffled pool. Five equals
        // allPairs.size(), so leftPool is empty after this loop.
        for (int l = 0; l < 5; ++l) {
            Button btn = new Button(getContext());
            btn.setText(leftPool.get(0).getLeftText());
            btn.setAllCaps(false);
            // Left buttons get a fixed width but no fixed height, so their height follows their
            // wrapped text. Right buttons below also get buttonHeight.
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources, and the bottom margin reuses the marginLeft
            // value.
            params.setMargins(this.getResources().getInteger(R.integer.marginLeft), this.getResources().getInteger(R.integer.marginTopApart), this.getResources().getInteger(R.integer.marginRight), this.getResources().getInteger(R.integer.marginLeft));
            btn.setLayoutParams(params);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);
            // Every button starts with the theme's unmatched background and text colour; tints
            // added later layer over this drawable.
            switch (themeIndex) {
                case 0: {
                    btn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_dark));
                    btn.setTextColor(this.getResources().getColor(R.color.wrong_dark_text));
                    break;
                }
                case 1: {
                    btn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_light));
                    btn.setTextColor(this.getResources().getColor(R.color.wrong_light_text));
                    break;
                }
            }
            // The pair id links a left button to its matching right button
            btn.setTag(leftPool.get(0).getId());
            // Both listeners go on every button. The touch listener only records the point and
            // returns false, so the click listener still runs afterwards.
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(this.touchListener);
            leftColumn.addView(btn);
            // Removed only after text and tag were read from index 0, so each button takes a
            // different pair.
            leftPool.remove(0);
        }
        // Shuffled independently of the left column, so row positions on the two sides do not
        // reveal the pairs.
        Collections.shuffle(this.rightPool);
        for (int r = 0; r < 5; ++r) {
            Button btn = new Button(getContext());
            btn.setText(this.rightPool.get(0).getRightText());
            btn.setAllCaps(false);
            btn.setWidth(this.rightButtonWidth);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(this.getResources().getInteger(R.integer.marginLeft), this.getResources().getInteger(R.integer.marginTopApart), this.getResources().getInteger(R.integer.marginRight), this.getResources().getInteger(R.integer.marginLeft));
            btn.setLayoutParams(params2);
            // Right buttons get a fixed height of buttonHeight in addition to their width.
            btn.setHeight(this.buttonHeight);
            btn.setTextSize(13);
            switch (themeIndex) {
                case 0: {
                    btn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_dark));
                    btn.setTextColor(this.getResources().getColor(R.color.wrong_dark_text));
                    break;
                }
                case 1: {
                    btn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_light));
                    btn.setTextColor(this.getResources().getColor(R.color.wrong_light_text));
                    break;
                }
            }
            // Same id as the matching left button, which is what the click listeners compare.
            btn.setTag(this.rightPool.get(0).getId());
            btn.setOnClickListener(this.rightClickListener);
            btn.setOnTouchListener(this.touchListener);
            this.rightColumn.addView(btn);
            this.rightPool.remove(0);
        }
        // Runs after both columns are filled, since animateButtonsIn walks the children already
        // added.
        this.animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, so themeIndex is valid during
     * setup. A missing key gives 0, which selects the theme 0 resources.
     */
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        SharedPreferences prefs = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int index = prefs.getInt("temaDegistirDeger", 0);
        themeIndex = index;
    }

    /**
     * Inflates the fragment's own layout without attaching it. The columns are looked up in the
     * activity from onActivityCreated, not in this view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        return inflater.inflate(R.layout.fragment_eight_to_nine, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);
    }

    /**
     * Records every touch on a board button. Returning false leaves the event unconsumed, so the
     * button still receives its click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Remember the touch point as the origin of the reveal animations
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            // Codes 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. The switch
            // only logs.
            switch (event.getAction()) {
                case 0: {
                    Log.i("BoardFragment", "touched down");
                    break;
                }
                case 1: {
                    Log.i("BoardFragment", "touched up");
                    break;
                }
                case 2: {
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Handles a right-column click. If a left button is already chosen, it judges the pair;
     * otherwise it selects this right button and highlights it.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            // Ignores clicks while a reveal or slide animation is running.
            if (!inputEnabled) {
                return;
            }
            if (selectedLeft != null) {
                // Set before judging, because the reveal listeners and finishRound act on both
                // selected buttons.
                selectedRight = (Button)v;
                // Tags are Integer objects boxed from the ids and compared with ==. Boxing a small
                // int such as 0 to 4 returns a shared cached Integer, so equal ids yield the same
                // object here.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is locked before the animation starts. It is unlocked at the end of
                    // the animation: by finishRound for a correct match, or by playWrongMatch's
                    // listeners for a wrong one.
                    inputEnabled = false;
                    playCorrectMatch(selectedLeft, selectedRight);
                    SentenceMatchFragment.this.correctCount++;
                } else {
                    inputEnabled = false;
                    playWrongMatch(selectedLeft, selectedRight);
                    SentenceMatchFragment.this.wrongCount++;
                }
                // Example: after three correct attempts and one wrong one, netScore is 3.0 - 1.0 =
                // 2.0.
                netScore = SentenceMatchFragment.this.correctCount - SentenceMatchFragment.this.wrongCount;
            }
            else {
                // No left choice yet. An earlier right choice loses its highlight (accent tint for
                // theme 0, tint removed for theme 1), and the clicked button gets the secondary
                // tint.
                switch (themeIndex) {
                    case 0: {
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondary)));
                            selectedRight = (Button)v;
                            // This break sits inside the if, so the two lines after the block run
                            // only when there was no earlier right choice.
                            break;
                        }
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondary)));
                        break;
                    }
                    // Theme 1 clears the old tint entirely rather than setting an accent colour,
                    // and uses the light secondary colour for the new choice.
                    case 1: {
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(null);
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                            selectedRight = (Button)v;
                            break;
                        }
                        selectedRight = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                        break;
                    }
                }
            }
        }
    };
    /**
     * Mirrors rightClickListener with the columns swapped. An attempt can start from either side,
     * so the order of the two taps does not matter.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (!inputEnabled) {
                return;
            }
            // A right button is already chosen, so this click completes the pair and is judged at
            // once.
            if (selectedRight != null) {
                selectedLeft = (Button)v;
                // Same boxed-tag identity comparison as on the right side.
                if (selectedRight.getTag() == selectedLeft.getTag()) {
                    inputEnabled = false;
                    playCorrectMatch(selectedLeft, selectedRight);
                    SentenceMatchFragment.this.correctCount++;
                } else {
                    inputEnabled = false;
                    playWrongMatch(selectedLeft, selectedRight);
                    SentenceMatchFragment.this.wrongCount++;
                }
                // Refreshed after every attempt, though only its value after the last match picks
                // the dialog.
                netScore = SentenceMatchFragment.this.correctCount - SentenceMatchFragment.this.wrongCount;
            }
            else {
                // No right choice yet, so this click only moves the highlight within the left
                // column.
                switch (themeIndex) {
                    case 0: {
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondary)));
                            selectedLeft = (Button)v;
                            break;
                        }
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondary)));
                        break;
                    }
                    case 1: {
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(null);
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                            selectedLeft = (Button)v;
                            break;
                        }
                        selectedLeft = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                        break;
                    }
                }
            }
        }
    };
    /**
     * Display width divided by 1.8, truncated. On a screen 1080 pixels wide this gives 600 pixels.
     */
    private int computeLeftButtonWidth() {
        final Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }

    /**
     * Display width divided by 2.5. For 1080 pixels this gives 432, so the two columns take 1032
     * pixels before margins.
     */
    private int computeRightButtonWidth() {
        final Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * Display height divided by 7.1, truncated. A height of 1920 gives 270.42..., stored as 270.
     */
    private int computeButtonHeight() {
        final Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }

    /**
     * Slides every column button in from 1.5 button widths beyond its own side to its laid-out
     * place. translationX does not change layout, so the final positions are fixed from the start.
     */
    private void animateButtonsIn() {
        for (int l = 0; l < leftColumn.getChildCount(); ++l) {
            // With five children, 4 - l walks from the bottom button to the top one. l = 0 moves
            // the bottom one in 400 ms and l = 4 moves the top one in 400 + 4 × 70 = 680 ms, so
            // lower buttons arrive first.
            final Button button = (Button)leftColumn.getChildAt(4 - l);
            final ObjectAnimator slideIn = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0.0f);
            slideIn.setDuration((long)(400 + l * 70));
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
        for (int r = 0; r < rightColumn.getChildCount(); ++r) {
            final Button button = (Button)rightColumn.getChildAt(4 - r);
            // The right column starts at a positive offset, so its buttons come in from the right
            // edge.
            final ObjectAnimator slideIn = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0.0f);
            slideIn.setDuration((long)(400 + r * 70));
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
    }

    /**
     * Deals one more pair: the head of each pool becomes a new button at the top of its column,
     * sliding in over 700 ms. Both pools need at least one item or get(0) throws. Both pools are
     * filled and emptied in step, so they are empty or non-empty together.
     */
    private void addPairButtons() {
        Button leftBtn = new Button(getContext());
        leftBtn.setText(leftPool.get(0).getLeftText());
        leftBtn.setAllCaps(false);
        leftBtn.setWidth(this.leftButtonWidth);
        // The left button gets a minimum height of 100 pixels instead of the fixed buttonHeight
        // used on the right.
        leftBtn.setMinHeight(100);
        leftBtn.setElegantTextHeight(true);
        leftBtn.setTextSize(13);
        switch (themeIndex) {
            case 0: {
                leftBtn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_dark));
                leftBtn.setTextColor(this.getResources().getColor(R.color.wrong_dark_text));
                break;
            }
            case 1: {
                leftBtn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_light));
                leftBtn.setTextColor(this.getResources().getColor(R.color.wrong_light_text));
                break;
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(this.getResources().getInteger(R.integer.marginLeft), this.getResources().getInteger(R.integer.marginTopApart), this.getResources().getInteger(R.integer.marginRight), this.getResources().getInteger(R.integer.marginLeft));
        leftBtn.setLayoutParams(params);
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setTag(leftPool.get(0).getId());
        leftBtn.setOnClickListener(this.leftClickListener);
        leftBtn.setOnTouchListener(this.touchListener);
        // Index 0 places the new button above the buttons still in the column.
        leftColumn.addView(leftBtn, 0);
        final ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(leftBtn, "translationX", -this.leftButtonWidth * 1.5f, 0.0f);
        slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInLeft.setDuration(700L);
        slideInLeft.start();
        // Removed only after the text and tag were read, as in setup.
        leftPool.remove(0);
        Button rightBtn = new Button(getContext());
        rightBtn.setText(this.rightPool.get(0).getRightText());
        rightBtn.setAllCaps(false);
        rightBtn.setWidth(this.rightButtonWidth);
        // The right button gets the fixed height measured from the display.
        rightBtn.setHeight(this.buttonHeight);
        switch (themeIndex) {
            case 0: {
                rightBtn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_dark));
                rightBtn.setTextColor(this.getResources().getColor(R.color.wrong_dark_text));
                break;
            }
            case 1: {
                rightBtn.setBackground(this.getResources().getDrawable(R.drawable.wrong_match_light));
                rightBtn.setTextColor(this.getResources().getColor(R.color.wrong_light_text));
                break;
            }
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(this.getResources().getInteger(R.integer.marginLeft), this.getResources().getInteger(R.integer.marginTopApart), this.getResources().getInteger(R.integer.marginRight), this.getResources().getInteger(R.integer.marginLeft));
        rightBtn.setLayoutParams(params2);
        rightBtn.setTextSize(13);
        // Tagged with the pair id, so it pairs with whichever left button carries the same id.
        rightBtn.setTag(this.rightPool.get(0).getId());
        rightBtn.setOnClickListener(this.rightClickListener);
        rightBtn.setOnTouchListener(this.touchListener);
        rightColumn.addView(rightBtn, 0);
        final ObjectAnimator slideInRight = ObjectAnimator.ofFloat(rightBtn, "translationX", this.rightButtonWidth * 1.5f, 0.0f);
        slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInRight.setDuration(700L);
        slideInRight.start();
        // Consumes the right pool's head, keeping both pools the same size.
        rightPool.remove(0);
    }

    /**
     * Called when the left reveal of a correct match ends. It slides both matched buttons
     * off-screen together in 300 ms, then hides them, clears the selection, unlocks input and
     * either deals a new pair or shows the result dialog after the last one.
     */
    private void finishRound() {
        // Runs from 0, the resting translation, to 1.5 widths beyond the button's own side: the
        // slide-in reversed.
        final ObjectAnimator leftAway = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0.0f, -leftButtonWidth * 1.5f);
        final ObjectAnimator rightAway = ObjectAnimator.ofFloat(selectedRight, "translationX", 0.0f, rightButtonWidth * 1.5f);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(leftAway, rightAway);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300L);
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
            }

            public void onAnimationCancel(final Animator animator) {
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                // GONE removes the buttons from layout, so the rest of each column closes up and
                // the matched pair can no longer be clicked.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input is unlocked before the dialog is shown, which is why setCancelable(false)
                // and the dialog alone hold the user afterwards.
                inputEnabled = true;
                ++matchedCount;
                // The pools hold pairs not yet dealt to the columns. onActivityCreated deals five
                // from each pool and there are five pairs, so both pools are already empty when the
                // first match ends. The else branch deals a new pair only when allPairs holds more
                // items than the setup loops place.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // All five pairs matched. Only correct matches reach finishRound, so
                    // correctCount is 5 here and the outcome depends only on wrongCount.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: with one wrong attempt, totalAttempts is 6 and accuracyPercent
                        // is 5 / 6 × 100 ≈ 83.33, while netScore is 4.
                        accuracyPercent = (correctCount / totalAttempts) * 100;
                        // The result dialog layout depends on the net score (correct minus wrong)
                        if (netScore >= (long)4)
                        {
                            // A netScore of 4 or 5 (at most one wrong attempt) uses result_dialog.
                            // The layout's root must be a CardView, or this cast throws.
                            View view = ((CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_dialog, null));
                            resultCard = view.findViewById(R.id.resultCard);
                            statCard1 = view.findViewById(R.id.cardView19);
                            statCard2 = view.findViewById(R.id.cardView20);
                            statCard3 = view.findViewById(R.id.cardView21);
                            statCard4 = view.findViewById(R.id.cardView22);
                            statCard5 = view.findViewById(R.id.cardView23);
                            resultButtonA = (Button)view.findViewById(R.id.resultButtonA);
                            resultButtonB = (Button)view.findViewById(R.id.resultButtonB);
                            highTitleView = view.findViewById(R.id.highTitleTextView);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            accuracyLabel = view.findViewById(R.id.accuracyLabel);
                            previousLabel = view.findViewById(R.id.previousLabel);
                            totalView = view.findViewById(R.id.totalView);
                            correctView = view.findViewById(R.id.correctView);
                            wrongView = view.findViewById(R.id.wrongView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);
                            // Totals are whole numbers held in Doubles; this limit only matters
                            // for the format of the three count fields.
                            numberFormat.setMaximumFractionDigits(2);
                            // Kept in resultDialog as well as in the final local, so onDestroyView
                            // can dismiss it later.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FragmentDialogStyle);
                            dialog.setContentView(view);
                            // Transparent window background, so only the card's own drawable shows
                            // around the content.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Despite its name, this string holds the total number of attempts.
                            String correctInput = numberFormat.format(totalAttempts);
                            String rightAnswers = numberFormat.format(correctCount);
                            String wrongAnswers = numberFormat.format(wrongCount);
                            totalView.setText(correctInput);
                            correctView.setText(rightAnswers);
                            wrongView.setText(wrongAnswers);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");
                            // Reads the theme again from the same file as onCreate, so the dialog
                            // follows the current stored value.
                            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                            switch (themeIndex) {
                                case 0: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                    resultCard.setBackground(drawable);
                                    highTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    break;
                                }
                                case 1: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                    resultCard.setBackground(drawable);
                                    highTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.title_light)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    break;
                                }
                            }
                            // Counts the progress bar up to the current accuracy, saving on each step
                            new Thread(new Runnable() {
                                // Runs on a worker thread and raises score one step at a time
                                // while it is below accuracyPercent. For 83.33 the loop stops at
                                // 84, since 84 < 83.33 is false. Each step is posted to uiHandler.
                                public void run() {
                                    while (score < accuracyPercent) {
                                        ++score;
                                        // score keeps changing on this thread, so each step's
                                        // value is copied into a final local for its runnable.
                                        final int shownScore = score;
                                        uiHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                // saveScore and saveAccuracy read the score field
                                                // when the runnable runs, not shownScore, so they
                                                // write whatever value the thread has reached by
                                                // then.
                                                SentenceMatchFragment.this.progressBar.setProgress(shownScore);
                                                SentenceMatchFragment.this.progressPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveAccuracy();
                                            }
                                        });
                                        try {
                                            // A sleep of 0 ms adds no delay between steps.
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // The saves posted above run on the handler's looper only after this
                            // callback returns, so savedAccuracy still holds the value left by an
                            // earlier finished test.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int savedAccuracy = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", 0);
                            // Counts previousAccuracy up to savedAccuracy the same way. If nothing
                            // was stored, savedAccuracy is 0, the loop never runs and the second
                            // bar keeps its layout default.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousAccuracy < savedAccuracy) {
                                        ++previousAccuracy;
                                        final int shownPreviousAccuracy = previousAccuracy;
                                        previousHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                SentenceMatchFragment.this.previousProgressBar.setProgress(shownPreviousAccuracy);
                                                SentenceMatchFragment.this.previousPercentView.setText(shownPreviousAccuracy + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Back press and taps outside do not close the dialog; only the two
                            // buttons do.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Button A stores the band's colour string, sends the completion
                            // broadcast and dismisses the dialog, leaving the activity open.
                            resultButtonA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Resolved at click time from resources, then persisted by
                                    // saveResultMessage.
                                    resultMessage = getResources().getString(R.string.green_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                }
                            });
                            // Button B does the same as A before it finishes the activity.
                            resultButtonB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resultMessage = getResources().getString(R.string.green_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                    // Button B also calls finish() on getActivity() after the dialog is
                                    // gone. Button A only dismisses.
                                    getActivity().finish();
                                }
                            });
                        }
                        // A netScore of 2 or 3 (two or three wrong attempts) uses
                        // result_dialog_two. The three ranges of netScore do not overlap and cover
                        // every value, so exactly one dialog is built.
                        if (netScore >= (long)2 && netScore < (long)4)
                        {
                            View view = ((CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_two, null));
                            resultCard = view.findViewById(R.id.resultCard);
                            statCard1 = view.findViewById(R.id.cardView19);
                            statCard2 = view.findViewById(R.id.cardView20);
                            statCard3 = view.findViewById(R.id.cardView21);
                            statCard4 = view.findViewById(R.id.cardView22);
                            statCard5 = view.findViewById(R.id.cardView23);
                            resultButtonA = (Button)view.findViewById(R.id.resultButtonA);
                            resultButtonB = (Button)view.findViewById(R.id.resultButtonB);
                            // This layout binds midTitleView; highTitleView and lowTitleView stay
                            // as they were.
                            midTitleView = view.findViewById(R.id.midTitleTextView);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            accuracyLabel = view.findViewById(R.id.accuracyLabel);
                            previousLabel = view.findViewById(R.id.previousLabel);
                            totalView = view.findViewById(R.id.totalView);
                            correctView = view.findViewById(R.id.correctView);
                            wrongView = view.findViewById(R.id.wrongView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);
                            // Replaces resultDialog with this band's dialog for onDestroyView.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FragmentDialogStyle);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String correctInput = numberFormat.format(totalAttempts);
                            String rightAnswers = numberFormat.format(correctCount);
                            String wrongAnswers = numberFormat.format(wrongCount);
                            totalView.setText(correctInput);
                            correctView.setText(rightAnswers);
                            wrongView.setText(wrongAnswers);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");
                            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Applies the theme read just now to the mid-band card and labels.
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                            switch (themeIndex) {
                                case 0: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                    resultCard.setBackground(drawable);
                                    midTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    break;
                                }
                                case 1: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                    resultCard.setBackground(drawable);
                                    midTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.title_light)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    break;
                                }
                            }
                            // Example for this band: with two wrong attempts, accuracy is 5 / 7 ×
                            // 100 ≈ 71.43, so score counts to 72.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < accuracyPercent) {
                                        ++score;
                                        final int shownScore = score;
                                        uiHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                SentenceMatchFragment.this.progressBar.setProgress(shownScore);
                                                SentenceMatchFragment.this.progressPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveAccuracy();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Read before any of this test's posted saves can run, so the second
                            // bar shows the earlier result.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int savedAccuracy = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", 0);
                            // Animates the earlier accuracy on its own bar, through
                            // previousHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousAccuracy < savedAccuracy) {
                                        ++previousAccuracy;
                                        final int shownPreviousAccuracy = previousAccuracy;
                                        previousHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                SentenceMatchFragment.this.previousProgressBar.setProgress(shownPreviousAccuracy);
                                                SentenceMatchFragment.this.previousPercentView.setText(shownPreviousAccuracy + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialog.setCancelable(false);
                            dialog.show();
                            resultButtonA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The middle band stores the orange_color string.
                                    resultMessage = getResources().getString(R.string.orange_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                }
                            });
                            resultButtonB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same stored colour as button A before the activity is
                                    // finished.
                                    resultMessage = getResources().getString(R.string.orange_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // A netScore below 2 means four or more wrong attempts. With four,
                        // totalAttempts is 9 and accuracy is 5 / 9 × 100 ≈ 55.56, so the bar
                        // counts to 56.
                        if (netScore < (long)2)
                        {
                            // Inflates result_dialog_three, whose root must also be a CardView.
                            View view = ((CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_three, null));
                            resultCard = view.findViewById(R.id.resultCard);
                            statCard1 = view.findViewById(R.id.cardView19);
                            statCard2 = view.findViewById(R.id.cardView20);
                            statCard3 = view.findViewById(R.id.cardView21);
                            statCard4 = view.findViewById(R.id.cardView22);
                            statCard5 = view.findViewById(R.id.cardView23);
                            resultButtonA = (Button)view.findViewById(R.id.resultButtonA);
                            resultButtonB = (Button)view.findViewById(R.id.resultButtonB);
                            // This layout binds lowTitleView for the lowest band.
                            lowTitleView = view.findViewById(R.id.lowTitleTextView);
                            totalLabel = view.findViewById(R.id.totalLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            accuracyLabel = view.findViewById(R.id.accuracyLabel);
                            previousLabel = view.findViewById(R.id.previousLabel);
                            totalView = view.findViewById(R.id.totalView);
                            correctView = view.findViewById(R.id.correctView);
                            wrongView = view.findViewById(R.id.wrongView);
                            progressPercentView = view.findViewById(R.id.progressPercentView);
                            previousPercentView = view.findViewById(R.id.previousPercentView);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousProgressBar = view.findViewById(R.id.previousProgressBar);
                            numberFormat.setMaximumFractionDigits(2);
                            // Replaces resultDialog with this band's dialog for onDestroyView.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FragmentDialogStyle);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String correctInput = numberFormat.format(totalAttempts);
                            String rightAnswers = numberFormat.format(correctCount);
                            String wrongAnswers = numberFormat.format(wrongCount);
                            totalView.setText(correctInput);
                            correctView.setText(rightAnswers);
                            wrongView.setText(wrongAnswers);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");
                            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Theme read once more, as in the other two bands.
                            themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                            switch (themeIndex) {
                                case 0: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                    resultCard.setBackground(drawable);
                                    lowTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
                                    break;
                                }
                                case 1: {
                                    final Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                    resultCard.setBackground(drawable);
                                    lowTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.title_light)));
                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
                                    break;
                                }
                            }
                            // Same step-by-step counting of score toward accuracyPercent on a
                            // worker thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < accuracyPercent) {
                                        ++score;
                                        final int shownScore = score;
                                        uiHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                SentenceMatchFragment.this.progressBar.setProgress(shownScore);
                                                SentenceMatchFragment.this.progressPercentView.setText(shownScore + "%");
                                                saveScore();
                                                saveAccuracy();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Loads the earlier accuracy from the same key that saveAccuracy
                            // writes.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                            final int savedAccuracy = prefs.getInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", 0);
                            // Counts the second bar up to the earlier accuracy, as in the other
                            // bands.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousAccuracy < savedAccuracy) {
                                        ++previousAccuracy;
                                        final int shownPreviousAccuracy = previousAccuracy;
                                        previousHandler.post((Runnable)new Runnable() {
                                            @Override
                                            public void run() {
                                                SentenceMatchFragment.this.previousProgressBar.setProgress(shownPreviousAccuracy);
                                                SentenceMatchFragment.this.previousPercentView.setText(shownPreviousAccuracy + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0l);
                                        }
                                        catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialog.setCancelable(false);
                            dialog.show();
                            resultButtonA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This band also stores the orange_color string, the same as
                                    // the middle band.
                                    resultMessage = getResources().getString(R.string.orange_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                }
                            });
                            resultButtonB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stores the colour, broadcasts, dismisses and then finishes
                                    // the activity, as in the other bands.
                                    resultMessage = getResources().getString(R.string.orange_color);
                                    saveResultMessage();
                                    broadcastRoundDone();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else {
                    // Pools still hold undealt pairs, so the removed pair is replaced at the top
                    // of both columns.
                    addPairButtons();
                }
            }
        });
        // The end listener above does all follow-up work, so nothing after start() may rely on the
        // buttons being gone.
        set.start();
    }
    /**
     * Shows a wrong attempt. Both buttons turn orange as a circular reveal grows from the touch
     * point; then each listener resets its own button's tint, clears its own selection and unlocks
     * input.
     */
    private void playWrongMatch(final Button left, final Button right) {
        // The radius is the left button's diagonal, e.g. 600 × 270 gives about 658 pixels. From
        // any point inside that button, the circle then covers all of it.
        final float bigRadius = (float)Math.hypot(left.getWidth(), left.getHeight());
        // The same touchX and touchY serve as the centre on both views, each in that view's own
        // coordinates.
        final Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, this.touchX, this.touchY, 0.0f, bigRadius);
        final Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, this.touchX, this.touchY, 0.0f, bigRadius);
        leftReveal.setDuration(400L);
        rightReveal.setDuration(400L);
        leftReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
                switch (themeIndex) {
                    case 0: {
                        // The tint is set when the reveal starts, so the orange colour grows with
                        // the circle.
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark)));
                        break;
                    }
                    case 1: {
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_light)));
                        break;
                    }
                }
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                // Restores the unselected look for each theme: accent tint for theme 0, no tint
                // for theme 1, the same as a deselection in the click listeners.
                left.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                selectedLeft = null;
                // Both end listeners set this to true; whichever runs first unlocks input.
                inputEnabled = true;
            }

            public void onAnimationCancel(final Animator animator) {
            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
                switch (themeIndex) {
                    case 0: {
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_dark)));
                        break;
                    }
                    case 1: {
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange_light)));
                        break;
                    }
                }
            }

            public void onAnimationRepeat(final Animator animator) {
            }
            
            public void onAnimationEnd(final Animator animator) {
                // The right button returns to the same look as the left one, and its selection is
                // cleared separately.
                right.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                selectedRight = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(final Animator animator) {
            }
        });
        // Both 400 ms reveals start together, so the two buttons change colour at the same time.
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Shows a correct attempt with green reveals. Only the left reveal's end listener continues
     * the flow, by calling finishRound; the right listener only colours its button.
     */
    private void playCorrectMatch(final Button left, final Button right) {
        // Same diagonal radius and touch centre as in playWrongMatch.
        final float bigRadius = (float)Math.hypot(left.getWidth(), left.getHeight());
        final Animator leftReveal = ViewAnimationUtils.createCircularReveal(left, this.touchX, this.touchY, 0.0f, bigRadius);
        final Animator rightReveal = ViewAnimationUtils.createCircularReveal(right, this.touchX, this.touchY, 0.0f, bigRadius);
        leftReveal.setDuration(400L);
        rightReveal.setDuration(400L);
        leftReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
                switch (themeIndex) {
                    case 0: {
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_dark)));
                        break;
                    }
                    case 1: {
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_light)));
                        break;
                    }
                }
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                // finishRound uses selectedLeft and selectedRight, which the click listener set
                // before the reveal and which stay set until finishRound's own slide ends.
                finishRound();
            }

            public void onAnimationCancel(final Animator animator) {
            }
        });
        rightReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animator) {
                switch (themeIndex) {
                    case 0: {
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_dark)));
                        break;
                    }
                    case 1: {
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_light)));
                        break;
                    }
                }
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
            }

            public void onAnimationCancel(final Animator animator) {
            }
        });
        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with the extra value "1". Only
     * receivers registered with the same manager for this action receive it.
     */
    private void broadcastRoundDone() {
        final Intent intent = new Intent("almancaA2_1Unite9EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_1Unite9EslestirmeTestiDeger11", "1");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score field synchronously with commit(). It is called once per counting
     * step from runnables on the handler's thread.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTesti11", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_1Unite9EslestirmeTestiPuanDegeri11", score);
        editor.commit();
    }

    /**
     * Stores score under the key that the result dialog reads as the earlier accuracy, so the next
     * finished test shows this test's final score as its previous one.
     */
    private void saveAccuracy() {
        prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", score);
        editor.commit();
        // Reassigns prefs after the write, so the field again refers to the earlier-accuracy file.
        prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
    }

    /**
     * Persists the colour string chosen for the result band under its own preferences file.
     */
    private void saveResultMessage() {
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("almancaA2_1Unite9EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_1Unite9EslestirmeTestiRenkDegeri11", resultMessage);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing when the view goes away, so its window does
     * not outlive the fragment's view. Setting the field to null means a later call skips the
     * dismiss.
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
