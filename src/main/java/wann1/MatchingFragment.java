/*
 * Runs a word-matching test in which nine fixed pairs are dealt into two columns of buttons, left
 * texts and right texts, five per column at first. The player taps one button on each side, and
 * the click listeners compare the two buttons' integer tags. A match is revealed, slid off screen
 * and replaced by the next pair from the pools. A miss is flashed and cleared. The selection
 * fields and inputEnabled are shared by the listeners and the animation callbacks, which must
 * finish before the next tap counts. After the ninth match, the net score picks one of three
 * result dialogs, which animate the success rate, persist it to SharedPreferences and send a local
 * broadcast.
 */
package wann1;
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

/**
 * Fragment that owns the whole game: view setup in the lifecycle callbacks, tap handling in the
 * listeners, animations, scoring, result dialogs and persistence all live here and share the
 * fields below.
 */
public class MatchingFragment extends Fragment {

    /**
     * Column of left-text buttons; initial buttons are appended, replacements are inserted at
     * index 0, and matched buttons are only hidden, so its child count never shrinks.
     */
    private LinearLayout topButtonRow;
    /**
     * Column of right-text buttons, filled the same way as the left column with tags that must
     * equal the partner's tag for a match.
     */
    private LinearLayout bottomButtonRow;

    // game data
    private List allWords;
    /**
     * Left pairs not yet dealt: 9 after setup, 4 after the first five buttons, then one fewer per
     * match until empty.
     */
    private List leftPool;
    /**
     * Shuffled separately from leftPool, so the five right texts on screen need not be the
     * partners of the five left texts on screen.
     */
    private List rightPool;
    /**
     * Last touch point, taken in the touched button's own coordinates by touchListener and reused
     * as the reveal center by both result animations.
     */
    private int touchX;
    private int touchY;
    /**
     * At most one of selectedLeft and selectedRight is non-null while inputEnabled is true; both
     * being set means a pair is being judged.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Set once in onActivityCreated from the display size; also used as the slide distance for
     * enter and exit animations.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    // result dialog views
    private Button restartButton;
    private Button exitButton;

    /**
     * Only mainCard gets a theme background in the dialogs; each dialog method reassigns these
     * fields from its own inflated layout.
     */
    CardView mainCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;

    /**
     * Only one of the three title fields is assigned per dialog, matching the layout that dialog
     * inflates.
     */
    public TextView highScoreTitle;
    public TextView midScoreTitle;
    public TextView lowScoreTitle;
    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressPercentView;
    TextView previousPercentView;

    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Counts up from 0 to the first whole number not below successPercent, and is also the value
     * the save methods write.
     */
    int scorePoints = 0;
    /**
     * Counts up to the stored previous rate to animate the second progress bar.
     */
    int previousPercentValue = 0;

    /**
     * Worker threads post UI updates through these handlers, which run them on the thread each
     * handler was created on.
     */
    private Handler correctHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Kept as Double so correctCount / totalAttempts yields a fractional percentage; at the end
     * correctCount equals the number of pairs.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Stay null until the last match, when slideOutSelectedButtons fills them just before a dialog
     * reads them.
     */
    public Double totalAttempts;
    public Double successPercent;
    /**
     * correctCount minus wrongCount; updated after every judged pair and decides which result
     * dialog is shown.
     */
    public Double netScore;

    /**
     * Locale-dependent formatter; with at most two fraction digits, a count of 9.0 prints as 9.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Reassigned to the previous-rate preferences file by the dialogs and by saveSuccessRateValue.
     */
    SharedPreferences prefs;

    /**
     * String resource chosen by the dialog that is showing, written by saveColorValue when the
     * player leaves the dialog.
     */
    String resultMessage;

    // matching state
    private boolean inputEnabled = true;
    /**
     * Incremented once per finished slide-out; the result is shown only when it reaches
     * allWords.size(), which is 9.
     */
    private int matchedCount = 0;

    // selected theme
    int themeIndex;
    /**
     * Kept so onDestroyView can dismiss the dialog; each dialog method overwrites it.
     */
    private Dialog resultDialog;

