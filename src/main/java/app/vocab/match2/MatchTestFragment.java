/*
 * Runs a two-column matching quiz with German sentences on the left and their Turkish translations
 * on the right, built from six hard-coded WordPair entries, with five shown per column at the
 * start. A tap on one column followed by a tap on the other compares the two buttons' pair-id
 * tags. A hit plays a colored circular reveal, slides both buttons out and brings in the leftover
 * pair; a miss flashes both buttons and clears the selection. After six correct matches, the net
 * score (correct minus wrong) picks one of three result dialogs, whose progress bars count up from
 * background threads posting to handlers. The listeners and animator callbacks share state through
 * fields: the two selections, the inputEnabled gate, the counters and the last touch position.
 */
package app.vocab.match2;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps all quiz state in plain fields, so every click listener, animator callback and dialog
 * runnable reads and writes the same selections and counters. None of the counters is reset
 * anywhere in this class once the board has been built.
 */
public class MatchTestFragment extends Fragment {


    /**
     * Preferences handle for the file holding the previous success rate; the showResult methods
     * and savePreviousSuccess each reassign it before they use it.
     */
    SharedPreferences prefs;

    /**
     * The two LinearLayout columns, looked up through the activity: left holds the German sentence
     * buttons, right holds the translation buttons.
     */
    private LinearLayout leftColumn, rightColumn;

    /**
     * Raw lists of WordPair, cast on every read. wordPairs keeps all six pairs and its size is the
     * finish count. leftPool and rightPool start with the same six, are shuffled independently and
     * lose element 0 each time a button is built from them.
     */
    private List wordPairs, leftPool, rightPool;

    /**
     * Resource string key written by saveSelectedColor; a result dialog's button sets it just
     * before saving.
     */
    String selectedColor;

    /**
     * selectedLeft and selectedRight hold the pending choice on each side and are null when
     * nothing is chosen. The two dialog buttons are rebound each time a result dialog is inflated.
     */
    private Button selectedLeft, selectedRight, primaryButton, secondaryButton;
    /**
     * Checked first in both click listeners. It is cleared when an attempt is judged and set again
     * when the wrong-match reveal ends or the correct pair has slid out, so taps made during an
     * animation are ignored.
     */
    private boolean inputEnabled = true;

    // Remembers the last touch position, used as the center of the reveal animations.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getX and getY are relative to the touched button, so these are local coordinates;
            // the reveal animations later use them as the circle center on both buttons of the
            // attempt.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;

                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;

