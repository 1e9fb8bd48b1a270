/*
 * Runs a matching quiz in which German sentences in a left column are paired with Turkish
 * sentences in a right column, then scores the session in a result dialog. onActivityCreated
 * builds six pairs, fills each column with five shuffled buttons and slides them in. Taps go
 * through the two click listeners, which judge a pair by comparing button tags and hand off to
 * revealCorrect or revealWrong. A correct reveal leads into slideOutSelected, which removes the
 * pair, brings in the held-back pair through addNextPair and, once all six are matched, shows one
 * of three result cards chosen by net score. The current selection, the input lock, the counters
 * and the last touch point are fields that all of these callbacks read and write, and the dialog
 * writes scores and a colour string to SharedPreferences and sends a local broadcast.
 */
package app.matching59;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.content.Context;

/**
 * onCreate runs before onActivityCreated, so themeMode is already loaded when the buttons are
 * built and styled.
 */
public class PairingFragment extends Fragment {
    /**
     * Points at the previous-rate preferences file; the result code and saveProgress both reassign
     * it.
     */
    SharedPreferences prefs;
    /**
     * Raised one step at a time by a worker thread until it reaches successPercent. The main
     * thread reads it through the posted tasks and through saveScore and saveProgress, which store
     * it.
     */
    int progressCount = 0;
    /**
     * Raised by a second worker thread up to the stored previous rate; it drives the second
     * progress bar.
     */
    int previousProgress = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * counting threads post their view updates through these handlers because the views may only
     * be changed on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Formatter for the default locale. The result code caps it at two fraction digits before it
     * formats the counts, so whole counts such as 8.0 come out as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Kept as Double so that the division in successPercent is done in floating point; for
     * example, 6.0 / 8.0 * 100.0 gives 75.0.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * Null until the first judgement or the result step assigns them; the result code recomputes
     * all three once every pair is matched.
     */
    public Double netScore;
    public Double totalAttempts;
    public Double successPercent;
    /**
     * Rebound to views of whichever result layout is inflated, so after the result step they refer
     * to that dialog's card.
     */
    CardView resultCard, slotCardB, slotCardC, slotCardD, slotCardE, slotCardF;
    ProgressBar progressBarCorrect, progressBarPrevious;
    /**
     * Only one of the three title fields is assigned, matching the result tier that was shown; the
     * label fields are shared by all tiers.
     */
    public TextView resultTitleA, resultTitleB, resultTitleC, totalCountLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    TextView totalCountText, correctCountText, wrongCountText, progressPercentText, previousPercentText;
    private Button continueButton, exitButton;
    /**
     * Holds the string resource chosen by the result tier; saveColor persists whatever it holds at
     * the moment of the button press.
     */
    String savedColor;
    /**
     * The button currently chosen in each column; null means nothing is chosen on that side. The
     * reveal and slide-out callbacks reset them to null.
     */
    private Button selectedLeft, selectedRight;
    /**
     * allPairs holds all six WordPair objects. leftPool and rightPool hold the pairs not yet shown
     * in each column, and both are always read and removed at index 0.
     */
    private List allPairs, leftPool, rightPool;
    /**
     * touchX and touchY are the last touch position relative to the touched button, stored by
     * touchListener and used as the centre of the circular reveals.
     */
    private int leftButtonWidth, rightButtonWidth, buttonHeight, touchX, touchY;
    /**
     * These columns come from the host activity's layout, not from this fragment's inflated view.
     */
    private LinearLayout leftColumn, rightColumn;
    /**
     * 0 selects the light drawables and colours and 1 selects the night ones; any other value
     * leaves the buttons with their default styling.
     */
    int themeMode;
    /**
     * Set to false once a left and a right button have been judged; both listeners ignore taps
     * until an animation end sets it back to true.
     */
    private boolean inputEnabled = true;
    /**
     * Counts the pairs that have finished sliding out; the result dialog appears only when it
     * equals allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * Tracked so that onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Runs after the host activity exists, which is required because both columns are looked
        // up through the activity's findViewById.
        super.onActivityCreated(bundle);
        setRetainInstance(true); //dışarıdaki bir linear layouta ulaşmak için kullanıyoruz.
        //this code is used  for reach outside a linear layout.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.right_column);
        // All three lists are created fresh here, so each call starts a new round with full pools.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();
        // The ids 0 to 5 are unique. Each id becomes the tag of both the left and the right button
        // of its pair, and that tag is how a match is recognised.
        allPairs.add(new WordPair("Welcher Mann kommt aus Japan?", "Hangi adam Japonya'dan?", 0));
        allPairs.add(new WordPair("Welche Frau kommt aus Italien?", "Hangi kadın İtalya'dan?", 1));
        allPairs.add(new WordPair("Welches Kind ist intelligent?", "Hangi çocuk zeki?", 2));
        allPairs.add(new WordPair("Welche Kinder kommen aus Russland?", "Hangi çocuklar Rusya'dan geliyor?", 3));
        allPairs.add(new WordPair("Welcher Junge kann gut Klavier spielen?", "Hangi erkek çocuk piyanoyu iyi çalabilir?", 4));
        allPairs.add(new WordPair("Welches Buch ist interessant?", "Hangi kitap ilginç?", 5));

        // Each pair goes into both pools. The pools are shuffled separately below, so the two
        // columns list the pairs in independent orders.
        for(WordPair wordPair:(List<WordPair>) allPairs) {
            leftPool.add(wordPair);
            rightPool.add(wordPair);
        }
        // The sizes are measured once from the display and reused by addNextPair and the slide
        // animations.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();
        Collections.shuffle(leftPool);
        // Only five of the six pairs are placed, which leaves one entry in each pool for
        // addNextPair. Because the pools are shuffled independently, the held-back left and right
        // entries may belong to different pairs, so a visible button can lack its partner until
        // the first correct match.
        for(int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            // Always reads the head of the pool. The pool entry is removed at the end of the
            // iteration, so the next pass reads the next unplaced pair.
            leftButton.setText(((WordPair)leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources; the bottom margin reuses the left-margin
            // value.
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_left_raw), getResources().getInteger(R.integer.margin_top_raw), getResources().getInteger(R.integer.margin_right_raw), getResources().getInteger(R.integer.margin_left_raw));
            leftButton.setLayoutParams(layoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            // Themes 0 and 1 pick between the day and night drawable and text colour; any other
            // value keeps the Button defaults.
            if (themeMode == 0) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                int leftBrightColor = getResources().getColor(R.color.navy);
                leftButton.setTextColor(leftBrightColor);
            } else if (themeMode == 1) {
                leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                int leftDarkColor = getResources().getColor(R.color.navyNight);
                leftButton.setTextColor(leftDarkColor);
            }

            // The tag must be set before the click listener can run, since both listeners compare
            // tags.
            leftButton.setTag(((WordPair)leftPool.get(0)).getPairId());
            leftButton.setOnClickListener(leftClickListener);
            // The touch listener only records coordinates and never consumes the event, so the
            // click listener still fires.
            leftButton.setOnTouchListener(touchListener);
            // Appended in order, so the first shuffled pair ends up at the top of the column.
            leftColumn.addView(leftButton);
            leftPool.remove(0);
        }
        Collections.shuffle(rightPool);
        // Mirrors the left loop. Right buttons get a fixed height from computeButtonHeight and are
        // not given centre gravity or elegant text height.
        for(int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.margin_left_raw), getResources().getInteger(R.integer.margin_top_raw), getResources().getInteger(R.integer.margin_right_raw), getResources().getInteger(R.integer.margin_left_raw));
            rightButton.setLayoutParams(layoutParams);
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeMode == 0) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                int rightBrightColor = getResources().getColor(R.color.navy);
                rightButton.setTextColor(rightBrightColor);
            } else if (themeMode == 1) {
                rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                int rightDarkColor = getResources().getColor(R.color.navyNight);
                rightButton.setTextColor(rightDarkColor);
            }

            rightButton.setTag(((WordPair)rightPool.get(0)).getPairId());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            rightPool.remove(0);
        }
        // Started only after both columns hold their five buttons, because animateButtonsIn
        // indexes the children directly.
        animateButtonsIn();
    }

    /**
     * Returns the display height in pixels divided by 7.1, truncated. For example, a 2340 px tall
     * display gives 2340 / 7.1 ≈ 329.6, which becomes 329.
     */
    private int computeButtonHeight() {
        @SuppressLint("WrongConstant") Display display = getActivity()
                .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Returns the display width divided by 1.8, truncated. For example, a 1080 px wide display
     * gives 600 px for each left button.
     */
    private int computeLeftButtonWidth() {
        @SuppressLint("WrongConstant") Display display = getActivity()
                .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Returns the display width divided by 2.5, truncated. For example, a 1080 px wide display
     * gives 432 px, which together with the 600 px left button leaves 48 px for margins.
     */
    private int computeRightButtonWidth() {
        @SuppressLint("WrongConstant") Display display = getActivity()
                .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is read here, once per creation; the result code reads the same preference
        // again before styling its card.
        super.onCreate(bundle);

        SharedPreferences sharedPreferences_2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences_2.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup containerViewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, containerViewGroup, savedInstanceState);
        // Inflated without attaching, because the fragment container attaches the returned view
        // itself. The buttons are not placed in this view but in the activity's columns.
        return layoutInflater.inflate(R.layout.fragment_pairing, containerViewGroup,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Does nothing beyond the superclass call; all setup happens in onActivityCreated.
        super.onViewCreated(view, bundle);
    }

    /**
     * Slides every child of both columns from off-screen to its place, with a longer duration for
     * each later index of the loop.
     */
    private void animateButtonsIn() {
        for(int i = 0; i < leftColumn.getChildCount(); i++) {
            // With the five buttons added earlier, i = 0 reaches the bottom child (index 4, 400
            // ms) and i = 4 reaches the top child (index 0, 680 ms), so the lower buttons settle
            // first.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            // Starts 1.5 button widths to the left of the resting place; for a 600 px button that
            // is -900 px, fully off-screen, and ends at translation 0.
            ObjectAnimator slideButtonIn = ObjectAnimator.ofFloat(button, "translationX", new float[] { -1.5F * this.leftButtonWidth, 0.0F });
            slideButtonIn.setDuration((i * 70 + 400L));
            slideButtonIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideButtonIn.start();
        }
        for(int j = 0; j < this.rightColumn.getChildCount(); j++) {
            Button button = (Button) rightColumn.getChildAt(4 - j);
            // The right column starts 1.5 widths to the right; for a 432 px button that is +648
            // px.
            ObjectAnimator slideButtonIn = ObjectAnimator.ofFloat(button, "translationX", new float[] { 1.5F * this.rightButtonWidth, 0.0F });
            slideButtonIn.setDuration((j * 70 + 400L));
            slideButtonIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideButtonIn.start();

        }
    }

    /**
     * Called by slideOutSelected only while the pools still hold entries. It places the head of
     * each pool at the top of its column and slides it in over 700 ms. Each call removes exactly
     * one entry from each pool, so the pools always empty together.
     */
    private void addNextPair() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((WordPair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);
        // Sets a minimum height of 100 px; left buttons get no fixed height, so long sentences can
        // make them taller.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        if (themeMode == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
            int leftBrightColor = getResources().getColor(R.color.navy);
            leftButton.setTextColor(leftBrightColor);
        } else if (themeMode == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
            int leftDarkColor = getResources().getColor(R.color.navyNight);
            leftButton.setTextColor(leftDarkColor);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.margin_left_raw), getResources().getInteger(R.integer.margin_top_raw), getResources().getInteger(R.integer.margin_right_raw), getResources().getInteger(R.integer.margin_left_raw));
        leftButton.setLayoutParams(layoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is read from the pool head before the removal at the end of this block, so the
        // tag always matches the text.
        leftButton.setTag(((WordPair)leftPool.get(0)).getPairId());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the others; the matched buttons remain in the column
        // as GONE children and take no space.
        leftColumn.addView(leftButton, 0);
        ObjectAnimator slideLeftButtonIn = ObjectAnimator.ofFloat(leftButton, "translationX", new float[] { -1.5F * this.leftButtonWidth, 0.0F });
        slideLeftButtonIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideLeftButtonIn.setDuration(700L);
        slideLeftButtonIn.start();
        // Removed only after the text and tag are read; reversing this order would pair this
        // button with the next entry.
        leftPool.remove(0);
        Button rightButton = new Button(getContext());
        rightButton.setText(((WordPair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);
        rightButton.setHeight(buttonHeight);

        if (themeMode == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
            int rightBrightColor = getResources().getColor(R.color.navy);
            rightButton.setTextColor(rightBrightColor);
        } else if (themeMode == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
            int rightDarkColor = getResources().getColor(R.color.navyNight);
            rightButton.setTextColor(rightDarkColor);
        }

        LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_2.setMargins(getResources().getInteger(R.integer.margin_left_raw), getResources().getInteger(R.integer.margin_top_raw), getResources().getInteger(R.integer.margin_right_raw), getResources().getInteger(R.integer.margin_left_raw));
        rightButton.setLayoutParams(layoutParams_2);
        rightButton.setTextSize(13);
        // As with the left button, the right tag is taken from the same pool head as its text.
        rightButton.setTag(((WordPair)rightPool.get(0)).getPairId());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);
        ObjectAnimator slideRightButtonIn = ObjectAnimator.ofFloat(rightButton, "translationX", new float[] { 1.5F * this.rightButtonWidth, 0.0F });
        slideRightButtonIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideRightButtonIn.setDuration(700L);
        slideRightButtonIn.start();
        // After this removal both pools are empty, which is what slideOutSelected checks to decide
        // whether to end the round.
        rightPool.remove(0);
    }

    /**
     * Runs when the left reveal of a correct pair ends. It moves both selected buttons 1.5 widths
     * outward over 300 ms with linear timing, then hides them and decides whether to add the
     * held-back pair or show the result.
     */
    private void slideOutSelected() {
        ObjectAnimator slideLeftOut = ObjectAnimator.ofFloat(selectedLeft, "translationX", new float[] { 0.0F, -1.5F * this.leftButtonWidth });
        ObjectAnimator slideRightOut = ObjectAnimator.ofFloat(selectedRight, "translationX", new float[] { 0.0F, 1.5F * this.rightButtonWidth });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { (Animator)slideLeftOut, (Animator)slideRightOut });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // GONE also removes the layout space, so the remaining buttons in each column
                // close up.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input comes back only after the pair has left the screen, so a new tap cannot
                // reuse a button that is still sliding out.
                inputEnabled = true;
                matchedCount = matchedCount + 1;
                // The first correct match finds one entry in each pool and calls addNextPair,
                // which empties both; every later match lands here. If the pools are empty but
                // fewer than six pairs are matched, nothing more happens and play continues.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // every pair is matched: the net score picks the result card
                    if (matchedCount == allPairs.size()) {
                        // All six pairs are correct at this point, so the scores depend only on
                        // the wrong taps. For example, with 2 wrong, netScore is 4.0,
                        // totalAttempts is 8.0 and successPercent is 75.0. totalAttempts is at
                        // least 6, so the division never has a zero divisor.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount / totalAttempts) * 100.0;
                        // Since correctCount is 6 here, a netScore of at least 5 means at most one
                        // wrong attempt. The three conditions below do not overlap and together
                        // cover every value, so exactly one card is shown.
                        if (netScore >= 5.0) {
                            // Inflated with no parent because the Dialog becomes its container.
                            // The cast requires the root of card_wows to be a CardView.
                            View viewCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_wows, null);
                            resultCard = viewCard.findViewById(R.id.results_card);
                            slotCardB = viewCard.findViewById(R.id.slot_B);
                            slotCardC = viewCard.findViewById(R.id.slot_C);
                            slotCardD = viewCard.findViewById(R.id.slot_D);
                            slotCardE = viewCard.findViewById(R.id.slot_E);
                            slotCardF = viewCard.findViewById(R.id.slot_F);
                            continueButton = viewCard.findViewById(R.id.continue_button);
                            exitButton = viewCard.findViewById(R.id.exit_button);
                            resultTitleA = viewCard.findViewById(R.id.result_title_a);
                            totalCountLabel = viewCard.findViewById(R.id.total_count_label);
                            correctLabel = viewCard.findViewById(R.id.correct_label);
                            wrongLabel = viewCard.findViewById(R.id.wrong_label);
                            successRateLabel = viewCard.findViewById(R.id.success_rate_label);
                            previousRateLabel = viewCard.findViewById(R.id.previous_rate_label);
                            totalCountText = viewCard.findViewById(R.id.total_count_text);
                            correctCountText = viewCard.findViewById(R.id.correct_count_text);
                            wrongCountText = viewCard.findViewById(R.id.wrong_count_text);
                            progressPercentText = viewCard.findViewById(R.id.progress_percent_text);
                            previousPercentText = viewCard.findViewById(R.id.previous_percent_text);
                            progressBarCorrect = viewCard.findViewById(R.id.progress_bar_correct);
                            progressBarPrevious = viewCard.findViewById(R.id.progress_bar_previous);

                            percentFormat.setMaximumFractionDigits(2);

                            // The dialog is stored in resultDialog as well, so onDestroyView can
                            // dismiss it.
                            Dialog dialogA = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            dialogA.setContentView(viewCard);
                            // Replaces the dialog window's background with a transparent one, so
                            // only the inflated card is drawn.
                            dialogA.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            // Formats the total attempt count; for example, 8.0 with at most two
                            // fraction digits is shown as "8".
                            String formattedSuccess = percentFormat.format(totalAttempts);
                            String correctFormatted = percentFormat.format(correctCount);
                            String wrongFormatted = percentFormat.format(wrongCount);

                            totalCountText.setText(formattedSuccess);
                            correctCountText.setText(correctFormatted);
                            wrongCountText.setText(wrongFormatted);

                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Re-reads the theme so the card matches the preference at the moment
                            // the round ends.
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                // Tema: Açık → bright renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow);
                                resultCard.setBackground(cardDrawable);

                                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                            } else if (themeMode == 1) {
                                // Tema: Koyu → dark renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow_night);
                                resultCard.setBackground(cardDrawable);

                                resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTitleNight)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                            }

                            // A worker thread raises progressCount until it is no longer below
                            // successPercent, posting each step to the handler. A fractional
                            // percentage is therefore shown rounded up: 6 / 7 * 100 ≈ 85.71 stops
                            // at 86, while 75.0 stops at 75.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCount < successPercent) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarCorrect.setProgress(shownProgressCount);
                                                progressPercentText.setText(shownProgressCount + "%");
                                                // The posted task stores the field progressCount as
                                                // it stands when the task runs, not the step value
                                                // captured in shownProgressCount.
                                                saveScore();
                                                saveProgress();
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
                            // Read here, while the saveProgress calls that overwrite this key are
                            // still only queued on the handler, so it yields the rate stored by an
                            // earlier finished round, or 0 if none exists.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int previous = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", 0);
                            // Animates the second bar from 0 up to the stored previous rate in
                            // steps of 1; with a stored value of 0 the loop never runs and the bar
                            // stays empty.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarPrevious.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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
                            // A non-cancelable dialog ignores back presses and taps outside the
                            // card, so the round can only be closed with one of the two buttons.
                            dialogA.setCancelable(false);
                            dialogA.show();

                            // Stores the colour string for this tier, announces the result through
                            // the local broadcast and closes the dialog, leaving the activity
                            // open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    savedColor = getResources().getString(R.string.current_purple);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogA.dismiss();
                                }
                            });

                            // Does the same as the continue button and then also finishes the host
                            // activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    savedColor = getResources().getString(R.string.current_purple);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogA.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Middle tier: with six correct answers this means two or three wrong ones
                        // (netScore 4 or 3). It runs the same sequence as the first tier on the
                        // card_nice layout and stores current_purple_two.
                        if (netScore >= 3.0 && netScore < 5.0) {
                            View viewCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_nice, null);
                            resultCard = viewCard.findViewById(R.id.results_card);
                            slotCardB = viewCard.findViewById(R.id.slot_B);
                            slotCardC = viewCard.findViewById(R.id.slot_C);
                            slotCardD = viewCard.findViewById(R.id.slot_D);
                            slotCardE = viewCard.findViewById(R.id.slot_E);
                            slotCardF = viewCard.findViewById(R.id.slot_F);
                            continueButton = viewCard.findViewById(R.id.continue_button);
                            exitButton = viewCard.findViewById(R.id.exit_button);
                            resultTitleB = viewCard.findViewById(R.id.result_title_b);
                            totalCountLabel = viewCard.findViewById(R.id.total_count_label);
                            correctLabel = viewCard.findViewById(R.id.correct_label);
                            wrongLabel = viewCard.findViewById(R.id.wrong_label);
                            successRateLabel = viewCard.findViewById(R.id.success_rate_label);
                            previousRateLabel = viewCard.findViewById(R.id.previous_rate_label);
                            totalCountText = viewCard.findViewById(R.id.total_count_text);
                            correctCountText = viewCard.findViewById(R.id.correct_count_text);
                            wrongCountText = viewCard.findViewById(R.id.wrong_count_text);
                            progressPercentText = viewCard.findViewById(R.id.progress_percent_text);
                            previousPercentText = viewCard.findViewById(R.id.previous_percent_text);
                            progressBarCorrect = viewCard.findViewById(R.id.progress_bar_correct);
                            progressBarPrevious = viewCard.findViewById(R.id.progress_bar_previous);

                            percentFormat.setMaximumFractionDigits(2);

                            // Like the first tier, the dialog is also kept in resultDialog for
                            // onDestroyView.
                            Dialog dialogB = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            dialogB.setContentView(viewCard);
                            dialogB.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String formattedSuccess = percentFormat.format(totalAttempts);
                            String correctFormatted = percentFormat.format(correctCount);
                            String wrongFormatted = percentFormat.format(wrongCount);

                            totalCountText.setText(formattedSuccess);
                            correctCountText.setText(correctFormatted);
                            wrongCountText.setText(wrongFormatted);

                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                // Tema: Açık → bright renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow);
                                resultCard.setBackground(cardDrawable);

                                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                            } else if (themeMode == 1) {
                                // Tema: Koyu → dark renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow_night);
                                resultCard.setBackground(cardDrawable);

                                resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTitleNight)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                            }

                            // Same counting thread as in the first tier: it stops at the first
                            // whole number not below successPercent and saves through saveScore
                            // and saveProgress on each step.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCount < successPercent) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarCorrect.setProgress(shownProgressCount);
                                                progressPercentText.setText(shownProgressCount + "%");
                                                saveScore();
                                                saveProgress();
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
                            // As in the first tier, the previous rate is read before the queued
                            // saves overwrite it.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int previous = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarPrevious.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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
                            // Only the dialog's own buttons can close it.
                            dialogB.setCancelable(false);
                            dialogB.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    // This tier stores current_purple_two instead of the first
                                    // tier's current_purple.
                                    savedColor = getResources().getString(R.string.current_purple_two);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogB.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    savedColor = getResources().getString(R.string.current_purple_two);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogB.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Lowest tier: netScore below 3 means at least four wrong attempts when
                        // all six pairs are correct. It uses the card_bad layout and the title
                        // field resultTitleC.
                        if (netScore < 3.0) {
                            View viewCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.card_bad, null);
                            // The explicit casts here do the same as the implicit assignments in
                            // the other tiers.
                            resultCard = (CardView)viewCard.findViewById(R.id.results_card);
                            slotCardB = (CardView)viewCard.findViewById(R.id.slot_B);
                            slotCardC = (CardView)viewCard.findViewById(R.id.slot_C);
                            slotCardD = (CardView)viewCard.findViewById(R.id.slot_D);
                            slotCardE = (CardView)viewCard.findViewById(R.id.slot_E);
                            slotCardF = (CardView)viewCard.findViewById(R.id.slot_F);
                            continueButton = (Button)viewCard.findViewById(R.id.continue_button);
                            exitButton = (Button)viewCard.findViewById(R.id.exit_button);
                            resultTitleC = (TextView)viewCard.findViewById(R.id.result_title_c);
                            totalCountLabel = (TextView)viewCard.findViewById(R.id.total_count_label);
                            correctLabel = (TextView)viewCard.findViewById(R.id.correct_label);
                            wrongLabel = (TextView)viewCard.findViewById(R.id.wrong_label);
                            successRateLabel = (TextView)viewCard.findViewById(R.id.success_rate_label);
                            previousRateLabel = (TextView)viewCard.findViewById(R.id.previous_rate_label);
                            totalCountText = (TextView)viewCard.findViewById(R.id.total_count_text);
                            correctCountText = (TextView)viewCard.findViewById(R.id.correct_count_text);
                            wrongCountText = (TextView)viewCard.findViewById(R.id.wrong_count_text);
                            progressPercentText = (TextView)viewCard.findViewById(R.id.progress_percent_text);
                            previousPercentText = (TextView)viewCard.findViewById(R.id.previous_percent_text);
                            progressBarCorrect = (ProgressBar)viewCard.findViewById(R.id.progress_bar_correct);
                            progressBarPrevious = (ProgressBar)viewCard.findViewById(R.id.progress_bar_previous);

                            percentFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog like the other tiers' dialogs.
                            Dialog dialogC = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                            dialogC.setContentView(viewCard);
                            dialogC.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            String formattedSuccess = percentFormat.format(totalAttempts);
                            String correctFormatted = percentFormat.format(correctCount);
                            String wrongFormatted = percentFormat.format(wrongCount);

                            totalCountText.setText(formattedSuccess);
                            correctCountText.setText(correctFormatted);
                            wrongCountText.setText(wrongFormatted);

                            totalCountLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                            if (themeMode == 0) {
                                // Tema: Açık → bright renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow);
                                resultCard.setBackground(cardDrawable);

                                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successText)));
                            } else if (themeMode == 1) {
                                // Tema: Koyu → dark renkler
                                Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_wow_night);
                                resultCard.setBackground(cardDrawable);

                                resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTitleNight)));
                                totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.successTextNight)));
                            }

                            // Same counting thread as in the other tiers; for example, 6 correct
                            // and 4 wrong give 60.0, and the bar stops at 60.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressCount < successPercent) {
                                        progressCount++;
                                        final int shownProgressCount = progressCount;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarCorrect.setProgress(shownProgressCount);
                                                progressPercentText.setText(shownProgressCount + "%");
                                                saveScore();
                                                saveProgress();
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
                            // Read before the queued saveProgress calls run, so it still reflects
                            // the previous round.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                            int previous = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousProgress < previous) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            public void run() {
                                                progressBarPrevious.setProgress(shownPreviousProgress);
                                                previousPercentText.setText(shownPreviousProgress + "%");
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

                            // Cannot be dismissed except through its own buttons.
                            dialogC.setCancelable(false);
                            dialogC.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    // This tier stores the same colour string as the middle tier.
                                    savedColor = getResources().getString(R.string.current_purple_two);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogC.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View param1View) {
                                    savedColor = getResources().getString(R.string.current_purple_two);
                                    saveColor();
                                    sendResultBroadcast();
                                    dialogC.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {
                    // Reached only while the pools still hold the held-back pair, which happens on
                    // the first correct match.
                    addNextPair();
                }
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {}
        });
        animatorSet.start();
    }

    /**
     * Runs for every touch on any quiz button and stores the touch point relative to that button,
     * which the reveal animations later use as their centre.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            String desc;
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            // The action codes are MotionEvent.ACTION_DOWN (0), ACTION_MOVE (2) and ACTION_UP (1);
            // each of these logs a description.
            switch (event.getAction()) {
                // Any other action, such as a cancel, returns straight away without logging,
                // although the coordinates above have already been updated.
                default:
                    return false;

                case 0:
                    desc = "touched down";
                    break;
                case 2:
                    desc = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case 1:
                    desc = "touched up";
                    break;
            }
            Log.i("BoardFragment", desc);
            // Returning false leaves the event unconsumed, so the button's own press handling and
            // its click listener still run.
            return false;
        }
    };

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // A tap on the right column either completes a pair, when a left button is already chosen,
        // or makes this button the chosen right one.
        public void onClick(View param1View) {
            // Ignores taps while a judged pair is animating; otherwise a second judgement could
            // start before the selection fields are cleared.
            if (!inputEnabled) return;

            if (selectedLeft != null) {
                selectedRight = (Button)param1View;
                // Equal tags mean both buttons carry the same pair id. Input is locked before the
                // animation starts, and the animation end callbacks unlock it.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    revealCorrect(selectedLeft, selectedRight);
                    correctCount += 1.0;
                }
                else {
                    inputEnabled = false;
                    revealWrong(selectedLeft, selectedRight);
                    wrongCount += 1.0;
                }
                // Updated after every judgement; the result step recomputes it from the same two
                // counters.
                netScore = correctCount - wrongCount;
            }
            else if (themeMode == 0) {
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLight)));
                    selectedRight = (Button)param1View;
                } else {
                    selectedRight = (Button)param1View;
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLight)));
                }
            } else if (themeMode == 1) {
                if (selectedRight != null) {
                    selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLightNight)));
                    selectedRight = (Button)param1View;
                } else {
                    selectedRight = (Button)param1View;
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLightNight)));
                }
            }
        }
    };

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        // Mirror of rightClickListener with the sides swapped: a tap on the left column completes
        // a pair when a right button is chosen, and otherwise moves the left highlight.
        public void onClick(View param1View) {
            if (!inputEnabled) return;

            if (selectedRight != null) {
                selectedLeft = (Button)param1View;
                // Same tag comparison as on the right side; the left and right buttons of one pair
                // share the same id.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    revealCorrect(selectedLeft, selectedRight);
                    correctCount += 1.0;
                }
                else {
                    inputEnabled = false;
                    revealWrong(selectedLeft, selectedRight);
                    wrongCount += 1.0;
                }
                netScore = correctCount - wrongCount;
            } else if (themeMode == 0) {
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLight)));
                    selectedLeft = (Button)param1View;
                } else {
                    selectedLeft = (Button)param1View;
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLight)));
                }
            } else if (themeMode == 1) {
                if (selectedLeft != null) {
                    selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLightNight)));
                    selectedLeft = (Button)param1View;
                } else {
                    selectedLeft = (Button)param1View;
                    param1View.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chornHighLightNight)));
                }
            }
        }
    };

    /**
     * Plays a 400 ms circular reveal on both buttons, centred on the last touch point and growing
     * to the diagonal of the left button; a 600 x 200 px button gives a radius of about 632 px.
     * The touch point belongs to whichever button was tapped last but is applied to both.
     */
    private void revealWrong(Button leftButton, Button rightButton) {
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0F, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0F, radius);
        leftAnimator.setDuration(400L);
        rightAnimator.setDuration(400L);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            // Clears only the left selection and restores its tint. The right animator does the
            // same for its side, and both unlock input, so after a wrong pair the player starts
            // with nothing chosen.
            public void onAnimationEnd(Animator param1Animator) {
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                selectedLeft = null;
                inputEnabled = true;
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            // The red tint is applied when the reveal starts, so the wrong pair shows red while
            // the circle grows.
            public void onAnimationStart(Animator param1Animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redNight)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            // Mirrors the left end handler; whichever animator ends last leaves input enabled and
            // both selections null.
            public void onAnimationEnd(Animator param1Animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTintDefault)));
                selectedRight = null;
                inputEnabled = true;
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redNight)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Same reveal as revealWrong, but with a green tint. Only the left animator's end starts
     * slideOutSelected, so input stays locked and both selections remain set until the slide-out
     * finishes.
     */
    private void revealCorrect(Button leftButton, Button rightButton) {
        float radius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0F, radius);
        Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0F, radius);
        leftAnimator.setDuration(400L);
        rightAnimator.setDuration(400L);
        leftAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            public void onAnimationEnd(Animator param1Animator) {
                // Both reveals last 400 ms and start together, so the right button has finished
                // too when the slide-out begins.
                slideOutSelected();
            }

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if (themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                } else if (themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenNight)));
                }
            }
        });
        rightAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator param1Animator) {}

            // Nothing happens here; the left animator alone drives the next step, which avoids
            // starting the slide-out twice.
            public void onAnimationEnd(Animator param1Animator) {}

            public void onAnimationRepeat(Animator param1Animator) {}

            public void onAnimationStart(Animator param1Animator) {
                if (themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                } else if (themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenNight)));
                }
            }
        });
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * Sends the fixed action with the string extra "1" through LocalBroadcastManager, so only
     * receivers registered in this app process receive it. Both buttons of every tier call it.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes progressCount into its own preferences file. commit() writes synchronously on the
     * calling thread, which here is the handler's thread.
     */
    private void saveScore() {
        SharedPreferences sharedPreferences_1 = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences_1.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri3", this.progressCount);
        editor.commit();
    }

    /**
     * Writes progressCount under the same key the result step reads as the previous rate, so the
     * value stored now is the one shown as previous in the next round.
     */
    private void saveProgress() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", progressCount);
        editor.commit();
        // Leaves prefs pointing at the same previous-rate file it was set to above.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColor, which the result button handlers set just before calling this method, in
     * its own preferences file, with a synchronous commit().
     */
    private void saveColor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri3", savedColor);
        editor.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
