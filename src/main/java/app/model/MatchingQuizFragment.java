/*
 * Runs a two-column matching quiz. Four entries are shuffled into a column of left buttons and a
 * column of right buttons, and the player pairs one button from each side by the id stored in each
 * button's tag. A click stores a selection. Once both sides hold one, the tags are compared and a
 * circular reveal tints the pair: an equal pair slides out and is hidden, an unequal pair is
 * reset. Click handlers, animation callbacks and the result dialog share the selected buttons, the
 * correct and wrong tallies and the inputEnabled flag. After the last pair leaves, a dialog tiered
 * by net score counts up this round's success rate and the stored previous rate, writes
 * preferences and broadcasts when closed.
 */
package app.model;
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
import java.util.List;
import android.graphics.Color;

/**
 * Setup runs in order: onCreate reads the theme, onCreateView inflates the layout, and
 * onActivityCreated builds the pools and the first buttons. onActivityCreated needs the inflated
 * layout already attached to the activity. Everything after setup is driven by clicks and
 * animation callbacks.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Views of the result dialog. They are looked up again from whichever result layout is
     * inflated, so they refer to the last dialog built. Only one of resultTextA, resultTextB and
     * resultTextC is bound per dialog, matching its tier.
     */
    public TextView resultTextA, resultTextB, resultTextC, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    TextView  matchProgressText, previousProgressText;
    /**
     * Value fields of the dialog, showing the total, correct and wrong counts as formatted by
     * percentFormat.
     */
    TextView totalAttemptsValue, correctValue, wrongValue;
    /**
     * The first bar counts up to this round's rate and the second to the rate stored by the
     * previous round.
     */
    ProgressBar correctProgressBar, previousProgressBar;
    /**
     * Tallies are kept as Double so the rate division at the end is floating point. netScore stays
     * null until the first attempt, and totalAttempts and targetPercent stay null until the round
     * ends.
     */
    public Double totalAttempts, wrongMatches = 0.0, correctMatches = 0.0, netScore, targetPercent;
    /**
     * correctCount and previousRateProgress are the values the two count-up threads advance.
     * themeMode 0 selects the *_acik resources and 1 the *_koyu ones; any other value skips every
     * theme branch.
     */
    int correctCount = 0, previousRateProgress = 0, themeMode;
    /**
     * Last touch position inside the touched button, written by touchLogListener and used as the
     * centre of both circular reveals.
     */
    private int touchX, touchY;
    /**
     * Cards of the result layout, bound each time a dialog is built. Only resultBackgroundCard
     * gets a drawable set here.
     */
    CardView resultBackgroundCard, summaryCardB, summaryCardC, summaryCardD, summaryCardE, summaryCardF;
    /**
     * Points at the preference file that holds the previous success rate once a dialog or
     * saveSuccessRate has run.
     */
    SharedPreferences prefs;
    /**
     * Colour string of the result tier, set by a dialog button just before saveColorPreference
     * stores it.
     */
    String savedColorValue;
    /**
     * Default-locale number format shared by all three dialog tiers.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    private LinearLayout leftButtonsLayout, rightButtonsLayout;
    /**
     * allPairs holds every entry. leftPool and rightPool hold the entries not yet shown as buttons
     * on each side, and are consumed from index 0.
     */
    private List<MediaEntry> allPairs, leftPool, rightPool;
    /**
     * When a left and a right selection are both set, a pair is being judged. Each is set back to
     * null when its animation ends.
     */
    private Button  selectedLeftButton, selectedRightButton, continueButton, exitButton;

    /**
     * Pixel sizes derived from the display size, computed once in onActivityCreated. The widths
     * also set how far buttons slide in and out.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * creates the fragment. The count-up threads use them to change views.
     */
    private Handler mainHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * False while a reveal or slide-out runs, so clicks on either column are ignored until an
     * animation end callback sets it back.
     */
    private boolean inputEnabled = true;
    /**
     * Number of pairs slid out so far. The result dialog is built only when it equals
     * allPairs.size().
     */
    private int matchedCount = 0;

    /**
     * Records the touch point on each button before its click listener runs. It returns false in
     * every case, so the button still handles the press and the click.
     */
    private View.OnTouchListener touchLogListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

            // Coordinates are relative to the touched view, which is the frame
            // createCircularReveal uses for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

                    // ACTION_CANCEL and other actions return before logging, so status is never
                    // null at the Log call.
                    String status = null;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            status = "touched down";
                            break;
                        case MotionEvent.ACTION_UP:
                            status = "touched up";
                            break;
                        case MotionEvent.ACTION_MOVE:
                            status = "moving: (" + touchX + ", " + touchY + ")";
                            break;
                        default:
                            return false;
                    }

                    Log.i("BoardFragment", status);
                    return false;
                }
            };
            /**
             * Handles clicks in the right column. If a left button is already selected, this click
             * completes the pair and it is judged; otherwise this button becomes the right
             * selection.
             */
            private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                // Ignoring the click while an animation runs keeps a new click from replacing a
                // selection that the running animation still uses.
                if (inputEnabled == false) {

                    return;
                }

                    // A left selection already exists, so this click completes the pair and the
                    // right button is not tinted as selected; the reveal colours it instead.
                    if (selectedLeftButton != null) {

                            selectedRightButton = (Button) v;

                        // Equal tags mean both buttons came from the same entry. For example, tags
                        // 2 and 2 go to revealMismatchedPair, which tints them with dogru_renk and
                        // slides them out. Tags 2 and 0 go to revealMatchedPair, which tints them
                        // with yanlis_renk and resets them.
                        if ((Integer) selectedLeftButton.getTag() == (Integer) selectedRightButton.getTag()) {

                            // Input is disabled before the reveal starts; the reveal's end
                            // callbacks turn it back on.
                            inputEnabled = false;

                            revealMismatchedPair(selectedLeftButton, selectedRightButton);

                            // Each correct count here is followed by exactly one slide-out, so
                            // correctMatches and matchedCount rise together.
                            correctMatches = correctMatches + 1;
                        }

                        else {

                            inputEnabled = false;

                            revealMatchedPair(selectedLeftButton, selectedRightButton);

                            wrongMatches = wrongMatches + 1;
                        }
                        // netScore is refreshed after every attempt. For example, 3 correct and 1
                        // wrong gives 2.0. It is computed again the same way when the round ends.
                        netScore = correctMatches - wrongMatches;
                    }

                    else {

                        // No left selection yet, so the right highlight moves to this button. Any
                        // previously selected right button is first put back to the normal tint,
                        // so only one right button is highlighted.
                        if (themeMode == 0) {

                            if (selectedRightButton != null) {

                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                                selectedRightButton = (Button) v;
                            }
                            else {

                                // First right selection: there is no old highlight to clear, so
                                // the button is just stored and tinted.
                                selectedRightButton = (Button) v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            }
                        }

                        else if (themeMode == 1) {

                            if (selectedRightButton != null) {

                                selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                                selectedRightButton = (Button) v;
                            }
                            else {

                                selectedRightButton = (Button) v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                           }
                        }
                    }
                }
            };
            /**
             * Mirror of rightButtonClickListener for the left column, with the roles of the two
             * selections swapped.
             */
            private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                if (inputEnabled == false) {

                    return;
                }

                    // A right button is already chosen, so this left click completes the pair.
                    if (selectedRightButton != null) {

                            // The left field is set before the comparison because the tag check
                            // and both reveal methods read the two fields.
                            selectedLeftButton = (Button) v;

                        if ((Integer) selectedLeftButton.getTag() == (Integer) selectedRightButton.getTag()) {

                            inputEnabled = false;

                            revealMismatchedPair(selectedLeftButton, selectedRightButton);

                            correctMatches = correctMatches + 1;
                        }

                        else {

                            inputEnabled = false;

                            revealMatchedPair(selectedLeftButton, selectedRightButton);

                            wrongMatches = wrongMatches + 1;
                        }
                        netScore = correctMatches - wrongMatches;
                    }

                    else {

                        // Only one left button stays highlighted: the old one is reset to the
                        // normal tint before the new one is tinted.
                        if (themeMode == 0) {

                            if (selectedLeftButton != null) {

                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                                selectedLeftButton = (Button) v;
                            }

                            else {

                                // First left selection, so nothing needs resetting.
                                selectedLeftButton = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            }
                        }

                        else if (themeMode == 1) {

                            if (selectedLeftButton != null) {

                                selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                                selectedLeftButton = (Button) v;
                            }

                            else {

                                selectedLeftButton = (Button) v;

                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            }
                        }
                    }
                }
            };
            /**
             * Most recent result dialog, kept so onDestroyView can dismiss it.
             */
            private Dialog resultDialog;
