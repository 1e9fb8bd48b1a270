/*
 * Runs one round of matching six German sentences to their Turkish translations. onActivityCreated
 * shuffles the phrases into two pools, puts five buttons into each of two columns and slides them
 * in. The two click listeners share selectedLeftButton and selectedRightButton: one pick on each
 * side compares the buttons' phrase-id tags and runs a correct or wrong reveal, and inputEnabled
 * blocks clicks until that animation ends. Each correct pair flies out and addNextPair refills
 * from the pools until they are empty. The sixth correct match opens a result dialog chosen by
 * correct minus wrong, which animates and stores the score.
 */
package app.german.matching4;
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
 * Round state lives in instance fields. matchedCount, the Double counters, score and
 * previousScoreProgress get a value only at declaration and afterwards only rise by increments.
 */
public class MatchingTestFragment extends Fragment {

    //COLUMNS
    private LinearLayout leftColumn;
    /**
     * The left column holds getLeftText buttons and the right column holds getRightText buttons.
     * Buttons are only ever inserted; matched ones are hidden with GONE, so neither column's child
     * count drops during a round.
     */
    private LinearLayout rightColumn;

    //DATA LISTS
    private List allPhrases;
    /**
     * Phrases not yet shown on the left. It is filled with all six, shuffled, and the setup loop
     * then takes five from index 0. That leaves one phrase for addNextPair, after which the list
     * is empty.
     */
    private List leftPool;
    /**
     * Right-side counterpart of leftPool, shuffled independently. The phrase held back on each
     * side can therefore differ, and a button whose partner was held back can only be matched
     * after addNextPair adds that partner.
     */
    private List rightPool;

    //BOOLEANS
    private boolean inputEnabled = true;

    //INTS
    private int matchedCount = 0;
    /**
     * Position of the last touch recorded by touchListener, in the touched button's own
     * coordinates. Both reveal animations of a pair use it as their circle center.
     */
    private int touchX;
    private int touchY;

    //BUTTONS
    private Button selectedLeftButton, selectedRightButton;

    //INTS
    private int leftButtonWidth, rightButtonWidth, buttonHeight;

    //BUTTONS
    private Button retryButton, exitButton;

    //CARDVIEWS
    CardView resultCard, optionCard1, optionCard2, optionCard3, optionCard4, optionCard5;

    //TEXTVIEWS
    public TextView resultTitleView1, resultTitleView2, resultTitleView3, attemptsLabelView, correctLabelView, wrongLabelView, successLabelView, previousLabelView;
    TextView totalCountView, correctCountView, wrongCountView, scorePercentView, previousPercentView;

    //DOUBLES
    public Double totalMatches, correctCount, wrongCount = correctCount = 0.0, targetPercent, scoreDifference;

    //PROGRESSBARS
    ProgressBar scoreProgressBar, previousProgressBar;

    //INTS
    int themeIndex, score = 0, previousScoreProgress = 0;

    //SHARED PREFERENCES
    SharedPreferences prefs;

    /**
     * The color string of the result band. The retry and exit listeners set it just before
     * saveColor writes it to preferences.
     */
    String savedColor;

    /**
     * Number format for the dialog's counters, using the default locale. Each result branch caps
     * it at two fraction digits before formatting, and since the counters hold whole numbers, 6.0
     * is shown as 6.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    //HANDLERS
    private Handler mainHandler = new Handler();
    /**
     * Both handlers use the no-argument constructor, so they post to the Looper of the thread that
     * builds the fragment. The count-up threads use them to change the dialog's views on that
     * thread instead of their own.
     */
    private Handler progressHandler = new Handler();
    /**
     * The dialog of the result branch that ran last, kept so onDestroyView can dismiss it. The
     * retry and exit listeners dismiss the same object through a local variable and leave this
     * field set.
     */
    private Dialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme index 0 selects the light drawables and colors throughout, and 1 selects the dark
        // ones. Any other stored value matches neither branch, so buttons keep the platform's
        // default look. The result branches read this preference again before coloring the dialog.
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //SETTING UP THE TEST
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps these fields through activity re-creation instead of
        // constructing a new fragment.
        setRetainInstance(true);
        // The columns are looked up through the activity cast of getContext(). They must already be in its
        // view hierarchy here, or the addView calls below fail.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        // The three lists use raw List types, so every read casts the element back to MatchPhrase.
        allPhrases = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // The third argument is the id that becomes each button's tag. A left and a right button
        // count as a pair only when their tags match. allPhrases.size(), six here, is the number
        // of correct matches that ends the round.
        allPhrases.add(new MatchPhrase("Ich sollte eine Tablette nehmen.", "Bir ilaç almalıyım.", 0));
        allPhrases.add(new MatchPhrase("Er sollte eine Diät machen.", "O diyet yapmalı.", 1));
        allPhrases.add(new MatchPhrase("Wir sollten in die Oper gehen.", "Operaya gitmeliyiz.", 2));
        allPhrases.add(new MatchPhrase("Du solltest an der Akademie Malerei studieren.", "Akademi'de resim okumalısın.", 3));
        allPhrases.add(new MatchPhrase("Sie sollten als Dolmetscher arbeiten.", "Siz Tercüman olarak çalışmalısınız.", 4));
        allPhrases.add(new MatchPhrase("Ihr solltet sie kennenlernen.", "Sizler onu tanımalısınız.", 5));

