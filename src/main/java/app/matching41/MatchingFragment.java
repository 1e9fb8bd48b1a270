/*
 * Runs a German–Turkish sentence matching quiz: six sentence pairs become two columns of buttons,
 * and the user taps one button on each side to pair them. onActivityCreated builds five buttons
 * per column from shuffled queues and slides them in. The click listeners keep the current
 * selection in selectedLeft and selectedRight and start a correct or a wrong animation. A correct
 * pair slides out, and the next queued pair slides in if one is left. After the sixth correct
 * pair, one of three score dialogs shows the counts, animates two percentage bars, writes results
 * to SharedPreferences and sends a local broadcast.
 */
package app.matching41;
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

import matching.LabeledCount;

/**
 * The lifecycle order matters here. onCreate reads themeIndex before onActivityCreated styles any
 * button, and onActivityCreated needs the fragment's view already attached, because it finds the
 * columns through the activity. Clicks, touches and animator callbacks all share the selection,
 * counter and flag fields below.
 */
public class MatchingFragment extends Fragment {
        /**
         * Both columns are looked up in the activity's view tree rather than in the view returned
         * by onCreateView. Buttons are only added to them and hidden, never removed, so their
         * child counts only grow.
         */
        private LinearLayout leftColumn;
        private LinearLayout rightColumn;
        /**
         * Holds every pair of the quiz. Its size is the number of correct matches needed before a
         * score dialog appears: six with the entries added in onActivityCreated.
         */
        private List wordPairs;
        /**
         * These act as queues of pairs not yet shown on each side. Each builder reads index 0 and
         * then removes it, so an empty queue means every pair of that side is already on screen.
         */
        private List leftPending;
        private List rightPending;
        /**
         * Written by touchListener on each touch event and read as the center of the circular
         * reveal. Because onTouch runs before the click, they hold the position of the touch that
         * produced the click.
         */
        private int touchX;
        private int touchY;
        /**
         * Set to false when a pair is judged and back to true only when its animation ends. This
         * blocks clicks from replacing selectedLeft or selectedRight while animations still read
         * them.
         */
        private boolean canSelect = true;
        /**
         * These hold the button currently chosen in each column, or null. A pair is judged as soon
         * as both are non-null, and both are cleared by the animation end handlers.
         */
        private Button selectedLeft;
        private Button selectedRight;
        /**
         * These are pixel sizes taken from the display size in onActivityCreated. They set the
         * button widths and the 1.5 × width offsets that slide buttons in and out of view.
         */
        private int leftButtonWidth;
        private int rightButtonWidth;
        private int buttonHeight;
        private Button continueButton;
    TextView previousPercentView;
    private Button exitButton;
    TextView progressPercentView;
        TextView totalValueView;
        TextView correctValueView;
        TextView wrongValueView;
    CardView resultCardMain;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
        /**
         * Counts correct pairs whose slide-out animation has finished. The final score check runs
         * only when this reaches the size of wordPairs.
         */
        private int matchedCount = 0;
    /**
     * Counts up toward the rounded-up success rate in the dialog's bar thread. The saved score and
     * saved previous rate also read this field when each bar step runs.
     */
    int progressCount = 0;
    int previousProgressCount = 0;
        /**
         * Each bar animation posts its steps through one of these handlers, so the progress bar
         * and text updates run on the handler's thread rather than on the worker thread.
         */
        private Handler progressHandler = new Handler();
        private Handler previousHandler = new Handler();
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    ProgressBar successBar;
    ProgressBar previousBar;
        /**
         * Stays null until the last correct pair finishes. It is then set to correct plus wrong
         * attempts, and the dialogs format it.
         */
        public Double totalCount;
        /**
         * Raised by one on every judged pair. These start at 0.0 rather than null, so the `+= 1`
         * unboxing in the click listeners cannot fail on the first attempt.
         */
        public Double correctCount = Double.valueOf(0.0d);
        public Double wrongCount = Double.valueOf(0.0d);
    /**
     * Percentage of attempts that were correct. It is a Double, so its fraction part is kept; the
     * bar loop compares the int counter against it and stops at the first whole number not below
     * it.
     */
    public Double successRate;
    public Double score;
    public TextView headerLabelA;
    public TextView headerLabelB;
    public TextView headerLabelC;
    /**
     * Reassigned to the previous-rate preferences file by the dialogs and by savePreviousRate.
     */
    android.content.SharedPreferences prefs;
    /**
     * Uses the default locale's number format. Each dialog caps it at two fraction digits before
     * formatting the counts, so 7.0 is shown as "7".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    String savedColor;
    /**
     * A theme selector read from preferences. Only 0 and 1 choose a background and colors; any
     * other value leaves buttons with their default look and makes a single-side selection do
     * nothing.
     */
    int themeIndex;
    /**
     * Keeps the score dialog that is showing so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

        @Override // Fragment
            public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields, including the
        // selection and the counters, survive with it.
        this.setRetainInstance(true);

        // The casts assume the host context is a FragmentActivity. findViewById returns null if
        // the id is missing from the activity's views, and addView below would then fail.
        this.leftColumn = ((LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.leftColumn4));
        this.rightColumn = ((LinearLayout) ((FragmentActivity) this.getContext()).findViewById(R.id.rightColumn4));
        this.wordPairs = new ArrayList();
        this.leftPending = new ArrayList();
        this.rightPending = new ArrayList();

        // Each pair holds a left text (getName), a right text (getValue) and a count. The count is
        // used as the button tag that identifies the pair.
        wordPairs.add(new LabeledCount("Wohin stellst du die Vase?", "Vazoyu nereye koyuyorsun?", 0));
        wordPairs.add(new LabeledCount("Wohin hängst du das Bild?", "Resmi nereye asıyorsun?", 1));
        wordPairs.add(new LabeledCount("Wohin legst du die Katze?", "Kediyi nereye yatırıyorsun?", 2));
        wordPairs.add(new LabeledCount("Wo steht die Vase?", "Vazo nerede duruyor?", 3));
        wordPairs.add(new LabeledCount("Wo hängt das Bild?", "Resim nerede asılı?", 4));
        wordPairs.add(new LabeledCount("Wo liegt die Katze?", "Kedi nerede yatıyor?", 5));

        // The same LabeledCount object goes into both queues. This is why the left and right
        // buttons of one pair get tags from the same object's getCount().
        for (LabeledCount labeledCount : (List<LabeledCount>) this.wordPairs) {
            this.leftPending.add(labeledCount);
            this.rightPending.add(labeledCount);
        }
        // Computed before the loops because the left loop uses the widths and the right loop uses
        // the height when sizing buttons.
        this.leftButtonWidth = computeLeftButtonWidth();
        this.rightButtonWidth = computeRightButtonWidth();
        this.buttonHeight = computeButtonHeight();
        // The two queues are shuffled separately, so a pair's left and right texts usually sit at
        // different rows.
        Collections.shuffle(this.leftPending);
        // Takes exactly five pairs. It needs at least five entries in leftPending; with fewer,
        // get(0) throws.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(this.getContext());
            button.setText(((LabeledCount) this.leftPending.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(this.leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins come from integer resources and LayoutParams.setMargins takes them as raw
            // pixels, so they are not scaled for screen density.
            int marginFive = this.getResources().getInteger(R.integer.mrgFiveidp);
            int marginA = this.getResources().getInteger(R.integer.mrgAidp);
            int marginB = this.getResources().getInteger(R.integer.mrgBidp);

            layoutParams.setMargins(marginFive, marginA, marginB, marginFive);
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Each theme gets a background drawable and a text color. The same branch appears
            // wherever a button is created.
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.edge_radius_b));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.edge_radius_a));
                button.setTextColor(getResources().getColor(R.color.textColorXDark));
            }
            // The tag is an Integer built with Integer.valueOf. The click listeners compare tags
            // with ==, which depends on the shared cached instances that valueOf returns for small
            // values.
            button.setTag(Integer.valueOf(((LabeledCount) this.leftPending.get(0)).getCount()));
            button.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and returns false, so the click listener
            // still receives the tap.
            button.setOnTouchListener(touchListener);
            this.leftColumn.addView(button);
            // Removing after reading turns the list into a queue. The next pass reads the
            // following pair at index 0.
            this.leftPending.remove(0);
        }
        // Reshuffling here moves only the right-side queue and does not touch the order already
        // placed on the left.
        Collections.shuffle(this.rightPending);
        for (int j = 0; j < 5; j++) {
            Button button2 = new Button(this.getContext());
            button2.setText(((LabeledCount) this.rightPending.get(0)).getValue());
            button2.setAllCaps(false);
            button2.setWidth(this.rightButtonWidth);

            int marginFive = this.getResources().getInteger(R.integer.mrgFiveidp);
            int marginA = this.getResources().getInteger(R.integer.mrgAidp);
            int marginB = this.getResources().getInteger(R.integer.mrgBidp);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginFive, marginA, marginB, marginFive);

            button2.setLayoutParams(layoutParams);
            // Only right-hand buttons get the fixed height from computeButtonHeight. Left buttons
            // wrap their text.
            button2.setHeight(this.buttonHeight);
            button2.setTextSize(13);
            if (themeIndex == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.edge_radius_b));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.edge_radius_a));
                button2.setTextColor(getResources().getColor(R.color.textColorXDark));
            }
            button2.setTag(Integer.valueOf(((LabeledCount) this.rightPending.get(0)).getCount()));
            button2.setOnClickListener(rightClickListener);
            button2.setOnTouchListener(touchListener);
            this.rightColumn.addView(button2);
            this.rightPending.remove(0);
        }
        // Runs after both columns hold their buttons, since the animation reads each column by
        // child index.
        animateButtonsIn();
    }

        @Override // Fragment
            public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

        @Override // Fragment
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_wordpairsboard4, container, false);
    }

        @Override // Fragment
            public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

        private void animateButtonsIn() {
            // slide in starting from the last child, each one a little slower
            for (int i = 0; i < this.leftColumn.getChildCount(); i++) {
                // Index 4 - i assumes the column holds exactly the five children built in
                // onActivityCreated. It walks from the last child to the first, and child 4 gets
                // 400 ms while child 0 gets 4 * 70 + 400 = 680 ms.
                Button button = (Button) this.leftColumn.getChildAt(4 - i);
                // Each button starts 1.5 left-button widths to the left of its place and eases
                // back to zero offset. A 600 px wide button starts at −900 px, fully outside the
                // column.
                ObjectAnimator duration = ObjectAnimator.ofFloat((Object) button, "translationX", (-leftButtonWidth) * 1.5f, 0.0f).setDuration((i * 70) + 400);
                duration.setInterpolator(new AccelerateDecelerateInterpolator());
                duration.start();
            }
            for (int i2 = 0; i2 < this.rightColumn.getChildCount(); i2++) {
                // This mirrors the left side with a positive offset, so right-hand buttons slide
                // in from the right edge. It uses the same index assumption of five children.
                Button button2 = (Button) this.rightColumn.getChildAt(4 - i2);
                ObjectAnimator duration2 = ObjectAnimator.ofFloat((Object) button2, "translationX", rightButtonWidth * 1.5f, 0.0f).setDuration((i2 * 70) + 400);
                duration2.setInterpolator(new AccelerateDecelerateInterpolator());
                duration2.start();
            }
        }

    /**
     * Reveals both buttons with a circular animation in the correct-match color. The end of the
     * first button's reveal starts the slide-out. Both animators last 400 ms, so they finish
     * together.
     */
    private void animateCorrectPair(final Button button, final Button button2) {
        // The radius is the diagonal of the first button, e.g. 600×150 px gives about 618 px. That
        // covers the button from any center inside it, and the same radius is used for the second
        // button.
        float hypot = (float) Math.hypot(button.getWidth(), button.getHeight());
        // Both reveals use the coordinates of the last touch, so the circle grows from the same
        // point in each button.
        Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(button, this.touchX, this.touchY, 0.0f, hypot);
        Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(button2, this.touchX, this.touchY, 0.0f, hypot);
        createCircularReveal.setDuration(400L);
        createCircularReveal2.setDuration(400L);
        createCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                // The tint is applied when the reveal starts, so the revealed area shows the match
                // color right away.
                if (themeIndex == 0) {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreenPostion)));
                } else if (themeIndex == 1) {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBluePostionTwo)));
                }
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // The next step is chained from this end callback only. It reads selectedLeft and
                // selectedRight, which stay set because canSelect blocks further clicks until the
                // slide-out ends.
                animateOutAndShowResults();
            }
        });
        createCircularReveal2.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreenPostion)));
                } else if (themeIndex == 1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBluePostionTwo)));
                }
            }

            // Left empty on purpose: the first animator's end already continues the flow, and a
            // second call here would run the slide-out twice.
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
            }
        });
        createCircularReveal.start();
        createCircularReveal2.start();
    }

        private void animateOutAndShowResults() {
            // Slides the matched pair back off screen to the same 1.5 × width offsets it entered
            // from, both together over 300 ms.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) this.selectedLeft, "translationX", 0.0f, (-leftButtonWidth) * 1.5f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat((Object) this.selectedRight, "translationX", 0.0f, rightButtonWidth * 1.5f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofFloat, ofFloat2);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(300L);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    // The buttons are hidden with GONE rather than removed, so they stay children
                    // of their columns but take no space and get no clicks.
                    selectedRight.setVisibility(View.GONE);
                    selectedLeft.setVisibility(View.GONE);
                    selectedLeft = null;
                    selectedRight = null;
                    // Selection opens again only here, after the matched buttons are gone and the
                    // fields are cleared.
                    canSelect = true;
                    matchedCount++;
                    // Only the first correct match finds a queued pair, since five of six were
                    // placed at start. Later matches skip to the final check, which fires once all
                    // six are matched.
                    if (rightPending.size() != 0 || leftPending.size() != 0) {
                        addNextPair();
                        return;
                    }
                    // With six pairs, each correct match adds one to correctCount and later to
                    // matchedCount. correctCount is therefore 6 here, and the result depends only
                    // on wrong attempts.
                    if (matchedCount == wordPairs.size()) {
                        // With one wrong attempt: score = 6 − 1 = 5, totalCount = 7 and
                        // successRate = 6 / 7 × 100 ≈ 85.71.
                        score = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // totalCount is at least 6 here, so the division never divides by zero.
                        successRate = correctCount / totalCount * 100;

                        // The three ranges do not overlap, so exactly one dialog opens. Zero or
                        // one wrong attempt shows the high dialog, two or three the middle one,
                        // and four or more the low one.
                        if (score >= 5) {
                            showHighResult();
                        }
                        if (score >= 3 && score < 5) {
                            showMidResult();
                        }
                        if (score < 3) {
                            showLowResult();
                        }
                    }
                }

                // Fills the high-score layout with the counts, labels and theme colors and
                // animates two bars: this run's success rate and the stored previous rate. It then
                // shows a dialog that only its continue or exit button can close.
                private void showHighResult() {
                    // Inflated with a null parent because the dialog becomes the parent in
                    // setContentView. The cast requires the layout's root to be a CardView.
                    View alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog_high, null);
                    resultCardMain = alertLayout.findViewById(R.id.main_card);
                    cardSecond = alertLayout.findViewById(R.id.second_card);
                    cardThird = alertLayout.findViewById(R.id.third_card);
                    cardFourth = alertLayout.findViewById(R.id.fourth_card);
                    cardFifth = alertLayout.findViewById(R.id.fifth_card);
                    cardSixth = alertLayout.findViewById(R.id.sixth_card);
                    continueButton = alertLayout.findViewById(R.id.continueButton);
                    exitButton = alertLayout.findViewById(R.id.exitButton);
                    headerLabelA = alertLayout.findViewById(R.id.headerA);
                    totalLabel = alertLayout.findViewById(R.id.labelA);
                    correctLabel = alertLayout.findViewById(R.id.labelB);
                    wrongLabel = alertLayout.findViewById(R.id.labelC);
                    rateLabel = alertLayout.findViewById(R.id.labelD);
                    previousRateLabel = alertLayout.findViewById(R.id.labelE);
                    totalValueView = alertLayout.findViewById(R.id.valueA);
                    correctValueView = alertLayout.findViewById(R.id.valueB);
                    wrongValueView = alertLayout.findViewById(R.id.valueC);
                    progressPercentView = alertLayout.findViewById(R.id.progressPercentA);
                    previousPercentView = alertLayout.findViewById(R.id.progressPercentB);
                    successBar = alertLayout.findViewById(R.id.progressBarA);
                    previousBar = alertLayout.findViewById(R.id.progressBarB);

                    // Two fraction digits are enough because the counts are whole numbers. They
                    // print as "7", not "7.0".
                    numberFormat.setMaximumFractionDigits(2);

                    // Also stored in resultDialog so onDestroyView can dismiss it if the view goes
                    // away while it is showing.
                    final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_Dialog);
                    scoreDialog.setContentView(alertLayout);
                    // The transparent window background lets the layout's own card drawable define
                    // the visible shape.
                    scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    String totalString = numberFormat.format(totalCount);
                    String correctString = numberFormat.format(correctCount);
                    String wrongString = numberFormat.format(wrongCount);

                    totalValueView.setText(totalString);
                    correctValueView.setText(correctString);
                    wrongValueView.setText(wrongString);

                    totalLabel.setText("Toplam Deneme Sayısı");
                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                    rateLabel.setText("Başarı Oranı");
                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                    // The theme is read again from preferences rather than relying on the field
                    // alone, so the dialog uses the stored value.
                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                    if (themeIndex == 0) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    } else if (themeIndex == 1) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius_two);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                    }

                    // Counts the bar up one percent per step on a worker thread. Each step is
                    // posted to progressHandler, so the bar and its text change on the handler's
                    // thread.
                    new Thread(new Runnable() {
                        public void run() {

                            // progressCount is an int compared with a Double, so the loop ends at
                            // the first whole number not below the rate. For 85.71 it stops at 86;
                            // for exactly 75.0 it stops at 75.
                            while (progressCount < successRate) {
                                progressCount += 1;
                                final int shownProgressCount = progressCount;
                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        successBar.setProgress(shownProgressCount);
                                        progressPercentView.setText("" + shownProgressCount + "%");
                                        // Every posted step stores progressCount, both as this
                                        // test's score and as the rate the next run will show as
                                        // previous. The last stored value is the final bar value.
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

                    // Opens the same file and key that savePreviousRate writes, so this bar shows
                    // the rate stored by the last completed run, or 0 if none.
                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                    // Read here on the dialog's thread. If progressHandler belongs to this same
                    // thread, the saves it queues cannot run until this method returns, so the
                    // value read is still the older one.
                    int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", 0);

                    new Thread(new Runnable() {
                        public void run() {

                            // Counts up to the stored integer rate the same way, using its own
                            // counter and handler, so both bars animate at once.
                            while (previousProgressCount < previousRate) {
                                previousProgressCount += 1;
                                final int shownPreviousProgressCount = previousProgressCount;
                                previousHandler.post(new Runnable() {
                                    public void run() {
                                        previousBar.setProgress(shownPreviousProgressCount);
                                        previousPercentView.setText("" + shownPreviousProgressCount + "%");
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

                    // Back presses and outside touches cannot close the dialog. Only the two
                    // buttons below dismiss it, and both save the style and send the broadcast
                    // first.
                    scoreDialog.setCancelable(false);
                    scoreDialog.show();

                    // Stores the primary style string, tells local listeners the test is done, and
                    // closes the dialog while the activity stays open.
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            savedColor = getResources().getString(R.string.styleDecoratePrimario);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                        }
                    });

                    // Does the same as continue, then finishes the host activity.
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            savedColor = getResources().getString(R.string.styleDecoratePrimario);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }

                // Matches showHighResult step for step except for three things: it inflates the
                // middle-score layout, colors headerLabelB, and stores the accent style string
                // when closed.
                private void showMidResult() {
                    View alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog_mid, null);
                    resultCardMain = alertLayout.findViewById(R.id.main_card);
                    cardSecond = alertLayout.findViewById(R.id.second_card);
                    cardThird = alertLayout.findViewById(R.id.third_card);
                    cardFourth = alertLayout.findViewById(R.id.fourth_card);
                    cardFifth = alertLayout.findViewById(R.id.fifth_card);
                    cardSixth = alertLayout.findViewById(R.id.sixth_card);
                    continueButton = alertLayout.findViewById(R.id.continueButton);
                    exitButton = alertLayout.findViewById(R.id.exitButton);
                    headerLabelB = alertLayout.findViewById(R.id.headerB);
                    totalLabel = alertLayout.findViewById(R.id.labelA);
                    correctLabel = alertLayout.findViewById(R.id.labelB);
                    wrongLabel = alertLayout.findViewById(R.id.labelC);
                    rateLabel = alertLayout.findViewById(R.id.labelD);
                    previousRateLabel = alertLayout.findViewById(R.id.labelE);
                    totalValueView = alertLayout.findViewById(R.id.valueA);
                    correctValueView = alertLayout.findViewById(R.id.valueB);
                    wrongValueView = alertLayout.findViewById(R.id.valueC);
                    progressPercentView = alertLayout.findViewById(R.id.progressPercentA);
                    previousPercentView = alertLayout.findViewById(R.id.progressPercentB);
                    successBar = alertLayout.findViewById(R.id.progressBarA);
                    previousBar = alertLayout.findViewById(R.id.progressBarB);

                    numberFormat.setMaximumFractionDigits(2);

                    final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_Dialog);
                    scoreDialog.setContentView(alertLayout);
                    scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    String totalString = numberFormat.format(totalCount);
                    String correctString = numberFormat.format(correctCount);
                    String wrongString = numberFormat.format(wrongCount);

                    totalValueView.setText(totalString);
                    correctValueView.setText(correctString);
                    wrongValueView.setText(wrongString);

                    totalLabel.setText("Toplam Deneme Sayısı");
                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                    rateLabel.setText("Başarı Oranı");
                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                    if (themeIndex == 0) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    } else if (themeIndex == 1) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius_two);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                    }

                    new Thread(new Runnable() {
                        public void run() {

                            while (progressCount < successRate) {
                                progressCount += 1;
                                final int shownProgressCount = progressCount;
                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        successBar.setProgress(shownProgressCount);
                                        progressPercentView.setText("" + shownProgressCount + "%");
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

                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                    int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", 0);

                    new Thread(new Runnable() {
                        public void run() {

                            while (previousProgressCount < previousRate) {
                                previousProgressCount += 1;
                                final int shownPreviousProgressCount = previousProgressCount;
                                previousHandler.post(new Runnable() {
                                    public void run() {
                                        previousBar.setProgress(shownPreviousProgressCount);
                                        previousPercentView.setText("" + shownPreviousProgressCount + "%");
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

                    scoreDialog.setCancelable(false);
                    scoreDialog.show();

                    continueButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The middle and low dialogs both store the accent style string; only
                            // the high dialog stores the primary one.
                            savedColor = getResources().getString(R.string.styleDecorateAccent);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                        }
                    });

                    exitButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            savedColor = getResources().getString(R.string.styleDecorateAccent);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }

                // The low-score version: it inflates score_dialog_low and colors headerLabelC.
                // Otherwise it follows the middle dialog, including the stored accent style
                // string.
                private void showLowResult() {
                    View alertLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.score_dialog_low, null);
                    resultCardMain = alertLayout.findViewById(R.id.main_card);
                    cardSecond = alertLayout.findViewById(R.id.second_card);
                    cardThird = alertLayout.findViewById(R.id.third_card);
                    cardFourth = alertLayout.findViewById(R.id.fourth_card);
                    cardFifth = alertLayout.findViewById(R.id.fifth_card);
                    cardSixth = alertLayout.findViewById(R.id.sixth_card);
                    continueButton = alertLayout.findViewById(R.id.continueButton);
                    exitButton = alertLayout.findViewById(R.id.exitButton);
                    headerLabelC = alertLayout.findViewById(R.id.headerC);
                    totalLabel = alertLayout.findViewById(R.id.labelA);
                    correctLabel = alertLayout.findViewById(R.id.labelB);
                    wrongLabel = alertLayout.findViewById(R.id.labelC);
                    rateLabel = alertLayout.findViewById(R.id.labelD);
                    previousRateLabel = alertLayout.findViewById(R.id.labelE);
                    totalValueView = alertLayout.findViewById(R.id.valueA);
                    correctValueView = alertLayout.findViewById(R.id.valueB);
                    wrongValueView = alertLayout.findViewById(R.id.valueC);
                    progressPercentView = alertLayout.findViewById(R.id.progressPercentA);
                    previousPercentView = alertLayout.findViewById(R.id.progressPercentB);
                    successBar = alertLayout.findViewById(R.id.progressBarA);
                    previousBar = alertLayout.findViewById(R.id.progressBarB);

                    numberFormat.setMaximumFractionDigits(2);

                    final Dialog scoreDialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_Dialog);
                    scoreDialog.setContentView(alertLayout);
                    scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    String totalString = numberFormat.format(totalCount);
                    String correctString = numberFormat.format(correctCount);
                    String wrongString = numberFormat.format(wrongCount);

                    totalValueView.setText(totalString);
                    correctValueView.setText(correctString);
                    wrongValueView.setText(wrongString);

                    totalLabel.setText("Toplam Deneme Sayısı");
                    correctLabel.setText("Doğru Eşleştirme Sayısı");
                    wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                    rateLabel.setText("Başarı Oranı");
                    previousRateLabel.setText("Bir Önceki Başarı Oranı");

                    SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                    themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                    if (themeIndex == 0) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    } else if (themeIndex == 1) {
                        Drawable MainCardBackground = getActivity().getResources().getDrawable(R.drawable.card_layout_radius_two);
                        resultCardMain.setBackground(MainCardBackground);

                        headerLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_color)));
                    }

                    new Thread(new Runnable() {
                        public void run() {

                            while (progressCount < successRate) {
                                progressCount += 1;
                                final int shownProgressCount = progressCount;
                                progressHandler.post(new Runnable() {
                                    public void run() {
                                        successBar.setProgress(shownProgressCount);
                                        progressPercentView.setText("" + shownProgressCount + "%");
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

                    prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);

                    int previousRate = prefs.getInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", 0);

                    new Thread(new Runnable() {
                        public void run() {

                            while (previousProgressCount < previousRate) {
                                previousProgressCount += 1;
                                final int shownPreviousProgressCount = previousProgressCount;
                                previousHandler.post(new Runnable() {
                                    public void run() {
                                        previousBar.setProgress(shownPreviousProgressCount);
                                        previousPercentView.setText("" + shownPreviousProgressCount + "%");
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

                    scoreDialog.setCancelable(false);
                    scoreDialog.show();

                    continueButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            savedColor = getResources().getString(R.string.styleDecorateAccent);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                        }
                    });

                    exitButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            savedColor = getResources().getString(R.string.styleDecorateAccent);
                            saveColor();
                            sendTestDataBroadcast();
                            scoreDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }
            });
            animatorSet.start();
        }

        /**
         * Adds the next queued pair as one new button at the top of each column and slides both in
         * over 700 ms. Both queues must still hold an entry, since each side reads index 0 and
         * then removes it.
         */
        private void addNextPair() {
            Button button = new Button(getContext());
            button.setText(((LabeledCount) leftPending.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            // Unlike the start buttons, this left button gets a 100 px minimum height. Its right
            // partner gets the full buttonHeight.
            button.setMinHeight(100);
            button.setElegantTextHeight(true);
            button.setTextSize(13);
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.edge_radius_b));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.edge_radius_a));
                button.setTextColor(getResources().getColor(R.color.textColorXDark));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int marginFive = this.getResources().getInteger(R.integer.mrgFiveidp);
            int marginA = this.getResources().getInteger(R.integer.mrgAidp);
            int marginB = this.getResources().getInteger(R.integer.mrgBidp);

            layoutParams.setMargins(marginFive, marginA, marginB, marginFive);
            button.setLayoutParams(layoutParams);
            button.setGravity(Gravity.CENTER);
            button.setTag(Integer.valueOf(((LabeledCount) leftPending.get(0)).getCount()));
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Inserting at index 0 puts the new button at the top of the column, above the hidden
            // GONE buttons and the remaining visible ones.
            leftColumn.addView(button, 0);
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) button, "translationX", (-leftButtonWidth) * 1.5f, 0.0f);
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat.setDuration(700L);
            ofFloat.start();
            // Removed only after the tag and text are read, so the left queue ends empty once the
            // last pair is placed.
            leftPending.remove(0);
            Button button2 = new Button(getContext());
            button2.setText(((LabeledCount) rightPending.get(0)).getValue());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);
            button2.setHeight(buttonHeight);
            if (themeIndex == 0) {
                button2.setBackground(getResources().getDrawable(R.drawable.edge_radius_b));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button2.setBackground(getResources().getDrawable(R.drawable.edge_radius_a));
                button2.setTextColor(getResources().getColor(R.color.textColorXDark));
            }

            int marginFiveX = this.getResources().getInteger(R.integer.mrgFiveidp);
            int marginAX = this.getResources().getInteger(R.integer.mrgAidp);
            int marginBX = this.getResources().getInteger(R.integer.mrgBidp);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(marginFiveX, marginAX, marginBX, marginFiveX);

            button2.setLayoutParams(layoutParams2);
            button2.setTextSize(13);
            button2.setTag(Integer.valueOf(((LabeledCount) rightPending.get(0)).getCount()));
            button2.setOnClickListener(rightClickListener);
            button2.setOnTouchListener(touchListener);
            // The right button also goes to the top. Its tag came from the same LabeledCount as
            // the left one's, so the two still match.
            rightColumn.addView(button2, 0);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat((Object) button2, "translationX", rightButtonWidth * 1.5f, 0.0f);
            ofFloat2.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat2.setDuration(700L);
            ofFloat2.start();
            rightPending.remove(0);
        }

        /**
         * A left tap either completes a pair or changes the left selection. If a right button is
         * already chosen, the pair is judged at once; otherwise the tapped button is tinted and
         * stored, and any earlier left choice returns to the normal tint.
         */
        private View.OnClickListener leftClickListener = new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Taps during a running pair animation are ignored, so the selected fields stay as
                // the animators expect.
                if (!canSelect) {
                    return;
                }
                if (selectedRight != null) {
                    // The check below compares Integer references with ==. Integer.valueOf returns
                    // one shared instance for each value from −128 to 127, so equal tags in that
                    // range compare equal.
                    selectedLeft = (Button) view;
                    // both buttons of a pair carry the same index tag
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        canSelect = false;
                        animateCorrectPair(selectedLeft, selectedRight);
                        // The counter rises after the animation starts. The animation only takes
                        // effect on later frames, so its callbacks see the updated count when the
                        // slide-out ends.
                        correctCount += 1;
                    } else {
                        canSelect = false;
                        animateWrongPair(selectedLeft, selectedRight);
                        wrongCount += 1;
                    }
                    // Kept current after each attempt. The final dialog choice recomputes it
                    // anyway from the same two counters.
                    score = correctCount - wrongCount;
                } else if (themeIndex == 0) {
                    // Picking another left button while one is already chosen moves the highlight.
                    // The old one returns to the normal tint and the new one becomes the
                    // selection.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreen)));
                        selectedLeft = (Button) view;
                        return;
                    }
                    selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreen)));
                } else if (themeIndex == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlue)));
                        selectedLeft = (Button) view;
                        return;
                    }
                    selectedLeft = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlue)));
                }
            }
        };

        /**
         * Mirrors the left listener with the roles swapped. A right tap judges the pair if a left
         * button is already chosen, and otherwise moves the right-side highlight.
         */
        private View.OnClickListener rightClickListener = new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (!canSelect) {
                    return;
                }
                // A left choice must exist to judge. With no left choice, this tap only changes
                // which right button is highlighted.
                if (selectedLeft != null) {
                    selectedRight = (Button) view;
                    // both buttons of a pair carry the same index tag
                    if (selectedLeft.getTag() == selectedRight.getTag()) {
                        canSelect = false;
                        animateCorrectPair(selectedLeft, selectedRight);
                        correctCount += 1;
                    } else {
                        canSelect = false;
                        animateWrongPair(selectedLeft, selectedRight);
                        wrongCount += 1;
                    }
                    score = correctCount - wrongCount;
                } else if (themeIndex == 0) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreen)));
                        selectedRight = (Button) view;
                        return;
                    }
                    selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreen)));
                } else if (themeIndex == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlue)));
                        selectedRight = (Button) view;
                        return;
                    }
                    selectedRight = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlue)));
                }
            }
        };

        /**
         * Shared by every button. It stores where each touch lands so the reveal animations can
         * grow from the user's finger.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent event) {
                // MotionEvent.getX and getY are relative to the touched view, which matches the
                // view coordinates that createCircularReveal expects for its center.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                int action = event.getAction();
                String message;
                switch (action) {
                    // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; other
                    // actions return early without logging.
                    case 0:
                        message = "touched down";
                        break;
                    case 1:
                        message = "touched up";
                        break;
                    case 2:
                        message = "moving: (" + touchX + ", " + touchY + ")";
                        break;
                    default:
                        return false;
                }
                Log.i("BoardFragment", message);
                // Returning false lets the button handle the event itself, so its click listener
                // still fires on release.
                return false;
            }
        };

        /**
         * Flashes both buttons in the mismatch color with the same reveal used for a correct pair,
         * then restores their normal tint. Nothing is removed and no new pair is added, so the
         * user can try again.
         */
        private void animateWrongPair(final Button button, final Button button2) {
            float hypot = (float) Math.hypot(button.getWidth(), button.getHeight());
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(button, touchX, touchY, 0.0f, hypot);
            Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0.0f, hypot);
            createCircularReveal.setDuration(400L);
            createCircularReveal2.setDuration(400L);
            createCircularReveal.addListener(new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    if (themeIndex == 0) {
                        button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreenMsgShow)));
                    } else if (themeIndex == 1) {
                        button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlueMsgShow)));
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    // Each animator resets its own button and clears its side's selection, so both
                    // sides start empty after a wrong attempt.
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    selectedLeft = null;
                    // Both end handlers set this. With equal 400 ms durations, selection reopens
                    // once both have run.
                    canSelect = true;
                }
            });
            createCircularReveal2.addListener(new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    if (themeIndex == 0) {
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customGrassGreenMsgShow)));
                    } else if (themeIndex == 1) {
                        button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.customLavenderBlueMsgShow)));
                    }
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    selectedRight = null;
                    canSelect = true;
                }
            });
            createCircularReveal.start();
            createCircularReveal2.start();
        }

        /**
         * Sent through LocalBroadcastManager, so only receivers registered in this app process get
         * it. The extra is always the string "1".
         */
        private void sendTestDataBroadcast() {
            Intent intent = new Intent("almancaA2_1Unite2EslestirmeTestiDegerGonder6");
            intent.putExtra("almancaA2_1Unite2EslestirmeTestiDeger6", "1");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

    /**
     * Writes progressCount as this test's score. It runs on each bar step, so the last write holds
     * the final bar value.
     */
    private void saveScore() {
        android.content.SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTesti6", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("almancaA2_1Unite2EslestirmeTestiPuanDegeri6", progressCount);

        // commit writes to disk synchronously before returning, on the thread that runs the posted
        // step.
        prefsEditor.commit();
    }

    /**
     * Saves the current bar value under the key the next run's dialog reads as its previous rate.
     * This value is therefore reported as previous on the following run.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", progressCount);

        prefsEditor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiBirOncekiBasariOrani6", Context.MODE_PRIVATE);
    }

    /**
     * Stores whichever style string the dialog's button chose.
     */
    private void saveColor() {
        // Uses a preferences file of its own, separate from the score and previous-rate files.
        android.content.SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("almancaA2_1Unite2EslestirmeTestiRenkDegeri6", savedColor);

        prefsEditor.commit();
    }

        /**
         * Divides the full display width by 1.8. A 1080 px wide screen gives 600 px for each left
         * button.
         */
        private int computeLeftButtonWidth() {
            Point point = new Point();
            this.getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            return (int) (width / 1.8);
        }

        /**
         * Right buttons are narrower: 1080 / 2.5 = 432 px on the same screen, so the two columns
         * together come to about 1032 px before margins.
         */
        private int computeRightButtonWidth() {
            Point point = new Point();
            this.getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            return (int) (width / 2.5);
        }

        /**
         * One seventh of the display height, rounded down. A 1920 px tall screen gives 270 px, so
         * five right buttons take about 1350 px before margins.
         */
        private int computeButtonHeight() {
            Point point = new Point();
            this.getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int height = point.y;

            return (int) (height / 7.1);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Null when no dialog was ever shown. Clearing the field afterwards means a second
            // teardown does not dismiss the dialog again.
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
        }
}
