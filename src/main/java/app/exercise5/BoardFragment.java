/*
 * Runs a sentence-matching exercise: five sentence pairs become two independently shuffled columns
 * of buttons, left buttons showing each pair's left text and right buttons its right text, each
 * tagged with the pair id. A tap on one side followed by a tap on the other completes an attempt.
 * The click listeners compare the two tags, count a correct or wrong attempt, and start a
 * circular-reveal tint on both buttons, while inputEnabled blocks further taps until that
 * animation chain ends. An attempt with equal tags slides both buttons out and hides them; after
 * the fifth such match the net score picks one of three result dialogs. Each dialog counts two
 * progress bars up on worker threads that post to handlers, saves the running score to
 * SharedPreferences, and on either button stores a color string and sends a local broadcast, with
 * exit also finishing the activity.
 */
package app.exercise5;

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
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

public class BoardFragment extends Fragment {

    /**
     * Both columns are found through the activity in onActivityCreated, and every pair button is
     * added to one of them.
     */
    private LinearLayout leftColumn, rightColumn;
    /**
     * allPairs keeps every pair, and its size is the number of matches needed to finish. The pools
     * are consumed from index 0 as buttons are built, so both are empty once the columns are
     * filled.
     */
    private List allPairs, leftPool, rightPool;

    /**
     * firstSelected holds the chosen left button and secondSelected the chosen right one. An
     * attempt runs only when a tap arrives while the other side already holds a selection, and the
     * animation that ends the attempt sets the slots back to null.
     */
    private Button firstSelected, secondSelected;
    /**
     * Pixel sizes taken from the display in onActivityCreated. The widths also set how far buttons
     * slide in and out, which is one and a half times the column width.
     */
    private int leftWidth, rightWidth, buttonHeight;
    /**
     * Rebound to the buttons of whichever result card was inflated last.
     */
    private Button retryButton, exitButton;
    /**
     * Boxed running totals. correctCount and wrongCount start at 0.0 and grow by 1.0 per attempt,
     * and netScore is their difference. totalCount and targetPercent are set only when the last
     * pair has slid out, just before a dialog is chosen and formats them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, targetPercent, netScore, totalCount;
    /**
     * Uses the default locale. Each dialog caps it at two fraction digits, so a whole count such
     * as 7.0 is shown as 7.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * False from the moment an attempt starts until its animation chain sets it back. Both click
     * listeners return at once while it is false, so a tap made during an animation cannot change
     * either selection.
     */
    private boolean inputEnabled = true;
    /**
     * Compared with allPairs.size() to decide when the exercise ends. It rises only in
     * slideOutSelectedPair.
     */
    private int matchedCount = 0; // Eşleşme sayısını takip eden değişken
    /**
     * Rebound by each dialog method to the views of its own inflated card. Only the title field of
     * the band that was shown gets assigned.
     */
    public TextView titleViewA, titleViewB, titleViewC, totalAttemptsLabel, correctMatchLabel, wrongMatchLabel, accuracyLabel, previousAccuracyLabel;
    TextView correctValue, wrongValue, totalValue, scorePercentText, previousPercentText;
    /**
     * The score bar counts toward targetPercent; the previous bar counts toward the percentage
     * saved by the last finished run.
     */
    ProgressBar scoreProgressBar, previousProgressBar;
    /**
     * Raised one step at a time by the dialog worker threads. They start at 0, the shown code
     * never lowers them, and after a count-up they keep its last value.
     */
    int scoreProgress = 0, previousProgress = 0;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment. The count-up
     * threads post their view updates through these handlers, so the progress bars and texts are
     * changed on that thread and not on the workers.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Filled from the result card; only mainCard gets a theme background.
     */
    CardView mainCard, cardB, cardC, cardD, cardE, cardF;
    /**
     * Set from a string resource by the dialog buttons just before saveSelectedColor writes it.
     */
    String selectedColor;
    /**
     * 0 and 1 select between two sets of drawables and colors. With any other value no styling
     * branch matches, and buttons and dialog texts keep their default look.
     */
    int themeMode;
    /**
     * Reassigned by the dialogs and by savePreviousAccuracy, each time to the previous-accuracy
     * preference file.
     */
    SharedPreferences prefs;
    /**
     * The last touch position in the touched view's own coordinates. touchListener writes it, and
     * both circular reveals use it as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Holds the result dialog shown most recently, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Builds the board once the activity exists: it fills the pair lists, measures the display,
     * adds five left and five right buttons, and then starts their slide-in. It runs after
     * onCreate, so themeMode is already read when the buttons are styled. Each run assigns fresh
     * lists, while values such as correctCount stay with the retained instance.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment object when the activity is recreated, so the counts and progress
        // values outlive the activity. The lists and buttons are rebuilt in the new activity's
        // columns whenever this callback runs again.
        setRetainInstance(true);

        // The ids are looked up in the whole activity view tree, which by this callback contains
        // the fragment's inflated layout.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // 3 Variablen erzeugen
        allPairs = new ArrayList<SentencePair>();
        // The pools hold the same SentencePair objects as allPairs. Each column draws from its own
        // pool, so shuffling one does not reorder the other.
        leftPool = new ArrayList<SentencePair>();
        rightPool = new ArrayList<SentencePair>();

        // Einfache Sätze hinzufügen

         allPairs.add(new SentencePair("Daniel liest den Roman.", "Der Roman wird gelesen.", 0));
         allPairs.add(new SentencePair("Anton wäscht das Auto.", "Das Auto wird gewaschen.", 1));
         allPairs.add(new SentencePair("Die Frau putzt die Fenster.", "Die Fenster werden geputzt.", 2));
         allPairs.add(new SentencePair("Wir kaufen Mineralwasser.", "Mineralwasser wird gekauft.", 3));
         allPairs.add(new SentencePair("Julia fragt den Lehrer.", "Der Lehrer wird gefragt.", 4));


        // Jede Variable in den Pool packen
        for (Object sentence : allPairs) {
            // Each pair enters both pools, so every left button has exactly one right button with
            // the same id.
            leftPool.add((SentencePair)sentence);
            rightPool.add((SentencePair)sentence);
        }

        // Measured once here and reused by addPairButtons and every slide animation. For example,
        // a 1080 x 1920 display gives a left width of 600, a right width of 432 and a height of
        // 270 pixels.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();


        // Mische linke Spalte neu
        Collections.shuffle(leftPool);

        // Linke Spalte mit Buttons füllen
        for (int i = 0; i < 5; i++) {
            // Exactly five buttons are taken, one per pair. The pool must hold at least five
            // entries, because get(0) on an empty list throws IndexOutOfBoundsException.
            Button newBtn = new Button(getContext());
            // The head of the shuffled pool supplies both the text and the tag. It is removed only
            // after the button has been added, so both reads see the same pair.
            newBtn.setText(((SentencePair)leftPool.get(0)).getLeftText());
            newBtn.setAllCaps(false);
            // setWidth fixes the width in pixels. Left buttons get no fixed height here, so their
            // height follows their text, unlike the right buttons.
            newBtn.setWidth(leftWidth);
            newBtn.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams MarginLayoutParamsleft = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The integer resources are used as pixel margins, and the left and bottom margins
            // share one resource.
            MarginLayoutParamsleft.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            newBtn.setLayoutParams(MarginLayoutParamsleft);
            // A plain float size is taken in sp.
            newBtn.setTextSize(13);
            newBtn.setGravity(Gravity.CENTER);
            if (themeMode== 0){
                newBtn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newBtn.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeMode== 1){
                newBtn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newBtn.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            newBtn.setTag(((SentencePair) leftPool.get(0)).getId()); // Pair id'si tag'e saklanıyor
            // touchListener runs before the click for the same gesture, so touchX and touchY
            // already describe this tap when the click listener starts an animation.
            newBtn.setOnClickListener(leftClickListener);
            newBtn.setOnTouchListener(touchListener);


            // Appended at the bottom, so after the loop the column order equals the shuffled pool
            // order.
            leftColumn.addView(newBtn);
            leftPool.remove(0);
        }

        // Mische sağ Spalte neu
        Collections.shuffle(rightPool);

        // The right pool is shuffled separately, so a pair's two buttons usually end up in
        // different rows.
        for (int i = 0; i < 5; i++) {
            Button newBtn2 = new Button(getContext());
            newBtn2.setText(((SentencePair) rightPool.get(0)).getRightText());
            newBtn2.setAllCaps(false);
            newBtn2.setWidth(rightWidth);

            ViewGroup.MarginLayoutParams MarginLayoutParamsright = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            MarginLayoutParamsright.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            newBtn2.setLayoutParams(MarginLayoutParamsright);
            // Right buttons get a fixed pixel height; on a 1920-pixel-high display that is 270.
            newBtn2.setHeight(buttonHeight);
            newBtn2.setTextSize(13);
            if (themeMode== 0){
                newBtn2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                newBtn2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeMode== 1){
                newBtn2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                newBtn2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }



            // Carries the same id as its left partner, and the click listeners compare these tags
            // to judge an attempt.
            newBtn2.setTag(((SentencePair) rightPool.get(0)).getId());
            newBtn2.setOnClickListener(rightClickListener);
            newBtn2.setOnTouchListener(touchListener);

            rightColumn.addView(newBtn2);
            rightPool.remove(0);
        }
        // Called after all ten buttons exist, because it indexes children 0 to 4 of each column.
        animateColumnsIn();
    }

    /**
     * Inflates the board layout without attaching it, because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The value returned by super is ignored; the inflated layout is returned instead.
        super.onCreateView(inflater, group, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2, group, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme preference file is private to the app. A missing key yields 0, which selects
        // the first styling branch.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Button styling in onActivityCreated reads themeMode. Until this runs, themeMode holds its
        // default of 0.
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

    }

    /**
     * Handles a tap in the left column. If a right button is already selected, this tap completes
     * an attempt: equal tags count as correct and start revealWrongMatch, unequal tags count as
     * wrong and start revealCorrectMatch. Input stays off until that animation ends. Otherwise the
     * tap only moves the left selection, resetting the tint of the previous left button and
     * tinting the tapped one.
     */
    private View.OnClickListener leftClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (secondSelected != null){
                // The tapped button becomes the left half of the attempt before the comparison, so
                // the animations below act on it.
                firstSelected = (Button) view;

                // The tags are the pair ids set when the buttons were built. Equal tags mean both
                // buttons came from the same SentencePair.
                if (firstSelected.getTag() == secondSelected.getTag()){
                    // Input is disabled before the animation starts, so no tap can slip in between
                    // the comparison and the animation.
                    inputEnabled = false;
                    revealWrongMatch(firstSelected, secondSelected);
                    // The count rises when the animation starts, not when it ends, so the totals
                    // already include an attempt whose buttons are still moving.
                    correctCount = correctCount + 1.0;
                }
                else{
                    inputEnabled = false;
                    revealCorrectMatch(firstSelected, secondSelected);
                    wrongCount = wrongCount + 1.0;
                }
                // Recomputed on every attempt; 3 correct and 2 wrong give 1.0.
                // slideOutSelectedPair computes it again before choosing a dialog.
                netScore = correctCount - wrongCount;
            }
            else {
                // The selection tint depends on the theme. For a theme value other than 0 or 1
                // neither branch runs, so firstSelected stays unchanged and the tap has no effect.
                if (themeMode == 0) {
                    if (firstSelected != null) {
                        // Tapping the already selected button resets it to normal and then tints
                        // it again, so it stays selected.
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));// Önceki seçiliyi temizle
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik))); // Yeni seçiliyi işaretle
                        firstSelected = (Button) view;
                    } else {
                        // With no earlier left selection there is nothing to reset, so only the
                        // tapped button is tinted.
                        firstSelected = (Button) view;
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (firstSelected != null) {
                        firstSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));// Önceki seçiliyi temizle
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu))); // Yeni seçiliyi işaretle
                        firstSelected = (Button) view;
                    } else {
                        firstSelected = (Button) view;
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirrors leftClickListener for the right column. It completes an attempt when a left button
     * is already selected, and otherwise moves the right selection. Both listeners count and
     * animate in the same way, so the order of the two taps does not change the outcome.
     */
    private View.OnClickListener rightClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (firstSelected != null){

                // The tapped button becomes the right half of the attempt and is the second button
                // passed to the animations.
                secondSelected = (Button) view;

                if (firstSelected.getTag() == secondSelected.getTag()){
                    inputEnabled = false;
                    revealWrongMatch(firstSelected, secondSelected);
                    correctCount = correctCount + 1.0;
                }
                else{
                    inputEnabled = false;
                    revealCorrectMatch(firstSelected, secondSelected);
                    wrongCount = wrongCount + 1.0;
                }
                netScore = correctCount - wrongCount;

            }
            else {
                // As on the left, theme values other than 0 and 1 leave secondSelected unset.
                if (themeMode == 0) {
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));// Önceki seçiliyi temizle
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik))); // Yeni seçiliyi işaretle
                        secondSelected = (Button) view;
                    } else {
                        secondSelected = (Button) view;
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (secondSelected != null) {
                        secondSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));// Önceki seçiliyi temizle
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu))); // Yeni seçiliyi işaretle
                        secondSelected = (Button) view;
                    } else {
                        secondSelected = (Button) view;
                        ((Button)view).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * This adds one new pair at the top of both columns and slides each button in from its own
     * edge. Both pools must be non-empty. With the five pairs loaded in onActivityCreated, the
     * pools are already empty, so the slide-out never reaches this method.
     */
    private void addPairButtons(){
        // Öğe listede varsa yeni bir öğe eklenecek
        Button newBtn = new Button(getContext());
        newBtn.setText(((SentencePair) leftPool.get(0)).getLeftText());
        newBtn.setAllCaps(false);
        newBtn.setWidth(leftWidth);
        // Unlike the first left buttons, this one has a minimum height of 100 pixels.
        newBtn.setMinHeight(100);
        newBtn.setElegantTextHeight(true);
        newBtn.setTextSize(13);
         if (themeMode==0){
             newBtn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
             newBtn.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
         }
         else if (themeMode == 1){
             newBtn.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
             newBtn.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
         }
        ViewGroup.MarginLayoutParams MarginLayoutParamsleft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        MarginLayoutParamsleft.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        newBtn.setLayoutParams(MarginLayoutParamsleft);
        newBtn.setGravity(Gravity.CENTER);

        newBtn.setTag(((SentencePair) leftPool.get(0)).getId()); // Pair id'si tag'e saklanıyor
        newBtn.setOnClickListener(leftClickListener);
        newBtn.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column.
        leftColumn.addView(newBtn, 0);

        // The button starts one and a half widths beyond the left edge; with a 600-pixel width
        // that is -900 pixels. It reaches 0 after 700 ms.
        ObjectAnimator slideLeftToRight = ObjectAnimator.ofFloat(newBtn, "translationX",
                -leftWidth * 1.5f, 0);
        slideLeftToRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideLeftToRight.setDuration(700);
        slideLeftToRight.start();

        // Removed only after its text and tag were read, so both came from the same pair.
        leftPool.remove(0);


        Button newBtn2 = new Button(getContext());
        newBtn2.setText(((SentencePair) rightPool.get(0)).getRightText());
        newBtn2.setAllCaps(false);
        newBtn2.setWidth(rightWidth);
        newBtn2.setHeight(buttonHeight);
        if (themeMode == 0){
            newBtn2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newBtn2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeMode == 1){
            newBtn2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newBtn2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        ViewGroup.MarginLayoutParams MarginLayoutParamsright = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        MarginLayoutParamsright.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        newBtn2.setLayoutParams(MarginLayoutParamsright);
        newBtn2.setTextSize(13);

        newBtn2.setTag(((SentencePair) rightPool.get(0)).getId());
        newBtn2.setOnClickListener(rightClickListener);
        newBtn2.setOnTouchListener(touchListener);

        // Index 0 puts the new right button at the top as well, level with its new left partner.
        rightColumn.addView(newBtn2, 0);

        // The right button slides in from the opposite side, starting at plus one and a half times
        // rightWidth, or 648 pixels for a width of 432.
        ObjectAnimator resizeRightToLeft = ObjectAnimator.ofFloat(newBtn2, "translationX",
                rightWidth * 1.5f, 0);
        resizeRightToLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        resizeRightToLeft.setDuration(700);
        resizeRightToLeft.start();


        rightPool.remove(0);
    }


    /**
     * Records every touch position before the click is delivered and logs down, move and up
     * events. Every path returns false, so the button still handles the gesture and its click
     * listener fires. For other actions such as cancel it skips the log, but the coordinates have
     * already been updated.
     */
    private View.OnTouchListener touchListener =  new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched button, which is the frame
            // createCircularReveal expects for its center.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            String message;

            // Only these three actions build a message; any other action leaves without logging.
            switch (motionEvent.getAction()) {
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
                    return false;
            }

            // Logs under the class name at info level.
            Log.i("BoardFragment", message);

            return false;
        }
    };

    // Ekran yüksekliğine göre Button yüksekliği hesaplama
    private int computeButtonHeight(){
        // getSize fills the point with the display area in pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // 1920 / 7.1 = 270.4, which the int cast truncates to 270.
        return (int)(height / 7.1);
    }

    //Ekran genişliğine göre Button genişliğini hesaplama
    private int computeLeftWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        // 1080 / 1.8 = 600. Together with the right width of 432 that leaves 48 pixels of a
        // 1080-pixel row.
        return (int)(width / 1.8);
    }

    /**
     * Same measurement as computeLeftWidth but with a larger divisor, so the right column is
     * narrower than the left.
     */
    private int computeRightWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // 1080 / 2.5 = 432.
        return (int)(width / 2.5);
    }
    /**
     * Slides every initial button in from beyond its column's edge, with staggered durations. The
     * bottom button (child 4) takes 400 ms and the top button (child 0) takes 400 + 70 * 4 = 680
     * ms. All start together, so the top arrives last. The 4 - i index expects the five children
     * per column that onActivityCreated builds.
     */
    private void animateColumnsIn(){
        int duration = 400;

        for (int i = 0; i < leftColumn.getChildCount(); i++){
            // Left buttons start at minus one and a half times leftWidth, so they are off screen
            // before they move.
            ObjectAnimator slideLeftToRight = ObjectAnimator.ofFloat(((Button)leftColumn.getChildAt(4 - i)), "translationX",
                    -leftWidth * 1.5f, 0);
            slideLeftToRight.setDuration(duration + (70 * i));
            slideLeftToRight.setInterpolator(new AccelerateDecelerateInterpolator());
            slideLeftToRight.start();
        }


        for (int i = 0; i < rightColumn.getChildCount(); i++){
            // Right buttons start at plus one and a half times rightWidth, mirroring the left
            // side.
            ObjectAnimator resizeRightToLeft = ObjectAnimator.ofFloat(((Button)rightColumn.getChildAt(4 - i)), "translationX",
                    rightWidth * 1.5f, 0);
            resizeRightToLeft.setDuration(duration + (70 *i));
            resizeRightToLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            resizeRightToLeft.start();
        }
    }

    /**
     * Ends a matching attempt. Both selected buttons slide out in opposite directions over 300 ms;
     * then they are hidden, the selection is cleared and input is re-enabled. After that it either
     * shows a result dialog, when both pools are empty and every pair has been matched, or adds a
     * new pair. Both selection slots must be non-null here; this holds because it is reached only
     * from revealWrongMatch, which starts while both are set.
     */
    private void slideOutSelectedPair() {
        ObjectAnimator slideLeftOut = ObjectAnimator.ofFloat(firstSelected, "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator resizeRightOut = ObjectAnimator.ofFloat(secondSelected, "translationX", 0, rightWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideLeftOut, resizeRightOut);
        // The interpolator and duration set on the set apply to both child animators.
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not INVISIBLE, lets the LinearLayout close the gap, so the remaining
                // buttons move up.
                secondSelected.setVisibility(View.GONE);
                firstSelected.setVisibility(View.GONE);
                // Clearing both slots lets the next tap start a fresh selection, and input is
                // re-enabled only after that.
                firstSelected = null;
                secondSelected = null;


                inputEnabled = true;
                matchedCount++; // Eşleşme sayısını artır

                // Because onActivityCreated already empties both pools, the outcome depends on
                // matchedCount alone. The first four matches end here with nothing shown, and the
                // fifth opens a dialog.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Eğer her iki listedeki öğeler bitti ve matchedCount,allPairs.size() değerine eşitse popup'u göster
                    if (matchedCount == allPairs.size()) {
                        // Eğer kullanıcının net puanı 4'e eşit veya büyükse "éxcéllént popup" çıkar
                        netScore = correctCount - wrongCount;

                        // Each match has added 1.0 to correctCount, so after one pass correctCount
                        // is 5 and netScore is 5 minus the wrong attempts. For example, 5 correct
                        // and 2 wrong give a totalCount of 7 and a targetPercent of 5 / 7 * 100,
                        // about 71.43.
                        totalCount = correctCount + wrongCount;
                        targetPercent = (correctCount / totalCount) * 100;

                        // Zero or one wrong attempt (net 5 or 4) opens the high dialog, two or
                        // three (net 3 or 2) the middle one, and four or more the low one. The
                        // three ranges do not overlap, so exactly one dialog opens.
                        if (netScore >= 4.0) {
                            showHighScoreDialog();
                        }

                        if (netScore >= 2.0 && netScore < 4.0) {
                            showMidScoreDialog();
                        }

                        if (netScore < 2.0) {
                            showLowScoreDialog();
                        }
                    }
                } else {
                    // Öğe listede varsa yeni bir öğe eklenecek
                    addPairButtons();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The listener above continues the flow once the 300 ms set ends.
        set.start();
    }

    /**
     * Builds and shows the result dialog for the highest score band. It binds the card's views
     * into the shared fields, fills in the counts and fixed label strings, colors the texts for
     * the theme re-read from preferences, and starts two count-up threads. One counts toward
     * targetPercent and saves the score at every step; the other counts toward the previously
     * stored accuracy. Both buttons save this band's color string and send the completion
     * broadcast, and exit also finishes the activity.
     */
    private void showHighScoreDialog() {
        // Inflated with a null parent, so layout attributes on the root card are not applied by
        // the inflater.
        CardView highScoreCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

        //Find a view
        mainCard = (CardView) highScoreCardView.findViewById(R.id.result_card_2);
        cardB = (CardView) highScoreCardView.findViewById(R.id.card_second_2);
        cardC = (CardView) highScoreCardView.findViewById(R.id.card_third_2);
        cardD = (CardView) highScoreCardView.findViewById(R.id.card_fourth_2);
        cardE = (CardView) highScoreCardView.findViewById(R.id.card_fifth_2);
        cardF = (CardView) highScoreCardView.findViewById(R.id.card_sixth_2);
        retryButton = (Button) highScoreCardView.findViewById(R.id.continue_button_3);
        exitButton = (Button) highScoreCardView.findViewById(R.id.exit_button_2);
        titleViewA = (TextView) highScoreCardView.findViewById(R.id.title_view_a);
        totalAttemptsLabel = (TextView) highScoreCardView.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) highScoreCardView.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) highScoreCardView.findViewById(R.id.wrong_label_2);
        accuracyLabel = (TextView) highScoreCardView.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = (TextView) highScoreCardView.findViewById(R.id.previous_rate_label_2);
        totalValue = (TextView) highScoreCardView.findViewById(R.id.total_count_text_2);
        correctValue = (TextView) highScoreCardView.findViewById(R.id.correct_count_view_2);
        wrongValue = (TextView) highScoreCardView.findViewById(R.id.wrong_count_view_2);
        scorePercentText = (TextView) highScoreCardView.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) highScoreCardView.findViewById(R.id.previous_percent_text_2);
        scoreProgressBar = (ProgressBar) highScoreCardView.findViewById(R.id.progress_bar_3);
        previousProgressBar = (ProgressBar) highScoreCardView.findViewById(R.id.previous_progress_bar_2);



        percentFormat.setMaximumFractionDigits(2);

        // Create a Dialog and set the contentView of highScoreCardView.
        Dialog highScoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        // The same dialog is also held in resultDialog, so onDestroyView can dismiss it.
        highScoreDialog.setContentView(highScoreCardView);

        // Set transparent background for dialog
        highScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format values
        String totalValue001 = percentFormat.format(totalCount);
        // The counts are whole-valued doubles, so with the two-digit cap 7.0 is formatted as 7;
        // grouping and digits follow the default locale.
        String correctValue1 = percentFormat.format(correctCount);
        String wrongValue1 = percentFormat.format(wrongCount);

        totalValue.setText(totalValue001);
        correctValue.setText(correctValue1);
        wrongValue.setText(wrongValue1);

        //Language strings
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        /* Theme Modu oku */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again here rather than reused from onCreate, so a value saved to the
        // preference since then applies to the dialog.
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

       // theme day
        if (themeMode==0){
            Drawable rainbow= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(rainbow);
            titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            //Total attempts
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        // theme night
        else if (themeMode==1) {
            Drawable rainbowdark= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(rainbowdark);
            titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // ProgressBar animation value
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An int is compared with a Double, so the loop stops at the first whole number
                // not below targetPercent: 71.43 ends at 72 and exactly 100.0 ends at 100.
                // targetPercent must already be set, which slideOutSelectedPair does before
                // calling this method.
                while (scoreProgress < targetPercent) {
                    scoreProgress++;
                    // The final copy is what the posted runnable shows. saveScore reads the field,
                    // not this copy, so it can store a later step than the one on screen; the last
                    // runnable stores the final value.
                    final int shownScoreProgress = scoreProgress;
                    // Handler which allows us
                    // to update the progress bar
                    scoreHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable shows the value of the tick that posted it.
                            scoreProgressBar.setProgress(shownScoreProgress);
                            scorePercentText.setText(shownScoreProgress + "%");
                            // Every step rewrites both preference files, so when the count-up is
                            // done both hold the final percentage, for example 72.
                            saveScore();
                            savePreviousAccuracy();
                        }
                    });
                    try {
                        // A zero sleep only yields, so the steps are posted almost at once and the
                        // pace comes from the handler's thread working through its queue.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            }).start();

        // Read before any posted save can run, because the save runnables wait in the handler
        // queue until this method returns on that thread. The value is therefore the one left by
        // the last completed run, or 0 when there was none.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        int previousAccuracy = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the stored whole percentage, showing 1 through 72 for a stored 72.
                // Nothing is posted when the stored value is 0.
                while (previousProgress < previousAccuracy) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    // Handler which allows us
                    // to update the progress bar
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");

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


        // Set the CustomDialog cancelable false
        highScoreDialog.setCancelable(false);
        // The dialog is not cancelable, so the back key and taps outside leave it open, and only
        // the two buttons below dismiss it.
        highScoreDialog.show();


        // Saves, broadcasts and dismisses, and leaves the activity running, unlike exitButton.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The high band saves the renk_degeri_yuksek string; the other two dialogs both
                // save renk_degeri_orta.
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                // The broadcast goes out after commit has written the color, so a receiver that
                // reads the color preference sees the new value.
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                highScoreDialog.dismiss();
            }
        });

        // Does the same as retryButton and then finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                highScoreDialog.dismiss();
                // Schließen Sie die Activity
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps as showHighScoreDialog, with the middle-band layout and titleViewB as the title.
     * Its buttons save the renk_degeri_orta string.
     */
    private void showMidScoreDialog() {
        CardView midScoreCardB = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

        //Find a view
        mainCard = (CardView) midScoreCardB.findViewById(R.id.result_card_2);
        cardB = (CardView) midScoreCardB.findViewById(R.id.card_second_2);
        cardC = (CardView) midScoreCardB.findViewById(R.id.card_third_2);
        cardD = (CardView) midScoreCardB.findViewById(R.id.card_fourth_2);
        cardE = (CardView) midScoreCardB.findViewById(R.id.card_fifth_2);
        cardF = (CardView) midScoreCardB.findViewById(R.id.card_sixth_2);
        retryButton = (Button) midScoreCardB.findViewById(R.id.continue_button_3);
        exitButton = (Button) midScoreCardB.findViewById(R.id.exit_button_2);
        titleViewB = (TextView) midScoreCardB.findViewById(R.id.title_view_b);
        totalAttemptsLabel = (TextView) midScoreCardB.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) midScoreCardB.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) midScoreCardB.findViewById(R.id.wrong_label_2);
        accuracyLabel = (TextView) midScoreCardB.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = (TextView) midScoreCardB.findViewById(R.id.previous_rate_label_2);
        totalValue = (TextView) midScoreCardB.findViewById(R.id.total_count_text_2);
        correctValue = (TextView) midScoreCardB.findViewById(R.id.correct_count_view_2);
        wrongValue = (TextView) midScoreCardB.findViewById(R.id.wrong_count_view_2);
        scorePercentText = (TextView) midScoreCardB.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) midScoreCardB.findViewById(R.id.previous_percent_text_2);
        scoreProgressBar = (ProgressBar) midScoreCardB.findViewById(R.id.progress_bar_3);
        previousProgressBar = (ProgressBar) midScoreCardB.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);

        // Create a Dialog and set the contentView of midScoreCardB.
        Dialog midScoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        // This dialog replaces any earlier dialog referenced by resultDialog.
        midScoreDialog.setContentView(midScoreCardB);

        // Set transparent background for dialog
        midScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format values
        String totalValue001 = percentFormat.format(totalCount);
        String correctValue1 = percentFormat.format(correctCount);
        String wrongValue1 = percentFormat.format(wrongCount);

        totalValue.setText(totalValue001);
        correctValue.setText(correctValue1);
        wrongValue.setText(wrongValue1);

        //Language strings
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        /* Theme Modu oku */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read again here so the card follows the current theme preference.
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

        // theme day
        if (themeMode==0){
            Drawable rainbow= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(rainbow);
            titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            //Total attempts
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        // theme night
        else if (themeMode==1) {
            Drawable rainbowdark= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(rainbowdark);
            titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            //Total attempts
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // ProgressBar animation value
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts toward the same targetPercent as in the high band and saves at every step
                // in the same way.
                while (scoreProgress < targetPercent) {
                    scoreProgress++;
                    final int shownScoreProgress = scoreProgress;
                    // Handler which allows us
                    // to update the progress bar
                    scoreHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scoreProgressBar.setProgress(shownScoreProgress);
                            scorePercentText.setText(shownScoreProgress + "%");
                            saveScore();
                            savePreviousAccuracy();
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

        // This is the file that savePreviousAccuracy writes at each score step, so the next dialog
        // shows this run's final percentage as the previous one.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        int previousAccuracy = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgress < previousAccuracy) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    // Handler which allows us
                    // to update the progress bar
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");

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


        // Set the CustomDialog cancelable false
        midScoreDialog.setCancelable(false);
        // Shown after both threads have started. Their posted updates target this card's views,
        // which exist whether or not the dialog is already on screen.
        midScoreDialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                midScoreDialog.dismiss();
            }
        });

        // Finishes the activity after the dialog is dismissed.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                midScoreDialog.dismiss();
                // Schließen Sie die Activity
                getActivity().finish();
            }
        });
    }

    /**
     * Same steps for the lowest band, with result_card_low and titleViewC. Like the middle band it
     * saves renk_degeri_orta.
     */
    private void showLowScoreDialog() {
        CardView midScoreCardC = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

        //Find a view
        mainCard = (CardView) midScoreCardC.findViewById(R.id.result_card_2);
        cardB = (CardView) midScoreCardC.findViewById(R.id.card_second_2);
        cardC = (CardView) midScoreCardC.findViewById(R.id.card_third_2);
        cardD = (CardView) midScoreCardC.findViewById(R.id.card_fourth_2);
        cardE = (CardView) midScoreCardC.findViewById(R.id.card_fifth_2);
        cardF = (CardView) midScoreCardC.findViewById(R.id.card_sixth_2);
        retryButton = (Button) midScoreCardC.findViewById(R.id.continue_button_3);
        exitButton = (Button) midScoreCardC.findViewById(R.id.exit_button_2);
        titleViewC = (TextView) midScoreCardC.findViewById(R.id.title_view_c);
        totalAttemptsLabel = (TextView) midScoreCardC.findViewById(R.id.total_attempts_label_2);
        correctMatchLabel = (TextView) midScoreCardC.findViewById(R.id.correct_label_2);
        wrongMatchLabel = (TextView) midScoreCardC.findViewById(R.id.wrong_label_2);
        accuracyLabel = (TextView) midScoreCardC.findViewById(R.id.success_rate_label_2);
        previousAccuracyLabel = (TextView) midScoreCardC.findViewById(R.id.previous_rate_label_2);
        totalValue = (TextView) midScoreCardC.findViewById(R.id.total_count_text_2);
        correctValue = (TextView) midScoreCardC.findViewById(R.id.correct_count_view_2);
        wrongValue = (TextView) midScoreCardC.findViewById(R.id.wrong_count_view_2);
        scorePercentText = (TextView) midScoreCardC.findViewById(R.id.progress_text_2);
        previousPercentText = (TextView) midScoreCardC.findViewById(R.id.previous_percent_text_2);
        scoreProgressBar = (ProgressBar) midScoreCardC.findViewById(R.id.progress_bar_3);
        previousProgressBar = (ProgressBar) midScoreCardC.findViewById(R.id.previous_progress_bar_2);


        percentFormat.setMaximumFractionDigits(2);

        // Create a Dialog and set the contentView of midScoreCardC.
        Dialog midScoreDialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        // Held in resultDialog like the other two dialogs, so it is dismissed with the view.
        midScoreDialog.setContentView(midScoreCardC);

        // Set transparent background for dialog
        midScoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format values
        String totalValue001 = percentFormat.format(totalCount);
        String correctValue1 = percentFormat.format(correctCount);
        String wrongValue1 = percentFormat.format(wrongCount);

        totalValue.setText(totalValue001);
        correctValue.setText(correctValue1);
        wrongValue.setText(wrongValue1);

        //Language strings
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
        wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
        accuracyLabel.setText("Başarı Oranı");
        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        /* Theme Modu oku */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

        // theme day
        if (themeMode==0){
            Drawable rainbow= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(rainbow);
            titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            //Total attempts
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        // theme night
        else if (themeMode==1) {
            Drawable rainbowdark= getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(rainbowdark);
            titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            //Total attempts
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }

        // ProgressBar animation value
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same count-up toward targetPercent, which in this band is at most 5 / 9 * 100,
                // about 55.56, given five matches and at least four wrong attempts.
                while (scoreProgress < targetPercent) {
                    scoreProgress++;
                    final int shownScoreProgress = scoreProgress;
                    // Handler which allows us
                    // to update the progress bar
                    scoreHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scoreProgressBar.setProgress(shownScoreProgress);
                            scorePercentText.setText(shownScoreProgress + "%");
                            saveScore();
                            savePreviousAccuracy();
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

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        // Shown as the previous accuracy, read before this run's saves are processed.
        int previousAccuracy = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousProgress < previousAccuracy) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;
                    // Handler which allows us
                    // to update the progress bar
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousPercentText.setText(shownPreviousProgress + "%");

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


        // Set the CustomDialog cancelable false
        midScoreDialog.setCancelable(false);
        midScoreDialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same color string as the middle band, so the saved color does not tell the
                // two lower bands apart.
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                midScoreDialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendCompletionBroadcast();
                // Schließen Sie den Dialog
                midScoreDialog.dismiss();
                // Schließen Sie die Activity
                getActivity().finish();
            }
        });
    }

    /**
     * Runs for an attempt whose tags differ. Both buttons get the same 400 ms circular reveal,
     * tinted at the start with the yanlis_renk color for the theme and reset to the normal tint at
     * the end. Each end clears its own selection slot and re-enables input, so once both have
     * finished the next attempt starts with no selection. The buttons stay in place.
     */
    private void revealCorrectMatch(Button firstButton, Button secondButton) {
        // The radius is the diagonal of the first button and is used for both; a 600 x 270 button
        // gives about 658 pixels.
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        // Both reveals use the last touch point, which lies in the tapped button. For the other
        // button the same numbers are taken in its own coordinates.
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0f, finalRadius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0f, finalRadius);

        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set when the animation starts, so the already tinted button is
                // revealed outward from the touch point.
                if (themeMode==0){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode==1){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting to the normal tint also undoes the selection tint that was set when
                // the button was chosen.
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Only the left slot is cleared here; the second animator's end clears the right
                // slot.
                firstSelected = null;
                // Either end re-enables input. Both animators have the same duration and start
                // together, so they end at about the same time.
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode==0){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode==1){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // Same reset for the right button, which ends the wrong attempt on that side.
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                secondSelected = null;
                inputEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Both reveals start in the same frame, so the two buttons change color together.
        circularReveal.start();
        circularReveal2.start();
    }

    /**
     * Runs for an attempt whose tags are equal. Both buttons are revealed over 400 ms with the
     * dogru_renk tint for the theme. Only the first animator's end continues, by calling
     * slideOutSelectedPair, so input stays disabled for about 400 + 300 = 700 ms before the next
     * tap is accepted.
     */
    private void revealWrongMatch(Button firstButton, Button secondButton) {
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(firstButton, touchX, touchY, 0f, finalRadius);
        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(secondButton, touchX, touchY, 0f, finalRadius);

        circularReveal.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode==0){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode==1){
                    firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }


            @Override
            public void onAnimationEnd(Animator animator) {
                    // Reads firstSelected and secondSelected, which still hold this pair because
                    // input has stayed disabled since the attempt began.
                    slideOutSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        circularReveal2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode==0){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode==1){
                    secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }


            // Nothing happens at the second end, because the slide-out started by the first
            // animator moves both buttons.
            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Started together with the second reveal, so the two equal-length animations end at about
        // the same time.
        circularReveal.start();
        circularReveal2.start();
    }

    /**
     * Sends an in-process broadcast through LocalBroadcastManager, so only receivers registered
     * with that manager in this app get it. The action and the extra key are fixed strings.
     */
    private void sendCompletionBroadcast() {
        Intent intent = new Intent( "almancaA2_2Unite12EslestirmeTestiDegerGonder2");

        // The extra is the string "1", not an int, so a receiver has to read it with
        // getStringExtra.
        String data = "1";
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger2", data);

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }
    /**
     * Stores the current scoreProgress as an int in its own preference file.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTesti2", Context.MODE_PRIVATE); // Oluşturulacak SharedPreferences dosyasının adı
        SharedPreferences.Editor editor = sharedPreferences.edit(); // Editor oluşturun
        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri2", scoreProgress);
        // commit writes synchronously on the calling thread, which here is the handler's thread,
        // once per progress step.
        editor.commit(); // Değişiklikleri kaydetmek için commit kullanın
    }
    /**
     * Writes scoreProgress to the file and key that the dialogs read as the previous accuracy,
     * overwriting it step by step. The dialogs read that key before these writes run, so they show
     * the last run's value.
     */
    private void savePreviousAccuracy() {
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE); // Oluşturulacak SharedPreferences dosyasının adı
        SharedPreferences.Editor editor = prefs.edit(); // Editor oluşturun
        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", scoreProgress);
        editor.commit(); // Değişiklikleri kaydetmek için commit kullanın
        // Reassigns prefs to the same file it has just written.
        prefs = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }
    /**
     * Stores selectedColor as a string. It is called only from the dialog buttons, after they have
     * set selectedColor.
     */
    private void saveSelectedColor() {
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences(
                "almancaA2_2Unite12EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE); // Oluşturulacak SharedPreferences dosyasının adı
        SharedPreferences.Editor editor1 = sharedPreferences1.edit(); // Editor oluşturun
        editor1.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri2", selectedColor); // String olarak kaydetmek için putString kullanın
        editor1.commit(); // Değişiklikleri kaydetmek için commit kullanın
    }

    /**
     * Dismisses a result dialog that is still open when the fragment's view goes away, so the
     * dialog does not outlive that view. Clearing the field makes a later call skip the dismiss.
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
