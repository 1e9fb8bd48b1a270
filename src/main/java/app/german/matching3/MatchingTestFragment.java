/*
 * Runs a sentence-matching quiz: seven item pairs become two columns of buttons, and the user taps
 * one button on each side to pair them. The click listeners judge each attempt by comparing the
 * two buttons' tags, then hand off to a circular-reveal animation. Green reveals slide the pair
 * away and pull the next queued item into each column, while coral reveals reset the buttons. The
 * fields shared by listeners, animator callbacks and result dialogs hold the selection, an input
 * gate and the correct and wrong counts. When all seven items are matched, one of three result
 * dialogs is chosen by net score; it animates percentage counters, writes scores to
 * SharedPreferences, and on a button press stores a colour string and sends a local broadcast.
 */
package app.german.matching3;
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

/**
 * Lifecycle calls run onCreate (theme), then onCreateView (layout), then onActivityCreated (board
 * build). Every later step is driven by taps and animator callbacks that all read and write the
 * same instance fields.
 */
public class MatchingTestFragment extends Fragment
{
    /**
     * Columns looked up through the activity in onActivityCreated; setup appends buttons to them,
     * later refills insert at index 0.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Holds all seven items; its size is the number of matches needed before the game can end.
     */
    private List allPairs;
    /**
     * Queues of items not yet shown, always consumed from index 0. Both start with seven, lose
     * five during setup and one each per addButtonPair, so they always have equal length.
     */
    private List leftPairs;
    private List rightPairs;

    /**
     * The button currently chosen on each side, or null. Set by a first tap or by the tap that
     * completes an attempt; cleared when a mismatch reveal ends or a matched pair finishes sliding
     * out.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Pixel sizes derived from the display; the widths also set the off-screen start offset (1.5
     * times the width) for every slide animation.
     */
    private int leftWidth;
    private int rightWidth;
    private int buttonHeight;
    /**
     * False from the moment an attempt is judged until the mismatch reveal or the slide-out ends,
     * so taps made during animations are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * Incremented only after a matched pair has slid out; compared with allPairs.size() to detect
     * the end of the game.
     */
    private int pairsMatched = 0;

    /**
     * Last touch position inside the touched button, used as the centre of the circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * Counter stepped by the background thread in the result dialogs and written to preferences on
     * each step; never reset, so it continues from its current value.
     */
    int points = 0;
    /**
     * Counter for the previous-accuracy bar, stepped up to the value stored by the earlier game.
     */
    int previousPercent = 0;

    /**
     * Each handler binds to the looper of the thread that constructs the fragment; runnables
     * posted to it update the dialog's views on that thread.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();

    String resultMessage;
    /**
     * Doubles, so correctCount / totalCount gives a fractional percentage without integer
     * division; for 7 correct and 2 wrong, 7 / 9 * 100 = 77.78.
     */
    public Double totalCount;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    /**
     * Set only when the game ends and used as the stop value for the percentage counter thread.
     */
    public Double targetPercent;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Reassigned by each result method and by storePreviousAccuracy to the previous-accuracy
     * preference file.
     */
    SharedPreferences prefs;

    private Button continueButton;
    private Button exitButton;
    /**
     * Read from the theme preferences; the colour branches throughout handle only 0 and 1.
     */
    int themeIndex;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;
    public TextView resultTitleA;
    public TextView resultTitleB;
    public TextView resultTitleC;
    TextView correctValueView;
    TextView wrongValueView;
    TextView totalValueView;
    TextView progressPercentView;
    TextView previousPercentView;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    CardView cardB, cardC, cardD, cardE, cardF, resultCard;

