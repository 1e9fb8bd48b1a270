/*
 * Runs a six-pair matching game in two columns of buttons and keeps the score. onCreate reads the
 * theme. onActivityCreated builds the records, shuffles a left pool and a right pool, adds five
 * buttons to each column and slides them in. Each tap goes through the touch listener, which
 * records where the finger is, and then through a column's click listener. That listener either
 * records a selection or judges a pair with a ripple animation. A correct ripple leads to
 * slideOutSelectedButtons, which refills both columns or, once all six pairs are matched, builds
 * one of three result dialogs chosen by the net score. The dialogs animate two progress bars from
 * worker threads through two Handlers, write percentages to SharedPreferences and send a local
 * broadcast. Shared state (inputEnabled, the two selected buttons and the Double counters) links
 * these steps, and input stays off while any pair animation runs.
 */
package app.match3;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.Context;

/**
 * The pair-matching screen: six records, five shown per column from independently shuffled pools.
 * A correct left/right match slides both buttons out and brings in the next pair. After all six
 * matches, a result dialog shows the counts and the success rate.
 */
public class PairMatchFragment extends Fragment {

    /**
     * Both columns come from the hosting activity's layout in onActivityCreated. The first five
     * buttons are appended at the end, and each refill button is inserted at index 0, so the
     * column order is refills on top and initial buttons below.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Raw List of Record objects, so every read needs a cast to Record. Its size, six, is the
     * number of correct matches that ends the game and opens the result dialog.
     */
    private List allPairs;
    /**
     * Records not yet shown in the left column. The initial fill takes five from the head and each
     * refill takes one more, so after setup this pool holds a single record.
     */
    private List leftPool;
    /**
     * Records not yet shown in the right column. This pool is shuffled separately from leftPool,
     * so its single remaining record after setup is usually a different one.
     */
    private List rightPool;

    /**
     * null means no left button is selected. A lone left tap sets it in themes 0 and 1, and so
     * does a tap that completes a pair. The end of the left wrong-pair ripple clears it, and so
     * does the end of the slide-out.
     */
    private Button selectedLeftButton;
    /**
     * The right-hand counterpart of selectedLeftButton, set and cleared by the mirrored steps on
     * the right column and by the end of the right wrong-pair ripple.
     */
    private Button selectedRightButton;
    /**
     * Each result dialog branch reassigns both dialog buttons from the layout it just inflated, so
     * these always point into the most recently built dialog.
     */
    private Button dialogPrimaryButton;
    private Button dialogSecondaryButton;

    /**
     * Computed once in onActivityCreated. Each value serves both as the button width and as the
     * unit of the slide distance: with a 600 pixel left width, a left button moves 900 pixels when
     * it slides in or out.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;

    /**
     * Only right-column buttons get this fixed height. Initial left buttons set no height, and
     * refilled left buttons set only a minimum height of 100.
     */
    private int buttonHeight;
    /**
     * This counts correct matches only; wrong attempts never change it.
     */
    private int answeredCount = 0;
    /**
     * Both click listeners check this first, so taps that arrive during a ripple or slide-out are
     * dropped completely and change neither the selection nor the counters.
     */
    private boolean inputEnabled = true;

    /**
     * These are written on every touch event of any pair button and read when a ripple animation
     * is created, so they always hold the position of the most recent touch.
     */
    private int touchX;
    private int touchY;

    /**
     * Set from a string resource by a result dialog button right before saveSelectedColor stores
     * it.
     */
    String resultMessage;
    /**
     * Counts correct matches as a Double. The game ends only after six correct matches, so it is
     * always 6.0 when the result dialog is built.
     */
    public Double correctCount;
    /**
     * Java runs field initializers in textual order, so this line sets both counters to 0.0 after
     * correctCount was declared as null. Without it, the first "correctCount + 1" would unbox null
     * and throw.
     */
    public Double wrongCount = correctCount = 0.0;
    /**
     * Despite the name, this holds the number of attempts, correct plus wrong, and is set only
     * when the game ends; 6 correct and 2 wrong give 8.0.
     */
    public Double totalPairs;
    /**
     * Chooses the dialog. With six correct matches, 0 or 1 wrong gives 6 or 5 (first dialog), 2 or
     * 3 wrong give 4 or 3 (second), and 4 or more wrong give 2 or less (third). It can go
     * negative, for example 6 correct and 8 wrong give -2.
     */
    public Double netScore;
    /**
     * Correct matches as a percentage of all attempts, computed at game end. Its value bounds the
     * first progress-bar loop.
     */
    public Double successPercent;
    /**
     * Only the first dialog branch assigns titleText1; the other two branches use titleText2 and
     * titleText3 for their own title views. Each is used only for its text color.
     */
    public TextView titleText1;
    /**
     * The five label views get fixed label texts in code, identical in all three dialog branches,
     * and their colors from the theme.
     */
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    /**
     * The dialog's root card, whose background drawable is swapped by theme after inflation.
     */
    CardView resultCard;
    CardView statsCard1;
    CardView statsCard2;
    CardView statsCard3;
    CardView statsCard4;
    CardView statsCard5;
    /**
     * progressBar1 and percentText1 show the current success rate. progressBar2 and percentText2
     * show the rate stored by the previous completed game.
     */
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    TextView percentText1;
    TextView percentText2;
    /**
     * totalText1 receives the formatted correct count and wrongText1 the wrong count. totalText,
     * below, receives the total number of attempts.
     */
    TextView totalText1;
    TextView wrongText1;
    TextView totalText;
    /**
     * Title view of the second dialog layout (hebele_hubele_2); titleText3 is the title of the
     * third (hebele_hubele_3).
     */
    public TextView titleText2;
    public TextView titleText3;
    /**
     * A default-locale number format, so grouping and decimal symbols follow the device locale.
     * Its fraction-digit limit is set each time a dialog is built.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();


    /**
     * Only the values 0 and 1 select a style anywhere in this class. It is read from the
     * temaDegistir preferences in onCreate and read again when a result dialog is built.
     */
    int themeMode;

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * this fragment.
     */
    private Handler progressHandler = new Handler();
    /**
     * A second Handler on the same looper as progressHandler; it receives only the steps of the
     * previous-rate bar.
     */
    private Handler progressHandler2 = new Handler();

