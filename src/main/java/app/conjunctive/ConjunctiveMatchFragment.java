/*
 * Runs a two-column matching exercise. Each first-column button shows a pronoun group such as "du"
 * or "ihr", and each second-column button shows a verb form such as "könntest"; the player taps
 * one button from each column to pair them. onActivityCreated builds the buttons from four items
 * and shuffles the two columns independently. The click listeners compare the two chosen buttons'
 * tags: a match runs animateCorrectPair and then animateOutAndShowResults, while a mismatch runs
 * animateWrongPair. The inputEnabled flag blocks taps while either animation runs. When every pair
 * is matched, the correct and wrong tallies choose one of three result dialogs, which count up the
 * success rate, save it to SharedPreferences and broadcast a result.
 */
package app.conjunctive;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

/**
 * Keeps all game state in fields shared by the click listeners, the animator callbacks and the
 * result dialogs, all of which run on the UI thread. The exceptions are the two count-up threads
 * each dialog starts: they read rate, change t_score or t_previousScore, and post their view
 * updates back through a Handler.
 */
public class ConjunctiveMatchFragment extends Fragment {
    /**
     * Column that receives the first-column buttons. It is looked up through the activity in
     * onActivityCreated, so it is null before that callback runs.
     */
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    /**
     * Every item of the round, in creation order. Its size is the number of correct matches needed
     * before a result dialog opens.
     */
    private List allPairs;
    /**
     * Items not yet shown as first-column buttons. Each button that is built consumes the head
     * item, so the list shrinks by one per button.
     */
    private List firstRowPool;
    /**
     * Items not yet shown as second-column buttons. It is shuffled separately from firstRowPool,
     * but both lose one item per built pair, so the two stay the same length.
     */
    private List secondRowPool;
    /**
     * Last touch position recorded by touchListener, in the touched button's own coordinates. Both
     * circular reveals use it as their centre, including the reveal on the other button.
     */
    private int touchX;
    private int touchY;
    /**
     * First-column button currently chosen, or null. Together with secondRowSelected it decides
     * whether a tap only highlights a button or completes a pair.
     */
    private Button firstRowSelected;
    private Button secondRowSelected;
    /**
     * Pixel widths from computeFirstRowWidth and computeSecondRowWidth. They are also used to push
     * buttons 1.5 widths off-screen for the slide animations.
     */
    private int firstRowWidth;
    private int secondRowWidth;
    /**
     * Fixed height given to second-column buttons: one 7.1th of the display height.
     */
    private int buttonHeight;
    /**
     * Cleared when a pair is submitted and set again by the animation listeners. While it is
     * false, taps during the 400 ms reveal or the 300 ms slide-out are ignored instead of changing
     * the selections mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Number of correct pairs whose slide-out has finished. It is compared with allPairs.size() to
     * detect the end of the round.
     */
    private int matchedCount = 0;
    /**
     * Value shown by the success-rate count-up. The background thread increments it, and
     * storeScore and storePreviousRate write it to preferences.
     */
    int t_score = 0;
    /**
     * Counter for the previous-rate bar. It counts up to the stored previous rate.
     */
    int t_previousScore = 0;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. The count-up threads use it to get back onto that thread before
     * touching views.
     */
    private Handler progressHandler = new Handler();
    CardView resultCard;
    ProgressBar progressbar;
    ProgressBar progressbar2;
    TextView someText;
    TextView someText2;
    TextView bottomText2;
    TextView bottomText5;
    TextView bottomText6;
    public TextView lowLevel;
    public TextView mediumLevel;
    public TextView highLevel;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    /**
     * 0 selects the resources ending in _acik and 1 selects those ending in _koyu; any other value
     * leaves buttons and cards with their default styling. It is read in onCreate and read again
     * by each result dialog.
     */
    int themeMode;
    /**
     * Colour string resource chosen by the result dialog's buttons and then saved by storeColor.
     */
    String savedColor;
    /**
     * Last SharedPreferences file opened for the previous success rate. The dialogs and
     * storePreviousRate both reassign it.
     */
    SharedPreferences prefs;
    private Button goNextQ;
    private Button quit;
    /**
     * Separate handler for the previous-rate count-up. It is created on the same thread as
     * progressHandler, so posts from both threads go to the same looper.
     */
    private Handler progressHandler2 = new Handler();
    /**
     * Count of correct pair submissions. It is a Double so the rate division at the end is
     * floating point, and each correct submission adds one before its animation finishes.
     */
    public Double correct = 0.0;
    /**
     * Count of mismatched submissions. A pair can be tried wrongly any number of times, so this
     * count has no upper bound.
     */
    public Double wrong = 0.0;
    /**
     * Holds correct plus wrong, the total number of attempts shown in the dialog. For example, 4
     * correct and 1 wrong give 5.0.
     */
    public Double totalWrong;
    /**
     * Percentage of attempts that were correct, computed as correct / totalWrong * 100. For
     * example, 4 correct and 2 wrong give 66.666…
     */
    public Double rate;
    /**
     * correct minus wrong. It is recomputed after every submission and again at the end of the
     * round.
     */
    public Double netScore;
    /**
     * Locale-dependent number formatter. The dialogs cap it at two fraction digits, and its
     * minimum is zero, so whole counts print without decimals: 5.0 prints as "5".
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();

    /**
     * Records where each button was touched so the circular reveal can start from the finger
     * position. It returns false for every event, so the button still handles the touch and its
     * click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Stored before the switch, so actions that are not logged, such as a cancel, still
            // update the reveal centre.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            String message;

            // Only down, move and up are logged; any other action returns early without logging.
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    return false;
            }

            Log.i("BoardFragment", message);
            // Leaves the event unconsumed so the normal click handling still runs after this
            // listener.
            return false;
        }
    };
    /**
     * Result dialog currently shown, if any. It is kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Adds one new button to the top of each column, taking the head items of firstRowPool and
     * secondRowPool, and slides each in from its own side over 700 ms. animateOutAndShowResults
     * calls it after a correct pair leaves while a pool still holds items. Both pools must be
     * non-empty, because get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void addButtonPair() {
        Button button = new Button(getContext());
        button.setText(((ConjugationItem)firstRowPool.get(0)).getFirstRowText());
        button.setAllCaps(false);
        button.setWidth(this.firstRowWidth);
        // First-column buttons added here get a 100-pixel minimum height, while the second column
        // uses the fixed buttonHeight.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);

        // Only themes 0 and 1 get a background and text colour; any other value keeps the platform
        // button style.
        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same four integer margin resources as the initial buttons, so added buttons
        // line up with the existing ones.
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(params);

        button.setGravity(Gravity.CENTER);
        // The tag is the item id. A first-column and a second-column button match exactly when
        // they carry the same item's id.
        button.setTag(((ConjugationItem)firstRowPool.get(0)).getId());
        button.setOnClickListener(this.firstRowClickListener);
        button.setOnTouchListener(this.touchListener);
        // Index 0 places the new button at the top of the column, above the buttons still waiting
        // to be matched.
        this.firstRow.addView(button, 0);
        // Starts 1.5 column widths to the left and ends at its laid-out position. With
        // firstRowWidth 600 the button begins at -900 px.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-((float)this.firstRowWidth * 1.5F), 0.0F});
        firstAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        firstAnimator.setDuration(700L);
        firstAnimator.start();
        // Removed only after the button is built, because the head item supplies both the text and
        // the tag.
        this.firstRowPool.remove(0);
        button = new Button(getContext());
        button.setText(((ConjugationItem)this.secondRowPool.get(0)).getSecondRowText());
        button.setAllCaps(false);
        button.setWidth(this.secondRowWidth);
        // Second-column buttons get the computed fixed height instead of a minimum height.
        button.setHeight(this.buttonHeight);

        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(params2);

        button.setTextSize(13);
        button.setTag(((ConjugationItem)this.secondRowPool.get(0)).getId());
        button.setOnClickListener(this.secondRowClickListener);
        button.setOnTouchListener(this.touchListener);
        this.secondRow.addView(button, 0);
        // Mirrors the first column but starts to the right: +648 px for a 432 px column.
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{(float)this.secondRowWidth * 1.5F, 0.0F});
        secondAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        secondAnimator.setDuration(700L);
        secondAnimator.start();
        // Both pools lose exactly one item per call, so they keep equal lengths.
        this.secondRowPool.remove(0);
    }

    /**
     * One 7.1th of the display height in pixels, truncated; a 1920 px tall display gives 270. It
     * goes through the activity, so call it only while the fragment is attached.
     */
    private int computeButtonHeight() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.y / 7.1D);
    }

    /**
     * The 1.8 divisor gives the wider first column: a 1080 px wide display gives 600.
     */
    private int computeFirstRowWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.x / 1.8D);
    }

    /**
     * The 2.5 divisor gives 432 on the same 1080 px display, so the two columns together take
     * about 96% of the width before margins.
     */
    private int computeSecondRowWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int)((double)size.x / 2.5D);
    }

    /**
     * Slides the initial buttons in, each column from its own side. Children are visited bottom
     * first through getChildAt(3 - i), so each column must hold exactly four children, as
     * onActivityCreated adds. Durations grow by 70 ms per step, so the top button arrives last.
     */
    private void animateRowsIn() {
        int i;
        ObjectAnimator animation;
        Button view;
        for(i = 0; i < this.firstRow.getChildCount(); ++i) {
            view = (Button)this.firstRow.getChildAt(3-i);
            animation = ObjectAnimator.ofFloat(view, "translationX", new float[]{- ((float)this.firstRowWidth * 1.5F), 0.0F});
            // i = 0 animates the bottom button (child 3) over 400 ms, and i = 3 animates the top
            // button (child 0) over 610 ms.
            animation.setDuration((long)(400 + i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        for(i = 0; i < this.secondRow.getChildCount(); ++i) {
            // Same bottom-first ordering and timing as the first column, but starting off the
            // right edge.
            view = (Button)this.secondRow.getChildAt(3-i);
            animation = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float)this.secondRowWidth * 1.5F, 0.0F});
            animation.setDuration((long)(400 + i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

    }

    /**
     * Runs after a correct pair's reveal ends and slides the matched buttons off-screen together
     * over 300 ms: the first-column button to the left, the second-column button to the right.
     * When the slide finishes it removes both buttons from the layout, clears the selections,
     * re-enables input and counts the match. It then either adds the next pair from the pools or,
     * once the pools are empty and every pair is matched, computes the totals and opens a result
     * dialog.
     */
    private void animateOutAndShowResults() {
        // Reads the selection fields now. They still point at the matched buttons, because nothing
        // clears them until this animation ends.
        ObjectAnimator outDown = ObjectAnimator.ofFloat(this.firstRowSelected, "translationX", new float[]{0.0F, - ((float)this.firstRowWidth * 1.5F)});
        ObjectAnimator outRight = ObjectAnimator.ofFloat(this.secondRowSelected, "translationX", new float[]{0.0F, (float)this.secondRowWidth * 1.5F});
        AnimatorSet mouseOutAnimation = new AnimatorSet();
        mouseOutAnimation.playTogether(new Animator[]{outDown, outRight});
        mouseOutAnimation.setInterpolator(new LinearInterpolator());
        mouseOutAnimation.setDuration(300L);
        mouseOutAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the column closes the gap the matched buttons
                // leave.
                ConjunctiveMatchFragment.this.secondRowSelected.setVisibility(View.GONE);
                ConjunctiveMatchFragment.this.firstRowSelected.setVisibility(View.GONE);
                // Clearing both selections lets the next tap start a fresh pair instead of
                // completing one with a button that has already left.
                ConjunctiveMatchFragment.this.firstRowSelected = null;
                ConjunctiveMatchFragment.this.secondRowSelected = null;
                ConjunctiveMatchFragment.this.inputEnabled = true;
                // Counted only after the buttons are hidden, so matchedCount tracks the buttons
                // actually removed.
                ++ConjunctiveMatchFragment.this.matchedCount;
                // Both pools empty means there are no more buttons to bring in; otherwise the else
                // branch adds the next pair.
                if (ConjunctiveMatchFragment.this.secondRowPool.size() == 0 && ConjunctiveMatchFragment.this.firstRowPool.size() == 0) {
                    // Stops the round from ending early: with four pairs, the dialog opens only
                    // after the fourth slide-out, when matchedCount reaches 4.
                    if (ConjunctiveMatchFragment.this.matchedCount == ConjunctiveMatchFragment.this.allPairs.size()) {

                        // At this point correct equals the number of pairs, since each pair is
                        // matched exactly once. With four pairs and one wrong try, netScore is
                        // 3.0, totalWrong is 5.0 and rate is 80.0.
                        netScore = ConjunctiveMatchFragment.this.correct - ConjunctiveMatchFragment.this.wrong;
                        totalWrong = ConjunctiveMatchFragment.this.correct + ConjunctiveMatchFragment.this.wrong;
                        // Cannot divide by zero here, because at least one correct match has been
                        // counted.
                        rate = ConjunctiveMatchFragment.this.correct / ConjunctiveMatchFragment.this.totalWrong * 100.0;

                        // The result dialog is picked by the net score (correct minus wrong)
                        if (netScore >= 3.0) {
                            // With four pairs, netScore is 4 minus the wrong tries, so zero or one
                            // wrong try reaches this branch.
                            showHighScoreDialog();
                        }

                        // Exactly two wrong tries with four pairs give netScore 2.0 and land here.
                        if (netScore >= 2.0 && netScore < 3.0) {
                            showMidScoreDialog();
                        }

                        // Three or more wrong tries with four pairs land here, including a
                        // negative netScore.
                        if (netScore < 2.0) {
                            showLowScoreDialog();
                        }

                    }
                } else {
                    addButtonPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Builds the high-score card. It inflates the layout, binds every view it uses into
            // the fragment's fields, fills in the counts and labels, applies the theme, starts the
            // two count-up threads and shows the card as a non-cancelable dialog. Because the
            // views are bound into shared fields, the posted progress updates write to this card's
            // bar and text.
            private void showHighScoreDialog() {
                // Inflated with a null parent because the card becomes the dialog's content view,
                // not part of the fragment layout.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                resultCard = cardView.findViewById(R.id.result_card_2);
                cardSecond = cardView.findViewById(R.id.card_second_2);
                cardThird = cardView.findViewById(R.id.card_third_2);
                cardFourth = cardView.findViewById(R.id.card_fourth_2);
                cardFifth = cardView.findViewById(R.id.card_fifth_2);
                cardSixth = cardView.findViewById(R.id.card_sixth_2);
                goNextQ = cardView.findViewById(R.id.continue_button_3);
                quit = cardView.findViewById(R.id.exit_button_2);
                highLevel = cardView.findViewById(R.id.title_view_a);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = cardView.findViewById(R.id.correct_label_2);
                wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);
                someText = cardView.findViewById(R.id.total_count_text_2);
                someText2 = cardView.findViewById(R.id.correct_count_view_2);
                bottomText2 = cardView.findViewById(R.id.wrong_count_view_2);
                bottomText5 = cardView.findViewById(R.id.progress_text_2);
                bottomText6 = cardView.findViewById(R.id.previous_percent_text_2);
                progressbar = cardView.findViewById(R.id.progress_bar_3);
                progressbar2 = cardView.findViewById(R.id.previous_progress_bar_2);
                // Set before formatting, so the counts print with at most two decimals.
                formatter.setMaximumFractionDigits(2);
                // Kept in resultDialog as well as the local variable, so onDestroyView can still
                // dismiss it after this method returns.
                final Dialog alert = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                alert.setContentView(cardView);
                // A transparent window background lets the card's own background drawable show
                // without the dialog's default frame.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // totalWrong holds correct plus wrong, so this value is the total number of
                // attempts.
                String totalW = formatter.format(totalWrong);
                String correct2 = formatter.format(correct);
                String wrong2 = formatter.format(wrong);

                someText.setText(totalW);
                someText2.setText(correct2);
                bottomText2.setText(wrong2);

                // Fixed Turkish label texts set in code, replacing whatever the layout holds.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                // Reads the theme from preferences again instead of relying on the field, so the
                // card follows the setting stored when it opens.
                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                // Theme 0 uses one text colour for the title and the labels; theme 1 below gives
                // the title its own colour resource.
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    highLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    highLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts t_score up one step per loop on a background thread, from its current
                // value to the first integer not below rate. For example, rate 80.0 stops at 80
                // and rate 66.67 stops at 67. Each step posts a UI update, so the bar and
                // percentage move upward and the value is saved at every step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the int counter with the Double rate, so a fractional rate
                        // rounds the final display up.
                        while (t_score < rate) {
                            t_score++;
                            // Copied into a final local so each posted runnable shows its own
                            // step's value, not whatever t_score holds when the runnable runs.
                            final int shownT_score = t_score;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar.setProgress(shownT_score);
                                    bottomText5.setText(shownT_score + "%");
                                    // Saves on every step. The last write leaves the final rounded
                                    // rate, such as 80, as both the stored score and the next
                                    // round's previous rate.
                                    storeScore();
                                    storePreviousRate();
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                // Read on the UI thread before it returns to its looper. If progressHandler is
                // bound to this thread, none of this dialog's storePreviousRate posts has run yet,
                // so this is the rate left by an earlier round, or 0 when none was stored.
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", 0);

                // Counts t_previousScore up to previousRate the same way, driving the second bar.
                // previousRate is an int, so the count stops exactly on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (t_previousScore < previousRate) {
                            t_previousScore++;
                            final int shownT_previousScore = t_previousScore;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar2.setProgress(shownT_previousScore);
                                    bottomText6.setText(shownT_previousScore + "%");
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

                // Not cancelable, so back or an outside tap cannot close it; only the two buttons
                // below can.
                alert.setCancelable(false);
                alert.show();

                // Continue button: saves the high colour string, broadcasts the result and closes
                // the dialog, leaving the activity open.
                goNextQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        // storeColor writes savedColor, so the field must be set on the line above
                        // before this call.
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                    }
                });

                // Exit button: same steps as the continue button, then finishes the hosting
                // activity.
                quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Builds the same card as showHighScoreDialog from the mid layout, with title_view_b
            // as the title. It is shown for netScore from 2 up to, but not including, 3.
            private void showMidScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                resultCard = cardView.findViewById(R.id.result_card_2);
                cardSecond = cardView.findViewById(R.id.card_second_2);
                cardThird = cardView.findViewById(R.id.card_third_2);
                cardFourth = cardView.findViewById(R.id.card_fourth_2);
                cardFifth = cardView.findViewById(R.id.card_fifth_2);
                cardSixth = cardView.findViewById(R.id.card_sixth_2);
                goNextQ = cardView.findViewById(R.id.continue_button_3);
                quit = cardView.findViewById(R.id.exit_button_2);
                // mediumLevel is the only title field this card binds; highLevel and lowLevel are
                // not touched here.
                mediumLevel = cardView.findViewById(R.id.title_view_b);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = cardView.findViewById(R.id.correct_label_2);
                wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);
                someText = cardView.findViewById(R.id.total_count_text_2);
                someText2 = cardView.findViewById(R.id.correct_count_view_2);
                bottomText2 = cardView.findViewById(R.id.wrong_count_view_2);
                bottomText5 = cardView.findViewById(R.id.progress_text_2);
                bottomText6 = cardView.findViewById(R.id.previous_percent_text_2);
                progressbar = cardView.findViewById(R.id.progress_bar_3);
                progressbar2 = cardView.findViewById(R.id.previous_progress_bar_2);
                formatter.setMaximumFractionDigits(2);
                // Replaces resultDialog, so onDestroyView dismisses this card.
                final Dialog alert = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                alert.setContentView(cardView);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Same attempt total as the high card: with four pairs this branch always shows 6
                // attempts, 4 correct and 2 wrong.
                String totalW = formatter.format(totalWrong);
                String correct2 = formatter.format(correct);
                String wrong2 = formatter.format(wrong);

                someText.setText(totalW);
                someText2.setText(correct2);
                bottomText2.setText(wrong2);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                // Theming follows the high card, with mediumLevel as the title view.
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    mediumLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    mediumLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Same count-up as the high card. With four pairs the rate here is 4 / 6 * 100 ≈
                // 66.67, so the bar stops at 67.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (t_score < rate) {
                            t_score++;
                            final int shownT_score = t_score;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar.setProgress(shownT_score);
                                    bottomText5.setText(shownT_score + "%");
                                    storeScore();
                                    storePreviousRate();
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                // Same key as the high card, read before any of this card's posted writes run.
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", 0);

                // Previous-rate count-up, as in the high card.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (t_previousScore < previousRate) {
                            t_previousScore++;
                            final int shownT_previousScore = t_previousScore;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar2.setProgress(shownT_previousScore);
                                    bottomText6.setText(shownT_previousScore + "%");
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

                // Also non-cancelable; only the two buttons below close it.
                alert.setCancelable(false);
                alert.show();

                // Both buttons on this card save the renk_degeri_orta string before broadcasting.
                goNextQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                    }
                });

                // Like continue, then finishes the activity.
                quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Builds the low-score card from the result_card_low layout, with title_view_c as the
            // title. It is shown for netScore below 2, which means three or more wrong tries with
            // four pairs.
            private void showLowScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                resultCard = cardView.findViewById(R.id.result_card_2);
                cardSecond = cardView.findViewById(R.id.card_second_2);
                cardThird = cardView.findViewById(R.id.card_third_2);
                cardFourth = cardView.findViewById(R.id.card_fourth_2);
                cardFifth = cardView.findViewById(R.id.card_fifth_2);
                cardSixth = cardView.findViewById(R.id.card_sixth_2);
                goNextQ = cardView.findViewById(R.id.continue_button_3);
                quit = cardView.findViewById(R.id.exit_button_2);
                // lowLevel is the only title field this card binds.
                lowLevel = cardView.findViewById(R.id.title_view_c);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = cardView.findViewById(R.id.correct_label_2);
                wrongLabel = cardView.findViewById(R.id.wrong_label_2);
                successRateLabel = cardView.findViewById(R.id.success_rate_label_2);
                previousRateLabel = cardView.findViewById(R.id.previous_rate_label_2);
                someText = cardView.findViewById(R.id.total_count_text_2);
                someText2 = cardView.findViewById(R.id.correct_count_view_2);
                bottomText2 = cardView.findViewById(R.id.wrong_count_view_2);
                bottomText5 = cardView.findViewById(R.id.progress_text_2);
                bottomText6 = cardView.findViewById(R.id.previous_percent_text_2);
                progressbar = cardView.findViewById(R.id.progress_bar_3);
                progressbar2 = cardView.findViewById(R.id.previous_progress_bar_2);
                formatter.setMaximumFractionDigits(2);
                // Replaces resultDialog, so onDestroyView dismisses this card.
                final Dialog alert = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);

                alert.setContentView(cardView);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With four pairs and three wrong tries this shows 7 attempts; more wrong tries
                // raise it further.
                String totalW = formatter.format(totalWrong);
                String correct2 = formatter.format(correct);
                String wrong2 = formatter.format(wrong);

                someText.setText(totalW);
                someText2.setText(correct2);
                bottomText2.setText(wrong2);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = themePrefs.getInt("temaDegistirDeger", 0);

                // Theming follows the high card, with lowLevel as the title view.
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    lowLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    lowLevel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // With four pairs and three wrong tries the rate is 4 / 7 * 100 ≈ 57.14, so the
                // count stops at 58; every extra wrong try lowers it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (t_score < rate) {
                            t_score++;
                            final int shownT_score = t_score;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar.setProgress(shownT_score);
                                    bottomText5.setText(shownT_score + "%");
                                    storeScore();
                                    storePreviousRate();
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

                prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                // Same previous-rate key as the other two cards.
                final int previousRate = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (t_previousScore < previousRate) {
                            t_previousScore++;
                            final int shownT_previousScore = t_previousScore;
                            // Update the progress bar and display the
                            //current value in the text view
                            progressHandler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressbar2.setProgress(shownT_previousScore);
                                    bottomText6.setText(shownT_previousScore + "%");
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

                // Also non-cancelable.
                alert.setCancelable(false);
                alert.show();

                goNextQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves renk_degeri_orta, the same resource the mid card uses.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                    }
                });

                quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same string as continue, then finishes the activity.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        storeColor();
                        sendResultIntent();
                        alert.dismiss();
                        getActivity().finish();
                    }
                });

            }

        });

        // start() returns at once; the state changes happen only in onAnimationEnd above, after
        // 300 ms.
        mouseOutAnimation.start();
    }

    /**
     * Shows a mismatch. Both buttons take the theme's wrong tint with a 400 ms circular reveal
     * centred on the last touch point, and at the end both tints return to the normal colour and
     * the selections are cleared. Each listener clears only its own button's selection field, and
     * both restore inputEnabled; the two reveals start together with the same duration.
     */
    private void animateWrongPair(final Button firstRowSelected, final Button secondRowSelected) {
        // The radius is the first-column button's diagonal, for example hypot(600, 270) ≈ 658. No
        // point of a button lies farther than its diagonal from any centre inside it, so this
        // radius covers the whole button. The smaller second-column button, about 509 for 432 ×
        // 270, is covered too.
        float radius = (float)Math.hypot((double)firstRowSelected.getWidth(), (double)firstRowSelected.getHeight());
        // touchX and touchY come from the last touched button, so both reveals use that button's
        // local coordinates as their centre.
        final Animator outDown = ViewAnimationUtils.createCircularReveal(firstRowSelected, this.touchX, this.touchY, 0.0F, radius);
        final Animator outRight = ViewAnimationUtils.createCircularReveal(secondRowSelected, this.touchX, this.touchY, 0.0F, radius);
        outDown.setDuration(400L);
        outRight.setDuration(400L);
        outDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    // The tint is set when the reveal starts, so the colour spreads outward with
                    // the circle.
                    firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(themeMode == 1) {
                    firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to the neutral colour, which also removes the selected tint the
                // first-tapped button received.
                firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Qualified to reach the fragment field rather than the parameter of the same
                // name, so the failed pair is dropped and the next tap starts a new selection.
                ConjunctiveMatchFragment.this.firstRowSelected = null;
                // Also set in the second listener; both ends run after the same 400 ms, so input
                // returns once the flash is over.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        outRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if(themeMode == 1) {
                    secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same reset for the second-column button.
                secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                ConjunctiveMatchFragment.this.secondRowSelected = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        outDown.start();
        outRight.start();
    }

    /**
     * Shows a match. Both buttons take the theme's correct tint with a 400 ms circular reveal from
     * the touch point. Only the end of the first-column reveal hands over to
     * animateOutAndShowResults; the second reveal starts right after with the same duration. Input
     * stays disabled until the slide-out ends.
     */
    private void animateCorrectPair(final Button firstRowSelected, final Button secondRowSelected) {
        // Same radius rule as animateWrongPair: the first-column button's diagonal.
        float radius = (float)Math.hypot((double)firstRowSelected.getWidth(), (double)firstRowSelected.getHeight());
        final Animator outDown = ViewAnimationUtils.createCircularReveal(firstRowSelected, this.touchX, this.touchY, 0.0F, radius);
        final Animator outRight = ViewAnimationUtils.createCircularReveal(secondRowSelected, this.touchX, this.touchY, 0.0F, radius);
        outDown.setDuration(400L);
        outRight.setDuration(400L);
        outDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    // Set on start, as in the mismatch flash, but with the correct colour
                    // resources.
                    firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(themeMode == 1) {
                    firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The selection fields still point at these buttons, and animateOutAndShowResults
                // relies on that.
                animateOutAndShowResults();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        outRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0) {
                    secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if(themeMode == 1) {
                    secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Left empty so the slide-out is started only once, from the first-column reveal.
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
        outDown.start();
        outRight.start();
    }

    /**
     * Handles taps on second-column buttons. If a first-column button is already chosen, the tap
     * completes a pair: the tags are compared, input is locked, the match or mismatch animation
     * starts, and correct or wrong goes up by one. Otherwise the tap only moves the highlight to
     * the tapped second-column button.
     */
    private android.view.View.OnClickListener secondRowClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Empty branch: taps are dropped while an animation holds inputEnabled false.
            if (!ConjunctiveMatchFragment.this.inputEnabled) {
            } else {
                if (ConjunctiveMatchFragment.this.firstRowSelected != null) {
                    ConjunctiveMatchFragment.this.secondRowSelected = (Button)view;
                    // Equal tags mean both buttons came from the same item. The tap that completes
                    // a pair never gets the selected tint; it goes straight to the result tint.
                    if (ConjunctiveMatchFragment.this.firstRowSelected.getTag() == ConjunctiveMatchFragment.this.secondRowSelected.getTag()) {
                        ConjunctiveMatchFragment.this.inputEnabled = false;
                        ConjunctiveMatchFragment.this.animateCorrectPair(ConjunctiveMatchFragment.this.firstRowSelected, ConjunctiveMatchFragment.this.secondRowSelected);
                        // Counted at submission, before the animation, and the matched buttons
                        // leave only when the slide-out ends.
                        ++ConjunctiveMatchFragment.this.correct;
                    } else {
                        ConjunctiveMatchFragment.this.inputEnabled = false;
                        ConjunctiveMatchFragment.this.animateWrongPair(ConjunctiveMatchFragment.this.firstRowSelected, ConjunctiveMatchFragment.this.secondRowSelected);
                        // Mismatched buttons stay on screen, so the same wrong pairing can be
                        // submitted again and counted again.
                        ++ConjunctiveMatchFragment.this.wrong;
                    }

                    // Kept current here, but only the value recomputed at the end of the round
                    // chooses the dialog.
                    netScore = ConjunctiveMatchFragment.this.correct - ConjunctiveMatchFragment.this.wrong;

                } else {

                    // Only themes 0 and 1 are handled; with any other value the tap records no
                    // selection.
                    if(themeMode == 0) {

                        // Tapping another button in the same column moves the selection. Tapping
                        // the chosen button again resets its tint and reapplies the selected tint,
                        // so it stays chosen.
                        if (ConjunctiveMatchFragment.this.secondRowSelected != null) {
                            ConjunctiveMatchFragment.this.secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            ConjunctiveMatchFragment.this.secondRowSelected = (Button) view;
                        } else {
                            ConjunctiveMatchFragment.this.secondRowSelected = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }

                    } else if(themeMode == 1) {

                        if (ConjunctiveMatchFragment.this.secondRowSelected != null) {
                            ConjunctiveMatchFragment.this.secondRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            ConjunctiveMatchFragment.this.secondRowSelected = (Button) view;
                        } else {
                            ConjunctiveMatchFragment.this.secondRowSelected = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }

                    }

                }
            }
        }
    };

    /**
     * Mirrors secondRowClickListener with the columns swapped: it completes a pair when a
     * second-column button is already chosen, and otherwise moves the first-column highlight.
     */
    private android.view.View.OnClickListener firstRowClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!ConjunctiveMatchFragment.this.inputEnabled) {
            } else {
                if (ConjunctiveMatchFragment.this.secondRowSelected != null) {
                    ConjunctiveMatchFragment.this.firstRowSelected = (Button)view;
                    // Same tag comparison as in secondRowClickListener; which column was tapped
                    // first does not change the outcome.
                    if (ConjunctiveMatchFragment.this.firstRowSelected.getTag() == ConjunctiveMatchFragment.this.secondRowSelected.getTag()) {
                        ConjunctiveMatchFragment.this.inputEnabled = false;
                        ConjunctiveMatchFragment.this.animateCorrectPair(ConjunctiveMatchFragment.this.firstRowSelected, ConjunctiveMatchFragment.this.secondRowSelected);
                        // Counted before the animation starts, as in the second-column listener.
                        ++ConjunctiveMatchFragment.this.correct;
                    } else {
                        ConjunctiveMatchFragment.this.inputEnabled = false;
                        ConjunctiveMatchFragment.this.animateWrongPair(ConjunctiveMatchFragment.this.firstRowSelected, ConjunctiveMatchFragment.this.secondRowSelected);
                        ++ConjunctiveMatchFragment.this.wrong;
                    }

                    netScore = ConjunctiveMatchFragment.this.correct - ConjunctiveMatchFragment.this.wrong;

                } else {

                    // With a theme other than 0 or 1, a first-column tap records no selection
                    // either.
                    if(themeMode == 0) {

                        if (ConjunctiveMatchFragment.this.firstRowSelected != null) {
                            ConjunctiveMatchFragment.this.firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            ConjunctiveMatchFragment.this.firstRowSelected = (Button) view;
                        } else {
                            ConjunctiveMatchFragment.this.firstRowSelected = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }

                    } else if(themeMode == 1) {

                        if (ConjunctiveMatchFragment.this.firstRowSelected != null) {
                            ConjunctiveMatchFragment.this.firstRowSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            ConjunctiveMatchFragment.this.firstRowSelected = (Button) view;
                        } else {
                            ConjunctiveMatchFragment.this.firstRowSelected = (Button) view;
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }

                    }

                }
            }
        }
    };

    /**
     * Announces the finished exercise through LocalBroadcastManager, so only receivers registered
     * in this app process for this action receive it. The extra always carries the string "1",
     * whatever the score.
     */
    private void sendResultIntent() {
        Intent answerResult = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder1");
        String message = "1";
        answerResult.putExtra("almancaA2_1Unite7EslestirmeTestiDeger1", message);
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(answerResult);
    }

    /**
     * Saves the current t_score synchronously with commit. It runs at each posted progress step,
     * so the stored value follows the count-up and ends at the final rounded rate.
     */
    private void storeScore() {
        SharedPreferences.Editor prefsEditor = this.getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti1", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri1", this.t_score);
        prefsEditor.commit();
    }

    /**
     * Overwrites the previous-rate key with the current t_score, so after this round the stored
     * value is this round's rate and the next round shows it as previous. The dialog reads this
     * key before any of its posted writes run, which is why it still shows the older value.
     */
    private void storePreviousRate() {
        prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", this.t_score);
        prefsEditor.commit();
        prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Saves savedColor under its own key; the dialog button must set savedColor before calling
     * this.
     */
    private void storeColor() {
        SharedPreferences.Editor prefsEditor = this.getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri1", this.savedColor);
        prefsEditor.commit();
    }

    /**
     * Calls only the superclass; all view setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the round once the activity exists. It finds both columns through the activity,
     * creates the four items, fills and shuffles the two pools independently, creates four styled
     * buttons per column and slides them in. setRetainInstance(true) keeps this fragment instance,
     * and its fields, across configuration changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);
        // Looked up through the activity's view hierarchy, so both columns must be reachable from
        // the activity's views when this callback runs.
        this.firstRow = (LinearLayout)((FragmentActivity)this.getContext()).findViewById(R.id.left_column_2);
        this.secondRow = (LinearLayout)((FragmentActivity)this.getContext()).findViewById(R.id.right_column_2);
        this.allPairs = new ArrayList();
        this.firstRowPool = new ArrayList();
        this.secondRowPool = new ArrayList();

        // Each item pairs a first-column text with its second-column form and an id from 0 to 3.
        // The id becomes the button tag that decides a match.
        this.allPairs.add(new ConjugationItem("du", "k\u00f6nntest", 0));
        this.allPairs.add(new ConjugationItem("ich / er / sie / es", "k\u00f6nnte", 1));
        this.allPairs.add(new ConjugationItem("wir / Sie / sie (Plural)", "k\u00f6nnten", 2));
        this.allPairs.add(new ConjugationItem("ihr", "k\u00f6nntet", 3));

        // Both pools hold the same item objects; they differ only in order once shuffled.
        for (ConjugationItem boardItem : (List<ConjugationItem>) this.allPairs) {
            this.firstRowPool.add(boardItem);
            this.secondRowPool.add(boardItem);
        }

        // Sizes are computed before any button is created, because every button and slide
        // animation uses them.
        this.firstRowWidth = this.computeFirstRowWidth();
        this.secondRowWidth = this.computeSecondRowWidth();
        this.buttonHeight = this.computeButtonHeight();
        // Shuffled separately from secondRowPool, so a button's row position says nothing about
        // where its partner is.
        Collections.shuffle(this.firstRowPool);

        int i;
        // Fixed at four to match the four items. Each iteration takes and removes the pool head,
        // so firstRowPool is empty after the loop.
        for(i = 0; i < 4; ++i) {
            Button button = new Button(this.getContext());
            button.setText(((ConjugationItem)this.firstRowPool.get(0)).getFirstRowText());
            button.setAllCaps(false);
            button.setWidth(this.firstRowWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // themeMode was already read in onCreate, which runs before this callback.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(((ConjugationItem)this.firstRowPool.get(0)).getId());
            button.setOnClickListener(this.firstRowClickListener);
            button.setOnTouchListener(this.touchListener);
            // Appended in pool order, so the first shuffled item ends up at the top of the column.
            this.firstRow.addView(button);
            this.firstRowPool.remove(0);
        }

        // Shuffling now, after the first column is built, gives the second column its own
        // independent order.
        Collections.shuffle(this.secondRowPool);

        for(i = 0; i < 4; ++i) {
            Button button = new Button(this.getContext());
            button.setText(((ConjugationItem)this.secondRowPool.get(0)).getSecondRowText());
            button.setAllCaps(false);
            button.setWidth(this.secondRowWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);

            // Only second-column buttons get the fixed height; first-column buttons built here
            // size to their text.
            button.setHeight(this.buttonHeight);
            button.setTextSize(13);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(((ConjugationItem)this.secondRowPool.get(0)).getId());
            button.setOnClickListener(this.secondRowClickListener);
            button.setOnTouchListener(this.touchListener);
            this.secondRow.addView(button);
            // After this loop both pools are empty, so animateOutAndShowResults never needs to
            // call addButtonPair for these four items.
            this.secondRowPool.remove(0);
        }

        // Runs only after both columns hold their four buttons, which the getChildAt(3 - i)
        // indexing in animateRowsIn requires.
        this.animateRowsIn();
    }

    /**
     * Reads the theme before onActivityCreated builds any button, defaulting to 0 when nothing is
     * stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Inflates the screen layout; onActivityCreated later adds the buttons to its columns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    /**
     * Dismisses any open result dialog when the view is destroyed, so its window does not outlive
     * the fragment's view, then drops the reference.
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