    /**
     * Records the touch coordinates and returns false, so the event is not consumed and the
     * button's click listener still fires afterwards using these coordinates.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent ev)
        {
            // Coordinates are relative to the view that was touched; the reveal animations apply
            // them to both buttons of an attempt.
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();

            switch ((ev.getAction()))
            {
                // Logging only; the switch has no effect on the returned value.
                case MotionEvent.ACTION_DOWN: Log.i("BoardFragment", "touched down"); break;
                case MotionEvent.ACTION_MOVE: Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")"); break;
                case MotionEvent.ACTION_UP: Log.i("BoardFragment", "touched up"); break;
            }
            return false;
        }
    };

    /**
     * Right-column tap: with a left button already chosen, this tap completes an attempt;
     * otherwise it becomes, or replaces, the chosen right button.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Taps arriving while an animation is running are ignored.
            if (!inputEnabled)
            {
                return;
            }

            if (selectedLeftButton != null)
            {
                selectedRightButton = (Button) v;
                // Tags were set from each item's getId at creation, so equal tags mean both
                // buttons came from the same item.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Input is closed before the animation starts; the animation listeners reopen
                    // it when they finish.
                    inputEnabled = false;
                    runMatchAnimation(selectedLeftButton, selectedRightButton);
                    // Counted at judgement time, before the animation completes.
                    correctCount++;
                }
                else
                {
                    inputEnabled = false;
                    runMismatchAnimation(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Net score after each attempt; for example 3 correct and 1 wrong gives 2.0.
                netScore = correctCount - wrongCount;
            }
            else
            {
                // The selection is stored only inside the theme branches, so a first tap registers
                // only when themeIndex is 0 or 1.
                if (themeIndex == 0)
                {
                    if (selectedRightButton != null)
                    {
                        // The previous choice is tinted back to white before the new one is
                        // highlighted, so at most one right button shows as selected.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bruh)));
                        selectedRightButton = (Button) v;
                    }
                    else
                    {
                        selectedRightButton = (Button) v;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bruh)));
                    }
                }
                else if (themeIndex == 1)
                {
                    if (selectedRightButton != null)
                    {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani)));
                        selectedRightButton = (Button) v;
                    }
                    else
                    {
                        selectedRightButton = (Button) v;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of the right-column listener with the sides swapped; a left tap completes an attempt
     * only if a right button is already chosen.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (!inputEnabled)
            {
                return;
            }

            // A right button chosen first means this tap finishes the attempt, whichever side was
            // tapped first.
            if (selectedRightButton != null)
            {
                selectedLeftButton = (Button) v;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    inputEnabled = false;
                    runMatchAnimation(selectedLeftButton, selectedRightButton);
                    correctCount++;
                }
                else
                {
                    inputEnabled = false;
                    runMismatchAnimation(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }

                // Same net-score update as the right listener, so the value is current whichever
                // side completed the attempt.
                netScore = correctCount - wrongCount;
            }
            else
            {
                if (themeIndex == 0)
                {
                    if (selectedLeftButton != null)
                    {
                        // Un-tints the earlier left choice so only the newly tapped button carries
                        // the highlight.
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bruh)));
                        selectedLeftButton = ((Button) v);
                    }
                    else
                    {
                        selectedLeftButton = (Button) v;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bruh)));
                    }
                }
                else if (themeIndex == 1)
                {
                    if (selectedLeftButton != null)
                    {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani)));
                        selectedLeftButton = ((Button) v);
                    }
                    else
                    {
                        selectedLeftButton = (Button) v;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani)));
                    }
                }
            }
        }
    };
    /**
     * Each result method overwrites this with its new dialog, so onDestroyView can dismiss
     * whichever one is showing.
     */
    private Dialog resultDialog;

