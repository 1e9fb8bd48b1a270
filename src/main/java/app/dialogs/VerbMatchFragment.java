/*
 * Runs a verb-matching game with two columns of buttons, then shows a result dialog.
 * onActivityCreated builds the four DialogLine entries, shuffles a left copy and a right copy of
 * them separately, and adds one button per entry to each column; both buttons made from one entry
 * get the same tag from its getResourceId. The two click listeners keep one selected button per
 * column. Once both sides are chosen, the tags decide between animateCorrectPair and
 * animateWrongPair, and input stays off until the animation ends. A correct pair slides away
 * through dismissSelectedPair, whose end callback counts matches and, once every entry is matched,
 * computes the totals and opens one of three result dialogs by net score. Each dialog fills two
 * progress bars from background threads, writes the score and rate to SharedPreferences, and its
 * buttons store a color string and send a local broadcast.
 */
package app.dialogs;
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
 * All game and dialog state lives in fields. The click listeners, the animation callbacks and the
 * result-dialog builders communicate only by reading and writing them, so the order in which these
 * callbacks run matters when any field is changed.
 */
public class VerbMatchFragment extends Fragment
{

    /**
     * Column containers found on the host activity in onActivityCreated. Every pair button is
     * added to one of these two layouts.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Queues of DialogLine entries that have no button yet. Each button takes the head of its list
     * and then removes it, so after the four initial buttons both lists are empty when verbPairs
     * holds four entries.
     */
    private List leftPairs;
    private List rightPairs;
    /**
     * The current pick in each column. A click that finds the other side non-null judges the pair.
     * Both fields are cleared only in animation end callbacks, so they still hold the pair while
     * it animates.
     */
    private Button selectedLeft;
    private Button selectedRight;
    /**
     * Set to false as soon as a pair is judged and back to true when its animation ends. While it
     * is false, both click listeners return at once, so the pair being animated cannot be
     * replaced.
     */
    private boolean inputEnabled = true;

    /**
     * The string resource value that saveSelectedColor stores when a result dialog button is
     * pressed. Layout A stores the blue string and layouts B and C store the red one.
     */
    String selectedColor;

    /**
     * Bound to the views of whichever result layout was built last. The posted progress runnables
     * update them.
     */
    ProgressBar mProgressBar;
    ProgressBar mProgressBarPreviousRate;

    /**
     * The progress threads post their UI updates through these handlers. A Handler built with no
     * arguments uses the looper of the thread that constructs the fragment.
     */
    private Handler uiMessageHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Looked up from the inflated result layout. Only resultCard is styled in this class; it gets
     * the theme background.
     */
    CardView resultCard;
    CardView cardSecond;
    CardView cardThird; 
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;

    /**
     * Value views of the result dialog: the three counts as formatted numbers, and the two rates
     * as whole percentages that grow step by step.
     */
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView attemptPercentView;
    TextView previousPercentView;

    /**
     * Each result layout has its own header id. Only the header of the layout being built is
     * looked up and colored; the other two stay as they were.
     */
    public TextView headerA;
    public TextView headerB;
    public TextView headerC;

    /**
     * Label views. The dialog builders give them fixed texts and theme colors.
     */
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    private Button continueButton;
    private Button exitButton;

    /**
     * Counted up one step at a time by the progress thread until it reaches successRate. Each step
     * also writes it to preferences. It is not reset in this class, so it starts from 0 only in a
     * new instance.
     */
    int score = 0;
    /**
     * Points at the preference file that holds the previous rate. It is reassigned by each dialog
     * builder and by saveSuccessRate.
     */
    SharedPreferences prefs;

    /**
     * 0 selects the dark styling and 1 the light one. Any other value skips every theme branch,
     * which leaves default backgrounds and no selection tints.
     */
    int themeIndex;

    /**
     * Last touch position, in the coordinates of the touched button. The reveal animations use it
     * as the center for both buttons of a pair.
     */
    private int touchX;
    private int touchY;
    /**
     * Counted up by the second progress thread toward the stored previous rate, the same way score
     * counts toward successRate.
     */
    int previousRateCount=0;

    /**
     * Kept as Double so that successRate is a real division. For example, 3 correct out of 4 gives
     * 3.0/4.0*100 = 75.0, where integer division would give 0.
     */
    public Double correctMatches = 0.0;
    public Double wrongMatches = 0.0;
    /**
     * Stays null until onAnimationEnd sets it, right before a result dialog formats it.
     */
    public Double totalMatches;

    /**
     * Records where each button was touched so the reveal animation can start from that point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on every event, including moves. The click fires after ACTION_UP, so the
            // reveal starts from the release point.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    Log.i("BoardFragment", "touched down");
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    Log.i("BoardFragment", "touched up");
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the button still shows its pressed
            // state and its click listener still runs.
            return false;
        }
    };

    /**
     * Incremented once for each pair that finishes sliding out. It is compared with
     * verbPairs.size() to detect the end of the game.
     */
    private int matchedCount = 0;

