/*
 * Runs a two-column matching quiz over six Record pairs: onActivityCreated shuffles separate left
 * and right copies of the pairs and shows five buttons per column, each tagged with its pair id.
 * The two click listeners share the selectedLeftButton and selectedRightButton fields; a tap on
 * one side followed by a tap on the other compares the tags, counts a correct or wrong attempt and
 * starts a circular-reveal animation while inputEnabled blocks further taps. A correct match
 * slides both buttons out, then either adds the last pair through addPairButtons or, after the
 * sixth correct match, builds one of three result dialogs chosen by correct minus wrong attempts.
 * The dialog counts its percentages up through two handlers, stores them in SharedPreferences, and
 * its buttons save a colour name and send a local broadcast.
 */
package app.german.matching5;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * All round state lives in instance fields, so the counters, selections and pair lists belong to
 * this fragment object and are read and written by the listeners, the animation callbacks and the
 * dialog code alike.
 */
public class MatchingTestFragment extends Fragment
{
    // Eşleştirme çiftlerinin listeleri
    private List allPairs, leftPairs, rightPairs;
    /**
     * Coordinates of the latest touch on any quiz button, relative to the button that was touched;
     * the reveal animations use them as the circle centre for both selected buttons, so the point
     * always comes from whichever button was tapped last.
     */
    private int touchX, touchY;
    // Seçilen buton referansları
    private Button selectedLeftButton,  selectedRightButton;
    /**
     * Pixel sizes taken from the display in onActivityCreated before any button is built; the
     * widths also set how far buttons slide in and out, which is 1.5 times the width.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * The two vertical containers found in the activity's view tree; initial buttons are appended
     * in order, later ones are inserted at index 0.
     */
    private LinearLayout leftColumn, rightColumn;
    // Girişleri kontrol etmek için bayrak
    private boolean inputEnabled = true;
    // Eşleşmeleri izlemek için sayaç
    private int matchedCount = 0;
    /**
     * 0 selects the light resources and 1 the dark ones; read from preferences in onCreate and
     * read again whenever a result dialog is built. With any other value buttons keep their
     * default look and the listeners' first-selection branches do nothing.
     */
    int themeMode;
    /**
     * Filled in when the round ends: totalAttempts = correct + wrong, successPercent = correct /
     * total × 100, netScore = correct − wrong (netScore is also refreshed on each attempt). These
     * are boxed Doubles and stay null until first assigned.
     */
    public Double totalAttempts, successPercent, netScore;
    /**
     * Last handle opened on the previous-rate preference file; both the dialog code and
     * savePreviousRate reassign it.
     */
    SharedPreferences prefs;
    /**
     * The chained initializer assigns 0.0 to correctCount and then that same value to wrongCount,
     * so both counters start at 0.0 rather than null and the listeners can add 1 to them straight
     * away.
     */
    public Double correctCount, wrongCount = correctCount = 0.0;
    /**
     * Uses the default locale's number format; the dialog code caps it at two fraction digits
     * before formatting the three counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    // İlerleme çubuğu için handler ve puan değişkeni
    private Handler primaryHandler = new Handler();
    /**
     * Current value of the success count-up; starts at 0 and grows by one per loop step until it
     * is the first whole number not below successPercent. savePoints and savePreviousRate both
     * write this field's value.
     */
    int points = 0;
    // Önceki başarı oranı için handler
    private Handler secondaryHandler = new Handler();
    /**
     * Continue and exit buttons of the current result dialog, looked up again for each inflated
     * dialog layout.
     */
    private Button nextButton, exitButton;
    /**
     * Value views of the current result dialog: three counts and two percentage texts, replaced
     * each time a dialog layout is inflated.
     */
    TextView correctCountValue, wrongCountValue, pointsPercentValue,totalAttemptsValue, previousPercentValue;
    /**
     * Bars driven by the two count-ups; each receives one setProgress call per whole percent.
     */
    ProgressBar pointsProgressBar, previousProgressBar;
    /**
     * Counts up to the stored previous rate, one step per loop in the second worker thread,
     * starting at 0.
     */
    int previousRateProgress = 0;
    /**
     * Only the headline of the chosen tier is looked up when a dialog is built; the other two keep
     * whatever they held before, which is null until that tier has run.
     */
    public TextView headlineOne, headlineTwo, headlineThree, totalAttemptsLabel, correctMatchLabel , wrongMatchLabel, successRateLabel, previousRateLabel;
    /**
     * Cards of the dialog layout; of these only resultCard gets a theme background here.
     */
    CardView resultCard, resultCardSecond, resultCardThird, resultCardFourth, resultCardFifth, resultCardSixth;
    /**
     * Set from a string resource by the dialog buttons immediately before saveSelectedColor writes
     * it.
     */
    String selectedColorName;

