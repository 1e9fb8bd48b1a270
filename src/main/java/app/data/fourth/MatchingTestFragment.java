/*
 * Runs a matching exercise over eight German–Turkish pairs, with five buttons per column. A tap in
 * one column and then the other is one attempt, judged by comparing the buttons' tags. A correct
 * pair is revealed, slid off and hidden, and while items are pending a new button slides into the
 * top of each column. A wrong pair flashes and stays. Listeners and animation callbacks share the
 * selection fields and counts, and inputEnabled blocks taps until each animation ends. After the
 * eighth match, correct minus wrong picks one of three result dialogs; these show the new and
 * previous success rates, save results and send a local broadcast.
 */
package app.data.fourth;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment callbacks run onCreate, then onCreateView, onViewCreated and onActivityCreated. The
 * game is built in the last of these, once the activity's views can be found. onCreate must set
 * themeMode first, because every button-styling branch reads it.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * Columns that receive the German and Turkish buttons. Initial buttons are appended; later
     * ones go in at index 0, so they appear at the top.
     */
    private LinearLayout germanButtonsLayout, turkishButtonsLayout;
    /**
     * allPairs holds the eight pairs, and its size decides when the round ends. germanPending and
     * turkishPending start with the same items and are shuffled separately. Index 0 of each is the
     * next item to show and is removed once its button exists, so each size counts items not yet
     * put on screen.
     */
    private List<LinkItem> allPairs, germanPending, turkishPending;
    /**
     * Created in the constructor with no Looper argument, so they post to the Looper of the thread
     * that constructed the fragment. The counting threads post bar updates through them, so views
     * are changed on that thread and not on the worker.
     */
    private Handler correctHandler, wrongHandler;
    /**
     * The button picked in each column, or null. A tap in one column while the other already holds
     * a selection completes an attempt. Both fields return to null when that attempt's animation
     * ends.
     */
    private Button selectedGerman, selectedTurkish;
    /**
     * Pixel sizes read from the display once in onActivityCreated. The widths also set how far
     * buttons slide in and out, which is 1.5 times the column width.
     */
    private int turkishButtonWidth,buttonHeight,germanButtonWidth;
    /**
     * touchX and touchY hold the last touch point relative to the touched button, and they serve
     * as the centre of the reveal animations. matchedCount counts pairs removed from the screen
     * and is compared with allPairs.size() to end the round.
     */
    private int touchX,touchY;private int matchedCount;
    /**
     * Set to false from the moment an attempt is judged until its animation ends. The click
     * listeners return at once while it is false, so a second attempt cannot start mid-animation.
     */
    private boolean inputEnabled;
    /**
     * prefs is reassigned by the dialog builders and by saveSuccessRate. colorValue is set by a
     * dialog button just before saveColor stores it.
     */
    SharedPreferences prefs;String colorValue;
    /**
     * Title and label views, bound again from whichever result layout is inflated; the title field
     * used depends on the dialog.
     */
    public TextView titleExcellent, titleGood, titlePoor,totalLabel,correctLabel,wrongLabel,
            successLabel,previousLabel;
    /**
     * Value views in the result dialog: total, correct and wrong counts, this round's rate, and
     * the previously saved rate.
     */
    TextView correctCountText,wrongCountText,
            totalAttemptsText,correctPercentText,wrongPercentText;
    /**
     * correctProgressBar counts up to this round's success rate, and wrongProgressBar counts up to
     * the rate saved by the previous round.
     */
    ProgressBar correctProgressBar,wrongProgressBar;
    CardView resultCard,scoreCard,correctCard,wrongCard,successCard,previousCard;
    /**
     * Boxed Doubles. correctCount and wrongCount start at 0.0; scoreDifference, totalAttempts and
     * successPercent stay null until an attempt or the end-of-game branch sets them, and the
     * dialogs read them only after that branch. progressValue and wrongProgressValue are advanced
     * by the worker threads. themeMode 0 or 1 picks a colour set, and other values skip styling.
     */
    private Button continueButton,exitButton;public Double scoreDifference,totalAttempts,successPercent,
            correctCount,wrongCount;NumberFormat numberFormat;int progressValue,wrongProgressValue,
            themeMode;
    /**
     * The dialog shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Sets the starting state of a round: input on, counts zero, fresh Handlers, and one
     * NumberFormat for the default locale, reused by every dialog.
     */
    public MatchingTestFragment() {inputEnabled = true;
        matchedCount = 0;progressValue=0;wrongProgressValue=0;correctHandler=new Handler();
        wrongHandler=new Handler();correctCount=0.0;wrongCount=0.0;
        numberFormat= NumberFormat.getNumberInstance();}
/**
 * Inflates the layout with attachToRoot false, because the fragment manager adds the returned view
 * to container itself; the superclass call's result is not used.
 */
