/*
 * Runs a word-matching quiz. Five of six entries are shown as buttons in a top row, from each
 * entry's getWord, and a bottom row, from getMeaning; the user picks one from each row, and a pair
 * counts as correct when the two button tags, both taken from getLevel, match. A click in one row
 * only selects and tints that button, and a click in the other row completes an attempt: input is
 * disabled and a circular reveal runs, after which a wrong pair is untinted and a correct pair
 * slides out and is hidden. Each hidden pair can bring in the pooled spare pair through
 * addButtonPair, and after the sixth a result dialog chosen by score band animates the success
 * rate and the stored previous rate from background threads while saving them to
 * SharedPreferences. The selection fields, inputEnabled and the counters are shared by the click
 * listeners and the animation callbacks, and onCreate must read the theme before onActivityCreated
 * styles the buttons.
 */
package app.matching64;
import app.matching63.WordEntry;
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
import java.util.Iterator;
import java.util.List;

/**
 * Holds all quiz state in fields; field initialisers such as the two Handlers run when the
 * instance is constructed, before any lifecycle callback.
 */
public class MatchingTestFragment  extends Fragment {

    /**
     * The activity's two row layouts, looked up by id in onActivityCreated; the top row holds word
     * buttons wired to topClickListener and the bottom row holds meaning buttons wired to
     * bottomClickListener.
     */
    private LinearLayout topRow, bottomRow;
    /**
     * allWords keeps every entry and its size sets the finish count. The two pools start with the
     * same entries, are shuffled independently and lose their index 0 each time a button is built,
     * so both always have the same size.
     */
    private List allWords, turkishPool, germanPool;

    /**
     * Last touch position recorded by touchListener, in the touched button's own coordinates
     * because MotionEvent.getX and getY are relative to the view; the reveal animations use it as
     * their centre.
     */
    private int touchX, touchY;

    /**
     * The current pick in each row, null when nothing is picked there. After an attempt they are
     * cleared by the animation end handlers, not at click time, so they still name the pair while
     * it animates.
     */
    private Button selectedLeft, selectedRight;