    // İki sütunun butonlarına eklenecek OnTouchListener
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // The coordinates are stored before the switch, so every event reaching this listener,
            // even one that falls to the default case, updates touchX and touchY.
            String action = null;
            // Dokunulan noktanın x ve y koordinatlarını al
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Hareketin türünü kontrol et
            switch (event.getAction())
            {
                // The three handled actions differ only in the logged text; any other action, such
                // as a cancel, returns early without logging.
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                // Returning false here, like the false at the end, leaves the event unconsumed, so
                // the button's own touch handling still runs and its click listener fires on
                // release.
                default:
                    return false;
            }
            // Hareketi günlüğe kaydet
            Log.i("BoardFragment", action);
            // Olay tüketilmez
            return false;
        }
    };

    // Sağ sütun butonlarına eklenecek OnClickListener
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Taps are dropped while a match animation runs; the flag is cleared just before an
            // animation starts and set back in that animation's end callbacks.
            if (!inputEnabled)
            {
                return;
            }
            // A left button is already chosen, so this tap completes an attempt: the tapped button
            // becomes the right selection and the two tags are compared.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;
                // Tags hold the pair ids that getPairId returned when the buttons were built; the
                // left and right buttons made from the same Record carry the same id. Example: the
                // left prompt of pair 2 and the right answer of pair 2 are both tagged 2.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Input is blocked before the animation starts, so an extra tap cannot change
                    // the selection fields that the animation callbacks later read and clear.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    // correctCount is a boxed Double, so this unboxes, adds 1 and boxes the result
                    // again; after two correct attempts it holds 2.0.
                    correctCount = correctCount + 1;
                }
                else
                {
                    inputEnabled = false;
                    // A mismatch shows the wrong colour on both buttons and then clears both
                    // selections, without removing either button.
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    // Every mismatch counts, including repeated tries of the same wrong pair, so
                    // wrongCount can grow without limit during a round.
                    wrongCount = wrongCount + 1;
                }
                // Running net score; for example 3 correct and 1 wrong give 2.0. It is computed
                // once more when the round ends.
                netScore = correctCount - wrongCount;
            } else
            {
                // No left selection yet, so this tap only picks or moves the right-hand choice and
                // tints it with the theme's selected colour.
                if (themeMode == 0)
                {
                    if (selectedRightButton == null)
                    {
                        selectedRightButton = (Button) view;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    else
                    {
                        // The previous choice is reset to the normal tint before the new one is
                        // highlighted, so at most one right button shows the selected colour.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) view;
                    }
                }
                else if (themeMode == 1)
                {
                    // Dark-theme version of the same selection logic, differing only in the
                    // highlight colour.
                    if (selectedRightButton == null)
                    {
                        selectedRightButton = (Button) view;
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                    else
                    {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) view;
                    }
                }
            }
        }
    };

    // Sol sütun butonlarına eklenecek OnClickListener
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Mirrors the right-column listener with the roles of the two sides swapped; input is
            // likewise ignored during animations.
            if (!inputEnabled)
            {
                return;
            }
            // A right button is already chosen, so this tap finishes the attempt with the same tag
            // comparison, counters and animations as the right-column listener.
            if (selectedRightButton != null)
            {
                selectedLeftButton = (Button) v;
                // Same tag comparison as in the right-column listener; the left button passed to
                // the animation is always the left-column one, whichever side was tapped first.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1;
                }
                else
                {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else
            {
                // No right selection yet: this picks or moves the left-hand choice; themeMode
                // values other than 0 and 1 leave the selection unchanged.
                if (themeMode == 0)
                {
                    if (selectedLeftButton == null)
                    {
                        selectedLeftButton = (Button) v;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                    else
                    {
                        // The old left choice loses its highlight before the tapped button gets
                        // it, keeping a single highlighted left button.
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeftButton = (Button) v;
                    }
                }
                else if (themeMode == 1)
                {
                    // Dark-theme version of the left selection logic, using the dark selected
                    // colour.
                    if (selectedLeftButton == null)
                    {
                        selectedLeftButton = (Button) v;
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                    else
                    {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeftButton = (Button) v;
                    }
                }
            }
        }
    };
    /**
     * Last result dialog built; kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;
    //her iki sütuna yeni bir buton ekler
    private void addPairButtons()
    {
        //Sol sütuna yeni buton ekler
        Button leftButton = new Button(getContext());
        // Reads the first remaining entry of leftPairs, so the list must not be empty or get(0)
        // throws. Both pair lists lose one entry per button pair and start equal, so they hold the
        // same number of entries here; with six pairs and five shown at start, one remains in
        // each.
        leftButton.setText(((Record) leftPairs.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Unlike the right button, which gets setHeight(buttonHeight), this left button only gets
        // a 100-pixel minimum height and otherwise sizes itself to its text.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        // Same styling as the initial buttons in onActivityCreated, so the added button matches
        // them; other theme values set no background or text colour.
        if(themeMode == 0)
        {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeMode == 1)
        {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources and are passed as raw pixel values in left, top,
        // right, bottom order; the bottom margin reuses the left value.
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is the pair id that both click listeners compare.
        leftButton.setTag(((Record) leftPairs.get(0)).getPairId());
        leftButton.setOnClickListener(leftColumnClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Inserted at index 0, so the new button appears at the top of the column above the
        // buttons still left.
        leftColumn.addView(leftButton, 0);
        // Slides in from 1.5 widths to the left of its place: with a 600-pixel width it starts at
        // −900 and reaches 0 after 700 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // Removing the entry after reading it keeps leftPairs holding only pairs not yet shown;
        // once both lists are empty animateSelectedOut stops calling this method.
        leftPairs.remove(0);
        Button rightButton = new Button(getContext());
        rightButton.setText(((Record) rightPairs.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        // Right buttons get a fixed height from computeButtonHeight, unlike the left button above.
        rightButton.setHeight(buttonHeight);
        if(themeMode == 0)
        {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeMode == 1)
        {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(rightLayoutParams);
        rightButton.setTextSize(13);
        rightButton.setTag(((Record) rightPairs.get(0)).getPairId());
        rightButton.setOnClickListener(rightColumnClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);
        // Mirrors the left slide from the right side: with a 432-pixel width the button starts at
        // +648 and reaches 0 after 700 ms.
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0);
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setDuration(700);
        rightAnimation.start();
        // After this both pair lists are empty in the six-pair set, so later correct matches only
        // count toward the end of the round.
        rightPairs.remove(0);
    }

    // Butonların yüksekliğini hesaplar
    private int computeButtonHeight()
    {
        // Takes the full default display size in pixels from the activity's window manager;
        // getActivity() must be non-null, so this only works while attached. Example: a 1920-pixel
        // height gives (int)(1920 / 7.1) = 270.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    // Sol butonların genişliğini hesaplar
    private int computeLeftButtonWidth()
    {
        // Example: a 1080-pixel display width gives (int)(1080 / 1.8) = 600 for each left button.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Right buttons are narrower: a 1080-pixel width gives (int)(1080 / 2.5) = 432, so the two
     * columns together take 1032 of 1080 pixels before margins.
     */
    private int computeRightButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    // Sütunların girişini animasyonla gösterir
    private void animateColumnsIn()
    {
        // Walks the children from last to first through 4 − i, so it relies on each column holding
        // exactly five buttons, as onActivityCreated adds. The bottom button (index 4) gets 400 ms
        // and the top one (index 0) 680 ms, so buttons settle from the bottom upward.
        for (int i = 0; i < leftColumn.getChildCount(); i++)
        {
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        // Same staggered slide for the right column, entering from the right by 1.5 right-button
        // widths.
        for (int i = 0; i < rightColumn.getChildCount(); i++)
        {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    // Seçili butonların animasyonla çıkış yapmasını sağlar
    private void animateSelectedOut()
    {
        // Reads the selection fields, so they must still hold the matched pair; input stays
        // disabled from the click until the end callback below enables it again.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both slides share one 300 ms linear timing, so the pair leaves together and the set's
        // end callback fires once for the two.
        animatorSet.playTogether(leftAnimation, rightAnimation);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        // All the round-end work happens in this end callback, after both buttons are off screen.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The buttons are hidden with GONE rather than removed, so they stay children of
                // the columns but take no space.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // Clearing both selections lets the next tap on either side start a new attempt.
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input reopens only once the pair has gone, and matchedCount grows by one per
                // correct match.
                inputEnabled = true;
                matchedCount++;
                // Both lists empty means every pair already has buttons on screen; otherwise the
                // else branch adds the next pair instead of checking for the end.
                if(rightPairs.size() == 0 && leftPairs.size() == 0)
                {
                    // With six pairs the result appears on the sixth correct match. Example: after
                    // the first correct match each list still holds one pair, so addPairButtons
                    // runs; matches two to five then change nothing more, and the sixth opens the
                    // dialog.
                    if (matchedCount == allPairs.size())
                    {
                        // Final figures: with 6 correct and 1 wrong, netScore = 5.0, totalAttempts
                        // = 7.0 and successPercent = 6 / 7 × 100 ≈ 85.71.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount ;
                        successPercent = correctCount  / totalAttempts * 100d ;
                        // A net score of 5 or more uses the high layout; since correctCount ends
                        // at 6, that means at most one wrong attempt. The three if blocks cover
                        // disjoint ranges of netScore, so exactly one dialog is built per round.
                        if (netScore >= 5)
                        {
                            // Inflated with no parent, so layout parameters on the root element
                            // are not applied; the cast requires the layout's root to be a
                            // CardView.
                            View rootView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                            resultCard = (CardView) rootView.findViewById(R.id.result_card_2);
                            resultCardSecond = (CardView) rootView.findViewById(R.id.card_second_2);
                            resultCardThird = (CardView) rootView.findViewById(R.id.card_third_2);
                            resultCardFourth = (CardView) rootView.findViewById(R.id.card_fourth_2);
                            resultCardFifth = (CardView) rootView.findViewById(R.id.card_fifth_2);
                            resultCardSixth = (CardView) rootView.findViewById(R.id.card_sixth_2);
                            nextButton = (Button) rootView.findViewById(R.id.continue_button_3);
                            exitButton = (Button) rootView.findViewById(R.id.exit_button_2);
                            headlineOne = (TextView) rootView.findViewById(R.id.title_view_a);
                            totalAttemptsLabel = (TextView) rootView.findViewById(R.id.total_attempts_label_2);
                            correctMatchLabel = (TextView) rootView.findViewById(R.id.correct_label_2);
                            wrongMatchLabel = (TextView) rootView.findViewById(R.id.wrong_label_2);
                            successRateLabel = (TextView) rootView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = (TextView) rootView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsValue = (TextView) rootView.findViewById(R.id.total_count_text_2);
                            correctCountValue = (TextView) rootView.findViewById(R.id.correct_count_view_2);
                            wrongCountValue = (TextView) rootView.findViewById(R.id.wrong_count_view_2);
                            pointsPercentValue = (TextView) rootView.findViewById(R.id.progress_text_2);
                            previousPercentValue = (TextView) rootView.findViewById(R.id.previous_percent_text_2);
                            pointsProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = (ProgressBar)rootView.findViewById(R.id.previous_progress_bar_2);
                            // At most two fraction digits: 6.0 is shown as "6", while a value like
                            // 85.714 would show as "85.71".
                            percentFormat.setMaximumFractionDigits(2);
                            // Also stored in resultDialog so onDestroyView can dismiss it if the
                            // fragment's view goes away while the dialog is open.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog. setContentView(rootView);
                            // A transparent window background leaves only the inflated card's own
                            // shape visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String formattedAttempt =  percentFormat.format(totalAttempts);
                            String formattedCorrect= percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalAttemptsValue.setText(formattedAttempt);
                            correctCountValue.setText(formattedCorrect);
                            wrongCountValue.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPreferencesTheme;
                            // The theme is read again here instead of relying on the field, so a
                            // value stored since onCreate decides the dialog colours; it also
                            // replaces themeMode for any later taps.
                            sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);
                            // Light theme: the card gets the light drawable and the headline and
                            // labels share one light text colour, while the dark branch gives the
                            // headline its own colour.
                            if(themeMode == 0)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(yourDrawable);
                                headlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode == 1)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(yourDrawable);
                                headlineOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // The count-up runs on a new thread that only advances points and
                            // posts each value; all view updates run through primaryHandler.
                            // Example: with successPercent 85.71 the loop stops at 86, the first
                            // integer not below it, so 86 callbacks show the values 1 to 86.
                            Thread thread = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // points is an int and successPercent a Double, so each check
                                    // unboxes the Double and compares as doubles.
                                    while (points < successPercent)
                                    {
                                        points += 1;
                                        // The value is copied before posting because points keeps
                                        // rising on the worker thread while the callbacks wait to
                                        // run.
                                        final int shownPoints = points;
                                        // Each step posts its own callback, so the bar and text
                                        // move through every whole percent in order.
                                        primaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                pointsProgressBar.setProgress(shownPoints);
                                                pointsPercentValue.setText(shownPoints + "%");
                                                // savePoints reads the points field when the
                                                // callback runs, which may already be ahead of
                                                // shownPoints; once the last callback runs, the
                                                // stored value equals the final count.
                                                savePoints();
                                                // Each tick overwrites the stored previous rate with
                                                // the current points. When the count-up finishes,
                                                // that key holds this round's final percentage for
                                                // the next round to read into previousRate.
                                                savePreviousRate();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no delay, so the values are posted
                                            // back to back.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // previousRate is read before any posted count-up callback has run. Those
                            // callbacks run on the handler's thread, and when that is this thread
                            // they wait until this listener returns. So previousRate still holds the rate
                            // stored at the end of the previous round, not this one.
                            final int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", 0);
                            // Counts previousRateProgress up to the stored previous rate in the
                            // same way, posting to secondaryHandler; a stored 0, or a missing key,
                            // which getInt returns as the default 0, leaves the bar untouched.
                            Thread thread2 = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // previousRate is an int copied before the thread starts, so
                                    // later writes to the preference file cannot change where this
                                    // loop stops.
                                    while (previousRateProgress < previousRate)
                                    {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        secondaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentValue.setText(shownPreviousRateProgress + "%");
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
                            thread2.start();
                            // Not cancelable, so the back key and taps outside do not close it;
                            // only the two buttons below dismiss it.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue stores the high-tier colour name, sends the result
                            // broadcast and closes the dialog, leaving the activity open.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                }
                            });
                            // Exit does the same three steps and then finishes the hosting
                            // activity, so the broadcast is sent before finish().
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Net score 3 or 4, which with six correct means two or three wrong
                        // attempts; the block repeats the high tier with a different layout,
                        // headline view and colour string.
                        if (netScore >= 3 && netScore < 5)
                        {
                            View rootView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                            resultCard = (CardView) rootView.findViewById(R.id.result_card_2);
                            resultCardSecond = (CardView) rootView.findViewById(R.id.card_second_2);
                            resultCardThird = (CardView) rootView.findViewById(R.id.card_third_2);
                            resultCardFourth = (CardView) rootView.findViewById(R.id.card_fourth_2);
                            resultCardFifth = (CardView) rootView.findViewById(R.id.card_fifth_2);
                            resultCardSixth = (CardView) rootView.findViewById(R.id.card_sixth_2);
                            nextButton = (Button) rootView.findViewById(R.id.continue_button_3);
                            exitButton = (Button) rootView.findViewById(R.id.exit_button_2);
                            headlineTwo = (TextView) rootView.findViewById(R.id.title_view_b);
                            totalAttemptsLabel = (TextView) rootView.findViewById(R.id.total_attempts_label_2);
                            correctMatchLabel = (TextView) rootView.findViewById(R.id.correct_label_2);
                            wrongMatchLabel = (TextView) rootView.findViewById(R.id.wrong_label_2);
                            successRateLabel = (TextView) rootView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = (TextView) rootView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsValue = (TextView) rootView.findViewById(R.id.total_count_text_2);
                            correctCountValue = (TextView) rootView.findViewById(R.id.correct_count_view_2);
                            wrongCountValue = (TextView) rootView.findViewById(R.id.wrong_count_view_2);
                            pointsPercentValue = (TextView) rootView.findViewById(R.id.progress_text_2);
                            previousPercentValue = (TextView) rootView.findViewById(R.id.previous_percent_text_2);
                            pointsProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = (ProgressBar)rootView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog. setContentView(rootView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String formattedAttempt =  percentFormat.format(totalAttempts);
                            String formattedCorrect= percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalAttemptsValue.setText(formattedAttempt);
                            correctCountValue.setText(formattedCorrect);
                            wrongCountValue.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPreferencesTheme;
                            sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferencesTheme.getInt( "temaDegistirDeger", 0);
                            if(themeMode == 0)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(yourDrawable);
                                headlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode == 1)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(yourDrawable);
                                headlineTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // Same count-up as in the high tier, using the shared points field and
                            // primaryHandler; each step also overwrites the stored previous rate.
                            Thread thread = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (points < successPercent) {
                                        points += 1;
                                        final int shownPoints = points;
                                        primaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                pointsProgressBar.setProgress(shownPoints);
                                                pointsPercentValue.setText(shownPoints + "%");
                                                savePoints();
                                                savePreviousRate();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // As in the high tier, this read happens before any posted callback
                            // can store this round's value, so it shows the rate left by the
                            // previous round.
                            final int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", 0);
                            Thread thread2 = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (previousRateProgress < previousRate)
                                    {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        secondaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentValue.setText(shownPreviousRateProgress + "%");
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
                            thread2.start();
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue in this tier stores the renk_degeri_orta string as the
                            // colour name, then broadcasts and closes the dialog.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_orta);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_orta);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Net score below 3, meaning four or more wrong attempts with six correct.
                        // Example: 6 correct and 5 wrong give netScore 1.0 and successPercent = 6
                        // / 11 × 100 ≈ 54.55, so the count-up ends at 55.
                        if (netScore < 3)
                        {
                            // Uses the low layout and the headline found by title_view_c; the
                            // remaining view lookups use the same ids as the other tiers.
                            View rootView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                            resultCard = (CardView) rootView.findViewById(R.id.result_card_2);
                            resultCardSecond = (CardView) rootView.findViewById(R.id.card_second_2);
                            resultCardThird = (CardView) rootView.findViewById(R.id.card_third_2);
                            resultCardFourth = (CardView) rootView.findViewById(R.id.card_fourth_2);
                            resultCardFifth = (CardView) rootView.findViewById(R.id.card_fifth_2);
                            resultCardSixth = (CardView) rootView.findViewById(R.id.card_sixth_2);
                            nextButton = (Button) rootView.findViewById(R.id.continue_button_3);
                            exitButton = (Button) rootView.findViewById(R.id.exit_button_2);
                            headlineThree = (TextView) rootView.findViewById(R.id.title_view_c);
                            totalAttemptsLabel = (TextView) rootView.findViewById(R.id.total_attempts_label_2);
                            correctMatchLabel = (TextView) rootView.findViewById(R.id.correct_label_2);
                            wrongMatchLabel = (TextView) rootView.findViewById(R.id.wrong_label_2);
                            successRateLabel = (TextView) rootView.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = (TextView) rootView.findViewById(R.id.previous_rate_label_2);
                            totalAttemptsValue = (TextView) rootView.findViewById(R.id.total_count_text_2);
                            correctCountValue = (TextView) rootView.findViewById(R.id.correct_count_view_2);
                            wrongCountValue = (TextView) rootView.findViewById(R.id.wrong_count_view_2);
                            pointsPercentValue = (TextView) rootView.findViewById(R.id.progress_text_2);
                            previousPercentValue = (TextView) rootView.findViewById(R.id.previous_percent_text_2);
                            pointsProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar_3);
                            previousProgressBar = (ProgressBar)rootView.findViewById(R.id.previous_progress_bar_2);
                            percentFormat.setMaximumFractionDigits(2);
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog. setContentView(rootView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Counts are formatted with the same two-fraction-digit format; 5
                            // wrong attempts show as "5".
                            String formattedAttempt =  percentFormat.format(totalAttempts);
                            String formattedCorrect= percentFormat.format(correctCount);
                            String formattedWrong = percentFormat.format(wrongCount);
                            totalAttemptsValue.setText(formattedAttempt);
                            correctCountValue.setText(formattedCorrect);
                            wrongCountValue.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");
                            SharedPreferences sharedPreferencesTheme;
                            sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferencesTheme.getInt("temaDegistirDeger", 0);
                            if(themeMode == 0)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard.setBackground(yourDrawable);
                                headlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode == 1)
                            {
                                Drawable yourDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard.setBackground(yourDrawable);
                                headlineThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }
                            // Same count-up thread as in the other tiers; it stops at the first
                            // whole number not below successPercent.
                            Thread thread = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (points < successPercent)
                                    {
                                        points += 1;
                                        final int shownPoints = points;
                                        primaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                pointsProgressBar.setProgress(shownPoints);
                                                pointsPercentValue.setText(shownPoints + "%");
                                                savePoints();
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
                            });
                            thread.start();
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", Context.MODE_PRIVATE);
                            // Reads the value stored by the previous round, for the same ordering
                            // reason as in the high tier.
                            final int previousRate = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5", 0);
                            Thread thread2 = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (previousRateProgress < previousRate)
                                    {
                                        previousRateProgress += 1;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        secondaryHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousRateProgress);
                                                previousPercentValue.setText(shownPreviousRateProgress + "%");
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
                            thread2.start();
                            dialog.setCancelable(false);
                            dialog.show();
                            // Continue in this tier also stores the renk_degeri_orta string, the
                            // same value the mid tier uses.
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_orta);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                }
                            });
                            // Exit stores the same colour string, broadcasts, dismisses and
                            // finishes the activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedColorName = getResources().getString(R.string.renk_degeri_orta);
                                    saveSelectedColor();
                                    sendBroadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else
                {
                    // Only reached while each pair list still holds an entry; adds one new button
                    // at the top of each column.
                    addPairButtons();
                }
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
        animatorSet.start();
    }

    // Yanlış eşleşmeyi animasyonla gösterir ve seçimi sıfırlar
    private void animateWrongMatch(final Button leftButton, final Button rightButton)
    {
        // The end radius is the left button's diagonal, the farthest any point inside it can be
        // from a centre within it; a 600 × 150 button gives about 618.5. The same radius is reused
        // for the right button.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The centre is the last touch point, measured in the coordinates of whichever button was
        // tapped last, and is applied to both buttons.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, endRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, endRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The wrong colour is set when the reveal starts, so the growing circle shows the
                // button already in that colour.
                if(themeMode == 0)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode == 1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the tint to the normal colour for either theme and clears only the left
                // selection; the right callback does the same for its side. Both end callbacks set
                // inputEnabled, so input is open once the first reveal ends.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                inputEnabled = true;

            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        rightCircularReveal.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeMode == 1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator)
            {

                // Clears the right selection, so after both reveals end a new attempt starts from
                // scratch.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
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

        // Both reveals start together with the same 400 ms duration.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    // Doğru eşleşmeyi animasyonla gösterir, ardından butonları çıkarır
    private void animateCorrectMatch(final Button leftButton, final Button rightButton)
    {
        // Same reveal setup as animateWrongMatch, but with the correct colour and no tint reset,
        // since the buttons slide out afterwards.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, endRadius);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, endRadius);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);

        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The correct colour is set as the reveal starts and stays until the button is
                // hidden.
                if(themeMode == 0)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode == 1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left reveal's end starts the slide-out, so it runs once per correct
                // match; it needs the selection fields still set, which the disabled input keeps
                // true.
                animateSelectedOut();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeMode == 1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Çıkış animasyonu sol butonun animasyonu bitince başlatılır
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
        // Both reveals run for 400 ms from the same moment, so the right one ends at about the
        // same time as the left.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }
    private void sendBroadcastResult(){
        // Local broadcast, delivered only to receivers registered with LocalBroadcastManager in
        // this process for this action; getContext() must be non-null.
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder5");
        // The extra always carries the string "1", whatever the score was.
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger5", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    private void savePoints()
    {
        // commit() writes synchronously, and this runs once per count-up step on the handler's
        // thread.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti5",Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri5", points);
        // Each commit replaces the earlier value, so the file ends up holding the last points
        // value written.
        editor.commit();
    }
    private void savePreviousRate()
    {
        // This uses the same file and key that the dialog reads into previousRate. The value written here is
        // what the next round shows as the previous rate.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5",Context.MODE_PRIVATE);
        // Writes the same points value that savePoints stores, one commit per count-up step.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5",points);
        editor.commit();
        // Leaves prefs pointing at this same file for the dialog code.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani5",Context.MODE_PRIVATE);
    }
    private void saveSelectedColor()
    {
        // Called only from the dialog buttons, right after they set selectedColorName.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet5",Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri5", selectedColorName);
        editor.commit();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the fragment manager to keep this fragment instance when the activity is recreated
        // instead of creating a new one.
        setRetainInstance(true);
        // The columns are looked up through the activity, so these ids must be present in the
        // activity's current view tree.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        allPairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();
        // Six pairs with ids 0 to 5; each Record carries a left prompt, a right answer and the id
        // used as the button tag. allPairs.size() is the number of correct matches that ends the
        // round.
        allPairs.add(new Record("Welchen Mann suchst du?", "Diesen Mann. / Diesen. / Den hier. / Den da.", 0));
        allPairs.add(new Record("Welche Frau suchst du?", "Diese Frau. / Diese. / Die hier. / Die da.", 1));
        allPairs.add(new Record("Welches Kind suchst du?", "Dieses Kind. / Dieses. / Das hier. / Das dort.", 2));
        allPairs.add(new Record("Welche Kinder suchst du?", "Diese Kinder. / Diese. / Die hier. / Die da.", 3));
        allPairs.add(new Record("Welchen Jungen suchst du?", "Diesen Jungen. / Diesen. / Den hier. / Den da.", 4));
        allPairs.add(new Record("Welches Buch suchst du?", "Dieses Buch. / Dieses. / Das hier. / Das dort.", 5));
        // The same Record objects go into both working lists, which are then shuffled
        // independently, so the two columns show different orders.
        for (Object pair : allPairs) {
            leftPairs.add(pair);
            rightPairs.add(pair);
        }
        // Sizes are computed before any button is built because setWidth and setHeight use them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        // Shuffling first and always taking index 0 gives five random left prompts and leaves one
        // pair in leftPairs for addPairButtons. Because rightPairs is shuffled separately, the
        // pair held back on the right may differ, so a visible prompt can lack its partner until
        // the first correct match adds the last buttons.
        Collections.shuffle(leftPairs);
        // Five buttons per column; the list must hold at least five entries, and animateColumnsIn
        // relies on exactly this many children.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((Record) leftPairs.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            leftButton.setLayoutParams(layoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            // themeMode was read in onCreate, which runs before this method.
            if(themeMode == 0)
            {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeMode == 1)
            {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            leftButton.setTag(((Record) leftPairs.get(0)).getPairId());
            leftButton.setOnClickListener(leftColumnClickListener);
            leftButton.setOnTouchListener(touchListener);
            // addView without an index appends, so the buttons stack from the top in shuffled
            // order.
            leftColumn.addView(leftButton);
            // After five removals one pair remains in leftPairs, matching the one left in
            // rightPairs after the next loop.
            leftPairs.remove(0);
        }
        // Independent shuffle of the right list, giving a right-column order unrelated to the left
        // one.
        Collections.shuffle(rightPairs);
        for (int i = 0; i < 5; i++)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(((Record) rightPairs.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightButton.setLayoutParams(rightLayoutParams);
            // Right buttons get the display-derived fixed height; the initial left buttons get no
            // height setting at all.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if(themeMode == 0)
            {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if(themeMode == 1)
            {
                rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            rightButton.setTag(((Record) rightPairs.get(0)).getPairId());
            rightButton.setOnClickListener(rightColumnClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPairs.remove(0);
        }
        // The buttons already sit at their final positions; this slides them in from off screen.
        animateColumnsIn();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferencesTheme;
        // Reads the theme before any button is built; 0 is returned when the key is missing.
        sharedPreferencesTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferencesTheme.getInt( "temaDegistirDeger", 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            // Dismissing here keeps the dialog from outliving the fragment's view, and clearing
            // the reference makes a later call skip this block.
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
