/*
 * Runs a German question-and-answer matching exercise: seven Record entries are copied into two
 * pools that are shuffled separately and shown as five question buttons on the left and five
 * answer buttons on the right. Tapping one button on each side compares their tags. A match
 * flashes both buttons, slides them out and pulls the next pair from the pools; a mismatch flashes
 * them and clears the selection. The fields selectedLeftButton, selectedRightButton and
 * inputEnabled carry state between the click listeners and the animation callbacks, and taps are
 * ignored until an end callback turns input back on. When all seven pairs are matched, the gap
 * between correct and wrong attempts picks one of three result dialogs, which animate and store
 * the success rate and send a local broadcast on retry or exit.
 */
package app.matching62;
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
import java.util.List;

public class MatchingFragment extends Fragment {

    /**
     * Set by the result dialogs' buttons to a string resource (matching_green or matching_yellow)
     * just before writeColor stores it.
     */
    String colorSetting;

    private LinearLayout leftButtonContainer;
    private LinearLayout rightButtonContainer;
    /**
     * Holds every Record in the exercise; its size, seven here, is the number of matches
     * slideSelectedOutAndCheckEnd waits for before it shows a result dialog.
     */
    private List allItems;
    /**
     * Records not yet turned into buttons. Both pools start with the same records and lose their
     * first entry each time a button is built, so they always shrink together and hold the same
     * count.
     */
    private List leftPool;
    private List rightPool;

    /**
     * The button currently chosen on each side, or null when nothing is chosen there. The click
     * listeners set them, and the animation end callbacks reset them to null once an attempt has
     * finished.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Sizes in pixels, worked out once from the display size in onActivityCreated; they also set
     * how far the slide animations move a button.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Counts finished matches; it only grows in the end callback of the slide-out animation, so it
     * never counts mismatches.
     */
    private int matchedCount = 0;
    /**
     * False from the moment a second button completes an attempt until the flash or slide-out
     * animation ends, so a tap made during an animation returns early and cannot change the
     * selection.
     */
    private boolean inputEnabled = true;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnTouchListener touchListener;
    /**
     * The last touch position, relative to the button that was touched, recorded by touchListener
     * before the click fires; the circular reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    private Button retryButton;
    private Button exitButton;

    CardView mainCardView;
    CardView cardViewB;
    CardView cardViewC;
    CardView cardViewD;
    CardView cardViewE;
    CardView cardViewF;

    /**
     * Climbs in steps of one from 0 to the smallest whole number not below successRate, for
     * example to 78 when the rate is 77.78, and is the value saved by writeScore and
     * writeLastSuccessRate.
     */
    int score = 0;
    /**
     * Counts up to the stored previous success rate so the second progress bar fills one percent
     * at a time.
     */
    int previousRateCounter = 0;
    ProgressBar scoreProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Both handlers are created without a Looper argument, so they post to the looper of the
     * thread that builds the fragment; the background counting threads use them to touch views.
     */
    private Handler mainHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    /**
     * Number format of the default locale; each dialog caps it at two fraction digits before
     * formatting the counts, so a total of 9.0 is shown as "9".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView progressValueView;
    TextView previousProgressValueView;

    public TextView resultTitleA;
    public TextView resultTitleB;
    public TextView resultTitleC;

    public TextView totalLabelView;
    public TextView correctLabelView;
    public TextView wrongLabelView;
    public TextView successLabelView;
    public TextView previousSuccessLabelView;

    SharedPreferences preferences;

    /**
     * Read from the "temaDegistir" preferences. Value 0 selects the light drawables and colours
     * and 1 the dark ones; any other value matches no case, so every switch on it does nothing.
     */
    int themeIndex;

