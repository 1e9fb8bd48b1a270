/*
 * Runs a six-pair sentence matching quiz: German sentences fill one column and their Turkish
 * translations the other, each column shuffled on its own, and the player taps one button per
 * column to pair them. onActivityCreated builds the pairs, places five buttons per column and
 * keeps the sixth of each in a queue. The two click listeners share the selection fields and the
 * inputEnabled flag and hand each attempt to revealMatch or revealMismatch, whose animation
 * callbacks clear the selection and reopen input. A match slides both buttons out, then either
 * brings in the queued pair or, once all six are matched, opens a result dialog chosen by correct
 * minus wrong count. The dialog counts up this round's success rate and the stored previous one,
 * writes both to SharedPreferences, and its buttons save a colour string, send a local broadcast
 * and dismiss, the second also finishing the activity.
 */
package app.matchtest;
import com.EvriRo.EvriRoAlmancaA2.R;

import static android.content.Context.MODE_PRIVATE;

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
import java.util.Iterator;
import java.util.List;

/**
 * All quiz state lives in fields shared by the click listeners, the animator callbacks and the
 * local dialog classes; the callbacks run on the thread that started the animators, while the
 * dialog's counting threads also write the score and previousProgress fields.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * Dialog text views; each dialog run reassigns them from its freshly inflated layout, and only
     * the one header that matches the chosen layout is looked up and coloured in a given run.
     */
    public TextView
    highScoreHeader,
    midScoreHeader,
    lowScoreHeader,
    attemptsLabel,
    matchLabel,
    mismatchLabel,
    successRateLabel,
    previousRateLabel;
    /**
     * Value views of the result dialog: the three counts and the two percentage texts next to the
     * bars, rebound every time a dialog is built.
     */
    TextView
    totalValue,
    highScoreLabel,
    mismatchValue,
    progressPercentText,
    previousPercentText;
    /**
     * progressBar shows this round's success rate and previousProgressBar the rate stored by the
     * previous round; both are filled one step at a time by background threads through the two
     * handlers.
     */
    ProgressBar
    progressBar,
    previousProgressBar;
    /**
     * Cards of the result dialog layout, looked up on every dialog run; only backgroundCard is
     * restyled here, with a drawable picked by theme.
     */
    CardView
    backgroundCard,
    secondCard,
    thirdCard,
    fourthCard,
    fifthCard,
    sixthCard;
    /**
     * The two result dialog buttons; the id of the clicked one (button1 or button2) selects the
     * branch in each dialog's onClick.
     */
    private Button retryButton, exitButton;
    /**
     * The currently highlighted button in each column, or null. While waiting for input at most
     * one of the two is set, because a click in one column while the other column has a selection
     * starts an attempt instead of moving a highlight.
     */
    private Button selectedGerman, selectedTurkish;
    private LinearLayout germanLayout, turkishLayout;
    /**
     * Cleared as soon as an attempt begins and set again only by animation callbacks, so taps made
     * during the reveal and slide-out animations are ignored by both click listeners.
     */
    private boolean inputEnabled = true;

    /**
     * Raw lists holding SentencePair objects: allPairs keeps all six, while the two queues start
     * as copies and are consumed from index 0 as buttons are created. Their separate shuffles mean
     * the sentence left in one queue need not belong to the same pair as the one left in the
     * other.
     */
    private List allPairs, germanQueue, turkishQueue;
    /**
     * Counts up to the success rate to drive the first progress bar, and is the value that
     * saveScore and savePreviousRate store.
     */
    int score = 0;
    /**
     * Counts up to the stored previous rate to drive the second progress bar; it starts at 0 in
     * each new fragment instance.
     */
    int previousProgress = 0;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; the counting
     * threads post their view updates through these two handlers rather than touching views
     * directly.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * 0 selects day styling and 1 night styling; any other value leaves buttons with their default
     * background and text colour, since every theme check is an if / else-if without a final else.
     */
    int themeIndex;
    /**
     * Reassigned by savePreviousRate and by each dialog before reading the previous rate; it
     * always ends up pointing at the previous-rate preference file.
     */
    SharedPreferences prefs;

    /**
     * Both start as the same boxed 0.0, but each ++ stores a new Double in the field, so the two
     * counters move independently. correctCount rises only on a match and wrongCount only on a
     * mismatch.
     */
    public Double  correctCount = Double.valueOf(0), wrongCount = correctCount;

    /**
     * Set at the end of the round from the two counters: netScore is correct minus wrong,
     * totalAttempts their sum and successRate the correct share in percent. netScore is also
     * refreshed after every attempt by the click listeners.
     */
    public Double successRate, totalAttempts, netScore;

    /**
     * Formats the counts for the dialog; each dialog caps it at two fraction digits before use, so
     * a whole count such as 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Incremented after each matched pair finishes sliding out; compared with allPairs.size() to
     * detect that all six pairs are done.
     */
    private int matchedCount = 0;
    /**
     * Button sizes in pixels, computed once from the display in onActivityCreated and reused by
     * addNextPair and by every slide animation as the distance to travel.
     */
    private int germanWidth;
    private int turkishWidth;
    private int buttonHeight;

    /**
     * Last touch position in the touched button's own coordinates, written by touchListener and
     * used as the circular reveal centre for both buttons of an attempt.
     */
    private int touchX;
    private int touchY;

    /**
     * Colour string resource value that saveColor stores; each dialog button sets it just before
     * calling saveColor.
     */
    String colorValue;
    /**
     * Kept so onDestroyView can dismiss a result dialog that is still open when the fragment's
     * view goes away.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matchingtest, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the theme once, before any button is built; every dialog reads the same preference
        // again when it opens and updates themeIndex.
        super.onCreate(savedInstanceState);

        SharedPreferences prefs4 = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeIndex = prefs4.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment instance survives a configuration change of the host activity, so
        // these fields are not recreated with it.
        setRetainInstance(true);

        // Both columns are LinearLayouts; buttons are appended to them here and inserted at index
        // 0 later by addNextPair.
        germanLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanLayout);
        turkishLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishLayout);

        // Each pair's third argument is its index, 0 to 5, and serves as its id; the id becomes
        // the tag of both of its buttons, which is how a German and a Turkish button are
        // recognised as one pair.
        allPairs = new ArrayList<SentencePair>();
        germanQueue = new ArrayList<SentencePair>();
        turkishQueue = new ArrayList<SentencePair>();
        allPairs.add(new SentencePair("Ich möchte Sport machen.", "Spor yapmak istiyorum.", 0));
        allPairs.add(new SentencePair("Du möchtest Spaghetti essen.", "Spagetti yemek istiyorsun.", 1));
        allPairs.add(new SentencePair("Er möchte ein neues Auto kaufen.", "O yeni bir araba satın almak istiyor.", 2));
        allPairs.add(new SentencePair("Ihr möchtet eine neue Sprache lernen.", "Sizler yeni bir dil öğrenmek istiyorsunuz.", 3));
        allPairs.add(new SentencePair("Wir möchten nach München fahren.", "Münih'e gitmek istiyoruz.", 4));
        allPairs.add(new SentencePair("Sie möchte in Paris leben.", "O Paris'te yaşamak istiyor.", 5));

        // Both queues receive the same six objects in the same order; only the shuffles below make
        // the columns differ.
        Iterator it = allPairs.iterator();
        while(it.hasNext()){
            SentencePair sp = (SentencePair) it.next();
            germanQueue.add(sp);
            turkishQueue.add(sp);
        }

        // Sizes are computed before the button loops because every button, and later every
        // animation, uses them.
        germanWidth = computeGermanWidth();
        turkishWidth = computeTurkishWidth();
        buttonHeight = computeButtonHeight();

        // After this shuffle the first five German sentences are placed and the sixth stays queued
        // for addNextPair.
        Collections.shuffle(germanQueue);

        // Takes five German sentences from the front of the queue. Each button gets germanWidth
        // but no fixed height, so its height follows its text.
        for(int i = 0; i < 5; i++) {
            Button germanButton = new Button(getContext());

            // Reads index 0 for the text and again for the tag below; removing it only at the end
            // of the iteration keeps both reads on the same pair.
            germanButton.setText(((SentencePair)germanQueue.get(0)).getGerman());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanWidth);
            germanButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin reuses the left margin resource; the same four-value order is used
            // wherever a button is built in this class.
            layoutParams.setMargins(getResources().getInteger(R.integer.day_matchingtest_marginleft),
                    getResources().getInteger(R.integer.day_matchingtest_margintop),
                    getResources().getInteger(R.integer.day_matchingtest_marginright),
                    getResources().getInteger(R.integer.day_matchingtest_marginleft));

            germanButton.setLayoutParams(layoutParams);
            germanButton.setTextSize(13);
            germanButton.setGravity(Gravity.CENTER);

            // Day theme uses the daybasic drawable and day text colour, night the nightbasic ones;
            // other theme values keep the default button look.
            if(themeIndex == 0){
                germanButton.setBackground(getResources().getDrawable(R.drawable.daybasic));
                germanButton.setTextColor(getResources().getColor(R.color.day_mainbuttoncolor));
            }
            else if(themeIndex == 1){
                germanButton.setBackground(getResources().getDrawable(R.drawable.nightbasic));
                germanButton.setTextColor(getResources().getColor(R.color.night_mainbuttoncolor));
            }

            // The tag set here is what both click listeners compare to decide whether an attempt
            // is a match.
            germanButton.setTag(((SentencePair)germanQueue.get(0)).getId());
            germanButton.setOnClickListener(germanClickListener);
            // touchListener only records the touch position and returns false, so the click
            // listener still fires after it.
            germanButton.setOnTouchListener(touchListener);

            germanLayout.addView(germanButton);

            // Removing the head makes the next iteration read the next sentence; after five
            // iterations one sentence remains.
            germanQueue.remove(0);
        }

        // Shuffled on its own, so the Turkish column's order, and the one sentence it keeps back,
        // do not follow the German column.
        Collections.shuffle(turkishQueue);

        for(int i = 0; i < 5; i++) {
            Button turkishButton = new Button(getContext());

            turkishButton.setText(((SentencePair) turkishQueue.get(0)).getTurkish());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.day_matchingtest_marginleft),
                    getResources().getInteger(R.integer.day_matchingtest_margintop),
                    getResources().getInteger(R.integer.day_matchingtest_marginright),
                    getResources().getInteger(R.integer.day_matchingtest_marginleft));

            turkishButton.setLayoutParams(layoutParams);
            // Unlike the German buttons, Turkish buttons get a fixed height of buttonHeight as
            // well as a fixed width.
            turkishButton.setHeight(buttonHeight);

            turkishButton.setTextSize(13);

            if(themeIndex == 0){
                turkishButton.setBackground(getResources().getDrawable(R.drawable.daybasic));
                turkishButton.setTextColor(getResources().getColor(R.color.day_mainbuttoncolor));
            }
            else if(themeIndex == 1){
                turkishButton.setBackground(getResources().getDrawable(R.drawable.nightbasic));
                turkishButton.setTextColor(getResources().getColor(R.color.night_mainbuttoncolor));
            }

            turkishButton.setTag(((SentencePair) turkishQueue.get(0)).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);

            turkishLayout.addView(turkishButton);

            turkishQueue.remove(0);
        }

        // Called after all ten buttons are added, because it addresses the children of each column
        // by index 0 to 4.
        animateButtonsIn();
    }

    /**
     * Turkish buttons take the display width divided by 2.5; on a display 1080 px wide that is 432
     * px, truncated by the int cast.
     */
    private int computeTurkishWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 2.5);
    }

    /**
     * German buttons take the display width divided by 1.8; on a display 1080 px wide that gives
     * 600 px, wider than the Turkish column's 432 px.
     */
    private int computeGermanWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width / 1.8);
    }

    /**
     * Button height is the display height divided by 7.1; on a display 1920 px tall that is 270.4,
     * cast down to 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return (int) (height / 7.1);
    }

    /**
     * Called only after a match has slid out while the queues still hold sentences; with six pairs
     * and five shown per column that happens once, after the first match. It takes the head of
     * each queue, inserts a button at index 0 of each column so it appears at the top, and slides
     * it in from off to the side. Both queues must be non-empty, since each head is read with
     * get(0).
     */
    private void addNextPair() {
        Button germanButton = new Button(getContext());
        germanButton.setText(((SentencePair)germanQueue.get(0)).getGerman());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanWidth);
        // This German button also gets a minimum height of 100 px, which the first five German
        // buttons do not.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);

        germanButton.setTextSize(13);

        if(themeIndex == 0){
            germanButton.setBackground(getResources().getDrawable(R.drawable.daybasic));
            germanButton.setTextColor(getResources().getColor(R.color.day_mainbuttoncolor));
        }
        else if(themeIndex == 1){
            germanButton.setBackground(getResources().getDrawable(R.drawable.nightbasic));
            germanButton.setTextColor(getResources().getColor(R.color.night_mainbuttoncolor));
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.day_matchingtest_marginleft),
                getResources().getInteger(R.integer.day_matchingtest_margintop),
                getResources().getInteger(R.integer.day_matchingtest_marginright),
                getResources().getInteger(R.integer.day_matchingtest_marginleft));

        germanButton.setLayoutParams(layoutParams);
        germanButton.setGravity(Gravity.CENTER);
        // The tag is read before the queue head is removed further down, so text and tag come from
        // the same pair.
        germanButton.setTag(((SentencePair)germanQueue.get(0)).getId());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column, above the buttons still waiting
        // to be matched.
        germanLayout.addView(germanButton, 0);

        // Starts 1.5 button widths to the left of its place, e.g. -900 px for a 600 px button, and
        // eases to its place over 700 ms.
        ObjectAnimator objectAnimatorGerman = ObjectAnimator.ofFloat(germanButton, "translationX", -1.5f*germanWidth, 0);
        objectAnimatorGerman.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorGerman.setDuration(700);
        objectAnimatorGerman.start();

        // After this removal the German queue is empty, since only one sentence was held back.
        germanQueue.remove(0);


        Button turkishButton = new Button(getContext());
        turkishButton.setText(((SentencePair) turkishQueue.get(0)).getTurkish());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishWidth);
        turkishButton.setHeight(buttonHeight);

        if(themeIndex == 0){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.daybasic));
            turkishButton.setTextColor(getResources().getColor(R.color.day_mainbuttoncolor));
        }
        else if(themeIndex == 1){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.nightbasic));
            turkishButton.setTextColor(getResources().getColor(R.color.night_mainbuttoncolor));
        }

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.day_matchingtest_marginleft),
                getResources().getInteger(R.integer.day_matchingtest_margintop),
                getResources().getInteger(R.integer.day_matchingtest_marginright),
                getResources().getInteger(R.integer.day_matchingtest_marginleft));

        turkishButton.setLayoutParams(layoutParams1);
        turkishButton.setTextSize(13);
        turkishButton.setTag(((SentencePair) turkishQueue.get(0)).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);

        // Inserted at the top of the Turkish column, matching the German insert above.
        turkishLayout.addView(turkishButton, 0);

        // The Turkish button enters from the right, 1.5 widths out, e.g. 648 px for a 432 px
        // button, mirroring the German one.
        ObjectAnimator objectAnimatorTurkish = ObjectAnimator.ofFloat(turkishButton, "translationX", 1.5f*turkishWidth, 0);
        objectAnimatorTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorTurkish.setDuration(700);
        objectAnimatorTurkish.start();
        turkishQueue.remove(0);
    }

    /**
     * With a German button already selected, this click completes an attempt: input is locked, the
     * pair is judged by tag, the matching reveal starts and one counter is bumped. Without a
     * German selection the click only moves the Turkish highlight, resetting the previously
     * highlighted Turkish button and highlighting the clicked one; clicking the same button again
     * simply re-highlights it.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignores clicks while a reveal or slide-out is still running.
            if(inputEnabled != true) return;
            if(selectedGerman != null){
                selectedTurkish = (Button)view;

                // The tags are the pair ids set when the buttons were built; this comparison alone
                // decides between a match and a mismatch.
                if(selectedGerman.getTag() == selectedTurkish.getTag()){
                    // Input is locked before the animation starts; after a match
                    // animateSelectedOut reopens it, after a mismatch the reveal's own end
                    // callbacks do.
                    inputEnabled = false;
                    revealMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                }
                else{
                    inputEnabled = false;
                    revealMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Tracks correct minus wrong after every attempt, e.g. 3 correct and 1 wrong give
                // 2.0; it is recomputed from the same counters when the round ends.
                netScore = correctCount - wrongCount;
            }
            else {
                if(themeIndex == 0){
                    if(selectedTurkish != null)
                    {
                        // Day buttons are reset to the day_buttoncolor tint when they lose the
                        // highlight.
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_buttoncolor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_highlightedbuttoncolor)));
                        selectedTurkish = (Button)view;
                    }
                    else
                    {
                        selectedTurkish = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_highlightedbuttoncolor)));
                    }
                }
                else if(themeIndex == 1){
                    if(selectedTurkish != null)
                    {
                        // Night buttons are reset by clearing the tint, which leaves the
                        // nightbasic drawable's own colours.
                        selectedTurkish.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_highlightedbuttoncolor)));
                        selectedTurkish = (Button)view;
                    }
                    else
                    {
                        selectedTurkish = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_highlightedbuttoncolor)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener with the columns swapped; both write the same selection
     * fields, so an attempt can start from either column and the second click decides it.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(inputEnabled != true) return;
            if(selectedTurkish != null){
                // The clicked German button completes the attempt begun by the highlighted Turkish
                // button.
                selectedGerman = (Button)view;

                if(selectedGerman.getTag() == selectedTurkish.getTag()){
                    inputEnabled = false;
                    revealMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                }
                else{
                    inputEnabled = false;
                    revealMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Same running difference as in the Turkish listener, updated after each completed
                // attempt.
                netScore = correctCount - wrongCount;
            }
            else {
                if(themeIndex == 0){
                    if(selectedGerman != null)
                    {
                        // Day reset for the previously highlighted German button, the same colour
                        // the mismatch reveal restores.
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_buttoncolor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_highlightedbuttoncolor)));
                        selectedGerman = (Button)view;
                    }
                    else
                    {
                        selectedGerman = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_highlightedbuttoncolor)));
                    }
                }
                else if(themeIndex == 1){
                    if(selectedGerman != null)
                    {
                        // Night reset clears the tint, matching how the mismatch reveal ends in
                        // the night theme.
                        selectedGerman.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_highlightedbuttoncolor)));
                        selectedGerman = (Button)view;
                    }
                    else
                    {
                        selectedGerman = (Button)view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_highlightedbuttoncolor)));
                    }
                }
            }
        }
    };

    /**
     * Slides the initial buttons in: German ones from the left by 1.5 widths and Turkish ones from
     * the right, all starting together but with staggered durations.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < germanLayout.getChildCount(); i++){
            // Walks the column bottom-up: i = 0 animates child 4 over 400 ms and i = 4 animates
            // child 0 over 680 ms, so lower buttons land first. It relies on each column holding
            // exactly the five buttons added in onActivityCreated.
            Button button = (Button)germanLayout.getChildAt(4-i);
            ObjectAnimator objectAnimatorGerman = ObjectAnimator.ofFloat(button, "translationX", -1.5f*germanWidth, 0);
            objectAnimatorGerman.setDuration(400 + i * 70);
            objectAnimatorGerman.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimatorGerman.start();
        }

        for(int i = 0; i < turkishLayout.getChildCount(); i++){
            // Same bottom-up stagger for the Turkish column, with the slide starting to the right
            // of the buttons.
            Button button = (Button)turkishLayout.getChildAt(4-i);
            ObjectAnimator objectAnimatorTurkish = ObjectAnimator.ofFloat(button, "translationX", 1.5f*turkishWidth, 0);
            objectAnimatorTurkish.setDuration(400 + i * 70);
            objectAnimatorTurkish.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimatorTurkish.start();
        }
    }

    /**
     * Runs from revealMatch once the first reveal ends. Slides the matched German button left and
     * the Turkish one right by 1.5 widths together over 300 ms, then in onAnimationEnd hides both,
     * clears the selection, reopens input and advances the round.
     */
    private void animateSelectedOut() {
        ObjectAnimator objectAnimatorGerman = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0, -1.5f*germanWidth);
        ObjectAnimator objectAnimatorTurkish = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0, 1.5f*turkishWidth);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimatorGerman, objectAnimatorTurkish);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {

            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the LinearLayout closes up the space the matched
                // pair used.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);

                // The selection must be cleared before input reopens, or the next click would be
                // taken as the second half of an attempt.
                selectedGerman = null;
                selectedTurkish = null;

                inputEnabled = true;
                // One increment per matched pair; after the sixth it equals allPairs.size() and
                // the result dialog can open.
                matchedCount++;
                // Both queues empty means no more buttons will arrive; the round ends only when
                // all six pairs are also matched. With the queues empty but matches still
                // outstanding nothing happens here and play goes on with the buttons on screen,
                // while non-empty queues lead to addNextPair in the else branch.
                if(turkishQueue.size() == 0 && germanQueue.size() == 0){
                    if(matchedCount == allPairs.size()) {

                        // By now correctCount is 6, one per pair, so the outcome depends only on
                        // wrong attempts: e.g. 6 correct and 2 wrong give totalAttempts 8.0,
                        // successRate 75.0 and netScore 4.0.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts) * 100;

                        // The result dialog layout depends on the net score (correct minus wrong)
                        if(netScore >= 5){
                            // Net score 5 or more, that is at most one wrong attempt. The local
                            // class both builds and shows the dialog in run and handles its two
                            // buttons in onClick, keeping the Dialog in its own field for
                            // dismissal.
                            final class Dialog4 implements Runnable, View.OnClickListener{
                                private Dialog dialog;

                                @Override
                                public void run() {
                                    // The root of the inflated layout must be a CardView for this
                                    // cast; it is inflated without a parent because the Dialog
                                    // becomes its host.
                                    View frameView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_high, null);

                                    backgroundCard = (CardView)frameView.findViewById(R.id.card_view1);
                                    secondCard = (CardView)frameView.findViewById(R.id.card_view2);
                                    thirdCard = (CardView)frameView.findViewById(R.id.card_view3);
                                    fourthCard = (CardView)frameView.findViewById(R.id.card_view4);
                                    fifthCard = (CardView)frameView.findViewById(R.id.card_view5);
                                    sixthCard = (CardView)frameView.findViewById(R.id.card_view6);
                                    retryButton = (Button)frameView.findViewById(R.id.button1);
                                    exitButton = (Button)frameView.findViewById(R.id.button2);
                                    // Only the high-score header is looked up in this dialog;
                                    // midScoreHeader and lowScoreHeader keep whatever they held
                                    // before.
                                    highScoreHeader = (TextView)frameView.findViewById(R.id.textViewHighScoreHeader);
                                    attemptsLabel = (TextView)frameView.findViewById(R.id.textViewAttemptsLabel);
                                    matchLabel = (TextView)frameView.findViewById(R.id.textViewMatchLabel);
                                    mismatchLabel = (TextView)frameView.findViewById(R.id.textViewMismatchLabel);
                                    successRateLabel = (TextView)frameView.findViewById(R.id.textViewSuccessRateLabel);
                                    previousRateLabel = (TextView)frameView.findViewById(R.id.textViewPreviousRateLabel);
                                    totalValue = (TextView)frameView.findViewById(R.id.textViewTotalValue);
                                    highScoreLabel = (TextView)frameView.findViewById(R.id.textViewHighScoreLabel);
                                    mismatchValue = (TextView)frameView.findViewById(R.id.textViewMismatchValue);
                                    progressPercentText = (TextView)frameView.findViewById(R.id.text_view_card_2_right);
                                    previousPercentText = (TextView)frameView.findViewById(R.id.text_view_card_3_right);
                                    progressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_1);
                                    previousProgressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_2);

                                    // Caps the printed counts at two fraction digits; the counts
                                    // are whole numbers, so they print without decimals.
                                    numberFormat.setMaximumFractionDigits(2);

                                    // Also stored in resultDialog, so onDestroyView can reach and
                                    // dismiss it.
                                    dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                                    dialog.setContentView(frameView);
                                    // Replaces the window background with a transparent one, so
                                    // only the card from the layout is drawn.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // The three counts are Doubles; the formatter turns e.g. 8.0
                                    // into 8 for display.
                                    String totalString = numberFormat.format(totalAttempts);
                                    String highString = numberFormat.format(correctCount);
                                    String mismatchString = numberFormat.format(wrongCount);
                                    totalValue.setText(totalString);
                                    highScoreLabel.setText(highString);
                                    mismatchValue.setText(mismatchString);

                                    attemptsLabel.setText("Toplam Deneme Sayısı");
                                    matchLabel.setText("Doğru Eşleştirme Sayısı");
                                    mismatchLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successRateLabel.setText("Başarı Oranı");
                                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                    // Re-reads the theme in case it changed since onCreate; the
                                    // result also updates the themeIndex field used by the
                                    // listeners.
                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if(themeIndex == 0) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1d);

                                        backgroundCard.setBackground(dr1);

                                        // Day theme uses the header text colour for the header and
                                        // every label alike.
                                        highScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                    }
                                    else if(themeIndex == 1) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1b);

                                        backgroundCard.setBackground(dr1);

                                        // Night theme colours only the header with the header
                                        // colour and the labels with the plain night text colour.
                                        highScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                    }

                                    // Counts score up from its current value to the success rate
                                    // in steps of one on a background thread, posting each step to
                                    // mainHandler. Each step is copied into shownScore so the
                                    // posted runnable shows that step even if the thread has moved
                                    // on. With successRate 66.67 (6 correct, 3 wrong) the loop
                                    // stops at 67, the first integer not below the rate.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            while (score < successRate) {
                                                score++;
                                                final int shownScore = score;

                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownScore);
                                                        progressPercentText.setText("" + shownScore + "%");
                                                        // saveScore and savePreviousRate read the score
                                                        // field rather than shownScore, so each write stores
                                                        // whatever the counter has reached when the runnable
                                                        // runs; the last runnable stores the final value.
                                                        saveScore();
                                                        savePreviousRate();
                                                    }
                                                });
                                                try {
                                                    // A zero-millisecond sleep adds no real delay
                                                    // between steps; an interruption is only printed and
                                                    // the loop continues.
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).start();

                                    // The previous rate is read once into newValue when the dialog
                                    // is built; the second bar counts up to this snapshot even
                                    // though savePreviousRate rewrites the same key during the
                                    // score animation.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", MODE_PRIVATE);
                                    final int newValue = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", 0);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // previousProgress starts at 0, so the second bar
                                            // climbs from 0 to the stored rate, e.g. 75 steps for
                                            // a stored 75; with nothing stored the default 0
                                            // leaves the bar empty.
                                            while (previousProgress < newValue) {
                                                previousProgress++;
                                                final int shownPreviousProgress = previousProgress;

                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgress);
                                                        previousPercentText.setText("" + shownPreviousProgress + "%");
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

                                    // Not cancelable, so the dialog closes only through its two
                                    // buttons, both of which dismiss it.
                                    dialog.setCancelable(false);
                                    dialog.show();

                                    // The same object serves as listener for both buttons; onClick
                                    // tells them apart by view id.
                                    retryButton.setOnClickListener(Dialog4.this);
                                    exitButton.setOnClickListener(Dialog4.this);
                                }

                                @Override
                                public void onClick(View view) {
                                    // button1 stays in the activity after the broadcast, while
                                    // button2 also finishes it.
                                    switch (view.getId()) {
                                        case R.id.button1:
                                            // The high-score dialog stores day_backgroundcolor;
                                            // the mid and low dialogs store night_backgroundcolor
                                            // instead.
                                            colorValue = getResources().getString(R.string.day_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            break;
                                        case R.id.button2:
                                            colorValue = getResources().getString(R.string.day_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            // Exit does the same as retry and then also finishes
                                            // getActivity().
                                            getActivity().finish();
                                            break;
                                    }
                                }
                            }

                            // Builds and shows the dialog at once; the instance stays reachable
                            // through the two button listeners it registered.
                            new Dialog4().run();
                        }
                        // Net score 3 or 4, that is two or three wrong attempts. The three
                        // conditions are separate ifs but do not overlap, so exactly one dialog
                        // opens per round.
                        if(netScore < 5 && netScore >= 3){
                            // Same steps as the high-score dialog, but with the dialog_mid layout
                            // and midScoreHeader; the stored colour string is
                            // night_backgroundcolor.
                            final class Dialog5 implements Runnable, View.OnClickListener{
                                private Dialog dialog;

                                @Override
                                public void run() {
                                    // The dialog_mid root must likewise be a CardView for this
                                    // cast.
                                    View frameView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_mid, null);

                                    backgroundCard = (CardView)frameView.findViewById(R.id.card_view1);
                                    secondCard = (CardView)frameView.findViewById(R.id.card_view2);
                                    thirdCard = (CardView)frameView.findViewById(R.id.card_view3);
                                    fourthCard = (CardView)frameView.findViewById(R.id.card_view4);
                                    fifthCard = (CardView)frameView.findViewById(R.id.card_view5);
                                    sixthCard = (CardView)frameView.findViewById(R.id.card_view6);
                                    retryButton = (Button)frameView.findViewById(R.id.button1);
                                    exitButton = (Button)frameView.findViewById(R.id.button2);
                                    // Only the mid-score header is looked up here, and it is the
                                    // one coloured by theme below.
                                    midScoreHeader = (TextView)frameView.findViewById(R.id.textViewMidScoreHeader);
                                    attemptsLabel = (TextView)frameView.findViewById(R.id.textViewAttemptsLabel);
                                    matchLabel = (TextView)frameView.findViewById(R.id.textViewMatchLabel);
                                    mismatchLabel = (TextView)frameView.findViewById(R.id.textViewMismatchLabel);
                                    successRateLabel = (TextView)frameView.findViewById(R.id.textViewSuccessRateLabel);
                                    previousRateLabel = (TextView)frameView.findViewById(R.id.textViewPreviousRateLabel);
                                    totalValue = (TextView)frameView.findViewById(R.id.textViewTotalValue);
                                    highScoreLabel = (TextView)frameView.findViewById(R.id.textViewHighScoreLabel);
                                    mismatchValue = (TextView)frameView.findViewById(R.id.textViewMismatchValue);
                                    progressPercentText = (TextView)frameView.findViewById(R.id.text_view_card_2_right);
                                    previousPercentText = (TextView)frameView.findViewById(R.id.text_view_card_3_right);
                                    progressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_1);
                                    previousProgressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_2);

                                    numberFormat.setMaximumFractionDigits(2);

                                    // Replaces any earlier value of resultDialog, so onDestroyView
                                    // dismisses this dialog.
                                    dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                                    dialog.setContentView(frameView);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    String totalString = numberFormat.format(totalAttempts);
                                    String highString = numberFormat.format(correctCount);
                                    String mismatchString = numberFormat.format(wrongCount);
                                    totalValue.setText(totalString);
                                    highScoreLabel.setText(highString);
                                    mismatchValue.setText(mismatchString);

                                    attemptsLabel.setText("Toplam Deneme Sayısı");
                                    matchLabel.setText("Doğru Eşleştirme Sayısı");
                                    mismatchLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successRateLabel.setText("Başarı Oranı");
                                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                    // Theme is read again here, just as in the high-score dialog.
                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if(themeIndex == 0) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1d);

                                        backgroundCard.setBackground(dr1);

                                        midScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                    }
                                    else if(themeIndex == 1) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1b);

                                        backgroundCard.setBackground(dr1);

                                        midScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                    }

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same count-up as in the high-score dialog: the loop
                                            // ends at the first integer not below successRate,
                                            // e.g. 75 for a rate of 75.0.
                                            while (score < successRate) {
                                                score++;
                                                final int shownScore = score;

                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownScore);
                                                        progressPercentText.setText("" + shownScore + "%");
                                                        saveScore();
                                                        savePreviousRate();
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

                                    // Same snapshot of the stored previous rate as in the
                                    // high-score dialog, taken before the count-up threads finish.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", MODE_PRIVATE);
                                    final int newValue = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", 0);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Climbs from previousProgress, 0 in a new fragment,
                                            // to the snapshot value.
                                            while (previousProgress < newValue) {
                                                previousProgress++;
                                                final int shownPreviousProgress = previousProgress;

                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgress);
                                                        previousPercentText.setText("" + shownPreviousProgress + "%");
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

                                    // Only the two buttons can close this dialog.
                                    dialog.setCancelable(false);
                                    dialog.show();

                                    retryButton.setOnClickListener(Dialog5.this);
                                    exitButton.setOnClickListener(Dialog5.this);
                                }

                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.button1:
                                            // Both buttons of the mid dialog store the night
                                            // background colour string before broadcasting and
                                            // dismissing.
                                            colorValue = getResources().getString(R.string.night_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            break;
                                        case R.id.button2:
                                            colorValue = getResources().getString(R.string.night_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            // Finishing the activity ends the screen after the
                                            // dialog is dismissed and the broadcast is sent.
                                            getActivity().finish();
                                            break;
                                    }
                                }
                            }

                            // Builds and shows the mid-score dialog immediately.
                            new Dialog5().run();
                        }
                        // Net score below 3, that is four or more wrong attempts, e.g. 6 correct
                        // and 4 wrong give 2.0 with a success rate of 60.0.
                        if(netScore < 3){
                            // Same steps again with the dialog_low layout and lowScoreHeader; the
                            // stored colour string is night_backgroundcolor, as in the mid dialog.
                            final class Dialog6 implements Runnable, View.OnClickListener{
                                private Dialog dialog;

                                @Override
                                public void run() {
                                    // The dialog_low root must also be a CardView for this cast.
                                    View frameView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_low, null);

                                    backgroundCard = (CardView)frameView.findViewById(R.id.card_view1);
                                    secondCard = (CardView)frameView.findViewById(R.id.card_view2);
                                    thirdCard = (CardView)frameView.findViewById(R.id.card_view3);
                                    fourthCard = (CardView)frameView.findViewById(R.id.card_view4);
                                    fifthCard = (CardView)frameView.findViewById(R.id.card_view5);
                                    sixthCard = (CardView)frameView.findViewById(R.id.card_view6);
                                    retryButton = (Button)frameView.findViewById(R.id.button1);
                                    exitButton = (Button)frameView.findViewById(R.id.button2);
                                    // Only the low-score header is looked up and themed in this
                                    // dialog.
                                    lowScoreHeader = (TextView)frameView.findViewById(R.id.textViewLowScoreHeader);
                                    attemptsLabel = (TextView)frameView.findViewById(R.id.textViewAttemptsLabel);
                                    matchLabel = (TextView)frameView.findViewById(R.id.textViewMatchLabel);
                                    mismatchLabel = (TextView)frameView.findViewById(R.id.textViewMismatchLabel);
                                    successRateLabel = (TextView)frameView.findViewById(R.id.textViewSuccessRateLabel);
                                    previousRateLabel = (TextView)frameView.findViewById(R.id.textViewPreviousRateLabel);
                                    totalValue = (TextView)frameView.findViewById(R.id.textViewTotalValue);
                                    highScoreLabel = (TextView)frameView.findViewById(R.id.textViewHighScoreLabel);
                                    mismatchValue = (TextView)frameView.findViewById(R.id.textViewMismatchValue);
                                    progressPercentText = (TextView)frameView.findViewById(R.id.text_view_card_2_right);
                                    previousPercentText = (TextView)frameView.findViewById(R.id.text_view_card_3_right);
                                    progressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_1);
                                    previousProgressBar = (ProgressBar)frameView.findViewById(R.id.progress_bar_2);

                                    numberFormat.setMaximumFractionDigits(2);

                                    // The newest dialog is the one onDestroyView will dismiss.
                                    dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
                                    dialog.setContentView(frameView);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    String totalString = numberFormat.format(totalAttempts);
                                    String highString = numberFormat.format(correctCount);
                                    String mismatchString = numberFormat.format(wrongCount);
                                    totalValue.setText(totalString);
                                    highScoreLabel.setText(highString);
                                    mismatchValue.setText(mismatchString);

                                    attemptsLabel.setText("Toplam Deneme Sayısı");
                                    matchLabel.setText("Doğru Eşleştirme Sayısı");
                                    mismatchLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successRateLabel.setText("Başarı Oranı");
                                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                                    if(themeIndex == 0) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1d);

                                        backgroundCard.setBackground(dr1);

                                        lowScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_headertextcolor)));
                                    }
                                    else if(themeIndex == 1) {
                                        Drawable dr1 = getActivity().getResources().getDrawable(R.drawable.card1b);

                                        backgroundCard.setBackground(dr1);

                                        lowScoreHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_headertextcolor)));
                                        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        matchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        mismatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_textcolor)));
                                    }

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Count-up for the low dialog: e.g. a rate of 60.0
                                            // takes score from 0 to 60 in 60 posted steps.
                                            while (score < successRate) {
                                                score++;
                                                final int shownScore = score;

                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar.setProgress(shownScore);
                                                        progressPercentText.setText("" + shownScore + "%");
                                                        saveScore();
                                                        savePreviousRate();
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

                                    // Snapshot of the previous rate for the second bar, read once
                                    // while this dialog is built.
                                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", MODE_PRIVATE);
                                    final int newValue = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", 0);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Climbs the second bar to the snapshot, one posted
                                            // step at a time.
                                            while (previousProgress < newValue) {
                                                previousProgress++;
                                                final int shownPreviousProgress = previousProgress;

                                                previousHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        previousProgressBar.setProgress(shownPreviousProgress);
                                                        previousPercentText.setText("" + shownPreviousProgress + "%");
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

                                    // Back press and outside taps leave this dialog open.
                                    dialog.setCancelable(false);
                                    dialog.show();

                                    retryButton.setOnClickListener(Dialog6.this);
                                    exitButton.setOnClickListener(Dialog6.this);
                                }

                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.button1:
                                            // The low dialog stores the same night colour string
                                            // as the mid dialog.
                                            colorValue = getResources().getString(R.string.night_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            break;
                                        case R.id.button2:
                                            colorValue = getResources().getString(R.string.night_backgroundcolor);
                                            saveColor();
                                            sendBroadcast();
                                            dialog.dismiss();
                                            getActivity().finish();
                                            break;
                                    }
                                }
                            }

                            // Builds and shows the low-score dialog immediately.
                            new Dialog6().run();
                        }
                    }
                } else {
                    // The queues still hold the held-back sentences, so the next pair of buttons
                    // slides in at the top of the columns.
                    addNextPair();
                }

            }
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // The end callback above does all of the follow-up work, so nothing after this call
        // depends on the slide having finished.
        set.start();
    }

    /**
     * Plays a circular reveal in the error colour on both buttons, then restores each button's
     * normal look. Each end callback clears only its own side's selection and sets inputEnabled;
     * both last 400 ms, so input reopens with both selections cleared.
     */
    private void revealMismatch(final Button first, final Button second) {
        // The radius is the diagonal of the first button, e.g. hypot(600, 270) is about 658 px,
        // and is reused for the second button.
        float finalRadius = (float) Math.hypot(first.getWidth(), first.getHeight());

        // touchX and touchY come from the last touched button's coordinates but are applied to
        // both buttons as the reveal centre.
        Animator firstAnimator = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, finalRadius);
        Animator secondAnimator = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, finalRadius);

        firstAnimator.setDuration(400);
        secondAnimator.setDuration(400);

        firstAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The error tint is applied when the reveal starts, so the reveal shows the button
                // in the error colour.
                if(themeIndex == 0){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_errorbuttoncolor)));
                }
                else if(themeIndex == 1){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_errorbuttoncolor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Night clears the tint and day restores day_buttoncolor, the same resets the
                // click listeners use.
                first.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.day_buttoncolor)));
                // Clears only the German selection; the Turkish side is cleared by the second
                // listener.
                selectedGerman = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

        });

        secondAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(themeIndex == 0){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_errorbuttoncolor)));
                }
                else if(themeIndex == 1){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_errorbuttoncolor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restores the Turkish button's normal look and clears the Turkish selection,
                // completing the reset.
                second.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.day_buttoncolor)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

        });

        // Both reveals start together and share the 400 ms duration.
        firstAnimator.start();
        secondAnimator.start();
    }

    /**
     * Sends a broadcast through LocalBroadcastManager with a fixed action and the extra value "1",
     * reaching only receivers registered for that action in the same process.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder2");
        intent.putExtra("almancaA2_1Unite7EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current score under the score key; commit writes synchronously on the calling
     * thread, and here it is called once per counting step.
     */
    private void saveScore() {
        SharedPreferences prefs1 = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti2", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri2", score);
        editor1.commit();
    }

    /**
     * Stores score under the key the dialogs read as the previous rate, so the next round's dialog
     * shows this round's result on its second bar.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", score);
        editor1.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani2", MODE_PRIVATE);
    }

    /**
     * Stores colorValue under the colour key; the dialog buttons set colorValue right before
     * calling this.
     */
    private void saveColor() {
        SharedPreferences prefs1 = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet2", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri2", colorValue);
        editor1.commit();
    }

    /**
     * Same reveal as revealMismatch but in the correct colour. Only the first animator's end
     * callback moves on, calling animateSelectedOut, while the second only tints its button; both
     * last 400 ms, so the slide-out starts as both reveals finish.
     */
    private void revealMatch(final Button first, Button second) {
        float finalRadius = (float) Math.hypot(first.getWidth(), first.getHeight());

        // The reveal centre is again the last touch point, applied to both buttons.
        Animator firstAnimator = ViewAnimationUtils.createCircularReveal(first, touchX, touchY, 0f, finalRadius);
        Animator secondAnimator = ViewAnimationUtils.createCircularReveal(second, touchX, touchY, 0f, finalRadius);

        firstAnimator.setDuration(400);
        secondAnimator.setDuration(400);

        firstAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tints the German button in the correct colour as its reveal starts.
                if(themeIndex == 0){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_correctbuttoncolor)));
                }
                else if(themeIndex == 1){
                    first.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_correctbuttoncolor)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starts the slide-out of both matched buttons; input stays locked until that
                // animation ends.
                animateSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

        });

        secondAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Tints the Turkish button in the correct colour as its reveal starts.
                if(themeIndex == 0){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.day_correctbuttoncolor)));
                }
                else if(themeIndex == 1){
                    second.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_correctbuttoncolor)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

        });

        // Both reveals start together; the slide-out waits on the first only.
        firstAnimator.start();
        secondAnimator.start();
    }

    /**
     * Records the position of every touch event before the switch, including moves; actions other
     * than down, move and up return false without logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touch point is the origin of the circular reveal animations
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            String action = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                default:
                    return false;
            }

            // Logs the action under the tag "BoardFragment".
            Log.i("BoardFragment", action);

            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener.
            return false;
        }
    };

    /**
     * Dismisses the result dialog if one was created and clears the field, so a later call finds
     * null and does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