    /**
     * Built by a field initializer, so it exists before onActivityCreated and addNextPairButtons
     * attach it to the right-column buttons.
     */
    private View.OnClickListener rightButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!inputEnabled) return;

                    // A tap on this column completes a pair only when a left button is already
                    // selected. Otherwise it just moves the right-hand selection.
                    if (selectedLeftButton != null) {
                        // The tapped button replaces any earlier right selection, so the ripple
                        // and, on success, the slide-out act on this button.
                        selectedRightButton = (Button) view;
                        // == compares the tag objects by identity, not with equals(). Each tag
                        // comes from getPairId() of a Record, and the same Record instance sits in
                        // both pools.
                        if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                            // Input stays off until the wrong-pair ripple or the correct-pair
                            // slide-out ends. This keeps the selected fields naming this pair for
                            // those callbacks.
                            inputEnabled = false;
                            // The counter is increased right after the animation starts, not when
                            // it ends, so the netScore line below already sees the new count.
                            animateCorrectPair(selectedLeftButton, selectedRightButton);
                            correctCount = correctCount + 1;
                        } else {
                            inputEnabled = false;
                            // A wrong pair only plays the ripple. The buttons stay in place, and
                            // the ripples' end callbacks clear both selections, so the next tap
                            // starts a fresh attempt.
                            animateWrongPair(selectedLeftButton, selectedRightButton);
                            // Every mismatched attempt adds one, including repeated attempts with
                            // the same two buttons; two wrong taps before a match leave 2.0 here.
                            wrongCount = wrongCount + 1;
                        }
                        // This is a running net score; it is recomputed from the counters when the
                        // game ends.
                        netScore = correctCount - wrongCount;
                    }
                    else{
                        // Only themes 0 and 1 record a selection here; with any other themeMode, a
                        // lone tap on this column selects nothing. Tapping the button that is
                        // already selected resets its tint and then highlights it again, so it
                        // stays selected.
                        if(themeMode == 0){
                            // A right button was already selected, so its tint goes back to
                            // buttons_rengi before the new button gets the highlight tint.
                            if(selectedRightButton != null){
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.buttons_rengi)));
                                view.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.secili_renk)));
                                // The early return skips the first-selection lines below; without
                                // it the new button would be assigned and tinted a second time.
                                selectedRightButton = (Button) view;
                                return;
                            }
                            // First right selection of this attempt: the button is remembered and
                            // highlighted with secili_renk.
                            selectedRightButton = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.secili_renk)));
                        }
                        // Theme 1 follows the same steps but highlights with
                        // secili_renk_siyahtema.
                        if(themeMode == 1){
                            if(selectedRightButton != null){
                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.buttons_rengi)));
                                view.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.secili_renk_siyahtema)));
                                selectedRightButton = (Button) view;
                                return;
                            }
                            selectedRightButton = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.secili_renk_siyahtema)));
                        }
                    }
                }
            };

    /**
     * The left-column counterpart of rightButtonClickListener. It is attached to every left
     * button, both initial and refilled.
     */
    private View.OnClickListener leftButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same guard as on the right: while a pair animates, left taps are
                    // ignored.
                    if (!inputEnabled) return;

                    // This mirrors the right-hand listener with the columns swapped: a tap here
                    // completes a pair only when a right button is already selected.
                    if (selectedRightButton != null) {
                        // The tapped left button replaces any earlier left selection before the
                        // comparison.
                        selectedLeftButton = (Button) view;
                        // The same identity comparison of tags as in the right-hand listener.
                        if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                            inputEnabled = false;
                            animateCorrectPair(selectedLeftButton, selectedRightButton);
                            // As on the right, the count rises before the ripple finishes.
                            correctCount = correctCount + 1;
                        } else {
                            inputEnabled = false;
                            animateWrongPair(selectedLeftButton, selectedRightButton);
                            // Wrong attempts made from either column feed the same counter.
                            wrongCount = wrongCount + 1;
                        }
                        // The running net score is kept in step with both counters after every
                        // judged attempt.
                        netScore = correctCount - wrongCount;
                    }
                    else{
                        // This mirrors the right-hand rule: only themes 0 and 1 record a left
                        // selection, and re-tapping the selected button keeps it selected.
                        if(themeMode == 0){
                            // Re-selecting in the left column resets the old button's tint first,
                            // as on the right.
                            if(selectedLeftButton != null){
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.buttons_rengi)));
                                view.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.secili_renk)));
                                // The early return here skips the first-selection branch, as on
                                // the right.
                                selectedLeftButton = (Button) view;
                                return;
                            }
                            selectedLeftButton = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.secili_renk)));
                        }
                        // The theme 1 highlight color for the left column matches the one used on
                        // the right.
                        if(themeMode == 1){
                            if(selectedLeftButton != null){
                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.buttons_rengi)));
                                view.setBackgroundTintList(ColorStateList.valueOf(
                                        getResources().getColor(R.color.secili_renk_siyahtema)));
                                selectedLeftButton = (Button) view;
                                return;
                            }
                            selectedLeftButton = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.secili_renk_siyahtema)));
                        }
                    }
                }
            };
    /**
     * Holds the dialog built by the latest branch, so onDestroyView can dismiss it if the view
     * goes away while the dialog is still up.
     */
    private Dialog resultDialog;

    /**
     * The height is the display height divided by 7.1; a display 1920 pixels tall gives 270.
     */
    private int computeButtonHeight() {
        // Needs an attached activity. It is only called from onActivityCreated, where getActivity
        // is set. getSize reports the area available to the app, which may leave out system bars.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The cast truncates toward zero, so 1920 / 7.1 = 270.42 becomes 270.
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * The left width is the display width divided by 1.8; 1080 pixels wide gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // A display 1000 pixels wide gives 555.55, truncated to 555.
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * The right width is the display width divided by 2.5; 1080 gives 432. Together with the left
     * width, the two columns take 1032 of 1080 pixels before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // A display 720 pixels wide gives 288. Together with a left width of 400 from the same
        // display, that is 688 of 720 pixels.
        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * Starts at 0. The first worker thread increments it, and each posted step reads it again
     * through saveScore and savePreviousRate.
     */
    int animatedPercent = 0;
    /**
     * The counter of the second worker thread, which animates the previous-rate bar up to the
     * stored value.
     */
    int animatedpreviousPercent = 0;

    /**
     * This assumes exactly five children in each column. getChildAt(4 - i) walks from the bottom
     * up, giving the bottom button 400 ms and the top one 400 + 4 × 70 = 680 ms. With more
     * children, the index would go below zero.
     */
    private void animateInitialButtons() {
        // Each left button starts 1.5 widths to the left of its place and moves back to 0.
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // With a 600 pixel left width, each button starts at translationX -900 and ends at 0.
            ObjectAnimator abilityTextAnimator =
                    ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            abilityTextAnimator.setDuration(i * 70 + 400);
            abilityTextAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            abilityTextAnimator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column mirrors this from the right side: with a 432 pixel width, buttons
            // start at +648.
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator speedTextAnimator =
                    ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            speedTextAnimator.setDuration(i * 70 + 400);
            speedTextAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // All ten animators start in the same frame; only their durations differ, so the
            // buttons arrive one after another.
            speedTextAnimator.start();
        }
    }

    /**
     * Adds one new button at the top of each column from the head of its pool, then removes that
     * record from the pool. Both pools must be non-empty, because get(0) throws on an empty list.
     */
    private void addNextPairButtons() {
        // The new buttons use the fragment's context and the same text size, margins and listeners
        // as the initial buttons, so a refilled button behaves like any other.
        Button leftButton = new Button(getContext());
        leftButton.setText(((Record) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Only refilled left buttons get this 100 pixel minimum height; the initial left buttons
        // set none.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        // The themed background and text color are chosen from themeMode as it stands now, which
        // may differ from the theme used for the initial buttons after a result dialog re-read it.
        if(themeMode == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.buttons_css));
            leftButton.setTextColor(getResources().getColor(R.color.siyah_renk));
        }
        if(themeMode == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.buttons_css_siyahtema));
            leftButton.setTextColor(getResources().getColor(R.color.beyaz_renk));
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right and bottom in pixels, so kenar_bosluk_4 gives the left
        // and bottom margins, kenar_bosluk_7 the top and kenar_bosluk_6 the right.
        layoutParams.setMargins(getResources().getInteger(R.integer.kenar_bosluk_4),
                getResources().getInteger(R.integer.kenar_bosluk_7), getResources().getInteger(R.integer.kenar_bosluk_6),
                getResources().getInteger(R.integer.kenar_bosluk_4));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(13);
        // The tag is read from the head record before the remove below. Both text and tag must
        // come from the same record, or the button would show one pair's text but match another.
        leftButton.setTag(((Record) leftPool.get(0)).getPairId());
        leftButton.setOnClickListener(leftButtonClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the hidden and still-waiting
        // buttons.
        leftColumn.addView(leftButton,0);
        ObjectAnimator abilityTextAnimator =
                ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        abilityTextAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The refill slide-in lasts 700 ms, longer than the 300 ms slide-out.
        abilityTextAnimator.setDuration(700);
        abilityTextAnimator.start();
        // Removal happens only after every read from the head, so the next refill starts with the
        // following record.
        leftPool.remove(0);

        Button rightButton = new Button(getContext());
        rightButton.setText(((Record) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get the fixed height from computeButtonHeight, as in the initial fill.
        rightButton.setHeight(buttonHeight);
        if(themeMode == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.buttons_css));
            rightButton.setTextColor(getResources().getColor(R.color.siyah_renk));
        }
        if(themeMode == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.buttons_css_siyahtema));
            rightButton.setTextColor(getResources().getColor(R.color.beyaz_renk));
        }
        LinearLayout.LayoutParams layoutParams2 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.kenar_bosluk_4),
                getResources().getInteger(R.integer.kenar_bosluk_7), getResources().getInteger(R.integer.kenar_bosluk_6),
                getResources().getInteger(R.integer.kenar_bosluk_4));
        rightButton.setLayoutParams(layoutParams2);
        rightButton.setTextSize(13);
        // This right tag comes from the head of rightPool, which is generally a different record
        // from the one just placed on the left.
        rightButton.setTag(((Record) rightPool.get(0)).getPairId());
        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(touchListener);
        // As on the left, the refill goes to the top of the right column.
        rightColumn.addView(rightButton,0);
        ObjectAnimator speedTextAnimator =
                ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        speedTextAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        speedTextAnimator.setDuration(700);
        speedTextAnimator.start();
        // After this both pools have shrunk by one. With six records and five shown, only one
        // refill can happen before both pools are empty.
        rightPool.remove(0);
    }

    /**
     * This runs after a correct match. It slides both selected buttons 1.5 widths outward over 300
     * ms, then hides them. It then either refills the columns or, after the last pair, shows the
     * result dialog.
     */
    private void slideOutSelectedButtons() {
        // The left button leaves to the left and the right button to the right, each by 1.5
        // widths: 900 and 648 pixels for widths of 600 and 432.
        ObjectAnimator leftSlide =
                ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightSlide =
                ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        // playTogether runs both slides in parallel. The set's interpolator and duration are
        // applied to both child animators.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftSlide, rightSlide);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        // Every follow-up step, such as hiding, clearing the selection, counting and refilling or
        // ending, waits for this end callback, so nothing changes while the buttons are still
        // moving.
        set.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Matched buttons become GONE but stay in their column, so each column's
                        // child count keeps growing as refills are added.
                        selectedRightButton.setVisibility(View.GONE);
                        selectedLeftButton.setVisibility(View.GONE);
                        // Input has been disabled since the match, so these fields still name the
                        // slid-out pair when they are cleared here.
                        selectedLeftButton = null;
                        selectedRightButton = null;
                        inputEnabled = true;
                        // Counted after the slide, so the sixth correct match reaches
                        // allPairs.size() only once its buttons have left.
                        answeredCount++;
                        // The first correct match triggers the only refill and empties both pools;
                        // from then on each correct match comes here.
                        if (rightPool.size() == 0 && leftPool.size() == 0) {
                            // answeredCount grows only on correct matches, so reaching
                            // allPairs.size() (six) means every pair is matched. Once the pools
                            // are empty but fewer than six pairs are answered, each further match
                            // only hides its buttons.
                            if(answeredCount == allPairs.size()){
                                // Recomputed from the final counters, the same value the running
                                // score already holds.
                                netScore = correctCount - wrongCount;
                                // For example, 6 correct and 3 wrong give totalPairs 9.0 and
                                // netScore 3.0, which selects the middle dialog.
                                totalPairs = correctCount + wrongCount;
                                // correctCount is always six here, so the rate is 600 / (6 +
                                // wrong): 0 wrong gives 100.0, 2 wrong give 75.0, and 4 wrong give
                                // 60.0. totalPairs is at least six, so there is no division by
                                // zero.
                                successPercent = correctCount / totalPairs * 100;
                                // the net score picks which result dialog is shown
                                if(netScore >= 5){
                                    // The layout root must be a CardView for this cast. All
                                    // lookups go through customView, so each of the three dialog
                                    // layouts needs every id used below.
                                    final View customView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.almanca_1_unite_19_test_dialog, null);

                                    // findViewById returns null for an id that the inflated layout
                                    // lacks, and the setText or setTextColor calls below would
                                    // then throw a NullPointerException.
                                    resultCard = customView.findViewById(R.id.card_view);
                                    statsCard1 = customView.findViewById(R.id.istatistik_cardview_1);
                                    statsCard2 = customView.findViewById(R.id.istatistik_cardview_2);
                                    statsCard3 = customView.findViewById(R.id.istatistik_cardview_3);
                                    statsCard4 = customView.findViewById(R.id.istatistik_cardview_4);
                                    statsCard5 = customView.findViewById(R.id.istatistik_cardview_5);
                                    dialogPrimaryButton = customView.findViewById(R.id.primary_button);
                                    dialogSecondaryButton = customView.findViewById(R.id.secondary_button);
                                    // In this branch only the first title view is looked up;
                                    // titleText2 and titleText3 keep whatever earlier values they
                                    // had.
                                    titleText1 = customView.findViewById(R.id.hebele_hubele);
                                    totalLabel = customView.findViewById(R.id.txt_5);
                                    correctLabel = customView.findViewById(R.id.wrong_1);
                                    wrongLabel = customView.findViewById(R.id.wrong_2);
                                    successLabel = customView.findViewById(R.id.wrong_3);
                                    previousSuccessLabel = customView.findViewById(R.id.wrong_4);
                                    totalText = customView.findViewById(R.id.bir_2);
                                    totalText1 = customView.findViewById(R.id.txt_1);
                                    wrongText1 = customView.findViewById(R.id.txt_2);
                                    percentText1 = customView.findViewById(R.id.txt_3);
                                    percentText2 = customView.findViewById(R.id.txt_4);
                                    progressBar1 = customView.findViewById(R.id.progressbar_1);
                                    progressBar2 = customView.findViewById(R.id.progressbar_2);
                                    // The counts are whole numbers, so at most two fraction digits
                                    // turns 6.0 into "6".
                                    numberFormat.setMaximumFractionDigits(2);
                                    // The chained assignment keeps the dialog in a final local,
                                    // which the button listeners below capture, and in the
                                    // resultDialog field for onDestroyView. R.style.DialogStyle
                                    // supplies the window style.
                                    final Dialog alert = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                                    alert.setContentView(customView);
                                    // The window background is transparent, so only the inflated
                                    // card's own background shows.
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // With at most two fraction digits, 8.0 prints as "8", so
                                    // every count shows as a whole number.
                                    String formattedTotal = numberFormat.format(totalPairs);
                                    String formattedCorrect = numberFormat.format(correctCount);
                                    String formattedWrong = numberFormat.format(wrongCount);
                                    totalText.setText(formattedTotal);
                                    totalText1.setText(formattedCorrect);
                                    wrongText1.setText(formattedWrong);
                                    // The label texts are set in code, not taken from the layout,
                                    // so each of the three layouts shows the same wording.
                                    totalLabel.setText("Toplam Deneme Sayısı");
                                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successLabel.setText("Başarı Oranı");
                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                                    // The theme is read again here, so the dialog follows the
                                    // stored preference even if it changed after onCreate.
                                    SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                                    // Theme 0 uses card_view_background_css_3 for the card and
                                    // kap_ucegi_renk for the title and all five labels.
                                    if (themeMode == 0) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        titleText1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                    }
                                    // Theme 1 uses the _siyahtema card and gives the title
                                    // siyah_dis_mavi_renk and the labels siyah_yazi_renk.
                                    if (themeMode == 1) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3_siyahtema);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        titleText1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_dis_mavi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                    }
                                    // A plain worker thread counts the percent up and posts each
                                    // step to progressHandler, because views may only be touched
                                    // on the handler's looper thread.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // The loop counts in whole steps while the value is
                                            // below the Double percent, so it stops at the
                                            // ceiling: 85.71 ends at 86, and 100.0 ends at 100.
                                            // animatedPercent is only ever incremented in this
                                            // class, so the bar animates only once per fragment
                                            // instance.
                                            while (animatedPercent < successPercent) {
                                                animatedPercent++;
                                                // The final copy fixes the number for this one step,
                                                // so each posted runnable shows its own value even
                                                // though the field keeps rising on the worker
                                                // thread.
                                                final int shownAnimatedPercent = animatedPercent;
                                                // Each step shows the bar and text, then writes to
                                                // preferences; with a rate of 75.0 that is 75 posted
                                                // steps and 150 synchronous commits.
                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        progressBar1.setProgress(shownAnimatedPercent);
                                                        percentText1.setText(shownAnimatedPercent + "%");
                                                        // This runs once per posted step and commits
                                                        // synchronously on the handler's thread. It stores
                                                        // animatedPercent as it is when the runnable
                                                        // executes. The last step leaves this run's final
                                                        // percent stored under the previous-rate key, which
                                                        // the next showing of the dialog reads.
                                                        saveScore();
                                                        savePreviousRate();
                                                    }
                                                });
                                                try {
                                                    // A sleep of 0 gives no real pause. The worker
                                                    // queues its steps almost at once, and the bar's
                                                    // pace depends on how fast the handler's thread
                                                    // drains them.
                                                    Thread.sleep(0);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).start();
                                    // Stored in the shared prefs field, which savePreviousRate
                                    // also reassigns.
                                    prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                                    // Both handlers post to the looper of the thread that created
                                    // this fragment. When that is the main thread, the saves
                                    // queued by the first worker cannot run until this callback
                                    // returns. This read therefore still sees the rate stored by
                                    // the previous completed run, or 0 on the first run.
                                    int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", 0);
                                    // previousRate is an effectively final local, so the anonymous
                                    // Runnable can read it. The loop runs from
                                    // animatedpreviousPercent up to that stored value, for example
                                    // 0 to 80 if the last game ended at 80.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // previousRate was read from preferences just above,
                                            // before any save from this run could execute.
                                            // animatedpreviousPercent is only ever incremented,
                                            // like animatedPercent.
                                            while (animatedpreviousPercent < previousRate) {
                                                animatedpreviousPercent++;
                                                // As in the first bar, each posted step keeps its
                                                // own copy of the number.
                                                final int shownAnimatedpreviousPercent = animatedpreviousPercent;
                                                // This bar only displays; unlike the first bar, its
                                                // steps save nothing.
                                                progressHandler2.post(new Runnable() {
                                                    public void run() {
                                                        progressBar2.setProgress(shownAnimatedpreviousPercent);
                                                        percentText2.setText(shownAnimatedpreviousPercent + "%");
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
                                    // The dialog is not cancelable, so only the two buttons below
                                    // close it, and both store the result and broadcast before
                                    // dismissing.
                                    alert.setCancelable(false);
                                    // The button listeners are attached after show, which is fine
                                    // because no click can be handled until this callback has
                                    // returned.
                                    alert.show();
                                    // Keeps the hosting activity open and only closes the dialog
                                    // after the result is saved and broadcast.
                                    dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The first dialog stores the
                                            // almanca_cumle_puanlama_testi string; the other two
                                            // dialogs store almanca_cumle_puanlama_2_testi.
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_testi);
                                            // The result text is committed synchronously, so it is
                                            // written before the broadcast goes out.
                                            saveSelectedColor();
                                            // Sent after the message is committed, so a receiver
                                            // that reads the preference on this broadcast gets the
                                            // new message.
                                            broadcastCompletion();
                                            alert.dismiss();
                                        }
                                    });

                                    dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The same save-and-broadcast order as the primary
                                            // button, followed by finishing the activity.
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_testi);
                                            saveSelectedColor();
                                            broadcastCompletion();
                                            alert.dismiss();
                                            // Unlike the primary button, this one also finishes
                                            // the hosting activity.
                                            getActivity().finish();
                                        }
                                    });
                                }
                                // This branch matches the one above except for the layout, the
                                // title view (hebele_hubele_2) and the _2_ result string.
                                if(netScore >= 3 && netScore < 5){
                                    // The second layout must contain the same view ids as the
                                    // first, plus hebele_hubele_2 for its title.
                                    final View customView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.almanca_1_unite_19_test_dialog_2, null);

                                    resultCard = customView.findViewById(R.id.card_view);
                                    statsCard1 = customView.findViewById(R.id.istatistik_cardview_1);
                                    statsCard2 = customView.findViewById(R.id.istatistik_cardview_2);
                                    statsCard3 = customView.findViewById(R.id.istatistik_cardview_3);
                                    statsCard4 = customView.findViewById(R.id.istatistik_cardview_4);
                                    statsCard5 = customView.findViewById(R.id.istatistik_cardview_5);
                                    dialogPrimaryButton = customView.findViewById(R.id.primary_button);
                                    dialogSecondaryButton = customView.findViewById(R.id.secondary_button);
                                    // Only this branch assigns titleText2, which is then tinted by
                                    // theme below.
                                    titleText2 = customView.findViewById(R.id.hebele_hubele_2);
                                    totalLabel = customView.findViewById(R.id.txt_5);
                                    correctLabel = customView.findViewById(R.id.wrong_1);
                                    wrongLabel = customView.findViewById(R.id.wrong_2);
                                    successLabel = customView.findViewById(R.id.wrong_3);
                                    previousSuccessLabel = customView.findViewById(R.id.wrong_4);
                                    totalText = customView.findViewById(R.id.bir_2);
                                    totalText1 = customView.findViewById(R.id.txt_1);
                                    wrongText1 = customView.findViewById(R.id.txt_2);
                                    percentText1 = customView.findViewById(R.id.txt_3);
                                    percentText2 = customView.findViewById(R.id.txt_4);
                                    progressBar1 = customView.findViewById(R.id.progressbar_1);
                                    progressBar2 = customView.findViewById(R.id.progressbar_2);
                                    numberFormat.setMaximumFractionDigits(2);
                                    // As in the first branch, the dialog is kept both in the final
                                    // local and in resultDialog.
                                    final Dialog alert = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                                    alert.setContentView(customView);
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    String formattedTotal = numberFormat.format(totalPairs);
                                    String formattedCorrect = numberFormat.format(correctCount);
                                    String formattedWrong = numberFormat.format(wrongCount);
                                    totalText.setText(formattedTotal);
                                    totalText1.setText(formattedCorrect);
                                    wrongText1.setText(formattedWrong);
                                    totalLabel.setText("Toplam Deneme Sayısı");
                                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successLabel.setText("Başarı Oranı");
                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                                    SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                                    if (themeMode == 0) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        // The title color follows the same theme rule as in the
                                        // first branch, applied to the second layout's title view.
                                        titleText2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                    }
                                    if (themeMode == 1) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3_siyahtema);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        titleText2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_dis_mavi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                    }
                                    // The same count-up worker as in the first branch, sharing the
                                    // animatedPercent field and the progressHandler.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            while (animatedPercent < successPercent) {
                                                animatedPercent++;
                                                final int shownAnimatedPercent = animatedPercent;
                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        progressBar1.setProgress(shownAnimatedPercent);
                                                        percentText1.setText(shownAnimatedPercent + "%");
                                                        // As in the first branch, each step saves the
                                                        // current animatedPercent under both keys.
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
                                    // The previous rate is read under the same key as in the other
                                    // branches, so all three dialogs show and overwrite one shared
                                    // value.
                                    prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                                    int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", 0);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            while (animatedpreviousPercent < previousRate) {
                                                animatedpreviousPercent++;
                                                final int shownAnimatedpreviousPercent = animatedpreviousPercent;
                                                progressHandler2.post(new Runnable() {
                                                    public void run() {
                                                        progressBar2.setProgress(shownAnimatedpreviousPercent);
                                                        percentText2.setText(shownAnimatedpreviousPercent + "%");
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
                                    // Not cancelable, as in the first branch, so back presses and
                                    // outside taps leave it open.
                                    alert.setCancelable(false);
                                    alert.show();
                                    dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The primary button of the middle dialog stores the
                                            // _2_ result string.
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_2_testi);
                                            saveSelectedColor();
                                            broadcastCompletion();
                                            alert.dismiss();
                                        }
                                    });

                                    dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_2_testi);
                                            saveSelectedColor();
                                            broadcastCompletion();
                                            alert.dismiss();
                                            // As in the first branch, only the secondary button
                                            // finishes the activity.
                                            getActivity().finish();
                                        }
                                    });
                                }
                                // This branch matches the middle one except for the layout and the
                                // title view (hebele_hubele_3); it stores the same _2_ result
                                // string.
                                if(netScore < 3){
                                    // The third layout needs the same ids as the others, plus
                                    // hebele_hubele_3 for its title.
                                    final View customView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.almanca_1_unite_19_test_dialog_3, null);

                                    resultCard = customView.findViewById(R.id.card_view);
                                    statsCard1 = customView.findViewById(R.id.istatistik_cardview_1);
                                    statsCard2 = customView.findViewById(R.id.istatistik_cardview_2);
                                    statsCard3 = customView.findViewById(R.id.istatistik_cardview_3);
                                    statsCard4 = customView.findViewById(R.id.istatistik_cardview_4);
                                    statsCard5 = customView.findViewById(R.id.istatistik_cardview_5);
                                    dialogPrimaryButton = customView.findViewById(R.id.primary_button);
                                    dialogSecondaryButton = customView.findViewById(R.id.secondary_button);
                                    // Only this branch assigns titleText3.
                                    titleText3 = customView.findViewById(R.id.hebele_hubele_3);
                                    totalLabel = customView.findViewById(R.id.txt_5);
                                    correctLabel = customView.findViewById(R.id.wrong_1);
                                    wrongLabel = customView.findViewById(R.id.wrong_2);
                                    successLabel = customView.findViewById(R.id.wrong_3);
                                    previousSuccessLabel = customView.findViewById(R.id.wrong_4);
                                    totalText = customView.findViewById(R.id.bir_2);
                                    totalText1 = customView.findViewById(R.id.txt_1);
                                    wrongText1 = customView.findViewById(R.id.txt_2);
                                    percentText1 = customView.findViewById(R.id.txt_3);
                                    percentText2 = customView.findViewById(R.id.txt_4);
                                    progressBar1 = customView.findViewById(R.id.progressbar_1);
                                    progressBar2 = customView.findViewById(R.id.progressbar_2);
                                    numberFormat.setMaximumFractionDigits(2);
                                    // Again the field and the local refer to the same new dialog.
                                    final Dialog alert = resultDialog = new Dialog(getContext(), R.style.DialogStyle);
                                    alert.setContentView(customView);
                                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    String formattedTotal = numberFormat.format(totalPairs);
                                    String formattedCorrect = numberFormat.format(correctCount);
                                    String formattedWrong = numberFormat.format(wrongCount);
                                    totalText.setText(formattedTotal);
                                    totalText1.setText(formattedCorrect);
                                    wrongText1.setText(formattedWrong);
                                    totalLabel.setText("Toplam Deneme Sayısı");
                                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                    successLabel.setText("Başarı Oranı");
                                    previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                                    SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                    themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                                    if (themeMode == 0) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        // The third title gets the same theme colors as the first
                                        // and second titles.
                                        titleText3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kap_ucegi_renk)));
                                    }
                                    if (themeMode == 1) {
                                        Drawable temaArkaPlanDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_background_css_3_siyahtema);
                                        resultCard.setBackground(temaArkaPlanDrawable);
                                        titleText3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_dis_mavi_renk)));
                                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_yazi_renk)));
                                    }
                                    // The third count-up worker, driven by the same fields and
                                    // handler as in the other branches.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            while (animatedPercent < successPercent) {
                                                animatedPercent++;
                                                final int shownAnimatedPercent = animatedPercent;
                                                progressHandler.post(new Runnable() {
                                                    public void run() {
                                                        progressBar1.setProgress(shownAnimatedPercent);
                                                        percentText1.setText(shownAnimatedPercent + "%");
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
                                    prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                                    // Read before this branch's saves run, for the same reason as
                                    // in the first branch.
                                    int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", 0);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            while (animatedpreviousPercent < previousRate) {
                                                animatedpreviousPercent++;
                                                final int shownAnimatedpreviousPercent = animatedpreviousPercent;
                                                progressHandler2.post(new Runnable() {
                                                    public void run() {
                                                        progressBar2.setProgress(shownAnimatedpreviousPercent);
                                                        percentText2.setText(shownAnimatedpreviousPercent + "%");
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
                                    // Like the other dialogs, this one closes only through its two
                                    // buttons.
                                    alert.setCancelable(false);
                                    alert.show();
                                    dialogPrimaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The lowest-score dialog stores the same _2_ string
                                            // as the middle one.
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_2_testi);
                                            saveSelectedColor();
                                            broadcastCompletion();
                                            alert.dismiss();
                                        }
                                    });

                                    dialogSecondaryButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            resultMessage = getResources().getString(R.string.almanca_cumle_puanlama_2_testi);
                                            saveSelectedColor();
                                            broadcastCompletion();
                                            alert.dismiss();
                                            // Finishing the activity after dismiss closes the game
                                            // screen together with its dialog.
                                            getActivity().finish();
                                        }
                                    });
                                }

                            }
                        } else {
                            // Every refill takes one record from each pool, so the pools shrink
                            // together and are either both empty or both non-empty. Refills happen
                            // only after a correct match.
                            addNextPairButtons();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
        set.start();
    }

    /**
     * Set as the touch listener on every pair button, initial and refilled, so any tap updates the
     * ripple center.
     */
    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The coordinates are relative to the touched view. They are stored on every
                    // event, so they are in place before the click fires on ACTION_UP, and the
                    // ripple animations use them as their center.
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    // The switch only writes log lines under the tag BoardFragment and changes no
                    // state.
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
                    // Returning false leaves the event unconsumed, so the button's own click
                    // handling still runs and reaches the click listeners.
                    return false;
                }
            };

    /**
     * Plays a 400 ms circular reveal on both buttons, tints them with the wrong color while it
     * runs, then restores the default tint and releases input.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // The radius comes from the left button's size and is used for both ripples. Both are
        // centered on the last touch point, even on the button that was not touched last.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // A reveal growing from radius 0 clips the button to the circle, so the button is redrawn
        // outward from the touch point.
        Animator rippleLeftButton =
                ViewAnimationUtils.createCircularReveal(
                        leftButton, touchX, touchY, 0, endRadius);
        Animator rippleRightButton =
                ViewAnimationUtils.createCircularReveal(
                        rightButton, touchX, touchY, 0, endRadius);
        // Both ripples last 400 ms and start together, so their end callbacks arrive at about the
        // same time.
        rippleLeftButton.setDuration(400);
        rippleRightButton.setDuration(400);
        // The start callback tints the left button with buttons_kirmizi_renk, or its _siyahtema
        // variant in theme 1, for the length of the ripple.
        rippleLeftButton.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(themeMode == 0){
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_kirmizi_renk)));
                        }
                        if(themeMode == 1){
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_kirmizi_renk_siyahtema)));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This restores buttons_rengi in either theme, the same tint the click
                        // listeners give a deselected button.
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.buttons_rengi)));
                        // Each ripple clears only its own side's selection, and whichever ripple
                        // ends first re-enables input.
                        selectedLeftButton = null;
                        // Input can come back while the right ripple is still running, but that
                        // ripple's end callback then only clears selectedRightButton and resets
                        // its own tint.
                        inputEnabled = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        // The right ripple's listener mirrors the left one and works only on the right button and
        // selectedRightButton.
        rippleRightButton.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(themeMode == 0){
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_kirmizi_renk)));
                        }
                        if(themeMode == 1){
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_kirmizi_renk_siyahtema)));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.buttons_rengi)));
                        selectedRightButton = null;
                        // After both ends have run, both selections are null and input is on, so
                        // the next tap starts a new selection.
                        inputEnabled = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        // The two reveals start in the same frame.
        rippleLeftButton.start();
        rippleRightButton.start();
    }

    /**
     * Plays the same kind of reveal as animateWrongPair, but with the success tint, and hands off
     * to slideOutSelectedButtons when the left ripple ends.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // Also sized from the left button and used for both circles, as in the wrong-pair version.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator rippleLeftButton =
                ViewAnimationUtils.createCircularReveal(
                        leftButton, touchX, touchY, 0, endRadius);
        Animator rippleRightButton =
                ViewAnimationUtils.createCircularReveal(
                        rightButton, touchX, touchY, 0, endRadius);
        rippleLeftButton.setDuration(400);
        rippleRightButton.setDuration(400);
        rippleLeftButton.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The start callback tints the left button with buttons_yesil_renk, or its
                        // _siyahtema variant in theme 1; the tint stays until the button is
                        // hidden.
                        if(themeMode == 0){
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_yesil_renk)));
                        }
                        if(themeMode == 1){
                            leftButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_yesil_renk_siyahtema)));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only the left ripple drives the slide-out. Both ripples last 400 ms, so
                        // the right one has finished or is about to.
                        slideOutSelectedButtons();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        rippleRightButton.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The right button gets the same success tint as the left.
                        if(themeMode == 0){
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_yesil_renk)));
                        }
                        if(themeMode == 1){
                            rightButton.setBackgroundTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.buttons_yesil_renk_siyahtema)));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    // Nothing happens when the right ripple ends, so the left ripple alone starts
                    // the next step.
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        rippleLeftButton.start();
        rippleRightButton.start();
    }

    /**
     * Sends a local broadcast with a fixed action string. LocalBroadcastManager delivers it only
     * to receivers registered with it in this app's process.
     */
    private void broadcastCompletion() {
        // Create a new Intent with the action you want to broadcast
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder6");

        // Put the value in the intent so that it will be received by the receiver
        String value = "1";
        // The value travels as the String "1", so a receiver has to read a String extra, not an
        // int.
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger6", value);

        // Send the broadcast locally
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Assigned by each dialog branch and by savePreviousRate; it always points at the
     * previous-rate preferences file.
     */
    SharedPreferences prefs;

    /**
     * Stores the current animated percent. It is called on every progress step, so the value from
     * the last step is what remains.
     */
    private void saveScore() {
        // Writes to a different file and key than the previous-rate value; both hold the same
        // percent after each step.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri6", animatedPercent);
        // commit writes synchronously on the calling thread, here the handler's looper thread,
        // once per progress step.
        editor.commit();
    }
    /**
     * Writes the same percent under the previous-rate key, which the result dialog reads the next
     * time it is shown.
     */
    private void savePreviousRate() {
        // The previous-rate file and its key share one name.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", animatedPercent);
        editor.commit();
        // Fetches the same preferences object again after the commit, so the prefs field ends up
        // referring to this file.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }
    /**
     * Stores resultMessage, which the dialog button sets just before calling this.
     */
    private void saveSelectedColor() {

        // This local shadows the prefs field, so the message goes to a separate RenkKaydet6 file
        // and the field is left unchanged.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores whichever result string the pressed dialog button assigned just before this call.
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri6", resultMessage);
        editor.commit();

    }

    /**
     * Returns only the inflated layout; the buttons are built later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the container is passed only for layout parameters, and the
        // returned view is attached by the fragment machinery.
        return inflater.inflate(R.layout.fragment_pair_match, container, false);
    }

    /**
     * Runs after the activity has created its views, which the column lookups below depend on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment object is kept across configuration changes, and its onCreate is not
        // called again for the new activity.
        setRetainInstance(true);
        // The columns are looked up in the hosting activity's view tree, not in this fragment's
        // inflated view, so they must already be attached there.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_column);
        // Typed ArrayLists are stored in raw List fields, which is why later reads cast to Record.
        allPairs = new ArrayList<Record>();
        leftPool = new ArrayList<Record>();
        rightPool = new ArrayList<Record>();
        // Each Record takes the left text, the right text and an int id. The ids 0 to 5 are
        // distinct, one per pair.
        allPairs.add(new Record("Welchen Mann suchst du?", "Hangi adamı arıyorsun?", 0));
        allPairs.add(new Record("Welche Frau suchst du?", "Hangi kadını arıyorsun?", 1));
        allPairs.add(new Record("Welches Kind suchst du?", "Hangi çocuğu arıyorsun?", 2));
        allPairs.add(new Record("Welche Kinder suchst du?", "Hangi çocukları arıyorsun?", 3));
        allPairs.add(new Record("Welchen Jungen suchst du?", "Hangi erkek çocuğu arıyorsun?", 4));
        allPairs.add(new Record("Welches Buch suchst du?", "Hangi kitabı arıyorsun?", 5));

        // The same Record instance goes into both pools, so its left and right buttons carry that
        // record's pair id.
        for (Record pair : (List<Record>) allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes must exist before the loops below, because every new button sets its width
        // from them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The pools are shuffled independently and each column shows only five of the six records.
        // A shown item's partner may therefore be the record still waiting in the other pool, and
        // it appears only after a correct match triggers a refill.
        Collections.shuffle(leftPool);
        // Each pass reads the head of the pool and then removes it, so the buttons take the
        // shuffled order and one record is left over.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Record) leftPool.get(0)).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.kenar_bosluk_4),
                    getResources().getInteger(R.integer.kenar_bosluk_7), getResources().getInteger(R.integer.kenar_bosluk_6),
                    getResources().getInteger(R.integer.kenar_bosluk_4));
            //linear düzenlerin widgetleri/viewleri için margin/kenar boşluklarımı vermek için sayesinde
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Styling follows themeMode's current value. Only onCreate and the result dialogs
            // assign it, and it is 0 before that.
            if(themeMode == 0){
                button.setBackground(getResources().getDrawable(R.drawable.buttons_css));
                button.setTextColor(getResources().getColor(R.color.siyah_renk));
            }
            if(themeMode == 1){
                button.setBackground(getResources().getDrawable(R.drawable.buttons_css_siyahtema));
                button.setTextColor(getResources().getColor(R.color.beyaz_renk));
            }
            // The tag is set before the removal on the line below, so it belongs to the same
            // record as the text.
            button.setTag(((Record) leftPool.get(0)).getPairId());
            button.setOnClickListener(leftButtonClickListener);
            button.setOnTouchListener(touchListener);
            // Appending puts the first shuffled record at the top and the fifth at the bottom.
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        // The right pool is shuffled after the left column is built, with its own random order.
        Collections.shuffle(rightPool);
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((Record) rightPool.get(0)).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.kenar_bosluk_4),
                    getResources().getInteger(R.integer.kenar_bosluk_7), getResources().getInteger(R.integer.kenar_bosluk_6),
                    getResources().getInteger(R.integer.kenar_bosluk_4));
            //linear düzenlerin widgetleri/viewleri için margin/kenar boşluklarımı vermek için sayesinde
            button.setLayoutParams(layoutParams);
            // Right buttons get the computed fixed height; left buttons here set no height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(themeMode == 0){
                button.setBackground(getResources().getDrawable(R.drawable.buttons_css));
                button.setTextColor(getResources().getColor(R.color.siyah_renk));
            }
            if(themeMode == 1){
                button.setBackground(getResources().getDrawable(R.drawable.buttons_css_siyahtema));
                button.setTextColor(getResources().getColor(R.color.beyaz_renk));
            }
            button.setTag(((Record) rightPool.get(0)).getPairId());
            button.setOnClickListener(rightButtonClickListener);
            button.setOnTouchListener(touchListener);
            // Appended in shuffled order, as in the left column.
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // This runs after exactly five buttons were added to each column, which is what
        // animateInitialButtons requires.
        animateInitialButtons();
    }
    /**
     * Adds nothing to the base behaviour; all setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
    }
    /**
     * Runs while the fragment is attached, so getActivity can supply the preferences before any
     * button is styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The temaDegistir file and its temaDegistirDeger key are the same ones the result dialogs
        // read again later.
        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Theme 0 is used when the preference was never written.
        themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
    }

    /**
     * Closes a result dialog that is still showing when this fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            // Dismissing here keeps the dialog from staying on screen after its view has gone, and
            // setting the field to null means a later call finds nothing to dismiss.
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