    /**
     * correctCount and wrongCount grow by one per attempt and scoreDifference is recomputed after
     * each attempt; totalCount and successRate are only set when the last pair is matched.
     */
    public Double scoreDifference;
    public Double totalCount;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successRate;
    /**
     * The dialog that is showing, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);

        // Handles taps on answer buttons. If a question is already chosen, this tap finishes an
        // attempt; otherwise it only chooses or replaces the highlighted answer.
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Taps that arrive while a flash or slide animation is running are ignored, so the
                // two selected buttons cannot change while the animations still use them.
                if (!inputEnabled) {
                    return;
                }
                Button clickedButton2 = (Button) button;
                // A question is already chosen, so this tap is the second half of an attempt.
                // Equal tags mean both buttons were built from the same Record. Input stays off
                // until the animation's end callback turns it back on.
                if (selectedLeftButton != null) {
                    selectedRightButton = (Button) button;
                    if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                        inputEnabled = false;
                        animateMatchPair(selectedLeftButton, selectedRightButton);
                        correctCount = correctCount + 1.0;
                    } else {
                        inputEnabled = false;
                        animateMismatchPair(selectedLeftButton, selectedRightButton);
                        wrongCount = wrongCount + 1.0;
                    }
                    // Kept up to date after every attempt; for example three correct and one wrong
                    // give 2.0.
                    scoreDifference = correctCount - wrongCount;
                } else {
                    // No question is chosen yet, so the tapped answer becomes the selection. An
                    // earlier answer selection has its tint reset to the plain button colour
                    // first, so at most one answer is highlighted. Each branch ends with its own
                    // break, so case 0 never falls into case 1.
                    switch (themeIndex){
                        case 0:
                            if (selectedRightButton != null) {
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                                clickedButton2.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.clickedButtonColor))));
                                selectedRightButton = (Button) button;
                                break;
                            } else {
                                selectedRightButton = (Button) button;
                                clickedButton2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonColor)));
                                break;
                            }
                        case 1:
                            if (selectedRightButton != null) {
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                                clickedButton2.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.clickedButtonDark))));
                                selectedRightButton = (Button) button;
                                break;
                            } else {
                                selectedRightButton = (Button) button;
                                clickedButton2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                                break;
                            }
                    }
                }
            }
        };

        // Handles taps on question buttons and mirrors the answer listener, with the roles of the
        // two sides swapped. The attempt is judged by whichever side is tapped second.
        leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                if (!inputEnabled) {
                    return;
                }
                Button clickedButton1 = (Button) b;
                // An answer is already chosen, so this tap completes an attempt and is counted as
                // correct or wrong straight away, before its animation starts.
                if (selectedRightButton != null) {
                    selectedLeftButton = (Button) b;
                    if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                        inputEnabled = false;
                        animateMatchPair(selectedLeftButton, selectedRightButton);
                        correctCount = correctCount + 1.0;
                    } else {
                        inputEnabled = false;
                        animateMismatchPair(selectedLeftButton, selectedRightButton);
                        wrongCount = wrongCount + 1.0;
                    }
                    scoreDifference = correctCount - wrongCount;
                } else {
                    // No answer is chosen yet, so the tapped question becomes the highlighted
                    // selection and any earlier question selection goes back to the plain tint.
                    switch (themeIndex){
                        case 0:
                            if (selectedLeftButton != null) {
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                                clickedButton1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonColor)));
                                selectedLeftButton = (Button) b;
                                break;
                            } else {
                                selectedLeftButton = (Button) b;
                                clickedButton1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonColor)));
                                break;
                            }
                        case 1:
                            if (selectedLeftButton != null) {
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                                clickedButton1.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.clickedButtonDark))));
                                selectedLeftButton = (Button) b;
                                break;
                            } else {
                                selectedLeftButton = (Button) b;
                                clickedButton1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                                break;
                            }
                    }
                }

            }
        };

        // Shared by every button. It records where each touch event falls inside the button so the
        // reveal animations can start at the finger, and logs down, move and up events.
        touchListener = new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();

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

                    default:
                        return false;
                }
                // Returning false for every event leaves the touch unconsumed, so the button still
                // handles it and the click listeners still run.
                return false;
            }
        };
        // The containers are looked up in the activity's view tree, so this works only once the
        // fragment's layout has been attached.
        leftButtonContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_buttons_container);
        rightButtonContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_buttons_container);



        allItems = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // The third argument of each Record becomes the button tag on both sides, so a question
        // and its answer match only when they come from the same entry.
        allItems.add((new Record("Worüber denkt die alte Dame?","Die alte Dame denkt über die Jugend von heute.",0)));
        allItems.add((new Record("Vor wem hat der Junge Angst?","Der Junge hat Angst vor dem Mann.",1)));
        allItems.add((new Record("Wofür entschuldigst du dich bei mir?","Ich entschuldige mich bei dir für meine Unhöflichkeit.",2)));
        allItems.add((new Record("Mit wem trefft ihr euch heute Abend?","Wir treffen uns heute Abend mit Gabriele.",3)));
        allItems.add((new Record("Womit hört sie nicht auf?","Sie hört mit der Musik nicht auf.",4)));
        allItems.add((new Record("Worauf konzentriert sich Jana?","Jana konzentriert sich auf die Matheaufgaben.",5)));
        allItems.add((new Record("Um wen kümmerst du dich?","Ich kümmere mich um meinen Bruder.",6)));

        // Both pools receive the same record objects; only their order differs after the shuffles.
        for (Object record : allItems) {
            leftPool.add(record);
            rightPool.add(record);
        }

        // With a display 1080 wide and 1920 tall these give question buttons 600 wide, answer
        // buttons 432 wide and answer buttons 270 tall.
        leftButtonWidth = computeButtonWidth();
        rightButtonWidth = computeSmallButtonWidth();
        buttonHeight = computeButtonHeight();



        // Shuffled on its own, so the question in a row is usually not paired with the answer in
        // the same row.
        Collections.shuffle(leftPool);

        // Builds five question buttons, each from the current first record, which is then removed.
        // With seven records, two stay in leftPool for addButtonPair to use later.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Record) leftPool.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin reuses the marginstart value, so start and bottom spacing come
            // from the same integer resource.
            params.setMargins(getResources().getInteger(R.integer.marginstart), getResources().getInteger(R.integer.margintop), getResources().getInteger(R.integer.marginend), getResources().getInteger(R.integer.marginstart));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            switch (themeIndex){
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.custom_button_light));
                    button.setTextColor(getResources().getColor(R.color.defaltTextColor));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                    button.setTextColor(getResources().getColor(R.color.lightTextColor));
                    break;
            }
            // The tag is what the click listeners compare to decide whether an attempt is a match.
            button.setTag(((Record) leftPool.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            leftButtonContainer.addView(button);
            leftPool.remove(0);
        }

        // Shuffled separately from leftPool, so each side shows five of the seven records in its
        // own order.
        Collections.shuffle(rightPool);

        // Builds five answer buttons the same way, taking and removing the first record each time,
        // which also leaves two records in rightPool.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Record) rightPool.get(0)).getValue());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.marginstart), getResources().getInteger(R.integer.margintop), getResources().getInteger(R.integer.marginend), getResources().getInteger(R.integer.marginstart));
            button.setLayoutParams(params);
            // Only answer buttons get a fixed height; question buttons size themselves to their
            // text.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            switch (themeIndex){
                case 0:
                    button.setBackground(getResources().getDrawable(R.drawable.custom_button_light));
                    button.setTextColor(getResources().getColor(R.color.defaltTextColor));
                    break;
                case 1:
                    button.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                    button.setTextColor(getResources().getColor(R.color.lightTextColor));
                    break;
            }
            button.setTag(((Record) rightPool.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightButtonContainer.addView(button);
            rightPool.remove(0);
        }

        // Runs once the ten buttons exist, because it animates the children of both containers.
        animateButtonsIn();
    }

    /**
     * Adds the next question and answer after a match. Its caller checks that the pools are not
     * both empty, and since the pools always shrink together, each then has at least one record to
     * take from index 0.
     */
    private void addButtonPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((Record) leftPool.get(0)).getName());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Gives the new question button a minimum height of 100 pixels, which the first five
        // question buttons do not have.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        switch (themeIndex){
            case 0:
                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_light));
                leftButton.setTextColor(getResources().getColor(R.color.defaltTextColor));
                break;
            case 1:
                leftButton.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                leftButton.setTextColor(getResources().getColor(R.color.lightTextColor));
                break;
        }

        LinearLayout.LayoutParams lpleft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpleft.setMargins(getResources().getInteger(R.integer.marginstart), getResources().getInteger(R.integer.margintop), getResources().getInteger(R.integer.marginend), getResources().getInteger(R.integer.marginstart));
        leftButton.setLayoutParams(lpleft);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag(((Record) leftPool.get(0)).getCount());


        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Inserting at index 0 puts the new button at the top of its column, while the matched
        // buttons below it are already GONE.
        leftButtonContainer.addView(leftButton, 0);
        // Starts one and a half button widths to the left, so a 600-wide button begins 900 pixels
        // left of its place and slides in over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // Removed only after the tag is set, because the tag comes from this same first record.
        leftPool.remove(0);



        Button rightButton = new Button(getContext());
        rightButton.setText(((Record) rightPool.get(0)).getValue());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);
        switch (themeIndex){
            case 0:
                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_light));
                rightButton.setTextColor(getResources().getColor(R.color.defaltTextColor));
                break;
            case 1:
                rightButton.setBackground(getResources().getDrawable(R.drawable.custom_button_dark));
                rightButton.setTextColor(getResources().getColor(R.color.lightTextColor));
                break;
        }

        LinearLayout.LayoutParams lpright = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpright.setMargins(getResources().getInteger(R.integer.marginstart), getResources().getInteger(R.integer.margintop), getResources().getInteger(R.integer.marginend), getResources().getInteger(R.integer.marginstart));
        rightButton.setLayoutParams(lpright);
        rightButton.setTextSize(13);
        rightButton.setTag(((Record) rightPool.get(0)).getCount());

        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        // Also inserted at the top, so the new question and answer show up in the same row, even
        // though they usually come from different records.
        rightButtonContainer.addView(rightButton, 0);
        // Slides in from the right by one and a half answer widths, mirroring the question button.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700);
        animator2.start();
        rightPool.remove(0);
    }

    /**
     * Divides the display height by 7.1 and truncates, so a 1920-pixel-high display gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Divides the display width by 1.8, so a 1080-pixel-wide display gives 600 for question
     * buttons.
     */
    private int computeButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }
    /**
     * Divides the display width by 2.5, so a 1080-pixel-wide display gives 432 for answer buttons.
     */
    private int computeSmallButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the initial buttons in from off-screen, bottom first. getChildAt(4 - i) expects
     * exactly five children: i = 0 moves the bottom button in 400 ms, and i = 4 moves the top
     * button in 680 ms, so the buttons arrive in a cascade.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftButtonContainer.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat((Button) leftButtonContainer.getChildAt(4 - i), "translationX", -1.5f * leftButtonWidth, 0);
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i2 = 0; i2 < rightButtonContainer.getChildCount(); i2++) {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat((Button) rightButtonContainer.getChildAt(4 - i2), "translationX", 1.5f * rightButtonWidth, 0);
            animator2.setDuration((i2 * 70) + 400);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.start();
        }
    }

    /**
     * Runs after a match has flashed. It moves the chosen question button left and the chosen
     * answer button right by one and a half button widths, both together, over 300 ms at a
     * constant speed.
     */
    private void slideSelectedOutAndCheckEnd() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, 1.5f * rightButtonWidth);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {

                            public void onAnimationStart(Animator animation) {
                            }

                            // Once the buttons are off-screen they become GONE, which removes them
                            // from the layout so the other buttons close the gap. The selection is
                            // then cleared and input turned back on before the next pair is added.
                            public void onAnimationEnd(Animator animation) {
                                selectedRightButton.setVisibility(View.GONE);
                                selectedLeftButton.setVisibility(View.GONE);
                                selectedLeftButton = null;
                                selectedRightButton = null;
                                inputEnabled = true;
                                matchedCount += 1;

                                // Both pools empty means every record is on screen, so no new pair
                                // is added. The remaining matches just shrink the columns until
                                // all seven are done.
                                if (rightPool.size() == 0 && leftPool.size() == 0) {
                                    // Correct attempts only happen through matches, so when this
                                    // holds correctCount is exactly 7.
                                    if (matchedCount == allItems.size()) {

                                        scoreDifference = correctCount - wrongCount;
                                        totalCount = correctCount + wrongCount;
                                        // For example seven correct and two wrong give a total of
                                        // 9 and a rate of 7 / 9 × 100 = 77.78.
                                        successRate = (correctCount / totalCount) * 100;

                                        // With correctCount at 7 the difference is 7 minus the
                                        // wrong count. Zero or one wrong opens the high dialog,
                                        // two to four the middle one, and five or more the low
                                        // one. The three ranges do not overlap, so exactly one
                                        // dialog opens.
                                        if (scoreDifference >= 6) showHighScoreDialog();
                                        if (scoreDifference >= 3 && scoreDifference < 6) showMidScoreDialog();
                                        if (scoreDifference < 3) showLowScoreDialog();
                                    }
                                } else {
                                    addButtonPair();
                                }
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }
                        }
        );
        set.start();
    }

    /**
     * Shows the result card for the top score band. It fills in the counts, colours the card for
     * the current theme, counts the success-rate bar up to the new score, and shows the stored
     * previous rate next to it. Its buttons write the green colour string.
     */
    private void showHighScoreDialog() {
        // The cast needs the root of high_score_dialog to be a CardView.
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_score_dialog, null);

        mainCardView = view.findViewById(R.id.mainCardView);
        cardViewB = view.findViewById(R.id.cardViewB);
        cardViewC = view.findViewById(R.id.cardViewC);
        cardViewD = view.findViewById(R.id.cardViewD);
        cardViewE = view.findViewById(R.id.cardViewE);
        cardViewF = view.findViewById(R.id.cardViewF);

        retryButton = view.findViewById(R.id.retryButton);
        exitButton = view.findViewById(R.id.exitButton);

        resultTitleA = view.findViewById(R.id.resultTextAView);

        totalLabelView = view.findViewById(R.id.firstTotalLabelView);
        correctLabelView = view.findViewById(R.id.secondCorrectLabelView);
        wrongLabelView = view.findViewById(R.id.thirdWrongLabelView);
        successLabelView = view.findViewById(R.id.fourthSuccessLabelView);
        previousSuccessLabelView = view.findViewById(R.id.fifthPreviousSuccessLabelView);

        totalValueView = view.findViewById(R.id.firstTotalValueView);
        correctValueView = view.findViewById(R.id.secondCorrectValueView);
        wrongValueView = view.findViewById(R.id.thirdWrongValueView);
        progressValueView = view.findViewById(R.id.fourthProgressValueView);
        previousProgressValueView = view.findViewById(R.id.fifthPreviousProgressValueView);

        this.scoreProgressBar = view.findViewById(R.id.scoreProgressBar);
        this.previousProgressBar = view.findViewById(R.id.previousScoreProgressBar);
        // Two fraction digits are enough to show the counts, which are always whole numbers here.
        percentFormat.setMaximumFractionDigits(2);

        // The dialog is also stored in resultDialog so onDestroyView can dismiss it if the view is
        // torn down while it is open.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogeGiris);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts are Doubles, so they go through the number format rather than string
        // concatenation, which would show "9.0".
        String totalCountString = percentFormat.format(totalCount);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);

        totalValueView.setText(totalCountString);
        correctValueView.setText(correctCountString);
        wrongValueView.setText(wrongCountString);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        // The theme is read again here instead of relying on the value read in onCreate, so the
        // card uses whatever is stored in "temaDegistir" at this moment.
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("temaDegistirDeger",0);

        switch (themeIndex){
            case 0:
                Drawable yellowNoteyBg = getActivity().getResources().getDrawable(R.drawable.yellownote_bg);
                mainCardView.setBackground(yellowNoteyBg);

                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));

                break;
            case 1:
                Drawable darkBg = getActivity().getResources().getDrawable(R.drawable.dark_results_bg);
                mainCardView.setBackground(darkBg);

                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkTextColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                break;
        }

        // Counts score up on a background thread and posts one UI update per step to mainHandler.
        // Each posted task captures its own shownScore, so the bar shows 1, 2, 3 and so on in
        // order and not only the final value.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run () {
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            scoreProgressBar.setProgress(shownScore);
                            progressValueView.setText(shownScore + "%");
                            // Each posted step writes the current score to both preference files
                            // with commit. The last task to run stores the final score, which
                            // becomes the previous rate for the next round.
                            writeScore();
                            writeLastSuccessRate();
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
        // The previous rate is read right after this thread starts, on the calling thread. When
        // mainHandler belongs to that same thread, the posted writes cannot run until this method
        // returns, so the read still sees the value from the last round.
        thread.start();

        // Get the SharedPreferences object for previous score
        this.preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

        // Get the previous score value from SharedPreferences
        final int previousScoreValue = this.preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", 0);

        // Set up a thread to update the previous score progress bar
        Thread previousScoreThread = new Thread(new Runnable() {
            @Override
            public void run () {
                // Counts previousRateCounter up to the stored value, one post per step, so the
                // second bar fills the same way as the first. A stored 0 skips the loop and leaves
                // the bar empty.
                while (previousRateCounter < previousScoreValue) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousProgressValueView.setText(shownPreviousRateCounter + "%");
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
        previousScoreThread.start();

        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // retry or exit button.
        dialog.setCancelable(false);
        dialog.show();

        // Retry stores the colour string, sends the finish broadcast and closes the dialog, but
        // does not finish the activity or reset the board or counters here.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorSetting = getResources().getString(R.string.matching_green);
                writeColor();

                sendFinishBroadcast();
                dialog.dismiss();
            }
        });
        // Exit does the same as retry and then finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorSetting = getResources().getString(R.string.matching_green);
                writeColor();

                sendFinishBroadcast();

                dialog.dismiss();
                getActivity().finish();
            }
        });

    }
    /**
     * Same steps as showHighScoreDialog but inflates mid_score_dialog, colours resultTitleB, and
     * has its buttons write the matching_yellow string.
     */
    private void showMidScoreDialog() {
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mid_score_dialog, null);

        mainCardView = view.findViewById(R.id.mainCardView);
        cardViewB = view.findViewById(R.id.cardViewB);
        cardViewC = view.findViewById(R.id.cardViewC);
        cardViewD = view.findViewById(R.id.cardViewD);
        cardViewE = view.findViewById(R.id.cardViewE);
        cardViewF = view.findViewById(R.id.cardViewF);

        retryButton = view.findViewById(R.id.retryButton);
        exitButton = view.findViewById(R.id.exitButton);

        // Only the middle layout's title view is looked up here, so resultTitleA and resultTitleC
        // keep whatever they held before.
        resultTitleB = view.findViewById(R.id.resultTextBView);

        totalLabelView = view.findViewById(R.id.firstTotalLabelView);
        correctLabelView = view.findViewById(R.id.secondCorrectLabelView);
        wrongLabelView = view.findViewById(R.id.thirdWrongLabelView);
        successLabelView = view.findViewById(R.id.fourthSuccessLabelView);
        previousSuccessLabelView = view.findViewById(R.id.fifthPreviousSuccessLabelView);

        totalValueView = view.findViewById(R.id.firstTotalValueView);
        correctValueView = view.findViewById(R.id.secondCorrectValueView);
        wrongValueView = view.findViewById(R.id.thirdWrongValueView);
        progressValueView = view.findViewById(R.id.fourthProgressValueView);
        previousProgressValueView = view.findViewById(R.id.fifthPreviousProgressValueView);

        this.scoreProgressBar = view.findViewById(R.id.scoreProgressBar);
        this.previousProgressBar = view.findViewById(R.id.previousScoreProgressBar);
        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogeGiris);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalCountString = percentFormat.format(totalCount);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);

        totalValueView.setText(totalCountString);
        correctValueView.setText(correctCountString);
        wrongValueView.setText(wrongCountString);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("temaDegistirDeger",0);

        switch (themeIndex){
            case 0:
                Drawable yellowNoteyBg = getActivity().getResources().getDrawable(R.drawable.yellownote_bg);
                mainCardView.setBackground(yellowNoteyBg);

                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                break;
            case 1:
                Drawable darkBg = getActivity().getResources().getDrawable(R.drawable.dark_results_bg);
                mainCardView.setBackground(darkBg);

                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkTextColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                break;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run () {
                // Counts score up exactly as in the high dialog. score is a field that starts at
                // 0, so this bar starts from 0 only the first time a dialog is shown.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            scoreProgressBar.setProgress(shownScore);
                            progressValueView.setText(shownScore + "%");
                            writeScore();
                            writeLastSuccessRate();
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

        // Get the SharedPreferences object for previous score
        this.preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

        // Get the previous score value from SharedPreferences
        final int previousScoreValue = this.preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", 0);

        // Set up a thread to update the previous score progress bar
        Thread previousScoreThread = new Thread(new Runnable() {
            @Override
            public void run () {
                while (previousRateCounter < previousScoreValue) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousProgressValueView.setText(shownPreviousRateCounter + "%");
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
        previousScoreThread.start();

        dialog.setCancelable(false);
        dialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The middle band stores the yellow colour string.
                colorSetting = getResources().getString(R.string.matching_yellow);
                writeColor();

                sendFinishBroadcast();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorSetting = getResources().getString(R.string.matching_yellow);
                writeColor();

                sendFinishBroadcast();

                dialog.dismiss();
                getActivity().finish();
            }
        });

    }
    /**
     * Same steps as the other two dialogs but inflates low_score_dialog, colours resultTitleC, and
     * writes the matching_yellow string, the same one the middle band uses.
     */
    private void showLowScoreDialog() {
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_score_dialog, null);

        mainCardView = view.findViewById(R.id.mainCardView);
        cardViewB = view.findViewById(R.id.cardViewB);
        cardViewC = view.findViewById(R.id.cardViewC);
        cardViewD = view.findViewById(R.id.cardViewD);
        cardViewE = view.findViewById(R.id.cardViewE);
        cardViewF = view.findViewById(R.id.cardViewF);

        retryButton = view.findViewById(R.id.retryButton);
        exitButton = view.findViewById(R.id.exitButton);

        resultTitleC = view.findViewById(R.id.resultTextCView);

        totalLabelView = view.findViewById(R.id.firstTotalLabelView);
        correctLabelView = view.findViewById(R.id.secondCorrectLabelView);
        wrongLabelView = view.findViewById(R.id.thirdWrongLabelView);
        successLabelView = view.findViewById(R.id.fourthSuccessLabelView);
        previousSuccessLabelView = view.findViewById(R.id.fifthPreviousSuccessLabelView);

        totalValueView = view.findViewById(R.id.firstTotalValueView);
        correctValueView = view.findViewById(R.id.secondCorrectValueView);
        wrongValueView = view.findViewById(R.id.thirdWrongValueView);
        progressValueView = view.findViewById(R.id.fourthProgressValueView);
        previousProgressValueView = view.findViewById(R.id.fifthPreviousProgressValueView);

        this.scoreProgressBar = view.findViewById(R.id.scoreProgressBar);
        this.previousProgressBar = view.findViewById(R.id.previousScoreProgressBar);
        percentFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogeGiris);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String totalCountString = percentFormat.format(totalCount);
        String correctCountString = percentFormat.format(correctCount);
        String wrongCountString = percentFormat.format(wrongCount);

        totalValueView.setText(totalCountString);
        correctValueView.setText(correctCountString);
        wrongValueView.setText(wrongCountString);

        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        successLabelView.setText("Başarı Oranı");
        previousSuccessLabelView.setText("Bir Önceki Başarı Oranı");

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("temaDegistirDeger",0);

        switch (themeIndex){
            case 0:
                Drawable yellowNoteyBg = getActivity().getResources().getDrawable(R.drawable.yellownote_bg);
                mainCardView.setBackground(yellowNoteyBg);

                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winAlertLabelColor)));
                break;
            case 1:
                Drawable darkBg = getActivity().getResources().getDrawable(R.drawable.dark_results_bg);
                mainCardView.setBackground(darkBg);

                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.darkTextColor)));

                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                successLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                previousSuccessLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.finalAlertTextColor)));
                break;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run () {
                // Counts score up exactly as in the other dialogs; with seven correct and five
                // wrong the rate is 58.33 and the bar stops at 59.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            scoreProgressBar.setProgress(shownScore);
                            progressValueView.setText(shownScore + "%");
                            writeScore();
                            writeLastSuccessRate();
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

        // Get the SharedPreferences object for previous score
        this.preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

        // Get the previous score value from SharedPreferences
        final int previousScoreValue = this.preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", 0);

        // Set up a thread to update the previous score progress bar
        Thread previousScoreThread = new Thread(new Runnable() {
            @Override
            public void run () {
                while (previousRateCounter < previousScoreValue) {
                    previousRateCounter++;
                    final int shownPreviousRateCounter = previousRateCounter;
                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run () {
                            previousProgressBar.setProgress(shownPreviousRateCounter);
                            previousProgressValueView.setText(shownPreviousRateCounter + "%");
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
        previousScoreThread.start();

        dialog.setCancelable(false);
        dialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The low band stores the same colour string as the middle band.
                colorSetting = getResources().getString(R.string.matching_yellow);
                writeColor();

                sendFinishBroadcast();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorSetting = getResources().getString(R.string.matching_yellow);
                writeColor();

                sendFinishBroadcast();

                dialog.dismiss();
                getActivity().finish();
            }
        });

    }

    /**
     * Plays a wrong-answer flash on both buttons: a circular reveal from the last touch point
     * while both are tinted with the wrong colour, then a reset to the plain tint. Each side's end
     * callback clears only its own selection.
     */
    private void animateMismatchPair(Button left, Button right) {
        // The end radius is the diagonal of the question button, so a 600 by 150 button gives
        // about 618 pixels and the reveal covers the whole button. The answer button's reveal uses
        // the same radius.
        float width = (float) Math.hypot((double) left.getWidth(), (double) left.getHeight());
        // Both reveals use the same touch point, which is relative to whichever button was touched
        // last, so on the other button the centre falls at the same offset from its own corner.
        Animator animator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, width);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, width);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                switch (themeIndex){
                    case 0:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongAnimationColor)));
                        break;
                    case 1:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongAnimationDark)));
                        break;
                }
            }

            // Setting inputEnabled in both end callbacks is harmless, since both animations start
            // together and last 400 ms; each side must still clear its own selection before new
            // taps are accepted.
            public void onAnimationEnd(Animator animation) {
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator2.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                switch (themeIndex){
                    case 0:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongAnimationColor)));
                        break;
                    case 1:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongAnimationDark)));
                        break;
                }

            }

            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgroundButton)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        animator2.start();
    }

    /**
     * Plays a correct-answer flash on both buttons with the win tint, then starts the slide-out
     * that removes them and adds the next pair.
     */
    private void animateMatchPair(Button left, Button right) {
        float width = (float) Math.hypot((double) left.getWidth(), (double) left.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, width);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, width);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                switch (themeIndex){
                    case 0:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.winAnimationColor)));
                        break;
                    case 1:
                        left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.winAnimationDark)));
                        break;
                }
            }

            // Only the question button's animation starts the slide-out. Both reveals last 400 ms
            // and start together, so the answer button's reveal has ended too, and the slide-out
            // runs once per match.
            public void onAnimationEnd(Animator animation) {
                slideSelectedOutAndCheckEnd();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator2.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                switch (themeIndex){
                    case 0:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.winAnimationColor)));
                        break;
                    case 1:
                        right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.winAnimationDark)));
                        break;
                }
            }

            // Left empty so the slide-out and the match count are not triggered a second time for
            // the same pair.
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        animator2.start();
    }

    /**
     * Sends a local broadcast whose extra holds "1", through LocalBroadcastManager, so only
     * receivers registered in this app process get it. Both dialog buttons call it before closing
     * the dialog.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder12");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger12", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores score as an int with commit, which writes to disk before returning; it runs on every
     * step of the score animation, so the last step leaves the final score.
     */
    private void writeScore(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri12", score);
        editor.commit();
    }

    /**
     * Writes to the same file and key the dialogs read as the previous rate, and also replaces the
     * preferences field with that file.
     */
    private void writeLastSuccessRate(){

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani12", score);
        editor.commit();
    }

    /**
     * Stores colorSetting as a string; the dialogs' retry and exit buttons set colorSetting just
     * before calling this.
     */
    private void writeColor(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri12", colorSetting);
        editor.commit();
    }

    /**
     * Reads the theme before onActivityCreated builds the buttons, which is why the button
     * switches can rely on themeIndex being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = preferences.getInt("temaDegistirDeger",0);

    }

    /**
     * Inflates fragment_list without attaching it, so the fragment manager attaches it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_list, container, false);}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState); }

    /**
     * Dismisses any open result dialog together with the fragment's view and drops the reference,
     * so no dialog window stays open after the view is gone.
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
