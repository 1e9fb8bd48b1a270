/*
 * Runs a two-column matching exercise: the left column shows getGerman text and the right column
 * shows getTurkish text, and the two buttons of one entry share a tag. onActivityCreated builds
 * nine entries, shuffles them into two separate queues and shows five buttons per column. The two
 * click listeners pick one button per side and judge the pair through circular-reveal animations,
 * while inputEnabled blocks further taps. A correct match slides the pair out and then either
 * refills both columns or, once every pair is done, shows one of three result dialogs chosen by
 * net score, which also save preferences and send a local broadcast.
 */
package app.matching42;
import app.matching43.ExerciseEntry;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All exercise state lives in fields that the listeners and animator callbacks share. Those
 * callbacks run on the UI thread. The progress counters started from the result code run on worker
 * threads and reach views only through the two handlers. The call order the code depends on is
 * onCreate (theme), then onActivityCreated (buttons), then taps, then animation callbacks.
 */
public class MatchingFragment extends Fragment {

    /**
     * Both columns are looked up through the host activity rather than through the view inflated
     * in onCreateView, so the activity's layout must contain both ids when onActivityCreated runs.
     * Buttons are appended at first, later inserted at index 0, and matched buttons are set GONE
     * rather than removed, so the child count only grows.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * These hold the last touch position recorded by touchListener, in the coordinates of the
     * button that was touched. Both flash animations use this one point as the reveal centre for
     * the left and the right button, so the second button's circle starts at a point measured on
     * the button tapped last.
     */
    private int touchX;
    private int touchY;

    /**
     * These hold the current selection per column, and null means nothing is chosen on that side.
     * A pair is judged as soon as a tap finds the other side non-null. animateOutAndShowResult
     * reads these fields rather than parameters, so they must stay unchanged from judging until
     * the exit animation ends, which inputEnabled ensures.
     */
    private Button selectedRightButton;
    private Button selectedLeftButton;
    /**
     * Holds every entry of the exercise. Its size (nine here) is the number of correct matches
     * that must be reached before a result dialog is built.
     */
    private List pairs;
    /**
     * Holds entries not yet shown on the left, consumed from index 0; turkishQueue does the same
     * for the right. Both start as copies of pairs but are shuffled separately, so they drain in
     * different orders while always keeping equal sizes, because every refill removes one entry
     * from each.
     */
    private List germanQueue;
    private List turkishQueue;
    /**
     * Counts correct matches. It is raised only after a pair's exit animation ends and is compared
     * with pairs.size() once both queues are empty.
     */
    private int completedCount = 0;
    /**
     * These sizes are set once from the display size. The widths serve both as button widths and
     * as slide distances, since buttons enter and leave offset by 1.5 times their column's width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Cleared as soon as a pair is judged and set again by the animation end callbacks. Both click
     * listeners return at once while it is false, which keeps selectedLeftButton and
     * selectedRightButton fixed during a flash or an exit animation.
     */
    private boolean inputEnabled = true;

