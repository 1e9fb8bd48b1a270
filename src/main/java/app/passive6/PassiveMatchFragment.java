/*
 * Runs a matching game in which text from getGerman in a left column must be paired with text from
 * getTurkish in a right column, and saves the results to shared preferences at the end. onCreate
 * reads the theme mode, and onActivityCreated then builds nine items, shuffles two separate copies
 * and shows five buttons in each column; later buttons are taken from the front of those copies.
 * Clicks on both columns share the leftSelected, rightSelected and inputEnabled state: a pick on
 * one side followed by a pick on the other compares the two button tags and runs a reveal
 * animation, which either clears the picks or slides both buttons out. When the ninth matched pair
 * has slid out, the correct and wrong counts choose one of three result dialogs; each counts two
 * progress bars up, stores the score, and closes through buttons that save a colour and send a
 * local broadcast.
 */
package app.passive6;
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
 * The click listeners and animator callbacks below read and write the game state through these
 * fields directly, rather than passing it as arguments.
 */
public class PassiveMatchFragment extends Fragment {
    /**
     * Master list of the nine items. Its size is the number of matches needed before a result
     * dialog appears.
     */
    private List sentences;
    /**
     * Items not yet shown in each column, consumed from index 0. Each copy is shuffled on its own,
     * so the two columns list the same items in different orders.
     */
    private List leftPairs;
    private List rightPairs;
    /**
     * Gate for both click listeners. It is cleared when a comparison starts and set again by the
     * animation end callbacks, so a click made during an animation is dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Last touch position in the touched view's own coordinates. touchListener writes it before
     * the click fires, and it becomes the centre of both circular reveals.
     */
    private int touchX;
    private int touchY;
    /**
     * Incremented once for each pair that finishes sliding out. When it reaches sentences.size(),
     * which is 9 here, after both queues are empty, the result dialog opens.
     */
    private int matchedCount = 0;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Current pick in each column, or null. When the opposite side holds a pick, the next click
     * becomes a comparison.
     */
    private Button leftSelected;
    private Button rightSelected;
    /**
     * Pixel sizes taken from the display in onActivityCreated, before any button is built. The
     * widths also set how far buttons slide off screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Percentage shown on the success bar. A background thread raises it one step at a time, so it
     * ends at the smallest whole number not below targetPercent; for 81.8 that is 82.
     */
    int score = 0;
    /**
     * Step counter for the previous-rate bar, raised by a second thread toward the stored rate.
     */
    int previousProgress = 0;
    /**
     * Set only when the game ends: the total is correct plus wrong picks, and the percent is
     * correct divided by that total, times 100.
     */
    public Double totalAttempts;
    public Double targetPercent;
    /**
     * Views of the current result dialog, rebound by whichever dialog method runs.
     */
    public TextView resultTextOne;
    public TextView resultTextTwo;
    public TextView resultTextThree;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    TextView totalText;
    TextView correctText;
    TextView wrongText;
    TextView percentText;
    TextView previousPercentText;
    CardView resultCard, cardTwo, cardThree, cardFour, cardFive, cardSix;
    ProgressBar progressBar, previousProgressBar;
    /**
     * Rebound to the previous-rate preference file each time a dialog opens or
     * savePreviousSuccessRate runs.
     */
    SharedPreferences prefs;
    /**
     * Colour string resource chosen by the result dialog's buttons and written out by saveColor.
     */
    String savedColor;
    /**
     * Theme selector read from shared preferences, with 0 as the default. A value of 0 picks the
     * karanlık resources and 1 picks the aydinlik ones; any other value changes no colours.
     */
    int themeMode;
    /**
     * Handlers through which the counting threads post bar updates. The no-argument constructor
     * binds each one to the looper of the thread that constructed the fragment.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    private Button firstDialogButton, secondDialogButton;
    /**
     * Counts of matching and failing comparisons. Because they are Double, the end-of-game ratio
     * divides without integer truncation.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Correct minus wrong, refreshed after each comparison. At game end it picks which dialog to
     * show.
     */
    public Double netScore;
    /**
     * Default-locale number format. The result dialogs cap it at two fraction digits, so a whole
     * count such as 12.0 prints as 12.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    // Remembers the touch point, used as the centre of the reveal animations
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        // Returning false lets the button go on handling the gesture, so its click listener still
        // fires after the coordinates are stored.
        public boolean onTouch(View v, MotionEvent event)
        {
            String msg = null;
            // The coordinates are stored before the action check. Actions outside the three cases
            // below therefore also update the reveal centre, even though they are not logged.
            touchX=(int) event.getX();
            touchY=(int) event.getY();
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    msg = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment",msg);
            return false;
        }
    };
    /**
     * Handles picks in the right column. If a left pick is waiting, it completes a comparison;
     * otherwise it moves the right-column highlight to the clicked button.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Ignored while a reveal or slide-out is running, so a new comparison cannot start
            // before the previous one resolves.
            if (!inputEnabled)
                return;
            // Comparison step: equal tags mean both buttons carry the same item id. Input stays
            // off until the animation callbacks restore it. netScore becomes correct minus wrong;
            // for example, 3 matches and 1 miss give 2.
            if(leftSelected != null)
            {
                rightSelected = (Button)v;
                if(leftSelected.getTag() == rightSelected.getTag())
                {
                    inputEnabled = false;
                    animateMatch(leftSelected, rightSelected);
                    correctCount += 1.0;
                }
                else
                {
                    inputEnabled = false;
                    animateMismatch(leftSelected, rightSelected);
                    wrongCount += 1.0;
                }
                netScore = correctCount - wrongCount;
            }
            else
            {
                // No left pick yet. The previous right pick, if there is one, is re-tinted with
                // turkuaz_karanlık, and the clicked button takes the theme's highlight colour. A
                // theme value other than 0 or 1 leaves the pick unchanged.
                if(themeMode == 0){
                    if(rightSelected != null)
                    {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_karanlık)));
                        rightSelected = (Button) v;
                    }
                    else{
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_karanlık)));
                    }
                }else  if(themeMode == 1){
                    if(rightSelected != null)
                    {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ges_aydınlık)));
                        rightSelected = (Button) v;
                    }
                    else{
                        rightSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ges_aydınlık)));
                    }
                }
            }
        }
    };
    /**
     * Mirror of rightClickListener for the left column, with leftSelected and rightSelected
     * swapped, so a comparison can start from either side.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!inputEnabled)
                return;
            // While no right pick exists, repeated left clicks only move the highlight. A
            // comparison needs one pick on each side.
            if(rightSelected != null)
            {
                leftSelected = (Button)v;
                if(leftSelected.getTag() == rightSelected.getTag())
                {
                    inputEnabled = false;
                    animateMatch(leftSelected, rightSelected);
                    correctCount += 1.0;
                }
                else
                {
                    inputEnabled = false;
                    animateMismatch(leftSelected, rightSelected);
                    wrongCount += 1.0;
                }
                netScore = correctCount - wrongCount;
            }
            else
            {
                if(themeMode == 0){
                    if(leftSelected != null)
                    {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_karanlık)));
                        leftSelected = (Button) v;
                    }
                    else{
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_karanlık)));
                    }
                }else if(themeMode == 1){
                    if(leftSelected != null)
                    {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ges_aydınlık)));
                        leftSelected = (Button) v;
                    }
                    else{
                        leftSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.ges_aydınlık)));
                    }
                }
            }
        }
    };
    /**
     * Most recently shown result dialog, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    /**
     * Adds the next item from each queue at the top of its column and slides it in from off screen
     * over 700 ms. It is called only while the queues are non-empty. Both queues hold four items
     * after the first five are shown, and each call removes one from each, so they always empty
     * together.
     */
    private void addPairButtons()
    {
        Button lb = new Button(getContext());
        lb.setText(((VocabularyItem)leftPairs.get(0)).getGerman());
        lb.setAllCaps(false);
        lb.setWidth(leftButtonWidth);
        // The left button gets a minimum height of 100 pixels, while the right one gets
        // buttonHeight. The two columns are laid out separately.
        lb.setMinHeight(100);
        lb.setElegantTextHeight(true);
        lb.setTextSize(13);
        if(themeMode == 0){
            lb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_karanlık));
            lb.setTextColor(getResources().getColor(R.color.dm));
        }else if(themeMode == 1){
            lb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_aydinlik));
            lb.setTextColor(getResources().getColor(R.color.lm));
        }
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parameters.setMargins(getResources().getInteger(R.integer.left),
                getResources().getInteger(R.integer.top),
                getResources().getInteger(R.integer.right),
                getResources().getInteger(R.integer.left));
        lb.setLayoutParams(parameters);
        lb.setGravity(Gravity.CENTER);
        // The tag is the item id. The click listeners compare tags from the two columns to decide
        // whether a pair matches.
        lb.setTag(((VocabularyItem)leftPairs.get(0)).getId());
        lb.setOnClickListener(leftClickListener);
        lb.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top. Matched buttons are set GONE rather than
        // removed, so the layout's child count keeps growing.
        leftLayout.addView(lb, 0);
        // Starts one and a half button widths to the left, fully off screen for a button of
        // leftButtonWidth, and eases to its resting place.
        ObjectAnimator animation = ObjectAnimator.ofFloat(lb, "translationX", -leftButtonWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removing the item only after the button is built keeps index 0 pointing at the item just
        // used.
        leftPairs.remove(0);
        Button rb = new Button(getContext());
        rb.setText(((VocabularyItem)rightPairs.get(0)).getTurkish());
        rb.setAllCaps(false);
        rb.setWidth(rightButtonWidth);
        rb.setHeight(buttonHeight);
        if(themeMode == 0){
            rb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_karanlık));
            rb.setTextColor(getResources().getColor(R.color.dm));
        }else if(themeMode == 1){
            rb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_aydinlik));
            rb.setTextColor(getResources().getColor(R.color.lm));
        }
        LinearLayout.LayoutParams parameters2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parameters2.setMargins(getResources().getInteger(R.integer.left),
                getResources().getInteger(R.integer.top),
                getResources().getInteger(R.integer.right),
                getResources().getInteger(R.integer.left));
        rb.setLayoutParams(parameters2);
        rb.setTextSize(13);
        rb.setTag(((VocabularyItem)rightPairs.get(0)).getId());
        rb.setOnClickListener(rightClickListener);
        rb.setOnTouchListener(touchListener);
        rightLayout.addView(rb, 0);
        // Mirror of the left animation, entering from the right edge.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(rb, "translationX", rightButtonWidth * 1.5f, 0f);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        animation1.setDuration(700);
        animation1.start();
        rightPairs.remove(0);
    }
    /**
     * Button height is the display height divided by 7.1. For example, 1920 / 7.1 = 270.4,
     * truncated to 270 pixels.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }
    /**
     * Left width is the display width divided by 1.8. For example, a width of 1080 gives 600.
     */
    private int computeLeftButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }
    /**
     * Right width is the display width divided by 2.5. For 1080 that is 432, which together with
     * the 600-pixel left column uses 1032 of the 1080 pixels.
     */
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }
    /**
     * Slides the five initial buttons of each column in at the same moment. getChildAt(4 - i)
     * assumes exactly five children, as after onActivityCreated. With i = 0 it animates the bottom
     * child in 400 ms, and with i = 4 the top child in 680 ms, so the column settles from the
     * bottom up.
     */
    private void animateOptionsIn()
    {
        for(int i = 0; i < this.leftLayout.getChildCount(); ++i)
        {
            Button lb = (Button)this.leftLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(lb, "translationX", -leftButtonWidth * 1.5f, 0f);
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        for(int i = 0; i < this.rightLayout.getChildCount(); ++i)
        {
            Button rb = (Button)this.rightLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(rb, "translationX", rightButtonWidth * 1.5f, 0f);
            animation.setDuration(i * 70 + 400);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }
    /**
     * Slides the matched pair off their own sides in 300 ms. When it finishes, it hides them and
     * either refills the columns or ends the game. It relies on leftSelected and rightSelected
     * still holding the matched buttons, which holds because input stays disabled until
     * onAnimationEnd.
     */
    private void animateSelectedOut()
    {
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(leftSelected, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightSelected, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimation, rightAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
            @Override
            public void onAnimationEnd(Animator animation) {

                // GONE takes the buttons out of the layout so the remaining ones close the gap.
                // The picks are cleared and input reopened before the game-end check.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);
                leftSelected = null;
                rightSelected = null;
                inputEnabled = true;
                matchedCount++;
                // Refill the board while pairs remain, otherwise show the result once every pair is matched
                if(rightPairs.size() == 0 && leftPairs.size() == 0)
                {
                    // With nine items, the queues run out after four refills. At that point the
                    // buttons left on each side hold the same five ids, so every remaining pick
                    // can be matched. Since 5 + 5 exceeds the unmatched count at every stage, the
                    // columns always share at least one id.
                    if(matchedCount == sentences.size())
                    {
                        // For example, 9 correct and 3 wrong give netScore 6, totalAttempts 12 and
                        // targetPercent 75.0, which selects the middle dialog. correctCount is 9
                        // at this point, so the top dialog needs at most one wrong pick and the
                        // bottom one needs at least six.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        targetPercent = ((correctCount / totalAttempts) * 100);
                        // The three ranges (8 and up, 4 up to 8, and below 4) do not overlap, so
                        // exactly one dialog is shown.
                        if (netScore >= 8) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 4 && netScore < 8) {
                            showMidScoreDialog();
                        }
                        if (netScore < 4) {
                            showLowScoreDialog();
                        }
                    }
                }
                else{addPairButtons();}
            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            // Builds the top-range dialog from dialog_high_score, whose root must be a CardView
            // for the cast to succeed. It fills in the counts and labels, applies theme colours,
            // starts both counting threads and shows the dialog. The two sibling methods below
            // differ only in layout, heading view and the colour string saved.
            private void showHighScoreDialog() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_high_score, null);
                resultCard = dialogView.findViewById(R.id.result_card);
                cardTwo = dialogView.findViewById(R.id.second_card_view);
                cardThree = dialogView.findViewById(R.id.third_card_view);
                cardFour = dialogView.findViewById(R.id.fourth_card_view);
                cardFive = dialogView.findViewById(R.id.fifth_card_view);
                cardSix = dialogView.findViewById(R.id.sixth_card_view);
                firstDialogButton = dialogView.findViewById(R.id.button_first);
                secondDialogButton = dialogView.findViewById(R.id.button_second);
                resultTextOne = dialogView.findViewById(R.id.congratulations_result_text);
                totalLabel = dialogView.findViewById(R.id.total_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                successLabel = dialogView.findViewById(R.id.percent_label);
                previousSuccessLabel = dialogView.findViewById(R.id.previous_percent_label);
                totalText = dialogView.findViewById(R.id.total_text);
                correctText = dialogView.findViewById(R.id.correct_text);
                wrongText = dialogView.findViewById(R.id.wrong_text);
                percentText = dialogView.findViewById(R.id.percent_text);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
                progressBar = dialogView.findViewById(R.id.progressBar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progressBar);
                // Two fraction digits matter only for non-integral values. The counts here are
                // whole numbers and print without decimals.
                percentFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog so that onDestroyView can dismiss it. The
                // transparent window background lets the layout's own card shape show through.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);
                totalText.setText(total);
                correctText.setText(correct);
                wrongText.setText(wrong);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                // The theme is read again from preferences here, overwriting themeMode before the
                // colour branch.
                SharedPreferences temaModOku = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = temaModOku.getInt("temaDegistirDeger", 0);
                if(themeMode == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_background);
                    resultCard.setBackground(drawable);
                    resultTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                }else if(themeMode == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_backgroundd);
                    resultCard.setBackground(drawable);
                    resultTextOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.baslik_aydınlık)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                }
                // Counts the success bar up to the reached percentage, saving it on each step
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread and only posts view updates through
                        // progressHandler. The loop compares an int with the Double targetPercent,
                        // so for 75.0 it stops at 75 and for 81.8 at 82.
                        while (score < targetPercent) {
                            score++;
                            final int step = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(step);
                                    percentText.setText(step + "%");
                                    // Both saves write the current value of score, not step. The
                                    // last post is made after score reaches its final value, so
                                    // that final value is what ends up stored.
                                    saveScore();
                                    savePreviousSuccessRate();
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
                // Reads the rate stored by savePreviousSuccessRate. The updates posted above run
                // on progressHandler's looper. When that looper is this main thread, they cannot
                // run until this method returns, so this read still sees the rate from an earlier
                // game.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", 0);
                Thread threadTwo = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts previousProgress up to the stored rate, for example 60 steps for
                        // a stored 60. A stored 0 posts nothing and leaves the bar untouched.
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int previousStep = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(previousStep);
                                    previousPercentText.setText(previousStep + "%");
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
                threadTwo.start();
                // The dialog is not cancelable, so back presses and outside taps cannot close it;
                // only its two buttons or onDestroyView can.
                dialog.setCancelable(false);
                dialog.show();
                // Keeps the activity open: it saves the colour for this result, notifies listeners
                // and closes the dialog.
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.ges_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                // Does the same as the first button, then also finishes the host activity.
                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.ges_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Variant for a net score from 4 up to but not including 8, built from
            // dialog_mid_score with success_result_text as the heading.
            private void showMidScoreDialog() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_mid_score, null);
                resultCard = dialogView.findViewById(R.id.result_card);
                cardTwo = dialogView.findViewById(R.id.second_card_view);
                cardThree = dialogView.findViewById(R.id.third_card_view);
                cardFour = dialogView.findViewById(R.id.fourth_card_view);
                cardFive = dialogView.findViewById(R.id.fifth_card_view);
                cardSix = dialogView.findViewById(R.id.sixth_card_view);
                firstDialogButton = dialogView.findViewById(R.id.button_first);
                secondDialogButton = dialogView.findViewById(R.id.button_second);
                resultTextTwo = dialogView.findViewById(R.id.success_result_text);
                totalLabel = dialogView.findViewById(R.id.total_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                successLabel = dialogView.findViewById(R.id.percent_label);
                previousSuccessLabel = dialogView.findViewById(R.id.previous_percent_label);
                totalText = dialogView.findViewById(R.id.total_text);
                correctText = dialogView.findViewById(R.id.correct_text);
                wrongText = dialogView.findViewById(R.id.wrong_text);
                percentText = dialogView.findViewById(R.id.percent_text);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
                progressBar = dialogView.findViewById(R.id.progressBar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progressBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);
                totalText.setText(total);
                correctText.setText(correct);
                wrongText.setText(wrong);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences temaModOku = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = temaModOku.getInt("temaDegistirDeger", 0);
                if(themeMode == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_background);
                    resultCard.setBackground(drawable);
                    resultTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                }else if(themeMode == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_backgroundd);
                    resultCard.setBackground(drawable);
                    resultTextTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.baslik_aydınlık)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                }
                // Same counting scheme as the top-range dialog: score climbs to the ceiling of
                // targetPercent, and each posted step stores the current score.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < targetPercent) {
                            score++;
                            final int step = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(step);
                                    percentText.setText(step + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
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
                // Read before the posted saves can run on the main looper, so the second bar shows
                // the rate kept from an earlier game.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", 0);
                Thread threadTwo = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int previousStep = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(previousStep);
                                    previousPercentText.setText(previousStep + "%");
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
                threadTwo.start();
                dialog.setCancelable(false);
                dialog.show();
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mid and low dialogs both save sari_karanlık, while the top dialog
                        // saves ges_karanlık.
                        savedColor = getResources().getString(R.string.sari_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.sari_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }
            // Variant for a net score below 4, built from dialog_low_score with
            // failure_result_text as the heading.
            private void showLowScoreDialog() {
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_low_score, null);
                resultCard = dialogView.findViewById(R.id.result_card);
                cardTwo = dialogView.findViewById(R.id.second_card_view);
                cardThree = dialogView.findViewById(R.id.third_card_view);
                cardFour = dialogView.findViewById(R.id.fourth_card_view);
                cardFive = dialogView.findViewById(R.id.fifth_card_view);
                cardSix = dialogView.findViewById(R.id.sixth_card_view);
                firstDialogButton = dialogView.findViewById(R.id.button_first);
                secondDialogButton = dialogView.findViewById(R.id.button_second);
                resultTextThree = dialogView.findViewById(R.id.failure_result_text);
                totalLabel = dialogView.findViewById(R.id.total_label);
                correctLabel = dialogView.findViewById(R.id.correct_label);
                wrongLabel = dialogView.findViewById(R.id.wrong_label);
                successLabel = dialogView.findViewById(R.id.percent_label);
                previousSuccessLabel = dialogView.findViewById(R.id.previous_percent_label);
                totalText = dialogView.findViewById(R.id.total_text);
                correctText = dialogView.findViewById(R.id.correct_text);
                wrongText = dialogView.findViewById(R.id.wrong_text);
                percentText = dialogView.findViewById(R.id.percent_text);
                previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
                progressBar = dialogView.findViewById(R.id.progressBar);
                previousProgressBar = dialogView.findViewById(R.id.previous_progressBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyDialogTheme);
                dialog.setContentView(dialogView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String total = percentFormat.format(totalAttempts);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);
                totalText.setText(total);
                correctText.setText(correct);
                wrongText.setText(wrong);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences temaModOku = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = temaModOku.getInt("temaDegistirDeger", 0);
                if(themeMode == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_background);
                    resultCard.setBackground(drawable);
                    resultTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
                }else if(themeMode == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.cardview_backgroundd);
                    resultCard.setBackground(drawable);
                    resultTextThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.baslik_aydınlık)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz)));
                }
                // Counting thread as above. For 9 correct and 9 wrong, targetPercent is exactly
                // 50.0 and the loop stops at 50.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < targetPercent) {
                            score++;
                            final int step = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(step);
                                    percentText.setText(step + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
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
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", 0);
                Thread threadTwo = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int previousStep = previousProgress;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(previousStep);
                                    previousPercentText.setText(previousStep + "%");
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
                threadTwo.start();
                dialog.setCancelable(false);
                dialog.show();
                // Same button behaviour as in the other dialogs, saving sari_karanlık.
                firstDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.sari_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                secondDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.sari_karanlık);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }
        });
        animatorSet.start();
    }
    /**
     * Marks a wrong pair. Both buttons are revealed in a circle growing from the stored touch
     * point, tinted red for the theme at the start and reset to turkuaz_karanlık at the end. Each
     * end callback clears its own pick and reopens input, so after both finish a fresh pair must
     * be chosen.
     */
    private void animateMismatch(Button lb, Button rb)
    {
        // The radius is the left button's diagonal, for example hypot(600, 270) ≈ 658. That covers
        // the whole button from any point inside it. The same radius and centre are used for the
        // right button.
        float radius = (float)Math.hypot(lb.getWidth(), lb.getHeight());
        Animator animation1 = ViewAnimationUtils.createCircularReveal(lb, touchX, touchY, 0, radius);
        Animator animation2 = ViewAnimationUtils.createCircularReveal(rb, touchX, touchY, 0, radius);
        animation1.setDuration(400);
        animation2.setDuration(400);
        animation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0){
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmizi_karanlık)));
                }else if(themeMode == 1){
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmizi_aydınlık)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset colour is the same in both themes.
                lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                leftSelected = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0){
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmizi_karanlık)));
                }else if(themeMode == 1){
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmizi_aydınlık)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.turkuaz_karanlık)));
                rightSelected = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animation1.start();
        animation2.start();
    }
    /**
     * Marks a correct pair with the same circular reveal, in the dogru colour for the theme. Both
     * reveals last 400 ms and start together, and only the left animation's end callback goes on
     * to animateSelectedOut.
     */
    private void animateMatch(Button lb, Button rb)
    {
        float radius = (float)Math.hypot(lb.getWidth(), lb.getHeight());
        Animator animationMatchOne = ViewAnimationUtils.createCircularReveal(lb, touchX, touchY, 0, radius);
        Animator animationMatchTwo = ViewAnimationUtils.createCircularReveal(rb, touchX, touchY, 0, radius);
        animationMatchOne.setDuration(400);
        animationMatchTwo.setDuration(400);
        animationMatchOne.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0){
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_karanlık)));
                }else if(themeMode == 1){
                    lb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_aydınlık)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Input is still disabled here, so leftSelected and rightSelected still refer to
                // this pair when the slide-out is built.
                animateSelectedOut();
            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animationMatchTwo.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0){
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_karanlık)));
                }else if(themeMode == 1){
                    rb.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_aydınlık)));
                }
            }
            // Nothing happens here; the slide-out is started once, from the left animation's end.
            @Override
            public void onAnimationEnd(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation)
            {

            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animationMatchOne.start();
        animationMatchTwo.start();
    }
    /**
     * Sends an in-process broadcast carrying the extra value "1". Only receivers registered with
     * LocalBroadcastManager for this action receive it.
     */
    private void sendCompletionBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite12EslestirmeTestiDegerGonder6");
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    /**
     * Stores score under the test's score key. commit writes synchronously and is called on every
     * posted step, so the key follows the bar up to its final value.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri6", score);
        editor.commit();
    }
    /**
     * Writes score into the same file and key that the dialogs read as the previous rate, so the
     * next game's second bar shows this game's final percentage. The prefs field is then rebound
     * to that same file.
     */
    private void savePreviousSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }
    /**
     * Saves the colour string chosen by the dialog buttons. savedColor must be set first, as both
     * button handlers do.
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri6", savedColor);
        editor.commit();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_match_pairs_board, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its field values across configuration changes.
        this.setRetainInstance(true);
        leftLayout = ((FragmentActivity) getContext()).findViewById(R.id.left_buttons);
        rightLayout = ((FragmentActivity) getContext()).findViewById(R.id.right_buttons);
        // Item ids run from 0 to 8 and become the button tags, so they must stay distinct for
        // matching to work.
        sentences = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();
        sentences.add(new VocabularyItem("Ein Rock wird von Michaela gekauft.", "Bir etek Michaela tarafından satın alınır.", 0));
        sentences.add(new VocabularyItem("Die Prüfungen werden vom Lehrer korrigiert.", "Sınavlar öğretmen tarafından düzeltilir.", 1));
        sentences.add(new VocabularyItem("Das Auto wird vom Automechaniker repariert.", "Araba oto tamircisi tarafından tamir edilir.", 2));
        sentences.add(new VocabularyItem("Das Baby wird von seiner Mutter gewaschen.", "Bebek annesi tarafından yıkanır.", 3));
        sentences.add(new VocabularyItem("Der Schlüssel wird von meinem Kollegen abgegeben.", "Anahtarı meslektaşım verecek.", 4));
        sentences.add(new VocabularyItem("Am Wochenende wird ausgeschlafen.", "Hafta sonu uyku alınacak.", 5));
        sentences.add(new VocabularyItem("Der Chef wird von der Sekretärin informiert.", "Patron sekreter tarafından bilgilendirilir.", 6));
        sentences.add(new VocabularyItem("Das Geschenk wird in den Karton gelegt.", "Hediye kutuya yerleştirilir.", 7));
        sentences.add(new VocabularyItem("Welche Sprache wird hier gesprochen?", "Burada hangi dil konuşulur?", 8));
        // Every item goes into both queues. Each queue is shuffled separately below, so the
        // columns appear in different orders.
        Iterator iterator = this.sentences.iterator();
        while(iterator.hasNext())
        {
            VocabularyItem pair = (VocabularyItem)iterator.next();
            this.leftPairs.add(pair);
            this.rightPairs.add(pair);
        }
        // The sizes must be computed before the loops below, which read them.
        this.leftButtonWidth = computeLeftButtonWidth();
        this.rightButtonWidth = computeRightButtonWidth();
        this.buttonHeight = computeButtonHeight();
        Collections.shuffle(leftPairs);
        // Takes the first five shuffled items for the left column, removing each after use, which
        // leaves four in the queue for addPairButtons. The colours rely on themeMode having been
        // set in onCreate.
        for(int i = 0; i < 5; ++i)
        {
            Button lb = new Button(getContext());
            lb.setText(((VocabularyItem)leftPairs.get(0)).getGerman());
            lb.setAllCaps(false);
            lb.setWidth(leftButtonWidth);
            lb.setElegantTextHeight(true);
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parameters.setMargins(getResources().getInteger(R.integer.left),
                    getResources().getInteger(R.integer.top),
                    getResources().getInteger(R.integer.right),
                    getResources().getInteger(R.integer.left));
            lb.setLayoutParams(parameters);
            lb.setTextSize(13);
            lb.setGravity(Gravity.CENTER);
            if(themeMode == 0){
                lb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_karanlık));
                lb.setTextColor(getResources().getColor(R.color.dm));
            }else if(themeMode == 1){
                lb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_aydinlik));
                lb.setTextColor(getResources().getColor(R.color.lm));
            }
            lb.setTag(((VocabularyItem)leftPairs.get(0)).getId());
            lb.setOnClickListener(leftClickListener);
            lb.setOnTouchListener(touchListener);
            // Appended at the end, unlike in addPairButtons, so the starting order follows the
            // shuffled order.
            this.leftLayout.addView(lb);
            this.leftPairs.remove(0);
        }
        Collections.shuffle(rightPairs);
        for(int i = 0; i < 5; ++i)
        {
            Button rb = new Button(getContext());
            rb.setText(((VocabularyItem)rightPairs.get(0)).getTurkish());
            rb.setAllCaps(false);
            rb.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parameters.setMargins(getResources().getInteger(R.integer.left),
                    getResources().getInteger(R.integer.top),
                    getResources().getInteger(R.integer.right),
                    getResources().getInteger(R.integer.left));
            rb.setLayoutParams(parameters);
            rb.setHeight(buttonHeight);
            rb.setTextSize(13);
            if(themeMode == 0){
                rb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_karanlık));
                rb.setTextColor(getResources().getColor(R.color.dm));
            }else if(themeMode == 1){
                rb.setBackground(getResources().getDrawable(R.drawable.gradient_kart_bg_aydinlik));
                rb.setTextColor(getResources().getColor(R.color.lm));
            }
            rb.setTag(((VocabularyItem)rightPairs.get(0)).getId());
            rb.setOnClickListener(rightClickListener);
            rb.setOnTouchListener(touchListener);
            this.rightLayout.addView(rb);
            this.rightPairs.remove(0);
        }
        // Slides in all ten buttons. It must follow the loops because it indexes exactly five
        // children per column.
        this.animateOptionsIn();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences temaModOku = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaModOku.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
