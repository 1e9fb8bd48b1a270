/*
 * Runs a German–Turkish word-matching quiz inside a fragment. Seven word pairs feed two separately
 * shuffled pools, and each row shows five buttons at a time. The click listeners hold one pending
 * selection per side, and the animator end callbacks clear it and re-enable input, so judging,
 * hiding and refilling always happen in that order. A shared touch listener records the touch
 * point that centres the circular reveals. After the seventh match, the tallies pick one of three
 * result dialogs, which animate and persist the success rate through SharedPreferences and
 * announce completion with a local broadcast.
 */
package app.matching77;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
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

/**
 * All game state lives in instance fields shared by the listeners, the animator callbacks and the
 * counting threads. The lifecycle order matters because each step uses what the one before it set
 * up: onCreate reads the theme, onCreateView inflates the layout, and onActivityCreated finds the
 * rows and builds the buttons.
 */
public class MatchingFragment extends Fragment{

    /**
     * Labels in the result dialog for the correct and wrong counts; they are reassigned from
     * whichever dialog layout is inflated.
     */
    TextView scoreLabelA, scoreLabelB;
    TextView percentText, previousPercentText;
    CardView resultCard, cardSecond, cardThird, cardFourth, cardFifth, cardSixth;
    ProgressBar percentBar, previousPercentBar;

    /**
     * End-of-game values: scoreDifference is correct minus wrong attempts and picks the dialog,
     * totalCount is all attempts, and successPercent is correct attempts as a percentage of all
     * attempts. For example, 7 correct and 2 wrong give 5, 9 and 77.78.
     */
    public Double totalCount, successPercent, scoreDifference;
    /**
     * Theme selector read from preferences: 0 picks the light drawables and colours and 1 the dark
     * ones. Any other value skips every themed branch and leaves the platform's default look.
     */
    int themeMode;

    /**
     * Rows that hold the German and Turkish buttons. They are looked up on the host activity, so
     * the fragment's layout must already be attached to it when onActivityCreated runs.
     */
    private LinearLayout germanRow, turkishRow;

    /**
     * Raw lists of WordPair. allPairs keeps all seven pairs, and its size is the number of matches
     * that ends the game. The two pools start as copies, are shuffled separately, and lose their
     * head element each time a button for that language is created.
     */
    private List allPairs, germanPool, turkishPool;

    /**
     * Last touch point on any word button, in that button's own coordinates; both circular reveals
     * use it as their centre.
     */
    private int touchX, touchY;

    /**
     * Pending selection per row. Outside an animation at most one of them is non-null, because
     * picking the second side starts judging at once; the animation end callbacks set them back to
     * null.
     */
    private Button selectedGerman, selectedTurkish;
    /**
     * Button sizes derived from the screen once in onActivityCreated and reused by addPairButtons
     * and for every slide distance.
     */
    private int germanWidth, turkishWidth, buttonHeight;

    private Button dialogButton, dialogExitButton;
    /**
     * Cleared as soon as a pair is judged and set again by the animation end callbacks, so clicks
     * made during a reveal or slide are dropped instead of changing the selection mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per correct pair, after its slide-out. Reaching allPairs.size() while both
     * pools are empty opens the result dialog.
     */
    private int matchedCount = 0;

    public TextView scoreLabelC, scoreLabelD, scoreLabelE;
    public TextView totalLabel, correctLabel, wrongLabel, successLabel, previousLabel;
    TextView totalValue;

    SharedPreferences preferences;
    String savedColor;

    /**
     * points counts up to the success percentage and is the value saved as both score and rate;
     * previousRate counts up to the stored earlier rate. Background counting threads read and
     * increment them.
     */
    int points = 0, previousRate = 0;
    /**
     * Handlers built with the fragment post to the looper of the thread that constructed it. The
     * counting threads use them to update views from off that thread.
     */
    private Handler uiHandler = new Handler();
    private Handler rateHandler = new Handler();

    /**
     * Running tallies kept as Double, so the percentage division at the end is floating point.
     * Each judged pair adds one to exactly one of them.
     */
    public Double correctCount = 0.0, wrongCount = 0.0;

