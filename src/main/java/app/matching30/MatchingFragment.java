/*
 * Runs a seven-pair matching quiz. Two button columns are filled from separately shuffled copies
 * of one pair list, and the player picks one button on each side; a correct match is two buttons
 * with the same tag. onActivityCreated builds five buttons per side, and the click listeners track
 * selections and start a match or mismatch reveal animation. A finished match slides both buttons
 * out, then either refills each column from its pending list or, once every pair is done, shows a
 * result dialog. inputEnabled blocks clicks during animations, and the dialog fills two progress
 * bars from worker threads while SharedPreferences keep the score, the previous rate and a colour
 * string.
 */
package app.matching30;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;

/**
 * Counters, progress fields and pending lists start fresh with each instance and are never reset
 * in this class, so one instance plays one round. Its end is reached through completedPairs and
 * the two pending lists.
 */
public class MatchingFragment extends Fragment{

    /**
     * Views of the result dialog, bound again from whichever band layout is inflated at the end of
     * the round and null before that. The runnables posted by the progress threads reach
     * progressBar, progressPercentView, previousProgressBar and previousPercentView through these
     * fields.
     */
    TextView totalCountView,correctCountView,wrongCountView,progressPercentView,previousPercentView;
    /**
     * resultCard takes the theme background when the dialog is built; the board cards are looked
     * up from the same inflated layout.
     */
    CardView resultCard,boardCardOne,boardCardTwo,boardCardThree,boardCardFour,boardCardFive;
    /**
     * Each dialog binds only the variant label of its own band (first, second or third), so the
     * other two stay null. The remaining labels get their text and colour in every band.
     */
    public TextView firstVariantLabel,secondVariantLabel,thirdVariantLabel,totalAttemptsLabel,correctMatchLabel,wrongMatchLabel,successRateLabel,previousSuccessLabel;
    ProgressBar progressBar,previousProgressBar;

    /**
     * Button containers for the two sides. The first fill appends five buttons in order, and
     * addNextPair inserts each later button at index 0, the top of the column.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * The full pair set. Its size, seven, is the completedPairs count that ends the round and
     * opens the result dialog.
     */
    private List<MatchPair> allPairs;
    /**
     * Pairs not yet shown on the left, always consumed from index 0. After the first fill two of
     * the seven remain, and each of the first two matches takes one more.
     */
    private List<MatchPair> leftPending;
    /**
     * Right-side counterpart of leftPending. It holds the same MatchPair objects but is shuffled
     * separately, so the two lists run out at the same time even though their orders differ.
     */
    private List<MatchPair> rightPending;

    /**
     * The button chosen on each side, or null when none is. A click on one side while the other
     * side holds a selection starts the comparison; otherwise the click only moves the highlight
     * on its own side.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * Screen-derived sizes, computed once before any button is built. The slide animations also
     * use them: each button starts or ends 1.5 widths off its own edge.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * False from the moment a comparison starts until its animation ends. While it is false, both
     * click listeners return at once, so no second pair can be picked mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented once per correct match, after the pair slides out; only a value equal to
     * allPairs.size() opens the result dialog.
     */
    private int completedPairs = 0;

    /**
     * Coordinates of the latest touch event in the touched button's own coordinate space, used as
     * the centre of the circular reveal on both buttons of a pair.
     */
    private int touchX;
    private int touchY;

    /**
     * correctCount and wrongCount start at 0.0 and grow by one per comparison. totalCount and
     * successRate stay null until the round ends, and scoreDifference stays null until the first
     * comparison.
     */
    public Double totalCount,correctCount = 0.0,wrongCount = 0.0,successRate,scoreDifference;

    private Button dialogButtonOne,dialogButtonTwo;

    /**
     * Uses the default locale's number format. The dialog code caps it at two fraction digits
     * before formatting, so a count of 7.0 prints as 7.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Colour string taken from a string resource by the dialog buttons and written by
     * storeSelectedColor; it is null until one of those buttons is pressed.
     */
    String savedColor;

    /**
     * progressPoints and previousProgress are written by the worker threads. Each runnable they
     * post shows the value of its own step; the stores read progressPoints when they run.
     */
    int themeIndex,progressPoints = 0,previousProgress = 0;
    /**
     * Reused for the previous-rate file: the dialog code and storePreviousSuccessRate both assign
     * it.
     */
    SharedPreferences preferences;