    /**
     * Handles clicks in the right column. The click either completes a pair with the chosen left
     * button or moves the highlight within the right column.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Ignores clicks while a pair is animating; see inputEnabled.
            if (inputEnabled == false) return;

            // A left button is already chosen, so this click completes the pair.
            if (null != selectedLeft) {

                selectedRight = (Button) view;
                // The tags match only when both buttons were built from the same DialogLine entry.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    // Input is disabled before the animation starts, so a quick third click cannot
                    // replace selectedLeft or selectedRight while the callbacks still need them.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // Counted when the pair is judged, not when its animation ends. Every wrong
                    // attempt also counts toward totalMatches at the end.
                    correctMatches = correctMatches + 1;

                } else {

                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongMatches = wrongMatches + 1;
                }
                // A running value. onAnimationEnd computes it again from the same counters before
                // choosing the result layout.
                netScore = correctMatches - wrongMatches;

            } else {

                // No left button is chosen yet, so this click only changes which right button is
                // highlighted.
                if (themeIndex == 0) {

                    // Another right button was chosen before. Its tint is reset, the new one is
                    // highlighted, and the selection moves to the new button.
                    if (selectedRight != null) {

                        // In the dark theme, the black_overlay tint marks a button that is not
                        // selected.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_overlay)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBlue)));
                        selectedRight = (Button) view;
                        return;

                    } else {

                        // This is the first right pick, so it is only highlighted.
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBlue)));
                    }

                } else if (themeIndex == 1) {

                    // In the light theme, a null tint brings back the background drawable's own
                    // colors.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                        selectedRight = (Button) view;
                        return;

                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                    }
                }
            }
        }
    };

    /**
     * Handles clicks in the left column. It mirrors rightClickListener with the sides swapped: it
     * completes a pair when a right button is chosen, and otherwise moves the left highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (inputEnabled == false) return;

            // A right button is already chosen, so this click completes the pair.
            if (null != selectedRight) {

                selectedLeft = (Button) view;
                // Same test as in the right listener: the tags come from the same entry's
                // getResourceId.
                if (selectedLeft.getTag() == selectedRight.getTag()) {

                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctMatches = correctMatches + 1;

                } else {

                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongMatches = wrongMatches + 1;
                }
                // A running difference between correct and wrong matches. It is computed again at
                // the end of the game.
                netScore = correctMatches - wrongMatches;

            } else {

                // No right button is chosen, so only the left highlight changes: light blue in the
                // dark theme, light red in the light theme.
                if (themeIndex == 0) {

                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_overlay)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBlue)));
                        selectedLeft = (Button) view;
                        return;

                    } else {

                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBlue)));
                    }

                } else if (themeIndex == 1) {

                    if (selectedLeft != null) {

                        selectedLeft.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                        selectedLeft = (Button) view;
                        return;

                    } else {

                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightRed)));
                    }
                }
            }
        }
    };
    /**
     * Holds the result dialog that is showing so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one more button to the top of each column from the heads of leftPairs and rightPairs,
     * and slides both in. Both lists must be non-empty, or get(0) throws
     * IndexOutOfBoundsException.
     */
    private void addPairButtons() {
        Button button;
        button = new Button(getContext());

        // The left column shows getText of the entry, and the right column shows getTranslation.
        button.setText(((DialogLine) leftPairs.get(0)).getText());
        button.setAllCaps(false);
        // The left button gets the computed width and a minimum height of 100 px. The right button
        // below gets the fixed buttonHeight instead.
        button.setWidth(leftButtonWidth);
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);

        if (themeIndex == 0) {

            button.setBackground(getResources().getDrawable(R.drawable.cardview_dark_background));
            button.setTextColor(getResources().getColor(R.color.white));

        } else if (themeIndex == 1) {

            button.setBackground(getResources().getDrawable(R.drawable.cardview_light_background));
            button.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins come from integer resources, applied as pixels. The bottom margin reuses the
        // left margin value.
        layoutParams.setMargins(getResources().getInteger(R.integer.leftMarg_0), getResources().getInteger(R.integer.topMarg_0), getResources().getInteger(R.integer.rightMarg_0), getResources().getInteger(R.integer.leftMarg_0));
        button.setLayoutParams(layoutParams);

        button.setGravity(Gravity.CENTER);
        // The tag is what the click listeners compare. The right button's tag comes from its own
        // entry in the same way.
        button.setTag(((DialogLine) leftPairs.get(0)).getResourceId());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column.
        leftLayout.addView(button, 0);

        // Starts 1.5 button widths to the left of its place. For a 600 px width, that is -900 px,
        // so it slides in from off screen over 700 ms.
        ObjectAnimator pairAnimator = ObjectAnimator.ofFloat(button
                , "translationX"
                , new float[]{-leftButtonWidth * 1.5f, 0}
        );
        pairAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pairAnimator.setDuration(700);
        pairAnimator.start();

        // The head is removed only after both its text and its tag have been read.
        leftPairs.remove(0);

        button = new Button(getContext());
        button.setText(((DialogLine) rightPairs.get(0)).getTranslation());
        button.setAllCaps(false);
        button.setWidth(rightButtonWidth);
        // A fixed height equal to one seventh of the screen, as computed by computeButtonHeight.
        button.setHeight(buttonHeight);

        if (themeIndex == 0) {

            button.setBackground(getResources().getDrawable(R.drawable.cardview_dark_background));
            button.setTextColor(getResources().getColor(R.color.white));

        } else if (themeIndex == 1) {

            button.setBackground(getResources().getDrawable(R.drawable.cardview_light_background));
            button.setTextColor(getResources().getColor(R.color.black));
        }

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(getResources().getInteger(R.integer.leftMarg_0), getResources().getInteger(R.integer.topMarg_0), getResources().getInteger(R.integer.rightMarg_0), getResources().getInteger(R.integer.leftMarg_0));
        button.setLayoutParams(layoutParams2);

        button.setTextSize(13);
        button.setTag(((DialogLine) rightPairs.get(0)).getResourceId());
        button.setOnClickListener(rightClickListener);
        button.setOnTouchListener(touchListener);
        rightLayout.addView(button, 0);

        // A positive offset, so the right button enters from the right edge. For a 432 px width,
        // it starts at +648 px.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(button
                , "translationX"
                , new float[]{rightButtonWidth * 1.5f, 0}
        );
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();