@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View rootView = inflater.inflate(R.layout.fragment_matching_selection_test, container, false);

    return rootView;

}

    /**
     * Adds nothing beyond the superclass call; setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Builds the round. It defines the pairs, fills both pending lists, sizes buttons from the
     * display, places five shuffled buttons in each column and slides them in. Three items per
     * column stay pending for addButtonPair.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object, with its lists, counts and handlers, when the host activity
        // is re-created for a configuration change, rather than constructing a new one.
        setRetainInstance(true);
        // Both columns are looked up through getContext() rather than through the inflated view, so they
        // must be reachable from there when this runs.
        germanButtonsLayout =(LinearLayout)((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.gen_matching_test_ll);
        turkishButtonsLayout =(LinearLayout)((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.tr_matching_test_ll);
        allPairs = new ArrayList<>();

        germanPending = new ArrayList<>();
        turkishPending = new ArrayList<>();

        // Buttons get their tag from getId() on these items, and the click listeners treat two
        // buttons as a pair when their tags match. Keeping each pair's third argument distinct is
        // what makes each German button match exactly one Turkish button.
        allPairs.add(new LinkItem("Mit 10 Jahren musste mein Vater arbeiten.", "Babam 10 yaşındayken çalışmak zorunda kaldı.", 0));
        allPairs.add(new LinkItem("Ich musste jeden Abend 2 Stunden Matheaufgaben lösen.", "Her gece 2 saat matematik problemi çözmem gerekiyordu.", 1));
        allPairs.add(new LinkItem("Musstest du früher jeden Tag Sport machen?", "Daha önce her gün spor yapmak zorunda mıydın?", 2));
        allPairs.add(new LinkItem("Wir mussten morgens um 6 Uhr früh aufstehen.", "Sabah 6'da kalkmamız gerekiyordu.", 3));
        allPairs.add(new LinkItem("Musstet ihr mit euren Freunden jeden Abend Englisch lernen?", "Her gece arkadaşlarınla İngilizce çalışmak zorunda mıydın?", 4));
        allPairs.add(new LinkItem("Frau Kleinmeier, mussten Sie früher jeden Monat nach Düsseldorf fahren?", "Bayan Kleinmeier, daha önce her ay Düsseldorf'a gitmek zorunda mıydınız?", 5));
        allPairs.add(new LinkItem("Vor 100 Jahren mussten die Arbeiter länger als 24 Stunden arbeiten.", "100 yıl önce işçiler 24 saatten fazla çalışmak zorundaydı.", 6));
        allPairs.add(new LinkItem("Die Studenten mussten nicht bis 17 Uhr in der Universität bleiben.", "Öğrencilerin saat 17.00'ye kadar üniversitede kalmaları gerekmiyordu.", 7));

        // The same LinkItem objects go into both lists, so by the end each column has shown one
        // button for every pair.
        for (LinkItem item : allPairs) {
            germanPending.add(item);
            turkishPending.add(item);
        }
        // Needs getActivity(), so it runs after attachment. On a 1080 by 1920 display: German
        // width 1080 / 1.8 = 600, Turkish width 1080 / 2.5 = 432, height 1920 / 7.1 = 270.4,
        // truncated to 270.
        germanButtonWidth =computeGermanWidth();turkishButtonWidth =computeTurkishWidth();buttonHeight =computeButtonHeight();

        // Shuffling first and then taking index 0 five times makes the first five shuffled items
        // the visible German buttons; the other three stay in germanPending.
        Collections.shuffle(germanPending);
        // Five buttons per column; animateButtonsIn reads children by index 4 - i, which fits this
        // count.
        for(int i = 0; i < 5; i++) {
            Button germanButton = new Button(getContext());
            germanButton.setText(germanPending.get(0).getGermanText());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            germanButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Resource integers are applied directly as pixel margins. The bottom margin reuses
            // the marginLeft_10layout value.
            paramss.setMargins(getResources().getInteger(R.integer.marginLeft_10layout), getResources().getInteger(R.integer.marginTop_15layout), getResources().getInteger(R.integer.marginRight_10layout), getResources().getInteger(R.integer.marginLeft_10layout));
            germanButton.setLayoutParams(paramss);
            germanButton.setTextSize(13);germanButton.setGravity(Gravity.CENTER);
            // themeMode 0 and 1 each pick a background drawable and text colour; any other value
            // leaves the platform's default button look.
            if(themeMode ==0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                int buttonTextColor = getResources().getColor(R.color.safeGuidelineColor);
                germanButton.setTextColor(buttonTextColor);
            }
            else if(themeMode ==1){
                germanButton.setBackground(getResources().getDrawable(R.drawable.button_background2));
                int buttonTextColor = getResources().getColor(R.color.ColorLearned);
                germanButton.setTextColor(buttonTextColor);
            }

            // The tag must be read before remove(0) below drops this item from the list.
            germanButton.setTag(germanPending.get(0).getId());
            germanButton.setOnClickListener(germanClickListener);
            // Both listeners are needed. touchListener records the touch point and returns false,
            // so the click listener still fires and can use that point.
            germanButton.setOnTouchListener(touchListener);
            // Appended, so this column's top-to-bottom order is the shuffled order.
            germanButtonsLayout.addView(germanButton);
            germanPending.remove(0);
        }

        // Shuffled apart from the German list, so the two columns' orders are unrelated and a pair
        // is rarely on the same row.
        Collections.shuffle(turkishPending);
        for(int i = 0; i < 5; i++) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(turkishPending.get(0).getTurkishText());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramss.setMargins(getResources().getInteger(R.integer.marginLeft_10layout), getResources().getInteger(R.integer.marginTop_15layout), getResources().getInteger(R.integer.marginRight_10layout), getResources().getInteger(R.integer.marginLeft_10layout));
            turkishButton.setLayoutParams(paramss);
            // Turkish buttons get a fixed height from computeButtonHeight, while the initial
            // German buttons get only a width and size to their text.
            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13);
            if(themeMode ==0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                int buttonTextColor = getResources().getColor(R.color.safeGuidelineColor);
                turkishButton.setTextColor(buttonTextColor);
            }
            else if(themeMode ==1){
                turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background2));
                int buttonTextColor = getResources().getColor(R.color.ColorLearned);
                turkishButton.setTextColor(buttonTextColor);
            }
            turkishButton.setTag(turkishPending.get(0).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishButtonsLayout.addView(turkishButton);
            turkishPending.remove(0);
        }
        // The buttons start at their laid-out positions; animateButtonsIn moves each one off
        // screen and slides it back.
        animateButtonsIn();

    }
    /**
     * Called after a correct match while items are pending. It adds the next German item and the
     * next Turkish item at the top of their columns and slides them in over 700 ms. They come from
     * separately shuffled lists, so the two new buttons need not be a pair; both lists hold every
     * item, so each id still reaches both columns. Both lists must be non-empty, since get(0) on
     * an empty list throws.
     */
    private void addButtonPair()
    {
        Button germanButton = new Button(getContext());
        germanButton.setText(germanPending.get(0).getGermanText());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // A minimum height of 100 pixels applies to German buttons added here but not to the five
        // initial ones.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);
        if(themeMode ==0) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.button_background));
            int buttonTextColor = getResources().getColor(R.color.safeGuidelineColor);
            germanButton.setTextColor(buttonTextColor);
        }
        else if(themeMode ==1){
            germanButton.setBackground(getResources().getDrawable(R.drawable.button_background2));
            int buttonTextColor = getResources().getColor(R.color.ColorLearned);
            germanButton.setTextColor(buttonTextColor);
        }
        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramss.setMargins(getResources().getInteger(R.integer.marginLeft_10layout), getResources().getInteger(R.integer.marginTop_15layout), getResources().getInteger(R.integer.marginRight_10layout), getResources().getInteger(R.integer.marginLeft_10layout));
        germanButton.setLayoutParams(paramss);
        germanButton.setGravity(Gravity.CENTER);
        germanButton.setTag(germanPending.get(0).getId());

        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);
        // Index 0 puts the button at the top. Matched buttons are GONE, so they take no space and
        // the column keeps five visible buttons.
        germanButtonsLayout.addView(germanButton,0);
        // Starts 1.5 widths to the left, fully clear of its own width, and ends at its laid-out
        // position; a 600 px button starts at -900.
        ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth * 1.5f, 0f);

        germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimator.setDuration(700);

        germanAnimator.start();
        // Removed after the text and tag are read. Each call shrinks the list by one, from three
        // to zero over three correct matches.
        germanPending.remove(0);

        Button turkishButton = new Button(getContext());
        turkishButton.setText(turkishPending.get(0).getTurkishText());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);

        turkishButton.setHeight(buttonHeight);
        if(themeMode ==0) {
            turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background));
            int buttonTextColor = getResources().getColor(R.color.safeGuidelineColor);
            turkishButton.setTextColor(buttonTextColor);
        }
        else if(themeMode ==1){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.button_background2));
            int buttonTextColor = getResources().getColor(R.color.ColorLearned);
            turkishButton.setTextColor(buttonTextColor);
        }
        LinearLayout.LayoutParams paramss2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        paramss2.setMargins(getResources().getInteger(R.integer.marginLeft_10layout), getResources().getInteger(R.integer.marginTop_15layout), getResources().getInteger(R.integer.marginRight_10layout), getResources().getInteger(R.integer.marginLeft_10layout));
        turkishButton.setLayoutParams(paramss2);
        turkishButton.setTextSize(13);
        turkishButton.setTag(turkishPending.get(0).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        turkishButtonsLayout.addView(turkishButton,0);
        // The Turkish button enters from the right, mirroring the German one.
        ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);
        turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimator.setDuration(700);
        turkishAnimator.start();
        turkishPending.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated; for example, 2340 px gives 329. The
     * result is used as the Turkish button height.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = (int) (size.y / 7.1);

        return width;
    }

    /**
     * Display width divided by 1.8, truncated: a 720 px wide display gives 400.
     */
    private int computeGermanWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = (int) (size.x / 1.8);

        return width;
    }

    /**
     * Display width divided by 2.5: 720 px gives 288. With the German width of 400 this uses 688
     * of 720 px, leaving 32 px for margins.
     */
    private int computeTurkishWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        int width = (int) (size.x / 2.5);

        return width;
    }

    /**
     * Slides the initial buttons in from off screen: German from the left, Turkish from the right.
     * Child 4 - i makes the bottom button (i = 0) move with the shortest duration, 400 ms, and the
     * top one (i = 4) take 680 ms. The 4 - i index requires exactly five children per column,
     * which onActivityCreated provides.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < germanButtonsLayout.getChildCount(); i++) {
            // For i = 0 to 4 this visits children 4, 3, 2, 1, 0, so durations rise from the bottom
            // of the column to the top.
            Button button = (Button)germanButtonsLayout.getChildAt(4 - i);
            ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(button, "translationX", -germanButtonWidth * 1.5f, 0f);
            germanAnimator.setDuration(400 + (i * 70));
            germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            germanAnimator.start();
        }

        for(int i = 0; i < turkishButtonsLayout.getChildCount(); i++) {
            Button button = (Button)turkishButtonsLayout.getChildAt(4 - i);
            ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(button, "translationX", turkishButtonWidth * 1.5f, 0f);
            turkishAnimator.setDuration(400 + (i * 70));
            turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            turkishAnimator.start();
        }
    }

    /**
     * Stores the touch point, in the touched view's own coordinates, for the next reveal
     * animation. Returning false leaves the event unconsumed, so the button still handles it and
     * fires its click listener. The log lines only report the action.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Written on every event of the gesture, so once the finger lifts it holds the lift
            // point on the button that is then clicked.
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            switch (event.getAction()) {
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
            // False lets the button's own touch handling run, which is what produces the click.
            return false;
        }
    };

    /**
     * A Turkish tap either finishes an attempt, when a German button is already selected, or
     * changes the Turkish selection. A finished attempt is scored by tag: same tag is correct,
     * otherwise wrong.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while an attempt's animation is running.
            if(!inputEnabled) {
                return;
            }

            // A German selection is waiting, so this tap completes the attempt, whatever Turkish
            // button was selected before.
            if(selectedGerman != null) {
                selectedTurkish = (Button)v;

                // == compares the tag objects. Integer ids are boxed, and Integer.valueOf returns
                // cached instances for -128 to 127, so ids 0 to 7 from the same pair compare equal
                // here.
                if(selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is turned off before the animation starts; an animation end callback
                    // turns it back on.
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    // The counts are Doubles: ++ unboxes, adds 1.0 and boxes the result again.
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Refreshed after each attempt; the end-of-game branch computes it again from the
                // same counts.
                scoreDifference=correctCount-wrongCount;

            }
            else {
                // No German selection yet, so this tap only picks or moves the Turkish selection.
                // A previous Turkish pick is tinted back to colorBackground, and the new one gets
                // the theme's selected tint.
                if(themeMode ==0){


                    if(selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                        selectedTurkish = (Button)v;
                    }
                    else {
                        selectedTurkish = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                    }
                }
                else if(themeMode ==1){
                if(selectedTurkish != null) {
                selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                selectedTurkish = (Button)v;
                } else {
                selectedTurkish = (Button)v;
                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener with the columns swapped: a German tap completes an attempt
     * when a Turkish button is selected, and otherwise moves the German selection.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!inputEnabled) {
                return;
            }

            // A Turkish selection is waiting, so this tap is the second half of an attempt.
            if(selectedTurkish != null) {
                selectedGerman = (Button)v;

                // Same tag comparison as in the Turkish listener, relying on the same Integer
                // caching.
                if(selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedGerman, selectedTurkish);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    animateWrongPair(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                scoreDifference=correctCount-wrongCount;

            }
            else {
                // Only the German selection changes here; a held Turkish selection cannot exist in
                // this branch.
                if(themeMode ==0){

                if(selectedGerman != null) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                    selectedGerman = (Button)v;
                }
                else {
                    selectedGerman = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                }
                }
                else if(themeMode ==1){

                if(selectedGerman != null) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                    selectedGerman = (Button)v;
                }
                else {
                    selectedGerman = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                }
                }
            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons in the wrong tint, then restores
     * colorBackground. Each button's end callback clears its own column's selection and sets
     * inputEnabled back to true. Input therefore returns as soon as the first of the two end
     * callbacks runs. The buttons stay on screen.
     */
    private void animateWrongPair(Button germanButton, Button turkishButton) {
        // The German button's diagonal serves as the radius for both buttons. A 600 by 270 px
        // button gives about 658, enough to cover the button from any centre inside it.
        float radius = (float )Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        // touchX and touchY come from the tap that completed the attempt, in that button's
        // coordinates, and are reused as the centre for both views.
        Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator turkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        germanAnimator.setDuration(400);
        turkishAnimator.setDuration(400);

        germanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is applied when the animation starts, so the reveal shows the button in
                // the wrong colour.
                if(themeMode ==0){
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong)));
                }
                else if(themeMode ==1){
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // colorBackground also removes the selected tint that the first-picked button
                // carried.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                // Clearing the selection makes the next tap start a fresh attempt.
                selectedGerman = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        turkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode ==0){
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong)));
                }
                else if(themeMode ==1){
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same reset for the Turkish side; whichever end callback runs second finds
                // inputEnabled already true.
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        germanAnimator.start();
        turkishAnimator.start();
    }

    /**
     * Like animateWrongPair but with the correct tint, and the selections are not cleared here.
     * Only the German animator's end runs clearSelectionAndCheckEnd, which still needs
     * selectedGerman and selectedTurkish to slide them out. The Turkish end callback is empty, and
     * both reveals are timed at 400 ms.
     */
    private void animateCorrectPair(Button germanButton, Button turkishButton) {
        float radius = (float)Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        // Same radius and centre rule as in animateWrongPair.
        Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, radius);
        Animator turkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, radius);

        germanAnimator.setDuration(400);
        turkishAnimator.setDuration(400);

        germanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode ==0){
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect)));
                }
                else if(themeMode ==1){
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // inputEnabled stays false through the slide-out that this call starts, and is set
                // back only when that slide-out ends.
                clearSelectionAndCheckEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        turkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode ==0){
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect)));
                }
                else if(themeMode ==1){
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect2)));
                }
            }

            // Left empty, so the pair's next step depends on the German animator alone.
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

        germanAnimator.start();
        turkishAnimator.start();
    }

    /**
     * Slides the matched pair off screen, German to the left and Turkish to the right, over 300
     * ms. It then hides them and either refills the columns or, after the last match, scores the
     * round and opens a result dialog. The three dialog builders live inside the listener and
     * differ in layout, title view and the colour string they save.
     */
    private void clearSelectionAndCheckEnd() {
        // Both animators capture the selected buttons now; the fields are cleared only in
        // onAnimationEnd, after the slides have run.
        ObjectAnimator germanAnimator =
                ObjectAnimator.ofFloat(selectedGerman, "translationX", 0, -germanButtonWidth * 1.5f);
        ObjectAnimator turkishAnimator =
                ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0, turkishButtonWidth * 1.5f);

        final AnimatorSet animatorSet = new AnimatorSet();

        // Both slides start together, so the pair leaves as one.
        animatorSet.playTogether(germanAnimator, turkishAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        // AnimatorSet.setDuration sets the duration of its child animations, so both slides last
        // 300 ms.
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            // Builds and shows the poor-result dialog. It binds the layout's views, fills in
            // counts and labels, applies the theme, animates both bars from worker threads and
            // wires the two buttons. totalAttempts, correctCount, wrongCount and successPercent
            // must be set before this call.
            private void showPoorResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with a null parent, because setContentView gives it the dialog as
                // parent. The cast requires the layout's root to be a CardView.
                View customView = (CardView) inflater.inflate(R.layout.fd_all_dialog_poor, null);

                resultCard = customView.findViewById(R.id.results_cardview);
                scoreCard = customView.findViewById(R.id.score_three_layout);
                correctCard = customView.findViewById(R.id.score_four_layout);
                wrongCard = customView.findViewById(R.id.score_five_layout);
                successCard = customView.findViewById(R.id.score_six_layout);
                previousCard = customView.findViewById(R.id.score_seven_layout);
                continueButton = customView.findViewById(R.id.action_continue_button);
                exitButton = customView.findViewById(R.id.action_exit_button);
                titlePoor = customView.findViewById(R.id.title_poor);
                totalLabel = customView.findViewById(R.id.score_one_text);
                correctLabel = customView.findViewById(R.id.score_two_text);
                wrongLabel = customView.findViewById(R.id.score_three_text);
                successLabel = customView.findViewById(R.id.score_four_text);
                previousLabel = customView.findViewById(R.id.score_five_text);
                totalAttemptsText = customView.findViewById(R.id.score_one_textt);
                correctCountText = customView.findViewById(R.id.score_two_textt);
                wrongCountText = customView.findViewById(R.id.score_three_textt);
                correctPercentText = customView.findViewById(R.id.score_four_textt);
                wrongPercentText = customView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = customView.findViewById(R.id.correct_progress_bar);
                wrongProgressBar = customView.findViewById(R.id.wrong_progress_bar);

                // At most two fraction digits: 8.0 prints as 8, and 88.888… prints as 88.89.
                // getNumberInstance follows the default locale, so the decimal separator may be a
                // comma.
                numberFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so that onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_ToeicAppRedesign_MaterialAlertDialogg);
                dialog.setContentView(customView);

                // A transparent window background lets only the card's own background show behind
                // the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedNumber = numberFormat.format(totalAttempts);
                String formattedNumber2 = numberFormat.format(correctCount);
                String formattedNumber3 = numberFormat.format(wrongCount);
                totalAttemptsText.setText(formattedNumber);correctCountText.setText(formattedNumber2);
                // The labels are fixed strings set in code rather than taken from string
                // resources.
                wrongCountText.setText(formattedNumber3);totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                // Re-reads the theme from SharedPreferences, which also updates the themeMode
                // field that the button code uses.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                if(themeMode ==0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tc_correct_chip);
                    resultCard.setBackground(drawable);
                    titlePoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));}
                else if(themeMode ==1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bd_dialog_chip);
                    resultCard.setBackground(drawable);
                    titlePoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));}


                // The loop runs off the calling thread so it does not hold it up. Views and
                // preferences are touched only inside the runnables posted to correctHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up in whole steps until progressValue reaches or passes
                        // successPercent, so the bar ends on the rate rounded up. For example,
                        // 66.67 ends at 67. Thread.sleep(0) adds no real delay, so the posts
                        // arrive in a burst. Each runnable shows the value its own step reached.
                        while (progressValue < successPercent) {
                            progressValue++;
                            final int shownProgressValue = progressValue;
                            correctHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownProgressValue);
                                    correctPercentText.setText(shownProgressValue + "%");

                                    // Each call stores the progressValue field as it stands when
                                    // this runnable runs, which the worker may already have
                                    // advanced past shownProgressValue. Once the last post runs,
                                    // the final value is stored. Both calls commit synchronously,
                                    // once per step.
                                    saveScore();saveSuccessRate();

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
                // Reads the previous round's rate from the same file and key that saveSuccessRate
                // writes, with 0 as the default. If correctHandler's Looper is the thread running
                // this method, none of the first thread's saves can run before this method
                // returns, so the value read is the old one.
                prefs = getActivity().getSharedPreferences(
                        "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                // Captured once into a final local so the worker thread can read it as its loop
                // bound.
                final int your_array_list = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts wrongProgressValue up to the previous rate, one step per post to
                        // wrongHandler, so the old rate fills its own bar beside the new one. A
                        // stored 0 leaves this bar empty.
                        while (wrongProgressValue < your_array_list) {
                            wrongProgressValue++;
                            final int shownWrongProgressValue = wrongProgressValue;
                            wrongHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    wrongProgressBar.setProgress(shownWrongProgressValue);
                                    wrongPercentText.setText(shownWrongProgressValue + "%");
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
                // Not cancelable: back presses and outside taps do not close it, so the two
                // buttons are the way out.
                dialog.setCancelable(false);
                dialog.show();

                // Continue stores the colour string, notifies listeners with a local broadcast and
                // closes the dialog, staying in this activity.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Poor and good results both save R.string.colorCorrect, while the
                        // excellent dialog saves colorLearned.
                        colorValue = getResources().getString(R.string.colorCorrect);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();

                    }
                });

                // Exit performs the same steps as Continue and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.colorCorrect);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        // Exit additionally calls getActivity().finish(), after the color has been saved and
                        // the broadcast sent.
                        getActivity().finish();

                    }
                });

            }

            // Same steps as showPoorResult with the good layout and titleGood; its buttons also
            // save R.string.colorCorrect.
            private void showGoodResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                View customView = (CardView) inflater.inflate(R.layout.fd_all_dialog_good, null);

                resultCard = customView.findViewById(R.id.results_cardview);
                scoreCard = customView.findViewById(R.id.score_three_layout);
                correctCard = customView.findViewById(R.id.score_four_layout);
                wrongCard = customView.findViewById(R.id.score_five_layout);
                successCard = customView.findViewById(R.id.score_six_layout);
                previousCard = customView.findViewById(R.id.score_seven_layout);
                continueButton = customView.findViewById(R.id.action_continue_button);
                exitButton = customView.findViewById(R.id.action_exit_button);
                titleGood = customView.findViewById(R.id.title_good);
                totalLabel = customView.findViewById(R.id.score_one_text);
                correctLabel = customView.findViewById(R.id.score_two_text);
                wrongLabel = customView.findViewById(R.id.score_three_text);
                successLabel = customView.findViewById(R.id.score_four_text);
                previousLabel = customView.findViewById(R.id.score_five_text);
                totalAttemptsText = customView.findViewById(R.id.score_one_textt);
                correctCountText = customView.findViewById(R.id.score_two_textt);
                wrongCountText = customView.findViewById(R.id.score_three_textt);
                correctPercentText = customView.findViewById(R.id.score_four_textt);
                wrongPercentText = customView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = customView.findViewById(R.id.correct_progress_bar);
                wrongProgressBar = customView.findViewById(R.id.wrong_progress_bar);

                numberFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_ToeicAppRedesign_MaterialAlertDialogg);
                dialog.setContentView(customView);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedNumber = numberFormat.format(totalAttempts);
                String formattedNumber2 = numberFormat.format(correctCount);
                String formattedNumber3 = numberFormat.format(wrongCount);
                totalAttemptsText.setText(formattedNumber);correctCountText.setText(formattedNumber2);
                wrongCountText.setText(formattedNumber3);totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                if(themeMode ==0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tc_correct_chip);
                    resultCard.setBackground(drawable);
                    titleGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));}
                else if(themeMode ==1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bd_dialog_chip);
                    resultCard.setBackground(drawable);
                    titleGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));}

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressValue < successPercent) {
                            progressValue++;
                            final int shownProgressValue = progressValue;
                            correctHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownProgressValue);
                                    correctPercentText.setText(shownProgressValue + "%");

                                    saveScore();saveSuccessRate();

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
                // Same previous-rate read as in showPoorResult, taken before this dialog's own
                // saves can run on correctHandler's Looper.
                prefs = getActivity().getSharedPreferences(
                        "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int your_array_list = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (wrongProgressValue < your_array_list) {
                            wrongProgressValue++;
                            final int shownWrongProgressValue = wrongProgressValue;
                            wrongHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    wrongProgressBar.setProgress(shownWrongProgressValue);
                                    wrongPercentText.setText(shownWrongProgressValue + "%");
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
                        colorValue = getResources().getString(R.string.colorCorrect);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();

                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.colorCorrect);
                        saveColor();
                        sendResultBroadcast();
                        dialog.dismiss();
                        getActivity().finish();

                    }
                });

            }
            // Same steps again with the excellent layout and titleExcellent; its buttons save
            // R.string.colorLearned instead of colorCorrect.
            private void showExcellentResult() {

                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View customView = (CardView) inflater.inflate(R.layout.fd_all_dialog_excellent, null);

                resultCard = customView.findViewById(R.id.results_cardview);
                scoreCard = customView.findViewById(R.id.score_three_layout);
                correctCard = customView.findViewById(R.id.score_four_layout);
                wrongCard = customView.findViewById(R.id.score_five_layout);
                successCard = customView.findViewById(R.id.score_six_layout);
                previousCard = customView.findViewById(R.id.score_seven_layout);
                continueButton = customView.findViewById(R.id.action_continue_button);
                exitButton = customView.findViewById(R.id.action_exit_button);
                titleExcellent = customView.findViewById(R.id.title_excellent);
                totalLabel = customView.findViewById(R.id.score_one_text);
                correctLabel = customView.findViewById(R.id.score_two_text);
                wrongLabel = customView.findViewById(R.id.score_three_text);
                successLabel = customView.findViewById(R.id.score_four_text);
                previousLabel = customView.findViewById(R.id.score_five_text);
                totalAttemptsText = customView.findViewById(R.id.score_one_textt);
                correctCountText = customView.findViewById(R.id.score_two_textt);
                wrongCountText = customView.findViewById(R.id.score_three_textt);
                correctPercentText = customView.findViewById(R.id.score_four_textt);
                wrongPercentText = customView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = customView.findViewById(R.id.correct_progress_bar);
                wrongProgressBar = customView.findViewById(R.id.wrong_progress_bar);

                    numberFormat.setMaximumFractionDigits(2);
                   final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_ToeicAppRedesign_MaterialAlertDialogg);
                    dialog.setContentView(customView);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedNumber = numberFormat.format(totalAttempts);
                    String formattedNumber2 = numberFormat.format(correctCount);
                    String formattedNumber3 = numberFormat.format(wrongCount);
                    totalAttemptsText.setText(formattedNumber);correctCountText.setText(formattedNumber2);
                    wrongCountText.setText(formattedNumber3);totalLabel.setText("Toplam Deneme Sayısı");
                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                    successLabel.setText("Başarı Oranı");
                    previousLabel.setText("Bir Önceki Başarı Oranı");

                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                    themeMode = themePrefs.getInt("temaDegistirDeger", 0);
                    if(themeMode ==0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tc_correct_chip);
                    resultCard.setBackground(drawable);
                    titleExcellent.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText)));}
                else if(themeMode ==1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bd_dialog_chip);
                    resultCard.setBackground(drawable);
                    titleExcellent.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.ColorSucessText2)));}

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (progressValue < successPercent) {
                                progressValue++;
                                final int shownProgressValue = progressValue;
                                correctHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        correctProgressBar.setProgress(shownProgressValue);
                                        correctPercentText.setText(shownProgressValue + "%");

                                        saveScore();saveSuccessRate();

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
                            "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                    final int your_array_list = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (wrongProgressValue < your_array_list) {
                                wrongProgressValue++;
                                final int shownWrongProgressValue = wrongProgressValue;
                                wrongHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        wrongProgressBar.setProgress(shownWrongProgressValue);
                                        wrongPercentText.setText(shownWrongProgressValue + "%");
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
                            // The only place in this class that stores colorLearned, so the saved
                            // colour tells an excellent round apart from the other two.
                            colorValue = getResources().getString(R.string.colorLearned);
                            saveColor();
                            sendResultBroadcast();

                            dialog.dismiss();

                        }
                    });

                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            colorValue = getResources().getString(R.string.colorLearned);
                            saveColor();
                            sendResultBroadcast();
                            dialog.dismiss();
                            getActivity().finish();

                        }
                    });
                    
                }

            // Runs after the slide-out. GONE hides the pair and frees its space, so the remaining
            // buttons close up.
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);

                // The selections are cleared only after their buttons are hidden, because the
                // lines above still use them.
                selectedGerman = null;
                selectedTurkish = null;

                inputEnabled = true;
                // Counts this pair as done. With 8 pairs and 5 on screen: matches 1 to 3 each call
                // addButtonPair and empty both pending lists, matches 4 to 7 add nothing, and
                // match 8 reaches the scoring branch.
                matchedCount++;

                // addButtonPair takes one item from each list per call, so both lists empty at the
                // same time.
                if(turkishPending.size() == 0 && germanPending.size() == 0) {

                    // While the lists are empty but pairs remain, nothing is added and play
                    // continues with the buttons left on screen.
                    if(matchedCount == allPairs.size()) {
                        scoreDifference=correctCount-wrongCount;
                        totalAttempts=correctCount+wrongCount;
                        // By this point correctCount is 8, because each correct attempt produces
                        // one match. With 2 wrong attempts: totalAttempts = 10, successPercent =
                        // 80.0 and scoreDifference = 6.
                        successPercent=(correctCount/totalAttempts)*100;
                        // the result dialog depends on correct minus wrong matches
                        if(scoreDifference>=7){
                        // With 8 correct, this is reached when at most one attempt was wrong,
                        // since 8 - 1 = 7.
                        showExcellentResult();
                        }
                        // Two to four wrong attempts, giving differences from 8 - 4 = 4 up to 8 -
                        // 2 = 6.
                        if(scoreDifference>=4&&scoreDifference<7){
                        showGoodResult();

                        }
                        // Five or more wrong attempts. The three conditions do not overlap and
                        // together cover every value, so one dialog opens.
                        if(scoreDifference<4){
                        showPoorResult();}

                    }
                }
                else {
                    // Items are still pending, so a new pair replaces the one just removed and
                    // each column keeps five visible buttons.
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

        // Starting the set begins both slides; no further tap is accepted until its end callback
        // turns input back on.
        animatorSet.start();
    }

    /**
     * Sends the intent through LocalBroadcastManager, so it reaches only receivers registered with
     * LocalBroadcastManager in this app process for the same action string.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder8");
        // The extra carries the string "1", not an int.
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes the progressValue field into its own preferences file, separate from the
     * previous-rate file.
     */
    private void saveScore() {
        SharedPreferences mPrefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri8", progressValue);
        // commit() writes synchronously on the calling thread and returns a success flag that is
        // not read here.
        editor.commit();
    }

    /**
     * Writes progressValue to the file and key that the dialogs read as the previous rate, so the
     * next round shows this round's value on the second bar.
     */
    private void saveSuccessRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", progressValue);
        editor.commit();
        // Leaves prefs pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue, the resource string chosen by the dialog button, in its own file. It is
     * called before sendResultBroadcast, so the commit has finished before any receiver runs.
     */
    private void saveColor() {
        SharedPreferences mPrefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri8", colorValue);
        editor.commit();

    }
    /**
     * Reads themeMode before onActivityCreated styles the buttons.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        // getInt returns 0 when the key is absent, which selects the first colour set.
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }







    /**
     * Dismisses a result dialog that is still showing and drops the reference. Android reports a
     * leaked window when a Dialog is still showing as its activity is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            // Dismissing here also means that a retained instance carries no open dialog over to a
            // re-created activity.
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