    /**
     * Adds the head item of each queue as a new button at the top of its column and slides it in.
     * It is called only from the slide-out end when the queues are not both empty; because both
     * queues have equal length, each then holds an item.
     */
    private void addButtonPair()
    {
        Button newLeftBtn = new Button(getContext());
        // The head is read here and removed only after the button is built and added.
        newLeftBtn.setText(((VocabularyItem) leftPairs.get(0)).getLeftText());
        newLeftBtn.setAllCaps(false);
        newLeftBtn.setWidth(leftWidth);
        // Left buttons get a 100 px minimum height only, so long sentences can make them taller.
        newLeftBtn.setMinHeight(100);
        newLeftBtn.setElegantTextHeight(true);
        newLeftBtn.setTextSize(13);

        if (themeIndex == 0)
        {
            newLeftBtn.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak));
            newLeftBtn.setTextColor(getResources().getColor(R.color.mauiBlue));
        }
        else if (themeIndex == 1)
        {
            newLeftBtn.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak3te));
            newLeftBtn.setTextColor(getResources().getColor(R.color.menuIconsColor));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources, the same values used by every button built in this
        // class.
        lp.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.margin));
        newLeftBtn.setLayoutParams(lp);
        newLeftBtn.setGravity(Gravity.CENTER);
        newLeftBtn.setTag(((VocabularyItem) leftPairs.get(0)).getId());
        newLeftBtn.setOnClickListener(leftButtonListener);
        newLeftBtn.setOnTouchListener(touchListener);
        // Index 0 places the new button at the top of the column and pushes the others down.
        leftLayout.addView(newLeftBtn, 0);

        // Starts 1.5 left widths off to the left, for example -900 px for a 600 px wide button,
        // and eases to its layout position over 700 ms.
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(newLeftBtn, "translationX", new float[] { -(leftWidth * 1.5f), 0 });
        leftAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnim.setDuration(700);
        leftAnim.start();

        leftPairs.remove(0);

        Button newRightBtn = new Button(getContext());
        newRightBtn.setText(((VocabularyItem) rightPairs.get(0)).getRightText());
        newRightBtn.setAllCaps(false);
        newRightBtn.setWidth(rightWidth);
        // Right buttons get a fixed height from buttonHeight, unlike the left ones.
        newRightBtn.setHeight(buttonHeight);

        if (themeIndex == 0)
        {
            newRightBtn.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak));
            newRightBtn.setTextColor(getResources().getColor(R.color.mauiBlue));
        }
        else if (themeIndex == 1)
        {
            newRightBtn.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak3te));
            newRightBtn.setTextColor(getResources().getColor(R.color.menuIconsColor));
        }

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.margin));
        newRightBtn.setLayoutParams(lp2);
        newRightBtn.setTextSize(13);
        // The right head comes from a queue shuffled separately, so the two buttons added together
        // usually carry different ids.
        newRightBtn.setTag(((VocabularyItem) rightPairs.get(0)).getId());
        newRightBtn.setOnClickListener(rightButtonListener);
        newRightBtn.setOnTouchListener(touchListener);
        rightLayout.addView(newRightBtn, 0);

        // A positive start offset makes the right button slide in from the right edge.
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(newRightBtn, "translationX", new float[] { rightWidth * 1.5f, 0 });
        rightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnim.setDuration(700);
        rightAnim.start();

        rightPairs.remove(0);
    }

    /**
     * Button height as a share of screen height; a 1920 px tall display gives 1920 / 7.1 = 270.42,
     * truncated to 270.
     */
    private int computeButtonHeight()
    {
        // getSize fills the point with the default display's size in pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        double temp = size.y;
        return (int) (temp / 7.1);
    }

    /**
     * Left width is the screen width divided by 1.8; 1080 px gives 600.
     */
    private int computeLeftWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        double temp = size.x;
        return (int) (temp / 1.8);
    }

    /**
     * Right width is the screen width divided by 2.5; 1080 px gives 432, so the two columns take
     * 1032 of the 1080 px before margins.
     */
    private int computeRightWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        double temp = size.x;
        return (int) (temp / 2.5);
    }

    /**
     * Slides the initial buttons in from off-screen with staggered durations so they arrive one
     * after another.
     */
    private void animateButtonsIn()
    {
        Button b;
        ObjectAnimator anim;

        for (int i = 0; i < leftLayout.getChildCount(); i++)
        {
            // The index 4 - i walks the children from last to first, which assumes exactly five
            // children, as onActivityCreated adds. Durations are 400 + 70 * i, so the bottom
            // button arrives in 400 ms and the top one in 680 ms.
            b = (Button) leftLayout.getChildAt(4 - i);
            anim = ObjectAnimator.ofFloat(b, "translationX", -(leftWidth * 1.5f), 0);
            anim.setDuration((i * 70) + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (int i = 0; i < rightLayout.getChildCount(); i++)
        {
            // Same stagger for the right column, sliding from the right.
            b = (Button) rightLayout.getChildAt(4 - i);
            anim = ObjectAnimator.ofFloat(b, "translationX", (rightWidth * 1.5f), 0);
            anim.setDuration((i * 70) + 400);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Runs after a match reveal: slides the matched pair off opposite edges, then removes them and
     * either refills the columns or ends the game.
     */
    private void slideOutAndShowResults()
    {
        // Uses the selected-button fields, not parameters, so they must still point at the matched
        // pair; no tap can change them here because input is closed.
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -(leftWidth * 1.5f));
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideLeft, slideRight);
        set.setInterpolator(new LinearInterpolator());
        // The 300 ms duration applies to both animators in the set.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // GONE takes the buttons out of layout, so the remaining buttons close the gap.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is reopened before the refill or the dialog, so taps are accepted again
                // immediately.
                inputEnabled = true;
                pairsMatched++;

                // Both queues empty means every item has been shown. Until every item is also
                // matched, nothing is added and play continues with the buttons on screen.
                if ((rightPairs.size() == 0) && (leftPairs.size() == 0))
                {
                    // pairsMatched reaches seven only after each of the seven items has been
                    // matched and slid out.
                    if (pairsMatched == allPairs.size())
                    {
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // With 7 correct and 2 wrong, totalCount is 9 and targetPercent is 7 / 9 *
                        // 100 = 77.78.
                        targetPercent = correctCount / totalCount * 100;

                        // showResultA, 6 + netto puan alırsa çalışır
                        if (netScore >= 6)
                        {
                            showResultA();
                        }
                        // correctCount is 7 at this point, so the ranges map to wrong counts: 0–1
                        // gives A, 2–4 gives B, 5 or more gives C; exactly one branch runs.
                        if ((netScore >= 3) && (netScore < 6))
                        {
                            showResultB();
                        }
                        if (netScore < 3)
                        {
                            showResultC();
                        }
                    }
                }
                else
                {
                    addButtonPair();
                }
            }

            // Builds result dialog A: inflates result_card, fills the counts, colours the labels
            // for the theme, starts the two counter threads and wires the two buttons. B and C
            // repeat these steps with their own layout, title view and stored string.
            private void showResultA()
            {
                // result card
                CardView resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card,null);
                resultCard = resultView.findViewById(R.id.resultCard);

                // group buttons
                cardB = resultView.findViewById(R.id.buttonB);
                cardC = resultView.findViewById(R.id.buttonC);
                cardD = resultView.findViewById(R.id.buttonD);
                cardE = resultView.findViewById(R.id.buttonE);
                cardF = resultView.findViewById(R.id.buttonF);
                continueButton = resultView.findViewById(R.id.buttonG);
                exitButton = resultView.findViewById(R.id.buttonH);

                // labels
                resultTitleA = resultView.findViewById(R.id.resultCardTitle1);
                totalLabel = resultView.findViewById(R.id.resultCardTotal);
                correctLabel = resultView.findViewById(R.id.resultCardCorrect);
                wrongLabel = resultView.findViewById(R.id.resultCardWrong);
                accuracyLabel = resultView.findViewById(R.id.resultCardAccuracy);
                previousAccuracyLabel = resultView.findViewById(R.id.resultCardPreviousAccuracy);

                // counts
                totalValueView = resultView.findViewById(R.id.resultCardTotalValue);
                correctValueView = resultView.findViewById(R.id.resultCardCorrectValue);
                wrongValueView = resultView.findViewById(R.id.resultCardWrongValue);
                progressPercentView = resultView.findViewById(R.id.resultCardPercentValue1);
                previousPercentView = resultView.findViewById(R.id.resultCardPreviousPercentValue1);
                progressBar = resultView.findViewById(R.id.progressBar1);
                previousProgressBar = resultView.findViewById(R.id.progressBar2);

                // format results
                numberFormat.setMaximumFractionDigits(2);

                // The dialog is both kept locally for the button handlers and stored in
                // resultDialog for onDestroyView.
                final Dialog builder = resultDialog = new Dialog(getContext(), R.style.NewDialogTheme);
                builder.setContentView(resultView);
                // Transparent window background, so the default dialog frame does not draw behind
                // the card.
                builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // calculations
                String totalCountText = numberFormat.format(totalCount);
                String correctCountText = numberFormat.format(correctCount);
                String wrongCountText = numberFormat.format(wrongCount);

                totalValueView.setText(totalCountText);
                correctValueView.setText(correctCountText);
                wrongValueView.setText(wrongCountText);

                // labels
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // user theme preference
                SharedPreferences colorPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-reads the theme preference and overwrites themeIndex, which the board's tap
                // and reveal code also reads.
                themeIndex = colorPreferences.getInt("temaDegistirDeger", 0);

                // theme match result card label(title)
                if (themeIndex == 0)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader);
                    resultCard.setBackground(headerBackground);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                }
                else if (themeIndex == 1)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader2te);
                    resultCard.setBackground(headerBackground);
                    resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white2te)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                }

                // Background thread that counts points up to the first integer not below
                // targetPercent and posts each step. 77.78 stops at 78, and 100 stops at 100.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // The int is compared with the unboxed Double on every pass.
                        while (points < targetPercent)
                        {
                            points += 1;
                            final int shownPoints = points;
                            // Update the progress bar and display the current value
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The runnable shows the value its own step reached. The
                                    // same holds for previousPercent below.
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    // Both store calls write the field points, not shownPoints, so
                                    // each call stores whatever value the thread has reached by
                                    // the time the runnable runs.
                                    storeScore();
                                    storePreviousAccuracy();
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // get previous points value
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                // Read on the UI thread before any posted runnable runs, since those wait behind
                // this method, so it still holds the earlier game's value even though
                // storePreviousAccuracy overwrites this key. On a first game the default 0 keeps
                // the loop below from running.
                final int previousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", 0);

                // Second counter, same pattern on progressHandler, drives the previous-accuracy
                // bar up to previousValue.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (previousPercent < previousValue)
                        {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Not cancelable, so back presses and outside taps cannot close it; only the two
                // buttons do.
                builder.setCancelable(false);
                builder.show();

                // Continue sets the result string, persists it, broadcasts and dismisses, leaving
                // the activity running.
                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // resultMessage must be set before storeColor, which persists this field.
                        resultMessage = getResources().getString(R.string.green);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                    }
                });
                // Exit does the same steps and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        resultMessage = getResources().getString(R.string.green);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Result B: same steps as A using result_card2 and title view resultCardTitle2; both
            // buttons store the yellow string.
            private void showResultB()
            {
                // result card
                CardView resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card2,null);
                resultCard = resultView.findViewById(R.id.resultCard);

                // group buttons
                cardB = resultView.findViewById(R.id.buttonB);
                cardC = resultView.findViewById(R.id.buttonC);
                cardD = resultView.findViewById(R.id.buttonD);
                cardE = resultView.findViewById(R.id.buttonE);
                cardF = resultView.findViewById(R.id.buttonF);
                continueButton = resultView.findViewById(R.id.buttonG);
                exitButton = resultView.findViewById(R.id.buttonH);

                // labels
                resultTitleB = resultView.findViewById(R.id.resultCardTitle2);
                totalLabel = resultView.findViewById(R.id.resultCardTotal);
                correctLabel = resultView.findViewById(R.id.resultCardCorrect);
                wrongLabel = resultView.findViewById(R.id.resultCardWrong);
                accuracyLabel = resultView.findViewById(R.id.resultCardAccuracy);
                previousAccuracyLabel = resultView.findViewById(R.id.resultCardPreviousAccuracy);

                // counts
                totalValueView = resultView.findViewById(R.id.resultCardTotalValue);
                correctValueView = resultView.findViewById(R.id.resultCardCorrectValue);
                wrongValueView = resultView.findViewById(R.id.resultCardWrongValue);
                progressPercentView = resultView.findViewById(R.id.resultCardPercentValue1);
                previousPercentView = resultView.findViewById(R.id.resultCardPreviousPercentValue1);
                progressBar = resultView.findViewById(R.id.progressBar1);
                previousProgressBar = resultView.findViewById(R.id.progressBar2);

                // format results
                numberFormat.setMaximumFractionDigits(2);

                // Replaces any earlier dialog reference in resultDialog.
                final Dialog builder = resultDialog = new Dialog(getContext(), R.style.NewDialogTheme);
                builder.setContentView(resultView);
                builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountText = numberFormat.format(totalCount);
                String correctCountText = numberFormat.format(correctCount);
                String wrongCountText = numberFormat.format(wrongCount);

                totalValueView.setText(totalCountText);
                correctValueView.setText(correctCountText);
                wrongValueView.setText(wrongCountText);

                // labels
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // user theme preference
                SharedPreferences colorPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-reads the theme just as showResultA does before colouring the labels.
                themeIndex = colorPreferences2.getInt("temaDegistirDeger", 0);

                // theme match result card label(title)
                if (themeIndex == 0)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader);
                    resultCard.setBackground(headerBackground);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                }
                else if (themeIndex == 1)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader2te);
                    resultCard.setBackground(headerBackground);
                    resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white2te)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                }

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (points < targetPercent)
                        {
                            points += 1;
                            final int shownPoints = points;
                            // Update the progress bar and display the current value
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    storeScore();
                                    storePreviousAccuracy();
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // get previous points value
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                // Read before the queued store runnables run, so it reflects the earlier game, as
                // in showResultA.
                final int previousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (previousPercent < previousValue)
                        {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                builder.setCancelable(false);
                builder.show();

                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // B stores the yellow string resource as its result colour.
                        resultMessage = getResources().getString(R.string.yellow);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        resultMessage = getResources().getString(R.string.yellow);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Result C: same steps as A using result_card3 and title view resultCardTitle3; both
            // of its buttons store the same yellow string as B.
            private void showResultC()
            {
                // result card
                CardView resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card3,null);
                resultCard = resultView.findViewById(R.id.resultCard);

                // group buttons
                cardB = resultView.findViewById(R.id.buttonB);
                cardC = resultView.findViewById(R.id.buttonC);
                cardD = resultView.findViewById(R.id.buttonD);
                cardE = resultView.findViewById(R.id.buttonE);
                cardF = resultView.findViewById(R.id.buttonF);
                continueButton = resultView.findViewById(R.id.buttonG);
                exitButton = resultView.findViewById(R.id.buttonH);

                // labels
                resultTitleC = resultView.findViewById(R.id.resultCardTitle3);
                totalLabel = resultView.findViewById(R.id.resultCardTotal);
                correctLabel = resultView.findViewById(R.id.resultCardCorrect);
                wrongLabel = resultView.findViewById(R.id.resultCardWrong);
                accuracyLabel = resultView.findViewById(R.id.resultCardAccuracy);
                previousAccuracyLabel = resultView.findViewById(R.id.resultCardPreviousAccuracy);

                // counts
                totalValueView = resultView.findViewById(R.id.resultCardTotalValue);
                correctValueView = resultView.findViewById(R.id.resultCardCorrectValue);
                wrongValueView = resultView.findViewById(R.id.resultCardWrongValue);
                progressPercentView = resultView.findViewById(R.id.resultCardPercentValue1);
                previousPercentView = resultView.findViewById(R.id.resultCardPreviousPercentValue1);
                progressBar = resultView.findViewById(R.id.progressBar1);
                previousProgressBar = resultView.findViewById(R.id.progressBar2);

                // format results
                numberFormat.setMaximumFractionDigits(2);

                final Dialog builder = resultDialog = new Dialog(getContext(), R.style.NewDialogTheme);
                builder.setContentView(resultView);
                builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalCountText = numberFormat.format(totalCount);
                String correctCountText = numberFormat.format(correctCount);
                String wrongCountText = numberFormat.format(wrongCount);

                totalValueView.setText(totalCountText);
                correctValueView.setText(correctCountText);
                wrongValueView.setText(wrongCountText);

                // labels
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // user theme preference
                SharedPreferences colorPreferences3 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = colorPreferences3.getInt("temaDegistirDeger", 0);

                // theme match result card label(title)
                if (themeIndex == 0)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader);
                    resultCard.setBackground(headerBackground);
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultCardText)));
                }
                else if (themeIndex == 1)
                {
                    Drawable headerBackground = getActivity().getResources().getDrawable(R.drawable.kenarlarYuvarlakHeader2te);
                    resultCard.setBackground(headerBackground);
                    resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white2te)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sayfaArkaPlani2te)));
                }

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (points < targetPercent)
                        {
                            points += 1;
                            final int shownPoints = points;
                            // Update the progress bar and display the current value
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progressBar.setProgress(shownPoints);
                                    progressPercentView.setText(shownPoints + "%");
                                    storeScore();
                                    storePreviousAccuracy();
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // get previous points value
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                // Previous accuracy, read before this game's value replaces it.
                final int previousValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (previousPercent < previousValue)
                        {
                            previousPercent += 1;
                            final int shownPreviousPercent = previousPercent;
                            // Update the progress bar and display the current value
                            progressHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgressBar.setProgress(shownPreviousPercent);
                                    previousPercentView.setText(shownPreviousPercent + "%");
                                }
                            });

                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                builder.setCancelable(false);
                builder.show();

                continueButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Same yellow string as B.
                        resultMessage = getResources().getString(R.string.yellow);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        resultMessage = getResources().getString(R.string.yellow);
                        storeColor();
                        sendResultBroadcast();
                        builder.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }
        });
        // The set begins immediately; its end callback drives the rest of the game.
        set.start();
    }

    /**
     * Mismatch feedback: a circular reveal on both buttons from the last touch point, tinted
     * coral. When each ends, that button returns to white and its own selection field is cleared.
     */
    private void runMismatchAnimation(final Button leftBtn, final Button rightBtn)
    {
        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());

        // Both reveals use the same touch point, taken from the second tapped button, so on the
        // other button the circle starts at the same coordinates within its own bounds.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0, finalRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0, finalRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // The tint is applied at start, so the reveal shows the new colour spreading
                // across the button.
                if (themeIndex == 0)
                {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coral)));
                }
                else if (themeIndex == 1)
                {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coral2te)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // White is restored in both themes. Each listener clears one side, and both reopen
                // input; the two reveals last 400 ms each.
                leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                if (themeIndex == 0)
                {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coral)));
                }
                else if (themeIndex == 1)
                {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coral2te)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        // Started together, so both buttons flash at the same time.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Match feedback: the same reveal tinted green. Only the left reveal's end continues the game,
     * by calling slideOutAndShowResults.
     */
    private void runMatchAnimation(final Button leftBtn, final Button rightBtn)
    {
        // Same diagonal radius rule as the mismatch reveal.
        float finalRadius = (float) Math.hypot(leftBtn.getWidth(), leftBtn.getHeight());

        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftBtn, touchX, touchY, 0, finalRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightBtn, touchX, touchY, 0, finalRadius);

        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                if (themeIndex == 0)
                {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                else if (themeIndex == 1)
                {
                    leftBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2te)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // The right reveal has the same duration, so both buttons are green when the
                // slide-out begins.
                slideOutAndShowResults();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                if (themeIndex == 0)
                {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                }
                else if (themeIndex == 1)
                {
                    rightBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green2te)));
                }

            }

            // Left empty so the slide-out, and with it pairsMatched++, runs once per match from
            // the left listener only.
            @Override
            public void onAnimationEnd(Animator animator)
            {
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });

        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra value "1". It carries neither
     * score nor colour; those are read from preferences.
     */
    private void sendResultBroadcast()
    {
        // create an Intent with the target String as an extra property
        Intent resultMessageIntent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder9");
        resultMessageIntent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger9", "1");

        // send the Intent via broadcast
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultMessageIntent);
    }

    /**
     * Writes the current points field to the score preference file. commit writes synchronously,
     * and the dialogs call this on every counter step.
     */
    private void storeScore()
    {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti9", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri9", points);
        editor.commit();
    }

    private void storePreviousAccuracy()
    {
        // Writes points under the key the dialogs read as the previous accuracy, so the next game
        // shows this game's result as the previous one.
        SharedPreferences.Editor editor = (prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE)).edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", points);
        editor.commit();

        // Leaves prefs pointing at the previous-accuracy file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Persists resultMessage under a fixed key. Every button handler calls this before
     * sendResultBroadcast, and commit is synchronous, so the value is stored before the broadcast
     * goes out.
     */
    private void storeColor()
    {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri9", resultMessage);
        editor.commit();
    }

    /**
     * Only delegates to the superclass; board setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: the item list, two queues, button sizes, five shuffled buttons per column
     * and the staggered entry animation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A retained instance survives activity re-creation with its fields intact, and onCreate
        // is not called again for it.
        setRetainInstance(true);

        // Views are found through the activity because the fragment's view is attached by now; the
        // cast requires a FragmentActivity host.
        leftLayout = ((FragmentActivity) getContext()).findViewById(R.id.leftLayout);
        rightLayout = ((FragmentActivity) getContext()).findViewById(R.id.rightLayout);

        allPairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // Each item carries the left button text, the right button text and a third argument that
        // differs per item.
        allPairs.add(new VocabularyItem("Die alte Dame denkt über die Jugend von heute.", "Die alte Dame denkt darüber.", 0));
        allPairs.add(new VocabularyItem("Der Junge hat Angst vor dem Mann.", "Der Junge hat Angst vor ihm.", 1));
        allPairs.add(new VocabularyItem("Ich entschuldige mich bei dir für meine Unhöflichkeit.", "Ich entschuldige mich bei dir dafür.", 2));
        allPairs.add(new VocabularyItem("Wir treffen uns heute Abend mit Gabriele.", "Wir treffen uns heute Abend mit ihr.", 3));
        allPairs.add(new VocabularyItem("Sie hört mit der Musik nicht auf.", "Sie hört nicht damit auf.", 4));
        allPairs.add(new VocabularyItem("Jana konzentriert sich auf die Matheaufgaben.", "Jana konzentriert sich darauf.", 5));
        allPairs.add(new VocabularyItem("Bitte kümmere dich um deinen Bruder.", "Bitte kümmere dich um ihn.", 6));

        // The same objects go into both queues; they are shuffled separately below, so the column
        // orders differ.
        for (Object p: allPairs)
        {
            leftPairs.add(p);
            rightPairs.add(p);
        }

        // get width and height of screen to size buttons
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // Five items are taken from the shuffled head, leaving two for addButtonPair. With five of
        // seven shown per side, at least 5 + 5 - 7 = 3 ids appear in both columns, so a match is
        // always available.
        Collections.shuffle(leftPairs);
        for (int i = 0; i < 5; i++)
        {
            Button newLeftButton = new Button(getContext());
            newLeftButton.setText(((VocabularyItem) leftPairs.get(0)).getLeftText());
            newLeftButton.setAllCaps(false);
            newLeftButton.setWidth(leftWidth);
            newLeftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.margin));
            newLeftButton.setLayoutParams(lp);
            newLeftButton.setTextSize(13);
            newLeftButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0)
            {
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak));
                newLeftButton.setTextColor(getResources().getColor(R.color.mauiBlue));
            }
            else if (themeIndex == 1)
            {
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak3te));
                newLeftButton.setTextColor(getResources().getColor(R.color.menuIconsColor));
            }

            newLeftButton.setTag(((VocabularyItem) leftPairs.get(0)).getId());
            newLeftButton.setOnClickListener(leftButtonListener);
            newLeftButton.setOnTouchListener(touchListener);
            // addView appends, so the first item drawn sits at the top, unlike addButtonPair,
            // which inserts at index 0.
            leftLayout.addView(newLeftButton);
            leftPairs.remove(0);
        }

        // Independent shuffle of the right queue, so the right column order is unrelated to the
        // left one.
        Collections.shuffle(rightPairs);
        for (int i = 0; i < 5; i++)
        {
            Button newRightButton = new Button(getContext());
            newRightButton.setText(((VocabularyItem) rightPairs.get(0)).getRightText());
            newRightButton.setAllCaps(false);
            newRightButton.setWidth(rightWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.margin), getResources().getInteger(R.integer.topMargin), getResources().getInteger(R.integer.rightMargin), getResources().getInteger(R.integer.margin));
            newRightButton.setLayoutParams(lp);
            newRightButton.setHeight(buttonHeight);
            newRightButton.setTextSize(13);

            if (themeIndex == 0)
            {
                newRightButton.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak));
                newRightButton.setTextColor(getResources().getColor(R.color.mauiBlue));
            }
            else if (themeIndex == 1)
            {
                newRightButton.setBackground(getResources().getDrawable(R.drawable.kenarlarYuvarlak3te));
                newRightButton.setTextColor(getResources().getColor(R.color.menuIconsColor));
            }

            newRightButton.setTag(((VocabularyItem) rightPairs.get(0)).getId());
            newRightButton.setOnClickListener(rightButtonListener);
            newRightButton.setOnTouchListener(touchListener);
            rightLayout.addView(newRightButton);
            rightPairs.remove(0);
        }
        // Runs after both columns are filled because animateButtonsIn indexes all five children of
        // each.
        animateButtonsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds any buttons; the default 0 applies when no
     * value has been saved.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences colorPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = colorPreferences.getInt("temaDegistirDeger", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The superclass result is ignored; the layout is inflated with attachToRoot false because
        // the fragment manager attaches the returned view.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_eslestirme, container, false);
    }

    /**
     * Dismisses an open result dialog so it does not outlive the fragment's view; setting the
     * field to null prevents a second dismiss.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