    /**
     * Builds the game once the activity exists: loads the pairs, fills both pools, sizes and deals
     * five buttons per column, then plays the enter animation. It relies on onCreate having set
     * themeIndex first, because the button styling below reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Both columns are looked up on the hosting activity rather than on this fragment's own
        // view.
        topButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.testButtons3Left);
        bottomButtonRow     = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.testButtons3Right);

        // config the pairs
        allWords = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Ids 0 to 8 must stay unique, because a match is decided only by comparing the ids the
        // buttons carry as tags.
        allWords.add(new WordPair("ordnen",     "düzenlemek",       0));
        allWords.add(new WordPair("erholen",     "dinlenmek",        1));
        allWords.add(new WordPair("entspannen",      "rahatlamak",        2));
        allWords.add(new WordPair("anstrengen",       "efor sarf etmek",   3));
        allWords.add(new WordPair("ausrüsten",        "donatmak",          4));
        allWords.add(new WordPair("übernachten",    "geceyi geçirmek",         5));
        allWords.add(new WordPair("wandern",      "doğa yürüyüşü yapmak",       6));
        allWords.add(new WordPair("anmelden",        "kayıt olmak",         7));
        allWords.add(new WordPair("beraten",  "bilgilendirmek",   8));

        // add to both pools
        for (Object obj : allWords) {
            // Each pair object goes into both pools; left and right buttons later receive the same
            // id from it.
            WordPair pair = (WordPair) obj;
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // compute button sizes from the display size
        leftButtonWidth     = computeLeftButtonWidth();
        // Example on a 1080 by 1920 display: left 600, right 432, height 270 pixels.
        rightButtonWidth    = computeRightButtonWidth();
        buttonHeight        = computeButtonHeight();

        // shuffle, create 5 buttons per row
        Collections.shuffle(leftPool);

        // Deals from the head of the shuffled pool: each pass reads index 0 and then removes it,
        // so five passes consume the first five pairs and leave four for addButtonPair.
        for (int i = 0; i < 5; i++) {
            Button lb = new Button(getContext());
            lb.setText(((WordPair) leftPool.get(0)).getGerman());
            lb.setAllCaps(false);
            lb.setWidth(leftButtonWidth);
            lb.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftButtonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources, and the same four values are used for every
            // button in both columns.
            leftButtonLayoutParams.setMargins(
                    getResources().getInteger(R.integer.logevf_size),
                    getResources().getInteger(R.integer.davf_size),
                    getResources().getInteger(R.integer.sagevf_size),
                    getResources().getInteger(R.integer.logevf_size));
            lb.setLayoutParams(leftButtonLayoutParams);
            lb.setTextSize(13);
            lb.setGravity(Gravity.CENTER);
            // Only theme values 0 and 1 are styled; any other stored value leaves the default
            // button look.
            if (themeIndex == 0) {
                lb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge2));
                lb.setTextColor(getResources().getColor(R.color.dark_border_color_rev2));
            } else if (themeIndex == 1) {
                lb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge3));
                lb.setTextColor(getResources().getColor(R.color.button_text_color_light));
            }
            // set tag to match with right side
            lb.setTag(((WordPair) leftPool.get(0)).getId());
            // Both listeners are attached: touchListener records the touch point and returns
            // false, so the click still reaches leftClickListener.
            lb.setOnClickListener(leftClickListener);
            lb.setOnTouchListener(touchListener);
            topButtonRow.addView(lb);
            // Removing after the tag is set keeps text and tag from the same pair; moving this
            // line up would pair the text of one word with the tag of the next.
            leftPool.remove(0);
        }

        // Independent shuffle, so the right order shares nothing with the left order.
        Collections.shuffle(rightPool);

        // Same dealing loop as the left column, except the button height is set here from
        // buttonHeight.
        for (int i = 0; i < 5; i++) {
            Button rb = new Button(getContext());
            rb.setText(((WordPair) rightPool.get(0)).getTurkish());
            rb.setAllCaps(false);
            rb.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightBottonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rightBottonLayoutParams.setMargins(
                    getResources().getInteger(R.integer.logevf_size),
                    getResources().getInteger(R.integer.davf_size),
                    getResources().getInteger(R.integer.sagevf_size),
                    getResources().getInteger(R.integer.logevf_size));
            rb.setLayoutParams(rightBottonLayoutParams);
            rb.setHeight(buttonHeight);
            rb.setTextSize(13);
            if (themeIndex == 0) {
                rb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge2));
                rb.setTextColor(getResources().getColor(R.color.dark_border_color_rev2));
            } else if (themeIndex == 1) {
                rb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge3));
                rb.setTextColor(getResources().getColor(R.color.button_text_color_light));
            }
            rb.setTag(((WordPair) rightPool.get(0)).getId());
            rb.setOnClickListener(rightClickListener);
            rb.setOnTouchListener(touchListener);
            bottomButtonRow.addView(rb);
            rightPool.remove(0);
        }

        // Runs after both loops, because animateButtonsIn reads exactly five children from each
        // row.
        animateButtonsIn();

    }

    /**
     * Handles a tap on a left button. If a right button is already selected, the tap completes a
     * pair and is judged. Otherwise it moves the left highlight to the tapped button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputEnabled) { // only allow input if enabled
                // A waiting right selection means this tap completes a pair; selectedLeft is null
                // here, because a left selection plus a right tap would already have been judged.
                if (selectedRight != null) {
                    selectedLeft = (Button) v;
                    // Tags are the ids set from the same pair, so equal ids mean the two texts
                    // belong together.
                    if (selectedLeft.getTag() == selectedRight.getTag()) { // if both pairs are correct
                        // Input stays off until the reveal callbacks, or for a match the
                        // slide-out, clear the selections and turn it back on.
                        inputEnabled = false; // disable input
                        markCorrectPair(selectedLeft, selectedRight);
                        correctCount += 1.0;
                    } else { // if the pair is wrong
                        inputEnabled = false; // disable input
                        resetWrongPair(selectedLeft, selectedRight);
                        wrongCount += 1.0;
                    }
                    // Recomputed after each judged pair; for example 3 correct and 1 wrong give
                    // 2.0.
                    netScore = correctCount - wrongCount;
                } else {
                    // No right selection yet: any previous left highlight is reset to border_color
                    // and the tapped button gets the theme's accent, so only one left button is
                    // highlighted.
                    if (themeIndex == 0) {
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color)));
                            selectedLeft = (Button) v;
                        } else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color)));
                        }
                    } else if (themeIndex == 1) {
                        if (selectedLeft != null) {
                            selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color_light)));
                            selectedLeft = (Button) v;
                        } else {
                            selectedLeft = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color_light)));
                        }
                    }
                }
            }
        }
    }; // end left side click event

    /**
     * Mirror of leftClickListener for right buttons: it judges when a left button is waiting and
     * otherwise moves the right highlight.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputEnabled) { // only allow input if enabled
                // A waiting left selection completes the pair, and the same tag comparison and
                // counters as on the left side apply.
                if (selectedLeft != null) {
                    selectedRight = (Button) v;
                    if (selectedLeft.getTag() == selectedRight.getTag()) { // if both pairs are correct
                        inputEnabled = false; // disable input
                        markCorrectPair(selectedLeft, selectedRight);
                        correctCount += 1.0;
                    } else { // if the pair is wrong
                        inputEnabled = false; // disable input
                        resetWrongPair(selectedLeft, selectedRight);
                        wrongCount += 1.0;
                    }
                    netScore = correctCount - wrongCount;
                } else {
                    if (themeIndex == 0) {
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color)));
                            selectedRight = (Button) v;
                        } else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color)));
                        }
                    } else if (themeIndex == 1) {
                        if (selectedRight != null) {
                            selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color_light)));
                            selectedRight = (Button) v;
                        } else {
                            selectedRight = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.hide_accent_color_light)));
                        }
                    }
                }
            }
        }
    }; // end right side click event

    /**
     * Shared by all buttons; it stores the touch position for the reveal animations and logs the
     * action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MotionEvent coordinates are relative to the touched view, so the stored point lies
            // inside that button.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String op;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    op = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    op = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    op = "touched up";
                    break;
                default:
                    // Other actions, such as cancel, return without logging; touchX and touchY are
                    // still updated first.
                    return false;
            }

            Log.i("BoardFragment", op);

            // Returning false leaves the event unconsumed, so the button still performs its click
            // and the click listeners run.
            return false;
        }
    };

    /**
     * get display measurements
     */
    private int computeButtonHeight() {
        // Display height divided by 7.1 and truncated; for example a height of 1920 gives 270.4,
        // which becomes 270.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display width divided by 1.8; for example 1080 gives 600.
        int width = (int) (size.x / 1.8);
        return width;
    }

    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display width divided by 2.5; for example 1080 gives 432.
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * animate buttons sliding in from left and right
     */
    private void animateButtonsIn() {
        // animate translationX on each button, with increasing durations
        for (int i = 0; i < topButtonRow.getChildCount(); i++) {
            // Walks the children from index 4 down to 0, so the last button gets 400 ms and the
            // first gets 680 ms and arrives last. The fixed index 4 assumes exactly five children,
            // as dealt in onActivityCreated.
            Button v = (Button) topButtonRow.getChildAt(4 - i);
            // Starts one and a half left-button widths to the left, for example at -900 pixels for
            // a width of 600, and ends at the laid-out position.
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", -leftButtonWidth * 1.5f, 0);
            // Duration grows by 70 ms per step: 400, 470, 540, 610, 680.
            anim.setDuration(i * 70 + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < bottomButtonRow.getChildCount(); i++) {
            Button v = (Button) bottomButtonRow.getChildAt(4 - i);
            // Right buttons enter from the right at positive 1.5 times rightButtonWidth, for
            // example 648 pixels for a width of 432.
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", rightButtonWidth * 1.5f, 0);
            anim.setDuration(i * 70 + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Shows a wrong pair: both buttons are revealed in the accent color from the last touch point,
     * then set back to the border tint. Each animation's end clears its own selection and turns
     * input back on, so the player can pick again.
     */
    private void resetWrongPair(final Button lb, final Button rb) {
        // get the center for the clipping circle
        int cx = touchX;
        // The same point is used as the center for both buttons, although it was recorded on the
        // last-touched button only.
        int cy = touchY;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(lb.getWidth(), lb.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(lb, cx, cy, 0f, finalRadius);
        // The radius is the diagonal of the left button, so a circle from any point inside it
        // covers that whole button.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rb, cx, cy, 0f, finalRadius);
        // Both run 400 ms and start together, so both selections are cleared at roughly the same
        // moment.
        anim1.setDuration(400);
        anim2.setDuration(400);

        // Start tints the left button with the theme's active color; end resets it to
        // border_color.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_accent_active_color)));
                } else if (themeIndex == 1) {
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_accent_active_color_light)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                // Only the left selection is cleared here; selectedRight is cleared by anim2's
                // end.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Same pattern for the right button, which clears selectedRight.
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_accent_active_color)));
                } else if (themeIndex == 1) {
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_accent_active_color_light)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_color)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // start both animations
        anim1.start();
        // Both start in the same frame, so the two flashes run side by side.
        anim2.start();
    }

    /**
     * mark correct pair, then slide the selected buttons out
     */
    private void markCorrectPair(final Button lb, final Button rb) {
        // get the center for the clipping circle
        int cx = touchX;
        // Shows a correct pair with the same reveal as a miss, but in the active colors. Only
        // anim1's end continues to slideOutSelectedButtons, so the slide starts once, and input
        // stays off until the slide finishes.
        int cy = touchY;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(lb.getWidth(), lb.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(lb, cx, cy, 0f, finalRadius);
        // The center and radius are computed exactly as in resetWrongPair.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(rb, cx, cy, 0f, finalRadius);
        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.active_color)));
                } else if (themeIndex == 1) {
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.active_color_light)));
                }
            }
            // The slide-out reads selectedLeft and selectedRight, which are still set because
            // input has been off since the pair was judged.
            @Override public void onAnimationEnd(Animator animator) { slideOutSelectedButtons(); }
            @Override public void onAnimationCancel(Animator animator) { }
            @Override public void onAnimationRepeat(Animator animator) { }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.active_color)));
                } else if (themeIndex == 1) {
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.active_color_light)));
                }
            }
            // Intentionally empty: a second call would slide out the same pair and count the match
            // twice.
            @Override public void onAnimationEnd(Animator animator) { }
            @Override public void onAnimationCancel(Animator animator) { }
            @Override public void onAnimationRepeat(Animator animator) { }
        });

        // start both animations
        anim1.start();
        anim2.start();
    }

    /**
     * animate matched pair of buttons sliding out left/right
     */
    private void slideOutSelectedButtons() {
        // create animators for both columns
        ObjectAnimator lbAnim2 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftButtonWidth * 1.5f);
        // Left goes to -1.5 times leftButtonWidth and right to +1.5 times rightButtonWidth,
        // mirroring the entry animation.
        ObjectAnimator rbAnim2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightButtonWidth * 1.5f);

        // playTogether with one duration and interpolator keeps both buttons moving in step for
        // 300 ms.
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(lbAnim2, rbAnim2);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);

        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animator) { }

            // After the slide, this hides the pair, clears the selection and re-enables input. It
            // then deals the next pair or, after the last match, scores the game and opens a
            // dialog.
            @Override public void onAnimationEnd(Animator animator) {
                // remove the matched pair from the layout
                selectedRight.setVisibility(View.GONE);
                // GONE also drops the buttons from the layout, so the remaining buttons close the
                // gap; the views stay children of their rows.
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Re-enabled before addButtonPair runs, so the new buttons can be tapped while
                // they are still sliding in.
                inputEnabled = true;

                // Counted here, at the end of the animation, and not at the tap.
                matchedCount++;

                // no words left: show the result once all pairs are matched
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // The pools empty after the fourth replacement, but five pairs are still on
                    // screen, so matches five to eight pass this check without a dialog and only
                    // the ninth opens one.
                    if (matchedCount == allWords.size()) {
                        // At the end correctCount is 9, one per pair, so the net score is 9 minus
                        // the misses.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // For example 9 correct and 3 wrong give 12 attempts and 75.0 percent; the
                        // divisor is at least 9 here, so it is never zero.
                        successPercent = correctCount / totalAttempts * 100;
                        // Thresholds on the net score: with 9 correct, at most 1 miss gives high,
                        // 2 to 5 misses give mid, and 6 or more give low. The three conditions do
                        // not overlap, so exactly one dialog opens.
                        if (netScore >= 8) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 4 && netScore < 8) {
                            showMidScoreDialog();
                        }
                        if (netScore < 4) {
                            showLowScoreDialog();
                        }
                    }

                } else {
                    // add new pair
                    addButtonPair();
                }
            }

            @Override public void onAnimationRepeat(Animator animator) { }

            @Override public void onAnimationStart(Animator animator) { }
        });
        animSetXY.start();
    }

    /**
     * Deals the head of each pool as a new button at index 0 of its row and slides it in over 700
     * ms. It must only be called while both pools are non-empty; slideOutSelectedButtons ensures
     * this.
     */
    private void addButtonPair() {

        // create left button, set text and tag
        Button lb = new Button(getContext());
        lb.setText(((WordPair) leftPool.get(0)).getGerman());
        lb.setAllCaps(false);
        lb.setWidth(leftButtonWidth);
        // The left replacement gets a minimum height of 100 pixels, while the right one below gets
        // buttonHeight.
        lb.setMinHeight(100);
        lb.setElegantTextHeight(true);
        lb.setTextSize(13);
        if (themeIndex == 0) {
            lb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge2));
            lb.setTextColor(getResources().getColor(R.color.dark_border_color_rev2));
        } else if (themeIndex == 1) {
            lb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge3));
            lb.setTextColor(getResources().getColor(R.color.button_text_color_light));
        }
        LinearLayout.LayoutParams leftButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftButtonLayoutParams.setMargins(
                getResources().getInteger(R.integer.logevf_size),
                getResources().getInteger(R.integer.davf_size),
                getResources().getInteger(R.integer.sagevf_size),
                getResources().getInteger(R.integer.logevf_size));
        lb.setLayoutParams(leftButtonLayoutParams);
        lb.setGravity(Gravity.CENTER);
        lb.setTag(((WordPair) leftPool.get(0)).getId());
        lb.setOnClickListener(leftClickListener);
        lb.setOnTouchListener(touchListener);
        // Inserting at index 0 puts the new button first in the row instead of in the gap left by
        // the hidden one.
        topButtonRow.addView(lb, 0);

        // Enters from -1.5 times leftButtonWidth, like the initial buttons, but over a fixed 700
        // ms.
        ObjectAnimator lbAnim1 = ObjectAnimator.ofFloat(lb, "translationX", -leftButtonWidth * 1.5f, 0);
        lbAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        lbAnim1.setDuration(700);
        lbAnim1.start();

        // Removing after the text and tag are read keeps both from the same pair.
        leftPool.remove(0);

        // create right button, set text and tag
        Button rb = new Button(getContext());
        rb.setText(((WordPair) rightPool.get(0)).getTurkish());
        rb.setAllCaps(false);
        rb.setWidth(rightButtonWidth);
        rb.setHeight(buttonHeight);
        if (themeIndex == 0) {
            rb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge2));
            rb.setTextColor(getResources().getColor(R.color.dark_border_color_rev2));
        } else if (themeIndex == 1) {
            rb.setBackground(getResources().getDrawable(R.drawable.ripple_effect_button_edge3));
            rb.setTextColor(getResources().getColor(R.color.button_text_color_light));
        }
        LinearLayout.LayoutParams rightBottonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rightBottonLayoutParams.setMargins(
                getResources().getInteger(R.integer.logevf_size),
                getResources().getInteger(R.integer.davf_size),
                getResources().getInteger(R.integer.sagevf_size),
                getResources().getInteger(R.integer.logevf_size));
        rb.setLayoutParams(rightBottonLayoutParams);
        rb.setTextSize(13);
        rb.setTag(((WordPair) rightPool.get(0)).getId());
        rb.setOnClickListener(rightClickListener);
        rb.setOnTouchListener(touchListener);
        // The same index 0 insertion as the left column.
        bottomButtonRow.addView(rb, 0);

        ObjectAnimator rbAnim1 = ObjectAnimator.ofFloat(rb, "translationX", rightButtonWidth * 1.5f, 0);
        rbAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
        rbAnim1.setDuration(700);
        rbAnim1.start();

        // After this, each pool holds one pair fewer; both shrink in step, so they are always
        // empty at the same time.
        rightPool.remove(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the game layout without attaching it; the fragment manager attaches the
        // returned view.
        return inflater.inflate(R.layout.testlerp3_fragment, container, false);
    }

    /**
     * Runs before onActivityCreated, so the theme is known before any button is styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been written, so a fresh install gets the first
        // theme styling.
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);
    }

    /**
     * Builds the result dialog for a high net score. It fills in the counts, themes the labels and
     * starts two worker threads that count the progress bars up. The restart and exit buttons
     * store the result string and notify listeners through a local broadcast.
     */
    private void showHighScoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent; the cast requires the root of the layout to be a CardView.
        View view = (CardView) inflater.inflate(R.layout.high_score_layout, null);

        mainCard = (CardView) view.findViewById(R.id.mainCard);
        secondCard = (CardView) view.findViewById(R.id.secondCard);
        thirdCard = (CardView) view.findViewById(R.id.thirdCard);
        fourthCard = (CardView) view.findViewById(R.id.fourthCard);
        fifthCard = (CardView) view.findViewById(R.id.fifthCard);
        sixthCard = (CardView) view.findViewById(R.id.sixthCard);

        restartButton = (Button) view.findViewById(R.id.score_restart_button);
        exitButton = (Button) view.findViewById(R.id.exit_button);

        highScoreTitle = (TextView) view.findViewById(R.id.high_scoreTitle);
        totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
        correctMatchLabel = (TextView) view.findViewById(R.id.correctMatchLabel);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrongMatchLabel);
        successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);

        totalCountView = (TextView) view.findViewById(R.id.totalCountView);
        correctCountView = (TextView) view.findViewById(R.id.correctCountView);
        wrongCountView = (TextView) view.findViewById(R.id.wrongCountView);

        progressPercentView = (TextView) view.findViewById(R.id.progressPercentView);
        previousPercentView = (TextView) view.findViewById(R.id.previousPercentView);

        correctProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgress);

        // Applies to the shared formatter, so all three count strings below show at most two
        // decimals.
        numberFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog so onDestroyView can dismiss it if the view goes away while the
        // dialog is showing.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
        dialog.setContentView(view);

        // A transparent window background lets the card's own shape and gradient show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // totalAttempts was set in slideOutSelectedButtons just before this dialog was chosen, so
        // it is not null here.
        String totalString = numberFormat.format(totalAttempts);
        String correctString = numberFormat.format(correctCount);
        String wrongString = numberFormat.format(wrongCount);

        totalCountView.setText(totalString);
        correctCountView.setText(correctString);
        wrongCountView.setText(wrongString);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from preferences here, not just taken from the field.
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        // Theme 0 gives all title and label texts the same dark-theme color; theme 1 uses one
        // color for the title and another for the five labels.
        if (themeIndex == 0) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.dark_gradient);
            mainCard.setBackground(image);
            highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
        }
        else if (themeIndex == 1) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.gradient_light);
            mainCard.setBackground(image);
            highScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
        }

        // Counts scorePoints up by one per step until it is no longer below successPercent; for
        // example, 81.82 percent stops at 82. Each step is posted to the handler because views may
        // only be touched on their own thread.
        new Thread(new Runnable() {
            public void run() {
                while (scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    // Each posted step shows its own value and writes scorePoints to two
                    // preference files, so the saved values end at the final score.
                    correctHandler.post(new Runnable() {
                        public void run() {
                            correctProgressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            // These save calls read the field scorePoints when the step runs,
                            // which can already be ahead of the shown value.
                            saveScoreValue();
                            saveSuccessRateValue();
                        }
                    });

                    try {
                        // A zero sleep adds no fixed delay; the bar fills as fast as the queued
                        // steps are handled.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // The same file and key that saveSuccessRateValue writes, so the bar shows the rate saved
        // by the previous completed game.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet, and then the second loop below does not run.
        final int previousSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", 0);

        // Counts previousPercentValue up to the stored rate and posts each value to the second bar
        // and its label.
        new Thread(new Runnable() {
            public void run() {
                while (previousPercentValue < previousSuccessRate) {
                    previousPercentValue++;
                    final int shownPreviousPercentValue = previousPercentValue;
                    previousHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousPercentValue);
                            previousPercentView.setText(shownPreviousPercentValue + "%");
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

        // Not cancelable, so back or outside taps do not close it; only the two buttons below do.
        dialog.setCancelable(false);
        dialog.show();

        // Restart stores the result string, sends the broadcast and closes the dialog, but it
        // keeps the activity.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The high-score dialog stores green_item_color; the mid and low dialogs both
                // store yellow_item_color.
                resultMessage = getResources().getString(R.string.green_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
            }
        });

        // Exit does the same as restart and then finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultMessage = getResources().getString(R.string.green_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
                // Finished after the dismiss, so the dialog window is closed before the activity
                // goes away.
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for a net score of at least 4 and below 8; it matches showHighScoreDialog
     * except for the layout, the title view and the stored string.
     */
    private void showMidScoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = (CardView) inflater.inflate(R.layout.mid_score_layout, null);

        mainCard = (CardView) view.findViewById(R.id.mainCard);
        secondCard = (CardView) view.findViewById(R.id.secondCard);
        thirdCard = (CardView) view.findViewById(R.id.thirdCard);
        fourthCard = (CardView) view.findViewById(R.id.fourthCard);
        fifthCard = (CardView) view.findViewById(R.id.fifthCard);
        sixthCard = (CardView) view.findViewById(R.id.sixthCard);

        restartButton = (Button) view.findViewById(R.id.score_restart_button);
        exitButton = (Button) view.findViewById(R.id.exit_button);

        midScoreTitle = (TextView) view.findViewById(R.id.mid_scoreTitle);
        totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
        correctMatchLabel = (TextView) view.findViewById(R.id.correctMatchLabel);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrongMatchLabel);
        successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);

        totalCountView = (TextView) view.findViewById(R.id.totalCountView);
        correctCountView = (TextView) view.findViewById(R.id.correctCountView);
        wrongCountView = (TextView) view.findViewById(R.id.wrongCountView);

        progressPercentView = (TextView) view.findViewById(R.id.progressPercentView);
        previousPercentView = (TextView) view.findViewById(R.id.previousPercentView);

        correctProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgress);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalString = numberFormat.format(totalAttempts);
        String correctString = numberFormat.format(correctCount);
        String wrongString = numberFormat.format(wrongCount);

        totalCountView.setText(totalString);
        correctCountView.setText(correctString);
        wrongCountView.setText(wrongString);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.dark_gradient);
            mainCard.setBackground(image);
            midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
        }
        else if (themeIndex == 1) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.gradient_light);
            mainCard.setBackground(image);
            midScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
        }

        new Thread(new Runnable() {
            public void run() {
                while (scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    correctHandler.post(new Runnable() {
                        public void run() {
                            correctProgressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            saveScoreValue();
                            saveSuccessRateValue();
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

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        final int previousSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", 0);

        new Thread(new Runnable() {
            public void run() {
                while (previousPercentValue < previousSuccessRate) {
                    previousPercentValue++;
                    final int shownPreviousPercentValue = previousPercentValue;
                    previousHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousPercentValue);
                            previousPercentView.setText(shownPreviousPercentValue + "%");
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

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores yellow_item_color, the same string the low-score dialog stores.
                resultMessage = getResources().getString(R.string.yellow_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultMessage = getResources().getString(R.string.yellow_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Result dialog for a net score below 4; it has the same flow as the other two, with its own
     * layout and title view.
     */
    private void showLowScoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = (CardView) inflater.inflate(R.layout.low_score_layout, null);

        mainCard = (CardView) view.findViewById(R.id.mainCard);
        secondCard = (CardView) view.findViewById(R.id.secondCard);
        thirdCard = (CardView) view.findViewById(R.id.thirdCard);
        fourthCard = (CardView) view.findViewById(R.id.fourthCard);
        fifthCard = (CardView) view.findViewById(R.id.fifthCard);
        sixthCard = (CardView) view.findViewById(R.id.sixthCard);

        restartButton = (Button) view.findViewById(R.id.score_restart_button);
        exitButton = (Button) view.findViewById(R.id.exit_button);

        lowScoreTitle = (TextView) view.findViewById(R.id.low_scoreTitle);
        totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
        correctMatchLabel = (TextView) view.findViewById(R.id.correctMatchLabel);
        wrongMatchLabel = (TextView) view.findViewById(R.id.wrongMatchLabel);
        successRateLabel = (TextView) view.findViewById(R.id.successRateLabel);
        previousRateLabel = (TextView) view.findViewById(R.id.previousRateLabel);

        totalCountView = (TextView) view.findViewById(R.id.totalCountView);
        correctCountView = (TextView) view.findViewById(R.id.correctCountView);
        wrongCountView = (TextView) view.findViewById(R.id.wrongCountView);

        progressPercentView = (TextView) view.findViewById(R.id.progressPercentView);
        previousPercentView = (TextView) view.findViewById(R.id.previousPercentView);

        correctProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        previousProgressBar = (ProgressBar) view.findViewById(R.id.previousProgress);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalString = numberFormat.format(totalAttempts);
        String correctString = numberFormat.format(correctCount);
        String wrongString = numberFormat.format(wrongCount);

        totalCountView.setText(totalString);
        correctCountView.setText(correctString);
        wrongCountView.setText(wrongString);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.dark_gradient);
            mainCard.setBackground(image);
            lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_primary_color_text_color)));
        }
        else if (themeIndex == 1) {
            Drawable image = getActivity().getResources().getDrawable(R.drawable.gradient_light);
            mainCard.setBackground(image);
            lowScoreTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_primary_color_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_label_text_color)));
        }

        new Thread(new Runnable() {
            public void run() {
                while (scorePoints < successPercent) {
                    scorePoints++;
                    final int shownScorePoints = scorePoints;
                    correctHandler.post(new Runnable() {
                        public void run() {
                            correctProgressBar.setProgress(shownScorePoints);
                            progressPercentView.setText(shownScorePoints + "%");
                            saveScoreValue();
                            saveSuccessRateValue();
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

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        final int previousSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", 0);

        new Thread(new Runnable() {
            public void run() {
                while (previousPercentValue < previousSuccessRate) {
                    previousPercentValue++;
                    final int shownPreviousPercentValue = previousPercentValue;
                    previousHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousPercentValue);
                            previousPercentView.setText(shownPreviousPercentValue + "%");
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

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the same string as the mid-score dialog, so the saved value does not tell
                // low from mid apart.
                resultMessage = getResources().getString(R.string.yellow_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultMessage = getResources().getString(R.string.yellow_item_color);
                saveColorValue();
                broadcastResultIntent();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Sends a local broadcast within the app, so only receivers registered with
     * LocalBroadcastManager for this action get it.
     */
    private void broadcastResultIntent() {
        Intent localIntent = new Intent("almancaA2_1Unite3EslestirmeTestiDegerGonder3");
        // The extra is always the string "1"; it does not carry the score.
        localIntent.putExtra("almancaA2_1Unite3EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
    }

    /**
     * Stores the current scorePoints in its own preferences file; it is called on every counting
     * step, so the last call leaves the final score.
     */
    private void saveScoreValue() {

        SharedPreferences prefs =
                getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the field and not a parameter, so the value is whatever the counting thread has
        // reached when this runs.
        editor.putInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri3", scorePoints);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }

    /**
     * Overwrites the value that the dialogs show as the previous rate, so the next completed game
     * reads this game's final scorePoints.
     */
    private void saveSuccessRateValue() {

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The same key is read by the dialogs before the counting steps run, which is why they can
        // show the older rate.
        editor.putInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", scorePoints);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Persists resultMessage, which the dialog's restart or exit handler has set just before
     * calling this.
     */
    private void saveColorValue() {

        SharedPreferences prefs =
                getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite3EslestirmeTestiRenkDegeri3", resultMessage);
        editor.commit();
    }

    /**
     * The dialog holds views inflated from this fragment's context, so it is closed together with
     * the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers games that end without a dialog; clearing the field keeps a second
        // dismiss from reaching the same dialog.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