        // Both pools start with the same six phrase objects, so a phrase's left and right texts
        // share one id.
        for (MatchPhrase phrase : (List<MatchPhrase>) allPhrases) {
            leftPool.add(phrase);
            rightPool.add(phrase);
        }

        // Sizes are computed once, before any button exists. Every button, including those built
        // later by addNextPair, reuses these three fields.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(leftPool);

        // Each side shows five of the six phrases. Every pass reads index 0 and removes it at the
        // end, which walks the shuffled order, and the sixth phrase stays in the pool.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // getLeftText supplies the left-side text and getRightText the right-side text for the
            // same phrase object.
            button.setText(((MatchPhrase) leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The four margins come from integer resources. Left and bottom both use
            // buton_margin_sol_alt, top uses buton_margin_ust and right uses buton_margin_sag.
            layoutParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // The background drawable and text color follow themeIndex. With a value other than 0
            // or 1, neither is set.
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag is the phrase id, the only link between a left button and its right partner.
            button.setTag(((MatchPhrase) leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);
            // touchListener sees each touch before the click is performed and records where the
            // finger was. The reveal animations read that position afterwards.
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            // Removing index 0 moves the next shuffled phrase to the front for the following pass.
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((MatchPhrase) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            button.setLayoutParams(layoutParams);
            // Only right buttons get a fixed height of buttonHeight. Left buttons here take their
            // height from WRAP_CONTENT, so a long sentence makes a taller button.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Right buttons carry the same phrase ids as left buttons, so the two columns hold tag
            // values from the same set.
            button.setTag(((MatchPhrase) rightPool.get(0)).getId());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }
        // This must run after both columns hold five buttons, because it indexes children 0 to 4
        // in each.
        animateButtonsIn();
    }

    /**
     * Button height is the display height reported by getSize divided by 7.1 and truncated. A
     * height of 1920 pixels gives 1920 / 7.1 = 270.4, stored as 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double y = (double) (size.y);  //y
        int buttonHeight = (int) (y / 7.1);
        return buttonHeight;
    }


    /**
     * Left width is the display width divided by 1.8. On a 1080-pixel width this gives 600, and
     * with the right width of 432 the two columns take 1032 pixels, leaving 48 for margins.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double x = (double) (size.x);    //width, x
        int buttonWidth = (int) (x / 1.8);
        return buttonWidth;
    }

    /**
     * Right width is the display width divided by 2.5, truncated: 432 on a 1080-pixel width.
     * Sentences on the left get the wider column.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double x = (double) (size.x);    //width, x
        int buttonWidth = (int) (x / 2.5);
        return buttonWidth;
    }

    //THE STAGGERED ANIMATION FOR BUTTONS HAPPEN HERE
    private void animateButtonsIn() {
        // Child 4 - i walks from the bottom button upward. With i from 0 to 4 the durations are
        // 400, 470, 540, 610 and 680 ms, so the bottom button lands first and the top one last.
        // The index is valid only while each column has exactly five children.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // Each left button starts one and a half widths left of its place and slides to
            // translation 0. With a width of 600 it starts at -900.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column mirrors the left: same order and durations, but starting one and a
            // half right widths to the right, +648 for a width of 432.
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    //LEFT BUTTON LISTENER
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a pair's animation runs, clicks are ignored. The wrong-reveal end handlers or
            // the fly-out end handler set inputEnabled back to true.
            if (!inputEnabled) return;

            // A right button already selected means this click completes a pair. Between
            // evaluations at most one of the two selections is set, because a pick on the other
            // side always evaluates and the end handlers clear both fields.
            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;
                // The two buttons form a pair when their tags, the phrase ids set at creation,
                // match.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is locked as soon as the pair is decided, so no third click can change
                    // the selections while the animation uses them. The Double counter unboxes,
                    // adds one and reboxes.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // The difference is refreshed after every evaluation. animateMatchedPairOut
                // computes it again before choosing the result band.
                scoreDifference = correctCount - wrongCount;
            } else {

                // With no right pick yet, this click only moves the left highlight. A first pick
                // tints the button; a later left pick resets the old button to
                // eslestirme_buton_normal, the same color in both themes, and tints the new one.
                if (themeIndex == 0) {
                    if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    } else {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeftButton = (Button) v;
                    }
                } else if (themeIndex == 1) {
                    if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    } else {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeftButton = (Button) v;
                    }
                }
            }
        }
    };

    //RIGHT BUTTON LISTENER
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            // Mirror of leftClickListener with the sides swapped. A pending left pick makes this
            // click evaluate the pair with the same counters and animations; otherwise it only
            // moves the right-side highlight.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            } else {

                // The highlight colors differ by theme, but the reset color
                // eslestirme_buton_normal is shared by both themes.
                if (themeIndex == 0) {
                    if (selectedRightButton == null) {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    } else {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) v;
                    }
                } else if (themeIndex == 1) {
                    if (selectedRightButton == null) {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    } else {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) v;
                    }
                }
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched view, and every event, including moves,
            // overwrites them. The stored values are those of the last event on the last touched
            // button, which is the second pick of a pair.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still processes it and
            // fires its click listener.
            return false;
        }
    };

    //CORRECT MATCHING HAPPENS HERE
    private void animateCorrectPair(final Button buttonLeft, final Button buttonRight) {
        // The circle grows from 0 to the left button's diagonal, for example hypot(600, 270) ≈ 658
        // pixels. The same radius is used for the right button's reveal.
        float radius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        // Both circles start at the same local point, touchX and touchY. That point lay on the
        // second button picked and is reused on the other button.
        Animator revealAnimator1 = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0f, radius);
        Animator revealAnimator2 = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0f, radius);
        revealAnimator1.setDuration(400);
        revealAnimator2.setDuration(400);

        // The tint is set when the animation starts, so the reveal draws the button already in the
        // correct-match color.
        revealAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal's end starts the fly-out; both reveals run 400 ms and start
                // together. inputEnabled stays false through the fly-out, and the selections must
                // still hold the pair when it starts.
                animateMatchedPairOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The right reveal only tints its button. Its end handler does nothing, because the left
        // one drives the rest of the sequence.
        revealAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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
        revealAnimator1.start();
        revealAnimator2.start();
    }

    //WRONG MATCHING HAPPENS HERE
    private void animateWrongPair(final Button buttonLeft, final Button buttonRight) {
        float radius = (float) Math.hypot(buttonLeft.getWidth(), buttonLeft.getHeight());
        // Same reveal as a correct pair but in the wrong-match colors. The buttons stay in place,
        // and the counters were already updated by the click listener.
        Animator revealAnimator1 = ViewAnimationUtils.createCircularReveal(buttonLeft, touchX, touchY, 0f, radius);
        Animator revealAnimator2 = ViewAnimationUtils.createCircularReveal(buttonRight, touchX, touchY, 0f, radius);
        revealAnimator1.setDuration(400);
        revealAnimator2.setDuration(400);

        revealAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the wrong reveal ends, each side's handler restores its own button's tint
                // and clears its own selection. A new pair then starts from scratch on both sides.
                buttonLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                inputEnabled = true;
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
                if (themeIndex == 0) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Together with the left handler, this leaves both selections null and input
                // enabled once both 400 ms reveals have ended.
                buttonRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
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

    //THIS FUNCTION RUNS WHEN CORRECT ANSWERS ARE GIVEN
    private void animateMatchedPairOut() {

        //RIGHT AND LEFT SIDE FLYING OUT
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);

        // Both buttons of the pair leave together over 300 ms with linear timing. The left button
        // moves one and a half widths further left, and the right button moves the same distance
        // to the right.
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(leftAnimator, rightAnimator);
        animatorSet1.setInterpolator(new LinearInterpolator());
        animatorSet1.setDuration(300);

        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the pair out of layout so the remaining buttons close the gap. The
                // views stay children of their columns.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Clearing both selections and re-enabling input happens before the end-of-round
                // check. The next pair can be picked as soon as the fly-out ends, while
                // addNextPair is still sliding new buttons in.
                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;

                // Only correct pairs reach this handler, so matchedCount counts correct matches
                // only.
                matchedCount++;

                // While both pools still hold a phrase, the else branch calls addNextPair. With
                // six phrases and five shown per side, this happens after the first correct match
                // only; later matches go straight to the matchedCount check.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // The round ends when all six phrases have been matched. Earlier matches do
                    // nothing more here.
                    if (matchedCount == allPhrases.size()) {

                        scoreDifference = correctCount - wrongCount;
                        totalMatches = correctCount + wrongCount;
                        // correctCount is six here, so the rate depends only on wrong picks: one
                        // wrong gives 6 / 7 * 100 ≈ 85.71, and none gives 100. The bands below
                        // split on 6 - wrong: 0 or 1 wrong gives the high band (difference ≥ 5), 2
                        // or 3 the middle band, and 4 or more the low band. The three conditions
                        // never overlap, so exactly one dialog is built.
                        targetPercent = correctCount / totalMatches * 100;

                        //FIRST BRANCH (5 < = correct - wrong)
                        if (scoreDifference >= 5) {

                            //SHOWS RESULT DIALOG HERE

                            //SETTING THE VIEW
                            CardView v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                            //CARDVIEWS
                            resultCard = (CardView) v.findViewById(R.id.result_card);
                            optionCard1 = (CardView) v.findViewById(R.id.option_card_1);
                            optionCard2 = (CardView) v.findViewById(R.id.option_card_2);
                            optionCard3 = (CardView) v.findViewById(R.id.option_card_3);
                            optionCard4 = (CardView) v.findViewById(R.id.option_card_4);
                            optionCard5 = (CardView) v.findViewById(R.id.option_card_5);

                            //BUTTONS
                            retryButton = (Button) v.findViewById(R.id.retry_btn);
                            exitButton = (Button) v.findViewById(R.id.exit_btn);

                            //TEXTVIEWS
                            resultTitleView1 = (TextView) v.findViewById(R.id.tvResultTitleHigh);
                            attemptsLabelView = (TextView) v.findViewById(R.id.tvAttemptCountLabel);
                            correctLabelView = (TextView) v.findViewById(R.id.tvCorrectCountLabel);
                            wrongLabelView = (TextView) v.findViewById(R.id.tvWrongCountLabel);
                            successLabelView = (TextView) v.findViewById(R.id.tvSuccessRateLabel);
                            previousLabelView = (TextView) v.findViewById(R.id.tvPreviousSuccessRateLabel);

                            //TEXTVIEWS
                            totalCountView = (TextView) v.findViewById(R.id.tvAttemptCount);
                            correctCountView = (TextView) v.findViewById(R.id.tvCorrectCount);
                            wrongCountView = (TextView) v.findViewById(R.id.tvWrongCount);
                            scorePercentView = (TextView) v.findViewById(R.id.tvSuccessRate);
                            previousPercentView = (TextView) v.findViewById(R.id.tvPreviousPercent);

                            //PROGRESSBARS
                            scoreProgressBar = (ProgressBar) v.findViewById(R.id.progressScore);
                            previousProgressBar = (ProgressBar) v.findViewById(R.id.progressOption1);

                            numberFormat.setMaximumFractionDigits(2);

                            // The same object goes into resultDialog for onDestroyView and into
                            // the local variable that the retry and exit listeners close.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            dialog.setContentView(v);

                            //UPDATE THE CHOSEN OPTIONVALUES ON THE DIALOG UI
                            String totalMatchesDisplay = numberFormat.format(totalMatches);
                            String correctCountDisplay = numberFormat.format(correctCount);
                            String wrongCountDisplay = numberFormat.format(wrongCount);

                            // A transparent window background leaves only the card's own drawable
                            // visible, without the dialog's default frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The attempt count is correct plus wrong, so it is always at least
                            // six here.
                            totalCountView.setText(totalMatchesDisplay);
                            correctCountView.setText(correctCountDisplay);
                            wrongCountView.setText(wrongCountDisplay);

                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from preferences again here, and themeIndex takes
                            // the value stored now before the card and labels are colored. In the
                            // light theme the title and labels share sonuc_yazi_acik; the dark
                            // theme gives the title sonuc_baslik_koyu.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            //ANIMATING SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // score counts up one step at a time while it is below
                                    // targetPercent, so it stops at the first whole number at or
                                    // above it: 85.71 stops at 86, and 100 stops at 100. Each step
                                    // posts its own update.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;
                                        // The posted task shows the value its own step reached.
                                        // The saves read the score field when they run, so the
                                        // last task stores the final value.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScore);
                                                scorePercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousScore();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no delay, so all steps are queued
                                            // almost at once. How quickly the bar fills depends on
                                            // how fast the handler's thread runs the posted tasks.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            //GETTING WHAT IS SAVED FROM THE PREVIOUS SUCCESSRATE
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            // This read happens inside the fly-out end callback. When mainHandler
                            // posts to this same main thread, none of this round's posted saves
                            // has run yet. The bar therefore shows the score stored by the last
                            // finished round, or 0 when none was stored.
                            int previousProgress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", 0);

                            //ANIMATING PREVIOUS SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Counts from previousScoreProgress, which starts at 0, up to
                                    // the stored value. Each step posts one update through
                                    // progressHandler, alongside the score thread.
                                    while (previousScoreProgress < previousProgress) {
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each posted task shows the value captured at its
                                                // own step, not the field's later value.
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

                            // The dialog is not cancelable, so back presses and outside touches
                            // leave it open. Only the retry and exit buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The stored color string depends on the band; the high band
                                    // stores renk_degeri_yuksek.
                                    savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                                    saveColor();

                                    // The broadcast is sent before the dialog is dismissed. On
                                    // exit, getActivity().finish() runs last.
                                    broadcastMatchResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_yuksek);

                                    saveColor();

                                    broadcastMatchResult();
                                    dialog.dismiss();
                                    // Exit also finishes the host activity, after the color is
                                    // saved, the broadcast is sent and the dialog is dismissed.
                                    getActivity().finish();
                                }
                            });
                        }

                        //SECOND BRANCH (3 <= correct - wrong < 5)
                        if (scoreDifference >= 3 && scoreDifference < 5) {

                            //SHOWS RESULT DIALOG HERE

                            //SETTING THE VIEW
                            CardView v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                            //CARDVIEWS
                            resultCard = (CardView) v.findViewById(R.id.result_card);
                            optionCard1 = (CardView) v.findViewById(R.id.option_card_1);
                            optionCard2 = (CardView) v.findViewById(R.id.option_card_2);
                            optionCard3 = (CardView) v.findViewById(R.id.option_card_3);
                            optionCard4 = (CardView) v.findViewById(R.id.option_card_4);
                            optionCard5 = (CardView) v.findViewById(R.id.option_card_5);

                            //BUTTONS
                            retryButton = (Button) v.findViewById(R.id.retry_btn);
                            exitButton = (Button) v.findViewById(R.id.exit_btn);

                            //TEXTVIEWS
                            resultTitleView2 = (TextView) v.findViewById(R.id.tvResultTitleMid);
                            attemptsLabelView = (TextView) v.findViewById(R.id.tvAttemptCountLabel);
                            correctLabelView = (TextView) v.findViewById(R.id.tvCorrectCountLabel);
                            wrongLabelView = (TextView) v.findViewById(R.id.tvWrongCountLabel);
                            successLabelView = (TextView) v.findViewById(R.id.tvSuccessRateLabel);
                            previousLabelView = (TextView) v.findViewById(R.id.tvPreviousSuccessRateLabel);

                            //TEXTVIEWS
                            totalCountView = (TextView) v.findViewById(R.id.tvAttemptCount);
                            correctCountView = (TextView) v.findViewById(R.id.tvCorrectCount);
                            wrongCountView = (TextView) v.findViewById(R.id.tvWrongCount);
                            scorePercentView = (TextView) v.findViewById(R.id.tvSuccessRate);
                            previousPercentView = (TextView) v.findViewById(R.id.tvPreviousPercent);

                            //PROGRESSBARS
                            scoreProgressBar = (ProgressBar) v.findViewById(R.id.progressScore);
                            previousProgressBar = (ProgressBar) v.findViewById(R.id.progressOption1);

                            numberFormat.setMaximumFractionDigits(2);

                            // The middle band builds its dialog exactly as the high band does, but
                            // with result_card_mid, and it colors resultTitleView2. The count-up,
                            // previous-rate and save steps that follow are the same.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            dialog.setContentView(v);

                            //UPDATE THE CHOSEN OPTIONVALUES ON THE DIALOG UI
                            String totalMatchesDisplay = numberFormat.format(totalMatches);
                            String correctCountDisplay = numberFormat.format(correctCount);
                            String wrongCountDisplay = numberFormat.format(wrongCount);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            totalCountView.setText(totalMatchesDisplay);
                            correctCountView.setText(correctCountDisplay);
                            wrongCountView.setText(wrongCountDisplay);

                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            //ANIMATING SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The same count-up as in the high band. score only ever
                                    // rises, from 0 at declaration, up to the first whole number
                                    // at or above targetPercent.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScore);
                                                scorePercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousScore();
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

                            //GETTING WHAT IS SAVED FROM THE PREVIOUS SUCCESSRATE
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            // The previous rate is read here, in the same callback, before this
                            // round's posted saves run, just as in the high band.
                            int previousProgress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", 0);

                            //ANIMATING PREVIOUS SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (previousScoreProgress < previousProgress) {
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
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

                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The middle band stores renk_degeri_orta.
                                    savedColor = getResources().getString(R.string.renk_degeri_orta);

                                    saveColor();

                                    broadcastMatchResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);

                                    saveColor();

                                    broadcastMatchResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        //LAST BRANCH (correct - wrong < 3)
                        if (scoreDifference < 3) {

                            //SHOWS RESULT DIALOG HERE

                            //SETTING THE VIEW
                            CardView v = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

                            //CARDVIEWS
                            resultCard = (CardView) v.findViewById(R.id.result_card);
                            optionCard1 = (CardView) v.findViewById(R.id.option_card_1);
                            optionCard2 = (CardView) v.findViewById(R.id.option_card_2);
                            optionCard3 = (CardView) v.findViewById(R.id.option_card_3);
                            optionCard4 = (CardView) v.findViewById(R.id.option_card_4);
                            optionCard5 = (CardView) v.findViewById(R.id.option_card_5);

                            //BUTTONS
                            retryButton = (Button) v.findViewById(R.id.retry_btn);
                            exitButton = (Button) v.findViewById(R.id.exit_btn);

                            //TEXTVIEWS
                            resultTitleView3 = (TextView) v.findViewById(R.id.tvResultTitleLow);
                            attemptsLabelView = (TextView) v.findViewById(R.id.tvAttemptCountLabel);
                            correctLabelView = (TextView) v.findViewById(R.id.tvCorrectCountLabel);
                            wrongLabelView = (TextView) v.findViewById(R.id.tvWrongCountLabel);
                            successLabelView = (TextView) v.findViewById(R.id.tvSuccessRateLabel);
                            previousLabelView = (TextView) v.findViewById(R.id.tvPreviousSuccessRateLabel);

                            //TEXTVIEWS
                            totalCountView = (TextView) v.findViewById(R.id.tvAttemptCount);
                            correctCountView = (TextView) v.findViewById(R.id.tvCorrectCount);
                            wrongCountView = (TextView) v.findViewById(R.id.tvWrongCount);
                            scorePercentView = (TextView) v.findViewById(R.id.tvSuccessRate);
                            previousPercentView = (TextView) v.findViewById(R.id.tvPreviousPercent);

                            //PROGRESSBARS
                            scoreProgressBar = (ProgressBar) v.findViewById(R.id.progressScore);
                            previousProgressBar = (ProgressBar) v.findViewById(R.id.progressOption1);

                            numberFormat.setMaximumFractionDigits(2);

                            // The low band builds the same dialog from result_card_low and colors
                            // resultTitleView3, so the three bands differ only in layout, title
                            // view and stored color.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                            dialog.setContentView(v);

                            //UPDATE THE CHOSEN OPTIONVALUES ON THE DIALOG UI
                            String totalMatchesDisplay = numberFormat.format(totalMatches);
                            String correctCountDisplay = numberFormat.format(correctCount);
                            String wrongCountDisplay = numberFormat.format(wrongCount);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            totalCountView.setText(totalMatchesDisplay);
                            correctCountView.setText(correctCountDisplay);
                            wrongCountView.setText(wrongCountDisplay);

                            attemptsLabelView.setText("Toplam Deneme Sayısı");
                            correctLabelView.setText("Doğru Eşleştirme Sayısı");
                            wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
                            successLabelView.setText("Başarı Oranı");
                            previousLabelView.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            } else if (themeIndex == 1) {
                                Drawable resultCardDrawableID = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(resultCardDrawableID);
                                resultTitleView3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                attemptsLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            //ANIMATING SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownScore);
                                                scorePercentView.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousScore();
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

                            //GETTING WHAT IS SAVED FROM THE PREVIOUS SUCCESSRATE
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            int previousProgress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", 0);

                            //ANIMATING PREVIOUS SCOREPROGRESS
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (previousScoreProgress < previousProgress) {
                                        previousScoreProgress++;
                                        final int shownPreviousScoreProgress = previousScoreProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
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


                            dialog.setCancelable(false);
                            dialog.show();

                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The low band stores the same renk_degeri_orta string as the
                                    // middle band. The saved color therefore distinguishes only
                                    // the high band from the other two.
                                    savedColor = getResources().getString(R.string.renk_degeri_orta);

                                    saveColor();

                                    broadcastMatchResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);

                                    saveColor();

                                    broadcastMatchResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else addNextPair();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator p1) {
            }
        });

        animatorSet1.start();
    }


    //ADDS THE NEXT PAIR OF BUTTONS AT THE TOP OF BOTH COLUMNS
    private void addNextPair() {
        // Runs only when both pools still hold a phrase, and reads index 0 of each. It puts each
        // pool's held-back phrase at the top of its column and removes it, leaving both pools
        // empty.
        Button button = new Button(getContext());
        button.setText(((MatchPhrase) leftPool.get(0)).getLeftText());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // Unlike the setup loop, a new left button gets a minimum height of 100 pixels. The right
        // button gets buttonHeight as before.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
            button.setTextSize(13);
        if (themeIndex == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        // The new left button carries the phrase id as its tag and uses the same listeners, so it
        // pairs exactly like the first five.
        button.setTag(((MatchPhrase) leftPool.get(0)).getId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 inserts the button at the top of the column. Its slide-in lasts 700 ms and
        // starts one and a half widths off to the side.
        leftColumn.addView(button, 0);
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        leftPool.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((MatchPhrase) rightPool.get(0)).getRightText());
        button2.setAllCaps(false);
        // The new right button gets the fixed height buttonHeight, the same as the right buttons
        // from setup.
        button2.setWidth(rightButtonWidth);            button2.setHeight(buttonHeight);
        if (themeIndex == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        button2.setLayoutParams(layoutParams2);
        button2.setTextSize(13);
        button2.setTag(((MatchPhrase) rightPool.get(0)).getId());
        button2.setOnClickListener(rightClickListener);
        button2.setOnTouchListener(touchListener);
        // The right button also goes to the top and slides in from the right over 700 ms, so the
        // two new buttons arrive side by side.
        rightColumn.addView(button2, 0);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        rightPool.remove(0);

    }

    //BROADCAST THE RESULT
    private void broadcastMatchResult() {
        // Delivered only to receivers registered through LocalBroadcastManager in this process for
        // this action string. The extra always carries the string "1", whatever the band.
        Intent i = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder9");
        i.putExtra("almancaA2_1Unite7EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores the score field's value at the moment the posted step runs. It is called once per
     * count-up step, and commit writes synchronously each time, so the last step leaves the final
     * score.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti9", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri9", score);
        editor.commit();
    }

    /**
     * Writes the same score into the previous-rate file, which the next round's dialog reads back
     * as its previous success rate. The file name and the key are the same string.
     */
    private void savePreviousScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", score);
        editor2.commit();

        // prefs is pointed again at the previous-rate file, the same one the result branches read
        // from.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Writes whatever savedColor holds. The retry and exit listeners set it just before calling
     * this, so the band's string is what gets stored.
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri9", savedColor);
        editor.commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing result dialog from outliving the fragment's view.
        // Clearing the field means a later call dismisses nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
