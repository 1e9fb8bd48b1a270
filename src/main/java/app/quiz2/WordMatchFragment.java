/*
 * Runs a word-matching round that pairs German pronoun groups (left column) with forms of "würde"
 * (right column), each column shuffled on its own. A tap on one column and then the other is
 * judged by comparing the buttons' tags. A correct pair is revealed, slid off and hidden, and a
 * wrong pair flashes and resets. The shared selection fields and inputEnabled tie the click
 * listeners to the animation callbacks, which re-enable input when they finish. After the last
 * pair, one of three result dialogs opens, chosen by correct minus wrong. Worker threads count its
 * progress bars up through handlers, while scores and a colour key go to SharedPreferences and a
 * local broadcast.
 */
package app.quiz2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets setRetainInstance(true), so the counters, selections and pending lists live in fields that
 * survive a configuration change. onCreate must run before onActivityCreated, because the button
 * styling reads the theme field that onCreate loads.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Every pair of the round. Its size is the number of completed pairs that ends the round, so
     * adding items here lengthens the round without any other change.
     */
    private List allPairs;
    /**
     * Pairs not yet shown as a left button, in shuffled order. Each new button reads index 0 and
     * then removes it, so the list shrinks by one per button.
     */
    private List leftPending;
    /**
     * Filled with the same items as leftPending and shuffled separately, so a pair's right button
     * sits at an independent position. Both lists are trimmed one item per button, which keeps
     * their sizes equal.
     */
    private List rightPending;

    /**
     * Highlighted left button, or null. When a right tap finds this set, the pair is judged at
     * once instead of moving the right highlight.
     */
    private Button selectedLeft;
    /**
     * Highlighted right button, or null. It is the counterpart of selectedLeft, and the left
     * listener reads it the same way.
     */
    private Button selectedRight;

    /**
     * Column of right-hand buttons, taken from the activity's views. Built buttons are added here
     * and slide in from the right edge.
     */
    private LinearLayout rightButtonRow;
    /**
     * Column of left-hand buttons. New buttons are inserted at index 0 by addButtonPair.
     */
    private LinearLayout leftButtonRow;

    /**
     * Bound to whichever result dialog was built last, so these point into the dialog that is
     * showing.
     */
    private Button continueButton;
    private Button finishButton;
    /**
     * Cleared as soon as a pair is judged and set again only in animation end callbacks. Taps are
     * therefore ignored during the 400 ms reveal, and after a correct match also during the 300 ms
     * slide-out.
     */
    private boolean inputEnabled = true;

    /**
     * Raised only in the slide-out end callback, which follows a correct match. The round ends
     * when it equals allPairs.size().
     */
    private int completedPairs = 0;
    /**
     * Pixel width shared by all left buttons and used as the slide distance, 1.5 times this width,
     * so the buttons start and leave fully off screen.
     */
    private int leftButtonWidth;
    /**
     * Pixel width shared by right buttons and the base of their slide distance.
     */
    private int rightButtonWidth;

    /**
     * Explicit height given to right buttons. Left buttons built in onActivityCreated get no
     * explicit height.
     */
    private int buttonHeight;

    /**
     * Theme value 0 or 1 picks between two looks. Any other value skips every styling branch,
     * leaving default button backgrounds and unstyled dialogs.
     */
    int theme;

    /**
     * Reassigned by the dialogs and by savePreviousAccuracy. It always points at the file that
     * holds the previous accuracy.
     */
    SharedPreferences prefs;

    CardView resultCard;
    CardView cardTop;
    CardView cardMiddle;
    CardView cardLower;
    CardView cardBottom;
    CardView cardFooter;

    public TextView titleTextOne;
    public TextView titleTextTwo;
    public TextView titleTextThree;
    TextView totalAttemptsText;
    TextView correctText;
    TextView wrongText;
    TextView progressPercentText;
    TextView previousPercentText;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    /**
     * Kept as Double so the accuracy division is floating point. For example, 4 correct and 1
     * wrong gives 4.0 / 5.0 * 100 = 80.0, where int division would yield 0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Accuracy percentage from 0 to 100 that the progress thread counts up to. It is set only when
     * the round ends.
     */
    public Double progressTarget;
    /**
     * Sum of correct and wrong judgements, shown in the dialog and used as the divisor for
     * progressTarget.
     */
    public Double totalAttempts;
    /**
     * Correct minus wrong. The end-of-round thresholds of 3 and 2 on this value pick the dialog.
     */
    public Double scoreDifference;

    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Colour key string saved when a dialog button is pressed. The high-score dialog uses a
     * different resource than the other two.
     */
    String selectedColorName;

    /**
     * Step counters for the two progress bars. Worker threads increment them, and each posted
     * runnable shows the value of the step that posted it.
     */
    int progressValue = 0;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the fragment. The worker threads use it to hand bar and text updates back to that
     * thread.
     */
    private Handler progressHandler = new Handler();
    int previousProgressValue = 0;
    /**
     * Second handler, used only by the thread that animates the previous-accuracy bar.
     */
    private Handler previousProgressHandler = new Handler();

    /**
     * Uses the default locale's grouping and decimal symbols. Each dialog limits it to two
     * fraction digits before formatting the counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Holds the open result dialog so onDestroyView can dismiss it. Without this, the dialog
     * window would outlive the fragment's view.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing attachToRoot false lets the container supply layout params while the fragment
        // manager does the attaching itself.
        return inflater.inflate(R.layout.word_match_fragment, container, false);
    }

    /**
     * Last touch position, relative to the button that received the touch. The reveal animations
     * use it as their circle centre on both buttons of a pair.
     */
    private int touchX;
    private int touchY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the initial board: it fills the pair lists, measures the display, creates four
        // shuffled buttons per column and then starts the slide-in. The theme must already be
        // loaded, because every button reads it here.
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so counts and selections are not lost
        // on rotation.
        setRetainInstance(true);
        // Both rows are looked up through the host activity, not the fragment view. The fragment's
        // layout must already be in the activity's hierarchy, or these lookups find nothing and
        // addView fails.
        leftButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.row_one);
        rightButtonRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.row_two);
        allPairs = new ArrayList<>();
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();

        // Arguments are left text, right text and pair id. The id becomes both buttons' tag, so
        // each pair needs its own id for matching to tell pairs apart.
        allPairs.add(new ConjugationItem("du", "würdest", 0));
        allPairs.add(new ConjugationItem("ich / er / sie / es","würde", 1));
        allPairs.add(new ConjugationItem("wir / Sie / sie (Plural)", "würden", 2));
        allPairs.add(new ConjugationItem("ihr", "würdet", 3));

        // Raw List is cast to read typed items. Every pair goes into both pending lists, so each
        // pair appears once per column.
        for (ConjugationItem item: (List< ConjugationItem >)allPairs) {
            leftPending.add(item);
            rightPending.add(item);
        }

        // Measured once, from the display rather than from the row views. The slide animations
        // reuse these values as offsets.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // After the shuffle, index 0 is read and removed on each pass, which gives a random order
        // without picking random indexes.
        Collections.shuffle(leftPending);
        // Four passes take all four pairs above, so leftPending is empty afterwards. A longer
        // allPairs leaves the extra items for addButtonPair.
        for (int i = 0; i < 4; i++) {
            Button button = new Button(getContext());
            button.setText(((ConjugationItem)leftPending.get(0)).getLeftText());
            button.setAllCaps(false);
            // setWidth pins the pixel width even though the layout params say WRAP_CONTENT.
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margin values come from integer resources. They are in pixels, since setMargins
            // takes pixel values, and the same four values are used for every button in both
            // columns.
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_bottom_l),getResources().getInteger(R.integer.margin_top_l),getResources().getInteger(R.integer.margin_right_l),getResources().getInteger(R.integer.margin_bottom_l));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // Theme 0 and theme 1 each pair a background drawable with a text colour. The button's
            // tint is changed later on selection and judgement, not its background.
            if (theme == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.props_word_match));
                button.setTextColor(getResources().getColor(R.color.text_color_word_match));
            } else if (theme == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.props_word_match_two));
                button.setTextColor(getResources().getColor(R.color.text_color_word_match_two_two));
            }

            // The tag is the pair id, which the click listeners compare to judge a match.
            button.setTag(((ConjugationItem)leftPending.get(0)).getId());

            button.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still fires.
            button.setOnTouchListener(touchListener);
            leftButtonRow.addView(button);
            // Removed only after the text and tag have both been read from index 0.
            leftPending.remove(0);
        }

        // This shuffle is separate from the left one, so column positions do not reveal the
        // pairing.
        Collections.shuffle(rightPending);
        for (int i = 0; i < 4; i++) {
            Button button = new Button(getContext());
            button.setText(((ConjugationItem)rightPending.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_bottom_l),getResources().getInteger(R.integer.margin_top_l),getResources().getInteger(R.integer.margin_right_l),getResources().getInteger(R.integer.margin_bottom_l));
            button.setLayoutParams(layoutParams);
            // Right buttons get buttonHeight. On a 1920-pixel-tall display, that is 1920 / 7.1 =
            // 270.4, truncated to 270 pixels.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (theme == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.props_word_match));
                button.setTextColor(getResources().getColor(R.color.text_color_word_match));
            } else if (theme == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.props_word_match_two));
                button.setTextColor(getResources().getColor(R.color.text_color_word_match_two_two));
            }

            button.setTag(((ConjugationItem)rightPending.get(0)).getId());

            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightButtonRow.addView(button);
            rightPending.remove(0);
        }

        // Starts only after both rows hold their four buttons, since the animation walks children
        // by index.
        animateButtonsIn();
    }

    /**
     * Height is one seventh-and-a-bit of the screen height, read from the default display in
     * pixels. The cast truncates, so 1920 / 7.1 gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y/7.1);

    }

    /**
     * Left width is the display width over 1.8. For example, 1080 / 1.8 gives 600 pixels, which
     * makes the left column wider than the right.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x /1.8);
    }

    /**
     * Right width is the display width over 2.5. For example, 1080 / 2.5 gives 432 pixels.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x /2.5);
    }

    /**
     * One listener is shared by every button in both columns. It overwrites touchX and touchY on
     * each event, so the reveal centre is wherever the most recent touch landed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, truncated to whole pixels.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String msg = "";
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                // Actions other than down, move and up return early without logging.
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            // Returning false leaves the event unconsumed, which is what lets the button's click
            // listener run.
            return false;
        }
    };

    /**
     * Handles right-column taps. If a left button is already chosen, it judges the pair; otherwise
     * it moves the right highlight to the tapped button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a reveal or slide-out runs, taps are dropped without changing any selection.
            if (!inputEnabled) { return; }
            if ((selectedLeft != null)) {
                selectedRight = (Button) v;
                // Equal tags mean both buttons came from the same pair item.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is disabled before the animation starts, so a second pair cannot be
                    // judged while this one is still animating.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // This counter rises once per correct pair. By the end of the round it equals
                    // the number of pairs.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    // Wrong judgements are counted without limit. Each one lowers scoreDifference
                    // and the final accuracy.
                    wrongCount = wrongCount + 1;
                }
                // Refreshed on every judgement. It is computed again at the end of the round
                // before the thresholds are checked.
                scoreDifference = correctCount - wrongCount;
            } else {
                // With no left button chosen yet, only the right highlight moves.
                if (theme == 0) {
                    if (selectedRight != null) {
                        // The old highlight goes back to the normal tint before the new one is
                        // tinted. Tapping the same button twice therefore leaves it highlighted,
                        // because the reset and the re-tint hit the same view.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match)));
                    }
                } else if (theme == 1) {
                    if (selectedRight != null) {
                        // Theme 1 resets to the same normal tint as theme 0. Only the chosen tint
                        // differs between the themes.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match_two)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match_two)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener with the columns swapped. It judges when a right button is
     * chosen and otherwise moves the left highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) { return; }
            if ((selectedRight != null)) {
                selectedLeft = (Button) v;
                // Same tag test as in the right listener, so the column tapped first does not
                // affect the result.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1;
                }
                scoreDifference = correctCount - wrongCount;
            } else {
                if (theme == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match)));
                    }
                } else if (theme == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match_two)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chosen_left_button_word_match_two)));
                    }
                }
            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons, tinted as correct. Only the left animation's
     * end triggers the slide-out; the right end does nothing, and since both share one duration
     * they finish together.
     */
    private void animateCorrectMatch(Button currentLeft, Button currentRight) {
        // Radius is the diagonal of the left button, so the circle covers it from any centre on
        // it. For example, a 600 by 270 button gives sqrt(360000 + 72900), about 658.
        float endRadius = (float) Math.hypot(currentLeft.getWidth(), currentLeft.getHeight());
        // Both reveals use the same touch point, taken from the second tap of the pair and
        // relative to that tapped button.
        Animator left = ViewAnimationUtils.createCircularReveal(currentLeft, touchX, touchY, 0, endRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(currentRight, touchX, touchY, 0, endRadius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is applied as the reveal starts, so the growing circle shows the
                // correct-match colour.
                if (theme == 0) {
                    currentLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_match_word_match)));
                } else if (theme == 1) {
                    currentLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_match_word_match_two)));
                } else { return; }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The left end callback alone advances the round. Adding work to the right one
                // would run it a second time per match.
                animateSelectedButtonsAway();
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (theme == 0) {
                    currentRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_match_word_match)));
                } else if (theme == 1) {
                    currentRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_match_word_match_two)));
                } else { return; }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        // The two animations start back to back, with equal durations, so their ends are near
        // simultaneous.
        left.start();
        right.start();
    }

    /**
     * Plays the same reveal in the wrong-match colour and leaves both buttons in place. Each end
     * callback restores the normal tint, clears its own side's selection and re-enables input.
     */
    private void animateWrongMatch(Button currentLeft, Button currentRight) {
        float endRadius = (float) Math.hypot(currentLeft.getWidth(), currentLeft.getHeight());
        Animator left = ViewAnimationUtils.createCircularReveal(currentLeft, touchX, touchY, 0, endRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(currentRight, touchX, touchY, 0, endRadius);
        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (theme == 0) {
                    currentLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_match_word_match)));
                } else if (theme == 1) {
                    currentLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_match_word_match_two)));
                } else { return; }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The normal tint is restored for either theme, matching what the click listeners
                // use when they deselect.
                currentLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                // Each callback clears only its own side. Input comes back on whichever end runs
                // first, and both run after 400 ms.
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (theme == 0) {
                    currentRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_match_word_match)));
                } else if (theme == 1) {
                    currentRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_match_word_match_two)));
                } else { return; }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                currentRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.left_button_word_match)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) { }

            @Override
            public void onAnimationRepeat(Animator animator) { }
        });

        left.start();
        right.start();
    }

    /**
     * Slides the initial buttons in from off screen. Left buttons start 1.5 widths to the left,
     * for example -900 px for a 600 px width, and right buttons start 1.5 widths to the right.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftButtonRow.getChildCount(); i++) {
            // Index 3 - i walks the four added buttons from last to first. Child 3 gets 400 ms and
            // child 0 gets 610 ms, so the first button lands last.
            View v = leftButtonRow.getChildAt(3 - i);
            ObjectAnimator animator
                    = ObjectAnimator.ofFloat(v, "translationX", -leftButtonWidth * 1.5f, 0f);
            // Each step adds 70 ms, giving durations of 400, 470, 540 and 610 ms.
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightButtonRow.getChildCount(); i++) {
            View v = rightButtonRow.getChildAt(3 - i);
            ObjectAnimator animator
                    = ObjectAnimator.ofFloat(v, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + (70 * i));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides the matched pair out over 300 ms at a constant speed, left button to the left and
     * right button to the right. When this finishes, the pair is hidden and the round either ends
     * or receives a new pair.
     */
    private void animateSelectedButtonsAway() {
        ObjectAnimator leftAnimator
                = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);

        ObjectAnimator rightAnimator
                = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE also removes the space the buttons took, so the rest of the column closes
                // up. The views stay children of the rows.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Selections are cleared before any new pair is added, so the next taps start
                // fresh.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                completedPairs = completedPairs + 1;

                // Both lists are trimmed together, so their sizes match. Once both are empty, no
                // buttons are left to add and only the completion check remains.
                if (rightPending.size() == 0 && leftPending.size() == 0) {
                    // The round ends after the last slide-out. With the four pairs, this is the
                    // fourth correct match.
                    if (completedPairs == allPairs.size()) {

                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // correctCount equals the pair count here. For example, 4 correct and 3
                        // wrong gives total 7 and a target of 4.0 / 7.0 * 100, about 57.14.
                        progressTarget = (correctCount/totalAttempts) * 100;

                        // With 4 correct, 0 or 1 wrong gives a difference of 4 or 3 and opens the
                        // high-score dialog.
                        if (scoreDifference >= 3) {
                            showHighScoreDialog();
                        }

                        // Exactly 2 wrong gives a difference of 2. The ranges do not overlap, so
                        // exactly one dialog opens.
                        if (scoreDifference >= 2 && scoreDifference < 3) {
                            showMidScoreDialog();
                        }

                        // Three or more wrong gives a difference below 2, which also covers
                        // negative differences.
                        if (scoreDifference < 2) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // Reached only while pending items remain, which means allPairs holds more
                    // than four items. A new pair fills the space of the hidden one.
                    addButtonPair();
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
     * Builds one button per column from index 0 of each pending list and inserts it at the top of
     * its column. Each slides in over 700 ms. Since the columns are shuffled separately, the two
     * new buttons may belong to different pairs.
     */
    private void addButtonPair() {

        final Button leftButton = new Button(getContext());
        leftButton.setText(((ConjugationItem)leftPending.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Uses a fixed 100-pixel minimum height, where the initial left buttons set no height.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (theme == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.props_word_match));
            leftButton.setTextColor(getResources().getColor(R.color.text_color_word_match));
        } else if (theme == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.props_word_match_two));
            leftButton.setTextColor(getResources().getColor(R.color.text_color_word_match_two_two));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.margin_bottom_l),getResources().getInteger(R.integer.margin_top_l),getResources().getInteger(R.integer.margin_right_l),getResources().getInteger(R.integer.margin_bottom_l));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);

        leftButton.setTag(((ConjugationItem)leftPending.get(0)).getId());

        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in the column, ahead of the remaining buttons.
        leftButtonRow.addView(leftButton, 0);

        ObjectAnimator leftAnimator
                = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // Removed after the text and tag have been read, which keeps leftPending in step with
        // rightPending.
        leftPending.remove(0);

        final Button rightButton = new Button(getContext());
        rightButton.setText(((ConjugationItem)rightPending.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (theme == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.props_word_match));
            rightButton.setTextColor(getResources().getColor(R.color.text_color_word_match));
        } else if (theme == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.props_word_match_two));
            rightButton.setTextColor(getResources().getColor(R.color.text_color_word_match_two_two));
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.margin_bottom_l),getResources().getInteger(R.integer.margin_top_l),getResources().getInteger(R.integer.margin_right_l),getResources().getInteger(R.integer.margin_bottom_l));
        rightButton.setLayoutParams(layoutParams2);
        rightButton.setTextSize(13);

        rightButton.setTag(((ConjugationItem)rightPending.get(0)).getId());

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Inserted at the top of the right column, just as the left button goes to the top of the
        // left.
        rightButtonRow.addView(rightButton, 0);

        ObjectAnimator rightAnimator
                = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();

        // After this, both pending lists are one shorter and still equal in size.
        rightPending.remove(0);
    }

    // ******************** SET DIALOG ********************

    private void showLowScoreDialog() {
        // Builds and shows the result dialog for a difference below 2. It fills the counts, styles
        // the view by theme, starts two counting threads for the bars, and then wires the two
        // buttons.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root, no layout params come from a parent. The cast requires the layout's
        // root element to be a CardView.
        @SuppressLint("InflateParams") CardView dialogView = (CardView) inflater.inflate(R.layout.word_match_score_dialog_three, null);
        resultCard = dialogView.findViewById(R.id.result_card);
        cardTop = dialogView.findViewById(R.id.card_top);
        cardMiddle = dialogView.findViewById(R.id.card_middle);
        cardLower = dialogView.findViewById(R.id.card_lower);
        cardBottom = dialogView.findViewById(R.id.card_bottom);
        cardFooter = dialogView.findViewById(R.id.card_footer);

        // Continue is bound to the view with id previous_button and finish to submit_button.
        continueButton = dialogView.findViewById(R.id.previous_button);
        finishButton = dialogView.findViewById(R.id.submit_button);
        titleTextThree = dialogView.findViewById(R.id.score_title_three);
        totalAttemptsLabel = dialogView.findViewById(R.id.total_attemps_label);
        correctLabel = dialogView.findViewById(R.id.correct_label);
        wrongLabel = dialogView.findViewById(R.id.wrong_label);
        accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctText = dialogView.findViewById(R.id.correct_text);
        wrongText = dialogView.findViewById(R.id.wrong_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percentage);
        previousPercentText = dialogView.findViewById(R.id.previous_progress_percentage);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        // Two fraction digits at most. The counts are whole numbers, so 4.0 is shown as "4".
        numberFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog so onDestroyView can close it if the view goes away while it is
        // open.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
        dialog.setContentView(dialogView);
        // A transparent window background lets the card's own background shape show instead of the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //we need to style some of the dialog's content, so let's first get formatted Strings
        //we need to format this before setting it
        String totalAttemptsFormat = numberFormat.format(totalAttempts);
        String correctAttemptsFormat = numberFormat.format(correctCount);
        String wrongAttemptsFormat = numberFormat.format(wrongCount);
        //set formatted texts on dialog
        totalAttemptsText.setText(totalAttemptsFormat);
        correctText.setText(correctAttemptsFormat);
        wrongText.setText(wrongAttemptsFormat);

        // These labels are set in code and replace any text the layout had.
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again from preferences, so a value saved since onCreate is used for
        // the dialog styling.
        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir",  Context.MODE_PRIVATE);
        theme = temaDegistir.getInt("temaDegistirDeger", 0);

        // Theme 0 styles the title and all five labels with one colour. Theme 1 gives the title
        // its own colour.
        if (theme == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog);
            resultCard.setBackground(drawable);
            titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
        } else if (theme == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog2);
            resultCard.setBackground(drawable);
            titleTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_two)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
        }

        // create progress thread that will run ad the same time Dialog appears.
        // progress thread needs to be in constant loop in order to make an animation
        // progress will be increased by 1 in every 0 millisecond.
        int delay = 0;
        // Counts progressValue up by one per loop with no pause. The loop stops at the first whole
        // number not below the target, so 57.14 ends at 58 and 100.0 ends at 100.
        new Thread(new Runnable() {
            public void run() {
                // The int is compared against the Double target by unboxing. progressTarget must
                // be set before this runs, which the end-of-round code does.
                while (progressValue<progressTarget) {
                    progressValue++;
                    // Snapshot taken for the posted runnable. The field keeps rising while
                    // runnables wait in the queue.
                    final int shownProgressValue = progressValue;

                    progressHandler.post(new Runnable() {
                        public void run() {
                            //set text to progresPercentText
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue+"%");

                            // Both saves run on the handler's thread for every step. Each stores
                            // the field's value at that moment, which can be ahead of the snapshot
                            // shown.
                            savePointsPreference();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Opens the file holding the accuracy saved at the end of an earlier round. This round's
        // value reaches the same key only through runnables posted to progressHandler.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        int kaydedilenPuanDegeri = prefs.getInt(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", 0);

        int delay2 = 0;

        new Thread(new Runnable() {
            public void run() {
                // Counts the second bar up to the saved whole-number percentage, one step per
                // loop, just like the first thread.
                while (previousProgressValue<kaydedilenPuanDegeri) {
                    previousProgressValue++;
                    final int shownPreviousProgressValue = previousProgressValue;

                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousPercentText.setText(shownPreviousProgressValue+"%");
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // With cancel disabled, back presses and outside touches do not close the dialog; only its
        // two buttons do.
        dialog.setCancelable(false);
        dialog.show();

        // Continue saves the colour key, broadcasts, and closes the dialog while leaving the
        // activity open.
        continueButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            selectedColorName = getResources().getString(R.string.color_value_key_two);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
        }});

        // Finish does the same as continue and then also finishes the host activity.
        finishButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            selectedColorName = getResources().getString(R.string.color_value_key_two);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
            getActivity().finish();
        }});
    }

    private void showMidScoreDialog() {
        // Mid-score dialog for a difference of exactly 2. It matches the low-score version apart
        // from the inflated layout and the title view it styles.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") CardView dialogView = (CardView) inflater.inflate(R.layout.word_match_score_dialog_two, null);
        resultCard = dialogView.findViewById(R.id.result_card);
        cardTop = dialogView.findViewById(R.id.card_top);
        cardMiddle = dialogView.findViewById(R.id.card_middle);
        cardLower = dialogView.findViewById(R.id.card_lower);
        cardBottom = dialogView.findViewById(R.id.card_bottom);
        cardFooter = dialogView.findViewById(R.id.card_footer);

        continueButton = dialogView.findViewById(R.id.previous_button);
        finishButton = dialogView.findViewById(R.id.submit_button);
        // The title here is looked up by id score_title and kept in titleTextTwo.
        titleTextTwo = dialogView.findViewById(R.id.score_title);
        totalAttemptsLabel = dialogView.findViewById(R.id.total_attemps_label);
        correctLabel = dialogView.findViewById(R.id.correct_label);
        wrongLabel = dialogView.findViewById(R.id.wrong_label);
        accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctText = dialogView.findViewById(R.id.correct_text);
        wrongText = dialogView.findViewById(R.id.wrong_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percentage);
        previousPercentText = dialogView.findViewById(R.id.previous_progress_percentage);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //we need to style some of the dialog's content, so let's first get formatted Strings
        //we need to format this before setting it
        String totalAttemptsFormat = numberFormat.format(totalAttempts);
        String correctAttemptsFormat = numberFormat.format(correctCount);
        String wrongAttemptsFormat = numberFormat.format(wrongCount);
        //set formatted texts on dialog
        totalAttemptsText.setText(totalAttemptsFormat);
        correctText.setText(correctAttemptsFormat);
        wrongText.setText(wrongAttemptsFormat);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir",  Context.MODE_PRIVATE);
        theme = temaDegistir.getInt("temaDegistirDeger", 0);

        if (theme == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog);
            resultCard.setBackground(drawable);
            titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
        } else if (theme == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog2);
            resultCard.setBackground(drawable);
            titleTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_two)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
        }

        // create progress thread that will run ad the same time Dialog appears.
        // progress thread needs to be in constant loop in order to make an animation
        // progress will be increased by 1 in every 0 millisecond.
        int delay = 0;
        new Thread(new Runnable() {
            public void run() {
                // Same counting loop as in the low-score dialog, reusing the shared progressValue
                // field and its saves.
                while (progressValue<progressTarget) {
                    progressValue++;
                    final int shownProgressValue = progressValue;

                    progressHandler.post(new Runnable() {
                        public void run() {
                            //set text to progresPercentText
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue+"%");

                            savePointsPreference();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        int kaydedilenPuanDegeri = prefs.getInt(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", 0);

        int delay2 = 0;

        new Thread(new Runnable() {
            public void run() {
                while (previousProgressValue<kaydedilenPuanDegeri) {
                    previousProgressValue++;
                    final int shownPreviousProgressValue = previousProgressValue;

                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousPercentText.setText(shownPreviousProgressValue+"%");
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            selectedColorName = getResources().getString(R.string.color_value_key_two);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
        }});

        finishButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            // Stores the same colour resource as the low-score dialog.
            selectedColorName = getResources().getString(R.string.color_value_key_two);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
            getActivity().finish();
        }});
    }

    private void showHighScoreDialog() {
        // High-score dialog for a difference of 3 or more. It matches the other two versions
        // except for its layout, its title view and the colour key it saves.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") CardView dialogView = (CardView) inflater.inflate(R.layout.word_match_score_dialog_one, null);
        resultCard = dialogView.findViewById(R.id.result_card);
        cardTop = dialogView.findViewById(R.id.card_top);
        cardMiddle = dialogView.findViewById(R.id.card_middle);
        cardLower = dialogView.findViewById(R.id.card_lower);
        cardBottom = dialogView.findViewById(R.id.card_bottom);
        cardFooter = dialogView.findViewById(R.id.card_footer);

        continueButton = dialogView.findViewById(R.id.previous_button);
        finishButton = dialogView.findViewById(R.id.submit_button);
        // The title here is looked up by id score_title_one and kept in titleTextOne.
        titleTextOne = dialogView.findViewById(R.id.score_title_one);
        totalAttemptsLabel = dialogView.findViewById(R.id.total_attemps_label);
        correctLabel = dialogView.findViewById(R.id.correct_label);
        wrongLabel = dialogView.findViewById(R.id.wrong_label);
        accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
        previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);

        totalAttemptsText = dialogView.findViewById(R.id.total_attempts_text);
        correctText = dialogView.findViewById(R.id.correct_text);
        wrongText = dialogView.findViewById(R.id.wrong_text);
        progressPercentText = dialogView.findViewById(R.id.progress_percentage);
        previousPercentText = dialogView.findViewById(R.id.previous_progress_percentage);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        previousProgressBar = dialogView.findViewById(R.id.previous_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //we need to style some of the dialog's content, so let's first get formatted Strings
        //we need to format this before setting it
        String totalAttemptsFormat = numberFormat.format(totalAttempts);
        String correctAttemptsFormat = numberFormat.format(correctCount);
        String wrongAttemptsFormat = numberFormat.format(wrongCount);
        //set formatted texts on dialog
        totalAttemptsText.setText(totalAttemptsFormat);
        correctText.setText(correctAttemptsFormat);
        wrongText.setText(wrongAttemptsFormat);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir",  Context.MODE_PRIVATE);
        theme = temaDegistir.getInt("temaDegistirDeger", 0);

        if (theme == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog);
            resultCard.setBackground(drawable);
            titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
        } else if (theme == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_dialog2);
            resultCard.setBackground(drawable);
            titleTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_title_color_two)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_two)));
        }

        // create progress thread that will run ad the same time Dialog appears.
        // progress thread needs to be in constant loop in order to make an animation
        // progress will be increased by 1 in every 0 millisecond.
        int delay = 0;
        new Thread(new Runnable() {
            public void run() {
                // Same counting loop as in the other dialogs. A perfect round, with no wrong
                // matches, gives a target of 100.0 and fills the bar.
                while (progressValue<progressTarget) {
                    progressValue++;
                    final int shownProgressValue = progressValue;

                    progressHandler.post(new Runnable() {
                        public void run() {
                            //set text to progresPercentText
                            progressBar.setProgress(shownProgressValue);
                            progressPercentText.setText(shownProgressValue+"%");

                            savePointsPreference();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        int kaydedilenPuanDegeri = prefs.getInt(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", 0);

        int delay2 = 0;

        new Thread(new Runnable() {
            public void run() {
                while (previousProgressValue<kaydedilenPuanDegeri) {
                    previousProgressValue++;
                    final int shownPreviousProgressValue = previousProgressValue;

                    previousProgressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgressValue);
                            previousPercentText.setText(shownPreviousProgressValue+"%");
                        }
                    });
                    try {
                        //sleep thread for 0 milliseconds
                        Thread.sleep(delay2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            // Saves the colour resource key_three, which only this dialog uses.
            selectedColorName = getResources().getString(R.string.color_value_key_three);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
        }});

        finishButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view1) {
            selectedColorName = getResources().getString(R.string.color_value_key_three);
            saveColorPreference();
            broadcastRoundFinished();
            dialog.dismiss();
            getActivity().finish();
        }});
    }

    // ******************** SET DIALOG ********************

    private void broadcastRoundFinished() {
        // Sends a local broadcast inside this app's process. The action and extra key strings must
        // match what the receiving side registers for, and the extra carries the string "1".
        Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder1");
        // Put the value
        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger1",
                "1");
        // Broadcast it
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    // ******************** SAVE NEW POINTS VALUE ********************

    @SuppressLint("ApplySharedPref")
    private void savePointsPreference() {

        // Keeps the points value in its own preferences file, separate from the previous-accuracy
        // file. It is called once per progress step, so the last write leaves the final counted
        // value.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTesti1", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // Writes the field's current value, which at the final step equals the rounded-up
        // accuracy, for example 58.
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri1", progressValue);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    private void savePreviousAccuracy() {
        // Overwrites the key that the dialogs read as the previous accuracy. The next round's
        // dialog therefore shows this round's final value in its second bar.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", progressValue);
        editor.commit();

        // Points prefs at the same previous-accuracy file again after the write.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

    }

    @SuppressLint("ApplySharedPref")
    private void saveColorPreference() {

        // Stores the chosen colour key string in its own preferences file, once per dialog button
        // press.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "almancaA2_1Unite1EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri1", selectedColorName);
        editor.commit();
    }

    // ******************** SAVE NEW POINTS VALUE ********************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme 0 is the default when nothing was saved. The buttons built in onActivityCreated
        // take their look from this field.
        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir",  Context.MODE_PRIVATE);
        // getActivity() must be non-null here, which holds once the fragment is attached before
        // onCreate.
        theme = temaDegistir.getInt("temaDegistirDeger", 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog here keeps its window from outliving the fragment's view. The null
        // check covers rounds that never reached a dialog.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