    /**
     * Both handlers are created with the fragment. Worker threads post progress bar and percentage
     * updates through them, so those view changes run on the handler's thread instead of inside
     * the loops.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * The dialog currently built for the result, kept so onDestroyView can dismiss it; each band
     * assigns it when it creates the dialog.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
    }

    /**
     * Builds the board after the host activity exists. It creates the pair data, fills both
     * columns with five buttons each and starts their slide-in. themeIndex has already been read
     * in onCreate, which runs earlier in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance across configuration changes instead
        // of creating a new one.
        setRetainInstance(true);
        // The columns are looked up through the host activity, cast to FragmentActivity, so
        // R.id.sol and R.id.sag must be in the activity's view hierarchy by this point.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.sol);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.sag);


        // All three lists are rebuilt here, so a later call of this method starts from a full set
        // of seven pending pairs again.
        allPairs = new ArrayList<>();
        leftPending = new ArrayList<>();
        rightPending = new ArrayList<>();

        // Each pair holds the left prompt, the right answer and an id from 0 to 6. The id becomes
        // the tag of both of the pair's buttons, and a match is decided on that tag alone.
        allPairs.add(new MatchPair("Wo bist du? (der Supermarkt)","Ich bin im Supermarkt.",0));
        allPairs.add(new MatchPair("Wo bist du? (das Kino)","Ich bin im Kino.",1));
        allPairs.add(new MatchPair("Wo bist du? (das Café)","Ich bin im Café.",2));
        allPairs.add(new MatchPair("Wo bist du? (das Essen)","Ich bin beim Essen.",3));
        allPairs.add(new MatchPair("Wo bist du? (der Sport)","Ich bin beim Sport.",4));
        allPairs.add(new MatchPair("Wo bist du? (der Arzt)","Ich bin beim Arzt.",5));
        allPairs.add(new MatchPair("Wo bist du? (Maria)","Ich bin bei Maria.",6));

        // Both pending lists hold the same MatchPair objects; removing an entry from one list
        // leaves the other unchanged.
        for (MatchPair pair : allPairs) {
            leftPending.add(pair);
            rightPending.add(pair);
        }

        // The sizes must be known before the loops below, which set each button's width and the
        // right buttons' height from them.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // Shuffling before the loop makes index 0 a random pair each time. The loop reads and then
        // removes that entry, so five different prompts are shown and two stay pending.
        Collections.shuffle(leftPending);
        for (int i = 0; i< 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(leftPending.get(0).getLeftText());
            btn.setAllCaps(false);
            btn.setWidth(leftButtonWidth);
            btn.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same three integer resources give the margins in every button builder, so
            // buttons added later line up with the first five.
            params.setMargins(getResources().getInteger(R.integer.a_as), getResources().getInteger(R.integer.a_asd), getResources().getInteger(R.integer.asd_a), getResources().getInteger(R.integer.a_as));
            btn.setLayoutParams(params);
            btn.setTextSize(13);
            btn.setGravity(Gravity.CENTER);
            // Only theme values 0 and 1 get a custom background and text colour; any other stored
            // value leaves the platform default button look.
            if(themeIndex==0){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style));
                btn.setTextColor(getResources().getColor(R.color.beyaz));
            }else if(themeIndex==1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_dark));
                btn.setTextColor(getResources().getColor(R.color.textDark));

            }
            // The tag must be set from the same entry that gave the text, before remove(0) drops
            // it, or the button would carry the id of a different pair.
            btn.setTag(leftPending.get(0).getId());
            // The touch listener returns false, so the click listener still fires after the touch
            // coordinates are recorded.
            btn.setOnClickListener(leftClickListener);
            btn.setOnTouchListener(touchListener);
            leftColumn.addView(btn);
            leftPending.remove(0);
        }

        // The right list is shuffled on its own, so the right column shows a different set of
        // five. With seven pairs and five per side, at least three pairs appear in both columns at
        // the start.
        Collections.shuffle(rightPending);
        for (int i = 0; i< 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(rightPending.get(0).getRightText());
            btn.setAllCaps(false);
            btn.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.a_as), getResources().getInteger(R.integer.a_asd), getResources().getInteger(R.integer.asd_a), getResources().getInteger(R.integer.a_as));
            btn.setLayoutParams(params);
            // Right buttons get a fixed height of buttonHeight, while left buttons here get only a
            // width and size to their text.
            btn.setHeight(buttonHeight);
            btn.setTextSize(13);
            if(themeIndex==0){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style));
                btn.setTextColor(getResources().getColor(R.color.beyaz));
            }else if(themeIndex==1){
                btn.setBackground(getResources().getDrawable(R.drawable.button_style_dark));
                btn.setTextColor(getResources().getColor(R.color.textDark));
            }
            btn.setTag(rightPending.get(0).getId());
            btn.setOnClickListener(rightClickListener);
            btn.setOnTouchListener(touchListener);
            rightColumn.addView(btn);
            rightPending.remove(0);
        }

        // The columns are fully filled at this point; animateColumnsIn expects exactly five
        // children per column.
        animateColumnsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences renkKaydetDeger = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = renkKaydetDeger.getInt("temaDegistirDeger", 0);

    }

    /**
     * Stores the position of every touch event on a board button and logs the action. A later
     * click uses the position as the reveal centre.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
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
            // Returning false leaves the event unconsumed, so the button's normal press handling
            // and click listener still run.
            return false;
        }
    };

    /**
     * Handles a click on a right-column button. With a left selection present it compares the two
     * tags and starts the matching animation; otherwise it moves the right-side highlight to this
     * button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Ignores clicks while a match or mismatch animation runs; the animation's end
            // listener sets the flag back to true.
            if (!inputEnabled) return;

            // A left button is already chosen, so this click completes a pair.
            if(selectedLeftButton!=null){
                selectedRightButton = (Button) v;
                // Tags are the pair ids set when the buttons were built, so equal tags mean both
                // buttons came from the same MatchPair.
                if (selectedLeftButton.getTag()==selectedRightButton.getTag()) {
                    // Input is disabled before the animation starts so that no third click can
                    // change the selections the animation listeners later clear.
                    inputEnabled = false;
                    animateMatchPair(selectedLeftButton,selectedRightButton);
                    // Each comparison counts exactly one attempt, as either a correct or a wrong
                    // match; totalCount at the end is their sum.
                    correctCount++;
                }else{
                    inputEnabled = false;
                    animateMismatchPair(selectedLeftButton,selectedRightButton);
                    wrongCount++;
                }
                // Recomputed after every comparison; the final value is recomputed again at the
                // end of the round before it picks the dialog band.
                scoreDifference = correctCount - wrongCount;
            }else {
                // No left selection yet. Any previous right highlight goes back to
                // buttonBackground, and this button gets the theme's selection tint, so at most
                // one right button is highlighted.
                if(themeIndex==0) {
                    if (selectedRightButton != null) {
                        // The previous right button's tint is reset only when selectedRightButton
                        // is non-null; the first selection skips this step.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iki)));
                        selectedRightButton = (Button) v;

                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iki)));
                    }
                }else if(themeIndex==1){
                    // Dark-theme branch of the same highlight swap, using the dark selection tint;
                    // when themeIndex is neither 0 nor 1, no highlight is applied at all.
                    if (selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ikiDark)));
                        selectedRightButton = (Button) v;

                    } else {
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ikiDark)));
                    }
                }
            }
        }
    };


    /**
     * Mirror of rightClickListener for the left column. With a right selection present it compares
     * the tags; otherwise it moves the left-side highlight to the clicked button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!inputEnabled) return;

            // A right button is already chosen, so the order of picking does not matter: either
            // side may be clicked first.
            if(selectedRightButton!=null){
                selectedLeftButton = (Button) v;
                if (selectedLeftButton.getTag()==selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateMatchPair(selectedLeftButton,selectedRightButton);
                    correctCount++;
                }else{
                    inputEnabled = false;
                    animateMismatchPair(selectedLeftButton,selectedRightButton);
                    wrongCount++;
                }
                scoreDifference = correctCount - wrongCount;
            }else {
                // No right selection yet, so this click only changes which left button is
                // highlighted, resetting the tint of any previous left choice.
                if(themeIndex==0){
                if (selectedLeftButton != null) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iki)));
                    selectedLeftButton = (Button) v;
                } else {
                    selectedLeftButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iki)));
                }
            }else if(themeIndex==1){
                    if (selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ikiDark)));
                        selectedLeftButton = (Button) v;
                    } else {
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ikiDark)));
                    }
                }
            }
        }
    };

    /**
     * Left buttons take the screen width divided by 1.8, truncated: a 1080-pixel-wide display
     * gives 600 pixels.
     */
    private int getLeftButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        return (int)(size.x/1.8);
    }

    /**
     * Right buttons take the screen width divided by 2.5: a 1080-pixel display gives 432 pixels,
     * so the two columns together fill about 96 percent of the width before margins.
     */
    private int getRightButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        return (int)(size.x/2.5);
    }

    /**
     * Screen height divided by 7.1, truncated: a 1920-pixel display gives 270 pixels. Only right
     * buttons receive this height.
     */
    private int getButtonHeight(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        return (int)(size.y/7.1);
    }

    /**
     * Slides every button in from off-screen, left buttons from the left and right buttons from
     * the right, each staggered by 70 ms.
     */
    private void animateColumnsIn() {

        for(int i =0;i<leftColumn.getChildCount();i++){

            // Index 4 - i walks the column from bottom to top, which assumes exactly five
            // children. i = 0 animates the bottom button for 400 ms, and i = 4 animates the top
            // one for 680 ms, so the bottom button settles first.
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            // The start offset of -1.5 widths puts the button fully off the left edge: a 600-pixel
            // button starts at -900.
            ObjectAnimator animation = ObjectAnimator.ofFloat(btn, "translationX", -leftButtonWidth*1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }


        for(int i =0;i<rightColumn.getChildCount();i++){

            // Same bottom-to-top order as the left column, with a positive offset so the buttons
            // come in from the right edge.
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(btn, "translationX", rightButtonWidth*1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Runs after a correct match reveal. Both selected buttons slide off their own edges for 300
     * ms; the end listener then removes them and decides whether to refill the columns or finish
     * the round.
     */
    private void animateSelectionOutAndCheck() {
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth*1.5f);
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth*1.5f);

        AnimatorSet set = new AnimatorSet();
        // Playing both animators as one set gives a single end callback, so the cleanup below runs
        // once per match.
        set.playTogether(leftAnimation, rightAnimation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides the buttons without taking them out of the columns, so the columns
                // keep all earlier children; the five-child assumption of animateColumnsIn applies
                // only to the first fill.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Clearing both selections is required; otherwise the next click would be compared
                // with a button that is no longer shown.
                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;

                // Counted only here, which runs only for a correct match, so completedPairs rises
                // in step with correctCount.
                completedPairs++;
                // Once both pending lists are empty, no buttons are added. Until completedPairs
                // reaches seven, the remaining visible buttons are matched without refilling.
                if (rightPending.size() == 0 && leftPending.size() == 0) {

                    // All seven pairs have been matched: correctCount is 7 here, so only the
                    // number of wrong tries decides the band.
                    if (completedPairs == allPairs.size()) {

                        // Example with one wrong try: scoreDifference = 7 - 1 = 6, totalCount = 8
                        // and successRate = 7 / 8 * 100 = 87.5.
                        scoreDifference =  correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount / totalCount) * 100.0;

                        // Top band: scoreDifference of 6 or more means at most one wrong try. The
                        // three band conditions are exclusive, so exactly one dialog is built.
                        if(scoreDifference>=6){

                            // The cast to CardView requires the root of each dialog layout to be a
                            // CardView.
                            View dialogLayout = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.success_dialog, null);

                            resultCard = dialogLayout.findViewById(R.id.resultCard);
                            boardCardOne = dialogLayout.findViewById(R.id.boardCardOne);
                            boardCardTwo = dialogLayout.findViewById(R.id.boardCardTwo);
                            boardCardThree = dialogLayout.findViewById(R.id.boardCardThree);
                            boardCardFour = dialogLayout.findViewById(R.id.boardCardFour);
                            boardCardFive = dialogLayout.findViewById(R.id.boardCardFive);

                            dialogButtonOne = dialogLayout.findViewById(R.id.dialogButtonOne);
                            dialogButtonTwo = dialogLayout.findViewById(R.id.dialogButtonTwo);

                            firstVariantLabel = dialogLayout.findViewById(R.id.firstVariantLabel);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogLayout.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogLayout.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogLayout.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.previousSuccessLabel);

                            totalCountView = dialogLayout.findViewById(R.id.totalCountView);
                            correctCountView = dialogLayout.findViewById(R.id.correctCountView);
                            wrongCountView = dialogLayout.findViewById(R.id.wrongCountView);

                            progressPercentView = dialogLayout.findViewById(R.id.progressPercentView);
                            previousPercentView = dialogLayout.findViewById(R.id.previousPercentView);

                            progressBar = dialogLayout.findViewById(R.id.progressBar);
                            previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                            // Setting the cap before formatting keeps the counts at no more than
                            // two decimals; whole values such as 8.0 print without decimals.
                            numberFormat.setMaximumFractionDigits(2);
                            // Assigned to resultDialog at the same time, so onDestroyView can
                            // dismiss it if the view goes away while it is shown.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.successFailDialog);
                            dialog.setContentView(dialogLayout);
                            // A transparent window background leaves only the card's own
                            // background visible around the content.
                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            dialog.getWindow().setBackgroundDrawable(d);

                            String totalString = numberFormat.format(totalCount);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);

                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            // The label texts are set in code, so every band layout shows the same
                            // captions whatever its XML contains.
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences here instead of relying on
                            // the value read in onCreate; a changed stored value takes effect in
                            // the dialog.
                            SharedPreferences renkKaydetDeger = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = renkKaydetDeger.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_one);
                                resultCard.setBackground(drawable);
                                firstVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_two);
                                resultCard.setBackground(drawable);
                                firstVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                            }

                            // Counts progressPoints up by one per step until it reaches
                            // successRate, posting one UI update per step through progressHandler.
                            new Thread(new Runnable() {
                                public void run() {
                                    // The loop stops at the first integer not below successRate:
                                    // 87.5 ends at 88, 100 ends at 100, and 70 ends at 70.
                                    while (progressPoints < successRate) {
                                        progressPoints += 1;
                                        final int shownProgressPoints = progressPoints;

                                        // Each posted runnable updates the bar and text and
                                        // commits the score and previous rate. A round ending at
                                        // 88 posts 88 runnables, each making two commits.
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownProgressPoints);
                                                progressPercentView.setText(shownProgressPoints + "%");
                                                storePoints();
                                                storePreviousSuccessRate();
                                            }
                                        });
                                        // Sleeping zero milliseconds gives no fixed delay between
                                        // steps, so the pace of the fill comes from how fast the
                                        // main thread works through the posted runnables.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // The previous rate is read synchronously here, before any runnable
                            // posted by the first thread has run, so it reflects the value stored
                            // at the end of an earlier round (0 if none).
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            // Captured as final so the worker thread below can use it; the later
                            // writes by storePreviousSuccessRate do not change this copy.
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", 0);

                            // Fills the second bar up to the earlier rate in the same step-by-step
                            // way, but it does not write to preferences.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;

                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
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

                            // Not cancelable, so back and outside touches do not close it; only
                            // the two buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Stores the top-band colour string, broadcasts the result and closes
                            // the dialog while the activity stays open.
                            dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.a_a1);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // Same as the first button, but it also finishes the host activity
                            // after dismissing the dialog.
                            dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.a_a1);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Middle band: scoreDifference from 3 up to but not including 6, which is
                        // 2 to 4 wrong tries. Three wrong tries give successRate = 7 / 10 * 100 =
                        // 70.
                        if(scoreDifference>=3 && scoreDifference<6){

                            // Inflates the middle-band layout; the lookups below expect the same
                            // view ids as the other band layouts, plus secondVariantLabel.
                            View dialogLayout = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.medium_dialog, null);

                            resultCard = dialogLayout.findViewById(R.id.resultCard);
                            boardCardOne = dialogLayout.findViewById(R.id.boardCardOne);
                            boardCardTwo = dialogLayout.findViewById(R.id.boardCardTwo);
                            boardCardThree = dialogLayout.findViewById(R.id.boardCardThree);
                            boardCardFour = dialogLayout.findViewById(R.id.boardCardFour);
                            boardCardFive = dialogLayout.findViewById(R.id.boardCardFive);

                            dialogButtonOne = dialogLayout.findViewById(R.id.dialogButtonOne);
                            dialogButtonTwo = dialogLayout.findViewById(R.id.dialogButtonTwo);

                            secondVariantLabel = dialogLayout.findViewById(R.id.secondVariantLabel);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogLayout.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogLayout.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogLayout.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.previousSuccessLabel);

                            totalCountView = dialogLayout.findViewById(R.id.totalCountView);
                            correctCountView = dialogLayout.findViewById(R.id.correctCountView);
                            wrongCountView = dialogLayout.findViewById(R.id.wrongCountView);

                            progressPercentView = dialogLayout.findViewById(R.id.progressPercentView);
                            previousPercentView = dialogLayout.findViewById(R.id.previousPercentView);

                            progressBar = dialogLayout.findViewById(R.id.progressBar);
                            previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.successFailDialog);
                            dialog.setContentView(dialogLayout);
                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            dialog.getWindow().setBackgroundDrawable(d);

                            String totalString = numberFormat.format(totalCount);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);

                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences renkKaydetDeger = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = renkKaydetDeger.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_one);
                                resultCard.setBackground(drawable);
                                secondVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_two);
                                resultCard.setBackground(drawable);
                                secondVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                            }

                            // Same fill loop as the top band. Each step again commits the running
                            // progressPoints as both the score and the previous rate.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressPoints < successRate) {
                                        progressPoints += 1;
                                        final int shownProgressPoints = progressPoints;

                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownProgressPoints);
                                                progressPercentView.setText(shownProgressPoints + "%");
                                                storePoints();
                                                storePreviousSuccessRate();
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

                            // Read before the loop above has had any runnable run on the main
                            // thread, so this band also shows the rate stored by an earlier round.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;

                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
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

                            dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // Both middle-band buttons store a_a2, the same resource the
                                    // low band uses; only the top band stores a_a1.
                                    savedColor = getResources().getString(R.string.a_a2);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.a_a2);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low band: scoreDifference below 3, which means five or more wrong tries.
                        // Five wrong tries give successRate = 7 / 12 * 100, about 58.33, so the
                        // bar stops at 59.
                        if(scoreDifference<3){
                            // Inflates the low-band layout; the rest of this branch fills its
                            // views the same way as the other two bands, using thirdVariantLabel.
                            View dialogLayout = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.low_dialog, null);

                            resultCard = dialogLayout.findViewById(R.id.resultCard);
                            boardCardOne = dialogLayout.findViewById(R.id.boardCardOne);
                            boardCardTwo = dialogLayout.findViewById(R.id.boardCardTwo);
                            boardCardThree = dialogLayout.findViewById(R.id.boardCardThree);
                            boardCardFour = dialogLayout.findViewById(R.id.boardCardFour);
                            boardCardFive = dialogLayout.findViewById(R.id.boardCardFive);

                            dialogButtonOne = dialogLayout.findViewById(R.id.dialogButtonOne);
                            dialogButtonTwo = dialogLayout.findViewById(R.id.dialogButtonTwo);

                            thirdVariantLabel = dialogLayout.findViewById(R.id.thirdVariantLabel);
                            totalAttemptsLabel = dialogLayout.findViewById(R.id.totalAttemptsLabel);
                            correctMatchLabel = dialogLayout.findViewById(R.id.correctMatchLabel);
                            wrongMatchLabel = dialogLayout.findViewById(R.id.wrongMatchLabel);
                            successRateLabel = dialogLayout.findViewById(R.id.successRateLabel);
                            previousSuccessLabel = dialogLayout.findViewById(R.id.previousSuccessLabel);

                            totalCountView = dialogLayout.findViewById(R.id.totalCountView);
                            correctCountView = dialogLayout.findViewById(R.id.correctCountView);
                            wrongCountView = dialogLayout.findViewById(R.id.wrongCountView);

                            progressPercentView = dialogLayout.findViewById(R.id.progressPercentView);
                            previousPercentView = dialogLayout.findViewById(R.id.previousPercentView);

                            progressBar = dialogLayout.findViewById(R.id.progressBar);
                            previousProgressBar = dialogLayout.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.successFailDialog);
                            dialog.setContentView(dialogLayout);
                            ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
                            dialog.getWindow().setBackgroundDrawable(d);

                            String totalString = numberFormat.format(totalCount);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);

                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences renkKaydetDeger = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = renkKaydetDeger.getInt("temaDegistirDeger", 0);
                            if (themeIndex == 0) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_one);
                                resultCard.setBackground(drawable);
                                thirdVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColor)));
                            } else if (themeIndex == 1) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.linear_layout_two);
                                resultCard.setBackground(drawable);
                                thirdVariantLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorDark)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textWhite)));
                            }

                            // Animates the score bar for the low band and stores the running value
                            // at each step, as in the other bands.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressPoints < successRate) {
                                        progressPoints += 1;
                                        final int shownProgressPoints = progressPoints;

                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownProgressPoints);
                                                progressPercentView.setText(shownProgressPoints + "%");
                                                storePoints();
                                                storePreviousSuccessRate();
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

                            // Reads the stored previous rate before this round's values are
                            // written to the same key by the posted runnables.
                            preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            final int previousRate = preferences.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previousRate) {
                                        previousProgress += 1;
                                        final int shownPreviousProgress = previousProgress;

                                        previousProgressHandler.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousPercentView.setText(shownPreviousProgress + "%");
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

                            // Stores a_a2, broadcasts the result and closes the dialog, leaving
                            // the activity open.
                            dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.a_a2);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                }
                            });

                            // The same as the first low-band button, followed by finishing the
                            // host activity.
                            dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.a_a2);
                                    storeSelectedColor();
                                    sendResultBroadcast();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else{
                    // Pending pairs remain, so one new button per side replaces the matched pair.
                    // This happens after two matches at most, since two pairs per side were held
                    // back.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }

    /**
     * Builds one new button on each side from index 0 of the pending lists, inserts it at the top
     * of its column and slides it in for 700 ms. It must only run while both lists are non-empty.
     */
    private void addNextPair(){
        Button newLeft = new Button(getContext());
        // leftPending and rightPending were shuffled separately, so the new left and right buttons
        // usually belong to different pairs.
        newLeft.setText(leftPending.get(0).getLeftText());
        newLeft.setAllCaps(false);
        newLeft.setWidth(leftButtonWidth);
        // The refill gives left buttons a minimum height of 100 pixels, which the first fill does
        // not set.
        newLeft.setMinHeight(100);
        newLeft.setElegantTextHeight(true);
        newLeft.setTextSize(13);
        if(themeIndex==0){
            newLeft.setBackground(getResources().getDrawable(R.drawable.button_style));
            newLeft.setTextColor(getResources().getColor(R.color.beyaz));
        }else if(themeIndex==1){
            newLeft.setBackground(getResources().getDrawable(R.drawable.button_style_dark));
            newLeft.setTextColor(getResources().getColor(R.color.textDark));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.a_as), getResources().getInteger(R.integer.a_asd), getResources().getInteger(R.integer.asd_a), getResources().getInteger(R.integer.a_as));
        newLeft.setLayoutParams(params);
        newLeft.setGravity(Gravity.CENTER);
        // Tag and text come from the same entry before remove(0) below, keeping the button tied to
        // its pair id.
        newLeft.setTag(leftPending.get(0).getId());
        newLeft.setOnClickListener(leftClickListener);
        newLeft.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the hidden and remaining ones, at the top of the
        // column.
        leftColumn.addView(newLeft,0);

        // Starts 1.5 button widths off the left edge and moves to its resting place in 700 ms,
        // longer than any of the 400 to 680 ms first-fill slides.
        ObjectAnimator animation = ObjectAnimator.ofFloat(newLeft, "translationX", -leftButtonWidth*1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removed only after the tag and text have been read, so the next refill takes the
        // following pair.
        leftPending.remove(0);

        Button newRight = new Button(getContext());
        newRight.setText(rightPending.get(0).getRightText());
        newRight.setAllCaps(false);
        newRight.setWidth(rightButtonWidth);
        // The right button gets the fixed height here, as in the first fill, so its rows stay the
        // same height.
        newRight.setHeight(buttonHeight);
        if(themeIndex==0){
            newRight.setBackground(getResources().getDrawable(R.drawable.button_style));
            newRight.setTextColor(getResources().getColor(R.color.beyaz));
        }else if(themeIndex==1){
            newRight.setBackground(getResources().getDrawable(R.drawable.button_style_dark));
            newRight.setTextColor(getResources().getColor(R.color.textDark));
        }
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsRight.setMargins(getResources().getInteger(R.integer.a_as), getResources().getInteger(R.integer.a_asd), getResources().getInteger(R.integer.asd_a), getResources().getInteger(R.integer.a_as));
        newRight.setLayoutParams(paramsRight);
        newRight.setTextSize(13);
        newRight.setTag(rightPending.get(0).getId());
        newRight.setOnClickListener(rightClickListener);
        newRight.setOnTouchListener(touchListener);
        // Inserted at the top of the right column, like its left counterpart.
        rightColumn.addView(newRight,0);

        ObjectAnimator animationRight = ObjectAnimator.ofFloat(newRight, "translationX", rightButtonWidth*1.5f, 0);
        animationRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animationRight.setDuration(700);
        animationRight.start();
        // After this removal both pending lists have shrunk by one, which keeps their sizes equal
        // for the empty check in animateSelectionOutAndCheck.
        rightPending.remove(0);
    }

    /**
     * Shows a wrong pick: both buttons are revealed with the theme's error tint for 400 ms, then
     * return to the normal tint. Each side clears its own selection and re-enables input.
     */
    private void animateMismatchPair(final Button leftButton, final Button rightButton) {
        // get the center for the clipping circle
        int cx = touchX;
        // Both reveals use the latest touch point as their centre, and that point is relative to
        // the button touched last.
        int cy = touchY;

        // get the final radius for the clipping circle
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Each reveal grows from radius 0 to the left button's diagonal. A 600 by 150 pixel button
        // gives about 618 pixels, so the circle covers the whole button from any point inside it.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, cx, cy, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, cx, cy, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        // The tint is applied when the reveal starts, so the error colour spreads out with the
        // growing circle.
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nis)));
                }else if(themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nisDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end tint is buttonBackground for both themes, the same tint the click
                // listeners use to clear a highlight.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                // Clearing the left selection here and the right one in the other listener leaves
                // both sides empty once both 400 ms animations end.
                selectedLeftButton = null;
                // Set back to true by both end listeners; because both animations last 400 ms,
                // input returns once they finish.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nis)));
                }else if(themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nisDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonBackground)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Shows a correct pick: both buttons are revealed with the theme's success tint for 400 ms.
     * Only the left animator's end starts animateSelectionOutAndCheck, which removes the pair and
     * continues the round.
     */
    private void animateMatchPair(final Button leftButton, final Button rightButton) {
        // get the center for the clipping circle
        int cx = touchX;
        int cy = touchY;

        // get the final radius for the clipping circle
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Same reveal geometry as the mismatch case: centre at the last touch point, final radius
        // the left button's diagonal.
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, cx, cy, 0, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, cx, cy, 0, radius);

        leftAnimator.setDuration(400);
        rightAnimator.setDuration(400);

        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iflik_green)));
                }else if(themeIndex==1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iflik_green_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left animator hands over to the slide-out, so the pair is processed
                // once; the right animator has the same duration and finishes at the same time.
                animateSelectionOutAndCheck();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        rightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex==0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iflik_green)));
                }else if(themeIndex==1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.iflik_green_dark)));
                }
            }

            // Nothing is done here because the left animator's end already started the slide-out
            // for both buttons.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Input stays disabled through both animations; it is enabled again only at the end of the
        // slide-out.
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends the action with the value "1" through LocalBroadcastManager. The same value goes out
     * for every result band.
     */
    private void sendResultBroadcast() {
        // The action string and the extra key must match whatever local receiver registers for
        // this result; getContext() must be non-null, so the fragment must still be attached.
        Intent sendResult = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder2");
        String degerSonuc= "1";
        sendResult.putExtra("almancaA2_2Unite17EslestirmeTestiDeger2",degerSonuc);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sendResult);
    }

    /**
     * Writes the current value of progressPoints as the score. It runs on each posted progress
     * step, so the last write holds the final rounded-up rate.
     */
    private void storePoints() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti2",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri2", progressPoints);
        // commit writes synchronously and returns only after the write completes, and this happens
        // on the main thread for every progress step.
        editor.commit();
    }

    /**
     * Writes progressPoints under the same file and key that the dialog code reads as the previous
     * rate. After the fill, the next round will show this round's result as its previous rate.
     */
    private void storePreviousSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2", progressPoints);
        editor.commit();
        // Reassigns the shared preferences field with the same file it already holds.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani2",0);
    }

    /**
     * Saves savedColor, set by a dialog button just before this call, into its own preferences
     * file.
     */
    private void storeSelectedColor() {
        SharedPreferences renkPreferences = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = renkPreferences.edit();
        editor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri2", savedColor);
        editor.commit();
    }

    /**
     * Inflates the fragment layout without attaching it to the container, leaving that to the
     * fragment manager; the super call's result is not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
// Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_matching_a2_2_unite17_eslestirme_testi2, container, false);



    }

    /**
     * Dismisses any result dialog still shown when the view is destroyed, so the dialog window
     * does not outlive the fragment's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no round has finished or the dialog was already cleared; setting it to null
        // stops a second dismiss on a later call.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
    }