    /**
     * Formats the tallies for the dialog. setMaximumFractionDigits(2) is applied before use, and
     * whole values such as 9.0 print as 9.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Most recently shown result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its tallies and selections, across activity re-creation.
        // onActivityCreated still runs again for the new activity and rebuilds the lists and rows
        // from here.
        setRetainInstance(true);

        // The rows are found through the activity rather than the fragment's view; a null result
        // would throw at the first addView below.
        germanRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.linear_layout_german);
        turkishRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.linear_layout_turkish);

        allPairs = new ArrayList();
        germanPool = new ArrayList();
        turkishPool = new ArrayList();

        // The third argument is the pair id. It is stored as the tag of both language buttons, and
        // the click listeners treat equal tags as a correct match. Ids 0 to 6 are distinct, so
        // each German phrase has exactly one Turkish partner.
        allPairs.add(new WordPair("jeden Montag", "her Pazartesi", 0));
        allPairs.add(new WordPair("jeden Dienstag", "her Salı", 1));
        allPairs.add(new WordPair("jeden Mittwoch", "her Çarşamba", 2));
        allPairs.add(new WordPair("jeden Donnerstag", "her Perşembe", 3));
        allPairs.add(new WordPair("jeden Freitag", "her Cuma", 4));
        allPairs.add(new WordPair("jeden Samstag", "her Cumartesi", 5));
        allPairs.add(new WordPair("jeden Sonntag", "her Pazar", 6));

        // Both pools receive the same seven pair objects, so every pool element carries both
        // translations; the row being filled decides which text is shown.
        for (Object o : allPairs) {
            WordPair pair = (WordPair) o;
            germanPool.add(pair);
            turkishPool.add(pair);
        }

        // Sizes are computed before the loops because every button uses them, including the ones
        // addPairButtons adds later.
        germanWidth = computeGermanWidth();
        turkishWidth = computeTurkishWidth();
        buttonHeight = computeButtonHeight();

        // The pools are shuffled separately, so a word's position in one row says nothing about
        // where its partner sits in the other.
        Collections.shuffle(germanPool);
        // Builds five German buttons from the head of the pool, removing each head after use. Two
        // of the seven pairs stay in the pool for refills; after this loop germanPool holds 2
        // elements.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair) germanPool.get(0)).getGerman());
            button.setAllCaps(false);
            button.setWidth(germanWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are passed to setMargins as raw pixel
            // values.
            buttonParams.setMargins(getResources().getInteger(R.integer.integer12),getResources().getInteger(R.integer.integer15),getResources().getInteger(R.integer.integer14),getResources().getInteger(R.integer.integer12));
            button.setLayoutParams(buttonParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            //Tema değiştir
            if (themeMode==0){
                button.setBackground(getResources().getDrawable(R.drawable.button3));//tema1
                button.setTextColor(getResources().getColor(R.color.colorTextLight));//tema1
            }
            else if (themeMode==1){
                button.setBackground(getResources().getDrawable(R.drawable.button5));//tema2
                button.setTextColor(getResources().getColor(R.color.colorTextDark));//tema2
            }

            // The tag must come from the same head element as the text, before remove(0), or the
            // label and the id would belong to different pairs.
            button.setTag(((WordPair) germanPool.get(0)).getId());
            button.setOnClickListener(germanClickListener);
            button.setOnTouchListener(touchListener);
            // Buttons are appended, so the first element taken from the pool ends up at child
            // index 0.
            germanRow.addView(button);
            germanPool.remove(0);
        }

        // Same procedure for the Turkish row, except that it fixes the height to buttonHeight and
        // does not centre the text.
        Collections.shuffle(turkishPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair) turkishPool.get(0)).getTurkish());
            button.setAllCaps(false);
            button.setWidth(turkishWidth);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.integer12),getResources().getInteger(R.integer.integer15),getResources().getInteger(R.integer.integer14),getResources().getInteger(R.integer.integer12));
            button.setLayoutParams(buttonParams);
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            //Tema değiştir
            if (themeMode==0){
                button.setBackground(getResources().getDrawable(R.drawable.button3));//tema1
                button.setTextColor(getResources().getColor(R.color.colorTextLight));//tema1
            }
            else if (themeMode==1){
                button.setBackground(getResources().getDrawable(R.drawable.button5));//tema2
                button.setTextColor(getResources().getColor(R.color.colorTextDark));//tema2
            }

            button.setTag(((WordPair) turkishPool.get(0)).getId());
            button.setOnClickListener(turkishClickListener);
            button.setOnTouchListener(touchListener);
            turkishRow.addView(button);
            turkishPool.remove(0);
        }

        // Runs once each row holds exactly five buttons, because animateInitialButtons addresses
        // children 4 down to 0.
        animateInitialButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //Tema değiştir
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false, so the container attaches the view; the rows inside it
        // are looked up later, in onActivityCreated.
        View v = inflater.inflate(R.layout.activity_matching, container, false);

        return v;
    }

    /**
     * Returns the screen height divided by 7.1, truncated; a 1920-pixel-tall display gives 270.
     * Only Turkish buttons get this value as a fixed height.
     */
    private int computeButtonHeight() {
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point sd = new Point();
        d.getSize(sd);
        return (int) (sd.y / 7.1);
    }

