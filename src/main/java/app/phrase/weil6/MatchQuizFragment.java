/*
 * Runs a five-pair matching quiz in which two rows of buttons, one per text of each PhraseEntry,
 * are built in separately shuffled orders, and a German tap plus a Turkish tap count as a correct
 * match when both buttons carry the same id tag. The click listeners and the reveal animations
 * share the touch point, the two current selections and the inputEnabled flag, and input stays
 * blocked from the tap that completes an attempt until its animation ends. A correct pair circles
 * in, slides out and is hidden, while a wrong pair flashes and is deselected. After the last
 * correct pair slides out, the net score (correct minus wrong) picks one of three result dialogs,
 * whose bars count up to this run's success rate and to the rate stored by the previous run, while
 * the new rate is written to SharedPreferences. The dialog buttons save a color string, send a
 * local broadcast and either close the dialog or finish the activity.
 */
package app.phrase.weil6;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.graphics.Color;

/**
 * Holds the whole quiz state in fields. The lifecycle order matters: onCreate loads themeIndex,
 * onCreateView inflates the layout, and onActivityCreated builds and styles the buttons from both.
 */
public class MatchQuizFragment extends Fragment {

    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it. It is null until the quiz
     * ends and again after the view is destroyed.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is not used; the layout inflated below is what the fragment
        // shows.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself. The rows looked up later are searched through the activity's view
        // tree, which includes this view once it is attached.
        View rv = inflater.inflate(R.layout.fragment_phrase_match_quiz, container, false);
        return rv;

    }
    /**
     * Result text views and labels are rebound from whichever result dialog layout is inflated,
     * and stay null until the quiz ends.
     */
    public TextView resultTextA, resultTextB, resultTextC;
    public TextView totalAttemptsLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    /**
     * Kept as Double so the success-rate division is floating point. correctCount and wrongCount
     * start at 0; netScore is set after the first judged attempt, and totalAttempts and
     * successRate are set at the end.
     */
    public Double correctCount = 0D, wrongCount = 0D, totalAttempts, successRate, netScore;
    TextView totalCountText, correctCountText, wrongCountText, scorePercentText, previousPercentText;
    ProgressBar scoreProgressBar, previousProgressBar;
    /**
     * Color string saved by writeColorChoice. The dialog buttons set it from a string resource
     * just before saving.
     */
    String colorChoice;
    /**
     * This field is reassigned to the previous-rate preferences file by the result code and by
     * writePreviousRate. onCreate uses a local variable of the same name instead.
     */
    SharedPreferences prefs;
    /**
     * Theme selector read from preferences, with 0 as the default when nothing is stored. The
     * styling and selection branches handle only the values 0 and 1.
     */
    int themeIndex;
    private LinearLayout germanRow;
    private LinearLayout turkishRow;
    /**
     * allPairs keeps every entry for the whole quiz, and its size is the number of slide-outs
     * needed before the result dialog. The two queues start as copies of it and each loses its
     * head whenever a button is built; both shrink in step, so they always hold the same number of
     * entries.
     */
    private List allPairs;
    private List germanQueue;
    private List turkishQueue;
    /**
     * Current selection on each side, where null means nothing is picked. An attempt is judged
     * when the second side is picked, and the selections are cleared by the slide-out or by the
     * wrong-match animation ends.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;
    /**
     * Pixel sizes measured from the display before any button is built. The widths also set how
     * far buttons slide in and out, which is 1.5 widths.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;
    /**
     * False while a match animation runs, so taps during that time are ignored. The animation end
     * listeners set it back to true.
     */
    private boolean inputEnabled = true;
    /**
     * Number of correctly matched pairs that have finished sliding out. It is compared with
     * allPairs.size() to detect the end of the quiz.
     */
    private int matchedCount = 0;
    /**
     * Last touch point, in the touched button's own coordinates. It is used as the center of the
     * circular reveal.
     */
    private int touchX, touchY;
    /**
     * Current values of the two count-up animations in the result dialog. Worker threads increment
     * them from 0, and they are never reset.
     */
    int animatedScore = 0, animatedPreviousRate = 0;
    /**
     * A Handler built without a looper binds to the looper of the thread that constructs the
     * fragment. The worker threads post view updates through these handlers so the views are
     * changed on that thread.
     */
    private Handler scoreHandler = new Handler(), previousRateHandler = new Handler();
    private Button continueButton, finishButton;
    CardView dialogCard, cardViewA, cardViewB, cardViewC, cardViewD, cardViewE;
    /**
     * Uses the default locale. Its fraction digits are capped at 2 before use, so a whole count
     * such as 7.0 prints as "7".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Only records the coordinates and logs them. Returning false leaves the event unconsumed, so
     * the button still handles its press and click, and touchX/touchY are already set by the time
     * the click listener runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event){
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment","touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment","moving: (" + touchX + ", " + touchY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment","touched up");
                    break;
            }
            return false;
        }
    };

    /**
     * Handles taps on Turkish-row buttons. If a German button is already picked, the tap completes
     * an attempt; otherwise the tap only moves the Turkish selection to this button.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while a reveal or slide-out is running, so a further tap cannot change the
            // selections mid-animation.
            if (!inputEnabled) {
                return;
            }

            if (selectedGermanButton != null) {
                selectedTurkishButton = (Button) v;
                // setTag boxes the int id through Integer.valueOf, which returns shared instances
                // for small values such as ids 0 to 4. This identity comparison is therefore true
                // exactly when both buttons came from the same entry.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    // Input is blocked before the reveal starts. revealCorrectMatch leads to
                    // slideOutSelectedButtons, which re-enables it.
                    inputEnabled = false;
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    // Counted at tap time, not when the animation ends. For example, one wrong try
                    // and then a right try on the same pair give correctCount 1 and wrongCount 1.
                    correctCount = correctCount + 1;

                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount + 1;
                }
                // Net score after this attempt; for example, 3 correct and 1 wrong give 2.0.
                netScore = correctCount - wrongCount;

            } else {
                // The selection is stored only inside the theme branches, so it takes effect only
                // for themeIndex 0 or 1. Tapping the already selected button again resets its tint
                // and then tints it again, so it stays selected.
                if( themeIndex == 0) {
                    if (selectedTurkishButton != null){
                        // The previous Turkish selection goes back to the primary tint before the
                        // new one is tinted, so at most one Turkish button looks selected.
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA1)));

                        selectedTurkishButton = (Button) v;
                    } else {
                        selectedTurkishButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA1)));

                    }

                }else if( themeIndex ==1){
                    if(selectedTurkishButton != null){
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2)));
                        selectedTurkishButton = (Button) v;
                    } else {
                        selectedTurkishButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2)));
                    }
                }

            }
        }
    };

    /**
     * Mirrors turkishClickListener for the German row with the two selections swapped. The same
     * tag test and counters apply, so an attempt is judged on whichever side is tapped second.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Same guard as on the Turkish side, so neither row reacts while an animation owns the
            // selections.
            if (!inputEnabled) {
                return;
            }

            // A Turkish button is already waiting, so this tap completes the attempt with the
            // tapped German button.
            if (selectedTurkishButton != null) {
                selectedGermanButton = (Button) v;
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount +1;

                } else {
                    inputEnabled =false;
                    revealWrongMatch(selectedGermanButton, selectedTurkishButton);
                    wrongCount = wrongCount +1;
                }
                netScore = correctCount - wrongCount;
            } else {
                // With no Turkish button picked, this tap only moves the German selection, tinted
                // by theme as on the other row.
                if( themeIndex == 0) {

                    if (selectedGermanButton != null){
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA1)));

                        selectedGermanButton = (Button) v;
                    } else {
                        selectedGermanButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA1)));

                    }

                }else if( themeIndex ==1){
                    if(selectedGermanButton != null){
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2)));
                        selectedGermanButton = (Button) v;
                    } else {
                        selectedGermanButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2)));
                    }
                }

            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the activity exists. It finds both rows, loads the five entries,
     * copies them into two queues, shuffles each queue separately, creates five buttons per row
     * and slides them in. themeIndex must already have been set by onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The rows are looked up through the activity's view tree, which at this point includes
        // this fragment's layout. The cast assumes getContext() is the hosting FragmentActivity.
        germanRow = ((FragmentActivity) getContext()).findViewById(R.id.germanRow);
        turkishRow = ((FragmentActivity) getContext()).findViewById(R.id.turkishRow);
        allPairs = new ArrayList<>();
        germanQueue = new ArrayList<>();
        turkishQueue = new ArrayList<>();
        // Each entry carries its two texts and an id. The ids must be distinct, because matching
        // compares only the id stored as the tag on both buttons.
        allPairs.add(new PhraseEntry("Ich mache das Fenster auf, weil es sehr warm ist.",
                "Pencereyi açıyorum çünkü hava çok sıcak.", 0));
        allPairs.add(new PhraseEntry("Wir gehen in die Disko, weil wir tanzen möchten.",
                "Diskoya gidiyoruz çünkü dans etmek istiyoruz.", 1));
        allPairs.add(new PhraseEntry("Die Angestellten gehen spät nach Hause, weil sie viel Arbeit im Büro haben.",
                "Çalışanlar eve geç gidiyor çünkü büroda çok işleri var.", 2));
        allPairs.add(new PhraseEntry("Julia mag Kunst, weil sie  gut malen kann.",
                "Julia sanatı seviyor çünkü iyi resim yapabiliyor.", 3));
        allPairs.add(new PhraseEntry("Petra und Jens gehen nicht schlafen, weil sie den Film ansehen möchten."
                , "Petra ve Jens uyumaya gitmiyorlar çünkü filmi izlemek istiyorlar.", 4));

        // Both queues receive the same entry objects, so a German button and a Turkish button
        // built from one entry share its id.
        for (Iterator<PhraseEntry> it = allPairs.iterator(); it.hasNext(); ) {
            PhraseEntry f = it.next();
            germanQueue.add(f);
            turkishQueue.add(f);
        }

        // Computed once, before the loops, and reused by addNextPair and by every slide animation.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled independently of the Turkish queue, so each row comes out in its own random
        // order.
        Collections.shuffle(germanQueue);
        // Takes the head of the queue five times and removes it at the end of each pass, so the
        // queue needs at least five entries. With five entries it is empty afterwards.
        for (int i = 0; i < 5; i++) {
            Button germanButton = new Button(getContext());
            germanButton.setText(((PhraseEntry) germanQueue.get(0)).getGermanText());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            germanButton.setElegantTextHeight(true);
            // A new params object is created per button. setMargins takes pixels, so the integer
            // resources are used as raw pixel values, and the bottom margin reuses the left-margin
            // value.
            LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lll.setMargins(this.getResources().getInteger(R.integer.turkish_left_margin)
                    ,this.getResources().getInteger(R.integer.turkish_top_margin)
                    ,this.getResources().getInteger(R.integer.turkish_right_margin)
                    ,this.getResources().getInteger(R.integer.turkish_left_margin));

            germanButton.setLayoutParams(lll);

            germanButton.setTextSize(13);
            germanButton.setGravity(Gravity.CENTER);


            // The background drawable and text color follow the theme; any other themeIndex keeps
            // the platform's default button look.
            if( themeIndex == 0) {
                germanButton.setBackground(this.getResources().getDrawable(R.drawable.a1_rounded_button));
                Integer color = this.getResources().getColor(R.color.colorButtonA1Txt);
                germanButton.setTextColor(color);

            }else if( themeIndex ==1){
                germanButton.setBackground(this.getResources().getDrawable(R.drawable.a2_rounded_button));
                Integer color = getResources().getColor(R.color.colorButtonA2Txt);
                germanButton.setTextColor(color);
            }

            // The entry id becomes the tag that the click listeners compare.
            germanButton.setTag(((PhraseEntry) germanQueue.get(0)).getId());




            germanButton.setOnClickListener(germanClickListener);
            // Registered alongside the click listener so the touch point is captured for the
            // reveal animation.
            germanButton.setOnTouchListener(touchListener);
            // Appended at the end of the row, so the first dequeued entry becomes child 0.
            germanRow.addView(germanButton);
            germanQueue.remove(0);

        }
        // The Turkish row is built the same way from its own shuffled copy. Unlike the German
        // buttons, these get the fixed buttonHeight.
        Collections.shuffle(turkishQueue);
        for (int i = 0; i < 5; i++) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(((PhraseEntry) turkishQueue.get(0)).getTurkishText());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lll.setMargins(this.getResources().getInteger(R.integer.turkish_left_margin)
                    ,this.getResources().getInteger(R.integer.turkish_top_margin)
                    ,this.getResources().getInteger(R.integer.turkish_right_margin)
                    ,this.getResources().getInteger(R.integer.turkish_left_margin));

            turkishButton.setLayoutParams(lll);

            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13);

            if( themeIndex == 0) {
                turkishButton.setBackground(this.getResources().getDrawable(R.drawable.a1_rounded_button));
                Integer color = this.getResources().getColor(R.color.colorButtonA1Txt);
                turkishButton.setTextColor(color);

            }else if( themeIndex ==1){
                turkishButton.setBackground(this.getResources().getDrawable(R.drawable.a2_rounded_button));
                Integer color = getResources().getColor(R.color.colorButtonA2Txt);
                turkishButton.setTextColor(color);
            }

            turkishButton.setTag(((PhraseEntry) turkishQueue.get(0)).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishRow.addView(turkishButton);
            turkishQueue.remove(0);
        }

        // Runs after both rows have their five children, which animateButtonsIn indexes directly.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons. The local prefs variable hides
     * the field of the same name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);

    }

    /**
     * Builds one more German and one more Turkish button from the heads of the two queues, inserts
     * each at index 0 of its row and slides it in over 700 ms. Both queues must hold an entry, or
     * a get(0) throws; the caller runs this only while a queue is non-empty, and the queues shrink
     * in step.
     */
    private void addNextPair() {

        Button germanButton = new Button(getContext());
        germanButton.setText(((PhraseEntry) germanQueue.get(0)).getGermanText());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // Minimum height in pixels. The German button otherwise sizes to its text, while the
        // Turkish one gets buttonHeight.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);


        if( themeIndex == 0) {
            germanButton.setBackground(this.getResources().getDrawable(R.drawable.a1_rounded_button));
            Integer color = this.getResources().getColor(R.color.colorButtonA1Txt);
            germanButton.setTextColor(color);

        }else if( themeIndex ==1){
            germanButton.setBackground(this.getResources().getDrawable(R.drawable.a2_rounded_button));
            Integer color = getResources().getColor(R.color.colorButtonA2Txt);
            germanButton.setTextColor(color);
        }

        LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lll.setMargins(this.getResources().getInteger(R.integer.turkish_left_margin)
                ,this.getResources().getInteger(R.integer.turkish_top_margin)
                ,this.getResources().getInteger(R.integer.turkish_right_margin)
                ,this.getResources().getInteger(R.integer.turkish_left_margin));

        germanButton.setLayoutParams(lll);


        germanButton.setGravity(Gravity.CENTER);

        germanButton.setTag(((PhraseEntry) germanQueue.get(0)).getId());

        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);

        // Index 0 places the new button before the ones already in the row.
        germanRow.addView(germanButton, 0);
        // Starts 1.5 button widths toward negative x and slides to its laid-out position; for
        // example, with a width of 600 px it starts at -900 px.
        ObjectAnimator nextGermanButtonAnim = ObjectAnimator.ofFloat(germanButton,
                "translationX", -germanButtonWidth * 1.5f, 0);
        nextGermanButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        nextGermanButtonAnim.setDuration(700);
        nextGermanButtonAnim.start();

        // Removed only after both text and tag have been read from the head.
        germanQueue.remove(0);

        Button turkishButton = new Button(getContext());
        turkishButton.setText(((PhraseEntry) turkishQueue.get(0)).getTurkishText());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        turkishButton.setHeight(buttonHeight);

        if( themeIndex == 0) {
            turkishButton.setBackground(this.getResources().getDrawable(R.drawable.a1_rounded_button));
            Integer color = this.getResources().getColor(R.color.colorButtonA1Txt);
            turkishButton.setTextColor(color);

        }else if( themeIndex ==1){
            turkishButton.setBackground(this.getResources().getDrawable(R.drawable.a2_rounded_button));
            Integer color = getResources().getColor(R.color.colorButtonA2Txt);
            turkishButton.setTextColor(color);
        }

        LinearLayout.LayoutParams lllA = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        lllA.setMargins(this.getResources().getInteger(R.integer.turkish_left_margin)
                ,this.getResources().getInteger(R.integer.turkish_top_margin)
                ,this.getResources().getInteger(R.integer.turkish_right_margin)
                ,this.getResources().getInteger(R.integer.turkish_left_margin));

        turkishButton.setLayoutParams(lllA);

        turkishButton.setTextSize(13);

        turkishButton.setTag(((PhraseEntry) turkishQueue.get(0)).getId());

        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        turkishRow.addView(turkishButton, 0);
        // The Turkish button enters from the opposite side, starting at +1.5 widths.
        ObjectAnimator nextTurkishButtonAnim = ObjectAnimator.ofFloat(turkishButton,
                "translationX", turkishButtonWidth * 1.5f, 0);
        nextTurkishButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        nextTurkishButtonAnim.setDuration(700);
        nextTurkishButtonAnim.start();

        turkishQueue.remove(0);
    }
    /**
     * Height is the display height divided by 7.1, truncated; for example, a 1920 px display gives
     * (int)(1920 / 7.1) = 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonHeight = (int) (size.y / 7.1);
        return buttonHeight;
    }

    /**
     * Width is the display width divided by 1.8; for example, 1080 px gives 600 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int germanButtonWidth = (int) (size.x / 1.8);
        return germanButtonWidth;
    }

    /**
     * Width is the display width divided by 2.5, which is narrower than the German button; for
     * example, 1080 px gives 432 px.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int turkishButtonWidth = (int) (size.x / 2.5);
        return turkishButtonWidth;
    }

    /**
     * Slides every button of both rows in from off-screen at the same moment. The stagger comes
     * from different durations, not start delays, so all buttons start together and the later ones
     * take longer.
     */
    private void animateButtonsIn() {
        int delay = 400;
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            // Index 4 - i walks the row backward and needs exactly five children. For example, i =
            // 0 animates the last child in 400 ms, and i = 4 animates the first child in 400 + 4 *
            // 70 = 680 ms.
            Button germanButton = (Button) germanRow.getChildAt(4 - i);
            ObjectAnimator germanButtonAnim = ObjectAnimator.ofFloat(germanButton,
                    "translationX", -germanButtonWidth * 1.5f, 0);
            germanButtonAnim.setDuration(delay + i * 70);
            germanButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            germanButtonAnim.start();
        }

        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            Button turkishButton = (Button) turkishRow.getChildAt(4 - i);
            ObjectAnimator turkishButtonAnim = ObjectAnimator.ofFloat(turkishButton,
                    "translationX", turkishButtonWidth * 1.5f, 0);
            turkishButtonAnim.setDuration(delay + i * 70);
            turkishButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            turkishButtonAnim.start();
        }
    }

    /**
     * Called after a correct match. It slides the two selected buttons off in opposite directions
     * over 300 ms, then hides them, clears both selections and re-enables input, and then either
     * adds the next pair or, if the quiz is complete, shows the result dialog.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator germanButtonAnim = ObjectAnimator.ofFloat(selectedGermanButton,
                "translationX", 0, -germanButtonWidth * 1.5f);
        ObjectAnimator turkishButtonAnim = ObjectAnimator.ofFloat(selectedTurkishButton,
                "translationX", 0, turkishButtonWidth * 1.5f);

        // Played together so a single end callback handles both buttons.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(germanButtonAnim, turkishButtonAnim);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining buttons close the gap;
                // the hidden buttons stay children of their rows.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                // Cleared before input is re-enabled, so the next tap starts a fresh selection.
                selectedGermanButton = null;
                selectedTurkishButton = null;
                inputEnabled = true;
                matchedCount++;
                // When both queues are empty, no buttons are left to add; otherwise addNextPair
                // refills the rows.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    // The result appears only after the last slide-out, when the count reaches the
                    // number of entries (five here).
                    if (matchedCount == allPairs.size()) {

                        // At this point correctCount equals the number of matched pairs, so
                        // totalAttempts is at least 5 and the division is never by zero. Example:
                        // 5 correct and 2 wrong give netScore 3, totalAttempts 7 and successRate 5
                        // / 7 * 100 = 71.43.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts);
                        successRate = successRate * 100;
                        // Three non-overlapping ranges pick the dialog. With five pairs, netScore
                        // is 5 minus the wrong count: 4 or 5 (at most one wrong) uses layout A, 2
                        // or 3 uses B, and anything below 2 uses C. The three branches repeat the
                        // same setup with a different layout, result text view and saved color.
                        if(netScore  >= 4){
                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            // Inflated with no parent, because setContentView gives the layout its
                            // parent. The layout's root must be a CardView for the cast to
                            // succeed.
                            CardView dialogLayout = (CardView) layoutInflater.inflate(R.layout.cream_upper_lay_dun_a, null);
                            dialogCard = (CardView) dialogLayout.findViewById(R.id.uper_dun);
                            cardViewA = (CardView) dialogLayout.findViewById(R.id.cream_a);
                            cardViewB = (CardView) dialogLayout.findViewById(R.id.cream_b);
                            cardViewC = (CardView) dialogLayout.findViewById(R.id.cream_c);
                            cardViewD = (CardView) dialogLayout.findViewById(R.id.cream_d);
                            cardViewE = (CardView) dialogLayout.findViewById(R.id.cream_e);
                            continueButton = dialogLayout.findViewById(R.id.btn_c);
                            finishButton = dialogLayout.findViewById(R.id.btn_f);
                            resultTextA = dialogLayout.findViewById(R.id.lay_text_1);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.lay_txt3);
                            correctLabel = dialogLayout.findViewById(R.id.lay_txt4);
                            wrongLabel = dialogLayout.findViewById(R.id.lay_txt5);
                            successLabel = dialogLayout.findViewById(R.id.lay_txt6);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.lay_txt7);
                            totalCountText = dialogLayout.findViewById(R.id.count3);
                            correctCountText = dialogLayout.findViewById(R.id.count4);
                            wrongCountText = dialogLayout.findViewById(R.id.count5);
                            scorePercentText = dialogLayout.findViewById(R.id.count6);
                            previousPercentText = dialogLayout.findViewById(R.id.countY7);
                            scoreProgressBar = dialogLayout.findViewById(R.id.progress_bar_dun_score);
                            previousProgressBar = dialogLayout.findViewById(R.id.progress_bar_Y7);

                            // At most two fraction digits. The counts are whole numbers, so they
                            // print with none.
                            percentFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog so onDestroyView can dismiss it; the
                            // final local is what the button listeners close.
                            final Dialog dialog = resultDialog = new Dialog( getContext(), R.style.ResultDialogTheme);


                            dialog.setContentView(dialogLayout);
                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

                            // Transparent window background, so only the card's own drawable shows
                            // around the content.
                            dialog.getWindow().setBackgroundDrawable(colorDrawable);

                            // Counts as text; for example, totalAttempts 7.0 becomes "7".
                            String percentA = percentFormat.format(totalAttempts);
                            String percentB = percentFormat.format(correctCount);
                            String percentC = percentFormat.format(wrongCount);

                            totalCountText.setText(percentA);
                            correctCountText.setText(percentB);
                            wrongCountText.setText(percentC);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences here rather than reusing
                            // the value loaded in onCreate.
                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if( themeIndex == 0) {

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a1_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));

                            }else if( themeIndex ==1){

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a2_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2Txt)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                            }

                            // Counts animatedScore up by one until it is no longer below
                            // successRate, posting each step to the handler's thread; a rate of
                            // 71.43 stops at 72, and 100 stops at 100. Thread.sleep(0) adds no
                            // real pause, so the steps are queued about as fast as the loop runs.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedScore < successRate) {
                                        animatedScore++;
                                        final int shownAnimatedScore = animatedScore;
                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                scoreProgressBar.setProgress(shownAnimatedScore);
                                                scorePercentText.setText(shownAnimatedScore + "%");
                                                // Both methods read the field animatedScore when the
                                                // runnable runs, not the captured value. A write can
                                                // therefore be ahead of the number shown, and the
                                                // last posted runnable stores the final count.
                                                writeScore();
                                                writePreviousRate();
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            // Read once inside this animation callback, before the posted writes
                            // run. Provided the handlers belong to this same UI thread,
                            // previousRate is the rate stored by the earlier run, or 0 on the
                            // first run.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", 0);


                            // Same count-up for the stored previous rate, stopping exactly at
                            // previousRate because both values are integers. A stored 0 leaves the
                            // bar and its text untouched.
                            Thread t3 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t3.start();

                            // Not cancelable, so a back press or an outside tap does not close the
                            // dialog; only its two buttons do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Continue saves this band's color string, notifies receivers through
                            // the local broadcast and closes the dialog, leaving the activity
                            // open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorChoice = getResources().getString(R.string.colorBrownA);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });
                            // Finish does the same and then finishes the hosting activity.
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    colorChoice = getResources().getString(R.string.colorBrownA);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Middle band; for example, 5 correct and 2 wrong give 3. The steps are
                        // the same as the top band's, with layout B and its own result text view.
                        if(netScore  >= 2 && netScore < 4){

                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            CardView dialogLayout = (CardView) layoutInflater.inflate(R.layout.cream_upper_lay_dun_b, null);
                            dialogCard = (CardView) dialogLayout.findViewById(R.id.uper_dun);
                            cardViewA = (CardView) dialogLayout.findViewById(R.id.cream_a);
                            cardViewB = (CardView) dialogLayout.findViewById(R.id.cream_b);
                            cardViewC = (CardView) dialogLayout.findViewById(R.id.cream_c);
                            cardViewD = (CardView) dialogLayout.findViewById(R.id.cream_d);
                            cardViewE = (CardView) dialogLayout.findViewById(R.id.cream_e);
                            continueButton = dialogLayout.findViewById(R.id.btn_c);
                            finishButton = dialogLayout.findViewById(R.id.btn_f);
                            resultTextB = dialogLayout.findViewById(R.id.lay_text_B7);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.lay_txt3);
                            correctLabel = dialogLayout.findViewById(R.id.lay_txt4);
                            wrongLabel = dialogLayout.findViewById(R.id.lay_txt5);
                            successLabel = dialogLayout.findViewById(R.id.lay_txt6);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.lay_txt7);
                            totalCountText = dialogLayout.findViewById(R.id.count3);
                            correctCountText = dialogLayout.findViewById(R.id.count4);
                            wrongCountText = dialogLayout.findViewById(R.id.count5);
                            scorePercentText = dialogLayout.findViewById(R.id.count6);
                            previousPercentText = dialogLayout.findViewById(R.id.countY7);
                            scoreProgressBar = dialogLayout.findViewById(R.id.progress_bar_dun_score);
                            previousProgressBar = dialogLayout.findViewById(R.id.progress_bar_Y7);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog( getContext(), R.style.ResultDialogTheme);


                            dialog.setContentView(dialogLayout);
                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

                            dialog.getWindow().setBackgroundDrawable(colorDrawable);

                            String percentA = percentFormat.format(totalAttempts);
                            String percentB = percentFormat.format(correctCount);
                            String percentC = percentFormat.format(wrongCount);

                            totalCountText.setText(percentA);
                            correctCountText.setText(percentB);
                            wrongCountText.setText(percentC);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if( themeIndex == 0) {

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a1_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));

                            }else if( themeIndex ==1){

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a2_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2Txt)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                            }
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedScore < successRate) {
                                        animatedScore++;
                                        final int shownAnimatedScore = animatedScore;
                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                scoreProgressBar.setProgress(shownAnimatedScore);
                                                scorePercentText.setText(shownAnimatedScore + "%");
                                                writeScore();
                                                writePreviousRate();
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", 0);


                            Thread t3 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t3.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The middle band saves the colorBrownB string instead of
                                    // colorBrownA.
                                    colorChoice = getResources().getString(R.string.colorBrownB);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.colorBrownB);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Lowest band; for example, 5 correct and 4 wrong give 1. Layout C is
                        // used, with its own result text view.
                        if(netScore  < 2){

                            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                            CardView dialogLayout = (CardView) layoutInflater.inflate(R.layout.cream_upper_lay_dun_c, null);
                            dialogCard = (CardView) dialogLayout.findViewById(R.id.uper_dun);
                            cardViewA = (CardView) dialogLayout.findViewById(R.id.cream_a);
                            cardViewB = (CardView) dialogLayout.findViewById(R.id.cream_b);
                            cardViewC = (CardView) dialogLayout.findViewById(R.id.cream_c);
                            cardViewD = (CardView) dialogLayout.findViewById(R.id.cream_d);
                            cardViewE = (CardView) dialogLayout.findViewById(R.id.cream_e);
                            continueButton = dialogLayout.findViewById(R.id.btn_c);
                            finishButton = dialogLayout.findViewById(R.id.btn_f);
                            resultTextC = dialogLayout.findViewById(R.id.lay_text_C7);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.lay_txt3);
                            correctLabel = dialogLayout.findViewById(R.id.lay_txt4);
                            wrongLabel = dialogLayout.findViewById(R.id.lay_txt5);
                            successLabel = dialogLayout.findViewById(R.id.lay_txt6);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.lay_txt7);
                            totalCountText = dialogLayout.findViewById(R.id.count3);
                            correctCountText = dialogLayout.findViewById(R.id.count4);
                            wrongCountText = dialogLayout.findViewById(R.id.count5);
                            scorePercentText = dialogLayout.findViewById(R.id.count6);
                            previousPercentText = dialogLayout.findViewById(R.id.countY7);
                            scoreProgressBar = dialogLayout.findViewById(R.id.progress_bar_dun_score);
                            previousProgressBar = dialogLayout.findViewById(R.id.progress_bar_Y7);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog( getContext(), R.style.ResultDialogTheme);


                            dialog.setContentView(dialogLayout);
                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

                            dialog.getWindow().setBackgroundDrawable(colorDrawable);

                            String percentA = percentFormat.format(totalAttempts);
                            String percentB = percentFormat.format(correctCount);
                            String percentC = percentFormat.format(wrongCount);


                            totalCountText.setText(percentA);
                            correctCountText.setText(percentB);
                            wrongCountText.setText(percentC);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


                            SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if( themeIndex == 0) {

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a1_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamADun)));

                            }else if( themeIndex ==1){

                                Drawable color = getActivity().getResources().getDrawable(R.drawable.a2_up_dun_rounded_button);
                                dialogCard.setBackground(color);
                                resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectA2Txt)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorTextCreamBDun)));
                            }
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedScore < successRate) {
                                        animatedScore++;
                                        final int shownAnimatedScore = animatedScore;
                                        scoreHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                scoreProgressBar.setProgress(shownAnimatedScore);
                                                scorePercentText.setText(shownAnimatedScore + "%");
                                                writeScore();
                                                writePreviousRate();
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", 0);


                            Thread t3 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (animatedPreviousRate < previousRate) {
                                        animatedPreviousRate++;
                                        final int shownAnimatedPreviousRate = animatedPreviousRate;
                                        previousRateHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Update the progress bar and display the current value in text view
                                                previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                                previousPercentText.setText(shownAnimatedPreviousRate + "%");
                                            }
                                        });
                                        try {
                                            //Control speed of progress bar
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            t3.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The lowest band saves the same color string as the middle
                                    // band.
                                    colorChoice = getResources().getString(R.string.colorBrownB);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();

                                }
                            });

                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorChoice = getResources().getString(R.string.colorBrownB);
                                    writeColorChoice();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }
                    }
                } else {
                    // Entries are still waiting, so one new pair slides in to replace the pair
                    // just removed.
                    addNextPair();
                }
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        // The end callback above runs only after both 300 ms slides complete.
        set.start();
    }


    /**
     * Plays a 400 ms circular reveal on both buttons of a correct pair, tinting each one with the
     * theme's match color as its reveal starts. Only the German animation's end starts
     * slideOutSelectedButtons, so the slide-out runs once per match, and the selections must still
     * point at these two buttons when it does.
     */
    private void revealCorrectMatch(final Button germanButton, final Button turkishButton) {
        // The radius is the German button's diagonal, so the circle covers it from any center; for
        // example, 600 x 270 px gives about 658 px. The same radius is used for the Turkish
        // button.
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        // The center is the last recorded touch, which is in the coordinates of the button tapped
        // second but is applied to both buttons.
        Animator germanButtonAnim = ViewAnimationUtils.createCircularReveal(germanButton,
                touchX, touchY, 0, radius);
        Animator turkishButtonAnim = ViewAnimationUtils.createCircularReveal(turkishButton,
                touchX, touchY, 0, radius);

        germanButtonAnim.setDuration(400);
        turkishButtonAnim.setDuration(400);

        germanButtonAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if( themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA1Enter)));
                }else if( themeIndex ==1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA2Enter)));
                }            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
                // Fires when the German reveal ends. Both reveals start together with equal
                // durations, so the Turkish reveal finishes at about the same time.
                slideOutSelectedButtons();
            }
        });

        turkishButtonAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if( themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA1Enter)));
                }else if( themeIndex ==1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA2Enter)));
                }

            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
            }
        });

        germanButtonAnim.start();
        turkishButtonAnim.start();
    }

    /**
     * Same reveal as for a correct pair but in the theme's wrong color. When each reveal ends,
     * that button gets the primary tint back and its side's selection is cleared, so the player
     * picks both sides again; the counters were already updated by the click listener.
     */
    private void revealWrongMatch(final Button germanButton, final Button turkishButton) {
        float radius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());
        Animator germanButtonAnim = ViewAnimationUtils.createCircularReveal(germanButton,
                touchX, touchY, 0, radius);
        Animator turkishButtonAnim = ViewAnimationUtils.createCircularReveal(turkishButton,
                touchX, touchY, 0, radius);

        germanButtonAnim.setDuration(400);
        turkishButtonAnim.setDuration(400);

        germanButtonAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if( themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA1Wrong)));
                }else if( themeIndex ==1){
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA2Wrong)));
                }
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                // Clearing only this side's selection lets the Turkish listener clear the other
                // side independently.
                selectedGermanButton = null;
                // Input returns after whichever reveal ends first; both run for the same 400 ms.
                inputEnabled = true;
            }
        });

        turkishButtonAnim.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if( themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA1Wrong)));
                }else if( themeIndex ==1){
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonA2Wrong)));
                }
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                selectedTurkishButton = null;
                inputEnabled = true;
            }
        });

        germanButtonAnim.start();
        turkishButtonAnim.start();
    }
    /**
     * Sends an in-process broadcast with a fixed action and the extra value "1". Only receivers
     * registered with LocalBroadcastManager for that action receive it.
     */
    private void sendResultBroadcast() {

        Intent returnIntent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder6");
        returnIntent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger6",  "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(returnIntent);

    }

    /**
     * Stores the current animatedScore field and commits synchronously. It is called on every
     * count-up step, so the last write holds the final count.
     */
    private void writeScore(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri6", animatedScore);
        editor.commit();
    }

    /**
     * Writes the current score under the key that the next run reads as its previous rate. This
     * run's previous value was already captured before these writes began.
     */
    private void writePreviousRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", animatedScore);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorChoice, which the dialog button sets just before this call, and commits
     * synchronously.
     */
    private void writeColorChoice(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri6", colorChoice);
        editor.commit();
    }

    /**
     * Dismisses a still-open result dialog when the view is destroyed, so the dialog does not
     * outlive the fragment's view, and then drops the reference.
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