    // Dialog-related views
    CardView cardFirst, cardSecond, cardThird, cardFourth, cardFifth, cardSixth;
    /**
     * These are rebound to views inside whichever result layout is inflated. Only one of the three
     * headers is looked up per result, so the other two stay null.
     */
    public TextView resultHeaderOne, resultHeaderTwo, resultHeaderThree;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;
    TextView totalCountText, correctCountText, wrongCountText,
            percentText, previousPercentText;
    ProgressBar scoreProgress, previousProgress;
    private Button dialogPrimaryButton;
    private Button dialogSecondaryButton;
    /**
     * The counters are Doubles so that successPercent divides without integer truncation.
     * correctCount and wrongCount start at 0.0. netScore is set whenever a pair is judged, and
     * totalAttempts and successPercent are set only when the exercise ends.
     */
    public Double totalAttempts;
    public Double successPercent;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    /**
     * This formatter follows the device locale. It is capped at two fraction digits before use, so
     * a whole count such as 9.0 is shown as "9".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Counters that the progress threads advance up to successPercent and up to the stored
     * previous rate. Both start at zero and nothing here resets them. score is also the value that
     * saveScore and savePreviousPercent write.
     */
    int score = 0;
    int previousPercent = 0;
    SharedPreferences prefs;
    String resultMessage;
    /**
     * Read from preferences in onCreate and again before a result dialog is styled. The value 0
     * selects the blue drawables and white text, and 1 selects the gray drawables and black text.
     * Any other value leaves default button styling and makes a first tap in a column do nothing.
     */
    int themeMode;

    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * constructs the fragment. The progress threads use them to change dialog views on that thread
     * instead of their own.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Holds the last result dialog created, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Builds the exercise once the activity exists, because it needs the activity's column views
     * and window size. It relies on themeMode already being set by onCreate, which runs earlier in
     * the lifecycle. With nine entries and five buttons per side, at least one entry is visible on
     * both sides at the start, since 5 + 5 > 9.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this instance, with its queues and counters, when the
        // activity is recreated for a configuration change.
        setRetainInstance(true);
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matchingEnglishColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matchingSpanishColumn);
        // New lists are made on each call. The order of the entries below only defines the
        // content, since both queues are shuffled before any button is built.
        pairs = new ArrayList();
        germanQueue = new ArrayList();
        turkishQueue = new ArrayList();
        pairs.add(new ExerciseEntry("Die Vase steht auf dem Tisch.", "Vazo masanın üstünde duruyor.", 0));
        pairs.add(new ExerciseEntry("Das Bild hängt an der Wand.", "Tablo duvarda asılı.", 1));
        pairs.add(new ExerciseEntry("Die Schuhe sind neben dem Bett.", "Ayakkabılar yatağın yanında.", 2));
        pairs.add(new ExerciseEntry("Die Katze liegt vor der Tür.", "Kedi kapının önünde yatıyor.", 3));
        pairs.add(new ExerciseEntry("Der Füller ist zwischen dem Buch und der Tasche.", "Dolma kalem kitabın ve çantanın arasında.", 4));
        pairs.add(new ExerciseEntry("Der Kugelschreiber ist hinter der Tasche.", "Tükenmez kalem çantanın arkasında.", 5));
        pairs.add(new ExerciseEntry("Die Lampe ist über dem Tisch.", "Lamba masanın üzerinde.", 6));
        pairs.add(new ExerciseEntry("Das Buch liegt unter dem Heft.", "Kitap defterin altında duruyor.", 7));
        pairs.add(new ExerciseEntry("Der Laptop ist in der Tasche.", "Laptop çantanın içinde.", 8));

        // Adds every entry to both queues, so each entry is offered exactly once per column.
        Iterator iterator = pairs.iterator();

        while(iterator.hasNext()) {
            ExerciseEntry entry = (ExerciseEntry)iterator.next();
            germanQueue.add(entry);
            turkishQueue.add(entry);
        }

        // The sizes must exist before the loops below, which size the buttons, and before
        // animateInitialButtons, which uses the widths as slide-in offsets.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        Collections.shuffle(germanQueue);

        int i;
        Button englishButton;
        android.widget.LinearLayout.LayoutParams params;
        // Takes the head of the shuffled queue five times and removes it after each button is
        // built. The queue therefore needs at least five entries, or get(0) throws. After both
        // loops each queue holds the four entries not yet shown.
        for(i = 0; i < 5; ++i) {
            englishButton = new Button(this.getContext());
            englishButton.setText(((ExerciseEntry)this.germanQueue.get(0)).getGerman());
            englishButton.setAllCaps(false);
            englishButton.setWidth(this.leftButtonWidth);
            englishButton.setElegantTextHeight(true);
            params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.button_margin_left),
                    getResources().getInteger(R.integer.button_margin_top),
                    getResources().getInteger(R.integer.button_margin_right),
                    getResources().getInteger(R.integer.button_margin_left));
            englishButton.setLayoutParams(params);
            // The float overload sets the size in scaled pixels, so the text follows the user's
            // font scale.
            englishButton.setTextSize(13.0F);
            englishButton.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 set a drawable and text colour. Other values keep the platform's
            // default button look.
            if (themeMode == 0) {
                englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_blue));
                englishButton.setTextColor(getResources().getColor(R.color.white));
            } else if (themeMode == 1) {
                englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                englishButton.setTextColor(getResources().getColor(R.color.black));
            }
            // The tag is the pair key. Both buttons of one entry get the same getAudioResId value,
            // and the click listeners compare the two tags to decide whether a selection is a
            // match.
            englishButton.setTag(((ExerciseEntry)this.germanQueue.get(0)).getAudioResId());
            englishButton.setOnClickListener(leftClickListener);
            // The touch listener only records the point; the click listener still does the
            // selecting.
            englishButton.setOnTouchListener(touchListener);
            this.leftColumn.addView(englishButton);
            this.germanQueue.remove(0);
        }

        // Shuffled on its own, so the right column's order does not follow the left column's.
        Collections.shuffle(turkishQueue);

        // Mirrors the left loop for the right column. It also gives each button the fixed height
        // from computeButtonHeight and does not set centre gravity.
        for(i = 0; i < 5; ++i) {
            englishButton = new Button(this.getContext());
            englishButton.setText(((ExerciseEntry)this.turkishQueue.get(0)).getTurkish());
            englishButton.setAllCaps(false);
            englishButton.setWidth(this.rightButtonWidth);
            params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.button_margin_left),
                    getResources().getInteger(R.integer.button_margin_top),
                    getResources().getInteger(R.integer.button_margin_right),
                    getResources().getInteger(R.integer.button_margin_left));
            englishButton.setLayoutParams(params);
            englishButton.setHeight(this.buttonHeight);
            englishButton.setTextSize(13.0F);
            if (themeMode == 0) {
                englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_blue));
                englishButton.setTextColor(getResources().getColor(R.color.white));
            } else if (themeMode == 1) {
                englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
                englishButton.setTextColor(getResources().getColor(R.color.black));
            }
            englishButton.setTag(((ExerciseEntry)this.turkishQueue.get(0)).getAudioResId());
            englishButton.setOnClickListener(rightClickListener);
            englishButton.setOnTouchListener(touchListener);
            this.rightColumn.addView(englishButton);
            this.turkishQueue.remove(0);
        }
        // Runs after both loops because it indexes the five children that were just added to each
        // column.
        animateInitialButtons();
    }

    /**
     * Reads the theme before onActivityCreated styles any button from themeMode. A missing key
     * gives theme 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the layout. The buttons are created later in onActivityCreated inside columns
     * looked up through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View NewView = inflater.inflate(R.layout.fragment_correct_wrong_matching, container, false);

        return NewView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shared by every exercise button. It stores the event coordinates on every event, including
     * actions it does not log, and logs only down, move and up. It always returns false, so the
     * event is not consumed and the button's own press and click handling still runs, which is
     * what calls the click listeners.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("NewApi")
        public boolean onTouch(View v, MotionEvent event) {
            // Saving touch positions
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            String msg = "";
            switch(event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";

                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);

            return false;
        }
    };

    /*
        Slides the first buttons of both columns in from the screen edges,
        each with a slightly different duration.
    */
    private void animateInitialButtons() {
        int i;
        ObjectAnimator leftflyIn;
        // Walks the children from index 4 down to 0, so it expects exactly five children per
        // column. Durations grow by 70 ms per step: the bottom button gets 400 ms and the top one
        // 400 + 4 × 70 = 680 ms, so they settle from bottom to top. A 600 px wide button starts at
        // −900 px.
        for (i = 0; i < leftColumn.getChildCount(); ++i) {
            leftflyIn = ObjectAnimator.ofFloat((Button) this.leftColumn.getChildAt(4 - i), "translationX", -1.5f * this.leftButtonWidth, 0.0F);
            leftflyIn.setDuration((long)(i * 70 + 400));
            leftflyIn.setInterpolator(new AccelerateDecelerateInterpolator());
            leftflyIn.start();
        }

        // Mirrors the left loop with a positive start offset, so the right buttons enter from the
        // right edge with the same staggered timing.
        for(i = 0; i < this.rightColumn.getChildCount(); ++i) {
            leftflyIn = ObjectAnimator.ofFloat((Button)this.rightColumn.getChildAt(4 - i), "translationX", 1.5F * (float)this.rightButtonWidth, 0.0F);
            leftflyIn.setDuration((long)(i * 70 + 400));
            leftflyIn.setInterpolator(new AccelerateDecelerateInterpolator());
            leftflyIn.start();
        }
    }

    /**
     * Handles a tap in the right column. If a left button is already selected, the pair is judged
     * at once: equal tags start the correct flash, otherwise the wrong flash, and input stays
     * blocked until an animation callback enables it. Otherwise the tap only moves the highlight
     * on this side.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;

                // Both counters change the moment a pair is judged, before any animation plays.
                // netScore is recomputed each time, so 3 correct and 1 wrong gives 2.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    flashCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    flashWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // When a right button was already highlighted, the old one turns gray and the
                // tapped one takes the highlight. Tapping the same button again does both to that
                // button, so it stays highlighted. For themes other than 0 or 1 the tap returns
                // here with no selection.
                if (themeMode == 0) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGray)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkGray)));
                        selectedRightButton = (Button) v;
                        return;
                    }
                } else {
                    return;
                }

                // This is the first selection on this side, so there is no earlier highlight to
                // clear and only the tapped button is tinted.
                selectedRightButton = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeMode == 0 ? R.color.lightGray : R.color.darkGray)));
            }
        }
    };

    /**
     * Applies the same rules as rightClickListener with the sides swapped, so a pair can be picked
     * in either order, and it updates the counters and netScore the same way. A second tap on the
     * same side only moves the highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    flashCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    flashWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeMode == 0) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGray)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkGray)));
                        selectedLeftButton = (Button) v;
                        return;
                    }
                } else {
                    return;
                }

                selectedLeftButton = (Button) v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(themeMode == 0 ? R.color.lightGray : R.color.darkGray)));
            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons from the stored touch point, tinting them
     * blue_blue (theme 0) or limegreen_limegreen (theme 1) as it starts. The radius is the left
     * button's diagonal: a 600 × 120 button gives about 611.9, enough to cover that button from
     * any start point inside it.
     */
    @SuppressLint("NewApi")
    private void flashWrongPair(Button leftButton, Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_blue)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limegreen_limegreen)));
                } else {
                    return;
                }
            }

            // Gray marks a button that has been tried. Clearing only the left selection here, and
            // only the right one in the other callback, leaves both sides free for a new pair once
            // both animations end.
            public void onAnimationEnd(Animator animation) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_blue)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.limegreen_limegreen)));
                } else {
                    return;
                }
            }

            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both animators start together with equal durations. Each end callback sets inputEnabled,
        // so taps resume once either one has finished.
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Flashes the matched pair in the "correct" colour and then slides it out
     */
    @SuppressLint("NewApi")
    private void flashCorrectPair(Button leftButton, Button rightButton) {
        // The radius and timing match flashWrongPair. Only the left animator's end callback moves
        // on to the exit animation; the right one only tints its button, so the exit and any
        // refill happen once per pair.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_green)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.forestgreen_forestgreen)));
                } else {
                    return;
                }
            }

            public void onAnimationEnd(Animator animation) {
                // Runs while both selections are still set and input is still blocked, which
                // animateOutAndShowResult requires.
                animateOutAndShowResult();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_green)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.forestgreen_forestgreen)));
                } else {
                    return;
                }
            }

            public void onAnimationEnd(Animator animation) {

            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Slides the selected pair off in opposite directions, together and linearly over 300 ms, and
     * then hides both buttons, clears the selection and enables input. If the queues still hold
     * entries it adds the next buttons. Once both queues are empty, it builds a result dialog
     * after the last pair, chosen by netScore.
     */
    private void animateOutAndShowResult() {
        ObjectAnimator animatorLeftExit = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0F, -1.5F * leftButtonWidth);
        ObjectAnimator animatorRightExit = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0F, 1.5F * rightButtonWidth);

        AnimatorSet animatorSetExit = new AnimatorSet();
        animatorSetExit.playTogether(animatorLeftExit, animatorRightExit);
        animatorSetExit.setInterpolator(new LinearInterpolator());
        animatorSetExit.setDuration(300);
        animatorSetExit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE frees the space the buttons took, so the rest of the column closes the gap.
                // The views stay children of their columns.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton =  null;
                selectedRightButton = null;
                inputEnabled = true;
                // With nine entries and five shown at first, matches one to four each find entries
                // left and add a new pair. Matches five to eight find both queues empty but
                // completedCount below nine, so nothing more happens. The ninth match opens the
                // dialog.
                completedCount++;
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    if (completedCount == pairs.size()) {

                        // Every pair must be matched correctly to get here, so correctCount is
                        // nine and the rate depends only on wrong attempts. One wrong gives 9 / 10
                        // = 90 %, and three give 9 / 12 = 75 %. totalAttempts is at least nine, so
                        // the division never has a zero divisor.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount / totalAttempts) * 100;

                        // With nine correct, a net score of 8 or more means at most one wrong
                        // attempt. A net score from 4 to 7 means two to five wrong, and below 4
                        // means six or more. The three conditions do not overlap and cover every
                        // value, so exactly one dialog is built.
                        if (netScore >= 8) {

                                LayoutInflater inflaterOne = LayoutInflater.from(getContext());
                                // Inflated without a parent and then handed to the dialog as its
                                // content view. The finds below look only inside this card.
                                CardView dialogViewOne = (CardView) inflaterOne.inflate(R.layout.dialog_result_perfect, null);

                                cardFirst = dialogViewOne.findViewById(R.id.cardFirst);
                                cardSecond = dialogViewOne.findViewById(R.id.cardSecond);
                                cardThird = dialogViewOne.findViewById(R.id.cardThird);
                                cardFourth = dialogViewOne.findViewById(R.id.cardFourth);
                                cardFifth = dialogViewOne.findViewById(R.id.cardFifth);
                                cardSixth = dialogViewOne.findViewById(R.id.cardSixth);

                                // The shared fields now point into this layout. The posted
                                // progress runnables read scoreProgress, percentText,
                                // previousProgress and previousPercentText when they run, so they
                                // write into the dialog built here.
                                dialogPrimaryButton = dialogViewOne.findViewById(R.id.primaryButton);
                                dialogSecondaryButton = dialogViewOne.findViewById(R.id.secondaryButton);
                                resultHeaderOne = dialogViewOne.findViewById(R.id.resultHeaderOne);
                                totalAttemptsLabel = dialogViewOne.findViewById(R.id.totalAttemptsLabel);
                                correctLabel = dialogViewOne.findViewById(R.id.correctLabel);
                                wrongLabel = dialogViewOne.findViewById(R.id.wrongLabel);
                                successRateLabel = dialogViewOne.findViewById(R.id.successRateLabel);
                                previousSuccessLabel = dialogViewOne.findViewById(R.id.previousSuccessLabel);

                                totalCountText = dialogViewOne.findViewById(R.id.totalCountText);
                                correctCountText = dialogViewOne.findViewById(R.id.correctCountText);
                                wrongCountText = dialogViewOne.findViewById(R.id.wrongCountText);
                                percentText = dialogViewOne.findViewById(R.id.percentText);
                                previousPercentText = dialogViewOne.findViewById(R.id.previousPercentText);

                                scoreProgress = dialogViewOne.findViewById(R.id.scoreProgress);
                                previousProgress = dialogViewOne.findViewById(R.id.previousProgress);

                                numberFormat.setMaximumFractionDigits(2);

                                // Also stored in resultDialog so that onDestroyView can dismiss
                                // it. The transparent window background lets the card's own
                                // drawable define the visible shape.
                                Dialog resultDialogOne = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                                resultDialogOne.setContentView(dialogViewOne);
                                resultDialogOne.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                // With at most two fraction digits, whole counts show without
                                // decimals: a total of 10.0 appears as "10".
                                String totalCountString = numberFormat.format(totalAttempts);
                                String correctCountString = numberFormat.format(correctCount);
                                String wrongCountString = numberFormat.format(wrongCount);

                                totalCountText.setText(totalCountString);
                                correctCountText.setText(correctCountString);
                                wrongCountText.setText(wrongCountString);
                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                                // Reads the theme again before colouring the dialog, so the dialog
                                // uses the value stored at the moment the exercise ends.
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                                // Only the first card's background and the header and label
                                // colours change with the theme. The counts and percent texts keep
                                // their layout colours.
                                if (themeMode == 0) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_blue);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                } else if (themeMode == 1) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_dark);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightlightGray)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                }

                                /* İlerleme çubukları başarı oranına ve bir önceki başarı oranına kadar dolar */

                                new Thread(new Runnable() {
                                    // Raises score by one per step until it reaches or passes
                                    // successPercent, so a fractional rate rounds up: two wrong
                                    // gives 81.8 and stops at 82, while 75.0 stops at 75. Each
                                    // step posts the view change through mainHandler instead of
                                    // touching views from this thread. sleep(0) adds no real
                                    // pause, so the steps are queued almost at once.
                                    public void run() {
                                        while (score < successPercent) {
                                            score++;
                                            final int shownScore = score;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    // Each posted step saves the field score, which may
                                                    // already be ahead of shownScore, and also copies it
                                                    // into the previous-rate key. After the run, both
                                                    // keys hold this attempt's final rate.
                                                    scoreProgress.setProgress(shownScore);
                                                    percentText.setText(shownScore+"%");
                                                    saveScore();
                                                    savePreviousPercent();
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

                                // When the handlers post to this UI thread, the queued saves
                                // cannot run until the current callback returns. The value read
                                // here is therefore the rate left by the previous attempt, or 0 on
                                // the first run.
                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                final int savedPercent = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", 0);

                                new Thread(new Runnable() {
                                    // Uses the same counting scheme for the second bar, up to
                                    // savedPercent through previousHandler. With no stored value
                                    // it stops without posting anything.
                                    public void run() {
                                        while (previousPercent < savedPercent) {
                                            previousPercent++;
                                            final int shownPreviousPercent = previousPercent;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            previousHandler.post(new Runnable() {
                                                public void run() {
                                                    previousProgress.setProgress(shownPreviousPercent);
                                                    previousPercentText.setText(shownPreviousPercent+"%");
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

                                // Not cancelable, so the back key and outside taps do not close
                                // it. Only the two buttons below do.
                                resultDialogOne.setCancelable(false);
                                resultDialogOne.show();

                                // Both buttons save the result message and broadcast before
                                // dismissing the dialog. The secondary button also finishes the
                                // host activity. This branch uses message_match_42, and the other
                                // two branches use message_match_43.
                                dialogPrimaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_42);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogOne.dismiss();
                                });

                                dialogSecondaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_42);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogOne.dismiss();
                                    getActivity().finish();
                                });
                        }
                        // Same steps as the branch for net score 8 or more, but with
                        // dialog_result_good, resultHeaderTwo and message_match_43. The progress
                        // threads again share score and previousPercent.
                        if(netScore >= 4 && netScore < 8) {

                                LayoutInflater inflaterTwo = LayoutInflater.from(getContext());
                                CardView dialogViewTwo = (CardView) inflaterTwo.inflate(R.layout.dialog_result_good, null);

                                cardFirst = dialogViewTwo.findViewById(R.id.cardFirst);
                                cardSecond = dialogViewTwo.findViewById(R.id.cardSecond);
                                cardThird = dialogViewTwo.findViewById(R.id.cardThird);
                                cardFourth = dialogViewTwo.findViewById(R.id.cardFourth);
                                cardFifth = dialogViewTwo.findViewById(R.id.cardFifth);
                                cardSixth = dialogViewTwo.findViewById(R.id.cardSixth);

                                dialogPrimaryButton = dialogViewTwo.findViewById(R.id.primaryButton);
                                dialogSecondaryButton = dialogViewTwo.findViewById(R.id.secondaryButton);
                                resultHeaderTwo = dialogViewTwo.findViewById(R.id.resultHeaderTwo);
                                totalAttemptsLabel = dialogViewTwo.findViewById(R.id.totalAttemptsLabel);
                                correctLabel = dialogViewTwo.findViewById(R.id.correctLabel);
                                wrongLabel = dialogViewTwo.findViewById(R.id.wrongLabel);
                                successRateLabel = dialogViewTwo.findViewById(R.id.successRateLabel);
                                previousSuccessLabel = dialogViewTwo.findViewById(R.id.previousSuccessLabel);

                                totalCountText = dialogViewTwo.findViewById(R.id.totalCountText);
                                correctCountText = dialogViewTwo.findViewById(R.id.correctCountText);
                                wrongCountText = dialogViewTwo.findViewById(R.id.wrongCountText);
                                percentText = dialogViewTwo.findViewById(R.id.percentText);
                                previousPercentText = dialogViewTwo.findViewById(R.id.previousPercentText);

                                scoreProgress = dialogViewTwo.findViewById(R.id.scoreProgress);
                                previousProgress = dialogViewTwo.findViewById(R.id.previousProgress);

                                numberFormat.setMaximumFractionDigits(2);

                                // Replaces resultDialog so that onDestroyView dismisses this
                                // dialog.
                                Dialog resultDialogTwo = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                                resultDialogTwo.setContentView(dialogViewTwo);
                                resultDialogTwo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String totalCountString = numberFormat.format(totalAttempts);
                                String correctCountString = numberFormat.format(correctCount);
                                String wrongCountString = numberFormat.format(wrongCount);

                                totalCountText.setText(totalCountString);
                                correctCountText.setText(correctCountString);
                                wrongCountText.setText(wrongCountString);
                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                                if (themeMode == 0) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_blue);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                } else if (themeMode == 1) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_dark);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightlightGray)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                }

                                /* İlerleme çubukları başarı oranına ve bir önceki başarı oranına kadar dolar */

                                new Thread(new Runnable() {
                                    public void run() {
                                        while (score < successPercent) {
                                            score++;
                                            final int shownScore = score;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    scoreProgress.setProgress(shownScore);
                                                    percentText.setText(shownScore+"%");
                                                    saveScore();
                                                    savePreviousPercent();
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

                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                final int savedPercent = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", 0);

                                new Thread(new Runnable() {
                                    public void run() {
                                        while (previousPercent < savedPercent) {
                                            previousPercent++;
                                            final int shownPreviousPercent = previousPercent;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            previousHandler.post(new Runnable() {
                                                public void run() {
                                                    previousProgress.setProgress(shownPreviousPercent);
                                                    previousPercentText.setText(shownPreviousPercent+"%");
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

                                resultDialogTwo.setCancelable(false);
                                resultDialogTwo.show();

                                // Same button behaviour as the first branch with message_match_43:
                                // save, broadcast, dismiss, and for the secondary button also
                                // finish.
                                dialogPrimaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_43);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogTwo.dismiss();
                                });

                                dialogSecondaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_43);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogTwo.dismiss();
                                    getActivity().finish();
                                });
                        }
                        // Same steps again for six or more wrong attempts, using
                        // dialog_result_bad, resultHeaderThree and message_match_43.
                        if(netScore < 4) {

                                LayoutInflater inflaterThree = LayoutInflater.from(getContext());
                                CardView dialogViewThree = (CardView) inflaterThree.inflate(R.layout.dialog_result_bad, null);

                                cardFirst = dialogViewThree.findViewById(R.id.cardFirst);
                                cardSecond = dialogViewThree.findViewById(R.id.cardSecond);
                                cardThird = dialogViewThree.findViewById(R.id.cardThird);
                                cardFourth = dialogViewThree.findViewById(R.id.cardFourth);
                                cardFifth = dialogViewThree.findViewById(R.id.cardFifth);
                                cardSixth = dialogViewThree.findViewById(R.id.cardSixth);

                                dialogPrimaryButton = dialogViewThree.findViewById(R.id.primaryButton);
                                dialogSecondaryButton = dialogViewThree.findViewById(R.id.secondaryButton);
                                resultHeaderThree = dialogViewThree.findViewById(R.id.resultHeaderThree);
                                totalAttemptsLabel = dialogViewThree.findViewById(R.id.totalAttemptsLabel);
                                correctLabel = dialogViewThree.findViewById(R.id.correctLabel);
                                wrongLabel = dialogViewThree.findViewById(R.id.wrongLabel);
                                successRateLabel = dialogViewThree.findViewById(R.id.successRateLabel);
                                previousSuccessLabel = dialogViewThree.findViewById(R.id.previousSuccessLabel);

                                totalCountText = dialogViewThree.findViewById(R.id.totalCountText);
                                correctCountText = dialogViewThree.findViewById(R.id.correctCountText);
                                wrongCountText = dialogViewThree.findViewById(R.id.wrongCountText);
                                percentText = dialogViewThree.findViewById(R.id.percentText);
                                previousPercentText = dialogViewThree.findViewById(R.id.previousPercentText);

                                scoreProgress = dialogViewThree.findViewById(R.id.scoreProgress);
                                previousProgress = dialogViewThree.findViewById(R.id.previousProgress);

                                numberFormat.setMaximumFractionDigits(2);

                                // Replaces resultDialog so that onDestroyView dismisses this
                                // dialog.
                                Dialog resultDialogThree = resultDialog = new Dialog(getContext(), R.style.TransparentDialogStyle);
                                resultDialogThree.setContentView(dialogViewThree);
                                resultDialogThree.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String totalCountString = numberFormat.format(totalAttempts);
                                String correctCountString = numberFormat.format(correctCount);
                                String wrongCountString = numberFormat.format(wrongCount);

                                totalCountText.setText(totalCountString);
                                correctCountText.setText(correctCountString);
                                wrongCountText.setText(wrongCountString);
                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                                if (themeMode == 0) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_blue);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogWhite)));
                                } else if (themeMode == 1) {
                                    Drawable perfectScoreDialogBackground= getActivity().getResources().getDrawable(R.drawable.rounded_dialog_dark);
                                    cardFirst.setBackground(perfectScoreDialogBackground);
                                    resultHeaderThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightlightGray)));
                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogGray)));
                                }

                                /* İlerleme çubukları başarı oranına ve bir önceki başarı oranına kadar dolar */

                                new Thread(new Runnable() {
                                    public void run() {
                                        while (score < successPercent) {
                                            score++;
                                            final int shownScore = score;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    scoreProgress.setProgress(shownScore);
                                                    percentText.setText(shownScore+"%");
                                                    saveScore();
                                                    savePreviousPercent();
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

                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                final int savedPercent = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", 0);

                                new Thread(new Runnable() {
                                    public void run() {
                                        while (previousPercent < savedPercent) {
                                            previousPercent++;
                                            final int shownPreviousPercent = previousPercent;
                                            // Update the progress bar and display the
                                            //current value in the text view
                                            previousHandler.post(new Runnable() {
                                                public void run() {
                                                    previousProgress.setProgress(shownPreviousPercent);
                                                    previousPercentText.setText(shownPreviousPercent+"%");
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

                                resultDialogThree.setCancelable(false);
                                resultDialogThree.show();

                                // Same handlers as the other branches. The stored message is
                                // message_match_43, as in the good branch.
                                dialogPrimaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_43);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogThree.dismiss();
                                });

                                dialogSecondaryButton.setOnClickListener(view -> {
                                    resultMessage = getResources().getString(R.string.message_match_43);
                                    saveResultMessage();
                                    broadcastResult();
                                    resultDialogThree.dismiss();
                                    getActivity().finish();
                                });
                        }
                    }
                } else {
                    // Reached only while both queues still hold entries: the next head of each
                    // queue joins the top of its column.
                    addNextPairButtons();
                }
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        });

        animatorSetExit.start();
    }

    /*
      Width of a left column button as a fixed fraction of the screen width.
    */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For a 1080 px wide display this gives 1080 / 1.8 = 600 px, truncated to an int.
        return (int)(width / 1.8);
    }

      /**
       * Right buttons are narrower: a 1080 px wide display gives 1080 / 2.5 = 432 px.
       */
      private int computeRightButtonWidth() {
          Display display = getActivity().getWindowManager().getDefaultDisplay();
          Point size = new Point();
          display.getSize(size);
          int width = size.x;
          return (int)(width / 2.5);
      }

    /**
     * Used as a fixed height for right-column buttons only. A 1920 px tall display gives 1920 /
     * 7.1 ≈ 270.4, which the cast truncates to 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return (int)(height / 7.1);
    }

    /**
     * Builds one button from the head of each queue, inserts it at index 0 so it appears at the
     * top of its column, slides it in over 700 ms and then removes that head. Callers must ensure
     * both queues are non-empty, or get(0) throws. The left button gets a 100 px minimum height,
     * while the right one uses buttonHeight.
     */
    private void addNextPairButtons() {
        Button englishButton = new Button(getContext());
        englishButton.setText(((ExerciseEntry) this.germanQueue.get(0)).getGerman());
        englishButton.setAllCaps(false);
        englishButton.setWidth(leftButtonWidth);
        englishButton.setMinHeight(100);
        englishButton.setElegantTextHeight(true);
        englishButton.setTextSize(13);
        if (themeMode == 0) {
            englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_blue));
            englishButton.setTextColor(getResources().getColor(R.color.white));
        } else if (themeMode == 1) {
            englishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
            englishButton.setTextColor(getResources().getColor(R.color.black));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                getResources().getInteger(R.integer.button_margin_left),
                getResources().getInteger(R.integer.button_margin_top),
                getResources().getInteger(R.integer.button_margin_right),
                getResources().getInteger(R.integer.button_margin_left));
        englishButton.setLayoutParams(params);
        englishButton.setGravity(Gravity.CENTER);
        // Uses the same tag rule as the first buttons, so a refilled button can still match its
        // partner whenever that partner appears in the other column.
        englishButton.setTag(((ExerciseEntry) this.germanQueue.get(0)).getAudioResId());
        englishButton.setOnClickListener(leftClickListener);
        englishButton.setOnTouchListener(touchListener);
        // Index 0 places the new button above the visible and hidden children. It then enters from
        // −1.5 times the left width.
        leftColumn.addView(englishButton, 0);

        ObjectAnimator animator =
                ObjectAnimator.ofFloat(englishButton, "translationX", -1.5f * leftButtonWidth, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        // The head is removed only after its button has been built, so each entry is shown once
        // per column.
        germanQueue.remove(0);

        Button spanishButton = new Button(getContext());

        spanishButton.setText(((ExerciseEntry) this.turkishQueue.get(0)).getTurkish());
        spanishButton.setAllCaps(false);
        spanishButton.setWidth(rightButtonWidth);
        spanishButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            spanishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_blue));
            spanishButton.setTextColor(getResources().getColor(R.color.white));
        } else if (themeMode == 1) {
            spanishButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_gray));
            spanishButton.setTextColor(getResources().getColor(R.color.black));
        }
        ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(
                getResources().getInteger(R.integer.button_margin_left),
                getResources().getInteger(R.integer.button_margin_top),
                getResources().getInteger(R.integer.button_margin_right),
                getResources().getInteger(R.integer.button_margin_left));
        spanishButton.setLayoutParams(params2);
        spanishButton.setTextSize(13);
        spanishButton.setTag(((ExerciseEntry) this.turkishQueue.get(0)).getAudioResId());
        spanishButton.setOnClickListener(rightClickListener);
        spanishButton.setOnTouchListener(touchListener);
        rightColumn.addView(spanishButton, 0);
        // The right button enters from +1.5 times the right width, matching the direction it would
        // later leave in.
        animator= ObjectAnimator.ofFloat(spanishButton, "translationX", 1.5f * rightButtonWidth, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        turkishQueue.remove(0);
    }

    /**
     * Stores the field score in its own preferences file. commit writes synchronously and returns
     * only when done. This runs once per progress step, so the last value written is the final
     * score.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri7", score);
        editor.commit();
    }

    /**
     * Writes score, not previousPercent, into the key that the result code later reads as the
     * previous success rate. It also leaves the prefs field pointing at that same file.
     */
    private void savePreviousPercent() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Stores resultMessage, set by a dialog button just before this call, under its own
     * preferences file.
     */
    private void saveResultMessage() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri7", resultMessage);
        editor.commit();
    }

    /**
     * Sends a broadcast with a fixed action and the extra value "1". Only receivers registered
     * with LocalBroadcastManager in this process for that action receive it.
     */
    private void broadcastResult() {
        Intent localIntent = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder7");
        localIntent.putExtra("almancaA2_1Unite2EslestirmeTestiDeger7","1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
    }

    /**
     * Dismisses a result dialog that is still showing, so it does not outlive the fragment's view.
     * Clearing the field makes a later call skip the dismiss.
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