                default:
                    return false;

            }

            // Every path returns false, so the touch is not consumed and the button's click
            // listener still fires; this listener only records and logs.
            return false;

        }
    };

    /**
     * Pixel sizes are computed once from the display in onActivityCreated. touchX and touchY are
     * written by touchListener. matchedCount counts completed correct pairs, and the test ends
     * when it reaches wordPairs.size(), which is 6.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight, touchX, touchY, matchedCount = 0;

    /**
     * Current values of the two count-up bars. Background threads advance them, and score is also
     * the value that saveScore and savePreviousSuccess store.
     */
    int score = 0, previousPercentCounter = 0;

    /**
     * Views of the result dialog, found again each time a showResult method inflates its layout;
     * only the title view of the dialog being shown is assigned.
     */
    public TextView resultTitleA, resultTitleB, resultTitleC, attemptsLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;

    TextView totalCountLabel, correctCountView, wrongCountView, progressPercentView, previousPercentView;

    CardView resultCardMain, cardAttempts, cardCorrect, cardWrong, cardSuccess, cardPrevious;

    ProgressBar correctProgressBar, previousProgressBar;

    /**
     * uiHandler carries the score bar updates and progressHandler the previous-rate bar updates
     * posted from the count-up threads. The no-argument Handler constructor binds each to the
     * looper of the thread that creates the fragment.
     */
    private Handler uiHandler = new Handler();

    private Handler progressHandler =  new Handler();

    /**
     * Double, so the ratio in successPercent is floating-point: 6 correct and 2 wrong give
     * totalCount 8.0 and 6.0 / 8.0 * 100 = 75.0. netScore is recomputed after every judged attempt
     * and once more at the end.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, successPercent, totalCount, netScore;

    /**
     * Default-locale formatter for the three count labels. Each showResult method caps it at two
     * fraction digits, so a whole count such as 6.0 prints as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * 0 selects the morning drawables and colors and 1 the evening ones; any other value leaves
     * the platform button look untouched. It is read in onCreate and read again when a result
     * dialog opens.
     */
    int themeMode;
    /**
     * The dialog currently built, kept so onDestroyView can dismiss it when the fragment's view
     * goes away.
     */
    private Dialog resultDialog;

    /**
     * Builds the board here rather than in onCreateView, because the columns are looked up through
     * the activity, which needs this fragment's inflated view to be attached by now.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity recreation, so its fields, including the
        // counters, outlive a configuration change.
        setRetainInstance(true);

        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.LL2_1);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.LL2_2);
        // Each pair holds a German sentence, its Turkish translation and an id from 0 to 5; the id
        // becomes the tag of both buttons made from that pair.
        wordPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        WordPair  wordPair;
        wordPair = new WordPair("Der Mann ist sehr müde. Ich habe heute den Mann angerufen.", "Adam çok yorgun. Bugün o adamı aradım.", 0);
        wordPairs.add(wordPair);
        wordPair = new WordPair("Das ist mein bester Freund. Ich treffe ihn jeden Samstag im Café.", "Bu benim en iyi arkadaşım. Onunla her cumartesi kafede buluşurum.", 1);
        wordPairs.add(wordPair);
        wordPair = new WordPair("Das ist die Französin. Ich kann sie leider nicht verstehen.", "Bu Fransız. Maalesef onu anlayamıyorum.", 2);
        wordPairs.add(wordPair);
        wordPair = new WordPair("Das ist das Buch. Ich habe es gestern gekauft.", "Bu, o kitap. Bunu dün aldım.", 3);
        wordPairs.add(wordPair);
        wordPair = new WordPair("Das sind die Bücher. Wir haben sie lange Zeit gesucht.", "Bunlar o kitaplar. Onları uzun zamandır arıyoruz.", 4);
        wordPairs.add(wordPair);
        wordPair = new WordPair("Das ist das Kind. Angela holt das Kind jeden Nachmittag ab.", "Bu, o çocuk. Angela o çocuğu her öğleden sonra alır.", 5);
        wordPairs.add(wordPair);

        // Both pools reference the same six WordPair objects; after shuffling, only their order
        // differs.
        for(Iterator i = wordPairs.iterator(); i.hasNext();){
            wordPair = (WordPair) i.next();
            leftPool.add(wordPair);
            rightPool.add(wordPair);
        }

        // The loops below read these sizes, so they must be computed first.
        leftButtonWidth = calcLeftButtonWidth();
        rightButtonWidth = calcRightButtonWidth();
        buttonHeight = calcButtonHeight();

        // Each pool is shuffled on its own, so the row a German sentence lands in says nothing
        // about the row of its translation.
        Collections.shuffle(leftPool);

        // Takes five of the six shuffled pairs, always reading and then removing index 0, which
        // leaves exactly one pair in leftPool. Left buttons get a width but no fixed height, so
        // long sentences can wrap onto more lines.
        for(int i3 = 0; i3 < 5; i3++){
            Button btn = new Button(getContext());
            btn.setText(((WordPair)leftPool.get(0)).getLeftText());
            btn.setAllCaps(false);
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.start),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.end),getResources().getInteger(R.integer.start));
            btn.setLayoutParams(params);
            btn.setTextSize(13.0F);
            btn.setGravity(Gravity.CENTER);
            if(themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_morning));
                btn.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            else if(themeMode == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_evening));
                btn.setTextColor(getResources().getColor(R.color.colorEvening));
            }
            // The pair id tag is what the click listeners compare to judge an attempt.
            btn.setTag(((WordPair)leftPool.get(0)).getId());
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);
            leftColumn.addView(btn);
            leftPool.remove(0);
        }


        // Because of the separate shuffle, the translation left in rightPool may belong to a
        // different pair than the sentence left in leftPool; spawnNextPair later adds both as one
        // new row.
        Collections.shuffle(rightPool);

        // Same steps as the left loop, but with translations, the right width and a fixed
        // buttonHeight.
        for(int i2 = 0; i2 < 5; i2++){
            Button btn = new Button(getContext());
            btn.setText(((WordPair)rightPool.get(0)).getRightText());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.start),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.end),getResources().getInteger(R.integer.start));
            btn.setLayoutParams(params);
            btn.setHeight(buttonHeight);
            btn.setTextSize(13.0F);
            if(themeMode == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.button_morning));
                btn.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            else if(themeMode == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_evening));
                btn.setTextColor(getResources().getColor(R.color.colorEvening));
            }
            btn.setTag(((WordPair)rightPool.get(0)).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            rightColumn.addView(btn);
            rightPool.remove(0);
        }

        // Runs only after both columns hold five buttons, since animateButtonsIn addresses
        // children 4 down to 0.
        animateButtonsIn();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Only inflates the layout; the buttons are added later, in onActivityCreated.
        View result = inflater.inflate(R.layout.fragment_match_test, container, false);

        return result;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the theme before onActivityCreated builds any button. A missing value reads as 0,
        // the morning look.
        SharedPreferences params = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);

        themeMode = params.getInt("temaDegistirDeger", 0);

    }

    /**
     * Divides the display height by 7.1; for example, a 1920 px tall display gives (int)(1920 /
     * 7.1) = 270 px. Only right-column buttons use it, as a fixed height.
     */
    private int calcButtonHeight(){
        int height;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = (int)(size.y / 7.1);
        return height;
    }

    /**
     * Divides the display width by 1.8; for example, 1080 px gives 600 px. It also sets how far
     * left buttons slide in and out, which is 1.5 times this width.
     */
    private int calcLeftButtonWidth(){
        int width;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = (int)(size.x / 1.8);
        return width;
    }

    /**
     * Divides the display width by 2.5; for example, 1080 px gives 432 px. Together with the 600
     * px left width, the two columns fill 1032 of 1080 px before margins.
     */
    private int calcRightButtonWidth(){
        int width;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = (int)(size.x / 2.5);
        return width;
    }

    /**
     * Handles a tap in the translation column. If a sentence is already chosen, this tap completes
     * an attempt: the tags decide correct or wrong, the matching animation starts and the counters
     * update. Otherwise the tap only moves the highlight, tinting any earlier right choice back to
     * default and this button as selected.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if(selectedLeft != null) {
                selectedRight = (Button) v;
                // Both tags were set from getId when the buttons were built. The outcome of this
                // comparison decides which animation runs and which counter grows.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input is turned off before the 400 ms reveal starts, so further taps cannot
                    // begin a second attempt with the same selections.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {

                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                // Kept current after every attempt; for example, 4 correct and 1 wrong give 3.0.
                netScore = correctCount - wrongCount;
            }
            else {
                // Theme 0 uses colorSelected and theme 1 uses colorSelected2 for the highlight;
                // both themes reset to colorDefault.
                if (themeMode == 0){
                    // Tapping another right button while no sentence is chosen replaces the
                    // earlier right choice instead of starting an attempt.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                    }
                }
                else if(themeMode == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener for the German column: it runs the same attempt logic when a
     * translation is already chosen and the same highlight switching when none is. Together the
     * two listeners let either side be picked first.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if(selectedRight != null) {
                // The tapped sentence becomes selectedLeft before judging, so the animation and a
                // later reset act on this button.
                selectedLeft = (Button) v;

                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;

                    animateCorrectMatch(selectedLeft, selectedRight);
                    correctCount += 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongCount += 1;
                }
                netScore = correctCount - wrongCount;
            }
            else {
                if (themeMode == 0) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected)));
                    }
                }
                else if (themeMode == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSelected2)));
                    }
                }
            }
        }
    };

    /**
     * Adds the leftover pair from each pool as a new top row and slides both buttons in over 700
     * ms from the same off-screen offsets used at start. Both pools must hold at least one entry,
     * or get(0) throws. The pools always shrink together, and finishRoundAnimation calls this only
     * while one is non-empty.
     */
    private void spawnNextPair() {

        final Button btn =  new Button(getContext());
        btn.setText(((WordPair)leftPool.get(0)).getLeftText());
        btn.setAllCaps(false);
        btn.setWidth(leftButtonWidth);
        // Unlike the initial left buttons, this one gets a 100 px minimum height.
        btn.setMinHeight(100);
        btn.setElegantTextHeight(true);
        btn.setTextSize(13.0F);
        if(themeMode == 0) {
            btn.setBackground(getResources().getDrawable(R.drawable.button_morning));
            btn.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        else if(themeMode == 1){
            btn.setBackground(getResources().getDrawable(R.drawable.button_evening));
            btn.setTextColor(getResources().getColor(R.color.colorEvening));
        }

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.start),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.end),getResources().getInteger(R.integer.start));
        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);


        btn.setTag(((WordPair)leftPool.get(0)).getId());
        btn.setOnClickListener(leftClickListener);
        btn.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column; the hidden matched buttons
        // remain below it as GONE children.
        leftColumn.addView(btn, 0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth * 1.5f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700L);
        animator.start();


        // Removal comes after the text and tag are read. It empties leftPool, which held only the
        // one leftover pair at this point.
        leftPool.remove(0);

        final Button btn2 = new Button(getContext());
        btn2.setText(((WordPair)rightPool.get(0)).getRightText());
        btn2.setAllCaps(false);
        btn2.setWidth(rightButtonWidth);
        btn2.setHeight(buttonHeight);
        if(themeMode == 0) {
            btn2.setBackground(getResources().getDrawable(R.drawable.button_morning));
            btn2.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        else if(themeMode == 1){
            btn2.setBackground(getResources().getDrawable(R.drawable.button_evening));
            btn2.setTextColor(getResources().getColor(R.color.colorEvening));
        }
        ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.start),getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.end),getResources().getInteger(R.integer.start));
        btn2.setLayoutParams(params2);
        btn2.setTextSize(13.0F);
        btn2.setTag(((WordPair)rightPool.get(0)).getId());
        btn2.setOnClickListener(rightClickListener);
        btn2.setOnTouchListener(touchListener);
        rightColumn.addView(btn2, 0);
        // Right buttons slide in from the right, mirroring the left offset.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn2, "translationX", rightButtonWidth * 1.5f, 0f);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700L);
        animator2.start();




        rightPool.remove(0);

    }

    /**
     * Slides the initial buttons into place: left ones from -1.5 × leftButtonWidth and right ones
     * from +1.5 × rightButtonWidth. Child 4-i makes the loop start at the bottom row, so the
     * bottom button takes 400 ms and the top one 400 + 4 × 70 = 680 ms, and rows settle from
     * bottom to top. This relies on exactly five children per column.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button btn = (Button) leftColumn.getChildAt(4-i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button btn = (Button) rightColumn.getChildAt(4-i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn, "translationX", rightButtonWidth * 1.5f, 0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
}

    /**
     * Called when a correct reveal ends. It slides the matched pair off screen in 300 ms, hides
     * them, clears the selections and re-enables input. It then either spawns the next pair or,
     * once matchedCount reaches the pair count, scores the test and opens one result dialog.
     */
    private void finishRoundAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {

                // Set to GONE rather than removed, so the buttons stop taking space but stay
                // children of their columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Both selections must be cleared before the next tap; otherwise that tap would be
                // judged against a button that is already hidden.
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;
                matchedCount++;
                // The first correct match spawns the leftover pair and empties both pools, so
                // later matches reach the else branch. Matches two to five change nothing more,
                // and the sixth, with matchedCount 6, opens the dialog.
                if (rightPool.size() != 0 || leftPool.size() != 0) {
                    spawnNextPair();
                } else if (matchedCount == wordPairs.size()) {

                    // For example, six correct and two wrong give netScore 4.0, totalCount 8.0 and
                    // successPercent 75.0. totalCount is at least 6 here, so the division never
                    // has a zero divisor.
                    netScore = correctCount - wrongCount;
                    totalCount = correctCount + wrongCount;
                    successPercent = (correctCount / totalCount) * 100;

                    // The three checks cover every netScore without overlap. Since correct is
                    // always 6 here, 5 or more (at most one wrong) shows A, 3 up to below 5 (two
                    // or three wrong) shows B, and below 3 (four or more wrong) shows C.
                    if(netScore >= 5){
                        showResultA();
                    }

                    if(netScore >= 3 && netScore < 5){
                        showResultB();
                    }

                    if(netScore < 3){
                        showResultC();
                    }

                }
            }

            // Inflates the A layout, binds its views into the shared fields, fills the counts and
            // the fixed Turkish captions, applies theme colors, starts both count-up threads and
            // shows the dialog. Both of its buttons save colorAKey and send the local broadcast;
            // the second button also finishes the activity.
            private void showResultA() {

                LayoutInflater inflater = LayoutInflater.from(getContext());

                // The cast requires the root of result_dialog_a to be a CardView. The layout is
                // inflated without a parent and then handed to the Dialog as content.
                View dialogLayout = (CardView) inflater.inflate(R.layout.result_dialog_a, null);

                resultCardMain = dialogLayout.findViewById(R.id.result_card_main);
                cardAttempts = dialogLayout.findViewById(R.id.card_attempts);
                cardCorrect = dialogLayout.findViewById(R.id.card_correct);
                cardWrong = dialogLayout.findViewById(R.id.card_wrong);
                cardSuccess = dialogLayout.findViewById(R.id.card_success);
                cardPrevious = dialogLayout.findViewById(R.id.card_previous);

                primaryButton = dialogLayout.findViewById(R.id.primary_button);
                secondaryButton = dialogLayout.findViewById(R.id.secondary_button);

                resultTitleA = dialogLayout.findViewById(R.id.result_title_a);

                attemptsLabel = dialogLayout.findViewById(R.id.attempts_label);
                correctLabel = dialogLayout.findViewById(R.id.correct_label);
                wrongLabel = dialogLayout.findViewById(R.id.wrong_label);
                successLabel = dialogLayout.findViewById(R.id.success_label);
                previousSuccessLabel = dialogLayout.findViewById(R.id.previous_success_label);

                totalCountLabel = dialogLayout.findViewById(R.id.total_count_label);
                correctCountView = dialogLayout.findViewById(R.id.correct_count_view);
                wrongCountView = dialogLayout.findViewById(R.id.wrong_count_view);
                progressPercentView = dialogLayout.findViewById(R.id.progress_percent_view);
                previousPercentView = dialogLayout.findViewById(R.id.previous_percent_view);
                correctProgressBar = dialogLayout.findViewById(R.id.correct_progress_bar);
                previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar);

                // With at most two fraction digits, a whole count such as 8.0 formats as 8.
                percentFormat.setMaximumFractionDigits(2);
                String totalCountText = percentFormat.format(totalCount);
                String correctCountText = percentFormat.format(correctCount);
                String wrongCountText = percentFormat.format(wrongCount);

                // Also stored in resultDialog so onDestroyView can close it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SpecialDialogTheme);
                dialog.setContentView(dialogLayout);
                // A transparent window background leaves only the card's own background visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                totalCountLabel.setText(totalCountText);
                correctCountView.setText(correctCountText);
                wrongCountView.setText(wrongCountText);
                attemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here instead of reusing the value loaded in onCreate.
                SharedPreferences params = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = params.getInt("temaDegistirDeger", 0);

                if (themeMode == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_morning);
                    resultCardMain.setBackground(drawable);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                }
                else if(themeMode == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_evening);
                    resultCardMain.setBackground(drawable);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningGreen)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                }

                // The count-up runs off the UI thread and touches views only through runnables
                // posted to uiHandler. Each posted runnable also calls saveScore and
                // savePreviousSuccess, which store the score field as it is when the runnable
                // runs, so the last write holds the final bar value.
                final Thread progressThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Counts score up to the first whole number not below successPercent. For
                        // example 66.67 stops at 67 and 100.0 stops at 100. Each step posts a UI
                        // update that shows the value the step reached, so the bar steps by one.
                        while(score < successPercent){
                            score++;
                            final int shownScore = score;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownScore);
                                    progressPercentView.setText(shownScore+"%");

                                    saveScore();

                                    savePreviousSuccess();
                                }
                            });

                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

                progressThread.start();

                // This is the same file and key that savePreviousSuccess writes. A missing value
                // reads as 0, so when nothing has been saved yet the previous bar stays empty.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", Context.MODE_PRIVATE);
                final int previousSuccess = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", 0);

                // Counts previousPercentCounter up to the stored rate one unit at a time and posts
                // each value to progressHandler for the second bar.
                final Thread previousProgressThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(previousPercentCounter < previousSuccess){
                            previousPercentCounter++;
                            final int shownPreviousPercentCounter = previousPercentCounter;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousPercentCounter);
                                    previousPercentView.setText(shownPreviousPercentCounter+"%");
                                }
                            });
                            try {
                                Thread.sleep(0L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                previousProgressThread.start();

                // Not cancelable, so Back and taps outside the card do not close it; only the two
                // buttons below dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.colorAKey);
                        saveSelectedColor();
                        // The color key is saved before the broadcast, so a receiver that reads
                        // that preference sees the new value.
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Does the same save and broadcast as the primary button, then also ends the
                // hosting activity.
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.colorAKey);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

        // Same steps as showResultA with the B layout and title; both of its buttons save
        // colorBKey.
        private void showResultB() {

                LayoutInflater inflater = LayoutInflater.from(getContext());

                View dialogLayout = (CardView) inflater.inflate(R.layout.result_dialog_b, null);

            resultCardMain = dialogLayout.findViewById(R.id.result_card_main);
            cardAttempts = dialogLayout.findViewById(R.id.card_attempts);
            cardCorrect = dialogLayout.findViewById(R.id.card_correct);
            cardWrong = dialogLayout.findViewById(R.id.card_wrong);
            cardSuccess = dialogLayout.findViewById(R.id.card_success);
            cardPrevious = dialogLayout.findViewById(R.id.card_previous);

            primaryButton = dialogLayout.findViewById(R.id.primary_button);
            secondaryButton = dialogLayout.findViewById(R.id.secondary_button);

            resultTitleB = dialogLayout.findViewById(R.id.result_title_b);

            attemptsLabel = dialogLayout.findViewById(R.id.attempts_label);
            correctLabel = dialogLayout.findViewById(R.id.correct_label);
            wrongLabel = dialogLayout.findViewById(R.id.wrong_label);
            successLabel = dialogLayout.findViewById(R.id.success_label);
            previousSuccessLabel = dialogLayout.findViewById(R.id.previous_success_label);

            totalCountLabel = dialogLayout.findViewById(R.id.total_count_label);
            correctCountView = dialogLayout.findViewById(R.id.correct_count_view);
            wrongCountView = dialogLayout.findViewById(R.id.wrong_count_view);
            progressPercentView = dialogLayout.findViewById(R.id.progress_percent_view);
            previousPercentView = dialogLayout.findViewById(R.id.previous_percent_view);
            correctProgressBar = dialogLayout.findViewById(R.id.correct_progress_bar);
            previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar);

            percentFormat.setMaximumFractionDigits(2);
            String totalCountText = percentFormat.format(totalCount);
            String correctCountText = percentFormat.format(correctCount);
            String wrongCountText = percentFormat.format(wrongCount);

            // Replaces any earlier reference in resultDialog; only one result dialog is built per
            // finished test.
            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SpecialDialogTheme);
            dialog.setContentView(dialogLayout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            totalCountLabel.setText(totalCountText);
            correctCountView.setText(correctCountText);
            wrongCountView.setText(wrongCountText);
            attemptsLabel.setText("Toplam Deneme Sayısı");
            correctLabel.setText("Doğru Eşleştirme Sayısı");
            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
            successLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

            SharedPreferences params = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
            themeMode = params.getInt("temaDegistirDeger", 0);

            if (themeMode == 0){
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_morning);
                resultCardMain.setBackground(drawable);
                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
            }
            else if(themeMode == 1){
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_evening);
                resultCardMain.setBackground(drawable);
                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningGreen)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
            }

            final Thread progressThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    while(score < successPercent){
                        score++;
                        final int shownScore = score;

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                correctProgressBar.setProgress(shownScore);
                                progressPercentView.setText(shownScore+"%");

                                saveScore();

                                savePreviousSuccess();
                            }
                        });

                        try {
                            Thread.sleep(0L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            progressThread.start();

            // Same file and key that savePreviousSuccess writes; it reads 0 if nothing has been
            // stored yet.
            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", Context.MODE_PRIVATE);
            final int previousSuccess = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", 0);

            final Thread previousProgressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(previousPercentCounter < previousSuccess){
                        previousPercentCounter++;
                        final int shownPreviousPercentCounter = previousPercentCounter;
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousPercentCounter);
                                previousPercentView.setText(shownPreviousPercentCounter+"%");
                            }
                        });
                        try {
                            Thread.sleep(0L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            previousProgressThread.start();

            dialog.setCancelable(false);
            dialog.show();

            // Saves colorBKey, broadcasts and dismisses; the secondary button below adds finishing
            // the activity.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.colorBKey);
                    saveSelectedColor();
                    broadcastResult();
                    dialog.dismiss();
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.colorBKey);
                    saveSelectedColor();
                    broadcastResult();
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

        // Same steps as showResultA with the C layout and title; like B, both of its buttons save
        // colorBKey.
        private void showResultC() {

                LayoutInflater inflater = LayoutInflater.from(getContext());

                View dialogLayout = (CardView) inflater.inflate(R.layout.result_dialog_c, null);

            resultCardMain = dialogLayout.findViewById(R.id.result_card_main);
            cardAttempts = dialogLayout.findViewById(R.id.card_attempts);
            cardCorrect = dialogLayout.findViewById(R.id.card_correct);
            cardWrong = dialogLayout.findViewById(R.id.card_wrong);
            cardSuccess = dialogLayout.findViewById(R.id.card_success);
            cardPrevious = dialogLayout.findViewById(R.id.card_previous);

            primaryButton = dialogLayout.findViewById(R.id.primary_button);
            secondaryButton = dialogLayout.findViewById(R.id.secondary_button);

            resultTitleC = dialogLayout.findViewById(R.id.result_title_c);

            attemptsLabel = dialogLayout.findViewById(R.id.attempts_label);
            correctLabel = dialogLayout.findViewById(R.id.correct_label);
            wrongLabel = dialogLayout.findViewById(R.id.wrong_label);
            successLabel = dialogLayout.findViewById(R.id.success_label);
            previousSuccessLabel = dialogLayout.findViewById(R.id.previous_success_label);

            totalCountLabel = dialogLayout.findViewById(R.id.total_count_label);
            correctCountView = dialogLayout.findViewById(R.id.correct_count_view);
            wrongCountView = dialogLayout.findViewById(R.id.wrong_count_view);
            progressPercentView = dialogLayout.findViewById(R.id.progress_percent_view);
            previousPercentView = dialogLayout.findViewById(R.id.previous_percent_view);
            correctProgressBar = dialogLayout.findViewById(R.id.correct_progress_bar);
            previousProgressBar = dialogLayout.findViewById(R.id.previous_progress_bar);

            percentFormat.setMaximumFractionDigits(2);
            String totalCountText = percentFormat.format(totalCount);
            String correctCountText = percentFormat.format(correctCount);
            String wrongCountText = percentFormat.format(wrongCount);

            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SpecialDialogTheme);
            dialog.setContentView(dialogLayout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            totalCountLabel.setText(totalCountText);
            correctCountView.setText(correctCountText);
            wrongCountView.setText(wrongCountText);
            attemptsLabel.setText("Toplam Deneme Sayısı");
            correctLabel.setText("Doğru Eşleştirme Sayısı");
            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
            successLabel.setText("Başarı Oranı");
            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

            SharedPreferences params = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
            themeMode = params.getInt("temaDegistirDeger", 0);

            if (themeMode == 0){
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_morning);
                resultCardMain.setBackground(drawable);
                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorMorningText)));
            }
            else if(themeMode == 1){
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.result_background_evening);
                resultCardMain.setBackground(drawable);
                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningGreen)));
                attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorEveningText)));
            }

            final Thread progressThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    while(score < successPercent){
                        score++;
                        final int shownScore = score;

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                correctProgressBar.setProgress(shownScore);
                                progressPercentView.setText(shownScore+"%");

                                saveScore();

                                savePreviousSuccess();
                            }
                        });

                        try {
                            Thread.sleep(0L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            progressThread.start();

            // Same read as in A and B: the stored previous rate, or 0 when absent, becomes the
            // target of the second bar.
            prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", Context.MODE_PRIVATE);
            final int previousSuccess = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24", 0);

            final Thread previousProgressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(previousPercentCounter < previousSuccess){
                        previousPercentCounter++;
                        final int shownPreviousPercentCounter = previousPercentCounter;
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previousProgressBar.setProgress(shownPreviousPercentCounter);
                                previousPercentView.setText(shownPreviousPercentCounter+"%");
                            }
                        });
                        try {
                            Thread.sleep(0L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            previousProgressThread.start();

            dialog.setCancelable(false);
            dialog.show();

            // Saves the same colorBKey as dialog B, then broadcasts and dismisses.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.colorBKey);
                    saveSelectedColor();
                    broadcastResult();
                    dialog.dismiss();
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = getResources().getString(R.string.colorBKey);
                    saveSelectedColor();
                    broadcastResult();
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animatorSet.start();
    }

    /**
     * Plays a circular reveal on both buttons of a failed attempt, tinting each with the wrong
     * color when it starts and back to default when it ends. Each side's end callback clears only
     * its own selection and sets inputEnabled, so after 400 ms both selections are null and taps
     * are accepted again.
     */
    private void animateWrongMatch(final Button leftBtn, final Button rightBtn) {
        // This reveals the incorrect animation at the touch location.
        float radius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());
        // The center is the last touch point, local to whichever button was tapped second, and is
        // applied to both buttons. The radius is the left button's diagonal; for example, 600 ×
        // 270 px gives about 658 px, which covers the left button from any point inside it.
        Animator incorrectLeftAnimator = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0f, radius);
        Animator incorrectRightAnimator = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0f, radius);
        incorrectLeftAnimator.setDuration(400);
        incorrectRightAnimator.setDuration(400);

        incorrectLeftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Sets the button background to indicate the wrong answer.
                if(themeMode == 0) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.colorWrong))));
                }

                else if(themeMode == 1){
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong2)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the tint is restored; the button stays in place, so the same sentence can
                // be tried again.
                leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        incorrectRightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Sets the button background to indicate the wrong answer.
                if(themeMode == 0) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.colorWrong))));
                }

                else if(themeMode == 1){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWrong2)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDefault)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        incorrectLeftAnimator.start();
        incorrectRightAnimator.start();
    }

    /**
     * Same reveal as animateWrongMatch but with the correct tint, and nothing is reset here. Only
     * the left animator's end callback continues, into finishRoundAnimation, which removes the
     * pair and moves the test on. Both animators last 400 ms, so that one callback fires at about
     * the time both reveals finish.
     */
    private void animateCorrectMatch(Button leftBtn, Button rightBtn) {
        // This reveals the correct animation at the touch location.
        float radius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());
        Animator correctLeftAnimator = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0f, radius);
        Animator correctRightAnimator = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0f, radius);
        correctLeftAnimator.setDuration(400);
        correctRightAnimator.setDuration(400);

        correctLeftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Sets the button background to indicate the correct answer.
                if(themeMode == 0) {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect)));
                }

                else if(themeMode == 1){
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect2)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The slide-out starts only after the reveal so the correct tint is visible first;
                // input stays blocked until the slide-out ends.
                finishRoundAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        correctRightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Sets the button background to indicate the correct answer.
                if(themeMode == 0) {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect)));
                }

                else if(themeMode == 1){
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCorrect2)));
                }

            }

            // Left empty because finishRoundAnimation must start once per pair; calling it here as
            // well would also increase matchedCount twice.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        correctLeftAnimator.start();
        correctRightAnimator.start();
    }

    /**
     * Sends a LocalBroadcastManager intent, delivered only within this app's process, with a fixed
     * action and an extra holding the string "1". It carries neither score nor color; receivers
     * must read those from the preferences written before it.
     */
    private void broadcastResult() {
        String destinationOperationKey = "almancaA2_2Unite20EslestirmeTestiDegerGonder24",
                operationExtraKey = "almancaA2_2Unite20EslestirmeTestiDeger24", operationExtraValue = "1";

        Intent operationIntent = new Intent(destinationOperationKey);
        operationIntent.putExtra(operationExtraKey, operationExtraValue);

        // sendBroadcast queues the intent for receivers registered for this action.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(operationIntent);

    }

    /**
     * Writes the current score field under a fixed key. commit writes synchronously on the calling
     * thread, here the looper thread of uiHandler.
     */
    private void saveScore() {

        String keyName = "almancaA2_2Unite20EslestirmeTesti24",
                keyMember = "almancaA2_2Unite20EslestirmeTestiPuanDegeri24";

        SharedPreferences params = getActivity().getSharedPreferences(keyName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = params.edit();
        editor.putInt(keyMember, score);
        editor.commit();

    }

    /**
     * Stores score in the file and key that the showResult methods read as the previous rate, so
     * the next result dialog shows this run's value on its second bar. It also leaves prefs
     * pointing at that file.
     */
    private void savePreviousSuccess(){
        String keyName = "almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24",
                keyMember = "almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24";

        prefs = getActivity().getSharedPreferences(keyName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyMember, score);
        editor.commit();

        String keyName2 = "almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani24";

        prefs = getActivity().getSharedPreferences(keyName2, Context.MODE_PRIVATE);
    }

    /**
     * Stores the resource key set by the dialog button in its own preferences file. commit
     * finishes before the broadcast and dismiss that follow it.
     */
    private void saveSelectedColor() {

        String keyName = "almancaA2_2Unite20EslestirmeTestiRenkKaydet24",
                keyMember = "almancaA2_2Unite20EslestirmeTestiRenkDegeri24";

        SharedPreferences params = getActivity().getSharedPreferences(keyName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = params.edit();
        editor.putString(keyMember, selectedColor);
        editor.commit();

    }

    /**
     * Dismisses a still-open result dialog when the view is torn down, such as when the activity
     * ends while the dialog shows, so the dialog window does not outlive its host. Setting the
     * field to null prevents a second dismiss on a later call.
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