        // Both lists shrink together. When they are both empty, onAnimationEnd stops adding
        // buttons and checks for the end of the game.
        rightPairs.remove(0);
    }
    /**
     * Returns the display height divided by 7.1, truncated. For example, 1920 px gives 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        int h = (int) (point.y / 7.1);
        return h;
    }
    /**
     * Returns the display width divided by 1.8, truncated. For example, 1080 px gives 600 px.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        int w = (int)(point.x / 1.8);
        return w;
    }
    /**
     * Returns the display width divided by 2.5. For 1080 px that is 432 px, so the two columns
     * together take 1032 px of the 1080.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        int w = (int)(point.x / 2.5);
        return w;
    }
    /**
     * Slides the buttons already in both columns in from off screen, with durations staggered so
     * they arrive at different times.
     */
    private void animateButtonsIn() {

        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            // The index 3 - i walks the column from the bottom up, which covers indices 3 to 0
            // when the column holds the four buttons that onActivityCreated adds.
            Button button = (Button) leftLayout.getChildAt(3 - i);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(button
                    , "translationX"
                    , new float[]{-leftButtonWidth * 1.5f, 0}
            );
            // The durations are 400, 470, 540 and 610 ms for i = 0 to 3, so the bottom button
            // settles first and the top one last.
            objectAnimator.setDuration(70 * i + 400);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }

        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            Button rightButton = (Button) rightLayout.getChildAt(3 - i);
            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton
                    , "translationX"
                    , new float[]{rightButtonWidth * 1.5f, 0}
            );

            rightAnimator.setDuration(70 * i + 400);
            rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimator.start();
        }
    }

    /**
     * Slides the matched pair out: the left button leaves to the left and the right button to the
     * right. The end callback then hides them and either continues or ends the game.
     */
    private void dismissSelectedPair() {

        // Uses the selection fields, which still hold the matched pair because nothing clears them
        // before this point.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeft
                , "translationX"
                , new float[]{0, -leftButtonWidth * 1.5f}
        );
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRight
                , "translationX"
                , new float[]{0, rightButtonWidth * 1.5f}
        );

        // Both slides run together for 300 ms at constant speed, so one end callback covers both
        // buttons.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // A private method of the anonymous listener, reachable only from onAnimationEnd. It
            // inflates result layout A, fills it, animates both rates and shows it as a dialog
            // that cannot be cancelled.
            private void showResultLayoutA(){

                LayoutInflater layoutInflaterA = LayoutInflater.from(getContext());
                // Inflated with no parent, because the view becomes the dialog's content. The cast
                // needs the root element of the layout to be a CardView.
                CardView viewA = (CardView) layoutInflaterA.inflate(R.layout.fragment_mini_display_game, null);

                resultCard = (CardView) viewA.findViewById(R.id.header_card);

                cardSecond = (CardView) viewA.findViewById(R.id.cardSecond);
                cardThird = (CardView) viewA.findViewById(R.id.cardThird);
                cardFourth = (CardView) viewA.findViewById(R.id.cardFourth);
                cardFifth = (CardView) viewA.findViewById(R.id.cardFifth);
                cardSixth = (CardView) viewA.findViewById(R.id.cardSixth);

                continueButton = (Button) viewA.findViewById(R.id.continueButton_0);
                exitButton = (Button) viewA.findViewById(R.id.exitButton_0);

                headerA = (TextView) viewA.findViewById(R.id.textView_Header_A);

                totalAttemptsLabel = (TextView) viewA.findViewById(R.id.text_one);
                correctLabel = (TextView) viewA.findViewById(R.id.text_two);
                wrongLabel = (TextView) viewA.findViewById(R.id.text_three);
                successRateLabel = (TextView) viewA.findViewById(R.id.text_four);
                previousRateLabel = (TextView) viewA.findViewById(R.id.text_five);
                
                totalCountView = (TextView) viewA.findViewById(R.id.totalcount);
                correctCountView = (TextView) viewA.findViewById(R.id.correctcount);
                wrongCountView = (TextView) viewA.findViewById(R.id.wrongcount);
                attemptPercentView = (TextView) viewA.findViewById(R.id.attemptresult);
                previousPercentView = (TextView) viewA.findViewById(R.id.previousattemptresult);

                mProgressBar = (ProgressBar) viewA.findViewById(R.id.statsProgressBar);
                mProgressBarPreviousRate = (ProgressBar) viewA.findViewById(R.id.statsPreviousProgressBar);

                // xxx 2 noktadan sonra yuvarlanmasını söylüyoruz.
                numberFormat.setMaximumFractionDigits(2);

                // The dialog is also stored in resultDialog so onDestroyView can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MySlideInDialogTheme);
                dialog.setContentView(viewA);
                // A transparent window background, so only the card's own background shows around
                // the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    
                // The counts are whole Doubles, so with the default of no forced fraction digits
                // 4.0 is formatted as "4".
                String totalMatches = numberFormat.format(VerbMatchFragment.this.totalMatches);
                // Despite its name, incorrectMatches holds the correct count, and it goes to
                // correctCountView.
                String incorrectMatches = numberFormat.format(correctMatches);
                String notMatched = numberFormat.format(wrongMatches);

                totalCountView.setText(totalMatches);
                correctCountView.setText(incorrectMatches);
                wrongCountView.setText(notMatched);
    
                
                // Fixed label texts set in code, which replace whatever the layout defines.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // xxx temaya göre
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reads the theme again here, so the dialog follows the stored preference even if
                // it changed after onCreate.
                themeIndex = preferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {

                    Drawable draw_dark = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_background);
                    resultCard.setBackground(draw_dark);

                    headerA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                } else if (themeIndex == 1) {

                    Drawable draw_light = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_background);
                    resultCard.setBackground(draw_light);

                    headerA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBrownToBlack)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                }

                // XXX progress bar
                Thread thread = new Thread(new Runnable() {

                    // Runs off the main thread. Each step raises the shared score field by one and
                    // posts that value to the UI.
                    @Override
                    public void run() {
                        // Stops at the first whole number that is not below successRate. For 80.0
                        // it stops at 80, and for 66.67 it stops at 67.
                        while (score < successRate) {

                            score += 1;
                            // A final copy of score is needed, because score keeps changing after
                            // the runnable is posted.
                            final int shownScore = score;

                            // Update the progress bar and display the current value
                            uiMessageHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBar.setProgress(shownScore);
                                    attemptPercentView.setText(shownScore + "%");
                                    // Every step commits both preference writes, so the stored
                                    // values end at the last step's score.
                                    saveScore();
                                    saveSuccessRate();
                                }
                            });
                            try {
                                // A zero-millisecond sleep adds no pause between steps.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();

                // The preference file and key here are the same ones saveSuccessRate writes.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                // Read while this callback still occupies the main thread. If the handlers belong
                // to the main looper, none of the posted saveSuccessRate calls has run yet, so
                // this is the value stored by an earlier game.
                int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", 0);

                Thread threadRate = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Counts previousRateCount up to the stored rate, posting through
                        // progressHandler. previousRateCount is a field, so a second dialog on the
                        // same instance starts from its last value.
                        while (previousRateCount < previousRate) {

                            previousRateCount += 1;
                            final int shownPreviousRateCount = previousRateCount;

                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBarPreviousRate.setProgress(shownPreviousRateCount);
                                    previousPercentView.setText(shownPreviousRateCount + "%");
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
                threadRate.start();

                // Back presses and outside touches cannot close the dialog, so it closes only
                // through the continue and exit buttons.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the selection color, sends the result broadcast and closes the dialog.
                // The activity stays open.
                continueButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Layout A always stores the blue selection string.
                        selectedColor = getResources().getString(R.string.resultSelectionBlue);
                        saveSelectedColor();
                        // The broadcast goes out before dismiss, so local receivers get it while
                        // the dialog is still attached.
                        broadcastResult();
                        dialog.dismiss();
                        return;
                    }
                });

                // Does the same as continue, and then also calls finish() on getActivity().
                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.resultSelectionBlue);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                        return;
                    }
                });
            }
            // Builds result layout B for a net score of at least 2 and below 3. It works like
            // layout A, but uses its own layout, headerB and the red selection string.
            private void showResultLayoutB(){

                LayoutInflater layoutInflaterA = LayoutInflater.from(getContext());
                // The layout differs from A, but the view ids looked up below are the same, so
                // that layout must contain all of them.
                CardView viewB = (CardView) layoutInflaterA.inflate(R.layout.fragment_mini_display_game_b, null);

                resultCard = (CardView) viewB.findViewById(R.id.header_card);

                cardSecond = (CardView) viewB.findViewById(R.id.cardSecond);
                cardThird = (CardView) viewB.findViewById(R.id.cardThird);
                cardFourth = (CardView) viewB.findViewById(R.id.cardFourth);
                cardFifth = (CardView) viewB.findViewById(R.id.cardFifth);
                cardSixth = (CardView) viewB.findViewById(R.id.cardSixth);

                continueButton = (Button) viewB.findViewById(R.id.continueButton_0);
                exitButton = (Button) viewB.findViewById(R.id.exitButton_0);

                // Only headerB is looked up here. headerA and headerC keep whatever they held
                // before.
                headerB = (TextView) viewB.findViewById(R.id.textView_Header_B);

                totalAttemptsLabel = (TextView) viewB.findViewById(R.id.text_one);
                correctLabel = (TextView) viewB.findViewById(R.id.text_two);
                wrongLabel = (TextView) viewB.findViewById(R.id.text_three);
                successRateLabel = (TextView) viewB.findViewById(R.id.text_four);
                previousRateLabel = (TextView) viewB.findViewById(R.id.text_five);
                
                totalCountView = (TextView) viewB.findViewById(R.id.totalcount);
                correctCountView = (TextView) viewB.findViewById(R.id.correctcount);
                wrongCountView = (TextView) viewB.findViewById(R.id.wrongcount);
                attemptPercentView = (TextView) viewB.findViewById(R.id.attemptresult);
                previousPercentView = (TextView) viewB.findViewById(R.id.previousattemptresult);

                mProgressBar = (ProgressBar) viewB.findViewById(R.id.statsProgressBar);
                mProgressBarPreviousRate = (ProgressBar) viewB.findViewById(R.id.statsPreviousProgressBar);

                // xxx 2 noktadan sonra yuvarlanmasını söylüyoruz.
                numberFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog, like layout A's dialog.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MySlideInDialogTheme);
                dialog.setContentView(viewB);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    
                // Formatted the same way as in layout A. incorrectMatches again holds the correct
                // count.
                String totalMatches = numberFormat.format(VerbMatchFragment.this.totalMatches);
                String incorrectMatches = numberFormat.format(correctMatches);
                String notMatched = numberFormat.format(wrongMatches);

                totalCountView.setText(totalMatches);
                correctCountView.setText(incorrectMatches);
                wrongCountView.setText(notMatched);
    
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // xxx temaya göre
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here for the dialog's colors.
                themeIndex = preferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {

                    Drawable draw_dark = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_background);
                    resultCard.setBackground(draw_dark);

                    headerB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                } else if (themeIndex == 1) {

                    Drawable draw_light = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_background);
                    resultCard.setBackground(draw_light);

                    headerB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBrownToBlack)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                }

                // XXX progress bar
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The same count-up as in layout A, driven by successRate.
                        while (score < successRate) {

                            score += 1;
                            final int shownScore = score;

                            // Update the progress bar and display the current value
                            uiMessageHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBar.setProgress(shownScore);
                                    attemptPercentView.setText(shownScore + "%");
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
                });
                thread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                // The earlier game's rate, read before any of this run's posted writes can replace
                // it.
                int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", 0);

                Thread threadRate = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (previousRateCount < previousRate) {

                            previousRateCount += 1;
                            final int shownPreviousRateCount = previousRateCount;

                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBarPreviousRate.setProgress(shownPreviousRateCount);
                                    previousPercentView.setText(shownPreviousRateCount + "%");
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
                threadRate.start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Layouts B and C store the red selection string instead of the blue one.
                        selectedColor = getResources().getString(R.string.resultSelectionRed);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        return;
                    }
                });

                // Does what the continue button does, then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.resultSelectionRed);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                        return;
                    }
                });
            }
            // Builds result layout C for a net score below 2. It follows the same steps as layout
            // B with its own layout and headerC, and stores the red selection string.
            private void showResultLayoutC(){

                LayoutInflater layoutInflaterA = LayoutInflater.from(getContext());
                // Only this inflated layout and the headerC lookup differ from B. The same ids are
                // required in it.
                CardView viewC = (CardView) layoutInflaterA.inflate(R.layout.fragment_mini_display_game_c, null);

                resultCard = (CardView) viewC.findViewById(R.id.header_card);

                cardSecond = (CardView) viewC.findViewById(R.id.cardSecond);
                cardThird = (CardView) viewC.findViewById(R.id.cardThird);
                cardFourth = (CardView) viewC.findViewById(R.id.cardFourth);
                cardFifth = (CardView) viewC.findViewById(R.id.cardFifth);
                cardSixth = (CardView) viewC.findViewById(R.id.cardSixth);

                continueButton = (Button) viewC.findViewById(R.id.continueButton_0);
                exitButton = (Button) viewC.findViewById(R.id.exitButton_0);

                // Only headerC is set here. headerA and headerB are not touched.
                headerC = (TextView) viewC.findViewById(R.id.textView_Header_C);

                totalAttemptsLabel = (TextView) viewC.findViewById(R.id.text_one);
                correctLabel = (TextView) viewC.findViewById(R.id.text_two);
                wrongLabel = (TextView) viewC.findViewById(R.id.text_three);
                successRateLabel = (TextView) viewC.findViewById(R.id.text_four);
                previousRateLabel = (TextView) viewC.findViewById(R.id.text_five);
                
                totalCountView = (TextView) viewC.findViewById(R.id.totalcount);
                correctCountView = (TextView) viewC.findViewById(R.id.correctcount);
                wrongCountView = (TextView) viewC.findViewById(R.id.wrongcount);
                attemptPercentView = (TextView) viewC.findViewById(R.id.attemptresult);
                previousPercentView = (TextView) viewC.findViewById(R.id.previousattemptresult);

                mProgressBar = (ProgressBar) viewC.findViewById(R.id.statsProgressBar);
                mProgressBarPreviousRate = (ProgressBar) viewC.findViewById(R.id.statsPreviousProgressBar);

                // xxx 2 noktadan sonra yuvarlanmasını söylüyoruz.
                numberFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog so the view teardown can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MySlideInDialogTheme);
                dialog.setContentView(viewC);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    
                String totalMatches = numberFormat.format(VerbMatchFragment.this.totalMatches);
                String incorrectMatches = numberFormat.format(correctMatches);
                String notMatched = numberFormat.format(wrongMatches);

                totalCountView.setText(totalMatches);
                correctCountView.setText(incorrectMatches);
                wrongCountView.setText(notMatched);
    
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // xxx temaya göre
                SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here, as in the other two builders.
                themeIndex = preferences.getInt("temaDegistirDeger", 0);

                if (themeIndex == 0) {

                    Drawable draw_dark = getActivity().getResources().getDrawable(R.drawable.dialog_card_dark_background);
                    resultCard.setBackground(draw_dark);

                    headerC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorCreamToWhite)));

                } else if (themeIndex == 1) {

                    Drawable draw_light = getActivity().getResources().getDrawable(R.drawable.dialog_card_light_background);
                    resultCard.setBackground(draw_light);

                    headerC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBrownToBlack)));

                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lineColorCharcoal)));
                }

                // XXX progress bar
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The same count-up as in the other layouts.
                        while (score < successRate) {

                            score += 1;
                            final int shownScore = score;

                            // Update the progress bar and display the current value
                            uiMessageHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBar.setProgress(shownScore);
                                    attemptPercentView.setText(shownScore + "%");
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
                });
                thread.start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                // The stored previous rate, shown next to this run's rate.
                int previousRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", 0);

                Thread threadRate = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (previousRateCount < previousRate) {

                            previousRateCount += 1;
                            final int shownPreviousRateCount = previousRateCount;

                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mProgressBarPreviousRate.setProgress(shownPreviousRateCount);
                                    previousPercentView.setText(shownPreviousRateCount + "%");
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
                threadRate.start();

                dialog.setCancelable(false);
                dialog.show();

                continueButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Red, like layout B.
                        selectedColor = getResources().getString(R.string.resultSelectionRed);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        return;
                    }
                });

                // Finishes the activity after storing, broadcasting and dismissing.
                exitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.resultSelectionRed);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                        return;
                    }
                });
            }

            // Runs after both buttons have slid off screen. It finishes the pair and then either
            // ends the game or adds more buttons.
            @Override
            public void onAnimationEnd(Animator animation) {

                // xxx eşleşenleri ekran dışına iten komutlar
                selectedRight.setVisibility(View.GONE);
                // GONE takes no layout space, so the remaining buttons close the gap.
                selectedLeft.setVisibility(View.GONE);

                // xxx eşleşmeyi başarı ile tamamladıktan sonra sıfırlıyoruz
                selectedLeft = null;
                // With both sides cleared, the next click starts a new selection instead of
                // completing a pair.
                selectedRight = null;
                // Input is turned back on only after the pair is fully gone.
                inputEnabled = true;

                // Counts only correct pairs. Wrong attempts never reach this callback.
                matchedCount += 1;

                // When both queues are empty, no new buttons are left to add, so the game can only
                // end by matching what is on screen.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {

                    // True once every entry in verbPairs has been matched. With four entries, the
                    // fourth correct pair opens a result dialog.
                    if (matchedCount == verbPairs.size()) {

                        // Computed again from the final counters rather than taken from the
                        // running value.
                        netScore = correctMatches - wrongMatches;
                        // Every judged pair counts toward the total. For example, 4 correct and 2
                        // wrong give 6.0.
                        totalMatches = correctMatches + wrongMatches;
                        // A percentage of correct judgments. 4 of 6 gives 66.67 and 4 of 4 gives
                        // 100.0, and totalMatches is at least 4 here, so there is no division by
                        // zero.
                        successRate = correctMatches/totalMatches*100;

                        // With four correct matches, a net score of at least 3 means at most one
                        // wrong attempt, which selects layout A. For example, 4 - 1 = 3.
                        if (netScore >= 3){

                            showResultLayoutA();
                        }
                        // A net score of exactly 2.0 (for example, 4 correct and 2 wrong) selects
                        // layout B.
                        if (netScore >= 2 && netScore < 3){

                            showResultLayoutB();
                        }
                        // Three or more wrong attempts give a net score below 2 and select layout
                        // C. The three conditions do not overlap, so exactly one layout is shown.
                        if (netScore < 2){

                            showResultLayoutC();
                        }
                    }
                } else {

                    // Reached only while unused entries remain. That happens when verbPairs holds
                    // more than four entries, because the first four buttons per column come from
                    // onActivityCreated.
                    addPairButtons();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Shows a wrong pair by revealing both buttons in a warning tint from the touch point, then
     * restores their normal tint, clears the selection and turns input back on.
     */
    private void animateWrongPair(final Button button, final Button otherButton) {
        // The radius is the diagonal of the first button, so the circle can cover it from any
        // start point. For 600 by 270 px, that is about 658 px.
        float radius = (float) Math.hypot(button.getWidth(), button.getHeight());
        // Both reveals use the last touch point, which lies inside the button clicked last, as
        // their center.
        Animator animator = ViewAnimationUtils.createCircularReveal(button, touchX, touchY, 0.0f, radius);
        Animator otherAnimator = ViewAnimationUtils.createCircularReveal(otherButton, touchX, touchY, 0.0f, radius);

        // Both animators run for the same 400 ms. Each end callback resets only its own side.
        animator.setDuration(400);
        otherAnimator.setDuration(400);

        // The first button is the left one, as both click listeners pass selectedLeft first.
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the tint the click listeners use for a button that is not selected:
                // black_overlay in the dark theme, none in the light theme.
                button.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.black_overlay)));
                // Each end callback clears one side and re-enables input. Input is fully usable
                // once both have run, about 400 ms after the pair was judged.
                selectedLeft = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {

                // Orange in the dark theme and brown in the light theme mark the wrong pick while
                // the reveal runs.
                if (themeIndex == 0) {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightOrange)));

                }  else if (themeIndex == 1) {

                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBrown)));
                }
            }
        });
        // The same handling for the right button: tint on start, reset and clear selectedRight on
        // end.
        otherAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                otherButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.black_overlay)));
                // Clears the right side only. The left side was cleared by the first animator's
                // callback.
                selectedRight = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {
                    otherButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightOrange)));

                }  else if (themeIndex == 1) {

                    otherButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightBrown)));
                }
            }
        });

        animator.start();
        otherAnimator.start();
    }

    /**
     * Shows a correct pair by revealing both buttons in green from the touch point, then hands off
     * to dismissSelectedPair to slide them out.
     */
    private void animateCorrectPair(final Button button, final Button otherButton) {
        float radius = (float) Math.hypot(button.getWidth(), button.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(button, touchX, touchY, 0.0f, radius);
        Animator otherAnimator = ViewAnimationUtils.createCircularReveal(otherButton, touchX, touchY, 0.0f, radius);

        animator.setDuration(400);
        otherAnimator.setDuration(400);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {

                // Only the first animator's end starts the slide, so dismissSelectedPair runs once
                // per pair. Both animators have the same duration.
                dismissSelectedPair();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGreen)));

                }  else if (themeIndex == 1) {

                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGreen2)));
                }
            }
        });
        // The second animator only tints the right button. Its end callback is empty, because the
        // first one handles the hand-off.
        otherAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {
                    otherButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGreen)));

                }  else if (themeIndex == 1) {

                    otherButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLightGreen2)));
                }
            }
        });

        animator.start();
        otherAnimator.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra "1". Receivers registered with
     * LocalBroadcastManager in this process for that action get it.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder5");
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score with a synchronous commit. It is called from the UI runnable on
     * each progress step.
     */
    private void saveScore() {

        SharedPreferences scorePrefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti5", Context.MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = scorePrefs.edit();
        scoreEditor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri5", score);
        scoreEditor.commit();

    }
    /**
     * Saves score under the same file and key that the dialog builders read as the previous rate,
     * so the next game shows this run's final score as its previous rate.
     */
    private void saveSuccessRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Since score ends at the rounded-up successRate, a 66.67 rate is stored as 67.
        prefsEditor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", score);
        prefsEditor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);

    }
    /**
     * Stores selectedColor, which is the blue or red selection string chosen by the button handler
     * that calls this.
     */
    private void saveSelectedColor() {

        SharedPreferences colorPrefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        SharedPreferences.Editor colorEditor = colorPrefs.edit();
        colorEditor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri5", selectedColor);
        colorEditor.commit();

    }

    /**
     * A number format for the default locale. Each dialog builder limits it to two fraction digits
     * before formatting the counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Null until the last pair is matched. The progress threads compare score against it, so they
     * must start only after it is set, as they do.
     */
    public Double successRate;
    public Double netScore;

    /**
     * The full list of entries. Its size is the number of correct matches needed to end the game.
     */
    private List verbPairs;
    private int leftButtonWidth;
    private int rightButtonWidth;

    /**
     * Only right-column buttons use this fixed height. Left buttons wrap their text and have a 100
     * px minimum height when they are added later.
     */
    private int buttonHeight;

    /**
     * Inflates the game layout without attaching it. The column layouts are found on the activity
     * in onActivityCreated instead.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.fragment_verb_match, viewGroup, false);
    }

    /**
     * Reads the stored theme before any button is built, since onActivityCreated and the listeners
     * style buttons with it.
     */
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing preference gives 0, which is the dark styling.
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Sets up the game: it finds the columns, builds the entries, adds four buttons per column and
     * slides them in.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);

        // Keeps this instance across configuration changes, so its fields, such as the counters
        // and the selection, survive them.
        setRetainInstance(true);

        // The column layouts are looked up on getContext() cast to FragmentActivity, not on this fragment's
        // own inflated view.
        leftLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.during_game_left_layout);
        rightLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.during_game_right_layout);

        // Each call builds new lists. Buttons created by an earlier call would stay in the columns
        // while the lists start over.
        verbPairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        // Each DialogLine gives the left text through getText, the right text through
        // getTranslation and the tag through getResourceId, as the button code below uses them.
        verbPairs.add(new DialogLine("du","wolltest", 0));
        verbPairs.add(new DialogLine("ich / er / sie / es","wollte", 1));
        verbPairs.add(new DialogLine("wir / Sie / sie (Plural)","wollten", 2));
        verbPairs.add(new DialogLine("ihr","wolltet", 3));

        // Both lists get the same objects, so a left and a right button made from one entry carry
        // the same tag.
        Iterator iterator = verbPairs.iterator();
        
        while (iterator.hasNext()) {
            DialogLine dialogLine = (DialogLine) iterator.next();
            leftPairs.add(dialogLine);
            rightPairs.add(dialogLine);
        }

        // Computed before the loops because the buttons use these sizes as they are built.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled on its own, so the left order does not follow the right order.
        Collections.shuffle(leftPairs);

        // Takes the head of leftPairs four times. With four entries this empties the list; with
        // more, the rest are added later by addPairButtons.
        for (int i = 0; i < 4; i++){

            Button button;
            button = new Button(getContext());
            // Like in addPairButtons, the left column shows getText.
            button.setText(((DialogLine) leftPairs.get(0)).getText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT
            );

            LayoutParams.setMargins(getResources().getInteger(R.integer.leftMarg_0), getResources().getInteger(R.integer.topMarg_0), getResources().getInteger(R.integer.rightMarg_0), getResources().getInteger(R.integer.leftMarg_0));
            button.setLayoutParams(LayoutParams);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if (themeIndex == 0) {

                button.setBackground(getResources().getDrawable(R.drawable.cardview_dark_background));
                button.setTextColor(getResources().getColor(R.color.white));

            } else if (themeIndex == 1) {

                button.setBackground(getResources().getDrawable(R.drawable.cardview_light_background));
                button.setTextColor(getResources().getColor(R.color.black));
            }

            // The tag comes from the same entry whose text was just set, so matching by tag
            // matches the shown texts.
            button.setTag(((DialogLine) leftPairs.get(0)).getResourceId());

            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);

            // Appended at the bottom, so the top-to-bottom order is the shuffled order.
            leftLayout.addView(button);
            leftPairs.remove(0);
        }

        // A separate shuffle, so a left button and the right button at the same row are usually
        // not a pair.
        Collections.shuffle(rightPairs);

        // Four right buttons from the heads of rightPairs, which empties it when four entries
        // exist.
        for (int i = 0; i < 4; i++){

            Button button;
            button = new Button(getContext());
            button.setText(((DialogLine) rightPairs.get(0)).getTranslation());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT
            );

            layoutParams.setMargins(getResources().getInteger(R.integer.leftMarg_0), getResources().getInteger(R.integer.topMarg_0), getResources().getInteger(R.integer.rightMarg_0), getResources().getInteger(R.integer.leftMarg_0));
            button.setLayoutParams(layoutParams);

            // The right buttons get the fixed screen-based height; the left buttons built above
            // get none.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.cardview_dark_background));
                button.setTextColor(getResources().getColor(R.color.white));

            } else if (themeIndex == 1) {

                button.setBackground(getResources().getDrawable(R.drawable.cardview_light_background));
                button.setTextColor(getResources().getColor(R.color.black));
            }

            button.setTag(((DialogLine) rightPairs.get(0)).getResourceId());

            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);

            rightLayout.addView(button);
            rightPairs.remove(0);
        }

        // Started after all eight buttons are added, because it walks each column's existing
        // children by index.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

    }

    /**
     * Dismisses a result dialog that is still showing, so it does not outlive the fragment's view,
     * and drops the reference.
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