/**
 * Left buttons are the display width divided by 1.8, e.g. 600 px on a 1080 px wide screen. The
 * call goes through getActivity(), so the fragment must be attached.
 */
private int computeLeftWidth(){

    Display display = getActivity().getWindowManager().getDefaultDisplay();

    Point size = new Point();

    display.getSize(size);

    return (int)(size.x / 1.8);
}

    /**
     * Right buttons are the display width divided by 2.5, e.g. 432 px on a 1080 px screen. The two
     * columns together then take 1032 of the 1080 px, before margins.
     */
    private int computeRightWidth(){

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        return (int)(size.x / 2.5);
    }

    /**
     * Button height is the display height divided by 7.1, e.g. about 270 px on a 1920 px tall
     * screen. Only right-column buttons use it.
     */
    private int computeButtonHeight(){

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        return (int)(size.y / 7.1);
    }

    /**
     * Builds one button for each column from the heads of leftPool and rightPool, puts them at the
     * top of their columns and slides them in from off screen. slideOutSelectedButtons calls it
     * while a pool still holds an entry. It reads index 0 of both pools, so both must be non-empty
     * when it runs.
     */
    private void addPairButtons(){

        Button leftButton = new Button(getContext());

        leftButton.setText(leftPool.get(0).getTitle());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Left buttons get only a minimum height, so a longer text can make the button taller.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (themeMode == 0) {

            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int buttonTextColor =  getResources().getColor(R.color.buton_yazi_acik);
            leftButton.setTextColor(buttonTextColor);
        }

        else if (themeMode == 1) {

            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int buttonTextColor =  getResources().getColor(R.color.buton_yazi_koyu);
            leftButton.setTextColor(buttonTextColor);
        }

        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);

        // The tag is the entry's getCount value, which the click listeners compare to decide a
        // match.
        leftButton.setTag(leftPool.get(0).getCount());
        leftButton.setOnClickListener(leftButtonClickListener);
        leftButton.setOnTouchListener(touchLogListener);

        // Index 0 puts the new button at the top. Hidden buttons are GONE and take no space, so
        // the column does not grow.
        leftButtonsLayout.addView(leftButton, 0);

        // The button starts 1.5 of its widths to the left, e.g. -900 px for a 600 px button, so it
        // enters from beyond the left edge over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);

        animator.setDuration(700);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Removing the entry just shown means each entry appears at most once per side.
        leftPool.remove(leftPool.get(0));

        Button rightButton = new Button(getContext());

        // The right column shows getUrl while the left shows getTitle for the same kind of entry,
        // so the two sides display different texts that share one id.
        rightButton.setText(rightPool.get(0).getUrl());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeMode == 0) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int buttonTextColor =  getResources().getColor(R.color.buton_yazi_acik);
            rightButton.setTextColor(buttonTextColor);
        }

        else if (themeMode == 1) {

            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int buttonTextColor =  getResources().getColor(R.color.buton_yazi_koyu);
            rightButton.setTextColor(buttonTextColor);
        }

        LinearLayout.LayoutParams layoutParams1 = new  LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        rightButton.setLayoutParams(layoutParams1);
        rightButton.setTextSize(13);

        // Same id as its left partner from the same pool position only if both pools are in the
        // same order. Pairing relies on the tag, not on position.
        rightButton.setTag(rightPool.get(0).getCount());
        rightButton.setOnClickListener(rightButtonClickListener);
        rightButton.setOnTouchListener(touchLogListener);

        rightButtonsLayout.addView(rightButton, 0);

        // A positive offset makes the right button slide in from beyond the right edge.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);

        animator1.setDuration(700);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();

        rightPool.remove(rightPool.get(0));

    }

    /**
     * Slides every button into place at start, with durations of 400, 470, 540 and 610 ms so the
     * buttons land one after another. The index 3 - i walks the children from the last to the
     * first, so each column must hold exactly four buttons, as onActivityCreated leaves them.
     */
    private void animateExistingButtons(){

        for (int i = 0; i < leftButtonsLayout.getChildCount(); i++) {

            Button button = (Button) leftButtonsLayout.getChildAt(3 - i);

            ObjectAnimator animator  = ObjectAnimator .ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);

            // For example, i = 2 gives 2 * 70 + 400 = 540 ms for the child at index 1.
            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < rightButtonsLayout.getChildCount(); i++) {

            Button button = (Button) rightButtonsLayout.getChildAt(3 - i);

            ObjectAnimator animator  = ObjectAnimator .ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);

            animator.setDuration(i * 70 + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Runs after a correct pair's reveal. It slides the selected left button off to the left and
     * the right one off to the right, then hides them. Afterwards it either adds the next pair or,
     * once both pools are empty and every entry is matched, builds the result dialog.
     */
    private void slideOutSelectedButtons(){

        // The animators capture the two selected buttons now, so the fields must still point at
        // the matched pair when this is called.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);

        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);

        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(leftAnimator, rightAnimator);

        animators.setInterpolator(new LinearInterpolator());
        // Both buttons move together for 300 ms with a linear interpolator, since they share one
        // AnimatorSet.
        animators.setDuration(300);

        animators.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE rather than INVISIBLE, so the buttons give up their space in the column.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Selections are cleared and input enabled before any new pair is added, so the
                // next click starts a fresh selection.
                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;

                matchedCount = matchedCount + 1;

                // Empty pools mean no buttons are waiting to be added, and the matchedCount check
                // confirms every entry has slid out. With four entries and four buttons per column
                // from setup, the pools are already empty after setup, so the dialog appears after
                // the fourth slide-out.
                if (rightPool.size() == 0 && leftPool.size() == 0) {

                   if (matchedCount == allPairs.size()) {

                       netScore = correctMatches - wrongMatches;

                       // Total attempts count both outcomes, e.g. 4 correct and 2 wrong give 6.
                       totalAttempts = correctMatches + wrongMatches;

                       // Success rate in percent: 4 correct out of 6 attempts gives 66.67. At
                       // least one correct match precedes any slide-out, so totalAttempts is at
                       // least 1 here.
                       targetPercent = correctMatches / totalAttempts * 100;

                       // There are three tiers by net score: 3 or more uses result_card_high, from
                       // 2 up to 3 uses result_card_mid, and below 2 uses result_card_low. For
                       // example, 4 correct and 1 wrong give 3 (high), 4 and 2 give 2 (mid), 4 and
                       // 3 give 1 (low). The three conditions exclude each other, so exactly one
                       // dialog is built.
                       if (netScore >= 3) {

                           LayoutInflater factory = LayoutInflater.from(getContext());

                           // The cast needs the root of the inflated result layout to be a
                           // CardView. It is inflated with no parent, and setContentView attaches
                           // it to the dialog.
                           View dialogContentView = (CardView) factory.inflate(R.layout.result_card_high, null);

                           // Every dialog view is bound into the fragment's fields, replacing
                           // those of any earlier dialog.
                           resultBackgroundCard = dialogContentView.findViewById(R.id.resultBackgroundCard);
                           summaryCardB = dialogContentView.findViewById(R.id.summaryCardB);
                           summaryCardC = dialogContentView.findViewById(R.id.summaryCardC);
                           summaryCardD = dialogContentView.findViewById(R.id.summaryCardD);
                           summaryCardE = dialogContentView.findViewById(R.id.summaryCardE);
                           summaryCardF = dialogContentView.findViewById(R.id.summaryCardF);
                           continueButton = dialogContentView.findViewById(R.id.continueButton);
                           exitButton = dialogContentView.findViewById(R.id.exitButton);
                           resultTextA = dialogContentView.findViewById(R.id.resultTextA);
                           totalAttemptsLabel = dialogContentView.findViewById(R.id.totalAttemptsLabel);
                           correctLabel = dialogContentView.findViewById(R.id.correctLabel);
                           wrongLabel = dialogContentView.findViewById(R.id.wrongLabel);
                           successRateLabel = dialogContentView.findViewById(R.id.successRateLabel);
                           previousRateLabel = dialogContentView.findViewById(R.id.previousRateLabel);
                           totalAttemptsValue = dialogContentView.findViewById(R.id.totalAttemptsValue);
                           correctValue = dialogContentView.findViewById(R.id.correctValue);
                           wrongValue = dialogContentView.findViewById(R.id.wrongValue);
                           matchProgressText = dialogContentView.findViewById(R.id.matchProgressText);
                           previousProgressText = dialogContentView.findViewById(R.id.previousProgressText);
                           correctProgressBar = dialogContentView.findViewById(R.id.correctProgressBar);
                           previousProgressBar = dialogContentView.findViewById(R.id.previousProgressBar);

                           // The counts are whole numbers and print without decimals, e.g. 6.0 as
                           // 6. Up to two decimals would show for a fractional value.
                           percentFormat.setMaximumFractionDigits(2);

                           // The dialog is also kept in resultDialog so onDestroyView can dismiss
                           // it. The final local copy is what the button listeners close.
                           final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                           dialog.setContentView(dialogContentView);

                           // A transparent window background means only the card's own drawable
                           // shows around the content.
                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String answerTotalsResultText = percentFormat.format(totalAttempts);

                           String correctAnswersResultText = percentFormat.format(correctMatches);

                           String wrongAnswersResultText = percentFormat.format(wrongMatches);

                           totalAttemptsValue.setText(answerTotalsResultText);

                           correctValue.setText(correctAnswersResultText);

                           wrongValue.setText(wrongAnswersResultText);

                           totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                           correctLabel.setText("Doğru Eşleştirme Sayısı");

                           wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                           successRateLabel.setText("Başarı Oranı");

                           previousRateLabel.setText("Bir Önceki Başarı Oranı");

                           // themeMode is reloaded from the same preference onCreate reads, so the
                           // dialog follows the value stored at the moment it opens.
                           SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                           themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                           if (themeMode == 0){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                           }

                           else if (themeMode == 1){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                           }

                           // Counts correctCount up one step at a time until it reaches or passes
                           // targetPercent. Each step is posted to the main thread, because views
                           // may only be changed there. For example, a target of 66.67 stops at
                           // 67, so the bar and text end at 67%. Each step also stores the current
                           // value, so the last stored value is the rate rounded up.
                           new Thread(new Runnable() {

                               public void run() {

                                   // correctCount is not reset here, so the count-up continues
                                   // from its current value, which is 0 on a fresh fragment.
                                   while (correctCount < targetPercent) {

                                       correctCount++;
                                       // A final copy is captured so the posted runnable shows
                                       // this step's value, not whatever the field holds when it
                                       // runs.
                                       final int shownCorrectCount = correctCount;

                                       mainHandler.post(new Runnable() {

                                           public void run() {

                                               correctProgressBar.setProgress(shownCorrectCount);
                                               matchProgressText.setText(shownCorrectCount + "%");
                                               savePointsPreference();
                                               saveSuccessRate();
                                           }
                                       });

                                       try {

                                           // sleep(0) adds no delay, so the steps are posted as
                                           // fast as the loop runs and the visible speed depends
                                           // on how fast the main thread works through them.
                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           // This read runs on the main thread inside this callback, before any
                           // step posted by the thread above can run. So it still returns the rate
                           // saved by the previous round, or 0 if there is none, even though those
                           // steps overwrite the same key afterwards.
                           prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                           int previousProgressScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", 0);

                           // The previous rate counts up the same way on its own thread and
                           // handler. It ends exactly at previousProgressScore, since that value
                           // is an int.
                           new Thread(new Runnable() {

                               public void run() {

                                   while (previousRateProgress < previousProgressScore) {

                                       previousRateProgress++;
                                       final int shownPreviousRateProgress = previousRateProgress;

                                       progressHandler.post(new Runnable() {

                                           public void run() {

                                               previousProgressBar.setProgress(shownPreviousRateProgress);
                                               previousProgressText.setText(shownPreviousRateProgress + "%");
                                           }
                                       });

                                       try {

                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           // Not cancelable, so back or an outside tap can't close it; only the
                           // two buttons below dismiss it.
                           dialog.setCancelable(false);

                           dialog.show();

                           // Continue stores the tier's colour string, sends the finished
                           // broadcast and closes the dialog, leaving the activity open.
                           continueButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_yuksek);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();
                               }

                           });

                           // Exit does the same steps and then finishes the hosting activity.
                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_yuksek);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();

                                    getActivity().finish();
                               }

                           });

                       }

                       // Middle tier: the same steps as the high tier, using result_card_mid and
                       // resultTextB, and storing renk_degeri_orta as the colour.
                       if (netScore >= 2 && netScore < 3) {

                           LayoutInflater factory = LayoutInflater.from(getContext());

                           View dialogContentView = (CardView) factory.inflate(R.layout.result_card_mid, null);

                           resultBackgroundCard = dialogContentView.findViewById(R.id.resultBackgroundCard);
                           summaryCardB = dialogContentView.findViewById(R.id.summaryCardB);
                           summaryCardC = dialogContentView.findViewById(R.id.summaryCardC);
                           summaryCardD = dialogContentView.findViewById(R.id.summaryCardD);
                           summaryCardE = dialogContentView.findViewById(R.id.summaryCardE);
                           summaryCardF = dialogContentView.findViewById(R.id.summaryCardF);
                           continueButton = dialogContentView.findViewById(R.id.continueButton);
                           exitButton = dialogContentView.findViewById(R.id.exitButton);
                           resultTextB = dialogContentView.findViewById(R.id.resultTextB);
                           totalAttemptsLabel = dialogContentView.findViewById(R.id.totalAttemptsLabel);
                           correctLabel = dialogContentView.findViewById(R.id.correctLabel);
                           wrongLabel = dialogContentView.findViewById(R.id.wrongLabel);
                           successRateLabel = dialogContentView.findViewById(R.id.successRateLabel);
                           previousRateLabel = dialogContentView.findViewById(R.id.previousRateLabel);
                           totalAttemptsValue = dialogContentView.findViewById(R.id.totalAttemptsValue);
                           correctValue = dialogContentView.findViewById(R.id.correctValue);
                           wrongValue = dialogContentView.findViewById(R.id.wrongValue);
                           matchProgressText = dialogContentView.findViewById(R.id.matchProgressText);
                           previousProgressText = dialogContentView.findViewById(R.id.previousProgressText);
                           correctProgressBar = dialogContentView.findViewById(R.id.correctProgressBar);
                           previousProgressBar = dialogContentView.findViewById(R.id.previousProgressBar);

                           percentFormat.setMaximumFractionDigits(2);

                           final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                           dialog.setContentView(dialogContentView);

                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String answerTotalsResultText = percentFormat.format(totalAttempts);

                           String correctAnswersResultText = percentFormat.format(correctMatches);

                           String wrongAnswersResultText = percentFormat.format(wrongMatches);

                           totalAttemptsValue.setText(answerTotalsResultText);

                           correctValue.setText(correctAnswersResultText);

                           wrongValue.setText(wrongAnswersResultText);

                           totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                           correctLabel.setText("Doğru Eşleştirme Sayısı");

                           wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                           successRateLabel.setText("Başarı Oranı");

                           previousRateLabel.setText("Bir Önceki Başarı Oranı");

                           SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                           themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                           if (themeMode == 0){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                           }

                           else if (themeMode == 1){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                           }

                           // Same count-up toward targetPercent as in the high tier. Each step
                           // also rewrites the points and previous-rate preferences.
                           new Thread(new Runnable() {

                               public void run() {

                                   while (correctCount < targetPercent) {

                                       correctCount++;
                                       final int shownCorrectCount = correctCount;

                                       mainHandler.post(new Runnable() {

                                           public void run() {

                                               correctProgressBar.setProgress(shownCorrectCount);
                                               matchProgressText.setText(shownCorrectCount + "%");
                                               savePointsPreference();
                                               saveSuccessRate();
                                           }
                                       });

                                       try {

                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           // As in the high tier, this read happens before any posted step runs,
                           // so it returns the previous round's stored rate.
                           prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                           int previousProgressScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", 0);

                           new Thread(new Runnable() {

                               public void run() {

                                   while (previousRateProgress < previousProgressScore) {

                                       previousRateProgress++;
                                       final int shownPreviousRateProgress = previousRateProgress;

                                       progressHandler.post(new Runnable() {

                                           public void run() {

                                               previousProgressBar.setProgress(shownPreviousRateProgress);
                                               previousProgressText.setText(shownPreviousRateProgress + "%");
                                           }
                                       });

                                       try {

                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           dialog.setCancelable(false);

                           dialog.show();

                           continueButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_orta);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();
                               }

                           });

                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_orta);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();

                                    getActivity().finish();
                               }

                           });

                       }

                       // Low tier: the same steps again with result_card_low and resultTextC. It
                       // also stores renk_degeri_orta, the same string the middle tier uses.
                       if (netScore < 2) {

                           LayoutInflater factory = LayoutInflater.from(getContext());

                           View dialogContentView = (CardView) factory.inflate(R.layout.result_card_low, null);

                           resultBackgroundCard = dialogContentView.findViewById(R.id.resultBackgroundCard);
                           summaryCardB = dialogContentView.findViewById(R.id.summaryCardB);
                           summaryCardC = dialogContentView.findViewById(R.id.summaryCardC);
                           summaryCardD = dialogContentView.findViewById(R.id.summaryCardD);
                           summaryCardE = dialogContentView.findViewById(R.id.summaryCardE);
                           summaryCardF = dialogContentView.findViewById(R.id.summaryCardF);
                           continueButton = dialogContentView.findViewById(R.id.continueButton);
                           exitButton = dialogContentView.findViewById(R.id.exitButton);
                           resultTextC = dialogContentView.findViewById(R.id.resultTextC);
                           totalAttemptsLabel = dialogContentView.findViewById(R.id.totalAttemptsLabel);
                           correctLabel = dialogContentView.findViewById(R.id.correctLabel);
                           wrongLabel = dialogContentView.findViewById(R.id.wrongLabel);
                           successRateLabel = dialogContentView.findViewById(R.id.successRateLabel);
                           previousRateLabel = dialogContentView.findViewById(R.id.previousRateLabel);
                           totalAttemptsValue = dialogContentView.findViewById(R.id.totalAttemptsValue);
                           correctValue = dialogContentView.findViewById(R.id.correctValue);
                           wrongValue = dialogContentView.findViewById(R.id.wrongValue);
                           matchProgressText = dialogContentView.findViewById(R.id.matchProgressText);
                           previousProgressText = dialogContentView.findViewById(R.id.previousProgressText);
                           correctProgressBar = dialogContentView.findViewById(R.id.correctProgressBar);
                           previousProgressBar = dialogContentView.findViewById(R.id.previousProgressBar);

                           percentFormat.setMaximumFractionDigits(2);

                           final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                           dialog.setContentView(dialogContentView);

                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                           String answerTotalsResultText = percentFormat.format(totalAttempts);

                           String correctAnswersResultText = percentFormat.format(correctMatches);

                           String wrongAnswersResultText = percentFormat.format(wrongMatches);

                           totalAttemptsValue.setText(answerTotalsResultText);

                           correctValue.setText(correctAnswersResultText);

                           wrongValue.setText(wrongAnswersResultText);

                           totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                           correctLabel.setText("Doğru Eşleştirme Sayısı");

                           wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                           successRateLabel.setText("Başarı Oranı");

                           previousRateLabel.setText("Bir Önceki Başarı Oranı");

                           SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                           themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                           if (themeMode == 0){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                           }

                           else if (themeMode == 1){

                               Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                               resultBackgroundCard.setBackground(drawable);

                               resultTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                               totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                               previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                           }

                           // Same count-up as the other tiers. A round can end here with a rate
                           // above 0, e.g. 4 of 7 attempts counts up to 58%.
                           new Thread(new Runnable() {

                               public void run() {

                                   while (correctCount < targetPercent) {

                                       correctCount++;
                                       final int shownCorrectCount = correctCount;

                                       mainHandler.post(new Runnable() {

                                           public void run() {

                                               correctProgressBar.setProgress(shownCorrectCount);
                                               matchProgressText.setText(shownCorrectCount + "%");
                                               savePointsPreference();
                                               saveSuccessRate();
                                           }
                                       });

                                       try {

                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           // Read before any posted step runs, as in the other tiers.
                           prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                           int previousProgressScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", 0);

                           new Thread(new Runnable() {

                               public void run() {

                                   while (previousRateProgress < previousProgressScore) {

                                       previousRateProgress++;
                                       final int shownPreviousRateProgress = previousRateProgress;

                                       progressHandler.post(new Runnable() {

                                           public void run() {

                                               previousProgressBar.setProgress(shownPreviousRateProgress);
                                               previousProgressText.setText(shownPreviousRateProgress + "%");
                                           }
                                       });

                                       try {

                                           Thread.sleep(0);
                                       }

                                       catch (InterruptedException e) {

                                           e.printStackTrace();
                                       }
                                   }
                               }
                           }).start();

                           dialog.setCancelable(false);

                           dialog.show();

                           continueButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_orta);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();
                               }

                           });

                           exitButton.setOnClickListener(new View.OnClickListener() {

                               @Override
                               public void onClick(View v) {

                                   savedColorValue = getResources().getString(R.string.renk_degeri_orta);

                                   saveColorPreference();

                                   broadcastLessonFinished();

                                   dialog.dismiss();

                                   getActivity().finish();
                               }

                           });

                       }

                   }
                }

                else {

                // The pools still hold entries, so the next pair is brought in to replace the one
                // just hidden.
                addPairButtons();
            }
        }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        animators.start();
    }

    /**
     * Called when the two tags differ. Both buttons reveal with the yanlis_renk tint for 400 ms,
     * then return to the normal tint, their selections are cleared and input is enabled again.
     * Both buttons stay on screen.
     */
    private void revealMatchedPair(Button button1, Button button2){

        // The radius is the diagonal of the first button, e.g. hypot(600, 270) ≈ 658 px, so the
        // circle covers that button from any start point inside it. The same radius is used for
        // the second button.
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());

        // Both reveals grow from touchX, touchY, measured in the button touched last. On the other
        // button the circle starts from the same offset inside it.
        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(button1,
                touchX,
                touchY,
                0,
                finalRadius);

        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(button2,
                touchX,
                touchY,
                0,
                finalRadius);

        // Both reveals run 400 ms and start together, so their end callbacks fire at about the
        // same time.
        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0){

                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }

                else if (themeMode == 1){

                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The tint returns to the normal colour when this button's reveal ends.
                button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Each listener clears only its own side, so the pair is fully reset only after
                // both reveals end. Whichever ends first re-enables input.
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

        // Same handling for the right button: wrong tint at the start, normal tint and a cleared
        // right selection at the end.
        circularReveal2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0){

                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }

                else if (themeMode == 1){

                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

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

        circularReveal1.start();

        circularReveal2.start();

    }

    /**
     * Called when the tags are equal. Both buttons reveal with the dogru_renk tint. When the first
     * reveal ends, slideOutSelectedButtons removes the pair, and input stays disabled until that
     * slide-out finishes.
     */
    private void revealMismatchedPair(Button button1, Button button2){

        // Same radius rule as revealMatchedPair: the diagonal of the first button, used for both.
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());

        Animator circularReveal1 = ViewAnimationUtils.createCircularReveal(button1,
                touchX,
                touchY,
                0,
                finalRadius);

        Animator circularReveal2 = ViewAnimationUtils.createCircularReveal(button2,
                touchX,
                touchY,
                0,
                finalRadius);

        circularReveal1.setDuration(400);
        circularReveal2.setDuration(400);

        circularReveal1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0){

                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }

                else if (themeMode == 1){

                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Only the first reveal's end starts the slide-out, so it runs once per pair. The
                // selected fields still hold these two buttons, because input has been disabled
                // since the match.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The second reveal only colours its button. Its end does nothing, so the slide-out is not
        // started twice.
        circularReveal2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

                if (themeMode == 0){

                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }

                else if (themeMode == 1){

                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        circularReveal1.start();

        circularReveal2.start();
    }

    /**
     * Sends a local broadcast with a fixed action and the extra set to "1". Only receivers
     * registered through LocalBroadcastManager in this process receive it.
     */
    private void broadcastLessonFinished() {

        Intent intentMatchingQuiz = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder7");
        intentMatchingQuiz.putExtra("almancaA2_2Unite18EslestirmeTestiDeger7", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentMatchingQuiz);
    }

    /**
     * Writes correctCount to the points preference. It runs on every count-up step, so the stored
     * value follows the bar and ends at the rounded-up success rate.
     */
    private void savePointsPreference() {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti7", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri7", correctCount);
        // commit writes to disk synchronously on the calling thread, which here is the main
        // thread, once per step.
        editor.commit();
    }

    /**
     * Writes correctCount under the key the result dialog reads as the previous rate, so this
     * round's rate becomes the previous rate of the next round.
     */
    private void saveSuccessRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", correctCount);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColorValue as a string preference. The dialog buttons set that field just before
     * calling this.
     */
    private void saveColorPreference(){

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri7", savedColorValue);
        editor.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the quiz once the activity exists. It finds the two column layouts, creates the
     * entries, computes sizes, deals four buttons into each column and starts the slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The fragment instance and its fields survive activity recreation. This method still runs
        // again for each new activity and builds fresh lists and buttons.
        setRetainInstance(true);

        // The lookup goes through the activity, so it works only once the fragment's view holding
        // these ids is attached there.
        leftButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.leftButtonsLayout);
        rightButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.rightButtonsLayout);

        allPairs = new ArrayList<>();

        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // Each entry's last argument is passed through to the object that getCount reads for the
        // button tags. The ids 0 to 3 are distinct, which the tag comparison relies on.
        allPairs.add(new MediaEntry("du", "musstest", 0));
        allPairs.add(new MediaEntry("ich / er / sie / es", "musste", 1));
        allPairs.add(new MediaEntry("wir / Sie / sie (Plural)", "mussten", 2));
        allPairs.add(new MediaEntry("ihr", "musstet", 3));

        // Both pools get every entry, so each id appears once on each side.
        for (MediaEntry entry : allPairs) {

            leftPool.add(entry);
            rightPool.add(entry);
        }

        // Sizes are computed here, after the activity is available, because they read its display.
        leftButtonWidth = computeLeftWidth();
        rightButtonWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();

        // The two pools are shuffled separately, so the columns come out in independent orders.
        Collections.shuffle(leftPool);

        // Deals four buttons, the whole pool, into the left column and leaves leftPool empty. The
        // loop count must not exceed the number of entries, or get(0) on an empty pool throws.
        for (int i = 0; i < 4; i++) {

            Button button = new Button(getContext());

            button.setText(leftPool.get(0).getTitle());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if (themeMode == 0) {

                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int buttonTextColor =  getResources().getColor(R.color.buton_yazi_acik);
                button.setTextColor(buttonTextColor);
            }

            else if (themeMode == 1) {

                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int buttonTextColor =  getResources().getColor(R.color.buton_yazi_koyu);
                button.setTextColor(buttonTextColor);
            }

            // The tag takes the id of the same head entry whose text was just set, so the text and
            // tag on a button always belong together.
            button.setTag(leftPool.get(0).getCount());
            button.setOnClickListener(leftButtonClickListener);
            button.setOnTouchListener(touchLogListener);
            // Appended at the end, so the column shows the shuffled order from top to bottom.
            leftButtonsLayout.addView(button);

            // Removes the head, so the next iteration reads the next shuffled entry at index 0.
            leftPool.remove(leftPool.get(0));
        }

        Collections.shuffle(rightPool);

        // Same dealing for the right column from its own shuffled pool, leaving rightPool empty.
        for (int i = 0; i < 4; i++) {

            Button button = new Button(getContext());

            button.setText(rightPool.get(0).getUrl());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

            button.setLayoutParams(layoutParams);
            // As in addPairButtons, only right-column buttons get a fixed height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if (themeMode == 0) {

                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int buttonTextColor =  getResources().getColor(R.color.buton_yazi_acik);
                button.setTextColor(buttonTextColor);
            }

            else if (themeMode == 1) {

                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int buttonTextColor =  getResources().getColor(R.color.buton_yazi_koyu);
                button.setTextColor(buttonTextColor);
            }

            button.setTag(rightPool.get(0).getCount());
            button.setOnClickListener(rightButtonClickListener);
            button.setOnTouchListener(touchLogListener);
            rightButtonsLayout.addView(button);

            rightPool.remove(rightPool.get(0));
        }

        // Runs after both columns are filled, because it indexes children 0 to 3.
        animateExistingButtons();
    }

    /**
     * Loads the theme before any view is built, so buttons made in onActivityCreated use it. 0 is
     * the default when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This local variable shadows the prefs field, so the field is not changed here.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the layout that holds the two column containers. It is not attached here because
     * attachToRoot is false; the fragment manager adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Dismisses a result dialog still showing when the view goes away, so it is not left attached
     * to a departing window, and drops the reference.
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
