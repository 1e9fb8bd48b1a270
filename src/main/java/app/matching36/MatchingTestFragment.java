/*
 * Runs a six-pair matching quiz. onCreate reads the stored theme, and onActivityCreated builds six
 * LabeledCount entries, copies them into two lists that are shuffled separately, fills a left and
 * a right row of the host activity with five buttons each, and slides them in. A tap on one side
 * selects and tints a button. A tap on the other side then compares the two buttons' tags, counts
 * a correct or wrong attempt and plays a green or red circular reveal, while inputEnabled blocks
 * further taps. A correct pair slides out and is hidden, and the first time this happens the one
 * spare entry of each list becomes a new button. Once six correct pairs are gone, a dialog picked
 * by correct minus wrong shows the counts, animates this run's rate and the stored previous rate
 * from background threads, writes score and colour values to SharedPreferences, and offers buttons
 * that broadcast completion and close the dialog, one of them also finishing the activity.
 */
package app.matching36;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The click listeners and animation callbacks all share these fields. The selection fields,
 * inputEnabled and the counters hold the quiz state, which moves forward by one attempt at a time.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Set to false as soon as a left and a right button are paired, so taps during the reveal or
     * slide-out animations are ignored. It goes back to true in revealWrongPair's end callbacks or
     * when slideOutAndShowResults has hidden a matched pair.
     */
    private boolean inputEnabled = true;
    private LinearLayout leftRow;
    private LinearLayout rightRow;
    /**
     * Counts correct pairs whose slide-out has finished; wrong attempts never change it. The
     * result dialog appears only when it equals pairs.size(), which is six with the entries built
     * in onActivityCreated.
     */
    private int completedCount = 0;
    /**
     * Holds all six entries. leftPairs and rightPairs start as copies of it, and each button
     * creation removes index 0, so after the setup loops each list holds exactly one spare entry
     * for addPairButtons.
     */
    private List pairs;
    private List leftPairs;
    private List rightPairs;

    /**
     * Coordinates of the latest touch, relative to the touched button. touchListener writes them
     * before the click is delivered, and both circular reveals use them as their centre.
     */
    private int touchX;
    private int touchY;

    /**
     * The selected button on each side, or null. A tap on one side while the other side is set
     * judges the pair; otherwise the tap only moves the selection on its own side.
     */
    private Button leftSelected;
    private Button rightSelected;

    /**
     * Pixel sizes computed once from the display in onActivityCreated. They set the button widths
     * and the off-screen start and end offsets of the slide animations, which are 1.5 times the
     * width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    public TextView resultTitleOne;
    public TextView resultTitleTwo;
    public TextView resultTitleThree;

    /**
     * Boxed doubles, so the percentage division is done in floating point. correctCount and
     * wrongCount start at 0.0 and grow by one per attempt, and netScore is recomputed after every
     * attempt. totalAttempts and successPercent are set only when the dialog is about to appear,
     * so they are null before that.
     */
    public Double totalAttempts;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    public Double successPercent;

    /**
     * Views of the current result dialog. They are looked up again from whichever layout the
     * chosen branch inflates, and of the cards only mainCard gets a background here.
     */
    CardView mainCard;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;

    Button retryButton;
    Button exitButton;

    public TextView totalAttemptsLabel;
    public TextView correctMatchLabel;
    public TextView wrongMatchLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView previousPercentLabel;
    TextView percentLabel;

    ProgressBar correctProgressBar;
    ProgressBar previousProgressBar;

    /**
     * score counts from zero toward successPercent on a background thread and is also the value
     * written to preferences. displayedPrevious counts toward the stored previous rate. Both are
     * fields that are only ever incremented, so they keep their last value across dialogs shown by
     * the same fragment instance.
     */
    int score = 0;
    int displayedPrevious = 0;

    /**
     * A Handler made with the no-argument constructor is bound to the Looper of the thread that
     * constructs the fragment. The counting threads post each progress step through these
     * handlers, so the progress views are changed on that thread and not on the counting thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    /**
     * Theme read from the preferences file temaDegistir. Only the values 0 and 1 have styling
     * branches; with any other value, buttons keep their default look and a tap on one side alone
     * records no selection.
     */
    int themeMode;
    /**
     * Colour name taken from a string resource by the dialog buttons just before saveColorValue
     * stores it.
     */
    String savedColor;

    /**
     * The preferences for the previous success rate. Both the dialog branches and
     * savePreviousRateValue reassign it.
     */
    SharedPreferences prefs;

    /**
     * Formats the Double counts for the dialog, where the maximum fraction digits is set to 2. The
     * minimum fraction digits stays at the default of zero, so 9.0 is shown as 9.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();



    // Remembers the touch point, used as the center of the reveal animations
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Always returns false, so the event is not consumed and the button still gets its click.
        // The coordinates are stored before the switch, so even actions that return early update
        // touchX and touchY.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // The string only feeds the log line. Other actions, such as ACTION_CANCEL, return
            // from the default branch without logging.
            String action;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                default:
                    return false;
            }

            Log.i("BoardFragment", action);
            return false;
        }
    };

    /**
     * Handles taps on right-column buttons. If a left button is already selected, this tap
     * completes an attempt: it compares the two tags, locks input, starts the matching reveal and
     * adds to the correct or wrong count. Otherwise the tap moves the right-side selection to this
     * button, first restoring the tint of the previous one.
     */
    private View.OnClickListener rightButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!inputEnabled) return;
            if (leftSelected != null) {
                rightSelected = (Button) view;
                // Each tag holds the getCount value of the entry the button was made from, and
                // both are unboxed to int, so values are compared and not objects. For example, a
                // left button tagged 3 and a right button tagged 3 count as correct, while tags 3
                // and 5 count as wrong.
                if ((int) leftSelected.getTag() == (int) rightSelected.getTag()) {
                    // Input is locked before the animation starts, so a further tap cannot start a
                    // second attempt with the same selection.
                    inputEnabled = false;
                    revealCorrectPair(leftSelected, rightSelected);
                    // correctCount is a Double, so this unboxes the value, adds one and boxes the
                    // new value.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                // Recomputed after every attempt; for example, 4 correct and 1 wrong give 3.0. The
                // result bands read it again after the last pair.
                netScore = correctCount - wrongCount;
            } else {
                // Selection without a partner. The previously selected right button, if there is
                // one, goes back to secondaryDarkColor, and the tapped button takes the theme's
                // highlight colour, so at most one right button is highlighted.
                if (themeMode == 0) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor)));
                        rightSelected = (Button) view;
                    } else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor)));
                    }
                } else if (themeMode == 1) {
                    if (rightSelected != null) {
                        rightSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                        rightSelected = (Button) view;
                    } else {
                        rightSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                    }
                }
            }

        }
    };

    /**
     * Mirror of rightButtonListener for the left column. It judges an attempt when a right button
     * is already selected, and otherwise moves the left-side selection.
     */
    private View.OnClickListener leftButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!inputEnabled) return;
            if (rightSelected != null) {
                leftSelected = (Button) view;
                // Same comparison as on the right side. Which side is tapped first does not change
                // the result or the counts.
                if ((int) leftSelected.getTag() == (int) rightSelected.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(leftSelected, rightSelected);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(leftSelected, rightSelected);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else {
                if (themeMode == 0) {
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor)));
                        leftSelected = (Button) view;
                    } else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkColor)));
                    }
                } else if (themeMode == 1) {
                    if (leftSelected != null) {
                        leftSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                        leftSelected = (Button) view;
                    } else {
                        leftSelected = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryLightColor)));
                    }
                }
            }

        }
    };
    /**
     * The dialog currently shown, kept so onDestroyView can dismiss it. Each result branch assigns
     * it when it builds its Dialog.
     */
    private Dialog resultDialog;

    /**
     * Adds the one remaining entry of each list as a new button at the top of its row and slides
     * it in over 700 ms. Both leftPairs and rightPairs must be non-empty. Each side loses one
     * entry per created button, so the two lists stay the same length, and slideOutAndShowResults
     * calls this only while they are not both empty.
     */
    private void addPairButtons() {
        Button btnTag = new Button(getContext());
        // Left buttons show the entry's getKey text and right buttons its getLabel text. Both
        // carry getCount as their tag, and that tag is all the listeners compare.
        btnTag.setText(((LabeledCount) leftPairs.get(0)).getKey());
        btnTag.setAllCaps(false);

        btnTag.setWidth(leftButtonWidth);
        // Only this added left button gets a minimum height of 100 pixels; right buttons, here and
        // in setup, use buttonHeight.
        btnTag.setMinHeight(100);
        btnTag.setElegantTextHeight(true);
        btnTag.setTextSize(13);

        if (themeMode == 0) {
            btnTag.setBackground(getResources().getDrawable(R.drawable.custom_button_back_2));
            btnTag.setTextColor(getResources().getColor(R.color.backColor));
        } else if (themeMode == 1) {
            btnTag.setBackground(getResources().getDrawable(R.drawable.custom_button_back));
            btnTag.setTextColor(getResources().getColor(R.color.backColorWhite));
        }




        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(getResources().getInteger(R.integer.sixDp),
                getResources().getInteger(R.integer.elevenDp),
                getResources().getInteger(R.integer.fiveDp),
                getResources().getInteger(R.integer.sixDp));

        btnTag.setLayoutParams(leftLayoutParams);

        btnTag.setGravity(Gravity.CENTER);
        // The tag must be the same kind of value as on the right buttons, since the listeners
        // unbox both tags to int.
        btnTag.setTag(((LabeledCount) leftPairs.get(0)).getCount());
        btnTag.setOnClickListener(leftButtonListener);
        btnTag.setOnTouchListener(touchListener);
        // Index 0 places the new button above the others. Matched buttons are GONE, so it takes
        // the first visible place.
        leftRow.addView(btnTag, 0);

        // Starts 1.5 button widths off to the left and slides to its laid-out place; with
        // leftButtonWidth 600 it starts at -900 pixels.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(btnTag, "translationX", -1.5f * leftButtonWidth, 0f);

        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX1.setDuration(700);
        animatorX1.start();



        // Removing the entry after use is what lets slideOutAndShowResults tell, from two empty
        // lists, that no button is left to add.
        leftPairs.remove(0);



        Button btnTag2 = new Button(getContext());
        btnTag2.setText(((LabeledCount) rightPairs.get(0)).getLabel());
        btnTag2.setAllCaps(false);

        btnTag2.setWidth(rightButtonWidth);

        btnTag2.setHeight(buttonHeight);

        if (themeMode == 0) {
            btnTag2.setBackground(getResources().getDrawable(R.drawable.custom_button_back_2));
            btnTag2.setTextColor(getResources().getColor(R.color.backColor));
        } else if (themeMode == 1) {
            btnTag2.setBackground(getResources().getDrawable(R.drawable.custom_button_back));
            btnTag2.setTextColor(getResources().getColor(R.color.backColorWhite));
        }

        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.sixDp),
                getResources().getInteger(R.integer.elevenDp),
                getResources().getInteger(R.integer.fiveDp),
                getResources().getInteger(R.integer.sixDp));

        btnTag2.setLayoutParams(rightLayoutParams);

        btnTag2.setTextSize(13);

        btnTag2.setTag(((LabeledCount) rightPairs.get(0)).getCount());
        btnTag2.setOnClickListener(rightButtonListener);
        btnTag2.setOnTouchListener(touchListener);
        rightRow.addView(btnTag2, 0);

        // Mirror of the left animation, coming from the right side; with rightButtonWidth 432 it
        // starts at +648 pixels.
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(btnTag2, "translationX", 1.5f * rightButtonWidth, 0f);
        animatorX2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX2.setDuration(700);
        animatorX2.start();

        rightPairs.remove(0);
    }

    /**
     * Returns the display height divided by 7.1, truncated, so a display 1920 pixels high gives
     * 270. Display.getSize reports the app's usable area, which can leave out system bars.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.y / 7.1);
        return width;
    }

    /**
     * Display width divided by 1.8, truncated: a 1080-pixel-wide display gives 600, so left
     * buttons are more than half the width.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Display width divided by 2.5, so 1080 gives 432. Together with the left width of 600, that
     * is 1032 pixels, about 96 percent of the display before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }



   /**
    * Slides every button of both rows in from off-screen, staggered by 70 ms per step. It reads
    * children at index 4 - i, so it expects exactly five children per row, as the setup loops add.
    * The last child (i = 0) takes 400 ms and the first (i = 4) takes 680 ms.
    */
   private void animateButtonsIn() {
        for (int i = 0; i < leftRow.getChildCount(); i++) {
            Button leftButton = (Button) leftRow.getChildAt(4 - i);

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftButtonWidth, 0f);
            animatorX.setDuration(i * 70 + 400);
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorX.start();
        }

        // Same stagger for the right row, which enters from 1.5 button widths to the right.
        for (int i = 0; i < rightRow.getChildCount(); i++) {
            Button rightButton = (Button) rightRow.getChildAt(4 - i);

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightButtonWidth, 0f);
            animatorX.setDuration(i * 70 + 400);
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorX.start();
        }
    }



    /**
     * Runs after a correct reveal. It slides the matched pair out to both sides over 300 ms, then
     * hides them, clears the selection and unlocks input. If entries are still waiting, it adds
     * the next buttons; if none are left and all pairs have been matched, it computes the final
     * rate and shows the result dialog for the score band.
     */
    private void slideOutAndShowResults() {
        // Both animators read leftSelected and rightSelected when they are created. Input has been
        // locked since the match, so these are still the matched pair.
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(leftSelected, "translationX", 0f, -1.5f * leftButtonWidth);
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(rightSelected, "translationX", 0f, 1.5f * rightButtonWidth);

        AnimatorSet out = new AnimatorSet();
        out.playTogether(leftOut, rightOut);


        out.setInterpolator(new LinearInterpolator());
        out.setDuration(300);

        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {


                // GONE rather than INVISIBLE, so the rows close the gap; the buttons stay children
                // of their rows.
                rightSelected.setVisibility(View.GONE);
                leftSelected.setVisibility(View.GONE);

                // Cleared before the checks below, so the next tap starts a fresh selection.
                leftSelected = null;
                rightSelected = null;
                inputEnabled = true;
                completedCount += 1;
                // Both lists are empty once the spare entries have been turned into buttons, and
                // the count check then waits until all six correct pairs are gone. For example,
                // the first correct match adds the spare buttons, and the dialog appears only
                // after the sixth slide-out.
                if (rightPairs.size() == 0 && leftPairs.size() == 0) {
                    if(completedCount==pairs.size())
                    {
                        netScore = correctCount - wrongCount;
                        // totalAttempts counts correct and wrong attempts, so six correct and
                        // three wrong give 9.0, and successPercent becomes 66.666…. At this point
                        // at least six attempts have been counted, so the division never sees
                        // zero.
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount/totalAttempts) * 100; //yüzde olarak.

                        // The result dialog depends on the net score
                        if (netScore >= 5) {
                            // Inflated without a parent, so the root's layout parameters are not
                            // applied. The cast needs the layout's root to be a CardView.
                            View cardDialog = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.card_dialogue_high_100, null);

                            mainCard = cardDialog.findViewById(R.id.card);
                            cardTwo = cardDialog.findViewById(R.id.card2);
                            cardThree = cardDialog.findViewById(R.id.card3);
                            cardFour = cardDialog.findViewById(R.id.card4);
                            cardFive = cardDialog.findViewById(R.id.card5);
                            cardSix = cardDialog.findViewById(R.id.card6);

                            retryButton = cardDialog.findViewById(R.id.br);
                            exitButton = cardDialog.findViewById(R.id.br2);

                            // In this layout the title goes to resultTitleOne; the other branches
                            // use resultTitleTwo and resultTitleThree, so only the field for the
                            // shown layout is set.
                            resultTitleOne = cardDialog.findViewById(R.id.slamTxtTag);

                            totalAttemptsLabel = cardDialog.findViewById(R.id.slamTxtTag2);
                            correctMatchLabel = cardDialog.findViewById(R.id.slamTxtTag3);
                            wrongMatchLabel = cardDialog.findViewById(R.id.slamTxtTag4);
                            successRateLabel = cardDialog.findViewById(R.id.slamTxtTag5);
                            previousSuccessLabel = cardDialog.findViewById(R.id.slamTxtTag6);

                            totalCountView = cardDialog.findViewById(R.id.slamTxtTag7);
                            correctCountView = cardDialog.findViewById(R.id.slamTxtTag8);
                            wrongCountView = cardDialog.findViewById(R.id.slamTxtTag9);
                            percentLabel = cardDialog.findViewById(R.id.slamTxtTag10);
                            previousPercentLabel = cardDialog.findViewById(R.id.slamTxtTag11);

                            correctProgressBar = cardDialog.findViewById(R.id.slamPrg);
                            previousProgressBar = cardDialog.findViewById(R.id.slamPrg2);

                            percentFormat.setMaximumFractionDigits(2);

                            // The Dialog is kept both in a local, for the button listeners, and in
                            // resultDialog, for onDestroyView.
                            Dialog builderDialog = resultDialog = new Dialog(getContext(), R.style.CardDialogTheme);
                            builderDialog.setContentView(cardDialog);

                            // A transparent window background leaves only the card's own
                            // background visible.
                            builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            // Whole counts are formatted without decimals, so 9.0 shows as 9.
                            String basariOraniAsString = percentFormat.format(totalAttempts);
                            String basariOraniAsString2 = percentFormat.format(correctCount);
                            String basariOraniAsString3  = percentFormat.format(wrongCount);
                            totalCountView.setText(basariOraniAsString);
                            correctCountView.setText(basariOraniAsString2);
                            wrongCountView.setText(basariOraniAsString3);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences instead of using the value
                            // from onCreate, so the dialog follows the theme stored when it opens.
                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = tema.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back);
                                mainCard.setBackground(cardBack);
                                resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                            } else if (themeMode == 1) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back_2);
                                mainCard.setBackground(cardBack);
                                resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                            }

                            // Counts score up by one per step off the main thread and posts each
                            // step to progressHandler. The loop compares an int with the Double
                            // rate, so it stops at the first whole number not below the rate: 75.0
                            // stops at 75, and 66.67 stops at 67.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each runnable shows the value its own step
                                                // reached, and the last one run shows the final
                                                // score.
                                                correctProgressBar.setProgress(shownScore);
                                                percentLabel.setText(shownScore + "%");
                                                // These write the field score, which the thread may
                                                // already have moved past shownScore, so each write
                                                // stores the counter's value at the moment the
                                                // runnable runs. The second call also turns that
                                                // value into the previous rate for the next result.
                                                saveScoreValue();
                                                savePreviousRateValue();
                                            }
                                        });
                                        try {
                                            // sleep(0) adds no pause, so steps are posted as fast
                                            // as the loop runs, and the bar's pace depends on how
                                            // fast the handler works through them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // previousRate is read from the same file and key that
                            // savePreviousRateValue overwrites with score, so the value shown is
                            // whatever that key holds when this runs. With nothing stored it is 0,
                            // and the second bar stays empty.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", 0);

                            // Second counter with the same pattern: it raises displayedPrevious
                            // toward previousRate and posts each step for the second bar and its
                            // label. The anonymous class can read previousRate because that local
                            // is never reassigned.
                            Thread nextThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPrevious < previousRate) {
                                        displayedPrevious++;
                                        final int shownDisplayedPrevious = displayedPrevious;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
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
                            nextThread.start();
                            // Not cancelable, so the back key and outside touches leave it open,
                            // and only its two buttons close it.
                            builderDialog.setCancelable(false);
                            builderDialog.show();

                            // Stores the colour name for this band (the dark string here, blue in
                            // the other two), sends the completion broadcast and closes the
                            // dialog, leaving the activity running.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.dark);
                                    saveColorValue();
                                    sendLessonBroadcast();
                                    builderDialog.dismiss();
                                }
                            });

                            // Same steps as the retry button, then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.dark);
                                    saveColorValue();
                                    sendLessonBroadcast();
                                    builderDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Mid band, 3 ≤ netScore < 5: with six correct, that means two or three
                        // wrong attempts. Its layout's title goes to resultTitleTwo.
                        if(netScore<5 && netScore>=3)
                        {
                            View cardDialog = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.card_dialogue_mid_2_100, null);

                            mainCard = cardDialog.findViewById(R.id.card);
                            cardTwo = cardDialog.findViewById(R.id.card2);
                            cardThree = cardDialog.findViewById(R.id.card3);
                            cardFour = cardDialog.findViewById(R.id.card4);
                            cardFive = cardDialog.findViewById(R.id.card5);
                            cardSix = cardDialog.findViewById(R.id.card6);

                            retryButton = cardDialog.findViewById(R.id.br);
                            exitButton = cardDialog.findViewById(R.id.br2);

                            resultTitleTwo = cardDialog.findViewById(R.id.slamTitleTag2);

                            totalAttemptsLabel = cardDialog.findViewById(R.id.slamTxtTag2);
                            correctMatchLabel = cardDialog.findViewById(R.id.slamTxtTag3);
                            wrongMatchLabel = cardDialog.findViewById(R.id.slamTxtTag4);
                            successRateLabel = cardDialog.findViewById(R.id.slamTxtTag5);
                            previousSuccessLabel = cardDialog.findViewById(R.id.slamTxtTag6);

                            totalCountView = cardDialog.findViewById(R.id.slamTxtTag7);
                            correctCountView = cardDialog.findViewById(R.id.slamTxtTag8);
                            wrongCountView = cardDialog.findViewById(R.id.slamTxtTag9);
                            percentLabel = cardDialog.findViewById(R.id.slamTxtTag10);
                            previousPercentLabel = cardDialog.findViewById(R.id.slamTxtTag11);

                            correctProgressBar = cardDialog.findViewById(R.id.slamPrg);
                            previousProgressBar = cardDialog.findViewById(R.id.slamPrg2);

                            percentFormat.setMaximumFractionDigits(2);

                            // Same dialog setup as the high band, so onDestroyView can dismiss
                            // this one too.
                            Dialog builderDialog = resultDialog = new Dialog(getContext(), R.style.CardDialogTheme);
                            builderDialog.setContentView(cardDialog);

                            builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String basariOraniAsString = percentFormat.format(totalAttempts);
                            String basariOraniAsString2 = percentFormat.format(correctCount);
                            String basariOraniAsString3  = percentFormat.format(wrongCount);
                            totalCountView.setText(basariOraniAsString);
                            correctCountView.setText(basariOraniAsString2);
                            wrongCountView.setText(basariOraniAsString3);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = tema.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back);
                                mainCard.setBackground(cardBack);
                                resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                            } else if (themeMode == 1) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back_2);
                                mainCard.setBackground(cardBack);
                                resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                            }

                            // Same counting thread as in the high band; its steps stop at the
                            // first whole number not below successPercent, so 66.67 ends at 67.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                percentLabel.setText(shownScore + "%");
                                                saveScoreValue();
                                                savePreviousRateValue();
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

                            // Same read of the previous rate as in the high band.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", 0);

                            Thread nextThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPrevious < previousRate) {
                                        displayedPrevious++;
                                        final int shownDisplayedPrevious = displayedPrevious;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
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
                            nextThread.start();

                            builderDialog.setCancelable(false);
                            builderDialog.show();

                            // The mid and low bands store the blue colour name.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.blue);
                                    saveColorValue();
                                    sendLessonBroadcast();
                                    builderDialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.blue);
                                    saveColorValue();
                                    sendLessonBroadcast();
                                    builderDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low band, netScore below 3: with six correct, any run with four or more
                        // wrong attempts lands here, for example four wrong giving 2.
                        if(netScore<3)
                        {
                            View cardDialog = (CardView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.card_dialogue_low_4_100, null);

                            mainCard = cardDialog.findViewById(R.id.card);
                            cardTwo = cardDialog.findViewById(R.id.card2);
                            cardThree = cardDialog.findViewById(R.id.card3);
                            cardFour = cardDialog.findViewById(R.id.card4);
                            cardFive = cardDialog.findViewById(R.id.card5);
                            cardSix = cardDialog.findViewById(R.id.card6);

                            retryButton = cardDialog.findViewById(R.id.br);
                            exitButton = cardDialog.findViewById(R.id.br2);

                            resultTitleThree = cardDialog.findViewById(R.id.slamTitleTag3);

                            totalAttemptsLabel = cardDialog.findViewById(R.id.slamTxtTag2);
                            correctMatchLabel = cardDialog.findViewById(R.id.slamTxtTag3);
                            wrongMatchLabel = cardDialog.findViewById(R.id.slamTxtTag4);
                            successRateLabel = cardDialog.findViewById(R.id.slamTxtTag5);
                            previousSuccessLabel = cardDialog.findViewById(R.id.slamTxtTag6);

                            totalCountView = cardDialog.findViewById(R.id.slamTxtTag7);
                            correctCountView = cardDialog.findViewById(R.id.slamTxtTag8);
                            wrongCountView = cardDialog.findViewById(R.id.slamTxtTag9);
                            percentLabel = cardDialog.findViewById(R.id.slamTxtTag10);
                            previousPercentLabel = cardDialog.findViewById(R.id.slamTxtTag11);

                            correctProgressBar = cardDialog.findViewById(R.id.slamPrg);
                            previousProgressBar = cardDialog.findViewById(R.id.slamPrg2);

                            percentFormat.setMaximumFractionDigits(2);

                            // Assigned to resultDialog like the other bands, so only the most
                            // recent dialog is tracked.
                            Dialog builderDialog = resultDialog = new Dialog(getContext(), R.style.CardDialogTheme);
                            builderDialog.setContentView(cardDialog);

                            builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String basariOraniAsString = percentFormat.format(totalAttempts);
                            String basariOraniAsString2 = percentFormat.format(correctCount);
                            String basariOraniAsString3  = percentFormat.format(wrongCount);
                            totalCountView.setText(basariOraniAsString);
                            correctCountView.setText(basariOraniAsString2);
                            wrongCountView.setText(basariOraniAsString3);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctMatchLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongMatchLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = tema.getInt("temaDegistirDeger", 0);
                            if (themeMode == 0) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back);
                                mainCard.setBackground(cardBack);
                                resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
                            } else if (themeMode == 1) {
                                Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.card_dialog_back_2);
                                mainCard.setBackground(cardBack);
                                resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.titleColorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                correctMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                wrongMatchLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.backColorWhite2)));
                            }


                            // Same counter pattern; each step also saves score and overwrites the
                            // stored previous rate.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < successPercent) {
                                        score++;
                                        final int shownScore = score;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                percentLabel.setText(shownScore + "%");
                                                saveScoreValue();
                                                savePreviousRateValue();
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

                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                            int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", 0);

                            Thread nextThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (displayedPrevious < previousRate) {
                                        displayedPrevious++;
                                        final int shownDisplayedPrevious = displayedPrevious;
                                        previousProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownDisplayedPrevious);
                                                previousPercentLabel.setText(shownDisplayedPrevious + "%");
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
                            nextThread.start();
                            builderDialog.setCancelable(false);
                            builderDialog.show();

                            // Saves the blue colour name, broadcasts completion and closes the
                            // dialog; the exit button below also finishes the activity.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.blue);
                                    saveColorValue();

                                    sendLessonBroadcast();
                                    builderDialog.dismiss();

                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    savedColor = getResources().getString(R.string.blue);
                                    saveColorValue();

                                    sendLessonBroadcast();
                                    builderDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else { addPairButtons();}

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        out.start();

    }

    /**
     * Shows a wrong attempt. Both buttons are revealed in red from the touch point over 400 ms,
     * then each goes back to secondaryDarkColor, its own side's selection is cleared and input is
     * unlocked. Both reveals start together with the same duration, so the selections are cleared
     * at about the same time.
     */
    private void revealWrongPair(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, used for both buttons; a 600 by 270 button
        // gives about 658. touchX and touchY come from the button tapped last, so both reveals use
        // that point in each button's own coordinates.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The red tint is applied when the reveal starts, so the reveal shows the button
                // already in its new colour.
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redBlack)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redAlmostWhite)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset colour is the same for both themes.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                leftSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redBlack)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redAlmostWhite)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryDarkColor)));
                rightSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Shows a correct attempt in green. Only the end of the left reveal starts
     * slideOutAndShowResults, so input stays locked through both animations until that slide-out
     * ends. The right reveal only tints its button.
     */
    private void revealCorrectPair(final Button leftButton, final Button rightButton) {
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, radius);
        Animator rightReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, radius);
        leftReveal.setDuration(400);
        rightReveal.setDuration(400);

        leftReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenBlack)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenAlmostWhite)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starting the slide-out from this one callback makes it run once per pair.
                slideOutAndShowResults();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenBlack)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenAlmostWhite)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        leftReveal.start();
        rightReveal.start();
    }

    /**
     * Announces a finished test, with the extra value "1", through LocalBroadcastManager.
     */
    private void sendLessonBroadcast() {
        // The action and extra names must match what the receiver registers for. A
        // LocalBroadcastManager broadcast reaches only receivers registered with it in this app
        // process.
        Intent intent = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder2");
        intent.putExtra("almancaA2_1Unite2EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores score in its own preferences file. commit writes synchronously on the calling thread,
     * which here is the handler's thread for each progress step.
     */
    private void saveScoreValue() {
        SharedPreferences prefLatestTime = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor puanDegeriAcisi = prefLatestTime.edit();
        puanDegeriAcisi.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri2", score);
        puanDegeriAcisi.commit();
    }

    /**
     * Writes score under the previous-rate key, which the dialog branches read as previousRate, so
     * the rate stored now is the previous rate shown at the next result.
     */
    private void savePreviousRateValue() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor puanDegeriAcisi = prefs.edit();
        puanDegeriAcisi.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", score);
        puanDegeriAcisi.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor as a string in its own preferences file; the dialog buttons set savedColor
     * just before each call.
     */
    private void saveColorValue() {
        SharedPreferences rengiKaydet = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor kaydetReferansi = rengiKaydet.edit();
        kaydetReferansi.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri2", savedColor);
        kaydetReferansi.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the quiz once the host activity exists. It looks up the rows, creates the six
     * entries, fills the two work lists, computes sizes from the display, adds five shuffled
     * buttons to each row and starts the entry animation. themeMode must already be read, which
     * onCreate does earlier in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The rows are looked up in the host activity's views, not in this fragment's layout. The
        // context must be a FragmentActivity that already shows these rows when onActivityCreated runs.
        leftRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matchTable_leftButtonLayout);
        rightRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.matchTable_rightButtonLayout);
        // Raw lists holding LabeledCount objects; every read casts back to LabeledCount.
        pairs = new ArrayList();
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();
        pairs.add(new LabeledCount("Kennst du ihre Schwester? Ja, ich kenne sie." , "Onun kız kardeşini tanıyor musun? Evet, onu tanıyorum." , 0));
        pairs.add(new LabeledCount("Sprich lauter! Wir verstehen dich nicht." , "Yüksek sesle konuş! Seni anlamıyoruz." , 1));
        pairs.add(new LabeledCount("Die Kinder sind krank. Ich besuche sie." , "Çocuklar hasta. Onları ziyaret ediyorum." , 2));
        pairs.add(new LabeledCount("Seid ihr zu Hause? Wir besuchen euch." , "Evde misiniz? Sizi ziyarete geliyoruz." , 3));
        pairs.add(new LabeledCount("Wo ist mein Heft? Ich kann es nicht finden." , "Defterim nerede? Onu bulamıyorum." , 4));
        pairs.add(new LabeledCount("Wie findest du den Film? Ich finde ihn super!" , "Filmi sevdin mi? Ben onu harika buldum!" , 5));

        // Both lists get the same objects, so a left and a right button made from one entry carry
        // the same count tag.
        for (Object pair : pairs) {
            leftPairs.add(pair);
            rightPairs.add(pair);
        }

        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled separately, so the two rows show the entries in unrelated orders, and each
        // side's spare entry for addPairButtons can differ.
        Collections.shuffle(leftPairs);

        // Five of the six entries become buttons. Each pass reads index 0 and then removes it, so
        // the loop walks the shuffled list in order and leaves one entry.
        for (int i = 0; i < 5; i++) {
            Button btnLeft = new Button(getContext());
            btnLeft.setText(((LabeledCount) leftPairs.get(0)).getKey());
            btnLeft.setAllCaps(false);
            btnLeft.setWidth(leftButtonWidth);
            btnLeft.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftLayoutParams.setMargins(getResources().getInteger(R.integer.sixDp),
                    getResources().getInteger(R.integer.elevenDp),
                    getResources().getInteger(R.integer.fiveDp),
                    getResources().getInteger(R.integer.sixDp));

            btnLeft.setLayoutParams(leftLayoutParams);

            btnLeft.setTextSize(13);
            btnLeft.setGravity(Gravity.CENTER);

            if (themeMode == 0) {
                btnLeft.setBackground(getResources().getDrawable(R.drawable.custom_button_back_2));
                btnLeft.setTextColor(getResources().getColor(R.color.backColor));
            } else if (themeMode == 1) {
                btnLeft.setBackground(getResources().getDrawable(R.drawable.custom_button_back));
                btnLeft.setTextColor(getResources().getColor(R.color.backColorWhite));
            }



            btnLeft.setTag(((LabeledCount) leftPairs.get(0)).getCount());
            btnLeft.setOnClickListener(leftButtonListener);
            btnLeft.setOnTouchListener(touchListener);

            // Appended in loop order, so the first shuffled entry ends up at the top.
            leftRow.addView(btnLeft);
            leftPairs.remove(0);
        }

        Collections.shuffle(rightPairs);

        // Same loop for the right row: right buttons show the label text and get the fixed
        // buttonHeight.
        for (int i = 0; i < 5; i++) {
                Button btnRight = new Button(getContext());
                btnRight.setText(((LabeledCount) rightPairs.get(0)).getLabel());
                btnRight.setAllCaps(false);
                btnRight.setWidth(rightButtonWidth);

                LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightLayoutParams.setMargins(getResources().getInteger(R.integer.sixDp),
                        getResources().getInteger(R.integer.elevenDp),
                        getResources().getInteger(R.integer.fiveDp),
                        getResources().getInteger(R.integer.sixDp));

                btnRight.setLayoutParams(rightLayoutParams);

                btnRight.setHeight(buttonHeight);
                btnRight.setTextSize(13);

                if (themeMode == 0) {
                    btnRight.setBackground(getResources().getDrawable(R.drawable.custom_button_back_2));
                    btnRight.setTextColor(getResources().getColor(R.color.backColor));
                } else if (themeMode == 1) {
                    btnRight.setBackground(getResources().getDrawable(R.drawable.custom_button_back));
                    btnRight.setTextColor(getResources().getColor(R.color.backColorWhite));
                }

                btnRight.setTag(((LabeledCount) rightPairs.get(0)).getCount());
                btnRight.setOnClickListener(rightButtonListener);
                btnRight.setOnTouchListener(touchListener);
                rightRow.addView(btnRight);
                rightPairs.remove(0);
        }

        // Must come after both loops, since it expects five children in each row.
        animateButtonsIn();

    }

    /**
     * Reads the theme before any view is built, so onActivityCreated and the listeners style
     * buttons by it; the value is 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = tema.getInt("temaDegistirDeger", 0);

    }

    /**
     * Only inflates the fragment layout. The rows the quiz uses are looked up through the activity
     * in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_36, container, false);
        return view;
    }


    /**
     * Dismisses a result dialog still on screen when the fragment's view goes away and drops the
     * reference, so the dialog window does not outlive the view.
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