    /**
     * Set to false as soon as an attempt completes and back to true only in an animation end
     * handler, so both click listeners ignore clicks during a reveal or a slide-out.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs that have finished sliding out; once both pools are empty and this
     * equals allWords.size(), which is 6 here, the result dialog is built.
     */
    private int answeredCount = 0;
    /**
     * Kept so that onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the quiz once the host activity exists: fills the word list, copies it into both
     * pools, sizes the buttons from the display, creates five buttons per row and slides them in.
     * Button styling reads themeIndex, so onCreate must already have run.
     */
    @Override
    public void onActivityCreated(
            Bundle savedInstanceState
    ) {

        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, and so its fields, when the activity is recreated for a
        // configuration change; onCreate is then not called again, but this method is.
        setRetainInstance(true);

        // getContext() is cast to FragmentActivity, so the host must be one. The ids are searched
        // across the whole activity hierarchy, which by now includes the layout inflated in
        // onCreateView.
        topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearlayout);
        bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.linearlayout2);

        // Raw lists, so every read below casts back to WordEntry.
        allWords = new ArrayList<WordEntry>();

        turkishPool = new ArrayList<WordEntry>();
        germanPool = new ArrayList<WordEntry>();

        // Six entries, each supplying a word, a meaning and the level that later becomes a button
        // tag; the entry count also decides how many correct pairs end the quiz.
        allWords.add(new WordEntry("Diesen Mann. / Diesen. / Den hier. / Den da.", "Bu adamı. / Bunu. / Buradakini. / Şuradakini.", 0));
        allWords.add(new WordEntry("Diese Frau. / Diese. / Die hier. / Die da.", "Bu kadını. / Bunu. / Buradakini. / Şuradakini.", 1));
        allWords.add(new WordEntry("Dieses Kind. / Dieses. / Das hier. / Das dort.", "Bu çocuğu. / Bunu. / Buradakini. / Oradakini.", 2));
        allWords.add(new WordEntry("Diese Kinder. / Diese. / Die hier. / Die da.", "Bu çocukları. / Bunları. / Buradakileri. / Şuradakileri.", 3));
        allWords.add(new WordEntry("Diesen Jungen. / Diesen. / Den hier. / Den da.", "Bu erkek çocuğunu. / Bunu. / Buradakini. / Şuradakini.", 4));
        allWords.add(new WordEntry("Dieses Buch. / Dieses. / Das hier. / Das dort.", "Bu kitabı. / Bunu. / Burada. / Oradakini.", 5));

        // Each entry object goes into both pools, so the word button and the meaning button built
        // from one entry carry the same level as their tag.
        for (Iterator i = allWords.iterator(); i.hasNext();) {
            WordEntry entry = (WordEntry) i.next();
            turkishPool.add(entry);
            germanPool.add(entry);
        }

        // Computed once from the display; for example, on a 1080 by 1920 pixel display leftWidth
        // is 600, rightWidth is 432 and buttonHeight is 270.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Shuffling each pool on its own puts the words and the meanings in unrelated orders, so a
        // matching pair is usually not aligned across the rows.
        Collections.shuffle(turkishPool);
        // Only five of the six entries are shown at first, so each pool keeps one entry that
        // addButtonPair places after the first correct pair.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            // Each pass reads index 0 and removes it at the end of the pass, so the next pass sees
            // the next shuffled entry.
            b.setText(((WordEntry) turkishPool.get(0)).getWord());
            b.setAllCaps(false);
            b.setWidth(leftWidth);
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right, bottom; the same four integer resources are used
            // for every button in both rows, here and in addButtonPair.
            layoutParams.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin2), getResources().getInteger(R.integer.margin));
            b.setLayoutParams(layoutParams);

            b.setTextSize(13f);
            b.setGravity(Gravity.CENTER);

            // Only theme values 0 and 1 are styled; any other stored value leaves the platform's
            // default button background and text colour.
            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1));

                b.setTextColor(getResources().getColor(R.color.textColor));
            }else if(themeIndex == 1){
                b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1_1));

                b.setTextColor(getResources().getColor(R.color.lightThemeTextColor));
            }

            // The tag is the only thing the click listeners compare when checking a pair; the
            // button text is for display only.
            b.setTag(((WordEntry) turkishPool.get(0)).getLevel());
            b.setOnClickListener(topClickListener);
            // touchListener only records coordinates and returns false, so the press still reaches
            // the click listener.
            b.setOnTouchListener(touchListener);
            topRow.addView(b);

            turkishPool.remove(0);
        }

        // Same construction as the word loop but from the second pool, showing meanings and wiring
        // bottomClickListener.
        Collections.shuffle(germanPool);
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(((WordEntry) germanPool.get(0)).getMeaning());
            b.setAllCaps(false);
            b.setWidth(rightWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin2), getResources().getInteger(R.integer.margin));
            b.setLayoutParams(layoutParams);

            // Meaning buttons get the fixed buttonHeight, while the initial word buttons only get
            // a width and wrap their text height.
            b.setHeight(buttonHeight);

            b.setTextSize(13f);

            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1));

                b.setTextColor(getResources().getColor(R.color.textColor));
            }else if(themeIndex == 1){
                b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1_1));

                b.setTextColor(getResources().getColor(R.color.lightThemeTextColor));
            }

            // Carries the same level tag as the word button built from that entry, which is what
            // lets the two be matched.
            b.setTag(((WordEntry) germanPool.get(0)).getLevel());
            b.setOnClickListener(bottomClickListener);
            b.setOnTouchListener(touchListener);
            bottomRow.addView(b);

            germanPool.remove(0);
        }

        // The buttons are already laid out in their final places; the animation starts them
        // off-screen and eases them in.
        animateButtonsIn();
    }

    private int leftWidth, rightWidth, buttonHeight;



    /**
     * Stores every touch point and logs down, move and up events. Other actions, such as cancel,
     * return false without logging, and every path returns false, so the event is never consumed
     * and normal press and click handling goes on.
     */
    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Overwritten on each event, so when the click fires these hold the up
                    // position on the button just clicked, which the reveal then uses as its
                    // centre.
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

    /**
     * Handles a meaning button. If a word is already picked, this click completes an attempt;
     * otherwise it picks the meaning or replaces the earlier pick.
     */
    private View.OnClickListener bottomClickListener =
            new View.OnClickListener() {

                public void onClick(View v) {
                    if (!inputEnabled)
                        return;

                    // This branch leaves both selection fields set; the wrong-pair end handlers or
                    // slideOutSelected clear them after the animation.
                    if (selectedLeft != null) {
                        selectedRight = (Button) v;
                        // Buttons built from the same entry carry that entry's level as their tag,
                        // so the word and meaning of one entry match and any other pairing goes to
                        // the wrong branch.
                        if (selectedLeft.getTag() == selectedRight.getTag()) {
                            // Input stays off until the reveal ends for a wrong pair, or until the
                            // slide-out ends for a correct one.
                            inputEnabled = false;

                            animateCorrectPair(selectedLeft, selectedRight);
                            // The counters are Doubles, so the later division for the success rate
                            // keeps fractions.
                            correctCount += 1;
                        } else {
                            inputEnabled = false;

                            animateWrongPair(selectedLeft, selectedRight);
                            wrongCount += 1;
                        }

                        // Recomputed after every attempt; for example, 3 correct and 1 wrong give
                        // 2.0.
                        score = correctCount-wrongCount;
                    }else {

                        // Picking a different meaning restores the old one. Theme 0 re-tints it
                        // with the cardView colour, theme 1 clears the tint so the drawable's own
                        // colour shows, and the new button gets the pick colour. Clicking the same
                        // button again only re-applies the pick tint.
                        if(themeIndex == 0){
                            if(selectedRight != null){
                                selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardView)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));

                                selectedRight = (Button)v;
                            }else{

                                selectedRight = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                            }
                        }else if(themeIndex == 1){
                            if(selectedRight != null){
                                // A null tint list removes the tint, so the theme 1 background
                                // drawable shows in its own colour again.
                                selectedRight.setBackgroundTintList(null);

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimaryDark)));

                                selectedRight = (Button)v;
                            }else{

                                selectedRight = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimaryDark)));
                            }
                        }
                    }
                }
            };

    /**
     * Mirror of bottomClickListener for the word row, with the roles of selectedLeft and
     * selectedRight swapped.
     */
    private View.OnClickListener topClickListener =
            new View.OnClickListener() {

                public void onClick(View v) {
                    if (!inputEnabled)
                        return;

                    // If a right button is already chosen, this click completes an attempt.
                    // Otherwise it selects or replaces the left choice and restores the previous
                    // one to its unpicked look. The completing branch sets no tint; the reveal
                    // animation's start colours the pair.
                    if (selectedRight != null) {

                        selectedLeft = (Button) v;

                        // Same tag check and counter updates as the meaning row, so the order in
                        // which the user picks the two sides does not change the result.
                        if (selectedLeft.getTag() == selectedRight.getTag()) {
                            inputEnabled = false;

                            animateCorrectPair(selectedLeft, selectedRight);
                            correctCount += 1;
                        } else{
                            inputEnabled = false;

                            animateWrongPair(selectedLeft, selectedRight);
                            wrongCount += 1;
                        }

                        score = correctCount-wrongCount;
                    }else {
                        // Same theme-dependent restore as the meaning row: cardView tint for theme
                        // 0, no tint for theme 1, then the pick colour on the new button.
                        if(themeIndex == 0){
                            if(selectedLeft != null){
                                selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardView)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));

                                selectedLeft = (Button)v;
                            }else{

                                selectedLeft = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                            }
                        }else if(themeIndex == 1){
                            if(selectedLeft != null){
                                // Clearing the tint shows the light-theme drawable's own colour,
                                // matching how a never-picked word button looks.
                                selectedLeft.setBackgroundTintList(null);

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimaryDark)));

                                selectedLeft = (Button)v;
                            }else{

                                selectedLeft = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimaryDark)));
                            }
                        }
                    }
                }
            };

    /**
     * Adds the next pooled word and meaning as the first child of their rows and slides each in
     * from its own edge. Both pools must be non-empty; with six entries and five shown at start,
     * the slide-out handler reaches this only once, after the first correct pair.
     */
    private void addButtonPair() {


        Button b = new Button(getContext());
        // Reads index 0 of the word pool and removes it once the button is built, as the initial
        // loop does.
        b.setText(((WordEntry) turkishPool.get(0)).getWord());

        b.setAllCaps(false);

        b.setWidth(leftWidth);

        // setMinHeight takes pixels; unlike the initial word buttons, this one has a 100-pixel
        // floor.
        b.setMinHeight(100);

        b.setElegantTextHeight(true);

        b.setTextSize(13f);

        if(themeIndex == 0) {
            b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1));

            b.setTextColor(getResources().getColor(R.color.textColor));
        }else if(themeIndex == 1){
            b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1_1));

            b.setTextColor(getResources().getColor(R.color.lightThemeTextColor));
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin2), getResources().getInteger(R.integer.margin));
        b.setLayoutParams(layoutParams);

        b.setGravity(Gravity.CENTER);

        b.setTag(((WordEntry) turkishPool.get(0)).getLevel());
        b.setOnClickListener(topClickListener);
        b.setOnTouchListener(touchListener);

        // Index 0 puts the new button first. Matched buttons stay in the row as GONE children, so
        // only this one and the unmatched ones take space.
        topRow.addView(b, 0);


        // Starts one and a half widths left of its place, for example -900 pixels when leftWidth
        // is 600, and eases to 0 over 700 ms.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(b, "translationX", -leftWidth * 1.5f, 0);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(700);
        slideAnimator.start();

        // Removing after the tag is read keeps the pool sizes equal to the number of entries not
        // yet placed in a row.
        turkishPool.remove(0);

        b = new Button(getContext());
        b.setText(((WordEntry) germanPool.get(0)).getMeaning());

        b.setAllCaps(false);

        b.setWidth(rightWidth);
        // Gives the new meaning button the same fixed height as the initial ones.
        b.setHeight(buttonHeight);

        if(themeIndex == 0) {
            b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1));

            b.setTextColor(getResources().getColor(R.color.textColor));
        }else if(themeIndex == 1){
            b.setBackground(getResources().getDrawable(R.drawable.betweenapptheme1_1));

            b.setTextColor(getResources().getColor(R.color.lightThemeTextColor));
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.margin3), getResources().getInteger(R.integer.margin2), getResources().getInteger(R.integer.margin));
        b.setLayoutParams(layoutParams2);

        b.setTextSize(13f);

        b.setTag(((WordEntry) germanPool.get(0)).getLevel());
        b.setOnClickListener(bottomClickListener);
        b.setOnTouchListener(touchListener);
        bottomRow.addView(b, 0);

        // Mirrors the word slide from the right: it starts at 1.5 × rightWidth, for example 648
        // pixels for 432, and eases to 0.
        ObjectAnimator slideAnimator2 = ObjectAnimator.ofFloat(b, "translationX", rightWidth * 1.5f, 0);
        slideAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator2.setDuration(700);
        slideAnimator2.start();

        germanPool.remove(0);

    }

    
    /**
     * Takes the default display's size in pixels each time it is called; only the height is used.
     */
    private int computeButtonHeight() {

        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;


        // Truncated to an int, for example 1920 / 7.1 = 270.4, which gives 270.
        return (int) (screenHeight / 7.1);

    }

    /**
     * Takes the display width the same way as computeButtonHeight.
     */
    private int computeLeftWidth() {

        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        // For example, 1080 / 1.8 = 600 pixels for word buttons.
        return (int) (screenWidth / 1.8);

    }

    /**
     * Same display read for the meaning-button width.
     */
    private int computeRightWidth() {

        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;


        // For example, 1080 / 2.5 = 432; together with 600 for the word row, the two widths add up
        // to 1032 of 1080 pixels before margins.
        return (int) (screenWidth / 2.5);
    }

    /**
     * Slides the initial buttons in from off-screen. The index 4 - i assumes exactly five children
     * per row, so the last child is animated first and gets the shortest duration.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topRow.getChildCount(); i++) {
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(
                            (Button) topRow.getChildAt(
                                    4 - i
                            ),
                            "translationX",
                            -leftWidth * 1.5f, 0);
            // Durations are 400, 470, 540, 610 and 680 ms for i = 0 to 4, so the first child,
            // reached when i is 4, arrives last and the row settles from the bottom up.
            objectAnimator.setDuration(i * 70 + 400);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }

        // Same staggered slide for the meaning row, entering from the right by 1.5 × rightWidth.
        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat((Button)
                                    bottomRow.getChildAt(4 - i),
                            "translationX", rightWidth * 1.5f, 0);
            objectAnimator.setDuration(i * 70 + 400);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }
    }

    /**
     * Called only from a correct pair's reveal end, and needs selectedLeft and selectedRight still
     * set. Both buttons slide off their own edge together over 300 ms, then the end handler hides
     * them and either refills, finishes or waits for more pairs.
     */
    private void slideOutSelected() {
        ObjectAnimator slideOutAnimator1 =
                ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f);

        ObjectAnimator slideOutAnimator2 =
                ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f);

        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(slideOutAnimator1, slideOutAnimator2);
        // A linear interpolator on the set replaces the default easing for both slides, so they
        // move at a constant speed.
        slideOut.setInterpolator(new LinearInterpolator());
        slideOut.setDuration(300);
        slideOut.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // GONE takes the buttons out of layout so the rows close up; the views
                        // themselves stay as children of the rows.
                        selectedLeft.setVisibility(View.GONE);
                        selectedRight.setVisibility(View.GONE);
                        selectedLeft = null;
                        selectedRight = null;
                        // Input returns before the finish check; when the dialog opens it covers
                        // the rows and cannot be cancelled.
                        inputEnabled = true;

                        // Counted only here, so only correct pairs that fully slid out move the
                        // quiz towards the end.
                        answeredCount += 1;

                        // Refills while the pools hold entries; once they are empty, answeredCount
                        // must reach allWords.size() to finish. With six entries, the first
                        // correct pair makes answeredCount 1 and finds one entry in each pool, so
                        // addButtonPair empties them; pairs two to five change nothing else; the
                        // sixth makes answeredCount 6 and opens the dialog.
                        if (germanPool.size() == 0 && turkishPool.size() == 0) {

                            if (answeredCount == allWords.size()) {

                                // With all six matched, correctCount is 6.0, so score = 6 - wrong
                                // and totalCount = 6 + wrong.
                                score = correctCount-wrongCount;

                                totalCount = correctCount + wrongCount;

                                // Double arithmetic keeps the fraction: 6 correct and 2 wrong give
                                // 6 / 8 × 100 = 75.0, and 1 wrong gives 85.71….
                                successPercent = correctCount/totalCount*(100);

                                // With six correct, score of 5 or more means at most one wrong, 3
                                // up to just below 5 means two or three wrong, and below 3 means
                                // four or more, including negative scores. The three conditions
                                // exclude each other, so exactly one dialog is built.
                                if (score >= 5) {


                                    // Inflated with no parent because the card becomes the
                                    // dialog's content view.
                                    final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_high_score_area, null);

                                    // Looks up the high-score layout's views into shared fields;
                                    // the other two bands fill the same fields from their own
                                    // layouts, using the same ids.
                                    cardA = (CardView) cardView.findViewById(R.id.nested24);

                                    cardB = (CardView) cardView.findViewById(R.id.nested18);
                                    cardC = (CardView) cardView.findViewById(R.id.nested19);
                                    cardD = (CardView) cardView.findViewById(R.id.nested20);
                                    cardE = (CardView) cardView.findViewById(R.id.nested21);
                                    cardF = (CardView) cardView.findViewById(R.id.nested22);


                                    continueButton = (Button) cardView.findViewById(R.id.button);
                                    exitButton = (Button) cardView.findViewById(R.id.button2);

                                    // This band's title id differs from the other two layouts, so
                                    // it has its own field.
                                    titleTextA = (TextView) cardView.findViewById(R.id.text43);

                                    totalLabel = (TextView) cardView.findViewById(R.id.text4);
                                    correctLabel = (TextView) cardView.findViewById(R.id.text5);
                                    wrongLabel = (TextView) cardView.findViewById(R.id.text6);
                                    successLabel = (TextView) cardView.findViewById(R.id.text7);
                                    previousSuccessLabel = (TextView) cardView.findViewById(R.id.text56);


                                    totalText = (TextView) cardView.findViewById(R.id.text58);
                                    correctText = (TextView) cardView.findViewById(R.id.text59);
                                    wrongText = (TextView) cardView.findViewById(R.id.text60);
                                    progressText = (TextView) cardView.findViewById(R.id.text61);
                                    previousProgressText = (TextView) cardView.findViewById(R.id.text62);


                                    progressBar = cardView.findViewById(R.id.progressBar9);
                                    previousProgressBar = (ProgressBar) cardView.findViewById(R.id.progressBar10);


                                    // The counts are whole numbers stored as Doubles, and the
                                    // default number format shows no fraction for them, so 8.0
                                    // prints as "8".
                                    numberFormat.setMaximumFractionDigits(2);


                                    // Also stored in resultDialog so that onDestroyView can
                                    // dismiss it.
                                    Dialog mydialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme1);
                                    mydialog.setContentView(cardView);


                                    // A transparent window background leaves only the inflated
                                    // card visible around the dialog's content.
                                    mydialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));

                                    String simpleTotal = numberFormat.format(totalCount);
                                    String simpleRight = numberFormat.format(correctCount);
                                    String simpleWrong = numberFormat.format(wrongCount);

                                    totalText.setText("" + simpleTotal);
                                    correctText.setText("" + simpleRight);
                                    wrongText.setText("" + simpleWrong);

                                    // Label texts are set in code, replacing whatever text the
                                    // layout defines.
                                    totalLabel.setText("Toplam Deneme Sayısı");

                                    correctLabel.setText("Doğru Eşleştirme Sayısı");

                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                                    successLabel.setText("Başarı Oranı");

                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


                                    //daha sonra sharedpreference dan tema değer al

                                    SharedPreferences sharedTema =
                                            getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                                    // Reads the theme again from the same preference onCreate
                                    // used, overwriting themeIndex before styling the card.
                                    themeIndex = sharedTema.getInt("temaDegistirDeger", 0);
                                    // Theme 0 gives cardA the dark circle background and uses
                                    // lightThemeColorPrimary for the title and labels; theme 1
                                    // uses the light background, resultTitleColor for the title
                                    // and colorPrimary for the labels; any other value keeps the
                                    // layout's styling.
                                    if (themeIndex == 0) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.dark_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                    } else if (themeIndex == 1) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.light_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColor)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                    }

                                    // Counts progressValue up by one until it reaches or passes
                                    // successPercent, posting each step to mainHandler because
                                    // views may only be changed on their UI thread. For 85.71… it
                                    // stops at 86, since 85 < 85.71 allows one more step; for 75.0
                                    // it stops at 75.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // progressValue is an int compared with the unboxed
                                            // Double rate; it starts from its current value, which
                                            // is 0 on first use.
                                            while (progressValue < successPercent) {
                                                progressValue++;
                                                final int shownProgressValue = progressValue;
                                                // Each posted step shows the value it reached.
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownProgressValue);
                                                        progressText.setText(shownProgressValue + "%");

                                                        //bir önceki başarı oranı artsın ve kaydedilsin

                                                        saveScore();
                                                        // Both saves store the field progressValue as it is
                                                        // when the posted step runs, into the score file and
                                                        // into the previous-rate key read further down; the
                                                        // next completion then reads this run's rate as its
                                                        // previous one.
                                                        savePreviousSuccess();

                                                    }
                                                });
                                                try {
                                                    // A zero-millisecond sleep adds no delay, so steps
                                                    // are posted back to back and the bar fills as fast
                                                    // as the handler runs them.
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    });


                                    thread.start();

                                    // Opens the file that savePreviousSuccess writes to; with
                                    // nothing stored the read below gives 0 and the previous-rate
                                    // bar stays empty.
                                    prefs =
                                            getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                    // Read once into a final local so the second thread can
                                    // capture it.
                                    final int previousSuccess = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", 0);


                                    Thread thread2 = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Same stepping as the rate bar, but towards the
                                            // stored previous rate, posted through previousHandler
                                            // and without saving anything.
                                            while (previousProgressValue < previousSuccess) {

                                                previousProgressValue++;
                                                final int shownPreviousProgressValue = previousProgressValue;

                                                // Each step posts the value it reached, so the bar
                                                // and the text move in step with the loop.
                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgressValue);
                                                        previousProgressText.setText(shownPreviousProgressValue + "%");
                                                    }
                                                });

                                                try {
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    });


                                    thread2.start();


                                    // Not cancelable, so the back key and touches outside do
                                    // nothing; only the two buttons close the dialog.
                                    mydialog.setCancelable(false);
                                    mydialog.show();

                                    // Continue stores the colour string, broadcasts the result and
                                    // closes the dialog, leaving the activity open.
                                    continueButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {


                                                    // The high band saves resource color1; the mid and
                                                    // low bands save color2.
                                                    colorName = getResources().getString(R.string.color1);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                }
                                            });

                                    // Exit runs the same steps as Continue, then finishes the host
                                    // activity.
                                    exitButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    colorName = getResources().getString(R.string.color1);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                    // finish() runs after dismiss(), so the dialog is
                                                    // closed before the activity goes away.
                                                    getActivity().finish();

                                                }
                                            });


                                }

                                // The mid band follows the high band step by step, but with the
                                // mid-score layout, titleTextB and resource color2.
                                if (score >= 3 && score < 5) {


                                    // The mid-score layout uses the same ids as the high one
                                    // except for its title view.
                                    final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_mid_score_area, null);

                                    cardA = (CardView) cardView.findViewById(R.id.nested24);

                                    cardB = (CardView) cardView.findViewById(R.id.nested18);
                                    cardC = (CardView) cardView.findViewById(R.id.nested19);
                                    cardD = (CardView) cardView.findViewById(R.id.nested20);
                                    cardE = (CardView) cardView.findViewById(R.id.nested21);
                                    cardF = (CardView) cardView.findViewById(R.id.nested22);


                                    continueButton = (Button) cardView.findViewById(R.id.button);
                                    exitButton = (Button) cardView.findViewById(R.id.button2);

                                    // The title id here differs from the high and low layouts.
                                    titleTextB = (TextView) cardView.findViewById(R.id.text42);

                                    totalLabel = (TextView) cardView.findViewById(R.id.text4);
                                    correctLabel = (TextView) cardView.findViewById(R.id.text5);
                                    wrongLabel = (TextView) cardView.findViewById(R.id.text6);
                                    successLabel = (TextView) cardView.findViewById(R.id.text7);
                                    previousSuccessLabel = (TextView) cardView.findViewById(R.id.text56);


                                    totalText = (TextView) cardView.findViewById(R.id.text58);
                                    correctText = (TextView) cardView.findViewById(R.id.text59);
                                    wrongText = (TextView) cardView.findViewById(R.id.text60);
                                    progressText = (TextView) cardView.findViewById(R.id.text61);
                                    previousProgressText = (TextView) cardView.findViewById(R.id.text62);


                                    progressBar = cardView.findViewById(R.id.progressBar9);
                                    previousProgressBar = (ProgressBar) cardView.findViewById(R.id.progressBar10);


                                    numberFormat.setMaximumFractionDigits(2);


                                    // Replaces resultDialog, which only one band sets per
                                    // completion.
                                    Dialog mydialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme1);
                                    mydialog.setContentView(cardView);


                                    mydialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));


                                    String simpleTotal = numberFormat.format(totalCount);
                                    String simpleRight = numberFormat.format(correctCount);
                                    String simpleWrong = numberFormat.format(wrongCount);

                                    totalText.setText("" + simpleTotal);
                                    correctText.setText("" + simpleRight);
                                    wrongText.setText("" + simpleWrong);

                                    totalLabel.setText("Toplam Deneme Sayısı");

                                    correctLabel.setText("Doğru Eşleştirme Sayısı");

                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                                    successLabel.setText("Başarı Oranı");

                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


                                    //daha sonra sharedpreference dan tema değer al

                                    SharedPreferences sharedTema =
                                            getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                                    // Re-reads the theme before styling, as the high band does.
                                    themeIndex = sharedTema.getInt("temaDegistirDeger", 0);
                                    if (themeIndex == 0) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.dark_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                    } else if (themeIndex == 1) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.light_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColor)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                    }

                                    // Same progress stepping as the high band, including the saves
                                    // on every posted step.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            while (progressValue < successPercent) {
                                                progressValue++;
                                                final int shownProgressValue = progressValue;
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownProgressValue);
                                                        progressText.setText(shownProgressValue + "%");

                                                        //bir önceki başarı oranı artsın ve kaydedilsin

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
                                    });


                                    thread.start();

                                    // Reads the stored previous rate before thread2 starts
                                    // counting up to it.
                                    prefs =
                                            getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                    final int previousSuccess = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", 0);


                                    Thread thread2 = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            while (previousProgressValue < previousSuccess) {

                                                previousProgressValue++;
                                                final int shownPreviousProgressValue = previousProgressValue;

                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgressValue);
                                                        previousProgressText.setText(shownPreviousProgressValue + "%");
                                                    }
                                                });

                                                try {
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    });


                                    thread2.start();

                                    // Not cancelable; closing happens only through the two buttons
                                    // below.
                                    mydialog.setCancelable(false);
                                    mydialog.show();

                                    // Mid band Continue: saves color2, broadcasts and dismisses.
                                    continueButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    colorName = getResources().getString(R.string.color2);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                }
                                            });

                                    // Mid band Exit: the same as Continue, then finishes the
                                    // activity.
                                    exitButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    colorName = getResources().getString(R.string.color2);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                    getActivity().finish();

                                                }
                                            });
                                }

                                // The low band also takes negative scores, for example 6 correct
                                // and 10 wrong give -4.0 and a rate of 6 / 16 × 100 = 37.5.
                                if (score < 3) {


                                    // Low-score layout, with its title looked up as titleTextC.
                                    final CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_low_score_area, null);

                                    cardA = (CardView) cardView.findViewById(R.id.nested24);

                                    cardB = (CardView) cardView.findViewById(R.id.nested18);
                                    cardC = (CardView) cardView.findViewById(R.id.nested19);
                                    cardD = (CardView) cardView.findViewById(R.id.nested20);
                                    cardE = (CardView) cardView.findViewById(R.id.nested21);
                                    cardF = (CardView) cardView.findViewById(R.id.nested22);


                                    continueButton = (Button) cardView.findViewById(R.id.button);
                                    exitButton = (Button) cardView.findViewById(R.id.button2);

                                    // The title id here differs from the other two bands.
                                    titleTextC = (TextView) cardView.findViewById(R.id.text41);

                                    totalLabel = (TextView) cardView.findViewById(R.id.text4);
                                    correctLabel = (TextView) cardView.findViewById(R.id.text5);
                                    wrongLabel = (TextView) cardView.findViewById(R.id.text6);
                                    successLabel = (TextView) cardView.findViewById(R.id.text7);
                                    previousSuccessLabel = (TextView) cardView.findViewById(R.id.text56);


                                    totalText = (TextView) cardView.findViewById(R.id.text58);
                                    correctText = (TextView) cardView.findViewById(R.id.text59);
                                    wrongText = (TextView) cardView.findViewById(R.id.text60);
                                    progressText = (TextView) cardView.findViewById(R.id.text61);
                                    previousProgressText = (TextView) cardView.findViewById(R.id.text62);


                                    progressBar = cardView.findViewById(R.id.progressBar9);
                                    previousProgressBar = (ProgressBar) cardView.findViewById(R.id.progressBar10);


                                    numberFormat.setMaximumFractionDigits(2);


                                    Dialog mydialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme1);
                                    mydialog.setContentView(cardView);


                                    mydialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));

                                    String simpleTotal = numberFormat.format(totalCount);
                                    String simpleRight = numberFormat.format(correctCount);
                                    String simpleWrong = numberFormat.format(wrongCount);

                                    totalText.setText("" + simpleTotal);
                                    correctText.setText("" + simpleRight);
                                    wrongText.setText("" + simpleWrong);

                                    totalLabel.setText("Toplam Deneme Sayısı");

                                    correctLabel.setText("Doğru Eşleştirme Sayısı");

                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                                    successLabel.setText("Başarı Oranı");

                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


                                    //daha sonra sharedpreference dan tema değer al

                                    SharedPreferences sharedTema =
                                            getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                                    // Theme is read again here, so a change saved since onCreate
                                    // affects the dialog but not the quiz buttons.
                                    themeIndex = sharedTema.getInt("temaDegistirDeger", 0);
                                    if (themeIndex == 0) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.dark_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeColorPrimary)));

                                    } else if (themeIndex == 1) {
                                        Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.light_circle_background);

                                        cardA.setBackground(myDrawable);

                                        titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleColor)));

                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                    }

                                    // Same rate stepping and per-step saving as the other bands.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            while (progressValue < successPercent) {
                                                progressValue++;
                                                final int shownProgressValue = progressValue;
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownProgressValue);
                                                        progressText.setText(shownProgressValue + "%");

                                                        //bir önceki başarı oranı artsın ve kaydedilsin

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
                                    });


                                    thread.start();


                                    // Previous-rate read, identical to the other bands, feeding
                                    // thread2's target.
                                    prefs =
                                            getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
                                    final int previousSuccess = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", 0);


                                    Thread thread2 = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            while (previousProgressValue < previousSuccess) {

                                                previousProgressValue++;
                                                final int shownPreviousProgressValue = previousProgressValue;

                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgressValue);
                                                        previousProgressText.setText(shownPreviousProgressValue + "%");
                                                    }
                                                });

                                                try {
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    });


                                    thread2.start();


                                    mydialog.setCancelable(false);
                                    mydialog.show();

                                    // Low band Continue: saves color2 like the mid band,
                                    // broadcasts and dismisses.
                                    continueButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {


                                                    colorName = getResources().getString(R.string.color2);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                }
                                            });

                                    // Low band Exit: also finishes the activity after dismissing.
                                    exitButton.setOnClickListener(
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    colorName = getResources().getString(R.string.color2);


                                                    saveColor();

                                                    sendResultBroadcast();

                                                    mydialog.dismiss();

                                                    getActivity().finish();

                                                }
                                            });
                                }

                            }
                        } else {
                            // Reached only while the pools still hold entries, which is right
                            // after the first correct pair; it places the sixth entry.
                            addButtonPair();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        slideOut.start();
    }

    /**
     * Shows a wrong pair. Both buttons are revealed in the wrong colour from the touch point over
     * 400 ms, then each end handler restores its own button's tint, clears its own selection and
     * re-enables input; the buttons stay in place.
     */
    private void animateWrongPair(Button left, Button right) {
        // The radius is the button's diagonal, for example about 658 for a 600 × 270 button, which
        // covers the word button from any point inside it; the meaning button reuses the same
        // radius.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());

        // Both reveals use the same centre, touchX and touchY from the last touched button,
        // applied in each target's own coordinates.
        Animator animator1 =
                ViewAnimationUtils.createCircularReveal(
                        left, touchX, touchY, 0, finalRadius);

        Animator animator2 =
                ViewAnimationUtils.createCircularReveal(
                        right, touchX, touchY, 0, finalRadius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {

            // The tint is set as the reveal starts, so the circle grows in the wrong-pair colour.
            @Override public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairColor)));
                }else if(themeIndex == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeWrongPairColor)));
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                // Theme 1 removes the tint so the drawable's own colour shows; otherwise it sets
                // the cardView tint the click listeners use for an unpicked button.
                left.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.cardView)));

                selectedLeft = null;
                // Both end handlers set this flag; the two 400 ms animators start together, so
                // input comes back when they finish.
                inputEnabled = true;
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        animator2.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {

                if(themeIndex == 0) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairColor)));
                }else if(themeIndex == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeWrongPairColor)));
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.cardView)));

                selectedRight = null;
                inputEnabled = true;
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        // Starting the two together keeps the pair's reveals in step.
        animator1.start();
        animator2.start();
    }

    /**
     * Shows a correct pair. Both buttons are revealed in the correct colour, then only the word
     * animator's end starts slideOutSelected; the meaning animator's end does nothing.
     */
    private void animateCorrectPair(Button left, Button right) {

        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());

        Animator animator1 =
                ViewAnimationUtils.createCircularReveal(
                        left, touchX, touchY, 0, finalRadius);

        Animator animator2 =
                ViewAnimationUtils.createCircularReveal(
                        right, touchX, touchY, 0, finalRadius);

        animator1.setDuration(400);
        animator2.setDuration(400);

        animator1.addListener(new Animator.AnimatorListener() {

            // The tint is set at reveal start, as for a wrong pair, but with the correct-pair
            // colours.
            @Override public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairColor)));
                }else if(themeIndex == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeCorrectPairColor)));
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                // slideOutSelected works on the selection fields, which still hold these two
                // buttons because they are cleared only after the slide-out.
                slideOutSelected();
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        animator2.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                if(themeIndex == 0) {

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairColor)));
                }else if(themeIndex == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightThemeCorrectPairColor)));
                }
            }

            // No action here: one trigger is enough, and both animators share the same duration.
            @Override public void onAnimationEnd(Animator animation) {
            }

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });

        animator1.start();
        animator2.start();
    }

    /**
     * Theme value from preferences, set in onCreate and read again when the dialog is built; all
     * styling branches test it for 0 or 1.
     */
    int themeIndex;

    public TextView titleTextA, titleTextB, titleTextC;

    public TextView totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;

    TextView totalText, correctText, wrongText, progressText, previousProgressText;

    /**
     * Boxed Doubles: score is set on every attempt, while totalCount and successPercent are set
     * only at the finish, before the dialog reads them.
     */
    public Double totalCount, successPercent, score;

    /**
     * Both start at 0.0; each completed attempt adds 1 to exactly one of them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;

    /**
     * Written by the progress threads and read by the posted runnables and saveScore; they are
     * never reset, so they keep the last animated values.
     */
    int progressValue = 0, previousProgressValue = 0;

    /**
     * Both Handlers use the no-argument constructor, so they post to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mainHandler = new Handler();

    private Handler previousHandler = new Handler();

    /**
     * Card views looked up from the band layout; only cardA is given a theme background.
     */
    CardView cardA,cardB,cardC,cardD,cardE,cardF;

    private Button continueButton, exitButton;

    /**
     * A default-locale number format shared by all three bands, configured before each use.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    ProgressBar progressBar, previousProgressBar;

    /**
     * Reassigned to the previous-rate preferences file by the dialog code and by
     * savePreviousSuccess.
     */
    SharedPreferences prefs;

    /**
     * Sends a fixed action with the extra "1" through LocalBroadcastManager. It fires whichever
     * dialog button is pressed.
     */
    private void sendResultBroadcast() {

        // Only receivers registered with LocalBroadcastManager for this action in the same process
        // get the intent.
        Intent resultIntent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder7");
        resultIntent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger7", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
    }

    /**
     * Stores progressValue under the score key in its own file. commit writes synchronously, and
     * this runs once per posted progress step, for example 75 times for a 75 % rate.
     */
    private void saveScore(){
        SharedPreferences prefs =
                getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saves the field as it is when this runs, not a captured step value.
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri7", progressValue);
        editor.commit();
    }

    /**
     * Writes progressValue to the previous-rate key and leaves the prefs field pointing at that
     * same file.
     */
    private void savePreviousSuccess(){
        prefs =
                getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The next completion reads this key into previousSuccess and fills the previous-rate bar
        // up to it.
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", progressValue);
        editor.commit();
        prefs =
                getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Set from a string resource by the dialog buttons just before saveColor writes it.
     */
    String colorName;

    /**
     * Stores colorName in its own file; both dialog buttons call this before broadcasting.
     */
    private void saveColor(){
        SharedPreferences prefs =
                getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri7", colorName);
        editor.commit();
    }

    /**
     * Reads the theme here so themeIndex is set before onActivityCreated styles the buttons; the
     * default is 0 when nothing is stored.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedpreferences= getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex=sharedpreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the quiz layout without attaching it, since the framework adds the returned view;
     * the rows inside it are found later through the activity.
     */
    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup parent,
                                       Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        return inflater.inflate(R.layout.fragment_card_test, parent, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing result dialog when the view goes away so its window does not outlive
        // the fragment's views; clearing the field makes a repeat call do nothing.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
