/*
 * Runs a matching round in which six German sentences must be paired with their Turkish
 * translations, shown as buttons in a left and a right column. onActivityCreated builds the pairs,
 * puts five of each side on screen and holds one back; the click listeners share leftSelected,
 * rightSelected and inputEnabled with the animation callbacks. A wrong pair flashes red and
 * resets, while a correct pair flashes green, slides out and, if items are still queued, makes
 * room for the held-back pair. After the sixth correct match, netScore picks one of three result
 * dialogs, which count up the success rate, store it in SharedPreferences and send a local
 * broadcast when a button is pressed.
 */
package quiz.matching;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class MatchingFragment extends Fragment {


    /**
     * Looked up in onActivityCreated; setup appends buttons at the bottom, while addNextPair
     * inserts them at index 0.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * Holds all six pairs; its size is the number of correct matches that ends the round in
     * animateOutAndShowResult.
     */
    private List allPairs;
    /**
     * Items not yet shown on the left; after setup exactly one remains, and addNextPair takes it.
     */
    private List leftQueue;
    /**
     * Right-side counterpart of leftQueue, holding the same item objects in its own shuffled
     * order, so removing from one list leaves the other unchanged.
     */
    private List rightQueue;
    /**
     * Written by touchListener on every touch event, in the touched view's own coordinates, and
     * read as the reveal centre by both pair animations.
     */
    private int touchX;
    private int touchY;
    /**
     * Pending left choice, null when none; set by a click and cleared by the wrong-pair end
     * callback or by the slide-out end.
     */
    private Button leftSelected;
    private Button rightSelected;
    /**
     * Pixel widths from the display size; the slide animations also use 1.5 times these as the
     * off-screen distance.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Applied only to right buttons; left buttons size their height to their text.
     */
    private int buttonHeight;
    /**
     * Gate checked first by both click listeners; it is false from the moment a pair is compared
     * until its animation has finished.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct matches only, since only the correct-pair path reaches
     * animateOutAndShowResult, where it is incremented.
     */
    private int matchedCount = 0;
    /**
     * Correct minus wrong, recomputed after every comparison; its final value chooses the result
     * dialog.
     */
    public Double netScore;
    /**
     * Both stay null until the sixth correct match, where they are computed just before a dialog
     * reads them.
     */
    public Double totalAttempts;
    public Double successRate;
    /**
     * Each result dialog binds only its own headline view, so the other two stay null.
     */
    public TextView firstHeadlineView, secondHeadlineView, thirdHeadlineView;
    CardView resultCard, statsCardOne, statsCardTwo, statsCardThree, statsCardFour, statsCardFive;
    private Button retryButton, finishButton;
    /**
     * These label, value and progress fields are rebound by whichever result dialog is built; the
     * posted count-up runnables write to the views the fields hold when they run.
     */
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessLabel;
    TextView totalAttemptsView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;
    /**
     * Counted up in steps of 1 by the dialog thread until it reaches successRate, and read by
     * saveScoreValue and savePreviousRateValue as the value they store.
     */
    int score = 0;
    /**
     * Counted up by the second dialog thread towards the stored previous rate.
     */
    int displayedPreviousRate = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * count-up threads post their view updates through these two.
     */
    private Handler animationHandler = new Handler();
    private Handler percentHandler = new Handler();
    /**
     * Filled from a string resource by the dialog buttons just before saveSelectedColorValue
     * stores it.
     */
    String selectedColor;
    int themeMode;
    /**
     * Kept as Double so the rate in animateOutAndShowResult is computed with floating-point
     * division.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;
    /**
     * Uses the default locale; the dialogs cap it at two fraction digits, so a whole count such as
     * 8.0 shows as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Repointed at the previous-rate file by the dialogs and by savePreviousRateValue.
     */
    SharedPreferences prefs;
    /**
     * The last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same fragment instance, with its counters and lists, is kept when the activity is
        // recreated for a configuration change; onActivityCreated then runs again for the new
        // activity and rebuilds the lists and buttons.
        setRetainInstance(true);
        // Both rows are looked up through getContext() cast to FragmentActivity, not through this
        // fragment's view.
        leftButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.left_column_linearlayout);
        rightButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.right_column_linearlayout);
        // New lists on every run of this method, so a rerun starts from all six pairs again.
        allPairs = new ArrayList();
        leftQueue = new ArrayList();
        rightQueue = new ArrayList();
        // Every pair gets its own id, from 0 to 5, which becomes the tag on both of its buttons;
        // matching compares those tags and ignores the texts.
        allPairs.add(new MatchingItem("Das ist Sabine, die in Hannover arbeitet.", "Bu, Hannover'de çalışan Sabine.", 0));
        allPairs.add(new MatchingItem("Das ist Joachim, der Architekt ist.", "Bu, mimar olan Joachim.", 1));
        allPairs.add(new MatchingItem("Das sind die Studenten, die Biologie studieren.", "Bunlar biyoloji okuyan öğrenciler.", 2));
        allPairs.add(new MatchingItem("Das ist der Mechaniker, der Maschinen repariert.", "Bu, makineleri tamir eden tamircidir.", 3));
        allPairs.add(new MatchingItem("Das ist das Buch, das sehr interessant ist.", "Bu, çok ilginç olan kitap.", 4));
        allPairs.add(new MatchingItem("Das ist das Laptop, das neu ist.", "Bu, yeni olan dizüstü bilgisayar.", 5));
        // Both queues receive the same item objects, so a left button and a right button built
        // from one item carry the same tag.
        for(Object o: allPairs) {
            MatchingItem p = (MatchingItem) o;
            leftQueue.add(p);
            rightQueue.add(p);
        }
        // Sizes come from the whole display rather than the rows' measured widths, so they are
        // known before layout has run.
        leftButtonWidth = getLeftColumnWidth();
        rightButtonWidth = getRightColumnWidth();
        buttonHeight = getButtonHeight();
        // The queues are shuffled separately, so the item held back on each side can belong to
        // different pairs; a button on screen may then have its partner still queued until
        // addNextPair shows it after the first correct match.
        Collections.shuffle(leftQueue);
        // Five of the six items become buttons: each pass reads index 0 and then removes it,
        // walking the shuffled order and leaving one item queued.
        for(int i=0; i<5; i++) {
            Button left = new Button(getContext());
            left.setText(((MatchingItem) leftQueue.get(0)).getLeftText());
            left.setAllCaps(false);
            left.setWidth(leftButtonWidth);
            left.setElegantTextHeight(true);
            android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are used as raw pixel values; the
            // bottom margin reuses margin_start.
            params1.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_end), getResources().getInteger(R.integer.margin_start));
            left.setLayoutParams(params1);
            left.setTextSize(13);
            left.setGravity(Gravity.CENTER);
            if(themeMode == 0) {
                left.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_dark));
                left.setTextColor(getResources().getColor(R.color.colorWhite));
            } else if (themeMode == 1) {
                left.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_light));
                left.setTextColor(getResources().getColor(R.color.coloreEbenholz));
            }
            // The tag set here is what the click listeners compare to judge a pair.
            left.setTag(((MatchingItem) leftQueue.get(0)).getId());
            left.setOnClickListener(leftClickListener);
            left.setOnTouchListener(touchListener);
            // Appended, so the first item taken from the queue ends up at the top of the column.
            leftButtonRow.addView(left);
            leftQueue.remove(0);
        }
        Collections.shuffle(rightQueue);
        for(int i=0; i<5; i++) {
            Button right = new Button(getContext());
            right.setText(((MatchingItem) rightQueue.get(0)).getRightText());
            right.setAllCaps(false);
            right.setWidth(rightButtonWidth);
            android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_end), getResources().getInteger(R.integer.margin_start));
            right.setLayoutParams(params3);
            // Right buttons get the fixed height from getButtonHeight; the left loop sets no
            // height at all.
            right.setHeight(buttonHeight);
            right.setTextSize(13);
            if(themeMode == 0) {
                right.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_dark));
                right.setTextColor(getResources().getColor(R.color.colorWhite));
            } else if (themeMode == 1) {
                right.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_light));
                right.setTextColor(getResources().getColor(R.color.coloreEbenholz));
            }
            right.setTag(((MatchingItem) rightQueue.get(0)).getId());
            right.setOnClickListener(rightClickListener);
            right.setOnTouchListener(touchListener);
            rightButtonRow.addView(right);
            rightQueue.remove(0);
        }
        // Must run after both loops, because it reaches the new buttons by their child index in
        // each row.
        animateColumnsIn();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is stored under this file and key, with 0 as the default. onActivityCreated
        // styles its buttons from themeMode, so the theme only applies if this has already run.
        // Only 0 and 1 are styled; any other value leaves the platform's default button look.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the fragment manager attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.dnd_fragment, container, false);
    }

    /**
     * Needs at least one item in each queue, or get(0) throws; the caller only rules out both
     * being empty, which is enough because both queues start with six items and each call removes
     * one from each.
     */
    private void addNextPair() {
        Button left = new Button(getContext());
        left.setText(((MatchingItem) leftQueue.get(0)).getLeftText());
        left.setAllCaps(false);
        left.setWidth(leftButtonWidth);
        // Only buttons added here get this 100 px minimum height; the left buttons from setup have
        // none.
        left.setMinHeight(100);
        left.setElegantTextHeight(true);
        left.setTextSize(13);
        if(themeMode == 0) {
            left.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_dark));
            left.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (themeMode == 1) {
            left.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_light));
            left.setTextColor(getResources().getColor(R.color.coloreEbenholz));
        }
        android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_end), getResources().getInteger(R.integer.margin_start));
        left.setLayoutParams(params1);
        left.setGravity(Gravity.CENTER);
        left.setTag(((MatchingItem) leftQueue.get(0)).getId());
        left.setOnClickListener(leftClickListener);
        left.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still on screen.
        leftButtonRow.addView(left, 0);
        // Starts 1.5 widths to the left, e.g. -900 px for a 600 px button, so it begins off screen
        // and eases to its laid-out place over 700 ms.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(left, "translationX", -1.5f*(float)leftButtonWidth, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // Removed only after its text and tag have been read from index 0.
        leftQueue.remove(0);
        Button right = new Button(getContext());
        right.setText(((MatchingItem) rightQueue.get(0)).getRightText());
        right.setAllCaps(false);
        right.setWidth(rightButtonWidth);
        right.setHeight(buttonHeight);
        if(themeMode == 0) {
            right.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_dark));
            right.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (themeMode == 1) {
            right.setBackground(getResources().getDrawable(R.drawable.apptheme_btn_default_holo_light));
            right.setTextColor(getResources().getColor(R.color.coloreEbenholz));
        }
        android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_end), getResources().getInteger(R.integer.margin_start));
        right.setLayoutParams(params3);
        right.setTextSize(13);
        right.setTag(((MatchingItem) rightQueue.get(0)).getId());
        right.setOnClickListener(rightClickListener);
        right.setOnTouchListener(touchListener);
        // Also inserted at the top, so the two new partners appear level at the top of their
        // columns.
        rightButtonRow.addView(right, 0);
        // Mirror of the left slide: it starts 1.5 widths to the right, e.g. +648 px for a 432 px
        // button.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(right, "translationX", 1.5f*(float)rightButtonWidth, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        rightQueue.remove(0);
    }

    /**
     * Display height divided by 7.1, truncated: a 1920 px tall display gives 270.4, so 270 px.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double height = size.y / 7.1;
        return (int)height;
    }

    /**
     * Display width divided by 1.8, truncated: a 1080 px wide display gives 600 px.
     */
    private int getLeftColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = size.x / 1.8;
        return (int)width;
    }

    /**
     * Display width divided by 2.5: 1080 px gives 432 px, which with the 600 px left column uses
     * 1032 px before margins.
     */
    private int getRightColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = size.x / 2.5;
        return (int)width;
    }

    /**
     * Slides every setup button in from off screen at once, each with its own duration, so the
     * columns fill in one after another.
     */
    private void animateColumnsIn() {
        for(int i=0; i<leftButtonRow.getChildCount(); i++) {
            // 4 - i walks each row from the bottom: the bottom button gets 400 ms and the top one
            // 400 + 70 * 4 = 680 ms, so the top arrives last. The index assumes each row holds
            // exactly the five buttons just added.
            Button left = (Button) leftButtonRow.getChildAt(4 - i);
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(left, "translationX", -1.5f * (float) leftButtonWidth, 0f);
            leftAnimator.setDuration(400 + (70 * i));
            leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimator.start();
        }
        for(int i=0; i<rightButtonRow.getChildCount(); i++) {
            Button right = (Button) rightButtonRow.getChildAt(4 - i);
            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(right, "translationX", 1.5f * (float) rightButtonWidth, 0f);
            rightAnimator.setDuration(400 + (70 * i));
            rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimator.start();
        }
    }

    // Handles left column clicks
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        // If a right button is already chosen, this click completes a pair and it is judged at
        // once; otherwise the clicked button becomes, or replaces, the pending left choice.
        @Override
        public void onClick(View view) {
            // Clicks during a pair animation are dropped, not queued.
            if(!inputEnabled) {
                return;
            }
            if(rightSelected != null) {
                leftSelected = (Button)view;
                // getTag() returns objects, and == compares their identity, not their equals()
                // result.
                if(leftSelected.getTag() == rightSelected.getTag()) {
                    // Input is locked before the animation starts; only the animation end
                    // callbacks turn it back on.
                    inputEnabled = false;
                    animateCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                // Each wrong pick lowers netScore: 3 correct and 2 wrong give 1.0.
                netScore = correctCount - wrongCount;
            }
            else {
                // With no right choice yet, the click only moves the left highlight: the old
                // choice returns to dark gray and the new one turns peach. With a theme other than
                // 0 or 1 no case matches, so leftSelected stays unset and the click does nothing.
                switch (themeMode) {
                    case 0:
                        if (leftSelected != null) {
                            leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklerPfirsich)));
                            leftSelected = (Button)view;
                        }
                        else {
                            leftSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklerPfirsich)));
                        }
                        break;
                    case 1:
                        if (leftSelected != null) {
                            leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalerPfirsich)));
                            leftSelected = (Button)view;
                        }
                        else {
                            leftSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalerPfirsich)));
                        }
                        break;
                }
            }
        }
    };

    // Handles right column clicks
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // Mirror of the left listener with the sides swapped; both listeners pass leftSelected as
        // source and rightSelected as target, so source is always the left button whichever side
        // was clicked last.
        @Override
        public void onClick(View view) {
            if(!inputEnabled) {
                return;
            }
            if(leftSelected != null) {
             rightSelected = (Button)view;
                if(leftSelected.getTag() == rightSelected.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            }
            else {
                // Same highlight logic as the left side, applied to rightSelected; clicking the
                // already chosen button again turns it gray and then straight back to peach.
                switch (themeMode) {
                    case 0:
                        if (rightSelected != null) {
                            rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklerPfirsich)));
                            rightSelected = (Button)view;
                        }
                        else {
                            rightSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklerPfirsich)));
                        }
                        break;
                    case 1:
                        if (rightSelected != null) {
                            rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalerPfirsich)));
                            rightSelected = (Button)view;
                        }
                        else {
                            rightSelected = (Button)view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalerPfirsich)));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Attached to every board button, so whichever button was touched last sets the point that
     * both reveal animations use.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int)motionEvent.getX();
            touchY = (int)motionEvent.getY();
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            // Returning false leaves the event to the button's own handling, which still produces
            // the click.
            return false;
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons together and tints each green as it starts.
     * Only the source animator's end moves the flow on; the target's end does nothing, and both
     * run for the same duration. The buttons keep the green tint until they slide out.
     */
    private void animateCorrectPair(final Button source, final Button target) {
        // The diagonal of the source button, e.g. 300 by 100 px gives about 316 px. No point
        // inside a rectangle lies farther than its diagonal from any corner, so the reveal covers
        // the source from any centre within it; the target reuses this radius.
        float finalRadius = (float) Math.hypot(source.getWidth(), source.getHeight());
        Animator sourceAnimator, targetAnimator;
        // The centre is the last touch point, taken relative to the button touched last, and is
        // used unchanged for both buttons.
        sourceAnimator = ViewAnimationUtils.createCircularReveal(source, touchX, touchY, 0f, finalRadius);
        targetAnimator = ViewAnimationUtils.createCircularReveal(target, touchX, touchY, 0f, finalRadius);
        sourceAnimator.setDuration(400);
        targetAnimator.setDuration(400);
        sourceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Themes other than 0 and 1 leave the current tint in place.
                switch(themeMode) {
                    case 0:
                        source.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklesGrün)));
                        break;
                    case 1:
                        source.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalesGrün)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hand-off to the slide-out; inputEnabled stays false here and is turned back
                // on only when the slide-out ends.
                animateOutAndShowResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        targetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        target.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklesGrün)));
                        break;
                    case 1:
                        target.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalesGrün)));
                        break;
                }
            }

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
        sourceAnimator.start();
        targetAnimator.start();
    }

    /**
     * Same reveal as a correct pair, but tinted red; at its end each button goes back to dark gray
     * and its side's selection is cleared, so both picks must be made again.
     */
    private void animateWrongPair(final Button source, final Button target) {
        float finalRadius = (float) Math.hypot(source.getWidth(), source.getHeight());
        Animator sourceAnimator, targetAnimator;
        sourceAnimator = ViewAnimationUtils.createCircularReveal(source, touchX, touchY, 0f, finalRadius);
        targetAnimator = ViewAnimationUtils.createCircularReveal(target, touchX, touchY, 0f, finalRadius);
        sourceAnimator.setDuration(400);
        targetAnimator.setDuration(400);
        sourceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        source.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklesRot)));
                        break;
                    case 1:
                        source.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalesRot)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dark gray in every theme, the same colour the click listeners give a button that
                // loses the highlight.
                source.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                leftSelected = null;
                // Each of the two end callbacks clears one side's choice and turns input back on.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        targetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch(themeMode) {
                    case 0:
                        target.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklesRot)));
                        break;
                    case 1:
                        target.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloreshNormalesRot)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDarkGray)));
                rightSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sourceAnimator.start();
        targetAnimator.start();
    }

    /**
     * Slides the matched pair out over 300 ms, the left button leftwards and the right one
     * rightwards by 1.5 widths, then hides them and decides what happens next. It needs
     * leftSelected and rightSelected to still hold the matched buttons, which holds because input
     * stays locked from the comparison until this set ends.
     */
    private void animateOutAndShowResult() {
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftSelected, "translationX", 0f, -1.5f * (float)leftButtonWidth);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightSelected, "translationX", 0f, 1.5f * (float)rightButtonWidth);
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(leftAnimator, rightAnimator);
        animators.setInterpolator(new LinearInterpolator());
        animators.setDuration(300);
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of the layout, so the rest close the gap, but they
                // remain children of their rows.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                // Selections are cleared and input restored before any new buttons are added.
                inputEnabled = true;
                matchedCount ++;
                // With six pairs and five shown, the first correct match finds one item in each
                // queue and adds it; later matches find both queues empty and only count, until
                // the sixth shows a result.
                if(rightQueue.size() == 0 && leftQueue.size() == 0) {
                    // matchedCount equals allPairs.size() only on the sixth correct match, so
                    // exactly one dialog opens per round.
                    if (matchedCount == allPairs.size()) {
                        netScore = correctCount - wrongCount;
                        // correctCount is 6 at this point: with 2 wrong picks, totalAttempts is 8,
                        // successRate 75.0 and netScore 4.
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;
                        // netScore is 6 minus the wrong picks: 5 or more, i.e. at most one wrong,
                        // picks the high dialog; 3 or 4 picks the mid one; below 3 the low one.
                        // The ranges do not overlap, so only one dialog is shown.
                        if (netScore >= 5) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 3 && netScore < 5) {
                            showMidScoreDialog();
                        }
                        if (netScore < 3) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    addNextPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.start();
    }

    /**
     * Builds the high-score dialog: it binds the shared view fields to the dnd_score_high views,
     * fills in counts and labels, styles them by theme, starts two count-up threads and wires both
     * buttons. The mid and low dialogs repeat these steps with their own layout and headline view;
     * this one saves color_pink and they save color_green.
     */
    private void showHighScoreDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the cast requires the layout's root to be a CardView.
        final View highScoreDialog = (CardView) layoutInflater.inflate(R.layout.dnd_score_high, null);
        // These lookups overwrite the shared fields, so the count-up runnables started below write
        // into this dialog's views.
        resultCard = highScoreDialog.findViewById(R.id.resultCard);
        statsCardOne = highScoreDialog.findViewById(R.id.first_listening_test_stats_card);
        statsCardTwo = highScoreDialog.findViewById(R.id.second_listening_test_stats_card);
        statsCardThree = highScoreDialog.findViewById(R.id.third_listening_test_stats_card);
        statsCardFour = highScoreDialog.findViewById(R.id.fourth_listening_test_stats_card);
        statsCardFive = highScoreDialog.findViewById(R.id.fifth_listening_test_stats_card);
        retryButton = highScoreDialog.findViewById(R.id.listening_test_five_retry_button);
        finishButton = highScoreDialog.findViewById(R.id.listening_test_five_finish_button);
        firstHeadlineView = highScoreDialog.findViewById(R.id.first_headline_text);
        totalAttemptsLabel = highScoreDialog.findViewById(R.id.total_attempts_label);
        correctLabel = highScoreDialog.findViewById(R.id.correct_label);
        wrongLabel = highScoreDialog.findViewById(R.id.wrong_label);
        successRateLabel = highScoreDialog.findViewById(R.id.success_rate_label);
        previousSuccessLabel = highScoreDialog.findViewById(R.id.previous_success_label);
        totalAttemptsView = highScoreDialog.findViewById(R.id.total_attempts_view);
        correctCountView = highScoreDialog.findViewById(R.id.correct_view);
        wrongCountView = highScoreDialog.findViewById(R.id.wrong_view);
        progressPercentView = highScoreDialog.findViewById(R.id.progress_percent);
        previousPercentView = highScoreDialog.findViewById(R.id.previous_progress_percent);
        progressBar = highScoreDialog.findViewById(R.id.progressBar);
        previousProgressBar = highScoreDialog.findViewById(R.id.previous_progressbar);
        percentFormat.setMaximumFractionDigits(2);
        // Stored in resultDialog as well, so onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        dialog.setContentView(highScoreDialog);
        // Transparent dialog window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The counts are whole numbers, so with two fraction digits 8.0 shows as 8.
        String totalAttemptsText = percentFormat.format(totalAttempts);
        String correctCountText = percentFormat.format(correctCount);
        String wrongCountText = percentFormat.format(wrongCount);
        totalAttemptsView.setText(totalAttemptsText);
        correctCountView.setText(correctCountText);
        wrongCountView.setText(wrongCountText);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        // This local prefs hides the field of the same name; the theme is read again here instead
        // of using the value from onCreate.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
        switch(themeMode) {
            case 0:
                Drawable modernBackground = getActivity().getResources().getDrawable(R.drawable.background);
                resultCard.setBackground(modernBackground);
                firstHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable classicBackground = getActivity().getResources().getDrawable(R.drawable.classic_background);
                resultCard.setBackground(classicBackground);
                firstHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                break;
        }
            // Counts the score up to the success rate and saves it on each step
            new Thread(new Runnable() {
            // score starts from its field value, 0 on first use, and rises by 1 while still below
            // successRate, so it stops at the rate rounded up: 75.0 gives 75, while 6 correct of 7
            // attempts, 85.71, gives 86. Thread.sleep(0) adds no real pause, so the steps are
            // posted almost at once.
            public void run() {
                while (score < successRate) {
                    score += 1;
                    final int shownScore = score;
                    // The posted runnable shows the value its own step reached. Both saves run on
                    // every step, which leaves the stored values equal to the final score.
                    animationHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownScore);
                            String percentage = shownScore + "%";
                            progressPercentView.setText(percentage);
                            // Both save methods read the score field at the moment this runnable
                            // runs, not shownScore.
                            saveScoreValue();
                            savePreviousRateValue();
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
    // Read from the same file and key that savePreviousRateValue writes, and captured once as
    // currentRate, so the previous bar's target is fixed before its thread starts.
    this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", MODE_PRIVATE);
    final int currentRate = this.prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", 0);
        new Thread(new Runnable() {
        public void run() {
            // Rises one step at a time from displayedPreviousRate to currentRate; when nothing was
            // stored yet, currentRate is 0 and the loop never runs.
            while (displayedPreviousRate < currentRate) {
                displayedPreviousRate += 1;
                final int shownDisplayedPreviousRate = displayedPreviousRate;
                percentHandler.post(new Runnable() {
                    public void run() {
                        previousProgressBar.setProgress(shownDisplayedPreviousRate);
                        String percentage = shownDisplayedPreviousRate + "%";
                        previousPercentView.setText(percentage);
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
            // Not cancelable: back and touches outside do not close it, so only the two buttons
            // dismiss it.
            dialog.setCancelable(false);
            dialog.show();
            retryButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // Retry only saves the colour, broadcasts and dismisses; nothing in this class
            // rebuilds the board, whose buttons are all GONE by now.
            selectedColor = getResources().getString(R.string.color_pink);
            saveSelectedColorValue();
            // The colour is committed before the broadcast goes out, so it is already stored by
            // the time the broadcast is sent.
            broadcastResultIntent();
            dialog.dismiss();
        }
    });
            // Finish does the same as retry, then calls finish on getActivity().
            finishButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            selectedColor = getResources().getString(R.string.color_pink);
            saveSelectedColorValue();
            broadcastResultIntent();
            dialog.dismiss();
            getActivity().finish();
        }
    });
}
/**
 * The SuppressLint annotation turns off the lint check for setText with literal or concatenated
 * text; the method repeats showHighScoreDialog's steps with dnd_score_mid and secondHeadlineView.
 */
@SuppressLint("SetTextI18n")
    private void showMidScoreDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View midScoreDialog = (CardView) layoutInflater.inflate(R.layout.dnd_score_mid, null);
        resultCard = midScoreDialog.findViewById(R.id.resultCard);
        statsCardOne = midScoreDialog.findViewById(R.id.first_listening_test_stats_card);
        statsCardTwo = midScoreDialog.findViewById(R.id.second_listening_test_stats_card);
        statsCardThree = midScoreDialog.findViewById(R.id.third_listening_test_stats_card);
        statsCardFour = midScoreDialog.findViewById(R.id.fourth_listening_test_stats_card);
        statsCardFive = midScoreDialog.findViewById(R.id.fifth_listening_test_stats_card);
        retryButton = midScoreDialog.findViewById(R.id.listening_test_five_retry_button);
        finishButton = midScoreDialog.findViewById(R.id.listening_test_five_finish_button);
        // Only the mid dialog binds secondHeadlineView; the theme switch below styles it.
        secondHeadlineView = midScoreDialog.findViewById(R.id.second_headline_text);
        totalAttemptsLabel = midScoreDialog.findViewById(R.id.total_attempts_label);
        correctLabel = midScoreDialog.findViewById(R.id.correct_label);
        wrongLabel = midScoreDialog.findViewById(R.id.wrong_label);
        successRateLabel = midScoreDialog.findViewById(R.id.success_rate_label);
        previousSuccessLabel = midScoreDialog.findViewById(R.id.previous_success_label);
        totalAttemptsView = midScoreDialog.findViewById(R.id.total_attempts_view);
        correctCountView = midScoreDialog.findViewById(R.id.correct_view);
        wrongCountView = midScoreDialog.findViewById(R.id.wrong_view);
        progressPercentView = midScoreDialog.findViewById(R.id.progress_percent);
        previousPercentView = midScoreDialog.findViewById(R.id.previous_progress_percent);
        progressBar = midScoreDialog.findViewById(R.id.progressBar);
        previousProgressBar = midScoreDialog.findViewById(R.id.previous_progressbar);
        percentFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        dialog.setContentView(midScoreDialog);
        // Transparent dialog window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalAttemptsText = percentFormat.format(totalAttempts);
        String correctCountText = percentFormat.format(correctCount);
        String wrongCountText = percentFormat.format(wrongCount);
        totalAttemptsView.setText(totalAttemptsText);
        correctCountView.setText(correctCountText);
        wrongCountView.setText(wrongCountText);
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
        // The local prefs again hides the field, which is set separately to the previous-rate file
        // further down.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
        switch(themeMode) {
            case 0:
                Drawable modernBackground = getActivity().getResources().getDrawable(R.drawable.background);
                resultCard.setBackground(modernBackground);
                secondHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable classicBackground = getActivity().getResources().getDrawable(R.drawable.classic_background);
                resultCard.setBackground(classicBackground);
                secondHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                break;
        }
        // Counts the score up to the success rate and saves it on each step
        new Thread(new Runnable() {
            public void run() {
                // Same count-up as in the high dialog: it stops at successRate rounded up, and
                // each posted step saves the score field.
                while (score < successRate) {
                    score += 1;
                    final int shownScore = score;
                    animationHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(shownScore);
                            String percentage = shownScore + "%";
                            progressPercentView.setText(percentage);
                            saveScoreValue();
                            savePreviousRateValue();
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
        // Captured before its thread starts, so the previous bar counts to the rate stored before
        // this round's saves.
        this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", MODE_PRIVATE);
        final int currentRate = this.prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", 0);
        new Thread(new Runnable() {
            public void run() {
                while (displayedPreviousRate < currentRate) {
                    displayedPreviousRate += 1;
                    final int shownDisplayedPreviousRate = displayedPreviousRate;
                    percentHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownDisplayedPreviousRate);
                            String percentage = shownDisplayedPreviousRate + "%";
                            previousPercentView.setText(percentage);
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
        // Shown only after both threads have been started; their posted updates fill the bars as
        // the dialog appears.
        dialog.setCancelable(false);
        dialog.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The mid and low dialogs both save color_green here, where the high dialog saves
                // color_pink.
                selectedColor = getResources().getString(R.string.color_green);
                saveSelectedColorValue();
                broadcastResultIntent();
                dialog.dismiss();
            }
        });
        // Finish does the same as retry, then calls finish on getActivity().
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedColor = getResources().getString(R.string.color_green);
                saveSelectedColorValue();
                broadcastResultIntent();
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }
        /**
         * Low-score variant of the same steps, using dnd_score_low and thirdHeadlineView and
         * saving color_green.
         */
        @SuppressLint("SetTextI18n")
        private void showLowScoreDialog() {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            final View lowScoreDialog = (CardView) layoutInflater.inflate(R.layout.dnd_score_low, null);
            resultCard = lowScoreDialog.findViewById(R.id.resultCard);
            statsCardOne = lowScoreDialog.findViewById(R.id.first_listening_test_stats_card);
            statsCardTwo = lowScoreDialog.findViewById(R.id.second_listening_test_stats_card);
            statsCardThree = lowScoreDialog.findViewById(R.id.third_listening_test_stats_card);
            statsCardFour = lowScoreDialog.findViewById(R.id.fourth_listening_test_stats_card);
            statsCardFive = lowScoreDialog.findViewById(R.id.fifth_listening_test_stats_card);
            retryButton = lowScoreDialog.findViewById(R.id.listening_test_five_retry_button);
            finishButton = lowScoreDialog.findViewById(R.id.listening_test_five_finish_button);
            // Only the low dialog binds thirdHeadlineView.
            thirdHeadlineView = lowScoreDialog.findViewById(R.id.third_headline_text);
            totalAttemptsLabel = lowScoreDialog.findViewById(R.id.total_attempts_label);
            correctLabel = lowScoreDialog.findViewById(R.id.correct_label);
            wrongLabel = lowScoreDialog.findViewById(R.id.wrong_label);
            successRateLabel = lowScoreDialog.findViewById(R.id.success_rate_label);
            previousSuccessLabel = lowScoreDialog.findViewById(R.id.previous_success_label);
            totalAttemptsView = lowScoreDialog.findViewById(R.id.total_attempts_view);
            correctCountView = lowScoreDialog.findViewById(R.id.correct_view);
            wrongCountView = lowScoreDialog.findViewById(R.id.wrong_view);
            progressPercentView = lowScoreDialog.findViewById(R.id.progress_percent);
            previousPercentView = lowScoreDialog.findViewById(R.id.previous_progress_percent);
            progressBar = lowScoreDialog.findViewById(R.id.progressBar);
            previousProgressBar = lowScoreDialog.findViewById(R.id.previous_progressbar);
            percentFormat.setMaximumFractionDigits(2);
            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
            dialog.setContentView(lowScoreDialog);
            // Transparent dialog window background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String totalAttemptsText = percentFormat.format(totalAttempts);
            String correctCountText = percentFormat.format(correctCount);
            String wrongCountText = percentFormat.format(wrongCount);
            totalAttemptsView.setText(totalAttemptsText);
            correctCountView.setText(correctCountText);
            wrongCountView.setText(wrongCountText);
            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
            correctLabel.setText("Doğru Eşleştirme Sayısı");
            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
            successRateLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
            SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
            themeMode = prefs.getInt("temaDegistirDeger", 0);
            switch(themeMode) {
                case 0:
                    Drawable modernBackground = getActivity().getResources().getDrawable(R.drawable.background);
                    resultCard.setBackground(modernBackground);
                    thirdHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    break;
                case 1:
                    Drawable classicBackground = getActivity().getResources().getDrawable(R.drawable.classic_background);
                    resultCard.setBackground(classicBackground);
                    thirdHeadlineView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.coloreshDunklePfirsischSchatten)));
                    break;
            }
            // Counts the score up to the success rate and saves it on each step
            new Thread(new Runnable() {
                public void run() {
                    // Counts up to successRate rounded up, as in the other dialogs; with four
                    // wrong picks, 6 of 10 gives 60.
                    while (score < successRate) {
                        score += 1;
                        final int shownScore = score;
                        animationHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(shownScore);
                                String percentage = shownScore + "%";
                                progressPercentView.setText(percentage);
                                saveScoreValue();
                                savePreviousRateValue();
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
            // Same file and key as savePreviousRateValue, read once into currentRate.
            this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", MODE_PRIVATE);
            final int currentRate = this.prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", 0);
            new Thread(new Runnable() {
                public void run() {
                    while (displayedPreviousRate < currentRate) {
                        displayedPreviousRate += 1;
                        final int shownDisplayedPreviousRate = displayedPreviousRate;
                        percentHandler.post(new Runnable() {
                            public void run() {
                                previousProgressBar.setProgress(shownDisplayedPreviousRate);
                                String percentage = shownDisplayedPreviousRate + "%";
                                previousPercentView.setText(percentage);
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
            // Not cancelable, so only retry or finish can close it.
            dialog.setCancelable(false);
            dialog.show();
            retryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retry saves, broadcasts and dismisses only; the emptied board stays as it
                    // is.
                    selectedColor = getResources().getString(R.string.color_green);
                    saveSelectedColorValue();
                    broadcastResultIntent();
                    dialog.dismiss();
                }
            });
            // Finish does the same as retry, then calls finish on getActivity().
            finishButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.color_green);
                    saveSelectedColorValue();
                    broadcastResultIntent();
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

    /**
     * Only receivers registered with LocalBroadcastManager for this action in the same process get
     * it; the extra is always the string "1", never the score.
     */
    private void broadcastResultIntent() {
        // Sends a local broadcast carrying the test result flag
        Intent activityResultIntent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder20");
        activityResultIntent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger20", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(activityResultIntent);
    }
    /**
     * commit() writes synchronously on the calling thread, here the handler's thread, once per
     * count-up step, so the last call leaves the final score.
     */
    private void saveScoreValue() {
        // Saves the score in SharedPreferences
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti20", MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri20", score);
        editor.commit();
    }
    /**
     * Writes score under the file and key that the dialogs read as the previous rate, so the next
     * round's dialog shows this round's final score as its previous rate; it also leaves the prefs
     * field pointing at that file.
     */
    private void savePreviousRateValue() {
        // Saves the score as the previous success rate in SharedPreferences
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani20", MODE_PRIVATE);
    }
    /**
     * Stores the colour string chosen by the dialog button; every button handler calls this before
     * broadcastResultIntent.
     */
    private void saveSelectedColorValue() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet20", MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri20", selectedColor);
        editor.commit();
    }

    /**
     * Dismisses a result dialog still on screen when the fragment's view is torn down and drops
     * the reference; the null check covers a view destroyed before any round ended.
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