    /**
     * Returns the screen width divided by 1.8, truncated. On a 1080-pixel-wide display this is
     * 600, used as the German button width and, times 1.5, as its 900-pixel slide distance.
     */
    private int computeGermanWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point sd = new Point();
        d.getSize(sd);
        return (int) (sd.x / 1.8);
    }

    /**
     * Returns the screen width divided by 2.5, truncated; 1080 gives 432 for Turkish buttons and a
     * slide distance of 648.
     */
    private int computeTurkishWidth() {
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point sd = new Point();
        d.getSize(sd);
        return (int) (sd.x / 2.5);
    }

    /**
     * Slides every button in from 1.5 button widths away: German buttons from the left, Turkish
     * buttons from the right. The index 4 - i walks from the last child to the first while the
     * duration grows by 70 ms per step, so the last button settles after 400 ms and the first
     * after 680 ms.
     */
    private void animateInitialButtons() {
        ObjectAnimator animation;
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            Button btn = (Button) germanRow.getChildAt(4 - i);
            animation = ObjectAnimator.ofFloat(btn, "translationX", -germanWidth * 1.5f, 0f);
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            Button btn = (Button) turkishRow.getChildAt(4 - i);
            animation = ObjectAnimator.ofFloat(btn, "translationX", turkishWidth * 1.5f, 0f);
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the touched button and are stored for every action,
            // including those that return early from the default branch.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            String message = "";

            switch (event.getAction()){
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
            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Turkish-side click. With a German word pending, this click completes the pair: equal tags
     * start the match animation and anything else starts the mismatch animation, with input
     * blocked first. Without a pending German word, it only moves the Turkish highlight to this
     * button.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedGerman != null) {
                selectedTurkish = (Button)v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    animateMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                // Updated after every attempt, e.g. 4 correct and 1 wrong give 3.0; the
                // end-of-game code recomputes it from the final tallies.
                scoreDifference = correctCount - wrongCount;
            }
            else {
                // Re-selecting on the same side tints the previous Turkish button back to
                // mediumWhite and gives the clicked one the press colour. Clicking the already
                // selected button leaves it in the press colour.
                if(themeMode==0) {//tema1
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressLight))); //buttonPressLight
                        selectedTurkish = (Button)v;
                    } else {
                        selectedTurkish = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressLight))); //buttonPressLight
                    }
                }else if(themeMode==1){//tema2
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressDark))); //buttonPressDark
                        selectedTurkish = (Button)v;
                    } else {
                        selectedTurkish = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressDark))); //buttonPressDark
                    }
                }


            }
        }
    };

    /**
     * German-side click, the mirror of the Turkish listener: a pending Turkish word makes this
     * click judge the pair; otherwise the German highlight moves to the clicked button.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedTurkish != null) {
                selectedGerman = (Button)v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    animateMatch(selectedGerman, selectedTurkish);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    animateMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }
            else {
                if(themeMode==0) {//tema1
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressLight))); //buttonPressLight
                        selectedGerman = (Button)v;
                    } else {
                        selectedGerman = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressLight))); //buttonPressLight
                    }
                }else if(themeMode==1){//tema2
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressDark))); //buttonPressDark
                        selectedGerman = (Button)v;
                    } else {
                        selectedGerman = (Button)v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonPressDark))); //buttonPressDark
                    }
                }
            }
        }
    };

    /**
     * Adds one new button per row at index 0 after a match, each sliding in over 700 ms from its
     * row's side. The two heads come from separately shuffled pools, so the two new words need not
     * be partners. The pools shrink in step, one element each per call, so the caller's
     * not-both-empty check means both hold an element here.
     */
    private void addPairButtons() {

        Button germanButton = new Button(getContext());
        germanButton.setText(((WordPair) germanPool.get(0)).getGerman());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanWidth);
        // The refilled German button gets a minimum height of 100 pixels, while Turkish buttons
        // get the fixed buttonHeight.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);

        //Tema değiştir
        if (themeMode==0){
            germanButton.setBackground(getResources().getDrawable(R.drawable.button3));//tema1
            germanButton.setTextColor(getResources().getColor(R.color.colorTextLight));//tema1
        }
        else if (themeMode==1){
            germanButton.setBackground(getResources().getDrawable(R.drawable.button5));//tema2
            germanButton.setTextColor(getResources().getColor(R.color.colorTextDark));//tema2
        }

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(getResources().getInteger(R.integer.integer12),getResources().getInteger(R.integer.integer15),getResources().getInteger(R.integer.integer14),getResources().getInteger(R.integer.integer12));
        germanButton.setLayoutParams(buttonParams);
        germanButton.setGravity(Gravity.CENTER);

        // Tag and text are read from the same head element, which is removed only at the end of
        // this block.
        germanButton.setTag(((WordPair) germanPool.get(0)).getId());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);
        // Index 0 puts the new word first in the row, ahead of the remaining buttons, both visible
        // and GONE.
        germanRow.addView(germanButton, 0);
        ObjectAnimator animation = ObjectAnimator.ofFloat(germanButton, "translationX", -germanWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        germanPool.remove(0);

        Button turkishButton = new Button(getContext());
        turkishButton.setText(((WordPair) turkishPool.get(0)).getTurkish());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishWidth);
        turkishButton.setHeight(buttonHeight);

        //Tema değiştir
        if (themeMode==0){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.button3));//tema1
            turkishButton.setTextColor(getResources().getColor(R.color.colorTextLight));//tema1
        }
        else if (themeMode==1){
            turkishButton.setBackground(getResources().getDrawable(R.drawable.button5));//tema2
            turkishButton.setTextColor(getResources().getColor(R.color.colorTextDark));//tema2
        }

        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams2.setMargins(getResources().getInteger(R.integer.integer12),getResources().getInteger(R.integer.integer15),getResources().getInteger(R.integer.integer14),getResources().getInteger(R.integer.integer12));
        turkishButton.setLayoutParams(buttonParams2);
        turkishButton.setTextSize(13);

        turkishButton.setTag(((WordPair) turkishPool.get(0)).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        // Also inserted at index 0, so the new Turkish word sits first in its row, like the German
        // one.
        turkishRow.addView(turkishButton, 0);

        ObjectAnimator animation3 = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishWidth * 1.5f, 0f);
        animation3.setInterpolator(new AccelerateDecelerateInterpolator());
        animation3.setDuration(700);
        animation3.start();
        turkishPool.remove(0);
    }

    /**
     * Feedback for a correct pair: both buttons get a 400 ms circular reveal centred on the last
     * touch point and take the correct colour as it starts. Only the German animator's end
     * callback continues the flow, so both selections are still set when animateButtonsOut reads
     * them.
     */
    private void animateMatch(final Button germanButton, final Button turkishButton) {
        // The radius is the German button's diagonal and is used for both reveals; a 600 by 270
        // button gives about 658.
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        final Animator g = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0f, finalRadius);
        final Animator t = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0f, finalRadius);
        g.setDuration(400);
        t.setDuration(400);
        // The tint is applied when the reveal starts, so the new colour spreads outward from the
        // touch point as the circle grows.
        g.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Tema değiştir
                if (themeMode==0){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctLight)));
                }
                else if (themeMode==1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDark)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only this callback starts the slide-out, so it runs once per pair; both reveals
                // share the 400 ms duration.
                animateButtonsOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        t.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Tema değiştir
                if (themeMode==0){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctLight)));
                }
                else if (themeMode==1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDark)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        g.start();
        t.start();
    }

    /**
     * Feedback for a wrong pair, with the same reveal setup and the wrong colour. Each animator's
     * end callback restores its own button to mediumWhite, clears that side's selection and
     * re-enables input, so once both finish neither side has a pending word.
     */
    private void animateMismatch(final Button germanButton, final Button turkishButton) {
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        final Animator g = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0f, finalRadius);
        final Animator t = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0f, finalRadius);
        g.setDuration(400);
        t.setDuration(400);
        g.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Tema değiştir
                if (themeMode==0){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongLight)));
                }
                else if (themeMode==1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the neutral tint and clears the German selection; the Turkish animator
                // does the same for its side.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                selectedGerman = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { ; }

            @Override
            public void onAnimationRepeat(Animator animation) { ; }
        });
        t.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Tema değiştir
                if (themeMode==0){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongLight)));
                }
                else if (themeMode==1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mediumWhite)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        g.start();
        t.start();
    }

    /**
     * Slides the matched pair out in 300 ms: German to the left, Turkish to the right, by 1.5
     * button widths. The animators take the current selectedGerman and selectedTurkish as targets,
     * so this must run before those are cleared. The end callback then decides whether to refill
     * the rows, wait for more matches or end the game.
     */
    private void animateButtonsOut() {
        ObjectAnimator germanAnimation = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -germanWidth * 1.5f);
        ObjectAnimator turkishAnimation = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, turkishWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(germanAnimation, turkishAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) { ; }

            @Override
            public void onAnimationRepeat(Animator animation) { ; }

            @Override
            public void onAnimationCancel(Animator animation) { ; }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE lets the row close the gap while the views stay in it. Then the selections
                // are cleared and input is re-enabled for the next pair.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                inputEnabled = true;
                matchedCount++;
                // With seven pairs, matches 1 and 2 find words still pooled, so addPairButtons
                // refills the rows. Matches 3 to 6 find both pools empty but matchedCount below 7,
                // so nothing else happens. Match 7 opens the result dialog.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // At this point correctCount equals matchedCount, which is 7, so the score
                        // is 7 minus the wrong attempts. For example, 2 wrong give scoreDifference
                        // 5, totalCount 9 and successPercent 77.78. totalCount is at least 7 here,
                        // so the division never divides by zero.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = correctCount / totalCount * 100;

                        // Top band: a difference of 6 or more, meaning at most one wrong attempt,
                        // selects score_dialog. The three band conditions do not overlap and
                        // together cover every value, so exactly one dialog appears.
                        if (scoreDifference >= 6){
                            // Inflated without a parent and cast to CardView, so the root of the
                            // layout must be a CardView; every view below is looked up inside this
                            // tree.
                            View containerLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog, null);

                            resultCard = containerLayout.findViewById(R.id.result_card);
                            cardSecond = containerLayout.findViewById(R.id.card_second);
                            cardThird = containerLayout.findViewById(R.id.card_third);
                            cardFourth = containerLayout.findViewById(R.id.card_fourth);
                            cardFifth = containerLayout.findViewById(R.id.card_fifth);
                            cardSixth = containerLayout.findViewById(R.id.card_sixth);

                            dialogButton = containerLayout.findViewById(R.id.dialogButton);
                            dialogExitButton = containerLayout.findViewById(R.id.dialogExitButton);

                            scoreLabelC = containerLayout.findViewById(R.id.scoreText);

                            totalLabel = containerLayout.findViewById(R.id.totalText);
                            correctLabel = containerLayout.findViewById(R.id.correctText);
                            wrongLabel = containerLayout.findViewById(R.id.wrongText);
                            successLabel = containerLayout.findViewById(R.id.successText);
                            previousLabel = containerLayout.findViewById(R.id.previousText);

                            totalValue = containerLayout.findViewById(R.id.scoreTotal);
                            scoreLabelA = containerLayout.findViewById(R.id.scoreCorrect);
                            scoreLabelB = containerLayout.findViewById(R.id.scoreWrong);
                            percentText = containerLayout.findViewById(R.id.percentText);
                            previousPercentText = containerLayout.findViewById(R.id.previousPercentText);
                            percentBar = containerLayout.findViewById(R.id.percentBar);
                            previousPercentBar = containerLayout.findViewById(R.id.previousPercentBar);

                            // At most two fraction digits; the tallies are whole numbers, so they
                            // print without decimals.
                            percentFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog, so onDestroyView can dismiss it if the
                            // view goes away while the dialog is showing.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog.setContentView(containerLayout);

                            //For transparent background view
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Despite the name, this holds the formatted total attempt count, not
                            // a percentage; 9.0 becomes 9.
                            String percent = percentFormat.format(totalCount);
                            String percentA = percentFormat.format(correctCount);
                            String percentB = percentFormat.format(wrongCount);

                            totalValue.setText(percent);
                            scoreLabelA.setText(percentA);
                            scoreLabelB.setText(percentB);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            //Tema değiştir
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again here, so a change saved since onCreate shows
                            // up in the dialog colours.
                            themeMode = themePreferences.getInt("temaDegistirDeger",0);
                            if (themeMode==0){
                                Drawable highScoreLight = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_light);
                                resultCard.setBackground(highScoreLight);
                                scoreLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                            }else if (themeMode==1){
                                Drawable highScoreDark = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_dark);
                                resultCard.setBackground(highScoreDark);
                                scoreLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodDark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                            }

                            //Animation For Success Percentage
                            new Thread(new Runnable() {
                                // Raises points by one per step until it reaches or passes
                                // successPercent, so 77.78 ends at 78 and 100 ends at 100. Each
                                // step posts its own UI update to uiHandler.
                                public void run() {
                                    while (points < successPercent) {
                                        points++;
                                        // Copies the counter, so each posted runnable shows the
                                        // value of its own step rather than whatever points holds
                                        // when it runs.
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                percentBar.setProgress(shownPoints);
                                                percentText.setText(shownPoints + "%");

                                                // Both saves run on every step and write the current
                                                // points, so the stored score and rate end up as the
                                                // final rounded-up percentage, e.g. 78.
                                                saveScore();
                                                saveSuccessRate();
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

                            //Animation For Last Success Percentage
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            // Read right after the counting thread starts. That thread's
                            // preference writes happen only inside runnables queued on uiHandler,
                            // which cannot run before this callback returns when the handler
                            // belongs to the same thread. So lastRate holds the rate left by the
                            // previous game, or 0 the first time.
                            int lastRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Same counting pattern for the earlier rate; it posts to
                                    // rateHandler and does not write preferences.
                                    while (previousRate < lastRate) {
                                        previousRate++;
                                        final int shownPreviousRate = previousRate;
                                        rateHandler.post(new Runnable() {
                                            public void run() {
                                                previousPercentBar.setProgress(shownPreviousRate);
                                                previousPercentText.setText(shownPreviousRate + "%");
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

                            // Not cancelable, so back presses and outside taps leave the dialog
                            // open; the two buttons close it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Continue button: stores this band's colour string, capri, broadcasts
                            // completion, then dismisses the dialog and leaves the activity
                            // running.
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.capri);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            // Exit button: stores the colour and broadcasts in the same order as
                            // the continue button, before the dialog and the activity close.
                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.capri);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    // Besides closing the dialog, the exit button also calls
                                    // finish on getActivity().
                                    getActivity().finish();
                                }
                            });

                        }
                        // Middle band: a difference from 3 up to but not including 6, meaning two
                        // to four wrong attempts over seven matches. It uses score_dialog_mid and
                        // scoreLabelD, and otherwise follows the top band step for step.
                        if ((scoreDifference >= 3) && (scoreDifference < 6)){
                            View containerLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog_mid, null);

                            resultCard = containerLayout.findViewById(R.id.result_card);
                            cardSecond = containerLayout.findViewById(R.id.card_second);
                            cardThird = containerLayout.findViewById(R.id.card_third);
                            cardFourth = containerLayout.findViewById(R.id.card_fourth);
                            cardFifth = containerLayout.findViewById(R.id.card_fifth);
                            cardSixth = containerLayout.findViewById(R.id.card_sixth);

                            dialogButton = containerLayout.findViewById(R.id.dialogButton);
                            dialogExitButton = containerLayout.findViewById(R.id.dialogExitButton);

                            scoreLabelD = containerLayout.findViewById(R.id.scoreTextMid);

                            totalLabel = containerLayout.findViewById(R.id.totalText);
                            correctLabel = containerLayout.findViewById(R.id.correctText);
                            wrongLabel = containerLayout.findViewById(R.id.wrongText);
                            successLabel = containerLayout.findViewById(R.id.successText);
                            previousLabel = containerLayout.findViewById(R.id.previousText);

                            totalValue = containerLayout.findViewById(R.id.scoreTotal);
                            scoreLabelA = containerLayout.findViewById(R.id.scoreCorrect);
                            scoreLabelB = containerLayout.findViewById(R.id.scoreWrong);
                            percentText = containerLayout.findViewById(R.id.percentText);
                            previousPercentText = containerLayout.findViewById(R.id.previousPercentText);
                            percentBar = containerLayout.findViewById(R.id.percentBar);
                            previousPercentBar = containerLayout.findViewById(R.id.previousPercentBar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog.setContentView(containerLayout);

                            //For transparent background view
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String percent = percentFormat.format(totalCount);
                            String percentA = percentFormat.format(correctCount);
                            String percentB = percentFormat.format(wrongCount);

                            totalValue.setText(percent);
                            scoreLabelA.setText(percentA);
                            scoreLabelB.setText(percentB);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            //Tema değiştir
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger",0);
                            if (themeMode==0){
                                Drawable highScoreLight = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_light);
                                resultCard.setBackground(highScoreLight);
                                scoreLabelD.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                            }else if (themeMode==1){
                                Drawable highScoreDark = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_dark);
                                resultCard.setBackground(highScoreDark);
                                scoreLabelD.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodDark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                            }

                            //Animation For Success Percentage
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successPercent) {
                                        points++;
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                percentBar.setProgress(shownPoints);
                                                percentText.setText(shownPoints + "%");

                                                saveScore();
                                                saveSuccessRate();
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

                            //Animation For Last Success Percentage
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            int lastRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRate < lastRate) {
                                        previousRate++;
                                        final int shownPreviousRate = previousRate;
                                        rateHandler.post(new Runnable() {
                                            public void run() {
                                                previousPercentBar.setProgress(shownPreviousRate);
                                                previousPercentText.setText(shownPreviousRate + "%");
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

                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This band and the low band store mediumAquamarine instead of
                                    // capri.
                                    savedColor = getResources().getString(R.string.mediumAquamarine);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.mediumAquamarine);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Low band: a difference below 3, meaning five or more wrong attempts. It
                        // uses score_dialog_low and scoreLabelE with the same steps.
                        if (scoreDifference < 3 ){
                            View containerLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog_low, null);

                            resultCard = containerLayout.findViewById(R.id.result_card);
                            cardSecond = containerLayout.findViewById(R.id.card_second);
                            cardThird = containerLayout.findViewById(R.id.card_third);
                            cardFourth = containerLayout.findViewById(R.id.card_fourth);
                            cardFifth = containerLayout.findViewById(R.id.card_fifth);
                            cardSixth = containerLayout.findViewById(R.id.card_sixth);

                            dialogButton = containerLayout.findViewById(R.id.dialogButton);
                            dialogExitButton = containerLayout.findViewById(R.id.dialogExitButton);

                            scoreLabelE = containerLayout.findViewById(R.id.scoreTextLow);

                            totalLabel = containerLayout.findViewById(R.id.totalText);
                            correctLabel = containerLayout.findViewById(R.id.correctText);
                            wrongLabel = containerLayout.findViewById(R.id.wrongText);
                            successLabel = containerLayout.findViewById(R.id.successText);
                            previousLabel = containerLayout.findViewById(R.id.previousText);

                            totalValue = containerLayout.findViewById(R.id.scoreTotal);
                            scoreLabelA = containerLayout.findViewById(R.id.scoreCorrect);
                            scoreLabelB = containerLayout.findViewById(R.id.scoreWrong);
                            percentText = containerLayout.findViewById(R.id.percentText);
                            previousPercentText = containerLayout.findViewById(R.id.previousPercentText);
                            percentBar = containerLayout.findViewById(R.id.percentBar);
                            previousPercentBar = containerLayout.findViewById(R.id.previousPercentBar);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AlertDialogCustom);
                            dialog.setContentView(containerLayout);

                            //For transparent background view
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String percent = percentFormat.format(totalCount);
                            String percentA = percentFormat.format(correctCount);
                            String percentB = percentFormat.format(wrongCount);

                            totalValue.setText(percent);
                            scoreLabelA.setText(percentA);
                            scoreLabelB.setText(percentB);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousLabel.setText("Bir Önceki Başarı Oranı");

                            //Tema değiştir
                            SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = themePreferences.getInt("temaDegistirDeger",0);
                            if (themeMode==0){
                                Drawable highScoreLight = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_light);
                                resultCard.setBackground(highScoreLight);
                                scoreLabelE.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodLight)));
                            }else if (themeMode==1){
                                Drawable highScoreDark = getActivity().getResources().getDrawable(R.drawable.cardview_highscore_dark);
                                resultCard.setBackground(highScoreDark);
                                scoreLabelE.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.goodDark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                                previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.labelDark)));
                            }

                            //Animation For Success Percentage
                            new Thread(new Runnable() {
                                public void run() {
                                    while (points < successPercent) {
                                        points++;
                                        final int shownPoints = points;
                                        uiHandler.post(new Runnable() {
                                            public void run() {
                                                percentBar.setProgress(shownPoints);
                                                percentText.setText(shownPoints + "%");

                                                saveScore();
                                                saveSuccessRate();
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

                            //Animation For Last Success Percentage
                            preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            int lastRate = preferences.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRate < lastRate) {
                                        previousRate++;
                                        final int shownPreviousRate = previousRate;
                                        rateHandler.post(new Runnable() {
                                            public void run() {
                                                previousPercentBar.setProgress(shownPreviousRate);
                                                previousPercentText.setText(shownPreviousRate + "%");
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

                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.mediumAquamarine);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                }
                            });

                            dialogExitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.mediumAquamarine);

                                    saveColor();

                                    sendResultBroadcast();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {
                    addPairButtons();
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for the
     * same action receive it. The extra is always the string "1" and carries no score.
     */
    private void sendResultBroadcast() {

        Intent resultIntent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder6");

        resultIntent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger6","1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultIntent);
    }

    /**
     * Stores points as the score. It is called on every counting step, and commit writes
     * synchronously on the thread that runs uiHandler's queue.
     */
    private void saveScore() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri6", points);
        editor.commit();
    }

    /**
     * Writes points to the same file and key that the dialog reads as the previous success rate,
     * so the next result dialog shows this game's final value in its second bar. The preferences
     * field is left pointing at that file.
     */
    private void saveSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", points);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores the band's colour string picked by the dialog buttons; savedColor must be set before
     * the call, as every button listener does.
     */
    private void saveColor() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri6", savedColor);
        editor.commit();
    }

    /**
     * Dismisses a result dialog that is still open when the view is destroyed, then drops the
     * reference so the next call does not dismiss it again.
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
